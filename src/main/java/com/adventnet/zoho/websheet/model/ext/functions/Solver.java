package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Value;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Solver: sets the numbers of the variable cells (the selected range) so that the target formula
 * reaches the goal value, or is as large as it gets when no goal is given, while each constraint
 * cell stays "<=", ">=" or "=" its bound (a number or a cell). A pattern search: each variable in
 * turn is stepped up and down, a step that brings the constraints nearer to hold (or, as near,
 * the target nearer the goal) is kept, and the step halves when none helps, until it is tiny or
 * maxTime seconds have passed. With manageOption the variables stay at 0 or above; with
 * useCurrent the search starts from their numbers, else from 0. On success the variables keep the
 * numbers found; otherwise their values are put back.
 */
public class Solver {

    private static final double TOLERANCE = 1e-7;
    private static final double MIN_STEP = 1e-9;
    private static final int MAX_EVALUATIONS = 100000;
    private static final double DEFAULT_MAX_SECONDS = 30;

    private Solver() {
    }

    /** {"found", "value": the target's number, "variables": the variables' numbers in range order}. */
    public static JSONObject solve(Cell target, Range variables, List<Cell> constraintCells, List<String> constraintTypes,
            List<Object> constraintBounds, String maxTime, boolean useCurrent, boolean manageOption, Double goal) {
        List<Cell> cells = new ArrayList<>();
        List<Value> originals = new ArrayList<>();
        for (int row = variables.getStartRowIndex(); row <= variables.getEndRowIndex(); row++) {
            for (int col = variables.getStartColIndex(); col <= variables.getEndColIndex(); col++) {
                Cell cell = variables.getSheet().getCell(row, col);
                cells.add(cell);
                originals.add(cell.getValue());
            }
        }
        double[] x = new double[cells.size()];
        for (int i = 0; i < x.length; i++) {
            x[i] = useCurrent ? GoalSeek.number(originals.get(i)) : 0;
            x[i] = manageOption ? Math.max(0, x[i]) : x[i];
        }
        long deadline = System.currentTimeMillis() + (long) (seconds(maxTime) * 1000);
        double[] best = score(x, cells, target, constraintCells, constraintTypes, constraintBounds, goal);
        double step = 1;
        for (double v : x) {
            step = Math.max(step, Math.abs(v) / 10);
        }
        for (int evaluations = 0; step > MIN_STEP && evaluations < MAX_EVALUATIONS && System.currentTimeMillis() < deadline; ) {
            boolean improved = false;
            for (int i = 0; i < x.length && !improved; i++) {
                for (int sign = 1; sign >= -1 && !improved; sign -= 2) {
                    double[] y = x.clone();
                    y[i] = manageOption ? Math.max(0, y[i] + sign * step) : y[i] + sign * step;
                    double[] s = score(y, cells, target, constraintCells, constraintTypes, constraintBounds, goal);
                    evaluations++;
                    if (better(s, best)) {
                        x = y;
                        best = s;
                        improved = true;
                    }
                }
            }
            step = improved ? step : step / 2;
        }
        double[] last = score(x, cells, target, constraintCells, constraintTypes, constraintBounds, goal);
        boolean found = last[0] <= TOLERANCE && !Double.isInfinite(last[1])
                && (goal == null || last[1] <= TOLERANCE * Math.max(1, Math.abs(goal)));
        JSONObject result = new JSONObject();
        result.put("found", found);
        if (found) {
            result.put("value", targetNumber(target));
            result.put("variables", JSONArray.fromObject(x));
        } else {
            for (int i = 0; i < cells.size(); i++) {
                cells.get(i).setValue(originals.get(i));
            }
        }
        return result;
    }

    /** With the variables set to x: how far the constraints are from holding, then how far the target is from the goal (or minus the target). */
    private static double[] score(double[] x, List<Cell> cells, Cell target, List<Cell> constraintCells,
            List<String> constraintTypes, List<Object> constraintBounds, Double goal) {
        for (int i = 0; i < x.length; i++) {
            cells.get(i).setValue(Value.getInstance(Cell.Type.FLOAT, x[i]));
        }
        double violation = 0;
        for (int i = 0; i < constraintCells.size(); i++) {
            double value = GoalSeek.number(constraintCells.get(i).getValue());
            Object bound = constraintBounds.get(i);
            double limit = bound instanceof Cell ? GoalSeek.number(((Cell) bound).getValue()) : ((Number) bound).doubleValue();
            switch (constraintTypes.get(i).trim()) {
                case "<=":
                    violation += Math.max(0, value - limit);
                    break;
                case ">=":
                    violation += Math.max(0, limit - value);
                    break;
                case "=":
                    violation += Math.abs(value - limit);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown constraint " + constraintTypes.get(i));
            }
        }
        double t = targetNumber(target);
        double objective = Double.isNaN(t) ? Double.POSITIVE_INFINITY : goal == null ? -t : Math.abs(t - goal);
        return new double[]{violation, objective};
    }

    private static boolean better(double[] s, double[] best) {
        if (Math.abs(s[0] - best[0]) > TOLERANCE) {
            return s[0] < best[0];
        }
        return s[1] < best[1];
    }

    private static double targetNumber(Cell target) {
        Object value = target.getValue().getValue();
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
    }

    private static double seconds(String maxTime) {
        try {
            return Double.parseDouble(maxTime.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return DEFAULT_MAX_SECONDS;
        }
    }
}
