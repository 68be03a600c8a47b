/*
 * Keeps a file-row layout in step with two bound values, a click listener and a Files model. Each
 * setter stores its value, sets its bit in mDirtyFlags under the object lock and requests a
 * rebind. executeBindings later takes and clears the bits, then writes the file name into the name
 * text view and the listener onto the parent layout, touching only the views whose bits were set.
 * Bit 0x4 stands for a full refresh and is set by invalidateAll, which the constructor calls so
 * that the first pass writes every view.
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.work.drive.R;

public class ItemFileBindingImpl extends ItemFileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found by id rather than by binding tag. The values are their slots in the bindings
        // array, which follow the tagged root (slot 0) and the name text view (slot 1).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_file_iv, 2);
        sViewsWithIds.put(R.id.item_search_item_detail_tv, 3);
    }

    public ItemFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots hold the two tagged views plus the two id-only views listed above; the
        // constructor below casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // mapBindings has already read these tags to locate the views, so they are cleared here.
        this.itemSearchFileName.setTag(null);
        this.itemSearchParentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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

    /**
     * Dispatches on the same numeric ids the setters pass to notifyPropertyChanged. It returns
     * false for any id this layout does not bind, so the caller can tell the value was ignored. A
     * value of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (13 == variableId) {
            setFiles((com.zoho.teamdrive.sdk.model.Files) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setFiles(@Nullable com.zoho.teamdrive.sdk.model.Files Files) {
        this.mFiles = Files;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The bits are swapped out under the lock first, so a setter running meanwhile marks a fresh
     * bit and schedules another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.zoho.teamdrive.sdk.model.Files files = mFiles;
        java.lang.String filesName = null;

        // 0x5 means the listener changed or a full refresh is due; 0x6 means files changed or a
        // full refresh is due. Example: after only setFiles the flags are 0x2, so 0x6 matches, 0x5
        // does not, and the listener is not reapplied.
        long dirtyFlagsAny5 = dirtyFlags & 0x5L;
        long dirtyFlagsNotAny6 = dirtyFlags & 0x6L;
        if ((dirtyFlagsNotAny6 != 0)) {


                    // read files != null
            boolean filesJavaLangObjectNull = false;
            // read files
            filesJavaLangObjectNull = (files) != (null);
            if (filesJavaLangObjectNull) {

                    // read files.name
                    filesName = files.name;
            }
        }
        // When files is null, filesName stays null and the name text is cleared.
        if ((dirtyFlagsNotAny6 != 0)) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemSearchFileName, filesName);
        }
        if ((dirtyFlagsAny5 != 0)) {
            // api target 1

            this.itemSearchParentLayout.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): files
        flag 2 (0x4L): null
    flag mapping end*/
}
