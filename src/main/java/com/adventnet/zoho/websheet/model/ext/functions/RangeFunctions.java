package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Value;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Comparative;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Aggregates of a whole range, read cell by cell and folded with Range.getCumulativeValues: the
 * counts, the sum and sum of squares, product, minimum and maximum, GCD and LCM.
 */
public class RangeFunctions {

    public enum RangeValType {
        COUNT, SUM, COUNTA, COUNTBLANK, SUMOFSQ, MIN, MINA, MAX, MAXA, PRODUCT, LCM, GCD
    }

    /** The aggregate of the cells' values; an error in a cell that the aggregate reads is thrown again. */
    public static Object getRangeValue(Range range, RangeValType type) throws EvaluationException {
        Locale locale = range.getSheet().getWorkbook().getFunctionLocale();
        Object acc = (type == RangeValType.PRODUCT || type == RangeValType.MIN || type == RangeValType.MAX
                || type == RangeValType.MINA || type == RangeValType.MAXA || type == RangeValType.LCM
                || type == RangeValType.GCD) ? null : (Object) 0;
        Iterator<ReadOnlyCell> cells = range.iterator();
        while (cells.hasNext()) {
            ReadOnlyCell readOnlyCell = cells.next();
            Cell cell = readOnlyCell == null ? null : readOnlyCell.getCell();
            Object value = cell == null ? null : cell.getValue();
            if (value instanceof Value) {
                value = ((Value) value).getValue();
            }
            boolean number = value instanceof Number || value instanceof Date;
            switch (type) {
                case COUNT:
                    value = number ? 1 : 0;
                    break;
                case COUNTA:
                    value = value != null && !"".equals(value) ? 1 : 0;
                    break;
                case COUNTBLANK:
                    value = value == null || "".equals(value) ? 1 : 0;
                    break;
                case MINA:
                case MAXA:
                    if (value instanceof String) {
                        value = 0;
                    } else if (value instanceof Boolean) {
                        value = ((Boolean) value) ? 1 : 0;
                    } else if (value != null && !number) {
                        throw new EvaluationException(String.valueOf(value instanceof Throwable ? ((Throwable) value).getMessage() : value));
                    }
                    break;
                default:
                    if (value instanceof Throwable) {
                        throw new EvaluationException(((Throwable) value).getMessage());
                    }
                    if (!number) {
                        continue;
                    }
                    break;
            }
            // the sum of squares squares its first operand, the new value
            acc = type == RangeValType.SUMOFSQ ? Range.getCumulativeValues(type, value, acc, locale)
                    : Range.getCumulativeValues(type, acc, value, locale);
        }
        return acc;
    }

    /**
     * The smallest (or largest, as comp orders them) value of the range, null when it holds none.
     * With onlyNumbers (MIN, MAX) text and logical values are left out; without it (MINA, MAXA)
     * text counts as 0 and a logical value as 1 or 0.
     */
    public static Object getRangeMinMax(Range range, Comparative comp, boolean onlyNumbers) throws EvaluationException {
        Object best = null;
        Iterator<ReadOnlyCell> cells = range.iterator();
        while (cells.hasNext()) {
            ReadOnlyCell readOnlyCell = cells.next();
            Cell cell = readOnlyCell == null ? null : readOnlyCell.getCell();
            Object value = cell == null ? null : cell.getValue();
            if (value instanceof Value) {
                value = ((Value) value).getValue();
            }
            if (value == null) {
                continue;
            }
            if (value instanceof Throwable) {
                throw new EvaluationException(((Throwable) value).getMessage());
            }
            if (value instanceof String || value instanceof Boolean) {
                if (onlyNumbers) {
                    continue;
                }
                value = value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : 0;
            }
            Number number = FunctionUtil.objectToNumber(value);
            if (best == null || comp.compare(number, best)) {
                best = number;
            }
        }
        return best;
    }
}
