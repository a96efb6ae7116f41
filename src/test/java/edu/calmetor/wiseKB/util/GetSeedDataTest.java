/*
 * Checks GetSeedData over the shared corpus plus one extra dbpedia_ko row. getAllSeeds is expected
 * to turn underscores in subject and object into spaces and trim them, while getOneSeed returns
 * the row's raw values by id, or null.
 */
package edu.calmetor.wiseKB.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import database.Fixture;

import edu.calmetor.wiseKB.datatype.SeedDataType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GetSeedDataTest {

	/**
	 * Joins the six seed fields with '|' so that a whole seed compares as one string.
	 */
	static String line(SeedDataType sd) {
		return sd.id + "|" + sd.subject + "|" + sd.subject_uri + "|" + sd.predicate_uri + "|" + sd.object + "|" + sd.object_uri;
	}

	@Test
	public void seedsAreReadBack() throws Exception {
		// The trailing underscore in '서울_특별시_' becomes a trimmed space in getAllSeeds and stays in
		// getOneSeed.
		Fixture.loadCorpus("insert into knu_db.dbpedia_ko (id, subject, subjectURI, predicateURI, object, objectURI) values"
				+ " (2, '서울_특별시_', 'r:서울_특별시', 'http://dbpedia.org/ontology/country', '대한_민국', 'r:대한_민국')");
		GetSeedData g = new GetSeedData();

		// ordered by predicate; underscores in the names become spaces, trimmed; the URIs stay
		List<String> all = new ArrayList<String>();
		for (SeedDataType sd : g.getAllSeeds())
			all.add(line(sd));
		assertEquals(List.of("1|박근혜|http://ko.dbpedia.org/resource/박근혜|http://dbpedia.org/ontology/birthPlace|경상북도|http://ko.dbpedia.org/resource/경상북도",
				"2|서울 특별시|r:서울_특별시|http://dbpedia.org/ontology/country|대한 민국|r:대한_민국"), all);

		assertEquals("2|서울_특별시_|r:서울_특별시|http://dbpedia.org/ontology/country|대한_민국|r:대한_민국", line(g.getOneSeed(2)));
		// Id 99 has no row.
		assertNull(g.getOneSeed(99));
	}
}
