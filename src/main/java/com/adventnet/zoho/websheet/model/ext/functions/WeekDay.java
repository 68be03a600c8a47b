/*
 * Implements the spreadsheet WEEKDAY function, which gives the day-of-week number of a date under
 * one of several numbering types. evaluate computes one or two argument nodes against the calling
 * cell, turns null into 0, and parses text through the cell's function locale. It then converts
 * the first argument to a Date and the optional second to an int type that defaults to 1. weekDay
 * reads Calendar.DAY_OF_WEEK and remaps it by type, and the number comes back as a FLOAT Value.
 * weekDayTest runs the function through formulas in cell A10 and logs unexpected outcomes.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class WeekDay extends PostfixMathCommand implements CallbackEvaluationI,
		ScalarFunctionI,DateTimeFunctionI {
    public static Logger logger = Logger.getLogger(WeekDay.class.getName());

    public WeekDay() {
		numberOfParameters = -1; //Number of Arguments are depends on the user
    }
    /**
     * Evaluates the value for WEEKDAY().
     */
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
    	int numChild  = node.jjtGetNumChildren();
    	// Fewer than one or more than two arguments reports #NAME?.
    	if(numChild < 1 || numChild > 2){
    		throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
    	}
    	else{
    		Object[] args = new Object[numChild];
    		for(int i = 0;i < numChild; i++){
    			Node child0 = node.jjtGetChild(i);
    			Object zeroChild = ((ZSEvaluator)evaluator).evaluate(child0, (Cell)data,true, false);
    			if(zeroChild instanceof Value){
    				zeroChild = ((Value)zeroChild).getValue();
    			}
    			// Null becomes 0 before the error check. An empty date cell therefore counts as
    			// the number 0, and an empty type cell gives type 0, which falls to the default
    			// branch of weekDay.
    			if(zeroChild == null){
    				zeroChild = 0;
    			}
    			if (zeroChild instanceof Throwable) {
					throw new EvaluationException(((Throwable) zeroChild).getMessage());
    			}
				// Text is parsed with the cell's function locale, so a date or number written as
				// text is accepted. Text that stays text, parses to nothing, or parses to an error
				// gives #VALUE!.
				if(zeroChild instanceof String){
					zeroChild = Value.getInstance((String) zeroChild, ((Cell)data).getFunctionLocale()).getValue();
					if(zeroChild == null || zeroChild instanceof String || zeroChild instanceof Throwable ){
						throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
					}
				}
    			args[i] = zeroChild;
    		}
    		Object returnValue = null;
    		Date dateOfWeek = FunctionUtil.objectToDate(args[0]);
    		int type;
    		if(numChild == 2){
    			// intValue truncates the type, so 2.9 selects type 2.
    			type = FunctionUtil.objectToNumber(args[1]).intValue();
    		}
    		else{
    			type = 1; // Default value.
    		}
    		try{
    			int weekDay;
    			weekDay = weekDay(dateOfWeek,type);
    			returnValue = Value.getInstance(Cell.Type.FLOAT, weekDay);
    		}
    		catch(IllegalArgumentException ex){
    			throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));    			
    		}
    		return returnValue;
    	}
    }
	
    /**
     * Should not be called; WEEKDAY is evaluated through evaluate.
     */
    public void run(Stack<Object> stack,Locale locale) throws EvaluationException{
	// This method only logs and leaves the stack as it was.
	logger.info("WEEKDAY : should not call run.");
    }
    
    public static int weekDay(Date date, int i) throws IllegalArgumentException{
    	// The default time zone decides which calendar day the Date falls on, so the same instant
    	// can give different results under different zone settings.
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(date);
    	int temp = 7;
    	int returnValue;
    	// Calendar numbers Sunday 1 through Saturday 7, and type 1 returns that number unchanged.
    	// Type 2 shifts to Monday 1 through Sunday 7, so Sunday's 1 becomes 7 and Wednesday's 4
    	// becomes 3. Every other type, including 0 and 3, takes the type 2 result minus one,
    	// giving Monday 0 through Sunday 6.
    	switch(i){
    	case 2: returnValue = calendar.get(Calendar.DAY_OF_WEEK); 
    			returnValue = (returnValue > 1)?(returnValue-1):temp;
    			break;
    	case 1: returnValue = calendar.get(Calendar.DAY_OF_WEEK);
    			break;
        default: returnValue = weekDay(date,2)-1;
        	break;
    	}
    	return returnValue;
    }
    
    /**
     * A10 holds each formula and A1 and A2 are its inputs. The first two cases rely on A1 and A2
     * still being empty.
     */
    public static void weekDayTest(Workbook wb, boolean type){
		Sheet sheet = wb.getSheet(0);
		Cell exc = sheet.getCell("A10");
		Value val;
		// All 2 args, empty cells.
		exc.setValue(Value.getInstance("=weekDay(A1;A2)", wb.getFunctionLocale()));
		val = exc.getValue();
		if(val.getType() == Cell.Type.ERROR){
			logger.info("***** Not an ERROR");
			logger.info("All 2 arguments : All empty cells");
		}
		// 1 argument : variable.
		exc.setValue(Value.getInstance("=weekDay(A1)", wb.getFunctionLocale()));
		val = exc.getValue();
		if(val.getType() == Cell.Type.ERROR){
			logger.info("***** Not an ERROR");
			logger.info("1 argument : variable");
		}
		//All 2 arguments : variables with correct value.
		sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT,16));
		sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.FLOAT,2));
		exc.setValue(Value.getInstance("=weekDay(A1;A2)", wb.getFunctionLocale()));
		val = exc.getValue();
		if(val.getType() == Cell.Type.ERROR){
			logger.info("***** Not an ERROR");
			logger.info("All 2 arguments : variables");
		}
		//All 2 arguments : variables containing correct String Date and correct Integer
		sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING,"16"));
		sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.FLOAT,2));
		exc.setValue(Value.getInstance("=weekDay(A1;A2)", wb.getFunctionLocale()));
		val = exc.getValue();
		if(val.getType() == Cell.Type.ERROR){
			logger.info("***** Not an ERROR");
			logger.info("All 2 arguments : variables containing number or date as String.");
		}
		//All 2 arguments : variables with wrong String.
		sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING,"test"));
		sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.FLOAT,2));
		exc.setValue(Value.getInstance("=weekDay(A1;A2)", wb.getFunctionLocale()));
		val = exc.getValue();
		if(val.getType() != Cell.Type.ERROR){
			logger.info("***** Must be an ERROR");
			logger.info("All 2 arguments : variables containing wrong String.");
		}
		else{
			// The content of an ERROR value is cast to Throwable to read its message.
			String s1 = ((Throwable) val.getValue()).getMessage();
			if(!(s1.equals("#VALUE!"))){
				logger.info("***** Must be #VALUE ERROR");
				logger.info("All 2 arguments : variables containing wrong String.");
			}
		}
		// All 2 args : constants
		exc.setValue(Value.getInstance("=weekDay(1;2)", wb.getFunctionLocale()));
		val = exc.getValue();
		if(val.getType() == Cell.Type.ERROR){
			logger.info("***** Not an ERROR");
			logger.info("All 2 arguments : constants");
		}
		// All 2 args : date as String constant.
		exc.setValue(Value.getInstance("=weekDay(\"1/1/2007\";2)", wb.getFunctionLocale()));
		val = exc.getValue();
		if(val.getType() == Cell.Type.ERROR){
			logger.info("***** Not an ERROR");
			logger.info("All 2 arguments : constants, number or date as String.");
		}		
		logger.info("Finished testing weekDay.");
    }
}
