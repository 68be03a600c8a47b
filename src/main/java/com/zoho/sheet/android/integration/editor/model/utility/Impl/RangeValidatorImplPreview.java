/*
 * Parses a cell, range or sheet reference typed as text and turns it into a WRangePreview for the
 * workbook keyed by rid. The constructor lowercases the text and runs validateExpression. That
 * method splits off an optional sheet prefix before "!" or ".", checks the rest with
 * validateRange1 or validateCell, and builds the range with checkForSplitingRowCol. The helpers
 * read and reassign the shared range, sheetId and isExprValid fields, so each helper's result
 * depends on what earlier steps left there. Callers read the outcome through isValidRange and
 * getRange, with zero-based limits of rows 0..65535 and columns 0..255.
 */
package com.zoho.sheet.android.integration.editor.model.utility.Impl;

import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.utility.RangeValidatorPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;

import java.util.List;
import java.util.Locale;

/**
 * Each instance checks one expression, once, in its constructor, and no method here recomputes the
 * result fields afterwards.
 */
public class RangeValidatorImplPreview implements RangeValidatorPreview {

    /**
     * Starts as the active sheet's associated name and is replaced by the workbook's sheet id when
     * a named sheet has one.
     */
    String sheetId;
    /**
     * isSheetAvailable records that the text matched a sheet name; isExprValid is both the final
     * answer and a guard read by checkForSplitingRowCol.
     */
    boolean isSheetAvailable = false, isExprValid = false;
    int dollarPosition = -1;
    /**
     * Working range shared by the helpers: parseRange and checkForRange call setters on it, so it
     * must be non-null before they run; it stays null when nothing valid is parsed.
     */
    WRangePreview range;
    String rid;

    public RangeValidatorImplPreview(String id, String expr) {
        rid = id;
        // Lowercasing is needed because convertToColumnNumber subtracts 'a'; sheet-name
        // comparisons use equalsIgnoreCase, so they are unaffected.
        expr = expr.toLowerCase(Locale.ROOT);
        validateExpression(expr);
    }

    /**
     * getting the expression parse and validate it. If everything is fine it will create the range
     */
    private void validateExpression(String expr) {
        try {
            // With no active sheet nothing is parsed, so isExprValid stays false and range stays
            // null.
            if (ZSheetContainerPreview.getWorkbook(rid).getActiveSheet() != null) {
                sheetId = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet().getAssociatedName();
                if (!expr.contains("!") && !expr.contains(".")) {
                    if (expr.contains(":")) {
                        isExprValid = validateRange1(expr);
                        if (isExprValid)
                            range = checkForSplitingRowCol(expr);

                    } else {
                        // A bare sheet name takes priority over a cell reference; on a match
                        // validateSheet leaves range at 0,0,0,0.
                        isExprValid = validateSheet(expr);
                        if (!isExprValid && !isSheetAvailable) {
                            // With false as the second argument, a lone column such as "c" or a
                            // lone row such as "5" is rejected, so only a full cell like "b3"
                            // passes here.
                            isExprValid = validateCell(expr, false, null);
                            // When the cell is invalid, checkForSplitingRowCol returns range
                            // unchanged, and range is still null at this point.
                            range = checkForSplitingRowCol(expr);
                        }

                        // Collapses the result to its top-left cell; for "b3" that is row 2,
                        // column 1.
                        if (isExprValid && range != null)
                            range = new WRangeImplPreview<String>(sheetId, range.getStartRow(), range.getStartCol(), range.getStartRow(), range.getStartCol());

                    }
                } else {
                    String range2[];
                    if (expr.contains("!"))
                        range2 = expr.split("!");
                    else
                        range2 = expr.split("\\.");

                    // The prefix must match a sheet name, ignoring case; otherwise isExprValid
                    // stays false and the part after the separator is ignored.
                    isSheetAvailable = checkSheet(range2[0]);
                    if (isSheetAvailable) {
                        if (ZSheetContainerPreview.getWorkbook(rid).getSheetId(range2[0]) != null) {
                            isExprValid = true;
                            sheetId = ZSheetContainerPreview.getWorkbook(rid).getSheetId(range2[0]);
                        }
                    }
                    // String.split drops trailing empty strings, so "sheet1!" gives one part: the
                    // expression counts as valid and range stays null.
                    if (range2.length > 1 && isExprValid) {
                        isExprValid = validateRange1(range2[1]);
                        // If validateRange1 has just failed, isExprValid is false and this call
                        // returns range unchanged.
                        range = checkForSplitingRowCol(range2[1]);
                    }
                }

                // Reversed bounds are swapped on each axis, so "c5:a1" becomes "a1:c5". The range
                // is then rebuilt with sheetId.
                if (range != null && checkForRange(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol())) {
                    range = new WRangeImplPreview<String>(sheetId, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol());
                }
            }

        } catch (WorkbookPreview.NullException e) {
            // A failed workbook lookup is only logged, and the fields keep whatever earlier steps
            // set.
            e.printStackTrace();
        }

    }

    /**
     * Works like checkSheet, but on a match it also sets isSheetAvailable, takes the sheet id when
     * getSheetId returns one (otherwise it keeps the active sheet's name), and points range at the
     * sheet's top-left cell.
     */
    private boolean validateSheet(String expr) {
        try {
            List<SheetPropertiesPreview> order = ZSheetContainerPreview.getWorkbook(rid).getOrderedSheetPropertiesList();

            for (int i = 0; i < order.size(); i++) {
                String sheetPreview = order.get(i).getSheetName();
                if (expr.equalsIgnoreCase(sheetPreview)) {
                    isSheetAvailable = true;
                    if (ZSheetContainerPreview.getWorkbook(rid).getSheetId(sheetPreview) != null) {
                        sheetId = ZSheetContainerPreview.getWorkbook(rid).getSheetId(sheetPreview);
                    }
                    range = new WRangeImplPreview<String>(sheetId, 0, 0, 0, 0);
                    return true;
                }
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * if only chars or integer are there on the expression, we can call this method to pass the corresponding top left and bottom right start and endrows and cols
     * <p/>
     * If the value has only chars, it is considered as cols; if it has only digits, it is considered as rows
     */
    private WRangePreview checkForSplitingRowCol(String expr) {
        if (isExprValid) {
            String s[];
            // Gives parseRange a non-null range to call setters on.
            range = new WRangeImplPreview<String>(sheetId, 0, 0, 0, 0);
            int line = 0;
            int column = 0;
            int endLine = 65535;
            int endColumn = 255;

            s = expr.split(":");
            if (s.length > 1 && s[0].matches("[a-zA-Z]*") && s[1].matches("[a-zA-Z]*")) {
                //if the expr contains only chars as start and end value. It is assumed as cols. So passing row start 0 and row end 65535 and col values from start and end cols
                int startcol = convertToColumnNumber(s[0]);
                // For "b:d" this gives startcol 1 and endcol 3, spanning every row.
                int endcol = convertToColumnNumber(s[1]);
                range = parseRange(sheetId, 0, startcol, 65535, endcol);
                return range;
            } else if (s.length > 1 && s[0].matches("[0-9]*") && s[1].matches("[0-9]*")) {
                //if the expr contains only point values as start and end value. It is assumed as rows. So passing row start and row end as range and col values 0 and 255
                int startRow = Integer.parseInt(s[0]) - 1;
                // Rows are 1-based in the text, so "3:7" becomes rows 2 to 6 across columns 0 to
                // 255.
                int endRow = Integer.parseInt(s[1]) - 1;
                range.setStartRow(startRow);
                range.setStartCol(0);
                range.setEndRow(endRow);
                range.setEndCol(255);
                range = parseRange(sheetId, startRow, 0, endRow, 255);
                return range;
            } else {
                if (!s[0].matches("[0-9]+")) {
                    // The zero-width split falls between a non-digit and the digit after it, so
                    // "ab12" gives "ab" and "12", which is column 27, row 11; a "$" before the row
                    // stays with the column part and convertToColumnNumber skips it.
                    String[] startValue = s[0].split("(?<=\\D)(?=\\d)");
                    column = convertToColumnNumber(startValue[0]);
                    if (startValue.length > 1)
                        line = Integer.parseInt(startValue[1]) - 1;
                } else {
                    line = Integer.parseInt(s[0]) - 1;
                }
                if (s.length > 1) {
                    if (!s[1].matches("[0-9]+")) {
                        String[] endValue = s[1].split("(?<=\\D)(?=\\d)");
                        endColumn = convertToColumnNumber(endValue[0]);
                        if (endValue.length > 1)
                            endLine = Integer.parseInt(endValue[1]) - 1;
                    } else {
                        endLine = Integer.parseInt(s[1]) - 1;
                        endColumn = 255;
                    }
                } else {
                    // A single cell has no end part, so the end repeats the start.
                    endColumn = column;
                    endLine = line;
                }
            }
            range = parseRange(sheetId, line, column, endLine, endColumn);
        }
        return range;
    }

    /**
     * Writes the bounds into the current range and then replaces it with a new instance tied to
     * sheetId2.
     */
    private WRangePreview parseRange(String sheetId2, int line, int column, int endLine, int endColumn) {

        range.setStartRow(line);
        range.setStartCol(column);
        range.setEndRow(endLine);
        range.setEndCol(endColumn);
        range = new WRangeImplPreview<String>(sheetId2, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol());
        return range;
    }

    /**
     * validating the range either rows with row numbers or col names
     */
    private boolean validateRange1(String expr) {
        boolean isValidStartCell = false, isValidEndCell = false;

        // Only the first two parts are read, so "a1:b2:c3" is checked as "a1:b2"; a lone ":"
        // splits to an empty array and fails.
        String range[] = expr.split(":");
        if (range.length > 0) {
            isValidStartCell = validateCell(range[0], false, null);
            if (range.length > 1) {
                // Passing the start lets validateCell reject mixed kinds such as "a:5" or "a1:c".
                isValidEndCell = validateCell(range[1], true, range[0]);
                // checkForFullRange marks the start valid when both ends are letters-only or both
                // are digits-only and the start is within the sheet limits. validateCell rejects a
                // lone column or row as a start cell.
                isValidStartCell = checkForFullRange(range[0], range[1], isValidStartCell);
            } else
                isValidEndCell = true;
        }
        if (!isValidStartCell || !isValidEndCell) {
            return false;
        }
        return true;
    }

    /**
     * Checks only the start bound, because validateCell has already checked the end. For "c:e" the
     * start column is 2 and passes, and for "7:9" the start row is 6 and passes; mixed forms such
     * as "a1:c3" keep the result validateCell gave.
     */
    private boolean checkForFullRange(String rfirst, String rlast, boolean isValidStartCell) {
        if (rfirst.matches("[a-zA-Z]*") && rlast.matches("[a-zA-Z]*")) {
            return convertToColumnNumber(rfirst) <= 255;
        } else if (rfirst.matches("[0-9]*") && rlast.matches("[0-9]*")) {
            try {
                return rfirst.isEmpty() || Integer.parseInt(rfirst) - 1 <= 65535;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return isValidStartCell;
    }

    /**
     * Returns true when any sheet in the ordered list has this name, ignoring case; a failed
     * workbook lookup gives false.
     */
    private boolean checkSheet(String expr) {
        try {
            List<SheetPropertiesPreview> order = ZSheetContainerPreview.getWorkbook(rid).getOrderedSheetPropertiesList();

            for (int i = 0; i < order.size(); i++) {
                if (expr.equalsIgnoreCase(order.get(i).getSheetName())) {
                    return true;
                }
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * cross validating from and to of the range
     *
     * @param limit3         the cell expression to validate
     * @param isValidEndCell whether limit3 is the end cell of a range
     * @param rangefirst     the start cell of the range, used when limit3 is the end cell
     */
    private boolean validateCell(String limit3, boolean isValidEndCell, String rangefirst) {

        try {
            if (isValidEndCell) {
                // Start and end must be the same kind: both letters-only or neither, and both
                // digits-only or neither.
                if ((rangefirst.matches("[a-zA-Z]*") && !limit3.matches("[a-zA-Z]*")) || (!rangefirst.matches("[a-zA-Z]*") && limit3.matches("[a-zA-Z]*"))) {
                    return false;
                } else if ((rangefirst.matches("[0-9]*") && !limit3.matches("[0-9]*")) || (!rangefirst.matches("[0-9]*") && limit3.matches("[0-9]*"))) {
                    return false;
                }
            }
            if (limit3.matches("[a-zA-Z]*")) {
                limit3 = limit3.toLowerCase();
                int column = convertToColumnNumber(limit3);
                if (column >= 0 && column <= 255) {
                    // A lone column counts only as the end of a range; as a start it is rejected
                    // here, and validateRange1 relies on checkForFullRange to accept it.
                    if (!isValidEndCell) {
                        return false;
                    }
                    return true;
                }
            }
            // Digits-only text is a 1-based row number, so "1" to "65536" are in range, and only
            // as an end.
            if (limit3.matches("[0-9]*")) {
                int line = Integer.parseInt(limit3) - 1;
                if (line >= 0 && line <= 65535) {
                    if (!isValidEndCell) {
                        return false;
                    }
                    return true;
                }
            }
            // These starting values lie outside the limits, so text with no row digits, or
            // digits-only text that fell through above, fails the limit test below.
            int line = 65536;
            int column = 256;

            if (!limit3.matches("[0-9]+")) {
                String[] startValue = limit3.toLowerCase().split("(?<=\\D)(?=\\d)");
                column = convertToColumnNumber(startValue[0]);
                if (startValue.length > 1)
                    line = Integer.parseInt(startValue[1]) - 1;
            } else {
                line = Integer.parseInt(limit3) - 1;
                column = 256;
            }
            // For "iw1" the column is 256, so the reference is rejected.
            if (column < 0 || line < 0 || column > 255 || line > 65535) {
                return false;
            }
        } catch (NumberFormatException e) {
            // Row numbers too long for an int land here and are rejected.
            return false;
        }
        return true;
    }


    /**
     * Reads the letters as a bijective base-26 number, skipping "$", and returns it zero-based:
     * "ab" gives 1*26+2 = 28, minus 1 = 27, and "iv" gives 255, the last allowed column. It
     * expects lowercase letters.
     */
    private int convertToColumnNumber(String cellColumn) {
        char[] cellColumnchars = cellColumn.toCharArray();
        int col = 0;
        int count = cellColumn.length();
        for (int i = 0; i < count; i++) {
            if (cellColumnchars[i] != '$') {
                col = col * 26 + (cellColumnchars[i] - 'a' + 1);
            }
        }
        return (col - 1);
    }

    /**
     * returns the range info if the range is proper or not
     */
    @Override
    public boolean isValidRange() {
        // This can be true while range is null, as with a sheet name and nothing after the
        // separator.
        return isExprValid;
    }

    @Override
    public WRangePreview getRange() {
        return range;
    }

    /**
     * Swaps reversed bounds in place on range, which must be non-null. Only the reversed axis
     * changes, so "a5:c1" swaps rows only; the method returns whether anything moved.
     */
    public boolean checkForRange(int startRow, int startCol, int endRow, int endCol) {
        boolean swapped = false;
        if (endRow < startRow) {
            range.setStartRow(endRow);
            range.setEndRow(startRow);
            swapped = true;
        }
        if (endCol < startCol) {
            range.setStartCol(endCol);
            range.setEndCol(startCol);
            swapped = true;
        }
        return swapped;
    }

    @Override
    public boolean isRelativeRange() {
        return dollarPosition == -1;
    }

    @Override
    public boolean isRelativeStartRange() {
        return dollarPosition == 0;
    }

    @Override
    public boolean isRelativeEndRange() {
        return dollarPosition > 0;
    }

}
