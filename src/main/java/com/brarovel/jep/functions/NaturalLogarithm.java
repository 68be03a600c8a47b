/*
 * Computes the natural logarithm of a single spreadsheet argument and wraps it as a FLOAT value.
 * evaluate computes the first child node against the current cell and uses that cell's function
 * locale, while run pops one operand from a postfix stack with the given locale; both funnel into
 * ln for validation and computation. The static nLog helper calls ln on a fresh instance and turns
 * evaluation failures into IllegalArgumentException.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.ext.functions.ScalarFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;

/**
 * logarithmic function of base e
 */
public class NaturalLogarithm extends PostfixMathCommand implements ScalarFunctionI,MathematicsFunctionI,CallbackEvaluationI {
    private static final long serialVersionUID = 300L;

    public NaturalLogarithm() {
        super();
        // Declares arity 1, which checkNumberOfParameters compares against the argument count.
        numberOfParameters = 1;
    }

    public Object evaluate(Node node, Object data,Evaluator eval2) throws EvaluationException {
    	
		Node child = node.jjtGetChild(0);
		ZSEvaluator evaliter = (ZSEvaluator)eval2;
		// data must be the Cell being evaluated, since its function locale is used to parse text
		// arguments.
		Cell existingCell = (Cell) data;
		Object value = evaliter.evaluate(child, existingCell, true, false);
		return Value.getInstance(Cell.Type.FLOAT, ln(value,existingCell.getFunctionLocale()));
	}
    
	public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
        checkStack(inStack);// check the stack
        Object param = inStack.pop();
        inStack.push(Value.getInstance(Cell.Type.FLOAT,ln(param,locale)));
        return;
    }

	public Object ln(Object param, Locale locale) throws EvaluationException {		
		if(param instanceof Value) {
			// A wrapped cell value is unwrapped before the type checks below.
			param = ((Value) param).getValue();
		}		
		if(param instanceof Throwable) {
			EvaluationException exp = new EvaluationException(((Throwable)param).getMessage());
			throw exp;
		}
		// Unlike Multiply and Power, an empty argument is not treated as zero but raises #NUM, the
		// same outcome as ln(0).
		if(param==null) {
			param = CellUtil.getErrorString(Cell.Error.NUM);
			EvaluationException exp = new EvaluationException((String)param);
			throw exp;
		}		
		if(param instanceof String) {
			param = Value.getInstance((String)param,locale).getValue();
			// Text that still parses to text, or to an error, gives #VALUE.
			if(param==null || param instanceof String || param instanceof Throwable) {
				param = CellUtil.getErrorString(Cell.Error.VALUE);
				EvaluationException exp = new EvaluationException((String)param);
				throw exp;
			}
		}
		Number temp,num;		
		temp = FunctionUtil.objectToNumber(param);		
		num = temp;		
		// Only strictly positive inputs are accepted, e.g. 1 gives 0.0 and Math.E gives 1.0, while
		// 0 or -2 raise #NUM.
		if(num.doubleValue() > 0)
		{
			return new Double(Math.log(num.doubleValue()));
		}
		else
		{
			throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM)); 
		}
	}
	
	/**
	 * Natural logarithm of the given value; evaluation errors are rethrown
	 * as IllegalArgumentException.
	 */
	public static Object nLog(Object obj,Locale loc)
	{
		NaturalLogarithm log = new NaturalLogarithm();
		try 
		{
			return log.ln(obj,loc);
		}
		catch(com.brarovel.jep.EvaluationException ex)
		{
			throw new IllegalArgumentException(ex.getMessage());
		}
	}
}
