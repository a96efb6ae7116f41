/*
 * Bundles a boolean flag, a subject word, an object word and two integers, all public and set by
 * the constructor.
 */
package edu.calmetor.wiseKB.wiseKBSent;

public class ChkProcess {
	public boolean subobChk;
	public String subjWord;
	public String objWord;
	public int subno;
	public int obno;

	public ChkProcess(boolean subobChk, String subjWord, String objWord, int subno, int obno) {
		this.subobChk = subobChk;
		this.subjWord = subjWord;
		this.objWord = objWord;
		this.subno = subno;
		this.obno = obno;
	}

}
