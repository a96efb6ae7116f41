/*
 * Builds and edits word dependency trees for one sentence. makeNode turns parsed dependency
 * records into WordNode objects and renumbers them so each id equals its list index.
 * connectNodesInList links each node to the nodes named in its mod list, and findCenterWord marks
 * the subject, the object, their shared ancestor and the nodes between them with trimOpt codes.
 * trimmingTreeForPattern then drops unmarked nodes and prunes unmarked children, and the printing
 * methods pick a root and render the tree as indented, tab-separated lines. The steps need that
 * order, because linking reads mod values as list indices and the ancestor walk follows parent
 * links that only linking sets.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import common.GlobalParameter;

import edu.calmetor.wiseKB.datatype.GsonObjectDependency;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class Tree
{
	/**
	 * Links the nodes in both directions; calling it twice for the same pair appends the child a
	 * second time.
	 */
	public static void addNode(WordNode parent, WordNode child) {
		
		child.setParent(parent);
		parent.setChilds(child);
		
	}
	
	/**
	 * Clears this node's child list, data and parent link, but leaves it in its parent's child
	 * list, so the parent still reaches a node whose data is null.
	 */
	public static void deleteNode(WordNode wordNode) {
		wordNode.setChilds(null);
		wordNode.setData(null);
		wordNode.setParent(null);
	}
	
	/**
	 * Prints the subtree in pre-order, one line per node indented by depth spaces, showing id,
	 * text and mod list; every node reached needs non-null data.
	 */
	public static void printTree(WordNode wNode, int depth) {

		
		for(int i=0;i<depth;i++) System.out.print(" ");
		
		System.out.println(wNode.getData().id+" "+wNode.getData().text+" "+wNode.getData().mod);

		for(int i=0;i<wNode.getChilds().size();i++) {
			printTree(wNode.getChilds().get(i), depth+1);
		}

	}
	
    //재귀적으로 순열생성
	public static void generatePermutations(int[] arr, int size, int[] branch, int level, boolean[] visited, ArrayList<WordNode> wNodeList) {
		
        // Prints every arrangement of the first size entries of arr, built in branch. level is
        // raised before each write, so a call with level -1 fills branch[0] to branch[size-1], and
        // a branch is printed once level reaches size-1. For arr {1,2,3}, size 3 and level -1,
        // this prints six arrays. visited and level are restored after each recursive call so
        // sibling choices start from the same state.
        if (level >= size-1) {

        	
            System.out.println(Arrays.toString(branch));
            return;
        }

        for (int i = 0; i < size; i++) {
            if(!visited[i]) {
                level++;
                branch[level] = arr[i];
                visited[i] = true;

                generatePermutations(arr, size, branch, level, visited, wNodeList);

                visited[i] = false;
                level--;
                
            }
        }
	}
	
	/**
	 * Returns the smallest id among the common ancestors of subject and object that is at least
	 * the larger of the two, or -1 if none qualifies. Both arguments are used as list indices and
	 * also compared with ids, so ids must equal indices as organizSeqOfList leaves them, and
	 * parent links must already be set.
	 */
	public static int findCenterWord(ArrayList<WordNode> wNodeList, int subjWordNo, int obWordNo)
	{
	
		
		/*
		 * 주어와 목적어의 공통 상위 노드(센터워드) 찾기
		 * 
		 * */
		ArrayList<Integer> retainLists = new ArrayList<Integer>();
		int centerWordNo = -1;
		
		ArrayList<Integer> subVerbNo = new ArrayList<Integer>();
		ArrayList<Integer> obVerbNo = new ArrayList<Integer>();
		
		HashSet<Integer> nodeLists = new HashSet<Integer>();
		
		NodeData nData;
		
		
		// Each list holds the start node's id followed by every ancestor's id up to the root.
		subVerbNo = findVerbList(wNodeList.get(subjWordNo), subVerbNo);
		
		obVerbNo = findVerbList(wNodeList.get(obWordNo), obVerbNo);
		
		retainLists.addAll(subVerbNo);
		
		retainLists.retainAll(obVerbNo);
	
		// Sorting ascending makes the loop below take the smallest qualifying id. Example: subject
		// 2 with path {2,4,8,10} and object 5 with path {5,6,8,10} leave [8,10]; the larger
		// argument is 5, so 8 becomes the center.
		Collections.sort(retainLists);

		
		
		
		for(int i=0;i<retainLists.size();i++)
		{
			nData = wNodeList.get(retainLists.get(i)).getData();
						
			if(subjWordNo > obWordNo) {
				if(subjWordNo <= nData.id) {
					centerWordNo = retainLists.get(i);
					break;				
				}		
			}else {
				if(obWordNo <= nData.id) {
					centerWordNo = retainLists.get(i);
					break;				
				}					
			}

		}
		
		
	
		/*
		 * 공통 서브노드 찾아서 trimOpt=4 넣기 
		 * */
		//리스트 합치기
		int nodeId;
		// This is the union of both paths; in the example it holds 2,4,5,6,8,10, of which 4 and 6
		// get trimOpt 4, and 10 stays unmarked because it lies above the center.
		nodeLists.addAll(subVerbNo);
		nodeLists.addAll(obVerbNo);
		
		//공통 서브 노드 찾기
		int wNodeListSize = wNodeList.size();
        for(int i=0;i<wNodeListSize;i++){
        	nodeId = wNodeList.get(i).getData().id;
	            
		 	// The else-if order sets precedence, so a node that is both center and subject gets 3.
		 	// With centerWordNo -1 no node gets 4, and nodes that match no branch keep their
		 	// previous trimOpt.
		 	if(nodeId==centerWordNo) {
	            wNodeList.get(i).getData().trimOpt = 3;									// 센터워드이면 tirmOpt = 3
			}else if(nodeId==subjWordNo){
	            wNodeList.get(i).getData().trimOpt = 1;									// 주어가 있으면 trimOpt = 1
			}else if(nodeId==obWordNo){
	            wNodeList.get(i).getData().trimOpt = 2;									// 목적어가 있으면 trimOpt = 2
			}else if(nodeLists.contains(nodeId) && nodeId < centerWordNo){
		        wNodeList.get(i).getData().trimOpt = 4;									//공통 서브 노드 trimOpt = 4
			}
        }

        
        
		return centerWordNo;
	}
		
	/**
	 * Appends the node's id and then recurses through parent links, so the list ends with the
	 * root's id; the same list is filled and returned.
	 */
	private static ArrayList<Integer> findVerbList(WordNode wordNode, ArrayList<Integer> VerbNoList) {
		VerbNoList.add(wordNode.getData().id);
			
		if(wordNode.getParent() == null)
			return VerbNoList;
		
		findVerbList(wordNode.getParent(), VerbNoList);
			
		return VerbNoList;
	}
	
	/*
	 * trimOpt 가 1~4 가 아닌 노드는 리스트에서 제거하고, 남은 노드에서는 그런 자식 노드를 잘라냄
	 * */
	public static ArrayList<WordNode> trimmingTreeForPattern(ArrayList<WordNode> wNodeList, int subjWordNo, int obWordNo, int verbNo){
		
		// Keeps nodes with trimOpt 1 to 4 and removes every other node from the list. From each
		// kept node it cuts children whose trimOpt is not 1, 2 or 4, so a child marked 3 is cut as
		// well. The list is changed in place and returned.
		int wNodeListSize = wNodeList.size();
		WordNode iWn;
				
		// The loop bound is re-read on each pass because the default case shrinks the list.
		for(int i=0;i<wNodeList.size();i++){
			iWn = wNodeList.get(i);
			
			switch(iWn.getData().trimOpt) {
			case 1 :	//주어 	
			       	for(int j=0;j<iWn.getChilds().size();j++){
	                	if(iWn.getChilds().get(j).getData().trimOpt != 1 
	                		&& iWn.getChilds().get(j).getData().trimOpt != 2	
	                		&& iWn.getChilds().get(j).getData().trimOpt != 4)						//공통 서브 노드 고려
	                	{
	                		// mod.remove(j) takes an int index and drops the matching mod entry,
	                		// which keeps childs and mod aligned as connectNodesInList built them;
	                		// j-- rechecks the child shifted into slot j.
	                		iWn.removeChild(j);
	                		iWn.getData().mod.remove(j);
	                		j--;
	                	}
	                }
				break;
				
			case 2 :	//목적어
					for(int j=0;j<iWn.getChilds().size();j++){
			        	if(iWn.getChilds().get(j).getData().trimOpt != 1 
			        		&& iWn.getChilds().get(j).getData().trimOpt != 2
			        		&& iWn.getChilds().get(j).getData().trimOpt != 4)						//공통 서브 노드 고려
			        	{
			        		iWn.removeChild(j);
			        		iWn.getData().mod.remove(j);
			        		j--;
			        	}        	
			        }
				break;
				
			case 3 :	//서술부
				
					// Detaching the center's parent makes it the top of the pruned tree, so walks
					// up through parent links stop here.
					iWn.setParent(null);	//서술부노드는 올라가지 않도록 
		        	
		        	for(int j=0;j<iWn.getChilds().size();j++){

		        		// Children with null data are skipped and stay attached.
		        		if(iWn.getChilds().get(j).getData() != null) {
			        		if(iWn.getChilds().get(j).getData().trimOpt != 1 
			                		&& iWn.getChilds().get(j).getData().trimOpt != 2	
			                		&& iWn.getChilds().get(j).getData().trimOpt != 4)						//공통 서브 노드 고려
			        		{
			                	iWn.getChilds().remove(j);
			                	iWn.getData().mod.remove(j);
			                	j--;
			                }
		        		}
	                }
				
				break;
				
			case 4 :	//공통 서브 노드
					for(int j=0;j<iWn.getChilds().size();j++){
			        	if(iWn.getChilds().get(j).getData().trimOpt != 1 
			        		&& iWn.getChilds().get(j).getData().trimOpt != 2
			        		&& iWn.getChilds().get(j).getData().trimOpt != 4)						//공통 서브 노드 고려
			        	{
			        		iWn.removeChild(j);
			        		iWn.getData().mod.remove(j);
			        		j--;
			        	}        	
			        }
				break;
				
			default :
				iWn = null;
				// Removing at i shifts the next node into slot i, so i-- keeps that node from
				// being skipped.
				wNodeList.remove(i);
				i--;
				break;
			}
		}
		return wNodeList;
	}
	
	/**
	 * Records this node's id and descends only while that id is above subOrObId. With several
	 * children it moves to the child at index direction, otherwise to the only child, and it stops
	 * at a leaf or once the id is no longer greater. depth is only passed along.
	 */
	public static void getLeftRightPath(WordNode wNode, ArrayList<Integer> Path, int depth, int direction, Integer subOrObId)
	{
		Path.add(wNode.getData().id);
		
		if(wNode.getChilds().size() > 1 && subOrObId.intValue() < wNode.getData().id) {
			getLeftRightPath(wNode.getChilds().get(direction), Path, depth+1, direction, subOrObId);
		} else if(wNode.getChilds().size() == 1 && subOrObId.intValue() < wNode.getData().id) {
			getLeftRightPath(wNode.getChilds().get(0), Path, depth+1, direction, subOrObId);
		}
		
		
	}	
	
	/**
	 * Climbs from subOrObId through its heads in one ordered scan of the list. Whenever a node's
	 * mod contains the current id, that id is recorded and the node's id becomes current, and the
	 * last current id is added at the end. For example, 2 under 4 under 7 gives [2,4,7]. A head
	 * placed before its dependent in the list is not found.
	 */
	public static void getLeftRightPath(ArrayList<WordNode> wNodeList, ArrayList<Integer> Path, int depth, int direction, Integer subOrObId)
	{
		for(int i=0;i<wNodeList.size();i++)
		{
			NodeData nData = wNodeList.get(i).getData();
			
			if(nData.mod.contains(subOrObId))
			{
				Path.add(subOrObId);
				subOrObId = nData.id;
			}
		}
		
		Path.add(subOrObId);		
		
	}	
	
	//direction 쪽 자식 노드를 따라 내려가면서 경로 기록
	public static void getLeftRightPath(WordNode wNode, ArrayList<Integer> Path, int depth, int direction)
	{

		// Branching is decided by the size of the mod list while the child is read from childs, so
		// both lists must be aligned. Recursion ends at a node with an empty mod list, whose id is
		// still recorded.
		NodeData nData = wNode.getData();
		
		if(nData.mod.size() > 1) {
			Path.add(nData.id);
			getLeftRightPath(wNode.getChilds().get(direction), Path, depth+1, direction);
		} else if(nData.mod.size() == 1) {
			Path.add(nData.id);
			getLeftRightPath(wNode.getChilds().get(0), Path, depth+1, direction);
		} else {
			Path.add(nData.id);
		}
		
	}	
	
	/**
	 * Each dependency record becomes one node appended to wNodeList in array order. The nodes are
	 * not linked, so connectNodesInList has to be called afterwards.
	 */
	public static void makeNode(GsonObjectDependency[] dependency, int doc_id, int sent_no, int seedId, ArrayList<WordNode> wNodeList)
	{
		GsonObjectDependency d;
				
		//1. 문장으로 부터 노드 생성
		for(int i=0;i<dependency.length;i++)
		{
			d = dependency[i];
			
			NodeData nData = new NodeData();
			
			nData.doc_id = doc_id;
			nData.sent_no = sent_no;
			nData.seedId = seedId;
			nData.ne_type = d.ne_type;
			nData.score = d.score;
			nData.ner_offset_start = d.ner_offset_start;
			nData.ner_offset_end = d.ner_offset_end;
			
			nData.id = d.id;
			nData.offset_start = d.offset_start;
			nData.offset_end = d.offset_end;
			nData.text = d.text;
			// The mod list is assigned, not copied, so the renumbering below also rewrites the
			// dependency record's mod list.
			nData.mod = d.mod;				
			nData.label = d.label;
			nData.morph_no = d.morph_no;
			nData.head = d.head;
			
			nData.morph_offset_start = d.morph_offset_start;
			nData.morph_offset_end = d.morph_offset_end;
			nData.morph_text = d.morph_text;
			nData.morph_pos = d.morph_pos;
			nData.morph_word_no = d.morph_word_no;
			
			nData.nodeType = d.nodeType;
			
			
			wNodeList.add(new WordNode(nData));
			

		} // 1번 end

		String prevNeType = null;
		double prevScore = 0.00d;
		String prevLabel = "";
		String prevWord = null;
		
		//List의 시퀀스 번호 조절
		ArrayList<WordNode> tmpWordNodeList = new ArrayList<WordNode>();
		
		tmpWordNodeList.addAll(wNodeList);
		
		// Renumbers ids to list positions and rewrites the mod entries to match.
		organizSeqOfList(wNodeList);		
		
	}
	
	//동일한 NE인 단어들을 하나로 합침
	private static void concatTextWithSameNeType(ArrayList<WordNode> wNodeList) {
		
		//동일한 NE 타입끼리 하나로 합침
		WordNode iWordNode;
		NodeData iData;
		
		String prevNeType = null;
		double prevScore = 0.00d;
		String prevWord = null;
		
		// Consecutive nodes with equal non-null ne_type and equal nonzero score are merged by
		// prefixing the previous node's text, which already carries any earlier merge. Texts A, B,
		// C in one run become A, A B and A B C.
		for(int i=0;i<wNodeList.size();i++)
		{
			iWordNode = wNodeList.get(i);
			iData = iWordNode.getData();

			if(iData.ne_type!=null && iData.score!=0.00d
					&& iData.ne_type.equals(prevNeType)
					&& iData.score==prevScore)
			{
				iData.text = prevWord+" "+iData.text;
			}
			
			prevNeType = iData.ne_type;
			prevScore = iData.score;
			prevWord = iData.text; 

		}	
	}
	
	/**
	 * Visits nodes from last to first and, for each entry of a node's mod list, appends the node
	 * at that list index as a child, so children follow mod order. mod values must be valid
	 * indices, and the copy into mods leaves the original list untouched.
	 */
	public static void connectNodesInList(ArrayList<WordNode> wNodeList)
	{	
		//입력된 wNodeList를 트리에 연결
		int wNodeListSize = wNodeList.size()-1;
		int modSize;
		
		for(int i=wNodeListSize;i>=0;i--)
		{
			ArrayList<Integer> mods = new ArrayList<Integer>();
			
			mods.addAll(wNodeList.get(i).getData().mod);
			
			modSize = mods.size();
			
			for(int j=0;j<modSize;j++)
			{

				addNode(wNodeList.get(i),wNodeList.get(mods.get(j)));
				
			}
			mods.clear();
		}
	
	}
	
	
	
	/**
	 * Sets each node's id to its list index, replaces the old id with the new one in every mod
	 * list, and records the index of the node holding that entry as head. Example: a node at index
	 * 1 with id 7, listed in the mod of the node at index 2, ends with id 1 and head 2, and that
	 * mod entry becomes 1.
	 */
	public static void organizSeqOfList(ArrayList<WordNode> wNodeList)
	{
		for(int i=0;i<wNodeList.size();i++)
		{
			NodeData wData = wNodeList.get(i).getData();
			
			int wId = wData.id;

			wData.id = i;
			
			for(int j=0;j<wNodeList.size();j++)
			{
				ArrayList<Integer> wMod = wNodeList.get(j).getData().mod;
				
				for(int k=0;k<wMod.size();k++)
				{
					if(wMod.get(k)==wId)
					{
						wMod.set(k, i);
						wData.head = j;
					}
				}
				
			}
			
		}		
	}
	
	/**
	 * Chooses as root the last node with trimOpt 3, replaced by a later subject node (trimOpt 1)
	 * whose id is the last index. If neither exists, the index stays -1 and get throws.
	 */
	public static void printTree(ArrayList<WordNode> tmpWNodeList, int depth)
	{
		NodeData tmpWNodeData;
		int tmpWNodeVerbNo = -1;
		int sizeOftmpWNodeList = tmpWNodeList.size();
	
        for(int i=0;i<sizeOftmpWNodeList;i++){
        	
        	tmpWNodeData = tmpWNodeList.get(i).getData();

        	if(tmpWNodeData.trimOpt==3) {
        		tmpWNodeVerbNo = i;
        	}
        	
        	if(tmpWNodeData.trimOpt==1 && tmpWNodeData.id==sizeOftmpWNodeList-1) {	//부사절 있는 tree
        		tmpWNodeVerbNo = i;
        	}
        	
        }
        printTree(tmpWNodeList.get(tmpWNodeVerbNo), 0);

	}
	
	/**
	 * Renders the subtree under the last node in the list with printNodes, joins the lines and
	 * adds one trailing space. Any exception is printed, and the result is then the empty string,
	 * because text is only collected after rendering finishes.
	 */
	public static String printNodeList(ArrayList<WordNode> tmpWNodeList, int depth)
	{
		NodeData tmpWNodeData;
		int tmpWNodeVerbNo = -1;
		int sizeOftmpWNodeList = tmpWNodeList.size();
		String nodeTexts = "";
		
		try {
			ArrayList<String> nodeTextList = new ArrayList<String>();

	        for(int i=0;i<tmpWNodeList.size();i++){//tree 생성

	        	tmpWNodeData = tmpWNodeList.get(i).getData();

	        	if(tmpWNodeData.trimOpt==3) {//서술어
	        		
	        		tmpWNodeVerbNo = i;

	        	}
	        	
	        	if(tmpWNodeData.trimOpt==1 && tmpWNodeData.id==sizeOftmpWNodeList-1) {//부사절 있는 tree(주어 노드면서 마지막이면 처리 xxx)
	        		
	        		tmpWNodeVerbNo = i;
	        		
	        	}
	        	
	        }

			printNodes(tmpWNodeList.get(tmpWNodeList.size()-1), 0, nodeTextList);//tree 출력 및 리스트 생성

			for(int i=0;i< nodeTextList.size();i++)
			{
				nodeTexts += nodeTextList.get(i);
			}

			nodeTexts += " ";
			
			nodeTextList.clear();

		}catch (Exception e) {

			e.printStackTrace();

		}
        
		return nodeTexts;

	}
	
	/**
	 * Prints a pattern header and renders from the root chosen as in printTree(ArrayList, int),
	 * with each line prefixed for display. It returns the joined lines plus a space; with no
	 * qualifying root the exception is caught and the empty string is returned.
	 */
	public static String printDemoNodeList(ArrayList<WordNode> tmpWNodeList, int depth)
	{
		NodeData tmpWNodeData;
		int tmpWNodeVerbNo = -1;
		int sizeOftmpWNodeList = tmpWNodeList.size();
		String nodeTexts = "";
		
		try {
			ArrayList<String> nodeTextList = new ArrayList<String>();

	        for(int i=0;i<tmpWNodeList.size();i++){//tree 생성

	        	tmpWNodeData = tmpWNodeList.get(i).getData();

	        	if(tmpWNodeData.trimOpt==3) {//서술어
	        		
	        		tmpWNodeVerbNo = i;

	        	}
	        	
	        	if(tmpWNodeData.trimOpt==1 && tmpWNodeData.id==sizeOftmpWNodeList-1) {//부사절 있는 tree(주어 노드면서 마지막이면 처리 xxx)
	        		
	        		tmpWNodeVerbNo = i;
	        		
	        	}
	        	
	        }
	        
			System.out.println(GlobalParameter.inputPatternTab+"<패턴> ");

			printNodesForDemo(tmpWNodeList.get(tmpWNodeVerbNo), 0, nodeTextList);//tree 출력 및 리스트 생성
		
			for (int i = 0; i < nodeTextList.size(); i++) {

				nodeTexts += nodeTextList.get(i);

			}

			nodeTexts += " ";

			nodeTextList.clear();

		}catch (Exception e) {

			e.printStackTrace();

		}
        
		return nodeTexts;
	}
	
	/**
	 * Uses the same root choice as printDemoNodeList but renders with printNodes, without the
	 * header or line prefixes.
	 */
	public static String printDemoNodeListForKnowledge(ArrayList<WordNode> tmpWNodeList, int depth)
	{
		NodeData tmpWNodeData;
		int tmpWNodeVerbNo = -1;
		int sizeOftmpWNodeList = tmpWNodeList.size();
		String nodeTexts = "";
		
		try {
			ArrayList<String> nodeTextList = new ArrayList<String>();

	        for(int i=0;i<tmpWNodeList.size();i++){//tree 생성

	        	tmpWNodeData = tmpWNodeList.get(i).getData();

	        	if(tmpWNodeData.trimOpt==3) {//서술어
	        		
	        		tmpWNodeVerbNo = i;

	        	}
	        	
	        	if(tmpWNodeData.trimOpt==1 && tmpWNodeData.id==sizeOftmpWNodeList-1) {//부사절 있는 tree(주어 노드면서 마지막이면 처리 xxx)
	        		
	        		tmpWNodeVerbNo = i;
	        		
	        	}
	        	
	        }
	        
	        printNodes(tmpWNodeList.get(tmpWNodeVerbNo), 0, nodeTextList);//tree 출력 및 리스트 생성

			for (int i = 0; i < nodeTextList.size(); i++) {

				nodeTexts += nodeTextList.get(i);

			}

			nodeTexts += " ";

			nodeTextList.clear();

		}catch (Exception e) {

			e.printStackTrace();

		}
        
		return nodeTexts;
	}
	
	/**
	 * Adds one line per node in pre-order to nodeTextList: depth spaces of indentation, then id,
	 * label, text, mod, ne_type, depth and nodeType separated by tabs. The text field of VP and
	 * ROOT nodes is overwritten here, and the change persists in the node data.
	 */
	public static void printNodes(WordNode wNode, int depth, ArrayList<String> nodeTextList) {
		
		String text="";
		for (int i = 0; i < depth; i++)	text = text + " ";
		
		if (wNode.getData().label.startsWith("VP") || wNode.getData().label.equals("ROOT"))
		{

			// VP, ROOT 노드는 어미(e), 기호(s), 조사(j) 앞까지의 형태소만 텍스트로 사용
			
			String tmpText = "";
			
			// Tags vv, ep, ef on morphemes A, B, C give the text A.
			for (int i = 0; i < wNode.getData().morph_text.size(); i++)
			{
				if (!wNode.getData().morph_pos.get(i).startsWith("e")
						&& !wNode.getData().morph_pos.get(i).startsWith("s") 
						&& !wNode.getData().morph_pos.get(i).startsWith("j")
						)

					tmpText = tmpText + wNode.getData().morph_text.get(i);

				else break;
			}

			wNode.getData().text = tmpText;
			
		}
		
		if (wNode.getData().nodeType == 1 || wNode.getData().nodeType == 2)
		{

			// 주어/목적어 노드는 뒤쪽의 명사가 아닌 형태소(조사 등)만 남기고 노드 타입에 맞게 "SBJ_", "OBJ_" 붙이기 
			
			String tempStr = "";
			
			// Scans from the end, collecting morphemes until one whose tag starts with n, xsn or
			// s. Tags nng, jks on A, B give SBJ_B for nodeType 1 and OBJ_B for nodeType 2.
			for (int i=wNode.getData().morph_pos.size()-1;i>=0;i--)
			{
				if (!wNode.getData().morph_pos.get(i).startsWith("n")
						&& !wNode.getData().morph_pos.get(i).startsWith("xsn") 
						&& !wNode.getData().morph_pos.get(i).startsWith("s"))
					
					tempStr = wNode.getData().morph_text.get(i) + tempStr;
					
				else break;
			}
			
			tempStr = (wNode.getData().nodeType == 1 ? "SBJ_" : "OBJ_") + tempStr;
			
			text = text + wNode.getData().id+"\t"
					+wNode.getData().label+"\t"
					+tempStr+"\t"
					+wNode.getData().mod+"\t"
					+wNode.getData().ne_type+"\t"
					+depth+"\t"
					+wNode.getData().nodeType;
		}
		else
		{
			text = text + wNode.getData().id+"\t"
											+wNode.getData().label+"\t"
											+wNode.getData().text+"\t"
											+wNode.getData().mod+"\t"
											+wNode.getData().ne_type+"\t"
											+depth+"\t"
											+wNode.getData().nodeType;
		}
		
		text = text + "\n";
		
		nodeTextList.add(text);
		
		for (int i = 0; i < wNode.getChilds().size(); i++)
		{
			printNodes(wNode.getChilds().get(i), depth + 1, nodeTextList);
		}

	}
	
	/**
	 * Renders the same way as printNodes, including the overwrite of VP and ROOT text, but each
	 * line is prefixed with the input-pattern tab and a colon before the indentation.
	 */
	public static void printNodesForDemo(WordNode wNode, int depth, ArrayList<String> nodeTextList) {
		
		String text="";
		for (int i = 0; i < depth; i++)	text = text + " ";
		
		if (wNode.getData().label.startsWith("VP") || wNode.getData().label.equals("ROOT"))
		{

			// VP, ROOT 노드는 어미(e), 기호(s), 조사(j) 앞까지의 형태소만 텍스트로 사용
			
			String tmpText = "";
			
			for (int i = 0; i < wNode.getData().morph_text.size(); i++)
			{
				if (!wNode.getData().morph_pos.get(i).startsWith("e")
						&& !wNode.getData().morph_pos.get(i).startsWith("s") 
						&& !wNode.getData().morph_pos.get(i).startsWith("j")
						)

					tmpText = tmpText + wNode.getData().morph_text.get(i);

				else break;
			}

			wNode.getData().text = tmpText;
			
		}
		
		if (wNode.getData().nodeType == 1 || wNode.getData().nodeType == 2)
		{

			// 주어/목적어 노드는 뒤쪽의 명사가 아닌 형태소(조사 등)만 남기고 노드 타입에 맞게 "SBJ_", "OBJ_" 붙이기 
			
			String tempStr = "";
			
			for (int i=wNode.getData().morph_pos.size()-1;i>=0;i--)
			{
				if (!wNode.getData().morph_pos.get(i).startsWith("n")
						&& !wNode.getData().morph_pos.get(i).startsWith("xsn") 
						&& !wNode.getData().morph_pos.get(i).startsWith("s"))
					
					tempStr = wNode.getData().morph_text.get(i) + tempStr;
					
				else break;
			}
			
			tempStr = (wNode.getData().nodeType == 1 ? "SBJ_" : "OBJ_") + tempStr;
			
			text = text + wNode.getData().id+"\t"
					+wNode.getData().label+"\t"
					+tempStr+"\t"
					+wNode.getData().mod+"\t"
					+wNode.getData().ne_type+"\t"
					+depth+"\t"
					+wNode.getData().nodeType;
		}
		else
		{
			text = text + wNode.getData().id+"\t"
											+wNode.getData().label+"\t"
											+wNode.getData().text+"\t"
											+wNode.getData().mod+"\t"
											+wNode.getData().ne_type+"\t"
											+depth+"\t"
											+wNode.getData().nodeType;
		}
		
		text = GlobalParameter.inputPatternTab+" : "+text+"\n";
		
		nodeTextList.add(text);
		
		for (int i = 0; i < wNode.getChilds().size(); i++)
		{
			printNodesForDemo(wNode.getChilds().get(i), depth + 1, nodeTextList);
		}

	}
	

}
