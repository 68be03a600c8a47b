/*
 * Models one level of a pivot field: its members keyed by name, its subtotals, and its display,
 * sort, layout and filter settings, plus three flags recording which kinds of filtering are in
 * effect. Adding a hidden member raises the plain filter flag, and setting filter info raises the
 * special flag and derives the value-filter flag from the filter's type. clone deep-copies every
 * collection and settings object, so a copied level can be changed without touching the original.
 */
package com.adventnet.zoho.websheet.model.pivot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PivotLevel implements Cloneable {

    public static Logger logger = Logger.getLogger(PivotLevel.class.getName());
    /**
     * Whether to display empty results in the pivot table
     */
    private boolean showEmpty = false;
    /**
     * A LinkedHashMap keeps members in insertion order; each key is the member's name.
     */
    private Map<String, PivotMember> pivotMembers = new LinkedHashMap<String, PivotMember>();
    private List<PivotSubtotal> pivotSubtotals = new ArrayList<PivotSubtotal>();
    private PivotDisplayInfo pivotDisplayInfo = new PivotDisplayInfo();
    private PivotSortInfo pivotSortInfo = new PivotSortInfo();
    private PivotLayoutInfo pivotLayoutInfo = new PivotLayoutInfo();
    private PivotFilterInfo pivotFilterInfo = new PivotFilterInfo();
    /**
     * Raised by addPivotMember when a hidden member arrives; otherwise changed only through
     * setIsFilterApplied.
     */
    private boolean isFilterApplied = false;
    private boolean isSpecialFilterApplied = false;
    private boolean isValueFilterApplied = false;

    public String[] getAttributes() {
        return new String[]{
                    "table:showEmpty"
                };
    }

    /**
     * Only showEmpty is written, as "true" or "false", matching the single name from
     * getAttributes.
     */
    public String[] getValues() {
        return new String[]{
                    String.valueOf(this.showEmpty)
                };
    }
    public boolean isShowEmpty() {
        return showEmpty;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }


    /**
     * arranged in the order the members were added
     * @return key - name ,  value - PivotMember
     */
    public Map<String, PivotMember> getPivotMembers() {
        // This is the live map, so members put into it directly do not update isFilterApplied.
        return pivotMembers;
    }

    public void addPivotMember(PivotMember pivotMember) {
        // A member whose name is already present replaces the earlier one but keeps that earlier
        // one's position in the order.
        pivotMembers.put(pivotMember.getName(), pivotMember);
        // The flag is only ever raised here, never cleared, so it stays true even if the hidden
        // member is later replaced by a shown one with the same name.
        if (!pivotMember.getDisplay()) {
            isFilterApplied = true;
        }
    }

    public List<PivotSubtotal> getPivotSubtotals() {
        return pivotSubtotals;
    }

    public void addPivotSubtotals(PivotSubtotal pivotSubtotal) {
        pivotSubtotals.add(pivotSubtotal);
    }

    public PivotDisplayInfo getPivotDisplayInfo() {
        return pivotDisplayInfo;
    }

    public void setPivotDisplayInfo(PivotDisplayInfo pivotDisplayInfo) {
        this.pivotDisplayInfo = pivotDisplayInfo;
    }

    public PivotSortInfo getPivotSortInfo() {
        return pivotSortInfo;
    }

    public void setPivotSortInfo(PivotSortInfo pivotSortInfo) {
        this.pivotSortInfo = pivotSortInfo;
    }

    public PivotFilterInfo getPivotFilterInfo() {
        return pivotFilterInfo;
    }

    public void setPivotFilterInfo(PivotFilterInfo pivotFilterInfo) {
        // Every call marks a special filter as applied, whatever the filter's type.
        this.isSpecialFilterApplied = true;
        // filter type 2 is a value filter
        this.isValueFilterApplied = (pivotFilterInfo.getFilterType() == 2);
        this.pivotFilterInfo = pivotFilterInfo;
    }

    public PivotLayoutInfo getPivotLayoutInfo() {
        return pivotLayoutInfo;
    }

    public void setPivotLayoutInfo(PivotLayoutInfo pivotLayoutInfo) {
        this.pivotLayoutInfo = pivotLayoutInfo;
    }

    public boolean getIsFilterApplied(){
        return isFilterApplied;
    }
    public void setIsFilterApplied(boolean isFilterApplied){
        this.isFilterApplied = isFilterApplied;
    }

    public boolean getIsSpecialFilterApplied(){
        return isSpecialFilterApplied;
    }
    public void setIsSpecialFilterApplied(boolean isSpecialFilterApplied){
        this.isSpecialFilterApplied = isSpecialFilterApplied;
    }

    public boolean getIsValueFilterApplied(){
        return isValueFilterApplied;
    }

    public void setIsValueFilterApplied(boolean isValueFilterApplied){
        this.isValueFilterApplied = isValueFilterApplied;
    }

    @Override
    public PivotLevel clone() {
        try {
            // super.clone copies showEmpty and the three flags; the loops and calls below replace
            // each shared reference with its own copy.
            PivotLevel clonedLevel = (PivotLevel) super.clone();
            if (this.pivotMembers != null) {
                clonedLevel.pivotMembers = new LinkedHashMap<String, PivotMember>();
                Iterator<String> it = pivotMembers.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    // Walking keySet in order rebuilds the map with the same member order, each
                    // member cloned.
                    clonedLevel.pivotMembers.put(key, pivotMembers.get(key).clone());
                }
            }
            if (this.pivotSubtotals != null) {
                clonedLevel.pivotSubtotals = new ArrayList<PivotSubtotal>();
                Iterator<PivotSubtotal> itr = pivotSubtotals.iterator();
                while (itr.hasNext()) {
                    PivotSubtotal pivotSubtotal = itr.next();
                    // Each subtotal is cloned into a new list in the same order.
                    clonedLevel.pivotSubtotals.add(pivotSubtotal.clone());
                }
            }
            if (this.pivotDisplayInfo != null) {
                clonedLevel.pivotDisplayInfo = pivotDisplayInfo.clone();
            }
            if (this.pivotFilterInfo != null) {
                clonedLevel.pivotFilterInfo = pivotFilterInfo.clone();
            }
            if (this.pivotSortInfo != null) {
                clonedLevel.pivotSortInfo = pivotSortInfo.clone();
            }
            if (this.pivotLayoutInfo != null) {
                clonedLevel.pivotLayoutInfo = pivotLayoutInfo.clone();
            }
            return clonedLevel;
        } catch (Exception e) {
            // Any exception discards the partial copy and the method returns null.
            logger.log(Level.WARNING, "Error in cloning document{0}", e);
        }
        return null;
    }
}
