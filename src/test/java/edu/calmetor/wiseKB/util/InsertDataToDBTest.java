/*
 * Tests InsertDataToDB over the shared corpus. insertKnowledge writes a quintuple with its
 * quintuples_others row, or counts a repeat instead. getPredicateInfo resolves a pattern number
 * through its seed. getNextIdx passes a database failure to the caller as a RuntimeException.
 */
package edu.calmetor.wiseKB.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import database.Fixture;

import edu.calmetor.wiseKB.datatype.Knowledge;

import java.util.List;

import org.junit.Test;

public class InsertDataToDBTest {

	static final String KO = "http://ko.dbpedia.org/resource/";
	static final String BIRTH_PLACE = "http://dbpedia.org/ontology/birthPlace";

	/** A triple as KnowledgeGenerate makes it from document 2, sentence 0 through pattern 1. */
	static Knowledge knowledge(String subject, String subjectType) {
		// Only the subject and subject type vary, so two calls with the same arguments describe
		// the same triple.
		return new Knowledge(subject, subjectType, "구미에서", BIRTH_PLACE, "경상북도", KO + "경상북도", "박근혜", 1, 2, 0, 0, 9);
	}

	@Test
	public void insertKnowledgeCountsARepeatInsteadOfAddingARow() throws Exception {
		Fixture.loadCorpus();
		InsertDataToDB db = new InsertDataToDB();

		db.insertKnowledge(knowledge("박정희", KO + "박근혜"));
		// The repeat is expected to raise knowledge_cnt of row 1 to 1 instead of adding a row.
		db.insertKnowledge(knowledge("박정희", KO + "박근혜"));
		// A different subject gets its own row 2 with a count of 0.
		db.insertKnowledge(knowledge("육영수", KO + "박근혜"));
		// no subject type: not stored
		db.insertKnowledge(knowledge("최규하", " "));

		// The left join pairs each quintuple with its others row by cand_id = t_id. The missing
		// third row shows that the blank-type triple was skipped.
		assertEquals(List.of(
				"1|박정희|" + BIRTH_PLACE + "|경상북도|http://ko.wikipedia.org/wiki/박근혜_9_S-0|1|0|" + KO + "박근혜|구미에서|2|1",
				"2|육영수|" + BIRTH_PLACE + "|경상북도|http://ko.wikipedia.org/wiki/박근혜_9_S-0|2|0|" + KO + "박근혜|구미에서|2|0"),
				Fixture.rows("select q.t_id, q.s, q.p, q.o, q.p_id, o.cand_id, o.create_type, o.subject_type, o.predicate_lex, o.doc_id, o.knowledge_cnt"
						+ " from pseudo_kbox_db.quintuples q left join pseudo_kbox_db.quintuples_others o on o.cand_id = q.t_id order by q.t_id"));
	}

	@Test
	public void getPredicateInfoOfAPattern() throws Exception {
		Fixture.loadCorpus("insert into knu_db.pattern_unstructured (pattern_no, doc_id, sent_no, seed_id, pattern_text, confidence)"
				+ " values (5, 1, 0, 1, 'p', 1)");
		InsertDataToDB db = new InsertDataToDB();

		// doc name, predicate, subject and object URIs of the pattern's seed
		assertArrayEquals(new String[] {"박근혜", BIRTH_PLACE, KO + "박근혜", KO + "경상북도"}, db.getPredicateInfo(5));
		// No pattern 6 exists, so there is no info.
		assertNull(db.getPredicateInfo(6));
	}

	@Test
	public void getNextIdxHandsADatabaseErrorToTheCaller() throws Exception {
		InsertDataToDB db = new InsertDataToDB();
		// Closing the pKNU connection first makes the next query fail.
		db.pKNU.disconnect();
		try {
			db.getNextIdx();
			// Reached only if getNextIdx returned normally.
			fail();
		} catch (RuntimeException e) {
			// the process goes on
		}
	}
}
