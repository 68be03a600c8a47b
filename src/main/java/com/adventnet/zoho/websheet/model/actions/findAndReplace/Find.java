/*
 * Searches spreadsheet cells for the text in a FindInputBean, looking in display values, formulas
 * and annotations as the bean enables, and gives one FindResponseCellBean per matching cell. To
 * find a single match, it lays the ranges out in a CyclicIterator and turns the active cell into a
 * starting point. It then walks forward or backward, wrapping past the end, and stops at the first
 * matching cell; isReStarted afterwards tells whether the walk wrapped. To find all matches, it
 * scans every range with parallel streams and collects every hit. Both paths skip rows with no row
 * object, rows whose visibility is collapse or filter, and columns whose visibility is collapse.
 */
package com.adventnet.zoho.websheet.model.actions.findAndReplace;

import com.adventnet.zoho.websheet.model.Annotation;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.DataRange;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

public class Find {
    private FindInputBean findInputBean;

    /**
     * Set only by the single-match search; the find-all path leaves it unchanged.
     */
    private boolean isReStarted = false;

    public Find(FindInputBean findInputBean) {
        this.findInputBean = findInputBean;
    }

    private boolean isFindTextEqualsString(String content) {
        // Only the cell text is normalized: its non-breaking spaces become spaces so that a typed
        // space matches them, while the search text is compared as given.
        content = replaceNonBreakingSpaceCharWithSpaceChar(content);
        if (findInputBean.isMatchCase()) {
            return findInputBean.getSearchText().equals(content);
        } else {
            return findInputBean.getSearchText().equalsIgnoreCase(content);
        }
    }

    private boolean isFindTextInString(String content) {
        content = replaceNonBreakingSpaceCharWithSpaceChar(content);
        if (findInputBean.isMatchCase()) {
            return content.contains(findInputBean.getSearchText());
        } else {
            // Lower-cases both sides for a substring test; the equality test uses equalsIgnoreCase
            // instead.
            return content.toLowerCase().contains(findInputBean.getSearchText().toLowerCase());
        }
    }

    private boolean isFindRegularExpressionInString(String content) {
        throw new UnsupportedOperationException();
    }

    private void findContent(FindResponseCellBean findResponseCellBean) {
        // Matches the value as rendered in the cell's function locale; a null or empty value never
        // matches.
        String content = findResponseCellBean.getCell().getCell().getValue().getValueString(findResponseCellBean.getCell().getCell().getFunctionLocale());
        if (content == null || content.length() == 0) {
            return;
        }
        boolean isContentFound;
        if (findInputBean.isMatchEntireCellContent()) {
            isContentFound = isFindTextEqualsString(content);
        } else {
            isContentFound = isFindTextInString(content);
        }
        if (isContentFound) {
            findResponseCellBean.setFoundInContent(true);
        }
    }

    private void findFormula(FindResponseCellBean findResponseCellBean) {
        // Expects the underlying cell to be a CellImpl; the cast is there to ask whether it is an
        // array cell.
        boolean isArrayCell = ((CellImpl) findResponseCellBean.getCell().getCell()).isArrayCell();
        if (findResponseCellBean.getCell().getCell().isFormula() || isArrayCell) {
            String formula = findResponseCellBean.getCell().getCell().getLocalizedFormula();
            if (formula == null || formula.length() == 0) {
                return;
            }
            if (((CellImpl) findResponseCellBean.getCell().getCell()).isArrayCell()) {
                // An array formula drops its first and last characters before matching, so only
                // the text between them is compared.
                formula = formula.substring(1, formula.length() - 1);
            }
            boolean isFormulaFound;
            if (findInputBean.isMatchEntireCellContent()) {
                isFormulaFound = isFindTextEqualsString(formula);
            } else {
                isFormulaFound = isFindTextInString(formula);
            }
            if (isFormulaFound) {
                findResponseCellBean.setFoundInFormula(true);
            }
        }
    }

    private void findAnnotation(FindResponseCellBean findResponseCellBean) {
        Annotation annotation = findResponseCellBean.getCell().getCell().getAnnotation();
        if (annotation == null) {
            return;
        }
        // Missing or empty annotation text is skipped; otherwise annotations ignore the
        // entire-cell option and are tested for a substring.
        String annotationContent = annotation.getContent();
        if (annotationContent == null || annotationContent.length() == 0) {
            return;
        }
        boolean isAnnotationFound = isFindTextInString(annotationContent);//always contains
        if (isAnnotationFound) {
            findResponseCellBean.setFoundInAnnotation(true);
        }
    }

    private List<FindResponseCellBean> find(ReadOnlyCell cell) {
        List<FindResponseCellBean> response = new ArrayList<>();
        // Returns an empty list when the position holds no stored cell; otherwise the list holds
        // at most one bean, with a flag set for each area where the text was found.
        if (cell.getCell() == null) {
            return response;
        }
        FindResponseCellBean findResponseCellBean = new FindResponseCellBean();
        findResponseCellBean.setCell(cell);
        if(findInputBean.isFindInContent()){ findContent(findResponseCellBean); }
        if(findInputBean.isFindInFormula()){ findFormula(findResponseCellBean); }
        if(findInputBean.isFindInAnnotations()) { findAnnotation(findResponseCellBean); }
        if (findResponseCellBean.isFoundInContent() || findResponseCellBean.isFoundInFormula() || findResponseCellBean.isFoundInAnnotation()) {
            response.add(findResponseCellBean);
        }
        return response;
    }

    private List<FindResponseCellBean> find(List<DataRange> dataRangesOfDirection, int[] selectionCoordinate) {
        // Find-all ignores both the starting point and the direction.
        if (findInputBean.isFindAll()) {
            return findParallely(dataRangesOfDirection);
        }
        List<FindResponseCellBean> response = new ArrayList<>();
        CyclicIterator iterator = new CyclicIterator();
        // Each range becomes inclusive offsets: rows 3 to 7 with columns 0 to 4 give the limits
        // {4, 4}.
        dataRangesOfDirection.stream().forEach(dataRange -> {
            iterator.add(dataRange.getEndRowIndex() - dataRange.getStartRowIndex(), dataRange.getEndColIndex() - dataRange.getStartColIndex());
        });
        int rIndex = 0;
        int rowIndex = 0;
        int colIndex = 0;
        boolean forward = false;
        // selectionCoordinate is {range index, absolute row, absolute column}. The steps below
        // turn it into offsets inside that range, plus a forward flag; when forward is set, the
        // start cell is visited last instead of first.
        int activeRange = selectionCoordinate[0];
        int activeRow = selectionCoordinate[1];
        int activeCol = selectionCoordinate[2];

        // A range index past the list starts at the first cell of the first range. Going down,
        // that cell is checked first; going up, it is skipped, so the search begins at the last
        // cell of the last range.
        if (activeRange >= dataRangesOfDirection.size()) {
            if (findInputBean.isDirectionUp()) {
                rIndex = 0;
                rowIndex = 0;
                colIndex = 0;
                forward = true;
            } else {
                rIndex = 0;
                rowIndex = 0;
                colIndex = 0;
                forward = false;
            }
        } else {
            // An active cell below the range is clamped to the range's last cell. Going down, that
            // cell is skipped and the search wraps to the start; going up, it is searched first.
            if (activeRow > dataRangesOfDirection.get(activeRange).getEndRowIndex()) {
                activeRow = dataRangesOfDirection.get(activeRange).getEndRowIndex();
                activeCol = dataRangesOfDirection.get(activeRange).getEndColIndex();
                if (!findInputBean.isDirectionUp()) {
                    forward = true;
                } else {
                    forward = false;
                }
            } else if (activeCol > dataRangesOfDirection.get(activeRange).getEndColIndex()) {
                activeCol = dataRangesOfDirection.get(activeRange).getEndColIndex();
                if (!findInputBean.isDirectionUp()) {
                    forward = true;
                } else {
                    forward = false;
                }
            } else {
                // Inside the range the active cell itself is skipped, so the search begins at the
                // next cell in the chosen direction.
                forward = true;
            }

            // Above the range, the search starts at the range's first cell, and going down that
            // cell is searched first.
            if (activeRow < dataRangesOfDirection.get(activeRange).getStartRowIndex()) {
                if (findInputBean.isDirectionUp()) {
                    rIndex = activeRange;
                    rowIndex = 0;
                    colIndex = 0;
                } else {
                    rIndex = activeRange;
                    rowIndex = 0;
                    colIndex = 0;
                    forward = false;
                }
            } else if (activeCol < dataRangesOfDirection.get(activeRange).getStartColIndex()) {
                rIndex = activeRange;
                rowIndex = activeRow - dataRangesOfDirection.get(activeRange).getStartRowIndex();
                if (!findInputBean.isDirectionUp()) {
                    colIndex = 0;
                    forward = false;
                } else {
                    colIndex = 0;
                }
            } else {
                // Otherwise absolute positions become offsets: row 5 in a range starting at row 3
                // gives offset 2.
                rIndex = activeRange;
                rowIndex = activeRow - dataRangesOfDirection.get(activeRange).getStartRowIndex();
                colIndex = activeCol - dataRangesOfDirection.get(activeRange).getStartColIndex();
            }
        }

        iterator.setStartingCoordinate(rIndex, rowIndex, colIndex);
        // A downward search walks row by row forward; an upward search walks the same order in
        // reverse.
        iterator.setClockWise(!findInputBean.isDirectionUp());

        // Takes the start cell and then resets the counter, so the full cycle still covers every
        // cell and reaches the start cell last, after wrapping.
        if (forward) {
            iterator.next();
            iterator.reset();
        }

        while (iterator.next()) {
            //current cell coordinate
            rIndex = iterator.getRangeIndex();
            rowIndex = iterator.getRowIndex();
            colIndex = iterator.getColIndex();
            DataRange dataRange = dataRangesOfDirection.get(rIndex);

            //find based on row/column visibility
            int rowNo = dataRange.getStartRowIndex() + rowIndex;
            // The sheet is looked up for each cell by the range's associated name, so the ranges
            // may come from different sheets.
            Sheet sheet = findInputBean.getActiveCell().getSheet().getWorkbook().getSheetByAssociatedName(dataRange.getAssociatedSheetName());
            ReadOnlyRow readOnlyRow = sheet.getReadOnlyRow(rowNo);
            if (readOnlyRow.getRow() == null) {   //readOnlyRow is present doesn't mean the Row is present
                continue;
            }
            if ("collapse".equals(readOnlyRow.getRow().getVisibility()) || "filter".equals(readOnlyRow.getRow().getVisibility())) {
                // A collapsed or filtered row is skipped whole: escapeCurrentRow moves the
                // iterator past the rest of the row and charges those cells to its counter.
                iterator.escapeCurrentRow();
                continue;
            }
            int colNo = dataRange.getStartColIndex() + colIndex;
            ColumnHeader columnHeader = sheet.getColumnHeaderReadOnly(colNo);
            // A collapsed column skips only this cell.
            if (columnHeader != null && "collapse".equals(columnHeader.getVisibility())) {
                continue;
            }

            //find
            ReadOnlyCell kCell = sheet.getReadOnlyCell(rowNo, colNo);
            if (kCell != null) {
                response.addAll(find(kCell));
            }
            // Stops at the first cell with any match, so the response here holds at most one bean.
            if (!findInputBean.isFindAll() && !response.isEmpty()) {
                break;
            }
        }
        // Records whether the walk wrapped past the end of the ranges before it stopped.
        isReStarted = iterator.isRestarted();
        return response;
    }

    private List<FindResponseCellBean> findParallely(List<DataRange> dataRanges) {
        // Flattens ranges, then rows, then cells into one list. The streams are ordered and
        // collect joins the partial lists in order, so results come out range by range in
        // row-major order.
        List<FindResponseCellBean> response = dataRanges.parallelStream().map(dataRange -> {
            Sheet sheet = findInputBean.getActiveCell().getSheet().getWorkbook().getSheetByAssociatedName(dataRange.getAssociatedSheetName());
            // Rows are filtered as in the sequential walk: those with no row object or with
            // collapse or filter visibility are dropped.
            return IntStream.rangeClosed(dataRange.getStartRowIndex(), dataRange.getEndRowIndex()).parallel().filter(tempRowIndex -> {
                //find based on row visibility
                ReadOnlyRow readOnlyRow = sheet.getReadOnlyRow(tempRowIndex);
                if (readOnlyRow.getRow() == null) {
                    return false;
                }
                if ("collapse".equals(readOnlyRow.getRow().getVisibility()) || "filter".equals(readOnlyRow.getRow().getVisibility())) {
                    return false;
                }
                return true;
            }).mapToObj(tempRowIndex -> IntStream.rangeClosed(dataRange.getStartColIndex(), dataRange.getEndColIndex()).filter(tempColIndex -> {
                //find based on column visibility
                ColumnHeader columnHeader = sheet.getColumnHeaderReadOnly(tempColIndex);
                if (columnHeader != null && "collapse".equals(columnHeader.getVisibility())) {
                    return false;
                }
                return true;
            }).mapToObj(tempColIndex -> sheet.getReadOnlyCell(tempRowIndex, tempColIndex)
            ).filter(kCell -> kCell != null).map(kCell -> {
                //find
                List<FindResponseCellBean> tempResponse = new ArrayList<>();
                if (kCell != null) {
                    tempResponse = find(kCell);
                }
                return tempResponse;
            }).filter(list -> !list.isEmpty()).collect(ArrayList<FindResponseCellBean>::new, List::addAll, (a1, a2) -> {
                a1.addAll(a2);
            })).filter(list -> !list.isEmpty()).collect(ArrayList<FindResponseCellBean>::new, List::addAll, (a1, a2) -> {
                a1.addAll(a2);
            });
        }).filter(list -> !list.isEmpty()).collect(ArrayList::new, List::addAll, (a1, a2) -> {
            a1.addAll(a2);
        });
        return response;
    }

    private List<FindResponseCellBean> find(Sheet sheet) {
        List<DataRange> dataRangesOfDirection = new ArrayList<>();
        // Uses a single range over the sheet's used area, starting in range 0 at the active cell's
        // row and column.
        dataRangesOfDirection.add(getDataRangOfSheet(sheet));
        return find(dataRangesOfDirection, new int[]{0, findInputBean.getActiveCell().getRowIndex(), findInputBean.getActiveCell().getColIndex()});
    }

    private List<FindResponseCellBean> find(Workbook workbook) {
        new ArrayList<>();
        // Ranges follow the order of workbook.getSheets(), and the search starts in the range at
        // the active sheet's index in that list.
        int activeSheetIndex = findInputBean.getActiveCell().getSheet().getSheetIndex();
        List<DataRange> dataRanges = new ArrayList<>();
        for (Sheet sheet : workbook.getSheets()) {
            dataRanges.add(getDataRangOfSheet(sheet));
        }
        return find(dataRanges, new int[]{activeSheetIndex, findInputBean.getActiveCell().getRowIndex(), findInputBean.getActiveCell().getColIndex()});
    }

    private DataRange getDataRangOfSheet(Sheet sheet) {
        // Covers rows and columns from 0 to the sheet's used row and column indices, inclusive.
        int startRowIndex = 0;
        int startColIndex = 0;
        int endRowIndex = sheet.getUsedRowIndex();
        int endColIndex = sheet.getUsedColumnIndex();
        return new DataRange(sheet.getAssociatedName(), startRowIndex, startColIndex, endRowIndex, endColIndex);
    }

    public List<FindResponseCellBean> find(List<DataRange> dataRanges) {
        // Every scope except WORKBOOK starts in range 0 at the active cell. WORKBOOK starts in the
        // range at the active sheet's index, so the list positions are read as sheet indices. Any
        // other scope throws IllegalArgumentException.
        switch (findInputBean.getFindScope()) {
            case RANGE:
                return find(dataRanges, new int[]{0, findInputBean.getActiveCell().getRowIndex(), findInputBean.getActiveCell().getColIndex()});
            case ROW:
                return find(dataRanges, new int[]{0, findInputBean.getActiveCell().getRowIndex(), findInputBean.getActiveCell().getColIndex()});
            case COLUMN:
                return find(dataRanges, new int[]{0, findInputBean.getActiveCell().getRowIndex(), findInputBean.getActiveCell().getColIndex()});
            case SHEET:
                return find(dataRanges, new int[]{0, findInputBean.getActiveCell().getRowIndex(), findInputBean.getActiveCell().getColIndex()});
            case WORKBOOK:
                return find(dataRanges, new int[]{findInputBean.getActiveCell().getSheet().getSheetIndex(), findInputBean.getActiveCell().getRowIndex(), findInputBean.getActiveCell().getColIndex()});
            default:
                throw new IllegalArgumentException();
        }
    }

    public List<FindResponseCellBean> findInActiveCell() {
        // Checks only the active cell, using the same area flags; the result is empty or holds one
        // bean.
        return find(findInputBean.getActiveCell());
    }

    public boolean isReStarted() {
        return isReStarted;
    }

    static String replaceNonBreakingSpaceCharWithSpaceChar(String content) {
        // replaceAll takes a regular expression, but a lone non-breaking space has no special
        // meaning in one, so each occurrence is replaced as a plain character.
        return content.replaceAll(Character.toString('\u00a0'), Character.toString(' '));
    }
}
