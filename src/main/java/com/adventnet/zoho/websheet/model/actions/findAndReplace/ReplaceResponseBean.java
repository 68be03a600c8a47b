/*
 * Wraps the list that Replace fills. The count is its size, so it counts cells changed, and
 * several matches in one cell count once.
 */
package com.adventnet.zoho.websheet.model.actions.findAndReplace;

import com.adventnet.zoho.websheet.model.Cell;

import java.util.List;

/**
 * What a replace changed: the cells, and how many.
 */
public class ReplaceResponseBean {

    private final List<Cell> replacedCells;

    public ReplaceResponseBean(List<Cell> replacedCells) {
        this.replacedCells = replacedCells;
    }

    public List<Cell> getReplacedCells() {
        return replacedCells;
    }

    public int getNoOfReplacements() {
        return replacedCells.size();
    }
}
