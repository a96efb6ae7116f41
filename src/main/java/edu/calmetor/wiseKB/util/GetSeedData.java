/*
 * Reads seed facts from the knu_db.dbpedia_ko table, and pattern components from the configured
 * pattern table, through the shared pKNU connection, turning rows into SeedDataType objects or a
 * PosResult. Each method prepares its statement on pKNU, binds any id, executes it and walks the
 * result set. Most methods handle an SQLException by printing its stack trace and returning what
 * they have built so far, null, or 0, instead of throwing.
 */
package edu.calmetor.wiseKB.util;

import common.GlobalParameter;

import database.DBConnection;

import edu.calmetor.wiseKB.datatype.PosResult;
import edu.calmetor.wiseKB.datatype.SeedDataType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @description : seed data을 가져오기 위한 class program
 */
public class GetSeedData {

    /**
     * Built from GlobalParameter.pKNU when the object is created and shared by every method below.
     */
    DBConnection pKNU = new DBConnection(GlobalParameter.pKNU);
    /**
     * 전체적인 test를 위하여 존재
     * @param args
     */
    public static void main(String[] args) {


    }

    /**
     * input : seed id
     *
     * output : SeedDataType
     * id에 해당하는 seed 하나를 가져오기 위한 program
     * @return
     */
    public SeedDataType getOneSeed(int id) {
        SeedDataType data = new SeedDataType();
        try {
            pKNU.readyPreparedStatement("SELECT * FROM knu_db.dbpedia_ko WHERE id = ?");
            pKNU.setInt(1, id);

            ResultSet rs = pKNU.executeQuery();
            // next() only probes for a row; first() then rewinds to it, which JDBC allows only on
            // a scrollable result set.
            boolean next_flag = rs.next();

            // An unknown id gives null, while an SQLException gives the SeedDataType with whatever
            // fields were filled before the error.
            if ( !next_flag ) {
                return null;
            }
            rs.first();

            data.id = rs.getInt("id");
            data.subject = rs.getString("subject");
            data.subject_uri = rs.getString("subjectURI");
            data.predicate_uri = rs.getString("predicateURI");
            data.object = rs.getString("object");
            data.object_uri = rs.getString("objectURI");

        } catch (SQLException e) {
            e.printStackTrace();

        }

        return data;
    }


    /**
     * input : X
     *
     * output : ArrayList<SeedDataType>
     * all seed를 id 순으로 가져오기 위한 program
     * @return
     */
    public ArrayList<SeedDataType> getSeeds() {
        ArrayList<SeedDataType> dataList = new ArrayList<SeedDataType>();
        try {

            pKNU.readyPreparedStatement("select * from knu_db.dbpedia_ko order by id");

            ResultSet rs = pKNU.executeQuery();
            boolean next_flag = rs.next();

            // An empty table yields null rather than an empty list, so callers check for null.
            if ( !next_flag ) {
                return null;
            }

            rs.first();
            // isAfterLast guards the loop and next() at the end of each pass advances one row:
            // three rows give three SeedDataType entries in id order.
            while ( !rs.isAfterLast() ) {

                SeedDataType data = new SeedDataType();

                data.id = rs.getInt("id");
                data.subject = rs.getString("subject");
                data.subject_uri = rs.getString("subjectURI");
                data.predicate_uri = rs.getString("predicateURI");
                data.object = rs.getString("object");
                data.object_uri = rs.getString("objectURI");


                dataList.add(data);

                rs.next();
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return dataList;
    }

    /**
     * input : X
     *
     * output : Integer
     * seed의 총개수를 가져오기 위한 program
     * @return
     */
    public int getSeedTotalNum() {
        int count = 0;
        try {
            // count('x') counts every row because the literal is never null; 0 comes back when
            // there is no result row or an SQLException occurs.
            pKNU.readyPreparedStatement("SELECT count('x') cnt FROM knu_db.dbpedia_ko");

            ResultSet rs = pKNU.executeQuery();
            boolean next_flag = rs.next();

            if ( !next_flag ) {
                return 0;
            }

            rs.first();
            count = rs.getInt("cnt");

            rs.close();
            return count;
        } catch (SQLException e) {
            e.printStackTrace();
            System.out.println("ok!");
        }
        return count;
    }

    //pattern_comp_content 끊어서 저장하기
    public PosResult getPattern(int idx) {
        PosResult posResult = new PosResult();

        // Sorting by doc_id, sent_no, pattern_no, pattern_components and pattern_comp_type fixes
        // the order of the pattern_comp_content values, and the fixed list positions read below
        // depend on that order.
        pKNU.readyPreparedStatement("select * from "+ GlobalParameter.patternTable +" where pattern_no = ? order by doc_id, sent_no, pattern_no, pattern_components, pattern_comp_type");
        pKNU.setInt(1, idx);

        ResultSet rs = pKNU.executeQuery();
        List<String> result = new ArrayList<String>();

        try {
            // Each row adds its doc_id, sent_no and pattern_no to the PosResult lists, so those
            // lists get one entry per component row while the lists filled below get one entry per
            // call.
            rs.first();
            while( !rs.isAfterLast() ) {
                posResult.docId.add(rs.getInt("doc_id"));
                posResult.sentNo.add(rs.getInt("sent_no"));
                posResult.patternNo.add(rs.getInt("pattern_no"));
                result.add(rs.getString("pattern_comp_content"));
                rs.next();
            }

            // Positions are fixed: 1 is the seed id, 3 to 6 are the object label, post word, NE
            // type and URI, 7 to 10 are the same for the subject, and 11 and 12 are the verb and
            // its URI; 0 and 2 are skipped, so the pattern needs at least 13 rows, and a
            // non-numeric value at position 1 throws a NumberFormatException that passes to the
            // caller.
            posResult.seedIdList.add(Integer.parseInt(result.get(1)));
            posResult.objectWordLabelList.add(result.get(3));
            posResult.postObjectWordList.add(result.get(4));

            posResult.objectNeTypeList.add(result.get(5));
            posResult.objectURI.add(result.get(6));
            posResult.subjectWordLabelList.add(result.get(7));
            posResult.postSubjectWordList.add(result.get(8));

            posResult.subjectNeTypeList.add(result.get(9));
            posResult.subjectURI.add(result.get(10));
            posResult.verbWordList.add(result.get(11));
            posResult.verbURI.add(result.get(12));

            return posResult;
        } catch(SQLException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * input : X
     *
     * output : ArrayList<SeedDataType>
     * all seed를 predicate uri 순으로 가져오기 위한 program ('_'는 공백으로 바꿈)
     * @return
     */
    public ArrayList<SeedDataType> getAllSeeds() {
        ArrayList<SeedDataType> dataList = new ArrayList<SeedDataType>();

        // The SQL replaces underscores in subject and object with spaces and sorts by
        // predicateURI, so seeds of one predicate come out together; trim then drops the edge
        // spaces left by leading or trailing underscores, turning "_Seoul_" into "Seoul".
        pKNU.readyPreparedStatement("select id, replace(subject,'_',' ') as subject, subjectURI, predicateURI, replace(object,'_',' ') as object, objectURI from knu_db.dbpedia_ko order by predicateURI");

        ResultSet rs = pKNU.executeQuery();

        try {
            rs.first();
            while(!rs.isAfterLast()) {
                SeedDataType data = new SeedDataType();
                data.id = rs.getInt("id");
                data.subject = rs.getString("subject").trim();
                data.subject_uri = rs.getString("subjectURI");
                data.predicate_uri = rs.getString("predicateURI");
                data.object = rs.getString("object").trim();
                data.object_uri = rs.getString("objectURI");

                dataList.add(data);

                rs.next();
            }
        } catch(SQLException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    public String getSeedPredicateURI(int id) {
        String predicate_uri = "";
        try {
            pKNU.readyPreparedStatement("SELECT predicateURI FROM knu_db.dbpedia_ko WHERE id = ?");
            pKNU.setInt(1, id);

            ResultSet rs = pKNU.executeQuery();
            boolean next_flag = rs.next();

            // Returns null for an unknown id, but the empty string if an SQLException occurs
            // before the value is read.
            if ( !next_flag ) {
                return null;
            }
            rs.first();

            predicate_uri = rs.getString("predicateURI");

        } catch (SQLException e) {
            e.printStackTrace();

        }

        return predicate_uri;
    }

}
