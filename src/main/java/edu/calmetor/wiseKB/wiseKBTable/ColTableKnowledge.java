/*
 * Turns one parsed column table into knowledge triples and stores the ones that are new.
 * getSubObjPositionMap pairs every header cell with each header cell to its right.
 * getElementFromDB looks up column patterns whose subName matches, whose objName matches and whose
 * referTableId list holds this table id, and getElement_new emits one triple per data row for each
 * match. getKnowledge then passes the triples to SAR, drops those already in the seed table,
 * converts the rest to Knowledge and inserts them. The three query methods share the one db
 * connection opened at construction, which only disconnectDB closes.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.wiseKB.datatype.Knowledge;
import edu.calmetor.wiseKB.datatype.TableData;
import edu.calmetor.wiseKB.datatype.Triple;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColTableKnowledge {
	/**
	 * Shared by getDocRevision, getElementFromDB and removeKnowledgeIncludedSeed; getKnowledge
	 * does not close it, so callers must call disconnectDB when done.
	 */
	DBConnection db = new DBConnection(GlobalParameter.semiStructureDBserver);
	String seedKnowledgeTableName;
	String colPatternTableName;
	String kwDocTableName;
	/**
	 * Stamped onto every generated triple as its table type.
	 */
	int createType;
	
	public ColTableKnowledge(){
		colPatternTableName = "knu_db.pattern_semistructured_type1";
		kwDocTableName = "kowiki_db.kw_doc";
		seedKnowledgeTableName = "knu_db.dbpedia_ko";
		
		createType = GlobalParameter.semiStructureTable_colTableType;
	}
	
	/**
	 * Returns -1 when kw_doc has no row for docId, and 1 if an SQLException is raised before the
	 * revision is read.
	 */
	private int getDocRevision(int docId){
		int revision = 1;
		
		try{
			PreparedStatement ps = db.getConnection().prepareStatement("SELECT revision FROM "
					+ kwDocTableName + " WHERE doc_id = ?;");
			ps.setInt(1, docId);
			ResultSet rs = ps.executeQuery();
	        if (!rs.next()) {
	            ps.close();
	            return -1;
	        }
	        else{
	            // Moves back to the first row, so when several rows share the doc_id the first
	            // one's revision is returned.
	            rs.first();
	            revision = rs.getInt("revision");
	        }
	        ps.close();
		}catch(SQLException e){
			e.printStackTrace();
		}
		return revision;
	}
	
	
	// 입력테이블과 추출된 컬럼패턴 정보를 이용해서 트리플을 출력한다. 
	private List<Triple> getElement_new(Triple colPattern, String[][] elementArray, List<String> positionList, 
			int tableId, int docId, String docName) {

		List<Triple> tripleList = new ArrayList<Triple>();
		int positionListSize = positionList.size();
		
		for(String position : positionList){
			// Positions have the form "i$$$j" as built by getSubObjPositionMap, so "0$$$2" gives
			// subIndex 0 and objIndex 2.
			int subIndex = Integer.parseInt(position.split("\\$\\$\\$")[0]);
			int objIndex = Integer.parseInt(position.split("\\$\\$\\$")[1]);
			
			// When a header pair occurs at two or more position pairs, only the one equal to the
			// pattern's stored subIndex and objIndex is used; a single position is used whatever
			// the stored indices are.
			if(positionListSize >= 2){
				if(!(subIndex == colPattern.getSubIndex() && objIndex == colPattern.getObjIndex()))
					continue;
			}
			// Row 0 is the header row, so data rows start at 1, and the predicate text below comes
			// from the object column's header.
			for(int i=1; i < elementArray.length;i++ ){
				Triple triple = new Triple();
				triple.setTableType(createType);
				// Each value is trimmed, stripped of non-breaking spaces and has spaces turned
				// into underscores, e.g. " Seoul City " becomes "Seoul_City".
				triple.setSubject(elementArray[i][subIndex].trim().replace("\u00A0","").replaceAll(" ", "_"));
				triple.setSubjectURI(colPattern.getSubjectURI().trim().replace("\u00A0","").replaceAll(" ", "_")); 
				triple.setObject(elementArray[i][objIndex].trim().replace("\u00A0","").replaceAll(" ", "_"));
				triple.setObjectURI(colPattern.getObjectURI().trim().replace("\u00A0","").replaceAll(" ", "_"));
				triple.setPredicate(elementArray[0][objIndex].trim().replace("\u00A0","").replaceAll(" ", "_"));
				triple.setPredicateURI(colPattern.getPredicateURI().trim().replace("\u00A0","").replaceAll(" ", "_"));
				triple.setDocId(docId);
				triple.setDocName(docName.trim().replaceAll(" ", "_"));
				triple.setPatternNo(colPattern.getId());
				triple.setTableId(tableId);
				// The revision query runs once per data row, not once per table.
				triple.setRevision(this.getDocRevision(docId));
				
				// Names must be 1 to 100 characters and URIs 1 to 150, so a row with an empty
				// subject or object cell produces no triple.
				if(triple.getSubject().length() < 1 || triple.getSubject().length() > 100)
					continue;
				if(triple.getObject().length() < 1 || triple.getObject().length() > 100)
					continue;
				if(triple.getPredicate().length() < 1 || triple.getPredicate().length() > 100)
					continue;
				if(triple.getSubjectURI().length() < 1 || triple.getSubjectURI().length() > 150)
					continue;
				if(triple.getObjectURI().length() < 1 || triple.getObjectURI().length() > 150)
					continue;
				if(triple.getPredicateURI().length() < 1 || triple.getPredicateURI().length() > 150)
					continue;
				if(triple.getSubject().equals(" ")){
					System.out.println("found space1");
					continue;
				}
				
				// A row whose subject and object cells hold the same text yields no triple.
				if(triple.getSubject().trim().equals(triple.getObject().trim()))
					continue;
				
				System.out.println("	| 매치된 패턴	"+colPattern.getId()+"	"+colPattern.getSubject()+"	"
						+colPattern.getPredicateURI()+"	"+colPattern.getObject());
				tripleList.add(triple);
				
			}
		}
		return tripleList;
		
	}
	
	public void disconnectDB(){
		try {
			db.disconnect();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Example: headers ["A","B","A","B"] give "A$$$B" → ["0$$$1","0$$$3","2$$$3"], "A$$$A" →
	 * ["0$$$2"], "B$$$A" → ["1$$$2"], "B$$$B" → ["1$$$3"]. Because j > i, the subject column
	 * always lies left of the object column.
	 */
	private Map<String, List<String>> getSubObjPositionMap(String[][] elementArray){
		 Map<String, List<String>> subObjPositionMap = new HashMap<String,List<String>>();
		
		 for(int i=0; i< elementArray[0].length; i++){
			 for(int j=(i+1); j< elementArray[0].length; j++){
				 String subName = elementArray[0][i];
				 String objName = elementArray[0][j];
				 
				 // Header cells that are null or empty never form a pair.
				 if(subName == null || subName.length() < 1)
					 continue;
				 if(objName == null || objName.length() < 1)
					 continue;
				 
				 String subObjName = subName + "$$$"+ objName;
				 String position = i +"$$$"+j;
				 
				 if(!subObjPositionMap.containsKey(subObjName)){
					 List<String> positionList = new ArrayList<String>();
					 subObjPositionMap.put(subObjName, positionList);
				 }
				 List<String> positionList = subObjPositionMap.get(subObjName);
				 positionList.add(position);
				 subObjPositionMap.put(subObjName, positionList);
			 }
		 }
		 
		 return 	subObjPositionMap;
	}
	

	/**
	 * Returns null when no pattern row has this subName, and otherwise a list that may be empty;
	 * getKnowledgeElement treats the null as "skip".
	 */
	private List<Triple> getElementFromDB(String[][] elementArray, List<String> positionList,String subName, String objName, 
			int tableId, int docId, String docName){
		List<Triple> tripleList = new ArrayList<Triple>();
		try{
			PreparedStatement ps = db.getConnection().prepareStatement("SELECT id, subName, subURI, subIndex,"
					+ " objName, objURI, objIndex, predicate_uri, referTableId FROM "+colPatternTableName 
					+" WHERE subName = ?;");
			ps.setString(1, subName);
			ResultSet rs = ps.executeQuery();
			if(!rs.next()) {
				ps.close();
				return null;
			}
            rs.first();
            
            while(!rs.isAfterLast()){
            	
    			boolean isContainTable = false;
    			// referTableId holds comma-separated table ids, and a pattern applies only when
    			// the current tableId is among them.
    			for(String referTableIdStr : rs.getString("referTableId").split(",")){
    				if(tableId == Integer.parseInt(referTableIdStr)){
    					isContainTable = true;
    					break;
    				}
    			}
            	
    			// subName is filtered in SQL but objName in Java, so every row for the subject is
    			// fetched and then checked here.
    			if(isContainTable && rs.getString("objName").equals(objName)){
	            	Triple colPattern = new Triple();
	            	colPattern.setSubject(rs.getString("subName"));
	            	colPattern.setSubjectURI(rs.getString("subURI"));
	            	colPattern.setSubIndex(rs.getInt("subIndex"));
	            	colPattern.setObject(rs.getString("objName"));
	            	colPattern.setObjectURI(rs.getString("objURI"));
	            	colPattern.setObjIndex(rs.getInt("objIndex"));
	            	colPattern.setPredicateURI(rs.getString("predicate_uri"));
	            	colPattern.setId(rs.getInt("id"));
	            	tripleList.addAll(getElement_new(colPattern, elementArray, positionList, tableId, docId, docName));
            	}
            	// The cursor is advanced by hand, and the loop ends once it passes the last row.
            	rs.next();
            }
            ps.close();
		}catch(SQLException e){
			e.printStackTrace();
		}

		return tripleList;
		
	}
	
	private List<Triple> getKnowledgeElement(String[][] elementArray, Map<String, List<String>> subObjPositionMap,
			int tableId, int docId, String docName){
		List<Triple> tripleList = new ArrayList<Triple>();
		
		// Keys come in HashMap order, so the triples are not grouped in header order.
		for(String subObj :subObjPositionMap.keySet()){
			String subName = subObj.split("\\$\\$\\$")[0];
			String objName = subObj.split("\\$\\$\\$")[1];

			List<String> positionList = subObjPositionMap.get(subObj);
			List<Triple> subKnowledgeList = this.getElementFromDB(elementArray, positionList, subName, objName, tableId,
					docId, docName);
			if(subKnowledgeList == null)
				continue;
			tripleList.addAll(subKnowledgeList);
		}
		return tripleList;
	}
	
	/**
	 * Runs one count query per triple and keeps only those with no exactly matching seed row. If
	 * an SQLException occurs partway, the triples kept so far are returned, and null input gives
	 * null.
	 */
	private List<Triple> removeKnowledgeIncludedSeed(List<Triple> tripleList){
		if(tripleList == null)
			return null;
		
		List<Triple> tripleList_new = new ArrayList<Triple>();
		
		try{
			for(Triple triple : tripleList){
				PreparedStatement ps = db.getConnection().prepareStatement("SELECT count(*) FROM " 
						+ this.seedKnowledgeTableName +" WHERE subject = ? AND " 
						+ "subjectURI = ? AND predicateURI = ? AND object = ? AND objectURI = ?;");
				ps.setString(1, triple.getSubject().trim().replaceAll(" ", "_"));
				ps.setString(2, triple.getSubjectURI());
				ps.setString(3, triple.getPredicateURI());
				ps.setString(4, triple.getObject().trim().replaceAll(" ", "_"));
				ps.setString(5, triple.getObjectURI());
				ResultSet rs = ps.executeQuery();
				// count(*) always returns exactly one row, so first() is enough here.
				rs.first();
				int count = rs.getInt(1);
				ps.close();
				
				if(count >= 1)
					continue;
				else{
					tripleList_new.add(triple);
				}
			}
		}catch(SQLException e){
			e.printStackTrace();
		}
		return tripleList_new;
		
	}
	
	/**
	 * Steps run in a fixed order: pair headers, match patterns, resolve with SAR, drop seed
	 * duplicates, print, convert, insert. It returns early with nothing stored when no pattern
	 * matches or SAR leaves no triples.
	 */
	public void getKnowledge(TableData colTable){
		if(colTable == null)
			return;
		
		System.out.println();
		System.out.println("[트리플 생성 Type1] ");	
		System.out.println("<입력 테이블> 	docName: "+ colTable.getDocTitle() 
		+"	" + "tableId: "+ colTable.getTableId());
		System.out.println("	* 트리플 생성중");
		
		List<Triple> tripleList = new ArrayList<Triple>();
		
		String[][] elementArray = colTable.getElementArray();
		int tableId  = colTable.getTableId();
		int docId = colTable.getDocId();
		String docName = colTable.getDocTitle();
		 Map<String, List<String>> subObjPositionMap  = new HashMap<String,List<String>>();
		 
		subObjPositionMap = getSubObjPositionMap(elementArray);
		tripleList = this.getKnowledgeElement(elementArray, subObjPositionMap, tableId, docId, docName);
		if(tripleList == null || tripleList.size() == 0)
			return;
		
		// SAR uses its own connection, which is closed straight after the resolution call.
		SAR sar = new SAR();
		tripleList = sar.subTypeResoluation_col(tripleList);
		sar.disconnectDB();
		
		if(tripleList == null || tripleList.size() == 0){
			System.out.println("	|");
			System.out.println("	| 모호성 발견 트리플 삭제");
			return;
		}
		
		// seedKnowledge에 이미 존재하는 지식은 삭제한다. 
		tripleList = this.removeKnowledgeIncludedSeed(tripleList);
		
		// 지식 저장 부분
		if(tripleList.size() > 0)
			System.out.println("	|");
		for(Triple triple_new : tripleList){
			System.out.println("	| 트리플 생성	"+triple_new.getSubject()+"	"+triple_new.getSubjectURI()+"	"
					+triple_new.getPredicateURI()+"	"+triple_new.getObject()+"	"+triple_new.getObjectURI());
		}
		// Every remaining triple is converted and inserted one by one, and the inserter's
		// connection is closed afterwards even if the list is empty.
		ConvertDataType convert = new ConvertDataType();
		List<Knowledge> knowledgeList = convert.convertToKnowledgeList(tripleList);
		
		InsertDataToDB_table insertDB = new InsertDataToDB_table();
		for(Knowledge knowledge : knowledgeList)
			insertDB.insertKnowledge(knowledge);
		try {
			insertDB.db.disconnect();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) throws IOException {
	}
}
