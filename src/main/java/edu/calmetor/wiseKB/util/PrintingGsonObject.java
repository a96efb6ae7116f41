/*
 * Writes a parsed GsonObject to outputGsonObject.txt in the working directory, encoded as EUC-KR,
 * as a side effect of construction. For each sentence it writes the id and text, then dependency,
 * word, morp and NE sections, each a header line followed by one tab-separated line per entry.
 * Open and write errors are caught and printed, not rethrown, so callers get no signal of failure.
 */
package edu.calmetor.wiseKB.util;

import edu.calmetor.wiseKB.datatype.GsonObject;
import edu.calmetor.wiseKB.datatype.GsonObjectDependency;
import edu.calmetor.wiseKB.datatype.GsonObjectMorp;
import edu.calmetor.wiseKB.datatype.GsonObjectNe;
import edu.calmetor.wiseKB.datatype.GsonObjectSentence;
import edu.calmetor.wiseKB.datatype.GsonObjectWord;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class PrintingGsonObject {
	public PrintingGsonObject(GsonObject someObject) {

		BufferedWriter writer;
		String fileName = "outputGsonObject";
		File file = new File(fileName + ".txt");
		
		try {
			// Opening truncates any existing file; an unknown charset or a path that cannot be
			// opened goes to the outer catch.
			writer = new  BufferedWriter( new OutputStreamWriter( new FileOutputStream(file), "EUC-KR" ) );
			// Try-with-resources closes the writer even when a write throws.
			try (writer) {
				for(GsonObjectSentence s : someObject.sentence){
					writer.write(s.id+"");
					writer.newLine();
					writer.write(s.text);
					writer.newLine();
					writer.write("dependency");
					writer.newLine();
					for(GsonObjectDependency d : s.dependency){
						writer.write(d.id + "\t");
						writer.write(d.text + "\t");
						writer.write(d.head + "\t");
						writer.write(d.label + "\t");
						// Each mod index is followed by a comma and space, so [3, 5] prints as "3,
						// 5, "; an empty list leaves two adjacent tabs.
						for(int mod : d.mod)
							writer.write(mod + ", ");
						writer.write("\t");
						writer.newLine();
					}
					
					writer.write("word");
					writer.newLine();
					for(GsonObjectWord w : s.word){
						writer.write(w.id+"\t");
						writer.write(w.text+"\t");
						writer.write(w.type+"\t");
						writer.write(w.begin+"\t");
						writer.write(w.end+"\t");
						writer.newLine();
					}
					
					writer.write("morp");
					writer.newLine();
					for(GsonObjectMorp m : s.morp){
						writer.write(m.id+"\t");
						writer.write(m.lemma+"\t");
						writer.write(m.type+"\t");
						writer.newLine();
					}
					writer.write("NE"+"\t");
					writer.newLine();
					for(GsonObjectNe n : s.NE){
						// NE lines start with an extra tab, unlike the other sections.
						writer.write("\t"+n.id+"\t");
						writer.write(n.text+"\t");
						writer.write(n.type+"\t");
						writer.write(n.begin+"\t");
						writer.write(n.end+"\t");
						writer.newLine();
					}
				}
				writer.flush();
			} catch(IOException e) {
				System.out.println("fatal error to writer");
				e.printStackTrace();
			}
		} catch (FileNotFoundException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
}
