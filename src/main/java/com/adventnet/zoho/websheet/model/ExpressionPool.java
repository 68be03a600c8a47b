package com.adventnet.zoho.websheet.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A workbook's pool of parsed expressions: a formula text parsed once at a base cell, with the
 * same flags and reference mode, is handed out again instead of being parsed anew.
 */
public class ExpressionPool {

    private final Map<String, Expression> pool = new HashMap<>();

    /**
     * The expression of the formula at the base cell; isConfFormula and autoAdjust are handed to
     * ExpressionImpl.generateNode as they are.
     */
    public synchronized Expression getExpression(Workbook workbook, String formula, int baseRow, int baseCol, boolean isConfFormula,
            boolean autoAdjust, CellReference.ReferenceMode referenceMode) {
        String key = formula + '\u0000' + baseRow + '\u0000' + baseCol + '\u0000' + isConfFormula + '\u0000' + autoAdjust + '\u0000' + referenceMode;
        Expression expression = pool.get(key);
        if (expression == null) {
            expression = new ExpressionImpl(ExpressionImpl.generateNode(workbook, formula, baseRow, baseCol, isConfFormula, autoAdjust, referenceMode));
            expression.setIsThroughPool(true);
            pool.put(key, expression);
        }
        return expression;
    }
}
