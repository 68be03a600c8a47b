package com.adventnet.zoho.websheet.model.util;

/**
 * Row tiles: the viewer fetches rows in tiles of TILE_ROW_COUNT rows, so a window of rows is
 * padded up to a whole number of tiles.
 */
public class EngineUtils {

    public static final int TILE_ROW_COUNT = 50;

    /** Whether the row count ends on a tile boundary. */
    public static boolean isTiledRow(int rowCount) {
        return rowCount % TILE_ROW_COUNT == 0;
    }

    /** The row count rounded up to whole tiles. */
    public static int getCeilRow(int rowCount) {
        return (rowCount + TILE_ROW_COUNT - 1) / TILE_ROW_COUNT * TILE_ROW_COUNT;
    }
}
