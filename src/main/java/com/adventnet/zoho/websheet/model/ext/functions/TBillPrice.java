/*
 * Computes a price per 100 from a settlement date, a maturity date and a discount, for a
 * three-argument spreadsheet formula. evaluate resolves each argument through the ZSEvaluator and
 * unwraps cell values. It turns argument errors, blanks and unparsable text into error strings,
 * converts what is left to two dates and a number, and hands them to the static tBillPrice. That
 * method checks the range rules and applies the discount formula, signalling bad input with
 * IllegalArgumentException, which evaluate rewraps as an EvaluationException with the same
 * message. tBillPriceTest drives the formula through sheet cells and logs results that differ from
 * what it expects.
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

import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class TBillPrice extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, FinancialFunctionI {

    public static Logger logger = Logger.getLogger(TBillPrice.class.getName());

    public TBillPrice() {
        super();
        // Declares the fixed three-argument arity to the PostfixMathCommand base class.
        numberOfParameters = 3;    // 3 :TBILLPRICE
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator pe) throws EvaluationException {
        int nc;
        // One slot per argument node; each pass of the loop either stores a plain Java value in
        // its slot or throws, so no slot is left unset once the loop ends.
        Object[] obj = new Object[nc = node.jjtGetNumChildren()];
        for (int i = 0; i < nc; i++) {
            Node child = node.jjtGetChild(i);
            obj[i] = ((ZSEvaluator) pe).evaluate(child, (Cell) data, true, false);
            // Results wrapped in Value are unwrapped so the checks below see the raw content.
            if (obj[i] instanceof Value) {
                obj[i] = ((Value) obj[i]).getValue();
            }
            // An error already held by the argument is passed on with its own message rather than
            // replaced; this check runs before the null test, so such an error never turns into
            // #NUM!.
            if (obj[i] instanceof Throwable) {
                throw new EvaluationException(((Throwable) obj[i]).getMessage());
            }
            // A blank or omitted argument yields #NUM! here instead of counting as zero; the test
            // method expects exactly this for three empty cells.
            if ((obj[i] == null) || (obj[i] instanceof ASTEmptyNode)) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
            }
            // Text is parsed again under the cell's function locale so date or number strings can
            // become usable values; anything that still parses to text, to nothing or to an error
            // gives #VALUE!, as the test method expects for "test".
            if (obj[i] instanceof String) {
                Value v = Value.getInstance((String) obj[i], ((Cell) data).getFunctionLocale());
                obj[i] = v.getValue();
                if (obj[i] == null || obj[i] instanceof String || obj[i] instanceof Throwable) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
        }
        // The first two arguments are read as dates and the third as a number, only after every
        // argument has passed the checks above.
        Date settle = FunctionUtil.objectToDate(obj[0]);
        Date mature = FunctionUtil.objectToDate(obj[1]);
        double discount = FunctionUtil.objectToNumber(obj[2]).doubleValue();
        // Only IllegalArgumentException from the calculation is translated here; its message is
        // already a spreadsheet error string.
        try {
            return Value.getInstance(Cell.Type.FLOAT, tBillPrice(settle, mature, discount));
        } catch (IllegalArgumentException ex) {
            throw new EvaluationException(ex.getMessage());
        }
    }

    @Override
    public void run(Stack<Object> s, Locale l) throws EvaluationException {
        logger.info("TBILLPRICE : Should not call run.");
    }

    /**
     * Requires settle strictly before mature and a positive discount, and rejects any pair for
     * which Years.years with third argument 0 is nonzero; each failure is #NUM!. Example: with
     * discount 0.04 and Days.days returning 90, the result is 100 * (1 - 0.04 * 90 / 360) = 100 *
     * 0.99 = 99.
     */
    public static double tBillPrice(Date settle, Date mature, double discount) throws IllegalArgumentException {
        if (!settle.before(mature) || discount <= 0) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        if (Years.years(settle, mature, 0) != 0) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        return 100 * (1 - ((discount * Days.days(mature, settle)) / 360));
    }

    /**
     * Self-check on sheet 0 of the given workbook: it writes arguments into A1 to A3, puts the
     * formula in A10, and only logs when a result type or error text differs from what is
     * expected, never throwing; it overwrites those cells.
     */
    public static void tBillPriceTest(Workbook wb, boolean v2) {
        Sheet s = wb.getSheet(0);
        Cell ca10 = s.getCell("A10");
        ca10.setValue(Value.getInstance("=tBillPrice(A1;A2;A3)", wb.getFunctionLocale()));
        if (ca10.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an ERROR");
            logger.info("All 3 arguments : All empty cells");
        } else {
            if (!((Throwable) ca10.getValue().getValue()).getMessage().equals("#NUM!")) {
                logger.info("***** Must be #NUM ERROR");
                logger.info("All 3 arguments : All empty cells");
            }
        }
        // Numeric date values, then the same kind of dates as text, must both give a non-error
        // result.
        s.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, 39084));
        s.getCell("A2").setValue(Value.getInstance(Cell.Type.FLOAT, 39417));
        s.getCell("A3").setValue(Value.getInstance(Cell.Type.FLOAT, 3));
        ca10.setValue(Value.getInstance("=tBillPrice(A1;A2;A3)", wb.getFunctionLocale()));
        if (ca10.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("Variable : with values");
        }
        s.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "1/1/2007"));
        s.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING, "1/2/2007"));
        s.getCell("A3").setValue(Value.getInstance(Cell.Type.STRING, "3"));
        ca10.setValue(Value.getInstance("=tBillPrice(A1;A2;A3)", wb.getFunctionLocale()));
        if (ca10.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("Variable : with values");
        }
        // An unparsable date string must surface as #VALUE! from the text-reparse step in
        // evaluate.
        s.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "1/1/2007"));
        s.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING, "test"));
        s.getCell("A3").setValue(Value.getInstance(Cell.Type.STRING, "3"));
        ca10.setValue(Value.getInstance("=tBillPrice(A1;A2;A3)", wb.getFunctionLocale()));
        if (ca10.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an ERROR");
            logger.info("Variables : All cells with string arguments : valid");
        } else {
            if (!((Throwable) ca10.getValue().getValue()).getMessage().equals("#VALUE!")) {
                logger.info("***** Must be #VALUE ERROR");
                logger.info("Variables : Cells with invalid string values.");
            }
        }
        logger.info("Finished testing TBILLPrice.");
    }
}
