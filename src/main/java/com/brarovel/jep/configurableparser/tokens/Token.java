package com.brarovel.jep.configurableparser.tokens;

import java.io.Serializable;

/**
 * Used to store the tokens created by a {@link com.brarovel.jep.configurableparser.Lexer Lexer}.
 * If there is any information associated with the token above and beyond the string then
 * a Token subclass should be created.
 * 
 * All Tokens have the following fields associated with them.
 *  <ul>
 *  <li> source The input string that is associated with this token
 *  <li> lineNumber The line number of where this token occured
 *  <li> columnNumber The column number of where this token occured
 *  </ul>
 *  
 *  The following methods are used to describe the type of token:
 *  Default implementations are provided that return false for all of them. 
 *  These can be overridden in token subclasses to return true where appropriate.
 *  <ul>
 *  <li>isBinary      specifies that token has a binary operator option
 *  <li> isComment     The token is a comment (multiline or otherwise)
 *  <li> isFunction    corresponds to a function name
 *  <li> isIdentifier  is a single identifier word
 *  <li> isImplicitMulRhs
 *  <li> isNumber      a number
 *  <li> isOperator    is an operator (could be suffix, prefix , binary or ternary)
 *  <li> isPrefix      specifies that token has a prefix unary operator option
 *  <li> isString      a string
 *  <li> isSuffix      specifies that token has a suffix unary operator option
 *  <li> isSymbol      includes identifier and other symbols 
 *  <li> isTerminal    a token that is to be passed into a recursive descent parser intact 
 *  <li> isTernary    specifies that token has a ternary operator option
 *  <li> isWhiteSpace
 *  </ul>
 * 
 * 
 *
 * @see com.brarovel.jep.configurableparser.Lexer
 */
public abstract class Token implements Serializable {

	/**
	 * A null source makes getLength, equals and hashCode throw.
	 */
	protected Token(String sourceString)
	{
		this.source = sourceString;
	}
	
	String source;
	/**
	 * -1 in either field means no position has been set yet.
	 */
	int lineNumber=-1;
	int columnNumber=-1;

	public String getSource()
	{
		return source;
	}
	
	public int getLength() {
		return source.length();
	}
	
	public String toString()
	{
		return getClass().getSimpleName()+":"+source;
	}
	
	@Override 
	public boolean equals(Object obj) {
		if ((obj==null) || !(obj instanceof Token))
		{
			return false;
		}
		if (obj==this)
		{
			return true;
		}
		// Equality compares only the source text. Class, position and subclass fields are ignored,
		// so a SymbolToken and an OperatorToken with the same text are equal.
		String src = ((Token)obj).getSource();
		return getSource().equals(src);
	}

	/**
	 * Calculates a hashcode using the input string as a seed. 
	 */
	@Override
	public int hashCode()
	{
		// Hashes the same string that equals compares, keeping the two consistent.
		return getSource().hashCode();
	}
	
	/**
	 * Associates a position with the token.
	 * 
	 * @param line Line number of the input
	 * @param position Column number
	 */
	public void setPosition(int line,int position) {
		this.lineNumber = line;
		this.columnNumber = position;
	}

	public int getLineNumber() {
		return lineNumber;
	}
	
	public int getColumnNumber() {
		return columnNumber;
	}
	
	/**
	 * All the kind tests default to false; each subclass overrides only the kinds it represents.
	 */
	public boolean isBinary() {
		return false;
	}

	public boolean isComment() {
		return false;
	}

	public boolean isFunction() {
		return false;
	}


	public boolean isIdentifier() {
		return false;
	}


	public boolean isImplicitMulRhs() {
		return false;
	}


	public boolean isNumber() {
		return false;
	}


	public boolean isOperator() {
		return false;
	}

	public boolean isPrefix() {
		return false;
	}


	public boolean isString() {
		return false;
	}


	public boolean isSuffix() {
		return false;
	}


	public boolean isSymbol() {
		return false;
	}
	
	public boolean isTerminal() {
		return false;
	}
	
	
	public boolean isTernary() {
		return false;
	}


	public boolean isWhiteSpace() {
		return false;
	}

}
