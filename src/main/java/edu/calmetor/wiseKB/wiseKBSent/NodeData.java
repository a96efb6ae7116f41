package edu.calmetor.wiseKB.wiseKBSent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, so any field added here must also be serializable, as String and
 * ArrayList are.
 */
public class NodeData implements Serializable {
	
	public int doc_id;									// 문서 번호
	public int sent_no;									// 문장 번호
	public int seedId;									// Seed id
	public String ne_type;							// ne type
	public double score;								// 단어 점수
	public int id;											// word id -> 1~n까지 문장의 단어 id를 의미함
	public int head;										// word head -> 문장의 의존도 구문 할당(예. 1->2)
	public int offset_start;							// offset start -> 형태소분석기를 거친 텍스트에서 새로운 문장의 시작 위치
	public int offset_end;								// offset end -> 형태소분석기를 거친 텍스트에서 새로운 문장의 마지막 위치
			 
	public String text;									// text -> word (단어)
	public int ner_offset_start;							// NLPResult ERXXX
	public int ner_offset_end;							// NLPResult ERXXX	
	
	public ArrayList<Integer> mod;			// mod의 node id 모음
	public String label;										// 옵션 설정
	public int trimOpt = -1;								// default: -1, verb:0, subject:1
	
	public ArrayList<Integer> morph_no;  		// 형태소분석기 거친 이후 morphology 번호 저장
	public ArrayList<Integer> morph_offset_start;  		// 형태소분석기 거친 이후 morphology 텍스트 시작 위치
	public ArrayList<Integer> morph_offset_end; 			// 형태소분석기 거친 이후 morphology 텍스트 마지막 위치
	public ArrayList<String> morph_text;  			// 형태소분석기 거친 이후 morphology 텍스트 문자열
	public ArrayList<String> morph_pos;  				// 형태소분석기 거친 이후 morphology의 POS(품사)값
	public ArrayList<Integer> morph_word_no;			// 형태소분석기 거친 이후 morphology 번호 저장
	
	public int nodeType = -1;							// node type(0:word, 1:morph)
	
	/**
	 * Copy constructor: scalars and strings are shared, but mod and each morph list are rebuilt,
	 * so changing a list on the copy leaves the source's list unchanged. Every list on _node must
	 * be non-null, and the Integer lists must hold no null element; either case throws
	 * NullPointerException. nodeType is not copied: the copy starts at -1 and the path code that
	 * copies marks the two ends 1 and 2 (the -1 is printed into each stored pattern's text).
	 */
	public NodeData(NodeData _node)
	{
		this.doc_id = _node.doc_id;
		this.sent_no = _node.sent_no;
		this.seedId = _node.seedId;
		this.ne_type = _node.ne_type;
		this.score = _node.score;
		this.id = _node.id;
		this.head = _node.head;
		this.offset_start = _node.offset_start;
		this.offset_end = _node.offset_end;
		this.text = _node.text;
		
		this.ner_offset_start = _node.ner_offset_start;
		this.ner_offset_end = _node.ner_offset_end;
		
		this.mod = new ArrayList<Integer>();
		for (int _mod : _node.mod) {
			this.mod.add(_mod);
		}
		
		this.label = _node.label;
		this.trimOpt = _node.trimOpt;
		
		this.morph_no = new ArrayList<Integer>();
		for (int _morph_no : _node.morph_no) {
			this.morph_no.add(_morph_no);
		}
		
		this.morph_offset_start = new ArrayList<Integer>();
		for (int _morph_offset_start : _node.morph_offset_start) {
			this.morph_offset_start.add(_morph_offset_start);
		}
		
		this.morph_offset_end = new ArrayList<Integer>();
		for (int _morph_offset_end : _node.morph_offset_end) {
			this.morph_offset_end.add(_morph_offset_end);
		}
		
		this.morph_text = new ArrayList<String>();
		for (String _morph_text : _node.morph_text) {
			this.morph_text.add(_morph_text);
		}
		
		this.morph_pos = new ArrayList<String>();
		for (String _morph_pos : _node.morph_pos) {
			this.morph_pos.add(_morph_pos);
		}
		
		this.morph_word_no = new ArrayList<Integer>();
		for (int _morph_word_no : _node.morph_word_no) {
			this.morph_word_no.add(_morph_word_no);
		}
	}
	
	/**
	 * Leaves every list null and trimOpt and nodeType at -1; set the lists before passing such a
	 * node to the copy constructor.
	 */
	public NodeData(){
		
	}
	
}
