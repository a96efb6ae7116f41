/*
 * Runs main over sentence_corpus.sql with its printing captured. It then checks that the output
 * ends with "done!" and that two patterns and one triple were stored.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import static database.Fixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import database.Fixture;

import java.util.Arrays;

import org.junit.Test;

/**
 * The whole program over sentence_corpus.sql (no tables): table jobs, then sentence patterns and knowledge.
 */
public class MainTest {

	@Test
	public void mainRunsTableAndSentenceJobsToDone() throws Exception {
		Fixture.loadFile("/sentence_corpus.sql");
		String printed = Fixture.printed(() -> main.main(new String[0]));

		// trim drops whatever follows "done!", such as the final newline.
		assertTrue(printed.trim().endsWith("done!"));
		assertEquals(Arrays.asList("2|1"), rows("select (select count(*) from knu_db.pattern_unstructured),"
				+ " (select count(*) from pseudo_kbox_db.quintuples)"));
	}
}
