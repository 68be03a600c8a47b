/*
 * Serialises the rows of a pivot source range as a SpreadsheetML pivotCacheRecords part, with one
 * r record per data row and one entry per source column. A column that has a shared-item map in
 * the supplied cache is written as an x reference to the item's index. Any other column is written
 * inline as a d, n or s value. The whole part is built in memory and written to the stream in a
 * single UTF-8 write.
 */
package com.adventnet.zoho.websheet.model.writer.xlsx.pivotTable;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.pivot.PivotCellRange;
import com.adventnet.zoho.websheet.model.writer.xlsx.XmlElementWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class PivotCacheRecordsToXML
{
    private final OutputStream outputStream;

    public PivotCacheRecordsToXML(OutputStream outputStream)
    {
        this.outputStream = outputStream;
    }
    
    public void write_pivotCacheRecords(PivotCellRange range, Map<Integer, Map<String, PivotSharedItem>> pivotCache) throws IOException
    {
        XmlElementWriter xmlSerializer = XmlElementWriter.newInstance();
        StringBuilder docElement = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        xmlSerializer.setElementName("pivotCacheRecords")
                .addAttribute("xmlns", "http://schemas.openxmlformats.org/spreadsheetml/2006/main")
                .addAttribute("count", String.valueOf(range.getRowSize()-1))
                .write(docElement);
        for(int row = range.getStartRowIndex()+1; row<=range.getEndRowIndex(); row++)
        {
            xmlSerializer.setElementName("r").write(docElement);
            for(int col = range.getStartColIndex(); col<=range.getEndColIndex(); col++)
            {
                // Keyed by absolute column index; null means the column has no shared items and
                // its values go inline.
                Map<String, PivotSharedItem> sharedItemMap = pivotCache.get(col);
                
                Value value2 = range.getSheet().getReadOnlyCell(row, col).getCell().getValue();
                String valueString = null;
                
                // Dates and date-times, and times in columns without shared items, are formatted
                // as yyyy-MM-ddTHH:mm:ss for an inline d element. The cast assumes getValue
                // returns a java.util.Date for these types. A TIME in a shared-item column falls
                // to the else branch, like every other type, and that string becomes the lookup
                // key below.
                if(value2.getType() == Cell.Type.DATE || value2.getType() == Cell.Type.DATETIME
                        || (value2.getType() == Cell.Type.TIME && sharedItemMap == null))
                {
                    Object value = value2.getValue();
                    // A new formatter is built per cell; with no zone set it formats in the JVM
                    // default time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    valueString = dateFormat.format((Date) value);
                }
                else
                {
                    valueString = value2.getValueString(range.getSheet().getWorkbook().getLocale());
                }
                
                // The inline element name follows the cell type: the date kinds give d, the
                // numeric kinds give n, and every other type gives s.
                if(sharedItemMap == null)
                {
                    String elementName = null;
                    Cell.Type valueType = value2.getType();
                    switch (valueType)
                    {
                        case DATE:
                        case DATETIME:
                        case TIME:
                            elementName = "d";
                            break;
                        case FLOAT:
                        case CURRENCY:
                        case PERCENTAGE:
                        case FRACTION:
                        case SCIENTIFIC:
                            elementName = "n";
                            break;
                        default:
                            elementName = "s";
                            break;
                    }
                    
                    xmlSerializer.setElementName(elementName).addAttribute("v", valueString).closeElement().write(docElement);
                }
                else
                {
                    // Precondition: the string computed above must be a key of this column's map,
                    // because the item is dereferenced for its index. The record stores the item's
                    // position, not the value.
                    PivotSharedItem sharedItem = sharedItemMap.get(valueString);
                    xmlSerializer.setElementName("x").addAttribute("v", String.valueOf(sharedItem.getIndex())).closeElement().write(docElement);
                }
            }
            // Closes the record opened for this row before moving to the next one.
            xmlSerializer.setElementName("r").closeElement().write(docElement);
        }
        xmlSerializer.setElementName("pivotCacheRecords").closeElement().write(docElement);
        outputStream.write(docElement.toString().getBytes(StandardCharsets.UTF_8));
    }
}
