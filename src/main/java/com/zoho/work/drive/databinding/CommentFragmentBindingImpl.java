/*
 * Pushes four observable values of the CommentViewModel into the comment_fragment views and routes
 * pull-to-refresh back to the model. Each ObservableField is registered in a local slot 0–3. A
 * change arrives in onFieldChange, sets that slot's dirty bit, and the next executeBindings pass
 * reruns only the update groups whose mask contains that bit. A new model raises 0x10 and a full
 * invalidation raises 0x20; both bits sit in every group mask, so either one refreshes all four
 * groups, but only 0x20 attaches the refresh listener. Outside its initializer, mDirtyFlags is
 * read and written only inside synchronized(this) blocks.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.work.drive.R;

public class CommentFragmentBindingImpl extends CommentFragmentBinding implements com.zoho.work.drive.generated.callback.OnRefreshListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views looked up by id are listed here, at slots 8–18. Slots 1–7 hold the seven
        // views that carry bound expressions or listeners; they are found through their binding
        // tags, which is why exactly those seven have their tags cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_appbar_comment, 8);
        sViewsWithIds.put(R.id.toolbar_comments, 9);
        sViewsWithIds.put(R.id.comment_toolbar_title, 10);
        sViewsWithIds.put(R.id.lottie_refresh_view, 11);
        sViewsWithIds.put(R.id.lottie_pull_to_refresh_view, 12);
        sViewsWithIds.put(R.id.rv_comment, 13);
        sViewsWithIds.put(R.id.lottie_no_files_layout, 14);
        sViewsWithIds.put(R.id.lottie_no_files_view, 15);
        sViewsWithIds.put(R.id.no_files_text_view, 16);
        sViewsWithIds.put(R.id.cl_comment_write, 17);
        sViewsWithIds.put(R.id.rv_contacts, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CommentFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root at 0, the seven expression views at 1–7 and the eleven id-mapped
        // views at 8–18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private CommentFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the observable slot count and matches the updateRegistration indexes 0–3 in
        // executeBindings. Each cast reads the slot assigned to its view; for example bindings[7]
        // is btnSend and bindings[2] is ptrComment.
        super(bindingComponent, root, 4
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (com.google.android.material.textview.MaterialTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[14]
            , (com.airbnb.lottie.LottieAnimationView) bindings[15]
            , (com.airbnb.lottie.LottieAnimationView) bindings[12]
            , (com.airbnb.lottie.LottieAnimationView) bindings[11]
            , (com.zoho.work.drive.custom.mentions.MentionsEditText) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[16]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[9]
            );
        // Clears the binding tags of the expression views now that each is held in a field.
        this.btnSend.setTag(null);
        this.imgCancelReply.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.metComment.setTag(null);
        this.ptrComment.setTag(null);
        this.textCommentRestricted.setTag(null);
        this.textFilterComments.setTag(null);
        this.textReplyingName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.zoho.work.drive.generated.callback.OnRefreshListener(this, 1);
        // Raises only 0x20. That bit alone makes the first executeBindings pass run every group
        // and attach the refresh listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 marks everything stale because each update mask (0x31, 0x32, 0x34, 0x38)
                // and the listener check include it.
                mDirtyFlags = 0x20L;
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
        // 33 is the only variable id accepted, and it is the id setViewModel announces through
        // notifyPropertyChanged. Any other id changes nothing and returns false.
        if (33 == variableId) {
            setViewModel((com.zoho.work.drive.module.comment.CommentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zoho.work.drive.module.comment.CommentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 isCommentable, 1 filterTitle, 2
        // replyId and 3 replyName. Any other slot is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsCommentable((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelFilterTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelReplyId((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelReplyName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsCommentable(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsCommentable, int fieldId) {
        // fieldId 0 means the ObservableField's own value changed. Only then is the slot's bit
        // raised and true returned, which lets the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFilterTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelFilterTitle, int fieldId) {
        // Same rule as the handler above, raising 0x2 for filterTitle.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelReplyId(androidx.databinding.ObservableField<java.lang.String> ViewModelReplyId, int fieldId) {
        // Same rule, raising 0x4 for replyId.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelReplyName(androidx.databinding.ObservableField<java.lang.String> ViewModelReplyName, int fieldId) {
        // Same rule, raising 0x8 for replyName.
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
        java.lang.String viewModelFilterTitleGet = null;
        java.lang.String viewModelReplyNameGetPhraseResplyingToP0SpaceJavaLangStringViewModelReplyNameGet = null;
        java.lang.Boolean viewModelIsCommentableGet = null;
        java.lang.String viewModelReplyIdGetJavaLangStringWdAddAReplyWdAddAComment = null;
        boolean viewModelReplyIdGetIsEmpty = false;
        // Reads mViewModel into a local once, so every read in this pass uses one model even if
        // setViewModel runs in the meantime.
        com.zoho.work.drive.module.comment.CommentViewModel viewModel = mViewModel;
        boolean viewModelFilterTitleGetIsEmpty = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelReplyId = null;
        java.lang.String viewModelReplyIdGet = null;
        boolean intViewModelReplyIdGetIsEmpty = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsCommentable = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFilterTitle = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelReplyName = null;
        java.lang.String viewModelReplyNameGet = null;
        boolean viewModelIsCommentableGetReallyTrue = false;

        synchronized(this) {
            // Takes and clears the pending bits under the lock. A change that lands after this
            // point sets fresh bits and causes another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3f covers bits 0–5: the four field bits, the model bit and the full-invalidation bit.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 means isCommentable changed, the model changed, or a full refresh is due.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.isCommentable
                        viewModelIsCommentable = viewModel.isCommentable();
                    }
                    // Ties slot 0 to the current field, or clears the slot when the model or the
                    // field is null.
                    updateRegistration(0, viewModelIsCommentable);


                    // A null field or value unboxes to false, so the negated flag becomes true.
                    // Trace: value null → safeUnbox false → negated true, which goes to
                    // bindIsViewGone for btnSend and metComment.
                    if (viewModelIsCommentable != null) {
                        // read ViewModel.isCommentable.get()
                        viewModelIsCommentableGet = viewModelIsCommentable.get();
                    }


                    // read !ViewModel.isCommentable.get()
                    viewModelIsCommentableGetReallyTrue = !ViewDataBinding.safeUnbox(viewModelIsCommentableGet);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.filterTitle
                        viewModelFilterTitle = viewModel.getFilterTitle();
                    }
                    updateRegistration(1, viewModelFilterTitle);


                    // isEmpty is computed as false for a null title, so only an empty string
                    // yields true.
                    if (viewModelFilterTitle != null) {
                        // read ViewModel.filterTitle.get()
                        viewModelFilterTitleGet = viewModelFilterTitle.get();
                    }


                    // read ViewModel.filterTitle.get().isEmpty()
                    viewModelFilterTitleGetIsEmpty = (viewModelFilterTitleGet) != null ? viewModelFilterTitleGet.isEmpty() : false;
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.replyId
                        viewModelReplyId = viewModel.getReplyId();
                    }
                    updateRegistration(2, viewModelReplyId);


                    // A null replyId field or value counts as not empty, so the reply hint is
                    // chosen. Trace: null → isEmpty false → negated true → wd_add_a_reply, while
                    // an empty string gives wd_add_a_comment.
                    if (viewModelReplyId != null) {
                        // read ViewModel.replyId.get()
                        viewModelReplyIdGet = viewModelReplyId.get();
                    }


                    // read ViewModel.replyId.get().isEmpty()
                    viewModelReplyIdGetIsEmpty = (viewModelReplyIdGet) != null ? viewModelReplyIdGet.isEmpty() : false;
                    // read !ViewModel.replyId.get().isEmpty()
                    intViewModelReplyIdGetIsEmpty = !viewModelReplyIdGetIsEmpty;
                if((dirtyFlags & 0x34L) != 0) {
                    if(intViewModelReplyIdGetIsEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read !ViewModel.replyId.get().isEmpty() ? @string/wd_add_a_reply : @string/wd_add_a_comment
                    viewModelReplyIdGetJavaLangStringWdAddAReplyWdAddAComment = ((intViewModelReplyIdGetIsEmpty) ? (metComment.getResources().getString(R.string.wd_add_a_reply)) : (metComment.getResources().getString(R.string.wd_add_a_comment)));
                }
            // 0x38 means replyName, the model or a full refresh. The label is the wd_replying_to
            // string, a space and the name.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.replyName
                        viewModelReplyName = viewModel.getReplyName();
                    }
                    updateRegistration(3, viewModelReplyName);


                    if (viewModelReplyName != null) {
                        // read ViewModel.replyName.get()
                        viewModelReplyNameGet = viewModelReplyName.get();
                    }


                    // read (@string/wd_replying_to) + (" ") + (ViewModel.replyName.get())
                    viewModelReplyNameGetPhraseResplyingToP0SpaceJavaLangStringViewModelReplyNameGet = (textReplyingName.getResources().getString(R.string.wd_replying_to)) + (" ") + (viewModelReplyNameGet);
            }
        }
        // The same mask gates both computing and applying each group, so views in groups whose
        // bits were not pending are left untouched.
        if ((dirtyFlags & 0x31L) != 0) {

            // btnSend and metComment get the negated flag while textCommentRestricted gets the raw
            // Boolean, so they receive opposite values whenever isCommentable holds true or false.
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.btnSend, viewModelIsCommentableGetReallyTrue);
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.metComment, viewModelIsCommentableGetReallyTrue);
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.textCommentRestricted, viewModelIsCommentableGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // imgCancelReply and textReplyingName both get replyId.isEmpty(), and the hint uses
            // its negation, so all three change together.
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.imgCancelReply, viewModelReplyIdGetIsEmpty);
            this.metComment.setHint(viewModelReplyIdGetJavaLangStringWdAddAReplyWdAddAComment);
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.textReplyingName, viewModelReplyIdGetIsEmpty);
        }
        // The listener is attached only on a full invalidation, not on setViewModel. The callback
        // reads mViewModel when it fires, so swapping the model needs no re-attach.
        if ((dirtyFlags & 0x20L) != 0) {

            this.ptrComment.setOnRefreshListener(mCallback1);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindIsViewGone(this.textFilterComments, viewModelFilterTitleGetIsEmpty);
            // Visibility and text come from one read of the title, so they agree within a pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textFilterComments, viewModelFilterTitleGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textReplyingName, viewModelReplyNameGetPhraseResplyingToP0SpaceJavaLangStringViewModelReplyNameGet);
        }
    }
    /**
     * Called through mCallback1 when the SwipeRefreshLayout fires. It reads mViewModel once so the
     * null check and pullToRefresh see the same reference, and does nothing while no model is set;
     * sourceId is not read.
     */
    @Override
    public final void _internalCallbackOnRefresh(int sourceId ) {
        // localize variables for thread safety
        com.zoho.work.drive.module.comment.CommentViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.pullToRefresh();
        }
    }
    /**
     * Created once in the constructor with source id 1 and reused on every bind; it forwards each
     * refresh to _internalCallbackOnRefresh on this binding.
     */
    private final SwipeRefreshLayout.OnRefreshListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isCommentable
        flag 1 (0x2L): viewModel.filterTitle
        flag 2 (0x4L): viewModel.replyId
        flag 3 (0x8L): viewModel.replyName
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): !viewModel.replyId.get().isEmpty()
        flag 7 (0x80L): !viewModel.replyId.get().isEmpty()
    flag mapping end*/
}
