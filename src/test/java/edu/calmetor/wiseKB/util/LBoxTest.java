/*
 * Tests LBox's corpus readers over the shared corpus: whole documents, per-word readers,
 * single-sentence readers, seed-sentence search and the two pattern tables read back after
 * InsertDataToDB writes them, then pattern matching. The helpers flatten morphs, dependencies, NE
 * fields and seeds into strings or small objects, so each check is one assertEquals. seedPattern
 * builds a real pattern through PatternProcessing, so the stored and the read-back forms can be
 * compared by their Tree.printNodeList text.
 */
package edu.calmetor.wiseKB.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;


import database.Fixture;

import edu.calmetor.wiseKB.datatype.Dependency;
import edu.calmetor.wiseKB.datatype.Document;
import edu.calmetor.wiseKB.datatype.GsonObject;
import edu.calmetor.wiseKB.datatype.GsonObjectMorp;
import edu.calmetor.wiseKB.datatype.Morph;
import edu.calmetor.wiseKB.datatype.PosResult;
import edu.calmetor.wiseKB.datatype.SeedDataType;
import edu.calmetor.wiseKB.datatype.Sentence;
import edu.calmetor.wiseKB.datatype.Word;
import edu.calmetor.wiseKB.wiseKBSent.PatternInfo;
import edu.calmetor.wiseKB.wiseKBSent.PatternProcessing;
import edu.calmetor.wiseKB.wiseKBSent.Tree;
import edu.calmetor.wiseKB.wiseKBSent.WordNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The corpus and pattern readers over the shared corpus (src/test/resources/corpus.sql), as
 * PatternGenerate and KnowledgeGenerate call them.
 */
public class LBoxTest {

	static final String KO = "http://ko.dbpedia.org/resource/";
	static final String BIRTH_PLACE = "http://dbpedia.org/ontology/birthPlace";

	/** The pattern PatternGenerate makes for seed 1 over document 1, sentence 0. */
	static ArrayList<WordNode> seedPattern() throws Exception {
		// The PosResult tells PatternProcessing which seed and which subject and object words to
		// look for in the sentence.
		PosResult pr = new PosResult();
		pr.seedId = 1;
		pr.subjectWord = "박근혜";
		pr.objectWord = "경상북도";
		// get(0) takes the first path found and assumes document 1, sentence 0 yields at least
		// one.
		return new PatternProcessing().generatePatternMiddleStorage(pr, new GsonObject(new LBox().getSentences(1, 0))).get(0);
	}

	/** "word_no morph/pos" of each morph. */
	static String morphs(Sentence s) {
		StringBuilder sb = new StringBuilder();
		// Each morph gives its word number, lemma and POS tag, e.g. "0 박근혜/nr, ".
		for (Morph m : s.morphs)
			sb.append(m.word_no).append(' ').append(m.lemma).append('/').append(m.type).append(", ");
		return sb.toString();
	}

	/** "head mod" of each dependency. */
	static String deps(Sentence s) {
		StringBuilder sb = new StringBuilder();
		// The head is -1 for the root word; mod lists the words that depend on this one.
		for (Dependency d : s.deps)
			sb.append(d.head).append(' ').append(d.mod).append(", ");
		return sb.toString();
	}

	static SeedDataType seed(String subject, String object) {
		// Only subject and object are set; every other field keeps its default.
		SeedDataType sd = new SeedDataType();
		sd.subject = subject;
		sd.object = object;
		return sd;
	}

	static String ne(Word w) {
		// A word outside any NE span prints its defaults, "null 0.0 0-0".
		return w.ne_type + " " + w.score + " " + w.ner_offset_start + "-" + w.ner_offset_end;
	}

	@Test
	public void getDocumentAttachesWordsMorphsAndNeToTheirSentence() throws Exception {
		Fixture.loadCorpus();
		Document d = new LBox().getDocument(1);

		// Document 1 has two sentences.
		assertEquals(2, d.size());
		Sentence s0 = d.get(0), s1 = d.get(1);
		assertEquals("0 1 박근혜 박근혜는 경상북도 구미에서 출생하였다.", s0.id + " " + s0.doc_id + " " + s0.doc_title + " " + s0.getText());
		assertEquals("1 1 박근혜 박근혜는 정치인이다.", s1.id + " " + s1.doc_id + " " + s1.doc_title + " " + s1.getText());
		// In sentence 0, word 3 (출생하였다.) is the root with dependents 0 and 2, and word 2 (구미에서)
		// hangs on 3 with dependent 1 (경상북도).
		assertEquals("3 [], 2 [], 3 [1], -1 [0, 2], ", deps(s0));
		assertEquals("1 [], -1 [0], ", deps(s1));
		assertEquals("0 박근혜/nr, 0 는/jx, 1 경상북도/nr, 2 구미/nc, 2 에서/jc, 3 출생/nc, 3 하/xsv, 3 였/ep, 3 다/ef, 3 ./s, ",
				morphs(s0));
		assertEquals("0 박근혜/nr, 0 는/jx, 1 정치인/nc, 1 이/vc, 1 다/ef, 1 ./s, ", morphs(s1));
		// the NE span lies over word 0 of sentence 1 only (offsets run over the whole document)
		assertEquals("PS_NAME 0.9 56-64", ne(s1.getWord(0)));
		// Word 0 of sentence 0 is also 박근혜 but gets no NE, because offsets 56-64 fall inside
		// sentence 1.
		assertEquals("null 0.0 0-0", ne(s0.getWord(0)));
		assertEquals("null 0.0 0-0", ne(s1.getWord(1)));
		// the JSON form carries the morphs too
		GsonObjectMorp m = new GsonObject(d).sentence[1].morp[2];
		// Id 2 is the morph's index within sentence 1 (박근혜, 는, 정치인). Offsets 69-77 count over the
		// whole document.
		assertEquals("2 정치인 nc 69-77", m.id + " " + m.lemma + " " + m.type + " " + m.offset_start + "-" + m.offset_end);

		// An unknown document gives an empty Document, not null.
		assertEquals(0, new LBox().getDocument(99).size());
	}

	@Test
	public void wordRowReadersGiveEachSentenceItsOwnMorphs() throws Exception {
		Fixture.loadCorpus();
		LBox l = new LBox();

		// one entry per word; the first word of each sentence carries that sentence's morphs
		Document d = l.getDocsOffset(1);
		// One entry per word: four words in sentence 0 and two in sentence 1.
		assertEquals(6, d.size());
		// The first word of sentence 0 carries all ten of that sentence's morphs.
		assertEquals(10, d.get(0).sizeMorph());
		// Index 4 is the first word of sentence 1, so it carries the six morphs of sentence 1,
		// each numbered 0.
		assertEquals("0 박근혜/nr, 0 는/jx, 0 정치인/nc, 0 이/vc, 0 다/ef, 0 ./s, ", morphs(d.get(4)));

		// all documents: the last sentence of document 1 keeps its own morphs at document 2
		d = l.getAll();
		assertEquals(3, d.size());
		// Index 1 is the last sentence of document 1. It must keep its own morphs and not take
		// document 2's, which index 2 holds.
		assertEquals("0 박근혜/nr, 0 는/jx, 0 정치인/nc, 0 이/vc, 0 다/ef, 0 ./s, ", morphs(d.get(1)));
		assertEquals("0 박정희/nr, 0 는/jx, 0 경상북도/nr, 0 구미/nc, 0 에서/jc, 0 출생/nc, 0 하/xsv, 0 였/ep, 0 다/ef, 0 ./s, ",
				morphs(d.get(2)));
	}

	@Test
	public void sentenceReadersReturnOnlyTheAskedSentence() throws Exception {
		Fixture.loadCorpus();
		LBox l = new LBox();

		// The argument is "doc sent", the same form as the entries of getDocSentList's set.
		Document d = l.getSentencesForKnowledge("1 1");
		assertEquals(1, d.size());
		// The document's revision is read along with the sentence.
		assertEquals(7, d.revision);
		assertEquals("1 박근혜는 정치인이다.", d.get(0).id + " " + d.get(0).getText());
		assertEquals("0 박근혜/nr, 0 는/jx, 1 정치인/nc, 1 이/vc, 1 다/ef, 1 ./s, ", morphs(d.get(0)));
		assertEquals("PS_NAME 0.9 56-64", ne(d.get(0).getWord(0)));

		d = l.getSentences(2, 0);
		assertEquals(1, d.size());
		assertEquals(9, d.revision);
		assertEquals("0 2 박정희는 경상북도 구미에서 출생하였다.", d.get(0).id + " " + d.get(0).doc_id + " " + d.get(0).getText());
		assertEquals(10, d.get(0).sizeMorph());
		// The word keeps document 2, sentence 0 and word 3 as its own numbers.
		assertEquals("2 0 3", d.get(0).getWord(3).doc_id + " " + d.get(0).getWord(3).sent_no + " " + d.get(0).getWord(3).word_no);

		// a sentence without word rows gives no sentence
		assertEquals(0, l.getSentences(1, 5).size());
	}

	@Test
	public void patternJobFindsSeedSentencesAndReadsItsPatternsBack() throws Exception {
		Fixture.loadCorpus();
		LBox l = new LBox();
		GetSeedData seeds = new GetSeedData();

		// Seed 1's names occur together in document 1, sentence 0. A pair that never occurs
		// together gives two empty lists.
		assertEquals("[[1], [0]]", l.findContainDocsListInWiki(seeds.getOneSeed(1)).toString());
		assertEquals("[[], []]", l.findContainDocsListInWiki(seed("박근혜", "새누리당")).toString());

		ArrayList<WordNode> pattern = seedPattern();
		// Writes to the middle-storage table that getAllPInfo reads.
		new InsertDataToDB().insertPatternListsIntoMiddleStorage(new ArrayList<ArrayList<WordNode>>(List.of(pattern)));
		// TRUNCATE in Fixture resets MySQL's auto-increment, so the first stored pattern gets
		// number 1.
		int no = 1; // the first row after Fixture's reset
		PatternInfo pi = l.getAllPInfo();
		assertEquals(Arrays.asList(no), pi.patternNoList);
		// The stored text is the tree printed from depth 0, and the tree rebuilt from the row
		// prints the same.
		assertEquals(Tree.printNodeList(pattern, 0), pi.patternTextList.get(0));
		assertEquals(Tree.printNodeList(pattern, 0), Tree.printNodeList(pi.pList.get(0), 0));
		// The URIs come from seed 1, from which the pattern was built.
		assertEquals(Arrays.asList(KO + "박근혜", BIRTH_PLACE, KO + "경상북도"),
				Arrays.asList(pi.patternSubjectURIList.get(0), pi.patternPredicateURIList.get(0), pi.patternObjectURIList.get(0)));
		// the knowledge reader reads the other table
		assertEquals(0, l.getAllPInfoForKnowledge().patternNoList.size());
	}

	@Test
	public void knowledgeJobFindsAndMatchesTheSentencesOfAStoredPattern() throws Exception {
		Fixture.loadCorpus();
		LBox l = new LBox();
		ArrayList<WordNode> pattern = seedPattern();
		// Writes the knowledge-side pattern table that getAllPInfoForKnowledge reads.
		new InsertDataToDB().insertPatternLists(pattern);
		int no = 1; // the first row after Fixture's reset

		PatternInfo pi = l.getAllPInfoForKnowledge();
		assertEquals(Arrays.asList(no), pi.patternNoList);
		assertEquals(Tree.printNodeList(pattern, 0), Tree.printNodeList(pi.pList.get(0), 0));
		assertEquals(BIRTH_PLACE, pi.patternPredicateURIList.get(0));

		// "%구미에서%출생%": the pattern's inner node and its predicate stem, in both documents
		assertEquals(Set.of("1 0", "2 0"), l.getDocSentList(no, pi.pList.get(0)));
		// under four characters (subject and object nodes only) finds nothing
		assertEquals(Set.of(), l.getDocSentList(no, new ArrayList<WordNode>(List.of(pattern.get(0), pattern.get(1)))));

		// Candidate trees of document 2, sentence 0, the same 출생 sentence with 박정희 as subject.
		ArrayList<ArrayList<WordNode>> candidates = new PatternProcessing().generateBaseTree(new GsonObject(l.getSentencesForKnowledge("2 0")));
		// The first candidate is expected to give 1 and the pattern number. The second gives 0 and
		// -1, i.e. no match.
		assertArrayEquals(new int[] {1, no}, l.matchingWithPattern(candidates.get(0)));
		assertArrayEquals(new int[] {0, -1}, l.matchingWithPattern(candidates.get(1)));
	}
}
