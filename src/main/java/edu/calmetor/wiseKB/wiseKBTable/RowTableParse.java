package edu.calmetor.wiseKB.wiseKBTable;

import edu.calmetor.wiseKB.datatype.Triple;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Extracts triples from rows that hold exactly one th then one td. The title is the subject, the
 * header text the predicate, and pieces of the cell text the objects.
 */
public class RowTableParse {

	private int minStrLength;
	
	public RowTableParse() {
		minStrLength = 1;
	}
	
	public RowTableParse(int minStrLength) {
		this.minStrLength = minStrLength;
	}
	
	/**
	 * Counts only word chars, whitespace and Hangul syllables. For example "(1990)" counts 4,
	 * while "-" counts 0 and fails the default minimum of 1.
	 */
	private int getObjectLength(String object) {
		return object.replaceAll("[^\\w\\s가-힣]", "").trim().length();
	}
	
	private List<String> getRowTags(Element tr) {
		List<String> tagsInRowList = new ArrayList<>();
		
		// 2개의 데이터가 아닌 경우 (공백 text node가 있는 경우 포함)
		if(tr.childNodeSize() != 2 || tr.children().size() != 2) 
			return null;

		// 첫번째 키가 wrong일 경우
		if(tr.child(0).tagName().indexOf("th") != 0)
			return null;
		
		// 두번째 키가 wrong일 경우
		if(tr.child(1).tagName().indexOf("td") != 0)
			return null;
		
		tagsInRowList.add(tr.child(0).tagName());
		tagsInRowList.add(tr.child(1).tagName());
				
		return tagsInRowList;
	}
	
	// td 전체 text를 하나의 object로 추출
	private Set<String> getElement(Element td) {
		Set<String> objectSet = new TreeSet<>();
		
		// "$$$" is the marker parse puts in place of "<br />"; here it becomes a space.
		String object = td.text().replace("$$$", " ").trim();
		
		if(getObjectLength(object) >= minStrLength)
			objectSet.add(object);
		
		return objectSet;
	}
	
	// 쉼표로 나눈 object 추출
	private Set<String> getCommaElement(Element td) {
		Set<String> objectSet = new TreeSet<>();
		
		String[] objects = td.text().replace("$$$", " ").split(", ");
	
		for(String object : objects) {
			if(getObjectLength(object) >= minStrLength)
				objectSet.add(object);
		}
		
		return objectSet;
	}
	
	// 줄바꿈과 쉼표로 나눈 object 추출
	private Set<String> getSplittedElement(Element td, String predicate) {

		Set<String> objectSet = new TreeSet<>();
		
		// ownText holds only the cell's direct text. The second pass adds descendant text, and the
		// TreeSet merges duplicates.
		String[] objects = td.ownText().replace("$$$", "\n").replace(", ", "\n").split("\n");
		
		// td에서 text만 뽑아서 저장
		for(String object : objects) {
			if(getObjectLength(object) >= minStrLength)
				objectSet.add(object);
		}
		
		objects = td.text().replace("$$$", "\n").replace(", ", "\n").split("\n");
		
		// td에서 child를 포함한 모든 text를 뽑아서 저장
		for(String object : objects) {
			if(getObjectLength(object) >= minStrLength)
				objectSet.add(object);
		}
		
		return objectSet;
		
	}
	
	// 하위 element의 text를 object로 추출
	private Set<String> getStructuredElement(Element td, String predicate) {
		 Elements childs = td.children();
		 
		 Set<String> objectSet = travelElement(childs, predicate);
				 
		 return objectSet;
	}
	
	// br 태그 기준으로 나눈 object 추출
	private Set<String> getSplitted_brTag(Element td, String predicate) {
		
		Set<String> objectSet = new TreeSet<>();
		
		// The marker is escaped because $ is special in a regex.
		String[] objects = td.text().split("\\$\\$\\$");
		
		for(String object : objects) {
			if(getObjectLength(object) >= minStrLength)
				objectSet.add(object);
		}
		
		return objectSet;
	}
	
	private Set<String> travelElement(Elements childs, String predicate) {
		
		Set<String> objectSet = new TreeSet<>();
		
		for(Element child : childs) {
			// child가 있는 경우
			if(child.childNodeSize() != 0 && child.ownText().trim().length() >= 1
					&& getObjectLength(child.ownText()) >= minStrLength) {
				objectSet.add(child.ownText());
				
				Elements childs2 = child.children();
				
				if(childs2.size() >= 2)
					objectSet.addAll(travelElement(childs2, predicate));
			}
		}
		
		return objectSet;
	}
	
	/*
	 * 세부 object 파싱 과정
	 * parseType 1: 테이블 타입 1에 대한 파싱, parseType 2: 테이블 타입 2에 대한 파싱
	 */
	private Set<String> getCellObject(Element tr, List<String> tagsInRowList, String predicate, int parseType) {
		
		Set<String> objectSet = new TreeSet<>();
		
		// row에서 td에서만 object 추출
		for(int i=1; i<tagsInRowList.size(); i++) {
			// tag로부터 해당 tag를 갖고 있는 element 집함 추출
			Elements tds = tr.select(tagsInRowList.get(i));
			
			// tagsInRowList.get(i)가 td인 경우 해당 element set이 존재함
			if(!tds.isEmpty()) {
				
				// 해당 element 하나씩 탐색
				for(Element td : tds) {

					if(parseType == 1) {
						objectSet.addAll(getElement(td));				
						objectSet.addAll(getCommaElement(td));
						objectSet.addAll(getSplittedElement(td, predicate));
						objectSet.addAll(getStructuredElement(td, predicate));				
					}
					
					else if(parseType == 2) {
						// Type 2 takes the whole cell as one object; any other parseType yields an
						// empty set.
						objectSet.addAll(getElement(td));
					}
				}
			}
			
		}
		
		return objectSet;
	}
	
	// 빈 칸을 밑줄로 바꿔줌
	private String fillUnderscore(String str) {
		// NBSP becomes an underscore here as well.
		return str.trim().replace(" ", "_").replace("\u00A0", "_");
	}
	
	// triple list에 대해 추출 결과 넣기
	private List<Triple> putTripletoList(Set<String> objectSet,
											String title, String predicate,
												int tableId, int docId) {
		
		
		List<Triple> parsedTripleList = new ArrayList<Triple>();
		
		// 로드된 테이블 번째의 테이블에서 나온 objectSet을 위한 트리플 세트 
		for(String object : objectSet) {
			
			Triple triple = new Triple();
			
			triple.setSubject(fillUnderscore(title));
			triple.setObject(fillUnderscore(object));
			triple.setPredicate(fillUnderscore(predicate));
			triple.setTableId(tableId);
			triple.setDocId(docId);
			// docName keeps the raw title, while the subject gets underscores.
			triple.setDocName(title);
			
			parsedTripleList.add(triple);
		}
		
		return parsedTripleList;
	}
	
	/*
	 * HTML 테이블로부터 객체 추출  
	 * parseType 1: 테이블 타입 1에 대한 파싱, parseType 2: 테이블 타입 2에 대한 파싱
	 **/
	public List<Triple> parse(int parseType, String html, String title, int tableId, int docId) {
		
		List<Triple> parsedTripleList = new ArrayList<Triple>();
		
		Set<String> objectSet = new TreeSet<>();
		
		// Only the exact "<br />" form is replaced; "<br>" and "<br/>" stay as they are.
		html = html.replace("<br />", "$$$");
		
		// HTML keyword가 들어온 경우
		Document doc = Jsoup.parse(html);
		
		// table 추출(row가 1개인 경우 예외처리 필요)
		Elements tables = doc.select("table");
		
		for(Element table : tables) { 
			
			// row 추출
			Elements trs = table.select("tr");
			
			for(Element tr : trs) {
				
				// 1개의 row에 속한 node가 2개 미만이면 해당 row는 무시
				if(tr.childNodeSize() < 2) {
					continue;
				}
				
				// row에서 key-value 쌍을 저장해 놓은 list 가져옴
				List<String> tagsInRowList = getRowTags(tr);
				
				// 쌍이 조건에 맞지 않으면 해당 row는 무시
				if(tagsInRowList == null)
					continue;
				
				// predicate 추출
				String predicate = tr.select(tagsInRowList.get(0)).get(0).text().replace("$$$", "");
				
				// object 추출
				objectSet = getCellObject(tr, tagsInRowList, predicate, parseType);
				
				// triple에 추출 값 넣어줌
				parsedTripleList.addAll(putTripletoList (objectSet, title, predicate, tableId, docId));
				
			}
		}
		
		return parsedTripleList;
	}
	
	/**
	 * Reads a fixed sample file without line breaks and parses it as type 1 with fixed table and
	 * doc ids.
	 */
	public List<Triple> testCode() throws IOException {
		
		//파일을 읽어서 string에 저장
		BufferedReader in = new BufferedReader(new FileReader("sampleTable/sampleTable15.html"));
		StringBuilder sb = new StringBuilder();
		String s;
		
		//html이 sb에 저장된다.
		while((s=in.readLine() ) != null)
			sb.append(s);
		in.close();
		
		RowTableParse test = new RowTableParse();
		List<Triple> tripleList = test.parse(1, sb.toString(), "통합진보당", 1, 2);
		
		return tripleList;
	}
	
	public static void main(String args[]) throws IOException
	{
		//파일을 읽어서 string에 저장
		BufferedReader in = new BufferedReader(new FileReader("sampleTable/브리트니.html"));
		StringBuilder sb = new StringBuilder();
		String s;
		
		//html이 sb에 저장된다.
		while((s=in.readLine() ) != null)
			sb.append(s);
		in.close();
		
		RowTableParse test = new RowTableParse();
		
		List<Triple> tripleList = test.parse(1, sb.toString(), "노무현", 0, 1);
		
		for (Triple triple : tripleList) {
			
			String subject = triple.getSubject();
			String object = triple.getObject();
			String predicate = triple.getPredicate();
			
			System.out.println(subject+"\t"+predicate+"\t"+object);
		}
	} 
}
