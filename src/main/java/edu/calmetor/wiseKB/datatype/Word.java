/*
 * Public-field token record with document, sentence and word numbers, character offsets and
 * dependency data; the full constructor leaves ne_type, score, dp_head and the visual and NER
 * offsets at their defaults.
 */
package edu.calmetor.wiseKB.datatype;

public class Word {
	public int doc_id;
	public int sent_no;
	public int word_no;
	public int offset_start;
	public int offset_end;
	public int visual_offset_start;
	public int visual_offset_end;
	public int dp_head;
	public String dp_rel;
	public String dp_mod;
	public String ne_type;
	public double score;
	public int id;
	public String text;
	public int begin;
	public int end;
	public int ner_offset_start;
	public int ner_offset_end;
	/**
	 * Copies word_no into id and records begin and end, so word_no has to be set before this is
	 * called.
	 */
	public void update(int begin, int end){
		this.id =this.word_no;
		this.begin =begin;
		this.end=end;
	}
	
	public Word(){}
	
	public Word(int doc_id, int sent_no, int word_no, int offset_start, 
			int offset_end, String text, String dp_rel, String dp_mod){
		this.doc_id=doc_id;
		this.sent_no=sent_no;
		this.word_no=word_no;
		this.offset_start=offset_start;
		this.offset_end=offset_end;
		this.text=text;
		this.dp_rel=dp_rel;
		this.dp_mod=dp_mod;
	}
}
