package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.util.EngineUtils1;
import com.adventnet.zoho.websheet.model.util.RangeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One Row may stand for rowsRepeated identical consecutive rows starting at rowIndex. cells is
 * indexed by column and may hold null slots, and a cell may span several columns through its
 * repeat count.
 */
public class Row implements Cloneable {

    public static Logger logger = Logger.getLogger(Row.class.getName());

    String defaultCellStyleName;
    Sheet sheet;
    int rowsRepeated = 1;
    int rowIndex;
    List<Cell> cells;
    String styleName;
    String visibility;

    public Row() {

        cells = new ArrayList<Cell>();
    }

    public Row(Sheet sheet, int rowIndex) {

        this.setSheet(sheet);
        this.rowIndex = rowIndex;
        cells = new ArrayList<Cell>();
    }

    public Row(Sheet sheet, int rowIndex, List<Cell> cells, String styleName) {

        this.setSheet(sheet);
        this.cells = cells;
        this.styleName = styleName;
        this.rowIndex = rowIndex;
    }

    /**
     * Setters call this before assigning, while the row still holds its old values. Without a
     * sheet, nothing is recorded.
     */
    private void setSheetModified() {
        if (this.sheet != null) {
            if (this.getRowsRepeated() > 1) {
                // materialize the next row of the repeated block
                this.sheet.getRow(this.getRowIndex() + 1);
            }
            this.sheet.setIsModified(true);
        }
    }

    /**
     * Gets the value of the cells
     *
     * @return value of the cells.
     */
    public List<Cell> getCells() {
        return cells;
    }

    /**
     * Sets the list of cells in this row
     *
     * @param cells list of cells
     */
    void setCells(List<Cell> cells) {
        this.cells = cells;
    }

    /**
     * Gets the row index of this row
     *
     * @return row index of this row
     *
     */
    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * Sets the row index of this row
     *
     * @param rowIndex row index of this row
     *
     */
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    /**
     * Gets the style name applied to the row
     *
     * @return style name applied to the row
     */
    public String getStyleName() {
        // Callers never see null; an unset style reads as "default_ro".
        if (this.styleName == null) {
            return "default_ro";
        }
        return this.styleName;
    }

    /**
     * Sets the style name applied to the row
     *
     * @param styleName style name to be applied to the row
     */
    public void setStyleName(String styleName) {
        this.setSheetModified();
        this.styleName = styleName;
    }
    
    /**
     * Unlike setStyleName, this leaves the sheet's modified flag and the following repeated row
     * untouched.
     */
    public void setStyleNameFromWriter(String styleName){
        this.styleName = styleName;
    }

    /**
     * Adds a cell to this row
     *
     * @param cell cell to be added.
     */
    void addCell(Cell cell) {
        // Pads with nulls so that a cell's list position equals its column index: size 2 and
        // column 5 add nulls at 2-4. The column must be at or past the end of the list, or the
        // cell lands at the wrong position.
        int size = cells.size();
        int index = cell.getColumnIndex();
        while (size < index) {
            cells.add(null);
            size++;
        }
        cells.add(cell);
    }

    /**
     * Gets the cell from this row at the specified index
     *
     * @param index index of the cell in this row
     * @return cell at the specified index
     */
    synchronized Cell getCell(int index) {
        // Returns the cell stored at exactly this column, creating or splitting cells so the
        // caller can edit it without touching neighbouring columns. It is synchronized because it
        // may grow the list and shorten a repeated cell.
        Cell toRet = null;
        Column column = this.sheet.getColumn(index);
        int size = cells.size();

        boolean isLastCell = false;
        if (index >= size) {
            int cellNum = getCellNum();
            // When the index is beyond the last cell's span, a filler cell at cellNum keeps the
            // columns in between covered. For example, cellNum 4 and index 7 gives a filler at 4
            // repeated 3.
            if (index > cellNum) {
                Cell emptyCell = new CellImpl(this, this.sheet.getColumn(cellNum));
                addCell(emptyCell);
                emptyCell.setColsRepeated(index - cellNum);
            } else {
                // The index lies inside the last cell's repeat span. The cell added below is
                // replaced after the split.
                isLastCell = true;
            }
            toRet = new CellImpl(this, column);
            addCell(toRet);

        } else {
            toRet = cells.get(index);
        }
        // A null slot, or a column inside the last cell's repeat span, takes its content from the
        // nearest stored cell to the left if that cell's repeat reaches this column. The copy
        // takes the rest of the span and the original is cut short. For example, a cell at column
        // 2 repeated 5 (columns 2-6) split at 4 leaves columns 2-3 on the original and 4-6 on the
        // copy.
        if (toRet == null || isLastCell) {
            Cell repCell = null;
            for (int i = index - 1; i >= 0; i--) {
                repCell = getCellReadOnly(i);
                if (repCell != null) {
                    break;
                }
            }
            if (repCell != null && repCell.getColsRepeated() > index - repCell.getColumnIndex()) {
                int repeat = repCell.getColsRepeated();
                toRet = repCell.clone();
                toRet.setColumn(column);
                toRet.setColsRepeated(repeat - (index - repCell.getColumnIndex()));
                repCell.setColsRepeated(repeat - toRet.getColsRepeated());
            } else {
                if (toRet == null) {
                    toRet = new CellImpl(this, column);
                }
            }
            // When the span was split, this overwrites the plain cell appended above.
            cells.set(index, toRet);
        }
        return toRet;
    }

    /**
     * Gets the cell from this row at the specified index, not authorized to use
     * this method for editing the cell contents, inorder to edit the cell
     * content (style) use {@link #getCell(int)}. <br> This method is
     * recommended when only the cell data is to be read without any changes in
     * the cell contents. If the cell at the specified index is null then return
     * value will be null
     *
     * @param index index to return the cell from
     * @return cell at the specifed index
     */
    public Cell getCellReadOnly(int index) {
        // Repeats are not resolved here. A column covered by a repeated cell to its left reads as
        // null, as does any column the sheet has no column for.
        if (getSheet().getColumnReadOnly(index) != null && index < getCells().size()) {
            return getCells().get(index);
        }
        return null;
    }

    /**
     *
     * @return default cell style name for this row
     */
    public String getDefaultCellStyleName() {
        return this.defaultCellStyleName;
    }

    /**
     * Set the default cell style name for this row
     *
     */
    public void setDefaultCellStyleName(String defaultCellStyleName) {
        this.setSheetModified();
        this.defaultCellStyleName = defaultCellStyleName;
    }

    /**
     * Gets the number of repeated rows represented by this row object. A
     * number of rows can be represented by one row object if their attributes
     * are same.
     *
     * @return number of rows repeated.
     *
     */
    public int getRowsRepeated() {
        return rowsRepeated;
    }

    /**
     * Sets the number of repeated rows that is represented by this row object.
     * If count is less than 1 then 1 will be set as count.
     *
     * @param count number of rows repeated.
     *
     */
    public void setRowsRepeated(int count) {
        this.rowsRepeated = count < 1 ? 1 : count;
    }

    /**
     *
     * @return the visibility attribute of row {@link setVisibility}
     */
    public String getVisibility() {
        // An unset visibility reads as "visible".
        return this.visibility == null ? "visible" : this.visibility;
    }

    /**
     * sets the visibility attribute for this row
     *
     * @param visibility values can be visible, hidden or collapse
     */
    public void setVisibility(String visibility) {
        this.setVisibility(visibility, true);
    }

    /**
     * With flush false, the value changes without marking the sheet modified.
     */
    public void setVisibility(String visibility, boolean flush) {
        if (flush) {
            this.setSheetModified();
        }
        this.visibility = visibility;
    }

    /**
     * Cells are cloned and pointed at the new row, so the copy's cells can be edited on their own;
     * the sheet is shared.
     */
    public Row clone() {
        Row newRow = null;
        try {
            newRow = (Row) super.clone();
            if (this.cells != null) {
                newRow.cells = new ArrayList<Cell>();
                int len = this.cells.size();
                for (int j = 0; j < len; j++) {
                    Cell cell = this.cells.get(j);
                    Cell newCell = cell != null ? cell.clone() : null;
                    if (newCell != null) {
                        newCell.setRow(newRow);
                    }
                    newRow.cells.add(newCell);
                }
            }
        } catch (CloneNotSupportedException ex) {
            logger.severe("Row can't clone");
        }
        return newRow;
    }

    /**
     * The cells list is shared with this row, and its cells still point to this row; only the
     * sheet differs.
     */
    public Row shallowCopy(Sheet sheet) {
        Row newRow = null;
        try {
            newRow = (Row) super.clone();
            newRow.sheet = sheet;
        } catch (CloneNotSupportedException ex) {
            logger.severe("Row can't clone");
        }
        return newRow;
    }

    /**
     *
     * @return gets the Sheet {@link Sheet} of this row
     */
    public Sheet getSheet() {
        return sheet;
    }

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    public String toString() {
        return "Row : " + this.rowIndex + " : repeated : " + this.rowsRepeated;
    }

    /**
     *
     * @return attributes table:style-name, table:number-rows-repeated,
     * table:default-cell-style-name and table:visibility
     */
    public String[] getAttributes() {
        return new String[]{"table:style-name", "table:number-rows-repeated",
                    "table:default-cell-style-name", "table:visibility"};
    }

    /**
     * getValues
     *
     * @return values of the attributes
     */
    public String[] getValues() {
        // Values are in the same order as getAttributes. A null entry marks a default value (one
        // row, visible); the style name is never null.
        return new String[]{this.getStyleName(), this.getRowsRepeated() == 1 ? null : String.valueOf(this.getRowsRepeated()),
                    this.getDefaultCellStyleName(), this.getVisibility().equals("visible") ? null
                            : this.getVisibility()};
    }

    /**
     * Gets the style of the row. If no style exists under the row's style
     * name, a default row style is created with that name and added to the
     * workbook.
     *
     * @return styling object {@link RowStyle}
     */
    public RowStyle getRowStyleReadOnly() {
        String styleName = getStyleName();
        Workbook workbook = this.getSheet().getWorkbook();
        RowStyle style = workbook.getRowStyle(styleName);
        if (style == null) {
            logger.log(Level.INFO, "Engine : RowStyle found null. StyleName : {0}", styleName);
            style = this.getSheet().getWorkbook().createDefaultRowStyle();
            style.setStyleName(styleName);
            workbook.addRowStyle(style);
        }
        return style;
    }

    /**
     * Returns a copy, so edits do not change the workbook's shared style; apply them through
     * setRowStyle.
     */
    public RowStyle getRowStyle() {
        RowStyle style = this.getRowStyleReadOnly();
        if (style != null) {
            style = style.clone();
        }
        return style;
    }

    /**
     * Used to set the style for this row
     *
     * @param style style object {@link RowStyle}
     */
    public void setRowStyle(RowStyle style) {
        this.setRowStyle(style, true);
    }

    /**
     * Gives the caller's style object a random "temp" name before registering it, and the row then
     * refers to that name. A null style throws.
     */
    public void setRowStyle(RowStyle style, boolean flush) {
        if (flush) {
            this.setSheetModified();
        }
        style.setStyleName("temp" + UUID.randomUUID());
        getSheet().getWorkbook().addRowStyle(style);
        this.styleName = style.getStyleName();
    }

    /**
     * @return the cell number of the last cell
     */
    public int getCellNum() {
        // Counts the columns covered by the row: the list size plus the extra repeats of the last
        // cell. Size 4 with the last cell repeated 3 gives 6. A trailing null adds nothing.
        int colsize = cells.size();
        if (colsize > 0) {
            Cell cell = cells.get(colsize - 1);
            if (cell != null) {
                colsize += cell.getColsRepeated() - 1;
            }
        }
        return colsize;

    }

    /**
     * Set the specified Pattern to the row
     *
     * @param pattern Pattern object {@link Pattern}
     */
    public void setPattern(Pattern pattern) {
        // Covers only columns 0 to 255 of this row.
        RangeUtil.setPattern(this.sheet, this.getRowIndex(),
                0, this.getRowIndex(), 255, pattern);
    }

    /**
     * gets the optimal height
     *
     * @return optimal row height for this row
     */
    public int getOptimalHeight() {
        int defaultRowHeight = getSheet().getWorkbook().getDefaultRowHeight();
        ReadOnlyCell readOnlyCell;
        int colOptimalHeight;
        int j = 0;
        int colsRepeated = 0;
        int maxOptimalHeight = 0;
        int colNum = getSheet().getColNum();
        for (int i = 0; i < colNum; i++) {
            readOnlyCell = getSheet().getReadOnlyCell(getRowIndex(), i);
            Cell cell = readOnlyCell.getCell();
            colsRepeated = readOnlyCell.getColsRepeated();
            if (cell != null) {
                colOptimalHeight = cell.getOptimalHeight();
                if (cell.getStyleName() == null) {  //this is handled as that for all the cells in the  repeated cells,if style name is null then optimal height will be default height so if you get optimal height for the last cell all other cell,the optimal height will be set as default height
                    ReadOnlyColumnHeader readOnlyColumnHeader = getSheet().getReadOnlyColumnHeader(i);
                    int colHeaderRepeated = readOnlyColumnHeader.getColsRepeated();
                    colsRepeated = (colsRepeated < colHeaderRepeated ? colsRepeated : colHeaderRepeated);
                }
            } else {
                // With no cell, the column header's cell style sets the height if it has a text
                // style. The step is limited to the header's repeat so that a differing header is
                // not skipped.
                colOptimalHeight = getSheet().getWorkbook().getDefaultRowHeight();
                ReadOnlyColumnHeader readOnlyColumnHeader = getSheet().getReadOnlyColumnHeader(i);
                ColumnHeader columnHeader = readOnlyColumnHeader.getColumnHeader();
                if (columnHeader != null) {
                    CellStyle cellStyle = columnHeader.getCellStyleReadOnly();
                    if (cellStyle != null && cellStyle.getTextStyle() != null) {
                        colOptimalHeight = CellImpl.getPropotionalRowHeight(CellImpl.getFont(getSheet().getWorkbook(), cellStyle));
                    }
                }
                int colHeaderRepeated = readOnlyColumnHeader.getColsRepeated();
                colsRepeated = (colsRepeated < colHeaderRepeated ? colsRepeated : colHeaderRepeated);
            }
            // Jumps to the last column of the block so the loop's i++ moves past it. For example,
            // i 2 with 4 repeats continues at 6.
            j = i + colsRepeated - 1;
            i = j;
            if (colOptimalHeight > maxOptimalHeight) {
                maxOptimalHeight = colOptimalHeight;
            }
        }
        // A row with no positive height falls back to the workbook default.
        maxOptimalHeight = maxOptimalHeight > 0 ? maxOptimalHeight : defaultRowHeight;
        return maxOptimalHeight;
    }

    public int getRowHeight() {
        // Collapsed rows take no space. A style height applies only when set; with optimal height
        // on, it is raised to at least the workbook default.
        if ("collapse".equals(this.getVisibility())) {
            return 0;
        }
        int defaultRowHeight = getSheet().getWorkbook().getDefaultRowHeight();
        RowStyle rowStyle = this.getRowStyleReadOnly();
        if (rowStyle != null && rowStyle.getRowHeight() != null) {
            defaultRowHeight = EngineUtils1.convertToPixels(rowStyle.getRowHeight(), 100);
            if (rowStyle.getUseOptimalRowHeight()) {
                int maxRowHeight = getSheet().getWorkbook().getDefaultRowHeight();
                defaultRowHeight = (defaultRowHeight >= maxRowHeight ? defaultRowHeight : maxRowHeight);
            }
        }
        return defaultRowHeight;
    }

    /**
     * Null slots and an empty list count as empty. Each stored cell must be a CellImpl, or the
     * cast throws.
     */
    public boolean isEmpty(){
        for(Cell cell:cells){
            if(cell != null && !((CellImpl)cell).isEmpty()){
                return false;
            }
        }
        return true;
    }
}
