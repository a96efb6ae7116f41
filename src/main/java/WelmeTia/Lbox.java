package WelmeTia;

import common.GlobalParameter;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * 
 * Lbox를 수행하기 위한 객체
 *
 */
public class Lbox {
	// 연결할 데이터베이스명
	private static final String _dbName = "kowiki_db";
	
	// 키위피디아 형태소 분석 결과가 저장되어 있는 테이블명
	private static final String _kwDoc = "kw_doc";
	private static final String _kwMorph = "kw_morph";
	private static final String _kwSent = "kw_sent";
	private static final String _kwWord = "kw_word";
	private static final String _kwNer = "kw_ner";
	
	// mysql 연결을 위한 Connection
	private Connection _conn = null;
	
	// mysql 연결 객체 생성 로직
	private void _init() {
		// Uses the same URL options as DBConnection, with UTF-8 fixed. The host comes from the
		// properties file, so an unreadable file ends the process here.
		try { 
			Class.forName("com.mysql.jdbc.Driver"); // 드라이버 객체 생성
			String constr = String.format("jdbc:mysql://%s/%s?characterEncoding=%s&autoReconnect=true&failOverReadOnly=false&maxReconnects=10", GlobalParameter.getDatabaseHost(), _dbName, "UTF-8");
			// On any failure only a stack trace is printed, and _conn stays null.
			_conn = DriverManager.getConnection(constr, 
					GlobalParameter.DATABASE_USERID, GlobalParameter.DATABASE_PASSWORD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Lbox() {
		_init();
	}
	
	
}
