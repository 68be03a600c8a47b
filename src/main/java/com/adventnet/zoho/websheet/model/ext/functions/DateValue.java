/*
 * Converts one text argument to a whole date serial number. evaluate unwraps the argument and
 * rejects empty, error and non-text input, then hands the text and the workbook's function locale
 * to dateValue. dateValue parses the text as a date, or as a time when DateUtil recognises it as
 * one. Parse failures surface as #VALUE through an IllegalArgumentException that evaluate turns
 * into an evaluation error.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.ZSDate;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.text.ParseException;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class DateValue extends PostfixMathCommand implements CallbackEvaluationI,ScalarFunctionI,DateTimeFunctionI {

    public static final Logger LOGGER = Logger.getLogger(DateValue.class.getName());

    public DateValue() {
        numberOfParameters=1;
    }

    @Override
    public Object evaluate(Node node, Object currentCell, Evaluator evaluator) throws EvaluationException {
        // Any argument count other than one gives #NAME.
        if(node.jjtGetNumChildren() != 1){
           throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME)); 
        }
        Node childrNode = node.jjtGetChild(0);
        Object arg = ((ZSEvaluator) evaluator).evaluate(childrNode, (Cell) currentCell, true, false);
        
        if(arg instanceof Value){
            arg=((Value)arg).getValue();
        }
        if(arg instanceof ASTEmptyNode || arg==null){
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        if(arg instanceof Throwable){
            throw new EvaluationException(((Throwable)arg).getMessage());
        }
        // Only text is accepted; a number or date passed directly gives #VALUE.
        if(!(arg instanceof String)){
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        String dateTime = arg.toString();
        double result = 0d;
        try{
            // The locale comes from the workbook, not from the current cell.
            result = getResult(dateTime, ((Cell) currentCell).getRow().getSheet().getWorkbook().getFunctionLocale());
        }catch(IllegalArgumentException e){
            throw new EvaluationException(e.getMessage());
        }
        return Value.getInstance(Cell.Type.FLOAT,result);
    }

    @Override
    public void run(Stack<Object> stck, Locale locale) throws EvaluationException {
        // Stack evaluation is not supported, so this function works only through the callback
        // evaluate.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Protected hook that delegates to the static dateValue, so a subclass can change the
     * conversion.
     */
    protected double getResult(String dateString, Locale locale)throws IllegalArgumentException {
        return dateValue(dateString, locale);
    }
    
    
    public static double dateValue(String dateString, Locale locale) throws IllegalArgumentException {
        ZSDate zsDate = null;
        try {
            zsDate = DateUtil.parseDate(dateString, locale);
        } catch (IllegalArgumentException e) {
            // Text that is not a date is tried as a time before failing; anything else, or a time
            // that fails to parse, gives #VALUE.
            if (DateUtil.isTime(dateString, locale)) {
                try {
                    zsDate = DateUtil.parseTime(dateString, locale);
                } catch (ParseException ex) {
                    throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            }else throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        // longValue drops any fractional part of the converted number, so the result is always a
        // whole number.
        return DateUtil.convertDateToNumber(zsDate).longValue();
    }

    
}
