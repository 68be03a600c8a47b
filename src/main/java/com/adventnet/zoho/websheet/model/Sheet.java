/*
 * Models one worksheet whose rows, columns and column headers sit in index-keyed lists, where a
 * null slot is covered by an earlier entry's repeat run. Read-only getters resolve these runs
 * without changing anything, while getRow, getColumnHeader and getCell split them. Inserting or
 * removing rows, columns and cells rewrites formula references through CutPaste, shifts the lists,
 * and adjusts special ranges through updateSpecialRanges and updateRanges. It then refreshes
 * dependencies, the tabular data pool and pivot buttons. The sheet also tracks formula cells,
 * merges, forms, the autofilter and cross-sheet counts, and traces precedents and dependents with
 * isMarked flags that it clears before returning.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.paste.CopyPaste;
import com.adventnet.zoho.websheet.model.paste.CutPaste;
import com.adventnet.zoho.websheet.model.paste.FillPaste;
import com.adventnet.zoho.websheet.model.paste.PasteAction;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.MapStyle;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.adventnet.zoho.websheet.model.util.ActionConstants;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.ConditionalFormatOperator;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.FormulaUtil;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import com.adventnet.zoho.websheet.model.util.Utility;
import com.zoho.sheet.chart.ChartUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Implements Cloneable so that clone(Workbook, Boolean) can start from Object.clone, a
 * field-for-field copy, and then swap in new collections for the state it copies.
 */
public class Sheet implements Cloneable {

    public static final Logger LOGGER = Logger.getLogger(Sheet.class.getName());

    private Workbook workbook;
    private String sheetName;

    private String styleName;

    private Forms formsObj;
    private String printRanges;
    private String printStatus;
    private String protectionKey;
    private boolean isProtected;
    /**
     * Highest row index in use. getCellInUsedIndex returns null past it, insertRow and removeRow
     * move it with the rows, and getAbsoulteUsedRowIndex scans only up to it.
     */
    private int usedRowIndex;
    /**
     * Highest column index in use. insertColumn and removeColumn move it, and it bounds
     * getCellInUsedIndex and the column-insert limit check.
     */
    private int usedColumnIndex;
    /**
     * Next sparklines group id. getNewSparklinesGroupID returns the current value and then
     * increments it, so the first id handed out is 0.
     */
    private int sparklinesGroupCount = 0;

    /**
     * Named ranges, exposed live through getRanges; clone gives the copy an empty map rather than
     * copying the entries.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Range> rangeList = new HashMap();
    /**
     * Cache of fragment ranges. updateSpecialRanges clears it after each structural shift, and
     * clone gives the copy a fresh pool.
     */
    private FragmentRangePool fragmentRangePool = new FragmentRangePool();
    /**
     * Maps each discussion named-expression name to the range it anchors. shiftDiscussionRanges
     * and updateSpecialRanges move these ranges, and clone copies them only for absolute clones.
     */
    private transient Map<String, Range> discussionRangeMap = new HashMap();
    /**
     * Every cell registered through signAsFormulaCell. The CellImpl isSigned flag mirrors
     * membership, so add and remove cost one flag test. The dynamic, stock and filter queries
     * further down stream this set.
     */
    private Set<Cell> formulaCellSet = new HashSet();
    /**
     * Cells registered by addArrayCell; clone gives the copy an empty set.
     */
    private Set<Cell> arrayFormulaCellSet = new HashSet();
    /**
     * Auto array formula cells, each with the {row span, column span} read from the cell when it
     * was first added.
     */
    private Map<Cell, int[]> autoArrayFormulaCells = new HashMap();
    /**
     * Style and validation names gathered through the addUsed* methods; clone copies the cell, row
     * and column style sets into new sets.
     */
    transient Set<String> tempUsedCellStyleList = new HashSet();
    transient Set<String> tempUsedRowStyleList = new HashSet();
    transient Set<String> tempUsedColumnStyleList = new HashSet();
    transient Set<String> tempUsedContentValidationList = new HashSet();

    //conditional style
    private transient int csUIDCounter = 0;
    /**
     * Rule order of the conditional styles. The map below is a HashMap with no order, so this list
     * alone fixes rule priority, and it is what clone walks.
     */
    private transient List<Integer> conditionalStyleUIDList = new ArrayList();
    private transient Map<Integer, ConditionalStyleObject> conditionalStyleMap = new HashMap();

    //ContentValidation<=> Range Map
    private transient Map<ContentValidation, List<Range>> contentValidationRangeMap = new HashMap();

    /**
     * Maps each merge parent cell to its full merged rectangle. The CellImpl isMergeParent flag is
     * set or cleared with every put and remove made through this class.
     */
    private transient Map<Cell, Range> mergeCellDetails = new HashMap();

    /**
     * Cells carrying draw controls, appended by addDrawControlCell without a duplicate check.
     */
    private List<Cell> drawControlCellList = new ArrayList();
    /**
     * Stays null until addDrawControlShape adds the first shape, so getDrawControlShapes can
     * return null.
     */
    private List<DrawControl> drawControlShapeList = null;

    // filter details
    private FilterRange filterRange = null;

    /**
     * Starts true, so a new sheet counts as changed; most setters set it again, and clone sets it
     * on the copy.
     */
    private boolean isModified = true;

    /**
     * Generated lazily by getAssociatedName; a non-absolute clone resets it to null so the copy
     * gets a name of its own.
     */
    protected String associatedName = null;
    /**
     * Cursor row, column and position values, stored and returned exactly as given.
     */
    private transient int curRowIndex = 0;
    private transient int curColIndex = 0;
    private transient int curPosLeft = 0;
    private transient int curPosBottom = 0;

    /**
     * Maps each Protection to the ranges it locks. shiftProtectedRanges and updateSpecialRanges
     * shift these ranges, removeLockedRanges splits them and validateProtectionMembers rebuilds
     * the map.
     */
    private transient Map<Protection, List<Range>> protectionRangeMap = new HashMap(); //protection to ranges map
    /**
     * Whole-sheet protection. isZProtected tests it against null, and lock and unlock set and
     * clear it.
     */
    private Protection protection = null;
    /**
     * Reference counts to other sheets from cell formulas, keyed by sheet name;
     * updateSheetDependencyMap keeps only positive counts.
     */
    private transient Map<String, Integer> sheetFormulaDependencyMap = new HashMap();
    /**
     * Checkbox ranges. Cells in newly inserted rows or columns that fall inside one are given the
     * boolean value false.
     */
    private transient List<Range> checkboxRangeList = new ArrayList();
    private ArrayList<Frame> frameList = new ArrayList();
    private boolean containsImage = false;
    private boolean containsChart = false;

    /**
     * Slot i holds the row with index i, or null when that row is covered by the rowsRepeated run
     * of the nearest row above or was never created. getRowNum adds the last row's run to the list
     * size.
     */
    private List<Row> rows = new ArrayList();
    /**
     * Column objects by index, null where none was created. Unlike headers, their count does not
     * feed getColNum.
     */
    private List<Column> columns = new ArrayList();
    /**
     * Column headers by index, with the same null-slot and colsRepeated run layout as rows;
     * getColNum is computed from this list.
     */
    private List<ColumnHeader> columnHeaders = new ArrayList();
    /**
     * Sparklines groups; clone copies them one by one into a copied sheet.
     */
    private List<SparklinesGroup> sparklinesGroupList = new ArrayList();
    /**
     * Optional form range. Clone rebuilds it on the copy, and each create, widen or remove raises
     * the workbook's named-expression flag.
     */
    private FormRange formRange;

    /**
     * Leaves the workbook null. getAssociatedName, getRefName and most structural methods
     * dereference it, so setWorkbook must be called before they are used.
     */
    public Sheet() {

    }

    /**
     * Binds the sheet to its workbook; no row, column or name is created here.
     */
    public Sheet(Workbook workbook) {
        this();
        this.setWorkbook(workbook);
    }

    public String getName() {
        return this.sheetName;
    }

    /**
     * Assigns the name only; rename also updates charts, workbook settings and change flags.
     */
    public void setName(String sheetName) {
        this.sheetName = sheetName;
        this.setIsModified(true);
    }

    /**
     * The sheet is hidden only when the table style's display property is exactly the string
     * "false"; a null style or display counts as shown. Each hidden result is logged at INFO.
     */
    public boolean isHidden() {
        TableStyle tableStyle = this.getTableStyleReadOnly();
        if ((tableStyle != null) && (tableStyle.getDisplay() != null) && (tableStyle.getDisplay().equals("false"))) {
            LOGGER.log(Level.INFO, "Engine: This sheet is hidden : {0}", this.getName());
            return true;
        }
        return false;
    }

    /**
     * Writes through a copy of the current table style. setTableStyle then registers the copy
     * under a new random name, so each call adds one more table style to the workbook.
     */
    public void setIsHidden(boolean isHidden) {
        TableStyle tableStyle = this.getTableStyle();
        if(tableStyle == null){
            tableStyle = new TableStyle();
        }
        tableStyle.setDisplay(String.valueOf(!isHidden));
        this.setTableStyle(tableStyle);
    }

    public boolean isModified() {
        return isModified;
    }

    public void setIsModified(boolean isModified) {
        this.isModified = isModified;
    }

    /**
     * Generates the name from the workbook on the first call and caches it, so a sheet without a
     * workbook fails here.
     */
    public String getAssociatedName() {
        if (this.associatedName == null) {
            this.associatedName = this.getWorkbook().generateSheetAssociatedName();
        }
        return this.associatedName;
    }

    public void setAssociatedName(String associatedName) {
        this.associatedName = associatedName;
    }

    /**
     * Strips every '#' from the associated name, parses the rest as an integer and adds one: a
     * name of "#2" gives "Sheet3". Any other non-digit left over makes Integer.parseInt throw
     * NumberFormatException.
     */
    public String getRefName(){
        return "Sheet" + (Integer.parseInt(this.getAssociatedName().replace("#", "")) + 1);
    }
    
    /**
     * Only a merge parent has an entry. A cell covered by a merge but not its top-left returns
     * null here, as does a null cell.
     */
    public Range getMergeCellSpanRange(Cell cell) {
        if (cell != null && ((CellImpl) cell).isMergeParent()) {
            return this.mergeCellDetails.get(cell);
        }
        return null;
    }

    /**
     * Returns {rowSpan, colSpan}. A cell that is not a merge parent reports {1, 1}, so callers can
     * treat every cell as a span.
     */
    public int[] getMergeCellSpans(Cell cell) {
        int[] spans = new int[2];
        Range range = this.getMergeCellSpanRange(cell);
        spans[0] = range == null ? 1 : range.getRowSize();
        spans[1] = range == null ? 1 : range.getColSize();
        return spans;
    }

    /**
     * Read-only view; changes go through the add, update, remove and flush methods so the
     * isMergeParent flags stay in step.
     */
    public Map<Cell, Range> getMergeCellDetails() {
        return Collections.unmodifiableMap(this.mergeCellDetails);
    }

    /**
     * Resets the parent's repeated counts so it stands as one cell, then stores the rectangle from
     * the parent through span - 1 on each axis. For example, a parent at row 10, column 2 with
     * spans 3 and 2 gives rows 10..12, columns 2..3. An existing entry for the same cell is
     * replaced.
     */
    public void addMergeCellDetails(Cell cell, int rowSpan, int colSpan) {
        CellImpl impl = (CellImpl) cell;
        impl.resetRepeatedCounts();
        int endRowIndex = impl.getRowIndex() + rowSpan - 1;
        int endColIndex = cell.getColumnIndex() + colSpan - 1;
        // The ends are capped at 65535 and 255.
        endRowIndex = endRowIndex > 65535 ? 65535 : endRowIndex;
        endColIndex = endColIndex > 255 ? 255 : endColIndex;
        // The range is built on the parent row's sheet, from the cell's own row and column
        // indexes.
        this.mergeCellDetails.put(cell, new Range(cell.getRow().getSheet(), cell.getRowIndex(),
                cell.getColumnIndex(), endRowIndex, endColIndex));
        impl.setIsMergeParent(true);
    }

    /**
     * Drops the entry and clears the flag; a cell that had no entry just has its flag cleared.
     */
    public void removeMergeCellDetails(Cell cell) {
        this.mergeCellDetails.remove(cell);
        ((CellImpl) cell).setIsMergeParent(false);
    }

    /**
     * Flags are cleared on the old keys before the map is replaced, so no cell is left marked as
     * the parent of a merge that no longer exists.
     */
    public void flushMergeCellDetails() {
        this.mergeCellDetails.keySet().forEach((cell) -> {
            ((CellImpl) cell).setIsMergeParent(false);
        });
        this.mergeCellDetails = new HashMap();

    }

    /**
     * Turns inclusive end indexes into spans; for example, rows 4..6 give a row span of 3. getCell
     * creates the parent row and cell if they do not exist yet.
     */
    public void updateMergeCellDetails(int startRowIndex, int startColIndex, int endRowIndex, int endColIndex) {
        Cell cell = this.getCell(startRowIndex, startColIndex);
        int rowSpan = endRowIndex - startRowIndex + 1;
        int colSpan = endColIndex - startColIndex + 1;

        this.updateMergeCellDetails(cell, rowSpan, colSpan);
    }

    /**
     * A 1x1 span means no merge, so the entry is removed; any larger span adds or replaces it.
     */
    public void updateMergeCellDetails(Cell cell, int rowSpan, int colSpan) {
        if (rowSpan == 1 && colSpan == 1) {
            this.removeMergeCellDetails(cell);
        } else {
            this.addMergeCellDetails(cell, rowSpan, colSpan);
        }
    }

    /**
     * Returns each merged rectangle that touches the given area in full, not just the overlapping
     * part, so the result may extend past the area's bounds.
     */
    public List<DataRange> getCoveredArea(int startRowIndex, int startColIndex, int endRowIndex, int endColIndex) {
        DataRange dataRange = new DataRange(this.associatedName, startRowIndex, startColIndex, endRowIndex, endColIndex);
        List<DataRange> coveredAreaList = new ArrayList<>();
        ArrayList<Range> list = new ArrayList(this.mergeCellDetails.values());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            DataRange range = ((Range) it.next()).toDataRange();
            DataRange intersectRange = RangeUtil.intersection(range, dataRange);
            if (intersectRange != null) {
                coveredAreaList.add(range);
            }
        }
        return coveredAreaList;
    }

    /**
     * Scans every merge in map order. A position that is the parent of the merge reached first
     * returns false at once, while any other position inside a merged rectangle returns true. Cost
     * is linear in the number of merges.
     */
    public boolean isCoveredUnderMerge(int rowIndex, int colIndex) {
        Iterator<Map.Entry<Cell, Range>> it = this.mergeCellDetails.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Cell, Range> entry = it.next();
            Cell cell = entry.getKey();
            Range range = entry.getValue();
            if (rowIndex == cell.getRowIndex() && colIndex == cell.getColumnIndex()) {
                return false;
            }
            if (range.isMember(this, rowIndex, colIndex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the parent of the merge that contains the position, counting the parent itself;
     * returns null when the position lies in no merge.
     */
    public Cell getMergeParentCell(int rowIndex, int colIndex) {
        Iterator<Map.Entry<Cell, Range>> it = this.mergeCellDetails.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Cell, Range> entry = it.next();
            Cell cell = entry.getKey();
            Range range = entry.getValue();
            if ((rowIndex == cell.getRowIndex() && colIndex == cell.getColumnIndex()) || range.isMember(this, rowIndex, colIndex)) {
                return cell;
            }

        }
        return null;
    }

    /**
     * May return null when no shape was ever added; otherwise the live list is returned.
     */
    public List<DrawControl> getDrawControlShapes() {
        return this.drawControlShapeList;
    }

    /**
     * Shapes without a name are ignored, which lets getDrawControl and removeDrawControl compare
     * names without a null check.
     */
    public void addDrawControlShape(DrawControl drawControl) {
        if (drawControl != null && drawControl.getDrawControl() != null) {
            if (this.drawControlShapeList == null) {
                this.drawControlShapeList = new ArrayList();
            }
            this.drawControlShapeList.add(drawControl);
            this.setIsModified(true);
        }
    }

    /**
     * Linear search by name; the first match wins, and null means no match or no list.
     */
    public DrawControl getDrawControl(String name) {
        if (this.drawControlShapeList != null && !this.drawControlShapeList.isEmpty()) {
            for (DrawControl drawControl : this.drawControlShapeList) {
                if (drawControl.getDrawControl().equals(name)) {
                    return drawControl;
                }
            }
        }
        return null;
    }

    /**
     * Searches only the elements nested one level under each top-level form, which is where
     * addForm puts buttons; the top-level forms themselves are not matched.
     */
    public Form getForm(String formId) {
        if (this.formsObj != null) {
            for (Form fromChild : this.formsObj.getFormList()) {
                List<Form> subFormList = fromChild.getFormElementList();
                for (Form form : subFormList) {
                    if (form.getId().equals(formId)) {
                        return form;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds only the "button" type. The standard form receives it with the next PushButtonN name,
     * and the draw control and the form share a new controlN id that is unique across the
     * workbook. Any other type is logged and returns null with nothing changed.
     */
    public String addForm(Form form, DrawControl drawControl) {
        String drawControlId = null;
        String type = form.getType();
        if ("button".equals(type)) {
            // Forms are created on first use, so sheets without controls carry no form tree.
            if (this.formsObj == null) {
                this.formsObj = new Forms();
            }
            Form standardForm = this.formsObj.getStandardForm();

            // The name is computed before the new button is added, so the button cannot count
            // itself.
            String buttonName = this.generatePushButtonName(standardForm.getFormElementList());
            form.setName(buttonName);
            this.definePushButton(form);
            drawControlId = this.generateDrawControlName();
            drawControl.setDrawControl(drawControlId);
            form.setId(drawControlId);

            standardForm.addFormElement(form);
            this.addDrawControlShape(drawControl);
        } else {
            LOGGER.log(Level.INFO, "Adding of this type of fromcomponent not supported :: {0}", type);
        }
        return drawControlId;
    }

    /**
     * Removes the first element whose id matches, together with its draw control, then stops;
     * later forms are not searched once a match is removed. No match changes nothing.
     */
    public void rmoveForm(String formId) {
        if (this.formsObj == null) {
            return;
        }
        for (Form formChild : this.formsObj.getFormList()) {
            List<Form> subFormList = formChild.getFormElementList();
            int index = -1;
            for (int i = 0; i < subFormList.size(); i++) {
                Form form = subFormList.get(i);
                if (formId.equals(form.getId())) {
                    index = i;
                    this.removeDrawControl(form.getId());
                    break;
                }
            }
            if (index >= 0) {
                // The element is removed after the loop that found it, so the list is not changed
                // mid-iteration.
                subFormList.remove(index);
                return; //form removed.
            }
        }
    }

    /**
     * Removes the first shape with this name; nothing happens when the list is null, empty or has
     * no match.
     */
    private void removeDrawControl(String id) {
        if (this.drawControlShapeList == null || this.drawControlShapeList.isEmpty()) {
            return;
        }
        int index = -1;
        for (int i = 0; i < this.drawControlShapeList.size(); i++) {
            DrawControl drawControl = this.drawControlShapeList.get(i);
            if (drawControl.getDrawControl().equals(id)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            this.drawControlShapeList.remove(index);
        }
    }

    /**
     * Writes the same type, implementation, image position, repeat delay and default-control
     * property onto every push button created here.
     */
    private void definePushButton(Form form) {
        form.setType("button");
        form.setControlImplementation("ooo:com.sun.star.form.component.CommandButton");
        form.setImagePosition("center");
        form.setDelayForRepeat("PT0.50S");
        //add properties
        form.addFormProperty(new FormProperty("DefaultControl", "string", "com.sun.star.form.control.CommandButton"));
    }

    /**
     * Takes the trailing number of every draw control name on every sheet and returns one more
     * than the largest; for example, "control3" and "control7" give "control8". With no parsable
     * names the result is "control1". Names whose tail does not parse are skipped.
     */
    private String generateDrawControlName() {
        Sheet sheets[] = this.getWorkbook().getSheets();
        int maxNumber = 0;
        for (Sheet sheet : sheets) {
            List<DrawControl> shapes = sheet.getDrawControlShapes();
            if (shapes != null) {
                for (DrawControl draw : shapes) {
                    String drawName = draw.getDrawControl();
                    try {
                        int nameIndex = CellUtil.getNumberIndex(drawName);
                        int val = Integer.parseInt(drawName.substring(nameIndex));
                        if (val > maxNumber) {
                            maxNumber = val;
                        }
                    } catch (NumberFormatException e) {
                        //ignore
                    }
                }
            }
        }
        maxNumber++;
        return "control" + maxNumber;
    }

    /**
     * Same scheme as generateDrawControlName but over the given list only: "PushButton2" and
     * "PushButton5" give "PushButton6", and an empty list gives "PushButton1" directly.
     */
    private String generatePushButtonName(List<Form> buttonList) {
        if (buttonList.isEmpty()) {
            return "PushButton1";
        }
        int maxNumber = 0;
        for (Form button : buttonList) {
            String buttonName = button.getName();
            try {
                int nameIndex = CellUtil.getNumberIndex(buttonName);
                int val = Integer.parseInt(buttonName.substring(nameIndex));
                if (val > maxNumber) {
                    maxNumber = val;
                }
            } catch (NumberFormatException e) {
                //ignore
            }
        }
        maxNumber++;
        return "PushButton" + maxNumber;
    }

    /**
     * Renames sheet prefixes in a formula string. The pattern matches the old name, optionally in
     * single quotes, when it is directly followed by '.' and the match does not start right after
     * a word character or whitespace; for example, "=Old.A1" becomes "=New.A1". Entries are
     * applied in map order, each on the previous result, and text inside double quotes is left
     * alone.
     */
    public static String changeSheetNamesInFormula(String str, Map<String, String> oldNameToNewNameMap) {
        String result = str;
        for (Map.Entry<String, String> entry : oldNameToNewNameMap.entrySet()) {
            String oldName = entry.getKey();
            String newName = entry.getValue();
            // Unchanged names are skipped. A null result from changeNameInFormula means no match,
            // so the previous string is kept.
            if (!oldName.equals(newName)) {
                String res = changeNameInFormula(result, "(?<![\\w\\s])[\\s]*[\']?" + Pattern.quote(oldName) + "[\']?(?=[.])(?=.)", newName);
                if (res != null) {
                    result = res;
                }
            }
        }
        return result;
    }

    /**
     * Replaces a named expression where the old name is not preceded by a word character and not
     * followed by a word character or '('. So a call such as NAME(1) is left untouched while
     * NAME+1 is renamed. Each map entry works on the result of the previous one.
     */
    public static String changeExpressionNamesInFormula(String str, Map<String, String> rename) {
        String exceptChar = "\\w" + Pattern.quote("(");
        String exceptGroup = "(?!";
        exceptGroup += "[" + exceptChar + "])";
        for (Map.Entry<String, String> e : rename.entrySet()) {
            String oldName = e.getKey();
            String newName = e.getValue();

            if (!oldName.equals(newName)) {
                String tempRes = changeNameInFormula(str, "(?<![\\w])" + oldName + exceptGroup, newName);
                if (tempRes != null) {
                    str = tempRes;
                }
            }
        }
        return str;
    }

    /**
     * Splits on every double quote with limit -1, so empty pieces, including a trailing one, are
     * kept; only even-indexed pieces lie outside string literals and are rewritten. For example,
     * A&"Old.x"&Old.B1 splits into A&, Old.x and &Old.B1, and only the first and third are
     * searched. Returns null when nothing changed.
     */
    protected static String changeNameInFormula(String formula, String regex, String newName) {
        String splits[] = formula.split("[\"]", -1);
        int len = splits.length;
        boolean changed = false;

        for (int i = 0; i < splits.length; i = i + 2) { // only the even indexed strings may contain sheet names whereas the odd indexed strings are text strings
            String str = splits[i];
            String replaced = str.replaceAll(regex, newName);
            if (!str.equals(replaced)) {
                changed = true;
            }
            splits[i] = replaced;
        }
        // The pieces are joined back with a quote after each and the final quote dropped, which
        // restores exactly the quotes that split removed.
        if (changed) {
            String s = "";
            for (int i = 0; i < len; i++) {
                s += splits[i] + "\"";
            }

            return s.substring(0, s.length() - 1);
        }
        return null;
    }

    /**
     * Stores the count as given, replacing any previous count for that name.
     */
    public void putSheetDependencyMap(String oldSheetApiName, Integer count) {
        this.sheetFormulaDependencyMap.put(oldSheetApiName, count);
    }

    /**
     * Starts from a fresh map of references found in conditional formats and list validations,
     * then overlays the formula counts. For a name present in both, putAll keeps the formula count
     * rather than adding the two.
     */
    public Map<String, Integer> getSheetDependencyMap() {
        //conditional style and data validation.
        Map<String, Integer> map = this.getFormatAndValidationSheetRefs();
        map.putAll(this.sheetFormulaDependencyMap);
        return map;
    }

    /**
     * Counts, per other sheet, how many conditional-format formula entries and formula-based list
     * validations refer to it; references to this sheet itself are skipped. Nothing is scanned in
     * a one-sheet workbook. Any exception is logged, and the counts gathered so far are returned.
     */
    private Map<String, Integer> getFormatAndValidationSheetRefs() {
        Map<String, Integer> otherSheetAsnsMap = new HashMap();
        int sheetCount = this.getWorkbook().getSheetCount();
        if (sheetCount > 1) {
            try {
                Map<Integer, ConditionalStyleObject> csMap = this.getConditionalStyleMap();
                for (ConditionalStyleObject conditionalStyleObject : csMap.values()) {
                    ConditionalStyle cs = conditionalStyleObject.getConditionalStyle();

                    if (cs.hasFormulaEntry()) { //only in case the cs has formula
                        for (ConditionalFormatEntry entry : cs.getConditionalStyleEntries()) {
                            if (entry.hasFormula()) {
                                for (String asn : FormulaUtil.getContainingASNs(((ExpressionImpl) entry.getValue()).getNode())) {
                                    if (!this.getAssociatedName().equals(asn)) {
                                        this.updateSheetDependencyMap(otherSheetAsnsMap, asn, false);
                                    }
                                }
                            }
                        }
                    }
                }
                // now check DV
                Set<ContentValidation> contentValidationSet = this.contentValidationRangeMap.keySet();
                for (ContentValidation contentValidation : contentValidationSet) {
                    // Only LIST validations are checked. A value starting with a double quote is a
                    // literal item list with no sheet reference, so it is skipped.
                    if (contentValidation.getConditionType() == ConditionalFormatOperator.ConditionType.LIST) { // only in case of list
                        String listVal = contentValidation.getValue(this.getWorkbook());
                        if (!listVal.startsWith("\"")) { // formula
                            for (String asn : FormulaUtil.getContainingASNs(contentValidation.getExpression().getNode())) {
                                if (!this.getAssociatedName().equals(asn)) {
                                    this.updateSheetDependencyMap(otherSheetAsnsMap, asn, false);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.INFO, "Error while getting other sheet reference from CF and DV", e);
            }
        } // end of if (sheetCount > 1)

        return otherSheetAsnsMap;
    }

    public Map getSheetFormulaDependencyMap() {
        return Collections.unmodifiableMap(this.sheetFormulaDependencyMap);
    }

    public void removeSheetFormulaDependency(String sheetName) {
        this.sheetFormulaDependencyMap.remove(sheetName);
    }

    /**
     * Adds or subtracts one and keeps the entry only while the count is above zero. A count of 1
     * with remove=true drops the key, and removing an absent key leaves no entry.
     */
    private void updateSheetDependencyMap(Map<String, Integer> otherSheetAsnsMap, String asn, boolean remove) {
        Integer count = otherSheetAsnsMap.get(asn);
        if (count == null) {
            count = 0;
        }
        count = remove ? count - 1 : count + 1;
        if (count > 0) {
            otherSheetAsnsMap.put(asn, count);
        } else {
            otherSheetAsnsMap.remove(asn);
        }
    }

    /**
     * Applies the same counting to the persistent formula dependency map.
     */
    public void updateSheetDependencyMap(String oldSheetApiName, boolean remove) {
        this.updateSheetDependencyMap(this.sheetFormulaDependencyMap, oldSheetApiName, remove);
    }

    /**
     * Public rename, treated as a real rename rather than a copy.
     */
    public List<Cell> rename(String newName) {
        return this.rename(newName, false);
    }

    /**
     * For a real rename, formula strings in all sheets are invalidated first and the affected
     * cells are returned; a copy returns null. Chart ranges and workbook config items follow the
     * new name. Change flags are raised for named expressions, validations, styles and pivots as
     * needed, ending with the sheet-order flag.
     */
    List<Cell> rename(String newName, boolean isCopy) {
        List<Cell> cellList = null;
        if (!isCopy) {
            Sheet[] sheets = getWorkbook().getSheets();
            cellList = Workbook.invalidateFormulaStringsInSheets(Arrays.asList(sheets));
        }
        ChartUtils.changeAffectedChartsRange(workbook, newName);
        String oldName = this.sheetName;
        this.sheetName = newName;

        // A copy keeps the old sheet's config items and duplicates them under the new name; a
        // rename moves them.
        if (isCopy) {
            getWorkbook().getWorkbookSettings().copyConfigItemMap(oldName, this.sheetName);
        } else {
            getWorkbook().getWorkbookSettings().renameConfigItemMap(oldName, this.sheetName);
        }

        if (!getDiscussionRangeMap().isEmpty()) {
            getWorkbook().setIsNamedExpressionChanged(true);
        }

        if (!getProtectionRangeMap().isEmpty()) {
            getWorkbook().setIsNamedExpressionChanged(true);
        }

        if (isZsInBuiltNamedExpressionPresent()) {
            getWorkbook().setIsNamedExpressionChanged(true);
        }

        // The named-expression flag is raised on every rename.
        getWorkbook().setIsNamedExpressionChanged(true);
        if (!getContentValidationRangeMap().isEmpty()) {
            getWorkbook().setIsContentValidationChanged(true);
        }

        if (!getConditionalStyleMap().isEmpty()) {
            getWorkbook().setIsStylesChanged(true);
        }

        // Pivot buttons for tables targeting this sheet are rebuilt whenever the workbook has a
        // pivot table list.
        if(getWorkbook().getPivotTables() != null){
            getWorkbook().setIsPivotTableChanged(true);
            updatePivotButtons();
        }
        
        this.setIsModified(true);
        getWorkbook().setIsSheetOrderChanged(true);
        
        return cellList;
    }

    /**
     * A sheet without its own style name reports the default table style's name.
     */
    public String getStyleName() {
        return (this.styleName == null) ? TableStyle.DEFAULT_TABLESTYLE.getStyleName() : styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
        this.setIsModified(true);
    }

    /**
     * Sets the style name without raising the modified flag, unlike setStyleName.
     */
    public void setStyleNameFromWriter(String styleName) {
        this.styleName = styleName;
    }

    /**
     * Reads without creating anything. When no header sits at the index, it walks back to the
     * nearest header and, if that header's colsRepeated run reaches the index, returns it with the
     * remaining count. For example, a header at column 2 with colsRepeated 5 covers 2..6, so
     * column 4 gets that header with count 5 - (4 - 2) = 3. Otherwise the header is null with
     * count 1.
     */
    public ReadOnlyColumnHeader getReadOnlyColumnHeader(int columnIndex) {
        ColumnHeader columnHeader = this.getColumnHeaderReadOnly(columnIndex);

        int colRepeated = 0;
        if (columnHeader == null) {
            int colHeaderSize = this.getColumnHeaders().size();
            colRepeated = 1;
            int index = Math.min(columnIndex - 1, colHeaderSize - 1);
            ColumnHeader colHeader = null;
            for (; index >= 0; --index) {
                colHeader = this.getColumnHeaderReadOnly(index);
                if (colHeader != null) {
                    break;
                }
            }
            if (colHeader != null) {
                if (colHeader.getColsRepeated() > (columnIndex - colHeader.getColumn().getColumnIndex())) {
                    colRepeated = (colHeader.getColsRepeated() - (columnIndex - colHeader.getColumn().getColumnIndex()));
                    columnHeader = colHeader;
                }
            }
        } else {
            colRepeated = columnHeader.getColsRepeated();
        }
        return new ReadOnlyColumnHeader(this, columnHeader, columnIndex, colRepeated);
    }

    /**
     * Same run resolution as getReadOnlyColumnHeader, for rows. A row at index 5 with rowsRepeated
     * 4 covers 5..8, so index 7 returns it with count 4 - (7 - 5) = 2. A position no run reaches
     * gives a null row with count 1.
     */
    public ReadOnlyRow getReadOnlyRow(int rowIndex) {
        Row row = this.getRowReadOnly(rowIndex);

        int rowRepeated = 0;
        if (row == null) {
            int rowsSize = this.getRows().size();
            rowRepeated = 1;
            int r = Math.min(rowIndex - 1, rowsSize - 1);
            Row r1 = null;
            for (; r >= 0; --r) {
                r1 = this.getRowReadOnly(r);
                if (r1 != null) {
                    break;
                }
            }
            if (r1 != null) {
                if (r1.getRowsRepeated() > (rowIndex - r1.getRowIndex())) {
                    rowRepeated = (r1.getRowsRepeated() - (rowIndex - r1.getRowIndex()));
                    row = r1;
                }
            }
        } else {
            rowRepeated = row.getRowsRepeated();
        }
        return new ReadOnlyRow(this, row, rowIndex, rowRepeated);
    }

    /**
     * Resolves the row first, then the cell within that row the same way. The result carries the
     * row's remaining repeat count and the cell's remaining column count. A null row, or a cell
     * position no run reaches, yields a null cell with column count 1.
     */
    public ReadOnlyCell getReadOnlyCell(int rowIndex, int columnIndex) {
        ReadOnlyRow rowObj = this.getReadOnlyRow(rowIndex);
        Row row = rowObj.getRow();
        Cell cellObj = null;
        int cellRepeated = 1;
        if (row != null) {
            cellObj = row.getCellReadOnly(columnIndex);
            if (cellObj == null) {
                int index = Math.min(columnIndex - 1, row.getCells().size() - 1);
                for (; index >= 0; --index) {
                    cellObj = row.getCellReadOnly(index);
                    if (cellObj != null) {
                        break;
                    }
                }
                if (cellObj != null) {
                    // The cell's run must still cover the column. For example, a cell at column 3
                    // repeated twice covers 3..4, so column 5 falls outside and yields null.
                    if ((cellObj.getColsRepeated() > (columnIndex - cellObj.getColumnIndex()))) {
                        cellRepeated = (cellObj.getColsRepeated() - (columnIndex - cellObj.getColumnIndex()));
                    } else {
                        cellObj = null;
                    }
                }
            } else {
                cellRepeated = cellObj.getColsRepeated();
            }
        } else {
            cellObj = null;
            cellRepeated = 1;
        }
        return new ReadOnlyCell(this, cellObj, rowIndex, columnIndex,
                rowObj.getRowsRepeated(), cellRepeated);
    }

    /**
     * Only the exact slot is read, so a position covered by a repeated row or cell returns null
     * here, unlike getReadOnlyCell.
     */
    public Cell getCellReadOnly(int rowIndex, int columnIndex) {
        Row row = this.getRowReadOnly(rowIndex);
        if (row != null) {
            return row.getCellReadOnly(columnIndex);
        }
        return null;
    }

    /**
     * Returns null past the used row or column index. Inside those bounds, a position covered by a
     * repeated row or cell is materialized through getRow and getCell, splitting the run, so this
     * read can change the row and cell lists.
     */
    public Cell getCellInUsedIndex(int rowIndex, int columnIndex) {
        Cell cellObj = null;
        int rowUsedIndex = this.usedRowIndex;
        int columnUsedIndex = this.usedColumnIndex;
        if (rowIndex > rowUsedIndex || columnIndex > columnUsedIndex) {
            return cellObj;
        }
        Row row = this.getRowReadOnly(rowIndex);
        if (row == null) {
            Row r = null;
            for (int i = rowIndex - 1; i >= 0; i--) {
                r = this.getRowReadOnly(i);
                if (r != null) {
                    break;
                }
            }
            if (r != null) {
                if (r.getRowsRepeated() > (rowIndex - r.getRowIndex())) {
                    row = this.getRow(rowIndex);
                }
            }
        }

        if (row != null) {
            cellObj = row.getCellReadOnly(columnIndex);
            // Only columns below the row's cell count can be covered by a run; beyond that no cell
            // is created.
            if (cellObj == null && columnIndex < row.getCellNum()) {
                Cell cell = null;
                int size = Math.min(row.getCells().size(), columnIndex);
                for (int i = size - 1; i >= 0; i--) {
                    cell = row.getCells().get(i);
                    if (cell != null) {
                        break;
                    }

                }
                if (cell != null) {
                    if ((cell.getColsRepeated() > (columnIndex - cell.getColumnIndex()))) {
                        cellObj = row.getCell(columnIndex);
                    }
                }
            }
        }
        return cellObj;
    }

    /**
     * Returns the slot as stored, so a row covered by an earlier run gives null; indexes past the
     * list also give null.
     */
    public Row getRowReadOnly(int rowIndex) {
        if (rowIndex < this.rows.size()) {
            return this.rows.get(rowIndex);
        }
        return null;
    }

    public Column getColumnReadOnly(int columnIndex) {
        if (columnIndex < this.columns.size()) {
            return this.columns.get(columnIndex);
        }
        return null;
    }

    public ColumnHeader getColumnHeaderReadOnly(int columnIndex) {
        if (columnIndex < this.columnHeaders.size()) {
            return this.columnHeaders.get(columnIndex);
        }
        return null;
    }

    /**
     * Creates the row and the cell when missing, splitting any repeated run that covers them.
     */
    public Cell getCell(int row, int column) {
        return this.getRow(row).getCell(column);
    }
    
    /**
     * CellUtil decodes the anchor text into a row and a column, which are then passed to getCell,
     * so this overload also creates missing rows and cells.
     */
    public Cell getCell(String anchor) {
        return this.getCell(CellUtil.getRow(anchor), CellUtil.getColumn(anchor));
    }
    
    /**
     * Deletes one cell slot from a row, shifting the slots to its right one column left. Before
     * the slot goes, a run continuing past the column is split so its tail survives, and a run
     * that merely covers the column is shortened by one. A cell starting here loses its formula
     * and has its merge narrowed to one column. For a plain cell, the nearest merge parent to the
     * left loses a column if its merge reached this one.
     */
    private void removeCell(int row, int column) {
        Row rowObj = this.getRowReadOnly(row);
        if (rowObj != null) {
            ReadOnlyCell readOnlyCell = this.getReadOnlyCell(row, column);
            Cell cell = readOnlyCell.getCell();
            // The run continues to the right, so the next column is materialized first and keeps
            // the run's content once this slot is removed.
            if (readOnlyCell.getColsRepeated() > 1) {
                getCell(row, column + 1);
            }
            // The cell at this slot belongs to a run starting further left; removing one column
            // shortens that run by one.
            if (cell != null && cell.getColumnIndex() != column) {
                cell.setColsRepeated(cell.getColsRepeated() - 1);
            }

            int rangeRowSpan = 1;
            int rangeColSpan = 1;
            if (cell != null) {
                int[] spanArray = this.getMergeCellSpans(cell);
                rangeRowSpan = spanArray[0];
                rangeColSpan = spanArray[1];
            }

            if (cell != null && (readOnlyCell.getRowIndex() == cell.getRowIndex() && readOnlyCell.getColIndex() == cell.getColumnIndex())) {
                if (cell.isFormula()) {
                    ((CellImpl) cell).removeFormula();
                }
                if (rangeColSpan > 1) {
                    this.updateMergeCellDetails(cell, rangeRowSpan, 1);
                }
            }
            List<Cell> cellCollection = this.getRow(row).getCells();
            int colCount = cellCollection.size();
            if (column < colCount) {
                cellCollection.remove(column);
            }

            if (cell != null && rangeRowSpan == 1 && rangeColSpan == 1) {
                for (int index = column - 1; index >= 0; --index) {
                    Cell rCell = this.getCellReadOnly(row, index);
                    if (rCell != null) {
                        int[] span = this.getMergeCellSpans(rCell);
                        int colSpan = span[1];
                        if (colSpan > 1) { // its a parent cell
                            // upperColIdx is one past the merge's last column. For example, a
                            // parent at column 2 spanning 3 covers 2..4 and gives 5, so removing
                            // column 3 narrows the span to 2. The search stops at the first parent
                            // found either way.
                            int upperColIdx = rCell.getColumnIndex() + colSpan;
                            if (upperColIdx < Utility.MAXNUMOFCOLS && upperColIdx > column) { // kind of covering this cell
                                span[1] = (colSpan - 1);
                            }
                            this.updateMergeCellDetails(rCell, span[0], span[1]);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the nearest cell at or left of the column. If its run covers the column, the next
     * column is materialized when it lies within the row's cell list, the run is shortened by one
     * and that cell is returned. Returns null when no run covers the column.
     */
    private Cell resetColsRepeated(int row, int column) {
        Cell rCell = null;
        for (int index = column; index >= 0; --index) {
            rCell = this.getCellReadOnly(row, index);
            if (rCell != null) {
                break;
            }
        }
        if (rCell != null) {
            if ((rCell.getColsRepeated() > (column - rCell.getColumnIndex()))) {
                if (column < this.getRow(row).getCells().size()) {
                    getCell(row, column + 1);
                }
                rCell.setColsRepeated(rCell.getColsRepeated() - 1);
                return rCell;
            }
        }
        return null;
    }

    /**
     * The live list. Callers that change it must keep the null-slot and repeat layout that
     * getRowNum and getRow depend on.
     */
    public List<Row> getRows() {
        return rows;
    }

    /**
     * Returns a real header at the index, creating or splitting as needed. Past the list, a gap
     * beyond getColNum is first filled by a header at getColNum whose colsRepeated spans the gap,
     * then a header is added at the index. An index still inside the last header's run is split: a
     * header at 2 with colsRepeated 4 covers 2..5, so asking for 4 clones it at 4 with count 2,
     * and the original keeps 2, covering 2..3.
     */
    public ColumnHeader getColumnHeader(int columnIndex) {
        ColumnHeader columnHeader = null;
        int columnSize = this.columnHeaders.size();
        boolean createNewObject = false;
        if (columnIndex >= columnSize) {
            //getting the position >= capacity
            int size = this.getColNum();
            int index = columnIndex > size ? columnIndex - size : 0;
            if (columnIndex > size) {
                // getColumn, here and below, may call back into getColumnHeader for indexes at or
                // past getColNum, so further headers can be created along the way.
                columnHeader = new ColumnHeader(this.getColumn(size));
                this.addColumnHeader(columnHeader);
                columnHeader.setColsRepeated(index);
            } else {
                createNewObject = true;
            }
            columnHeader = new ColumnHeader(this.getColumn(columnIndex));
            this.addColumnHeader(columnHeader);
        } else {
            columnHeader = this.columnHeaders.get(columnIndex);
        }
        // A null slot inside the list, or an index inside the last run, is resolved by copying the
        // covering header and splitting its run.
        if (columnHeader == null || createNewObject) {
            if (columnHeader == null) {
                columnHeader = new ColumnHeader(this.getColumn(columnIndex));
            }
            ColumnHeader colHeader = null;
            for (int index = columnIndex - 1; index >= 0; --index) {
                colHeader = this.getColumnHeaderReadOnly(index);
                if (colHeader != null) {
                    break;
                }
            }
            if (colHeader != null) {
                if (colHeader.getColsRepeated() > (columnIndex - colHeader.getColumn().getColumnIndex())) {
                    columnHeader = colHeader.clone();
                    columnHeader.setColumn(this.getColumn(columnIndex));
                    int colRepeatedCount = colHeader.getColsRepeated();
                    columnHeader.setColsRepeated(colRepeatedCount - (columnIndex - colHeader.getColumn().getColumnIndex()));
                    colHeader.setColsRepeated(colRepeatedCount - columnHeader.getColsRepeated());
                }
            }
            this.columnHeaders.set(columnIndex, columnHeader);
        }
        return columnHeader;
    }

    /**
     * Pads with nulls up to the header's column index and appends, or replaces the slot when the
     * list already reaches that index.
     */
    private void addColumnHeader(ColumnHeader columnHeader) {
        int size = this.columnHeaders.size();
        int index = columnHeader.getColumn().getColumnIndex();
        if (index >= size) {
            for (; size < index; size++) {
                this.columnHeaders.add(null);
            }
            this.columnHeaders.add(columnHeader);
        } else {
            this.columnHeaders.set(index, columnHeader);
        }
    }

    /**
     * Binds the parsed header to this sheet's column object before placing it.
     */
    public void addColumnHeaderFromParser(int colIndex, ColumnHeader columnHeader) {//added from Engine Parser
        columnHeader.setColumn(this.getColumn(colIndex));
        this.addColumnHeader(columnHeader);
    }

    /**
     * Synchronized row access that creates or splits rows. A request past getRowNum adds a filler
     * row at getRowNum whose rowsRepeated spans the gap, then the row itself; with getRowNum 3,
     * getRow(6) adds a filler at 3 repeated 3, covering 3..5, and a row at 6. A request inside a
     * run gets a new row with the covering row's style, visibility and cloned cells, and the run
     * is split between the two.
     */
    public synchronized Row getRow(int rowIndex) {
        boolean createNewObject = false;
        Row row = null;
        if (rowIndex >= this.rows.size()) {
            int rowCapacity = this.getRowNum();
            if (rowIndex > rowCapacity) {
                int index = rowCapacity;
                row = new Row(this, index);
                this.addRow(row);
                row.setRowsRepeated(rowIndex - index);
            } else {
                createNewObject = true;
            }
            row = new Row(this, rowIndex);
            this.addRow(row);

        } else {
            row = this.rows.get(rowIndex);
        }

        if (row == null || createNewObject) {
            if (row == null) {
                row = new Row(this, rowIndex);
            }
            Row row1 = null;
            for (int index = rowIndex - 1; index >= 0; --index) {
                row1 = this.getRowReadOnly(index);
                if (row1 != null) {
                    break;
                }
            }
            if (row1 != null) {
                // Split only when the covering run reaches this index. A row at 5 with
                // rowsRepeated 4 covers 5..8, so index 7 becomes a row repeated 2, covering 7..8,
                // and the row at 5 keeps 2, covering 5..6.
                if (row1.getRowsRepeated() > (rowIndex - row1.getRowIndex())) {
                    row.setStyleName(row1.getStyleName());
                    row.setVisibility(row1.getVisibility(), false);
                    for (Cell cell : row1.getCells()) {
                        if (cell != null) {
                            // Cells are cloned onto the new row so the two rows do not share cell
                            // objects.
                            Cell newCell = cell.clone();
                            newCell.setRow(row);
                            row.addCell(newCell);
                        }
                    }
                    int rowRepeatCount = row1.getRowsRepeated();
                    row.setRowsRepeated(rowRepeatCount - (rowIndex - row1.getRowIndex()));
                    row1.setRowsRepeated(rowRepeatCount - row.getRowsRepeated());
                }
            }
            this.rows.set(rowIndex, row);
        }
        return row;
    }

    /**
     * addRow places a parser row at its own index after null padding.
     */
    public void addRowFromParser(Row row) {//added from Engine Parser
        this.addRow(row);
    }

    /**
     * The cell is added to the row it already references, not looked up by index.
     */
    public void addCellFromParser(Cell cellObj) {//added from Engine Parser
        Row row = cellObj.getRow();
        row.addCell(cellObj);
    }

    /**
     * Pads the list with nulls up to the row's index and appends the row there.
     */
    private void addRow(Row row) {
        int size = this.rows.size();
        int index = row.getRowIndex();
        for (; size < index; size++) {
            this.rows.add(null);
        }
        this.rows.add(row);
    }

    public List<Column> getColumns() {
        return this.columns;
    }

    public List<ColumnHeader> getColumnHeaders() {
        return this.columnHeaders;
    }

    /**
     * Returns the column object, creating it when the slot is empty or past the list. For a new
     * index at or past getColNum, a header is also created so the header runs reach it.
     */
    public Column getColumn(int colIndex) {
        Column column = null;
        int columnCapacity = this.columns.size();
        if (colIndex >= columnCapacity) {
            column = new Column(this, colIndex);
            this.addColumn(column);
            int size = this.getColNum();
            if (colIndex >= size) {
                this.getColumnHeader(colIndex);
            }
        } else {
            column = this.columns.get(colIndex);
            if (column == null) {
                column = new Column(this, colIndex);
                this.columns.set(colIndex, column);
            }
        }
        return column;
    }

    /**
     * Pads the list with nulls up to the column's index and appends the column.
     */
    private void addColumn(Column column) {
        int size = this.columns.size();
        int index = column.getColumnIndex();
        for (; size < index; size++) {
            this.columns.add(null);
        }
        this.columns.add(column);
    }

    /**
     * Counts covered rows as list size plus the last row's run minus one; for example, 10 slots
     * with the last row repeated 5 give 14. A null last slot counts as one row. The result is
     * capped at MAXNUMOFROWS.
     */
    public int getRowNum() {
        int size = this.rows.size();
        if (size > 0) {
            Row row = this.rows.get(size - 1);
            if (row != null) {
                size = size + row.getRowsRepeated() - 1;
            }
        }
        return (Math.min(size, Utility.MAXNUMOFROWS));
    }

    /**
     * Counts covered columns from the header list the same way as getRowNum, capped at
     * MAXNUMOFCOLS; the columns list is not consulted.
     */
    public int getColNum() {
        int size = this.columnHeaders.size();
        if (size > 0) {
            ColumnHeader columnHeader = this.columnHeaders.get(size - 1);
            if (columnHeader != null) {
                size = size + columnHeader.getColsRepeated() - 1;
            }
        }
        return (Math.min(size, Utility.MAXNUMOFCOLS));
    }

    public List<Cell> getDrawControlCells() {
        return this.drawControlCellList;
    }

    /**
     * Appends without checking for duplicates and marks the sheet modified.
     */
    public void addDrawControlCell(Cell cell) {
        this.drawControlCellList.add(cell);
        this.setIsModified(true);
    }

    public FilterRange getFilterRange() {
        return this.filterRange;
    }

    public void setFilterRange(FilterRange filterRange) {
        this.filterRange = filterRange;
        this.setIsModified(true);
    }

    /**
     * The filter range is set to "visible" before it is dropped; nothing happens when there is no
     * filter.
     */
    public void removeFilterRange() {
        if (this.filterRange != null) {
            this.filterRange.setVisibility("visible");
            this.filterRange = null;
            this.setIsModified(true);
        }
    }

    // action 43: column insert, 45: column remove, 44: row remove
    private boolean updateFilterDetails(int action, int startIdx, int endIdx) {
        // Adjusts the autofilter for a structural change; endIdx here is a count of columns or
        // rows, not an end index. Returns true only for a column removal that leaves a filter
        // whose conditions were renumbered, which removeColumn uses to re-run the filter.
        int nRowStart, nRowEnd, nColStart, nColEnd;
        Range oldRange1 = null;
        boolean isExecutionNeeded = false;
        if (this.filterRange != null) {
            Range range = this.filterRange.getRange();
            nRowStart = range.getStartRowIndex();
            nColStart = range.getStartColIndex();
            nRowEnd = range.getEndRowIndex();
            nColEnd = range.getEndColIndex();

            // Column insert: only condition field numbers are renumbered; the filter range itself
            // is left as it is.
            if (action == 43) {
                if (this.filterRange.getFilter() != null) {
                    this.updateFilterConditions(this.filterRange.getFilter(), action, startIdx, endIdx, nColStart, nColEnd);
                }
                return isExecutionNeeded;
            } else if (action == 45) {

                // startIdx + endIdx is one past the last removed column. A removal covering the
                // whole filter width drops the filter.
                if (startIdx <= nColStart && (startIdx + endIdx) > nColEnd) {
                    removeFilterRange();
                    return isExecutionNeeded;
                } else {
                    int nCheckResult = 0;
                    // A removal covering the filter's first column rebuilds the range from the
                    // first column after the removed block. For example, filter columns 2..8 with
                    // 3 columns removed from column 1 give columns 4..8.
                    if (startIdx <= nColStart && ((startIdx + endIdx) > nColStart)) {
                        oldRange1 = new Range(this, nRowStart, startIdx + endIdx, nRowEnd, nColEnd);
                        nCheckResult = 1;
                    }

                    // A removal covering the filter's last column makes the range end just before
                    // the removed block.
                    if (startIdx <= nColEnd && ((startIdx + endIdx) > nColEnd)) {
                        oldRange1 = new Range(this, nRowStart, nColStart, nRowEnd, (startIdx - 1));
                        nCheckResult++;
                    }
                    if (this.filterRange.getFilter() != null) {
                        this.updateFilterConditions(this.filterRange.getFilter(), action, startIdx, endIdx, nColStart, nColEnd);
                        isExecutionNeeded = true;
                    }
                    if (nCheckResult != 0) {
                        this.filterRange.setRange(oldRange1);
                    }
                    return isExecutionNeeded;
                }
            } else if (action == 44) {
                // A row removal that reaches the filter's header row drops the filter.
                if (startIdx <= nRowStart && ((startIdx + endIdx) > nRowStart)) {
                    removeFilterRange();
                } else {
                    // For a removal that starts at or just below the filter and runs past its last
                    // row, the new end is found by walking down from the first row after the block
                    // to a blank row. If that first row is already blank, the range ends at
                    // startIdx - 1: filter rows 0..10 with 5 rows removed from row 8 give rows
                    // 0..7.
                    if (startIdx <= (nRowEnd + 1)) {
                        int newRange = startIdx + endIdx;
                        if (newRange > nRowEnd) {
                            int newEndRow = newRange;
                            while (!RangeUtil.isBlankRange(this, newEndRow, nColStart, newEndRow, nColEnd, true)) {
                                newEndRow++;
                            }
                            if (newEndRow == newRange) {
                                newEndRow = startIdx;
                            }
                            this.filterRange.setRange(new Range(this, nRowStart, nColStart, newEndRow - 1, nColEnd));
                        }
                    }
                }
            }
        }
        return isExecutionNeeded;
    }

    /**
     * Only tables whose target range is on this very sheet object are rebuilt, and the
     * pivot-changed flag is raised only when at least one was.
     */
    void updatePivotButtons() {
        List<PivotTable> tables = workbook.getPivotTables();
        boolean isChanged = false;
        if (tables != null) {
            for (PivotTable pivotTable : workbook.getPivotTables()) {
                if (pivotTable.getTargetCellRange() != null && pivotTable.getTargetCellRange().getSheet() == this) {
                    pivotTable.setButtons();
                    isChanged = true;
                }
            }

        }
        if (isChanged) {
            workbook.setIsPivotTableChanged(true);
        }
    }

    /**
     * Looked up in the workbook by name, so the result reflects the current sheet order.
     */
    public int getSheetIndex() {
        return this.workbook.getSheetIndex(this.getName());
    }

    public Workbook getWorkbook() {
        return workbook;
    }

    public void setWorkbook(Workbook workbook) {
        this.workbook = workbook;
    }

    public Forms getForms() {
        return formsObj;
    }

    public void setForms(Forms forms) {
        this.formsObj = forms;
        this.setIsModified(true);
    }

    public String getPrintRanges() {
        return printRanges;
    }

    public void setPrintRanges(String printRanges) {
        this.printRanges = printRanges;
        this.setIsModified(true);
    }

    public String getPrintStatus() {
        return printStatus;
    }

    public void setPrintStatus(String printStatus) {
        this.printStatus = printStatus;
        this.setIsModified(true);
    }

    public String getProtectionKey() {
        return protectionKey;
    }

    public void setProtectionKey(String key) {
        this.protectionKey = key;
        this.setIsModified(true);
    }

    public void setIsProtected(boolean isProtected) {
        this.isProtected = isProtected;
        this.setIsModified(true);
    }

    /**
     * The isSigned flag guards against re-adding, so calling this twice has no further effect.
     */
    public void signAsFormulaCell(Cell cell) {
        CellImpl cellImpl = (CellImpl) cell;
        if (!cellImpl.isSigned) {
            this.formulaCellSet.add(cell);
            cellImpl.isSigned = true;
        }
    }

    /**
     * Package-private counterpart that removes the cell only when it is signed.
     */
    void unsignAsFormulaCell(Cell cell) {
        CellImpl cellImpl = (CellImpl) cell;
        if (cellImpl.isSigned) {
            this.formulaCellSet.remove(cell);
            cellImpl.isSigned = false;
        }
    }

    public Set<Cell> getArrayFormulaCells() {
        return this.arrayFormulaCellSet;
    }

    public void addArrayCell(Cell cell) {
        if (!this.arrayFormulaCellSet.contains(cell)) {
            this.arrayFormulaCellSet.add(cell);
        }
    }

    public void removeArrayCell(Cell cell) {
        this.arrayFormulaCellSet.remove(cell);
    }

    /**
     * Records the cell's auto array spans at its first registration; later calls for the same cell
     * keep those first spans.
     */
    public void addAutoArrayCell(Cell cell) {
        if (!this.autoArrayFormulaCells.containsKey(cell)) {
            this.autoArrayFormulaCells.put(cell, new int[]{((CellImpl)cell).getAutoArrayRowSpan(), ((CellImpl)cell).getAutoArrayColSpan()});
        }
    }

    public Map<Cell, int[]> getAutoArrayFormulaCells() {
        return this.autoArrayFormulaCells;
    }

    public void removeAutoArrayCell(Cell cell) {
        this.autoArrayFormulaCells.remove(cell);
    }

    public Set<Cell> getFormulaCells() {
        return this.formulaCellSet;
    }

    /**
     * Each of these queries streams the whole formula cell set and asks every cell's expression,
     * so their cost grows with the number of formula cells.
     */
    public List<Cell> getRecalculateFormulaCells() {
        return this.getFormulaCells().stream().filter(cell -> cell.getExpression().hasDynamicFunction()).collect(Collectors.toList());
    }
    
    public boolean hasDynamicFormulaCells() {
        return this.getFormulaCells().stream().anyMatch(cell -> cell.getExpression().hasDynamicFunction());
    }


    public boolean hasStockFormulaCells() {
        return this.getFormulaCells().stream().anyMatch(cell -> cell.getExpression().hasStockFunction());
    }
    
    public List<Cell> getFilterFormulaCells() {
        return this.getFormulaCells().stream().filter(cell -> cell.getExpression().hasFilterFunction()).collect(Collectors.toList());
    }
    
     public List<Cell> getDynamicDependentFormulaCells() {
        return this.getFormulaCells().stream().filter(cell -> cell.getExpression().hasDynamicDependentFunction()).collect(Collectors.toList());
    }
     
       public boolean hasFilterFormulaCells() {
        return this.getFormulaCells().stream().anyMatch(cell -> cell.getExpression().hasFilterFunction());
    }

    /**
     * Attribute names in the same order as getValues. The two arrays are read index by index, so
     * any change must be made to both.
     */
    public String[] getAttributes() {
        return new String[]{"table:name", "table:style-name", "table:protected",
            "table:protection-key", "table:print-ranges", "table:print",
            "table:id", "table:authusers", "table:unauthusers", "table:authgroups", "table:authorgs",
            "table:ispublicauthorized", "table:sheetDependencyMap"};
    }

    /**
     * Values for getAttributes, with null where an attribute has nothing to write. The protection
     * flag and key are written only when isProtected is set, and each user or group set only when
     * present and non-empty. Reading getAssociatedName here generates the name if the sheet has
     * none yet.
     */
    public String[] getValues() {
        Set authorizedUsers = null;
        Set unAuthorizedUsers = null;
        Set authorizedGroups = null;
        Set authorizedOrgs = null;
        Boolean isPublicAuthorized = null;

        if (this.protection != null) {
            authorizedUsers = this.protection.getAuthorizedUsers();
            unAuthorizedUsers = this.protection.getUnAuthorizedUsers();
            authorizedGroups = this.protection.getAuthorizedGroups();
            authorizedOrgs = this.protection.getAuthorizedOrgs();
            isPublicAuthorized = this.protection.isPublicAuthorized();
        }

        return new String[]{this.getName(),
            this.getStyleName(),
            this.isProtected ? String.valueOf(this.isProtected) : null,
            this.isProtected ? this.getProtectionKey() : null,
            this.getPrintRanges(),
            this.getPrintStatus(),
            this.getAssociatedName(),
            authorizedUsers != null && !authorizedUsers.isEmpty() ? authorizedUsers.toString() : null,
            unAuthorizedUsers != null && !unAuthorizedUsers.isEmpty() ? unAuthorizedUsers.toString() : null,
            authorizedGroups != null && !authorizedGroups.isEmpty() ? authorizedGroups.toString() : null,
            authorizedOrgs != null && !authorizedOrgs.isEmpty() ? authorizedOrgs.toString() : null,
            isPublicAuthorized != null ? isPublicAuthorized.toString() : null,
            this.sheetFormulaDependencyMap.toString()};
    }

    /**
     * Never returns null. The default name maps to the shared default style, and a name the
     * workbook does not know is logged and also falls back to the default.
     */
    public TableStyle getTableStyleReadOnly() {
        String name = this.getStyleName();
        if (TableStyle.DEFAULT_TABLESTYLE.getStyleName().equals(name)) {
            return TableStyle.DEFAULT_TABLESTYLE;
        }
        TableStyle style = this.getWorkbook().getTableStyle(name);
        if (style == null) {
            LOGGER.log(Level.INFO, "Table Style is null for styleName >>> {0}", name);
            style = TableStyle.DEFAULT_TABLESTYLE;
        }

        return style;
    }

    /**
     * Returns a copy so edits do not touch the style registered in the workbook; pass the copy to
     * setTableStyle to apply it.
     */
    public TableStyle getTableStyle() {
        TableStyle readOnly = this.getTableStyleReadOnly();
        return readOnly != null ? readOnly.clone() : readOnly;
    }

    /**
     * Renames the given style to "temp_T" plus a random UUID, registers it with the workbook and
     * points the sheet at it. The caller's object is renamed in place.
     */
    public void setTableStyle(TableStyle style) {
        String prefix = "temp_T";
        style.setStyleName(prefix + UUID.randomUUID());
        this.getWorkbook().addTableStyle(style);
        this.setStyleName(style.getStyleName());
        this.setIsModified(true);
    }

    public int getUsedRowIndex() {
        return usedRowIndex;
    }

    public void setUsedRowIndex(int usedRowIndex) {
        this.usedRowIndex = usedRowIndex;
    }

    public int getUsedColumnIndex() {
        return usedColumnIndex;
    }

    public void setUsedColumnIndex(int usedColumnIndex) {
        this.usedColumnIndex = usedColumnIndex;
    }

    /**
     * Walks the used range from the bottom-left and returns the last row of the first cell holding
     * an annotation or a non-empty value, counting its row repeat; a hit at row 20 repeated 3
     * gives 22. Returns -1 when no such cell exists.
     */
    public int getAbsoulteUsedRowIndex() {
        int lastRowIndex = -1;
        Range usedRange = new Range(this, 0, 0, this.usedRowIndex, this.usedColumnIndex);
        RangeIterator rangeItr = new RangeIterator(usedRange, RangeIterator.IterationStartPositionEnum.BOTTOM_LEFT, false, false, false, true, false);
        while (rangeItr.hasNext()) {
            ReadOnlyCell cell = rangeItr.next();
            Cell actualCell = cell.getCell();
            if (actualCell != null && (actualCell.getAnnotation() != null || !actualCell.getValue().equals(Value.EMPTY_VALUE))) {
                lastRowIndex = cell.getRowIndex() + cell.getRowsRepeated() - 1;
                return lastRowIndex;
            }
        }
        return lastRowIndex;
    }

    @Override
    public Sheet clone() {
        // Copies into the same workbook as a non-absolute clone.
        return this.clone(workbook, false);
    }

    /**
     * Starts from a field-for-field copy and then replaces its collections with new ones bound to
     * the copy. With isAbsolute, the associated name, protection ranges and discussion ranges are
     * kept, and cells and conditional styles use absoluteClone. Otherwise the copy later gets a
     * new associated name, has no protection or discussion ranges, and loses sheet-level
     * protection.
     */
    public Sheet clone(Workbook workbook, Boolean isAbsolute) {
        Sheet sheet = null;
        try {
            sheet = (Sheet) super.clone();
        } catch (CloneNotSupportedException e) {
            LOGGER.severe("Sheet can't clone");
            return null;
        }

        sheet.isModified = true;
        if (!isAbsolute) {
            sheet.associatedName = null;
        }

        sheet.workbook = workbook;
        // Rebuilt below, where each cloned formula cell is signed on the copy.
        sheet.formulaCellSet = new HashSet();
        sheet.arrayFormulaCellSet = new HashSet();
        sheet.rangeList = new HashMap();
        if (this.formsObj != null) {
            sheet.formsObj = this.formsObj.clone();
        }
        // Columns are copied before headers and rows, because those look up their column through
        // sheet.getColumn on the copy.
        sheet.columns = new ArrayList();
        for (Column column : this.columns) {
            Column clonedColumn = null;
            if (column != null) {
                clonedColumn = column.clone();
                clonedColumn.setSheet(sheet);
            }
            sheet.columns.add(clonedColumn);
        }

        sheet.columnHeaders = new ArrayList();
        for (ColumnHeader columnHeader : this.columnHeaders) {
            ColumnHeader clonedColumnHeader = null;
            if (columnHeader != null) {
                clonedColumnHeader = columnHeader.clone();
                clonedColumnHeader.setColumn(sheet.getColumn(columnHeader.getColumn().getColumnIndex()));
                // the pattern is set explicitly on the cloned header
                clonedColumnHeader.setPattern(columnHeader.getPattern(), false);
            }
            sheet.columnHeaders.add(clonedColumnHeader);

        }
        if (this.drawControlShapeList != null) {
            sheet.drawControlShapeList = new ArrayList();
            for (DrawControl dc : this.drawControlShapeList) {
                sheet.drawControlShapeList.add(dc.clone());
            }
        }
        Map<Cell, int[]> arrayCells = new HashMap();
        sheet.rows = new ArrayList();
        for (Row row : this.rows) {
            Row clonedRow = null;
            if (row != null) {
                // The row shell is copied onto the new sheet, and its cell list is replaced below
                // with copies.
                clonedRow = row.shallowCopy(sheet);
                List<Cell> cells = new ArrayList();
                for (Cell cell : row.getCells()) {
                    Cell cellObj = null;
                    if (cell != null) {
                        // An absolute clone receives the new row when it is created; a plain clone
                        // is attached to the row afterwards.
                        if (isAbsolute) {
                            cellObj = cell.absoluteClone(clonedRow);
                        } else {
                            cellObj = cell.clone();
                        }
                        if (!isAbsolute) {
                            cellObj.setRow(clonedRow);
                        }
                        // Each copied cell points to the copy's column object, not the source's.
                        cellObj.setColumn(sheet.getColumn(cell.getColumnIndex()));
                        if (cell.isFormula()) {
                            sheet.signAsFormulaCell(cellObj);
                        }
                        if (cell.getArrayRowSpan() > 0 || cell.getArrayColSpan() > 0) {
                            arrayCells.put(cellObj, new int[]{cell.getArrayRowSpan(), cell.getArrayColSpan()});
                        }
                    }
                    cells.add(cellObj);
                }
                clonedRow.setCells(cells);
            }
            sheet.rows.add(clonedRow);
        }

        for (Map.Entry<Cell, int[]> entry : arrayCells.entrySet()) { //array spans are set only after all cells of the cloned sheet exist
            entry.getKey().setArraySpan(entry.getValue()[0], entry.getValue()[1]);
        }

        // Merges are re-created from coordinates, so the parents are the copied cells and their
        // isMergeParent flags are set on the copy.
        sheet.mergeCellDetails = new HashMap();
        Collection<Range> ranges = this.mergeCellDetails.values();
        for (Range range : ranges) {
            sheet.updateMergeCellDetails(range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex());
        }

        sheet.tempUsedCellStyleList = new HashSet();
        sheet.tempUsedCellStyleList.addAll(this.tempUsedCellStyleList);
        sheet.tempUsedRowStyleList = new HashSet();
        sheet.tempUsedRowStyleList.addAll(this.tempUsedRowStyleList);
        sheet.tempUsedColumnStyleList = new HashSet();
        sheet.tempUsedColumnStyleList.addAll(this.tempUsedColumnStyleList);

        // The counter and UID order are copied, so rules keep their order and new UIDs continue
        // after the existing ones.
        sheet.csUIDCounter = this.csUIDCounter;
        sheet.conditionalStyleUIDList = new ArrayList();
        sheet.conditionalStyleUIDList.addAll(this.conditionalStyleUIDList);
        sheet.conditionalStyleMap = new HashMap();
        // Rules are rebuilt in UID order with their ranges re-created on the copy; the
        // ConditionalStyle object is shared with the source unless the clone is absolute.
        for (Integer uid : this.conditionalStyleUIDList) {
            ConditionalStyleObject obj = this.getConditionalStyleMap().get(uid);
            SpecialRange sRange = obj.getSpecialRange();
            List<Range> ranges1 = new ArrayList();
            for (Range range : sRange.getRanges()) {
                ranges1.add(new Range(sheet, range.getStartRowIndex(), range.getStartColIndex(),
                        range.getEndRowIndex(), range.getEndColIndex()));
            }
            ConditionalStyle clonedStyle = obj.getConditionalStyle();
            if (isAbsolute) {
                clonedStyle = clonedStyle.absoluteClone(workbook);
            }
            sheet.addToFormatMap(uid, ranges1, false, clonedStyle,
                    obj.getThemeType(), obj.isChangeTextColor(), obj.isHideText());
        }

        sheet.contentValidationRangeMap = new HashMap();
        // Validation keys are shared with the source; only their ranges are re-created on the
        // copy.
        for (ContentValidation validation : this.contentValidationRangeMap.keySet()) {
            List<Range> ranges1 = new ArrayList();
            for (Range range : this.contentValidationRangeMap.get(validation)) {
                ranges1.add(new Range(sheet, range.getStartRowIndex(), range.getStartColIndex(),
                        range.getEndRowIndex(), range.getEndColIndex()));
            }
            sheet.contentValidationRangeMap.put(validation, ranges1);
        }

        sheet.protectionRangeMap = new HashMap();
        if (isAbsolute) {
            for (Protection protection : this.protectionRangeMap.keySet()) {
                List<Range> ranges1 = new ArrayList();
                for (Range range : this.protectionRangeMap.get(protection)) {
                    ranges1.add(new Range(sheet, range.getStartRowIndex(), range.getStartColIndex(),
                            range.getEndRowIndex(), range.getEndColIndex()));
                }
                sheet.protectionRangeMap.put(protection, ranges1);
            }
        }

        sheet.checkboxRangeList = new ArrayList();
        // Checkbox ranges are re-created on the copy, and each one raises the target workbook's
        // named-expression flag.
        for (Range range : this.getCheckboxRangeList()) {
            Range clippedRange = new Range(sheet, range.getStartRowIndex(), range.getStartColIndex(),
                    range.getEndRowIndex(), range.getEndColIndex());
            sheet.checkboxRangeList.add(clippedRange);
            workbook.setIsNamedExpressionChanged(true);
        }

        sheet.sparklinesGroupList = new ArrayList();
        for (SparklinesGroup sprkGrp : this.getSparklinesGroupList()) {
            SparklinesGroup clonedGroup = sprkGrp.clone();
            sheet.sparklinesGroupList.add(clonedGroup);
        }

        if(this.formRange != null){
            sheet.formRange = new FormRange(sheet,this.formRange.getStartRowIndex(),this.formRange.getStartColIndex(),this.formRange.getEndRowIndex(),this.formRange.getEndColIndex());
        }
        sheet.discussionRangeMap = new HashMap();
        if (isAbsolute) {
            for (String discussNamedExpr : this.discussionRangeMap.keySet()) {
                Range discussNamedExprRange = new Range(sheet,
                        this.discussionRangeMap.get(discussNamedExpr).getStartRowIndex(),
                        this.discussionRangeMap.get(discussNamedExpr).getStartColIndex(),
                        this.discussionRangeMap.get(discussNamedExpr).getEndRowIndex(),
                        this.discussionRangeMap.get(discussNamedExpr).getEndColIndex());
                sheet.discussionRangeMap.put(discussNamedExpr, discussNamedExprRange);
            }
        }

        // The filter is cloned and its range re-pointed to the copy; setFilterRange marks the copy
        // modified.
        if (this.getFilterRange() != null) {
            FilterRange filterRangeCopy = this.getFilterRange().clone();
            filterRangeCopy.setRange(new Range(sheet, this.getFilterRange().getRange().getStartRowIndex(), this.getFilterRange().getRange().getStartColIndex(), this.getFilterRange().getRange().getEndRowIndex(), this.getFilterRange().getRange().getEndColIndex()));
            sheet.setFilterRange(filterRangeCopy);
        }

        if (!isAbsolute && sheet.isZProtected()) {
            sheet.unlock();
        }

        // Cross-sheet reference counts start empty on the copy, and a new fragment pool replaces
        // the one the field-for-field copy carried over.
        sheet.sheetFormulaDependencyMap = new HashMap();

        sheet.fragmentRangePool = new FragmentRangePool();//cleaning the pool
        return sheet;
    }

    /**
     * Ignores its arguments and returns the workbook's full named expression list.
     */
    public List<NamedExpression> getAffectedNamedExpressions(int index, int endIndex, boolean forSheet) {
        return this.getWorkbook().getNamedExpressions();
    }

    // action 141: insert before, 142: insert after
    public List<Cell> insertColumn(int startIdx, int endIdx, int action) throws SheetEngineException {
        // Inserts endIdx columns (a count) at startIdx. Filter conditions are renumbered first,
        // then the column limit is checked. After that, formula references move, the column,
        // header and cell lists get null slots, and the last runs are trimmed to the column limit.
        // Finally, special ranges are updated and the changed cells' dependencies refreshed.
        if (this.filterRange != null) {
            this.updateFilterDetails(43, startIdx, endIdx);
        }

        // Throws when the used columns plus the inserted count would reach MAXNUMOFCOLS.
        if (this.getUsedColumnIndex() + endIdx >= Utility.MAXNUMOFCOLS) {
            throw new SheetEngineException("Exceeding maximum number of columns.");
        }

        List<Cell> changedCells = new ArrayList();
        int colNum = this.getColNum();
        // An insert past every covered column moves nothing and returns an empty list.
        if (startIdx > colNum) {
            return changedCells;
        }

        int rowStart = 0;
        int columnStart = startIdx;
        int rowEnd = this.getRowNum();
        int columnEnd = this.getColNum();
        // References into columns startIdx..end are rewritten as if that block were cut and pasted
        // endIdx columns to the right. The returned cells are those whose formulas changed.
        Range oldRange = new Range(this, rowStart, columnStart, rowEnd, columnEnd);
        int newStartIdx = startIdx + endIdx;
        Range newRange = new Range(this, rowStart, newStartIdx, rowEnd, columnEnd);
        boolean doClear = false;
        changedCells = CutPaste.changeFormulaCellAndExpression(oldRange, newRange, doClear);
        CutPaste.changeSparklineExpression(oldRange, newRange, doClear);
        int size = this.columns.size();

        // Column objects at and after the insert point get their indexes raised before the null
        // slots shift them in the list.
        for (int index = startIdx; index < size; ++index) {
            Column column = this.columns.get(index);
            if (column != null) {
                column.setColumnIndex(column.getColumnIndex() + endIdx);
            }
        }

        // A header whose run reaches the insert point is extended by the inserted count, so the
        // new columns inherit it. For example, a header at 3 with colsRepeated 2 covers 3..4;
        // inserting at 5 gives 2 >= 5 - 3, so the run grows.
        if(startIdx > 0){
            ColumnHeader cellHeader = this.getReadOnlyColumnHeader(startIdx - 1).getColumnHeader();
            if (cellHeader != null) {
                int repeatedCount = cellHeader.getColsRepeated();
                if (repeatedCount >= startIdx - cellHeader.getColumn().getColumnIndex()) {
                    cellHeader.setColsRepeated(repeatedCount + endIdx);
                }
            }
        }

        // Null slots are inserted only where the list reaches the insert point; beyond its end,
        // the new columns are covered by runs.
        if (startIdx < this.getColumnHeaders().size()) {
            for (int i = 0; i < endIdx; i++) {
                this.columnHeaders.add(startIdx, null);
            }
        }

        if (startIdx < size) {
            for (int i = 0; i < endIdx; i++) {
                this.columns.add(startIdx, null);
            }
        }

        int colUsedIndex = this.usedColumnIndex;
        // The used column index moves right when the insert is at or before it.
        if (startIdx <= colUsedIndex) {
            this.usedColumnIndex = colUsedIndex + endIdx;
        }

        int totalRows = this.getRowNum();
        for (int rowIndex = 0; rowIndex < totalRows; ++rowIndex) {
            Row row = this.getRowReadOnly(rowIndex);
            if (row != null) {
                int rowRepeated = row.getRowsRepeated();
                // When the cell left of the insert point is part of a run that continues, the run
                // is split at startIdx. The split-off part is moved to the shifted column, so its
                // content lands right of the inserted block.
                if (startIdx > 0) {
                    ReadOnlyCell rcell = this.getReadOnlyCell(rowIndex, startIdx - 1);
                    Cell cell = rcell.getCell();
                    if (cell != null) {
                        if (rcell.getColsRepeated() > 1) {
                            Cell newCell = row.getCell(startIdx);
                            newCell.setColumn(this.getColumn(newStartIdx));
                        }
                    }
                }
                // Null cell slots are inserted only where the row's cell list reaches the insert
                // point.
                int cellSize = row.getCells().size();
                if (startIdx < cellSize) {
                    for (int i = 0; i < endIdx; i++) {
                        row.getCells().add(startIdx, null);
                    }

                }
                ReadOnlyCell rCell = null;
                // Insert before (141) copies format from the cell left of the block, unless that
                // cell still reports a run longer than one. Insert after (142) copies from the
                // cell now just right of the block.
                if (action == 141 && startIdx > 0) {
                    rCell = this.getReadOnlyCell(rowIndex, startIdx - 1);
                    if (rCell.getColsRepeated() > 1) {
                        rCell = null;
                    }
                } else if (action == 142 && startIdx < this.getColNum()) {
                    rCell = this.getReadOnlyCell(rowIndex, newStartIdx);
                }

                if (rCell != null) {
                    if (rCell.getCell() != null) {
                        Cell cell = rCell.getCell();
                        com.adventnet.zoho.websheet.model.style.Pattern pattern = ((CellImpl) cell).getPattern(1);
                        // Only cells with a style, pattern or validation are copied. The new cell
                        // at startIdx receives them, with a column repeat of endIdx so it covers
                        // every inserted column.
                        if (!(cell.getStyleName() == null && pattern == null && cell.getContentValidationName() == null)) {
                            Cell newCell = row.getCell(startIdx);
                            String cvName = cell.getContentValidationName();
                            if (cvName != null) {
                                ((CellImpl) newCell).setContentValidationName(cvName, false);
                            }
                            ((CellImpl) newCell).setStyleName(cell.getStyleName(), false);
                            if (pattern != null) {
                                ((CellImpl) newCell).setPattern(pattern, false);
                            }
                            newCell.setColsRepeated(endIdx);
                        }
                    }
                }
                // Keeps each row within MAXNUMOFCOLS, either by dropping extra slots or by
                // shortening the last cell's run. With a maximum M, a last cell at column M - 2
                // with a run of 5 is cut by 3 to a run of 2, ending at column M - 1.
                if (row.getCells().size() > Utility.MAXNUMOFCOLS) {
                    while (row.getCells().size() > Utility.MAXNUMOFCOLS) {
                        row.getCells().remove(row.getCells().size() - 1);
                    }

                } else {
                    int total = row.getCells().size();
                    if (total > 0) {
                        Cell cell = row.getCells().get(total - 1);
                        if (cell != null) {
                            int cellRepeat = cell.getColsRepeated();
                            int check = total + cellRepeat - 1;
                            if (check > Utility.MAXNUMOFCOLS) {
                                int value = check - Utility.MAXNUMOFCOLS;
                                cell.setColsRepeated(cellRepeat - value);
                            }
                        }
                    }
                }
                // Rows covered by this row's run share its cells, so they are skipped.
                if (rowRepeated > 1) {
                    rowIndex += (rowRepeated - 1);
                }
            }
        }

        // Trims headers to MAXNUMOFCOLS. Once the covered count exceeds the list size, the last
        // header's run is shortened by the excess; before that, trailing slots are removed one by
        // one.
        int colCnt = this.getColNum();
        while (colCnt > Utility.MAXNUMOFCOLS) {
            if (colCnt > this.columnHeaders.size()) {
                ColumnHeader columnHeader = this.columnHeaders.get(this.columnHeaders.size() - 1);
                int colRepeated = columnHeader.getColsRepeated();
                colRepeated = colRepeated - (colCnt - Utility.MAXNUMOFCOLS);
                columnHeader.setColsRepeated(colRepeated);
                break;
            }
            this.columnHeaders.remove(colCnt - 1);
            colCnt--;
        }

        colCnt = this.getColNum();
        while (colCnt > Utility.MAXNUMOFCOLS) {
            if (colCnt > this.columns.size()) {
                this.columns.remove(colCnt - 1);
            }
            colCnt--;
        }

        // Conditional style, validation, protection, discussion, checkbox and merge ranges are
        // adjusted, with the action code deciding which adjacent ranges grow.
        this.updateSpecialRanges(false, false, startIdx, endIdx, action);

        //to check if check box exists in inserted column
        DataRange sourceRangeForCheckBox = new DataRange(this.getAssociatedName(), 0, startIdx, 65535, newStartIdx - 1);

        // The inserted block is taken over every row, and any part of it inside a checkbox range
        // is set to boolean false.
        List<Range> checkboxRanges = this.getCheckboxRangeList();
        for (Range range : checkboxRanges) {
            DataRange dRange = range.toDataRange();
            DataRange intersectRng = RangeUtil.intersection(dRange, sourceRangeForCheckBox);
            if (intersectRng != null) {
                for (int row = intersectRng.getStartRowIndex(); row <= intersectRng.getEndRowIndex(); row++) {
                    for (int column = intersectRng.getStartColIndex(); column <= intersectRng.getEndColIndex(); column++) {
                        Cell cellValue = this.getCell(row, column);
                        com.adventnet.zoho.websheet.model.Value val = com.adventnet.zoho.websheet.model.Value.getInstance(Cell.Type.BOOLEAN, false);
                        cellValue.setValue(val);
                    }
                }
            }

        }

        // Dependencies are refreshed only after the lists have moved, so they are recorded against
        // the new positions.
        int count = changedCells.size();
        for (int i = 0; i < count; i++) {
            Cell cell = changedCells.get(i);
            ((CellImpl) cell).updateDependencies();
        }
        this.getWorkbook().getTabularDataPool().invalidateAllTabularData();
        
        this.updatePivotButtons();
        this.setIsModified(true);

        return changedCells;
    }

    /**
     * Removes endIdx columns (a count) starting at startIdx. The count is clipped to the covered
     * columns: with getColNum 10, removing 5 from column 8 removes 2. The filter, formula
     * references, special ranges, cells, headers and column objects are updated in turn, and the
     * filter is re-run when updateFilterDetails asked for it.
     */
    public List<Cell> removeColumn(int startIdx, int endIdx) {
        boolean executionNeeded = false;
        if (this.filterRange != null) {
            executionNeeded = this.updateFilterDetails(45, startIdx, endIdx);
        }

        List<Cell> changedCells = new ArrayList();
        int nEndIndex = startIdx + endIdx;
        int colNum = this.getColNum();
        if (startIdx >= colNum) {
            return changedCells;
        }
        int noOfCols = endIdx;
        // After clipping, nEndIndex is one past the last removed column.
        if (nEndIndex > colNum) {
            noOfCols = endIdx - (nEndIndex - colNum);
            nEndIndex = startIdx + noOfCols;
        }

        int rowStart = 0;
        int columnStart = startIdx;
        int rowEnd = this.getRowNum();
        int columnEnd = this.getColNum();
        Range oldRange = new Range(this, rowStart, columnStart, rowEnd, columnEnd);
        Range newRange = new Range(this, rowStart, nEndIndex, rowEnd, columnEnd);
        boolean doClear = false;
        // The block after the removed columns is treated as cut and pasted back onto startIdx, so
        // references into it move left.
        changedCells = CutPaste.changeFormulaCellAndExpression(newRange, oldRange, doClear);
        CutPaste.changeSparklineExpression(newRange, oldRange, doClear);

        updateSpecialRanges(false, true, startIdx, noOfCols, 140);

        int totalRows = this.getRowNum();
        for (int rowIndex = 0; rowIndex < totalRows; ++rowIndex) {
            Row row = this.getRowReadOnly(rowIndex);
            if (row != null) {
                int rowRepeated = row.getRowsRepeated();
                int colIndex = nEndIndex;
                // Cells are removed from right to left, so each removeCell call still finds the
                // columns not yet removed at their original indexes.
                while (colIndex > startIdx) {
                    this.removeCell(rowIndex, colIndex - 1);
                    colIndex--;
                }
                if (rowRepeated > 1) {
                    rowIndex += (rowRepeated - 1);
                }
            }
        }

        // Materializing headers at both ends splits any run crossing the block edges, so the
        // cleared slots line up with those edges.
        this.getColumnHeader(startIdx);
        if (nEndIndex < Utility.MAXNUMOFCOLS) {
            this.getColumnHeader(nEndIndex);
        }

        int toIndex = nEndIndex >= this.getColumnHeaders().size() ? this.getColumnHeaders().size() - 1 : nEndIndex;
        List<ColumnHeader> headers = this.columnHeaders.subList(startIdx, toIndex);
        // Clearing the subList view removes those slots from the header list itself.
        headers.clear();

        // The used column index drops by one per removed column while startIdx is still at or
        // before it; with used index 5, removing 3 columns at 4 leaves 3.
        for (int colCnt = 0; colCnt < noOfCols; colCnt++) {
            if (startIdx < this.getColumns().size()) {
                this.columns.remove(startIdx);
            }

            if (startIdx <= this.getUsedColumnIndex()) {
                this.usedColumnIndex--;
            }
        }

        // The remaining column objects get their indexes lowered to match their new slots.
        int cCount = this.columns.size();
        for (int index = startIdx; index < cCount; ++index) {
            Column column = this.columns.get(index);
            if (column != null && column.getColumnIndex() - noOfCols >= 0) {
                column.setColumnIndex(column.getColumnIndex() - noOfCols);
            }
        }

        //Cleaning up spcial ranges
        Map<Integer, ConditionalStyleObject> conditionalStyles = this.getConditionalStyleMap();
        for (ConditionalStyleObject obj : conditionalStyles.values()) {
            SpecialRange sRange = obj.getSpecialRange();
            sRange.mergeSpecialRanges();
        }

        int count = changedCells.size();
        for (int i = 0; i < count; i++) {
            Cell cell = changedCells.get(i);
            ((CellImpl) cell).updateDependencies();
        }
        this.getWorkbook().getTabularDataPool().invalidateAllTabularData();
        // Re-executes the filter only when a column removal renumbered its conditions.
        if (executionNeeded) {
            this.updateFilterInfo();
        }
        
        this.updatePivotButtons();
        this.setIsModified(true);

        return changedCells;
    }

    // numberFormatCode 141: insert before, 142: insert after, 143: clear formatting
    public List<Cell> insertRow(int rowIndex, int noOfRows, int numberFormatCode) throws SheetEngineException {
        // Inserts noOfRows rows at rowIndex after checking the row limit. Formula references and
        // row objects move first. Then either a run reaching the insert point is extended, or a
        // formatted row repeated over the block is inserted. It finishes with special ranges,
        // checkbox defaults, the used index, the row limit and dependencies.
        if (this.getUsedRowIndex() + noOfRows >= Utility.MAXNUMOFROWS) {
            throw new SheetEngineException("Exceeding maximum number of rows.");
        }
        List<Cell> changedCells = new ArrayList();

        // Inserting past every covered row moves nothing.
        if (rowIndex > this.getRowNum()) {
            return changedCells;
        }

        int rowStart = rowIndex;
        int columnStart = 0;
        int rowEnd = this.getRowNum();
        int columnEnd = this.getColNum();
        Range oldRange = new Range(this, rowStart, columnStart, rowEnd, columnEnd);
        int newRowIndex = rowIndex + noOfRows;
        Range newRange = new Range(this, newRowIndex, columnStart, rowEnd, columnEnd);
        boolean doClear = false;
        changedCells = CutPaste.changeFormulaCellAndExpression(oldRange, newRange, doClear);
        CutPaste.changeSparklineExpression(oldRange, newRange, doClear);

        // Row objects at and after the insert point get their indexes raised before the list is
        // shifted.
        int rowsSize = this.rows.size();
        for (int index = rowIndex; index < rowsSize; ++index) {

            Row row = this.rows.get(index);
            if (row != null) {
                row.setRowIndex(row.getRowIndex() + noOfRows);
            }
        }
        boolean isEnd = false;

        Row prevRow;
        int rowRepeated;
        // If the row above has a run longer than one that reaches the insert point, or, for insert
        // before, ends just above it, that run is stretched by noOfRows and no new row is made.
        // For example, a row at 3 repeated 4 covers 3..6; inserting at 5 gives 4 > 2, so the run
        // becomes 4 + noOfRows.
        if (rowIndex > 0 && (prevRow = this.getReadOnlyRow(rowIndex - 1).getRow()) != null
                && (rowRepeated = prevRow.getRowsRepeated()) > 1
                && ((rowRepeated > rowIndex - prevRow.getRowIndex()) || (rowRepeated == rowIndex - prevRow.getRowIndex() && numberFormatCode == 141))) {
            prevRow.setRowsRepeated(rowRepeated + noOfRows);
            isEnd = true;
        }

        Row newRow = null;
        if (isEnd == false) {
            Row baseRow = null;
            // Insert before formats from the slot just above. Insert after formats from the row at
            // the insert point, which is still the old row because the list has not been shifted
            // yet.
            if (numberFormatCode == 141 && rowIndex > 0) {
                baseRow = this.rows.get(rowIndex - 1);
            } else if (numberFormatCode == 142 && rowIndex < 65535) {
                baseRow = this.getRowReadOnly(rowIndex);
            }

            if (baseRow != null) {
                newRow = new Row(this, rowIndex);
                newRow.setStyleName(baseRow.getStyleName());

                // Every formatted cell of the base row is copied as an empty cell with its style,
                // pattern, validation and column repeat; the loop jumps over each repeat so every
                // run is copied once.
                int cellCount = this.getColNum();
                for (int colIndex = 0; colIndex <= cellCount; ++colIndex) {
                    Cell rCell = baseRow.getCellReadOnly(colIndex);
                    Cell nCell = null;
                    if (rCell != null) {
                        com.adventnet.zoho.websheet.model.style.Pattern pattern = ((CellImpl) rCell).getPattern(2);
                        if (!(rCell.getStyleName() == null && pattern == null && rCell.getContentValidationName() == null)) {
                            nCell = new CellImpl(newRow, rCell.getColumn());
                            String cvName = rCell.getContentValidationName();
                            if (cvName != null) {
                                ((CellImpl) nCell).setContentValidationName(cvName, false);
                            }
                            ((CellImpl) nCell).setStyleName(rCell.getStyleName(), false);

                            ((CellImpl) nCell).setPattern(pattern, false);
                            nCell.setColsRepeated(rCell.getColsRepeated());
                        }
                    }

                    if (nCell != null) {
                        int nStartIdx = newRow.getCells().size();
                        for (int index = nStartIdx; index < nCell.getColumnIndex(); ++index) {
                            newRow.getCells().add(null);
                        }

                        // Null slots pad the cell list up to the copied cell's column before that
                        // cell is placed.
                        newRow.getCells().add(nCell.getColumnIndex(), nCell);
                        int repeatedCount = nCell.getColsRepeated();
                        colIndex += repeatedCount - 1;
                    }
                }
                // One row object represents the whole inserted block through its repeat count.
                newRow.setRowsRepeated(noOfRows);
            }
        }
        // The new row, or a null slot covered by the stretched run, is inserted together with
        // noOfRows - 1 further null slots. Nothing is inserted past the list end when there is no
        // new row.
        if (rowIndex < this.rows.size() || newRow != null) {

            this.rows.add(rowIndex, newRow);

            for (int i = 1; i < noOfRows; ++i) {
                this.rows.add(rowIndex + i, null);
            }
        }

        updateSpecialRanges(true, false, rowIndex, noOfRows, numberFormatCode);

        //to check if check box exists in inserted row
        DataRange sourceRangeForCheckBox = new DataRange(this.getAssociatedName(), rowIndex, 0, newRowIndex - 1, 255);

        List<Range> checkboxRanges = this.getCheckboxRangeList();
        for (Range range : checkboxRanges) {
            DataRange dRange = range.toDataRange();
            DataRange intersectRng = RangeUtil.intersection(dRange, sourceRangeForCheckBox);
            if (intersectRng != null) {
                for (int row = intersectRng.getStartRowIndex(); row <= intersectRng.getEndRowIndex(); row++) {
                    for (int column = intersectRng.getStartColIndex(); column <= intersectRng.getEndColIndex(); column++) {
                        Cell cellValue = this.getCell(row, column);
                        com.adventnet.zoho.websheet.model.Value val = com.adventnet.zoho.websheet.model.Value.getInstance(Cell.Type.BOOLEAN, false);
                        cellValue.setValue(val);
                    }
                }
            }
        }

        if (this.usedRowIndex >= rowIndex) { //the used row index increases when inserting at or before it
            this.usedRowIndex = this.usedRowIndex + noOfRows;
        }

        // Keeps the sheet within MAXNUMOFROWS. Once the count exceeds the list, the last row's run
        // is shortened by the excess; before that, trailing slots are removed.
        int rowNum = this.getRowNum();
        while (rowNum > Utility.MAXNUMOFROWS) {
            if (rowNum > this.rows.size()) {
                Row row = this.rows.get(this.rows.size() - 1);
                int lastRowRepeated = row.getRowsRepeated();
                lastRowRepeated = lastRowRepeated - (rowNum - Utility.MAXNUMOFROWS);
                row.setRowsRepeated(lastRowRepeated);
                break;
            }
            this.rows.remove(rowNum - 1);
            rowNum--;
        }

        int count = changedCells.size();

        // For 143, the inserted rows' styles are cleared after insertion.
        if (numberFormatCode == 143) {
            RangeUtil.clearStyle(this, rowIndex, 0, newRowIndex - 1, this.getColNum() - 1);
        }

        for (int i = 0; i < count; i++) {
            Cell cell = changedCells.get(i);
            ((CellImpl) cell).updateDependencies();
        }
        this.getWorkbook().getTabularDataPool().invalidateAllTabularData();

        this.updatePivotButtons();
        this.setIsModified(true);
        return changedCells;
    }

    /**
     * Shifts the sheet's special ranges for a row or column insert or delete by running
     * updateRanges on each family. Conditional-style rules left with no range are deleted after
     * the loop. Protection and merge ranges use code 140 so an insert does not widen them. The
     * named-expression flag is raised when protection, discussion or checkbox ranges were touched,
     * and the fragment pool is cleared at the end.
     */
    private void updateSpecialRanges(boolean isRowOperation, boolean isDelete, int startIdx, int endIdx, int numberFormatCode) {
        //CALL this for CF,CV,Discussion,Protection Named Ranges
        boolean shouldRemoveNamedExpressions = false;

        List<Integer> deleteConditionalStyleUIDList = new ArrayList();
        for (Map.Entry<Integer, ConditionalStyleObject> entry : this.getConditionalStyleMap().entrySet()) {
            Integer uid = entry.getKey();
            ConditionalStyleObject conditionalStyleObject = entry.getValue();
            SpecialRange specialRange = conditionalStyleObject.getSpecialRange();
            List<Range> ranges = specialRange.getRanges();
            boolean flag = updateRanges(ranges, isRowOperation, isDelete, startIdx, endIdx, numberFormatCode);
            if (flag) {
                if (ranges.isEmpty()) {
                    deleteConditionalStyleUIDList.add(uid);
                } else {
                    // The rule gets a new SpecialRange, built from the updated list with append
                    // false.
                    conditionalStyleObject.setSpecialRange(new SpecialRange(ranges, false));
                }
            }
        }

        // Rules are deleted after the loop, since removing them while iterating the map view would
        // throw ConcurrentModificationException.
        for (Integer uid : deleteConditionalStyleUIDList) {
            this.removeConditionalStyle(uid);
        }

        //CV UPDATION
        Collection<List<Range>> coll = this.getContentValidationRangeMap().values();
        // Validation ranges are updated in place inside each list.
        Iterator<List<Range>> iter = coll.iterator();
        while (iter.hasNext()) {
            List<Range> ranges = iter.next();
            updateRanges(ranges, isRowOperation, isDelete, startIdx, endIdx, numberFormatCode);
        }

        //Protection named range
        coll = this.getProtectionRangeMap().values();
        iter = coll.iterator();
        while (iter.hasNext()) {
            List<Range> ranges = iter.next();
            boolean flag = updateRanges(ranges, isRowOperation, isDelete, startIdx, endIdx, 140);
            if (flag) {
                shouldRemoveNamedExpressions = true;
            }
        }

        //Discussion range
        List<Range> ranges;
        boolean flag = false;
        // Each discussion range is adjusted in a copy of its own. On delete, the result is written
        // back under its key, and a range removed entirely drops its key.
        Iterator<Map.Entry<String, Range>> discussionIter = this.discussionRangeMap.entrySet().iterator();
        while (discussionIter.hasNext()) {
            Map.Entry<String, Range> discussionEntry = discussionIter.next();
            ranges = new ArrayList(Collections.singletonList(discussionEntry.getValue()));
            if (updateRanges(ranges, isRowOperation, isDelete, startIdx, endIdx, numberFormatCode)) {
                flag = true;
            }
            if (isDelete) {
                if (ranges.isEmpty()) {
                    discussionIter.remove();
                } else {
                    discussionEntry.setValue(ranges.get(0));
                }
            }
        }
        if (flag) {
            shouldRemoveNamedExpressions = true;
        }

        //Checkbox Ranges
        flag = updateRanges(this.checkboxRangeList, isRowOperation, isDelete, startIdx, endIdx, numberFormatCode);
        if(flag){
            shouldRemoveNamedExpressions = true;
        }

        if (shouldRemoveNamedExpressions) {
            this.workbook.setIsNamedExpressionChanged(true);
        }

        //merge ranges are never extended on insert, hence 140
        ranges = new ArrayList(this.getMergeCellDetails().values());
        // When any merge is touched, every merge is dropped and re-added from the updated
        // rectangles, so the parents become the new top-left cells.
        if (updateRanges(ranges, isRowOperation, isDelete, startIdx, endIdx, 140)) {
            this.flushMergeCellDetails();
            for (Range range : ranges) {
                this.updateMergeCellDetails(range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex());
            }
        }

        // Cached fragment ranges refer to the old coordinates, so they are discarded.
        fragmentRangePool.clear();
    }

    /**
     * Picks the key at position index in the map's iteration order and replaces its range or
     * removes it; an index past the last key changes nothing.
     */
    public void updateDiscussionRange(boolean delete, int index, Range rangeObj) {
        Collection<String> collec = this.getDiscussionRangeMap().keySet();
        int count = 0;
        for (String discussionNamedRange : collec) {
            if (count == index) {
                if (!delete) {
                    this.getDiscussionRangeMap().put(discussionNamedRange, rangeObj);
                } else {
                    this.getDiscussionRangeMap().remove(discussionNamedRange);
                }
                break;
            }
            count++;
        }

    }

    /**
     * Adjusts ranges along one axis for a block of endIdx rows or columns (a count) from startIdx;
     * nEndIndex becomes the block's last index. Returns true once any range ends at or after
     * startIdx, and the flag stays set for the rest of the list. Ranges are replaced or removed in
     * the given list, so callers pass a list they own.
     */
    private boolean updateRanges(List<Range> ranges, boolean isRowOperation, boolean isDelete, int startIdx, int endIdx, int numberFormatCode) {

        if (ranges == null) {
            return false;
        }

        int nEndIndex = startIdx + endIdx;
        boolean isAffected = false;

        nEndIndex = nEndIndex - 1;
        for (int i = 0; i < ranges.size(); i++) {

            Range range = ranges.get(i);
            int nStart = range.getStartColIndex();
            int nEnd = range.getEndColIndex();
            if (isRowOperation) {
                nStart = range.getStartRowIndex();
                nEnd = range.getEndRowIndex();
            }

            if (!(isAffected || (nStart >= startIdx || nEnd >= startIdx))) {
                isAffected = false;
            } else {
                isAffected = true;
            }

            if (isDelete) {
                // On delete, a range inside the block is removed and a range overlapping one edge
                // is trimmed to the side outside the block; rows 5..10 with rows 3..6 removed
                // become 7..10. A range that contains the block on both sides, or lies wholly
                // outside it, is left as it is.
                if ((startIdx <= nEnd) && (nEndIndex >= nStart) && (startIdx <= nStart || nEndIndex >= nEnd)) {
                    if ((startIdx <= nStart) && (nEndIndex >= nEnd)) {
                        ranges.remove(i);
                        --i;
                    } else {
                        int newStart = nStart;
                        int newEnd = nEnd;
                        if (nStart >= startIdx) {
                            newStart = nEndIndex + 1;
                        } else {
                            newEnd = startIdx - 1;
                        }

                        Range newRange;
                        if (isRowOperation) {
                            newRange = new Range(this, newStart, range.getStartColIndex(), newEnd, range.getEndColIndex());
                        } else {
                            newRange = new Range(this, range.getStartRowIndex(), newStart, range.getEndRowIndex(), newEnd);
                        }
                        ranges.set(i, newRange);
                    }
                }
            } else {

                int newStart = nStart;
                int newEnd = nEnd;

                // On insert, with 141 a range ending just before the block grows by endIdx at its
                // end, and with 142 a range starting at startIdx + endIdx grows back by endIdx at
                // its start. Other ranges keep their coordinates here.
                if ((numberFormatCode == 141 && nEnd == startIdx - 1) || (numberFormatCode == 142 && nStart == (startIdx + endIdx))) {
                    if (numberFormatCode == 142) {
                        newStart -= endIdx;
                    }
                    if (numberFormatCode == 141) {
                        newEnd += endIdx;
                    }
                    isAffected = true;
                }

                // A range starting at or past the axis maximum is removed, and ends are clamped to
                // the last valid index.
                int end = isRowOperation ? Utility.MAXNUMOFROWS : Utility.MAXNUMOFCOLS;
                if (newStart >= end) {
                    ranges.remove(i--);
                } else {
                    end--;
                    newEnd = Math.min(newEnd, end);
                    if ((newStart != nStart) || (newEnd != nEnd)) {
                        Range newRange;
                        if (isRowOperation) {
                            newRange = new Range(this, newStart, range.getStartColIndex(), newEnd, range.getEndColIndex());
                        } else {
                            newRange = new Range(this, range.getStartRowIndex(), newStart, range.getEndRowIndex(), newEnd);
                        }
                        ranges.set(i, newRange);
                    }

                }
            }
        }

        return isAffected;

    }

    /**
     * Removes noOfRows rows from rowIndex, clipped to the covered rows. It updates the filter,
     * moves references from below the block up to rowIndex and shifts special ranges. It then
     * drops formulas in removed rows or shortens the run covering them, removes the slots,
     * renumbers the rest and refreshes dependencies.
     */
    public List<Cell> removeRow(int rowIndex, int noOfRows) {
        List<Cell> changedCells = new ArrayList();

        if (rowIndex >= this.getRowNum())
        {
            return changedCells;
        }
        int nEndIndex = rowIndex + noOfRows;

        // Clipping example: with getRowNum 20, removing 8 rows from 15 removes 5.
        if (nEndIndex > this.getRowNum()) {
            nEndIndex -= (nEndIndex - this.getRowNum());
            noOfRows = nEndIndex - rowIndex;
        }
        if (this.filterRange != null) {
            this.updateFilterDetails(44, rowIndex, noOfRows);
        }

        int rowStart = rowIndex + noOfRows;
        int columnStart = 0;
        int rowEnd = this.getRowNum();
        int columnEnd = this.getColNum();
        Range oldRange = new Range(this, rowStart, columnStart, rowEnd, columnEnd);
        Range newRange = new Range(this, rowIndex, columnStart, rowEnd, columnEnd);
        boolean doClear = false;
        // Rows below the block are treated as cut and pasted up to rowIndex, so references into
        // them move up.
        changedCells = CutPaste.changeFormulaCellAndExpression(oldRange, newRange, doClear);
        CutPaste.changeSparklineExpression(oldRange, newRange, doClear);

        updateSpecialRanges(true, true, rowIndex, noOfRows, 140);

        int rowCount = noOfRows;
        for (int i = 0; i < rowCount; ++i) {
            Row row = this.getRowReadOnly(rowIndex + i);
            // A null slot is a row inside a run. The run found by looking back from the row above
            // the block loses one repetition per such slot.
            if (row == null) {
                Row r = null;
                for (int index = rowIndex - 1; index >= 0; --index) {
                    r = this.getRowReadOnly(index);
                    if (r != null) {
                        break;
                    }
                }
                if (r != null) {
                    if (r.getRowsRepeated() > (rowIndex - r.getRowIndex())) {
                        int rowRepeated = r.getRowsRepeated() - 1;
                        r.setRowsRepeated(rowRepeated);
                    }
                }

            } else {
                List<Cell> cellCollections = row.getCells();
                int count = cellCollections.size();

                for (int index = 0; index < count; index++) {

                    Cell cellObj = cellCollections.get(index);
                    if (cellObj != null) {
                        // Formulas are removed so the dependency graph drops the deleted cells.
                        if (cellObj.isFormula()) {
                            ((CellImpl) cellObj).removeFormula();
                        }
                    }
                }
            }
        }

        // Slots are removed only while the list reaches rowIndex, and the used row index drops
        // once for each slot removed at or before it.
        for (int index = 0; index < noOfRows; ++index) {
            if (rowIndex < this.rows.size()) {
                this.rows.remove(rowIndex);
                if (rowIndex <= this.getUsedRowIndex()) {
                    this.usedRowIndex = usedRowIndex - 1;
                }
            }
        }
        int rCount = this.rows.size();
        // The remaining rows get their indexes lowered to match their slots; a row whose index
        // would go negative is left alone.
        for (int index = rowIndex; index < rCount; ++index) {
            Row row = this.rows.get(index);
            if (row != null && row.getRowIndex() - noOfRows >= 0) {
                row.setRowIndex(row.getRowIndex() - noOfRows);
            }
        }

        //Cleaning up spcial ranges
        Map<Integer, ConditionalStyleObject> conditionalStyles = this.getConditionalStyleMap();
        for (ConditionalStyleObject obj : conditionalStyles.values()) {
            SpecialRange sRange = obj.getSpecialRange();
            sRange.mergeSpecialRanges();

        }

        int count = changedCells.size();
        for (int i = 0; i < count; i++) {
            Cell cell = changedCells.get(i);
            ((CellImpl) cell).updateDependencies();
        }
        this.getWorkbook().getTabularDataPool().invalidateAllTabularData();

        this.updatePivotButtons();
        this.setIsModified(true);

        return changedCells;
    }

    /**
     * Collects the formula cells a cut affects: dependents of the deleted range and of the parts
     * of the cut-pasted range outside it, plus formula cells inside the deleted range. Dependents
     * inside the cut-pasted range are skipped unless they also lie in the deleted range. isMarked
     * removes duplicates and is cleared on every returned cell before returning.
     */
    public static Collection<Cell> getDependentAndContainingFormulaCellsForCut(Range deletedRange, Range cutPastedRange) {
        List<Range> rangeList = new ArrayList();
        rangeList.add(deletedRange);

        List<Range> splittedRange = new ArrayList();
        splittedRange.add(cutPastedRange);
        // splitRanges yields the pieces of the cut-pasted range that do not overlap the deleted
        // range.
        rangeList.addAll(Sheet.splitRanges(splittedRange, deletedRange.toDataRange()));

        List<Cell> cellList = new ArrayList();
        for (int i = 0; i < rangeList.size(); i++) {
            Range range = rangeList.get(i);
            for (Cell cell : range.getSheet().getWorkbook().getDependentsFromRange(range)) {
                CellImpl cellImpl = (CellImpl) cell;
                // dependents inside the cut pasted range are skipped unless they are also in the deleted range
                if (!cellImpl.isMarked && (!cutPastedRange.isMember(cell) || deletedRange.isMember(cell))) {
                    cellImpl.isMarked = true;
                    cellList.add(cell);
                }
            }
            int startRow = range.getStartRowIndex();
            int startColumn = range.getStartColIndex();
            int endRow = range.getEndRowIndex();
            int endColumn = range.getEndColIndex();
            for (int r = startRow; r <= endRow; r++) {
                for (int c = startColumn; c <= endColumn; c++) {

                    Cell cell = range.getSheet().getCellReadOnly(r, c);
                    if (cell != null) {
                        // Only cells of the deleted range (index 0) are added for being formulas
                        // themselves; the other pieces contribute only their dependents.
                        if (i == 0) {
                            CellImpl impl = (CellImpl) cell;
                            if (!impl.isMarked && cell.isFormula()) {
                                impl.isMarked = true;
                                cellList.add(cell);
                            }
                        }
                        for (Cell depCell : cell.getDependents()) {

                            CellImpl cellImpl = (CellImpl) depCell;
                            if ((!cellImpl.isMarked) && (!cutPastedRange.isMember(depCell) || deletedRange.isMember(depCell))) {
                                cellImpl.isMarked = true;
                                cellList.add(depCell);
                            }
                        }
                    }
                }
            }
        }

        for (Cell cell : cellList) {
            ((CellImpl) cell).isMarked = false;
        }

        return cellList;
    }

    /**
     * Names are kept in sets, so a repeated name is stored once.
     */
    public void addUsedCellStyleName(String styleName) {
        this.tempUsedCellStyleList.add(styleName);
    }

    public void addUsedRowStyleName(String styleName) {
        this.tempUsedRowStyleList.add(styleName);
    }

    public void addUsedColumnStyleName(String styleName) {
        this.tempUsedColumnStyleList.add(styleName);
    }

    public void addUsedContentValidation(String styleName) {
        this.tempUsedContentValidationList.add(styleName);
    }

    public Set<String> getUsedCellStyleNameList() {
        return this.tempUsedCellStyleList;
    }

    public Set<String> getUsedRowStyleNameList() {
        return this.tempUsedRowStyleList;
    }

    public Set<String> getUsedColumnStyleNameList() {
        return this.tempUsedColumnStyleList;
    }

    public Set<String> getUsedContentValidationList() {
        return this.tempUsedContentValidationList;
    }

    /**
     * Field numbers are relative to the filter's first column nCol1, so a condition's sheet column
     * is nCol1 + field; child filters are handled first. On insert, a condition with field above 0
     * at or right of the insert point, in a filter starting left of it, moves by the inserted
     * count. With first column 2, field 3 (column 5) and 2 columns inserted at 4, the field
     * becomes 5.
     */
    private void updateFilterConditions(Filter filter, int action, int nStart, int nRemoveCount, int nCol1, int nCol2) {
        List<FilterCondition> filterConditionList;
        if (filter.getChildFilter() != null) {
            updateFilterConditions(filter.getChildFilter(), action, nStart, nRemoveCount, nCol1, nCol2);
        }
        FilterCondition filterCondition;
        int iFieldNo;
        if (action == 43) {
            filterConditionList = filter.getFilterConditionList();
            for (int nCondIdx = 0; nCondIdx < filterConditionList.size(); nCondIdx++) {
                filterCondition = filterConditionList.get(nCondIdx);
                iFieldNo = filterCondition.getFieldNumber();
                if (iFieldNo > 0 && iFieldNo + nCol1 >= nStart && nCol1 < nStart) {
                    filterCondition.setFieldNumber(iFieldNo + nRemoveCount);
                }
            }
        } else if (action == 45) {
            // On delete, conditions on removed columns are dropped, then conditions right of the
            // block are renumbered. With first column 2 and columns 4..5 removed, field 5 (column
            // 7) becomes 3. When the filter starts inside the block, fields drop by the distance
            // from its start to the block end.
            List<FilterCondition> oDeleteList = new ArrayList<FilterCondition>();
            filterConditionList = filter.getFilterConditionList();
            for (int nCondIdx = 0; nCondIdx < filterConditionList.size(); nCondIdx++) {
                filterCondition = filterConditionList.get(nCondIdx);
                iFieldNo = filterCondition.getFieldNumber();
                for (int nCol = nStart; nCol < nStart + nRemoveCount; nCol++) {
                    if (iFieldNo + nCol1 == nCol) {
                        oDeleteList.add(filterCondition);
                    }
                }
            }
            filter.getFilterConditionList().removeAll(oDeleteList);

            for (int nCondIdx = 0; nCondIdx < filterConditionList.size(); nCondIdx++) {
                filterCondition = filterConditionList.get(nCondIdx);
                iFieldNo = filterCondition.getFieldNumber();
                if (iFieldNo + nCol1 >= nStart + nRemoveCount && nCol1 < nStart + nRemoveCount) {
                    filterCondition.setFieldNumber(nCol1 < nStart ? iFieldNo - nRemoveCount : iFieldNo - ((nStart + nRemoveCount) - nCol1));
                }

            }
        }
    }

    /**
     * Rebuilds a filter tree of up to three levels (root, child, grandchild) after column removal
     * may have emptied some of them, collapsing it into fewer filters. It then re-executes the
     * conditions and marks the returned rows shown; with no filter left, the whole filter range is
     * shown.
     */
    private void updateFilterInfo() {
        if (this.filterRange != null) {
            Filter rootFilter = this.filterRange.getFilter();
            if (rootFilter != null) {
                Filter filter = rootFilter.getChildFilter();
                if (filter != null) {
                    Filter childFilter1 = filter.getChildFilter();
                    List<FilterCondition> oRemainigFilterCondList = new ArrayList<FilterCondition>();
                    if (childFilter1 != null) {
                        if (childFilter1.getFilterConditionList().size() > 0) {
                            for (FilterCondition filterCondition : childFilter1.getFilterConditionList()) {
                                oRemainigFilterCondList.add(filterCondition);
                            }
                        } else {
                            filter.setChildFilter(null);
                        }
                    }
                    // When the child level is emptied, grandchild conditions move up: none leaves
                    // no filter, one becomes a single NONE filter, and more become a new child of
                    // the root with the grandchild's type.
                    if (filter.getFilterConditionList().isEmpty()) {
                        //filter remaining condition of this Filter
                        filter.setChildFilter(null);
                        rootFilter.setChildFilter(null);
                        if (oRemainigFilterCondList.isEmpty()) {
                            this.filterRange.setFilter(null);
                        } else if (oRemainigFilterCondList.size() == 1) {
                            this.filterRange.setFilter(null);
                            Filter childFilter = new Filter(Filter.Type.NONE);
                            childFilter.addCondition(oRemainigFilterCondList.get(0));
                            this.filterRange.setFilter(childFilter);
                        } else {
                            Filter newChildFilter = new Filter(childFilter1.getType());
                            for (FilterCondition cond : oRemainigFilterCondList) {
                                newChildFilter.addCondition(cond);
                            }
                            rootFilter.setChildFilter(newChildFilter);
                        }
                    } else if (filter.getFilterConditionList().size() == 1) {
                        // With one child condition left: alone it becomes a single NONE filter,
                        // and with one grandchild condition the two form an AND pair under the
                        // root. An OR child over an AND grandchild becomes one AND filter holding
                        // all of the conditions.
                        if (oRemainigFilterCondList.isEmpty()) {
                            filter.setChildFilter(null);
                            rootFilter.setChildFilter(null);
                            this.filterRange.setFilter(null);
                            Filter childFilter = new Filter(Filter.Type.NONE);
                            childFilter.addCondition(filter.getFilterConditionList().get(0));
                            this.filterRange.setFilter(childFilter);
                        } else if (oRemainigFilterCondList.size() == 1) {
                            FilterCondition oCondition = filter.getFilterConditionList().get(0);
                            filter.setChildFilter(null);
                            rootFilter.setChildFilter(null);
                            Filter childFilter = new Filter(Filter.Type.AND);
                            childFilter.addCondition(oCondition);
                            childFilter.addCondition(oRemainigFilterCondList.get(0));
                            rootFilter.setChildFilter(childFilter);
                        } else if (filter.getType() == Filter.Type.OR && childFilter1.getType() == Filter.Type.AND) {
                            Filter grandFilter = new Filter(childFilter1.getType());
                            FilterCondition oCondition = filter.getFilterConditionList().get(0);
                            filter.setChildFilter(null);
                            rootFilter.setChildFilter(null);
                            grandFilter.addCondition(oCondition);
                            for (FilterCondition cond : oRemainigFilterCondList) {
                                grandFilter.addCondition(cond);
                            }
                            rootFilter.setChildFilter(grandFilter);
                        }

                    } else if (oRemainigFilterCondList.isEmpty()) {
                        // Two or more child conditions remain: an emptied grandchild is dropped,
                        // and a single grandchild condition is folded into the child.
                        filter.setChildFilter(null);
                    } else if (oRemainigFilterCondList.size() == 1) {
                        filter.setChildFilter(null);
                        filter.addCondition(oRemainigFilterCondList.get(0));
                    }
                } else {
                    // With no child level, an empty root means no filter.
                    if (rootFilter.getFilterConditionList().isEmpty()) {
                        this.filterRange.setFilter(null);
                    }
                }

                if (this.filterRange.getFilter() != null) {
                    List<Row> shownRows = this.filterRange.executeConditions(-1);
                    if (shownRows != null) {
                        for (Row row : shownRows) {
                            if (row != null) {
                                row.setVisibility(null); // shown
                            }
                        }
                    }
                } else {
                    this.filterRange.setVisibility(null); // RANGE OF FILTER ALSO SET TO SHOWN
                }
            }
        }
    }

    /**
     * Converts inclusive bounds to spans (rows 2..4 give a row span of 3) and delegates.
     */
    public Range removeCell(int startRow, int startCol, int endRow, int endCol, boolean removeCondition, OptionalInt indexLimitForShifting) {
        int rowSpan = endRow - startRow + 1;
        int colSpan = endCol - startCol + 1;

        return this.removeCells(startRow, startCol, rowSpan, colSpan, removeCondition, indexLimitForShifting);
    }

    // removeOption true shifts the cells below up, false shifts the cells on the right to the left
    public Range removeCells(int startRow, int startCol, int rowSpan, int colSpan, boolean removeOption, OptionalInt indexLimitForShifting) {

        // Removes a block of cells by cutting the cells after it back over it: true shifts up,
        // false shifts left. A block starting outside the covered area returns null, and a block
        // spanning every row (for left) or every column (for up) becomes removeColumn or
        // removeRow. indexLimitForShifting caps how far the move reaches and must not fall inside
        // the block, or IllegalArgumentException is thrown. Returns the area that changed.
        if (startRow >= this.getRowNum() || startCol >= this.getColNum()) {
            return null;
        }
        // A block of full height, from row 0 to the last covered row, removes whole columns.
        if (!removeOption) {
            if (startRow == 0) {
                int cutOffEndRow = startRow + rowSpan - 1;
                if (cutOffEndRow >= this.getRowNum() - 1) {
                    int keyCutOffindex = this.getColNum() - 1;
                    this.removeColumn(startCol, colSpan);
                    return new Range(this, startRow, startCol, cutOffEndRow, keyCutOffindex);
                }
            }
        } else if (startCol == 0) {
            int cutOffEndCol = startCol + colSpan - 1;
            if (cutOffEndCol >= this.getColNum() - 1) {
                int keyCutOffindex = this.getRowNum() - 1;
                this.removeRow(startRow, rowSpan);
                return new Range(this, startRow, startCol, keyCutOffindex, cutOffEndCol);
            }

        }

        Range srcRange = null;
        if (removeOption) {
            rowSpan = Math.min((this.getRowNum() - startRow), rowSpan);
            if (indexLimitForShifting.isPresent() && indexLimitForShifting.getAsInt() < (startRow + rowSpan - 1)) {
                throw new IllegalArgumentException("rowIndex: " + startRow + "  noOfRows: " + rowSpan + " indexLimitForShifting: " + indexLimitForShifting.getAsInt());
            }
            // The source runs from the row after the block to the limit or the last covered row,
            // across the block's columns clipped to the covered width.
            srcRange = new Range(this, startRow + rowSpan, startCol, Math.max(startRow + rowSpan, indexLimitForShifting.orElse(this.getRowNum() - 1)), Math.min(startCol + colSpan, this.getColNum()) - 1);
            // A source larger than 65536 cells is shortened to about 65536 / colSpan rows from its
            // start, but not above the used row index and not past row index 65535. For example,
            // with colSpan 4 from row 100, the end is the larger of the used row index and row
            // 16483.
            if (srcRange.getSize() > 65536) {
                int endRowIdx = Math.min(65536 - 1, Math.max(this.getUsedRowIndex(), ((srcRange.getStartRowIndex() + (65536 / colSpan)) - 1)));
                srcRange = new Range(this, srcRange.getStartRowIndex(), srcRange.getStartColIndex(), endRowIdx, srcRange.getEndColIndex());
            }
        } else {
            colSpan = Math.min((this.getColNum() - startCol), colSpan);
            if (indexLimitForShifting.isPresent() && indexLimitForShifting.getAsInt() < (startCol + colSpan - 1)) {
                throw new IllegalArgumentException("colIndex: " + startCol + "  noOfCols: " + colSpan + " indexLimitForShifting: " + indexLimitForShifting.getAsInt());
            }
            srcRange = new Range(this, startRow, startCol + colSpan, Math.min(startRow + rowSpan, this.getRowNum()) - 1, Math.max(startCol + colSpan, indexLimitForShifting.orElse(this.getColNum() - 1)));
            // Same cap for left shifts, counted in columns, with column index 255 as the last
            // allowed.
            if (srcRange.getSize() > 65536) {
                int endColIdx = Math.min(256 - 1, Math.max(this.getUsedColumnIndex(), ((srcRange.getStartColIndex() + (65536 / rowSpan)) - 1)));
                srcRange = new Range(this, srcRange.getStartRowIndex(), srcRange.getStartColIndex(), srcRange.getEndRowIndex(), endColIdx);
            }
        }

        Range destRange = ActionUtil.cutPaste(this, srcRange.getStartRowIndex(), srcRange.getStartColIndex(), srcRange.getEndRowIndex(), srcRange.getEndColIndex(), startRow, startCol, null);
        // Protection and discussion ranges move with the cells, within the same limit.
        this.shiftProtectedRanges(startRow, startCol, rowSpan, colSpan, removeOption, true, indexLimitForShifting);
        shiftDiscussionRanges(startRow, startCol, rowSpan, colSpan, removeOption, true, indexLimitForShifting);

        this.setIsModified(true);

        // The returned area spans from the destination's start to the source's end, starting at
        // row 0 for a shift up or at column 0 for a shift left.
        Range range1 = new Range(this, removeOption ? 0 : destRange.getStartRowIndex(), removeOption ? destRange.getStartColIndex() : 0, srcRange.getEndRowIndex(), srcRange.getEndColIndex());

        // Clearing starts just after the pasted block, so only the vacated tail is cleared.
        if (removeOption) {
            startRow = Math.max(destRange.getEndRowIndex(), range1.getStartRowIndex()) + 1;
        } else {
            startCol = Math.max(destRange.getEndColIndex(), range1.getStartColIndex()) + 1;
        }
        RangeUtil.clearForCutPaste(this, startRow, startCol, range1.getEndRowIndex(), range1.getEndColIndex());
        return range1;
    }

    /**
     * Checks whether the source lies on this sheet and lines up with the insert on the other axis:
     * the same first column for a row insert, the same first row for a column insert. If it does
     * and starts after the insert point, it is moved by the inserted count so it still names the
     * same cells. Mutates srcRange and returns whether it matched.
     */
    private boolean updateSrcDataRangeForInsertCutCopyCells(int startRow, int startCol, int noOfRows, int noOfCols, DataRange srcRange, boolean isRow) {

        boolean isMatched = false;
        if (srcRange.getAssociatedSheetName().equals(this.getAssociatedName()) && (isRow && srcRange.getStartColIndex() == startCol || !isRow && srcRange.getStartRowIndex() == startRow)) {
            isMatched = true;
        }

        if (isMatched) {//changed source range only moved
            if (isRow) {
                if (srcRange.getStartRowIndex() > startRow) {
                    srcRange.setStartRowIndex(srcRange.getStartRowIndex() + noOfRows);
                    srcRange.setEndRowIndex(srcRange.getEndRowIndex() + noOfRows);
                }

            } else if (srcRange.getStartColIndex() > startCol) {
                srcRange.setStartColIndex(srcRange.getStartColIndex() + noOfCols);
                srcRange.setEndColIndex(srcRange.getEndColIndex() + noOfCols);
            }
        }
        return isMatched;
    }

    // inserts cells and pastes a copy of the source range into them
    public Range insertCopyCells(int startRow, int startCol, int noOfRows, int noOfCols, boolean isRowOperation, DataRange dataRange, boolean shiftRight) {
        // Makes room without formatting (143), keeps the source pointing at its cells after the
        // shift, then pastes everything from the source into the new block. Returns the insert's
        // changed range, or the paste destination when the insert returned null.
        Range changedRange = insertCells(startRow, startCol, noOfRows, noOfCols, isRowOperation, 143);
        updateSrcDataRangeForInsertCutCopyCells(startRow, startCol, noOfRows, noOfCols, dataRange, isRowOperation);
        Sheet sourceSheet = this.getWorkbook().getSheetByAssociatedName(dataRange.getAssociatedSheetName());
        Range srcRange = new Range(sourceSheet, dataRange.getStartRowIndex(), dataRange.getStartColIndex(), dataRange.getEndRowIndex(), dataRange.getEndColIndex());
        Range destRange = new Range(this, startRow, startCol, startRow + noOfRows - 1, startCol + noOfCols - 1);

        PasteAction paste = new CopyPaste(shiftRight, Arrays.asList(srcRange), Arrays.asList(destRange), ActionConstants.PasteSpecialEnum.ALL, false, false);
        paste.paste();

        if (changedRange == null) {
            changedRange = paste.getDestRanges().get(0);
        }
        return changedRange;
    }

    // inserts cells and moves the source range into them
    public Range insertCutCells(int startRow, int startCol, int noOfRows, int noOfCols, boolean isRowOperation, DataRange dataRange, boolean shiftRight) {
        // Same as insertCopyCells, but moves the source instead of copying it. When the source
        // lined up with the insert, its cells are then removed along the same axis so the gap
        // closes.
        Range changedRange = insertCells(startRow, startCol, noOfRows, noOfCols, isRowOperation, 143);
        boolean isMatchFound = updateSrcDataRangeForInsertCutCopyCells(startRow, startCol, noOfRows, noOfCols, dataRange, isRowOperation);
        Sheet sourceSheet = this.getWorkbook().getSheetByAssociatedName(dataRange.getAssociatedSheetName());
        Range srcRange = new Range(sourceSheet, dataRange.getStartRowIndex(), dataRange.getStartColIndex(), dataRange.getEndRowIndex(), dataRange.getEndColIndex());

        // A separate cell object, not placed in the row list, marks where the cut cells land.
        Cell cell = new CellImpl(new Row(this, startRow), new Column(this, startCol));

        PasteAction paste = new CutPaste(srcRange, cell);
        paste.paste();

        if (isMatchFound) {
            this.removeCells(srcRange.getStartRowIndex(), srcRange.getStartColIndex(), srcRange.getRowSize(), srcRange.getColSize(), isRowOperation, OptionalInt.empty());
        }

        if (changedRange == null) {
            changedRange = paste.getDestRanges().get(0);
        }
        return changedRange;
    }

    // applyFormat 141: format from before, 143: no formatting, otherwise format from after
    public Range insertCells(int startRow, int startCol, int noOfRows, int noOfCols, boolean isRowOperation, int applyFormat) {
        // Makes room for a block by cutting the cells from startRow (or startCol) onward and
        // pasting them noOfRows down (or noOfCols right), then fills in the block's formats. 141
        // takes formats from the row or column before, 143 applies none, and any other code takes
        // them from the one after. A block covering the full height or width becomes insertColumn
        // or insertRow, and a SheetEngineException from those returns null.
        if (startRow >= this.getRowNum() || startCol >= this.getColNum()) {
            return null;
        }

        try {
            if (!isRowOperation) {
                if (startRow == 0) {
                    int cutOffEndRow = startRow + noOfRows;
                    if (cutOffEndRow >= this.getRowNum()) {
                        this.insertColumn(startCol, noOfCols, applyFormat);
                        return new Range(this, startRow, startCol, cutOffEndRow - 1, this.getColNum() - 1);
                    }
                }
            } else if (startCol == 0) {
                int cutOffEndCol = startCol + noOfCols;
                // A row insert becomes whole rows only when the block starts at column 0 and spans
                // exactly the covered columns.
                if (cutOffEndCol == this.getColNum()) {
                    this.insertRow(startRow, noOfRows, applyFormat);
                    return new Range(this, startRow, startCol, this.getRowNum() - 1, cutOffEndCol - 1);
                }

            }
        } catch (SheetEngineException ex) {
            return null;
        }

        Range srcRange = null;
        Cell baseCell = null;
        if (isRowOperation) {
            // The moved source reaches the last covered row and is capped at 65536 cells. Its end
            // is then pulled up so that after the shift it stays within MAXNUMOFROWS: with a
            // maximum M, an end at M - 3 and 5 inserted rows, the end becomes M - 6.
            int maxRowIndex = Math.max(startRow + noOfRows - 1, this.getRowNum() - 1);

            if (new Range(this, startRow, startCol, maxRowIndex, startCol + noOfCols - 1).getSize() > 65536) {
                int endRowIdx = Math.min(65536 - 1, Math.max(this.getUsedRowIndex(), ((startRow + (65536 / noOfCols)) - 1)));
                maxRowIndex = endRowIdx;
            }
            int endRowIndex = maxRowIndex;
            int shiftedEndRow = maxRowIndex + noOfRows;
            endRowIndex = shiftedEndRow > Utility.MAXNUMOFROWS - 1 ? (endRowIndex - (shiftedEndRow - (Utility.MAXNUMOFROWS - 1))) : endRowIndex;
            srcRange = new Range(this, startRow, startCol, endRowIndex, startCol + noOfCols - 1);
            // The paste target is the cell just below the block, created if missing.
            baseCell = this.getCell(startRow + noOfRows, startCol);
        } else {
            // Column variant of the same source computation.
            int maxColumnIndex = Math.max(startCol + noOfCols - 1, this.getColNum() - 1);

            int sRowIndex = startRow + noOfRows - 1;
            if (new Range(this, startRow, startCol, sRowIndex, maxColumnIndex).getSize() > 65536) {
                int endColIdx = Math.min(256 - 1, Math.max(this.getUsedColumnIndex(), ((startCol + (65536 / noOfRows)) - 1)));
                maxColumnIndex = endColIdx;
            }

            int endCol = maxColumnIndex;
            int shiftedEndCol = maxColumnIndex + noOfCols;
            endCol = shiftedEndCol > Utility.MAXNUMOFCOLS - 1 ? (endCol - (shiftedEndCol - (Utility.MAXNUMOFCOLS - 1))) : endCol;
            srcRange = new Range(this, startRow, startCol, sRowIndex, endCol);
            baseCell = this.getCell(startRow, startCol + noOfCols);
        }

        Range toBePastedRng = ActionUtil.cutPaste(this, srcRange.getStartRowIndex(), srcRange.getStartColIndex(), srcRange.getEndRowIndex(), srcRange.getEndColIndex(), baseCell.getRowIndex(), baseCell.getColumnIndex(), null);
        // Formats are filled over the new block from a one-row or one-column neighbour using
        // FILL_FORMATS. With no neighbour, as at row 0 for 141, the block's style is cleared.
        if (applyFormat != 143) {
            int lastStartRow = startRow;
            int lastStartCol = startCol;
            Range lastPastedRange;

            if (applyFormat == 141) {
                if (isRowOperation) {
                    if (startRow > 0) {
                        lastPastedRange = new Range(this, lastStartRow = startRow - 1, lastStartCol, lastStartRow, lastStartCol + noOfCols - 1);
                    } else {
                        lastPastedRange = null;
                    }
                } else {
                    if (startCol > 0) {
                        lastPastedRange = new Range(this, lastStartRow, lastStartCol = startCol - 1, lastStartRow + noOfRows - 1, lastStartCol);
                    } else {
                        lastPastedRange = null;
                    }
                }
            } else {
                if (isRowOperation) {
                    if (startRow < Utility.MAXNUMOFROWS - 1) {
                        lastPastedRange = new Range(this, lastStartRow = startRow + noOfRows, lastStartCol, lastStartRow, lastStartCol + noOfCols - 1);
                    } else {
                        lastPastedRange = null;
                    }
                } else {
                    if (startCol < Utility.MAXNUMOFCOLS - 1) {
                        lastPastedRange = new Range(this, lastStartRow, lastStartCol = startCol + noOfCols, lastStartRow + noOfRows - 1, lastStartCol);
                    } else {
                        lastPastedRange = null;
                    }
                }
            }
            Range pRange = new Range(this, startRow, startCol, startRow + noOfRows - 1, startCol + noOfCols - 1);
            if (lastPastedRange != null) {
                FillPaste fillPasteAction = new FillPaste(this.getWorkbook().getFunctionLocale(), lastPastedRange, pRange, FillPaste.Direction.TO_BOTTOM, false, FillPaste.FillSeriesType.FILL_FORMATS);
                fillPasteAction.paste();
            } else {
                RangeUtil.clearStyle(this, pRange.getStartRowIndex(), pRange.getStartColIndex(), pRange.getEndRowIndex(), pRange.getEndColIndex());
            }
        }
        shiftProtectedRanges(startRow, startCol, noOfRows, noOfCols, isRowOperation, false, OptionalInt.empty());
        shiftDiscussionRanges(startRow, startCol, noOfRows, noOfCols, isRowOperation, false, OptionalInt.empty());
        this.setIsModified(true);
        // The changed area runs from the insert point to the end of the pasted cells.
        return new Range(this, srcRange.getStartRowIndex(), srcRange.getStartColIndex(), toBePastedRng.getEndRowIndex(), toBePastedRng.getEndColIndex());
    }

    /**
     * Moves protection ranges for an insert or delete of cells. Only ranges that end at or after
     * the first shifted index and sit fully inside the block's band on the other axis move, and
     * with a limit only those starting at or before it. A start at or after the block moves by the
     * count. On delete, a range ending at or before the block's last index is removed; on insert,
     * one pushed past the maximum is removed. Inserting 3 rows at 10 moves rows 12..15, in the
     * same columns, to 15..18.
     */
    private void shiftProtectedRanges(int startRow, int startCol, int noOfRows, int noOfCols, boolean isRowOperation, boolean isDelete, OptionalInt indexLimitToShift) {
        int col1;       // first index on the shifted axis
        int col2;       // first index on the other axis
        int otherEnd;   // last index on the other axis
        int max_count;
        int count;

        if (!isRowOperation) {
            col1 = startCol;
            col2 = startRow;
            otherEnd = startRow + noOfRows - 1;
            max_count = Utility.MAXNUMOFCOLS;
            count = noOfCols;
        } else {
            col1 = startRow;
            col2 = startCol;
            otherEnd = startCol + noOfCols - 1;
            max_count = Utility.MAXNUMOFROWS;
            count = noOfRows;
        }

        int shiftEnd = col1 + count - 1;
        int incr = (isDelete ? -count : count);

        boolean isRangeChanged = false;

        for (Protection p : this.protectionRangeMap.keySet()) {
            List<Range> ranges = this.protectionRangeMap.get(p);
            for (int index = 0; index < ranges.size(); index++) {
                Range range = ranges.get(index);

                int nStart = isRowOperation ? range.getStartRowIndex() : range.getStartColIndex();
                int nEnd = isRowOperation ? range.getEndRowIndex() : range.getEndColIndex();
                int startColIndex = isRowOperation ? range.getStartColIndex() : range.getStartRowIndex();
                int endColRowIndex = isRowOperation ? range.getEndColIndex() : range.getEndRowIndex();

                if ((nEnd >= col1) && (col2 <= startColIndex) && (endColRowIndex <= otherEnd) && (!indexLimitToShift.isPresent() || nStart <= indexLimitToShift.getAsInt())) {
                    if (nStart >= col1) {
                        nStart += incr;
                    }
                    if (isDelete ? (nEnd <= shiftEnd) : (nStart > max_count - 1)) {
                        ranges.remove(index--);
                    } else {
                        // An end past the limit stays where it is; otherwise it moves and is
                        // clamped to the last valid index.
                        if (!indexLimitToShift.isPresent() || nEnd <= indexLimitToShift.getAsInt()) {
                            nEnd = Math.min(nEnd + incr, max_count - 1);
                        }
                        Range newRange = null;
                        if (isRowOperation) {
                            newRange = new Range(this, nStart, startColIndex, nEnd, endColRowIndex);
                        } else {
                            newRange = new Range(this, startColIndex, nStart, endColRowIndex, nEnd);
                        }
                        ranges.set(index, newRange);
                    }
                    isRangeChanged = true;
                }
            }
        }

        if (isRangeChanged) {
            workbook.setIsNamedExpressionChanged(true);
        }
    }

    /**
     * Applies the shiftProtectedRanges rules to discussion ranges. Changes are gathered and
     * written to the map after the loop, so the key set is not modified during iteration.
     */
    private void shiftDiscussionRanges(int startRow, int startCol, int noOfRows, int noOfCols, boolean isRowOperation, boolean isDelete, OptionalInt indexLimitToShift) {
        int col1;       // first index on the shifted axis
        int col2;       // first index on the other axis
        int otherEnd;   // last index on the other axis
        int max_count;
        int count;
        int nStart;
        int nEnd;
        int startColIndex;
        int endColRowIndex;

        if (!isRowOperation) {
            col1 = startCol;
            col2 = startRow;
            otherEnd = startRow + noOfRows - 1;
            max_count = Utility.MAXNUMOFCOLS;
            count = noOfCols;
        } else {
            col1 = startRow;
            col2 = startCol;
            otherEnd = startCol + noOfCols - 1;
            max_count = Utility.MAXNUMOFROWS;
            count = noOfRows;
        }

        int shiftEnd = col1 + count - 1;
        int incr = (isDelete ? -count : count);
        Collection<String> forDeletion = new LinkedList();

        boolean isRangeChanged = false;

        Map<String, Range> updatedDiscussionRanges = new HashMap();
        for (String discussNamedExpression : this.discussionRangeMap.keySet()) {
            Range range = this.discussionRangeMap.get(discussNamedExpression);
            nStart = isRowOperation ? range.getStartRowIndex() : range.getStartColIndex();
            nEnd = isRowOperation ? range.getEndRowIndex() : range.getEndColIndex();
            startColIndex = isRowOperation ? range.getStartColIndex() : range.getStartRowIndex();
            endColRowIndex = isRowOperation ? range.getEndColIndex() : range.getEndRowIndex();


            if ((nEnd < col1) || (col2 > startColIndex) || (endColRowIndex > otherEnd)) {
                continue;
            }
            if (indexLimitToShift.isPresent() && nStart > indexLimitToShift.getAsInt()) {
                continue;
            }
            if (nStart >= col1) {
                nStart += incr;
            }
            isRangeChanged = true;

            if (isDelete ? (nEnd <= shiftEnd) : (nStart > max_count - 1)) {
                forDeletion.add(discussNamedExpression);
                continue;
            }
            if (!indexLimitToShift.isPresent() || nEnd <= indexLimitToShift.getAsInt()) {
                nEnd = Math.min(nEnd + incr, max_count - 1);
            }
            if (isRowOperation) {
                range = new Range(this, nStart, startColIndex, nEnd, endColRowIndex);
            } else {
                range = new Range(this, startColIndex, nStart, endColRowIndex, nEnd);
            }
            updatedDiscussionRanges.put(discussNamedExpression, range);
        }

        this.discussionRangeMap.keySet().removeAll(forDeletion);
        this.discussionRangeMap.putAll(updatedDiscussionRanges);
        if (isRangeChanged) {
            workbook.setIsNamedExpressionChanged(true);
        }
    }

    /**
     * Gathers each existing cell in the given ranges once, setting isMarked and then clearing it.
     * It asks ReEvaluate for their dependents and keeps those on this sheet, compared by sheet
     * name.
     */
    public List<DataRange> getDependents(List<DataRange> dataRangeList) {

        List<Cell> cellList = new ArrayList();

        for (DataRange dataRange : dataRangeList) {

            int startRow = dataRange.getStartRowIndex();
            int startColumn = dataRange.getStartColIndex();
            int endRow = dataRange.getEndRowIndex();
            int endColumn = dataRange.getEndColIndex();
            Range range = new Range(this, startRow, startColumn, endRow, endColumn);

            for (int r = startRow; r <= endRow; r++) {
                for (int c = startColumn; c <= endColumn; c++) {

                    Cell cell = this.getCellReadOnly(r, c);

                    if (cell != null) {
                        CellImpl impl = (CellImpl) cell;
                        if (impl.isMarked) {
                            continue;
                        }
                        impl.isMarked = true;
                        cellList.add(cell);

                    }
                }
            }
        }
        for (Cell cell : cellList) {
            ((CellImpl) cell).isMarked = false;
        }

        List<DataRange> list = new ArrayList();
        for (Cell cell : ReEvaluate.getReEvaluateDependents(null, cellList, false)) {
            if (this.getName().equals(cell.getRow().getSheet().getName())) {
                list.add(CellUtil.toDataRange(cell));
            }
        }

        return list;
    }

    /**
     * Returns direct dependents only: cells found through the workbook's range lookup and through
     * each cell's own dependents, excluding cells inside the same input range. isMarked removes
     * duplicates across all input ranges and is cleared while the result is built, which keeps
     * only cells on this sheet.
     */
    public List<DataRange> getDirectDependents(List<DataRange> dataRangeList) {

        List<Cell> cellList = new ArrayList();

        for (DataRange dataRange : dataRangeList) {

            int startRow = dataRange.getStartRowIndex();
            int startColumn = dataRange.getStartColIndex();
            int endRow = dataRange.getEndRowIndex();
            int endColumn = dataRange.getEndColIndex();
            Range range = new Range(this, startRow, startColumn, endRow, endColumn);
            for (Cell cell : this.getWorkbook().getDependentsFromRange(range)) {
                CellImpl impl = (CellImpl) cell;
                if (impl.isMarked) {
                    continue;
                }
                if (!range.isMember(cell)) {
                    impl.isMarked = true;
                    cellList.add(cell);
                }

            }
            for (int r = startRow; r <= endRow; r++) {
                for (int c = startColumn; c <= endColumn; c++) {

                    Cell cell = this.getCellReadOnly(r, c);
                    if (cell != null) {
                        for (Cell depCell : cell.getDependents()) {
                            CellImpl impl1 = (CellImpl) depCell;
                            if (impl1.isMarked) {
                                continue;
                            }
                            if (!range.isMember(depCell)) {
                                impl1.isMarked = true;
                                cellList.add(depCell);
                            }
                        }
                    }
                }
            }
        }

        List<DataRange> list = new ArrayList();
        for (Cell cell : cellList) {
            ((CellImpl) cell).isMarked = false;
            if (this.getName().equals(cell.getRow().getSheet().getName())) {
                list.add(CellUtil.toDataRange(cell));
            }
        }
        return list;
    }

    /**
     * For each formula cell in the ranges, collects its immediate precedents, taking each cell
     * reference or range once by marking the referenced cell or the range.
     * getDataRangeFromPrecedents turns them into data ranges and clears those marks; the input
     * cells' marks are cleared afterwards.
     */
    public List<DataRange> getDirectPrecedents(List<DataRange> dataRangetList) {

        List<Object> rangeList = new ArrayList();
        List<Cell> cellList = new ArrayList();
        for (DataRange dataRange : dataRangetList) {
            int startRow = dataRange.getStartRowIndex();
            int startColumn = dataRange.getStartColIndex();
            int endRow = dataRange.getEndRowIndex();
            int endColumn = dataRange.getEndColIndex();
            for (int r = startRow; r <= endRow; r++) {
                for (int c = startColumn; c <= endColumn; c++) {

                    Cell cell = this.getCellReadOnly(r, c);
                    if (cell != null && cell.isFormula()) {
                        CellImpl impl = (CellImpl) cell;
                        if (impl.isMarked) {
                            continue;
                        }
                        impl.isMarked = true;

                        cellList.add(cell);
                        for (Object object : cell.getPrecedents()) {
                            if (object instanceof CellReference) {
                                CellReference ref = (CellReference) object;
                                CellImpl refCell = (CellImpl) ref.getCell();
                                if (!refCell.isMarked) {
                                    refCell.isMarked = true;
                                    rangeList.add(object);
                                }
                            } else if (object instanceof Range) {
                                Range range = (Range) object;
                                if (!range.isMarked) {
                                    range.isMarked = true;
                                    rangeList.add(object);
                                }
                            }
                        }

                    }
                }
            }
        }
        List<DataRange> precList = getDataRangeFromPrecedents(rangeList, this);
        for (Cell cell : cellList) {
            ((CellImpl) cell).isMarked = false;
        }
        return precList;
    }

    /**
     * Like getDirectPrecedents, but follows precedents recursively through getPrecedents(Cell,
     * List), so the result includes precedents of precedents.
     */
    public List<DataRange> getPrecedents(List<DataRange> dataRangetList) {

        List<Object> rangeList = new ArrayList();
        List<Cell> cellList = new ArrayList();
        for (DataRange dataRange : dataRangetList) {
            int startRow = dataRange.getStartRowIndex();
            int startColumn = dataRange.getStartColIndex();
            int endRow = dataRange.getEndRowIndex();
            int endColumn = dataRange.getEndColIndex();
            for (int r = startRow; r <= endRow; r++) {
                for (int c = startColumn; c <= endColumn; c++) {
                    Cell cell = this.getCellReadOnly(r, c);
                    if (cell != null && cell.isFormula()) {
                        CellImpl impl = (CellImpl) cell;
                        if (impl.isMarked) {
                            continue;
                        }
                        impl.isMarked = true;
                        cellList.add(cell);
                        getPrecedents(cell, rangeList);
                    }
                }
            }
        }
        List<DataRange> precList = getDataRangeFromPrecedents(rangeList, this);
        for (Cell cell : cellList) {
            ((CellImpl) cell).isMarked = false;
        }
        return precList;
    }

    /**
     * Transitive precedents of one cell. The cell itself is not marked, so the only marks set are
     * the ones getDataRangeFromPrecedents clears.
     */
    public List<DataRange> getPrecedents(Cell cell) {
        List<Object> rangeList = new ArrayList();
        getPrecedents(cell, rangeList);
        return getDataRangeFromPrecedents(rangeList, this);
    }

    /**
     * Emits each entry that is still marked and clears its mark, so an entry listed twice appears
     * once. Entries on other sheets are unmarked but not emitted.
     */
    private static List<DataRange> getDataRangeFromPrecedents(List<Object> objList, Sheet sheet) {
        List<DataRange> precedendtsList = new ArrayList();
        for (Object object : objList) {
            if (object instanceof CellReference) {
                CellReference ref = (CellReference) object;
                Cell cell = ref.getCell();
                CellImpl refCell = (CellImpl) cell;
                if (refCell.isMarked) {
                    refCell.isMarked = false;
                } else {
                    continue;
                }

                if (sheet.getName().equals((cell.getRow().getSheet().getName()))) {
                    precedendtsList.add(CellUtil.toDataRange(cell));
                }
            } else if (object instanceof Range) {
                Range range = (Range) object;
                if (range.isMarked) {
                    range.isMarked = false;
                } else {
                    continue;
                }
                if (sheet.getName().equals(range.getSheet().getName())) {
                    precedendtsList.add(range.toDataRange());
                }
            }
        }
        return precedendtsList;
    }

    /**
     * Depth-first walk: each range is marked and every existing cell inside it is walked, and each
     * referenced cell is marked and walked. The marks stop revisits, so reference cycles end.
     */
    private void getPrecedents(Cell cell, List<Object> rangeList) {
        if (cell.isFormula()) {
            for (Object differentRangeObject : cell.getPrecedents()) {
                if (differentRangeObject instanceof Range) {
                    Range differentRange = (Range) differentRangeObject;
                    if (differentRange.isMarked) {
                        continue;
                    }
                    differentRange.isMarked = true;
                    rangeList.add(differentRange);
                    int differentStartRow = differentRange.getStartRowIndex();
                    int differentStartCol = differentRange.getStartColIndex();
                    int differentendRow = differentRange.getEndRowIndex();
                    int differentEndCol = differentRange.getEndColIndex();
                    for (int differentR = differentStartRow; differentR <= differentendRow; differentR++) {
                        for (int differentC = differentStartCol; differentC <= differentEndCol; differentC++) {
                            Cell differentCell = this.getCellReadOnly(differentR, differentC);
                            if (differentCell == null) {
                                continue;
                            }
                            getPrecedents(differentCell, rangeList);
                        }
                    }
                }
                if (differentRangeObject instanceof CellReference) {
                    CellReference ref = (CellReference) differentRangeObject;
                    CellImpl impl = (CellImpl) ref.getCell();
                    if (impl.isMarked) {
                        continue;
                    }

                    Cell differentCell = ref.getCell();
                    CellImpl differentCellImpl = (CellImpl) differentCell;
                    differentCellImpl.isMarked = true;
                    rangeList.add(differentRangeObject);
                    getPrecedents(differentCell, rangeList);
                }
            }
        }
    }

    /**
     * Read-only view of the rule order.
     */
    public List<Integer> getConditionalStyleUIDList() {
        return Collections.unmodifiableList(this.conditionalStyleUIDList);
    }

    /**
     * Pre-increments the counter, so UIDs start at 1 and 0 never names a rule, which lets
     * reorderConditionalStyleUID use 0 for the front; the new UID is appended to the rule order.
     */
    private int generateConditionalStyleUID() {
        this.conditionalStyleUIDList.add(++csUIDCounter);
        return this.csUIDCounter;
    }

    /**
     * List.remove with an Integer argument removes that value, not the element at that position.
     */
    private void removeConditionalStyleUID(Integer uid) {
        this.conditionalStyleUIDList.remove(uid);
    }

    /**
     * Moves a UID behind another, or to the front when afterStyleUID is 0. With order [1, 2, 3],
     * moving 3 after 1 removes it, finds 1 at index 0 and inserts at 1, giving [1, 3, 2]. An
     * afterStyleUID not in the list also lands at the front, since indexOf gives -1.
     */
    public void reorderConditionalStyleUID(Integer reorderUID, Integer afterStyleUID) {
        this.removeConditionalStyleUID(reorderUID);
        int rank = (afterStyleUID == 0) ? 0 : (this.getConditionalStyleUIDList().indexOf(afterStyleUID) + 1);
        this.conditionalStyleUIDList.add(rank, reorderUID);
    }

    public Map<Integer, ConditionalStyleObject> getConditionalStyleMap() {
        return Collections.unmodifiableMap(this.conditionalStyleMap);
    }

    /**
     * Adds the map style as a new rule with a fresh UID and no theme.
     */
    public void addMapStyleToFormatMap(List<Range> rangeList, ConditionalStyle cs) {
        this.addToFormatMap(rangeList, cs, ConditionalStyleObject.CONDITIONALSTYLE_THEME.NO_THEME, false, false);
    }

    public ConditionalStyleObject addToFormatMap(List<Range> rangeList, ConditionalStyle cs, ConditionalStyleObject.CONDITIONALSTYLE_THEME theme, boolean isChangeTextColor, boolean isHideText) {
        return this.addToFormatMap(this.generateConditionalStyleUID(), rangeList, true, cs, theme, isChangeTextColor, isHideText);
    }

    /**
     * Updates the rule under this UID in place when it exists, otherwise creates it. This overload
     * does not touch the UID order list; generateConditionalStyleUID and clone maintain that list.
     */
    public ConditionalStyleObject addToFormatMap(int ruleOrder, List<Range> rangeList, boolean append, ConditionalStyle cs, ConditionalStyleObject.CONDITIONALSTYLE_THEME theme, boolean isChangeTextColor, boolean isHideText) {
        ConditionalStyleObject conditionObj = this.getConditionalStyleMap().get(ruleOrder);
        if (conditionObj == null) {
            conditionObj = new ConditionalStyleObject();
            this.conditionalStyleMap.put(ruleOrder, conditionObj);
        }
        conditionObj.setSpecialRange(new SpecialRange(rangeList, append));
        conditionObj.setConditionalStyle(cs);
        conditionObj.setThemeType(theme);
        conditionObj.setIsChangeTextColor(isChangeTextColor);
        conditionObj.setIsHideText(isHideText);
        return conditionObj;
    }

    /**
     * Each rule is removed from the order list and marked invalid before the map is cleared, so
     * holders of these objects can tell they are gone.
     */
    public void removeAllConditionalStyles() {
        for (Map.Entry<Integer, ConditionalStyleObject> entry : this.getConditionalStyleMap().entrySet()) {
            Integer uid = entry.getKey();
            this.removeConditionalStyleUID(uid);
            entry.getValue().setIsInvalid(true);
        }
        this.conditionalStyleMap.clear();
    }

    /**
     * Returns null when there are no rules. Otherwise it removes the UID from the order and from
     * the map, and marks the removed object invalid.
     */
    public ConditionalStyleObject removeConditionalStyle(Integer uid) {
        if (this.conditionalStyleMap.isEmpty()) {
            return null;
        }
        this.removeConditionalStyleUID(uid);
        ConditionalStyleObject obj = this.conditionalStyleMap.remove(uid);
        obj.setIsInvalid(true);
        return obj;
    }

    /**
     * Removes at most one rule: the first found with the same theme and the same set of ranges,
     * compared as sets so order and duplicates do not matter.
     */
    public void removeExistingConditionalStyleTheme(List<Range> ranges, ConditionalStyleObject.CONDITIONALSTYLE_THEME theme) {
        Iterator<Map.Entry<Integer, ConditionalStyleObject>> iter = this.getConditionalStyleMap().entrySet().iterator();
        Map.Entry<Integer, ConditionalStyleObject> entry;
        Integer uid = null;
        ConditionalStyleObject obj;
        while (iter.hasNext()) {
            entry = iter.next();
            uid = entry.getKey();
            obj = entry.getValue();
            if ((obj.getThemeType() == theme) && new HashSet<Range>(ranges).equals(new HashSet<Range>(obj.getSpecialRange().getRanges()))) {
                break;
            }
            uid = null;
        }

        if (uid != null) {
            this.removeConditionalStyle(uid);
        }
    }

    /**
     * Cuts removeRange out of every range list in a map. A null range returns null, and a
     * whole-sheet range clears the given map in place and returns null, so callers keep the
     * now-empty map. Otherwise a new map is returned in which each key keeps the pieces left by
     * splitRanges; keys with nothing left are dropped.
     */
    public static Map removeSpecialRanges(Range removeRange, Map specialRanges) {
        if (removeRange == null) {
            return null;
        }

        DataRange removeDataRange = removeRange.toDataRange();
        if (removeDataRange.getStartRowIndex() == 0 && removeDataRange.getStartColIndex() == 0 && removeDataRange.getEndRowIndex() == Utility.MAXNUMOFROWS - 1 && removeDataRange.getEndColIndex() == Utility.MAXNUMOFCOLS - 1) {
            specialRanges.clear();
            return null;
        }

        Map tempRangeMap = new HashMap();
        for (Object key : specialRanges.keySet()) {
            List<Range> rangeList = (List<Range>) specialRanges.get(key);
            List<Range> intersectList = splitRanges(rangeList, removeDataRange);

            if (!intersectList.isEmpty()) {
                tempRangeMap.put(key, intersectList);
            }
        }
        return tempRangeMap;
    }

    /**
     * Subtracts throwRange from each range. Ranges it misses are kept as they are, and a range it
     * cuts is replaced by up to four non-overlapping pieces: top, left, bottom, right. For
     * example, rows 0..9, cols 0..9 minus rows 3..5, cols 2..4 give rows 0..2 cols 0..9, rows 3..9
     * cols 0..1, rows 6..9 cols 2..9 and rows 3..5 cols 5..9, 91 cells in all.
     */
    public static List<Range> splitRanges(Collection<Range> rangeList, DataRange throwRange) {
        List<Range> addLocations = new ArrayList();
        for (Range rangeObject : rangeList) {
            DataRange range = rangeObject.toDataRange();

            DataRange intersectRange = RangeUtil.intersection(throwRange, range);

            if (intersectRange == null) {
                addLocations.add(rangeObject);
            } else {
                int rowIndex1 = range.getStartRowIndex();
                int columnIndex1 = range.getStartColIndex();
                int rowIndex2 = range.getEndRowIndex();
                int columnIndex2 = range.getEndColIndex();

                for (int i = 0; i < 4; i++) {
                    if (i == 0) { // top part
                        if (rowIndex1 < throwRange.getStartRowIndex()) {
                            addLocations.add(new Range(rangeObject.getSheet(), rowIndex1, columnIndex1, throwRange.getStartRowIndex() - 1, columnIndex2));
                            rowIndex1 = throwRange.getStartRowIndex();
                        }
                    } else if (i == 1) { // left part
                        if (columnIndex1 < throwRange.getStartColIndex()) {
                            addLocations.add(new Range(rangeObject.getSheet(), rowIndex1, columnIndex1, rowIndex2, throwRange.getStartColIndex() - 1));
                            columnIndex1 = throwRange.getStartColIndex();
                        }
                    } else if (i == 2) { // bottom part
                        if (rowIndex2 > throwRange.getEndRowIndex()) {
                            addLocations.add(new Range(rangeObject.getSheet(), throwRange.getEndRowIndex() + 1, columnIndex1, rowIndex2, columnIndex2));
                            rowIndex2 = throwRange.getEndRowIndex();
                        }
                    } else if (columnIndex2 > throwRange.getEndColIndex()) { // right part
                        addLocations.add(new Range(rangeObject.getSheet(), rowIndex1, throwRange.getEndColIndex() + 1, rowIndex2, columnIndex2));
                    }
                }
            }
        }
        return addLocations;
    }

    /**
     * A null result, for a null or whole-sheet range, leaves the field holding the map as
     * removeSpecialRanges left it.
     */
    public void removeContentValidationRanges(Range range) {

        Map tempMap = Sheet.removeSpecialRanges(range, this.contentValidationRangeMap);
        if (tempMap != null) {
            this.contentValidationRangeMap = tempMap;
        }
    }

    /**
     * Cuts the range from every rule. Rules that changed have their pieces merged and are flagged
     * to reset their range level. With flushUnused, rules left without ranges are then removed.
     */
    public void removeConditionalStyleRanges(Range range, boolean appendCondition, boolean flushUnused) {

        for (Integer obj : this.getConditionalStyleMap().keySet()) {
            ConditionalStyleObject conObj = this.getConditionalStyleMap().get(obj);
            SpecialRange specialRange = conObj.getSpecialRange();
            boolean result = specialRange.removeRanges(range.toDataRange(), appendCondition);

            if (result) {
                specialRange.mergeSpecialRanges();
                conObj.setIsResetRangeLevel(true);
            }
        }

        if (flushUnused) {
            this.flushUnusedConditionalStyleObjects();
        }
    }

    public void flushUnusedConditionalStyleObjects() {
        Collection<Integer> conditionalUIDDeleteList = new LinkedList();
        Set<Map.Entry<Integer, ConditionalStyleObject>> conditionalStyleSet = this.getConditionalStyleMap().entrySet();

        for (Map.Entry<Integer, ConditionalStyleObject> entry : conditionalStyleSet) {
            int uid = entry.getKey();
            ConditionalStyleObject obj = entry.getValue();

            if (obj.getSpecialRange().getRanges().isEmpty()) {
                conditionalUIDDeleteList.add(uid);
            }
        }

        // removed afterwards so the map is not modified while iterating
        for (Integer uid : conditionalUIDDeleteList) {
            this.removeConditionalStyle(uid);
        }
    }

    /**
     * Every merge is dropped and rebuilt from the pieces left after cutting out the range. Each
     * piece becomes its own merge with its own top-left parent, and a 1x1 piece is left unmerged.
     * A range covering the whole sheet just drops every merge.
     */
    public void removeMergeRanges(DataRange range) {
        if (range.getStartRowIndex() == 0 && range.getStartColIndex() == 0
                && range.getEndRowIndex() == Utility.MAXNUMOFROWS - 1 && range.getEndColIndex() == Utility.MAXNUMOFCOLS - 1) {
            this.flushMergeCellDetails();
            return;
        }

        Map<Cell, Range> copyRangeMap = new HashMap(this.mergeCellDetails);
        this.flushMergeCellDetails();
        Iterator iter = copyRangeMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Cell, Range> entry = (Map.Entry) iter.next();
            Range mRange = entry.getValue();

            List<Range> rangeMemberList = Sheet.splitRanges(Arrays.asList(mRange), range);

            for (Range rangeObj : rangeMemberList) {
                this.updateMergeCellDetails(rangeObj.getStartRowIndex(), rangeObj.getStartColIndex(), rangeObj.getEndRowIndex(), rangeObj.getEndColIndex());
            }
        }

    }

    /**
     * The named-expression flag is raised even when no protected range was touched.
     */
    public void removeLockedRanges(Range cutRange) {
        Map tempMap = removeSpecialRanges(cutRange, this.protectionRangeMap);
        if (tempMap != null) {
            this.protectionRangeMap = tempMap;
        }
        this.workbook.setIsNamedExpressionChanged(true);
    }

    /**
     * A whole-sheet range clears the list without raising the named-expression flag; otherwise the
     * ranges are split around it and the flag is raised.
     */
    public void removeCheckboxRanges(Range range) {
        DataRange removeDataRange = range.toDataRange();
        if (removeDataRange.getStartRowIndex() == 0 && removeDataRange.getStartColIndex() == 0 && removeDataRange.getEndRowIndex() == Utility.MAXNUMOFROWS - 1 && removeDataRange.getEndColIndex() == Utility.MAXNUMOFCOLS - 1) {
            this.checkboxRangeList.clear();
            return;
        }
        this.checkboxRangeList = splitRanges(this.checkboxRangeList, removeDataRange);
        this.getWorkbook().setIsNamedExpressionChanged(true);
    }

    /**
     * Treats all cells as being on the first cell's sheet. Cells whose validation exists and does
     * not already cover them are grouped by validation name, and each group is merged into
     * rectangles. Those rectangles are cut out of every validation, then merged into the list of
     * the group's own validation.
     */
    private static void addContentValidations(List<Cell> cellList) {
        if (cellList != null && !cellList.isEmpty()) {
            Sheet sheet = cellList.get(0).getRow().getSheet();
            Map<String, List<Cell>> cMap = new HashMap();
            for (Cell cell : cellList) {
                if (cell != null && cell.getContentValidationName() != null && cell.getRow().getSheet().getWorkbook().getContentValidation(cell.getContentValidationName()) != null) {
                    ContentValidation cv = sheet.getWorkbook().getContentValidation(cell.getContentValidationName());
                    List<Range> ranges = sheet.contentValidationRangeMap.get(cv);
                    boolean isCellExists = false;
                    if (ranges != null) {
                        Iterator iter = ranges.iterator();
                        while (iter.hasNext()) {
                            Range range = (Range) iter.next();
                            if (range.isMember(cell)) {
                                isCellExists = true;
                                break;
                            }
                        }
                    }

                    if (!isCellExists) {
                        String cvName = cell.getContentValidationName();
                        List<Cell> cellContentValidationList = cMap.get(cvName);
                        if (cellContentValidationList == null) {
                            cellContentValidationList = new ArrayList();
                            cMap.put(cvName, cellContentValidationList);
                        }
                        cellContentValidationList.add(cell);
                    }
                }
            }

            Map<String, RangeUtil.MergeCells> cellMap = cMap.entrySet().stream().collect(Collectors.toMap(e -> e.getKey(), e -> new RangeUtil.MergeCells(e.getValue())));

            for (Map.Entry<String, RangeUtil.MergeCells> entry : cellMap.entrySet()) {
                String validationName = entry.getKey();
                RangeUtil.MergeCells cells = entry.getValue();
                List<Range> ranges = cells.toRanges();
                for (Range range : ranges) {
                    sheet.removeContentValidationRanges(range); // sending for intersection
                }

                ContentValidation cv = sheet.getWorkbook().getContentValidation(validationName);
                List<Range> cvRangeList = sheet.contentValidationRangeMap.get(cv);
                if (cvRangeList == null) {
                    cvRangeList = new ArrayList();
                    sheet.contentValidationRangeMap.put(cv, cvRangeList);
                }
                for (Range range : ranges) {
                    RangeUtil.mergeAndAddRangeToList(range, cvRangeList);
                }
            }
        }
    }

    /**
     * Parser path: ranges are appended as given, without merging or intersection checks, and
     * validation names the workbook does not know are skipped.
     */
    public void addContentValidationRangesFromParser(Map<String, Collection<Range>> rangeMap) {
        rangeMap.entrySet().stream().forEach((entry) -> {
            String validationName = entry.getKey();
            ContentValidation cv = this.getWorkbook().getContentValidation(validationName);
            if (cv != null) {
                Collection<Range> collection = entry.getValue();
                List<Range> cvRangeList = this.contentValidationRangeMap.get(cv);
                if (cvRangeList == null) {
                    cvRangeList = new ArrayList();
                    this.contentValidationRangeMap.put(cv, cvRangeList);
                }
                cvRangeList.addAll(collection);
            }
        });
    }

    /**
     * Groups cells by the map-style list registered for their cell style name, skipping nulls and
     * styles without map styles. Each group is merged into rectangles, and every map style in its
     * list is added as its own rule over those rectangles.
     */
    private static void addMapStyles(Map<String, List<MapStyle>> styleRangeMap, List<Cell> cellList) {
        if (cellList != null && !cellList.isEmpty()) {
            Sheet sheet = cellList.get(0).getRow().getSheet();
            Workbook workbook = sheet.getWorkbook();
            Map<List<MapStyle>, List<Cell>> cellStyleMap = new HashMap();
            Iterator cellIter = cellList.iterator();
            while (cellIter.hasNext()) {
                Cell cell = (Cell) cellIter.next();
                if (cell == null) {
                    continue;
                }
                CellStyle cs = workbook.getCellStyle(cell.getStyleName());
                String cn = cs.getStyleName();
                List<MapStyle> mstyleList = styleRangeMap.get(cn);
                if (mstyleList == null) {
                    continue;
                }
                List<Cell> cellList2 = cellStyleMap.get(mstyleList);
                if (cellList2 == null) {
                    cellList2 = new ArrayList();
                    cellStyleMap.put(mstyleList, cellList2);
                }
                cellList2.add(cell);
            }

            for (Iterator<List<MapStyle>> iter = cellStyleMap.keySet().iterator(); iter.hasNext();) {
                List<MapStyle> styleList = iter.next();
                List<Cell> cellList2 = cellStyleMap.get(styleList);
                RangeUtil.MergeCells mCells = new RangeUtil.MergeCells(cellList2);
                List<Range> rangeList = mCells.toRanges();
                for (MapStyle mstyle : styleList) {
                    sheet.addMapStyleToFormatMap(rangeList, mstyle);
                }
            }

        }
    }

    public void addContentValidationRanges(List<Cell> cellList) {
        addContentValidations(cellList);
    }

    public void addConditionalStyleRangesFromParser(Map<String, List<MapStyle>> styleRangeMap, List<Cell> cellList) {
        addMapStyles(styleRangeMap, cellList);
    }

    /**
     * The live named-range map.
     */
    public Map<String, Range> getRanges() {
        return this.rangeList;
    }

    /**
     * Uses the cell's own style when the position resolves to a cell with a style name, otherwise
     * the style of the column header covering the position; returns null when neither exists.
     */
    public CellStyle getCellStyleReadOnly(int row, int column) {
        ReadOnlyCell readOnlyCell = this.getReadOnlyCell(row, column);
        CellStyle cellStyleObj = null;
        if (readOnlyCell.getCell() != null && readOnlyCell.getCell().getStyleName() != null) {
            cellStyleObj = ((CellImpl) readOnlyCell.getCell()).getCellStyleReadOnly();
        } else {
            ColumnHeader columnHeader = this.getReadOnlyColumnHeader(column).getColumnHeader();
            cellStyleObj = (columnHeader != null) ? columnHeader.getCellStyleReadOnly() : null;

        }
        return cellStyleObj;
    }

    /**
     * Returns true as soon as any conditional-style formula entry depends on another cell.
     */
    public boolean hasDependentConditionalStyle() {
        for (ConditionalStyleObject cso : this.getConditionalStyleMap().values()) {
            ConditionalStyle cs = cso.getConditionalStyle();
            if (cs.hasFormulaEntry()) {
                for (ConditionalFormatEntry entry : cs.getConditionalStyleEntries()) {
                    if (entry.isDependsOnOtherCell()) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Cursor values are stored and returned exactly as given.
     */
    public int getCurRowIndex() {
        return curRowIndex;
    }

    public void setCurRowIndex(int curRowIndex) {
        this.curRowIndex = curRowIndex;
    }

    public int getCurColIndex() {
        return curColIndex;
    }

    public void setCurColIndex(int curColIndex) {
        this.curColIndex = curColIndex;
    }

    public int getCurPosLeft() {
        return curPosLeft;
    }

    public void setCurPosLeft(int curPosLeft) {
        this.curPosLeft = curPosLeft;
    }

    public int getCurPosBottom() {
        return curPosBottom;
    }

    public void setCurPosBottom(int curPosBottom) {
        this.curPosBottom = curPosBottom;
    }

    public Map<ContentValidation, List<Range>> getContentValidationRangeMap() {
        return this.contentValidationRangeMap;
    }

    public void addFormRangeFromParser(FormRange range){
        this.formRange = range;
    }
    
    /**
     * Replaces any existing form range and raises the named-expression flag.
     */
    public void createFormRange(int startRowIdx1, int startColumnIdx1, int endRowIdx1, int endColumnIdx1){
        this.formRange = new FormRange(this, startRowIdx1, startColumnIdx1, endRowIdx1, endColumnIdx1);
        this.workbook.setIsNamedExpressionChanged(true);
    }
    
    /**
     * Widens the form range by noOfColumns at its right edge; columns 0..3 widened by 2 become
     * 0..5. Throws when there is no form range.
     */
    public void addColumnsToFormRange(int noOfColumns) throws Exception{
        if(this.formRange == null){
            throw new Exception("FormRange is not available...");
        }
        this.formRange = new FormRange(this, this.formRange.getStartRowIndex(),this.formRange.getStartColIndex(),this.formRange.getEndRowIndex(),this.formRange.getEndColIndex()+(noOfColumns));
        this.workbook.setIsNamedExpressionChanged(true);
    }
    
    public FormRange getFormRange(){
        return this.formRange;
    }
    
    public void removeFormRange(){
        this.formRange = null;
        this.workbook.setIsNamedExpressionChanged(true);
    }

    /**
     * Delegates to the two-argument form with no member list.
     */
    public boolean isLocked(String userId){
        return this.isLocked(userId, null);
    }
    
    /**
     * lock and unlock set or clear the sheet protection through setProtection, which marks the
     * sheet modified.
     */
    public void lock(Protection p) {
        this.setProtection(p);
    }

    public void unlock() {
        this.setProtection(null);
    }
    
    public Map<Protection, List<Range>> getProtectionRangeMap() {
        return this.protectionRangeMap;
    }

    public Map getDiscussionRangeMap() {
        return this.discussionRangeMap;
    }
  
    public void setProtection(Protection p) {
        this.protection = p;
        this.setIsModified(true);
    }

    public Protection getProtection() {
        return this.protection;
    }

    /**
     * True whenever a sheet-level Protection object is set, regardless of isProtected.
     */
    public boolean isZProtected() {
        return this.protection != null;
    }   
    
    /**
     * Removes users and groups from the sheet protection and from every range protection. A sheet
     * protection that becomes null unlocks the sheet. Range protections are rebuilt into a new
     * map: those that become null lose their ranges, and those that become equal are merged under
     * one key with their ranges joined.
     */
    public void validateProtectionMembers(Set usersToRemove, Set groupsToRemove, boolean withdrawZoho, boolean withdrawOrg, boolean isSheetShared){
        if(this.protection != null){
            Protection newProtection =  protection.removeMembers(usersToRemove, groupsToRemove, withdrawZoho, withdrawOrg, isSheetShared);
            if(newProtection == null){
                this.unlock();
            }else{
                this.protection = newProtection;
            }
        }
        Map<Protection, List<Range>> newProtectioMap = new HashMap();
        Set<Map.Entry<Protection, List<Range>>> entrySet = this.protectionRangeMap.entrySet();
        for(Map.Entry<Protection, List<Range>> entry : entrySet){
            Protection p = entry.getKey();
            List<Range> ranges = entry.getValue();
            LOGGER.log(Level.INFO, "removeMembers : isSheetShared : {0} ,, ranges : {1}  ,,protection : {2}", new Object[]{isSheetShared, ranges, p});
            Protection newProtection =  p.removeMembers(usersToRemove, groupsToRemove, withdrawZoho, withdrawOrg, isSheetShared);
            LOGGER.log(Level.INFO, "after removeMembers : :newProtection : {0}", newProtection);
            if(newProtection != null){
                List<Range> list = newProtectioMap.get(newProtection);
                if(list == null){
                    list = new ArrayList();
                    newProtectioMap.put(newProtection, list);
                }
                list.addAll(ranges);
            }
        }
        this.protectionRangeMap = newProtectioMap;
    }
    
    /**
     * The live list. removeCheckboxRanges may replace it with a new one, so a reference held
     * elsewhere can go stale.
     */
    public List<Range> getCheckboxRangeList() {
        return this.checkboxRangeList;
    }


    public void addSparklinesGroup(SparklinesGroup sparklinesGroup) {
        this.sparklinesGroupList.add(sparklinesGroup);
    }

    /**
     * Returns whether the group was present.
     */
    public boolean removeSparklinesGroup(SparklinesGroup sparklinesGroup) {
        return this.sparklinesGroupList.remove(sparklinesGroup);
    }

    public List<SparklinesGroup> getSparklinesGroupList() {
        return sparklinesGroupList;
    }
    
    public void setSparklinesGroupList(List<SparklinesGroup> sparklinesGroupList) {
        this.sparklinesGroupList = sparklinesGroupList;
    }

    /**
     * Linear search by id; returns null when no group matches.
     */
    public SparklinesGroup getSparklinesGroup(int id) {
        List<SparklinesGroup> list = this.sparklinesGroupList;
        for (SparklinesGroup grp : list) {
            if (grp.getSparklinesGroupID() == id) {
                return grp;
            }
        }
        return null;
    }

    /**
     * Returns the current count and then increments it.
     */
    public int getNewSparklinesGroupID() {
        return sparklinesGroupCount++;
    }

    /**
     * True when a form range, discussion range, protection range or checkbox range is present;
     * rename uses it to raise the named-expression flag.
     */
    public boolean isZsInBuiltNamedExpressionPresent() {
        return (this.getFormRange() != null || !this.getDiscussionRangeMap().isEmpty()
                || !this.getProtectionRangeMap().isEmpty() || !this.getCheckboxRangeList().isEmpty());
    }

    /**
     * Holds the fragment ranges of the sheet; cleared whenever special ranges are shifted.
     */
    private class FragmentRangePool {

        /**
         * Both maps are handed out live through getFragmentPool and getFragmentRangesMap, so
         * callers fill them; clear empties both together.
         */
        private final Map<Range, List<FragmentRange>> rangeToFragRangeMap;
        private final Map<Integer, Map<FragmentRange, FragmentRange>> fragmentPool;

        public FragmentRangePool() {
            this.rangeToFragRangeMap = new HashMap();
            this.fragmentPool = new HashMap();
        }

        public Map<Range, List<FragmentRange>> getRangeToFragRangeMap() {
            return this.rangeToFragRangeMap;
        }

        public Map<Integer, Map<FragmentRange, FragmentRange>> getFragmentPool() {
            return this.fragmentPool;
        }

        public void clear() {
            this.rangeToFragRangeMap.clear();
            this.fragmentPool.clear();
        }
    }

    /**
     * Live map whose contents are discarded whenever updateSpecialRanges runs.
     */
    public Map<Integer, Map<FragmentRange, FragmentRange>> getFragmentPool() {
        return this.fragmentRangePool.getFragmentPool();
    }

    public Map<Range, List<FragmentRange>> getFragmentRangesMap() {
        return this.fragmentRangePool.getRangeToFragRangeMap();
    }

    /**
     * The live frame list; addFrame appends to it.
     */
    public ArrayList<Frame> getFrameList() {
        return this.frameList;
    }

    public void addFrame(Frame frame) {
        this.frameList.add(frame);
    }

    public void setContainsImage(boolean containsImage) {
        this.containsImage = containsImage;
    }

    public void setContainsChart(boolean containsChart) {
        this.containsChart = containsChart;
    }

    /**
     * True when the sheet holds an image or a chart.
     */
    public boolean isContainsOle() {
        return this.containsImage || this.containsChart;
    }
    public boolean isContainsImage(){
        return this.containsImage;
    }
    public boolean isContainsChart(){
        return this.containsChart;
    }
    /**
     * Returns false for any user and member list.
     */
    public boolean isLocked(String userId, List members) {
        return false;
    }

}
