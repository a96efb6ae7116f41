/*
 * Exports word data from a database to text files in fixed document-id ranges, one range per task.
 * Each run takes the next number from the shared static counter, computes its range, fetches rows
 * through LBox in batches and appends them to word/word<number>.txt. main runs four tasks on a
 * pool of four threads, so ranges 1 to 4 are written in parallel.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import edu.calmetor.wiseKB.util.LBox;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//DB에서 문서 범위별 단어 정보를 가져와 파일로 저장

public class WordsWriteFromDBToFile implements Runnable {
	/**
	 * The counter is shared by all tasks; the first run raises it to 1.
	 */
	public static  int num = 0;
	
	public static synchronized int getNum(){
        return num;
    }
	
	public static synchronized void setNum(int num){
        WordsWriteFromDBToFile.num = num;
    }
	
	@Override
	public void run() {
		int num;
		//스레드마다 서로 다른 번호를 받도록 읽기-증가-쓰기를 한 번에 처리
		synchronized (WordsWriteFromDBToFile.class) {
			num = getNum();
			num += 1;
			setNum(num);
		}
		
		ArrayList<String> tempList = new ArrayList<String>();

		File file = new File("word/word"+num+".txt");  
		FileWriter fw = null;
		
		// With this size, run 1 covers ids 1 to 262625 and run 2 covers 262626 to 525250.
		int splitNum = 262625;
		int endNo = num*splitNum;
		int startNo= endNo - splitNum + 1;
		
		System.out.println(num+" "+ startNo+" "+endNo+ " "); 
		
		int doc_id_start=0;
		int doc_id_end=startNo-1;
		int step = 100;
		
		LBox lbox = new LBox();
		
		for(int i=startNo;i<=endNo;i++) {
			
			doc_id_start = doc_id_end+1;
			// Each batch spans step+1 ids inclusive, e.g. 1 to 101 and then 102 to 202, capped at
			// endNo. Setting i to the batch end makes the loop advance per batch rather than per
			// id.
			doc_id_end = doc_id_start+step;
			
			
			if(doc_id_end>endNo) {
				doc_id_end = endNo;
			}
			
			i=doc_id_end;
			
			System.out.println(doc_id_start+" "+doc_id_end); 
			
			try {
				// The file is opened in append mode for each batch and closed in finally, so
				// earlier batches stay written if a later one fails.
				fw = new FileWriter(file, true); 
				
				tempList.addAll(lbox.getNodeInfo(doc_id_start, doc_id_end));
				
				for(int j=0;j<tempList.size();j++) {
					 fw.write(tempList.get(j)+"\n");
				}
				tempList.clear();
				
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fw != null) { 
					try {
						fw.close();
					} catch (IOException e) {					}
				} 
			}
	
		}

	}
	
	
	
	/**
	 * The same Runnable instance is reused for all four tasks. shutdown only stops new submissions
	 * and returns, while the pool threads finish the queued work.
	 */
	public static void main(String[] args) throws InterruptedException {
		
		ExecutorService executorService = Executors.newFixedThreadPool(4);
		
		WordsWriteFromDBToFile runnable = new WordsWriteFromDBToFile();
		
		for (int i = 0; i < 4; i++) {
			executorService.execute(runnable);
		}
				
		executorService.shutdown();
		

	}

}
