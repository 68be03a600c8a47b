/*
 * Implements a spreadsheet function that rounds a number up to an odd integer. evaluate takes the
 * value of the first argument node and run pops a value from the stack; both unwrap it, pass
 * errors on, parse text, treat empty as zero and hand the double to odd, returning a FLOAT. odd
 * rounds with Round.roundUp and then moves even results one step away from zero.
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
import com.brarovel.jep.functions.Round;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

/**=ODD(A1)
 * used to return the odd number
 */
 public class  Odd extends PostfixMathCommand implements ScalarFunctionI, MathematicsFunctionI, NonExclusiveFunctionI, CallbackEvaluationI {
    public static Logger logger = Logger.getLogger(Odd.class.getName());
    /**
     * One argument is expected.
     */
    public Odd() {
        numberOfParameters = 1;
    }
    
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        node.jjtGetNumChildren();
        // Only the first child is used; the argument count is not checked here.
        Node child = node.jjtGetChild(0);
        Object cellValue = ((ZSEvaluator) evaluator).evaluate(child, (Cell) data, true, false);
        if(cellValue instanceof Value){
            cellValue = ((Value)cellValue).getValue();
        }
        if (cellValue instanceof Throwable) {
          Throwable err = (Throwable)cellValue;
         throw new EvaluationException(err.getMessage());
        }        
        // An empty argument stays 0.0, which odd turns into 1.
        double number = 0.0;
        if (cellValue != null) {
            if(cellValue instanceof String){ // If the value is of type String try to get value
                    // Text is parsed with the cell's function locale; a missing result, an error
                    // or text gives VALUE. Unlike the octal functions, any non-text value that
                    // comes out of the parse is accepted, not only FLOAT.
                    cellValue = ( Value.getInstance((String)cellValue, ((Cell) data).getFunctionLocale())).getValue();
                    if(cellValue == null || cellValue instanceof Throwable || cellValue instanceof String){
                        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                    }
            } 
            number = FunctionUtil.objectToNumber(cellValue).doubleValue();
        }
        return Value.getInstance(Cell.Type.FLOAT,odd(number));
    }
        /**
         * Stack path: the argument must be on top of the stack after checkStack, and the result is
         * pushed in its place.
         */
        public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
            checkStack(stack);// check the stack
            Object cellValue = stack.pop();
            if(cellValue instanceof Value){
                cellValue = ((Value)cellValue).getValue();
            }
        if (cellValue instanceof Throwable) {
          Throwable err = (Throwable)cellValue;
         throw new EvaluationException(err.getMessage());
        }        
        double number = 0.0;
        if (cellValue != null) {
            if(cellValue instanceof String){ // If the value is of type String try to get value
                    // Same parsing as evaluate, but with the locale passed in.
                    cellValue = ( Value.getInstance((String)cellValue, locale)).getValue();
                    if(cellValue == null || cellValue instanceof Throwable || cellValue instanceof String){
                        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                    }
            } 
            number = FunctionUtil.objectToNumber(cellValue).doubleValue();
        }
            stack.push(Value.getInstance(Cell.Type.FLOAT, odd(number)));  // push the result on stack
        }
        /**
         * returns odd number
         */
        public static double odd (double number) throws EvaluationException {
            // Round.roundUp with 0 digits gives a whole number; an even result then moves one step
            // away from zero: 4 becomes 5, -4 becomes -5 and 0 becomes 1.
            double result = Round.roundUp(number, 0);
            // For negative odd values the remainder is -1.0, not 0, so -3 is returned unchanged,
            // as is 3.
            if(result%2 == 0 ){
                if(result<0){
                    result = result-1;
                    return result;
                }
                else {
                    result = result+1;
                }
            }
            return (result);
        }

        public static void  main(String[] args) throws Exception{
    }
}  //end of Odd
