/*
 * Holds the attributes of a drawing frame as strings, plus an Image, title and description, and
 * converts the frame's position and size between unit strings and pixels. getAttributes and
 * getValues return two parallel arrays of fifteen entries each, in matching order; the image,
 * title and description are not part of them. The pixel getters feed the svg strings into
 * convertToPixels, and convertToInches turns a pixel count back into an inch string.
 */
package com.adventnet.zoho.websheet.model;

public class Frame implements Cloneable{
    
    private String name;
    private String styleName;
    private String textStyleName;
    private String zIndex;
    private String svgHeight;
    private String svgWidth;
    private String svgX;
    private String svgY;
    private String endCellAddress;
    private String endX;
    private String endY;
    private String tableBackground;
    private String anchorPageNumber;
    private String anchorType;
    private String transform;
    private Image image;
    private String title;
    private String desc;

    /**
     * Per-axis factors between inches and pixels: convertToPixels multiplies by them and
     * convertToInches divides, so X, Y, height and width each use their own factor.
     */
    private static final double X_CONSTANT = 89.9766909090909;
    private static final double Y_CONSTANT = 101.2760093065939;

    private static final double HEIGHT_CONSTANT = 101.5228426395939;
    private static final double WIDTH_CONSTANT = 89.9090909090909;

    /**
     * Picks which of the four factors a conversion uses.
     */
    public enum FRAME{
        HEIGHT,WIDTH,X,Y;
     }

     public String[] getAttributes() {
        return new String[]{"draw:name", "draw:style-name", "draw:text-style-name","draw:transform","draw:z-index", "svg:height", "svg:width", "svg:x", "svg:y","table:end-cell-address","table:end-x","table:end-y","table:table-background","text:anchor-page-number","text:anchor-type"};
     }
     
     /**
      * Each value sits at the same index as its attribute name, e.g. getTransform at index 3
      * matches draw:transform; adding a field means adding it at the same position in both arrays.
      */
     public String[] getValues() {
         return new String[]{getName(),getStyleName(),getTextStyleName(),getTransform(),getZIndex(),getSvgHeight(),getSvgWidth(),getSvgX(),getSvgY(),getEndCellAddress(),getEndX(),getEndY(),getTableBackground(),getAnchorPageNumber(),getAnchorType()};
     }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getTextStyleName() {
        return textStyleName;
    }

    public void setTextStyleName(String textStyleName) {
        this.textStyleName = textStyleName;
    }

    public String getZIndex() {
        return zIndex;
    }

    public void setzIndex(String zIndex) {
        this.zIndex = zIndex;
    }

    public String getSvgHeight() {
        return svgHeight;
    }

    public void setSvgHeight(String svgHeight) {
        this.svgHeight = svgHeight;
    }

    public String getSvgWidth() {
        return svgWidth;
    }

    public void setSvgWidth(String svgWidth) {
        this.svgWidth = svgWidth;
    }

    public String getSvgX() {
        return svgX;
    }

    public void setSvgX(String svgX) {
        this.svgX = svgX;
    }

    public String getSvgY() {
        return svgY;
    }

    public void setSvgY(String svgY) {
        this.svgY = svgY;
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

    public String getTableBackground() {
        return tableBackground;
    }

    public void setTableBackground(String tableBackground) {
        this.tableBackground = tableBackground;
    }

    public String getAnchorPageNumber() {
        return anchorPageNumber;
    }

    public void setAnchorPageNumber(String anchorPageNumber) {
        this.anchorPageNumber = anchorPageNumber;
    }

    public String getAnchorType() {
        return anchorType;
    }

    public void setAnchorType(String anchorType) {
        this.anchorType = anchorType;
    }

    public String getTransform() {
        return transform;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Each pixel getter parses the matching svg string, so that string must be set and carry an in
     * or cm unit.
     */
    public int getXInPixels(){
        return convertToPixels(this.getSvgX() , FRAME.X);
    }

    public int getYInPixels(){
        return convertToPixels(this.getSvgY() , FRAME.Y);
    }

    public int getHeightInPixels(){
        return convertToPixels(this.getSvgHeight() , FRAME.HEIGHT);
    }

    public int getWidthInPixels(){
        return convertToPixels(this.getSvgWidth() , FRAME.WIDTH);
    }

    /**
     * Reads the number before in or cm, converting cm to inches by 0.3937005, then scales by the
     * factor for the type and truncates toward zero. For example 2in as X gives 2 * 89.977 =
     * 179.95, returned as 179, and 2.54cm gives about 1.0 inch. If neither unit appears, inches
     * stays -1 and is scaled like any other value.
     */
    public static int convertToPixels(String value, FRAME type){
        double  inches = -1;

        if(value.contains("in")){
            inches = Double.valueOf(value.substring(0,value.indexOf("in")));
        }
        if(value.contains("cm")){
            inches = Double.valueOf(value.substring(0,value.indexOf("cm")))*0.3937005;
        }
        switch(type){
            case X: return (int) (inches * X_CONSTANT);
            case Y:  return (int) (inches * Y_CONSTANT);
            case HEIGHT: return (int) (inches * HEIGHT_CONSTANT);
            case WIDTH:return (int) (inches * WIDTH_CONSTANT);
        }
        return (int) inches;
    }
    
    /**
     * Inverse of convertToPixels without the truncation: 179 pixels as X gives about 1.989,
     * returned as a string ending in in, so a round trip can come back slightly smaller than it
     * started.
     */
    public static String convertToInches(double value, FRAME type){

        switch(type){
            case X: value /= X_CONSTANT; break;
            case Y: value /= Y_CONSTANT; break;
            case HEIGHT: value /= HEIGHT_CONSTANT; break;
            case WIDTH: value /= WIDTH_CONSTANT; break;
        }

        return value+"in";
    }

    /**
     * Copies the fields shallowly; the strings are immutable, but the Image object is shared
     * between the copy and the original. A failed clone is only logged, through DrawControl's
     * logger, and null is returned.
     */
    @Override
    public Frame clone() {
        Frame clonedOne = null;
        try {
            clonedOne = (Frame) super.clone(); 
        } 
        catch (CloneNotSupportedException ex) {
            DrawControl.logger.severe("Frame can't clone");
        }
        return clonedOne;
    }
}
