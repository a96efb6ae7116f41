/*
 * Turns parsed row-table triples into new knowledge records in the database. getKnowledge expands
 * each input triple through getElement, which matches its predicate against stored row patterns
 * and attaches the pattern's subject, predicate and object URIs plus the document revision. The
 * results pass through SAR's sub-type resolution and then removeKnowledgeIncludedSeed, which drops
 * triples already in the seed table. The remaining triples are converted to Knowledge objects and
 * inserted. Every query here shares the one connection opened when the object is built, and
 * disconnectDB closes it.
 */
package edu.calmetor.wiseKB.wiseKBTable;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.wiseKB.datatype.Knowledge;
import edu.calmetor.wiseKB.datatype.Triple;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RowTableKnowledge
{
	/**
	 * Table type stamped on every generated triple, read from GlobalParameter in the constructor.
	 */
	int createType;
	/**
	 * Opened for each instance and shared by all queries in this class; getKnowledge leaves it
	 * open, and disconnectDB closes it.
	 */
	DBConnection db = new DBConnection(GlobalParameter.semiStructureDBserver);
	String seedKnowledgeTableName;
	String rowPatternTableName = "knu_db.pattern_semistructured_type2";
	String kwDocTableName = "kowiki_db.kw_doc"; // revision 정보를 가져올 때 사용
	
	public RowTableKnowledge()
	{
		seedKnowledgeTableName = "knu_db.dbpedia_ko";
		
		createType = GlobalParameter.semiStructureTable_rowTableType;
	}
	
	/**
	 * Returns -1 when doc_id has no row; if the query throws an SQLException, the initial value 1
	 * is returned instead.
	 */
	private int getDocRevision(int docId) {
		int revision = 1;
		
		try {
			PreparedStatement ps = db.getConnection().prepareStatement(
					"SELECT revision FROM " + kwDocTableName + " WHERE doc_id = ?;");
			
			ps.setInt(1, docId);
			ResultSet rs = ps.executeQuery();
			
			if(!rs.next()) {
				ps.close();
				return -1;
			}
			
			rs.first();
			revision = rs.getInt("revision");
			ps.close();
		}
		
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		return revision;
	}
	
	/**
	 * Returns null both when doc_id has no row and when the query throws.
	 */
	private String getTitleFromDocId(int docId) {
		
		String title = null;
		
		try {
			PreparedStatement ps = db.getConnection().prepareStatement(
					"SELECT title FROM " + kwDocTableName + " WHERE doc_id = ?;");
			
			ps.setInt(1, docId);
			ResultSet rs = ps.executeQuery();
			
			if(!rs.next())
				return null;
			
			rs.first();
			title = rs.getString("title");
		}
		
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		return title;
	}
	
	/**
	 * Yields one candidate triple for each pattern row whose predicate equals the input's, or an
	 * empty list when none match. Values are trimmed, stripped of non-breaking spaces and have
	 * spaces turned into underscores, so "New York " becomes "New_York".
	 */
	private List<Triple> getElement(Triple triple)
	{
		List<Triple> tripleList = new ArrayList<Triple>();
		String docName = triple.getDocName();
		
		try {
			PreparedStatement ps = db.getConnection().prepareStatement(
					"SELECT * FROM " + rowPatternTableName + " WHERE predicate = ?;");
			
			ps.setString(1, triple.getPredicate());
			
			ResultSet rs = ps.executeQuery();
			
			if(!rs.next()) {
				ps.close();
				return new ArrayList<>();
			}
			
			rs.first();
			while (!rs.isAfterLast()) 
			{
				Triple triple_new = new Triple();
				
				triple_new.setTableType(createType);
				triple_new.setSubject(triple.getSubject().trim().replace("\u00A0","").replaceAll(" ", "_"));
				triple_new.setSubjectURI(rs.getString("subject_uri").trim().replace("\u00A0","").replaceAll(" ", "_"));
				
				triple_new.setPredicate(triple.getPredicate().trim().replace("\u00A0","").replaceAll(" ", "_"));
				triple_new.setPredicateURI(rs.getString("predicate_uri").trim().replace("\u00A0","").replaceAll(" ", "_"));
				
				triple_new.setObject(triple.getObject().trim().replace("\u00A0","").replaceAll(" ", "_"));
				triple_new.setObjectURI(rs.getString("object_uri").trim().replace("\u00A0","").replaceAll(" ", "_"));
				
				triple_new.setDocName(docName);
				triple_new.setPatternNo(rs.getInt("id"));
				triple_new.setTableId(triple.getTableId());
				triple_new.setDocId(triple.getDocId());
				// Runs one extra revision query for each matched pattern row.
				triple_new.setRevision(getDocRevision(triple.getDocId()));
				
				// The cursor moves before the filters so that each continue below still reaches
				// the next row; advancing it after them would repeat a rejected row forever.
				rs.next();
				
				//지식 정제조건
				if ((triple_new.getSubject().length() < 1) || (triple_new.getSubject().length() > 255)) continue;
				if ((triple_new.getObject().length() < 1) || (triple_new.getObject().length() > 255)) continue;
				if ((triple_new.getPredicate().length() < 1) || (triple_new.getPredicate().length() > 255)) continue;
				if ((triple_new.getSubjectURI().length() < 1) || (triple_new.getSubjectURI().length() > 150)) continue;
				if ((triple_new.getObjectURI().length() < 1) || (triple_new.getObjectURI().length() > 150)) continue;
				if ((triple_new.getPredicateURI().length() < 1) || (triple_new.getPredicateURI().length() > 150)) continue;
				// After the length limits (1 to 255 characters for text, 1 to 150 for URIs), a
				// triple whose subject equals its object is also rejected.
				if (triple_new.getSubject().equals(triple_new.getObject())) continue;
				System.out.println("	| 매치된 패턴"+"\t"+triple_new.getPatternNo()+"\t"+triple_new.getPredicate()+"\t"+triple_new.getPredicateURI()); 
				tripleList.add(triple_new);
			}
			ps.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	
		return tripleList;
	}
	
	/**
	 * Keeps a triple only when the seed table has no row with the same subject, object and three
	 * URIs; the predicate text is not compared. Null input gives null, and an SQLException returns
	 * the triples kept so far.
	 */
	private List<Triple> removeKnowledgeIncludedSeed(List<Triple> tripleList)
	{
		if(tripleList == null)
			return null;
		
		List<Triple> tripleList_new = new ArrayList<Triple>();
		
		try {
			for(Triple triple : tripleList)
			{	
				PreparedStatement ps = db.getConnection().prepareStatement(
						"SELECT count(*) FROM " + seedKnowledgeTableName + " WHERE subject = ? AND subjectURI = ? AND predicateURI = ? AND object = ? AND objectURI = ?;");
				
				ps.setString(1, triple.getSubject().trim().replaceAll(" ", "_"));
				ps.setString(2,triple.getSubjectURI());
				ps.setString(3,triple.getPredicateURI());
				ps.setString(4,triple.getObject().trim().replaceAll(" ", "_"));
				ps.setString(5,triple.getObjectURI());
				
				ResultSet rs = ps.executeQuery();
				
				rs.first();
				int count = rs.getInt(1);
				ps.close();
			
				if (count >= 1)
					continue;
				
				tripleList_new.add(triple);
			}
		}
		catch(SQLException e) {
			e.printStackTrace();
		}
		
		return tripleList_new;
	}
	
	/**
	 * Returns -1 for null or empty input, when no pattern matches, or when every triple is
	 * filtered out, and 0 after inserting the rest. The header reports only the first triple's
	 * docName and tableId.
	 */
	public int getKnowledge(List<Triple> tripleList)
	{
		List<Triple> tripleList_new = new ArrayList<Triple>();
		
		if(tripleList == null || tripleList.size() == 0)
			return -1;
	
		System.out.println();
		System.out.println("[트리플 생성 Type2] ");
		System.out.println("<입력 테이블> "+"\t"+"docName: "+tripleList.get(0).getDocName()+"\t"+"tableId: "+tripleList.get(0).getTableId());
		System.out.println("	* 트리플 생성중");
		for(Triple triple : tripleList)
		{
			tripleList_new.addAll(getElement(triple));
		}

		if(tripleList_new == null || tripleList_new.size() == 0)
			return -1;
		
		SAR sar = new SAR();
		// Sub-type resolution uses a separate SAR instance whose connection is closed right after.
		tripleList_new = sar.subTypeResoluation_row(tripleList_new);
		sar.disconnectDB();
		
		// The seed check runs after resolution, so it sees only the resolved triples.
		tripleList_new = this.removeKnowledgeIncludedSeed(tripleList_new);
		
		if(tripleList_new == null || tripleList_new.size() == 0)
		{
			System.out.println("	|");
			System.out.println("	| 모호성 발견 트리플 삭제");
			return -1;
		}
		else
		{
			if((tripleList_new.size()>0)) System.out.println("	|");
			for (Triple triple_new:tripleList_new) {
				System.out.println("	| 트리플 생성"+"\t"+triple_new.getSubject()+"\t"+triple_new.getSubjectURI()+"\t"+triple_new.getPredicateURI()+"\t"
						+triple_new.getObject()+"\t"+triple_new.getObjectURI());
			}
			
			ConvertDataType convert = new ConvertDataType();
			List<Knowledge> knowledgeList = convert.convertToKnowledgeList(tripleList_new);
			
			// The inserter's db connection is closed below once every record is written.
			InsertDataToDB_table insertDB = new InsertDataToDB_table();
			
			for(Knowledge knowledge : knowledgeList)
			{
				insertDB.insertKnowledge(knowledge);
			}
			try {
				insertDB.db.disconnect();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			return 0;
		}
	}
	
	/**
	 * Closes the shared query connection; a RemoteException is only printed.
	 */
	public void disconnectDB() 
	{
		try {
			db.disconnect();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Prints the triples RowTableParse.testCode extracts from a sample file, then runs the
	 * pipeline on them.
	 */
	public static void main(String[] args) throws IOException {
		
		RowTableParse parse = new RowTableParse();
		List<Triple> tripleList =parse.testCode();	
		
		for (Triple tr:tripleList) {
			System.out.println(tr.getSubject()+"\t"+tr.getPredicate()+"\t"+tr.getObject() +"\t"+tr.getTableId()+"\t"+tr.getDocId());
		}		
		
		RowTableKnowledge knowledge = new RowTableKnowledge();
		knowledge.getKnowledge(tripleList);
	}
}
