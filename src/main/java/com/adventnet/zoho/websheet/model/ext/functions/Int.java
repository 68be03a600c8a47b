/*
 * Implements INT, rounding a number down to an integer, through both the stack-based run path and
 * the callback evaluate path. Both paths unwrap a Value, rethrow embedded errors and treat an
 * empty argument as 0. They parse text by locale, reject non-numeric text with VALUE, and return a
 * FLOAT Value from getInt.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.NonExclusiveFunctionI;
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

public class Int extends PostfixMathCommand implements ScalarFunctionI, MathematicsFunctionI, NonExclusiveFunctionI, CallbackEvaluationI
{
    public static Logger logger = Logger.getLogger(Int.class.getName());
    
     public Int() {
        // Exactly one argument is allowed; run and evaluate both check the count and fail with
        // VALUE otherwise.
        numberOfParameters = 1;
    }
     
    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException 
    {
        checkStack(stack);
        if (curNumberOfParameters != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Object param = stack.pop();
        if (param instanceof Value) {
            param = ((Value) param).getValue();
        }
        if (param instanceof Throwable) {
            throw new EvaluationException(((Throwable) param).getMessage());
        }
        double result ;
        // A null argument, such as an empty cell, counts as 0, so the result is 0.
        if( param != null ){
            if (param instanceof String) {
                Value value = Value.getInstance((String) param, locale);
                param = value.getValue(); //.7885 will be converted to corresponding double value
                if( param == null || (param instanceof String) || (param instanceof Throwable) ){
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            result = FunctionUtil.objectToNumber(param).doubleValue();
        }
        else{
            result = 0;
        }
        result = getInt(result);
        // The result is pushed back as a FLOAT Value even though it is integral.
        stack.push(Value.getInstance(Cell.Type.FLOAT, Double.valueOf(result)));
    }
    
    @Override
    public Object evaluate(Node node, Object cell, Evaluator evaluator) throws EvaluationException
    {
        if( !checkNumberOfParameters(node.jjtGetNumChildren()) ){
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Node range = node.jjtGetChild(0);
        // The single argument is evaluated as a scalar against the calling cell, whose function
        // locale is then used for text parsing.
        Object param = ((ZSEvaluator)evaluator).evaluate(range, (Cell)cell, true, false);
        if (param instanceof Value) {
            param = ((Value) param).getValue();
        }
        if (param instanceof Throwable) {
            throw new EvaluationException(((Throwable) param).getMessage());
        }
        double result ;
        if( param != null ){
            if (param instanceof String) {
                Value value = Value.getInstance((String) param, ((Cell) cell).getFunctionLocale());
                param = value.getValue(); //.7885 will be converted to corresponding double value
                if( param == null || (param instanceof String) || (param instanceof Throwable) ){
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            result = FunctionUtil.objectToNumber(param).doubleValue();
        }
        else{
            result = 0;
        }
        result = getInt(result);
        return Value.getInstance(Cell.Type.FLOAT, Double.valueOf(result));
    }
    
    /**
     * Calculate the largest integer less than or equal to number.
     */
    public static double getInt(double number)
    {
        // Math.floor rounds toward negative infinity, so 2.7 gives 2.0 and -2.3 gives -3.0; NaN
        // and infinities pass through unchanged.
        return Math.floor(number);
    }
    
    public static void main(String[] args) 
    {
        // Logs the floor of 0.0 as a quick check of getInt.
        double number = 0.0;
        logger.info(Double.toString(getInt(number)));
    }
}
