/*
 * Binds activity_deep_linking. The layout has no variables, so the work is to map its views and
 * the included simple_loader_layout binding, then keep that nested binding in step. Invalidation,
 * pending-binding checks and the lifecycle owner are all forwarded to the nested binding. It is
 * also observed as local field 0: a whole-binding change from it sets dirty bit 0x1, while
 * invalidateAll sets 0x2. executeBindings clears the bits and runs the nested binding's pending
 * work.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

public class ActivityDeepLinkingBindingImpl extends ActivityDeepLinkingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the 9-slot binding array. The entry says slot 1, the
        // relative layout, contains one include of simple_loader_layout, whose binding goes into
        // slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, 
            new String[] {"simple_loader_layout"},
            new int[] {2},
            new int[] {com.zoho.work.drive.R.layout.simple_loader_layout});
        // Id-only views take slots 3 to 8. Slots 0 to 2 are the root, the relative layout and the
        // included binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.unauthorised_animation_view, 6);
        sViewsWithIds.put(R.id.lottie_no_preview_view, 7);
        sViewsWithIds.put(R.id.error_text, 8);
        sViewsWithIds.put(R.id.appbar_deeplink, 3);
        sViewsWithIds.put(R.id.deep_linking_toolbar, 4);
        sViewsWithIds.put(R.id.deep_linking_toolbar_title, 5);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActivityDeepLinkingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover indices 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityDeepLinkingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves local field 0 for the nested loader binding.
        // onFieldChange dispatches on that id.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registers the nested binding as a child, so its changes reach onFieldChange with
        // localFieldId 0.
        setContainedBinding(this.lottieLoaderView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit. It only keeps hasPendingBindings true until the
                // next pass.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so its views are refreshed together with this binding.
        lottieLoaderView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending even with no own flags if the nested binding still has unapplied
        // changes.
        if (lottieLoaderView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarding keeps the nested binding's lifecycle-aware observers tied to the same owner
        // as this one.
        super.setLifecycleOwner(lifecycleOwner);
        lottieLoaderView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered field; any other id returns false and changes
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeLottieLoaderView((com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLottieLoaderView(com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding LottieLoaderView, int fieldId) {
        // Only fieldId 0 sets 0x1 and returns true. Changes to any other single property of the
        // nested binding are ignored.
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
        long dirtyFlags = 0;
        // The flags are cleared but not inspected further, because no view here depends on a
        // variable.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending bindings now, so the loader's views update in the same
        // pass.
        executeBindingsOn(lottieLoaderView);
    }
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lottieLoaderView
        flag 1 (0x2L): null
    flag mapping end*/
}
