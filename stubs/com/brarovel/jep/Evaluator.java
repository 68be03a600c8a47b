/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

import com.brarovel.jep.parser.Node;

public interface Evaluator extends JepComponent {
    /** Evaluates a whole tree. */
    Object evaluate(Node node) throws EvaluationException;

    /** Evaluates a sub-tree during an evaluation (used by callback functions). */
    Object eval(Node node, Object data) throws EvaluationException;
}
