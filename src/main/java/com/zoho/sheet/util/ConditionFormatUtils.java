package com.zoho.sheet.util;

import com.adventnet.zoho.websheet.model.ConditionalStyle;
import com.adventnet.zoho.websheet.model.ConditionalStyleObject;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.MapStyle;
import com.adventnet.zoho.websheet.model.util.CellUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Conditional formats of copied sheets and of actions.
 */
public class ConditionFormatUtils {

    /**
     * The styles that the copied sheets' conditions apply are copied into the workbook under new
     * names, and the conditions point at the copies.
     */
    public static void copySheetConditionalFormats(Workbook workbook, List<String> sheetNames) {
        for (String sheetName : sheetNames) {
            Sheet sheet = workbook.getSheet(sheetName);
            if (sheet == null) {
                continue;
            }
            for (ConditionalStyleObject conditionalStyleObject : sheet.getConditionalStyleMap().values()) {
                ConditionalStyle conditionalStyle = conditionalStyleObject.getConditionalStyle();
                if (conditionalStyle instanceof MapStyle && ((MapStyle) conditionalStyle).getApplyStyle() instanceof CellStyle) {
                    CellStyle newStyle = ((CellStyle) ((MapStyle) conditionalStyle).getApplyStyle()).clone();
                    newStyle.setStyleName("temp" + UUID.randomUUID());
                    workbook.addCellStyle(newStyle);
                    ((MapStyle) conditionalStyle).changeApplyStyleFromWriter(newStyle);
                }
            }
        }
    }

    /** The ranges of a conditional format's range text (A1 or A1:B2 blocks separated by ';' or ','), on the sheet. */
    public static List<Range> createConditionalStyleRanges(Sheet sheet, String dataRange) {
        List<Range> ranges = new ArrayList<>();
        for (String address : dataRange.split("[;,]")) {
            if (!address.trim().isEmpty()) {
                String[] ends = address.trim().split(":");
                String start = ends[0];
                String end = ends[ends.length - 1];
                ranges.add(new Range(sheet, CellUtil.getRow(start), CellUtil.getColumn(start), CellUtil.getRow(end), CellUtil.getColumn(end)));
            }
        }
        return ranges;
    }
}
