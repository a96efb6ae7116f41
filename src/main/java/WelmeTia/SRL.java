/*
 * Public fields for one verb frame: verb, sense, word_id, weight and its arguments.
 */
package WelmeTia;

public class SRL {
	public String verb;
	public int sense;
	public int word_id;
	public double weight;
	public argument[] argument;

}
