package edu.calmetor.wiseKB.util;

public class ReplaceStr {
	
	public ReplaceStr() {
		
	}
	
	// 앞,뒤 공백 제거, 중간에 있는 공백 언더바로 치환
	public String replaceSpaceinStr(String str){
		// 공백제거 - 앞, 뒤
		str = str.trim();
		// 중간의 공백을 언더바로 치환
		str = str.replaceAll(" ", "_");
		return str;
	}

}
