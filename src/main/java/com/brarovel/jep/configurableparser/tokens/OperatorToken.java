/*
 * Groups the operators that share one symbol into one token, with one slot each for a binary,
 * prefix, suffix and ternary form. Constructors and addOp all route through setOp to fill the
 * slots, and the is-methods report which slots are filled.
 */
package com.brarovel.jep.configurableparser.tokens;

import com.brarovel.jep.Operator;

import java.util.List;

/**
 * Stores a number of operators sharing the same symbol:
 * at most one binary, prefix, suffix and ternary operator.
 *
 */
public class OperatorToken extends Token {

	private static final long serialVersionUID = 300L;
	Operator binaryOp = null;
	Operator prefixOp = null;
	Operator suffixOp = null;
	Operator ternaryOp = null;
	
	public OperatorToken(Operator o) {
		super(o.getSymbol());
		setOp(o);
	}
	
	/**
	 * The clone shares the same Operator objects, and its line and column stay at -1 because they
	 * are not copied.
	 */
	private OperatorToken(OperatorToken t) {
		super(t.getSource());
		this.binaryOp = t.binaryOp;
		this.prefixOp = t.prefixOp;
		this.suffixOp = t.suffixOp;
		this.ternaryOp = t.ternaryOp;
	}

	/**
	 * An empty list throws, since the token's symbol is read from the first element.
	 */
	public OperatorToken(List<Operator> lst) {
		super(lst.get(0).getSymbol());
		for(Operator o:lst) {
			setOp(o);
		}
	}
	
	public OperatorToken(Operator[] lst) {
		super(lst[0].getSymbol());
		for(Operator o:lst) {
			setOp(o);
		}
	}
	
	public void addOp(Operator o)
	{
		setOp(o);
	}
	
	/**
	 * Kinds are tested in the order binary, prefix, suffix, ternary. An operator of several kinds
	 * fills only the first matching slot, one of no kind is dropped, and a later operator of the
	 * same kind replaces the earlier one.
	 */
	private void setOp(Operator op) {
		if(op.isBinary())
			binaryOp = op;
		else if(op.isPrefix())
			prefixOp = op;
		else if(op.isSuffix())
			suffixOp = op;
		else if(op.isTernary())
			ternaryOp = op;
	}

	public Operator getBinaryOp() {
		return binaryOp;
	}

	public Operator getPrefixOp() {
		return prefixOp;
	}

	public Operator getSuffixOp() {
		return suffixOp;
	}

	public Operator getTernaryOp() {
		return ternaryOp;
	}
	
	public boolean isBinary() {
		return binaryOp != null;
	}

	@Override
	public boolean isPrefix() {
		return prefixOp != null;
	}

	@Override
	public boolean isSuffix() {
		return suffixOp != null;
	}

	@Override
	public boolean isTernary() {
		return ternaryOp != null;
	}
	
	/**
	 * For example, a binary operator named "a" and a prefix operator named "b" on "-" give
	 * "OperatorToken:- (a,b)".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(" (");
		boolean already=false;
		if(isBinary()) {
			sb.append(binaryOp.getName());
			already = true;
		}
		if(isPrefix()) {
			if(already) sb.append(',');
			sb.append(prefixOp.getName());
			already = true;
		}
		if(isSuffix()) {
			if(already) sb.append(',');
			sb.append(suffixOp.getName());
			already = true;
		}
		if(isTernary()) {
			if(already) sb.append(',');
			sb.append(ternaryOp.getName());
		}
		sb.append(")");
		return sb.toString();
	}

	public Token cloneToken() {
		return new OperatorToken(this);
	}
	
	@Override
	public boolean isOperator() {
		return true;
	}
}
