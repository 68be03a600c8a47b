/*
 * Evaluates the NOMINAL financial function. evaluate reads the effective rate and the periods per
 * year, rejects errors, omitted or empty arguments and unparsable text, then converts both to
 * numbers. nominal applies the compounding formula, and the result comes back as a percentage
 * value. nominalTest is a manual check that writes formulas into a workbook's first sheet and logs
 * any result that differs from what it expects.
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

/**
 * Returns the nominal annual interest rate, given the effective rate and
 * the number of compounding periods per year.
 */

public class Nominal extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, FinancialFunctionI {

    public static Logger logger = Logger.getLogger(Nominal.class.getName());

    public Nominal() {
        // Fixes the argument count at two.
        numberOfParameters = 2;
    }

    @Override
    public Object evaluate(Node node, Object ctx, Evaluator evaluator) throws EvaluationException {

        int childCount = node.jjtGetNumChildren();
        Stack stack = new Stack();
        // Each argument is evaluated as a scalar and pushed in order, so the pops below come out
        // in reverse.
        for(int i=0;i<childCount;i++)
        {
            Node child = node.jjtGetChild(i);
            stack.push(((ZSEvaluator) evaluator).evaluate(child, (Cell) ctx, true, false));
        }
        // The top of the stack is the second argument, the periods; the first pop takes it.
        Object periods = stack.pop();
        Object effect_rate = stack.pop();

        if(effect_rate instanceof Value){
            effect_rate = (((Value)effect_rate).getValue());
        }
        if(periods instanceof Value){
            periods = (((Value)periods).getValue());
        }
        // An error value in either argument is rethrown with its own message, the rate's error
        // taking precedence.
        if(effect_rate instanceof Throwable)
        {
            throw new EvaluationException(((Throwable)effect_rate).getMessage());
        }
        if(periods instanceof Throwable)
        {
            throw new EvaluationException(((Throwable)periods).getMessage());
        }

        // An omitted argument gives #VALUE!, while an empty cell, which arrives as null, gives
        // #NUM!.
        if(effect_rate instanceof ASTEmptyNode || periods instanceof ASTEmptyNode)
        {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        if(effect_rate ==null || periods==null)
        {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        if(effect_rate!=null)
        {
            // Text is parsed in the cell's function locale; text that yields nothing, more text or
            // an error gives #VALUE!.
            if(effect_rate instanceof String ){
                Value value  = Value.getInstance((String) effect_rate, ((Cell) ctx).getFunctionLocale());
                effect_rate = value.getValue();
                if(effect_rate==null || effect_rate instanceof String || effect_rate instanceof Throwable  )
                {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            effect_rate = FunctionUtil.objectToNumber(effect_rate).doubleValue();
        }
        if (periods != null)
        {
            if(periods instanceof String)
            {
                Value value = Value.getInstance((String)periods, ((Cell) ctx).getFunctionLocale());
                periods = value.getValue();
                if(periods==null || periods instanceof String || periods instanceof Throwable)
                {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            // Periods is truncated, so 4.9 compounds 4 times.
            periods = FunctionUtil.objectToNumber(periods).intValue();
        }
        // nominal's IllegalArgumentException carries the #NUM! error string, rewrapped here as an
        // EvaluationException.
        try{
            return Value.getInstance(Cell.Type.PERCENTAGE, nominal(((Number)effect_rate).doubleValue(),((Number)periods).intValue()));
        }catch(IllegalArgumentException e){
            throw new EvaluationException(e.getMessage());
        }
    }

    @Override
	public void run(Stack<Object> s, Locale locale) throws EvaluationException {
        logger.info("NOMINAL : should not call run.");
    }

    
    /**
     * Computes periods * ((1 + rate)^(1/periods) - 1); e.g. rate 0.1 and 2 periods give 2 *
     * (1.0488088 - 1) ≈ 0.0976, about 9.76%. A rate at or below zero or fewer than one period
     * throws with #NUM!.
     */
    public double nominal(double effect_rate, int periods) throws IllegalArgumentException{
		if ((effect_rate <= 0) || (periods < 1)) {
	         throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
	    }
		
        return periods * (Math.pow((effect_rate + 1), (1 / (double)periods)) -1);    
    }
    
    

 /**
  * Rewrites =nominal(A1;A2) into A10 of the first sheet after each change to A1 and A2, modifying
  * those cells in place, and only logs when a result disagrees with the expected outcome; it
  * throws nothing on a mismatch.
  */
 public static void nominalTest(Workbook wb,boolean isArrayFunction) {
      
	 Sheet sheet = wb.getSheet(0);
     Cell cell = sheet.getCell("A10");
     
     // Both inputs empty should give #NUM! through the null check.
     cell.setValue(Value.getInstance("=nominal(A1;A2)", wb.getFunctionLocale()));
     if (cell.getValue().getType() != Cell.Type.ERROR ) {
         logger.info("***** Must be an ERROR");
         logger.info("All 2 arguments : All empty cells");
     }else if(!((Throwable) cell.getValue().getValue()).getMessage().equals("#NUM!")){
         logger.info("***** Must be #NUM ERROR");
         logger.info("All 2 arguments : All empty cells");
     }
     //one emtpty
     sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, 1000));
     cell.setValue(Value.getInstance("=nominal(A1;A2)", wb.getFunctionLocale()));
     if (cell.getValue().getType() != Cell.Type.ERROR ) {
         logger.info("***** Must be an ERROR");
         logger.info("One empty cell");
     }
     else if(!((Throwable) cell.getValue().getValue()).getMessage().equals("#NUM!")){
         logger.info("***** Must be #NUM ERROR");
         logger.info("One empty cell");
     }
     // Rate 1000 with 10 periods should compute without error.
     sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.FLOAT, 10));
     
     cell.setValue(Value.getInstance("=nominal(A1;A2)", wb.getFunctionLocale()));
     if (cell.getValue().getType() == Cell.Type.ERROR) {
         logger.info("***** Not an ERROR");
         logger.info("Valid arguments.");
     }

     sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "1/1/2007"));
     // Non-numeric text in A2 should give #VALUE!.
     sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING, "#N/A!"));
     cell.setValue(Value.getInstance("=nominal(A1;A2)", wb.getFunctionLocale()));
     if (cell.getValue().getType() != Cell.Type.ERROR ) {
         logger.info("***** Must be an ERROR");
         logger.info("2nd arg wrong");
     }else if(!((Throwable) cell.getValue().getValue()).getMessage().equals("#VALUE!")){
         logger.info("***** Must be #VALUE ERROR");
         logger.info("2nd arg wrong");
     }
     // A negative period count should give #NUM! from nominal.
     sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.FLOAT, -12));
     cell.setValue(Value.getInstance("=nominal(A1;A2)", wb.getFunctionLocale()));
     if (cell.getValue().getType() != Cell.Type.ERROR ) {
         logger.info("***** Must be an ERROR");
         logger.info("2nd arg < 1");
     }
     else if(!((Throwable) cell.getValue().getValue()).getMessage().equals("#NUM!")){
         logger.info("***** Must be #NUM ERROR");
         logger.info("2nd arg < 1");
     }
     logger.info(cell.toString());
 }

}//End of Nominal
