package com.adventnet.zoho.websheet.model.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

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
}
