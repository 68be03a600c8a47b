package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ext.ZSDate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Date serial numbers: a date is the count of days since 30 December 1899 (serial 0), and the
 * fraction of a day is the time of day. Dates are taken in the default time zone.
 */
public final class DateUtil {

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    /** The order of day, month and year in a date text. */
    public enum DateFormatType {
        MDY, DMY, YMD
    }

    private DateUtil() {
    }

    private static Calendar base() {
        return new GregorianCalendar(1899, Calendar.DECEMBER, 30);
    }

    public static Date convertNumberToDate(Number serial) {
        double value = serial.doubleValue();
        double days = Math.floor(value);
        Calendar cal = base();
        cal.add(Calendar.DATE, (int) days);
        cal.add(Calendar.MILLISECOND, (int) Math.round((value - days) * MILLIS_PER_DAY));
        return cal.getTime();
    }

    public static Number convertDateToNumber(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar day = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // whole days counted on the calendar, so a daylight-saving change does not shift them
        Calendar origin = base();
        long days = Math.round((utcMillis(day) - utcMillis(origin)) / (double) MILLIS_PER_DAY);
        double fraction = (cal.getTimeInMillis() - day.getTimeInMillis()) / (double) MILLIS_PER_DAY;
        return Double.valueOf(days + fraction);
    }

    private static long utcMillis(Calendar c) {
        return c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
    }

    private static final String[] TIME_PATTERNS = {"H:mm:ss.SSS", "H:mm:ss", "H:mm", "h:mm:ss a", "h:mm a", "h a"};

    private static final Pattern TIME_TEXT = Pattern.compile(
            "\\s*\\d{1,2}(:\\d{1,2}(:\\d{1,2}(\\.\\d+)?)?\\s*([AaPp][Mm])?|\\s*[AaPp][Mm])\\s*");

    /**
     * The date type of a serial number: a whole number is a DATE, a fraction of the first day
     * (0 to 1) a TIME, anything else a DATETIME.
     */
    public static Cell.Type getDateType(Number serial) {
        double value = serial.doubleValue();
        if (value == Math.floor(value)) {
            return Cell.Type.DATE;
        }
        if (value >= 0 && value < 1) {
            return Cell.Type.TIME;
        }
        return Cell.Type.DATETIME;
    }

    /**
     * A date text of this locale: day, month and year in the locale's order, separated by "/",
     * "-" or ".", an ISO date (yyyy-MM-dd), or the locale's medium and long dates with month
     * names; any of them may be followed by a time. The whole text must be read.
     *
     * @throws IllegalArgumentException when the text is no date
     */
    public static ZSDate parseDate(String dateString, Locale locale) throws IllegalArgumentException {
        if (dateString != null) {
            String text = dateString.trim();
            for (DateFormat format : dateFormats(locale)) {
                Date date = parseWhole(format, text);
                if (date != null) {
                    return new ZSDate(date);
                }
            }
        }
        throw new IllegalArgumentException("Not a date: " + dateString);
    }

    /** Whether the text reads as a time of day ("10:30", "10:30:15", "9:05 PM", "9 am"). */
    public static boolean isTime(String text, Locale locale) {
        return text != null && TIME_TEXT.matcher(text).matches();
    }

    /**
     * A time text as a time of the first day of the serial count (serial 0 to 1).
     *
     * @throws ParseException when the text is no time
     */
    public static ZSDate parseTime(String timeString, Locale locale) throws ParseException {
        String text = timeString == null ? "" : timeString.trim();
        for (String pattern : TIME_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            Date time = parseWhole(format, text);
            if (time != null) {
                Calendar parsed = Calendar.getInstance();
                parsed.setTime(time);
                Calendar cal = base();
                cal.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
                cal.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
                cal.set(Calendar.SECOND, parsed.get(Calendar.SECOND));
                int dot = text.indexOf('.');
                cal.set(Calendar.MILLISECOND, dot < 0 ? parsed.get(Calendar.MILLISECOND)
                        : (int) Math.round(Double.parseDouble("0" + text.substring(dot)) * 1000));
                return new ZSDate(cal.getTime(), ZSDate.TimeType.TIME);
            }
        }
        throw new ParseException("Not a time: " + timeString, 0);
    }

    private static List<DateFormat> dateFormats(Locale locale) {
        DateFormatType type = LocaleUtil.getDateFormatType(locale);
        List<String> dates = new ArrayList<>();
        for (String sep : new String[]{"/", "-", "."}) {
            // "yy" reads two digits with the century rule and more digits as they stand
            for (String year : new String[]{"yy"}) {
                switch (type) {
                    case DMY:
                        dates.add("d" + sep + "M" + sep + year);
                        break;
                    case YMD:
                        dates.add(year + sep + "M" + sep + "d");
                        break;
                    default:
                        dates.add("M" + sep + "d" + sep + year);
                }
            }
        }
        dates.add("yyyy-M-d");
        List<DateFormat> formats = new ArrayList<>();
        for (String date : dates) {
            formats.add(new SimpleDateFormat(date, locale));
            for (String time : TIME_PATTERNS) {
                formats.add(new SimpleDateFormat(date + " " + time, locale));
            }
        }
        formats.add(DateFormat.getDateInstance(DateFormat.MEDIUM, locale));
        formats.add(DateFormat.getDateInstance(DateFormat.LONG, locale));
        formats.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale));
        for (DateFormat format : formats) {
            format.setLenient(false);
        }
        return formats;
    }

    /** The date that the format reads from the whole text, or null. */
    private static Date parseWhole(DateFormat format, String text) {
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        return date != null && position.getIndex() == text.length() ? date : null;
    }
}
