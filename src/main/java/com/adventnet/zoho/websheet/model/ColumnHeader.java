/*
 * Holds the settings of one or more adjacent columns for a table:table-column element, and reaches
 * the workbook through its Column and that column's Sheet. Getters fill in defaults when a value
 * is unset. The flush setters and setDefaultCellStyleName first split a repeated block and mark
 * the sheet modified, while the FromWriter and FromParser setters only assign. Style and width
 * lookups give null or 0 when no workbook is reachable.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ColumnStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The table:table-column element of a sheet: the column style, the default cell style of the
 * column's empty cells, its number format, visibility and how many columns it stands for.
 */
public class ColumnHeader implements Cloneable
{
    public static final Logger LOGGER = Logger.getLogger(ColumnHeader.class.getName());

    /**
     * May be null after the no-argument constructor; then no sheet is marked modified and style
     * lookups give null.
     */
    private Column column;
    private int colsRepeated = 1;
    private String styleName;
    private String defaultCellStyleName;
    private String visibility;
    private Pattern pattern;

    public ColumnHeader()
    {
    }

    public ColumnHeader(Column column)
    {
        this.column = column;
    }

    /**
     * Like Row, a change first splits off the next column of a repeated block and marks the sheet.
     */
    private void setSheetModified()
    {
        Sheet sheet = column != null ? column.getSheet() : null;
        if (sheet != null)
        {
            // Only a header standing for several columns needs the split. It runs before each
            // setter assigns its field, so the split happens while this header still holds the old
            // value.
            if (colsRepeated > 1)
            {
                sheet.getColumnHeader(column.getColumnIndex() + 1);
            }
            sheet.setIsModified(true);
        }
    }

    public Column getColumn()
    {
        return column;
    }

    public void setColumn(Column column)
    {
        this.column = column;
    }

    public int getColsRepeated()
    {
        return colsRepeated;
    }

    public void setColsRepeated(int colsRepeated)
    {
        // Values below 1, such as 0 or -3, become 1.
        this.colsRepeated = colsRepeated < 1 ? 1 : colsRepeated;
    }

    public String getStyleName()
    {
        return styleName == null ? "default_co" : styleName;
    }

    public void setStyleName(String styleName)
    {
        this.styleName = styleName;
    }

    public void setStyleName(String styleName, boolean flush)
    {
        if (flush)
        {
            setSheetModified();
        }
        this.styleName = styleName;
    }

    public void setStyleNameFromWriter(String styleName)
    {
        this.styleName = styleName;
    }

    public String getDefaultCellStyleName()
    {
        return defaultCellStyleName;
    }

    public void setDefaultCellStyleName(String defaultCellStyleName)
    {
        setSheetModified();
        this.defaultCellStyleName = defaultCellStyleName;
    }

    public void setDefaultCellStyleNameFromWriter(String defaultCellStyleName)
    {
        this.defaultCellStyleName = defaultCellStyleName;
    }

    public void setDefaultCellStyleNameFromParser(String defaultCellStyleName)
    {
        this.defaultCellStyleName = defaultCellStyleName;
    }

    public String getVisibility()
    {
        return visibility == null ? "visible" : visibility;
    }

    public void setVisibility(String visibility, boolean flush)
    {
        if (flush)
        {
            setSheetModified();
        }
        this.visibility = visibility;
    }

    public Pattern getPattern()
    {
        return pattern;
    }

    public Pattern getPatternFromWriter()
    {
        return pattern;
    }

    public void setPattern(Pattern pattern, boolean flush)
    {
        if (flush)
        {
            setSheetModified();
        }
        this.pattern = pattern;
    }

    private Workbook getWorkbook()
    {
        return column == null || column.getSheet() == null ? null : column.getSheet().getWorkbook();
    }

    public ColumnStyle getColumnStyleReadOnly()
    {
        Workbook workbook = getWorkbook();
        if (workbook == null)
        {
            return null;
        }
        String name = getStyleName();
        ColumnStyle style = workbook.getColumnStyle(name);
        // A name with no style in the workbook gets a default column style under that name, which
        // is added to the workbook, so later lookups find it.
        if (style == null)
        {
            LOGGER.log(Level.INFO, "Engine : ColumnStyle found null. StyleName : {0}", name);
            style = workbook.createDefaultColumnStyle();
            style.setStyleName(name);
            workbook.addColumnStyle(style);
        }
        return style;
    }

    /**
     * The default cell style of the column, or null when it has none.
     */
    public CellStyle getCellStyleReadOnly()
    {
        Workbook workbook = getWorkbook();
        return workbook == null || defaultCellStyleName == null ? null : workbook.getCellStyle(defaultCellStyleName);
    }

    /**
     * The column width in pixels (90 per inch, as the writer converts them).
     */
    public int getColumnWidth()
    {
        ColumnStyle style = getColumnStyleReadOnly();
        String width = style == null ? null : style.getColumnWidth();
        // With no width in the style, the result is the workbook's default column width, or 0 when
        // there is no workbook.
        if (width == null)
        {
            Workbook workbook = getWorkbook();
            return workbook == null ? 0 : workbook.getDefaultColumnWidth();
        }
        return (int) Math.round(toInches(width) * 90);
    }

    /**
     * Checks the suffixes in order and divides by that unit's count per inch; a bare number counts
     * as pixels. Example: "72pt" gives 72 / 72 = 1.0 inch and "45" gives 45 / 90 = 0.5. Text left
     * after the unit that is not a number throws NumberFormatException.
     */
    static double toInches(String length)
    {
        String l = length.trim();
        String[][] units = {{"in", "1"}, {"cm", "2.54"}, {"mm", "25.4"}, {"pt", "72"}, {"pc", "6"}, {"px", "90"}};
        for (String[] unit : units)
        {
            if (l.endsWith(unit[0]))
            {
                return Double.parseDouble(l.substring(0, l.length() - unit[0].length())) / Double.parseDouble(unit[1]);
            }
        }
        return Double.parseDouble(l) / 90;
    }

    /**
     * The width in pixels that shows the longest content of the column: about 7 pixels a
     * character and 10 of padding, never under the workbook's default width (a pivot column may go
     * under it).
     */
    public static int getOptimalWidth(Sheet sheet, int colIndex, boolean isPivot)
    {
        int maxChars = 0;
        int rowNum = sheet.getRowNum();
        for (int r = 0; r < rowNum; r++)
        {
            ReadOnlyCell roc = sheet.getReadOnlyCell(r, colIndex);
            Cell cell = roc.getCell();
            if (cell != null && cell.getContent() != null)
            {
                maxChars = Math.max(maxChars, cell.getContent().length());
            }
            // Jumps past a run of repeated rows, which share one cell; the max stops a count of 0
            // from stepping back.
            r += Math.max(roc.getRowsRepeated(), 1) - 1;
        }
        // Example: 12 characters give 12 × 7 + 10 = 94. If the default width were 100, the result
        // is 100, or 94 for a pivot column.
        int width = maxChars * 7 + 10;
        int defaultWidth = sheet.getWorkbook().getDefaultColumnWidth();
        return isPivot || width > defaultWidth ? width : defaultWidth;
    }

    public String[] getAttributes()
    {
        return new String[]{"table:style-name", "table:number-columns-repeated", "table:default-cell-style-name", "table:visibility"};
    }

    public String[] getValues()
    {
        // Same order as getAttributes. A repeat count of 1, "visible", and an unset default cell
        // style are all given as null.
        return new String[]{getStyleName(), colsRepeated == 1 ? null : String.valueOf(colsRepeated), defaultCellStyleName,
                "visible".equals(getVisibility()) ? null : getVisibility()};
    }

    @Override
    public ColumnHeader clone()
    {
        try
        {
            // A shallow copy: the clone shares the same Column and Pattern objects, so changing
            // the column index through one changes it for both.
            return (ColumnHeader) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString()
    {
        return "ColumnHeader : " + (column == null ? -1 : column.getColumnIndex()) + " : repeated : " + colsRepeated;
    }
}
