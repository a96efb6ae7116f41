package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.sejong.misc.util.Util;
import edu.calmetor.wiseKB.datatype.Triple;

import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>
 * SAR (서브타입 레졸루션) 모듈은 테이블에 추출된 엔터티의 서브타입을 결정하는 모듈로, <br>
 * 패턴 테이블, 시드 지식 테이블, 클래스 계급 정보를 기반으로 서브타입을 결정한다.
 * <p>
 */
public class SAR {

	DBConnection db = new DBConnection(GlobalParameter.semiStructureDBserver); // DB
	// getConnection
	// 과
	// DB
	// 호출
	// 모듈
	String colPatternTableName = "knu_db.pattern_semistructured_type1"; // 컬럼
	// 테이블
	// 패턴
	// 테이블
	// 명
	String rowPatternTableName = "knu_db.pattern_semistructured_type2"; // 로우
	// 테이블
	// 패턴
	// 테이블
	// 명
	String seedKnowledgeTableName = "knu_db.dbpedia_ko"; // 시드 지식을 보관하고
	// 있는 앤티티 테이블 명
	String classesPropertiesTableName = "KNU.dbpedia_classes"; // 클래스
	// 프러퍼티를
	// 보관하고 있는
	// 테이블명
	int colTableType = GlobalParameter.semiStructureTable_colTableType;
	int rowTableType = GlobalParameter.semiStructureTable_rowTableType;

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
	 * 키값이 관계 이고, 밸류 값이 자신이 나온 서브타입 리스트일 때, 서브 타입과 관계 리스트를 추가 해주는 메소드
	 * 
	 * @param predicateURIMap
	 *            키값이 관계이고, 밸류 값이 자신이 나온 서브타입 리스트인 맵
	 * @param predicateURI
	 *            추가 되어야 할 관계URI
	 * @param subjectType
	 *            밸류 값으로 추가해 주어야 하는 서브타입
	 * @return 서브타입이 추가된 맵
	 */
	private Map<String, Set<String>> putPredicateURIMap(
			Map<String, Set<String>> predicateURIMap, String predicateURI,
			String subjectType) {
		// TreeSet values collapse duplicate subtypes and iterate in sorted order. The map passed
		// in is modified and also returned.
		if (predicateURIMap.containsKey(predicateURI) == false)
			predicateURIMap.put(predicateURI, new TreeSet<String>());

		// 가지고 온 값에 추가해 주어야 하는 밸류 값 추가해 주는 부분
		Set<String> subTypeSet = predicateURIMap.get(predicateURI);
		subTypeSet.add(subjectType);

		predicateURIMap.put(predicateURI, subTypeSet); // 추가
		return predicateURIMap;
	}

	/**
	 * 키값이 명사구 이고, 밸류 값이 자신이 나온 서브타입 리스트일 때, 서브 타입과 명사구 리스트를 추가 해주는 메소드 + 부족한
	 * 서브타입 리스트는 추가해주는 메소드
	 * 
	 * @param subjectLexMap
	 *            키값이 명사구이고, 밸류 값이 자신이 나온 서브타입 리스트인 맵
	 * @param subjectLex
	 *            추가 되어야 할 명사구
	 * @param subjectType
	 *            밸류 값으로 추가해 주어야 하는 서브타입
	 * @return 서브타입이 추가된 맵
	 */
	private Map<String, Set<String>> putSubjectLexMap(
			Map<String, Set<String>> subjectLexMap, String subjectLex,
			String subjectType) {
		// Same bookkeeping as putPredicateURIMap, keyed by noun phrase instead of predicate URI.
		return putPredicateURIMap(subjectLexMap, subjectLex, subjectType);
	}

	/**
	 * 관계 URI를 가지고, 관계로 이어질 수 있는 서브 타입 정보를 row 테이블에서 찾아 주는 메소드
	 * 
	 * @param predicateURI
	 *            관계 URI
	 * @return 해당 관계URI로 이어질 수 있는 서브 타입 리스트
	 */
	private Set<String> getSubTypeFromPattern_row(String predicateURI) {
		Set<String> subjectURISet = new TreeSet<String>();

		ResultSet rs;
		try (PreparedStatement ps = db.getConnection().prepareStatement(
					"SELECT subject_uri FROM " + rowPatternTableName
							+ " WHERE predicate_uri = ?; ")) {
			ps.setString(1, predicateURI);

			rs = ps.executeQuery();

			// No matching rows gives null, while an SQL error gives an empty set. Callers treat
			// both as no evidence.
			if (rs.next() == false)
				return null;
			rs.first();

			while (rs.isAfterLast() == false) {
				subjectURISet.add(rs.getString("subject_uri"));
				rs.next();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return subjectURISet;
	}

	/**
	 * 명사구를 가지고, 그 명사구가 나올 수 있는 서브타입 정보를 시드 지식 테이블에서 찾아 주는 메소드
	 * 
	 * @param subjectLex
	 *            명사구
	 * @return 해당 명사구로가 나올 수 있는 서브 타입 리스트
	 */
	private Set<String> getSubTypeFromPattern_col(String subjectLex) {
		Set<String> subjectURISet = new TreeSet<String>();

		ResultSet rs;
		try (PreparedStatement ps = db.getConnection().prepareStatement(
					"SELECT subjectURI FROM " + seedKnowledgeTableName
							+ " WHERE subject = ?; ")) {
			// Surrounding whitespace is trimmed and inner spaces become underscores to match the
			// seed subject form, so " Seoul Station" is looked up as "Seoul_Station".
			ps.setString(1, subjectLex.trim().replaceAll(" ", "_"));

			rs = ps.executeQuery();

			if (rs.next() == false)
				return null;
			rs.first();

			while (rs.isAfterLast() == false) {
				subjectURISet.add(rs.getString("subjectURI"));
				rs.next();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return subjectURISet;
	}

	private void debug(List<Triple> tripleList,
			Map<String, Set<String>> predicateURIMap,
			Map<String, Integer> subjectURIMap, List<String> trustSubjectURIList, int maxFrequency) {
		System.out.println("docName: " + "\t" + tripleList.get(0).getDocName());

		for (String key : predicateURIMap.keySet()) {
			Set<String> tempSet = predicateURIMap.get(key);
			System.out.print("key: \t" + key + "\t\t");

			for (String tempStr : tempSet)
				System.out.print(tempStr + "\t");

			System.out.println();
		}

		System.out.println();

		for (String key : subjectURIMap.keySet())
			System.out.println("sorting result: " + "\t" + key + "\t\t"
					+ subjectURIMap.get(key));

	}

	/**
	 * 클래스와 프로퍼티에서 클래스의 hierarchy_level값을 가져오는 메소드
	 * 
	 * @param className
	 *            클래스 이름(URI가 아닌)
	 * @return String형식의 String[2] 벡터
	 */
	private String[] get_classHierarchyLevel(String className) {
		ResultSet rs;

		String property_domain = null;
		int hierarchy_level = 0;

		try (PreparedStatement ps = db.getConnection().prepareStatement(
					"SELECT property_domain, hierarchy_level FROM "
							+ classesPropertiesTableName
							+ " WHERE property_name = ?;")) {

			ps.setString(1, className);

			rs = ps.executeQuery();
			// An unknown class name gives null. An SQL error instead gives {null, "0"}.
			if (rs.next() == false)
				return null;
			rs.first();

			property_domain = rs.getString("property_domain");
			hierarchy_level = rs.getInt("hierarchy_level");

		} catch (SQLException e) {
			e.printStackTrace();
		}

		String[] value = new String[2];
		value[0] = property_domain;
		value[1] = Integer.toString(hierarchy_level);

		return value;
	}

	/**
	 * 트리플에 클래스의 hierarchy_level을 이용하여 서브타입 부여 하는 메소드
	 * 
	 * @param tripleList
	 *            서브타입 매핑 하기 전 트리플
	 * @return 매핑이 끝난 트리플들
	 */
	public List<Triple> putSubTypeUsingClassHierarchyLevel(
			List<Triple> tripleList) {
		if (tripleList == null || tripleList.size() == 0)
			return null;

		Map<String, Integer> domainHierarchyMap = new HashMap<String, Integer>();
		List<Triple> tripleList_new = new ArrayList<Triple>();

		List<String> trustSubjectURIList = new ArrayList<String>();

		String detectedSubType = null;
		int maxHierarchyLevel = 0;
		String tempStr = null;

		// 관계의 도메인 클래스와 계급 정보 탐색
		for (Triple triple : tripleList) {
			tempStr = triple.getDocName();
			String predicateURI = triple.getPredicateURI();
			// The namespace is stripped because the classes table is looked up by bare property
			// name.
			predicateURI = predicateURI.replace("http://dbpedia.org/ontology/",
					"");
			String[] domainLevelStrs = get_classHierarchyLevel(predicateURI);
			if (domainLevelStrs == null)
				continue;

			String domainName = domainLevelStrs[0];
			int domainHierarchyLevel = Integer.parseInt(domainLevelStrs[1]);

			// put overwrites, so a domain reached by several predicates keeps the level of the
			// last one seen.
			domainHierarchyMap.put(domainName, domainHierarchyLevel);
		}

		if (domainHierarchyMap == null || domainHierarchyMap.size() == 0)
			return new ArrayList<Triple>();

		// The first entry after sorting sets the reference level. The leading run of entries with
		// that same level becomes the candidate list.
		domainHierarchyMap = Util.sortByValue(domainHierarchyMap);
		for (String key : domainHierarchyMap.keySet()) {
			maxHierarchyLevel = domainHierarchyMap.get(key);
			break;
		}

		for (String key : domainHierarchyMap.keySet()) {
			if (maxHierarchyLevel == domainHierarchyMap.get(key))
				trustSubjectURIList.add(key);
			else
				break;
		}

		// 일관성 없고 동률인 결과 값일 경우 제외
		if (trustSubjectURIList.size() != 1
				|| trustSubjectURIList == null)
			return new ArrayList<Triple>();
		else
			detectedSubType = trustSubjectURIList.get(0);

		for (Triple triple : tripleList) {
			// New triples are built so the input list is left unchanged. Every output triple gets
			// the same subject URI.
			Triple triple_new = new Triple();
			triple_new.setTableType(triple.getTableType());

			triple_new.setSubject(triple.getSubject());
			triple_new.setSubjectURI("http://dbpedia.org/ontology/" + detectedSubType);

			triple_new.setPredicate(triple.getPredicate());
			triple_new.setPredicateURI(triple.getPredicateURI());

			triple_new.setObject(triple.getObject());
			triple_new.setObjectURI(triple.getObjectURI());

			triple_new.setDocName(triple.getDocName());
			triple_new.setDocId(triple.getDocId());

			triple_new.setPatternNo(triple.getPatternNo());
			triple_new.setTableId(triple.getTableId());

			tripleList_new.add(triple_new);
		}

		return tripleList_new;
	}

	/**
	 * row 테이블에서 서브타입 해소하고 수정된 트리플을 담아주는 메소드
	 * 
	 * @param tripleList
	 *            서브타입 해소 시킬 트리플 집합
	 * @return 해소 끝난 트리플 집합
	 */
	public List<Triple> subTypeResoluation_row(List<Triple> tripleList) {
		if (tripleList == null || tripleList.size() == 0)
			return null;

		Map<String, Integer> subjectURIMap = new HashMap<String, Integer>();
		Map<String, Set<String>> predicateURIMap = new HashMap<String, Set<String>>();

		List<String> trustSubjectURIList = new ArrayList<String>();
		List<Triple> tripleList_new = new ArrayList<Triple>();
		Set<String> subTypeSet = new TreeSet<String>();

		int maxFrequency = 0;

		String predicateURI;
		String predicate;

		for (Triple triple : tripleList) {
			// Only row-table (type 2) triples contribute evidence.
			if (triple.getTableType() != rowTableType)
				continue;

			predicateURI = triple.getPredicateURI();
			predicate = triple.getPredicate();

			subTypeSet = getSubTypeFromPattern_row(predicateURI);

			// 관계를 기반으로 유추된 결과 추가
			if (subTypeSet == null || subTypeSet.size() == 0)
				continue;

			for (String subType : subTypeSet)
				predicateURIMap = putPredicateURIMap(predicateURIMap,
						predicateURI, subType);
		}

		// Each subject URI is scored by how many distinct predicate URIs support it. Predicate A
		// giving {X, Y} and predicate B giving {X} scores X=2 and Y=1.
		for (String key : predicateURIMap.keySet()) {
			Set<String> subjectURISet = predicateURIMap.get(key);

			for (String subjectURI : subjectURISet) {
				if (subjectURIMap.containsKey(subjectURI) == false)
					subjectURIMap.put(subjectURI, 0);

				int value = subjectURIMap.get(subjectURI);
				value++;
				subjectURIMap.put(subjectURI, value);
			}
		}

		// The map is null only if no predicate found any subtype, and the method then returns null
		// rather than an empty list.
		if (subjectURIMap == null || subjectURIMap.size() == 0)
			return null;

		subjectURIMap = Util.sortByValue(subjectURIMap);
		for (String key : subjectURIMap.keySet()) {
			maxFrequency = subjectURIMap.get(key);
			break;
		}

		for (String key : subjectURIMap.keySet()) {
			if (maxFrequency == subjectURIMap.get(key))
				trustSubjectURIList.add(key);
			else
				break;
		}

		// 일관성 없고 동률인 결과 값일 경우 제외
		if (trustSubjectURIList.size() > 1)
			return tripleList_new;

		// The input triples themselves, not copies, are kept only when their existing subject URI
		// equals the winner. All others are dropped.
		for (Triple triple : tripleList) {
			if (trustSubjectURIList.contains(triple.getSubjectURI()))
				tripleList_new.add(triple);
		}

		return tripleList_new;
	}

	/**
	 * column 테이블에서 서브타입 해소하는 메소드
	 * 
	 * @param tripleSubList
	 *            교차점 같은 명사구의 트리플 집합
	 * @return 해소 끝난 트리플릿 집합
	 */
	private List<Triple> subTypeResoluation_col_processing(
			List<Triple> tripleSubList) {
		Map<String, Set<String>> subjectLexMap = new HashMap<String, Set<String>>();
		Map<String, Integer> subjectURIMap = new HashMap<String, Integer>();

		List<String> trustSubjectURIList = new ArrayList<String>();
		List<Triple> tripleSubList_new = new ArrayList<Triple>();
		Set<String> subTypeSet = new TreeSet<String>();

		int maxFrequency = 0;
		String subLex;

		for (Triple triple : tripleSubList) {
			// Only column-table (type 1) triples contribute evidence.
			if (triple.getTableType() != colTableType)
				continue;

			subLex = triple.getSubject();

			subTypeSet = getSubTypeFromPattern_col(subLex);

			// 명사구를 기반으로 유추된 결과 추가
			if (subTypeSet == null || subTypeSet.size() == 0)
				continue;

			for (String subType : subTypeSet)
				subjectLexMap = putSubjectLexMap(subjectLexMap, subLex, subType);
		}

		for (String key : subjectLexMap.keySet()) {
			Set<String> subjectURISet = subjectLexMap.get(key);

			for (String subjectURI : subjectURISet) {
				if (subjectURIMap.containsKey(subjectURI) == false)
					subjectURIMap.put(subjectURI, 0);

				int value = subjectURIMap.get(subjectURI);
				value++;
				subjectURIMap.put(subjectURI, value);
			}
		}

		// With no evidence the group is returned unchanged, unlike subTypeResoluation_row, which
		// returns null.
		if (subjectURIMap == null || subjectURIMap.size() == 0)
			return tripleSubList;

		subjectURIMap = Util.sortByValue(subjectURIMap);
		for (String key : subjectURIMap.keySet()) {
			maxFrequency = subjectURIMap.get(key);
			break;
		}

		for (String key : subjectURIMap.keySet()) {
			if (maxFrequency == subjectURIMap.get(key))
				trustSubjectURIList.add(key);
			else
				break;
		}

		// 일관성 없고 동률인 결과 값일 경우 제외
		if (trustSubjectURIList.size() > 1)
			return tripleSubList_new;

		// Every triple in the group gets the winning URI, including those of other table types.
		// The list holds one entry here, so each triple is copied once.
		for (Triple triple : tripleSubList) {
			for (String subjectURI_new : trustSubjectURIList) {
				Triple triple_new = new Triple();

				triple_new.setSubject(triple.getSubject());
				triple_new.setSubjectURI(subjectURI_new);

				triple_new.setPredicate(triple.getPredicate());
				triple_new.setPredicateURI(triple.getPredicateURI());

				triple_new.setObject(triple.getObject());
				triple_new.setObjectURI(triple.getObjectURI());

				triple_new.setPatternNo(triple.getPatternNo());
				triple_new.setTableId(triple.getTableId());

				triple_new.setDocId(triple.getDocId());
				triple_new.setDocName(triple.getDocName());
				triple_new.setTableType(triple.getTableType());

				tripleSubList_new.add(triple_new);
			}
		}
		return tripleSubList_new;
	}

	/**
	 * 모든 패턴번호를 다 가져와서 트리플 집합을 나누고, 또 각각 각각 메소드
	 * subTypeResoluation_col_processing을 진행하여 최종 결과를 합하여 반환하는
	 * 메소드
	 * 
	 * @param tripleList
	 *            서브타입을 부여할 모든 트리플 집합
	 * @return 서브타입이 할당된 모든 트리플 집합
	 */
	public List<Triple> subTypeResoluation_col(List<Triple> tripleList) {
		if (tripleList == null || tripleList.size() == 0)
			return null;

		List<Triple> tripleList_new = new ArrayList<Triple>();
		List<Triple> tripleSubList;

		// TreeSet makes the groups run in ascending pattern number, so the output is ordered by
		// pattern number.
		Set<Integer> patternNoSet = new TreeSet<Integer>();

		for (Triple triple : tripleList) {

			patternNoSet.add(triple.getPatternNo());
		}

		for (Integer patternNo : patternNoSet) {
			tripleSubList = new ArrayList<Triple>();
			for (Triple triple : tripleList) {
				if (triple.getPatternNo() != patternNo)
					continue;

				// Copies keep the processing step from touching the caller's triples. Fields not
				// set here stay at their defaults.
				Triple triple_sub = new Triple();

				triple_sub.setSubject(triple.getSubject());
				triple_sub.setSubjectURI(triple.getSubjectURI());

				triple_sub.setPredicate(triple.getPredicate());
				triple_sub.setPredicateURI(triple.getPredicateURI());

				triple_sub.setObject(triple.getObject());
				triple_sub.setObjectURI(triple.getObjectURI());

				triple_sub.setPatternNo(triple.getPatternNo());
				triple_sub.setTableId(triple.getTableId());

				triple_sub.setDocId(triple.getDocId());
				triple_sub.setDocName(triple.getDocName());
				triple_sub.setTableType(triple.getTableType());

				tripleSubList.add(triple_sub);
			}
			tripleSubList = subTypeResoluation_col_processing(tripleSubList);
			tripleList_new.addAll(tripleSubList);

		}

		return tripleList_new;

	}

	public static void main(String args[]) {
		SAR sar = new SAR();
		List<Triple> tripleList = new ArrayList<Triple>();

		tripleList = sar.subTypeResoluation_row(tripleList);

		System.out.println("done!");
	}

}
