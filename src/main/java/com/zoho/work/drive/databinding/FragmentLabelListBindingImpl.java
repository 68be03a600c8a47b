/*
 * Resolves the label list layout into the parent's view fields and tracks rebinds for it. The
 * constructor maps 19 slots: the root at 0, the included include_empty_layout binding at 1, and 17
 * views found by id at 2 to 18. It then passes them to the parent in the parent's parameter order.
 * Dirty state lives in mDirtyFlags under synchronized(this): empty-layout changes set 0x1 and
 * invalidateAll sets 0x4. executeBindings clears everything and forwards the pass to the empty
 * layout. setVariable sends the filename variable to setFilename, which only stores the string.
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentLabelListBindingImpl extends FragmentLabelListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 19 slots = 1 root + 1 include + the 17 ids put below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        // The include sits under root slot 0, and its binding is stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"include_empty_layout"},
            new int[] {1},
            new int[] {com.zoho.work.drive.R.layout.include_empty_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zoho.work.drive.R.id.header_layout, 2);
        sViewsWithIds.put(com.zoho.work.drive.R.id.manage_label_toolbar, 3);
        sViewsWithIds.put(com.zoho.work.drive.R.id.label_list_header, 4);
        sViewsWithIds.put(com.zoho.work.drive.R.id.labels_header_image_type, 5);
        sViewsWithIds.put(com.zoho.work.drive.R.id.labels_header_text, 6);
        sViewsWithIds.put(com.zoho.work.drive.R.id.label_icon_search, 7);
        sViewsWithIds.put(com.zoho.work.drive.R.id.label_icon_create, 8);
        sViewsWithIds.put(com.zoho.work.drive.R.id.search_header, 9);
        sViewsWithIds.put(com.zoho.work.drive.R.id.searchview, 10);
        sViewsWithIds.put(com.zoho.work.drive.R.id.label_cancel_text, 11);
        sViewsWithIds.put(com.zoho.work.drive.R.id.divider_layout, 12);
        sViewsWithIds.put(com.zoho.work.drive.R.id.header_divider_view, 13);
        sViewsWithIds.put(com.zoho.work.drive.R.id.progress_layout, 14);
        sViewsWithIds.put(com.zoho.work.drive.R.id.fragment_label_list_rv, 15);
        sViewsWithIds.put(com.zoho.work.drive.R.id.float_action_button, 16);
        sViewsWithIds.put(com.zoho.work.drive.R.id.manage_label_loader, 17);
        sViewsWithIds.put(com.zoho.work.drive.R.id.item_custom_loader_animation_view, 18);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentLabelListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the slots in one walk of root. For example, label_icon_search lands in
        // bindings[7].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentLabelListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. dividerLayout takes
        // bindings[12], the divider_layout view, and emptyLayout takes bindings[1]. The local
        // field count of 1 is for watching the empty layout.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[12]
            , (com.zoho.work.drive.databinding.IncludeEmptyLayoutBinding) bindings[1]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.view.View) bindings[13]
            , (android.widget.FrameLayout) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[17]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.ProgressBar) bindings[14]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Routes the empty layout's rebind requests through this binding.
        setContainedBinding(this.emptyLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 leaves 0x1 (empty layout) and 0x2 free. The assignment overwrites any
                // earlier bits.
                mDirtyFlags = 0x4L;
        }
        // The included layout is invalidated too, so the next pass refreshes it.
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here.
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the generated id of the "filename" variable
        if (12 == variableId) {
            // A non-String value for id 12 throws ClassCastException; null passes through.
            setFilename((String) variable);
        }
        else {
            // Any other id returns false, telling the caller that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFilename(@Nullable String Filename) {
        // Only stores the value. No dirty bit is set and no rebind is requested, and
        // executeBindings never reads it.
        this.mFilename = Filename;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included layout observes the same lifecycle.
        emptyLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyLayout((com.zoho.work.drive.databinding.IncludeEmptyLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyLayout(com.zoho.work.drive.databinding.IncludeEmptyLayoutBinding EmptyLayout, int fieldId) {
        // Only fieldId 0 marks the empty layout as changed. Other ids return false with flags
        // untouched.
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
            // Cleared before the child pass, so changes made during it set new bits for the
            // following pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(emptyLayout);
    }
    /**
     * Every bit is set at first, so the binding counts as dirty until its first pass. The
     * constructor's invalidateAll then sets it to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
