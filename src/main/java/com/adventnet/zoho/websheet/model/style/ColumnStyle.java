/*
 * Keeps the column-level properties of a table-column style as nullable strings. getAttributes
 * gives the fixed ODF attribute names and getValues the current values, matched by index.
 * Properties can be set through typed setters or by Java field name through reflection. toString
 * and equals both build on these two parallel arrays, after the inherited Style part.
 */
package com.adventnet.zoho.websheet.model.style;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>ColumnStyle</code> holds the ODF styles of a table column.
 * <p>Attributes of this class represent the attributes of the <code>style:table-column-properties</code>
 * element with the same name.</p>
 */

public class ColumnStyle extends Style implements Cloneable
{

    public static Logger logger = Logger.getLogger(ColumnStyle.class.getName());
    /**
     * Starts as "auto", so a new instance already reports fo:break-before; the other four
     * properties start null.
     */
    String breakBefore = "auto";
    String breakAfter;
    String columnWidth;
    private String relColumnWidth;
    private String useOptimalColumnWidth = null;
    /**
     * Assigned once, when the instance is constructed; it is not in getValues, so equals ignores
     * it.
     */
    private final long createdTime = System.currentTimeMillis();

    public long getCreatedTime() {
        return createdTime;
    }

    public ColumnStyle()
    {
        setStyleFamily("table-column");
    }

    public void setStyleProperty(List<String> proNames, List<String> proValues)
    {
        // Names and values are paired by position, so proValues must be at least as long as
        // proNames. Otherwise get throws IndexOutOfBoundsException, which is not caught here,
        // after the earlier pairs have already been applied.
        int length = proNames.size();
        for (int i = 0; i < length; i++)
        {
            String proName = proNames.get(i);
            String proValue = proValues.get(i);
            setStyleProperty(proName, proValue);
        }

    }

    public void setStyleProperty(String proName, String proValue)
    {
        try
        {
            // Looks up a field declared on the runtime class by its Java name, such as
            // "columnWidth", not the ODF name "style:column-width". An unknown name throws
            // NoSuchFieldException and is caught below, so nothing changes.
            Field field = this.getClass().getDeclaredField(proName);
            if (field != null)
            {
                field.set(this, proValue);
            }
        }
        catch (Exception e)
        {
            // Failures are only logged at WARNING, so the caller gets no sign that the property
            // was not set.
            logger.log(Level.WARNING, null, e);
        }

    }

    public String getBreakAfter()
    {
        return breakAfter;
    }

    public void setBreakAfter(String breakAfter)
    {
        this.breakAfter = breakAfter;
    }

    public String getBreakBefore()
    {
        return breakBefore;
    }

    public void setBreakBefore(String breakBefore)
    {
        this.breakBefore = breakBefore;
    }

    public String getColumnWidth()
    {
        return columnWidth;
    }

    public void setColumnWidth(String columnWidth)
    {
        this.columnWidth = columnWidth;
    }

    public String[] getAttributes()
    {
        // Same order as getValues: index i here names the attribute whose value is at index i
        // there, and a new array is built on each call.
        String[] strArr =
        { "fo:break-before", "fo:break-after", "style:column-width", "style:rel-column-width", "style:use-optimal-column-width" };
        return strArr;
    }

    public String[] getValues()
    {
        String[] strArr =
        { breakBefore, breakAfter, columnWidth, relColumnWidth, useOptimalColumnWidth };
        return strArr;
    }

    public ColumnStyle clone()
    {
        ColumnStyle clone = null;
        try
        {
            clone = (ColumnStyle) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // The exception is only logged, so callers must be ready for a null clone.
            logger.log(Level.WARNING, null, e);
        }
        return clone;
    }

    public String toString()
    {
        StringBuffer styles = new StringBuffer();
        String[] basicValues = getStyleValues();
        String[] basicAttributes = getStyleAttributes();
        // Inherited attributes come first, then this class's, each non-null one as "name : value ,
        // ". With the default break-before and a columnWidth of "2cm", the second loop adds
        // "fo:break-before : auto , style:column-width : 2cm , ".
        for (int i = 0; i < basicValues.length; i++)
        {
            String value = basicValues[i];
            if (value != null)
            {
                styles.append(basicAttributes[i] + " : " + value + " , ");
            }
        }

        String[] values = getValues();
        String[] attributes = getAttributes();
        for (int i = 0; i < values.length; i++)
        {
            String value = values[i];
            if (value != null)
            {
                styles.append(attributes[i] + " : " + value + " , ");
            }
        }
        return styles.toString();
    }

    public String getUseOptimalColumnWidth()
    {
        return useOptimalColumnWidth;
    }

    public void setUseOptimalColumnWidth(String useOptimalColumnWidth)
    {
        this.useOptimalColumnWidth = useOptimalColumnWidth;
    }

    public String getRelColumnWidth()
    {
        return relColumnWidth;
    }

    public void setRelColumnWidth(String relColumnWidth)
    {
        this.relColumnWidth = relColumnWidth;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if ((obj == null) || ((obj instanceof ColumnStyle) == false))
        {
            return false;
        }
        else
        {
            if (super.equals(obj) == false)
            {
                return false;
            }
            else
            {
                ColumnStyle objStyle = (ColumnStyle) obj;
                // Arrays.equals compares the five values element by element and treats two nulls
                // as equal.
                if (Arrays.equals(this.getValues(), objStyle.getValues()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public Object getStyleProperty(String proName)
    {
        try
        {
            Field field = this.getClass().getDeclaredField(proName);
            if (field != null)
            {
                return field.get(this);
            }
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, null, e);
        }
        // Null is returned both when the field holds null and when the lookup fails, so callers
        // cannot tell the two apart.
        return null;
    }

}
