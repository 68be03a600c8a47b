/*
 * Replaces a run of characters, found by a 1-based start position and a length, with new text.
 * evaluate reduces each of the four arguments to a scalar, rejects a blank start or length, and
 * converts text in those two positions to numbers. It then turns the first and last arguments into
 * strings and calls the static replace, whose IllegalArgumentException becomes an
 * EvaluationException. replaceTest is a self-check that writes a formula into the first sheet and
 * logs outcomes that differ from the expected ones.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Cell.Error;
import com.adventnet.zoho.websheet.model.Cell.Type;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.TextFunctionI;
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

public class Replace extends PostfixMathCommand implements CallbackEvaluationI,ScalarFunctionI, TextFunctionI{

	public Replace(){
		numberOfParameters=4;
	}

	public Object evaluate(Node node, Object data, Evaluator evaluator)throws EvaluationException {
		int count = node.jjtGetNumChildren();
		Object[] args = new Object[count];
		// i runs from 1, so positions 2 and 3 below are the start and length arguments.
		for(int i=1; i<=count; i++) {
			Node child = node.jjtGetChild(i-1);
			ZSEvaluator zeval = (ZSEvaluator)evaluator;
			Cell cell = (Cell)data;
			Object r = zeval.evaluate(child,cell,true,false);
    		if(r instanceof Value) {
    			r = ((Value) r).getValue();
    		}
    		if(r instanceof Throwable ) {
    			throw new EvaluationException(((Throwable)r).getMessage());
    		}
    		// A blank start or length is rejected with NUM before any type check.
    		if((i == 2 || i == 3)&& (r==null || r instanceof ASTEmptyNode)) {
    			throw new EvaluationException(CellUtil.getErrorString(Error.NUM));
    		}
    		if(i==2||i==3) {
	    		// A text start or length must parse as a number in the cell's function locale;
	    		// otherwise the VALUE error is raised.
	    		if(r != null && r instanceof String) {
	    			if( (r = Value.getInstance((String)r,cell.getFunctionLocale()).getValue()) != null && !(r instanceof String) && !(r instanceof Throwable)){
	    			}else {
	    				throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
	    			}
	    		}
    		}
			args[i-1] = r;
		}
		
		// Non-text values such as numbers become their string form, and a blank argument becomes
		// the empty string.
		String originalText=(args[0] instanceof String)?(String) args[0]: ((args[0] !=null)? FunctionUtil.objectToNumberString(args[0]):"");
		// intValue truncates fractions, so a start of 2.7 acts as 2.
		int startNum= FunctionUtil.objectToNumber(args[1]).intValue();
		int numChars= FunctionUtil.objectToNumber(args[2]).intValue();
		String newText= (args[3] instanceof String)? (String)args[3] : (args[3] !=null)?FunctionUtil.objectToNumberString(args[3]):"";
		try {
			return Value.getInstance(Type.STRING,replace(originalText,startNum,numChars,newText));
		} catch (IllegalArgumentException e) {
			throw new EvaluationException(e.getMessage());
		}
	}

	/**
	 * All evaluation goes through evaluate; this entry point only logs.
	 */
	public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
		logger.info("REPLACE : should not call run.");
	}

	/**
	 * Example: replace("abcdef",2,3,"XY") replaces indices 1 to 4 and gives "aXYef". A length of 0
	 * only inserts, so replace("abc",2,0,"Z") gives "aZbc".
	 */
	public static String replace(String oldText, int startNum,int numChars, String newText)
		{
			if(oldText==null || startNum<1 || numChars<0) {
				throw new IllegalArgumentException(CellUtil.getErrorString(Error.VALUE));
			}
			StringBuffer buffer = new StringBuffer(oldText);
			// A start beyond the end appends, so replace("abc",5,2,"Z") gives "abcZ".
			if(startNum>buffer.length()){
				return buffer.append(newText).toString();
			}
			// The sum is taken as a long so that a large start plus length cannot overflow int
			// before it is capped at the buffer length.
			return buffer.replace(startNum-1, (int)Math.min((long)startNum+numChars-1, buffer.length()), newText).toString();
	}
	/**
	 * Each step rewrites =replace(A1,A2,A3,A4) into A20 and reads the result. The first step, with
	 * all four cells empty, expects an error whose message is "#VALUE!". Later steps fill A1, A2,
	 * A3 and A4 one at a time and expect non-error results. Mismatches are only logged, never
	 * thrown.
	 */
	public static void replaceTest(Workbook workbook,boolean isUndo) {
		Sheet sheet = workbook.getSheet(0);
		Cell cell = sheet.getCell("A20");
		Value value;
		cell.setValue(com.adventnet.zoho.websheet.model.Value.getInstance("=replace(A1,A2,A3,A4)",workbook.getFunctionLocale()));
		value = cell.getValue();
		if(value.getType()!=com.adventnet.zoho.websheet.model.Cell.Type.ERROR) {
			logger.info("*****Must be Error"); //No i18n
			logger.info("Variables : all 4 arguments : empty cells."); //No i18n
		} else {
			if(!((Throwable)value.getValue()).getMessage().equals("#VALUE!")) { //No i18n
				logger.info("*****Must be #VALUE Error"); //No i18n
				logger.info("Variables : all 4 arguments : empty cells."); //No i18n
			}
		}
		sheet.getCell("A1").setValue(com.adventnet.zoho.websheet.model.Value.getInstance(com.adventnet.zoho.websheet.model.Cell.Type.STRING, "1/1/2007")); //No i18n
		sheet.getCell("A2").setValue(com.adventnet.zoho.websheet.model.Value.getInstance(com.adventnet.zoho.websheet.model.Cell.Type.STRING,"3")); //No i18n
		cell.setValue(com.adventnet.zoho.websheet.model.Value.getInstance("=replace(A1,A2,A3,A4)",workbook.getFunctionLocale()));
		value = cell.getValue();
		if(value.getType()==com.adventnet.zoho.websheet.model.Cell.Type.ERROR) {
			logger.info("*****Not an Error"); //No i18n
			logger.info("Variables : empty cells for last 2 arguments."); //No i18n
		}
		sheet.getCell("A3").setValue(com.adventnet.zoho.websheet.model.Value.getInstance(com.adventnet.zoho.websheet.model.Cell.Type.STRING, "3")); //No i18n
		cell.setValue(com.adventnet.zoho.websheet.model.Value.getInstance("=replace(A1,A2,A3,A4)",workbook.getFunctionLocale()));
		value = cell.getValue();
		if(value.getType()==com.adventnet.zoho.websheet.model.Cell.Type.ERROR) {
			logger.info("*****Not an Error"); //No i18n
			logger.info("Variables : empty cells for last 2 arguments."); //No i18n
		}
		sheet.getCell("A4").setValue(com.adventnet.zoho.websheet.model.Value.getInstance(com.adventnet.zoho.websheet.model.Cell.Type.STRING, "20/")); //No i18n
		cell.setValue(com.adventnet.zoho.websheet.model.Value.getInstance("=replace(A1,A2,A3,A4)",workbook.getFunctionLocale()));
		value = cell.getValue();
		if(value.getType()==com.adventnet.zoho.websheet.model.Cell.Type.ERROR) {
			logger.info("*****Not an Error"); //No i18n
			logger.info("Variables : empty cells for last 2 arguments."); //No i18n
		}
		logger.info(cell.toString());
	}
	/**
	 * Shared by run and the test method.
	 */
	public static Logger logger = Logger.getLogger(Replace.class.getName());
}
