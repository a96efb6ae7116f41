package edu.calmetor.sejong.misc.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 공용 유틸리티
 */
public class Util {

	/**
	 * 값이 큰 순서로 정렬한 맵을 반환한다. (첫 번째 항목이 최대값)
	 */
	public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map) {
		List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>(map.entrySet());
		entries.sort(Map.Entry.<K, V>comparingByValue().reversed());
		Map<K, V> result = new LinkedHashMap<K, V>();
		for (Map.Entry<K, V> entry : entries)
			result.put(entry.getKey(), entry.getValue());
		return result;
	}
}
