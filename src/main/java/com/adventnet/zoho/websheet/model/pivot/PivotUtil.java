package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.ActionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Pivot tables across a workbook: finding, overlap checks, clearing, and copying with their sheets. */
public final class PivotUtil {

    /** What an index of the pivot grid stands for: a row or column member, a subtotal or the grand total. */
    public enum HolderType {
        RowOrCol, SubTotal, GrandTotal
    }

    private PivotUtil() {
    }

    /** The field reference type of its name ("RUNNING_TOTAL", case ignored), NONE for any other text. */
    public static PivotFieldReference.PivotFieldReferenceType getFieldReferenceTypeFromString(String type) {
        if (type != null) {
            for (PivotFieldReference.PivotFieldReferenceType t : PivotFieldReference.PivotFieldReferenceType.values()) {
                if (t.name().equalsIgnoreCase(type.trim())) {
                    return t;
                }
            }
        }
        return PivotFieldReference.PivotFieldReferenceType.NONE;
    }

    /** The names of the pivot tables whose result stands on the sheet. */
    public static List<String> getPivotTablesInSheet(Workbook workbook, Sheet sheet) {
        List<String> names = new ArrayList<>();
        List<PivotTable> tables = workbook.getPivotTables();
        if (tables != null) {
            for (PivotTable table : tables) {
                Range target = table.getTargetCellRange();
                if (target != null && target.getSheet() == sheet) {
                    names.add(table.getName());
                }
            }
        }
        return names;
    }

    private static boolean overlaps(Range range, int startRow, int startCol, int endRow, int endCol) {
        return range.getStartRowIndex() <= endRow && startRow <= range.getEndRowIndex()
                && range.getStartColIndex() <= endCol && startCol <= range.getEndColIndex();
    }

    /** Whether another pivot table (not the one named) has its result in the given cells. */
    public static boolean isExistPivotTableOverlapping(Sheet sheet, String pivotName, int startRow, int startCol, int endRow, int endCol) {
        List<PivotTable> tables = sheet.getWorkbook().getPivotTables();
        if (tables != null) {
            for (PivotTable table : tables) {
                Range target = table.getTargetCellRange();
                if (target != null && target.getSheet() == sheet && !table.getName().equals(pivotName)
                        && overlaps(target, startRow, startCol, endRow, endCol)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the sheet's filter range meets the given cells. */
    public static boolean isPivotOverlapsWithFilter(Sheet sheet, int startRow, int startCol, int endRow, int endCol) {
        FilterRange filterRange = sheet.getFilterRange();
        return filterRange != null && filterRange.getRange() != null
                && overlaps(filterRange.getRange(), startRow, startCol, endRow, endCol);
    }

    /**
     * Whether the given cells hold no content, leaving out the cells of the named pivot table's own
     * current result (which a refresh writes over).
     */
    public static boolean isBlankRange(Sheet sheet, String pivotName, int startRow, int startCol, int endRow, int endCol) {
        PivotTable own = pivotName == null ? null : sheet.getWorkbook().getDataPivotTable(pivotName);
        Range ownTarget = own == null ? null : own.getTargetCellRange();
        for (int row = startRow; row <= endRow; row++) {
            for (int col = startCol; col <= endCol; col++) {
                if (ownTarget != null && ownTarget.getSheet() == sheet && ownTarget.isMember(sheet, row, col)) {
                    continue;
                }
                Cell cell = sheet.getReadOnlyCell(row, col).getCell();
                if (cell != null && cell.getValue() != null && cell.getValue().getValue() != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Clears the contents and the styles of a pivot table's result. */
    public static void clearAllPivotRange(Range range) {
        if (range != null) {
            ActionUtil.clearAll(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex());
        }
    }

    /** The type of the first value in a column's rows from startRow to endRow (Cell.Type.UNDEFINED when all are blank). */
    public static Cell.Type getPivotFieldType(Sheet sheet, int startRow, int endRow, int col) {
        for (int row = startRow; row <= endRow; row++) {
            Cell cell = sheet.getReadOnlyCell(row, col).getCell();
            if (cell != null && cell.getValue() != null && cell.getValue().getValue() != null) {
                return cell.getValue().getType();
            }
        }
        return Cell.Type.UNDEFINED;
    }

    /** A copied sheet gets a copy of each pivot table whose result stood on the source sheet. */
    public static void duplicateSheetPivot(Workbook workbook, String srcSheetName, String newSheetName) throws Exception {
        Sheet newSheet = workbook.getSheet(newSheetName);
        List<PivotTable> tables = workbook.getPivotTables();
        if (newSheet == null || tables == null) {
            return;
        }
        for (PivotTable table : new ArrayList<>(tables)) {
            PivotCellRange target = table.getTargetCellRange();
            if (target == null || !target.getSheet().getName().equals(srcSheetName)) {
                continue;
            }
            PivotTable copy = workbook.copyPivotTable(table, newPivotName(workbook, table.getName()));
            copy.setTargetCellRange(new PivotCellRange(newSheet, target.getStartRowIndex(), target.getStartColIndex(), target.getEndRowIndex(), target.getEndColIndex()));
        }
    }

    /**
     * Sheets copied from another workbook bring the pivot tables whose result stood on them; the
     * map gives each source sheet's name in the destination workbook.
     */
    public static void copySheetPivot(Workbook srcWorkbook, Workbook destWorkbook, Map<String, String> newSheetsMap) throws Exception {
        List<PivotTable> tables = srcWorkbook.getPivotTables();
        if (tables == null || newSheetsMap == null) {
            return;
        }
        for (PivotTable table : new ArrayList<>(tables)) {
            PivotCellRange target = table.getTargetCellRange();
            PivotCellRange source = table.getSourceCellRange();
            String destName = target == null ? null : newSheetsMap.get(target.getSheet().getName());
            Sheet destSheet = destName == null ? null : destWorkbook.getSheet(destName);
            if (destSheet == null) {
                continue;
            }
            PivotTable copy = destWorkbook.copyPivotTable(table, newPivotName(destWorkbook, table.getName()));
            copy.setTargetCellRange(new PivotCellRange(destSheet, target.getStartRowIndex(), target.getStartColIndex(), target.getEndRowIndex(), target.getEndColIndex()));
            String sourceDest = source == null ? null : newSheetsMap.get(source.getSheet().getName());
            Sheet sourceSheet = sourceDest == null ? null : destWorkbook.getSheet(sourceDest);
            if (sourceSheet != null) {
                copy.setSourceCellRange(new PivotCellRange(sourceSheet, source.getStartRowIndex(), source.getStartColIndex(), source.getEndRowIndex(), source.getEndColIndex()));
            }
        }
    }

    /** The name, or the name with the first free number after it, that no pivot table of the workbook has. */
    private static String newPivotName(Workbook workbook, String name) {
        if (workbook.getDataPivotTable(name) == null) {
            return name;
        }
        int n = 1;
        while (workbook.getDataPivotTable(name + n) != null) {
            n++;
        }
        return name + n;
    }
}
