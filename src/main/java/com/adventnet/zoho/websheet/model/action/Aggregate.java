/*
 * Builds a grid of aggregated values as CellProperties and writes nothing to the sheet. The
 * Cluster constructor builds the virtual table. getAggregatedSeriesDataObjects then has
 * generateClusteredData call back into setHeaderAttributes and setDataAttributes for each cell.
 * doAggregate turns a function name and a label side into a configured instance with cluster links
 * turned off.
 */
package com.adventnet.zoho.websheet.model.action;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.brarovel.jep.EvaluationException;
import com.zoho.sheet.chart.CellProperties;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class Aggregate extends Cluster
{
    private Aggregate(List<Range> selectedRanges, FunctionType functionType, Label rowLabel, Label columnLabel,
                      boolean createClusterLinks, boolean includeHiddenCells, boolean setNonHeaderLabels, Map<String, String> depthOperations, String duplicateLabels,
                      List<Integer> skips)
    {
        super(selectedRanges, functionType, rowLabel, columnLabel, createClusterLinks, includeHiddenCells, setNonHeaderLabels, depthOperations, duplicateLabels, skips);
    }

    @Override
    protected int setDataAttributes(VirtualTable.TableElement tableElement, int row, int col)
    {
        CellProperties cp = null;
        try
        {
            // An EvaluationException is swallowed, so cp stays null and the slot in clusteredData
            // is set to null.
            Object result = ClusterUtils.calculate(this.functionType, tableElement.getRowIndices(), tableElement.getColIndices(), tableElement.getSheets());
            if(result!= null)
            {
                String res = String.valueOf(result);
                // The result is rounded to two places, half up, through its string form; for
                // example 2.345 becomes 2.35.
                Double val =  new BigDecimal(res).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                // Count results get a plain FLOAT type. Every other function takes its formatting
                // from the first source cell: the first sheet, first row index and first column
                // index.
                if(this.functionType == FunctionType.COUNT|| this.functionType ==  FunctionType.COUNTNUMBERS || this.functionType ==  FunctionType.COUNT_DISTINCT)
                {
                    cp = CellProperties.generateCellProperties(val, Cell.Type.FLOAT);
                }
                else
                {
                    cp = CellProperties.generateCellProperties(val, tableElement.getSheets().get(0).getReadOnlyCell(tableElement.getRowIndices().get(0), tableElement.getColIndices().get(0)).getCell());
                }
            }
        }
        catch (EvaluationException ignore) { }
        clusteredData[row][col] = cp;
        // One element fills one slot, so the row is returned unchanged.
        return row;
    }

    @Override
    protected void setHeaderAttributes(Object headerValue, int row, int col)
    {
        clusteredData[row][col] = CellProperties.generateCellProperties(headerValue, Cell.Type.STRING);
    }

    public Object[][] getAggregatedSeriesDataObjects()
    {
        // The grid is rebuilt only when a Cluster flag is set; otherwise the previous array is
        // returned. It is null when the virtual table has no data.
        this.generateClusteredData();
        return this.clusteredData;
    }

    public static Aggregate doAggregate(List<Range> selectedRanges, final String functionTypeText, boolean isTop, boolean setNonHeaderLabels, Map<String, String> depthOperations, boolean includeHiddenCells, String duplicateLabels, List<Integer> skips)
    {
        FunctionType functionType = ClusterUtils.getFunctionType(functionTypeText);
        // isTop true gives TOP row labels and no column labels; false gives LEFT column labels and
        // no row labels.
        Label rowLabel = isTop ? Label.TOP : Label.NONE;
        Label columnLabel = isTop ? Label.NONE : Label.LEFT;
        return new Aggregate(selectedRanges, functionType, rowLabel, columnLabel, false, includeHiddenCells, setNonHeaderLabels, depthOperations, duplicateLabels, skips);
    }
}
