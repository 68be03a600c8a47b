/*
 * Holds the settings of one conditional style rule: the range it covers, the interval bounds, the
 * ConditionalStyle itself, a theme kind, and flags for text color, hidden text, invalidity and
 * range-level reset. Most members are plain getters and setters. setIsResetRangeLevel reads
 * conditionalStyle, so setConditionalStyle should be called first for its MapStyle check to apply.
 * Equality and hashing look only at the special range and the conditional style.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.style.MapStyle;
import com.adventnet.zoho.websheet.model.util.CellUtil;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Contains conditional style object 
 */

public class ConditionalStyleObject implements Cloneable {
  
  private boolean isInvalid;
  private SpecialRange specialRange;
  /**
   * Starts as an empty copy-on-write list, so getIntervals has a list to return before any setter
   * runs; setIntervals replaces it with whatever list the caller passes, including null.
   */
  private List<Double> intervals = new CopyOnWriteArrayList<>();
  private ConditionalStyle conditionalStyle;
  private CONDITIONALSTYLE_THEME themeType;
  private boolean isChangeTextColor;
  private boolean isHideText;
  
  /**
   * Whether the range level should be reset; never set for a MapStyle condition.
   */
  private boolean isResetRangeLevel=false;
  
  public boolean isInvalid() {
    return isInvalid;
  }
  
  public void setIsInvalid( boolean isInvalid ){
    this.isInvalid=isInvalid;
  }
  
  public SpecialRange getSpecialRange() {
    return specialRange;
  }
  
  public boolean isResetRangeLevel() {
    return isResetRangeLevel;
  }
  
  public void setIsResetRangeLevel(boolean isResetRangeLevel) {
    // While the condition is a MapStyle the call is ignored and the flag keeps its earlier value;
    // if conditionalStyle is still null, the flag is stored.
    if(!(conditionalStyle instanceof MapStyle)) {
      this.isResetRangeLevel=isResetRangeLevel;
    }
  }

  public void setSpecialRange(SpecialRange specialRange) {
    this.specialRange = specialRange;
  }
  
  public List<Double> getIntervals() {
    return intervals;
  }

  public void setIntervals(List<Double> intervals) {
    this.intervals = intervals;
  }
  
  public ConditionalStyle getConditionalStyle() {
    return conditionalStyle;
  }
  
  public void setConditionalStyle(ConditionalStyle conditionalStyle) {
    this.conditionalStyle = conditionalStyle;
  }

  public CONDITIONALSTYLE_THEME getThemeType() {
    return themeType;
  }

  public void setThemeType(CONDITIONALSTYLE_THEME themeType) {
    this.themeType = themeType;
  }

  public boolean isChangeTextColor() {
    return isChangeTextColor;
  }
  
  public void setIsChangeTextColor(boolean isChangeTextColor){
    this.isChangeTextColor=isChangeTextColor;
  }
  
  public boolean isHideText() {
    return isHideText;
  }
  
  public void setIsHideText(boolean isHideText){
    this.isHideText=isHideText;
  }
    
  public enum CONDITIONALSTYLE_THEME {
    
    NO_THEME,
    COLORSCALE,
    ICONSET,
    DATABAR;
  }     
  
    @Override
    public String toString() {
      return "ConditionalStyleObject{" + "isInvalid=" + isInvalid + ", specialRange=" + specialRange + ", intervals=" + intervals + ", conditionalStyle=" + conditionalStyle + ", themeType=" + themeType + ", isChangeTextColor=" + isChangeTextColor + ", isHideText=" + isHideText + '}';
    }
  
    @Override
    public int hashCode() {
      // With both fields null the hash is 7*29 = 203, then 29*203 = 5887; the other fields are
      // left out so the hash agrees with equals.
      int hash = 29;
      hash = 7*hash+Objects.hashCode(this.specialRange);
      hash = 29*hash+Objects.hashCode(this.conditionalStyle);
      return hash;
    }
    @Override
    public boolean equals(Object o) {
      if(o==null){
        return false;
      }
      if(getClass() != o.getClass()){
        return false;
      }      ConditionalStyleObject that=(ConditionalStyleObject)o;
      if(!Objects.equals(this.specialRange, that.specialRange)) {
        return false;
      }
      
      if(!Objects.equals(this.conditionalStyle, that.conditionalStyle)) {
        return false;
      }
      return true;
    }
    
    @Override
    public ConditionalStyleObject clone(){
      ConditionalStyleObject cond=null;
      try{
        // This is a shallow copy: the clone shares the intervals list, special range and
        // conditional style with this object, so changes made through one appear in the other.
        cond= (ConditionalStyleObject) super.clone();
      }
      catch(CloneNotSupportedException ex){
        CellUtil.LOGGER.severe("ConditionalStyleObject can't clone");
      }
      return cond;
    }
}
