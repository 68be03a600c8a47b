package com.adventnet.zoho.websheet.model.ext.standard;

import com.brarovel.jep.Jep;

/**
 * The per-thread parser that Workbook.getFormatJep hands out for working out the display format a
 * formula's result takes; it is set up like the workbook's other parsers (its evaluator, print
 * visitor and the engine's function table).
 */
public class ZSFormatExtractor extends Jep {

    public ZSFormatExtractor() {
        setComponent(new ZSEvaluator(false));
        setComponent(new ZSPrintVisitor(false));
        setComponent(ZSFunctionTable.getInstance());
    }
}
