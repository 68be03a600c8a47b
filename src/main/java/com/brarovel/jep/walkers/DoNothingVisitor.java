package com.brarovel.jep.walkers;

import com.adventnet.zoho.websheet.model.ext.parser.ASTArrayNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTParseErrorNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTable;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.VariableTable;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * Empty visitor that can be extended when changes only to selected node types are
 * required. This class provides the required visitNode, visitChildren and
 * copyChildrenIfNeeded methods.
 *  
 */
public class DoNothingVisitor implements ParserVisitor {

    /** The jep instance */
	protected Jep jep;
	
    /** Cache for the function table */
    protected FunctionTable ft;
    
    /** Cache for the node factory */
    protected NodeFactory nf;
    
    /** Cache for the operator table */
    protected OperatorTable ot;
    
    /** Cache for the variable table */
    protected VariableTable vt;
    
    /** NULL constructor (should be hidden) */
    private DoNothingVisitor() {
    }
    
     
    /**
     * Constructs a new instance using the Jep instance for access to tables.
     * 
     * @param j Jep instance
     */
    public DoNothingVisitor(Jep j)
    {
        // The tables are read once here. Tables installed in the Jep instance later are not seen
        // by this visitor.
        jep=j;
        ft = jep.getFunctionTable();
        nf = jep.getNodeFactory();
        ot = jep.getOperatorTable();
        vt = jep.getVariableTable();
    }
    
    /**
     * Visits the node with null data.
     * 
     * @param n Node to visit
     * @return return value of visitNode
     * @throws JepException
     */
    public Node visit(Node n) throws JepException
    {
    	return visitNode(n,null);
    }
    
    /**
     * Visits a node.
     * 
     * This method calls the appropriate method depending on the type of node.
     * <p>
     * The advantage of using this method is that you don't need the long
     * instanceof statements in your own code.
     * <p>
     * This essentially implements virtual functions via the Visitor pattern.
     * 
     * @param n Node to visit
     * @param data user data
     * @return return value of appropriate visit method
     * @throws JepException
     */	
    public Node visitNode(Node n, Object data) throws JepException {
		if(n instanceof ASTConstant)	return (Node) visit((ASTConstant) n,data);
		if(n instanceof ASTVarNode)	return (Node) visit((ASTVarNode) n,data);
		// Operator nodes are function nodes too, so this test must come before the ASTFunNode
		// test. Otherwise operators would reach the function visit.
		if(n instanceof ASTOpNode)		return (Node) visit((ASTOpNode) n,data);
		if(n instanceof ASTFunNode)	return (Node) visit((ASTFunNode) n,data);
		if(n instanceof ASTRangeNode)	return (Node) visit((ASTRangeNode) n,data);
		if(n instanceof ASTEmptyNode)	return (Node) visit((ASTEmptyNode) n,data);
		if(n instanceof ASTArrayNode)	return (Node) visit((ASTArrayNode) n,data);
		if(n instanceof ASTParseErrorNode)	return (Node) visit((ASTParseErrorNode) n,data);
		// Any node class not listed above stops the walk with this exception.
		throw new JepException("Illegal node type encountered "+n.getClass().getName());
	}
    
    /**
     * Utility method - returns an array containing the results of visting
     * each child 
     * @param n
     * @param data
     * @return
     * @throws JepException
     */
    protected Node[] visitChildren(Node n, Object data) throws JepException {
    	// Results keep the child positions: children[p] holds the result of visiting child p.
    	int np = n.jjtGetNumChildren();
    	Node[] children = new Node[np];
    	for(int p=0; p<np; p++) {
    		children[p] = visitNode(n.jjtGetChild(p),data);
    	}
    	return children;
    }
    
    /**
     * The default action here is to do nothing just return <code>node</code>
     * @param rangeNode
     * @param data
     * @return node
     * @throws JepException
     */
    @Override
    public Object visit(ASTRangeNode rangeNode, Object data) throws JepException 
    { 
    	// The children are visited before the node itself, so any replacement happens bottom-up.
    	Node[] newChildren = visitChildren(rangeNode,data);
    	copyChildrenIfNeeded(rangeNode,newChildren);
    	return rangeNode;
    }
    
    /**
     * The default action here is to do nothing just return <code>node</code>
     * @param arrayNode
     * @param data
     * @return node
     * @throws JepException
     */
    @Override
    public Object visit(ASTArrayNode arrayNode, Object data) throws JepException 
    {
    	Node[] newChildren = visitChildren(arrayNode,data);
    	copyChildrenIfNeeded(arrayNode,newChildren);
    	return arrayNode;
    }

    /**
     * The default action here is to do nothing just return <code>node</code>
     * 
     * @param functionNode
     * @param data
     * @return node
     * @throws JepException
     */
    @Override
    public Object visit(ASTFunNode functionNode, Object data)  throws JepException 
    {
    	Node[] newChildren = visitChildren(functionNode,data);
    	return copyChildrenIfNeeded(functionNode,newChildren);
    }

    /**
     * The default action here is to do nothing just return <code>node</code>
     * @param operatorNode
     * @param data
     * @return node
     * @throws JepException
     */
    @Override
    public Object visit(ASTOpNode operatorNode, Object data)  throws JepException 
    {
    	Node[] newChildren = visitChildren(operatorNode,data);
    	return copyChildrenIfNeeded(operatorNode,newChildren);
    }

    /**
     * Helper method that check whether an array of nodes has the same elements
     * as a nodes children. If the same returns the node, otherwise a copy of the
     * node is constructed with the new children. 
     * 
     * @param node
     * @param newChildren
     * @return node or copy with new children
     * @throws JepException
     */
    protected Node copyChildrenIfNeeded(Node node,Node[] newChildren) throws JepException {
    	int np = node.jjtGetNumChildren();
    	// The supplied array must match the node's child count one for one.
    	if(np!=newChildren.length)
    		throw new JepException("copyChildrenIfNeeded: number of children of node" +
    				" not the same as supplied children");
    	
    	boolean different = false;
    	// Compared by reference, not equals. A visitor returning a new but equal node still causes
    	// a copy.
    	for(int p=0; p<np; p++) 
    		if(node.jjtGetChild(p)!=newChildren[p]) different=true;
    		
    	// When no child changed, the same instance is returned and nothing is built.
    	if(!different) return node;
    	
    			// Otherwise have to construct a new node
    	if(node instanceof ASTOpNode) {
    		// Operator nodes are rebuilt from their operator. Every other node reaching here is
    		// cast to ASTFunNode and rebuilt from it.
    		return nf.buildOperatorNode(((ASTOpNode)node).getOperator(), newChildren);
    	} else  {
    		return nf.buildFunctionNode((ASTFunNode)node, newChildren);
    	}
    }
    
    /**
     *  Common code to deal with an ASTEmptyNode
     *  @param node the tree node
     *  @param data object passed down the tree
     */
	@Override
	public Object visit(ASTEmptyNode node, Object data) throws JepException 
	{	
		// Treated as a leaf and returned unchanged.
		return node;
	}
	
    /**
     * Common code to deal with an ASTParseErrorNode
     * @param node the tree node
     * @param data object passed down the tree
     */
	@Override
	public Object visit(ASTParseErrorNode node, Object data) throws JepException 
	{
			return node;
	}


    /* Visit methods for Nodes */
	
	/* (non-Javadoc)
	 * @see com.brarovel.jep.ParserVisitor#visit(com.brarovel.jep.parser.ASTConstant, java.lang.Object)
	 */
    @Override
    public Object visit(ASTConstant node, Object data) throws JepException 
	{
		// Leaves have no children, so the node is returned unchanged.
		return node;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.ParserVisitor#visit(com.brarovel.jep.parser.ASTVarNode, java.lang.Object)
	 */
	@Override
    public Object visit(ASTVarNode node, Object data) throws JepException 
	{
			return node;
	}
}
