/*
 * Computes NETWORKDAYS and NETWORKDAYS.INTL: the signed count of working days from one date to
 * another, both ends included, skipping a weekend pattern and listed holidays. evaluate checks the
 * argument count, then reads the holidays, the weekend, the end date and the start date in that
 * order. It turns each into a Date or a list of weekend flags and passes them to networkdaysIntl.
 * That method counts whole weeks and leftover days with getCountOfWorkDays against a Sunday-first
 * weekend list, then subtracts holidays that fall on working days in the range. The static weekend
 * table is shared by every instance and only read here.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NetWorkDaysIntl extends PostfixMathCommand implements CallbackEvaluationI, PartialScalarFunctionI, DateTimeFunctionI {

    public static Logger logger = Logger.getLogger(NetWorkDaysIntl.class.getName());
    final static int NO_OF_DAYS_IN_WEEK = 7;
    /**
     * Maps each weekend code to seven flags indexed Sunday (0) through Saturday (6), where true
     * marks a weekend day; codes 1 to 7 are two-day weekends and 11 to 17 single days, so any
     * other code, such as 8, looks up null and evaluate answers #NUM!.
     */
    final static Map<Integer,ArrayList<Boolean>> WEEKEDAYS_OF_CODE = new HashMap<>();
    static{
        // Each list is built Sunday first, matching Calendar.DAY_OF_WEEK minus one, which is how
        // getCountOfWorkDays and shouldRemoveHoliday index it.
        ArrayList<Boolean> weekedays = new ArrayList<>();
        weekedays.add(true); weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(false);weekedays.add(false); weekedays.add(true);// Sat, Sun
        WEEKEDAYS_OF_CODE.put(1,weekedays);

        weekedays = new ArrayList<>();
        weekedays.add(true); weekedays.add(true); weekedays.add(false); weekedays.add(false); weekedays.add(false);weekedays.add(false); weekedays.add(false);// Sun, Mon
        WEEKEDAYS_OF_CODE.put(2,weekedays);

        weekedays = new ArrayList<>();
        weekedays.add(false); weekedays.add(true); weekedays.add(true); weekedays.add(false); weekedays.add(false);weekedays.add(false); weekedays.add(false); //Mon, Tue
        WEEKEDAYS_OF_CODE.put(3,weekedays);

        weekedays = new ArrayList<>();
        weekedays.add(false); weekedays.add(false); weekedays.add(true); weekedays.add(true); weekedays.add(false);weekedays.add(false); weekedays.add(false);// Tue,Wed
        WEEKEDAYS_OF_CODE.put(4,weekedays);

        weekedays = new ArrayList<>();
        weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(true); weekedays.add(true);weekedays.add(false); weekedays.add(false);//Wed,Thu
        WEEKEDAYS_OF_CODE.put(5,weekedays);

        weekedays = new ArrayList<>();
        weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(true);weekedays.add(true); weekedays.add(false);// Thu,Fri
        WEEKEDAYS_OF_CODE.put(6,weekedays);

        weekedays = new ArrayList<>();
        weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(false);weekedays.add(true); weekedays.add(true);//Fri,Sat
        WEEKEDAYS_OF_CODE.put(7,weekedays);

        weekedays = new ArrayList<>();
        weekedays.add(true); weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(false);weekedays.add(false); weekedays.add(false);// Sun only
        WEEKEDAYS_OF_CODE.put(11,weekedays);

        weekedays = new ArrayList<>();
        weekedays.add(false); weekedays.add(true); weekedays.add(false); weekedays.add(false); weekedays.add(false);weekedays.add(false); weekedays.add(false); //Mon only
        WEEKEDAYS_OF_CODE.put(12,weekedays);

        weekedays = new ArrayList<>();
        weekedays.add(false); weekedays.add(false); weekedays.add(true); weekedays.add(false); weekedays.add(false);weekedays.add(false); weekedays.add(false); //Tues only
        WEEKEDAYS_OF_CODE.put(13,weekedays);

        weekedays = new ArrayList<>();
        weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(true); weekedays.add(false);weekedays.add(false); weekedays.add(false); // Wed only
        WEEKEDAYS_OF_CODE.put(14,weekedays);

        weekedays = new ArrayList<>();
        weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(true);weekedays.add(false); weekedays.add(false);// Thu only
        WEEKEDAYS_OF_CODE.put(15,weekedays);

        weekedays = new ArrayList<>();
        weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(false);weekedays.add(true); weekedays.add(false); // Fri only
        WEEKEDAYS_OF_CODE.put(16,weekedays);

        weekedays = new ArrayList<>();
        weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(false); weekedays.add(false);weekedays.add(false); weekedays.add(true); //Sat only
        WEEKEDAYS_OF_CODE.put(17,weekedays);
    }
    /**
     * True for the INTL form, which takes a weekend argument at index 2, moves holidays to index 3
     * and allows four arguments instead of three.
     */
    private boolean isIntl;
    public NetWorkDaysIntl(boolean isIntl){
        super();
        this.isIntl = isIntl;
        // -1 lets the parser accept any argument count; evaluate enforces the allowed range
        // itself.
        numberOfParameters = -1;
    }

    /**
     * Every argument is scalar except the holidays argument (index 3 for the INTL variant, 2 otherwise).
     */
    @Override
    public boolean isScalarArgument(int index) {
        return isIntl ? index != 3 : index != 2;
    }

    static void validateStackSize(Stack stack, int count) throws EvaluationException
    {
        // Throws #VALUE! unless the stack holds exactly count entries, logging the stack first.
        if (stack.size() != count)
        {
            logger.log(Level.INFO,"Given arguments is not proper Stack : {0}",stack);
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
    }

    /**
     * Throws #VALUE! unless the sizes match; evaluate uses it so that each date and the weekend
     * argument must resolve to exactly one element, and a range such as A1:A2 fails.
     */
    static void validateArgumentsSize(int childSize,int mustShouldBe) throws EvaluationException
    {
        if (childSize != mustShouldBe )
        {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
    }

    /**
     * Unwraps a Value and rethrows an error content, held as a Throwable, with the same message,
     * so an error in a source cell propagates unchanged; anything else, null included, passes
     * through.
     */
    static Object getValueObject(Object object) throws EvaluationException
    {
        if(object instanceof Value)
        {
            object = ((Value)object).getValue();
        }
        if(object instanceof Throwable)
        {
            throw new EvaluationException(((Throwable)object).getMessage());
        }
        return object;
    }


    /**
     * Parses a string in the cell's function locale; a string that does not yield a value gives #VALUE!.
     * @see #getValueObject(java.lang.Object)
     */
    static Object getValueObjectIfString(Object object, Object ctx) throws EvaluationException
    {
        if (object instanceof String )
        {
            Value value = Value.getInstance((String) object, ((Cell) ctx).getFunctionLocale());
            object = value.getValue();
            // Text that parses to null, to another string or to an error is unusable as a number
            // or date; non-string input skips this block and is returned as given.
            if (object == null || object instanceof String || object instanceof Throwable)
            {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
        }
        return object;
    }

    /**
     * NETWORKDAYS(start_date;end_date[;holidays]) and
     * NETWORKDAYS.INTL(start_date;end_date[;weekend[;holidays]]).
     */
    @Override
    public Object evaluate(Node node, Object ctx, Evaluator evaluator) throws EvaluationException
    {

        int childCount = node.jjtGetNumChildren();
        logger.log(Level.OFF,"evaluate-new-NETWORKDAYS --isINTL : {0}--",isIntl);
        // A wrong argument count gives #NAME? rather than #VALUE!, e.g. five arguments to the INTL
        // form or four to plain NETWORKDAYS.
        if( childCount < 2 ||  childCount > (isIntl ? 4 : 3) )
        {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        // A date argument that comes back null leaves this serial-0 default in place instead of
        // failing.
        Date startDate = DateUtil.convertNumberToDate(Integer.valueOf(0));
        Date endDate = DateUtil.convertNumberToDate(Integer.valueOf(0));
        // Without a weekend argument, or with an omitted one, the Saturday/Sunday pattern of code
        // 1 applies.
        ArrayList<Boolean> weekendNum = WEEKEDAYS_OF_CODE.get(1);
        // A set, so a holiday listed twice is subtracted only once.
        Set<Date> bankHolidays = new HashSet<>();

        /*
         * Start of Setting Holidays
         */
        if(isIntl ? childCount == 4 : childCount == 3){
            // Holidays are evaluated first, so an error among them is thrown before the weekend or
            // either date is looked at.
            int holidaysNodeIndex = isIntl ? 3 : 2;
            ZSEvaluator zsEvaluator = ((ZSEvaluator) evaluator);
            // Evaluated as non-scalar, so a range or array arrives whole and the iterator walks
            // each of its elements.
            Object holidays = zsEvaluator.evaluate(node.jjtGetChild(holidaysNodeIndex), (Cell) ctx, isScalarArgument(holidaysNodeIndex), false);
            NonScalarObjectIterator holidayIter = new NonScalarObjectIterator(holidays);
            while(holidayIter.hasNext()){
                Object holiday = holidayIter.next();
                holiday = getValueObjectIfString(getValueObject(holiday),ctx);
                if(holiday != null){
                    // Truncating to an int drops any time of day, so 45000.75 becomes day 45000
                    // and matches a date argument for that day, which goes through the same
                    // conversion.
                    holiday = FunctionUtil.objectToNumber(holiday).intValue();
                    bankHolidays.add(FunctionUtil.objectToDate(holiday));
                }
            }
        }
        /*
         * End of Setting Holidays
         */

        /*
         * Start of Weekend
         */
        if(isIntl && childCount > 2)
        {
            Object weekendNode = ((ZSEvaluator) evaluator).evaluate(node.jjtGetChild(2), (Cell) ctx, isScalarArgument(2), false);
            NonScalarObjectIterator iterator = new NonScalarObjectIterator(weekendNode);
            validateArgumentsSize(iterator.size(), 1);
            Object weekend = getValueObject(iterator.next());
            // An omitted weekend argument arrives as an ASTEmptyNode and keeps the default
            // pattern.
            if(!(weekend instanceof ASTEmptyNode)){
                weekend = getValueObject(weekend);
                // Text is read as a seven-character 0/1 mask, Monday first, e.g. "0000011" for
                // Saturday and Sunday; text such as "1" is not taken as a code and ends in #NUM!.
                if(weekend instanceof String){
                    weekendNum = getWeekendNumber((String) weekend);
                }else{
                    // Numbers are truncated before lookup, so 1.9 acts as code 1.
                    int weekendNumber = FunctionUtil.objectToNumber(weekend).intValue();
                    weekendNum = WEEKEDAYS_OF_CODE.get(weekendNumber);
                }
                if(weekendNum == null){
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
                }
            }

        }
        /*
         * End of Weekend
         */

        /*
         * Start of endDate
         */
        Object endDateNode = ((ZSEvaluator) evaluator).evaluate(node.jjtGetChild(1), (Cell) ctx, isScalarArgument(1), false);
        // The end date is read before the start date; it must be one element, an empty value keeps
        // the default and a fractional serial is truncated to its day.
        NonScalarObjectIterator iterator1 = new NonScalarObjectIterator(endDateNode);
        validateArgumentsSize(iterator1.size(), 1);
        Object endDateObject = iterator1.next();
        endDateObject = getValueObjectIfString(getValueObject(endDateObject),ctx);
        if(endDateObject != null){
            endDateObject = FunctionUtil.objectToNumber(endDateObject).intValue();
            endDate = FunctionUtil.objectToDate(endDateObject);
        }
        /*
         * End of endDate
         */

        /*
         * Start of startDate
         */
        Object startDateNode = ((ZSEvaluator) evaluator).evaluate(node.jjtGetChild(0), (Cell) ctx, isScalarArgument(0), false);
        // Handled the same way as the end date.
        NonScalarObjectIterator iterator2 = new NonScalarObjectIterator(startDateNode);
        validateArgumentsSize(iterator2.size(), 1);
        Object startDateObject = iterator2.next();
        startDateObject = getValueObjectIfString(getValueObject(startDateObject),ctx);
        if(startDateObject != null){
            startDateObject = FunctionUtil.objectToNumber(startDateObject).intValue();
            startDate = FunctionUtil.objectToDate(startDateObject);
        }
        /*
         * End of startDate
         */
        Long noOfDays = networkdaysIntl(startDate,endDate,weekendNum,bankHolidays);
        // The signed count is returned as a FLOAT value.
        return Value.getInstance(Cell.Type.FLOAT, noOfDays);
    }

    @Override
    public void run(Stack<Object> s, Locale locale) throws EvaluationException {
        // Only logs; results come from the callback evaluate, which receives the argument nodes.
        logger.info("NETWORKDAYS : should not call run.");
    }

    /**
     * Copies the holiday array into a set so equal dates collapse to one entry.
     */
    private static Set getHolidaysSet(Date[] holidays) {
        Set h = new HashSet();
        h.addAll(Arrays.asList(holidays));
        return h;
    }

    /**
     * Counts the working days between the two dates with a Saturday/Sunday weekend.
     */
    public static long calculateNetWorkday(Date startDate, Date endDate, Date[] holidaysDates) {
        return networkdaysIntl(startDate, endDate, WEEKEDAYS_OF_CODE.get(1), getHolidaysSet(holidaysDates));
    }

    /**
     * Counts working days in the inclusive range, negated when endDate is before startDate.
     */
    private static long networkdaysIntl(Date startDate, Date endDate, ArrayList<Boolean> weekendNum,Set<Date> bankHolidays){
        boolean isNegative = endDate.before(startDate);
        // after this, endDate holds the earlier date and startDate the later one
        if(!isNegative)
        {
            Date temp = endDate;
            endDate = startDate;
            startDate = temp;
        }
        // The +1 counts both the first and the last day of the range.
        long noOfDays = Days.days(startDate, endDate) + 1;
        // The earlier date's weekday anchors both counts: every whole week has the same number of
        // workdays from any start, and the leftover days begin on that same weekday.
        Calendar endDateCal = Calendar.getInstance();
        endDateCal.setTime(endDate);

        // Example with code 1 from a Monday to the next week's Wednesday: 10 days give 1 whole
        // week worth 5 workdays plus 3 leftover days, Monday to Wednesday, worth 3, so 8.
        long wholeWeeks = noOfDays/NO_OF_DAYS_IN_WEEK;
        int daysLeft = (int) (noOfDays % NO_OF_DAYS_IN_WEEK);

        long noOfWorkingDays = getCountOfWorkDays(weekendNum, endDateCal.get(Calendar.DAY_OF_WEEK), NO_OF_DAYS_IN_WEEK) * wholeWeeks;
        noOfWorkingDays+=getCountOfWorkDays(weekendNum,endDateCal.get(Calendar.DAY_OF_WEEK),daysLeft);

        /*
         * Start of Removing Holidays
         */
        for(Date d : bankHolidays){
            // Only holidays inside the range that fall on a working day are subtracted, so a
            // Saturday holiday under code 1 changes nothing; the earlier date is passed first.
            if(shouldRemoveHoliday(weekendNum,endDate,startDate,d)){
                noOfWorkingDays--;
            }
        }
        /*
         * End of Removing Holidays
         */

        return isNegative ? -noOfWorkingDays : noOfWorkingDays;
    }

    /**
     * Counts non-weekend days among noOfDays consecutive days starting at Calendar weekday start
     * (1 = Sunday), wrapping modulo 7; start 6 (Friday) with 3 days checks Friday, Saturday and
     * Sunday and under code 1 returns 1, while 0 days returns 0.
     */
    static int getCountOfWorkDays(ArrayList<Boolean> weekedNum, int start, int noOfDays){
        int loopCount =0;
        int count = 0;
        int startIndex = start-1;
        while(loopCount<noOfDays){
            if(!weekedNum.get(startIndex))
            {
                count++;
            }
            startIndex++;
            startIndex%=NO_OF_DAYS_IN_WEEK;
            loopCount++;
        }
        return count;
    }

    /**
     * True when d lies in the inclusive range from startDate to endDate, which must be the earlier
     * and the later date, and falls on a non-weekend day.
     */
    private static boolean shouldRemoveHoliday(ArrayList<Boolean > weekendNum, Date startDate, Date endDate, Date d) {
        if((d.after(startDate) && d.before(endDate)) || d.equals(startDate) || d.equals(endDate)){
            Calendar holidayCalendar = Calendar.getInstance();
            holidayCalendar.setTime(d);
            return !weekendNum.get(holidayCalendar.get(Calendar.DAY_OF_WEEK)-1);
        }
        return false;
    }

    /**
     * Turns a seven-character mask of '1' (weekend) and '0' into the Sunday-first list; because
     * the mask is Monday first, index i reads character (i + 6) % 7, so the last character lands
     * on Sunday. Any other length or character returns null.
     */
    public static ArrayList<Boolean> getWeekendNumber(String num){

        int seqLength = num.length();
        if(seqLength == 7 ){
            ArrayList<Boolean> weekendNum = new ArrayList<>();
            for(int i=0;i<seqLength;i++){
                char ch = num.charAt((i + 6)%7);
                if(ch == '1'){
                    weekendNum.add(true);
                }else if(ch == '0'){
                    weekendNum.add(false);
                }else{
                    return null;
                }
            }
            return weekendNum;
        }
        return null;
    }

}
