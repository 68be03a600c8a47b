/*
 * Binds the upload preview screen's view tree to fixed slots, then wires a click listener onto two
 * of those views. It also drives three nested item_upload bindings alongside its own views.
 * Construction maps the root into a 19-slot array and casts each slot into the matching field.
 * Setters set bits in the shared mDirtyFlags and request a rebind. executeBindings later reads and
 * clears those bits and applies only the parts they mark. Every invalidation, lifecycle-owner
 * change and binding pass is passed on to the three nested bindings.
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.work.drive.R;

public class ActivityUploadPreviewBindingImpl extends ActivityUploadPreviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot table of 19 entries, one per mapped view or nested binding; it is sized to match
        // the count passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        // The LinearLayout at slot 2 hosts three item_upload layouts, whose bindings land in slots
        // 4, 5 and 6.
        sIncludes.setIncludes(2, 
            new String[] {"item_upload", "item_upload", "item_upload"},
            new int[] {4, 5, 6},
            new int[] {R.layout.item_upload, R.layout.item_upload, R.layout.item_upload});
        // Views found by id alone fill slots 7 to 18. Slots 0 to 3 are the root, the two clickable
        // views and the LinearLayout, which are found by tag instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_upload_preview_toolbar, 7);
        sViewsWithIds.put(R.id.activity_upload_preview_selected_folder_card, 8);
        sViewsWithIds.put(R.id.activity_upload_preview_upload_to_tv, 9);
        sViewsWithIds.put(R.id.activity_upload_preview_folder_ic, 10);
        sViewsWithIds.put(R.id.activity_upload_preview_uploaded_by_tv, 11);
        sViewsWithIds.put(R.id.activity_upload_created_by_tv, 12);
        sViewsWithIds.put(R.id.activity_upload_preview_selected_file_title_tv, 13);
        sViewsWithIds.put(R.id.activity_upload_list_load_progress, 14);
        sViewsWithIds.put(R.id.activity_upload_preview_simmer_view, 15);
        sViewsWithIds.put(R.id.activity_upload_preview_no_files_selected_tv, 16);
        sViewsWithIds.put(R.id.activity_upload_preview_rv, 17);
        sViewsWithIds.put(R.id.fragment_container, 18);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final com.zoho.work.drive.databinding.ItemUploadBinding mboundView21;
    @NonNull
    private final com.zoho.work.drive.databinding.ItemUploadBinding mboundView22;
    @NonNull
    private final com.zoho.work.drive.databinding.ItemUploadBinding mboundView23;

    public ActivityUploadPreviewBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the 19-slot array that the private constructor
        // unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityUploadPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing observable is registered, which is why onFieldChange
        // simply returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.ProgressBar) bindings[14]
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[15]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (androidx.fragment.app.FragmentContainerView) bindings[18]
            );
        // Clearing the tags that were used to locate these views during mapping leaves them free
        // for other use.
        this.activityUploadPreviewChooseDifferentFolderCv.setTag(null);
        this.activityUploadPreviewRenameAllTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (com.zoho.work.drive.databinding.ItemUploadBinding) bindings[4];
        // Registering each nested binding makes it run as part of this binding's own passes.
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.zoho.work.drive.databinding.ItemUploadBinding) bindings[5];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (com.zoho.work.drive.databinding.ItemUploadBinding) bindings[6];
        setContainedBinding(this.mboundView23);
        setRootTag(root);
        // Runs on creation so the first pass applies the listener even before any setter is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: it replaces the all-ones start value with the single
                // full-refresh bit 0x4, which the mask 0x5 in executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        // Nested bindings are invalidated too, so a full refresh also redraws the three item rows.
        mboundView21.invalidateAll();
        mboundView22.invalidateAll();
        mboundView23.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own bits first, then each nested binding; any one pending makes the whole
            // answer true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        if (mboundView23.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller can tell the
        // variable was not taken.
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (33 == variableId) {
            setViewModel((com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewViewModel) variable);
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
            // Bit 0x1 marks the listener as changed; executeBindings picks it up through mask 0x5.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewViewModel ViewModel) {
        // Stores the reference only; no dirty bit is set and no rebind is requested here.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed down so the nested item bindings observe against the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
        mboundView23.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a setter that runs during this pass sets fresh
            // bits that survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;

        // 0x5 is 0x1 (listener set) or 0x4 (full refresh). For example, after setClickListener the
        // flags are 0x1, 0x1 & 0x5 = 1, and both views receive the listener, which may be null.
        if ((dirtyFlags & 0x5L) != 0) {
            this.activityUploadPreviewChooseDifferentFolderCv.setOnClickListener(clickListener);
            this.activityUploadPreviewRenameAllTv.setOnClickListener(clickListener);
        }
        // Nested bindings run on every pass, whatever this binding's flags hold; each one decides
        // from its own flags what to redo.
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
    }
    /**
     * Starts as all ones but is overwritten to 0x4 by the invalidateAll call in the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
