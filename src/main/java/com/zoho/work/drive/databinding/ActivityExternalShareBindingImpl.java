/*
 * Concrete binding for the external share screen: at construction it walks the inflated view tree
 * once, collects views into a 17-slot array and hands them to the parent constructor. Two slots
 * hold bindings for included layouts, and this class forwards invalidation, lifecycle owner and
 * binding passes to them. A long of dirty flags tracks pending work: bits 0 and 1 record changes
 * reported by the two included bindings, and bit 2 marks a full refresh. No values are bound
 * directly on this layout's views, so a binding pass only clears the flags and runs the nested
 * bindings.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

public class ActivityExternalShareBindingImpl extends ActivityExternalShareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seventeen slots: 0 is the root, 1 is tempRoot, 2 and 3 hold the included bindings, and 4
        // through 16 hold the views found by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // The include of folder_navigation_main sits inside slot 0, the root, and its binding is
        // stored in slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"folder_navigation_main"},
            new int[] {2},
            new int[] {R.layout.folder_navigation_main});
        // The include of simple_loader_layout sits inside slot 1, tempRoot, and its binding is
        // stored in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"simple_loader_layout"},
            new int[] {3},
            new int[] {R.layout.simple_loader_layout});
        // Maps each view id to its slot; slots 0 and 1 do not come from this map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_external_share, 4);
        sViewsWithIds.put(R.id.external_share_toolbar, 5);
        sViewsWithIds.put(R.id.lottie_no_files_view, 6);
        sViewsWithIds.put(R.id.no_files_view, 7);
        sViewsWithIds.put(R.id.no_files_txt, 8);
        sViewsWithIds.put(R.id.open_with_browser, 9);
        sViewsWithIds.put(R.id.unauthorised_animation_view, 10);
        sViewsWithIds.put(R.id.lottie_no_preview_view, 11);
        sViewsWithIds.put(R.id.error_text, 12);
        sViewsWithIds.put(R.id.lottie_pull_to_refresh_view, 13);
        sViewsWithIds.put(R.id.swipelayout, 14);
        sViewsWithIds.put(R.id.recycler_view, 15);
        sViewsWithIds.put(R.id.fab_upload, 16);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityExternalShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the array before the private constructor runs, because a constructor
        // must call this(...) first and cannot build the array in its own body.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityExternalShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, one per included binding, matching ids 0
        // and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[5]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[16]
            , (com.zoho.work.drive.databinding.FolderNavigationMainBinding) bindings[2]
            , (com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[11]
            , (com.airbnb.lottie.LottieAnimationView) bindings[13]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[10]
            );
        // Marks each included binding as contained in this one, so a rebind requested by either is
        // routed through this binding.
        setContainedBinding(this.layoutFolderNavigation);
        setContainedBinding(this.lottieLoaderView);
        // Neither the root nor tempRoot is found by id, and their tags are cleared once mapping
        // has used the tree.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tempRoot.setTag(null);
        // Stores this binding on the root view so that later lookups of the binding for that view
        // find this object.
        setRootTag(root);
        // Replaces the all-ones starting flags with the full-refresh bit and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 alone marks a full refresh; earlier bits are discarded because the whole
                // layout is rebound anyway.
                mDirtyFlags = 0x4L;
        }
        // Included bindings keep their own dirty flags, so each one is invalidated separately.
        layoutFolderNavigation.invalidateAll();
        lottieLoaderView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's flags first, then each include, and returns at the first one
            // with pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutFolderNavigation.hasPendingBindings()) {
            return true;
        }
        if (lottieLoaderView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each included binding keeps its own lifecycle owner, so the owner is passed to both.
        super.setLifecycleOwner(lifecycleOwner);
        layoutFolderNavigation.setLifecycleOwner(lifecycleOwner);
        lottieLoaderView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the loader and 1 is the folder navigation, matching flag bits 0x1 and
        // 0x2; any other id returns false, meaning no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLottieLoaderView((com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) object, fieldId);
            case 1 :
                return onChangeLayoutFolderNavigation((com.zoho.work.drive.databinding.FolderNavigationMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLottieLoaderView(com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding LottieLoaderView, int fieldId) {
        // field id 0 stands for a change of all fields
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: after invalidateAll the flags are 0x4; a full change here makes
                    // them 0x5, and returning true asks for a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutFolderNavigation(com.zoho.work.drive.databinding.FolderNavigationMainBinding LayoutFolderNavigation, int fieldId) {
        // field id 0 stands for a change of all fields
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets bit 1 only; a change reported with any nonzero field id returns false
                    // and leaves the flags unchanged.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the nested passes run, so a change reported during those
            // passes sets new bits for a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        // The folder navigation binding runs before the loader binding.
        executeBindingsOn(layoutFolderNavigation);
        executeBindingsOn(lottieLoaderView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lottieLoaderView
        flag 1 (0x2L): layoutFolderNavigation
        flag 2 (0x4L): null
    flag mapping end*/
}
