/*
 * Prints a start line when built and the elapsed seconds on each stop call.
 */
package common;

/**
 * 수행시간을 측정하기 위해 사용
 *
 */
public class TimeChecker {
	long starttime;
	String id;
	
	
	public TimeChecker(String id){
		this.id = id;
		this.starttime = System.currentTimeMillis();
		System.out.println(id + " start..." );
	}
	
	public void stop(){
		System.out.print(id + " stop..." );
		// 1500 ms prints 1.5.
		System.out.println((System.currentTimeMillis() - starttime)/1000.0);
	}

}
