/*
 * Keeps one SharedPreferences instance in a static field and wraps it in typed get/set pairs for
 * sign-in state, one-time "discovered" and "label shown" flags, sort options, counters and the
 * user's mail id. setSharedPreferences must be called before any other method, because every
 * method dereferences that field and would throw NullPointerException while it is still null.
 * Writes go through apply(), so a value is readable at once in memory while the disk write
 * finishes in the background. Readers supply a default for absent keys, which decides how a fresh
 * install behaves.
 */
package com.zoho.sheet.android.integration.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class PreferencesUtilPreview {

	/**
	 * Shared by every method in the class; null until setSharedPreferences runs.
	 */
	static SharedPreferences preferences;

	/**
	 * Names of the stored keys, grouped by feature; several other keys are written as raw strings
	 * in the methods below.
	 */
	public interface PreferenceKeys {
		// Doc-listing related
		String PREF_KEY_DOCLIST_SORT_SETTINGS = "doclist_sortpreferences_map";
		String JSON_KEY_SORT_BY = "SORT_BY";
		String JSON_KEY_ORDER_BY = "ORDER_BY";

		// Cell editor related
		String PREF_KEY_DISCOVERED_FORMATTING = "discovered_formatting";

		// FAB to create a spreadsheet
		String PREF_KEY_DISCOVERED_FAB = "discovered_new_spreadsheet_fab";

		// Walkthrough
		String PREF_KEY_WALKTHROUGH_DONE = "walkthrough_done";

		// Sign-in state
		String PREF_KEY_USER_LOGIN_STATE = "is_user_signed_in";

		// find & replace related
		String PREF_KEY_DISCOVERED_FIND_OPTIONS = "find_replace_settings_discovered";

		// user details
		String PREF_KEY_USER_DETAILS = "user_details";
		String PREF_KEY_FIRST_RUN = "first_run";		
		String SHOW_DEVICE_SPREADSHEET = "SHOW_DEVICE_SPREADSHEET";
		String COPY_SPREADSHEET_LABEL_SHOWN = "COPY_SPREADSHEET_LABEL_SHOWN";
		String OCR_NEW_LABEL_SHOWN = "OCR_NEW_LABEL_SHOWN";
                String ZIA_NEW_LABEL_SHOWN = "ZIA_NEW_LABEL_SHOWN";
		String USER_MAIL_ID = "USER_MAIL_ID";
		String CELL_SIZE_NEW_LABEL_SHOWN = "CELL_SIZE_NEW_LABEL_SHOWN";
		String COMMENTS_NEW_LABEL_SHOWN ="COMMENTS_NEW_LABEL_SHOWN";



	}

	/**
	 * Returns the instance last passed to setSharedPreferences, or null if none was set.
	 */
	public static SharedPreferences getPreferences() {
		return preferences;
	}

	public static void setSharedPreferences(SharedPreferences sharedPreferences) {
		preferences = sharedPreferences;
	}

	/**
	 * The edit is applied asynchronously, so no success or failure is reported to the caller.
	 */
	public static void setUserSignedIn(boolean isSignedIn) {
		preferences.edit().putBoolean(PreferenceKeys.PREF_KEY_USER_LOGIN_STATE, isSignedIn).apply();
	}

	public static boolean isUserSignedIn() {
		// Defaults to false, so an install that never stored a state reads as signed out.
		return preferences.getBoolean(PreferenceKeys.PREF_KEY_USER_LOGIN_STATE, false);
	}

	/**
	 * Sets flag to indicate user has completed the intro walkthrough
	 *
	 */
	public static void setWalkthroughShown(Context context) {
		// Only ever writes true; clearUserData leaves this key alone, so the flag returns to false
		// only after destroyData clears every key.
		preferences.edit().putBoolean(PreferenceKeys.PREF_KEY_WALKTHROUGH_DONE, true).apply();
	}

	/**
	 * Return flag to indicate if walkthrough was completed by the user.
	 *
	 * @return True if walkthrough is completed, false otherwise.
	 */
	public static boolean walkthroughDone(Context context) {
		return preferences.getBoolean(PreferenceKeys.PREF_KEY_WALKTHROUGH_DONE, false);
	}

	/**
	 * Like the walkthrough flag, each discovery setter stores only true and each reader defaults
	 * to false.
	 */
	public static void setFabDiscovered(Context context) {
		preferences.edit().putBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FAB, true).apply();
	}

	public static boolean fabDiscovered(Context context) {
		return preferences.getBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FAB, false);
	}

	public static void setFindOptionsDiscovered(Context context) {		
		preferences.edit().putBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FIND_OPTIONS, true).apply();
	}

	public static boolean findOptionsDiscovered(Context context) {
		return preferences.getBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FIND_OPTIONS, false);
	}

	public static void setFormattingDiscovered(Context context) {
		preferences.edit().putBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FORMATTING, true).apply();
	}

	public static boolean formattingDiscovered(Context context) {
		return preferences.getBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FORMATTING, false);
	}

	/**
	 * One editor and one apply, so the three removals take effect together; sign-in state,
	 * discovery flags, first-run and mail id are kept.
	 */
	public static void clearUserData(Context context) {
		SharedPreferences.Editor prefsEditor = preferences.edit();
		prefsEditor.remove(PreferenceKeys.PREF_KEY_DOCLIST_SORT_SETTINGS);		
		prefsEditor.remove("recent_fill_colors_preference_key");
		prefsEditor.remove("recent_text_colors_preference_key");
		prefsEditor.apply();
	}

	/**
	 * Save the last sort-options
	 *
	 * @param sortOptions The JSONObject to be saved
	 */
	public static void writeLastSavedSortOptions(Context context, JSONObject sortOptions) {
		SharedPreferences.Editor prefsEditor = preferences.edit();
		// Stores the JSON as its text form; a null sortOptions throws here because of toString().
		prefsEditor.putString(PreferenceKeys.PREF_KEY_DOCLIST_SORT_SETTINGS, sortOptions.toString());
		prefsEditor.apply();
	}

	/**
	 * Retrieve the last saved sort-options
	 *
	 * @return The last saved sort-options in a String form.
	 */
	public static String getLastSavedSortOptions(Context context) {
		// Returns the raw JSON text for the caller to parse, or null if nothing was saved or
		// clearUserData removed it.
		return preferences.getString(PreferenceKeys.PREF_KEY_DOCLIST_SORT_SETTINGS, null);
	}

	@Deprecated
	public static void destroyData(Context context) {
		// Removes every key in this preferences file, so afterwards isFirstRun is true again and
		// isUserSignedIn is false.
		preferences.edit().clear().apply();
	}

	public static void setFirstRunCompleted(Context context) {
		// The flag is stored inverted: completion writes false rather than setting a "done" value.
		preferences.edit().putBoolean(PreferenceKeys.PREF_KEY_FIRST_RUN, false).apply();
	}

	public static boolean isFirstRun(Context context) {
		// Defaults to true, so the first read on a fresh install reports a first run until
		// setFirstRunCompleted writes false.
		return preferences.getBoolean(PreferenceKeys.PREF_KEY_FIRST_RUN, true);
	}

	/**
	 * Registers an OnSharedPreferenceChangeListener on the shared preferences.
	 *
	 * @param prefChangeListener The OnSharedPreferenceChangeListener instance
	 */
	public static void registerPreferenceValueChangedListener(Context context,SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener) {
		preferences.registerOnSharedPreferenceChangeListener(prefChangeListener);
	}

	/**
	 * Pass the same listener instance that was registered, or it stays attached.
	 */
	public static void unregisterPreferenceValueChangedListener(Context context,SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener) {
		preferences.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
	}
	 

	/**
	 * Set the count of doc submissions initiated by a remote client.
	 *
	 */
	public static void setRemoteDocSubmitCount(Context context, int count) {
		preferences.edit().putInt("remote_doc_submit_count", count).apply();
	}

	/**
	 * Get the saved value of the number of times doc submission was initiated
	 * by a remote client.
	 *
	 * @return The previous saved count.
	 */
	public static int getRemoteDocSubmitCount(Context context) {
		// Defaults to 0 when no count was ever stored.
		return preferences.getInt("remote_doc_submit_count", 0);
	}

	public static void writeLastUpdatedVersion(Context context, int version) {
		preferences.edit().putInt("last_updated_version", version).apply();
	}

	public static int getLastUpdatedVersion(Context context) {
		// The default is the running app's version code, so before any write the last updated
		// version equals the current one.
		return preferences.getInt("last_updated_version", ClientUtilPreview.getVersionCode(context));
	}

	public static boolean getIsWhatsNewShown(Context context) {
		return preferences.getBoolean("new_features_list_shown", false);
	}

	public static void setIsWhatsNewShown(Context context, boolean isWhatsNewShown) {
		// Unlike the discovery flags, this and the following setters take the value, so they can
		// also reset the flag to false.
		preferences.edit().putBoolean("new_features_list_shown", isWhatsNewShown).apply();
	}
	
	public static boolean isPrivacyConsentShown(Context context) {
		return preferences.getBoolean("privacy_dialog_display_status", false);
	}
	
	public static void setPrivacyConsentShown(Context context, boolean isPrivacyDialogVisible) {
		preferences.edit().putBoolean("privacy_dialog_display_status", isPrivacyDialogVisible).apply();
	}
	
	public static boolean isRootedMessageShown(Context context) {
		return preferences.getBoolean("rooted_message_shown", false);
	}
	public static void setRootedMessageShown(Context context,boolean isShown) {
		preferences.edit().putBoolean("rooted_message_shown", isShown).apply();
	}
	
	
	public static void setDeviceSpreadsheetShown(boolean isShown){
		preferences.edit().putBoolean(PreferenceKeys.SHOW_DEVICE_SPREADSHEET, isShown).apply();
	}

	public static boolean isDeviceSpreadsheetShown(){
		// Defaults to false until setDeviceSpreadsheetShown stores a value.
		return  preferences.getBoolean(PreferenceKeys.SHOW_DEVICE_SPREADSHEET, false);
	}

	public static void setOcrNewLabelShown() {
		// Write-once style: stores true, and the reader defaults to false until then.
		preferences.edit().putBoolean(PreferenceKeys.OCR_NEW_LABEL_SHOWN, true).apply();
	}

	public static boolean isOcrNewLabelShown(){
		return  preferences.getBoolean(PreferenceKeys.OCR_NEW_LABEL_SHOWN, false);
	}

   public static void setZiaNewLabelShown() {
                preferences.edit().putBoolean(PreferenceKeys.ZIA_NEW_LABEL_SHOWN, true).apply();
        }

   public static boolean isZiaNewLabelShown(){
                return  preferences.getBoolean(PreferenceKeys.ZIA_NEW_LABEL_SHOWN, false);
        }

	public static void setUserMailId(String mailId){
		preferences.edit().putString(PreferenceKeys.USER_MAIL_ID, mailId).apply();
	}

	public static String getUserMailId(){
		// Returns null when no mail id has been stored.
		return preferences.getString(PreferenceKeys.USER_MAIL_ID,null);
	}
}
