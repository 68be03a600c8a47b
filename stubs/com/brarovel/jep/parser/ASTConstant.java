/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;

/** A constant value: number, text or boolean. */
public class ASTConstant extends SimpleNode {
    private Object value;

    public ASTConstant() { }

    public ASTConstant(int id) { super(id); }

    public Object getValue() { return value; }

    public void setValue(Object value) { this.value = value; }

    @Override
    public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
        return visitor.visit(this, data);
    }

    @Override
    public String toString() { return "Constant: " + value; }
}
