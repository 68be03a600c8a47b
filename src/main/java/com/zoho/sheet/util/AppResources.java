package com.zoho.sheet.util;

import java.util.Properties;

/**
 * Application settings by name (server.home, app.contextPath, the pull-parser factory class...).
 * A value set here wins; otherwise the Java system property of that name is used.
 */
public final class AppResources {

    private static final Properties PROPERTIES = new Properties();

    private AppResources() {
    }

    public static String getProperty(String name) {
        String value = PROPERTIES.getProperty(name);
        return value != null ? value : System.getProperty(name);
    }

    public static void setProperty(String name, String value) {
        PROPERTIES.setProperty(name, value);
    }
}
