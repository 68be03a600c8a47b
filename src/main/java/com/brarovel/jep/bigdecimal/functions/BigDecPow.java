/*
 * Raises a BigDecimal base to an integral BigDecimal exponent, both popped from the evaluation
 * stack, and pushes the power, rounded to the context when one is set.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;
import java.util.Stack;

public class BigDecPow extends PostfixMathCommand {


	private static final long serialVersionUID = 300L;
	MathContext mc;

	public BigDecPow(MathContext mc) {
		this.mc = mc;
		numberOfParameters=2;
	}

	public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
		
		BigDecimal n1,n2;
		// The top of the stack is the exponent and the value beneath it the base; for 2^3 the code
		// pops 3 first.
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

		// Throws ArithmeticException if the exponent has a nonzero fractional part or lies outside
		// the int range. So 3.0 is accepted but 0.5 is not.
		int exp = n2.intValueExact();
		// pow without a context rejects negative exponents with ArithmeticException. pow with a
		// context of nonzero precision accepts them, e.g. 2^-1 gives 0.5.
		if ( mc != null )
			inStack.push(n1.pow(exp, mc));
		else
			inStack.push(n1.pow(exp));
	}

	public MathContext getMathContext() {
		return mc;
	}

	public void setMathContext(MathContext mc) {
		this.mc = mc;
	}
	

}
