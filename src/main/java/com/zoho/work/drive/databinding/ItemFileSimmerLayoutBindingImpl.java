/*
 * Binds a placeholder list/grid item layout whose only variable is an integer file type, and uses
 * that value to show either a list row container or a grid folder card. The constructor maps the
 * inflated view tree into an array, hands the views to the superclass and asks for a first bind.
 * setFileType records the change as a bit in mDirtyFlags under a lock and requests a rebind.
 * executeBindings later takes and clears those bits and sets the two visibilities only when a
 * relevant bit is set.
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

public class ItemFileSimmerLayoutBindingImpl extends ItemFileSimmerLayoutBinding  {

    /**
     * There are no included sub-layouts, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array; slots 0 to 2 are filled from binding tags
        // in the layout instead, so the id-mapped views start at slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_file_simmer_view, 3);
        sViewsWithIds.put(R.id.item_files_list_more, 4);
        sViewsWithIds.put(R.id.item_files_list_view_child_more_iv, 5);
        sViewsWithIds.put(R.id.item_files_list_footer_tv, 6);
        sViewsWithIds.put(R.id.item_files_list_avatar_container, 7);
        sViewsWithIds.put(R.id.item_files_list_file_icon, 8);
        sViewsWithIds.put(R.id.item_file_list_document_name, 9);
        sViewsWithIds.put(R.id.item_files_list_time_tv, 10);
        sViewsWithIds.put(R.id.item_file_grid_folder_cl, 11);
        sViewsWithIds.put(R.id.main_grid_folder_card_layout, 12);
        sViewsWithIds.put(R.id.item_file_grid_folder_iv, 13);
        sViewsWithIds.put(R.id.item_file_grid_folder_more_iv, 14);
    }
    /**
     * Bit 0x1 marks a changed file type and 0x2 a full invalidation. Starting with every bit set
     * keeps hasPendingBindings true until the first pass clears the flags.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemFileSimmerLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: slot 0 is the root, slots 1 and 2 are the tagged views, and slots
        // 3 to 14 are the id-mapped views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemFileSimmerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero is the number of observable fields watched, which is why onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[12]
            );
        // Clears the binding tags the layout used to mark these views, now that they are held
        // directly.
        this.itemFileGridFolderCv.setTag(null);
        this.itemFilesListContentContainer.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the root view to this binding so the data binding library can find the binding
        // from the view.
        setRootTag(root);
        // Forces the first executeBindings to apply visibility even if setFileType is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x2 alone already passes every 0x3 check in
                // executeBindings.
                mDirtyFlags = 0x2L;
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
        // Only id 11 is handled here; any other id returns false so the caller can tell the
        // variable was not taken. A non-Integer value for id 11 fails the cast with
        // ClassCastException.
        if (11 == variableId) {
            setFileType((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFileType(@Nullable java.lang.Integer FileType) {
        this.mFileType = FileType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 11 are told first; the views themselves change only when the
        // requested executeBindings pass runs.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one synchronized block means a setter that runs during
        // this pass sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer fileType = mFileType;
        boolean fileTypeIsGrid = false;
        boolean fileTypeIsList = false;

        int gridFolderVisibility = 0;

        int listContentVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                    // safeUnbox turns a null file type into 0, which matches neither value, so
                    // both containers end up GONE.
                    int fileTypeValue = androidx.databinding.ViewDataBinding.safeUnbox(fileType);
                    // 4000 shows the grid folder card, 4001 the list row
                    fileTypeIsGrid = (fileTypeValue) == (4000);
                    fileTypeIsList = (fileTypeValue) == (4001);
                if((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= fileTypeIsList ? 0x20L : 0x10L;
                }
                if((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= fileTypeIsGrid ? 0x8L : 0x4L;
                }
                    // Example: a file type of 4001 gives list VISIBLE and grid GONE, 4000 gives
                    // the reverse, and any other value hides both.
                    listContentVisibility = ((fileTypeIsList) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    gridFolderVisibility = ((fileTypeIsGrid) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Uses the same mask as the computation above, so the views are touched only on a pass
        // where the file type changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {

            this.itemFileGridFolderCv.setVisibility(gridFolderVisibility);
            this.itemFilesListContentContainer.setVisibility(listContentVisibility);
        }
    }
}
