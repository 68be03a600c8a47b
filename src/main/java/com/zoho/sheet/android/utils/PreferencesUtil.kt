/*
 * Keeps app-wide settings and account state in the default SharedPreferences file, through one
 * stateless object of typed getters and setters. Each value sits under a key string from the
 * nested PreferenceKeys or from ZSheetConstants. Every accessor first calls getPreferences, which
 * needs a non-null Context. Getters pass a fixed default for keys never written, and setters write
 * through an editor. Most writes use apply, which returns at once and persists in the background,
 * while clearUserData, clearAllWdOrgDetails and clearAllData use commit, which blocks until the
 * file is written. A setter and its getter share one key string, so the clear methods affect
 * exactly the pairs whose keys they list.
 */
package com.zoho.sheet.android.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.preference.PreferenceManager
import com.zoho.sheet.android.common.ZSheetConstants
import org.json.JSONObject

object PreferencesUtil {

    /**
     * Reads false until setUserConsentDisplayed stores a value; clearUserData removes this key, so
     * after that runs the consent is reported as not yet displayed.
     */
    @JvmStatic
    fun isUserConsentDisplayed(context: Context) = getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_USER_CONSENT_DISPLAYED, false)

    @JvmStatic
    fun setUserConsentDisplayed(context: Context, value: Boolean) {
        getPreferences(context).edit()?.putBoolean(PreferenceKeys.PREF_KEY_USER_CONSENT_DISPLAYED, value)?.apply()
    }

    /**
     * Defaults to false, and clearUserData removes the key, so a cleared user reads as signed out.
     */
    @JvmStatic
    fun getIsUserSignedIn(context: Context?) = getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_USER_LOGIN_STATE, false)

    @JvmStatic
    fun setIsUserSignedIn(context: Context?, value: Boolean) {
        getPreferences(context).edit()?.putBoolean(PreferenceKeys.PREF_KEY_USER_LOGIN_STATE, value)?.apply()
    }

    /**
     * Only ever stores true; clearUserData keeps this flag, so only clearAllData or destroyData,
     * which wipe the whole file, bring back the false default.
     */
    @JvmStatic
    fun setWalkthroughShown(context: Context?) {
        getPreferences(context).edit()?.putBoolean(PreferenceKeys.PREF_KEY_WALKTHROUGH_DONE, true)?.apply()
    }

    fun walkthroughDone(context: Context?) = getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_WALKTHROUGH_DONE, false)

    /**
     * This setter and the find-options and formatting setters below only write true, and their
     * getters default to false; none of these three keys is removed by clearUserData.
     */
    @JvmStatic
    fun setFabDiscovered(context: Context?) {
        getPreferences(context).edit()?.putBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FAB, true)?.apply()
    }

    @JvmStatic
    fun fabDiscovered(context: Context?) = getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FAB, false)

    fun setFindOptionsDiscovered(context: Context?) {
        getPreferences(context).edit()?.putBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FIND_OPTIONS, true)?.apply()
    }

    fun findOptionsDiscovered(context: Context?) = getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FIND_OPTIONS, false)

    fun setFormattingDiscovered(context: Context?) {
        getPreferences(context).edit()?.putBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FORMATTING, true)?.apply()
    }

    fun formattingDiscovered(context: Context?) = getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FORMATTING, false)

    /**
     * Removes only the listed keys in one editor and persists them synchronously with commit; the
     * boolean that commit returns is ignored. Keys not listed survive, such as first run,
     * walkthrough and discovery flags, theme mode, edition, PREF_KEY_ORG_ID and the update-check
     * values. JSON_KEY_SORT_BY and JSON_KEY_ORDER_BY are removed here as top-level preference
     * keys.
     */
    @JvmStatic
    fun clearUserData(context: Context?) {
        getPreferences(context).edit()?.remove(PreferenceKeys.PREF_KEY_DOCLIST_SORT_SETTINGS)
                ?.remove(PreferenceKeys.PREF_KEY_RECENT_FILL_COLORS)
                ?.remove(PreferenceKeys.PREF_KEY_RECENT_TEXT_COLORS)
                ?.remove(PreferenceKeys.JSON_KEY_SORT_BY)
                ?.remove(PreferenceKeys.JSON_KEY_ORDER_BY)
                ?.remove(PreferenceKeys.SHOW_DEVICE_SPREADSHEET)
                ?.remove(PreferenceKeys.PREF_KEY_USER_LOGIN_STATE)
                ?.remove(PreferenceKeys.USER_MAIL_ID)
                ?.remove(PreferenceKeys.PREF_KEY_USER_PRODUCTS)
                ?.remove(PreferenceKeys.PREF_KEY_CURRENT_ORG_TYPE)
                ?.remove(PreferenceKeys.PREF_KEY_CURRENT_ORG_ID)
                ?.remove(PreferenceKeys.PREF_KEY_MEMBER_ID)
                ?.remove(PreferenceKeys.PREF_KEY_RECENT_URL)
                ?.remove(PreferenceKeys.PREF_KEY_FAV_URL)
                ?.remove(PreferenceKeys.PREF_KEY_ENTERPRISE_PLUS_MEMBERID)
                ?.remove(PreferenceKeys.PREF_KEY_PRIVATE_SPACE_ID)
                ?.remove(PreferenceKeys.PREF_KEY_FOLDER_ID)
                ?.remove(PreferenceKeys.PREF_KEY_USER_CONSENT_DISPLAYED)
                ?.remove(PreferenceKeys.PREF_KEY_USER_ORGS_LIST)
                ?.commit()

    }

    /**
     * Stores the JSONObject's toString form; getUserOrgsList returns that raw string, or null when
     * nothing is stored, and callers must parse it themselves. Both clearUserData and
     * clearAllWdOrgDetails remove this key.
     */
    @JvmStatic
    fun saveUserOrgsList(context: Context?, jsonObject: JSONObject) {
        getPreferences(context).edit()?.putString(PreferenceKeys.PREF_KEY_USER_ORGS_LIST, jsonObject.toString())?.apply()
    }

    @JvmStatic
    fun getUserOrgsList(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_USER_ORGS_LIST, null)
    }

    /**
     * Stored as the JSONObject's string form under the same key that clearUserData removes; the
     * getter below returns null after that or before the first write.
     */
    @JvmStatic
    fun writeLastSavedSortOptions(context: Context?, jsonObject: JSONObject) {
        getPreferences(context).edit()?.putString(PreferenceKeys.PREF_KEY_DOCLIST_SORT_SETTINGS, jsonObject.toString())?.apply()
    }

    @JvmStatic
    fun getLastSavedSortOptions(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_DOCLIST_SORT_SETTINGS, null)
    }

    /**
     * Wipes every key like clearAllData, but with apply, so the removal may not be on disk when
     * this returns.
     */
    @Deprecated("")
    fun destroyData(context: Context?) {
        getPreferences(context).edit()?.clear()?.apply()
    }

    /**
     * The stored flag is inverted: a fresh install reads true from isFirstRun's default, and this
     * setter writes false. clearUserData keeps this key, so the flag stays false after user data
     * is cleared.
     */
    fun setFirstRunCompleted(context: Context?) {
        getPreferences(context).edit()?.putBoolean(PreferenceKeys.PREF_KEY_FIRST_RUN, false)?.apply()
    }

    fun isFirstRun(context: Context?) = getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_FIRST_RUN, true)

    /**
     * The listener fires for changes to any key in this shared file, not just one accessor's key.
     * The platform holds registered listeners weakly, so the caller must keep a strong reference,
     * and must unregister with the same instance.
     */
    fun registerPreferenceValueChangedListener(context: Context?, listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        getPreferences(context).registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterPreferenceValueChangedListener(context: Context?, listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        getPreferences(context).unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * The count defaults to 0 when never written and is kept by every clear method except
     * clearAllData and destroyData.
     */
    @JvmStatic
    fun setRemoteDocSubmitCount(context: Context?, count: Int) {
        getPreferences(context).edit()?.putInt(ZSheetConstants.REMOTE_DOC_SUBMIT_COUNT, count)?.apply()
    }

    @JvmStatic
    fun getRemoteDocSubmitCount(context: Context?): Int {
        return getPreferences(context).getInt(ZSheetConstants.REMOTE_DOC_SUBMIT_COUNT, 0)
    }

    /**
     * The getter below treats a missing value as the installed version code, so the stored and
     * installed versions compare equal until this setter records a different one.
     */
    @JvmStatic
    fun writeLastUpdatedVersion(context: Context?, currentVersion: Int) {
        getPreferences(context).edit()?.putInt(ZSheetConstants.LAST_UPDATED_VERSION, currentVersion)?.apply()
    }

    /**
     * The value is read twice, once for the log and once to return. The context!! inside the
     * default throws on a null context even when a value is stored. Example: nothing stored and
     * installed version code 120 gives 120.
     */
    @JvmStatic
    fun getLastUpdatedVersion(context: Context?): Int {
        ZSLogger.LOGD("PreferencesUtil", "${getPreferences(context).getInt(ZSheetConstants.LAST_UPDATED_VERSION, ClientUtilR.getVersionCode(context!!))}")
        return getPreferences(context).getInt(ZSheetConstants.LAST_UPDATED_VERSION, ClientUtilR.getVersionCode(context))
    }

    /**
     * Keyed by ZSheetConstants rather than PreferenceKeys and not removed by clearUserData, so the
     * dialog state outlives user-data clearing.
     */
    fun isPrivacyConsentShown(context: Context?): Boolean {
        return getPreferences(context).getBoolean(ZSheetConstants.PRIVACY_DIALOG_SHOWN, false)
    }

    fun setPrivacyConsentShown(context: Context?, isShown: Boolean) {
        getPreferences(context).edit()?.putBoolean(ZSheetConstants.PRIVACY_DIALOG_SHOWN, isShown)?.apply()
    }

    /**
     * Defaults to false; like the privacy flag, its key is not among those removed by
     * clearUserData.
     */
    fun isRootedMessageShown(context: Context?): Boolean {
        return getPreferences(context).getBoolean(ZSheetConstants.ROOTED_MESSAGE_SHOWN, false)
    }

    @JvmStatic
    fun setRootedMessageShown(context: Context?, isShown: Boolean) {
        getPreferences(context).edit()?.putBoolean(ZSheetConstants.ROOTED_MESSAGE_SHOWN, isShown)?.apply()
    }

    /**
     * stores a boolean indicating whether the device spreadsheet has to be shown or not
     */
    @JvmStatic
    fun setIsDeviceSpreadsheetShown(context: Context?, value: Boolean) {
        getPreferences(context).edit()?.putBoolean(PreferenceKeys.SHOW_DEVICE_SPREADSHEET, value)?.apply()
    }

    /**
     * Defaults to false; clearUserData removes this key, bringing back that default.
     */
    @JvmStatic
    fun getIsDeviceSpreadsheetShown(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.SHOW_DEVICE_SPREADSHEET, false)
    }

    /**
     * Passing null for emailId removes the key, since SharedPreferences treats a null string value
     * as a removal; the getter then returns null.
     */
    @JvmStatic
    fun setUserMailId(context: Context?, emailId: String?) {
        getPreferences(context).edit()?.putString(PreferenceKeys.USER_MAIL_ID, emailId)?.apply()
    }

    @JvmStatic
    fun getUserMailId(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.USER_MAIL_ID, null)
    }

    /**
     * Writes the value read by getCachedLastUpdatedTime; storing EMPTY_TIME itself makes that
     * getter take its install-time fallback again.
     */
    @JvmStatic
    fun setLastUpdatedTime(context: Context?, time: Long) {
        getPreferences(context).edit()?.putLong(PreferenceKeys.CACHED_LAST_UPDATED_TIME, time)?.apply()
    }

    /**
     * returns the cached last updated time, falling back to the app's first install time when none is cached.
     */
    @JvmStatic
    fun getCachedLastUpdatedTime(context: Context): Long {
        // EMPTY_TIME, -1234L, is the default so an absent entry can be told apart from a real
        // stored time; nothing stored yields -1234L and takes the fallback below.
        var timeOfLastExecution = getPreferences(context).getLong(PreferenceKeys.CACHED_LAST_UPDATED_TIME, PreferenceKeys.EMPTY_TIME)

        if (timeOfLastExecution == PreferenceKeys.EMPTY_TIME) {
            try {
                // firstInstallTime is in milliseconds since the epoch. It is returned but not
                // written back, so each call repeats this lookup until setLastUpdatedTime stores a
                // value.
                val info = context.applicationContext.packageManager.getPackageInfo(context.packageName.toString(), 0)
                timeOfLastExecution = info.firstInstallTime
            } catch (nnfe: PackageManager.NameNotFoundException) {
                timeOfLastExecution = PreferenceKeys.EMPTY_TIME
            }
        }

        return timeOfLastExecution
    }

    /**
     * A null id removes the key; the getter returns null until an id is written, and no clear
     * method here except clearAllData and destroyData removes it.
     */
    @JvmStatic
    fun writeACSInstallationId(context: Context?, id: String?) {
        getPreferences(context).edit()?.putString(PreferenceKeys.ACS_INSTALLATION_ID, id)?.apply()
    }

    @JvmStatic
    fun getACSInstallationId(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.ACS_INSTALLATION_ID, null)
    }

    @JvmStatic
    fun setAppRegisteredForNotifications(context: Context?, value: Boolean) {
        // Defaults to false, and clearUserData does not reset it.
        getPreferences(context).edit().putBoolean(PreferenceKeys.APP_REGISTERED_FOR_NOTIFICATION, value)?.apply()
    }

    @JvmStatic
    fun isAppRegisteredForNotifications(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.APP_REGISTERED_FOR_NOTIFICATION, false)
    }

    /**
     * Every accessor goes through here, so all values share the default preference file for the
     * context's package. The non-null assertion turns a null context into a NullPointerException,
     * so the nullable parameters elsewhere still require a real context.
     */
    @JvmStatic
    fun getPreferences(context: Context?): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context!!)

    /**
     * Stored under the generic key string "KEY", so any other code reading or writing "KEY" in
     * this file shares this flag.
     */
    @JvmStatic
    fun setDarkThemeModeFlag(flagDark: Boolean, context: Context?) {
        getPreferences(context).edit()?.putBoolean(PreferenceKeys.MODE_FLAG, flagDark)?.apply()
    }

    @JvmStatic
    fun getDarkThemeModeFlag(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.MODE_FLAG, false)
    }

    @JvmStatic
    @Synchronized
    fun writeUserProducts(context: Context?, value: Int) {
        ZSLogger.LOGD("PreferencesUtil", "writeUserProducts writing userproducts $value")
        getPreferences(context).edit().putInt(PreferenceKeys.PREF_KEY_USER_PRODUCTS, value).apply()
    }

    /**
     * -1 means no value was ever written or clearUserData removed it; the org type getter below
     * uses the same -1 default.
     */
    @JvmStatic
    fun getUserProducts(context: Context?): Int {
        return getPreferences(context).getInt(PreferenceKeys.PREF_KEY_USER_PRODUCTS, -1)
    }

    @JvmStatic
    fun writeCurrentOrgType(context: Context?, value: Int) {
        getPreferences(context).edit().putInt(PreferenceKeys.PREF_KEY_CURRENT_ORG_TYPE, value).apply()
    }

    @JvmStatic
    fun getCurrentOrgType(context: Context?): Int {
        return getPreferences(context).getInt(PreferenceKeys.PREF_KEY_CURRENT_ORG_TYPE, -1)
    }

    /**
     * A null value removes the key. Both clearUserData and clearAllWdOrgDetails remove it, and
     * getCurrentOrgId then returns null.
     */
    @JvmStatic
    fun writeCurrentOrgId(context: Context?, value: String?) {
        getPreferences(context).edit().putString(PreferenceKeys.PREF_KEY_CURRENT_ORG_ID, value).apply()
    }

    @JvmStatic
    fun getCurrentOrgId(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_CURRENT_ORG_ID, null)
    }

    /**
     * Takes a non-null id, unlike the neighbouring setters; clearUserData removes it but
     * clearAllWdOrgDetails keeps it.
     */
    @JvmStatic
    fun writeMemberId(context: Context?, memberId: String) {
        getPreferences(context).edit().putString(PreferenceKeys.PREF_KEY_MEMBER_ID, memberId).apply()
    }

    @JvmStatic
    fun getMemberId(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_MEMBER_ID, null)
    }

    /**
     * This id and the private space id below are removed by both clearUserData and
     * clearAllWdOrgDetails.
     */
    @JvmStatic
    fun writeEnterprisePlusMemberId(context: Context?, id: String?) {
        getPreferences(context).edit().putString(PreferenceKeys.PREF_KEY_ENTERPRISE_PLUS_MEMBERID, id).apply()
    }

    @JvmStatic
    fun getEnterprisePlusMemberId(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_ENTERPRISE_PLUS_MEMBERID, null)
    }

    @JvmStatic
    fun writePrivateSpaceId(context: Context?, id: String?) {
        getPreferences(context).edit().putString(PreferenceKeys.PREF_KEY_PRIVATE_SPACE_ID, id).apply()
    }

    @JvmStatic
    fun getPrivateSpaceId(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_PRIVATE_SPACE_ID, null)
    }

    /**
     * Removes only the org-related subset and commits synchronously. Member id, login state, mail
     * id, user products and folder id are kept, so a user stays signed in with no current org.
     */
    @JvmStatic
    fun clearAllWdOrgDetails(context: Context?){
        getPreferences(context).edit()?.remove(PreferenceKeys.PREF_KEY_CURRENT_ORG_ID)
                ?.remove(PreferenceKeys.PREF_KEY_CURRENT_ORG_TYPE)
                ?.remove(PreferenceKeys.PREF_KEY_USER_ORGS_LIST)
                ?.remove(PreferenceKeys.PREF_KEY_ENTERPRISE_PLUS_MEMBERID)
                ?.remove(PreferenceKeys.PREF_KEY_PRIVATE_SPACE_ID)
                ?.commit()

    }
    /**
     * Empties the whole file with a blocking commit, including flags that clearUserData keeps,
     * such as first run and walkthrough, so their getters return their defaults afterwards.
     */
    fun clearAllData(context: Context?){
        getPreferences(context).edit()?.clear()
                ?.commit()
    }

   /**
    * Stored under the string "parent_id", which differs from the constant's name. clearUserData
    * removes it; clearAllWdOrgDetails does not.
    */
   fun writeFolderId(context: Context?, folderId: String?) {
        getPreferences(context).edit().putString(PreferenceKeys.PREF_KEY_FOLDER_ID, folderId).apply()
    }

   fun getFolderId(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_FOLDER_ID, null)
    }

    /**
     * Defaults to true, so the dialog is reported as due until setShowScopeEnhanceDialog stores
     * false.
     */
    @JvmStatic
    fun showEnhanceDialog(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_SHOW_ENHANCE_DIALOG, true)
    }

    @JvmStatic
    fun setShowScopeEnhanceDialog(context: Context?, value: Boolean) {
        getPreferences(context).edit().putBoolean(PreferenceKeys.PREF_KEY_SHOW_ENHANCE_DIALOG, value).apply()
    }

    /**
     * Returns null when no version was stored; the value lives under CHART_FILES_VERSION and
     * survives clearUserData.
     */
    @JvmStatic
    fun getStaticFilesVersion(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.CHART_FILES_VERSION, null)
    }

    @JvmStatic
    fun setStaticFilesVersion(context: Context?, value: String?) {
        getPreferences(context).edit()?.putString(PreferenceKeys.CHART_FILES_VERSION, value)?.apply()
    }

    /**
     * Defaults to false and is not removed by clearUserData.
     */
    @JvmStatic
    fun setSheetNameWithSpecialCharactersReleased(context: Context?, value: Boolean) {
        getPreferences(context).edit()?.putBoolean(PreferenceKeys.PREF_KEY_USE_SHEET_NAME_WITH_SPECIAL_CHARACTERS, value)?.apply()
    }

    @JvmStatic
    fun getSheetNameWithSpecialCharactersReleaseStatus(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_USE_SHEET_NAME_WITH_SPECIAL_CHARACTERS, false)
    }

    /**
     * Uses the permission string itself as the key, so the value shares the file's key space with
     * every other entry; isfirstTimeCheckPermission reads true for any permission never recorded.
     */
    fun firstTimeCheckPermission(context: Context?, permission: String?, isFirstTime: Boolean) {
        val prefs = getPreferences(context)
        prefs.edit().putBoolean(permission, isFirstTime).apply()
    }

    fun isfirstTimeCheckPermission(context: Context?, permission: String?) : Boolean {
        val prefs = getPreferences(context)
        return prefs.getBoolean(permission, true)
    }


    /**
     * The setter below only ever writes true, so once set this stays true until clearAllData or
     * destroyData wipe the file.
     */
    @JvmStatic
    fun isUpdateCheckTriggered(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.VERSION_CHECK_COMPLETE, false)
    }

    @JvmStatic
    fun setUpdateCheckTriggered(context: Context?) {
        getPreferences(context).edit().putBoolean(PreferenceKeys.VERSION_CHECK_COMPLETE, true).apply()
    }

    /**
     * Defaults to the installed version code, so before any write this equals the running version;
     * a null context throws from context!!.
     */
    @JvmStatic
    fun getLastCheckedUpdateVersion(context: Context?): Int {
        return getPreferences(context).getInt(PreferenceKeys.LAST_CHECKED_UPDATE_VERSION, ClientUtilR.getVersionCode(context!!))
    }

    @JvmStatic
    fun setLastCheckedUpdateVersion(context: Context?, updateVersion: Int) {
        getPreferences(context).edit().putInt(PreferenceKeys.LAST_CHECKED_UPDATE_VERSION, updateVersion).apply()
    }

    /**
     * Defaults to false and is kept by clearUserData.
     */
    @JvmStatic
    fun isUpdatePromptComplete(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.UPDATE_PROMPT_COMPLETE, false)
    }

    @JvmStatic
    fun setUpdatePromptComplete(context: Context?, isComplete: Boolean) {
        getPreferences(context).edit().putBoolean(PreferenceKeys.UPDATE_PROMPT_COMPLETE, isComplete).apply()
    }

    /**
     * Cleared by clearUserData; a null value removes the key, and the getter then returns null.
     * The favorite URL below works the same way.
     */
    @JvmStatic
    fun writeRecentUrl(context: Context?, value: String?) {
        getPreferences(context).edit().putString(PreferenceKeys.PREF_KEY_RECENT_URL, value).apply()
    }

    @JvmStatic
    fun getRecentUrl(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_RECENT_URL, null)
    }

    @JvmStatic
    fun writeFavoriteUrl(context: Context?, value: String?) {
        getPreferences(context).edit().putString(PreferenceKeys.PREF_KEY_FAV_URL, value).apply()
    }

    @JvmStatic
    fun getFavoriteUrl(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_FAV_URL, null)
    }

    /**
     * Neither clear method for user or org data removes the edition or PREF_KEY_ORG_ID, which is a
     * different key from PREF_KEY_CURRENT_ORG_ID.
     */
    @JvmStatic
    fun writeEdition(context: Context?, value: String?) {
        getPreferences(context).edit().putString(PreferenceKeys.PREF_KEY_EDTION, value).apply()
    }

    @JvmStatic
    fun getEdition(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_EDTION, null)
    }

    @JvmStatic
    fun writeOrgId(context: Context?, value: String?) {
        getPreferences(context).edit().putString(PreferenceKeys.PREF_KEY_ORG_ID, value).apply()
    }

    @JvmStatic
    fun getOrgId(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_ORG_ID, null)
    }

    /**
     * Defaults to false and is not reset by clearUserData.
     */
    @JvmStatic
    fun setAppLockPaused(context: Context?, isPaused: Boolean) {
        getPreferences(context).edit().putBoolean(PreferenceKeys.PREF_KEY_IS_APP_LOCK_PAUSED, isPaused).apply()
    }

    @JvmStatic
    fun isAppLockPaused(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_IS_APP_LOCK_PAUSED, false)
    }

    /**
     * Only writes true. The other new-label keys in PreferenceKeys have no accessor in this
     * object.
     */
    @JvmStatic
    fun setCloudPlacesNewLabelAccessed(context: Context?) {
        getPreferences(context).edit().putBoolean(PreferenceKeys.CLOUD_PLACES_NEW_LABEL_ACCESSED, true).apply()
    }

    @JvmStatic
    fun isCloudPlacesNewLabelAccessed(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.CLOUD_PLACES_NEW_LABEL_ACCESSED, false)
    }
    /**
     * The interface only holds companion constants. Each string is the name stored on disk, so
     * renaming a value leaves data under the old name unread.
     */
    interface PreferenceKeys {
        companion object {
            const val PREF_KEY_FIRST_RUN = "first_run"
            const val PREF_KEY_DOCLIST_SORT_SETTINGS = "doclist_sortpreferences_map"
            const val PREF_KEY_RECENT_FILL_COLORS = "recent_fill_colors_preference_key"
            const val PREF_KEY_RECENT_TEXT_COLORS = "recent_text_colors_preference_key"
            /**
             * These two, despite the JSON prefix, are removed by clearUserData as top-level
             * preference keys.
             */
            const val JSON_KEY_SORT_BY = "SORT_BY"
            const val JSON_KEY_ORDER_BY = "ORDER_BY"
            const val PREF_KEY_WALKTHROUGH_DONE = "walkthrough_done"
            const val PREF_KEY_DISCOVERED_FAB = "discovered_new_spreadsheet_fab"
            const val PREF_KEY_DISCOVERED_FIND_OPTIONS = "find_replace_settings_discovered"
            const val PREF_KEY_DISCOVERED_FORMATTING = "discovered_formatting"
            /**
             * Not a key but the sentinel default for getCachedLastUpdatedTime, used to tell a
             * missing time apart from a stored one.
             */
            const val EMPTY_TIME = -1234L
            const val SHOW_DEVICE_SPREADSHEET = "SHOW_DEVICE_SPREADSHEET"
            const val PREF_KEY_USER_LOGIN_STATE = "is_user_signed_in"
            const val USER_MAIL_ID = "USER_MAIL_ID"
            const val PREF_KEY_USER_PRODUCTS = "user_products"
            const val PREF_KEY_CURRENT_ORG_TYPE = "current_org_type"
            const val PREF_KEY_CURRENT_ORG_ID = "current_org_id"
            const val PREF_KEY_MEMBER_ID = "member_id"
            const val PREF_KEY_FOLDER_ID = "parent_id"
            const val PREF_KEY_ENTERPRISE_PLUS_MEMBERID = "enterpriseOrTeamIdPlusMemeberId"
            const val PREF_KEY_PRIVATE_SPACE_ID = "private_space_id"
            const val PREF_KEY_USER_ORGS_LIST = "user_orgs_list"
            const val ACS_INSTALLATION_ID = "ACS_INSTALLATION_ID"
            var PREF_KEY_USE_NEW_URLS = "PREF_KEY_USE_NEW_URLS"
            const val PREF_KEY_USE_SHEET_NAME_WITH_SPECIAL_CHARACTERS = "PREF_KEY_USE_SHEET_NAME_WITH_SPECIAL_CHARACTERS"
            const val MODE_FLAG = "KEY"
            const val CACHED_LAST_UPDATED_TIME = "CACHED_LAST_UPDATED_TIME"
            const val HIDDEN_LABEL_SHOWN = "HIDDEN_LABEL_SHOWN"
            const val APP_REGISTERED_FOR_NOTIFICATION = "APP_REGISTERED_FOR_NOTIFICATION"
            /**
             * Changing this string makes showEnhanceDialog fall back to true for every user, since
             * answers stored under the old string are no longer read.
             */
            const val PREF_KEY_SHOW_ENHANCE_DIALOG = "SHOW_ENHANCE_DIALOG_4"
            const val CHART_FILES_VERSION = "CHART_FILES_VERSION"
            const val LAST_CHECKED_UPDATE_VERSION = "LAST_CHECKED_UPDATE_VERSION"
            const val VERSION_CHECK_COMPLETE = "VERSION_111_CHECK_COMPLETE"
            const val UPDATE_PROMPT_COMPLETE = "UPDATE_PROMPT_COMPLETE"
            const val PREF_KEY_RECENT_URL = "recent_url"
            const val PREF_KEY_FAV_URL = "favorite_url"
            const val PREF_KEY_EDTION = "edition"
            const val PREF_KEY_ORG_ID = "org_id"
            const val PREF_KEY_USER_CONSENT_DISPLAYED = "is_user_consent_displayed"
            const val PREF_KEY_IS_APP_LOCK_PAUSED = "is_app_lock_paused"

            //new labels
            const val ZIA_NEW_LABEL_SHOWN = "ZIA_NEW_LABEL_SHOWN"
            const val COLOR_SCALE_NEW_LABEL_SHOWN = "COLOR_SCALE_NEW_LABEL_SHOWN"
            const val OCR_NEW_LABEL_SHOWN = "OCR_NEW_LABEL_SHOWN"
            const val CUSTOM_SORT_NEW_LABEL_SHOWN = "CUSTOM_SORT_NEW_LABEL_SHOWN"
            const val FORMAT_PAINTER_NEW_LABEL_SHOWN = "FORMAT_PAINTER_NEW_LABEL_SHOWN"
            const val APP_LOCK_NEW_LABEL_ACCESSED = "APP_LOCK_NEW_LABEL_ACCESSED"
            const val LOCK_CELL_NEW_LABEL_ACCESSED = "LOCK_CELL_NEW_LABEL_ACCESSED"
            const val IMAGE_IN_CELL_NEW_LABEL_ACCESSED = "IMAGE_IN_CELL_NEW_LABEL_ACCESSED"
            const val CLOUD_PLACES_NEW_LABEL_ACCESSED = "CLOUD_PLACES_NEW_LABEL_ACCESSED"

            //Firebase
            const val FCM_TOKEN = "FCM_TOKEN"
        }
    }
}
