/*
 * Draws a random sample of candidate knowledge records from the cand_knowledge table and writes it
 * to an Excel workbook for evaluation. extractSample reads every cand_id with its create_type and
 * splits the ids into a column list and a row list by comparing against the two table types from
 * GlobalParameter. It shuffles both lists and caps each sample size at its list's length. For each
 * sampled id it calls putKnowledgeToSheet, which re-queries the full record and fills one
 * spreadsheet row. The finished workbook is written once at the end, and main runs this whole
 * sequence.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;
import database.DBConnection;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class Evaluation {
	
	/**
	 * Ids whose create_type equals colTableType; extractSample recreates, fills and shuffles this
	 * list, and its first numOfExtractionColKnowledge entries form the sample.
	 */
	List<Integer> knowledgeIdList_col;
	List<Integer> knowledgeIdList_row;
	/**
	 * One connection wrapper shared by the id scan and every per-record lookup in
	 * putKnowledgeToSheet.
	 */
	DBConnection db = new DBConnection(GlobalParameter.semiStructureDBserver_Knowledge_Output_old);
	String knowledgeTableDBName = "cand_knowledge";
	
	int colTableType = GlobalParameter.semiStructureTable_colTableType;
	int rowTableType = GlobalParameter.semiStructureTable_rowTableType;
	
	/**
	 * Requested sample sizes; extractSample lowers them to the list size when there are fewer
	 * candidates, and because they are fields the lowered value stays for later calls on the same
	 * instance.
	 */
	int numOfExtractionColKnowledge	 = 260;
	int numOfExtractionRowKnowledge	 = 1740;
	
	
	/**
	 * Looks up one candidate by cand_id and writes its 21 columns into row sheetIndex of
	 * inputSheet; callers must pass a distinct sheetIndex per record, as extractSample does with
	 * 0, 1, 2 and so on.
	 */
	public void putKnowledgeToSheet(Sheet inputSheet, int id, int sheetIndex){
		
		try {
			PreparedStatement ps = db.getConnection()
					.prepareStatement("SELECT * FROM "+knowledgeTableDBName+" WHERE cand_id = ?;");
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();
			// Moves to the first matching row; every getter below reads from that row.
			rs.first();
			
			int cand_id = rs.getInt("cand_id");
			int create_type = rs.getInt("create_type");
			String create_time = rs.getString("create_time");
			String update_time = rs.getString("update_time");
			String subject_lex = rs.getString("subject_lex");
			String subject_type = rs.getString("subject_type");
			String subject_uri = rs.getString("subject_uri");
			String predicate_lex = rs.getString("predicate_lex");
			String predicate_uri = rs.getString("predicate_uri");
			String object_lex = rs.getString("object_lex");
			String object_type = rs.getString("object_type");
			String object_uri = rs.getString("object_uri");
			String doc_name = rs.getString("doc_name");
			int doc_id = rs.getInt("doc_id");
			int sent_no = rs.getInt("sent_no");
			int pattern_id = rs.getInt("pattern_id");
			int table_id = rs.getInt("table_id");
			double confidence = rs.getDouble("confidence");
			String spatial_info = rs.getString("spatial_info");
			String temporal_info = rs.getString("temporal_info");
			int knowledge_cnt = rs.getInt("knowledge_cnt");
			// The values are already copied into locals, so the statement is closed before the
			// sheet row is built.
			ps.close();
			
			
			Row row = inputSheet.createRow(sheetIndex);
			row.createCell(0).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(1).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(2).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(3).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(4).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(5).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(6).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(7).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(8).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(9).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(10).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(11).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(12).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(13).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(14).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(15).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(16).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(17).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(18).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(19).setCellType(Cell.CELL_TYPE_STRING);;
			row.createCell(20).setCellType(Cell.CELL_TYPE_STRING);;
			
			// Cell order follows the column order read above, cand_id in cell 0 through
			// knowledge_cnt in cell 20.
			row.createCell(0).setCellValue(cand_id);
			row.createCell(1).setCellValue(create_type);
			row.createCell(2).setCellValue(create_time);
			row.createCell(3).setCellValue(update_time);
			row.createCell(4).setCellValue(subject_lex);
			row.createCell(5).setCellValue(subject_type);
			row.createCell(6).setCellValue(subject_uri);
			row.createCell(7).setCellValue(predicate_lex);
			row.createCell(8).setCellValue(predicate_uri);
			row.createCell(9).setCellValue(object_lex);
			row.createCell(10).setCellValue(object_type);
			row.createCell(11).setCellValue(object_uri);
			row.createCell(12).setCellValue(doc_name);
			row.createCell(13).setCellValue(doc_id);
			row.createCell(14).setCellValue(sent_no);
			row.createCell(15).setCellValue(pattern_id);
			row.createCell(16).setCellValue(table_id);
			row.createCell(17).setCellValue(confidence);
			row.createCell(18).setCellValue(spatial_info);
			row.createCell(19).setCellValue(temporal_info);
			row.createCell(20).setCellValue(knowledge_cnt);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Recreating both lists here means each call starts from an empty split rather than adding to
	 * a previous one.
	 */
	public void extractSample(){
		knowledgeIdList_col = new ArrayList<Integer>();
		knowledgeIdList_row = new ArrayList<Integer>();
		
		try {
			//---------------------
			// 1.1. Read candidates from database
		
			PreparedStatement ps = db.getConnection()
					.prepareStatement("SELECT cand_id, create_type FROM "+knowledgeTableDBName+";");
			ResultSet rs = ps.executeQuery();
			// An empty table ends the method before any workbook is built or written.
			if (!rs.next()) {	// if rs is empty.
				ps.close();
				return;
			}

			int id;
			int tableType;

			// The emptiness check above already moved the cursor onto the first row; first() puts
			// it there explicitly so the loop starts with that row.
			rs.first();
			while(!rs.isAfterLast()){
				id = rs.getInt("cand_id");
				tableType = rs.getInt("create_type");
				
				// The cursor advances before classification, so the loop condition sees
				// isAfterLast once the last row has been read.
				rs.next();
				
				if(tableType == colTableType){
					knowledgeIdList_col.add(id);
				}
				else if(tableType == rowTableType){
					knowledgeIdList_row.add(id);
				}
				else{
					System.out.println("wrong tableType. check it.");
					// Any create_type other than the two known types stops the whole JVM, so no
					// workbook is written.
					System.exit(-1);
					
				}
			}
			ps.close();
			
			System.out.println("knowledgeIdList_col: " + knowledgeIdList_col.size());
			System.out.println("knowledgeIdList_row: " + knowledgeIdList_row.size());
			
			//-----------------------------------------------
			// 2. extract sample text data randomly
			// randomly shuffle list
			Collections.shuffle(knowledgeIdList_col);
			// After shuffling, taking the first N ids gives a random sample without repeats.
			Collections.shuffle(knowledgeIdList_row);
			
			
			
			// Check "numOfExtractionKnowledge" is less than list's size
			if(knowledgeIdList_col.size() < numOfExtractionColKnowledge)
				numOfExtractionColKnowledge = knowledgeIdList_col.size();
			// Caps the sample so get(i) stays in range; for example, 500 row candidates against
			// the requested 1740 makes the loop read only 500.
			if(knowledgeIdList_row.size() < numOfExtractionRowKnowledge)
				numOfExtractionRowKnowledge = knowledgeIdList_row.size();
			
			
			//---------------------
			// 2.2. export test sample text data to excel file.
			Workbook wb = new HSSFWorkbook();
			Sheet colKnowledge_sheet = wb.createSheet("colKnowledge");
			Sheet rowKnowledge_sheet = wb.createSheet("rowKnowledge");
			
			// These two sheets are created empty; nothing in this class writes to them.
			wb.createSheet("colPattern");
			wb.createSheet("rowPattern");
			
			
			
			
			// Each sheet numbers its rows from 0, so sheetIndex runs in step with i.
			int sheetIndex = 0;
			for(int i=0; i<numOfExtractionColKnowledge; i++){
				System.out.println("extracted col knowledge: \t"+knowledgeIdList_col.get(i)+"\t\t"+i);
				putKnowledgeToSheet(colKnowledge_sheet, knowledgeIdList_col.get(i), sheetIndex);
				sheetIndex++;
				
				
			}
			
			System.out.println();
			
			sheetIndex = 0;
			for(int i=0; i<numOfExtractionRowKnowledge; i++){
				System.out.println("extracted row knowledge: \t"+knowledgeIdList_row.get(i)+"\t\t"+i);
				putKnowledgeToSheet(rowKnowledge_sheet, knowledgeIdList_row.get(i), sheetIndex);
				sheetIndex++;
			}
			
			
			
			
			
			// Relative path, so the file lands in the working directory and each run replaces the
			// previous file.
			FileOutputStream fileOut = new FileOutputStream("tempExcelOuputFile_1107_2.xls");
			wb.write(fileOut);
			fileOut.close();
			
			
			
				
				
		} catch (SQLException | IOException e) {
			e.printStackTrace();
		}
		
		
		
	}

	
	/**
	 * Runs one sampling pass with the configured connection and sizes.
	 */
	public static void main(String[] args) {
		Evaluation test = new Evaluation();
		test.extractSample();
		System.out.println("done!");
	}

}
