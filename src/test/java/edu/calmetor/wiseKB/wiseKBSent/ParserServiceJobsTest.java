/*
 * Exercises the demo pattern and knowledge generators and L2KAction, which reach the parser
 * service over HTTP. Each test starts from emptied schemas holding one seed, 박근혜 born in 구미, and
 * gets its own connection for direct edits. storePattern turns a sentence about that seed into
 * stored patterns, which the other tests use to extract triples from new sentences.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import static database.Fixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import database.Fixture;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ixvoza.l2k.L2KAction;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs that go through the parser service (the stand-in in stubs/ must be running).
 */
public class ParserServiceJobsTest {

	/**
	 * Opened in setUp before each test, for direct SQL on the test tables.
	 */
	private Connection c;

	@Before
	public void setUp() throws Exception {
		// Fixture.load truncates every table first, which resets the auto-increment keys before
		// each test.
		Fixture.load("insert into knu_db.dbpedia_ko values (1, '박근혜', 'http://ko.dbpedia.org/resource/박근혜',"
				+ " 'http://dbpedia.org/ontology/birthPlace', '구미', 'http://ko.dbpedia.org/resource/구미')");
		c = Fixture.connect();
	}

	private List<Integer> storePattern() throws Exception {
		PatternGeneratorForDemo pg = new PatternGeneratorForDemo();
		// init is called before extractPattern here.
		pg.init();
		// The sentence holds both of the seed's names, so a pattern can be cut from it.
		return pg.extractPattern("박근혜는 구미에서 태어났다.");
	}

	@Test
	public void patternFromSentence() throws Exception {
		List<Integer> patternNos = storePattern();

		assertEquals(1, patternNos.size());
		List<String> patterns = rows("select pattern_no, seed_id, pattern_text from knu_db.pattern_unstructured");
		assertEquals(1, patterns.size());
		// The returned number is the row's pattern_no, and seed_id is 1.
		assertTrue(patterns.get(0), patterns.get(0).startsWith(patternNos.get(0) + "|1|"));
		// The subject and object nodes are stored with their dependency labels and marks, SBJ_는
		// and OBJ_에서.
		assertTrue(patterns.get(0), patterns.get(0).contains("NP_SBJ\tSBJ_는") && patterns.get(0).contains("NP_AJT\tOBJ_에서"));
	}

	@Test
	public void patternNosAreTheGeneratedKeysAfterDeletion() throws Exception {
		storePattern();
		// DELETE keeps MySQL's auto-increment counter, so the next pattern gets a higher number
		// than the first. The check compares against the stored key, not a count.
		c.createStatement().execute("delete from knu_db.pattern_unstructured");

		List<Integer> patternNos = storePattern();

		assertEquals(rows("select pattern_no from knu_db.pattern_unstructured"), Arrays.asList(patternNos.get(0).toString()));
	}

	@Test
	public void tripleFromPatternWithoutSeedRowSkipsPatternWithoutComponents() throws Exception {
		storePattern();
		// Without the seed row the stored pattern has no URIs to give the triple.
		c.createStatement().execute("delete from knu_db.dbpedia_ko");
		// This extra pattern has only a seed and text, with no components to build a tree from.
		c.createStatement().execute("insert into knu_db.pattern_unstructured (seed_id, pattern_text) values (1, 'x')");
		KnowledgeGenerateForDemo k = new KnowledgeGenerateForDemo();
		k.init();

		String json = k.extractTriple("이승기는 서울에서 태어났다.");

		// no seed row: empty URIs; the row with no components has no tree and matches nothing
		assertTrue(json, json.contains("\"s\":\"이승기\",\"p\":\"\",\"o\":\"서울\""));
		// The triple is still stored, matched through pattern 1.
		assertEquals(Arrays.asList("이승기|서울|1"), rows("select s, o, pattern_id from pseudo_kbox_db.quintuples q"
				+ " join pseudo_kbox_db.quintuples_others o on o.cand_id = q.t_id"));
	}

	@Test
	public void tripleFromSentence() throws Exception {
		storePattern();
		KnowledgeGenerateForDemo k = new KnowledgeGenerateForDemo();
		k.init();

		String json = k.extractTriple("이승기는 서울에서 태어났다.");

		// The predicate is the seed's predicate, taken through the matched pattern. Subject and
		// object are the sentence's words.
		assertTrue(json, json.contains("\"s\":\"이승기\",\"p\":\"http://dbpedia.org/ontology/birthPlace\",\"o\":\"서울\""));
		List<String> ids = rows("select t_id from pseudo_kbox_db.quintuples where s = '이승기' and o = '서울'");
		assertEquals(1, ids.size());
		// The JSON's cand_id is the t_id of the stored quintuple.
		assertTrue(json, json.contains("\"cand_id\":" + ids.get(0)));
		assertEquals(Arrays.asList(ids.get(0) + "|http://ko.dbpedia.org/resource/이승기|http://ko.dbpedia.org/resource/서울"),
				rows("select cand_id, subject_uri, object_uri from pseudo_kbox_db.quintuples_others"));
		// 빈 텍스트는 문장이 없으므로 트리플도 없다.
		assertNull(k.extractTriple(""));
	}

	@Test
	public void doActionReturnsNewTripleIds() throws Exception {
		storePattern();
		// Document 7's text is the parser's JSON for two sentences, stored as a kw_doc row would
		// hold it.
		PreparedStatement ps = c.prepareStatement("insert into kowiki_db.kw_doc (doc_id, title, text) values (?, ?, ?)");
		ps.setInt(1, 7);
		ps.setString(2, "가수");
		ps.setString(3, HttpPost.sendPost("http://localhost:33321/api/v1.0/etriParser", "이승기는 서울에서 태어났다. 아이유는 서울에서 태어났다."));
		ps.execute();
		L2KAction action = new L2KAction();

		// One new triple id per sentence, in sentence order: 이승기 from sentence 0, then 아이유 from
		// sentence 1.
		List<Integer> ids = action.doAction(Arrays.asList(7));

		assertEquals(2, ids.size());
		assertEquals(Arrays.asList(ids.get(0) + "|이승기|서울|0", ids.get(1) + "|아이유|서울|1"),
				rows("select t_id, s, o, sent_no from pseudo_kbox_db.quintuples q join pseudo_kbox_db.quintuples_others o on o.cand_id = q.t_id order by t_id"));
		// kw_doc 에 없는 문서는 빈 목록, 빈 목록은 오류
		assertEquals(new ArrayList<Integer>(), action.doAction(Arrays.asList(8)));
		try {
			// An empty id list is expected to throw rather than return an empty result.
			action.doAction(new ArrayList<Integer>());
			fail();
		} catch (RuntimeException e) {
			assertEquals("ERROR : docIds length is zero", e.getMessage());
		}
	}
}
