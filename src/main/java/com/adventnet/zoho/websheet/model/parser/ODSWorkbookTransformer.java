package com.adventnet.zoho.websheet.model.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.ConditionalFormatEntry;
import com.adventnet.zoho.websheet.model.DVErrorMessage;
import com.adventnet.zoho.websheet.model.DVHelpMessage;
import com.adventnet.zoho.websheet.model.DataBar;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.FormRange;
import com.adventnet.zoho.websheet.model.Forms;
import com.adventnet.zoho.websheet.model.Frame;
import com.adventnet.zoho.websheet.model.NamedExpression;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ColumnStyle;
import com.adventnet.zoho.websheet.model.style.FontFace;
import com.adventnet.zoho.websheet.model.style.GraphicStyle;
import com.adventnet.zoho.websheet.model.style.NumberStyle;
import com.adventnet.zoho.websheet.model.style.ParagraphStyle;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.adventnet.zoho.websheet.model.style.TextStyle;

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
    private int rowIndex;
    private int colIndex;
    private int colHeaderIndex;

    /** Spans reported before the cell is placed: cell, rows, cols. */
    private final List<Object[]> mergeCells = new ArrayList<>();
    private final List<Object[]> arrayCells = new ArrayList<>();

    /** Named expressions read before their sheets exist are added at the end of the workbook. */
    private final List<String[]> namedExpressions = new ArrayList<>();
    private final Map<String, String> expressionNameMap = new HashMap<>();
    private final Map<String, Cell> cellExpressionNameMap = new HashMap<>();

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

    public Workbook transform() {
        return workbook;
    }

    @Override
    public void endWorkbook() {
        for (String[] ne : namedExpressions) {
            try {
                workbook.addNamedExpressionFromParser(new NamedExpression(workbook, ne[0], ne[1], null, false, CellReference.ReferenceMode.A1));
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Engine: named expression " + ne[0] + " not read", e);
            }
        }
        namedExpressions.clear();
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

    @Override
    public void updateMapStyle(String mapKeyName, String prevName, String newName, Object tableStyle) {
        // conditional (map) styles: see the report of the conditional-format step
    }

    @Override
    public void publishDefaultColumnWidth(String colWidth) {
        if (colWidth != null) {
            try {
                workbook.setDefaultColumnWidthFromParser((int) Math.round(Double.parseDouble(colWidth)));
            } catch (NumberFormatException e) {
                LOGGER.log(Level.INFO, "Engine: default column width {0} not a number", colWidth);
            }
        }
    }

    // sheets, rows, cells

    @Override
    public void startSheet(Sheet sheet) {
        this.sheet = sheet;
        sheet.setWorkbook(workbook);
        workbook.addSheetFromParser(sheet);
        rowIndex = 0;
        colHeaderIndex = 0;
    }

    @Override
    public void endSheet(Sheet sheet) {
        for (Object[] m : mergeCells) {
            sheet.addMergeCellDetails((Cell) m[0], (Integer) m[1], (Integer) m[2]);
        }
        mergeCells.clear();
        for (Object[] a : arrayCells) {
            sheet.addArrayCell((Cell) a[0]);
        }
        arrayCells.clear();
        this.sheet = null;
        this.row = null;
    }

    @Override
    public void updateColumnHeader(ColumnHeader chEntry) {
        sheet.addColumnHeaderFromParser(colHeaderIndex, chEntry);
        colHeaderIndex += chEntry.getColsRepeated();
    }

    @Override
    public void startRow(Row sheetRow) {
        row = sheetRow;
        row.setSheet(sheet);
        row.setRowIndex(rowIndex);
        sheet.addRowFromParser(row);
        colIndex = 0;
    }

    @Override
    public void endRow(Row get) {
        rowIndex += get.getRowsRepeated();
        row = null;
    }

    @Override
    public void updateCell(Cell cell) {
        CellImpl impl = (CellImpl) cell;
        impl.setRow(row);
        impl.setColumn(sheet.getColumn(colIndex));
        sheet.addCellFromParser(cell);
        colIndex += cell.getColsRepeated();
    }

    @Override
    public void updateDummyCellRepeated(int numberRowsRepeated) {
        colIndex += numberRowsRepeated;
    }

    @Override
    public void updateMergeCells(Cell matrix, int rows, int cols) {
        if (rows > 1 || cols > 1) {
            mergeCells.add(new Object[]{matrix, rows, cols});
        }
    }

    @Override
    public void updateArrayParentCells(Cell matrix, int rows, int cols) {
        if (rows > 0 && cols > 0) {
            ((CellImpl) matrix).setArraySpan(rows, cols);
            arrayCells.add(new Object[]{matrix});
        }
    }

    @Override
    public void updateAutoArrayParentCells(Cell matrix, int rows, int cols) {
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
    public void updateNamedExpression(String baseCellAddress, String name, String formula, boolean global) {
        namedExpressions.add(new String[]{name, formula});
    }

    @Override
    public void putExpressionNameExpressionEntry(String name, String expValue) {
        expressionNameMap.put(name, expValue);
    }

    @Override
    public void putCellExpressionNameEntry(String cellRepresentation, Cell cell) {
        cellExpressionNameMap.put(cellRepresentation, cell);
    }

    @Override
    public void createAndSetExpressionForReferredCells() {
        for (Map.Entry<String, Cell> e : cellExpressionNameMap.entrySet()) {
            String formula = expressionNameMap.get(e.getKey());
            if (formula != null && e.getValue() instanceof CellImpl) {
                ((CellImpl) e.getValue()).setFormulaFromParser(formula);
            }
        }
        cellExpressionNameMap.clear();
    }

    // sheet features

    @Override
    public void updateFilterRange(FilterRange filterRange) {
        sheet.setFilterRange(filterRange);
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
        String[] ends = source.split(":");
        try {
            FormRange range = new FormRange(workbook, ends[0], ends.length > 1 ? ends[1] : ends[0]);
            Sheet target = sheet;
            int dot = ends[0].lastIndexOf('.');
            if (dot > 0) {
                Sheet named = workbook.getSheet(ends[0].substring(0, dot).replace("$", "").replace("'", ""));
                if (named != null) {
                    target = named;
                }
            }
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

    // Not yet joined (conditional formats, validation, comments, sparklines, protection, checkboxes):
    // these keep the parser running; their ranges are not applied to the workbook yet.

    @Override
    public void updateProtectedRange(String range, String type, String value, String operation, String hash, String salt, String numberOfRounds) {
    }

    @Override
    public void startConditionalFormats() {
    }

    @Override
    public void startConditionalFormat(String sourceRange, String baseCell) throws SheetEngineException {
    }

    @Override
    public void updateColorScaleEntry(ConditionalFormatEntry.Entry_Type colorType, String value, String color) {
    }

    @Override
    public void updateColorScale(boolean autoMinimum, boolean autoMaximum) {
    }

    @Override
    public void updateDataBarEntry(ConditionalFormatEntry.Entry_Type dataBarType, String value) {
    }

    @Override
    public void updateCondition(String range, String op, String style) {
    }

    @Override
    public void updateIconSet(String direction, boolean maxCustom, boolean maxPercent, boolean minCustom, boolean minPercent) {
    }

    @Override
    public void updateIconSetEntry(ConditionalFormatEntry.Entry_Type type, String value, String iconType, Integer iconIndex, String style) {
    }

    @Override
    public void updateDataBar(DataBar.Direction direction, DataBar.Type minType, String minValue, String minColor, DataBar.Type maxType,
            String maxValue, String maxColor, DataBar.Axis axis, String axisColor, boolean actualValNotShow, boolean gradientColor) {
    }

    @Override
    public void updateCommentRange(String range, String authorname, String textList) {
    }

    @Override
    public void updateContentValidation(String range, String type, String condition, boolean allowEmptyCell, String style,
            DVHelpMessage helpMessage, DVErrorMessage errorMessage) {
    }

    @Override
    public void updateSparkline(String range, String dataRange, String type, String locations, String titlestyle) {
    }

    @Override
    public void updateSparklineProperties(String range, String seriesColor, boolean gapSupported, String highpoint, String lowPoint,
            String firstPoint, String lastPoint, String negPoint, String markers, String axis, String dispEmptyAs, boolean displayXAxis,
            String minValue, String maxValue, boolean rightToLeft) {
    }

    @Override
    public void updateSparklinesGroup() {
    }

    @Override
    public void updateCheckboxRange(String dataUrl, String document_id) {
    }
}
