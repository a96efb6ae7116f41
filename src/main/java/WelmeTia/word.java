package WelmeTia;

/**
 * Filled from JSON by field name; renaming a field drops that key's value.
 */
public class word {
	public int id;
	public String text;
	public int begin;
	public int end;
} // end word class
