/*
 * Holds a cell comment as plain strings: its text, its date and eighteen attribute values that are
 * written as office:annotation attributes. getAttributes and getValues return parallel arrays, so
 * the name at index i belongs to the value at index i. clone gives the copy that CellImpl.clone
 * attaches to a copied cell.
 */
package com.adventnet.zoho.websheet.model;

/**
 * A cell comment (office:annotation): its text, the date it was written and the attributes that
 * place its box on the sheet.
 */
public class Annotation implements Cloneable {

    /**
     * Each attribute is kept as its text rather than a parsed number or length, so no unit
     * conversion happens here.
     */
    private String display;
    private String x;
    private String y;
    private String width;
    private String height;
    private String captionPointX;
    private String captionPointY;
    private String cornerRadius;
    private String endCellAddress;
    private String endX;
    private String endY;
    /**
     * id is paired with office:name in the attribute arrays, while name further down is paired
     * with table:name.
     */
    private String id;
    private String layer;
    private String name;
    private String transform;
    private String zIndex;
    /**
     * By position in getValues, textStyle goes out as draw:style-name and paragraphStyle as
     * draw:text-style-name.
     */
    private String textStyle;
    private String paragraphStyle;
    /**
     * date and content appear in neither getAttributes nor getValues; they are kept apart from the
     * attribute list.
     */
    private String date;
    private String content;

    public Annotation() {
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCaptionPointX() {
        return captionPointX;
    }

    public void setCaptionPointX(String captionPointX) {
        this.captionPointX = captionPointX;
    }

    public String getCaptionPointY() {
        return captionPointY;
    }

    public void setCaptionPointY(String captionPointY) {
        this.captionPointY = captionPointY;
    }

    public String getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public String getEndCellAddress() {
        return endCellAddress;
    }

    public void setEndCellAddress(String endCellAddress) {
        this.endCellAddress = endCellAddress;
    }

    public String getEndX() {
        return endX;
    }

    public void setEndX(String endX) {
        this.endX = endX;
    }

    public String getEndY() {
        return endY;
    }

    public void setEndY(String endY) {
        this.endY = endY;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTransform() {
        return transform;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }

    public String getZIndex() {
        return zIndex;
    }

    public void setZIndex(String zIndex) {
        this.zIndex = zIndex;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(String textStyle) {
        this.textStyle = textStyle;
    }

    public String getParagraphStyle() {
        return paragraphStyle;
    }

    public void setParagraphStyle(String paragraphStyle) {
        this.paragraphStyle = paragraphStyle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** The comment text; paragraphs are separated by line feeds. */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The attribute names of office:annotation, in the order of getValues(). */
    public String[] getAttributes() {
        // There are eighteen names here. A new attribute must go in at the same index here and in
        // getValues, or every later value would pair with the wrong name.
        return new String[]{"office:display", "svg:x", "svg:y", "svg:width", "svg:height", "draw:caption-point-x", "draw:caption-point-y", "draw:corner-radius", "table:end-cell-address", "table:end-x", "table:end-y", "office:name", "draw:layer", "table:name", "draw:transform", "draw:z-index", "draw:style-name", "draw:text-style-name"};
    }

    public String[] getValues() {
        // A field that was never set gives a null entry, but all eighteen slots are kept, so the
        // positions stay aligned with getAttributes.
        return new String[]{display, x, y, width, height, captionPointX, captionPointY, cornerRadius, endCellAddress, endX, endY, id, layer, name, transform, zIndex, textStyle, paragraphStyle};
    }

    @Override
    public Annotation clone() {
        try {
            return (Annotation) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this cannot be reached; wrapping the exception
            // keeps the override free of a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
