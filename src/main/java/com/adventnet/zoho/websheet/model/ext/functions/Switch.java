/*
 * Evaluates SWITCH: the first argument is the key, followed by test/result pairs and an optional
 * trailing default. Arguments are evaluated lazily through the evaluator callback. Tests are
 * evaluated one by one until a match, and only the chosen result or default is evaluated. The
 * stack-based run is not used and throws if called.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.LogicalFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;

/**
 * "Checks whether a value matches one or more test values and returns a corresponding result.".
 */
public class Switch extends PostfixMathCommand implements CallbackEvaluationI,ScalarFunctionI,LogicalFunctionI
{
	private static final long serialVersionUID = 300L;
	
	public Switch()
	{	numberOfParameters=-1;
	}
		
	/**
     * @see PostfixMathCommandI
     */
	public Object evaluate(Node node, Object data, Evaluator eval) throws EvaluationException
	{
		int numChildren = node.jjtGetNumChildren();
		// At least a key, one test and one result are required.
		if(!checkNumberOfParameters(numChildren)) throw new EvaluationException("SWITCH function should have 3, 4, 5, ... arguments");
		ZSEvaluator seval = (ZSEvaluator)eval;
		Node n = node.jjtGetChild(0);
		Object key = seval.evaluate(n, (Cell)data, true, false);
		if(key instanceof Value) key = ((Value)key).getValue();
		// An empty key yields #N/A! without evaluating any test.
		if(key == null) {
			return Value.getInstance(Cell.Type.ERROR, new Throwable("#N/A!"));
		}
		Comparative comparator = new Comparative(Comparative.EQ);
		// Odd indices hold tests and i+1 holds their results; stopping before numChildren-1 keeps
		// i+1 in range. Tests that evaluate to nothing are skipped rather than compared.
		for (int i = 1; i < numChildren-1; i=i+2) {
			n = node.jjtGetChild(i);
			Object term = seval.evaluate(n, (Cell)data, true, false);
			if(term instanceof Value) term = ((Value)term).getValue();
			if(term == null) continue;
			if(comparator.eq(key, term)) return seval.evaluate(node.jjtGetChild(i+1), (Cell)data, true, false);
		}
		// An even child count leaves one argument after the key and pairs, and it serves as the
		// default. SWITCH(2; 1; "a"; 2; "b"; "z") has 6 children, matches at child 3 and returns
		// child 4, while a key of 5 falls through to child 5, "z". With an odd count and no match,
		// #N/A! is returned.
		if(numChildren % 2 == 0) return seval.evaluate(node.jjtGetChild(numChildren-1), (Cell)data, true, false);
		return Value.getInstance(Cell.Type.ERROR, new Throwable("#N/A!"));
	}

	/**
     * @see PostfixMathCommandI
     */
	public void run(Stack<Object> inStack, Locale locale) throws EvaluationException
	{ throw new EvaluationException("If: run methods should not have been called");
	}

    
    @Override
    public boolean checkNumberOfParameters(int number) {
        if(number >= 3) return true;
        return false;
    }

}
