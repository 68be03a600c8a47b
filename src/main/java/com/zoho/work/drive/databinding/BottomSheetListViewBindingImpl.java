/*
 * Resolves every view of bottom_sheet_list_view once, in its constructor, and binds no
 * expressions. The public constructor walks the view tree with mapBindings into a 12-slot array,
 * with slot 0 holding the root LinearLayout and slots 1–11 the views keyed by id in sViewsWithIds.
 * It then passes those slots to the base class in that class's parameter order. The dirty-flag
 * cycle uses a single bit: invalidateAll sets it, hasPendingBindings reports it and
 * executeBindings clears it.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

public class BottomSheetListViewBindingImpl extends BottomSheetListViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Each slot must match the index the
        // private constructor reads for that view; for example divider_view goes to slot 9, which
        // is passed as dividerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottomsheet_header, 1);
        sViewsWithIds.put(R.id.bottom_sheet_header_image_type, 2);
        sViewsWithIds.put(R.id.header_constraint_layout, 3);
        sViewsWithIds.put(R.id.bottom_sheet_header_text, 4);
        sViewsWithIds.put(R.id.bottom_sheet_header_followupdate_icon, 5);
        sViewsWithIds.put(R.id.bottom_sheet_header_favourite_icon, 6);
        sViewsWithIds.put(R.id.header_scrollview, 7);
        sViewsWithIds.put(R.id.bottom_sheet_header_label_container, 8);
        sViewsWithIds.put(R.id.divider_view, 9);
        sViewsWithIds.put(R.id.padding_view, 10);
        sViewsWithIds.put(R.id.bottom_sheet_recycler_view, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BottomSheetListViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array length: the root at index 0 plus the eleven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private BottomSheetListViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.HorizontalScrollView) bindings[7]
            , (android.view.View) bindings[10]
            );
        // Slot 0 holds the root view, which has no entry in sViewsWithIds.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules a rebind, so the first executeBindings pass runs and
        // clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
