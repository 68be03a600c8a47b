/*
 * Binds the image preview layout. On construction it gathers the root ConstraintLayout, five views
 * found by id and one included loader layout into a slot array, and passes them to the parent's
 * view fields. One long, mDirtyFlags, guarded by synchronized(this), records pending work.
 * invalidateAll and change callbacks from the loader set bits in it, and executeBindings clears it
 * and hands the pass on to the loader. No variables are bound, so a rebind only refreshes the
 * included layout.
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentImagePreviewBindingImpl extends FragmentImagePreviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root, 1 is the included simple_loader_layout, and 2 to 6 are the
        // views keyed by id below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // The include sits under root slot 0, and its binding is stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"simple_loader_layout"},
            new int[] {1},
            new int[] {com.zoho.work.drive.R.layout.simple_loader_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zoho.work.drive.R.id.preview_image_view, 2);
        sViewsWithIds.put(com.zoho.work.drive.R.id.text_preview_single_item, 3);
        sViewsWithIds.put(com.zoho.work.drive.R.id.rl_no_files, 4);
        sViewsWithIds.put(com.zoho.work.drive.R.id.lottie_no_preview_view, 5);
        sViewsWithIds.put(com.zoho.work.drive.R.id.text_no_preview, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentImagePreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills the 7-slot array. For example, the view with id
        // lottie_no_preview_view ends up in bindings[5], which becomes the first view argument
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentImagePreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the one observed field, the included loader binding,
        // which arrives as localFieldId 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (uk.co.senab.photoview.PhotoView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the loader binding to this one, so its rebind requests go through this parent.
        setContainedBinding(this.viewLottieLoader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit above the loader's 0x1 change bit and marks a full rebind. It
                // replaces any earlier bits rather than adding to them.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, so the next pass refreshes it as well.
        viewLottieLoader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included loader counts as pending here.
        if (viewLottieLoader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables: any id is accepted and true is returned, with nothing
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included layout observes the same lifecycle.
        viewLottieLoader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewLottieLoader((com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewLottieLoader(com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding ViewLottieLoader, int fieldId) {
        // Only fieldId 0 dirties this binding. Any other field id returns false and leaves the
        // flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child pass, so a change that arrives during it sets a
            // fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(viewLottieLoader);
    }
    /**
     * Starts with every bit set, so the binding counts as dirty until the first executeBindings.
     * The constructor's invalidateAll then narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
