/*
 * Bundles a batch of pattern node lists with lists of pattern keys, texts, predicate, subject and
 * object URIs, and document names, all exposed as public fields.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import java.util.ArrayList;

public class PatternInfoDemo {
	public ArrayList<ArrayList<WordNode>> pList = new ArrayList<ArrayList<WordNode>>();
	public ArrayList<Integer> patternNoList;
	public ArrayList<String> patternTextList;
	public ArrayList<String> patternPredicateURIList;
	public ArrayList<String> patternSubjectURIList;
	public ArrayList<String> patternObjectURIList;
	public ArrayList<String> patternDocName;

	public PatternInfoDemo(ArrayList<ArrayList<WordNode>> pList, ArrayList<Integer> patternNoList,
			ArrayList<String> patternTextList,
			ArrayList<String> patternPredicateURIList,
			ArrayList<String> patternSubjectURIList,
			ArrayList<String> patternObjectURIList,
			ArrayList<String> patternDocName) {
		// Each argument is copied into a new list, so the caller's lists can change later without
		// affecting this object, though the inner node lists are shared references. Passing null
		// for any list makes addAll throw NullPointerException.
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

		this.patternDocName = new ArrayList<String>();
		this.patternDocName.addAll(patternDocName);
	}
}
