/*
 * Binds a fragment layout whose root is a ConstraintLayout, holding a custom web view, a set of
 * views for when there is no preview, and two included layouts: a loader and a download progress
 * layout. The constructor maps the inflated tree into a seven-slot array, passes the pieces to the
 * parent, and then marks everything dirty. One long of dirty bits is shared by all methods. Each
 * included binding reports changes through onFieldChange, which sets that binding's bit, and
 * executeBindings clears the bits and pushes pending work down to both children. Every read or
 * write of the bits happens under the object's lock.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.BR;
import com.zoho.work.drive.R;

public class FragmentWebPreviewBindingImpl extends FragmentWebPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root, 1 and 2 hold the included bindings, and 3 to 6 hold views
        // found by id. setIncludes at index 0 says both includes sit directly inside the root and
        // names the layout each slot is inflated from.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"simple_loader_layout", "layout_downloading_progress"},
            new int[] {1, 2},
            new int[] {R.layout.simple_loader_layout,
                R.layout.layout_downloading_progress});
        // Maps each view id to its array slot so mapBindings can place those views. For example,
        // the view with id web_view ends up in bindings[3] and is passed to the parent as the web
        // view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web_view, 3);
        sViewsWithIds.put(R.id.rl_no_files, 4);
        sViewsWithIds.put(R.id.lottie_no_preview_view, 5);
        sViewsWithIds.put(R.id.text_no_preview, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentWebPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the filled array; its size, 7, must match the
        // IncludedLayouts size and cover the highest index used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentWebPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, one per included binding, matching the two
        // cases in onFieldChange. The casts pick slots by the indices set in the static block, so
        // reordering slots means changing both places.
        super(bindingComponent, root, 2
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) bindings[1]
            , (com.zoho.work.drive.databinding.LayoutDownloadingProgressBinding) bindings[2]
            , (com.zoho.work.drive.view.WorkDriveCustomWebView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the marker tag that mapBindings used to find the root; setRootTag below then ties
        // root to this binding so it can be looked up from the view.
        this.mboundView0.setTag(null);
        // Registers each included binding as contained by this one, so its pending work is run
        // from this binding's executeBindings.
        setContainedBinding(this.viewLottieLoader);
        setContainedBinding(this.viewProgress);
        setRootTag(root);
        // Construction ends with a full invalidation so a first binding pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the bits with 0x4, the bit owned by no child, so this
                // binding counts as pending even when neither child is dirty. The children are
                // then invalidated separately before one rebind is requested.
                mDirtyFlags = 0x4L;
        }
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
        // Stores nothing and reports success for every id.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner on to both included bindings so they observe against the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        viewLottieLoader.setLifecycleOwner(lifecycleOwner);
        viewProgress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the loader and 1 is the progress layout; any other id returns false,
        // meaning nothing changed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewLottieLoader((com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) object, fieldId);
            case 1 :
                return onChangeViewProgress((com.zoho.work.drive.databinding.LayoutDownloadingProgressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewLottieLoader(com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding ViewLottieLoader, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        // A whole-object change (BR._all) on the loader ORs in bit 0x1. With the
                        // bits at 0, they become 0x1, hasPendingBindings turns true, and returning
                        // true asks for a rebind. Other field ids are ignored.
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Bits are cleared before the children run, so a change arriving during the pass sets
            // a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(viewLottieLoader);
        executeBindingsOn(viewProgress);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewLottieLoader
        flag 1 (0x2L): viewProgress
        flag 2 (0x4L): null
    flag mapping end*/
}
