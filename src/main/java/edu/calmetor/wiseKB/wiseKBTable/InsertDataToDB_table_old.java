/*
 * Legacy writer for the cand_knowledge table, where every candidate triple and its metadata sit in
 * one row. insert runs a duplicate lookup on nine columns for each Knowledge in a list, increments
 * knowledge_cnt for a positive count, otherwise inserts a new row, and closes the connection at
 * the end. getNextIdx separately returns the next free pattern number from pattern_rule.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;
import database.DBConnection;

import edu.calmetor.wiseKB.datatype.Knowledge;

import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InsertDataToDB_table_old {

	DBConnection db = new DBConnection(GlobalParameter.semiStructureDBserver_Knowledge_Output_old);
	String knowledgeTableName = "cand_knowledge";
	
	public InsertDataToDB_table_old() {
	}
	
	/**
	 * A null or empty list is replaced by an empty list, so the loop is skipped but the finally
	 * block still closes the connection.
	 */
	public void insert(List<Knowledge> knowledgeList){
		if(knowledgeList == null || knowledgeList.size() == 0){
			knowledgeList = new ArrayList<Knowledge>();
		}
		// 현재 날짜 가지고 있을때 시용
		// Get the current time. 
		Calendar ti = Calendar.getInstance();
		// Shared create_time for every row inserted in this call.
		Timestamp date = new java.sql.Timestamp(ti.getTimeInMillis());
		
		try {
			for (Knowledge knowledge : knowledgeList) {
				int candId = 0;
				int cnt = 0;
				int create_type = knowledge.createType;
				String subject_lex = knowledge.subject;
				String subject_type = knowledge.subjectURI;
				String subject_uri = "http://ko.dbpedia.org/resource/" + subject_lex;
				String predicate_lex = knowledge.predicate;
				String predicate_uri = knowledge.predicateURI;
				String object_lex = knowledge.object;
				String object_type = knowledge.objectURI;
				String object_uri = "http://ko.dbpedia.org/resource/" + object_lex;
				String doc_name = knowledge.docName;
				int doc_id = knowledge.docId;
				int sent_no = knowledge.sentNo;
				int pattern_id = knowledge.patternNo;
				int table_id = knowledge.tableId;
				double confidence = knowledge.confidence;
				String spatial_info = knowledge.spatialInfo;
				String temporal_info = knowledge.temporalInfo;
				
				
				//중복 조회
				PreparedStatement ps = db.getConnection().prepareStatement("select COALESCE(knowledge_cnt, 0) cnt, cand_id from " + knowledgeTableName + " where "
						+ "create_type = ? and subject_lex = ? and subject_type = ? and subject_uri = ? and predicate_lex = ? and predicate_uri = ? and "
						+ "object_lex = ? and object_type = ? and object_uri = ?;");
				
				ps.setInt(1, create_type);
				ps.setString(2, subject_lex);
				ps.setString(3, subject_type);
				ps.setString(4, subject_uri);
				ps.setString(5, predicate_lex);
				ps.setString(6, predicate_uri);
				ps.setString(7, object_lex);
				ps.setString(8, object_type);
				ps.setString(9, object_uri);
				
				ResultSet rs = ps.executeQuery();
				
				// With no match getRow() is 0 and the record counts as new; otherwise the first
				// match's id and count are used.
				rs.first();
				if(rs.getRow() == 0){
					cnt = 0;
				}
				else{
					candId = rs.getInt("cand_id");
					cnt = rs.getInt("cnt");
				}
				rs.close();
				ps.close();
				
				// A stored count of 2 becomes 3. A null count reads as 0 through COALESCE and
				// sends the record to the insert branch.
				if(cnt > 0){
					cnt += 1;
					ps = db.getConnection().prepareStatement(
							"update " + knowledgeTableName + " set knowledge_cnt = ? where cand_id = ?;");
					ps.setInt(1, cnt);
					ps.setInt(2, candId);
					ps.executeUpdate();
				}
				else{
					// The new row leaves knowledge_cnt out, so it takes the column's default
					// value.
					ps = db.getConnection().prepareStatement(
							"INSERT INTO " + knowledgeTableName + "(create_type, create_time, subject_lex, subject_type, subject_uri, predicate_lex, predicate_uri, object_lex, object_type, object_uri, doc_name, "
										+ "doc_id, sent_no, pattern_id, table_id, confidence, spatial_info, temporal_info) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
					ps.setInt(1, create_type);
					ps.setTimestamp(2, date);
					ps.setString(3, subject_lex);
					ps.setString(4, subject_type);
					ps.setString(5, subject_uri);
					ps.setString(6, predicate_lex);
					ps.setString(7, predicate_uri);
					ps.setString(8, object_lex);
					ps.setString(9, object_type);
					ps.setString(10, object_uri);
					ps.setString(11, doc_name);
					ps.setInt(12, doc_id);
					ps.setInt(13, sent_no);
					ps.setInt(14, pattern_id);
					ps.setInt(15, table_id);
					ps.setDouble(16, confidence);
					ps.setString(17, spatial_info);
					ps.setString(18, temporal_info);
					ps.executeUpdate();
				}
				ps.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// The connection is closed whether the batch finished or stopped on an exception.
			try {
				db.disconnect();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public int getNextIdx(){
		// COALESCE makes an empty pattern_rule table yield 1; otherwise the result is the highest
		// pattern_no plus one.
		String query = "select COALESCE(max(pattern_no),0)+1 max_pattern_no from pattern_rule;";
		
		int result = 0;
		try {
			db.readyPreparedStatement(query);
			ResultSet rs = db.executeQuery();		
			if (!rs.next())	// if rs is empty.
				return 0;
			// The rs.next() call above already sits on the single aggregate row; first() reads
			// that same row.
			rs.first();
			result = rs.getInt("max_pattern_no");
			rs.close();
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached only after a SQLException, so -1 tells a failure apart from a valid result,
		// which is at least 1.
		return -1;
	}
	
	public static void main(String[] args) {
		

	}

}
