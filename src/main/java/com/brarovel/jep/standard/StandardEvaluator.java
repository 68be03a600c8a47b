package com.brarovel.jep.standard;

import com.adventnet.zoho.websheet.model.ext.parser.ASTArrayNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTParseErrorNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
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
public class StandardEvaluator 
    implements Evaluator, ParserVisitor
{

    private static final long serialVersionUID = 300L;
    
    /**
     * Not serialized; readObject builds a new empty stack. During a walk each visited constant,
     * variable or function leaves exactly one value here.
     */
    private transient Stack<Object> stack = new Stack<Object>();
    
    private boolean trapNullValues=true;

    /**
      * Evaluate the remainder of an AST tree 
      */
    @Override
    public Object eval(Node curNode, Object data) throws EvaluationException
    {
        // Lets a callback function evaluate one subtree during an outer evaluation. The subtree's
        // single result is popped, so the stack beneath it is returned as it was found.
        try {
            curNode.jjtAccept(this,data);
        }
        catch (EvaluationException e) {
            // Rethrown as is so it is not wrapped twice. Other JepExceptions are wrapped so
            // callers only ever see EvaluationException.
            throw e;
        }
        catch (JepException e) {
            throw new EvaluationException(e);
        }
        return stack.pop();
    }
    
    /**
     * Evaluates the parse tree, node, returning the result.
     * The result is returned as an instance of any subclass of object.
     * @param node top of parse tree
     * @return evaluation result 
     * @throws EvaluationException
     */
    @Override
    public Object evaluate(Node node) throws EvaluationException {
        // Cleared first so values left by an earlier evaluation that threw cannot mix into this
        // result.
        stack.clear();
        // Use the visitor method to evaluate the expression
        try {
            node.jjtAccept(this,null);
        }  
        catch (EvaluationException e) {
            throw e;
        }
        catch (JepException e) {
            throw new EvaluationException(e);
        }
        // Exactly one value, the root's result, must remain. Any other count means some visit
        // pushed or popped the wrong number of values.
        if(stack.size()!=1)
            throw new EvaluationException("Stack corrupted");
        return stack.pop();
    }
    
    /**
     * Pushes the constant's value onto the stack
     * @param constant the constant node
     * @param data not used
     * @return null
     * @throws EvaluationException 
     */
    @Override
    public Object visit(ASTConstant constant, Object data) throws EvaluationException {
        Object value = constant.getValue();
        stack.push(value);
        return null;
    }

    /**
     * Evaluates a function and pushes the result back on the stack.
     * The number of parameters is checked before the function is evaluated.
     * @param curNode the function node to be evaluated.
     * @param data not used
     * @return null
     * @throws EvaluationException
     */
    @Override
    public Object visit(ASTFunNode curNode, Object data) throws EvaluationException {
        visitFun(curNode);
        return null;
    }

    /**
     * Evaluates a variable and pushes its value on the stack.
     * @param varNode the variable node to be evaluated.
     * @param data passed through unchanged
     * @return data
     * @throws EvaluationException if null values are trapped and the variable has no value
     */
    @Override
    public Object visit(ASTVarNode varNode, Object data) throws EvaluationException {
        Object value = varNode.getVar().getValue();
        // With trapping off, a null value is pushed and passed on to whatever function consumes
        // it.
        if (trapNullValues && value==null) {
            String message="Could not evaluate "+ varNode.getName() + ": " +
                        "no value set for the variable.";
            throw new EvaluationException(message);
        }
        else {
            stack.push(value);
            return data;
        }
    }
    
    /**
     * Evaluates an operator and pushes the result back on the stack.
     * <p>
     * The number of parameters is checked before the function is evaluated.
     * <p>
     * Implemented as a call to visitFun(node) since the visit of an operator,
     * which is a sub-class of function, is the same.
     * @param node the operator node to be evaluated.
     * @param data not used
     * @return null
     * @throws EvaluationException
     */
    @Override
    public Object visit(ASTOpNode node, Object data) throws EvaluationException {
        visitFun(node);
        return null;
    }


    /**
     * Run a function/operator node.
     * If the function is an instance of CallbackEvaluationI
     * its evaluate method is called with the node rather than running it on the stack.
     * 
     * @param curNode the function or operator node
     * @throws EvaluationException 
     */
    protected void visitFun(ASTFunNode curNode) throws EvaluationException {
        PostfixMathCommandI pfmc = curNode.getPFMC();
        if(pfmc==null)
            throw new EvaluationException("No function class associated with "+curNode.getName());
        // A callback function receives the node itself and evaluates its own children through
        // eval. Its children are not visited here, so it may skip some of them or choose their
        // order.
        if(pfmc instanceof CallbackEvaluationI) {
            Object result = ((CallbackEvaluationI) pfmc).evaluate(curNode,null,this);
            stack.push(result);
        }
        else {
            int numChildren = curNode.jjtGetNumChildren();
            // Children are pushed left to right, so the last argument ends on top of the stack.
            // For f(a,b) the stack holds a then b.
            for (int i = 0; i < numChildren; i++) {
                Node child = curNode.jjtGetChild(i);
                try {
                    child.jjtAccept(this, null);
                } catch (JepException e) {
                    throw new EvaluationException(e);
                }
            }
            int numParameters = pfmc.getNumberOfParameters();
            // A count of -1 accepts any number of children.
            if(numParameters!=-1 && numParameters!=numChildren)
                throw new EvaluationException("Incorrect number of children "+numChildren+
                        ". Should have been "+numParameters);
            // Set before run so a function taking a variable number of arguments knows how many
            // values to pop.
            pfmc.setCurNumberOfParameters(numChildren);
            pfmc.run(stack,Locale.getDefault());
        }
    }

    /**
     * Returns true if null values in variables will be trapped, false otherwise.
     */
    public boolean isTrapNullValues() {
        return trapNullValues;
    }
    /**
     * Sets whether to trap null values in variables.
     */	
    public void setTrapNullValues(boolean trapNullValues) {
        this.trapNullValues = trapNullValues;
    }
    
    /**
     * A lightweight instance uses the same trap nulls setting.
     */
    @Override
	public JepComponent getLightWeightInstance() {
        StandardEvaluator ev = new StandardEvaluator();
        // Only the trap setting is copied. The new instance has its own empty stack, so the two
        // never share operands.
        ev.trapNullValues=trapNullValues;
		return ev;
	}
	
    @Override
    public void init(Jep jep) {
    }
    
	/* Serialization */
    /**
     * Custom deserialization method that ensures that the
     * stack is correctly initialised after de-serialization.
     */
    private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException {
       stream.defaultReadObject();
       // Needed because the stack field is transient and field initialisers do not run during
       // deserialization.
       stack = new Stack<Object>();
    }

	
	/* Visit methods that return null */
	
    @Override
    public Object visit(ASTRangeNode curNode, Object data) throws EvaluationException {
  	  return null;
    }
    @Override
    public Object visit(ASTArrayNode node, Object data) throws EvaluationException {
    	return null;
    }
	@Override
	public Object visit(ASTEmptyNode node, Object data) throws EvaluationException 
	{	return null; }
	@Override
	public Object visit(ASTParseErrorNode node, Object data)   throws EvaluationException 
	{	return null; }
}
