/*
 * Concrete binding for share_add_members_layout that keeps the message edit text in two-way sync
 * with the view model's message ObservableField and drives the two included layouts. Each change
 * source, setViewModel or an observed field callback, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits and updates only the views they cover.
 * Text typed by the user flows back through an InverseBindingListener into the same field.
 * Invalidation, pending checks, rebinding and the lifecycle owner are forwarded to the included
 * bindings.
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

public class ShareAddMembersLayoutBindingImpl extends ShareAddMembersLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for 15 binding slots: the view in slot 1 hosts the toolbar include, stored in slot
        // 4, and the view in slot 3 hosts the loader include, stored in slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, 
            new String[] {"share_toolbar_layout"},
            new int[] {4},
            new int[] {com.zoho.work.drive.R.layout.share_toolbar_layout});
        sIncludes.setIncludes(3, 
            new String[] {"simple_loader_layout"},
            new int[] {5},
            new int[] {com.zoho.work.drive.R.layout.simple_loader_layout});
        // Maps view ids to slots 6 to 14 for views that have ids but no binding expressions, so
        // mapBindings can place them in the array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.share_add_member_layout_appbar, 6);
        sViewsWithIds.put(R.id.add_members_progress_bar, 7);
        sViewsWithIds.put(R.id.add_members_chip, 8);
        sViewsWithIds.put(R.id.add_members_divider, 9);
        sViewsWithIds.put(R.id.member_role_layout, 10);
        sViewsWithIds.put(R.id.share_access_level_txt, 11);
        sViewsWithIds.put(R.id.member_role_txt, 12);
        sViewsWithIds.put(R.id.add_message_input_layout, 13);
        sViewsWithIds.put(R.id.notify_switch, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener addMessageEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(addMessageEditText);
            // localize variables for thread safety
            // viewModel
            com.zoho.work.drive.fragments.shareaddmember.ShareAddMemberViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getMessage()
            androidx.databinding.ObservableField<java.lang.String> viewModelMessage = null;
            // viewModel.getMessage() != null
            boolean viewModelMessageJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMessage = viewModel.getMessage();

                viewModelMessageJavaLangObjectNull = (viewModelMessage) != (null);
                if (viewModelMessageJavaLangObjectNull) {


                    viewModelMessage.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with the
     * single 0x10 bit.
     */
    private long mDirtyFlags = -1L;

    public ShareAddMembersLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns a 15-entry array indexed by the slot numbers
        // used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ShareAddMembersLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, matching localFieldId cases 0 to 2 in
        // onFieldChange; slots 0 to 3 hold the root, toolbar, edit text and loader views.
        super(bindingComponent, root, 3
            , (com.zoho.contactchips.ChipsView) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.ProgressBar) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.zoho.work.drive.databinding.ShareToolbarLayoutBinding) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.google.android.material.textview.MaterialTextView) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[14]
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Clears the view tags after mapBindings has used them to locate these views.
        this.addMessageEditText.setTag(null);
        setContainedBinding(this.layoutToolbar);
        this.loader.setTag(null);
        setContainedBinding(this.loaderAnimationView);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shareTabToolbar.setTag(null);
        setRootTag(root);
        // Called last so the first pass runs with every view field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed: 0x10 alone is enough because it lies in the 0x1a mask and
                // also gates the text watcher, so one pass sets both the text and the watcher.
                mDirtyFlags = 0x10L;
        }
        // The includes are invalidated too, so a full refresh also reaches their views.
        layoutToolbar.invalidateAll();
        loaderAnimationView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts, even when this binding's own flags are clear.
        if (layoutToolbar.hasPendingBindings()) {
            return true;
        }
        if (loaderAnimationView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33 is the same id notified by setViewModel; any other id returns false, telling the
        // caller this layout has no such variable.
        if (33 == variableId) {
            setViewModel((com.zoho.work.drive.fragments.shareaddmember.ShareAddMemberViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zoho.work.drive.fragments.shareaddmember.ShareAddMemberViewModel ViewModel) {
        // The field is set before the flag, so a rebind that runs afterwards reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 lies in the 0x1a mask, so the next pass re-reads the message and re-registers
            // its field, but does not reinstall the watcher.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutToolbar.setLifecycleOwner(lifecycleOwner);
        loaderAnimationView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; true means the change marked this
        // binding dirty and a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeLoaderAnimationView((com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) object, fieldId);
            case 1 :
                return onChangeViewModelMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeLayoutToolbar((com.zoho.work.drive.databinding.ShareToolbarLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoaderAnimationView(com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding LoaderAnimationView, int fieldId) {
        // Only fieldId 0 sets a flag; any other field id leaves the binding clean and returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 is in the 0x1a mask, so the next pass copies the new message into the
                    // edit text.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutToolbar(com.zoho.work.drive.databinding.ShareToolbarLayoutBinding LayoutToolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so changes made during this pass set fresh bits
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMessage = null;
        com.zoho.work.drive.fragments.shareaddmember.ShareAddMemberViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelMessage1 = null;

        // 0x1a is 0x2 | 0x8 | 0x10: message changed, model replaced or full refresh. A bit from an
        // include, such as 0x4, gives 0x4 & 0x1a = 0 and skips this block.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (viewModel != null) {
                    // read viewModel.getMessage()
                    viewModelMessage1 = viewModel.getMessage();
                }
                // Runs even when the field is null, so a listener on a previous model's field is
                // dropped and slot 1 tracks the current one.
                updateRegistration(1, viewModelMessage1);


                if (viewModelMessage1 != null) {
                    // read viewModel.getMessage().get()
                    viewModelMessage = viewModelMessage1.get();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Gets null text when the model or its message field is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addMessageEditText, viewModelMessage);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Installed only on a full refresh (0x10), not on every model change; this watcher
            // calls the inverse listener above on each edit.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addMessageEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addMessageEditTextandroidTextAttrChanged);
        }
        // The includes are bound after this binding's own views, toolbar first.
        executeBindingsOn(layoutToolbar);
        executeBindingsOn(loaderAnimationView);
    }
    /* flag mapping
        flag 0 (0x1L): loaderAnimationView
        flag 1 (0x2L): viewModel.message
        flag 2 (0x4L): layoutToolbar
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag mapping end*/
}
