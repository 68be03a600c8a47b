/*
 * Gives a cell a colour from a colour scale. getResult turns the cell's value into a number and
 * finds the two thresholds around it in the intervals held by the ConditionalStyleObject. It then
 * blends the two matching entry colours channel by channel, and setConditionalStyleResult takes
 * that result as a String. getStyleXML writes each entry with its colour added as calcext:color,
 * and absoluteClone builds a new scale from cloned entries.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.style.ConditionalStyleResponse;
import com.adventnet.zoho.websheet.model.writer.XMLWriter;
import com.brarovel.jep.EvaluationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A colour scale (calcext:color-scale): two or three entries, each a threshold with a colour; a
 * cell's colour lies between the colours of the thresholds around its value.
 */
public class ColorScale implements ConditionalStyle {

    /**
     * Order matters: entry i pairs with intervals.get(i) in getResult. Each entry's getCSEObj must
     * be a ColorScaleObj, since getColor and getStyleXML cast to it.
     */
    private final List<ConditionalFormatEntry> colorScaleEntries;

    public ColorScale(List<ConditionalFormatEntry> colorScaleEntries) {
        this.colorScaleEntries = colorScaleEntries;
    }

    @Override
    public List<ConditionalFormatEntry> getConditionalStyleEntries() {
        return Collections.unmodifiableList(colorScaleEntries);
    }

    @Override
    public boolean hasFormulaEntry() {
        return ConditionalFormatEntry.hasPercentileOrFormulaEntry(colorScaleEntries, true);
    }

    @Override
    public boolean hasPercentileEntry() {
        return ConditionalFormatEntry.hasPercentileOrFormulaEntry(colorScaleEntries, false);
    }

    /** The colour (#rrggbb) for the cell's number, blended between the two entries around it. */
    @Override
    public Object getResult(Cell cell, ConditionalStyleObject conditionalStyleObject) {
        try {
            // If objectToNumber throws EvaluationException, the catch below returns null and the
            // cell gets no colour.
            double number = FunctionUtil.objectToNumber(cell.getValue().getValue()).doubleValue();
            // Needs at least as many thresholds as entries, read as ascending, because the loop
            // reads intervals.get(i) for every entry index i.
            List<Double> intervals = conditionalStyleObject.getIntervals();
            int last = colorScaleEntries.size() - 1;
            // Values at or below the lowest threshold take the first colour unblended; values
            // above the last threshold fall through the loop to the last colour.
            if (number <= intervals.get(0)) {
                return getColor(0);
            }
            for (int i = 1; i <= last; i++) {
                double low = intervals.get(i - 1);
                double high = intervals.get(i);
                if (number <= high) {
                    // Example: low 10, high 20 and number 15 give a ratio of 0.5. Equal thresholds
                    // would divide by zero, so the ratio becomes 1 and the upper colour is used.
                    double ratio = high == low ? 1 : (number - low) / (high - low);
                    return blend(getColor(i - 1), getColor(i), ratio);
                }
            }
            return getColor(last);
        } catch (EvaluationException e) {
            return null;
        }
    }

    private String getColor(int index) {
        return ((ConditionalFormatEntry.ColorScaleObj) colorScaleEntries.get(index).getCSEObj()).getColor();
    }

    /**
     * Both colours must be "#" plus six hex digits; the "#" is dropped before parsing. Red, green
     * and blue each move ratio of the way from one colour to the other and are rounded. Example:
     * #000000 to #ffffff at 0.5 gives 127.5, rounded to 128 = 0x80, so the result is #808080.
     */
    private static String blend(String from, String to, double ratio) {
        int c1 = Integer.parseInt(from.substring(1), 16);
        int c2 = Integer.parseInt(to.substring(1), 16);
        int rgb = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int a = (c1 >> shift) & 0xff;
            int b = (c2 >> shift) & 0xff;
            rgb |= ((int) Math.round(a + (b - a) * ratio)) << shift;
        }
        return String.format("#%06x", rgb);
    }

    @Override
    public boolean isConditionalStyleExists(ConditionalStyleResponse.ConditionalStyleCellStyles persistentStyles) {
        return persistentStyles.isColorScaleExists();
    }

    @Override
    public void setConditionalStyleResult(ConditionalStyleResponse.ConditionalStyleCellStyles persistentStyles, Object result) {
        persistentStyles.setColorScale((String) result);
    }

    @Override
    public boolean updateConditionalStyle(Sheet sheet, ReadOnlyCell cell, ConditionalStyleObject conditionalStyleObject, long lmt, int styleid,
            Map<ConditionalStyleResponse.CellObject, ConditionalStyleResponse.ConditionalStyleCellStyles> cellStyleCache, boolean clearCache) {
        return ConditionalFormatEntry.updateConditionalStyleResult(sheet, cell, conditionalStyleObject, lmt, styleid, cellStyleCache, clearCache);
    }

    @Override
    public String getStyleXML(Workbook workbook, boolean autoColor, boolean hideValue) {
        StringBuilder builder = new StringBuilder("<calcext:color-scale>");
        for (ConditionalFormatEntry entry : colorScaleEntries) {
            String[] attributes = entry.getDBAttributes();
            String[] values = entry.getDBValues(workbook);
            // The copies are one slot longer, so the colour attribute is appended without writing
            // into the arrays the entry returned.
            String[] csAttributes = new String[attributes.length + 1];
            String[] csValues = new String[values.length + 1];
            System.arraycopy(attributes, 0, csAttributes, 0, attributes.length);
            System.arraycopy(values, 0, csValues, 0, values.length);
            csAttributes[attributes.length] = "calcext:color";
            csValues[values.length] = ((ConditionalFormatEntry.ColorScaleObj) entry.getCSEObj()).getColor();
            builder.append(XMLWriter.createStartTagClose("calcext:color-scale-entry", csAttributes, csValues, true));
        }
        return builder.append("</calcext:color-scale>").toString();
    }

    @Override
    public ConditionalStyle absoluteClone(Workbook workbook) {
        // The new scale holds clones of the entries in its own list, not this scale's entry
        // objects.
        List<ConditionalFormatEntry> entries = new ArrayList<>();
        for (ConditionalFormatEntry entry : colorScaleEntries) {
            entries.add(entry.clone());
        }
        return new ColorScale(entries);
    }
}
