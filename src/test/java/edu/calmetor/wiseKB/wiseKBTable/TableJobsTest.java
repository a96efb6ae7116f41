/*
 * Exercises the table pipeline end to end against a live database: each test first empties every
 * table through Fixture.load and inserts its own rows, then runs a job and checks what it stored
 * or wrote. The string builders below assemble those rows: tables() for knu_db.tableinfo, SEEDS
 * for knu_db.dbpedia_ko, DOCS for kowiki_db.kw_doc, t1() and t2() for column (type1) and row
 * (type2) pattern rows. triple() builds in-memory Triple objects for the jobs that take lists
 * directly, and removeWorkdirFiles() clears the fixed file names the jobs leave in the working
 * directory.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import static database.Fixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.GlobalParameter;

import database.Fixture;

import edu.calmetor.wiseKB.datatype.Knowledge;
import edu.calmetor.wiseKB.datatype.Triple;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Test;

/**
 * The table jobs over knu_db.tableinfo, the seeds and the pattern tables, on fixture rows.
 * Some jobs write fixed file names into the working directory; those files are removed after each test.
 */
public class TableJobsTest {

	/**
	 * The nested file comes before its directory because File.delete fails on a non-empty
	 * directory; with the order reversed the sampleTable directory would survive the test.
	 */
	private static final String[] WORKDIR_FILES = { "SVM_result.txt", "SVM_feature.txt", "SVM_train.txt", "SVM_test.txt",
			"tempExcelOuputFile_1107_2.xls", "i.html", "sampleTable/sampleTable15.html", "sampleTable" };

	/** Two column tables (ids base+1, base+2) and two infoboxes (base+3, base+4). */
	private static String tables(int base) {
		// Ids follow base, so tables(0) gives ids 1 to 4 and tables(10000) gives 10001 to 10004,
		// while the document ids stay 10, 20, 30 and 40 in both cases; the first two tables use
		// class wikitable (header row over data rows), the last two class infobox (one th/td pair
		// per row).
		return "INSERT INTO knu_db.tableinfo VALUES "
				+ "(" + (base + 1) + ",10,'대한민국의 도시','<table class=\"wikitable\"><tr><th>도시</th><th>도</th></tr>"
				+ "<tr><td>수원</td><td>경기도</td></tr><tr><td>춘천</td><td>강원도</td></tr><tr><td>청주</td><td>충청북도</td></tr></table>'),"
				+ "(" + (base + 2) + ",20,'KBO 선수','<table class=\"wikitable\"><tr><th>선수</th><th>소속팀</th></tr>"
				+ "<tr><td>이승엽</td><td>삼성</td></tr><tr><td>이대호</td><td>롯데</td></tr><tr><td>류현진</td><td>한화</td></tr></table>'),"
				+ "(" + (base + 3) + ",30,'박근혜','<table class=\"infobox\"><tr><th>출생지</th><td>대구</td></tr><tr><th>소속</th><td>새누리당</td></tr></table>'),"
				+ "(" + (base + 4) + ",40,'문재인','<table class=\"infobox\"><tr><th>출생지</th><td>거제</td></tr><tr><th>소속</th><td>더불어민주당</td></tr></table>')";
	}

	/**
	 * 춘천 appears with two predicates toward the same object, which is what puts both dbo:province
	 * and dbo:isPartOf under the 도시/도 column pair in the conflicted table; 박근혜 and 문재인 likewise
	 * reach 소속 through different predicates.
	 */
	private static final String SEEDS = "INSERT INTO knu_db.dbpedia_ko VALUES "
			+ "(90001,'수원','dbo:City','dbo:province','경기도','dbo:Province'),"
			+ "(300002,'춘천','dbo:City','dbo:province','강원도','dbo:Province'),"
			+ "(300003,'춘천','dbo:City','dbo:isPartOf','강원도','dbo:Province'),"
			+ "(500004,'이승엽','dbo:Player','dbo:team','삼성','dbo:Team'),"
			+ "(500005,'이대호','dbo:Player','dbo:team','롯데','dbo:Team'),"
			+ "(700006,'박근혜','dbo:Person','dbo:birthPlace','대구','dbo:Place'),"
			+ "(700007,'박근혜','dbo:Person','dbo:party','새누리당','dbo:Party'),"
			+ "(800008,'문재인','dbo:Person','dbo:affiliation','더불어민주당','dbo:Org'),"
			+ "(812001,'통합진보당','dbo:Party','dbo:leader','이정희','dbo:Person'),"
			+ "(812002,'통합진보당','dbo:Party','dbo:headquarter','서울','dbo:Place')";

	/**
	 * The document ids match the ones tables() gives, so knowledge built from a table can be
	 * joined back to its document.
	 */
	private static final String DOCS = "INSERT INTO kowiki_db.kw_doc VALUES (10,'대한민국의 도시','',3),(20,'KBO 선수','',5),(30,'박근혜','',7),(40,'문재인','',9)";

	/**
	 * The table argument is appended to the type1 table name, so "" writes a stored pattern and
	 * "_candidate" a candidate; the id lists are passed as comma-joined strings, the same form the
	 * jobs write and the assertions read back.
	 */
	private static String t1(String table, String sub, String subURI, int subIndex, String obj, String objURI, int objIndex,
			String p, int conf, String tableIds, String docIds, String instanceIds) {
		return "INSERT INTO knu_db.pattern_semistructured_type1" + table + " (subName, subURI, subIndex, objName, objURI, objIndex,"
				+ " predicate_uri, confidence, referTableId, referDocId, instanceId) VALUES ('" + sub + "','" + subURI + "'," + subIndex
				+ ",'" + obj + "','" + objURI + "'," + objIndex + ",'" + p + "'," + conf + ",'" + tableIds + "','" + docIds + "','" + instanceIds + "')";
	}

	/**
	 * Row-table counterpart of t1: a row pattern keys on the th label (predicate) instead of a
	 * pair of column names and indexes, and carries no document list.
	 */
	private static String t2(String table, String predicate, String p, String subURI, String objURI, int conf, String tableIds, String instanceIds) {
		return "INSERT INTO knu_db.pattern_semistructured_type2" + table + " (predicate, predicate_uri, subject_uri, object_uri,"
				+ " confidence, referTableId, instanceId) VALUES ('" + predicate + "','" + p + "','" + subURI + "','" + objURI + "',"
				+ conf + ",'" + tableIds + "','" + instanceIds + "')";
	}

	/**
	 * A stored column pattern from table 2 (document 20) seeded by instance 500004, so it applies
	 * to the KBO table that tables(0) inserts.
	 */
	private static final String TEAM = t1("", "선수", "dbo:Player", 0, "소속팀", "dbo:Team", 1, "dbo:team", 1, "2", "20", "500004");
	/**
	 * A stored row pattern for the 출생지 label from table 3, so it applies to the infobox tables.
	 */
	private static final String BIRTH = t2("", "출생지", "dbo:birthPlace", "dbo:Person", "dbo:Place", 1, "3", "700006");

	/**
	 * The predicate text and its URI are both set to p, the object URI is always dbo:Place and the
	 * document name copies the subject; tests that need another predicate text overwrite it
	 * afterwards.
	 */
	private static Triple triple(int tableType, int patternNo, String s, String sURI, String p, String o) {
		Triple t = new Triple();
		t.setTableType(tableType);
		t.setPatternNo(patternNo);
		t.setSubject(s);
		t.setSubjectURI(sURI);
		t.setPredicate(p);
		t.setPredicateURI(p);
		t.setObject(o);
		t.setObjectURI("dbo:Place");
		t.setDocName(s);
		return t;
	}

	/**
	 * Flattens triples to "subject|subjectURI" so a list comparison shows which subject type each
	 * triple ended up with.
	 */
	private static List<String> subjects(List<Triple> list) {
		List<String> out = new ArrayList<String>();
		for (Triple t : list)
			out.add(t.getSubject() + "|" + t.getSubjectURI());
		return out;
	}

	/**
	 * Joins each stored triple with its extra columns on t_id = cand_id and orders by t_id, so
	 * rows come out in the order the job inserted them.
	 */
	private static final String KNOWLEDGE = "select q.s, q.p, q.o, qo.create_type, qo.predicate_lex, qo.knowledge_cnt"
			+ " from pseudo_kbox_db.quintuples q join pseudo_kbox_db.quintuples_others qo on q.t_id = qo.cand_id order by q.t_id";

	/**
	 * Runs after every test, including ones that never wrote these files; File.delete just returns
	 * false for a missing file.
	 */
	@After
	public void removeWorkdirFiles() {
		for (String name : WORKDIR_FILES)
			new File(name).delete();
	}

	@Test
	public void patternGeneratorSplitsCandidatesOfBothKinds() throws Exception {
		// The two column tables and two infoboxes, with seeds for some of their rows; no patterns
		// exist yet.
		Fixture.load(tables(0), SEEDS);
		new PatternGenerator_table().getPattern();

		assertEquals(3, rows("select id from knu_db.pattern_semistructured_type1_candidate").size());
		assertEquals(3, rows("select id from knu_db.pattern_semistructured_type2_candidate").size());
		// Both 선수/소속팀 rows (이승엽/삼성, 이대호/롯데) match dbo:team seeds, so one pattern is stored with
		// both seed instances joined as "500004,500005".
		assertEquals(Arrays.asList("선수|소속팀|dbo:team|1|2|20|500004,500005"), rows("select subName, objName, predicate_uri,"
				+ " confidence, referTableId, referDocId, instanceId from knu_db.pattern_semistructured_type1"));
		assertEquals(Arrays.asList("도시|도|dbo:isPartOf", "도시|도|dbo:province"), rows("select subName, objName, predicate_uri"
				+ " from knu_db.pattern_semistructured_type1_conflicted order by predicate_uri"));
		assertEquals(Arrays.asList("출생지|dbo:birthPlace|dbo:Person|dbo:Place|3|700006"), rows("select predicate, predicate_uri,"
				+ " subject_uri, object_uri, referTableId, instanceId from knu_db.pattern_semistructured_type2"));
		assertEquals(Arrays.asList("소속|dbo:affiliation|4", "소속|dbo:party|3"), rows("select predicate, predicate_uri, referTableId"
				+ " from knu_db.pattern_semistructured_type2_conflicted order by predicate_uri"));
	}

	@Test
	public void pcrPromotesConflictedPatternsAtTheThreshold() throws Exception {
		// Two conflicting candidate pairs: dbo:province at 10 against dbo:isPartOf at 9, and
		// dbo:affiliation at 10 against dbo:party at 9, plus single-predicate candidates at 4 and
		// 5.
		Fixture.load(t1("_candidate", "도시", "dbo:City", 0, "도", "dbo:Province", 1, "dbo:province", 10, "1,5", "10", "90001"),
				t1("_candidate", "도시", "dbo:City", 0, "도", "dbo:Province", 1, "dbo:isPartOf", 9, "1", "10", "300003"),
				t1("_candidate", "선수", "dbo:Player", 0, "소속팀", "dbo:Team", 1, "dbo:team", 4, "2", "20", "500004"),
				t2("_candidate", "출생지", "dbo:birthPlace", "dbo:Person", "dbo:Place", 5, "3", "700006"),
				t2("_candidate", "소속", "dbo:party", "dbo:Person", "dbo:Party", 9, "3", "700007"),
				t2("_candidate", "소속", "dbo:affiliation", "dbo:Person", "dbo:Org", 10, "4", "800008"));
		PCR.main(new String[0]);

		// The expected rows show a conflict resolved only for the predicate at confidence 10,
		// while uncontested candidates pass at 4 and 5; both sides of each conflict stay in the
		// conflicted table (2 rows each).
		assertEquals(Arrays.asList("dbo:team|4|2", "dbo:province|10|1,5"),
				rows("select predicate_uri, confidence, referTableId from knu_db.pattern_semistructured_type1 order by id"));
		assertEquals(2, rows("select id from knu_db.pattern_semistructured_type1_conflicted").size());
		assertEquals(Arrays.asList("dbo:birthPlace|5|3", "dbo:affiliation|10|4"),
				rows("select predicate_uri, confidence, referTableId from knu_db.pattern_semistructured_type2 order by id"));
		assertEquals(2, rows("select id from knu_db.pattern_semistructured_type2_conflicted").size());
	}

	@Test
	public void knowledgeGeneratorStoresNewTriplesAndCountsRepeats() throws Exception {
		// Only TEAM and BIRTH are loaded as patterns, so just the KBO table and the infoboxes can
		// yield knowledge.
		Fixture.load(tables(0), SEEDS, DOCS, TEAM, BIRTH);
		// Run twice to check that a repeated triple is counted rather than inserted again.
		new KnowledgeGenerator_table().getKnowledge();
		new KnowledgeGenerator_table().getKnowledge();

		// 이승엽/삼성 and 박근혜/대구 are seeds; the second run raises the count of the two new triples
		assertEquals(Arrays.asList("류현진|dbo:team|한화|1|소속팀|2", "문재인|dbo:birthPlace|거제|2|출생지|2"), rows(KNOWLEDGE));
	}

	@Test
	public void makeTableSVMDataWritesTheFourFiles() throws Exception {
		// seq_1_to_8 is a MariaDB sequence table, giving ids 1 to 8: odd ids get a wikitable
		// (positive examples, "+1"), even ids an infobox ("-1"), and each document id is ten times
		// the table id.
		Fixture.load("INSERT INTO knu_db.tableinfo SELECT seq, seq * 10, 't', IF(seq % 2,"
				+ " '<table class=\"wikitable\"><tr><th>a</th><th>b</th></tr><tr><td>x</td><td>y</td></tr></table>',"
				+ " '<table class=\"infobox\"><tr><th>a</th><td>x</td></tr><tr><th>b</th><td>y</td></tr></table>') FROM seq_1_to_8");
		MakeTableSVMData.main(new String[0]);

		List<String> result = Files.readAllLines(new File("SVM_result.txt").toPath());
		assertEquals(8, result.size());
		// The three trailing "#" fields are the table id, the document id and a running number of
		// written tables.
		assertTrue(result.get(0), result.get(0).startsWith("+1 1:2.0 2:2.0 ") && result.get(0).endsWith("\t#1\t#10\t#1"));
		assertTrue(result.get(1), result.get(1).startsWith("-1 ") && result.get(1).endsWith("\t#2\t#20\t#2"));
		// (int) (8 * 0.3) = 2 test tables: the first positive and the first negative one
		List<String> test = Files.readAllLines(new File("SVM_test.txt").toPath());
		// The test split holds the first positive and the first negative line; everything else
		// goes to training.
		assertEquals(Arrays.asList(result.get(0), result.get(1)), test);
		assertEquals(result.subList(2, 8), Files.readAllLines(new File("SVM_train.txt").toPath()));
		assertTrue(Files.readAllLines(new File("SVM_feature.txt").toPath()).get(0).startsWith("1\t"));
	}

	@Test
	public void makeTableSVMDataSkipsATableWhoseFirstRowHasNoCells() throws Exception {
		// Table 1's first row is "<tr> </tr>", with no th or td at all.
		Fixture.load("INSERT INTO knu_db.tableinfo VALUES (1,10,'t','<table><tr> </tr><tr><td>a</td><td>b</td></tr></table>'),"
				+ "(2,20,'t','<table><tr><th>a</th><th>b</th></tr><tr><td>x</td><td>y</td></tr></table>')");
		new MakeTableSVMData().makeTableInstanceData();

		List<String> result = Files.readAllLines(new File("SVM_result.txt").toPath());
		assertEquals(1, result.size());
		// Table 2 is the only table written, so its running number is 1 although its id is 2.
		assertTrue(result.get(0), result.get(0).endsWith("\t#2\t#20\t#1"));
	}

	@Test
	public void evaluationSamplesCandidatesIntoTheirSheets() throws Exception {
		// With no SQL this only empties every table.
		Fixture.load();
		// The fourth Knowledge repeats the third; the tenth constructor argument is 1 for the
		// first two entries and 2 for 문재인, matching the colKnowledge and rowKnowledge sheets
		// checked below.
		new InsertDataToDB_table_old().insert(Arrays.asList(
				new Knowledge("류현진", "dbo:Player", "소속팀", "dbo:team", "한화", "dbo:Team", "KBO_선수", 1, 20, 1, -1, 5),
				new Knowledge("청주", "dbo:City", "도", "dbo:province", "충청북도", "dbo:Province", "도시", 2, 10, 1, -1, 3),
				new Knowledge("문재인", "dbo:Person", "출생지", "dbo:birthPlace", "거제", "dbo:Place", "문재인", 1, 40, 2, -1, 9),
				new Knowledge("문재인", "dbo:Person", "출생지", "dbo:birthPlace", "거제", "dbo:Place", "문재인", 1, 40, 2, -1, 9)));
		// the repeat raises the count of the stored row
		assertEquals(Arrays.asList("류현진|1", "문재인|2", "청주|1"),
				rows("SELECT subject_lex, knowledge_cnt FROM KNU.cand_knowledge ORDER BY subject_lex"));
		Evaluation.main(new String[0]);

		// Cells 4 and 9 of colKnowledge hold subject and object; the list is sorted before
		// comparing so the check does not depend on the order rows were written.
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream("tempExcelOuputFile_1107_2.xls"))) {
			List<String> col = new ArrayList<String>();
			for (Row row : wb.getSheet("colKnowledge"))
				col.add(row.getCell(4).getStringCellValue() + "|" + row.getCell(9).getStringCellValue());
			col.sort(null);
			assertEquals(Arrays.asList("류현진|한화", "청주|충청북도"), col);
			Sheet rowSheet = wb.getSheet("rowKnowledge");
			assertEquals(1, rowSheet.getPhysicalNumberOfRows());
			assertEquals("http://ko.dbpedia.org/resource/거제", rowSheet.getRow(0).getCell(11).getStringCellValue());
		}
	}

	@Test
	public void insertOldStoresCandidatesInCandKnowledge() throws Exception {
		Fixture.load();
		Knowledge k = new Knowledge("문재인", "dbo:Person", "출생지", "dbo:birthPlace", "거제", "dbo:Place", "문재인", 1, 40, 2, -1, 9);
		// The same Knowledge twice gives one row with knowledge_cnt 2.
		new InsertDataToDB_table().insert_old(Arrays.asList(k, k));
		assertEquals(Arrays.asList("문재인|거제|2"), rows("SELECT subject_lex, object_lex, knowledge_cnt FROM KNU.cand_knowledge"));
	}

	@Test
	public void countSeedInstanceInPatternCountsEachPatternOnceUnderTheLimit() throws Exception {
		// Pattern instance ids below: 90001 and 300002 on the province pattern, 500004 on team,
		// 700006 on birthPlace.
		Fixture.load(t1("", "도시", "dbo:City", 0, "도", "dbo:Province", 1, "dbo:province", 2, "1", "10", "90001,300002"),
				t1("", "선수", "dbo:Player", 0, "소속팀", "dbo:Team", 1, "dbo:team", 1, "2", "20", "500004"),
				t2("", "출생지", "dbo:birthPlace", "dbo:Person", "dbo:Place", 1, "3", "700006"));
		String printed = Fixture.printed(() -> CountSeedInstanceInPattern.main(new String[0]));
		// Each line pairs a growing bound with a count of patterns that have an instance id at or
		// below it, and a pattern counts once: at 162329 the count is 1 (90001), it stays 1 at
		// 405824 though 300002 is now below, reaches 2 at 568154 (500004) and 3 at 730484
		// (700006).
		assertEquals(Arrays.asList("81164\t0", "162329\t1", "243494\t1", "324659\t1", "405824\t1", "486989\t1",
				"568154\t2", "649319\t2", "730484\t3", "811649\t3", "done!"),
				Arrays.asList(printed.trim().split("\\R")));
	}

	@Test(expected = SQLException.class)
	public void countSeedInstanceInPatternFailsOnAMissingPatternTable() throws Exception {
		// No type3 pattern table exists, so the query inside execute throws and the exception
		// propagates.
		new CountSeedInstanceInPattern().execute("knu_db.pattern_semistructured_type3", 811649);
	}

	@Test
	public void localFileToolsReadTheirFilesFromTheWorkingDirectory() throws Exception {
		// The 이념 row pattern sits in the stored type2 table before the jobs run; SEEDS holds the
		// leader and headquarter seeds for 통합진보당.
		Fixture.load(SEEDS, t2("", "이념", "dbo:ideology", "dbo:Party", "dbo:Ideology", 3, "5", "812003"));
		Files.write(new File("i.html").toPath(), ("<table class=\"wikitable\"><tr><th>선수</th><th>소속팀</th></tr>\n"
				+ "<tr><td>이승엽</td><td>삼성</td></tr><tr><td>양준혁</td><td>삼성</td></tr></table>\n").getBytes(StandardCharsets.UTF_8));
		new File("sampleTable").mkdir();
		Files.write(new File("sampleTable/sampleTable15.html").toPath(), ("<table class=\"infobox\"><tr><th>대표</th><td>이정희</td></tr>\n"
				+ "<tr><th>본부</th><td>서울</td></tr><tr><th>이념</th><td>진보주의</td></tr></table>\n").getBytes(StandardCharsets.UTF_8));

		// The three mains read i.html and sampleTable/sampleTable15.html from the working
		// directory, which is why both are written just above and removed after the test.
		ColTablePattern.main(new String[0]);
		RowTablePattern.main(new String[0]);
		RowTableKnowledge.main(new String[0]);

		assertEquals(Arrays.asList("선수|dbo:team|11|22|500004"), rows("select subName, predicate_uri, referTableId, referDocId,"
				+ " instanceId from knu_db.pattern_semistructured_type1_candidate"));
		// 대표 and 본부 become new row patterns because their values match the 통합진보당 seeds, and they
		// are stored after the 이념 pattern that was already present.
		assertEquals(Arrays.asList("이념|5", "대표|1", "본부|1"),
				rows("select predicate, referTableId from knu_db.pattern_semistructured_type2 order by id"));
		// 대표/이정희 and 본부/서울 are seeds
		assertEquals(Arrays.asList("통합진보당|dbo:ideology|진보주의|2|이념|1"), rows(KNOWLEDGE));
	}

	// ---------------------------------------------------------------- rules the jobs rest on

	@Test
	public void pcrSplitsColumnPatternsByNamePairAndRowPatternsByLabel() throws Exception {
		// The pairs cover: one predicate for 선수/소속팀 at two index pairs, one of them already
		// stored; two predicates for 도시/도 with different URIs and indexes; one row label with two
		// subject URIs; and one label with two predicates.
		Fixture.load(t1("_candidate", "도시", "dbo:City", 0, "도", "dbo:Province", 1, "dbo:province", 1, "1", "10", "1"),
				t1("_candidate", "도시", "dbo:Town", 2, "도", "dbo:Region", 3, "dbo:isPartOf", 1, "1", "10", "2"),
				t1("_candidate", "선수", "dbo:Player", 0, "소속팀", "dbo:Team", 1, "dbo:team", 1, "2", "20", "4"),
				t1("_candidate", "선수", "dbo:Player", 2, "소속팀", "dbo:Team", 3, "dbo:team", 1, "2", "20", "5"),
				t1("", "선수", "dbo:Player", 0, "소속팀", "dbo:Team", 1, "dbo:team", 1, "9", "90", "8"),
				t2("_candidate", "출생지", "dbo:birthPlace", "dbo:Person", "dbo:Place", 1, "3", "6"),
				t2("_candidate", "출생지", "dbo:birthPlace", "dbo:Politician", "dbo:Place", 1, "4", "7"),
				t2("_candidate", "소속", "dbo:party", "dbo:Person", "dbo:Party", 1, "3", "8"),
				t2("_candidate", "소속", "dbo:affiliation", "dbo:Person", "dbo:Org", 1, "4", "9"));
		// Calls the resolving step directly instead of PCR.main, so no confidence threshold is
		// involved.
		new PCR().resolve_conflictedPattern();

		// one predicate for a name pair is resolved whatever the indexes; a stored row is merged
		assertEquals(Arrays.asList("dbo:team|0|2|2,9|20,90|4,8", "dbo:team|2|1|2|20|5"), rows("select predicate_uri, subIndex,"
				+ " confidence, referTableId, referDocId, instanceId from knu_db.pattern_semistructured_type1 order by id"));
		// two predicates for a name pair conflict even with other URIs and indexes
		assertEquals(Arrays.asList("dbo:isPartOf", "dbo:province"),
				rows("select predicate_uri from knu_db.pattern_semistructured_type1_conflicted order by predicate_uri"));
		// 출생지 keeps a single predicate, so both subject URIs are resolved into separate rows.
		assertEquals(Arrays.asList("dbo:Person", "dbo:Politician"),
				rows("select subject_uri from knu_db.pattern_semistructured_type2 order by subject_uri"));
		// 소속 maps to two predicates, so both go to the conflicted table.
		assertEquals(Arrays.asList("dbo:affiliation", "dbo:party"),
				rows("select predicate_uri from knu_db.pattern_semistructured_type2_conflicted order by predicate_uri"));
	}

	@Test
	public void sarVotesForTheSubtypeAndDropsTies() throws Exception {
		// The row patterns' instance ids point at the dbpedia_ko rows inserted here, so each
		// pattern votes with its seed's types; 수원 and 춘천 get different subject types on purpose.
		Fixture.load(t2("", "출생지", "dbo:birthPlace", "dbo:Person", "dbo:Place", 1, "3", "1"),
				t2("", "소속", "dbo:party", "dbo:Person", "dbo:Party", 1, "3", "2"),
				t2("", "대표", "dbo:leader", "dbo:Party", "dbo:Person", 1, "4", "3"),
				"INSERT INTO knu_db.dbpedia_ko VALUES (1,'이승엽','dbo:Player','dbo:team','삼성','dbo:Team'),"
						+ "(2,'수원','dbo:City','dbo:province','경기도','dbo:Province'),(3,'춘천','dbo:Town','dbo:province','강원도','dbo:Province')");
		// Each test closes the SAR connection itself through disconnectDB.
		SAR sar = new SAR();
		Triple birth = triple(2, 1, "박근혜", "dbo:Person", "dbo:birthPlace", "대구");
		Triple party = triple(2, 2, "박근혜", "dbo:Person", "dbo:party", "새누리당");
		Triple leader = triple(2, 3, "박근혜", "dbo:Party", "dbo:leader", "이정희");

		// row tables: Person has two predicates behind it, Party one
		assertEquals(Arrays.asList(birth, party), sar.subTypeResoluation_row(Arrays.asList(birth, party, leader)));
		// Person and Party get one vote each here, so the tie empties the result.
		assertEquals(0, sar.subTypeResoluation_row(Arrays.asList(birth, leader)).size());
		// No stored pattern carries dbo:unknown, and the result is null rather than an empty list.
		assertNull(sar.subTypeResoluation_row(Arrays.asList(triple(2, 1, "a", "dbo:Person", "dbo:unknown", "b"))));

		// column tables, one vote per pattern: a winner is given to the whole group, a tie drops the
		// group, a group without seeds stays as it is
		List<Triple> col = sar.subTypeResoluation_col(Arrays.asList(triple(1, 1, "이승엽", "dbo:X", "dbo:team", "삼성"),
				triple(1, 1, "류현진", "dbo:X", "dbo:team", "한화"), triple(1, 2, "수원", "dbo:X", "dbo:province", "경기도"),
				triple(1, 2, "춘천", "dbo:X", "dbo:province", "강원도"), triple(1, 3, "가", "dbo:Y", "dbo:p", "나")));
		// Closed before the assertion so a failing assertion does not leave the connection open.
		sar.disconnectDB();
		assertEquals(Arrays.asList("이승엽|dbo:Player", "류현진|dbo:Player", "가|dbo:Y"), subjects(col));
	}

	@Test
	public void sarGivesTheTopDomainClassAsTheSubjectURI() throws Exception {
		// One class row for the birthPlace local name; the subject URI comes back in the full
		// ontology namespace.
		Fixture.load("INSERT INTO KNU.dbpedia_classes VALUES ('birthPlace','Person',3)");
		SAR sar = new SAR();
		List<Triple> out = sar.putSubTypeUsingClassHierarchyLevel(
				Arrays.asList(triple(2, 1, "박근혜", null, "http://dbpedia.org/ontology/birthPlace", "대구")));
		sar.disconnectDB();
		assertEquals(Arrays.asList("박근혜|http://dbpedia.org/ontology/Person"), subjects(out));
	}

	@Test
	public void seedFilterDropsOnlyTriplesEqualToASeedInAllFiveFields() throws Exception {
		// Seeds for the exclusion check: 문재인's seed object is "거제_시" while the parsed value below
		// is "거제 시", 노무현's seed has subject type Politician, and 류현진's seed has object type Club.
		Fixture.load(TEAM, BIRTH, "INSERT INTO knu_db.dbpedia_ko VALUES "
				+ "(1,'박근혜','dbo:Person','dbo:birthPlace','대구','dbo:Place'),(2,'문재인','dbo:Person','dbo:birthPlace','거제_시','dbo:Place'),"
				+ "(3,'노무현','dbo:Politician','dbo:birthPlace','김해','dbo:Place'),(4,'이승엽','dbo:Player','dbo:team','삼성','dbo:Team'),"
				+ "(5,'류현진','dbo:Player','dbo:team','한화','dbo:Club')");
		List<Triple> parsed = new ArrayList<Triple>();
		for (String[] so : new String[][] { { "박근혜", "대구" }, { "문재인", "거제 시" }, { "노무현", "김해" } }) {
			Triple t = triple(0, 0, so[0], null, "출생지", so[1]);
			// Table 3 is the table BIRTH refers to.
			t.setTableId(3);
			parsed.add(t);
		}
		RowTableKnowledge row = new RowTableKnowledge();
		row.getKnowledge(parsed);
		row.disconnectDB();
		ColTableKnowledge col = new ColTableKnowledge();
		// The parsed KBO table has the same 선수/소속팀 headers as TEAM and is given table id 2 and
		// document id 20.
		col.getKnowledge(new ColTableParse().parse("<table><tr><th>선수</th><th>소속팀</th></tr><tr><td>이승엽</td><td>삼성</td></tr>"
				+ "<tr><td>류현진</td><td>한화</td></tr></table>", "KBO", 2, 20));
		col.disconnectDB();

		// 노무현 differs from its seed in the subject type, 류현진 in the object type
		assertEquals(Arrays.asList("노무현|김해", "류현진|한화"), rows("select s, o from pseudo_kbox_db.quintuples order by t_id"));
	}

	@Test
	public void updateCountGrowsCommaListsAndCountsTables() throws Exception {
		Fixture.load();
		List<Triple> col = new ArrayList<Triple>();
		List<Triple> row = new ArrayList<Triple>();
		// {tableId, docId, instanceId}: the same table again, a new table, a new table of a new document
		for (int[] ids : new int[][] { { 2, 20, 4 }, { 2, 20, 5 }, { 5, 20, 4 }, { 7, 70, 4 } }) {
			Triple t = triple(1, 0, "선수", "dbo:Player", "dbo:team", "소속팀");
			t.setObjIndex(1);
			t.setTableId(ids[0]);
			t.setDocId(ids[1]);
			t.setSeedInstanceId(ids[2]);
			col.add(t);
			Triple r = triple(2, 0, null, "dbo:Person", "dbo:birthPlace", null);
			r.setPredicate("출생지");
			r.setTableId(ids[0]);
			r.setSeedInstanceId(ids[2]);
			row.add(r);
		}
		ColTablePattern colPattern = new ColTablePattern();
		// The candidate table names come from GlobalParameter, so both jobs write to the tables
		// the assertions read.
		colPattern.putPatternToDB_new(col, GlobalParameter.semiStructureTable_colPattern_candidate);
		colPattern.disconnectDB();
		RowTablePattern rowPattern = new RowTablePattern();
		rowPattern.putPatternToDB(row, GlobalParameter.semiStructureTable_rowPattern_candidate);
		rowPattern.disconnectDB();

		// Confidence 3 counts distinct tables (2, 5, 7); the repeated table 2 neither raises it
		// nor repeats in the lists, and the lists grow only with new values.
		assertEquals(Arrays.asList("3|2,5,7|20,70|4,5"), rows("select confidence, referTableId, referDocId, instanceId"
				+ " from knu_db.pattern_semistructured_type1_candidate"));
		assertEquals(Arrays.asList("3|2,5,7|4,5"), rows("select confidence, referTableId, instanceId"
				+ " from knu_db.pattern_semistructured_type2_candidate"));
	}

	@Test
	public void tableJobsPageThroughTableinfoAndSkipNullRows() throws Exception {
		// 10000 rows without html, then the four tables: the pattern and knowledge jobs read
		// pages of 1000, MakeTableSVMData pages of 10000
		Fixture.load("INSERT INTO knu_db.tableinfo SELECT seq, 0, 't', NULL FROM seq_1_to_10000", tables(10000), SEEDS, DOCS);
		new PatternGenerator_table().getPattern();
		// Only tables 10002 and 10003 yield patterns, so the jobs must read past the first page to
		// find them.
		assertEquals(Arrays.asList("10002", "10003"), rows("select referTableId from knu_db.pattern_semistructured_type1"
				+ " union all select referTableId from knu_db.pattern_semistructured_type2"));

		// patterns only apply to the tables they came from
		new KnowledgeGenerator_table().getKnowledge();
		// Each triple is counted once because this job runs a single time.
		assertEquals(Arrays.asList("류현진|dbo:team|한화|1|소속팀|1", "문재인|dbo:birthPlace|거제|2|출생지|1"), rows(KNOWLEDGE));

		new MakeTableSVMData().makeTableInstanceData();
		List<String> ids = new ArrayList<String>();
		for (String line : Files.readAllLines(new File("SVM_result.txt").toPath()))
			ids.add(line.split("\t")[1]);
		// The null rows are absent from the SVM output, and the four real tables appear in id
		// order.
		assertEquals(Arrays.asList("#10001", "#10002", "#10003", "#10004"), ids);
	}
}
