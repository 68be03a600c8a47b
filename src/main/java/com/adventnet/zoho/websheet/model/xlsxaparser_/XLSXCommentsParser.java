/*
 * Builds Annotation objects from the comments part of an XLSX package as the pull parser walks it.
 * Each comment start tag makes a new annotation and registers it in the comments repo under its
 * ref attribute. The text of each t element that follows is appended to that annotation, which is
 * held in a field between calls.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Annotation;

import java.util.List;

class XLSXCommentsParser extends XMLFileParser implements XMLParser {

	private XLSCommentsRepo repo;
	Annotation annotation;

	XLSXCommentsParser(XMLFile xmlFile,
			XMLPullParserWrapper parser, List<XLSXException> xlsxEx) {
		super(xmlFile, parser, xlsxEx);
	}

	@Override
	public void parseNode(String tagName) throws XLSXException {
		int event = xpp.getEventType();
		switch (event) {
		case 3: // end tag
			switch (tagName) {
			case "comment": parseCommentEndNode();break;
			}
			break;
		case 2: // start tag
			switch (tagName) {
			case "t":parseTNode();break;
			case "comment": parseCommentNode();break;
			}
		}

	}

	@Override
	public void beforeParse() throws XLSXException {
		this.repo=(XLSCommentsRepo)xmlFile.getXlsxRepo();
	}
	private void parseCommentNode(){
		String ref=xpp.getAttribute("ref");
		annotation=new Annotation();
		// Content starts as an empty string so parseTNode can concatenate runs; runs "Hi " and
		// "there" give "Hi there".
		annotation.setContent("");
		repo.addAnnotation(ref, annotation);
		
	}
	private void parseTNode() throws XLSXException{
		String text=xpp.getTextInsideElement();
		String content=annotation.getContent();
		content=content+text;
		annotation.setContent(content);
	}
	private void parseCommentEndNode() {

	}
	@Override
	public void afterParse() {
		
	}

}
