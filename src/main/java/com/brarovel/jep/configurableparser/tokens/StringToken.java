package com.brarovel.jep.configurableparser.tokens;

/**
 * Stores information about strings.
 * The constructor takes the following paramaters:
 * 
 * <ul>
 *   <li> sourceString
 *   <li> str the string: without quotes
 *   <li> delim delimiter to use with output string, usually ' or "
 *   <li> includeQuotes if true will include quotes in output string
 * </ul>
 * 
 */
public class StringToken extends Token {

	private static final long serialVersionUID = 300L;
	/**
	 * Holds the text without quotes; source keeps the raw input as lexed.
	 */
	String str;
	char delim;
	boolean includeQuotes;
	
	public StringToken(String sourceString, String str, char delim, boolean includeQuotes) {
		super(sourceString);
		this.str = str;
		this.delim = delim;
		this.includeQuotes = includeQuotes;
	}
	
	public String getUnquotedString() {
		return str;
	}
	
	/**
	 * With includeQuotes true and delim '"', a str of abc gives "abc" including the quotes;
	 * otherwise it gives abc alone.
	 */
	public String getCompleteString() {
		if(includeQuotes)
			return delim + str + delim;
		else
			return str;
	}
	
	public char getQuoteChar(){
		return delim;
	}
	
	public boolean isString() {
		return true;
	}
}
