/*
 * Holds push-registration state, device-management ids, last-visited folder and file, shortcut
 * data and device-management restriction flags in a separate private SharedPreferences file. As
 * with the user preferences, init must create the shared instance before callers use it, and every
 * accessor works on that one file. Several savers skip null input so the stored value survives,
 * while the clear methods remove specific keys or, in clearFCMPreferences, the whole file.
 * saveMDMRestriction copies a Bundle of restriction flags in one write, and the getters read them
 * back with false as the default.
 */
package com.zoho.work.drive.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class ZFCMPreference {

    /**
     * Null until init runs; callers that touch it earlier get a NullPointerException.
     */
    public static ZFCMPreference instance;

    /**
     * Double-checked creation so concurrent first calls still build a single instance; a later
     * Context argument is ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (ZFCMPreference.class) {
                if (instance == null) {
                    instance = new ZFCMPreference(context);
                }
            }
        }
    }

    private ZFCMPreference(Context pContext){
        sharedPreferences = pContext.getSharedPreferences(DOCS_FCM_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static final String DOCS_FCM_PREF_NAME = "ZDocsFCMPreference";

    /**
     * The key name differs from the constant name; saveFCMRefreshToken and getFCMRefreshToken both
     * go through it.
     */
    public static final String FCM_REFERENCE_TOKEN = "fcm_refresh_token";
    public static final String FCM_INS_ID = "fcm_ins_id";
    public static final String FCM_IS_DEVICE_REGISTERED = "fcm_is_device_registered";
    public static final String DEVICE_MANAGEMENT_ID = "device_management_id";
    public static final String DEVICE_MANAGEMENT_USER_ID = "device_management_user_id";
    public static final String LAST_ACCESSED_BREAD_CRUMBS = "last_accessed_bread_crumbs";
    public static final String LAST_ACCESSED_FILE_ID = "last_accessed_file_id";

    private final SharedPreferences sharedPreferences;


    /**
     * Writes even a null token, after which getFCMRefreshToken returns null.
     */
    public void saveFCMRefreshToken(String pFCMRefreshToken){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FCM_REFERENCE_TOKEN, pFCMRefreshToken);
        editor.apply();
    }

    public String getFCMRefreshToken(){
        return sharedPreferences.getString(FCM_REFERENCE_TOKEN,null);
    }

    /**
     * Null is ignored, keeping the earlier id.
     */
    public void saveFCMInsID(String pFCMInsID){
        if(pFCMInsID != null){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(FCM_INS_ID, pFCMInsID);
            editor.apply();
        }
    }

    public String getFCMInsID(){
        return sharedPreferences.getString(FCM_INS_ID,null);
    }

    public void saveFCMIsDeviceRegistered(boolean pFCMIsDeviceRegistered){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FCM_IS_DEVICE_REGISTERED, pFCMIsDeviceRegistered);
        editor.apply();
    }

    /**
     * False until a registration result has been saved.
     */
    public boolean getFCMIsDeviceRegistered(){
        return sharedPreferences.getBoolean(FCM_IS_DEVICE_REGISTERED,false);
    }

    /**
     * Uses a literal key that has no constant, so the getter must repeat the exact same string.
     */
    public void saveShortcutInfo(String shortCutDetails) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("short_cut_lists", shortCutDetails);
        editor.apply();
    }

    public String getShortcutInfo() {
       // Returns the empty default rather than null when nothing was saved, unlike the other
       // string getters here.
       return sharedPreferences.getString("short_cut_lists", "");
    }

    /**
     * Clears everything in this file, including restriction flags and last-accessed entries.
     */
    public void clearFCMPreferences(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Only the device id is checked for null; when it is present, the user id is written as given,
     * even if null.
     */
    public void saveDeviceManagementID(String pDeviceManagementID,String pDeviceManagementUserID){
        if(pDeviceManagementID != null){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(DEVICE_MANAGEMENT_ID, pDeviceManagementID);
            editor.putString(DEVICE_MANAGEMENT_USER_ID, pDeviceManagementUserID);
            editor.apply();
        }
    }

    public String getDeviceManagementID(){
        return sharedPreferences.getString(DEVICE_MANAGEMENT_ID,null);
    }

    public String getDeviceManagementUserID(){
        return sharedPreferences.getString(DEVICE_MANAGEMENT_USER_ID,null);
    }

    /**
     * Removes both ids in one apply, so neither is left without the other.
     */
    public void clearDeviceManagementID() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(DEVICE_MANAGEMENT_ID);
        editor.remove(DEVICE_MANAGEMENT_USER_ID);
        editor.apply();
    }

    /**
     * Null crumbs are ignored; use clearLastAccessedSubFolders to remove the value.
     */
    public void saveLastAccessedSubFolders(String breadCrumbs) {
        if(breadCrumbs != null){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(LAST_ACCESSED_BREAD_CRUMBS, breadCrumbs);
            editor.apply();
        }
    }

    public String getLastAccessedSubFolders(){
        return sharedPreferences.getString(LAST_ACCESSED_BREAD_CRUMBS,null);
    }

    public void clearLastAccessedSubFolders() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(LAST_ACCESSED_BREAD_CRUMBS);
        editor.apply();
    }

    public void saveLastAccessedFileID(String lastAccessedFileID) {
        if(lastAccessedFileID != null){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(LAST_ACCESSED_FILE_ID, lastAccessedFileID);
            editor.apply();
        }
    }

    public String getLastAccessedFileID(){
        return sharedPreferences.getString(LAST_ACCESSED_FILE_ID,null);
    }

    public void clearLastAccessedFileID() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(LAST_ACCESSED_FILE_ID);
        editor.apply();
    }

    /**
     * The Bundle must not be null. Each of the nine flags is rewritten on every call, and a key
     * missing from the Bundle is stored as false, so a Bundle holding only download restriction
     * true leaves the other eight false.
     */
    public void saveMDMRestriction(Bundle mdmRestriction) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("mdmRestrictDownload", mdmRestriction.getBoolean("mdmRestrictDownload",false));
        editor.putBoolean("mdmRestrictScreenshot", mdmRestriction.getBoolean("mdmRestrictScreenshot",false));
        editor.putBoolean("mdmRestrictPrint", mdmRestriction.getBoolean("mdmRestrictPrint",false));
        editor.putBoolean("mdmRestrictShare", mdmRestriction.getBoolean("mdmRestrictShare",false));
        editor.putBoolean("mdmEnforcePasscode", mdmRestriction.getBoolean("mdmEnforcePasscode",false));
        editor.putBoolean("mdmRestrictCamera", mdmRestriction.getBoolean("mdmRestrictCamera",false));
        editor.putBoolean("mdmRestrictLocationServices", mdmRestriction.getBoolean("mdmRestrictLocationServices",false));
        editor.putBoolean("mdmRestrictExternalPaste", mdmRestriction.getBoolean("mdmRestrictExternalPaste",false));
        editor.putBoolean("mdmRestrictCopy", mdmRestriction.getBoolean("mdmRestrictCopy",false));
        editor.apply();
    }

    /**
     * Defaults to false, like every restriction getter, so nothing is restricted until
     * saveMDMRestriction stores true.
     */
    public boolean getMdmRestrictDownload() {
        return sharedPreferences.getBoolean("mdmRestrictDownload",false);
    }

    public boolean getMdmRestrictScreenshot(){
        return sharedPreferences.getBoolean("mdmRestrictScreenshot",false);
    }

    public boolean getMdmRestrictPrint(){
        return sharedPreferences.getBoolean("mdmRestrictPrint",false);
    }

    public boolean getMdmRestrictShare(){
        return sharedPreferences.getBoolean("mdmRestrictShare",false);
    }
    public boolean getMdmEnforcePasscode(){
        return sharedPreferences.getBoolean("mdmEnforcePasscode",false);
    }

    public boolean getMdmRestrictCamera(){
        return sharedPreferences.getBoolean("mdmRestrictCamera",false);
    }

    public boolean getMdmRestrictLocationServices(){
        return sharedPreferences.getBoolean("mdmRestrictLocationServices",false);
    }

    public boolean getMdmRestrictExternalPaste(){
        return sharedPreferences.getBoolean("mdmRestrictExternalPaste",false);
    }
    
    public boolean getMdmRestrictCopy(){
        return sharedPreferences.getBoolean("mdmRestrictCopy",false);
    }

}
