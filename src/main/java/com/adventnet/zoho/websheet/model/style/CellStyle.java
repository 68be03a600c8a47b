/*
 * Holds the table-cell properties of one cell style as nullable strings, where null means unset,
 * along with a number-format name and optional text and paragraph sub-styles. getAttributes,
 * getValues and setValues walk the same 34 properties in the same order, so position i links an
 * attribute name, its value and its slot when written back. getInclusiveParentStyle builds a
 * merged view: it clones the style, then fills every unset property from the parent's own merged
 * view, following the parent chain recursively. It caches that view in inclusiveStyle, and only
 * setParenStyleName and clearInClusiveCellStyle drop the cache.
 */
package com.adventnet.zoho.websheet.model.style;

import com.adventnet.zoho.websheet.model.Workbook;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A style:style of family table-cell: the style:table-cell-properties, the text and paragraph
 * properties it carries, the number format (data style) it names and the named style it inherits
 * from (its parent).
 */
public class CellStyle extends Style implements Cloneable {

    /**
     * Logs the exceptions that clone and fillUnset catch; neither method rethrows them.
     */
    private static final Logger logger = Logger.getLogger(CellStyle.class.getName());

    /** A cell style with no property: what a cell without a style reads. */
    public static final CellStyle EMPTY_CELLSTYLE = new CellStyle();

    static {
        // Runs once when the class loads; the shared instance gets only a name, so every property
        // getter on it returns null.
        EMPTY_CELLSTYLE.setStyleName("Default");
    }

    /**
     * Each property below is null until set, and fillFrom treats null as "take the parent's
     * value".
     */
    private String backgroundColor;
    private String backgroundImage;
    private String border;
    private String borderBottom;
    private String borderLeft;
    private String borderRight;
    private String borderTop;
    private String borderLineWidth;
    private String borderLineWidthBottom;
    private String borderLineWidthLeft;
    private String borderLineWidthRight;
    private String borderLineWidthTop;
    private String cellProtect;
    private String decimalPlaces;
    private String diagonalBLTR;
    private String diagonalBLTR_Widths;
    private String diagonalTLBR;
    private String diagonalTLBR_Widths;
    private String direction;
    private String glyphOrientationVertical;
    private String padding;
    private String paddingBottom;
    private String paddingLeft;
    private String paddingRight;
    private String paddingTop;
    private String printContent;
    private String repeatContent;
    private String rotationAlign;
    private String rotationAngle;
    private String shadow;
    private String shrinkToFit;
    private String textAlignSource;
    private String verticalAlign;
    private String wrapOption;
    /**
     * Kept out of getValues; it goes out through getStyleValues as style:data-style-name, and
     * fillFrom inherits it separately.
     */
    private String dataStyleName;
    /**
     * Private to this class, and neither equals nor hashCode here reads it.
     */
    private boolean isDefaultStyle;
    /**
     * clone copies this object and fillUnset may write into it, so a merged style holds either its
     * own copy or, when it had none, the parent's object.
     */
    private TextStyle textStyle;
    private ParagraphStyle paragraphStyle;
    /**
     * The clock reading taken when this instance is constructed; equals and hashCode here ignore
     * it.
     */
    private final long createdTime = System.currentTimeMillis();
    /** This style merged over its parent, made on first use; clearInClusiveCellStyle drops it. */
    private CellStyle inclusiveStyle;

    public CellStyle() {
        // Every instance starts in the table-cell family, including the shared empty style.
        setStyleFamily("table-cell");
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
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

    public String getCellProtect() {
        return cellProtect;
    }

    public void setCellProtect(String cellProtect) {
        this.cellProtect = cellProtect;
    }

    public String getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(String decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public String getDiagonalBLTR() {
        return diagonalBLTR;
    }

    public void setDiagonalBLTR(String diagonalBLTR) {
        this.diagonalBLTR = diagonalBLTR;
    }

    public String getDiagonalBLTR_Widths() {
        return diagonalBLTR_Widths;
    }

    public void setDiagonalBLTR_Widths(String diagonalBLTR_Widths) {
        this.diagonalBLTR_Widths = diagonalBLTR_Widths;
    }

    public String getDiagonalTLBR() {
        return diagonalTLBR;
    }

    public void setDiagonalTLBR(String diagonalTLBR) {
        this.diagonalTLBR = diagonalTLBR;
    }

    public String getDiagonalTLBR_Widths() {
        return diagonalTLBR_Widths;
    }

    public void setDiagonalTLBR_Widths(String diagonalTLBR_Widths) {
        this.diagonalTLBR_Widths = diagonalTLBR_Widths;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getGlyphOrientationVertical() {
        return glyphOrientationVertical;
    }

    public void setGlyphOrientationVertical(String glyphOrientationVertical) {
        this.glyphOrientationVertical = glyphOrientationVertical;
    }

    public String getPadding() {
        return padding;
    }

    public void setPadding(String padding) {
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

    public String getPrintContent() {
        return printContent;
    }

    public void setPrintContent(String printContent) {
        this.printContent = printContent;
    }

    public String getRepeatContent() {
        return repeatContent;
    }

    public void setRepeatContent(String repeatContent) {
        this.repeatContent = repeatContent;
    }

    public String getRotationAlign() {
        return rotationAlign;
    }

    public void setRotationAlign(String rotationAlign) {
        this.rotationAlign = rotationAlign;
    }

    public String getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(String rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public String getShadow() {
        return shadow;
    }

    public void setShadow(String shadow) {
        this.shadow = shadow;
    }

    public String getShrinkToFit() {
        return shrinkToFit;
    }

    public void setShrinkToFit(String shrinkToFit) {
        this.shrinkToFit = shrinkToFit;
    }

    public String getTextAlignSource() {
        return textAlignSource;
    }

    public void setTextAlignSource(String textAlignSource) {
        this.textAlignSource = textAlignSource;
    }

    public String getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(String verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public String getWrapOption() {
        return wrapOption;
    }

    public void setWrapOption(String wrapOption) {
        this.wrapOption = wrapOption;
    }

    public void setBorderFromParser(String border) {
        // Assigns the same field as setBorder, and the next four setters match their plain
        // counterparts in the same way.
        this.border = border;
    }

    public void setBorderBottomFromParser(String borderBottom) {
        this.borderBottom = borderBottom;
    }

    public void setBorderLeftFromParser(String borderLeft) {
        this.borderLeft = borderLeft;
    }

    public void setBorderRightFromParser(String borderRight) {
        this.borderRight = borderRight;
    }

    public void setBorderTopFromParser(String borderTop) {
        this.borderTop = borderTop;
    }

    /** The named style this one inherits from (style:parent-style-name). */
    public String getParenStyleName() {
        return getParentStyleName();
    }

    public void setParenStyleName(String parenStyleName) {
        // Changing the parent makes the cached merged view stale, so it is dropped and rebuilt on
        // the next getInclusiveParentStyle call.
        setParentStyleName(parenStyleName);
        inclusiveStyle = null;
    }

    public String getDataStyleName() {
        return dataStyleName;
    }

    public void setDataStyleName(String dataStyleName) {
        this.dataStyleName = dataStyleName;
    }

    /** The number style this style names, or null. */
    public NumberStyle getDataStyle(Workbook workbook) {
        // The name is looked up in the workbook on each call and the result is not kept; a
        // non-null name needs a non-null workbook.
        return dataStyleName == null ? null : workbook.getNumberStyle(dataStyleName);
    }

    public boolean isDefaultStyle() {
        return isDefaultStyle;
    }

    public void setIsDefaultStyle(boolean isDefaultStyle) {
        this.isDefaultStyle = isDefaultStyle;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    public ParagraphStyle getParagraphStyle() {
        return paragraphStyle;
    }

    public void setParagraphStyle(ParagraphStyle paragraphStyle) {
        this.paragraphStyle = paragraphStyle;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * The style as a cell sees it: every property the style leaves unset taken from its parent
     * style (and that one's parent), cached on the style until clearInClusiveCellStyle.
     */
    public static CellStyle getInclusiveParentStyle(CellStyle cellStyle, Workbook workbook) {
        // A null style yields null rather than an empty merged style.
        if (cellStyle == null) {
            return null;
        }
        // Later calls return the same cached object, so callers must not change it unless they
        // want every later reader to see the change.
        if (cellStyle.inclusiveStyle == null) {
            // Merging works on a copy, whose text and paragraph styles are also copies, so the
            // style itself keeps its own unset nulls.
            CellStyle merged = cellStyle.clone();
            String parentName = cellStyle.getParenStyleName();
            // There is no parent when no name is set, when the style names itself (which would
            // recurse on itself), or when the workbook has no style of that name.
            CellStyle parent = parentName == null || parentName.equals(cellStyle.getStyleName()) ? null : workbook.getCellStyle(parentName);
            if (parent != null) {
                // Uses the parent's merged view, cached on the parent, so a chain is merged once.
                // Example: A has border "x" and no background, and its parent B has background
                // "#fff" and border "y"; the result has border "x" and background "#fff".
                merged.fillFrom(getInclusiveParentStyle(parent, workbook));
            }
            cellStyle.inclusiveStyle = merged;
        }
        return cellStyle.inclusiveStyle;
    }

    private void fillFrom(CellStyle parent) {
        // The merge is by position, so it depends on getValues and setValues keeping the same
        // order.
        String[] mine = getValues();
        String[] theirs = parent.getValues();
        String[] merged = new String[mine.length];
        for (int i = 0; i < mine.length; i++) {
            // An own non-null value always wins, even an empty string; only null takes the
            // parent's value.
            merged[i] = mine[i] != null ? mine[i] : theirs[i];
        }
        setValues(merged);
        if (dataStyleName == null) {
            dataStyleName = parent.dataStyleName;
        }
        if (textStyle == null) {
            // When this style has no text style, the merged copy refers to the same TextStyle
            // object as the parent's merged view rather than a copy.
            textStyle = parent.textStyle;
        } else if (parent.textStyle != null) {
            // Both exist, so the properties this one leaves unset are filled from the parent's.
            fillUnset(textStyle, parent.textStyle);
        }
        if (paragraphStyle == null) {
            paragraphStyle = parent.paragraphStyle;
        } else if (parent.paragraphStyle != null) {
            fillUnset(paragraphStyle, parent.paragraphStyle);
        }
    }

    /** Each property (a String field of the style's own class) that mine leaves unset takes the parent's. */
    private static void fillUnset(Object mine, Object parent) {
        try {
            for (java.lang.reflect.Field field : mine.getClass().getDeclaredFields()) {
                if (field.getType() == String.class && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    // Lets the reflective get and set reach private fields.
                    field.setAccessible(true);
                    if (field.get(mine) == null) {
                        field.set(mine, field.get(parent));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // The exception ends the loop, so fields after the failing one stay unfilled.
            logger.log(Level.WARNING, null, e);
        }
    }

    /**
     * Reads v in the exact order getValues builds its array, and needs at least 34 entries, or it
     * throws ArrayIndexOutOfBoundsException.
     */
    private void setValues(String[] v) {
        int i = 0;
        backgroundColor = v[i++];
        backgroundImage = v[i++];
        border = v[i++];
        borderBottom = v[i++];
        borderLeft = v[i++];
        borderRight = v[i++];
        borderTop = v[i++];
        borderLineWidth = v[i++];
        borderLineWidthBottom = v[i++];
        borderLineWidthLeft = v[i++];
        borderLineWidthRight = v[i++];
        borderLineWidthTop = v[i++];
        cellProtect = v[i++];
        decimalPlaces = v[i++];
        diagonalBLTR = v[i++];
        diagonalBLTR_Widths = v[i++];
        diagonalTLBR = v[i++];
        diagonalTLBR_Widths = v[i++];
        direction = v[i++];
        glyphOrientationVertical = v[i++];
        padding = v[i++];
        paddingBottom = v[i++];
        paddingLeft = v[i++];
        paddingRight = v[i++];
        paddingTop = v[i++];
        printContent = v[i++];
        repeatContent = v[i++];
        rotationAlign = v[i++];
        rotationAngle = v[i++];
        shadow = v[i++];
        shrinkToFit = v[i++];
        textAlignSource = v[i++];
        verticalAlign = v[i++];
        wrapOption = v[i++];
    }

    public void clearInClusiveCellStyle() {
        // Drops only this style's cache; styles that name this one as parent keep merged views
        // computed from its earlier values.
        inclusiveStyle = null;
    }

    /** The attribute names of style:table-cell-properties, in the order of getValues(). */
    public String[] getAttributes() {
        // Entry i names the value at i in getValues; for example, index 0 fo:background-color
        // pairs with backgroundColor, and index 33 fo:wrap-option pairs with wrapOption.
        return new String[]{"fo:background-color", "style:background-image", "fo:border", "fo:border-bottom", "fo:border-left", "fo:border-right", "fo:border-top", "style:border-line-width", "style:border-line-width-bottom", "style:border-line-width-left", "style:border-line-width-right", "style:border-line-width-top", "style:cell-protect", "style:decimal-places", "style:diagonal-bl-tr", "style:diagonal-bl-tr-widths", "style:diagonal-tl-br", "style:diagonal-tl-br-widths", "style:direction", "style:glyph-orientation-vertical", "fo:padding", "fo:padding-bottom", "fo:padding-left", "fo:padding-right", "fo:padding-top", "style:print-content", "style:repeat-content", "style:rotation-align", "style:rotation-angle", "style:shadow", "style:shrink-to-fit", "style:text-align-source", "style:vertical-align", "fo:wrap-option"};
    }

    public String[] getValues() {
        // Builds a new array on each call, so callers can change it without touching the style.
        return new String[]{backgroundColor, backgroundImage, border, borderBottom, borderLeft, borderRight, borderTop, borderLineWidth, borderLineWidthBottom, borderLineWidthLeft, borderLineWidthRight, borderLineWidthTop, cellProtect, decimalPlaces, diagonalBLTR, diagonalBLTR_Widths, diagonalTLBR, diagonalTLBR_Widths, direction, glyphOrientationVertical, padding, paddingBottom, paddingLeft, paddingRight, paddingTop, printContent, repeatContent, rotationAlign, rotationAngle, shadow, shrinkToFit, textAlignSource, verticalAlign, wrapOption};
    }

    @Override
    public String[] getStyleAttributes() {
        String[] base = super.getStyleAttributes();
        // Appends style:data-style-name after the inherited attributes; if the base has n names,
        // it sits at index n, matching the value that getStyleValues places at n.
        String[] all = Arrays.copyOf(base, base.length + 1);
        all[base.length] = "style:data-style-name";
        return all;
    }

    @Override
    public String[] getStyleValues() {
        String[] base = super.getStyleValues();
        // Keeps the same one-longer layout as getStyleAttributes so that names and values stay
        // paired.
        String[] all = Arrays.copyOf(base, base.length + 1);
        all[base.length] = dataStyleName;
        return all;
    }

    @Override
    public CellStyle clone() {
        try {
            CellStyle copy = (CellStyle) super.clone();
            // Without this reset the copy would share the original's merged view, which was
            // computed from the original's values.
            copy.inclusiveStyle = null;
            // Copies the sub-styles so that fillUnset on a merged copy never writes into the
            // original's text or paragraph style.
            copy.textStyle = textStyle == null ? null : textStyle.clone();
            copy.paragraphStyle = paragraphStyle == null ? null : paragraphStyle.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            logger.log(Level.WARNING, null, e);
            // Callers receive null instead of an exception when cloning fails.
            return null;
        }
    }

    /** Equal when the style:style attributes and every property, text and paragraph ones included, agree. */
    @Override
    public boolean equals(Object anotherObject) {
        if (this == anotherObject) return true;
        if (!(anotherObject instanceof CellStyle) || !super.equals(anotherObject)) return false;
        CellStyle other = (CellStyle) anotherObject;
        // Compares the 34 properties in order, the number-format name and both sub-styles; the
        // created time and the default flag play no part.
        return Arrays.equals(getValues(), other.getValues()) && java.util.Objects.equals(dataStyleName, other.dataStyleName)
                && java.util.Objects.equals(textStyle, other.textStyle) && java.util.Objects.equals(paragraphStyle, other.paragraphStyle);
    }

    @Override
    public int hashCode() {
        // Mixes in only the inherited hash and the 34 properties, so styles that differ only in
        // number format or sub-styles share a hash and rely on equals to tell them apart.
        return 31 * super.hashCode() + Arrays.hashCode(getValues());
    }
}
