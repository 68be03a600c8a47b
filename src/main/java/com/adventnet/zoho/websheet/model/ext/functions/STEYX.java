/*
 * Computes STEYX, the standard error of the predicted y over x in a linear regression. evaluate
 * reads both arguments as ranges or arrays and walks them pairwise with two iterators. It keeps
 * only pairs where both sides hold values, then passes the two aligned vectors to getResult.
 * getResult uses deviations from each mean to return sqrt((Syy - Sxy²/Sxx) / (n - 2)). Exactly two
 * arguments are accepted, and run only logs.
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
import com.brarovel.jep.functions.Average;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Logger;

public class STEYX extends PostfixMathCommand implements CallbackEvaluationI, ArrayFunctionI, StatisticalFunctionI, NonExclusiveFunctionI {

    public static Logger logger = Logger.getLogger(STEYX.class.getName());

    /**
     * Constructor
     */
    public STEYX() {
        numberOfParameters = 2;
    }


    /**
     * evaluates the given nodes
     */
    @Override
    public Object evaluate(Node node, Object o, Evaluator jjtAccept) throws EvaluationException {
        /*
         *      STEYX(known_ys;known_xs)
         * known_ys     The data of y , iterator.
         * known_xs     The data of x , iterator.
         */
        if (!checkNumberOfParameters(node.jjtGetNumChildren())) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        Node knownYs = node.jjtGetChild(0);
        Node knownXs = node.jjtGetChild(1);

        // Each argument is wrapped for element-by-element iteration. Sizes are compared before any
        // filtering, so ranges with different element counts give #N/A.
        NonScalarObjectIterator yIterator = new NonScalarObjectIterator(((ZSEvaluator) jjtAccept).evaluate(knownYs, (Cell) o, false, false));
        NonScalarObjectIterator xIterator = new NonScalarObjectIterator(((ZSEvaluator) jjtAccept).evaluate(knownXs, (Cell) o, false, false));
        if(yIterator.size() != xIterator.size()){
          throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NA));
        }
        Vector<Number> ys = new Vector<Number>();
        Vector<Number> xs = new Vector<Number>();

        // Only yIterator is tested; the equal-size check keeps xIterator in step.
        while(yIterator.hasNext()){
            Object y = yIterator.next();
            Object x = xIterator.next();

            if (y instanceof Value) {
                y = ((Value) y).getValue();
            }

            if (x instanceof Value) {
                x = ((Value) x).getValue();
            }

            // A second unwrap reaches the content of a Value held inside a Value.
            if (y instanceof Value) {
                y = ((Value) y).getValue();
            }

            if (x instanceof Value) {
                x = ((Value) x).getValue();
            }
            // A pair is dropped when either side is empty or text, which keeps ys and xs aligned.
            // Because errors are checked later, an error whose partner is empty or text is dropped
            // with it.
            if(y == null || y instanceof String || x == null || x instanceof String){
                continue;
            }

            if (y instanceof Throwable) {
                throw new EvaluationException(((Throwable) y).getMessage());
            }
            if (x instanceof Throwable) {
                throw new EvaluationException(((Throwable) x).getMessage());
            }

            // An empty-argument node inside the data gives #VALUE!.
            if (y instanceof ASTEmptyNode || x instanceof ASTEmptyNode) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            ys.add(FunctionUtil.objectToNumber(y));
            xs.add(FunctionUtil.objectToNumber(x));
        }
        try {
            return Value.getInstance(Cell.Type.FLOAT , getResult(ys, xs, ((Cell) o).getFunctionLocale()));
        } catch(IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    /**
     * Only logs; nothing is pushed, so results come only from evaluate.
     */
    @Override
    public void run(Stack<Object> inStack, Locale clientLocale) throws EvaluationException {
        logger.info("CORREL or RSQ: should not call run.");
    }

    /**
     * @param ys y values
     * @param xs x values
     * @param locale locale of evaluation
     * @return the result
     * @throws EvaluationException if there are too few values
     */
    public double getResult(Vector<Number> ys, Vector<Number> xs, Locale locale) throws EvaluationException {
        // at least three points are needed, the sum is divided by (count - 2)
        if(ys.size() == 1 || ys.size() == 2){
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.DIV));
        }
        double avgY = Average.average(ys, locale);
        double avgX = Average.average(xs, locale);
        double val1 = 0;
        double val2 = 0;
        double val3 = 0;
        // Accumulates Sxy in val1, Sxx in val2 and Syy in val3 from deviations about the two
        // means.
        for (int i = 0; i < ys.size(); i++) {
            double y = ys.get(i).doubleValue();
            double x = xs.get(i).doubleValue();
            double dY = y - avgY;
            double dX = x - avgX;
            val1 += dY * dX;
            val2 += dX * dX;
            val3 += dY * dY;
        }
        // A constant x leaves val2 at 0, which gives #DIV/0.
        if (val2 == 0) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.DIV));
        }
        // Take the points (1,1), (2,2) and (3,4). The means 2 and 7/3 give Sxy 3, Sxx 2 and Syy
        // 14/3, so the result is sqrt((14/3 - 9/2) / 1) = sqrt(1/6), about 0.408.
        return Math.sqrt((val3 - (val1 * val1 / val2))/(ys.size() - 2 ));
    }


    /**
     * Exactly two arguments; any other count makes evaluate raise #NAME?.
     */
    @Override
    public boolean checkNumberOfParameters(int numParams) {
        return numParams == 2;
    }
}
