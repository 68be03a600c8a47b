/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParserVisitor;

/** An operator applied to its children. */
public class ASTOpNode extends ASTFunNode {
    private Operator operator;

    public ASTOpNode() { }

    public ASTOpNode(int id) { super(id); }

    public void setOperator(Operator operator) {
        this.operator = operator;
        setFunction(operator.getName(), operator.getPFMC());
    }

    public Operator getOperator() { return operator; }

    @Override
    public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
        return visitor.visit(this, data);
    }

    @Override
    public String toString() { return "Operator: " + (operator == null ? getName() : operator.getSymbol()); }
}
