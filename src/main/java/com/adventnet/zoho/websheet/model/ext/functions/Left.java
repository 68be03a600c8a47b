/*
 * Returns the leading characters of a text as a string Value. evaluate accepts one or two
 * arguments, evaluates them as scalars onto a stack, unwraps Values and rethrows error values. It
 * turns the text into a string, using empty for a blank and dropping a trailing .0 from whole
 * numbers. It turns the count into a non-negative int that defaults to one character, and the
 * static left then cuts the string. leftTest builds formulas in a sheet's cells and logs cases
 * whose outcome differs from the expectation written beside them.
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

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class Left extends PostfixMathCommand implements CallbackEvaluationI,ScalarFunctionI,TextFunctionI{
    
    public Left() {
        numberOfParameters=-1;
    }
    
    public static Logger logger = Logger.getLogger(Left.class.getName());
    
    /**
     * {@inheritDoc} Evaluates the function, forwarding the parameters to the
     * static function <code>left(String,int)</code>.
     */
    @Override
    public Object evaluate(Node node, Object dataContext, Evaluator evaluator)
            throws EvaluationException {
        int i,params;
        params = node.jjtGetNumChildren();
        // Fewer than one or more than two arguments fall through to the NAME error at the end.
        if(params<=2 && params>=1){
        Stack<Object> S = new Stack<>();
        for(i=0;i<params;i++){
            Node child = node.jjtGetChild(i);
            // Both arguments are evaluated as scalars in order, so the count ends up on top of the
            // stack.
            Object evaluatedObject = ((ZSEvaluator)evaluator).evaluate(child, (Cell)dataContext, true, false);
            S.push(evaluatedObject);
        }
        Object mObject;
        if(params == 2){
            // With one argument no count is popped and mObject stays null.
            mObject = S.pop();
        } else{
            mObject = null;
        }
        Object strObject = S.pop();
        if(strObject instanceof Value){
            strObject = ((Value)strObject).getValue();
        }
        if(mObject instanceof Value){
            mObject = ((Value)mObject).getValue();
        }
        // An error value in the text argument takes precedence over one in the count.
        if(strObject instanceof Throwable){
            Throwable throwable = (Throwable)strObject;
            throw new EvaluationException(throwable.getMessage());
        }
        if(mObject instanceof Throwable){
            Throwable throwable = (Throwable)mObject;
            throw new EvaluationException(throwable.getMessage());
        }
        
        int length; 
        // With one argument the default is 1 character; with two, a blank count leaves 0 and the
        // result is an empty string.
        if(params == 2){
            length = 0;
        } else {
            length = 1;
        }
        if(strObject != null){
            if(!(strObject instanceof String)){
                Number temp = FunctionUtil.objectToNumber(strObject);
                strObject = temp;
                // Whole numbers are converted to long so 12.0 becomes "12"; 12.5 keeps its
                // fractional text, and a count of 2 then gives "12".
                if(temp.doubleValue() - temp.longValue() == 0.0){
                    strObject = temp.longValue();
                }
            }
        } else{
            // A blank text cell is treated as the empty string.
            strObject = ""; 
        }
     
        if(mObject != null){
            if(mObject instanceof String){
                // Count text is parsed with the cell's function locale, so "2" becomes a number;
                // text that still parses as a string, such as "Test", gives VALUE.
                mObject = Value.getInstance((String)mObject,((com.adventnet.zoho.websheet.model.Cell)dataContext).getFunctionLocale()).getValue();
                if(mObject == null || mObject instanceof String){
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            Number val = FunctionUtil.objectToNumber(mObject);
            // Negative counts give VALUE; intValue then truncates, so 2.9 takes two characters.
            if(val.doubleValue() < 0){
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            length = val.intValue();
        }         
        try {
            return Value.getInstance(Cell.Type.STRING, left(strObject.toString(),length));
        }catch(IllegalArgumentException iae) {
            throw new EvaluationException(iae.getMessage());
        }
        }
        else {
        logger.info("Illegal number of arguments.");
        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
    }
    
    @Override
    public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
        // Evaluation goes through evaluate; this stack entry only logs.
        logger.info("LEFT : Should not call run.");
    }
    
    /**
     * Called by the evaluate method; returns the left
     * <code>length</code> characters of <code>text</code>.
     * @param text The text to operate on
     * @param length The number of characters between 0 and
     * <code>text.length()</code> to return.
     */
    public static String left(String text, int length) throws IllegalArgumentException {
        // Rejected here as well, so direct callers of left get the same VALUE error string.
        if (length < 0) {
            logger.info("length must be >= 0");
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        // A count larger than the text returns the text unchanged, so left("abc", 10) is "abc".
        if (length > text.length()) {
            return text;
        }
        return text.substring(0, length);
    }
    
    /**
     * Does some static tests of the left method.
     * Equivalent to the <code>main</code> method of the class.
     */
    public static void leftTest(Workbook workbook,boolean display) {
        // Writes into cells A1, A2 and A20 of the first sheet, overwriting their contents.
        Sheet sheet = workbook.getSheet(0);
        Cell mCell = sheet.getCell("A20");
        /*2arguments*/
        mCell.setValue(Value.getInstance("=left(A1,A2)",workbook.getFunctionLocale()));
        if(mCell.getValue().getType() == Cell.Type.ERROR)
        {
            logger.info("***** Not an Error");
            logger.info("Variables : 2 arguments : empty cells.");
        }
        /*1arguments*/
        mCell.setValue(Value.getInstance("=left(A1)",workbook.getFunctionLocale()));
        if(mCell.getValue().getType() == Cell.Type.ERROR)
        {
            logger.info("***** Not an Error");
            logger.info("Variables : 1 arguments : empty cells.");
        }
        /*correct*/
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING,"Testing left"));
        mCell.setValue(Value.getInstance("=left(A1)",workbook.getFunctionLocale()));
        if(mCell.getValue().getType() == Cell.Type.ERROR)
        {
            logger.info("***** Not an Error");
            logger.info("Variables : 1 arguments : string value");
        }
        
        mCell.setValue(Value.getInstance("=left(A1,A2)",workbook.getFunctionLocale()));
        if(mCell.getValue().getType() == Cell.Type.ERROR)
        {
            logger.info("***** Not an Error");
            logger.info("Variables : 2 arguments : 2nd arg empty cell");
        }
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING,"Test"));
        mCell.setValue(Value.getInstance("=left(A1,A2)",workbook.getFunctionLocale()));
        if(mCell.getValue().getType() != Cell.Type.ERROR)
        {
            logger.info("***** Must be an Error");
            logger.info("Variables : 2 arguments : 2nd invalid value");
        }
        else if(!(((Throwable)mCell.getValue().getValue()).getMessage()).equals("#VALUE!"))
        {
            logger.info("***** Must be #VALUE Error");
            logger.info("Variables : 2 arguments : 2nd invalid value");
        }
        // A date in A1 exercises the non-string text path, which goes through
        // FunctionUtil.objectToNumber before the cut.
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.DATE,new GregorianCalendar(2007,9,20).getTime()));
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING,"2"));
        mCell.setValue(Value.getInstance("=left(A1,A2)",workbook.getFunctionLocale()));
        if(mCell.getValue().getType() == Cell.Type.ERROR)
        {
            logger.info("***** Not an Error");
            logger.info("Variables : 2 arguments : 2nd arg empty cell");
        }
        logger.info(mCell.toString());
        logger.info("Finished testing left");
    }
}
