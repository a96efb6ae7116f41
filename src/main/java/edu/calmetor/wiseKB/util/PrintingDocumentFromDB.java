/*
 * Dumps a Document to standard output: first the sentence texts, then tab-separated sections for
 * words, dependencies, morphemes and named entities, each section covering all sentences.
 */
package edu.calmetor.wiseKB.util;

import edu.calmetor.wiseKB.datatype.Document;

public class PrintingDocumentFromDB {

	/**
	 * The constructor does all the printing, and it also renumbers each sentence's id to its
	 * index, which changes the Document passed in; for example, the third sentence gets id 2.
	 */
	public PrintingDocumentFromDB(Document temp) {

		for(int ii=0; ii<temp.size(); ii++)
		{
			temp.get(ii).id=ii;
			System.out.println(temp.get(ii).id+" "+temp.get(ii).getText());
		}

		System.out.println();

		System.out.println("Word");
		// Each section loops over the sentences in order, with an inner loop over that sentence's
		// items, so rows from different sentences follow each other with no separator.
		for(int ii=0; ii<temp.size(); ii++)
			for(int jj=0; jj<temp.get(ii).sizeWord(); jj++)
			{
				System.out.print(temp.get(ii).getWord(jj).id+"\t");
				System.out.print(temp.get(ii).getWord(jj).text+"\t");
				System.out.print(temp.get(ii).getWord(jj).begin+"\t");
				System.out.print(temp.get(ii).getWord(jj).end+"\t");
				System.out.print(temp.get(ii).getWord(jj).dp_head+"\t");
				System.out.print(temp.get(ii).getWord(jj).dp_rel+"\t");
				System.out.print(temp.get(ii).getWord(jj).dp_mod+"\t");
				System.out.print(temp.get(ii).getWord(jj).ne_type+"\t");
				System.out.println(temp.get(ii).getWord(jj).score);
			}
		
		System.out.println();

		// Dependency rows print the mod list as a whole object in one column, next to the entry's
		// depth.
		System.out.println("Dependency");
		for(int ii=0; ii<temp.size(); ii++)
			for(int jj=0; jj<temp.get(ii).sizeDependency(); jj++)
			{
				System.out.print(temp.get(ii).getDependency(jj).id+"\t");
				System.out.print(temp.get(ii).getDependency(jj).text+"\t");
				System.out.print(temp.get(ii).getDependency(jj).head+"\t");
				System.out.print(temp.get(ii).getDependency(jj).label+"\t");
				System.out.print(temp.get(ii).getDependency(jj).mod+"\t");
				System.out.println(temp.get(ii).getDependency(jj).depth);
			}

		System.out.println();

		System.out.println("Morp");
		for(int ii=0; ii<temp.size(); ii++)
			for(int jj=0; jj<temp.get(ii).sizeMorph(); jj++)
			{
				System.out.print(temp.get(ii).getMorph(jj).morph_no+"\t");
				System.out.print(temp.get(ii).getMorph(jj).morph+"\t");
				System.out.print(temp.get(ii).getMorph(jj).type+"\t");
				System.out.print(temp.get(ii).getMorph(jj).offset+"\t");
				System.out.println(temp.get(ii).getMorph(jj).ne_type);
			}

		System.out.println();
		
		System.out.println("NE");
		for(int ii=0; ii<temp.size(); ii++)
			for(int jj=0; jj<temp.get(ii).sizeNe(); jj++)
			{
				System.out.print(temp.get(ii).getNe(jj).id+"\t");
				System.out.print(temp.get(ii).getNe(jj).text+"\t");
				System.out.print(temp.get(ii).getNe(jj).ne_type+"\t");
				System.out.print(temp.get(ii).getNe(jj).begin+"\t");
				// The end column of each NE row is followed by a trailing tab, unlike the last
				// column of the other sections.
				System.out.println(temp.get(ii).getNe(jj).end+"\t");
			}
	}
}
