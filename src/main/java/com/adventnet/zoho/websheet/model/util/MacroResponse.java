/*
 * Collects the visible effects of a run as JSON records and hands them back through getters. These
 * effects are changed cell ranges, hidden rows and columns, sheet, workbook, named-expression and
 * comment actions, column and row sizes, deleted charts, message boxes, dependent cells, a
 * selection and an error. Most adders simply append, but three of them merge with what is already
 * stored. Range actions go into a list ordered by start row and column with overlaps split apart.
 * Sheet actions are coalesced by their "cn" key and named expressions by their "n" key. Most
 * getters return the live collection, so callers see and can change later additions;
 * getDependentCellList and getMessageJsonArray build fresh copies.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class MacroResponse {
    public static final Logger LOGGER = Logger.getLogger(MacroResponse.class.getName());
    /**
     * Only addRangeAction writes here, through mergeWithOldValues, so the list stays sorted by
     * start row and then start column.
     */
    ArrayList<JSONObject> rangeList = new ArrayList<>(); // has elements like {'asn' : <assoc sh name>, 'sr' : <int>, 'sc' : <int>,  'er' : <int>, 'ec': <int>, 'is_sc': 'true', 'is_vc' : 'true', 'is_calc_rh' : 'true','is_nrc' : 'true }
    ArrayList<JSONObject> colWidthList = new ArrayList<>();
    ArrayList<JSONObject> rowHeightList = new ArrayList<>();
    ArrayList<JSONObject> msgBoxList = new ArrayList<>();
    /**
     * A set, so a cell reported by several addDependentCells calls is kept once, going by the
     * Cell's equals and hashCode.
     */
    HashSet dependentCellSet = new HashSet<>();
    /**
     * Filled both by range actions flagged is_vc and by addReloadTileAction, so every reload sheet
     * also counts as data-changed.
     */
    HashSet dataChangedSheetsSet = new HashSet<>();
    HashSet reloadTileSheetsSet = new HashSet<>();
    boolean isCalculate = false;
    /**
     * Null means events were never set, which callers can tell apart from an explicit false
     * through isEventEnabled.
     */
    Boolean enableEvents = null;    
    ArrayList<JSONObject> sheetActionsList = new ArrayList<>(); // has json with keys {'cn' : <val>, 'a' : <int>}
    ArrayList<JSONObject> workbookActionsList = new ArrayList<>();
    ArrayList<JSONObject> commentsList = new ArrayList<>();
    ArrayList<JSONObject> namedExpList = new ArrayList<>();
    JSONObject selectionJson = new JSONObject();
   JSONArray deletedChartsArray = new JSONArray();
    JSONArray hiddenRowsArray = new JSONArray(); // each element has keys 'rangeList' and 'isHidden'
    JSONArray hiddenColumnsArray = new JSONArray();
	JSONObject errorJson = null;
    JSONObject macroActionResponse = new JSONObject();
    public void addRangeAction(DataRange range, boolean isSc, boolean isVc, boolean isCalcRh, boolean isNrc) {
        JSONObject obj = new JSONObject();
        // The code 125 is also hardcoded on the combined pieces that mergeWithOldValues builds, so
        // both places must agree if it changes.
        obj.put("a", 125); // a stands for action
        obj.put("asn", range.getAssociatedSheetName());
        obj.put("sr", range.getStartRowIndex());
        obj.put("sc", range.getStartColIndex());
        obj.put("er", range.getEndRowIndex());
        obj.put("ec", range.getEndColIndex());
        // The sheet name is stored under both "asn" and "s"; the merge code reads only "asn".
        obj.put("s", range.getAssociatedSheetName());
        obj.put("is_sc", isSc);
        obj.put("is_vc", isVc);
        obj.put("is_nrc", isNrc);
        obj.put("is_calc_rh",isCalcRh);
        // A start index of 0 compares the new range against the whole list from the front.
        mergeWithOldValues(rangeList, obj, 0);
         if (isVc) {
		    dataChangedSheetsSet.add(range.getAssociatedSheetName());
		}
    }

    /**
     * Each call appends one group holding all the given ranges and a single hidden flag, even when
     * the list is empty; groups are never merged or deduplicated.
     */
    public void addHiddenRows(List<DataRange> hiddenRows, boolean isRowHidden) {
        JSONObject hideRowObject = new JSONObject();
        JSONArray rangeList = new JSONArray();
        for (DataRange range : hiddenRows) {
            JSONObject rangeObject = new JSONObject();
            rangeObject.put("sr", range.getStartRowIndex());
            rangeObject.put("sc", range.getStartColIndex());
            rangeObject.put("er", range.getEndRowIndex());
            rangeObject.put("ec", range.getEndColIndex());
            rangeObject.put("asn",range.getAssociatedSheetName());
            rangeList.put(rangeObject);
        }
        hideRowObject.put("rangeList",rangeList);
        hideRowObject.put("isHidden",isRowHidden);
        this.hiddenRowsArray.put(hideRowObject);
    }

    public void addHiddenColumns(List<DataRange> hiddenCols, boolean isColHidden) {
        JSONObject hideColObject = new JSONObject();
        JSONArray rangeList = new JSONArray();
        for (DataRange range: hiddenCols) {
            JSONObject rangeObject = new JSONObject();
            rangeObject.put("sr", range.getStartRowIndex());
            rangeObject.put("sc", range.getStartColIndex());
            rangeObject.put("er", range.getEndRowIndex());
            rangeObject.put("ec", range.getEndColIndex());
            rangeObject.put("asn",range.getAssociatedSheetName());
            rangeList.put(rangeObject);
        }
        hideColObject.put("rangeList", rangeList);
        hideColObject.put("isHidden", isColHidden);
        this.hiddenColumnsArray.put(hideColObject);
    }

    public JSONArray getHiddenRows() {
        return this.hiddenRowsArray;
    }

    public JSONArray getHiddenColumns() {
        return this.hiddenColumnsArray;
    }

    public void addSheetAction(JSONObject obj) {
       // Walks every stored sheet action with the same "cn" as the new one and decides, by the two
       // action codes, whether to update the old entry, replace it or append the new one. An entry
       // with a different "cn" only matters when it is last, where the new action is appended.
       int size = sheetActionsList.size(),i=0;
	    for(i=0;i<size;i++) {
	           JSONObject obj1 = sheetActionsList.get(i);
		    if(obj1.getString("cn").equals(obj.getString("cn"))) {
		        // A code 102 arriving on an entry coded 104 or 99 only copies its "sn" into that
		        // entry, which keeps its place and code; the new object is discarded.
		        if(obj.getInt("a") == 102 && (obj1.getInt("a") == 104 || obj1.getInt("a")==99)){
			    	    	sheetActionsList.remove(i);
			        obj1.put("sn", obj.get("sn"));
			    	sheetActionsList.add(i,obj1);
		    	    	return;
		        } else if(obj.getInt("a") == 100) {
		    	        sheetActionsList.remove(i);
			        // When the removed entry was the last one, the new action takes the end slot
			        // here. Otherwise it is appended later, when the loop reaches the final entry.
			        if(i==size-1) {
			            sheetActionsList.add(obj);
			           }
			        else {
			            // Removing an entry shifts the next one into slot i, so i and size step
			            // back to look at it instead of skipping it.
			            i--;
			            size--;
			            }
		        } else if(obj.getInt("a") == 101) {
			        // After an entry coded 102, a 101 is appended as a separate action rather than
			        // folded into it.
			        if(obj1.getInt("a") == 102){
			            sheetActionsList.add(obj);
			            return;
			        } else if(obj1.getInt("a") == 104 || obj1.getInt("a") != 99) { 
			    	            sheetActionsList.remove(i);
			    	            obj1.put("pos",obj.get("pos"));
			    	            sheetActionsList.add(i,obj1);
				  return;
			        }
		        } else if(i==size-1) {
			        sheetActionsList.add(obj);
			   }
		    } else if(i==size-1) {
		        sheetActionsList.add(obj);
		}
	    }
	    // The loop does not run on an empty list, so the first sheet action is added here.
	    if(sheetActionsList.isEmpty()) {
	        sheetActionsList.add(obj);
	    }
    }

    public void addWorkbookActionsList(JSONObject namedActionObj) {
        workbookActionsList.add(namedActionObj);
    }

    public void addDependentCells(List<Cell> cellList) {
        dependentCellSet.addAll(cellList);
    }

    public void setIsCalculate() {
        this.isCalculate = true;
    }
    
    public void setEnableEvents(boolean toEnable) {
	enableEvents = toEnable;	
    }
    
    public void addCommentAction(JSONObject commentAction) {
        commentsList.add(commentAction);

    }

    public void addColWidthAction(JSONObject obj) {
        colWidthList.add(obj);
    }

    public void addRowHeightAction(JSONObject obj1) {
        rowHeightList.add(obj1);
    }

    public void addReloadTileAction(String sheetName) {
        reloadTileSheetsSet.add(sheetName);
        dataChangedSheetsSet.add(sheetName);
    }
    
    public void addErrorJson(String e, String macroName, int macroType, int line, int column) {
    	// A later error replaces an earlier one; only the latest is kept.
    	errorJson = getMacroErrorJSON(e, macroName, macroType, line, column);
    }

    public static JSONObject getMacroErrorJSON(String e, String macroName, int macroType, int line, int column) {
	JSONObject eJson = new JSONObject();
	eJson.put("e", true);
        eJson.put("l", line);
        eJson.put("c", column);
        // A null or blank message becomes "unknown error" and a null name becomes "unknown", so
        // "m" and "mn" are always present.
        if (e == null || e.trim().length() == 0) {
            eJson.put("m", "unknown error");
        } else {
            eJson.put("m", e);
    	}
    	if(macroName != null){
            eJson.put("mn", macroName);
    	}else {
            eJson.put("mn", "unknown");
    	}
        eJson.put("mt", macroType);
        return eJson;
    }

    public void addNamedExpAction(JSONObject namedExpObj){
	 // Only the first entry with the same "n" is removed, and the new object goes to the end. When
	 // the stored entry had code 137 and the new one has 138, the new one is rewritten to 137, so
	 // the earlier code wins in that pair.
	 for(int i=0, size=namedExpList.size(); i<size; i++){
	     if(namedExpList.get(i).getString("n").equals(namedExpObj.getString("n"))){
		if(namedExpList.get(i).getInt("a") == 137 && namedExpObj.getInt("a") == 138){
		    namedExpObj.put("a", 137);
		}
		namedExpList.remove(i);
		break;
	     }
	 }
        namedExpList.add(namedExpObj);
    }

    public void addDeletedChart(String sheetName, String id){
	JSONObject obj = new JSONObject();
        obj.put("asn", sheetName);
	obj.put("id", id);
	obj.put("a", 73);
	deletedChartsArray.put(obj);
    }

    public void addAllMessageBox(ArrayList<JSONObject> alertJsons) {
        msgBoxList.addAll(alertJsons);
    }

    // Inserts newRange into the list ordered by start row and column, splitting overlapping ranges so that
    // the overlapping parts carry the flags of both; returns the index where the range ended up.
    private int mergeWithOldValues(ArrayList<JSONObject> rangeList, JSONObject newRange, int startIndex) {
        // This is the base case of the recursion: a piece whose start index is past the end is
        // appended without comparison, and its index is returned so the caller can continue after
        // it.
        if (rangeList.isEmpty() || startIndex >= rangeList.size()) {
            rangeList.add(newRange);
            return rangeList.size() - 1;
        }
        boolean isMerged = false;
        int size = rangeList.size();
        // The coordinates of the new range are read once; the old ones are rebuilt on each pass
        // because the list changes inside the loop.
        DataRange newJsonRange = new DataRange(newRange.getString("asn"), newRange.getInt("sr"), newRange.getInt("sc"), newRange.getInt("er"), newRange.getInt("ec"));
        int i = startIndex;
        for (; i < size; i++) {
            JSONObject oldRange = rangeList.get(i);
            // This is true when the new range brings a flag the old one lacks, judged by the first
            // tier that applies. If the new range has is_sc, the test is whether the old one lacks
            // is_sc. If it newly adds is_vc or has is_calc_rh, the test is whether the old one
            // lacks is_calc_rh. Otherwise the test is whether it newly adds is_nrc.
            boolean isNewRcPresent = newRange.getBoolean("is_sc") ? !oldRange.getBoolean("is_sc")
                    : ((newRange.getBoolean("is_vc") && !oldRange.getBoolean("is_vc")) || newRange.getBoolean("is_calc_rh")) ? !oldRange.getBoolean("is_calc_rh")
                    : (newRange.getBoolean("is_nrc") && !oldRange.getBoolean("is_nrc"));

            // This applies the same tiered test from the old range's side, so both flags true
            // means each range carries something the other lacks.
            boolean isOldRcPresent = oldRange.getBoolean("is_sc") ? !newRange.getBoolean("is_sc")
                    : ((oldRange.getBoolean("is_vc") && !newRange.getBoolean("is_vc")) || oldRange.getBoolean("is_calc_rh")) ? !newRange.getBoolean("is_calc_rh")
                    : (oldRange.getBoolean("is_nrc") && !newRange.getBoolean("is_nrc"));
            DataRange oldJsonRange = new DataRange(oldRange.getString("asn"), oldRange.getInt("sr"), oldRange.getInt("sc"), oldRange.getInt("er"), oldRange.getInt("ec"));
            DataRange commonDR = RangeUtil.intersection(newJsonRange, oldJsonRange);
            if (commonDR != null) {
                isMerged = true;
                // The old entry is taken out before its pieces are reinserted. Each recursive call
                // starts at i, so the pieces land in sorted order near where the old entry stood.
                rangeList.remove(i);

                // Here both ranges are split into up to nine pieces: rows above, columns to the
                // left, the overlap with OR-ed flags, columns to the right, and rows below. Take
                // old rows 0-4, cols 0-4 with is_vc and new rows 2-6, cols 2-6 with is_sc, giving
                // an overlap of rows 2-4, cols 2-4. This yields old rows 0-1; old rows 2-4, cols
                // 0-1; the overlap carrying both flags; new rows 2-4, cols 5-6; and new rows 5-6,
                // cols 2-6.
                if (isNewRcPresent && isOldRcPresent) {
                    if (oldJsonRange.getStartRowIndex() < commonDR.getStartRowIndex()) {
                        JSONObject beforePart = new JSONObject(oldRange);
                        beforePart.put("er", commonDR.getStartRowIndex() - 1);
                        // Every reinsertion sets i one past the returned index, so the next piece
                        // is searched for from there.
                        i = mergeWithOldValues(rangeList, beforePart, i) + 1;
                    }
                    if (newJsonRange.getStartRowIndex() < commonDR.getStartRowIndex()) {
                        JSONObject firstPart = new JSONObject(newRange);
                        firstPart.put("er", commonDR.getStartRowIndex() - 1);
                        i = mergeWithOldValues(rangeList, firstPart, i) + 1;
                    }
                    if (oldJsonRange.getStartColIndex() < commonDR.getStartColIndex()) {
                        JSONObject sndPart = new JSONObject(oldRange);
                        sndPart.put("sr", commonDR.getStartRowIndex());
                        sndPart.put("er", commonDR.getEndRowIndex());
                        sndPart.put("ec", commonDR.getStartColIndex() - 1);
                        i = mergeWithOldValues(rangeList, sndPart, i) + 1;
                    }
                    if (newJsonRange.getStartColIndex() < commonDR.getStartColIndex()) {
                        JSONObject firstPart = new JSONObject(newRange);
                        firstPart.put("sr", commonDR.getStartRowIndex());
                        firstPart.put("er", commonDR.getEndRowIndex());
                        firstPart.put("ec", commonDR.getStartColIndex() - 1);
                        i = mergeWithOldValues(rangeList, firstPart, i) + 1;
                    }


                    // The overlap takes the union of both ranges' flags, so no change reported by
                    // either range is lost.
                    JSONObject commonRange = new JSONObject();
                    commonRange.put("a", 125);
                    commonRange.put("asn", commonDR.getAssociatedSheetName());
                    commonRange.put("sr", commonDR.getStartRowIndex());
                    commonRange.put("sc", commonDR.getStartColIndex());
                    commonRange.put("er", commonDR.getEndRowIndex());
                    commonRange.put("ec", commonDR.getEndColIndex());
                    commonRange.put("is_sc", newRange.getBoolean("is_sc") || oldRange.getBoolean("is_sc"));
                    commonRange.put("is_vc", newRange.getBoolean("is_vc") || oldRange.getBoolean("is_vc"));
                    commonRange.put("is_nrc", newRange.getBoolean("is_nrc") || oldRange.getBoolean("is_nrc"));
                    commonRange.put("is_calc_rh", newRange.getBoolean("is_calc_rh") || oldRange.getBoolean("is_calc_rh"));

                    i = mergeWithOldValues(rangeList, commonRange, i) + 1;

                    if (oldJsonRange.getEndColIndex() > commonDR.getEndColIndex()) {
                        JSONObject afterPart = new JSONObject(oldRange);
                        afterPart.put("sr", commonDR.getStartRowIndex());
                        afterPart.put("er", commonDR.getEndRowIndex());
                        afterPart.put("sc", commonDR.getEndColIndex() + 1);
                        i = mergeWithOldValues(rangeList, afterPart, i) + 1;
                    }

                    if (newJsonRange.getEndColIndex() > commonDR.getEndColIndex()) {
                        JSONObject aftPart = new JSONObject(newRange);
                        aftPart.put("sr", commonDR.getStartRowIndex());
                        aftPart.put("er", commonDR.getEndRowIndex());
                        aftPart.put("sc", commonDR.getEndColIndex() + 1);
                        i = mergeWithOldValues(rangeList, aftPart, i) + 1;
                    }

                    if (oldJsonRange.getEndRowIndex() > commonDR.getEndRowIndex()) {
                        JSONObject beforePart = new JSONObject(oldRange);
                        beforePart.put("sr", commonDR.getEndRowIndex() + 1);
                        i = mergeWithOldValues(rangeList, beforePart, i) + 1;
                    }
                    if (newJsonRange.getEndRowIndex() > commonDR.getEndRowIndex()) {
                        JSONObject lastPart = new JSONObject(newRange);
                        lastPart.put("sr", commonDR.getEndRowIndex() + 1);
                        i = mergeWithOldValues(rangeList, lastPart, i) + 1;
                    }


                } else if (!isOldRcPresent && (commonDR.getStartRowIndex() != oldJsonRange.getStartRowIndex() || (newJsonRange.getEndRowIndex() >= oldJsonRange.getEndRowIndex() && newJsonRange.getEndColIndex() >= oldJsonRange.getEndColIndex() && newJsonRange.getStartRowIndex() <= oldJsonRange.getStartRowIndex() && newJsonRange.getStartColIndex() <= oldJsonRange.getStartColIndex()))) {
                        // This point is reached when the old range adds no flag and either the
                        // overlap begins below the old range's top row or the new range contains
                        // the old one. If the new range also adds nothing and it begins below the
                        // overlap's top or sits inside the old range, neither needs splitting.
                        if (!isNewRcPresent && (commonDR.getStartRowIndex() != newJsonRange.getStartRowIndex() || (newJsonRange.getEndRowIndex() <= oldJsonRange.getEndRowIndex() && newJsonRange.getEndColIndex() <=oldJsonRange.getEndColIndex() && newJsonRange.getStartRowIndex() >=oldJsonRange.getStartRowIndex() && newJsonRange.getStartColIndex() >= oldJsonRange.getStartColIndex()))) {
                            // When the old range starts at or before the new one in both row and
                            // column, it is put back unchanged. Otherwise the new range is
                            // inserted again from the same index.
                            if (oldJsonRange.getStartRowIndex() <= newJsonRange.getStartRowIndex() && oldJsonRange.getStartColIndex() <= newJsonRange.getStartColIndex()) {
                                // the old range already covers the new one, so it is put back unchanged
                                rangeList.add(i, oldRange);
                            } else {
                                i = mergeWithOldValues(rangeList, newRange, i);
                            }

                        } else {
                            // In the other case, only the old range's parts that lie above or to
                            // the left of the overlap are kept as separate pieces. The whole new
                            // range then absorbs the old flags.
                            if (oldJsonRange.getStartRowIndex()<commonDR.getStartRowIndex()){
                                JSONObject beforePart = new JSONObject(oldRange);
                                beforePart.put("er", commonDR.getStartRowIndex()-1);
                                i = mergeWithOldValues(rangeList, beforePart, i)+1;
                            }
                            if (oldJsonRange.getStartColIndex() < commonDR.getStartColIndex()){
                                JSONObject sndPart = new JSONObject(oldRange);
                                sndPart.put("sr", commonDR.getStartRowIndex());
                                sndPart.put("er", commonDR.getEndRowIndex());
                                sndPart.put("ec", commonDR.getStartColIndex()-1);

                                i = mergeWithOldValues(rangeList, sndPart, i) + 1;
                            }

                            // These lines change the caller's newRange object itself, so the flags
                            // stored in the list are the OR of both ranges.
                            newRange.put("is_sc", newRange.getBoolean("is_sc") || oldRange.getBoolean("is_sc"));
                            newRange.put("is_vc", newRange.getBoolean("is_vc") || oldRange.getBoolean("is_vc"));
                            newRange.put("is_nrc", newRange.getBoolean("is_nrc") || oldRange.getBoolean("is_nrc"));
                            newRange.put("is_calc_rh", newRange.getBoolean("is_calc_rh") || oldRange.getBoolean("is_calc_rh"));

                            i = mergeWithOldValues(rangeList, newRange, i) + 1;


                            // The old range's parts to the right of and below the overlap are
                            // inserted after the new range to keep the order by row and column.
                            if (oldJsonRange.getEndColIndex() > commonDR.getEndColIndex()) {
                                JSONObject afterPart = new JSONObject(oldRange);
                                afterPart.put("sr", commonDR.getStartRowIndex());
                                afterPart.put("er", commonDR.getEndRowIndex());
                                afterPart.put("sc", commonDR.getEndColIndex() + 1);
                                i = mergeWithOldValues(rangeList, afterPart, i) + 1;
                            }if (oldJsonRange.getEndRowIndex() > commonDR.getEndRowIndex()) {
                            JSONObject lastPart = new JSONObject(oldRange);
                            lastPart.put("sr", commonDR.getEndRowIndex() + 1);
                            i = mergeWithOldValues(rangeList, lastPart, i) + 1;
                        }

                        }

                } else {
                        // Here the new range adds a flag the old one lacks but not the reverse, so
                        // the old range survives whole with OR-ed flags. Only the new range's
                        // parts outside the overlap are inserted around it.
                        if (newJsonRange.getStartRowIndex() < commonDR.getStartRowIndex()){
                            JSONObject firstPart = new JSONObject(newRange);
                            firstPart.put("er", commonDR.getStartRowIndex()-1);
                            i = mergeWithOldValues(rangeList, firstPart, i)+1;
                        }
                        if (newJsonRange.getStartColIndex() < commonDR.getStartColIndex()){
                            JSONObject firstPart = new JSONObject(newRange);
                            firstPart.put("sr", commonDR.getStartRowIndex());
                            firstPart.put("er", commonDR.getEndRowIndex());
                            firstPart.put("ec", commonDR.getStartColIndex()-1);
                            i = mergeWithOldValues(rangeList, firstPart, i) + 1;
                        }



                        oldRange.put("is_sc", newRange.getBoolean("is_sc") || oldRange.getBoolean("is_sc"));
                        oldRange.put("is_vc", newRange.getBoolean("is_vc") || oldRange.getBoolean("is_vc"));
                        oldRange.put("is_nrc", newRange.getBoolean("is_nrc") || oldRange.getBoolean("is_nrc"));
                        oldRange.put("is_calc_rh", newRange.getBoolean("is_calc_rh") || oldRange.getBoolean("is_calc_rh"));

                        // The old object, now with the OR-ed flags, goes back at i directly, with
                        // no recursive comparison.
                        rangeList.add(i, oldRange);
                        i = i + 1;

                        if (newJsonRange.getEndColIndex() > commonDR.getEndColIndex()) {
                            JSONObject aftPart = new JSONObject(newRange);
                            aftPart.put("sr", commonDR.getStartRowIndex());
                            aftPart.put("er", commonDR.getEndRowIndex());
                            aftPart.put("sc", commonDR.getEndColIndex() + 1);
                            i = mergeWithOldValues(rangeList, aftPart, i) + 1;
                        }
                        if (newJsonRange.getEndRowIndex() > commonDR.getEndRowIndex()) {
                            JSONObject lastPart = new JSONObject(newRange);
                            lastPart.put("sr", commonDR.getEndRowIndex() + 1);
                            i = mergeWithOldValues(rangeList, lastPart, i) + 1;
                        }
                }
                // Only the first overlapping entry is handled in this call; any later overlaps are
                // reached through the recursive inserts of the pieces.
                break;
            }
            // The first entry that starts after the new range, by row and then by column, is where
            // the new range belongs, so the scan stops there.
            if (oldRange.getInt("sr") > newJsonRange.getStartRowIndex() || (newJsonRange.getStartRowIndex() == oldRange.getInt("sr") && oldRange.getInt("sc") > newJsonRange.getStartColIndex())) {
                break;
            }
        }
        // When nothing overlapped, i is the insertion point found above, or the end of the list.
        if (!isMerged) {
            rangeList.add(i, newRange);
        }
        return i;
    }

    public JSONArray getMessageJsonArray() {
	JSONArray messageArray = new JSONArray();
	int alertSize = msgBoxList.size();
	for(int i=0; i<alertSize; i++){
	    messageArray.put(msgBoxList.get(i));
	}
	return messageArray;
    }
    public ArrayList<JSONObject> getRangeList() {
	// Each call writes the "sheetList" and "rangeList" keys onto the stored entries from their
	// current coordinates. The returned list is the live one, carrying these extra keys.
	for(int i=0, size=rangeList.size(); i<size; i++){
	    JSONObject range = rangeList.get(i);
	    range.put("sheetList", ActionJsonUtil.addSheetInJsonArray(null, range.getString("asn"), true));
	    range.put("rangeList", ActionJsonUtil.addRangeInJsonArray(null, range.getInt("sr"), range.getInt("sc"), range.getInt("er"), range.getInt("ec"), true));
	}
	return rangeList;
    }

    public ArrayList<JSONObject> getCommentsList() {
        return commentsList;
    }

    public ArrayList<JSONObject> getColWidthList() {
        return colWidthList;
    }

    public ArrayList<JSONObject> getRowHeightList() {
        return rowHeightList;
    }

    public HashSet getReloadTileSheetsSet() {
        return reloadTileSheetsSet;
    }

    public ArrayList<JSONObject> getSheetActionsList() {
        return sheetActionsList;
    }

    public ArrayList<JSONObject> getWorkbookActionsList() {
        return workbookActionsList;
    }

    /**
     * This returns a new list on each call, in the set's iteration order, so its order is not the
     * order in which cells were added.
     */
    public List getDependentCellList() {
        return new ArrayList<>(dependentCellSet);
    }
    
    public HashSet getDataChangedSheetsSet() {
        return dataChangedSheetsSet;
    }

    public ArrayList<JSONObject> getNamedExpressionList() {
        return this.namedExpList;
    }
    
    public boolean IsCalculate() {
        return isCalculate;
    }
    
    public Boolean isEventEnabled() {
	return enableEvents;
    }
    
    public void setSelectionJson(JSONObject selJson) {
	this.selectionJson = selJson;
    }

    public JSONObject getSelectionJson() {
	return this.selectionJson;
    }
    
    public JSONObject getErrorJson() {
    	return errorJson;
    }

    public JSONArray getDeletedCharts() {
        return deletedChartsArray;
    }

    /**
     * When an array is passed, each stored expression is appended unless an entry with the same
     * "n" is already present. The length is read again for each stored item, so entries added
     * earlier in this loop also count as present.
     */
    public void getNamedExpArray(JSONArray resArray){
	if(resArray == null){
	    resArray = new JSONArray();
	    for(int i=0, size=namedExpList.size(); i<size; i++){
		resArray.put(namedExpList.get(i));
	    }
	}else{
	    for(int i=0, size=namedExpList.size(); i<size; i++){
		if(resArray.length() != 0){
		    boolean isPresent = false;
		    for(int j=0, len=resArray.length(); j<len; j++){
			if(resArray.getJSONObject(j).getString("n").equals(namedExpList.get(i).getString("n"))){
			    isPresent = true;
			    break;
			}
		    }
		    if(!isPresent){
			resArray.put(namedExpList.get(i));
		    }
		}else{
		    resArray.put(namedExpList.get(i));
		}
	    }
	}
    }
    
    public boolean isEmpty(){
	// Only the collections named in this condition and the selection are checked. Hidden rows or
	// columns, deleted charts, dependent cells, the calculate flag, the events flag and the error
	// do not make the response non-empty.
	if(rangeList.isEmpty() && colWidthList.isEmpty() && rowHeightList.isEmpty() && msgBoxList.isEmpty() && dataChangedSheetsSet.isEmpty() && workbookActionsList.isEmpty() && reloadTileSheetsSet.isEmpty() && sheetActionsList.isEmpty() && commentsList.isEmpty() && namedExpList.isEmpty() && selectionJson.isEmpty()){
	    return true;
	}
	return false;
    }
    
    public void setMacroActionResponse(JSONObject response) {
	this.macroActionResponse = response;
    }
    
    public JSONObject getMacroActionResponse() {
    	return this.macroActionResponse;
    }
}
