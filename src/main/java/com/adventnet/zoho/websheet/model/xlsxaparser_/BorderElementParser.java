/*
 * Reads the children of one border element, so that they can be turned into a cell style by
 * DxfElementParser.setBorderStyle. A start tag of a side element selects that side of the bean as
 * the current one and sets its line style. A color tag inside it then colours that side. Closing
 * any element other than color clears the selection, so a color outside a side is ignored.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.List;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads one border element into an XLSXBorderBean: its diagonal and outline flags, and the line
 * style and colour of each side (left/start, right/end, top, bottom, diagonal, vertical,
 * horizontal).
 */
class BorderElementParser extends XMLElementParser implements XMLParser {

    private final XLSXBorderBean borderBean = new XLSXBorderBean();
    /**
     * The side that a following color element belongs to; null before the first side and after
     * each side closes.
     */
    private XLSXBorderPrBean side;

    BorderElementParser(XMLPullParserWrapper xpp, List<XLSXException> xlsxException) {
        super(xpp, xlsxException);
    }

    @Override
    public void beforeParse() {
    }

    @Override
    public void parseNode(String nodeName) {
        // A color end tag must not clear the side, since a side's style may still be read after
        // its colour; any other end tag ends the side.
        if (xpp.getEventType() == XmlPullParser.END_TAG) {
            if (!"color".equals(nodeName)) {
                side = null;
            }
            return;
        }
        if (xpp.getEventType() != XmlPullParser.START_TAG) {
            return;
        }
        switch (nodeName) {
            // The border element itself selects no side, so side is still null below and its style
            // attribute is not read.
            case "border":
                borderBean.setIsDiagonalUp(isTrue(xpp.getAttribute("diagonalUp")));
                borderBean.setIsDiagonalDown(isTrue(xpp.getAttribute("diagonalDown")));
                borderBean.setIsOutline(isTrue(xpp.getAttribute("outline")));
                break;
            case "left":
            case "start":
                side = borderBean.getStartFromParser();
                break;
            case "right":
            case "end":
                side = borderBean.getEndFromParser();
                break;
            case "top":
                side = borderBean.getTopFromParser();
                break;
            case "bottom":
                side = borderBean.getBottomFromParser();
                break;
            case "diagonal":
                side = borderBean.getDiagonalFromParser();
                break;
            case "vertical":
                side = borderBean.getVerticalFromParser();
                break;
            case "horizontal":
                side = borderBean.getHorizontalFromParser();
                break;
            case "color":
                if (side != null) {
                    side.setColor(ColorElementParser.parseColor(xpp));
                }
                return;
            default:
                return;
        }
        // Each side's style comes from that side's own start tag, e.g. <left style="thin"> gives
        // the start side "thin"; a side with no style attribute gets null.
        if (side != null) {
            side.setStyle(xpp.getAttribute("style"));
        }
    }

    /**
     * Accepts "1" and any case of "true"; null, "0" and anything else read as false.
     */
    private static boolean isTrue(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    @Override
    public void afterParse() {
    }

    XLSXBorderBean getXLSXBorderBean() {
        return borderBean;
    }
}
