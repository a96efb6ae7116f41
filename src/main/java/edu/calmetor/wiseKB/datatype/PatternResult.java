/*
 * Collects lists of subject, object and verb words with their labels and entity types, plus
 * document, sentence and seed ids. Every list starts empty, so callers can append right away.
 */
package edu.calmetor.wiseKB.datatype;

import java.util.ArrayList;
import java.util.List;

public class PatternResult {
	public List<String> postSubjectWordList = new ArrayList<String>();
	/**
	 * Subject, object and verb URIs are single strings here, while PosResult keeps them as lists.
	 */
	public String subjectURI;
	public List<String> subjectWordLabelList = new ArrayList<String>();
	public List<String> subjectNeTypeList = new ArrayList<String>();
	public List<String> postObjectWordList = new ArrayList<String>();
	public String objectURI;
	public List<String> objectWordLabelList = new ArrayList<String>();
	public List<String> objectNeTypeList = new ArrayList<String>();
	public List<String> verbWordList = new ArrayList<String>();
	public String verbURI;
	public List<String> verbWordCnt = new ArrayList<String>();
	public List<Integer> docIdList = new ArrayList<Integer>();
	public List<Integer> sentIdList = new ArrayList<Integer>();
	public List<Integer> seedIdList = new ArrayList<Integer>();
}
