package com.brarovel.jep.walkers;

import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.util.Stack;

/**
 * Example of a Prefix tree walker.
 * All possible types of nodes may be handled by implementing
 * individual visit methods.
 * <p>
 * Nodes are evaluated Prefix, each node before its children.
 * 
 *  
 */
public abstract class PrefixTreeWalker {

    
    /**
     * An inner class, so each frame belongs to a walker instance.
     */
    class NodeIndex {
		Node n;
		int pos,max;
		public NodeIndex(Node n) {
			this.n=n; 
			pos=-1;
			max=n.jjtGetNumChildren();
		}
		public Node getNext() { 
			pos++;
			if (pos>=max) return null;
			return n.jjtGetChild(pos);
		}
		@Override
		public String toString() {
			return n.toString() + "\t" + max + "\t" + pos;
		}
	}
    
    Stack<NodeIndex> s = new Stack<NodeIndex>();
    int depth;
    
    /**
     * Walks the tree calling visit on individual nodes.
     * @param n top node of subtree to walk
     */
    public void walk(Node n) throws JepException {
        // Clears frames left by an earlier walk that threw partway through.
        s.clear();
        // The root is visited before its frame is pushed, so it comes first at depth 0. For 1+2*3
        // the order is + (0), 1 (1), * (1), 2 (2), 3 (2).
        visit(n,n.jjtGetNumChildren(),0);
        depth=1;
        s.push(new NodeIndex(n));
        while(!s.isEmpty()) {
			// Takes the next child of the innermost open node. Null means that node is finished,
			// so the walk moves back up one level.
			n = s.peek().getNext();
			if(n==null) {
				depth--;
				s.pop();
			} else {
				int cn = n.jjtGetNumChildren();
				visit(n,cn,depth);
				// Only nodes with children get a frame. A leaf is visited once and left.
				if(cn>0) {
					depth++;
				    s.push(new NodeIndex(n));
				}
			}
		}
    }
    
    private void visit(Node node, int numChildren, int depth) throws JepException {
		if(node instanceof ASTConstant)	visit((ASTConstant)node,numChildren,depth);
		else if(node instanceof ASTVarNode)	visit((ASTVarNode)node,numChildren,depth);
		else if(node instanceof ASTOpNode)		visit((ASTOpNode)node,numChildren,depth);
		else if(node instanceof ASTFunNode)	visit((ASTFunNode)node,numChildren,depth);
		else {
			throw new JepException("Illegal type of node "+node.getClass().getName());
		}
	}

    protected abstract void visit(ASTConstant node, int numChildren, int depth)   throws JepException;
    protected abstract void visit(ASTFunNode node, int numChildren, int depth)   throws JepException;
	protected abstract void visit(ASTOpNode node,int numChildren, int depth)  throws JepException;
	protected abstract void visit(ASTVarNode node, int numChildren, int depth)  throws JepException;
}
