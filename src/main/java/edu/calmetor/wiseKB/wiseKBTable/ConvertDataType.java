/*
 * Copies each Triple into a new Knowledge entry, one per triple in the same order, carrying over
 * names, URIs and document, table, pattern and revision details.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import edu.calmetor.wiseKB.datatype.Knowledge;
import edu.calmetor.wiseKB.datatype.Triple;

import java.util.ArrayList;
import java.util.List;

/**
 * 서비스를 위해 테이블로부터 추출된 정보(fact, patytern..)를 Knowledge형식으로 변환하는 클래스
 */


public class ConvertDataType
{
	public ConvertDataType()
	{
		
	}
	
	public List<Knowledge> convertToKnowledgeList(List<Triple> tripleList)
	{
		// A null or empty input gives a new empty list, never null.
		if(tripleList == null || tripleList.size()==0) return new ArrayList<Knowledge>();
				
		List<Knowledge> knowledgeList = new ArrayList<Knowledge>();
		
		for(Triple triple: tripleList)
		{
			Knowledge knowledge = new Knowledge();
			
			knowledge.subject = triple.getSubject();
			knowledge.subjectURI = triple.getSubjectURI();
			knowledge.predicate = triple.getPredicate();
			knowledge.predicateURI = triple.getPredicateURI();
			knowledge.object = triple.getObject();
			knowledge.objectURI = triple.getObjectURI();
			
			knowledge.docId = triple.getDocId();
			knowledge.docName = triple.getDocName();
			// Set to -1 for every entry; no sentence number is read from the Triple.
			knowledge.sentNo = -1;
			knowledge.patternNo = triple.getPatternNo();
			knowledge.tableId = triple.getTableId();
			// createType receives the Triple's table type.
			knowledge.createType = triple.getTableType();
			
			knowledge.revision = triple.getRevision();
			
			knowledgeList.add(knowledge);
		}//for
		
		return knowledgeList;
	}//convertToKnowledgeList()
	

}
