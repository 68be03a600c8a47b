package com.adventnet.zoho.websheet.model.ext;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A number format that plain DecimalFormat can't express on its own, as a number style reads it:
 * the DecimalFormat of the digits, text before and after them, text embedded between digits
 * (keyed by digit position; negative keys count fraction digits), positions of spaces, a display
 * factor that divides the number (thousands scaling), the currency locale, and a character repeated
 * to fill the cell with where it stands. Formatting writes the character once: filling the cell's
 * width is the renderer's part.
 */
public class SpecialFormat extends Format {

    /** Where the fill character stands: in the prefix, in the suffix or inside the digits. */
    public enum RepeatLocation {
        PREFIX, SUFFIX, DECIMALFORMAT
    }

    private final Map<Integer, String> embeddedTextMap;
    private final String prefix;
    private final String suffix;
    private final DecimalFormat decimalFormat;
    private final List<Integer> spaceIndexs;
    private final double displayFactor;
    private final Locale currencyLocale;
    private final int repeatIndex;
    private final RepeatLocation repeatLocation;
    private final String repeatChar;

    public SpecialFormat(Map<Integer, String> embeddedTextMap, String prefix, String suffix, DecimalFormat decimalFormat,
                         List<Integer> spaceIndexs, double displayFactor, Locale currencyLocale) {
        this(embeddedTextMap, prefix, suffix, decimalFormat, spaceIndexs, displayFactor, currencyLocale, -1, null, null);
    }

    public SpecialFormat(Map<Integer, String> embeddedTextMap, String prefix, String suffix, DecimalFormat decimalFormat,
                         List<Integer> spaceIndexs, double displayFactor, Locale currencyLocale,
                         int repeatIndex, RepeatLocation repeatLocation, String repeatChar) {
        this.embeddedTextMap = embeddedTextMap;
        this.prefix = prefix;
        this.suffix = suffix;
        this.decimalFormat = decimalFormat;
        this.spaceIndexs = spaceIndexs;
        this.displayFactor = displayFactor;
        this.currencyLocale = currencyLocale;
        this.repeatIndex = repeatIndex;
        this.repeatLocation = repeatLocation;
        this.repeatChar = repeatChar;
    }

    public Map<Integer, String> getEmbeddedTextMap() {
        return embeddedTextMap;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    public List<Integer> getSpaceIndexs() {
        return spaceIndexs;
    }

    public double getDisplayFactor() {
        return displayFactor;
    }

    public Locale getCurrencyLocale() {
        return currencyLocale;
    }

    public int getRepeatIndex() {
        return repeatIndex;
    }

    public RepeatLocation getRepeatLocation() {
        return repeatLocation;
    }

    public String getRepeatChar() {
        return repeatChar;
    }

    /**
     * prefix + the digits (number / display factor through the DecimalFormat) with the embedded
     * texts and spaces put in + suffix. An integer-part key k puts its text before the last k
     * integer digits; a fraction key -(j + 1) puts it after fraction digit j (0 the first).
     */
    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        double value = ((Number) obj).doubleValue();
        if (displayFactor != 0) {
            value /= displayFactor;
        }
        // no number element (a style of text alone) shows no digits; a minus goes before the prefix (-£40.20)
        String digits = decimalFormat != null ? decimalFormat.format(value) : "";
        String minus = decimalFormat != null && digits.startsWith(decimalFormat.getNegativePrefix()) ? decimalFormat.getNegativePrefix() : "";
        digits = digits.substring(minus.length());
        char sep = decimalFormat != null ? decimalFormat.getDecimalFormatSymbols().getDecimalSeparator() : '.';
        int point = digits.indexOf(sep);
        String intPart = point < 0 ? digits : digits.substring(0, point);
        String fracPart = point < 0 ? "" : digits.substring(point + 1);
        StringBuilder out = new StringBuilder();
        int intDigits = 0;
        for (int i = 0; i < intPart.length(); i++) {
            if (Character.isDigit(intPart.charAt(i))) intDigits++;
        }
        int seen = 0;
        for (int i = 0; i < intPart.length(); i++) {
            char c = intPart.charAt(i);
            if (Character.isDigit(c)) {
                insertAt(out, intDigits - seen);
                seen++;
            }
            out.append(c);
        }
        insertAt(out, 0);
        if (point >= 0) {
            out.append(sep);
            int j = 0;
            for (int i = 0; i < fracPart.length(); i++) {
                char c = fracPart.charAt(i);
                out.append(c);
                if (Character.isDigit(c)) {
                    insertAt(out, -(j + 1));
                    j++;
                }
            }
        }
        toAppendTo.append(minus);
        if (prefix != null) toAppendTo.append(prefix);
        toAppendTo.append(out);
        if (suffix != null) toAppendTo.append(suffix);
        return toAppendTo;
    }

    private void insertAt(StringBuilder out, int key) {
        if (spaceIndexs != null && spaceIndexs.contains(key)) {
            out.append(' ');
        }
        if (embeddedTextMap != null && embeddedTextMap.containsKey(key)) {
            out.append(embeddedTextMap.get(key));
        }
    }

    /** Reads the number back: prefix and suffix dropped, then the DecimalFormat's reading, times the display factor. */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        String text = source.substring(pos.getIndex());
        String neg = decimalFormat != null ? decimalFormat.getNegativePrefix() : "";
        if (prefix != null && text.startsWith(prefix)) text = text.substring(prefix.length());
        else if (prefix != null && !neg.isEmpty() && text.startsWith(neg + prefix)) text = neg + text.substring(neg.length() + prefix.length());
        if (suffix != null && text.endsWith(suffix)) text = text.substring(0, text.length() - suffix.length());
        ParsePosition inner = new ParsePosition(0);
        Number number = (decimalFormat != null ? decimalFormat : new DecimalFormat()).parse(text, inner);
        if (number == null) {
            pos.setErrorIndex(pos.getIndex());
            return null;
        }
        pos.setIndex(source.length());
        return displayFactor != 0 ? number.doubleValue() * displayFactor : number;
    }
}
