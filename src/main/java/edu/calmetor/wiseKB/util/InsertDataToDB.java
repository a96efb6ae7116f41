/*
 * Writes extracted knowledge triples and dependency patterns into database tables, and reads back
 * details about patterns and predicates, all through the single pKNU connection. Most writes
 * follow one shape: look up a matching row, raise its counter if one is found, and otherwise
 * insert a new row with a starting count. insertKnowledge keeps two tables in step: a triple table
 * keyed by t_id, and a companion table whose cand_id holds that same t_id. Because its lookup
 * joins the two, a new triple is written to the first table before the second. Patterns are stored
 * as serialized WordNode lists next to their printed text.
 */
package edu.calmetor.wiseKB.util;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.wiseKB.datatype.Knowledge;
import edu.calmetor.wiseKB.wiseKBSent.NodeData;
import edu.calmetor.wiseKB.wiseKBSent.Tree;
import edu.calmetor.wiseKB.wiseKBSent.WordNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class InsertDataToDB {

	/**
	 * Every method uses pKNU, and each readyPreparedStatement call is followed by its own
	 * setInt/setString/executeQuery group, so parameters bind to the query readied most recently.
	 */
	DBConnection pKNU = new DBConnection(GlobalParameter.pKNU),
			quintuple;
	

	/**
	 * Upserts each item into knowledgeTableOther, keyed on create_type plus the subject, predicate
	 * and object texts and types. A match has knowledge_cnt raised by one, and a miss inserts a
	 * new row with count 0.
	 */
	public void insert(ArrayList<Knowledge> knowledgeList) {

		Calendar ti = Calendar.getInstance();
		// One timestamp is taken before the loop, so every row inserted in this batch gets the
		// same create_time.
		Timestamp date = new Timestamp(ti.getTimeInMillis());

		try {
			for (Knowledge knowledge : knowledgeList) {
				int candId = 0;
				// cnt stays -1 when no row matches, and that is what sends the item to the insert
				// branch; a matched NULL count reads as 0 through COALESCE and still counts as
				// found.
				int cnt = -1;
				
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
				double confidence = knowledge.confidence;
				String spatial_info = knowledge.spatialInfo;
				String temporal_info = knowledge.temporalInfo;

				// Items with a blank subject, predicate or object are skipped without writing
				// anything; blank type or URI fields are allowed here.
				if ("".equals(subject_lex.trim()) || "".equals(predicate_lex.trim()) || "".equals(object_lex.trim())) {
					continue;
				}
				
				pKNU.readyPreparedStatement("select COALESCE(knowledge_cnt, 0) cnt, cand_id from " + GlobalParameter.knowledgeTableOther + " where create_type = ? and subject_lex = ? and subject_type = ? and predicate_lex = ? and predicate_uri = ? and object_lex = ? and object_type = ?;");
				pKNU.setInt(1, create_type);
				pKNU.setString(2, subject_lex);
				pKNU.setString(3, subject_type);
				pKNU.setString(4, predicate_lex);
				pKNU.setString(5, predicate_uri);
				pKNU.setString(6, object_lex);
				pKNU.setString(7, object_type);
				
				ResultSet rs = pKNU.executeQuery();
				// The cursor moves to the last matching row; getRow() is 0 when nothing matched,
				// and if several rows match, the last one's cand_id and count are used.
				rs.last();

				if (rs.getRow() > 0) {
					candId = rs.getInt("cand_id");
					cnt = rs.getInt("cnt");
				}

				// A first sighting is stored with count 0, so after three sightings of the same
				// triple knowledge_cnt is 2.
				if (cnt >= 0) { // if already exist the data
					cnt++;
					PreparedStatement ps = pKNU.getConnection().prepareStatement("update " + GlobalParameter.knowledgeTableOther + " set knowledge_cnt = ? where cand_id = ?;");
					ps.setInt(1, cnt);
					ps.setInt(2, candId);
					ps.executeUpdate();
					ps.close();

				} else {
					PreparedStatement ps = pKNU.getConnection().prepareStatement("INSERT INTO " + GlobalParameter.knowledgeTableOther + "(create_type, create_time, subject_lex, subject_type, subject_uri, predicate_lex, predicate_uri, object_lex, object_type, object_uri, doc_name, doc_id, sent_no, pattern_id, table_id, confidence, spatial_info, temporal_info, knowledge_cnt) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

					ps.setInt(1, create_type);
					ps.setTimestamp(2, date);
					ps.setString(3, subject_lex);
					ps.setString(4, subject_type);
					// Subject and object URIs are built by appending the raw lexical text to a
					// fixed resource prefix, while subject_type and object_type keep the URIs
					// passed in.
					ps.setString(5, "http://ko.dbpedia.org/resource/" + subject_lex);
					ps.setString(6, predicate_lex);
					ps.setString(7, predicate_uri);
					ps.setString(8, object_lex);
					ps.setString(9, object_type);
					ps.setString(10, "http://ko.dbpedia.org/resource/" + object_lex);
					ps.setString(11, doc_name);
					ps.setInt(12, doc_id);
					ps.setInt(13, sent_no);
					ps.setInt(14, pattern_id);
					ps.setInt(15, table_id);
					ps.setDouble(16, confidence);
					ps.setString(17, spatial_info);
					ps.setString(18, temporal_info);
					ps.setInt(19, 0);
					ps.executeUpdate();
					ps.close();
					
				}
			}
			
			// The reported number is the list size, which includes skipped and updated items as
			// well as new rows.
			System.out.println(knowledgeList.size() + " items were inserted");

		} catch (SQLException e) {
			// The first SQLException ends the loop and reaches the caller; the remaining items are
			// not processed.
			throw new RuntimeException(e);
		}
	}


	/**
	 * Single-item variant that splits a fact across two tables: knowledgeTable holds s, p and o,
	 * and knowledgeTableOther holds the metadata. create_type is fixed at 0 rather than taken from
	 * the item. Unlike insert, a blank subject or object type also causes a skip, and an
	 * SQLException is printed rather than thrown.
	 */
	public void insertKnowledge(Knowledge knowledge) {

		Calendar ti = Calendar.getInstance();
		Timestamp date = new Timestamp(ti.getTimeInMillis());

		try {
			int candId = 0;
			int cnt = -1;
			
			int create_type = 0;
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
			double confidence = knowledge.confidence;
			String spatial_info = knowledge.spatialInfo;
			String temporal_info = knowledge.temporalInfo;

			// An item skipped here still reaches the success message below.
			if ("".equals(subject_lex.trim()) || "".equals(object_lex.trim()) || "".equals(predicate_lex.trim()) || "".equals(subject_type.trim()) || "".equals(object_type.trim())) {
				// incomplete knowledge is skipped
			} else {
                
				// s, p and o are matched in knowledgeTable, where p is compared with the predicate
				// URI rather than its text, and the types are matched in knowledgeTableOther; the
				// two are linked by t_id = cand_id.
				pKNU.readyPreparedStatement("select COALESCE(qo.knowledge_cnt, 0) cnt, qo.cand_id from " + GlobalParameter.knowledgeTable + " q, " + GlobalParameter.knowledgeTableOther + " qo where q.t_id = qo.cand_id and qo.create_type = ? and qo.subject_type = ? and qo.object_type = ? and q.p = ? and q.s = ? and q.o = ?;");
				pKNU.setInt(1, create_type);
				pKNU.setString(2, subject_type);
				pKNU.setString(3, object_type);
				pKNU.setString(4, predicate_uri);
				pKNU.setString(5, subject_lex);
				pKNU.setString(6, object_lex);
				
				ResultSet rs = pKNU.executeQuery();
				rs.last();

				if (rs.getRow() > 0) {
					candId = rs.getInt("cand_id");
					cnt = rs.getInt("cnt");
				}

				if (cnt >= 0) { // if already exist the data
					cnt++;
					// This update is limited to rows with create_type 0 as well as the given
					// cand_id.
					PreparedStatement ps = pKNU.getConnection().prepareStatement("update " + GlobalParameter.knowledgeTableOther + " set knowledge_cnt = ? where cand_id = ? and create_type = ?;");
					ps.setInt(1, cnt);
					ps.setInt(2, candId);
					ps.setInt(3, create_type);
					ps.executeUpdate();
					ps.close();

				} else {
					cnt = 0;
					// next free triple id
					pKNU.readyPreparedStatement("select max(t_id)+1 as t_id from " + GlobalParameter.knowledgeTable + ";");
					ResultSet rs2 = pKNU.executeQuery();
					rs2.last();
					// On an empty knowledgeTable max is NULL, so getInt yields 0 and the first
					// triple gets t_id 0; if the highest id is 41, the next is 42.
					int tId = rs2.getInt("t_id");
					// p_id records where the fact came from, built from the document name, its
					// revision and the sentence number. For example, document X, revision 7,
					// sentence 3 ends in X_7_S-3.
					String p_id = "http://ko.wikipedia.org/wiki/" + doc_name + "_" + knowledge.revision + "_S-" + sent_no;
					PreparedStatement ps = pKNU.getConnection().prepareStatement("INSERT INTO " + GlobalParameter.knowledgeTable + "(t_id, s, p, o, p_id) VALUES (?,?,?,?,?);");
					ps.setInt(1, tId);
					ps.setString(2, subject_lex);
					ps.setString(3, predicate_uri);
					ps.setString(4, object_lex);
					ps.setString(5, p_id);
					ps.executeUpdate();
					ps.close();
					
					// The metadata row reuses tId as cand_id, which the join in the lookup relies
					// on; subject and object text are not stored here and live only in
					// knowledgeTable.
					ps = pKNU.getConnection().prepareStatement("INSERT INTO " + GlobalParameter.knowledgeTableOther + "(cand_id, create_type, create_time, subject_type, subject_uri, predicate_lex, object_type, object_uri, doc_name, doc_id, sent_no, pattern_id, table_id, confidence, spatial_info, temporal_info, knowledge_cnt) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
					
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
					ps.setInt(17, 0);
					ps.executeUpdate();
					ps.close();
				}
			}
			
			System.out.println("1 item is inserted");			
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
	}
	
	/**
	 * Returns {smallest pattern_no, largest pattern_no + 1}. An aggregate without GROUP BY yields
	 * one row, so an empty table gives {0, 1}, not null. Any exception reaches the caller as a
	 * RuntimeException.
	 */
	public int[] getNextIdx()
	{
		int result[] = new int[2];
		
		try {
			// Both values are wrapped in COALESCE, so the row read below holds numbers even when
			// the table is empty.
			pKNU.readyPreparedStatement("select COALESCE(min(pattern_no),0) min_pattern_no, COALESCE(max(pattern_no),0)+1 max_pattern_no from " + GlobalParameter.patternTable + ";");
			
			ResultSet rs = pKNU.executeQuery();
			
	        if (rs.next() == false) {
	            return null; // 비어있음 
	        }
	        else {
				rs.first();
			
				result[0] = rs.getInt("min_pattern_no");
				result[1] = rs.getInt("max_pattern_no");
	        }
			
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
		
		return result;
	}

	/**
	 * Records one pattern, taking its document, sentence and seed ids from the first node of the
	 * list. A pattern whose text matches an existing one, ignoring spaces and line breaks, has its
	 * confidence raised by one, and a new pattern starts at 1. In either case one row linking
	 * pattern_no to the seed, document and sentence is added. Any exception is printed, not
	 * thrown.
	 */
	public void insertPatternLists(ArrayList<WordNode> wnList) throws IOException {

		int doc_id = 0, sent_no = 0, seed_Id = 0;

		try {
			String text = Tree.printNodeList(wnList, 0);

			NodeData nData = wnList.get(0).getData();
			doc_id = nData.doc_id;
			sent_no = nData.sent_no;
			seed_Id = nData.seedId;
			int cnt = -1;
			int patternNo = 0;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// writeObject needs every WordNode and everything it references to be Serializable;
			// otherwise the exception is caught below and nothing is written.
			ObjectOutputStream oos = new ObjectOutputStream(baos);

			oos.writeObject(wnList);

			oos.close();

			// Carriage returns, newlines and spaces are stripped on both sides, so texts that
			// differ only in layout count as the same pattern; confidence serves as an occurrence
			// count.
			pKNU.readyPreparedStatement("select COALESCE(confidence, 0) cnt, pattern_no from " + GlobalParameter.patternTable + " where replace(replace(replace(pattern_text,'\r',''),'\n',''),' ','') = replace(replace(replace(?,'\r',''),'\n',''),' ','');");
			pKNU.setString(1, text);

			ResultSet rs = pKNU.executeQuery();
			rs.last();

			if (rs.getRow() > 0) {
				patternNo = rs.getInt("pattern_no");
				cnt = rs.getInt("cnt");
			}

			rs.close();
			if (cnt >= 0) { // if already exist the data
				// A pattern seen once has confidence 1, and matching it again writes 2.
				cnt++;
				
				PreparedStatement ps = pKNU.getConnection().prepareStatement("update " + GlobalParameter.patternTable + " set confidence = ? where pattern_no = ?;");
				ps.setInt(1, cnt);
				ps.setInt(2, patternNo);
				ps.executeUpdate();
				ps.close();

			} else {

				PreparedStatement ps2 = pKNU.getConnection().prepareStatement("INSERT INTO " + GlobalParameter.patternTable + "(doc_id, sent_no, seed_id, pattern_components, pattern_text, confidence) VALUES (?,?,?,?,?,?);");

				ps2.setInt(1, doc_id);
				ps2.setInt(2, sent_no);
				ps2.setInt(3, seed_Id);
				ps2.setBytes(4, baos.toByteArray());
				ps2.setString(5, text);
				ps2.setInt(6, 1);
				ps2.executeUpdate();
				ps2.close();
				
				// The new row's pattern_no is taken as the table's current maximum.
				pKNU.readyPreparedStatement("select max(pattern_no) as pattern_no from " + GlobalParameter.patternTable + ";");
				rs = pKNU.executeQuery();
				rs.first();
				patternNo = rs.getInt("pattern_no");
			}
			
			// This runs after both branches, so a repeated pattern gains another seed link each
			// time it is recorded.
			PreparedStatement ps3 = pKNU.getConnection().prepareStatement("insert into " + GlobalParameter.patternSeedTable + " (pattern_no, seed_id, doc_id, sent_no) values (?,?,?,?);");
			ps3.setInt(1, patternNo);
			ps3.setInt(2, seed_Id);
			ps3.setInt(3, doc_id);
			ps3.setInt(4, sent_no);
			ps3.executeUpdate();
			ps3.close();
						
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}
	
	/**
	 * Stores every pattern in the list into patternMiddleTable with confidence 1 and no duplicate
	 * check. An exception stops the loop, leaves the rows already written in place, and is only
	 * printed.
	 */
	public void insertPatternListsIntoMiddleStorage(ArrayList<ArrayList<WordNode>> sList) throws IOException {

		int doc_id = 0, sent_no = 0, seed_Id = 0;

		try {
			for (ArrayList<WordNode> wnList : sList) {
				String text = Tree.printNodeList(wnList, 0);

				NodeData nData = wnList.get(0).getData();
				doc_id = nData.doc_id;
				sent_no = nData.sent_no;
				seed_Id = nData.seedId;

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);

				oos.writeObject(wnList);

				oos.close();

				PreparedStatement ps2 = pKNU.getConnection().prepareStatement("INSERT INTO " + GlobalParameter.patternMiddleTable + "(doc_id, sent_no, seed_id, pattern_components, pattern_text, confidence) VALUES (?,?,?,?,?,?);");

				ps2.setInt(1, doc_id);
				ps2.setInt(2, sent_no);
				ps2.setInt(3, seed_Id);
				ps2.setBytes(4, baos.toByteArray());
				ps2.setString(5, text);
				ps2.setInt(6, 1);
				ps2.executeUpdate();
				ps2.close();
			}
			
			System.out.println(sList.size() + " item inserted...");

		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}

	/**
	 * Returns {document title, predicate URI, subject URI, object URI} for one seed row, with the
	 * title looked up by doc_id inside the same query. The array order differs from the select's
	 * column order. On an SQLException, entries not yet filled stay empty strings.
	 */
	public String[] getPredicateInfo(int seedId, int doc_id)
	{
		String result[] = {"", "", "", ""};

		try {
			pKNU.readyPreparedStatement(
				"select subjectURI, objectURI, predicateURI, " +
				"(select title from kowiki_db.kw_doc where doc_id = ?) as doc_name  " +
				"from knu_db.dbpedia_ko where id = ?;");
			
			pKNU.setInt(1, doc_id);
			pKNU.setInt(2, seedId);

			ResultSet rs = pKNU.executeQuery();
			rs.first();

			result[0] = rs.getString("doc_name");
			result[1] = rs.getString("predicateURI");
			result[2] = rs.getString("subjectURI");
			result[3] = rs.getString("objectURI");

		} catch(SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns the same four values, found through a pattern's doc_id and seed_id, with each seed
	 * column fetched by its own subquery. The result is null when no pattern has this number, and
	 * a partly filled array if an SQLException occurs.
	 */
	public String[] getPredicateInfo(int patternNo)
	{
		String result[] = {"", "", "", ""};

		try {
			pKNU.readyPreparedStatement(
				"select "+ 
				"(select title from kowiki_db.kw_doc d where doc_id = q.doc_id) as doc_name, "+ 
				"(select subjectURI from knu_db.dbpedia_ko k where k.id = q.seed_id) as subjectURI, "+ 
				"(select objectURI from knu_db.dbpedia_ko k where k.id = q.seed_id) as objectURI, "+
				"(select predicateURI from knu_db.dbpedia_ko k where k.id = q.seed_id) as predicateURI  "+
				"from " + GlobalParameter.patternTable + " q where pattern_no = ?;");  

			pKNU.setInt(1, patternNo);

			ResultSet rs = pKNU.executeQuery();

			if (rs.next() == false) {
				return null; // 비어있음
			}

			rs.first();

			result[0] = rs.getString("doc_name");
			result[1] = rs.getString("predicateURI");
			result[2] = rs.getString("subjectURI");
			result[3] = rs.getString("objectURI");

		} catch(SQLException e) {
			e.printStackTrace();
		}

		return result;
	}
}
