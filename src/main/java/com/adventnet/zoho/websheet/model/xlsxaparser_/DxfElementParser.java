/*
 * Turns a dxf element, the differential format of a conditional format, into a CellStyle and a
 * number-format pair that callers read after parsing. Each font, fill and border child is handed
 * to its own element parser over the same pull parser. The result is then folded into cellStyle,
 * with colours resolved through the theme's colour scheme and the indexed palette that the
 * constructor receives. A numFmt child is read in place into numFmtMap.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.style.CellStyle;

import java.util.List;
import java.util.Locale;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a dxf element (the differential format a conditional format applies) into a CellStyle:
 * its font, number format, fill (the background of a dxf fill is its bgColor) and borders.
 */
class DxfElementParser extends XMLElementParser implements XMLParser {

    private final List<String> clrScheme;
    private final List<String> indexedColors;
    private final Locale locale;
    private final CellStyle cellStyle = new CellStyle();
    /** {formatCode, Pattern} of the dxf's numFmt, both null when it has none. */
    private final Object[] numFmtMap = new Object[2];

    DxfElementParser(XMLPullParserWrapper xpp, List<String> clrScheme, Locale locale, List<XLSXException> xlsxException, List<String> indexedColors) {
        super(xpp, xlsxException);
        this.clrScheme = clrScheme;
        this.locale = locale;
        this.indexedColors = indexedColors;
    }

    @Override
    public void beforeParse() {
    }

    @Override
    public void parseNode(String nodeName) throws XLSXException {
        // Children are handled at their start tags; the nested parsers consume the subtrees of
        // font, fill and border.
        if (xpp.getEventType() != XmlPullParser.START_TAG) {
            return;
        }
        switch (nodeName) {
            case "font": {
                FontElementParser font = new FontElementParser(xpp, clrScheme, xlsxException, indexedColors);
                new XMLParserAgent(xpp, font).parseNodeTree(true);
                cellStyle.setTextStyle(font.getTextStyle());
                break;
            }
            case "numFmt": {
                String code = xpp.getAttribute("formatCode");
                numFmtMap[0] = code;
                // The pattern is null for a missing or General code and for a code that cannot be
                // read, while numFmtMap[0] still keeps the raw code.
                numFmtMap[1] = NumFmtElementParser.getPatternFromNumFmt(code, locale);
                break;
            }
            case "fill": {
                FillElementParser fill = new FillElementParser(xpp, xlsxException);
                new XMLParserAgent(xpp, fill).parseNodeTree(true);
                XLSXFillBean bean = fill.getXLSXFillBean();
                // A dxf's solid fill carries its colour in bgColor, so that is preferred and
                // fgColor is only a fallback; an unresolvable or automatic colour leaves the
                // background unset.
                String color = ColorElementParser.rgbColor(bean.getBgColor() != null ? bean.getBgColor() : bean.getFgColor(), clrScheme, indexedColors);
                if (color != null) {
                    cellStyle.setBackgroundColor(color);
                }
                break;
            }
            case "border": {
                BorderElementParser border = new BorderElementParser(xpp, xlsxException);
                new XMLParserAgent(xpp, border).parseNodeTree(true);
                // Shared with other callers through the static method, so that borders read here
                // and elsewhere produce the same ODF strings.
                setBorderStyle(cellStyle, border.getXLSXBorderBean(), clrScheme, indexedColors);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void afterParse() {
    }

    CellStyle getCellStyle() {
        return cellStyle;
    }

    Object[] getNumFmtMap() {
        return numFmtMap;
    }

    /** Gives the style the borders of a border bean, each side as an ODF border ("0.0138in solid #000000"). */
    static void setBorderStyle(CellStyle cellStyle, XLSXBorderBean border, List<String> clrScheme, List<String> indexedColors) {
        // The start and end sides become left and right; vertical and horizontal sides are read
        // but not applied.
        String left = odfBorder(border.getStart(), clrScheme, indexedColors);
        String right = odfBorder(border.getEnd(), clrScheme, indexedColors);
        String top = odfBorder(border.getTop(), clrScheme, indexedColors);
        String bottom = odfBorder(border.getBottom(), clrScheme, indexedColors);
        if (left != null) {
            cellStyle.setBorderLeftFromParser(left);
        }
        if (right != null) {
            cellStyle.setBorderRightFromParser(right);
        }
        if (top != null) {
            cellStyle.setBorderTopFromParser(top);
        }
        if (bottom != null) {
            cellStyle.setBorderBottomFromParser(bottom);
        }
        // One diagonal line serves both directions and is applied only where its flag is set; with
        // neither diagonalDown nor diagonalUp it is dropped.
        String diagonal = odfBorder(border.getDiagonal(), clrScheme, indexedColors);
        if (diagonal != null) {
            if (border.isIsDiagonalDown()) {
                cellStyle.setDiagonalTLBR(diagonal);
            }
            if (border.isIsDiagonalUp()) {
                cellStyle.setDiagonalBLTR(diagonal);
            }
        }
    }

    /** The ODF form of one side: width, line and colour; null for no line. */
    private static String odfBorder(XLSXBorderPrBean side, List<String> clrScheme, List<String> indexedColors) {
        // A side with no style, or with "none", yields null, and the caller then leaves that
        // border of the style untouched.
        if (side == null || side.getStyle() == null || "none".equals(side.getStyle())) {
            return null;
        }
        String width;
        String line;
        // Widths fall into three bands (hairline 0.0138in, medium 0.0346in, thick or double
        // 0.0555in); e.g. "mediumDashDot" gives "0.0346in dashed", and "thin" or any unknown style
        // falls to the default "0.0138in solid".
        switch (side.getStyle()) {
            case "medium":
            case "mediumDashed":
            case "mediumDashDot":
            case "mediumDashDotDot":
                width = "0.0346in";
                line = side.getStyle().equals("medium") ? "solid" : "dashed";
                break;
            case "thick":
                width = "0.0555in";
                line = "solid";
                break;
            case "double":
                width = "0.0555in";
                line = "double";
                break;
            case "dotted":
            case "hair":
                width = "0.0138in";
                line = "dotted";
                break;
            case "dashed":
            case "dashDot":
            case "dashDotDot":
            case "slantDashDot":
                width = "0.0138in";
                line = "dashed";
                break;
            default:
                width = "0.0138in";
                line = "solid";
                break;
        }
        String color = ColorElementParser.rgbColor(side.getColor(), clrScheme, indexedColors);
        // Without a resolvable colour the line is black, e.g. a thick side with an automatic
        // colour gives "0.0555in solid #000000".
        return width + " " + line + " " + (color != null ? color : "#000000");
    }
}
