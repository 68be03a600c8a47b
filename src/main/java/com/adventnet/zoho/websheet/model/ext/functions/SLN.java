/*
 * Computes straight-line depreciation, (cost - salvage) / life, for spreadsheet formulas. evaluate
 * evaluates the three argument nodes in order and maps each to a number: empty arguments become 0
 * and numeric text is parsed with the cell's function locale. It then passes them to the static
 * sln, which raises #DIV/0! for a zero life, and wraps the result as a currency value. run only
 * logs, and slnTest drives the function through worksheet cells.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.FinancialFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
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

public class SLN extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, FinancialFunctionI {

    public static Logger logger = Logger.getLogger(SLN.class.getName());

    public SLN() {
        // Fixed at three, so the parser enforces the count; evaluate reads positions 0, 1 and 2
        // directly.
        this.numberOfParameters = 3;
    }

    @Override
    public Object evaluate(Node node, Object jjtAccept, Evaluator evaluator) throws EvaluationException {
        int parameterCount = node.jjtGetNumChildren();
        Object[] arrobject = new Object[parameterCount];
        for (int i = 0; i < parameterCount; ++i) {
            Node child = node.jjtGetChild(i);
            // Each argument is evaluated as a scalar in the context of the calling cell.
            Object result = ((ZSEvaluator) evaluator).evaluate(child, (Cell) jjtAccept, true, false);
            if (result instanceof Value)
                result = ((Value) result).getValue();

            if (result instanceof Throwable)
                throw new EvaluationException(((Throwable) result).getMessage());
            // Text is reparsed with the cell's function locale; anything still text, null or an
            // error after that gives #VALUE!.
            if (result instanceof String) { // handle numeric string
                result = Value.getInstance(((String) result), ((Cell) jjtAccept).getFunctionLocale()).getValue();
                if ((result == null) || (result instanceof String) || (result instanceof Throwable)) { // if number is string it means it did not remove any locale stuff . so throw Error
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            // Empty references and omitted arguments count as 0, so SLN(A1,,A3) uses a salvage of
            // 0.
            if (result == null || result instanceof ASTEmptyNode) {
                result = 0;
            }
            arrobject[i] = result;
        }
        // Positions are cost, salvage and life; life comes from index 2 and is passed last to sln.
        double n = FunctionUtil.objectToNumber(arrobject[0]).doubleValue();
        double n2 = FunctionUtil.objectToNumber(arrobject[2]).doubleValue();
        double salvageVal = FunctionUtil.objectToNumber(arrobject[1]).doubleValue();
        try {
	        return Value.getInstance(Cell.Type.CURRENCY,sln(n, salvageVal, n2));
        } catch(IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        logger.info("SLN : should not call run.");
    }

    /**
     * return the sln value for the given parameter
     * @param n cost
     * @param salvageVal salvage value
     * @param n2 life
     * @return the depreciation per period
     * @throws IllegalArgumentException exception during calculation
     */
    public static double sln(double n, double salvageVal, double n2) throws IllegalArgumentException {
	// Only a life of exactly 0 is rejected; negative lives are accepted, so cost -1, salvage 0 and
	// life -1 give 1.
	if (n2 == 0.0) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.DIV));
        }
        double n3 = n - salvageVal;
        // Equal cost and salvage return 0 without dividing, whatever the nonzero life.
        if (n3 == 0.0) {
            return n3;
        }
        return n3 / n2;
    }

    /**
     * Writes sample values into A1 to A3 of the first sheet and places SLN formulas in A20. It
     * logs any result whose error state differs from the expected one, so it changes the workbook
     * it is given.
     */
    public static void slnTest(Workbook workbook, boolean isUserEvaluated) {
        Sheet sheet = workbook.getSheet(0);
        Cell cell20 = sheet.getCell("A20");

        // All three cells empty: life is 0, so a #DIV/0! error is expected.
        cell20.setValue(Value.getInstance("=sln(A1,A2,A3)", workbook.getFunctionLocale()));
        if (cell20.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an error");
            logger.info("Variables : 3 arguments, all empty cells");
        } else {
            if (!((Throwable) cell20.getValue().getValue()).getMessage().equals(CellUtil.getErrorString(Cell.Error.DIV))) {
                logger.info("***** Must be #NUM error");
                logger.info("Variables : 3 arguments, all empty cells");
            }
        }
        // Life -1 with cost and salvage still 0 makes the difference 0, so the result is 0 with no
        // error.
        sheet.getCell("A3").setValue(Value.getInstance(Cell.Type.FLOAT, (-1)));
        cell20.setValue(Value.getInstance("=sln(A1,A2,A3)", workbook.getFunctionLocale()));
        if (cell20.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error");
            logger.info("Variables : 3 arguments, life != 0");
        }
        logger.info(cell20.toString());
        // Cost -1 and salvage 0 over life -1 give (-1 - 0) / -1 = 1.
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, (-1)));
        cell20.setValue(Value.getInstance("=sln(A1,A2,A3)", workbook.getFunctionLocale()));
        if (cell20.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error");
            logger.info("Variables : 3 arguments, only second argumnt refers empty cell.");
        }
        logger.info(cell20.toString());
        cell20.setValue(Value.getInstance("=sln(A1,,A3)", workbook.getFunctionLocale()));
        if (cell20.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error");
            logger.info("Variables : 3 arguments, only second argumnt is Empty");
        }
        logger.info(cell20.toString());
        // The text goes through evaluate's numeric-text path; read as -10, the result is (-1 -
        // -10) / -1 = -9.
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING, "-10"));
        cell20.setValue(Value.getInstance("=sln(A1,A2,A3)", workbook.getFunctionLocale()));
        if (cell20.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error");
            logger.info("Variables : 3 arguments, only second argumnt refers empty cell.");
        }
        logger.info(cell20.toString());
    }
}
