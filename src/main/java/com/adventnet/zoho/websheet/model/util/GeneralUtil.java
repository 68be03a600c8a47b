package com.adventnet.zoho.websheet.model.util;

import java.util.List;

/**
 * Small helpers over the engine's sparse lists (a sheet's rows, a row's cells), where a position
 * without an object is null or lies past the end of the list.
 */
public final class GeneralUtil {

    private GeneralUtil() {
    }

    /**
     * How many positions from start to end (inclusive) in a row hold no object, counting from
     * start until the first one that does.
     */
    public static int getConsecutiveNullCount(List<?> list, int start, int end) {
        int count = 0;
        for (int index = start; index <= end; index++) {
            if (index < list.size() && list.get(index) != null) {
                break;
            }
            count++;
        }
        return count;
    }
}
