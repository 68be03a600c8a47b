package com.adventnet.zoho.websheet.model;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Re-evaluation after a change: finds the formula cells that read the changed cells and ranges
 * (and, when asked, the cells that read those in turn). A workbook may hold one ReEvaluate run;
 * ranges keep a small object that tells whether it was made for the workbook's current run.
 */
public class ReEvaluate {

    /** A re-evaluation that could not finish (for instance it timed out). */
    public static class ReEvaluateFailedException extends RuntimeException {

        public ReEvaluateFailedException(String message) {
            super(message);
        }
    }

    /** A range's state for one ReEvaluate run. */
    public static class RangeReEvaluateObject {

        private final ReEvaluate reEvaluate;

        public RangeReEvaluateObject(ReEvaluate reEvaluate) {
            this.reEvaluate = reEvaluate;
        }

        public ReEvaluate getReEvaluate() {
            return reEvaluate;
        }
    }

    /** A fragment range's state for one ReEvaluate run. */
    public static class FragmentRangeReEvaluateObject {

        private final ReEvaluate reEvaluate;

        public FragmentRangeReEvaluateObject(ReEvaluate reEvaluate) {
            this.reEvaluate = reEvaluate;
        }

        public ReEvaluate getReEvaluate() {
            return reEvaluate;
        }
    }

    /**
     * The formula cells that read any of the ranges or cells (either may be null), in the order
     * they are found; with includeIndirectDependents also the cells that depend on those, and so on.
     */
    public static Set<Cell> getReEvaluateDependents(List<Range> rangeList, Collection<Cell> cells, boolean includeIndirectDependents) {
        Set<Cell> result = new LinkedHashSet<>();
        Deque<Cell> pending = new ArrayDeque<>();
        if (rangeList != null) {
            for (Range range : rangeList) {
                for (Cell dependent : range.getDirectDependents(false, false)) {
                    if (result.add(dependent)) {
                        pending.add(dependent);
                    }
                }
            }
        }
        if (cells != null) {
            for (Cell cell : cells) {
                addDependents(cell, result, pending);
            }
        }
        while (includeIndirectDependents && !pending.isEmpty()) {
            addDependents(pending.poll(), result, pending);
        }
        return result;
    }

    private static void addDependents(Cell cell, Set<Cell> result, Deque<Cell> pending) {
        Set<Cell> dependents = cell.getDependents();
        if (dependents == null) {
            return;
        }
        for (Cell dependent : dependents) {
            if (result.add(dependent)) {
                pending.add(dependent);
            }
        }
    }
}
