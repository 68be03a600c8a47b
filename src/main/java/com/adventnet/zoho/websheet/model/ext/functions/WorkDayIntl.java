/*
 * Computes the date a given number of working days before or after a start date for a spreadsheet
 * formula. It supports an optional holiday list, and a configurable weekend pattern when built for
 * the international form. evaluate turns the formula arguments into a start Date, a day count, a
 * seven-entry weekend list and a sorted TreeSet of holidays, then hands them to workDayIntl.
 * workDayIntl jumps whole weeks and a partial week by arithmetic, then pushes the end past each
 * holiday inside the range. The weekend list is indexed by Calendar.DAY_OF_WEEK minus one, so
 * index 0 is Sunday.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkDayIntl extends PostfixMathCommand implements CallbackEvaluationI, PartialScalarFunctionI, DateTimeFunctionI {

    public static Logger logger = Logger.getLogger(WorkDay.class.getName());
    /**
     * True means the layout start, days, weekend, holidays (up to four arguments); false means
     * start, days, holidays (up to three).
     */
    private boolean isIntl;

    public WorkDayIntl(boolean intl) {
        this.isIntl = intl;
        // -1 lets any argument count through; evaluate checks the count itself.
        this.numberOfParameters = -1;
    }

    /**
     * Only the holidays argument (index 3 in the international layout, index 2 otherwise) may be a
     * range or array; every other index is evaluated as a single value.
     */
    @Override
    public boolean isScalarArgument(int i) {
        return isIntl ? i != 3 : i != 2;
    }

    @Override
    public Object evaluate(Node node, Object t, Evaluator evaluator) throws EvaluationException {
        int childCount = node.jjtGetNumChildren();
        Node child;
        logger.log(Level.FINE, "---evaluate-new-WORKDAYS --isINTL : {0}--", new Object[]{this.isIntl});
        // Fewer than two arguments, or more than the layout allows, gives a NAME error.
        if (childCount < 2 || childCount > (isIntl ? 4 : 3)) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        Date holiday;
        Date startDate = DateUtil.convertNumberToDate(0);
        ArrayList<Boolean> ARRAY_OF_WEEKENDS = NetWorkDaysIntl.WEEKEDAYS_OF_CODE.get(1);// Default weekends 1 to Sat, Sun
        // A TreeSet keeps holidays sorted and drops duplicates, which the holiday loop in
        // workDayIntl relies on to walk them in date order.
        TreeSet<Date> SET_OF_HOLIDAYS = new TreeSet();
        NonScalarObjectIterator iterator;
        int no_of_days = 0;

        // Holidays are the last argument in both layouts, so their index is childCount - 1.
        if (isIntl ? childCount == 4 : childCount == 3) { //holidays
            int index = childCount - 1;
            child = node.jjtGetChild(index);
            iterator = new NonScalarObjectIterator(((ZSEvaluator) evaluator).evaluate(child, (Cell) t, isScalarArgument(index), false));
            while (iterator.hasNext()) {
                Object value = NetWorkDaysIntl.getValueObject(iterator.next());
                Object val = NetWorkDaysIntl.getValueObjectIfString(value, t);
                // Text that cannot be read as a date or number is skipped instead of failing the
                // whole formula.
                if (val == null) { //Invalid Text values - Ignored
                    continue;
                }
                holiday = FunctionUtil.objectToDate(FunctionUtil.objectToNumber(val).intValue());
                SET_OF_HOLIDAYS.add(holiday);
            }
        }

        // The weekend argument exists only in the international layout at index 2; a
        // three-argument call there has a weekend but no holidays.
        if (isIntl && childCount > 2) { //weekends
            child = node.jjtGetChild(2);
            iterator = new NonScalarObjectIterator(((ZSEvaluator) evaluator).evaluate(child, (Cell) t, isScalarArgument(2), false));
            NetWorkDaysIntl.validateArgumentsSize(iterator.size(), 1);
            Object value = iterator.next();
            if (!(value instanceof ASTEmptyNode)) {
                value = NetWorkDaysIntl.getValueObject(value);
                if (value instanceof String) {
                    // A text weekend is looked up by getWeekendNumber, a number by its integer
                    // code; either lookup returning null gives a NUM error below.
                    ARRAY_OF_WEEKENDS = NetWorkDaysIntl.getWeekendNumber((String) value);
                } else {
                    Number weekend = FunctionUtil.objectToNumber(value);
                    int iweekend = weekend.intValue();
                    ARRAY_OF_WEEKENDS = NetWorkDaysIntl.WEEKEDAYS_OF_CODE.get(iweekend);
                }
                if (ARRAY_OF_WEEKENDS == null) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
                }
            }
        }
        child = node.jjtGetChild(1);
        iterator = new NonScalarObjectIterator(((ZSEvaluator) evaluator).evaluate(child, (Cell) t, isScalarArgument(1), false));
        NetWorkDaysIntl.validateArgumentsSize(iterator.size(), 1);
        Object noofdaysObject = NetWorkDaysIntl.getValueObject(iterator.next());
        noofdaysObject = NetWorkDaysIntl.getValueObjectIfString(noofdaysObject, t);
        // If the day count resolves to nothing it stays 0, so workDayIntl returns the start
        // unchanged; a fractional count is truncated toward zero by intValue.
        if (noofdaysObject != null) {
            Number no_of_days_number = FunctionUtil.objectToNumber(noofdaysObject);
            no_of_days = no_of_days_number.intValue();
        }
        child = node.jjtGetChild(0);
        iterator = new NonScalarObjectIterator(((ZSEvaluator) evaluator).evaluate(child, (Cell) t, isScalarArgument(0), false));
        NetWorkDaysIntl.validateArgumentsSize(iterator.size(), 1);
        Object startValue = NetWorkDaysIntl.getValueObject(iterator.next());
        Object startObject = NetWorkDaysIntl.getValueObjectIfString(startValue, t);
        if (startObject != null) {
            Number serialNumberValue = FunctionUtil.objectToNumber(startObject);
            int serialNumber = serialNumberValue.intValue();
            startDate = FunctionUtil.objectToDate(serialNumber);
        }
        return Value.getInstance(Cell.Type.DATE, workDayIntl(startDate, no_of_days, ARRAY_OF_WEEKENDS, SET_OF_HOLIDAYS));
    }

    @Override
    public void run(Stack<Object> s, Locale l) throws EvaluationException {
        // Evaluation goes through the evaluate callback; run only logs and leaves the stack
        // untouched.
        logger.info("WORKDAY : Should not call run.");
    }

    private static Set getHolidaysSet(Date[] holidays) {
        Set set = new TreeSet();
        set.addAll(Arrays.asList(holidays));
        return set;
    }

    /**
     * Uses weekend code 1; if workDayIntl throws, the error is logged and the start date is
     * returned as is.
     */
    public static Date workDay(Date startDate, int no_of_days, Date[] holidays) {
        try {
            return workDayIntl(startDate, no_of_days, NetWorkDaysIntl.WEEKEDAYS_OF_CODE.get(1), (TreeSet) getHolidaysSet(holidays));
        } catch (EvaluationException ex) {
            Logger.getLogger(WorkDayIntl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return startDate;
    }

    public static Date workDayIntl(Date startDate, int no_of_days, ArrayList<Boolean> ARRAY_OF_WEEKENDS, TreeSet<Date> SET_OF_HOLIDAYS) throws EvaluationException {
        // Zero days returns the caller's Date object itself, not a copy.
        if (no_of_days == 0) {
            return startDate;
        }
        TreeSet<Date> HOLIDAYS = SET_OF_HOLIDAYS;
        Date originalstartdate;
        Calendar cal;
        // The clone stays fixed as the start for the holiday range tests while cal moves.
        Date date = originalstartdate = (Date) startDate.clone();
        cal = Calendar.getInstance();
        cal.setTime(date);
        boolean is_reverse = false;
        if (no_of_days < 0) {
            is_reverse = true;
        }


        /*
         * Steps
         * 1. Adjust dates by using weekends and add n days.
         * 2. Skip the holidays in the range and add 1 day or reduce the dates and move to next day after holiday.
         * 3. After skipping a holiday, move on to the next working day.
         */
        boolean reverse_flag = no_of_days < 0;
        // Holidays are walked from nearest to farthest in the direction of travel, so pushing the
        // end past one holiday can bring the next one into range.
        Iterator<Date> li = reverse_flag ? SET_OF_HOLIDAYS.descendingSet().iterator() : HOLIDAYS.iterator();
        // The first day counted is the day after the start going forward or the day before going
        // back, wrapped into Calendar's 1 (Sunday) to 7 (Saturday).
        int day_of_week_start = cal.get(Calendar.DAY_OF_WEEK);
        day_of_week_start = day_of_week_start + (reverse_flag ? -1 : 1);
        if (day_of_week_start > 7) {
            day_of_week_start = 1;
        } else if (day_of_week_start < 1) {
            day_of_week_start = 7;
        }

// Get count of work days
        int work_days = Math.abs(no_of_days);
        // The work-day count of the seven-day window starting at day_of_week_start, as
        // NetWorkDaysIntl reports it; a count of zero gives a NUM error.
        int WEEKDAYS_PER_WEEK = NetWorkDaysIntl.getCountOfWorkDays(ARRAY_OF_WEEKENDS, day_of_week_start, 7);
        if (WEEKDAYS_PER_WEEK == 0) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        int weekdaysWeekDisplacement = work_days / WEEKDAYS_PER_WEEK; //number of complete weeks
        int remainingDays = work_days % WEEKDAYS_PER_WEEK;
        int nth_day_in_last_week = getNthWorkDayInWeek(ARRAY_OF_WEEKENDS, day_of_week_start, remainingDays, reverse_flag);
        // Seven calendar days per full week, plus the days walked to reach the leftover work days.
        // With no leftover, the full weeks end on the window's last day, so trailing weekend days
        // are taken off. Example with Saturday and Sunday off, start Saturday, +5: the window
        // starts Sunday and makes one week, rightMostWorkdayOfWeek returns 2, so 7 - 1 = 6 days
        // and the end is Friday. Start Friday, +1: the walk covers Saturday, Sunday, Monday,
        // giving 3.
        int calendarDays = weekdaysWeekDisplacement * 7 - (remainingDays == 0 ? ((is_reverse ? leftMostWorkdayOfWeek(ARRAY_OF_WEEKENDS, day_of_week_start) : rightMostWorkdayOfWeek(ARRAY_OF_WEEKENDS, day_of_week_start)) - 1) : 0) + nth_day_in_last_week;
        cal.add(Calendar.DATE, (is_reverse ? -calendarDays : calendarDays));

//skip holidays that fall within the range
        while (li.hasNext()) {
            Date holiday = li.next();
            Calendar holcal = Calendar.getInstance();
            holcal.setTime(holiday);
            // A holiday on a weekend day is never counted, since that day is skipped anyway.
            if (ARRAY_OF_WEEKENDS.get(holcal.get(Calendar.DAY_OF_WEEK) - 1)) { //ignore holidays on weekends
                continue;
            }
            if (is_reverse) {
                // Going back, a holiday counts when it is on or after the current end and strictly
                // before the start; each one moves the end a day further back, then past weekend
                // days.
                if ((holiday.after(cal.getTime()) || holiday.equals(cal.getTime())) && holiday.before(originalstartdate)) {
                    cal.add(Calendar.DATE, -1);
                    moveToNextWorkDay(ARRAY_OF_WEEKENDS, cal, is_reverse);
                }
            } else {
                // A holiday counts when it is strictly after the start and on or before the
                // current end. Each one moves the end one more day on, then past weekend days.
                if ((holiday.before(cal.getTime()) || holiday.equals(cal.getTime())) && holiday.after(originalstartdate)) {
                    cal.add(Calendar.DATE, 1);
                    moveToNextWorkDay(ARRAY_OF_WEEKENDS, cal, is_reverse);
                }
            }
        }
        return cal.getTime();
    }

    /**
     * Counts days backward from the window's last day (the day before day_of_week_start) up to and
     * including the first work day, so the result minus one is the number of weekend days closing
     * the window; with Saturday and Sunday off and the window ending Saturday, it returns 2.
     */
    private static int rightMostWorkdayOfWeek(ArrayList<Boolean> ARRAY_OF_WEEKENDS, int day_of_week_start) {
        int days = 0;
        int d = (day_of_week_start - 1 + 6) % 7;//move to right days
        for (int di = 0; di < 7; di++) {
            days++;
            if (!ARRAY_OF_WEEKENDS.get(d)) {
                break;
            }
            d--;
            if (d < 0) {
                d = 6;
            }
        }
        return days;
    }

    /**
     * Mirror for a backward window: index day_of_week_start is the day after day_of_week_start,
     * the window's last day when walking back, and the count runs forward to the first work day,
     * inclusive.
     */
    private static int leftMostWorkdayOfWeek(ArrayList<Boolean> ARRAY_OF_WEEKENDS, int day_of_week_start) {
        int days = 0;
        int d = day_of_week_start;
        for (int di = 0; di < 7; di++) {
            days++;
            d = d % 7;
            if (!ARRAY_OF_WEEKENDS.get(d)) {
                break;
            }
            d++;
        }
        return days;
    }

    /**
     * Walks from day_of_week_start, forward or back, until n work days have been passed, and
     * returns the calendar days walked including the nth work day. The seven-step cap suffices
     * because n is a remainder below the week's work-day count.
     */
    private static int getNthWorkDayInWeek(ArrayList<Boolean> ARRAY_OF_WEEKENDS, int day_of_week_start, int n, boolean is_reverse) {
        if (n == 0) {
            return 0;
        }
        int i;
        int day = day_of_week_start - 1;
        int days = 0;
        for (i = 0; i < 7 && n > 0; i++) {
            if (!ARRAY_OF_WEEKENDS.get(day)) {
                n--;
            }
            days++;
            day += (is_reverse ? -1 : 1);
            if (day < 0) {
                day = 6;
            }
            day = day % 7;
        }
        return days;
    }

    /**
     * Steps cal forward, or back when reversing, until it lands on a day that is not a weekend.
     */
    private static void moveToNextWorkDay(ArrayList<Boolean> ARRAY_OF_WEEKENDS, Calendar cal, boolean is_reverse) {
        while (ARRAY_OF_WEEKENDS.get(cal.get(Calendar.DAY_OF_WEEK) - 1)) {
            cal.add(Calendar.DATE, (is_reverse ? -1 : 1));
        }
    }

    public static void main(String args[]) throws EvaluationException {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Index 0 is Sunday and index 6 Saturday, matching DAY_OF_WEEK minus one, so this list
        // marks Saturday and Sunday as weekend.
        ArrayList<Boolean> ARRAY_OF_WEEKENDS = new ArrayList<>();
        ARRAY_OF_WEEKENDS.add(true);
        ARRAY_OF_WEEKENDS.add(false);
        ARRAY_OF_WEEKENDS.add(false);
        ARRAY_OF_WEEKENDS.add(false);
        ARRAY_OF_WEEKENDS.add(false);
        ARRAY_OF_WEEKENDS.add(false);
        ARRAY_OF_WEEKENDS.add(true);

        TreeSet<Date> SET_OF_HOLIDAYS = new TreeSet<>();
        Calendar cal1 = Calendar.getInstance();
        cal1.set(2001, 0, 9);
        SET_OF_HOLIDAYS.add(cal1.getTime());
        Calendar cal2 = Calendar.getInstance();
        cal2.set(2001, 0, 13);
        SET_OF_HOLIDAYS.add(cal2.getTime());
        Calendar cal3 = Calendar.getInstance();
        cal3.set(2001, 0, 17);
        SET_OF_HOLIDAYS.add(cal3.getTime());
        Calendar cal4 = Calendar.getInstance();

        cal4.set(2001, 0, 21);
        SET_OF_HOLIDAYS.add(cal4.getTime());
        Calendar cal5 = Calendar.getInstance();

        cal5.set(2001, 0, 25);
        SET_OF_HOLIDAYS.add(cal5.getTime());
        Calendar cal6 = Calendar.getInstance();

        cal6.set(2001, 0, 29);
        SET_OF_HOLIDAYS.add(cal6.getTime());
        Calendar cal7 = Calendar.getInstance();

        cal7.set(2001, 1, 2);
        SET_OF_HOLIDAYS.add(cal7.getTime());
        Calendar cal8 = Calendar.getInstance();

        cal8.set(2001, 1, 6);
        SET_OF_HOLIDAYS.add(cal8.getTime());
        Calendar cal9 = Calendar.getInstance();

        cal9.set(2001, 1, 10);
        SET_OF_HOLIDAYS.add(cal9.getTime());
        Calendar cal10 = Calendar.getInstance();

        cal10.set(2001, 1, 14);
        SET_OF_HOLIDAYS.add(cal10.getTime());
        Calendar orig = Calendar.getInstance();
        orig.set(2001, 0, 1);
    }
}
