package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ext.SpecialFormat;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.style.ZSDurationFormat;
import com.adventnet.zoho.websheet.model.util.LocaleUtil;
import com.adventnet.zoho.websheet.model.writer.xlsx.StylesBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import org.apache.poi.util.LocaleID;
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
            String datePattern = javaDatePattern(formatCode);
            if (datePattern != null && datePattern.contains("[")) {
                // elapsed time ([h]:mm:ss shows 1.5 as 36:00:00): the engine's duration format
                return new Pattern(Cell.Type.TIME, locale, new ZSDurationFormat(datePattern.split(";")[0]), null, false, true, false);
            }
            if (datePattern != null) {
                return Pattern.getCustomPattern(datePattern, locale, true);
            }
            // as Pattern reads sections: the second for all values, the first for values >= 0; with a
            // zero section, as an ODS style:map: the third for all values, the first for > 0, the second for < 0
            String[] sections = formatCode.split(";", -1);
            Pattern pattern = numberPattern(sections[Math.min(sections.length, 3) - 1], locale);
            if (sections.length == 2) {
                pattern.addConditionalPatternFromParser(">=0", numberPattern(sections[0], locale));
            } else if (sections.length > 2) {
                pattern.addConditionalPatternFromParser(">0", numberPattern(sections[0], locale));
                pattern.addConditionalPatternFromParser("<0", numberPattern(sections[1], locale));
            }
            return pattern;
        } catch (Exception e) {
            java.util.logging.Logger.getLogger(NumFmtElementParser.class.getName()).log(Level.WARNING, "[XLSX-PARSER] number format not read: " + formatCode, e);
            return null;
        }
    }

    private static final java.util.regex.Pattern COLOR = java.util.regex.Pattern.compile(
            "\\[(black|blue|cyan|green|magenta|red|white|yellow|color\\d+)]", java.util.regex.Pattern.CASE_INSENSITIVE);
    private static final java.util.regex.Pattern QUOTED_OR_ESCAPED = java.util.regex.Pattern.compile("\"[^\"]*\"|[\\\\_*].");
    private static final java.util.regex.Pattern CURRENCY = java.util.regex.Pattern.compile("\\[\\$([^\\]-]*)(-[0-9A-Fa-f]+)?]");
    /** Commas after the last digit, outside quotes (#,##0, or 0.0,,"M"): each divides the number by 1000. */
    private static final java.util.regex.Pattern THOUSANDS = java.util.regex.Pattern.compile("(?<=[0#?]),+(?=([^0#?\"]|\"[^\"]*\")*$)");

    /**
     * One section of a number code as the engine's pattern: its colour ([Red]) as the pattern's
     * text colour, a currency in brackets ([$€-407]) as the currency sign of the code's locale id
     * (de-DE), or else of a locale, that writes that symbol, the exponent's sign (E+00) as the
     * engine's scientific E00 and a backslashed character (\m) as quoted text, so that a letter is
     * no date letter.
     */
    private static Pattern numberPattern(String section, Locale locale) {
        String color = null;
        Matcher colorMatch = COLOR.matcher(section);
        if (colorMatch.find()) {
            // the eight names the XLSX writer writes ([ColorN] has none)
            for (Map.Entry<String, String> named : StylesBuilder.EXCEL_COLORS.entrySet()) {
                color = named.getValue().equalsIgnoreCase("[" + colorMatch.group(1) + "]") ? named.getKey() : color;
            }
            section = colorMatch.replaceAll("");
        }
        Locale currencyLocale = null;
        String symbol = null;
        Matcher currency = CURRENCY.matcher(section);
        if (currency.find()) {
            symbol = currency.group(1);
            // the locale of the code's Windows locale id first (-809 is en-GB), where it gives one
            LocaleID id = currency.group(2) == null ? null : LocaleID.lookupByLcid((int) (Long.parseLong(currency.group(2).substring(1), 16) & 0xffff));
            Locale idLocale = id == null ? locale : Locale.forLanguageTag(id.getLanguageTag());
            for (int i = -2; currencyLocale == null && !symbol.isEmpty() && i < Locale.getAvailableLocales().length; i++) {
                Locale candidate = i == -2 ? idLocale : i < 0 ? locale : Locale.getAvailableLocales()[i];
                try {
                    if (!candidate.getCountry().isEmpty()
                            && symbol.equals(LocaleUtil.getCurrencySymbol(Currency.getInstance(candidate).getCurrencyCode()))) {
                        currencyLocale = candidate;
                    }
                } catch (IllegalArgumentException e) {
                    // a region with no currency of its own
                }
            }
            String sign = currencyLocale != null ? "\u00a4" : symbol.isEmpty() ? "" : "\"" + symbol + "\"";
            section = section.substring(0, currency.start()) + sign + section.substring(currency.end());
        }
        // outside quotes: \x is the text x, _x the width of x left blank, *x fills the cell, which the engine can't
        section = section.replaceAll("(?<=[0#?])[Ee][+-](?=[0#?])", "E");
        section = QUOTED_OR_ESCAPED.matcher(section).replaceAll(m -> Matcher.quoteReplacement(m.group().startsWith("\\")
                ? "\"" + m.group().substring(1) + "\"" : m.group().startsWith("_") ? " " : m.group().startsWith("*") ? "" : m.group())).replace("\"\"", "");
        if (!section.replaceAll("\"[^\"]*\"", "").matches("(?s).*[0#/@].*")) {
            // a section of text alone ("nil", an empty one, Excel's accounting zero "-"??, whose ? is a digit's blank)
            String text = section.replaceAll("\\?(?=([^\"]*\"[^\"]*\")*[^\"]*$)", " ").replace("\"", "");
            // the currency sign put in above shows the code's own symbol (£), as the digits' sections do
            text = currencyLocale == null ? text : text.replace("\u00a4", symbol);
            return new Pattern(Cell.Type.FLOAT, locale, new SpecialFormat(null, text, null, null, null, 0, null), color, false, true, false);
        }
        // the scaling commas as the display factor of an ODS number element (1000 each), which the digits' pattern can't hold
        Matcher thousands = THOUSANDS.matcher(section);
        double factor = thousands.find() ? Math.pow(1000, thousands.group().length()) : 0;
        section = factor == 0 ? section : section.substring(0, thousands.start()) + section.substring(thousands.end());
        Pattern pattern = currencyLocale != null ? Pattern.getCurrencyPattern(section, locale, currencyLocale, true)
                : Pattern.getCustomPattern(section, locale, true);
        if (currencyLocale != null || factor != 0) {
            // the symbol and text around the digits with the currency's locale, as an ODS currency style reads, and the factor
            DecimalFormat digits = (DecimalFormat) pattern.getFormatReadOnly().clone();
            String prefix = digits.getPositivePrefix();
            String suffix = digits.getPositiveSuffix();
            digits.setPositivePrefix("");
            digits.setPositiveSuffix("");
            digits.setNegativePrefix(String.valueOf(digits.getDecimalFormatSymbols().getMinusSign()));
            digits.setNegativeSuffix("");
            pattern = new Pattern(currencyLocale != null ? Cell.Type.CURRENCY : pattern.getType(), locale,
                    new SpecialFormat(null, prefix, suffix, digits, null, factor, currencyLocale), null, false, true, false);
        }
        return color == null ? pattern : new Pattern(pattern.getType(), pattern.getLocale(), pattern.getFormatReadOnly(), color,
                pattern.isAutoOrder(), pattern.isCustomPattern(), pattern.isAccountingFormat());
    }

    /**
     * An Excel date or time code in the letters of SimpleDateFormat, which Pattern formats dates
     * with; null for a code without date or time parts (a number code goes to numberPattern). An m
     * or mm right after hours or right before seconds is minutes, else the month; hours are
     * 12-hour only with AM/PM (or A/P); text in quotes or after a backslash is literal, colours
     * and locales in brackets are dropped and [h], [m], [s] stay in brackets (elapsed time).
     */
    static String javaDatePattern(String code) {
        List<String> parts = new ArrayList<>();
        boolean amPm = false;
        boolean dated = false;
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            char lower = Character.toLowerCase(c);
            if (code.regionMatches(true, i, "AM/PM", 0, 5) || code.regionMatches(true, i, "A/P", 0, 3)) {
                parts.add("a");
                amPm = true;
                i += code.regionMatches(true, i, "AM/PM", 0, 5) ? 4 : 2;
            } else if ("ymdhs".indexOf(lower) >= 0) {
                int end = i;
                while (end < code.length() && Character.toLowerCase(code.charAt(end)) == lower) {
                    end++;
                }
                parts.add(code.substring(i, end).toLowerCase(Locale.ROOT));
                dated = true;
                i = end - 1;
            } else if (c == '"') {
                int end = code.indexOf('"', i + 1);
                end = end < 0 ? code.length() : end;
                parts.add(literal(code.substring(i + 1, end)));
                i = end;
            } else if ((c == '\\' || c == '_' || c == '*') && i + 1 < code.length()) {
                // _x leaves the width of x blank; *x fills the cell with x, which a date format can't
                parts.add(c == '\\' ? literal(code.substring(i + 1, i + 2)) : c == '_' ? " " : "");
                i++;
            } else if (c == '[') {
                int end = code.indexOf(']', i);
                end = end < 0 ? code.length() - 1 : end;
                String inner = code.substring(i + 1, end).toLowerCase(Locale.ROOT);
                if (inner.matches("h+|m+|s+")) {
                    // elapsed time: kept in brackets, as the engine's duration format reads it
                    parts.add("[");
                    parts.add(inner);
                    parts.add("]");
                    dated = true;
                }
                i = end;
            } else if (c == '0' && parts.size() >= 2 && ".".equals(parts.get(parts.size() - 1)) && parts.get(parts.size() - 2).startsWith("s")) {
                // fractional seconds (ss.00): S counts milliseconds, so only SSS shows the fraction's digits
                int end = i;
                while (end < code.length() && code.charAt(end) == '0') {
                    end++;
                }
                parts.add("SSS");
                i = end - 1;
            } else {
                parts.add(literal(String.valueOf(c)));
            }
        }
        if (!dated) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            String part = parts.get(i);
            int n = part.length();
            switch (part.isEmpty() || part.equals("a") ? ' ' : part.charAt(0)) {
                case 'y':
                    sb.append(n <= 2 ? "yy" : "yyyy");
                    break;
                case 'm':
                    boolean minutes = n <= 2 && ("h".equals(neighbour(parts, i, -1)) || "s".equals(neighbour(parts, i, 1)));
                    sb.append(minutes ? part : n <= 2 ? part.toUpperCase(Locale.ROOT) : n == 3 ? "MMM" : "MMMM");
                    break;
                case 'd':
                    sb.append(n <= 2 ? part : n == 3 ? "EEE" : "EEEE");
                    break;
                case 'h':
                    sb.append(amPm ? part : part.toUpperCase(Locale.ROOT));
                    break;
                default:
                    sb.append(part);
            }
        }
        return sb.toString();
    }

    /** The first letter of the nearest date or time part before (step -1) or after (step 1) part i, literals passed over. */
    private static String neighbour(List<String> parts, int i, int step) {
        for (int j = i + step; j >= 0 && j < parts.size(); j += step) {
            String part = parts.get(j);
            if (!part.isEmpty() && Character.isLetter(part.charAt(0))) {
                return part.substring(0, 1);
            }
        }
        return null;
    }

    /** Text shown as it stands: quoted for SimpleDateFormat where it holds a letter or a quote. */
    private static String literal(String text) {
        return text.matches("[^A-Za-z']*") ? text : "'" + text.replace("'", "''") + "'";
    }
}
