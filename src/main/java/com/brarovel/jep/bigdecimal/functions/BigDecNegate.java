/*
 * Negates a single BigDecimal argument popped from the evaluation stack and pushes the result. If
 * the argument is not a BigDecimal, an EvaluationException is thrown.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;
import java.util.Stack;

public class BigDecNegate extends PostfixMathCommand {
	private static final long serialVersionUID = 300L;
	MathContext mc;;
	
	public BigDecNegate(MathContext mc) {
		this.mc = mc;
		numberOfParameters=1;
	}

	public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
		BigDecimal n1;
		Object obj = inStack.pop();
		if ( obj instanceof BigDecimal ) {
			n1 = (BigDecimal)obj;
		} else {
			throw new EvaluationException("Argument should be a big decimal");
		}

		// negate(mc) also rounds, so under a 3-digit context 12345 becomes -1.23E+4.
		if ( mc != null )
			inStack.push(n1.negate(mc));
		else
			inStack.push(n1.negate());
	}

	public MathContext getMathContext() {
		return mc;
	}

	public void setMathContext(MathContext mc) {
		this.mc = mc;
	}
	

}
