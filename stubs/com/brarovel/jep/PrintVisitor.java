/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

import com.adventnet.zoho.websheet.model.ext.parser.ASTArrayNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTParseErrorNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * Writes a tree back as expression text: constants (text quoted), variables by name,
 * name(arg,arg...), operators in place with brackets where precedence needs them, ranges a:b,
 * arrays {a,b;c,d}.
 */
public class PrintVisitor implements ParserVisitor, JepComponent {
    private static final long serialVersionUID = 1L;

    protected transient StringBuilder sb = new StringBuilder();

    /** The text of a tree. */
    public String toString(Node node) {
        StringBuilder outer = sb;
        sb = new StringBuilder();
        try {
            node.jjtAccept(this, null);
            return sb.toString();
        } catch (JepException e) {
            throw new IllegalStateException(e);
        } finally {
            sb = outer == null ? new StringBuilder() : outer;
        }
    }

    protected void printChild(Node child) throws JepException {
        child.jjtAccept(this, null);
    }

    @Override
    public Object visit(ASTConstant node, Object data) throws JepException {
        Object value = node.getValue();
        if (value instanceof String) {
            sb.append('"').append(((String) value).replace("\"", "\"\"")).append('"');
        } else if (value instanceof Boolean) {
            sb.append(((Boolean) value) ? "TRUE" : "FALSE");
        } else if (value instanceof Double && !((Double) value).isInfinite() && ((Double) value) == Math.rint((Double) value) && Math.abs((Double) value) < 1e15) {
            sb.append(((Double) value).longValue());
        } else {
            sb.append(value);
        }
        return data;
    }

    @Override
    public Object visit(ASTFunNode node, Object data) throws JepException {
        sb.append(node.getName()).append('(');
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            printChild(node.jjtGetChild(i));
        }
        sb.append(')');
        return data;
    }

    @Override
    public Object visit(ASTOpNode node, Object data) throws JepException {
        Operator op = node.getOperator();
        if (op == null) {
            return visit((ASTFunNode) node, data);
        }
        if (op.isPrefix()) {
            sb.append(op.getSymbol());
            printOperand(node.jjtGetChild(0), op, false);
        } else if (op.isSuffix()) {
            printOperand(node.jjtGetChild(0), op, false);
            sb.append(op.getSymbol());
        } else {
            for (int i = 0; i < node.jjtGetNumChildren(); i++) {
                if (i > 0) {
                    sb.append(op.getSymbol());
                }
                printOperand(node.jjtGetChild(i), op, i > 0);
            }
        }
        return data;
    }

    /** An operand is bracketed when its operator binds less tightly, or as tightly on the right of a left-binding one. */
    private void printOperand(Node child, Operator parent, boolean right) throws JepException {
        Operator op = child instanceof ASTOpNode ? ((ASTOpNode) child).getOperator() : null;
        boolean brackets = op != null && (op.getPrecedence() < parent.getPrecedence()
                || op.getPrecedence() == parent.getPrecedence() && right != parent.isRightBinding() && parent.isBinary());
        if (brackets) {
            sb.append('(');
        }
        printChild(child);
        if (brackets) {
            sb.append(')');
        }
    }

    @Override
    public Object visit(ASTVarNode node, Object data) throws JepException {
        sb.append(node.getName());
        return data;
    }

    @Override
    public Object visit(ASTRangeNode node, Object data) throws JepException {
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            if (i > 0) {
                sb.append(':');
            }
            printChild(node.jjtGetChild(i));
        }
        return data;
    }

    @Override
    public Object visit(ASTArrayNode node, Object data) throws JepException {
        int cols = Math.max(1, node.getColDimension());
        sb.append('{');
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            if (i > 0) {
                sb.append(i % cols == 0 ? ';' : ',');
            }
            printChild(node.jjtGetChild(i));
        }
        sb.append('}');
        return data;
    }

    @Override
    public Object visit(ASTEmptyNode node, Object data) throws JepException {
        return data;
    }

    @Override
    public Object visit(ASTParseErrorNode node, Object data) throws JepException {
        sb.append(node.getNonParsableFormulaString());
        return data;
    }

    @Override
    public JepComponent getLightWeightInstance() {
        return new PrintVisitor();
    }

    @Override
    public void init(Jep jep) {
    }
}
