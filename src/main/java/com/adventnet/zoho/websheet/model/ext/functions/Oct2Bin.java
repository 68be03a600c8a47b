/*
 * Implements a spreadsheet function that turns an octal number into a binary text string, with an
 * optional digit count. evaluate evaluates one or two argument nodes against the calling cell,
 * checks and unwraps them, and turns the first into a decimal-digit string that is then read as
 * octal. oct2Bin chains Oct2Dec.oct2Dec with Dec2Bin.dec2Bin, and any IllegalArgumentException
 * from that chain becomes an EvaluationException carrying its message. run does no work, so
 * results come only through the callback path. oct2BinTest drives a sheet cell through sample
 * formulas and logs each result that differs from what is expected.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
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

/**
 * Converts from Octal to Binary
 * Accepts 1 or 2 parameters</br>
 * <tt>=OCT2BIN(OctalNumber)</tt> 
 * returns the given Octal number in Binary format</br>
 * <tt>=OCT2BIN(OctalNumber, Length)</tt> 
 * returns the given Octal number in Binary format with L 
 * left padding. 
 */
public class Oct2Bin extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, EngineeringFunctionI  {

    public static Logger logger = Logger.getLogger(Oct2Bin.class.getName());
    
    /**
     * A numberOfParameters of -1 leaves the argument count open to the parser, so the one-or-two
     * bound is enforced in evaluate instead.
     */
    public Oct2Bin() {
        numberOfParameters = -1;
     }
    
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        
        
        int numberOfParameter = node.jjtGetNumChildren();
        // Zero or more than two arguments are rejected with the NAME error before any argument is
        // evaluated.
        if (numberOfParameter > 2 || numberOfParameter < 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }                
        // Arguments are pushed in order, so the first pop returns the second argument (the length)
        // and the next pop the number itself.
        Stack<Object> inputStack = new Stack<Object>();
        int index = 0;
        Node child = null;
        Object cellValue = null;
        for( index = 0; index < numberOfParameter; index++){
            child = node.jjtGetChild(index);
            // Each argument is evaluated against the calling cell, so data must be a Cell and
            // evaluator a ZSEvaluator, or these casts fail.
            cellValue = ((ZSEvaluator) evaluator).evaluate(child, (Cell) data, true, false);
            inputStack.push(cellValue);
        }       
        Integer length = null;
        Object leftPadding = null;         
        if(numberOfParameter == 2){ // Considering length as a constant.
            leftPadding = inputStack.pop();
            if(leftPadding instanceof Value){
                leftPadding = ((Value)leftPadding).getValue();
            }
            if (leftPadding instanceof Throwable) {
                Throwable err = (Throwable) leftPadding;
                throw new EvaluationException(err.getMessage());
            }
            // An explicit length that is empty is a NUM error, unlike an empty first argument,
            // which counts as zero.
            if(leftPadding == null){
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
            }
            if(leftPadding instanceof String){
                // A text length is parsed with the cell's function locale; anything that does not
                // come out as a non-text, non-error value is a VALUE error.
                leftPadding = (Value.getInstance(((String)leftPadding), ((Cell) data).getFunctionLocale())).getValue();
                if(leftPadding == null || leftPadding instanceof String || leftPadding instanceof Throwable){ // if left padding is not number format.
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }        
        }
        Object firstArgument = inputStack.pop();  // This may be cell reference or constant.
        if(firstArgument instanceof Value){
            firstArgument = ((Value)firstArgument).getValue();
        }
        // This check runs after the length checks, so when both arguments are bad the length's
        // error is the one reported.
        if (firstArgument instanceof Throwable) {
            Throwable err = (Throwable)firstArgument;
            throw new EvaluationException(err.getMessage());
        }
        // The length is only set when a second argument was given; otherwise it stays null and no
        // padding is requested.
        if(leftPadding != null){ // When there is a number as second argument
            length = (FunctionUtil.objectToNumber(leftPadding)).intValue();
        }     
        String octalNumber;  
        if (firstArgument != null) {
            if(firstArgument instanceof String){                
                Value value = Value.getInstance(((String)firstArgument), ((Cell) data).getFunctionLocale());
                // Text must parse to a FLOAT; a date or plain word is a NUM error, as the test
                // with "1/1/2007" expects.
                if(value.getType() != Cell.Type.FLOAT){
                    logger.info("Should not give string arguments for Oct2Dec.");
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
                }
                firstArgument = value.getValue();
            }
            // The number's decimal digits are reused as octal digits: 17 becomes "17", which reads
            // as octal 15. longValue drops any fraction, and a negative number gives a leading
            // '-', which oct2Dec rejects.
            octalNumber = FunctionUtil.objectToNumber(firstArgument).longValue() + "";
        }else{
            // An empty first argument counts as octal 0.
            octalNumber = "0";         
        }        
        try {
            // The binary digits are returned as a STRING value, not as a number.
            return Value.getInstance(Cell.Type.STRING, oct2Bin(octalNumber, length));
        } catch (IllegalArgumentException e) {
          throw new EvaluationException(e.getMessage());
        } 
    }
            
    /**
     * Leaves the stack untouched; this function produces results only through evaluate.
     */
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        // we do not call it as it will not give the reference
        logger.info("Oct2Bin : should not call run.");
    }  //end of run
           
    /**
     * Converts by way of the decimal value: "17" gives 15, which Dec2Bin.dec2Bin writes in binary
     * with the requested length, or with none when leftPadding is null.
     */
    public static String oct2Bin(String octString, Integer leftPadding){        
            return Dec2Bin.dec2Bin(Oct2Dec.oct2Dec(octString), leftPadding);     
    }
    /**
     * Sets A10 to a series of OCT2BIN formulas, writing A1 and A2 as inputs, and logs only when a
     * result's error state or error text differs from the expectation.
     */
    public static void oct2BinTest(Workbook pkg, boolean refresh){
        Sheet sheet = pkg.getSheet(0);
        Cell cell = sheet.getCell("A10");
        cell.setValue(Value.getInstance("=oct2Bin(A1)", pkg.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("1 argument : empty cell");
        }
        cell.setValue(Value.getInstance("=oct2Bin(1234)", pkg.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("1 argument : number constant.");
        } 
        cell.setValue(Value.getInstance("=oct2Bin(\"1234\")", pkg.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("1 argument : number as String constant.");
        }
        // 9 is not an octal digit, so this formula is expected to give #NUM!.
        cell.setValue(Value.getInstance("=oct2Bin(12349)", pkg.getFunctionLocale()));
        if(cell.getValue().getType() != Cell.Type.ERROR){
            logger.info("***** Must be an ERROR");
            logger.info("1 argument : constant, not a valid number.");
        }else{
            if(!((Throwable)cell.getValue().getValue()).getMessage().equals("#NUM!")){
                logger.info("***** Must be #NUM ERROR");
                logger.info("1 argument : constant, not a valid number.");
            }
        }
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, 12));
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.FLOAT, 12));
        cell.setValue(Value.getInstance("=oct2Bin(A1, A2)", pkg.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("2 arguments : variables with valid valus");
        }
        // Octal 137 is decimal 95, binary 1011111, seven digits, so a length of 1 is expected to
        // give #NUM!.
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, 137));
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.FLOAT, 1));
        cell.setValue(Value.getInstance("=oct2Bin(A1, A2)", pkg.getFunctionLocale()));
        if(cell.getValue().getType() != Cell.Type.ERROR){
            logger.info("***** Must be an ERROR");
            logger.info("2 arguments : wrong 2nd arg");
        }else{
            if(!((Throwable)cell.getValue().getValue()).getMessage().equals("#NUM!")){
                logger.info("***** Must be an ERROR");
                logger.info("2 arguments : wrong 2nd arg");
            }
        }
        cell.setValue(Value.getInstance("=oct2Bin(\"1/1/2007\")", pkg.getFunctionLocale()));
        if(cell.getValue().getType() != Cell.Type.ERROR){
            logger.info("***** Must be an ERROR");
            logger.info("Constant : date String");
        }else{
            if(!((Throwable)cell.getValue().getValue()).getMessage().equals("#NUM!")){
                logger.info("***** Must be #NUM ERROR");
                logger.info("Constant : date String");
            }
        } 
        logger.info("Finished Testing OCT2Bin");        
    }
}// End of Oct2Bin
