/*
 * Builds SVM instance files from table HTML stored in knu_db.tableinfo. makeTableInstanceData
 * pages through the rows and parses each table with MakeInstance_parse_col. It strips empty cells
 * with preprocessElementArray and trimArraySize, appends MakeInstance features to SVM_result.txt,
 * and finally writes the feature list to SVM_feature.txt. splitSVMInstanceData must run
 * afterwards: it reads SVM_result.txt and sends the lines of chosen positive and negative tables
 * to SVM_test.txt and the rest to SVM_train.txt.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.wiseKB.datatype.TableData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MakeTableSVMData {
	DBConnection db;
	
	String inputHtmlTableName = "knu_db.tableinfo"; // Raw Table HTML 

	public MakeTableSVMData(){
		db  = new DBConnection(GlobalParameter.semiStructureDBserver);
	}
	
	/**
	 * Returns {largest tr count of any table, largest th plus td count of any row}, counting
	 * nested cells too. A 3-row table whose widest row has 1 th and 2 td gives {3, 3}.
	 */
	private int[] getTableSize(String html, String title, int tableId, int docId){
		int maxRowSize = 0;
		int maxColSize = 0;
		
		Document doc = Jsoup.parse(html);
		Elements tables = doc.select("table");
		
		for(Element table : tables){
			Elements trs = table.select("tr");
			
			for(Element tr : trs){
				if ( maxRowSize <= trs.size() )
					maxRowSize = trs.size();
				
				Elements ths = tr.select("th");
				Elements tds = tr.select("td");
				
				if ( maxColSize <= tds.size()+ths.size() )
					maxColSize = tds.size()+ths.size();
			}
		}
		
		int[] tableSize = new int[2];
		tableSize[0] = maxRowSize;
		tableSize[1] = maxColSize;

		return tableSize;
	}
	
	public void makeTableInstanceData(){
		TableData tableData = null;
		//	 db read	 	
		MakeInstance makeInstance = new MakeInstance();
		MakeInstance_parse_row rowTable = new MakeInstance_parse_row();
		MakeInstance_parse_col colTable = new MakeInstance_parse_col();
		
		String resultFilename = "SVM_result.txt";
		int count = 0;
		int stepCount = 10000;
		
		long startTime = 0;
		long endTime = 0;
		long lTime = 0;
		
		StringBuilder sb = new StringBuilder();
		
		try{
			// Opening without append empties an old SVM_result.txt; each batch below reopens it in
			// append mode, so results accumulate.
			BufferedWriter out = new BufferedWriter(new FileWriter(resultFilename));
			
			// Prepared once; only the offset and page size of 10000 are set per batch.
			PreparedStatement ps = db.getConnection().prepareStatement("SELECT * FROM " + inputHtmlTableName + " LIMIT ?, ?;");

			while ( true ){
				out = new BufferedWriter(new FileWriter(resultFilename, true));
				sb = new StringBuilder();

				ps.setInt(1, count);
				ps.setInt(2, stepCount);
				
				System.out.print("db read ...  ");
				ResultSet rs = ps.executeQuery();
				
				// lTime is the previous batch's duration in whole seconds, and it is 0 on the
				// first pass.
				lTime = (endTime-startTime) / (1000);
				startTime = System.currentTimeMillis();
				System.out.println(count + "\t" + makeInstance.getFeatureList().size() + "\t" + lTime);
				
				count += stepCount;
				
				
				// This next() moves onto the first row. The inner loop calls next() at the end of
				// every iteration, the skip path included, or it would never reach isAfterLast.
				if ( rs.next() == false ) 
					break;
				
				while ( !rs.isAfterLast() ) {// while i have more lines,
					int id = rs.getInt("id");
					int docId = rs.getInt("docId");
					String title = rs.getString("title");
					String html = rs.getString("html");
						
					if ( title == null || title.length() == 0 || html == null || html.length() == 0 ){
						rs.next();
						continue;
					}
						
					//preprocessing table (MakeTableSVMData.java)
					if ( html.indexOf("<table class=\"infobox") == 0 ){
						// Html that starts with the infobox table prefix gets the row-table type
						// and any other gets the column-table type; both go through colTableParse.
						tableData = colTable.colTableParse(html, id, docId, GlobalParameter.semiStructureTable_rowTableType);
					}else{
						tableData = colTable.colTableParse(html, id, docId, GlobalParameter.semiStructureTable_colTableType);
					}

					if ( tableData != null ) {
						tableData = preprocessElementArray(tableData); // for row and column
							
						String featureStr = makeInstance.makeFeature(tableData, html);
						if ( featureStr != null ) // makeFeature()가 null을 반환하면 instance가 생성이 되지 않는 경우
							sb.append(featureStr);
					}

					rs.next();
				}  // end while html in batch
					
				out.write(sb.toString());
				out.flush();
			
				endTime = System.currentTimeMillis();
					
				rs.close();
			}  // end while read sql

			//	 feature write
			out.flush();
			out.close();
							
			// Each line is the feature's 1-based position, a tab, then the feature.
			out = new BufferedWriter(new FileWriter("SVM_feature.txt"));
			List<String> featureList = makeInstance.getFeatureList();
			for(int i=0; i<featureList.size(); i++){
				out.write((i+1) + "\t" + featureList.get(i));
				out.newLine();
			}
			out.flush();
			out.close();	
			
				
		}catch(SQLException e){
			e.printStackTrace();
			
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * input 파일 중에서 테스트 데이터가 될 파일을 결정해주는 함수
	 * @param resultFileName		// testDataSize 만큼 positive, negative 분류를 해서 결정한다 trainDataSize : testDataSize -> 7:3 ... 2:1 
	 */
	public void splitSVMInstanceData(String resultFileName, double testRatio){
		Set<Integer> positiveTestSet = new TreeSet<Integer>();
		Set<Integer> negativeTestSet = new TreeSet<Integer>();
		
		int posTemp = 0;
		int negTemp = 0;
		
		List<String> tagValueList = new ArrayList<String>();
		Set<Integer> tableIdSet = new TreeSet<Integer>();
		List<Integer> tableIdList = new ArrayList<Integer>();
		
		try{
			// v---테스트셋 결정하는 부분
			BufferedReader in = new BufferedReader(new FileReader(resultFileName));
			//resultFileName이라는 파일을 읽기전용으로 선언
			BufferedWriter out = null;
			
			// Both files are opened without append only to empty them, because the writers used
			// later append.
			out = new BufferedWriter(new FileWriter("SVM_train.txt"));
			out = new BufferedWriter(new FileWriter("SVM_test.txt"));
			//두개의 학습데이터파일(train)과 테스트 파일(test)임.
			
			String s;
			
			while ( (s = in.readLine()) != null ){
				// The table id is the second tab-separated field minus its first character, e.g.
				// "#42" gives 42. The label is the text before the first space.
				int tableId = Integer.parseInt(s.split("\t")[1].substring(1));
		        String tagValue = s.split(" ")[0];  // tag parsing
		        
		        tableIdSet.add(tableId);
		        tagValueList.add(tagValue);
		        tableIdList.add(tableId);
			}
				
			// This counts distinct tables, not lines. With 1000 ids and a ratio of 0.3 it is 300,
			// so up to 150 positive and 150 negative tables are picked.
			int testDataSize = (int) (tableIdSet.size() * testRatio);
			
			int pos = 0;
			// Lines are taken in file order, so the first tables seen with each label fill the
			// quotas. Set size ignores repeats, so a table with several lines counts once.
			for(Integer tableId : tableIdList){
				String tagValue = tagValueList.get(pos);
				
				if ( positiveTestSet.size() < (testDataSize/2) && tagValue.equals("+1") )
					positiveTestSet.add(tableId);
				
				else if ( negativeTestSet.size() < (testDataSize/2) && tagValue.equals("-1") )
					negativeTestSet.add(tableId);
				
				pos++;
			}
			
			int tableSize = tableIdList.size();
			System.out.println("전체 table " + tableSize + " 중 " + tableIdList.get((int) (tableSize*testRatio)) + "까지 testSet으로 지정");

			
			in = new BufferedReader(new FileReader(resultFileName));
			BufferedWriter testOut = new BufferedWriter(new FileWriter("SVM_test.txt", true));
			out = new BufferedWriter(new FileWriter("SVM_train.txt", true));
			
			while ( (s = in.readLine()) != null ){
				// v---테스트셋 나누는 부분?
				int tableId = Integer.parseInt(s.split("\t")[1].substring(1));
				
				// Every line of a picked test table must carry that table's label. A test table
				// whose lines mix labels stops the program with status -1.
				if ( positiveTestSet.contains(tableId) ){
					testOut.write(s + "\n");
					posTemp++;
					if ( !s.split(" ")[0].equals("+1") ) {
						System.err.println("pos err: ");
						System.exit(-1);
					}
						
				}else if ( negativeTestSet.contains(tableId) ){
					testOut.write(s + "\n");
					negTemp++;
					if ( !s.split(" ")[0].equals("-1") ) {
						System.err.println("neg err: ");
						System.exit(-1);
					}
						
				}else{
					out.write(s + "\n");
					out.flush();
				}
				// ^---테스트셋 나누는 부분?
			}
			
			testOut.flush();
			testOut.close();
			out.close();
			
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public void printElementArray(TableData tableData){

		System.out.println(tableData.getTableId() + "\t" + tableData.getTableType());
		System.out.println();
		
		String[][] elementArray = tableData.getElementArray(); // 원소를 출력하기 위한 코드
		
		for(int i=0; i<elementArray.length; i++){
			for(int j=0; j<elementArray[i].length; j++)
				System.out.print(elementArray[i][j] + "\t");
			System.out.println();
		}
		
		System.out.println();
		String[][] elementTagArray = tableData.getElementTagArray(); // tag 확인하기 위한 코드
		for(int i=0; i<elementTagArray.length; i++){
			for(int j=0; j<elementTagArray[i].length; j++)
				System.out.print(elementTagArray[i][j] + "\t");
			System.out.println();
		}
		
		System.out.println();
	}

	/**
	 * element NULL 제거해주는 함수
	 * @param tableData
	 * @return
	 */
	public TableData preprocessElementArray(TableData tableData){
		
		String[][] elementArray = tableData.getElementArray();
		String[][] elementTagArray = tableData.getElementTagArray();
		
		int rowSize = elementArray.length;
		if ( rowSize == 0 ) // 행이 없는 표는 그대로 돌려준다 (makeFeature가 null을 반환)
			return tableData;
		int colSize = elementArray[0].length;
		
		String[][] new_elementArray = new String[rowSize][colSize];
		String[][] new_elementTagArray = new String[rowSize][colSize];
		
		int skipPoint = 0;
		
		// Rows are judged by their tags. A row with fewer than two leading non-null tags is
		// dropped, and skipPoint shifts later rows up. A row whose first tag is null is neither
		// copied nor counted, so its slot stays null and trimArraySize ends the table there.
		for(int i=0; i<elementTagArray.length; i++){
			if ( elementTagArray[i][0] != null ){
				
				// row마다 돌면서 element가 있는 컬럼의 element 개수 구하기 
				int count = 0;
				for(int j=0; j<elementTagArray[i].length; j++){
					if ( elementTagArray[i][j] == null )
						break;
					count++;
				}
				
				if ( count < 2 ) {
					skipPoint++;
					continue;
				}
				
				// 구한 count 만큼 new_ 배열의 i, j 로 복사
				for(int j=0; j<count; j++){ // column
					new_elementArray[i-skipPoint][j] = elementArray[i][j];
					new_elementTagArray[i-skipPoint][j] = elementTagArray[i][j]; 
				}
				
			}
		}
		
		new_elementArray = trimArraySize(new_elementArray);
		new_elementTagArray = trimArraySize(new_elementTagArray);
		
		tableData.setElementArray(new_elementArray);
		tableData.setElementTagArray(new_elementTagArray);
		
		if ( tableData.getTableType() != GlobalParameter.semiStructureTable_rowTableType )
			return tableData;
		
		// This reports a row table that lost rows or columns and is left with fewer than two of
		// either.
		if ( ( elementArray.length > new_elementArray.length || elementArray[0].length > new_elementArray[0].length )
				&& ( new_elementArray.length < 2 || new_elementArray[0].length < 2 ) ) { // 너무짧은 테이블 발견시
			
			try{ // new elementArray의 row가 없을 때 오류!
				System.out.println();
				System.out.println(tableData.getTableId());
				System.out.println(elementArray.length + " X " + elementArray[0].length);
				System.out.println(new_elementArray.length + " X " + new_elementArray[0].length);


			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
			System.err.println("너무짧은 테이블 발견 확인요망");
			
		}
		
		return tableData;
	}
	
	/**
	 * 2차원 배열 중 null인 배열 방 제거해주는 함수
	 * @param inArray
	 * @return
	 */
	public String[][] trimArraySize(String[][] inArray){
		// null 아닌 값만 어레이로 담기
		
		// elementArray의 null을 제거
		int matrixRowSize = 0;
		int matrixColSize = 0;
		
		// Rows count up to the first one whose column 0 is null, and columns take the longest
		// non-null run from column 0. For [a,b,null], [c,null,null], [null,...] the result is 2 x
		// 2, with a second row of [c, null].
		for(int i=0; i<inArray.length; i++) {
			if ( inArray[i][0] == null )
				break;
			
			for(int j=0; j<inArray[i].length; j++) {
				if ( inArray[i][j] == null )
					break;
				
				if ( matrixColSize <= j+1 )
					matrixColSize = j+1;
			}
			
			if ( matrixRowSize <= i+1 )
				matrixRowSize = i+1;
		}

		String[][] new_inArray = new String[matrixRowSize][matrixColSize];
		
		for(int i=0; i<new_inArray.length; i++) {
			for(int j=0; j<new_inArray[i].length; j++) {
				new_inArray[i][j] = inArray[i][j];
				
			}
		}
		
		return new_inArray;
	}
	
	/**
	 * Sorts the distinct table ids and takes the id at index tableSize/trainRatio as the bound;
	 * smaller ids go to the test file and the rest to the train file. With 900 ids and a ratio of
	 * 3, the bound is the id at index 300.
	 */
	public void splitSVMInstanceData_backup(String resultFileName, int trainRatio){
		// train / test 지정하는 부분
		Set<Integer> tableIdSet = new TreeSet<Integer>();
		List<Integer> tableIdList = new ArrayList<Integer>();
		
		try{
			BufferedReader in = new BufferedReader(new FileReader(resultFileName));
			BufferedWriter out = null;
			
			out = new BufferedWriter(new FileWriter("SVM_train.txt"));
			out = new BufferedWriter(new FileWriter("SVM_test.txt"));
			
			String s;
			
			while ( (s = in.readLine()) != null ){
				int tableId = Integer.parseInt(s.split("\t")[1].substring(1));
				
				tableIdSet.add(tableId);
			}
			
			tableIdList.addAll(tableIdSet);
			
			int tableSize = tableIdList.size();
			int boundTableId = tableIdList.get(tableSize/trainRatio);
			System.out.println("전체 table " + tableSize + " 중 " + tableIdList.get(tableSize/trainRatio) + "까지 testSet으로 지정");

			
			in = new BufferedReader(new FileReader(resultFileName));
			
			while ( (s = in.readLine() ) != null ){
				int tableId = Integer.parseInt(s.split("\t")[1].substring(1));
				
				if ( tableId < boundTableId ) {
					out = new BufferedWriter(new FileWriter("SVM_test.txt", true));
					out.write(s + "\n");
			
					out.flush();
				}else{
					out = new BufferedWriter(new FileWriter("SVM_train.txt", true));
					out.write(s + "\n");
			
					out.flush();
				}
			}
			
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The split reads the SVM_result.txt written by makeTableInstanceData, so these calls must
	 * stay in this order.
	 */
	public static void main(String[] args) {
		MakeTableSVMData test = new MakeTableSVMData();
		// html 읽어오는 부분

		test.makeTableInstanceData();
		
//		입력 받은 resultFileName 파일을 testDataSize 만큼 분할하여 pos,neg 각각 testset을 뽑아낸다.(TreeSet)을 사용
		//최종적으로  테스트셋과 트레인셋에 분류되어 속하지 않은 파일들을 토대로 학습데이터,테스트 데아터 생성
		test.splitSVMInstanceData("SVM_result.txt", 0.3);
		
		System.out.println("done!");
	}
}
