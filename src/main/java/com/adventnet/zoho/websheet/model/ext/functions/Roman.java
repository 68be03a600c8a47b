/*
 * Implements the spreadsheet ROMAN function. It turns a whole number from 0 to 3999 into Roman
 * numerals, with an optional form from 0 to 4 that allows shorter, less classical numerals.
 * evaluate works through parse-tree callbacks and run works from the operand stack. Both unwrap
 * and check their arguments the same way and then pass the pair to the static roman method. They
 * turn its IllegalArgumentException for out-of-range input into an EvaluationException. roman
 * first builds a purely additive numeral from a lookup table and then rewrites it with string
 * replacements.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

/**
 * This class is encapsulation of the ROMAN() function
 * It handles two parameters:
 * first parameter should be number
 * second parameter should lie between 0 and 4 else it will throw error
 */
public class Roman extends PostfixMathCommand implements ScalarFunctionI, MathematicsFunctionI, CallbackEvaluationI {

    public static final Logger LOGGER = Logger.getLogger(Roman.class.getName());

    /**
     * Keyed by place value. Each 1-type place holds four copies of its letter, so roman can cut
     * the first res letters for a digit of 1 to 4. A 5-type place only ever needs one letter.
     */
    private static final HashMap<Integer, String> ARABICROMANMAP;

    static {
        ARABICROMANMAP = new HashMap<Integer, String>();
        ARABICROMANMAP.put(1, "IIII");
        ARABICROMANMAP.put(5, "V");
        ARABICROMANMAP.put(10, "XXXX");
        ARABICROMANMAP.put(50, "L");
        ARABICROMANMAP.put(100, "CCCC");
        ARABICROMANMAP.put(500, "D");
        ARABICROMANMAP.put(1000, "MMMM");
    }

    /**
     * construct Roman function
     */
    public Roman() {
        // -1 lets the parser accept a variable count; the one-or-two check is made in evaluate and
        // run instead.
        numberOfParameters = -1;
    }

    /**
     * Evaluates the ROMAN function
     *
     * @return the result.
     * @throws com.brarovel.jep.EvaluationException if error occurs during the evaluation
     */
    @Override
    public Object evaluate(Node node, Object __, Evaluator jjtAccept) throws EvaluationException {

        Node child;
        int parameterCount = node.jjtGetNumChildren();
        if (parameterCount != 1 && parameterCount != 2) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        Object number = null;
        // Both default to 0, so an empty reference leaves the number at 0, which converts to an
        // empty string.
        int form = 0, aNumber = 0;
        for (int i = 0; i < parameterCount; i++) {
            child = node.jjtGetChild(i);
            number = ((ZSEvaluator) jjtAccept).evaluate(child, (Cell) __, true, false);
            if (number instanceof Value) {
                number = ((Value) number).getValue();
            }

            if (number instanceof Throwable) {
                throw new EvaluationException(((Throwable) number).getMessage());
            }
            // Text is reparsed with the cell's function locale; a result that is still text, null
            // or an error means it was not numeric, giving #VALUE!.
            if (number instanceof String) { // handle numeric string
                number = Value.getInstance(((String) number), ((Cell) __).getFunctionLocale()).getValue();
                if ((number == null) || (number instanceof String) || (number instanceof Throwable)) { // if number is string it means it did not remove any locale stuff . so throw Error
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            // Argument 0 is the number and argument 1 the form; a null value keeps the default of
            // 0.
            if (number != null) {
                if (i == 1) {
                    form = FunctionUtil.objectToNumber(number).intValue();
                } else {
                    aNumber = FunctionUtil.objectToNumber(number).intValue();
                }
            }
        }
        try {
            return Value.getInstance(Cell.Type.STRING, roman(aNumber, form));
        } catch(IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    /**
     * Evaluates the ROMAN function and pushes the result on the stack
     *
     * @throws com.brarovel.jep.EvaluationException if error occurs during the evaluation
     */
    @Override
    public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
        checkStack(inStack);
        if (curNumberOfParameters != 1 && curNumberOfParameters != 2) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        Object param, arab;
        int i = 0, round = 0, number = curNumberOfParameters;
        // Arguments come off the stack last first, so the counter starts at the argument count. At
        // 2 the popped value is the form, at 1 it is the number, and a single argument is always
        // the number.
        while (number > 0) {
            param = inStack.pop();
            if (param instanceof Value) {
                arab = ((Value) param).getValue();
            } else {
                arab = param;
            }
            if (arab instanceof Throwable) {
                throw new EvaluationException(((Throwable) arab).getMessage());
            }
            if (arab instanceof String) { // handle numeric string
                arab = Value.getInstance(((String) arab), locale).getValue();
                if ((arab == null) || (arab instanceof String) || (arab instanceof Throwable)) { // if number is string it means it did not remove any locale stuff . so throw Error
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            if (arab != null) {
                if (number == 2) {
                    round = FunctionUtil.objectToNumber(arab).intValue();
                } else {
                    i = FunctionUtil.objectToNumber(arab).intValue();
                }
            }
            --number;
        }
        try {
            inStack.push(Value.getInstance(Cell.Type.STRING,roman(i, round)));
        } catch(IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    /**
     * return the roman value for the given arabic number
     * @param i arabic number
     * @param round rounding unit
     * @return roman value
     * @throws IllegalArgumentException exception during conversion
     */
    public static String roman(final int i, int round) {
        // Out-of-range input becomes #VALUE! through the callers' catch blocks.
        if(i < 0 || i > 3999 || round < 0 || round > 4){
          throw  new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        String number = "";
        int run = 1;
        int base=5;
        int a = i;
        // Alternating divisors 5 and 2 step through the places 1, 5, 10, 50, 100, 500 and 1000.
        // For example, 1999 gives remainders 4, 1, 4, 1, 4, 1, 1, which builds MDCCCCLXXXXVIIII
        // from right to left.
        while(a!=0){
            int res = a%base;
            if(res!=0) {
                String n =ARABICROMANMAP.get(run);
                number = n.substring(0, res) + number;
            }
            a = (a-res)/base;
            run = run * base;
            base=base==5?2:5;
        }

        // Rules run from the largest form down because each later pattern sits inside an earlier
        // one; with form 4, 1999 becomes MIM before DCCCCL could be rewritten. Each lower bound is
        // the smallest number whose additive form can hold the block's shortest pattern, here 499.
        if (round > 3 && i>=499) {
            number =  number.replace("DCCCCLXXXXVIIII","IM").replace("CCCCLXXXXVIIII","ID");
        }
        if (round > 2 && i>=495) {
            number =  number.replace("DCCCCLXXXXV","VM").replace("CCCCLXXXXV","VD");
        }

        if (round > 1 && i>=49) {
            number = number.replace("DCCCCLXXXX","XM").replace("CCCCLXXXX","XD").replace("LXXXXVIIII","IC").replace("XXXXVIIII","IL");
        }


        if (round > 0 && i>=45) {
            number = number.replace("DCCCCL","LM").replace("CCCCL","LD").replace("LXXXXV","VC").replace("XXXXV","VL");
        }

        // Classical subtractive pairs, with each longer pattern replaced before the shorter one
        // inside it. In form 0, 1999 becomes MCMLXXXXVIIII, then MCMXCVIIII, then MCMXCIX.
        return number.replace("DCCCC","CM").replace("CCCC","CD").replace("LXXXX","XC").replace("XXXX","XL").replace("VIIII","IX").replace("IIII","IV");


    }

    public static void main(String args[]) {
    }
}
