package edu.calmetor.wiseKB.wiseKBSent;

import static database.Fixture.rows;
import static org.junit.Assert.assertEquals;

import database.Fixture;

import java.util.Arrays;

import org.junit.Test;

/**
 * Sentence knowledge through the patterns PatternGenerateAll stores from sentence_corpus.sql.
 */
public class KnowledgeGenerateTest {

	@Test
	public void generateStoresNewTriplesOfSentencesFittingAPatternButNoSeed() throws Exception {
		Fixture.loadFile("/sentence_corpus.sql");
		new PatternGenerate().PatternGenerateAll();
		new KnowledgeGenerate().generate();

		// the 출생 pattern fits doc 1, 2 and 3; 박근혜 and 박정희 with 경상북도 are seeds 1 and 2, so only 이승기 is new
		assertEquals(Arrays.asList("1|이승기|http://ko.dbpedia.org/property/birthPlace|경상남도"),
				rows("select t_id, s, p, o from pseudo_kbox_db.quintuples"));
		assertEquals(Arrays.asList("1|0|구미에서|http://ko.dbpedia.org/resource/이승기|http://ko.dbpedia.org/resource/경상남도"
				+ "|http://dbpedia.org/ontology/Person|http://dbpedia.org/ontology/Place|3|0|1|0"),
				rows("select cand_id, create_type, predicate_lex, subject_uri, object_uri, subject_type, object_type, doc_id, sent_no,"
						+ " pattern_id, knowledge_cnt from pseudo_kbox_db.quintuples_others"));
	}
}
