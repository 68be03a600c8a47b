/*
 * Builds the four CSS border strings of a cell (left, top, right, bottom) and rewrites the leading
 * width token of each to a fixed pixel width. getInstance chooses between the single-style
 * constructor, used when a shared border is given, and the per-side constructor. It returns null
 * when every input is null. Each side goes through convert, which gives null for a missing side or
 * one containing "none". It falls back to a default when the width token cannot be read or parsed.
 */
package com.zoho.sheet.parse.html;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HtmlBorder{
   public static Logger logger = Logger.getLogger(HtmlBorder.class.getName());  
   /**
    * 
    * @pre When border is not set, the 4 sides are used i.e left ,top ,right ,bottom
    */
   public static HtmlBorder getInstance(String border,String left,String top,String right,String bottom){
       // A non-null shared border wins, and the four side arguments are then ignored.
       if(border == null){
           if(left == null && top == null && right == null && bottom == null)
              return null;
           else 
              return new HtmlBorder(left,top,right,bottom);
       }else
            return new HtmlBorder(border);
   }   
   
  /**
   * Takes the first space-separated token as the width and turns it into inches with
   * HtmlUtil.getInchValue. It then maps that value to a pixel step: below 0.021 gives 1px, below
   * 0.032 gives 2px, below 0.038 gives 2.5px, below 0.043 gives 3px, and anything else gives 4px.
   * For example, a value of 0.03 replaces the first token with "2px".
   */
  private String convert( String border, String Default){
         if(border == null || border.contains("none")) { border = null;}
         else
         {
              float value;
              String actualval;
             try { 
             // An empty or all-space string has no token, so nextToken throws
             // NoSuchElementException and the given default is returned instead.
             actualval= new StringTokenizer(border," ").nextToken();
             value = HtmlUtil.getInchValue(actualval) ;
             }catch (NoSuchElementException e) { logger.log(Level.WARNING, null, e); 
                 return Default ;}
             catch(NumberFormatException ne) { logger.log(Level.WARNING, null, ne); return Default ;}
             if(value < 0.021f)
              {
                 border= border.replaceFirst(actualval,"1px");
              }
              
             else if(value < 0.032f)
              {
                 border= border.replaceFirst(actualval, "2px");
              }
              
             else if(value < 0.038f)
              {
                 border= border.replaceFirst(actualval, "2.5px");
              }
             
             else if(value < 0.043f)
              {
                 border= border.replaceFirst(actualval, "3px");
              }
             else{
                 border= border.replaceFirst(actualval, "4px");
             }
         }
         return border;
   }
    /**
     * Per-side fallbacks for a side whose width could not be read: right and bottom draw a visible
     * 1px line, while left and top are 0px.
     */
    static class Default{
        	static final  String RIGHT = "1px solid #E4E3C9";
        	static final  String LEFT = "0px solid #FFF" ;
        	static final  String BOTTOM = "1px solid #E4E3C9" ;
        	static final  String TOP=  "0px solid #FFF" ;
    	}
    /**
     * 
     * @param left
     * @param top
     * @param right
     * @param bottom 
     * @note any of above border may be null
     */
    private HtmlBorder(String left,String top,String right,String bottom){
          // Each side is converted with its own default; a null side stays null rather than taking
          // the default.
          bottom = this.convert(bottom, Default.BOTTOM);
          left   = this.convert(left , Default.LEFT);
          top    = this.convert(top ,Default.TOP);
          right  = this.convert(right, Default.RIGHT);
        this.bottom = bottom;
        this.right = right;
        this.top = top;
        this.left = left;
    }
    final String left,top,right,bottom;
 /**
  * 
  * @post sets all the 4 border with this style
  * @param style  to be used for all 4 borders
  */  
    private HtmlBorder(String style){
         // Fallback used only when the shared style's width cannot be read.
         String Default="1px solid #000000";
         style = convert(style,Default);
         bottom = style;
         right  =style;
         top =style;
         left  =style;
    }
   

}
