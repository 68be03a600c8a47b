package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;

import java.io.Serializable;
import java.util.Stack;

/**
 * Wrapper for postfix math commands. This performs
 * checks on the type of function node
 */
@SuppressWarnings("serial")
public abstract class PostfixMathCommand implements PostfixMathCommandI, Serializable {
	
    /** Number of parameters expected by this command*/
    protected int numberOfParameters = 0;
    /** Current number of parameters (may not be equal to numberOfParameters) */
    protected transient int curNumberOfParameters = 0;

    /**
     * Constructor sets the number of parameters to zero
     */
    public PostfixMathCommand() {
        
    }
    
    /**
     * Constructor sets both the number of parameters and their expected values
     *
     * @param numberOfParameters expected number of parameters
     */
    public PostfixMathCommand(int numberOfParameters) {
        // Both counts start equal, so run sees the expected count until setCurNumberOfParameters
        // changes it.
        this.numberOfParameters = numberOfParameters;
        this.curNumberOfParameters = numberOfParameters;
    }

    /**
     * Checks that the stack is valid
     * @param aStack the stack to be checked
     *
     * @throws EvaluationException if the stack is invalid, i.e. null
     */
    @SuppressWarnings("rawtypes")
	protected void checkStack(Stack aStack) throws EvaluationException {
	
        // The stack depth is not checked. Popping a stack with too few entries fails with
        // EmptyStackException rather than an EvaluationException.
        if( null == aStack ) {
            throw new EvaluationException("Stack argument null");
        }// end if( null == aStack )
    }// end method checkStack

    /**
     * @return the number of parameters for this command
     */
    public int getNumberOfParameters() {
        return numberOfParameters;
    }

    public boolean checkNumberOfParameters(int n)
    {
    	// -1 marks a function that takes any number of arguments.
    	if(numberOfParameters==-1) return true;
    	return numberOfParameters==n;
    }

	@Override
	public boolean isFilterFunction() {
		// These category flags default to false. A subclass overrides the ones that apply to it.
		return false;
	}

	@Override
	public boolean isStockFunction() {
		return false;
	}

	@Override
	public boolean isDynamicFunction() {
		return false;
	}

	@Override
	public boolean isDynamicDependentFunction() {
		return false;
	}
	
	/**
	 * set for variable parameter functions
	 * @param n the current number of parameters
	 */
	 public void setCurNumberOfParameters(int n) {
	        // curNumberOfParameters is transient, so it is 0 after deserialisation. Power.run
	        // rejects any count other than 2, so it must be set before each run.
	        curNumberOfParameters = n;
	    }
	

}
