/*
 * Implements AND (id 0) and OR (id 1) over any number of arguments, each of which may expand into
 * several elements through NonScalarObjectIterator. The callback path evaluates every child, turns
 * each element into a Boolean with the private per-value logical, skips elements that give null
 * and folds the rest into one result. The static and/or helpers fold a plain array the same way
 * but stop at the first deciding value. When no element counts, both paths fail with the #VALUE
 * error string.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.ArrayFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.LogicalFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;

public class LazyLogical extends PostfixMathCommand implements CallbackEvaluationI, ArrayFunctionI,
    LogicalFunctionI {

  public static final int AND = 0;
  public static final int OR = 1;

  private static final long serialVersionUID = 300L;

  int id;

  public LazyLogical(int id) {
    super();
    this.id = id;
    numberOfParameters = -1;
  }

  @Override
  public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
    throw new EvaluationException("Logical: run methods should not have been called");
  }

  @Override
  public Object evaluate(Node node, Object cell, Evaluator evaluator) throws EvaluationException {
    int nc = node.jjtGetNumChildren();

    if (nc == 0) {
      throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
    }
    // Stays null until some element yields a Boolean, so arguments made only of skipped text or
    // blanks end in #VALUE.
    Boolean res = null;
    for (int i = 0; i < nc; i++) {
      try {
        Node c = node.jjtGetChild(i);
        Object v = ((ZSEvaluator) evaluator).evaluate(c, (Cell) cell, false, false);

        NonScalarObjectIterator iter = new NonScalarObjectIterator(v);
        while (iter.hasNext()) {
          // Text is skipped for references and expressions but parsed for literal constants, so a
          // constant that stays text after parsing raises #VALUE while the same text from a cell
          // is ignored.
          Boolean b =
              logical(iter.next(), !(c instanceof ASTConstant), id, ((Cell) cell).getFunctionLocale());
          if (b == null) {
            continue;
          }
          if (res == null) {
            res = b;
          } else {
            // Unlike the static fold there is no break, so later elements are still evaluated and
            // their errors still surface; for OR a true sets the result, for AND only a false
            // changes it, e.g. AND(1, 0, 1) goes true, false, then stays false.
            if (b && (id == 1)) {
              res = true;
              continue;
            }
            if (b || (id != 0)) {
              continue;
            }
            res = false;
          }
        }
      } catch (IllegalArgumentException e) {
        // Errors from the per-value conversion are rethrown as evaluation errors with the same
        // message.
        throw new EvaluationException(e.getMessage());
      }
    }

    if (res == null) {
      throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
    }
    return Value.getInstance(Cell.Type.BOOLEAN, res);
  }

  public static boolean and(Object o[], Locale l) {
    return logical(o, 0, l);
  }


  public static boolean or(Object o[], Locale l) {
    return logical(o, 1, l);
  }

  /**
   * Example: AND over [1, "x", 0] takes true, skips the text, then breaks on false; failure here
   * is an IllegalArgumentException, not an EvaluationException.
   */
  private static boolean logical(Object o[], int id, Locale l) {
    Boolean result = null;
    for (Object param : o) {

      Boolean x = logical(param, true, id, l);
      if (x == null) {
        continue;
      }

      if (result == null) {
        result = x;
      } else {
        if (x && (id == 1)) {
          result = Boolean.TRUE;
          break;
        }
        if (x || (id != 0))
          continue;
        result = Boolean.FALSE;
        break;
      }
    }
    if (result == null) {
      throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.VALUE));
    }
    return result;
  }

  // ignoreText: text and empty values are skipped; otherwise text is parsed and must be a number
  private static Boolean logical(Object obj, boolean ignoreText, int id, Locale l) {
    if (obj instanceof Value) {
      obj = ((Value) obj).getValue();
    }

    if (!ignoreText && ((obj instanceof String))) {
      obj = Value.getInstance((String) obj, l).getValue();
    }

    if ((obj == null) || (obj instanceof String)) {
      if (ignoreText) {
        return null;
      }
      throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.VALUE));
    }
    if ((obj instanceof Throwable)) {
      throw new IllegalArgumentException(((Throwable) obj).getMessage());
    }

    if (obj instanceof ASTEmptyNode) {
      obj = Integer.valueOf(0);
    }
    Number n;
    try {
      n = FunctionUtil.objectToNumber(obj);
    } catch (EvaluationException e) {
      throw new IllegalArgumentException(e.getMessage());
    }
    return Boolean.valueOf((n.doubleValue() != 0.0D));
  }
}
