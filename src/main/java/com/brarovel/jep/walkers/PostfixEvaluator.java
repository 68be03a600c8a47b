package com.brarovel.jep.walkers;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Locale;
import java.util.Stack;

/**
 * Standard implementation of  Evaluator that walks a tree and 
 * constructs an a stack representation of the results.
 *
 */
public class PostfixEvaluator extends PostfixTreeWalker implements Evaluator {

    private static final long serialVersionUID = 300L;
    
    /**
     * Not serialized; readObject recreates it. Protected so subclasses can push and pop values
     * directly.
     */
    protected transient Stack<Object> stack = new Stack<Object>();
    
    /**
     * Evaluates the parse tree, node, returning the result.
     * The result is returned as an instance of any subclass of Object.
     * @param node top of parse tree
     * @return evaluation result 
     * @throws EvaluationException
     */
    @Override
    public Object evaluate(Node node) throws EvaluationException {
        stack.clear();
        try {
            walk(node);
        }  
        catch (EvaluationException e) {
            throw e;
        }
        catch (JepException e) {
            throw new EvaluationException(e);
        }
        return stack.pop();
    }
    
    /**
     * Evaluates a function and pushes the result back on the stack.
     * <p>
     * If the function is a CallbackEvaluationI its evaluate method is called
     * with the node, otherwise the function is run on the stack.
     * @param node the function node to be evaluated.
     * @param numChildren how many children for this node
     * @param depth of node (not used)
     * @throws EvaluationException
     */
    @Override
    protected void visit(ASTFunNode node,int numChildren, int depth)  throws EvaluationException {
    	PostfixMathCommandI pfmc = node.getPFMC();
    	// Set before either branch. A callback node is visited with 0 because the walker did not
    	// walk its children.
    	pfmc.setCurNumberOfParameters(numChildren);
        if(pfmc instanceof CallbackEvaluationI) {
            // The callback evaluates its own children through eval, which nests a walk on this
            // same stack.
            Object result = ((CallbackEvaluationI) pfmc).evaluate(node,null,this);
            stack.push(result);
        }
        else {
        	pfmc.run(stack,Locale.getDefault());
        }
    }
    
    /**
     * Evaluates an operator and pushes the result back on the stack.
     * <p>
     * Implemented as a call to the function visit method since the visit of an operator,
     * which is a sub-class of function, is the same.
     * @param node the operator node to be evaluated.
     * @param numChildren how many children for this node
     * @param depth of the node (unused)
     * @throws EvaluationException 
     */
    @Override
    protected void visit(ASTOpNode node, int numChildren, int depth)  throws EvaluationException {
        // The cast selects the function overload, so operators and functions run the same code.
        visit((ASTFunNode) node, numChildren, depth);
    }

    /**
     * Pushes the value of a variable onto the stack.
     * @param node the variable node to be evaluated.
     * @param numChildren how many children for this node (unused)
     * @param depth of the node (unused)
     */
    @Override
    protected void visit(ASTVarNode node, int numChildren, int depth)  {
        // The variable's value is pushed as is, including null.
        stack.push(node.getVar().getValue());
    }
    
    /**
     * Pushes a constant's value onto the stack
     * @param node the constant node
     * @param numChildren how many children for this node (unused)
     * @param depth of the node (unused)
     */
    @Override
    protected void visit(ASTConstant node, int numChildren, int depth) throws EvaluationException {
        Object value = node.getValue();
        stack.push(value);
	}
	
    /**
     * Override prevents visiting the children of a 
     * ASTFunNode with a CallbackEvaluationI.
     * standard implementation always visits the children.
     */
    @Override
	protected boolean supressExaminingChildren(Node node) {
    	// Children of a callback function must not be walked first. Their values would otherwise
    	// be left on the stack, unused, beneath the callback's result.
    	return (node instanceof ASTFunNode) && ((ASTFunNode)node).getPFMC() instanceof CallbackEvaluationI;
    }

    /**
      * Evaluate the remainder of an AST tree 
      */
    @Override
    public Object eval(Node curNode, Object data)
            throws EvaluationException {
        try {
            // walkSubEquations pushes a sentinel so this nested walk stops at it. The outer walk's
            // frames on the shared node stack are left intact.
            this.walkSubEquations(curNode);
        } catch (JepException e) {
            // Only the message is carried over to the new exception.
            throw new EvaluationException(e.getMessage());
        }
        return stack.pop();
    }

	@Override
	public JepComponent getLightWeightInstance() {
		// A fresh instance with its own empty stacks.
		return new PostfixEvaluator();
	}
	
	/* Serialization */
    /**
     * Custom deserialization method that ensures that the
     * stack is correctly initialised after de-serialization.
     */
    private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException {
       stream.defaultReadObject();
       stack = new Stack<Object>();
    }

	@Override
	public void init(Jep jep) {
	}    
}
