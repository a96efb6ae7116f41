package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;

import database.DBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CountSeedInstanceInPattern {
	DBConnection db = new DBConnection(GlobalParameter.semiStructureDBserver);

	/**
	 * Number of parts the seed id range is cut into by getMapKey.
	 */
	int splitRatio = 9;
	String seedInstanceTableName = "knu_db.dbpedia_ko";


	
	
	private int getSeedInstanceTableSize(){
		int count = 0;
		try {
			PreparedStatement ps = db.getConnection().prepareStatement(
					"SELECT count(*) FROM " + seedInstanceTableName + ";");

			ResultSet rs = ps.executeQuery();

			// count(*) always returns a row, so the 0 branch is reached only in unusual cases. A
			// query failure also yields 0.
			if(rs.next() == false) { ps.close(); return 0; } else{
				rs.first();
				count = rs.getInt(1);
			}//if-else
			ps.close();


		} catch (SQLException e) {
			e.printStackTrace();
		}//try-catch

		return count;
	}//getSeedInstanceTableSize()

	
	/**
	 * Map의 키 값을 정한다
	 * @param instanceId
	 * @param wholeSeedInstanceSize
	 * @param splitRatio
	 * @return 분할 구간 번호
	 */
	private int getMapKey(int instanceId, int wholeSeedInstanceSize, int splitRatio){
		
		// Example: 900 seed rows and ratio 9 give a bucket width of 100, so instance 250 lands in
		// bucket 2. Fewer rows than splitRatio makes the width 0 and the division throws.
		int criteria = wholeSeedInstanceSize/ splitRatio;
		int divisionCount = instanceId/criteria;
		return divisionCount;
		
	}//getMapKey()
	
	
	/**
	 * Map에 저장된 결과를 출력한다.
	 * @param seedInstanceCountMap
	 */
	private void printCountMap(Map<Integer, Integer> seedInstanceCountMap, String patternTableName){
		int stackedCount = 0;
		
		System.out.println();
		System.out.println("tableName: \t"+patternTableName);
		System.out.println("index\tnumOfCounts\tstackedCounts");
		// HashMap order is not sorted, so the running total follows whatever order the keys come
		// out in.
		for(Integer key : seedInstanceCountMap.keySet()){
			int value = seedInstanceCountMap.get(key);
			stackedCount += value;
			System.out.println(key+"\t"+value+"\t"+stackedCount);
		}//for
	}//printCountMap()
	
	
	/**
	 * Map에 값을 넣어주는 함수
	 * @param seedInstanceCountMap
	 */
	private Map<Integer, Integer> putValueToMap(Map<Integer, Integer> seedInstanceCountMap, int keyValue){
		
		if(!seedInstanceCountMap.containsKey(keyValue)){
			seedInstanceCountMap.put(keyValue, 0);
		}//if
		
		int currentFrequency = seedInstanceCountMap.get(keyValue);
		seedInstanceCountMap.put(keyValue, currentFrequency+1);
		
		return seedInstanceCountMap;
	}//putValueToMap()
	
	
	/**
	 * 패턴 테이블에서 시드 인스턴스 정보를 가져와 몇 %까지 추출했는지 분석하낟.
	 * @param patternTableName 패턴이 저장된 테이블 이름 
	 * @param limit 시드 인스턴스 id 상한
	 * @return limit 이하의 시드 인스턴스를 참조하는 패턴 수
	 */
	public int execute(String patternTableName, int limit) throws SQLException{
		Map<Integer, Integer> seedInstanceCountMap = new HashMap<Integer, Integer>();
		int wholeSeedInstanceSize = getSeedInstanceTableSize();

		int count = 0;
		ArrayList<String> ids = new ArrayList<String>();
		
		try {
			PreparedStatement ps = db.getConnection().prepareStatement(
					"SELECT id, instanceId FROM " + patternTableName + ";");

			ResultSet rs = ps.executeQuery();

			if(rs.next() == false) { ps.close(); return 0; } else{
				rs.first();

				while(!rs.isAfterLast()){
					
					// instanceId holds a comma-separated list. A row counts once if any of its ids
					// is at most limit.
					String instanceIdStrs[] = rs.getString("instanceId").split(",");
					for(int i=0; i<instanceIdStrs.length; i++){
						if(limit >= Integer.parseInt(instanceIdStrs[i])){
							// ids.contains is a linear scan, so the cost grows with the square of
							// the rows counted.
							if(!ids.contains(rs.getString("id"))){
								ids.add(rs.getString("id"));
							}
						}	
					}//for
				
					rs.next();
				}//while
			}//if-else
			ps.close();

		} catch (SQLException e) {
			// A failed count must not be summed as 0 by main.
			throw e;
		}//try-catch
		
		return ids.size();
	}//execute()
	
	public static void main(String[] args) throws SQLException {
		int limit = 0;
		CountSeedInstanceInPattern test = new CountSeedInstanceInPattern();
		int count = 0;
		for(int i=1; i<=10; i++){
			// limit steps through tenths of 811649. i=1 gives 81164 and i=10 gives 811649.
			limit = (int) (811649.0*((i*1.0)/10.0));
			count = 0;
			// The count is the sum of matching rows from both the type1 and type2 pattern tables.
			count += test.execute(GlobalParameter.semiStructureTable_colPattern, limit);
			count += test.execute(GlobalParameter.semiStructureTable_rowPattern, limit);
			System.out.println(limit+"\t"+count);
		}

		System.out.println("done!");
	}
}
