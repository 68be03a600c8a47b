/*
 * Keeps a static map from each placeholder type to a list of placeholder type numbers, each list
 * starting with the key's own number. initConstants fills it, and ShowConfig.warmUpData calls
 * initConstants, so the map is empty until warm-up has run. Lists differ in length: TITLE holds
 * only its own number, while CONTENT holds its own plus eight others.
 */
package com.zoho.show.renderer.constants;

import Show.Fields.ShapeField.PlaceHolderType;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ShowConstants {
    /**
     * Values are raw ArrayLists holding the numbers from getNumber, not enum constants. ArrayMap
     * is not thread-safe, so reads should not overlap with initConstants.
     */
    public static ArrayMap<PlaceHolderType, ArrayList> placeHolderMap = new ArrayMap<>();
    /**
     * Repeat calls put the same keys with fresh equal lists, so the map contents do not change.
     */
    public static void initConstants(){
        setPlaceHolderMaps();
    }

    private static void setPlaceHolderMaps(){
        placeHolderMap.put(PlaceHolderType.TITLE, new ArrayList<>(Collections.singletonList(PlaceHolderType.TITLE.getNumber())));
        placeHolderMap.put(PlaceHolderType.TXTBODY, new ArrayList<>(Arrays.asList(PlaceHolderType.TXTBODY.getNumber(), PlaceHolderType.SUBTITLE.getNumber(), PlaceHolderType.CONTENT.getNumber())));
        placeHolderMap.put(PlaceHolderType.DATETIME, new ArrayList<>(Collections.singletonList(PlaceHolderType.DATETIME.getNumber())));
        placeHolderMap.put(PlaceHolderType.FOOTER, new ArrayList<>(Collections.singletonList(PlaceHolderType.FOOTER.getNumber())));
        placeHolderMap.put(PlaceHolderType.SLIDENUM, new ArrayList<>(Collections.singletonList(PlaceHolderType.SLIDENUM.getNumber())));
        // The widest list: CONTENT followed by SUBTITLE, TXTBODY, PICT, CLIPART, CHART, TABLE,
        // SMARTART and MEDIA.
        placeHolderMap.put(PlaceHolderType.CONTENT, new ArrayList<>(Arrays.asList(PlaceHolderType.CONTENT.getNumber(), PlaceHolderType.SUBTITLE.getNumber(),
                PlaceHolderType.TXTBODY.getNumber(), PlaceHolderType.PICT.getNumber(), PlaceHolderType.CLIPART.getNumber(),
                PlaceHolderType.CHART.getNumber(), PlaceHolderType.TABLE.getNumber(),PlaceHolderType.SMARTART.getNumber(), PlaceHolderType.MEDIA.getNumber())));
        placeHolderMap.put(PlaceHolderType.TXT, new ArrayList<>(Arrays.asList(PlaceHolderType.TXT.getNumber(),PlaceHolderType.TXTBODY.getNumber(), PlaceHolderType.CONTENT.getNumber())));
        placeHolderMap.put(PlaceHolderType.SUBTITLE, new ArrayList<>(Arrays.asList(PlaceHolderType.SUBTITLE.getNumber(),PlaceHolderType.TXTBODY.getNumber(), PlaceHolderType.CONTENT.getNumber())));
        // Lists are not symmetric: PICT's list includes TXTBODY, but TXTBODY's list has no PICT.
        placeHolderMap.put(PlaceHolderType.PICT, new ArrayList<>(Arrays.asList(PlaceHolderType.PICT.getNumber(), PlaceHolderType.CONTENT.getNumber(), PlaceHolderType.TXTBODY.getNumber())));
        placeHolderMap.put(PlaceHolderType.CLIPART, new ArrayList<>(Arrays.asList(PlaceHolderType.CLIPART.getNumber(), PlaceHolderType.CONTENT.getNumber())));
        placeHolderMap.put(PlaceHolderType.CHART, new ArrayList<>(Arrays.asList(PlaceHolderType.CHART.getNumber(), PlaceHolderType.CONTENT.getNumber())));
        placeHolderMap.put(PlaceHolderType.TABLE, new ArrayList<>(Arrays.asList(PlaceHolderType.TABLE.getNumber(), PlaceHolderType.CONTENT.getNumber())));
        placeHolderMap.put(PlaceHolderType.SMARTART, new ArrayList<>(Arrays.asList(PlaceHolderType.SMARTART.getNumber(), PlaceHolderType.CONTENT.getNumber())));
        placeHolderMap.put(PlaceHolderType.MEDIA, new ArrayList<>(Arrays.asList(PlaceHolderType.MEDIA.getNumber(), PlaceHolderType.CONTENT.getNumber())));
    }
}
