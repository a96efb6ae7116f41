/*
 * Extracts subject–predicate–object knowledge from parsed text by matching each sentence's
 * dependency subtrees against patterns stored in the database, then writes the matches to
 * quintuple tables. init must run first: it opens the shared db connection, loads every pattern
 * into pi through getAllPInfoNEW, and builds the tagset map that convertMorph reads.
 * extractTriple(String) posts text to a parser service, and extractTriple(Integer) reads a stored
 * parser reply. Both turn the JSON into a Document with getDocumentSents, match it in
 * doExtractTriple and store the results with insertToQuinTuples; the text variant also returns
 * them as JSON via triplesToJson. Other methods build documents from stored rows, cut entity paths
 * out of trees and merge noun phrases.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import WelmeTia.ETRIParserClass;
import WelmeTia.sentence;

import com.google.gson.Gson;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.wiseKB.datatype.Dependency;
import edu.calmetor.wiseKB.datatype.Document;
import edu.calmetor.wiseKB.datatype.GsonObject;
import edu.calmetor.wiseKB.datatype.Knowledge;
import edu.calmetor.wiseKB.datatype.Morph;
import edu.calmetor.wiseKB.datatype.SeedDataType;
import edu.calmetor.wiseKB.datatype.Sentence;
import edu.calmetor.wiseKB.datatype.Word;
import edu.calmetor.wiseKB.datatype.quintuples;
import edu.calmetor.wiseKB.datatype.triples;
import edu.calmetor.wiseKB.util.InsertDataToDB;
import edu.calmetor.wiseKB.util.LBox;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.apache.commons.dbcp2.BasicDataSource;
import org.ixvoza.l2k.KBoxDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The fields hold the state the methods share: db and tagset are set by init, and pi holds the
 * loaded patterns. The table-name fields are spliced into SQL text rather than bound as
 * parameters, so changing one changes every query that names it.
 */
public class KnowledgeGenerateForDemo {

	private static Logger logger = LoggerFactory.getLogger(KnowledgeGenerateForDemo.class);

	public ArrayList<Knowledge> knowledgeList;
	LBox l;
	InsertDataToDB iDb;
	PatternInfoDemo pi;
	ArrayList<String[]> PatternPredicateList;
	/**
	 * extractTriple(String) posts raw text to this endpoint. The response body is read as the
	 * parser JSON that getDocumentSents(String) parses.
	 */
	String urlNlpTool = "http://localhost:33321/api/v1.0/etriParser";

	/**
	 * These qualified names are concatenated into the SQL below. tablePattern, tableSeed and
	 * tableDoc feed the pattern query, and tableDoc alone feeds the stored-text reads. tableWord,
	 * tableNer and tableMorph feed the row-based document builder, and the two quintuple tables
	 * receive the inserts in insertToQuinTuples.
	 */
	public String tablePattern = "knu_db.pattern_unstructured";
	public String tableQuinTuples = "pseudo_kbox_db.quintuples";
	public String tableQuinOther = "pseudo_kbox_db.quintuples_others";
	public String tableSeed = "knu_db.dbpedia_ko";
	public String tableDoc = "kowiki_db.kw_doc";
	public String tableMorph = "kowiki_db.kw_morph";
	public String tableWord = "kowiki_db.kw_word";
	public String tableNer = "kowiki_db.kw_ner";

	/**
	 * Maps a parser tag to the internal lowercase tag, so NNG maps to nc. init builds it and
	 * convertMorph reads it, which means it is null before init runs.
	 */
	public HashMap<String, String> tagset;
	/**
	 * init opens this wrapper. The OLD readers, getDocumentSents(int, int), getMorphAll and
	 * insertToQuinTuples all use it, each preparing a statement, binding parameters and then
	 * executing.
	 */
	DBConnection db;

	/**
	 * Turns one parser JSON reply into a Document with doc_id 0 and one Sentence per parser
	 * sentence. The passes must keep their order: words take their byte offsets from morph
	 * indexes, morph word_no needs both lists, named entities need word offsets, and dependencies
	 * pair with words by position.
	 */
	private Document getDocumentSents(String jsonContent) throws Exception {
		logger.debug("getDocumentSents() : {}", jsonContent);
		Gson gson = new Gson();
		ETRIParserClass p = null;

		p = gson.fromJson(jsonContent, ETRIParserClass.class);

		Document d = new Document();

		int doc_id = 0;
		for (int i = 0; i < p.sentence.length; i++) {

			sentence s = p.sentence[i];
			int sent_no = s.id;

			Sentence obj_s = new Sentence();
			obj_s.doc_id = doc_id;
			obj_s.id = sent_no;
			obj_s.text = p.sentence[i].text; // sentence 텍스트 넣기

			ArrayList<Morph> mlist = new ArrayList<Morph>();
			ArrayList<Word> wlist = new ArrayList<Word>();
			ArrayList<Dependency> dplist = new ArrayList<Dependency>();
			// morph 정보 처리
			int prev_offset_end = -1;
			// Offsets are UTF-8 byte positions, inclusive at both ends, so a morph at position 10
			// whose lemma is 3 bytes gets offset_end 12. prev_offset_end is read back from the
			// list, so it already reflects any collapse made to the previous morph.
			for (int mi = 0; mi < s.morp.length; mi++) {
				if (mi > 0)
					prev_offset_end = mlist.get(mi - 1).offset_end;

				Morph m = new Morph();
				m.doc_id = doc_id;
				m.sent_no = sent_no;
				m.morph_no = s.morp[mi].id;
				m.morph = s.morp[mi].lemma;
				m.type = convertMorph(s.morp[mi].type);
				m.pos = m.type;
				m.offset_start = s.morp[mi].position;
				m.offset_end = s.morp[mi].position + s.morp[mi].lemma.getBytes("UTF-8").length - 1;

				// ## check if overlapped
				if (prev_offset_end > m.offset_start) {
					// The previous morph ends past this one's start, as when a lemma is longer
					// than its surface text. Both are pinned to the previous start: with the
					// previous morph at 0..5 and the current one starting at 3, the previous
					// becomes 0..0 and the current runs from 0 to its own end.
					mlist.get(mi - 1).offset_end = mlist.get(mi - 1).offset_start;
					m.offset_start = mlist.get(mi - 1).offset_start;
				}
				m.update();
				mlist.add(m);
			}

			// word 정보 처리
			for (int wi = 0; wi < s.word.length; wi++) {
				// A word spans from the start of morph begin to the end of morph end. begin and
				// end index mlist, so they rely on mlist keeping parser order. The NE fields start
				// empty and are filled by the entity pass below.
				Word w = new Word();
				w.word_no = s.word[wi].id;
				w.id = s.word[wi].id;
				w.doc_id = doc_id;
				w.sent_no = sent_no;
				w.text = s.word[wi].text;
				w.offset_start = mlist.get(s.word[wi].begin).offset_start;
				w.offset_end = mlist.get(s.word[wi].end).offset_end;
				w.ne_type = null;
				w.ner_offset_end = 0;
				w.ner_offset_start = 0;
				w.score = 0.0;
				wlist.add(w);
			}

			// word_no for morph
			int windex = 0;
			// Two-pointer walk: mi advances only when word windex fully contains morph mi;
			// otherwise windex moves on. This needs morphs in order and each one inside some word,
			// because a morph outside every word pushes windex past wlist and get throws
			// IndexOutOfBoundsException. word_no stores the list position windex, not the parser
			// word id.
			for (int mi = 0; mi < mlist.size();) {
				if (wlist.get(windex).offset_start <= mlist.get(mi).offset_start
						&& wlist.get(windex).offset_end >= mlist.get(mi).offset_end) {
					mlist.get(mi).word_no = windex;
					mi++;
				} else
					windex++;
			}

			// NE 처리 (어절을 기준으로 함 with morph)
			if (s.NE != null && s.NE.length > 0) {
				// Each entity covers morphs begin..end. Every word whose start byte lies in that
				// byte range takes the entity's type, span and weight. A word inside two entities
				// keeps the later one, since each assignment overwrites.
				for (int ni = 0; ni < s.NE.length; ni++) {
					int offset_start = mlist.get(s.NE[ni].begin).offset_start;
					int offset_end = mlist.get(s.NE[ni].end).offset_end;
					for (int wi = 0; wi < wlist.size(); wi++) {
						if (offset_start <= wlist.get(wi).offset_start && wlist.get(wi).offset_start <= offset_end) {
							wlist.get(wi).ne_type = s.NE[ni].type;
							wlist.get(wi).ner_offset_start = offset_start;
							wlist.get(wi).ner_offset_end = offset_end;
							wlist.get(wi).score = s.NE[ni].weight;
						}
					}
				}
			}

			// dependency 처리
			for (int di = 0; di < s.dependency.length; di++) {
				// Dependency di is paired with wlist entry di, so the dependency array must line
				// up with the word array; a longer dependency array throws. The head, label and
				// mod ids are also copied onto the Word, with mod stored as the text from
				// modToString.
				Dependency dp = new Dependency(wlist.get(di));
				dp.id = wlist.get(di).id;
				dp.text = wlist.get(di).text;
				dp.head = s.dependency[di].head;
				dp.label = s.dependency[di].label;
				dp.offset_start = wlist.get(di).offset_start;
				dp.offset_end = wlist.get(di).offset_end;
				dp.mod = new ArrayList<Integer>();
				for (int t = 0; t < s.dependency[di].mod.length; t++)
					dp.mod.add(s.dependency[di].mod[t]);

				wlist.get(di).dp_head = s.dependency[di].head;
				wlist.get(di).dp_rel = s.dependency[di].label;
				wlist.get(di).dp_mod = modToString(s.dependency[di].mod);

				dplist.add(dp);
			}

			obj_s.words.addAll(wlist);
			obj_s.morphs.addAll(mlist);
			obj_s.deps.addAll(dplist);
			d.sents.add(obj_s);

		}

		return d;
	}

	/**
	 * Renders the ids as a bracketed comma list with no spaces: {3, 5} gives [3,5], {7} gives [7],
	 * and null or empty gives [].
	 */
	public String modToString(int[] mod) {
		if (mod == null)
			return "[]";
		if (mod.length == 0)
			return "[]";
		String result = "[" + mod[0];
		for (int i = 1; i < mod.length; i++)
			result = result + "," + mod[i];
		return result + "]";
	}

	/**
	 * Returns the document name, subject URI, object URI and predicate URI, in that order, for the
	 * pattern at list position piLoop of pi. This position differs from pattern_no whenever rows
	 * were skipped during loading. doExtractTriple passes these four values into each Knowledge it
	 * builds.
	 */
	public String[] getUri(int piLoop) {
		String[] result = new String[4];
		result[0] = pi.patternDocName.get(piLoop);
		result[1] = pi.patternSubjectURIList.get(piLoop);
		result[2] = pi.patternObjectURIList.get(piLoop);
		result[3] = pi.patternPredicateURIList.get(piLoop);
		return result;
	}

	/**
	 * Loads every pattern through the shared db connection, using the same query and row handling
	 * as getAllPInfoNEW. Any failure is printed and logged and null is returned, so callers must
	 * check for null.
	 */
	public PatternInfoDemo getAllPInfoOLD() {

		ArrayList<ArrayList<WordNode>> pList = new ArrayList<>();
		ArrayList<String> patternTextList = new ArrayList<String>();
		ArrayList<String> patternPredicateURIList = new ArrayList<String>();
		ArrayList<String> patternSubjectURIList = new ArrayList<String>();
		ArrayList<String> patternObjectURIList = new ArrayList<String>();
		ArrayList<Integer> patternSeedIDList = new ArrayList<Integer>();
		ArrayList<Integer> patternNoList = new ArrayList<Integer>();
		ArrayList<Integer> patternTermIDList = new ArrayList<Integer>();
		ArrayList<String> patternDocName = new ArrayList<String>();
		PatternInfoDemo pi = null;
		ArrayList<WordNode> wNodes = new ArrayList<WordNode>();
		Object wnList = null;
		String tmpContent = "";
		String duplicateElemContent = "";
		int prevPatternNo = 1;
		HashSet<String> duplicateElemChkList = new HashSet<String>();
		try {
			// The left joins keep patterns whose seed or document row is missing; for those, the
			// URI and document name columns come back null. Ordering by pattern_no fixes the list
			// positions that getUri and doExtractTriple use.
			db.readyPreparedStatement(
					"select pt.pattern_no as pattern_no, doc.title as doc_name,  seed.subjectURI as subjectURI, seed.objectURI as objectURI, seed.predicateURI as predicateURI, "
							+ " pt.pattern_components as pattern_components, pt.pattern_text as pattern_text from "
							+ " ( " + tablePattern + "  pt left join  " + tableSeed + " seed on  pt.seed_id=seed.id) "
							+ "left join " + tableDoc + " doc on doc.doc_id=pt.doc_id" + " order by pt.pattern_no;");
			ResultSet rs = db.executeQuery();
			// With no rows, first() leaves no current row and isAfterLast() returns false. The
			// loop therefore runs once, the getter throws, and control lands in the catch.
			rs.first();
			while (!rs.isAfterLast()) {
				// pattern_components holds a Java-serialized list of WordNode. Reading it needs
				// WordNode, and every class it refers to, on the classpath; otherwise readObject
				// throws.
				byte[] buf = rs.getBytes("pattern_components");
				if (buf != null) {
					ObjectInputStream objectIn = new ObjectInputStream(new ByteArrayInputStream(buf));
					wnList = objectIn.readObject();
					buf = null;
					objectIn.close();
				} else {
					// 트리가 없는 패턴은 매칭할 수 없으므로 건너뛴다.
					rs.next();
					continue;
				}

				wNodes = (ArrayList<WordNode>) wnList;
				// All seven lists get one entry per kept row, in the same order, so a single index
				// addresses one pattern across all of them.
				pList.add(wNodes);
				patternNoList.add(rs.getInt("pattern_no"));
				patternTextList.add(rs.getString("pattern_text"));

				patternPredicateURIList.add(rs.getString("predicateURI"));
				patternSubjectURIList.add(rs.getString("subjectURI"));
				patternObjectURIList.add(rs.getString("objectURI"));
				patternDocName.add(rs.getString("doc_name"));

				rs.next();

			}
			pi = new PatternInfoDemo(pList, patternNoList, patternTextList, patternPredicateURIList,
					patternSubjectURIList, patternObjectURIList, patternDocName);
		} catch (Exception e) {
			e.printStackTrace();
			logger.debug("There is no pattern");
		}
		return pi;
	}

	/**
	 * Performs the same load as getAllPInfoOLD, but on a connection from the KBoxDataSource pool
	 * that is closed in finally. Errors are rethrown after logging, so init fails instead of
	 * leaving pi null.
	 */
	public PatternInfoDemo getAllPInfoNEW() throws Exception {
		ArrayList<ArrayList<WordNode>> pList = new ArrayList<>();
		ArrayList<String> patternTextList = new ArrayList<String>();
		ArrayList<String> patternPredicateURIList = new ArrayList<String>();
		ArrayList<String> patternSubjectURIList = new ArrayList<String>();
		ArrayList<String> patternObjectURIList = new ArrayList<String>();
		ArrayList<Integer> patternSeedIDList = new ArrayList<Integer>();
		ArrayList<Integer> patternNoList = new ArrayList<Integer>();
		ArrayList<Integer> patternTermIDList = new ArrayList<Integer>();
		ArrayList<String> patternDocName = new ArrayList<String>();
		PatternInfoDemo pi = null;
		ArrayList<WordNode> wNodes = new ArrayList<WordNode>();
		Object wnList = null;
		String tmpContent = "";
		String duplicateElemContent = "";
		int prevPatternNo = 1;
		HashSet<String> duplicateElemChkList = new HashSet<String>();

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			BasicDataSource bds = KBoxDataSource.getInstance().getBasicDataSource();
			connection = bds.getConnection();
			String stmt = "select pt.pattern_no as pattern_no, doc.title as doc_name,  seed.subjectURI as subjectURI, seed.objectURI as objectURI, seed.predicateURI as predicateURI, "
					+ " pt.pattern_components as pattern_components, pt.pattern_text as pattern_text from "
					+ " ( " + tablePattern + "  pt left join  " + tableSeed + " seed on  pt.seed_id=seed.id) "
					+ "left join " + tableDoc + " doc on doc.doc_id=pt.doc_id" + " order by pt.pattern_no;";
			statement = connection.prepareStatement(stmt);
			resultSet = statement.executeQuery();
			// An empty pattern result makes the first getter throw, because there is no current
			// row, and that exception is rethrown.
			resultSet.first();
			while (!resultSet.isAfterLast()) {
				byte[] buf = resultSet.getBytes("pattern_components");
				if (buf != null) {
					ObjectInputStream objectIn = new ObjectInputStream(new ByteArrayInputStream(buf));
					wnList = objectIn.readObject();
					buf = null;
					objectIn.close();
				} else {
					// 트리가 없는 패턴은 매칭할 수 없으므로 건너뛴다.
					resultSet.next();
					continue;
				}

				wNodes = (ArrayList<WordNode>) wnList;
				pList.add(wNodes);
				patternNoList.add(resultSet.getInt("pattern_no"));
				patternTextList.add(resultSet.getString("pattern_text"));

				patternPredicateURIList.add(resultSet.getString("predicateURI"));
				patternSubjectURIList.add(resultSet.getString("subjectURI"));
				patternObjectURIList.add(resultSet.getString("objectURI"));
				patternDocName.add(resultSet.getString("doc_name"));

				resultSet.next();

			}
			pi = new PatternInfoDemo(pList, patternNoList, patternTextList, patternPredicateURIList,
					patternSubjectURIList, patternObjectURIList, patternDocName);
		} catch (Exception e) {
			logger.debug("There is no pattern");
			throw e;
		} finally {
			// Closing runs in reverse order of opening, and it also runs after an exception. A
			// close failure is printed, and the exception already in flight still propagates.
			try {
				if (resultSet != null)
					resultSet.close();
				if (statement != null)
					statement.close();
				if (connection != null)
					connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return pi;
	}

	/**
	 * Must run before any extraction, because it opens db, loads the patterns into pi and fills
	 * tagset. If the pattern load fails, the exception propagates and tagset stays unset.
	 */
	public void init() throws Exception {

		db = new DBConnection(GlobalParameter.getDatabaseHost(), GlobalParameter.DATABASE_USERID,
				GlobalParameter.DATABASE_PASSWORD,  GlobalParameter.KNU_DB);

		// load lexical pattern database
		pi = getAllPInfoNEW();

		logger.debug("Pattern size : " + pi.patternNoList.size());

		// ETRI morph tag to internal morph tag matching table
		String tagsets = "np\tNP nn\tNR nr\tNNP nb\tNNB nc\tNNG pv\tVV pa\tVA mag\tMAG ii\tIC ef\tEF ep\tEP xp\tXPN xsn\tXSN xsv\tXSV xsm\tXSM px\tVX mm\tMM ec\tEX jj\tJC maj\tMAJ jx\tJX etm\tETM etn\tETN uk\tNA nk\tNF pv\tNV";
		// Each space-separated pair is an internal tag, a tab, then a parser tag, and the map is
		// keyed by the parser tag; nc\tNNG stores NNG to nc. VV and NV both map to pv.
		tagset = new HashMap<String, String>();
		String[] buf = tagsets.split(" ");
		for (int i = 0; i < buf.length; i++) {
			String[] buf2 = buf[i].split("\t");
			tagset.put(buf2[1], buf2[0]);
		}
	}

	/**
	 * Does no setup, so init must be called before any other method.
	 */
	public KnowledgeGenerateForDemo() throws IOException {

	}

	/**
	 * Rebuilds a Document from stored rows instead of parser JSON: first the document row, then
	 * every word of the document in sentence and word order, then morphs through getMorphAll.
	 * Returns null when the document row is missing. On any exception it prints the error and
	 * returns whatever was built so far.
	 */
	private Document getDocumentSents(int docId, int sentNo) {
		int old_sentno = 0;
		Document d = new Document();
		Word w = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		ResultSet rs3 = null;
		try {
			db.readyPreparedStatement(
					"select doc.doc_id, doc.text as sent_text, doc.title from " + tableDoc + " doc where doc.doc_id = ?");
			db.setInt(1, docId);
			rs = db.executeQuery();
			if (!rs.isBeforeFirst())
				return null;
			ArrayList<String> docs = new ArrayList<String>();
			rs.first();
			Sentence s = new Sentence();
			s.doc_id = rs.getInt("doc_id");
			s.doc_title = rs.getString("title");

			String docTitle = s.doc_title;
			s.id = 0;

			// Each subselect looks for a named-entity span in the same document that contains the
			// word's start byte, with the span end exclusive. Where no span matches, the columns
			// are null, and getInt and getDouble then return 0.
			db.readyPreparedStatement(
					"select doc_id, sent_no, word_no, word.text word, dp_rel, dp_mod, dp_head, offset_start, offset_end, "
							+ "(select ne_type " + "\tfrom " + tableNer + " n " + "\twhere n.doc_id = word.doc_id "
							+ "and word.offset_start >= n.offset_start "
							+ "and word.offset_start < n.offset_end) as ne_type, " + "(select score "
							+ "\tfrom " + tableNer + " n " + "\twhere n.doc_id = word.doc_id "
							+ "and word.offset_start >= n.offset_start "
							+ "and word.offset_start < n.offset_end) as score, " + "(select n.offset_start "
							+ " \tfrom " + tableNer + " n " + "\twhere n.doc_id = word.doc_id "
							+ "and word.offset_start >= n.offset_start "
							+ "and word.offset_start < n.offset_end) as ner_offset_start, "
							+ "(select n.offset_end " + "\tfrom " + tableNer + " n "
							+ "\twhere n.doc_id = word.doc_id " + "and word.offset_start >= n.offset_start "
							+ "and word.offset_start < n.offset_end) as ner_offset_end " + "from " + tableWord + " word "
							+ "where word.doc_id = ? " + "order by word.doc_id, word.sent_no, word.word_no");
			db.setInt(1, docId);
			rs2 = db.executeQuery();
			rs2.first();
			int dbg = 0;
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

				// Rows are grouped by runs of sent_no. The Sentence built above with id 0 receives
				// the rows of sentence 0, because old_sentno starts at 0. When the number changes,
				// the finished sentence is kept only if it gathered dependencies, and a new one
				// starts. For example, sent_no 0,0,1 yields sentence 0 with two words and sentence
				// 1 with one.
				if (sentno != old_sentno) {
					if (s.deps.size() > 0)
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
				dbg++;
			}
			// The last run is added here because no change of sent_no follows it.
			if (s.id > -1)
				d.add(s);

			d = getMorphAll(d);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return d;
	}

	/**
	 * Prefix rules come first, so every tag starting with S becomes s, with JK becomes jc, and
	 * with VC becomes vc. Other tags go through tagset, and unknown ones pass through unchanged,
	 * so NNG gives nc while XR stays XR. Reading tagset requires init to have run.
	 */
	public String convertMorph(String oldmorph) {
		if (oldmorph.startsWith("S"))
			return "s";
		if (oldmorph.startsWith("JK"))
			return "jc";
		if (oldmorph.startsWith("VC"))
			return "vc";

		if (tagset.containsKey(oldmorph))
			return tagset.get(oldmorph);
		else
			return oldmorph;
	}

	/**
	 * Adds morphs to every sentence of d from stored rows, running one query per sentence keyed by
	 * doc_id and sent_no, in word then morph order. Tags go through convertMorph, and word_no
	 * comes from the row. A sentence with no morph rows makes the first getter throw, since there
	 * is no current row, and that exception ends the whole call.
	 */
	public Document getMorphAll(Document d) throws SQLException {
		Morph m;
		for (int i = 0; i < d.size(); i++) {
			db.readyPreparedStatement("SELECT morph_no,text,pos,offset_start,offset_end, word_no FROM " + tableMorph
					+ " where doc_id=? and sent_no=? order by word_no, morph_no");
			db.setInt(1, d.get(i).doc_id);
			db.setInt(2, d.get(i).id);
			ResultSet rs = db.executeQuery();
			rs.first();
			while (!rs.isAfterLast()) {
				m = new Morph();
				m.doc_id = d.get(i).doc_id;
				m.sent_no = d.get(i).id;
				m.morph_no = rs.getInt("morph_no");
				m.morph = rs.getString("text");
				m.type = convertMorph(rs.getString("pos"));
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
	 * Builds the JSON reply for extractTriple(String) with one quintuples entry per Knowledge.
	 * cand_id is taken from idList at the same index, so idList must be at least as long as klist,
	 * as insertToQuinTuples returns it. Subject, predicate and object are trimmed without a null
	 * check here.
	 */
	public String triplesToJson(ArrayList<Knowledge> klist, ArrayList<Integer> idList) {

		triples typles = new triples();
		ArrayList<quintuples> quintuples = new ArrayList<quintuples>();

		for (int i = 0; i < klist.size(); i++) {
			Knowledge k = klist.get(i);

			// A pattern with no seed row has no URIs and one with no kw_doc row no document name;
			// they become empty, as insertToQuinTuples stores them.
			String subject_lex = k.subject.trim();
			String subject_type = k.subjectURI == null ? "" : k.subjectURI.trim();
			String predicate_lex = k.predicate.trim();
			String predicate_uri = k.predicateURI == null ? "" : k.predicateURI.trim();
			String object_lex = k.object.trim();
			String object_type = k.objectURI == null ? "" : k.objectURI.trim();
			String doc_name = k.docName == null ? "" : k.docName.trim();
			int doc_id = k.docId;
			int sent_no = k.sentNo;
			int pattern_id = k.patternNo;
			int table_id = k.tableId;
			double confidence = k.confidence;
			String spatial_info = k.spatialInfo;
			String temporal_info = k.temporalInfo;

			quintuples q = new quintuples();
			q.s = subject_lex;
			q.p = predicate_uri;
			q.o = object_lex;
			// Uses the same page id formula as the p_id column in insertToQuinTuples. Spaces in
			// the document name become underscores, and the sentence number ends the id, so a
			// document named Seoul Tower with sent_no 3 starts with Seoul_Tower and ends with S3.
			q.p_id = "http://ko.wikipedia.org/wiki/" + doc_name.replace(" ", "_") + "_20140126_S" + sent_no;
			q.doc_name = doc_name;
			q.cand_id = idList.get(i);
			q.create_type = 225;
			q.subject_type = subject_type;
			q.object_type = object_type;
			// The subject and object URIs are the DBpedia resource prefix followed by the raw
			// trimmed text, with any spaces kept.
			q.subject_uri = "http://ko.dbpedia.org/resource/" + subject_lex;
			q.object_uri = "http://ko.dbpedia.org/resource/" + object_lex;

			quintuples.add(q);

		}

		typles.quintuples = new quintuples[quintuples.size()];
		quintuples.toArray(typles.quintuples);

		Gson g = new Gson();
		return g.toJson(typles);
	}

	/**
	 * s, p, o, p_id는 not null 따라서 공백으로
	 */
	public ArrayList<Integer> insertToQuinTuples(ArrayList<Knowledge> klist) throws SQLException {
		// Writes each Knowledge as a row in the quintuples table and then a detail row in the
		// others table that points at it. Returns the generated ids in klist order. For example,
		// three entries produce ids such as 101, 102 and 103, one source update, then three detail
		// rows with cand_id 101 to 103. Null or empty input writes nothing and returns an empty
		// list.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		if (klist == null)
			return idList;
		if (klist.size() == 0)
			return idList;

		// 임의의 uuid를 만들어 source 필드에 넣고 (아래에서 고정값으로 바꾼다)
		// 각 인서트가 만든 키로 방금 인서트한 레코드들의 id를 얻는다
		String uuid = UUID.randomUUID().toString();
		// A random UUID is written to source on every row this call inserts, so the single update
		// below retags exactly this batch.
		for (Knowledge k : klist) {
			String subject_lex = k.subject == null ? "" : k.subject.trim();
			String subject_type = k.subjectURI == null ? "" : k.subjectURI.trim();
			String predicate_lex = k.predicate.trim();
			String predicate_uri = k.predicateURI == null ? "" : k.predicateURI.trim();
			String object_lex = k.object == null ? "" : k.object.trim();
			String object_type = k.objectURI == null ? "" : k.objectURI.trim();
			String doc_name = k.docName == null ? "" : k.docName.trim();
			int doc_id = k.docId;
			int sent_no = k.sentNo;
			int pattern_id = k.patternNo;
			int table_id = k.tableId;
			double confidence = k.confidence;
			String spatial_info = k.spatialInfo;
			String temporal_info = k.temporalInfo;

			// RETURN_GENERATED_KEYS makes getGeneratedKeys return the new row id, which is the
			// first column of the key row.
			PreparedStatement ps = db.getConnection().prepareStatement("insert into " + tableQuinTuples
					+ "(s,p,o,v_line, c_score, p_id, source, date) value(?,?,?,1,0,?,?,CURDATE())",
					Statement.RETURN_GENERATED_KEYS);
			ps.setString(1, subject_lex);
			ps.setString(2, predicate_uri);
			ps.setString(3, object_lex);
			ps.setString(4, "http://ko.wikipedia.org/wiki/" + doc_name.replace(" ", "_") + "_20140126_S" + sent_no);
			ps.setString(5, uuid);
			ps.execute();
			// A failed insert throws, so idList holds one generated id per klist entry, in order.
			ResultSet keys = ps.getGeneratedKeys();
			keys.next();
			idList.add(keys.getInt(1));

		}// for

		// From here on, failures are printed rather than thrown, and the ids collected above are
		// still returned.
		try {

			// uuid source 정보를 고정값으로 바꾼다.
			PreparedStatement ps = db.getConnection()
					.prepareStatement("update  " + tableQuinTuples + " set source='KNUL2K_DEMO' where source=?");
			ps.setString(1, uuid);
			ps.execute();

			// klist and idList share indexes, so detail row i references the quintuple inserted
			// for entry i. A failed detail insert is printed and the loop continues with the next
			// entry.
			for (int i = 0; i < klist.size(); i++) {
				Knowledge k = klist.get(i);

				String subject_lex = k.subject == null ? "" : k.subject.trim();
				String subject_type = k.subjectURI == null ? "" : k.subjectURI.trim();
				String predicate_lex = k.predicate == null ? "" : k.predicate.trim();
				String predicate_uri = k.predicateURI == null ? "" : k.predicateURI.trim();
				String object_lex = k.object == null ? "" : k.object.trim();
				String object_type = k.objectURI == null ? "" : k.objectURI.trim();
				String doc_name = k.docName == null ? "" : k.docName.trim();
				int doc_id = k.docId;
				int sent_no = k.sentNo;
				int pattern_id = k.patternNo;
				int table_id = k.tableId;
				double confidence = k.confidence;
				String spatial_info = k.spatialInfo;
				String temporal_info = k.temporalInfo;

				try {
					ps = db.getConnection()
							.prepareStatement("insert into " + tableQuinOther
									+ "(cand_id, create_type, subject_type, subject_uri, predicate_lex, object_type, object_uri, doc_name, doc_id, sent_no, pattern_id) value(?,?,?,?,?,?,?,?,?,?,?)");
					ps.setInt(1, idList.get(i));
					ps.setInt(2, 225);
					ps.setString(3, subject_type);
					ps.setString(4, "http://ko.dbpedia.org/resource/" + subject_lex);
					ps.setString(5, predicate_lex);
					ps.setString(6, object_type);
					ps.setString(7, "http://ko.dbpedia.org/resource/" + object_lex);
					ps.setString(8, doc_name);
					ps.setInt(9, doc_id);
					ps.setInt(10, sent_no);
					ps.setInt(11, pattern_id);
					ps.execute();
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}// for

		} catch (Exception e) {
			e.printStackTrace();
			return idList;
		}

		return idList;

	}

	/**
	 * Uses the shared db connection to return the text column of the tableDoc row for docId, which
	 * extractTriple parses as parser JSON. Returns null when no row exists or on an SQLException.
	 * The debug log shows the query with the id inlined, while the executed statement binds it as
	 * a parameter.
	 */
	public String getParsedDataOnDatabaseOLD(Integer docId) {
		String sentence = null;
		String stmt = "select * from " + tableDoc + " where doc_id=?";
		logger.debug("extractTriple(Integer docId) : {}",
				"select * from " + tableDoc + " where " + "doc_id=" + docId);
		try {
			db.readyPreparedStatement(stmt);
			db.setInt(1, docId);
			ResultSet rs = db.executeQuery();
			if (!rs.isBeforeFirst())
				return null;
			rs.first();
			sentence = rs.getString("text");
		} catch (SQLException se) {
			se.printStackTrace();
		} // end try

		return sentence;
	}

	/**
	 * Performs the same lookup as getParsedDataOnDatabaseOLD on a pooled connection. The early
	 * null return still runs finally, so the statement and connection are closed.
	 */
	public String getParsedDataOnDatabaseNEW(Integer docId) {

		BasicDataSource bds = KBoxDataSource.getInstance().getBasicDataSource();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String sentence = null;
		try {
			connection = bds.getConnection();
			String stmt = "select * from " + tableDoc + " where doc_id=?";
			logger.debug("extractTriple(Integer docId) : {}",
					"select * from " + tableDoc + " where " + "doc_id=" + docId);
			statement = connection.prepareStatement(stmt);
			statement.setInt(1, docId);
			ResultSet rs = statement.executeQuery();
			if (!rs.isBeforeFirst())
				return null;
			rs.first();
			sentence = rs.getString("text");
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
				if (statement != null)
					statement.close();
				if (connection != null)
					connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return sentence;
	}

	/**
	 * Extracts triples from the stored parser JSON of one document and stores them. Missing text,
	 * or a document with no sentences, gives an empty list; otherwise the ids come from
	 * insertToQuinTuples.
	 */
	public List<Integer> extractTriple(Integer docId) throws Exception {

		String sentence = getParsedDataOnDatabaseNEW(docId);

		if (sentence == null)
			return new ArrayList<Integer>();

		Document docSent = getDocumentSents(sentence);

		// process triple generation
		if (docSent != null && docSent.sents.size() > 0) {

			ArrayList<Knowledge> klist = doExtractTriple(docSent);

			logger.debug("extractTriple(Integer docId) : klist.size() = {}", klist.size());
			return insertToQuinTuples(klist);
		} else
			return new ArrayList<Integer>();

	}

	/**
	 * Sends raw text to the parser service at urlNlpTool, extracts triples from its JSON reply,
	 * stores them, and returns them as JSON from triplesToJson. Returns null when the reply has no
	 * sentences.
	 */
	public String extractTriple(String sentence) throws Exception {

		logger.debug("CALL NLPTOOL ={}", urlNlpTool);
		Document docSent = getDocumentSents(HttpPost.sendPost(urlNlpTool, sentence));

		// process triple generation
		if (docSent != null && (docSent.sents.size() > 0)) {

			ArrayList<Knowledge> klist = doExtractTriple(docSent);
			logger.debug("extractTriple() : klist.size()={}", klist.size());
			ArrayList<Integer> ilist = insertToQuinTuples(klist);

			return triplesToJson(klist, ilist);
		} else
			return null;

	}

	/**
	 * Matches every sentence against every loaded pattern, so the work per sentence is patterns
	 * times candidates. Each sentence is wrapped in a one-sentence Document so that
	 * generateBaseTree sees only that sentence. Each resulting node list and each pattern are
	 * printed with Tree.printNodeList, and a candidate matches a pattern only when the two strings
	 * are equal. Needs pi from init.
	 */
	private ArrayList<Knowledge> doExtractTriple(Document docSent) throws IOException {

		ArrayList<Knowledge> klist = new ArrayList<Knowledge>();
		logger.debug("String generate triples...");

		ArrayList<Dependency> dList = new ArrayList<Dependency>();
		GsonObject someObject = null;
		PatternProcessing patternProcessing = new PatternProcessing();
		// ## 문장으로 파싱 한 한 것 //단어 group을 leaf node까지 연결
		ArrayList<ArrayList<WordNode>> sList = new ArrayList<>();

		ArrayList<ArrayList<WordNode>> pList = null;

		ArrayList<String> patternList = null, patternDuplElemList = null;
		ArrayList<ArrayList<Integer>> replist = new ArrayList<>();
		ArrayList<Integer> objlist = new ArrayList<>();

		HashSet<Object> unresolved = new HashSet<>();
		Document temp = null;

		for (int sentLoop = 0; sentLoop < docSent.sents.size(); sentLoop++) {
			temp = new Document();
			temp.add(docSent.sents.get(sentLoop));
			someObject = new GsonObject(temp);
			if (temp != null && temp.size() > 0) {
				sList = patternProcessing.generateBaseTree(someObject);
				int sListNo = sList.size();
				ArrayList<String> tripleForm = new ArrayList<>();
				// Printed forms are kept by index, so tripleForm.get(m) belongs to sList.get(m).
				// Null or empty candidates get null here and are skipped below.
				for (int i = 0; i < sList.size(); i++) {
					if (sList.get(i) != null && sList.get(i).size() > 0) {
						tripleForm.add(Tree.printNodeList(sList.get(i), 0));
					} else {
						tripleForm.add(null);
					}
				}

				for (int piLoop = 0; piLoop < pi.patternNoList.size(); piLoop++) {
					String[] predicateInfo = getUri(piLoop);
					String patternForm = Tree.printNodeList(pi.pList.get(piLoop), 0);

					for (int m = 0; m < sListNo; m++) {
						try {
							ArrayList<WordNode> WNodeList = sList.get(m);
							if (WNodeList != null && WNodeList.size() > 0) {
								int[] matchChkResult = null;
								matchChkResult = new int[2];
								matchChkResult[0] = 0;
								// matchChkResult[1] carries the pattern_no of the match into the
								// Knowledge built below.
								if (tripleForm.get(m).equals(patternForm)) {
									matchChkResult[0] = 1;
									matchChkResult[1] = pi.patternNoList.get(piLoop);
								}

								if (matchChkResult[0] == 0) {
									continue;
								} else if (matchChkResult[0] == 1) {
									// extract subject ...
									String subjectText = "";
									// Subject text joins the noun-like morphs (tag starting with
									// n, or xsn) of nodes with nodeType 1. Object text does the
									// same for nodeType 2, and tmpText for trimOpt 3 nodes. A
									// subject node with morphs Seoul/nc and in/jc gives Seoul.
									String objectText = "";
									String tmpText = "";
									for (WordNode wn : WNodeList) {
										if (wn.getData().nodeType == 1) {
											for (int i = 0; i < wn.getData().morph_text.size(); i++) {
												if (wn.getData().morph_pos.get(i).startsWith("n")
														|| (wn.getData().morph_pos.get(i).equals("xsn"))) {
													subjectText += wn.getData().morph_text.get(i);
												}
											}
										}
										if (wn.getData().nodeType == 2) {
											for (int i = 0; i < wn.getData().morph_text.size(); i++) {
												if (wn.getData().morph_pos.get(i).startsWith("n")
														|| (wn.getData().morph_pos.get(i).equals("xsn"))) {
													objectText += wn.getData().morph_text.get(i);
												}
											}
										}
										if (wn.getData().trimOpt == 3) {
											for (int i = 0; i < wn.getData().morph_text.size(); i++) {
												if (wn.getData().morph_pos.get(i).startsWith("n")
														|| (wn.getData().morph_pos.get(i).equals("xsn"))) {
													tmpText += wn.getData().morph_text.get(i);
												}
											}
										}
									}
									// tmpText fills only one gap: the subject if it is empty,
									// otherwise the object if that is empty. If both are empty,
									// the object stays empty.
									if ("".equals(subjectText)) {
										subjectText = tmpText;
									} else if ("".equals(objectText)) {
										objectText = tmpText;
									}

									String tmpPredicateLex = "";
									for (WordNode wn : WNodeList) {
										if (wn.getData().trimOpt == 4) {
											tmpPredicateLex += wn.getData().text;
										}
									}

									// dbpedia check
									boolean dbpediaChkResult = true;
									if (dbpediaChkResult) {
										// The URIs and document name come from the matched pattern
										// via getUri. doc_id and sent_no come from the candidate's
										// first node.
										Knowledge knwg = new Knowledge(subjectText, predicateInfo[1], "",
												predicateInfo[3], objectText, predicateInfo[2], predicateInfo[0],
												matchChkResult[1], WNodeList.get(0).getData().doc_id, 0,
												WNodeList.get(0).getData().sent_no, 0);
										klist.add(knwg);
									}

								}
							}
						} catch (Exception e) {
							// An exception in one candidate is printed, and the loop moves on to
							// the next candidate.
							e.printStackTrace();
						}
					}
				}
			}
		}

		return klist;

	}

	private boolean dbPediaChk(String subjectText, String predicateURI, String objectText,
			ArrayList<SeedDataType> seedList) {
		boolean chk = true;
		return true;
	}

	/**
	 * For each ordered pair of distinct entity ids i and j, builds a subtree linking i and j, and
	 * appends it to candPathList when it has more than two nodes. The left path of i and the right
	 * path of j from Tree.getLeftRightPath are sorted, their smallest common id becomes midId, and
	 * ids above midId are cut from both. For example, left 2,5,7 and right 4,5,7 give midId 5 and
	 * the path 2,4,5. Node ids double as positions in WNodeList.
	 */
	private ArrayList<ArrayList<WordNode>> treePathExtractor(ArrayList<WordNode> WNodeList,
			ArrayList<Integer> entityIdList, ArrayList<ArrayList<WordNode>> candPathList) {

		for (int i : entityIdList) {
			for (int j : entityIdList) {
				if (i == j)
					continue;
				ArrayList<Integer> leftPath = new ArrayList<Integer>();
				ArrayList<Integer> rightPath = new ArrayList<Integer>();
				ArrayList<Integer> tempPath = new ArrayList<Integer>();
				int left = 0, right = 1;

				Tree.getLeftRightPath(WNodeList, leftPath, 0, left, i);
				Tree.getLeftRightPath(WNodeList, rightPath, 0, right, j);

				Collections.sort(leftPath);
				Collections.sort(rightPath);

				tempPath.addAll(leftPath);
				tempPath.retainAll(rightPath);

				// If the two paths share no id, Collections.min throws NoSuchElementException.
				int midId = Collections.min(tempPath);

				for (int k = 0; k < leftPath.size(); k++) {
					if (leftPath.get(k) > midId) {
						leftPath.remove(k);
						k--;
					}
				}

				for (int k = 0; k < rightPath.size(); k++) {
					if (rightPath.get(k) > midId) {
						rightPath.remove(k);
						k--;
					}
				}

				tempPath.clear();
				tempPath.addAll(leftPath);
				tempPath.addAll(rightPath);
				HashSet<Integer> tmpResultPath = new HashSet<Integer>();
				ArrayList<Integer> resultPath = new ArrayList<Integer>();
				tmpResultPath.addAll(tempPath);
				resultPath.addAll(tmpResultPath);

				Collections.sort(resultPath);

				if (resultPath.size() > 2) {
					ArrayList<WordNode> tmpWNodeList = new ArrayList<WordNode>();

					for (int a = 0; a < resultPath.size(); a++)
						tmpWNodeList.add(new WordNode(new NodeData(WNodeList.get(resultPath.get(a)).getData())));

					int tmpWNodeListSize = tmpWNodeList.size();

					// Among the copies, the first id of the cut left path gets trimOpt and
					// nodeType 1, the first id of the right path gets 2, and all others get
					// trimOpt 4. midId is checked last, so its trimOpt 3 overrides any earlier
					// trimOpt while its nodeType stays. In the example, 2 gets 1, 4 gets 2 and 5
					// gets 3.
					for (int a = 0; a < tmpWNodeListSize; a++) {
						int nodeId = tmpWNodeList.get(a).getData().id;
						if (nodeId == leftPath.get(0)) {
							tmpWNodeList.get(a).getData().trimOpt = 1;
							tmpWNodeList.get(a).getData().nodeType = 1;
						} else if (nodeId == rightPath.get(0)) {
							tmpWNodeList.get(a).getData().trimOpt = 2;
							tmpWNodeList.get(a).getData().nodeType = 2;
						} else {
							tmpWNodeList.get(a).getData().trimOpt = 4;
						}

						if (nodeId == midId) {
							tmpWNodeList.get(a).getData().trimOpt = 3;
						}
					}

					// modify VP_MOD triple form
					HashMap<Integer, WordNode> wordMap = new HashMap<Integer, WordNode>();
					for (WordNode node : tmpWNodeList) {
						wordMap.put(node.getData().id, node);
					}

					// When the trimOpt 3 node directly modifies the subject or object node, its
					// VP_MOD modifiers from WNodeList are added to the path as predicate nodes.
					// directConnect is never reset, and the first trimOpt 3 node without a direct
					// link ends the scan.
					boolean directConnect = false;
					for (int a = 0; a < tmpWNodeList.size(); a++) {
						NodeData nd = tmpWNodeList.get(a).getData();
						if (nd.trimOpt == 3) {
							for (int b : nd.mod) {
								if (!wordMap.containsKey(b)) {
									continue;
								}
								WordNode node = wordMap.get(b);
								if (node.getData().trimOpt == 1 || node.getData().trimOpt == 2) {
									directConnect = true;
									break;
								}
							}
							if (!directConnect)
								break;

							for (int b : nd.mod) {
								if (WNodeList.get(b).getData().label.equals("VP_MOD")) {
									// trimOpt is set on the node in WNodeList itself before it is
									// copied, so the copy also carries 4, and WNodeList keeps the
									// change for later pairs.
									WNodeList.get(b).getData().trimOpt = 4;
									resultPath.add(WNodeList.get(b).getData().id);
									tmpWNodeList.add(new WordNode(new NodeData(WNodeList.get(b).getData())));
								}
							}
						}
					}

					// Drops from each node's mod list every id that is not in resultPath, so links
					// only point inside the subtree; resultPath already includes the added VP_MOD
					// ids. For example, mod 3,6 with path 2,4,5,6 becomes 6.
					for (int a = 0; a < tmpWNodeList.size(); a++) {
						ArrayList<Integer> wMod = tmpWNodeList.get(a).getData().mod;
						for (int b = 0; b < wMod.size(); b++) {
							ArrayList<Integer> tmpWMod = new ArrayList<Integer>();
							tmpWMod.addAll(wMod);
							tmpWMod.removeAll(resultPath);
							if (tmpWMod.contains(wMod.get(b))) {
								wMod.remove(b);
								b--;
							}
						}
					}

					Tree.organizSeqOfList(tmpWNodeList);
					Tree.connectNodesInList(tmpWNodeList);

					candPathList.add(tmpWNodeList);
				}
			}
		}

		return candPathList;

	}

	/**
	 * Appends to entityIdList the id of each node whose label starts with NP or that holds a morph
	 * tagged nc. Each node is added at most once, and the same list is returned.
	 */
	private ArrayList<Integer> entityGenerator(ArrayList<WordNode> WNodeList, ArrayList<Integer> entityIdList) {

		for (WordNode wn : WNodeList) {
			if (wn.getData().label.startsWith("NP")) {
				entityIdList.add(wn.getData().id);
				continue;
			}

			ArrayList<String> posList = wn.getData().morph_pos;
			for (int i = 0; i < posList.size(); i++) {
				if ("nc".equals(posList.get(i))) {
					entityIdList.add(wn.getData().id);
					break;
				}
			}
		}

		return entityIdList;

	}

	/**
	 * Returns six strings for a subtree walked from its last element: subject text, subject
	 * DBpedia URI, predicate text, object text, object URI, and an empty sixth. The left and right
	 * paths come from Tree.getLeftRightPath. The shorter path minus the longer one decides the
	 * case, with ties taking the left. Node ids double as positions in tmpWNodeList.
	 */
	private String[] findEndNodesList(ArrayList<WordNode> tmpWNodeList) {
		String[] result = { "", "", "", "", "", "" };

		ArrayList<Integer> leftPath = new ArrayList<Integer>();
		ArrayList<Integer> rightPath = new ArrayList<Integer>();
		int left = 0, right = 1;

		Tree.getLeftRightPath(tmpWNodeList.get(tmpWNodeList.size() - 1), leftPath, 0, left);
		Tree.getLeftRightPath(tmpWNodeList.get(tmpWNodeList.size() - 1), rightPath, 0, right);

		ArrayList<Integer> tmpList = new ArrayList<Integer>();

		if ((leftPath.size()) <= (rightPath.size())) {
			tmpList.addAll(leftPath);
			tmpList.removeAll(rightPath);
		} else {
			tmpList.addAll(rightPath);
			tmpList.removeAll(leftPath);
		}

		// An empty difference means the shorter path lies inside the other, so the ends are the
		// smallest and largest ids of the left path. Otherwise, each side uses the smallest id of
		// its own path.
		if (tmpList.isEmpty()) {

			int min = Collections.min(leftPath);
			int max = Collections.max(leftPath);
			String endNodeText = "";
			String rootNodeText = "";

			ArrayList<String> tmpMinMorphPos = new ArrayList<String>(tmpWNodeList.get(min).getData().morph_pos);
			ArrayList<String> tmpMinMorphText = new ArrayList<String>(tmpWNodeList.get(min).getData().morph_text);
			ArrayList<String> tmpMaxMorphPos = new ArrayList<String>(tmpWNodeList.get(max).getData().morph_pos);
			ArrayList<String> tmpMaxMorphText = new ArrayList<String>(tmpWNodeList.get(max).getData().morph_text);

			// Entity text joins only morphs tagged exactly nc, unlike doExtractTriple, which also
			// takes other n tags and xsn.
			for (int i = 0; i < tmpMinMorphPos.size(); i++) {
				if (tmpMinMorphPos.get(i).equals("nc")) {
					endNodeText += tmpMinMorphText.get(i);
				}
			}

			for (int i = 0; i < tmpMaxMorphPos.size(); i++) {
				if (tmpMaxMorphPos.get(i).equals("nc")) {
					rootNodeText += tmpMaxMorphText.get(i);
				}
			}

			// If the smaller-id end is a subject or predicate node (trimOpt 1 or 4), it becomes
			// the subject; otherwise the roles swap.
			if (tmpWNodeList.get(min).getData().trimOpt == 1 || tmpWNodeList.get(min).getData().trimOpt == 4) {
				result[0] = endNodeText;
				result[1] = "http://ko.dbpedia.org/resource/" + endNodeText;
				result[3] = rootNodeText;
				result[4] = "http://ko.dbpedia.org/resource/" + rootNodeText;
			} else {
				result[0] = rootNodeText;
				result[1] = "http://ko.dbpedia.org/resource/" + rootNodeText;
				result[3] = endNodeText;
				result[4] = "http://ko.dbpedia.org/resource/" + endNodeText;
			}

			String tmpPredicateText = "";
			// Predicate text concatenates, without spaces and in list order, the text of every
			// node other than the two ends.
			for (WordNode wn : tmpWNodeList) {
				if (wn.getData().id != min && wn.getData().id != max)
					tmpPredicateText += wn.getData().text;
			}
			result[2] = tmpPredicateText;

			tmpMinMorphPos.clear();
			tmpMinMorphText.clear();
			tmpMaxMorphPos.clear();
			tmpMaxMorphText.clear();
		} else {

			int leftMin = Collections.min(leftPath);
			int rigthMin = Collections.min(rightPath);
			String leftEndNodeText = "";
			String rightEndNodeText = "";

			ArrayList<String> tmpLeftMorphPos = new ArrayList<String>(tmpWNodeList.get(leftMin).getData().morph_pos);
			ArrayList<String> tmpLeftMorphText = new ArrayList<String>(tmpWNodeList.get(leftMin).getData().morph_text);
			ArrayList<String> tmpRightMorphPos = new ArrayList<String>(tmpWNodeList.get(rigthMin).getData().morph_pos);
			ArrayList<String> tmpRightMorphText = new ArrayList<String>(tmpWNodeList.get(rigthMin).getData().morph_text);

			for (int i = 0; i < tmpLeftMorphPos.size(); i++) {
				if (tmpLeftMorphPos.get(i).equals("nc")) {
					leftEndNodeText += tmpLeftMorphText.get(i);
				}
			}

			for (int i = 0; i < tmpRightMorphPos.size(); i++) {
				if (tmpRightMorphPos.get(i).equals("nc")) {
					rightEndNodeText += tmpRightMorphText.get(i);
				}
			}

			if (tmpWNodeList.get(leftMin).getData().trimOpt == 1 || tmpWNodeList.get(leftMin).getData().trimOpt == 4) {
				result[0] = leftEndNodeText;
				result[1] = "http://ko.dbpedia.org/resource/" + leftEndNodeText;
				result[3] = rightEndNodeText;
				result[4] = "http://ko.dbpedia.org/resource/" + rightEndNodeText;
			} else {
				result[0] = rightEndNodeText;
				result[1] = "http://ko.dbpedia.org/resource/" + rightEndNodeText;
				result[3] = leftEndNodeText;
				result[4] = "http://ko.dbpedia.org/resource/" + leftEndNodeText;
			}

			String tmpPredicateText = "";
			for (WordNode wn : tmpWNodeList) {
				if (wn.getData().id != leftMin && wn.getData().id != rigthMin)
					tmpPredicateText += wn.getData().text;
			}
			result[2] = tmpPredicateText;

			tmpLeftMorphPos.clear();
			tmpLeftMorphText.clear();
			tmpRightMorphPos.clear();
			tmpRightMorphText.clear();
		}

		tmpList.clear();
		return result;

	}

	public ArrayList<Knowledge> getAll() {
		return knowledgeList;
	}

	/**
	 * Flattens noun-phrase structure in place, in two passes. First, take each NP_CNJ node whose
	 * parent is an NP that is not the trimOpt 3 node. In the grandparent's child and mod lists,
	 * that parent is replaced at the same index by its own children and mods, and those children
	 * are reparented. Second, interior NP nodes that are neither subject nor object absorb the
	 * list's last node when it is also an NP.
	 */
	private void redundantNPCNJ(ArrayList<WordNode> wnList) {

		int nodeIndex = -1;
		for (WordNode wn : wnList) {
			if (wn.getData().label.equals("NP_CNJ")) {
				if (wn.getParent() != null) {
					WordNode parentNode = wn.getParent();
					if (parentNode.getData().trimOpt != 3) {
						WordNode grandParentNode = parentNode.getParent();
						if (parentNode.getData().label.contains("NP")) {

							if (parentNode.getData().trimOpt != 3) {
								nodeIndex = grandParentNode.getChilds().indexOf(parentNode);
							}

							// An int argument selects ArrayList.remove(int), so the entry at
							// nodeIndex is removed rather than a matching value. The child and mod
							// lists are taken to share indexes.
							grandParentNode.getChilds().remove(nodeIndex);
							grandParentNode.getData().mod.remove(nodeIndex);

							grandParentNode.getChilds().addAll(nodeIndex, parentNode.getChilds());
							grandParentNode.getData().mod.addAll(nodeIndex, parentNode.getData().mod);

							for (WordNode child : parentNode.getChilds()) {
								child.setParent(grandParentNode);
							}

						}
					}
				}
			}
		}

		// The bound is re-read on each pass, so removing the last node shortens the loop.
		for (int i=1; i<wnList.size()-1; i++) {
			NodeData d = wnList.get(i).getData();
			// prev is always the list's last node, and it is removed once its text, morphs and
			// mods have been folded into d. d stops before the last node, so it never meets itself.
			NodeData prev = wnList.get(wnList.size()-1).getData();
			if (d.nodeType!=1 && d.nodeType!=2) {
				if (d.label.equals("NP") && prev.label.equals("NP")) {


					wnList.remove(wnList.get(wnList.size()-1));
					// prev's text, morph lists and mods go in front of d's, with a space between
					// the texts, and d takes prev's start offset. A last node New ahead of d York
					// gives New York.
					d.text = prev.text +" "+ d.text;
					d.morph_no.addAll(0, prev.morph_no);
					d.morph_offset_start.addAll(0, prev.morph_offset_start);
					d.morph_offset_end.addAll(0, prev.morph_offset_end);
					d.morph_pos.addAll(0, prev.morph_pos);
					d.morph_text.addAll(0, prev.morph_text);
					d.morph_word_no.addAll(0, prev.morph_word_no);
					d.offset_start = prev.offset_start;

					// prev.head is used as a list position. The int from indexOf again selects
					// removal by index, which drops prev from its head's modifiers.
					int prevIndex = wnList.get(prev.head).getData().mod.indexOf(prev.id);

					wnList.get(prev.head).getData().mod.remove(prevIndex);

					d.mod.addAll(0, prev.mod);

				}
			}

		}

	}
}
