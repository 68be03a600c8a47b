package com.adventnet.zoho.websheet.model.xlsxaparser_;

/**
 * A handler for the elements of an XLSX part, driven by XMLParserAgent: beforeParse once, parseNode
 * for each start and end tag (the pull parser's event type tells which), afterParse once.
 */
interface XMLParser {

    void beforeParse() throws XLSXException;

    void parseNode(String nodeName) throws XLSXException;

    void afterParse() throws XLSXException;
}
