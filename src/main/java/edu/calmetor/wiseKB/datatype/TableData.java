/*
 * Holds one table's cell strings and a tag array, plus its document title, table id, document id
 * and type, set through setters or one of three constructors and read back through getters.
 */
package edu.calmetor.wiseKB.datatype;

public class TableData {

	 /**
	  * The arrays are stored by reference exactly as given, so later changes the caller makes to
	  * them show through the getters.
	  */
	 private String elementArray[][] = null;
	 private String elementTagArray[][] = null;
	 private String docTitle;
	 private int tableId;
	 private int docId;
	 private int tableType;

	public void setElementArray(String[][] elementArray) {
		this.elementArray = elementArray;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public void setDocId(int docId) {
		this.docId = docId;
	}

	public void setTableType(int tableType) {
		this.tableType = tableType;
	}

	public void setElementTagArray(String[][] elementTagArray) {
		this.elementTagArray = elementTagArray;
	}

	public void setDocTitle(String docTitle) {
		this.docTitle = docTitle;
	}
	
	public String[][] getElementArray() {
		return elementArray;
	}

	public int getTableId() {
		return tableId;
	}

	public int getDocId() {
		return docId;
	}

	public int getTableType() {
		return tableType;
	}
	
	public String[][] getElementTagArray() {
		return elementTagArray;
	}

	public String getDocTitle() {
		return docTitle;
	}

	/**
	 * Leaves tableType at 0 and elementTagArray null.
	 */
	public TableData(String[][] elementArray, String docTitle, int tableId, int docId) {
		super();
		this.elementArray = elementArray;
		this.tableId = tableId;
		this.docId = docId;
		this.docTitle = docTitle;
	}
	
	/**
	 * Leaves docTitle and elementTagArray null; the five-argument form is the one that attaches
	 * tags.
	 */
	public TableData(int tableType, String[][] elementArray, int tableId, int docId) {
		super();
		this.tableType = tableType;
		this.elementArray = elementArray;
		this.tableId = tableId;
		this.docId = docId;
	}
	
	public TableData(int tableType, String[][] elementArray, String[][] elementTagArray, int tableId, int docId) {
		super();
		this.tableType = tableType;
		this.elementArray = elementArray;
		this.elementTagArray = elementTagArray;
		this.tableId = tableId;
		this.docId = docId;
	}
	
	/**
	 * Leaves both arrays and docTitle null and every int at 0 until the setters run.
	 */
	public TableData() {
	}
}
