/*
 * Hands out sequential ids 0 to 20000 from one static counter shared by all callers, then restarts
 * at 0.
 */
package com.zoho.sheet.android.integration.utils;

public class IDGeneratorPreview {

    private static final int MAX_LIMIT = 20000;
    private static Integer id = 0;

    public IDGeneratorPreview(){
        id = 0;
    }

    public static Integer get(){
        if(id > MAX_LIMIT){
            flush();
        }
        return id++;
    }

    public static void flush(){
        id = 0;
    }
}
