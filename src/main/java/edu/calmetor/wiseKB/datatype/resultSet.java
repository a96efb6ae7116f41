/*
 * Holds one subject, verb and object match with the words' labels, NE types and post words plus
 * its doc, sentence and seed ids, and counts how often a verb appears in its verb list.
 */
package edu.calmetor.wiseKB.datatype;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class resultSet implements GetResultInterface {
    public String subjectWord;
    public String postSubjectWord;
    public String subjectWordLabel;

    public String objectWord;
    public String postObjectWord;
    public String objectWordLabel;

    public String verbWord;
    public int verbWordCnt;
    /**
     * Package-private list that the constructor seeds with its verb word; verbWordCnt stays 0
     * until insertVerbWordCnt runs.
     */
    List<String> resultTempVerbWord = new LinkedList<String>();

    public String subjectNeType;
    public String objectNeType;

    public int doc_id;
    public int sent_id;
    public int seedId;

    public resultSet(String subjectWord, String subjectWordLabel, String subjectNeType, String postSubjectWord,
                     String objectWord, String objectWordLabel, String objectNeType, String postObjectWord,
                     String verbWord, int doc_id, int sent_id, int seedId) {
        this.subjectWord = subjectWord;
        this.postSubjectWord=postSubjectWord;
        this.objectWord = objectWord;
        this.postObjectWord=postObjectWord;
        this.verbWord = verbWord;
        this.resultTempVerbWord.add(verbWord);
        this.verbWordCnt = 0;
        this.subjectWordLabel = subjectWordLabel;
        this.objectWordLabel = objectWordLabel;
        this.subjectNeType = subjectNeType;
        this.objectNeType = objectNeType;
        this.doc_id =doc_id;
        this.sent_id = sent_id;
        this.seedId = seedId;
    }
    /**
     * Counts list entries equal to the argument: with the list holding only the constructor's
     * "run", passing "run" sets 1 and passing "go" sets 0.
     */
    @Override
    public void insertVerbWordCnt(String verbWord) {
        this.verbWordCnt = Collections.frequency(resultTempVerbWord, verbWord);
    }
}
