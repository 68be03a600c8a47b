/*
 * Connects the copy/move screen's views to a CopyMoveViewModel. The constructor finds the views in
 * the inflated layout. When the view model or one of its five observable fields changes, a bit is
 * set in mDirtyFlags and a rebind is requested. executeBindings later takes and clears those bits
 * under the lock, rereads only the affected observables, re-registers them and writes the results
 * into the views: visibility of the bottom card, the create-folder button and the toolbar icon,
 * two texts, the enabled state of the move text, and the button's click listener. Bits 0x1 to 0x10
 * track the observables, 0x20 the view model itself and 0x40 a full refresh.
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

/**
 * Concrete binding behind FragmentCopyMoveBinding; it holds the view model, the dirty bits and one
 * reusable click listener.
 */
public class FragmentCopyMoveBindingImpl extends FragmentCopyMoveBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // mapBindings puts each listed view at the given index of the bindings array; indices 0 to
        // 6 belong to the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar_copy_move, 7);
        sViewsWithIds.put(R.id.toolbar_copy_move, 8);
        sViewsWithIds.put(R.id.cl_title, 9);
        sViewsWithIds.put(R.id.fc_files, 10);
        sViewsWithIds.put(R.id.cl_bottom, 11);
        sViewsWithIds.put(R.id.img_document_thumb, 12);
        sViewsWithIds.put(R.id.img_cancel, 13);
        sViewsWithIds.put(R.id.loader_animation_view, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mCreateFolderListener;

    public FragmentCopyMoveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the length of the bindings array, covering indices 0 to 14; sIncludes is null, so
        // no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentCopyMoveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the count of observable fields this binding watches, matching local field ids 0 to
        // 4 in onFieldChange; each cast hands one array slot to the matching base-class view
        // field, in the constructor's parameter order.
        super(bindingComponent, root, 5
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
            , (androidx.fragment.app.FragmentContainerView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[14]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[8]
            );
        // The tags that located these views are reset to null once each view is held in a field.
        this.cardDetailsBottom.setTag(null);
        this.fabFolderCreate.setTag(null);
        this.imgToolbarLeft.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textDocumentName.setTag(null);
        this.textMove.setTag(null);
        this.textToolbarTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings runs every branch and fills all
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed: 0x40 alone passes every mask in executeBindings,
                // since each mask includes 0x40, so all views are refreshed.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any set bit, from the view model, an observable or a full refresh.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33 is the id of the viewModel variable
        if (33 == variableId) {
            setViewModel((com.zoho.work.drive.module.copymove.main.CopyMoveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted. On the next pass every read then stays at its default: the count is 0, so
     * true goes to bindIsViewGone for the bottom card; the visible flag is false, negated to true
     * for the button; the title check is false; the move text is disabled; and no click listener
     * is set.
     */
    public void setViewModel(@Nullable com.zoho.work.drive.module.copymove.main.CopyMoveViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 marks a new view model, which triggers every read-and-write block in
            // executeBindings because each mask includes it.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateRegistration in executeBindings; a true return
        // asks for a rebind, and an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectedFilesCount((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelIsFabVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelSelectedFileName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelMoveActionEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelToolbarTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole observable
    private boolean onChangeViewModelSelectedFilesCount(androidx.databinding.ObservableInt ViewModelSelectedFilesCount, int fieldId) {
        // Field id 0 means the observable as a whole changed; any other id is ignored and reports
        // no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFabVisible(androidx.databinding.ObservableBoolean ViewModelIsFabVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedFileName(androidx.databinding.ObservableField<java.lang.String> ViewModelSelectedFileName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMoveActionEnabled(androidx.databinding.ObservableBoolean ViewModelMoveActionEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToolbarTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelToolbarTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the same lock the setters use, so a change
        // arriving during this pass sets fresh bits and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSelectedFileNameGet = null;
        androidx.databinding.ObservableBoolean viewModelMoveActionEnabled = null;
        com.zoho.work.drive.module.copymove.main.CopyMoveViewModel viewModel = mViewModel;
        boolean isFabHidden = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelToolbarTitle = null;
        androidx.databinding.ObservableInt viewModelSelectedFilesCount = null;
        OnClickListenerImpl viewModelCreateFolderAndroidViewViewOnClickListener = null;
        java.lang.String viewModelToolbarTitleGet = null;
        boolean moveActionENabled = false;
        androidx.databinding.ObservableBoolean isFabVisible = null;
        int viewModelSelectedFilesCountGet1 = 0;
        boolean viewModelSelectedFilesCountGetInt01Bool = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelSelectedFileName = null;
        boolean viewModelToolbarTitleGetIsEmpty = false;

        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 means the selected count changed, the view model changed, or a full refresh was
            // asked for.
            if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selectedFilesCount
                        viewModelSelectedFilesCount = viewModel.getSelectedFilesCount();
                    }
                    // Ties local field 0 to whichever observable the current view model returns,
                    // so its later changes come back through onFieldChange case 0.
                    updateRegistration(0, viewModelSelectedFilesCount);


                    if (viewModelSelectedFilesCount != null) {
                        // read viewModel.selectedFilesCount.get()
                        viewModelSelectedFilesCountGet1 = viewModelSelectedFilesCount.get();
                    }


                    // read ViewModel.selectedFilesCount.get() == 0
                    viewModelSelectedFilesCountGetInt01Bool = (viewModelSelectedFilesCountGet1) == (0);
            }

            if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isFabVisible
                        isFabVisible = viewModel.isFabVisible();
                    }
                    updateRegistration(1, isFabVisible);


                    // isFabHidden first holds the visible flag and is negated just after: visible
                    // true gives false, and a missing observable leaves false, which becomes true.
                    if (isFabVisible != null) {
                        // read viewModel.isFabVisible.get()
                        isFabHidden = isFabVisible.get();
                    }


                    // read !ViewModel.isFabVisible.get()
                    isFabHidden = !(isFabHidden);
            }

            // 0x64 covers the file name; a null observable or value leaves the text null.
            if ((dirtyFlags & 0x64L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selectedFileName
                        viewModelSelectedFileName = viewModel.getSelectedFileName();
                    }
                    updateRegistration(2, viewModelSelectedFileName);


                    if (viewModelSelectedFileName != null) {
                        // read viewModel.selectedFileName.get()
                        viewModelSelectedFileNameGet = viewModelSelectedFileName.get();
                    }
            }

            if ((dirtyFlags & 0x68L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.moveActionEnabled
                        viewModelMoveActionEnabled = viewModel.getMoveActionEnabled();
                    }
                    updateRegistration(3, viewModelMoveActionEnabled);


                    // Without a view model or observable this stays false, so the move text is
                    // disabled.
                    if (viewModelMoveActionEnabled != null) {
                        // read viewModel.moveActionEnabled.get()
                        moveActionENabled = viewModelMoveActionEnabled.get();
                    }
            }

            if ((dirtyFlags & 0x70L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.toolbarTitle
                        viewModelToolbarTitle = viewModel.getToolbarTitle();
                    }
                    updateRegistration(4, viewModelToolbarTitle);


                    // The check is false for a null title and true only for an empty one: null
                    // gives false, "" gives true, and "Docs" gives false.
                    if (viewModelToolbarTitle != null) {
                        // read viewModel.toolbarTitle.get()
                        viewModelToolbarTitleGet = viewModelToolbarTitle.get();
                    }


                    // read ((ViewModel.toolbarTitle.get()) != null) ? (ViewModel.toolbarTitle.get()).isEmpty() : false
                    viewModelToolbarTitleGetIsEmpty = ((viewModelToolbarTitleGet) != null) ? (android.text.TextUtils.isEmpty(viewModelToolbarTitleGet)) : false;
            }
        // The click listener is rebuilt only for a new view model or a full refresh. One
        // OnClickListenerImpl is created lazily and reused, pointed each time at the current view
        // model; with no view model the listener stays null.
        if ((dirtyFlags & 0x60L) != 0) {
                if (viewModel != null) {
                    // read viewModel::createFolder
                    if (mCreateFolderListener == null) {
                        mCreateFolderListener = new OnClickListenerImpl();
                    }
                    viewModelCreateFolderAndroidViewViewOnClickListener = mCreateFolderListener.setValue(viewModel);
                }
        }
        }
        // Each write is guarded by the same mask as its read, so a view is touched only when its
        // inputs were recomputed in this pass.
        if ((dirtyFlags & 0x61L) != 0) {
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.cardDetailsBottom, viewModelSelectedFilesCountGetInt01Bool);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.fabFolderCreate, isFabHidden);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // A null listener here removes the click handler while there is no view model.
            this.fabFolderCreate.setOnClickListener(viewModelCreateFolderAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The toolbar icon and the title text share the 0x70 bit, since both come from the
            // toolbar title.
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.imgToolbarLeft, viewModelToolbarTitleGetIsEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textToolbarTitle, viewModelToolbarTitleGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDocumentName, viewModelSelectedFileNameGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.textMove.setEnabled(moveActionENabled);
        }
    }
    // Listener Stub Implementations
        public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model that clicks are forwarded to; it is replaced on each rebind that touches
         * the listener.
         */
        private com.zoho.work.drive.module.copymove.main.CopyMoveViewModel value;
        /**
         * Returning null for a null view model means the button gets no listener at all, rather
         * than one that would call into null.
         */
        public OnClickListenerImpl setValue(com.zoho.work.drive.module.copymove.main.CopyMoveViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to createFolder on the view model set last.
            this.value.createFolder(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
