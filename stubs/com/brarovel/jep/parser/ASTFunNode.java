/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.PostfixMathCommandI;

/** A function call; its children are the arguments. */
public class ASTFunNode extends SimpleNode {
    private String name;
    private PostfixMathCommandI pfmc;

    public ASTFunNode() { }

    public ASTFunNode(int id) { super(id); }

    public void setFunction(String name, PostfixMathCommandI pfmc) {
        this.name = name;
        this.pfmc = pfmc;
    }

    public String getName() { return name; }

    public PostfixMathCommandI getPFMC() { return pfmc; }

    @Override
    public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
        return visitor.visit(this, data);
    }

    @Override
    public String toString() { return "Function: " + name; }
}
