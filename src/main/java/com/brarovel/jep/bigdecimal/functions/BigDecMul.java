/*
 * Multiplies two BigDecimal arguments taken from the evaluation stack and pushes the product,
 * rounded to the context when one is set.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;
import java.util.Stack;

public class BigDecMul extends PostfixMathCommand {

	private static final long serialVersionUID = 300L;
	MathContext mc;

	public BigDecMul(MathContext mc) {
		this.mc = mc;
		numberOfParameters=2;
	}

	public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
		
		BigDecimal n1,n2;
		// The top of the stack is the right operand n2 and the value beneath it the left operand
		// n1.
		Object obj = inStack.pop();
		Object obj1 = inStack.pop();
		if ( obj instanceof BigDecimal ) {
			n2 = (BigDecimal)obj;
		} else {
			throw new EvaluationException("Argument should be a big decimal");
		}

		if ( obj1 instanceof BigDecimal ) {
			n1 = (BigDecimal)obj1;
		} else {
			throw new EvaluationException("Argument should be a big decimal");
		}

		// Without a context the product is exact and its scale is the sum of the operand scales,
		// e.g. 1.5*2.25 = 3.375. With a context it is rounded to the context's precision.
		if ( mc != null )
			inStack.push(n1.multiply(n2, mc));
		else
			inStack.push(n1.multiply(n2));
	}

	public MathContext getMathContext() {
		return mc;
	}

	public void setMathContext(MathContext mc) {
		this.mc = mc;
	}
	
}
