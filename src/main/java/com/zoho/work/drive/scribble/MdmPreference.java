/*
 * Stores nine device-management restriction flags in a private SharedPreferences file and reads
 * them back. init must run before the static instance is used. saveMDMRestriction copies the flags
 * from a Bundle, and each getter reads one flag back. Both sides use the same key strings and
 * default to false.
 */
package com.zoho.work.drive.scribble;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class MdmPreference  {

    public static final String DOCS_FCM_PREF_NAME = "ZDocsFCMPreference";

    /**
     * Public and null until init runs, so reading it earlier yields null.
     */
    public static MdmPreference instance = null;
    private final SharedPreferences sharedPreferences;

    /**
     * Only the first call builds the instance. Later calls keep that first instance and ignore
     * their context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (MdmPreference.class) {
                if (instance == null) {
                    instance = new MdmPreference(context);
                }
            }
        }
    }

    private MdmPreference(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's user ID.
        sharedPreferences = context.getSharedPreferences(DOCS_FCM_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each of the nine flags is written, missing or not. A key absent from the Bundle is stored as
     * false and overwrites any earlier true.
     */
    public void saveMDMRestriction(Bundle mdmDetails) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("mdmRestrictDownload", mdmDetails.getBoolean("mdmRestrictDownload", false));
        edit.putBoolean("mdmRestrictScreenshot", mdmDetails.getBoolean("mdmRestrictScreenshot", false));
        edit.putBoolean("mdmRestrictPrint", mdmDetails.getBoolean("mdmRestrictPrint", false));
        edit.putBoolean("mdmRestrictShare", mdmDetails.getBoolean("mdmRestrictShare", false));
        edit.putBoolean("mdmEnforcePasscode", mdmDetails.getBoolean("mdmEnforcePasscode", false));
        edit.putBoolean("mdmRestrictCamera", mdmDetails.getBoolean("mdmRestrictCamera", false));
        edit.putBoolean("mdmRestrictLocationServices", mdmDetails.getBoolean("mdmRestrictLocationServices", false));
        edit.putBoolean("mdmRestrictExternalPaste", mdmDetails.getBoolean("mdmRestrictExternalPaste", false));
        edit.putBoolean("mdmRestrictCopy", mdmDetails.getBoolean("mdmRestrictCopy", false));

        // apply updates the in-memory values at once and writes to disk in the background, so
        // getters see the new values right away.
        edit.apply();
    }

    /**
     * Returns false when nothing has been saved yet, matching the default used when saving.
     */
    public boolean getMdmRestrictDownload() {
        return sharedPreferences.getBoolean("mdmRestrictDownload", false);
    }

    public boolean getMdmRestrictScreenshot() {
        return sharedPreferences.getBoolean("mdmRestrictScreenshot", false);
    }

    public boolean getMdmRestrictPrint() {
        return sharedPreferences.getBoolean("mdmRestrictPrint", false);
    }

    public boolean getMdmRestrictShare() {
        return sharedPreferences.getBoolean("mdmRestrictShare", false);
    }

    public boolean getMdmEnforcePasscode() {
        return sharedPreferences.getBoolean("mdmEnforcePasscode", false);
    }

    public boolean getMdmRestrictCamera() {
        return sharedPreferences.getBoolean("mdmRestrictCamera", false);
    }

    public boolean getMdmRestrictLocationServices() {
        return sharedPreferences.getBoolean("mdmRestrictLocationServices", false);
    }

    public boolean getMdmRestrictExternalPaste() {
        return sharedPreferences.getBoolean("mdmRestrictExternalPaste", false);
    }

    public boolean getMdmRestrictCopy() {
        return sharedPreferences.getBoolean("mdmRestrictCopy", false);
    }

}
