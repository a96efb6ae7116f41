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

public class PatternGenerator_table {
	DBConnection db;
	
	String tableHtmlDBName = "knu_db.tableinfo";
	
	public PatternGenerator_table(){
		db  = new DBConnection(GlobalParameter.semiStructureDBserver);
	}
	
	/**
	 * 
	 * @param html Row table 
	 * @throws IOException
	 */
	private void processRowTable(String html, String title, int tableId, int docId) throws IOException {		
		//  Parse part
		RowTableParse rowParse = new RowTableParse();
		List<Triple> tripleList = rowParse.parse(1, html, title, tableId, docId);

	    
	    // Pattern part 
	    RowTablePattern rowPattern = new RowTablePattern();
	    // Each table gets a fresh pattern object, and its DB connection is released right after.
	    rowPattern.getPattern(tripleList);
	    
	    rowPattern.disconnectDB();  // DB 접속 리소스 반납
		
	}
	
	/**
	 * 
	 * @param html Column table
	 */
	private void processColTable(String html, String title, int tableId, int docId) {
		//Parse
		ColTableParse colParse = new ColTableParse();
		TableData colTable = colParse.parse(html, title, tableId, docId);
		
		//Pattern
	    ColTablePattern colPattern = new ColTablePattern();
	    colPattern.getPattern(colTable);

	    colPattern.disconnectDB(); // DB 접속 리소스 반납
	}
	
	/**
	 * Reads knu_db.tableinfo 1000 rows at a time and sends each table to the column or row pattern
	 * step according to its type. Other types are skipped. Conflicting patterns are resolved once,
	 * after all pages. Always returns 0. Closes the connection, so call it once per object.
	 */
	public int getPattern() throws IOException {
		int currentPos = 0;
		
		try{
			while(true){
				PreparedStatement ps;
				ResultSet rs;
				
				// If the first attempt fails in any way, the same query is retried once. A second
				// SQLException ends paging through the outer catch.
				try{
					ps = db.getConnection().prepareStatement("SELECT * FROM " + tableHtmlDBName + " LIMIT ?, 1000;");
				    ps.setInt(1, currentPos);
				    rs = ps.executeQuery();
				 
				}catch(Exception e){
					ps = db.getConnection().prepareStatement("SELECT * FROM " + tableHtmlDBName + " LIMIT ?, 1000;");
				    ps.setInt(1, currentPos);
				    rs = ps.executeQuery();
				}
				
				if ( rs.next() == false ) {
					ps.close();
					break;
				}
				
				rs.first();
				
				while( !rs.isAfterLast() ) {// while i have more lines,
					
					int id = rs.getInt("id");
					int docId = rs.getInt("docId");
					String title = rs.getString("title");
					String html = rs.getString("html");
					
					//-----------------parse part
					rs.next();
					
					// Only null is rejected; an empty title or html still goes on to parsing.
					if (title == null || html == null) continue;
					
					// -------- Table parser
					TableExtractor table = new TableExtractor();
					int tableType = table.getTableType(html);
					
					// html table 을 getPattern 함수에서 다시한번 parse 함
					// col table = 1, row table = 2
					if ( tableType == GlobalParameter.semiStructureTable_colTableType ){
						processColTable(html, title, id, docId);
						
					}else if( tableType == GlobalParameter.semiStructureTable_rowTableType ){
						processRowTable(html, title, id, docId);
					}
				}
				ps.close();
				
				currentPos += 1000;
			}
			
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			db.disconnect();
		}
		
		PCR pcr = new PCR();
		pcr.resolve_conflictedPattern();
		
		return 0;
	}
	
	public static void main(String[] args) throws IOException {
		System.out.println("processing...");
		
		PatternGenerator_table pg = new PatternGenerator_table();
		pg.getPattern();
		
		System.out.println("done!");
	}
}
