/*
 * An abstract base that turns selected ranges into a labelled grid of headers and per-cell
 * aggregates. The constructor picks a combine mode from duplicateLabels, trims ranges in merge
 * mode and builds a VirtualTable of headings and data elements through ClusterUtils.
 * generateClusteredData lays that table out into clusteredData, placing headers before data
 * through the subclass hooks. Three flags track pending work: the setters OR changes into them and
 * createVirtualTable leaves isReEvaluate true. generateClusteredData never clears the flags, so it
 * rebuilds on every call until resetClusterBooleans runs.
 */
package com.adventnet.zoho.websheet.model.action;

import com.adventnet.zoho.websheet.model.Range;
import com.google.common.collect.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Cluster
{
    public enum FunctionType
    {
        SUM, AVERAGE, COUNT, COUNTNUMBERS, MAX, MIN, MEDIAN, PRODUCT, STDDEV, STDDEVP, VAR, VARP, COUNT_DISTINCT
    }

    public enum Label
    {
        NONE, TOPAUTO, LEFTAUTO, TOP, LEFT;
    }

    /**
     * APPENDRANGE is chosen when duplicateLabels names the labelled axis; any other case gives
     * MERGERANGE, which also trims the ranges.
     */
    public enum CombineRangeType
    {
        MERGERANGE, APPENDRANGE;
    }

    // These flags decide whether the process has to be redone.

    private boolean isReEvaluate = false, isReGenerateVirtualTable = true, isContentChanged = false;

    /**
     * Sized by generateClusteredData as data rows plus header rows and data columns plus header
     * columns; the subclass hooks write into it.
     */
    protected Object[][] clusteredData;
    protected FunctionType functionType;

    // rowLabel can either be TOP or NONE. columnLabel can either be LEFT or NONE.
    protected Label rowLabel, columnLabel;
    protected boolean isCreateLinks, isIncludeHiddenCells;
    private boolean isGetNonHeaderLabels;

    /**
     * In merge mode these are the trimmed copies. The first range anchors the start indices and
     * the sheet name used by createVirtualTable.
     */
    protected final List<Range> sourceRanges;
    private VirtualTable virtualTable;
    private final Map<String, String> depthOperations;
    private final CombineRangeType combineRangeType;

    /**
     * Passed on to ClusterUtils and also consulted while non-header labels are placed.
     */
    private List<Integer> skips;

    /**
     * The order of assignments matters: getCombineRangeType reads this.rowLabel and
     * this.columnLabel, the trimming depends on combineRangeType, and createVirtualTable reads
     * every field. A null duplicateLabels throws NullPointerException from equals.
     */
    public Cluster(List<Range> selectedRanges, FunctionType functionType, Label rowLabel, Label columnLabel, boolean createClusterLinks, boolean includeHiddenCells,
                   boolean setNonHeaderLabels, Map<String, String> depthOperations, String duplicateLabels, List<Integer> skips)
    {
        this.functionType = functionType;
        this.rowLabel = rowLabel;
        this.columnLabel = columnLabel;
        this.isCreateLinks = createClusterLinks;
        this.isIncludeHiddenCells = includeHiddenCells;
        this.isGetNonHeaderLabels = setNonHeaderLabels;
        this.depthOperations = depthOperations;
        this.combineRangeType = getCombineRangeType(duplicateLabels);
        this.sourceRanges = isNeedRangeTrimming(combineRangeType)? trimRangesToFirstRangeSize(selectedRanges,rowLabel,columnLabel) : selectedRanges;
        this.skips = skips;
        createVirtualTable();
    }

    private CombineRangeType getCombineRangeType(String duplicateLabels)
    {
        // For example, "VERTICAL" with columnLabel LEFT gives APPENDRANGE, while "VERTICAL" with
        // only TOP labels gives MERGERANGE.
        if((duplicateLabels.equals("VERTICAL") && this.columnLabel == Label.LEFT)|| (duplicateLabels.equals("HORIZONTAL") && this.rowLabel == Label.TOP) )
        {
            return CombineRangeType.APPENDRANGE;
        }
        return CombineRangeType.MERGERANGE;
    }

    private boolean isNeedRangeTrimming(CombineRangeType type)
    {
        return type == CombineRangeType.MERGERANGE;
    }

    /**
     * With top labels, ranges wider than the first range are trimmed to its column count; with left labels,
     * ranges taller than the first range are trimmed to its row count.
     * @param selectedRanges: Ranges that take part in cluster
     * @return : New list of ranges, which has trimmed ranges.
     */

    private List<Range> trimRangesToFirstRangeSize(List<Range> selectedRanges, Label rowLabel, Label columnLabel)
    {
        // The first range is never changed, and narrower or shorter ranges are kept as they are.
        // For example, with TOP labels and a first range 3 columns wide, a later range starting at
        // column 10 and 5 wide ends at 10+3-1=12. An empty list returns an empty list.
        List<Range> newRanges = new ArrayList<>();
        for(Range range : selectedRanges)
        {
            int colEndIndex = range.getEndColIndex();
            if (rowLabel == Label.TOP && range.getColSize() > selectedRanges.get(0).getColSize())
            {
                colEndIndex = range.getStartColIndex() + selectedRanges.get(0).getColSize() - 1;
            }
            int rowEndIndex = range.getEndRowIndex();
            if (columnLabel == Label.LEFT && range.getRowSize() > selectedRanges.get(0).getRowSize())
            {
                rowEndIndex = range.getStartRowIndex() + selectedRanges.get(0).getRowSize() - 1;
            }
            newRanges.add(new Range(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex(), rowEndIndex, colEndIndex));
        }
        return newRanges;
    }

    public void setRowLabel(Label rowLabel)
    {
        // This ORs rather than assigns. A later call with the same label keeps a regeneration
        // requested earlier, and the same holds for the other setters.
        this.isReGenerateVirtualTable = this.isReGenerateVirtualTable || this.rowLabel != rowLabel;
        this.rowLabel = rowLabel;
    }

    public void setColumnLabel(Label columnLabel)
    {
        this.isReGenerateVirtualTable = this.isReGenerateVirtualTable || this.columnLabel != columnLabel;
        this.columnLabel = columnLabel;
    }

    public void setFunctionType(FunctionType functionType)
    {
        // No need to regenerate virtual table. Only recalculate the values
        this.isReEvaluate = this.isReEvaluate || this.functionType != functionType;
        this.functionType = functionType;
    }

    /**
     * Sets no flag, so a change here alone does not make generateClusteredData rebuild.
     */
    public void setIsCreateLinks(boolean isCreateLinks)
    {
        this.isCreateLinks = isCreateLinks;
    }

    public void setIsIncludeHiddenCells(boolean isIncludeHiddenCells)
    {
        this.isReGenerateVirtualTable = this.isReGenerateVirtualTable || this.isIncludeHiddenCells != isIncludeHiddenCells;
        this.isIncludeHiddenCells = isIncludeHiddenCells;
    }

    public void setIsContentChanged(boolean isContentChanged)
    {
        // This assigns rather than ORs, so passing false clears a pending content change; the
        // other two flags are left as they are.
        this.isContentChanged = isContentChanged;
    }

    private boolean isClusterBooleansChanged()
    {
        return this.isReEvaluate || this.isReGenerateVirtualTable || this.isContentChanged;
    }

    /**
     * Must be called once the grid has been used. Otherwise isReEvaluate stays true after
     * createVirtualTable, and every generateClusteredData call rebuilds.
     */
    public void resetClusterBooleans()
    {
        this.isReGenerateVirtualTable = false;
        this.isContentChanged = false;
        this.isReEvaluate = false;
    }

    /**
     * Creates row data tables and header objects.
     **/
    private void createVirtualTable()
    {
        // A fresh table replaces the old one, so no earlier headings or data carry over.
        this.virtualTable = new VirtualTable();
        List<Range> headerRanges = new ArrayList<>();
        // The call fills headerRanges, and get(0) below needs at least one entry. The returned map
        // gives each source range its list of header ranges.
        Map<Range, List<Range>> keys = ClusterUtils.generateHeadersRange(this.sourceRanges, rowLabel, columnLabel, this.depthOperations, virtualTable, combineRangeType, true, functionType, headerRanges, skips);

        List<String> depthOperationKeys = new ArrayList<>();
        if(this.depthOperations != null)
        {
            depthOperationKeys.addAll(this.depthOperations.keySet());
        }
        // With left labels the headings go to the column headers; otherwise they go to the row
        // headers.
        VirtualTable.Headers headers = columnLabel == Label.LEFT ? virtualTable.getColumnHeaders() : virtualTable.getRowHeaders();

        if(combineRangeType == CombineRangeType.APPENDRANGE)
        {
            // propertyIndex is the start row of the first header range when labels are on the
            // left, and its start column otherwise.
            int propertyIndex = columnLabel == Label.LEFT ? headerRanges.get(0).getStartRowIndex() : headerRanges.get(0).getStartColIndex();
            ArrayList<Integer> depthOrder = new ArrayList<>();
            Boolean isVmerge = null;
            boolean rangeSkipped = false;
            for(List<Range> rangeList : keys.values())
            {
                // isVmerge is true only for the first list in keys.values() and false for each
                // later one. The first list's index 0 is passed as the flag and never added as a
                // heading; later lists add index 0 too.
                isVmerge = isVmerge == null ? true : false;
                if(rangeList==null || rangeList.isEmpty())
                {
                    continue;
                }
                // The number of heading positions in a list comes from the first range of that
                // list.
                int headerMaxSize = columnLabel == Label.LEFT ? rangeList.get(0).getRowSize() : rangeList.get(0).getColSize();
                for(int headerCount = 0; headerCount < headerMaxSize; headerCount++)
                {
                    ArrayList<String> headerObj = new ArrayList<>();
                    for(Range range : rangeList)
                    {
                        rangeSkipped = ClusterUtils.iterateHeaders(virtualTable, rowLabel, columnLabel, range, headerCount, this.isIncludeHiddenCells, this.depthOperations, this.combineRangeType, propertyIndex, depthOperationKeys, headerObj, depthOrder,(isVmerge && headerCount == 0));
                    }
                    // rangeSkipped holds the value returned for the last range iterated in the
                    // list.
                    if(!rangeSkipped && (headerCount!=0 || !isVmerge))
                    {
                        headers.addHeadings(headerObj, depthOrder);
                    }
                }
            }
        }
        else
        {
            int propertyIndex = columnLabel == Label.LEFT ? headerRanges.get(0).getStartRowIndex() : headerRanges.get(0).getStartColIndex();
            ArrayList<Integer> depthOrder = new ArrayList<>();
            // In merge mode every header range is walked up to the size of the first one. Index 0
            // is passed as the flag and never added as a heading.
            int maxRangeSize = columnLabel == Label.LEFT ? headerRanges.get(0).getRowSize() : headerRanges.get(0).getColSize();
            boolean rangeSkipped=false;
            for(int i=0; i < maxRangeSize ; i++)
            {
                ArrayList<String> headerObj = new ArrayList<String>();
                for(Range range : headerRanges)
                {
                    rangeSkipped = ClusterUtils.iterateHeaders(virtualTable, rowLabel, columnLabel, range, i, this.isIncludeHiddenCells, this.depthOperations, this.combineRangeType, propertyIndex, depthOperationKeys, headerObj, depthOrder, i == 0);
                }
                if(!rangeSkipped && i!=0)
                {
                    headers.addHeadings(headerObj, depthOrder);
                }
            }
        }
        List<Range> tableRanges = new ArrayList<>();
        List<Integer> rowLabels = new ArrayList<>();
        int headerLength=0;
        int currentHeaderLength=0;
        for (int i = 0; i < this.sourceRanges.size(); i++)
        {
            Range sourceRange = this.sourceRanges.get(i);
            List<Range> key = keys.get(sourceRange);
            // A range is skipped once the running header size matches the header count
            if(key!=null && !key.isEmpty())
            {
                // The first range is never skipped. For example, with TOP labels, 5 row headings
                // and ranges of 3 and 2 rows, headerLength reaches 5 at the second range, so that
                // range is skipped.
                if(rowLabel != Label.NONE)
                {
                    headerLength += sourceRange.getRowSize();
                    if(i!=0 && virtualTable.getRowHeaders().getHeadersCount() == headerLength)
                    {
                        continue;
                    }
                }
                if(columnLabel != Label.NONE)
                {
                    currentHeaderLength += sourceRange.getColSize();
                    if(i!=0 && virtualTable.getColumnHeaders().getHeadersCount() == currentHeaderLength)
                    {
                        continue;
                    }
                }
            }
            // Start indices always come from the first source range, so each data table is placed
            // relative to it.
            int startRowIndex = this.sourceRanges.get(0).getStartRowIndex();
            int startColIndex = this.sourceRanges.get(0).getStartColIndex();
            if(combineRangeType == CombineRangeType.APPENDRANGE)
            {
                // In append mode each source range uses its own header list from keys, and the
                // reassigned list stays in headerRanges for the ranges that follow.
                headerRanges = keys.get(sourceRange);
            }
            List<Integer> dataRowIndices = new ArrayList<>();
            List<Integer> dataColIndices = new ArrayList<>();
            // sheetName is set only in append mode when this range lies on a different sheet than
            // the first range, and it is then the first range's sheet name; otherwise it is null.
            String sheetName =  combineRangeType == CombineRangeType.APPENDRANGE && !sourceRange.getSheet().getName().equals(this.sourceRanges.get(0).getSheet().getName())? this.sourceRanges.get(0).getSheet().getName() : null;
            ClusterUtils.createDataTable(sourceRange, virtualTable, functionType, rowLabel, columnLabel, this.depthOperations, this.isIncludeHiddenCells, startRowIndex, startColIndex, dataRowIndices, this.sourceRanges, dataColIndices, headerRanges, combineRangeType, sheetName , skips);
        }
        // Leaving isReEvaluate true makes the next generateClusteredData lay out the values.
        this.isReEvaluate = true;
        this.isReGenerateVirtualTable = false;
    }

    public VirtualTable getVirtualTable()
    {
        // Rebuilds lazily when a label or hidden-cell setting has changed since the last build.
        if(this.isReGenerateVirtualTable)
        {
            createVirtualTable();
        }
        return this.virtualTable;
    }

    /**
     * Based on the properties given, generates clustered data object array from cluster data table.
     */
    protected boolean generateClusteredData()
    {
        // Returns false and leaves clusteredData untouched when no flag is set.
        if(isClusterBooleansChanged())
        {
            this.virtualTable = getVirtualTable();
            // Returns true and sets clusteredData to null when the table is empty.
            if(this.virtualTable.isDataEmpty())
            {
                this.clusteredData = null;
                return true;
            }
            VirtualTable.Headers rowHeaders = this.virtualTable.getRowHeaders();
            VirtualTable.Headers colHeaders = this.virtualTable.getColumnHeaders();
            Table<Integer, Integer, VirtualTable.TableElement> clusterData = this.virtualTable.getDataTable();
            // A side without labels gets one row or column of its own in place of the headers.
            boolean norowlabels = rowLabel == Label.NONE;
            boolean nocollabels = columnLabel == Label.NONE;
            // For example, 4 data rows with 2 row headings give 6 rows; with no row labels they
            // give 4+1=5.
            int rows = clusterData.rowKeySet().size()  + (norowlabels ? 1 : rowHeaders.getHeadersCount());
            int cols = clusterData.columnKeySet().size()  + (nocollabels ? 1 : colHeaders.getHeadersCount());
            this.clusteredData = new Object[rows][cols];
            // The data offset is at least 1 even when there are no headings, so data never starts
            // in row or column 0.
            int rowHeaderSize = rowHeaders.getHeadersCount() > 0? rowHeaders.getHeadersCount() : 1;
            int colHeaderSize = colHeaders.getHeadersCount() > 0? colHeaders.getHeadersCount() : 1;
            if(!norowlabels)
            {
                if(rowHeaders.getSize() > 0){
                    int j=0;
                    // Heading element j goes to column j plus the column header size, and its i-th
                    // heading goes to the row given by the i-th depthOrder entry.
                    for (VirtualTable.HeaderElement element : rowHeaders.getHeadings()) {
                        int i=0;
                        for (int order : element.getDepthOrder()) {
                            setHeaderAttributes(element.getHeadings().get(i), order, j + colHeaderSize);
                            i++;
                        }
                        j++;
                    }
                }
            }
            if(!nocollabels)
            {
                if(colHeaders.getSize() > 0) {
                    int j=0;
                    // The same layout with the axes swapped: element j goes to row j plus the row
                    // header size, and depthOrder gives the column.
                    for (VirtualTable.HeaderElement element : colHeaders.getHeadings()) {
                        int i=0;
                        for (int order : element.getDepthOrder()) {
                            setHeaderAttributes(element.getHeadings().get(i), j + rowHeaderSize, order);
                            i++;
                        }
                        j++;
                    }
                }
            }
            // Row and column keys are read as 0 to size minus 1. The value returned by
            // setDataAttributes is not used here.
            for (int i = 0; i < clusterData.rowKeySet().size(); i++)
            {
                Map<Integer, VirtualTable.TableElement> row = clusterData.row(i);
                for (int j = 0; j < row.size(); j++)
                {
                    VirtualTable.TableElement tableElement = row.get(j);
                    if(tableElement != null)
                        setDataAttributes(tableElement, i + rowHeaderSize, j + colHeaderSize);
                }
            }
            if(!isGetNonHeaderLabels)
            {
                return true;
            }
            // Without column labels, the table's row labels fill column 0 from row 0, and the loop
            // stops at the grid height.
            if(nocollabels)
            {
                int index = 0;
                for(Object headerValue : virtualTable.getRowLabels())
                {
                    if(index >= rows)
                    {
                        break;
                    }
                    for(int i=index;skips.contains(i); i++)
                    {
                        continue;
                    }
                    setHeaderAttributes(headerValue, index, 0);
                    index++;
                }
            }
            // Without row labels, the table's column labels fill row 0 from column 0, and the loop
            // stops at the grid width.
            if(norowlabels)
            {
                int index = 0;
                for(Object headerValue : virtualTable.getColumnLabels())
                {
                    if(index >= cols)
                    {
                        break;
                    }
                    for(int i=index;skips.contains(i); i++)
                    {
                        continue;
                    }
                    setHeaderAttributes(headerValue, 0, index);
                    index++;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Stores a header value at the given grid position.
     */
    protected abstract void setHeaderAttributes(Object headerValue, int row, int col);

    /**
     * Stores the data for one element starting at row and col, and returns a row index: Aggregate
     * returns row unchanged, Consolidate returns the row after its writes.
     */
    protected abstract int setDataAttributes(VirtualTable.TableElement tableElement, int row, int col);
}
