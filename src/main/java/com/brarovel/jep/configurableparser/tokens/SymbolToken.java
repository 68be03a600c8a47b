/*
 * Token for a fixed symbol, carrying one flag that is read through two identical getters and
 * changed with a setter.
 */
package com.brarovel.jep.configurableparser.tokens;

/**
 * Stores information about symbols.
 */
public class SymbolToken extends Token  {

	private static final long serialVersionUID = 300L;
	boolean rhsImpMul;

	public SymbolToken(String sourceString)
	{
		super(sourceString);
		rhsImpMul=false;
	}
	
	public SymbolToken(String sourceString,boolean rhsImpMul) {
		super(sourceString);
		this.rhsImpMul = rhsImpMul;
	}

	public boolean isImplicitMulRhs() {
		return rhsImpMul;
	}
	
	public boolean isRhsImpMul()
	{
		return rhsImpMul;
	}
	
	public void setRhsImpMul(boolean b)
	{
		this.rhsImpMul=b;
	}
	
	/**
	 * Keeps the source and the flag but not line and column, which reset to -1.
	 */
	public Token cloneToken() {
		return new SymbolToken(source,rhsImpMul);
	}
	
	public boolean isSymbol() {
		return true;
	}
}
