/*
 * Builds the text of a Basic macro (Sub ... End Sub) from a stream of spreadsheet action
 * responses, one JSON object per action. record is the entry point. It drops listed unsupported
 * codes and code 191, and routes codes 163 and 164 to undo and redo. For any other code it joins a
 * selection script from getSelectionBuffer with an action script from getContentBuffer and pushes
 * the pair onto contentList. Selection scripts depend on shared state: the active sheet name, the
 * start row and column that relative references are measured from, and caches of the last sheet
 * and range arrays so that a repeated selection is not written twice. getContent joins the header,
 * the recorded buffers and the footer into the final macro text.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.Utility;
import com.zoho.sheet.util.ClientUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Each instance accumulates one macro. The constructor seeds selection and sheet state, and record
 * must be called once per action in the order the actions happened, because each call reads state
 * left by the previous one.
 */
public class MacroRecorder {
    String macroName;
    String macroComments;
    /**
     * startRow and startCol are the anchor that relative selections and sort keys are offset from.
     * record overwrites them after every recorded action with the top-left cell of that action's
     * first range.
     */
    int startRow;
    int startCol;
    int endRow;
    int endCol;
    int row;
    int column;
    /**
     * Name of the sheet the generated script is taken to have selected. Sheet selection skips this
     * sheet and updates it, and a rename (action 102) replaces it.
     */
    String activeSheetName;
    boolean isRelativeReference;
    /**
     * contentList and undoList act as stacks of per-action script buffers. Undo moves the top of
     * contentList to undoList and redo moves it back, so only buffers on contentList reach
     * getContent.
     */
    ArrayList<StringBuffer> contentList;
    ArrayList<StringBuffer> undoList;
    /**
     * Cache from associated sheet name to display name, filled on the first lookup in
     * getSheetSelectionScript.
     */
    Map<String, String> sheetMap;

    /**
     * String forms of the last sheet and range arrays seen by getSelectionBuffer; an identical
     * array on a later call produces no selection line. They start empty, and a JSON array's text
     * is never empty, so the first array given always counts as new.
     */
    String sheetArrayCache = "";
    String rangeArrayCache = "";

    /**
     * Every emitted statement starts with STARTLINE, a newline plus a four-space indent; this is
     * what separates statements once the buffers are concatenated.
     */
    static final String STARTLINE = "\n    ";
    static final String COMMENTSTART = "\n\'  ";
    static final String SUBLINE = "    ";

    /**
     * Excluding the actions which are not right now supported in macros.
     */
    static final ArrayList<Integer> UNSUPPORTED_ACTIONS = new ArrayList<Integer>(Arrays.asList(162, 196, 230, 235,
    		231, 236, 232, 233, 234, 260,
    		262, 261, 238, 752, 780, 781,
    		239, 240, 680, 681, 682, 683, 684,
    		686, 687, 691, 692, 693));
    /*
     * Selection is not requird as it will be taken care of by Selection Buffer for these actions
     */
    static final ArrayList<Integer> EXCLUDE_RANGE_SELECTIONS = new ArrayList<Integer>(Arrays.asList(137, 139, 138, 768,
    		104, 101, 100, 102, 75, 73, 74, 650, 1122));

    /*
     * Sheet selection is not required as it would have been performed previously for these ops..
     */
    static final ArrayList<Integer> EXCLUDE_SHEET_SELECTIONS = new ArrayList<Integer>(Arrays.asList(137, 139, 138, 768,
    		104, 101, 100, 102));

    /**
     * Reads the initial selection from the keys mn, sr, sc, er, ec, r, c, sn and rr of
     * initialState, with rr read as a boolean. The comments text is kept as given and later
     * appended right after the Sub header's parentheses.
     */
    public MacroRecorder(JSONObject initialState, String comments) {
        macroName = initialState.getString("mn");
        macroComments = comments;
        startRow = initialState.getInt("sr");
        startCol = initialState.getInt("sc");
        endRow = initialState.getInt("er");
        endCol = initialState.getInt("ec");
        row = initialState.getInt("r");
        column = initialState.getInt("c");
        activeSheetName = initialState.getString("sn");
        isRelativeReference = initialState.getBoolean("rr");

        contentList = new ArrayList<StringBuffer>();
        undoList = new ArrayList<StringBuffer>();
        sheetMap = new HashMap<String, String>();
    }

    private void setActiveSheetName(String sheetName) {
        activeSheetName = sheetName;
    }

    private String getActiveSheetName() {
        return activeSheetName;
    }

    private boolean isRelativeReference() {
        return isRelativeReference;
    }

    private void setStartRow(int sRow)
    {
        startRow = sRow;
    }

    private void setEndRow(int eRow)
    {
        endRow = eRow;
    }

    private void setStartCol(int sCol)
    {
        startCol = sCol;
    }

    private void setEndColumn(int eCol)
    {
        endCol = eCol;
    }

    private void setRow(int r)
    {
        row = r;
    }

    private void setColumn(int c)
    {
        column = c;
    }

    private int getStartRow()
    {
        return startRow;
    }

    private int getStartCol()
    {
        return startCol;
    }

    /**
     * The comment text is appended directly after "()" with no separator, so any line break it
     * needs must already be part of it.
     */
    private static StringBuffer getMacroHeader(String name, String comment) {
        return new StringBuffer().append("Sub ").append(name).append("()").append(comment);
    }

    /**
     * Prepares a value for placement between double quotes in a Basic string literal: quotes are
     * doubled, and carriage returns and line feeds become concatenations with Chr(13) and Chr(10).
     * For example a"b becomes a""b, and x, newline, y becomes x" & Chr(10) & "y. Null is returned
     * as null.
     */
    private static String escapeText(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\"", "\"\"").replace("\r", "\" & Chr(13) & \"").replace("\n", "\" & Chr(10) & \"");
    }

    private static StringBuffer getMacroFooter() {
        return new StringBuffer().append("\nEnd Sub");
    }

    /**
     * Moves the anchor and the end cell to the first range of the first list in resp's rangeList,
     * so resp must carry rangeList with at least one range.
     */
    private static void resetSelections(MacroRecorder mRec, JSONObject resp) {
        JSONObject sel = resp.getJSONArray("rangeList").getJSONArray(0).getJSONObject(0);
        mRec.setRow(sel.getInt("sr"));
        mRec.setColumn(sel.getInt("sc"));
        mRec.setStartRow(sel.getInt("sr"));
        mRec.setStartCol(sel.getInt("sc"));
        mRec.setEndRow(sel.getInt("er"));
        mRec.setEndColumn(sel.getInt("ec"));
    }

    /**
     * Builds one Select statement for every range in the first inner list. A range with sr 0 and
     * er 65535 is written as a column span under Columns, one with sc 0 and ec 255 as a row span
     * under Rows, and anything else as a single cell or a cell:cell reference. An empty list
     * returns null.
     */
    private String getAbsoluteRangeScript(JSONArray range) {
        JSONArray rangeList = range.getJSONArray(0);
        int nlen = rangeList.length();
        String ref = "";
        String rangekey = "Range(\"";
        for (int i = 0; i < nlen; i++) {
            JSONObject sel = rangeList.getJSONObject(i);

            int sr = sel.getInt("sr");
            int sc = sel.getInt("sc");
            int er = sel.getInt("er");
            int ec = sel.getInt("ec");
            String str = null;
            if (sr == 0 && er == 65535) {
                str = CellUtil.getColumnReference(sc) + ":" + CellUtil.getColumnReference(ec);
                rangekey = "Columns(\"";
            } else if (sc == 0 && ec == 255) {
                str = CellUtil.getRowReferenceForFormula(sr) + ":" + CellUtil.getRowReferenceForFormula(er);
                rangekey = "Rows(\"";
            } else {
                String tmp = CellUtil.getCellReference(sr, sc, false, false);

                if (sr == er && sc == ec) {
                    str = tmp;
                } else {
                    str = tmp + ":" + CellUtil.getCellReference(er, ec, false, false);
                }
            }
            // Each reference gets a trailing comma; the substring in the return statement cuts off
            // the last one.
            ref = ref + str + ",";
        }
        // With several ranges the key is forced back to Range, so mixed column, row and cell
        // references share one Range(...) call.
        if (nlen > 1) {
            rangekey = "Range(\"";
        }
        return ref.equals("") ? null : rangekey + ref.substring(0, ref.length() - 1) + "\").Select";
    }

    /**
     * Writes the selection relative to the anchor. The smallest row and column offsets across all
     * ranges become an ActiveCell.Offset prefix, and every range is then written relative to that
     * smallest corner. For example, with anchor row 2 and column 1 and one range from (5,3) to
     * (6,4), the offsets are 3 and 2, the prefix is ActiveCell.Offset(3,2). and the range is
     * written from (0,0) to (1,1).
     */
    private String getRelativeRangeScript(JSONArray range) {
        JSONArray ranges = range.getJSONArray(0);
        int nlen = ranges.length();
        String rangeText = "";
        // The minimums start at the sheet limits so that the first range always lowers them.
        int min_sr = Utility.MAXNUMOFROWS;
        int min_sc = Utility.MAXNUMOFCOLS;
        for (int i = 0; i < nlen; i++) {
            JSONObject sel = ranges.getJSONObject(i);

            int sr = sel.getInt("sr") - getStartRow();
            int sc = sel.getInt("sc") - getStartCol();
            if (sr < min_sr) {
                min_sr = sr;
            }
            if (sc < min_sc) {
                min_sc = sc;
            }
        }

        String offsetLine = getOffsetLine(min_sr, min_sc);

        // Converts the minimum offsets back to absolute coordinates, so that each range below can
        // be rebased on that corner.
        min_sr = min_sr + getStartRow();
        min_sc = min_sc + getStartCol();

        String str = "";
        String rangeKey = "";
        for (int i = 0; i < ranges.length(); i++) {
            JSONObject rObj = ranges.getJSONObject(i);
            int rsr = rObj.getInt("sr");
            int rsc = rObj.getInt("sc");
            int rer = rObj.getInt("er");
            int rec = rObj.getInt("ec");

            if (rsr == 0 && rer == 65535) {
                str = CellUtil.getColumnReference(rsc - min_sc) + ":" + CellUtil.getColumnReference(rec - min_sc);
                rangeKey = "Columns(\"";
            } else if (rsc == 0 && rec == 255) {
                str = CellUtil.getRowReferenceForFormula(rsr - min_sr) + ":" + CellUtil.getRowReferenceForFormula(rer - min_sr);
                rangeKey = "Rows(\"";
            } else {
                String tmp = CellUtil.getCellReference(rsr - min_sr, rsc - min_sc, false, false);
                if (rsr == rer && rsc == rec) {
                    str = tmp;
                } else {
                    str = tmp + ":" + CellUtil.getCellReference(rer - min_sr, rec - min_sc, false, false);
                }
                rangeKey = "Range(\"";
            }
            rangeText = rangeText + str + ",";
        }
        // The key comes from the last range handled; with several ranges it is forced to Range.
        if (nlen > 1) {
            rangeKey = "Range(\"";
        }
        return rangeText.equals("") ? null : (offsetLine) + rangeKey + rangeText.substring(0, rangeText.length() - 1) + "\").Select";
    }

    /**
     * Zero offsets give a bare ActiveCell. prefix; any other pair is written out, so (0,2) gives
     * ActiveCell.Offset(0,2).
     */
    private static String getOffsetLine(int row, int col) {
        if (row == 0 && col == 0) {
            return "ActiveCell.";
        } else {
            return "ActiveCell.Offset(" + row + "," + col + ").";
        }
    }

    /**
     * Maps each associated name in the first inner list to its display name, through sheetMap or
     * the workbook, and lists each sheet that differs from the active sheet in one
     * Sheets(Array(...)).Select. The active name is updated as each sheet is added, so consecutive
     * repeats of one sheet are listed once. Null is returned when every sheet matched.
     */
    private String getSheetSelectionScript(JSONArray sheetNames, WorkbookContainer wb) throws Exception {

        JSONArray rangeList = sheetNames.getJSONArray(0);
        Workbook workBook = wb.getWorkbook(null);
        String sheetScript = "";
        for (int index = 0; index < rangeList.length(); index++) {

            String associatedName = rangeList.getString(index);
            String sheetName = null;
            if (sheetMap.containsKey(associatedName)) {
                sheetName = sheetMap.get(associatedName);
            } else {
                // A cache miss is resolved through the workbook and stored for later actions.
                sheetName = workBook.getSheetByAssociatedName(associatedName).getName();
                sheetMap.put(associatedName, sheetName);
            }

            if (getActiveSheetName().equals(sheetName)) {
                continue;
            }
            sheetScript += "\"" + escapeText(sheetName) + "\",";
            setActiveSheetName(sheetName);
        }
        return sheetScript.equals("") ? null : "Sheets(Array(" + sheetScript.substring(0, sheetScript.length() - 1) + ")).Select";
    }

    /**
     * Emits the sheet and range selection lines that must run before an action. With forSource
     * true, actions 52, 53, 148 and 121 to 124 read srcRangeList and srcSheetList, and every other
     * action reads rangeList and sheetList. getContentBuffer calls this again with forSource false
     * for those actions to select the paste destination.
     */
    public StringBuffer getSelectionBuffer(JSONObject resp, WorkbookContainer wb, boolean forSource) throws Exception {
        int action = resp.getInt("a");

        JSONArray sheetList = null;
        JSONArray rangeList = null;

        if (forSource) {
            switch (action) {
            case 52:
            case 53:
            case 148:
            case 121:
            case 122:
            case 123:
            case 124:
                if (resp.has("srcRangeList")) {
                    rangeList = resp.getJSONArray("srcRangeList");
                }
                if (resp.has("srcSheetList")) {
                    sheetList = resp.getJSONArray("srcSheetList");
                }
                break;
            default:
                if (resp.has("rangeList")) {
                    rangeList = resp.getJSONArray("rangeList");
                }
                if (resp.has("sheetList")) {
                    sheetList = resp.getJSONArray("sheetList");
                }
                break;
            }
        } else {
            if (resp.has("rangeList")) {
                rangeList = resp.getJSONArray("rangeList");
            }
            if (resp.has("sheetList")) {
                sheetList = resp.getJSONArray("sheetList");
            }
        }

        StringBuffer selBuf = new StringBuffer();
        // Sheet selection is skipped for excluded actions and when the sheet array text equals the
        // cached one. The cache is updated before the script is built, even when the script comes
        // back null.
        if (sheetList != null && !EXCLUDE_SHEET_SELECTIONS.contains(action) && (!sheetList.toString().equals(sheetArrayCache.toString()))){
            sheetArrayCache = sheetList.toString();
        	String sheetScript = getSheetSelectionScript(sheetList, wb);
            if (sheetScript != null) {
                selBuf.append(STARTLINE).append(sheetScript);
            }
        }

        // Range selection follows the same rule and comes after sheet selection, so that the range
        // lines apply to the newly selected sheet. The relative or absolute form depends on the rr
        // flag read at construction.
        if (rangeList != null && !EXCLUDE_RANGE_SELECTIONS.contains(action) &&
              (!rangeList.toString().equals(rangeArrayCache.toString()))){
           rangeArrayCache = rangeList.toString();
           String sel = null;
           if (isRelativeReference()) {
               sel = getRelativeRangeScript(rangeList);
           } else {
               sel = getAbsoluteRangeScript(rangeList);
           }
           if (sel != null) {
               selBuf.append(STARTLINE).append(sel);
           }
        }
        return selBuf;
    }

    /**
     * Gets the Macrobuffer for each action
     */
    private StringBuffer getContentBuffer(JSONObject jObj, WorkbookContainer cont) throws Exception {
        // Each case appends only the statements for the action itself, because record has already
        // emitted the selection. Unknown codes reach default and produce an empty buffer.
        int oper = jObj.getInt("a");
        StringBuffer input = new StringBuffer();

        switch (oper) {
            case 0:
            case 51:
            case 767: {
                // The cell value is decoded first; when the response carries isCSE, nothing is
                // emitted for it.
                String valueCell = jObj.getString("v");
                valueCell = Utility.getDecodedString(valueCell);
                if (valueCell != null) {
                    JSONObject sel = jObj.getJSONArray("rangeList").getJSONArray(0).getJSONObject(0);

                    int sr = sel.getInt("sr");
                    int sc = sel.getInt("sc");

                    if (!jObj.has("isCSE") ) {
                        boolean matchFound = false;
                        // In relative mode, a value starting with = is rewritten to R1C1 form. The
                        // regex split leaves the text between references, and each gap between
                        // consecutive pieces is a reference, which is converted to offsets from
                        // the edited cell (sr, sc).
                        if (isRelativeReference() && valueCell.indexOf("=") == 0) {
                            // split around cell references; the parts between the pieces are the references
                            String[] refs = valueCell.split("([a-zA-Z]|([a-hA-H][a-zA-Z]?)|([iI][a-vA-V]))(([1-6][0-5][0-5][0-3][0-6])|([1-9][0-9][0-9][0-9])|([1-9][0-9][0-9])|([1-9][0-9])|[1-9])");
                            if (refs.length != 0) {
                                matchFound = true;
                                StringBuilder builder = new StringBuilder();
                                int matchIndex = 0;

                                int index = 0;
                                boolean textAvailableInBetween = true;
                                while (index < refs.length) {
                                    builder.append(refs[index]);
                                    // A piece containing exactly one quote opens or closes a
                                    // string literal. While inside one, the text between pieces is
                                    // copied as typed instead of being converted.
                                    if ((refs[index].indexOf("\"") >= 0) && (refs[index]).indexOf("\"", (refs[index].indexOf("\"") + 1)) < 0) {
                                        textAvailableInBetween = textAvailableInBetween ? false : true;
                                    }
                                    // startIndex is where the text after this piece begins in the
                                    // original value. Searching from matchIndex keeps a repeated
                                    // piece from matching an earlier occurrence.
                                    int startIndex = valueCell.indexOf(refs[index], matchIndex) + refs[index].length();

                                    // A piece that runs to the end of the value leaves no
                                    // reference after it, so the loop stops.
                                    if (startIndex == valueCell.length()) {
                                        break;
                                    }
                                    index++;
                                    // split drops trailing empty strings. When the value ends with
                                    // a reference there is no next piece, so that reference runs
                                    // to the end of the value.
                                    int nextStringIndex = index < refs.length ? valueCell.indexOf(refs[index], startIndex) : valueCell.length();
                                    matchIndex = nextStringIndex - 1;

                                    if (textAvailableInBetween) {
    									// Index 1 of the looked-up position is compared with the
    									// row and index 0 with the column, and a coordinate equal
    									// to the edited cell's is written without brackets. For
    									// example, with sr 2, sc 1 and a position of {1, 4}, the
    									// output is R[2]C.
    									Integer[] cellRCIfo = ClientUtils.getCellPosByLabel(valueCell.substring(startIndex, nextStringIndex).toUpperCase());
    									builder.append("R");
    									if (sr != cellRCIfo[1]) {
    										builder.append("[").append(cellRCIfo[1] - sr).append("]");
    									}
    									builder.append("C");
    									if (sc != cellRCIfo[0]) {
    										builder.append("[").append(cellRCIfo[0] - sc).append("]");
    									}

    								} else {
    									builder.append(valueCell.substring(startIndex, nextStringIndex));
    								}
                                }
                                // Quotes are doubled because the whole formula sits inside one
                                // string literal.
                                input.append(STARTLINE).append("ActiveCell.FormulaR1C1=\"").append(builder.toString().replace("\"", "\"\"")).append("\"");

                            }

                        }
                        // Absolute mode, values not starting with =, and values that split into no
                        // pieces are written as a plain Formula assignment.
                        if (!matchFound) {
                            input.append(STARTLINE).append("ActiveCell.Formula=\"").append(valueCell.replace("\"", "\"\"")).append("\"");
                        }
                    }

                }
                break;
            }
            case 38:
                // Boolean-style actions treat v equal to 1 as on and any other value as off.
                input.append(STARTLINE).append("Selection.Font.bold = ").append(jObj.getInt("v") == 1 ? "True" : "False");
                break;
            case 1:
                input.append(STARTLINE).append("Selection.Font.Italic = ").append(jObj.getInt("v") == 1 ? "True" : "False");
                break;
            case 2:
                input.append(STARTLINE).append("Selection.Font.Underline = ").append(jObj.getInt("v") == 1 ? "xlUnderlineStyleSingle" : "xlUnderlineStyleNone");
                break;
            case 3:
                input.append(STARTLINE).append("Selection.Font.Name = \"").append(escapeText(jObj.getString("v"))).append("\"");
                break;
            case 4:
                // A size such as 10pt is written as 10.0.
                input.append(STARTLINE).append("Selection.Font.Size = ").append(jObj.getString("v").replaceAll("pt", ".0"));
                break;
            case 5:
                input.append(STARTLINE).append("Selection.VerticalAlignment = ");
                String vAlign = jObj.getString("v");
                if (vAlign.equals("middle")) {
                    input.append("xlCenter");
                } else if (vAlign.equals("top")) {
                    input.append("xlTop");
                } else if (vAlign.equals("bottom")) {
                    input.append("xlBottom");
                }
                break;
            case 6:
                input.append(STARTLINE).append("Selection.HorizontalAlignment = ");
                String hAlign = jObj.getString("v");
                if (hAlign.equals("center")) {
                    input.append("xlCenter");
                } else if (hAlign.equals("end")) {
                    input.append("xlRight");
                } else if (hAlign.equals("start")) {
                    input.append("xlLeft");
                }
                break;
            case 149:
                input.append(STARTLINE).append("Selection.Merge");
                break;
            case 37:
                input.append(STARTLINE).append("Selection.UnMerge");
                break;
            case 32:
                input.append(STARTLINE).append("Selection.ClearContents");
                break;
            case 31:
                input.append(STARTLINE).append("Selection.ClearFormats");
                break;
            case 61:
                input.append(STARTLINE).append("Selection.Clear");
                break;
            case 324:
                input.append(STARTLINE).append("Selection.EntireColumn.Hidden = true");
                break;
            case 325:
                input.append(STARTLINE).append("Selection.EntireColumn.Hidden = false");
                break;
            case 109:
                input.append(STARTLINE).append("Selection.EntireRow.Hidden = true");
                break;
            case 110:
                input.append(STARTLINE).append("Selection.EntireRow.Hidden = false");
                break;
            case 150:
                input.append(STARTLINE).append("For Each Column In Selection.Columns\n        Column.Merge\n    Next Column");
                break;
            case 151:
                input.append(STARTLINE).append("Selection.Merge True");
                break;
            case 152 :
                input.append(STARTLINE).append("With Selection\n        .HorizontalAlignment = xlCenter\n        .Merge\n    End With");
                break;
            case 156:
                input.append(STARTLINE).append("Calculate");
                break;
            case 42:
                input.append(STARTLINE).append("Selection.EntireRow.insert");
                break;
            case 43:
                input.append(STARTLINE).append("Selection.EntireColumn.insert");
                break;
            case 100: {
                // The sheet is selected before it is deleted.
                String sheetName = escapeText(jObj.getJSONArray("sheetNamesList").getJSONArray(0).getString(0));
                input.append(STARTLINE).append("Sheets(\"").append(sheetName).append("\").Select").append(STARTLINE);
                input.append("Sheets(\"").append(sheetName).append("\").Delete");
                // The zeroed anchor is overwritten by resetSelections as soon as record finishes
                // this action.
                clearPosition();
                break;
            }
            case 101: {
                String sheetName = escapeText(jObj.getJSONArray("sheetNamesList").getJSONArray(0).getString(0));
                input.append(STARTLINE).append("Sheets(\"").append(sheetName).append("\").Select");
                int position = jObj.getInt("pos");
                // pos 0 moves the sheet to the front; any other pos n moves it after the nth
                // sheet, counting from 1.
                if (position == 0) {
                    input.append(STARTLINE).append("Sheets(\"").append(sheetName).append("\").Move Before:=Sheets(1)");
                } else {
                    input.append(STARTLINE).append("Sheets(\"").append(sheetName).append("\").Move After:=Sheets(").append(position).append(")");
                }
                clearPosition();
                break;
            }
            case 44:
                input.append(STARTLINE).append("Selection.EntireRow.Delete");
                break;
            case 45:
                input.append(STARTLINE).append("Selection.EntireColumn.Delete");
                break;
            case 56: {
                // Mode remove deletes the hyperlinks and leaves the case early. Otherwise a link
                // is added only when the decoded address l is not empty.
                if (jObj.getString("m").equals("remove")) {
                    input.append(STARTLINE).append("Selection.Hyperlinks.Delete");
                    break;
                }
                String hLk = jObj.getString("l");
                hLk = Utility.getDecodedString(hLk);
                if (!hLk.equals("")) {
                    String tDsply = jObj.getString("la");
                    tDsply = Utility.getDecodedString(tDsply);
                    // A link starting with # is internal: the # is dropped, the rest goes to
                    // SubAddress, and Address is left empty.
                    if (hLk.startsWith("#")) {
                        input.append(STARTLINE).append("ActiveSheet.Hyperlinks.Add Anchor:=Selection, Address:=\"\", SubAddress:=\"");
                        input.append(escapeText(hLk.substring(1)));
                    } else {
                        input.append(STARTLINE).append("ActiveSheet.Hyperlinks.Add Anchor:=Selection, Address:=\"").append(escapeText(hLk));
                    }
                    input.append("\", TextToDisplay:=\"").append(escapeText(tDsply)).append("\"");
                }
                break;
            }
            case 9:
                input.append(STARTLINE).append("Selection.WrapText = ").append(jObj.getInt("v") == 1 ? "True" : "False");
                break;
            case 77:
                input.append(STARTLINE).append("Selection.Font.Strikethrough = ").append(jObj.getInt("v") == 1 ? "True" : "False");
                break;
            case 57: {
                String mode = jObj.getString("m");
                String comment = jObj.getString("v");
                comment = Utility.getDecodedString(comment);
                if (!comment.equals("")) {
                    // Comment text is quoted here with replaceAll rather than escapeText. Quotes
                    // are doubled and line feeds become concatenations with Chr(10); carriage
                    // returns stay as they are.
                    comment = comment.replaceAll("\"", "\"\"").replaceAll("\n", "\"& Chr(10) &\"");
                }
                // add, edit and remove map to AddComment, Comment.Text and ClearComments; any
                // other mode emits nothing.
                if (mode.equals("add")) {
                    input.append(STARTLINE).append("ActiveCell.AddComment Text:=\"").append(comment).append("\"");
                } else if (mode.equals("edit")) {
                    input.append(STARTLINE).append("ActiveCell.Comment.Text Text:=\"").append(comment).append("\"");
                } else if (mode.equals("remove")) {
                    input.append(STARTLINE).append("Selection.ClearComments");
                }
                break;
            }
            case 60: {
                // The sort reads the header, case and orientation flags, plus the parallel comma
                // lists fo (field offsets within the range) and so (true for ascending).
                boolean headerPresent = jObj.getBoolean("ich");
                boolean caseSensitive = jObj.getBoolean("ics");
                boolean isHorizontalSorted = "TRUE".equals(jObj.getString("isc"));
                input.append(STARTLINE).append("Selection.Sort ");
                String[] fieldOrders = jObj.getString("fo").split(",");
                String[] sortOrders = jObj.getString("so").split(",");
                JSONArray rangeList = jObj.getJSONArray("rangeList");
                JSONObject range = rangeList.getJSONArray(0).getJSONObject(0);
                int sr = range.getInt("sr"), sc = range.getInt("sc"), er = range.getInt("er"), ec = range.getInt("ec");
                int sortKeyIndex = 1;

                // At most three keys are written, and a field of -1 is skipped without using up a
                // key number. For example, fo 0,-1,2 with so true,false,false gives Key1 ascending
                // at offset 0 and Key2 descending at offset 2.
                for (int s = 0; s < fieldOrders.length && s <= 2; s++) {
                    boolean order = Boolean.parseBoolean(sortOrders[s]);
                    int sortCol = Integer.parseInt(fieldOrders[s]);
                    if (sortCol != -1) {
                        if (isHorizontalSorted) {
                            // In relative mode the key is anchored at ActiveCell and offset from
                            // the anchor when the field is past the first. Its size is written as
                            // a range starting at A1 that spans the sorted extent.
                            if (isRelativeReference()) {
                                input.append("Key").append(sortKeyIndex).append(":=ActiveCell");
                                if (sortCol > 0) {
                                    input.append(".Offset(").append((sortCol + sr - getStartRow())).append(",").append((sc - startCol))
                                            .append(")");
                                }
                                input.append(".Range(\"A1:").append(CellUtil.getCellReference(ec - sc, 0)).append("\"),");
                            } else {
                                input.append("Key").append(sortKeyIndex).append(":=Range(\"").append(
                                        CellUtil.getCellReference(sc, sr + sortCol)).append(":").append(CellUtil.getCellReference(ec, sr + sortCol))
                                        .append("\"),");
                            }
                        } else {
                            if (isRelativeReference()) {
                                input.append("Key").append(sortKeyIndex).append(":=ActiveCell");
                                if (sortCol > 0) {
                                    input.append(".Offset(").append(sr - getStartRow()).append(",").append((sortCol + sc - getStartCol()))
                                            .append(")");
                                }
                                input.append(".Range(\"A1:").append(CellUtil.getCellReference(0, er - sr)).append("\"),");
                            } else {
                                input.append("Key").append(sortKeyIndex).append(":=Range(\"").append(
                                        CellUtil.getCellReference(sc + sortCol, sr)).append(":").append(CellUtil.getCellReference(sc + sortCol, er))
                                        .append("\"),");
                            }
                        }
                        if (order) {
                            input.append("Order").append(sortKeyIndex).append(":=xlAscending,");
                        } else {
                            input.append("Order").append(sortKeyIndex).append(":=xlDescending,");
                        }
                        sortKeyIndex++;
                    }
                }
                // Header is written only when a header is present; MatchCase takes Java's boolean
                // text, true or false.
                if (headerPresent) {
                    input.append("Header:=xlYes,");
                }
                input.append("MatchCase:=").append(caseSensitive).append(",");
                if (isHorizontalSorted) {
                    input.append("Orientation:=xlLeftToRight");
                } else {
                    input.append("Orientation:=xlTopToBottom");
                }
                break;
            }
            case 102: {
                String oldName = jObj.getString("osn");
                String newName = jObj.getString("sn");
                input.append(STARTLINE).append("Sheets(\"").append(escapeText(oldName)).append("\").Name = \"").append(escapeText(newName)).append("\"");
                // The renamed sheet becomes the active sheet, so later sheet selections are
                // compared against the new name.
                setActiveSheetName(newName);
                break;
            }
            case 104: {
                // When iae is the text true, a sheet is added without a position; otherwise the
                // named sheet is selected and the new sheet goes before it.
                if (jObj.getString("iae").equals("true")) {
                    input.append(STARTLINE).append("Sheets.Add");
                } else {
                    input.append(STARTLINE).append("Sheets(\"").append(escapeText(jObj.getJSONArray("sheetNamesList").getJSONArray(0).getString(0)))
                            .append("\").Select");
                    input.append(STARTLINE).append("Sheets.Add Before:=ActiveSheet");
                }
                clearPosition();
                break;
            }
            case 148:
            case 52:
			case 53: {
				// Copies or cuts the source selection that record has already emitted, then
				// selects the destination with forSource false. The caches now hold the source, so
				// destination lines appear only if they differ. Action 148 pastes formats only.
				if (oper == 53) {
					input.append(STARTLINE).append("Selection.cut");
				} else {
					input.append(STARTLINE).append("Selection.copy");
				}
				input.append(getSelectionBuffer(jObj, cont, false));
				if (oper == 148) {
					input.append(STARTLINE)
							.append("Selection.PasteSpecial Paste:=xlPasteFormats, SkipBlanks:=False, Transpose:=False");
				} else {
					input.append(STARTLINE).append("ActiveSheet.Paste");
				}
				break;
			}
            // The insert variants copy (121, 122) or cut (123, 124) the source, select the
            // destination, then insert while shifting cells down or right, and paste.
            case 121: {
                input.append(STARTLINE).append("Selection.Copy");
                input.append(getSelectionBuffer(jObj, cont, false));
                input.append(STARTLINE).append("Selection.Insert Shift:=xlDown").append(STARTLINE).append("ActiveSheet.Paste");
                break;
            }
            case 122: {
                input.append(STARTLINE).append("Selection.Copy");
                input.append(getSelectionBuffer(jObj, cont, false));
                input.append(STARTLINE).append("Selection.Insert Shift:=xlToRight").append(STARTLINE).append("ActiveSheet.Paste");
                break;
            }
            case 123: {
                input.append(STARTLINE).append("Selection.Cut");
                input.append(getSelectionBuffer(jObj, cont, false));
                input.append(STARTLINE).append("Selection.Insert Shift:=xlDown").append(STARTLINE).append("ActiveSheet.Paste");
                break;
            }
            case 124: {
                input.append(STARTLINE).append("Selection.Cut");
                input.append(getSelectionBuffer(jObj, cont, false));
                input.append(STARTLINE).append("Selection.Insert Shift:=xlToRight").append(STARTLINE).append("ActiveSheet.Paste");
                break;
            }
            // copies the sheet to the given position and renames the copy
            case 99:
            case 768: {
                String oldName = escapeText(jObj.getJSONArray("sheetNamesList").getJSONArray(0).getString(0));
                String newName = escapeText(jObj.getString("nsn"));
                input.append(STARTLINE).append("Sheets(\"").append(oldName).append("\").Select");

                // pos 0 copies before the first sheet, where the copy becomes Sheets(1); otherwise
                // it goes after sheet pos and becomes Sheets(pos + 1). For example, pos 3 puts the
                // copy at index 4, and that index is renamed.
                int position = jObj.getInt("pos");
                if (position == 0) {
                    input.append(STARTLINE).append("Sheets(\"").append(oldName).append("\").Copy Before:=Sheets(1)").append(STARTLINE)
                            .append("Sheets(1).Name = \"").append(newName).append("\"");
                } else {
                    input.append(STARTLINE).append("Sheets(\"").append(oldName).append("\").Copy After:=Sheets(").append(position).append(")");
                    input.append(STARTLINE).append("Sheets(").append(position + 1).append(").Name = \"").append(newName).append("\"");
                }
                clearPosition();

                break;
            }
            case 137:
            case 138: {
                // Named ranges: nor holds the name and v the reference or constant, and both are
                // URL-decoded. A leading = is removed. Text not starting with a quote gets = put
                // back, a value wrapped in quotes loses them, and any remaining quotes are
                // doubled. So =A1:B2 stays =A1:B2, and "abc" becomes abc.
                String name = jObj.getString("nor");
                String range = jObj.getString("v");
                // Any exception in this block is swallowed, and the name and value are used as
                // they stood at that point.
                try {
                    if(name != null) {
                        name = URLDecoder.decode(name,"UTF-8");
                    }
                    if (range != null) {
                    	    range = URLDecoder.decode(range,"UTF-8");
                        if (range.length() != 0) {
                            if (range.charAt(0) == '=') {
                                range = range.substring(1);
                            }
                            if (range.charAt(0) != '\"') {
                                range = "=" + range;
                            } else if (range.startsWith("\"") && range.endsWith("\"")) {
                                range = range.substring(1, (range.length() - 1));
                            }
                            range = range.replaceAll("\"", "\"\"");
                        }
                    }
                } catch (Exception e) {
                }
                // 137 adds the name; 138 changes what an existing name refers to.
                if (oper == 137) {
                    input.append(STARTLINE).append("ActiveWorkbook.Names.Add Name:=\"");
                    input.append(escapeText(name)).append("\", RefersTo:=\"").append(range).append("\"");
                } else {
                    input.append(STARTLINE).append("ActiveWorkbook.Names.Item(\"");
                    input.append(escapeText(name)).append("\").RefersTo = \"").append(range).append("\"");
                }
                break;
            }
            case 139: {
                String name = jObj.getString("v");
                input.append(STARTLINE).append("ActiveWorkbook.Names.Item(\"").append(escapeText(name)).append("\").Delete");
                break;
            }
            // pns holds the format pattern, and its quotes are doubled for the string literal.
            case 168:
            case 169:
            	 input.append(STARTLINE).append("Selection.Numberformat=\"").append(jObj.getString("pns").replaceAll("\"","\"\"")).append("\"");
                break;
            case 171:
                input.append(STARTLINE).append("Selection.Style=\"Percent\"");
                break;
            case 172:
            	String prefix = jObj.getString("pns");
            	input.append(STARTLINE).append("Selection.Numberformat = \"").append(escapeText(prefix)).append("\"");
                break;
            case 173:
            	String prefixAsInternational = jObj.getString("pns");
            	input.append(STARTLINE).append("Selection.Numberformat = \"").append(escapeText(prefixAsInternational)).append("\"");
                break;
            case 170:
                input.append(STARTLINE).append("Selection.Style = \"Comma\"");
                break;
            case 167:{
                input.append(STARTLINE);
                // The date pattern is rewritten with regex replaceAll in this order, so each
                // replacement sees the results of the earlier ones. The letter a becomes AM/PM
                // last, and only when AM/PM is present is lowercase h turned into H.
                String format = jObj.getString("fs").replaceAll("d", "D").replaceAll("y", "Y").replaceAll("NNNN, ", "NNNN").replaceAll("E", "N").replaceAll(":mm", ":MM")
                    .replaceAll(":ss", ":SS").replaceAll("a", "AM/PM");
                if(format.contains("AM/PM")){
                    format = format.replaceAll("h", "H");
                }
                // For cy equal to JP, AAA is replaced by EEE after the main rewrite.
                if(jObj.has("cy") && "JP".equals(jObj.getString("cy"))){
     				format = format.replaceAll("AAA", "EEE");
     			}
                input.append("Selection.Numberformat = \"").append(escapeText(format)).append("\"");
                break;
            }
            case 608: {
                String format = jObj.getString("fs");
                // The colour code #ff0000 is written as RED, and an empty format as General.
                if (format.contains("#ff0000")) {
                    format = format.replace("#ff0000", "RED");
                }
                input.append(STARTLINE).append("Selection.Numberformat = \"").append(format.isEmpty() ? "General" : escapeText(format)).append("\"");
                break;
            }
            case 41: {
                String pxls = jObj.getString("v");
                input.append(STARTLINE);
                // Only -1 produces AutoFit; any other width leaves only the line break from
                // STARTLINE.
                if (pxls.equals("-1")) {
                    input.append("Selection.EntireColumn.AutoFit");
                }
                break;
            }
            default:
                break;

        }
        return input;
    }

    /**
     *
     * @return macro list in string format
     */
    public String getContent() {
        // Joins the header, each buffer still on contentList in recorded order, and the footer, so
        // undone buffers are left out.
        StringBuilder content = new StringBuilder();
        content.append(getMacroHeader(macroName, macroComments));
        for (StringBuffer buffer : contentList) {
            content.append(buffer);
        }
        content.append(getMacroFooter());
        return content.toString();
    }

    /**
     * Add into record List or Undo List
     */
    private void pushContent(StringBuffer buffer, ArrayList<StringBuffer> list) {
        list.add(buffer);
    }

    /**
     * Remove from record List or Undo List
     */
    private StringBuffer popContent(ArrayList<StringBuffer> list) {
        // Index of the top element. On an empty list it is -1, and null is returned.
        int size = list.size() - 1;
        StringBuffer buffer = null;
        if (size >= 0) {
            buffer = list.remove(size);
        }
        return buffer;
    }

    /**
     * Undo the last operatin done in record list and add it to undo list
     */
    private void undo(JSONObject resp) {
        // An empty contentList makes undo do nothing; resp is not read.
        StringBuffer buffer = popContent(contentList);
        if (buffer != null) {
            pushContent(buffer, undoList);
        }
    }

    /**
     * redo's the previous undo done and add it to record list
     */
    private void redo(JSONObject resp) {
        StringBuffer buffer = popContent(undoList);
        if (buffer != null) {
            pushContent(buffer, contentList);
        }
    }

    /**
     * Zeroes every position field after sheet-level actions.
     */
    private void clearPosition() {
        startRow = 0;
        startCol = 0;
        endRow = 0;
        endCol = 0;
        row = 0;
        column = 0;
    }

    /**
     * Processes one action response. Codes in UNSUPPORTED_ACTIONS and code 191 are dropped without
     * output, and 163 and 164 only move buffers between the two stacks. Any other code records the
     * source selection and the action script as one buffer, so a single undo removes both
     * together; the anchor then moves to the action's first range.
     */
    public void record(JSONObject resp, WorkbookContainer cont) throws Exception {

        int oper = resp.getInt("a");
        StringBuffer buffer = new StringBuffer();
        if (!UNSUPPORTED_ACTIONS.contains(oper) &&  oper != 191 ) {
            if (oper == 163) {
                undo(resp);
                return;
            }
            if (oper == 164) {
                redo(resp);
                return;
            }
            buffer.append(getSelectionBuffer(resp, cont, true)).append(getContentBuffer(resp, cont));
            pushContent(buffer, contentList);
            // Runs after getContentBuffer, so relative scripts for this action use the previous
            // anchor. It needs rangeList, because it reads the first range without a check.
            resetSelections(this, resp);
        }
    }
}
