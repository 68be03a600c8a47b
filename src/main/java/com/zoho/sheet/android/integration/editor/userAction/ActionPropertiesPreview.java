/*
 * Maps an integer action id to the ordered request parameter names and the short url name (such as
 * "gridaction", "chartaction" or "sheetaction") used to send that action. All lookup work happens
 * once in the int constructor, which fills the fields through one switch whose grouped case labels
 * share a single list. The getters then return those stored values unchanged, so a caller builds
 * an instance per id and reads params, url and the action flag from it. An id with no case leaves
 * params and url null while action stays true.
 */
package com.zoho.sheet.android.integration.editor.userAction;

import java.util.Arrays;
import java.util.List;

/**
 * Instances are not changed by any method shown here, but the action field is package-visible, so
 * other classes in this package can still overwrite it after construction.
 */
public class ActionPropertiesPreview {
    /**
     * Holds the list produced by Arrays.asList, which is fixed-size: set works, but add or remove
     * throws UnsupportedOperationException. Null when the id matched no case.
     */
    private List<String> params;
    /**
     * Short url name chosen by the switch, for example "gridaction" for id 0 or "hclosedoc" for id
     * 904. Null for unmatched ids.
     */
    private String url;

    // false for actions whose request is not sent as a regular action
    boolean action = true;

    /**
     * Private no-arg constructor, callable only inside this class; it leaves params and url null
     * and action true.
     */
    private ActionPropertiesPreview() {
    }

    // Maps an action id to its request parameter names and target URL; unknown ids leave both unset
    public ActionPropertiesPreview(int actionId) {
        // There is no default branch, so an id such as 11, which has no case, leaves params and
        // url null. Callers of getParams and getUrl must handle null for such ids.
        switch (actionId) {
            // Id 0 is the only case that carries "cellValue", "isCSE", "colWidth" and
            // "validateDV".
            case 0:
                params = Arrays.asList("currentSheet", "row", "column", "cellValue", "isCSE", "startRow", "startCol", "endRow", "endCol", "colWidth", "rid", "currSheetName", "validateDV");
                url = "gridaction";
                break;

            // These fifteen ids fall through to one shared eight-name list and "gridaction". For
            // example, id 905 yields currentSheet, currSheetName, startRow, startCol, endRow,
            // endCol, value and rid.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 31:
            case 32:
            case 38:
            case 61:
            case 77:
            case 905:
                params = Arrays.asList("currentSheet", "currSheetName", "startRow", "startCol", "endRow", "endCol", "value", "rid");
                url = "gridaction";
                break;

            // Unlike the 1–9 group, this list has "isOptimal" and has no "currSheetName".
            case 10:
            case 41:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","value", "isOptimal","rid");
                url = "gridaction";
                break;

            case 36:
                params=Arrays.asList("currentSheet","currSheetName","startRow","startCol","endRow","endCol","type","borderStyle","rid");
                url = "gridaction";
                break;

            // Id 37 and the other ids here share a list with ids 155, 195 and 695 further down,
            // and the names are the same in the same order. Only the url differs: "gridaction"
            // here, "useraction" there. Merging the groups would change where those ids are sent.
            case 37:
            case 149:
            case 150:
            case 151:
            case 152:
            case 162:
            case 260:
            case 262:
            case 321:
            case 323:
            case 673:
            case 674:
            case 675:
            case 676:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","rid","currSheetName");
                url = "gridaction";
                break;

            // Ids 42 and 44 take a "row" plus a "count", while ids 43 and 45 below take a "column"
            // plus a "count". The lists differ only in that one name.
            case 42:
            case 44:
                params=Arrays.asList("currentSheet","row","count","rid");
                url = "gridaction";
                break;

            case 43:
            case 45:
                params=Arrays.asList("currentSheet","column","count","rid");
                url = "gridaction";
                break;

            // Id 52 adds destination bounds and paste options on top of the source range. Id 53
            // keeps only the destination start row and column and drops "PasteType" and
            // "isTranspose".
            case 52:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","srcSheet","destStartRow","destStartCol","destEndRow","destEndCol","PasteType","isTranspose","srcSheetName","rid");
                url = "gridaction";
                break;

            case 53:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","srcSheet","destStartRow","destStartCol","srcSheetName","rid");
                url = "gridaction";
                break;

            case 54:
                params=Arrays.asList("currentSheet","currSheetName","startRow","startCol","endRow","endCol","isCtrlPressed","srcCount","fillDirection","type","rid");
                url = "gridaction";
                break;

            // This list starts with "value" rather than "currentSheet". The order is kept as
            // written, and a caller that walks the list sees it in this order.
            case 55:
                params=Arrays.asList("value","rid","startRow","startCol","endRow","endCol","currentSheet");
                url = "gridaction";
                break;

            case 56:
                // The "url" entry here is a request parameter name inside the list. It is separate
                // from this object's url field, which is set to "gridaction" on the next line.
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","subMode","cellValue","url","rid","currSheetName");
                url = "gridaction";
                break;

            case 57:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","subMode","comment","rid","currSheetName");
                url = "gridaction";
                break;

            case 60:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","sortAndIndex","numberOfColumns","isSortColumns","containsHeader","isCaseSensitive","currSheetName","rid");
                url = "gridaction";
                break;

            // Ids 73, 74, 75, 650 and 652 all use "chartaction". Id 74 and id 650 have similar
            // lists, but 650 adds "wd" and "ht" and places them before the position names.
            case 73:
                params=Arrays.asList("currentSheet","id","rid","currSheetName");
                url = "chartaction";
                break;

            case 74:
                params=Arrays.asList("currentSheet","id","sr","sc","srd","scd","left","top","isReadChartOptions","rid","currSheetName");
                url = "chartaction";
	            break;

            // The 45-name list for ids 75 and 652 matches the list for id 696 name for name. Id
            // 696 is sent to "previewaction" instead of "chartaction".
            case 75:
            case 652:
                params=Arrays.asList("currentSheet","id","chartType","dataRange","seriesIn","frl","fcl","lpos","sr","sc","srd","scd","left","top","wd","ht","title","subTitle","xTitle","tooltip","zoom","animation","trendline","isFloating","majorGridLineWidth","minorTickInterval","xLabel","yLabel","isSingleYAxis","isIncludeHiddenCells","labelFormat","sline","appedingWay","isMarker","trendlineType","threshold","degree","autoExpand","actionList","isPivotChart","isCloned","comboChartTypes","yAxis","lineStyles","rid");
                url = "chartaction";
                break;

            // Ids 99 through 104 all go to "sheetaction". Id 768 later reuses the id 99 names and
            // adds "copyLocks" and "currSheetName".
            case 99:
                params=Arrays.asList("sheetName","currentSheet","subMode","insertAfter","rid");
                url = "sheetaction";
                break;

            case 100:
                params=Arrays.asList("currentSheet","formDeleteUrl","rid");
                url = "sheetaction";
                break;

            case 101:
                params=Arrays.asList("currentSheet","currSheetName","position","rid");
                url = "sheetaction";
                break;

            case 102:
                params=Arrays.asList("oldSheetName","newSheetName","currentSheet","currSheetName","rid");
                url = "sheetaction";
                break;

            case 104:
                params=Arrays.asList("currentSheet","insertAtEnd","isPivotSheet","currSheetName","rid");
                url = "sheetaction";
                break;

            case 129:
                params=Arrays.asList("currentSheet","lastAction","rid");
                url = "gridaction";
                break;

            case 147:
                params=Arrays.asList("currentSheet","currSheetName","rid","startRow","startCol","endRow","endCol","type","formatString","frmtCellsParam");
                url = "gridaction";
                break;

            case 155:
            case 195:
            case 695:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","rid","currSheetName");
                url = "useraction";
                break;

            case 163:
            case 164:
            case 196:
            case 245:
            case 246:
                params=Arrays.asList("currentSheet","rid","currSheetName");
                url = "gridaction";
                break;

            // This group has the same seven names as the id 37 group, but in a different order,
            // with "currSheetName" and "rid" placed before the range. The ids 168, 169 and 171
            // group below is this list with "type" appended.
            case 167:
            case 170:
            case 172:
            case 173:
                params=Arrays.asList("currentSheet","currSheetName","rid","startRow","startCol","endRow","endCol");
                url = "gridaction";
                break;

            case 168:
            case 169:
            case 171:
                params=Arrays.asList("currentSheet","currSheetName","rid","startRow","startCol","endRow","endCol","type");
                url = "gridaction";
                break;

            case 177:
                params=Arrays.asList("currentSheet","isCurrentVersion","isCloseVersionHistory","readCharts","affectedCharts","rid");
                url = "hpostdocloadaction";
                break;

            case 181:
                params=Arrays.asList("sheetList","currSheetName","rangeList","macroName","moduleName","rid");
                url = "macro";
                break;

            case 200:
            case 202:
            case 203:
            case 204:
            case 214:
            case 218:
                params=Arrays.asList("currentSheet","imageJsonArray","rid","currSheetName");
                url = "gridaction";
                break;

            case 210:
                params=Arrays.asList("newDocName","rid");
                url = "save";
                break;

            case 212:
                params=Arrays.asList("saveChanges","remoteView","sheetName","RMNAME","doc","mode","rid");
                url = "savetomyacc";
                break;

            case 231:
                params=Arrays.asList("rid", "currentSheet", "left", "top","height", "width", "caption", "cloneType");
                url = "gridaction";
                break;

            case 232:
            case 233:
                params=Arrays.asList("rid", "currentSheet",  "left", "top", "height", "width", "name", "sheetList", "activeCell");
                url = "gridaction";
                break;

            case 234:
                params=Arrays.asList("rid", "currentSheet",  "left", "top", "height", "width", "name", "caption");
                url = "gridaction";
                break;

            case 236:
                params=Arrays.asList("rid", "currentSheet", "currSheetName", "name");
                url = "gridaction";
                break;

            case 238:
            case 239:
            case 240:
            case 753:
                params=Arrays.asList("currentSheet", "conditionsparam", "rid", "currSheetName");
                url = "gridaction";
                break;

            case 241:
            case 242:
            case 243:
                // The argument list continues onto the next line. It is still one Arrays.asList
                // call ending at "currSheetName".
                params=Arrays.asList("currentSheet","dateFormat","timeFormat","startRow","startCol","endRow"
                        	,"endCol","rid","currSheetName");
                url = "useraction";
                break;

            case 254:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","cellContent","isNext","isCaseSensitive","isExactMatch","traverseMode","rid");
                url = "useraction";
                break;

            case 255:
            case 256:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","cellContent","replaceString","isNext","isCaseSensitive","isExactMatch","traverseMode","currSheetName","rid");
                url = "gridaction";
                break;

            case 261:
                params=Arrays.asList("currentSheet","index","dt","fv1","fc1","fv2","fc2","fo","startRow","startCol","endRow","endCol","rid","currSheetName","filtertype");
                url = "gridaction";
                break;

            // The url casing here, "filterAction", differs from the all-lowercase names used
            // elsewhere. It is stored exactly as written.
            case 263:
                params=Arrays.asList("currentSheet","filterCol","index","rid","currSheetName");
                url = "filterAction";
                break;

            // Id 270 is the one case whose list has no "rid"; every other list in this switch
            // includes it.
            case 270:
                params=Arrays.asList("currentSheet","ftype","version");
                url = "export";
                break;

            case 277:
                params=Arrays.asList("currentSheet","sheetTabColor","rid","currSheetName");
                url = "sheetaction";
                break;

            // Id 322 uses the same eight names as the 1–9 group, but "currSheetName" comes last
            // instead of second. The url is also "gridaction".
            case 322:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","value","rid","currSheetName");
                url = "gridaction";
                break;

            case 455:
                params=Arrays.asList("rid","collabstatus","bv");
                url = "getstatus";
                break;

            case 607:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","row","column","frmtCellsParam","rid","currSheetName");
                url = "useraction";
                break;

            case 608:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","frmtCellsParam","rid","currSheetName");
                url = "gridaction";
                break;

            case 650:
                params=Arrays.asList("currentSheet","id","wd","ht","sr","sc","srd","scd","left","top","isReadChartOptions","rid","currSheetName");
                url = "chartaction";
                break;

            case 661:
                params=Arrays.asList("srcSheet","currentSheet","startRow","startCol","endRow","endCol","delimiters","enclosure","isMergeDelimitersChecked","destStartRow","destStartCol","columnHeads","cellContent","countryName","startsFromRow","rid","currSheetName");
                url = "gridaction";
                break;

            case 664:
                params=Arrays.asList("currentSheet","row","column","tparts","partnum","rid","currSheetName");
                url = "useraction";
                break;

            case 679:
                params=Arrays.asList("currentSheet","validateFor","valCFInpsJson","rid","currSheetName");
                url = "useraction";
                break;

            case 682:
            	// The lines of this case are indented with tabs, unlike the rest, but that does
            	// not affect behavior.
            	params=Arrays.asList("pivotId","overwriteData","rid");
              	url = "gridaction";
            	break;

            case 696:
                params=Arrays.asList("currentSheet","id","chartType","dataRange","seriesIn","frl","fcl","lpos","sr","sc","srd","scd","left","top","wd","ht","title","subTitle","xTitle","tooltip","zoom","animation","trendline","isFloating","majorGridLineWidth","minorTickInterval","xLabel","yLabel","isSingleYAxis","isIncludeHiddenCells","labelFormat","sline","appedingWay","isMarker","trendlineType","threshold","degree","autoExpand","actionList","isPivotChart","isCloned","comboChartTypes","yAxis","lineStyles","rid");
                url = "previewaction";
                break;

            case 759:
                params=Arrays.asList("currentSheet","stc","rid","currSheetName");
                url = "useraction";
                break;

            case 760:
            case 761:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","isSolidCopy","isRequiredTabSeparatedValues","ver","rid","currSheetName");
                url = "useraction";
                break;

            case 762:
                params=Arrays.asList("currentSheet","crs","rid","currSheetName");
                url = "gridaction";
                break;

            case 763:
                params=Arrays.asList("currentSheet","startRow","startCol","endRow","endCol","PasteType","isTranspose","rid","currSheetName");
                url = "gridaction";
                break;

            case 767:
                params=Arrays.asList("currentSheet","startRow","startCol","cellContent","rid","currSheetName","isHtmlData","isFormatApply");
                url = "gridaction";
                break;

            case 768:
                params=Arrays.asList("sheetName", "currentSheet", "subMode", "insertAfter", "rid","copyLocks","currSheetName");
                url = "sheetaction";
                break;

            case 890:
                params=Arrays.asList("currentSheet","query","holderID","sheetList","activeCell","rid");
                url = "useraction";
                break;

            case 901:
                params=Arrays.asList("cellStylenNames", "rid");
                url = "useraction";
                break;

            case 902:
                params=Arrays.asList("associatedSheetName", "ranges", "meta", "rid", "isPersist", "isTruncateViewPort", "isDataNeeded", "isCachedViewPort");
                url = "fetchdata";
                break;

            case 903:
                params=Arrays.asList("currentSheet","oldrsid","sid","ranges","rid","meta");
                url = "hjoincollab";
                break;

            // Id 904 is the only case that changes the action flag. So isAction returns false for
            // it and true for every other id, including unmatched ones.
            case 904:
                action = false;
                params=Arrays.asList("activeSheetId", "workBookDetails", "copyDoc", "versionNo", "rid");
                url = "hclosedoc";
                break;

            // Ids above 2000 are handled in the same switch, each with its own url name.
            case 2002:
                params=Arrays.asList("subaction","rid");
                url = "getwmsusers";
                break;

            case 6005:
                params= Arrays.asList("currentSheet","rid","seriesIn","dataRange","appedingWay","fcl","frl","isIncludeHiddenCells");
                url = "useraction";
                break;

            case 9000:
                params= Arrays.asList("currentSheet","rangeList","sheetList","activeCell","rid");
                url = "useraction";
                break;

            case 9004:
                params= Arrays.asList("currentSheet","query","dataRange","sheetList","activeCell","rid");
                url = "useraction";
                break;
        }
    }

    /**
     * Returns the stored list itself, so a caller that calls set on it changes what later calls
     * see. Returns null for an unmatched id.
     */
    public List<String> getParams() {
        return params;
    }

    /**
     * Returns the short url name chosen in the constructor, or null when the id had no case.
     */
    public String getUrl() {
        return url;
    }
    /**
     * Returns true for every instance, whatever the id, including ids the switch did not match.
     */
    public boolean isDocSpecificUrl() {
        return true;
    }

    /**
     * Reads the flag set at construction. It is false only after id 904, unless code in the same
     * package has since assigned the field.
     */
    public boolean isAction(){
        return action;
    }
}
