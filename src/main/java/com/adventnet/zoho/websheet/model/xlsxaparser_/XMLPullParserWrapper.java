/*
 * Wraps an XmlPullParser that reads UTF-8 input and keeps the current event type in eventType.
 * Every move goes through next(), which updates that field and turns parser and IO errors into
 * XLSXException with cause XMLPULLPARSER_EXCEPTION. The navigation helpers move forward to a named
 * start or end tag and skip text events. The text readers gather text until the parser comes back
 * to an event with the starting element's name.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLPullParserWrapper {
	private static final Logger LOGGER = Logger.getLogger(XMLPullParserWrapper.class.getName());
	private final XmlPullParser xpp;
	private int eventType;
	
	public XMLPullParserWrapper(InputStream is) throws XmlPullParserException{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		xpp = factory.newPullParser();
		xpp.setInput(is, "UTF-8");
		eventType = xpp.getEventType();
	}
	
	String getName() {
		return xpp.getName();
	}
	
	String getAttribute(String attr) {
		return xpp.getAttributeValue(null, attr);
	}
	
	/**
	 * Recursion skips each consecutive TEXT event, such as whitespace between tags, and stops on
	 * the first event that is not text.
	 */
	void gotoNextNodeEscapeText() throws XLSXException {
		next();
		if(eventType == XmlPullParser.TEXT) {
			gotoNextNodeEscapeText();
		}
	}
	
	/**
	 * Expects to sit on a start tag. It then moves forward to the first later event with that name
	 * that is not a start tag.
	 */
	void escapeNode() throws XLSXException {
		String tag = getName();
		gotoEndOfElement(tag);
	}
	
	/**
	 * Always advances at least once. It stops on a start tag named element, or on any event
	 * without a name, such as end of document.
	 */
	void gotoStartOfElement(String element) throws XLSXException {
		next();
		while(getName() != null && ((!getName().equals(element)) || (eventType == XmlPullParser.END_TAG))) {
			gotoNextNodeEscapeText();
		}
	}

	/**
	 * Does not advance when already on a non-start event with this name. For example, sitting on
	 * END_TAG "row" with element "row" returns at once.
	 */
	void gotoEndOfElement(String element) throws XLSXException {
		while(   getName() == null 
			  || (!getName().equals(element))
			  || (eventType == XmlPullParser.START_TAG)) {
			gotoNextNodeEscapeText();
		}
	}

	int getEventType() {
		return eventType;
	}
	
	private void next() throws XLSXException {
		try {
			eventType = xpp.next();
		} catch (XmlPullParserException | IOException e) {
			XLSXException ex = new XLSXException();
			ex.initCause(e);
			ex.setCauseType(XLSXException.CAUSETYPE.XMLPULLPARSER_EXCEPTION);
			throw ex;
		}
	}
	
	String nextNodeName() throws XLSXException {
		next();
		return getName();
	}
	
	/**
	 * Call this while on the parent start tag. It joins the text of every child occurrence before
	 * the next event named parent, so <si><t>a</t><t>b</t></si> with child "t" gives "ab". It
	 * returns null when no child is found.
	 */
	String getTextInsideElement(String child) throws XLSXException {
		String parent = getName();
		String textValue = null;
		next();
		while(!parent.equals(getName())) {
			if(child.equals(getName())) {
				textValue = (textValue == null)?getTextInsideElement():textValue.concat(getTextInsideElement());
			}
			next();
		}
		return textValue;
	}
	
	// mounted on any child  and calling function should not call next before calling this function
	// returns the text
	String getTextInsideElement() throws XLSXException {
		String parent = getName();
		next();
		String textValue = null;
		// Text pieces are joined in order. For example, <t>x</t> returns "x", and an element with
		// no text returns null.
		while(!parent.equals(getName())){
			if(XmlPullParser.TEXT == getEventType()) {
				textValue = (textValue == null)?xpp.getText():textValue.concat(xpp.getText());
			}
			next();
		}
		return textValue;
	}
	
	String getPositionDescription() {
		return xpp.getPositionDescription();
	}
}
