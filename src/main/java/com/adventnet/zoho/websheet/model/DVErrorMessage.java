/*
 * Error message for content validation: the help message's display flag, title and content, plus a
 * message type that defaults to STOP.
 */
package com.adventnet.zoho.websheet.model;

/**
 * Represents the error message object for content-validation
 */

public class DVErrorMessage extends DVHelpMessage{

    private ErrorCode.MsgType messageType;
        
    public DVErrorMessage(ErrorCode.MsgType type,boolean isDisplay,String title,String content){
        super(isDisplay,title,content);
        this.messageType=type;
    }


    @Override
    public String[] getAttributes() {
      // The entries pair by position with getValues; the content is not among them.
      return new String[]{"table:message-type","table:title","table:display"};
    }
    
    @Override
    public String[] getValues() {
      return new String[]{getMessageType().toString().toLowerCase(),getTitle(),String.valueOf(isDisplay())};
    }
    
    @Override
    public DVErrorMessage clone(){
      return (DVErrorMessage) super.clone();
    }

    @Override
    public boolean equals(Object o) {
      if(this==o) {
        return true;
      }
      if(o==null || !(o instanceof DVErrorMessage)) {
        return false;
      }
      DVErrorMessage that=(DVErrorMessage)o;
      // The parent compares title, content and display flag before the message type is checked.
      if(!super.equals(that)) {
        return false;
      }
      else if(getMessageType()!=that.getMessageType()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
        int hash=111+super.hashCode();
        hash=37*hash+getMessageType().hashCode();
        return hash;
    }
    
    public ErrorCode.MsgType getMessageType(){
        // A null type passed to the constructor becomes STOP on first read, so equals, hashCode
        // and getValues never see null.
        if(messageType==null){
            messageType=ErrorCode.MsgType.STOP;
        }
        return messageType;
    }
}
