/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import java.util.Arrays;

/** Base of the tree nodes: parent, children and a node kind id. */
public abstract class SimpleNode implements Node {
    protected Node parent;
    protected Node[] children;
    protected int id;

    protected SimpleNode() { }

    protected SimpleNode(int id) { this.id = id; }

    public int getId() { return id; }

    /** Whether the evaluator is to read this node as one value (a range then gives its first cell). */
    private boolean scalar;

    public void setIsScalar(boolean scalar) { this.scalar = scalar; }

    public boolean isScalar() { return scalar; }

    @Override
    public void jjtSetParent(Node parent) { this.parent = parent; }

    @Override
    public Node jjtGetParent() { return parent; }

    @Override
    public void jjtAddChild(Node child, int i) {
        if (children == null) {
            children = new Node[i + 1];
        } else if (i >= children.length) {
            children = Arrays.copyOf(children, i + 1);
        }
        children[i] = child;
    }

    @Override
    public Node jjtGetChild(int i) { return children[i]; }

    @Override
    public int jjtGetNumChildren() { return children == null ? 0 : children.length; }

    /** Visits the children in order with the same visitor. */
    public Object childrenAccept(ParserVisitor visitor, Object data) throws JepException {
        for (int i = 0; i < jjtGetNumChildren(); i++) {
            children[i].jjtAccept(visitor, data);
        }
        return data;
    }
}
