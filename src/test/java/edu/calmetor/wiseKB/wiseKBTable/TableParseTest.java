package edu.calmetor.wiseKB.wiseKBTable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.calmetor.wiseKB.datatype.TableData;
import edu.calmetor.wiseKB.datatype.Triple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;

/**
 * Table jobs that need no database, run on small HTML strings.
 */
public class TableParseTest {

	/** A 3x2 table whose first row is a th header. */
	private static final String GRID = "<table><tr><th>이름</th><th>나이</th></tr>"
			+ "<tr><td>철수</td><td>10</td></tr><tr><td>영희</td><td>12</td></tr></table>";

	/** A row of td cells. */
	private static String tr(String... cells) {
		StringBuilder sb = new StringBuilder("<tr>");
		for(String cell : cells)
			sb.append("<td>").append(cell).append("</td>");
		return sb.append("</tr>").toString();
	}

	/** Cell texts of every tr, read back with jsoup. */
	private static List<List<String>> rows(String html) {
		List<List<String>> rows = new ArrayList<>();
		for(Element tr : Jsoup.parse(html).select("tr")) {
			List<String> row = new ArrayList<>();
			for(Element cell : tr.children())
				row.add(cell.text());
			rows.add(row);
		}
		return rows;
	}

	/** Triples as "subject|predicate|object|tableId|docId". */
	private static Set<String> triples(List<Triple> list) {
		Set<String> set = new HashSet<>();
		for(Triple t : list)
			set.add(t.getSubject() + "|" + t.getPredicate() + "|" + t.getObject() + "|" + t.getTableId() + "|" + t.getDocId());
		return set;
	}

	@Test
	public void colTableParseReturnsGridWithHeaderFirst() {
		TableData table = new ColTableParse().parse(GRID, "문서", 3, 4);

		assertArrayEquals(new String[][] {{"이름", "나이"}, {"철수", "10"}, {"영희", "12"}}, table.getElementArray());
	}

	@Test
	public void colTableParseRefusesTablesItCannotServe() {
		ColTableParse parser = new ColTableParse();
		String twoByTwo = "<table>" + tr("a", "b") + tr("c", "d") + "</table>";

		assertNull("two tables", parser.parse(twoByTwo + twoByTwo, "t", 1, 1));
		assertNull("row widths 3,2", parser.parse("<table>" + tr("a", "b", "c") + tr("d", "e") + "</table>", "t", 1, 1));
		assertNull("row widths 4,2,3: mean equals last row, first row too wide",
				parser.parse("<table>" + tr("a", "b", "c", "d") + tr("e", "f") + tr("g", "h", "i") + "</table>", "t", 1, 1));
		assertNull("one column", parser.parse("<table>" + tr("a") + tr("b") + tr("c") + "</table>", "t", 1, 1));
		assertNull("one row", parser.parse("<table>" + tr("a", "b", "c") + "</table>", "t", 1, 1));
		assertNull("empty html", parser.parse("", "t", 1, 1));
		assertNull("null html", parser.parse(null, "t", 1, 1));
	}

	@Test
	public void rowTableParseType1SplitsCellsAndSkipsRowsThatAreNotThTd() {
		String html = "<table><tr><th>출생 지</th><td>서울, 부산<br />대구</td></tr>"
				+ "<tr><td>a</td><td>b</td></tr>"
				+ "<tr><th>c</th><td>d</td><td>e</td></tr>"
				+ "<tr><th>f</th></tr></table>";

		Set<String> expected = new HashSet<>(Arrays.asList(
				"홍_길동|출생_지|서울,_부산_대구|5|6",
				"홍_길동|출생_지|서울|5|6",
				"홍_길동|출생_지|부산_대구|5|6",
				"홍_길동|출생_지|부산|5|6",
				"홍_길동|출생_지|대구|5|6"));
		assertEquals(expected, triples(new RowTableParse().parse(1, html, "홍 길동", 5, 6)));
	}

	@Test
	public void rowTableParseType2KeepsWholeCell() {
		String html = "<table><tr><th>출생 지</th><td>서울, 부산<br />대구</td></tr></table>";

		Set<String> expected = new HashSet<>(Arrays.asList("홍_길동|출생_지|서울,_부산_대구|5|6"));
		assertEquals(expected, triples(new RowTableParse().parse(2, html, "홍 길동", 5, 6)));
	}

	@Test
	public void rowTableParseSkipsAHeaderRowWithWhitespace() {
		String html = "<table><tr><th>사진</th> </tr><tr><th>출생</th><td>서울</td></tr></table>";

		assertEquals(new HashSet<>(Arrays.asList("홍|출생|서울|5|6")), triples(new RowTableParse().parse(2, html, "홍", 5, 6)));
	}

	@Test
	public void processSpanTagExpandsRowAndColSpans() {
		ProcessHTMLSpanTag span = new ProcessHTMLSpanTag();
		String html = "<table><tr><th colspan=\"2\">H</th></tr>"
				+ "<tr><td rowspan=\"2\">A</td><td>B</td></tr><tr><td>C</td></tr></table>";

		assertEquals(Arrays.asList(Arrays.asList("H", "H"), Arrays.asList("A", "B"), Arrays.asList("A", "C")),
				rows(span.process_spanTag(html)));
		assertEquals("", span.process_spanTag("<p>no table</p>"));
	}

	@Test
	public void processSpanTagCopiesARowSpanInTheLastColumn() {
		String html = "<table><tr><td>A</td><td rowspan=\"3\">B</td></tr><tr><td>C</td></tr><tr><td>D</td></tr></table>";

		assertEquals(Arrays.asList(Arrays.asList("A", "B"), Arrays.asList("C", "B"), Arrays.asList("D", "B")),
				rows(new ProcessHTMLSpanTag().process_spanTag(html)));
	}

	@Test
	public void tableTypeIsTwoOnlyForInfoboxAtVeryStart() {
		TableExtractor extractor = new TableExtractor();

		assertEquals(2, extractor.getTableType("<table class=\"infobox vcard\"><tr><td>a</td></tr></table>"));
		assertEquals(1, extractor.getTableType("<table class=\"wikitable\"><tr><td>a</td></tr></table>"));
		assertEquals(1, extractor.getTableType("text<table class=\"infobox\"><tr><td>a</td></tr></table>"));
	}

	@Test
	public void makeInstanceColParseKeepsTextAndTagOfEveryCell() throws Exception {
		String html = "<table><tr><th>이름</th><th>나이</th></tr><tr><th>철수</th><td>10</td></tr></table>";
		TableData table = new MakeInstance_parse_col().colTableParse(html, 1, 2, 1);

		assertArrayEquals(new String[][] {{"이름", "나이"}, {"철수", "10"}}, table.getElementArray());
		assertArrayEquals(new String[][] {{"th", "th"}, {"th", "td"}}, table.getElementTagArray());
	}

	@Test
	public void makeInstanceColParseGivesEachTableItsOwnRows() throws Exception {
		String html = "<table><tr><th>이름</th><th>나이</th></tr></table><table><tr><td>철수</td><td>10</td></tr></table>";
		TableData table = new MakeInstance_parse_col().colTableParse(html, 1, 2, 1);

		assertArrayEquals(new String[][] {{"이름", "나이"}, {"철수", "10"}}, table.getElementArray());
		assertArrayEquals(new String[][] {{"th", "th"}, {"td", "td"}}, table.getElementTagArray());
	}

	@Test
	public void makeInstanceRowParseKeepsPredicateAndObjectPerRow() {
		String html = "<table><tr><th>제목</th></tr>"
				+ "<tr><th>출생</th><td>서울<br />1990</td></tr><tr><td>직업</td><th>가수</th></tr></table>";
		TableData table = new MakeInstance_parse_row().rowTableParse(html, "홍길동", 1, 2, 2);

		assertArrayEquals(new String[][] {{"출생", "서울 1990"}, {"직업", "가수"}}, table.getElementArray());
		assertArrayEquals(new String[][] {{"th", "td"}, {"td", "th"}}, table.getElementTagArray());
	}

	@Test
	public void makeInstanceRowParseKeepsRowsAfterAOneCellRowAndGivesNoRowsWithoutTable() {
		MakeInstance_parse_row parser = new MakeInstance_parse_row();
		assertEquals(0, parser.rowTableParse("<p>표 없음</p>", "홍길동", 1, 2, 2).getElementArray().length);

		String html = "<table><tr><th>출생</th><td>서울</td></tr><tr> <td>사진</td> </tr><tr><th>직업</th><td>가수</td></tr></table>";
		assertArrayEquals(new String[][] {{"출생", "서울"}, {"직업", "가수"}}, parser.rowTableParse(html, "홍길동", 1, 2, 2).getElementArray());
		assertEquals(0, parser.rowTableParse("<p>표 없음</p>", "홍길동", 1, 2, 2).getElementArray().length);
	}

	@Test
	public void makeFeatureWritesLabelDenseSparseAndIds() throws Exception {
		// rows 3, cols 2, ratio 1.5, first column not th, first row th,
		// header/body text 4/8, first/other column text 6/6; 6 distinct cells give 12 sparse ids.
		StringBuilder expected = new StringBuilder("+1 1:3.0 2:2.0 3:1.5 4:0.0 5:1.0 6:0.5 7:1.0 ");
		for(int id = 8; id <= 19; id++)
			expected.append(id).append(":1.0 ");
		expected.append("\t#7\t#8\t#1\n");

		TableData typeOne = new MakeInstance_parse_col().colTableParse(GRID, 7, 8, 1);
		assertEquals(expected.toString(), new MakeInstance().makeFeature(typeOne, GRID));

		TableData typeTwo = new MakeInstance_parse_col().colTableParse(GRID, 7, 8, 2);
		String negative = "-1 " + expected.substring(3, expected.indexOf("\t")) + "\t#7\t#8\t#2\n";
		assertEquals(negative, new MakeInstance().makeFeature(typeTwo, GRID));
	}

	@Test
	public void makeFeatureTakesANullCellInTheFirstColumn() {
		TableData table = new TableData(1, new String[][] {{"이름", "나이"}, {null, "10"}}, new String[][] {{"th", "th"}, {null, "td"}}, 7, 8);

		// first column text 2 ("이름"), other columns 4
		assertTrue(new MakeInstance().makeFeature(table, GRID).contains(" 7:0.5 "));
	}
}
