/*
 * Computes MOD(a, b) as a minus b times Int.getInt(a / b), reading its two operands from either
 * the node's children or the postfix stack. Both paths normalise the operands the same way: Value
 * is unwrapped, null and empty become 0, error values rethrow their message, and text is parsed
 * with a locale and must yield a number. The result is pushed or returned as a FLOAT Value.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.ext.functions.Int;
import com.adventnet.zoho.websheet.model.ext.functions.ScalarFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;

public class Modulus extends PostfixMathCommand
    implements ScalarFunctionI, MathematicsFunctionI, CallbackEvaluationI {

  private static final long serialVersionUID = 300L;

  public Modulus() {
    super();// a mod b = a - int(a/b)*b,
            // only 2 arguments needed
    numberOfParameters = 2;
  }

  @Override
  public Object evaluate(Node node, Object obj, Evaluator evaluator) throws EvaluationException {
    int nc = node.jjtGetNumChildren();
    // Any count other than two gives #VALUE, e.g. MOD(5) or MOD(5, 2, 1).
    if (nc != 2) {
      throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
    }
    Object objs[] = new Object[2];
    for (int i = 0; i < nc; i++) {
      Node c = node.jjtGetChild(i);
      // Both children are evaluated before either is checked, so an error in the first argument is
      // reported ahead of one in the second.
      Object v = ((ZSEvaluator) evaluator).evaluate(c, (Cell) obj, true, false);
      if ((v instanceof Value)) {
        v = ((Value) v).getValue();
      }
      objs[i] = v;
    }

    for (int i = 0; i < 2; i++) {
      Object v = objs[i];
      // A blank divisor becomes 0 and so ends in #DIV.
      if ((v == null) || ((v instanceof ASTEmptyNode))) {
        v = Integer.valueOf(0);
      }

      if (((v instanceof Throwable))) {
        throw new EvaluationException(((Throwable) v).getMessage());
      }

      if ((v instanceof String)) {
        v = Value.getInstance((String) v, ((Cell) obj).getFunctionLocale()).getValue();
        if ((v == null) || ((v instanceof String)) || ((v instanceof Throwable))) {
          throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
      }
      v = FunctionUtil.objectToNumber(v);
      objs[i] = v;
    }

    double d0 = ((Number) objs[0]).doubleValue();
    double d1 = ((Number) objs[1]).doubleValue();
    try {
      double res = modulus(d0, d1);
      return Value.getInstance(Cell.Type.FLOAT, Double.valueOf(res));
    } catch (IllegalArgumentException ex) {
      // The division-by-zero signal from modulus is turned back into an evaluation error.
      throw new EvaluationException(ex.getMessage());
    }
  }

  @Override
  public void run(Stack<Object> inStack, Locale l) throws EvaluationException {
    // check the inStack
    checkStack(inStack);

    // check the number of parameters
    if (curNumberOfParameters != 2) {
      throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
    }

    Object objs[] = new Object[2];

    // pop the parameters
    for (int i = 2; i > 0; i--) {
      // Popping from 2 down to 1 stores the top of stack, the second argument, in objs[1], keeping
      // the argument order.
      Object param = inStack.pop();
      if ((param instanceof Value)) {
        param = ((Value) param).getValue();
      }
      objs[i - 1] = param;
    }

    for (int i = 0; i < 2; i++) {
      Object v = objs[i];
      if ((v == null) || ((v instanceof ASTEmptyNode))) {
        v = Integer.valueOf(0);
      }

      if (((v instanceof Throwable))) {
        throw new EvaluationException(((Throwable) v).getMessage());
      }

      if ((v instanceof String)) {
        // Here the locale passed to run is used instead of the cell's function locale.
        v = Value.getInstance((String) v, l).getValue();
        if ((v == null) || ((v instanceof String)) || ((v instanceof Throwable))) {
          throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
      }
      v = FunctionUtil.objectToNumber(v);
      objs[i] = v;
    }

    double d0 = ((Number) objs[0]).doubleValue();
    double d1 = ((Number) objs[1]).doubleValue();
    try {
      double res = modulus(d0, d1);
      inStack.push(Value.getInstance(Cell.Type.FLOAT, Double.valueOf(res)));
    } catch (IllegalArgumentException ex) {
      throw new EvaluationException(ex.getMessage());
    }
  }

  public static double modulus(double d0, double d1) throws IllegalArgumentException {
    // A zero divisor is reported with the #DIV error string instead of returning NaN or infinity.
    if (d1 == 0.0) {
      throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.DIV));
    }
    // Example: 7 mod 3 gives 7 / 3 = 2.333…, Int.getInt gives 2, and 7 - 3 * 2 = 1.
    d0 -= d1 * Int.getInt(d0 / d1);
    return d0;
  }
}
