/*
 * Binds a file list row to a Files record and a click listener. Each setter stores its value, ORs
 * its own bit into mDirtyFlags under a lock, notifies property observers and requests a rebind.
 * executeBindings then takes and clears the flags and uses masks to update only what changed. The
 * file bit drives the document name, the draft view and the favourite icon, and the listener bit
 * drives the click handlers on the card and the more button. A full invalidation sets a bit
 * covered by both masks, so every bound view is refreshed.
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;

public class ItemFilesListBindingImpl extends ItemFilesListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 5 come from binding tags in the layout, so the id-only views start at slot 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_files_list_rl, 6);
        sViewsWithIds.put(R.id.item_files_list_content_container, 7);
        sViewsWithIds.put(R.id.item_files_list_avatar_container, 8);
        sViewsWithIds.put(R.id.item_files_list_file_icon, 9);
        sViewsWithIds.put(R.id.item_files_list_avatar_icon, 10);
        sViewsWithIds.put(R.id.item_files_list_view_child_upload_progress, 11);
        sViewsWithIds.put(R.id.main_list_waiting_tv, 12);
        sViewsWithIds.put(R.id.item_files_list_footer_layout, 13);
        sViewsWithIds.put(R.id.item_files_list_footer_share_icon, 14);
        sViewsWithIds.put(R.id.item_files_list_footer_group_icon, 15);
        sViewsWithIds.put(R.id.item_files_list_footer_tv, 16);
        sViewsWithIds.put(R.id.item_files_list_view_child_more_iv, 17);
        sViewsWithIds.put(R.id.item_files_list_time_tv, 18);
        sViewsWithIds.put(R.id.item_files_list_divider, 19);
        sViewsWithIds.put(R.id.item_files_list_title_tv, 20);
    }
    /**
     * The bits are 0x1 for the file, 0x2 for the click listener and 0x4 for a full invalidation.
     * Every bit stays set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemFilesListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: 0 to 5 for the tagged views and 6 to 20 for the ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ItemFilesListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero means no observable fields are tracked, matching an onFieldChange that returns
        // false. bindings[0] is the parent ConstraintLayout and is also the root, so no separate
        // root field is kept.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.view.View) bindings[19]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ProgressBar) bindings[11]
            , (com.zoho.work.drive.view.HeaderTextView) bindings[12]
            );
        // Only the six tagged views carry binding tags that need clearing.
        this.itemFilesListCardView.setTag(null);
        this.itemFilesListDocumentName.setTag(null);
        this.itemFilesListFooterDraftView.setTag(null);
        this.itemFilesListFooterFavouriteIcon.setTag(null);
        this.itemFilesListMore.setTag(null);
        this.itemFilesListParentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both the 0x5 and 0x6 masks, so the next pass rewrites the text, the
                // visibilities and the listeners.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 routes to the file and id 3 to the listener, and any other id returns false. A
        // value of the wrong type fails the cast.
        if (9 == variableId) {
            setFile((com.zoho.teamdrive.sdk.model.Files) variable);
        }
        else if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFile(@Nullable Files File) {
        this.mFile = File;
        synchronized(this) {
            // Bit 0x1 falls only in the 0x5 mask, so a file change does not reassign the click
            // listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 falls only in the 0x6 mask, so changing the listener leaves the text and
            // visibilities untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start as null, false and 0, so a null file yields a null name and both
        // indicator views GONE.
        java.lang.Integer fileStatus = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        com.zoho.teamdrive.sdk.model.Files file = mFile;
        java.lang.String fileName = null;
        java.lang.Boolean fileFavorite = null;
        boolean statusIs4 = false;

        int statusIs4TrueVISIBLEFalseGONE = 0;

        int favoriteTrueVISIBLEFalseGONE = 0;

        // Example: after only setClickListener the flags are 0x2, and 0x2 & 0x5 is 0, so this
        // block and the text update are skipped.
        if ((dirtyFlags & 0x5L) != 0) {

                // When file is null these reads are skipped, leaving fileStatus and fileFavorite
                // null for safeUnbox to turn into 0 and false.
                if (file != null) {
                    // read file.name
                    fileName = file.name;
                    // read file.status
                    fileStatus = file.status;
                    // read file.favorite
                    fileFavorite = file.favorite;
                }

                // read file.status.intValue(), null counts as 0
                statusIs4 = (androidx.databinding.ViewDataBinding.safeUnbox(fileStatus)) == (4);

                if((dirtyFlags & 0x5L) != 0) {
                    dirtyFlags |= androidx.databinding.ViewDataBinding.safeUnbox(fileFavorite) ? 0x40L : 0x20L;
                }
                if((dirtyFlags & 0x5L) != 0) {
                    dirtyFlags |= statusIs4 ? 0x10L : 0x8L;
                }

                // read file.favorite.booleanValue() ? View.VISIBLE : View.GONE
                favoriteTrueVISIBLEFalseGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(fileFavorite)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (file.status.intValue() == 4) ? View.VISIBLE : View.GONE
                statusIs4TrueVISIBLEFalseGONE = ((statusIs4) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs for a listener change or a full invalidation. The same listener instance goes to
        // both the card and the more frame, so it must tell them apart by the view it receives.
        if ((dirtyFlags & 0x6L) != 0) {

            this.itemFilesListCardView.setOnClickListener(clickListener);
            this.itemFilesListMore.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The adapter skips the call when the text is unchanged. Example: a file with status 4
            // and favorite true shows its name, the draft view and the favourite icon, while
            // status 2 with favorite null hides both.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemFilesListDocumentName, fileName);
            this.itemFilesListFooterDraftView.setVisibility(statusIs4TrueVISIBLEFalseGONE);
            this.itemFilesListFooterFavouriteIcon.setVisibility(favoriteTrueVISIBLEFalseGONE);
        }
    }
}
