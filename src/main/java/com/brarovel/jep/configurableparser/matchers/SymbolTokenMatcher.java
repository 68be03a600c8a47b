package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.ArrayList;

/**
 * Matches SymbolTokens.
 * 
 * A list of patterns is prepared and then the input is matched against each
 * one in turn. The first match is selected.
 * 
 */
public class SymbolTokenMatcher implements TokenMatcher {

	private static final long serialVersionUID = 300L;
	
	private ArrayList<SymbolToken> tokens = new ArrayList<SymbolToken>();
	
	/** {@inheritDoc} */
	public Token match(String in) {
		// Symbols are tried in the order they were added, and the first one that is a prefix of
		// the input wins. A longer symbol must therefore be added before any shorter symbol it
		// starts with. With "<" added ahead of "<=", the input "<=x" yields "<".
		for (SymbolToken st : tokens) {
			// startsWith behaves like matches if in == st.str
			// It is necessary to use startsWith since in may have trailing characters
			if (in.startsWith(st.getSource())) {
				// A fresh instance is returned, so setting a position on it leaves the stored
				// entry unchanged.
				return st.cloneToken();
			}
		}
		// Null means no stored symbol is a prefix of the input, which is also the result when the
		// list is empty.
		return null;
	}

	/**
	 * Adds a symbolToken to the list of possible matches.
	 * 
	 * @param st
	 *            SymbolToken for the symbol
	 * @return boolean
	 */
	public boolean add(SymbolToken st) {
		return tokens.add(st);
	}
	
	/**
	 * Returns the SymbolTokens for a particular symbol or null if it
	 * has not been defined. 
	 * 
	 * @param symbol The symbol to match
	 * @return The SymbolToken or null
	 */
	public SymbolToken getSymbolToken(String symbol)
	{
		for (SymbolToken st : tokens) {
			// This needs an exact match, unlike match(). It returns the stored instance itself,
			// not a clone, so changes to it affect later matches.
			if (symbol.equals(st.getSource()))
				return st;
		}
		return null;
	}

	@Override
	public void init(Jep j) {
		// Nothing to do
	}

}
