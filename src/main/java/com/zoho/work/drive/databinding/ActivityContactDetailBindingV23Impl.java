/*
 * Applies the activity_contact_detail bindings with the same steps as
 * ActivityContactDetailBindingImpl. A User's email and display name go into two text views, and
 * one listener goes onto six clickable views. A constructor lookup fills a 21-slot view array,
 * clears the binding tags and leaves only the full-refresh bit set. setUser and setClickListener
 * each set one dirty bit under the lock, notify observers and request a rebind. executeBindings
 * atomically takes the bits and applies the text group, the listener group, or both.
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

public class ActivityContactDetailBindingV23Impl extends ActivityContactDetailBinding  {

    /**
     * Null because the layout pulls in no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only views that carry an id but no binding expression are listed, at slots 9 through 20. The
     * other slots come from binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_layout, 9);
        sViewsWithIds.put(R.id.user_role_txt, 10);
        sViewsWithIds.put(R.id.user_avatar_image, 11);
        sViewsWithIds.put(R.id.tight_integration_layout, 12);
        sViewsWithIds.put(R.id.zoho_cliq_txt, 13);
        sViewsWithIds.put(R.id.chat_layout_image, 14);
        sViewsWithIds.put(R.id.chat_layout_txt, 15);
        sViewsWithIds.put(R.id.horizontal_view, 16);
        sViewsWithIds.put(R.id.zoho_mail_layout, 17);
        sViewsWithIds.put(R.id.zoho_mail_txt, 18);
        sViewsWithIds.put(R.id.zoho_search_layout, 19);
        sViewsWithIds.put(R.id.zoho_search_txt, 20);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * mapBindings needs room for slot 20, hence the size of 21.
     */
    public ActivityContactDetailBindingV23Impl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order has to follow the parent constructor's parameter order. For example, slot 2 is
     * the user name text and slot 7 the email text.
     */
    private ActivityContactDetailBindingV23Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.zoho.work.drive.view.AvatarImageView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            );
        // Removing the mapping tags frees each view's tag for callers.
        this.activityContactDetailCloseIc.setTag(null);
        this.activityContactDetailZiaTv.setTag(null);
        this.callLayout.setTag(null);
        this.chatLayout.setTag(null);
        this.emailIdTxt.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sendMailIcon.setTag(null);
        this.userNameTxt.setTag(null);
        this.videoCallLayout.setTag(null);
        // The root tag lets bind(view) find this instance again later.
        setRootTag(root);
        // Without this, the constructor would leave the flags at all ones. invalidateAll replaces
        // them with 0x4 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit shared by masks 0x5 and 0x6, so it selects both groups in
                // one pass.
                mDirtyFlags = 0x4L;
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
        if (32 == variableId) {
            setUser((com.zoho.teamdrive.sdk.model.User) variable);
        }
        else if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Several setter calls made before a pass merge into one pass, because each call only adds its
     * bit.
     */
    public void setUser(@Nullable com.zoho.teamdrive.sdk.model.User User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    /**
     * notifyPropertyChanged(3) tells registered callbacks about the change before the views are
     * updated.
     */
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing inside the same lock as the read keeps a concurrent setter's bit from being
        // wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zoho.teamdrive.sdk.model.User user = mUser;
        java.lang.String userEmailId = null;
        java.lang.String userDisplayName = null;
        android.view.View.OnClickListener clickListener = mClickListener;

        // Example: flags 0x4 give 0x4 & 0x5 = 0x4, so the user is read even though setUser never
        // ran. A null user yields null texts.
        if ((dirtyFlags & 0x5L) != 0) {
            if (user != null) {
                // read user.emailId
                userEmailId = user.getEmailId();
                // read user.displayName
                userDisplayName = user.getDisplayName();
            }
        }
        // A listener change alone (0x2) gives 0x2 & 0x6 = 0x2, so only this group runs.
        if ((dirtyFlags & 0x6L) != 0) {
            this.activityContactDetailCloseIc.setOnClickListener(clickListener);
            this.activityContactDetailZiaTv.setOnClickListener(clickListener);
            this.callLayout.setOnClickListener(clickListener);
            this.chatLayout.setOnClickListener(clickListener);
            this.sendMailIcon.setOnClickListener(clickListener);
            this.videoCallLayout.setOnClickListener(clickListener);
        }
        // Texts are written after the listeners, using the values read above. Null strings are
        // passed through unchanged.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailIdTxt, userEmailId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameTxt, userDisplayName);
        }
    }
    /**
     * All bits are set until the constructor's invalidateAll overwrites them.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
