/*
 * Builds extraction patterns that link a seed triple's subject and object inside parsed sentences,
 * and stores them. init opens the database connection, fills tagset and loads seed triples into
 * seedlist. extractPattern then posts text to a parsing service and turns the JSON reply into a
 * Document through getDocumentSents. For every sentence and seed pair it asks PatternProcessing
 * for node lists, which insertPatternToDB serializes into the pattern table. convertMorph depends
 * on tagset, so init must run before any parsing, and _run needs loadFileList to fill filelist
 * before it reads documents from disk.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import WelmeTia.ETRIParserClass;
import WelmeTia.sentence;

import com.google.gson.Gson;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.wiseKB.datatype.Dependency;
import edu.calmetor.wiseKB.datatype.Document;
import edu.calmetor.wiseKB.datatype.GsonObject;
import edu.calmetor.wiseKB.datatype.Morph;
import edu.calmetor.wiseKB.datatype.PosResult;
import edu.calmetor.wiseKB.datatype.SeedDataType;
import edu.calmetor.wiseKB.datatype.Sentence;
import edu.calmetor.wiseKB.datatype.Word;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PatternGeneratorForDemo {
	private static Logger logger = LoggerFactory.getLogger(PatternGeneratorForDemo.class);
	
	/**
	 * Maps a parser tag to its lowercase form; it stays null until init builds it, so init must
	 * run before convertMorph sees a tag outside the S, JK and VC prefixes.
	 */
	HashMap<String, String> tagset;
	/**
	 * Key is two space-joined index columns; the value collects first-column entries in file
	 * order, keeping duplicates.
	 */
	HashMap<String, ArrayList<String>> index 			= new HashMap<String, ArrayList<String>>();
	/**
	 * Seed triples are appended by loadDbpediaFromDB or loadDbpedia and are not cleared here, so
	 * loading twice repeats seeds.
	 */
	ArrayList<SeedDataType> seedlist 					= new ArrayList<SeedDataType>();
	/**
	 * Document id mapped to the whole line read from docfilelist.txt; _run appends that line to
	 * path to locate the file.
	 */
	HashMap<Integer, String> filelist 					= new HashMap<Integer, String>();
	Gson gson 											= new Gson();
	/**
	 * Replaced with a fresh PatternProcessing for each sentence and seed pair.
	 */
	PatternProcessing pp;
	/**
	 * One shared instance whose seed id, subject and object are overwritten before each
	 * generatePatternMiddleStorage call.
	 */
	PosResult posResult 								= new PosResult();
	DBConnection db;
	/**
	 * Joined directly to filelist entries, so it must keep its trailing slash.
	 */
	public String path 									= "C:/extracted_ETRI_co/extracted_ETRI_co/";
	public String outputfilename 						= "pattern_out.txt";
	/**
	 * extractPattern posts raw text here and expects parser JSON back.
	 */
	String urlNlpTool 									= "http://localhost:33302/controller/service/etri_parser";
	
	public String tablePattern 							= "knu_db.pattern_unstructured";
	public String tableSeed 							= "knu_db.dbpedia_ko";
	
	/**
	 * Renders dependency modifier indices as a bracketed list with no spaces, so {3,5} gives
	 * "[3,5]". Both null and empty input give "[]".
	 */
	public String modToString(int[] mod) {
		if (mod == null) return "[]";
		if (mod.length == 0) return "[]";
		
		String result = "[" + mod[0];
		for (int i = 1; i < mod.length; i++) {
			result += "," + mod[i];
		}
		return result + "]";
	}
	
	/**
	 * Keys each line by the integer before the first dot of its last slash-separated part, so
	 * "a/b/123.json" maps 123 to the whole line. A repeated id replaces the earlier entry. A
	 * non-numeric name throws and ends loading at that line, and the error is only printed.
	 */
	public void loadFileList() {
		try {
			Scanner scanner = new Scanner(new File("docfilelist.txt"));
			String line = null;
			while(scanner.hasNextLine()) {
				line = scanner.nextLine();
				
				// extract doc_id from the file name of the line
				String[] temp = line.split("/");
				String[] temp2 = temp[temp.length - 1].split("\\.");
				int doc_id = Integer.parseInt(temp2[0]);
				filelist.put(doc_id, line);
			}
			scanner.close();
		} catch (Exception e) {	e.printStackTrace(); }
	}
	
	/**
	 * Writes one tab-separated line per pattern: doc id, sentence number and seed id from the
	 * first node, then the Java-serialized node list and the printed pattern text, both
	 * Base64-encoded. The text bytes use the platform default charset. An empty node list throws
	 * at get(0), and the catch prints the error and skips the flush.
	 */
	public void insertPatternListsIntoFile(ArrayList<ArrayList<WordNode>> sList, BufferedWriter bw) throws IOException {
		int doc_id		 	= 0;
		int sent_no 		= 0;
		int seed_id			= 0;
		try {		
			for (ArrayList<WordNode> wnList : sList) {
				String text = Tree.printNodeList(wnList, 0);
				NodeData nData = wnList.get(0).getData();
				doc_id = nData.doc_id;
				sent_no = nData.sent_no;
				seed_id = nData.seedId;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(wnList);
				oos.close();
				
				StringBuilder sb = new StringBuilder();
				sb.append(doc_id);
				sb.append("\t");
				sb.append(sent_no);
				sb.append("\t");
				sb.append(seed_id);
				sb.append("\t");
				sb.append(Base64.encodeBase64String(baos.toByteArray()));
				sb.append("\t");
				sb.append(Base64.encodeBase64String(text.getBytes()));
				sb.append("\n");
				bw.write(sb.toString());
			}
			bw.flush();
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * @param oldmorph
	 * @return converted morph to small letters. 
	 * NNP => nr, EX => ec, ...
	 */
	public String convertMorph(String oldmorph) {
		// The prefix checks run before the map lookup, so any tag starting with S, JK or VC
		// collapses to "s", "jc" or "vc" whatever tagset holds; NNP, for example, only reaches the
		// map and becomes "nr".
		if ( oldmorph.startsWith("S") ) return "s";
		
		if ( oldmorph.startsWith("JK") ) return "jc";
		
		if ( oldmorph.startsWith("VC") ) return "vc";
		
		if ( tagset.containsKey(oldmorph) ) return tagset.get(oldmorph);
		
		// Tags matched by neither a prefix nor the map pass through unchanged.
		return oldmorph;
	}
	
	/**
	 * @param jsoncontent
	 * @return an object of Document
	 * @throws Exception
	 * 
	 * This function is to convert a json string to the document by parsing the content.
	 */
	private Document getDocumentSents(String jsoncontent) throws Exception {
		// Builds one Sentence per parsed sentence, with its morphs, words, dependencies and NE
		// tags. Offsets are byte offsets, and every object built here gets doc_id 0.
		logger.debug("getDocumentSents() START ");
		logger.debug(jsoncontent);
		ETRIParserClass p = null;
		try {
			// A malformed reply passes the parse exception on to the caller.
			p = this.gson.fromJson(jsoncontent, ETRIParserClass.class);
		} catch (Exception e) {
			throw e;
		}
		
		Document d = new Document();	/// This will have a list of sentences
		int doc_id = 0;
		
		for (int i = 0; i < p.sentence.length; i++) {
			sentence s = p.sentence[i];
			int sent_no = s.id;
			
			Sentence obj_s = new Sentence(); // This will have a list of words and morphs
			obj_s.doc_id = doc_id;
			obj_s.id = sent_no;
			obj_s.text = p.sentence[i].text;
			
			ArrayList<Morph> mlist = new ArrayList<Morph>();
			ArrayList<Word> wlist = new ArrayList<Word>();
			ArrayList<Dependency> dplist = new ArrayList<Dependency>();
			
			// Holds the previous morph's end, used to detect overlap; it is -1 for the first
			// morph, so no adjustment happens there.
			int prev_offset_end = -1;
			for (int mi = 0; mi < s.morp.length; mi++) {
				if (mi > 0) {
					prev_offset_end = mlist.get(mi-1).offset_end;
				}
				
				Morph m = new Morph();
				m.doc_id = doc_id;
				m.sent_no = sent_no;
				m.morph_no = s.morp[mi].id;
				
				m.morph = s.morp[mi].lemma;
				m.type = convertMorph(s.morp[mi].type);
				m.pos = m.type;
				m.offset_start = s.morp[mi].position; 	// offset_start is the same as offset_start of etri parser
				// The end offset is inclusive and counts the UTF-8 bytes of the lemma from
				// position, which is treated as a byte offset. A three-byte Hangul syllable at
				// position 10 ends at 12.
				m.offset_end = s.morp[mi].position + s.morp[mi].lemma.getBytes("UTF-8").length - 1;
				
				// 이전 형태소까지 컨피던스로 재구분된 형태소의 오프셋범위를 포함하는 경우 오프셋을 조정
				if (prev_offset_end > m.offset_start) {
					// The previous morph shrinks to its start byte, and this morph starts there
					// too. Example: previous 10..15 and current start 13 give previous 10..10 and
					// current start 10.
					mlist.get(mi-1).offset_end = mlist.get(mi-1).offset_start;
					m.offset_start = mlist.get(mi-1).offset_start;
				}
				
				m.update();
				mlist.add(m);
			}
			
			for (int wi = 0; wi < s.word.length; wi++) {
				Word w = new Word();
				w.word_no = s.word[wi].id;
				w.id = s.word[wi].id;
				w.doc_id = doc_id;
				w.sent_no = sent_no;
				w.text = s.word[wi].text;
				// Word begin and end are morph indices into mlist, so a word spans from its first
				// morph's start to its last morph's inclusive end.
				w.offset_start = mlist.get(s.word[wi].begin).offset_start;
				w.offset_end = mlist.get(s.word[wi].end).offset_end;
				w.ne_type = null;
				w.ner_offset_end = 0;
				w.ner_offset_start = 0;
				w.score = 0;
				
				wlist.add(w);
			}
			
			
			// Gives each morph the list index, not the id, of the first word whose span contains
			// it. windex never moves back, so words and morphs must both be in offset order.
			int windex = 0;
			int mi = 0;
			while (mi < mlist.size()) {
				if (wlist.get(windex).offset_start <= mlist.get(mi).offset_start
						&& wlist.get(windex).offset_end >= mlist.get(mi).offset_end) {
					mlist.get(mi).word_no = windex;
					mi++;
				} else {
					windex++;	
				}
			}
			
			
			// extract NE
			if (s.NE != null && s.NE.length > 0) {
				for (int ni = 0; ni < s.NE.length; ni++) {
					// make ne offset
					int offset_start = mlist.get(s.NE[ni].begin).offset_start;
					int offset_end = mlist.get(s.NE[ni].end).offset_end;
					
					// 오프셋 범위를 포함하는 모든 워드에 대해서 태깅
					for (int wi = 0; wi < wlist.size(); wi++) {
						// A word is tagged when its start falls inside the NE span; a later NE
						// covering the same word overwrites the earlier type, span and score.
						if (offset_start <= wlist.get(wi).offset_start
							&& wlist.get(wi).offset_start <= offset_end) {
							
							wlist.get(wi).ne_type = s.NE[ni].type;
							wlist.get(wi).ner_offset_start = offset_start;
							wlist.get(wi).ner_offset_end = offset_end;
							wlist.get(wi).score = s.NE[ni].weight;
						}
					}
				}
			}
			
			// Dependencies are paired with words by position, so the di-th dependency belongs to
			// the di-th word. Head, label and modifiers are copied onto the word as well, the
			// modifiers as a string through modToString.
			for (int di = 0; di < s.dependency.length; di++) {
				Dependency dp = new Dependency(wlist.get(di));
				dp.id = wlist.get(di).id;
				dp.text = wlist.get(di).text;
				dp.head = s.dependency[di].head;
				dp.label = s.dependency[di].label;
				dp.offset_start = wlist.get(di).offset_start;
				dp.offset_end = wlist.get(di).offset_end;
				dp.mod = new ArrayList<Integer>();
				for (int t = 0; t < s.dependency[di].mod.length; t++) {
					dp.mod.add(s.dependency[di].mod[t]);
				}
				wlist.get(di).dp_head = s.dependency[di].head;
				wlist.get(di).dp_rel = s.dependency[di].label;
				wlist.get(di).dp_mod = modToString(s.dependency[di].mod);
				
				dplist.add(dp);
			}
			
			obj_s.words.addAll(wlist);
            obj_s.morphs.addAll(mlist);
            obj_s.deps.addAll(dplist);
			d.sents.add(obj_s);
		}
		
		logger.debug("getDocumentSents() END ");
		return d;
	}
	
	/**
	 * @description 
	 * 인덱스 파일을 불러와서 두 번째와 세 번째 열의 쌍을 키로 가지고, value에는 
	 * 첫 번째 열의 값들을 저장한다.
	 * */
	public void loadIndex(String filename) {
		// Every line needs at least three tab-separated columns. A shorter line throws, ends
		// loading and is only printed. Example: "7\tA\tB" adds "7" under key "A B".
		try {
			Scanner scanner = new Scanner(new File(filename));
			while (scanner.hasNextLine()) {
				String[] temp = scanner.nextLine().split("\t");
				String line = temp[1] + " " + temp[2];
				if ( !index.containsKey(line) ) 
					index.put(line, new ArrayList<String>());
				index.get(line).add(temp[0]);
			}
			scanner.close();
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * @description 
	 * 시드 트리플을 DB에서 읽어서 seedlist 변수에 저장한다.
	 */
	public void loadDbpediaFromDB() {
		// Loads every row of tableSeed, returning at once when isBeforeFirst reports no rows.
		// rs.first() needs a scrollable result set; JDBC throws on a forward-only one, and the
		// catch only prints the error.
		try {
			db.readyPreparedStatement("select * from " + tableSeed + " ");
			ResultSet rs = db.executeQuery();
			if (rs.isBeforeFirst() == false) return;
			
			rs.first();
			while (rs.isAfterLast() == false) {
                SeedDataType sd = new SeedDataType();
                sd.id = rs.getInt("id");
				sd.subject = rs.getString("subject");
				sd.predicate_uri = rs.getString("predicateURI");
				sd.object = rs.getString("object");
				seedlist.add(sd);
				rs.next();
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * @description 
	 * 시드 트리플 파일을 읽어서 seedlist 변수에 저장한다.
	 * @param filename 시드트리플이 저장된 파일이름
	 */
	public void loadDbpedia(String filename) {
		// Expects tab-separated lines whose first five columns are id, subject, a column skipped
		// here, predicate URI and object.
		try {
			Scanner scanner = new Scanner(new File(filename));
			String line = null;
			while(scanner.hasNextLine()) {
				String[] temp = scanner.nextLine().split("\t");
				SeedDataType sd = new SeedDataType();
				
				sd.id = Integer.parseInt(temp[0]);
				sd.subject = temp[1];
				sd.predicate_uri = temp[3];
				sd.object = temp[4];
				seedlist.add(sd);
				
				if ( !index.containsKey(line) ) 
					index.put(line, new ArrayList<String>());
				index.get(line).add(temp[0]);
			}
			scanner.close();
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * @param sList
	 * @return inserted pattern ID(PK). The format of the return value:
	 * [ 11234, 11235 ] 
	 * 
	 * This function is to insert patterns to the table.
	 * Each pattern is stored as the serialized byte array of its node list together with its text.
	 */
	public ArrayList<Integer> insertPatternToDB(ArrayList<ArrayList<WordNode>> sList) {
		// Inserts one row per node list: ids from the first node, the serialized list as bytes,
		// the printed text and confidence 1. Generated keys are collected in order. A failure
		// partway returns the keys gathered so far, so the result can be shorter than sList.
		int doc_id			= 0;
		int sent_no			= 0;
		int seed_id			= 0;
		ArrayList<Integer> result = new ArrayList<Integer>();
		
		try {
			for (ArrayList<WordNode> wnList : sList) {
				String text = Tree.printNodeList(wnList, 0);
				NodeData nData 	= wnList.get(0).getData();
				doc_id 		= nData.doc_id;
				sent_no 	= nData.sent_no;
				seed_id	= nData.seedId;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(wnList);        // serialize the node list
				oos.close();  
				
				
				// RETURN_GENERATED_KEYS lets getGeneratedKeys below return each new primary key.
				PreparedStatement ps2 = db.getConnection().prepareStatement(
                        "INSERT INTO " + tablePattern +
                        "(doc_id, sent_no, seed_id, pattern_components, pattern_text, confidence) " +
                        "VALUES (?,?,?,?,?,?);", Statement.RETURN_GENERATED_KEYS
                );
				ps2.setInt(1, doc_id);
				ps2.setInt(2, sent_no);
				ps2.setInt(3, seed_id);
				ps2.setBytes(4, baos.toByteArray());
				ps2.setString(5, text);
				ps2.setInt(6, 1);
				ps2.executeUpdate();
                System.out.println("Pattern inserted.");
				ResultSet keys = ps2.getGeneratedKeys();
				keys.next();
				result.add(keys.getInt(1));
				ps2.close();
			}
			return result;
		} catch (Exception e) { e.printStackTrace(); }
		
		return result;
	}
	
	/**
	 * Must run before extraction: it opens the database, builds tagset and loads seeds from
	 * tableSeed.
	 */
	public void init() {
		db = new DBConnection(
                GlobalParameter.getDatabaseHost(),
                GlobalParameter.DATABASE_USERID,
                GlobalParameter.DATABASE_PASSWORD,
                GlobalParameter.KNU_DB
        );

		// to convert morph tag
		String s = 	"np\tNP nn\tNR nr\tNNP nb\tNNB nc\tNNG pv\tVV pa\tVA mag\tMAG ii\tIC ef\tEF ep\tEP xp\tXPN xsn\tXSN xsv\tXSV xsm\tXSM px\tVX mm\tMM ec\tEX jj\tJC maj\tMAJ jx\tJX etm\tETM etn\tETN uk\tNA nk\tNF pv\tNV";
		tagset = new HashMap<String, String>();
		String[] buf = s.split(" ");
		for (int i = 0; i < buf.length; i++) {
			String[] buf2 = buf[i].split("\t");
			tagset.put(buf2[1], buf2[0]);
		}
		
		System.out.print("seed triple loading...");
		this.loadDbpediaFromDB();
		System.out.println("complete");
	}
	
	/**
	 * @description 
	 * 이 함수는 도큐먼트의 문장에서 모든 패턴을 추출하는 함수
	 * @param sentence 패턴을 추출할 문장
	 * @throws Exception
	 */
	public List<Integer> extractPattern(String sentence) throws Exception {
		// Each sentence is wrapped in its own one-sentence Document and tried against every seed,
		// so a pattern never spans sentences. Work grows with sentences times seeds. The result
		// lists new pattern keys in insertion order, and it is empty when nothing matches.
		String line = null;
		String[] buf = null;
		ArrayList<ArrayList<WordNode>> slist = new ArrayList<ArrayList<WordNode>>();
		int cnt = 0;
		List<Integer> insertedPatternNo = new ArrayList<Integer>();

        Document doc = getDocumentSents(HttpPost.sendPost(urlNlpTool, sentence));

        for (int isent = 0; isent < doc.sents.size(); isent++) {
            Document tmpdoc = new Document();
            tmpdoc.sents.add(doc.sents.get(isent));
            GsonObject someObject = new GsonObject(tmpdoc);

            for (int iseed = 0; iseed < seedlist.size(); iseed++) {
                SeedDataType sd = seedlist.get(iseed);

                int seedId = sd.id;
                String subject = sd.subject.replace("_", " ").trim();
                String subjectUri = sd.subject_uri;
                String predicateUri = sd.predicate_uri;
                String object = sd.object.replace("_", " ").trim();
                String objectUri = sd.object_uri;

                pp = new PatternProcessing();
                // The shared posResult is overwritten for each seed, so after the loop it holds
                // only the last seed.
                posResult.seedId = seedId;
                posResult.subjectWord = subject;
                posResult.objectWord = object;

                slist = pp.generatePatternMiddleStorage(posResult, someObject);

                // Only non-empty pattern lists reach the database.
                if (slist.size() != 0) {
                    insertedPatternNo.addAll(insertPatternToDB(slist));
                    slist.clear();
                    tmpdoc = null;
                }
            }
        }
		
		return insertedPatternNo;
	}
	
	/**
	 * @param seedfile 시드 파일 이름 string
	 * @throws Exception
	 * 
	 * _run() is to read a list of seeds, extract patterns from the documents listed for each seed
	 * and insert them into the pattern table.
	 */
	private void _run(String seedfile) throws Exception {
		// Opening and closing a writer on outputfilename empties that file before the run.
		new BufferedWriter(new FileWriter(outputfilename)).close();
		
		Scanner scanner = new Scanner(new File(seedfile));
		String line = null;
		String[] buf = null;
		ArrayList<ArrayList<WordNode>> slist = new ArrayList<ArrayList<WordNode>>();
		int cnt = 0;
		while (scanner.hasNext()) {
			cnt++;
			System.out.println(cnt);
			
			// read a seed and its documents
			buf = scanner.nextLine().split("\t");
			SeedDataType sd = new SeedDataType();
			sd.id = Integer.parseInt(buf[0]);
			sd.subject = buf[1];
			sd.predicate_uri = buf[3];
			sd.object = buf[4];
			
			int seedId = sd.id;
			String subject = sd.subject.replace("_", " ").trim();
			String subjectUri = sd.subject_uri;
			String predicateUri = sd.predicate_uri;
			String object = sd.object.replace("_", " ").trim();
			String objectUri = sd.object_uri;
			
			// Lines with fewer than eight columns carry no document list and are skipped after
			// being counted.
			if (buf.length < 8) continue;
			
			// The eighth column holds space-separated doc ids, each resolved through filelist to a
			// file under path and read as UTF-8.
			String[] doclist = buf[7].split(" ");
			for (int doc = 0; doc < doclist.length; doc++) {
				int doc_id = Integer.parseInt(doclist[doc]);
				
				// read a document: one document at a time
				Document d = getDocumentSents(new String(Files.readAllBytes(Paths.get(path + filelist.get(doc_id))), "UTF-8")); 
				for (int s = 0; s < d.size(); s++) {
					Document tmpdoc = new Document();
					tmpdoc.sents.add(d.sents.get(s));
					GsonObject someObject = new GsonObject(tmpdoc);						
					
					pp = new PatternProcessing();
					posResult.seedId = seedId;
					posResult.subjectWord = subject;
					posResult.objectWord = object;
					
					// generate pattern lists
					slist = pp.generatePatternMiddleStorage(posResult, someObject);
					
					if (slist.size() != 0) {
						// The returned keys are dropped here, unlike in extractPattern.
						this.insertPatternToDB(slist);
						slist.clear();
						tmpdoc = null;
					}
				}
			}
		}		
		scanner.close();
	}
	
	private void insertPatternListsintoFile() {
	}

	public void makePatternBySent() {
	}
	
	/**
	 * Runs init and then extractPattern on one sample sentence; any failure is only printed.
	 */
	public static void main(String[] args) {
		PatternGeneratorForDemo pg = new PatternGeneratorForDemo();
		try {
			pg.init();
			pg.extractPattern("박근혜는 구미에서 태어났다.");
		} 
		catch (Exception e) { e.printStackTrace(); }
	}
}
