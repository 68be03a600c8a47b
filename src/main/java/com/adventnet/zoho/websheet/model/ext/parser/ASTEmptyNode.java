/*
 * An omitted function argument in a formula tree; ZSEvaluator returns the node itself as that
 * argument's value, and ZSDeepCopyVisitor recreates it with its id.
 */
package com.adventnet.zoho.websheet.model.ext.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.parser.SimpleNode;

/**
 * An omitted function argument, as in =IF(A1;;2).
 */
public class ASTEmptyNode extends SimpleNode {

    public ASTEmptyNode() {
    }

    public ASTEmptyNode(int id) {
        super(id);
    }

    @Override
    public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
        return visitor.visit(this, data);
    }

    @Override
    public String toString() {
        return "Empty";
    }
}
