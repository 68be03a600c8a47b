/*
 * Implements sum-of-years'-digits depreciation as a spreadsheet function. evaluate evaluates each
 * of the four argument nodes against the calling cell, unwraps Value results, turns error results
 * into exceptions and reparses text with the cell's function locale. It then maps the results onto
 * cost, salvage, life and period, calls the static syd formula and returns the answer as a
 * currency value. The stack-based run only logs, so results come from the node callback. sydTest
 * drives the function through cells A1–A4 and A20 of the first sheet and logs any mismatch.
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

public class SYD extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI,FinancialFunctionI {

    public SYD() {
        // Fixes the arity at four: cost, salvage, life and period, in that order.
        numberOfParameters = 4;
    }

    @Override
    public Object evaluate(Node node, Object EVALUATION_POOL, Evaluator evaluator) throws EvaluationException {
        int numOfChildren = node.jjtGetNumChildren();
        Object[] nodes = new Object[numOfChildren];
        for (int i = 0; i < numOfChildren; i++) {
            Node child = node.jjtGetChild(i);
            // Each child is evaluated in the calling cell's context, and that cell also supplies
            // the function locale used below for parsing text.
            Object res = ((ZSEvaluator) evaluator).evaluate(child, (Cell) EVALUATION_POOL,true,false);
            if (res instanceof Value) {
                res = ((Value) res).getValue();
            }
            // An error value in any argument aborts the whole call with that error's message, so
            // the first argument in error wins.
            if (res instanceof Throwable) {
                throw new EvaluationException(((Throwable) res).getMessage());
            }
            // Text is reparsed as if it had been typed in, using the cell's function locale.
            // Anything that is still text, null or an error afterwards gives #VALUE!, so "abc"
            // fails while "100" becomes a number.
            if (res instanceof String) {
                Value value = Value.getInstance((String) res, ((Cell) EVALUATION_POOL).getFunctionLocale());
                res = value.getValue();//convert string from inputbox of string,date,time,errors,boolean types.
                if (res == null || (res instanceof String) || (res instanceof Throwable)) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            // Empty cells and omitted arguments, such as the second one in =syd(A1,,A3,A4), count
            // as zero.
            if (res == null || res instanceof ASTEmptyNode) {
                res = 0;
            }
            nodes[i] = res;
        }
        // Argument slots map as cost = 0, salvage = 1, life = 2 and period = 3. The period is cut
        // to an int by intValue, so 2.9 is used as period 2.
        double cost = FunctionUtil.objectToNumber(nodes[0]).doubleValue();
        double life = FunctionUtil.objectToNumber(nodes[2]).doubleValue();
        int per = FunctionUtil.objectToNumber(nodes[3]).intValue();
        double salvage = FunctionUtil.objectToNumber(nodes[1]).doubleValue();  // TODO : Need to refactor all these, FunctionUtil.objectToNumber(Object).doubleValue()
        try {
            // The #NUM! message that syd raises for out-of-range input is passed on as an
            // EvaluationException.
            double result = syd(cost, salvage, life, per);
            return Value.getInstance(Cell.Type.CURRENCY, result);
        } catch (IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }
    /**
     * Shared logger used by run and by the test helper to report results.
     */
    public static Logger logger = Logger.getLogger(SYD.class.getName());

    @Override
    public void run(Stack<Object> s, Locale locale) throws EvaluationException {
        logger.info("SYD : should not call run.");
    }

    /**
     * Depreciation for one period is (cost − salvage) × (life − per + 1) × 2 / (life × (life +
     * 1)). For example, cost 10000, salvage 1000, life 5 and per 1 give 9000 × 5 × 2 / 30 = 3000,
     * and per 2 gives 2400. Throws #NUM! when life or per is below 1, per exceeds life or salvage
     * is negative. Cost is not checked and may be below salvage, which gives a negative result.
     */
    public static double syd(double cost, double salvage, double life, double per) throws IllegalArgumentException {
        if (life < 1 || per < 1 || per > life || salvage < 0) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        return ((cost - salvage) * (life - per + 1) * 2) / (life * (1 + life));
    }

    /**
     * Self-check on sheet 0: it rebuilds the formula in A20 after each change to A1–A4 and logs
     * only when the outcome differs from the expected error or non-error. usingExcelFunc is not
     * read.
     */
    public static void sydTest(Workbook workbook, boolean usingExcelFunc) {
        Sheet sheet = workbook.getSheet(0);
        Cell newCell = sheet.getCell("A20");
        newCell.setValue(Value.getInstance("=syd(A1,A2,A3,A4)", workbook.getFunctionLocale()));
        // With all four cells empty every argument is 0, so life < 1 and #NUM! is expected.
        if (newCell.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an error");
            logger.info("Variables : 4 arguments, all empty cells");
        } else {
            if (!((Throwable) newCell.getValue().getValue()).getMessage().equals("#NUM!")) {
                logger.info("***** Must be #NUM error");
                logger.info("Variables : 4 arguments, all empty cells");
            }
        }
        // Life 1 and period 1 pass the range check, and with cost and salvage empty the result is
        // (0 − 0) × 1 × 2 / 2 = 0.
        sheet.getCell("A3").setValue(Value.getInstance(Cell.Type.FLOAT, 1));
        sheet.getCell("A4").setValue(Value.getInstance(Cell.Type.FLOAT, 1));
        newCell.setValue(Value.getInstance("=syd(A1,A2,A3,A4)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error");
            logger.info("Variables : 4 arguments, first 2 empty cells");
        }
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, 10000));
        newCell.setValue(Value.getInstance("=syd(A1,A2,A3,A4)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error");
            logger.info("Variables : 4 arguments, only second argumnt refers empty cell.");
        }
        newCell.setValue(Value.getInstance("=syd(A1,,A3,A4)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error");
            logger.info("Variables : 4 arguments, only second argumnt is empty node.");
        }
        // evaluate reparses the numeric string in A2, so it acts as salvage 100 instead of causing
        // #VALUE!.
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING, "100"));
        newCell.setValue(Value.getInstance("=syd(A1,A2,A3,A4)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error");
            logger.info("Variables : 4 arguments, only second argumnt refers empty cell.");
        }
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.UNDEFINED, null));
        newCell.setValue(Value.getInstance("=syd(A1,A2,A3,A4)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error");
            logger.info("Variables : 4 arguments, only first argument empty.");
        }


        // to test for NUM error, period greater than life.
        newCell.setValue(Value.getInstance("=syd(1,2,3,4)", workbook.getFunctionLocale()));
        // Cost 1 below salvage 2 is allowed, so only period 4 against life 3 raises the error
        // here.
        if (newCell.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be #NUM error");
            logger.info("period > life");
        }
        logger.info(newCell.toString());
        logger.info("Finished testing SYD.");
    }
}
