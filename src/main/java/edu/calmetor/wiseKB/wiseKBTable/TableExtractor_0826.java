/*
 * Classifies an HTML table as a row table when the string starts with an infobox table tag,
 * otherwise as a column table; main runs it once on a bare table.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;

public class TableExtractor_0826 {

	public int getTableType(String html) {
		
		int tableType;
		
		// An index of 0 means the tag must open the string, so leading whitespace or a later
		// infobox tag falls through to the column type.
		if(html.indexOf("<table class=\"infobox") == 0)
			tableType = GlobalParameter.semiStructureTable_rowTableType; // infobox table
		else
			tableType = GlobalParameter.semiStructureTable_colTableType; // default table
		
		return tableType;
	}
	
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		
		String html = "<table></table>";
		
		TableExtractor_0826 table = new TableExtractor_0826();
		
		table.getTableType(html);

		System.out.println("done!");

	}
	

}
