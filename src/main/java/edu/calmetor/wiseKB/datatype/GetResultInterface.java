/*
 * Single callback that receives a verb string through insertVerbWordCnt.
 */
package edu.calmetor.wiseKB.datatype;

public interface GetResultInterface {
	public void insertVerbWordCnt(String verb);
}
