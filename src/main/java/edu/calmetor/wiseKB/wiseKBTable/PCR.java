/*
 * Sorts candidate extraction patterns for semi-structured tables into reliable and conflicted
 * tables, then promotes the best conflicted patterns. Column patterns and row patterns each go
 * through their own load, group, flag and partition path. A column pattern conflicts when its
 * subject and object names map to two or more predicate URIs. A row pattern conflicts when its
 * predicate text maps to two or more predicate URIs. Every write goes through putPatternToDB,
 * which inserts a row or merges into a matching one, using the Triple's type code to pick the SQL.
 * resolve_conflictedPattern partitions first and promotes second, because the promotion passes
 * read the conflicted tables that partitioning fills.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.wiseKB.datatype.Triple;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class PCR {
	/**
	 * One connection shared by every query in this instance; each method prepares its statements
	 * on db.getConnection().
	 */
	DBConnection db = new DBConnection(GlobalParameter.semiStructureDBserver);
	String seedDBTableName;
	/**
	 * Table names are concatenated into the SQL text rather than bound. The type1 tables are read
	 * and written with the column-pattern queries (sub/obj name, URI, index, predicate_uri), and
	 * the type2 tables with the row-pattern queries (predicate, predicate_uri, subject_uri,
	 * object_uri).
	 */
	String colPatternTableName = "knu_db.pattern_semistructured_type1";
	String rowPatternTableName = "knu_db.pattern_semistructured_type2";
	String colPatternTableName_candidate = "knu_db.pattern_semistructured_type1_candidate";
	String rowPatternTableName_candidate = "knu_db.pattern_semistructured_type2_candidate";
	String conflictedColPatternTableName = "knu_db.pattern_semistructured_type1_conflicted";
	String conflictedRowPatternTableName = "knu_db.pattern_semistructured_type2_conflicted";
	int tableType_row;
	int tableType_col;
	/**
	 * Minimum confidence that the top row of a conflicted group must reach to be promoted. It is
	 * passed as a double, so the int confidence is compared as a double.
	 */
	int reliablePattern_threshold = GlobalParameter.semiStructureTable_reliablePattern_threshold;
	
	public PCR() {
		// Type codes 1 and 2 are stored in each Triple and select which SQL and columns are used;
		// insertPatternToDB_new compares against these two fields.
		tableType_col = GlobalParameter.semiStructureTable_colTableType;
		tableType_row = GlobalParameter.semiStructureTable_rowTableType;
	}
	
	/* Column Pattern Conflict Resolution */
	private List<Triple> get_candidatePatternList_col() {
		/*
		 * patternList 얻어오기
		 * */
		List<Triple> candidatePatternList = new ArrayList<Triple>();
		
		// Loads every row of the column candidate table as a Triple tagged tableType_col. It
		// returns null when the table has no rows, which colPatternResolution reads as nothing to
		// do, and returns the list built so far if the query throws.
		try {
			PreparedStatement ps = db.getConnection().prepareStatement("SELECT * FROM " + colPatternTableName_candidate + ";");
			ResultSet rs = ps.executeQuery();
			
			// The probe next() detects an empty result. first() then moves back to row one, and
			// the loop reads until isAfterLast, advancing with next() at the end of each pass.
			if (rs.next() == false)
				return null;
			
			rs.first();
			while(rs.isAfterLast() == false) {
				int id = rs.getInt("id");
				String subName = rs.getString("subName");
				String subURI = rs.getString("subURI");
				int subIndex = rs.getInt("subIndex");
				
				String objName = rs.getString("objName");
				String objURI = rs.getString("objURI");
				int objIndex = rs.getInt("objIndex");
				
				String predicateURI = rs.getString("predicate_uri");
				// The confidence column is carried in the Triple's frequency field, and every
				// method here treats the two as the same value.
				int frequency = rs.getInt("confidence");
				
				String referTableId = rs.getString("referTableId");
				String referDocId = rs.getString("referDocId");
				String instanceId = rs.getString("instanceId");
				
				Triple colPattern = new Triple();
				
				colPattern.setTableType(this.tableType_col);
				
				colPattern.setId(id);
				
				colPattern.setSubject(subName);
				colPattern.setSubjectURI(subURI);
				colPattern.setSubIndex(subIndex);
				colPattern.setObject(objName);				
				colPattern.setObjectURI(objURI);
				colPattern.setObjIndex(objIndex);
				
				colPattern.setPredicateURI(predicateURI);				
				colPattern.setFrequency(frequency);
				
				// These columns hold comma-separated integer id lists; updatePatternToDB_new
				// splits and re-joins them.
				colPattern.setTableIds(referTableId);
				colPattern.setDocIds(referDocId);
				
				colPattern.setSeedInstanceIds(instanceId);
				
				candidatePatternList.add(colPattern);
				rs.next();
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return candidatePatternList;
	}
	/**
	 * Groups candidates by subject name and object name joined with "$$$", collecting the distinct
	 * predicate URIs for each key. Example: (A,B,p1), (A,B,p2) and (A,B,p1) give "A$$$B" -> {p1,
	 * p2}.
	 */
	private Map<String, Set<String>> get_subObjNameIndexFrequencyMap_col(List<Triple> candidatePatternList) {
		List<String> conflictedSubObjNameList = new ArrayList<String>();
		
		Set<String> predicateSet = new TreeSet<String>();
		
		Map<String, Set<String>> subObjNameIndex_frequencyMap = new HashMap<String, Set<String>>();
		for(Triple colPattern : candidatePatternList) {
			String subName = colPattern.getSubject();
			String objName = colPattern.getObject();
			int subIndex = colPattern.getSubIndex();
			int objIndex = colPattern.getObjIndex();
			String predicate_uri = colPattern.getPredicateURI();
			String subObjName = subName + "$$$" + objName;
			
			// The first time a key is seen it gets an empty TreeSet, so the get below never
			// returns null.
			if (subObjNameIndex_frequencyMap.containsKey(subObjName) == false) {
				predicateSet = new TreeSet<String>();
				subObjNameIndex_frequencyMap.put(subObjName, predicateSet);
			}
			predicateSet = subObjNameIndex_frequencyMap.get(subObjName);
			predicateSet.add(predicate_uri);
			subObjNameIndex_frequencyMap.put(subObjName, predicateSet);
		}
		
		return subObjNameIndex_frequencyMap;
	}
	/**
	 * Flags a key as conflicted when its set holds two or more URIs. In the example above "A$$$B"
	 * is flagged, while a key mapped only to {p1} is not.
	 */
	private List<String> get_conflictedSubObjNameList_col(Map<String, Set<String>> subObjNameIndex_frequencyMap) {
		List<String> conflictedSubObjNameList = new ArrayList<String>();
		
		for(String subObjNameIndex : subObjNameIndex_frequencyMap.keySet()) {
			int frequency = subObjNameIndex_frequencyMap.get(subObjNameIndex).size();
			if (frequency >= 2) {
				conflictedSubObjNameList.add(subObjNameIndex);
			}
			
		}
		return conflictedSubObjNameList;
	}
	/**
	 * Keeps candidates whose name-pair key is not flagged, in their original order. Together with
	 * get_conflictedPatternList_col this splits the candidates so that each one lands in exactly
	 * one list.
	 */
	private List<Triple> get_resolvedPatternList_col(List<Triple> candidatePatternList_col, 
			List<String> conflictedSubObjNameList) {
		List<Triple> resolvedPatternList = new ArrayList<Triple>();
		
		for(Triple colPattern : candidatePatternList_col) {
			String subName = colPattern.getSubject();
			String objName = colPattern.getObject();
			int subIndex = colPattern.getSubIndex();
			int objIndex = colPattern.getObjIndex();
			// The key must be built exactly as in get_subObjNameIndexFrequencyMap_col, or the
			// lookup misses and conflicted patterns pass through as resolved.
			String subObjName = subName + "$$$" + objName;
			
			if (conflictedSubObjNameList.contains(subObjName)) {
				continue;
			}
			
			resolvedPatternList.add(colPattern);
		}
		
		return resolvedPatternList;
	}
	/**
	 * Complement of get_resolvedPatternList_col: it keeps only candidates whose key is flagged.
	 */
	private List<Triple> get_conflictedPatternList_col(List<Triple> candidatePatternList_col, 
			List<String> conflictedSubObjNameList) {
		List<Triple> conflictedPatternList = new ArrayList<Triple>();
		
		for(Triple colPattern : candidatePatternList_col) {
			String subName = colPattern.getSubject();
			String objName = colPattern.getObject();
			int subIndex = colPattern.getSubIndex();
			int objIndex = colPattern.getObjIndex();
			String subObjName = subName + "$$$" + objName;
			
			if (conflictedSubObjNameList.contains(subObjName) == false) {
				continue;
			}
			
			conflictedPatternList.add(colPattern);
		}
		
		return conflictedPatternList;
	}
	/**
	 * Runs the column pipeline: load, group, flag, partition, write. It returns -1 and writes
	 * nothing when the candidate table is empty, and 0 otherwise. Resolved patterns go to the main
	 * column table and conflicted ones to the conflicted column table, both through
	 * putPatternToDB.
	 */
	private int colPatternResolution() {
		System.out.println("candidatePatternList_col");
		List<Triple> candidatePatternList_col = get_candidatePatternList_col();
		if (candidatePatternList_col == null)
			return -1;
		
		System.out.println("subObjNameFrequencyMap");
		Map<String, Set<String>> subObjNameIndex_frequencyMap = get_subObjNameIndexFrequencyMap_col(candidatePatternList_col);
		
		System.out.println("conflictedSubObjNameList");
		List<String> conflictedSubObjNameIndexList = get_conflictedSubObjNameList_col(subObjNameIndex_frequencyMap);
		
		System.out.println("put resolved&conflicted patternList_col");
		List<Triple> resolvedPatternList_col = get_resolvedPatternList_col(candidatePatternList_col, conflictedSubObjNameIndexList);
		List<Triple> conflictedPatternList_col = get_conflictedPatternList_col(candidatePatternList_col, conflictedSubObjNameIndexList);
		
		ColTablePattern colTablePattern = new ColTablePattern();
		
		System.out.println("insert to DB resolvedPatternList_col");
		putPatternToDB(resolvedPatternList_col, this.colPatternTableName);
		System.out.println("insert to DB conflictedPatternList_col");
		putPatternToDB(conflictedPatternList_col, this.conflictedColPatternTableName);
		
		return 0;
	}
	
	/* 
	 * for candidatePatternTable -> resolvedPatternTable & conflictedPatternTable 
	 * */
	private Triple getPreviousPattern(Triple pattern, String patternTableName) {
		// Finds the row in patternTableName that matches pattern on its identifying columns.
		// Column patterns match on all seven name, URI, index and predicate_uri columns; row
		// patterns match on predicate, predicate_uri, subject_uri and object_uri. It returns null
		// when no row matches, which is what tells putPatternToDB to insert rather than update.
		Triple previousPattern = new Triple();
		
		PreparedStatement ps = null;
		
		int id = pattern.getId();
		String subName = pattern.getSubject();
		String subURI = pattern.getSubjectURI();
		int subIndex = pattern.getSubIndex();
		String objName = pattern.getObject();
		String objURI = pattern.getObjectURI();
		int objIndex = pattern.getObjIndex();
		String predicate = pattern.getPredicate();
		String predicate_uri = pattern.getPredicateURI();
		int frequency = pattern.getFrequency();
		String referTableIds = pattern.getTableIds();
		String referDocIds = pattern.getDocIds();
		String referInstanceIds = pattern.getSeedInstanceIds();
		int tableType = pattern.getTableType();
		
		try {			
			if (tableType == this.tableType_col) {
				ps = db.getConnection().prepareStatement("SELECT * FROM " + patternTableName + 
						" WHERE subName = ? AND subURI = ? AND subIndex = ? AND objName = ? AND objURI = ? AND objIndex = ? AND predicate_uri = ?;");
				
				ps.setString(1, subName);
				ps.setString(2, subURI);
				ps.setInt(3, subIndex);
				ps.setString(4, objName);
				ps.setString(5, objURI);
				ps.setInt(6, objIndex);
				ps.setString(7, predicate_uri);
			} else if (tableType == this.tableType_row) {
				ps = db.getConnection().prepareStatement("SELECT * FROM " + patternTableName + 
						" WHERE predicate = ? AND predicate_uri = ? AND subject_uri = ? AND object_uri = ?;");
				
				ps.setString(1, predicate);
				ps.setString(2, predicate_uri);
				ps.setString(3, subURI);
				ps.setString(4, objURI);
			} else {
				 System.err.println("오류발생! 코드를 확인해주세요...");
				 System.exit(-1);
			}
			 
			 ResultSet rs = ps.executeQuery();
			 
			 if (rs.next() == false) {
				 ps.close();
				 return null;
			 }
			 
			 rs.first();
			 // If several rows match, each one overwrites previousPattern, so the values of the
			 // last row read are returned.
			 while(rs.isAfterLast() == false) {
				 if (tableType == this.tableType_col) {
					 id = rs.getInt("id");
					 subName = rs.getString("subName");
					 subURI = rs.getString("subURI");
					 subIndex = rs.getInt("subIndex");
					 
					 objName = rs.getString("objName");
					 objURI = rs.getString("objURI");
					 objIndex = rs.getInt("objIndex");
					 
					 predicate_uri = rs.getString("predicate_uri");
					 frequency = rs.getInt("confidence");
					 
					 referTableIds = rs.getString("referTableId");
					 referDocIds = rs.getString("referDocId");
					 referInstanceIds = rs.getString("instanceId");
					 
					 previousPattern.setId(id);
					 previousPattern.setSubject(subName);
					 previousPattern.setSubjectURI(subURI);
					 previousPattern.setObject(objName);
					 previousPattern.setObjectURI(objURI);
					 previousPattern.setObjIndex(objIndex);
					 previousPattern.setPredicateURI(predicate_uri);
					 previousPattern.setFrequency(frequency);
					 previousPattern.setTableIds(referTableIds);
					 previousPattern.setDocIds(referDocIds);
					 previousPattern.setSeedInstanceIds(referInstanceIds);
					 previousPattern.setTableType(this.tableType_col);
				} else if (tableType == this.tableType_row) {
					 id = rs.getInt("id");
					 
					 predicate = rs.getString("predicate");
					 predicate_uri = rs.getString("predicate_uri");
					 subURI = rs.getString("subject_uri");
					 objURI = rs.getString("object_uri");
					 
					 frequency = rs.getInt("confidence");
					 referTableIds = rs.getString("referTableId");
					 referInstanceIds = rs.getString("instanceId");
					 
					 previousPattern.setId(id);
					 previousPattern.setPredicate(predicate);
					 previousPattern.setPredicateURI(predicate_uri);
					 previousPattern.setSubjectURI(subURI);
					 previousPattern.setObjectURI(objURI);
					 previousPattern.setFrequency(frequency);
					 previousPattern.setTableIds(referTableIds);
					 previousPattern.setSeedInstanceIds(referInstanceIds);
					 previousPattern.setTableType(this.tableType_row);
				 } else {
					 System.err.println("오류발생! 코드를 확인해주세요...");
					 System.exit(-1);
				 }
				 
				 rs.next();
			} 
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return previousPattern;
	}
	/**
	 * Writes pattern as a new row. Column patterns fill eleven columns, including names, indices
	 * and referDocId. Row patterns fill seven columns, with no names, indices or doc ids.
	 */
	private void insertPatternToDB_new(Triple pattern, String insertPatternTableName) {
		int tableType = pattern.getTableType();
		String subName = pattern.getSubject();
		String subURI = pattern.getSubjectURI();
		int subIndex = pattern.getSubIndex();
		String objName = pattern.getObject();
		String objURI = pattern.getObjectURI();
		int objIndex = pattern.getObjIndex();
		String pre = pattern.getPredicate();
		String preURI = pattern.getPredicateURI();
		String referTableIds = pattern.getTableIds();
		String referDocIds = pattern.getDocIds();
		String instanceIds = pattern.getSeedInstanceIds();
		
		int frequency = pattern.getFrequency();
	
		 try {
			 if (tableType == this.tableType_col) {
				 PreparedStatement ps = db.getConnection().prepareStatement("INSERT INTO " + insertPatternTableName + 
						 " (subName, subURI, subIndex, objName, objURI, objIndex, predicate_uri, " +
						 "confidence, referTableId, referDocId, instanceId) Values (?,?,?,?,?,?,?,?,?,?,?);");
				 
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
			} else if (tableType == this.tableType_row) {				
				PreparedStatement ps = db.getConnection().prepareStatement("INSERT INTO " + insertPatternTableName + 
						 " (predicate, predicate_uri, subject_uri, object_uri, confidence, referTableId, instanceId) "
						 + "Values (?,?,?,?,?,?,?);");
				 
				 ps.setString(1, pre);
				 ps.setString(2, preURI);
				 ps.setString(3, subURI);
				 ps.setString(4, objURI);
				 ps.setInt(5, frequency);
				 ps.setString(6, referTableIds);
				 ps.setString(7, instanceIds);
				 
				 ps.executeUpdate();
				 ps.close();
			} else {
				 // An unknown type code here only prints a message and writes nothing, whereas the
				 // other methods exit.
				 System.out.println("table type값을 확인하세요.");
			}
			     } catch (SQLException e) {
			        e.printStackTrace();
			     }
	}
	/**
	 * Merges newPattern into the existing row. Each id list from both patterns is parsed into a
	 * TreeSet<Integer>, which drops duplicates and sorts, and is then re-joined with commas.
	 * Example: previous table ids "3,7" and new "7,9" become "3,7,9". Confidence is then set to
	 * the count of distinct table ids, 3 here, not to the sum of the two confidences.
	 */
	private void updatePatternToDB_new(Triple previousPattern, Triple newPattern, String insertPatternTableName) {
		
		String tableIdStr = null;
		String docIdStr = null;
		String instanceIdStr = null;
		
		Set<Integer> tableIdSet = new TreeSet<Integer>();
		Set<Integer> docIdSet = new TreeSet<Integer>();
		Set<Integer> instanceIdSet = new TreeSet<Integer>();
		
		if (previousPattern.getTableType() != newPattern.getTableType()) {
			System.err.println("wrong tableType between previous pattern and new pattern...");
			System.exit(-1);
		}
		
		int tableType = newPattern.getTableType();
		
		// Every entry must parse as an integer. Integer.parseInt otherwise throws
		// NumberFormatException, which the SQLException handler below does not catch.
		String[] previous_referTableIds = previousPattern.getTableIds().split(",");
		String[] new_referTableIds = newPattern.getTableIds().split(",");
		
		for(String tableId : previous_referTableIds) {
			tableIdSet.add(Integer.parseInt(tableId));			
		}
		for(String tableId : new_referTableIds) {
			tableIdSet.add(Integer.parseInt(tableId));			
		}
		// The first id starts the string and later ids are appended after a comma. An empty set
		// would leave the string null.
		for(Integer tableId : tableIdSet) {
			if (tableIdStr == null)
				tableIdStr = Integer.toString(tableId);
			else
				tableIdStr = tableIdStr + "," + Integer.toString(tableId);
		}
		
		// Doc ids are merged only for column patterns. For row patterns docIdStr stays null, and
		// the row UPDATE does not touch referDocId.
		if (previousPattern.getTableType() == this.tableType_col) {
			String[] previous_referDocIds = previousPattern.getDocIds().split(",");
			String[] new_referDocIds = newPattern.getDocIds().split(",");
			
			for(String docId : previous_referDocIds) {
				docIdSet.add(Integer.parseInt(docId));			
			}
			for(String docId : new_referDocIds) {
				docIdSet.add(Integer.parseInt(docId));			
			}
			for(Integer docId : docIdSet) {
				if (docIdStr == null)
					docIdStr = Integer.toString(docId);
				else
					docIdStr = docIdStr + "," + Integer.toString(docId);
			}
		}
		
		String[] previous_instanceIdSet = previousPattern.getSeedInstanceIds().split(",");
		String[] new_instanceIdSet = newPattern.getSeedInstanceIds().split(",");
		
		for(String instanceId : previous_instanceIdSet) {
			instanceIdSet.add(Integer.parseInt(instanceId));			
		}
		for(String instanceId : new_instanceIdSet) {
			instanceIdSet.add(Integer.parseInt(instanceId));			
		}
		for(Integer instanceId : instanceIdSet) {
			if (instanceIdStr == null)
				instanceIdStr = Integer.toString(instanceId);
			else
				instanceIdStr = instanceIdStr + "," + Integer.toString(instanceId);
		}
		
		// Confidence becomes the number of distinct source tables after the merge.
		int frequency = tableIdSet.size();
		
	    try {
	    	// The WHERE clause uses newPattern's identifying columns, the same ones
	    	// getPreviousPattern matched on, so the row found there is the row updated.
	    	if (tableType == this.tableType_col) {
	    		PreparedStatement ps = db.getConnection().prepareStatement("UPDATE " + insertPatternTableName + 
	    				" SET confidence = ?, referTableId = ?, referDocId = ?, instanceId = ? WHERE subName = ? AND subURI = ? AND subIndex = ? AND objName = ? AND objURI = ? AND objIndex = ? AND predicate_uri = ?;");
				 ps.setInt(1, frequency);
				 ps.setString(2, tableIdStr);
				 ps.setString(3, docIdStr);
				 ps.setString(4, instanceIdStr);
				 ps.setString(5, newPattern.getSubject());
				 ps.setString(6, newPattern.getSubjectURI());
				 ps.setInt(7, newPattern.getSubIndex());
				 
				 ps.setString(8, newPattern.getObject());
				 ps.setString(9, newPattern.getObjectURI());
				 ps.setInt(10, newPattern.getObjIndex());
				 
				 ps.setString(11, newPattern.getPredicateURI());
				 
				 ps.executeUpdate();
				 ps.close();
	    	} else if (tableType == this.tableType_row) {
	    		PreparedStatement ps = db.getConnection().prepareStatement("UPDATE " + insertPatternTableName + 
	    				" SET confidence = ?, referTableId = ?, instanceId = ? WHERE predicate = ? AND predicate_uri = ? AND subject_uri = ? AND object_uri = ?;");
				 ps.setInt(1, frequency);
				 ps.setString(2, tableIdStr);
				 ps.setString(3, instanceIdStr);
				 
				 ps.setString(4, newPattern.getPredicate());
				 ps.setString(5, newPattern.getPredicateURI());
				 ps.setString(6, newPattern.getSubjectURI());
				 ps.setString(7, newPattern.getObjectURI());
				 
				 ps.executeUpdate();
				 ps.close();
	    	} else {
	    		System.err.println("wrong tableType...");
	    		System.exit(-1);
	    	}
	    } catch (SQLException e) {
	    	e.printStackTrace();
	    }
	}
	/**
	 * Handles patterns one at a time: look up a matching row, insert when none exists, otherwise
	 * merge. Two equal patterns in one list therefore give one row: the first is inserted and the
	 * second is merged into it.
	 */
	private void putPatternToDB(List<Triple> patternList, String insertPatternTableName) {
		for(Triple newPattern : patternList) {
			
			Triple previousPattern = new Triple();
			
			previousPattern = getPreviousPattern(newPattern, insertPatternTableName);
			
			if (previousPattern == null) {
				insertPatternToDB_new(newPattern, insertPatternTableName);
			} else {	
				updatePatternToDB_new(previousPattern, newPattern, insertPatternTableName);
			} 
		}
	}
	
	/* Row Pattern Conflict Resolution */
	private List<Triple> get_candidatePatternList_row() {
		/*
		 * patternList 얻어오기
		 * */
		List<Triple> candidatePatternList = new ArrayList<Triple>();
		
		// Loads the row candidate table the same way as the column loader. It carries only
		// predicate, the two URIs, confidence, table ids and instance ids, and returns null when
		// the table is empty.
		try {
			PreparedStatement ps = db.getConnection().prepareStatement("SELECT * FROM " + rowPatternTableName_candidate + ";");
			ResultSet rs = ps.executeQuery();
			
			if (rs.next() == false)
				return null;
			
			rs.first();
			while(rs.isAfterLast() == false) {
				int id = rs.getInt("id");
				String predicate = rs.getString("predicate");
				String predicateURI = rs.getString("predicate_uri");
				String subjectURI = rs.getString("subject_uri");
				
				String objectURI = rs.getString("object_uri");
				int frequency = rs.getInt("confidence");
				
				String referTableId = rs.getString("referTableId");
				String instanceId = rs.getString("instanceId");
				
				Triple rowPattern = new Triple();
				
				rowPattern.setTableType(this.tableType_row);
				
				rowPattern.setId(id);
				rowPattern.setPredicate(predicate);
				rowPattern.setPredicateURI(predicateURI);
				rowPattern.setSubjectURI(subjectURI);
				rowPattern.setObjectURI(objectURI);
				rowPattern.setFrequency(frequency);
				rowPattern.setTableIds(referTableId);
				rowPattern.setSeedInstanceIds(instanceId);
				
				candidatePatternList.add(rowPattern);
				rs.next();
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}				
		
		return candidatePatternList;
	}
	/**
	 * Groups row candidates by predicate text alone, without the subject or object URIs, and
	 * collects the distinct predicate URIs for each. A predicate seen with URIs u1 and u2 gets
	 * {u1, u2}.
	 */
	private Map<String, Set<String>> get_predicateFrequencyMap_row(List<Triple> candidatePatternList) {
		Set<String> predicateURISet = new TreeSet<String>();
		
		Map<String, Set<String>> predicateFrequencyMap = new HashMap<String, Set<String>>();
		for(Triple rowPattern : candidatePatternList) {
			String predicate = rowPattern.getPredicate();
			String predicate_uri = rowPattern.getPredicateURI();
			
			if (predicateFrequencyMap.containsKey(predicate) == false) {
				predicateURISet = new TreeSet<String>();
				predicateFrequencyMap.put(predicate, predicateURISet);
			}
			
			predicateURISet = predicateFrequencyMap.get(predicate);
			predicateURISet.add(predicate_uri);
			predicateFrequencyMap.put(predicate, predicateURISet);
		}
		
		return predicateFrequencyMap;
	}
	/**
	 * Flags a predicate as conflicted when two or more distinct URIs were collected for it.
	 */
	private List<String> get_conflictedPredicateList_row(Map<String, Set<String>> predicateFrequencyMap) {
		List<String> conflictedPredicateList = new ArrayList<String>();
		
		for(String predicate : predicateFrequencyMap.keySet()) {
			int frequency = predicateFrequencyMap.get(predicate).size();
			if (frequency >= 2) {
				conflictedPredicateList.add(predicate);
			}
		}
		return conflictedPredicateList;
	}
	/**
	 * Keeps row candidates whose predicate is not flagged. Its complement,
	 * get_conflictedPatternList_row, keeps the rest, so each candidate goes to one list.
	 */
	private List<Triple> get_resolvedPatternList_row(List<Triple> candidatePatternList_row, 
			List<String> conflictedPredicateList) {
		List<Triple> resolvedPatternList = new ArrayList<Triple>();
		
		for(Triple rowPattern : candidatePatternList_row) {
			String predicate = rowPattern.getPredicate();
			
			if (conflictedPredicateList.contains(predicate)) {
				continue;
			}
			
			resolvedPatternList.add(rowPattern);
		}
		
		return resolvedPatternList;
	}
	private List<Triple> get_conflictedPatternList_row(List<Triple> candidatePatternList_row, 
			List<String> conflictedPredicateList) {
		List<Triple> conflictedPatternList = new ArrayList<Triple>();
		
		for(Triple rowPattern : candidatePatternList_row) {
			String predicate = rowPattern.getPredicate();
			
			if (conflictedPredicateList.contains(predicate) == false) {
				continue;
			}
			
			conflictedPatternList.add(rowPattern);
		}
		
		return conflictedPatternList;
	}
	/**
	 * Row counterpart of colPatternResolution. It returns -1 without writing when the candidate
	 * table is empty; otherwise it writes resolved rows to the main row table and conflicted rows
	 * to the conflicted row table.
	 */
	private int rowPatternResolution() {
		System.out.println("candidatePatternList_row");
		List<Triple> candidatePatternList_row = get_candidatePatternList_row();
		if (candidatePatternList_row == null)
			return -1;
		
		System.out.println("predicateFrequencyMap_row");
		Map<String, Set<String>> predicateFrequencyMap = get_predicateFrequencyMap_row(candidatePatternList_row);
		
		System.out.println("conflictedPredicateList_row");
		List<String> conflictedPredicateList = get_conflictedPredicateList_row(predicateFrequencyMap);
		
		System.out.println("put resolved&conflicted patternList_row");
		List<Triple> resolvedPatternList_row = get_resolvedPatternList_row(candidatePatternList_row, conflictedPredicateList);
		List<Triple> conflictedPatternList_row = get_conflictedPatternList_row(candidatePatternList_row, conflictedPredicateList);
		
		RowTablePattern rowTablePattern = new RowTablePattern();
		
		System.out.println("insert to DB resolvedPatternList_row");
		putPatternToDB(resolvedPatternList_row, this.rowPatternTableName);
		System.out.println("insert to DB conflictedPatternList_row");
		putPatternToDB(conflictedPatternList_row, this.conflictedRowPatternTableName);
		
		return 0;
	}
	
	/* conflicted Pattern Resolution */
	private int conflictedResolution_col(double threshold) {
		/*
		 * subject, objects
		 * sobjPair                  pattern list
		 * AA     			[p1, p2, p3, ..., pn]
		 * BB				[p1, p2, p3, ..., pn]
		 * CC				[p1, p2, p3, ..., pn]
		 * ...
		 * 
		 * 일단은 confidence가 가장 높은 pattern 선택
		 * */
		
		List<Triple> reliablePatternList = new ArrayList<Triple>();
		
		// Takes each distinct (subName, objName, subURI, objURI) group in the conflicted column
		// table, keeps its highest-confidence row, and merges that row into the main column table
		// when it meets threshold. The group key includes the URIs, which is finer than the
		// name-pair key that flagged the conflict, so one flagged name pair can yield several
		// promoted patterns. It returns -1 when the conflicted table is empty.
		try {
			PreparedStatement ps = db.getConnection().prepareStatement("SELECT distinct subName, objName, subURI, objURI FROM " + this.conflictedColPatternTableName + ";");
			ResultSet rs = ps.executeQuery();
			
			if (rs.next() == false)
				return -1;
			
			rs.first();
			while(rs.isAfterLast() == false) {
				String subName = rs.getString("subName");
				String objName = rs.getString("objName");
				String subURI = rs.getString("subURI");
				String objURI = rs.getString("objURI");
				
				// The outer cursor moves forward before the inner query, so the continue
				// statements below still advance it. Without this, a skipped group would be read
				// again forever.
				rs.next();
				
				PreparedStatement ps2 = db.getConnection().prepareStatement("SELECT * FROM " + this.conflictedColPatternTableName + 
						" WHERE subName = ? AND objName = ? AND subURI = ? AND objURI = ? " + 
						"ORDER BY confidence DESC LIMIT 0, 1;");
				ps2.setString(1, subName);
				ps2.setString(2, objName);
				ps2.setString(3, subURI);
				ps2.setString(4, objURI);
				ResultSet rs2 = ps2.executeQuery();
				
				if (rs2.next() == false) {
					ps2.close();
					continue;
				}
				rs2.first();
				
				int id = rs2.getInt("id");
				 subName = rs2.getString("subName");
				 subURI = rs2.getString("subURI");
				 int subIndex = rs2.getInt("subIndex");
				 objName = rs2.getString("objName");
				 objURI = rs2.getString("objURI");
				 int objIndex = rs2.getInt("objIndex");
				 
				 String predicate_uri = rs2.getString("predicate_uri");
				 int frequency = rs2.getInt("confidence");
				 
				 String referTableId = rs2.getString("referTableId");
				 String referDocId = rs2.getString("referDocId");
				 String instanceId = rs2.getString("instanceId");
				 ps2.close();
				 
				 // Example with threshold 3: a top confidence of 2 skips the group, while 3 or
				 // more promotes it.
				 if (frequency < threshold)
					 continue;
					
				 Triple pattern = new Triple();
				 
				 pattern.setSubject(subName);
				 pattern.setSubjectURI(subURI);
				 pattern.setSubIndex(subIndex);
				 pattern.setObject(objName);
				 pattern.setObjectURI(objURI);
				 pattern.setObjIndex(objIndex);
				 pattern.setPredicateURI(predicate_uri);
				 pattern.setTableIds(referTableId);
				 pattern.setDocIds(referDocId);
				 pattern.setSeedInstanceIds(instanceId);
				 pattern.setFrequency(frequency);
				 pattern.setTableType(this.tableType_col);
				 
				 /* 
				  * highest confidence를 갖고 있는 pattern을 list에 저장
				  * */
				 reliablePatternList.add(pattern);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// Promoted patterns pass through putPatternToDB, so a pattern already in the main table is
		// merged and its confidence recomputed from the union of table ids.
		putPatternToDB(reliablePatternList, this.colPatternTableName);
		
		return 0;
	}
	private int conflictedResolution_row(double threshold) {
		/*
		 * predicate와 subject_uri, object_uri pair
		 * predicate                  pattern list
		 * AA     			[p1, p2, p3, ..., pn]
		 * BB				[p1, p2, p3, ..., pn]
		 * CC				[p1, p2, p3, ..., pn]
		 * ...
		 * 
		 * 일단은 confidence가 가장 높은 pattern 선택
		 * */
		
		List<Triple> reliablePatternList = new ArrayList<Triple>();
		
		
		// Row counterpart of the column promotion. It groups the conflicted row table by
		// predicate, subject_uri and object_uri, keeps the top-confidence row, and merges it into
		// the main row table when it meets threshold.
		try {
			PreparedStatement ps = db.getConnection().prepareStatement("SELECT distinct predicate, subject_uri, object_uri FROM " + this.conflictedRowPatternTableName + ";");
			ResultSet rs = ps.executeQuery();
			
			if (rs.next() == false)
				return -1;
			
			rs.first();
			while(rs.isAfterLast() == false) {
				String predicate = rs.getString("predicate");
				String subject_uri = rs.getString("subject_uri");
				String object_uri = rs.getString("object_uri");
				
				// Advanced before the inner query for the same reason as in the column pass: the
				// continue statements below must not re-read the current group.
				rs.next();
				
				PreparedStatement ps2 = db.getConnection().prepareStatement("SELECT * FROM " + this.conflictedRowPatternTableName + 
						" WHERE predicate = ? AND subject_uri = ? AND object_uri = ? " + 
						"ORDER BY confidence DESC LIMIT 0, 1;");
				ps2.setString(1, predicate);
				ps2.setString(2, subject_uri);
				ps2.setString(3, object_uri);
				ResultSet rs2 = ps2.executeQuery();
				
				if (rs2.next() == false) {
					ps2.close();
					continue;
				}
				rs2.first();
				
				int id = rs2.getInt("id");
				predicate = rs2.getString("predicate");
				String predicate_uri = rs2.getString("predicate_uri");
				subject_uri = rs2.getString("subject_uri");
				object_uri = rs2.getString("object_uri");
				
				int frequency = rs2.getInt("confidence");
				 
				String referTableId = rs2.getString("referTableId");
				String instanceId = rs2.getString("instanceId");
				ps2.close();
				 
				 // A group whose best confidence is below threshold stays only in the conflicted
				 // table.
				 if (frequency < threshold)
					 continue;
					
				 Triple pattern = new Triple();
				 
				 pattern.setPredicate(predicate);
				 pattern.setPredicateURI(predicate_uri);
				 pattern.setSubjectURI(subject_uri);
				 pattern.setObjectURI(object_uri);
				 pattern.setTableIds(referTableId);
				 pattern.setSeedInstanceIds(instanceId);
				 pattern.setFrequency(frequency);
				 pattern.setTableType(this.tableType_row);
				 
				 /* 
				  * highest confidence를 갖고 있는 pattern을 list에 저장
				  * */
				 reliablePatternList.add(pattern);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		putPatternToDB(reliablePatternList, this.rowPatternTableName);
		
		return 0;
	}
	
	/* main resolve_conflictedPattern function */
	public int resolve_conflictedPattern() {
		// The two partition passes run before the promotion passes, so the conflicted tables are
		// filled before they are read. Return codes are ignored, so an empty candidate table skips
		// only its own stage, and this method returns 0 in every case.
		System.out.println("colPatternResolution()");
		colPatternResolution();
		System.out.println("rowPatternResolution()");
		rowPatternResolution();
		
		System.out.println("processing conflicted col pattern");
		conflictedResolution_col(this.reliablePattern_threshold);
		System.out.println("processing conflicted row pattern");
		conflictedResolution_row(this.reliablePattern_threshold);
		
		return 0;
	}
	
	public static void main(String[] args) {
		// Runs the whole process once, with connection and parameters taken from GlobalParameter.
		PCR pcr = new PCR();
		
		pcr.resolve_conflictedPattern();
		
		System.out.println("done!");
	}

}
