/*
 * Assembles a Workbook from the ODS parser's event callbacks, which must start with
 * constructWorkbook and end with endWorkbook. Sheets, column headers, rows and cells are placed by
 * running cursors: rowIndex advances by each row's repeat count and colIndex by each cell's, and
 * both reset at the start of a sheet or row. Work that needs a finished sheet (merges, array
 * cells, style-map cells, sparkline groups) is collected and applied in endSheet. Work that needs
 * every sheet is applied in endWorkbook in this order: named expressions, then formulas, then
 * shared table expressions. Conditional-format and sparkline callbacks build up entries that the
 * closing callback of each rule or group consumes.
 */
package com.adventnet.zoho.websheet.model.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.ColorScale;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.ConditionalFormatEntry;
import com.adventnet.zoho.websheet.model.ConditionalStyleObject;
import com.adventnet.zoho.websheet.model.ContentValidation;
import com.adventnet.zoho.websheet.model.DVErrorMessage;
import com.adventnet.zoho.websheet.model.DVHelpMessage;
import com.adventnet.zoho.websheet.model.DataBar;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.ExpressionImpl;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.FormRange;
import com.adventnet.zoho.websheet.model.Forms;
import com.adventnet.zoho.websheet.model.Frame;
import com.adventnet.zoho.websheet.model.IconSet;
import com.adventnet.zoho.websheet.model.NamedExpression;
import com.adventnet.zoho.websheet.model.Protection;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ColumnStyle;
import com.adventnet.zoho.websheet.model.style.FontFace;
import com.adventnet.zoho.websheet.model.style.GraphicStyle;
import com.adventnet.zoho.websheet.model.style.MapStyle;
import com.adventnet.zoho.websheet.model.style.NumberStyle;
import com.adventnet.zoho.websheet.model.style.ParagraphStyle;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.adventnet.zoho.websheet.model.style.TextStyle;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import com.brarovel.jep.functions.Comparative;

/**
 * Builds a Workbook from the parser's callbacks: styles go to the workbook, each sheet, column
 * header, row and cell is placed at the position the parser has reached (repeats counted), and
 * merges and array spans are set once their cell has its place.
 */
public class ODSWorkbookTransformer implements ODSEventListener {

    private static final Logger LOGGER = Logger.getLogger(ODSWorkbookTransformer.class.getName());

    private Workbook workbook;
    private Sheet sheet;
    private Row row;
    /**
     * The row index of the next row to be placed: startRow gives it to the row, and endRow
     * advances it by the row's repeat count.
     */
    private int rowIndex;
    /**
     * The column of the next cell in the current row: startRow resets it, and each cell's repeat
     * count or a skipped run moves it on.
     */
    private int colIndex;
    /**
     * The column at which the next column header goes; it is reset for each sheet.
     */
    private int colHeaderIndex;

    /** Spans reported before the cell is placed: cell, rows, cols. */
    private final List<Object[]> mergeCells = new ArrayList<>();
    /** The target ranges of the conditional format being read, and the entries read for its rule. */
    private List<Range> conditionalFormatRanges;
    /**
     * Filled by the entry callbacks between startConditionalFormat and the call that builds the
     * rule, and cleared once the rule is built, so each rule gets only its own entries.
     */
    private final List<ConditionalFormatEntry> conditionalFormatEntries = new ArrayList<>();
    /** Cell style name -> its style:map conditions, and the cells of the current sheet with such a style. */
    private final Map<String, List<MapStyle>> cellStyleMapStyles = new HashMap<>();
    /**
     * Kept for one sheet only: updateCell fills it and endSheet hands it over and clears it, while
     * cellStyleMapStyles lasts for the whole workbook.
     */
    private final List<Cell> mapStyleCells = new ArrayList<>();
    /** The sparkline group being read. */
    private final List<SparklinesGroup.Sparkline> sparklines = new ArrayList<>();
    private SparklinesGroup.SparklineProperties sparklineProperties;
    /**
     * Each sparkline of a group overwrites these bounds, so a group takes the bounds of its last
     * sparkline.
     */
    private Double sparklineAxisMinimum;
    private Double sparklineAxisMaximum;
    /**
     * The cells with an array span, one per entry; endSheet adds them to their sheet.
     */
    private final List<Object[]> arrayCells = new ArrayList<>();

    /** Named expressions read before their sheets exist are added at the end of the workbook, before the formulas naming them. */
    private final List<String[]> namedExpressions = new ArrayList<>();
    /** The formula cells and their formulas, attached once every sheet is read: a range below its cell would make those rows first, and a later sheet would not exist yet. */
    private final List<Object[]> formulaCells = new ArrayList<>();
    /**
     * The expressions of the table now being read (name to formula) and, below, the name each cell
     * refers to; both are moved into tableExpressions and emptied when the table ends.
     */
    private final Map<String, String> expressionNameMap = new HashMap<>();
    private final Map<Cell, String> cellExpressionNameMap = new HashMap<>();
    /** Each table's expressions by name and its cells naming them, resolved once every sheet is read: every table names its own f0, f1... */
    private final List<Object[]> tableExpressions = new ArrayList<>();

    /**
     * Must run before any other callback, since all of them reach the workbook field; a null name
     * keeps the workbook's own name.
     */
    public void constructWorkbook(Workbook workbook, String name) {
        this.workbook = workbook;
        if (name != null) {
            workbook.setName(name);
        }
    }

    @Override
    public void constructWorkbook(String name) {
        constructWorkbook(new Workbook(), name);
    }

    /**
     * Returns the workbook as built so far; it is complete only after endWorkbook, and it is null
     * before constructWorkbook.
     */
    public Workbook transform() {
        return workbook;
    }

    @Override
    public void endWorkbook() {
        // Named expressions go first so the formulas attached next can refer to them; one that
        // fails is logged and skipped, and the rest still load.
        for (String[] ne : namedExpressions) {
            try {
                workbook.addNamedExpressionFromParser(new NamedExpression(workbook, ne[0], ne[1], null, false, CellReference.ReferenceMode.A1));
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Engine: named expression " + ne[0] + " not read", e);
            }
        }
        // Emptied after use, so a repeated endWorkbook adds nothing twice.
        namedExpressions.clear();
        // The formula text that updateCell saved is set on its cell here, after the named
        // expressions and with every sheet in place.
        for (Object[] f : formulaCells) {
            ((CellImpl) f[0]).setFormulaFromParser((String) f[1]);
        }
        formulaCells.clear();
        for (Object[] t : tableExpressions) {
            setExpressions((Map<String, String>) t[0], (Map<Cell, String>) t[1]);
        }
        tableExpressions.clear();
    }

    // styles

    @Override
    public void updateCellStyle(CellStyle style) {
        workbook.addCellStyle(style);
    }

    @Override
    public void updateRowStyle(RowStyle style) {
        workbook.addRowStyle(style);
    }

    @Override
    public void updateColumnStyle(ColumnStyle style) {
        workbook.addColumnStyle(style);
    }

    @Override
    public void updateTextStyle(TextStyle style) {
        workbook.addTextStyle(style);
    }

    @Override
    public void updateTableStyle(TableStyle style) {
        workbook.addTableStyle(style);
    }

    @Override
    public void updateParagraphStyle(ParagraphStyle style) {
        workbook.addParagraphStyle(style);
    }

    @Override
    public void updateGraphicStyle(GraphicStyle style) {
        workbook.addGraphicStyle(style);
    }

    @Override
    public void updateFontFace(FontFace font) {
        workbook.addFontFaceFromParser(font);
    }

    @Override
    public void updateNumberStyle(NumberStyle style) {
        workbook.addNumberStyle(style);
    }

    /**
     * A style:map of a style being read: in a number style, a condition with the number style it
     * applies (looked up by name when the pattern is built); in a cell style, a condition with
     * the cell style it applies to the cells of that style (given to their sheet at its end).
     */
    @Override
    public void updateMapStyle(String condition, String baseCellAddress, String applyStyleName, Object style) {
        try {
            if (style instanceof NumberStyle) {
                NumberStyle applied = new NumberStyle();
                applied.setStyleName(applyStyleName);
                ((NumberStyle) style).addMapStyle(new MapStyle(workbook, condition, baseCellAddress, applied));
            } else if (style instanceof CellStyle && workbook.getCellStyle(applyStyleName) != null) {
                // A cell-style map is kept only when the style it applies is already registered,
                // so that style must be reported before the map; otherwise the map is dropped
                // without a log entry. Maps of one style gather in order under that style's name,
                // and updateCell checks each cell's style name against these keys.
                cellStyleMapStyles.computeIfAbsent(((CellStyle) style).getStyleName(), key -> new ArrayList<>())
                        .add(new MapStyle(workbook, condition, baseCellAddress, workbook.getCellStyle(applyStyleName)));
            }
        } catch (Exception e) {
            // Any failure drops only this map and logs its condition at INFO, without the
            // exception.
            LOGGER.log(Level.INFO, "Engine: style map {0} not read", condition);
        }
    }

    @Override
    public void publishDefaultColumnWidth(String colWidth) {
        if (colWidth != null) {
            try {
                // Parsed as a plain number and rounded, so "12.6" gives 13; a value with a unit
                // such as "2.5cm" fails to parse and is only logged.
                workbook.setDefaultColumnWidthFromParser((int) Math.round(Double.parseDouble(colWidth)));
            } catch (NumberFormatException e) {
                LOGGER.log(Level.INFO, "Engine: default column width {0} not a number", colWidth);
            }
        }
    }

    // sheets, rows, cells

    @Override
    public void startSheet(Sheet sheet) {
        // The sheet joins the workbook at once, so sheets are added in the order they are read.
        this.sheet = sheet;
        sheet.setWorkbook(workbook);
        workbook.addSheetFromParser(sheet);
        // The row and header cursors restart for each sheet; colIndex restarts in startRow.
        rowIndex = 0;
        colHeaderIndex = 0;
    }

    @Override
    public void endSheet(Sheet sheet) {
        // Flushes the sheet's last sparkline group, because no later group start would send it.
        addSparklinesGroup();
        if (!mapStyleCells.isEmpty()) {
            // A copy goes to the sheet because the list is cleared on the next line for the next
            // sheet.
            sheet.addConditionalStyleRangesFromParser(cellStyleMapStyles, new ArrayList<>(mapStyleCells));
            mapStyleCells.clear();
        }
        // Merges wait until here, when every cell of the sheet has its row and column; 1x1 spans
        // never reach this list.
        for (Object[] m : mergeCells) {
            sheet.addMergeCellDetails((Cell) m[0], (Integer) m[1], (Integer) m[2]);
        }
        mergeCells.clear();
        for (Object[] a : arrayCells) {
            sheet.addArrayCell((Cell) a[0]);
        }
        arrayCells.clear();
        // Once the current sheet is cleared, the callbacks that test it (conditional formats,
        // sparklines) do nothing until the next startSheet.
        this.sheet = null;
        this.row = null;
    }

    @Override
    public void updateColumnHeader(ColumnHeader chEntry) {
        sheet.addColumnHeaderFromParser(colHeaderIndex, chEntry);
        // A header repeated over columns takes all of them: one with 3 repeats at column 2 covers
        // columns 2 to 4, and the next header starts at 5.
        colHeaderIndex += chEntry.getColsRepeated();
    }

    @Override
    public void startRow(Row sheetRow) {
        row = sheetRow;
        row.setSheet(sheet);
        // The row takes the cursor's index; endRow, not this call, moves the cursor on.
        row.setRowIndex(rowIndex);
        sheet.addRowFromParser(row);
        // Each row starts its cells at column 0.
        colIndex = 0;
    }

    @Override
    public void endRow(Row get) {
        // Skips past every copy of a repeated row: a row at index 4 repeated 3 times moves the
        // cursor to 7.
        rowIndex += get.getRowsRepeated();
        row = null;
    }

    @Override
    public void updateCell(Cell cell) {
        // Cells passed here must be CellImpl; any other Cell fails this cast.
        CellImpl impl = (CellImpl) cell;
        boolean formula = impl.isFormula();
        // The text is saved and removed from the cell until endWorkbook; formula keeps the test
        // made before the removal, for the used-area check below.
        if (formula) {
            formulaCells.add(new Object[]{impl, impl.getFormula()});
            impl.setFormulaFromParser(null);
        }
        // Row and column are set before the sheet takes the cell, and the column comes from the
        // cursor, not from the cell.
        impl.setRow(row);
        impl.setColumn(sheet.getColumn(colIndex));
        sheet.addCellFromParser(cell);
        // Only a cell with a formula or a value stretches the used area; a styled empty cell does
        // not. A cell at row 10 of a row repeated twice, at column 3 and repeated over 4 columns,
        // raises the used row to at least 11 and the used column to at least 6.
        if (formula || impl.getValueObject() != null) {
            // the used area the writers walk reaches the last cell with content
            sheet.setUsedRowIndex(Math.max(sheet.getUsedRowIndex(), rowIndex + row.getRowsRepeated() - 1));
            sheet.setUsedColumnIndex(Math.max(sheet.getUsedColumnIndex(), colIndex + cell.getColsRepeated() - 1));
        }
        // A cell whose style carries style:map conditions is remembered, so that endSheet can turn
        // it into conditional ranges.
        if (cell.getStyleName() != null && cellStyleMapStyles.containsKey(cell.getStyleName())) {
            mapStyleCells.add(cell);
        }
        // A cell repeated over n columns moves the cursor by n.
        colIndex += cell.getColsRepeated();
    }

    @Override
    public void updateDummyCellRepeated(int numberRowsRepeated) {
        // Moves the column cursor on by the given count without placing a cell, so the next cell
        // lands after the skipped columns.
        colIndex += numberRowsRepeated;
    }

    @Override
    public void updateMergeCells(Cell matrix, int rows, int cols) {
        // Only a span larger than one cell is recorded; endSheet applies it.
        if (rows > 1 || cols > 1) {
            mergeCells.add(new Object[]{matrix, rows, cols});
        }
    }

    @Override
    public void updateArrayParentCells(Cell matrix, int rows, int cols) {
        // The span is set on the cell now, but the cell is added to the sheet's array cells only
        // in endSheet; a zero or negative size is ignored.
        if (rows > 0 && cols > 0) {
            ((CellImpl) matrix).setArraySpan(rows, cols);
            arrayCells.add(new Object[]{matrix});
        }
    }

    @Override
    public void updateAutoArrayParentCells(Cell matrix, int rows, int cols) {
        // Only the span is set; unlike updateArrayParentCells, the cell is not listed for
        // endSheet.
        if (rows > 0 && cols > 0) {
            ((CellImpl) matrix).setAutoArraySpan(rows, cols);
        }
    }

    @Override
    public void updateDerivedPatternCells(Cell cell) {
        // the derived pattern is worked out again from the cell's value and formula
    }

    // named expressions

    @Override
    public void updateNamedExpression(String name, String formula, String baseCellAddress, boolean global) {
        // Only the name and formula are kept, and an "of:" prefix is removed, so "of:=[.A1]"
        // becomes "=[.A1]".
        namedExpressions.add(new String[]{name, formula != null && formula.startsWith("of:") ? formula.substring(3) : formula});
    }

    @Override
    public void putExpressionNameExpressionEntry(String name, String expValue) {
        expressionNameMap.put(name, expValue);
    }

    @Override
    public void putCellExpressionNameEntry(String cellRepresentation, Cell cell) {
        // Keyed by cell, so a cell reported twice keeps the later name.
        cellExpressionNameMap.put(cell, cellRepresentation);
    }

    /** The table's expressions are resolved in endWorkbook: a formula over a later sheet needs that sheet. */
    @Override
    public void createAndSetExpressionForReferredCells() {
        // Copies go into the list because both maps are emptied next for the following table.
        tableExpressions.add(new Object[]{new HashMap<>(expressionNameMap), new HashMap<>(cellExpressionNameMap)});
        expressionNameMap.clear();
        cellExpressionNameMap.clear();
    }

    /** Each named expression is written once from cell A1 (WorkbookToXML) and read so: every cell of its table naming it shares it. */
    private void setExpressions(Map<String, String> formulas, Map<Cell, String> cellNames) {
        // The expressions parsed so far for this table, by name.
        Map<String, Expression> expressions = new HashMap<>();
        for (Map.Entry<Cell, String> e : cellNames.entrySet()) {
            // A cell that names an expression its table does not define is left without one.
            String formula = formulas.get(e.getValue());
            if (formula != null) {
                // computeIfAbsent parses each name once, at row 0 and column 0, and the same
                // Expression object is then set on every cell that names it: cells C1 and C5 that
                // both name f0 share one object.
                Expression expression = expressions.computeIfAbsent(e.getValue(), name -> ExpressionImpl.getInstanceFromXMLCellFormula(workbook, formula, 0, 0, CellReference.ReferenceMode.A1));
                e.getKey().setExpression(expression, false);
            }
        }
    }

    // sheet features

    @Override
    public void updateFilterRange(FilterRange filterRange) {
        // database ranges follow the tables: the range's own sheet takes it
        try {
            // The range is initialised against the workbook first, because only then does it know
            // its own range and so its sheet; a failure is logged and the range dropped.
            filterRange.initFilterRange(workbook);
            filterRange.getRange().getSheet().setFilterRange(filterRange);
        } catch (SheetEngineException e) {
            LOGGER.log(Level.WARNING, "Engine: filter range not read", e);
        }
    }

    @Override
    public void updatePivotTable(PivotTable pivot) {
        workbook.addPivotTable(pivot);
    }

    @Override
    public void updateForms(Forms forms) {
        sheet.setForms(forms);
    }

    @Override
    public void updateFormRange(String source, String formName) {
        // "Sheet2.A1:Sheet2.B5" gives two ends, and a single address such as "Sheet2.A1" serves as
        // both ends.
        String[] ends = source.split(":");
        try {
            FormRange range = new FormRange(workbook, ends[0], ends.length > 1 ? ends[1] : ends[0]);
            Sheet target = sheet;
            int dot = ends[0].lastIndexOf('.');
            // The sheet part of the first end picks the sheet; with no sheet part, or a name no
            // sheet has, the range goes to the current sheet.
            if (dot > 0) {
                // Dollar signs and quotes are removed from the sheet part, so "$'My Sheet'" is
                // looked up as My Sheet.
                Sheet named = workbook.getSheet(ends[0].substring(0, dot).replace("$", "").replace("'", ""));
                if (named != null) {
                    target = named;
                }
            }
            // Between sheets the current sheet is null, so a range with no known sheet is then
            // dropped.
            if (target != null) {
                target.addFormRangeFromParser(range);
            }
        } catch (SheetEngineException e) {
            LOGGER.log(Level.WARNING, "Engine: form range " + source + " not read", e);
        }
    }

    @Override
    public void updateFrameList(Frame frame) {
        sheet.addFrame(frame);
    }

    /** A protected range: its users, groups and organisations as written ("[a, b]"), and whether everyone may edit. */
    @Override
    public void updateProtectedRange(String cellRangeAddress, String baseCellAddress, String authUsers, String unauthUsers, String authGroups,
            String authOrgs, String isPublicAuthorized) {
        Range range = getNamedRange(cellRangeAddress);
        if (range != null) {
            // A null flag stays null; Boolean.valueOf gives true only for "true" in any case, and
            // false for any other text.
            Protection protection = new Protection(Protection.createPermissionMap(toSet(authUsers), toSet(unauthUsers), toSet(authGroups), toSet(authOrgs),
                    isPublicAuthorized == null ? null : Boolean.valueOf(isPublicAuthorized)));
            // Ranges whose Protection objects are equal as map keys gather in one list in the
            // sheet's map.
            range.getSheet().getProtectionRangeMap().computeIfAbsent(protection, key -> new ArrayList<>()).add(range);
        }
    }

    /**
     * "[a, b]" becomes {a, b}; null, blank text, "[]" or only commas give null rather than an
     * empty set.
     */
    private static Set<String> toSet(String members) {
        if (members == null || members.trim().isEmpty()) {
            return null;
        }
        Set<String> set = new HashSet<>();
        for (String member : members.replace("[", "").replace("]", "").split(",")) {
            if (!member.trim().isEmpty()) {
                set.add(member.trim());
            }
        }
        return set.isEmpty() ? null : set;
    }

    /**
     * The range of a named range's address ("$Sheet1.$A$1:.$B$5": the sheet of the first end,
     * whole columns clamped to the sheet), or null when its sheet is unknown.
     */
    private Range getNamedRange(String address) {
        if (address == null) {
            return null;
        }
        // Traced on "$Sheet1.$A$1:.$B$5": the first end gives sheet Sheet1 and cell A1 and the
        // last end gives B5, so the range covers rows 0 to 4 and columns 0 to 1. The sheet part of
        // the last end is not read.
        String[] ends = address.split(":");
        int dot = ends[0].lastIndexOf('.');
        // An address with no sheet part uses the current sheet; a named sheet that does not exist
        // makes the range null.
        Sheet target = dot > 0 ? workbook.getSheet(ends[0].substring(0, dot).replace("$", "").replace("'", "")) : sheet;
        if (target == null) {
            return null;
        }
        String start = cellPart(ends[0]);
        String end = cellPart(ends[ends.length - 1]);
        int startRow = CellUtil.getRow(start, true);
        int startCol = CellUtil.getColumn(start, true);
        int endRow = CellUtil.getRow(end, true);
        int endCol = CellUtil.getColumn(end, true);
        // A negative index from CellUtil marks an end that could not be read, and the whole range
        // is dropped.
        if (startRow < 0 || startCol < 0 || endRow < 0 || endCol < 0) {
            return null;
        }
        // The end column is capped at index 255, so a reference to whole columns ends there.
        return new Range(target, startRow, startCol, endRow, Math.min(endCol, 255));
    }

    @Override
    public void startConditionalFormats() {
    }

    /**
     * A conditional format of the current sheet starts: its target ranges (ODF addresses such as
     * "Sheet1.A1:Sheet1.B5 Sheet1.D1", whole columns clamped to the sheet) take the rules read next.
     */
    @Override
    public void startConditionalFormat(String targetAddress, String priority) throws SheetEngineException {
        // The entries and ranges of the previous format are dropped first, so a format read
        // without a sheet or address gets an empty range list and its rules are discarded.
        conditionalFormatEntries.clear();
        conditionalFormatRanges = new ArrayList<>();
        if (sheet == null || targetAddress == null) {
            return;
        }
        // Several target ranges are separated by whitespace; each is read as in getNamedRange, but
        // always on the current sheet.
        for (String address : targetAddress.trim().split("\\s+")) {
            String[] ends = address.split(":");
            String start = cellPart(ends[0]);
            String end = cellPart(ends[ends.length - 1]);
            int startRow = CellUtil.getRow(start, true);
            int startCol = CellUtil.getColumn(start, true);
            int endRow = CellUtil.getRow(end, true);
            int endCol = CellUtil.getColumn(end, true);
            if (startRow < 0 || startCol < 0 || endRow < 0 || endCol < 0) {
                // One unreadable address aborts with an exception, and the ranges read before it
                // stay in the list.
                throw new SheetEngineException("Invalid conditional format range " + address);
            }
            conditionalFormatRanges.add(new Range(sheet, startRow, startCol, endRow, Math.min(endCol, 255)));
        }
    }

    private static String cellPart(String end) {
        // Keeps what follows the last dot, without dollar signs: "Sheet1.$B$5" gives "B5".
        return end.substring(end.lastIndexOf('.') + 1).replace("$", "");
    }

    private void addConditionalStyle(com.adventnet.zoho.websheet.model.ConditionalStyle conditionalStyle, boolean autoColor, boolean hideValue) {
        if (sheet != null && conditionalFormatRanges != null && !conditionalFormatRanges.isEmpty()) {
            // Each rule gets its own copy of the ranges; the ranges stay set, so every rule of one
            // format targets the same cells.
            sheet.addToFormatMap(new ArrayList<>(conditionalFormatRanges), conditionalStyle, ConditionalStyleObject.CONDITIONALSTYLE_THEME.NO_THEME, autoColor, hideValue);
        }
        // Entries are cleared even when the rule was not added, so none carry into the next rule.
        conditionalFormatEntries.clear();
    }

    @Override
    public void updateColorScaleEntry(ConditionalFormatEntry.Entry_Type colorType, String value, String color) {
        conditionalFormatEntries.add(new ConditionalFormatEntry(colorType, value, new ConditionalFormatEntry.ColorScaleObj(color)));
    }

    @Override
    public void updateColorScale(boolean autoColor, boolean hideValue) {
        // The entries are copied because addConditionalStyle clears the list after use.
        addConditionalStyle(new ColorScale(new ArrayList<>(conditionalFormatEntries)), autoColor, hideValue);
    }

    @Override
    public void updateDataBarEntry(ConditionalFormatEntry.Entry_Type dataBarType, String value) {
        conditionalFormatEntries.add(new ConditionalFormatEntry(dataBarType, value, null));
    }

    /** A condition with the cell style it applies, for the current format's ranges. */
    @Override
    public void updateCondition(String applyStyleName, String condition, String baseCellAddress) {
        CellStyle style = applyStyleName == null ? null : workbook.getCellStyle(applyStyleName);
        // A condition with an unknown style, or one outside any format, is dropped.
        if (style == null || conditionalFormatRanges == null) {
            return;
        }
        try {
            addConditionalStyle(new MapStyle(workbook, condition, baseCellAddress, style), false, false);
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Engine: condition {0} not read", condition);
        }
    }

    @Override
    public void updateIconSet(String iconSetName, boolean isDefaultSize, boolean isReverseOrder, boolean autoColor, boolean hideValue) {
        try {
            // An IllegalArgumentException from building the set drops only this rule; the entries
            // are cleared in the catch because addConditionalStyle never ran.
            addConditionalStyle(new IconSet(iconSetName, new ArrayList<>(conditionalFormatEntries), isDefaultSize, isReverseOrder), autoColor, hideValue);
        } catch (IllegalArgumentException e) {
            LOGGER.log(Level.INFO, "Engine: icon set {0} not read", iconSetName);
            conditionalFormatEntries.clear();
        }
    }

    /** An icon set's entry; its criteria ("greater-than" or, by default, greater than or equal) tests a value against the entry's threshold. */
    @Override
    public void updateIconSetEntry(ConditionalFormatEntry.Entry_Type type, String value, String iconSetName, Integer iconIndex, String criteria) {
        // Only "greater-than" gives a strict test; any other criteria, null included, gives GE.
        int comparative = "greater-than".equals(criteria) ? Comparative.GT : Comparative.GE;
        conditionalFormatEntries.add(new ConditionalFormatEntry(type, value, new ConditionalFormatEntry.IconSetObj(iconSetName, comparative)));
    }

    @Override
    public void updateDataBar(DataBar.Direction direction, DataBar.Type fillType, String positiveFillColor, String negativeFillColor, DataBar.Type borderType,
            String positiveBorderColor, String negativeBorderColor, DataBar.Axis axis, String axisColor, boolean autoColor, boolean hideValue) {
        try {
            addConditionalStyle(new DataBar(new ArrayList<>(conditionalFormatEntries), direction, fillType, positiveFillColor, negativeFillColor, borderType,
                    positiveBorderColor, negativeBorderColor, axis, axisColor), autoColor, hideValue);
        } catch (IllegalArgumentException e) {
            LOGGER.log(Level.INFO, "Engine: data bar not read");
            conditionalFormatEntries.clear();
        }
    }

    /** A comment's (discussion's) range, kept under its name on its sheet. */
    @Override
    public void updateCommentRange(String name, String cellRangeAddress, String baseCellAddress) {
        // Kept on the sheet the address names; an address that cannot be read is dropped.
        Range range = getNamedRange(cellRangeAddress);
        if (range != null) {
            range.getSheet().getDiscussionRangeMap().put(name, range);
        }
    }

    /** A named validation (the cells name it themselves): its condition, base cell, empty-cell rule, list display and messages. */
    @Override
    public void updateContentValidation(String condition, String baseCellAddress, String name, boolean allowEmptyCell, String displayList,
            DVHelpMessage helpMessage, DVErrorMessage errorMessage) {
        try {
            ContentValidation validation = new ContentValidation(workbook, condition, baseCellAddress);
            validation.setName(name);
            validation.setIsAllowEmptyCell(allowEmptyCell);
            // Only "sort-ascending", "none" and "no" change the list display; any other value
            // keeps ContentValidation's default.
            if ("sort-ascending".equals(displayList)) {
                validation.setDisplayList(ContentValidation.LIST_DISPLAY_TYPE.SORT_ASCENDING);
            } else if ("none".equals(displayList) || "no".equals(displayList)) {
                validation.setDisplayList(ContentValidation.LIST_DISPLAY_TYPE.NO);
            }
            validation.setHelpMessage(helpMessage);
            validation.setErrorMessage(errorMessage);
            workbook.addContentValidation(validation);
        } catch (Exception e) {
            // Any failure while the validation is built drops it and logs its name.
            LOGGER.log(Level.INFO, "Engine: validation {0} not read", name);
        }
    }

    /** A sparkline of the group being read: its source formula, destination cells ("A1:A5"), orientation and axis bounds. */
    @Override
    public void updateSparkline(String source, String destination, String orientation, String yAxisMinimum, String yAxisMaximum) {
        // Ignored outside a sheet, or unless both source and destination are given.
        if (sheet == null || source == null || destination == null) {
            return;
        }
        try {
            // "A1:A5" gives the ends A1 and A5, and a single cell such as "B2" is both ends.
            String[] ends = destination.split(":");
            String end = ends[ends.length - 1];
            Range destinationRange = new Range(sheet, CellUtil.getRow(ends[0]), CellUtil.getColumn(ends[0]), CellUtil.getRow(end), CellUtil.getColumn(end));
            // The orientation text is upper-cased to the enum name, so "vertical" gives VERTICAL;
            // an unknown or null value is caught below and drops the sparkline.
            SparklinesGroup.SparklineOrientation sourceOrientation = SparklinesGroup.SparklineOrientation.valueOf(orientation.toUpperCase());
            // Worked out from the shape of the destination: one cell is SINGLE_CELL, one row such
            // as A1:E1 is HORIZONTAL, and anything else, such as A1:A5, is VERTICAL.
            SparklinesGroup.SparklineOrientation destinationOrientation = destinationRange.getRowSize() == 1 && destinationRange.getColSize() == 1
                    ? SparklinesGroup.SparklineOrientation.SINGLE_CELL
                    : destinationRange.getRowSize() == 1 ? SparklinesGroup.SparklineOrientation.HORIZONTAL : SparklinesGroup.SparklineOrientation.VERTICAL;
            // The source formula is read relative to the top-left cell of the destination.
            Expression sourceExpression = ExpressionImpl.getInstanceFromXMLCellFormula(workbook, source, destinationRange.getStartRowIndex(), destinationRange.getStartColIndex(), CellReference.ReferenceMode.A1);
            // The sparkline is added before the axis bounds are parsed, so a bound that fails to
            // parse is caught after the sparkline is already in the group.
            sparklines.add(new SparklinesGroup.Sparkline(sourceExpression, destinationRange, sourceOrientation, destinationOrientation));
            sparklineAxisMinimum = yAxisMinimum == null ? null : Double.valueOf(yAxisMinimum);
            sparklineAxisMaximum = yAxisMaximum == null ? null : Double.valueOf(yAxisMaximum);
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Engine: sparkline {0} not read", destination);
        }
    }

    /** The group's properties as written: a marker colour "null" means that marker is off. */
    @Override
    public void updateSparklineProperties(String type, String sparklineColor, boolean isMarkerRequired, String markerColor, String negativeColor,
            String highPointColor, String lowPointColor, String firstPointColor, String lastPointColor, String minimumType, String maximumType,
            boolean isXAxisRequired, String showHiddenCells, String showEmptyCells, boolean isXAxisReversed) {
        try {
            // Each enum name is the given text upper-cased. Any failure leaves sparklineProperties
            // as it was, which is null unless it was set earlier for this group, and a group
            // without properties is dropped when it is flushed.
            sparklineProperties = new SparklinesGroup.SparklineProperties(SparklinesGroup.SparklineType.valueOf(type.toUpperCase()),
                    isOn(highPointColor), highPointColor, isOn(firstPointColor), firstPointColor, isOn(lowPointColor), lowPointColor,
                    isOn(lastPointColor), lastPointColor, isOn(negativeColor), negativeColor, isMarkerRequired, sparklineColor, markerColor, isXAxisReversed,
                    SparklinesGroup.VerticalAxesValue.valueOf(maximumType.toUpperCase()), SparklinesGroup.VerticalAxesValue.valueOf(minimumType.toUpperCase()),
                    SparklinesGroup.EmptyCells.valueOf(showEmptyCells.toUpperCase()), Boolean.parseBoolean(showHiddenCells), isXAxisRequired);
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Engine: sparkline properties of type {0} not read", type);
        }
    }

    private static boolean isOn(String color) {
        // A colour that is null or the text "null" turns that point's highlight off; any other
        // text turns it on.
        return color != null && !"null".equals(color);
    }

    /** A group starts: the one read before it goes to its sheet. */
    @Override
    public void updateSparklinesGroup() {
        // Sends the group read so far to its sheet before the new group is read; endSheet does the
        // same for the sheet's last group.
        addSparklinesGroup();
    }

    private void addSparklinesGroup() {
        // A group is added only on a current sheet and only with at least one sparkline and its
        // properties.
        if (sheet != null && !sparklines.isEmpty() && sparklineProperties != null) {
            SparklinesGroup group = new SparklinesGroup(new ArrayList<>(sparklines), sparklineProperties);
            // Fixed axis bounds are set only when both were given.
            if (sparklineAxisMinimum != null && sparklineAxisMaximum != null) {
                group.setVerticalAxisValues(sparklineAxisMinimum, sparklineAxisMaximum);
            }
            sheet.addSparklinesGroup(group);
        }
        // Cleared in every case, so nothing carries into the next group.
        sparklines.clear();
        sparklineProperties = null;
        sparklineAxisMinimum = null;
        sparklineAxisMaximum = null;
    }

    /** A range of checkbox cells. */
    @Override
    public void updateCheckboxRange(String cellRangeAddress, String baseCellAddress) {
        // The range goes to the checkbox list of the sheet its address names, which may differ
        // from the current sheet; an address that cannot be read is dropped.
        Range range = getNamedRange(cellRangeAddress);
        if (range != null) {
            RangeUtil.mergeAndAddRangeToList(range, range.getSheet().getCheckboxRangeList());
        }
    }
}
