/*
 * Holds the fields of one comment (its text, ids, author name and link, time and status), with a
 * setter and getter for each, and renders most of them as text in toString.
 */
package com.zoho.sheet.util;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

public class CommentInfo {
	
	/**
	 * The numeric ids default to 0, the strings to null and the status to false until they are
	 * set.
	 */
	private long comId 			= 0;
	String comt 					= null;
	long comPubId					= 0;
	String comAuthName 			= null;
	String comAuthUrl 			= null;	
	String comTime 				= null;
	long authorId                  =0;
	boolean comStatus 			= false;
	
	public CommentInfo() {}
	
	public void setCommentId(long value ) {
		this.comId = value;
	}
	public long getCommentId() {
		return this.comId;
	}
	public void setDocComment(String value ) {
		this.comt = value;
	}
	public String getDocComment() {
		return this.comt;
	}
	public void setComPubId(long value ) {
		this.comPubId = value;
	}
	public long getComPubId() {
		 return this.comPubId;
	}
	 public void setAuthorName(String value ) {
		 this.comAuthName = value;
	 }
	 public String getAuthorName() {
		 return this.comAuthName;
     }
	 public void setAuthorUrl(String value ) {
		 this.comAuthUrl = value;
	 }
	 public String getAuthorUrl() {
		 return this.comAuthUrl;
	 }
	 
	 public void setCommentTime(String value ) {
		 this.comTime = value;
	 }
	 /**
	  * Returns the value stored by setCommentTime.
	  */
	 public String getCreatedTime() {
		 return this.comTime;
	 }
	 
	 public void setAuthorId(long value ) {
		 this.authorId = value;
	 }
	 public long getAuthorId() {
		 return this.authorId;
	 }
	 
	 public void setCommentStatus(boolean value ) {
		 this.comStatus = value;
	 }
	 public boolean getCommentStatus() {
		 return this.comStatus;
	 }
	 
	 @Override
	 public String toString(){
		 // Builds text like {COMMENT_ID :'5',COMMENT :'it\'s',...,COMMENT_TIME :'...'}. Only the
		 // comment text goes through escape; the other values are inserted as they are, unset
		 // strings print as null, and authorId and comStatus are left out.
		 StringBuffer ret = new StringBuffer();
         ret.append("{")
         .append("COMMENT_ID"        +   " :"   +"'"   +  comId +"'"  + ",")
         .append("COMMENT"            +   " :"   +"'"   +  escape(comt) +"'"  + ",")
         .append("COMMENT_PUBID"     +   " :"   +"'"   +  comPubId +"'"  + ",")
         .append("COMMENT_AUTHORNAME" +   " :"   +"'"   +  comAuthName +"'"  + ",")
         .append("COMMENT_AUTHORURL" +   " :"   +"'"   + comAuthUrl +"'"  + ",")
         .append("COMMENT_TIME"      +   " :"   +"'"   + comTime + "'")
         .append("}");       
		return ret.toString();
		 
	 }
	 /**
	  * Backslash-escapes newline, carriage return and single quote; other characters, including a
	  * backslash, pass through unchanged. Example: it's becomes it\'s. An empty string gives "". A
	  * null string gives "null", as toString prints the other unset values.
	  */
	 private static String escape(String s) {
    	 
    	 StringBuffer ret =new StringBuffer();
    	 StringCharacterIterator itr = new StringCharacterIterator(String.valueOf(s));
    	 char ch = itr.current();    	 
    	 // On an empty string current() is already DONE, so the loop body does not run.
    	 while(ch != CharacterIterator.DONE) {
    		 if (ch == '\n') {
    			 ret.append("\\n");
    		 }else if (ch == '\r') {
    			 ret.append("\\r");
    		 }else if (ch =='\'') {
    			 ret.append("\\'");
    		 }else {
    			 ret.append(ch);
    		 }
    		 ch = itr.next();
    	 }    	 
    	 return ret.toString();
     }
	
}
