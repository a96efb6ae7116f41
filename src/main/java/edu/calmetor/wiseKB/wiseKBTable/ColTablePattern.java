/*
 * Builds candidate extraction patterns by matching the cells of a parsed column table against seed
 * triples, then stores or merges them in a candidate pattern table. getPattern drives the work.
 * matchSeedDB_new queries the seed table for each cell used as a subject and keeps every later
 * cell in the same row whose text equals a seed object. putPatternToDB_new then inserts each new
 * pattern, or merges it into the stored row with the same key. All queries share the one
 * connection held in db, so disconnectDB belongs after the last getPattern call.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.sejong.misc.util.Util;
import edu.calmetor.wiseKB.datatype.TableData;
import edu.calmetor.wiseKB.datatype.Triple;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*		
(1) 입력 테이블의 열 값들을 이용해서 패턴 생성
(2) 패턴 필터링(post-process)
(3) 생성된 패턴들을 저장
 */

public class ColTablePattern
{
	/**
	 * Opened when the object is built and used by every query method; disconnectDB is the only
	 * place it is closed.
	 */
	DBConnection db = new DBConnection(GlobalParameter.semiStructureDBserver);
	String seedDBTableName = "knu_db.dbpedia_ko";
	/**
	 * getPattern always writes here; the same table name is passed on to the lookup, insert and
	 * update helpers.
	 */
	String colPatternTableName_candidate = "knu_db.pattern_semistructured_type1_candidate";
	String conflictedColPatternTableName = "knu_db.pattern_semistructured_type1_conflicted";
	
	/**
	 * Copied onto each triple that getPatternList builds, so those triples carry the column-table
	 * type.
	 */
	int tableType = GlobalParameter.semiStructureTable_colTableType;
	

/**
 * DBPedia문서에 공백을 밑줄로 변환
 * @param str
 * @return 입력 문자열(공백->_ 변환)
 */	
	
	private String fillUnderbar(String str){
		
		// Trims first so that outer spaces are dropped rather than turned into underscores; for
		// example " Seoul City " becomes "Seoul_City". Each single space maps to one underscore,
		// so two inner spaces give two underscores, while tabs are left unchanged.
		str = str.trim();
		str = str.replaceAll(" ", "_");
		
		return str;
		
	}//fillUnderbar()
	
	
	
	/**
	 * 패턴의 출현빈도를 계산한다. 
	 * @param triple 패턴에 대한 포맷
	 */
	private int countPattern(Triple triple)
	{
		String subName = triple.getSubject();
		String subURI = triple.getSubjectURI();
		int subIndex = triple.getSubIndex();
		String objName = triple.getObject();
		String objURI = triple.getObjectURI();
		int objIndex = triple.getObjIndex();
		String preURI = triple.getPredicateURI();
		int referCount = triple.getFrequency();
		int referTableId = triple.getTableId();
		int referDocId = triple.getDocId();
		int instanceId = triple.getSeedInstanceId();
		
		int currentCount = 0;
		
		try {
			// Unlike the other lookups, this matches all eleven columns, comparing confidence to
			// the triple's frequency and each refer column to a single id. The aggregate count(*)
			// always returns one row, which rs.first() reads; if an SQLException occurs, the
			// method returns 0.
			PreparedStatement ps = db.getConnection().prepareStatement("SELECT count(*) FROM " + colPatternTableName_candidate +
						" WHERE subName = ? AND subURI = ? AND subIndex = ? AND objName = ? AND objURI = ? AND objIndex = ? AND predicate_uri = ? AND confidence = ? AND referTableId = ? AND referDocId = ? AND instanceId = ?");

				ps.setString(1, subName);
				ps.setString(2, subURI);
				ps.setInt(3, subIndex);
				ps.setString(4, objName);
				ps.setString(5, objURI);
				ps.setInt(6, objIndex);
				ps.setString(7, preURI);
				ps.setInt(8, referCount);
				ps.setInt(9, referTableId);
				ps.setInt(10, referDocId);
				ps.setInt(11, instanceId);
				
				ResultSet rs = ps.executeQuery();
				rs.first();
				currentCount = rs.getInt(1);
				
			
		} catch (SQLException e) {
			e.printStackTrace();
		}//try-catch
		
		return currentCount;
	}//countPattern()	
	
	
	
	/**
	 * 입력 패턴의 출현빈도를 DB에서 가져온다.
	 * @param pattern 입력 패턴
	 * @param colPatternTableName 패턴이 저장된 테이블의 이름
	 * @return 입력 패턴의 출현빈도(DB)
	 */
	private int getRowFrequency(Triple pattern, String colPatternTableName){
		
		int frequency = 0;
		
		String subName = pattern.getSubject();
		String subURI = pattern.getSubjectURI();
		int subIndex = pattern.getSubIndex();
		String objName = pattern.getObject();
		String objURI = pattern.getObjectURI();
		int objIndex = pattern.getObjIndex();
		String preURI = pattern.getPredicateURI();
		int referTableId = pattern.getTableId();
		int referDocId = pattern.getDocId();
		int instanceId = pattern.getSeedInstanceId();		
		
		try {
			
			// Matches only the seven key columns (names, URIs, column indexes, predicate), which
			// are the same ones insertNewPattern fills and updateCount keys on. A result of 0
			// means "not stored" to putPatternToDB_new; an SQL error also gives 0.
			PreparedStatement ps = db.getConnection().prepareStatement("SELECT confidence FROM " + colPatternTableName +
					" WHERE subName = ? AND subURI = ? AND subIndex = ? AND objName = ? AND objURI = ? AND objIndex = ? AND predicate_uri = ?;");
			
			ps.setString(1, subName);
			ps.setString(2, subURI);
			ps.setInt(3, subIndex);
			ps.setString(4, objName);
			ps.setString(5, objURI);
			ps.setInt(6, objIndex);
			ps.setString(7, preURI);
			
			ResultSet rs = ps.executeQuery();
			
			// If there is no row, the method returns 0 at once; otherwise it reads confidence from
			// the first matching row.
			if(rs.next()==false){ ps.close(); rs.close(); return 0; } 
			else{
				rs.first();
				frequency = rs.getInt("confidence");
				ps.close();
				rs.close();
			}
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		}//try-catch		
		
		return frequency;
		
	}//getRowFrequency()
	
	
	
	/**
	 * 새로운 패턴을 DB에 등록
	 * @param pattern 새로운 패턴으로 파싱된 입력 테이블
	 * @param colPatternTableName 패턴들이 등록된 테이블명
	 */
	private void insertNewPattern(Triple pattern, String colPatternTableName){

		String subName = pattern.getSubject();
		String subURI = pattern.getSubjectURI();
		int subIndex = pattern.getSubIndex();
		String objName = pattern.getObject();
		String objURI = pattern.getObjectURI();
		int objIndex = pattern.getObjIndex();
		String preURI = pattern.getPredicateURI();
		int referTableId = pattern.getTableId();
		int referDocId = pattern.getDocId();
		int instanceId = pattern.getSeedInstanceId();
		// A new pattern starts with confidence 1, and each refer column holds one id written as
		// text. These columns become comma-separated lists that updateCount later extends.
		int frequency = 1;
		
		String referTableIds =  Integer.toString(referTableId);
		String referDocIds =  Integer.toString(referDocId);
		String instanceIds =  Integer.toString(instanceId);
		
		try {

			// The column order here must match the setter indexes below; referTableId, referDocId
			// and instanceId are bound as strings, not ints.
			PreparedStatement ps = db.getConnection().prepareStatement("INSERT INTO " + colPatternTableName + " (subName, subURI, subIndex, objName, objURI, objIndex, predicate_uri, confidence, referTableId, referDocId, instanceId) Values (?,?,?,?,?,?,?,?,?,?,?);");
			

			ps.setString(1, subName);
			ps.setString(2, subURI);
			ps.setInt(3, subIndex);
			ps.setString(4, objName);
			ps.setString(5, objURI);
			ps.setInt(6, objIndex);
			ps.setString(7, preURI);
			ps.setInt(8, frequency);
			ps.setString(9, referTableIds);
			ps.setString(10, referDocIds);
			ps.setString(11, instanceIds);
			
			ps.executeUpdate();
			ps.close();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}//try-catch		
		
	}//insertNewPattern()	
	
	
	
	/**
	 *--- 패턴 출현빈도 정보를 증가한다.
	 * @param pattern 테이블에서 생성된 패턴
	 * @param referTableId 기존 테이블 id
	 * @param referDocId 기존 문서 id
	 * @param referInstanceId 기존 존재하는 시드인스턴스 아이디
	 * @param colPatternTableName 패턴이 등록된 테이블명명
	 */
	private void updateCount(Triple pattern, String referTableId, String referDocId, String referInstanceId, int frequency, String colPatternTableName)
	{

		String subName = pattern.getSubject();
		String subURI = pattern.getSubjectURI();
		int subIndex = pattern.getSubIndex();
		String objName = pattern.getObject();
		String objURI = pattern.getObjectURI();
		int objIndex = pattern.getObjIndex();
		String preURI = pattern.getPredicateURI();
		int tableId = pattern.getTableId();
		int docId = pattern.getDocId();
		int instanceId = pattern.getSeedInstanceId();

		//테이블 id 
		String[] temp = null;
		List<Integer> tableList = new ArrayList<Integer>();
		List<Integer> docList = new ArrayList<Integer>();
		List<Integer> instanceIdList = new ArrayList<Integer>();

		// Each stored entry must parse as an int; Integer.parseInt throws NumberFormatException on
		// an empty or non-numeric entry, and the SQLException catch below does not catch that.
		temp = referTableId.split(",");
		for(String idStr: temp){
			tableList.add(Integer.parseInt(idStr));
		}
		// Frequency grows only when the table id is new, so confidence counts distinct tables. For
		// example, stored "3,7" with confidence 2 and tableId 9 gives "3,7,9" and 3, while tableId
		// 7 leaves both unchanged.
		if(!tableList.contains(tableId)) //신규
		{
			referTableId = referTableId + "," + Integer.toString(tableId); 
			++frequency;
		}
		
		
		//문서 id 
		String[] temp2 = null;
	
		temp2 = referDocId.split(",");
		
		for(String docIdStr: temp2){
			docList.add(Integer.parseInt(docIdStr));
		}
		// A new doc id is appended, but unlike the table id it never raises the frequency.
		if(!docList.contains(docId))
		{
			referDocId = referDocId + "," + Integer.toString(docId);
		}
		
		
		//instanceId 
		String[] temp3 = null;
		
		temp3 = referInstanceId.split(",");
		
		for(String idStr: temp3){
			instanceIdList.add(Integer.parseInt(idStr));
		}		
		// A new instance id is appended the same way, again without raising the frequency.
		if(!instanceIdList.contains(instanceId)){
			referInstanceId = referInstanceId + "," + Integer.toString(instanceId); 
		}
		
		try {
			// The WHERE clause uses the seven key columns of getRowFrequency, so every stored row
			// with that key gets the merged lists and the new confidence.
			PreparedStatement ps = db.getConnection().prepareStatement("UPDATE " + colPatternTableName + 
					" SET confidence = ?, referTableId = ?, referDocId = ?, instanceId = ?  " + 
					" WHERE subName = ? AND subURI = ? AND subIndex = ? AND objName = ? AND objURI = ? AND objIndex = ? AND predicate_uri = ?;");

				ps.setInt(1, frequency);
				ps.setString(2, referTableId);
				ps.setString(3, referDocId);
				ps.setString(4, referInstanceId);
				ps.setString(5, subName);
				ps.setString(6, subURI);
				ps.setInt(7, subIndex);
				ps.setString(8, objName);
				ps.setString(9, objURI);
				ps.setInt(10, objIndex);
				ps.setString(11, preURI);
				
				ps.executeUpdate();
				ps.close();
				
		} catch (SQLException e) {
			e.printStackTrace();
		}//try-catch
	}//updateCount()

	
	
	/**
	 * 이미 저장된 패턴의 출현 정보를 가져온다
	 * @param pattern 입력 패턴
	 * @param colPatternTableName 패턴이 등록된 테이블명
	 * @return pattern 출현 정보
	 */
	private String[] getReferInformation(Triple pattern, String colPatternTableName){
		
		// Slots 0, 1 and 2 hold the stored table, doc and instance id lists. The method returns
		// null when no row matches, and an array of nulls when the query fails.
		String[] referStr = new String[3];
		
		String referTableId = null;
		String referDocId = null;
		String referInstanceId = null;
		
		String subName = pattern.getSubject();
		String subURI = pattern.getSubjectURI();
		int subIndex = pattern.getSubIndex();
		String objName = pattern.getObject();
		String objURI = pattern.getObjectURI();
		int objIndex = pattern.getObjIndex();
		String preURI = pattern.getPredicateURI();
		int referTableId2 = pattern.getTableId();
		int referDocId2 = pattern.getDocId();
		int instanceId = pattern.getSeedInstanceId();
		
		try {
			
			 PreparedStatement ps = db.getConnection().prepareStatement("SELECT referTableId, referDocId, instanceId FROM " + colPatternTableName +
					" WHERE subName = ? AND subURI = ? AND subIndex = ? AND objName = ? AND objURI = ? AND objIndex = ? AND predicate_uri = ?;");
			
			 ps.setString(1, subName);
			 ps.setString(2, subURI);
			 ps.setInt(3, subIndex);
			 ps.setString(4, objName);
			 ps.setString(5, objURI);
			 ps.setInt(6, objIndex);
			 ps.setString(7, preURI);
			 
			ResultSet rs = ps.executeQuery();
			
			if(rs.next() == false){
				// 존재하지 않는 경우
				return null;
				}
			else{
				referTableId = rs.getString("referTableId");
				referDocId = rs.getString("referDocId");
				referInstanceId = rs.getString("instanceId");
				ps.close();
				rs.close();
			
			}
						
		} catch (SQLException e) {
			e.printStackTrace();
		}//try-catch
		

		referStr[0] = referTableId;
		referStr[1] = referDocId;
		referStr[2] = referInstanceId;
	
		return referStr;
		
	}//getReferInformation()

	
	
	/**
	 * (4) 패턴을 DB에 저장한다.
	 * patternList 패턴 세부사항이 저장된 리스트
	 * @param colPatternTableName 패턴 테이블 이름
	 * @return 항상 0
	 */
	
	public int putPatternToDB_new(List<Triple> patternList, String colPatternTableName)
	{
		
		// Patterns are handled one at a time against the table as it stands. A duplicate later in
		// the same list therefore finds the row the first copy inserted, and since its table id is
		// already listed, nothing changes.
		for(Triple pattern : patternList){
			
			// The stored confidence is read here and handed to updateCount, which raises it only
			// for a new table id.
			int frequency = this.getRowFrequency(pattern, colPatternTableName);
							
			if(frequency == 0){
				insertNewPattern(pattern, colPatternTableName);
			} else { 	// 기존 출현
				String[] temp = getReferInformation(pattern, colPatternTableName);
				
				String referTableId = temp[0];	// + tableId
				String referDocId = temp[1];	// + docId
				String referInstanceId = temp[2];	// + instanceId
				
				updateCount(pattern, referTableId, referDocId, referInstanceId, frequency, colPatternTableName);
			}
				
		}//for

		// Always returns 0, whatever was inserted or updated.
		return 0;
	}//putPatternToDB_new()
	
	
	
	
	/**
	 * 입력 테이블에 해당하는 시드정보(DBpedia)를 가져온다.
	 * @param db DB연결객체
	 * @param seedDBTableName 시드 테이블 이름
	 * @param subject 찾을 서브젝트
	 * @return 시드 트리플 리스트
	 */
	private List<Triple> getDBElement(DBConnection db, String seedDBTableName, String subject)
	{
		List<Triple> seedList = new ArrayList<Triple>();
		
		try {
			// Matching is exact equality on subject, so a cell must equal the stored subject after
			// fillUnderbar. Every matching seed row is returned, and the list is empty when there
			// is no match or the query fails.
			PreparedStatement ps = db.getConnection().prepareStatement("SELECT * FROM " + seedDBTableName + " WHERE subject = ?");
			ps.setString(1, subject);
			ResultSet rs = ps.executeQuery();
			
			if(rs.next()==false) { rs.close(); ps.close(); return seedList; } 
			else {
				// rs.next() above already moved onto the first row, so the cursor is set back to
				// it before the loop reads each row until it passes the last.
				rs.first();

				while(!rs.isAfterLast())
				{
					Triple seed = new Triple();
					seed.setSeedInstanceId(rs.getInt("id"));
					seed.setSubject(rs.getString("subject"));
					seed.setSubjectURI(rs.getString("subjectURI"));
					seed.setPredicateURI(rs.getString("predicateURI"));
					seed.setObject(rs.getString("object"));
					seed.setObjectURI(rs.getString("objectURI"));
					
					seedList.add(seed);
					rs.next();
				}//while
				
				rs.close();
				ps.close();
			}//if-else
		} catch (SQLException e) {
			e.printStackTrace();
		}//try-catch
		
		return seedList;
	}//getDBElement()
	

	
	/**
	 * elementURIMap을 이용해서 Triple 생성
	 * @param elementArray 입력 테이블
	 * @param elementURIMap 패턴 정보
	 * @param referTableId 테이블 id
	 * @param referDocId 문서id
	 * @return Triple List
	 */
	private List<Triple> getPatternList(String[][] elementArray, Map<String, Map<String, Integer>> elementURIMap, int referTableId, int referDocId)
	{
		List<Triple> patternList = new ArrayList<Triple>();
		
		// Each outer key is one column pair "subIndex\tobjIndex", as built by
		// countPredicateFrequency. Only the first entry of the sorted inner map is kept, so at
		// most one triple comes out per column pair.
		for(String key : elementURIMap.keySet())
		{
			Map<String, Integer> tempMap = elementURIMap.get(key);
			tempMap = Util.sortByValue(tempMap);		// 테이블 내 분포상 가장 높은 것을 선택
			Iterator keyIterator = tempMap.keySet().iterator();
			
			if(keyIterator.hasNext()){
			
				/**
				 * 현재 테이블에서 가장 적당한 시드인스턴스를 패턴으로 추출
				 */
				String key2 = (String)keyIterator.next();
				// For example, key "0\t2" with key2 "sURI\tpURI\toURI\t15" and a count of 4 gives
				// a triple with header names elementArray[0][0] and elementArray[0][2], instance
				// 15 and frequency 4.
				int subIndex = Integer.parseInt(key.split("\t")[0]);
				int objIndex = Integer.parseInt(key.split("\t")[1]);
				int instanceId = Integer.parseInt(key2.split("\t")[3]);
				int frequency = tempMap.get(key2);
				
				String subject = elementArray[0][subIndex];		// 현재 테이블 내 elementArray에서 패턴의 서브젝트이름
				String object = elementArray[0][objIndex];		// 현재 테이블 내 elementArray에서 패턴의 오브젝트이름
				String subjectURI = key2.split("\t")[0];
				String predicateURI = key2.split("\t")[1];
				String objectURI = key2.split("\t")[2];

				Triple triple = new Triple();
				triple.setSubject(subject);
				triple.setSubjectURI(subjectURI);
				triple.setObject(object);
				triple.setObjectURI(objectURI);
				triple.setPredicateURI(predicateURI);
				triple.setFrequency(frequency);
				triple.setTableId(referTableId);
				triple.setDocId(referDocId);
				triple.setSeedInstanceId(instanceId);
				triple.setSubIndex(subIndex);
				triple.setObjIndex(objIndex);
				triple.setTableType(tableType);
				
				patternList.add(triple);
			
			}
			
		}//for
		
		return patternList;
	}//getPatternList()
	
	
	
	
	
	/**
	 * 시드 DB와 매칭엘리먼트 내 세부항목의 빈도를 계산한다.
	 * @param matchedTripleList DB에서 찾아 매칭된 리스트
	 * @return key: table열이름+table열이름, value: 매칭 세부항목의 빈도
	 */
	

	private Map<String, Map<String, Integer>> countPredicateFrequency(List<Triple> matchedTripleList)
	{
		// Groups matched triples by column pair and, inside each pair, counts identical
		// subjectURI/predicateURI/objectURI/id combinations. For example, three matches of columns
		// 0 and 2 with the same combination give {"0\t2": {that key: 3}}.
		Map<String, Map<String, Integer>> elementURIMap = new HashMap<String, Map<String, Integer>>();
		
		for(Triple triple : matchedTripleList)
		{
			String subjectURI = triple.getSubjectURI();
			String objectURI = triple.getObjectURI();
			String predicateURI = triple.getPredicateURI();
			int subIndex = triple.getSubIndex();
			int objIndex = triple.getObjIndex();
			// The fourth key part comes from getId(), and getPatternList later reads it back as
			// the seed instance id.
			int instanceId = triple.getId();
			
			//Key 1 : 입력 테이블 내 subIndex + objIndex ==>  게산 단위
			String subObjInstance = subIndex + "\t" + objIndex;
			//Key 2 : subjectURI + predicateURI + objectURI + instanceId, Value : frequency ==> 시드 인스턴스의 분포
			String mapKey = subjectURI + "\t" + predicateURI + "\t" + objectURI + "\t" + instanceId;
			
			if(!elementURIMap.containsKey(subObjInstance)){
				elementURIMap.put(subObjInstance, new HashMap<String, Integer>());
			}
			Map<String, Integer> predicateMap = elementURIMap.get(subObjInstance);
			
			if(predicateMap.containsKey(mapKey)){
				int currentCount = predicateMap.get(mapKey);
				predicateMap.put(mapKey, currentCount+1);
			}//if
			else{
				predicateMap.put(mapKey, 1);
			}//if-else
			elementURIMap.put(subObjInstance, predicateMap);
		}//for
		
		
		return elementURIMap;
	}//countPredicateFrequency()
	
	
	
	
	/**
	 * 입력 테이블의 행 값들을 시드DB와 매칭하여 패턴 후보를 생성한다.
	 * @param elementArray 입력 테이블
	 * @param tableId 테이블 id
	 * @param docId 문서 id
	 * @return List<Triple> 
	 */
	private List<Triple> matchSeedDB_new(String[][] elementArray, int tableId, int docId, String tableDocName)
	{
		System.out.println();
		System.out.println("[패턴 생성 Type1] ");
		System.out.println("<입력 테이블> \t"+ "docName: "+tableDocName+ "\t" + "tableId: "+ tableId);
		System.out.println("\t* 패턴생성중");
		//패턴을 담는 자료구조
		List<Triple> matchedTripleList = new ArrayList<Triple>();
		
		// Row 0 is the header and is skipped; its cells supply the subject and object names of
		// every pattern.
		for(int rowIndex = 1; rowIndex < elementArray.length; rowIndex++)					//행
		{
			// subIndex stops one short of the last column because an object column must exist to
			// its right; rows with fewer than two cells give nothing.
			for(int subIndex = 0; subIndex < elementArray[rowIndex].length-1; subIndex++)	//열(subject 값 찾기)
			{
				String subject = fillUnderbar(elementArray[rowIndex][subIndex]);
				// One seed query is run per subject cell and reused for every object column to its
				// right, so a row of n cells makes n-1 queries.
				List<Triple> seedList = getDBElement(db, seedDBTableName, subject);			// 입력 테이블에 해당하는 시드정보 가져오기
				
				for(int objIndex = subIndex+1; objIndex < elementArray[rowIndex].length; objIndex++) //열(object 찾기)
				{
					String object = fillUnderbar(elementArray[rowIndex][objIndex]);
				
					// Each seed row whose object equals the cell adds its own triple, so one cell
					// pair can yield several triples with different predicates.
					for(Triple seed : seedList){
						
						if(object.equals(seed.getObject()))
						{
							/**
							 * 패턴 포맷 설정하기
							 */
							Triple triple = new Triple();
							triple.setSeedInstanceId(seed.getSeedInstanceId());
							// Header names are stored, not cell values, so matches from different
							// rows of the same column pair share one pattern key. The header row
							// needs at least as many cells as the data row.
							triple.setSubject(elementArray[0][subIndex]);
							triple.setSubjectURI(seed.getSubjectURI());
							triple.setObject(elementArray[0][objIndex]);
							triple.setObjectURI(seed.getObjectURI());
							triple.setPredicateURI(seed.getPredicateURI());
							triple.setSubIndex(subIndex);
							triple.setObjIndex(objIndex);
							triple.setTableId(tableId);
							triple.setDocName(tableDocName);
							triple.setDocId(docId);
							

							/**
							 * 입력 테이블의 요소들이 시드DB와 같고 길이가 0이 아니면 패턴 후보로 결정
							 */
							if(	(seed.getSubject().length() >= 1 && seed.getSubject().length() <= 255) &&
								(seed.getObject().length() >= 1 && seed.getObjectURI().length() <= 255) &&
								(triple.getSubject().length() >= 1 && triple.getSubject().length() <= 255) &&
								(triple.getObject().length() >= 1 && triple.getObject().length() <= 255) &&
								!(triple.getSubject().equals(triple.getObject()))
								)
							{
								// Kept only if the length bounds hold and the subject and object
								// header names differ; frequency is left unset here.
								matchedTripleList.add(triple);
								System.out.println("\t| 매치된 시드 트리플\t"+seed.getSubject()+"\t"+seed.getPredicateURI()+"\t"+seed.getObject());
								System.out.println("\t| 패턴 생성\t"+triple.getSubject()+"\t"+triple.getSubjectURI()+"\t"+triple.getSubIndex()+"\t"+triple.getObject()+"\t"+triple.getObjectURI()+"\t"+triple.getObjIndex()+"\t"+triple.getPredicateURI());
							}
						}//if
						
					}//for
					
				}//for
				
			}//for
		}//for
		
		return matchedTripleList;
	}//matchSeedDB_new()
	
	
	
	
	/**
	 * 패턴 정보를 출력한다.
	 * @param patternList 패턴 정보가 저장된 리스트
	 */
	public void printPatternList(List<Triple> patternList)
	{
		// Prints one tab-separated line per pattern in this order: subject, subjectURI,
		// predicateURI, object, objectURI, subIndex, objIndex, tableId, docId, instanceId.
		for (Triple pattern: patternList)
		{
			String subject = pattern.getSubject();
			String subjectURI = pattern.getSubjectURI();
			String object = pattern.getObject();
			String objectURI = pattern.getObjectURI();
			String predicateURI = pattern.getPredicateURI();
			int subIndex = pattern.getSubIndex();
			int objIndex = pattern.getObjIndex();
			
			int instanceId = pattern.getSeedInstanceId();
			int tableId = pattern.getTableId();
			int docId = pattern.getDocId();
			
			System.out.print(subject+"\t");
			System.out.print(subjectURI+"\t");
			System.out.print(predicateURI+"\t");
			System.out.print(object+"\t");
			System.out.print(objectURI+"\t");
			System.out.print(subIndex+"\t");
			System.out.print(objIndex+"\t");
			System.out.print(tableId+"\t");
			System.out.print(docId+"\t");
			System.out.print(instanceId);
			System.out.println();
		}//for
	}//printPatternList()
	
	
	
	/**
	 * 패턴 추출
	 * @param colTable
	 * @return 패턴 집합
	 */
	public List<Triple> getPattern(TableData colTable)
	{
		// A null table or null cell array returns null before any query is run.
		if(colTable == null || colTable.getElementArray()==null) { return null; } 
		
		String[][] elementArray = colTable.getElementArray();
		int referTableId = colTable.getTableId();
		int referDocId = colTable.getDocId();
		String tableDocName = colTable.getDocTitle();
		
		// The returned list holds one triple per cell match, not one per stored pattern; merging
		// by key happens only in the database.
		List<Triple> patternList = matchSeedDB_new(elementArray, referTableId, referDocId, tableDocName);
		
		// Writes to the candidate table only; the returned list is the same unmerged match list.
		putPatternToDB_new(patternList, colPatternTableName_candidate);
		
		return patternList;
	}//getPattern()
	
	
	
	/**
	 * DB연결 모듈 
	 */
	public void disconnectDB()
	{
		try {
			// A RemoteException from disconnect is printed and not rethrown.
			db.disconnect();
		} catch (RemoteException e) {
			e.printStackTrace();
		}//try-catch
	}//disconnectDB()
	
	
	

	/**
	 * 테스트용 메인함수
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException
	{
		// Reads i.html from the working directory and joins its lines with no separator before
		// parsing.
		BufferedReader in = new BufferedReader( new FileReader("i.html"));
		
		StringBuilder sb = new StringBuilder();
		String s;
			
		while ((s = in.readLine()) != null) {
			sb.append(s);
		}
		in.close();
		
		ColTableParse test = new ColTableParse();
		// Parses with the placeholder title "docTitle" and two fixed ints, and prints the number
		// of parsed rows next to "ko".
		TableData colTable = test.parse(sb.toString(), "docTitle", 11, 22);
		System.out.println("ko"+"\t"+colTable.getElementArray().length);

		// ########################## 패턴	처리 ##################################################

		ColTablePattern pattern = new ColTablePattern();
		
		// Runs matching and storage against the live database, then prints the raw match list.
		List<Triple> patternList = pattern.getPattern(colTable);
		
		pattern.printPatternList(patternList);
	}//main()
	
}//class ColTablePattern
