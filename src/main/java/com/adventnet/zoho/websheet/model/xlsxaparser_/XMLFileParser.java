package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.List;
import java.util.logging.Logger;

/**
 * Base of the parsers of one whole part (workbook, table, drawing, comments...): the part's
 * XMLFile, whose repository the parser fills, the pull parser over its bytes and the list that
 * collects the problems found.
 */
abstract class XMLFileParser {

    protected final Logger logger = Logger.getLogger(getClass().getName());
    protected final XMLFile xmlFile;
    protected final XMLPullParserWrapper xpp;
    protected final List<XLSXException> xlsxException;

    XMLFileParser(XMLFile xmlFile, XMLPullParserWrapper xpp, List<XLSXException> xlsxException) {
        this.xmlFile = xmlFile;
        this.xpp = xpp;
        this.xlsxException = xlsxException;
    }
}
