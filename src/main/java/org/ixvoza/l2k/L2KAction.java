/*
 * Turns documents into knowledge triples: doAction rejects a null or empty id list, then runs a
 * fresh extractor for each document id in order. It concatenates the returned triple ids into one
 * list, so the output keeps the input order and may contain repeats. The method also logs the
 * elapsed time.
 */
package org.ixvoza.l2k;

import edu.calmetor.wiseKB.wiseKBSent.KnowledgeGenerateForDemo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class L2KAction {
	
	private static Logger logger = LoggerFactory.getLogger(L2KAction.class);
	
	
	public L2KAction() throws IOException {

	}
	

	
	/**
	 * An IOException from an extraction ends the whole batch, and ids gathered for earlier
	 * documents are dropped.
	 */
	public List<Integer> doAction(List<Integer> docIds) throws Exception {
		if (docIds == null) throw new RuntimeException("ERROR : docIds is null");
		if (docIds.size() == 0) throw new RuntimeException("ERROR : docIds length is zero");

        long startTime = new Date().getTime();

		logger.debug("docIds : {}",docIds);

		List<Integer> retvals = new ArrayList<Integer>();
		
		for (Integer docId : docIds) {
			List<Integer> tripleIds = tripleGeneratorProcess(docId);
			retvals.addAll(tripleIds);
		}

        long endTime = new Date().getTime();
        long difference = endTime - startTime;
        // The difference is in milliseconds, so a run of 2500 ms is logged as 2.5 seconds.
        logger.debug("Elapsed seconds: {} seconds", difference/1000.0);
		
		return retvals;
	}
	

	/**
	 * Each call builds and initializes a new extractor, so no state carries over between
	 * documents. init must come before extractTriple.
	 */
	private List<Integer> tripleGeneratorProcess(Integer docId) throws Exception {
		List<Integer> retvals = new ArrayList<Integer>();
		try {
			logger.debug(" ---- Triple Generator run..");

			KnowledgeGenerateForDemo k = new KnowledgeGenerateForDemo();
			logger.debug(" ---- Triple Generator run.. k.init()");
			k.init();
			logger.debug(" ---- Triple Generator run.. k.extractTriple(docId)");
			List<Integer> result = k.extractTriple(docId);
			if(result == null){
				retvals = new ArrayList<Integer>();
			}
			logger.debug(" ---- Triple Generator finished..");

			// A null result becomes an empty list, so the addAll in doAction never receives null.
			return result == null ? retvals : result;
		} catch(IOException e) {
			throw e;
		}
	}
	

	
	/**
	 * Runs the pipeline for a single fixed document id and prints each triple id it returns.
	 */
	public static void main(String args[]){
		try {
			List<Integer> docIds = Arrays.asList(1065733);
			List<Integer> tripleIds = new L2KAction().doAction(docIds);
			for (Integer tripleId : tripleIds) {
				System.out.println("result : "+tripleId);
			}
		} catch(IOException ioe) {
			ioe.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
