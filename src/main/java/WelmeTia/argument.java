/*
 * One element of SRL's argument array, holding type, word_id and text.
 */
package WelmeTia;

public class argument {
	public String type;
	public int word_id;
	public String text;
}
