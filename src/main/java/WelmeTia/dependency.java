/*
 * One dependency node: id, text, head, label and the mod array.
 */
package WelmeTia;

public class dependency {
	public int id;
	public String text;
	public int head;
	public String label;
	public int[] mod;
}
