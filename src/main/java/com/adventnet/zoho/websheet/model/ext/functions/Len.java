/*
 * Counts the characters of a text and returns the count as a number Value. The node-based evaluate
 * and the stack-based run both unwrap Values, treat a blank as the empty string and rethrow error
 * values. Both also render numbers as text first, writing whole numbers without a fractional part.
 * The static len then takes the Java string length. lenTest sets formulas in a sheet's cells and
 * logs results that differ from the expected outcome.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.TextFunctionI;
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

public class Len extends PostfixMathCommand implements ScalarFunctionI, TextFunctionI, CallbackEvaluationI {

    public Len() {
        numberOfParameters = 1;
    }
    public static Logger logger = Logger.getLogger(Len.class.getName());

    /**
     * {@inheritDoc} Evaluates the function, forwarding the parameters to the
     * static function <code>len(String)</code>.
     */
    @Override
    public Object evaluate(Node node, Object dataContext, Evaluator evaluator) throws EvaluationException {
       // Only a single argument is accepted; any other count gives VALUE.
       if(node.jjtGetNumChildren() == 1){
       Node child = node.jjtGetChild(0);
       Object rObject = ((ZSEvaluator)evaluator).evaluate(child, ((com.adventnet.zoho.websheet.model.Cell)dataContext), true, false);
       if(rObject instanceof Value){
           rObject = ((Value)rObject).getValue();
       }
       // A blank cell counts as zero characters.
       if(rObject == null){
           rObject = "";
       } 
       // An error value is rethrown, so the error propagates instead of its text being measured.
       if(rObject instanceof Throwable){
           Throwable throwable = (Throwable)rObject;
           throw new EvaluationException(throwable.getMessage());
       }
       if(!(rObject instanceof String)){
           Number temp = FunctionUtil.objectToNumber(rObject);
           rObject = temp;
           // Whole numbers become long so 12 measures as "12", length 2; 1.5 stays fractional and
           // gives "1.5", length 3.
           if(temp.doubleValue() - temp.longValue() == 0.0){
               rObject = temp.longValue();
           }
       }
        // The int length is stored as a FLOAT-typed Value.
        return Value.getInstance(Cell.Type.FLOAT, len(rObject.toString() ));
        }
        else {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
    }

    @Override
    public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {

        // The stack path checks the argument count recorded for this call before it touches the
        // stack.
        if (curNumberOfParameters != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        // checkStack from the base class validates the stack before the pop.
        checkStack(inStack);
        Object nObject = inStack.pop();
        if(nObject instanceof Value){
            nObject = ((Value)nObject).getValue();
        }
        if(nObject ==  null){
            nObject = "";
        }
        if(nObject instanceof Throwable){
            Throwable throwable = (Throwable)nObject;
            throw new EvaluationException(throwable.getMessage());
        }
        if(!(nObject instanceof String)){
            Number temp = FunctionUtil.objectToNumber(nObject);
            nObject = temp;
            if(temp.doubleValue() - temp.longValue() == 0.0){
                nObject = temp.longValue();
            }
        }
        // Uses the same conversion as evaluate, but pushes the result back onto the stack instead
        // of returning it.
        inStack.push((Value.getInstance(Cell.Type.FLOAT,(Integer)len(nObject.toString()))));
    }

    
     /**
     * Returns the number of characters in a text string.
     * @param text the text string whose length will be calculated
     */
    public static int len(String text) {
        // Counts UTF-16 char units, so a character outside the Basic Multilingual Plane counts as
        // two.
        return text.length();
    }

    /**
     * Does some static tests of the len function, logging the results.
     */
    public static void lenTest(Workbook workbook, boolean display) {
        // Writes formulas into A10 and text into A1 of the first sheet, overwriting them.
        Sheet sheet = workbook.getSheet(0);
        Cell mCell = sheet.getCell("A10");

        // constant
        mCell.setValue(Value.getInstance("=len(\"#N/A\")",workbook.getFunctionLocale()));
        if (mCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("constant");
        }
        
        mCell.setValue(Value.getInstance("=len(12)",workbook.getFunctionLocale()));
        if (mCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("constant");
        }

        //empty cell
        mCell.setValue(Value.getInstance("=len(A1)",workbook.getFunctionLocale()));
        if (mCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("variable : empty cell");
        }
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "Testing len"));
        mCell.setValue(Value.getInstance("=len(A1)",workbook.getFunctionLocale()));
        if (mCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("variable : empty cell");
        }

        //invalid reference
        mCell.setValue(Value.getInstance("=len(Awer)",workbook.getFunctionLocale()));
        if(mCell.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an ERROR");
            logger.info("variable : not a valid reference.");
        }

        logger.info(mCell.toString());
        logger.info("Finished testing len.");
    }
}
