/*
 * Models one source column of a pivot table, read from a sheet range whose first row is the
 * header. The column's cells become unique contents, with dates grouped by the period type, and
 * the contents are sorted into a PivotLevel of members. That level then decides which rows are
 * filtered out. The constructors call setPeriodType, setUniqueContent, setPivotLevel and
 * setFilteredUniqueContentList in that order, because each step reads state the one before it set,
 * and getRefresh repeats the chain. A second constructor builds the "Values" data-layout field
 * from several data fields, and clone copies a field into another workbook.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.CalendarValue;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.exception.ProhibitedActionException;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONArray;

public class PivotField implements Cloneable {

    @SuppressWarnings("serial")
    public static enum Function {

        AUTO, AVERAGE, COUNT, COUNTNUMS, MAX, MIN, PRODUCT, STDEV, STDEVP, SUM, VAR, VARP, MEDIAN;
    }

    @SuppressWarnings("serial")
    public static enum Orientation {

        ROW, COLUMN, DATA, PAGE, HIDDEN;
    }

    public static Logger logger = Logger.getLogger(PivotField.class.getName());
    private String sourceFieldName;
    private int colIndex;
    private Function function;
    private Orientation orientation;
    /**
     * Holds the string "true" for a data-layout field and stays null otherwise; setSubTotal adds a
     * subtotal only while it is null.
     */
    private String isDataLayoutField;
    /**
     * Starts at -1, which setPeriodType maps to no date grouping, the same as 0.
     */
    private int usedHierarchy = -1;
    private Range fieldRange = null;
    private PivotLevel pivotLevel;
    /**
     * Keyed by the content shown for a row, which is the grouped period label for date fields;
     * each value holds the rows carrying that content.
     */
    private Map<String, DataPivotUniqueContentDetails> uniqueContentMap = new HashMap<>();
    /**
     * Built by setUniqueContentMap, it lists the map's keys in sorted display order with any blank
     * content last; setUniqueContentList fills it instead with lowercased distinct contents.
     */
    private List<String> uniqueContentList = new ArrayList<>();
    /**
     * Filled only by setUniqueContentList, with every row under the header, in sheet order.
     */
    private List<Integer> dataRowIndexList = new ArrayList<>();
    private List<Integer> filteredDataRowIndexList = new ArrayList<>();
    private List<String> filteredUniqueContentList = new ArrayList<>();
    /**
     * Rows belonging to hidden members, rebuilt by setFilteredUniqueContentList.
     */
    private ArrayList<Integer> tobefilteredRowIndexList = new ArrayList<>();
    /**
     * Keyed by the position of each data field as a string ("0", "1", ...), as set by
     * setUniqueContentDataLayoutList.
     */
    private Map<String, IndexHolder> dataColIdxFunctionMap = new HashMap<>();
    private CalendarValue.PeriodType periodType;
    private JSONArray fieldChoices = null;
    private PivotFieldReference pivotFieldReference;

    public PivotField() {
    }

    /**
     * With a null sourceFieldName, the name is the content of the range's top-left cell, the
     * header. The period type must be set first because setUniqueContent groups dates by it.
     * During this first build pivotLevel is still null, so the contents sort ascending.
     */
    public PivotField(Range fieldRange, int colIndex, Orientation orientation, int usedHierarchy, JSONArray fieldChoices, String sourceFieldName) throws Exception {
        this.fieldRange = fieldRange;
        this.sourceFieldName = sourceFieldName == null ? fieldRange.getSheet().getCell(this.fieldRange.getStartRowIndex(), this.fieldRange.getStartColIndex()).getContent() : sourceFieldName;
        this.colIndex = colIndex;
        this.orientation = orientation;
        this.usedHierarchy = usedHierarchy;
        this.fieldChoices = fieldChoices;
        this.setPeriodType();
        this.setUniqueContent();
        this.setPivotLevel();
        this.setFilteredUniqueContentList();
    }

    /**
     * Marking the field as data layout keeps setSubTotal from giving it a subtotal. No pivot level
     * is built here.
     */
    public PivotField(List<PivotField> pivotFieldList, Orientation orientation) throws Exception {
        this.orientation = orientation;
        this.isDataLayoutField = Boolean.toString(true);
        this.setUniqueContentDataLayoutList(pivotFieldList);

    }

    public JSONArray getFieldChoices() {
        return fieldChoices;
    }

    public void setFieldChoices(JSONArray fieldChoices) {
        this.fieldChoices = fieldChoices;
    }

    /**
     * The names line up index by index with the array from getValues, so the two must change
     * together.
     */
    public String[] getAttributes() {
        return new String[] {"table:source-field-name", "table:orientation", "table:is-data-layout-field", "table:function", "table:used-hierarchy"};
    }

    /**
     * Enum names are lowercased to match the strings the parser setters accept. usedHierarchy is
     * always written, even when it is -1.
     */
    public String[] getValues() {
        String functionName = function != null ? function.toString().toLowerCase() : null;
        String orientationName = orientation == null ? null : orientation.toString().toLowerCase();

        return new String[] {getSourceFieldName(), orientationName, getIsDataLayoutField(), functionName, String.valueOf(getUsedHierarchy())};
    }

    public String getSourceFieldName() {
        return sourceFieldName;
    }

    public void setSourceFieldName(String sourceFieldName) {
        this.sourceFieldName = sourceFieldName;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    /**
     * Any other non-null string falls back to HIDDEN. A null string leaves the orientation as it
     * was.
     */
    public void setOrientationFromParser(String orientationStr) {

        if (orientationStr != null) {
            if ("row".equals(orientationStr)) {
                this.orientation = Orientation.ROW;
            } else if ("column".equals(orientationStr)) {
                this.orientation = Orientation.COLUMN;
            } else if ("data".equals(orientationStr)) {
                this.orientation = Orientation.DATA;
            } else if ("page".equals(orientationStr)) {
                this.orientation = Orientation.PAGE;
            } else {
                this.orientation = Orientation.HIDDEN;
            }
        }
    }

    public String getIsDataLayoutField() {
        return isDataLayoutField;
    }

    public void setIsDataLayoutField(String isDataLayoutField) {
        this.isDataLayoutField = isDataLayoutField;
    }

    public Function getFunction() {
        return function;
    }

    public void setFunction(Function function) {
        this.function = function;
    }

    /**
     * Only takes effect on DATA fields, so the orientation must be parsed before the function.
     */
    public void setFunctionFromParser(String functionStr) {

        if (this.orientation == Orientation.DATA) {
            this.function = getFunctionFromString(functionStr);
        }
    }

    public int getUsedHierarchy() {
        return usedHierarchy;
    }

    public void setUsedHierarchy(int usedHierarchy) {
        this.usedHierarchy = usedHierarchy;
    }

    public PivotLevel getPivotLevel() {
        return pivotLevel;
    }

    public void setPivotLevel(PivotLevel pivotLevel) {
        this.pivotLevel = pivotLevel;
    }

    public PivotFieldReference getPivotFieldReference() {
        return pivotFieldReference;
    }

    public void setPivotFieldReference(PivotFieldReference pivotFieldReference) {
        this.pivotFieldReference = pivotFieldReference;
    }

    /**
     * Unknown non-null names become AUTO, and null gives null. Matching is case-sensitive, so
     * "SUM" also gives AUTO.
     */
    public static Function getFunctionFromString(String str) {
        if (str != null) {
            if ("average".equals(str)) {
                return Function.AVERAGE;
            } else if ("count".equals(str)) {
                return Function.COUNT;
            } else if ("countnums".equals(str)) {
                return Function.COUNTNUMS;
            } else if ("max".equals(str)) {
                return Function.MAX;
            } else if ("median".equals(str)) {
                return Function.MEDIAN;
            } else if ("min".equals(str)) {
                return Function.MIN;
            } else if ("product".equals(str)) {
                return Function.PRODUCT;
            } else if ("stdev".equals(str)) {
                return Function.STDEV;
            } else if ("stdevp".equals(str)) {
                return Function.STDEVP;
            } else if ("sum".equals(str)) {
                return Function.SUM;
            } else if ("var".equals(str)) {
                return Function.VAR;
            } else if ("varp".equals(str)) {
                return Function.VARP;
            } else {
                return Function.AUTO;
            }
        }

        return null;
    }

    public CalendarValue.PeriodType getPeriodType() {
        return periodType;
    }

    public void setPeriodType(CalendarValue.PeriodType periodType) {
        this.periodType = periodType;
    }

    /**
     * Maps usedHierarchy to the date grouping. For example, 3 gives MONTH and 7 gives MONTHBYYEAR.
     * Any value outside -1 through 7, such as 9 or -2, falls to DAY.
     */
    public void setPeriodType() {
        switch (this.usedHierarchy) {
            case -1:
            case 0:
                this.periodType = CalendarValue.PeriodType.NONE;
                break;
            case 1:
                this.periodType = CalendarValue.PeriodType.YEAR;
                break;
            case 2:
                this.periodType = CalendarValue.PeriodType.QUARTER;
                break;
            case 3:
                this.periodType = CalendarValue.PeriodType.MONTH;
                break;
            case 4:
                this.periodType = CalendarValue.PeriodType.DAY;
                break;
            case 5:
                this.periodType = CalendarValue.PeriodType.DAY_OF_WEEK;
                break;
            case 6:
                this.periodType = CalendarValue.PeriodType.QUARTERBYYEAR;
                break;
            case 7:
                this.periodType = CalendarValue.PeriodType.MONTHBYYEAR;
                break;
            default:
                this.periodType = CalendarValue.PeriodType.DAY;
                break;

        }

    }

    /**
     * Always regroups through setUniqueContentMap, whatever the orientation. The sort there reads
     * the existing pivotLevel's order before setPivotLevel replaces that level.
     */
    public void getRefresh() throws Exception {
        this.uniqueContentMap = new HashMap<>();
        this.uniqueContentList = new ArrayList<>();
        this.setUniqueContentMap();
        this.setPivotLevel();
        this.setFilteredUniqueContentList();
    }

    public List<String> getUniqueCotentList() {
        return this.uniqueContentList;
    }

    public List<String> getFilteredUniqueContentList() {
        return this.filteredUniqueContentList;
    }

    public void setUniqueContentList(List<String> uniqueContentList) {
        this.uniqueContentList = uniqueContentList;
    }

    public Map<String, DataPivotUniqueContentDetails> getUniqueContentMap() {
        return uniqueContentMap;
    }

    /**
     * Row, column, page and hidden fields get grouped and sorted contents with row lists. Data
     * fields only get a flat content list and their row indexes.
     */
    public void setUniqueContent() throws Exception {
        if (this.orientation != PivotField.Orientation.DATA) {
            this.setUniqueContentMap();
        } else {
            this.setUniqueContentList();
        }

    }

    /**
     * Each data field becomes one member named "<FUNCTION> of <field>", for example "SUM of
     * Price", using the enum's upper-case name. A null function shows as "null". Two fields with
     * the same function and name give a repeated list entry, and the map keeps the later field's
     * rows. dataColIdxFunctionMap is not cleared, so labels from an earlier call are overwritten
     * only up to the new count.
     */
    public void setUniqueContentDataLayoutList(List<PivotField> pivotFieldList) {

        this.colIndex = -1;
        this.sourceFieldName = "Values";

        int label = 0;
        this.filteredUniqueContentList = new ArrayList();
        this.uniqueContentMap = new HashMap<>();
        for (PivotField pivotfield : pivotFieldList) {
            String uniqueContentName = pivotfield.getFunction() + " of " + pivotfield.getSourceFieldName();
            this.filteredUniqueContentList.add(uniqueContentName);
            DataPivotUniqueContentDetails dataPivotUniqueContentDetails = new DataPivotUniqueContentDetails(uniqueContentName);
            for (Integer rowIndex : pivotfield.getDataRowIndexList()) {
                dataPivotUniqueContentDetails.addRowIndexList(rowIndex);
            }
            IndexHolder dataFieldRef = new IndexHolder();
            dataFieldRef.setColIndex(pivotfield.getColIndex());
            dataFieldRef.setFunction(pivotfield.getFunction());
            if (pivotfield.getPivotFieldReference() != null) {
                dataFieldRef.setPivotFieldRefType(pivotfield.getPivotFieldReference().getType());
            }
            this.dataColIdxFunctionMap.put("" + label, dataFieldRef);
            this.uniqueContentMap.put(uniqueContentName, dataPivotUniqueContentDetails);
            label++;
        }

    }

    public void setUniqueContentList() {
        this.uniqueContentList = new ArrayList<>();
        this.dataRowIndexList = new ArrayList<>();
        List<String> contentNameList = new ArrayList<>();
        // The first row of the range is the header, so reading starts one row below it.
        int startRowIndex = fieldRange.getStartRowIndex() + 1;
        int endRowIndex = fieldRange.getEndRowIndex();
        Sheet sheet = fieldRange.getSheet();
        String contentName = "";

        for (int rowIndex = startRowIndex; rowIndex <= endRowIndex; rowIndex++) {
            ReadOnlyCell cellRO = sheet.getReadOnlyCell(rowIndex, this.colIndex);
            Cell cell = cellRO.getCell();
            if (cell != null) {
                contentName = Utility.masknull(cell.getContent(), "").trim();
            }
            // Contents are lowercased, so "Apple" and "apple" count as one here.
            contentNameList.add(contentName.toLowerCase());
            this.dataRowIndexList.add(rowIndex);
        }
        // Going through a HashSet removes duplicates, but it leaves the list order unspecified.
        Set<String> set = new HashSet<>(contentNameList);
        this.uniqueContentList.addAll(set);
    }

    public List<Integer> getDataRowIndexList() {
        return dataRowIndexList;
    }

    /**
     * Reads the column below the header once per block of repeated rows. It groups rows by
     * displayed content, adds any field choices the column lacks, and sorts the keys by their cell
     * values or calendar values. The sorted keys become uniqueContentList, and the map is
     * returned.
     */
    public Map<String, DataPivotUniqueContentDetails> setUniqueContentMap() throws Exception {
        this.uniqueContentMap = new HashMap<>();
        this.uniqueContentList = new ArrayList<>();
        int startRowIndex = fieldRange.getStartRowIndex() + 1;
        int endRowIndex = fieldRange.getEndRowIndex();
        Sheet sheet = fieldRange.getSheet();
        DataPivotUniqueContentDetails contentDetails = null;
        List<String> cellValList = new ArrayList<>();
        Map<Value, List<String>> cellValMap = new HashMap<>();
        Map<CalendarValue, String> cellValuesMap = new HashMap<>();
        // Blocks of repeated rows are handled in one step. For example, a cell at row 10 repeated
        // 4 times adds rows 10 to 13, clipped at endRowIndex, and the loop goes on at row 14.
        for (int rowIndex = startRowIndex; rowIndex <= endRowIndex;) {
            ReadOnlyCell cellRO = sheet.getReadOnlyCell(rowIndex, this.colIndex);
            Cell cell = cellRO.getCell();
            String contentName = "";
            Value cellVal = Value.EMPTY_VALUE;
            CalendarValue cellCalVal;
            if (cell != null) {
                cellVal = cell.getValue();
                contentName = cell.getContent();
            }
            if (contentName == null) {
                contentName = "";
            }
            cellCalVal = null;
            try {
                // Dates are grouped only when a period type is set and the cell is typed DATE or
                // DATETIME. A numeric serial is first turned into a Date, and the grouped label
                // then replaces the raw content.
                if (this.getPeriodType() != CalendarValue.PeriodType.NONE && cell != null && (cell.getContentType().equals(Cell.Type.DATE) || cell.getContentType().equals(Cell.Type.DATETIME))) {
                    Object cellValue = cellVal.getValue();
                    if (cellValue instanceof Number) {
                        cellValue = DateUtil.convertNumberToDate(((Number) cellVal.getValue()));
                    }
                    cellCalVal = new CalendarValue((Date) cellValue);
                    contentName = cellCalVal.getGroupedValue(this.getPeriodType());
                } else {
                    cellCalVal = null;
                }
            } catch (ClassCastException ex) {
                logger.info("ClassCastException thorwn :" + ex);
                contentName = cell.getContent();

            }
            // cellValList holds the keys seen so far, so a later row with the same content joins
            // the existing details.
            if (cellValList.contains(contentName)) {
                contentDetails = uniqueContentMap.get(contentName);
            } else {
                // Calendar values are kept apart so dates sort by time. Other values map to a list
                // because different contents can share one Value key.
                if (this.getPeriodType() != CalendarValue.PeriodType.NONE && cellCalVal != null) {
                    cellValuesMap.put(cellCalVal, contentName);
                } else if (cellVal != null) {
                    cellValMap.computeIfAbsent(cellVal, v -> new ArrayList<>()).add(contentName);
                }

                if (cellCalVal != null || cellVal != null) {
                    contentDetails = new DataPivotUniqueContentDetails(fieldRange, contentName, cellVal);
                    cellValList.add(contentName);
                    this.uniqueContentMap.put(contentName, contentDetails);
                }
            }
            if (cellCalVal != null || cellVal != null) {
                for (int r = rowIndex; r < rowIndex + cellRO.getRowsRepeated() && r <= endRowIndex; r++) {
                    contentDetails.addRowIndexList(r);
                }
            }

            // Skips the whole block of repeated rows at once; every row of the block goes into the
            // content's row list.
            rowIndex += (cellRO.getRowsRepeated() - 1) + 1;
        }
        // Field choices not present in the column are added as string members with no rows. For
        // example, choices a, b, c over a column holding a and b add c with an empty row list.
        // They enter cellValMap only, so with date grouping they get no place in the sorted list.
        if (this.fieldChoices != null && cellValMap.size() != this.fieldChoices.length()) {
            for (int fieldChoiceIndex = 0; fieldChoiceIndex < this.fieldChoices.length(); fieldChoiceIndex++) {
                if (!cellValList.contains(this.fieldChoices.get(fieldChoiceIndex))) {
                    Value cellVal = Value.getInstance(Cell.Type.STRING, this.fieldChoices.get(fieldChoiceIndex));
                    DataPivotUniqueContentDetails contentDetail = new DataPivotUniqueContentDetails(fieldRange, (String) this.fieldChoices.get(fieldChoiceIndex), cellVal);
                    uniqueContentMap.put((String) this.fieldChoices.get(fieldChoiceIndex), contentDetail);
                    cellValMap.computeIfAbsent(cellVal, v -> new ArrayList<>()).add((String) this.fieldChoices.get(fieldChoiceIndex));
                }
            }
        }
        Value[] cellValues = null;
        CalendarValue[] cellCalendarValues = null;
        // Only one of the two arrays is built, chosen by the period type, and the other stays
        // null.
        if (this.getPeriodType() == CalendarValue.PeriodType.NONE) {
            cellValues = cellValMap.keySet().toArray(new Value[0]);
        } else {
            cellCalendarValues = cellValuesMap.keySet().toArray(new CalendarValue[0]);
        }

        try {
            // Sorts descending unless the level's order is ASCENDING. With no level yet, it sorts
            // ascending. A failed sort is only logged, and the keys keep their hash order.
            if (this.pivotLevel != null && !this.pivotLevel.getPivotSortInfo().getOrder().equals(PivotSortInfo.Order.ASCENDING)) {
                if (this.getPeriodType() == CalendarValue.PeriodType.NONE) {
                    Arrays.sort(cellValues, Collections.reverseOrder());
                } else {
                    Arrays.sort(cellCalendarValues, new Comparator<CalendarValue>() {

                        @Override
                        public int compare(CalendarValue val1, CalendarValue val2) {
                            return val2.compareTo(val1);
                        }
                    });
                }

            } else {
                if (this.getPeriodType() == CalendarValue.PeriodType.NONE) {
                    Arrays.sort(cellValues);
                } else {
                    Arrays.sort(cellCalendarValues, new Comparator<CalendarValue>() {

                        @Override
                        public int compare(CalendarValue val1, CalendarValue val2) {
                            return val1.compareTo(val2);
                        }
                    });
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Exception :", e);
        }
        // Blank content is held back and added once at the end. For example, b, "", a becomes a,
        // b, "".
        boolean blankPresent = false;
        if (this.getPeriodType() == CalendarValue.PeriodType.NONE) {
            for (Value val : cellValues) {
                for (String contentName : cellValMap.get(val)) {
                    if (!contentName.equals("")) {
                        this.uniqueContentList.add(contentName);
                    } else {
                        blankPresent = true;
                    }
                }
            }
            if (blankPresent) {
                this.uniqueContentList.add("");
            }
        } else {
            // Each calendar value was stored with its grouped label when that label was first
            // seen, so each label appears once.
            for (CalendarValue calVal : cellCalendarValues) {
                String contentName = cellValuesMap.get(calVal);
                this.uniqueContentList.add(contentName.toString());

            }
        }
        // The limits are checked only after the map and list are built, so a rejected field still
        // keeps the new contents. The limit is 10000 members for rows and 250 for columns.
        if (this.uniqueContentList.size() > 10000 && this.orientation == Orientation.ROW) {
            throw new ProhibitedActionException("Error.Row.Limit.Exceed");
        }
        if (this.uniqueContentList.size() > 250 && this.orientation == Orientation.COLUMN) {
            throw new ProhibitedActionException("Error.Column.Limit.Exceed");
        }
        return this.uniqueContentMap;
    }

    public int getColIndex() {
        return colIndex;
    }

    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }

    public Range getFieldRange() {
        return fieldRange;
    }

    public void setFieldRange(Range fieldRange) {
        this.fieldRange = fieldRange;
    }

    public Map<String, IndexHolder> getDataColIdxFunctionMap() {
        return dataColIdxFunctionMap;
    }

    public void setDataColIdxFunctionMap(Map<String, IndexHolder> dataColIdxFunctionMap) {
        this.dataColIdxFunctionMap = dataColIdxFunctionMap;
    }

    /**
     * Builds a fresh level with one member per entry in uniqueContentList, in that order, then
     * adds a subtotal if one applies. Display flags held by the old level are not carried over.
     */
    public void setPivotLevel() {
        PivotLevel pivotLevel = new PivotLevel();
        for (String value : this.uniqueContentList) {
            PivotMember pivotMember = new PivotMember();
            pivotMember.setName(value);
            pivotLevel.addPivotMember(pivotMember);
        }
        this.setPivotLevel(pivotLevel);
        setSubTotal();
    }

    /**
     * A single AUTO subtotal is given only to row or column fields that are not the data-layout
     * field.
     */
    public void setSubTotal() {
        if (this.getIsDataLayoutField() == null && (this.getOrientation().equals(Orientation.ROW) || this.getOrientation().equals(Orientation.COLUMN))) {
            PivotSubtotal pivotSubTotal = new PivotSubtotal();
            pivotSubTotal.setFunction(Function.AUTO);
            this.pivotLevel.addPivotSubtotals(pivotSubTotal);
        }
    }

    /**
     * Visible members give the filtered content list. Each hidden member adds its rows from
     * uniqueContentMap to tobefilteredRowIndexList, so every listed content needs a map entry.
     */
    public void setFilteredUniqueContentList() {
        this.filteredUniqueContentList = new ArrayList<>();
        this.tobefilteredRowIndexList = new ArrayList<>();
        for (String value : this.uniqueContentList) {
            PivotMember pivotMember = getPivotMember(value);
            String pivotMemberValue = pivotMember.getName();
            if (pivotMember.getDisplay()) {
                this.filteredUniqueContentList.add(pivotMemberValue);
            } else { //setting RowList to remove
                for (int rowDelIndex : this.getUniqueContentMap().get(pivotMemberValue).getRowIndexList()) {
                    this.tobefilteredRowIndexList.add(rowDelIndex);
                }
            }
        }

    }

    public ArrayList<Integer> getTobeFilteredRowIndexList() {
        return this.tobefilteredRowIndexList;
    }

    /**
     * A content with no member gets a new one. While a filter is applied, that new member starts
     * hidden, so values that appear after filtering stay out of view.
     */
    private PivotMember getPivotMember(String pivotMemberValue) {
        PivotMember pivotMember = this.pivotLevel.getPivotMembers().get(
                pivotMemberValue);
        if (pivotMember == null) {
            pivotMember = new PivotMember();
            pivotMember.setName(pivotMemberValue);
            if (this.pivotLevel.getIsFilterApplied()) {
                pivotMember.setDisplay(false);
            }
            this.pivotLevel.addPivotMember(pivotMember);
        }
        return pivotMember;
    }

    /**
     * Gives the rows of visible members, the counterpart of tobefilteredRowIndexList. It expects
     * every listed content to already have a member in the level.
     */
    public ArrayList getPageFilterRowIndexList() {
        ArrayList<Integer> filteredIndexList = new ArrayList<>();
        for (String value : this.uniqueContentList) {
            PivotMember pivotMember = this.pivotLevel.getPivotMembers().get(
                    value);
            String pivotMemberValue = pivotMember.getName();
            if (pivotMember.getDisplay()) {
                for (int rowIndex : this.uniqueContentMap.get(pivotMemberValue).getRowIndexList()) {
                    filteredIndexList.add(rowIndex);
                }
            }
        }
        return filteredIndexList;
    }

    /**
     * Keeps the rows of dataRowIndexList that are in filteredSet, in their original order. With a
     * null set, the result is dataRowIndexList itself, not a copy, so changing the result also
     * changes that list.
     */
    public List<Integer> getFilteredDataRowIndexList(Set<Integer> filteredSet) {
        this.filteredDataRowIndexList = new ArrayList();
        if (filteredSet != null) {
            for (int rowIndex : this.dataRowIndexList) {
                if (filteredSet.contains(rowIndex)) {
                    this.filteredDataRowIndexList.add(rowIndex);
                }
            }
        } else {
            this.filteredDataRowIndexList = this.dataRowIndexList;
        }
        return this.filteredDataRowIndexList;
    }

    /**
     * super.clone shares every reference, so each mutable member is replaced below. The range is
     * rebuilt on the sheet in bReference that has the same associated name, and content details
     * are cloned against that workbook. Any failure is logged, and null is returned.
     */
    public PivotField clone(Workbook bReference) {
        try {
            PivotField pField = (PivotField) super.clone();
            if (pivotLevel != null) {
                pField.pivotLevel = pivotLevel.clone();
            }
            if (pivotFieldReference != null) {
                pField.pivotFieldReference = pivotFieldReference.clone();
            }
            if (this.fieldRange != null) {
                pField.fieldRange = new Range(bReference.getSheetByAssociatedName(this.fieldRange.getSheet().getAssociatedName()), fieldRange.getStartRowIndex(), fieldRange.getStartColIndex(), fieldRange.getEndRowIndex(), fieldRange.getEndColIndex());
            }
            if (uniqueContentMap != null) {
                pField.uniqueContentMap = new HashMap<>();
                for (String key : uniqueContentMap.keySet()) {
                    pField.uniqueContentMap.put(key, uniqueContentMap.get(key).clone(bReference));
                }
            }
            if (uniqueContentList != null) {
                pField.uniqueContentList = new ArrayList<>(uniqueContentList);
            }
            if (dataRowIndexList != null) {
                pField.dataRowIndexList = new ArrayList<>(dataRowIndexList);
            }

            if (filteredDataRowIndexList != null) {
                pField.filteredDataRowIndexList = new ArrayList<>(filteredDataRowIndexList);
            }
            if (filteredUniqueContentList != null) {
                pField.filteredUniqueContentList = new ArrayList<>(filteredUniqueContentList);
            }
            if (tobefilteredRowIndexList != null) {
                pField.tobefilteredRowIndexList = new ArrayList<>(tobefilteredRowIndexList);
            }
            if (dataColIdxFunctionMap != null) {
                pField.dataColIdxFunctionMap = new HashMap<>();
                for (String key : dataColIdxFunctionMap.keySet()) {
                    pField.dataColIdxFunctionMap.put(key, dataColIdxFunctionMap.get(key).clone());
                }
            }
            return pField;
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Error in cloning {0}", ex);
            return null;
        }
    }

}
