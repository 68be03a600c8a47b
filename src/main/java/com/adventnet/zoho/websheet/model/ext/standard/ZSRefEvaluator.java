package com.adventnet.zoho.websheet.model.ext.standard;

import com.adventnet.zoho.websheet.model.Cell;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.parser.Node;

/**
 * The evaluator of the reference Jep: a formula that is a cell or range reference comes out as
 * the reference itself (Range) rather than as the values it holds; function arguments are read as
 * in ZSEvaluator.
 */
public class ZSRefEvaluator extends ZSEvaluator {

    private static final long serialVersionUID = 1L;

    public ZSRefEvaluator() {
        super(false);
    }

    @Override
    public Object evaluate(Node node) throws EvaluationException {
        return evaluate(node, null, false, true);
    }

    @Override
    public Object eval(Node node, Object data) throws EvaluationException {
        return evaluate(node, (Cell) data, false, true);
    }

    @Override
    public JepComponent getLightWeightInstance() {
        return new ZSRefEvaluator();
    }
}
