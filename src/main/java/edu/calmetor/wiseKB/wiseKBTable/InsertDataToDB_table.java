/*
 * Stores extracted knowledge triples in the database, merging repeats by counting them instead of
 * adding duplicate rows. insertKnowledge handles one Knowledge against two tables linked by
 * quintuples.t_id = quintuples_others.cand_id. It looks for a matching triple and, if one exists
 * with a positive count, increments its knowledge_cnt. Otherwise it takes max(t_id)+1 as a new id
 * and inserts the triple into quintuples and its metadata into quintuples_others under that id,
 * with a count of 1. insert_old applies the same count-or-insert rule to a whole list against one
 * legacy table and closes the shared connection in its finally block.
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

public class InsertDataToDB_table {

	DBConnection db = new DBConnection(GlobalParameter.semiStructureDBserver_knowledge_Output_new);
	/**
	 * Triple table holding t_id, s, p, o and p_id; its companion table below holds the remaining
	 * metadata keyed by cand_id = t_id.
	 */
	String knowledgeTableName = "pseudo_kbox_db.quintuples";
	String knowledgeTableName_others_new = "pseudo_kbox_db.quintuples_others";
	
	String knowledgeTableName_old = "KNU.cand_knowledge";
	
	public InsertDataToDB_table() {
	}
	
	/**
	 * Merges each Knowledge into the legacy single table; a null or empty list becomes an empty
	 * one, so the loop does nothing but the connection is still closed.
	 */
	public void insert_old(List<Knowledge> knowledgeList){
		if(knowledgeList == null || knowledgeList.size() == 0){
			knowledgeList = new ArrayList<Knowledge>();
		}
		// 현재 날짜 가지고 있을때 시용
		// Get the current time. 
		Calendar ti = Calendar.getInstance();
		// One timestamp taken before the loop is used as create_time for every record inserted in
		// this batch.
		Timestamp date = new java.sql.Timestamp(ti.getTimeInMillis());
		
		try {
			for (Knowledge knowledge : knowledgeList) {
				int candId = 0;
				int cnt = 0;
				int create_type = knowledge.createType;
				String subject_lex = knowledge.subject;
				String subject_type = knowledge.subjectURI;
				// The URI columns are built by adding a fixed prefix to the lexical form, and the
				// duplicate lookup compares these built values.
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
				
				// 중복 조회
				PreparedStatement ps = db.getConnection().prepareStatement("select COALESCE(knowledge_cnt, 0) cnt, cand_id from " + knowledgeTableName_old + " where "
						+ "create_type = ? and subject_lex = ? and subject_type = ? and subject_uri = ? and "
						+ "predicate_lex = ? and predicate_uri = ? and "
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
				
				// On an empty result first() finds no row and getRow() returns 0, which marks the
				// triple as new.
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
				
				// Only a positive count takes the update branch; for example, a stored count of 3
				// is written back as 4. A row whose knowledge_cnt is null reads as 0 through
				// COALESCE and goes to the insert branch.
				if(cnt > 0){
					cnt += 1;
					ps = db.getConnection().prepareStatement(
							"update " + knowledgeTableName_old + " set knowledge_cnt = ? where cand_id = ?;");
					ps.setInt(1, cnt);
					ps.setInt(2, candId);
					ps.executeUpdate();
				}
				else{
					// knowledge_cnt is not in this column list, so a new row gets whatever the
					// column default is.
					ps = db.getConnection().prepareStatement(
							"INSERT INTO " + knowledgeTableName_old + "(create_type, create_time, subject_lex, subject_type, subject_uri, predicate_lex, predicate_uri, object_lex, object_type, object_uri, doc_name, "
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
				// Closes the update or insert statement, whichever branch ran.
				ps.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				db.disconnect();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Merges one Knowledge into the quintuples tables. Every string field except spatialInfo and
	 * temporalInfo is trimmed, so a null in any of those fields throws NullPointerException, which
	 * is not caught here.
	 */
	public void insertKnowledge(Knowledge knowledge) {
 		try {
			int candId = 0;
			// Starting at -1 means that when no row matches, cnt stays non-positive and the insert
			// branch runs.
			int cnt = -1;

			/** 현재 날짜 가지고 있을때 시용
			 * Get the current time.
			 */
			Calendar ti = Calendar.getInstance();
			Timestamp date = new java.sql.Timestamp(ti.getTimeInMillis());

			int create_type = knowledge.createType;
			String subject_lex = knowledge.subject.trim();
			String subject_type = knowledge.subjectURI.trim();
			String predicate_lex = knowledge.predicate.trim();
			String predicate_uri = knowledge.predicateURI.trim();

			String object_lex = knowledge.object.trim();
			String object_type = knowledge.objectURI.trim();

			String doc_name = knowledge.docName.trim();
			int doc_id = knowledge.docId;
			int sent_no = knowledge.sentNo;
			int pattern_id = knowledge.patternNo;
			int table_id = knowledge.tableId;
			int revision = knowledge.revision;
			double confidence = knowledge.confidence;
			String spatial_info = knowledge.spatialInfo;
			String temporal_info = knowledge.temporalInfo;


			// The record is skipped without any message when subject, object, predicate or either
			// type is blank after trimming; predicate_uri is not checked.
			if( !"".equals(subject_lex.trim()) && !"".equals(object_lex.trim()) && !"".equals(predicate_lex.trim())
					&& !"".equals(subject_type.trim()) && !"".equals(object_type.trim())){

				// 중복 조회
				db.readyPreparedStatement("select COALESCE(qo.knowledge_cnt, 0) cnt, qo.cand_id from "
						+ knowledgeTableName + " q, " + knowledgeTableName_others_new + " qo "
						+ "where q.t_id = qo.cand_id and "
						+ "qo.create_type = ? and qo.subject_type = ? and qo.object_type = ? and "
						+ "q.p = ? and q.s = ? and q.o = ?;");
				// The match uses create_type and both types from the metadata table, and
				// predicate_uri and the trimmed lexical subject and object from the triple table.
				db.setInt(1, create_type);
				db.setString(2, subject_type);
				db.setString(3, object_type);

				db.setString(4, predicate_uri);
				db.setString(5, subject_lex);
				db.setString(6, object_lex);

				ResultSet rs = db.executeQuery();
				// last() is used, so when several rows match, the id and count of the last one are
				// taken; getRow() is 0 when there are none.
				rs.last();
				if (rs.getRow() > 0) {
					candId = rs.getInt("cand_id");
					cnt = rs.getInt("cnt");
				}
				rs.close();

				if (cnt > 0) {

					cnt = cnt + 1;

					PreparedStatement ps = db.getConnection().prepareStatement(
							"update " + knowledgeTableName_others_new + " set knowledge_cnt = ? where cand_id = ? and create_type = ?;");
					ps.setInt(1, cnt);
					ps.setInt(2, candId);
					ps.setInt(3, create_type);
					ps.executeUpdate();
					ps.close();

				} else {

					// ID값 구하기
					db.readyPreparedStatement("select max(t_id)+1 as t_id from "+knowledgeTableName+"; ");
					ResultSet rs2 = db.executeQuery();
					rs2.last();
					int tId = rs2.getInt("t_id");
					rs2.close();
					// p_id 입력
					String p_id = "http://ko.wikipedia.org/wiki/"+doc_name+"_"+revision+"_S-"+sent_no;



					// quintuples 테이블 insert
					PreparedStatement ps = db.getConnection().prepareStatement(
							"INSERT INTO " + knowledgeTableName + "(t_id, s, p, o, p_id) VALUES (?,?,?,?,?);");
					ps.setInt(1, tId);
					ps.setString(2, subject_lex);
					ps.setString(3, predicate_uri);
					ps.setString(4, object_lex);
					ps.setString(5, p_id);
					ps.executeUpdate();
					ps.close();


					// quintuples_others 테이블 insert
					ps = db.getConnection().prepareStatement(
							"INSERT INTO " + knowledgeTableName_others_new + "(cand_id, create_type, create_time, "
									+ "subject_type, subject_uri, predicate_lex, "
									+ "object_type, object_uri, doc_name, "
									+ "doc_id, sent_no, pattern_id, table_id, confidence, spatial_info, temporal_info, knowledge_cnt) "
									+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

					ps.setInt(1, tId);
					ps.setInt(2, create_type);
					ps.setTimestamp(3, date);
					ps.setString(4, subject_type);
					ps.setString(5, "http://ko.dbpedia.org/resource/" + subject_lex);
					ps.setString(6, predicate_lex);
					ps.setString(7, object_type);
					ps.setString(8, "http://ko.dbpedia.org/resource/" + object_lex);

					ps.setString(9, doc_name);
					ps.setInt(10, doc_id);
					ps.setInt(11, sent_no);
					ps.setInt(12, pattern_id);
					ps.setInt(13, table_id);
					ps.setDouble(14, confidence);
					ps.setString(15, spatial_info);
					ps.setString(16, temporal_info);
					ps.setInt(17, 1);
					ps.executeUpdate();
					ps.close();
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		

	}
}
