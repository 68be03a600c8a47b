/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.Node;

/** A function that evaluates its own argument nodes instead of taking them from the stack. */
public interface CallbackEvaluationI {
    /**
     * @param node the function node, whose children are the arguments
     * @param currentCell the cell being computed, or null
     * @param evaluator the evaluator to use on the children
     */
    Object evaluate(Node node, Object currentCell, Evaluator evaluator) throws EvaluationException;
}
