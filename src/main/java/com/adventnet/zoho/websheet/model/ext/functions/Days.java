package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.util.DateUtil;

import java.util.Date;

/** DAYS: the whole days from start to end (negative when end is before start). */
public class Days {

    public static long days(Date end, Date start) {
        return (long) (Math.floor(DateUtil.convertDateToNumber(end).doubleValue())
                - Math.floor(DateUtil.convertDateToNumber(start).doubleValue()));
    }
}
