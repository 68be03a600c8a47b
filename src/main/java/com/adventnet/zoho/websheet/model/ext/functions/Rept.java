/*
 * Repeats a piece of text a given number of times. evaluate evaluates both arguments as scalars,
 * turns the first into a string (whole numbers without a fractional part), converts the count from
 * text if needed, and calls the static rept. rept raises VALUE for a negative count or a result
 * over 32767 characters, and evaluate turns that into an EvaluationException. reptTest is a
 * self-check that writes a formula into the first sheet and logs outcomes that differ from the
 * expected ones.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Cell.Error;
import com.adventnet.zoho.websheet.model.Cell.Type;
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

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class Rept extends PostfixMathCommand implements CallbackEvaluationI,ScalarFunctionI, TextFunctionI {

	public Rept() {
		numberOfParameters = 2;
	}

	public Object evaluate(Node node, Object data, Evaluator evaluator)throws EvaluationException {
		int count = node.jjtGetNumChildren();
		// Arguments are pushed in order, so the count is popped first; with a single argument the
		// count stays null.
		Stack<Object> args = new Stack<Object>();
		for(int i=0; i< count; i++) {
			Node child = node.jjtGetChild(i);
			ZSEvaluator zeval = (ZSEvaluator)evaluator;
			Cell cell = (Cell)data;
			Object r = zeval.evaluate(child,cell,true,false);
			args.push(r);
		}
		Object numTimesToRepeatText =  count == 2 ? args.pop() : null;
		Object text  = args.pop();
		if(text instanceof Value) {
			text = ((Value) text).getValue();
		}
		if(numTimesToRepeatText instanceof Value) {
			numTimesToRepeatText = ((Value) numTimesToRepeatText).getValue();
		}
		if(text instanceof Throwable ) {
			throw new EvaluationException(((Throwable)text).getMessage());
		}
		if(numTimesToRepeatText instanceof Throwable ) {
			throw new EvaluationException(((Throwable)numTimesToRepeatText).getMessage());
		}
		String textString=""; //No I18N
		int numTimesToRepeat = 0;
		if(text != null) {
			if(text instanceof String) {
				textString= (String) text;
			} else {
				Number num=FunctionUtil.objectToNumber(text);
		    	// Whole numbers are converted to long so that 4.0 prints as "4", while 2.5 stays
		    	// "2.5".
		    	if(num.doubleValue()-num.longValue() ==0) { 
		    		num = num.longValue();
		    	}
				textString = ""+num;
			}
		}
		// A missing or blank count leaves numTimesToRepeat at 0, which yields an empty string.
		if(numTimesToRepeatText != null ) {
			
			if(numTimesToRepeatText instanceof String) {
	    		// Text must parse as a number in the cell's function locale; anything else raises
	    		// the VALUE error.
	    		if( (numTimesToRepeatText = Value.getInstance((String)numTimesToRepeatText,((Cell)data).getFunctionLocale()).getValue()) != null && !(numTimesToRepeatText instanceof String) && !(numTimesToRepeatText instanceof Throwable)){
	    		}else {
	    			throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
	    		}
    		}
			// intValue truncates, so a count of 2.9 repeats twice.
			numTimesToRepeat =  FunctionUtil.objectToNumber(numTimesToRepeatText).intValue();
		}
		try {
			return Value.getInstance(Type.STRING, rept(textString, numTimesToRepeat));
		}catch(IllegalArgumentException e) {
			throw new EvaluationException(e.getMessage());
		}
	}

	/**It repeats the text the n times what is given as argument
	 * @param text(String),numTimesToRepeat(number)
	 * @return repeatedString( repeated String according to the number is given)  
	 */
	public static String rept(String text,int numTimesToRepeat) throws IllegalArgumentException{
		// Checks run in order: a negative count fails even for empty text, and empty text then
		// returns "" for any count without a length check.
		String repeatedString="";
		if(numTimesToRepeat < 0 ) {
			throw new IllegalArgumentException(CellUtil.getErrorString(Error.VALUE));
		}
		if("".equals(text)) {
			return "";
		}
		// The product is taken in long so it cannot overflow int. Example: "abc" repeated 11000
		// times needs 33000 characters and fails.
		if(((long)text.length()*numTimesToRepeat) > 32767) { // MAXLEN.
			throw new IllegalArgumentException(CellUtil.getErrorString(Error.VALUE));
		}
		// Example: "ab" with count 3 gives "ababab".
		for(int i=0; i<numTimesToRepeat; i++) {
			repeatedString +=text;
		}
		return repeatedString;
	}
	/**
	 * All evaluation goes through evaluate; this entry point only logs.
	 */
	public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
		logger.info("REPT : Should not call run.");
	}
	/**
	 * This method is written for testing the REPT function.
	 */
	
	public static void reptTest(Workbook workbook,boolean isUndo) {
		// Each step rewrites =rept(A1,A2) into A20 and reads the result; mismatches are only
		// logged. Empty cells and a count of 4 expect non-error results.
		Sheet sheet = workbook.getSheet(0);
		Cell cell = sheet.getCell("A20");
		Value value;
//		 Left without setting.
		cell.setValue(com.adventnet.zoho.websheet.model.Value.getInstance("=rept(A1,A2)",workbook.getFunctionLocale()));
		value = cell.getValue(); 
		if(value.getType()==com.adventnet.zoho.websheet.model.Cell.Type.ERROR) {
			logger.info("***** Not an Error"); //No i18n
			logger.info("Variables : 2 arguments : empty cells."); // No i18n
		}
		sheet.getCell("A2").setValue(com.adventnet.zoho.websheet.model.Value.getInstance(com.adventnet.zoho.websheet.model.Cell.Type.FLOAT, 4)); //No i18n
		cell.setValue(com.adventnet.zoho.websheet.model.Value.getInstance("=rept(A1,A2)",workbook.getFunctionLocale()));
		value = cell.getValue(); 
		if(value.getType()==com.adventnet.zoho.websheet.model.Cell.Type.ERROR) {
			logger.info("***** Not an Error"); //No i18n
			logger.info("Variables : 2 arguments : 2nd arg empty cell"); // No i18n
		}
		// Text that is not a number as the count should produce a #VALUE! error.
		sheet.getCell("A2").setValue(com.adventnet.zoho.websheet.model.Value.getInstance(com.adventnet.zoho.websheet.model.Cell.Type.STRING, "Test")); //No i18n
		cell.setValue(com.adventnet.zoho.websheet.model.Value.getInstance("=rept(A1,A2)",workbook.getFunctionLocale()));
		value = cell.getValue(); 
		if(value.getType()!=com.adventnet.zoho.websheet.model.Cell.Type.ERROR) {
			logger.info("***** Must be an Error"); //No i18n
			logger.info("Variables : 2 arguments : 2nd invalid value"); // No i18n
		}
		else {
			if(!((Throwable) value.getValue()).getMessage().equals("#VALUE!")) {
				logger.info("***** Must be #VALUE Error"); //No i18n
				logger.info("Variables : 2 arguments : 2nd invalid value"); // No i18n
			}
		}
		GregorianCalendar cal=new GregorianCalendar(2007, 9, 20);
		// A date in A1 with the count given as the text "2" expects a non-error result.
		sheet.getCell("A1").setValue(com.adventnet.zoho.websheet.model.Value.getInstance(com.adventnet.zoho.websheet.model.Cell.Type.DATE,cal.getTime())); //No i18n
		sheet.getCell("A2").setValue(com.adventnet.zoho.websheet.model.Value.getInstance(com.adventnet.zoho.websheet.model.Cell.Type.STRING, "2")); //No i18n
		cell.setValue(com.adventnet.zoho.websheet.model.Value.getInstance("=rept(A1,A2)",workbook.getFunctionLocale()));
		value = cell.getValue(); 
		if(value.getType()==com.adventnet.zoho.websheet.model.Cell.Type.ERROR) {
			logger.info("***** Not an Error"); //No i18n
			logger.info("Variables : 2 arguments : 2nd arg empty cell"); // No i18n
		}
		// A negative count should produce a #VALUE! error.
		sheet.getCell("A2").setValue(com.adventnet.zoho.websheet.model.Value.getInstance(com.adventnet.zoho.websheet.model.Cell.Type.STRING,"-3")); //No i18n
		cell.setValue(com.adventnet.zoho.websheet.model.Value.getInstance("=rept(A1,A2)",workbook.getFunctionLocale()));
		value = cell.getValue(); 
		if(value.getType()!=com.adventnet.zoho.websheet.model.Cell.Type.ERROR) {
			logger.info("***** Must be an Error"); //No i18n
			logger.info("Variables : 2 arguments : 2nd invalid value"); // No i18n
		}
		else {
			if(!((Throwable) value.getValue()).getMessage().equals("#VALUE!")) {
				logger.info("***** Must be #VALUE Error"); //No i18n
				logger.info("Variables : 2 arguments : 2nd invalid value"); // No i18n
			}
		}
		logger.info("Finished testing REPT");
	}
	/**
	 * Shared by run and the test method.
	 */
	public static Logger logger = Logger.getLogger(Rept.class.getName());
}
