/*
 * Resolves UI strings by key, preferring a host-supplied AppLockI18NManager and falling back to
 * English text loaded from an asset. The key constants name entries in that asset. The Properties
 * table I18N is filled lazily from en_resourcefile.txt on the first lookup that finds it empty, so
 * AppLockUtil.context must be set by then. A host value is used unless it is null or equal to the
 * key itself, which counts as no translation. The two-argument form replaces each {0} placeholder
 * with the given value.
 */
package com.zoho.applock;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class I18NManager {

    public static final String APPLOCK_PIN_SET_SUCCESS_MESSAGE = "generalsettings.applock.pin.set.success.message";
    public static final String APPLOCK_PIN_CHANGES_SUCCESS_MESSAGE = "generalsettings.applock.pin.changes.success.message";
    public static final String APPLOCK_ENTER_NEW_PIN = "generalsettings.enter.new.pin";
    public static final String APPLOCK_CONFIRM_PIN = "generalsettings.applock.confirm.pin";
    public static final String APPLOCK_CANCEL = "generalsettings.applock.cancel";
    public static final String APPLOCK_CHANGEPIN_BUTTON = "generalsettings.applock.changePin.button";
    public static final String APPLOCK_PIN_ATTEMPTS_REMAINING = "applock.pin.attempts.remaining";
    public static final String APPLOCK_PIN_ATTEMPT_REMAINING = "applock.pin.attempt.remaining";
    public static final String APPLOCK_FORGOTPIN_DIALOG_TITLE = "generalsettings.applock.forgotpin.dialog.title";
    public static final String APPLOCK_FORGOTPIN_DIALOG_MESSAGE = "generalsettings.applock.forgotpin.dialog.message";
    public static final String APPLOCK_TURNED_OFF_MESSAGE = "generalsettings.applock.turned.off.message";
    public static final String APPLOCK_TURN_OFF_BUTTON = "generalsettings.applock.turn.off.button";
    public static final String APPLOCK_PIN_STRENGTH_GUESS_MESSAGE = "generalsettings.applock.pin.strength.alert.message";
    public static final String APPLOCK_PIN_STRENGTH_USE_ANYWAY = "generalsettings.applock.pin.strength.use.anyway";
    public static final String APPLOCK_PIN_STRENGTH_CHOOSE_NEW_PIN = "generalsettings.applock.pin.strength.choose.newpin";
    public static final String APPLOCK_ATTEMPTS_WARNING_MESSAGE = "generalsettings.applock.attempts.warning.message";
    public static final String APPLOCK_LOCKSCREEN_FORGOT = "generalsettings.applock.lockscreen.forgot";
    public static final String APPLOCK_LOCKSCREEN_WRONG_PIN_MESSAGE = "generalsettings.applock.lockscreen.wrong.pin.message";
    public static final String APPLOCK_ENTER_PIN = "generalsettings.applock.enter.pin";
    public static final String APPLOCK_FINGERPRINT_CONSENT_MESSAGE = "applock.fingerprint.consent.message";
    public static final String APPLOCK_FINGERPRINT_CONSENT_NO = "applock.fingerprint.consent.no";
    public static final String APPLOCK_FINGERPRINT_CONSENT_YES = "applock.fingerprint.consent.yes";
    public static final String APPLOCK_SAME_PIN_ERROR_MESSAGE = "generalsettings.same.pin.error.message";
    public static final String APPLOCK_ENTER_YOUR_PIN = "general.applock.enter.your.pin";
    public static final String APPLOCK_CONFIRM_PIN_ERROR_MESSAGE = "generalsettings.applock.confirm.pin.error.message";
    public static final String APPLOCK_UNLOCK_USING_FINGERPRINT = "generalsettings.passcode.touchid.label.unlockText";
    public static final String APPLOCK_FINGERPRINT_UNLOCK_BUTTON = "generalsettings.applock.fingerprint.unlock.button";
    public static final String APPLOCK_FINGERPRINT_DIAOG_TITLE = "generalsettings.applock.fingerprint.diaog.title";
    public static final String APPLOCK_FINGERPRINT_DIAOG_FAILURE_MESSAGE = "generalsettings.applock.fingerprint.diaog.failure.message";
    public static final String APPLOCK_FINGERPRINT_DIAOG_SUCCESS_MESSAGE = "generalsettings.applock.fingerprint.diaog.success.message";
    public static final String APPLOCK_FINGERPRINT_DIAOG_TOUCHSENSOR = "generalsettings.applock.fingerprint.diaog.touchSensor";
    public static final String APPLOCK_FINGERPRINT_DIAOG_USEPIN = "generalsettings.applock.fingerprint.diaog.usePin";
    public static final String APPLOCK_MAX_ATTEMPTS_MESSAGE = "generalsettings.applock.max.attempts.message";
    public static final String APPLOCK_IMMEDIATELY = "generalsettings.passcode.requirepasscode.immediately";
    public static final String APPLOCK_AFTER_ONE_MIN = "generalsettings.passcode.requirepasscode.afteroneMinute";
    public static final String APPLOCK_AFTER_MIN = "generalsettings.passcode.requirepasscode.afterMoreMinutes";
    public static final String APPLOCK_TURN_ON_BUTTON = "generalsettings.applock.turn.on.button";
    public static final String APPLOCK_TITLE = "generalsettings.applock.title";
    public static final String APPLOCK_LOCK_INFORMATION = "generalsettings.applock.lock.information";
    public static final String APPLOCK_OK = "generalsettings.applock.ok";
    public static final String APPLOCK_MAX_ATTEMPTS_DIALOG_TITLE = "generalsettings.applock.max.attempts.dialog.title";
    public static final String APPLOCK_MAX_ATTEMPTS_DIALOG_MESSAGE = "generalsettings.applock.max.attempts.dialog.message";
    public static final String NOTIFICATION_TITLE_ALERT = "notification.title.alert";
    public static final String FINGERPRINT_ONCANCELLED_MESSAGE = "fingerprint.oncancelled.message";

    /**
     * Stays null until setI18nManager is called, and while null every lookup uses the bundled
     * English table. Passing null later brings that behaviour back.
     */
    private static AppLockI18NManager i18nManager = null;
    public static void setI18nManager(AppLockI18NManager manager){
        i18nManager = manager;
    }

    /**
     * Shared English fallback for every lookup. Being public, other code can also read or change
     * it directly.
     */
    public static final Properties I18N = new Properties();
    private static void updateLocale(){
        try {
            AssetManager am = AppLockUtil.context.getResources().getAssets();
            // Reads through a UTF-8 Reader, because Properties.load(InputStream) would assume
            // ISO-8859-1. Try-with-resources closes both streams even if load throws.
            try (InputStream inputStream = am.open("en_resourcefile.txt");
                 InputStreamReader reader = new InputStreamReader(inputStream,"UTF-8")) {
                I18N.load(reader);
            }
        } catch (IOException e){
            // After a read failure the table stays empty, so the next getString tries to load it
            // again.
            e.printStackTrace();
        }
    }

    public static String getString(String key){
        if(I18N.isEmpty())
            updateLocale();
        // Returns null when the key is missing from the table.
        if(i18nManager == null)
            return (String)I18N.get(key);
        String val = i18nManager.getI18NString(key);
        // For example, if the host returns "generalsettings.applock.ok" unchanged for that key,
        // the English entry is used instead.
        if(val == null || val.equals(key))
            return (String)I18N.get(key);
        return val;
    }

    public static String getString(String key,String value){
        if(I18N.isEmpty())
            updateLocale();
        // The key must exist in the table and value must be non-null. Otherwise the replace call
        // throws NullPointerException, unlike the one-argument form, which returns null.
        if(i18nManager == null)
            return ((String)I18N.get(key)).replace("{0}",value);
        String val = i18nManager.getI18NString(key);
        if(val == null || val.equals(key))
            return ((String)I18N.get(key)).replace("{0}",value);
        // String.replace changes every occurrence, so "Only {0} left, {0}" with "3" becomes "Only
        // 3 left, 3".
        return val.replace("{0}",value);
    }

}
