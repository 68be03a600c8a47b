/*
 * Implements the spreadsheet UPPER function, which turns its one argument into upper-case text.
 * evaluate computes the argument node against the calling cell, and run pops an argument that is
 * already computed off the stack. Both then take the same steps: unwrap a Value, rethrow an error,
 * treat null as empty text, print whole numbers without a fraction, and pass the text to upper,
 * wrapping the result as a STRING Value. upperTest sets formulas into cell A10 of the first sheet
 * and logs each case whose outcome differs from what it expects.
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

public class Upper extends PostfixMathCommand implements ScalarFunctionI, TextFunctionI, CallbackEvaluationI
	{
		public static Logger logger = Logger.getLogger(Upper.class.getName());
		
		public Upper(){
			numberOfParameters = 1; // The function takes exactly one argument
		}

		/**
		 * Evaluates the UPPER function.
		 */
		public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException{
			// Any count other than one reports #VALUE!, so a call like UPPER(A1;A2) shows #VALUE!
			// and not #NAME?.
			int numChild  = node.jjtGetNumChildren();
			if(numChild !=1){
				throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
			}
			else{
				Node child0 = node.jjtGetChild(0);
				Object zeroChild = ((ZSEvaluator)evaluator).evaluate(child0, (Cell)data,true, false);
				if(zeroChild instanceof Value){
					zeroChild = ((Value)zeroChild).getValue();
				}
				// An error result from the argument, such as an error held in a referenced cell,
				// ends evaluation and is rethrown with the same message.
				if (zeroChild instanceof Throwable) {
					throw new EvaluationException(((Throwable) zeroChild).getMessage());
				}
				// An empty cell yields null, which becomes empty text, so the result is an empty
				// STRING and not an error.
				if(zeroChild == null){
					zeroChild = "";
				}
				// Non-text input goes through FunctionUtil.objectToNumber. A whole number is
				// switched to long so that toString drops the fraction: 12.0 becomes 12L and gives
				// "12", while 2.5 stays a Double and gives "2.5".
				if (!(zeroChild instanceof String)) {
					Number convertedZeroChild = FunctionUtil.objectToNumber(zeroChild);
					zeroChild = convertedZeroChild;
					if (convertedZeroChild.doubleValue() - convertedZeroChild.longValue() == 0) {
						zeroChild = convertedZeroChild.longValue();
					}
				}
				zeroChild = upper(zeroChild.toString());
				return Value.getInstance(Cell.Type.STRING, zeroChild);
			}
		}

		/**
		 * Calculates returns the upper case of String specified.
		 */
		public void run(Stack<Object> stack, Locale l) throws EvaluationException{
			// Applies the same conversions as evaluate, but the argument arrives already computed
			// on top of the stack and the result is pushed back in its place.
			if (curNumberOfParameters != 1) {
				throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
			}
			checkStack(stack);
			Object tempOne = stack.pop();
			if(tempOne instanceof Value){
				tempOne = ((Value)tempOne).getValue();
			}
			if (tempOne instanceof Throwable) {
				throw new EvaluationException(((Throwable) tempOne).getMessage());
			}
			if(tempOne == null){
				tempOne = "";
			}
			if (!(tempOne instanceof String)) {
				Number convertedTempOne = FunctionUtil.objectToNumber(tempOne);
				tempOne = convertedTempOne;
				if (convertedTempOne.doubleValue() - convertedTempOne.longValue() == 0) {
					tempOne = convertedTempOne.longValue();
				}
			}
			tempOne = upper(tempOne.toString());
			Value returnValue = Value.getInstance(Cell.Type.STRING, tempOne);
			stack.push(returnValue);
		}

		/**
		 * Implements the logic for UPPER.
		 * @param zeroChild
		 * @return
		 */
		public static String upper(String zeroChild){
			// String.toUpperCase() with no argument follows the JVM default locale, so the case
			// mapping of some letters depends on that setting.
			return zeroChild.toUpperCase();
		}
		
		/**
		 * Method to test the upper function.
		 * @param wb 
		 * @param type
		 */
		public static void upperTest(Workbook wb, boolean type){
			Sheet sheet = wb.getSheet(0);
			Cell exc = sheet.getCell("A10");
			Value val;
			//	All 1 Argument : Sring Constant
			exc.setValue(Value.getInstance("=upper(\"#N/A\")", wb.getFunctionLocale()));
			val = exc.getValue();
			if(val.getType() == Cell.Type.ERROR){
				logger.info("***** Not an ERROR");
				logger.info("constant");
			}
			//	All 1 Argument : Number Constant
			exc.setValue(Value.getInstance("=upper(12)", wb.getFunctionLocale()));
			val = exc.getValue();
			if(val.getType() == Cell.Type.ERROR){
				logger.info("***** Not an ERROR");
				logger.info("constant");
			}
			//	1 Argument : Empty Cell
			exc.setValue(Value.getInstance("=upper(A1)", wb.getFunctionLocale()));
			val = exc.getValue();
			if(val.getType() == Cell.Type.ERROR){
				logger.info("***** Not an ERROR");
				logger.info("variable : empty cell");
			}
			//	1 Argument : String in cell
			sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING,"Testing Upper"));
			exc.setValue(Value.getInstance("=upper(A1)", wb.getFunctionLocale()));
			val = exc.getValue();
			if(val.getType() == Cell.Type.ERROR){
				logger.info("***** Not an ERROR");
				logger.info("variable : empty cell");
			}
			//	1 Argument : invalid reference
			exc.setValue(Value.getInstance("=upper(Awer)", wb.getFunctionLocale()));
			val = exc.getValue();
			if(val.getType() != Cell.Type.ERROR){
				logger.info("***** Must be an ERROR");
				logger.info("variable : not a valid reference.");
			}
			logger.info("Finished testing UPPER.");
		}	
	}
