package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;

import net.sf.json.JSONObject;

/**
 * Goal seek: the value of the changing cell for which the formula cell gives the target, found
 * by the secant method from the changing cell's current value. The changing cell keeps the value
 * found; when none is found within the steps it gets its first value back.
 */
public class GoalSeek {

    private static final int MAX_STEPS = 100;
    private static final double TOLERANCE = 1e-7;

    public static JSONObject goalSeek(Cell formulaCell, Cell changingCell, double targetValue) {
        JSONObject response = new JSONObject();
        if (!formulaCell.isFormula()) {
            response.put("message", "GoalSeek.Msg.NoFormula");
            return response;
        }
        Value startValue = changingCell.getValue();
        Object start = startValue == null ? null : startValue.getValue();
        double x0 = start instanceof Number ? ((Number) start).doubleValue() : 0;
        double x1 = x0 == 0 ? 1 : x0 * 1.01;
        try {
            double f0 = difference(formulaCell, changingCell, x0, targetValue);
            for (int step = 0; step < MAX_STEPS; step++) {
                if (Math.abs(f0) < TOLERANCE) {
                    response.put("value", x0);
                    response.put("result", targetValue + f0);
                    return response;
                }
                double f1 = difference(formulaCell, changingCell, x1, targetValue);
                if (f1 == f0) {
                    break;
                }
                double next = x1 - f1 * (x1 - x0) / (f1 - f0);
                x0 = x1;
                f0 = f1;
                x1 = next;
            }
        } catch (Exception e) {
            // a formula that gives no number ends the search
        }
        changingCell.setValue(startValue);
        response.put("message", "GoalSeek.Msg.NoSolution");
        return response;
    }

    private static double difference(Cell formulaCell, Cell changingCell, double x, double targetValue) throws Exception {
        changingCell.setValue(Value.getInstance(Cell.Type.FLOAT, x));
        return FunctionUtil.objectToNumber(formulaCell.getValue().getValue()).doubleValue() - targetValue;
    }
}
