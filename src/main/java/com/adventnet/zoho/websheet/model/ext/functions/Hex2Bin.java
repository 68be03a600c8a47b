/*
 * Implements the HEX2BIN spreadsheet function. It evaluates one or two argument nodes against the
 * calling cell, turns the first into hexadecimal digit text and the optional second into a digit
 * count, and returns the result as a STRING value. The conversion runs in two steps:
 * Hex2Dec.hex2Dec turns the text into a long, and Dec2Bin.dec2Bin turns that into binary text. Any
 * IllegalArgumentException from them becomes an EvaluationException with the same message. Only
 * the callback evaluate computes a result, since run just logs. hex2BinTest writes formulas into
 * the first sheet of a workbook and logs cases whose outcome differs from what it expects.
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

public class Hex2Bin extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, EngineeringFunctionI {

    public static Logger  logger = Logger.getLogger(Hex2Bin.class.getName());

    public Hex2Bin() {
        // The value -1 lets the parser accept any argument count, so evaluate itself enforces one
        // or two arguments and reports #NAME! otherwise.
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
        // Arguments are pushed in order, so with two arguments the first pop returns places, and
        // the last pop always returns the hex argument.
        Stack<Object> stack = new Stack<Object>();
        for (int i = 0; i < childCount; i++) {
            childNode = node.jjtGetChild(i);
            // Each argument is evaluated in the context of the cell passed as data, and a Value
            // wrapper is unwrapped. An error result (a Throwable) stops evaluation at once with
            // its message, before any later argument is evaluated.
            childResult = ((ZSEvaluator) evaluator).evaluate(childNode, (Cell) data, true, false);
            if (childResult instanceof Value) {
                childResult = ((Value) childResult).getValue();
            }
            if (childResult instanceof Throwable) {
                throw new EvaluationException(((Throwable) childResult).getMessage());
            }
            stack.push(childResult);
        }
        Integer places = null;
        Object childResult2 = null;
        if (childCount == 2) {
            childResult2 = stack.pop();
            // An empty places argument is #NUM!. Places given as text must parse to something
            // other than null, text or an error, otherwise it is #VALUE!.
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
            // places stays null with one argument and is passed on as null; otherwise it is the
            // numeric value narrowed by intValue.
            places = FunctionUtil.objectToNumber(childResult2).intValue();
        }

        // An empty hex argument is treated as "0", which converts to 0.
        String hex = "0";
        if(childResult != null){
            if (childResult instanceof String) {
                Value value = Value.getInstance((String) childResult, ((Cell) data).getFunctionLocale());
                // For text, a FLOAT parse keeps the raw characters as typed, so they are read as
                // hex digits rather than re-rendered from the parsed number. A STRING parse uses
                // its string value, and any other parsed type is #NUM!.
                if (value.getType() == Type.STRING || value.getType() == Type.FLOAT) {
                    hex = value.getType() == Type.FLOAT ? (String) childResult : value.getValue().toString();
                } else {
                    logger.info("Should not give string arguments for Oct2Dec.");
                    throw new EvaluationException(CellUtil.getErrorString(Error.NUM));
                }
            } else {
                // A number is read by its decimal digits as hex: 12 becomes "12", which
                // Hex2Dec.hex2Dec reads as 0x12 = 18 before it goes to Dec2Bin.dec2Bin.
                hex = String.valueOf(FunctionUtil.objectToNumber(childResult).longValue());
            }
        }
        //to throw error
        try{
            // hex2Bin reports bad input with an IllegalArgumentException whose message is already
            // the error string. Examples are more than ten digits or a leading minus, both
            // rejected in Hex2Dec.hex2Dec. Here that message becomes the formula's
            // EvaluationException.
            return Value.getInstance(Type.STRING, hex2Bin(hex, places));
        }
        catch(IllegalArgumentException exc){
            throw new EvaluationException(exc.getMessage());
        }
    }

    @Override
    public void run(Stack<Object> stack, Locale loc) throws EvaluationException {
        // Nothing is pushed, so this function yields no result through the stack path.
        logger.info("Hex2Bin : should not call run.");
    }

    /**
     * The accepted input and its sign rules are those of Hex2Dec.hex2Dec, and places is handed to
     * Dec2Bin.dec2Bin unchanged, null included.
     */
    public static String hex2Bin(String hex, Integer places) {
        long dec = Hex2Dec.hex2Dec(hex);
        return Dec2Bin.dec2Bin(dec, places);
    }

    /**
     * Each case rewrites the formula in A10, so only the last result remains. A1 and A2 keep the
     * inputs of earlier cases, and the first case reads A1 as it was found.
     */
    public static void hex2BinTest(Workbook wk, boolean error) {
        Sheet sh = wk.getSheet(0);
        Cell cl = sh.getCell("A10");
        cl.setValue(Value.getInstance("=hex2Bin(A1)", wk.getFunctionLocale()));
        if (cl.getValue().getType() == Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("1 argument : empty cell");
        }
        cl.setValue(Value.getInstance("=hex2Bin(1234)", wk.getFunctionLocale()));
        if (cl.getValue().getType() == Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("1 argument : number constant.");
        }
        cl.setValue(Value.getInstance("=hex2Bin(\"123F\")", wk.getFunctionLocale()));
        if (cl.getValue().getType() == Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("1 argument : number as String constant.");
        }
        cl.setValue(Value.getInstance("=hex2Bin(\"1234t\")", wk.getFunctionLocale()));
        if (cl.getValue().getType() != Type.ERROR) {
            logger.info("***** Must be an ERROR");
            logger.info("1 argument : constant, not a valid number.");
        } else if (!((Throwable) cl.getValue().getValue()).getMessage().equals("#NUM!")){
            logger.info("***** Must be #NUM ERROR");
            logger.info("1 argument : constant, not a valid number.");
        }
        // Hex 12 is decimal 18, which is binary 10010 with five digits, so twelve places is
        // expected to succeed.
        sh.getCell("A1").setValue(Value.getInstance(Type.FLOAT, 12));
        sh.getCell("A2").setValue(Value.getInstance(Type.FLOAT, 12));
        cl.setValue(Value.getInstance("=hex2Bin(A1, A2)", wk.getFunctionLocale()));
        if (cl.getValue().getType() == Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("2 arguments : variables with valid valus");
        }
        // Hex 137 is decimal 311, which is binary 100110111 with nine digits, so one place is
        // expected to give #NUM!.
        sh.getCell("A1").setValue(Value.getInstance(Type.FLOAT, 137));
        sh.getCell("A2").setValue(Value.getInstance(Type.FLOAT, 1));
        cl.setValue(Value.getInstance("=hex2Bin(A1, A2)", wk.getFunctionLocale()));
        if (cl.getValue().getType() != Type.ERROR) {
            logger.info("***** Must be an ERROR");
            logger.info("2 arguments : wrong 2nd arg");
        } else if (!((Throwable) cl.getValue().getValue()).getMessage().equals("#NUM!")){
            logger.info("***** Must be an ERROR");
            logger.info("2 arguments : wrong 2nd arg");
        }
        // A text constant shaped like a date is expected to fail with #NUM!.
        cl.setValue(Value.getInstance("=hex2Bin(\"1/1/2007\")", wk.getFunctionLocale()));
        if (cl.getValue().getType() != Type.ERROR) {
            logger.info("***** Must be an ERROR");
            logger.info("Constant : date String");
        } else if (!((Throwable) cl.getValue().getValue()).getMessage().equals("#NUM!")){
            logger.info("***** Must be #NUM ERROR");
            logger.info("Constant : date String");
        }
        logger.info(cl.toString());
        logger.info("Finished Testing hex2Bin");
    }
}
