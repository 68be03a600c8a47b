/*
 * Keeps a single Bundle in a lazily created shared instance, so one caller can store it with
 * setBundle and another can read it later.
 */
package com.zoho.work.drive.utils;

import android.os.Bundle;

public class BundleUtils {

    private Bundle bundle;
    public static BundleUtils utils = null;


    public static BundleUtils getInstance(){
        if (utils != null){
            return utils;
        }

        utils = new BundleUtils();

        return utils;
    }


    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
