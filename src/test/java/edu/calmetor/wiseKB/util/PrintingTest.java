package edu.calmetor.wiseKB.util;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import database.Fixture;

import edu.calmetor.wiseKB.datatype.Document;
import edu.calmetor.wiseKB.datatype.GsonObject;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * The debug printers on document 1 of the shared corpus.
 */
public class PrintingTest {

	@Test
	public void printersNameTheWordsAndMorphsOfALoadedDocument() throws Exception {
		Fixture.loadCorpus();
		Document d = new LBox().getDocument(1);

		String out = Fixture.printed(() -> {
			new PrintingDocumentFromDB(d);
			new PrintingDependencyTree(new GsonObject(d), new String[] {"박근혜", "경상북도"});
		});
		// sentences; words; dependencies (id, text, head, label, mod); morphs (no, text, pos, offset)
		assertTrue(out, out.contains("1 박근혜는 정치인이다.\n"));
		assertTrue(out, out.contains("\n1\t정치인이다.\t"));
		assertTrue(out, out.contains("\n2\t구미에서\t3\tNP_AJT\t[1]\t"));
		assertTrue(out, out.contains("5\t출생\tnc\t39\t"));
		// the dependency tree from the root, subject and object marked
		assertTrue(out, out.contains("출생하였다./VP[3]  { 박근혜는/NP_SBJ[S 0] 구미에서/NP_AJT[2]  { 경상북도/NP[O 1]  }  } "));

		// the parser JSON the document is stored with (a GsonObject made from d has no words to
		// print), written to outputGsonObject.txt in EUC-KR
		String json;
		try (Connection c = Fixture.connect(); ResultSet rs = c.createStatement().executeQuery("select text from kowiki_db.kw_doc where doc_id = 1")) {
			rs.next();
			json = rs.getString(1);
		}
		File file = new File("outputGsonObject.txt");
		try {
			new PrintingGsonObject(new Gson().fromJson(json, GsonObject.class));
			String text = new String(Files.readAllBytes(file.toPath()), Charset.forName("EUC-KR"));
			assertTrue(text, text.startsWith("0\n박근혜는 경상북도 구미에서 출생하였다.\ndependency\n0\t박근혜는\t3\tNP_SBJ\t\t\n"));
			assertTrue(text, text.contains("morp\n0\t박근혜\tNNP\t\n1\t는\tJX\t\n"));
			assertTrue(text, text.contains("NE\t\n\t0\t박근혜\tPS_NAME\t0\t0\t\n"));
		} finally {
			file.delete();
		}
	}
}
