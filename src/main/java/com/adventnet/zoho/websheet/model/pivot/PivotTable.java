/*
 * Holds one pivot table's settings: name, grand-total mode, source and target addresses, fields,
 * theme and the cells of its field buttons. Addresses are kept as strings until init resolves them
 * against a workbook into PivotCellRange objects. getAttributes and getValues then give matching
 * arrays for writing the table out. setButtons recomputes button cells from either the attached
 * PivotComponent or the orientations in pivotFields, and getFilterSortDetails reports per-field
 * filter and sort state as JSON. clone() shares most state and drops the component, while
 * clone(Workbook) rebuilds ranges, fields and component against another workbook.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.CellUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class PivotTable implements Cloneable {

    public static final Logger LOGGER=Logger.getLogger(PivotTable.class.getName());
    private boolean isCompleted;
    public List<PivotField> getPivotFields() {
        return pivotFields;
    }

    public PivotComponent getPivotComponent() {
        return pivotComponent;
    }

    /**
     * Replaces pivotFields with a new empty list rather than clearing it, so any caller still
     * holding the old list keeps its fields.
     */
    public void getRefresh() {
        this.pivotFields = new ArrayList<>();
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public enum GrandTotal{
        NONE,ROW,COLUMN,BOTH
    }
    
    public PivotTable(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }
    
    

    /**
     * Needs setSourceRangeAddress and setTargetRangeAddress called first. Button ranges are
     * appended to buttonRanges without clearing it, so each call adds one range per parsable
     * button.
     */
    public void init(Workbook workbook) throws Exception {
        setSourceCellRange(new PivotCellRange(workbook, sourceRangeAddress, null));
        setTargetCellRange(new PivotCellRange(workbook, targetRangeAddress, null));
        setButtonRanges(workbook);
    }

    /**
     * Pairs with getValues by index, so the two arrays must keep the same order and length.
     */
    public String[] getAttributes() {
        return new String[] { "table:name", "table:application-data", "table:grand-total", "table:ignore-empty-rows", "table:identify-categories",
                "table:target-range-address", "table:buttons", "table:show-filter-button", "table:theme", "table:sub-total" };
    }

    /**
     * Needs targetCellRange set, which init or clone(Workbook) does. Grand total is written in
     * lower case, e.g. BOTH gives "both", the form setGrandTotalFromParser reads back; a null
     * grandTotal gives a null entry.
     */
    public String[] getValues() {
        return new String[] { name, applicationData, grandTotal == null ? null : grandTotal.toString().toLowerCase(), String.valueOf(ignoreEmptyRows), 
                String.valueOf(identifyCatagories), targetCellRange.getPivotCompitableRangeString(), getButtonsAsString(), 
                String.valueOf(showFilterButton), themeConstant, String.valueOf(subTotalON)
        };
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApplicationData() {
        return applicationData;
    }

    public void setApplicationData(String applicationData) {
        this.applicationData = applicationData;
    }

    public GrandTotal getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(GrandTotal grandTotal) {
        this.grandTotal = grandTotal;
    }
    
    /**
     * Matching is case-sensitive: "row" gives ROW but "Row" or any other unknown text gives NONE.
     * A null argument leaves the current value unchanged.
     */
    public void setGrandTotalFromParser(String globalGrandTotalVal)
    {
    	 if (globalGrandTotalVal != null) {
         	if ("row".equals(globalGrandTotalVal)) {
         		setGrandTotal(GrandTotal.ROW);
             } else if ("column".equals(globalGrandTotalVal)) {
            	 setGrandTotal(GrandTotal.COLUMN);
             } else if ("both".equals(globalGrandTotalVal)) {
            	 setGrandTotal(GrandTotal.BOTH);
             } else{
            	 setGrandTotal(GrandTotal.NONE);
             }
         }
    }

    public boolean isIgnoreEmptyRows() {
        return ignoreEmptyRows;
    }

    public void setIgnoreEmptyRows(boolean ignoreEmptyRows) {
        this.ignoreEmptyRows = ignoreEmptyRows;
    }

    public boolean isIdentifyCatagories() {
        return identifyCatagories;
    }

    public void setIdentifyCatagories(boolean identifyCatagories) {
        this.identifyCatagories = identifyCatagories;
    }

    public void setSourceRangeAddress(String sourceRangeAddress) {
        this.sourceRangeAddress = sourceRangeAddress;
    }

    public void setTargetRangeAddress(String targetRangeAddress) {
        this.targetRangeAddress = targetRangeAddress;
    }

    public List<String> getButtons() {
        return buttons;
    }

    public List<PivotCellRange> getButtonRanges() {
        return buttonRanges;
    }

    /**
     * Joins the buttons with single spaces and trims the trailing one, e.g. ["S.A1", "S.A2"] gives
     * "S.A1 S.A2"; an empty list gives "".
     */
    public String getButtonsAsString() {
        Iterator<String> iter = this.buttons.iterator();
        String btns = "";
        while (iter.hasNext()) {
            String btnAdd = iter.next();
            btns = btns + btnAdd + " "; //No i18n
        }
        btns = btns.trim();
        return btns;
    }

    public void addButton(String button) {
        // Blank or whitespace-only entries are dropped; a null argument throws
        // NullPointerException from trim.
        if (!button.trim().equals("")) {
            this.buttons.add(button);
        }
    }
    
    /**
     * Each button string is split into sheet name and cell text and becomes a one-cell range. Any
     * exception is swallowed, so an unparsable button gets no range and buttons and buttonRanges
     * can then differ in length.
     */
    private void setButtonRanges(Workbook workbook) {
        for (String btn : buttons) {
            try {
                String sheetName = CellUtil.getSheetNameAndRef(btn)[0];
                String cellText = CellUtil.getSheetNameAndRef(btn)[1];
                int col = CellUtil.getColumn(cellText);
                int row = CellUtil.getRow(cellText);
                this.addButtonRange(new PivotCellRange(workbook.getSheet(sheetName), row, col, row, col));
            } catch (Exception e) {
            }
        }
    }

    public void addButtonRange(PivotCellRange buttonRange) {
        this.buttonRanges.add(buttonRange);
    }

    public PivotCellRange getSourceCellRange() {
        return sourceCellRange;
    }

    public void setSourceCellRange(PivotCellRange sourceCellRange) {
        this.sourceCellRange = sourceCellRange;
    }

    public PivotCellRange getTargetCellRange() {
        return targetCellRange;
    }

    public void setTargetCellRange(PivotCellRange targetCellRange) {
        this.targetCellRange = targetCellRange;
    }

    public void addPivotField(PivotField field) {
        pivotFields.add(field);
    }

    /**
     * Replaces any existing component. Once a component is set, setButtons and getPivotField read
     * its lists instead of pivotFields.
     */
    public PivotComponent createPivotComponent() {
        this.pivotComponent = new PivotComponent(this);
        return this.pivotComponent;

    }
    
    public String getThemeConstant() {
        return themeConstant;
    }

    public void setThemeConstant(String themeConstant) {
        this.themeConstant = themeConstant;
    }

    public boolean isSubTotalON() {
        return subTotalON;
    }

    public void setSubTotalON(boolean subTotalON) {
        this.subTotalON = subTotalON;

    }

    private String name;
    
    private GrandTotal grandTotal;
    private String applicationData;
    private boolean ignoreEmptyRows = false;
    private boolean identifyCatagories = false;
    private String sourceRangeAddress;
    private String targetRangeAddress;
    private List<String> buttons = new ArrayList<String>();
    private List<PivotCellRange> buttonRanges = new ArrayList<>();
    private boolean showFilterButton = false;
    private String themeConstant = "3tc1"; //No i18n
    private PivotCellRange sourceCellRange;
    private PivotCellRange targetCellRange;
    private List<PivotField> pivotFields = new ArrayList<PivotField>();
    public PivotComponent pivotComponent;
    private boolean subTotalON;
    private boolean oldVersion=false;

    
    public boolean isOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(boolean oldVersion) {
        this.oldVersion = oldVersion;
    }

    /**
     * Reads targetCellRange before any other check, so it must already be set. Buttons are laid
     * out as a column of page-field cells at the top left, then column-field cells on one row,
     * then row-field cells on the row below the column headers.
     */
    public void setButtons() {
        String tarSheetName = CellUtil.getSheetNameEnclosed(this.targetCellRange.getSheet().getName()); // No I18N
        int startRow = this.targetCellRange.getStartRowIndex();
        int startCol = this.targetCellRange.getStartColIndex();
        int page=0,row=0,column=0;
        // Without a component the counts come from pivotFields, but a table that has no buttons
        // yet keeps none and returns early.
        if (this.pivotComponent == null) {
            if (buttons.isEmpty()) {
                return;
            }
            for (PivotField pf : pivotFields) {
                // Fields with an empty source name get no button, and DATA fields are never
                // counted.
                if(pf.getSourceFieldName().equals("")){
                    continue;
                }
                PivotField.Orientation orientation = pf.getOrientation();
                switch (orientation) {
                    case PAGE:
                        page = page + 1;
                        break;
                    case ROW:
                        row = row + 1;
                        break;
                    case COLUMN:
                        column = column + 1;
                        break;
                    case DATA:
                    default:
                }
            }
        } else {
            page = this.pivotComponent.getPageList().size();
            row = this.pivotComponent.getRowList().size();
            column = this.pivotComponent.getColumnList().size();
        }

        // Both lists are cleared together so each button string has the range at the same index.
        buttons.clear();
        buttonRanges.clear();
        // Page buttons stack downward from the target's first cell, one row per page field.
        for (int i = 0; i < page; i++) {
            int rowStart = startRow + i;
            String btnString = tarSheetName + "." + CellUtil.getCellReference(startCol, rowStart); // No I18N
            this.addButton(btnString);
            this.addButtonRange(new PivotCellRange(this.targetCellRange.getSheet(), rowStart, startCol, rowStart, startCol));
        }

        // row field buttons share one row, below the page fields and column headers
        for (int i = 0; i < row; i++) {
            // One blank row follows the page fields when there are any, and at least one header
            // row is reserved even with no column fields. Example: target at row 0, col 0 with
            // page=2, column=1, row=2 puts the row buttons on row 0+1+2+1=4, at columns 0 and 1.
            int rowStart = startRow + Math.max(column, 1) + page + ((page == 0) ? 0 : 1);
            int colStart = startCol + i;
            String btnString = tarSheetName + "." + CellUtil.getCellReference(colStart, rowStart); // No I18N
            this.addButton(btnString);
            this.addButtonRange(new PivotCellRange(this.targetCellRange.getSheet(), rowStart, colStart, rowStart, colStart));
        }

        for (int i = 0; i < column; i++) {
            // Column buttons sit one row above the row buttons and start after at least one column
            // reserved for row labels. With the same example they go on row 0+2+1=3, starting at
            // column 0+0+max(2,1)=2.
            int rowStart = startRow + page + ((page == 0) ? 0 : 1);
            int colStart = startCol + i + Math.max(row, 1);
            String btnString = tarSheetName + "." + CellUtil.getCellReference(colStart, rowStart); // No I18N
            this.addButton(btnString);
            this.addButtonRange(new PivotCellRange(this.targetCellRange.getSheet(), rowStart, colStart, rowStart, colStart));
        }
    }
    
    /**
     * Builds {"pfd": filters, "psd": sorts}, where each entry's hidx is the field's position among
     * same-orientation fields and pft is its lower-case orientation.
     */
    public JSONObject getFilterSortDetails() {
        JSONObject retJSon = new JSONObject();
        JSONArray fds = new JSONArray();
        JSONArray sds = new JSONArray();
        int pageFieldCount=0,rowFieldCount=0,columnFieldCount=0,hidx = 0;
        for (PivotField pf : this.pivotFields) {
        	// Fields with column index -1 are skipped and do not advance any counter.
        	if(pf.getColIndex() == -1) {
        		continue;
        	}
            boolean isfieldFilterApplied = false;
            boolean isfieldSorted = false;
            PivotField.Orientation orientation1 = pf.getOrientation();
            // Each orientation keeps its own counter, e.g. fields ROW, COLUMN, ROW get hidx 0, 0,
            // 1. DATA fields leave hidx as it was.
            switch (orientation1) {
                case PAGE:
                	hidx = pageFieldCount;
                        pageFieldCount = hidx +1;
                    break;
                case ROW:
                	hidx = rowFieldCount;
                	rowFieldCount = hidx +1;
                    break;
                case COLUMN:
                	hidx = columnFieldCount;
                	columnFieldCount = hidx +1;
                    break;
                default:
                    break;
            }
            if (pf.getPivotLevel().getIsFilterApplied()) {
                isfieldFilterApplied = true;
            }
            // Sort mode is compared by its text, ignoring case; any mode other than MANUAL counts
            // as sorted unless the field is a DATA field.
            if (!pf.getPivotLevel().getPivotSortInfo().getSortMode().toString().equalsIgnoreCase(PivotSortInfo.SortMode.MANUAL.toString()) && orientation1!=PivotField.Orientation.DATA) {
            	isfieldSorted = true;
            }
            
            if (isfieldFilterApplied) {
                JSONObject fd = new JSONObject();
                fd.put("hidx", hidx);
                fd.put("pft", orientation1.toString().toLowerCase());
                fds.put(fd);
            }
            // Page fields may report a filter but never a sort. "as" is true only for ASCENDING,
            // and "pdfi" carries the data field index the sort uses.
            if (isfieldSorted && orientation1!=PivotField.Orientation.PAGE) {
            	boolean asc = false;
            	if (pf.getPivotLevel().getPivotSortInfo().getOrder().equals(PivotSortInfo.Order.ASCENDING)) {
            		asc = true;
                }
            	int dataFieldIndex = pf.getPivotLevel().getPivotSortInfo().getDataFieldIndex();
                JSONObject sd = new JSONObject();
                sd.put("hidx", hidx);
                sd.put("as", asc);
                sd.put("pft", orientation1.toString().toLowerCase());
                sd.put("pdfi", dataFieldIndex);
                sds.put(sd);
            }
        }
        retJSon.put("pfd", fds);
        retJSon.put("psd", sds);

        return retJSon;
    }

    /**
     * Shallow copy: buttons and buttonRanges get new lists holding the same elements, while
     * pivotFields and the source and target ranges stay shared with this table. The component is
     * set to null, so the copy takes the pivotFields branches until one is created. Returns null
     * if super.clone fails.
     */
    public PivotTable clone(){
	PivotTable table = null;
	try {
            table = (PivotTable) super.clone();
            table.buttons = new ArrayList<>(this.buttons);
            table.buttonRanges = new ArrayList<>(this.buttonRanges);
            table.pivotComponent=null;
        }
        catch (CloneNotSupportedException exp) {
            LOGGER.severe("PivotTable can't clone"); // No I18N
        }
        return table;
    }
    
    /**
     * Copies this table for another workbook: each range is rebuilt with the same indices on the
     * sheet in wb having the same associated name, and each field is cloned with wb. Lists that
     * are null stay shared by the shallow copy.
     */
    public PivotTable clone(Workbook wb) {
        PivotTable table = null;
        try {
            table = (PivotTable) super.clone();
            if (this.buttons != null) {
                table.buttons = new ArrayList<>(this.buttons);
            }
            if (this.buttonRanges != null) {
                table.buttonRanges = new ArrayList<>();
                for (PivotCellRange btnRange : this.buttonRanges) {
                    table.buttonRanges.add(new PivotCellRange(wb.getSheetByAssociatedName(btnRange.getSheet().getAssociatedName()), btnRange.getStartRowIndex(), btnRange.getStartColIndex(), btnRange.getEndRowIndex(), btnRange.getEndColIndex()));
                }
            }
            if (this.pivotFields != null) {
                table.pivotFields = new ArrayList<PivotField>();
                for (PivotField pField : this.pivotFields) {
                    table.pivotFields.add(pField.clone(wb));
                }
            }
            if (this.sourceCellRange != null) {
                table.sourceCellRange = new PivotCellRange(wb.getSheetByAssociatedName(this.sourceCellRange.getSheet().getAssociatedName()), this.sourceCellRange.getStartRowIndex(), this.sourceCellRange.getStartColIndex(), this.sourceCellRange.getEndRowIndex(), this.sourceCellRange.getEndColIndex());
            }
            if (this.targetCellRange != null) {
                table.targetCellRange = new PivotCellRange(wb.getSheetByAssociatedName(this.targetCellRange.getSheet().getAssociatedName()), this.targetCellRange.getStartRowIndex(), this.targetCellRange.getStartColIndex(), this.targetCellRange.getEndRowIndex(), this.targetCellRange.getEndColIndex());
            }
            if (this.pivotComponent != null) {
                // The cloned component is given the new table as its owner, not this one.
                table.pivotComponent = this.pivotComponent.clone(wb, table);
            }
        } catch (CloneNotSupportedException exp) {
            LOGGER.severe("PivotTable can't clone"); // No I18N
        }
        return table;
    }
    
    /**
     * Returns the index-th field of the given orientation, read case-insensitively. With a
     * component, an unknown orientation returns null and an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public PivotField getPivotField(String orientation,int index){
        PivotField rezPF=null;
        if(pivotComponent != null){
            switch (orientation.toUpperCase()) {
                case "ROW":
                    rezPF= this.pivotComponent.getRowList().get(index);
                    break;
                case "COLUMN":
                    rezPF= this.pivotComponent.getColumnList().get(index);
                    break;
                case "PAGE":
                    rezPF= this.pivotComponent.getPageList().get(index);
                    break;
                case "DATA":
                    rezPF= this.pivotComponent.getDataList().get(index);
                    break;
            }
        }
        else{
            // Without a component, counts only fields of the matching orientation in pivotFields
            // order, e.g. index 1 with "row" returns the second ROW field; if there are too few,
            // null is returned.
            int innerIndex=0;
            for(PivotField pf:pivotFields){
                if(pf.getOrientation().toString().equalsIgnoreCase(orientation)){
                    if(innerIndex == index){
                        return pf;
                    }
                    innerIndex++;
                }
            }
        }
        return rezPF;
        
    }
}
