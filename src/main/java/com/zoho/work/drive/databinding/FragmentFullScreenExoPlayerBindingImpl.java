/*
 * Concrete binding for fragment_full_screen_exo_player that wires in the included
 * simple_loader_layout as a child binding and keeps it in step. The constructor fills a six-slot
 * array through mapBindings. sIncludes puts the child binding in slot 1 and sViewsWithIds puts
 * four views in slots 2 to 5. The constructor then registers the child with setContainedBinding.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act on this
 * binding and on viewLottieLoader. The child is also tracked as local field 0, so a change it
 * reports sets a dirty flag here.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

public class FragmentFullScreenExoPlayerBindingImpl extends FragmentFullScreenExoPlayerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots in total. setIncludes(0, ...) says the include named simple_loader_layout sits
        // inside the slot-0 view and its binding goes to slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"simple_loader_layout"},
            new int[] {1},
            new int[] {R.layout.simple_loader_layout});
        // Slot numbers continue after the include; for example, player_view lands in slot 2, which
        // becomes playerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player_view, 2);
        sViewsWithIds.put(R.id.rl_no_files, 3);
        sViewsWithIds.put(R.id.lottie_no_preview_view, 4);
        sViewsWithIds.put(R.id.text_no_preview, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentFullScreenExoPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentFullScreenExoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the child binding, which onFieldChange handles as id 0.
        super(bindingComponent, root, 1
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the child to this binding; viewLottieLoader was already assigned by the parent
        // constructor.
        setContainedBinding(this.viewLottieLoader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets this binding's own flag; the child is invalidated separately on the next
                // line.
                mDirtyFlags = 0x2L;
        }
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
        // Pending work in the child counts as pending here, so a caller only needs to check the
        // outer binding.
        if (viewLottieLoader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared for this layout; every id returns true and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the child the same owner, so its observers follow the same lifecycle.
        viewLottieLoader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is viewLottieLoader; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewLottieLoader((com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewLottieLoader(com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding ViewLottieLoader, int fieldId) {
        // Only fieldId 0 from the child sets flag 0x1 and reports a change; other field ids return
        // false and set nothing.
        switch (fieldId) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings in the same pass, after this binding's flags are
        // cleared.
        executeBindingsOn(viewLottieLoader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewLottieLoader
        flag 1 (0x2L): null
    flag mapping end*/
}
