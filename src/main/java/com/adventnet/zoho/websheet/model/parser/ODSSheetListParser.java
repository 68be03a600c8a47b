/*
 * Collects the names of a workbook's visible tables. Table-family styles are read to record their
 * display property, and each table is then kept unless its style was recorded with display false.
 * Table contents are skipped, so only names are gathered.
 */
package com.adventnet.zoho.websheet.model.parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.util.XmlPullUtil;

public class ODSSheetListParser extends ODSWorkbookParser
{
	private List sheetNameList = new ArrayList();
	private String tableStyleName = null;
	/**
	 * Maps style name to display value; it is protected so ODSSheetNameParser applies the same
	 * visibility filter, and a table whose style was not read before it counts as visible.
	 */
	protected Map<String, String> tableStyleMap = new HashMap<String, String>();
	public ODSSheetListParser() throws XmlPullParserException, Exception
	{
		super(null,false);
	}
	public ODSSheetListParser(ODSEventListener odsTransformer) throws XmlPullParserException, Exception
	{
		super(odsTransformer,false);
	}
	@Override
	void processTableNode(boolean dataNeeded) throws IOException, XmlPullParserException, Exception {
		String tablename = getAttribute(aTableName);
		String styleName = getAttribute(aTableStyleName);
		// tables whose style has display="false" are hidden and left out
		if(!"false".equals(tableStyleMap.get(styleName)))
		{
			sheetNameList.add(tablename);
		}
		XmlPullUtil.skipSubTree(xpp);
	}

	public List getSheetNames()
	{
		return sheetNameList;
	}
	
	@Override
	void processStyleNode() throws IOException, XmlPullParserException, Exception
    {
        XmlName xmlName = nStyle;
        String tag = xpp.getName();
        if(!isNameSpaceAware())
        {
            int index = tag.indexOf(":");
            tag = tag.substring(index+1);
        }
        String styleFamily = getAttribute(aStyleFamily);
		if("table".equals(styleFamily))
		{
			tableStyleName = getAttribute(aStyleName);
			// processStylePropsNode, reached through this traversal, stores the display value
			// under tableStyleName, so that field must be set first.
			traverseNode(xmlName);
		}
		else
		{
			XmlPullUtil.skipSubTree(xpp);
		}
    }

	@Override
	void processStylePropsNode() throws IOException, XmlPullParserException
	{
		
		String display = getAttribute(aDisplay);
		tableStyleMap.put(tableStyleName,display);
	}

}
