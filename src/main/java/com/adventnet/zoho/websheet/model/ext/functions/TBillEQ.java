/*
 * Computes TBILLEQ, the bond-equivalent yield of a Treasury bill, from settlement, maturity and
 * discount rate. evaluate resolves all three arguments, rejects empty ones with #NUM!, and parses
 * text through Value.getInstance with the cell's function locale. It converts the results with
 * FunctionUtil and calls the static tBillEQ, turning its IllegalArgumentException into an
 * EvaluationException with the same message. tBillEQ validates the date order, the rate and the
 * span before applying the formula. tBillEQTest drives the function through formulas on the first
 * sheet and logs cases whose outcome differs from what the messages expect.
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

/**
 * TBILLEQ function implementation.
 */
public class TBillEQ extends PostfixMathCommand implements CallbackEvaluationI,ScalarFunctionI,FinancialFunctionI
{

	public static Logger logger =  Logger.getLogger(TBillEQ.class.getName());

    public TBillEQ()
    {
        numberOfParameters = 3;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException
    {
        Object args[] = new Object[node.jjtGetNumChildren()];
        for (int i = 0; i < args.length; i++) {
            Node n = node.jjtGetChild(i);
            Object arg = ((ZSEvaluator) evaluator).evaluate(n, (Cell) data, true, false);
            // Error values propagate with their own message before any other check.
            if(arg instanceof Value) arg = ((Value)arg).getValue();
            if(arg instanceof Throwable) throw new EvaluationException( ((Throwable)arg).getMessage());
            // A missing or blank argument is #NUM!, not #VALUE!.
            if (arg == null || (arg instanceof ASTEmptyNode) ) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
            }
            else if(arg instanceof String){
                // Text is re-parsed as cell input with the function locale; if parsing leaves
                // text, nothing or an error, the argument is #VALUE!.
                arg = Value.getInstance((String)arg, ((Cell)data).getFunctionLocale()).getValue();
                if(arg == null || arg instanceof String || arg instanceof Throwable) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            args[i] = arg;
        }
        // Arguments are taken by position, settlement, maturity then discount, and converted only
        // after all three have been validated.
        Date settlement = FunctionUtil.objectToDate(args[0]);
        Date maturity = FunctionUtil.objectToDate(args[1]);
        double discount = FunctionUtil.objectToNumber(args[2]).doubleValue();

        try {
            double tbilleq = TBillEQ.tBillEQ(settlement, maturity, discount);
            return Value.getInstance(Cell.Type.FLOAT, tbilleq);
        } catch (IllegalArgumentException illegalArgumentException) {
            throw new EvaluationException( illegalArgumentException.getMessage() );
        }
    }

    @Override
    public void run(Stack<Object> inStack, Locale locale) throws EvaluationException
    {
        // Only logs a message; nothing is pushed, since results come from evaluate.
        logger.info("TBILLYIELD : Should not call run.");
    }

    public static double tBillEQ(Date settlement, Date maturity, double discount) throws IllegalArgumentException {
        double result ;
        // Settlement must be strictly before maturity and the discount strictly positive, so equal
        // dates or a zero rate give #NUM!.
        boolean validArguments = (settlement.before(maturity) && discount > 0);
        if ( !validArguments) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        else if ( Years.years(settlement, maturity, 0) != 0 ) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        else
            result = (365 * discount ) / (360 - (discount * Days360.days360(settlement, maturity,true)));
        // The result is 365*discount / (360 - discount*DSM), where DSM comes from Days360.days360
        // with its flag true. A discount of 0.05 and a DSM of 90 give 18.25 / 355.5, about 0.0513.
        return result;
    }


    /**
     * Every case writes =tBillEQ(A1;A2;A3) into A10 and inspects the outcome. All-empty cells must
     * give #NUM!, FLOAT values and parseable text must give no error, and unparseable maturity
     * text must give #VALUE!.
     */
    public static void tBillEQTest(Workbook workbook, boolean println)
    {
      Sheet sheet = workbook.getSheet(0);
      Cell cell = sheet.getCell("A10");
      cell.setValue(Value.getInstance("=tBillEQ(A1;A2;A3)", workbook.getFunctionLocale()));
      if(cell.getValue().getType() != Cell.Type.ERROR){
          logger.info("***** Must be an ERROR");
          logger.info("All 3 arguments : All empty cells");
      }else{
          if(!((Throwable)cell.getValue().getValue()).getMessage().equals("#NUM!")){
              logger.info("***** Must be #NUM ERROR");
              logger.info("All 3 arguments : All empty cells");
          }
      }
      // A1 to A3 are set as FLOAT values, so evaluate converts them directly without string
      // parsing.
      sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, Integer.valueOf(39084)));
      sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.FLOAT, Integer.valueOf(39417)));
      sheet.getCell("A3").setValue(Value.getInstance(Cell.Type.FLOAT, Integer.valueOf(3)));
      cell.setValue(Value.getInstance("=tBillEQ(A1;A2;A3)", workbook.getFunctionLocale()));
      if(cell.getValue().getType() == Cell.Type.ERROR){
          logger.info("***** Not an ERROR");
          logger.info("Variable : with values");
      }
      sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "1/1/2007"));
      sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING, "1/2/2007"));
      sheet.getCell("A3").setValue(Value.getInstance(Cell.Type.STRING, "3"));
      cell.setValue(Value.getInstance("=tBillEQ(A1;A2;A3)", workbook.getFunctionLocale()));
      if(cell.getValue().getType() == Cell.Type.ERROR){
          logger.info("***** Not an ERROR");
          logger.info("Variable : with values");
      }
      sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "1/1/2007"));
      // Maturity text that cannot be parsed drives the #VALUE! branch in evaluate.
      sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING, "test"));
      sheet.getCell("A3").setValue(Value.getInstance(Cell.Type.STRING, "3"));
      cell.setValue(Value.getInstance("=tBillEQ(A1;A2;A3)", workbook.getFunctionLocale()));
      if(cell.getValue().getType() != Cell.Type.ERROR){
          logger.info("***** Must be an ERROR");
          logger.info("Variables : All cells with string arguments : valid");
      }else{
          if(!((Throwable)cell.getValue().getValue()).getMessage().equals("#VALUE!")){
              logger.info("***** Must be #VALUE ERROR");
              logger.info("Variables : Cells with invalid string values.");
          }
      }
      logger.info("Finished testing TBILLEQ.");
    }
}
