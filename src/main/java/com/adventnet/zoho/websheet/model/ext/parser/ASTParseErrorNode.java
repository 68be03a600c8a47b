package com.adventnet.zoho.websheet.model.ext.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.parser.SimpleNode;

/**
 * Stands for a formula that could not be parsed; it keeps the formula's text so that it can be
 * written back unchanged.
 */
public class ASTParseErrorNode extends SimpleNode {

    private String nonParsableFormulaString;

    public ASTParseErrorNode(String formula) {
        this.nonParsableFormulaString = formula;
    }

    public String getNonParsableFormulaString() {
        return nonParsableFormulaString;
    }

    public void setNonParsableFormulaString(String formula) {
        this.nonParsableFormulaString = formula;
    }

    @Override
    public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
        return visitor.visit(this, data);
    }

    @Override
    public String toString() {
        return "ParseError: " + nonParsableFormulaString;
    }
}
