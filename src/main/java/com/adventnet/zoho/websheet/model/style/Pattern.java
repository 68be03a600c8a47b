package com.adventnet.zoho.websheet.model.style;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ContentObject;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.ExpressionImpl;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.SpecialFormat;
import com.adventnet.zoho.websheet.model.ext.ZFractionFormat;
import com.adventnet.zoho.websheet.model.ext.ZSDate;
import com.adventnet.zoho.websheet.model.ext.parser.ASTParseErrorNode;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.adventnet.zoho.websheet.model.util.LocaleUtil;
import com.brarovel.jep.ParseException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;

/**
 * The display format of a cell (its number format): the value type it shows, the java.text
 * Format that writes the value in the format's locale, an optional text colour, and conditional
 * sub-formats ("value()>=0" and the like, as in a style:map) that take over when their condition
 * holds. The number style a pattern is written as is kept by name.
 */
public class Pattern {

    /** Formats that follow the regional settings of their locale instead of a fixed pattern. */
    public enum RegionalType {
        NONE, DATE, TIME, DATETIME, CURRENCY;

        public String getString() {
            return name();
        }
    }

    /** No format: the value is shown as it is. */
    public static final Pattern EMPTY_PATTERN = new Pattern(Cell.Type.UNDEFINED, null, null, null, false, false, false);

    private static final java.util.regex.Pattern CONDITION =
            java.util.regex.Pattern.compile("^\\s*(?:value\\(\\))?\\s*(<=|>=|<>|!=|=|<|>)\\s*(-?[0-9.]+(?:[eE]-?[0-9]+)?)\\s*$");

    private final Cell.Type type;
    private final Locale locale;
    private final Format format;
    private final String color;
    private final boolean isAutoOrder;
    private final boolean isCustomPattern;
    private final boolean isAccountingFormat;
    private final Map<Expression, Pattern> conditionalPatterns = new LinkedHashMap<>();
    private final Map<Expression, String> conditionTexts = new LinkedHashMap<>();
    private String numberStyleName;

    public Pattern(Cell.Type type, Locale locale, Format format, String color, boolean isAutoOrder, boolean isCustomPattern,
                   boolean isAccountingFormat) {
        this.type = type;
        this.locale = locale;
        this.format = format;
        this.color = color;
        this.isAutoOrder = isAutoOrder;
        this.isCustomPattern = isCustomPattern;
        this.isAccountingFormat = isAccountingFormat;
        // a spreadsheet rounds half away from zero (0.0625 in 0.0% is 6.3%), DecimalFormat half to even
        DecimalFormat digits = format instanceof DecimalFormat ? (DecimalFormat) format
                : format instanceof SpecialFormat ? ((SpecialFormat) format).getDecimalFormat() : null;
        if (digits != null) {
            digits.setRoundingMode(RoundingMode.HALF_UP);
        }
    }

    /** A copy with its own format object and its own conditional sub-formats. */
    @Override
    public Pattern clone() {
        Pattern copy = new Pattern(type, locale, format == null ? null : (Format) format.clone(), color, isAutoOrder, isCustomPattern,
                isAccountingFormat);
        copy.conditionalPatterns.putAll(conditionalPatterns);
        copy.conditionTexts.putAll(conditionTexts);
        copy.numberStyleName = numberStyleName;
        return copy;
    }

    /** A pattern of the given type written as a format string ("#,##0.00", "dd/MM/yyyy", ...). */
    public Pattern(Cell.Type type, String patternString, Locale locale, boolean isCustomPattern) {
        this(type, patternString, locale, locale, isCustomPattern, false);
    }

    /**
     * A pattern from a format string; for currencies the symbol is that of currencyLocale. Format
     * strings with sections ("#,##0.00;-#,##0.00") give the first section to values >= 0 and
     * the second to the rest.
     */
    public Pattern(Cell.Type type, String patternString, Locale locale, Locale currencyLocale, boolean isCustomPattern,
                   boolean isAccountingFormat) {
        this(type, locale, makeFormat(type, firstSection(patternString, 1), locale, currencyLocale), null, false, isCustomPattern,
             isAccountingFormat);
        String[] sections = patternString == null ? new String[0] : patternString.split(";");
        if (sections.length > 1) {
            addConditionalPatternFromParser(">=0", new Pattern(type, locale, makeFormat(type, sections[0], locale, currencyLocale), null,
                                                               false, isCustomPattern, isAccountingFormat));
        }
    }

    private static String firstSection(String patternString, int index) {
        if (patternString == null) {
            return null;
        }
        String[] sections = patternString.split(";");
        return sections.length > index ? sections[index] : sections[0];
    }

    private static Format makeFormat(Cell.Type type, String patternString, Locale locale, Locale currencyLocale) {
        Locale loc = locale == null ? Locale.getDefault() : locale;
        if (patternString == null || patternString.isEmpty()) {
            return getDefaultFormat(type, loc, currencyLocale);
        }
        if (type == null) {
            type = Cell.Type.FLOAT;
        }
        if (type != Cell.Type.FRACTION) {
            patternString = quotedTextAsLiteral(patternString);
        }
        switch (type) {
            case DATE:
            case TIME:
            case DATETIME:
                return new SimpleDateFormat(patternString, loc);
            case FRACTION:
                return new ZFractionFormat(patternString, loc);
            case STRING:
                return new MessageFormat(patternString.replace("@", "{0}"), loc);
            case BOOLEAN:
            case UNDEFINED:
            case ERROR:
                return null;
            default:
                DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(loc);
                if (type == Cell.Type.CURRENCY && currencyLocale != null && !currencyLocale.getCountry().isEmpty()) {
                    symbols.setCurrency(Currency.getInstance(currencyLocale));
                    symbols.setCurrencySymbol(LocaleUtil.getCurrencySymbol(currencyLocale));
                }
                return new DecimalFormat(patternString, symbols);
        }
    }

    /** Text in double quotes ("0.0\" kg\"") becomes a literal of the Java formats, which quote with '. */
    private static String quotedTextAsLiteral(String patternString) {
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        for (char c : patternString.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                sb.append('\'');
            } else if (c == '\'' && quoted) {
                sb.append("''");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static Format getDefaultFormat(Cell.Type type, Locale locale, Locale currencyLocale) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case FLOAT:
                return LocaleUtil.getDefaultNumberFormat(locale);
            case PERCENTAGE:
                return new DecimalFormat("0.00%", DecimalFormatSymbols.getInstance(locale));
            case SCIENTIFIC:
                return new DecimalFormat("0.00E00", DecimalFormatSymbols.getInstance(locale));
            case CURRENCY:
                return makeFormat(type, "\u00a4#,##0.00", locale, currencyLocale == null ? locale : currencyLocale);
            case FRACTION:
                return new ZFractionFormat(locale);
            case DATE:
                return LocaleUtil.getDefaultDateFormat(locale, true, false);
            case TIME:
                return LocaleUtil.getDefaultDateFormat(locale, false, true);
            case DATETIME:
                return LocaleUtil.getDefaultDateFormat(locale, true, true);
            default:
                return null;
        }
    }

    /** The format a value of the type gets when none is set: the locale's regional format. */
    public static Pattern getDefaultPattern(Cell.Type type, Locale locale, Locale currencyLocale) {
        Locale loc = locale == null ? Locale.getDefault() : locale;
        Format format = getDefaultFormat(type, loc, currencyLocale);
        if (format == null) {
            return EMPTY_PATTERN;
        }
        return new Pattern(type, loc, format, null, false, false, false);
    }

    /** True when the pattern is the default pattern of its type in its locale. */
    public static boolean isDefaultPattern(Pattern pattern) {
        if (pattern == null || pattern == EMPTY_PATTERN || pattern.format == null) {
            return false;
        }
        Locale currencyLocale = pattern.format instanceof SpecialFormat && ((SpecialFormat) pattern.format).getCurrencyLocale() != null
                ? ((SpecialFormat) pattern.format).getCurrencyLocale() : pattern.locale;
        Pattern def = getDefaultPattern(pattern.type, pattern.locale, currencyLocale);
        return pattern.conditionalPatterns.isEmpty() && Objects.equals(pattern.format, def.format);
    }

    /**
     * A pattern written by the user: the type follows from the format string (date and time
     * letters, %, E, a currency sign, @ for text, else a number).
     */
    public static Pattern getCustomPattern(String patternString, Locale locale, boolean isAutoOrder) {
        if (patternString == null || patternString.isEmpty()) {
            return EMPTY_PATTERN;
        }
        Cell.Type type = guessType(firstSection(patternString, 0));
        Pattern pattern = new Pattern(type, patternString, locale, locale, true, false);
        if (!isAutoOrder) {
            return pattern;
        }
        Pattern ordered = new Pattern(pattern.type, pattern.locale, pattern.format, pattern.color, true, pattern.isCustomPattern,
                                      pattern.isAccountingFormat);
        ordered.conditionalPatterns.putAll(pattern.conditionalPatterns);
        ordered.conditionTexts.putAll(pattern.conditionTexts);
        return ordered;
    }

    private static Cell.Type guessType(String patternString) {
        String p = patternString.replaceAll("\"[^\"]*\"", "").replaceAll("'[^']*'", "");
        if (p.contains("@") || p.contains("{0}")) {
            return Cell.Type.STRING;
        }
        boolean date = p.matches(".*[yMd].*");
        boolean time = p.matches(".*[Hhms].*");
        if (date || time) {
            return date && time ? Cell.Type.DATETIME : date ? Cell.Type.DATE : Cell.Type.TIME;
        }
        if (p.contains("%")) {
            return Cell.Type.PERCENTAGE;
        }
        if (p.contains("E")) {
            return Cell.Type.SCIENTIFIC;
        }
        if (p.contains("\u00a4") || p.matches(".*[$\u20ac\u00a3\u00a5\u20b9].*")) {
            return Cell.Type.CURRENCY;
        }
        if (p.contains("/")) {
            return Cell.Type.FRACTION;
        }
        return Cell.Type.FLOAT;
    }

    /** A currency pattern whose symbol is that of currencyLocale. */
    public static Pattern getCurrencyPattern(String patternString, Locale locale, Locale currencyLocale, boolean isCustomPattern) {
        return new Pattern(Cell.Type.CURRENCY, patternString, locale, currencyLocale, isCustomPattern, false);
    }

    /** The default pattern of the date type (date, time or both) for such a date in the locale. */
    public static Pattern getPatternforDate(ZSDate date, Locale locale, Cell.Type type) {
        Cell.Type t = type != null && type.isDateType() ? type : Cell.Type.DATE;
        if (date != null && date.getTimeType() == ZSDate.TimeType.DURATION) {
            return new Pattern(Cell.Type.TIME, locale, LocaleUtil.getDefaultTimeFormat(locale, true, ZSDate.TimeType.DURATION), null,
                               false, false, false);
        }
        return getDefaultPattern(t, locale, locale);
    }

    /** The same format string (and conditional sub-formats) read in another locale. */
    public static Pattern changeFormatLocale(Pattern pattern, Locale locale) {
        if (pattern == null || pattern == EMPTY_PATTERN || pattern.format == null) {
            return pattern;
        }
        Pattern changed = new Pattern(pattern.type, locale, makeFormat(pattern.type, pattern.getPatternString(), locale, locale),
                                      pattern.color, pattern.isAutoOrder, pattern.isCustomPattern, pattern.isAccountingFormat);
        for (Map.Entry<Expression, Pattern> e : pattern.conditionalPatterns.entrySet()) {
            changed.conditionalPatterns.put(e.getKey(), changeFormatLocale(e.getValue(), locale));
            changed.conditionTexts.put(e.getKey(), pattern.conditionTexts.get(e.getKey()));
        }
        return changed;
    }

    public Cell.Type getType() {
        return type;
    }

    public Locale getLocale() {
        return locale;
    }

    /** The Format itself, to be read and not changed. */
    public Format getFormatReadOnly() {
        return format;
    }

    public String getColor() {
        return color;
    }

    public boolean isAutoOrder() {
        return isAutoOrder;
    }

    public boolean isCustomPattern() {
        return isCustomPattern;
    }

    public boolean isAccountingFormat() {
        return isAccountingFormat;
    }

    public boolean isConditionalPattern() {
        return !conditionalPatterns.isEmpty();
    }

    public Map<Expression, Pattern> getConditionalPatternsMap() {
        return conditionalPatterns;
    }

    /** A date or time pattern in its locale's regional form, or a locale's default currency. */
    public RegionalType getRegionalType() {
        if (!isDefaultPattern(this)) {
            return RegionalType.NONE;
        }
        switch (type) {
            case DATE:
                return RegionalType.DATE;
            case TIME:
                return RegionalType.TIME;
            case DATETIME:
                return RegionalType.DATETIME;
            case CURRENCY:
                return RegionalType.CURRENCY;
            default:
                return RegionalType.NONE;
        }
    }

    /**
     * Adds a sub-format for values meeting the condition, written as in a style:map without its
     * "value()" (">=0", "<100").
     */
    public void addConditionalPatternFromParser(String condition, Pattern pattern) {
        String text = condition.trim();
        Expression expression;
        try {
            // a condition on the value alone: read without a workbook, which the pattern has none of
            expression = new ExpressionImpl(Workbook.getRefJep().parse("value()" + text));
        } catch (ParseException e) {
            expression = new ExpressionImpl(new ASTParseErrorNode("value()" + text));
        }
        conditionalPatterns.put(expression, pattern);
        conditionTexts.put(expression, text);
    }

    /** Adds a sub-format under a condition taken from another pattern. */
    public void addConditionalPatternFromParser(Expression condition, Pattern pattern) {
        conditionalPatterns.put(condition, pattern);
        String text = conditionTexts.get(condition);
        if (text == null) {
            String printed = String.valueOf(condition);
            text = printed.substring(printed.indexOf("-->") + 3).replace("value()", "").trim();
        }
        conditionTexts.put(condition, text);
    }

    private static boolean meets(String condition, double d) {
        if (condition == null) {
            return false;
        }
        Matcher m = CONDITION.matcher(condition);
        if (!m.matches()) {
            return false;
        }
        double n = Double.parseDouble(m.group(2));
        switch (m.group(1)) {
            case "<=": return d <= n;
            case ">=": return d >= n;
            case "<": return d < n;
            case ">": return d > n;
            case "=": return d == n;
            default: return d != n;
        }
    }

    /**
     * The value as this format shows it: the matching conditional sub-format if any, else this
     * one. A value the format can't write (text under a number format, an error) shows as it is.
     */
    public ContentObject formatValue(Workbook workbook, Value value) {
        if (value == null || value.getValue() == null) {
            return ContentObject.EMPTY_CONTENTOBJECT;
        }
        Object raw = value.getValue();
        Locale showLocale = locale != null ? locale : workbook != null ? workbook.getFunctionLocale() : Locale.getDefault();
        if (raw instanceof Number || raw instanceof Date) {
            double d = raw instanceof Date ? DateUtil.convertDateToNumber((Date) raw).doubleValue() : ((Number) raw).doubleValue();
            for (Map.Entry<Expression, Pattern> e : conditionalPatterns.entrySet()) {
                if (meets(conditionTexts.get(e.getKey()), d)) {
                    // a section that no value above 0 meets (< 0, as the second of three) writes its own sign
                    boolean unsigned = raw instanceof Number && d < 0 && !meets(conditionTexts.get(e.getKey()), 1);
                    return e.getValue().formatValue(workbook, unsigned ? Value.getInstance(value.getType(), -d) : value);
                }
            }
            if (format != null) {
                String content;
                if (format instanceof DateFormat) {
                    content = format.format(raw instanceof Date ? raw : DateUtil.convertNumberToDate(d));
                } else {
                    double shown = isConditionalPattern() ? Math.abs(d) : d;
                    // the number as written (2.675, not its binary 2.67499...), so that its half rounds up
                    content = format.format(format instanceof DecimalFormat && Double.isFinite(shown) ? BigDecimal.valueOf(shown) : shown);
                }
                int repeatIndex = format instanceof SpecialFormat ? ((SpecialFormat) format).getRepeatIndex() : -1;
                String repeatChar = format instanceof SpecialFormat ? ((SpecialFormat) format).getRepeatChar() : null;
                Cell.Type shownType = type == Cell.Type.UNDEFINED ? value.getType() : type;
                return new ContentObject(content, color, shownType, repeatIndex, repeatChar);
            }
        }
        if (raw instanceof String && type == Cell.Type.STRING && format != null) {
            return new ContentObject(format.format(new Object[]{raw}), color, Cell.Type.STRING, -1, null);
        }
        return new ContentObject(value.getValueString(showLocale), color, value.getType(), -1, null);
    }

    private String getPatternString() {
        if (format instanceof DecimalFormat) {
            return ((DecimalFormat) format).toPattern();
        }
        if (format instanceof SimpleDateFormat) {
            return ((SimpleDateFormat) format).toPattern();
        }
        if (format instanceof MessageFormat) {
            return ((MessageFormat) format).toPattern();
        }
        if (format instanceof SpecialFormat) {
            SpecialFormat sf = (SpecialFormat) format;
            return (sf.getPrefix() == null ? "" : sf.getPrefix()) + (sf.getDecimalFormat() == null ? "" : sf.getDecimalFormat().toPattern())
                    + (sf.getSuffix() == null ? "" : sf.getSuffix());
        }
        return format == null ? "" : format.toString();
    }

    /**
     * The format string in the format's locale (decimal and grouping signs of the locale), the
     * conditional sub-formats first and the main one last, separated by ";".
     */
    public String getLocalizedPatternString() {
        StringBuilder sb = new StringBuilder();
        for (Pattern p : conditionalPatterns.values()) {
            sb.append(p.getLocalizedPatternString()).append(';');
        }
        String own = format instanceof DecimalFormat ? ((DecimalFormat) format).toLocalizedPattern()
                : format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toLocalizedPattern() : getPatternString();
        return sb.append(own).toString();
    }

    /**
     * A number style of the given name written as this pattern, added to the workbook and linked to
     * the pattern: the elements of its format, its locale and colour, and a style:map to a style
     * named styleName + "P" + n for each conditional sub-format, so that the style reads back as
     * the pattern.
     */
    public static NumberStyle createNumberStyle(String styleName, Pattern pattern, Workbook workbook) {
        NumberStyle numberStyle = new NumberStyle();
        numberStyle.setStyleName(styleName);
        numberStyle.setType(pattern.getType());
        numberStyle.setAccountingBoolean(pattern.isAccountingFormat());
        if (pattern.locale != null) {
            numberStyle.setLanguage(pattern.locale.getLanguage());
            numberStyle.setCountry(pattern.locale.getCountry().isEmpty() ? null : pattern.locale.getCountry());
        }
        if (pattern.color != null) {
            TextStyle textStyle = new TextStyle();
            textStyle.setColor(pattern.color);
            numberStyle.setTextStyle(textStyle);
        }
        addNumberElements(numberStyle, pattern);
        int part = 0;
        for (Map.Entry<Expression, Pattern> e : pattern.conditionalPatterns.entrySet()) {
            NumberStyle applied = createNumberStyle(styleName + "P" + part++, e.getValue(), workbook);
            numberStyle.addMapStyle(new MapStyle(workbook, "value()" + pattern.conditionTexts.get(e.getKey()), null, applied));
        }
        numberStyle.setPattern(pattern);
        workbook.addNumberStyle(numberStyle);
        pattern.setNumberStyle(numberStyle, workbook);
        return numberStyle;
    }

    /** The elements that write the pattern's format, as NumberStyle reads them back. */
    private static void addNumberElements(NumberStyle numberStyle, Pattern pattern) {
        Format format = pattern.format;
        if (format instanceof SimpleDateFormat) {
            numberStyle.setTruncateOnOverflow(!(format instanceof ZSDurationFormat));
            String p = ((SimpleDateFormat) format).toPattern();
            addLetterElements(numberStyle, format instanceof ZSDurationFormat ? p.replaceAll("[\\[\\]]", "") : p);
        } else if (format instanceof MessageFormat || pattern.type == Cell.Type.STRING) {
            addLetterElements(numberStyle, format instanceof MessageFormat ? ((MessageFormat) format).toPattern() : "{0}");
        } else if (format instanceof ZFractionFormat) {
            ZFractionFormat fraction = (ZFractionFormat) format;
            NumberElement element = new NumberElement("fraction");
            element.setMinIntDigits(fraction.getWholeFormat().getMinimumIntegerDigits());
            element.setMinNumDigits(fraction.getNumeratorFormat().getMinimumIntegerDigits());
            element.setMinDenomDigits(fraction.getMaxDenomDigits());
            numberStyle.addNumberElement(element);
        } else if (format instanceof DecimalFormat || format instanceof SpecialFormat) {
            SpecialFormat special = format instanceof SpecialFormat ? (SpecialFormat) format : null;
            DecimalFormat df = special == null ? (DecimalFormat) format : special.getDecimalFormat();
            // a currency sign in the pattern (not a literal "$") is written as the currency's symbol
            Locale currencyLocale = special != null ? special.getCurrencyLocale()
                    : df.toPattern().contains("\u00a4") ? currencyLocale(df.getCurrency(), pattern.locale) : null;
            String symbol = pattern.type != Cell.Type.CURRENCY || currencyLocale == null ? null
                    : special != null ? LocaleUtil.getCurrencySymbol(currencyLocale) : df.getDecimalFormatSymbols().getCurrencySymbol();
            addTextElements(numberStyle, special == null ? df.getPositivePrefix() : special.getPrefix(), symbol, currencyLocale);
            if (df != null) {
                boolean scientific = df.toPattern().contains("E");
                NumberElement element = new NumberElement(scientific ? "scientific-number" : "number");
                element.setDecimalPlaces(df.getMaximumFractionDigits());
                if (!scientific && df.getMinimumFractionDigits() == 0 && df.getMaximumFractionDigits() > 0) {
                    element.setDecimalReplacement("");
                } else if (!scientific && df.getMinimumFractionDigits() < df.getMaximumFractionDigits()) {
                    // optional decimals (0.0#): 1.5 stays 1.5
                    element.setMinDecimalPlaces(df.getMinimumFractionDigits());
                }
                element.setMinIntDigits(df.getMinimumIntegerDigits());
                element.setGroupingUsed(df.isGroupingUsed() && df.getGroupingSize() > 0);
                if (scientific) {
                    String exponent = df.toPattern().substring(df.toPattern().indexOf('E') + 1);
                    element.setMinExpDigits(exponent.length() - exponent.replace("0", "").length());
                }
                if (special != null) {
                    // a factor of 0 is none
                    element.setDisplayFactor(special.getDisplayFactor() == 0 ? 1 : special.getDisplayFactor());
                    element.setSpaceIndexs(special.getSpaceIndexs());
                    if (special.getEmbeddedTextMap() != null) {
                        for (Map.Entry<Integer, String> embedded : special.getEmbeddedTextMap().entrySet()) {
                            EmbeddedText text = new EmbeddedText();
                            text.setPosition(embedded.getKey());
                            text.setContent(embedded.getValue());
                            element.addEmbeddedText(text);
                        }
                    }
                }
                numberStyle.addNumberElement(element);
            }
            addTextElements(numberStyle, special == null ? df.getPositiveSuffix() : special.getSuffix(), symbol, currencyLocale);
        }
    }

    /** A locale of the currency: the given one when it uses it, else a country's that does. */
    private static Locale currencyLocale(Currency currency, Locale locale) {
        Locale loc = locale == null ? Locale.getDefault() : locale;
        Locale[] all = Locale.getAvailableLocales();
        for (int i = -1; i < all.length; i++) {
            Locale candidate = i < 0 ? loc : all[i];
            try {
                if (!candidate.getCountry().isEmpty() && Objects.equals(currency, Currency.getInstance(candidate))) {
                    return candidate;
                }
            } catch (IllegalArgumentException e) {
                // a region with no currency of its own
            }
        }
        return loc;
    }

    /** Text before or after the digits as text elements, with the currency symbol in it as a currency-symbol element. */
    private static void addTextElements(NumberStyle numberStyle, String text, String symbol, Locale currencyLocale) {
        if (text == null) {
            return;
        }
        int symbolAt = symbol == null || symbol.isEmpty() ? -1 : text.indexOf(symbol);
        String[] parts = symbolAt < 0 ? new String[]{text} : new String[]{text.substring(0, symbolAt), null, text.substring(symbolAt + symbol.length())};
        for (String part : parts) {
            NumberElement element = new NumberElement(part == null ? "currency-symbol" : "text");
            element.setContent(part == null ? symbol : part);
            if (part == null) {
                element.setLanguage(currencyLocale.getLanguage());
                element.setCountry(currencyLocale.getCountry());
            }
            if (part == null || !part.isEmpty()) {
                numberStyle.addNumberElement(element);
            }
        }
    }

    /**
     * A date, time or text format string as elements: its letters as the date and time parts,
     * {0} as the text itself and the rest (unquoted) as text.
     */
    private static void addLetterElements(NumberStyle numberStyle, String p) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < p.length(); i++) {
            char c = p.charAt(i);
            int end = i + 1;
            NumberElement element = null;
            if (p.startsWith("''", i)) {
                text.append(c);
                end++;
            } else if (c == '\'') {
                // quoted text up to the closing quote, in which two quotes are one
                while (end < p.length() && (p.charAt(end) != '\'' || p.startsWith("''", end))) {
                    text.append(p.charAt(end));
                    end += p.startsWith("''", end) ? 2 : 1;
                }
                end++;
            } else if (c == '{' && numberStyle.getType() == Cell.Type.STRING) {
                end = Math.max(p.indexOf('}', i) + 1, end);
                element = new NumberElement("text-content");
            } else if (((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) && numberStyle.getType() != Cell.Type.STRING) {
                while (end < p.length() && p.charAt(end) == c) {
                    end++;
                }
                int n = end - i;
                String tag = "yYu".indexOf(c) >= 0 ? "year" : "ML".indexOf(c) >= 0 ? "month" : c == 'd' ? "day" : c == 'E' ? "day-of-week"
                        : "HhKk".indexOf(c) >= 0 ? "hours" : c == 'm' ? "minutes" : c == 's' ? "seconds" : c == 'a' ? "am-pm"
                        : c == 'G' ? "era" : c == 'w' ? "week-of-year" : null;
                if (tag != null) {
                    element = new NumberElement(tag);
                    boolean isLong = tag.equals("year") ? n != 2 : tag.equals("month") ? n == 2 || n >= 4 : tag.equals("day-of-week") ? n >= 4 : n >= 2;
                    element.setStyle(isLong ? "long" : "short");
                    if (tag.equals("month") && n >= 3) {
                        element.setTextual("true");
                    }
                }
            } else {
                text.append(c);
            }
            if (element != null || end >= p.length()) {
                if (text.length() > 0) {
                    NumberElement literal = new NumberElement("text");
                    literal.setContent(text.toString());
                    numberStyle.addNumberElement(literal);
                    text.setLength(0);
                }
                if (element != null) {
                    numberStyle.addNumberElement(element);
                }
            }
            i = end - 1;
        }
    }

    /** Links the pattern to the number style it is written as. */
    public void setNumberStyle(NumberStyle numberStyle, Workbook workbook) {
        this.numberStyleName = numberStyle == null ? null : numberStyle.getStyleName();
    }

    /** The number style the pattern is written as, while the workbook still has it. */
    public NumberStyle getNumberStyle(Workbook workbook) {
        return numberStyleName == null ? null : workbook.getNumberStyle(numberStyleName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Pattern)) {
            return false;
        }
        Pattern other = (Pattern) o;
        return type == other.type && Objects.equals(locale, other.locale) && Objects.equals(format, other.format)
                && Objects.equals(color, other.color) && isAccountingFormat == other.isAccountingFormat
                && Objects.equals(conditionTexts.values().toString(), other.conditionTexts.values().toString())
                && Objects.equals(conditionalPatterns.values().toString(), other.conditionalPatterns.values().toString());
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, locale, format, color);
    }

    @Override
    public String toString() {
        return "Pattern{" + type + ", " + getLocalizedPatternString() + (color == null ? "" : ", " + color) + '}';
    }
}
