package edu.calmetor.wiseKB.datatype;

/**
 * 형태소 객체
 *
 */
public class Morph {
	public int doc_id;
	public int sent_no;
	public int word_no;
	public int morph_no;
	public String morph;
	public String pos;
	public int offset;
	
	public int offset_start;
	public int offset_end;
	public String ne_type;
	
	public int id;
	public String lemma;
	public String type;
	
	
	/**
	 * Copies morph_no into id, morph into lemma and, when set, pos into type. Until this is
	 * called, id is 0 and lemma is null.
	 */
	public void update(){
		id = morph_no;
		lemma = morph;
		if (pos != null) type = pos;
	}

}
