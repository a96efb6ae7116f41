/*
 * Named entity with text, type, begin and end, offsets and score.
 */
package edu.calmetor.wiseKB.datatype;

public class Ne {
	public int id;
	public String text;
	public String ne_type;
	public int begin;
	public int end;
	public int offset_start;
	public int offset_end;
	public double score;
}
