/*
 * Builds the zip preview binding from an inflated tree. Nine slots hold the root, three included
 * bindings (folder navigation, loader and download progress), and five views found by id. All
 * methods share one long of dirty bits. Each include owns one bit that onFieldChange sets, bit 0x8
 * stands for a full invalidation, and executeBindings clears every bit before handing work to the
 * three children. The constructor finishes with invalidateAll so the first pass is scheduled.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.BR;
import com.zoho.work.drive.R;

public class FragmentZipPreviewBindingImpl extends FragmentZipPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root. setIncludes at index 0 places folder_navigation_main,
        // simple_loader_layout and layout_downloading_progress in slots 1, 2 and 3, in the same
        // order as the two arrays that follow.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"folder_navigation_main", "simple_loader_layout", "layout_downloading_progress"},
            new int[] {1, 2, 3},
            new int[] {R.layout.folder_navigation_main,
                R.layout.simple_loader_layout,
                R.layout.layout_downloading_progress});
        // Views with ids go to slots 4 to 8. For example, rv_zip_preview lands in bindings[4] and
        // becomes the RecyclerView field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_zip_preview, 4);
        sViewsWithIds.put(R.id.rl_no_files, 5);
        sViewsWithIds.put(R.id.lottie_no_preview_view, 6);
        sViewsWithIds.put(R.id.text_no_preview, 7);
        sViewsWithIds.put(R.id.text_open_with, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentZipPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentZipPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are three observed local fields, one per include. Their ids (0 loader, 1 progress,
        // 2 folder navigation) follow the onFieldChange cases, not the slot order 1, 2, 3.
        super(bindingComponent, root, 3
            , (com.zoho.work.drive.databinding.FolderNavigationMainBinding) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) bindings[2]
            , (com.zoho.work.drive.databinding.LayoutDownloadingProgressBinding) bindings[3]
            );
        // Each contained child is driven by this binding's passes and pending checks rather than
        // on its own.
        setContainedBinding(this.folderNavigationMain);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.viewLottieLoader);
        setContainedBinding(this.viewProgress);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag mapping lists 0x8 as the bit owned by no child, so setting it alone
                // marks this binding pending. Each child is then invalidated itself before one
                // rebind is requested.
                mDirtyFlags = 0x8L;
        }
        folderNavigationMain.invalidateAll();
        viewLottieLoader.invalidateAll();
        viewProgress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (folderNavigationMain.hasPendingBindings()) {
            return true;
        }
        if (viewLottieLoader.hasPendingBindings()) {
            return true;
        }
        if (viewProgress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id without storing anything.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The lifecycle owner reaches all three includes so each observes against it.
        super.setLifecycleOwner(lifecycleOwner);
        folderNavigationMain.setLifecycleOwner(lifecycleOwner);
        viewLottieLoader.setLifecycleOwner(lifecycleOwner);
        viewProgress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An unknown localFieldId falls through to false, meaning no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewLottieLoader((com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) object, fieldId);
            case 1 :
                return onChangeViewProgress((com.zoho.work.drive.databinding.LayoutDownloadingProgressBinding) object, fieldId);
            case 2 :
                return onChangeFolderNavigationMain((com.zoho.work.drive.databinding.FolderNavigationMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewLottieLoader(com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding ViewLottieLoader, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewProgress(com.zoho.work.drive.databinding.LayoutDownloadingProgressBinding ViewProgress, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFolderNavigationMain(com.zoho.work.drive.databinding.FolderNavigationMainBinding FolderNavigationMain, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        // Sets bit 0x4 for a whole-object change in the folder include. For
                        // example, bits at 0x1 from a loader change become 0x5, and both sources
                        // stay pending until executeBindings.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing first means a change raised by a child while it executes sets a new bit
            // instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(folderNavigationMain);
        executeBindingsOn(viewLottieLoader);
        executeBindingsOn(viewProgress);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewLottieLoader
        flag 1 (0x2L): viewProgress
        flag 2 (0x4L): folderNavigationMain
        flag 3 (0x8L): null
    flag mapping end*/
}
