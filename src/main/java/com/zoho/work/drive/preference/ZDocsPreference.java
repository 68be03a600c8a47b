/*
 * Keeps app settings for the signed-in session in one private SharedPreferences file, reached
 * through a single process-wide instance that init creates. The static getters and save methods
 * take any key and go through that instance, while the instance methods each bind one or two fixed
 * keys from Keys, so both kinds read and write the same store. Lists and view settings are stored
 * as JSON text, converted both ways by AppSnippet. init must run before any other call, and every
 * write ends with apply, so a later read in the same process sees the new value at once while the
 * disk write runs in the background.
 */
package com.zoho.work.drive.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.work.drive.model.ShareShortcutData;
import com.zoho.work.drive.utils.AppSnippet;

import java.util.List;

public class ZDocsPreference {

    /**
     * Name of the backing preferences file; changing it points the app at a different, empty file
     * and leaves earlier saved values unread.
     */
    public static final String DOCS_PREF_NAME = "ZDocsPreference";
    private final SharedPreferences sharedPreferences;
    /**
     * Stays null until init runs; volatile is what lets the double-checked locking in init hand
     * other threads a fully built object rather than a half-constructed one.
     */
    public static volatile ZDocsPreference instance;

    /**
     * Stored key strings, several of which differ from their constant names; changing a string
     * value orphans whatever was saved under the old key on existing installs.
     */
    public interface Keys {
        String PREFERENCE_API_FETCH_TIME = "api_fetch_time";
        String PREFERENCE_API_NEXT_UPDATE_TIME = "api_next_update_time";
        String PREFERENCE_IS_INITIAL_LOGIN = "isInitialLogin";
        String PREFERENCE_IS_TEAM_ALL_USER = "isTeamAllUser";
        String PRIVATE_SPACE_ID = "private_space_id";
        String DCL_BODY = "dclBody";
        String PREFERRED_TEAM_NAME = "TeamName";
        String PREFERRED_TEAM_ID = "TeamID";
        String NAVIGATION_SELECTED_PREFERRED_WORKSPACE_ID = "SelectedWorkspaceID";
        String NAVIGATION_SELECTED_PREFERRED_WORKSPACE_NAME = "SelectedWorkspaceName";
        String NAVIGATION_SELECTED_IS_PUBLIC_WORKSPACE = "SelectedIsPublicWorkspace";
        String NAVIGATION_SELECTED_WORKSPACE_USER_ROLE = "SelectedWorkspaceUserRole";
        String PREFERRED_WORKSPACE_ID = "WorkspaceID";
        String PREFERRED_WORKSPACE_NAME = "WorkspaceName";
        String PREFERRED_IS_PUBLIC_WORKSPACE = "IsPublicWorkspace";
        String PREFERRED_WORKSPACE_USER_ROLE = "WorkspaceUserRole";
        String PREFERRED_IR_ORG_FOLDER = "is_org_folder";
        String IS_USER_ROLES_FETCHED = "is_user_role_fetched";
        String IS_ENABLE_TF_COMMENTER_ROLE = "is_enable_tf_commenter_role";
        String IS_NOTIFICATION_SHOW = "isNotificationShow";
        String NEW_SCOPES_ADDED_COUNT="new_scopes_added_count";
        String FCM_IS_FORCE_UNREGISTER = "fcm_is_force_unregister";
        String APP_CURRENT_THEME = "app_current_theme";
        String PREFERENCE_JOINED_TEAM_FOLDER_COUNT = "jointed_team_folder_count";
        String ID_OFFLINE_MIGRATION_DONE = "is_offline_migration_done";
        String ID_NEW_OFFLINE_MIGRATION_DONE = "is_new_offline_migration_done";
        String TEAM_CAN_CREATE_PUBLIC_TEAM_FOLDER = "can_create_public_workspace";
        String USER_LICENSE_PLAN_TYPE = "user_license_plan_type";
        String CURRENT_LICENSE_ID = "current_license_id";
        String LAST_VIEWED_ITEM_VIEW = "last_viewed_item_view";
        String LAST_UPLOADED_FOLDER = "lastUploadedFolder";
        String IS_GROUPS_FETCHED = "is_groups_fetched";
        String RECENT_VIEW_TYPE = "recentViewType";
        String PREFERRED_VIEW_MODE = "preferredViewMode";
        String FAVOURITES_VIEW_TYPE = "favouriteViewType";
        String LABELS_VIEW_TYPE = "labelViewType";
        String SHARED_WITH_ME_PREF = "sharedWithMePref";
        String LAST_VIEWED_FOLDER_PATH = "lastViewedFolderPath";
        String LAST_VIEWED_FOLDER_PATH_LOADED = "lastViewedFolderPathLoaded";
    }

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each building one, so later calls with another Context
     * are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (ZDocsPreference.class) {
                if (instance == null) {
                    instance = new ZDocsPreference(context);
                }
            }
        }
    }

    private ZDocsPreference(Context context) {
        // The platform hands back the same SharedPreferences object for this name within a
        // process, so every reader and writer shares one in-memory copy.
        sharedPreferences = context.getSharedPreferences(ZDocsPreference.DOCS_PREF_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Dereferences instance directly, so calling any static accessor before init throws
     * NullPointerException.
     */
    public static String getString(String key, String defaultValue) {
        return instance.sharedPreferences.getString(key, defaultValue);
    }

    /**
     * The Boolean default is unboxed for the platform call, so passing null as defaultValue throws
     * rather than returning null.
     */
    public static Boolean getBoolean(String key, Boolean defaultValue) {
        return instance.sharedPreferences.getBoolean(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return instance.sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Reading a key with a getter of a different type than it was saved with makes
     * SharedPreferences throw ClassCastException, so each key must keep one type across all save
     * and get calls.
     */
    public static void save(String key, String value) {
        instance.sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * A null Boolean value is unboxed for putBoolean and throws before anything is written.
     */
    public static void save(String key, Boolean value) {
        instance.sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static void save(String key, long value) {
        instance.sharedPreferences.edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        instance.sharedPreferences.edit().remove(key).apply();
    }


    /**
     * Clearing Preference
     */
    public void clearPreferences() {
        // Wipes every key in the file, including those written through the static save methods and
        // all the workspace, team, license and view settings below.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Initial User Login
     *
     */
    public boolean getIsInitialLogin() {
        // Reports false until setIsInitialLogin stores a value.
        return sharedPreferences.getBoolean(Keys.PREFERENCE_IS_INITIAL_LOGIN, false);
    }

    public void setIsInitialLogin(Boolean isInitialLogin) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Keys.PREFERENCE_IS_INITIAL_LOGIN, isInitialLogin);
        editor.apply();
    }

    /**
     * Save and Fetch DCL Body.
     *
     */
    public void setDclBody(String dclBody) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.DCL_BODY, dclBody);
        editor.apply();
    }

    public String getDclBody() {
        // Returns null when no body has been saved.
        return sharedPreferences.getString(Keys.DCL_BODY, null);
    }

    /**
     * Save and Fetch Private Space ID
     *
     */
    public void savePrivateSpaceID(String parentId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.PRIVATE_SPACE_ID, parentId);
        editor.apply();
    }

    public String getPrivateSpaceID() {
        return sharedPreferences.getString(Keys.PRIVATE_SPACE_ID, null);
    }

    public void clearPrivateSpaceID() {
        // Removes the key instead of storing a value, so getPrivateSpaceID returns null
        // afterwards.
        sharedPreferences.edit().remove(Keys.PRIVATE_SPACE_ID).apply();
    }

    /**
     * Save and Fetch Team ID and Team Name
     *
     */
    public void saveTeamPreference(String teamName, String teamID) {
        // Name and ID are put on one editor, so they are committed together and a reader never
        // sees one updated without the other.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.PREFERRED_TEAM_NAME, teamName);
        editor.putString(Keys.PREFERRED_TEAM_ID, teamID);
        editor.apply();
    }

    /**
     * Save and Fetch Team Can create Public Workspace
     *
     */
    public void teamCanCreatePublicTeamFolderPreference(boolean canCreatePublicTeamFolder) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Keys.TEAM_CAN_CREATE_PUBLIC_TEAM_FOLDER, canCreatePublicTeamFolder);
        editor.apply();
    }

    public boolean canCreatePublicTeamFolder() {
        // False until teamCanCreatePublicTeamFolderPreference has stored a value.
        return sharedPreferences.getBoolean(Keys.TEAM_CAN_CREATE_PUBLIC_TEAM_FOLDER, false);
    }

    /**
     * Writes the flag that isTeamAllUsersFetched reads back.
     */
    public void isTeamAllUserFetched(boolean isFetched) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Keys.PREFERENCE_IS_TEAM_ALL_USER, isFetched);
        editor.apply();
    }

    public String getPreferredTeamID() {
        return sharedPreferences.getString(Keys.PREFERRED_TEAM_ID, null);
    }

    public String getPreferredTeamName() {
        return sharedPreferences.getString(Keys.PREFERRED_TEAM_NAME, null);
    }

    public boolean isTeamAllUsersFetched() {
        return sharedPreferences.getBoolean(Keys.PREFERENCE_IS_TEAM_ALL_USER, false);
    }

    /**
     * Save Workspace ID
     *
     */
    public void setWorkSpaceId(String workspaceID) {
        // Writes only the ID; the stored name, public flag, role and org-folder flag keep their
        // earlier values.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.PREFERRED_WORKSPACE_ID, workspaceID);
        editor.apply();
    }

    //Clear preferred and selected Workspace
    public void clearWorkSpacePreference() {
        // Removes both the preferred set and the navigation-selected set of workspace keys; team,
        // private space and license keys are kept.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(Keys.PREFERRED_IR_ORG_FOLDER).apply();
        editor.remove(Keys.PREFERRED_WORKSPACE_NAME).apply();
        editor.remove(Keys.PREFERRED_WORKSPACE_ID).apply();
        editor.remove(Keys.PREFERRED_IS_PUBLIC_WORKSPACE).apply();
        editor.remove(Keys.PREFERRED_WORKSPACE_USER_ROLE).apply();
        editor.remove(Keys.NAVIGATION_SELECTED_PREFERRED_WORKSPACE_ID).apply();
        editor.remove(Keys.NAVIGATION_SELECTED_PREFERRED_WORKSPACE_NAME).apply();
        editor.remove(Keys.NAVIGATION_SELECTED_IS_PUBLIC_WORKSPACE).apply();
        editor.remove(Keys.NAVIGATION_SELECTED_WORKSPACE_USER_ROLE).apply();
    }

    /**
     * Writes the preferred workspace set: org-folder flag, name, ID, public flag and role, all
     * committed by one apply.
     */
    public void saveWorkSpacePreference(Workspace workspace, String workspaceID, String workspaceName,
                                        boolean isPublicWorkspace, int userRole, boolean isOrgTeamFolder) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The workspace's own flag wins when present. Example: a workspace whose
        // getIsOrgTeamFolder returns null, with isOrgTeamFolder true, stores true; with a non-null
        // workspace flag of false, false is stored whatever the argument says.
        if (workspace != null && workspace.getIsOrgTeamFolder() != null) {
            editor.putBoolean(Keys.PREFERRED_IR_ORG_FOLDER, workspace.getIsOrgTeamFolder());
        } else {
            editor.putBoolean(Keys.PREFERRED_IR_ORG_FOLDER, isOrgTeamFolder);
        }

        editor.putString(Keys.PREFERRED_WORKSPACE_NAME, workspaceName);
        editor.putString(Keys.PREFERRED_WORKSPACE_ID, workspaceID);
        editor.putBoolean(Keys.PREFERRED_IS_PUBLIC_WORKSPACE, isPublicWorkspace);
        // Read back by getPreferredWorkSpaceUserRole, which returns -1 when nothing was stored.
        editor.putInt(Keys.PREFERRED_WORKSPACE_USER_ROLE, userRole);
        editor.apply();
    }

    public void saveWorkSpacePreference(Workspace workspace) {
        // Copies fields out of the workspace and passes the workspace along too, so the org-folder
        // flag from the object is the one the overload above prefers.
        String workSpaceId = workspace.getWorkspaceId();
        String workSpaceName = workspace.name;
        boolean isPublicWorkSpace = workspace.isPublicWithinTeam;
        int userRoleID = workspace.getRoleId();
        boolean isOrgFolder = workspace.getIsOrgTeamFolder();
        saveWorkSpacePreference(workspace, workSpaceId, workSpaceName, isPublicWorkSpace, userRoleID, isOrgFolder);
    }

    /**
     * Writes the navigation-selected set, kept under separate keys from the preferred workspace so
     * the two can differ.
     */
    public void saveSelectedWorkSpacePreference(Workspace workspace) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (workspace != null) {
            editor.putString(Keys.NAVIGATION_SELECTED_PREFERRED_WORKSPACE_ID, workspace.getWorkspaceId());
            editor.putString(Keys.NAVIGATION_SELECTED_PREFERRED_WORKSPACE_NAME, workspace.name);
            // A null isPublicWithinTeam is stored as false; only an explicit true stores true.
            editor.putBoolean(Keys.NAVIGATION_SELECTED_IS_PUBLIC_WORKSPACE, workspace.isPublicWithinTeam != null && workspace.isPublicWithinTeam);
            // A missing role ID is stored as -1, the same value getPreferredWorkSpaceUserRole uses
            // for nothing saved.
            editor.putInt(Keys.NAVIGATION_SELECTED_WORKSPACE_USER_ROLE, workspace.getRoleId() != null ? workspace.getRoleId() : -1);
        } else {
            // Storing null through putString acts as removing the key, so
            // getSelectedPreferredWorkSpaceID and Name then return null.
            editor.putString(Keys.NAVIGATION_SELECTED_PREFERRED_WORKSPACE_ID, null);
            editor.putString(Keys.NAVIGATION_SELECTED_PREFERRED_WORKSPACE_NAME, null);
            editor.putBoolean(Keys.NAVIGATION_SELECTED_IS_PUBLIC_WORKSPACE, false);
            editor.putInt(Keys.NAVIGATION_SELECTED_WORKSPACE_USER_ROLE, -1);
        }
        editor.apply();
    }

    public String getPreferredWorkSpaceID() {
        return sharedPreferences.getString(Keys.PREFERRED_WORKSPACE_ID, null);
    }

    public String getPreferredWorkSpaceName() {
        return sharedPreferences.getString(Keys.PREFERRED_WORKSPACE_NAME, null);
    }

    public boolean getPreferredWorkSpaceIsPublic() {
        return sharedPreferences.getBoolean(Keys.PREFERRED_IS_PUBLIC_WORKSPACE, false);
    }

    public boolean isPreferredTeamFolderIsOrgFolder() {
        return sharedPreferences.getBoolean(Keys.PREFERRED_IR_ORG_FOLDER, false);
    }

    public int getPreferredWorkSpaceUserRole() {
        return sharedPreferences.getInt(Keys.PREFERRED_WORKSPACE_USER_ROLE, -1);
    }

    /**
     * Both times go into one commit; the Long arguments are unboxed, so a null for either throws
     * before anything is saved.
     */
    public void saveAPIFetchPreference(Long apiFetchTime, Long licenseUpdateTime) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(Keys.PREFERENCE_API_FETCH_TIME, apiFetchTime);
        editor.putLong(Keys.PREFERENCE_API_NEXT_UPDATE_TIME, licenseUpdateTime);
        editor.apply();
    }

    public Long getLicenseAPISavedTime() {
        // Reads the next-update time, not the fetch time, and returns -1 when
        // saveAPIFetchPreference has never run.
        return sharedPreferences.getLong(Keys.PREFERENCE_API_NEXT_UPDATE_TIME, -1);
    }


    /**
     * Null when no workspace is selected, after a null selection was saved, or after
     * clearWorkSpacePreference.
     */
    public String getSelectedPreferredWorkSpaceID() {
        return sharedPreferences.getString(Keys.NAVIGATION_SELECTED_PREFERRED_WORKSPACE_ID,null);
    }
    public String getSelectedPreferredWorkSpaceName() {
        return sharedPreferences.getString(Keys.NAVIGATION_SELECTED_PREFERRED_WORKSPACE_NAME,null);
    }

    /**
     * Stores whether user roles have been fetched, as a flag only.
     */
    public void saveUserRole(boolean isUserRole) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Keys.IS_USER_ROLES_FETCHED, isUserRole);
        editor.apply();
    }

    public void saveIsEnableCommenterRole(boolean isEnableCommenterRole) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Keys.IS_ENABLE_TF_COMMENTER_ROLE, isEnableCommenterRole);
        editor.apply();
    }

    public Boolean getIsEnableCommenterRole() {
        // False until saveIsEnableCommenterRole stores a value; the result comes back boxed.
        return sharedPreferences.getBoolean(Keys.IS_ENABLE_TF_COMMENTER_ROLE, false);
    }

    public void saveNotificationPreference(boolean isNotificationShow) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Keys.IS_NOTIFICATION_SHOW, isNotificationShow);
        editor.apply();
    }

    public void setNewScopesUpdateCount(int count){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Keys.NEW_SCOPES_ADDED_COUNT, count);
        editor.apply();
    }

    public int getNewScopesUpdateCount(){
       // Returns -1 when never set, so a stored count of 0 can be told apart from no count at all.
       return sharedPreferences.getInt(Keys.NEW_SCOPES_ADDED_COUNT, -1);
    }

    public void setFcmForceUnregister(boolean forceUnregister) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Keys.FCM_IS_FORCE_UNREGISTER, forceUnregister);
        editor.apply();
    }

    public boolean isFcmForceUnregister() {
        // Defaults to true, so until setFcmForceUnregister stores a value callers are told to
        // force the unregister.
        return sharedPreferences.getBoolean(Keys.FCM_IS_FORCE_UNREGISTER, true);
    }

    /**
     * SharedPref_saves_app_theme
     */
    public void saveAppTheme(String appTheme) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.APP_CURRENT_THEME, appTheme);
        editor.apply();
    }

    public String getAppTheme() {
        // Falls back to the literal "AppTheme" when no theme has been saved.
        return sharedPreferences.getString(Keys.APP_CURRENT_THEME, "AppTheme");
    }

    public void saveJointedTeamFolderCount(int jointedTeamFolderCount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Keys.PREFERENCE_JOINED_TEAM_FOLDER_COUNT, jointedTeamFolderCount);
        editor.apply();
    }

    public int getJointedTeamFolderCount() {
        // Returns 0 when no count has been saved.
        return sharedPreferences.getInt(Keys.PREFERENCE_JOINED_TEAM_FOLDER_COUNT, 0);
    }
    /**
     * Kept under its own key, so setting it leaves the older migration flag below untouched and
     * the two are tracked independently.
     */
    public void saveIsNewOfflineMigrationDone(boolean isNewOfflineMigrationDone){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(Keys.ID_NEW_OFFLINE_MIGRATION_DONE, isNewOfflineMigrationDone);
        editor.apply();
    }
    public boolean isNewOfflineMigrationDone(){
        return sharedPreferences.getBoolean(Keys.ID_NEW_OFFLINE_MIGRATION_DONE,false);
    }
    /** The offline-folder migration of OfflineFileService, which activities.MainActivity checks; apart from the new one above. */
    public void saveIsOfflineMigrationDone(boolean isOfflineMigrationDone){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(Keys.ID_OFFLINE_MIGRATION_DONE, isOfflineMigrationDone);
        editor.apply();
    }
    public boolean isOfflineMigrationDone(){
        return sharedPreferences.getBoolean(Keys.ID_OFFLINE_MIGRATION_DONE,false);
    }
    /**
     * Plan type and license ID are committed together by one apply.
     */
    public void setUserLicensePlanType(int planType, String licenseID) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Keys.USER_LICENSE_PLAN_TYPE, planType);
        editor.putString(Keys.CURRENT_LICENSE_ID, licenseID);
        editor.apply();
    }
     public int getUserLicensePlanType() {
        // Returns -12345 when no plan has been saved, so callers must compare against that exact
        // value to detect the unset case.
        return sharedPreferences.getInt(Keys.USER_LICENSE_PLAN_TYPE, -12345);
    }
    public String getCurrentLicenseID(){
        return sharedPreferences.getString(Keys.CURRENT_LICENSE_ID,null);
    }

    public void setLastViewedItemType(int viewType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Keys.LAST_VIEWED_ITEM_VIEW, viewType);
        editor.apply();
    }

    public int getLastViewedItemType() {
        // Returns -1 when no item view type has been stored.
        return sharedPreferences.getInt(Keys.LAST_VIEWED_ITEM_VIEW, -1);


    }

    public void saveLastUploadedFolder(List<ShareShortcutData> shareShortcutData) {
        // The whole list is turned into one JSON string, so each save replaces the previous list
        // rather than adding to it.
        String jsonString = AppSnippet.INSTANCE.getJsonStringFromObject(shareShortcutData);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.LAST_UPLOADED_FOLDER, jsonString);
        editor.apply();
    }

    public List<ShareShortcutData> getLastUploadedFolder() {
        List<ShareShortcutData> shareShortcutDataList;
        String jsonString = sharedPreferences.getString(Keys.LAST_UPLOADED_FOLDER, "");
        // The anonymous TypeReference subclass keeps the generic List element type that erasure
        // would otherwise drop, so Jackson builds ShareShortcutData objects rather than plain
        // maps.
        shareShortcutDataList = AppSnippet.INSTANCE.getObjectFromJson(jsonString, new TypeReference<List<ShareShortcutData>>() {
        });
        return shareShortcutDataList;
    }


    public void saveGroupsFetchedStatus(boolean isGroupsFetched) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Keys.IS_GROUPS_FETCHED, isGroupsFetched);
        editor.apply();
    }

    public Boolean getGroupsFetchedStatus() {
        // False until saveGroupsFetchedStatus stores a value.
        return sharedPreferences.getBoolean(Keys.IS_GROUPS_FETCHED, false);
    }

    /** The file lists' view mode: Constants.VIEW_MODE_GRID (4000) or VIEW_MODE_LIST (4001, the default). */
    public void saveViewModePreference(int viewMode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Keys.PREFERRED_VIEW_MODE, viewMode);
        editor.apply();
    }

    public int getPreferredViewMode() {
        return sharedPreferences.getInt(Keys.PREFERRED_VIEW_MODE, 4001);
    }

    /**
     * The recent, favourites and labels view types are free-form strings, each under its own key,
     * and each getter returns null when nothing was saved.
     */
    public void saveRecentViewType(String viewType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.RECENT_VIEW_TYPE, viewType);
        editor.apply();
    }

    public String getRecentViewType() {
        return sharedPreferences.getString(Keys.RECENT_VIEW_TYPE,null);
    }

    public void saveFavouritesViewType(String viewType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.FAVOURITES_VIEW_TYPE, viewType);
        editor.apply();
    }

    public String getFavouritesViewType() {
        return sharedPreferences.getString(Keys.FAVOURITES_VIEW_TYPE,null);
    }

    public void saveLabelsViewType(String viewType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.LABELS_VIEW_TYPE, viewType);
        editor.apply();
    }

    public String getLabelsViewType() {
        return sharedPreferences.getString(Keys.LABELS_VIEW_TYPE,null);
    }

    public void saveSharedWithMeViewPref(ViewPreferenceInfo viewPreferenceInfo) {
        // The view settings object is stored as JSON text, since SharedPreferences holds only
        // simple types.
        String viewPrefString = AppSnippet.INSTANCE.getJsonStringFromObject(viewPreferenceInfo);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.SHARED_WITH_ME_PREF, viewPrefString);
        editor.apply();
    }

    public ViewPreferenceInfo getSharedWithMeViewPref() {
        ViewPreferenceInfo viewPreferenceInfo;
        String jsonString = sharedPreferences.getString(Keys.SHARED_WITH_ME_PREF, "");
        // A plain Class is enough here because ViewPreferenceInfo is not generic, unlike the list
        // readers that need a TypeReference.
        viewPreferenceInfo = AppSnippet.INSTANCE.getObjectFromJson(jsonString, ViewPreferenceInfo.class);
        return viewPreferenceInfo;
    }

    public void saveLastViewedFolderPref(List<ParentId> lastViewedFolderPath) {
        // The path is saved as one JSON list of ParentId entries, and each call replaces the
        // previously stored path.
        String lastViewedFolderPathString = AppSnippet.INSTANCE.getJsonStringFromObject(lastViewedFolderPath);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.LAST_VIEWED_FOLDER_PATH, lastViewedFolderPathString);
        editor.apply();
    }

    public List<ParentId> getLastViewedFolderPref() {
        List<ParentId> lastViewedFolderPath;
        String jsonString = sharedPreferences.getString(Keys.LAST_VIEWED_FOLDER_PATH, "");
        // As in getLastUploadedFolder, the TypeReference keeps the ParentId element type for
        // Jackson.
        lastViewedFolderPath = AppSnippet.INSTANCE.getObjectFromJson(jsonString, new TypeReference<List<ParentId>>() {
        });
        return lastViewedFolderPath;
    }

    /**
     * A null Boolean is unboxed for putBoolean and throws before anything is written.
     */
    public void saveLastViewedFolderPrefLoadedSuccess(Boolean isLoaded) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Keys.LAST_VIEWED_FOLDER_PATH_LOADED, isLoaded);
        editor.apply();
    }

    public Boolean istLastViewedFolderPrefLoadedSuccess() {
        // False until a load result has been saved through saveLastViewedFolderPrefLoadedSuccess.
        return sharedPreferences.getBoolean(Keys.LAST_VIEWED_FOLDER_PATH_LOADED, false);
    }

}
