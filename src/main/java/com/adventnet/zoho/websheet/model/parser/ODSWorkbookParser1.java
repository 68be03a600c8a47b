/*
 * Adapts the workbook parser to a namespace-unaware pull parser. Attribute lookups and tag checks
 * pass a null namespace and a qualified name built as prefix, colon, local name.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.WorkbookContainer;

import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import net.sf.json.JSONObject;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This ODSWorkbookParser1 uses the xmlpullparser interface
 *
 */
public class ODSWorkbookParser1 extends ODSWorkbookParser {

    public static Logger logger = Logger.getLogger(ODSWorkbookParser1.class.getName());
    
    public ODSWorkbookParser1(ODSEventListener listener, boolean async) 
                    throws XmlPullParserException {
        // Always uses npFactory1 and passes false for the base constructor's third flag.
        super(listener, async, false, NodeProcessorFactory.npFactory1);
    }

    @Override
    String getAttribute(XmlName name){
        // For prefix "table" and local name "name", this looks up the literal attribute
        // "table:name".
        return xpp.getAttributeValue(null /*namespace unaware*/, name.prefix + ":" + name.lName);
    }

    @Override
    void assertStartTag(XmlName name) throws IOException, XmlPullParserException  {
        // require throws XmlPullParserException unless the current event is a start tag with
        // exactly this qualified name.
        xpp.require(XmlPullParser.START_TAG, null, name.prefix + ":" + name.lName);
    }

    @Override
    void assertEndTag(XmlName name) throws IOException, XmlPullParserException  {
        xpp.require(XmlPullParser.END_TAG, null, name.prefix + ":" + name.lName);
    }

    /**
     * Not implemented yet; only logs a message.
     *
     * @param workspace
     * @param zipfilename
     * @param base
     * @return null
     * @throws Exception
     */
    public List<JSONObject> parse(WorkbookContainer workspace, String zipfilename, String base) throws Exception {
        // Reads nothing and returns null, so callers must handle a null result.
        logger.info("XXX - Need to handle");
        return null;
    }
    public static void main(String[] args) throws Exception {
        System.currentTimeMillis();
    }
}
