package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;

import edu.calmetor.sejong.misc.util.Util;
import edu.calmetor.wiseKB.datatype.TableData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Turns a parsed table into one text line of the form "label index:value … #tableId #docId
 * #tableType" for table classification. makeFeature takes seven numeric shape features from the
 * HTML and the cell matrix, then appends content features from getContant_new. Content ids come
 * from featureMap, which persists across calls, so tables scored with the same instance share one
 * id space. makeFeature_old and getContant use featureList as a vocabulary instead. getFeatureList
 * replaces featureMap with Util.sortByValue's result and appends its keys, in that map's iteration
 * order, to the same featureList.
 */
public class MakeInstance {

	/**
	 * Vocabulary for makeFeature_old and getContant: a cell text's id is its position plus one.
	 */
	private List<String> featureList = new ArrayList<String>();
	/**
	 * Maps cell text plus a position suffix to a zero-based index; featureIndex is the next index
	 * to hand out.
	 */
	private Map<String,Integer> featureMap = new HashMap<String,Integer>();
	int featureIndex=0;

	public List<String> getFeatureList() {
		featureMap = Util.sortByValue(featureMap);
		for(String key:featureMap.keySet()){
			featureList.add(key);
		}
		return featureList;
	}

	/**
	 * Returns {largest tr count, largest th+td count in any row} over all tables; select descends
	 * into nested tables, so their rows and cells are counted too. Example: three rows of two td
	 * each give {3, 2}.
	 */
	private int[] getTableRowColSize(String html){

		int maxRowSize=0;
		int maxColSize=0;

		Document doc = Jsoup.parse(html);
		Elements tables = doc.select("table");
		for (Element table : tables) {
			Elements trs = table.select("tr");
			for (Element tr : trs) {
				if(maxRowSize<=trs.size()){
					maxRowSize=trs.size();
				}
				Elements ths = tr.select("th");
				Elements tds = tr.select("td");
				if(maxColSize<=tds.size()+ths.size()){
					maxColSize=tds.size()+ths.size();
				}
			}
		}
		int[] tableSize = new int[2];
		tableSize[0]=maxRowSize;
		tableSize[1]=maxColSize;

		return tableSize;
	}

	/**
	 * Rounds half-up to limitPos decimals by formatting and reparsing; Locale.ROOT keeps '.' as
	 * the decimal separator so parseDouble accepts it. Example: 0.666 with 2 gives "0.67", then
	 * 0.67.
	 */
	public double cutDoubleValue(double value, int limitPos){

		double resultValue = Double.parseDouble(String.format(Locale.ROOT, "%." + limitPos + "f", value));

		return resultValue;
	}

	private int isNumbericRowCell(String elementArray[][]){

		int isNumber=1; //숫자

		if(elementArray.length<2){ //if raw size less than 2 that means the table is array for nested table
			return 0;
		}

		for(int i=1; i<elementArray.length; i++){
			String cell=elementArray[i][0];
			if(cell==null || !cell.matches("-?\\d+(.\\d+)?")){
				isNumber=0;
				break;
			}
			if(i==3){
				break;
			}
		}

		return isNumber;

	}

	private int isThtag(String[][] elementTagArray2, TableData tableData){

		int tableId = tableData.getTableId();
		String[][] elementTagArray = tableData.getElementTagArray();

		int isThTag=0;

		if(elementTagArray.length<3){ //if raw size less than 3 that means the table is array for nested table
			return 0;
		}

		return isThTag;
	}

	private int isImgTag(String html){

		int isImgTag=0;
		int limitValue=3;

		Document doc = Jsoup.parse(html);
		Elements tables = doc.select("table");

		Elements trs = tables.get(0).select("tr");
		for(int i=1; i<trs.size(); i++){
			Element tr = trs.get(i);
			if(limitValue<=0){
				isImgTag=1;
				break;
			}
			try{
				if(!tr.child(0).child(0).tagName().equals("img")){
					limitValue--;
				}
			}catch(IndexOutOfBoundsException e){
			}
			if(i==3){
				break;
			}
		}

		return isImgTag;
	}

	/**
	 * Sums text lengths in the top-left block of rows 0..limitRowPos and columns 0..limitColPos,
	 * skipping nulls; limits 3 and 1 cover up to 4×2 cells.
	 */
	private int numOfString(String[][] elementArray, int limitRowPos, int limitColPos){

		int totalStrSize = 0;

		for(int i=0;i<elementArray.length && i<=limitRowPos;i++){
			for(int j=0;j<elementArray[i].length && j<=limitColPos;j++){
				String element = elementArray[i][j];
				if(element!=null){
					totalStrSize += element.length();
				}
			}
		}
		return totalStrSize;
	}

	/**
	 * Ratio of first-row text length to the text length of all later rows. Example: a 10-character
	 * header over 40 characters of body gives 0.25. Fewer than two rows, or either sum being 0,
	 * gives 0.
	 */
	private double numOfString_row(TableData tableData){

		String[][] elementArray = tableData.getElementArray();

		if(elementArray.length<2){ //if raw size less than 2 that means the table is array for nested table
			return 0;
		}

		int firstRowStrLength = 0;
		int otherRowStrLength = 0;
		double resultValue=0.0;

		for(int i=0;i<elementArray[0].length;i++){
			String element = elementArray[0][i];
			if(element!=null){
				firstRowStrLength += element.length();
			}
		}

		for(int i=1;i<elementArray.length;i++){
			for(int j=0;j<elementArray[i].length;j++){
				String element = elementArray[i][j];
				if(element!=null){
					otherRowStrLength += element.length();
				}
			}
		}

		if(firstRowStrLength==0 || otherRowStrLength==0){
			return 0.0;
		}else{
			resultValue = (double)firstRowStrLength/otherRowStrLength;
		}

		return resultValue;
	}

	/**
	 * Same ratio for the first column against every other column. It reads elementArray[0], so it
	 * needs at least one row; makeFeature returns before this when the array is empty.
	 */
	private double numOfString_col(TableData tableData){

		String[][] elementArray = tableData.getElementArray();
		String element;

		int firstColStrLength = 0;
		int otherColStrLength = 0;
		double resultValue = 0.0;

		for(int i=0;i<elementArray.length;i++){
			String element_zero = elementArray[i][0];
			if(element_zero!=null){
				firstColStrLength += element_zero.length();
			}
		}

		for(int i=1;i<elementArray[0].length;i++){
			for(int j=0;j<elementArray.length;j++){
				element = elementArray[j][i];
				if(element!=null){
					otherColStrLength += element.length();
				}
			}
		}

		if(firstColStrLength==0 || otherColStrLength==0){
			return 0;
		}else{
			resultValue = (double)firstColStrLength/otherColStrLength;
		}

		return resultValue;
	}

	/**
	 * Builds a fixed-length vector with (limitRowPos+1)*(limitColPos+1) slots. Cell (i,j) inside
	 * the limits goes to slot (limitColPos+1)*i+j as its vocabulary id. With limitColPos 1, cell
	 * (2,1) lands in slot 5. Slots for cells outside the table stay 0.
	 */
	private List<Integer> getContant(String[][] elementArray, int limitRowPos, int limitColPos){

		List<Integer> instanceVectorList = new ArrayList<Integer>();

		//initialize
		instanceVectorList = new ArrayList<Integer>();
		for(int i=0; i<limitRowPos+1; i++){
			for(int j=0; j<limitColPos+1; j++){
				instanceVectorList.add(0);
			}
		}

		if(elementArray.length==0){
			return instanceVectorList;
		}

		for(int i=0;i<elementArray.length && i<=limitRowPos;i++){
			for(int j=0;j<elementArray[i].length && j<=limitColPos;j++){
				if(!featureList.contains(elementArray[i][j])){
					featureList.add(elementArray[i][j]);
				}
				int tableColSize = elementArray[i].length;
				instanceVectorList.set((limitColPos+1)*i+j, featureList.indexOf(elementArray[i][j])+1);
			}
		}
		return instanceVectorList;
	}

	/**
	 * Each non-null cell yields two features: its text tagged CY (first column) or CN, and tagged
	 * RY (first row) or RN. A row whose first cell is null is skipped entirely. Ids are the map
	 * index + 1 + currentFeaturePos, so with offset 7 the first new feature gets id 8.
	 */
	private List<Integer> getContant_new(TableData tableData, int currentFeaturePos){

		String elementArray[][] = tableData.getElementArray();

		List<Integer> instanceVectorList = new ArrayList<Integer>();

		//initialize
		instanceVectorList = new ArrayList<Integer>();

		if(elementArray.length==0){
			return instanceVectorList;
		}

		for(int i=0;i<elementArray.length;i++){ //row
			if (elementArray[i][0] == null)
				continue;
			for(int j=0;j<elementArray[i].length;j++){ //col
				if (elementArray[i][j] == null)
					continue;
				String str = elementArray[i][j]; //str is body of new feature
				String str_CY=str+"$$$CY"; //is y
				String str_CN=str+"$$$CN"; //is n
				String str_RY=str+"$$$RY"; //is y
				String str_RN=str+"$$$RN"; //is n

				if(j==0){ //col and y 
					if(!featureMap.containsKey(str_CY)) {
						featureMap.put(str_CY, featureIndex);
						featureIndex++;
					}
					if(!instanceVectorList.contains(str_CY)){
						instanceVectorList.add(featureMap.get(str_CY)+1+currentFeaturePos);
					}
				}

				if(j!=0){ //col and n 
					if(!featureMap.containsKey(str_CN)) {
						featureMap.put(str_CN, featureIndex);
						featureIndex++;
					}
					if(!instanceVectorList.contains(str_CN)){
						instanceVectorList.add(featureMap.get(str_CN)+1+currentFeaturePos);
					}	
				}

				if(i==0){ //row and y
					if(!featureMap.containsKey(str_RY)) {
						featureMap.put(str_RY, featureIndex);
						featureIndex++;
					}
					if(!instanceVectorList.contains(str_RY)){
						instanceVectorList.add(featureMap.get(str_RY)+1+currentFeaturePos);
					}
				}

				if(i!=0){ //row and n
					if(!featureMap.containsKey(str_RN)) {
						featureMap.put(str_RN, featureIndex);
						featureIndex++;
					}
					if(!instanceVectorList.contains(str_RN)){
						instanceVectorList.add(featureMap.get(str_RN)+1+currentFeaturePos);
					}
				}
			}
		}

		// Copies the ids in first-seen order and drops repeats, since the same text and tag can
		// occur in many cells.
		List<Integer> new_instanceVectorList = new ArrayList<Integer>();
		for(Integer instance:instanceVectorList){
			if(!new_instanceVectorList.contains(instance)) {
				new_instanceVectorList.add(instance);
			}
		}

		// Ascending order puts the content ids after the numeric indices.
		Collections.sort(new_instanceVectorList);

		return new_instanceVectorList;
	}


	/**
	 * Rows divided by columns in double arithmetic, e.g. {6, 3} gives 2.0; a column count of 0
	 * gives Infinity or NaN rather than an exception.
	 */
	private double getRowColRatio(int[] cellSize){
		double ratio=(double)cellSize[0]/cellSize[1];

		return ratio;
	}

	/**
	 * Returns 1 when at least 70% of the first row's tag slots are "th". Null slots stay in the
	 * denominator, so 3 th out of 4 slots gives 0.75, which yields 1. Tables under 2×2 give 0.
	 */
	private int isThtag_col(TableData tableData){

		double threshold=0.7;
		int nullCount=0;
		String[][] elementTagArray =tableData.getElementTagArray();
		int elementCount;
		int isThTag=0;

		if(elementTagArray.length<2 || elementTagArray[0].length<2){ //nested table check
			return 0;
		}

		int thCount=0;
		elementCount = elementTagArray[0].length;

		for(int i=0; i<elementTagArray[0].length; i++){
			if(elementTagArray[0][i]==null){
				nullCount++;
			}
			else if(elementTagArray[0][i].equals("th")){
				thCount++;
			}
		}

		double ratio=(double)thCount/(double)elementCount;
		if(ratio>=threshold){
			isThTag=1;
		}

		elementCount=elementCount-nullCount;
		return isThTag;
	}

	/**
	 * The first-column counterpart, except null slots are removed from the denominator. Example: 5
	 * rows, 1 null and 3 th give 3/4 = 0.75, which yields 1. An all-null column gives 0/0 = NaN,
	 * which fails the comparison and yields 0.
	 */
	private int isThtag_row(TableData tableData){

		double threshold=0.7;
		int nullCount=0;
		double ratio;
		String[][] elementTagArray = tableData.getElementTagArray();
		int elementCount;
		int isThTag=0;

		if(elementTagArray.length<2 || elementTagArray[0].length<2){ //nested table check
			return 0;
		}

		int thCount=0;
		elementCount = elementTagArray.length;

		for(int i=0; i<elementTagArray.length; i++){
			if(elementTagArray[i][0]==null){
				nullCount++;
			}
			else if(elementTagArray[i][0].equals("th")){
				thCount++;
			}
		}

		elementCount=elementCount-nullCount;
		ratio=(double)thCount/(double)elementCount;
		if(ratio>=threshold){
			isThTag=1;
		}

		return isThTag;
	}

	/**
	 * 미세분류를 위한 표 자질 생성
	 */
	public String makeFeature(TableData tableData, String html){

		List<Double> featureVectorList = new ArrayList<Double>();
		StringBuilder sb = new StringBuilder();
		String elementArray[][] = tableData.getElementArray();
		String elementTagArray[][] = tableData.getElementTagArray();

		if(elementArray.length==0) return null;

		int limitRowPos = 3;
		int limitColPos = 1;

		int[] rowColSize = getTableRowColSize(html);
		double rowColRatio = getRowColRatio(rowColSize);
		int thTagRow = isThtag_row(tableData);
		int thTagCol = isThtag_col(tableData);
		double firstRowStrRatio = numOfString_row(tableData);
		double firstColStrRatio = numOfString_col(tableData);

		List<Integer> contentFeatureIds = getContant_new(tableData, 7); // 미세분류용 테이블 자질 생성

		int tableId = tableData.getTableId(); //grouping
		int docId = tableData.getDocId(); //grouping
		int tableType = tableData.getTableType();
		String tagValue;

		//열-행 자질 사용
		featureVectorList.add(cutDoubleValue(rowColSize[0],2));
		featureVectorList.add(cutDoubleValue(rowColSize[1],2));
		featureVectorList.add(cutDoubleValue(rowColRatio,2));
		featureVectorList.add(cutDoubleValue(thTagRow,2));
		featureVectorList.add(cutDoubleValue(thTagCol,2));
		featureVectorList.add(cutDoubleValue(firstRowStrRatio,2));
		featureVectorList.add(cutDoubleValue(firstColStrRatio,2));


		elementArray = tableData.getElementArray();
		tableId = tableData.getTableId(); //grouping
		docId = tableData.getDocId(); //grouping
		tableType = tableData.getTableType();

		// Column-type tables are the +1 class; all other types are -1.
		if(tableType==GlobalParameter.semiStructureTable_colTableType) tagValue="+1"; 
		else tagValue="-1";

		sb.append(tagValue+" ");

		for(int i=0; i<featureVectorList.size(); i++){
			// Values print through Double's toString, so a row count of 3 appears as "3.0".
			sb.append((i+1)+":"+featureVectorList.get(i)+" ");
		}
		for(int i=0;i<contentFeatureIds.size();i++){
			sb.append(contentFeatureIds.get(i)+":"+1.0+" ");
		}
		// Table id, document id and type follow the features as tab-separated "#" fields.
		sb.append("\t#"+tableId+"\t"+"#"+docId+"\t"+"#"+tableType);
		sb.append("\n");

		return sb.toString();						
	}

	/**
	 * 기존 미세분류 자질
	 */	
	public String makeFeature_old(TableData tableData){

		List<Integer> instanceVectorList = new ArrayList<Integer>();
		StringBuilder sb = new StringBuilder();
		String elementArray[][] = tableData.getElementArray();
		int tableId = tableData.getTableId();
		int docId = tableData.getDocId();
		int tableType = tableData.getTableType();
		String tagValue;

		if(elementArray.length==0) return null;

		if(tableType==GlobalParameter.semiStructureTable_colTableType) tagValue="+1"; 
		else tagValue="-1";

		instanceVectorList = new ArrayList<Integer>();

		for(int i=0;i<elementArray.length;i++){
			for(int j=0;j<elementArray[i].length;j++){

				if(!featureList.contains(elementArray[i][j])){
					featureList.add(elementArray[i][j]);
				}

				if(!instanceVectorList.contains(featureList.indexOf(elementArray[i][j])+1)){
					instanceVectorList.add(featureList.indexOf(elementArray[i][j])+1);
				}					
			}
		}

		sb.append(tagValue+" ");

		Collections.sort(instanceVectorList);

		for(Integer vector:instanceVectorList){
			sb.append(vector+":1"+" ");
		}

		sb.append("\t#"+tableId+"\t"+"#"+docId+"\t"+"#"+tableType+"\n");

		return sb.toString();						
	}

	public static void main(String[] args){
	}
}
