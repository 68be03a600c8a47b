package com.adventnet.zoho.websheet.model.ext.functions;

import java.util.Calendar;
import java.util.Date;

/** COUPNUM: how many coupons are paid after the settlement date up to maturity. */
public class CoupNum {

    public static int coupNum(Date settlement, Date maturity, int frequency, int basis) {
        int count = 0;
        Date coupon = maturity;
        while (coupon.after(settlement)) {
            count++;
            coupon = addMonths(maturity, -count * 12 / frequency);
        }
        return count;
    }

    /** The date months later (earlier when negative), kept on the last day of a shorter month. */
    static Date addMonths(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }
}
