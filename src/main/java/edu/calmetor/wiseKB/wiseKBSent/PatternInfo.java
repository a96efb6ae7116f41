/*
 * Bundles a batch of pattern node lists with lists of pattern keys, texts, and predicate, subject
 * and object URIs, which callers read through public fields.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import java.util.ArrayList;

public class PatternInfo {
	public ArrayList<ArrayList<WordNode>> pList 	= new ArrayList<ArrayList<WordNode>>();
	public ArrayList<Integer> patternNoList;
	public ArrayList<String> patternTextList;
	public ArrayList<String> patternPredicateURIList;
	public ArrayList<String> patternSubjectURIList;
	public ArrayList<String> patternObjectURIList;
	
	public PatternInfo(ArrayList<ArrayList<WordNode>> pList, ArrayList<Integer> patternNoList, 
			ArrayList<String> patternTextList, 
			ArrayList<String> patternPredicateURIList, 
			ArrayList<String> patternSubjectURIList, 
			ArrayList<String> patternObjectURIList)
	{
		// The constructor copies each argument into a list of its own, so later changes to a
		// caller's list don't reach this object, but the inner node lists stay shared. A null
		// argument makes addAll throw NullPointerException.
		this.pList.addAll(pList);
		this.patternNoList = new ArrayList<Integer>();
		this.patternNoList.addAll(patternNoList);
		
		this.patternTextList = new ArrayList<String>();
		this.patternTextList.addAll(patternTextList);
		
		this.patternPredicateURIList = new ArrayList<String>();
		this.patternPredicateURIList.addAll(patternPredicateURIList);
		
		this.patternSubjectURIList = new ArrayList<String>();
		this.patternSubjectURIList.addAll(patternSubjectURIList);
		
		this.patternObjectURIList = new ArrayList<String>();
		this.patternObjectURIList.addAll(patternObjectURIList);
	}
}
