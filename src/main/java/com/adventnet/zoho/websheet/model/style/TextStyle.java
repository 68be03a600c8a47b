/*
 * Holds the character formatting of a style as raw attribute text, with one String field per
 * style:text-properties attribute, each null until its setter is called. getAttributes and
 * getValues return parallel arrays of 69 entries, so index i of one names the attribute whose
 * current value sits at index i of the other, and the two can be walked together. equals and
 * hashCode combine the base Style comparison of family, parent, display name and master page with
 * an element-wise comparison of getValues, so the style name never affects equality. clone copies
 * every field of this object and of Style in one shallow step, and because every field is an
 * immutable String, the copy shares no mutable state with the original.
 */
package com.adventnet.zoho.websheet.model.style;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Character properties of a style (ODF style:text-properties): font name, family, size,
 * weight and posture for western, Asian and complex scripts, colour, underline and line-through,
 * language and the other text attributes. Family "text" when it stands as a named style.
 */
public class TextStyle extends Style implements Cloneable {
    /**
     * Shared by all instances; in the shown code it is used only when clone catches
     * CloneNotSupportedException.
     */
    public static Logger logger = Logger.getLogger(TextStyle.class.getName());

    /**
     * Every property field below keeps the attribute text exactly as set, with no parsing, unit
     * conversion or validation; a property never set stays null, and getValues passes that null
     * through.
     */
    private String backgroundColor;
    private String color;
    private String condition;
    /**
     * Many properties come as a triple, like country, countryAsian and countryComplex here: the
     * plain field maps to the attribute without a suffix in the fo: or style: namespace, and the
     * Asian and Complex fields map to style: attributes ending in -asian and -complex. The three
     * are independent, and setting one does not fill the others.
     */
    private String country;
    private String countryAsian;
    private String countryComplex;
    private String display;
    private String fontCharSet;
    private String fontCharSetAsian;
    private String fontCharSetComplex;
    /**
     * Maps to fo:font-family, while fontName further down maps to style:font-name; they are
     * separate fields and equality compares both, so a style that sets only one of them is unequal
     * to one that sets only the other.
     */
    private String fontFamily;
    private String fontFamilyAsian;
    private String fontFamilyComplex;
    private String fontFamilyGeneric;
    private String fontFamilyGenericAsian;
    private String fontFamilyGenericComplex;
    private String fontName;
    private String fontNameAsian;
    private String fontNameComplex;
    /**
     * Maps to style:font-pitch, not to an attribute ending in -name; the Asian and Complex fields
     * likewise map to style:font-pitch-asian and style:font-pitch-complex.
     */
    private String fontPitchName;
    private String fontPitchNameAsian;
    private String fontPitchNameComplex;
    private String fontRelief;
    private String fontSize;
    private String fontSizeAsian;
    private String fontSizeComplex;
    /**
     * Kept alongside fontSize rather than replacing it: both are stored, both are written to their
     * own attributes and both count in equals.
     */
    private String fontSizeRel;
    private String fontSizeRelAsian;
    private String fontSizeRelComplex;
    private String fontStyle;
    private String fontStyleAsian;
    private String fontStyleComplex;
    private String fontVariant;
    private String fontWeight;
    private String fontWeightAsian;
    private String fontWeightComplex;
    private String hyphenate;
    /**
     * The two hyphenation counts are held as text, not numbers, so values such as "2" and "02" are
     * kept as written and compare unequal.
     */
    private String hyphenationPushCharCount;
    private String hyphenationRemainCharCount;
    private String language;
    private String languageAsian;
    private String languageComplex;
    private String letterKerning;
    private String letterSpacing;
    private String scriptType;
    private String textBlinking;
    private String textCombine;
    private String textCombineEndChar;
    private String textCombineStartChar;
    private String textEmphasize;
    /**
     * The seven line-through fields map one to one to the style:text-line-through-* attributes and
     * sit at indexes 50 to 56 of getValues, in the same order as declared here.
     */
    private String textLineThroughColor;
    private String textLineThroughMode;
    private String textLineThroughStyle;
    private String textLineThroughText;
    private String textLineThroughTextStyle;
    private String textLineThroughType;
    private String textLineThroughWidth;
    private String textOutline;
    private String textPosition;
    private String textRotationAngle;
    private String textRotationScale;
    private String textScale;
    private String textShadow;
    private String textTransform;
    /**
     * The five underline fields map one to one to the style:text-underline-* attributes and fill
     * the last indexes of getValues, 64 to 68.
     */
    private String textUnderlineColor;
    private String textUnderlineMode;
    private String textUnderlineStyle;
    private String textUnderlineType;
    private String textUnderlineWidth;

    /**
     * super() leaves the name, display name, parent and master page null, and only the family is
     * set below. A fresh TextStyle therefore has all 69 properties null and equals any other fresh
     * TextStyle.
     */
    public TextStyle() {
        super();
        // The family takes part in Style.equals and hashCode, so a later setStyleFamily call
        // changes which styles this one equals.
        setStyleFamily("text");
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Like every setter here, this stores the argument as given, null included. All property
     * fields feed equals and hashCode, so changing one on a style already used as a HashMap key or
     * HashSet element leaves it in the wrong hash bucket.
     */
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryAsian() {
        return countryAsian;
    }

    public void setCountryAsian(String countryAsian) {
        this.countryAsian = countryAsian;
    }

    public String getCountryComplex() {
        return countryComplex;
    }

    public void setCountryComplex(String countryComplex) {
        this.countryComplex = countryComplex;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getFontCharSet() {
        return fontCharSet;
    }

    public void setFontCharSet(String fontCharSet) {
        this.fontCharSet = fontCharSet;
    }

    public String getFontCharSetAsian() {
        return fontCharSetAsian;
    }

    public void setFontCharSetAsian(String fontCharSetAsian) {
        this.fontCharSetAsian = fontCharSetAsian;
    }

    public String getFontCharSetComplex() {
        return fontCharSetComplex;
    }

    public void setFontCharSetComplex(String fontCharSetComplex) {
        this.fontCharSetComplex = fontCharSetComplex;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getFontFamilyAsian() {
        return fontFamilyAsian;
    }

    public void setFontFamilyAsian(String fontFamilyAsian) {
        this.fontFamilyAsian = fontFamilyAsian;
    }

    public String getFontFamilyComplex() {
        return fontFamilyComplex;
    }

    public void setFontFamilyComplex(String fontFamilyComplex) {
        this.fontFamilyComplex = fontFamilyComplex;
    }

    public String getFontFamilyGeneric() {
        return fontFamilyGeneric;
    }

    public void setFontFamilyGeneric(String fontFamilyGeneric) {
        this.fontFamilyGeneric = fontFamilyGeneric;
    }

    public String getFontFamilyGenericAsian() {
        return fontFamilyGenericAsian;
    }

    public void setFontFamilyGenericAsian(String fontFamilyGenericAsian) {
        this.fontFamilyGenericAsian = fontFamilyGenericAsian;
    }

    public String getFontFamilyGenericComplex() {
        return fontFamilyGenericComplex;
    }

    public void setFontFamilyGenericComplex(String fontFamilyGenericComplex) {
        this.fontFamilyGenericComplex = fontFamilyGenericComplex;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontNameAsian() {
        return fontNameAsian;
    }

    public void setFontNameAsian(String fontNameAsian) {
        this.fontNameAsian = fontNameAsian;
    }

    public String getFontNameComplex() {
        return fontNameComplex;
    }

    public void setFontNameComplex(String fontNameComplex) {
        this.fontNameComplex = fontNameComplex;
    }

    public String getFontPitchName() {
        return fontPitchName;
    }

    public void setFontPitchName(String fontPitchName) {
        this.fontPitchName = fontPitchName;
    }

    public String getFontPitchNameAsian() {
        return fontPitchNameAsian;
    }

    public void setFontPitchNameAsian(String fontPitchNameAsian) {
        this.fontPitchNameAsian = fontPitchNameAsian;
    }

    public String getFontPitchNameComplex() {
        return fontPitchNameComplex;
    }

    public void setFontPitchNameComplex(String fontPitchNameComplex) {
        this.fontPitchNameComplex = fontPitchNameComplex;
    }

    public String getFontRelief() {
        return fontRelief;
    }

    public void setFontRelief(String fontRelief) {
        this.fontRelief = fontRelief;
    }

    public String getFontSize() {
        return fontSize;
    }

    /**
     * A size such as "12pt" and one such as "12.0pt" are kept as written and compare unequal in
     * equals.
     */
    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontSizeAsian() {
        return fontSizeAsian;
    }

    public void setFontSizeAsian(String fontSizeAsian) {
        this.fontSizeAsian = fontSizeAsian;
    }

    public String getFontSizeComplex() {
        return fontSizeComplex;
    }

    public void setFontSizeComplex(String fontSizeComplex) {
        this.fontSizeComplex = fontSizeComplex;
    }

    public String getFontSizeRel() {
        return fontSizeRel;
    }

    public void setFontSizeRel(String fontSizeRel) {
        this.fontSizeRel = fontSizeRel;
    }

    public String getFontSizeRelAsian() {
        return fontSizeRelAsian;
    }

    public void setFontSizeRelAsian(String fontSizeRelAsian) {
        this.fontSizeRelAsian = fontSizeRelAsian;
    }

    public String getFontSizeRelComplex() {
        return fontSizeRelComplex;
    }

    public void setFontSizeRelComplex(String fontSizeRelComplex) {
        this.fontSizeRelComplex = fontSizeRelComplex;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getFontStyleAsian() {
        return fontStyleAsian;
    }

    public void setFontStyleAsian(String fontStyleAsian) {
        this.fontStyleAsian = fontStyleAsian;
    }

    public String getFontStyleComplex() {
        return fontStyleComplex;
    }

    public void setFontStyleComplex(String fontStyleComplex) {
        this.fontStyleComplex = fontStyleComplex;
    }

    public String getFontVariant() {
        return fontVariant;
    }

    public void setFontVariant(String fontVariant) {
        this.fontVariant = fontVariant;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public String getFontWeightAsian() {
        return fontWeightAsian;
    }

    public void setFontWeightAsian(String fontWeightAsian) {
        this.fontWeightAsian = fontWeightAsian;
    }

    public String getFontWeightComplex() {
        return fontWeightComplex;
    }

    public void setFontWeightComplex(String fontWeightComplex) {
        this.fontWeightComplex = fontWeightComplex;
    }

    public String getHyphenate() {
        return hyphenate;
    }

    public void setHyphenate(String hyphenate) {
        this.hyphenate = hyphenate;
    }

    public String getHyphenationPushCharCount() {
        return hyphenationPushCharCount;
    }

    public void setHyphenationPushCharCount(String hyphenationPushCharCount) {
        this.hyphenationPushCharCount = hyphenationPushCharCount;
    }

    public String getHyphenationRemainCharCount() {
        return hyphenationRemainCharCount;
    }

    public void setHyphenationRemainCharCount(String hyphenationRemainCharCount) {
        this.hyphenationRemainCharCount = hyphenationRemainCharCount;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageAsian() {
        return languageAsian;
    }

    public void setLanguageAsian(String languageAsian) {
        this.languageAsian = languageAsian;
    }

    public String getLanguageComplex() {
        return languageComplex;
    }

    public void setLanguageComplex(String languageComplex) {
        this.languageComplex = languageComplex;
    }

    public String getLetterKerning() {
        return letterKerning;
    }

    public void setLetterKerning(String letterKerning) {
        this.letterKerning = letterKerning;
    }

    public String getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(String letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public String getScriptType() {
        return scriptType;
    }

    public void setScriptType(String scriptType) {
        this.scriptType = scriptType;
    }

    public String getTextBlinking() {
        return textBlinking;
    }

    public void setTextBlinking(String textBlinking) {
        this.textBlinking = textBlinking;
    }

    public String getTextCombine() {
        return textCombine;
    }

    public void setTextCombine(String textCombine) {
        this.textCombine = textCombine;
    }

    public String getTextCombineEndChar() {
        return textCombineEndChar;
    }

    public void setTextCombineEndChar(String textCombineEndChar) {
        this.textCombineEndChar = textCombineEndChar;
    }

    public String getTextCombineStartChar() {
        return textCombineStartChar;
    }

    public void setTextCombineStartChar(String textCombineStartChar) {
        this.textCombineStartChar = textCombineStartChar;
    }

    public String getTextEmphasize() {
        return textEmphasize;
    }

    public void setTextEmphasize(String textEmphasize) {
        this.textEmphasize = textEmphasize;
    }

    public String getTextLineThroughColor() {
        return textLineThroughColor;
    }

    public void setTextLineThroughColor(String textLineThroughColor) {
        this.textLineThroughColor = textLineThroughColor;
    }

    public String getTextLineThroughMode() {
        return textLineThroughMode;
    }

    public void setTextLineThroughMode(String textLineThroughMode) {
        this.textLineThroughMode = textLineThroughMode;
    }

    public String getTextLineThroughStyle() {
        return textLineThroughStyle;
    }

    public void setTextLineThroughStyle(String textLineThroughStyle) {
        this.textLineThroughStyle = textLineThroughStyle;
    }

    public String getTextLineThroughText() {
        return textLineThroughText;
    }

    public void setTextLineThroughText(String textLineThroughText) {
        this.textLineThroughText = textLineThroughText;
    }

    public String getTextLineThroughTextStyle() {
        return textLineThroughTextStyle;
    }

    public void setTextLineThroughTextStyle(String textLineThroughTextStyle) {
        this.textLineThroughTextStyle = textLineThroughTextStyle;
    }

    public String getTextLineThroughType() {
        return textLineThroughType;
    }

    public void setTextLineThroughType(String textLineThroughType) {
        this.textLineThroughType = textLineThroughType;
    }

    public String getTextLineThroughWidth() {
        return textLineThroughWidth;
    }

    public void setTextLineThroughWidth(String textLineThroughWidth) {
        this.textLineThroughWidth = textLineThroughWidth;
    }

    public String getTextOutline() {
        return textOutline;
    }

    public void setTextOutline(String textOutline) {
        this.textOutline = textOutline;
    }

    public String getTextPosition() {
        return textPosition;
    }

    public void setTextPosition(String textPosition) {
        this.textPosition = textPosition;
    }

    public String getTextRotationAngle() {
        return textRotationAngle;
    }

    public void setTextRotationAngle(String textRotationAngle) {
        this.textRotationAngle = textRotationAngle;
    }

    public String getTextRotationScale() {
        return textRotationScale;
    }

    public void setTextRotationScale(String textRotationScale) {
        this.textRotationScale = textRotationScale;
    }

    public String getTextScale() {
        return textScale;
    }

    public void setTextScale(String textScale) {
        this.textScale = textScale;
    }

    public String getTextShadow() {
        return textShadow;
    }

    public void setTextShadow(String textShadow) {
        this.textShadow = textShadow;
    }

    public String getTextTransform() {
        return textTransform;
    }

    public void setTextTransform(String textTransform) {
        this.textTransform = textTransform;
    }

    public String getTextUnderlineColor() {
        return textUnderlineColor;
    }

    public void setTextUnderlineColor(String textUnderlineColor) {
        this.textUnderlineColor = textUnderlineColor;
    }

    public String getTextUnderlineMode() {
        return textUnderlineMode;
    }

    public void setTextUnderlineMode(String textUnderlineMode) {
        this.textUnderlineMode = textUnderlineMode;
    }

    public String getTextUnderlineStyle() {
        return textUnderlineStyle;
    }

    public void setTextUnderlineStyle(String textUnderlineStyle) {
        this.textUnderlineStyle = textUnderlineStyle;
    }

    public String getTextUnderlineType() {
        return textUnderlineType;
    }

    public void setTextUnderlineType(String textUnderlineType) {
        this.textUnderlineType = textUnderlineType;
    }

    public String getTextUnderlineWidth() {
        return textUnderlineWidth;
    }

    public void setTextUnderlineWidth(String textUnderlineWidth) {
        this.textUnderlineWidth = textUnderlineWidth;
    }


    /** The attribute names of style:text-properties, in the order of getValues(). */
    public String[] getAttributes() {
        // Builds a new array on every call, so changing it affects neither this style nor other
        // callers. Index 19, for example, is "style:font-pitch" here and fontPitchName in
        // getValues. A new property needs its field, its name in this array and its field in
        // getValues at the same index; if it is left out of getValues, it is also left out of
        // equals and hashCode.
        return new String[]{"fo:background-color", "fo:color", "text:condition", "fo:country", "style:country-asian", "style:country-complex", "text:display", "style:font-charset", "style:font-charset-asian", "style:font-charset-complex", "fo:font-family", "style:font-family-asian", "style:font-family-complex", "style:font-family-generic", "style:font-family-generic-asian", "style:font-family-generic-complex", "style:font-name", "style:font-name-asian", "style:font-name-complex", "style:font-pitch", "style:font-pitch-asian", "style:font-pitch-complex", "style:font-relief", "fo:font-size", "style:font-size-asian", "style:font-size-complex", "style:font-size-rel", "style:font-size-rel-asian", "style:font-size-rel-complex", "fo:font-style", "style:font-style-asian", "style:font-style-complex", "fo:font-variant", "fo:font-weight", "style:font-weight-asian", "style:font-weight-complex", "fo:hyphenate", "fo:hyphenation-push-char-count", "fo:hyphenation-remain-char-count", "fo:language", "style:language-asian", "style:language-complex", "style:letter-kerning", "fo:letter-spacing", "style:script-type", "style:text-blinking", "style:text-combine", "style:text-combine-end-char", "style:text-combine-start-char", "style:text-emphasize", "style:text-line-through-color", "style:text-line-through-mode", "style:text-line-through-style", "style:text-line-through-text", "style:text-line-through-text-style", "style:text-line-through-type", "style:text-line-through-width", "style:text-outline", "style:text-position", "style:text-rotation-angle", "style:text-rotation-scale", "style:text-scale", "fo:text-shadow", "fo:text-transform", "style:text-underline-color", "style:text-underline-mode", "style:text-underline-style", "style:text-underline-type", "style:text-underline-width"};
    }

    public String[] getValues() {
        // Reads the fields at call time, so the array is a snapshot: a later setter call does not
        // change an array already returned. Unset properties appear as null, and these arrays are
        // what equals and hashCode compare.
        return new String[]{backgroundColor, color, condition, country, countryAsian, countryComplex, display, fontCharSet, fontCharSetAsian, fontCharSetComplex, fontFamily, fontFamilyAsian, fontFamilyComplex, fontFamilyGeneric, fontFamilyGenericAsian, fontFamilyGenericComplex, fontName, fontNameAsian, fontNameComplex, fontPitchName, fontPitchNameAsian, fontPitchNameComplex, fontRelief, fontSize, fontSizeAsian, fontSizeComplex, fontSizeRel, fontSizeRelAsian, fontSizeRelComplex, fontStyle, fontStyleAsian, fontStyleComplex, fontVariant, fontWeight, fontWeightAsian, fontWeightComplex, hyphenate, hyphenationPushCharCount, hyphenationRemainCharCount, language, languageAsian, languageComplex, letterKerning, letterSpacing, scriptType, textBlinking, textCombine, textCombineEndChar, textCombineStartChar, textEmphasize, textLineThroughColor, textLineThroughMode, textLineThroughStyle, textLineThroughText, textLineThroughTextStyle, textLineThroughType, textLineThroughWidth, textOutline, textPosition, textRotationAngle, textRotationScale, textScale, textShadow, textTransform, textUnderlineColor, textUnderlineMode, textUnderlineStyle, textUnderlineType, textUnderlineWidth};
    }

    /**
     * Widens Style's protected clone to public and narrows its return type to TextStyle.
     * Object.clone copies every field, the Style ones included, so the copy keeps this style's
     * name and equals the original until one of them is changed.
     */
    @Override
    public TextStyle clone() {
        try {
            // The cast holds because Object.clone returns an object of the runtime class, which is
            // TextStyle or a subclass of it.
            return (TextStyle) super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws CloneNotSupportedException only for a class that does not
            // implement Cloneable, and TextStyle does, so this branch does not run for TextStyle;
            // the catch is required only because the exception is checked.
            logger.log(Level.WARNING, null, e);
            return null;
        }
    }

    /** Equal when the style:style attributes (Style.equals) and every property agree. */
    @Override
    public boolean equals(Object anotherObject) {
        // The identity shortcut spares building and comparing two 69-entry arrays when an object
        // is compared with itself.
        if (this == anotherObject) return true;
        // instanceof is false for null, so equals(null) returns false, and a RowStyle or any other
        // non-TextStyle is rejected before super.equals runs. Style.equals ignores the style name,
        // so styles named T1 and T2 with the same family, parent, display name, master page and
        // properties compare equal.
        if (!(anotherObject instanceof TextStyle) || !super.equals(anotherObject)) return false;
        // Arrays.equals compares index by index with String.equals, treating two nulls as equal
        // and null against text as unequal, so a property set on one style but unset on the other
        // makes them unequal.
        return Arrays.equals(getValues(), ((TextStyle) anotherObject).getValues());
    }

    @Override
    public int hashCode() {
        // Hashes the same inputs that equals compares: the base fields through Style.hashCode and
        // the 69 values through Arrays.hashCode. Equal styles therefore get equal hash codes, and
        // styles that differ only in name fall on one key in a HashMap or HashSet.
        return 31 * super.hashCode() + Arrays.hashCode(getValues());
    }
}
