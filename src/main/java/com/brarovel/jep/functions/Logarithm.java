/*
 * Computes the base-10 logarithm of one argument, through either the node callback or the postfix
 * stack, and wraps the result as a FLOAT Value. Both paths share log, which unwraps Value, reports
 * blanks as #NUM, passes error values on, parses text with the given locale and returns a Complex
 * result for Complex input. log10 exposes the same logic to static callers.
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
import com.brarovel.jep.standard.Complex;

import java.util.Locale;
import java.util.Stack;

public class Logarithm extends PostfixMathCommand
    implements ScalarFunctionI, MathematicsFunctionI, CallbackEvaluationI {

  private static final long serialVersionUID = 300L;

  public Logarithm() {
    super();
    this.numberOfParameters = 1;
  }

  @Override
  public Object evaluate(Node node, Object obj, Evaluator evaluator) throws EvaluationException {
    Node child = node.jjtGetChild(0);
    Object obj1 = ((ZSEvaluator) evaluator).evaluate(child, (Cell) obj, true, false);
    Number number = FunctionUtil.objectToNumber(obj1);
    // The cell's function locale is used here; the stack path uses the locale handed to run.
    Object result = log(number, ((Cell) obj).getFunctionLocale());
    return Value.getInstance(Cell.Type.FLOAT, result);
  }

  public void run(Stack<Object> inStack, Locale l) throws EvaluationException {
    checkStack(inStack);// check the stack

    Object param = inStack.pop();// get the parameter
    Object result = log(param, l);

    inStack.push(Value.getInstance(Cell.Type.FLOAT, result));// push the result on the
    // inStack
  }

  public Object log(Object obj, Locale loc) throws EvaluationException {
    if ((obj instanceof Value)) {
      obj = ((Value) obj).getValue();
    }
    // A blank argument gives #NUM, not #VALUE.
    if (obj == null) {
      throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
    }

    if ((obj instanceof Throwable)) {
      throw new EvaluationException(((Throwable) obj).getMessage());
    }

    // Text is parsed with the locale; a result that is still text, null or an error gives #VALUE.
    if ((obj instanceof String)) {
      obj = Value.getInstance((String) obj, loc).getValue();
      if ((obj == null) || (obj instanceof String) || ((obj instanceof Throwable))) {
        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
      }
    }
    Number value = FunctionUtil.objectToNumber(obj);

    if ((Object) value instanceof Complex) {
      Complex r1 = (Complex) (Object) value;
      // The real part is the base-10 log of the modulus. The imaginary part is the argument as
      // returned by arg(), divided by ln 10.
      return new Complex(Math.log10(r1.abs()), r1.arg() / Math.log(10.0D));
    }

    if (!(value instanceof Number)) {
      throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
    }

    double r1 = value.doubleValue();
    // Written as a negated greater-than so that zero, negatives and NaN all give #NUM; e.g. 1000
    // gives 3, 0 gives #NUM.
    if (!(r1 > 0.0D)) {
      throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
    }
    return Math.log10(r1);
  }


  public static double log10(Object obj, Locale loc) {
    // A fresh instance per call; evaluation errors become IllegalArgumentException with the same
    // message.
    Logarithm logarithm0 = new Logarithm();
    try {
      return FunctionUtil.objectToNumber(logarithm0.log(obj, loc)).doubleValue();
    } catch (EvaluationException e) {
      throw new IllegalArgumentException(e.getMessage());
    }
  }
}
