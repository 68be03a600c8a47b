package com.adventnet.zoho.websheet.model.ext.functions;

import java.util.Calendar;
import java.util.Date;

/**
 * YEARS: the years from start to end. Mode 0 counts whole years (an anniversary not yet reached
 * is not counted, 2020-05-10 to 2021-05-09 is 0); mode 1 counts calendar years (the difference of
 * the year numbers). Negative when end is before start.
 */
public class Years {

    public static int years(Date start, Date end, int mode) {
        if (end.before(start)) {
            return -years(end, start, mode);
        }
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        int years = e.get(Calendar.YEAR) - s.get(Calendar.YEAR);
        if (mode == 0) {
            int sm = s.get(Calendar.MONTH), em = e.get(Calendar.MONTH);
            if (em < sm || (em == sm && e.get(Calendar.DAY_OF_MONTH) < s.get(Calendar.DAY_OF_MONTH))) {
                years--;
            }
        }
        return years;
    }
}
