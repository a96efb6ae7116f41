package edu.calmetor.wiseKB.datatype;

import edu.calmetor.wiseKB.util.LBox;

import java.util.ArrayList;

public class Dependency {
	public int id;
	public String text;
	public int head;
	public String label;
	public ArrayList<Integer> mod;
	public int depth;	// 이 노드의 depth, 종속성트리 내의 가장 부모노드인 head 노드가 depth = 1이며 여기서 부터 증가한다.
	public int offset_start;
	public int offset_end;
	
	public Dependency(Word w){
		id=w.id;
		text=w.text;
		head=w.dp_head;
		label=w.dp_rel;
		offset_start = w.offset_start;
		offset_end = w.offset_end;
		// mod stays empty rather than null when the word has no dp_mod. depth is left at 0 by this
		// constructor.
		mod = new ArrayList<Integer>();
		if(w.dp_mod!=null)
			mod.addAll(LBox.modToArray(w.dp_mod));
	}
}
