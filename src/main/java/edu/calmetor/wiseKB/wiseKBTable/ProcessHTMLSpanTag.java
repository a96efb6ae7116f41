/*
 * Flattens row and column spans in the first HTML table into a plain grid of repeated cells.
 * process_spanTag first runs colSpan_new to expand column spans, then re-parses that output in
 * rowSpan_new, which copies rowSpan cells down into the following rows. Both passes rebuild only
 * the table's tr elements inside a fresh table tag. Both return the input unchanged when it holds
 * more than one table.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ProcessHTMLSpanTag {
	/**
	 * Column spans are expanded first, so the sibling indexes that rowSpan_new keys on count each
	 * duplicated column. Input with no table or a non-numeric span value throws, and the caller
	 * gets an empty string.
	 */
	public String process_spanTag(String html) {
		
		try {
			return rowSpan_new(colSpan_new(html));	
		}
		
		catch(Exception e) {
			return "";
		}
	}
	
	/**
	 * Counts one row as used by the span at spanIndex and removes the entry when it reaches zero,
	 * which stops further copies. The key must already be present, because its value is unboxed
	 * before the check.
	 */
	private Map<Integer, Integer> decreaseSpanValueInMap(Map<Integer, Integer> rowSpanMap, int spanIndex) {
		int spanValue = rowSpanMap.get(spanIndex)-1;			
		rowSpanMap.put(spanIndex, spanValue);
		
		// 종료
		if(spanValue <= 0) {
			rowSpanMap.remove(spanIndex);
		}
		
		return rowSpanMap;
	}
	
	public String rowSpan_new(String html) {
		
		StringBuilder sb = new StringBuilder();
		// Maps a sibling index to the rows still owed a copy of its cell; removedSpanTagHtmlMap
		// holds that cell's HTML without the rowSpan attribute.
		Map<Integer, Integer> rowSpanMap = new HashMap<>();
		Map<Integer, String> removedSpanTagHtmlMap = new HashMap<>();
		
		Document doc = Jsoup.parse(html); 
		Elements trs = doc.select("table").first().select("tr");
		
		if(doc.select("table").size() > 1)
			return html;
		
		/* html 변환 시작
		 * 
		 */
		for(Element tr : trs) {
			Elements inTrs = tr.children();
			
			sb.append("<tr>\n");
			for(Element inTr : inTrs) {
				String tagName = inTr.tagName();
				int index = inTr.elementSiblingIndex();
				
				// 기존에 rowSpan이 있어서 index를 갖고 있는 경우
				if(rowSpanMap.containsKey(index)) {
					String processedHtml = removedSpanTagHtmlMap.get(index);
					sb.append("\t" + processedHtml + "\n");
				
					rowSpanMap = decreaseSpanValueInMap(rowSpanMap, index);
				}
				
				// tagName(tagName) resets the tag to its own name, so each chained call acts on
				// inTr itself.
				if(inTr.tagName(tagName).hasAttr("rowSpan")) {
					int spanValue = Integer.parseInt(inTr.tagName(tagName).attr("rowSpan"));
					int spanIndex = inTr.tagName(tagName).elementSiblingIndex();
					
					inTr.tagName(tagName).removeAttr("rowSpan");
					String processedHtml = inTr.tagName(tagName).outerHtml();
					
					// rowSpan에 인덱스랑 값 저장
					rowSpanMap.put(spanIndex, spanValue);
					// Decremented at once because the current row already uses one of the spanned
					// rows.
					rowSpanMap = decreaseSpanValueInMap(rowSpanMap, index);
					
					// 추출되어 들어옴
					removedSpanTagHtmlMap.put(spanIndex, processedHtml);
					sb.append("\t" + processedHtml + "\n");
				}
				
				// 추출되어 들어옴
				else {
					String processedHtml = inTr.tagName(tagName).outerHtml();
					sb.append("\t" + processedHtml + "\n");
				}
			}
			
			// 이 행의 셀 개수 이상인 열(예: 마지막 열)에 걸린 rowSpan 셀은 행 끝에 붙인다
			for(int index : new TreeSet<>(rowSpanMap.keySet())) {
				if(index < inTrs.size())
					continue;
				sb.append("\t" + removedSpanTagHtmlMap.get(index) + "\n");
				rowSpanMap = decreaseSpanValueInMap(rowSpanMap, index);
			}
			
			sb.append("</tr>\n\n");
		}
		
		String processedHtml = "<table>\n" + sb.toString() + "</table>";
		return processedHtml;
	}
	
	public String colSpan_new(String html) {
		
		StringBuilder sb = new StringBuilder();
		
		Document doc = Jsoup.parse(html); 
		Elements trs = doc.select("table").first().select("tr");
		
		if(doc.select("table").size() > 1)
			return html;
		
		/* html 변환 시작
		 * 
		 */
		for(Element tr : trs) {
			Elements inTrs = tr.children();
			
			sb.append("<tr>\n");
			for(Element inTr : inTrs) {
				// Children of a row other than td and th are dropped from the output.
				if(!inTr.tagName().equals("td") && !inTr.tagName().equals("th"))
					continue;  
				
				String tagName = inTr.tagName();
				
				if(inTr.tagName(tagName).hasAttr("colSpan")) {
					int spanValue = Integer.parseInt(inTr.tagName(tagName).attr("colSpan"));
					
					inTr.tagName(tagName).removeAttr("colSpan");
					String processedHtml = inTr.tagName(tagName).outerHtml();
					
					// A colSpan of 3 writes three identical copies; a value of 0 or below writes
					// none.
					for(int i = 0; i < spanValue; i ++) {
						sb.append("\t" + processedHtml + "\n");
					}
				}
				
				else {
					String processedHtml = inTr.tagName(tagName).outerHtml();
					sb.append("\t" + processedHtml + "\n");
				}
			}
			
			sb.append("</tr>\n\n");
		}
		
		String processedHtml = "<table>\n" + sb.toString() + "</table>";
		return processedHtml;
	}
	
	public static void main(String[] args) {
		
		StringBuilder sb = new StringBuilder();
		
		try {
			BufferedReader reader = new BufferedReader(new FileReader("이승기_결혼해 줄래.html"));
			String InData;
			
			while((InData = reader.readLine()) != null) {
				sb.append(InData);
			}
		} 
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println(sb.toString().replaceAll("\n", " "));
		System.out.println();
		
		ProcessHTMLSpanTag test = new ProcessHTMLSpanTag();
		System.out.println(test.rowSpan_new(test.colSpan_new(sb.toString())));
		System.out.println("\ndone!");
	}
}
