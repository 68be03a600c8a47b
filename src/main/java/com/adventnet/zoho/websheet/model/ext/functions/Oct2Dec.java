/*
 * Implements a spreadsheet function that reads a number's decimal digits as an octal numeral and
 * returns its decimal value. evaluate handles the callback path from an argument node and run the
 * stack path with a given locale; both unwrap the value, pass errors on, turn text into a number,
 * treat empty as zero and hand the digit string to the static oct2Dec. oct2Dec also serves Oct2Bin
 * and Oct2Hex, whose evaluate methods turn its IllegalArgumentException into an
 * EvaluationException. oct2DecTest runs sample formulas in a sheet and logs unexpected outcomes.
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
 * convert octal to decimal
 * 
 */
public class Oct2Dec extends PostfixMathCommand implements  ScalarFunctionI, EngineeringFunctionI, CallbackEvaluationI {
    public static Logger logger = Logger.getLogger(Oct2Dec.class.getName());
    public Oct2Dec() {
        // Exactly one argument is expected.
        numberOfParameters = 1;
    }
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        int numberOfParameter = node.jjtGetNumChildren();
        // A wrong argument count here is a VALUE error, unlike Oct2Bin and Oct2Hex, which report
        // NAME.
        if (numberOfParameter != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Node child = node.jjtGetChild(0);
        Object cellValue = ((ZSEvaluator) evaluator).evaluate(child, (Cell) data, true, false);
        if(cellValue instanceof Value){
            cellValue = ((Value)cellValue).getValue();
        }        
        String octalNumber;
        if (cellValue != null) {
            if (cellValue instanceof Throwable) {
                Throwable err = (Throwable)cellValue;
                throw new EvaluationException(err.getMessage());
            }
            // Text is parsed with the cell's function locale and must yield a FLOAT; any other
            // type, such as plain words, is a NUM error.
            if(cellValue instanceof String){
                Value value = Value.getInstance(((String)cellValue), ((Cell) data).getFunctionLocale());
                if(value.getType() != Cell.Type.FLOAT){
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
                }
                cellValue = value.getValue();
            }
            // The decimal digits become the octal string: 755 gives "755", which oct2Dec turns
            // into 493. longValue drops fractions, and a negative number yields a leading '-' that
            // oct2Dec rejects.
            octalNumber = FunctionUtil.objectToNumber(cellValue).longValue() + "";                       
        }else{
            // An empty argument becomes "0", so the result is 0.
            octalNumber = "0";
        }
        try {
            return Value.getInstance(Cell.Type.FLOAT, oct2Dec(octalNumber));
        } catch (IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }       
    }
    
    
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        // checkStack runs before the count test; the single value popped is the only argument.
        checkStack(stack);// check the stack
        String octalNumber;
        if (curNumberOfParameters != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Object cellValue = stack.pop();
        if(cellValue instanceof Value){
            cellValue = ((Value)cellValue).getValue();
        }        
        if (cellValue != null) {
            if (cellValue instanceof Throwable) {
                Throwable err = (Throwable)cellValue;
                throw new EvaluationException(err.getMessage());
            }
            if(cellValue instanceof String){
                // Same parsing as evaluate, but with the locale passed in rather than the cell's
                // function locale.
                Value value = Value.getInstance(((String)cellValue), locale);
                if(value.getType() != Cell.Type.FLOAT){
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
                }
                cellValue = value.getValue();
            }
            octalNumber = FunctionUtil.objectToNumber(cellValue).longValue() + "";                       
        }else{
            octalNumber = "0";         
        }
        try {
            stack.push(Value.getInstance(Cell.Type.FLOAT, oct2Dec(octalNumber)));
        } catch (IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    } 
    
    /**
     * Accepts at most ten octal digits with no sign. Ten digits cover 30 bits, and a leading digit
     * above 3 sets the top bit, so such values are read as negative two's complement: the
     * complement from FunctionUtil.getComplement in base 8, plus one, negated. "4000000000" takes
     * that branch; "3777777777" and shorter strings are read directly by Decimal.decimal in base
     * 8. Longer strings or a leading '-' throw IllegalArgumentException with the NUM error string.
     */
    public static long oct2Dec(String octString) throws IllegalArgumentException { 
        int len = octString.length(); 
        if (len <= 10 && octString.charAt(0) != '-'){
            if(len == 10){ // negative octal number
                long firstDig = octString.charAt(0)- '0';
                if(firstDig>3){
                    octString = FunctionUtil.getComplement(octString, 8);
                    return -(Decimal.decimal(octString, 8) + 1);
                }
            }
            return Decimal.decimal(octString, 8);   
        }else
            // not a valid number
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
    }  

    /**
     * Evaluates OCT2DEC(A1) in A10 with A1 first left as it is, then set to a date, the quoted
     * text '123 and quoted date text, logging whenever a result's error state differs from the
     * expectation; only the quoted date must give #NUM!.
     */
    public static void oct2DecTest(Workbook pkg, boolean refresh){
        Sheet sheet = pkg.getSheet(0);
        Cell cell = sheet.getCell("A10");
        cell.setValue(Value.getInstance("=oct2Dec(A1)", pkg.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("1 argument : empty cell");
        }
        sheet.getCell("A1").setValue(Value.getInstance("1/25/2003", pkg.getFunctionLocale()));
        cell.setValue(Value.getInstance("=oct2Dec(A1)", pkg.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("1 argument : valid arguments as variables.");
        }
        sheet.getCell("A1").setValue(Value.getInstance("'123", pkg.getFunctionLocale()));
        cell.setValue(Value.getInstance("=oct2Dec(A1)", pkg.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("1 argument : number as String.");
        }  
        sheet.getCell("A1").setValue(Value.getInstance("'1/25/2003", pkg.getFunctionLocale()));
        cell.setValue(Value.getInstance("=oct2Dec(A1)", pkg.getFunctionLocale()));
        if(cell.getValue().getType() != Cell.Type.ERROR){
            logger.info("***** Must be an ERROR");
            logger.info("1 argument : invalid value : string Date");
        }else{
            if(!((Throwable)cell.getValue().getValue()).getMessage().equals("#NUM!")){
                logger.info("***** Must be #NUM ERROR");
                logger.info("1 argument : invalid value : string Date");
            }
        }         
        logger.info(cell.toString());
    }

}// End of Oct2Dec
