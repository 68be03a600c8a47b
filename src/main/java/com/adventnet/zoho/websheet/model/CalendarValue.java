package com.adventnet.zoho.websheet.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date as a pivot field groups it: by year, quarter, month, day or weekday, or by quarter or
 * month within each year. Values sort by their date.
 */
public class CalendarValue implements Comparable<CalendarValue> {

    /** The period dates are grouped by; NONE leaves them ungrouped. */
    public enum PeriodType {
        NONE, YEAR, QUARTER, MONTH, DAY, DAY_OF_WEEK, QUARTERBYYEAR, MONTHBYYEAR
    }

    private final Date date;

    public CalendarValue(Date date) {
        this.date = new Date(date.getTime());
    }

    public Date getDate() {
        return new Date(date.getTime());
    }

    /**
     * The label of the period this date falls in, e.g. for 5 March 2024: YEAR "2024", QUARTER
     * "Q1", MONTH "Mar", DAY "05-Mar-2024", DAY_OF_WEEK "Tuesday", QUARTERBYYEAR "Q1 2024",
     * MONTHBYYEAR "Mar 2024"; NONE gives the date as DAY does.
     */
    public String getGroupedValue(PeriodType periodType) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String quarter = "Q" + (cal.get(Calendar.MONTH) / 3 + 1);
        switch (periodType == null ? PeriodType.NONE : periodType) {
            case YEAR:
                return String.valueOf(cal.get(Calendar.YEAR));
            case QUARTER:
                return quarter;
            case MONTH:
                return format("MMM");
            case DAY_OF_WEEK:
                return format("EEEE");
            case QUARTERBYYEAR:
                return quarter + " " + cal.get(Calendar.YEAR);
            case MONTHBYYEAR:
                return format("MMM yyyy");
            default:
                return format("dd-MMM-yyyy");
        }
    }

    private String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    @Override
    public int compareTo(CalendarValue other) {
        return date.compareTo(other.date);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CalendarValue && date.equals(((CalendarValue) obj).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        return date.toString();
    }
}
