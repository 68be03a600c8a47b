package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.ZSDate;
import com.adventnet.zoho.websheet.model.ext.ZSString;
import com.adventnet.zoho.websheet.model.util.DateUtil;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * A typed cell value. Dates, times and date-times are held as a ZSDate, errors as their
 * Cell.Error (getRawValue), which getValue hands out as a Throwable carrying the error text. Text
 * typed by a user becomes a value through getInstance(String, Locale).
 */
public class Value implements Comparable<Value> {

    public static final Logger LOGGER = Logger.getLogger(Value.class.getName());

    public static final Value EMPTY_VALUE = new Value(Cell.Type.UNDEFINED, null);

    private final Cell.Type type;
    private final Object value;
    private boolean prefixApos;

    protected Value(Cell.Type type, Object value) {
        this.type = type == null ? Cell.Type.UNDEFINED : type;
        this.value = value;
    }

    /**
     * A value of the given type. Errors are kept as their Cell.Error, whether given as one, as a
     * Throwable or as text; a date type given a Date or a serial number keeps a ZSDate; UNDEFINED or
     * a null object gives EMPTY_VALUE.
     */
    /** The number rounded half up to 15 decimal places, dropping the binary noise of a product or sum. */
    public static double roundTo15DP(double number) {
        if (Double.isNaN(number) || Double.isInfinite(number)) {
            return number;
        }
        return new BigDecimal(Double.toString(number)).setScale(15, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    public static Value getInstance(Cell.Type type, Object value) {
        if (type == null || type == Cell.Type.UNDEFINED || value == null) {
            return EMPTY_VALUE;
        }
        if (type == Cell.Type.ERROR) {
            if (value instanceof Cell.Error) {
                return new Value(type, value);
            }
            String text = value instanceof Throwable ? ((Throwable) value).getMessage() : value.toString();
            return new Value(type, Cell.Error.getError(text));
        }
        if (type == Cell.Type.BOOLEAN && !(value instanceof Boolean)) {
            return new Value(type, value instanceof Number ? ((Number) value).doubleValue() != 0 : Boolean.valueOf(value.toString()));
        }
        if (type.isDateType() && !(value instanceof ZSDate)) {
            if (value instanceof Date) {
                return new Value(type, new ZSDate((Date) value));
            }
            if (value instanceof Number) {
                return new Value(type, new ZSDate(DateUtil.convertNumberToDate((Number) value)));
            }
        }
        if (type.isNumberType() && !(value instanceof Number)) {
            return new Value(type, Double.valueOf(value.toString()));
        }
        if (value instanceof ZSString) {
            // Text keeps its quote prefix as the value's apostrophe flag.
            Value text = new Value(type, value.toString());
            text.prefixApos = ((ZSString) value).isQuotePrefix();
            return text;
        }
        return new Value(type, value);
    }

    public static Value getInstance(String valueString, Locale locale) {
        return getInstance(valueString, locale, null);
    }

    /**
     * Reads typed text: a leading apostrophe keeps the rest as text; TRUE/FALSE are booleans; a
     * number in the locale's form is a FLOAT, or a PERCENTAGE when it ends in "%"; a date in the
     * given day-month-year order (or the locale's short form) is a DATE; anything else is text.
     */
    public static Value getInstance(String valueString, Locale locale, DateUtil.DateFormatType dateFormatType) {
        if (valueString == null || valueString.isEmpty()) {
            return EMPTY_VALUE;
        }
        if (valueString.startsWith("'")) {
            Value value = new Value(Cell.Type.STRING, valueString.substring(1));
            value.prefixApos = true;
            return value;
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String text = valueString.trim();
        if ("TRUE".equalsIgnoreCase(text) || "FALSE".equalsIgnoreCase(text)) {
            return new Value(Cell.Type.BOOLEAN, Boolean.valueOf(text.toLowerCase(Locale.ENGLISH)));
        }
        boolean percent = text.endsWith("%");
        Number number = parseNumber(percent ? text.substring(0, text.length() - 1).trim() : text, locale);
        if (number != null) {
            return percent ? new Value(Cell.Type.PERCENTAGE, number.doubleValue() / 100) : new Value(Cell.Type.FLOAT, number.doubleValue());
        }
        Date date = parseDate(text, locale, dateFormatType);
        if (date != null) {
            return new Value(Cell.Type.DATE, new ZSDate(date));
        }
        return new Value(Cell.Type.STRING, valueString);
    }

    private static Number parseNumber(String text, Locale locale) {
        if (text.isEmpty()) {
            return null;
        }
        String plain = text.startsWith("+") ? text.substring(1) : text;
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(plain, position);
        if (number != null && position.getIndex() == plain.length()) {
            return number;
        }
        try {
            return new BigDecimal(plain);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Date parseDate(String text, Locale locale, DateUtil.DateFormatType dateFormatType) {
        DateFormat format;
        if (dateFormatType == null) {
            format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        } else {
            switch (dateFormatType) {
                case DMY:
                    format = new SimpleDateFormat("d/M/y", locale);
                    break;
                case YMD:
                    format = new SimpleDateFormat("y/M/d", locale);
                    break;
                default:
                    format = new SimpleDateFormat("M/d/y", locale);
                    break;
            }
        }
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text.replace('-', '/'), position);
        return date != null && position.getIndex() == text.length() ? date : null;
    }

    public Cell.Type getType() {
        return type;
    }

    /** The value formulas use: the held object, or for an error a Throwable with its text. */
    public Object getValue() {
        if (value instanceof Cell.Error) {
            return new Throwable(((Cell.Error) value).getErrorString());
        }
        return value;
    }

    public Object getRawValue() {
        return value;
    }

    public boolean isPrefixApos() {
        return prefixApos;
    }

    public String getValueString(Locale userLocale) {
        return getValueString(userLocale, getType());
    }

    /** The value's text in the locale, shown as the given type. */
    public String getValueString(Locale userLocale, Cell.Type toType) {
        Object raw = getRawValue();
        if (raw == null) {
            return "";
        }
        Locale locale = userLocale == null ? Locale.getDefault() : userLocale;
        Cell.Type shownType = toType == null ? getType() : toType;
        if (raw instanceof Cell.Error) {
            return ((Cell.Error) raw).getErrorString();
        }
        if (raw instanceof Boolean) {
            return raw.toString().toUpperCase(Locale.ENGLISH);
        }
        if (shownType.isDateType() && (raw instanceof Date || raw instanceof Number)) {
            Date date = raw instanceof Date ? (Date) raw : DateUtil.convertNumberToDate((Number) raw);
            DateFormat format;
            if (shownType == Cell.Type.TIME) {
                format = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
            } else if (shownType == Cell.Type.DATETIME) {
                format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale);
            } else {
                format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
            }
            return format.format(date);
        }
        Object number = raw instanceof Date ? DateUtil.convertDateToNumber((Date) raw) : raw;
        if (number instanceof Number) {
            NumberFormat format = NumberFormat.getNumberInstance(locale);
            format.setGroupingUsed(false);
            format.setMaximumFractionDigits(15);
            double d = ((Number) number).doubleValue();
            Object percentValue = Double.isFinite(d) ? new BigDecimal(Double.toString(d)).movePointRight(2) : (Object) (d * 100);
            return shownType == Cell.Type.PERCENTAGE ? format.format(percentValue) + "%" : format.format(d);
        }
        return raw.toString();
    }

    /**
     * Sort order: numbers and dates by size, then text (case-sensitive), then booleans (FALSE before
     * TRUE), then errors; empty values come last.
     */
    @Override
    public int compareTo(Value other) {
        Value that = other == null ? EMPTY_VALUE : other;
        int rank = rank(this) - rank(that);
        if (rank != 0) {
            return rank;
        }
        Object a = getValue();
        Object b = that.getValue();
        switch (rank(this)) {
            case 0:
                return Double.compare(toNumber(a), toNumber(b));
            case 1:
                return a.toString().compareTo(b.toString());
            case 2:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 3:
                return ((Cell.Error) getRawValue()).compareTo((Cell.Error) that.getRawValue());
            default:
                return 0;
        }
    }

    private static int rank(Value v) {
        Object raw = v.getRawValue();
        if (raw == null) {
            return 4;
        }
        if (raw instanceof Cell.Error) {
            return 3;
        }
        if (raw instanceof Boolean) {
            return 2;
        }
        return raw instanceof Number || raw instanceof Date ? 0 : 1;
    }

    private static double toNumber(Object o) {
        return o instanceof Date ? DateUtil.convertDateToNumber((Date) o).doubleValue() : ((Number) o).doubleValue();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Value)) {
            return false;
        }
        Value that = (Value) obj;
        return getType() == that.getType() && Objects.equals(getRawValue(), that.getRawValue());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getType(), getRawValue());
    }

    @Override
    public String toString() {
        return getType() + ":" + getRawValue();
    }
}
