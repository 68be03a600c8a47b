/*
 * Reads one fill element into an XLSXFillBean for DxfElementParser and other callers to resolve.
 * It keeps the pattern type of patternFill and the fgColor and bgColor as unresolved colour beans;
 * theme and palette lookup happens later in ColorElementParser.rgbColor.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.List;
import org.xmlpull.v1.XmlPullParser;

/** Reads one fill element (patternFill with its fgColor and bgColor) into an XLSXFillBean. */
class FillElementParser extends XMLElementParser implements XMLParser {

    private final XLSXFillBean fillBean = new XLSXFillBean();

    FillElementParser(XMLPullParserWrapper xpp, List<XLSXException> xlsxException) {
        super(xpp, xlsxException);
    }

    @Override
    public void beforeParse() {
    }

    @Override
    public void parseNode(String nodeName) {
        // All data sits in start-tag attributes, so end tags and text are skipped.
        if (xpp.getEventType() != XmlPullParser.START_TAG) {
            return;
        }
        switch (nodeName) {
            case "patternFill":
                fillBean.setPatternType(xpp.getAttribute("patternType"));
                break;
            case "fgColor":
                // A later fgColor or bgColor in the same fill replaces an earlier one.
                fillBean.setFgColor(ColorElementParser.parseColor(xpp));
                break;
            case "bgColor":
                fillBean.setBgColor(ColorElementParser.parseColor(xpp));
                break;
            default:
                break;
        }
    }

    @Override
    public void afterParse() {
    }

    XLSXFillBean getXLSXFillBean() {
        return fillBean;
    }
}
