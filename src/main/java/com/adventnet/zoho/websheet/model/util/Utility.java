/*
 * Static helpers for formula text and cell values. Function names are rewritten through three
 * fixed tables with one shared regex, where two of the tables map in opposite directions. Formula
 * text is normalized by dropping bracket and dot markup, turning comma and '!' into ';' and '.',
 * removing add-in prefixes, closing open parentheses and replacing localized names. Smaller
 * helpers null-mask strings, URL-encode and decode, format fractions, pick currency strings and
 * letter case, and walk a parsed formula tree to find named expressions. The only shared state is
 * the static tables, which are filled at class load and only read afterwards.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.NamedExpression;
import com.adventnet.zoho.websheet.model.Workbook;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.math.fraction.Fraction;
import org.apache.commons.math.fraction.ProperFractionFormat;

public class Utility {

    /**
     * Only null yields the default; any other text goes straight to Integer.parseInt, so "" or
     * "abc" throws NumberFormatException instead of falling back.
     */
    public static int masknull(String eleVal, int DEFAULT_VALUE) {
        return (eleVal == null) ? DEFAULT_VALUE : Integer.parseInt(eleVal);
    }

    public static String masknull(String str, String DEFAULT_VALUE) {
        return (str == null) ? DEFAULT_VALUE : str;
    }

    /**
     * Blank or whitespace-only input becomes null, and other text comes back trimmed, so "  x "
     * gives "x".
     */
    public static String masknull(String eleVal) {
        return (eleVal == null || "".equals(eleVal.trim())) ? null : eleVal.trim();
    }

    public static String getDecodedString(String text) {
        try {
            // Text with '<' or '>' is returned untouched. Malformed percent escapes raise
            // IllegalArgumentException, which is swallowed so the input comes back unchanged;
            // "a%20b+c" decodes to "a b c".
            if (text != null && !text.contains("<") && !text.contains(">")) {
                text = URLDecoder.decode(text, "UTF-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        return text;
    }

    public static String getEncodedString(String text) {
        try {
            if (text != null) {
                // URLEncoder uses form encoding, so a space becomes '+' rather than "%20", which
                // getDecodedString turns back into a space.
                text = URLEncoder.encode(text, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
        }
        return text;
    }

    public static final Logger LOGGER = Logger.getLogger(Utility.class.getName());
    /**
     * Maps each name ending in _ADD to its plain name, and is applied by
     * changeDepricatedFunctionNames.
     */
    private static final Map<String, String> DERPRECATED_FUNCTIONNAMEMAP = new HashMap();
    static {
        DERPRECATED_FUNCTIONNAMEMAP.put("GCD_ADD", "GCD");
        DERPRECATED_FUNCTIONNAMEMAP.put("LCM_ADD", "LCM");
        DERPRECATED_FUNCTIONNAMEMAP.put("ISODD_ADD", "ISODD");
        DERPRECATED_FUNCTIONNAMEMAP.put("ISEVEN_ADD", "ISEVEN");
        DERPRECATED_FUNCTIONNAMEMAP.put("EFFECT_ADD", "EFFECTIVE");
        DERPRECATED_FUNCTIONNAMEMAP.put("CUMIPMT_ADD", "CUMIPMT");
        DERPRECATED_FUNCTIONNAMEMAP.put("CUMPRINC_ADD", "CUMPRINC");
        DERPRECATED_FUNCTIONNAMEMAP.put("NOMINAL_ADD", "NOMINAL");
    }

    /**
     * Insertion order matters here. WEEKNUM is renamed to WEEKNUM_ADD before ISOWEEKNUM becomes
     * WEEKNUM, so the freshly produced WEEKNUM is not renamed a second time; DURATION and
     * PDURATION rely on the same order.
     */
    private static final Map<String, String> XMLTOOBJECT_FUNCTIONNAMEMAP = new LinkedHashMap();
    static {
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("WEEKNUM", "WEEKNUM_ADD");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("ISOWEEKNUM", "WEEKNUM");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("DURATION", "DURATION_ADD");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("PDURATION", "DURATION");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("EFFECT", "EFFECTIVE");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("LEGACY.CHIDIST", "CHIDIST");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("LEGACY.CHIINV", "CHIINV");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("LEGACY.CHITEST", "CHITEST");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("LEGACY.FDIST", "FDIST");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("LEGACY.FINV", "FINV");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("LEGACY.NORMSDIST", "NORMSDIST");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("LEGACY.NORMSINV", "NORMSINV");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("ORG.OPENOFFICE.CONVERT","CONVERT");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("ORG.OPENOFFICE.ERRORTYPE","ERRORTYPE");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("COM.MICROSOFT.WORKDAY.INTL","WORKDAY.INTL");
        XMLTOOBJECT_FUNCTIONNAMEMAP.put("COM.MICROSOFT.NETWORKDAYS.INTL","NETWORKDAYS.INTL");
    }

    /**
     * Also ordered: WEEKNUM becomes ISOWEEKNUM before WEEKNUM_ADD becomes WEEKNUM, otherwise
     * WEEKNUM_ADD would end up as ISOWEEKNUM.
     */
    private static final Map<String, String> OBJECTTOXML_FUNCTIONNAMEMAP = new LinkedHashMap();
    static {
        OBJECTTOXML_FUNCTIONNAMEMAP.put("WEEKNUM", "ISOWEEKNUM");
        OBJECTTOXML_FUNCTIONNAMEMAP.put("WEEKNUM_ADD", "WEEKNUM");
        OBJECTTOXML_FUNCTIONNAMEMAP.put("DURATION", "PDURATION");
        OBJECTTOXML_FUNCTIONNAMEMAP.put("DURATION_ADD", "DURATION");
        OBJECTTOXML_FUNCTIONNAMEMAP.put("EFFECTIVE", "EFFECT");
        OBJECTTOXML_FUNCTIONNAMEMAP.put("CHIDIST", "LEGACY.CHIDIST");
        OBJECTTOXML_FUNCTIONNAMEMAP.put("CHIINV", "LEGACY.CHIINV");
        OBJECTTOXML_FUNCTIONNAMEMAP.put("CHITEST", "LEGACY.CHITEST");
        OBJECTTOXML_FUNCTIONNAMEMAP.put("FDIST", "LEGACY.FDIST");
        OBJECTTOXML_FUNCTIONNAMEMAP.put("FINV", "LEGACY.FINV");
        OBJECTTOXML_FUNCTIONNAMEMAP.put("NORMSDIST", "LEGACY.NORMSDIST");
        OBJECTTOXML_FUNCTIONNAMEMAP.put("NORMSINV", "LEGACY.NORMSINV");
    }
     public static String changeDepricatedFunctionNames(String expression) {
        if (expression == null) {
            return expression;
        }
        final Set<String> entSet = DERPRECATED_FUNCTIONNAMEMAP.keySet();
        for (String oldKey : entSet) {
            // The contains check is only a cheap pre-filter, because the regex decides the real
            // match.
            if (expression.contains(oldKey)) {
                // The lookbehind rejects a key preceded by a letter or digit, and the lookahead
                // requires '(' after optional spaces, which are consumed. So "=GCD_ADD (A1;B1)"
                // becomes "=GCD(A1;B1)", while a cell or name such as XGCD_ADD is left alone.
                expression = expression.replaceAll("(?<![a-zA-Z[0-9]])"+oldKey+"[\\s]*(?=[(])", DERPRECATED_FUNCTIONNAMEMAP.get(oldKey));
            }
        }
        return expression;
    }

    public static String changeXMLToObjectFunctionNames(String expression) {
        if (expression == null) {
            return expression;
        }
        final Set<String> entSet = XMLTOOBJECT_FUNCTIONNAMEMAP.keySet();
        for (String oldKey : entSet) {
            // Because of the lookbehind, the WEEKNUM key does not match inside "ISOWEEKNUM(",
            // since the letter O precedes it; only the later ISOWEEKNUM entry rewrites that name.
            if (expression.contains(oldKey)) {
                expression = expression.replaceAll("(?<![a-zA-Z[0-9]])"+oldKey+"[\\s]*(?=[(])", XMLTOOBJECT_FUNCTIONNAMEMAP.get(oldKey));
            }
        }
        return expression;
    }
    
     public static String changeObjectToXMLFunctionNames(String expression) {
        if (expression == null) {
            return expression;
        }
        final Set<String> entSet = OBJECTTOXML_FUNCTIONNAMEMAP.keySet();
        for (String oldKey : entSet) {
            if (expression.contains(oldKey)) {
                // The WEEKNUM key cannot match "WEEKNUM_ADD(" because '(' must follow the name
                // directly or after spaces, so each name is rewritten by its own entry only.
                expression = expression.replaceAll("(?<![a-zA-Z[0-9]])"+oldKey+"[\\s]*(?=[(])", OBJECTTOXML_FUNCTIONNAMEMAP.get(oldKey));
            }
        }
        return expression;
    }
    
    
    public static final int MAXNUMOFCOLS = 256;
    public static final int MAXNUMOFROWS = 65536;
    public static final int LIBREOFFICEMAXNUMOFCOLS = 1024;
    public static final int LIBREOFFICEMAXNUMOFROWS = 1048576;
    public static final int CELLCOUNTLIMIT = 2000000;

    public static String trimAddInFunctions(String value) {
        if (value == null) {
            return value;
        }
        String[] addins = new String[2];
        addins[0] = "com.sun.star.sheet.addin.Analysis.get";
        addins[1] = "com.sun.star.sheet.addin.DateFunctions.getDiff";
        String prefix;
        String newexpr;
        // Each prefix is handled in turn. Every pass of the inner loop removes one occurrence and
        // uppercases the text between the prefix and the next '(', so
        // "=com.sun.star.sheet.addin.Analysis.getWorkday(A1;3)" becomes "=WORKDAY(A1;3)".
        for (int c = 0; c < addins.length; c++) {
            prefix = addins[c];
            while (value.contains(prefix)) {
                int prefixIndex = value.indexOf(prefix);
                int braceIndex = value.indexOf("(", prefixIndex);
                String str = value.substring(0, prefixIndex);
                String name = value.substring(prefixIndex + prefix.length(), braceIndex);
                String rst = value.substring(braceIndex, value.length());
                newexpr = str + name.toUpperCase() + rst;
                value = newexpr;
            }
        }
        return value;
    }

    public static String parseFormula(String expr) {
        if (expr == null || "".equals(expr)) {
            return expr;
        }
        StringBuilder builder = new StringBuilder(expr.length());
        char[] exprcharr = new char[expr.length()];
        expr.getChars(0, expr.length(), exprcharr, 0);
        // Starting from '=' means a leading dot is never treated as one that follows '[' or ':'.
        char lastChar = '=';
        boolean inDoubleQuote = false;
        boolean inSingleQuote = false;
        int inAttribute = 0;
        for (int ii = 0; ii < exprcharr.length; ii++) {
            // A single quote preceded by a backslash does not toggle quoting, so an escaped quote
            // inside a sheet name keeps the state intact.
            if (exprcharr[ii] == '\'' && !inDoubleQuote && lastChar != '\\') {
                inSingleQuote = !inSingleQuote;
            } else if (exprcharr[ii] == '"' && !inSingleQuote) {
                inDoubleQuote = !inDoubleQuote;
            }
            if (inSingleQuote || inDoubleQuote) {
                builder.append(exprcharr[ii]);
            } else {
                // Outside quotes, the brackets themselves are dropped, and a dot right after '['
                // or ':' inside them is dropped too. So "SUM([.A1:.B2])" gives "SUM(A1:B2)", while
                // "[$Sheet1.A1]" keeps its inner dot and gives "$Sheet1.A1".
                if (exprcharr[ii] == '[') {
                    inAttribute++;
                } else if (exprcharr[ii] == ']') {
                    inAttribute--;
                } else if (exprcharr[ii] == '.' && inAttribute != 0 && (lastChar == '[' || lastChar == ':') && lastChar != ' ' && lastChar != '=') {
                    //ignore the dots
                } else {
                    builder.append(exprcharr[ii]);
                }
            }
            lastChar = exprcharr[ii];
        }
        return builder.toString();
    }
    
    /**
     * Returns true when obj's text is not a parsable double, including null obj, which fails
     * inside the try. Parsing trims and accepts "NaN", so " 12 " and "NaN" both return false while
     * "abc" returns true.
     */
    public static boolean isNan(Object obj) {
        try {
            Double.parseDouble (obj.toString());
        } 
        catch(Exception e) {
            return true;
        }
        return false;
    }
    
    public static String getFraction (Double v) {
        // longValue truncates toward zero and the negative remainder is flipped, so -3.25 gives
        // whole part -3 and remainder 0.25, rendered as "-3 1/4".
        Long FVal = v.longValue();
        double SVal = v-FVal;
        if (SVal < 0) {
            SVal = -SVal;
        }
        String fractionVal = FVal + " ";
        try {
            Fraction fraction = new Fraction(SVal);
            new ProperFractionFormat();
            int n = fraction.getNumerator();
            // A zero numerator, as for 3.0, leaves just "3 " with its trailing space. A conversion
            // failure is logged and gives the same whole-part-only text.
            if (n != 0) {
                String fractString = ProperFractionFormat.formatFraction(fraction);
                // The formatter puts spaces around the slash, and stripping them turns "1 / 4"
                // into "1/4", so 3.25 yields "3 1/4".
                fractString = fractString.replaceAll(" ", "");
                fractionVal = fractionVal + fractString;
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.WARNING, null, e);
        }
        return fractionVal;
    }
    
    
    public static String convertExcelStyleFormulaToOO(String expr, Locale lc) {
        if (expr == null || "".equals(expr.trim())) {
            return expr;
        }
        char seperator = new DecimalFormatSymbols(lc).getDecimalSeparator();
        // The early return covers text with no '!' and no ',' in a locale whose decimal separator
        // is not a comma. For a decimal-comma locale the loop always runs, which also applies the
        // error-string mapping below.
        if (!expr.contains("!") && seperator != ',' && !expr.contains(",")) {
            return expr;
        }
        StringBuilder builder = new StringBuilder(expr.length());
        char[] exprcharr = new char[expr.length()];
        expr.getChars(0, expr.length(), exprcharr, 0);
        boolean inDoubleQuote = false;
        boolean inSingleQuote = false;
        for (int ii = 0; ii < exprcharr.length; ii++) {
            if (exprcharr[ii] == '\'' && !inDoubleQuote) {
                inSingleQuote = !inSingleQuote;
            } else if (exprcharr[ii] == '"' && !inSingleQuote) {
                inDoubleQuote = !inDoubleQuote;
            }
            if (inSingleQuote || inDoubleQuote) {
                builder.append(exprcharr[ii]);
            } else {
                // Outside quotes, a comma becomes ';' unless the locale's decimal separator is
                // itself a comma, and '!' becomes '.'. In a point-decimal locale
                // "=SUM(Sheet1!A1,2)" becomes "=SUM(Sheet1.A1;2)".
                if (exprcharr[ii] == ',') {
                    builder.append(seperator == ',' ? "," : ";");
                } else if (exprcharr[ii] == '!') {
                    builder.append(".");
                } else {
                    builder.append(exprcharr[ii]);
                }
            }
        }
        String ooString = builder.toString();
        // The '!' to '.' swap above has already turned "#REF!" into "#REF." and "#N/A!" into
        // "#N/A.", and these map them back to the error strings; a plain "#N/A" is mapped too.
        ooString = ooString.replaceAll("#REF.", CellUtil.getErrorString(Cell.Error.REF));
        ooString = ooString.replaceAll("#[N,n]/[A,a]\\.?", CellUtil.getErrorString(Cell.Error.NA));
        return ooString;
    }
    
    public static String[] getCurrencySymbol(String cLanguage) {
        // Returns three strings: a code, a symbol string and a name. The first matching branch
        // wins, so when Constants.ISMKI is set the first set is returned for every language. A
        // null cLanguage throws.
        String[] currencyDetails = new String[3];
        if (cLanguage.equals("ja") || (Constants.ISMKI)) {
            currencyDetails[0] = "YEN";
            currencyDetails[1] = "&#xA5;";
            currencyDetails[2] = "JapaneseYen";
        } 
        else if (cLanguage.equals("de") || cLanguage.equals("fr") || cLanguage.equals("nl") || cLanguage.equals("pt") || cLanguage.equals("es")) {
            currencyDetails[0] = "EURO";
            currencyDetails[1] = "&#x20AC;";
            currencyDetails[2] = "Euro";
        } 
        else if (cLanguage.equals("zh") || Constants.ISBAIHUI) {
            currencyDetails[0] = "RMB";
            currencyDetails[1] = "&#xFFE5;";
            currencyDetails[2] = "ChineseYuan";
        } 
        else {
            currencyDetails[0] = "DOLLAR";
            currencyDetails[1] = "$";
            currencyDetails[2] = "USDollar";
        }
        return currencyDetails;
    }
    
    public enum LetterCaseEnum {

        UPPER,
        LOWER,
        TITLE
    };

    public static LetterCaseEnum getLetterCaseFromString(String str) {
        // Only the first two trimmed characters are inspected. "abc" is LOWER, "ABc" is UPPER,
        // "Abc" is TITLE, a single capital "A" and an empty string fall through to TITLE, and null
        // throws.
        char[] chArr = str.trim().toCharArray();
        for (int i = 0; i < chArr.length; i++) {
            if (i == 0 && Character.isLowerCase(chArr[i])) {
                return LetterCaseEnum.LOWER;
            } else if (i == 1) {
                if (Character.isLowerCase(chArr[i])) {
                    return LetterCaseEnum.TITLE;
                }
                return LetterCaseEnum.UPPER;
            }
        }
        return LetterCaseEnum.TITLE;
    }

    public static String convertLetterCase(LetterCaseEnum lc, String value) {
        switch (lc) {
            case LOWER:
                value = value.toLowerCase();
                break;
            case UPPER:
                value = value.toUpperCase();
                break;
            case TITLE:
                // TITLE uppercases only the first character and keeps the rest as given, so
                // "hELLO" becomes "HELLO". It needs a non-empty value because substring(0, 1)
                // throws on "".
                value = value.substring(0, 1).toUpperCase() + ((value.length()>1)?value.substring(1):"");
                break;
        }
        return value;
    }

    public static Set<NamedExpression> getUsedNamedExpressionsFromFormulaCell(Workbook workbook, Cell cell) {
        Set<NamedExpression> namedExprNodes = new HashSet<>();

        // A non-formula cell yields an empty set, and a formula cell delegates to the tree walk on
        // its parsed node.
        if (cell.isFormula()) {
            Node node = cell.getExpression().getNode();
            return getUsedNamedExpressionsFromNode(workbook, node);
        }

        return namedExprNodes;

    }

    public static Set<NamedExpression> getUsedNamedExpressionsFromNode(Workbook workbook, Node node) {
        Set<NamedExpression> namedExprNodes = new HashSet<>();
        // Variable nodes are leaves looked up by name in the workbook; names the workbook does not
        // know are skipped. Any other node recurses into each child and merges the results, so a
        // name used in several places is gathered from every branch.
        if (node instanceof ASTVarNode) {
            NamedExpression namedExpr = workbook.getNamedExpression(((ASTVarNode) node).getVar().getName());
            if (namedExpr != null) {
                namedExprNodes.add(namedExpr);
            }
        } else {
            for (int i = 0; i < node.jjtGetNumChildren(); i++) {
                namedExprNodes.addAll(getUsedNamedExpressionsFromNode(workbook, node.jjtGetChild(i)));
            }
        }

        return namedExprNodes;
    }
    
    public static String autoCompleteFormula(String formula) {
        // Trimming comes first, so a null formula throws here.
        formula = formula.trim();
        StringBuilder builder = new StringBuilder(formula.length());
        char[] exprcharr = new char[formula.length()];
        formula.getChars(0, formula.length(), exprcharr, 0);
        boolean inDoubleQuote = false;
        boolean inSingleQuote = false;
        int countOfOpeningBraces = 0;
        int countOfClosingBraces = 0;
        int ii;
        for (ii = 0; ii < exprcharr.length; ii++) {
            if (exprcharr[ii] == '\'' && !inDoubleQuote) {
                inSingleQuote = !inSingleQuote;
            } else if (exprcharr[ii] == '"' && !inSingleQuote) {
                inDoubleQuote = !inDoubleQuote;
            }
            if (inSingleQuote || inDoubleQuote) {
                builder.append(exprcharr[ii]);
            } else {
                // Parentheses inside quoted text are copied but not counted, so "=LEN(\"(\""
                // counts one opening and becomes "=LEN(\"(\")".
                if (exprcharr[ii] == '(') {
                    builder.append("(");
                    countOfOpeningBraces++;
                } else if (exprcharr[ii] == ')') {
                    builder.append(")");
                    countOfClosingBraces++;
                } else {
                    builder.append(exprcharr[ii]);
                }
            }
        }
        // One ')' is appended per missing closer, so "=SUM(A1;MAX(B1" gets "))". When closers
        // already equal or outnumber openers, nothing is added.
        ii = countOfClosingBraces;
        while(ii < countOfOpeningBraces) {
            builder.append(")");
            ii++;
        }
        return builder.toString();
    }
    
    public static String convertLocalizedFormula(String expr, Locale locale) {
        // names holds two lists, standard names at index 0 and translated names at index 1,
        // matched by position. Without a decimal-comma locale and without names there is nothing
        // to convert.
        Object[] names = LocaleUtil.getFunctionNames(locale);
        char seperator = new DecimalFormatSymbols(locale).getDecimalSeparator();
        if (seperator != ',' && names == null) {
            return expr;
        }

        String englishFormula = "";
        // Limit -1 keeps trailing empty pieces, so after splitting on '"' the even indexes are
        // outside string literals and the odd ones are literal contents.
        String[] str = expr.split("\"", -1);
        for (int i = 0; i < str.length; i++) {
            String formula = str[i];
            if (i % 2 == 0) {
                // Only text outside literals is uppercased, so translated names are matched
                // case-insensitively while literal contents keep their case.
                formula = formula.toUpperCase();
                if (seperator == ',') {
                    // In a decimal-comma locale every comma outside literals becomes a point, so
                    // "2,5" turns into "2.5".
                    formula = formula.replace(",", ".");
                }
                if (names != null) {
                    List<String> std = (List<String>) names[0];
                    List<String> trans = (List<String>) names[1];

                    for (int j = 0; j < trans.size(); j++) {
                        String ttm = trans.get(j);
                        if (formula.contains(ttm)) {
                            // Here the lookbehind also rejects a preceding dot, so a translated
                            // name preceded by a letter, digit or '.' is not replaced. A matching
                            // name directly before '(' becomes the standard name at the same
                            // index.
                            formula = formula.replaceAll("(?<![a-zA-Z\\.[0-9]])"+ttm+"[\\s]*(?=[(])", std.get(j));
                        }
                    }
                }
            } else {
                // Each odd piece is wrapped in quotes again, which restores the literals. With an
                // odd number of quotes the last piece gains a closing quote, so "=A1&\"ab" becomes
                // "=A1&\"ab\"".
                formula = "\"" + formula + "\"";
            }
            englishFormula += formula;
        }

        return englishFormula;
    }

    @Override
    protected void finalize() throws Throwable {
    }
}
