package edu.calmetor.wiseKB.wiseKBTable;

public class TableExtractor {
	public int getTableType(String html){

		int tableType;
		// Type 2 applies only when the HTML starts exactly with the infobox tag. Leading
		// whitespace gives type 1.
		if(html.indexOf("<table class=\"infobox") == 0){
			tableType = 2;
		}
		else{
			//<table class="wikitable">
			tableType = 1;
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
