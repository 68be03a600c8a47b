/*
 * Returns the real part of one operand: a Complex yields its real component, a plain Number is
 * returned unchanged, and anything else raises an error. run pops that operand from the stack and
 * pushes the result back.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

import java.util.Locale;
import java.util.Stack;

/**
 * Real i.e. non-imaginary part of a complex number
 */
public class Real extends PostfixMathCommand {
    private static final long serialVersionUID = 300L;

    /**
     * Constructor for Real
     */
    public Real() {
        super();
        numberOfParameters = 1;
    }

	public void run(Stack<Object> inStack, Locale locale) throws EvaluationException{
        checkStack(inStack);// check the stack
        Object param = inStack.pop();
        inStack.push(re(param));
        return;
    }

    /**
     * For example, Complex(3,4) gives 3.0 and Integer 5 gives 5 unchanged. A value still wrapped
     * in a Value object is not unwrapped, so it raises "Invalid parameter type".
     */
    public Number re(Object param) throws EvaluationException
    {
    	if(param instanceof Complex) {
			return ((Complex)param).re();
        } else if (param instanceof Number) {
        	return (Number)param;
        }
		throw new EvaluationException("Invalid parameter type");
    }
}
