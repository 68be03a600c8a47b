/*
 * Holds a tag's id, name, message, and usage and popularity counts. `toString` renders them as a
 * JavaScript-style object literal with single-quoted values. `escape` backslash-escapes quotes and
 * backslashes so each value can sit inside single quotes. `getTagName()` returns the escaped name;
 * `getTagName(false)` returns it raw.
 */
package com.zoho.sheet.util;

import java.text.StringCharacterIterator;

/**
 * This class holds the TagInfo
 *
 */
public class TagInfo
{
    private long tagId = 0;
    String tagName  = null;
    String message = null;
    private long tagUsage = 0;
    private long tagPopularity = 0;
    
    public void setTagId(long tagId){
        this.tagId=tagId;
    }
    
    public long getTagId(){
        return this.tagId;
    }
    
    public void setTagName(String tagname){
        this.tagName=tagname; 
    }
    
    public String getTagName(){
        return this.escape(tagName);
    }
    
    public String getTagName(boolean escape){
        if (escape) return this.escape(tagName);
        else return this.tagName;
    }
    
    public void setMessage(String msg){
        this.message=msg;
    }
    
    public String getMessage(){
        return this.message;
    }

    public void setTagUsage(long usage) {
            this.tagUsage = usage;
    }

    public long getTagUsage() {
            return this.tagUsage;
    }

    public void setTagPopularity(long popularity) {
            this.tagPopularity = popularity;
    }

    public long getTagPopularity() {
            return this.tagPopularity;
    }

    @Override
    public String toString() {
        // For example, id 7, name "it's", usage 3, with no message and zero popularity, gives
        // {id:'7',tag:'it\'s',usage:'3'}.
        StringBuffer data = new StringBuffer("{id:'");
        data.append(tagId).append("'");
        if(tagName != null){
            data.append(",tag:'").append(escape(tagName)).append("'");
        }
        if(message != null){
            data.append(",msg:'").append(escape(message)).append("'");
        }
        // A count of zero is treated as absent and omitted, just as a null name or message is.
        if(tagUsage != 0){
            data.append(",usage:'").append(tagUsage).append("'");
        }
        if(tagPopularity != 0){
            data.append(",popularity:'").append(tagPopularity).append("'");
        }
        return data.append("}").toString();
    }
    
    private static String escape(String s) {
        // Null stays null. An empty string returns "" because `current()` is already DONE.
        if (s == null) return null;
        StringBuffer sb = new StringBuffer();
        StringCharacterIterator iterator = new StringCharacterIterator(s);
        char c = iterator.current();
        while (c != StringCharacterIterator.DONE ) {
            // The order matters: the quote and backslash checks come before the default append, so
            // only those two chars gain a backslash.
            if (c == '\'') sb.append("\\'");
            else if (c == '\\') sb.append("\\\\");
            else sb.append(c);
            c = iterator.next();
        }
        return sb.toString();
    }
}
