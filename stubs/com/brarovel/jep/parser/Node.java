/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;

/** A node of a parse tree. */
public interface Node {
    void jjtSetParent(Node parent);

    Node jjtGetParent();

    /** Sets the child at index i, growing the child list as needed. */
    void jjtAddChild(Node child, int i);

    Node jjtGetChild(int i);

    int jjtGetNumChildren();

    Object jjtAccept(ParserVisitor visitor, Object data) throws JepException;
}
