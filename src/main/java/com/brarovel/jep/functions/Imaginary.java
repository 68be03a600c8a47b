/*
 * Returns the imaginary part of a single argument, reached either by evaluating the call node's
 * first child through the spreadsheet evaluator or by popping the postfix stack; both paths end in
 * im.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.EngineeringFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

import java.util.Locale;
import java.util.Stack;

public class Imaginary extends PostfixMathCommand implements EngineeringFunctionI, CallbackEvaluationI {
  private static final long serialVersionUID = 300L;

  public Imaginary() {
    super();
    numberOfParameters = 1;
  }

  @Override
  public Object evaluate(Node node, Object obj, Evaluator evaluator) throws EvaluationException {
    Node child = node.jjtGetChild(0);
    // Only the first child is read, matching the single declared parameter.
    Object obj1 = ((ZSEvaluator) evaluator).evaluate(child, (Cell) obj, false, false);
    return im(obj1);
  }

  @Override
  public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
    checkStack(inStack);// check the stack
    Object param = inStack.pop();
    inStack.push(im(param));
  }

  /**
   * A Complex yields its imaginary part, any other Number yields 0.0 (so 5 gives 0.0), and
   * anything else, including text, raises an evaluation error.
   */
  public Number im(Object param) throws EvaluationException {
    if (param instanceof Complex) {
      return ((Complex) param).im();
    } else if (param instanceof Number) {
      return new Double(0.0);
    } else {
      throw new EvaluationException("Invalid parameter type");
    }
  }
}
