/*
 * Static collaboration entry points for joining a resource, disconnecting and initialising; each
 * has an empty body, so calling them does nothing.
 */
package com.zoho.sheet.android.integration.pex;

import android.content.Context;

public class CollabUtilPreview {

    private static final String ISC_SCOPE = "DataAPI";

    public static void joinCollab(Context context, String resourceId){

    }


    public static void disconnect(){

    }

    public static void init(Context androidContext) throws Exception {

    }
}
