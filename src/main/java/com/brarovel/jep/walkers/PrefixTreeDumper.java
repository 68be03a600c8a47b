package com.brarovel.jep.walkers;

import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.io.PrintStream;

/**
 * Dumps a tree in prefix order, each node before its children,
 * indented by its depth.
 * 
 *  
 */
public class PrefixTreeDumper extends PrefixTreeWalker {
    PrintStream out=null;

	/**
	 * Dumps to System.out
	 */
	public PrefixTreeDumper()  {
		// Output goes to System.out unless a stream is passed to the other constructor.
		out = System.out;
	}	
	
	public PrefixTreeDumper(PrintStream out) {
	    this.out=out;
	}
	
	/**
	 * Dumps the tree
	 */
	public void dump(Node root) throws JepException {
	    // The root is printed at depth 0, each child one level deeper.
	    walk(root);
	}
	
	/**
	 * Prints the node
	 * @param node the constant node
	 * @param numChildren how many children for this node (unused)
	 * @param depth of the node
	 */
    @Override
	protected void visit(ASTConstant node, int numChildren, int depth)   {
	    output(node,depth);
	}
	
	/**
	 * Prints the node
	 * @param node the function node
	 * @param numChildren how many children for this node (unused)
	 * @param depth of the node
	 */
    @Override
	protected void visit(ASTFunNode node, int numChildren, int depth)  {
	    output(node,depth);
	}

	/**
	 * Prints the node
	 * @param node the operator node
	 * @param numChildren how many children for this node (unused)
	 * @param depth of the node
	 */
    @Override
	protected void visit(ASTOpNode node,int numChildren, int depth)   {
	    output(node,depth);
	}

	/**
	 * Prints the node
	 * @param node the variable node
	 * @param numChildren how many children for this node (unused)
	 * @param depth of the node
	 */
    @Override
	protected void visit(ASTVarNode node,int numChildren, int depth)   {
	    output(node,depth);
	}

	protected void visit(ASTRangeNode node,int numChildren, int depth)   {
	    output(node,depth);
	}

	protected void visit(ASTEmptyNode node,int numChildren, int depth)   {
	    output(node,depth);
	}
	
	protected void output(Node node, int depth) {
        // One space per depth level: the root is unindented and its children get one space.
        for(int i=0; i<depth; i++) out.print(' ');
        // Each line is the node's toString.
        out.println(node);
    }
}
