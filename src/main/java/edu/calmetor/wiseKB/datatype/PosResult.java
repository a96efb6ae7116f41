/*
 * Gathers results for one set of words: document, sentence, pattern and seed id lists, single
 * subject, object and verb words, and per-role lists of words, labels, URIs and entity types. All
 * lists start empty.
 */
package edu.calmetor.wiseKB.datatype;

import java.util.ArrayList;
import java.util.List;

public class PosResult {
	public List<Integer> docId = new ArrayList<Integer>();
	public List<Integer> sentNo = new ArrayList<Integer>();
	public List<Integer> patternNo = new ArrayList<Integer>();
	public List<Integer> seedIdList = new ArrayList<Integer>();
	public int seedId;

	public String subjectWord;
	public String objectWord;
	public String verbWord;

	/**
	 * Subject and object each keep four lists in the same shape: following words, labels, URIs and
	 * entity types.
	 */
	public List<String> postSubjectWordList = new ArrayList<String>();
	public List<String> subjectWordLabelList = new ArrayList<String>();
	public List<String> subjectURI = new ArrayList<String>();
	public List<String> subjectNeTypeList = new ArrayList<String>();

	public List<String> postObjectWordList = new ArrayList<String>();
	public List<String> objectWordLabelList = new ArrayList<String>();
	public List<String> objectURI = new ArrayList<String>();
	public List<String> objectNeTypeList = new ArrayList<String>();

	public List<String> verbWordList = new ArrayList<String>();
	public List<String> verbURI = new ArrayList<String>();
	public List<String> verbWordCnt = new ArrayList<String>();
	public String pos;
}
