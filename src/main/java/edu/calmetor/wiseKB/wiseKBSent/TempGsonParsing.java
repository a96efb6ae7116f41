/*
 * Turns parsed sentences (dependency entries carrying morpheme and named-entity data) into small
 * WordNode subtrees that connect a subject node to an object node. Every sentence first has
 * adjacent entries of one named entity merged. Then either only sentences holding a given subject
 * and object word are kept (tempGsonParsing, tempGsonParsingMiddleStorage), or every ordered pair
 * of noun-like entries is tried (makeBaseTree). The chosen ends carry nodeType 1 and 2.
 * patternGenerator builds and links a node list per sentence, cuts out the path through the two
 * ends' lowest shared node, and folds NP_CNJ dependents into the NP node that governs them.
 * Several steps rewrite the input sentences' dependency arrays in place.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import edu.calmetor.wiseKB.datatype.GsonObject;
import edu.calmetor.wiseKB.datatype.GsonObjectDependency;
import edu.calmetor.wiseKB.datatype.GsonObjectMorp;
import edu.calmetor.wiseKB.datatype.GsonObjectSentence;
import edu.calmetor.wiseKB.datatype.GsonObjectWord;
import edu.calmetor.wiseKB.datatype.PosResult;
import edu.calmetor.wiseKB.datatype.ReturnParsingResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;

public class TempGsonParsing {
	/**
	 * Strings of one, two and three tab characters. They are public static and not final, so any
	 * caller can reassign them, while docTab and patternTab keep the values computed from
	 * tripleTab when the class was loaded.
	 */
	public static String tripleTab = "\t";
	public static String docTab = TempGsonParsing.tripleTab + TempGsonParsing.tripleTab;
	public static String patternTab = TempGsonParsing.docTab + TempGsonParsing.tripleTab;
	
	/**
	 * Collects subject-object paths for the words in posResult and keeps only compact ones. A path
	 * passes the same test as chkPattern: at most one VP, ROOT or VNP* node, and a height of at
	 * most 3 levels below the path's last node.
	 */
	public ArrayList<ArrayList<WordNode>> tempGsonParsing(PosResult posResult, GsonObject someObject){
		ArrayList<WordNode> wnList = new ArrayList<WordNode>();
		ArrayList<ArrayList<WordNode>> candPathList = new ArrayList<ArrayList<WordNode>>();
		ArrayList<ArrayList<WordNode>> resultPathList = new ArrayList<ArrayList<WordNode>>();
		
		GsonObjectSentence[] candidiateSentence = candSentenceExtractor(posResult, someObject.sentence);
		patternGenerator(posResult, candidiateSentence, candPathList);
		
		for( ArrayList<WordNode> tList : candPathList ){
			// Empty lists reach here when treePathExtractor rejected a sentence for having too
			// many VP_MOD nodes. They must be skipped because the depth check below reads the last
			// element.
			if( tList.size() <= 0 ){
				continue;
			}
			int cntVp = 0;
			for(WordNode wn : tList){
				if( wn.getData().label.equals("VP") || wn.getData().label.equals("ROOT") || wn.getData().label.startsWith("VNP")){
					cntVp++;
				}
			}
			ArrayList<Integer> depthList = new ArrayList<>();
			// The last node of the path is taken as the root for measuring depth. Every node's
			// depth is recorded, so the maximum of depthList is the tree height.
			getDeepestDepth(tList.get(tList.size()-1), 0, depthList);
			// The inner cntVp < 2 already implies cntVp < 3, so the effective rule is cntVp <= 1
			// and height <= 3. For example, a path holding ROOT and one VP has cntVp 2 and is
			// dropped even when it is shallow.
			if( cntVp < 3 && Collections.max(depthList) < 4 ){
				if( cntVp < 2 ){
					resultPathList.add(tList);
				}
			}
		}
		return resultPathList;
	}
	/**
	 * Runs the same extraction as tempGsonParsing but keeps every non-empty path, with no VP count
	 * or depth limit.
	 */
	public ArrayList<ArrayList<WordNode>> tempGsonParsingMiddleStorage(PosResult posResult, GsonObject someObject){
		ArrayList<WordNode> wnList = new ArrayList<WordNode>();
		ArrayList<ArrayList<WordNode>> candPathList = new ArrayList<ArrayList<WordNode>>();
		ArrayList<ArrayList<WordNode>> resultPathList = new ArrayList<ArrayList<WordNode>>();
		
		GsonObjectSentence[] candidiateSentence = candSentenceExtractor(posResult, someObject.sentence);
		patternGenerator(posResult, candidiateSentence, candPathList);
		
		for( ArrayList<WordNode> tList : candPathList ){
			if( tList.size() <= 0 ){
				continue;
			}
			resultPathList.add(tList);
		}

		return resultPathList;
	}
	
	/**
	 * Pre-order recursion that appends the depth of every node in the subtree, starting at depth
	 * for wn. A root with one child that has one child yields [0, 1, 2], so the caller's max is 2.
	 * The recursion has no cycle guard, so the child links must form a tree.
	 */
	private void getDeepestDepth( WordNode wn, int depth, ArrayList<Integer> depthList){
		depthList.add(depth);
		
		for( int i = 0; i < wn.getChilds().size(); i++){
			getDeepestDepth(wn.getChilds().get(i), depth+1, depthList);
		}
		return;
	}

	// 주어/목적어가 아닌 연속된 NP 노드를 합침
	private void redundantNP(ArrayList<WordNode> wnList){
		ArrayList<WordNode> tmpWnList = new ArrayList<WordNode>();
		for( int i = 1; i < wnList.size(); i++){
			NodeData d = wnList.get(i).getData();
			NodeData prev = tmpWnList.get(tmpWnList.size()-1).getData();
			
			// A node that is neither subject nor object (nodeType 1 or 2), labelled NP and
			// following an NP absorbs that previous node. Its text gets prev's text and a space in
			// front. prev's morpheme lists are inserted at the front so they stay in sentence
			// order, and the start offset becomes prev's.
			if( (d.nodeType != 1 && d.nodeType != 2) && d.label.equals("NP") && prev.label.equals("NP") ){
				tmpWnList.remove(wnList.get(wnList.size()-1));
				
				d.text = prev.text + " " + d.text;
				d.morph_no.addAll(0, prev.morph_no);
				d.morph_offset_start.addAll(0, prev.morph_offset_start);
				d.morph_offset_end.addAll(0, prev.morph_offset_end);
				d.morph_pos.addAll(0, prev.morph_pos);
				d.morph_text.addAll(0, prev.morph_text);
				d.morph_word_no.addAll(0, prev.morph_word_no);
				d.offset_start = prev.offset_start;
				
				// If prev is a direct dependent of d, prev's id in d.mod is replaced at the same
				// position by prev's own dependents. Otherwise prev is removed from the mod list
				// of the node at prev.head, and prev's dependents are put at the front of d.mod.
				int prevIndex = d.mod.indexOf(prev.id);
				
				if( prevIndex != -1 ){
					d.mod.remove(prevIndex);
					d.mod.addAll(prevIndex, prev.mod);
				} else{
					prevIndex = wnList.get(prev.head).getData().mod.indexOf(prev.id);
					wnList.get(prev.head).getData().mod.remove(prevIndex);
					d.mod.addAll(0, prev.mod);
				}
			}
		}
	}
	/**
	 * Results are appended to the caller's candPathList rather than returned, so repeated calls,
	 * as made by makeBaseTree for each entity pair, accumulate into one list.
	 */
	private void patternGenerator( PosResult seedInfo, GsonObjectSentence[] candidateSentence, ArrayList<ArrayList<WordNode>> candPathList ){
		ArrayList<ArrayList<WordNode>> sList = new ArrayList<ArrayList<WordNode>>();
		
		/* sList : Sentence List 
		 * : basic tree is generated here! (sList)*/
		sList = entityAttributeExtractor(seedInfo, candidateSentence);
		
		/* : nodes of each sentence are connected here (sList)*/
		TreePathExtractor(sList);
		
		/*result is on candPathList*/
		TreeStructuredPatternGenerator( seedInfo, sList, candPathList );
		
		return;
	}
	/* extract the subject-object path subtree of each sentence tree,
	merge its NP_CNJ nodes and add the result to candPathList. */
	private void TreeStructuredPatternGenerator(PosResult posResult, ArrayList<ArrayList<WordNode>> sList, ArrayList<ArrayList<WordNode>> candPathList ){
		
		for( ArrayList<WordNode> wnList : sList ){
			ArrayList<WordNode> tmpResult = treePathExtractor(wnList);
			// null means the subject and object paths share no node. An empty list, from the
			// VP_MOD limit, is not null: it passes through concatNPCNJ unchanged and is added,
			// which is why callers skip empty paths.
			if( tmpResult == null ){
				continue;
			}
			// The cast holds because concatNPCNJ returns either its ArrayList argument or a new
			// ArrayList.
			tmpResult = (ArrayList<WordNode>) concatNPCNJ(tmpResult);
			if( tmpResult == null ){
				continue;
			}
			candPathList.add(tmpResult);
		}
	}
	/**
	 * Folds NP_CNJ dependents into the NP node that governs them, so each coordinated noun phrase
	 * becomes one node. The first node is copied over as is. Each later node d checks every
	 * dependent id in its mod list. When d's label starts with NP and the dependent is NP_CNJ, the
	 * dependent's data is merged into d (or replaced, see below) and its children are moved under
	 * d. The same node objects are modified in place; the returned list only drops the absorbed
	 * NP_CNJ nodes.
	 */
	private List<WordNode> concatNPCNJ(ArrayList<WordNode> tmpResult) {
		if( tmpResult.size() <= 0 ){
			return tmpResult;
		}
		List<WordNode> depList = new ArrayList<>();
		
		HashMap<Integer, WordNode> tmpNodeMap = new HashMap<>();
		for (WordNode node : tmpResult) {
			tmpNodeMap.put(node.getData().id, node);
		}
		
		depList.add(tmpResult.get(0));
		for (int i = 1; i < tmpResult.size(); i++) {
			WordNode d = tmpResult.get(i);
			for( int modIdx = 0; modIdx < d.getData().mod.size(); modIdx++ ){
				// The mod value is used directly as a position in tmpResult, so each dependent id
				// must also be a valid index into this list.
				WordNode prev = tmpResult.get(d.getData().mod.get(modIdx));
				if (d.getData().label.startsWith("NP") && prev.getData().label.equals("NP_CNJ")) {
					depList.remove(prev);
					// prev와 d의 text, morph, offset정보를 합쳐주어야 함
					
					if( d.getData().nodeType == 1 || d.getData().nodeType == 2 ){
						// 주어/목적어 노드는 자신의 정보를 유지함
					} else {
						if( (prev.getData().nodeType == 1 || prev.getData().nodeType == 2) ){
							// prev가 S-O라면 d의 명사 부분을 prev로 대체함
							d.getData().text = prev.getData().text;
							d.getData().nodeType = prev.getData().nodeType;
							
							// Both scans walk back to the last morpheme whose tag starts with n or
							// x, leaving -1 when there is none. Everything after currentIndex in d
							// is a trailing non-noun part, such as a case particle, that is kept.
							int currentIndex = d.getData().morph_pos.size()-1;
							int prevIndex = prev.getData().morph_pos.size()-1;
							// 뒤에서부터 n이나 x으로 시작하는 형태소를 찾음
							while( currentIndex >= 0 		  && 
									!d.getData().morph_pos.get(currentIndex).startsWith("n") && 
									!d.getData().morph_pos.get(currentIndex).startsWith("x")){
								currentIndex--;	
							}
							while( prevIndex >= 0 		  && 
									!prev.getData().morph_pos.get(prevIndex).startsWith("n") && 
									!prev.getData().morph_pos.get(prevIndex).startsWith("x")){
								prevIndex--;	
							}
							
							// Example: d.morph_pos [nc, jco] gives currentIndex 0, and
							// prev.morph_pos [nq, jcj] gives prevIndex 0. Every morpheme list
							// becomes prev's element 0 followed by d's element 1, so the tags
							// become [nq, jco]. The subject or object noun replaces d's noun, and
							// d keeps its own particle.
							if( currentIndex < d.getData().morph_pos.size()-1 ){
								// currentIndex 뒤에 명사가 아닌 형태소가 남아 있음
								ArrayList<Integer> tempList = new ArrayList<>();
								tempList.addAll(prev.getData().morph_no.subList(0, prevIndex+1));
								tempList.addAll(d.getData().morph_no.subList(currentIndex+1, d.getData().morph_no.size()));
								d.getData().morph_no = tempList;
								
								tempList = new ArrayList<>();
								tempList.addAll(prev.getData().morph_offset_start.subList(0, prevIndex+1));
								tempList.addAll(d.getData().morph_offset_start.subList(currentIndex+1, d.getData().morph_offset_start.size()));
								d.getData().morph_offset_start = tempList;
								
								tempList = new ArrayList<>();
								tempList.addAll(prev.getData().morph_offset_end.subList(0, prevIndex+1));
								tempList.addAll(d.getData().morph_offset_end.subList(currentIndex+1, d.getData().morph_offset_end.size()));
								d.getData().morph_offset_end = tempList;
								
								ArrayList<String> tempStrList = new ArrayList<>();
								tempStrList.addAll(prev.getData().morph_pos.subList(0, prevIndex+1));
								tempStrList.addAll(d.getData().morph_pos.subList(currentIndex+1, d.getData().morph_pos.size()));
								d.getData().morph_pos = tempStrList;
								
								tempStrList = new ArrayList<>();
								tempStrList.addAll(prev.getData().morph_text.subList(0, prevIndex+1));
								tempStrList.addAll(d.getData().morph_text.subList(currentIndex+1, d.getData().morph_text.size()));
								d.getData().morph_text = tempStrList;
							} else{
								// d ends in a noun-like morpheme, so it has no trailing part to
								// keep, and its morpheme lists become only prev's noun-like
								// prefix.
								ArrayList<Integer> tempList = new ArrayList<>();
								tempList.addAll(prev.getData().morph_no.subList(0, prevIndex+1));
								d.getData().morph_no = tempList;
								
								tempList = new ArrayList<>();
								tempList.addAll(prev.getData().morph_offset_start.subList(0, prevIndex+1));
								d.getData().morph_offset_start = tempList;
								
								tempList = new ArrayList<>();
								tempList.addAll(prev.getData().morph_offset_end.subList(0, prevIndex+1));
								d.getData().morph_offset_end = tempList;
								
								ArrayList<String> tempStrList = new ArrayList<>();
								tempStrList.addAll(prev.getData().morph_pos.subList(0, prevIndex+1));
								d.getData().morph_pos = tempStrList;
								
								tempStrList = new ArrayList<>();
								tempStrList.addAll(prev.getData().morph_text.subList(0, prevIndex+1));
								d.getData().morph_text = tempStrList;
							}
							// morph_word_no is assigned, not rebuilt, so after this d and prev
							// refer to the same list object.
							d.getData().morph_word_no = prev.getData().morph_word_no;
							d.getData().offset_start = prev.getData().offset_start;
							
						} else {
							// text는 순서대로 합친다.
							d.getData().text = prev.getData().text + " " + d.getData().text;
							d.getData().morph_no.addAll(0, prev.getData().morph_no);
							d.getData().morph_offset_start.addAll(0, prev.getData().morph_offset_start);
							d.getData().morph_offset_end.addAll(0, prev.getData().morph_offset_end);
							d.getData().morph_pos.addAll(0, prev.getData().morph_pos);
							d.getData().morph_text.addAll(0, prev.getData().morph_text);
							d.getData().morph_word_no.addAll(0, prev.getData().morph_word_no);
							d.getData().offset_start = prev.getData().offset_start;
							
						}					
					}
						
					// prev's children take prev's place in d's child list, keeping their order,
					// and are re-parented to d, so no subtree is lost when prev is dropped from
					// depList.
					int prevIndex = d.getChilds().indexOf(prev);
					d.getChilds().remove(prevIndex);
					d.getChilds().addAll(prevIndex, prev.getChilds());
					
					for( WordNode child : prev.getChilds() ){
						child.setParent(d);
					}
				}
			}
			depList.add(d);
		}
		return depList;
	}
	/**
	 * Finds one node for the subject word and a different node for the object word in a WordNode
	 * list, and reports both node ids and texts. The result is filled only when both are found;
	 * otherwise subobChk stays false and the ids stay -1.
	 */
	private ChkProcess chkContainWordInSent( ArrayList<WordNode> wnList,
											 String subjectWord,
											 String objectWord
											) {
		ChkProcess chkP = new ChkProcess(false, null, null, -1, -1);
		
		boolean subChk = false;
		boolean obChk = false;
		boolean chk = false;
		
		int subno = -1;
		int obno = -1;
		
		String sub = null;
		String ob = null;
		
		// When one word contains the other, the longer word is searched first. Its node is then
		// excluded by id from the shorter word's search. For example, with subject "AB" and object
		// "A", a node matching "AB" would also satisfy the "A" text test, so searching "AB" first
		// stops both roles landing on one node.
		if( subjectWord.contains(objectWord) ){	
			for(WordNode wd : wnList) {
				NodeData d = wd.getData();
    			// A node matches when its text starts with the word's first character and contains
    			// the word. It must also hold that its morphemes tagged n* or xsn, joined
    			// together, equal the word with spaces removed. For example, morph_text [AB, C, D]
    			// with tags [nc, xsn, jks] joins to "ABC", which matches the word "AB C". An empty
    			// word makes substring(0, 1) throw once the list has any node.
    			if(d.text.startsWith(subjectWord.substring(0,1)) 
    					&& d.text.contains(subjectWord)){

    				ArrayList<Integer> morphNo = d.morph_no;
    				ArrayList<String> morphLabel = d.morph_pos;
    				ArrayList<String> morphText = d.morph_text;
    				
    				String tmpChkString = "";
    				for(int i=0; i < morphNo.size(); i++){
						if( morphLabel.get(i).startsWith("n") || 
							morphLabel.get(i).equals("xsn") ){
							// trim() runs on the accumulated string before each append, so
							// whitespace inside a morpheme text survives except at the very start.
							tmpChkString = tmpChkString.trim() + morphText.get(i);	
						}
					}
    				if(tmpChkString.equals(subjectWord.replace(" ", ""))){
						subChk = true;
						subno = d.id;
						sub = d.text;
						break;
					}
    			}
    		}
			
			for(WordNode wd : wnList) {
				NodeData d = wd.getData();
				// Skips the node already claimed by the subject, so both ends always have distinct
				// ids when both are found.
				if( d.id != subno){
					if(d.text.startsWith(objectWord.substring(0,1)) 
									&& d.text.contains(objectWord)){

						ArrayList<Integer> morphNo = d.morph_no;
						ArrayList<String> morphLabel = d.morph_pos;
						ArrayList<String> morphText = d.morph_text;
						
						String tmpChkString = "";
						for(int i=0; i < morphNo.size(); i++){
							if( morphLabel.get(i).startsWith("n") || 
								morphLabel.get(i).equals("xsn") ){
								tmpChkString = tmpChkString.trim() + morphText.get(i);	
							}
						}
						if(tmpChkString.equals(objectWord.replace(" ", ""))){
							obChk = true;
							obno = d.id;
							ob = d.text;
							break;
						}
					}
				}
			}
		}else if(objectWord.contains(subjectWord)){
				for(WordNode wd : wnList) {
					NodeData d = wd.getData();
	    			if(d.text.startsWith(objectWord.substring(0,1)) 
	    					&& d.text.contains(objectWord)){

	    				ArrayList<Integer> morphNo = d.morph_no;
	    				ArrayList<String> morphLabel = d.morph_pos;
	    				ArrayList<String> morphText = d.morph_text;
	    				
	    				String tmpChkString = "";
	    				for(int i=0; i < morphNo.size(); i++){
							if( morphLabel.get(i).startsWith("n") || 
								morphLabel.get(i).equals("xsn") ){
								tmpChkString = tmpChkString.trim() + morphText.get(i);	
							}
						}
	    				if(tmpChkString.equals(objectWord.replace(" ", ""))){
	    					obChk = true;
	    					obno = d.id;
	    					ob = d.text;
	    					break;
	    				}
	    			}
	    			
	    		}
			for(WordNode wd : wnList) {
				NodeData d = wd.getData();
				if( d.id != obno){
					if(d.text.startsWith(subjectWord.substring(0,1)) 
									&& d.text.contains(subjectWord)){

						ArrayList<Integer> morphNo = d.morph_no;
						ArrayList<String> morphLabel = d.morph_pos;
						ArrayList<String> morphText = d.morph_text;
						
						String tmpChkString = "";
						for(int i=0; i < morphNo.size(); i++){
							if( morphLabel.get(i).startsWith("n") || 
								morphLabel.get(i).equals("xsn") ){
								tmpChkString = tmpChkString.trim() + morphText.get(i);	
							}
						}
						if(tmpChkString.equals(subjectWord.replace(" ", ""))){
							subChk = true;
							subno = d.id;
							sub = d.text;
							break;
						}
					}
				}
			}
		} else{
			for(WordNode wd : wnList) {
				NodeData d = wd.getData();
    			if(d.text.startsWith(subjectWord.substring(0,1)) 
    					&& d.text.contains(subjectWord)){

    				ArrayList<Integer> morphNo = d.morph_no;
    				ArrayList<String> morphLabel = d.morph_pos;
    				ArrayList<String> morphText = d.morph_text;
    				
    				String tmpChkString = "";
    				for(int i=0; i < morphNo.size(); i++){
						if( morphLabel.get(i).startsWith("n") || 
							morphLabel.get(i).equals("xsn") ){
							tmpChkString = tmpChkString.trim() + morphText.get(i);	
						}
					}
    				if(tmpChkString.equals(subjectWord.replace(" ", ""))){
						subChk = true;
						subno = d.id;
						sub = d.text;
						break;
					}
    			}
    		}
			for(WordNode wd : wnList) {
				NodeData d = wd.getData();
				if( d.id != subno){
					if(d.text.startsWith(objectWord.substring(0,1)) 
									&& d.text.contains(objectWord)){

						ArrayList<Integer> morphNo = d.morph_no;
						ArrayList<String> morphLabel = d.morph_pos;
						ArrayList<String> morphText = d.morph_text;
						
						String tmpChkString = "";
						for(int i=0; i < morphNo.size(); i++){
							if( morphLabel.get(i).startsWith("n") || 
								morphLabel.get(i).equals("xsn") ){
								tmpChkString = tmpChkString.trim() + morphText.get(i);	
							}
						}
						if(tmpChkString.equals(objectWord.replace(" ", ""))){
							obChk = true;
							obno = d.id;
							ob = d.text;
							break;
						}
					}
				}
			}
		}
		
		// Only here are the found values copied into chkP. A subject found without an object
		// therefore leaves the result at its defaults.
		if(subChk && obChk){
			chkP.subobChk = true;
			chkP.subjWord =	sub;
			chkP.objWord = ob;
			chkP.subno = subno;
			chkP.obno = obno;
		}
		
		return chkP;
	}
	
	
	/**
	 * Calls Tree.connectNodesInList once per sentence list. Nothing is returned, so the lists in
	 * sList are the ones the later stages read.
	 */
	private void TreePathExtractor(ArrayList<ArrayList<WordNode>> sList ){
		ArrayList<WordNode> wNodeList = new ArrayList<WordNode>();
		for( ArrayList<WordNode> tList : sList ){
			Tree.connectNodesInList(tList);
		}
		return;
	}
	
	/**
	 * Builds one WordNode list per candidate sentence, in the same order as candidateSentence,
	 * from its dependency array, document id, sentence id and posResult.seedId. makeBaseTree
	 * passes -1 as seedId.
	 */
	private ArrayList<ArrayList<WordNode>> entityAttributeExtractor( PosResult posResult, GsonObjectSentence[] candidateSentence ){
		ArrayList<ArrayList<WordNode>> sList = new ArrayList<ArrayList<WordNode>>();
		for (GsonObjectSentence s : candidateSentence) {
			ArrayList<WordNode> wNodeList = new ArrayList<WordNode>();
			Tree.makeNode(s.dependency, s.doc_id, s.id, posResult.seedId, wNodeList );
			
			sList.add(wNodeList);
		}
		return sList;
	}
	/**
	 * Keeps the sentences whose raw text contains both words and in which each word also matches a
	 * distinct dependency entry. Each kept sentence has its dependency array replaced by the
	 * entity-merged one, with the matched entries marked nodeType 1 or 2. Those are the codes
	 * treePathExtractor reads on WordNode data.
	 */
	private GsonObjectSentence[] candSentenceExtractor(PosResult posResult, GsonObjectSentence[] sentence){
		ArrayList<GsonObjectSentence> tmpCandSent = new ArrayList<GsonObjectSentence>();
		// 후보 문장을 저장하기위한 구조체 선언
		for(GsonObjectSentence s : sentence){
			try{
				// 주어와 목적어를 이루는 단어가 모두 포함된 문장만 추출함
				if(s.text.contains(posResult.subjectWord) && 
											  s.text.contains(posResult.objectWord)){
					// Merging named-entity pieces first lets a multi-word entity match as one
					// node. A null result means the merge could not relink the entries, and the
					// sentence is dropped.
					List<GsonObjectDependency> removedWords = concatTextWithSameNeType(s.dependency);
					if(removedWords==null){
						continue;
					}
					// The sentence object is rewritten in place, so the caller's GsonObject ends
					// up with the merged arrays, even for sentences that later fail the
					// subject-object check.
					s.dependency = new GsonObjectDependency[removedWords.size()];
					removedWords.toArray(s.dependency);
					
					// This overload marks the matched entries' nodeType as it searches. A mark
					// made before the other search fails stays on the entry.
					ChkProcess chkP = chkContainWordInSent( s.dependency, s.word, s.morp, posResult.subjectWord, posResult.objectWord );
					// sub-obj가 다 포함된 문장만 String s에서 추출
					if(chkP.subobChk){
						tmpCandSent.add(s);
					}
				}
			} catch(Exception e){
				// Any failure inside one sentence is printed and that sentence is skipped; the
				// remaining sentences are still examined.
				e.printStackTrace();
			}
		}
		return tmpCandSent.toArray(new GsonObjectSentence[tmpCandSent.size()]);
	}

	/**
	 * Array-based variant of the NP_CNJ merge. It compares each entry with the last entry kept so
	 * far, not with its dependents, and it recognises the subject and object by the ids subno and
	 * obno instead of nodeType. The text and morpheme merging follows the WordNode overload.
	 */
	private List<GsonObjectDependency> concatNPCNJ(GsonObjectDependency[] dependency, int subno, int obno) throws Exception {
		List<GsonObjectDependency> depList = new ArrayList<>();
		
		HashMap<Integer, GsonObjectDependency> tmpDepMap = new HashMap<>();
		for (GsonObjectDependency dep : dependency) {
			tmpDepMap.put(dep.id, dep);
		}
		
		depList.add(dependency[0]);
		for (int i = 1; i < dependency.length; i++) {
			GsonObjectDependency d = dependency[i];
			// prev is the most recently kept entry, so only an NP_CNJ entry immediately before d
			// in the list can be merged into d.
			GsonObjectDependency prev = depList.get(depList.size()-1);
			if (d.label.startsWith("NP") && prev.label.equals("NP_CNJ")) {
				depList.remove(prev);
				// prev와 d의 text, morph, offset정보를 합쳐주어야 함
				if(d.id == subno || d.id == obno){
					// 주어/목적어 노드는 자신의 정보를 유지함
				} else {
					if( prev.id == subno || prev.id == obno ){
						// prev가 S-O라면 d의 명사 부분을 prev로 대체함
						d.text = prev.text;
						d.nodeType = prev.nodeType;
						
						int currentIndex = d.morph_pos.size()-1;
						int prevIndex = prev.morph_pos.size()-1;
						// 뒤에서부터 n이나 x으로 시작하는 형태소를 찾음
						while( currentIndex >= 0 		  && 
								!d.morph_pos.get(currentIndex).startsWith("n") && 
								!d.morph_pos.get(currentIndex).startsWith("x")){
							currentIndex--;	
						}
						while( prevIndex >= 0 		  && 
								!prev.morph_pos.get(prevIndex).startsWith("n") && 
								!prev.morph_pos.get(prevIndex).startsWith("x")){
							prevIndex--;	
						}
						
						if( currentIndex < d.morph_pos.size()-1 ){
							// currentIndex 뒤에 명사가 아닌 형태소가 남아 있음
							ArrayList<Integer> tempList = new ArrayList<>();
							tempList.addAll(prev.morph_no.subList(0, prevIndex+1));
							tempList.addAll(d.morph_no.subList(currentIndex+1, d.morph_no.size()));
							d.morph_no = tempList;
							
							tempList = new ArrayList<>();
							tempList.addAll(prev.morph_offset_start.subList(0, prevIndex+1));
							tempList.addAll(d.morph_offset_start.subList(currentIndex+1, d.morph_offset_start.size()));
							d.morph_offset_start = tempList;
							
							tempList = new ArrayList<>();
							tempList.addAll(prev.morph_offset_end.subList(0, prevIndex+1));
							tempList.addAll(d.morph_offset_end.subList(currentIndex+1, d.morph_offset_end.size()));
							d.morph_offset_end = tempList;
							
							ArrayList<String> tempStrList = new ArrayList<>();
							tempStrList.addAll(prev.morph_pos.subList(0, prevIndex+1));
							tempStrList.addAll(d.morph_pos.subList(currentIndex+1, d.morph_pos.size()));
							d.morph_pos = tempStrList;
							
							tempStrList = new ArrayList<>();
							tempStrList.addAll(prev.morph_text.subList(0, prevIndex+1));
							tempStrList.addAll(d.morph_text.subList(currentIndex+1, d.morph_text.size()));
							d.morph_text = tempStrList;
						} else{
							ArrayList<Integer> tempList = new ArrayList<>();
							tempList.addAll(prev.morph_no.subList(0, prevIndex+1));
							d.morph_no = tempList;
							
							tempList = new ArrayList<>();
							tempList.addAll(prev.morph_offset_start.subList(0, prevIndex+1));
							d.morph_offset_start = tempList;
							
							tempList = new ArrayList<>();
							tempList.addAll(prev.morph_offset_end.subList(0, prevIndex+1));
							d.morph_offset_end = tempList;
							
							ArrayList<String> tempStrList = new ArrayList<>();
							tempStrList.addAll(prev.morph_pos.subList(0, prevIndex+1));
							d.morph_pos = tempStrList;
							
							tempStrList = new ArrayList<>();
							tempStrList.addAll(prev.morph_text.subList(0, prevIndex+1));
							d.morph_text = tempStrList;
						}
						d.morph_word_no = prev.morph_word_no;
						d.offset_start = prev.offset_start;
						
					} else {
						// text는 순서대로 합친다.
						d.text = prev.text + " " + d.text;
						d.morph_no.addAll(0, prev.morph_no);
						d.morph_offset_start.addAll(0, prev.morph_offset_start);
						d.morph_offset_end.addAll(0, prev.morph_offset_end);
						d.morph_pos.addAll(0, prev.morph_pos);
						d.morph_text.addAll(0, prev.morph_text);
						d.morph_word_no.addAll(0, prev.morph_word_no);
						d.offset_start = prev.offset_start;
						
					}					
				}
					
				// prev's parent is found by id through tmpDepMap and loses prev from its mod list.
				// prev's dependents are put at the front of d.mod. An unknown head id makes parent
				// null, and the call then throws.
				GsonObjectDependency parent = tmpDepMap.get(prev.head);				
				int prevIndex = parent.mod.indexOf(prev.id);
				parent.mod.remove(prevIndex);
				d.mod.addAll(0, prev.mod);
				
				for(int child : prev.mod){
					// Here dependency is indexed by child id, so this step relies on each entry's
					// id equalling its array position.
					dependency[child].head = d.id;	
				}
			}

			depList.add(d);
		}
		return depList;
	}
	
	/**
	 * Builds candidate paths for every ordered pair of entity-like entries in every sentence,
	 * without a given subject or object word. Each sentence is merged by named entity, and its
	 * entity candidates are listed by entityGenerator. Each pair is then passed through
	 * patternGenerator as a one-sentence input. The result holds all paths, including empty ones,
	 * with no shape filter.
	 */
	public ArrayList<ArrayList<WordNode>> makeBaseTree(GsonObject someObject){
		ArrayList<WordNode> wnList = new ArrayList<WordNode>();
		ArrayList<ArrayList<WordNode>> candPathList = new ArrayList<ArrayList<WordNode>>();

		for(GsonObjectSentence s : someObject.sentence){
			try{
				// 같은 개체명 유형을 가진 노드를 하나로 합침
				List<GsonObjectDependency> removedWords = concatTextWithSameNeType(s.dependency);
				if(removedWords==null){
					continue;
				}
				s.dependency = new GsonObjectDependency[removedWords.size()];
				removedWords.toArray(s.dependency);
				
				ArrayList<Integer> entityIdList = new ArrayList<Integer>();
				// dependency 구조에서 entity list가 될수 있는 공간만 추출하는 작업
				entityGenerator(s.dependency, entityIdList);
				
				ArrayList<WordNode> wNodeList = new ArrayList<WordNode>();			
				// Ordered pairs, so n candidates give n*(n-1) runs. For example, 3 candidates give
				// 6 runs, and (i, j) and (j, i) produce separate paths with subject and object
				// swapped.
				for(int i : entityIdList){
					for(int j : entityIdList){
						if(i != j){
							// Each run gets fresh GsonObjectDependency objects from the copy
							// constructor, so the nodeType marks for one pair are not set on
							// s.dependency and do not carry into the next pair. Positions i and j
							// are array indices, and the marks go to the entries at those
							// positions.
							GsonObjectDependency[] tmpDep = new GsonObjectDependency[s.dependency.length];
							// 원본은 그대로지켜야 하므로 복사해서 쓴다.
							for(int k=0; k<tmpDep.length; k++){
								tmpDep[k] = new GsonObjectDependency(s.dependency[k]);
								if(k == i){
									tmpDep[k].nodeType = 1;
								}
								if(k == j){
									tmpDep[k].nodeType = 2;
								}
							}
							// The subject and object words are the marked entries' own texts. They
							// are used here only as run data, because patternGenerator is called
							// directly and the candidate-sentence text filter is never applied.
							PosResult posResult = new PosResult();
							posResult.seedId = -1;
							posResult.subjectWord = tmpDep[i].text;
							posResult.objectWord = tmpDep[j].text;
							posResult.docId.add(s.doc_id);
							posResult.sentNo.add(s.id);
							
							GsonObjectSentence[] oneS = new GsonObjectSentence[1];
							oneS[0] = new GsonObjectSentence();
							oneS[0].dependency = tmpDep;
							oneS[0].doc_id = s.doc_id;
							oneS[0].doc_title = s.doc_title;
							oneS[0].id = s.id;
							oneS[0].text = s.text;
							patternGenerator( posResult, oneS, candPathList );
						}
					}
				}
			} catch(NoSuchElementException e){
				// A failure stops the current sentence only. Paths already appended for earlier
				// pairs of that sentence stay in candPathList, and the next sentence is still
				// processed.
				System.out.println("L-box error : " + s.doc_id + ", " + s.id);
			} catch(Exception e){
				System.out.println(s.doc_id + " " + s.id);
				e.printStackTrace();
			}
		
		}
		return candPathList;
		
	}
	/**
	 * Returns true when at least one node has trimOpt 3, the value treePathExtractor gives the
	 * node where the subject and object paths meet.
	 */
	private boolean chkVerbExist( ArrayList<WordNode> wNodeList ){
		int wNodeListSize = wNodeList.size();
		boolean chk = false;
		for( int i = 0; i < wNodeListSize; i++ ){
			NodeData nData = wNodeList.get(i).getData();
			if( nData.trimOpt == 3 ){
				chk = true;
			}
		}
		return chk;
	}
	/**
	 * Returns the list index, not the id, of the last node with trimOpt 3, or -1 when there is
	 * none.
	 */
	private int findVerbNo( ArrayList<WordNode> wNodeList ){
		int verbNo = -1;
		for( int i = 0; i < wNodeList.size(); i++){
			if( wNodeList.get(i).getData().trimOpt == 3 ){
				verbNo = i;
			}
		}
		return verbNo;
	}
	
	
	/**
	 * Returns the id of the first node whose text equals Word exactly (case and spaces included),
	 * or -1 when none matches.
	 */
	private int getIdInList( ArrayList<WordNode> wNodeList, String Word ){
		int WordNo = -1;
		for( int i = 0; i < wNodeList.size(); i++ ){
			NodeData d = wNodeList.get(i).getData();
			if( d.text.equals(Word) ){
				WordNo = d.id;
				break;
			}
		}
		return WordNo;
	}
	/**
	 * Merges runs of adjacent dependency entries that belong to one named entity into a single
	 * entry, so that an entity spanning several words becomes one node. Each entry is compared
	 * with the last kept entry. Returns null on an empty array, because dependency[0] throws and
	 * the exception is caught. It also returns null when a merged entry cannot be found in its
	 * head's mod list.
	 */
	private static List<GsonObjectDependency> concatTextWithSameNeType(GsonObjectDependency[] dependency) throws Exception {
		List<GsonObjectDependency> depList = new ArrayList<>();
		try{
			depList.add(dependency[0]);
			for (int i = 1; i < dependency.length; i++) {
				GsonObjectDependency d = dependency[i];
				GsonObjectDependency prev = depList.get(depList.size()-1);
				
				/* 	
				 	* entity = ne_type score offset을 비교하여 
				 	entity word를 1개의 노드로 합친다.
				 */
				if( d.id != 0 && d.ne_type != null && d.score != 0.0  ){
					// Two entries count as one entity when their ne_type, score and NER start and
					// end offsets are all equal. Date (DT_) and TH_ types are never merged. An
					// entry with id 0, no ne_type, or a score of exactly 0.0 is never merged into
					// its predecessor.
					if( !d.ne_type.startsWith("DT_") && !d.ne_type.startsWith("TH_") &&
						( d.ne_type.equals(prev.ne_type) &&
						d.score == prev.score &&
						d.ner_offset_start == prev.ner_offset_start &&
						d.ner_offset_end == prev.ner_offset_end ) ){
						// Merges chain through the list. If entries 4, 5 and 6 share one entity, 5
						// absorbs 4, and then 6 absorbs the merged 5. The result is one entry with
						// text "t4 t5 t6", the morpheme lists of all three in order, and the
						// offset_start of entry 4.
						depList.remove(prev);
						// entity의 text, morph, offset정보를 합쳐주어야 함
						// text는 뒤에 붙여서 순서를 넣어준다.
						d.text = prev.text + " " + d.text;
						d.morph_no.addAll(0, prev.morph_no);
						d.morph_offset_start.addAll(0, prev.morph_offset_start);
						d.morph_offset_end.addAll(0, prev.morph_offset_end);
						d.morph_pos.addAll(0, prev.morph_pos);
						d.morph_text.addAll(0, prev.morph_text);
						d.morph_word_no.addAll(0, prev.morph_word_no);
						d.offset_start = prev.offset_start;
						
						// 현재 노드와 합쳐질 이전 노드(=prev)의 부모노드를 찾아서
						// 그 부모노드의 mod에서 prev를 remove한다.
						int prevIndex = dependency[prev.head].mod.indexOf(prev.id);
						if(prevIndex == -1){
							System.out.println("");
						}
						// A merged entry that is missing from its head's mod list means the tree
						// cannot be relinked consistently, so the whole sentence is rejected with
						// null.
						if( prevIndex == -1 ){
							return null;
						}
						dependency[prev.head].mod.remove(prevIndex);
						d.mod.addAll(0, prev.mod);
						
						// dependency list의 head는 리스트 위치를 따른다.
						// 합쳐지는 prev의 자식 노드들의 head를 현재 노드로 바꾸어준다.
						for( int child : prev.mod ){
							// Heads and ids are used as array positions, so each entry's id must
							// equal its index in the original array. The children of the absorbed
							// entry now point to d.
							dependency[child].head = d.id;	
						}
					}
				}
				depList.add(d);
			}
		} catch(Exception e){
			// Any runtime failure, such as an index out of range while relinking, is printed and
			// turned into a null result. Callers then skip the sentence.
			e.printStackTrace();
			return null;
		}
		return depList;
	}
	
	/**
	 * Same search as the WordNode overload, run over dependency entries. It also marks the chosen
	 * subject entry with nodeType 1 and the object entry with nodeType 2. The word and morp arrays
	 * are not read.
	 */
	private ChkProcess chkContainWordInSent( GsonObjectDependency[] denpendency,
											 GsonObjectWord[] word,
											 GsonObjectMorp[] morp,
											 String subjectWord,
											 String objectWord
											) {
		ChkProcess chkP = new ChkProcess(false, null, null, -1, -1);
		
		boolean subChk = false;
		boolean obChk = false;
		boolean chk = false;
		
		int subno = -1;
		int obno = -1;
		
		String sub = null;
		String ob = null;
		
		if( subjectWord.contains(objectWord) ){	
			for(GsonObjectDependency d : denpendency ){
    			if(d.text.startsWith(subjectWord.substring(0,1)) 
    					&& d.text.contains(subjectWord)){

    				ArrayList<Integer> morphNo = d.morph_no;
    				ArrayList<String> morphLabel = d.morph_pos;
    				ArrayList<String> morphText = d.morph_text;
    				
    				String tmpChkString = "";
    				for(int i=0; i < morphNo.size(); i++){
						if( morphLabel.get(i).startsWith("n") || 
							morphLabel.get(i).equals("xsn") ){
							tmpChkString = tmpChkString.trim() + morphText.get(i);	
						}
					}
    				if(tmpChkString.equals(subjectWord.replace(" ", ""))){
						subChk = true;
						subno = d.id;
						d.nodeType = 1;
						sub = d.text;
						break;
					}
    			}
    		}
			
			for(GsonObjectDependency d : denpendency ){
				if( d.id != subno){
					if(d.text.startsWith(objectWord.substring(0,1)) 
									&& d.text.contains(objectWord)){

						ArrayList<Integer> morphNo = d.morph_no;
						ArrayList<String> morphLabel = d.morph_pos;
						ArrayList<String> morphText = d.morph_text;
						
						String tmpChkString = "";
						for(int i=0; i < morphNo.size(); i++){
							if( morphLabel.get(i).startsWith("n") || 
								morphLabel.get(i).equals("xsn") ){
								tmpChkString = tmpChkString.trim() + morphText.get(i);	
							}
						}
						if(tmpChkString.equals(objectWord.replace(" ", ""))){
							obChk = true;
							obno = d.id;
							d.nodeType = 2;
							ob = d.text;
							break;
						}
					}
				}
			}
		}else if(objectWord.contains(subjectWord)){
				for(GsonObjectDependency d : denpendency ){
	    			if(d.text.startsWith(objectWord.substring(0,1)) 
	    					&& d.text.contains(objectWord)){

	    				ArrayList<Integer> morphNo = d.morph_no;
	    				ArrayList<String> morphLabel = d.morph_pos;
	    				ArrayList<String> morphText = d.morph_text;
	    				
	    				String tmpChkString = "";
	    				for(int i=0; i < morphNo.size(); i++){
							if( morphLabel.get(i).startsWith("n") || 
								morphLabel.get(i).equals("xsn") ){
								tmpChkString = tmpChkString.trim() + morphText.get(i);	
							}
						}
	    				if(tmpChkString.equals(objectWord.replace(" ", ""))){
	    					obChk = true;
	    					obno = d.id;
	    					d.nodeType = 2;
	    					ob = d.text;
	    					break;
	    				}
	    			}
	    		}
			for(GsonObjectDependency d : denpendency ){
				if( d.id != obno){
					if(d.text.startsWith(subjectWord.substring(0,1)) 
									&& d.text.contains(subjectWord)){

						ArrayList<Integer> morphNo = d.morph_no;
						ArrayList<String> morphLabel = d.morph_pos;
						ArrayList<String> morphText = d.morph_text;
						
						String tmpChkString = "";
						for(int i=0; i < morphNo.size(); i++){
							if( morphLabel.get(i).startsWith("n") || 
								morphLabel.get(i).equals("xsn") ){
								tmpChkString = tmpChkString.trim() + morphText.get(i);	
							}
						}
						if(tmpChkString.equals(subjectWord.replace(" ", ""))){
							subChk = true;
							subno = d.id;
							d.nodeType = 1;
							sub = d.text;
							break;
						}
					}
				}
			}
		} else{
			for(GsonObjectDependency d : denpendency ){
				if(d.text.startsWith(subjectWord.substring(0,1)) 
	    					&& d.text.contains(subjectWord)){

    				ArrayList<Integer> morphNo = d.morph_no;
    				ArrayList<String> morphLabel = d.morph_pos;
    				ArrayList<String> morphText = d.morph_text;
    				
    				String tmpChkString = "";
    				for(int i=0; i < morphNo.size(); i++){
						if( morphLabel.get(i).startsWith("n") || 
							morphLabel.get(i).equals("xsn") ){
							tmpChkString = tmpChkString.trim() + morphText.get(i);	
						}
					}
    				if(tmpChkString.equals(subjectWord.replace(" ", ""))){
						subChk = true;
						subno = d.id;
						d.nodeType = 1;
						sub = d.text;
						break;
					}
    			}
    		}
			for(GsonObjectDependency d : denpendency ){
				if( d.id != subno){
					if(d.text.startsWith(objectWord.substring(0,1)) 
									&& d.text.contains(objectWord)){

						ArrayList<Integer> morphNo = d.morph_no;
						ArrayList<String> morphLabel = d.morph_pos;
						ArrayList<String> morphText = d.morph_text;
						
						String tmpChkString = "";
						for(int i=0; i < morphNo.size(); i++){
							if( morphLabel.get(i).startsWith("n") || 
								morphLabel.get(i).equals("xsn") ){
								tmpChkString = tmpChkString.trim() + morphText.get(i);	
							}
						}
						if(tmpChkString.equals(objectWord.replace(" ", ""))){
							obChk = true;
							obno = d.id;
							d.nodeType = 2;
							ob = d.text;
							break;
						}
					}
				}
			}
		}
		
		// Unlike the WordNode overload, only the ids are copied into the result; subjWord and
		// objWord stay null.
		if(subChk && obChk){
			chkP.subobChk = true;
			chkP.subno = subno;
			chkP.obno = obno;
		}
		
		return chkP;
	}
	public ReturnParsingResult tempGsonParsingNoConstraints( PosResult posResult, GsonObject someObject ) throws IOException{
		
		return null;
	}
	
	// ================================ remaining functions =============================================
	private ArrayList<WordNode> treePathExtractor( ArrayList<WordNode> wNodeList ){
		// Extracts the subtree joining the subject and object nodes. It fills id paths for both
		// ends, takes the smallest shared id as the meeting node, and keeps only ids up to it. It
		// then copies those nodes and marks them through trimOpt, possibly adds VP_MOD dependents
		// of the meeting node, and prunes mod lists to the kept ids. Nodes are looked up with
		// wNodeList.get(id), so each id must equal its position in wNodeList.
		ArrayList<Integer> leftPath = new ArrayList<Integer>();
		ArrayList<Integer> rightPath = new ArrayList<Integer>();
		ArrayList<Integer> tempPath = new ArrayList<Integer>();
		
		// The ends default to id 0 when no node carries the type. If several nodes carry it, the
		// last one in the list wins.
		int subId = 0;
		int objId = 0;
		for( WordNode wn : wNodeList ){
			if( wn.getData().nodeType == 1 ){
				subId = wn.getData().id;
			}
			if( wn.getData().nodeType == 2){
				objId = wn.getData().id;
			}
		}
		
		int left = 0;
		int right = 1;
		
		/* 1.
		 * get the left & right path.
		 * fill a left and a right path.(leftPath and rightPath)
		 */
		Tree.getLeftRightPath(wNodeList, leftPath, 0, left, subId);
		Tree.getLeftRightPath(wNodeList, rightPath, 0, right, objId);
		
		// Sorting in ascending id order puts the smallest id first. Later steps treat
		// leftPath.get(0) and rightPath.get(0) as the two ends.
		Collections.sort(leftPath);
		Collections.sort(rightPath);
		
		/* 2. 
		 * intersect the left path and right path;
		 * the smallest common id is the mid node.
		 */
		tempPath.addAll(leftPath);
		// Example: leftPath [2, 5, 8, 10] and rightPath [6, 8, 10] intersect in [8, 10], so midId
		// is 8.
		tempPath.retainAll(rightPath);
		// With no shared id the two ends are not connected in this tree, and null tells the caller
		// to skip the sentence.
		if( tempPath.size() == 0 ){
			return null;
		}
		int midId = Collections.min(tempPath);
		
		/* 3. 
		 * count the VP_MOD nodes up to the mid node on each path,
		 * and drop the path nodes after the mid node.
		 */
		int cntLeftPathVPMOD = 0;
		// Only ids at or below midId count, that is, the part of each path up to and including the
		// meeting node.
		for( int i = 0; i < leftPath.size(); i++){
			if( leftPath.get(i) <= midId ){
				if( wNodeList.get(leftPath.get(i)).getData().label.equals("VP_MOD") ){
					cntLeftPathVPMOD++;
				}
			}
		}
		int cntRightPathVPMOD = 0;
		for( int i = 0; i < rightPath.size(); i++){
			if( rightPath.get(i) <= midId ){
				if( wNodeList.get(rightPath.get(i)).getData().label.equals("VP_MOD") ){
					cntRightPathVPMOD++;
				}
			}
		}
		// Returns an empty list rather than null. The caller still stores it, and the later size
		// checks drop it.
		if( cntLeftPathVPMOD >= 2 || cntRightPathVPMOD >= 2 ){
			return new ArrayList<>();
		}
		
		// k is stepped back after each removal so the element shifted into slot k is also checked.
		// Continuing the example, leftPath becomes [2, 5, 8] and rightPath becomes [6, 8].
		for( int k = 0; k < leftPath.size(); k++ ){
			if( leftPath.get(k) > midId ){
				leftPath.remove(k);
				k--;
			}
		}
		for( int k = 0; k < rightPath.size(); k++ ){
			if( rightPath.get(k) > midId ){
				rightPath.remove(k);
				k--;
			}
		}
		tempPath.clear();
		tempPath.addAll(leftPath);
		tempPath.addAll(rightPath);
		
		/* 4.
		 * make the subtree list from the sentence tree,
		 * using the ids in "tempPath".
		 */
		// remove duplicates from a tempPath(arrayList)
		HashSet<Integer> tmpResultPath = new HashSet<Integer>();
		ArrayList<Integer> resultPath = new ArrayList<Integer>();
		// midId is in both paths, so the union would hold it twice. The HashSet removes the
		// duplicate, and the following sort restores id order, giving [2, 5, 6, 8] in the example.
		tmpResultPath.addAll(tempPath);
		resultPath.addAll(tmpResultPath);
		// reordering
		Collections.sort(resultPath);
		
		/* 5.
		 * copies of the path nodes from wNodeList are added to tmpWNodeList.
		 */	
		ArrayList<WordNode> tmpWNodeList = new ArrayList<WordNode>();
		for( int idx = 0; idx < resultPath.size(); idx++ ){
			// Working on NodeData copies means that the marks and mod pruning below do not change
			// the sentence tree's nodes.
			tmpWNodeList.add(new WordNode(new NodeData(wNodeList.get(resultPath.get(idx)).getData())));
		}
		
		/* 6.
		 * mark the nodes with "trimOpt" (and "nodeType" for the two ends).
		 * 1 : left end (subject)
		 * 2 : right end (object)
		 * 3 : mid node
		 * 4 : other nodes on the path
		 */
		int tmpWNodeListSize = tmpWNodeList.size();
		
		HashMap<Integer, WordNode> includedNodes = new HashMap<Integer, WordNode>();
		
		// In the example, node 2 gets trimOpt 1 and nodeType 1, node 6 gets trimOpt 2 and nodeType
		// 2, node 5 gets trimOpt 4, and node 8 gets trimOpt 3. Because the mid check comes last,
		// an end that is itself the meeting node keeps its nodeType but ends with trimOpt 3.
		for( int idx = 0; idx < tmpWNodeListSize; idx++ ){
			int nodeId = tmpWNodeList.get(idx).getData().id;
			if( nodeId == leftPath.get(0) ){
				tmpWNodeList.get(idx).getData().trimOpt = 1;
				tmpWNodeList.get(idx).getData().nodeType = 1;
			} else if( nodeId == rightPath.get(0) ){
				tmpWNodeList.get(idx).getData().trimOpt = 2;
				tmpWNodeList.get(idx).getData().nodeType = 2;
			} else{
				tmpWNodeList.get(idx).getData().trimOpt = 4;
			}
			if(nodeId == midId ){
				tmpWNodeList.get(idx).getData().trimOpt = 3;
			}

			// 경로에 포함된 노드를 id로 기록
			includedNodes.put(nodeId, tmpWNodeList.get(idx));
		}
		// Maps ids to the copied nodes, so the direct-connection test can check the marks on path
		// nodes rather than on the originals.
		HashMap<Integer, WordNode> wordMap = new HashMap<Integer, WordNode>();
		for( WordNode node : tmpWNodeList ){
			wordMap.put(node.getData().id, node);
		}
		// when the mid node directly governs the subject or object node,
		// its VP_MOD children are added to the path
		boolean directConnect = false;
		// Nodes appended inside this loop carry trimOpt 4, so the scan passes over them even
		// though the list grows while it runs.
		for( int idx = 0; idx < tmpWNodeList.size(); idx++ ){
			NodeData nd = tmpWNodeList.get(idx).getData();
			if( nd.trimOpt == 3 ){
				for( int modId : nd.mod ){
					if( wordMap.containsKey(modId)){
						WordNode node = wordMap.get(modId);
						if( node.getData().trimOpt == 1 || node.getData().trimOpt == 2){
							directConnect = true;
							break;
						}
					}	
				}
				// If the meeting node governs neither end directly, the scan stops and no VP_MOD
				// nodes are added.
				if( !directConnect ){
					break;
				}
				
				for( int modId : nd.mod ){
					// The trimOpt 4 mark is set on the sentence-tree node before it is copied, so
					// the copy carries the mark. Its id goes to resultPath so that the mod pruning
					// below keeps links to it.
					if( !includedNodes.containsKey(wNodeList.get(modId).getData().id) && wNodeList.get(modId).getData().label.equals("VP_MOD") ){
						wNodeList.get(modId).getData().trimOpt = 4;
						resultPath.add(wNodeList.get(modId).getData().id);
						tmpWNodeList.add(new WordNode(new NodeData(wNodeList.get(modId).getData())));
					}
				}
			}
		}
		
		// remove mod ids that are not on the result path
		for( int idx = 0; idx < tmpWNodeList.size(); idx++ ){
			// Each mod list keeps only ids present in resultPath. For example, mod [3, 7, 9] with
			// 3 and 9 on the path becomes [3, 9]. modIdx is stepped back after a removal so the
			// next id is not skipped.
			ArrayList<Integer> wMod = tmpWNodeList.get(idx).getData().mod;
			for( int modIdx = 0; modIdx < wMod.size(); modIdx++){
				ArrayList<Integer> tmpWMod = new ArrayList<Integer>();
				tmpWMod.addAll(wMod);
				tmpWMod.removeAll(resultPath);
				if( tmpWMod.contains(wMod.get(modIdx))){
					wMod.remove(modIdx);
					modIdx--;
				}
			}
		}
		
		/* 7. 
		 * Arrange the sentence structure(wn id based on 1,2,3,4 )
		 * connect the list nodes
		 */
		Tree.organizSeqOfList(tmpWNodeList);
		// Linking happens only after the mod lists are pruned, so the subtree's child links can
		// only reach nodes that are on the path.
		Tree.connectNodesInList(tmpWNodeList);
		
		return tmpWNodeList;
	}
	/**
	 * Adds to entityIdList the array index of every entry whose label starts with NP, or which has
	 * a morpheme tagged exactly "nc". The break keeps an entry from being added twice. For
	 * example, NP_SBJ is added, VP with tags [nc, xsv, ef] is added, and VP with [pv, ef] is not.
	 * Returns the same list it filled.
	 */
	private ArrayList<Integer> entityGenerator(GsonObjectDependency[] dependency, ArrayList<Integer> entityIdList){
		for(int idx = 0; idx < dependency.length; idx++){
			GsonObjectDependency d = dependency[idx];
			if(!d.label.startsWith("NP")){
				ArrayList<String> posList = d.morph_pos;
				for(int i=0; i<posList.size(); i++){
					if("nc".equals(posList.get(i))){
						entityIdList.add(idx);
						break;
					}
				}
			}else{
				entityIdList.add(idx);
			}
		}
		
		return entityIdList;
	}
	
	
	
	/**
	 * Applies tempGsonParsing's shape rule to a single path: true only for at most one VP, ROOT or
	 * VNP* node and a height of at most 3 below the last node.
	 */
	public boolean chkPattern(ArrayList<WordNode> wnList){
		boolean chkPattern = false;
		int cntVp = 0;
		for(WordNode wn : wnList){
			if( wn.getData().label.equals("VP") || wn.getData().label.equals("ROOT") || wn.getData().label.startsWith("VNP")){
				cntVp++;
			}
		}
		ArrayList<Integer> depthList = new ArrayList<>();
		// The last node serves as the root for the depth count, so wnList must not be empty; an
		// empty list makes get(-1) throw.
		getDeepestDepth(wnList.get(wnList.size()-1), 0, depthList);
		if( cntVp < 3 && Collections.max(depthList) < 4 ){
			if( cntVp < 2 ){
				chkPattern = true;
			}
		}
		return chkPattern;
	}

}
