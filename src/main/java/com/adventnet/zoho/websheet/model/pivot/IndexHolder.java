/*
 * Carries a list of row indexes together with the aggregation function, pivot field reference
 * type, column index and holder type that apply to them. Until they are set, the defaults are
 * COUNT, NONE, -1, RowOrCol and either a null list or the list passed in.
 */
package com.adventnet.zoho.websheet.model.pivot;

import java.util.List;
import java.util.logging.Logger;

public class IndexHolder implements Cloneable {

    public static Logger logger = Logger.getLogger(IndexHolder.class.getName());
    public List<Integer> rowIdxLst = null;
    public PivotField.Function function = PivotField.Function.COUNT;
    public PivotFieldReference.PivotFieldReferenceType pivotFieldRefType = PivotFieldReference.PivotFieldReferenceType.NONE;
    /**
     * -1 marks that no column has been assigned.
     */
    public int colIndex = -1;
    public PivotUtil.HolderType holderType = PivotUtil.HolderType.RowOrCol;

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * are visible here.
     */
    public IndexHolder(List<Integer> rowlist) {
        this.rowIdxLst = rowlist;
    }

    public IndexHolder() {

    }

    /**
     * @return the rowIdxLst
     */
    public List<Integer> getRowIdxLst() {
        return rowIdxLst;
    }

    /**
     * @param rowIdxLst the rowIdxLst to set
     */
    public void setRowIdxLst(List<Integer> rowIdxLst) {
        this.rowIdxLst = rowIdxLst;
    }

    /**
     * @return the function
     */
    public PivotField.Function getFunction() {
        return function;
    }

    /**
     * @return the pivotFieldRefType
     */
    public PivotFieldReference.PivotFieldReferenceType getPivotFieldRefType() {
        return pivotFieldRefType;
    }

    /**
     * @param pivotFieldRefType the pivotFieldRefType to set
     */
    public void setPivotFieldRefType(PivotFieldReference.PivotFieldReferenceType pivotFieldRefType) {
        this.pivotFieldRefType = pivotFieldRefType;
    }

    /**
     * @param function the function to set
     */
    public void setFunction(PivotField.Function function) {
        this.function = function;
    }

    /**
     * @return the colIndex
     */
    public int getColIndex() {
        return colIndex;
    }

    /**
     * @param colIndex the colIndex to set
     */
    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }

    /**
     * @return the holderType
     */
    public PivotUtil.HolderType getHolderType() {
        return holderType;
    }

    /**
     * @param holderType the holderType to set
     */
    public void setHolderType(PivotUtil.HolderType holderType) {
        this.holderType = holderType;
    }

    /**
     * Object.clone copies the fields shallowly, so the clone and the original share one rowIdxLst;
     * to give the clone its own rows, call setRowIdxLst on it with a new list.
     */
    @Override
    public IndexHolder clone() {
        IndexHolder clonedHolder;
        try {
            clonedHolder = (IndexHolder) super.clone();
        } catch (CloneNotSupportedException e) {
            // Since the class implements Cloneable this branch should not run, but if it does the
            // caller receives null.
            return null;
        }
        clonedHolder.setColIndex(this.colIndex);
        clonedHolder.setFunction(this.function);
        clonedHolder.setPivotFieldRefType(this.pivotFieldRefType);
        return clonedHolder;
    }

}
