/*
 * Gives NOW() a Date whose fields, read in the JVM's default time zone, show the current
 * wall-clock time in the workbook user's zone; evaluate fetches that zone through the cell's
 * workbook, and now shifts the current instant to match.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;
import java.util.logging.Logger;

/**
 * Returns the current date and time in the workbook user's time zone.
 * Method NOW(); NOW()
 */
public class Now extends PostfixMathCommand implements CallbackEvaluationI, DateTimeFunctionI {

    public static Logger logger = Logger.getLogger(Now.class.getName());

    public Now() {
        // Takes no arguments.
        numberOfParameters = 0;
    }

    @Override
    public Object evaluate(Node node, Object ctx, Evaluator evaluator) throws EvaluationException {
        Cell cell = (Cell) ctx;
        TimeZone userTimeZone = cell.getRow().getSheet().getWorkbook().getUserTimezone();
        return Value.getInstance(Cell.Type.DATETIME, now(userTimeZone));
    }

    @Override
    public void run(Stack<Object> s, Locale locale) throws EvaluationException {
        logger.info("NOW : should not call run.");
    }
    

    /**
     * Shifts the instant by the default zone's offset minus mTZ's offset; with a UTC default and a
     * UTC+2 user zone that is -2 hours, moving the Date 2 hours later.
     */
    public Date now(TimeZone mTZ) {
        Calendar cal = Calendar.getInstance();
        long curtTime = cal.getTimeInMillis();
        long offSet = cal.getTimeZone().getOffset(curtTime) - mTZ.getOffset(curtTime);
        cal.setTimeInMillis(curtTime - offSet);
        return cal.getTime();
    }

    /**
     * Logs the shifted time for one fixed zone as a manual check.
     */
    public static void main(String[] args) {
        TimeZone mTimeZone = TimeZone.getTimeZone("Europe/Athens");
        logger.info(new Now().now(mTimeZone).toString());
    }
    
    /**
     * Returns true, since the result follows the clock, not any argument.
     */
    @Override
    public boolean isDynamicFunction() {
        return true;
    }
}//End of Now
