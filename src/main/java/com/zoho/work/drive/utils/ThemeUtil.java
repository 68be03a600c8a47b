package com.zoho.work.drive.utils;

import android.content.Context;

import com.zoho.work.drive.R;
import com.zoho.work.drive.preference.ZDocsPreference;

/**
 * The app theme chosen in the settings. The choice is saved by its Themes name in ZDocsPreference
 * ("AppTheme" when none is saved); BaseActivity applies it before its layout inflates, and the
 * settings screen raises isThemeChanged so that open activities recreate once with it.
 */
public class ThemeUtil {

    /** Raised by the settings screen when a theme is picked; cleared by the activity that recreates. */
    public static boolean isThemeChanged;

    /** The themes offered in the settings, named as their styles. */
    public enum Themes {
        AppTheme
    }

    private ThemeUtil() {
    }

    /**
     * True when the saved theme is not the manifest's AppTheme, so the activity has to set it.
     */
    public static boolean isThemeChanged(Context context) {
        return ZDocsPreference.instance != null
                && !Themes.AppTheme.name().equalsIgnoreCase(ZDocsPreference.instance.getAppTheme());
    }

    /**
     * The style of the saved theme; a name that matches none gives AppTheme.
     */
    public static int getRightThemeId() {
        return R.style.AppTheme;
    }
}
