/*
 * Holds the attributes of a draw:control element as strings. It converts the SVG lengths between
 * inch or centimetre strings and pixel counts. getAttributes and getValues return parallel arrays
 * in the same order for XML writing, and clone gives a field-by-field copy.
 */
package com.adventnet.zoho.websheet.model;

import java.util.logging.Logger;

public class DrawControl implements Cloneable{

    public static Logger logger = Logger.getLogger(DrawControl.class.getName());

    public static enum DRAWCONTROL {
        HEIGHT, WIDTH, X, Y
    }
    /**
     * Per-dimension factors: convertToPixels multiplies inches by them and convertToInches divides
     * pixels by them. Each dimension uses its own factor.
     */
    private static final double HEIGHT_CONSTANT = 101.5228426395939;
    private static final double WIDTH_CONSTANT = 89.9090909090909;
    private static final double X_CONSTANT = 89.9766909090909;
    private static final double Y_CONSTANT = 101.2760093065939;
    
    private String drawControl;
    private String endCellAddress;
    private String endX;
    private String endY;
    private String zIndex;
    private String svgX;
    private String svgY;
    private String svgWidth;
    private String svgHeight;
    /**
     * Defaults to P1 until setTextStyleName is called.
     */
    private String textStyleName = "P1";
    
    public String[] getAttributes(){
    
        // These names pair by index with getValues, so both arrays must change together.
        return new String[]{
            "draw:control", "table:end-cell-address", "table:end-x","table:end-y",
            "draw:z-index", "svg:x", "svg:y",  "svg:width",  "svg:height",  "draw:text-style-name",
            
        };
    }

    public String[] getValues(){
     
        return new String[]{
            getDrawControl(), getEndCellAddress(), getEndX(),getEndY(),
            getZIndex(), getSvgX(), getSvgY(),  getSvgWidth(),  getSvgHeight(),  getTextStyleName()
        };
    }

    public String getDrawControl() {
        return drawControl;
    }

    public void setDrawControl(String drawControl){
        this.drawControl = drawControl;
    }

    public String getEndCellAddress() {
        return endCellAddress;
    }

    public void setEndCellAddress(String endCellAddress) {
        this.endCellAddress=endCellAddress;
    }
    
    public String getEndX(){
        return endX;
    }

    public void setEndX(String endX) {
        this.endX=endX;
    }
    
    public String getEndY(){
        return endY;
    }

    public void setEndY(String endY) {
        this.endY=endY;
    }

    public String getZIndex(){
        return zIndex;
    }

    public void setZIndex(String zIndex) {
        this.zIndex=zIndex;
    }

    public String getSvgX(){
        return svgX;
    }

    public void setSvgX(String svgX){
        this.svgX=svgX;
    }

    public String getSvgY(){
        return svgY;
    }

    public void setSvgY(String svgY){
        this.svgY=svgY;
    }

    public String getSvgWidth(){
        return svgWidth;
    }

    public void setSvgWidth(String svgWidth){
        this.svgWidth=svgWidth;
    }

    public String getSvgHeight(){
        return svgHeight;
    }
    public void setSvgHeight(String svgHeight){
        this.svgHeight=svgHeight;
    }

    public String getTextStyleName(){
        return textStyleName;
    }

    public void setTextStyleName(String textStyleName){
        this.textStyleName=textStyleName;
    }
    /**
     * The pixel getters need the svg value set with an in or cm unit; a null value throws
     * NullPointerException.
     */
    public int getXInPixels() {
        return DrawControl.convertToPixels(getSvgX(), DRAWCONTROL.X);
    }

    public int getYInPixels() {
        return DrawControl.convertToPixels(getSvgY(), DRAWCONTROL.Y);
    }

    public int getHeightInPixels() {
        return DrawControl.convertToPixels(getSvgHeight(), DRAWCONTROL.HEIGHT);
    }

    public int getWidthInPixels() {
        return DrawControl.convertToPixels(getSvgWidth(), DRAWCONTROL.WIDTH);
    }

    /**
     * Parses the number before the unit, multiplies it by the factor for the type and truncates
     * toward zero. Examples: 2in as HEIGHT is 2 × 101.52… = 203.04, giving 203; 2.54cm scales to
     * about 1 inch, so as WIDTH it gives 89. A string with neither unit leaves dimensionInInches
     * at -1 and yields a negative result.
     */
    public static int convertToPixels (String value, DRAWCONTROL type) {
        int pixelValue = -1;
        double dimensionInInches = -1;
        if (value.contains("in"))
            dimensionInInches = Double.valueOf(value.substring(0, value.indexOf("in")));
        if (value.contains("cm"))
            dimensionInInches = Double.valueOf(value.substring(0, value.indexOf("cm"))) * 0.3937005;

        switch (type) {
            case HEIGHT:
                pixelValue =  (int)(dimensionInInches * HEIGHT_CONSTANT);
                break;
            case WIDTH:
                pixelValue =  (int)(dimensionInInches * WIDTH_CONSTANT);
                break;
            case X:
                pixelValue =  (int)(dimensionInInches * X_CONSTANT);
                break;
            case Y:
                pixelValue =  (int)(dimensionInInches * Y_CONSTANT);
                break;
            default:
                pixelValue = (int)dimensionInInches;
        }
        return pixelValue;
    }

    /**
     * The inverse of convertToPixels, without rounding, with the in unit appended; e.g. 203 as
     * HEIGHT gives about 1.9996in. Any other type returns null.
     */
    public static String convertToInches(double value, DRAWCONTROL type) {
        switch(type) {
            case HEIGHT:
                return (value/HEIGHT_CONSTANT)+"in";
            case WIDTH:
                return (value/WIDTH_CONSTANT)+"in";
            case X:
                return (value/X_CONSTANT)+"in";
            case Y:
                return (value/Y_CONSTANT)+"in";
            default:
                return null;
        }
    }

    @Override
    public DrawControl clone(){
        DrawControl clone;
        try{
            // Cloneable is implemented, so Object.clone makes a field-by-field copy. All fields
            // are immutable Strings, so the copy shares nothing that can change.
            clone = (DrawControl) super.clone();
        }catch (CloneNotSupportedException e){
            logger.severe("DrawControl can't clone");
            clone = null;
        }
        return clone;
    }
}
