/*
 * Morpheme for JSON output; GsonObject sets position equal to offset_start.
 */
package edu.calmetor.wiseKB.datatype;

public class GsonObjectMorp {
	
	public int id;
	public String lemma;
	public String type;
	public int position;
	public int offset_start;
	public int offset_end;
}
