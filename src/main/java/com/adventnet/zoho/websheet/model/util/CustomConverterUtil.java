/*
 * Converts length strings between units and pixels at a given dpi, and formats comma-separated RGB
 * values as hex colours. convertToPixels turns in, cm, mm and pt values into inches before
 * multiplying by dpi. convertPixelsToInches divides by dpi and formats the result through a shared
 * DecimalFormat guarded by a lock. getInchValue strips or converts a unit without using dpi.
 */
package com.adventnet.zoho.websheet.model.util;

import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomConverterUtil {

    public static final Logger LOGGER = Logger.getLogger(EngineUtils1.class.getName());
    /**
     * DecimalFormat is not thread-safe, so each use of this shared instance is synchronized on it.
     * Output has at most four decimals and a literal in suffix.
     */
    public static final DecimalFormat INCHES_DECIMAL_FORMAT = new DecimalFormat("#.####in");
    
    /**
     * Any failure, including an unknown unit, a non-number or a null value, is logged and replaced
     * by defaultPixel.
     */
    public static int convertToPixels(String value, int dpi, int defaultPixel) {
        try {
            return convertToPixels(value, dpi);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
        }
        return defaultPixel;
    }

    public static int convertToPixels(String value, int dpi) {
        // The unit is assumed to be the last two characters, so a string shorter than two
        // characters throws here.
        String number = value.substring(0, value.length() - 2);
        double d = Double.parseDouble(number);
        // NaN fails both comparisons, so NaN and both infinities are rejected below.
        if (d > Double.NEGATIVE_INFINITY && d < Double.POSITIVE_INFINITY) {
            // Units are matched with contains on the whole string, in this order. At 96 dpi,
            // 2.54cm gives 2.54 * 0.393701 = 1.0000005 inches, which rounds to 96 pixels.
            // Likewise, 12pt gives 12 / 72 = 0.1667 inches, or 16 pixels.
            if (value.contains("in")) {
                // already in inches
            } else if (value.contains("cm")) {
                d *= 0.393701;
            } else if (value.contains("mm")) {
                // Millimetres are turned into centimetres and then into inches.
                d /= 10;
                d *= 0.393701;
            } else if (value.contains("pt")) {
                d *= 0.0138888889;
            } else {
                throw new IllegalArgumentException("While converting to pixels, No handling for the metric ... " + value);
            }
        } else {
            throw new IllegalArgumentException("While converting to pixels, Value Out of Bound for : " + value);
        }
        
        long l = Math.round(d * dpi);
        // Narrowing to int keeps only the low 32 bits, so very large results wrap rather than
        // fail.
        return new Long(l).intValue();
    }
    
    public static String convertPixelsToInches(String value, int dpi) {    	
    	double inches=convertPixelsToInchesDouble(value, dpi);
    	synchronized (INCHES_DECIMAL_FORMAT) {
    		return INCHES_DECIMAL_FORMAT.format(inches);
    	}
    }
    
    /**
     * A trailing px is optional, and bare numbers are read as pixels too. For example, 100px at 96
     * dpi is 1.0416666, which the caller formats as 1.0417in. A dpi of zero gives infinity or NaN
     * rather than an exception.
     */
    private static double convertPixelsToInchesDouble(String value, int dpi) {
        if(value.contains("px")) {
            value = value.substring(0, value.length()-2);
        }
        
        double d = Double.valueOf(value);
        if(!(d > Double.NEGATIVE_INFINITY && d < Double.POSITIVE_INFINITY)) {
            throw new IllegalArgumentException("While converting to inches, Value Out of Bound for : " + value);
        }
        
        return d/dpi;
    }
    
    /**
     * Expects at least three comma-separated integers; parts beyond the third are ignored. Any
     * parse error or missing part yields an empty string. For example, 255, 0, 16 becomes #FF0010.
     */
    public static String getColorValueAsHex(String colorValue){
        
        String hexColor;
        try{
            String[] rgb = colorValue.split(",");
            hexColor = "#" + Dhexadecimal(Integer.parseInt(rgb[0].trim()))
                    + Dhexadecimal(Integer.parseInt(rgb[1].trim()))
                    + Dhexadecimal(Integer.parseInt(rgb[2].trim()));
        }catch(Exception e){
            LOGGER.log(Level.WARNING,null,e);
            hexColor = "";
        }
        
        return hexColor;
    }
    
    /**
     * Converts a decimal value to its hexadecimal representation.
     * @param n
     * @return hexadecimal
     * @throws Exception 
     */
    private static String Dhexadecimal(int n) throws Exception
    {
        String hexDecimal = "";
        String hex = "";
        // Digits are gathered least significant first and reversed at the end. Because one more
        // digit is appended after the loop, inputs 0 to 255 always give two digits: 5 becomes 50
        // then 05, and 0 becomes 00.
        do
        {
            hex += DtoHex(n%16);
            n = n/16;
        }
        while(n/16 != 0);

        hex += DtoHex(n%16);

        for(int i=hex.length()-1; i>=0;i--)
            hexDecimal += hex.charAt(i);

        return hexDecimal;
    }
    
    private static String DtoHex(int n) throws Exception
    {
        String hex="";
        hex = String.valueOf(n);
        
        // Values 10 to 15 become A to F, and any other value keeps its decimal text.
        switch(hex){
            case "10":
                hex = "A";
                break;
            case "11":
                hex = "B";
                break;
            case "12":
                hex = "C";
                break;
            case "13":
                hex = "D";
                break;
            case "14":
                hex = "E";
                break;
            case "15":
                hex = "F";
                break;
            default:
                //takes place of other values 
                break;
        }
        return hex;
    }
    
    public static String getInchValue(String value){
        // inch must be tested before in, since in is a substring of inch. For example, 36pt
        // becomes 0.5, and a value with no recognised unit comes back unchanged.
        if(value.contains("inch")){
            value = value.replaceFirst("inch", "");
        }else if(value.contains("cm")){
            value =  String.valueOf((Float.parseFloat(value.replaceFirst("cm", ""))) / 2.54f);
        }else if(value.contains("in")){
            value =  value.replaceFirst("in", "");
        }else if(value.contains("pt")){
            value = String.valueOf((Float.parseFloat(value.replaceFirst("pt", ""))) / 72f );
        }
        return value;
    }
}
