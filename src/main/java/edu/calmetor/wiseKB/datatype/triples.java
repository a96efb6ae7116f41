/*
 * Wraps one array of quintuples records; the array starts null.
 */
package edu.calmetor.wiseKB.datatype;

public class triples {
	public quintuples quintuples[];
	
}
