/*
 * Supplies the locale used for display by returning the JVM's current default locale.
 */
package com.zoho.work.drive.applock;

import java.util.Locale;

public class LocaleUtil {

    public static Locale getDisplayLocale() {
        return Locale.getDefault();
    }
}
