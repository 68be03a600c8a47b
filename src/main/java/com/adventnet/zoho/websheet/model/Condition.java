/*
 * Represents one validation or conditional-format rule as a condition type, a numeric condition
 * code and a list of values, and compiles it into a spreadsheet formula evaluated against a base
 * cell. The sheet-based constructor checks and normalises user-entered values split on ";". It
 * fills a template from getConditionTemplate through getCondition and parses the result into
 * expression and valueList. The XML constructor runs setCondNumAndValue, which strips prefixes and
 * keywords from a stored condition string, recovers type, code and value, and then builds the same
 * two fields. getConditionToWrite goes the other way, filling getConditionTemplateToWrite with the
 * text from getValueToWrite. Codes 1-6 are comparison operators, 7 and 8 are between and
 * not-between, 9-12 are text tests, 15-28 are relative dates, 29-32 are blank and error tests, and
 * 33 and 34 are duplicate and unique.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.CellReference.ReferenceMode;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSPrintVisitor;
import com.adventnet.zoho.websheet.model.style.MapStyle;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.ConditionalFormatOperator.ConditionType;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.adventnet.zoho.websheet.model.util.EngineConstants;
import com.adventnet.zoho.websheet.model.util.FormulaUtil;
import com.adventnet.zoho.websheet.model.util.LocaleUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each constructor sets expression and valueList together. Several paths check whether the
 * instance is also a ContentValidation or a MapStyle to decide how values are checked, formatted
 * and written.
 */
public class Condition extends EngineTimeStamp implements Cloneable {

    public static final String VAL_PLACE_HOLDER_STR = "val()";

    /**
     * Category of the rule; together with condnNum it selects the template. The XML path turns an
     * ANY_VALUE rule whose code stays -1 into FORMULA.
     */
    private ConditionType condType;
    /**
     * Condition code: -1 for LIST rules and for XML formulas that match no known pattern,
     * otherwise one of the codes handled by getOperator, getConditionTemplate and
     * isSpecialDateCondition.
     */
    private int condnNum;
    /**
     * Complete condition formula, with the base address and the values substituted into the
     * template, parsed relative to the base cell.
     */
    private Expression expression;
    /**
     * User values as Expression objects, or raw parsed values for a LIST given as quoted literals.
     * For FORMULA rules the single element is the same object as expression. equals and hashCode
     * are computed from this list.
     */
    private List<Object> valueList = new ArrayList<>();
    private static final String XML_FORMULA_CONDITION ="formula-is";

    /**
     * Keywords as they appear in stored XML condition strings. setCondNumAndValue matches them
     * with startsWith, and getConditionTemplateToWrite emits the ones needed for writing.
     */
    private static final String XML_IS_NOT_ERROR = "is-no-error";

    private static final String XML_IS_ERROR = "is-error";

    private static final String XML_TEXTLENGTH_NOTBETWEEN = "cell-content-text-length-is-not-between";

    private static final String XML_CELLCONTENT_NOTBETWEEN = "not-between";

    private static final String XML_TEXTLENGTH_BETWEEN = "cell-content-text-length-is-between";

    private static final String XML_ENDS_WITH = "ends-with";

    private static final String XML_STARTS_WITH = "begins-with";

    private static final String XML_NOT_CELLCONTENT = "not-contains-text";

    private static final String XML_LIST_CONDITION  = "cell-content-is-in-list";

    private static final String XML_CELLCONTENT = "contains-text";

    private static final String XML_CELLCONTENT_BETWEEN = "between";

    /**
     * Text-length marker placed before the operator, as in "cell-content-text-length()<=10". Its
     * length is what gets stripped before the operator is read back.
     */
    private static final String XML_TEXTLENGTH_CONDITION = "cell-content-text-length()";

    /**
     * Each type prefix ends in " and ", so removing the whole prefix leaves the bare comparison;
     * for example "cell-content-is-date() and between(...)" becomes "between(...)".
     */
    private static final String XML_CONTENT_IS_DATE = "cell-content-is-date() and ";

    private static final String XML_CONTENT_IS_TIME = "cell-content-is-time() and ";

    private static final String XML_CONTENT_IS_WHOLE_NUMBER = "cell-content-is-whole-number() and ";

    private static final String XML_CONTENT_IS_DECIMAL = "cell-content-is-decimal-number() and ";

    /**
     * Placeholder tokens inside templates. getCondition and getConditionToWrite fill them with
     * String.replace, which replaces every occurrence. VALUE_2 appears only in the templates for
     * the two-value codes 7, 8, 33 and 34.
     */
    private static final String VALUE_1_PLACE_HOLDER = "VALUE_1_PLACE";

    private static final String VALUE_2_PLACE_HOLDER = "VALUE_2_PLACE";

    /**
     * Stands for the cell the rule is evaluated from. Some templates spell it as the literal text
     * "BASE_ADDR_PLACE", which is the same string and is replaced the same way.
     */
    private static final String BASE_ADDR_PLACE_HOLDER = "BASE_ADDR_PLACE";
	
	public static final Logger LOGGER = Logger.getLogger(Condition.class.getName());

    /**
     * Maps codes 1-6 to operator text. For code 6, passing true yields "!=", which the XML
     * templates and number-style templates use; passing false yields "<>", which the evaluation
     * formulas use. Any other code throws IllegalArgumentException, and getConditionToWrite relies
     * on that exception to skip operator rewriting.
     */
    private static String getOperator(int condNum, boolean convertNotEqualSym) {
        switch(condNum) {
            case 1 :
                return ">";
            case 2 :
                return "<";
            case 3 :
                return ">=";
            case 4 :
                return "<=";
            case 5 :
                return "=";
            case 6 :
                if (convertNotEqualSym) {
                    return "!=";
                }
                return "<>";
            default :
                {
                    throw new IllegalArgumentException("WRONG CONDITION NUM..." + condNum);
                }
        }
    }

    /**
     * Inverse of getOperator, reading the operator at the start of the string. Two-character
     * operators are tested before "<" and ">", so "<=5" gives 4 rather than 2. Both "!=" and "<>"
     * give 6, and the result is -1 when no operator leads the string.
     */
    private static int getConditionalFormatOperator(String conditionString) {

        if (conditionString.startsWith("<=")) {
            return 4;
        }
        if (conditionString.startsWith(">=")) {
            return 3;
        }        
        if (conditionString.startsWith("!=") || conditionString.startsWith("<>")) {
            return 6;
        }
        if (conditionString.startsWith("<")) {
            return 2;
        }
        if (conditionString.startsWith(">")) {
            return 1;
        }
        if (conditionString.startsWith("=")) {
            return 5;
        }
        return -1;
    }
    
   /**
    * True for the four characters that can begin an operator accepted by
    * getConditionalFormatOperator. setCondNumAndValue uses this to tell a comparison such as ">5"
    * from a keyword form such as "contains-text(...)".
    */
   public static boolean isComparatorOperator(Character next){

        switch (next) {

            case '<':
            case '>':
            case '!':
            case '=':
                return true;

            default:
                return false;

        }

    }    

    /**
     * Builds the template used when writing a condition to XML, as opposed to the evaluation
     * template. A number-style member reuses the evaluation template with "value()" as its base,
     * e.g. code 1 gives "value()>VALUE_1_PLACE". LIST becomes cell-content-is-in-list(...).
     * FORMULA, CELL, TEXT and special date codes are wrapped in formula-is(...). Plain DATE,
     * ANY_VALUE, WHOLENUMBER, DECIMAL and TEXT_LENGTH fall through to the keyword and operator
     * form below, and any other type writes formula-is(VALUE_1_PLACE).
     */
    private static String getConditionTemplateToWrite(ConditionType condType, int conditionNumber, boolean isMemberOfNumberStyle) {
        
        String value1PlaceHolder = VALUE_1_PLACE_HOLDER;
        String value2PlaceHolder = VALUE_2_PLACE_HOLDER;
        if(isMemberOfNumberStyle){
            String conditionTemplate = getConditionTemplate(condType, conditionNumber, isMemberOfNumberStyle);
            conditionTemplate = conditionTemplate.replace(BASE_ADDR_PLACE_HOLDER, "value()");
            return conditionTemplate;
        }
        switch(condType) {
            case LIST :
                // List Type formulas are treated differently
                return XML_LIST_CONDITION + "(" + value1PlaceHolder + ")";
            case FORMULA :
            case CELL :
            case TEXT : 
            case DATE:
                
            	// A plain date comparison leaves the switch so that it is written like a number
            	// comparison, with between/not-between or an operator.
            	if (condType == ConditionType.DATE && !isSpecialDateCondition(conditionNumber)) {
            		break;
            	}
            	
            	// Duplicate and unique rules are written with COUNTIF instead of the
            	// ISDUPLICATE/ISUNIQUE evaluation form: a count above 1 means duplicate (33),
            	// exactly 1 means unique (34). setCondNumAndValue rebuilds both strings and
            	// compares them to recover the code.
            	if (conditionNumber == 33) 
            	{
            		return "formula-is(COUNTIF(" + VALUE_1_PLACE_HOLDER + ";" + VALUE_2_PLACE_HOLDER + ")" + ">1)";
            	}
            	
            	if (conditionNumber == 34) 
            	{
                    return "formula-is(COUNTIF(" + VALUE_1_PLACE_HOLDER + ";" + VALUE_2_PLACE_HOLDER + ")" + "=1)";
            	}
            	 
            	return "formula-is(" + getConditionTemplate(condType, conditionNumber, isMemberOfNumberStyle) + ")";
            case ANY_VALUE :
            case WHOLENUMBER:
            case DECIMAL: 
            case TEXT_LENGTH : 
            	break;
            default :
            	return "formula-is(" + VALUE_1_PLACE_HOLDER + ")";
        }
        
		// Only DECIMAL and WHOLENUMBER receive a type prefix. Without it, setCondNumAndValue could
		// not restore those types when reading the condition back.
		String condPart = "";
        String prefix = null;
        if (condType == ConditionType.DECIMAL) {
            prefix = XML_CONTENT_IS_DECIMAL;
        } else if (condType == ConditionType.WHOLENUMBER) {
            prefix = XML_CONTENT_IS_WHOLE_NUMBER;
        } else {
            prefix = "";
        }
        
        // Between forms take two comma-separated values. For example, WHOLENUMBER with code 7
        // gives "cell-content-is-whole-number() and between(VALUE_1_PLACE,VALUE_2_PLACE)", and
        // TEXT_LENGTH with code 1 gives "cell-content-text-length()>VALUE_1_PLACE".
        switch (conditionNumber) {
            case 7:
                condPart += condType == ConditionType.TEXT_LENGTH ? XML_TEXTLENGTH_BETWEEN : XML_CELLCONTENT_BETWEEN;
                condPart = condPart.concat("(" + value1PlaceHolder + "," + value2PlaceHolder + ")"); // Two Parameters in condition
                return prefix + condPart;
            case 8:
                condPart += condType == ConditionType.TEXT_LENGTH ? XML_TEXTLENGTH_NOTBETWEEN : XML_CELLCONTENT_NOTBETWEEN;
                condPart = condPart.concat("(" + value1PlaceHolder + "," + value2PlaceHolder + ")"); // Two Parameters in condition
                return prefix + condPart;

            default:
                // Codes outside 1-6 reaching this point make getOperator throw.
                condPart += (condType == ConditionType.TEXT_LENGTH ? XML_TEXTLENGTH_CONDITION : "") + getOperator(conditionNumber, true) + value1PlaceHolder;
                return prefix + condPart;
        }
    }

    /**
     * Builds the evaluation formula template, with ";" as the function argument separator and
     * placeholders for the base cell and values. Several codes are defined in terms of others
     * through recursive calls. Null is returned for codes that the given type has no template for.
     */
    private static String getConditionTemplate(ConditionType condType, int condNum, boolean isMemberOfNumberStyle) {
        String value1PlaceHolder = VALUE_1_PLACE_HOLDER;
        String value2PlaceHolder = VALUE_2_PLACE_HOLDER;
        // A number-style member compares the base directly, e.g. code 3 gives
        // "BASE_ADDR_PLACE>=VALUE_1_PLACE", with no text-to-number conversion of the value.
        if(isMemberOfNumberStyle){
            return BASE_ADDR_PLACE_HOLDER + getOperator(condNum, true) + value1PlaceHolder;
        }
        switch (condType) {
            case FORMULA :
                return value1PlaceHolder;

            // True when the base equals any list item. Each item is turned into a number when
            // VALUE succeeds and otherwise kept as text. getCondition later replaces the
            // placeholder with an inline array or a range formula.
            case LIST :
                return "OR(BASE_ADDR_PLACE=IF(ISERROR(VALUE(" + value1PlaceHolder
						+ "));" + value1PlaceHolder + ";VALUE(" + value1PlaceHolder + ")))";

            case TEXT :
                switch(condNum) {
                    // Code 10 is true when SEARCH fails, that is when the text is not found, and
                    // code 9 negates it. Codes 11 and 12 compare the first or last LEN(value)
                    // characters of the base with the value.
                    case 9 :
                        return "NOT(" + getConditionTemplate(condType, 10, isMemberOfNumberStyle) + ")";
                    case 10 :
                        return "ISERROR(SEARCH(" + value1PlaceHolder + ";BASE_ADDR_PLACE))";
                    case 11 :
                        return "LEFT(" + BASE_ADDR_PLACE_HOLDER + ";LEN(" + value1PlaceHolder + "))=" + value1PlaceHolder;
                    case 12 :
                        return "RIGHT(" + BASE_ADDR_PLACE_HOLDER + ";LEN(" + value1PlaceHolder + "))=" + value1PlaceHolder;
                    default:
                        return null;
                }

            case DATE:
            	// Relative date codes floor the base to drop any time of day, so a date-time still
            	// matches its day. Codes 15 and 17 append "-1" or "+1" to the today template,
            	// giving "FLOOR(B;1)=TODAY()-1" for yesterday.
            	if (isSpecialDateCondition(condNum)) {
            	    String flooredBase = "FLOOR(" + BASE_ADDR_PLACE_HOLDER + ";1)";
            	    switch (condNum)
            	    {
            		    case 15 : 
            			    return getConditionTemplate(condType, 16, isMemberOfNumberStyle) + "-1";
            		    case 16 : 	
            			    return flooredBase + "=TODAY()";
	 	                case 17 : 
	 	            	    return getConditionTemplate(condType, 16, isMemberOfNumberStyle) + "+1";
            		    case 18 : 
	 	            	    // Last 7 days covers TODAY()-6 through TODAY(), including today. Next
	 	            	    // 7 days covers TODAY() through TODAY()+6.
	 	            	    return "AND(TODAY()-7<" + flooredBase + ";" + flooredBase + "<=TODAY())";
            		    case 19 : 
	 	            	    return "AND(TODAY()+7>" + flooredBase + ";" + flooredBase + ">=TODAY())";
            		    case 20 :
			 	            // The week codes anchor on TODAY()-WEEKDAY(TODAY()). If WEEKDAY
			 	            // returns 3, the anchor is TODAY()-3: this week covers the seven days
			 	            // after the anchor up to anchor+7, last week covers the seven days up
			 	            // to the anchor, and next week covers anchor+8 through anchor+14.
			 	            return "AND(TODAY()-WEEKDAY(TODAY())-7<" + flooredBase + ";"
						 	        + flooredBase + "<=TODAY()-WEEKDAY(TODAY()))";
            		    case 21 : 
			 	            return "AND(TODAY()-WEEKDAY(TODAY())<" + flooredBase + ";"
						 	        + flooredBase + "<=TODAY()-WEEKDAY(TODAY())+7)";
            		    case 22 : 
			 	            return "AND(TODAY()-WEEKDAY(TODAY())+7<" + flooredBase + ";"
						 	        + flooredBase + "<=TODAY()-WEEKDAY(TODAY())+14)";
            		    case 23 : 
			 	            // The first branch matches the previous month of the current year. The
			 	            // second matches month 12 of the previous year, but only while the
			 	            // current month is 1, which carries the January case where MONTH-1 is 0.
			 	            return "OR(AND(MONTH(" + BASE_ADDR_PLACE_HOLDER + ")" + "=MONTH(TODAY())-1;"
                                    + getConditionTemplate(condType, 27, isMemberOfNumberStyle) + ");"
						            + "AND(MONTH(" + BASE_ADDR_PLACE_HOLDER + ")" + "=12;" + "MONTH(TODAY())=1;"
                                    + getConditionTemplate(condType, 26, isMemberOfNumberStyle) + "))";
					    case 24 : 
			 	            return "AND(MONTH(" + BASE_ADDR_PLACE_HOLDER + ")" + "=MONTH(TODAY());" + getConditionTemplate(condType, 27, isMemberOfNumberStyle) + ")";
					    case 25 : 
			 	            // Next month mirrors last month. It matches MONTH+1 within the current
			 	            // year, or month 1 of next year while the current month is 12, which
			 	            // covers the December wrap where MONTH+1 would be 13.
			 	            return "OR(AND(MONTH(" + BASE_ADDR_PLACE_HOLDER + ")" + "=MONTH(TODAY())+1;" + getConditionTemplate(condType, 27, isMemberOfNumberStyle) + ");" + "AND(MONTH(" + BASE_ADDR_PLACE_HOLDER + ")" + "=1;" + "MONTH(TODAY())=12;" + getConditionTemplate(condType, 28, isMemberOfNumberStyle) + "))";
					    case 26 : 
			 	            // Previous and next year are built by appending "-1" or "+1" to
			 	            // YEAR(TODAY()) in the this-year template.
			 	            return getConditionTemplate(condType, 27, isMemberOfNumberStyle)+"-1";
					    case 27 : 		
			 	            return "YEAR(" + BASE_ADDR_PLACE_HOLDER + ")="+"YEAR(TODAY())";
					    case 28 : 
			 	            return getConditionTemplate(condType, 27, isMemberOfNumberStyle)+"+1";
            		    default: 
   						    return null;	                    
            	    }
            	}
            	// Other date conditions are built like plain value comparisons
            case ANY_VALUE :
            case WHOLENUMBER:
            case DECIMAL: 
            case TEXT_LENGTH : 
                String condPart = "";
                // Converts the value to a number when VALUE succeeds and otherwise compares it as
                // text. For example, code 1 gives
                // "BASE_ADDR_PLACE>IF(ISERROR(VALUE(VALUE_1_PLACE));VALUE_1_PLACE;VALUE(VALUE_1_PLACE))".
                String errorCase = "IF(ISERROR(VALUE(" + value1PlaceHolder
						+ "));" + value1PlaceHolder + ";VALUE(" + value1PlaceHolder + "))";
                // Between is built from the >= and <= templates, with the second renamed to
                // VALUE_2. The recursive calls keep the same type, so for DECIMAL and WHOLENUMBER
                // each half already carries the numeric check added below.
                if (condNum == 7) {
                    condPart += "AND(" + getConditionTemplate(condType, 3, isMemberOfNumberStyle)
                            + ";" + getConditionTemplate(condType, 4, isMemberOfNumberStyle).replace(value1PlaceHolder, value2PlaceHolder)
                            + ")";
                } else if (condNum == 8) {
                    // Not-between negates the between template. The numeric check for DECIMAL and
                    // WHOLENUMBER is then added again outside the NOT, so a non-numeric cell still
                    // fails the rule.
                    condPart += "NOT(" + getConditionTemplate(condType, 7, isMemberOfNumberStyle) + ")";

                } else if (condType == ConditionType.TEXT_LENGTH) {
                    // Text length compares LEN of the base with the raw value and uses the "<>"
                    // spelling for code 6.
                    condPart += "LEN(" + "BASE_ADDR_PLACE" + ")" + getOperator(condNum, false) + value1PlaceHolder;
                } else {
                    condPart += "BASE_ADDR_PLACE" + getOperator(condNum, false) + errorCase;
                }
                // Numeric types require the base itself to convert with VALUE, and WHOLENUMBER
                // also requires a zero remainder. For example, WHOLENUMBER code 1 gives
                // "AND(IF(ISERROR(VALUE(BASE_ADDR_PLACE)); FALSE; TRUE);
                // MOD(VALUE(BASE_ADDR_PLACE); 1) = 0; BASE_ADDR_PLACE>...)".
                if (condType == ConditionType.DECIMAL || condType == ConditionType.WHOLENUMBER) {
                    StringBuilder sb = new StringBuilder("AND(");
                    sb.append("IF(ISERROR(VALUE(BASE_ADDR_PLACE)); FALSE; TRUE); ");
                    sb.append(condType == ConditionType.WHOLENUMBER ? "MOD(VALUE(BASE_ADDR_PLACE); 1) = 0; " : "");
                    sb.append(condPart);
                    sb.append(")");
                    condPart = sb.toString();
                }
                return condPart;
            // Cell-state codes: 29 is blank after TRIM, 30 is non-blank, 31 is an error, 32 is not
            // an error. Codes 33 and 34 take two values that are filled into the duplicate and
            // unique functions.
            case CELL:
            switch (condNum) {
                case 29: 
                    return "LEN(TRIM(" + BASE_ADDR_PLACE_HOLDER + "))=0";
                case 30: 
                    return "LEN(TRIM(" + BASE_ADDR_PLACE_HOLDER + "))>0";
                case 31: 
                    return "ISERROR(" + BASE_ADDR_PLACE_HOLDER + ")";
                case 32: 
                        return "NOT(" + getConditionTemplate(condType, 31, isMemberOfNumberStyle) + ")";
                case 33:
                    return "ISDUPLICATE(" + VALUE_1_PLACE_HOLDER + ";" + VALUE_2_PLACE_HOLDER + ")";
                case 34:
                    return "ISUNIQUE(" + VALUE_1_PLACE_HOLDER + ";" + VALUE_2_PLACE_HOLDER + ")";
                 default:
                        return null;
            }
            default:
                break;
        }
        return null;
    }

    /**
     * Constructor for Condition..
     * @param condType eg: of-type.
     * @param condnNum eg: =
     * @param values values for Validation condition.
     *
     */
    public Condition(Sheet wsSheet, int rowindex, int colindex,  ConditionType condType, int condnNum, String values) {
        // Literals are checked against the condition type and rewritten so that the template
        // receives formula text. Each failure throws IllegalArgumentException whose message is a
        // DataVal key, either naming the problem or carrying the 1-based position of the bad
        // value. FORMULA, CELL and special date rules skip the literal checks and pass values
        // through unchanged.
        this.condType = condType;
        this.condnNum = condnNum;
        // A LIST whose values are not a quoted literal list is treated as a reference or formula
        // and parsed.
        boolean isListType = condType == ConditionType.LIST && values != null // List values that are not quoted are treated as references or formulas
                && !values.startsWith("\"");
        boolean isRange = condType == ConditionType.LIST && values != null // List type formula will start with equal..
                && values.trim().startsWith("=");
        if (isListType) {
            // Add Corresponding Cell References
            try {
                // Parsing checks that the text is a valid expression. When it is a range, values
                // is replaced by that range's formula text relative to the cell. A parse failure
                // is only logged, and values is left as given.
                Expression expr = new ExpressionImpl(wsSheet.getWorkbook(), values, rowindex, colindex, true,
                        ReferenceMode.A1);
                expr.getNode(); // This is to populate the node.. If invalid expression, then exception will be thrown here.
                if (expr.getNode() instanceof ASTRangeNode) {
                    values = FormulaUtil.getFormula(expr.getNode(), wsSheet.getWorkbook(), rowindex, colindex);
                }
            } catch (Exception e) {
                LOGGER.log(Level.INFO, "Exception during DataValidation Cell Range case ::: ", e);
            }
        } else if (isRange) {
            if (values.startsWith("=")) {
                values = values.substring(1);
            }
        } else if (
            this.condType == ConditionType.ANY_VALUE || this.condType == ConditionType.TEXT ||
            this.condType == ConditionType.DECIMAL || this.condType == ConditionType.WHOLENUMBER ||
             this.condType == ConditionType.TEXT_LENGTH || (this.condType == ConditionType.DATE && !isSpecialDateCondition(this.condnNum))
        ) {
            // Only the value-comparing types reach this loop. Between codes need a lower and an
            // upper value, so a single part raises DataVal.InputError2.
            String[] valueArray = values.split(";"); // Delimiter is ;
            if (valueArray.length == 1 && (condnNum == 7 || condnNum == 8)) {
                throw  new IllegalArgumentException("DataVal.InputError2");
            }
            // prevVal keeps the last literal value for the ordering check. values is rebuilt part
            // by part from the rewritten text.
            Value prevVal = null;
            values = "";
            for (int ind = 0; ind < valueArray.length; ind++) {
                String valStr = valueArray[ind];
                if (ind > 0) {
                    values += ";"; // ; IS the separator between parts of validation value
                }
                try {
                    // Parts without a leading "=" are literals, parsed in the workbook's function
                    // locale.
                    if (!valStr.startsWith("=")) {
                        Value val = Value.getInstance(valStr, wsSheet.getWorkbook().getFunctionLocale());
                        // Text literals are allowed only for TEXT rules. For example, "abc" as the
                        // second part of a DECIMAL rule raises DataVal.InputError2.
                        if (val.getType() == Cell.Type.STRING && this.condType != ConditionType.TEXT) {
                            throw new IllegalArgumentException("DataVal.InputError" + (ind+1));
                        }
                        // Date literals are allowed only for DATE and ANY_VALUE. A DATE rule turns
                        // a plain number into a date value with DateUtil, and rejects anything
                        // that is neither a number nor a date.
                        if (val.getType().isDateType()) {
                            if (this.condType != ConditionType.DATE && this.condType != ConditionType.ANY_VALUE) {
                                throw new IllegalArgumentException("DataVal.InputError" + (ind+1));
                            }
                        } else if (this.condType == ConditionType.DATE) {
                            if (val.getType().isNumberType()) {
                                Date date = DateUtil.convertNumberToDate((Number) val.getValue());
                                val = Value.getInstance(Cell.Type.DATETIME, date);
                            } else {
                                throw new IllegalArgumentException("DataVal.InputError" + (ind+1));
                            }
                        }
                        // The second literal may not be lower than the first, so "10;5" raises
                        // DataVal.MaxMinSwap. The check is skipped when the earlier part was a
                        // formula, because prevVal is then still null.
                        if (ind != 0 && prevVal != null && val.compareTo(prevVal) < 0) {
                            throw new IllegalArgumentException("DataVal.MaxMinSwap");
                        }
                        // For a ContentValidation, WHOLENUMBER needs an integer (2.5 fails) and
                        // TEXT_LENGTH needs a non-negative integer (-1 raises TextLengthNegative,
                        // 3.5 raises WholeNumberError). The literal is then rewritten as FLOAT
                        // text in the function locale.
                        if (this instanceof ContentValidation && val.getType() != Cell.Type.STRING) {
                            double numValue = FunctionUtil.objectToNumber(val.getValue()).doubleValue();
                            switch (this.condType) {
                                case WHOLENUMBER :
                                    if (numValue % 1 != 0) {
                                        throw new IllegalArgumentException("DataVal.WholeNumberError");
                                    }
                                    break;
                                case TEXT_LENGTH :
                                    if (numValue < 0) {
                                        throw new IllegalArgumentException("DataVal.TextLengthNegative");
                                    }
                                    if (numValue % 1 != 0) {
                                        throw new IllegalArgumentException("DataVal.WholeNumberError");
                                    }
                                    break;
                            }
                            valStr = Value.getInstance(Cell.Type.FLOAT, numValue).getValueString(wsSheet.getWorkbook().getFunctionLocale());
                        } else if (this instanceof MapStyle && val.getType().isDateType()) {
                            double numValue = FunctionUtil.objectToNumber(val.getValue()).doubleValue();

                            DateUtil.DateFormatType df = LocaleUtil.getDateFormatType(wsSheet.getWorkbook().getFunctionLocale());
                            String pattern = (df == DateUtil.DateFormatType.MDY) ? "MM/dd/yyyy" : (df == DateUtil.DateFormatType.DMY) ? "dd/MM/yyyy" : "yyyy/MM/dd";
                            SimpleDateFormat sdf = new SimpleDateFormat(pattern + (numValue%1 != 0 ? " HH:mm:ss" : ""));
                            valStr = sdf.format(val.getValue());
                            valStr = "\"" + valStr + "\"";
                        } else if (this.condType == ConditionType.TEXT) {
                            switch (this.condnNum) {
                                case 9: case 10: case 11: case 12 :
                                    valStr = "\"" + valStr + "\"";
                                    break;
                            }
                        }
                        prevVal = val;
                    } else if (valStr.startsWith("=")) {
                        // Formula parts drop their leading "=" so they can be placed inside the
                        // template.
                        valStr = valStr.substring(1);
                    } else {
                        throw new IllegalArgumentException("DataVal.InputError" + (ind+1));
                    }
                } catch (EvaluationException e) {
                    throw new IllegalArgumentException("DataVal.InputError" + (ind+1));
                }
                // The rewritten parts stay joined by ";", which getCondition splits on for
                // two-value codes.
                values += valStr;
            }            
        }
  
        // Substitutes the base address and values into the template for this rule.
        String condition = getCondition(values,rowindex, colindex);

        expression = new ExpressionImpl(wsSheet.getWorkbook(), condition, rowindex, colindex,true, ReferenceMode.A1);
        // Non-formula rules keep each value as its own parsed expression, in the function locale.
        // Formula rules and list references keep one expression: the parsed list reference, or the
        // condition itself.
        if (this.condType != ConditionType.FORMULA && !isListType && !isRange) {
            valueList = getValueObjectListFromValueStringForNonFormulaType(wsSheet.getWorkbook(), condType, values,rowindex, colindex, wsSheet.getWorkbook().getFunctionLocale(), ";");
        } else {
            valueList = new ArrayList<>();
            if (isListType) {
                valueList.add(new ExpressionImpl(wsSheet.getWorkbook(), values, rowindex, colindex,true, ReferenceMode.A1));
            } else {
                // Handle the FORMULA types and LIST type with Cell Refs.
                valueList.add(expression);
            }
        }

        String formulaStr = "";
        String normalStr = "";
        for (Object value : valueList) {
            if (value instanceof Expression) {
                Expression expr = (Expression) value;
                Node node = expr.getNode();
                formulaStr = formulaStr + FormulaUtil.getFormula(((Expression) valueList.get(0)).getNode(), wsSheet.getWorkbook());
                normalStr = normalStr + new ZSPrintVisitor(false).toString(node, wsSheet.getCell(rowindex, colindex));
                formulaStr += ";";
                normalStr += ";";
            }
        }
       
    }

    /**
     * Rebuilds a rule from a stored XML condition string and its base cell address. The address
     * may carry a sheet part before ".", which the formula-is branch strips.
     */
    public Condition(Workbook workbook, String condStr, String baseAddr) {
        setCondNumAndValue(workbook, condStr, baseAddr);
    }

    /**
     * Fills the evaluation template. If the base reference is B2 and the rule is ANY_VALUE code 1
     * with value 5, the result is "B2>IF(ISERROR(VALUE(5));5;VALUE(5))". When formula is null for
     * a non-LIST rule, the value placeholders stay in the result.
     */
    private String getCondition(String formula, int rowIndex, int colIndex) {
       String formulaEx = formula;
       String cond = getConditionTemplate(this.condType, this.condnNum, this instanceof MapStyle ? ((MapStyle) this).isMemberOfNumberStyle() : false);

       String baseAddress = CellUtil.getCellReference(rowIndex, colIndex, false, false);
       cond = cond.replace(BASE_ADDR_PLACE_HOLDER, baseAddress);

        if (this.condType == ConditionType.LIST) {
            // A quoted literal list becomes an inline array, e.g. "\"a\";\"b\"" becomes {"a";"b"}.
            // A reference or formula list is inserted as written.
            if (formula.startsWith("\"")) {
				formulaEx = "{" + formulaEx + "}";
            }
            cond = cond.replace(VALUE_1_PLACE_HOLDER, formulaEx);
        } else if (formulaEx != null) {
            // For two-value codes, the first ";" part fills VALUE_1 and the next fills VALUE_2.
            // For example, "1;10" with code 7 fills both bounds. Once the first replacement of
            // VALUE_2 is done, any further parts find no placeholder and change nothing.
            if (this.condnNum == 7 || this.condnNum == 8 || this.condnNum == 34 || this.condnNum == 33) {
                String valArr[] = formulaEx.split(";");
                for (int index = 0; index < valArr.length; index++) {
                    String holderVal = index == 0 ? VALUE_1_PLACE_HOLDER : VALUE_2_PLACE_HOLDER;
                    cond = cond.replace(holderVal, valArr[index]);
                }
            } else {
                cond = cond.replace(VALUE_1_PLACE_HOLDER, formulaEx);
            }
        }
        return cond;
    }

    /**
     * Rereads str in the default locale and, only when it is a number, writes it in the target
     * locale. Dates and text pass through unchanged. The locale check compares object identity,
     * not equality.
     */
    private static String getLocalizedValue(String str, Locale locale) {
        if (locale != EngineConstants.defaultLocale) {
            //get the type and convert deault to given locale..
            Value val = Value.getInstance(str, EngineConstants.defaultLocale);
            if (val.getType().isNumberType()) {
                return val.getValueString(locale);
            }
        }
        return str;
    }

    /**
     * This method sets the data validation condition and value internally.
     * @param condStr condition string as read from the XML.
     * @param baseAddr base cell address of the condition.
     */
	private void setCondNumAndValue(Workbook workbook, String condStr, String baseAddr) {
        // Parses a stored condition in stages: it strips the "of:" and type prefixes, then handles
        // the value() form, the list form, comparisons, between forms, formula-is patterns and
        // keyword forms. The local condType shadows the field until the end, where expression and
        // valueList are built as the other constructor does.
        if (condStr.startsWith("of:")) {
            condStr = condStr.substring(3);
        }
        String value = null;
        ConditionType condType = ConditionType.ANY_VALUE;
        String prefix = null;
        // Both the date and the time prefix map to DATE. Which one was read is not stored;
        // getConditionToWrite decides again from the value.
        if (condStr.startsWith(XML_CONTENT_IS_DECIMAL)) {
            condType = ConditionType.DECIMAL;
            prefix = XML_CONTENT_IS_DECIMAL;
            condStr = condStr.substring(prefix.length());
        }else if(condStr.startsWith(XML_CONTENT_IS_WHOLE_NUMBER)){
            condType = ConditionType.WHOLENUMBER;
            prefix = XML_CONTENT_IS_WHOLE_NUMBER;
            condStr = condStr.substring(prefix.length());
        }else if (condStr.startsWith(XML_CONTENT_IS_DATE)){
            condType = ConditionType.DATE;
            prefix = XML_CONTENT_IS_DATE;
            condStr = condStr.substring(prefix.length());
	} 
        else if (condStr.startsWith(XML_CONTENT_IS_TIME)){
            condType = ConditionType.DATE;
            prefix = XML_CONTENT_IS_TIME;
            condStr = condStr.substring(prefix.length());
	}
        // The number-style value() form always becomes DECIMAL. For example, "value()>=100" gives
        // code 3 and value "100", while "value()7" has no operator, gives code 5 and keeps "7".
        if (condStr.startsWith("value()")) { // Condition for content validation
            condType = ConditionType.DECIMAL;
            String tmpStr = condStr.replace("value()", ""); // Replace value function by empty string
            int operatorNum = getConditionalFormatOperator(tmpStr);
            value = tmpStr;
            if (operatorNum != -1) {
                String opStr = getOperator(operatorNum, false);
                value = tmpStr.substring(opStr.length());
            } else {
                operatorNum = 5;  // Equal operator when none is given
            }
            condnNum = operatorNum;
        }else if(condStr.startsWith(XML_LIST_CONDITION)){
            condType = ConditionType.LIST;
            // Takes the text after the first "(" up to the last character, which the stored form
            // ends with ")".
            String tmpStr = condStr.substring(condStr.indexOf("(")+1, condStr.length() - 1);
            tmpStr = tmpStr.replace("\",\"", "\";\"");
            value = tmpStr;
            condnNum = -1;
        } else {
            // Removing the content prefixes turns "cell-content()<=5" into "<=5" and
            // "cell-content-is-between(1,5)" into "between(1,5)".
            String conditionStr = condStr.replace("cell-content-is-", ""); // Remove cell-content prefix
            conditionStr = conditionStr.replace("cell-content()", "");
            
            if (isComparatorOperator(conditionStr.charAt(0)) || conditionStr.startsWith(XML_TEXTLENGTH_CONDITION) ) {
                if (conditionStr.startsWith(XML_TEXTLENGTH_CONDITION)) {
                    condType = ConditionType.TEXT_LENGTH; // Length
                }
                // The text-length marker is cut only for TEXT_LENGTH rules. For example,
                // "cell-content-text-length()<=10" gives code 4 and raw value "10".
                String tmpStr = conditionStr.substring((condType == ConditionType.TEXT_LENGTH ? XML_TEXTLENGTH_CONDITION : "").length());
                int operatorNum = getConditionalFormatOperator(tmpStr);
                condnNum = operatorNum;
                String rawValue;
                if (operatorNum != -1) {
                    String opStr = getOperator(operatorNum, false);
                    rawValue = tmpStr.substring(opStr.length());
                } else {
                    rawValue = null;
                }
                // Moves a number from the default locale into the workbook's function locale
                // before it is used as formula text.
                value = getLocalizedValue(rawValue, workbook.getFunctionLocale());
                
                // A DATE(y;m;d) or TIME(h;m;s) call with three integer arguments, in any letter
                // case, marks the rule as DATE. So does a literal that parses as a date in the
                // function locale.
                if (rawValue.matches("(?i)([d][a][t][e]|[t][i][m][e])[(]([\\d]+[;]){2}[\\d]+[)]")) { // e.g. of:cell-content()>=DATE(2249;4;4)
                    condType = ConditionType.DATE;
                } else if (Value.getInstance(rawValue, workbook.getFunctionLocale()).getType().isDateType()) {
                    condType = ConditionType.DATE;
                }
                
            }else if(conditionStr.startsWith("between(") || conditionStr.startsWith("not-between(") || conditionStr.startsWith(XML_TEXTLENGTH_BETWEEN + "(") || conditionStr.startsWith(XML_TEXTLENGTH_NOTBETWEEN + "(")){
               // The text-length variants of between and not-between set TEXT_LENGTH; the plain
               // variants keep the type set by any prefix.
               if(conditionStr.startsWith(XML_TEXTLENGTH_BETWEEN + "(") || conditionStr.startsWith(XML_TEXTLENGTH_NOTBETWEEN + "(")){
                condType = ConditionType.TEXT_LENGTH; //Length
               }
				// "not-between(" does not start with "between(", so both not-between forms get
				// code 8.
				condnNum = conditionStr.startsWith("between(") || conditionStr.startsWith(XML_TEXTLENGTH_BETWEEN + "(") ? 7 : 8;
				// The arguments are taken between the first "(" and the last ")", so
				// "between(1,5)" gives "1,5".
				value = conditionStr.substring(conditionStr.indexOf("(") + 1, conditionStr.lastIndexOf(")"));
                if(condType == ConditionType.TEXT_LENGTH) {
                    // Text-length bounds only need ";" in place of ",", which gives "1;5".
                    value = value.replace(",", ";");
                } else if(value.matches("(?i)([d][a][t][e]|[t][i][m][e])[(]([\\d]+[;]){2}[\\d]+[)],(?i)([d][a][t][e]|[t][i][m][e])[(]([\\d]+[;]){2}[\\d]+[)]")){
                    condType = ConditionType.DATE;
                    // For example, "DATE(2011;2;21),DATE(2012;1;1)" becomes "\"2/21/2011\";\"1/1/2012\"".
                    value = getValueString(value);
                    
                } else {
                    // Each comma-separated bound is checked separately. The rule becomes DATE only
                    // if every bound is a date. Date bounds are quoted and number bounds are
                    // localised, so "1,5" becomes "1;5" with the type unchanged.
                    String[] valArray = value.split(",");
                    boolean isDate = true;
                    String valStr = "";
                    for (int ind = 0; ind < valArray.length; ind++) {
                        String val = valArray[ind];
                        if (ind > 0) {
							valStr += ";";
                        }
                        // DATEVALUE("x") is reduced to x, the second piece when the text is split
                        // on quote characters.
                        if(val.startsWith("DATEVALUE(")){
                            String[] strVal = val.split("\"");
                            if(strVal.length>1)
                                val = strVal[1];
                        }
                        Value valueObj = Value.getInstance(val, workbook.getFunctionLocale());
                        // Once any bound is not a date, isDate stays false for the remaining
                        // bounds.
                        if (isDate) {
							isDate = valueObj.getType().isDateType();
                        } else {
                            isDate = false;
                        }
						valStr += valueObj.getType().isDateType() ? "\""+getLocalizedValue(val, workbook.getFunctionLocale())+"\"" : getLocalizedValue(val, workbook.getFunctionLocale());
                    }
                    if (isDate) {
                        condType = ConditionType.DATE;
                    }
                    value = valStr;
                }

            } else if (conditionStr.startsWith("formula-is")) {
                // The whole inner formula is the starting value; it is replaced only when a known
                // pattern matches below.
                value = conditionStr.substring(conditionStr.indexOf("(") + 1, conditionStr.lastIndexOf(")"));
                // The base address is respelled to match the formula, so that rebuilt templates
                // compare equal. The sheet part before "." is dropped, giving for example
                // "Sheet1.$A$1" to "$A$1". The plain form is used if the formula contains it, the
                // bracketed "[.X]" form if that appears, and otherwise the stripped form unless
                // the full address appears.
                String tempAddr = baseAddr.substring(baseAddr.indexOf(".") + 1);
                String plainAddr = tempAddr.replace("$", "");
                if (value.contains(plainAddr)) {
                    tempAddr = plainAddr;
                }
				if (value.contains("[." + tempAddr + "]")) {
                    baseAddr = "[." + tempAddr + "]";
                } else if( !value.contains(baseAddr) ) {
                    baseAddr = tempAddr;
                }

                // numOfCond stays -1 when no pattern matches, which makes the rule FORMULA and
                // keeps the whole formula as its value.
                int numOfCond = -1;
                String condValue = null;
                // Each fixed template is rebuilt with this base address and compared exactly, so
                // any difference in spacing or reference spelling leaves the rule as FORMULA. The
                // date and cell-state codes carry no value, so condValue stays null for them.
                if (value.equals(getConditionTemplate(ConditionType.DATE, 18, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 18;
                } else if (value.equals(getConditionTemplate(ConditionType.DATE, 19, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 19;
                } else if (value.equals(getConditionTemplate(ConditionType.DATE, 20, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 20;
                } else if (value.equals(getConditionTemplate(ConditionType.DATE, 21, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 21;
                } else if (value.equals(getConditionTemplate(ConditionType.DATE, 22, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 22;
                } else if (value.equals(getConditionTemplate(ConditionType.DATE, 23, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 23;
                } else if (value.equals(getConditionTemplate(ConditionType.DATE, 24, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 24;
                } else if (value.equals(getConditionTemplate(ConditionType.DATE, 25, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 25;
                } else if (value.equals(getConditionTemplate(ConditionType.DATE, 26, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 26;
                } else if (value.equals(getConditionTemplate(ConditionType.DATE, 27, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 27;
                } else if (value.equals(getConditionTemplate(ConditionType.DATE, 28, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 28;
                } else if (value.equals(getConditionTemplate(ConditionType.DATE, 15, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 15;
                } else if (value.equals(getConditionTemplate(ConditionType.DATE, 17, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 17;
                } else if (value.equals(getConditionTemplate(ConditionType.DATE, 16, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.DATE;
                    numOfCond = 16;
                } else if (value.equals(getConditionTemplate(ConditionType.CELL, 29, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.CELL;
                    numOfCond = 29;
                } else if (value.equals(getConditionTemplate(ConditionType.CELL, 30, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.CELL;
                    numOfCond = 30;
                } else if (value.equals(getConditionTemplate(ConditionType.CELL, 31, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.CELL;
                    numOfCond = 31;
                } else if (value.equals(getConditionTemplate(ConditionType.CELL, 32, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr))) {
                    condType = ConditionType.CELL;
                    numOfCond = 32;
                } else if (value.startsWith("ISERROR(SEARCH(") || value.startsWith("NOT(ISERROR(SEARCH(")) {
                    boolean isCondIncomplete = false;
                    // indexOf returns -1 when there is no quote, so firstIndex is 0 exactly when
                    // the search text is unquoted.
                    int firstIndex = value.indexOf("\"") + 1;
                    int lastIndex = value.lastIndexOf("\"");
                    if (firstIndex == 0) {
                        // Search text is not quoted, take it up to the separator
                        isCondIncomplete = true;
                        // Adding 8 skips the text "(SEARCH(". The search argument then runs to the
                        // first ";", so ISERROR(SEARCH(B1;A1)) gives "B1".
                        firstIndex = value.indexOf("(SEARCH(") + 8;
                        lastIndex = value.indexOf(";");
                    }
                    // Quoted example: NOT(ISERROR(SEARCH("abc";A1))) gives condValue abc and code
                    // 9.
                    if (firstIndex < lastIndex) {
                        condValue = value.substring(firstIndex, lastIndex);
                        if (value.startsWith("NOT(ISERROR(SEARCH(")) {
                            condType = ConditionType.TEXT;
                            numOfCond = 9;
                        } else if (value.startsWith("ISERROR(SEARCH(")) {
                            condType = ConditionType.TEXT;
                            numOfCond = 10;
                        } else {
                            condValue = null;
                        }
                    }
                    // Quoted search text gets its quotes back so it stays a string constant; an
                    // unquoted reference stays bare.
                    if (!isCondIncomplete) {
                        condValue = "\"" + condValue + "\"";
                    }
                } else if (value.startsWith("LEFT(", 0) || value.startsWith("RIGHT(", 0)) {
                    // The text runs from the first =" to the last quote. For
                    // LEFT(A1;LEN("ab"))="ab" this gives "ab", because the LEN argument is
                    // preceded by "(" and not by "=".
                    int firstQuesIndex = value.indexOf("=\"") + 2;
                    int lastQuesIndex = value.lastIndexOf("\"");
                    if (firstQuesIndex < lastQuesIndex) {
                        String text = "\"" + value.substring(firstQuesIndex, lastQuesIndex) + "\"";
                        // The text is accepted only if rebuilding template 11 or 12 with it
                        // reproduces the formula exactly.
                        if (value.equals(getConditionTemplate(ConditionType.TEXT, 11, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr).replace(VALUE_1_PLACE_HOLDER, text))) {
                            condType = ConditionType.TEXT;
                            numOfCond = 11;
                            condValue = text;
                        } else if (value.equals(getConditionTemplate(ConditionType.TEXT, 12, false).replace(BASE_ADDR_PLACE_HOLDER, baseAddr).replace(VALUE_1_PLACE_HOLDER, text))) {
                            condType = ConditionType.TEXT;
                            numOfCond = 12;
                            condValue = text;
                        }
                    }
                } else if (value.startsWith("COUNTIF(")) { // duplicate / unique conditions
                    String osValue = value.substring(value.indexOf("(") + 1, value.lastIndexOf(")"));
                    String[] osValueArr = osValue.split(";");
                    if (osValueArr.length < 2) {
                        LOGGER.log(Level.WARNING, "CF COUNTIF split has less than two values > {0}", value);
                    }
                    if (osValueArr.length == 2) {
                        String val1 = osValueArr[0];
                        String val2 = osValueArr[1];
                        // Both write templates are rebuilt with the two arguments and compared
                        // with "formula-is(value)". COUNTIF(...)=1 gives 34 and COUNTIF(...)>1
                        // gives 33. condValue keeps the two arguments joined by ";".
                        boolean has1 = ("formula-is(" + value + ")").equals(getConditionTemplateToWrite(ConditionType.CELL, 34, false).replace(VALUE_2_PLACE_HOLDER, val2).replace(VALUE_1_PLACE_HOLDER, val1));
                        boolean has2 = ("formula-is(" + value + ")").equals(getConditionTemplateToWrite(ConditionType.CELL, 33, false).replace(VALUE_2_PLACE_HOLDER, val2).replace(VALUE_1_PLACE_HOLDER, val1));
                        if (has1) {
                            numOfCond = 34;
                        } else if (has2) {
                            numOfCond = 33;
                        }
                        // The type is set even when neither template matched. numOfCond then stays
                        // -1, and the check below resets the rule to FORMULA.
                        condType = ConditionType.CELL;
                        condValue = osValue;
                    }
                }
                if (numOfCond == -1) {
                    condType = ConditionType.FORMULA;
                } else {
                    value = condValue;
                }
                condnNum = numOfCond;
            } else {
                // Keyword forms: contains-text is 9, not-contains-text is 10, begins-with is 11,
                // ends-with is 12, is-error is 31, is-no-error is 32. "not-contains-text" does not
                // start with "contains-text", so the order of the tests is safe.
                int numOfCond;
                if (conditionStr.startsWith(XML_CELLCONTENT)) {
                    numOfCond = 9;
                } else if (conditionStr.startsWith(XML_NOT_CELLCONTENT)) {
                    numOfCond = 10;
                } else if (conditionStr.startsWith(XML_STARTS_WITH)) {
                    numOfCond = 11;
                } else if (conditionStr.startsWith(XML_ENDS_WITH)) {
                    numOfCond = 12;
                } else if (conditionStr.startsWith(XML_IS_ERROR)) {
                    numOfCond = 31;
                } else if (conditionStr.startsWith(XML_IS_NOT_ERROR)) {
                    numOfCond = 32;
                } else {
                    numOfCond = -1;
                }
                // Codes below 13 are text rules whose argument is taken from the parentheses with
                // one pair of outer quotes removed, so contains-text("ab") gives ab. Codes 31 and
                // 32 carry no value.
                if (numOfCond > 0) {
                    if (numOfCond < 13) {
                        condType = ConditionType.TEXT;
                        value = conditionStr.substring(conditionStr.indexOf("(") + 1, conditionStr.lastIndexOf(")"));
                        if (value.startsWith("\"") && value.endsWith("\"")) {
                            value = value.substring(1, value.length() - 1);
                        }
                    } else {
                        condType = ConditionType.CELL;
                        value = null;
                    }
                } else {
                    // Otherwise the whole string must be a date keyword such as "today". An
                    // unknown keyword leaves -1 and a null value.
                    numOfCond = getDateConditionNumber(conditionStr);
                    if (numOfCond > 0) {
					    condType = ConditionType.DATE;
                    }
                    value = null;
                }
                condnNum = numOfCond;
            }

        }
        // An unprefixed rule that matched nothing is treated as a free formula.
        this.condType = condType == ConditionType.ANY_VALUE && condnNum == -1 ? ConditionType.FORMULA : condType;
        // getBaseIndices is read as row at index 0 and column at index 1. Without a base address,
        // both default to 0.
        int baseRowIndex = baseAddr != null ? ExpressionImpl.getBaseIndices(baseAddr)[0] : 0;
        int baseColIndex = baseAddr != null ? ExpressionImpl.getBaseIndices(baseAddr)[1] : 0;
        this.expression = ExpressionImpl.getInstanceFromXMLConditionFormula(workbook, getCondition(value, baseRowIndex, baseColIndex), baseAddr, ReferenceMode.A1);
        // A FORMULA rule keeps its condition expression as the single value. An unquoted LIST
        // keeps its parsed reference. All other rules parse their value string in DEFAULT_LOCALE.
        if (this.condType == ConditionType.FORMULA || (this.condType == ConditionType.LIST && (value != null && !value.startsWith("\"")))) {
            valueList = new ArrayList<>();
            if (this.condType == ConditionType.FORMULA) {
                valueList.add(this.expression);
            } else {
                valueList.add(ExpressionImpl.getInstanceFromXMLConditionFormula(workbook, value, baseAddr, ReferenceMode.A1));
             }
         } else {
             valueList = getValueObjectListFromValueStringForNonFormulaType(workbook, this.condType, value, baseRowIndex, baseColIndex, EngineConstants.DEFAULT_LOCALE, ";");
         }
    }

    /**
     * For between codes and valued DATE rules, every ";" part must parse as a number, date or
     * string, and once one part fails the result stays false. Numeric and text-length types need
     * the whole value to be a number, and other types always pass.
     */
    private boolean isSupportedCondition(Workbook workbook, String value, int condnNumber, ConditionType condType) {
        boolean isSupportedCondition = true;
        if (condnNumber == 7 || condnNumber == 8 || (value != null && condType == ConditionType.DATE)) {
            String[] valArray = value.split(";");
            isSupportedCondition = true;
            for (String val : valArray) {
                Value valueObj = Value.getInstance(val, workbook.getFunctionLocale());
                if (isSupportedCondition) {
                    isSupportedCondition = (valueObj.getType().isNumberType()
                            || valueObj.getType().isDateType()
                            || valueObj.getType() == Cell.Type.STRING);
                } else {
                    isSupportedCondition = false;
                }
            }
        } else if (condType == ConditionType.ANY_VALUE || condType == ConditionType.DECIMAL || condType == ConditionType.WHOLENUMBER || condType == ConditionType.TEXT_LENGTH) {
            Value value_condnvalue = Value.getInstance(value, workbook.getFunctionLocale());
            isSupportedCondition = value_condnvalue.getType().isNumberType();
        } else {
            isSupportedCondition = true;
        }
        return isSupportedCondition;
    }

    /**
     * Splits a value string into per-value objects: raw parsed values for a quoted LIST, and
     * expressions parsed at rowIndex, colIndex for other types.
     */
    private List<Object> getValueObjectListFromValueStringForNonFormulaType(Workbook workbook, ConditionType condType, String values,  int rowIndex, int colIndex, Locale locale, String delimiter) {
        List<Object> valueList = new ArrayList<>();

        // FORMULA rules, null values and a LIST whose values are not quoted all give an empty
        // list.
        if (condType != ConditionType.FORMULA && (condType != ConditionType.LIST || values == null || values.startsWith("\"")) && values != null) {
            String delimiterStr = delimiter;
            String tmpValue = values;
            // A quoted list is split on the three characters ";" between quotes after dropping the
            // opening quote. For "\"a\";\"b\"" the pieces are a and b" plus its closing quote, and
            // the loop restores the outer quotes to give "a" and "b".
            if (condType == ConditionType.LIST) {
                delimiterStr = "\"" + delimiter + "\"";
                tmpValue = values.substring(1);
            }
            String[] tmpValueArray = tmpValue.split(delimiterStr);
            for (int index = 0; index < tmpValueArray.length; index++) {
                String item = tmpValueArray[index];
                // Empty pieces are skipped, so "1;;5" yields two values.
                if (item.isEmpty()) {
                    continue;
                }
                if (condType == ConditionType.LIST) {
                    // Doubled quotes inside an item become single quotes before the item is
                    // parsed.
                    item = "\"" + item.replace("\"\"", "\"");
                    if (index != tmpValueArray.length-1) {
                        item +=  "\"";
                    }
                }
                Value val = Value.getInstance(item, locale);
                String temp = "";
                boolean isTempFormula = false;
                // A quoted string that parses as a date becomes a DATEVALUE("...") expression, so
                // the rule compares it as a date rather than as text.
                if (val.getType() == Cell.Type.STRING) {
                    if (item.startsWith("\"") && item.endsWith("\"")) {
                        temp = item.substring(1, item.length() - 1);
                        if (Value.getInstance(temp, locale).getType().isDateType()) {
                            isTempFormula = true;
                            temp = "DATEVALUE(\"" + temp + "\")";
                        }
                    }
                }

                // LIST items are stored as raw values and all other items as expressions.
                if (condType == ConditionType.LIST) {
                    valueList.add(val.getValue());  // string in case of list type is actually str value returns like \"str\"
                } else {
                    valueList.add(isTempFormula ? new ExpressionImpl(workbook, temp, rowIndex, colIndex,true, ReferenceMode.A1) : new ExpressionImpl(workbook, item, rowIndex, colIndex,true, ReferenceMode.A1));
                }
            }
        }
        return valueList;
    }

    /**
     * Maps date keywords to codes 15-28 by exact string match; any other text, including a keyword
     * with trailing characters, gives -1.
     */
    private int getDateConditionNumber(String str) {
        int condNum = -1;
        switch (str) {
            case "yesterday" :
                condNum = 15;
                break;
            case "today" :
                condNum = 16;
                break;
            case "tomorrow" :    
                condNum = 17;
                break;
            case "last-7-days" :
                condNum = 18;
                break;
            case "next-7-days" :
                condNum = 19;
                break;
            case "last-week" :
                condNum = 20;
                break;
             
            case "this-week" :
                condNum = 21;
                break;                       
            case "next-week" :
                condNum = 22;
                break;		  
            case "last-month" : 
                condNum = 23;
                break;   
            case "this-month" :
                condNum = 24;
                break;                                
            case "next-month" :
                condNum = 25;
                break;
            case "last-year" :
		condNum = 26;
		break;
            case "this-year" : 
		condNum = 27;
		break;
			case "next-year" : 
		condNum = 28;
		break;

            default:
                break;
        }
        return condNum;
    }

    /**
     * Turns DATE(y;m;d) pairs into "m/d/y" and TIME(h;m;s) into "h:m:s", each quoted as a date value
     * is elsewhere. Results are joined with ";".
     */
    private static String getValueString(String str) {
        String value;
        boolean isDate = false;

        // DATE is tested first, so a mix of DATE and TIME calls is treated as dates. Removing
        // every ")" turns "DATE(2011;2;21),DATE(2012;1;1)" into "2011;2;21,2012;1;1".
        if (str.contains("DATE(")) { // e.g. "DATE(2011;2;21),DATE(2012;1;1)"
            str = str.replace("DATE(", "");
            str = str.replace(")", "");
            isDate = true;
        } else if (str.contains("TIME")) {
            str = str.replace("TIME(", "");
            str =  str.replace(")", "");
        }
        String[] dateArr = str.split(",");
        value = "";
        for (String date : dateArr) {
            String[] yymmdd = date.split(";");
            if (value.length() != 0) {
                value += ";";
            }
            if (isDate) {
                // The parts are read as year, month and day and reordered to month/day/year. Time
                // parts keep their order.
                value += "\"" + yymmdd[1] + "/" + yymmdd[2] + "/" + yymmdd[0] + "\"";
            } else {
                value += "\"" + yymmdd[0] + ":" + yymmdd[1] + ":" + yymmdd[2] + "\"";
            }
        }
        return value;

    }
    
    /**
     * This method gives the content to be written to the XML.
     * @return 
     */
    public final String getConditionToWrite(Workbook workbook) {		
		// Two-value codes are split on ",", the separator getValueToWrite uses between
		// expressions. The first part fills VALUE_1 and the rest fill VALUE_2.
		String value = getValueToWrite(workbook);
		String template = getConditionTemplateToWrite(this.condType, this.condnNum, this instanceof MapStyle ? ((MapStyle) this).isMemberOfNumberStyle() : false);
		if (value != null) {
			String valArr[];
			if (this.condnNum == 7 || this.condnNum == 8 || this.condnNum == 33 || this.condnNum == 34) {							
				valArr = value.split(",");
			} else {
				valArr = new String[]{value};
			}
			
			for (int index = 0; index < valArr.length; index++) {
				String val = valArr[index];
				String holderVal = index == 0 ? VALUE_1_PLACE_HOLDER : VALUE_2_PLACE_HOLDER;
                template = template.replace(holderVal, val);
            }			
		}

        // Every stored condition is written against the address formed from column index 0 and row
        // 1.
        String address = CellUtil.getColumnReference(0) + "1";
        template = template.replace(BASE_ADDR_PLACE_HOLDER, address); // Replace A1 expression
        // Only a ContentValidation uses the cell-content keyword forms and the "of:" prefix;
        // text-length between forms already carry their own keyword.
        if (this instanceof ContentValidation) {
            if (condType != ConditionType.TEXT_LENGTH) {
                if (this.condnNum == 7) {
                    template = template.replace(XML_CELLCONTENT_BETWEEN, "cell-content-is-between");
                } else if (this.condnNum == 8) {
                    template = template.replace(XML_CELLCONTENT_NOTBETWEEN, "cell-content-is-not-between");
                }
            }
            // The operator gets the cell-content() subject, so ">5" becomes "cell-content()>5".
            // Codes without an operator make getOperator throw, and the template is left as it is.
            try {
                String operator = getOperator(this.condnNum, true);
                template = template.replace(operator, "cell-content()" + operator);
            } catch (IllegalArgumentException e) { // Thrown for condition numbers without a comparison operator
                // Do Nothing
            }
            
            // The first value, up to any comma, chooses between the date and time prefixes. A
            // number whose absolute value is below 1, such as 0.25, is written as a time and 40000
            // as a date. A non-numeric value causes a ClassCastException, which is logged, and the
            // date prefix is kept.
            if (condType == ConditionType.DATE && !isSpecialDateCondition(this.condnNum)) {
            	int  illIndex = value.indexOf(",");
                String strValue = illIndex != -1 ? value.substring(0, illIndex) : value;
			String startStr = XML_CONTENT_IS_DATE;				
                try {
                    Value val = Value.getInstance(strValue, EngineConstants.DEFAULT_LOCALE);
                    Number numVal = (Number) val.getValue();
                    if (Math.abs(numVal.doubleValue()) < 1) {
                        startStr = XML_CONTENT_IS_TIME;
                    }
                } catch (ClassCastException e) {
                    LOGGER.log(Level.INFO, "SHOULD BE FIXED IN CONDITION ::: "+value, e);
                }
                template = startStr + template;
            }
		
            // setCondNumAndValue strips this prefix when the condition is read back.
            template = "of:" + template;
        }
        return template;			
    }
    
     /**
     * This method gives condition number.
     * @return condition number
     */
    public final int getCondnNum() {
        return this.condnNum;
    }

   /**
     * Creates and returns shallow copy of condition object.
     * @return shallow copy
     */
    @Override
    public Condition clone() {
        // Shallow copy: valueList is copied into a new list so adding or removing items on the
        // copy leaves the original list alone, but the elements and expression are shared. The
        // result is null if super.clone throws.
        Condition condn = null;
        try {
            condn = (Condition) super.clone();
            condn.valueList = new ArrayList<>(this.valueList);
        } catch (CloneNotSupportedException e) {
            LOGGER.severe("Column can't clone");
        }
        return condn;
    }

    /**
     * Returns a copy of this condition object; same as clone().
     * @return copy of this condition
     */
    public Condition absoluteClone() {
        // Performs the same copy as clone, with the same sharing of expression and list elements.
        return this.clone();
    }

    /**
     * Check whether this condition object is equal or not with given obj
     * @param obj object to check equality with this.
     * @return true if both are equal. else false.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality uses type, code and valueList; expression is not compared.
        if (obj == null || !(obj instanceof Condition)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        Condition other = (Condition) obj;
        if(this.getConditionType() != other.getConditionType() || this.getCondnNum() != other.getCondnNum()){           
            return false;
        }
        
        return this.valueList == null ? other.valueList == null : this.valueList.equals(other.valueList);
        
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, with a multiplier of 79, so equal
        // conditions hash alike.
        int hash = 3;
        hash = 79 * hash + this.condType.hashCode();
        hash = 79 * hash + this.condnNum;
        for (Object obj : this.valueList) {
            hash = 79 * hash + (obj == null ? 0: obj.hashCode());
        }
        return hash;
    }

    public Expression getExpression() {
        return this.expression;
    }

    /**
     * Returns the live list, so changes made by callers affect this condition.
     */
    public List<Object> getValueList() {
        return this.valueList;
    }

    public ConditionType getConditionType() {
        return this.condType;
    }

    /**
     * Uses base position 0,0, the ";" delimiter and "=" markers on formulas.
     */
    public String getValue(Workbook workbook) {
        return this.getValue(workbook, 0, 0, ";", true);
    }

   /**
    * Renders the values for display. Expressions are localised relative to rowIndex, colIndex and
    * joined with delimiter; raw values are joined directly.
    */
   public String getValue(Workbook workbook, int rowIndex, int colIndex, String delimiter, boolean appendEqualToFormulaIS) {
        String value = "";
        if (!valueList.isEmpty()) {
            if (valueList.get(0) instanceof Expression) {
                for (int index = 0; index < valueList.size(); index++) {
                    Expression expr = (Expression) valueList.get(index);
                    Node node = expr.getNode();
                    if (index != 0) {
                        value += delimiter;
                    }
                    String conStr = FormulaUtil.getLocalizedFormula(expr.getNode(), workbook, rowIndex, colIndex);
                    // DATEVALUE("x") is shown as the bare x.
                    if (conStr.startsWith("DATEVALUE(")) {
                        String[] conArr = conStr.split("\"");
                        if (conArr.length > 1) {
                            conStr = conArr[1];
                        }
                    } else if(appendEqualToFormulaIS && !(node instanceof ASTConstant) && !(node instanceof ASTVarNode)) {
                        // Formulas get a leading "=" when appendEqualToFormulaIS is set.
                        // Constants, variables and an operator node with one constant child, such
                        // as -5, are shown without it.
                        if (node instanceof ASTOpNode) { // Check for operation node like 2 , 3
                            if (node.jjtGetNumChildren() != 1 || !(node.jjtGetChild(0) instanceof ASTConstant)) { // if Op node has more than one child.
                                value += "=";
                            }
                        } else {
                            value += "=";
                        }
                    }
                    // TEXT constants are shown without their surrounding quotes.
                    if (this.condType == ConditionType.TEXT && node instanceof ASTConstant) {
                        conStr = conStr.substring(1, conStr.length() - 1);
                    }
                    value += conStr;
                }
            } else {
                for (Object val : valueList) {
                    value += val + delimiter;
                }
                // Cuts the last character, which is the trailing delimiter when the delimiter is
                // one character long.
                if (!value.isEmpty()) {
                    return value.substring(0, value.length() - 1);
                }
            } // if LIST type value obj contains String value
        }
        return value;
    }

    /**
     * Renders the values in the form getConditionToWrite substitutes into the XML template.
     */
    public final String getValueToWrite(Workbook workbook) {
        String value = "";
        if (!valueList.isEmpty()) {
            if (this.valueList.get(0) instanceof Expression) {
                // A single expression is written as its formula text; several are joined with ",".
                if (this.valueList.size() == 1) {//only one value in valuelist, we add as it is, else we need to add with comma as the separator.
                    value = FormulaUtil.getFormula(((Expression) this.valueList.get(0)).getNode(), workbook);
                } else {
                    for (int index = 0; index < this.valueList.size(); index++) {
                        Expression expr = (Expression) this.valueList.get(index);
                        if (index != 0) {
                            value += ",";
                        }
                        String conStr = FormulaUtil.getFormula(expr.getNode(), workbook);
                        value += conStr;
                    }
                }
            } else {
                // Raw values are joined with "," normally and with ";" for LIST.
                String delimiter = ",";
                if (this.getConditionType() == ConditionType.LIST) {
                    delimiter = ";";
                }
                for (Object val : this.valueList) {
                    // Numbers and dates use the default-locale formats, so the written text does
                    // not depend on the workbook locale.
                    if (val instanceof Number) {
                        val = LocaleUtil.getDefaultNumberFormat(EngineConstants.defaultLocale).format(val);
                    }else if(val instanceof Date){
                        val = LocaleUtil.getDefaultDateFormat(EngineConstants.defaultLocale, true, true).format(val);
                    }else if (condType == ConditionType.LIST) {
                        String temp = (String) val;
                        String valStr = temp.substring(1, temp.length()-1);
                        valStr = "\"" + valStr.replace("\"", "\"\"") + "\"";
                        val = valStr;
                    }
                    value += val + delimiter;
			}
                if (!value.isEmpty()) {
                    return value.substring(0, value.length() - 1);
	}
            }
            // if LIST type value obj contains String value
        }
        return value;
    }

    /**
     * In case of non-formula expression, has relative references is false.
     * @return 
     */
    public boolean hasRelativeReferences() {
        // Only the first value is checked, and raw LIST values always give false.
        return !this.valueList.isEmpty() && this.valueList.get(0) instanceof Expression && ((Expression) this.valueList.get(0)).hasRelativeReferences();
    }

    /**
     * Changes expression only when the first value is an Expression; for raw LIST values nothing
     * happens.
     */
    public void setExpressionForFormula(Expression expr) {
        if (!this.valueList.isEmpty() && this.valueList.get(0) instanceof Expression){ // for FORMULA type
            this.expression = expr;
        }

    }

    /**
     * Replaces just the first value, and only when it is an Expression.
     */
    public void setValueForFormula(Expression expr){
        if (!this.valueList.isEmpty() && this.valueList.get(0) instanceof Expression){ // for FORMULA type
            this.valueList.set(0, expr);
        }
    }

    /**
     * Keeps the caller's list object itself, so later changes to it are seen here.
     */
    public void setValueList(List<Object> valList) {
        this.valueList = valList;
    }

	protected boolean isFormulaType() {
        // FORMULA rules and the duplicate and unique codes count as formula types by code alone.
        if (this.condType == ConditionType.FORMULA || this.condnNum == 34 || this.condnNum == 33) {
		return true;
	}

		// Otherwise, any value whose parsed node is a function call makes the rule a formula type;
		// the loop treats every element as an Expression.
		for (Expression expr : ((List<Expression>) (List) this.valueList)) {
			if (expr.getNode() instanceof ASTFunNode) {
        return true;
		}
		}
		return false;
    }

	/**
	 * Codes 15-28 are the relative date rules, which have fixed templates and carry no user
	 * values.
	 */
	public static boolean isSpecialDateCondition(int conditionNumber) {
		switch (conditionNumber)
		{
			case 15 : 
			case 16 : 
			case 17 : 
			case 18 : 
			case 19 : 
			case 20 : 
			case 21 : 
			case 22 : 
			case 23 : 
			case 24 : 
			case 25 : 
			case 26 : 
			case 27 : 
			case 28 :
				return true;
			default:
				return false;
		}
	}
}
