/*
 * Public-field record whose strings default to null, v_line to 1 and c_score to 0.0; doc_id,
 * sent_no and pattern_id have no accessors.
 */
package edu.calmetor.wiseKB.datatype;

public class quintuples {
	public int t_id;// quintuples 객체 번호
	public String s=null;
	public String p=null;
	public String o=null;
	public String time=null;
	public String space=null;
	public int v_line=1;
	public double c_score=0.0;
	public String p_id=null;
	public String source=null;
	public String date=null;
	public int cand_id; 
    public int create_type;
    public String create_time=null;
    public String update_time=null;
    public String subject_type=null;
    public String subject_uri=null;
    public String object_type=null;
    public String object_uri=null;
    public String doc_name=null;
    /**
     * Package-private: only classes in edu.calmetor.wiseKB.datatype can set these three.
     */
    int doc_id;
    int sent_no;
    int pattern_id;
}
