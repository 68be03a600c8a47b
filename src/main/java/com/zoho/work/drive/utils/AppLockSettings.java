/*
 * Builds the app's passcode lock through the AppLock library and keeps the last built instance in
 * a static field that every helper here works on. getAppLockInstance wires in a listener that logs
 * each lock event. That listener wipes lock data on too many failed attempts or a forgotten PIN,
 * and forwards those events and passcode on/off changes to an AppLockSettingsListener.
 * getAppLockInstance also supplies theme colors and the splash and deep-link activities to ignore.
 * The pause, resume and settings-screen helpers do nothing until getAppLockInstance has run, while
 * clearAllAppLockSettings builds an instance with a no-op listener when none exists yet.
 */
package com.zoho.work.drive.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.zoho.applock.AppLock;
import com.zoho.applock.AppLockListener;
import com.zoho.applock.AppLockThemeManager;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.deeplink.DeepLinkingActivity;
import com.zoho.work.drive.activities.SplashScreenActivity;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.applock.I18NManagerForAppLock;

import java.util.ArrayList;
import java.util.List;

public class AppLockSettings {


    /**
     * Created on the first call; the same object is returned on every later call.
     */
    public static I18NManagerForAppLock getI18NManagerForAppLock() {
        if (iI18NManagerForAppLock == null) {
            iI18NManagerForAppLock = new I18NManagerForAppLock();
        }
        return iI18NManagerForAppLock;
    }

    private static I18NManagerForAppLock iI18NManagerForAppLock;

    /**
     * Written on every getAppLockInstance call. The anonymous listener reads this field rather
     * than a captured value, so its callbacks act on whichever instance was built last.
     */
    private static AppLock appLockInstance;
    /**
     * The application supplies both the library context and the color lookups in the theme
     * manager. applockSettingsListener may be null, since every forwarding callback checks it
     * before use.
     */
    public static  AppLock getAppLockInstance(Application application, I18NManagerForAppLock applockISDK, AppLockSettingsListener applockSettingsListener) {

        appLockInstance =   AppLock.getInstance(application,                                  //Current Application Object(Compulsory)
                new AppLockListener() {
                /*
                *  This method will be called when the
                *  Passcode authentication failure count
                *  reached maximum attempts count
                */
                    @Override
                    public void maxAttemptsReached(int attemptsCount) {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check AppLockSettings maxAttemptsReached:"+attemptsCount);
                        // Lock data is wiped before the listener is told, so the listener already
                        // sees the passcode removed.
                        if(appLockInstance!=null) {
                            appLockInstance.clearAllAppLockData();

                        }

                        if(applockSettingsListener!=null) {
                            applockSettingsListener.maxAttemptsReached(attemptsCount);
                        }

                    }

                    @Override
                    public void fingerprintOn() {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check AppLockSettings fingerprintOn-------");
                    }

                    @Override
                    public void fingerprintOff() {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check AppLockSettings fingerprintOff-------");
                    }

                    /*
                    * This method will be called when
                    * Passcode authentication success
                    * during passcode lock implementation
                    */
                    @Override
                    public void successAttempt(int attemptsLeftCount) {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check AppLockSettings successAttempt:"+attemptsLeftCount);
                    }

                    @Override
                    public void durationStatus(int responseCode) {
                        //Call when changing the lock duration
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check AppLockSettings durationStatus:"+responseCode);
                    }

                    @Override
                    public void forgotPin(int attemptsLeftCount) {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check AppLockSettings forgotPin:"+attemptsLeftCount);
                        // Same order as maxAttemptsReached: data is cleared first, then the
                        // listener gets the remaining attempt count.
                        if(appLockInstance!=null) {
                            appLockInstance.clearAllAppLockData();
                        }
                        if(applockSettingsListener!=null) {
                            applockSettingsListener.forgotPin(attemptsLeftCount);
                        }

                    }

                    @Override
                    public void passcodeOn() {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check AppLockSettings passcodeOn-------");
                        //Call when new passcode has been set
                        if(applockSettingsListener!=null) {
                            applockSettingsListener.passwordONOrOff(true);
                        }

                    }

                    @Override
                    public void passcodeOnboardOn() {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check AppLockSettings passcodeOnboardOn-------");
                    }

                    @Override
                    public void passcodeOff() {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check AppLockSettings passcodeOff-------");
                        // Mirrors passcodeOn but reports false, so both passcode changes reach the
                        // listener through one method.
                        if(applockSettingsListener!=null) {
                            applockSettingsListener.passwordONOrOff(false);
                        }
                    }

                    @Override
                    public void passcodeChange() {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check AppLockSettings passcodeChange-------");
                        //Call when new passcode has been changed
                    }
                },

                new AppLockThemeManager() {
                    /*
                      * Applock Theme Manager class is used
                      * to customise appearance of an applock
                      */
                    @Override
                    public int getAccentColor() {
                        /*
                        *  Return Resource Color Integer
                        */
                        return ContextCompat.getColor(application.getApplicationContext() , R.color.colorPrimaryDark);
                    }

                    // Like the accent color, resolved from the resource through the application
                    // context on each call, which gives a color value rather than a resource ID.
                    @Override
                    public int getPrimaryColor() {
                        /*
                        *  Return Resource Color Integer
                        */
                        return ContextCompat.getColor(application.getApplicationContext() ,R.color.colorPrimary);

                    }

                    @Override
                    public int getThemeId() {
                        return R.style.AppLockTheme;
                    }

                    @Override
                    public Typeface getTextTypeface() {
                        return null;
                    }

                    // Returns the resource ID as it is, with no ContextCompat lookup.
                    @Override
                    public int getDefaultLabelColor() {
                        /*
                        *  Return Resource Color Integer
                        */
                        return  R.color.black;
                    }

                    // Like the default label color, returns the resource ID without resolving it.
                    @Override
                    public int getErrorLabelColor() {
                        /*
                        *  Return Resource Color Integer
                        */
                        return  R.color.colorAccent;
                    }

                    @Override
                    public int getAlertDialogButtonColor() {
                        return 0;
                    }

                    /**
                     * Use to Change SettingsScreen Action Bar Title Color
                     */
                    @Override
                    public int getSettingsActionBarTitleColor() {
                        return 0;
                    }
                },
                R.mipmap.ic_launcher           //App Logo Resource Value(Compulsory)
        );
        // Built fresh on each call and holds exactly the splash and deep-link activity classes.
        List<Class> ignoreActivitiesList = new ArrayList<>();
        ignoreActivitiesList.add(SplashScreenActivity.class);
        ignoreActivitiesList.add(DeepLinkingActivity.class);

        appLockInstance.setIgnoreActivitiesList(ignoreActivitiesList);
        return appLockInstance;
    }


    /**
     * Receives the three lock events that getAppLockInstance forwards: passcode set or removed,
     * maximum failed attempts, and forgotten PIN. The last two arrive after lock data has been
     * cleared.
     */
    public interface AppLockSettingsListener {
        void passwordONOrOff(boolean ONoOFF);
        void maxAttemptsReached(int attemptsCount) ;
        void forgotPin(int attemptsLeftCount) ;

    }


    /**
     * Does nothing until getAppLockInstance has stored an instance.
     */
    public static void callApplockSettingsScreen(Activity activity){
        if(appLockInstance!=null)
        appLockInstance.startSettingsActivity(activity);
    }

    /**
     * Clears lock data whether or not the lock was built in this process. Without a stored
     * instance, it first builds one from the application singleton, using a listener that ignores
     * all events.
     */
    public static void clearAllAppLockSettings() {
        if(appLockInstance!=null) {
            PrintLogUtils.getInstance().printLog(1,"","-------Check AppLockSettings clearAllAppLockSettings 1----");
            appLockInstance.clearAllAppLockData();
        }
        else {
            PrintLogUtils.getInstance().printLog(1,"","-------Check AppLockSettings clearAllAppLockSettings NULL 1----");
            // This local variable shadows the static field, but getAppLockInstance also stores the
            // new instance there, so later helpers see it too.
            AppLock appLockInstance =  AppLockSettings.getAppLockInstance(
                    ZohoDocsApplication.getInstance(),
                    getI18NManagerForAppLock(),
                    new AppLockSettingsListener() {
                        @Override
                        public void passwordONOrOff(boolean ONoOFF) {

                        }

                        @Override
                        public void maxAttemptsReached(int attemptsCount) {

                        }

                        @Override
                        public void forgotPin(int attemptsLeftCount) {

                        }
                    });
            if(appLockInstance!=null) {
                PrintLogUtils.getInstance().printLog(1,"","-------Check AppLockSettings clearAllAppLockSettings 1----");
                appLockInstance.clearAllAppLockData();
            }else{
                PrintLogUtils.getInstance().printLog(1,"","-------Check AppLockSettings clearAllAppLockSettings 2----");

            }
        }
    }
    /**
     * Pause and resume are both skipped silently while no instance exists.
     */
    public static void pauseAppLock(){
        if(appLockInstance!=null) {
            appLockInstance.pauseAppLock();
        }
    }
    public static void resumeAppLock(){
        if(appLockInstance!=null) {
            appLockInstance.resumeAppLock();
        }
    }
}
