/*
 * Reads the form-control properties part of an XLSX package. beforeParse fetches the
 * control-property repo, and each formControlPr start tag hands its objectType attribute to that
 * repo. End tags are ignored.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.List;

class XLSXCtrlProp extends XMLFileParser implements XMLParser{
	
	XLSXCtrlPropRepo repo;

	XLSXCtrlProp(XMLFile xmlFile, XMLPullParserWrapper parser,
			List<XLSXException> xlsxEx) {
		super(xmlFile, parser, xlsxEx);
	}

	@Override
	public void parseNode(String tagName) throws XLSXException {

		int event = xpp.getEventType();
		switch (event) {
		case 3: // end tag
			break;
		case 2: // start tag
			switch (tagName) {
			case "formControlPr":parseFormControlPrNode();break;
			}
		}
	}

	@Override
	public void beforeParse() throws XLSXException {
		this.repo=(XLSXCtrlPropRepo)xmlFile.getXlsxRepo();	
	}
	private void parseFormControlPrNode() {
		String objTypeStr=xpp.getAttribute("objectType");
		repo.setObjectTypeString(objTypeStr);
		
	}
	@Override
	public void afterParse() {
		
	}
}
