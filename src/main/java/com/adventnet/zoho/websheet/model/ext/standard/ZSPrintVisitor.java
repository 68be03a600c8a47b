package com.adventnet.zoho.websheet.model.ext.standard;

import com.adventnet.zoho.websheet.model.Cell;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.PrintVisitor;
import com.brarovel.jep.parser.Node;
import java.util.Locale;

/**
 * Writes a formula tree back as text for the engine. The tree holds each function under its
 * English name and each reference by its name, and the engine keeps no translated function names,
 * so the cell, locale and argument-name forms give that same text: the cell is the position a
 * formula is shown at, the locale the workbook's function locale.
 */
public class ZSPrintVisitor extends PrintVisitor {
    private static final long serialVersionUID = 1L;

    /** True for the visitor of the Jep used by the other actions (getFormula, validation, renames). */
    private final boolean forOtherActions;

    public ZSPrintVisitor(boolean forOtherActions) {
        this.forOtherActions = forOtherActions;
    }

    public String toString(Node node, Cell cell) {
        return toString(node, cell, false);
    }

    public String toString(Node node, Cell cell, boolean withArgsName) {
        return toString(node, cell, null, withArgsName);
    }

    public String toString(Node node, Cell cell, Locale locale, boolean withArgsName) {
        return toString(node);
    }

    @Override
    public JepComponent getLightWeightInstance() {
        return new ZSPrintVisitor(forOtherActions);
    }
}
