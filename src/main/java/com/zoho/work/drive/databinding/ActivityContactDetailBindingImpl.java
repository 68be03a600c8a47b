/*
 * Binds activity_contact_detail by tracking which variables changed in a bit set. On each rebind
 * it copies the user's email and display name into two text views and sets one click listener on
 * six views. Construction maps the inflated tree into a 21-slot array, hands the slots to the
 * parent constructor, clears the views' binding tags and marks everything dirty. Each setter
 * stores its value, sets its flag under the instance lock, notifies observers and requests a
 * rebind. executeBindings takes and clears the flags in one locked step, then runs only the groups
 * whose flags are set.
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

public class ActivityContactDetailBindingImpl extends ActivityContactDetailBinding  {

    /**
     * This layout contains no include tags, so there is nothing to record here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots 9–20 for views that have an id but no expression. The root
     * (slot 0) and slots 1–8 are found through the layout's binding tags, which the constructor
     * clears.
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
     * The array length of 21 must be one more than the highest slot used (20), or the last views
     * would have nowhere to go.
     */
    public ActivityContactDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast slot must line up with the matching parent parameter. For example, slot 1 becomes
     * the close icon and slot 8 the Zia text view. A wrong slot fails with ClassCastException or
     * binds the wrong view.
     */
    private ActivityContactDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // The binding tags have served their purpose once mapping is done. Clearing them leaves
        // each view's tag free for other use.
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
        // Tags the root so a later bind(view) on it returns this instance.
        setRootTag(root);
        // Marks everything dirty so the first pass applies both the text and the listener group.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside both group masks: 0x4 & 0x5 = 0x4 and 0x4 & 0x6 = 0x4. So
                // one bit forces every group to run.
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
     * Flags are OR-ed in, so setting the user and then the listener before a pass leaves 0x3, and
     * one pass applies both.
     */
    public void setUser(@Nullable com.zoho.teamdrive.sdk.model.User User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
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
        // Reading and clearing together under the lock means a setter that runs during a pass sets
        // its bit after the clear. That triggers a new pass instead of the change being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zoho.teamdrive.sdk.model.User user = mUser;
        java.lang.String userEmailId = null;
        java.lang.String userDisplayName = null;
        android.view.View.OnClickListener clickListener = mClickListener;

        // Mask 0x5 covers a user change or a full invalidation. With a null user, both strings
        // stay null and are passed to the text views as null.
        if ((dirtyFlags & 0x5L) != 0) {
            if (user != null) {
                // read user.emailId
                userEmailId = user.getEmailId();
                // read user.displayName
                userDisplayName = user.getDisplayName();
            }
        }
        // Mask 0x6 covers a listener change or a full invalidation. A null listener is set as
        // well, which detaches the previous one from all six views.
        if ((dirtyFlags & 0x6L) != 0) {
            this.activityContactDetailCloseIc.setOnClickListener(clickListener);
            this.activityContactDetailZiaTv.setOnClickListener(clickListener);
            this.callLayout.setOnClickListener(clickListener);
            this.chatLayout.setOnClickListener(clickListener);
            this.sendMailIcon.setOnClickListener(clickListener);
            this.videoCallLayout.setOnClickListener(clickListener);
        }
        // Example: after only setUser, the flags are 0x1. Since 0x1 & 0x6 = 0, the listeners are
        // left alone and only these two texts are rewritten.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailIdTxt, userEmailId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameTxt, userDisplayName);
        }
    }
    /**
     * Starts with every bit set so hasPendingBindings reports true before the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
