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

/**
 * Parses table HTML into a matrix of cell texts and a parallel matrix of cell tag names, and
 * returns both in a TableData with the given label. colTableParse measures the rows with
 * getTableColSize_colTable and allocates oversized arrays. It fills them with the two put methods,
 * then trims them to the leading rectangle of non-null cells. The untrimmed arrays are kept in
 * instance fields between those steps.
 */
public class MakeInstance_parse_col {

	private String elementArray[][] = null;
	private String elementTagArray[][] = null;

	/**
	 * Writes every child element's tag name, not only th and td. An inner table's rows are reached
	 * from both the outer and the inner table, but they map to the same row index, so the second
	 * write stores the same values.
	 */
	private String[][] putTableElementTag_colTable(Elements tables, String[][] elementTagArray){

		// 행 번호는 모든 table의 tr 목록(중첩 table의 tr도 한 번씩)에서의 위치
		Elements allTrs = tables.select("tr");
		for (Element table : tables) {
			Elements trs = table.select("tr");
			for(int i=0; i<trs.size(); i++){
				Elements tds = trs.get(i).children();
				int row = allTrs.indexOf(trs.get(i));
				for(int j=0; j<tds.size(); j++){
					elementTagArray[row][j] = tds.get(j).tagName();
				}
			}
		}
		return elementTagArray;
	}

	/**
	 * Keeps the tag names of th and td children in document order.
	 */
	private List<String> getRowTags(Element tr){

		List<String> tagsInRowList = new ArrayList<String>();
		for(int i=0; i<tr.childNodeSize(); i++){
			if(tr.child(i).tagName().equals("th") || tr.child(i).tagName().equals("td")){
				tagsInRowList.add(tr.child(i).tagName());
			}
		}
		return tagsInRowList;
	}

	/**
	 * Fills cell texts by the same row mapping as the tag method, so the two matrices stay aligned
	 * cell for cell.
	 */
	private String[][] putTableElement_colTable(Elements tables, String[][] elementArray){

		// 행 번호는 모든 table의 tr 목록(중첩 table의 tr도 한 번씩)에서의 위치
		Elements allTrs = tables.select("tr");
		for (Element table : tables) {
			Elements trs = table.select("tr");
			for(int i=0; i<trs.size(); i++){
				Elements tds = trs.get(i).children();
				int row = allTrs.indexOf(trs.get(i));
				for(int j=0; j<tds.size(); j++){
					elementArray[row][j] = tds.get(j).text();
				}
			}
		}

		return elementArray;
	}

	/**
	 * Returns {largest child-node count per row, row count}. Child nodes include text nodes, so
	 * the width can exceed the number of cells. Rows with 2, 3 and 2 child nodes give {3, 3}. Zero
	 * rows, or a last row with no child nodes, gives {-1, -1}.
	 */
	private int[] getTableColSize_colTable(Elements trs){

		int tableColSize=0;
		int tableColTotalSize=0; // Zero if the table is empty
		int tableRowSize=trs.size();
		int[] size = new int[2];
		int maxRowSize=0;
		int maxColSize=0;

		for(Element tr: trs){
			tableColSize = tr.childNodeSize();
			tableColTotalSize += tr.childNodeSize();
			if(maxColSize < tableColSize){
				maxColSize = tableColSize;
			}
		}

		if(tableColTotalSize == 0 || tableColSize == 0){
			size[0]=-1;
			size[1]=-1;
			return size;
		}

		size[0]=maxColSize;
		size[1]=tableRowSize;
		return size;
	}

	/**
	 * column단위 파싱
	 *
	 * @param html html source with tag
	 * @param tableId 테이블 번호
	 * @param docId 문서 번호
	 * @param label 정답 레이블
	 */	
	public TableData colTableParse(String html, int tableId, int docId, int label) throws IOException{

		if(html==null || html.length()==0){
			return null;
		}
		Document doc = Jsoup.parse(html);
		Elements tables = doc.select("table");

		int[] tableCellSize = getTableColSize_colTable(tables.select("tr"));
		int tableColSize = tableCellSize[0];
		int tableRowSize = tableCellSize[1];

		if(tableColSize==-1 ||  tableRowSize==-1){
			return null;
		}

	
		if(tableColSize<1 || tableRowSize<1){ //if there is no content in table, tableSize would be 0
			return null;
		}

		// The arrays get 100 spare rows and columns beyond the measured size; cells that are never
		// written stay null, which the trimming below depends on.
		elementArray = new String[tableRowSize+100][tableColSize+100];
		elementTagArray = new String[tableRowSize+100][tableColSize+100];

		elementArray = putTableElement_colTable(tables, elementArray);
		elementTagArray = putTableElementTag_colTable(tables, elementTagArray);

		int matrixRowSize = 0;
		int matrixColSize = 0;

		// Rows count until the first one whose column 0 is null. The width is the longest run of
		// non-null cells from column 0 in any of those rows. Rows with 3, 2 and 3 cells give 3×3,
		// and the short row's last slot is copied as null.
		for(int i=0; i<elementArray.length; i++){
			if(elementArray[i][0]==null) break;
			for(int j=0; j<elementArray[i].length; j++){
				if(elementArray[i][j]==null) break;

				if(matrixColSize<=j+1){
					matrixColSize = j+1;
				}
			}
			if(matrixRowSize<=i+1){
				matrixRowSize = i+1;
			}
		}

		// Both matrices are trimmed to the same shape, taken from the text matrix alone.
		String[][] new_elementArray = new String[matrixRowSize][matrixColSize];
		String[][] new_elementTagArray = new String[matrixRowSize][matrixColSize];

		for(int i=0; i<new_elementArray.length; i++){
			for(int j=0; j<new_elementArray[i].length; j++){
				new_elementArray[i][j] = elementArray[i][j];
				new_elementTagArray[i][j] = elementTagArray[i][j];
			}
		}

		TableData colTable = new TableData(label,new_elementArray,new_elementTagArray,tableId,docId);

		return colTable;
	}

	/**
	 * Joins the sample file's lines without separators, parses it with label -1, then prints the
	 * text matrix and the tag matrix tab-separated.
	 */
	public static void main(String[] args) throws IOException{

		BufferedReader in = new BufferedReader(new FileReader("sampleTable/!_-attention-.html"));
		StringBuilder sb = new StringBuilder();
		String s;

		while((s = in.readLine()) != null){
			sb.append(s);
		}
		in.close();
		MakeInstance_parse_col test = new MakeInstance_parse_col();
		TableData tableData = test.colTableParse(sb.toString(), 1, 2, -1);

		if(tableData==null) {
			System.out.println("null이다");
			return;
		}

		String elementArray[][] = tableData.getElementArray();
		String elementTagArray[][] = tableData.getElementTagArray();

		for(int i=0; i<elementArray.length; i++){
			for(int j=0; j<elementArray[i].length; j++){
				System.out.print(elementArray[i][j]+"\t");
			}
			System.out.println();
		}
		System.out.println();
		System.out.println();

		for(int i=0; i<elementTagArray.length; i++){
			for(int j=0; j<elementTagArray[i].length; j++){
				System.out.print(elementTagArray[i][j]+"\t");
			}
			System.out.println();
		}
	}
}
