package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.brarovel.jep.EvaluationException;
import net.sf.json.JSONObject;

/**
 * Goal seek: finds the number for a variable cell that makes a formula cell reach a target, by
 * the secant method from the variable's current value. On success the variable keeps the number
 * found; otherwise its value is put back.
 */
public class GoalSeek {

    private static final int MAX_ITERATIONS = 1000;
    private static final double TOLERANCE = 1e-7;

    private GoalSeek() {
    }

    /** {"found": whether the target was reached, "value": the variable's number, "result": the formula's}. */
    public static JSONObject goalSeek(Cell formulaCell, Cell variableCell, double target) {
        Value original = variableCell.getValue();
        double x0 = number(original);
        double x1 = x0 == 0 ? 1 : x0 * 1.01;
        double f0 = Double.NaN;
        boolean found = false;
        try {
            f0 = evaluate(formulaCell, variableCell, x0) - target;
            for (int i = 0; i < MAX_ITERATIONS && !(found = Math.abs(f0) <= TOLERANCE * Math.max(1, Math.abs(target))); i++) {
                double f1 = evaluate(formulaCell, variableCell, x1) - target;
                if (f1 == f0) {
                    break;
                }
                double x2 = x1 - f1 * (x1 - x0) / (f1 - f0);
                x0 = x1;
                f0 = f1;
                x1 = x2;
            }
        } catch (EvaluationException e) {
            found = false;
        }
        JSONObject result = new JSONObject();
        result.put("found", found);
        if (found) {
            // the variable holds x0, the last number tried before f0 was found close enough
            result.put("value", x0);
            result.put("result", f0 + target);
        } else {
            variableCell.setValue(original);
        }
        return result;
    }

    /** The formula's number with the variable set to x; a formula giving no number stops the search. */
    static double evaluate(Cell formulaCell, Cell variableCell, double x) throws EvaluationException {
        variableCell.setValue(Value.getInstance(Cell.Type.FLOAT, x));
        Object value = formulaCell.getValue().getValue();
        if (!(value instanceof Number) || Double.isNaN(((Number) value).doubleValue())) {
            throw new EvaluationException(Cell.Error.VALUE.getErrorString());
        }
        return ((Number) value).doubleValue();
    }

    /** A cell value's number, 0 when it has none. */
    static double number(Value value) {
        Object v = value == null ? null : value.getValue();
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }
}
