package edu.calmetor.wiseKB.wiseKBSent;

import edu.calmetor.wiseKB.datatype.Document;
import edu.calmetor.wiseKB.datatype.GsonObject;
import edu.calmetor.wiseKB.datatype.Knowledge;
import edu.calmetor.wiseKB.datatype.SeedDataType;
import edu.calmetor.wiseKB.util.GetSeedData;
import edu.calmetor.wiseKB.util.InsertDataToDB;
import edu.calmetor.wiseKB.util.LBox;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/********************************************************
 *	설    명 : 구조적 접근법 -> 비구조 지식 생성	
 * *******************************************************/
public class KnowledgeGenerate {

	public ArrayList<Knowledge> knowledgeList;
	
	public KnowledgeGenerate() throws IOException{
		
	}

	/**
	 * For each pattern that has predicate info, loads the sentences matched to it and rebuilds
	 * candidate trees one sentence at a time. A Knowledge row is inserted when a candidate prints
	 * the same as the pattern tree and its triple is not already among the seeds.
	 */
	public void generate() throws IOException
	{

		LBox lBox = new LBox();
		GetSeedData seedInfo = new GetSeedData();
		ArrayList<SeedDataType> seedList = new ArrayList<SeedDataType>(); 

		System.out.println("비구조 지식 후보 생성 시작");

		System.out.println("dbpedia triple 로딩...");
		// All seeds are held in memory; dbPediaChk scans the whole list once per match.
		seedList = seedInfo.getAllSeeds();
		System.out.println("dbpedia triple 로드 완료"); 

		InsertDataToDB iDb = new InsertDataToDB();
		List<Integer> splitDocLists = new ArrayList<Integer>();
		GsonObject someObject = null;

		PatternProcessing patternProcessing = new PatternProcessing();
		ArrayList<ArrayList<WordNode>> sList = new ArrayList<ArrayList<WordNode>>();
		ArrayList<ArrayList<WordNode>> pList = null;
		ArrayList<String> patternList=null;
		ArrayList<String> patternDuplElemList=null;

		ArrayList<String[]> predicateInfoList=new ArrayList<String[]>();
		knowledgeList = new ArrayList<Knowledge>(); // 비구조 지식


		// 트리패턴과 트리패턴정보가 저장되어 있는 리스트 반환
		PatternInfo pi=lBox.getAllPInfoForKnowledge();

		//문장 문서화
		Document temp = null;



		// 패턴리스트(트리패턴)를 가지고, 문서의 문장과 매칭
		for(int piLoop=0;piLoop<pi.patternNoList.size();piLoop++)
		{
			String[] predicateInfo = iDb.getPredicateInfo(pi.patternNoList.get(piLoop));
			// Patterns without predicate info are skipped. Indices 0 to 3 of predicateInfo are
			// read below, so it needs at least four entries.
			if(predicateInfo!=null)
			{
				// 패턴번호와 패턴번호의 기본형(베이스 트리패턴)을 넣으면 패턴번호와 일치하는 문서와 문장번호를 반환
				HashSet<String> docIdSentNoList = new HashSet<String>();
				// patternNoList and pList are parallel lists: the same index in each refers to the
				// same pattern.
				docIdSentNoList=lBox.getDocSentList(pi.patternNoList.get(piLoop),pi.pList.get(piLoop));

				for (String docSent:docIdSentNoList){
					//문장과 부모 문장 번호 가져옴
					temp=lBox.getSentencesForKnowledge(docSent);
					
					if(temp!=null && temp.size()>0){
						
						for(int docLoop=0;docLoop<temp.sents.size();docLoop++) {
							// 각 문장에 대한 트리패턴과의 매칭 후보 패턴 트리 생성
							Document tmpdoc = new Document();
							// Each sentence is wrapped in its own one-sentence Document, so
							// generateBaseTree only sees that sentence.
							tmpdoc.sents.add(temp.sents.get(docLoop));
							someObject = new GsonObject(tmpdoc);
							sList = patternProcessing.generateBaseTree(someObject);
							int sListNo = sList.size();
							// 후보패턴 트리를 패턴 트리와 매칭 
							for(int m=0;m<sListNo;m++) {
								try {
									ArrayList<WordNode> wNodeList = sList.get(m);
									if(wNodeList!=null && wNodeList.size()>0) {
										int[] matchChkResult = null;
										matchChkResult = lBox.matchingWithPattern(wNodeList);
										String tripleForm ="";
										String patternForm ="";
										
										// equals 체크 위해 문자열로 변환 후 체크
										tripleForm = Tree.printNodeList(wNodeList, 0);  // 후보 트리패턴 문자열
										patternForm = Tree.printNodeList(pi.pList.get(piLoop), 0); // 패턴트리 문자열
										
										//삼중항 패턴 트리와 완전히 일치하는 경우
										//문자열로 일치하는 경우
										matchChkResult = new int[2];
										matchChkResult[0] = 0;
										if(tripleForm.equals(patternForm)){
											matchChkResult[0] = 1;
											matchChkResult[1] = pi.patternNoList.get(piLoop);
										}
										// This reduces to matchChkResult[0] == 1.
										if(!(matchChkResult[0]==0) && matchChkResult[0] == 1)
										{
											String subjectText="";
											String objectText="";
											String tmpText="";
											String tmpPredicateLex="";
											// subject 생성
											/** 노드타입 1 = sub **/
											/** 노드타입 2 = obj **/
											
											for(WordNode wn : wNodeList) {
												if(wn.getData().nodeType == 1) {
													for(int i=0; i<wn.getData().morph_text.size(); i++) {
														if(wn.getData().morph_pos.get(i).startsWith("n") 
																|| wn.getData().morph_pos.get(i).equals("xsn")) {
															subjectText = subjectText+wn.getData().morph_text.get(i);
														}
													}
												}
												if(wn.getData().nodeType == 2) {
													for(int i=0; i<wn.getData().morph_text.size(); i++) {
														if(wn.getData().morph_pos.get(i).startsWith("n") 
																|| wn.getData().morph_pos.get(i).equals("xsn")) {
															objectText = objectText+wn.getData().morph_text.get(i);
														}
													}
												}
												// trimOpt 3 marks the merge point; its noun text is
												// kept as a fallback for an empty subject or object.
												if(wn.getData().trimOpt == 3) {
													for(int i=0; i<wn.getData().morph_text.size(); i++) {
														if(wn.getData().morph_pos.get(i).startsWith("n") 
																|| wn.getData().morph_pos.get(i).equals("xsn")) {
															tmpText = tmpText+wn.getData().morph_text.get(i);
														}
													}
												}
											}
											
											// The fallback fills the subject first. The object
											// gets it only when the subject is already set, so if
											// both are empty only the subject is filled.
											if("".equals(subjectText))
												subjectText = tmpText;
											else if("".equals(objectText))
												objectText = tmpText;
											
											// predicate 생성
											for(WordNode wn : wNodeList) {
												// The predicate lexical form is the full text of
												// every trimOpt 4 node, in list order, with no
												// separator.
												if(wn.getData().trimOpt == 4)
													tmpPredicateLex = tmpPredicateLex + wn.getData().text;
											}
											
											String subjectURI = "http://ko.dbpedia.org/resource/"+subjectText;
											
											boolean dbpediaChkResult=false;
											// dbPediaChk returns true only when the triple is
											// absent from the seeds, so only triples not already
											// among the seeds are inserted.
											dbpediaChkResult= dbPediaChk(subjectText, predicateInfo[1], objectText, seedList);
											
											if(dbpediaChkResult){
												Knowledge knwg = new Knowledge(subjectText, predicateInfo[2], tmpPredicateLex, predicateInfo[1], 
														objectText, predicateInfo[3], predicateInfo[0], 
														matchChkResult[1], wNodeList.get(0).getData().doc_id, 0, wNodeList.get(0).getData().sent_no, temp.revision);
												iDb.insertKnowledge(knwg);
												knowledgeList.add(knwg);
											}	
										}
									}
								}catch(Exception e) {
									e.printStackTrace();
								}
							}
							splitDocLists.clear();
							sList.clear();
						}
					}
				}
			} 
		}
		System.out.println("End of knowledge generating process");
	}

	// dbpedia 존재 확인
	private boolean dbPediaChk(String subjectText, String predicateURI,
			String objectText, ArrayList<SeedDataType> seedList) {
		boolean chk=true;
		for(SeedDataType sd: seedList){
			if(sd.subject.equals(subjectText) && sd.predicate_uri.equals(predicateURI) && sd.object.equals(objectText)){
				chk=false;
			}
		}
		return chk;
	}

	//**********************************************************************
	//* 함수명 :	treePathExtractor() 
	//* 설 명 :	트리 패턴으로 부터 서브쌍으로 부터 서브트리 추출
	//* 인 자 :	1. 문장으로 부터 생성된 트리패턴
	//*			2. 트리패턴으로 부터 추출된 엔터티 번호
	//*			3. 서브 트리 리스트
	//* return 값 : ArrayList<ArrayList<WordNode>> candPathList
	//**********************************************************************
	private ArrayList<ArrayList<WordNode>> treePathExtractor(ArrayList<WordNode> wNodeList, ArrayList<Integer> entityIdList,
			ArrayList<ArrayList<WordNode>> candPathList) {

		// 엔터티 쌍으로 서브 트리를 추출
		for(int i:entityIdList) {
			for(int j:entityIdList){
				// 두 엔터티 값이 다른경우
				if(i!=j){
					// 각 엔터티가 속하는 패스 리스트
					ArrayList<Integer> leftPath = new ArrayList<Integer>();
					ArrayList<Integer> rightPath = new ArrayList<Integer>();
					ArrayList<Integer> tempPath = new ArrayList<Integer>();

					int left = 0;
					int right = 1;

					// 각 엔터티가 속한 패스경로 및 병합 포인트 찾기 
					Tree.getLeftRightPath(wNodeList, leftPath, 0, left, i);
					Tree.getLeftRightPath(wNodeList, rightPath, 0, right, j);

					// After sorting, get(0) is the smallest id on each side; the role loop below
					// treats those as the subject and object nodes.
					Collections.sort(leftPath);
					Collections.sort(rightPath);

					
					//두 pair 간의 병합 포인트 찾기
					tempPath.addAll(leftPath);
					// The ids shared by both paths; the smallest one is the merge point.
					// Collections.min throws NoSuchElementException if the paths share no node.
					tempPath.retainAll(rightPath);

					// 병합 포인트 찾기
					int midId = Collections.min(tempPath);
					// 병합 포인트를 기준으로 엔터티 패스 자르기
					for(int k=0; k<leftPath.size(); k++){
						if(leftPath.get(k) > midId) {
							leftPath.remove(k);
							k--;
						}
					}
					for(int k=0; k<rightPath.size(); k++){
						if(rightPath.get(k) > midId) {
							rightPath.remove(k);
							k--;
						}
					}

					//  각 엔터티 패스를 tempPath에 저장(추출된 패스리스트 저장)
					tempPath.clear();
					tempPath.addAll(leftPath);
					tempPath.addAll(rightPath);

					// 추출된 패스의 중복 제거
					HashSet<Integer> tmpResultPath = new HashSet<Integer>();
					ArrayList<Integer> resultPath = new ArrayList<Integer>();

					// The HashSet removes the merge point, which appears on both sides. For
					// example, left [2,5] and right [4,5] give [2,4,5].
					tmpResultPath.addAll(tempPath);
					resultPath.addAll(tmpResultPath);
					Collections.sort(resultPath);

					//추출된 문장의 서브트리 길이가 작으면 제외함
					if(resultPath.size() > 2){
						ArrayList<WordNode> tmpWNodeList = new ArrayList<WordNode>();
						// 최종 노드 리스트(서브트리) 생성
						for(int resultIdx=0; resultIdx<resultPath.size(); resultIdx++)
							tmpWNodeList.add(new WordNode(new NodeData(wNodeList.get(resultPath.get(resultIdx)).getData())));

						int tmpWNodeListSize = tmpWNodeList.size();
						// 그래프로부터 서브트리를 추출한 후, 각 노드별로 역할에 따라서 trimOpt 설정
						for(int nodeIdx=0; nodeIdx<tmpWNodeListSize; nodeIdx++){
							int nodeId = tmpWNodeList.get(nodeIdx).getData().id;

							// 왼쪽이 subject 
							if(nodeId == leftPath.get(0)) {
								tmpWNodeList.get(nodeIdx).getData().trimOpt = 1;
								tmpWNodeList.get(nodeIdx).getData().nodeType = 1;
							}
							// 오른쪽이 object
							else if(nodeId == rightPath.get(0)) {
								tmpWNodeList.get(nodeIdx).getData().trimOpt = 2;
								tmpWNodeList.get(nodeIdx).getData().nodeType = 2;
							}
							// 그 외는 predicate
							else 
								tmpWNodeList.get(nodeIdx).getData().trimOpt = 4;
							// pair들이 합쳐지는 지점
							if(nodeId == midId) {
								tmpWNodeList.get(nodeIdx).getData().trimOpt = 3;
							}					
						}

						// 임시 저장된 서브트리 리스트의 노드 참조정보에 갱신
						HashMap<Integer, WordNode> wordMap = new HashMap<Integer,WordNode>();
						for(WordNode node : tmpWNodeList)
							wordMap.put(node.getData().id, node);

						boolean directConnect = false;
						// 병합 지점이 엔터티 노드와 직접 연결된 경우 병합 지점의 VP_MOD 노드를 predicate로 추가
						for(int nodeIdx=0; nodeIdx<tmpWNodeList.size(); nodeIdx++){
							NodeData nd = tmpWNodeList.get(nodeIdx).getData();
							if(nd.trimOpt == 3){
								for(int modRef : nd.mod){
									if(!wordMap.containsKey(modRef)) continue;
									WordNode node = wordMap.get(modRef);
									// 병합 지점이 subject/object 노드와 직접 연결된 경우
									if(node.getData().trimOpt == 1 || node.getData().trimOpt == 2) 
										{directConnect = true;break;}
								}
								if(!directConnect) break;

								// 병합 지점에 걸린 VP_MOD 노드를 서브트리에 추가
								for(int modRef : nd.mod) {
									// wNodeList.get(modRef) assumes a node's id equals its index.
									// The trimOpt 4 mark is set on wNodeList itself, so it stays
									// there for later pairs.
									if(wNodeList.get(modRef).getData().label.equals("VP_MOD")) {
										wNodeList.get(modRef).getData().trimOpt = 4;
										resultPath.add(wNodeList.get(modRef).getData().id);
										tmpWNodeList.add(new WordNode(new NodeData(wNodeList.get(modRef).getData())));
									}
								}
							}
						}

						// 생성된 서브트리 리스트의 참조를 제거 --> 다른 리스트로 저장된 트리에 반영되지 않도록 처리
						for(int nodeIdx=0; nodeIdx<tmpWNodeList.size(); nodeIdx++)
						{
							// Removes from each mod list every child id not in resultPath, so
							// links stay inside the subtree. For example, mod [3,6] with
							// resultPath [2,3,5] becomes [3].
							ArrayList<Integer> wMod = tmpWNodeList.get(nodeIdx).getData().mod;
							for(int modIdx=0; modIdx<wMod.size(); modIdx++){
								ArrayList<Integer> tmpWMod = new ArrayList<Integer>();
								tmpWMod.addAll(wMod);
								tmpWMod.removeAll(resultPath);
								if(tmpWMod.contains(wMod.get(modIdx))){
									wMod.remove(modIdx);
									modIdx--;
								}
							}
						}

						Tree.organizSeqOfList(tmpWNodeList);
						Tree.connectNodesInList(tmpWNodeList);

						candPathList.add(tmpWNodeList);
					}
				}
			}
		}

		return candPathList;
	}

	//**********************************************************************
	//* 함수명 :	entityGenerator() 
	//* 설 명 :	트리 패턴으로 부터 추출된 엔터티 번호					
	//* 인 자 :	1. 문장으로 부터 생성된 트리패턴
	//*			2. 삼중항으로 부터 다른 삼중항을 생성 할 때 사용되는 증정항의 엔터티
	//* return 값 : ArrayList<Integer> entityIdList 
	//**********************************************************************
	private ArrayList<Integer> entityGenerator(ArrayList<WordNode> wNodeList, ArrayList<Integer> entityIdList) {

		for(WordNode wn : wNodeList) {
			// 명사구
			if(wn.getData().label.startsWith("NP"))
				entityIdList.add(wn.getData().id);
			// 일반 명사
			else {
				ArrayList<String> posList = wn.getData().morph_pos; 
				for(int i=0; i<posList.size(); i++) {
					if("nc".equals(posList.get(i))){
						entityIdList.add(wn.getData().id);
						break;
					}
				}
			}
		}

		return entityIdList;
	}

	//**********************************************************************
	//* 함수명 :	findEndNodesList() 
	//* 설 명 :	서브트리의 끝 노드로부터 subject, predicate, object 문자열 생성
	//* 인 자 :	1. 추출된 트리 서브트리 리스트
	//* return 값 : String[] result
	//**********************************************************************
	private String[] findEndNodesList(ArrayList<WordNode> tmpWNodeList) {
		String[] result={"","","","","",""};
		ArrayList<Integer> leftPath = new ArrayList<Integer>();
		ArrayList<Integer> rightPath = new ArrayList<Integer>();
		int left = 0;
		int right = 1;
		// 엔터티 쌍이 속한 왼쪽, 오른쪽 따로 다시 정의
		Tree.getLeftRightPath(tmpWNodeList.get(tmpWNodeList.size()-1), leftPath, 0, left);
		Tree.getLeftRightPath(tmpWNodeList.get(tmpWNodeList.size()-1), rightPath, 0, right);
		ArrayList<Integer> tmpList = new ArrayList<Integer>();
		// 짧은 쪽 패스에서 긴 쪽 패스와 겹치는 노드 제거
		if(leftPath.size() <= rightPath.size()) {
			tmpList.addAll(leftPath);
			tmpList.removeAll(rightPath);	
		} else {
			tmpList.addAll(rightPath);
			tmpList.removeAll(leftPath);
		}

		// 왼쪽 오른쪽 패스가 겹치는 경우
		if(tmpList.isEmpty()) {
			// min and max are node ids used as list indexes, so ids must match positions in
			// tmpWNodeList.
			int min = Collections.min(leftPath);
			int max = Collections.max(leftPath);
			String endNodeText="";
			String rootNodeText="";
			
			ArrayList<String> tmpMinMorphPos = new ArrayList<String>(tmpWNodeList.get(min).getData().morph_pos);
			ArrayList<String> tmpMinMorphText = new ArrayList<String>(tmpWNodeList.get(min).getData().morph_text);
			ArrayList<String> tmpMaxMorphPos = new ArrayList<String>(tmpWNodeList.get(max).getData().morph_pos);
			ArrayList<String> tmpMaxMorphText = new ArrayList<String>(tmpWNodeList.get(max).getData().morph_text);
			
			// subject / object 표현
			for(int i=0; i<tmpMinMorphPos.size(); i++){
				if(tmpMinMorphPos.get(i).equals("nc"))
					endNodeText = endNodeText+tmpMinMorphText.get(i);
			}
			
			for(int i=0; i<tmpMaxMorphPos.size(); i++){
				if(tmpMaxMorphPos.get(i).equals("nc"))
					rootNodeText = rootNodeText+tmpMaxMorphText.get(i);
			}
			
			// If the end node is a subject (1) or predicate (4) node, its nouns form the subject
			// and the root's nouns the object; otherwise the two are swapped.
			if(tmpWNodeList.get(min).getData().trimOpt==1 || tmpWNodeList.get(min).getData().trimOpt==4){
				result[0]=endNodeText;
				result[1]="http://ko.dbpedia.org/resource/"+endNodeText;
				result[3]=rootNodeText;
				result[4]="http://ko.dbpedia.org/resource/"+rootNodeText;
			}
			else{
				result[0]=rootNodeText;
				result[1]="http://ko.dbpedia.org/resource/"+rootNodeText;
				result[3]=endNodeText;
				result[4]="http://ko.dbpedia.org/resource/"+endNodeText;
			}
			String tmpPredicateText= "";
			// The predicate is the text of every node except the two ends, joined with no
			// separator.
			for(WordNode wn : tmpWNodeList){
				if(wn.getData().id!=min && wn.getData().id!=max)
					tmpPredicateText = tmpPredicateText + wn.getData().text;
			}

			result[2]=tmpPredicateText;

			tmpMinMorphPos.clear();
			tmpMinMorphText.clear();
			tmpMaxMorphPos.clear();
			tmpMaxMorphText.clear();
		} 
		else {
			int leftMin = Collections.min(leftPath);
			int rigthMin = Collections.min(rightPath);
			String leftEndNodeText="";
			String rightEndNodeText="";
			
			ArrayList<String> tmpLeftMorphPos = new ArrayList<String>(tmpWNodeList.get(leftMin).getData().morph_pos);
			ArrayList<String> tmpLeftMorphText = new ArrayList<String>(tmpWNodeList.get(leftMin).getData().morph_text);
			ArrayList<String> tmpRightMorphPos = new ArrayList<String>(tmpWNodeList.get(rigthMin).getData().morph_pos);
			ArrayList<String> tmpRightMorphText = new ArrayList<String>(tmpWNodeList.get(rigthMin).getData().morph_text);
				
			for(int i=0; i<tmpLeftMorphPos.size(); i++){
				if(tmpLeftMorphPos.get(i).equals("nc"))
					leftEndNodeText = leftEndNodeText+tmpLeftMorphText.get(i);
			}

			for(int i=0; i<tmpRightMorphPos.size(); i++){
				if(tmpRightMorphPos.get(i).equals("nc"))
					rightEndNodeText = rightEndNodeText+tmpRightMorphText.get(i);
			}
			
			if(tmpWNodeList.get(leftMin).getData().trimOpt==1 || tmpWNodeList.get(leftMin).getData().trimOpt==4){
				result[0]=leftEndNodeText;
				result[1]="http://ko.dbpedia.org/resource/"+leftEndNodeText;
				result[3]=rightEndNodeText;
				result[4]="http://ko.dbpedia.org/resource/"+rightEndNodeText;
			}
			else{
				result[0]=rightEndNodeText;
				result[1]="http://ko.dbpedia.org/resource/"+rightEndNodeText;
				result[3]=leftEndNodeText;
				result[4]="http://ko.dbpedia.org/resource/"+leftEndNodeText;
			}
			String tmpPredicateText= "";
			for(WordNode wn : tmpWNodeList){
				if(wn.getData().id!=leftMin && wn.getData().id!=rigthMin)
					tmpPredicateText = tmpPredicateText + wn.getData().text;
			}

			result[2]=tmpPredicateText;

			tmpLeftMorphPos.clear();
			tmpLeftMorphText.clear();
			tmpRightMorphPos.clear();
			tmpRightMorphText.clear();
		}

		tmpList.clear();

		return result;
	}

	public ArrayList<Knowledge> getAll(){
		return knowledgeList;
	}
	
	/**
	 * First pass: an NP parent of an NP_CNJ node is replaced in its grandparent by its own
	 * children and mod entries, at the same index, keeping childs and mod aligned.
	 */
	private void redundantNPCNJ(ArrayList<WordNode> wnList)
	{
		int nodeIndex = -1;
		for(WordNode wn : wnList)
		{
			if(wn.getData().label.equals("NP_CNJ") && wn.getParent() != null)
			{
				WordNode parentNode = wn.getParent();
				if(parentNode.getData().trimOpt == 3){
					continue;
				}
				WordNode grandParentNode = parentNode.getParent();
				
				if(parentNode.getData().label.contains("NP"))
				{
					if(parentNode.getData().trimOpt != 3)
						nodeIndex = grandParentNode.getChilds().indexOf(parentNode);
					
					grandParentNode.getChilds().remove(nodeIndex);
					grandParentNode.getData().mod.remove(nodeIndex);
					grandParentNode.getChilds().addAll(nodeIndex, parentNode.getChilds());
					grandParentNode.getData().mod.addAll(nodeIndex, parentNode.getData().mod);
					
					for(WordNode child : parentNode.getChilds())
						child.setParent(grandParentNode);
				}
			}
		}
		
		for(int i=1; i<wnList.size()-1; i++)
		{	
			NodeData d = wnList.get(i).getData();
			NodeData prev = wnList.get(wnList.size()-1).getData();
			
			// Second pass: an NP that is neither subject nor object absorbs the last NP node (d
			// stops before the last node, so it never absorbs itself). Text
			// is joined with a space ("A" + "B" gives "A B"), and morph lists and mod entries are
			// prepended.
			if(d.nodeType != 1 && d.nodeType != 2){
				if(d.label.equals("NP")){
					if(prev.label.equals("NP")){
						wnList.remove(wnList.get(wnList.size()-1));
						d.text = prev.text + " " + d.text;
						d.morph_no.addAll(0, prev.morph_no);
						d.morph_offset_start.addAll(0, prev.morph_offset_start);
						d.morph_offset_end.addAll(0, prev.morph_offset_end);
						d.morph_pos.addAll(0, prev.morph_pos);
						d.morph_text.addAll(0, prev.morph_text);
						d.morph_word_no.addAll(0, prev.morph_word_no);
						d.offset_start = prev.offset_start;
						
						// prev.head is used as an index into wnList.
						int prevIndex = wnList.get(prev.head).getData().mod.indexOf(prev.id);
						wnList.get(prev.head).getData().mod.remove(prevIndex);
						d.mod.addAll(0, prev.mod);
					}
				}
			}
		}	
	}

}
