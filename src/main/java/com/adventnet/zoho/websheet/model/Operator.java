/*
 * Maps filter conditions between short text codes and the FilterOperator enum, and tests a value
 * against a criterion under an operator. Ordering and inequality tests go to the expression
 * library's Comparative. The text operators compare lower-cased strings, with * and ? wildcards
 * for the match operators. getFilterOperator and getOperator are inverses for every operator
 * except BETWEEN and NONE.
 */
package com.adventnet.zoho.websheet.model;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Comparative;

import java.util.regex.Pattern;

public class Operator {

	public static enum FilterOperator {EQUALS, DOES_NOT_EQUALS, LESS_THAN, GREATER_THAN, LESS_THAN_OR_EQUAL_TO, GREATER_THAN_OR_EQUAL_TO, BETWEEN, BEGINS_WITH, CONTAINS, DOES_NOT_CONTAIN, ENDS_WITH, DOES_NOT_BEGIN_WITH, DOES_NOT_END_WITH, BOTTOM_PERCENT, BOTTOM_VALUES, EMPTY, NOT_EMPTY, TOP_PERCENT, TOP_VALUES, MATCHES,DOES_NOT_MATCH,NONE};

	public static FilterOperator getFilterOperator(String op) {
		// Null or any unrecognised code falls back to EQUALS. Matching ignores case, so "CONTAINS"
		// and "contains" both give CONTAINS.
		FilterOperator operator = FilterOperator.EQUALS;
		if (op != null) {
			String cond = op.toLowerCase();
			if (cond.equals("=")) {
				operator = FilterOperator.EQUALS;
			} else if (cond.equals("!=")) {
				operator = FilterOperator.DOES_NOT_EQUALS;
			} else if (cond.equals("<")) {
				operator = FilterOperator.LESS_THAN;
			} else if (cond.equals(">")) {
				operator = FilterOperator.GREATER_THAN;
			} else if (cond.equals("<=")) {
				operator = FilterOperator.LESS_THAN_OR_EQUAL_TO;
			} else if (cond.equals(">=")) {
				operator = FilterOperator.GREATER_THAN_OR_EQUAL_TO;
			} else if (cond.equals("btwn")) {
				operator = FilterOperator.BETWEEN;
			} else if (cond.equals("begins")) {
				operator = FilterOperator.BEGINS_WITH;
			} else if (cond.equals("contains")) {
				operator = FilterOperator.CONTAINS;
			} else if (cond.equals("!contains")) {
				operator = FilterOperator.DOES_NOT_CONTAIN;
			} else if (cond.equals("ends")) {
				operator = FilterOperator.ENDS_WITH;
			} else if (cond.equals("!begins")) {
				operator = FilterOperator.DOES_NOT_BEGIN_WITH;
			} else if (cond.equals("!ends")) {
				operator = FilterOperator.DOES_NOT_END_WITH;
			} else if (cond.equals("bottom percent")) {
				operator = FilterOperator.BOTTOM_PERCENT;
			} else if (cond.equals("bottom values")) {
				operator = FilterOperator.BOTTOM_VALUES;
			} else if (cond.equals("empty")) {
				operator = FilterOperator.EMPTY;
			} else if (cond.equals("!empty")) {
				operator = FilterOperator.NOT_EMPTY;
			} else if (cond.equals("top percent")) {
				operator = FilterOperator.TOP_PERCENT;
			} else if (cond.equals("top values")) {
				operator = FilterOperator.TOP_VALUES;
			} else if (cond.equals("match")) {
				operator = FilterOperator.MATCHES;
			} else if (cond.equals("!match")) {
				operator = FilterOperator.DOES_NOT_MATCH;
			}
		}
		return operator;
	}
	
	public static String getOperator(final FilterOperator operator) {
		switch (operator) {
		case EQUALS: {
			return "=";
		}
		case DOES_NOT_EQUALS: {
			return "!=";
		}
		case LESS_THAN: {
			return "<";
		}
		case GREATER_THAN: {
			return ">";
		}
		case LESS_THAN_OR_EQUAL_TO: {
			return "<=";
		}
		case GREATER_THAN_OR_EQUAL_TO: {
			return ">=";
		}
		case BEGINS_WITH: {
			return "begins";
		}
		case ENDS_WITH: {
			return "ends";
		}
		case DOES_NOT_BEGIN_WITH: {
			return "!begins";
		}
		case DOES_NOT_END_WITH: {
			return "!ends";
		}
		case CONTAINS: {
			return "contains";
		}
		case DOES_NOT_CONTAIN: {
			return "!contains";
		}
		case EMPTY: {
			return "empty";
		}
		case NOT_EMPTY: {
			return "!empty";
		}
		case MATCHES: {
			return "match";
		}
		case DOES_NOT_MATCH: {
			return "!match";
		}
		case BOTTOM_PERCENT: {
			return "bottom percent";
		}
		case TOP_PERCENT: {
			return "top percent";
		}
		case BOTTOM_VALUES: {
			return "bottom values";
		}
		case TOP_VALUES: {
			return "top values";
		}
		// BETWEEN and NONE have no code here and yield an empty string, which getFilterOperator
		// would read back as EQUALS.
		default:
		{
			return "";
		}
		}
	}

	public static boolean compare(final Object value, final Object criteria, final FilterOperator operator) {
		Comparative comparative = null;
		// Only the five ordering and inequality operators get a Comparative; EQUALS and every text
		// operator leave it null and take the string branch below.
		switch(operator) {
			case DOES_NOT_EQUALS: {
				comparative = new Comparative(Comparative.NE);
				break;
			}
			case LESS_THAN: {
				comparative = new Comparative(Comparative.LT);
				break;
			}
			case GREATER_THAN: {
				comparative = new Comparative(Comparative.GT);
				break;
			}
			case LESS_THAN_OR_EQUAL_TO: {
				comparative = new Comparative(Comparative.LE);
				break;
			}
			case GREATER_THAN_OR_EQUAL_TO: {
				comparative = new Comparative(Comparative.GE);
				break;
			}
		}
		// Status starts false, so several cases return false: BETWEEN, EMPTY, NOT_EMPTY, NONE and
		// the top and bottom operators, and also EQUALS or a positive text operator given a
		// non-string criterion.
		boolean status = false;
		if (comparative != null) {
			// For the four ordering operators, a null on either side, or a string compared with a
			// non-string, is false outright. DOES_NOT_EQUALS skips this check and lets Comparative
			// decide.
			if (operator != FilterOperator.DOES_NOT_EQUALS) {
				if (value == null || criteria == null) {
					return status;
				} else {
					boolean valueIsString = value instanceof String;
					boolean criteriaIsString = criteria instanceof String;
					if ((valueIsString && !criteriaIsString) || (criteriaIsString && !valueIsString)) {
						return status;
					}
				}
			}
			try {
				status = comparative.compare(value, criteria);
			}
			catch (final EvaluationException exception) {
				status = false;
			}
		}
		else if (criteria instanceof String) {
			// A non-string value never holds the text, so the negative text operators succeed and
			// the positive ones fail; compare(5, "a", DOES_NOT_CONTAIN) is true.
			if (!(value instanceof String)) {
				switch (operator) {
					case DOES_NOT_BEGIN_WITH:
					case DOES_NOT_END_WITH:
					case DOES_NOT_CONTAIN:
					case DOES_NOT_MATCH:
					{
						return true;
					}
				}
				return status;
			}
			else {
				// Both sides are lower-cased, making every text test case-insensitive: "Apple"
				// BEGINS_WITH "ap" is true.
				String inputVal = ((String) value).toLowerCase();
				String crit = ((String) criteria).toLowerCase();
				switch (operator) {
					case EQUALS:
					{
						status = inputVal.equalsIgnoreCase(crit);
						break;
					}
					case BEGINS_WITH:
					{
						status = inputVal.startsWith(crit);
						break;
					}
					case DOES_NOT_BEGIN_WITH:
					{
						status = !inputVal.startsWith(crit);
						break;
					}
					case DOES_NOT_END_WITH:
					{
						status = !inputVal.endsWith(crit);
						break;
					}
					case ENDS_WITH:
					{
						status = inputVal.endsWith(crit);
						break;
					}
					case CONTAINS:
					{
						status = (inputVal.indexOf(crit) != -1);
						break;
					}
					case DOES_NOT_CONTAIN:
					{
						status = (inputVal.indexOf(crit)==-1);
						break;
					}
					case DOES_NOT_MATCH:
					{
						// Only * and ? become .* and .; other characters keep their regex meaning,
						// and the whole value must match, so "ap*e" matches "apple" but not
						// "apples".
						Pattern pattern = Pattern.compile(crit.replaceAll("\\*", ".*").replaceAll("\\?", "."));
						status = !pattern.matcher(inputVal).matches();
						break;
					}
					case MATCHES:
					{
						Pattern pattern = Pattern.compile(crit.replaceAll("\\*", ".*").replaceAll("\\?", "."));
						status = pattern.matcher(inputVal).matches();
						break;
					}
				}
			}
		}
		return status;
	}

	/**
	 * Lists the operators whose compare branch works on strings; EMPTY and NOT_EMPTY are not among
	 * them.
	 */
	public static boolean isStringOperator(final FilterOperator operator) {
		return operator == FilterOperator.EQUALS ||
		operator == FilterOperator.BEGINS_WITH ||
		operator == FilterOperator.ENDS_WITH ||
		operator == FilterOperator.DOES_NOT_BEGIN_WITH ||
		operator == FilterOperator.DOES_NOT_END_WITH ||
		operator == FilterOperator.CONTAINS ||
		operator == FilterOperator.DOES_NOT_CONTAIN ||
		operator == FilterOperator.MATCHES ||
		operator == FilterOperator.DOES_NOT_MATCH;
	}

}
