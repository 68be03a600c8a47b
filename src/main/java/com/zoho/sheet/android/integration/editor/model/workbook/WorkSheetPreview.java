/*
 * Declares the operations on a workbook's collection of sheets, each reachable by id, by name or
 * by position. These cover lookups, creation of sheet objects and entries, and rename, move and
 * remove. They also cover tab color and style changes and copies. Implementations decide how ids,
 * names and positions stay in step.
 */
package com.zoho.sheet.android.integration.editor.model.workbook;

import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface WorkSheetPreview {

    int getSheetCount();

    List<SheetPropertiesPreview> getSheetList();

    String getWorksheetId(String sheetName);

    String getSheetNameFromId(String sheetId);

    int getSheetPositionById(String sheetId);

    HashMap<String, SheetPropertiesPreview> getSheetPropertiesMap();

    boolean isSheetObjAvailable(String sheetId);

    SheetPreview createSheetObject(String sheetId);

    SheetPreview getSheetById(String sheetId);

    SheetPreview getSheetByName(String name);
    /**
     * Position-based members take an int index, while the rest take string ids or names.
     */
    SheetPreview getSheetByPosition(int index);

    List<String> getAllSheetNames();
    ArrayList<SheetPropertiesPreview> getOrderedSheetList();
    void clear();

    void create(String name, String id, int pos, String textColor, boolean enableEdit);

    void renameById(String sheetId, String sheetName);

    void removeById(String sheetId);

    void renameByPos(int position, String sheetName);
    void moveById(String sheetId, int newPosition);

    void removeByPos(int position);

    void setTabColor(String sheetId, String color);

    void setStyleById(String sheetId, String string);

    boolean doesSheetPropertyExists(String sheetId);

    String getSheetIdByName(String sheetName);

    boolean isNameExists(String sheetName);

    /**
     * Copies come back as plain Object, so callers must cast to whatever the implementation
     * returns.
     */
    Object copyByPos(int position);
    Object copyById(String sheetId);
}
