/*
 * Collects the rgb attribute of each rgbColor start tag into a list kept in document order, with
 * the first two characters removed. The before and after hooks do nothing.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XlsxColorsElementParser extends XMLElementParser implements XMLParser {
	
	private List<String> colors = new ArrayList<>();
	XlsxColorsElementParser(XMLPullParserWrapper xpp, List<XLSXException> warnings) {
		super(xpp, warnings);
	}

	@Override
	public void beforeParse() throws XLSXException {
		
	}

	@Override
	public void parseNode(String tagName) throws XLSXException {
		// Only start tags act, so the end tag of rgbColor is ignored.
		if(XmlPullParser.START_TAG == xpp.getEventType()) {
			switch (tagName) {
			case "rgbColor":
				parseRgbColorElement();
				break;

			default:
				break;
			}
		}
	}
	
	private void parseRgbColorElement() {
		String color = xpp.getAttribute("rgb");
		// Removes the first two hex digits, which are alpha in the ARGB form, so "FF00FF00" is
		// stored as "00FF00". An rgbColor with no rgb attribute throws NullPointerException here.
		colors.add(color.substring(2));
	}
	
	/**
	 * Returns the live list, so changes made by a caller are seen here.
	 */
	public List<String> getColors(){
		return colors;
	}

	@Override
	public void afterParse() throws XLSXException {
		
	}
	
	

}
