/*
 * Implements the HEX2OCT spreadsheet function. It evaluates one or two argument nodes against the
 * calling cell, turns the first into hexadecimal digit text and the optional second into a digit
 * count, and returns octal text in a STRING value. The conversion chains Hex2Dec.hex2Dec into
 * Dec2Oct.dec2Oct. An IllegalArgumentException from either is rethrown as an EvaluationException
 * with the same message. Only the callback evaluate computes a result, since run logs and does
 * nothing else. hex2OctTest exercises the function through formulas written into a workbook and
 * logs cases whose outcome differs from what it expects.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Cell.Error;
import com.adventnet.zoho.websheet.model.Cell.Type;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.EngineeringFunctionI;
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

public class Hex2Oct extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI,EngineeringFunctionI{

    public static Logger  logger = Logger.getLogger(Hex2Oct.class.getName());

    public Hex2Oct() {
        // The value -1 lets the parser accept any argument count; evaluate then rejects fewer than
        // one or more than two arguments with #NAME!.
        numberOfParameters = -1;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        int childCount = node.jjtGetNumChildren();
        if (childCount > 2 || childCount < 1) {
            throw new EvaluationException(CellUtil.getErrorString(Error.NAME));
        }
        Node childNode;
        Object childResult;
        // The stack collects evaluated arguments in order, so with two arguments the first pop is
        // places, and the last pop is always the hex argument.
        Stack<Object> stack = new Stack<Object>();
        for (int i = 0; i < childCount; i++) {
            childNode = node.jjtGetChild(i);
            // Each child is evaluated in the context of the cell passed as data. A Value wrapper
            // is unwrapped, and an error result stops evaluation with that error's message before
            // any later argument is looked at.
            childResult = ((ZSEvaluator) evaluator).evaluate(childNode, (Cell) data, true, false);
            if (childResult instanceof Value) {
                childResult = ((Value) childResult).getValue();
            }
            if (childResult instanceof Throwable) {
                throw new EvaluationException(((Throwable) childResult).getMessage());
            }
            stack.push(childResult);
        }
        Object childResult2 = null;
        Integer places = null;
        if (childCount == 2) {
            childResult2 = stack.pop();
            // A missing places value is #NUM!. Places given as text must parse to something other
            // than null, text or an error, otherwise it is #VALUE!.
            if(childResult2 == null){
                throw new EvaluationException(CellUtil.getErrorString(Error.NUM));
            }
            if (childResult2 instanceof String) {
                childResult2 = Value.getInstance((String) childResult2, ((Cell) data).getFunctionLocale()).getValue();
                if(childResult2 == null || childResult2 instanceof String || childResult2 instanceof Throwable){
                    throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
                }
            }
        }
        childResult = stack.pop();
        if (childResult2 != null) {
            // places stays null with one argument and is otherwise narrowed to an int by intValue;
            // Dec2Oct.dec2Oct receives it as is.
            places = FunctionUtil.objectToNumber(childResult2).intValue();
        }
        // A blank first argument is treated as "0", which converts to 0.
        String hex = "0";
        if(childResult != null){
            if (childResult instanceof String) {
                Value value = Value.getInstance((String) childResult, ((Cell) data).getFunctionLocale());
                if (value.getType() == Type.STRING || value.getType() == Type.FLOAT) {
                    // For text, a FLOAT parse keeps the characters exactly as typed, so they are
                    // read as hex digits rather than as the parsed number. A STRING parse uses its
                    // string value, and any other parsed type is #NUM!.
                    hex = value.getType() == Type.FLOAT ? (String) childResult : value.getValue().toString();
                } else {
                    logger.info("Wrong args");
                    throw new EvaluationException(CellUtil.getErrorString(Error.NUM));
                }
            } else {
                // A number is read by its decimal digits as hex: 1239 becomes "1239", which is
                // 0x1239 = 4665, the value handed to Dec2Oct.dec2Oct.
                hex = String.valueOf(FunctionUtil.objectToNumber(childResult).longValue());
            }
        }
        //to throw error
        try{
            // hex2Oct throws IllegalArgumentException for input that Hex2Dec.hex2Dec rejects, such
            // as more than ten hex digits or a leading minus. The message is already the error
            // string and is passed on unchanged.
            return Value.getInstance(Type.STRING, hex2Oct(hex, places));
        }
        catch(IllegalArgumentException exc){
             throw new EvaluationException(exc.getMessage());
        }
    }

    @Override
    public void run(Stack<Object> stack, Locale loc) throws EvaluationException {
        // Nothing is pushed, so this function yields no result through the stack path.
        logger.info("HEX2OCT : should not call run.");
    }

    /**
     * Converts a hexadecimal number to an octal number
     * @param hex - string, representing the hexadecimal number
     * @param places - integer value or null.The number of places to which the
     *                  result has to be formatted.
     * @return the octal representation of the hexadecimal number
     */
    public static String hex2Oct(String hex, Integer places) {
        // For ten-digit input whose first digit is above 7, Hex2Dec.hex2Dec returns a negative
        // long, which reaches Dec2Oct.dec2Oct as is, together with places, null included.
        long dec = Hex2Dec.hex2Dec(hex);
        return Dec2Oct.dec2Oct(dec, places);
    }

    /**
     * All cases share the first sheet. A10 holds each formula in turn, so only the last survives,
     * and A1 and A2 carry inputs over from earlier cases. The first case reads A1 as it was found.
     */
    public static void hex2OctTest(Workbook wk, boolean error) {
        Sheet sh = wk.getSheet(0);
        Cell cl = sh.getCell("A10");
        cl.setValue(Value.getInstance("=hex2Oct(A1)", wk.getFunctionLocale()));
        if (cl.getValue().getType() == Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("1 argument : empty cell");
        }

        // The number 1239 is read by its digits as hex 0x1239, so this case is expected to
        // succeed.
        cl.setValue(Value.getInstance("=hex2Oct(1239)", wk.getFunctionLocale()));
        if (cl.getValue().getType() == Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("1 argument : number constant.");
        }

        cl.setValue(Value.getInstance("=hex2Oct(\"123E\")", wk.getFunctionLocale()));
        if (cl.getValue().getType() == Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("1 argument : number as String constant.");
        }

        // The character t is not a hex digit, so this text is expected to give #NUM!.
        cl.setValue(Value.getInstance("=hex2Oct(\"1234t\")", wk.getFunctionLocale()));
        if (cl.getValue().getType() != Type.ERROR) {
            logger.info("***** Must be an ERROR");
            logger.info("1 argument : constant, not a valid number.");
        } else if (!((Throwable) cl.getValue().getValue()).getMessage().equals("#NUM!")){
            logger.info("***** Must be #NUM ERROR");
            logger.info("1 argument : constant, not a valid number.");
        }

        // Hex 10 is decimal 16, which is octal 20 with two digits, so twelve places is expected to
        // succeed.
        sh.getCell("A1").setValue(Value.getInstance(Type.FLOAT, 10));
        sh.getCell("A2").setValue(Value.getInstance(Type.FLOAT, 12));
        cl.setValue(Value.getInstance("=hex2Oct(A1, A2)", wk.getFunctionLocale()));
        if (cl.getValue().getType() == Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("2 arguments : variables with valid valus");
        }

        // Hex 137 is decimal 311, which is octal 467 with three digits, so one place is expected
        // to give #NUM!.
        sh.getCell("A1").setValue(Value.getInstance(Type.FLOAT, 137));
        sh.getCell("A2").setValue(Value.getInstance(Type.FLOAT, 1));
        cl.setValue(Value.getInstance("=hex2Oct(A1, A2)", wk.getFunctionLocale()));
        if (cl.getValue().getType() != Type.ERROR) {
            logger.info("***** Must be an ERROR");
            logger.info("2 arguments : wrong 2nd arg");
        } else if (!((Throwable) cl.getValue().getValue()).getMessage().equals("#NUM!")){
            logger.info("***** Must be #NUM ERROR");
            logger.info("2 arguments : wrong 2nd arg");
        }
        // Text shaped like a date is expected to give #NUM!.
        cl.setValue(Value.getInstance("=hex2Oct(\"1/1/2007\")", wk.getFunctionLocale()));
        if (cl.getValue().getType() != Type.ERROR) {
            logger.info("***** Must be an ERROR");
            logger.info("Constant : date string");
        } else if (!((Throwable) cl.getValue().getValue()).getMessage().equals("#NUM!")){
            logger.info("***** Must be an ERROR");
            logger.info("Constant : date string");
        }

        logger.info(cl.toString());
        logger.info("Finished Testing hex2Oct");

    }
}
