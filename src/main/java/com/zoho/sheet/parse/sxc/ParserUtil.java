/*
 * Static string helpers used while reading sheet data. masknull puts a default in place of a
 * missing value, parseFormula removes bracketed reference markup outside quoted text, and
 * trimAddInFunctions shortens fully qualified add-in calls to bare upper-case names. None of them
 * keeps state.
 */
package com.zoho.sheet.parse.sxc;

public class ParserUtil {
	
	public static int masknull(String str, int defValue) {
		// Integer.parseInt throws NumberFormatException for text that is not a decimal int,
		// including an empty string; only null falls back to defValue.
		return (str == null) ? defValue : Integer.parseInt(str);
	}

	/**
	 * Outside quotes, this drops each '[' and ']', and drops any '.' that follows '[' or ':'
	 * inside brackets; quoted text, quotes included, is copied as is. Example: =[.A1:.B2] becomes
	 * =A1:B2. Null or empty input is returned unchanged.
	 */
	public static String parseFormula(String formula) {
        if (formula != null && !"".equals(formula)) {
            StringBuffer ret = new StringBuffer(formula.length());
            char[] fc = new char[formula.length()];
            formula.getChars(0, formula.length(), fc, 0);
            boolean inSingleQuotes = false;
            boolean inDoubleQuotes = false;
            int sbCount = 0;
            char prevChar = '=';
            for(int i=0; i < fc.length; i++) {
                char currentChar = fc[i];
                // A single quote after a backslash does not toggle quoting; double quotes have no
                // such check.
                if (currentChar == '\'' && !inDoubleQuotes && prevChar != '\\') {
                    inSingleQuotes = !inSingleQuotes;
                } else if (currentChar == '\"' && !inSingleQuotes) {
                    inDoubleQuotes = !inDoubleQuotes;
                }
                if (inSingleQuotes || inDoubleQuotes) {
                    ret.append(currentChar);
                } else if (currentChar == '[') {
                    sbCount++;
                } else if (currentChar == ']') {
                    sbCount--;
                } else if (!(currentChar == '.' && 
                        sbCount != 0 && 
                        (prevChar == '[' || prevChar == ':') &&  
                        prevChar != ' ' && 
                        prevChar != '=')) {
                    ret.append(currentChar);
                }
                prevChar = fc[i];
            }
            formula = ret.toString();
        }
        return formula;
    }
	
	/**
     * Trims the given formula of the format com.sun.star.sheet.addin.Analysis.getPRICE(...) to 
     * PRICE(...).
     * @param f Formula to be modified
     * @return formula The modified formula
     */
    public static String trimAddInFunctions(String f) {
        if(f == null) {
        	return f;
        }
        final String search = "com.sun.star.sheet.addin.Analysis.get";
        while(f.contains(search)) {
        	int searchStartIndex = f.indexOf(search);
        	String startstr = f.substring(0, searchStartIndex);
        	int searchEndIndex = f.indexOf("(", searchStartIndex);
        	// If no '(' follows the prefix, the loop stops and leaves that prefix and any later
        	// ones in place; otherwise each pass removes one prefix, so the loop ends.
        	if(searchEndIndex < 0) {
        		break;
        	}
        	String middlestr = f.substring(searchStartIndex + search.length(), searchEndIndex);
        	String endstr = f.substring(searchEndIndex);
        	f = startstr + middlestr.toUpperCase() + endstr;
        }
        return f;
    }
    
    public static String masknull(String str, String defStr) {
		return (str == null) ? defStr : str;
	}

}
