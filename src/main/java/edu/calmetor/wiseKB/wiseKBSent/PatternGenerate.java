/*
 * Builds a sentence index for seed triples and mines text patterns from the sentences that mention
 * both ends of a seed. buildIndex finds, for each seed from a start index, the sentences whose
 * text contains both subject and object, and batches seedid/subject/object/doc/sentence rows into
 * addToIndex. PatternGenerateAll fetches each seed's matching sentences and runs each sentence
 * alone through PatternProcessing into a middle store. It then reads every stored pattern back
 * through LBox, checks each one and inserts those that pass. The private helpers score a
 * PatternInfo, whose pList, patternTextList and predicate/subject URI lists are read together by
 * the same index.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.wiseKB.datatype.Document;
import edu.calmetor.wiseKB.datatype.GsonObject;
import edu.calmetor.wiseKB.datatype.PatternResult;
import edu.calmetor.wiseKB.datatype.PosResult;
import edu.calmetor.wiseKB.datatype.SeedDataType;
import edu.calmetor.wiseKB.util.GetSeedData;
import edu.calmetor.wiseKB.util.InsertDataToDB;
import edu.calmetor.wiseKB.util.LBox;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PatternGenerate {
	
	public void makeIndex()
	{
	}
		
	/**
	 * Builds a multi-row INSERT per 1000 entries, five placeholders per entry. Entry i fills i*5+1
	 * to i*5+5; entry 2 uses 11 to 15. Each entry is tab-separated seedid, subject, object,
	 * doc_id, sent_no, and a tab inside subject or object shifts the fields.
	 */
	public void addToIndex(DBConnection db, ArrayList<String> p){
		// 자리표시자가 드라이버 한도(65535)를 넘지 않도록 앞의 1000개씩 따로 넣는다.
		while (p.size() > 1000) {
			// The first 1000 entries are copied, inserted by the recursive call, then removed from
			// p through the view; 2500 entries give two inserts of 1000 and one of 500.
			addToIndex(db, new ArrayList<String>(p.subList(0, 1000)));
			p.subList(0, 1000).clear();
		}
		// Tuple(seedID, seed_s, seed_o, doc_id, sent_no)
		String s = "insert into KNU._seed_index(seedid, seed_s, seed_o, doc_id, sent_no) values(?,?,?,?,?)";		
		// Starts at 1 because the base statement already holds one tuple, so n entries give n
		// tuples.
		for (int i=1; i<p.size(); i++)
		{
			s+=",(?,?,?,?,?)";
		}
		
		db.readyPreparedStatement(s);
		
		for (int i=0; i<p.size(); i++)
		{
			// A seedid, doc_id or sent_no that is not an integer throws NumberFormatException, and
			// the whole batch is then left unsent.
			String[] buf = p.get(i).split("\t");
			db.setInt(i*5+1, Integer.parseInt(buf[0]));
			db.setString(i*5+2, buf[1]);
			db.setString(i*5+3, buf[2]);
			db.setInt(i*5+4, Integer.parseInt(buf[3]));
			db.setInt(i*5+5, Integer.parseInt(buf[4]));
		}
		
		db.executeUpdate();
		
		System.out.println("add index complete "+p.size() );
		
		// Clearing here leaves the caller's list empty on return.
		p.clear();
	}

	public void buildIndex(String[] args)
	{

		// args[0] is the seed index to resume from; a missing or non-numeric value throws before
		// any query runs.
		int start = Integer.parseInt(args[0]);
		
		ArrayList<String> param = new ArrayList<String>();
		GetSeedData seedInfo = new GetSeedData();
		ArrayList<SeedDataType> seedList = new ArrayList<SeedDataType>();
		seedList=seedInfo.getAllSeeds();
		
		DBConnection pKNU = new DBConnection(GlobalParameter.pKNU);
		
		// 시드 목록의 크기 만큼 반복한다.
		for (int i=start; i<seedList.size(); i++) {

			// 시드 객체를 생성하여 해당 목록의 시드 속성값을 대입한다.
			SeedDataType sd = seedList.get(i);
			System.out.println(i+"/"+seedList.size()+ GlobalParameter.tripleTab + "<입력 시드 트리플> " + sd.id + "\t" + sd.subject + "\t" + sd.predicate_uri + "\t" + sd.object+"\t"+param.size());
			
			try {				
				// The % on both sides matches each name anywhere in the sentence text; a % or _
				// inside a name also acts as a wildcard.
				pKNU.readyPreparedStatement("select doc_id, sent_no from kowiki_db.kw_sent where text like ? and text like ? order by doc_id");
				pKNU.setString(1, "%"+sd.subject+"%");				
				pKNU.setString(2, "%"+sd.object+"%");
				ResultSet rs = pKNU.executeQuery();
				
				if (rs.next())
				{
					// rs.next() served as the empty test and already moved onto row one, so
					// first() re-reads that same row; JDBC allows first() only on a scrollable
					// result set.
					rs.first();
					while (!rs.isAfterLast())
					{
						param.add( sd.id+"\t"+sd.subject+"\t"+sd.object+"\t"+	rs.getInt("doc_id")+"\t"+rs.getInt("sent_no") );
						rs.next();
					}
						
				}				
				
				// Flushes once more than 50 rows have gathered; one seed can add far more, and
				// addToIndex splits them by 1000.
				if ( param.size()>50 )
				{
					addToIndex(pKNU, param);
										
					param.clear();
					
					System.gc();
				}
				
			} catch (SQLException e) {
				// Rows this seed added before the failure stay in param and go out with a later
				// flush.
				e.printStackTrace();
			}					
		}
		
		// Sends the remainder that never passed the 50-row threshold.
		if ( param.size()>0 )
		{
			addToIndex(pKNU, param);
		}		
	}
	
	public ArrayList<PatternResult> patternResultList;
	/**
	 * Each seed's sentences are processed one by one, so a failure on one sentence or document is
	 * printed and the loop moves on.
	 */
	public void PatternGenerateAll() throws IOException
	{
		InsertDataToDB insertDB = new InsertDataToDB();
		Document temp=null;
	GsonObject someObject=null;
	PosResult posResult= new PosResult();
	PatternProcessing patternProcessing = new PatternProcessing();
	LBox l = new LBox();
	ArrayList<ArrayList<Integer>> docInfoLists = new ArrayList<ArrayList<Integer>>();
	ArrayList<Integer> docLists = new ArrayList<Integer>();
	ArrayList<Integer> sentLists = new ArrayList<Integer>();
	int i;
	List<Integer> splitDocLists = new ArrayList<Integer>();
	List<Integer> splitSentLists = new ArrayList<Integer>();
	ArrayList<ArrayList<WordNode>> sList= new ArrayList<ArrayList<WordNode>>();
		System.out.println("비구조 패턴 생성");
		System.out.println("");
		
		// 입력 시드 데이터 values 가져옴.
		System.out.println("입력 시드 트리플 목록 가져오기...");
		GetSeedData seedInfo = new GetSeedData();
		ArrayList<SeedDataType> seedList = new ArrayList<SeedDataType>();
		seedList=seedInfo.getAllSeeds();
		System.out.println("총 입력 시드 트리플 갯수 : " + seedList.size());
	
		for (SeedDataType sd : seedList) { // 각 시드에 대해
			System.out.println(GlobalParameter.tripleTab + "<입력 시드 트리플> " + sd.id + "\t" + sd.subject + "\t" + sd.predicate_uri + "\t"+ sd.object);
			// Index 0 holds document ids and index 1 sentence numbers; position kk pairs the two
			// lists.
			docInfoLists = l.findContainDocsListInWiki(sd);
			docLists = docInfoLists.get(0);
			sentLists = docInfoLists.get(1);
			
			int splitDocNum = docLists.size();
			int totalLoopNum=0;
			// 문서가 없으면 0/0 = NaN 이 되어 0으로 변환되므로 건너뜀
			totalLoopNum=(int)Math.ceil((double)docLists.size()/splitDocNum);
			if(totalLoopNum==0)
				continue;		
			for(int kk=0;kk<docLists.size();kk++){
				try {
					temp = l.getSentences(docLists.get(kk), sentLists.get(kk));
				} catch (Exception e) {
				e.printStackTrace();
				continue;
				}
				if (temp == null){
					System.out.println("splitDocLists skip");
				}
				else {
					try {
						int seedId=sd.id;
						// Underscores become spaces and then all spaces go, so "Foo_Bar Baz"
						// becomes "FooBarBaz".
						String subject = sd.subject.replace("_", " ").replace(" ", "");
						String subjectUri=sd.subject_uri;
						String predicateUri = sd.predicate_uri;
						String object = sd.object.replace("_", " ").replace(" ", "");
						String objectUri=sd.object_uri;
	
						// 패턴 생성 객체 초기화
						patternProcessing = new PatternProcessing();
						posResult.seedId = seedId;
						posResult.subjectWord = subject;
						posResult.objectWord = object;
						if(docLists==null)
							continue;
	
						
						// 문장 단위로 패턴을 추출하여 중간 저장소에 저장
						for(int kkk=0;kkk<temp.sents.size();kkk++){
							// Wrapping each sentence in its own Document makes patterns come from
							// one sentence at a time.
							Document tmpdoc = new Document();
							tmpdoc.sents.add(temp.sents.get(kkk));
							someObject = new GsonObject(tmpdoc);
							sList= patternProcessing.generatePatternMiddleStorage(posResult, someObject);
							try {
								if(sList.size()>0)
									insertDB.insertPatternListsIntoMiddleStorage(sList);
							} catch (Exception e) {
								e.printStackTrace();
							} 
						}
	
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					if(temp!=null){
						temp=null;
					}
					if(someObject!=null){
						someObject=null;
					}
					System.gc();
					splitDocLists.clear();
				}
			}
		}
		
		PatternInfo pi = l.getAllPInfo();
	
		// 검사를 통과한 패턴만 DB에 저장
		for(i=0;i<pi.pList.size();i++){
			// Uses whichever PatternProcessing was created last in the loop, or the initial one if
			// no seed reached that point.
			boolean chkPattern = patternProcessing.generatePatternChk(pi.pList.get(i));
	
			if (chkPattern) {
				try {
					insertDB.insertPatternLists(pi.pList.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			}
	
	}

	/**
	 * For each pattern, counts the patterns sharing its text, then sums delta divided by that
	 * count over each of them.
	 */
	private double getObjectTypicity(PatternInfo pi, ArrayList<String> uriList,ArrayList<String> nerList)
	{
		ArrayList<Double> objectTypicity = new ArrayList<Double>();
		
		for (int i = 0; i < pi.pList.size(); i++) {
			int NumOfTotalSentence = 0;
			double typicity = 0;

			for (int j = 0; j < pi.pList.size(); j++) {
				if (pi.patternTextList.get(i).equals(pi.patternTextList.get(j))) {
					NumOfTotalSentence++;
				}
			}

			for (int j = 0; j < pi.pList.size(); j++) {
				if ((pi.patternTextList.get(i).equals(pi.patternTextList.get(j)))) {
					String domainObjectNer = "";
					for (WordNode wn : pi.pList.get(i)) {
						if (wn.getData().nodeType == 1) {
							domainObjectNer = wn.getData().ne_type;
						}
						
					}

					// An empty label gives delta 0; otherwise delta is 1 only when a uriList entry
					// equal to the pattern's subject URI carries that label in nerList.
					int delta = -1;
					if ("".equals(domainObjectNer)) {
						delta = 0;
					} else {
						ArrayList<String> tmpNerList = new ArrayList<String>();
						for (int k = 0; k < uriList.size(); k++) {
							if (uriList.get(k).equals(pi.patternSubjectURIList.get(i))) {
								tmpNerList.add(nerList.get(k));
							}
						}

						delta = getDelta(tmpNerList, domainObjectNer);
					}

					// If three patterns share the text and delta is 1, each match adds 1/3.
					typicity += (double) delta / (double) NumOfTotalSentence;
				}
			}

			objectTypicity.add(typicity);
		}
		
		return 0;
	}
	private double getSubjectTypicity(PatternInfo pi, ArrayList<String> uriList,ArrayList<String> nerList)
	{
		ArrayList<Double> subjectTypicity = new ArrayList<Double>();
		for (int i=0; i<pi.pList.size(); i++) {
			int NumOfTotalSentence=0;
			double typicity=0;
			
			for (int j=0; j<pi.pList.size(); j++) {
				if ((pi.patternTextList.get(i).equals(pi.patternTextList.get(j)))) {
					NumOfTotalSentence++;
				}
			}
			
			for (int j=0; j<pi.pList.size(); j++) {
				if ((pi.patternTextList.get(i).equals(pi.patternTextList.get(j)))) {					
					String domainSubjectNer="";
					for (WordNode wn : pi.pList.get(i) ) {
						if (wn.getData().nodeType == 1) {
							domainSubjectNer = wn.getData().ne_type;
						}
					}
					
					int delta = -1;
					if ("".equals(domainSubjectNer)) {
						delta = 0;
					} else {
						ArrayList<String> tmpNerList = new ArrayList<String>();
						for (int k=0; k<uriList.size(); k++) {
							if (uriList.get(k).equals(pi.patternSubjectURIList.get(i))) {
								tmpNerList.add(nerList.get(k));
							}
						}
						
						delta = getDelta(tmpNerList, domainSubjectNer);
					}
					
					typicity += (double)delta / (double)NumOfTotalSentence;
				}
			}
			
			subjectTypicity.add(typicity);
		}
		
		return 0;
	}
	private int getDelta(ArrayList<String> tmpNerList, String domainSubject) {
		int delta = 0;
		
		if (tmpNerList.contains(domainSubject)) {
			delta = 1;
		}
		
		return delta;
	}
	/**
	 * Compares the number of distinct predicate URIs overall with the number that occur alongside
	 * each pattern text.
	 */
	private double getSpecificity(PatternInfo pi)
	{
		double specificity=0;
		
		HashSet<String> totalPredicateURI = new HashSet<String>(pi.patternPredicateURIList);
		
		ArrayList<String> tmpPatternTextPredicateURI = new ArrayList<String>();
		for (int i=0; i<pi.pList.size(); i++) {
			tmpPatternTextPredicateURI.add(pi.patternTextList.get(i)+"\t\t\t\t"+pi.patternPredicateURIList.get(i));
		}
		
		HashSet<String> distinctPatternTextPredicateURI = new HashSet<String>();
		distinctPatternTextPredicateURI.addAll(tmpPatternTextPredicateURI);		
		ArrayList<String> sortDistinctPatternTextPredicateURI = new ArrayList<String>();
		sortDistinctPatternTextPredicateURI.addAll(distinctPatternTextPredicateURI);
		Collections.sort(sortDistinctPatternTextPredicateURI);
		
		
		for (int i=0; i<pi.patternTextList.size(); i++) {
			ArrayList<String> tmp = new ArrayList<String>();
			for (int j=0; j<sortDistinctPatternTextPredicateURI.size(); j++) {
				if (sortDistinctPatternTextPredicateURI.get(j).contains(pi.patternTextList.get(i))) {
					// The test is a substring match, so a text contained in a longer pattern text
					// also picks up that pattern's predicates.
					String[] splitSortDistinctPatternTextPredicateURI = sortDistinctPatternTextPredicateURI.get(j).split("\t\t\t\t");
					tmp.add(splitSortDistinctPatternTextPredicateURI[1]);
				}
			}
			
			HashSet<String> tmpPredicateURI = new HashSet<String>();
			tmpPredicateURI.addAll(tmp);
			
			// Both sizes are ints, so with 6 predicates overall and 4 for this text the result is
			// 6/4 = 1, not 1.5.
			specificity = totalPredicateURI.size()/tmpPredicateURI.size();
		}
		
		return 0;
	}
	
	/**
	 * Keys are predicate and pattern text joined by a tab; [a, a, b] gives 2, and an empty
	 * PatternInfo gives -1.
	 */
	private int getMaxOccurenceSamePattern(PatternInfo pi)
	{
		ArrayList<String> tmpPredicateURIPatternText = new ArrayList<String>();
		for (int i=0; i<pi.pList.size(); i++) {
			tmpPredicateURIPatternText.add(pi.patternPredicateURIList.get(i)+"\t"+pi.patternTextList.get(i));
		}
		
		int max=-1;
		for (int i=0; i<tmpPredicateURIPatternText.size(); i++) {
			int tmp = Collections.frequency(tmpPredicateURIPatternText, tmpPredicateURIPatternText.get(i));
			
			if (max < tmp) {
				max = tmp;
			}
		}
		
		return max;
	}
	
	/**
	 * Counts distinct predicate/pattern-text pairs; [a, a, b] gives 2.
	 */
	private int getDistinctPairOfPatterns(PatternInfo pi)
	{
		ArrayList<String> tmpPredicateURIPatternText = new ArrayList<String>();
		for (int i=0; i<pi.patternPredicateURIList.size(); i++) {
			tmpPredicateURIPatternText.add(pi.patternPredicateURIList.get(i)+"\t"+pi.patternTextList.get(i));
		}
		
		HashSet<String> distinctPattern = new HashSet<String>();
		distinctPattern.addAll(tmpPredicateURIPatternText);
		
		return distinctPattern.size();
	}
	
	/**
	 * The field is public and nothing in this class assigns it, so this returns whatever a caller
	 * stored, null by default.
	 */
	public ArrayList<PatternResult> getAll()
	{
		return patternResultList;
	}
}
