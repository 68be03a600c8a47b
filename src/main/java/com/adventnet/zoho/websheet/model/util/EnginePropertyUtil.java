package com.adventnet.zoho.websheet.model.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The engine's settings, read once from three property files beside this class on the class
 * path: engine.properties (function locale), sheet.properties (document behaviour) and
 * stockdatafeed.properties (stock data feeds). A missing key gives null.
 */
public final class EnginePropertyUtil {

    private static final Logger LOGGER = Logger.getLogger(EnginePropertyUtil.class.getName());
    private static final Properties ENGINE = load("engine.properties");
    private static final Properties SHEET = load("sheet.properties");
    private static final Properties STOCK_DATA_FEED = load("stockdatafeed.properties");

    private EnginePropertyUtil() {
    }

    private static Properties load(String name) {
        Properties properties = new Properties();
        try (InputStream in = EnginePropertyUtil.class.getResourceAsStream(name)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Cannot read " + name, e);
        }
        return properties;
    }

    public static String getEnginePropertyValue(String key) {
        return ENGINE.getProperty(key);
    }

    public static String getSheetPropertyValue(String key) {
        return SHEET.getProperty(key);
    }

    public static String getStockDataFeedPropertyValue(String key) {
        return STOCK_DATA_FEED.getProperty(key);
    }
}
