/*
 * Holds document settings for a response in one of two forms, picked by constructor: a user id
 * with the document locale and timezone, or just a boolean settings flag. Fields the chosen
 * constructor doesn't set stay null or false.
 */
package com.adventnet.zoho.websheet.model.response.helper;

public class DocumentSettingsWrapper{

  private String  userID;
  private String doc_locale;
  private String doc_timezone;
  private boolean documentSettingsInfo;

  public DocumentSettingsWrapper( String userID, String doc_locale, String doc_timezone ){
    this.doc_locale = doc_locale;
    this.doc_timezone = doc_timezone;
    this.userID = userID;
  }

  /**
   * Leaves userID, doc_locale and doc_timezone null; only the flag is set.
   */
  public DocumentSettingsWrapper( boolean settingsInfo ){
    this.documentSettingsInfo = settingsInfo;
  }

  public String getUserID(){
    return userID;
  }

  public String getdoc_locale(){
    return doc_locale;
  }

  public boolean getDocSettingsInfo(){
    return documentSettingsInfo;
  }

  public String getdoc_timezone(){
    return doc_timezone;
  }

  @Override
  public String toString(){
    // Prints only locale and timezone, e.g. "fr , UTC"; a wrapper made with the boolean
    // constructor prints "null , null".
    StringBuffer buff = new StringBuffer();
    buff.append( doc_locale ).append( " , " ).append( doc_timezone );
    return buff.toString();
  }

}
