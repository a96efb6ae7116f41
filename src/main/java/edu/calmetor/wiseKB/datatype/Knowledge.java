/*
 * Holds one extracted fact, made of a subject, predicate and object with their URIs, plus the
 * document, pattern, sentence, seed and revision it came from, a confidence, and spatial and
 * temporal text.
 */
package edu.calmetor.wiseKB.datatype;

/**
 * 지식을 나타내는 객체
 * 주어, 술어, 목적어와 그 URI 및 시공간 정보를 포함한다.
 *
 */
public class Knowledge {
	/**
	 * Separate from createType; the full constructor sets only createType.
	 */
	public int creatType;
	public String subject;
	public String subjectURI;
	public String predicate;
	public String predicateURI;
	public String object;
	public String objectURI;
	public String docName;
	public int patternNo;
	public int tableId;
	public int docId;
	public int createType;
	public int sentNo;
	public int seedId;
	public double confidence;
	// 시공간 정보
	public String spatialInfo;
	public String temporalInfo;
	public int revision;
	
	public Knowledge(){
		
	}
	
	public static void main(String[] args) {
		
	}

	
	/**
	 * Sets confidence to 1.0; tableId, seedId, creatType and the spatial and temporal fields keep
	 * their defaults of 0 or null.
	 */
	public Knowledge(String subject, String subjectURI, String predicate,String predicateURI, String object, 
			String objectURI, String docName, int patternNo, int docId, 
			int createType, int sentNo, int revision) {
		this.subject=subject;
		this.subjectURI=subjectURI;
		this.predicate=predicate;
		this.predicateURI=predicateURI;
		this.object=object;
		this.objectURI=objectURI;
		this.docName=docName;
		this.patternNo=patternNo;
		this.docId = docId;
		this.createType = createType;
		this.sentNo = sentNo;
		confidence = 1.0;
		this.revision = revision;
	}
	
}
