/*
 * Implements the HEX2DEC spreadsheet function, which reads one argument as hexadecimal digit text
 * and returns its value as a FLOAT. There are two entry points. The callback evaluate evaluates
 * the child node against the calling cell, while the stack-based run pops an operand that has
 * already been evaluated. Both normalise the argument the same way and hand the text to the static
 * hex2Dec. Hex2Bin and Hex2Oct also call hex2Dec as their first step, so its length and sign rules
 * apply to all three functions. hex2DecTest drives the function through formulas in a workbook and
 * logs unexpected outcomes.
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

public class Hex2Dec extends PostfixMathCommand implements ScalarFunctionI,EngineeringFunctionI,CallbackEvaluationI {

    public static Logger  logger = Logger.getLogger(Hex2Dec.class.getName());

    public Hex2Dec() {

        // The function takes exactly one argument. A different count is #VALUE! here, whereas
        // Hex2Bin and Hex2Oct report a wrong count as #NAME!.
        this.numberOfParameters = 1;

    }

    public Object evaluate(Node node, Object data, Evaluator eva) throws EvaluationException {

        //Checking the children count
        if (!checkNumberOfParameters(node.jjtGetNumChildren())) {
            throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
        }

        Node refCell = node.jjtGetChild(0);
        // The child is evaluated in the context of the cell passed as data, and a Value wrapper is
        // unwrapped to its content.
        Object res = ((ZSEvaluator) eva).evaluate(refCell, (Cell) data, true, false);
        if (res instanceof Value) {
            res = ((Value) res).getValue();
        }
        // An empty argument converts as "0" and yields 0.
        String r = "0";
        if (res != null) {
            if (res instanceof Throwable) {
                throw new EvaluationException(((Throwable) res).getMessage());
            }
            if (res instanceof String) {
                Value v = Value.getInstance((String) res, ((Cell) data).getFunctionLocale());
                if (v.getType() == Type.STRING || v.getType() == Type.FLOAT) {
                    // When the text parses as a FLOAT and contains E, such as 12E3, the raw text
                    // is kept so the E is read as a hex digit rather than an exponent. Other FLOAT
                    // text becomes its number, and STRING text becomes its string value.
                    res = (v.getType() == Type.FLOAT && ((String) res).toUpperCase().contains("E")) ? res : v.getValue();
                } else {
                    logger.info("Should not give string arguments for Hex2Dec.");
                    throw new EvaluationException(CellUtil.getErrorString(Error.NUM));
                }
            }
            // A number is turned into its decimal digits and those digits are read as hex: 1234
            // becomes "1234", which is 0x1234 = 4660.
            r = String.valueOf((res instanceof String) ? (String) res : FunctionUtil.objectToNumber(res).longValue());
        }
        try {
            // hex2Dec reports bad input with an IllegalArgumentException carrying the error
            // string, which becomes the formula's error here.
            return Value.getInstance(Type.FLOAT, hex2Dec(r));
        } catch (IllegalArgumentException exc) {
            throw new EvaluationException(exc.getMessage());
        }
    }

    @Override
    public void run(Stack<Object> stack, Locale loc) throws EvaluationException {
        // After checkStack, any argument count other than one for this call is #VALUE!.
        checkStack(stack);
        if (curNumberOfParameters != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
        }
        Object res = stack.pop();
        if (res instanceof Value) {
            res = ((Value) res).getValue();
        }
        String r = "0";
        if (res != null) {
            if (res instanceof Throwable) {
                throw new EvaluationException(((Throwable) res).getMessage());
            }
            if (res instanceof String) {
                // This is the same normalisation as evaluate, but text is parsed with the locale
                // passed in rather than the cell's function locale. The result is pushed back onto
                // the stack instead of returned.
                Value v = Value.getInstance((String) res, loc);
                if (v.getType() == Type.STRING || v.getType() == Type.FLOAT) {
                    res = (v.getType() == Type.FLOAT && ((String) res).toUpperCase().contains("E")) ? res : v.getValue();
                } else {
                    logger.info("Should not give string arguments for Hex2Dec.");
                    throw new EvaluationException(CellUtil.getErrorString(Error.NUM));
                }
            }
            r = String.valueOf((res instanceof String) ? (String) res : FunctionUtil.objectToNumber(res).longValue());
        }
        try {
            stack.push(Value.getInstance(Type.FLOAT, hex2Dec(r)));
        } catch (IllegalArgumentException exc) {
            throw new EvaluationException(exc.getMessage());
        }

    }

    /**
     * Converts hexadecimal to decimals
     *
     * @param hex the number string in hexadecimal
     * @return the equivalent number in decimal
     */
    public static long hex2Dec(String hex) {
        int len = hex.length();
        // Empty text, more than 10 digits (40 bits) or a leading minus is #NUM. Negative values can only be
        // written in two's complement.
        if (len == 0 || len > 10 || hex.charAt(0) == '-') {
            throw new IllegalArgumentException(CellUtil.getErrorString(Error.NUM));
        }
        long dec = 0;
        // A ten-digit value whose first character sorts above '7' (8, 9, or a to f after
        // lower-casing) is taken as negative two's complement. Its value is minus the sum of one
        // and the base-16 value of FunctionUtil.getComplement(hex, 16). For example, 8000000000
        // takes this branch and 7FFFFFFFFF does not.
        if (len == 10 && hex.toLowerCase().charAt(0) > '7') {
            dec = Decimal.decimal(FunctionUtil.getComplement(hex, 16), 16);
            dec += 1;
            dec = -dec;
            return dec;
        }
        // Any other accepted text is read as a plain base-16 number by Decimal.decimal. Text
        // shorter than ten digits is therefore never negative: FFF gives 4095.
        dec = Decimal.decimal(hex, 16);
        return dec;
    }

    /**
     * Each case sets A1 on the first sheet and rewrites the formula in A10, so only the last
     * result remains, and the first case reads A1 as it was found. The cases expect an empty cell,
     * a date value and the text '123A to convert, and the text '1/25/2003 to give #NUM!.
     */
    public static void hex2DecTest(Workbook wk, boolean error) {

        Sheet sh = wk.getSheet(0);
        Cell cl = sh.getCell("A10");
        cl.setValue(Value.getInstance("=hex2Dec(A1)", wk.getFunctionLocale()));
        if (cl.getValue().getType() == Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("1 argument : empty cell");
        }

        sh.getCell("A1").setValue(Value.getInstance("1/25/2003", wk.getFunctionLocale()));
        cl.setValue(Value.getInstance("=hex2Dec(A1)", wk.getFunctionLocale()));
        if (cl.getValue().getType() == Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("1 argument : valid arguments as variables.");
        }

        // If this text reaches hex2Dec as 123A, it reads as 0x123A = 4666.
        sh.getCell("A1").setValue(Value.getInstance("'123A", wk.getFunctionLocale()));
        cl.setValue(Value.getInstance("=hex2Dec(A1)", wk.getFunctionLocale()));
        if (cl.getValue().getType() == Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("1 argument : number as String.");
        }

        sh.getCell("A1").setValue(Value.getInstance("'1/25/2003", wk.getFunctionLocale()));
        cl.setValue(Value.getInstance("=hex2Dec(A1)", wk.getFunctionLocale()));
        if (cl.getValue().getType() != Type.ERROR) {
            logger.info("***** Must be an ERROR");
            logger.info("1 argument : invalid value : string Date");
        } else if (!((Throwable) cl.getValue().getValue()).getMessage().equals("#NUM!")) {
            logger.info("***** Must be #NUM ERROR");
            logger.info("1 argument : invalid value : string Date");
        }
        logger.info(cl.toString());
    }
}
