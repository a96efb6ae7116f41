/*
 * Groups one sentence's words, morphs, dependencies and named entities in separate lists with add,
 * size and index accessors, and buildNe derives the named-entity list from the morphs.
 */
package edu.calmetor.wiseKB.datatype;

import java.util.ArrayList;

public class Sentence {
	public ArrayList<Word> words = new ArrayList<Word>(); 
	public ArrayList<Morph> morphs= new ArrayList<Morph>();
	public ArrayList<Dependency> deps = new ArrayList<Dependency>();
	public ArrayList<Ne> nes= new ArrayList<Ne>();
	public int id;
	public int doc_id;
	public String doc_title;
	public String text="";

	public  boolean addNe(Ne n){
		
		return nes.add(n);	
	}
	public  int sizeNe(){
		
		return nes.size();	
	}
	public  Ne getNe(int index){
		
		return nes.get(index);	
	}
	public  boolean addWord(Word w){
		// The text field grows by trimming the old value and then appending a space and the word:
		// from "" adding "A" gives " A", then adding "B" gives "A B".
		this.text = this.text.trim()+" "+w.text;
		return words.add(w);	
	}
	public  int sizeWord(){
		
		return words.size();	
	}
	public  boolean addMorph(Morph w){
		return morphs.add(w);	
	}
	public  boolean addDependency(Dependency d){
		return deps.add(d);	
	}
	public int sizeDependency(){
		return deps.size();	
	}
	
	public  Dependency getDependency(int index){
		
		return deps.get(index);	
	}
	public int sizeMorph(){
		return morphs.size();	
	}
	public  Morph getMorph(int index){
		return morphs.get(index);	
	}
	public  Word getWord(int index){
		return words.get(index);	
	}
	/**
	 * Rebuilds the text from the word list, and the final trim drops any edge spaces.
	 */
	public String getText(){
		String s="";
		for (int i=0; i<this.words.size(); i++){
			Word w = this.words.get(i);
			s=s+w.text+" ";
		}
		return s.trim();
	}
	/**
	 * Makes one Ne spanning a single morph for each morph not tagged "O", with ids counted from 0;
	 * existing entries are kept, so a second call appends the same set again.
	 */
	public void buildNe(){
		int cnt=0;
		for (int i=0; i<this.sizeMorph(); i++){
			Morph m= this.getMorph(i);
			if (!m.ne_type.equals("O")){
				Ne n = new Ne();
				n.id=cnt++;
				n.ne_type=m.ne_type;
				n.text=m.morph;
				n.begin=m.morph_no;
				n.end=m.morph_no;
				this.addNe(n);
				
			}
		}
	}
	
	
	
}
