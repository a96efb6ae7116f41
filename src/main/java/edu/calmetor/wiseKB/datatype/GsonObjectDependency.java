/*
 * Dependency node for JSON output, extended with entity data and the morphemes under its span. The
 * copy constructor builds a separate copy that can be changed without touching the source.
 */
package edu.calmetor.wiseKB.datatype;

import java.util.ArrayList;

/**
 * GSON을 위한 java 객체 
 *
 */
public class GsonObjectDependency {
	// basic information
	public int id;
	public String text;
	public int head;
	public String label;
	/**
	 * Lists start empty, so GsonObject can append to them without null checks.
	 */
	public ArrayList<Integer> mod = new ArrayList<Integer>();
	public int depth;
	public int offset_start;
	public int offset_end;
	public String ne_type;
	public double score;
	/**
	 * The morph_ lists run in parallel: entry n of each belongs to the same morpheme.
	 */
	public ArrayList<Integer> morph_no = new ArrayList<Integer>();
	public ArrayList<Integer> morph_offset_start = new ArrayList<Integer>();
	public ArrayList<Integer> morph_offset_end = new ArrayList<Integer>();
	public ArrayList<String> morph_text = new ArrayList<String>();
	public ArrayList<String> morph_pos = new ArrayList<String>();
	public ArrayList<Integer> morph_word_no = new ArrayList<Integer>();
	public int ner_offset_start;
	public int ner_offset_end;
	
	public GsonObjectDependency(){
		
	}
	
	/**
	 * Each list is rebuilt and filled from obd, so adding to the copy leaves obd unchanged; the
	 * elements are shared, which does no harm because Integer and String are immutable.
	 */
	public GsonObjectDependency(GsonObjectDependency obd){
		id = obd.id;
		text = obd.text;
		head = obd.head;
		label = obd.label;
		mod = new ArrayList<Integer>();
		mod.addAll(obd.mod);
		depth = obd.depth;
		offset_start = obd.offset_start;
		offset_end = obd.offset_end;
		ne_type = obd.ne_type;
		score = obd.score;
		morph_no = new ArrayList<Integer>();
		morph_no.addAll(obd.morph_no);
		morph_offset_start = new ArrayList<Integer>();
		morph_offset_start.addAll(obd.morph_offset_start);
		morph_offset_end = new ArrayList<Integer>();
		morph_offset_end.addAll(obd.morph_offset_end);
		morph_text = new ArrayList<String>();
		morph_text.addAll(obd.morph_text);
		morph_pos = new ArrayList<String>();
		morph_pos.addAll(obd.morph_pos);
		morph_word_no = new ArrayList<Integer>();
		morph_word_no.addAll(obd.morph_word_no);
		ner_offset_start = obd.ner_offset_start;
		ner_offset_end = obd.ner_offset_end;
		nodeType = obd.nodeType;
	}
	
	public int nodeType; // 이 노드의 타입
}
