/*
 * Builds one shared connection pool for the pseudo_kbox_db MySQL database, configured from
 * GlobalParameter settings. Callers obtain it through getInstance and then use getBasicDataSource.
 */
package org.ixvoza.l2k;

import common.GlobalParameter;

import org.apache.commons.dbcp2.BasicDataSource;

public class KBoxDataSource {

	
	private static final String DRIVER_CLASS_NAME = "com.mysql.jdbc.Driver";
	/**
	 * The host is read once, when the class initializes, so later changes to the setting do not
	 * reach this URL.
	 */
	private static final String DB_URL  = "jdbc:mysql://" + GlobalParameter.getDatabaseHost() + ":3306/pseudo_kbox_db";
	private static final String DB_USER = GlobalParameter.DATABASE_USERID;
	private static final String DB_PASSWORD = GlobalParameter.DATABASE_PASSWORD;
	
	/**
	 * This value is passed only as the pool's initial size.
	 */
	private static final int CONN_POOL_SIZE = 20;
	
	private BasicDataSource bds = new BasicDataSource();
	
	/**
	 * Only the holder class calls this constructor, so every caller shares the single configured
	 * pool.
	 */
	private KBoxDataSource() {
	    bds.setDriverClassName(DRIVER_CLASS_NAME);
	    bds.setUrl(DB_URL);
	    bds.setUsername(DB_USER);
	    bds.setPassword(DB_PASSWORD);
	    
	    bds.setInitialSize(CONN_POOL_SIZE);
	    
	}

	// lazy holder initialization
	private static class DataSourceHolder {
	    /**
	     * The JVM creates this instance only on the first getInstance call, and class
	     * initialization runs it once.
	     */
	    private static final KBoxDataSource INSTANCE = new KBoxDataSource();
	}

	public static KBoxDataSource getInstance() {
	    return DataSourceHolder.INSTANCE;
	}
	
	
	public BasicDataSource getBasicDataSource() {
		return bds;
	}

	public void setBasicDataSource(BasicDataSource bds) {
		this.bds = bds;
	}
	
	
}
