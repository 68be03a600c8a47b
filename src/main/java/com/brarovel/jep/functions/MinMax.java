/*
 * Implements MIN/MAX and MINA/MAXA, chosen by id, with one Comparative fixing the direction: a
 * candidate replaces the current pick when compare(candidate, current) returns true. The callback
 * path walks each argument, hands ranges to RangeFunctions.getRangeMinMax and expands other values
 * element by element, treating text per variant and blanks as 0, and returns 0 when nothing
 * qualifies. minmax and the static min/max helpers apply the same comparison to ready-made
 * collections.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.NonExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.ext.functions.RangeFunctions;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

public class MinMax extends PostfixMathCommand
    implements CallbackEvaluationI, StatisticalFunctionI, NonExclusiveFunctionI {

  private static final long serialVersionUID = 310L;

  public static final int MIN_MAX = 1; // excludes the logical values and text
                                       // representations of numbers
  public static final int MINA_MAXA = 2;

  private int id;

  /** comparative function to select max or min */
  private Comparative comp;

  public MinMax(boolean min) {
    id = MIN_MAX;
    // Comparative 0 selects the minimum and 1 the maximum, matching the static min and max
    // helpers.
    comp = new Comparative(min ? 0 : 1);
    numberOfParameters = -1;
  }

  public MinMax(boolean min, int id) {
    this.id = id;
    comp = new Comparative(min ? 0 : 1);
    numberOfParameters = -1;
  }

  @Override
  public Object evaluate(Node node, Object obj, Evaluator evaluator) throws EvaluationException {
    int nc = node.jjtGetNumChildren();
    if (nc < 1) {
      throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
    }

    // Holds the current pick for both directions despite its name.
    Object min = null;
    for (int i = 0; i < nc; i++) {
      Node c = node.jjtGetChild(i);
      Cell cell = (Cell) obj;
      Sheet sheet = cell.getRow().getSheet();

      if ((c instanceof ASTRangeNode)) {
        // The range is resolved relative to the calling cell's row and column.
        Range range = CellUtil.getRange((ASTRangeNode) c, sheet, cell.getRowIndex(), cell.getColumnIndex());
        if (range == null) {
          throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        // The last flag is true for MIN/MAX and false for MINA/MAXA; a null result means the range
        // gave nothing and is ignored.
        Object rangeMinMax = RangeFunctions.getRangeMinMax(range, comp, id != 2);
        if ((rangeMinMax != null)
            && ((min == null) || (comp.compare(rangeMinMax, min)))) {
          min = rangeMinMax;
        }
      } else {
        Object v = ((ZSEvaluator) evaluator).evaluate(c, cell, false, false);
        NonScalarObjectIterator iter = new NonScalarObjectIterator(v);
        while (iter.hasNext()) {
          Object value = iter.next();
          if ((value instanceof Value)) {
            value = ((Value) value).getValue();
          }
          // For MIN/MAX a literal text argument raises #VALUE while text from references is
          // skipped; MINA/MAXA turns both into 0, so MAX(3, "x") fails while MAXA gives 3.
          if ((value instanceof String)) {
            if ((c instanceof ASTConstant)) {
              if (id != 2) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
              }

              value = Integer.valueOf(0);
            } else {
              if (id != 2) {
                continue;
              }
              value = Integer.valueOf(0);
            }

          }

          // Errors stop the whole call, blanks become 0, and a null value is skipped.
          value = validate(value, id);
          if ((value != null) && ((min == null) || (comp.compare(value, min)))) {
            min = value;
          }
        }

      }

    }

    // No qualifying element, e.g. only skipped text, yields 0 rather than an error.
    if (min == null) {
      min = Integer.valueOf(0);
    }
    return Value.getInstance(Cell.Type.FLOAT, FunctionUtil.objectToNumber(min));
  }

  public void run(Stack<Object> inStack, Locale l) throws EvaluationException {
    throw new EvaluationException("MINMAX : should not call run.");
  }

  /**
   * Unlike the callback path, this skips blanks, null and text without converting them, and
   * returns 0 when nothing is left.
   */
  public Object minmax(Vector v) throws EvaluationException {
    Object min = null;
    for (Object param : v) {
      if (((param instanceof ASTEmptyNode)) || (param == null)) {
        continue;
      }
      if ((param instanceof String)) {
        continue;
      }

      if ((min == null) || (comp.compare(param, min))) {
        min = param;
      }
    }

    if (min != null) {
      return min;
    }

    return Integer.valueOf(0);
  }

  public static Object min(Object o[]) {
    Comparative c = new Comparative(0);
    try {
      return minMax(o, c);
    } catch (EvaluationException e) {
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  public static Object max(Object o[]) {
    Comparative c = new Comparative(1);
    try {
      return minMax(o, c);
    } catch (EvaluationException e) {
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  /**
   * Returns null when no element qualifies, unlike minmax; text is not filtered, so it reaches
   * compare as is.
   */
  private static Object minMax(Object o[], Comparative c) throws EvaluationException {
    Object min = null;
    for (Object param : o) {
      // Throwable values become EvaluationException, which min and max rewrap as
      // IllegalArgumentException.
      Object value = validate(param, 1);
      if ((value != null) && ((min == null) || (c.compare(value, min)))) {
        min = value;
      }
    }

    return min;
  }

  private static Object validate(Object param, int id) throws EvaluationException {
    if ((param instanceof Value)) {
      param = ((Value) param).getValue();
    }
    if ((param instanceof Throwable)) {
      throw new EvaluationException(((Throwable) param).getMessage());
    }
    if ((param instanceof ASTEmptyNode)) {
      return Integer.valueOf(0);
    }
    return param;
  }
}
