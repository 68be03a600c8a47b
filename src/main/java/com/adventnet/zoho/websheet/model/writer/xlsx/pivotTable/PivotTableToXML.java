/*
 * Writes a SpreadsheetML pivotTableDefinition part for one pivot table straight to the output
 * stream, piece by piece, in the schema's child order: location, pivotFields, rowFields, rowItems,
 * colFields, colItems, dataFields. Before writing, the table's row and column fields are
 * registered in a cache passed in by the caller. The cache is keyed by source range, then absolute
 * column, then item text, and gives each distinct item a shared index. write_pivotFields builds
 * each field's item list from that cache and returns each value's position in its list. The row
 * and column item writers then use those positions as x values.
 */
package com.adventnet.zoho.websheet.model.writer.xlsx.pivotTable;

import com.adventnet.zoho.websheet.model.pivot.DataPivotUniqueContentDetails;
import com.adventnet.zoho.websheet.model.pivot.PivotCellRange;
import com.adventnet.zoho.websheet.model.pivot.PivotField;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.writer.xlsx.Utility;
import com.adventnet.zoho.websheet.model.writer.xlsx.XmlElementWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class PivotTableToXML
{
    /**
     * Used only by write_location; the other writers create their own instances.
     */
    private final XmlElementWriter xmlElementWriter = XmlElementWriter.newInstance();
    private final OutputStream outputStream;
    /**
     * Source range, then absolute column index, then item text, mapped to its shared item. Filled
     * by addToPivotCache and read for the table's own range by write_pivotFields; since it is
     * passed in, tables on the same range share one entry.
     */
    private final Map<PivotCellRange, Map<Integer, Map<String, PivotSharedItem>>> pivotCache;

    public PivotTableToXML(OutputStream outputStream, Map<PivotCellRange, Map<Integer, Map<String, PivotSharedItem>>> pivotCache)
    {
        this.outputStream = outputStream;
        this.pivotCache = pivotCache;
    }
    
    public void write_pivotTableDefinition(PivotTable pivotTableObj, Integer pivotCacheIndex) throws IOException
    {
        // Must run first, because write_pivotFields reads the cache for this source range and
        // looks up every unique item of each row and column field in it.
        addToPivotCache(pivotTableObj.getSourceCellRange(), pivotTableObj.getPivotFields());
        StringBuilder docElement = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        XmlElementWriter.newInstance().setElementName("pivotTableDefinition")
            .addAttribute("xmlns", "http://schemas.openxmlformats.org/spreadsheetml/2006/main")
            .addAttribute("name", "PivotTable1")
            .addAttribute("cacheId", pivotCacheIndex.toString())
            .addAttribute("dataCaption", "")
            .addAttribute("compact", "0") // dont show compact
            .addAttribute("compactData", "0") // dont show the compact like row header | columnheader as combined 
        .write(docElement);
        // Only the opening element is written here; the calls below append the children and the
        // close to the same stream, so their order must stay as it is.
        outputStream.write(docElement.toString().getBytes());
        write_location(pivotTableObj.getTargetCellRange().getRangeString(), pivotTableObj.getPivotFields());
        StringBuilder docElement3 = new StringBuilder();
        Map<Integer, Map<String, Integer>> pivotIndex = write_pivotFields(pivotTableObj.getSourceCellRange(), pivotTableObj.getPivotFields(), pivotCache.get(pivotTableObj.getSourceCellRange()), pivotTableObj.getGrandTotal());
        int sourceColIndex = pivotTableObj.getSourceCellRange().getStartColIndex();
        
        // Field references are zero-based offsets within the source range, matching a field's
        // position in pivotFields; a source starting at column 3 with a row field in column 5
        // gives 2.
        List<Integer> rowFieldIndex = pivotTableObj.getPivotComponent().getRowList().stream().mapToInt(f -> f.getColIndex() - sourceColIndex).boxed().collect(Collectors.toList());
        write_rowFields(rowFieldIndex);
        // The item writer needs absolute columns again, because the map returned by
        // write_pivotFields is keyed by absolute column; the 2 above maps back to 5.
        write_rowItems(rowFieldIndex.stream().map(x -> x + sourceColIndex).collect(Collectors.toList()), pivotTableObj.getPivotComponent().getRowGridList(), pivotIndex, pivotTableObj.getGrandTotal());
        
        List<Integer> colFieldIndex = pivotTableObj.getPivotComponent().getColumnList().stream().mapToInt(f -> f.getColIndex() - sourceColIndex).boxed().collect(Collectors.toList());
        write_colFields(colFieldIndex);
        write_colItems(colFieldIndex.stream().map(x -> x + sourceColIndex).collect(Collectors.toList()), pivotTableObj.getPivotComponent().getColGridList(), pivotIndex, pivotTableObj.getGrandTotal());
        
        // Data fields use the same offset, as fld.
        write_dataFields(pivotTableObj.getPivotComponent().getDataList().stream().mapToInt(f -> f.getColIndex() - sourceColIndex).boxed().collect(Collectors.toList()));
        // A fresh builder is used so the opening tag already written from docElement is not
        // emitted a second time.
        XmlElementWriter.newInstance().setElementName("pivotTableDefinition").closeElement().write(docElement3);
        outputStream.write(docElement3.toString().getBytes());
    }
    
    /**
     * firstDataRow is one past the number of column fields, and firstDataCol equals the number of
     * row fields. With two row fields and one column field, both are 2; firstHeaderRow is fixed at
     * 1.
     */
    private void write_location(String targetRange, List<PivotField> list) throws IOException
    {
        StringBuilder docElement = new StringBuilder();
        long rowSize = list.stream().filter(f -> f.getOrientation() == PivotField.Orientation.ROW).count();
        long colSize = list.stream().filter(f -> f.getOrientation() == PivotField.Orientation.COLUMN).count();
        
        xmlElementWriter.setElementName("location")
            .addAttribute("ref", targetRange)
            .addAttribute("firstHeaderRow", "1")
            .addAttribute("firstDataRow", String.valueOf(colSize+1))
            .addAttribute("firstDataCol", String.valueOf(rowSize)).closeElement().write(docElement);
        outputStream.write(docElement.toString().getBytes());
    }
    
    
    /**
     * Writes one pivotField per column of the source range, in column order, so each entry's
     * position is its field index. Row and column fields list their items. The returned map gives,
     * per absolute column, each item text's position in that list, which is what row and column
     * items reference.
     */
    private Map<Integer, Map<String, Integer>> write_pivotFields(PivotCellRange range, List<PivotField> pivotFields, Map<Integer, Map<String, PivotSharedItem>> uniqueMap, PivotTable.GrandTotal grandTotal) throws IOException
    {
        StringBuilder docElement = new StringBuilder();
        
        Map<Integer, Map<String, Integer>> pivotUniqueMap = new HashMap<>();
        XmlElementWriter.newInstance().setElementName("pivotFields").addAttribute("count", String.valueOf(range.getColSize())).write(docElement);
        Map<Integer, PivotField> fieldMap = pivotFields.stream().collect(Collectors.toMap(f -> f.getColIndex(), f -> f));
        for(int i=range.getStartColIndex(); i<=range.getEndColIndex(); i++)
        {
            // Columns the table does not use still get an empty pivotField, so later positions
            // stay aligned with their columns.
            if (!fieldMap.containsKey(i))
            {
                XmlElementWriter.newInstance().setElementName("pivotField").addAttribute("compact", "0")
                        .addAttribute("outline", "0") // enable Flatten form to show the field in a row based form
                        .addAttribute("subtotalTop", "0") // disable the Subtotal on the top of the row.
                        .addAttribute("showAll", "0") // disable show all items in report layout
                        .closeElement().write(docElement);
                continue;
            }
            PivotField pivotField = fieldMap.get(i);
            PivotField.Orientation orientation = pivotField.getOrientation();
            XmlElementWriter xmlElementWriter = XmlElementWriter.newInstance()
                .setElementName("pivotField")
                .addAttribute("compact", "0")
                .addAttribute("outline", "0") // enable Flatten form to show the field in a row based form
                .addAttribute("subtotalTop", "0") // disable the Subtotal on the top of the row.
                .addAttribute("showAll", "0"); // disable show all items in report layout
            // Decides whether the item list ends with a default item: a row field gets one when
            // grand totals cover rows, and a column field when they cover columns.
            boolean grand = false;
            switch(orientation)
            {
                case ROW:
                    xmlElementWriter.addAttribute("axis", "axisRow"); 
                    grand = grandTotal == PivotTable.GrandTotal.ROW || grandTotal == PivotTable.GrandTotal.BOTH;
                    break;
                case COLUMN:
                    xmlElementWriter.addAttribute("axis", "axisCol");
                    grand = grandTotal == PivotTable.GrandTotal.COLUMN || grandTotal == PivotTable.GrandTotal.BOTH;
                    break;
                case DATA:
                    xmlElementWriter.addAttribute("dataField", "1");
                    // Data fields carry no item list, so the element is closed here and the loop
                    // moves on.
                    xmlElementWriter.closeElement().write(docElement);
                    continue;
            }
            
            xmlElementWriter.write(docElement);
            // Reached only for non-data fields, since the DATA case continues above.
            if(orientation != PivotField.Orientation.DATA)
            {
                // Filled by addToPivotCache for this column, so every name in the field's unique
                // list is present in it.
                Map<String, PivotSharedItem> sharedItemMap = uniqueMap.get(i);
                List<String> uniqueContentList = pivotField.getUniqueCotentList();
                // With three unique values and grand totals on, count is 4, the last entry being
                // the default item.
                int totalCount = grand ? uniqueContentList.size() + 1 : uniqueContentList.size();
                XmlElementWriter.newInstance().setElementName("items").addAttribute("count", String.valueOf(totalCount)).write(docElement);
                Map<String, Integer> myIndex = new HashMap<>();
                pivotUniqueMap.put(i, myIndex);
                Integer number = null; 
                for(String name : uniqueContentList)
                {
                    // x is the cache-wide shared index, while myIndex records the position in this
                    // field's own list. They differ once a shared cache holds earlier items: a
                    // list holding only C, where C was cached at 2, writes x=2 but records
                    // position 0.
                    number = sharedItemMap.get(name).getIndex();
                    myIndex.put(name, myIndex.size());
                    XmlElementWriter.newInstance().setElementName("item")
                        .addAttribute("x", String.valueOf(number))
                    .closeElement().write(docElement);
                }
                if(grand)
                {
                    XmlElementWriter.newInstance().setElementName("item").addAttribute("t", "default").closeElement().write(docElement);
                }
                XmlElementWriter.newInstance().setElementName("items").closeElement().write(docElement);
                XmlElementWriter.newInstance().setElementName("pivotField").closeElement().write(docElement);
            }
        }
        
        XmlElementWriter.newInstance().setElementName("pivotFields").closeElement().write(docElement);
        outputStream.write(docElement.toString().getBytes());
        return pivotUniqueMap;
    }
        
    /**
     * Writes the row fields' offsets in the table's row order; nothing is written when there are
     * none.
     */
    private void write_rowFields(List<Integer> rowFields) throws IOException
    {
        if(rowFields.isEmpty())
        {
            return;
        }
        StringBuilder docElement = new StringBuilder();
        XmlElementWriter.newInstance().setElementName("rowFields").addAttribute("count", String.valueOf(rowFields.size())).write(docElement);
        for(Integer i : rowFields)
        {
            XmlElementWriter.newInstance()
                .setElementName("field")
                .addAttribute("x", String.valueOf(i))
                .closeElement().write(docElement);
        }
        XmlElementWriter.newInstance().setElementName("rowFields").closeElement().write(docElement);
        outputStream.write(docElement.toString().getBytes());
    }
    
    /**
     * Each non-empty array in the row grid becomes one i entry, whose x children give each filled
     * value's position from uniqueMap. Slot i of an array belongs to the i-th row field, so
     * rowIndex must be at least as long as any array.
     */
    private void write_rowItems(List<Integer> rowIndex, ArrayList<LinkedList<Object[]>> rowGridList, Map<Integer, Map<String, Integer>> uniqueMap, PivotTable.GrandTotal grandTotal) throws IOException
    {
        // Counts arrays with at least one non-null value, which is exactly the set the loop below
        // writes, so count matches the number of i entries.
        long count = rowGridList.stream().mapToLong(l -> l.stream().filter(o -> Arrays.stream(o).anyMatch(Objects::nonNull)).count()).sum();
        StringBuilder docElement = new StringBuilder();
        XmlElementWriter xmlElementWriter = XmlElementWriter.newInstance();
        if(count == 0)
        {
            // With no filled rows, a single i entry without attributes is written and count is 1.
            XmlElementWriter.newInstance().setElementName("rowItems").addAttribute("count", "1").write(docElement);
            XmlElementWriter.newInstance().setElementName("i").closeStartElement().write(docElement);
        }
        else
        {
            boolean grand = grandTotal == PivotTable.GrandTotal.ROW || grandTotal == PivotTable.GrandTotal.BOTH;
            count = grand ? count+1 : count;
            XmlElementWriter.newInstance().setElementName("rowItems").addAttribute("count", String.valueOf(count)).write(docElement);
            for(LinkedList<Object[]> innerClosures : rowGridList)
            {
                for(Object[] closure : innerClosures)
                {
                    List<Integer> xIndex = new ArrayList<>();
                    boolean isDefault = false;
                    int start = -1;
                    for(int i=0; i<closure.length; i++)
                    {
                        Object myObj = closure[i];
                        if(myObj != null)
                        {
                            // start is the first filled slot; it is written as r, the number of
                            // leading fields repeated from the previous line, and is left out when
                            // 0, its schema default.
                            if(start == -1)
                            {
                                start = i;
                            }
                            Map<String, Integer> indexMap = uniqueMap.get(rowIndex.get(i));
                            if(indexMap != null)
                            {
                                Integer valueIndex = indexMap.get(myObj);
                                if(valueIndex != null)
                                {
                                    xIndex.add(valueIndex);
                                }
                                else
                                {
                                    // subtotal rows are labelled "<item> Total"
                                    String value = (String) myObj;
                                    // For example, East Total is cut at its last " Total" to East,
                                    // whose position is added. The entry is marked t=default even
                                    // when the text has no such suffix or the base item is not
                                    // found.
                                    int totalIndex = value.lastIndexOf(" Total");
                                    if(totalIndex != -1)
                                    {
                                        valueIndex = indexMap.get(value.substring(0, totalIndex));
                                        if(valueIndex != null)
                                        {
                                            xIndex.add(valueIndex);
                                        }
                                    }
                                    isDefault = true;
                                }
                            }
                        }
                    }
                    // An array with no values adds no entry, matching the count above.
                    if(start == -1)
                    {
                        continue;
                    }
                    xmlElementWriter.setElementName("i");
                    if(start != 0)
                    {
                        xmlElementWriter.addAttribute("r", String.valueOf(start));
                    }
                    if(isDefault)
                    {
                        xmlElementWriter.addAttribute("t", "default");
                    }
                    xmlElementWriter.write(docElement);
                    for(Integer x : xIndex)
                    {
                        xmlElementWriter.setElementName("x");
                        // v is left out for position 0, its schema default.
                        if(x == 0)
                        {
                            xmlElementWriter.closeStartElement();
                        }
                        else
                        {
                            xmlElementWriter.addAttribute("v", String.valueOf(x));
                        }
                        xmlElementWriter.closeElement().write(docElement);
                    }
                    xmlElementWriter.setElementName("i").closeElement().write(docElement);
                }
            }
            // The grand-total line is t=grand with a single x, and it is the entry counted by the
            // plus one above.
            if(grand)
            {
                xmlElementWriter.setElementName("i").addAttribute("t", "grand").write(docElement);
                xmlElementWriter.setElementName("x").closeStartElement().write(docElement);
                xmlElementWriter.setElementName("i").closeElement().write(docElement);
            }
        }
        XmlElementWriter.newInstance().setElementName("rowItems").closeElement().write(docElement);
        outputStream.write(docElement.toString().getBytes());
    }
    
    /**
     * Same as write_rowFields, for the column fields' offsets.
     */
    private void write_colFields(List<Integer> columnFieldIndex) throws IOException
    {
        if (columnFieldIndex.isEmpty())
        {
            return;
        }
        StringBuilder docElement = new StringBuilder();
        XmlElementWriter.newInstance().setElementName("colFields").addAttribute("count", String.valueOf(columnFieldIndex.size()))
            .write(docElement);
        for(Integer i : columnFieldIndex)
        {
            XmlElementWriter.newInstance()
                .setElementName("field")
                .addAttribute("x", String.valueOf(i))
                .closeElement()
                .write(docElement);
        }
        XmlElementWriter.newInstance().setElementName("colFields").closeElement().write(docElement);
        outputStream.write(docElement.toString().getBytes());
    }
    
    /**
     * Unlike the row writer, every filled value found in uniqueMap becomes its own i entry, with r
     * set to its slot and one x child. Values missing from the map, such as total labels, are
     * dropped. An array holding 2019 at position 0 and Q1 at position 2 yields an i with no r and
     * an x with no v, then an i with r=1 and an x with v=2.
     */
    private void write_colItems(List<Integer> colIndex, ArrayList<LinkedList<Object[]>> colGridList, Map<Integer, Map<String, Integer>> uniqueMap, PivotTable.GrandTotal grandTotal) throws IOException
    {
        Integer[] col_i_object;
        List<Integer[]> store = new ArrayList<>();
        Map<String, Integer> indexMap;
        Integer valueIndex;
        for(LinkedList<Object[]> innerClosures : colGridList)
        {
            for(Object[] closure : innerClosures)
            {
                for(int i=0; i<closure.length; i++)
                {
                    Object myObj = closure[i];
                    if(myObj == null)
                    {
                        continue;
                    }
                    indexMap = uniqueMap.get(colIndex.get(i));
                    if(indexMap == null)
                    {
                        continue;
                    }
                    valueIndex = indexMap.get(myObj);
                    if(valueIndex != null)
                    {
                        col_i_object = new Integer[2];
                        col_i_object[0] = i;
                        col_i_object[1] = valueIndex;
                        store.add(col_i_object);
                    }
                }
            }
        }
        
        // count is taken from the collected pairs, so it matches the entries written below.
        int count = store.size();
        StringBuilder docElement = new StringBuilder();
        XmlElementWriter xmlElementWriter = XmlElementWriter.newInstance();
        if(count == 0)
        {
            XmlElementWriter.newInstance().setElementName("colItems").addAttribute("count", "1").write(docElement);
            XmlElementWriter.newInstance().setElementName("i").closeStartElement().write(docElement);
        }
        else
        {
            // The grand-total line is added only when grand totals cover columns.
            boolean grand = grandTotal == PivotTable.GrandTotal.COLUMN || grandTotal == PivotTable.GrandTotal.BOTH;
            count = grand ? count+1 : count;
            XmlElementWriter.newInstance().setElementName("colItems").addAttribute("count", String.valueOf(count)).write(docElement);
            for(Integer[] colItemObj : store)
            {
                xmlElementWriter.setElementName("i");
                if(colItemObj[0] != 0)
                {
                    xmlElementWriter.addAttribute("r", String.valueOf(colItemObj[0]));
                }
                xmlElementWriter.write(docElement);
                xmlElementWriter.setElementName("x");
                if(colItemObj[1] == 0)
                {
                    xmlElementWriter.closeStartElement();
                }
                else
                {
                    xmlElementWriter.addAttribute("v", String.valueOf(colItemObj[1]));
                }
                xmlElementWriter.closeElement().write(docElement);
                xmlElementWriter.setElementName("i").closeElement().write(docElement);
            }
            if(grand)
            {
                xmlElementWriter.setElementName("i").addAttribute("t", "grand").write(docElement);
                xmlElementWriter.setElementName("x").closeStartElement().write(docElement);
                xmlElementWriter.setElementName("i").closeElement().write(docElement);
            }
        }
        XmlElementWriter.newInstance().setElementName("colItems").closeElement().write(docElement);
        outputStream.write(docElement.toString().getBytes());
    }
        
    /**
     * Writes one dataField per data field, with fld as its offset in the source range; nothing is
     * written when the table has none.
     */
    private void write_dataFields(List<Integer> dataField) throws IOException
    {
        if (dataField.isEmpty())
        {
            return;
        }
        StringBuilder docElement = new StringBuilder();
        XmlElementWriter xmlElementWriter = XmlElementWriter.newInstance();
        xmlElementWriter.setElementName("dataFields").addAttribute("count", String.valueOf(dataField.size())).write(docElement);
        for(Integer sourceFieldIndex : dataField)
        {
            xmlElementWriter.setElementName("dataField").addAttribute("fld", String.valueOf(sourceFieldIndex)).closeElement().write(docElement);
        }
        xmlElementWriter.setElementName("dataFields").closeElement().write(docElement);
        outputStream.write(docElement.toString().getBytes());
    }
    
    /**
     * Each distinct item of a row or column field gets the next index in its column's map, in
     * first-seen order, with the cell type of its value. putIfAbsent keeps an existing key's
     * index: after A and B hold 0 and 1, a second table with B and C adds only C, at 2.
     */
    private void addToPivotCache(PivotCellRange sourceCellRange, List<PivotField> fieldList)
    {
        Map<Integer, Map<String, PivotSharedItem>> colMap = Utility.putIfAbsent(pivotCache, sourceCellRange, new HashMap<>());
        for(PivotField pivotField : fieldList)
        {
            PivotField.Orientation orientation = pivotField.getOrientation();
            if((orientation == PivotField.Orientation.ROW) || (orientation == PivotField.Orientation.COLUMN))
            {
                Map<String, PivotSharedItem> sharedItemMap = Utility.putIfAbsent(colMap, pivotField.getColIndex(), new LinkedHashMap<>());
                for(String uniqueKey : pivotField.getUniqueCotentList())
                {
                    sharedItemMap.putIfAbsent(uniqueKey, new PivotSharedItem(sharedItemMap.size(), pivotField.getUniqueContentMap().get(uniqueKey).value.getType()));
                }
            }
        }
    }
    
    /**
     * Returns axisRow for ROW and null for any other orientation.
     */
    private static String convert(PivotField.Orientation key)
    {
        switch(key)
        {
            case ROW :
                return "axisRow";
            default :
                return null;
        }
    }
}
