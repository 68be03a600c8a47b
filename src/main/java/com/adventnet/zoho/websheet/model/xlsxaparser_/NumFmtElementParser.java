package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.style.Pattern;

import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import org.xmlpull.v1.XmlPullParser;

/** Reads a numFmt element: its numFmtId and the pattern of its formatCode. */
class NumFmtElementParser extends XMLElementParser implements XMLParser {

    private final Locale locale;
    private final Object[] numFmt = new Object[2];

    NumFmtElementParser(XMLPullParserWrapper xpp, Locale locale, List<XLSXException> xlsxException) {
        super(xpp, xlsxException);
        this.locale = locale;
    }

    @Override
    public void beforeParse() {
    }

    @Override
    public void parseNode(String nodeName) {
        if (xpp.getEventType() == XmlPullParser.START_TAG && "numFmt".equals(nodeName)) {
            numFmt[0] = xpp.getAttribute("numFmtId");
            numFmt[1] = getPatternFromNumFmt(xpp.getAttribute("formatCode"), locale);
        }
    }

    @Override
    public void afterParse() {
    }

    /** {numFmtId, Pattern}; the pattern is null for General. */
    Object[] getNumFmt() {
        return numFmt;
    }

    /** The pattern of a format code, null for none or General (and for a code the engine cannot read). */
    static Pattern getPatternFromNumFmt(String formatCode, Locale locale) {
        if (formatCode == null || "General".equalsIgnoreCase(formatCode)) {
            return null;
        }
        try {
            return Pattern.getCustomPattern(formatCode, locale, true);
        } catch (Exception e) {
            java.util.logging.Logger.getLogger(NumFmtElementParser.class.getName()).log(Level.WARNING, "[XLSX-PARSER] number format not read: " + formatCode, e);
            return null;
        }
    }
}
