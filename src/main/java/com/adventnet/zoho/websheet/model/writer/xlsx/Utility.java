/*
 * Provides string helpers for the xlsx writers. They build opening, self-closing and closing tags
 * and escape text for XML content. A map helper stores a value only when the key holds none.
 */
package com.adventnet.zoho.websheet.model.writer.xlsx;

import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Function;

public class Utility {
    
    /**
     * Converts true to "1" and false to "0", the form boolean attributes take in the XML.
     */
    static Function<Boolean, String> stringValueOf =  aBoolean -> aBoolean ? "1" : "0"; //NO I18N
    
    /**
     * Pairs attrNames[i] with attrVaLES[i], and values are inserted without escaping, so callers
     * must run them through xmlEncode first when needed. A values array shorter than the names
     * throws ArrayIndexOutOfBoundsException. For example, getTag("sz", {"val"}, {"11"}, true)
     * returns <sz val="11"/>, and passing false returns <sz val="11">.
     */
    public static String getTag(String tagName, String[] attrNames, String[] attrVaLES,boolean close){
        StringJoiner strToAppend = new StringJoiner(" ");
        for(int i = 0; i < attrNames.length; i++){
            strToAppend.add(attrNames[i]+"=\""+attrVaLES[i]+"\"");
        }
        StringBuilder b = new StringBuilder("<");  //NO I18N
        b.append(tagName);
        if(attrNames.length != 0){
            b.append(" ");
            b.append(strToAppend.toString());
        }
        if(close) {
            b.append("/");
        }
        b.append(">");
        return b.toString();
    }
    
    /**
     * Returns a plain opening tag with no attributes, such as <fill>, which still needs a matching
     * getCloseTag.
     */
    public static String getEmptyTag(String tagName){
        return "<"+tagName+">";
    }
    
    public static String getCloseTag(String tagName){
        return "</"+tagName+">";
    }
    
    final static String xmlEncode(String s) {
        if (s == null) {
            return null;
        }
        final StringBuilder encodedString = new StringBuilder(s.length()*2);
        for (int i = 0; i < s.length(); i++) {
            final char ch = s.charAt(i);
            switch(ch) {
            case('<') : encodedString.append("&lt;"); break;
            case('>') : encodedString.append("&gt;"); break;
            case('"') : encodedString.append("&quot;"); break;
            case('&') : encodedString.append("&amp;"); break;
            case('\'') : encodedString.append("&apos;"); break;
            // Control characters below 0x20 other than tab, line feed and carriage return are
            // dropped, since XML 1.0 cannot contain them; a null input returns null.
            default:if( ch <= 0x1F && ch != 0x09 && ch != 0x0A && ch != 0x0D){
                continue;
            }else{
                encodedString.append(ch); 
           }
            }
        }
        return encodedString.toString();
    }

    public static String getWorkbookRel_Type(String type) {
        return null;
    }

    /**
     * A key mapped to null is treated as absent and gets overwritten; the return value is whatever
     * the map holds for the key afterwards.
     */
    public static <K, V> V putIfAbsent(Map<K, V> map, K key, V value) {
        V v = map.get(key);
        if (v == null) {
            map.put(key, value);
            return value;
        } else {
            return v;
        }
    }
}
