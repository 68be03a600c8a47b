/*
 * Duplicates a formula tree. deepCopy calls jjtAccept on the root, which dispatches to the visit
 * method for that node's type. Each visit method builds a new node with the original's id and
 * copies its own state: constant value, function name and command, operator, variable, range
 * validity, array dimensions or unparsable text. withChildren then copies the scalar flag and
 * recurses into each child in order, linking every child copy back to its new parent. The data
 * argument is never used, and calls pass null.
 */
package com.adventnet.zoho.websheet.model.ext.standard;

import com.adventnet.zoho.websheet.model.ext.parser.ASTArrayNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTParseErrorNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.parser.SimpleNode;

/**
 * Copies a formula tree node by node, so that a copy can be changed (references moved, names
 * replaced) while the original expression stays as it was. Variables, functions and operators are
 * shared with the original; the nodes are new, a reference with where it points.
 */
public class ZSDeepCopyVisitor implements ParserVisitor {

    /**
     * Not used in copying; it is only handed back by getJep.
     */
    private final Jep jep;

    public ZSDeepCopyVisitor(Jep jep) {
        this.jep = jep;
    }

    public Jep getJep() {
        return jep;
    }

    public Node deepCopy(Node node) throws JepException {
        return (Node) node.jjtAccept(this, null);
    }

    /** Copies the children of the original into the copy, in order, with the copy as their parent. */
    private Node withChildren(SimpleNode copy, Node original) throws JepException {
        // Carrying the scalar flag matters because ZSEvaluator forces scalar evaluation on any
        // node that has it set, so a copy without it could evaluate differently.
        copy.setIsScalar(original instanceof SimpleNode && ((SimpleNode) original).isScalar());
        for (int i = 0; i < original.jjtGetNumChildren(); i++) {
            // Recursion goes as deep as the tree, one visit per node.
            Node child = (Node) original.jjtGetChild(i).jjtAccept(this, null);
            // The parent is set and the child added at the same index i, so argument order is
            // kept.
            child.jjtSetParent(copy);
            copy.jjtAddChild(child, i);
        }
        return copy;
    }

    @Override
    public Object visit(ASTConstant node, Object data) throws JepException {
        // Keeping the id keeps ZSEvaluator's ERROR_CONSTANT_ID check working, so a copied #REF!
        // constant still evaluates as an error.
        ASTConstant copy = new ASTConstant(node.getId());
        copy.setValue(node.getValue());
        return withChildren(copy, node);
    }

    @Override
    public Object visit(ASTFunNode node, Object data) throws JepException {
        ASTFunNode copy = new ASTFunNode(node.getId());
        copy.setFunction(node.getName(), node.getPFMC());
        return withChildren(copy, node);
    }

    @Override
    public Object visit(ASTOpNode node, Object data) throws JepException {
        ASTOpNode copy = new ASTOpNode(node.getId());
        // The operator is set only when the original has one; the name and command are set in
        // every case.
        if (node.getOperator() != null) {
            copy.setOperator(node.getOperator());
        }
        copy.setFunction(node.getName(), node.getPFMC());
        return withChildren(copy, node);
    }

    @Override
    public Object visit(ASTVarNode node, Object data) throws JepException {
        ASTVarNode copy = new ASTVarNode(node.getId());
        copy.setVar(node.getVar());
        copy.setFrom(node);
        return withChildren(copy, node);
    }

    @Override
    public Object visit(ASTRangeNode node, Object data) throws JepException {
        ASTRangeNode copy = new ASTRangeNode(node.getId());
        // Without this flag a copy of a range found invalid would read as valid again.
        copy.setIsRangeValid(node.isRangeValid());
        return withChildren(copy, node);
    }

    @Override
    public Object visit(ASTArrayNode node, Object data) throws JepException {
        ASTArrayNode copy = new ASTArrayNode(node.getId());
        // Dimensions are copied explicitly because the children hold only the element values, row
        // by row, not the row and column counts.
        copy.setDimensions(node.getRowDimension(), node.getColDimension());
        return withChildren(copy, node);
    }

    @Override
    public Object visit(ASTEmptyNode node, Object data) throws JepException {
        return withChildren(new ASTEmptyNode(node.getId()), node);
    }

    @Override
    public Object visit(ASTParseErrorNode node, Object data) throws JepException {
        // This node type is built from its formula text alone, so the copy takes no id.
        return withChildren(new ASTParseErrorNode(node.getNonParsableFormulaString()), node);
    }
}
