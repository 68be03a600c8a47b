package com.adventnet.zoho.websheet.model.ext;

import com.adventnet.zoho.websheet.model.util.DateUtil;

import java.util.Date;

/**
 * The value of a date, time or date-time cell: a Date that also knows its serial number and
 * whether it is a time of day or a duration (a length of time, which may pass 24 hours).
 */
public class ZSDate extends Date {

    /** Whether the time part is a time of day or a duration. */
    public enum TimeType {
        TIME, DURATION
    }

    private final TimeType timeType;

    public ZSDate(Date date) {
        this(date, TimeType.TIME);
    }

    public ZSDate(Date date, TimeType timeType) {
        super(date.getTime());
        this.timeType = timeType == null ? TimeType.TIME : timeType;
    }

    public TimeType getTimeType() {
        return timeType;
    }

    /** The serial number: days since 30 December 1899, with the time of day as the fraction. */
    public Number getNumberValue() {
        return DateUtil.convertDateToNumber(this);
    }
}
