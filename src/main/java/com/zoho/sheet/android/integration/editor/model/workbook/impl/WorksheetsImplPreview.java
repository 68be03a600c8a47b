/*
 * Keeps a workbook's sheets in two forms: a map from sheet id to SheetPropertiesPreview for every
 * sheet, and a list of SheetImplPreview objects built on demand from those properties. Lookups by
 * name or id search the built objects first and otherwise build one through createSheetObject,
 * which appends it to the list. Rename, style, tab colour and move update the properties entry and
 * any matching built object, while create and removeById shift other sheets' positions through
 * reorderSheets. Positions live in the properties, so getOrderedSheetList sorts them to give
 * display order.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.impl;

import com.zoho.sheet.android.integration.editor.model.workbook.WorkSheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.impl.SheetImplPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorksheetsImplPreview implements WorkSheetPreview {
    WorkbookPreview workbook;
    /**
     * Keyed by sheet id; this map, not sheetList, defines how many sheets exist.
     */
    HashMap<String,SheetPropertiesPreview> sheetPropertiesList = new HashMap<>();
    /**
     * Holds only the sheets built so far, in the order they were built, which need not match their
     * positions.
     */
    List<SheetPreview> sheetList = new ArrayList<>();
    public WorksheetsImplPreview(WorkbookPreview workbookPreview) {
        super();
        this.workbook = workbookPreview;
    }

    @Override
    public int getSheetCount() {
        // Counts properties entries, including hidden sheets and sheets not yet built.
        return sheetPropertiesList.size();
    }

    @Override
    public SheetPreview getSheetByName(String sheetName) {
        // The name match ignores case; on a miss among built sheets, the first matching properties
        // entry is built and cached, so the next call finds it here.
        for(SheetPreview sheet : sheetList) {
            if(sheet.getName().equalsIgnoreCase(sheetName)) {
                return sheet;
            }
        }
        for(SheetPropertiesPreview sheetProperty : sheetPropertiesList.values()) {
            if(sheetProperty.getSheetName().equalsIgnoreCase(sheetName)) {
                return createSheetObject(sheetProperty.getSheetId());
            }
        }
        return null;
    }

    @Override
    public boolean isSheetObjAvailable(String sheetId) {
        // Compares the associated name to sheetId exactly, case included, and never builds a
        // sheet.
        for(SheetPreview sheet : sheetList) {
            if(sheet.getAssociatedName().equals(sheetId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SheetPreview getSheetById(String sheetId) {
        for(SheetPreview sheet : sheetList) {
            if(sheet.getAssociatedName().equals(sheetId)) {
                return sheet;
            }
        }
        // Falls back to building the sheet, which also appends it to sheetList.
        for(SheetPropertiesPreview sheetProperty : sheetPropertiesList.values()) {
            if(sheetProperty.getSheetId().equals(sheetId)) {
                return createSheetObject(sheetProperty.getSheetId());
            }
        }
        return null;
    }

    @Override
    public boolean doesSheetPropertyExists(String resId) {
        return sheetPropertiesList.containsKey(resId);
    }

    @Override
    public void create(String sheetName, String sheetId, int position, String tabColor, boolean hideSheet) {
        ZSLoggerPreview.LOGD(WorksheetsImplPreview.class.getSimpleName(),"create "+sheetId +" "+position);
        // If a sheet already holds this position, every sheet at that position or later moves up
        // one: with sheets at 0, 1, 2 and a new sheet at 1, they become 0, 2, 3. The put then
        // replaces any entry with the same id.
        if(getSheetPropertiesByPosition(position)!=null){
            reorderSheets(position - 1,false);
        }else{
            ZSLoggerPreview.LOGD(WorksheetsImplPreview.class.getSimpleName(),"no sheet properties at this position "+position);
        }
        SheetPropertiesPreview sPP = new SheetPropertiesPreview(sheetId,sheetName,position,tabColor,hideSheet);
        sheetPropertiesList.put(sheetId, sPP);

    }

    @Override
    public SheetPreview createSheetObject(String sheetId) {
        ZSLoggerPreview.LOGD(WorksheetsImplPreview.class.getSimpleName(),"createSheetObject "+sheetId);
        SheetPropertiesPreview sPP = sheetPropertiesList.get(sheetId);
        if (sPP != null) {
            // Each call builds and appends a fresh object even if one for this id is already in
            // sheetList; an unknown id returns null.
            SheetPreview sheet = new SheetImplPreview(workbook, sPP);
            sheetList.add(sheet);
            return sheet;
        }
        return null;
    }

    @Override
    public List<SheetPropertiesPreview> getSheetList(){
        // Returns a copy of the values in the map's iteration order, not sorted by position.
        return new ArrayList<SheetPropertiesPreview>(sheetPropertiesList.values());
    }

    @Override
    public List<String> getAllSheetNames() {
        List<String> sheetNameList = new ArrayList<String>();
        for(SheetPropertiesPreview sheetPropertiesImpl : sheetPropertiesList.values()) {
            sheetNameList.add(sheetPropertiesImpl.getSheetName());
        }
        return sheetNameList;
    }

    @Override
    public String getSheetIdByName(String name) {
        for(SheetPropertiesPreview sheetPropertiesImpl : sheetPropertiesList.values()) {
            if(name.equalsIgnoreCase(sheetPropertiesImpl.getSheetName())) {
                return sheetPropertiesImpl.getSheetId();
            }
        }
        return null;
    }

    @Override
    public String getSheetNameFromId(String sheetId) {
        // Returns null for unknown ids rather than failing.
        if(sheetPropertiesList.containsKey(sheetId)) {
            return sheetPropertiesList.get(sheetId).getSheetName();
        }
        return null;
    }

    @Override
    public boolean isNameExists(String name) {
        for(SheetPropertiesPreview sheetPropertiesImpl : sheetPropertiesList.values()) {
            if(name.equalsIgnoreCase(sheetPropertiesImpl.getSheetName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getSheetPositionById(String sheetId) {
        if(sheetPropertiesList.containsKey(sheetId)) {
            return sheetPropertiesList.get(sheetId).getPosition();
        }
        return -1;
    }

    @Override
    public SheetPreview getSheetByPosition(int pos) {
        // Indexes sheetList by build order, not by the sheets' position property.
        if(sheetList.size() > pos) {
            return sheetList.get(pos);
        }
        return null;
    }

    private SheetPropertiesPreview getSheetPropertiesByPosition(int pos) {
        // Returns the first entry with this position in map iteration order, or null.
        for (Map.Entry<String,SheetPropertiesPreview> entry : sheetPropertiesList.entrySet()){
            SheetPropertiesPreview sheetPropertiesImpl = (SheetPropertiesPreview) entry.getValue();
            if(sheetPropertiesImpl.getPosition() == pos) {
                return sheetPropertiesImpl;
            }
        }
        return null;
    }

    @Override
    public void renameById(String sheetId, String name) {
        // sheetId must be in the map; every built sheet whose associated name matches, ignoring
        // case, is renamed too.
        SheetPropertiesPreview sheetPropertiesImpl = sheetPropertiesList.get(sheetId);
        sheetPropertiesImpl.setSheetName(name);
        for(SheetPreview sheet : sheetList) {
            if(sheetId.equalsIgnoreCase(sheet.getAssociatedName())) {
                sheet.rename(name);
            }
        }
    }

    @Override
    public void renameByPos(int pos, String name) {
        // Built sheets and properties are matched on position separately, and only the first match
        // in each is renamed.
        for(SheetPreview sheet : sheetList) {
            if(sheet.getPosition() == pos) {
                sheet.rename(name);
                break;
            }
        }
        for(SheetPropertiesPreview sheetPropertiesImpl : sheetPropertiesList.values()) {
            if(sheetPropertiesImpl.getPosition() == pos) {
                SheetPropertiesPreview sheetProperties = sheetPropertiesList.get(sheetPropertiesImpl.getSheetId());
                sheetProperties.setSheetName(name);
                break;
            }
        }

    }

    @Override
    public void removeById(String sheetId) {

        // sheetId must be in the map, since the removed entry is read right away for the log and
        // for its position.
        SheetPropertiesPreview sheetProperty = sheetPropertiesList.remove(sheetId);
        ZSLoggerPreview.LOGD(WorksheetsImplPreview.class.getSimpleName(),"removeById "+sheetProperty.getSheetId());
        for(Iterator<SheetPreview> it = sheetList.iterator();it.hasNext(); ) {
            SheetPreview sheet = (SheetPreview) it.next();
            if(sheetId.equalsIgnoreCase(sheet.getAssociatedName())) {
                it.remove();
                break;
            }
        }
        // Closes the gap: with sheets at 0 to 3 and position 1 removed, 2 becomes 1 and 3 becomes
        // 2.
        reorderSheets(sheetProperty.getPosition(),true);

    }

    /**
     * Adds num to the position of every sheet strictly after pos; remove selects -1, otherwise +1.
     */
    private void reorderSheets(int pos,boolean remove) {
        int num = 1;
        if(remove) {
            num = -1;
        }
        ZSLoggerPreview.LOGD(WorksheetsImplPreview.class.getSimpleName(),"reorderSheets "+pos+" "+num);
        for(Iterator<Map.Entry<String,SheetPropertiesPreview>> it = sheetPropertiesList.entrySet().iterator();it.hasNext();) {
            SheetPropertiesPreview sheetProperty = it.next().getValue();
            if(sheetProperty.getPosition() > pos) {
                sheetProperty.setPosition(sheetProperty.getPosition() + num);
            }
        }
    }

    @Override
    public void removeByPos(int pos) {
        // Finds the sheet only among built sheets, then drops it and its properties entry; other
        // positions are left as they are.
        for(Iterator<SheetPreview> it = sheetList.iterator(); it.hasNext(); ) {
            SheetPreview sheet = it.next();
            if(sheet.getPosition() == pos) {
                it.remove();
                sheetPropertiesList.remove(sheet.getAssociatedName());
                break;
            }
        }

    }

    @Override
    public void setStyleById(String sheetId, String resId) {
        // sheetId must be in the map; only the first matching built sheet gets the style.
        sheetPropertiesList.get(sheetId).setStyleName(resId);
        for (SheetPreview sheet : sheetList) {
            if (sheetId.equalsIgnoreCase(sheet.getAssociatedName())) {
                sheet.setStyleName(resId);
                break;
            }
        }
    }

    @Override
    public void moveById(String sheetId, int pos) {
        // Sets the position directly; other sheets' positions are not shifted.
        sheetPropertiesList.get(sheetId).setPosition(pos);
        for(SheetPreview sheet : sheetList) {
            if(sheetId.equalsIgnoreCase(sheet.getAssociatedName())) {
                sheet.setPosition(pos);
            }
        }
    }

    @Override
    public void setTabColor(String sheetId, String color) {
        // sheetId must be in the map; every matching built sheet gets the colour.
        sheetPropertiesList.get(sheetId).setTabcolor(color);
        for(SheetPreview sheet : sheetList) {
            if(sheetId.equalsIgnoreCase(sheet.getAssociatedName())) {
                sheet.setTabcolor(color);
            }
        }

    }

    @Override
    public HashMap<String, SheetPropertiesPreview> getSheetPropertiesMap() {
        // Returns the live map, so a caller's changes alter this object's state.
        return sheetPropertiesList;
    }

    @Override
    public ArrayList<SheetPropertiesPreview> getOrderedSheetList() {
        // Sorting the Sheet according to the position.
        ArrayList<SheetPropertiesPreview> sheetPropList = new ArrayList<>(sheetPropertiesList.size());
        // This array is built only to log each unsorted position.
        SheetPropertiesPreview[] unorderedList = sheetPropertiesList.values().toArray(new SheetPropertiesPreview[0]);
        ZSLoggerPreview.LOGD(WorksheetsImplPreview.class.getSimpleName(),"unorderedlist size "+unorderedList.length);
        for(int i = 0; i < unorderedList.length; i++) {
            ZSLoggerPreview.LOGD(WorksheetsImplPreview.class.getSimpleName()," unordered list "+unorderedList[i].getPosition());
        }
        // Hidden sheets are dropped, then the rest are sorted ascending by position: positions 2,
        // 0, 1 with 1 hidden give 0, 2.
        sheetPropList = new ArrayList<>(sheetPropertiesList.values());
        ArrayList<SheetPropertiesPreview> orderedList = new ArrayList<>();
        for(int i=0; i < sheetPropList.size(); i++) {
            if(!sheetPropList.get(i).isHiddenSheet()) {
                orderedList.add(sheetPropList.get(i));
            }
        }
        Collections.sort(orderedList, new Comparator<SheetPropertiesPreview>(){
            @Override
            public int compare(SheetPropertiesPreview sPP1, SheetPropertiesPreview sPP2) {
                return sPP1.getPosition() - sPP2.getPosition();
            }
        });

        for(int i = 0; i < orderedList.size(); i++) {
            ZSLoggerPreview.LOGD(WorksheetsImplPreview.class.getSimpleName()," sheetPropList "+orderedList.get(i).getPosition());
        }
        ZSLoggerPreview.LOGD(WorksheetsImplPreview.class.getSimpleName(),"getOrderedSheetList "+orderedList.size());
        return orderedList;
    }

    @Override
    public void clear() {
        // Empties both collections together so no built sheet outlives its properties.
        sheetPropertiesList.clear();
        sheetList.clear();
    }

    @Override
    public String getWorksheetId(String sheetName) {
        // Uses the same case-insensitive name lookup as getSheetIdByName.
        for(SheetPropertiesPreview sPP : sheetPropertiesList.values()) {
            if(sPP.getSheetName().equalsIgnoreCase(sheetName)) {
                return sPP.getSheetId();
            }
        }
        return null;
    }

    @Override
    public Object copyById(String resId) {
        // Both copy methods return null without copying anything.
        return null;
    }

    @Override
    public Object copyByPos(int pos) {
        return null;
    }

}
