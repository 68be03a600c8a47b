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

/** Visitor over the node types of a parse tree. */
public interface ParserVisitor {
    Object visit(ASTConstant node, Object data) throws JepException;

    Object visit(ASTFunNode node, Object data) throws JepException;

    Object visit(ASTOpNode node, Object data) throws JepException;

    Object visit(ASTVarNode node, Object data) throws JepException;

    // the spreadsheet engine's own node types
    Object visit(ASTRangeNode node, Object data) throws JepException;

    Object visit(ASTArrayNode node, Object data) throws JepException;

    Object visit(ASTEmptyNode node, Object data) throws JepException;

    Object visit(ASTParseErrorNode node, Object data) throws JepException;
}
