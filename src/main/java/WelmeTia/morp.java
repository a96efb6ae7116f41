/*
 * One morpheme entry of a sentence's morp array: id, lemma, type, position.
 */
package WelmeTia;

public class morp {
	public int id;
	public String lemma;
	public String type;
	public int position;
}
