package com.brarovel.jep.configurableparser.tokens;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.matchers.TokenBuilder;
import com.brarovel.jep.configurableparser.matchers.TokenMatcher;

/**
 * Used to buffer multiple lines and match ending tokens.
 * Initialised with a starting string, a matcher for the ending string
 * and a builder for the complete token.
 *
 */
public class MultiLineToken extends Token implements TokenMatcher {

	private static final long serialVersionUID = 300L;

	/**
	 * Starts as the opening string and grows with each appended line; nothing here ever resets it.
	 */
	String buffer;
	TokenMatcher endMatcher;
	TokenBuilder completeMatcher;
	
	/**
	 * Default constructor.
	 * 
	 * @param sourceString The initialising string 
	 * @param endMatcher Matches the last input delivered
	 * @param completeMatcher Used to create a matching token from the complete buffer 
	 */
	public MultiLineToken(String sourceString, TokenMatcher endMatcher, TokenBuilder completeMatcher) {
		super(sourceString);
		this.buffer = sourceString;
		this.endMatcher = endMatcher;
		this.completeMatcher = completeMatcher;
	}
	
	/**
	 * Try to match the ending pattern and append string to the buffer.
	 * 
	 * @return the matching end Token or null if not found yet
	 */
	public Token match(String s) throws ParseException {
		// On an end match, only the matched token's source is appended, not the whole of s. Any
		// text after the end token in s is not buffered here.
		Token t = endMatcher.match(s);
		if(t==null)
			append(s);
		else
			append(t.getSource());
		return t;
	}
	
	/**
	 * Append string to the buffer
	 * @param s string to append
	 */
	public void append(String s) {
		buffer = buffer + "\n" + s;
	}
	
	/**
	 * Return a Token of the required type by the completeMatcher
	 * 
	 * @return a Token of the required type
	 */
	public Token getCompleteToken() {
		// There is no check that the end was found, so calling this early builds from a partial
		// buffer.
		return completeMatcher.buildToken(buffer);
	}

	/** {@inheritDoc} */
	@Override
	public void init(Jep j) {
		// nothing to do
	}
	

}
