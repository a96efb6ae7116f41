package org.ixvoza.l2k;

import static org.junit.Assert.assertEquals;

import database.Fixture;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class KBoxDataSourceTest {

	@Test
	public void poolHandsOutAWorkingConnection() throws Exception {
		Fixture.loadCorpus();
		try (Connection c = KBoxDataSource.getInstance().getBasicDataSource().getConnection();
				ResultSet rs = c.createStatement().executeQuery("select database(), title from kowiki_db.kw_doc where doc_id = 1")) {
			rs.next();
			assertEquals("pseudo_kbox_db 박근혜", rs.getString(1) + " " + rs.getString(2));
		}
	}
}
