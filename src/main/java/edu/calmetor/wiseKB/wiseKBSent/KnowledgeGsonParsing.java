/*
 * Package-private stub whose two methods ignore their POS result and GsonObject arguments and
 * return null, so callers must handle a null result.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import edu.calmetor.wiseKB.datatype.GsonObject;
import edu.calmetor.wiseKB.datatype.PosResult;
import edu.calmetor.wiseKB.datatype.ReturnParsingResult;

import java.io.IOException;

class KnowledgeGsonParsing 
{

    public ReturnParsingResult secondGsonParsing(PosResult posResult, GsonObject gSonObject) {
    	return null;
    }

    /**
     * Declares IOException although its body throws nothing.
     */
    public ReturnParsingResult secondGsonParsingNoConstraints(PosResult posResult, GsonObject gSonObject) throws IOException
    {
    	return null;
    }


}
