/*
 * Implements ISEVEN by reducing the single argument to a number and testing whether its integer
 * part is even. Both paths use the same conversion: an empty value becomes 0, an error value is
 * rethrown with its message, and text is reparsed in a locale. evaluate uses the cell's function
 * locale, and run uses the locale it is given. Text that still does not convert fails with #VALUE.
 * Both paths reach the static isEven test through getResult.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Cell.Error;
import com.adventnet.zoho.websheet.model.Cell.Type;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.InformationFunctionI;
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

public class IsEven extends PostfixMathCommand implements ScalarFunctionI, InformationFunctionI, CallbackEvaluationI {

    public static Logger logger  =  Logger.getLogger(IsEven.class.getName());
    
    public IsEven() {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object o, Evaluator e) throws EvaluationException {
        // Exactly one argument is required; any other count is a #VALUE error.
        if (node.jjtGetNumChildren() != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
        }
        Node child1 = node.jjtGetChild(0);
        ZSEvaluator evaluator = (ZSEvaluator) e;
        Cell cell = (Cell) o;
        Object lhs = evaluator.evaluate(child1, cell, true, false);
        Object number = lhs instanceof Value ? ((Value) lhs).getValue() : lhs;
        if (number == null) {
            //an empty value is treated as 0
            number = 0;
        }
        if (number instanceof Throwable) {
            // The argument's own error is rethrown with the same message rather than answered with
            // FALSE.
            throw new EvaluationException(((Throwable) number).getMessage());
        }
        if (number instanceof String) {
            // Text is reparsed with the cell's function locale. If the result is still text, null
            // or an error, the call fails with #VALUE.
            number = Value.getInstance((String)number, cell.getFunctionLocale()).getValue();
            if (number == null || number instanceof String || number instanceof Throwable) {
                throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
            }
        }
        Number num = FunctionUtil.objectToNumber(number);
        double val = num.doubleValue();
        return Value.getInstance(Type.BOOLEAN, getResult(val));
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        // Here the argument count is checked only after checkStack, and a wrong count is a #VALUE
        // error.
        if (curNumberOfParameters != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
        }
        Object lhs = stack.pop();
        Object number = lhs instanceof Value ? ((Value) lhs).getValue() : lhs;
        if (number == null) {
            //an empty value is treated as 0
            number = 0;
        }
        if (number instanceof Throwable) {
            throw new EvaluationException(((Throwable) number).getMessage());
        }
        if (number instanceof String) {
            // The stack path has no cell, so the locale passed to run is used to reparse text.
            number = Value.getInstance((String)number, locale).getValue();
            if (number == null || number instanceof String || number instanceof Throwable) {
                throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
            }
        }
        Number num = FunctionUtil.objectToNumber(number);
        double val = num.doubleValue();

        stack.push(Value.getInstance(Type.BOOLEAN, getResult(val)));
    }
    
    /**
     * Single point where both evaluation paths map the number to a boolean.
     */
    boolean getResult(double num){
        return isEven(num);
    }
    
    public static boolean isEven(double num) {
        // abs followed by % 2 keeps the remainder in [0, 2), and a remainder below 1 means the
        // integer part is even, so fractions are ignored. For example, 4 gives 0 (TRUE), 3.7 gives
        // 1.7 (FALSE) and -2.5 gives 0.5 (TRUE).
        return (Math.abs(num) % 2 < 1);
    }
}
