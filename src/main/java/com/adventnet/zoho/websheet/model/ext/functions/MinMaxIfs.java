/*
 * Evaluates a conditional minimum or maximum: the first argument is the range of candidate values,
 * and each following pair is a criteria range plus a criterion. evaluate first turns every
 * criterion into a comparator id, a parsed value and, for text equality tests, a wildcard pattern,
 * and keeps these in parallel lists indexed by pair. A first pass over the grid uses isMatch to
 * mark cells that fail any criterion. A second pass picks the extreme value among the remaining
 * cells, using the comparator fixed at construction. Work is done only through the callback
 * evaluate; the stack-based run only logs.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ZArrayI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.NonExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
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
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Declares variable arity and marks the criterion arguments as scalar, so ranges reach evaluate
 * whole and criteria arrive as single values.
 */
public class MinMaxIfs extends PostfixMathCommand implements PartialScalarFunctionI, CallbackEvaluationI, StatisticalFunctionI ,NonExclusiveFunctionI {
    
    /**
     * Decides whether a candidate replaces the current pick. With LT (minimum) a value wins only
     * when strictly less, and with GT (maximum) only when strictly greater, so on a tie the
     * earlier cell in row-major order is kept.
     */
    private final Comparative comp;
  
    public MinMaxIfs(boolean isMin) {
        this.comp = new Comparative(isMin ? Comparative.LT : Comparative.GT);
        // -1 declares a variable number of arguments; evaluate checks the count itself.
        this.numberOfParameters = -1;
    }
    
    /**
     * Only indices 2, 4, 6 and so on (the criteria) are scalar; index 0 (the value range) and the
     * odd indices (the criteria ranges) stay arrays. With 5 arguments this gives false, false,
     * true, false, true.
     */
    @Override
    public boolean isScalarArgument(int ind) {
        return ind !=0 && ind % 2 ==0;
    }

    /**
     * Evaluation goes through evaluate; this pops and pushes nothing.
     */
    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        Logger.getLogger(MinMaxIfs.class.getName()).log(Level.INFO, "MinMaxIfs : should not call run.");
    }

      @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        long startTime = System.currentTimeMillis();
        ZSEvaluator ev = (ZSEvaluator) evaluator;
        Cell cell = (Cell) data;
        int argCount = node.jjtGetNumChildren();
        // Valid counts are 3, 5, 7 and so on: one value range plus whole criteria pairs. For
        // example, 2 or 4 arguments give #N/A.
        if(argCount < 3 || argCount%2 == 0) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NA));
        }
        Node n = node.jjtGetChild(0);
        Object range = ev.evaluate(n, cell, isScalarArgument(0), false);
        boolean isArrayRange = range instanceof ZArrayI;
        // A non-array value range counts as a 1x1 grid. These dimensions bound both passes and
        // every criteria range.
        int preRow = 1, preCol = 1, curRow, curCol;
        if (isArrayRange) {
            ZArrayI zr = (ZArrayI) range;
            preRow = zr.getRowSize();
            preCol = zr.getColSize();
        }
        List criteriaRanges = new ArrayList();
        List criteria = new ArrayList();
        List patterns = new ArrayList();
        List comparatives = new ArrayList();
        for(int i=1; i<argCount; i=i+2) {
            Node criteriaRange = node.jjtGetChild(i);
            Object value = ev.evaluate(criteriaRange, cell, isScalarArgument(i), false);
            if (value instanceof ZArrayI) {
                ZArrayI zArr = (ZArrayI) value;
                curRow = zArr.getRowSize();
                curCol = zArr.getColSize();
            } else {
                curRow = 1;
                curCol = 1;
            }
            // Each criteria range must have exactly the value range's shape, or the result is
            // #VALUE!. A scalar fits only a 1x1 value range.
            if (curRow != preRow || curCol != preCol) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            criteriaRanges.add(value);
            Node criteriaN = node.jjtGetChild(i + 1);
            value = ev.evaluate(criteriaN, cell, isScalarArgument(i + 1), false);
           if (value instanceof Value) {
               value = ((Value)value).getValue();
            }
            if (value instanceof Throwable) {
                value = ((Throwable)value).getMessage();
            }
            // An empty criterion argument is treated as the number 0.
            if (value instanceof ASTEmptyNode) {
                value = 0;
            }
           int compI;
            Object p = null;
            // Text criteria may begin with an operator: ">=10" gives comparator ">=", remainder
            // "10" and id GE. Text with no leading operator, such as "apple", means equality (EQ).
            if (value instanceof String) {
                String val = (String) value;
                 val = val.toLowerCase();
                String comparor = getComparatorString(val);
                if (comparor != null) {
                    val = val.substring(comparor.length());
                } else {
                    comparor = "=";
                }
                compI = getComparatorId(comparor);
                // The remainder is reparsed in the cell's function locale, so "10" can become a
                // non-string; only a value that is still a string gets a pattern below.
                value = Value.getInstance(val, cell.getFunctionLocale()).getValue();
            } else {
                compI = Comparative.EQ;
            }
            comparatives.add(new Comparative(compI));
            // Only equality and inequality on text use wildcard patterns. If the regex fails to
            // compile, the raw string is kept as the pattern, and isMatch then tests it by
            // case-insensitive equality only.
            if (value instanceof String && (Comparative.EQ == compI || Comparative.NE == compI)) {
                try {
                    p = Pattern.compile(CountIf.wildcardRegex((String) value), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                } catch (PatternSyntaxException ex) {
                    // not a valid regex: compare as plain text
                    p = value;
                }
            }
            // Index k of patterns, criteria and comparatives belongs to the k-th criteria pair,
            // with null where no pattern applies.
            patterns.add(p);
            // Date criteria become serial numbers so they compare against numeric cell values.
            if (value instanceof Date) {
                value = DateUtil.convertDateToNumber((Date) value);
            }
            criteria.add(value);
        }
        // true marks a cell that failed some criterion; every cell starts out false, meaning
        // accepted.
        boolean[][] rejectedArr = new boolean[preRow][preCol];
        for(int i=0; i<preRow; i++) {
            for(int j=0; j<preCol; j++) {
                // Both passes share one 2000 ms budget, measured from the start of evaluate; going
                // over it at any cell gives a timeout error.
                if (System.currentTimeMillis() - startTime > 2000L) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.TIMEOUT));
                }
                for(int crItr = 0; crItr<criteriaRanges.size(); crItr++) {
                    // Once a cell is rejected, later criteria are skipped for it, so all pairs
                    // must match for the cell to count.
                    if (!rejectedArr[i][j]) {
                        Object currCriteriaList = criteriaRanges.get(crItr);
                        Object currVal = currCriteriaList;
                        if (currCriteriaList instanceof ZArrayI) {
                            currVal = ((ZArrayI) currCriteriaList).getValue(i, j);
                        }
                        Object currPattern = patterns.get(crItr);
                        rejectedArr[i][j] = !isMatch(currVal, criteria.get(crItr), currPattern, (Comparative) comparatives.get(crItr));
                    }
                }
            }
        }
        Object selected = null;
        for(int i=0; i<preRow; i++) {
            for(int j=0; j<preCol; j++) {
                if (System.currentTimeMillis() - startTime > 2000L) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.TIMEOUT));
                }
                if (rejectedArr[i][j]) {
                    continue;
                }   
                Object currRange = range;
                if (isArrayRange) {
                   currRange = ((ZArrayI) range).getValue(i, j);
                }
                if(currRange == null) {
                    continue;
                }
                 if (currRange instanceof Value) {
                    currRange = ((Value) currRange).getValue();
                }
                // Null cells, text, errors and empty nodes in the value range are skipped rather
                // than reported.
                if (currRange == null || currRange instanceof String || currRange instanceof Throwable || currRange instanceof ASTEmptyNode) {
                    continue;
                }
                // The first accepted value seeds the pick. For MIN over 3, 1, 1 the pick goes 3
                // then 1, and the second 1 does not replace it.
                if (selected == null || comp.compare(currRange, selected)) {
                    selected = currRange;
                }
            }
        }
        // When no cell passes, or every passing cell was skipped, the result is 0 rather than an
        // error.
        if (selected == null) {
            selected = 0;
        } else {
            selected = FunctionUtil.objectToNumber(selected);
        }
          return Value.getInstance(Cell.Type.FLOAT,selected);
    }
    
     /**
      * Tests one cell value against one criterion. Errors are compared by their message text, and
      * a null value never matches, even for "<>".
      */
     public static boolean isMatch(Object givenValue, Object criteria, Object pattern, Comparative compFunc) throws EvaluationException {
         if (givenValue instanceof Value) {
            givenValue = ((Value)givenValue).getValue();
        }
        if (givenValue instanceof Throwable) {
            givenValue = ((Throwable)givenValue).getMessage();
        }
        if (givenValue == null) {
            return false;
        }
        // On the pattern path only text can match: first by case-insensitive equality with the
        // pattern's source text, then by a full regex match. A numeric cell fails a text "="
        // criterion and passes a text "<>" one.
        if (pattern != null) {
            boolean isMatch = false;
           if (givenValue instanceof String) {
                boolean isCompiledPattern = (pattern instanceof Pattern);
                String val = isCompiledPattern ? ((Pattern) pattern).pattern() : (String) pattern;
                String data = (String) givenValue;
                isMatch = val.equalsIgnoreCase(data);
              if (!isMatch && isCompiledPattern) {
                    isMatch = ((Pattern) pattern).matcher(data).matches();
                }
           }
           if ( Comparative.NE != compFunc.getID()) {
                return isMatch;
           }
           return !isMatch;
        }
        // A text cell tested against a non-text criterion fails for every operator except "<>";
        // for example, "abc" against >5 is false.
        if (givenValue instanceof String && !(criteria instanceof String)) {
            return Comparative.NE == compFunc.getID();
        }
        // All other cases go to Comparative with the cell value first; for example, a cell of 12
        // passes ">=10".
        if (compFunc.compare(givenValue, criteria)) {
            return true;
        }
        return false;
    }
      
    /**
     * "=" and any unlisted token, such as "=>" or "==", fall back to EQ.
     */
    public static int getComparatorId(String compStr) {
        switch (compStr) {
            case "<":
                return Comparative.LT;
            case "<=":
                return Comparative.LE;
            case ">":
                return Comparative.GT;
            case ">=":
                return Comparative.GE;
            case "<>":
                return Comparative.NE;
            default:
                return Comparative.EQ;
        }
    }
    
    /**
     * Returns the leading run of at most two characters drawn from =, > and <, or null when the
     * text is empty or does not start with one. Examples: "<>5" gives "<>", ">7" gives ">", and
     * ">=<1" gives ">=".
     */
    static String getComparatorString(String val) {
        if (val == null || val.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // A one-character string is scanned only once, which keeps charAt(1) in range.
        int lim = (val.length()) == 1 ? 1 : 2;
        for (int i = 0; i < lim; i++) {
            char c = val.charAt(i);
            boolean result;
            switch (c) {
                case '=': // fall through
                case '>': // fall through
                case '<':
                    result = true;
                    break;
                default:
                    result = false;
                    break;
            }
            if (!result) {
                break;
            }
            builder.append(c);
        }
        String token = builder.toString();
        if (token.isEmpty()) {
            return null;
        }
        return token;
    }
}
