/*
 * Concrete binding for fragment_groups_layout that finds each view by id and tracks pending
 * rebinds with a dirty-flag long. The constructor fills a nine-slot array through mapBindings. It
 * passes slots 1 to 8 to the parent constructor in parameter order and keeps slot 0, a
 * LinearLayout, as the root. invalidateAll sets the flag, executeBindings clears it, and
 * hasPendingBindings reads it, all under a lock on the binding.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;
import com.zoho.work.drive.module.teamdetails.groups.GroupsViewModel;

public class FragmentGroupsLayoutBindingImpl extends FragmentGroupsLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps ids to slots; for example, swipe_refresh_layout goes to slot 1, which becomes
        // swipeRefreshLayout.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_layout, 1);
        sViewsWithIds.put(R.id.lottie_pull_to_refresh_view, 2);
        sViewsWithIds.put(R.id.groups_recycler_view, 3);
        sViewsWithIds.put(R.id.lottie_loader_view, 4);
        sViewsWithIds.put(R.id.lottie_no_files_layout, 5);
        sViewsWithIds.put(R.id.lottie_no_files_view, 6);
        sViewsWithIds.put(R.id.no_files_text_view, 7);
        sViewsWithIds.put(R.id.search_zia_tv, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentGroupsLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentGroupsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields; the casts throw ClassCastException if a view in the layout has
        // another type.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (com.zoho.work.drive.view.HeaderTextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag registers this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero means pending; 0x2 is the only flag this class sets.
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
        // Only variable id 33 maps to setViewModel; any other id returns false. A value that is
        // not a GroupsViewModel throws ClassCastException.
        if (33 == variableId) {
            setViewModel((GroupsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable GroupsViewModel ViewModel) {
        // Sets no dirty flag and requests no rebind, so storing a model leaves hasPendingBindings
        // unchanged.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so each change report is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags; no view is updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
