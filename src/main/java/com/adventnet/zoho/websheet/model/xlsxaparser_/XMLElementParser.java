package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.List;

/**
 * Base of the parsers of one element subtree inside a part; problems are collected in
 * xlsxException.
 */
abstract class XMLElementParser {

    protected final XMLPullParserWrapper xpp;
    protected final List<XLSXException> xlsxException;

    XMLElementParser(XMLPullParserWrapper xpp, List<XLSXException> xlsxException) {
        this.xpp = xpp;
        this.xlsxException = xlsxException;
    }
}
