/*
 * Computes the MULTINOMIAL spreadsheet function: getFactorial of the sum of all arguments, divided
 * by getFactorial of each argument. evaluate walks the argument nodes, flattens stacks and arrays
 * into single items, and feeds each one to eval. eval validates the item, adds it to a running sum
 * and records it in a list. run applies the same checks to values popped from the operand stack.
 * Both paths use the one Factorial instance held in fact.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ZArray;
import com.adventnet.zoho.websheet.model.ZArrayI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.NonExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class Multinomial extends PostfixMathCommand implements MathematicsFunctionI, NonExclusiveFunctionI,CallbackEvaluationI{
	
	Factorial fact = new Factorial();
	
	public Multinomial() {
		numberOfParameters = -1;
	}
	
	
	@Override
	public Object evaluate(Node node, Object cell, Evaluator evaluator) throws EvaluationException {
		int nodeChildCount = node.jjtGetNumChildren();
		long sum = 0;
		// At least one argument is required; zero arguments give #REF!.
		if (nodeChildCount < 1)
		{
			throw new EvaluationException(CellUtil.getErrorString(Cell.Error.REF));
		}
		List<Number> numList = new ArrayList<Number>();
		for (int index = 0; index < nodeChildCount; index++)
		{
			Object nodeObj = node.jjtGetChild(index);
			// With these evaluator flags a range can come back as a Stack or an array, so each
			// element is folded into the sum on its own.
			Object object = ((ZSEvaluator) evaluator).evaluate((Node) nodeObj, (Cell) cell, false, false);
			if(object instanceof Stack){
				for(Object obj :((Stack<Object>) object)) {
					sum =eval(obj, cell, numList, sum);
				}
			}else if(object instanceof ZArrayI){
				ZArray ary =(ZArray) object;
				for(int i=0;i<ary.getRowSize();i++){
					for(int j=0;j<ary.getColSize();j++){
						sum =eval(ary.getValue(i, j), cell, numList, sum);
					}
				}
			}else {
			sum= eval(object, cell, numList, sum);
			}
		}
		// For arguments 2 and 3 the sum is 5, so the result is getFactorial(5) divided by
		// getFactorial(2) and then by getFactorial(3).
		double result = fact.getFactorial(sum);

		for (int i = 0; i < numList.size(); i++)
		{
			result = result / fact.getFactorial(numList.get(i).longValue());
		}
		return Value.getInstance(Cell.Type.FLOAT, result);
	}
	
	/**
	 * Returns the updated running sum and appends the accepted number to numList as a side effect.
	 * Empty values are skipped without changing either. Errors are rethrown, and strings must
	 * parse in the cell's function locale or #VALUE! is raised. longValue truncates the number, so
	 * 2.7 counts as 2, and a negative result raises #NUM!.
	 */
	public long eval(Object object ,Object cell,List<Number> numList,long sum) throws EvaluationException{
		
			if (object instanceof Value)
			{
				object = ((Value) object).getValue();
			}
			if (object == null || object instanceof ASTEmptyNode)
			{
				return sum;
			}
			if (object instanceof Throwable)
			{
				throw new EvaluationException(((Throwable) object).getMessage());
			}
			if (object instanceof String)
			{
				object = Value.getInstance((String) object, ((Cell) cell).getFunctionLocale()).getValue();
				if (object == null || object instanceof String || object instanceof Throwable)
				{
					throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
				}
			}
			long arg = FunctionUtil.objectToNumber(object).longValue();
			if (arg < 0)
			{
				throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
			}
			sum += arg;
			numList.add(arg);
		
		return sum;
	}

	@Override
	public void run(Stack<Object> inStack, Locale formula_locale) throws EvaluationException {
		checkStack(inStack);
		if (curNumberOfParameters < 1)
		{
			throw new EvaluationException(CellUtil.getErrorString(Cell.Error.REF));
		}
		// Values are popped in reverse argument order, which leaves the result unchanged because
		// each divisor is applied on its own.
		List numList = new ArrayList();
		long sum = 0;
		for (int index = 0; index < curNumberOfParameters; index++)
		{
			Object object = inStack.pop();
			if (object instanceof Value)
			{
				object = ((Value) object).getValue();
			}
			if (object == null || object instanceof ASTEmptyNode)
			{
				continue;
			}
			if (object instanceof Throwable)
			{
				throw new EvaluationException(((Throwable) object).getMessage());
			}
			if (object instanceof String)
			{
				// Here strings are parsed with the formula locale passed to run, not a cell's
				// function locale.
				object = Value.getInstance((String) object, formula_locale).getValue();
				if (object == null || object instanceof String || object instanceof Throwable)
				{
					throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
				}
			}
			long arg = FunctionUtil.objectToNumber(object).longValue();
			if (arg < 0)
			{
				throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
			}
			sum += arg;
			numList.add(arg);
		}
		double result = fact.getFactorial(sum);

		for (int i = 0; i < numList.size(); i++)
		{
			result = result / fact.getFactorial(((Number) numList.get(i)).longValue());
		}
		inStack.push(Value.getInstance(Cell.Type.FLOAT, result));
	}
}
