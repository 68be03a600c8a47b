/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/** Builds the nodes of a parse tree. */
public class NodeFactory implements JepComponent {
    private static final long serialVersionUID = 300L;
    private transient Jep jep;
    /** The node id the engine gives the range nodes it makes itself. */
    private static final int RANGE_NODE_ID = 6;

    public ASTConstant buildConstantNode(Object value) {
        ASTConstant node = new ASTConstant();
        node.setValue(value);
        return node;
    }

    public ASTVarNode buildVariableNode(Variable var) {
        ASTVarNode node = new ASTVarNode();
        node.setVar(var);
        return node;
    }

    /** A node for the named variable, made in the Jep's variable table when absent. */
    public ASTVarNode buildVariableNode(String name) throws ParseException {
        Variable var = jep != null ? jep.getVariableTable().addVariable(name) : new Variable(name);
        return buildVariableNode(var);
    }

    public ASTFunNode buildFunctionNode(String name, PostfixMathCommandI pfmc, Node... children) {
        ASTFunNode node = new ASTFunNode();
        node.setFunction(name, pfmc);
        addChildren(node, children);
        return node;
    }

    /** A copy of a function node (same function) with other children. */
    public ASTFunNode buildFunctionNode(ASTFunNode node, Node... children) {
        return buildFunctionNode(node.getName(), node.getPFMC(), children);
    }

    public ASTOpNode buildOperatorNode(Operator op, Node... children) {
        ASTOpNode node = new ASTOpNode();
        node.setOperator(op);
        addChildren(node, children);
        return node;
    }

    /** A range between two references (or ranges): A1:B2. */
    public ASTRangeNode buildRangeNode(Node from, Node to) {
        ASTRangeNode node = new ASTRangeNode(RANGE_NODE_ID);
        addChildren(node, new Node[]{from, to});
        return node;
    }

    /** The node of an argument left empty. */
    public ASTEmptyNode buildEmptyNode() {
        return new ASTEmptyNode();
    }

    private static void addChildren(Node parent, Node[] children) {
        for (int i = 0; i < children.length; i++) {
            children[i].jjtSetParent(parent);
            parent.jjtAddChild(children[i], i);
        }
    }

    @Override
    public JepComponent getLightWeightInstance() { return new NodeFactory(); }

    @Override
    public void init(Jep jep) { this.jep = jep; }
}
