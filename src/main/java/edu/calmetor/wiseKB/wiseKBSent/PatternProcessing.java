/*
 * Turns parsed sentence data into knowledge entries and handles particle forms. The pattern and
 * tree methods each create a new TempGsonParsing per call, so no parser state carries over between
 * calls. generateKnowledge runs KnowledgeGsonParsing twice, first with particle constraints and
 * then without, and merges the four parallel result lists. chgPostWord maps particle variants one
 * way, and restPostWord maps them both ways.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import edu.calmetor.wiseKB.datatype.GsonObject;
import edu.calmetor.wiseKB.datatype.GsonObjectDependency;
import edu.calmetor.wiseKB.datatype.GsonObjectSentence;
import edu.calmetor.wiseKB.datatype.Knowledge;
import edu.calmetor.wiseKB.datatype.PatternResult;
import edu.calmetor.wiseKB.datatype.PosResult;
import edu.calmetor.wiseKB.datatype.ReturnParsingResult;
import edu.calmetor.wiseKB.datatype.resultSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class PatternProcessing {
    public ArrayList<ArrayList<WordNode>> generatePatternMiddleStorage(PosResult posResult, GsonObject someObject) throws IOException {

        TempGsonParsing tempGsonParsing = new TempGsonParsing();
        return tempGsonParsing.tempGsonParsingMiddleStorage(posResult, someObject);
    }
    public boolean generatePatternChk(ArrayList<WordNode> pattern) {
        boolean chkPattern = false;
        // Any exception from the check is printed and swallowed, so false is returned both when
        // the pattern fails the check and when checking throws.
        try{
        TempGsonParsing tempGsonParsing = new TempGsonParsing();
        chkPattern = tempGsonParsing.chkPattern(pattern);
        }catch(Exception e){
            e.printStackTrace();
        }
            return chkPattern;
         }

    public ArrayList<ArrayList<WordNode>> generateBaseTree(GsonObject someObject) throws IOException {
        TempGsonParsing tempGsonParsing = new TempGsonParsing();
        return tempGsonParsing.makeBaseTree(someObject);
    }
    //2차 가공 결과로 만든 knowledge 리스트를 돌려준다
    public ArrayList<Knowledge> generateKnowledge(PosResult posResult, GsonObject gSonObject) throws IOException {
        // These lists are handed to ReturnParsingResult, but secondParsingResult is reassigned at
        // the next parsing call, so the lists are filled only by the addAll calls and the loop
        // below.
        ArrayList<resultSet> secondResultSentence = new ArrayList<resultSet>();
        List<String> resultSecTempVerbWord = new LinkedList<String>();
        List<String> resultTest = new LinkedList<String>();
        List<String> result = new LinkedList<String>();
        PatternResult patternResult = new PatternResult();
        ArrayList<Knowledge> knowledgeList = new ArrayList<Knowledge>();
        ReturnParsingResult secondParsingResult = new ReturnParsingResult(secondResultSentence, resultSecTempVerbWord, resultTest,knowledgeList);

        KnowledgeGsonParsing knowledgeGsonParsing = new KnowledgeGsonParsing();
        secondParsingResult= knowledgeGsonParsing.secondGsonParsing(posResult, gSonObject);
        // 조사 제약이 있는 결과를 먼저 담고, 아래에서 조사 없는 결과를 뒤에 붙인다
        secondResultSentence.addAll(secondParsingResult.resultSentence);
        resultSecTempVerbWord.addAll(secondParsingResult.resultTempVerbWord);
        resultTest.addAll(secondParsingResult.resultTest);
        knowledgeList.addAll(secondParsingResult.knowledgeResultList);
        //조사 없는 케이스
        secondParsingResult= knowledgeGsonParsing.secondGsonParsingNoConstraints(posResult, gSonObject);
        // The loop is bounded by resultSentence size and indexes all four lists with the same j,
        // so the unconstrained result's other three lists must be at least that long, and entries
        // stay aligned position by position.
        for (int j = 0; j < secondParsingResult.resultSentence.size(); j++) {
            secondResultSentence.add(secondParsingResult.resultSentence.get(j));
            resultSecTempVerbWord.add(secondParsingResult.resultTempVerbWord.get(j));
            resultTest.add(secondParsingResult.resultTest.get(j));
            knowledgeList.add(secondParsingResult.knowledgeResultList.get(j));
        }
        // Each triple becomes one tab-joined line, for example subject A, object B and verb C give
        // "A\tB\tC", so whole triples can be compared as strings.
        for (int i = 0; i < secondResultSentence.size(); i++) {
            result.add(secondResultSentence.get(i).subjectWord + "\t" + secondResultSentence.get(i).objectWord + "\t" + secondResultSentence.get(i).verbWord);
        }
        // LinkedHashSet drops repeated triples while keeping first-seen order, and that order is
        // then replaced by the sort below.
        LinkedHashSet<String> setSecond = new LinkedHashSet<String>();
        List<String> sortedResult = new ArrayList<String>();
        for (String s : result) {
            setSecond.add(s); //중복값 제거
        }
        for (String o : setSecond) {
            sortedResult.add(o);
        }
        // Sorting compares whole lines, so triples are ordered by subject first, then object, then
        // verb.
        Collections.sort(sortedResult);
        for (String o : sortedResult) {
            // Splitting on the tab restores the three columns, which fill the three patternResult
            // lists at the same index in sorted order.
            String[] tempS = o.split("\t");
            patternResult.postSubjectWordList.add(tempS[0]);
            patternResult.postObjectWordList.add(tempS[1]);
            patternResult.verbWordList.add(tempS[2]);
        }
        // The returned list keeps constrained entries before unconstrained ones, and duplicates
        // are not removed from it, since deduplication acts only on the string lines.
        return knowledgeList;
    }
    private void findVerbWord(GsonObjectSentence s, List<Integer> listOfFoundWordVerb, int WordId, int headId) {
    }

    private void insertDependencyDepth(int depth, int id, GsonObjectSentence s) {
    }
    //조사를 대응되는 형태로 바꾼다 (없으면 그대로)
    public String chgPostWord(String postWord){
        // The map is rebuilt on every call, and a key with no entry gets null, so any other word
        // comes back unchanged: "가" gives "이" and "이" stays "이". A null argument makes TreeMap.get
        // throw NullPointerException.
        TreeMap<String, String> cmpWord = new TreeMap<String, String>();
        cmpWord.put("가", "이");
        cmpWord.put("는", "은");
        cmpWord.put("를", "을");
        cmpWord.put("과", "와");
        cmpWord.put("에서","에");
        cmpWord.put("으로", "로");
        postWord = cmpWord.get(postWord) == null ?   postWord : cmpWord.get(postWord);
        return postWord;
    }
    //조사의 대응값이 다른 것을 양방향으로 대응해주기 위한 매스드
    public String restPostWord(String postWord){
        // Each pair is entered in both directions, so two calls return the starting word: "가"
        // gives "이", which gives "가" again. Unlike chgPostWord, "에" maps to "에서" here.
        TreeMap<String, String> cmpWord = new TreeMap<String, String>();
        cmpWord.put("가", "이");
        cmpWord.put("는", "은");
        cmpWord.put("를", "을");
        cmpWord.put("과", "와");
        cmpWord.put("에서", "에");
        cmpWord.put("으로", "로");
        cmpWord.put("이", "가");
        cmpWord.put("은", "는");
        cmpWord.put("을", "를");
        cmpWord.put("와", "과");
        cmpWord.put("에", "에서");
        cmpWord.put("로", "으로");
        postWord = cmpWord.get(postWord) == null ?   postWord : cmpWord.get(postWord);
        return postWord;
    }
    public String searchTree(int postWordId, int verbWordId, GsonObjectSentence s) {
       return null;
    }
    private void findWord(GsonObjectDependency[] dependency, List<Integer> listOfFoundSubject, String postWordTemp, String postWord, int leafId, String findCond, String debugSentence, int chkRecDepth) {
        return;
    }
    private List<Integer> findWordNoCon(GsonObjectDependency[] dependency, String postWordTemp, String postWord, int id) {

        List<Integer> listOfFoundWord = new ArrayList<Integer>();
        return listOfFoundWord;
    }
}
