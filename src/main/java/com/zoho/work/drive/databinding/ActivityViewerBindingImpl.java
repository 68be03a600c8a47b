/*
 * Binds the file viewer screen: it shows the file name in the toolbar title, hides or shows the
 * app bar and the bottom action bar, and drives a nested loader binding. The view model exposes
 * observable fields for the name, the sharable state and the full-screen state. Each field is
 * registered in its own local slot, 1 to 3, and slot 0 belongs to the loader. A change in any slot
 * ORs a bit into the shared mDirtyFlags, and the next executeBindings re-reads only the values its
 * masks select. The full-screen value is computed first, because it decides whether the sharable
 * field needs reading at all.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.files.FileBindingAdaptersKt;
import com.zoho.work.drive.module.viewer.HackyViewPager;
import com.zoho.work.drive.module.viewer.ViewerViewModel;

public class ActivityViewerBindingImpl extends ActivityViewerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots. The root at slot 0 includes simple_loader_layout, whose binding fills slot
        // 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"simple_loader_layout"},
            new int[] {4},
            new int[] {R.layout.simple_loader_layout});
        // Id-only views fill slots 5 to 8. Slots 1 to 3 (app bar, bottom bar, title) are tagged
        // views, and their tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_viewer, 5);
        sViewsWithIds.put(R.id.vp_viewer, 6);
        sViewsWithIds.put(R.id.img_share, 7);
        sViewsWithIds.put(R.id.img_comments, 8);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityViewerBindingImpl(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityViewerBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Local field count 4 reserves registration slots 0 to 3, which onFieldChange switches on.
        super(bindingComponent, root, 4
            , (AppBarLayout) bindings[1]
            , (ConstraintLayout) bindings[3]
            , (AppCompatImageView) bindings[8]
            , (AppCompatImageView) bindings[7]
            , (MaterialToolbar) bindings[5]
            , (com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) bindings[4]
            , (MaterialTextView) bindings[2]
            , (HackyViewPager) bindings[6]
            );
        this.appbarViewer.setTag(null);
        this.clActionsBottom.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.viewLoader);
        this.viewerToolbarTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit, and it is part of every mask that executeBindings
                // tests.
                mDirtyFlags = 0x20L;
        }
        viewLoader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (viewLoader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the view model is accepted; any other id returns false.
        if (33 == variableId) {
            setViewModel((ViewerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ViewerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 marks a new view model. Every read mask includes it, so all three fields are
            // re-read and re-registered against the new object.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on to the nested loader binding.
        viewLoader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each registration slot to its own bit: slot 0 to 0x1, 1 to 0x2, 2 to 0x4 and 3 to
        // 0x8. An unknown slot returns false and triggers nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewLoader((com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) object, fieldId);
            case 1 :
                return onChangeViewModelFileName((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsSharable((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelIsFullScreen((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewLoader(com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding ViewLoader, int fieldId) {
        // Only fieldId 0 sets the bit and returns true; any other field id is ignored and
        // schedules no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFileName(ObservableField<String> ViewModelFileName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSharable(ObservableField<Boolean> ViewModelIsSharable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 falls in mask 0x38 (app bar) and in mask 0x3c (bottom bar), so a full-screen change
     * updates both.
     */
    private boolean onChangeViewModelIsFullScreen(ObservableField<Boolean> ViewModelIsFullScreen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so bits set by observers during this pass wait for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelFileNameGet = null;
        Boolean viewModelIsFullScreenGet = null;
        ObservableField<Boolean> viewModelIsFullScreen = null;
        ViewerViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsFullScreenGet = false;
        boolean viewModelIsSharableGet = false;
        ObservableField<String> viewModelFileName = null;
        Boolean viewModelIsSharableGet1 = null;
        ObservableField<Boolean> viewModelIsSharable = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsSharableGet1 = false;
        boolean viewModelIsFullScreenGetBooleanTrueViewModelIsSharableGet = false;

        // 0x3e is every input bit except the loader's 0x1. A change that only touches the loader
        // skips all reads and just runs the nested binding.
        if ((dirtyFlags & 0x3eL) != 0) {


            // 0x32 is full refresh, a new view model or a name change. A null view model or field
            // leaves the title value null.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.fileName
                        viewModelFileName = viewModel.getFileName();
                    }
                    // Moves slot 1's listener to the current field, or detaches it when that field
                    // is null, so later set() calls reach onFieldChange.
                    updateRegistration(1, viewModelFileName);


                    if (viewModelFileName != null) {
                        // read viewModel.fileName.get()
                        viewModelFileNameGet = viewModelFileName.get();
                    }
            }
            // The mask includes the sharable bit 0x4 because the bottom-bar value computed from
            // this branch also depends on sharability.
            if ((dirtyFlags & 0x3cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isFullScreen
                        viewModelIsFullScreen = viewModel.isFullScreen();
                    }
                    updateRegistration(3, viewModelIsFullScreen);


                    if (viewModelIsFullScreen != null) {
                        // read viewModel.isFullScreen.get()
                        viewModelIsFullScreenGet = viewModelIsFullScreen.get();
                    }


                    // read ViewModel.isFullScreen.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsFullScreenGet = ViewDataBinding.safeUnbox(viewModelIsFullScreenGet);
                // Records the full-screen result as a bit in the local copy only: 0x80 for true,
                // 0x40 for false. safeUnbox turns null into false, so a missing field counts as
                // not full screen.
                if((dirtyFlags & 0x3cL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsFullScreenGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
        }
        // the sharable flag is only read when not in full screen
        if ((dirtyFlags & 0x40L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isSharable
                    viewModelIsSharable = viewModel.isSharable();
                }
                // The sharable slot is re-registered only on this not-full-screen path, and its
                // negated value feeds the bottom bar.
                updateRegistration(2, viewModelIsSharable);


                if (viewModelIsSharable != null) {
                    // read viewModel.isSharable.get()
                    viewModelIsSharableGet1 = viewModelIsSharable.get();
                }


                // read ViewModel.isSharable.get()
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsSharableGet1 = ViewDataBinding.safeUnbox(viewModelIsSharableGet1);


                // read !ViewModel.isSharable.get()
                viewModelIsSharableGet = !androidxDatabindingViewDataBindingSafeUnboxViewModelIsSharableGet1;
        }

        // Examples: full screen true gives true without reading sharable; full screen false with
        // sharable false gives !false = true; full screen false with sharable true gives false.
        if ((dirtyFlags & 0x3cL) != 0) {
                // the bottom actions are hidden in full screen or when the file can't be shared
                viewModelIsFullScreenGetBooleanTrueViewModelIsSharableGet = androidxDatabindingViewDataBindingSafeUnboxViewModelIsFullScreenGet ? true : viewModelIsSharableGet;
        }
        // Mask 0x38 leaves out the sharable bit. The app bar receives the raw Boolean, which can
        // be null, rather than the unboxed value.
        if ((dirtyFlags & 0x38L) != 0) {
                FileBindingAdaptersKt.bindIsViewGone(this.appbarViewer, viewModelIsFullScreenGet);
        }
        if ((dirtyFlags & 0x3cL) != 0) {
                FileBindingAdaptersKt.bindIsViewGone(this.clActionsBottom, viewModelIsFullScreenGetBooleanTrueViewModelIsSharableGet);
        }
        // Sets the title only when its inputs changed; a null name is passed through as is.
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.viewerToolbarTitle, viewModelFileNameGet);
        }
        // The nested loader runs on every pass and checks its own flags.
        executeBindingsOn(viewLoader);
    }
    /**
     * Starts as all ones; the constructor's invalidateAll then sets it to 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
