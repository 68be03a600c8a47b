/*
 * Holds an ordered list of selection ranges keyed by the integer id in each range's
 * SelectionPropsPreview, plus rangeIndex, the position of the entry most recently added or
 * modified. add either updates the entry with a matching id in place or appends a new copy. remove
 * shifts rangeIndex so that it keeps pointing at the same entry where it can. All read methods
 * return fresh copies carrying only id and type.
 */
package com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;

import java.util.ArrayList;

public class RangeListPreview {
    ArrayList<RangePreview<SelectionPropsPreview>> rangeList = new ArrayList<RangePreview<SelectionPropsPreview>>();
    /**
     * -1 means no active entry; add and remove keep it inside the list bounds.
     */
    int rangeIndex = -1;

    public RangePreview<SelectionPropsPreview> add(RangePreview range, Integer id, String type) {
        int index = getIndex(id);
        RangePreview<SelectionPropsPreview> selectionRange = null;
        if (index != -1) {
            rangeIndex = index;
            // Updating in place keeps the entry's list position, so re-adding an id does not
            // reorder the selections.
            selectionRange = modifyRange(range, id, type, index);
        } else {
            selectionRange = setRange(range, id, type);
            // setRange appends, so the new entry is the last one.
            rangeIndex = rangeList.size() - 1;
        }
        return selectionRange;
    }

    public void removeAll() {
        rangeList.clear();
        rangeIndex = -1;
    }

    public void remove(Integer id) {
        int index = getIndex(id);
        if (index == -1)
            return;
        rangeList.remove(index);
        // Example: entries A, B, C with rangeIndex 2; removing B at index 1 gives rangeIndex 1,
        // which is still C. Removing the active C itself also gives 1, the entry before it.
        if (index <= rangeIndex)
            rangeIndex--;
        // Removing the first entry while it was active leaves -1, so fall back to the new first
        // entry unless the list is now empty.
        if (rangeIndex == -1 && !rangeList.isEmpty())
            rangeIndex = 0;
    }

    public int getSize() {
        return rangeList.size();
    }

    public RangePreview<SelectionPropsPreview> getLastModifiedRange() {
        return (rangeIndex >= 0) ? cloneRng(rangeList.get(rangeIndex)) : null;
    }

    public Integer getLastModifiedId() {
        // Requires an active entry; with rangeIndex -1 the get call throws
        // IndexOutOfBoundsException.
        return rangeList.get(rangeIndex).getProperty().id;
    }

    public RangePreview<SelectionPropsPreview> getRange(Integer id) {
        // The id must be present, because an unknown id gives index -1 and the get call throws.
        return cloneRng(rangeList.get(getIndex(id)));
    }

    public ArrayList<RangePreview<SelectionPropsPreview>> getRangeList() {
        ArrayList<RangePreview<SelectionPropsPreview>> rangeListNew = new ArrayList<RangePreview<SelectionPropsPreview>>();
        for (RangePreview<SelectionPropsPreview> range : rangeList) {
            rangeListNew.add(cloneRng(range));
        }
        return rangeListNew;
    }

    public int getIndex(Integer id) {
        for (int i = 0; i < rangeList.size(); i++) {
            // Compares int values instead of Integer references, so equal ids boxed separately
            // still match; a null id throws NullPointerException.
            if (rangeList.get(i).getProperty().id.intValue() == id.intValue()) {
                return i;
            }
        }
        return -1;
    }

    private RangePreview<SelectionPropsPreview> modifyRange(RangePreview range, Integer id, String type, int index) {
        // Edits the stored object itself, so references returned earlier by add also see the new
        // bounds.
        RangePreview<SelectionPropsPreview> modderRng = rangeList.get(index);
        modderRng.setStartRow(range.getStartRow());
        modderRng.setStartCol(range.getStartCol());
        modderRng.setEndRow(range.getEndRow());
        modderRng.setEndCol(range.getEndCol());
        modderRng.getProperty().setId(id);
        modderRng.getProperty().setType(type);
        return modderRng;
    }

    private RangePreview<SelectionPropsPreview> setRange(RangePreview range, Integer id, String type) {
        RangePreview<SelectionPropsPreview> selectionRange = new RangeImplPreview<SelectionPropsPreview>(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol());
        selectionRange.setProperty(new SelectionPropsPreview(id, type, null));
        rangeList.add(selectionRange);
        return selectionRange;
    }

    private RangePreview<SelectionPropsPreview> cloneRng(RangePreview<SelectionPropsPreview> range) {
        if (range == null)
            return null;
        RangePreview<SelectionPropsPreview> rangeNew = new RangeImplPreview<SelectionPropsPreview>(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol());
        // The third SelectionPropsPreview argument is not carried over and is null in every copy.
        rangeNew.setProperty(new SelectionPropsPreview(range.getProperty().id, range.getProperty().type, null));
        return rangeNew;
    }

}
