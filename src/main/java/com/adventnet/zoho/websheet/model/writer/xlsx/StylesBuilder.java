/*
 * Builds the deduplicated tables of an XLSX styles part: number formats, fonts, fills, borders and
 * cell formats (xfs), each a LinkedHashMap from a value object to its index. getXfIndex is the
 * entry point. It turns a CellStyle and a Pattern into a Style whose fields are indexes into the
 * other tables, registering each part the first time it is seen, and then looks up or appends the
 * Style itself. The value classes compare by content, so equal parts share one index, and
 * insertion order keeps the indexes in the order the entries were added. Pattern strings are
 * rewritten into Excel's format codes on the way in.
 */
package com.adventnet.zoho.websheet.model.writer.xlsx;

import com.adventnet.zoho.websheet.model.ext.SpecialFormat;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ParagraphStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.style.TextStyle;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public class StylesBuilder {

    /**
     * Unlike the other maps, the value here is not the entry's position: it is an id counted from
     * 164.
     */
    final Map<NumFmt, Integer> numFmts = new LinkedHashMap<>();
    final Map<Font, Integer> fonts = new LinkedHashMap<>();
    final Map<Fill, Integer> fills = new LinkedHashMap<>();
    final Map<Border, Integer> borders = new LinkedHashMap<>();
    /**
     * Each key is a Style made of indexes into the other maps. Its value is its position, which is
     * the index that getXfIndex returns to callers.
     */
    final Map<Style, Integer> xfs = new LinkedHashMap<>();

    /**
     * Seeds index 0 of every table, plus fill 1. New indexes are taken from size(), so after
     * seeding the first new font gets 1, the first new fill gets 2, and the first new border or xf
     * gets 1.
     */
    public StylesBuilder() {
        // 0
        Font defaultFont = new Font();
        // Font equality compares the TextStyle, so a cell whose TextStyle equals this 12pt one
        // reuses font 0.
        defaultFont.textStyle = new TextStyle();
        defaultFont.textStyle.setFontSize("12pt");
        fonts.put(defaultFont, 0);

        // 0-1
        Fill noneFill = new Fill();
        fills.put(noneFill, 0);
        // The gray125 fill sits at index 1 right after the empty fill, the pair of fills Excel
        // expects first.
        Fill grey125 = new Fill();
        grey125.patternType = "gray125";
        fills.put(grey125, 1);

        // 0
        Border emptyBorder = new Border();
        borders.put(emptyBorder, 0);

        // 0
        Style defaultXf = new Style();
        // All ids are 0 and the alignment is null, so a Style built from a CellStyle with no font,
        // fill, border or alignment and no Pattern can still land here.
        xfs.put(defaultXf, 0);
    }

    /**
     * Both arguments may be null. With only a Pattern, font, fill and border stay 0 and the
     * alignment stays null. For example, the first call with just a pattern gets numFmtId 164,
     * differs from the default Style, and is appended at index 1.
     */
    int getXfIndex(CellStyle cs, Pattern pattern) {
        if (cs == null && pattern == null) {
            return 0;
        }
        Style style = new Style();
        // The number format is resolved first and independently of cs, so a cell with a format but
        // no CellStyle still gets its own xf.
        style.numFmtId = getNumFmtId(pattern);
        if (cs != null) {
            style.fontId = getFontIndex(cs.getTextStyle());
            style.fillId = getFillIndex(cs);
            style.borderId = getBorderIndex(cs);
            // getCellAlignment reads the paragraph style's text align without a null check, so cs
            // must carry a ParagraphStyle here.
            style.cellAlignment = getCellAlignment(cs, cs.getParagraphStyle());
        }
        // A second call with equal parts rebuilds an equal Style and gets the existing index back
        // instead of adding a duplicate.
        Integer index = xfs.get(style);
        if (index == null) {
            index = xfs.size();
            xfs.put(style, index);
        }
        return index;
    }

    /**
     * Returns null when text align, vertical align and wrap are all absent, so such a Style equals
     * the default one. Any one of them being set yields an object. A wrap option other than "wrap"
     * with no alignment gives a CellAlignment whose fields are all null, which is still not equal
     * to null.
     */
    private CellAlignment getCellAlignment(CellStyle cellStyle, ParagraphStyle paraStyle) {
        String hAlign = paraStyle.getTextAlign();
        String vAlign = cellStyle.getVerticalAlign();
        String wrap = cellStyle.getWrapOption();
        CellAlignment cellAlignment = null;
        if (hAlign != null || vAlign != null || wrap != null) {
            cellAlignment = new CellAlignment();
            if ("wrap".equals(wrap)) {
                cellAlignment.wrapText = true;
            }
            if (hAlign != null) {
                // "end" and "start" become "right" and "left". Every other value, such as
                // "center", passes through unchanged.
                switch (hAlign) {
                    case "end":
                        cellAlignment.horizontal = "right";
                        break;
                    case "start":
                        cellAlignment.horizontal = "left";
                        break;
                    default:
                        cellAlignment.horizontal = hAlign;
                }
            }
            if (vAlign != null) {
                // Only "middle" is renamed, to "center". Values such as "top" and "bottom" are
                // copied as they are.
                switch (vAlign) {
                    case "middle":
                        cellAlignment.vertical = "center";
                        break;
                    default:
                        cellAlignment.vertical = vAlign;
                        break;
                }
            }
        }
        return cellAlignment;
    }

    /**
     * A null pattern maps to id 0, and the code does not add that id to numFmts.
     */
    private int getNumFmtId(Pattern pattern) {
        if (pattern != null) {
            String formatStr = pattern.getLocalizedPatternString();
            // When the localized string is null, transformPatternString also returns null, and a
            // NumFmt with a null pattern is still registered under its own id.
            String formatCode = transformPatternString(pattern, formatStr);
            NumFmt numFmt = new NumFmt();
            numFmt.pattern = formatCode;
            // Lookup is by the pattern alone, because NumFmt equality ignores id. A
            // repeated pattern therefore reuses its first id.
            Integer id = numFmts.get(numFmt);
            if (id == null) {
                // Custom format ids start at 164, as ids below it are Excel's built-in formats: the
                // first new pattern gets 164 and the next 165. This relies on numFmts only ever growing.
                id = 164 + numFmts.size();
                numFmt.id = id;
                numFmts.put(numFmt, id);
            }
            return id;
        }
        return 0;
    }

    /**
     * Date, time and datetime patterns go through excelDateCode. Three fraction forms are
     * rewritten, for example "0/0??" to "# ??/??", and other fraction strings are kept. Every
     * other type goes through excelNumberCode.
     */
    private static String transformPatternString(Pattern pattern, String str) {
        if (str == null) {
            return str;
        }
        switch (pattern.getType()) {
            case DATE:
            case TIME:
            case DATETIME:
                return excelDateCode(str);
            case FRACTION:
                switch (str) {
                    case "0/0?":
                        return "# ?/?";
                    case "0/0??":
                        return "# ??/??";
                    case "0/0???":
                        return "# ???/???";
                }
                return str;
        }
        return excelNumberCode(pattern, str);
    }

    /** The colours a section of Excel's code can name, as the XLSX reader reads them. */
    public static final Map<String, String> EXCEL_COLORS = Map.of("#000000", "[Black]", "#0000ff", "[Blue]", "#00ffff", "[Cyan]",
            "#00ff00", "[Green]", "#ff00ff", "[Magenta]", "#ff0000", "[Red]", "#ffffff", "[White]", "#ffff00", "[Yellow]");

    /**
     * A number pattern in Excel's code, a section for each conditional sub-pattern as
     * getLocalizedPatternString lists them, each after its colour where that is one of Excel's eight
     * named colours: a DecimalFormat's pattern with its currency sign as the
     * currency's symbol, a SpecialFormat's prefix and suffix as text around its digits. Any other
     * format keeps its string.
     */
    private static String excelNumberCode(Pattern pattern, String str) {
        // Only DecimalFormat and SpecialFormat are rebuilt section by section. Any other format
        // returns the localized string unchanged.
        Format format = pattern.getFormatReadOnly();
        if (!(format instanceof DecimalFormat || format instanceof SpecialFormat)) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        // Each sub-pattern is converted recursively and closed with ';', so its sections come
        // before the main pattern's section, in the map's iteration order.
        for (Pattern p : pattern.getConditionalPatternsMap().values()) {
            sb.append(excelNumberCode(p, p.getLocalizedPatternString())).append(';');
        }
        // The colour is lowercased before lookup, so "#FF0000" gives "[Red]". A colour outside the
        // eight adds nothing. For example, red with "#,##0.00" gives "[Red]#,##0.00".
        sb.append(pattern.getColor() == null ? "" : EXCEL_COLORS.getOrDefault(pattern.getColor().toLowerCase(Locale.ROOT), ""));
        if (format instanceof DecimalFormat) {
            DecimalFormat df = (DecimalFormat) format;
            // The pattern is taken from toPattern, and its currency sign is replaced by this
            // format's own currency symbol.
            return sb.append(excelDigits(df.toPattern(), df.getDecimalFormatSymbols().getCurrencySymbol())).toString();
        }
        SpecialFormat sf = (SpecialFormat) format;
        // With no DecimalFormat the digits are empty, so the scaling loop below adds no commas and
        // only the prefix and suffix remain.
        String digits = sf.getDecimalFormat() == null ? "" : excelDigits(sf.getDecimalFormat().toPattern(), "");
        // a display factor of 1000 as a comma after the digits, of 1000000 as two (#,##0, and 0.0,,"M")
        for (double factor = sf.getDisplayFactor(); factor >= 1000 && !digits.isEmpty(); factor /= 1000) {
            digits += ",";
        }
        // The prefix and suffix go through excelText, so a suffix "M" is written as "M" in double
        // quotes, while a suffix "%" stays bare.
        return sb.append(excelText(sf.getPrefix())).append(digits).append(excelText(sf.getSuffix())).toString();
    }

    /**
     * A DecimalFormat pattern in Excel's code: its quoted text ('...', in which '' is a quote) and
     * other letters in double quotes, the currency sign as the given symbol and E as E+.
     */
    private static String excelDigits(String str, String currency) {
        // sb collects the output. text buffers literal characters until the next digit sign, and
        // is then flushed in double quotes just before that sign.
        StringBuilder sb = new StringBuilder();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // E counts as the exponent only straight after 0 or #. Elsewhere it is treated as a
            // literal letter.
            boolean exponent = c == 'E' && i > 0 && "0#".indexOf(str.charAt(i - 1)) >= 0;
            if (c == '\'') {
                int end = i + 1;
                // Scans to the closing quote, and a doubled quote inside the quoted text adds a
                // single quote character.
                while (end < str.length() && (str.charAt(end) != '\'' || str.startsWith("''", end))) {
                    text.append(str.charAt(end));
                    end += str.startsWith("''", end) ? 2 : 1;
                }
                // Two quotes in a row outside quoted text (end == i + 1) stand for one literal
                // quote.
                text.append(end == i + 1 ? "'" : "");
                // This sets i to the closing quote, and the loop's i++ then steps past it.
                i = end;
            } else if (c == '\u00a4') {
                text.append(currency);
            } else if (exponent || Character.isDigit(c) || "#,.%;-".indexOf(c) >= 0) {
                // An exponent becomes "E+" unless it is already "E-". For example, "0.00E0" gives
                // "0.00E+0". Trace of "#,##0 'pcs'": the signs are copied, the space and "pcs"
                // build up in text, and the final flush appends " pcs" in double quotes.
                sb.append(excelText(text.toString())).append(exponent && !str.startsWith("E-", i) ? "E+" : String.valueOf(c));
                text.setLength(0);
            } else {
                text.append(c);
            }
        }
        return sb.append(excelText(text.toString())).toString();
    }

    /** Text shown as it stands: signs Excel shows as they are left, else in double quotes (a double quote as \"). */
    private static String excelText(String text) {
        // Null becomes empty. An empty string, or one made only of space, $, %, (, ), +, / , : or
        // -, is returned bare.
        if (text == null || text.matches("[ $%()+/:-]*")) {
            return text == null ? "" : text;
        }
        // Each embedded double quote closes the quoted run, adds an escaped quote and reopens the
        // run. For example, ab"c becomes "ab"\""c".
        return "\"" + text.replace("\"", "\"\\\"\"") + "\"";
    }

    /**
     * A SimpleDateFormat pattern in Excel's date codes: M and m as m (Excel tells month from
     * minutes by the hours or seconds beside them), E as ddd or dddd, H as h (24-hour without
     * AM/PM), a as AM/PM and quoted text in double quotes.
     */
    private static String excelDateCode(String str) {
        // Walks the pattern in runs of one repeated letter and maps each run as a whole, so
        // "dd/MM/yyyy HH:mm" becomes "dd/mm/yyyy hh:mm".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            int end = i + 1;
            if (c == '\'') {
                StringBuilder text = new StringBuilder();
                while (end < str.length() && (str.charAt(end) != '\'' || str.startsWith("''", end))) {
                    text.append(str.charAt(end));
                    end += str.startsWith("''", end) ? 2 : 1;
                }
                // Text inside single quotes is wrapped in double quotes. Two quotes in a row give
                // one literal quote.
                sb.append(end == i + 1 ? "'" : "\"" + text + "\"");
                i = end;
                continue;
            }
            while (end < str.length() && str.charAt(end) == c) {
                end++;
            }
            String run = str.substring(i, end);
            int n = run.length();
            switch (c) {
                case 'y':
                    // Only a run of exactly two y letters gives "yy". A run of one, three or more
                    // gives "yyyy".
                    sb.append(n == 2 ? "yy" : "yyyy");
                    break;
                case 'M':
                    // One or two M letters give m or mm, three give mmm, and four or more give
                    // mmmm.
                    sb.append(n <= 2 ? run.toLowerCase() : n == 3 ? "mmm" : "mmmm");
                    break;
                case 'E':
                    sb.append(n <= 3 ? "ddd" : "dddd");
                    break;
                case 'H':
                    sb.append(run.toLowerCase());
                    break;
                case 'a':
                    // The run length is ignored, so both a and aa give AM/PM.
                    sb.append("AM/PM");
                    break;
                default:
                    // Letters such as d, h, m and s, and separators, are copied with their run
                    // length.
                    sb.append(run);
            }
            // This moves to the last letter of the run, so the loop's i++ lands on the next run.
            i = end - 1;
        }
        return sb.toString();
    }

    /**
     * Fonts are deduplicated by comparing the TextStyle objects with Objects.equals. A null
     * textStyle is its own key, distinct from the default font 0.
     */
    private int getFontIndex(TextStyle textStyle) {
        Font font = new Font();
        font.textStyle = textStyle;
        Integer index = fonts.get(font);
        if (index == null) {
            index = fonts.size();
            fonts.put(font, index);
        }
        return index;
    }

    private int getFillIndex(CellStyle cs) {
        String bg = cs.getBackgroundColor();
        Fill fill = new Fill();
        if (bg != null) {
            fill.patternType = "solid";
            // The colour is expected as "#rrggbb". The first character is dropped and an opaque
            // alpha "FF" is put in front, so "#ff0000" becomes "FFff0000".
            fill.bgColor = "FF" + bg.substring(1);
        }
        // With no background every field stays null, which equals the seeded empty fill, so the
        // index is 0.
        Integer index = fills.get(fill);
        if (index == null) {
            index = fills.size();
            fills.put(fill, index);
        }
        return index;
    }

    private int getBorderIndex(CellStyle cs) {
        final Function<String, BorderPr> borderPrFn =
                (s) -> s == null ? null : BorderPr.build(s);
        Border border = new Border();
        border.left = borderPrFn.apply(cs.getBorderLeft());
        border.right = borderPrFn.apply(cs.getBorderRight());
        border.top = borderPrFn.apply(cs.getBorderTop());
        border.bottom = borderPrFn.apply(cs.getBorderBottom());
        // Only one diagonal is stored. Top-left to bottom-right wins and sets diagonalDown. The
        // other diagonal is used, with diagonalUp, only when the first is absent.
        border.diagonal = borderPrFn.apply(cs.getDiagonalTLBR());
        if (border.diagonal != null) {
            border.diagonalDown = true;
        } else {
            border.diagonal = borderPrFn.apply(cs.getDiagonalBLTR());
            if (border.diagonal != null) {
                border.diagonalUp = true;
            }
        }
        Integer index = borders.get(border);
        if (index == null) {
            index = borders.size();
            borders.put(border, index);
        }
        return index;
    }

    /**
     * id is set once, when the format is first registered in getNumFmtId.
     */
    static class NumFmt {

        int id;
        String pattern;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            NumFmt other = (NumFmt) o;
            return Objects.equals(pattern, other.pattern);
        }

        @Override
        public int hashCode() {
            return Objects.hash(pattern);
        }

    }

    /**
     * Wraps a TextStyle so that it can be used as a key of the fonts map.
     */
    static class Font {

        TextStyle textStyle;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Font other = (Font) o;
            return Objects.equals(textStyle, other.textStyle);
        }

        @Override
        public int hashCode() {
            return Objects.hash(textStyle);
        }
    }

    /**
     * The three fields are compared together. The Fill whose fields are all null is the "none"
     * entry at index 0.
     */
    static class Fill {

        String fgColor;
        String bgColor;
        String patternType;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Fill other = (Fill) o;
            if (!Objects.equals(fgColor, other.fgColor)) {
                return false;
            }
            if (!Objects.equals(bgColor, other.bgColor)) {
                return false;
            }
            return Objects.equals(patternType, other.patternType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(fgColor, bgColor, patternType);
        }

    }

    static class Border {

        BorderPr left;
        BorderPr right;
        BorderPr top;
        BorderPr bottom;
        BorderPr diagonal;
        BorderPr vertical;
        BorderPr horizontal;

        /**
         * These are Boolean rather than boolean, so a flag that was never set stays null and
         * compares equal only to another null.
         */
        Boolean diagonalUp;
        Boolean diagonalDown;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Border other = (Border) o;
            if (!Objects.equals(left, other.left)) {
                return false;
            }
            if (!Objects.equals(right, other.right)) {
                return false;
            }
            if (!Objects.equals(top, other.top)) {
                return false;
            }
            if (!Objects.equals(bottom, other.bottom)) {
                return false;
            }
            if (!Objects.equals(diagonal, other.diagonal)) {
                return false;
            }
            if (!Objects.equals(vertical, other.vertical)) {
                return false;
            }
            if (!Objects.equals(horizontal, other.horizontal)) {
                return false;
            }
            if (!Objects.equals(diagonalUp, other.diagonalUp)) {
                return false;
            }
            return Objects.equals(diagonalDown, other.diagonalDown);
        }

        @Override
        public int hashCode() {
            return Objects.hash(left, right, top, bottom, diagonal, vertical, horizontal, diagonalUp, diagonalDown);
        }

    }

    static class BorderPr {

        String color;
        String borderStyle;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            BorderPr other = (BorderPr) o;
            if (!Objects.equals(color, other.color)) {
                return false;
            }
            return Objects.equals(borderStyle, other.borderStyle);
        }

        @Override
        public int hashCode() {
            return Objects.hash(color, borderStyle);
        }

        /**
         * Parses "width style #rrggbb". For example, "1.76pt dash-dot #ff0000" gives style
         * "mediumDashDot" and colour "FFff0000". An unknown width counts as thin.
         */
        static BorderPr build(String border) {
            if (border != null && !"none".equals(border)) {
                String[] arr = border.split(" ");
                String style;
                //0.74pt thin, 1.76pt medium, 2.49pt thick, "fine-dashed"/"dash-dot"/"double-thin"/"dash-dot-dot"/"dotted"
                switch (arr[0]) {
                    case "1.76pt":
                        style = "medium";
                        break;
                    case "2.49pt":
                        style = "thick";
                        break;
                    case "0.74pt":
                    default:
                        style = "thin";
                        break;
                }
                // A second part outside the listed cases, such as "solid", leaves the width-based
                // style unchanged. The input must have at least two parts.
                switch (arr[1]) {
                    case "dash-dot-dot":
                        if (style.equals("medium")) {
                            style = "mediumDashDotDot";
                        } else {
                            style = "dashDotDot";
                        }
                        break;
                    case "dotted":
                        style = "dotted";
                        break;
                    case "fine-dashed":
                        if (style.equals("medium")) {
                            style = "mediumDashed";
                        } else {
                            style = "dashed";
                        }
                        break;
                    case "dash-dot":
                        if (style.equals("medium")) {
                            style = "mediumDashDot";
                        } else {
                            style = "dashDot";
                        }
                        break;
                    case "double-thin":
                        style = "double";
                        break;
                }
                BorderPr pr = new BorderPr();
                pr.borderStyle = style;
                // the colour is the third part of "width style #rrggbb"
                String color = arr.length > 2 ? arr[2] : arr[1];
                // With only two parts, the second part is used as the colour as well.
                pr.color = "FF" + color.substring(1);
                return pr;
            }
            return null;
        }
    }

    /**
     * A null field means that attribute is not set. A non-null CellAlignment is always produced by
     * getCellAlignment.
     */
    static class CellAlignment {

        String horizontal;
        String vertical;
        Boolean wrapText;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CellAlignment other = (CellAlignment) o;
            if (!Objects.equals(this.horizontal, other.horizontal)) {
                return false;
            }
            if (!Objects.equals(this.vertical, other.vertical)) {
                return false;
            }
            return Objects.equals(this.wrapText, other.wrapText);
        }

        @Override
        public int hashCode() {
            return Objects.hash(horizontal, vertical, wrapText);
        }
    };

    /**
     * Holds indexes into the font, fill, number-format and border maps, plus the alignment. Its
     * equality decides when two cells share one xf.
     */
    static class Style {

        int fontId;
        int fillId;
        int numFmtId;
        int borderId;
        CellAlignment cellAlignment;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Style other = (Style) o;
            if (fillId != other.fillId) {
                return false;
            }
            if (fontId != other.fontId) {
                return false;
            }
            if (numFmtId != other.numFmtId) {
                return false;
            }
            if (borderId != other.borderId) {
                return false;
            }
            return Objects.equals(cellAlignment, other.cellAlignment);
        }

        @Override
        public int hashCode() {
            return Objects.hash(fillId, fontId, numFmtId, borderId, cellAlignment);
        }
    };

}
