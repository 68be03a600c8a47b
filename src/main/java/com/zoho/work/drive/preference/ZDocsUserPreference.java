/*
 * Keeps the signed-in user's profile, organization, licence and feature flags in one private
 * SharedPreferences file, behind a single shared instance. init must run once before any caller
 * reads instance, and every getter then reads the same file. saveLoggedInUser fills most profile
 * keys and also hands the chosen user id to the analytics user and the app lock. The organization,
 * licence, offline-data and status setters each write their own keys. clearUserPreferences wipes
 * all of them together. Each write goes through apply(), so the in-memory value is visible to the
 * next getter at once while the disk write happens later.
 */
package com.zoho.work.drive.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.zoho.apptics.common.AppticsUser;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.applock.WdAppLock;
import com.zoho.work.drive.model.ZDocsLoggedUser;
import com.zoho.work.drive.utils.Logger;

public class ZDocsUserPreference {

    /**
     * Stays null until init has run, so callers must call init first or get a
     * NullPointerException.
     */
    public static ZDocsUserPreference instance;

    /**
     * Double-checked creation: the outer check skips locking once built, and the inner check stops
     * two threads that both passed the outer check from building two instances; later calls with
     * another Context are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (ZDocsUserPreference.class) {
                if (instance == null) {
                    instance = new ZDocsUserPreference(context);
                }
            }
        }
    }

    /**
     * Opened in MODE_PRIVATE, so only this app reads or writes the file.
     */
    private ZDocsUserPreference(Context pContext){
        userPreferences = pContext.getSharedPreferences(DOCS_USER_PREF, Context.MODE_PRIVATE);
    }

    private static final String DOCS_USER_PREF = "ZDocsUserPreference";

    /**
     * Keys below are strings stored in one file, so renaming a value orphans what earlier runs
     * saved under the old name.
     */
    private static final String PREFERENCE_TEAM_DRIVE_USER_ID = "preference_user_id";
    private static final String PREFERENCE_TEAM_DRIVE_USER_NAME = "preference_user_name";
    private static final String PREFERENCE_TEAM_DRIVE_USER_EDITION = "preference_user_edition";
    private static final String PREFERENCE_TEAM_DRIVE_USER_EDITION_SWITCHING = "preference_user_edition_switch";
    private static final String PREFERENCE_TEAM_DRIVE_USER_PREFERRED_VIEW = "preference_user_preferred_view";
    private static final String PREFERENCE_TEAM_DRIVE_USER_PERSONAL_EXIST = "preference_user_personal_exist";
    private static final String PREFERENCE_TEAM_DRIVE_USER_EMAIL_ID = "preference_user_email_id";
    private static final String PREFERENCE_TEAM_DRIVE_USER_ZUID = "preference_user_zuid";
    private static final String PREFERENCE_TEAM_DRIVE_USER_ROLE_ID = "preference_user_role_id";


    private static final String PREFERENCE_TEAM_DRIVE_ENTERPRISE_ID = "preference_enterprise_id";
    private static final String PREFERENCE_TEAM_DRIVE_ENTERPRISE_NAME = "preference_enterprise_name";
    private static final String PREFERENCE_TEAM_DRIVE_CURRENT_USER_ID = "preference_current_user_id";
    private static final String PREFERENCE_IS_USER_HAS_TEAM = "preference_is_user_has_team";
    private static final String PREFERENCE_OFFLINE_DATA_SELECTION = "preference_offline_data_selection";
    private static final String PREFERENCE_OFFLINE_DATA_ALERT_SHOWN = "preference_offline_data_shown";
    private static final String LOGIN_MEMBER_TYPE = "login_member_type";
    private static final String ORGANIZATION_MEMBER_TYPE = "organization_member_type";
    private static final String ORGANIZATION_ID = "organization_id";
    private static final String ORGANIZATION_NAME = "organization_name";
    private static final String ORGANIZATION_TYPE = "organization_type";
    private static final String IS_MULTIPLE_PREVIEW_SUPPORT = "is_multiple_preview_support";
    private static final String LICENCE_PLAN_TYPE = "licence_plan_type";
    private static final String CAN_SHOW_TEAM_FOLDERS_LIST = "canShowTeamFoldersList";
    private static final String CURRENT_WD_APP_VERSION = "current_wd_app_version";
    private static final String IS_NEW_NOTIFICATION = "is_new_notification";

    /**
     * Read back by getTeamSwitchRunningStatus, which defaults to false when no switch was ever
     * recorded.
     */
    private static final String IS_TEAM_SWITCH_STARTED = "is_team_switch_started";

    private final SharedPreferences userPreferences;


    public String getUserID(){
        return userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_ID,null);
    }

    /**
     * Reads the same key as getUserZUID, so both return the enterprise zsoid or user id chosen in
     * saveLoggedInUser.
     */
    public String getUserZSOID(){
        return userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_ZUID,null);
    }

    public String getUserZUID() {
        return userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_ZUID, null);
    }

    /**
     * Does nothing for a null user; getEdition must not be null, because equalsIgnoreCase is
     * called on it directly.
     */
    public void saveLoggedInUser(Context pContext,User currentUser){
        if(currentUser != null){
            String userId;
            // The enterprise zsoid wins when present: a user with id "A" and zsoid "Z" is stored,
            // tracked and locked as "Z", while the plain id key still gets "A".
            if(currentUser.getEnterpriseZsoid() == null){
                userId = currentUser.getId();
            } else{
                userId = currentUser.getEnterpriseZsoid();
            }
            // Analytics prefer the email and fall back to the same id used for the app lock.
            AppticsUser.INSTANCE.setUser((currentUser.getEmailId() == null) ? userId:currentUser.getEmailId());
            WdAppLock.INSTANCE.setCurrentUserZUID(userId);
            SharedPreferences.Editor editor =  userPreferences.edit();
            editor.putString(PREFERENCE_TEAM_DRIVE_USER_ID,currentUser.getId());
            editor.putString(PREFERENCE_TEAM_DRIVE_USER_NAME,currentUser.getDisplayName());
            editor.putString(PREFERENCE_TEAM_DRIVE_USER_EDITION,currentUser.getEdition());
            // Skipped when null, so an earlier stored member type survives rather than being
            // replaced.
            if(currentUser.getMemberType() != null) {
                editor.putInt(LOGIN_MEMBER_TYPE, currentUser.getMemberType());
            }
            // Stores the edition to switch to: personal maps to team, team to personal, and
            // "enterprise" to the enterprise string; any other edition leaves the previous switch
            // value untouched.
            if(currentUser.getEdition().equalsIgnoreCase(pContext.getResources().getString(R.string.user_edition_personal))){
                editor.putString(PREFERENCE_TEAM_DRIVE_USER_EDITION_SWITCHING,pContext.getResources().getString(R.string.user_edition_team));
            } else if (currentUser.getEdition().equalsIgnoreCase(pContext.getResources().getString(R.string.user_edition_team))){
                editor.putString(PREFERENCE_TEAM_DRIVE_USER_EDITION_SWITCHING,pContext.getResources().getString(R.string.user_edition_personal));
            } else if(currentUser.getEdition().equalsIgnoreCase("enterprise")){
                editor.putString(PREFERENCE_TEAM_DRIVE_USER_EDITION_SWITCHING,pContext.getResources().getString(R.string.user_edition_enterprise));
            }
            editor.putString(PREFERENCE_TEAM_DRIVE_USER_PREFERRED_VIEW,currentUser.getPreferredView());
            editor.putString(PREFERENCE_TEAM_DRIVE_USER_PERSONAL_EXIST,currentUser.getIsPersonalExist());
            editor.putString(PREFERENCE_TEAM_DRIVE_USER_EMAIL_ID,currentUser.getEmailId());
            editor.putString(PREFERENCE_TEAM_DRIVE_USER_ZUID,userId);
            // Role id is written only for non-personal editions with a non-null role, so a
            // personal login keeps whatever role an earlier login left, and the getter returns -1
            // only if none was ever saved.
            if(!currentUser.getEdition().equalsIgnoreCase(pContext.getResources().getString(R.string.user_edition_personal))){
                if(currentUser.getRoleId() != null) {
                    editor.putInt(PREFERENCE_TEAM_DRIVE_USER_ROLE_ID, currentUser.getRoleId());
                }
            }
            editor.apply();
        }
    }

    /**
     * A null organization writes nothing and keeps the previous enterprise id and name.
     */
    public void saveOrganizationEnterpriseDetails(Organization pOrganization){
        if(pOrganization != null){
            SharedPreferences.Editor editor =  userPreferences.edit();
            editor.putString(PREFERENCE_TEAM_DRIVE_ENTERPRISE_ID,pOrganization.getId());
            editor.putString(PREFERENCE_TEAM_DRIVE_ENTERPRISE_NAME,pOrganization.name);
            editor.apply();
        }
    }

    public String getEnterpriseID(){
        return userPreferences.getString(PREFERENCE_TEAM_DRIVE_ENTERPRISE_ID,null);
    }

    public String getEnterpriseName(){
        return userPreferences.getString(PREFERENCE_TEAM_DRIVE_ENTERPRISE_NAME,null);
    }

    /**
     * Shares the user-name key with saveLoggedInUser, so whichever of the two runs last decides
     * the name getUserName returns.
     */
    public void saveCurrentUser(User currentUser){
        if(currentUser == null) {
            return;
        }
        Logger.INSTANCE.print("saveCurrentUser() called with: currentUser = [" + currentUser.getId() + "]",this.getClass().getSimpleName());
        SharedPreferences.Editor editor =  userPreferences.edit();
        editor.putString(PREFERENCE_TEAM_DRIVE_CURRENT_USER_ID,currentUser.getId());
        editor.putString(PREFERENCE_TEAM_DRIVE_USER_NAME,currentUser.getDisplayName());
        editor.apply();
    }

    public String getCurrentUserID() {
        return userPreferences.getString(PREFERENCE_TEAM_DRIVE_CURRENT_USER_ID,null);
    }

    /**
     * Removes only the current-user id; the logged-in profile keys stay.
     */
    public void clearCurrentUserID() {
        userPreferences.edit().remove(PREFERENCE_TEAM_DRIVE_CURRENT_USER_ID).apply();
    }

    /**
     * Builds a fresh object on every call from the stored keys: missing strings come back null,
     * the role as -1, and the integer edition is taken from getOrganizationType, also -1 when
     * unset.
     */
    public ZDocsLoggedUser getZDocsLoggedUser(){
        ZDocsLoggedUser loggedUser = new ZDocsLoggedUser();
        loggedUser.setZDocsUserName(userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_NAME,null));
        loggedUser.setZDocsUserId(userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_ID,null));
        loggedUser.setZDocsUserEdition(userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_EDITION,null));
        loggedUser.setZDocsUserIsPersonalExist(userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_PERSONAL_EXIST,null));
        loggedUser.setZDocsUserPreferredView(userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_PREFERRED_VIEW,null));
        loggedUser.setZDocsUserEmailID(userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_EMAIL_ID,null));
        loggedUser.setZDocsUserZUID(userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_ZUID,null));
        loggedUser.setZDocsUserRoleID(userPreferences.getInt(PREFERENCE_TEAM_DRIVE_USER_ROLE_ID,-1));
        loggedUser.setzDocsUserEditionINT(getOrganizationType());
        return loggedUser;
    }

    public String getSwitchEdition(){
        return userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_EDITION_SWITCHING,null);
    }

    public String getCurrentUserEdition(){
        return userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_EDITION,null);
    }
    public String getUserName(){
        return userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_NAME,null);
    }
    public String getUserEmailID(){
        return userPreferences.getString(PREFERENCE_TEAM_DRIVE_USER_EMAIL_ID,null);
    }

    public void saveIsUserHasTeam(boolean isUserHasTeam){
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putBoolean(PREFERENCE_IS_USER_HAS_TEAM,isUserHasTeam);
        editor.apply();
    }

    /**
     * Defaults to true, so a user is treated as having a team until saveIsUserHasTeam(false) is
     * stored.
     */
    public boolean isUserHasTeam() {
        return userPreferences.getBoolean(PREFERENCE_IS_USER_HAS_TEAM,true);
    }

    /**
     * Wipes every key in this file, including organization, licence, app-version and offline-data
     * settings, not just the user profile.
     */
    public void clearUserPreferences(){
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public void setUserOfflineDataPreference(boolean userOfflineDataSelection) {
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putBoolean(PREFERENCE_OFFLINE_DATA_SELECTION,userOfflineDataSelection);
        editor.apply();
    }

    /**
     * Reads the flag written by setUserOfflineDataPreference and is false until that has stored
     * true.
     */
    public boolean canEnableCellularData(){
        return userPreferences.getBoolean(PREFERENCE_OFFLINE_DATA_SELECTION,false);
    }

    public void setOfflineDataAlertShown(boolean isShown){
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putBoolean(PREFERENCE_OFFLINE_DATA_ALERT_SHOWN,isShown);
        editor.apply();
    }

    public boolean isOfflineDataAlertShown(){
        return userPreferences.getBoolean(PREFERENCE_OFFLINE_DATA_ALERT_SHOWN,false);
    }

    public void saveLoginMemberType(int pLoginMemberType){
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putInt(LOGIN_MEMBER_TYPE,pLoginMemberType);
        editor.apply();
    }

    /**
     * Returns -1 when neither this setter nor saveLoggedInUser has stored a member type.
     */
    public int getLoginMemberType(){
        return userPreferences.getInt(LOGIN_MEMBER_TYPE,-1);
    }

    public void saveOrganizationMemberType(int pOrganizationMemberType){
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putInt(ORGANIZATION_MEMBER_TYPE,pOrganizationMemberType);
        editor.apply();
    }

    public int getOrganizationMemberType(){
        return userPreferences.getInt(ORGANIZATION_MEMBER_TYPE,-1);
    }

    /**
     * Null ids and names are ignored, so the previous organization value is kept rather than
     * cleared.
     */
    public void saveOrganizationID(String pOrganizationID){
        if(pOrganizationID != null){
            SharedPreferences.Editor editor = userPreferences.edit();
            editor.putString(ORGANIZATION_ID,pOrganizationID);
            editor.apply();
        }
    }

    public String getOrganizationID(){
        return userPreferences.getString(ORGANIZATION_ID,null);
    }

    public void saveOrganizationName(String pOrganizationName){
        if(pOrganizationName != null){
            SharedPreferences.Editor editor = userPreferences.edit();
            editor.putString(ORGANIZATION_NAME,pOrganizationName);
            editor.apply();
        }
    }

    public String getOrganizationName(){
        return userPreferences.getString(ORGANIZATION_NAME,null);
    }

    public void saveOrganizationType(int pOrganizationType){
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putInt(ORGANIZATION_TYPE,pOrganizationType);
        editor.apply();
    }

    public int getOrganizationType(){
        return userPreferences.getInt(ORGANIZATION_TYPE,-1);
    }

    public void saveMultiplePreviewSupport(boolean pMultiPreviewSupport){
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putBoolean(IS_MULTIPLE_PREVIEW_SUPPORT,pMultiPreviewSupport);
        editor.apply();
    }

    /**
     * Defaults to true, so multiple preview stays on until false is explicitly saved.
     */
    public boolean isMultiplePreviewSupport(){
        return userPreferences.getBoolean(IS_MULTIPLE_PREVIEW_SUPPORT,true);
    }

    /**
     * The plan type is always written; the team-folder flag only when the licence, its
     * capabilities and the flag are all non-null, otherwise the earlier flag is kept.
     */
    public void saveLicencePlanType(int pLicencePlanType, License pLicense){
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putInt(LICENCE_PLAN_TYPE,pLicencePlanType);
        if(pLicense != null && pLicense.getCapabilities() != null && pLicense.getCapabilities().canListTeamFolders != null) {
            editor.putBoolean(CAN_SHOW_TEAM_FOLDERS_LIST,pLicense.getCapabilities().canListTeamFolders);
        }
        editor.apply();
    }

    public int getLicencePlanType(){
        return userPreferences.getInt(LICENCE_PLAN_TYPE,-1);
    }

    /**
     * Defaults to true when no licence has supplied the capability.
     */
    public boolean canShowTeamFoldersList() {
        return userPreferences.getBoolean(CAN_SHOW_TEAM_FOLDERS_LIST,true);
    }

    public void saveCurrentAppVersion(int pAppVersion){
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putInt(CURRENT_WD_APP_VERSION,pAppVersion);
        editor.apply();
    }

    public int getCurrentAppVersion(){
        return userPreferences.getInt(CURRENT_WD_APP_VERSION,-1);
    }

    /**
     * The Boolean is unboxed by putBoolean, so passing null throws a NullPointerException.
     */
    public void saveIsNewNotification(Boolean pNewNotification){
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putBoolean(IS_NEW_NOTIFICATION,pNewNotification);
        editor.apply();
    }

    public Boolean isNewNotification(){
        return userPreferences.getBoolean(IS_NEW_NOTIFICATION,false);
    }

    /**
     * Same unboxing rule as saveIsNewNotification: a null argument throws instead of clearing the
     * status.
     */
    public void setTeamSwitchRunningStatus(Boolean pTeamSwitchRunning){
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putBoolean(IS_TEAM_SWITCH_STARTED,pTeamSwitchRunning);
        editor.apply();
    }

    public Boolean getTeamSwitchRunningStatus(){
       return userPreferences.getBoolean(IS_TEAM_SWITCH_STARTED,false);
    }

}
