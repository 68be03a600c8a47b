/*
 * Translates XLSX attribute values into the strings and enum constants the ODF-based model uses,
 * with one static method per attribute kind. Most methods are a single switch: a known value maps
 * to its equivalent, and an unknown one raises an XLSXException with cause NOTSUPPORTED and an
 * Identity naming the attribute kind and the offending value. Depending on the method, a null
 * input gets a default, stays null, or is rejected. eqlConditionStringForDataValidation is the one
 * composite step, building a whole validation condition from eqlDataValidationType and
 * eqlConditionalCellIsOperator.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.ConditionalFormatEntry;
import com.adventnet.zoho.websheet.model.pivot.PivotField;
import com.adventnet.zoho.websheet.model.xlsxaparser_.XLSXException.CAUSETYPE;
import com.adventnet.zoho.websheet.model.xlsxaparser_.XLSXException.Identity;

class OdsEquivalent {

    /**
     * Fixed ODF font attribute values for strike-through (style and line type), underline, italic,
     * bold and text shadow; the methods in this class do not read them.
     */
    static String textLineThroughStyle = "line-through";
    static String textLineThroughType = "solid";
    static String underLineStyle = "underline";
    static String fontStyle = "italic";
    static String fontWeight = "bold";
    static String textShadow = "1pt 1pt";

    /**
     * Maps a conditional-format operator to its ODF condition operator, e.g. "greaterThanOrEqual"
     * gives ">=" and "notBetween" gives "not-between". The operator must be non-null, because a
     * switch on a null String throws NullPointerException before any case is tested.
     */
    static String eqlConditionalCellIsOperator(String operator) throws XLSXException {
        switch (operator) {
            case "between":
                return "between";
            case "notBetween":
                return "not-between";
            case "equal":
                return "=";
            case "notEqual":
                return "!=";
            case "greaterThan":
                return ">";
            case "lessThan":
                return "<";
            case "greaterThanOrEqual":
                return ">=";
            case "lessThanOrEqual":
                return "<=";
            case "beginsWith":
                return "begins-with";
            case "endsWith":
                return "ends-with";
            case "containsText":
                return "contains-text";
            case "notContains":
                return "not-contains-text";
            case "containsErrors":
                return "is-error";
            case "notContainsErrors":
                return "is-no-error";
            // Five different rule kinds all return "formula-is", so the result alone cannot tell
            // them apart; any distinction must be kept by the caller.
            case "expression":
                return "formula-is";
            case "duplicateValues":
                return "formula-is";
            case "uniqueValues":
                return "formula-is";
            case "containsBlanks":
                return "formula-is";
            case "notContainsBlanks":
                return "formula-is";
            default:
                XLSXException exception = new XLSXException();
                exception.addIdentity(new Identity(Identity.TYPE.CONDITIONAL_CELLIS_OPERATOR, operator));
                exception.setCauseType(CAUSETYPE.NOTSUPPORTED);
                throw exception;
        }
    }

    /**
     * Ten period names are accepted, renamed to hyphenated form, e.g. "last7Days" gives
     * "last-7-days". The operator must be non-null for the same switch reason.
     */
    static String eqlConditionalTimePeriodOperator(String operator) throws XLSXException {
        //only supported timePeriod operators are mapped
        switch (operator) {
            case "today":
                return "today";
            case "yesterday":
                return "yesterday";
            case "tomorrow":
                return "tomorrow";
            case "thisMonth":
                return "this-month";
            case "lastMonth":
                return "last-month";
            case "nextMonth":
                return "next-month";
            case "thisWeek":
                return "this-week";
            case "lastWeek":
                return "last-week";
            case "nextWeek":
                return "next-week";
            case "last7Days":
                return "last-7-days";
            default:
                XLSXException exception = new XLSXException();
                exception.addIdentity(new Identity(Identity.TYPE.CONDITIONAL_TIMEPERIOD_OPERATOR, operator));
                exception.setCauseType(CAUSETYPE.NOTSUPPORTED);
                throw exception;
        }
    }

    static PivotField.Orientation eqlPivotFieldOrientation(String orientation) throws XLSXException {
        // A null orientation becomes HIDDEN rather than an error; only the four axis values map to
        // PAGE, ROW, COLUMN and DATA.
        if (orientation == null) {
            return PivotField.Orientation.HIDDEN;
        }
        switch (orientation) {
            case "axisPage":
                return PivotField.Orientation.PAGE;
            case "axisRow":
                return PivotField.Orientation.ROW;
            case "axisCol":
                return PivotField.Orientation.COLUMN;
            case "axisValues":
                return PivotField.Orientation.DATA;
            default:
                XLSXException exception = new XLSXException();
                exception.addIdentity(new Identity(Identity.TYPE.PIOVT_FIELD_ORIENTATION, orientation));
                exception.setCauseType(CAUSETYPE.NOTSUPPORTED);
                throw exception;
        }
    }

    /**
     * Converts a color-scale threshold type such as "percentile" to its Entry_Type. The type must
     * be non-null, or the switch throws NullPointerException.
     */
    static ConditionalFormatEntry.Entry_Type eqlColorScaleEntryType(String type) throws XLSXException {
        switch (type) {
            case "min":
                return ConditionalFormatEntry.Entry_Type.MINIMUM;
            case "max":
                return ConditionalFormatEntry.Entry_Type.MAXIMUM;
            case "num":
                return ConditionalFormatEntry.Entry_Type.NUMBER;
            case "percent":
                return ConditionalFormatEntry.Entry_Type.PERCENT;
            case "percentile":
                return ConditionalFormatEntry.Entry_Type.PERCENTILE;
            case "formula":
                return ConditionalFormatEntry.Entry_Type.FORMULA;
            default:
                XLSXException exception = new XLSXException();
                exception.addIdentity(new Identity(Identity.TYPE.COLORSCALE_ENTRY_TYPE, type));
                exception.setCauseType(CAUSETYPE.NOTSUPPORTED);
                throw exception;
        }
    }

    /**
     * Returns the ODF condition prefix for a data-validation type. Function-style prefixes end in
     * "()", while list, textLength and custom are left open so the caller can append arguments or
     * an operator. "none" returns null, meaning there is no condition.
     */
    static String eqlDataValidationType(String type) throws XLSXException {
        // The helper throws with cause ARGUMENT_NULL. This catch adds the DATAVALIDATION_TYPE
        // identity, holding a null value, and rethrows, so the cause stays ARGUMENT_NULL rather
        // than NOTSUPPORTED.
        try {
            throwXlsxExceptionIfNull(type);
        } catch (XLSXException exception) {
            exception.addIdentity(new Identity(Identity.TYPE.DATAVALIDATION_TYPE, type));
            throw exception;
        }
        switch (type) {
            case "whole":
                return "cell-content-is-whole-number()";
            case "decimal":
                return "cell-content-is-decimal-number()";
            case "list":
                return "cell-content-is-in-list";
            case "date":
                return "cell-content-is-date()";
            case "time":
                return "cell-content-is-time()";
            case "textLength":
                return "cell-content-text-length";
            case "custom":
                return "formula-is";
            case "none":
                return null;
            default:
                XLSXException exception = new XLSXException();
                exception.addIdentity(new Identity(Identity.TYPE.DATAVALIDATION_TYPE, type));
                exception.setCauseType(CAUSETYPE.NOTSUPPORTED);
                throw exception;
        }
    }

    static String eqlPivotFieldFunction(String type) throws XLSXException {
        // A null function defaults to "sum". The other names come back lower-cased and shortened,
        // e.g. "stdDevp" gives "stdevp".
        if (type == null) {
            return "sum";
        }
        switch (type) {
            case "sum":
                return "sum";
            case "count":
                return "count";
            case "average":
                return "average";
            case "max":
                return "max";
            case "min":
                return "min";
            case "product":
                return "product";
            case "countNums":
                return "countnums";
            case "stdDev":
                return "stdev";
            case "stdDevp":
                return "stdevp";
            case "var":
                return "var";
            case "varp":
                return "varp";
            default:
                XLSXException exception = new XLSXException();
                exception.addIdentity(new Identity(Identity.TYPE.PIVOTFIELD_FUNCTION, type));
                exception.setCauseType(CAUSETYPE.NOTSUPPORTED);
                throw exception;
        }
    }

    /**
     * Builds the full ODF validation condition. The type picks the shape: textLength puts the
     * operator right after the length prefix, list and custom wrap data1 in parentheses, and the
     * remaining types join the type test to a cell-content test with " and ". For example, whole,
     * between, 1, 10 gives "cell-content-is-whole-number() and cell-content-is-between(1,10)", and
     * decimal, lessThan, 3 gives "cell-content-is-decimal-number() and cell-content()<3".
     */
    static String eqlConditionStringForDataValidation(String type, String operator, String data1, String data2) throws XLSXException {
        String condition = eqlDataValidationType(type);
        // Type "none" has no condition, so null is returned before the operator is looked at.
        if (condition == null) {
            return null;
        }
        // A missing operator is treated as between, which uses both data1 and data2.
        if (operator == null) {
            operator = "between";
        }
        switch (type) {
            case "textLength": {
                // Between 1 and 5 gives "cell-content-text-length-is-between(1,5)"; greaterThan 5
                // gives "cell-content-text-length()>5".
                if (operator.equals("between") || operator.equals("notBetween")) {
                    condition += "-is-" + eqlConditionalCellIsOperator(operator) + "(" + data1 + "," + data2 + ")";
                } else {
                    condition += "()" + eqlConditionalCellIsOperator(operator) + data1;
                }
            }
            break;
            case "list":
                // data1 must be non-null here. Trace: a,"b",c has its quotes stripped, each comma
                // turned into a quoted ";" separator and the whole wrapped in quotes, giving
                // "a";"b";"c", so the condition becomes cell-content-is-in-list("a";"b";"c"). A
                // value with no comma passes through unchanged.
                if (data1.contains(",")) { //multiple list items are quoted and separated by ';'
                    data1 = "\"" + data1.replaceAll("\"", "").replaceAll(",", "\";\"") + "\"";
                }
            // The list case has no break, so it continues here and gets the same parenthesised
            // data1.
            case "custom":
                condition += "(" + data1 + ")";
                break;
            default: {
                // Any operator other than between or notBetween must be known to
                // eqlConditionalCellIsOperator, or building the condition throws NOTSUPPORTED.
                if (operator.equals("between") || operator.equals("notBetween")) {
                    condition += " and cell-content-is-" + eqlConditionalCellIsOperator(operator) + "(" + data1 + "," + data2 + ")";
                } else {
                    condition += " and cell-content()" + eqlConditionalCellIsOperator(operator) + data1;
                }
            }
            break;
        }
        return condition;
    }

    static String eqlWrapOption(String wraptext) {
        // Null stays null. "1" or "true" gives wrap, and any other value, e.g. "0" or "false",
        // gives no-wrap.
        if (wraptext == null) {
            return null;
        } else if ("1".equals(wraptext) || "true".equals(wraptext)) {
            return "wrap";
        } else {
            return "no-wrap";
        }
    }

    /**
     * Only "1" or "true" yields "true". Null stays null so the attribute is omitted.
     */
    static String eqlShrinkToFit(String shritofit) {
        return shritofit == null ? null : ("1".equals(shritofit) || "true".equals(shritofit)) ? "true" : "false";
    }

    static String eqlVerticalAlign(String alignment) throws XLSXException {
        // Unlike horizontal alignment, a null vertical alignment defaults to "bottom"; "center" is
        // the only value renamed, to "middle".
        if (alignment == null) {
            return "bottom";
        }
        switch (alignment) {
            case "top":
                return "top";
            case "bottom":
                return "bottom";
            case "center":
                return "middle";
            case "justify":
                return "justify";
            case "distributed":
                return "distributed";
            default:
                XLSXException exception = new XLSXException();
                exception.addIdentity(new Identity(Identity.TYPE.VERTICAL_ALIGNMENT, alignment));
                exception.setCauseType(CAUSETYPE.NOTSUPPORTED);
                throw exception;
        }
    }

    static String eqlHorizontalAlign(String alignment) throws XLSXException {
        // Null and the three values general, distributed and centerContinuous all return null.
        // Both fill and left map to start; fill is told apart only through eqlRepeatContent.
        if (alignment == null) {
            return null;
        }
        switch (alignment) {
            case "general":
            case "distributed":
            case "centerContinuous":
                return null;
            case "fill":
            case "left":
                return "start";
            case "right":
                return "end";
            case "center":
                return "center";
            case "justify":
                return "justify";
            default:
                XLSXException exception = new XLSXException();
                exception.addIdentity(new Identity(Identity.TYPE.HORIZONTAL_ALIGNMENT, alignment));
                exception.setCauseType(CAUSETYPE.NOTSUPPORTED);
                throw exception;
        }
    }

    static String eqlRepeatContent(String alignment) {
        // Works alongside eqlHorizontalAlign: "fill" gives "true", any other non-null alignment
        // gives "false", and null stays null.
        return alignment == null ? null : "fill".equals(alignment) ? "true" : "false";
    }

    static String eqlBorderStyle(String style) throws XLSXException {
        // Widths come in three steps: 0.74pt for thin-weight styles, 1.76pt for medium ones and
        // 2.49pt for thick. hair reuses the dotted value and slantDashDot the dashDot value, so
        // those distinctions are lost. style must be non-null.
        switch (style) {
            case "none":
                return "none";
            case "thin":
                return "0.74pt solid";
            case "medium":
                return "1.76pt solid";
            case "dashed":
                return "0.74pt dashed";
            case "dotted":
                return "0.74pt dotted";
            case "thick":
                return "2.49pt solid";
            case "double":
                return "0.74pt double-thin";
            case "hair":
                return "0.74pt dotted";
            case "mediumDashed":
                return "1.76pt dashed";
            case "dashDot":
            case "slantDashDot":
                return "0.74pt dash-dot";
            case "mediumDashDot":
                return "1.76pt dash-dot";
            case "dashDotDot":
                return "0.74pt dash-dot-dot";
            case "mediumDashDotDot":
                return "1.76pt dash-dot-dot";
            default:
                XLSXException exception = new XLSXException();
                exception.addIdentity(new Identity(Identity.TYPE.BORDER_STYLE, style));
                exception.setCauseType(CAUSETYPE.NOTSUPPORTED);
                throw exception;
        }
    }

    static String eqlUnderlineType(String type) throws XLSXException {
        // A null type returns "single", while an explicit "none" returns null; the accounting
        // variants map to plain single or double.
        if (type == null) {
            return "single";
        }
        switch (type) {
            case "none":
                return null;
            case "single":
                return "single";
            case "double":
                return "double";
            case "singleAccounting":
                return "single";
            case "doubleAccounting":
                return "double";
            default:
                XLSXException exception = new XLSXException();
                exception.addIdentity(new Identity(Identity.TYPE.UNDERLINE_TYPE, type));
                exception.setCauseType(CAUSETYPE.NOTSUPPORTED);
                throw exception;
        }
    }

    static String eqlTextPosition(String position) throws XLSXException {
        // Only superscript and subscript produce a position value, and baseline returns null.
        // position must be non-null.
        switch (position) {
            case "superscript":
                return "33% 58%";
            case "subscript":
                return "-33% 58%";
            case "baseline":
                return null;
            default:
                XLSXException exception = new XLSXException();
                exception.addIdentity(new Identity(Identity.TYPE.TEXT_POSITION, position));
                exception.setCauseType(CAUSETYPE.NOTSUPPORTED);
                throw exception;
        }
    }

    static String eqlFontFamilyGeneric(String generic) {
        if (generic == null) {
            return null;
        } else {
            // The parsed code indexes XLSXMLDefaults.fontFamilyGeneric, and a code at or past the
            // array's length falls back to entry 0. The string must parse as an int, or
            // Integer.valueOf throws NumberFormatException.
            int char_value = Integer.valueOf(generic);
            return char_value < XLSXMLDefaults.fontFamilyGeneric.length ? XLSXMLDefaults.fontFamilyGeneric[char_value] : XLSXMLDefaults.fontFamilyGeneric[0];
        }
    }

    /**
     * Sets cause ARGUMENT_NULL without an identity; callers add one, as eqlDataValidationType
     * does.
     */
    private static void throwXlsxExceptionIfNull(String obj) throws XLSXException {
        if (obj == null) {
            XLSXException ex = new XLSXException();
            ex.setCauseType(CAUSETYPE.ARGUMENT_NULL);
            throw ex;
        }
    }

    static String eqlTextAlignSource(String align) {
        // Any non-null alignment, whatever its value, yields "fix"; only null yields "value-type".
        return align == null ? "value-type" : "fix";
    }
}
