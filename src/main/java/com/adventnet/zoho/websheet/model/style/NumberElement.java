/*
 * Holds one child element of a number style as a fixed tag name plus optional attributes, text and
 * number extras, all filled through setters. Unset numeric attributes carry sentinels (-1, 0, or a
 * display factor of 1), and style defaults to "short". getValues turns each sentinel into null so
 * that, paired by position with the names from getAttributes, only attributes that were set reach
 * the output. Embedded texts are collected through addEmbeddedText into a list created on first
 * use. clone copies the embedded texts and the space-index list, so a copy can be edited without
 * touching the original.
 */
package com.adventnet.zoho.websheet.model.style;

import com.adventnet.zoho.websheet.model.ext.SpecialFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * One child element of a number style (number:number, number:text, number:currency-symbol,
 * number:day, number:fraction, loext:fill-character, ...): its tag name, the attributes that
 * shape the digits or the date part, its text and the extras of a number (embedded texts, space
 * positions, a repeated fill character).
 */
public class NumberElement implements Cloneable {

    /**
     * Fixed at construction; getTagName and getName both return it.
     */
    private final String tagName;
    /**
     * -1 means unset and is written as null; 0 is a real value and is written as "0".
     */
    private int decimalPlaces = -1;
    private String decimalReplacement;
    /**
     * Follows the same -1 convention; it is written under number:min-decimal-places, the last
     * entry of both arrays.
     */
    private int minDecimalPlaces = -1;
    /**
     * A factor of 1 means no scaling and is left out of the output.
     */
    private double displayFactor = 1;
    private int minIntDigits = -1;
    /**
     * Here 0 means unset: getValues writes it only when above 0, as it does for the denominator
     * value and the numerator and denominator digit counts below.
     */
    private int minExpDigits;
    /**
     * Only true is written; false produces no attribute at all rather than "false".
     */
    private boolean groupingUsed;
    private int denomValue;
    private int minNumDigits;
    private int minDenomDigits;
    private String calender;
    private String possesiveForm;
    /**
     * Defaults to "short", which getValues omits, so only other styles reach the output.
     */
    private String style = "short";
    /**
     * Kept as the raw string so it is written back unchanged; isTextual parses it.
     */
    private String textual;
    private String language;
    private String country;
    private String content;
    /**
     * Null until the first addEmbeddedText call, so getEmbeddedTextsList may return null.
     */
    private List<EmbeddedText> embeddedTextsList;
    /**
     * setSpaceIndexs stores the caller's list by reference; only clone makes a separate copy.
     */
    private List<Integer> spaceIndexs;
    /**
     * -1 marks that no repeat position is set.
     */
    private int repeatIndex = -1;
    private String repeatChar;
    private SpecialFormat.RepeatLocation repeatLocation;

    public NumberElement(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public String getName() {
        return tagName;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public String getDecimalReplacement() {
        return decimalReplacement;
    }

    public void setDecimalReplacement(String decimalReplacement) {
        this.decimalReplacement = decimalReplacement;
    }

    public int getMinDecimalPlaces() {
        return minDecimalPlaces;
    }

    public void setMinDecimalPlaces(int minDecimalPlaces) {
        this.minDecimalPlaces = minDecimalPlaces;
    }

    public double getDisplayFactor() {
        return displayFactor;
    }

    public void setDisplayFactor(double displayFactor) {
        this.displayFactor = displayFactor;
    }

    public int getMinIntDigits() {
        return minIntDigits;
    }

    public void setMinIntDigits(int minIntDigits) {
        this.minIntDigits = minIntDigits;
    }

    public int getMinExpDigits() {
        return minExpDigits;
    }

    public void setMinExpDigits(int minExpDigits) {
        this.minExpDigits = minExpDigits;
    }

    public boolean isGroupingUsed() {
        return groupingUsed;
    }

    public void setGroupingUsed(boolean groupingUsed) {
        this.groupingUsed = groupingUsed;
    }

    public int getDenomValue() {
        return denomValue;
    }

    public void setDenomValue(int denomValue) {
        this.denomValue = denomValue;
    }

    public int getMinNumDigits() {
        return minNumDigits;
    }

    public void setMinNumDigits(int minNumDigits) {
        this.minNumDigits = minNumDigits;
    }

    public int getMinDenomDigits() {
        return minDenomDigits;
    }

    public void setMinDenomDigits(int minDenomDigits) {
        this.minDenomDigits = minDenomDigits;
    }

    public String getCalender() {
        return calender;
    }

    public void setCalender(String calender) {
        this.calender = calender;
    }

    public String getPossesiveForm() {
        return possesiveForm;
    }

    public void setPossesiveForm(String possesiveForm) {
        this.possesiveForm = possesiveForm;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /** True when number:textual is "true" (a month written as a name). */
    public boolean isTextual() {
        // Boolean.parseBoolean ignores case and gives false for null or any other text.
        return Boolean.parseBoolean(textual);
    }

    public void setTextual(String textual) {
        this.textual = textual;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<EmbeddedText> getEmbeddedTextsList() {
        return embeddedTextsList;
    }

    public void addEmbeddedText(EmbeddedText embeddedText) {
        // Created lazily, so elements without embedded texts keep a null list.
        if (embeddedTextsList == null) {
            embeddedTextsList = new ArrayList<>();
        }
        embeddedTextsList.add(embeddedText);
    }

    public List<Integer> getSpaceIndexs() {
        return spaceIndexs;
    }

    public void setSpaceIndexs(List<Integer> spaceIndexs) {
        this.spaceIndexs = spaceIndexs;
    }

    public int getRepeatIndex() {
        return repeatIndex;
    }

    public void setRepeatIndex(int repeatIndex) {
        this.repeatIndex = repeatIndex;
    }

    public String getRepeatChar() {
        return repeatChar;
    }

    public void setRepeatChar(String repeatChar) {
        this.repeatChar = repeatChar;
    }

    public SpecialFormat.RepeatLocation getRepeatLocation() {
        return repeatLocation;
    }

    public void setRepeatLocation(SpecialFormat.RepeatLocation repeatLocation) {
        this.repeatLocation = repeatLocation;
    }

    /** The attribute names of the element, in the order of getValues(); unset ones have null values. */
    public String[] getAttributes() {
        return new String[]{"number:decimal-places", "number:decimal-replacement", "number:display-factor", "number:min-integer-digits",
                "number:min-exponent-digits", "number:grouping", "number:denominator-value", "number:min-numerator-digits",
                "number:min-denominator-digits", "number:calendar", "number:possessive-form", "number:style", "number:textual",
                "number:language", "number:country", "number:min-decimal-places"};
    }

    public String[] getValues() {
        // For example, decimalPlaces 2 with grouping on and every other field at its default
        // yields "2" at index 0, "true" at index 5 and null everywhere else.
        return new String[]{decimalPlaces >= 0 ? String.valueOf(decimalPlaces) : null, decimalReplacement,
                displayFactor != 1 ? String.valueOf(displayFactor) : null, minIntDigits >= 0 ? String.valueOf(minIntDigits) : null,
                minExpDigits > 0 ? String.valueOf(minExpDigits) : null, groupingUsed ? "true" : null,
                denomValue > 0 ? String.valueOf(denomValue) : null, minNumDigits > 0 ? String.valueOf(minNumDigits) : null,
                minDenomDigits > 0 ? String.valueOf(minDenomDigits) : null, calender, possesiveForm,
                "short".equals(style) ? null : style, textual, language, country, minDecimalPlaces >= 0 ? String.valueOf(minDecimalPlaces) : null};
    }

    @Override
    public NumberElement clone() {
        try {
            NumberElement copy = (NumberElement) super.clone();
            // Each embedded text is cloned into a new list, so edits to the copy's texts leave the
            // original's untouched.
            if (embeddedTextsList != null) {
                copy.embeddedTextsList = new ArrayList<>();
                for (EmbeddedText e : embeddedTextsList) {
                    copy.embeddedTextsList.add(e.clone());
                }
            }
            // A new list holding the same Integer values; a null list stays null.
            copy.spaceIndexs = spaceIndexs == null ? null : new ArrayList<>(spaceIndexs);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // The content is shown only when it is set.
        return "NumberElement{" + tagName + (content == null ? "" : ", " + content) + '}';
    }
}
