package database;

import common.GlobalParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 테스트용: 네 스키마의 테이블을 모두 비운 뒤 주어진 SQL 로 시험 행을 넣는다.
 */
public class Fixture {

	/** A connection to knu_db as openkbuser (the other schemas are named in the SQL). */
	public static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://" + GlobalParameter.getDatabaseHost()
				+ ":3306/knu_db?characterEncoding=UTF-8", GlobalParameter.DATABASE_USERID, GlobalParameter.DATABASE_PASSWORD);
	}

	public static void load(String... sql) throws Exception {
		try (Connection c = connect(); Statement st = c.createStatement()) {
			List<String> tables = new ArrayList<String>();
			ResultSet rs = st.executeQuery("select concat(table_schema, '.', table_name) from information_schema.tables"
					+ " where table_type = 'BASE TABLE' and table_schema in ('knu_db', 'kowiki_db', 'pseudo_kbox_db', 'KNU')");
			while (rs.next())
				tables.add(rs.getString(1));
			for (String table : tables)
				st.execute("truncate table " + table);
			for (String s : sql)
				st.execute(s);
		}
	}

	/** load() with the shared kowiki corpus of src/test/resources/corpus.sql first, then the given SQL. */
	public static void loadCorpus(String... sql) throws Exception {
		loadFile("/corpus.sql", sql);
	}

	/**
	 * load() with the statements of a test resource first (its "--" lines are comments, each
	 * statement ends with ";" at a line end), then the given SQL.
	 */
	public static void loadFile(String resource, String... sql) throws Exception {
		List<String> all = new ArrayList<String>();
		try (InputStream in = Fixture.class.getResourceAsStream(resource)) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*\\n", "");
			for (String s : text.split(";\\s*\\n"))
				if (!s.isBlank())
					all.add(s);
		}
		all.addAll(Arrays.asList(sql));
		load(all.toArray(new String[0]));
	}

	/** The rows of a query, columns joined with '|'. */
	public static List<String> rows(String query) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(query)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				StringBuilder sb = new StringBuilder(String.valueOf(rs.getString(1)));
				for (int i = 2; i <= n; i++)
					sb.append('|').append(rs.getString(i));
				rows.add(sb.toString());
			}
		}
		return rows;
	}

	public interface Job {
		void run() throws Exception;
	}

	/** What the job prints to System.out while it runs. */
	public static String printed(Job job) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			job.run();
		} finally {
			System.setOut(stdout);
		}
		return buf.toString("UTF-8");
	}
}
