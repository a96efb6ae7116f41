/*
 * Builds row-table (type 2) patterns by matching extracted triples against seed knowledge on
 * subject and object, and records them in a pattern table. getPattern looks up each triple's
 * subject and object in the seed table. It turns every matching seed row into a pattern that
 * carries the triple's predicate text and the seed row's URIs, then passes the list to
 * putPatternToDB for the candidate table. putPatternToDB keys each pattern by predicate, predicate
 * URI, subject URI and object URI. An unseen key is inserted with confidence 1, and a known one
 * goes through updateCount. All queries share the one DBConnection held in db, which disconnectDB
 * releases.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.wiseKB.datatype.Triple;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RowTablePattern {
	DBConnection db = new DBConnection(GlobalParameter.semiStructureDBserver);
	String seedTableName = "knu_db.dbpedia_ko"; // 시드 테이블명
	String rowPatternTableName_candidate = "knu_db.pattern_semistructured_type2_candidate"; // 후보 패턴 테이블명
	/**
	 * Table type stamped on every pattern built by getPattern.
	 */
	int tableType = GlobalParameter.semiStructureTable_rowTableType;

	/**
	 * 타입2 패턴테이블에 특정 트리플 정보가 존재하는지 여부, 만약 존재하면 빈도수 반환하는 메소드
	 * 
	 * @param rowPatternTableName
	 *            타입2 패턴테이블 경로, 정보
	 * @param predicate
	 *            관계명
	 * @param predicate_uri
	 *            관계URI
	 * @param subject_uri
	 *            주어타입URI
	 * @param object_uri
	 *            객어타입URI
	 * @return 빈도수 횟수
	 */
	private int getRowFrequency(String rowPatternTableName, String predicate,
			String predicate_uri, String subject_uri, String object_uri) {
		// Stays 0 when no row matches or the query fails, which putPatternToDB reads as "insert a
		// new pattern"; a stored confidence of 0 is treated the same way.
		int frequency = 0;
		PreparedStatement ps;
		ResultSet rs;

		try {
			ps = db.getConnection()
					.prepareStatement(
							"SELECT confidence FROM "
									+ rowPatternTableName
									+ " WHERE predicate = ? AND predicate_uri = ? AND subject_uri = ? AND object_uri = ?");
			ps.setString(1, predicate);
			ps.setString(2, predicate_uri);
			ps.setString(3, subject_uri);
			ps.setString(4, object_uri);

			rs = ps.executeQuery();

			// The emptiness check moves the cursor onto the first row, and rs.first() below keeps
			// it there, so with several matches only the first row's confidence is returned.
			if (rs.next() == false) {
				ps.close();
				rs.close();
				return 0;
			}

			rs.first();
			frequency = rs.getInt("confidence");

			ps.close();
			rs.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return frequency;
	}

	/**
	 * 패턴과 일치하는 트리플에 관한 정보 중 시드 테이블의 테이블ID와 인스턴스ID를 탐색하여 반환하는 메소드
	 * 
	 * @param pattern
	 *            패턴
	 * @param rowPatternTableName
	 *            타입2 패턴테이블 정보, 주소
	 * @return 테이블ID, 인스턴스 ID
	 */
	private String getReferInformation(Triple pattern, String rowPatternTableName) {
		String subject_uri = pattern.getSubjectURI();
		String predicate = pattern.getPredicate();
		String predicate_uri = pattern.getPredicateURI();
		String object_uri = pattern.getObjectURI();

		// On SQLException these stay null and the method returns the string "null\tnull" rather
		// than null.
		String referTableId = null;
		String referInstanceId = null;

		PreparedStatement ps;
		ResultSet rs;
		try {
			ps = db.getConnection()
					.prepareStatement(
							"SELECT referTableId, instanceId FROM "
									+ rowPatternTableName
									+ " WHERE predicate = ? AND predicate_uri = ? AND subject_uri = ? AND object_uri = ?");
			ps.setString(1, predicate);
			ps.setString(2, predicate_uri);
			ps.setString(3, subject_uri);
			ps.setString(4, object_uri);

			rs = ps.executeQuery();

			// No match returns null; putPatternToDB calls this only after getRowFrequency has
			// found a row for the same key, so a match is expected there.
			if (rs.next() == false)
				return null;

			referTableId = rs.getString("referTableId");
			referInstanceId = rs.getString("instanceId");

			ps.close();
			rs.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Tab-joined so putPatternToDB can split it back into the stored table-id list and
		// instance-id list, e.g. "3,7\t12,40".
		return referTableId + "\t" + referInstanceId;
	}

	/**
	 * 새로운 패턴을 DB에 삽입하는 메소드
	 * 
	 * @param pattern
	 *            삽입할 패턴
	 * @param rowPatternTableName
	 *            타입2 패턴테이블 정보, 주소
	 */
	private void insertNewPattern(Triple pattern, String rowPatternTableName) {
		String subject_uri = pattern.getSubjectURI();
		String predicate = pattern.getPredicate();
		String predicate_uri = pattern.getPredicateURI();
		String object_uri = pattern.getObjectURI();

		int tableId = pattern.getTableId();
		int instanceId = pattern.getSeedInstanceId();

		PreparedStatement ps;
		try {
			ps = db.getConnection()
					.prepareStatement(
							"INSERT INTO "
									+ rowPatternTableName
									+ " (predicate, predicate_uri, subject_uri, object_uri, confidence, referTableId, instanceId ) Values (?,?,?,?,?,?,?)");
			ps.setString(1, predicate);
			ps.setString(2, predicate_uri);
			ps.setString(3, subject_uri);
			ps.setString(4, object_uri);
			// A new pattern starts with confidence 1 and single-element id lists, which
			// updateCount later extends with commas.
			ps.setInt(5, 1);
			ps.setString(6, Integer.toString(tableId));
			ps.setString(7, Integer.toString(instanceId));

			ps.executeUpdate();
			ps.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 패턴 빈도수를 1 늘리는 메소드 + 테이블 ID와 인스턴스ID도 첨가 ( 쉼표로 구분
	 * 
	 * @param pattern
	 *            빈도수가 증가할 패턴
	 * @param rowPatternTableName
	 *            타입2 패턴테이블 정보, 주소
	 */
	private void updateCount(Triple pattern, String rowPatternTableName) {
		String subject_uri = pattern.getSubjectURI();
		String predicate = pattern.getPredicate();
		String predicate_uri = pattern.getPredicateURI();
		String object_uri = pattern.getObjectURI();
		// These comma lists come from getReferInformation and frequency comes from
		// getRowFrequency, so putPatternToDB must have set them on the pattern before this runs.
		String referTableId = pattern.getTableIds();
		String referInstanceId = pattern.getSeedInstanceIds();

		int tableId = pattern.getTableId();
		int instanceId = pattern.getSeedInstanceId();

		int frequency = pattern.getFrequency();
		List<Integer> tableList = new ArrayList<Integer>();
		List<Integer> instanceIdList = new ArrayList<Integer>();

		PreparedStatement ps;

		// 쉼표를 기준으로 파싱
		String[] tables = referTableId.split(",");
		for (String table : tables)
			tableList.add(Integer.parseInt(table));

		// Confidence counts distinct source tables: stored confidence 2 with ids "3,7" and tableId
		// 9 gives "3,7,9" and 3, while tableId 7 leaves both unchanged, yet the UPDATE still runs.
		if (tableList.contains(tableId) == false) {
			referTableId += "," + Integer.toString(tableId);
			frequency++;
		}

		String[] instanceIds = referInstanceId.split(",");
		for (String insId : instanceIds)
			instanceIdList.add(Integer.parseInt(insId));

		// New instance ids are appended but never raise the confidence.
		if (instanceIdList.contains(instanceId) == false) {
			referInstanceId += "," + Integer.toString(instanceId);
		}
		try {
			ps = db.getConnection()
					.prepareStatement(
							"UPDATE "
									+ rowPatternTableName
									+ " SET confidence = ?, referTableId = ?, instanceId = ? WHERE predicate = ? AND predicate_uri = ? AND subject_uri = ? AND object_uri = ?;");

			ps.setInt(1, frequency);
			ps.setString(2, referTableId);
			ps.setString(3, referInstanceId);
			ps.setString(4, predicate);
			ps.setString(5, predicate_uri);
			ps.setString(6, subject_uri);
			ps.setString(7, object_uri);

			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 패턴 DB에 해당 패턴을 삽입하는 메소드
	 * 
	 * @param patternList
	 *            삽입할 패턴 집합
	 * @param rowPatternTableName
	 *            타입2 패턴테이블 정보, 주소
	 */
	public void putPatternToDB(List<Triple> patternList,
			String rowPatternTableName) {
		// Each pattern is looked up and written before the next one, so two equal patterns in one
		// list give one insert followed by an update rather than two rows.
		for (Triple pattern : patternList) {
			String subject_uri = pattern.getSubjectURI();
			String predicate = pattern.getPredicate();
			String predicate_uri = pattern.getPredicateURI();
			String object_uri = pattern.getObjectURI();

			int frequency = getRowFrequency(rowPatternTableName, predicate,
					predicate_uri, subject_uri, object_uri);
			pattern.setFrequency(frequency);

			// Zero means no stored row for the four-part key.
			if (frequency == 0) {
				insertNewPattern(pattern, rowPatternTableName);
			} else {
				String[] temp = getReferInformation(pattern, rowPatternTableName)
						.split("\t");
				pattern.setTableIds(temp[0]);
				pattern.setSeedInstanceIds(temp[1]);

				updateCount(pattern, rowPatternTableName);
			}
		}
	}

	/**
	 * SAR 처리를 위한 type2 패턴 생성
	 * 
	 * @param tripleList
	 *            추출된 트리플 집합 & 문서명, 테이블ID 정보를 포함
	 * @return 패턴 집합
	 */
	public List<Triple> getPattern(List<Triple> tripleList) {
		Set<String> patternSet = new TreeSet<String>();
		List<Triple> patternList = new ArrayList<Triple>();
		List<Triple> candidateList = new ArrayList<Triple>();

		// Null or empty input returns a new empty list without touching the database or the
		// candidate table.
		if (tripleList == null || tripleList.size() == 0)
			return new ArrayList<Triple>();

		System.out.println();
		System.out.println("[패턴 생성 Type2] ");
		System.out.println("<입력 테이블> \t" + "docName: "
				+ tripleList.get(0).getDocName() + "\t" + "tableId: "
				+ tripleList.get(0).getTableId());
		System.out.println("\t* 패턴생성중");

		PreparedStatement ps;
		ResultSet rs;

		try {
			// One prepared statement is reused for every triple; only its two parameters change
			// per iteration.
			ps = db.getConnection().prepareStatement(
					"SELECT * FROM " + seedTableName
							+ " WHERE subject = ? AND object = ?;");
			String subject;
			String object;
			String predicate;

			int tableId;
			String predicateURI;
			String subjectURI;
			String objectURI;
			int seedInstanceId;

			for (Triple triple : tripleList) {
				subject = triple.getSubject();
				object = triple.getObject();
				predicate = triple.getPredicate();
				tableId = triple.getTableId();

				ps.setString(1, subject);
				ps.setString(2, object);

				rs = ps.executeQuery();

				// Triples whose subject and object pair never appears in the seed table produce no
				// pattern.
				if (rs.next() == false)
					continue;

				// Returns the cursor to the first row consumed by the emptiness check so the loop
				// below visits every match.
				rs.first();

				// 해당 트리플과 일치할 경우, 그 패턴의 정보들을 모두 확보
				while (rs.isAfterLast() == false) {
					predicateURI = rs.getString("predicateURI").trim();
					subjectURI = rs.getString("subjectURI").trim();
					objectURI = rs.getString("objectURI").trim();
					seedInstanceId = rs.getInt("id");

					String tempStr = predicate + "\t" + predicateURI + "\t"
							+ subjectURI + "\t" + objectURI + "\t" + tableId;
					patternSet.add(tempStr);

					// Advancing here, before the length filter, keeps the continue below from
					// revisiting the same row.
					rs.next();

					// 관계명이 비었거나 너무 길 경우 제외
					if (predicate.length() < 1 || predicate.length() > 255)
						continue;

					// A pattern pairs the table's own predicate text with one seed row's URIs, so
					// one triple matching three seed rows yields three patterns.
					Triple pattern = new Triple();
					pattern.setPredicate(predicate);
					pattern.setPredicateURI(predicateURI);
					pattern.setSubjectURI(subjectURI);
					pattern.setObjectURI(objectURI);
					pattern.setTableId(tableId);
					pattern.setSeedInstanceId(seedInstanceId);
					pattern.setTableType(this.tableType);

					patternList.add(pattern);

					System.out.println("\t| 매치된 시드 트리플\t"
							+ triple.getSubject() + "\t" + predicateURI + "\t"
							+ triple.getObject());
					System.out.println("\t| 패턴 생성\t" + pattern.getPredicate()
							+ "\t" + pattern.getPredicateURI() + "\t"
							+ pattern.getSubjectURI() + "\t"
							+ pattern.getObjectURI());
				}
			}
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Patterns are written to the candidate table here, before the list is returned.
		putPatternToDB(patternList, rowPatternTableName_candidate);

		return patternList;

	}

	/**
	 * 모든 연결을 끊는다.
	 */
	public void disconnectDB() {
		try {
			db.disconnect();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds test triples, writes their patterns to the candidate table through getPattern, then
	 * writes the same list again into the table named by
	 * GlobalParameter.semiStructureTable_rowPattern.
	 */
	public static void main(String args[]) throws IOException {
		RowTableParse parse = new RowTableParse();
		List<Triple> tripleList = parse.testCode();

		RowTablePattern pg = new RowTablePattern();
		List<Triple> patternList = pg.getPattern(tripleList);
		pg.putPatternToDB(patternList, GlobalParameter.semiStructureTable_rowPattern);
	}

}
