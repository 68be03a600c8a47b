/*
 * Help message for content validation, holding a display flag, a title and content; equality and
 * hashing cover all three, and clone gives a field-by-field copy.
 */
package com.adventnet.zoho.websheet.model;

import java.util.logging.Logger;

/**
 * Represents the help message object for content-validation
 */

public class DVHelpMessage implements Cloneable {
  public static final Logger LOGGER = Logger.getLogger(Condition.class.getName());

  private boolean isDisplay;
  private String title;
  private String content;
  
  public DVHelpMessage(boolean isDisplay, String title,String content){
    this.isDisplay=isDisplay;
    this.title=title;
    this.content=content;
  }

  public String[] getAttributes() {
    // Title comes first and display second, matching getValues position by position; the content
    // is not written here.
    return new String[]{"table:title","table:display"};
  }

  public String[] getValues() {
    return new String[]{getTitle(),String.valueOf(isDisplay)};
  }

  public String getContent(){
    return content; 
  }
  
  public boolean isDisplay(){
     return isDisplay;
  }
  
  public String getTitle() {
    return title;
  }
  
  @Override
  public DVHelpMessage clone(){
    DVHelpMessage helpMessage=null;
    try{
      // A field-by-field copy is enough, since the fields are a boolean and two strings.
      helpMessage= (DVHelpMessage) super.clone();
    }
    catch(CloneNotSupportedException ex){
      LOGGER.severe("HelpMessage can't clone");
    }
    return helpMessage;
  }

  @Override
  public boolean equals(Object o) {
    if(this==o) {
      return true;
    }
    if(o==null || !(o instanceof DVHelpMessage)) {
      return false;
    }
    DVHelpMessage that=(DVHelpMessage)o;
    if(title!=null ? !title.equals(that.title) : that.title!=null){
      return false;
    }
    else if(content!=null ? !content.equals(that.content) : that.content!=null) {
      return false;
    }
    else if(isDisplay!=that.isDisplay) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Starts at 5*83 = 415, or 416 when displayed; with a null title and content that gives
    // 83*(83*416) = 2865824.
    int hash=(5*83)+(isDisplay?1:0);
    hash=83*hash+(title!=null?title.hashCode():0);
    hash=83*hash+(content!=null?content.hashCode():0);
    return hash;
  }
}
