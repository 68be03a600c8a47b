package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Filter;
import com.adventnet.zoho.websheet.model.FilterCondition;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.ext.functions.GoalSeek;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.zoho.sheet.util.FilterBean;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Utilities for actions on the websheet model.
 */
public class ActionUtil {

    public static final Logger LOGGER = Logger.getLogger(ActionUtil.class.getName());

    public static void updateFilterRange(Range source, Range destination) {
        Sheet sourceSheet = source.getSheet();
        Sheet destinationSheet = destination.getSheet();
        if (sourceSheet == null || destinationSheet == null) {
            return;
        }
        FilterRange destRange = destinationSheet.getFilterRange();
        int dstSRow = destination.getStartRowIndex();
        int dstSCol = destination.getStartColIndex();
        int dstERow = destination.getEndRowIndex();
        int dstECol = destination.getEndColIndex();
        if (destRange != null) {
            Range destFRange = destRange.getRange();
            int fSRow = destFRange.getStartRowIndex();
            int fSCol = destFRange.getStartColIndex();
            int fERow = destFRange.getEndRowIndex();
            int fECol = destFRange.getEndColIndex();
            // A destination filter lying wholly inside the destination range is removed before any
            // source filter is moved.
            if (fSRow >= dstSRow && fERow <= dstERow && fSCol >= dstSCol && fECol <= dstECol) {
                destinationSheet.removeFilterRange();
            }
        }
        FilterRange sourceFilterRange = sourceSheet.getFilterRange();
        if (sourceFilterRange != null) {
            Range sourceRange = sourceFilterRange.getRange();
            int sourceSRow = sourceRange.getStartRowIndex();
            int sourceSCol = sourceRange.getStartColIndex();
            int sourceERow = sourceRange.getEndRowIndex();
            int sourceECol = sourceRange.getEndColIndex();
            int srcSRow = source.getStartRowIndex();
            int srcSCol = source.getStartColIndex();
            int srcERow = source.getEndRowIndex();
            int srcECol = source.getEndColIndex();
            String srcSheetName = sourceSheet.getName();
            String destSheetName = destinationSheet.getName();
            // A source filter lying wholly inside the moved range is always removed. It is
            // recreated at the shifted position only when both sheets have the same name.
            if (sourceSRow >= srcSRow && sourceERow <= srcERow && sourceSCol >= srcSCol && sourceECol <= srcECol) {
                sourceSheet.removeFilterRange();
                if (srcSheetName.equals(destSheetName)) {
                    int destSRow = dstSRow + (sourceSRow - srcSRow);
                    int destSCol = dstSCol + (sourceSCol - srcSCol);
                    int destECol = destSCol + (sourceECol - sourceSCol);
                    // destERow starts one row below the moved filter's last row, and the filter is
                    // then created ending at destERow - 1. For example, a filter on rows 2-5 cut
                    // from a range starting at row 0 and pasted at row 10 gives destSRow 12 and
                    // destERow 16. If row 16 is blank, the new filter covers rows 12-15.
                    int destERow = destSRow + (sourceERow - sourceSRow + 1);
                    // extend the moved filter down over the following non-blank rows
                    while (!RangeUtil.isBlankRange(sourceSheet, destERow, destSCol, destERow, destECol, true)) {
                        destERow = destERow + 1;
                    }
                    createFilterRange(sourceSheet, destSRow, destSCol, destERow - 1, destECol, true, true);
                }
            }
        }
    }

    public static void updateFilterRange(Sheet sheet, int srcSRow, int srcSCol, int srcERow, int srcECol) {
        if (sheet == null) {
            return;
        }
        FilterRange filterRange = sheet.getFilterRange();

        if (filterRange == null || filterRange.getRange().getEndRowIndex() >= 65535) {   // no filter, or it already ends at the last row
            return;
        }
        Range filterBRange = filterRange.getRange();

        int fSRow = filterBRange.getStartRowIndex();
        int fSCol = filterBRange.getStartColIndex();
        int fECol = filterBRange.getEndColIndex();
        int fERow = filterBRange.getEndRowIndex();

        // The filter range is taken one row taller so that a change in the row just below the
        // filter also counts as touching it.
        DataRange preFilterRange = new DataRange(sheet.getAssociatedName(), fSRow, fSCol, fERow + 1, fECol);
        DataRange inRange = new DataRange(sheet.getAssociatedName(), srcSRow, srcSCol, srcERow, srcECol);
        DataRange commonRegion = RangeUtil.intersection(preFilterRange, inRange);
        if (commonRegion != null) {    // the range touches the filter or the row just below it
            int erow = fERow + 1;
            // The filter grows down one row at a time until the first blank row across its
            // columns, or until CellUtil.isRowRangeBound fails. The range is reset only when at
            // least one row was added.
            while (CellUtil.isRowRangeBound(erow) && !RangeUtil.isBlankRange(sheet, erow, fSCol, erow, fECol, true)) {
                erow++;
            }
            if (erow != (fERow + 1)) {
                filterRange.setRange(new Range(sheet, fSRow, fSCol, erow - 1, fECol));
            }
        }
    }

    public static void updateFilterRange(Sheet sheet, JSONObject val) {
        if (sheet == null || val == null) {
            return;
        }
        FilterRange filterRange = sheet.getFilterRange();

        if (filterRange != null) {

            Filter filter = filterRange.getFilter();

            filterRange.getRange();

            int startRow = val.getInt("sr");
            int startCol = val.getInt("sc");
            int endRow = val.getInt("er");
            int endCol = val.getInt("ec");
            int columnCount = val.getInt("c");

            filterRange.setRange(new Range(sheet, startRow, startCol, endRow, endCol));
            // Conditions are shifted only for a positive column count. Zero or a negative count
            // leaves them unchanged while the range is still replaced.
            if (columnCount > 0 && filter != null) {
                updateFilterConditions(filter, columnCount);
            }
        }
    }

    /**
     * Shifts every condition's field number by n, child filters first. A field number of 1 with n
     * = 2 becomes 3.
     */
    private static void updateFilterConditions(Filter filter, int n) {
        if (filter != null) {
            if (filter.getChildFilter() != null) {
                updateFilterConditions(filter.getChildFilter(), n);
            }
            List<FilterCondition> filterConditionList = filter.getFilterConditionList();
            if (filterConditionList != null) {
                for (FilterCondition condition : filterConditionList) {
                    int newFieldNumber = condition.getFieldNumber() + n;
                    condition.setFieldNumber(newFieldNumber);
                }
            }
        }
    }

    public static void clearFilter(Sheet sheet, int startRow, int startColumn, int endRow, int endColumn) {
        if (sheet == null) {
            return;
        }
        FilterRange filterRange = sheet.getFilterRange();

        if (filterRange != null) {
            Range filterBRange = filterRange.getRange();
            int sRow = filterBRange.getStartRowIndex();
            int sCol = filterBRange.getStartColIndex();
            int eCol = filterBRange.getEndColIndex();

            // The filter is removed when its start row falls within the rows and all its columns
            // lie within the columns. Its end row is not checked.
            if ((sRow >= startRow && sRow <= endRow) && (sCol >= startColumn && eCol <= endColumn)) {
                sheet.removeFilterRange();
            }
        }
    }

    /**
     * The filter and its condition list must be non-null. A null list is replaced with a new one.
     */
    private static List<Integer> getFilteredCols(Filter filter, int scol, List<Integer> filteredCols) {
        if (filteredCols == null) {
            filteredCols = new ArrayList();
        }
        List<FilterCondition> filterConditionList = filter.getFilterConditionList();
        for (FilterCondition filterCondition : filterConditionList) {
            // Field numbers are relative to the filter's start column. For example, field 2 with
            // start column 3 gives column 5.
            int col = filterCondition.getFieldNumber() + scol;
            if (!filteredCols.contains(col)) {
                filteredCols.add(col);
            }
        }
        return filteredCols;
    }

    /**
     * Walks the filter, its child and its grandchild only; deeper children are not read. Columns
     * keep first-seen order with duplicates dropped. A null filter range or null filter gives an
     * empty list.
     */
    public static List<Integer> getFilteredCols(FilterRange filterRange) {
        List<Integer> filteredCols = new ArrayList();
        if (filterRange != null) {
            Filter filter = filterRange.getFilter();
            int scol = filterRange.getRange().getStartColIndex();
            if (filter != null) {
                filteredCols = getFilteredCols(filter, scol, filteredCols);
                Filter childFilter = filter.getChildFilter();
                if (childFilter != null) {
                    filteredCols = getFilteredCols(childFilter, scol, filteredCols);
                    Filter nChildFilter = childFilter.getChildFilter();
                    if (nChildFilter != null) {
                        filteredCols = getFilteredCols(nChildFilter, scol, filteredCols);
                    }
                }
            }
        }
        return filteredCols;
    }

    public static String getFilterCriteriaAppliedCols(FilterRange filter) {
        JSONArray array = null;
        if (filter != null) {
            array = new JSONArray();
            List<Integer> filteredCols = getFilteredCols(filter);
            for (Integer filteredCol : filteredCols) {
                array.put(filteredCol);
            }
        }
        // Returns null for a null filter range, and "[]" when no conditions exist.
        return array != null ? array.toString() : null;
    }


    public static Map<String, FilterBean> getAffectedFilterDetails(Workbook workbook, List<DataRange> receivedRanges, int actualAction, Map<DataRange, List<DataRange>> destinationRangeMap) {
        Map<String, FilterBean> filterBeans = new HashMap();
        FilterBean filterBean;
        Sheet sheet;
        DataRange range;
        // these actions are checked against their destination ranges as well
        if (actualAction == 53 || actualAction == 673 || actualAction == 674) {
            for (int i = 0; i < receivedRanges.size(); i++) {
                range = receivedRanges.get(i);
                sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
                // destinationRangeMap is expected to hold a list for every received range, because
                // the list is iterated without a null check.
                filterBean = getAffectedFilterDetailsWithDestinationRange(sheet, actualAction, range, destinationRangeMap.get(range));
                if (filterBean != null) {
                    FilterBean bean = filterBeans.get(range.getAssociatedSheetName());
                    // One bean is kept per sheet. A later bean replaces an earlier one unless the
                    // earlier one reports the filter removed, so a removal is never overwritten.
                    if (bean == null || !bean.isFilterRemoved()) {
                        filterBeans.put(range.getAssociatedSheetName(), filterBean);
                    }
                }
            }
        } else {
            for (int i = 0; i < receivedRanges.size(); i++) {
                range = receivedRanges.get(i);
                sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
                filterBean = getAffectedFilterDetails(sheet, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), actualAction);
                if (filterBean != null) {
                    FilterBean bean = filterBeans.get(range.getAssociatedSheetName());
                    if (bean == null || !bean.isFilterRemoved()) {
                        filterBeans.put(range.getAssociatedSheetName(), filterBean);
                    }
                }
            }
        }
        return filterBeans;
    }

    private static FilterBean getAffectedFilterDetailsWithDestinationRange(Sheet sheet, int action, DataRange cutRange, List<DataRange> destinationRanges) {
        FilterBean filterBean = null;
        if (sheet == null) {
            return filterBean;
        }
        FilterRange filterRange = sheet.getFilterRange();

        if (filterRange != null) {
            Range filterBRange = filterRange.getRange();
            int sRow = filterBRange.getStartRowIndex();
            int sCol = filterBRange.getStartColIndex();
            int eRow = filterBRange.getEndRowIndex();
            int eCol = filterBRange.getEndColIndex();

            boolean filterRemoved = false;
            boolean filterCreated = false;
            boolean samesheet = false;
            int scrow = cutRange.getStartRowIndex();
            int sccol = cutRange.getStartColIndex();
            int ecrow = cutRange.getEndRowIndex();
            int eccol = cutRange.getEndColIndex();

            // The cut range covers the whole filter. A removal bean is built only when the filter
            // has criteria.
            if ((sRow >= scrow && eRow <= ecrow) && (sCol >= sccol && eCol <= eccol)) {
                if (filterRange.getFilter() != null) {
                    filterBean = getRemovedFilterBean(filterRange, true);
                }
                for (DataRange destinationRange : destinationRanges) { //destination could be multiple
                    Sheet destSheet = sheet.getWorkbook().getSheetByAssociatedName(destinationRange.getAssociatedSheetName());
                    // A same-sheet destination returns at once as created when criteria exist.
                    // Otherwise the case is only recorded and handled after the destination loop.
                    if (destSheet != null && destSheet.getName().equals(sheet.getName())) {
                        if (filterBean != null) {
                            filterBean.setFilterCreated(true);
                            filterBean.setActualAction(action);
                            return filterBean;
                        }
                        samesheet = true;
                        filterCreated = true;
                    }
                }
                filterRemoved = true;
            }

            // A destination covering its own sheet's filter returns a removal bean when that
            // filter has criteria, and otherwise only marks the filter as removed.
            for (DataRange destinationRange : destinationRanges) {  // a destination covering its sheet's filter range removes that filter
                if (destinationRange == null) {
                    continue;
                }
                Workbook workbook = sheet.getWorkbook();
                Sheet destSheet = workbook.getSheetByAssociatedName(destinationRange.getAssociatedSheetName());
                int dSRow = destinationRange.getStartRowIndex();
                int dSCol = destinationRange.getStartColIndex();
                int dERow = destinationRange.getEndRowIndex();
                int dECol = destinationRange.getEndColIndex();

                FilterRange filterRange2 = destSheet.getFilterRange();
                if (filterRange2 != null) {
                    Range range = filterRange2.getRange();
                    int fSRow = range.getStartRowIndex();
                    int fSCol = range.getStartColIndex();
                    int fERow = range.getEndRowIndex();
                    int fECol = range.getEndColIndex();
                    if ((fSRow >= dSRow && fERow <= dERow) && (fSCol >= dSCol && fECol <= dECol)) {
                        if (filterRange2.getFilter() != null) {
                            return getRemovedFilterBean(filterRange2, true);
                        }
                        filterRemoved = true;
                    }
                }
            }
            // Without a same-sheet destination, the result is the removal bean from the cut check,
            // or null.
            if (samesheet) {
                filterBean = new FilterBean(filterCreated, filterRemoved, false, samesheet, null);
                filterBean.setActualAction(action);
            }
        }
        return filterBean;
    }

    private static FilterBean getAffectedFilterDetails(Sheet sheet, int rowStart, int colStart, int rowEnd, int colEnd, int action) {
        if (sheet == null) {
            return null;
        }

        FilterRange filterRange = sheet.getFilterRange();

        boolean reconstructFilterIcon = false;
        boolean filterCriteriaApplied = false;
        boolean filterAffected = false;
        JSONObject rangeArray = null;

        int sRow = -1;
        int eRow = -1;

        if (filterRange != null) {
            Range filterBRange = filterRange.getRange();
            sRow = filterBRange.getStartRowIndex();
            int sCol = filterBRange.getStartColIndex();
            eRow = filterBRange.getEndRowIndex();
            int eCol = filterBRange.getEndColIndex();

            switch (action) {

                case 0:
                case 51:
                case 52:
                case 54:
                case 134:
                case 321:
                case 322:
                case 767:
                    // For these actions any existing filter is marked affected, whatever the
                    // range.
                    if (sheet.getFilterRange() != null) {
                        filterAffected = true;
                    }
                    break;

                case 32:
                case 61:
                    // the filter lies inside the range
                    if ((sRow >= rowStart && sRow <= rowEnd) && (sCol >= colStart && eCol <= colEnd)) {
                        return getRemovedFilterBean(filterRange, true);
                    }
                    break;

                case 42:
                case 281:
                    // A range starting at or above the filter's start row only needs icons
                    // rebuilt. One starting inside the filter, before its end row, marks it
                    // affected.
                    if (rowStart <= sRow) {
                        reconstructFilterIcon = true;
                    } else if (rowStart < eRow) {
                        filterAffected = true;
                    }
                    break;

                case 43:
                    // Any range starting at or left of the filter's end column rebuilds the icons.
                    if (colStart <= eCol) {
                        reconstructFilterIcon = true;
                    }
                    break;

                case 44:
                    // Reaching down to the filter's start row removes the filter. Stopping above
                    // it only rebuilds icons, and starting inside up to the end row marks it
                    // affected.
                    if (rowStart <= sRow) {
                        if (rowEnd >= sRow) {
                            return getRemovedFilterBean(filterRange, true);
                        }
                        reconstructFilterIcon = true;
                    } else if (rowStart <= eRow) {
                        filterAffected = true;
                    }
                    break;

                case 45:
                case 640:
                    // colEnd must go strictly past the filter's end column for the filter to be
                    // removed. A range ending exactly on eCol falls through to the icon rebuild.
                    if (colStart <= sCol && colEnd > eCol) {
                        return getRemovedFilterBean(filterRange, true);
                    } else if (colStart <= eCol) {
                        if (filterRange.getFilter() != null) {
                            // This is false only for a range that starts left of the filter and
                            // ends at or before its start column. Such a range still rebuilds the
                            // icons but does not flag criteria.
                            boolean hasFilterCondition = (colStart <= sCol && colEnd > sCol) || (colStart >= sCol && colStart <= eCol);
                            if (hasFilterCondition) {
                                filterCriteriaApplied = true;
                            }
                        }
                        reconstructFilterIcon = true;
                    }
                    break;

                default:
            }
        }

        // A bean is returned only when some flag is set. The sr and er rows are sent only when
        // criteria apply.
        if (reconstructFilterIcon || filterCriteriaApplied || filterAffected) {
            if (filterCriteriaApplied) {
                rangeArray = new JSONObject();
                rangeArray.put("sr", sRow);
                rangeArray.put("er", eRow);
            }

            FilterBean filterBean = new FilterBean(false, false, false, filterAffected, rangeArray);
            filterBean.setActualAction(action);
            if (reconstructFilterIcon) {
                filterBean.setReconstructFilterIcon(reconstructFilterIcon);
            }
            return filterBean;
        }
        return null;
    }

    /**
     * A bean is always returned with its second flag set. The rows and the removed flag are filled
     * only when the filter has criteria, and only then is the chart-regeneration status set.
     */
    public static FilterBean getRemovedFilterBean(FilterRange filterRange, boolean regenerateCharts) {
        JSONObject rangeArray = null;
        boolean filterRemoved = false;
        if (filterRange != null && filterRange.getFilter() != null) {
            Range compFilterRange = filterRange.getRange();
            compFilterRange.getSheet();
            int sRow = compFilterRange.getStartRowIndex();
            compFilterRange.getStartColIndex();
            int eRow = compFilterRange.getEndRowIndex();
            compFilterRange.getEndColIndex();
            rangeArray = new JSONObject();
            rangeArray.put("sr", sRow);
            rangeArray.put("er", eRow);
            filterRemoved = true;
            if (regenerateCharts) {
                compFilterRange.updateChartReGenStatus(true);
            }
        }
        return new FilterBean(false, true, filterRemoved, false, rangeArray);
    }

    /**
     * Keeps the rows and start column, replacing only the end column. Returns null when there is
     * no sheet or no filter.
     */
    public static Map<String, FilterBean> updateFilterEndCol(Sheet sheet, int endCol) {
        if (sheet == null) {
            return null;
        }
        FilterRange filterRange = sheet.getFilterRange();
        if (filterRange != null) {
            Range filterRefRange = filterRange.getRange();
            Range newRange = new Range(sheet, filterRefRange.getStartRowIndex(), filterRefRange.getStartColIndex(), filterRefRange.getEndRowIndex(), endCol);
            filterRange.setRange(newRange);
            FilterBean filterBean = new FilterBean(false, false, false, true, null);
            filterBean.setReconstructFilterIcon(true);
            Map<String, FilterBean> map = new HashMap<String, FilterBean>();
            map.put(sheet.getAssociatedName(), filterBean);
            return map;
        }
        return null;
    }

    /**
     * startRowIndex is used as the first column. Only row startRow is compared with the row after
     * it, because endRowIndex is clamped to startRow + 1. If endRowIndex is not past startRow, no
     * row is checked and true is returned.
     */
    public static boolean isContainsHeader(Sheet sheet, int startRow, int startRowIndex, int endRowIndex, int endColIndex) {
        if (startRow + 1 <= endRowIndex) {
            endRowIndex = startRow + 1;
        }
        for (int r = startRow; r < endRowIndex; ++r) {
            boolean isMismatch = false;
            boolean blank = false;
            boolean empty = false;
            for (int c = startRowIndex; c <= endColIndex; ++c) {
                Cell headerCell = sheet.getReadOnlyCell(r, c).getCell();
                Cell nextRowcell = sheet.getReadOnlyCell(r + 1, c).getCell();
                // The next row is checked for every column, including those skipped below for an
                // empty header cell.
                if ((blank == false) && (nextRowcell == null || nextRowcell.getValue().getType() == Cell.Type.UNDEFINED)) {
                    blank = true;
                }
                if (headerCell == null || headerCell.getValue().getType() == Cell.Type.UNDEFINED) {
                    empty = true;
                    continue;
                }
                if ((headerCell == null) || (nextRowcell == null)) {
                    continue;
                }
                if (headerCell.getType() != nextRowcell.getType()) {
                    isMismatch = true;
                    continue;
                }
            }
            // The result is false only when the header row has an empty cell, the next row has no
            // empty cell in these columns, and no non-empty header cell differs in type from the
            // cell below it.
            if (!isMismatch && empty && !blank) {
                return false;
            }
        }
        return true;
    }

    public static JSONObject goalSeek(Workbook workbook, String sheetName, String refSheetName, String targetValueStr, String cellName, String refCellName) throws Exception {
        Sheet sheet = workbook.getSheet(sheetName);
        Sheet refSheet = workbook.getSheet(refSheetName);
        // The target is parsed with the workbook's function locale. A non-numeric target returns
        // only a message key, and no goal seek is run.
        Value result = Value.getInstance(targetValueStr, workbook.getFunctionLocale());
        if (!(result.getValue() instanceof Number)) {
            JSONObject response = new JSONObject();
            response.put("message", "GoalSeek.Msg.NotNumber");
            return response;
        }
        Number targetValue = (Number) result.getValue();
        return GoalSeek.goalSeek(refSheet.getCell(refCellName), sheet.getCell(cellName), targetValue.doubleValue());
    }

    public static void setSheetZoom(Workbook workbook, String sheetId, int zoomLevel) {
        workbook.getWorkbookSettings();
    }

    /**
     * Each setter is called only for a non-null argument. All applicable setters run, and the
     * result is true if any of them reports a change.
     */
    public static boolean documentSetting(WorkbookContainer wbContainer, Workbook workbook, Locale valueLocale, String timeZone, Boolean isRightToLeft, Workbook.View view) {
        boolean isUpdated = false;
        if (timeZone != null && workbook.setUserTimezone(timeZone)) {
            isUpdated = true;
        }
        if (valueLocale != null) {
            if (workbook.setFunctionLocale(valueLocale)) {
                isUpdated = true;
            }
        }
        if (isRightToLeft != null && workbook.setSheetDir(isRightToLeft)) {
            isUpdated = true;
        }
        if (view != null && workbook.setView(view)) {
            isUpdated = true;
        }
        return isUpdated;
    }

    public static void documentSetting(WorkbookContainer wbContainer, Workbook workbook, String userLocale, String timezone, boolean showErrors, String uiVersion, String sheetDir, Workbook.View sheetview) {
        Locale locale = null;
        if (userLocale != null) {
            // The locale is split on underscores; the first part is used as the language and the
            // second as the country.
            String localeSplt[] = userLocale.split("_");
            locale = LocaleUtil.getLocale(localeSplt[0], localeSplt[1]);
        }
        boolean isDocumentSettingUpdated = ActionUtil.documentSetting(wbContainer, workbook, locale, timezone, sheetDir != null ? Boolean.valueOf(sheetDir) : null, sheetview);
        long regenContentStartTime = System.currentTimeMillis();
        List<Cell> errorCells = new ArrayList<Cell>();
        // Regeneration runs only when a setting changed. The writing mode below is still applied
        // to every sheet whenever sheetDir is given.
        if (isDocumentSettingUpdated) { //regenerate content only when something change in document settings
            errorCells = workbook.regenerateContent();
        }
        if (sheetDir != null) {
            TableStyle oldTableStyle;
            for (int i = 0; i < workbook.getSheetCount(); i++) {
                oldTableStyle = workbook.getSheet(i).getTableStyle();
                // Any value other than "true", ignoring case, gives left-to-right.
                if (Boolean.parseBoolean(sheetDir)) {
                    oldTableStyle.setWritingMode("rl-tb");
                } else {
                    oldTableStyle.setWritingMode("lr-tb");
                }
                workbook.getSheet(i).setTableStyle(oldTableStyle);
            }
        }
        LOGGER.log(Level.INFO, "Total time taken to regenrate the content is:{0} no of changedCells are:{1}", new Object[]{(System.currentTimeMillis() - regenContentStartTime), errorCells.size()});
    }

    private static JSONObject removeUserLocale(JSONObject jsonObject) {
        // iterate over a copy of the keys so that removing entries is safe
        Iterator<String> ittr = new ArrayList<String>(jsonObject.keySet()).iterator();
        while (ittr.hasNext()) {
            String keys = ittr.next();
            if ((keys.equals("UserLocale")) || (keys.equals("UserTimeZone"))) {
                jsonObject.remove(keys);
            }
        }
        return jsonObject;
    }

    /**
     * Returns the first character of today's short date that is neither an ASCII digit nor a
     * Devanagari digit. For a pattern like d/M/yy this is '/' (47), and the result is 0 when every
     * character is a digit.
     */
    public static int getDateSeparator(Locale locale) {
        Date date = new Date();
        String strDate = DateFormat.getDateInstance(DateFormat.SHORT, locale).format(date);
        for (int i = 0; i < strDate.length(); i++) {
            if ((strDate.charAt(i) > 57 || strDate.charAt(i) < 48) && (strDate.charAt(i) < 2406 || strDate.charAt(i) > 2415)) { // neither an ASCII nor a Devanagari digit
                return strDate.charAt(i);
            }
        }
        return 0; // in case no separator exists in the returned String
    }
}
