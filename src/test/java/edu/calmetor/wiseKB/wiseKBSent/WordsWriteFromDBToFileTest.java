package edu.calmetor.wiseKB.wiseKBSent;

import static org.junit.Assert.assertEquals;

import database.Fixture;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The four workers of WordsWriteFromDBToFile.main write word/word1.txt .. word4.txt under the working directory.
 */
public class WordsWriteFromDBToFileTest {

	@Test
	public void fourWorkersWriteTheWordRowsOfTheirIdRanges() throws Exception {
		// one word at each range edge beyond the corpus (docs 1-3), and one past the last range
		Fixture.loadFile("/sentence_corpus.sql", "insert into kowiki_db.kw_word(doc_id, sent_no, word_no, offset_start, offset_end, text, dp_rel, dp_mod)"
				+ " values (262626,0,0,0,8,'김연아','NP','[]'), (787875,0,0,0,8,'손흥민','NP','[]'),"
				+ " (1050500,0,0,0,8,'이순신','NP','[]'), (1050501,0,0,0,8,'세종','NP','[]')");
		File dir = new File("word");
		dir.mkdir();
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		WordsWriteFromDBToFile.num = 0;
		try {
			WordsWriteFromDBToFile.main(new String[0]);
			// main only shuts the pool down; wait for its workers
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (!before.contains(t) && !t.isDaemon())
					t.join();

			List<String> firstFields = new ArrayList<String>();
			for (int i = 1; i <= 4; i++) {
				List<String> lines = Files.readAllLines(new File(dir, "word" + i + ".txt").toPath());
				firstFields.add(lines.size() + ":" + lines.get(0).split("\t\t\t")[0] + "-" + lines.get(lines.size() - 1).split("\t\t\t")[0]);
			}
			assertEquals(Arrays.asList("23:1-3", "1:262626-262626", "1:787875-787875", "1:1050500-1050500"), firstFields);
			assertEquals("1\t\t\t0\t\t\t0\t\t\t0\t\t\t11\t\t\t박근혜는\t\t\tNP_SBJ\t\t\t[]",
					Files.readAllLines(new File(dir, "word1.txt").toPath()).get(0));
		} finally {
			for (int i = 1; i <= 4; i++)
				new File(dir, "word" + i + ".txt").delete();
			dir.delete();
		}
	}
}
