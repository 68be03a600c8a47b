/*
 * Writes consolidated results into the sheet, starting at a given anchor cell.
 * getConsolidatedRange sets srcCell, then generateClusteredData calls the hooks, which write each
 * header and data value into the sheet at the anchor offset and also record it in clusteredData.
 * With links turned on, each data element becomes a column of reference formulas followed by one
 * function formula over them. doConsolidate always passes "HORIZONTAL", so top labels select
 * append mode.
 */
package com.adventnet.zoho.websheet.model.action;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.Column;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.EngineConstants;
import com.brarovel.jep.EvaluationException;

import java.util.List;
import java.util.Locale;

public class Consolidate extends Cluster
{
    private Consolidate(List<Range> selectedRanges, FunctionType functionType, Label rowLabel, Label columnLabel,
                        boolean createClusterLinks, boolean includeHiddenCells, String duplicateLabels, List<Integer> skips)
    {
        super(selectedRanges, functionType, rowLabel, columnLabel, createClusterLinks, includeHiddenCells, false, null, duplicateLabels, skips);
    }

    /**
     * The anchor cell for all writes; while it is null the offsets are 0 and the sheet is null.
     */
    Cell srcCell;

    public void getConsolidatedRange(final Cell srcCell)
    {
        this.srcCell = srcCell;
        // When nothing was flagged but an earlier grid exists, that grid is written back cell by
        // cell as values parsed from String.valueOf. When the grid was rebuilt, the hooks have
        // already written the cells.
        if (!this.generateClusteredData() && clusteredData != null)
        {
            // The below loop is used to insert the cluster data to current sheet
            Sheet sheet = srcCell.getRow().getSheet();
            Locale functionLocale = sheet.getWorkbook().getFunctionLocale();
            for (int rowIndex = 0; rowIndex < clusteredData.length; rowIndex++)
            {
                for (int colIndex = 0; colIndex < clusteredData[rowIndex].length; colIndex++)
                {
                    // Null slots are skipped, so the sheet cells under them are left untouched.
                    if (clusteredData[rowIndex][colIndex] != null)
                    new CellImpl(new Row(sheet, srcCell.getRowIndex() + rowIndex), new Column(sheet, srcCell.getColumnIndex() + colIndex)).setValue(Value.getInstance(String.valueOf(clusteredData[rowIndex][colIndex]), functionLocale, null));
                }
            }
        }
    }

    @Override
    protected int setDataAttributes(VirtualTable.TableElement tableElement, int row, int col)
    {
        int rowOffset = (this.srcCell == null ? 0 : this.srcCell.getRowIndex());
        int colOffset = (this.srcCell == null ? 0 : this.srcCell.getColumnIndex());
        Object sheet = (this.srcCell == null ? null : this.srcCell.getRow().getSheet());

        // Table to be set elementwise as <sheet, rowindex, colindex,text>
        if(this.isCreateLinks)
        {
            List<Integer> rowIndexList = tableElement.getRowIndices();
            List<Integer> colIndexList = tableElement.getColIndices();
            List<Sheet> sheetList = tableElement.getSheets();

            // Links are written at the passed row and col, offset from srcCell. Each link moves the
            // array row down by one.
            int i = 0;
            // Example: three source cells, grid row 2, col 1, anchor at (10,4). Links go to sheet
            // rows 12, 13 and 14 in column 5, leaving row at 5 and i at 3. endRowIndex is 15, the
            // range spans rows 12 to 14, the function formula goes in row 15, and 6 is returned.
            for(; i< sheetList.size() ; i++)
            {
                String link = CellUtil.getCellReference(sheetList.get(i).getName(), rowIndexList.get(i), colIndexList.get(i), true, true, true);
                String formula = new StringBuilder("=").append(link).toString();
                new CellImpl(new Row((Sheet) sheet, rowOffset + row), new Column((Sheet) sheet, colOffset + col)).setFormula(formula, true);
                clusteredData[row++][col] = formula;
            }
            // number of rows merged is sheets length
            // new starting index will be old+sheets size

            int endRowIndex = rowOffset + row;
            int startColIndex = colOffset + col;
            int endColIndex = colOffset + col;

            // The function's formula over the linked cells is set in the row after them.

            String sumRange =  CellUtil.getRangeReferenceString(((Sheet)sheet).getName(),endRowIndex - i, startColIndex, endRowIndex - 1, endColIndex);
            // endRowIndex - i is the sheet row of the first link, so the range covers exactly the
            // links written above.
            String formula = ClusterUtils.getformula(this.functionType, sumRange );
            new CellImpl(new Row((Sheet)sheet, endRowIndex), new Column((Sheet)sheet, startColIndex)).setFormula(formula, true);
            clusteredData[row++][col] = formula;
        }
        else
        {
            Object result = null;
            try
            {
                result = ClusterUtils.calculate(this.functionType, tableElement.getRowIndices(), tableElement.getColIndices(), tableElement.getSheets());
            } catch (EvaluationException ignored)
            {

            }
            // A failed or null calculation writes nothing to the sheet, but the slot is still set
            // to null.
            if (result != null)
            {
                // Written at row and col, offset from srcCell, read in the locale String.valueOf writes.
                new CellImpl(new Row((Sheet) sheet, rowOffset + row), new Column((Sheet) sheet, colOffset + col)).setValue(Value.getInstance(String.valueOf(result), EngineConstants.DEFAULT_LOCALE, null));
            }
            clusteredData[row][col] = result;
        }
        return row;
    }


    @Override
    protected void setHeaderAttributes(Object headerValue, int row, int col)
    {
        // A null header skips the sheet write but is still recorded in the grid.
        if(headerValue != null) {
            int rowOffset = (this.srcCell == null ? 0 : this.srcCell.getRowIndex());
            int colOffset = (this.srcCell == null ? 0 : this.srcCell.getColumnIndex());
            Object sheet = (this.srcCell == null ? null : this.srcCell.getRow().getSheet());
            new CellImpl(new Row((Sheet) sheet, rowOffset + row), new Column((Sheet) sheet, colOffset + col)).setValue(Value.getInstance(Cell.Type.STRING, headerValue));
        }
        clusteredData[row][col] = headerValue;
    }

    /**
     * Both label flags can be set at once. Non-header labels and depth operations are always off
     * here.
     */
    public static Consolidate doConsolidate(List<Range> selectedRanges, boolean toplabels, boolean leftlabels, String functionTypeText, boolean createLinks, boolean includeHiddenCells, List<Integer> skips)
    {
        Label rowLabel = toplabels ? Label.TOP : Label.NONE;
        Label columnLabel = leftlabels ? Label.LEFT : Label.NONE;
        FunctionType type = ClusterUtils.getFunctionType(functionTypeText);
        return new Consolidate(selectedRanges, type, rowLabel,columnLabel, createLinks, includeHiddenCells, "HORIZONTAL", skips);
    }
}
