/*
 * Evaluates the conditional aggregates through the evaluator callback rather than the stack.
 * evaluate checks the argument count for the id, then reads each range with its criteria and
 * checks that every range has one shape. It then walks each row and column of that shape. A
 * position matches only when each range's value passes its criteria. The counts tally matches,
 * while the sum and average forms add the number or date at the same position of the values
 * argument. addCriteria turns each criteria into index-aligned entries that MinMaxIfs.isMatch
 * reads.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ZArrayI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The conditional aggregates. The id picks the function and its argument layout:
 * COUNTIF(range, criteria), SUMIF and AVERAGEIF(range, criteria[, values]),
 * COUNTIFS(range1, criteria1, ...), SUMIFS and AVERAGEIFS(values, range1, criteria1, ...).
 * A criteria is a value, or a text with a leading comparison (<, <=, >, >=, <>, =) and may hold
 * the wildcards * and ?; criteria are matched as MINIFS matches them (MinMaxIfs.isMatch). Ranges of different
 * shapes are #VALUE!; an average of no matching number is #DIV/0!.
 */
public class CountIf extends PostfixMathCommand implements PartialScalarFunctionI, CallbackEvaluationI, StatisticalFunctionI {

    /**
     * Ids 0 to 2 take one range and one criteria, 3 to 5 take pairs, and 4 and 5 put the values
     * argument first.
     */
    public static final int COUNTIF = 0;
    public static final int SUMIF = 1;
    public static final int AVERAGEIF = 2;
    public static final int COUNTIFS = 3;
    public static final int AVERAGEIFS = 4;
    public static final int SUMIFS = 5;

    protected int id;

    public CountIf() {
        this(COUNTIF);
    }

    public CountIf(int id) {
        this.id = id;
        numberOfParameters = -1;
    }

    private boolean valuesFirst() {
        return id == SUMIFS || id == AVERAGEIFS;
    }

    @Override
    public boolean isScalarArgument(int position) {
        // criteria are scalar, ranges are not
        return valuesFirst() ? (position != 0 && position % 2 == 0) : position % 2 == 1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        // The work happens in evaluate, which reads the argument nodes itself, so a call through
        // the stack is an error.
        throw new EvaluationException("CountIf : should not call run.");
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        ZSEvaluator ev = (ZSEvaluator) evaluator;
        Cell cell = (Cell) data;
        int argCount = node.jjtGetNumChildren();
        boolean valuesFirst = valuesFirst();
        boolean single = id == COUNTIF || id == SUMIF || id == AVERAGEIF;
        // Allowed counts are: COUNTIF exactly 2; SUMIF and AVERAGEIF 2 or 3; COUNTIFS an even
        // count of at least 2; SUMIFS and AVERAGEIFS an odd count of at least 3. Any other count
        // is #N/A.
        if (single ? (argCount < 2 || argCount > (id == COUNTIF ? 2 : 3))
                : (valuesFirst ? (argCount < 3 || argCount % 2 == 0) : (argCount < 2 || argCount % 2 == 1))) {
            throw new EvaluationException(Cell.Error.NA.getErrorString());
        }
        int first = valuesFirst ? 1 : 0;
        // SUMIFS with 5 arguments gives first 1 and pairs (5 - 1) / 2 = 2, so ranges are at 1 and
        // 3 and criteria at 2 and 4. COUNTIFS with 4 arguments puts ranges at 0 and 2.
        int pairs = single ? 1 : (argCount - first) / 2;
        List<Object> ranges = new ArrayList<>();
        List<Object> criteria = new ArrayList<>();
        List<Object> patterns = new ArrayList<>();
        List<Comparative> comparatives = new ArrayList<>();
        // -1 until the first range sets the shape that each later range must share.
        int rows = -1, cols = -1;
        for (int k = 0; k < pairs; k++) {
            int at = first + 2 * k;
            Object range = ev.evaluate(node.jjtGetChild(at), cell, isScalarArgument(at), false);
            // A scalar range counts as one row by one column.
            int r = range instanceof ZArrayI ? ((ZArrayI) range).getRowSize() : 1;
            int c = range instanceof ZArrayI ? ((ZArrayI) range).getColSize() : 1;
            if (rows == -1) {
                rows = r;
                cols = c;
            } else if (r != rows || c != cols) {
                throw new EvaluationException(Cell.Error.VALUE.getErrorString());
            }
            ranges.add(range);
            // Each criteria is added right after its range, so index k of every list refers to the
            // same pair.
            addCriteria(ev.evaluate(node.jjtGetChild(at + 1), cell, isScalarArgument(at + 1), false), cell, criteria, patterns, comparatives);
        }
        Object values = null;
        if (valuesFirst) {
            values = ev.evaluate(node.jjtGetChild(0), cell, false, false);
        } else if (single && argCount == 3) {
            values = ev.evaluate(node.jjtGetChild(2), cell, false, false);
        } else if (id != COUNTIF && id != COUNTIFS) {
            values = ranges.get(0);
        }
        int count = 0;
        double sum = 0;
        // Every position of the shared shape is tested; the inner loop stops at the first criteria
        // that fails.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                boolean matches = true;
                for (int k = 0; k < ranges.size() && matches; k++) {
                    matches = MinMaxIfs.isMatch(valueAt(ranges.get(k), i, j), criteria.get(k), patterns.get(k), comparatives.get(k));
                }
                if (!matches) {
                    continue;
                }
                if (id == COUNTIF || id == COUNTIFS) {
                    count++;
                    continue;
                }
                Object v = valueAt(values, i, j);
                if (v instanceof Value) {
                    v = ((Value) v).getValue();
                }
                // Only numbers and dates add to sum and count. For example, AVERAGEIF over matched
                // values 4, "x" and 8 gives (4 + 8) / 2 = 6.
                if (v instanceof Number || v instanceof Date) {
                    sum += FunctionUtil.objectToNumber(v).doubleValue();
                    count++;
                }
            }
        }
        if (id == COUNTIF || id == COUNTIFS) {
            return Value.getInstance(Cell.Type.FLOAT, count);
        }
        if (id == AVERAGEIF || id == AVERAGEIFS) {
            // When no matched number was found, count is 0 and the average would divide by zero.
            if (count == 0) {
                throw new EvaluationException(Cell.Error.DIV.getErrorString());
            }
            return Value.getInstance(Cell.Type.FLOAT, sum / count);
        }
        return Value.getInstance(Cell.Type.FLOAT, sum);
    }

    /**
     * A position outside the array's bound gives null, and a scalar stands at every position.
     */
    private static Object valueAt(Object range, int row, int col) {
        if (range instanceof ZArrayI) {
            ZArrayI array = (ZArrayI) range;
            return array.isBound(row, col) ? array.getValue(row, col) : null;
        }
        return range;
    }

    /**
     * Turns criteria text into a regex: * becomes .*, ? becomes ., and every other character is
     * quoted so regex symbols match themselves. For example, a*b? gives quoted a, .*, quoted b and
     * a dot.
     */
    static String wildcardRegex(String text) {
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toCharArray()) {
            if (ch == '*') {
                sb.append(".*");
            } else if (ch == '?') {
                sb.append('.');
            } else {
                sb.append(Pattern.quote(String.valueOf(ch)));
            }
        }
        return sb.toString();
    }

    /** Reads one criteria as MINIFS reads it: the comparison, the value and, for text, its pattern. */
    private static void addCriteria(Object value, Cell cell, List<Object> criteria, List<Object> patterns, List<Comparative> comparatives) {
        if (value instanceof Value) {
            value = ((Value) value).getValue();
        }
        // A Throwable criteria is matched by its message text.
        if (value instanceof Throwable) {
            value = ((Throwable) value).getMessage();
        }
        // An empty or missing criteria is matched as 0.
        if (value instanceof ASTEmptyNode || value == null) {
            value = 0;
        }
        int compI = Comparative.EQ;
        if (value instanceof String) {
            String val = ((String) value).toLowerCase();
            // Criteria text is lowercased and a leading comparison is stripped. For example,
            // ">=10" leaves "10" with the id for >=; without a comparison it stays EQ.
            String comparor = MinMaxIfs.getComparatorString(val);
            if (comparor != null) {
                val = val.substring(comparor.length());
                compI = MinMaxIfs.getComparatorId(comparor);
            }
            // The remaining text is read again as an entry in the cell's function locale, so its
            // value may become a number or date instead of text.
            value = Value.getInstance(val, cell.getFunctionLocale()).getValue();
        }
        Object pattern = null;
        // Only text compared by = or <> gets a pattern; the other comparisons use the value alone.
        if (value instanceof String && (compI == Comparative.EQ || compI == Comparative.NE)) {
            try {
                // * stands for any run of characters and ? for one, as the filters match them
                pattern = Pattern.compile(wildcardRegex((String) value), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            } catch (PatternSyntaxException ex) {
                // If the regex fails to compile, the text itself stands as the pattern.
                pattern = value;
            }
        }
        // A date criteria is held as its serial number.
        if (value instanceof Date) {
            value = DateUtil.convertDateToNumber((Date) value);
        }
        comparatives.add(new Comparative(compI));
        patterns.add(pattern);
        criteria.add(value);
    }
}
