package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Value;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

/**
 * Solver: values of the changing cells (the selected range) that bring the target formula cell
 * to the goal value, or, without a goal, to its largest (manageOption) or smallest value, while
 * each constraint cell keeps its relation ("<=", ">=", "=", "<", ">") to its bound (a number or
 * a cell). The search is a pattern search (steps along each changing cell, halved when no step
 * improves) from the cells' values (useCurrent) or from zero, for at most maxTime seconds. The
 * changing cells keep the best values found.
 */
public class Solver {

    private static final double PENALTY = 1e6;
    private static final double MIN_STEP = 1e-9;
    private static final int MAX_ROUNDS = 10000;

    public static JSONObject solve(Cell targetCell, Range selectedRange, List<Cell> constraintCells, List<String> constraints, List<Object> bounds,
            String maxTime, boolean useCurrent, boolean manageOption, Double goalValue) {
        JSONObject result = new JSONObject();
        List<Cell> variables = new ArrayList<>();
        for (int row = selectedRange.getStartRowIndex(); row <= selectedRange.getEndRowIndex(); row++) {
            for (int col = selectedRange.getStartColIndex(); col <= selectedRange.getEndColIndex(); col++) {
                variables.add(selectedRange.getSheet().getCell(row, col));
            }
        }
        long deadline = System.currentTimeMillis() + (long) (parseSeconds(maxTime) * 1000);
        double[] x = new double[variables.size()];
        for (int i = 0; i < x.length; i++) {
            x[i] = useCurrent ? number(variables.get(i).getValue()) : 0;
        }
        double best = cost(x, variables, targetCell, constraintCells, constraints, bounds, manageOption, goalValue);
        double step = 1;
        for (int round = 0; round < MAX_ROUNDS && step > MIN_STEP && System.currentTimeMillis() < deadline; round++) {
            boolean improved = false;
            for (int i = 0; i < x.length; i++) {
                for (double direction : new double[]{step, -step}) {
                    x[i] += direction;
                    double c = cost(x, variables, targetCell, constraintCells, constraints, bounds, manageOption, goalValue);
                    if (c < best) {
                        best = c;
                        improved = true;
                        break;
                    }
                    x[i] -= direction;
                }
            }
            step = improved ? step * 2 : step / 2;
        }
        cost(x, variables, targetCell, constraintCells, constraints, bounds, manageOption, goalValue);
        boolean feasible = violation(constraintCells, constraints, bounds) == 0;
        double target = number(targetCell.getValue());
        boolean found = feasible && (goalValue == null || Math.abs(target - goalValue) < 1e-6);
        result.put("status", found ? "Solver.Msg.Found" : "Solver.Msg.NotFound");
        result.put("result", target);
        return result;
    }

    private static double parseSeconds(String maxTime) {
        try {
            return maxTime == null ? 10 : Double.parseDouble(maxTime.trim());
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    /** Sets the changing cells to x and gives how far the target is from what is asked, plus the constraints' violation. */
    private static double cost(double[] x, List<Cell> variables, Cell targetCell, List<Cell> constraintCells, List<String> constraints, List<Object> bounds,
            boolean maximize, Double goalValue) {
        for (int i = 0; i < x.length; i++) {
            variables.get(i).setValue(Value.getInstance(Cell.Type.FLOAT, x[i]));
        }
        double target = number(targetCell.getValue());
        if (Double.isNaN(target)) {
            return Double.MAX_VALUE;
        }
        double objective = goalValue != null ? Math.abs(target - goalValue) : (maximize ? -target : target);
        return objective + PENALTY * violation(constraintCells, constraints, bounds);
    }

    private static double violation(List<Cell> constraintCells, List<String> constraints, List<Object> bounds) {
        double violation = 0;
        for (int i = 0; i < constraintCells.size() && i < constraints.size() && i < bounds.size(); i++) {
            double value = number(constraintCells.get(i).getValue());
            Object bound = bounds.get(i);
            double limit = bound instanceof Cell ? number(((Cell) bound).getValue()) : ((Number) bound).doubleValue();
            switch (constraints.get(i).trim()) {
                case "<=":
                case "<":
                    violation += Math.max(0, value - limit);
                    break;
                case ">=":
                case ">":
                    violation += Math.max(0, limit - value);
                    break;
                default:
                    violation += Math.abs(value - limit);
            }
        }
        return violation;
    }

    private static double number(Value value) {
        Object object = value == null ? null : value.getValue();
        return object instanceof Number ? ((Number) object).doubleValue() : object == null ? 0 : Double.NaN;
    }
}
