package edu.calmetor.wiseKB.wiseKBSent;

import common.GlobalParameter;

import database.Fixture;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 테스트용: src/test/resources/sentence_corpus.sql 의 시드와 문장 코퍼스를 싣고, 결과 행을 읽는다.
 */
class SentenceCorpus {

	/** Empties every table, then loads the corpus and the given extra statements. */
	static void load(String... extra) throws Exception {
		String text = new String(SentenceCorpus.class.getResourceAsStream("/sentence_corpus.sql").readAllBytes(), StandardCharsets.UTF_8);
		List<String> sql = new ArrayList<String>(Arrays.asList(text.split(";\n")));
		sql.addAll(Arrays.asList(extra));
		Fixture.load(sql.toArray(new String[0]));
	}

	/** The rows of a query, columns joined with '|'. */
	static List<String> rows(String query) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://" + GlobalParameter.getDatabaseHost()
				+ ":3306/knu_db?characterEncoding=UTF-8", GlobalParameter.DATABASE_USERID, GlobalParameter.DATABASE_PASSWORD);
				Statement st = c.createStatement(); ResultSet rs = st.executeQuery(query)) {
			List<String> rows = new ArrayList<String>();
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				StringBuilder sb = new StringBuilder(String.valueOf(rs.getString(1)));
				for (int i = 2; i <= n; i++)
					sb.append('|').append(rs.getString(i));
				rows.add(sb.toString());
			}
			return rows;
		}
	}
}
