/*
 * Named entity for JSON output, filled field by field by GsonObject.
 */
package edu.calmetor.wiseKB.datatype;

public class GsonObjectNe {
	public int id;
	public String text;
	public String type;
	public int begin;
	public int end;
	public int offset_start;
	public int offset_end;
}
