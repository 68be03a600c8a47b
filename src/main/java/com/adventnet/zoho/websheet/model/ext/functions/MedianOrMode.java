/*
 * Collects numbers for median and mode functions and hands them as Doubles to the subclass's
 * getResult. evaluate flattens each argument into single values and skips nulls, booleans and
 * referenced text. It rejects text typed directly into the formula and rethrows error values. The
 * result is wrapped as a FLOAT value. getMode and getMedian are the two computations subclasses
 * can choose from; both change the list passed to them, so the caller's list is not usable
 * afterwards.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.NonExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public abstract class MedianOrMode extends PostfixMathCommand implements CallbackEvaluationI, StatisticalFunctionI, NonExclusiveFunctionI {

    /**
     * Receives the filtered values in argument order; for example, MedianOrMode-based functions
     * call getMode or getMedian here.
     */
    public abstract double getResult(List<Double> parms) throws EvaluationException;

    /**
     * Unlike Mean, there is no check for zero arguments; an empty list reaches getResult and fails
     * there.
     */
    public Object evaluate(Node node, Object data, Evaluator exp) throws EvaluationException {
        int numChildren = node.jjtGetNumChildren();
        List parms = new ArrayList();
        for(int pos = 0; pos < numChildren; ++pos) {
            Node child = node.jjtGetChild(pos);
            Cell cell = (Cell) data;
            Object val = ((ZSEvaluator) exp).evaluate(child, cell, false, false);
            NonScalarObjectIterator coit = new NonScalarObjectIterator(val);
            while (coit.hasNext()) {
                val = coit.next();
                if (val instanceof Value) {
                    val = ((Value) val).getValue();
                }
                // Errors are checked before anything else, so an error anywhere in a range fails
                // the whole call.
                if (val instanceof Throwable) {
                    throw new EvaluationException(((Throwable) val).getMessage());
                } else if ((val == null) || (val instanceof Boolean)) {
                    continue;
                } else if (val instanceof ASTEmptyNode) {
                    val = 0;
                }
                // Referenced text is skipped silently, but a text constant in the formula gives
                // #VALUE!.
                if (val instanceof String) {
                    if ((child instanceof ASTConstant)) {
                        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                    } else {
                        continue;
                    }
                }
                Number value = FunctionUtil.objectToNumber(val);
                parms.add(value.doubleValue());
            }
        }

        return Value.getInstance(Cell.Type.FLOAT, getResult(parms));
    }

    public void run(Stack<Object> parms, Locale locale) throws EvaluationException {
        // Evaluation goes through evaluate; reaching run is reported as an error.
        throw new EvaluationException("Mode : run method should not be called");
    }

    /**
     * Returns the value that occurs most often, requiring at least two occurrences, else #N/A; an
     * empty or null list is also #N/A.
     */
    public double getMode(List<Double> parms) throws EvaluationException {
        int cnt = 0;
        int maxCount = 0;
        Number maxNode = null;
        if (parms == null || parms.isEmpty()) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NA));
        }
        int eleCnt = parms.size();
        // Loop over all and find the maximum occurrence 
        while(!parms.isEmpty()) {
            List repeatElements = new ArrayList();
            Number refElement = (Number) parms.get(0);
            repeatElements.add(refElement);
            parms.removeAll(repeatElements);
            cnt = eleCnt - parms.size();
            // The strict greater-than keeps the earliest value on a tie: for 3, 1, 3, 1, 2 both 3
            // and 1 occur twice, and 3 wins because it comes first.
            if(cnt > 1 && cnt > maxCount) {
                maxNode = refElement;
                maxCount = cnt;
            }
            eleCnt = parms.size();
        }
        if (maxNode != null) {
            return maxNode.doubleValue();
        }
        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NA));
    }

    /**
     * Sorts the list in place; an empty or null list gives #NUM!.
     */
    public double getMedian(List<Double> parms) throws EvaluationException {
        if (parms == null || parms.isEmpty()) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        Collections.sort(parms);
        int elmCount = parms.size();
        if(elmCount % 2 == 0) {
            // If number of elements is even
            int i = elmCount / 2;
            // For 5, 1, 3, 2 the sorted list is 1, 2, 3, 5, so i is 2 and the result is (2 + 3) /
            // 2 = 2.5.
            double sum = parms.get(i - 1);
            sum += parms.get(i);
            return sum / 2;
        }
        else {
            // number of elements is odd
            return  parms.get(elmCount / 2);
        }
    }

}
