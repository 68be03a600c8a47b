/*
 * Wraps a cell Value and renders it as display text. Undefined, error, boolean and string values
 * become text directly, while number and date values are formatted for a locale and the cell's
 * pattern type through the inner LocalizedValueString. The formatted text is cached per instance
 * and rebuilt only when the requested locale or pattern type differs from the cached one; since
 * the wrapped value is final, the cache never needs to be keyed on it. Null and empty values all
 * share one EMPTY_SIMPLEVALUE instance.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.ZSDate;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.adventnet.zoho.websheet.model.util.LocaleUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.logging.Level;

public class SimpleValue implements ValueInterface {
    private final Value value;

    private SimpleValue(final Value value) {
        this.value = value == null ? Value.EMPTY_VALUE : value;
    }

    /**
     * Returns the shared EMPTY_SIMPLEVALUE for null or Value.EMPTY_VALUE, so every empty result is
     * the same object; any other value gets a new wrapper.
     */
    public static SimpleValue getInstance(final Value value) {
        if (value == null || value == Value.EMPTY_VALUE) {
            return EMPTY_SIMPLEVALUE;
        }
        return new SimpleValue(value);
    }

    @Override
    public Value getValue() {
        return value;
    }

    @Override
    public String getValueString(final Locale locale, final Cell cell) {
        if (value.getType() == Cell.Type.UNDEFINED) {
            return "";
        }
        if (value.getType() == Cell.Type.ERROR) {
            return ((Cell.Error) value.getRawValue()).getErrorString();
        }
        if (value.getType() == Cell.Type.BOOLEAN) {
            // Booleans print upper-cased, so true becomes TRUE.
            return value.getRawValue().toString().toUpperCase();
        }
        if (value.getType() == Cell.Type.STRING) {
            return value.getRawValue().toString();
        }
        if (value.getType().isDateType() || value.getType().isNumberType()) {
            // Only number and date values need a locale and a cell; for them a null argument
            // throws IllegalArgumentException, while the types handled above ignore both.
            if (locale == null || cell == null) {
                throw new IllegalArgumentException("LOCALE or CELL cannot be NULL...");
            }
            Cell.Type patternType = Cell.Type.UNDEFINED;
            // The pattern type comes from the pattern returned by getPattern(2); with no pattern
            // it stays UNDEFINED, which later selects plain number or medium date formatting.
            Pattern pattern = ((CellImpl) cell).getPattern(2);
            if (pattern != null) {
                patternType = pattern.getType();
            }
            // The cache is reused only when both locale and pattern type match; the same value
            // shown first as a plain number and then under a percentage pattern is formatted
            // twice.
            if (cachedValueString == null || !cachedValueString.locale.equals(locale) || cachedValueString.patternType != patternType) {
                cachedValueString = new LocalizedValueString(locale, patternType, getValue());
            }
            return cachedValueString.valueString;
        }
        // Types outside the handled groups are logged at INFO and fall back to the raw value's
        // toString, or an empty string when the raw value is null.
        Value.LOGGER.log(Level.INFO, "SHOULD BE FIXED : Type {0} is not handled in getValueString function....", value.getType());
        return getValue().getRawValue() != null ? getValue().getRawValue().toString() : "";
    }

    /**
     * Last formatted text, transient so it is left out of serialized state and rebuilt on the next
     * call.
     */
    private transient LocalizedValueString cachedValueString;
    private static final SimpleValue EMPTY_SIMPLEVALUE = new SimpleValue(Value.EMPTY_VALUE);

    private class LocalizedValueString {

        private final Locale locale;
        private final String valueString;
        private final Cell.Type patternType;

        private LocalizedValueString(final Locale locale, final Cell.Type patternType, final Value value) {
            if (locale == null) {
                throw new IllegalArgumentException("Cannot create valueStringForLocale instance with NULL locale");
            }
            // Only number and date values are cached; other types are rejected with
            // IllegalArgumentException.
            if (!value.getType().isNumberType() && !value.getType().isDateType()) {
                throw new IllegalArgumentException("NO need to cache ValueString for Types other than number and date. Hence not allowing to create an instance.");
            }
            this.locale = locale;
            this.patternType = patternType == null ? Cell.Type.UNDEFINED : patternType;
            this.valueString = initValueString(value);
        }

        private String initValueString(final Value value) {
            Format formatter;
            Object valueToBeFormatted = value.getRawValue();
            Cell.Type localPatternType = patternType;
            // Under a date-typed pattern a numeric raw value is converted to a date first, so it
            // then takes the date branch below.
            if (localPatternType.isDateType() && (valueToBeFormatted instanceof Number)) {
                valueToBeFormatted = DateUtil.convertNumberToDate((Number) valueToBeFormatted);
            }
            if (valueToBeFormatted instanceof Number) {
                final Number number = (Number) valueToBeFormatted;
                // very large magnitudes are shown in scientific notation
                if (number.doubleValue() > 1.E17 || number.doubleValue() < -1.E17) {
                    // Uses a locale-aware scientific pattern with up to 14 mantissa fraction
                    // digits and at least two exponent digits; 2.5E18 prints as 2.5E18 in an
                    // English locale. Exactly 1E17 is not greater, so it stays in the plain
                    // branch.
                    formatter = new DecimalFormat("0.##############E00", DecimalFormatSymbols.getInstance(locale));
                } else {
                    formatter = NumberFormat.getNumberInstance(locale);
                    // Percentages are multiplied by 100 and get a % suffix for both signs: 0.25
                    // shows as 25% and -0.25 as -25%. This applies only below the scientific
                    // threshold.
                    if (localPatternType == Cell.Type.PERCENTAGE) {
                        ((DecimalFormat) formatter).setPositiveSuffix("%");
                        ((DecimalFormat) formatter).setNegativeSuffix("%");
                        valueToBeFormatted = (Number) Value.getInstance(Cell.Type.FLOAT, number.doubleValue() * 100).getValue();
                    }
                    ((NumberFormat) formatter).setGroupingUsed(false);
                    ((NumberFormat) formatter).setMinimumFractionDigits(0);
                    ((NumberFormat) formatter).setMaximumFractionDigits(15);
                }
            } else {
                // A DATE pattern is refined by the value's own type: a FLOAT whose
                // DateUtil.getDateType is not DATE, and any DATETIME or TIME value, are shown as
                // date-time so their time part is kept.
                if (localPatternType == Cell.Type.DATE) {
                    final Cell.Type currentValueType = value.getType();
                    switch (currentValueType) {
                        case FLOAT: {
                            localPatternType = DateUtil.getDateType((Number) value.getValue());
                            if (localPatternType == Cell.Type.DATE) {
                                localPatternType = Cell.Type.DATE;
                                break;
                            }
                            localPatternType = Cell.Type.DATETIME;
                            break;
                        }
                        case DATETIME:
                        case TIME: {
                            localPatternType = Cell.Type.DATETIME;
                            break;
                        }
                    }
                }
                // TIME uses the locale's duration time format, DATETIME a medium date-time, and
                // DATE or any other pattern type, including UNDEFINED, a medium date.
                switch (localPatternType) {
                    case TIME:
                        formatter = LocaleUtil.getDefaultTimeFormat(locale, true, ZSDate.TimeType.DURATION);
                        break;
                    case DATETIME:
                        formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
                        break;
                    case DATE:
                    default:
                        formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
                        break;
                }
            }
            return formatter.format(valueToBeFormatted);
        }
    }
}
