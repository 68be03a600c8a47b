package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Stack;

/**
 * Returns a random Double value between 0 and 1(not inclusive).
 */
public class Rand extends PostfixMathCommand implements CallbackEvaluationI, MathematicsFunctionI  {

    public Rand() {
        this.numberOfParameters = 0;
    }

    /**
     * It checks the children count and calls the rand() function to
     * get the result.
     *
     * @throws EvaluationException  if parameter count > 0
     * @return the randomly generated double value.
     */
    @Override
    public Object evaluate(Node functionName, Object callback, Evaluator evaluator) throws EvaluationException {
        // Any argument gives a NAME error instead of being ignored, because RAND takes none.
        int childCount = functionName.jjtGetNumChildren();
        if (childCount != 0) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        return rand();
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        // Results come only from evaluate, so reaching the stack-based path is treated as an
        // error.
        throw new  EvaluationException( "Rand : run method should not be called");
    }

    /**
     * Returns the random double value between 0 and 1(not including).
     *
     * @return random double value
     */
    public static double rand() {
        // nextDouble gives a value in [0, 1), so 0 can occur but 1 never does.
        return (new SecureRandom()).nextDouble();
    }

    @Override
    public boolean isDynamicFunction(){
        // Reported as dynamic because each call yields a new value.
        return true;
    }
}
