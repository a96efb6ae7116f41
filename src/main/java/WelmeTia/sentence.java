package WelmeTia;

/**
 * 문장 단위 처리를 위한 객체
 *
 */
public class sentence {
	public int id;
	public String reserve_str;
	public String text;
	public morp[] morp;
	public word[] word;
	public NE[] NE;
	public chunk[] chunk;
	public dependency[] dependency;
	/**
	 * The JSON key for this field is srl in lower case, even though its type is SRL.
	 */
	public SRL[] srl;
} // end sentence class
