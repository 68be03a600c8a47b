/*
 * Reads a workbook content stream for its named ranges only. Font declarations, automatic styles
 * and tables are skipped whole, and named range nodes go to the superclass handling. getNamedRange
 * returns the namedRange map field.
 */
package com.adventnet.zoho.websheet.model.parser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.util.XmlPullUtil;

public class ODSNamedRangesParser extends ODSWorkbookParser1{
	Map namedRange = new HashMap();
	ODSEventListener listener;
	
	/**
	 * Builds the parser without a listener.
	 */
	public ODSNamedRangesParser() throws XmlPullParserException {
		super(null, false);
	}
	
	/**
	 * The listener is kept in a field and is also handed to the superclass.
	 */
	public ODSNamedRangesParser(ODSEventListener listener) throws XmlPullParserException {
		super(listener, false);
		this.listener = listener;
	}
	
 
	@Override
	void processFontDeclsNode() throws IOException, XmlPullParserException {
		XmlPullUtil.skipSubTree(xpp);
	}

	@Override
	void processAutoStylesNode() throws IOException, XmlPullParserException {
		XmlPullUtil.skipSubTree(xpp);
	}

	@Override
	void processTableNode(boolean uniqueRun) throws IOException, XmlPullParserException{
		XmlPullUtil.skipSubTree(xpp);
	}

	/**
	 * Delegates unchanged to the superclass handling.
	 */
	@Override
	void processNamedRangeNode() throws IOException, XmlPullParserException, Exception {
		super.processNamedRangeNode();
	}
	
	public Map<?, ?> getNamedRange() {
		return namedRange;
	}

}
