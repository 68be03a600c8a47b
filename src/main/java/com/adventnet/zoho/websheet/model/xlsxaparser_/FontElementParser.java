package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.style.TextStyle;

import java.util.List;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads one font element (b, i, u, strike, sz, color, name, family) into the TextStyle that the
 * cells using it get: bold and italic, a solid (or double) underline and line-through, the size in
 * points, the colour, the font name and its generic family.
 */
class FontElementParser extends XMLElementParser implements XMLParser {

    private final List<String> clrScheme;
    private final List<String> indexedColors;
    private final TextStyle textStyle = new TextStyle();

    FontElementParser(XMLPullParserWrapper xpp, List<String> clrScheme, List<XLSXException> xlsxException, List<String> indexedColors) {
        super(xpp, xlsxException);
        this.clrScheme = clrScheme;
        this.indexedColors = indexedColors;
    }

    @Override
    public void beforeParse() {
    }

    /** A flag element (b, i, strike) is on unless its val says 0 or false. */
    private boolean isOn() {
        String val = xpp.getAttribute("val");
        return val == null || !("0".equals(val) || "false".equalsIgnoreCase(val));
    }

    @Override
    public void parseNode(String nodeName) {
        if (xpp.getEventType() != XmlPullParser.START_TAG) {
            return;
        }
        String val = xpp.getAttribute("val");
        switch (nodeName) {
            case "b":
                textStyle.setFontWeight(isOn() ? "bold" : "normal");
                break;
            case "i":
                textStyle.setFontStyle(isOn() ? "italic" : "normal");
                break;
            case "strike":
                if (isOn()) {
                    textStyle.setTextLineThroughStyle("solid");
                }
                break;
            case "u":
                if (!"none".equals(val)) {
                    textStyle.setTextUnderlineStyle("solid");
                    if ("double".equals(val) || "doubleAccounting".equals(val)) {
                        textStyle.setTextUnderlineType("double");
                    }
                }
                break;
            case "sz":
                if (val != null) {
                    textStyle.setFontSize(val + "pt");
                }
                break;
            case "color":
                String color = ColorElementParser.rgbColor(ColorElementParser.parseColor(xpp), clrScheme, indexedColors);
                if (color != null) {
                    textStyle.setColor(color);
                }
                break;
            case "name":
                textStyle.setFontName(val);
                break;
            case "family":
                if (val != null) {
                    int family = Integer.parseInt(val);
                    textStyle.setFontFamilyGeneric(XLSXMLDefaults.fontFamilyGeneric[family < XLSXMLDefaults.fontFamilyGeneric.length ? family : 0]);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void afterParse() {
    }

    TextStyle getTextStyle() {
        return textStyle;
    }
}
