/*
 * Stores the paragraph properties of a style as raw attribute strings, with null meaning unset,
 * plus an optional TextStyle holding the text properties of a named paragraph style. The
 * constructor sets the style family to "paragraph" through Style. getAttributes and getValues
 * return parallel arrays in which entry i of one names entry i of the other. getValues also drives
 * equals and hashCode, so any property field added must sit at the same index in both arrays to be
 * written and compared. clone copies the TextStyle so the copy does not share it with the
 * original.
 */
package com.adventnet.zoho.websheet.model.style;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Paragraph properties of a style (ODF style:paragraph-properties): alignment, indents,
 * margins, padding, borders, line spacing and breaks; a named paragraph style also carries the
 * text properties of its paragraphs.
 */
public class ParagraphStyle extends Style implements Cloneable {
    /**
     * Shared by every instance; clone logs to it when copying fails.
     */
    public static Logger logger = Logger.getLogger(ParagraphStyle.class.getName());

    /**
     * Every property below is kept exactly as given, with no parsing or validation, and getValues
     * writes it unchanged.
     */
    private String autoTextIndent;
    private String backgroundColor;
    private String backgroundTransparency;
    /**
     * fo:border shorthand. The per-side fields are stored separately, so setting one does not
     * clear or change the others, and both kinds can be written together.
     */
    private String border;
    private String borderBottom;
    private String borderLeft;
    private String borderRight;
    private String borderTop;
    /**
     * Split the same way as border: the shorthand and each side are independent entries.
     */
    private String borderLineWidth;
    private String borderLineWidthBottom;
    private String borderLineWidthLeft;
    private String borderLineWidthRight;
    private String borderLineWidthTop;
    private String breakAfter;
    private String breakBefore;
    private String fontIndependentLineSpacing;
    private String hyphenationKeep;
    private String hyphenationLadderCount;
    private String justifySingleWord;
    private String keepTogether;
    private String keepWithNext;
    private String lineBreak;
    /**
     * fo:line-height, style:line-height-at-least and style:line-spacing are three independent
     * fields; nothing here keeps only one of them.
     */
    private String lineHeight;
    private String lineHeightAtLeast;
    private String lineNumber;
    private String lineSpacing;
    /**
     * Shorthand for all four margins, independent of the per-side margin fields below.
     */
    private String margin;
    private String marginBottom;
    private String marginLeft;
    private String marginRight;
    private String marginTop;
    private String numberLines;
    private String orphans;
    /**
     * Shorthand for all four paddings, independent of the per-side padding fields below.
     */
    private String padding;
    private String paddingBottom;
    private String paddingLeft;
    private String paddingRight;
    private String paddingTop;
    private String pageNumber;
    private String punctuationWrap;
    private String registerTrue;
    private String shadow;
    private String snapToLayoutgrid;
    private String textAlign;
    private String textAlignLast;
    private String textAutospace;
    private String textIndent;
    private String verticalAlign;
    private String windows;
    private String writingMode;
    private String writingModeAutomatic;
    /**
     * The only non-string property. It is not part of getValues; clone and equals handle it
     * separately.
     */
    private TextStyle textStyle;

    public ParagraphStyle() {
        super();
        // Sets the family right after Style's constructor, so every new instance starts in the
        // "paragraph" family.
        setStyleFamily("paragraph");
    }

    public String getAutoTextIndent() {
        return autoTextIndent;
    }

    public void setAutoTextIndent(String autoTextIndent) {
        this.autoTextIndent = autoTextIndent;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundTransparency() {
        return backgroundTransparency;
    }

    public void setBackgroundTransparency(String backgroundTransparency) {
        this.backgroundTransparency = backgroundTransparency;
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        // Leaves borderBottom, borderLeft, borderRight and borderTop as they were.
        this.border = border;
    }

    public String getBorderBottom() {
        return borderBottom;
    }

    public void setBorderBottom(String borderBottom) {
        this.borderBottom = borderBottom;
    }

    public String getBorderLeft() {
        return borderLeft;
    }

    public void setBorderLeft(String borderLeft) {
        this.borderLeft = borderLeft;
    }

    public String getBorderRight() {
        return borderRight;
    }

    public void setBorderRight(String borderRight) {
        this.borderRight = borderRight;
    }

    public String getBorderTop() {
        return borderTop;
    }

    public void setBorderTop(String borderTop) {
        this.borderTop = borderTop;
    }

    public String getBorderLineWidth() {
        return borderLineWidth;
    }

    public void setBorderLineWidth(String borderLineWidth) {
        // Leaves the four per-side line-width fields as they were.
        this.borderLineWidth = borderLineWidth;
    }

    public String getBorderLineWidthBottom() {
        return borderLineWidthBottom;
    }

    public void setBorderLineWidthBottom(String borderLineWidthBottom) {
        this.borderLineWidthBottom = borderLineWidthBottom;
    }

    public String getBorderLineWidthLeft() {
        return borderLineWidthLeft;
    }

    public void setBorderLineWidthLeft(String borderLineWidthLeft) {
        this.borderLineWidthLeft = borderLineWidthLeft;
    }

    public String getBorderLineWidthRight() {
        return borderLineWidthRight;
    }

    public void setBorderLineWidthRight(String borderLineWidthRight) {
        this.borderLineWidthRight = borderLineWidthRight;
    }

    public String getBorderLineWidthTop() {
        return borderLineWidthTop;
    }

    public void setBorderLineWidthTop(String borderLineWidthTop) {
        this.borderLineWidthTop = borderLineWidthTop;
    }

    public String getBreakAfter() {
        return breakAfter;
    }

    public void setBreakAfter(String breakAfter) {
        this.breakAfter = breakAfter;
    }

    public String getBreakBefore() {
        return breakBefore;
    }

    public void setBreakBefore(String breakBefore) {
        this.breakBefore = breakBefore;
    }

    public String getFontIndependentLineSpacing() {
        return fontIndependentLineSpacing;
    }

    public void setFontIndependentLineSpacing(String fontIndependentLineSpacing) {
        this.fontIndependentLineSpacing = fontIndependentLineSpacing;
    }

    public String getHyphenationKeep() {
        return hyphenationKeep;
    }

    public void setHyphenationKeep(String hyphenationKeep) {
        this.hyphenationKeep = hyphenationKeep;
    }

    public String getHyphenationLadderCount() {
        return hyphenationLadderCount;
    }

    public void setHyphenationLadderCount(String hyphenationLadderCount) {
        this.hyphenationLadderCount = hyphenationLadderCount;
    }

    public String getJustifySingleWord() {
        return justifySingleWord;
    }

    public void setJustifySingleWord(String justifySingleWord) {
        this.justifySingleWord = justifySingleWord;
    }

    public String getKeepTogether() {
        return keepTogether;
    }

    public void setKeepTogether(String keepTogether) {
        this.keepTogether = keepTogether;
    }

    public String getKeepWithNext() {
        return keepWithNext;
    }

    public void setKeepWithNext(String keepWithNext) {
        this.keepWithNext = keepWithNext;
    }

    public String getLineBreak() {
        return lineBreak;
    }

    public void setLineBreak(String lineBreak) {
        this.lineBreak = lineBreak;
    }

    public String getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(String lineHeight) {
        // Does not clear lineHeightAtLeast or lineSpacing; any of the three that are set are all
        // written.
        this.lineHeight = lineHeight;
    }

    public String getLineHeightAtLeast() {
        return lineHeightAtLeast;
    }

    public void setLineHeightAtLeast(String lineHeightAtLeast) {
        this.lineHeightAtLeast = lineHeightAtLeast;
    }

    public String getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(String lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        // Leaves the per-side margins as they were; the shorthand and the sides may both be
        // written.
        this.margin = margin;
    }

    public String getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(String marginBottom) {
        this.marginBottom = marginBottom;
    }

    public String getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(String marginLeft) {
        this.marginLeft = marginLeft;
    }

    public String getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(String marginRight) {
        this.marginRight = marginRight;
    }

    public String getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(String marginTop) {
        this.marginTop = marginTop;
    }

    public String getNumberLines() {
        return numberLines;
    }

    public void setNumberLines(String numberLines) {
        this.numberLines = numberLines;
    }

    public String getOrphans() {
        return orphans;
    }

    public void setOrphans(String orphans) {
        // Stored as a string even though fo:orphans holds a count; no conversion happens here.
        this.orphans = orphans;
    }

    public String getPadding() {
        return padding;
    }

    public void setPadding(String padding) {
        // Leaves the per-side paddings as they were; the shorthand and the sides may both be
        // written.
        this.padding = padding;
    }

    public String getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(String paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public String getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(String paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public String getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(String paddingRight) {
        this.paddingRight = paddingRight;
    }

    public String getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(String paddingTop) {
        this.paddingTop = paddingTop;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getPunctuationWrap() {
        return punctuationWrap;
    }

    public void setPunctuationWrap(String punctuationWrap) {
        this.punctuationWrap = punctuationWrap;
    }

    public String getRegisterTrue() {
        return registerTrue;
    }

    public void setRegisterTrue(String registerTrue) {
        this.registerTrue = registerTrue;
    }

    public String getShadow() {
        return shadow;
    }

    public void setShadow(String shadow) {
        this.shadow = shadow;
    }

    public String getSnapToLayoutgrid() {
        return snapToLayoutgrid;
    }

    public void setSnapToLayoutgrid(String snapToLayoutgrid) {
        // getValues writes this under style:snap-to-layout-grid.
        this.snapToLayoutgrid = snapToLayoutgrid;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(String textAlign) {
        // Independent of textAlignLast, which controls only the last line and goes out as a
        // separate attribute.
        this.textAlign = textAlign;
    }

    public String getTextAlignLast() {
        return textAlignLast;
    }

    public void setTextAlignLast(String textAlignLast) {
        this.textAlignLast = textAlignLast;
    }

    public String getTextAutospace() {
        return textAutospace;
    }

    public void setTextAutospace(String textAutospace) {
        this.textAutospace = textAutospace;
    }

    public String getTextIndent() {
        return textIndent;
    }

    public void setTextIndent(String textIndent) {
        this.textIndent = textIndent;
    }

    public String getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(String verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public String getWindows() {
        return windows;
    }

    public void setWindows(String windows) {
        // getValues writes this value under the attribute name fo:widows.
        this.windows = windows;
    }

    public String getWritingMode() {
        return writingMode;
    }

    public void setWritingMode(String writingMode) {
        // Independent of writingModeAutomatic; each goes out as its own attribute.
        this.writingMode = writingMode;
    }

    public String getWritingModeAutomatic() {
        return writingModeAutomatic;
    }

    public void setWritingModeAutomatic(String writingModeAutomatic) {
        this.writingModeAutomatic = writingModeAutomatic;
    }

    /** The text properties of a named paragraph style (ODF style:text-properties beside the paragraph properties). */
    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        // Keeps the given reference, so the caller and this style share one TextStyle until clone
        // makes a separate copy.
        this.textStyle = textStyle;
    }


    /** The attribute names of style:paragraph-properties, in the order of getValues(). */
    public String[] getAttributes() {
        // The order must match getValues entry for entry; moving or inserting a name without its
        // matching value pairs it with the wrong field.
        return new String[]{"style:auto-text-indent", "fo:background-color", "style:background-transparency", "fo:border", "fo:border-bottom", "fo:border-left", "fo:border-right", "fo:border-top", "style:border-line-width", "style:border-line-width-bottom", "style:border-line-width-left", "style:border-line-width-right", "style:border-line-width-top", "fo:break-after", "fo:break-before", "style:font-independent-line-spacing", "fo:hyphenation-keep", "fo:hyphenation-ladder-count", "style:justify-single-word", "fo:keep-together", "fo:keep-with-next", "style:line-break", "fo:line-height", "style:line-height-at-least", "text:line-number", "style:line-spacing", "fo:margin", "fo:margin-bottom", "fo:margin-left", "fo:margin-right", "fo:margin-top", "text:number-lines", "fo:orphans", "fo:padding", "fo:padding-bottom", "fo:padding-left", "fo:padding-right", "fo:padding-top", "style:page-number", "style:punctuation-wrap", "style:register-true", "style:shadow", "style:snap-to-layout-grid", "fo:text-align", "fo:text-align-last", "style:text-autospace", "fo:text-indent", "style:vertical-align", "fo:widows", "style:writing-mode", "style:writing-mode-automatic"};
    }

    public String[] getValues() {
        // Unset properties appear as null entries; textStyle is not included.
        return new String[]{autoTextIndent, backgroundColor, backgroundTransparency, border, borderBottom, borderLeft, borderRight, borderTop, borderLineWidth, borderLineWidthBottom, borderLineWidthLeft, borderLineWidthRight, borderLineWidthTop, breakAfter, breakBefore, fontIndependentLineSpacing, hyphenationKeep, hyphenationLadderCount, justifySingleWord, keepTogether, keepWithNext, lineBreak, lineHeight, lineHeightAtLeast, lineNumber, lineSpacing, margin, marginBottom, marginLeft, marginRight, marginTop, numberLines, orphans, padding, paddingBottom, paddingLeft, paddingRight, paddingTop, pageNumber, punctuationWrap, registerTrue, shadow, snapToLayoutgrid, textAlign, textAlignLast, textAutospace, textIndent, verticalAlign, windows, writingMode, writingModeAutomatic};
    }

    @Override
    public ParagraphStyle clone() {
        try {
            // This class's fields are copied by reference, and its String fields are immutable, so
            // only textStyle needs a copy of its own.
            ParagraphStyle clone = (ParagraphStyle) super.clone();
            if (textStyle != null) {
                // Gives the copy its own TextStyle, so changing its text properties leaves the
                // original alone.
                clone.textStyle = textStyle.clone();
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            logger.log(Level.WARNING, null, e);
            // After logging a warning, returns null instead of throwing.
            return null;
        }
    }

    /** Equal when the style:style attributes (Style.equals), every property and the text properties agree. */
    @Override
    public boolean equals(Object anotherObject) {
        // Identity shortcut before the array comparisons.
        if (this == anotherObject) return true;
        // Style.equals compares the inherited style:style part first.
        if (!(anotherObject instanceof ParagraphStyle) || !super.equals(anotherObject)) return false;
        ParagraphStyle that = (ParagraphStyle) anotherObject;
        // Arrays.equals compares the property arrays entry by entry, with null matching null;
        // Objects.equals does the same for textStyle.
        return Arrays.equals(getValues(), that.getValues()) && java.util.Objects.equals(textStyle, that.textStyle);
    }

    @Override
    public int hashCode() {
        // textStyle is left out, so two styles that differ only in text properties hash alike
        // while equals still tells them apart. Leaving a compared field out keeps the hashes of
        // equal styles equal.
        return 31 * super.hashCode() + Arrays.hashCode(getValues());
    }
}
