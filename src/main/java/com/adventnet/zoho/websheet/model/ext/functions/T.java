/*
 * Implements T, which passes text through and turns any other value into an empty string. Both the
 * callback evaluate and the stack-based run unwrap a Value, rethrow an error value as an
 * EvaluationException carrying its message, and wrap the result of t as a STRING Value. tTest
 * writes a series of T formulas into cell A10 of the workbook's first sheet and logs each case
 * whose result has ERROR type.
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

/**
 * T function implementation.
 */
public class T extends PostfixMathCommand implements ScalarFunctionI,TextFunctionI,CallbackEvaluationI
{

	public static Logger logger =  Logger.getLogger(T.class.getName());

    public T()
    {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException
    {
        // Anything other than exactly one argument is #VALUE!.
        if (node.jjtGetNumChildren() != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Node n = node.jjtGetChild(0);
        Object input = ((ZSEvaluator) evaluator).evaluate(n, (Cell) data, true, false);
        if(input instanceof Value ) input = ((Value)input).getValue();
        // An error argument propagates as the same error message instead of becoming an empty
        // string.
        if(input instanceof Throwable) throw new EvaluationException( ((Throwable)input).getMessage());
        return Value.getInstance(Cell.Type.STRING, t(input));

    }

    @Override
    public void run(Stack<Object> inStack, Locale locale) throws EvaluationException
    {
        // Checks the argument count recorded for this call before popping, so a wrong count fails
        // with #VALUE! rather than consuming the stack.
        if (this.curNumberOfParameters != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        checkStack(inStack);
        Object input = inStack.pop();
        if(input instanceof Value ) input = ((Value)input).getValue();
        if(input instanceof Throwable) throw new EvaluationException( ((Throwable)input).getMessage());
        inStack.push(Value.getInstance(Cell.Type.STRING, t(input)));
    }


    /**
     * Only a String passes through; numbers, booleans, null and anything else give "". For
     * example, t("123") is "123" but t(123) is "".
     */
    public static String t(Object object) {
        if(object instanceof String)
        {
            return String.valueOf(object);
        }
        return "";
    }

    /**
     * Each case sets a formula on A10 and checks its type right after setValue. The cases cover a
     * text constant, numeric text, a number, an empty A1, and two forms of text placed in A1.
     */
    public static void tTest(Workbook workbook, boolean println)
    {
    	Sheet sheet = workbook.getSheet(0);
        Cell cell = sheet.getCell("A10");
        cell.setValue(Value.getInstance("=t(\"test\")", workbook.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("constant : String");
        }
        cell.setValue(Value.getInstance("=t(\"123\")", workbook.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("constant : Number as String");
        }
        cell.setValue(Value.getInstance("=t(123)", workbook.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("constant : Number");
        }
        cell.setValue(Value.getInstance("=t(A1)", workbook.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("Variable : Empty Cell");
        }
        // A1 first receives a value explicitly typed STRING, then input parsed with the function
        // locale from a leading-quote form, covering two ways text can reach T.
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "1234"));
        cell.setValue(Value.getInstance("=t(A1)", workbook.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("Variable : Number as String Cell");
        }
        sheet.getCell("A1").setValue(Value.getInstance("'1234", workbook.getFunctionLocale()));
        cell.setValue(Value.getInstance("=t(A1)", workbook.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an ERROR");
            logger.info("Variable : number with preceding quote.");
        }

        logger.info("cell : "+cell);

	logger.info("Finished testing T.");
    }
}
