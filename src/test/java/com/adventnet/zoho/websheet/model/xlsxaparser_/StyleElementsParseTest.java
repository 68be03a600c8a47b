/*
 * Checks how XLSX style elements are read: a font into a TextStyle, and a fill's fore and back
 * colours into a bean whose colours ColorElementParser resolves to hex. It also checks that a
 * number-format code becomes a formatter. Each parse wraps the XML fragment in a pull parser and
 * lets XMLParserAgent hand its elements to the element parser. Theme-indexed colours are looked up
 * in SCHEME, and indexed colours in a palette.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.zoho.websheet.model.style.TextStyle;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.junit.Test;

/** XLSX load: fonts, fills and their colours of the style sheet, read through the XLSX element parsers. */
public class StyleElementsParseTest {

    // the theme's colour scheme in document order: dk1, lt1, dk2, lt2, accent1
    private static final List<String> SCHEME = Arrays.asList("000000", "FFFFFF", "44546A", "E7E6E6", "4472C4");

    /**
     * Feeds the fragment as UTF-8 bytes, so each test's element stands alone as its own document.
     */
    private static XMLPullParserWrapper parser(String xml) throws Exception {
        return new XMLPullParserWrapper(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readsAFontIntoATextStyle() throws Exception {
        XMLPullParserWrapper xpp = parser("<font><b/><i val=\"0\"/><u/><sz val=\"11\"/>"
                + "<color theme=\"1\"/><name val=\"Calibri\"/><family val=\"2\"/></font>");
        // The theme colours go in at construction, because the font's color element names theme 1
        // and is resolved while parsing.
        FontElementParser font = new FontElementParser(xpp, SCHEME, new ArrayList<>(), null);

        new XMLParserAgent(xpp, font).parseNodeTree(false);

        TextStyle style = font.getTextStyle();
        assertEquals("bold", style.getFontWeight());
        // i with val 0 switches italics off, while b and u with no val attribute switch bold and
        // underline on.
        assertEquals("normal", style.getFontStyle());
        assertEquals("solid", style.getTextUnderlineStyle());
        assertEquals("11pt", style.getFontSize());
        // theme 1 is dk1, the first colour of the scheme
        assertEquals("#000000", style.getColor());
        assertEquals("Calibri", style.getFontName());
    }

    @Test
    public void resolvesFillColoursFromArgbThemeTintAndIndexedPalette() throws Exception {
        XMLPullParserWrapper xpp = parser("<fill><patternFill patternType=\"solid\">"
                + "<fgColor theme=\"4\" tint=\"0.5\"/><bgColor indexed=\"64\"/></patternFill></fill>");
        FillElementParser fill = new FillElementParser(xpp, new ArrayList<>());

        new XMLParserAgent(xpp, fill).parseNodeTree(false);

        XLSXFillBean bean = fill.getXLSXFillBean();
        assertEquals("solid", bean.getPatternType());
        // accent1 4472C4 lightened half way to white
        assertEquals("#A2B8E2", ColorElementParser.rgbColor(bean.getFgColor(), SCHEME, null));
        // index 64 is the system foreground: no colour of the palette
        assertNull(ColorElementParser.rgbColor(bean.getBgColor(), SCHEME, null));

        XLSXColorBean argb = new XLSXColorBean();
        argb.setRgb("FF1F4E79");
        // The leading FF of the ARGB value is the alpha and is dropped from the hex colour.
        assertEquals("#1F4E79", ColorElementParser.rgbColor(argb, SCHEME, null));
        XLSXColorBean indexed = new XLSXColorBean();
        indexed.setIndexed(10);
        // With a null palette, index 10 comes from the built-in palette, pure red.
        assertEquals("#FF0000", ColorElementParser.rgbColor(indexed, SCHEME, null));
        // A given palette replaces the built-in one: index 10 counts from zero to its eleventh
        // entry, 00B050.
        assertEquals("#00B050", ColorElementParser.rgbColor(indexed, SCHEME, Arrays.asList(
                "000000", "FFFFFF", "FF0000", "00FF00", "0000FF", "FFFF00", "FF00FF", "00FFFF", "000000", "FFFFFF", "00B050")));
    }

    @Test
    public void showsTheFractionOfTheSecondsOfATimeCode() {
        // 12:00:01.05 as a day's fraction
        String shown = NumFmtElementParser.getPatternFromNumFmt("h:mm:ss.00", Locale.US).getFormatReadOnly()
                .format(DateUtil.convertNumberToDate(43201.05 / 86400));
        // The two-digit fraction of the format code is shown as three digits of milliseconds.
        assertEquals("12:00:01.050", shown);
    }
}
