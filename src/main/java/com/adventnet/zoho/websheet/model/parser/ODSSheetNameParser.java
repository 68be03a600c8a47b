package com.adventnet.zoho.websheet.model.parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.util.XmlPullUtil;

/**
 * Finds the name of the visible sheet at a given index in a workbook
 */
public class ODSSheetNameParser extends ODSSheetListParser {

	private String sheetName;
	private int sheetIndex;
	/**
	 * Counts only visible tables, so sheetIndex is zero-based among visible sheets.
	 */
	private int curSheetIndex = 0;
	private boolean parsed = false;
	
	/**
	 * The implicit super() uses the list parser with a null listener.
	 */
	public ODSSheetNameParser(int sheetIndex) 
	throws XmlPullParserException, Exception {		
		this.sheetIndex = sheetIndex;
	}
	
	public void parse(InputStream binStream) throws Exception {
		super.parse(binStream, "content.xml");
		// Set only when a visible sheet had the index. getSheetName then throws, rather than
		// returning null, when no visible sheet had the index.
		parsed = (sheetName != null);
	}

	@Override
	void processTableNode(boolean dataNeeded) throws IOException,  XmlPullParserException
	{
		String styleName = getAttribute(aTableStyleName);
		if(!"false".equals(tableStyleMap.get(styleName)))
		{

			if (isThisSheet()) {
				sheetName = getAttribute(aTableName);
				parsed = true;
				stop(); //Stop the StAX Parser here after taking what we want
			}
			else{
				//I dont care about what is inside this node
				XmlPullUtil.skipSubTree(xpp);
			}
			// Still incremented after stop(), so it ends one past the matched index.
			curSheetIndex++;
		}
		else
		{
			XmlPullUtil.skipSubTree(xpp);
		}
	}

	
	/**
	 * Returns the Sheet Name. This method may be called only after a parse is completed.
	 * @return The sheet Name.
	 */
	public String getSheetName() {
		if (parsed)
			return sheetName;
		else
			throw new IllegalArgumentException("Workbook does'nt have sheet with index " + sheetIndex);
	}
	
	/**
	 * Compares the current SheetIndex with the requested SheetIndex, and returns true if they are equal
	 * @return true if the current node is a concerned one, else false
	 */
	private boolean isThisSheet() {
		return (sheetIndex == curSheetIndex);
	}
	
	
	public static Logger logger = Logger.getLogger(ODSSheetNameParser.class.getName());

	public static void main(String[] args) throws Exception{
	}
}
