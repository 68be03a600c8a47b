/*
 * Divides two BigDecimal arguments taken from the evaluation stack and pushes the quotient. When
 * the context is set the quotient is rounded to it; otherwise the quotient must be exact.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;
import java.util.Stack;

public class BigDecDiv extends PostfixMathCommand {


	private static final long serialVersionUID = 300L;
	MathContext mc;

	public BigDecDiv(MathContext mc) {
		this.mc = mc;
		numberOfParameters=2;
	}

	public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
		
		BigDecimal n1,n2;
		// The top of the stack is the right operand, so obj is the divisor and obj1 the dividend.
		// For 6/3 the code pops 3 and then 6.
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

		// Without a context, a non-terminating quotient such as 1/3 throws ArithmeticException. A
		// zero divisor throws in either branch.
		if ( mc != null )
			inStack.push(n1.divide(n2, mc));
		else
			inStack.push(n1.divide(n2));
	}

	public MathContext getMathContext() {
		return mc;
	}

	public void setMathContext(MathContext mc) {
		this.mc = mc;
	}
}
