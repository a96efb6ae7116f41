/*
 * Keeps a document's sentences in insertion order with a revision number; add, get and size pass
 * straight through to the sentence list.
 */
package edu.calmetor.wiseKB.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class Document implements Serializable {
	
	public ArrayList<Sentence> sents = new ArrayList<Sentence>();
	public int revision;
	
	public boolean add(Sentence sent){
		return sents.add(sent);
	}
	
	public Sentence get(int i){
		return sents.get(i);
	}
	
	public void printAllWords(){
		// One printed line per sentence, taken from getText.
		for (int i =0; i < sents.size(); i++)
			System.out.println(sents.get(i).getText());
	}
	
	public int size(){
		return sents.size();
	}
}
