/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.Variable;

/** A reference to a variable. */
public class ASTVarNode extends SimpleNode {
    private Variable var;

    public ASTVarNode() { }

    public ASTVarNode(int id) { super(id); }

    public Variable getVar() { return var; }

    public void setVar(Variable var) { this.var = var; }

    public String getName() { return var == null ? null : var.getName(); }

    @Override
    public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
        return visitor.visit(this, data);
    }

    @Override
    public String toString() { return "Variable: " + getName(); }
}
