/*
 * Keeps values in a HashMap: setAttribute stores them, getAttribute reads them, and getParameter
 * reads the same map with a cast to String. getSession returns null.
 */
package com.zoho.sheet.action;

import java.util.HashMap;

public class HttpServletRequest {
    
    private HashMap attributes = new HashMap();
    
    public void setAttribute(String key,Object value)
    {
        attributes.put(key, value);
    }
    
    public String getParameter(String key)
    {
        return (String)attributes.get(key);
    }
    
    public Object getAttribute(String key)
    {
        return attributes.get(key);
    }
    
    public HttpServletRequest getSession(){
        return null;
    }
}
