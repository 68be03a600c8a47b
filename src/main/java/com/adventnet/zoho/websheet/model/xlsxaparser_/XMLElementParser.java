package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.List;
import java.util.logging.Logger;

/**
 * Base of the parsers of one element subtree inside a part; problems are collected in
 * xlsxException.
 */
abstract class XMLElementParser {

    protected final Logger logger = Logger.getLogger(getClass().getName());
    protected final XMLPullParserWrapper xpp;
    protected final List<XLSXException> xlsxException;

    XMLElementParser(XMLPullParserWrapper xpp, List<XLSXException> xlsxException) {
        this.xpp = xpp;
        this.xlsxException = xlsxException;
    }
}
