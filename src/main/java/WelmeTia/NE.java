/*
 * Public fields for one named entity: text, type, begin and end, weight, common_noun.
 */
package WelmeTia;

public class NE {
	public int id;
	public String text;
	public String type;
	public int begin;
	public int end;
	public double weight;
	public int common_noun;
}
