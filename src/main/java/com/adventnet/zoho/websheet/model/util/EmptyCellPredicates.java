package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;

import java.util.function.Predicate;

/**
 * Tests that tell whether a cell counts as empty when empty cells are looked for or filled.
 */
public final class EmptyCellPredicates {

    /** A cell without a formula whose value holds nothing. */
    public static final Predicate<Cell> EMPTY_CELL_PREDICATE1 =
            cell -> !cell.isFormula() && (cell.getValue() == null || cell.getValue().getValue() == null);

    private EmptyCellPredicates() {
    }
}
