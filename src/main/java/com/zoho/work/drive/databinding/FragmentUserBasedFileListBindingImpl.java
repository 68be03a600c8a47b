/*
 * Wires the user-based file list binding. A 22-slot table declares two included layouts and
 * fifteen views with ids; mapBindings fills the slot array, and the constructor casts the slots
 * into the parent's fields and registers the folder-navigation and loader includes as contained
 * bindings. Three dirty bits drive rebinding: 0x1 for a change in the loader include, 0x2 for a
 * new click listener and 0x4 for a full invalidation. executeBindings assigns the listener to the
 * filter header and the manage-list button only when 0x2 or 0x4 is set, and then lets both
 * includes run their own bindings. Invalidation, pending checks and the lifecycle owner are passed
 * down to both includes.
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

public class FragmentUserBasedFileListBindingImpl extends FragmentUserBasedFileListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        // Slot 2, the LinearLayout mboundView2, includes folder_navigation_main, and that
        // include's binding is placed in slot 5.
        sIncludes.setIncludes(2, 
            new String[] {"folder_navigation_main"},
            new int[] {5},
            new int[] {R.layout.folder_navigation_main});
        // Slot 3, the RelativeLayout mboundView3, includes simple_loader_layout, which is bound
        // into slot 6 and exposed as simpleLoaderAnimationView.
        sIncludes.setIncludes(3, 
            new String[] {"simple_loader_layout"},
            new int[] {6},
            new int[] {R.layout.simple_loader_layout});
        // Ids fill slots 7 to 21; slots 1 and 4 have no entry here, yet they still reach the
        // constructor as filterHeader and the manage-list button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.toolbar_selection_count, 8);
        sViewsWithIds.put(R.id.filter_header_text, 9);
        sViewsWithIds.put(R.id.label_main_layout_file_container, 10);
        sViewsWithIds.put(R.id.label_no_file_swipelayout, 11);
        sViewsWithIds.put(R.id.label_lottie_no_files_view, 12);
        sViewsWithIds.put(R.id.empty_view, 13);
        sViewsWithIds.put(R.id.empty_txt, 14);
        sViewsWithIds.put(R.id.label_lottie_pull_to_refresh_view, 15);
        sViewsWithIds.put(R.id.label_main_swipelayout, 16);
        sViewsWithIds.put(R.id.label_recycler_view, 17);
        sViewsWithIds.put(R.id.bottom_sheet, 18);
        sViewsWithIds.put(R.id.float_action_button, 19);
        sViewsWithIds.put(R.id.fragment_loader_layout, 20);
        sViewsWithIds.put(R.id.item_custom_loader_animation_view, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Kept only as a field; invalidateAll, hasPendingBindings, setLifecycleOwner and
     * executeBindings reach the folder-navigation include through it.
     */
    @Nullable
    private final com.zoho.work.drive.databinding.FolderNavigationMainBinding mboundView21;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;

    public FragmentUserBasedFileListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentUserBasedFileListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the one observed field, index 0, which onFieldChange routes to the loader
        // include.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[18]
            , (com.zoho.work.drive.view.HeaderTextView) bindings[14]
            , (com.airbnb.lottie.LottieAnimationView) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[19]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.Button) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[21]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.airbnb.lottie.LottieAnimationView) bindings[15]
            , (android.widget.FrameLayout) bindings[10]
            , (com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout) bindings[16]
            , (com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tags on views the constructor holds directly once mapBindings has mapped
        // them; filterHeader and this button later receive the click listener.
        this.filterHeader.setTag(null);
        this.fragmentUserBasedListManageListBtn.setTag(null);
        this.mainListLayout.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (com.zoho.work.drive.databinding.FolderNavigationMainBinding) bindings[5];
        // Makes this binding the container of the include, so the include's rebinding runs through
        // this binding's executeBindings.
        setContainedBinding(this.mboundView21);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        setContainedBinding(this.simpleLoaderAnimationView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit; the includes are invalidated too, so the first pass
                // also binds them.
                mDirtyFlags = 0x4L;
        }
        mboundView21.invalidateAll();
        simpleLoaderAnimationView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts, even when this binding's own flags are clear.
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (simpleLoaderAnimationView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id of the clickListener variable
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            // Other ids are refused, so the caller can tell that the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Stored before the flag is set, so executeBindings, which reads mClickListener after
        // clearing the flags, sees the new value; for example, a listener set now gives flags 0x2,
        // which passes the 0x6 test and reaches both views.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 3 is the clickListener property id, the same one that setVariable matches.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        simpleLoaderAnimationView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSimpleLoaderAnimationView((com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSimpleLoaderAnimationView(com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding SimpleLoaderAnimationView, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks a change of the whole include, and returning true makes the base
            // class schedule a rebind; any other id is ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives during the pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // 0x6 covers the listener bit and the full-rebind bit, so a loader change alone, flags
        // 0x1, skips reassigning the listener.
        if ((dirtyFlags & 0x6L) != 0) {

            this.filterHeader.setOnClickListener(clickListener);
            this.fragmentUserBasedListManageListBtn.setOnClickListener(clickListener);
        }
        // The includes are bound last on every pass, whichever of this binding's bits were set.
        executeBindingsOn(mboundView21);
        executeBindingsOn(simpleLoaderAnimationView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): simpleLoaderAnimationView
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
