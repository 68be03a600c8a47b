package com.adventnet.zoho.websheet.model.ext.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.parser.SimpleNode;

/**
 * A range reference such as A1:B5: its children are the two ends (cell references, or nested
 * ranges).
 */
public class ASTRangeNode extends SimpleNode {

    public ASTRangeNode() {
    }

    public ASTRangeNode(int id) {
        super(id);
    }

    @Override
    public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
        return visitor.visit(this, data);
    }

    @Override
    public String toString() {
        return "Range";
    }
}
