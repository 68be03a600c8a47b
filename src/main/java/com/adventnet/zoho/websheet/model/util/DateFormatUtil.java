package com.adventnet.zoho.websheet.model.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.sf.json.JSONArray;

/**
 * The predefined date, time and duration formats (as format patterns) that a locale offers. A
 * cell format found in these lists is a predefined one; any other is a custom format.
 */
public final class DateFormatUtil {

    private static final int[] STYLES = {DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL};

    private DateFormatUtil() {
    }

    /** The locale's date patterns, shortest first, then the ISO form. */
    public static JSONArray getDateFormats(Locale locale) {
        Set<String> formats = new LinkedHashSet<>();
        for (int style : STYLES) {
            DateFormat format = DateFormat.getDateInstance(style, locale);
            if (format instanceof SimpleDateFormat) {
                formats.add(((SimpleDateFormat) format).toPattern());
            }
        }
        formats.add("yyyy-MM-dd");
        return new JSONArray(formats);
    }

    /** The locale's time patterns, then the 24-hour and 12-hour forms. */
    public static JSONArray getTimeFormats(Locale locale) {
        Set<String> formats = new LinkedHashSet<>();
        for (int style : new int[]{DateFormat.SHORT, DateFormat.MEDIUM}) {
            DateFormat format = DateFormat.getTimeInstance(style, locale);
            if (format instanceof SimpleDateFormat) {
                formats.add(((SimpleDateFormat) format).toPattern());
            }
        }
        formats.addAll(Arrays.asList("HH:mm", "HH:mm:ss", "h:mm a", "h:mm:ss a"));
        return new JSONArray(formats);
    }

    /** Elapsed-time patterns: the bracketed unit may run past its usual limit (ZSDurationFormat). */
    public static List<String> getDurationFormats() {
        return new ArrayList<>(Arrays.asList("[HH]:mm:ss", "[HH]:mm", "[mm]:ss"));
    }
}
