/*
 * Reads stored table HTML from the semi-structured database in pages of 1000 rows, sorts each
 * table into column-oriented or row-oriented by its HTML, and passes it to the matching
 * parse-and-knowledge pipeline. getKnowledge drives the paging. processColTable and
 * processRowTable each build their own knowledge object and disconnect it after a single table.
 * The class's own connection is closed once paging ends, so one instance serves one getKnowledge
 * run.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.wiseKB.datatype.TableData;
import edu.calmetor.wiseKB.datatype.Triple;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * 테이블 Html 데이터로부터 테이블정보 추출하여 DB화
 *
 */
public class KnowledgeGenerator_table {
	DBConnection db;
	/**
	 * Concatenated into the SQL text; only the page offset is bound as a parameter.
	 */
	String tableHtmlDBName ="knu_db.tableinfo";

	/**
	 * 생성자
	 */
	public KnowledgeGenerator_table() {
		db = new DBConnection(GlobalParameter.semiStructureDBserver);
	}
	
	private void processRowTable(String html, String title, int tableId, int docId) throws IOException
	{
		RowTableParse rowParse = new RowTableParse();
		List<Triple> tripleList =  rowParse.parse(2, html,title, tableId, docId);
		RowTableKnowledge rowKnowledge = new RowTableKnowledge();
		rowKnowledge.getKnowledge(tripleList);
		rowKnowledge.disconnectDB();
	}

	private void processColTable(String html, String title, int tableId, int docId) {
		ColTableParse colParse = new ColTableParse();
		TableData colTable = colParse.parse(html, title, tableId, docId);
		ColTableKnowledge colKnowledge = new ColTableKnowledge();
		colKnowledge.getKnowledge(colTable);
		colKnowledge.disconnectDB();
	}

	/**
	 * HTML 테이블 데이터를 분석하여 지식 추출
	 * Closes the connection at the end, so call it once per object.
	 */	
	@SuppressWarnings("resource")
	public int getKnowledge() throws IOException {
		PreparedStatement ps;
		ResultSet rs;
		int id;
		String html;
		int currentPos = 0;

		//select from type database
		try {
			// Pages through the table with LIMIT offset, 1000 (offsets 0, 1000, 2000, …) until a
			// page comes back empty.
			while(true) {
				try {
					ps = db.getConnection().prepareStatement("SELECT * FROM "+tableHtmlDBName+" LIMIT ?, 1000;");
					ps.setInt(1, currentPos);
					rs = ps.executeQuery();
				}
				catch(Exception e) {
					// retry the query once
					ps = db.getConnection().prepareStatement("SELECT * FROM " + tableHtmlDBName + " LIMIT ?, 1000;");
					ps.setInt(1, currentPos);
					rs = ps.executeQuery();
				}
				// The emptiness test consumes the first row, so rs.first() below rewinds the
				// cursor to keep that row from being skipped.
				if(rs.next()==false) {
					ps.close();
					break;
				}

				rs.first();
				while(!rs.isAfterLast()) {
					id = rs.getInt("id");
					int docId = rs.getInt("docId");
					String title = rs.getString("title");
					html = rs.getString("html");
					// The cursor moves on before the null check, so a skipped row cannot stall the
					// loop.
					rs.next();
					
					if((title == null) || (html == null)) continue;
					// get table type
					// type(1) : column 단위 테이블
					// type(2) : row 단위 테이블
					TableExtractor  table = new TableExtractor();
					int tableType_int = table.getTableType(html);
					
					// parsing, knowledge management
					if (tableType_int == GlobalParameter.semiStructureTable_colTableType) {
						processColTable(html, title, id, docId);
					}else if (tableType_int == GlobalParameter.semiStructureTable_rowTableType) {
						processRowTable(html, title, id, docId);
					}
				}
				ps.close();
				// The offset advances by the page size whether or not rows were processed or
				// skipped.
				currentPos += 1000;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Runs after both normal exit and SQL failure; the method returns 0 in every case.
			db.disconnect();
		}
		return 0;
	}

	/**
	 * main 메소드
	 *
	 */	
	public static void main(String[] args) throws IOException{
		System.out.println("processing...");
		KnowledgeGenerator_table kg = new KnowledgeGenerator_table();
		kg.getKnowledge();
		System.out.println("done!");
	}
}
