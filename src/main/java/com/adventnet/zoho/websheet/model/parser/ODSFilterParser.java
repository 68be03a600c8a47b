/*
 * Finds the autofilter range defined for one named sheet in an ODS content stream. parse stores
 * the requested sheet name and then streams the document; font, style, table, named range, named
 * expression and filter condition subtrees are skipped. Each filter range node has its target
 * address turned into a sheet name and start and end row and column numbers, which are kept only
 * when the sheet matches. A filter node that follows a matching range sets isCriteriaApplied and
 * halts parsing. Parse errors are logged rather than thrown, so callers read whatever
 * getFilterRange holds afterwards.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.util.CellUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONObject;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.util.XmlPullUtil;

public class ODSFilterParser extends ODSWorkbookParser1 {
	private static final Logger LOGGER = Logger.getLogger(ODSFilterParser.class.getName());
	String sheetName;
	JSONObject filterRange = new JSONObject();
	/**
	 * Sheet of the latest filter range seen; processFilterNode compares it, so a filter node is
	 * credited to the range before it.
	 */
	String parsedSheetName = null;
	
	public ODSFilterParser() throws XmlPullParserException {
		super(null, false);
	}
	
	public static void main(String args[]) {
 
		try {
			InputStream inputStream = new FileInputStream(new File("/Users/user/Desktop/sample/content.xml"));
			 new ODSFilterParser().parse(inputStream,"Sheet1");
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "Exception while parsing for filterInfo".concat(e.getMessage()));
		}
		
			
 
	}
 
	@Override
	public void parse(InputStream inputStream, String sheetName) {
		this.sheetName = sheetName;
		try {
			super.parseStream(inputStream);
		}
		catch (Exception e) {
			LOGGER.log(Level.WARNING, "Exception while parsing for filterInfo", e);
		}
	}
	
	/**
	 * "$Sheet1.$A$1:.$C$10" splits on ":" and then "." into sheet "$Sheet1", start "$A$1" and end
	 * "$C$10"; the result maps the cleaned sheet name to sr, sc, er and ec from CellUtil.
	 */
	Map<String,JSONObject> parseFilterRange(String range) {
		String sheetNameParsed;
		sheetNameParsed = null;
		JSONObject rangeObj = new JSONObject();
		Map<String,JSONObject>map = new HashMap();
		try {
			StringTokenizer strArr = new StringTokenizer(range,":");
			String startSheet = strArr.nextToken();
			StringTokenizer sheetArr = new StringTokenizer(startSheet,".");
			if(sheetArr.countTokens() >=2 )
			{
				sheetNameParsed = sheetArr.nextToken();
			}
			String startA1 = sheetArr.nextToken();
			String endA1;
			if(strArr.hasMoreTokens())
			{
				String endSheet = strArr.nextToken();
				StringTokenizer endsheetArr = new StringTokenizer(endSheet,".");
				// skip the sheet name of the end address
				if(endsheetArr.countTokens() ==2) {
					endsheetArr.nextToken();
				}
				endA1 = endsheetArr.nextToken();
			}
			else {
				endA1 = startA1;
			}
			// "$'Q1 Data'" loses the dollar and then its surrounding quotes, becoming "Q1 Data".
			if(sheetNameParsed.charAt(0)=='$'){
				sheetNameParsed =sheetNameParsed.substring(1);
			}
			
			if(sheetNameParsed.startsWith("'")){
				sheetNameParsed =sheetNameParsed.substring(1,sheetNameParsed.length()-1);
			}
			
			// An out-of-bounds address is logged by the catch below and an empty map is returned.
			if (!CellUtil.isCellRangeBound(startA1) || !CellUtil.isCellRangeBound(endA1)) {
				throw new SheetEngineException("Cell addresses in range is out of bounds.");
			}	 
			 
			 rangeObj.put("sr", CellUtil.getRow(startA1));
			 rangeObj.put("sc", CellUtil.getColumn(startA1));
			 rangeObj.put("er", CellUtil.getRow(endA1));
			 rangeObj.put("ec", CellUtil.getColumn(endA1));
 
			 map.put(sheetNameParsed, rangeObj);
		} catch (SheetEngineException e) {
			LOGGER.log(Level.INFO, "Error while parsing filters >>>".concat(e.getMessage()));
		}
		
	
		return map;
	}
	
	/**
	 * Returns an empty object when no range matched the requested sheet.
	 */
	public JSONObject getFilterRange() {
		return filterRange;
	}
	
	
	/**
	 * Skipping these subtrees moves the pull parser past content the filter lookup never reads.
	 */
	@Override
	void processFontDeclsNode() throws IOException, XmlPullParserException {
		XmlPullUtil.skipSubTree(xpp);
	}

	@Override
	void processAutoStylesNode() throws IOException, XmlPullParserException {
		XmlPullUtil.skipSubTree(xpp);
	}

	@Override
	void processTableNode(boolean uniqueRun) throws IOException, XmlPullParserException {
		XmlPullUtil.skipSubTree(xpp);
	}

	@Override
	void processNamedRangeNode() throws IOException, XmlPullParserException {
		XmlPullUtil.skipSubTree(xpp);
	}

	@Override
	void processNamedExpressionNode() throws IOException, XmlPullParserException {
		XmlPullUtil.skipSubTree(xpp);
	}

	@Override
	void processFilterRangeNode() throws IOException, XmlPullParserException {
		String targetRange = getAttribute(aTargetRangeAddress);
		Map<String,JSONObject> map = parseFilterRange(targetRange);
		// An unparseable address yields an empty map, so the whole range subtree is skipped.
		if(map.isEmpty())
		{
			XmlPullUtil.skipSubTree(xpp);
			return;
		}
		Set setRanges = map.keySet();
		Iterator iter = setRanges.iterator();
		// The map holds at most one entry, so its single key is the parsed sheet name.
		parsedSheetName = (String) iter.next();
		if(sheetName.equals(parsedSheetName))
		{
			Collection collRanges = map.values();
			Iterator i = collRanges.iterator();
			// Replaces filterRange outright, so a later matching range overrides an earlier one.
			filterRange = (JSONObject) i.next();
			
		}
		else {
			XmlPullUtil.skipSubTree(xpp);
		}
		
	}

	@Override
	void processFilterConditionNode() throws IOException, XmlPullParserException {
		XmlPullUtil.skipSubTree(xpp);
	}

	@Override
	void processFilterNode() throws IOException, XmlPullParserException {
		
		// Only a filter following a range of the requested sheet counts, and stop ends parsing at
		// the first such filter.
		if(sheetName.equals(parsedSheetName))
		{
			filterRange.put("isCriteriaApplied", true);
			stop();
		}
	}
 
}
