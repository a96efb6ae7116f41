/*
 * Plain public-field record for one seed row; its main method is empty.
 */
package edu.calmetor.wiseKB.datatype;

public class SeedDataType {
	public int id;
	public String subject;
	public String subject_uri;
	public String predicate_uri;
	public String object;
	public String object_uri;
	
	public static void main(String[] args) {
	}

}
