package edu.calmetor.wiseKB.wiseKBSent;

import static database.Fixture.rows;
import static org.junit.Assert.assertEquals;

import edu.calmetor.wiseKB.datatype.GsonObject;
import edu.calmetor.wiseKB.datatype.PosResult;
import edu.calmetor.wiseKB.util.InsertDataToDB;
import edu.calmetor.wiseKB.util.LBox;

import database.Fixture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Sentence patterns from the seeds over sentence_corpus.sql, and the seed index.
 */
public class PatternGenerateTest {

	/** The paths the middle storage gets for one corpus sentence and one seed pair. */
	private static ArrayList<ArrayList<WordNode>> paths(int docId, int sentNo, int seedId, String subject, String object) throws Exception {
		PosResult posResult = new PosResult();
		posResult.seedId = seedId;
		posResult.subjectWord = subject;
		posResult.objectWord = object;
		return new PatternProcessing().generatePatternMiddleStorage(posResult, new GsonObject(new LBox().getSentences(docId, sentNo)));
	}

	/** The first field of a pattern's top line: the centre's text. */
	private static final String CENTRE = "substring_index(substring_index(pattern_text, '\\t', 3), '\\t', -1)";

	@Test
	public void patternGenerateAllStoresMiddleRowsThenCheckedPatternsWithSeedLinks() throws Exception {
		Fixture.loadFile("/sentence_corpus.sql");
		new PatternGenerate().PatternGenerateAll();

		// every sentence holding a seed's subject and object: seed 1 in doc 1 sents 0-2, seed 2 in doc 2, seed 3 in doc 1 sent 1
		assertEquals(Arrays.asList("1|0|1", "1|1|1", "1|1|3", "1|2|1", "2|0|2"),
				rows("select doc_id, sent_no, seed_id from knu_db.pattern_unstructured_middle order by doc_id, sent_no, seed_id"));
		// seed 1's paths in sents 1 and 2 fail the check; seeds 1 and 2 share one pattern, seen twice
		assertEquals(Arrays.asList("1|출생하|2", "2|살|1"),
				rows("select pattern_no, " + CENTRE + ", confidence from knu_db.pattern_unstructured order by pattern_no"));
		assertEquals(Arrays.asList("1|1|1|0", "1|2|2|0", "2|3|1|1"),
				rows("select pattern_no, seed_id, doc_id, sent_no from knu_db.pattern_unstructured_seedindex order by pattern_no, seed_id"));
	}

	@Test
	public void patternCheckRefusesTwoPredicatesOrTooDeepPath() throws Exception {
		Fixture.loadFile("/sentence_corpus.sql");
		PatternProcessing check = new PatternProcessing();

		// 박근혜는 경상북도 구미에서 출생했다: one predicate, two levels
		assertEquals(true, check.generatePatternChk(paths(1, 0, 1, "박근혜", "경상북도").get(0)));
		// 경상북도를 떠나 박근혜는 서울에서 살았다: 떠나 and 살았다 both on the path from 경상북도 to 박근혜
		assertEquals(false, check.generatePatternChk(paths(1, 1, 1, "박근혜", "경상북도").get(0)));
		// ... the same sentence from 박근혜 to 서울 holds one predicate
		assertEquals(true, check.generatePatternChk(paths(1, 1, 3, "박근혜", "서울").get(0)));
		// 박근혜 아버지 고향 마을은 경상북도에 있다: 박근혜 four levels below 있다
		assertEquals(false, check.generatePatternChk(paths(1, 2, 1, "박근혜", "경상북도").get(0)));
	}

	@Test
	public void storedPatternCountsRepeatsAndKeepsNodeMarks() throws Exception {
		Fixture.loadFile("/sentence_corpus.sql");
		ArrayList<WordNode> path = paths(1, 0, 1, "박근혜", "경상북도").get(0);
		InsertDataToDB insertDB = new InsertDataToDB();
		insertDB.insertPatternLists(path);
		insertDB.insertPatternLists(path);

		// the same text again raises the confidence of the one row; each sighting keeps its seed link
		assertEquals(Arrays.asList("1|1|1|0|2"), rows("select pattern_no, seed_id, doc_id, sent_no, confidence from knu_db.pattern_unstructured"));
		assertEquals(Arrays.asList("1|1|1|0", "1|1|1|0"), rows("select * from knu_db.pattern_unstructured_seedindex"));

		// text, trimOpt (1 subject, 2 object, 3 centre, 4 between) and nodeType of the stored nodes
		List<String> marks = new ArrayList<String>();
		for (WordNode wn : new LBox().getAllPInfoForKnowledge().pList.get(0))
			marks.add(wn.getData().text + "|" + wn.getData().trimOpt + "|" + wn.getData().nodeType);
		assertEquals(Arrays.asList("박근혜는|1|1", "경상북도|2|2", "구미에서|4|-1", "출생하|3|-1"), marks);
	}

	@Test
	public void buildIndexAddsEachSeedFoundInSentencesFromTheStartIndex() throws Exception {
		Fixture.loadFile("/sentence_corpus.sql");
		// seeds in predicate order: 1 and 2 (birthPlace), then 3 (residence)
		new PatternGenerate().buildIndex(new String[] {"2"});
		assertEquals(Arrays.asList("3|박근혜|서울|1|1"), rows("select * from KNU._seed_index"));

		new PatternGenerate().buildIndex(new String[] {"0"});
		assertEquals(Arrays.asList("1|1|0", "1|1|1", "1|1|2", "2|2|0", "3|1|1", "3|1|1"),
				rows("select seedid, doc_id, sent_no from KNU._seed_index order by seedid, doc_id, sent_no"));
	}
}
