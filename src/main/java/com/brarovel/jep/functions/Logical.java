/*
 * Applies AND or OR to the top two stack values, treating each Boolean as 1 or 0 and any Number as
 * true when nonzero, and pushes a Boolean.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.ext.functions.Categories.LogicalFunctionI;
import com.brarovel.jep.EvaluationException;

import java.util.Locale;
import java.util.Stack;

public class Logical extends PostfixMathCommand implements LogicalFunctionI {

  public static final int AND = 0;
  public static final int OR = 1;

  private static final long serialVersionUID = 300L;

  /** boolean operator id */
  int id;

  /** create with boolean operator identifyer */
  public Logical(int id) {
    super();
    this.id = id;
    // Exactly two operands are expected on the stack.
    numberOfParameters = 2;
  }

  /** Run boolean operation on top two arguments on the stack */
  @Override
  public void run(Stack<Object> inStack, Locale l) throws EvaluationException {
    // check the stack
    checkStack(inStack);

    // The right operand sits on top, so it is popped first.
    Object param2 = inStack.pop();
    Object param1 = inStack.pop();

    // Both operands are reduced to doubles so the Boolean and Number cases share one test against
    // zero.
    double val1, val2;

    // get param 1
    if (param1 instanceof Number) {
      Number n = (Number) param1;
      val1 = n.doubleValue();
    } else if (param1 instanceof Boolean) {
      Boolean b = (Boolean) param1;
      if (b.booleanValue()) {
        val1 = 1;
      } else {
        val1 = 0;
      }
    } else {
      throw new EvaluationException(
          "Logical: require a number or Boolean value on lhs, have " + param1.getClass().getName());
    }

    // get param 2
    if (param2 instanceof Number) {
      Number n = (Number) param2;
      val2 = n.doubleValue();
    } else if (param2 instanceof Boolean) {
      Boolean b = (Boolean) param2;
      if (b.booleanValue()) {
        val2 = 1;
      } else {
        val2 = 0;
      }
    } else {
      throw new EvaluationException(
          "Logical: require a number or Boolean value on lhs, have " + param2.getClass().getName());
    }
    // calculate result and push on stack
    Object result;
    // Example: AND with 2 and false gives val1 2 and val2 0, so false; OR of the same gives true.
    switch (id) {
      case AND:
        result = Boolean.valueOf((val1 != 0.0) && (val2 != 0.0));
        break;
      case OR:
        result = Boolean.valueOf((val1 != 0.0) || (val2 != 0.0));
        break;
      // An id other than AND or OR always pushes false.
      default:
        result = Boolean.FALSE;
    }
    inStack.push(result);
  }
}
