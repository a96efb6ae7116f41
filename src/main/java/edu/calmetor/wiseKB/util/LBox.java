/*
 * Rebuilds annotated Korean Wikipedia text from the kowiki_db tables (kw_doc, kw_sent, kw_word,
 * kw_morph, kw_ner) into Document, Sentence, Word, Morph and Dependency objects. It also finds the
 * doc ids or sentence ids whose text contains given terms, and loads serialized WordNode pattern
 * lists with their seed URIs from the pattern tables named in GlobalParameter. Every query runs on
 * the one pKNU connection in a fixed order: readyPreparedStatement, then the set calls, then
 * executeQuery. The loaders walk word rows sorted by sentence and word number and start a new
 * Sentence whenever the sentence key changes. Most of them finish by calling getMorphAll, which
 * attaches morphemes one sentence at a time. Lookups return id lists or "docId sentNo" strings in
 * the form that getDocSentences and the getSentences variants take as input.
 */
package edu.calmetor.wiseKB.util;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.wiseKB.datatype.Dependency;
import edu.calmetor.wiseKB.datatype.Document;
import edu.calmetor.wiseKB.datatype.Morph;
import edu.calmetor.wiseKB.datatype.SeedDataType;
import edu.calmetor.wiseKB.datatype.Sentence;
import edu.calmetor.wiseKB.datatype.Word;
import edu.calmetor.wiseKB.wiseKBSent.PatternInfo;
import edu.calmetor.wiseKB.wiseKBSent.Tree;
import edu.calmetor.wiseKB.wiseKBSent.WordNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LBox {

    /**
     * Built once per LBox from GlobalParameter.pKNU and used by every method. getDocument and the
     * other loaders finish reading their word rows before getMorphAll prepares its own statements
     * on this same object. getDocAll2, by contrast, calls getDocs while it is still iterating its
     * own doc_id rows.
     */
    DBConnection pKNU = new DBConnection(GlobalParameter.pKNU);

    /**
     * Loads each candidate document in full with getDocument and keeps only the sentences whose
     * text holds both terms, in id-list order and then sentence order. If getDocument returns null
     * for any id, calling size on it throws, and the catch discards every sentence gathered so far
     * and returns null.
     */
    public Document getDocSentences(String term1, String term2, List<Integer> wiki_docs_in_candidates) {
        Document d = new Document();
        try {
            // Each id costs a kw_doc query, a kw_word query and one kw_morph query per sentence
            // inside getMorphAll. A list of 50 ids means 50 full document loads.
            for (int did:wiki_docs_in_candidates) {
                System.out.println("\t\tloaded document id : "+ did);
                Document tmp = getDocument(did);
                for( int i =0 ; i < tmp.size(); i ++ ){
                    String buf = tmp.get(i).getText();
                    // Plain, case-sensitive substring tests with String.contains. The terms may
                    // appear in either order or overlap, and an empty term matches every sentence.
                    if( buf.contains(term1) && buf.contains(term2) ){
                        d.add(tmp.get(i));
                    }
                }
                // Sentence word 등으로 루즈하게 생성되어 있을 것이므로 참조 해제
                WeakReference<Document> temp1 = new WeakReference<Document>(tmp);
                tmp = null;
                System.gc();
            }
            return d;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Builds a Document for one doc_id from kw_word rows sorted by sent_no and word_no, copying
     * both the stored and the visual offsets of each word. It fetches kw_morph rows once per
     * distinct sent_no. Any exception is printed and null is returned.
     */
    public Document getDocsOffset(int doc_id) {
        // Starts at -1 so that the first row's sentence number differs from it and triggers the
        // morpheme query, unless that number is itself -1.
        int sentno = -1;
        int doc_id2 = 0;
        try {
            Document d = new Document();
            pKNU.readyPreparedStatement("SELECT * FROM kowiki_db.kw_word where doc_id=? order by sent_no, word_no");
            pKNU.setInt(1, doc_id);
            ResultSet rs = pKNU.executeQuery();
            // With no rows, first() returns false and isAfterLast() also returns false, so the
            // loop body still runs. The first getInt then throws SQLException because there is no
            // current row, so an unknown doc_id yields null rather than an empty Document.
            rs.first();
            while (!rs.isAfterLast()) {
                doc_id2 = rs.getInt("doc_id");
                Sentence s = new Sentence();
                Word w = new Word();
                w.doc_id = rs.getInt("doc_id");
                w.sent_no = rs.getInt("sent_no");
                w.word_no = rs.getInt("word_no");
                w.offset_start = rs.getInt("offset_start");
                w.offset_end = rs.getInt("offset_end");
                w.visual_offset_start = rs.getInt("visual_offset_start");
                w.visual_offset_end = rs.getInt("visual_offset_end");
                w.text = rs.getString("text");
                w.dp_head = rs.getInt("dp_head");
                w.dp_rel = rs.getString("dp_rel");
                w.dp_mod = rs.getString("dp_mod");

                if (sentno != w.sent_no) {
                    // Runs only when sent_no changes. Because word rows arrive sorted by sent_no,
                    // each sentence number is queried once. It prepares a new statement on pKNU
                    // while rs is still being read.
                    pKNU.readyPreparedStatement("SELECT * FROM kowiki_db.kw_morph where doc_id=? and sent_no=? order by sent_no, word_no, morph_no");
                    pKNU.setInt(1, doc_id);
                    pKNU.setInt(2, w.sent_no);

                    ResultSet rs2 = pKNU.executeQuery();
                    rs2.first();
                    // A do-while reads the first row before any end test. A sentence with no
                    // kw_morph rows therefore makes getInt throw, and the whole call returns null.
                    do {
                        Morph m = new Morph();
                        m.morph_no = rs2.getInt("morph_no");
                        m.morph = rs2.getString("text");
                        m.offset = rs2.getInt("offset_start");
                        m.offset_start = rs2.getInt("offset_start");
                        m.offset_end = rs2.getInt("offset_end");
                        m.type = rs2.getString("pos");
                        m.update();
                        s.addMorph(m);
                        rs2.next();
                    } while (!rs2.isAfterLast());
                }

                s.id = w.sent_no;
                sentno = w.sent_no;
                s.doc_id = doc_id2;
                d.add(s);
                s.addWord(w);
                s.addDependency(new Dependency(w));
                rs.next();
            }

            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Groups one document's kw_word rows into sentences by watching sent_no. Each time it changes,
     * the morphemes of the sentence just ended are fetched and attached before that Sentence is
     * stored. The sentence still open when the rows run out is finished by the block after the
     * loop. Exceptions are printed and give null.
     */
    public Document getDocs(int doc_id) {
        // Holds the number of the sentence being filled, not the current row's number. The
        // boundary test compares it with temp, which is the row's sent_no.
        int sentno = 0;
        int doc_id2 = 0;
        try {
            Document d = new Document();
            pKNU.readyPreparedStatement("SELECT * FROM kowiki_db.kw_word where doc_id=? order by sent_no, word_no");
            pKNU.setInt(1, doc_id);
            ResultSet rs = pKNU.executeQuery();
            rs.first();
            Sentence s = new Sentence();
            while (!rs.isAfterLast()) {
                int temp = rs.getInt("sent_no");
                doc_id2 = rs.getInt("doc_id");

                Word w = new Word();
                w.sent_no = rs.getInt("sent_no");
                w.doc_id = rs.getInt("doc_id");
                w.word_no = rs.getInt("word_no");
                w.id = rs.getInt("word_no");
                w.text = rs.getString("text");

                w.offset_start = rs.getInt("offset_start");
                w.offset_end = rs.getInt("offset_end");

                w.dp_head = rs.getInt("dp_head");
                w.dp_rel = rs.getString("dp_rel");
                w.dp_mod = rs.getString("dp_mod");

                if (sentno != temp) {			// 끊어졌다?

                    pKNU.readyPreparedStatement("SELECT * FROM kowiki_db.kw_morph where doc_id=? and sent_no=? order by sent_no, word_no, morph_no");
                    pKNU.setInt(1, doc_id);
                    // Binds sentno, the number of the sentence being closed, rather than temp.
                    // sentno moves to temp only after the closed Sentence is stored, and the
                    // current word then goes into the fresh one.
                    pKNU.setInt(2, sentno);

                    ResultSet rs2 = pKNU.executeQuery();
                    rs2.first();
                    do {
                        Morph m = new Morph();
                        m.morph_no = rs2.getInt("morph_no");
                        m.morph = rs2.getString("text");
                        m.offset = rs2.getInt("offset_start");
                        m.offset_start = rs2.getInt("offset_start");
                        m.offset_end = rs2.getInt("offset_end");
                        m.type = rs2.getString("pos");
                        m.update();
                        s.addMorph(m);
                        rs2.next();
                    } while (!rs2.isAfterLast());
                    s.id = sentno;
                    s.doc_id = doc_id2;
                    d.add(s);
                    s = new Sentence();
                    sentno=temp;
                }
                s.addWord(w);
                s.addDependency(new Dependency(w));

                rs.next();
            }
            // 문서 끝나고 처리 for the last word
            if (s.sizeWord() > 0) {
                // Same morpheme fetch for the final sentence, run only when sizeWord() of the open
                // Sentence is above 0. By this point sentno already equals the last row's sent_no.
                pKNU.readyPreparedStatement("SELECT * FROM kowiki_db.kw_morph where doc_id=? and sent_no=? order by sent_no, word_no, morph_no");
                pKNU.setInt(1, doc_id);
                pKNU.setInt(2, sentno);

                ResultSet rs2 = pKNU.executeQuery();
                rs2.first();
                do {
                    Morph m = new Morph();
                    m.morph_no = rs2.getInt("morph_no");
                    m.morph = rs2.getString("text");
                    m.offset = rs2.getInt("offset_start");
                    m.offset_start = rs2.getInt("offset_start");
                    m.offset_end = rs2.getInt("offset_end");
                    m.type = rs2.getString("pos");
                    m.update();
                    s.addMorph(m);
                    rs2.next();
                } while (!rs2.isAfterLast());
                s.id = sentno;
                s.doc_id = doc_id2;
                d.add(s);
            }
            System.out.println("lbox: " + d.sents.get(0).doc_title);

            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * kw_doc table의 document 하나를 document class 형태로 읽어오는 함수
     *
     * @param doc_id
     */
    public Document getDocument(int doc_id) {

        // Tracks the previous row's sent_no. The initial Sentence has id 0 and the document title,
        // so a document whose first sent_no is 0 fills that Sentence directly. If the first number
        // is anything else, the boundary below stores the initial Sentence with no words before
        // opening a new one.
        int old_sentno = 0;

        Document d = new Document();
        Word w = null;
        ResultSet rs = null;
        ResultSet rs2 = null;
        ResultSet rs3 = null;

        try {
            // doc_id에 대한 sent_text 정보를 가져옴
            pKNU.readyPreparedStatement("select doc.doc_id, doc.text as sent_text, doc.title from kowiki_db.kw_doc doc where doc.doc_id = ?");
            pKNU.setInt(1, doc_id);

            rs = pKNU.executeQuery();

            // If doc_id has no kw_doc row, first() returns false and an empty Document is returned.
            if (!rs.first()) return d;

            Sentence s = new Sentence();
            s.doc_id = rs.getInt("doc_id");
            s.doc_title = rs.getString("title");
            // Kept in a local so that every Sentence opened at a boundary gets the same title
            // without reading the kw_doc row again.
            String docTitle = s.doc_title;
            s.id = 0;

            // 한문장씩 읽으면서 sent 클래스에 word list 입력
            pKNU.readyPreparedStatement("select doc_id, sent_no, word_no, word.text word, dp_rel, dp_mod, dp_head,"
                    +
                    " offset_start, offset_end," +
                    " (select ne_type " +
                    "\tfrom kowiki_db.kw_ner n " +
                    "\twhere n.doc_id = word.doc_id and word.offset_start >= n.offset_start" +
                    " and word.offset_start < n.offset_end) as ne_type," +
                    " (select score " +
                    "\tfrom kowiki_db.kw_ner n " +
                    "\twhere n.doc_id = word.doc_id and word.offset_start >= n.offset_start" +
                    " and word.offset_start < n.offset_end) as score," +
                    " (select n.offset_start  " +
                    "\tfrom kowiki_db.kw_ner n " +
                    "\twhere n.doc_id = word.doc_id and word.offset_start >= n.offset_start" +
                    " and word.offset_start < n.offset_end) as ner_offset_start," +
                    " (select n.offset_end " +
                    "\tfrom kowiki_db.kw_ner n " +
                    "\twhere n.doc_id = word.doc_id and word.offset_start >= n.offset_start" +
                    " and word.offset_start < n.offset_end) as ner_offset_end" +
                    " from kowiki_db.kw_word word " +
                    "where word.doc_id = ? order by word.doc_id, word.sent_no, word.word_no");

            // doc_id 고정 입력
            pKNU.setInt(1, doc_id);

            rs2 = pKNU.executeQuery();
            rs2.first();

            while (!rs2.isAfterLast()) {
                int sentno = rs2.getInt("sent_no");
                int docid = rs2.getInt("doc_id");

                w = new Word();
                w.word_no = rs2.getInt("word_no");
                w.id = rs2.getInt("word_no");
                w.text = rs2.getString("word");

                w.dp_head = rs2.getInt("dp_head");

                w.dp_rel = rs2.getString("dp_rel");
                w.dp_mod = rs2.getString("dp_mod");
                w.offset_start = rs2.getInt("offset_start");
                w.offset_end = rs2.getInt("offset_end");
                // The four NER columns come from scalar subqueries that pick the kw_ner span of
                // this document whose half-open range [offset_start, offset_end) contains the
                // word's start offset. For example, a word starting at 10 falls in a span 8–15 but
                // not in a span 5–10. With no such span the columns are SQL NULL, which getString
                // reads as null and getInt or getDouble read as 0. If a word lies inside two
                // overlapping spans, the subquery returns more than one row, the database rejects
                // it, and the method returns null.
                w.ne_type = rs2.getString("ne_type");
                w.score = rs2.getDouble("score");
                w.ner_offset_start = rs2.getInt("ner_offset_start");
                w.ner_offset_end = rs2.getInt("ner_offset_end");

                // A boundary stores the sentence built so far, then opens one carrying this row's
                // sent_no, doc_id and the document title. Rows must come sorted by sent_no, as the
                // ORDER BY ensures, or one sentence would be split into several.
                if (sentno != old_sentno) {            // 끊어졌다?
                    d.add(s);
                    s = new Sentence();
                    s.id = sentno;
                    s.doc_id = docid;
                    s.doc_title = docTitle;
                }
                // 끊기지 않는 한 s에 계속 add
                s.addWord(w);
                s.addDependency(new Dependency(w));
                old_sentno = sentno;
                rs2.next();
            }
            // Stores the sentence still open after the last row, which no boundary has closed.
            if (s.id > -1) {
                d.add(s);
            }

            // Runs only after every Sentence has its doc_id and id, because getMorphAll queries
            // kw_morph by exactly those two values. An SQLException from it also lands in the
            // catch below.
            getMorphAll(d);

            return d;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception returns null rather than the partly filled d, so callers can tell a
            // failure from a short document.
            return null;
        }
    }

    // modToArray: dp_mod(String)를 ArrayList<Integer>로
    public static ArrayList<Integer> modToArray(String mod) {
        // Parses a dp_mod value such as "[2,5]" into [2, 5]. Brackets are removed anywhere in the
        // string, the rest is split on commas, and each non-empty piece is parsed. null, "" and
        // "[]" all give an empty list, and "3,,4" gives [3, 4].
        ArrayList<Integer> result = new ArrayList<Integer>();
        String[] s = null;

        if (mod == null || mod.equals("")) { // dp_mod 속성값이 비었을 때
            return result;
        } else {								// dp_mod 속성값이 있을 때
            mod = mod.replace("[", "");
            mod = mod.replace("]", "");
            s = mod.split(",");

            for (int i = 0; i < s.length; i++) {
                if (!s[i].equals("")) {
                    // Integer.parseInt accepts no surrounding spaces. So "[2, 5]" yields the piece
                    // " 5", which throws NumberFormatException, and this method does not catch it.
                    result.add(Integer.parseInt(s[i]));
                }
            }

            return result;
        }
    }

    /**
     * Returns the distinct doc_ids that have at least one kw_sent row whose text contains both
     * terms, in the database's order since there is no ORDER BY. When nothing matches, reading the
     * first row throws SQLException and null is returned instead of an empty list.
     */
    public List<Integer> findDocs(String term1, String term2) {
        pKNU.readyPreparedStatement(
                "select distinct doc_id from kowiki_db.kw_sent where text like ? and text like ?"
        );
        // Each term is wrapped in % so it matches anywhere in the text. A % or _ inside a term
        // acts as a LIKE wildcard, and whether case is ignored depends on the column's collation.
        pKNU.setString(1, "%" + term1 + "%");
        pKNU.setString(2, "%" + term2 + "%");

        ResultSet rs = pKNU.executeQuery();
        ArrayList<Integer> result = new ArrayList<Integer>();
        try {
            rs.first();

            while (!rs.isAfterLast()) {
                result.add(rs.getInt("doc_id"));
                rs.next();
            }
            return result;
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * Lists every distinct doc_id in kw_doc_forquiz in ascending order. An empty table gives null
     * through the same SQLException path as findDocs.
     */
    public List<Integer> findDocsForQuiz() {
        pKNU.readyPreparedStatement(
                "select distinct doc_id from kowiki_db.kw_doc_forquiz order by doc_id"
        );

        ResultSet rs = pKNU.executeQuery();
        ArrayList<Integer> result = new ArrayList<Integer>();
        try {
            rs.first();
            while (!rs.isAfterLast()) {
                result.add(rs.getInt("doc_id"));
                rs.next();
            }
            return result;
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * Same as findDocsForQuiz but over kw_doc, so the list covers every document that has a kw_doc
     * row, in ascending order.
     */
    public List<Integer> findAllDocsListInWiki() {
        pKNU.readyPreparedStatement(
                "select distinct doc_id from kowiki_db.kw_doc order by doc_id"
        );

        ResultSet rs = pKNU.executeQuery();
        ArrayList<Integer> result = new ArrayList<Integer>();
        try {
            rs.first();
            while (!rs.isAfterLast()) {
                result.add(rs.getInt("doc_id"));
                rs.next();
            }
            return result;
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * document 를 읽는데 워드 단위로 읽어가는 모델
     *
     * @return 즉 워드 단위로 읽어서 재조합하고 있음
     */
    public Document getDocAll2() {

        int i = 0;
        Document d = new Document();

        // Loads every document named in kw_doc, one getDocs call per id, and appends all their
        // sentences into one Document in the order the ids come back. A null from getDocs makes
        // buf.sents throw NullPointerException, and the catch turns that into a null result for
        // the whole call.
        pKNU.readyPreparedStatement("SELECT doc_id FROM kowiki_db.kw_doc");
        ResultSet rs = pKNU.executeQuery();
        try {
            rs.first();
            while (!rs.isAfterLast()) {

                // 파라미터로 doc_id 정보를 보내서 doc_id에 대한 Document를 읽어옴
                int docid = rs.getInt("doc_id");
                Document buf = getDocs(docid);

                d.sents.addAll(buf.sents);
                rs.next();
            }
            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Reads every kw_word row of all documents in one query, sorted by doc_id, sent_no and
     * word_no. It splits the rows into sentences on sent_no changes and fetches morphemes for each
     * finished sentence, as getDocs does. Morphemes here set pos instead of type, and set offset
     * but not offset_start or offset_end.
     */
    public Document getAll() {
        int sentno = 0;
        int doc_id = 0;
        try {
            Document d = new Document();
            pKNU.readyPreparedStatement("SELECT * FROM kowiki_db.kw_word order by doc_id, sent_no, word_no");
            ResultSet rs = pKNU.executeQuery();
            rs.first();
            Sentence s = new Sentence();
            while (!rs.isAfterLast()) {
                int temp = rs.getInt("sent_no");
                int docid = rs.getInt("doc_id");

                Word w = new Word();
                w.word_no = rs.getInt("word_no");
                w.text = rs.getString("text");
                w.offset_start = rs.getInt("offset_start");
                w.offset_end = rs.getInt("offset_end");
                w.dp_head = rs.getInt("dp_head");
                w.dp_rel = rs.getString("dp_rel");
                w.dp_mod = rs.getString("dp_mod");

                // Only sent_no is compared, not doc_id. A change of document starts a new sentence
                // only when the sentence number also changes. doc_id still holds the closing
                // sentence's document here.
                if (sentno != temp) {			// 끊어졌다?

                    pKNU.readyPreparedStatement("SELECT * FROM kowiki_db.kw_morph where doc_id=? and sent_no=? order by sent_no, word_no, morph_no");
                    pKNU.setInt(1, doc_id);
                    pKNU.setInt(2, sentno);

                    ResultSet rs2 = pKNU.executeQuery();
                    rs2.first();
                    while (!rs2.isAfterLast()) {
                        Morph m = new Morph();
                        m.morph_no = rs2.getInt("morph_no");
                        m.morph = rs2.getString("text");
                        // JDBC matches column labels without regard to case, so "offset_Start"
                        // reads the same offset_start column as elsewhere.
                        m.offset = rs2.getInt("offset_Start");
                        m.pos = rs2.getString("pos");
                        m.update();
                        s.addMorph(m);
                        rs2.next();
                    }
                    s.id = sentno;
                    d.add(s);
                    s = new Sentence();
                    sentno=temp;
                }
                doc_id = docid;
                s.addWord(w);
                s.addDependency(new Dependency(w));
                rs.next();
            }
            // 문서 끝나고 처리 for the last word
            if (s.sizeWord() > 0) {
                pKNU.readyPreparedStatement("SELECT * FROM kowiki_db.kw_morph where doc_id=? and sent_no=? order by sent_no, word_no, morph_no");
                pKNU.setInt(1, doc_id);
                pKNU.setInt(2, sentno);
                ResultSet rs2 = pKNU.executeQuery();
                rs2.first();
                while (!rs2.isAfterLast()) {
                    Morph m = new Morph();
                    m.morph_no = rs2.getInt("morph_no");
                    m.morph = rs2.getString("text");
                    m.offset = rs2.getInt("offset_start");
                    m.pos = rs2.getString("pos");
                    m.update();
                    s.addMorph(m);
                    rs2.next();
                }
                s.id = sentno;
                d.add(s);
            }
            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Attaches morphemes to each sentence of d in place, with one kw_morph query per sentence
     * keyed by that Sentence's doc_id and id, and returns the same Document. Each Morph also
     * records doc_id, sent_no and word_no, which ties it to a word through word_no. SQLException
     * is not caught here; every loader that calls this does so inside a try that catches it.
     */
    public Document getMorphAll(Document d) throws SQLException {
        for (int i = 0; i < d.size(); i++) {

            // Ordering by word_no and then morph_no keeps each word's morphemes together in their
            // stored order, which is the order addMorph receives them.
            pKNU.readyPreparedStatement("SELECT morph_no,text,pos,offset_start,offset_end, word_no FROM kowiki_db.kw_morph where doc_id=? and sent_no=? order by word_no, morph_no");
            pKNU.setInt(1, d.get(i).doc_id);
            pKNU.setInt(2, d.get(i).id);
            ResultSet rs = pKNU.executeQuery();
            // A sentence with no kw_morph rows still enters the loop, because isAfterLast() is
            // false on an empty result. The first getInt then throws SQLException out of this
            // method, leaving earlier sentences with their morphemes and later ones without.
            rs.first();
            // 한문장씩 읽으면서 morph 정보를 sent 클래스에 최종 입력
            while (!rs.isAfterLast()) {
                Morph m = new Morph();
                m.doc_id = d.get(i).doc_id;
                m.sent_no = d.get(i).id;
                m.morph_no = rs.getInt("morph_no");
                m.morph = rs.getString("text");
                m.type = rs.getString("pos");
                m.offset = rs.getInt("offset_start");
                m.offset_start = rs.getInt("offset_start");
                m.offset_end = rs.getInt("offset_end");
                m.word_no = rs.getInt("word_no");
                m.update();
                d.get(i).addMorph(m);
                rs.next();
            }
        }
        return d;
    }

    /**
     * document 를 읽는데 word 단위로 읽어가는 모델
     *
     * @return 즉 워드 단위로 읽어서 재조합하고 있음
     */
    public Document getDocAll3() {

        // Loads every document at once from the v_kowiki_kw_doc_word view and returns them as one
        // Document, with morphemes added by getMorphAll afterwards. Any exception, including one
        // from an empty view, where the first getInt has no row, is printed and gives null.
        int old_sentno = -1;
        int old_docid = -1;
        int temp_doc = -1;
        int i = 0;

        System.out.println("getDocAll3");
        try {
            Document d = new Document();
            // The boundary test below needs the view's rows grouped by document and sentence and
            // in word order.
            pKNU.readyPreparedStatement("SELECT * from v_kowiki_kw_doc_word");
            ResultSet rs = pKNU.executeQuery();
            System.out.println("getDocAll3-1");
            rs.first();

            // Seeded from the first row, with old_sentno and old_docid set to match, so the first
            // row joins this Sentence instead of triggering a boundary. As a result no empty
            // leading Sentence is stored.
            Sentence s = new Sentence(); // 문장을 만듦
            s.id = rs.getInt("sent_no");
            s.doc_id = rs.getInt("doc_id");
            s.doc_title = rs.getString("title");
            old_sentno = rs.getInt("sent_no");
            old_docid = rs.getInt("doc_id");

            while (!rs.isAfterLast()) {
                int sentno = rs.getInt("sent_no");
                int docid = rs.getInt("doc_id");
                String docTitle = rs.getString("title");

                Word w = new Word();
                w.word_no = rs.getInt("word_no");
                w.text = rs.getString("text");
                w.offset_start = rs.getInt("offset_start");
                w.offset_end = rs.getInt("offset_end");
                w.dp_head = rs.getInt("dp_head");
                w.dp_rel = rs.getString("dp_rel");
                w.dp_mod = rs.getString("dp_mod");

                // Both keys are compared. For example, rows (doc 3, sent 1), (doc 3, sent 2), (doc
                // 4, sent 2) produce three sentences; the third starts because doc_id changed even
                // though sent_no did not.
                if (docid != old_docid || sentno != old_sentno) {			// 다음 문장이 나타났으면
                    d.add(s);
                    s = new Sentence();			// 문장을 다시만듦
                    s.id = sentno;
                    s.doc_id = docid;
                    s.doc_title = docTitle;
                }
                old_docid = docid;
                old_sentno = sentno;
                s.addWord(w);
                s.addDependency(new Dependency(w));
                rs.next();
            }
            System.out.println("end load getDocAll3....");
            // 문서 끝나고 처리
            if (s.id > -1) {
                d.add(s);
            }

            /** 형태소 붙이는 일 */
            getMorphAll(d);

            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * document 를 읽는데
     *
     * @return 즉 워드 단위로 읽어서 재조합하고 있음
     */
    public Document getDoc(int idx) {

        // Loads the single document whose seq_doc_id in v_kowiki_kw_doc equals idx, so idx is that
        // view's sequence number rather than a doc_id. Sentences are built as in getDocAll3 and
        // morphemes are added through getMorphAll. An idx with no match leaves no first row, so
        // null is returned.
        int old_sentno = -1;
        int old_docid = -1;
        int temp_doc = -1;
        int i = 0;

        try {
            Document d = new Document();
            Word w = null;
            // kw_word is not schema-qualified here, so it resolves against the connection's
            // default schema.
            pKNU.readyPreparedStatement("select doc.doc_id, doc.text sent_text, doc.title, seq_doc_id, sent_no, word_no, offset_start, offset_end, word.text word, dp_head, dp_rel, dp_mod from v_kowiki_kw_doc doc, kw_word word where doc.doc_id = word.doc_id and doc.seq_doc_id = ? order by word.doc_id, word.sent_no, word.word_no");

            pKNU.setInt(1,idx);

            ResultSet rs = pKNU.executeQuery();
            rs.first();

            Sentence s = new Sentence(); // 문장을 만듦
            s.id = rs.getInt("sent_no");
            // sent_text is the whole kw_doc text and is stored only on this first Sentence.
            // Sentences opened at later boundaries get id, doc_id and title but no text.
            s.text = rs.getString("sent_text");
            s.doc_id = rs.getInt("doc_id");
            s.doc_title = rs.getString("title");
            old_sentno = rs.getInt("sent_no");
            old_docid = rs.getInt("doc_id");

            while (!rs.isAfterLast()) {

                int sentno = rs.getInt("sent_no");
                int docid = rs.getInt("doc_id");
                String docTitle = rs.getString("title");

                w = new Word();
                w.word_no = rs.getInt("word_no");
                w.id = rs.getInt("word_no");
                w.text = rs.getString("word");
                w.offset_start = rs.getInt("offset_start");
                w.offset_end = rs.getInt("offset_end");
                w.dp_head = rs.getInt("dp_head");
                w.dp_rel = rs.getString("dp_rel");
                w.dp_mod = rs.getString("dp_mod");
                w.offset_start = rs.getInt("offset_start");
                w.offset_end = rs.getInt("offset_end");

                if (docid != old_docid || sentno != old_sentno) {			// 다음 문장이 나타났으면
                    d.add(s);
                    s = new Sentence();			// 문장을 다시만듦
                    s.id = sentno;
                    s.doc_id = docid;
                    s.doc_title = docTitle;
                }
                old_docid = docid;
                old_sentno = sentno;
                s.addWord(w);
                s.addDependency( new Dependency(w) );
                rs.next();
            }
            // 문서 끝나고 처리
            if (s.id > -1) {
                d.add(s);
            }

            /** 형태소 붙이는 일 */
            getMorphAll(d);

            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the number of rows in GlobalParameter.patternTable. A COUNT query yields one row
     * even for an empty table, so an empty table gives 0. Any SQLException is printed and
     * rethrown.
     */
    public int getNextPatternIndex() throws SQLException {
        System.out.println("getting getSeedTotalNum() data...");
        int count = 0;
        try {
            // The table name is concatenated into the SQL rather than bound, because a prepared
            // statement binds values, not identifiers.
            pKNU.readyPreparedStatement("SELECT COALESCE(count('x'),0) cnt FROM "+ GlobalParameter.patternTable);
            ResultSet rs = pKNU.executeQuery();
            // rs.next() only tests whether a row exists; first() then moves back onto that row
            // before it is read.
            if (!rs.next()) {
                return 0;
            } else {
                rs.first();
                count = rs.getInt("cnt");
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        }
        return count;
    }

    /**
     * Counts the distinct doc_ids in kw_word through a GROUP BY subquery, so only documents with
     * at least one word are counted. On SQLException the error is printed and 0 comes back, the
     * same value an empty table would give.
     */
    public int getDocTotalNum() {

        int count = 0;
        try {

            pKNU.readyPreparedStatement("select  count('x') cnt from (SELECT doc_id from kowiki_db.kw_word group by doc_id) grp_kw_word");
            ResultSet rs = pKNU.executeQuery();
            if (!rs.next()) {
                return 0;
            } else {
                rs.first();
                count = rs.getInt("cnt");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Lists the doc_ids that have at least one kw_word row, in whatever order the database
     * returns, since there is no ORDER BY. An empty kw_word gives null through the SQLException on
     * the first read.
     */
    public ArrayList<Integer> getDocLists() {

        ArrayList<Integer> docLists = new ArrayList<Integer>();

        pKNU.readyPreparedStatement("select doc_id from (SELECT doc_id from kowiki_db.kw_word group by doc_id) grp_kw_word");
        ResultSet rs = pKNU.executeQuery();

        try {
            rs.first();

            while (!rs.isAfterLast()) {
                docLists.add(rs.getInt("doc_id"));
                rs.next();
            }

        } catch (SQLException e) {
            return null;
        }

        return docLists;
    }

    /**
     * document 를 읽는데
     *
     * @return 즉 워드 단위로 읽어서 재조합하고 있음
     */
    public Document getSimpleDoc(int idx) {

        // Loads one document by doc_id the way getDocument does, but without the NER columns. A
        // doc_id with no kw_doc row makes rs.getInt throw on the first read, so null comes back.
        // Morphemes are added by getMorphAll.
        int old_sentno = 0;
        int i = 0;

        Document d = new Document();
        Word w = null;
        ResultSet rs = null;
        ResultSet rs2 = null;

        try {
            // doc_id에 대한 sent_text 정보를 가져옴
            pKNU.readyPreparedStatement("select doc.doc_id, doc.text as sent_text, doc.title from kowiki_db.kw_doc doc where doc.doc_id = ? order by doc_id");
            pKNU.setInt(1, idx);

            rs = pKNU.executeQuery();

            rs.first();

            Sentence s = new Sentence();
            s.doc_id = rs.getInt("doc_id");
            s.doc_title = rs.getString("title");
            String docTitle = s.doc_title;
            s.id = 0;

            // 한문장씩 읽으면서 sent 클래스에 word list 입력
            pKNU.readyPreparedStatement("select doc_id, sent_no, word_no, offset_start, offset_end," +
                    " word.text word, dp_head, dp_rel, dp_mod" +
                    " from kowiki_db.kw_word word " +
                    "where word.doc_id = ? order by word.doc_id, word.sent_no, word.word_no");

            // doc_id 고정 입력
            pKNU.setInt(1, idx);

            rs2 = pKNU.executeQuery();
            rs2.first();

            while (!rs2.isAfterLast()) {
                int sentno = rs2.getInt("sent_no");
                int docid = rs2.getInt("doc_id");

                w = new Word();
                w.word_no = rs2.getInt("word_no");
                w.id = rs2.getInt("word_no");
                w.text = rs2.getString("word");

                w.dp_head = rs2.getInt("dp_head");

                w.dp_rel = rs2.getString("dp_rel");
                w.dp_mod = rs2.getString("dp_mod");
                w.offset_start = rs2.getInt("offset_start");
                w.offset_end = rs2.getInt("offset_end");

                // Same boundary rule as getDocument. old_sentno starts at 0, so the initial
                // Sentence with id 0 receives the words of sentence 0 if the document starts
                // there.
                if( sentno != old_sentno ){		// 다음 문장이 나타났으면
                    // 현재의 문장 저장 및 초기화
                    d.add(s);
                    s = new Sentence();
                    s.id = sentno;
                    s.doc_id = docid;
                    s.doc_title = docTitle;
                }

                s.addWord(w);
                s.addDependency(new Dependency(w));

                old_sentno = sentno;

                rs2.next();
            }
            if(s.id > -1){
                d.add(s);
            }

            getMorphAll(d);

            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * document 를 읽는데
     *
     * @return 즉 워드 단위로 읽어서 재조합하고 있음
     */
    public Document getSplitDocs(List<Integer> splitDocLists) {

        // Merges several documents into one Document in list order, loading each one's title and
        // words as getSimpleDoc does. getMorphAll then runs once over all the sentences. Any
        // exception, including one caused by an id with no kw_doc row, drops everything and
        // returns null.
        int old_sentno = 0;

        Document d = new Document();
        Word w = null;
        ResultSet rs = null;
        ResultSet rs2 = null;

        /**
         * 다중 문서를 한개의 문서 파스트리로
         */
        try {
            // old_sentno is declared outside this loop and is never reset. The first word row of
            // each document is therefore compared with the last sent_no of the document before it.
            for(int z=0; z<splitDocLists.size(); z++) {
                System.out.println("getSplitDocs : " + splitDocLists.get(z));
                // doc_id에 대한 sent_text 정보를 가져옴
                pKNU.readyPreparedStatement("select doc.doc_id, doc.text as sent_text, doc.title from kowiki_db.kw_doc doc where doc.doc_id = ? order by doc_id");
                pKNU.setInt(1, splitDocLists.get(z));

                rs = pKNU.executeQuery();

                // With no kw_doc row for this id, first() returns false and the getInt below
                // throws, which ends the whole merge.
                rs.first();

                Sentence s = new Sentence();
                s.doc_id = rs.getInt("doc_id");
                s.doc_title = rs.getString("title");
                String docTitle = s.doc_title;
                s.id = 0;

                // 한문장씩 읽으면서 sent 클래스에 word list 입력
                pKNU.readyPreparedStatement("select doc_id, sent_no, word_no, offset_start, offset_end," +
                        " word.text word, dp_head, dp_rel, dp_mod" +
                        " from kowiki_db.kw_word word " +
                        "where word.doc_id = ? order by word.doc_id, word.sent_no, word.word_no");

                // doc_id 고정 입력
                pKNU.setInt(1, splitDocLists.get(z));

                rs2 = pKNU.executeQuery();
                rs2.first();

                while (!rs2.isAfterLast()) {

                    int sentno = rs2.getInt("sent_no");
                    int docid = rs2.getInt("doc_id");

                    w = new Word();
                    w.word_no = rs2.getInt("word_no");
                    w.id = rs2.getInt("word_no");
                    w.text = rs2.getString("word");

                    w.dp_head = rs2.getInt("dp_head");

                    w.dp_rel = rs2.getString("dp_rel");
                    w.dp_mod = rs2.getString("dp_mod");

                    w.offset_start = rs2.getInt("offset_start");
                    w.offset_end = rs2.getInt("offset_end");

                    if( sentno != old_sentno ){		// 다음 문장이 나타났으면
                        // 현재의 문장 저장 및 초기화
                        d.add(s);
                        s = new Sentence();
                        s.id = sentno;
                        s.doc_id = docid;
                        s.doc_title = docTitle;
                    }

                    s.addWord(w);
                    s.addDependency(new Dependency(w));

                    old_sentno = sentno;

                    rs2.next();
                }

                // Closes the last sentence of this document before moving to the next id, so words
                // from different documents are never placed in the same Sentence object.
                if(s.id > -1){
                    d.add(s);
                }
            }

            // word 에 대한 morph 딸림 정보
            getMorphAll(d);

            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns one line per word, with fields separated by three tabs, for doc ids in the inclusive
     * BETWEEN range. Any exception reaches the caller as a RuntimeException.
     */
    public ArrayList<String> getNodeInfo(int doc_id_start, int doc_id_end){
        // Collects one string per word, in document, sentence and word order. For example, a row
        // with doc_id 7, sent_no 2, word_no 0 and offsets 15 and 18 gives "7", "2", "0", "15",
        // "18", then the text, rel and mod, each separated by three tabs.
        ArrayList<String> word_info = new ArrayList<String>();
        String text = null;
        ResultSet rs = null;

        try {
            pKNU.readyPreparedStatement("select doc_id, sent_no, word_no, offset_start, offset_end, word.text word, dp_rel, dp_mod" +
                    " from kowiki_db.kw_word word " +
                    "where word.doc_id between ? and ? order by word.doc_id, word.sent_no, word.word_no");
            pKNU.setInt(1,doc_id_start);
            pKNU.setInt(2,doc_id_end);

            rs = pKNU.executeQuery();

            // Unlike the first()/isAfterLast() loops elsewhere, next() returns false at once on an
            // empty result, so a range with no words gives an empty list.
            while(rs.next()){
                // A NULL dp_rel or dp_mod is read as null and appears in the line as the text
                // "null" through string concatenation.
                text = rs.getInt("doc_id") + "\t\t\t" + rs.getInt("sent_no") + "\t\t\t" + rs.getInt("word_no") + "\t\t\t" + rs.getInt("offset_start") + "\t\t\t" + rs.getInt("offset_end") + "\t\t\t" + rs.getString("word") + "\t\t\t" + rs.getString("dp_rel") + "\t\t\t" + rs.getString("dp_mod");
                word_info.add(text);
            }
        }
        catch (Exception e){
            throw new RuntimeException(e);
        }

        return word_info;
    }

    /**
     * Reads the rows of GlobalParameter.patternTable with the given pattern_no and deserializes
     * each non-null pattern_components blob with Java serialization into a WordNode list. Each row
     * overwrites wNodes, so the result holds a single entry: the list from the last row whose blob
     * was non-null, or null if none was. IOException and ClassNotFoundException from
     * deserialization reach the caller.
     */
    public ArrayList<ArrayList<WordNode>> getPList(int patternNo) throws IOException, ClassNotFoundException {

        // 1. Pattern List
        ArrayList<ArrayList<WordNode>> sList = new ArrayList<ArrayList<WordNode>>();
        ArrayList<WordNode> wNodes = new ArrayList<WordNode>();
        Object wnList = null;

        pKNU.readyPreparedStatement("select doc_id, sent_no, seed_id, pattern_no, pattern_components from "+GlobalParameter.patternTable+" where pattern_no = ?");
        pKNU.setInt(1, patternNo);
        ResultSet rs = pKNU.executeQuery();

        try {
            // With no matching rows, getBytes throws SQLException before sList.add is reached. The
            // catch prints it and an empty list is returned.
            rs.first();
            // pList 만들기
            while (!rs.isAfterLast()) {

                byte[] buf = rs.getBytes("pattern_components");
                if (buf != null) {
                    ObjectInputStream objectIn;
                    objectIn = new ObjectInputStream(new ByteArrayInputStream(buf));
                    wnList = objectIn.readObject();
                }

                // Only the ArrayList type is checked by this cast. A list holding other element
                // types fails later, at the point where an element is used as a WordNode.
                wNodes = (ArrayList<WordNode>) wnList;
                rs.next();
            }

            sList.add(wNodes);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return sList;
    }

    /**
     * Deserializes pattern_components for every row of GlobalParameter.patternTable and returns
     * one list per row, in the order the database returns them. An empty table ends in the
     * SQLException catch and gives an empty list.
     */
    public ArrayList<ArrayList<WordNode>> getAllPList() throws IOException, ClassNotFoundException {
        int chkMatching = 0;
        ArrayList<String> pTextList = new ArrayList<String>();
        ArrayList<String> tmpArray = new ArrayList<String>();
        ArrayList<ArrayList<WordNode>> sList = new ArrayList<ArrayList<WordNode>>();
        ArrayList<WordNode> wNodes = new ArrayList<WordNode>();
        Object wnList = null;
        String tmpContent = null;

        int prevPatternNo = 1;
        int[] result = {0, 0};

        try {
            pKNU.readyPreparedStatement("select pattern_components, pattern_no from "+GlobalParameter.patternTable+";");
            ResultSet rs = pKNU.executeQuery();
            rs.first();
            // pList 만들기
            while (!rs.isAfterLast()) {
                byte[] buf = rs.getBytes("pattern_components");
                if (buf != null) {
                    ObjectInputStream objectIn;
                    objectIn = new ObjectInputStream(new ByteArrayInputStream(buf));
                    wnList = objectIn.readObject();
                    buf = null;
                    objectIn.close();
                }

                // wnList keeps its value across rows. A row with a null blob therefore adds the
                // same list object as the row before it, or null if it is the first row.
                wNodes = (ArrayList<WordNode>) wnList;
                sList.add( wNodes );
                rs.next();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sList;
    }

    /**
     * get All PatternInfo to Eval..
     */
    public PatternInfo getAllPInfo() {

        // 1. Pattern List
        ArrayList<ArrayList<WordNode>> pList = new ArrayList<ArrayList<WordNode>>();
        // Builds a PatternInfo from GlobalParameter.patternMiddleTable. For each row it collects
        // the deserialized node list, the pattern number, the pattern text, and the subject,
        // predicate and object URIs of the knu_db.dbpedia_ko row whose id equals seed_id. The six
        // lists are filled together, so index i of each describes the same pattern.
        ArrayList<String> patternTextList = new ArrayList<String>();
        ArrayList<String> patternPredicateURIList = new ArrayList<String>();
        ArrayList<String> patternSubjectURIList = new ArrayList<String>();
        ArrayList<String> patternObjectURIList = new ArrayList<String>();
        ArrayList<String> uriList = new ArrayList<String>();
        ArrayList<String> tmpArray = new ArrayList<String>();
        ArrayList<Integer> patternNoList = new ArrayList<Integer>();
        HashSet<String> uriSet = new HashSet<String>();
        PatternInfo pi = null;

        ArrayList<WordNode> wNodes = new ArrayList<WordNode>();
        Object wnList = null;
        String tmpContent = "";
        String duplicateElemContent = "";

        int prevPatternNo = 1;

        HashSet<String> mSet = new HashSet<String>();

        try {
            // Each URI comes from its own scalar subquery on dbpedia_ko.id. A seed_id with no
            // matching row gives null URIs rather than dropping the pattern. Sorting on
            // predicateURI puts patterns with the same predicate next to each other.
            pKNU.readyPreparedStatement("select (select SubjectURI from knu_db.dbpedia_ko where id = seed_id) as subjectURI," +
                    " (select predicateURI from knu_db.dbpedia_ko where id = seed_id) as predicateURI," +
                    " (select ObjectURI from knu_db.dbpedia_ko where id = seed_id) as objectURI," +
                    " pattern_components, pattern_text, pattern_no from "+GlobalParameter.patternMiddleTable+" order by predicateURI;");
            ResultSet rs = pKNU.executeQuery();
            // An empty table skips the loop and still yields a PatternInfo with six empty lists.
            // Null comes back only when an exception reaches the catch, which prints the stack
            // trace and "There is no pattern".
            if( rs.first() ) {
                // pList 만들기
                while (!rs.isAfterLast()) {
                    byte[] buf = rs.getBytes("pattern_components");
                    if (buf != null) {
                        ObjectInputStream objectIn;
                        objectIn = new ObjectInputStream(new ByteArrayInputStream(buf));
                        wnList = objectIn.readObject();
                        buf = null;
                        objectIn.close();
                    }

                    // As in getAllPList, wnList is not cleared per row. A null blob therefore
                    // repeats the previous row's node list, while the other five lists get this
                    // row's values.
                    wNodes = (ArrayList<WordNode>) wnList;
                    pList.add(wNodes);
                    patternNoList.add(rs.getInt("pattern_no"));
                    patternTextList.add(rs.getString("pattern_text"));
                    patternPredicateURIList.add(rs.getString("predicateURI"));
                    patternSubjectURIList.add(rs.getString("subjectURI"));
                    // Reads the objectURI alias; JDBC matches column labels without regard to
                    // case.
                    patternObjectURIList.add(rs.getString("ObjectURI"));
                    rs.next();
                }
            }

            pi = new PatternInfo(pList, patternNoList, patternTextList, patternPredicateURIList, patternSubjectURIList, patternObjectURIList);

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("There is no pattern");
        }

        return pi;
    }


    /**
     * get All PatternInfo to Eval..
     */
    public PatternInfo getAllPInfoForKnowledge() {

        // 1. Pattern List
        ArrayList<ArrayList<WordNode>> pList = new ArrayList<ArrayList<WordNode>>();
        // Same as getAllPInfo, except that it reads GlobalParameter.patternTable instead of
        // patternMiddleTable.
        ArrayList<String> patternTextList = new ArrayList<String>();
        ArrayList<String> patternPredicateURIList = new ArrayList<String>();
        ArrayList<String> patternSubjectURIList = new ArrayList<String>();
        ArrayList<String> patternObjectURIList = new ArrayList<String>();
        ArrayList<String> uriList = new ArrayList<String>();
        ArrayList<String> tmpArray = new ArrayList<String>();
        ArrayList<Integer> patternNoList = new ArrayList<Integer>();
        HashSet<String> uriSet = new HashSet<String>();
        PatternInfo pi = null;

        ArrayList<WordNode> wNodes = new ArrayList<WordNode>();
        Object wnList = null;
        String tmpContent = "";
        String duplicateElemContent = "";

        int prevPatternNo = 1;

        HashSet<String> mSet = new HashSet<String>();

        try {
            pKNU.readyPreparedStatement("select (select SubjectURI from knu_db.dbpedia_ko where id = seed_id) as subjectURI," +
                    " (select predicateURI from knu_db.dbpedia_ko where id = seed_id) as predicateURI," +
                    " (select ObjectURI from knu_db.dbpedia_ko where id = seed_id) as objectURI," +
                    " pattern_components, pattern_text, pattern_no from "+GlobalParameter.patternTable+" order by predicateURI;");
            ResultSet rs = pKNU.executeQuery();
            if( rs.first() ) {
                // pList 만들기
                while (!rs.isAfterLast()) {
                    byte[] buf = rs.getBytes("pattern_components");
                    if (buf != null) {
                        ObjectInputStream objectIn;
                        objectIn = new ObjectInputStream(new ByteArrayInputStream(buf));
                        wnList = objectIn.readObject();
                        buf = null;
                        objectIn.close();
                    }

                    wNodes = (ArrayList<WordNode>) wnList;
                    pList.add(wNodes);
                    patternNoList.add(rs.getInt("pattern_no"));
                    patternTextList.add(rs.getString("pattern_text"));
                    patternPredicateURIList.add(rs.getString("predicateURI"));
                    patternSubjectURIList.add(rs.getString("subjectURI"));
                    patternObjectURIList.add(rs.getString("ObjectURI"));
                    rs.next();
                }
            }

            pi = new PatternInfo(pList, patternNoList, patternTextList, patternPredicateURIList, patternSubjectURIList, patternObjectURIList);

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("There is no pattern");
        }

        return pi;
    }

    /**
     * Returns the Document for one sentence from getDocumentSents. If that call throws, the
     * exception is printed and d stays null.
     */
    public Document getSentences(Integer docId, Integer sentNo) {
        Document d = null;
        try {

            try {
                d = this.getDocumentSents(docId, sentNo);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {

            return null;
        }

        return d;
    }

    /**
     * Takes "docId sentNo" separated by one space, the form getDocSentList produces; "120 7" loads
     * sentence 7 of document 120. "120" alone throws ArrayIndexOutOfBoundsException. "120  7" with
     * two spaces splits into "120", "" and "7", so parseInt("") throws. Both errors are printed
     * and null is returned.
     */
    public Document getSentencesForKnowledge(String docSent) {
        Document d = null;
        try {
            String[] ids = docSent.split(" ");
            d = this.getDocumentSents(Integer.parseInt(ids[0]), Integer.parseInt(ids[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * Parses its argument and returns results exactly as getSentencesForKnowledge does.
     */
    public Document getSentences(String docIdSentNo) {
        Document d = null;
        try {

            try {
                String[] ids = docIdSentNo.split(" ");
                d = this.getDocumentSents(Integer.parseInt(ids[0]), Integer.parseInt(ids[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return d;
    }


    /**
     * kw_doc table의 document 중 한 문장을 document class 형태로 읽어오는 함수
     *
     * @param doc_id
     * @param sent_no
     */
    private Document getDocumentSents(int doc_id, int sent_no) {


        // Loads one sentence with its NER columns, the document title and the document's revision.
        // It uses the same word query as getDocument, with an added sent_no filter. Unlike
        // getDocument, exceptions are printed and the Document built so far is returned instead of
        // null.
        int old_sentno = 0;


        Document d = new Document();
        Word w = null;
        ResultSet rs = null;
        ResultSet rs2 = null;
        ResultSet rs3 = null;

        try {
            // doc_id에 대한 sent_text 정보를 가져옴
            pKNU.readyPreparedStatement("select doc.revision, doc.doc_id, doc.text as sent_text, doc.title from kowiki_db.kw_doc doc where doc.doc_id = ?");
            pKNU.setInt(1, doc_id);

            rs = pKNU.executeQuery();

            rs.first();

            // revision is read from the kw_doc row. If doc_id has no row, this getInt throws and
            // the catch returns the empty Document.
            d.revision = rs.getInt("revision");

            Sentence s = new Sentence();
            s.doc_id = rs.getInt("doc_id");
            s.doc_title = rs.getString("title");
            String docTitle = s.doc_title;
            s.id = 0;

            // 한문장씩 읽으면서 sent 클래스에 word list 입력
            pKNU.readyPreparedStatement("select doc_id, sent_no, word_no, word.text word, dp_rel, dp_mod, dp_head," +
                    " offset_start, offset_end," +
                    " (select ne_type " +
                    "\tfrom kowiki_db.kw_ner n " +
                    "\twhere n.doc_id = word.doc_id and word.offset_start >= n.offset_start" +
                    " and word.offset_start < n.offset_end) as ne_type," +
                    " (select score " +
                    "\tfrom kowiki_db.kw_ner n " +
                    "\twhere n.doc_id = word.doc_id and word.offset_start >= n.offset_start" +
                    " and word.offset_start < n.offset_end) as score," +
                    " (select n.offset_start  " +
                    "\tfrom kowiki_db.kw_ner n " +
                    "\twhere n.doc_id = word.doc_id and word.offset_start >= n.offset_start" +
                    " and word.offset_start < n.offset_end) as ner_offset_start," +
                    " (select n.offset_end " +
                    "\tfrom kowiki_db.kw_ner n " +
                    "\twhere n.doc_id = word.doc_id and word.offset_start >= n.offset_start" +
                    " and word.offset_start < n.offset_end) as ner_offset_end" +
                    " from kowiki_db.kw_word word" +
                    " where word.doc_id = ? " +
                    " and  word.sent_no = ? order by word.doc_id, word.sent_no, word.word_no");

            // doc_id 고정 입력
            pKNU.setInt(1, doc_id);
            pKNU.setInt(2, sent_no);

            rs2 = pKNU.executeQuery();
            rs2.first();

            while (!rs2.isAfterLast()) {

                int sentno = rs2.getInt("sent_no");
                int docid = rs2.getInt("doc_id");

                w = new Word();
                w.word_no = rs2.getInt("word_no");
                w.id = rs2.getInt("word_no");
                w.doc_id = rs2.getInt("doc_id");
                w.sent_no = rs2.getInt("sent_no");
                w.text = rs2.getString("word");

                w.dp_head = rs2.getInt("dp_head");

                w.dp_rel = rs2.getString("dp_rel");
                w.dp_mod = rs2.getString("dp_mod");
                w.offset_start = rs2.getInt("offset_start");
                w.offset_end = rs2.getInt("offset_end");
                w.ne_type = rs2.getString("ne_type");
                w.score = rs2.getDouble("score");
                w.ner_offset_start = rs2.getInt("ner_offset_start");
                w.ner_offset_end = rs2.getInt("ner_offset_end");

                // All rows share the requested sent_no, so this fires at most on the first row.
                // For sent_no 7, it fires against old_sentno 0; the placeholder Sentence has had
                // no words or dependencies added, so the deps check skips it, and the result holds
                // only Sentence 7. For sent_no 0 no boundary occurs, and the placeholder, already
                // titled, receives the words.
                if (sentno != old_sentno) {        // 끊어졌다?
                    if(s.deps.size() > 0){
                        d.add(s);
                    }
                    s = new Sentence();
                    s.id = sentno;
                    s.doc_id = docid;
                    s.doc_title = docTitle;
                }
                // 끊기지 않는 한 s에 계속 add
                s.addWord(w);
                s.addDependency(new Dependency(w));
                old_sentno = sentno;
                rs2.next();
            }

            if (s.id > -1) {
                d.add(s);
            }

            getMorphAll(d);

            return d;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns d rather than null. A sentence with no kw_word rows therefore reaches the
            // caller as a Document with no sentences. Morphemes may be missing if getMorphAll was
            // the step that failed.
            return d;

        }

    }


    /**
     * subject와 object를 모두 포함하는 문장의 doc_id, sent_no 목록
     *
     * @param sd
     * @return result
     */
    public ArrayList<ArrayList<Integer>> findContainDocsListInWiki(SeedDataType sd) {
        // Returns two parallel lists: result.get(0) holds doc_ids and result.get(1) the matching
        // sent_nos, so index i names one kw_sent row whose text contains both the seed's subject
        // and its object. No match gives two empty lists, because rs.next() is checked first. An
        // SQLException gives null.
        ArrayList<ArrayList<Integer>> result = new ArrayList<ArrayList<Integer>>();
        ArrayList<Integer> docList = new ArrayList<Integer>();
        ArrayList<Integer> sentList = new ArrayList<Integer>();

        try {
            pKNU.readyPreparedStatement(
                    "select doc_id, sent_no from kowiki_db.kw_sent where text like ? and text like ? order by doc_id"
            );
            // Same LIKE wrapping as findDocs, so % and _ inside the subject or object act as
            // wildcards. Rows are ordered by doc_id only, so sentences within one document come in
            // the database's order.
            pKNU.setString(1, "%" + sd.subject + "%");
            pKNU.setString(2, "%" + sd.object + "%");

            ResultSet rs = pKNU.executeQuery();

            if (rs.next() ) {
                rs.first();
                while (!rs.isAfterLast()) {
                    docList.add(rs.getInt("doc_id"));
                    sentList.add(rs.getInt("sent_no"));
                    rs.next();
                }
            }

            result.add(docList);
            result.add(sentList);
            return result;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns {1, pattern_no} when a row of GlobalParameter.patternTable has the same pattern text
     * as the given node list, and {0, -1} otherwise or on SQLException. The list is rendered by
     * Tree.printNodeList with 0, and both sides drop every CR, LF and space before comparing. So
     * "A B\nC" matches "AB C", because each becomes "ABC".
     */
    public int[] matchingWithPattern(ArrayList<WordNode> tmpWNodeList) {
        int chkMatching = 0;
        int patternNo = -1;

        int[] result = {0, -1};
        String patternText = Tree.printNodeList(tmpWNodeList, 0);

        pKNU.readyPreparedStatement("select pattern_no from "+GlobalParameter.patternTable+" where replace(replace(replace(pattern_text,'\r',''),'\n',''),' ','') = replace(replace(replace(?,'\r',''),'\n',''),' ','');");
        pKNU.setString(1, patternText);

        ResultSet rs = pKNU.executeQuery();

        try {
            // last() moves to the final row, and getRow() returns 0 when there is none. With
            // several matching rows, the pattern_no of the last one is used; without an ORDER BY,
            // which row comes last is up to the database.
            rs.last();
            if (rs.getRow() > 0) { // 패턴 매칭이 존재함
                chkMatching = 1;
                patternNo = rs.getInt("pattern_no");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        result[0] = chkMatching;
        result[1] = patternNo;

        return result;
    }

    /**
     * Builds a LIKE pattern from the node list and returns up to 30 "docId sentNo" strings for
     * kw_sent rows whose text contains the pieces in that order. A HashSet holds them, so
     * iteration order is not the query's order.
     */
    public HashSet<String> getDocSentList(Integer patternNo, ArrayList<WordNode> wNodes) {

        HashSet<String> docIdsentNoList = new HashSet<String>();
        String tmp = "";

        for(int i = 0; i < wNodes.size() ; i ++ ){
            WordNode wn = wNodes.get(i);
            // Nodes labelled VP_MOD, or whose nodeType is 1 or 2, add nothing to the pattern.
            if( wn.getData().label.equals("VP_MOD") || wn.getData().nodeType == 1 || wn.getData().nodeType == 2 ) continue;
            String tmpText = "";
            // For labels starting with VP and for ROOT, morpheme texts are joined up to, but not
            // including, the first one whose POS tag starts with e, s or j or equals xsv. A node
            // whose first morpheme already meets that test adds just "%". Every other node adds
            // its full text.
            if( wn.getData().label.startsWith("VP") || wn.getData().label.equals("ROOT") ){
                for(int j = 0; j< wn.getData().morph_text.size(); j ++){
                    if(
                            wn.getData().morph_pos.get(j).startsWith("e") ||
                                    wn.getData().morph_pos.get(j).startsWith("s") ||
                                    wn.getData().morph_pos.get(j).startsWith("j") ||
                                    wn.getData().morph_pos.get(j).equals("xsv")
                            ){
                        break;
                    }
                    tmpText += wn.getData().morph_text.get(j);
                }
                // Each piece is prefixed with %, so any text may lie between pieces. Nodes with
                // texts "A" and "BC" give "%A%BC", and the query appends the final % to make
                // "%A%BC%".
                tmp += "%"+tmpText;
            } else tmp += "%"+wn.getData().text;
        }

        System.out.println( Tree.printDemoNodeList(wNodes, 0) );
        try {
            // LIMIT 0,30 skips no rows and returns at most 30.
            pKNU.readyPreparedStatement("select doc_id, sent_no from kowiki_db.kw_sent where text like ? limit 0,30");
            pKNU.setString(1, tmp + '%');
            ResultSet rs2 = pKNU.executeQuery();
            // getRow() is 0 when first() found no row. tmp is measured without the trailing %, so
            // "%A%BC" (length 5) passes. A single node "AB" gives "%AB" (length 3), and then
            // nothing is kept even if rows matched.
            rs2.first();

            // 최소 4글자 이상은 해야 한다.
            if( rs2.getRow() != 0 && tmp.length() > 3){
                while ( !rs2.isAfterLast() ) {
                    // Each entry takes the form "docId sentNo", for example "120 7", which
                    // getSentences(String) splits back into two numbers.
                    docIdsentNoList.add(rs2.getInt("doc_id") +" "+ rs2.getInt("sent_no"));
                    rs2.next();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return docIdsentNoList;
    }
}
