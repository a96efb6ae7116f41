/*
 * Classifies a table's HTML as row type or column type from its opening tag.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;

public class TableExtractor {
	public int getTableType(String html){

		int tableType;
		// Only HTML starting exactly with this prefix is row type; leading whitespace or any other
		// markup yields column type.
		if(html.indexOf("<table class=\"infobox") == 0){
			tableType = GlobalParameter.semiStructureTable_rowTableType;
		}
		else{
			//<table class="wikitable">
			tableType = GlobalParameter.semiStructureTable_colTableType;
		}
		
		return tableType;
	}

	public static void main(String[] args) {
		String html = "<table></table>";
		TableExtractor table = new TableExtractor();
		table.getTableType(html);
		System.out.println("done!");
	}

}
