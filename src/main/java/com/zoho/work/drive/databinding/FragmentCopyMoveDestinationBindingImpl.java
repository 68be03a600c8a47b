/*
 * Binds a CopyMoveDestinationViewModel to the copy/move destination screen, using ten observable
 * values on the model. They decide which folder sections, dividers and lists are shown, what the
 * team-related labels say, and which end drawable or icon the labels get. Setting the model or
 * changing any observed value only sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock, reads only the values whose
 * bits are set, and pushes them to the views. Clicks reach the model two ways: per-model adapter
 * objects for the my-folder and shared-with-me labels, and three fixed numbered callbacks routed
 * through _internalCallbackOnClick.
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.work.drive.R;

/**
 * Implements the callback Listener so that the three numbered OnClickListener instances created in
 * the constructor can route their clicks back into _internalCallbackOnClick with their source id.
 */
public class FragmentCopyMoveDestinationBindingImpl extends FragmentCopyMoveDestinationBinding implements com.zoho.work.drive.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings has nothing extra to resolve from this table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 12 to 15 of the bindings array, for views located by id rather
        // than by binding tag. None of these four is updated in executeBindings; they are only
        // handed to the superclass constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar_copy_move, 12);
        sViewsWithIds.put(R.id.toolbar_copy_move, 13);
        sViewsWithIds.put(R.id.copy_move_toolbar_title, 14);
        sViewsWithIds.put(R.id.loader_animation_view, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback2;
    /**
     * mCallback2, mCallback4 and mCallback3 carry source ids 1, 3 and 2. They hold no model
     * reference and read mViewModel only at click time, so they stay valid when the model is
     * replaced and are attached just once.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback4;
    @NonNull
    private final android.view.View.OnClickListener mCallback3;

    // OnClick listener adaptors
    @Nullable
    private com.zoho.work.drive.databinding.FragmentCopyMoveDestinationBindingImpl.OnClickListenerImpl mViewModelMyFolderAndroidViewViewOnClickListener;
    /**
     * Both adapters are created lazily on the first bind with a non-null model and then reused on
     * later binds; only the model they point at is replaced.
     */
    @Nullable
    private com.zoho.work.drive.databinding.FragmentCopyMoveDestinationBindingImpl.OnClickListenerImpl1 mViewModelSharedWithMeAndroidViewViewOnClickListener;
    /**
     * Starts at -1, with all bits set, until the constructor's invalidateAll replaces it. Bits 0x1
     * to 0x200 are the ten observed values in registration order, 0x400 is the model variable and
     * 0x800 is a full invalidation. Higher bits are set only on the local copy inside
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree from root and fills a 16-slot array: slots 0 to 11 by
     * binding tag and slots 12 to 15 through sViewsWithIds.
     */
    public FragmentCopyMoveDestinationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentCopyMoveDestinationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of observable slots, matching ids 0 to 9 in updateRegistration and
        // onFieldChange. Each cast fixes which array slot becomes which view field, so these
        // indices must stay in step with the layout.
        super(bindingComponent, root, 10
            , (com.google.android.material.appbar.AppBarLayout) bindings[12]
            , (com.google.android.material.textview.MaterialTextView) bindings[14]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[10]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[13]
            );
        // Clearing the tags removes the markers mapBindings used to find these views, so they do
        // not stay on the views afterwards.
        this.dividerOrgFolders.setTag(null);
        this.dividerPrivateFolder.setTag(null);
        this.dividerTeamFolderCurrent.setTag(null);
        // Slot 0 is the root ConstraintLayout; it is kept privately because it has no field on the
        // superclass.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerOrgFolders.setTag(null);
        this.recyclerTeamFolders.setTag(null);
        this.textMyFolder.setTag(null);
        this.textOrgFolders.setTag(null);
        this.textSelectTeam.setTag(null);
        this.textSharedWithMe.setTag(null);
        this.textTeamFolderCurrent.setTag(null);
        this.textTeamFolders.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.zoho.work.drive.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.zoho.work.drive.generated.callback.OnClickListener(this, 3);
        mCallback3 = new com.zoho.work.drive.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty so the first executeBindings pass sets every view, including the
        // fixed click listeners that bind only under bit 0x800.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x800 instead of OR-ing is enough, because every block in
                // executeBindings includes 0x800 in its mask. A full invalidation therefore
                // re-reads all values and reattaches all listeners.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including one left by a single observable
            // change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 33 is accepted, the same id setViewModel notifies with. Any other id
        // returns false and the value is ignored. A non-null value of the wrong type fails the
        // cast with a ClassCastException.
        if (33 == variableId) {
            setViewModel((com.zoho.work.drive.module.copymove.CopyMoveDestinationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zoho.work.drive.module.copymove.CopyMoveDestinationViewModel ViewModel) {
        // The field is written before the flag is raised, so the rebind that follows reads the new
        // model. A null model is allowed and makes every view fall back to its default values.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x400 is in every block mask except the fixed-listener one. Swapping the model
            // therefore re-reads all ten observables, moves their registrations, and repoints the
            // two adapters.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passed to updateRegistration, so
        // the two must use the same numbering; for example, slot 5 is isFamilyPlan and maps to bit
        // 0x20. An unknown slot returns false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCurrentTeamName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsPrivateFolderVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelIsTeamFolderVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelIsTeamFolderListVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelIsOrgFolderVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelIsFamilyPlan((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelIsTeamSelectionVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelIsOrgFolderListVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelIsCurrentTeamFolderVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeViewModelIsCurrentOrgFolderVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Same pattern in all ten handlers: only a whole-object notification (BR._all) marks the
     * matching bit and returns true. Any other field id is ignored and returns false.
     */
    private boolean onChangeViewModelCurrentTeamName(androidx.databinding.ObservableField<java.lang.String> ViewModelCurrentTeamName, int fieldId) {
        if (fieldId == com.zoho.work.drive.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPrivateFolderVisible(androidx.databinding.ObservableBoolean ViewModelIsPrivateFolderVisible, int fieldId) {
        if (fieldId == com.zoho.work.drive.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsTeamFolderVisible(androidx.databinding.ObservableBoolean ViewModelIsTeamFolderVisible, int fieldId) {
        if (fieldId == com.zoho.work.drive.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsTeamFolderListVisible(androidx.databinding.ObservableBoolean ViewModelIsTeamFolderListVisible, int fieldId) {
        if (fieldId == com.zoho.work.drive.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsOrgFolderVisible(androidx.databinding.ObservableBoolean ViewModelIsOrgFolderVisible, int fieldId) {
        if (fieldId == com.zoho.work.drive.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is also in mask 0xe20, so a family-plan change recomputes the current folder label
     * as well as the team folders title.
     */
    private boolean onChangeViewModelIsFamilyPlan(androidx.databinding.ObservableBoolean ViewModelIsFamilyPlan, int fieldId) {
        if (fieldId == com.zoho.work.drive.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsTeamSelectionVisible(androidx.databinding.ObservableBoolean ViewModelIsTeamSelectionVisible, int fieldId) {
        if (fieldId == com.zoho.work.drive.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsOrgFolderListVisible(androidx.databinding.ObservableBoolean ViewModelIsOrgFolderListVisible, int fieldId) {
        if (fieldId == com.zoho.work.drive.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCurrentTeamFolderVisible(androidx.databinding.ObservableBoolean ViewModelIsCurrentTeamFolderVisible, int fieldId) {
        if (fieldId == com.zoho.work.drive.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is in mask 0xe00 for the icon and in 0xe20 for the current folder text, so one
     * change updates both.
     */
    private boolean onChangeViewModelIsCurrentOrgFolderVisible(androidx.databinding.ObservableBoolean ViewModelIsCurrentOrgFolderVisible, int fieldId) {
        if (fieldId == com.zoho.work.drive.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step. A change that lands while the views
        // are being updated sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so a concurrent setViewModel cannot mix two models within one
        // pass.
        com.zoho.work.drive.module.copymove.CopyMoveDestinationViewModel viewModel = mViewModel;
        // Every local starts at null or false. With a null model each boolean read stays false, so
        // each negated flag becomes true, the team name text becomes null, and each string choice
        // falls to its false branch.
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentTeamName = null;
        java.lang.String viewModelCurrentTeamNameGet = null;
        androidx.databinding.ObservableBoolean viewModelIsPrivateFolderVisible = null;
        boolean viewModelIsPrivateFolderVisibleGet = false;
        boolean notViewModelIsPrivateFolderVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelIsTeamFolderVisible = null;
        boolean viewModelIsTeamFolderVisibleGet = false;
        boolean notViewModelIsTeamFolderVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelIsTeamFolderListVisible = null;
        boolean viewModelIsTeamFolderListVisibleGet = false;
        boolean notViewModelIsTeamFolderListVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelIsOrgFolderVisible = null;
        boolean viewModelIsOrgFolderVisibleGet = false;
        boolean notViewModelIsOrgFolderVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelIsFamilyPlan = null;
        boolean viewModelIsFamilyPlanGet = false;
        java.lang.String textTeamFoldersText = null;
        androidx.databinding.ObservableBoolean viewModelIsTeamSelectionVisible = null;
        boolean viewModelIsTeamSelectionVisibleGet = false;
        boolean notViewModelIsTeamSelectionVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelIsOrgFolderListVisible = null;
        boolean viewModelIsOrgFolderListVisibleGet = false;
        boolean notViewModelIsOrgFolderListVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelIsCurrentTeamFolderVisible = null;
        boolean viewModelIsCurrentTeamFolderVisibleGet = false;
        boolean notViewModelIsCurrentTeamFolderVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelIsCurrentOrgFolderVisible = null;
        boolean viewModelIsCurrentOrgFolderVisibleGet = false;
        java.lang.String textTeamFolderCurrentTeamText = null;
        java.lang.String textTeamFolderCurrentText = null;
        com.zoho.work.drive.databinding.FragmentCopyMoveDestinationBindingImpl.OnClickListenerImpl viewModelMyFolderAndroidViewViewOnClickListenerSetValueViewModel = null;
        com.zoho.work.drive.databinding.FragmentCopyMoveDestinationBindingImpl.OnClickListenerImpl1 viewModelSharedWithMeAndroidViewViewOnClickListenerSetValueViewModel = null;

        // Mask 0xfff covers all twelve source bits; if none is set, no value is read.
        if ((dirtyFlags & 0xfffL) != 0) {
            // Mask 0xc01 is 0x800, 0x400 and 0x1, so the team name is re-read on full
            // invalidation, on a new model, or on its own change. Every later block follows this
            // pattern with its own bit.
            if ((dirtyFlags & 0xc01L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentTeamName
                        viewModelCurrentTeamName = viewModel.getCurrentTeamName();
                    }
                // Moves the change listener to the observable just read, or drops it when the
                // model gave none, so later changes to it arrive in onFieldChange as slot 0.
                updateRegistration(0, viewModelCurrentTeamName);

                if (viewModelCurrentTeamName != null) {
                    // read viewModel.currentTeamName.get()
                    viewModelCurrentTeamNameGet = viewModelCurrentTeamName.get();
                }
            }
            if ((dirtyFlags & 0xc02L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isPrivateFolderVisible
                        viewModelIsPrivateFolderVisible = viewModel.isPrivateFolderVisible();
                    }
                updateRegistration(1, viewModelIsPrivateFolderVisible);


                if (viewModelIsPrivateFolderVisible != null) {
                    // read viewModel.isPrivateFolderVisible.get()
                    viewModelIsPrivateFolderVisibleGet = viewModelIsPrivateFolderVisible.get();
                }


                // read !viewModel.isPrivateFolderVisible.get()
                notViewModelIsPrivateFolderVisibleGet = !viewModelIsPrivateFolderVisibleGet;
            }
            // Mask 0xc00 has no observable bit because the two adapters depend only on which model
            // object is bound.
            if ((dirtyFlags & 0xc00L) != 0) {



                // The cached adapter is reused and setValue points it at the current model; it
                // returns the adapter itself because the model here is non-null.
                if (viewModel != null) {
                    // read viewModel::myFolder
                    viewModelMyFolderAndroidViewViewOnClickListenerSetValueViewModel = (((mViewModelMyFolderAndroidViewViewOnClickListener == null) ? (mViewModelMyFolderAndroidViewViewOnClickListener = new com.zoho.work.drive.databinding.FragmentCopyMoveDestinationBindingImpl.OnClickListenerImpl()) : mViewModelMyFolderAndroidViewViewOnClickListener).setValue(viewModel));
                }
                if (viewModel != null) {
                    // read viewModel::sharedWithMe
                    viewModelSharedWithMeAndroidViewViewOnClickListenerSetValueViewModel = (((mViewModelSharedWithMeAndroidViewViewOnClickListener == null) ? (mViewModelSharedWithMeAndroidViewViewOnClickListener = new com.zoho.work.drive.databinding.FragmentCopyMoveDestinationBindingImpl.OnClickListenerImpl1()) : mViewModelSharedWithMeAndroidViewViewOnClickListener).setValue(viewModel));
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isTeamFolderVisible
                        viewModelIsTeamFolderVisible = viewModel.isTeamFolderVisible();
                    }
                // Same registration step for slot 2; skipping it would leave the view deaf to
                // later changes of isTeamFolderVisible.
                updateRegistration(2, viewModelIsTeamFolderVisible);


                if (viewModelIsTeamFolderVisible != null) {
                    // read viewModel.isTeamFolderVisible.get()
                    viewModelIsTeamFolderVisibleGet = viewModelIsTeamFolderVisible.get();
                }


                // read !viewModel.isTeamFolderVisible.get()
                notViewModelIsTeamFolderVisibleGet = !viewModelIsTeamFolderVisibleGet;
            }
            if ((dirtyFlags & 0xc08L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isTeamFolderListVisible
                        viewModelIsTeamFolderListVisible = viewModel.isTeamFolderListVisible();
                    }
                updateRegistration(3, viewModelIsTeamFolderListVisible);


                if (viewModelIsTeamFolderListVisible != null) {
                    // read viewModel.isTeamFolderListVisible.get()
                    viewModelIsTeamFolderListVisibleGet = viewModelIsTeamFolderListVisible.get();
                }


                // read !viewModel.isTeamFolderListVisible.get()
                notViewModelIsTeamFolderListVisibleGet = !viewModelIsTeamFolderListVisibleGet;
            }
            if ((dirtyFlags & 0xc10L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isOrgFolderVisible
                        viewModelIsOrgFolderVisible = viewModel.isOrgFolderVisible();
                    }
                updateRegistration(4, viewModelIsOrgFolderVisible);


                if (viewModelIsOrgFolderVisible != null) {
                    // read viewModel.isOrgFolderVisible.get()
                    viewModelIsOrgFolderVisibleGet = viewModelIsOrgFolderVisible.get();
                }


                // read !viewModel.isOrgFolderVisible.get()
                notViewModelIsOrgFolderVisibleGet = !viewModelIsOrgFolderVisibleGet;
            }
            if ((dirtyFlags & 0xc20L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isFamilyPlan
                        viewModelIsFamilyPlan = viewModel.isFamilyPlan();
                    }
                // Slot 5 registration; the same slot is registered again in the block below when
                // only the current folder text needs the family flag.
                updateRegistration(5, viewModelIsFamilyPlan);


                if (viewModelIsFamilyPlan != null) {
                    // read viewModel.isFamilyPlan.get()
                    viewModelIsFamilyPlanGet = viewModelIsFamilyPlan.get();
                }
                if((dirtyFlags & 0x4000L) != 0) {
                    if(viewModelIsFamilyPlanGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0xc20L) != 0) {
                    if(viewModelIsFamilyPlanGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                // read viewModel.isFamilyPlan.get() ? @string/wd_family_folders : @string/team_folders
                textTeamFoldersText = textTeamFolders.getResources().getString((viewModelIsFamilyPlanGet) ? (R.string.wd_family_folders) : (R.string.team_folders));
            }
            if ((dirtyFlags & 0xc40L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isTeamSelectionVisible
                        viewModelIsTeamSelectionVisible = viewModel.isTeamSelectionVisible();
                    }
                // Slot 6 tracks isTeamSelectionVisible, which only drives whether textSelectTeam
                // is gone.
                updateRegistration(6, viewModelIsTeamSelectionVisible);


                if (viewModelIsTeamSelectionVisible != null) {
                    // read viewModel.isTeamSelectionVisible.get()
                    viewModelIsTeamSelectionVisibleGet = viewModelIsTeamSelectionVisible.get();
                }


                // read !viewModel.isTeamSelectionVisible.get()
                notViewModelIsTeamSelectionVisibleGet = !viewModelIsTeamSelectionVisibleGet;
            }
            if ((dirtyFlags & 0xc80L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isOrgFolderListVisible
                        viewModelIsOrgFolderListVisible = viewModel.isOrgFolderListVisible();
                    }
                updateRegistration(7, viewModelIsOrgFolderListVisible);


                if (viewModelIsOrgFolderListVisible != null) {
                    // read viewModel.isOrgFolderListVisible.get()
                    viewModelIsOrgFolderListVisibleGet = viewModelIsOrgFolderListVisible.get();
                }


                // read !viewModel.isOrgFolderListVisible.get()
                notViewModelIsOrgFolderListVisibleGet = !viewModelIsOrgFolderListVisibleGet;
            }
            // Mask 0xd00 is 0x800, 0x400 and 0x100; the current team folder visibility affects
            // only its divider and label.
            if ((dirtyFlags & 0xd00L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isCurrentTeamFolderVisible
                        viewModelIsCurrentTeamFolderVisible = viewModel.isCurrentTeamFolderVisible();
                    }
                updateRegistration(8, viewModelIsCurrentTeamFolderVisible);


                if (viewModelIsCurrentTeamFolderVisible != null) {
                    // read viewModel.isCurrentTeamFolderVisible.get()
                    viewModelIsCurrentTeamFolderVisibleGet = viewModelIsCurrentTeamFolderVisible.get();
                }


                // read !viewModel.isCurrentTeamFolderVisible.get()
                notViewModelIsCurrentTeamFolderVisibleGet = !viewModelIsCurrentTeamFolderVisibleGet;
            }
            // This mask includes the family bit 0x20 because the current folder text depends on
            // both values. A family-plan change alone therefore re-reads the org flag too.
            if ((dirtyFlags & 0xe20L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isCurrentOrgFolderVisible
                        viewModelIsCurrentOrgFolderVisible = viewModel.isCurrentOrgFolderVisible();
                    }
                updateRegistration(9, viewModelIsCurrentOrgFolderVisible);


                if (viewModelIsCurrentOrgFolderVisible != null) {
                    // read viewModel.isCurrentOrgFolderVisible.get()
                    viewModelIsCurrentOrgFolderVisibleGet = viewModelIsCurrentOrgFolderVisible.get();
                }
                // A hidden current org folder sets local bit 0x4000, which sends control into the
                // block after this one to choose team or family wording. For example, with dirty
                // bits 0x20, family true and org hidden, the title becomes wd_family_folders and
                // that block picks wd_current_family_folder.
                if((dirtyFlags & 0xe20L) != 0) {
                    if(viewModelIsCurrentOrgFolderVisibleGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
        }

        // the team/family title is only needed when the current org folder is hidden
        if ((dirtyFlags & 0x4000L) != 0) {
            // The family flag is read again here because the earlier 0xc20 block does not run when
            // only 0x200 is dirty. Without this read, the flag would stay false and always give
            // team wording.
            if (viewModel != null) {
                    // read viewModel.isFamilyPlan
                    viewModelIsFamilyPlan = viewModel.isFamilyPlan();
                }
                updateRegistration(5, viewModelIsFamilyPlan);


                if (viewModelIsFamilyPlan != null) {
                    // read viewModel.isFamilyPlan.get()
                    viewModelIsFamilyPlanGet = viewModelIsFamilyPlan.get();
                }
                if((dirtyFlags & 0x4000L) != 0) {
                    if(viewModelIsFamilyPlanGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0xc20L) != 0) {
                    if(viewModelIsFamilyPlanGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                // read viewModel.isFamilyPlan.get() ? @string/wd_current_family_folder : @string/wd_current_team_folder
                textTeamFolderCurrentTeamText = textTeamFolderCurrent.getResources().getString((viewModelIsFamilyPlanGet) ? (R.string.wd_current_family_folder) : (R.string.wd_current_team_folder));
        }

        // An org folder that is visible overrides the team or family text with
        // wd_current_org_folder. In that case the team text above was never computed and stays
        // null, but it is not used.
        if ((dirtyFlags & 0xe20L) != 0) {
                // read viewModel.isCurrentOrgFolderVisible.get() ? @string/wd_current_org_folder : viewModel.isFamilyPlan.get() ? @string/wd_current_family_folder : @string/wd_current_team_folder
                textTeamFolderCurrentText = ((viewModelIsCurrentOrgFolderVisibleGet) ? (textTeamFolderCurrent.getResources().getString(R.string.wd_current_org_folder)) : (textTeamFolderCurrentTeamText));
        }

        // Each setter block uses the same mask as the block that read its value, so a view is
        // touched only when one of its inputs may have changed.
        if ((dirtyFlags & 0xc10L) != 0) {

            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.dividerOrgFolders, notViewModelIsOrgFolderVisibleGet);
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.textOrgFolders, notViewModelIsOrgFolderVisibleGet);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            // Private-folder visibility drives three views together: its divider and both the
            // my-folder and shared-with-me labels.
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.dividerPrivateFolder, notViewModelIsPrivateFolderVisibleGet);
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.textMyFolder, notViewModelIsPrivateFolderVisibleGet);
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.textSharedWithMe, notViewModelIsPrivateFolderVisibleGet);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.dividerTeamFolderCurrent, notViewModelIsCurrentTeamFolderVisibleGet);
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.textTeamFolderCurrent, notViewModelIsCurrentTeamFolderVisibleGet);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.recyclerOrgFolders, notViewModelIsOrgFolderListVisibleGet);
            // The header label gets the raw list-visible flag while the list gets the negated one.
            // The list's gone state and the header's end drawable are therefore driven by the same
            // value.
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsDrawableEndListTitle(this.textOrgFolders, viewModelIsOrgFolderListVisibleGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.recyclerTeamFolders, notViewModelIsTeamFolderListVisibleGet);
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsDrawableEndListTitle(this.textTeamFolders, viewModelIsTeamFolderListVisibleGet);
        }
        // With a null model both locals stay null, so the two labels lose their click listeners
        // instead of keeping ones aimed at an old model.
        if ((dirtyFlags & 0xc00L) != 0) {

            this.textMyFolder.setOnClickListener(viewModelMyFolderAndroidViewViewOnClickListenerSetValueViewModel);
            this.textSharedWithMe.setOnClickListener(viewModelSharedWithMeAndroidViewViewOnClickListenerSetValueViewModel);
        }
        // The fixed callbacks are attached only on full invalidation, because they look up the
        // model at click time.
        if ((dirtyFlags & 0x800L) != 0) {

            this.textOrgFolders.setOnClickListener(mCallback3);
            this.textTeamFolderCurrent.setOnClickListener(mCallback2);
            this.textTeamFolders.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.textSelectTeam, notViewModelIsTeamSelectionVisibleGet);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            // The team name comes straight from the observable string, and is null when the model
            // or its field is absent.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSelectTeam, viewModelCurrentTeamNameGet);
        }
        // Mask 0xe00 leaves out the family bit 0x20 because the icon depends only on the org flag.
        if ((dirtyFlags & 0xe00L) != 0) {

            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsTeamOrOrgIcon(this.textTeamFolderCurrent, viewModelIsCurrentOrgFolderVisibleGet);
        }
        if ((dirtyFlags & 0xe20L) != 0) {

            // The text computed above is written only under the same 0xe20 mask that produced it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTeamFolderCurrent, textTeamFolderCurrentText);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.textTeamFolders, notViewModelIsTeamFolderVisibleGet);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            // Both the title and its visibility depend on the model, but each uses its own bit:
            // 0x20 for the text and 0x4 for gone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTeamFolders, textTeamFoldersText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.zoho.work.drive.module.copymove.CopyMoveDestinationViewModel viewModel = mViewModel;



        // The source id comes from the callback that was clicked: 1 calls currentTeamFolder, 2
        // calls orgFolder and 3 calls teamFolder. If no model is bound, the click is dropped. The
        // model is read into a local once, so the null check and the call see the same object.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.currentTeamFolder();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.orgFolder();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.teamFolder();
                }
                break;
            }
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model this adapter forwards to; it is replaced on each bind through setValue.
         */
        private com.zoho.work.drive.module.copymove.CopyMoveDestinationViewModel value;
        public com.zoho.work.drive.databinding.FragmentCopyMoveDestinationBindingImpl.OnClickListenerImpl setValue(com.zoho.work.drive.module.copymove.CopyMoveDestinationViewModel value) {
            this.value = value;
            // Returning null for a null model lets the binding clear the view's listener instead
            // of installing one that would call into null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to myFolder on the model set by the latest bind.
            this.value.myFolder(arg0); 
        }
    }
    /**
     * Same as OnClickListenerImpl, but forwards clicks to sharedWithMe. Its cached instance is
     * kept in a separate field, so the two labels never share an adapter.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.zoho.work.drive.module.copymove.CopyMoveDestinationViewModel value;
        public com.zoho.work.drive.databinding.FragmentCopyMoveDestinationBindingImpl.OnClickListenerImpl1 setValue(com.zoho.work.drive.module.copymove.CopyMoveDestinationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to sharedWithMe on the model set by the latest bind.
            this.value.sharedWithMe(arg0); 
        }
    }
}
