/*
 * Computes a t-test probability from two data ranges plus tail and type arguments. evaluate wraps
 * every argument in a NonScalarObjectIterator and reads tail and type from the first element of
 * arguments 2 and 3. It then walks both data ranges in step, keeping numbers, and for type 1 only
 * the positions where both sides hold numbers. getTTest validates tail and type, builds the t
 * statistic and degrees of freedom for paired (1), pooled-variance (2) or separate-variance (3)
 * data, and passes them to Distribution.getTDist. Range and size failures raised as
 * IllegalArgumentException are rethrown by evaluate as EvaluationException.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.PartiallyExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.Average;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.Divide;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Logger;

public class TTest extends PostfixMathCommand implements CallbackEvaluationI, PartialScalarFunctionI, ArrayFunctionI, StatisticalFunctionI, PartiallyExclusiveFunctionI {

    public static Logger logger = Logger.getLogger(TTest.class.getName());
    /**
     * Average and Divide helpers are created once per TTest instance and reused by every getTTest
     * call.
     */
    private Average avg = new Average();
    private Divide div = new Divide();

    public TTest() {
        super();
        numberOfParameters = 4;    // 4 :TTEST
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator pe) throws EvaluationException {
        int noOfChildren = node.jjtGetNumChildren();
        // Exactly four arguments are required; any other count is reported as #NAME!.
        if (noOfChildren != 4) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        Vector<Number> data1 = new Vector<Number>();
        Vector<Number> data2 = new Vector<Number>();
        NonScalarObjectIterator iter1 = null;
        NonScalarObjectIterator iter2 = null;
        int tail = 0, type = 0;
        for (int j = 0; j < noOfChildren; j++) {
            Node child = node.jjtGetChild(j);
            // Arguments 2 and 3 are evaluated as scalars (see isScalarArgument) and 0 and 1 as
            // ranges; wrapping every result lets both kinds be read with size and next.
            NonScalarObjectIterator obj = new NonScalarObjectIterator(((ZSEvaluator) pe).evaluate(child, (Cell) data, isScalarArgument(j), false));
            int size = obj.size();
            // A single-cell data range is rejected before any element is read, so it gives #VALUE!
            // even when it holds a number.
            if ((j == 0 || j == 1) && size == 1) { // data arrays cannot be of size 1
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            // The data iterators stay unread until tail and type are known, because type 1 changes
            // how elements are paired.
            if (j == 0) {
                iter1 = obj;        // First array ranges, so we cannot call next here
                continue;
            } else if (j == 1) {
                iter2 = obj;
                continue;
            }
            // Only the first element of a tail or type argument is used.
            Object o = obj.next();
            if (o instanceof Value) {
                o = ((Value) o).getValue();
            }
            if (o instanceof Throwable) {
                throw new EvaluationException(((Throwable) o).getMessage());
            }
            // A blank tail or type becomes 0, which getTTest then rejects as #NUM!.
            if ((o == null) || (o instanceof ASTEmptyNode)) {
                o = 0;
            }
            if (o instanceof String) {
                Value v = Value.getInstance((String) o, ((Cell) data).getFunctionLocale());
                o = v.getValue();
                if (o instanceof String || o == null || o instanceof Throwable) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            // intValue truncates, so a tail of 2.9 counts as 2 and 0.5 as 0.
            if (j == 2) {
                tail = FunctionUtil.objectToNumber(o).intValue();
            } else if (j == 3) {
                type = FunctionUtil.objectToNumber(o).intValue();
            }
        }
        int s1 = iter1.size();
        int s2 = iter2.size();
        // A paired test needs ranges of equal length, counting cells of every kind, otherwise
        // #N/A.
        if (type == 1 && s1 != s2) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NA));
        }
        // Walks to the end of the longer range; past the end of the shorter one its side is null,
        // so for types 2 and 3 the ranges may differ in length.
        int maxSize = Math.max(s1, s2);
        for (int i = 0; i < maxSize; i++) {
            Object x1 = (i < s1) ? iter1.next() : null;
            Object x2 = (i < s2) ? iter2.next() : null;
            if (x1 instanceof Value) {
                x1 = ((Value) x1).getValue();
            }
            if (x2 instanceof Value) {
                x2 = ((Value) x2).getValue();
            }
            // An error in either range aborts the whole test with that error's message, even at a
            // position that would otherwise be skipped.
            if (x1 instanceof Throwable) {
                throw new EvaluationException(((Throwable) x1).getMessage());
            }
            if (x2 instanceof Throwable) {
                throw new EvaluationException(((Throwable) x2).getMessage());
            }
            // For type 1 a pair is dropped when either side is blank or text, which keeps data1
            // and data2 the same length and aligned; getTTest relies on this when it indexes data2
            // by data1's size.
            if (type == 1 && (x1 == null || x1 instanceof String || x2 == null || x2 instanceof String)) {
                continue;
            }
            // For types 2 and 3 each side keeps its own numbers independently; text and blanks in
            // the ranges are ignored rather than parsed.
            if (x1 != null && !(x1 instanceof String)) {
                data1.add(FunctionUtil.objectToNumber(x1).doubleValue());
            }
            if (x2 != null && !(x2 instanceof String)) {
                data2.add(FunctionUtil.objectToNumber(x2).doubleValue());
            }
        }
        try {
            // The statistic is computed with the cell's function locale and returned as a FLOAT.
            return Value.getInstance(Cell.Type.FLOAT, getTTest(data1, data2, tail, type, ((Cell) data).getFunctionLocale()));
        } catch (IllegalArgumentException ex) {
            throw new EvaluationException(ex.getMessage());
        }
    }

    private double getTTest(Vector<Number> data1, Vector<Number> data2, int tail, int type, Locale locale) throws EvaluationException {
        // Type must be 1 to 3 and tail 1 or 2, else #NUM!; this also catches the 0 used for a
        // blank tail or type.
        if (type < 1 || type > 3 || tail < 1 || tail > 2) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        int s1 = data1.size();
        int s2 = data2.size();
        // Each side needs at least two numeric values (for type 1, two complete pairs), else
        // #VALUE!.
        if (s1 < 2 || s2 < 2) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        double t, dof;
        if (type == 1) {
            // Paired test: t is the absolute mean of the differences divided by their Deviation(4)
            // result over the square root of the pair count, with one degree of freedom fewer than
            // pairs. Example: data1 {3, 5} and data2 {1, 2} give differences {2, 3}, mean 2.5, two
            // pairs and dof 1.
            Vector<Number> subtractedList = new Vector<Number>();
            for (int i = 0; i < s1; i++) {
                subtractedList.add(data1.get(i).doubleValue() - data2.get(i).doubleValue());
            }
            double diffMean = avg.average(subtractedList, locale);
            Deviation deviation = new Deviation(4);
            double sampleSd = deviation.getResult(subtractedList, locale);
            double denominator = div.div(sampleSd, Math.sqrt(s1));
            t = Math.abs(div.div(diffMean, denominator).doubleValue());
            dof = s1 - 1;
        } else if (type == 2) {
            // Pooled test: both sides' squared deviations are summed, divided by s1 + s2 - 2,
            // square-rooted and scaled by sqrt(1/s1 + 1/s2). Example: {1, 3} and {2, 6} have means
            // 2 and 4 and sums 2 and 8, so the denominator is sqrt(10 / 2) * 1 ≈ 2.236, t ≈ 2 /
            // 2.236 ≈ 0.894 and dof = 2.
            double mean1 = avg.average(data1, locale);
            double mean2 = avg.average(data2, locale);
            double sum2_1 = 0;
            double sum2_2 = 0;
            for (int i = 0; i < s1; i++) {
                sum2_1 += Math.pow((data1.get(i).doubleValue() - mean1), 2.0d);
            }
            for (int i = 0; i < s2; i++) {
                sum2_2 += Math.pow((data2.get(i).doubleValue() - mean2), 2.0d);
            }
            double deno1 = div.div(1, s1);
            double deno2 = div.div(1, s2);

            double deno = Math.sqrt((sum2_1 + sum2_2) / (s1 + s2 - 2)) * Math.sqrt((deno1 + deno2));
            t = Math.abs(div.div((mean1 - mean2), deno));
            dof = s1 + s2 - 2;
        } else {
            // Separate-variance test: sv1 and sv2 come from Deviation(4) with the precomputed
            // means, are squared and divided by their sizes, and dof follows the
            // Welch–Satterthwaite form (sq1 + sq2)^2 / (sq1^2 / (s1 - 1) + sq2^2 / (s2 - 1)),
            // which need not be a whole number.
            double mean1 = avg.average(data1, locale);
            double mean2 = avg.average(data2, locale);
            Deviation deviation = new Deviation(4);
            double sv1 = deviation.getResult(data1, mean1);
            double sv2 = deviation.getResult(data2, mean2);
            double sq1 = Math.pow(sv1, 2.0d) / s1;
            double sq2 = Math.pow(sv2, 2.0d) / s2;

            double deno = Math.sqrt(div.div(Math.pow(sv1, 2.0d), s1) + div.div(Math.pow(sv2, 2.0d), s2));
            t = Math.abs(div.div((mean1 - mean2), deno));
            dof = (Math.pow((sq1 + sq2), 2.0d)) / ((Math.pow(sq1, 2.0d) / (s1 - 1)) + (Math.pow(sq2, 2.0d) / (s2 - 1)));
        }
        // Every branch makes t non-negative, so only its size, the degrees of freedom and the tail
        // argument reach getTDist.
        return Distribution.getTDist(t, dof, tail);
    }

    @Override
    public void run(Stack<Object> s, Locale l) throws EvaluationException {
        logger.info("TTest: Should not call run.");
    }

    @Override
    public boolean isNonExclusiveArgument(int argumentNumber, int curNode) {
        return (argumentNumber == 0 || argumentNumber == 1);
    }

    @Override
    public boolean isScalarArgument(int argumentNumber) {
        return (argumentNumber == 2 || argumentNumber == 3);
    }
}
