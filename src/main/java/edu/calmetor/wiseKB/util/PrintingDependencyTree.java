/*
 * Prints each sentence's dependency parse to standard output as a bracketed tree, tagging words
 * that contain the given subject or object text. For each sentence the constructor first lists
 * every dependency entry. It then starts from each root (head -1), and PrintingDependency recurses
 * through the mod child ids, wrapping each level in braces.
 */
package edu.calmetor.wiseKB.util;

import edu.calmetor.wiseKB.datatype.GsonObject;
import edu.calmetor.wiseKB.datatype.GsonObjectDependency;
import edu.calmetor.wiseKB.datatype.GsonObjectSentence;

import java.util.List;

public class PrintingDependencyTree {

	/**
	 * tempS[0] is the subject word and tempS[1] the object word; the subject check comes first, so
	 * a word containing both is tagged S.
	 */
	public PrintingDependencyTree(GsonObject someObject, String[] tempS) {
		String subjectWord = tempS[0];
		String objectWord = tempS[1];
		for(GsonObjectSentence s : someObject.sentence){
			System.out.println(s.id+" "+s.text);
			for(GsonObjectDependency d : s.dependency){
				// The inner scan prints every entry whose id equals d's, which for unique ids is
				// just d itself.
				for(GsonObjectDependency dep : s.dependency){
					if(dep.id==d.id){
						System.out.println("id : "+dep.id+", text : "+dep.text+", head : "+dep.head+", label : "+dep.label+", mod : "+dep.mod);
					}
				}
				if(d.head==-1){
					// Braces, parentheses and commas are removed from the printed text so they
					// cannot be confused with the tree's own bracket notation.
					if(d.text.contains(subjectWord))
						System.out.print(d.text.replaceAll("[{}(),]", "")+"/"+d.label+"[S "+d.id+"] ");
					else if(d.text.contains(objectWord))
						System.out.print(d.text.replaceAll("[{}(),]", "")+"/"+d.label+"[O "+d.id+"] ");
					else
						System.out.print(d.text.replaceAll("[{}(),]", "")+"/"+d.label+"["+d.id+"] ");
					PrintingDependency(s, d.mod, tempS);
				}
			}
			System.out.println();
			System.out.println();
		}
	}

	private void PrintingDependency(GsonObjectSentence s, List mod, String[] tempS){
		String subjectWord = tempS[0];
		String objectWord = tempS[1];
		
		// A leaf with an empty mod list prints nothing, not even empty braces.
		if(mod.isEmpty()) return;
		
		System.out.print(" { ");

		for(GsonObjectDependency d : s.dependency){
			// Children appear in the sentence's dependency order rather than the order of ids in
			// mod.
			if(mod.contains(d.id)){
				if(d.text.contains(subjectWord))
					System.out.print(d.text.replaceAll("[{}(),]", "")+"/"+d.label+"[S "+d.id+"] ");
				else if(d.text.contains(objectWord))
					System.out.print(d.text.replaceAll("[{}(),]", "")+"/"+d.label+"[O "+d.id+"] ");
				else
					System.out.print(d.text.replaceAll("[{}(),]", "")+"/"+d.label+"["+d.id+"] ");
				PrintingDependency(s, d.mod, tempS);
			}
		}
		System.out.print(" } ");
	}
}
