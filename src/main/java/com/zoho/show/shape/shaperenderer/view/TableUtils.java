/*
 * Builds string view tags used to find a table's background canvas and cell views.
 */
package com.zoho.show.shape.shaperenderer.view;

public class TableUtils {

    public static String generateTableBgID(String shapeId) {
        return shapeId + "_TABLEBG";
    }

    public static String genrateCellId(String shapeId, int row, int col){
        return shapeId+"_rowid_"+row+"_colid_"+col;
    }
}
