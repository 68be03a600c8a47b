/*
 * Comparators for ordering cell values. ValueComparator normalises both operands before delegating
 * to Value.compareTo: it can reparse strings as numbers or dates in its locale, lowercases when
 * both are strings and case is ignored, and turns dates into numbers through DateUtil so dates and
 * numbers compare on one scale. StringValueComparator wraps a case-sensitive ValueComparator that
 * does not reparse strings, and first builds Values from raw strings with the comparator's locale.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;

import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class ZSComparators {

    public static class StringValueComparator implements Comparator<String>{
        private final ValueComparator valueComp;
        public StringValueComparator(Locale locale) {
            // Raw strings are typed by Value.getInstance with this locale before comparison, so
            // the string-as-number flag matters only for values that arrive here as STRING.
            valueComp=new ValueComparator(true, false);
            valueComp.setLocale(locale);
        }
        @Override
        public int compare(String o1, String o2) {
            Value val1=Value.getInstance(o1,this.valueComp.locale);
            Value val2=Value.getInstance(o2,this.valueComp.locale);
            return this.valueComp.compare(val1, val2);
        }
    }



    public static class ValueComparator implements Comparator<Value> {

        boolean isCaseSensitive;
        boolean isConsiderStringAsNumber;
        /**
         * Defaults to EngineConstants.defaultLocale unless set through a constructor or setLocale.
         * It is read when reparsing strings and by StringValueComparator.
         */
        private Locale locale = EngineConstants.defaultLocale;

        public ValueComparator(boolean isCaseSensitive, boolean isConsiderStringAsNumber){
            this.isCaseSensitive = isCaseSensitive;
            this.isConsiderStringAsNumber = isConsiderStringAsNumber;
        }

        public ValueComparator(boolean isCaseSensitive, boolean isConsiderStringAsNumber, Locale locale) {
            this(isCaseSensitive,isConsiderStringAsNumber);
            this.locale=locale;
        }

        @Override
        public int compare(Value val1, Value val2) {
            Value value1=val1, value2=val2;
            // A STRING operand is reparsed with the locale, and the parsed form is kept only if it
            // is a Number or a Date; otherwise the original string is compared. For example, "12"
            // can then compare numerically against 9, while "abc" stays a string.
            if(isConsiderStringAsNumber){
                if(val1.getType() == Cell.Type.STRING){
                    value1 = Value.getInstance((String)val1.getValue(),locale);
                    if(!(value1.getValue() instanceof Number || value1.getValue() instanceof Date))
                        value1 = val1;
                }

                if(val2.getType() == Cell.Type.STRING){
                    value2 = Value.getInstance((String)val2.getValue(),locale);
                    if(!(value2.getValue() instanceof Number || value2.getValue() instanceof Date))
                        value2 = val2;
                }
            }

            // Lowercasing applies only when both sides are still strings after reparsing;
            // toLowerCase() uses the JVM default locale, not this comparator's locale.
            if(!isCaseSensitive && value1.getType() == Cell.Type.STRING && value2.getType() == Cell.Type.STRING){
                value1 = Value.getInstance(Cell.Type.STRING, ((String)value1.getValue()).toLowerCase());
                value2 = Value.getInstance(Cell.Type.STRING, ((String)value2.getValue()).toLowerCase());
            }

            // Dates, including ones reparsed from strings, become FLOAT values here, so they
            // compare numerically with plain numbers.
            if(value1.getValue() instanceof Date){
                value1 = Value.getInstance(Cell.Type.FLOAT, DateUtil.convertDateToNumber((Date)value1.getValue()));
            }
            if(value2.getValue() instanceof Date){
                value2 = Value.getInstance(Cell.Type.FLOAT, DateUtil.convertDateToNumber((Date)value2.getValue()));
            }

            return value1.compareTo(value2);
        }
        
        public void setLocale(Locale locale){
            this.locale=locale;
        }

    }

}
