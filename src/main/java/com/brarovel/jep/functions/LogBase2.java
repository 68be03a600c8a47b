/*
 * Computes the base-2 logarithm of the popped stack value as ln(x) / ln 2, switching to complex
 * arithmetic for Complex input and negative reals.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

import java.util.Locale;
import java.util.Stack;

public class LogBase2 extends PostfixMathCommand implements MathematicsFunctionI {

  private static final long serialVersionUID = 300L;

  private static final double LOG2 = Math.log(2);
  private static final Complex CLOG2 = new Complex(Math.log(2), 0);

  /**
   * Default constructor
   */
  public LogBase2() {
    super();
    this.numberOfParameters = 1;
  }

  public void run(Stack<Object> inStack, Locale l) throws EvaluationException {
    checkStack(inStack);// check the stack
    Object param = inStack.pop();
    inStack.push(logbase2(param));
  }

  public Object logbase2(Object param) throws EvaluationException {
    Object result;

    if (param instanceof Complex) {
      Complex n = (Complex) param;
      result = n.log().div(CLOG2);
    } else if (param instanceof Number) {
      double val = ((Number) param).doubleValue();
      if (val >= 0.0d) {
        // Example: 8 gives ln 8 / ln 2, i.e. 3; 0 gives negative infinity.
        result = Math.log(val) / LOG2;
      } else if (val != val) {
        result = Double.NaN;
      } else {
        // A negative real has no real logarithm, so it is lifted to a Complex and the result is a
        // Complex.
        Complex n = new Complex(val);
        result = n.log().div(CLOG2);
      }
    } else {
      throw new EvaluationException("Invalid parameter type");
    }

    return result;
  }


}
