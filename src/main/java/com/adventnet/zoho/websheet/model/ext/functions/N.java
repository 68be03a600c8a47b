/*
 * Implements the N spreadsheet function, which turns a single argument into a number. evaluate
 * handles a parse-tree node evaluated through ZSEvaluator, and run handles a value popped from the
 * operand stack. Both apply the same rules: a Value is unwrapped, an error is rethrown, empty or
 * text becomes 0, and anything else goes through FunctionUtil.objectToNumber. nTest puts sample
 * inputs into A1 of a workbook's first sheet and logs a message when the formula in A10 yields an
 * error.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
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

public class N extends PostfixMathCommand implements ScalarFunctionI, InformationFunctionI, CallbackEvaluationI
{
    public static Logger logger = Logger.getLogger(N.class.getName());

    public N()
    {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object cell, final Evaluator evaluator) throws EvaluationException
    {
        int numOfChildren = node.jjtGetNumChildren();
        // Exactly one argument is accepted; any other count gives #VALUE!.
        if (numOfChildren != 1)
        {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Node child = node.jjtGetChild(0);
        Object object = ((ZSEvaluator) evaluator).evaluate(child, (Cell) cell, true, false);
        if (object instanceof Value)
        {
            object = ((Value) object).getValue();
        }
        if (object instanceof Throwable)
        {
            throw new EvaluationException(((Throwable) object).getMessage());
        }
        // Unlike NOT, text is not parsed here. Both cell text and a quoted literal such as "12"
        // become 0, and so does an empty cell.
        if (object == null || object instanceof String)
        {
            object = 0;
        }
        Number nvalue = FunctionUtil.objectToNumber(object);
        return Value.getInstance(Cell.Type.FLOAT, nvalue);
    }

    @Override
    public void run(Stack<Object> inStack, final Locale formula_locale) throws EvaluationException //No I18N
    {
        checkStack(inStack);
        // The argument count must be one, otherwise #VALUE! is raised before anything is popped.
        if (curNumberOfParameters != 1)
        {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Object object = inStack.pop();
        if (object instanceof Value)
        {
            object = ((Value) object).getValue();
        }
        if (object instanceof Throwable)
        {
            throw new EvaluationException(((Throwable) object).getMessage());
        }
        if (object == null || object instanceof String)
        {
            object = 0;
        }
        Number nvalue = FunctionUtil.objectToNumber(object);
        inStack.push(Value.getInstance(Cell.Type.FLOAT, nvalue));
    }

    public static void nTest(Workbook workbook, boolean i18n)
    {
        Sheet sheet = workbook.getSheet(0);
        Cell cell = sheet.getCell("A10");

        cell.setValue(Value.getInstance("=n(A1)", workbook.getFunctionLocale())); // No I18N
        if (cell.getValue().getType() == Cell.Type.ERROR)
     {
            logger.info("***** Not an Error"); //No I18N
            logger.info("Empty cell"); //No I18N
        }

        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, 123));
        cell.setValue(Value.getInstance("=n(A1)", workbook.getFunctionLocale())); // No I18N
        if (cell.getValue().getType() == Cell.Type.ERROR)
     {
            logger.info("***** Not an Error"); //No I18N
            logger.info("Number arg."); //No I18N
        }

        sheet.getCell("A1").setValue(Value.getInstance("11/1/2007", workbook.getFunctionLocale())); // No I18N
        cell.setValue(Value.getInstance("=n(A1)", workbook.getFunctionLocale())); // No I18N
        if (cell.getValue().getType() == Cell.Type.ERROR)
     {
            logger.info("***** Not an Error"); //No I18N
            logger.info("Number arg."); //No I18N
        }

        // Plain text in A1 should give 0, not an error, through the String branch above.
        sheet.getCell("A1").setValue(Value.getInstance("test", workbook.getFunctionLocale())); // No I18N
        cell.setValue(Value.getInstance("=n(A1)", workbook.getFunctionLocale())); // No I18N
        if (cell.getValue().getType() == Cell.Type.ERROR)
     {
            logger.info("***** Not an Error"); //No I18N
            logger.info("Number arg."); //No I18N
        }

        // The final state of the result cell is logged for inspection.
        logger.info(cell.toString());
    }
}
