package com.adventnet.zoho.websheet.model.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.util.XmlPullUtil;

/**
 * Parses a single sheet of the workbook, chosen by index or by name
 *
 */
public class ODSSheetParser extends ODSWorkbookParser1{
	/**
	 * curSheetIndex is incremented before the comparison. sheetIndex is therefore 1-based and
	 * counts every table, hidden ones included.
	 */
	private int sheetIndex, curSheetIndex = 0;
	private String sheetName = null;

	public ODSSheetParser(ODSEventListener odsTransformer, int sheetIndex,boolean includeProtection) throws XmlPullParserException{
		super(odsTransformer,includeProtection); 
		this.sheetIndex = sheetIndex; 
	}
	
	public ODSSheetParser (ODSEventListener odsTransformer, String sheetName, boolean includeProtection) throws XmlPullParserException{
		super(odsTransformer,includeProtection); 
		this.sheetName = sheetName;
	}

	public ODSSheetParser (ODSEventListener wHtmTransformer, String sheetName) throws XmlPullParserException {
		this(wHtmTransformer,sheetName,false);
	}	

	@Override
	protected void processTableNode(boolean dataNeeded)
	throws IOException, XmlPullParserException, Exception
	{
		curSheetIndex++;
		if (isThisSheet()) {			
			// Passes true whatever dataNeeded was, so the chosen sheet is always read with its
			// data.
			super.processTableNode(true);
			// Only one table is read; stopping keeps later tables unparsed.
			stop();
		}		
		else
		{
			XmlPullUtil.skipSubTree(xpp);
		}		
	}

	/**
	 * Compares the current SheetIndex with the requested SheetIndex, and returns true if they are equal
	 * @return true if the current node is a concerned one, else false
	 */
	private boolean isThisSheet() {
		// Names match ignoring case, and the first matching table wins because parsing stops
		// there.
		if (sheetName == null)	
			return sheetIndex == curSheetIndex;
		else
			return sheetName.equalsIgnoreCase(getAttribute(aTableName));
	}

}
