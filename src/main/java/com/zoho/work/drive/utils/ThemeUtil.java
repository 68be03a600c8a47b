package com.zoho.work.drive.utils;

import android.content.Context;

import com.zoho.work.drive.R;
import com.zoho.work.drive.preference.ZDocsPreference;

/**
 * The app theme chosen in the settings. The choice is saved by its Themes name in ZDocsPreference
 * ("AppTheme", the manifest's, when none is saved); BaseActivity applies it before its layout inflates, and the
 * settings screen raises isThemeChanged so that open activities recreate once with it.
 */
public class ThemeUtil {

    /** Raised by the settings screen when a theme is picked; cleared by the activity that recreates. */
    public static boolean isThemeChanged;

    /**
     * The themes offered in the settings, shown and saved by these names: Blue is the manifest's
     * AppTheme, Green and Purple take the colorPrimary/colorPrimaryDark/colorAccent colours of their
     * names, Night the theme_night_* colours.
     */
    public enum Themes {
        Blue, Green, Purple, Night
    }

    private ThemeUtil() {
    }

    /**
     * True when the saved theme is not the manifest's AppTheme, so the activity has to set it.
     */
    public static boolean isThemeChanged(Context context) {
        return ZDocsPreference.instance != null && getRightThemeId() != R.style.AppTheme;
    }

    /**
     * The style of the saved theme; a name that matches none (such as the default "AppTheme") gives AppTheme.
     */
    public static int getRightThemeId() {
        String saved = ZDocsPreference.instance == null ? null : ZDocsPreference.instance.getAppTheme();
        if (Themes.Green.name().equalsIgnoreCase(saved)) {
            return R.style.AppTheme_Green;
        } else if (Themes.Purple.name().equalsIgnoreCase(saved)) {
            return R.style.AppTheme_Purple;
        } else if (Themes.Night.name().equalsIgnoreCase(saved)) {
            return R.style.AppTheme_Night;
        }
        return R.style.AppTheme;
    }
}
