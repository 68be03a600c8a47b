/*
 * Implements a text-type test: TRUE when the single argument unwraps to a String, FALSE for
 * numbers, dates, Booleans, errors and empty results. evaluate resolves the argument through
 * ZSEvaluator and run pops it from the operand stack; more than one argument gives FALSE on both
 * paths. isTextTest is a separate routine that drives the function through real cells of a
 * workbook, writing formulas and logging when the result cell holds an error.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.InformationFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class IsText extends PostfixMathCommand implements ScalarFunctionI, InformationFunctionI, CallbackEvaluationI{
    public static Logger logger = Logger.getLogger(IsText.class.getName());

    public IsText() {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        int no_of_child = node.jjtGetNumChildren();
        if (no_of_child > 1) {
            /* Though logically right it should be instances of FALSE*/
            return Value.getInstance(Cell.Type.BOOLEAN, false);
        }
        Node childNode = node.jjtGetChild(0);
        ZSEvaluator zseval = (ZSEvaluator) evaluator;
        Cell curCell = (Cell) data;
        Object obj = zseval.evaluate(childNode, curCell, true, false);
        if (obj instanceof Value) {
            obj = ((Value) obj).getValue();
        }
        // Text that looks numeric, such as "123", is still a String here and answers TRUE.
        if(obj instanceof String) {
            return Value.getInstance(Cell.Type.BOOLEAN, true);
        }
        return Value.getInstance(Cell.Type.BOOLEAN, false);
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        if (curNumberOfParameters > 1) {
            // Popping this call's arguments leaves only the FALSE result in their place.
            for (int i = 0; i < curNumberOfParameters; i++) {
                stack.pop();
            }
            stack.push((Object) Value.getInstance(Cell.Type.BOOLEAN, false));
            return;
        }
        Object val = stack.pop();
        if (val instanceof Value) {
            val = ((Value) val).getValue();
        }
        // Only the popped value's type matters; the locale parameter is not consulted.
        if(val instanceof String) {
            stack.push((Object) Value.getInstance(Cell.Type.BOOLEAN, true));
        }
        else {
            stack.push((Object) Value.getInstance(Cell.Type.BOOLEAN, false));
        }
    }

    /**
     * Writes test formulas into sheet 0 of the given workbook, overwriting cells A1, A2 and A10,
     * and reads A10's value after each formula is set. Each case logs two info lines when that
     * value has ERROR type; the checks return nothing and throw nothing of their own.
     */
    public static void isTextTest(Workbook book,boolean testCase){
        Sheet sheet = book.getSheet(0);
        // Cells are fetched by their A1-style address from the first sheet.
        Cell cell = sheet.getCell("A10");
        // In the first case A1 is untouched, so the formula runs against whatever A1 already
        // holds.
        cell.setValue(Value.getInstance("=isText(A1)", book.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an Error");
            logger.info("Variable : Empty cell");
        }
        cell = sheet.getCell("A1");
        cell.setValue(Value.getInstance(Cell.Type.FLOAT, 12));
        cell = sheet.getCell("A10");
        // The formula is written again after every change to A1, and its value is read straight
        // away.
        cell.setValue(Value.getInstance("=isText(A1)", book.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an Error");
            logger.info("Variable : Float value.");
        }
        cell = sheet.getCell("A1");
        cell.setValue(Value.getInstance(Cell.Type.PERCENTAGE, 12));
        cell = sheet.getCell("A10");
        cell.setValue(Value.getInstance("=isText(A1)", book.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an Error");
            logger.info("Variable : % Value");
        }
        cell = sheet.getCell("A1");
        GregorianCalendar date = new GregorianCalendar(2007, 2, 12);
        cell.setValue(Value.getInstance(Cell.Type.DATE, date.getTime()));
        cell = sheet.getCell("A10");
        cell.setValue(Value.getInstance("=isText(A1)", book.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an Error");
            logger.info("Variable : Date Value");
        }
        cell = sheet.getCell("A1");
        cell.setValue(Value.getInstance(Cell.Type.STRING, "123"));
        cell = sheet.getCell("A10");
        cell.setValue(Value.getInstance("=isText(A1)", book.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an Error");
            logger.info("Variable : Number as String Value");
        }
        cell = sheet.getCell("A10");
        // This case tests a quoted literal instead of a reference, with A1 still holding the text
        // from the previous step.
        cell.setValue(Value.getInstance("=isText(\"123\")", book.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an Error");
            logger.info("Variable : Number as String Value");
        }
        cell = sheet.getCell("A1");
        // A1 now holds a formula rather than a constant, so the next A10 write tests isText
        // against that formula's result.
        cell.setValue(Value.getInstance("=1/0", book.getFunctionLocale()));
        cell = sheet.getCell("A10");
        cell.setValue(Value.getInstance("=isText(A1)", book.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an Error");
            logger.info("Variable : Number as String Value");
        }
        cell = sheet.getCell("A1");
        cell.setValue(Value.getInstance("test1", book.getFunctionLocale()));
        cell = sheet.getCell("A2");
        cell.setValue(Value.getInstance("test2", book.getFunctionLocale()));
        cell = sheet.getCell("A10");
        // A two-cell range is passed as the single argument, which exercises evaluate with its
        // range flag set on the child.
        cell.setValue(Value.getInstance("=isText(A1:A2)", book.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an Error");
            logger.info("Variable : Number as String Value");
        }
        cell = sheet.getCell("A1");
        cell.setValue(Value.getInstance("test1", book.getFunctionLocale()));
        cell = sheet.getCell("A2");
        // A2 gets a different text input, so the range case repeats with mixed content.
        cell.setValue(Value.getInstance("12/12/12", book.getFunctionLocale()));
        cell = sheet.getCell("A10");
        cell.setValue(Value.getInstance("=isText(A1:A2)", book.getFunctionLocale()));
        if(cell.getValue().getType() == Cell.Type.ERROR){
            logger.info("***** Not an Error");
            logger.info("Variable : Number as String Value");
        }
        // The final state of A10 is logged whatever the earlier checks found.
        logger.info(cell.toString());
    }
}
