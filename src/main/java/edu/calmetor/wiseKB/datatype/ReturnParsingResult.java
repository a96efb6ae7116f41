/*
 * Bundles parsing output: source sentences, temporary verb words, per-verb test strings and
 * extracted Knowledge.
 */
package edu.calmetor.wiseKB.datatype;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReturnParsingResult {
	// 원본 데이터
	public ArrayList<resultSet> resultSentence = new ArrayList<resultSet>();

	// 술어 관련
	public List<String> resultTempVerbWord = new LinkedList<String>();
	
	// 술어단위 처리 관련 데이터
	public List<String> resultTest = new LinkedList<String>();
	
	// 지식 결과
	public List<Knowledge> knowledgeResultList = new LinkedList<Knowledge>();

	/**
	 * Stores the caller's lists as given in place of the empty defaults, so later changes the
	 * caller makes to them also show here.
	 */
	public ReturnParsingResult(ArrayList<resultSet> resultSentence, List<String> resultTempVerbWord,
	List<String> resultTest, List<Knowledge> knowledgeResultList ) {
		this.resultSentence = resultSentence;
		this.resultTempVerbWord = resultTempVerbWord;
		this.resultTest = resultTest;
		this.knowledgeResultList = knowledgeResultList;
	}
}
