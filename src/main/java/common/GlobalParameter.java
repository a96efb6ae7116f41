package common;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 전역변수 관리를 위한 객체 (클래스 static 변수로 전역변수를 대신함)
 * DB 에 대한 IP / PW / USERID 및 테이블명, 입출력 구분자 등을 가진다.
 *
 */
public class GlobalParameter {
	
	/* ixvoza.properties 파일의 경로 */
	public static final String PROPERTIES_FILE = System.getProperty("user.home") +"/IXVOZA/HOME/bin/ixvoza.properties";
	
	/* DB Info */
	public static String DATABASE_USERID = getDatabaseSetting("ixvoza.database.userid");
	public static String DATABASE_PASSWORD = getDatabaseSetting("ixvoza.database.password");
	public static String KNU_DB = "knu_db";
	


	/**
	 * Static fields initialize in textual order. This line must stay below DATABASE_USERID and
	 * DATABASE_PASSWORD, or it reads null. The value is host:port, user, password and schema
	 * separated by tabs, the form DBConnection(String) splits.
	 */
	public static String pKNU = getDatabaseHost() + ":3306	" + DATABASE_USERID + "	"+DATABASE_PASSWORD+"	pseudo_kbox_db";
	public static String tripleTab = "	";
	public static String docTab = "	";
	public static String patternTab = "			3.생성된패턴 : ";
	public static String outputTab = "			";
	public static String inputPatternTab = "	";
	public static String inputDocTab = "		";
	public static String inputPatternTabText = "		";
	public static String outputTripleTab = "			";

	// pattern setting
	public static String patternMiddleTable = " knu_db.pattern_unstructured_middle ";
	/**
	 * The leading and trailing spaces are part of these names; keep them when editing.
	 */
	public static String patternTable = " knu_db.pattern_unstructured ";
	public static String patternSeedTable = " knu_db.pattern_unstructured_seedindex ";
	public static String knowledgeTable = " pseudo_kbox_db.quintuples ";
	public static String knowledgeTableOther = " pseudo_kbox_db.quintuples_others ";

	// semi-Stucture setting
	public static final String semiStructureDBserver = getDatabaseHost() + ":3306	" + DATABASE_USERID + "	"+DATABASE_PASSWORD+"	pseudo_kbox_db";
	public static final String semiStructureDBserver_knowledge_Output_new = getDatabaseHost() + ":3306	" + DATABASE_USERID + "	"+DATABASE_PASSWORD+"	pseudo_kbox_db";
	/**
	 * Has the same tab-separated form as above, but with its own account and schema.
	 */
	public static final String semiStructureDBserver_Knowledge_Output_old = getDatabaseHost() + ":3306	root	" + getDatabaseSetting("ixvoza.database.root.password") + "	KNU";
	
	public static final String semiStructureTable_seed = "knu_db.dbpedia_ko";
	public static final String semiStructureTable_colPattern = "knu_db.pattern_semistructured_type1";
	public static final String semiStructureTable_rowPattern = "knu_db.pattern_semistructured_type2";
	public static final String semiStructureTable_colPattern_candidate = "knu_db.pattern_semistructured_type1_candidate";
	public static final String semiStructureTable_rowPattern_candidate = "knu_db.pattern_semistructured_type2_candidate";
	public static final String semiStructureTable_conflictedColPattern = "knu_db.pattern_semistructured_type1_conflicted";
	public static final String semiStructureTable_conflictedRowPattern = "knu_db.pattern_semistructured_type2_conflicted";
	public static final String semiStructureTable_knowledge_old = "cand_knowledge";
	public static final String semiStructureTable_knowledge_new = "pseudo_kbox_db.quintuples";
	public static final String semiStructureTable_knowledge_others_new = "pseudo_kbox_db.quintuples_others";
	public static final String semiStructureTable_kwdoc = "kowiki_db.kw_doc";
	public static final String semiStructureTable_tableInfo = "knu_db.tableinfo";
	public static final String semiStructureTable_classesProperties = "KNU.dbpedia_classes";
	public static final String semiStructureTable_ontologyProperies = "KNU.dbpedia_property";
	public static final int semiStructureTable_reliablePattern_threshold = 10;
	/**
	 * Types 1 and 2 match the type1 and type2 table suffixes above; change both together.
	 */
	public static final int semiStructureTable_colTableType = 1;
	public static final int semiStructureTable_rowTableType = 2;
	
	public static String getDatabaseHost() {
		return getDatabaseSetting("ixvoza.database.host");
	}

	/**
	 * Rereads the properties file on every call, including the calls made during class
	 * setup. An unreadable file ends the JVM with status -1. A missing key returns null, which
	 * yields a host of "null:3306" above.
	 */
	public static String getDatabaseSetting(String key) {
		/* Mysql Setting */
		Properties prop = new Properties();
		try (FileInputStream in = new FileInputStream(PROPERTIES_FILE)) {
			prop.load(in);
		} catch (IOException e){
			e.printStackTrace();
			System.exit(-1);
		}
		
		return prop.getProperty(key);
	}
}
