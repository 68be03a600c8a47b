/*
 * Sums any number of BigDecimal arguments popped from the evaluation stack and pushes the total. A
 * numberOfParameters of -1 marks a variable count, and curNumberOfParameters gives the count for
 * each call. Each addition is rounded with the context when it is non-null.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;
import java.util.Stack;

public class BigDecAdd extends PostfixMathCommand {
	private static final long serialVersionUID = 300L;
	MathContext mc;;
	
	public BigDecAdd(MathContext mc) {
		this.mc = mc;
		numberOfParameters=-1;
	}

	public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
		
		BigDecimal sum;
		
		// The first pop yields the last argument, which seeds the sum. A non-BigDecimal argument
		// throws before anything is pushed.
		Object obj = inStack.pop();
		if ( obj instanceof BigDecimal ) {
			sum = (BigDecimal)obj;
		} else {
			throw new EvaluationException("Argument should be a big decimal");
		}

		// Pops the remaining count minus one arguments. For a+b+c the sum goes c, then b+c, then
		// a+(b+c), with rounding applied at each step.
		for(int i=1; i<curNumberOfParameters; ++i) {
			obj = inStack.pop();
			BigDecimal operand;
			if ( obj instanceof BigDecimal ) {
				operand = (BigDecimal)obj;
			} else {
				throw new EvaluationException("Argument should be a big decimal");
			}
			if ( mc != null )
				sum = operand.add(sum, mc);
			else
				sum = operand.add(sum);
		}

		inStack.push(sum);
	}

	public MathContext getMathContext() {
		return mc;
	}

	public void setMathContext(MathContext mc) {
		this.mc = mc;
	}
	
}
