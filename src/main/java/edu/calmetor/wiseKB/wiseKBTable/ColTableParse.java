/*
 * Parses an HTML fragment holding one table into a row-by-column string grid wrapped in TableData.
 * parse first rewrites span tags through ProcessHTMLSpanTag and parses the result with Jsoup. It
 * returns null for a fragment with more than one table, or when the row cell counts fail
 * getTableColSize's check or give fewer than two rows or columns. It then fills the grid with
 * putTableElement and drops one sparse row with remove_noPredicateRow. The grid is kept in the
 * elementArray field, which the print methods read after parse.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import edu.calmetor.wiseKB.datatype.TableData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ColTableParse {
	/**
	 * Holds the grid from the last parse that reached the fill step, and null if that fill
	 * overflowed.
	 */
	private String[][] elementArray;
	
	public void printTableElement(){
		if(elementArray == null){ 
			System.out.println("can't extracted element in table!");
			return ;
		}
		
		for(int i=0; i< elementArray.length;i++){
			for(int j=0; j< elementArray[i].length; j++){
				System.out.print(elementArray[i][j]+"\t");
			}
			System.out.println();
		}
		System.out.println();
	}
	
	/**
	 * Prints each cell as row, column and text; it needs elementArray to have been set by parse.
	 */
	public void printTableElement2(){
			
		for(int i=0; i< elementArray.length;i++){
			for(int j=0; j< elementArray[i].length; j++){
				System.out.println(i+"\t"+j+"\t"+elementArray[i][j]);
			}
		}
		System.out.println();
	}
	
	/**
	 * Returns the element's own text, or else the first non-empty own text found depth-first among
	 * its descendants.
	 */
	private String getOwnerText(Element element){
		String text = element.ownText();
		
		if(text.length() < 1 && element.children().size() > 0){
			Elements eles = element.children();
			for(Element ele : eles){
				text = this.getOwnerText(ele);
				if(text.length() > 0){
					break;
				}
			}
			
		}
		return text;
	}
	
	// 테이블 내용을 파싱
	private String[][] putTableElement(Elements tables, String[][] elementArray){
		for(Element table : tables){
			Elements trs = table.select("tr");
			for(int i=0; i< trs.size(); i ++){
				Elements tds = trs.get(i).children();
				if(tds.size() < 2)
					continue;
				for(int j=0; j< tds.size(); j++){
					String text = tds.get(j).text();
					elementArray[i][j] = text;
				} 
			}
		}
		return elementArray;
		
	}
	
	// 입력된 테이블의 행의 개수와 열의 개수를 검사한다.
	private int[] getTableColSize(Elements trs,int tableId, String html ){
		int tableColSize = 0;
		int tableColTotalSize = 0;
		int tableRowSize = trs.size();	// 데이터가 있는 rowSize
		int size[] = new int[2];
		
		for(Element tr : trs){
			tableColSize = tr.children().size();
			tableColTotalSize += tableColSize;
		}
		
		if(tableColTotalSize != 0 && tableColSize != 0 && (double) tableColTotalSize/tableRowSize == tableColSize){	// 열 비율이 같은 경우만 써비스한다.
			size[0] = tableColSize;
			size[1] = tableRowSize;
		}else{
			size[0] = -1;
			size[1] = -1;
		}
		return size;
	}
	
	/**
	 * Removes only the first row with fewer than two non-null cells and shifts later rows up by
	 * one, leaving the final row all null. For example, if row 0 has one cell, new rows 0 to 2 are
	 * old rows 1 to 3.
	 */
	private String[][] remove_noPredicateRow(String[][] elementArray){
		boolean predicateRowRemoved = false;

		int rowSize = elementArray.length;
		int colSize = elementArray[0].length;
		int predicateRowPos = 0;
		String[][] elementArray_new = new String[rowSize][colSize];
		
		for(int i=0; i< elementArray.length; i++){
			int columnElementCount =0;
			for(int j=0; j< elementArray[i].length; j++){
				if(elementArray[i][j] != null)
					columnElementCount ++;
			}
			
			if(columnElementCount < 2 && !predicateRowRemoved){
				predicateRowRemoved = true;
				predicateRowPos ++;
				continue;
			}
			else{
				for(int j=0; j< elementArray[i].length; j++){
					elementArray_new[i-predicateRowPos][j] = elementArray[i][j];
				}
			}
		}
		
		return elementArray_new;
	}
	
	public TableData parse(String html, String title, int tableId, int docId) {
		Elements tables;	
		
		// Null or empty HTML gives null before any processing.
		if(html == null || html.length() == 0)
			return null;
		
		// Html안에 <span tag가 포함되어있은 경우 처리
		ProcessHTMLSpanTag spanTagProcessor = new ProcessHTMLSpanTag();
		html = spanTagProcessor.process_spanTag(html);
		
		Document doc = Jsoup.parse(html);
		tables = doc.select("table");
		
		//table 을 파싱할 수 있는 수준인지 파악한다. 개수, 행렬의 개수가 서비스할 수 있는 수준인지 
		int[] tableCellSize = this.getTableColSize(tables.select("tr"), tableId, html);
		int tableColSize = tableCellSize[0];
		int tableRowSize = tableCellSize[1];
		
		// 개수, 행렬의 개수가(서비스할 수 있는 개수가 아닌경우 ) if 조건식으로 null 리턴
		if(doc.select("table").size() > 1)
			return null;
		if(tableColSize == -1 || tableRowSize == -1)
			return null;
		
		if(tableColSize == -1 || tableRowSize == -1 || tableColSize < 2 || tableRowSize < 2)
			return null;
			
			
		// 이하로 내려오면, 일단 파싱할 수 있는 테이블이므로 파싱을 한다. 
		// 다만, 이 파싱작업은 범용성을 위해서, 고정컬럼갯수가 아닌 다양한 행렬 개수를 인식하고 처리할 수 있어야한다.
		
		elementArray = new String[tableRowSize][tableColSize];
		
		try{
		// An overflow while filling sets the field to null and makes parse return null.
		elementArray = this.putTableElement(tables, elementArray); 	// 	table 요소 
		elementArray = this.remove_noPredicateRow(elementArray);
		}catch (ArrayIndexOutOfBoundsException e) {
			elementArray = null;
			return null;
		}
		
		TableData colTable = new TableData(elementArray, title, tableId, docId);
		return colTable;
	}
	
	public static void main(String[] args) throws IOException {
		// Reads i.html, joins its lines without newlines, parses it as table 1 of doc 2 and prints
		// the grid.
		BufferedReader in = new BufferedReader(new FileReader("i.html"));
		StringBuilder sb = new StringBuilder();
		String s;

		while ((s = in.readLine()) != null)
			sb.append(s);

		in.close();

		ColTableParse test = new ColTableParse();

		test.parse(sb.toString(), "docTitle", 1, 2);
		test.printTableElement();
	}
}
