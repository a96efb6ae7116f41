package database;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

/**
 * Wraps one Connection and one current PreparedStatement. Call readyPreparedStatement before any
 * set or execute method. SQL errors in these methods are printed, not thrown; a failed connection
 * throws from the constructor.
 */
public class DBConnection implements Serializable {

	/*DB정보를 저장하는 변수들*/
	private String _id;
	private String _host;
	private String _pw;
	private String _dbname;
	private String _enc = "UTF-8";

	/*DB정보를 이용하여 생성한 connection객체*/
	private Connection _c;
	private PreparedStatement ps;

	/*PreparedStatement 반환*/	
	public PreparedStatement getStatement(){
		return ps;
	}

	/**
	 * Returns the affected row count, or -1 if the statement fails.
	 */
	public int executeUpdate(){
		int result = 1;
		try {
			result = ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}
		return result;
	}

	/**
	 * Replaces the current statement. The previous one is closed when it gave no result set (an
	 * update, or never run); a query's statement stays open, since callers such as LBox.getDocs
	 * read the word rows of one statement while the next one runs. If preparing fails, the
	 * previous statement stays in place.
	 */
	public void readyPreparedStatement(String sql){
		try {
			PreparedStatement previous = ps;
			ps = _c.prepareStatement(sql);
			if (previous != null && previous.getResultSet() == null)
				previous.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void disconnect() throws RemoteException { 
		try { 
			if(_c != null) 
				_c.close(); 
		}
		catch(SQLException sqlEx) { 
			System.out.println("Error: disconnect"); 
		} 
	}

	//setInt
	public void setInt(int index, int value){
		try {
			ps.setInt(index, value);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setBlob(int index, Blob value){
		try {
			ps.setBlob(index, value);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	//setString
	public void setString(int index, String value){
		try {
			ps.setString(index, value);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the query fails, so check the result before iterating.
	 */
	public ResultSet executeQuery(){
		ResultSet result = null;
		try {
			result = ps.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	public Connection getConnection(){return _c;}

	public Statement createStatement(){
		Statement stmt = null;
		try {
			stmt = _c.createStatement();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		return stmt;
	}
	
	/**
	 * Blob positions start at 1. The bytes are always decoded as UTF-8 regardless of _enc, and
	 * null is returned on error.
	 */
	public String blobToString(Blob blob){
		try {
			return new String(blob.getBytes(1, (int) blob.length()),"UTF-8");
		}
		catch (UnsupportedEncodingException | SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * DB정보를 한 문자열로 받고 하나의 Connection객체를 생성하는 생성자
	 * @param ConnectString : 하나의 문자열로 구성된 DB접속 정보	
	 */
	public DBConnection(String ConnectString){
		// Expects host, user, password and schema separated by tabs, plus an optional encoding.
		// Fewer than four fields throws NoSuchElementException. Example:
		// "dbhost:3306<TAB>user<TAB>pw<TAB>db".
		StringTokenizer tok = new StringTokenizer(ConnectString, "	");
		_host = tok.nextToken();
		_id = tok.nextToken();
		_pw = tok.nextToken();
		_dbname = tok.nextToken();
		if(tok.hasMoreTokens())
		{
			_enc = tok.nextToken();
		}

		initConn();
	}

	/**
	 * DB정보를 문자열로 받고 하나의 Connection객체를 생성하는 생성자
	 * @param host : DB 호스트명
	 * @param id : DB 계정 ID
	 * @param pw : DB 계정 PW
	 * @param dbname : DB 스키마명
	 * @param enc : 문자열 인코딩
	 */
	public DBConnection(String host,
			String id, 
			String pw, 
			String dbname,
			String enc){

		_host = host;
		_id = id;
		_pw = pw;
		_enc = enc;
		_dbname = dbname;

		initConn();	
	}

	/**
	 * 기본 문서인 UTF-8문서의 DB Connection객체 생성자
	 * @param host: DB 호스트명
	 * @param id : DB 계정 ID
	 * @param pw : DB 계정 PW
	 * @param dbname : DB 스키마명
	 */
	public DBConnection(String host,
			String id, 
			String pw, 
			String dbname){

		_host = host;
		_id = id;
		_pw = pw;
		// The encoding keeps its UTF-8 default.
		_dbname = dbname;

		initConn();	
	}

	/**
	 * Connection Init
	 */
	private void initConn(){
		try { 
			Class.forName("com.mysql.jdbc.Driver"); // 드라이버 객체 생성 
			String constr = String.format("jdbc:mysql://%s/%s?characterEncoding=%s&autoReconnect=true&failOverReadOnly=false&maxReconnects=10", _host, _dbname, _enc);
			_c = DriverManager.getConnection(constr, 
					_id, _pw);
		} catch (Exception e) {
			throw new RuntimeException("cannot connect to " + _host + "/" + _dbname, e);
		}	
	}
}
