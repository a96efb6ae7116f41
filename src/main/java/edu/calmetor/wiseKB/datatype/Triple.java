/*
 * Carries one subject, predicate and object fact with a URI for each part, plus source ids and
 * counters, as private fields reached only through setter and getter pairs. No constructor is
 * declared, so every int starts at 0 and every String at null until a setter runs, and nothing
 * checks one field against another.
 */
package edu.calmetor.wiseKB.datatype;

public class Triple {
	private int id;
	private String subject;
	private String subjectURI;
	private String object;
	private String objectURI;
	/**
	 * predicate and predicateURI are independent fields; setting one does not derive the other.
	 */
	private String predicate;		//실제 사용되는 predicate값
	private String predicateURI;
	private String docName;
	private String tableIds;			//테이블에 대한 정보
	private String docIds;			//문서에 대한 정보
	/**
	 * Each plural String field sits beside an int field of the same stem (tableIds and tableId,
	 * docIds and docId, seedInstanceIds and seedInstanceId); setting one never updates the other,
	 * so callers keep them consistent themselves.
	 */
	private String seedInstanceIds;
	
	private int patternNo;
	private int tableId;
	private int docId;
	private int seedInstanceId;
	/**
	 * There is no increment method; setFrequency and setRevision overwrite the stored value, so
	 * any counting happens in the caller.
	 */
	private int frequency;
	private int revision;
	private int tableType;
	/**
	 * subIndex and objIndex are plain ints with no range check, and an unset field also reads as
	 * 0.
	 */
	private int subIndex;
	private int objIndex;
	
	public void setId(int id) {
		this.id = id;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSubjectURI(String subjectURI) {
		this.subjectURI = subjectURI;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public void setObjectURI(String objectURI) {
		this.objectURI = objectURI;
	}

	public void setPredicate(String predicate) {
		this.predicate = predicate;
	}

	public void setPredicateURI(String predicateURI) {
		this.predicateURI = predicateURI;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public void setDocId(int docId) {
		this.docId = docId;
	}

	public void setSeedInstanceId(int seedInstanceId) {
		this.seedInstanceId = seedInstanceId;
	}

	public void setSubIndex(int subIndex) {
		this.subIndex = subIndex;
	}

	public void setObjIndex(int objIndex) {
		this.objIndex = objIndex;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setTableType(int tableType) {
		this.tableType = tableType;
	}

	public void setTableIds(String tableIds) {
		this.tableIds = tableIds;
	}

	public void setDocIds(String docIds) {
		this.docIds = docIds;
	}

	public void setSeedInstanceIds(String seedInstanceIds) {
		this.seedInstanceIds = seedInstanceIds;
	}

	public void setPatternNo(int patternNo) {
		this.patternNo = patternNo;
	}
	
	public void setRevision(int revision) {
		this.revision = revision;
	}

	public int getId() {
		return id;
	}

	public String getSubject() {
		return subject;
	}

	public String getSubjectURI() {
		return subjectURI;
	}

	public String getObject() {
		return object;
	}

	public String getObjectURI() {
		return objectURI;
	}

	public String getPredicate() {
		return predicate;
	}

	public String getPredicateURI() {
		return predicateURI;
	}

	public String getDocName() {
		return docName;
	}

	public int getTableId() {
		return tableId;
	}

	public int getDocId() {
		return docId;
	}

	public int getSeedInstanceId() {
		return seedInstanceId;
	}

	public int getSubIndex() {
		return subIndex;
	}

	public int getObjIndex() {
		return objIndex;
	}

	public int getFrequency() {
		return frequency;
	}
	
	public int getTableType() {
		return tableType;
	}

	public String getTableIds() {
		return tableIds;
	}

	public String getDocIds() {
		return docIds;
	}

	public String getSeedInstanceIds() {
		return seedInstanceIds;
	}
	
	public int getPatternNo() {
		return patternNo;
	}
	
	public int getRevision() {
		return revision;
	}
}
