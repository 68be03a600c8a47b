/*
 * Text function that returns a substring. evaluate checks for two or three arguments and evaluates
 * each one. It turns the second and third into numbers and the first into text, then delegates to
 * the static mid, which takes a 1-based start and a character count. mid reports bad positions as
 * IllegalArgumentException, which evaluate converts into an EvaluationException. midTest drives
 * the function through formulas in a workbook and logs any unexpected result.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.TextFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class Mid extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, TextFunctionI {

    public Mid()
    {
        // -1 declares a variable argument count; evaluate itself enforces two or three arguments.
        this.numberOfParameters = -1;
    }
    public static Logger logger = Logger.getLogger(Mid.class.getName());

    public Object evaluate(Node node, Object data, Evaluator exp)
            throws EvaluationException {
        int numChildren = node.jjtGetNumChildren();
        // Fewer than two or more than three arguments is reported as #NAME!.
        if(numChildren > 3 || numChildren < 2){
            logger.info("Illegal number of arguments.");
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        Object[] parms=new Object[numChildren];
        for(int pos=0;pos<numChildren;++pos){
            Node child = node.jjtGetChild(pos);
            Cell cell =(Cell)data;
            Object val = ((ZSEvaluator) exp).evaluate(child, cell,true,false);
            if(val instanceof Value) {
                val = ((Value)val).getValue();
            }
            // A missing or empty start position is #VALUE!, checked before the error test so it
            // takes priority.
            if(pos == 1 && (val == null || val instanceof ASTEmptyNode)) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            if(val instanceof Throwable) {
                throw new EvaluationException(((Throwable)val).getMessage());
            }
            // Only the start and count may be numeric text; the first argument keeps its text
            // unchanged.
            if(pos != 0) {
                if(val instanceof String) {
                    Value v = Value.getInstance((String)val, cell.getFunctionLocale());
                    val = v.getValue();
                    if(val == null || val instanceof String || val instanceof Throwable) {
                        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                    }
                }
            }
            if(!(val instanceof String || val == null)){
                Number value = FunctionUtil.objectToNumber(val);
                // Whole numbers become a Long, so that a first argument of 12345 turns into the
                // text "12345" rather than "12345.0"; fractional numbers stay as they are.
                if((value.doubleValue()) - (value.longValue()) == 0){
                    val = value.longValue();
                }
                else{
                    val = value;
                }
            }
            parms[pos]=val;
        }
        int offset = ((Number)parms[1]).intValue();
        // A null first argument is treated as empty text.
        String str = (parms[0] != null) ? String.valueOf(parms[0]) : "";
        int count = 0;
        if(numChildren == 3) {
            // With no third argument or a null one, the count stays 0, and mid returns an empty
            // string.
            if(parms[2] != null)
                count = ((Number)parms[2]).intValue();
        }
        try {
            return Value.getInstance(Cell.Type.STRING, mid(str, offset, count));
        } catch (IllegalArgumentException ex) {
            throw new EvaluationException(ex.getMessage());
        }
    }

    public void run(Stack<Object> parms,Locale locale) throws EvaluationException
    {
        // Only logs; all work is in evaluate.
        logger.info("MID : should not implement run.");
    }

    /**
     * Throws for a start below 1 or a negative count, and returns an empty string when the start
     * lies past the end.
     */
    public static String mid(String str, int offset, int count) throws IllegalArgumentException {
        if(offset < 1 || count < 0) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        int length = str.length();
        if(offset > length) {
            return "";
        }
        // Turns the count into the 1-based end position past the last character. The sum is
        // computed in long and capped, so a huge count cannot overflow to a negative value.
        count = (int) Math.min((long) count + offset, Integer.MAX_VALUE);
        if(count > length){
            // For "12345" with start 4 and count 3, the end is 7, which exceeds 5, so the rest of
            // the string, "45", is returned.
            return str.substring(offset - 1);
        }
        // For "12345" with start 2 and count 2, the end is 4, so substring(1, 3) gives "23".
        return str.substring(offset - 1, count - 1);
    }

    /**
     * Overwrites A1, A2, A3 and A10 of the first sheet and reports mismatches only through the
     * logger, not through exceptions or a return value.
     */
    public static void midTest(Workbook wb, boolean noHyperLink){
        Sheet sheet = wb.getSheet(0);
        Cell cell =sheet.getCell("A10");
        // With A1 to A3 all empty, the empty start in A2 must give #VALUE!.
        cell.setValue(Value.getInstance("=mid(A1;A2;A3)", wb.getFunctionLocale()));
        if(cell.getValue().getType() != Cell.Type.ERROR){
            logger.info("***** Must be an ERROR");
            logger.info("All 3 arguments : All empty cells");
        }
        else {
            if (!((Throwable) cell.getValue().getValue()).getMessage().equals("#VALUE!")) {
                logger.info("***** Must be #VALUE ERROR");
                logger.info("All 3 arguments : All empty cells");
            }
        }
        cell.setValue(Value.getInstance("=mid(A1;A2)", wb.getFunctionLocale()));
        if(cell.getValue().getType() != Cell.Type.ERROR){
            logger.info("***** Must be an ERROR");
            logger.info("All 3 arguments : All empty cells");
        }
        else {
            if (!((Throwable) cell.getValue().getValue()).getMessage().equals("#VALUE!")) {
                logger.info("***** Must be #VALUE ERROR");
                logger.info("2 arguments : All empty cells");
            }
        }
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.FLOAT, 2));
        cell.setValue(Value.getInstance("=mid(A1;A2)", wb.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("2 arguments : valid args");
        }
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "1/1/2007"));
        cell.setValue(Value.getInstance("=mid(A1;A2)", wb.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("All 3 arguments :valid args, first arg is string date.");
        }
        // A3 holds text; evaluate parses it as a number with the function locale before it is used
        // as the count.
        sheet.getCell("A3").setValue(Value.getInstance(Cell.Type.STRING, "3"));
        cell.setValue(Value.getInstance("=mid(A1;A2;A3)", wb.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("All 3 arguments :valid args, first arg is string date.");
        }
        // If "3" parses to 3, the final formula becomes mid("12345", 4, 3), which gives "45".
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, 12345));
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.FLOAT, 4));
        cell.setValue(Value.getInstance("=mid(A1;A2;A3)", wb.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("All 3 arguments :valid args, first arg is string date.");
        }
        logger.info(cell.toString());
    }
}
