/*
 * Computes the fraction of a year between two dates. run pops two or three arguments, turns the
 * first two into dates and truncates the third, falling back to 0, into the basis. yearFrac then
 * orders the dates and picks the day count and year length for that basis. Basis 1 uses
 * actualActual, which takes one of three year lengths: the shared year's, 365 or 366 within one
 * year, or the mean over the years spanned.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Stack;

/**
 * YEARFRAC: the part of a year from start to end under a day-count basis: 0 US 30/360,
 * 1 actual/actual, 2 actual/360, 3 actual/365, 4 European 30/360. Any other basis is #NUM!.
 */
public class YearFrac extends PostfixMathCommand implements ScalarFunctionI, DateTimeFunctionI {

    public YearFrac() {
        // -1 lets ZSEvaluator skip its exact-count check; popArguments then limits the count to
        // two or three.
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        Object[] args = FunctionUtil.popArguments(stack, curNumberOfParameters, 2, 3);
        try {
            // The (int) cast truncates the basis, so 1.9 is treated as basis 1.
            double fraction = yearFrac(FunctionUtil.objectToDate(args[0]), FunctionUtil.objectToDate(args[1]), (int) FunctionUtil.numberOr(args[2], 0));
            stack.push(Value.getInstance(Cell.Type.FLOAT, fraction));
        } catch (IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    public static double yearFrac(Date start, Date end, int basis) {
        // Swapping the dates makes the arguments' order irrelevant: (end, start) gives the same
        // fraction as (start, end).
        if (end.before(start)) {
            Date t = start;
            start = end;
            end = t;
        }
        switch (basis) {
            case 0:
                return Days360.days360(start, end, false) / 360.0;
            case 1:
                return actualActual(start, end);
            case 2:
                return Days.days(end, start) / 360.0;
            case 3:
                return Days.days(end, start) / 365.0;
            case 4:
                return Days360.days360(start, end, true) / 360.0;
            default:
                throw new IllegalArgumentException(Cell.Error.NUM.getErrorString());
        }
    }

    private static double actualActual(Date start, Date end) {
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        int sy = s.get(Calendar.YEAR), ey = e.get(Calendar.YEAR);
        long days = Days.days(end, start);
        GregorianCalendar g = new GregorianCalendar();
        // A clone is needed because add would otherwise move s itself.
        Calendar oneYearOn = (Calendar) s.clone();
        oneYearOn.add(Calendar.YEAR, 1);
        double yearLength;
        // Both dates in one year use that year's length, e.g. any two dates in 2024 divide by 366.
        if (sy == ey) {
            yearLength = g.isLeapYear(sy) ? 366 : 365;
        } else if (!e.after(oneYearOn)) {
            // within one year: 366 when a 29 February lies between the two dates
            yearLength = 365;
            // Example: 2023-03-01 to 2024-02-15 passes no 29 February, since 2024-02-29 is after
            // the end, so the length stays 365.
            for (int y = sy; y <= ey; y++) {
                if (g.isLeapYear(y)) {
                    Calendar feb29 = new GregorianCalendar(y, Calendar.FEBRUARY, 29);
                    // Comparing whole days keeps a 29 February that falls on the start day from
                    // being missed when the start has a time of day.
                    if (!feb29.before(dayOf(s)) && !feb29.after(dayOf(e))) {
                        yearLength = 366;
                    }
                }
            }
        } else {
            // the mean length of the calendar years spanned
            long total = 0;
            for (int y = sy; y <= ey; y++) {
                total += g.isLeapYear(y) ? 366 : 365;
            }
            // Example: 2019-06-01 to 2021-06-01 spans 2019, 2020 and 2021, so 365 + 366 + 365 =
            // 1096, and 1096 / 3 ≈ 365.33.
            yearLength = total / (double) (ey - sy + 1);
        }
        return days / yearLength;
    }

    /**
     * Midnight of the calendar's day, so time of day plays no part in the 29 February test.
     */
    private static Calendar dayOf(Calendar c) {
        return new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }
}
