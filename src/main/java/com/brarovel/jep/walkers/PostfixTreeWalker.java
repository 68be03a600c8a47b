package com.brarovel.jep.walkers;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.util.Stack;

/**
 * Example of a Postfix tree walker.
 * All possible types of nodes may be handled by implementing
 * individual visit methods.
 * <p>
 * Nodes are evaluated Postfix, all children of a node before the node itself.
 * 
 *  
 */
public abstract class PostfixTreeWalker {

    private int depth;

    /**
     * Holds one frame per node whose children are part-walked. Nested walks share this stack, and
     * a sentinel separates them.
     */
    private Stack<NodeIndex> s = new Stack<NodeIndex>();
    
    /**
     * Special internal class to keep track of how many children have been
     * processed 
     */
    static class NodeIndex {
		Node n;
		int pos,max;
		public NodeIndex(Node n) {
			this.n=n; 
			// pos starts at -1 so the first getNext returns child 0.
			pos=-1;
			max=n.jjtGetNumChildren();
		}
		public Node getNext() { 
			pos++;
			// Returns null once all max children have been given out, and on every later call.
			if (pos>=max) return null;
			return n.jjtGetChild(pos);
		}
		@Override
		public String toString() {
			return n.toString() + "\t" + max + "\t" + pos;
		}
		/**
		 * The sentinel has no node. It is only ever compared by reference.
		 */
		static NodeIndex sentinel = new NodeIndex();
		private NodeIndex() {
		}
	}
    
    /**
     * Walks the tree calling visit on individual nodes.
     * @param n top node of subtree to walk
     */
    protected void walk(Node n) throws JepException {
        s.push(new NodeIndex(n));
        // Walk order example for 1+2*3: the nodes are visited as 1, 2, 3, *, +.
        int savedDepth = depth;
        depth=1;
        while(!s.isEmpty()) {
        	NodeIndex nestedNI = s.peek();
        	// The sentinel is left on the stack for walkSubEquations to pop and check.
        	if(nestedNI==NodeIndex.sentinel) {
        		break;
        	}
        	
        	// if the node should be processed as a whole
        	if(supressExaminingChildren(nestedNI.n)) {
        		visit(nestedNI.n,0,depth+1);
        		s.pop();
        		continue;
        	}
        	
        	// process children one at a time
			Node next = nestedNI.getNext();
			if(next==null) {
				// All children are done, so their values already sit on the evaluation stack when
				// the parent runs.
				visit(nestedNI.n,nestedNI.max,depth);
				depth--;
				s.pop();
				continue;
			}
			// Leaves and suppressed nodes are visited at once, without a frame of their own.
			if(next.jjtGetNumChildren()==0||supressExaminingChildren(next)) {
				visit(next,0,depth+1);
				continue;
			}
			depth++;
			s.push(new NodeIndex(next));
		}
        depth=savedDepth;
    }
    
    /**
     * Walks a series of sub-equations separated by a
     * single sentinel value.
     * 
     * The return value is not checked so the final result is left at the top 
     * of the stack.
     * 
     * @param n Top of the parse/argument tree
     * @throws JepException
     */
    protected void walkSubEquations(Node n) throws JepException {
    	// push sentinel node and then root node
        s.push(NodeIndex.sentinel);
    	this.walk(n);
    	// check a sentinel has been reached
    	NodeIndex nestedNI = s.pop();
    	// Finding anything other than the sentinel means the nested walk did not unwind to its own
    	// start.
    	if(nestedNI!=NodeIndex.sentinel)
    		throw new EvaluationException("Expected sentinel on stack");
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
    
    /**
     * Hook to allow a walker to treat a ASTFunNode with a CallbackEvaluatorI specially
     */
    protected boolean supressExaminingChildren(Node node) {
    	return false;
    }

    protected abstract void visit(ASTConstant node, int numChildren, int depth)   throws JepException;
    protected abstract void visit(ASTFunNode node, int numChildren, int depth)   throws JepException;
	protected abstract void visit(ASTOpNode node,int numChildren, int depth)  throws JepException;
	protected abstract void visit(ASTVarNode node, int numChildren, int depth)  throws JepException;
}
