/*
 * Public fields for one chunk: id, text, type and begin and end positions.
 */
package WelmeTia;

public class chunk {
	public int id;
	public String text;
	public String type;
	public int begin;
	public int end;
}
