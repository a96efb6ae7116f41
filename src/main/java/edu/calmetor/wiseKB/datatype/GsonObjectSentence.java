/*
 * One sentence for JSON output: document id and title plus its analysis arrays.
 */
package edu.calmetor.wiseKB.datatype;

public class GsonObjectSentence {
	public int doc_id;
	public String doc_title;
	public int id;
	public String text;
	public GsonObjectWord[] word;
	public GsonObjectMorp[] morp;
	public GsonObjectDependency[] dependency;
	public GsonObjectNe[] NE;
}
