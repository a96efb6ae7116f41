/*
 * Turns the first HTML table of a page into a matrix of predicate and value strings, plus a
 * parallel matrix of cell tag names, and returns both in a TableData. rowTableParse walks each row
 * that has at least two cells and takes its tag list from getRowTags_rowTable. It then fills one
 * row of both scratch arrays at the shared index pos through the two getCellObject methods. The
 * scratch fields are reset on every call and then cut down to their filled part.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import edu.calmetor.wiseKB.datatype.TableData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MakeInstance_parse_row{
	
	/**
	 * Column 0 holds a row's predicate text and column 1 its value text.
	 */
	private String[][] elementArray = null;
	private String[][] elementTagArray = null; // 각각의 table element가 어떤 HTML 태그(td?/th?)인가
	
	/**
	 * Returns the row's direct child tag names in order, e.g. [th, td] for
	 * <tr><th>Born</th><td>1946</td></tr>.
	 */
	private List<String> getRowTags_rowTable(Element tr){
		List<String> tagsInRowList = new ArrayList<String>(); // tagsInRowList 는 테이블의 row마다 초기화한다 
		
		for(int i=0; i<tr.children().size(); i++){  // <tr>안의 td, th 태그 이름
			tagsInRowList.add(tr.child(i).tagName());
		}
		
		return tagsInRowList;
	}
	
	/**
	 * Only indexes 0 and 1 are written, so each row records the tag names of its first two cells.
	 */
	private String[][] getCellObjectTag_rowTable(String[][] elementTagArray, int pos, Element tr, List<String> tagsInRowList, String predicate){

		for(int i=0; i<tagsInRowList.size(); i++){  // <tr>안에 td, th에 있는 text
			Elements tds = tr.select(tagsInRowList.get(i));
			
			if ( !tds.isEmpty() ){
				if ( i < 2 ) {
					elementTagArray[pos][i] = tagsInRowList.get(i);
				}
			}
		}
		
		return elementTagArray;
	}
	
	/**
	 * Only i == 1 takes effect. Column 1 gets the joined text of every cell in the row, nested
	 * ones included, that has the second child's tag. For <tr><td>a</td><td>b</td></tr> the
	 * predicate is "a" and the value is "a b", since both cells are td.
	 */
	private String[][] getCellObject_rowTable(String[][] elementArray, int pos, Element tr, List<String> tagsInRowList, String predicate){
		
		for(int i=1; i<tagsInRowList.size(); i++){  // <tr>안에 td, th에 있는 text
			Elements tds = tr.select(tagsInRowList.get(i));
			
			if ( !tds.isEmpty() ){
				if ( i < 2 ){
					elementArray[pos][0] = predicate;
					elementArray[pos][1] = tds.text();
				}
			}
		}
		
		return elementArray;
	}
	
	private String fillUnderscore(String str){
		return str.trim().replace(" ", "_").replace(String.valueOf((char)0x00A0), "_");
	}
	
	
	/**
	 * 
	 * @param html
	 * @return 셀 값 배열과 태그 배열을 담은 TableData
	 */
	public TableData rowTableParse(String html, String title, int tableId, int docId, int label){
		int pos = 0;
		
		
		html = html.replace("<br />", " ");
		Document doc = Jsoup.parse(html);
		Elements tables = doc.select("table");
		// table이 없으면 빈 행렬 (이전 호출의 값을 남기지 않는다)
		elementArray = new String[0][0];
		elementTagArray = new String[0][0];

		// row 가져오기 (첫 번째 table만 처리)
		if ( !tables.isEmpty() ){
			Element table = tables.first();
			Elements trs = table.select("tr");
			
			// The tr count also includes rows of nested tables, and pos rises at most once per tr,
			// so the row bound holds. Only columns 0 and 1 are filled, and the trim below removes
			// the leftover nulls.
			elementArray = new String[trs.size()+100][102];
			elementTagArray = new String[trs.size()+100][102];
			
			// ROW
			for(Element tr : trs){
				// Rows with fewer than two cells are skipped and do not advance pos.
				if ( tr.children().size() < 2 )
					continue;
								
				List<String> tagsInRowList = getRowTags_rowTable(tr);
				
				// column 처리 (ROW 먼저 처리해야 함)

				String predicate = tr.select(tagsInRowList.get(0)).get(0).text(); // for predicate
				
				elementArray = getCellObject_rowTable(elementArray, pos, tr, tagsInRowList, predicate);
				elementTagArray = getCellObjectTag_rowTable(elementTagArray, pos, tr, tagsInRowList, predicate); // HTML의 구조를 보기 위한거
				pos++;
			}
			
		}
		
		// elementArray의 null을 제거
		int matrixRowSize = 0;
		int matrixColSize = 0;
		
		// Rows are filled without gaps from index 0, so the first null in column 0 ends the scan.
		// Each filled row has two non-null strings, giving a pos x 2 result, or 0 x 0 when no
		// table or no two-cell row was found.
		for(int i=0; i<elementArray.length; i++) {
			if ( elementArray[i][0] == null )
				break;
			
			for(int j=0; j<elementArray[i].length; j++) {
				if ( elementArray[i][j] == null )
					break;
				
				if ( matrixColSize <= j+1 )
					matrixColSize = j+1;
			}
			
			if ( matrixRowSize <= i+1 )
				matrixRowSize = i+1;
		}
		
		String[][] new_elementArray = new String[matrixRowSize][matrixColSize];
		String[][] new_elementTagArray = new String[matrixRowSize][matrixColSize];
		
		for(int i=0; i<new_elementArray.length; i++) {
			for(int j=0; j<new_elementArray[i].length; j++) {
				new_elementArray[i][j] = elementArray[i][j];
				new_elementTagArray[i][j] = elementTagArray[i][j];
			}
		}
		
		TableData tableData = new TableData(label, new_elementArray, new_elementTagArray, tableId, docId);
		
		return tableData;
	}
	
	public static void main(String[] args) throws IOException {

		BufferedReader in = new BufferedReader(new FileReader("sampleTable/!_-attention-.html"));
	
		StringBuilder sb = new StringBuilder();
		String s;
		while ((s = in.readLine()) != null) {
			sb.append(s);
		}
		in.close();
		
		MakeInstance_parse_row test = new MakeInstance_parse_row();
		
		TableData tableData = test.rowTableParse(sb.toString(), "노무현", 0, 1, 2);
		
		String[][] elementArray = tableData.getElementArray();
		String[][] elementTagArray = tableData.getElementTagArray();
		
		// for test
		for(int i=0; i<elementArray.length; i++){
			for(int j=0; j<elementArray[i].length; j++)
				System.out.print(elementArray[i][j] + "\t");
			System.out.println();
		}
		System.out.println();
		System.out.println();
		
		for(int i=0; i<elementTagArray.length; i++){
			for(int j=0; j<elementTagArray[i].length; j++)
				System.out.print(elementTagArray[i][j] + "\t");
			System.out.println();
		}
		
		
	}
}
