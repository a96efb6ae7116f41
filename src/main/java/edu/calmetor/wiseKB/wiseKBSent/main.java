/*
 * Runs the knowledge pipelines in sequence: pattern and then knowledge generation for
 * semi-structured tables, then the same two steps for unstructured sentences. It prints done when
 * all four calls have returned.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import edu.calmetor.wiseKB.datatype.resultSet;
import edu.calmetor.wiseKB.wiseKBTable.KnowledgeGenerator_table;
import edu.calmetor.wiseKB.wiseKBTable.PatternGenerator_table;

import java.io.IOException;

public class main {
	resultSet[] result;

	public static void main(String[] args) throws ClassNotFoundException, IOException {

		// 프로그램 구동 시작 //###############################
		
		// 1. 반구조 테이블형
		PatternGenerator_table semistructure_pg = new PatternGenerator_table();
		semistructure_pg.getPattern();
		
		KnowledgeGenerator_table semistructure_kg = new KnowledgeGenerator_table();
		semistructure_kg.getKnowledge();

		// 2. 비구조 문장형
		PatternGenerate unstructure_pg = new PatternGenerate();
		unstructure_pg.PatternGenerateAll();
		
		KnowledgeGenerate unstructure_kg = new KnowledgeGenerate();
		unstructure_kg.generate();

		System.out.println("done!");

	}

}

//##### 프로그램 종료 ######
