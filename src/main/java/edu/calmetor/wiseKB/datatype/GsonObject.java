/*
 * Turns a Document into arrays of plain objects that Gson can write as JSON. Each sentence keeps
 * its position and gets its document id and title, text, morphemes, dependencies and named
 * entities copied field by field. Each dependency is also given the entity type, score and NER
 * offsets of the word at the same index, and the list of morphemes whose offsets lie inside its
 * span. Word j is expected to match dependency j.
 */
package edu.calmetor.wiseKB.datatype;

/**
 * GSON 을 위한 java 객체 생성
 * OPEN DKB 에서 json parsing 을 위해 처리
 *
 */
public class GsonObject {
	public GsonObjectSentence[] sentence;
	
	/**
	 * Leaves sentence null; Gson can build the object through this constructor and fill the fields
	 * itself.
	 */
	public GsonObject(){}
	
	
	public GsonObject(Document temp){
		// One output sentence for each input sentence, in the same order.
		sentence = new GsonObjectSentence[temp.size()];
		for(int i=0; i < sentence.length; i++){
			sentence[i] = new GsonObjectSentence();
			sentence[i].doc_id = temp.sents.get(i).doc_id;
			sentence[i].doc_title = temp.sents.get(i).doc_title;
			sentence[i].id = temp.sents.get(i).id;
			sentence[i].text = temp.sents.get(i).getText();
			sentence[i].dependency= new GsonObjectDependency[temp.sents.get(i).deps.size()];
			boolean startQoute = false;
			boolean startBrace = false;
			int startBraceNum = 0;
			boolean flag = false;
			String tempStr = "";
			sentence[i].morp = new GsonObjectMorp[temp.sents.get(i).morphs.size()];
			for(int k=0; k < sentence[i].morp.length; k++){
				sentence[i].morp[k] = new GsonObjectMorp();
				sentence[i].morp[k].id = temp.sents.get(i).morphs.get(k).id;
				sentence[i].morp[k].lemma = temp.sents.get(i).morphs.get(k).lemma;
				sentence[i].morp[k].type = temp.sents.get(i).morphs.get(k).type;
				// position and offset_start both take the morpheme's offset_start.
				sentence[i].morp[k].position = temp.sents.get(i).morphs.get(k).offset_start;
				sentence[i].morp[k].offset_start = temp.sents.get(i).morphs.get(k).offset_start;
				sentence[i].morp[k].offset_end = temp.sents.get(i).morphs.get(k).offset_end;
			}
			for(int j=0; j < sentence[i].dependency.length; j++){
				String str = temp.sents.get(i).deps.get(j).text;
				sentence[i].dependency[j] = new GsonObjectDependency();
				sentence[i].dependency[j].id=temp.sents.get(i).deps.get(j).id;
				sentence[i].dependency[j].text=temp.sents.get(i).deps.get(j).text;
				sentence[i].dependency[j].head=temp.sents.get(i).deps.get(j).head;
				sentence[i].dependency[j].label=temp.sents.get(i).deps.get(j).label;
				// Assigns the same list object, so a later change to one mod list also shows in
				// the other.
				sentence[i].dependency[j].mod=temp.sents.get(i).deps.get(j).mod;
				
				sentence[i].dependency[j].offset_start=temp.sents.get(i).deps.get(j).offset_start;
				sentence[i].dependency[j].offset_end=temp.sents.get(i).deps.get(j).offset_end;
				// Entity type, score and NER offsets come from the word at index j, so words must
				// have at least as many entries as deps, in the same order.
				sentence[i].dependency[j].ne_type=temp.sents.get(i).words.get(j).ne_type;
				sentence[i].dependency[j].score=temp.sents.get(i).words.get(j).score;
				
				sentence[i].dependency[j].ner_offset_start=temp.sents.get(i).words.get(j).ner_offset_start;
				sentence[i].dependency[j].ner_offset_end=temp.sents.get(i).words.get(j).ner_offset_end;
			
				// Collects every morpheme lying wholly inside the dependency span: morph start >=
				// dep start and morph end <= dep end. For a span 0..6, morphemes 0..3 and 3..6 are
				// taken and 5..8 is not.
				for(int k=0; k < sentence[i].morp.length; k++){
					if(sentence[i].dependency[j].offset_start<=temp.sents.get(i).morphs.get(k).offset_start&&
							sentence[i].dependency[j].offset_end >=temp.sents.get(i).morphs.get(k).offset_end ){
						// The six morph_ lists grow together, so index n in each of them describes
						// the same morpheme.
						sentence[i].dependency[j].morph_no.add(temp.sents.get(i).morphs.get(k).id);
						sentence[i].dependency[j].morph_offset_start.add(temp.sents.get(i).morphs.get(k).offset_start);
						sentence[i].dependency[j].morph_offset_end.add(temp.sents.get(i).morphs.get(k).offset_end);
						sentence[i].dependency[j].morph_text.add(temp.sents.get(i).morphs.get(k).lemma);
						sentence[i].dependency[j].morph_pos.add(temp.sents.get(i).morphs.get(k).type);
						sentence[i].dependency[j].morph_word_no.add(temp.sents.get(i).morphs.get(k).word_no);
					}
				}
			}
			flag=false;
			startBraceNum = 0;
			// Named entities are copied field by field, with ne_type stored as type; score is not
			// copied.
			sentence[i].NE = new GsonObjectNe[temp.sents.get(i).nes.size()];
			for(int j=0; j < sentence[i].NE.length; j++){
				sentence[i].NE[j] = new GsonObjectNe();
				sentence[i].NE[j].id = temp.sents.get(i).nes.get(j).id;
				sentence[i].NE[j].text = temp.sents.get(i).nes.get(j).text;
				sentence[i].NE[j].type = temp.sents.get(i).nes.get(j).ne_type;
				sentence[i].NE[j].begin = temp.sents.get(i).nes.get(j).begin;
				sentence[i].NE[j].end = temp.sents.get(i).nes.get(j).end;
				sentence[i].NE[j].offset_start = temp.sents.get(i).nes.get(j).offset_start;
				sentence[i].NE[j].offset_end = temp.sents.get(i).nes.get(j).offset_end;
			}			
		}
	}
}
