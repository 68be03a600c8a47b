/*
 * Resolves the team folder list layout into the parent's view fields and keeps a minimal dirty
 * state. The layout has no includes, variables or observed fields. As a result, invalidateAll sets
 * one bit, onFieldChange never reports a change, and executeBindings only clears mDirtyFlags under
 * synchronized(this).
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentListTeamFolderBindingImpl extends FragmentListTeamFolderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zoho.work.drive.R.id.fragment_list_unread_mark_all_as_read, 1);
        sViewsWithIds.put(com.zoho.work.drive.R.id.fragment_list_team_folder_container, 2);
        sViewsWithIds.put(com.zoho.work.drive.R.id.mark_as_read_bottom_card_view, 3);
        sViewsWithIds.put(com.zoho.work.drive.R.id.mark_as_read_bottom_view, 4);
        sViewsWithIds.put(com.zoho.work.drive.R.id.unread_selection_count, 5);
        sViewsWithIds.put(com.zoho.work.drive.R.id.cancel_selected, 6);
        sViewsWithIds.put(com.zoho.work.drive.R.id.unread_mark_as_read_tv, 7);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentListTeamFolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at 0 plus the seven ids above. For example, cancel_selected fills
        // bindings[6].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentListTeamFolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, so onFieldChange has no cases.
        // Arguments follow the parent's order: cancelSelected takes bindings[6].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit in use and marks a full rebind.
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
        // No variables exist; any id returns true with nothing kept.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // Every call returns false, so no outside change ever dirties this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view takes a bound value, so a pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set at first; the constructor's invalidateAll narrows the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
