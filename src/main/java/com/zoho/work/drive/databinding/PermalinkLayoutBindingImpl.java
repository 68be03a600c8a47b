/*
 * Implements permalink_layout by finding its views in one pass and wiring one shared click
 * listener to the three checkboxes. The constructor fills a 42-slot array through mapBindings,
 * hands the views to the base class, then requests a full first pass with invalidateAll. Setters
 * record which inputs changed as bits in mDirtyFlags under the instance lock and then request a
 * rebind. executeBindings later takes and clears those bits and updates only the affected views.
 * Bits from several setter calls accumulate until the next pass consumes them.
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

public class PermalinkLayoutBindingImpl extends PermalinkLayoutBinding  {

    /**
     * There are no included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 4 through 41 of the bindings array. Slots 0 to 3 are not listed
        // here; they hold the root LinearLayout and the three checkboxes, which are the views this
        // class writes to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.permalink_toolbar, 4);
        sViewsWithIds.put(R.id.link_layout, 5);
        sViewsWithIds.put(R.id.permalink_link_image, 6);
        sViewsWithIds.put(R.id.url_link_more, 7);
        sViewsWithIds.put(R.id.link_text, 8);
        sViewsWithIds.put(R.id.url_link_text, 9);
        sViewsWithIds.put(R.id.permalink_link_divider, 10);
        sViewsWithIds.put(R.id.link_setting_text, 11);
        sViewsWithIds.put(R.id.link_setting_colon_text, 12);
        sViewsWithIds.put(R.id.link_setting_who_can_access_text, 13);
        sViewsWithIds.put(R.id.team_folder_member_layout, 14);
        sViewsWithIds.put(R.id.team_folder_member_icon, 15);
        sViewsWithIds.put(R.id.team_folder_member_name, 16);
        sViewsWithIds.put(R.id.team_folder_member_access_text, 17);
        sViewsWithIds.put(R.id.anyone_in_team_divider, 18);
        sViewsWithIds.put(R.id.anyone_in_team_layout, 19);
        sViewsWithIds.put(R.id.anyone_in_team_icon, 20);
        sViewsWithIds.put(R.id.anyone_in_team_linear_layout, 21);
        sViewsWithIds.put(R.id.anyone_in_team_text, 22);
        sViewsWithIds.put(R.id.anyone_in_team_can_access_text, 23);
        sViewsWithIds.put(R.id.link_share_access_level_header_txt, 24);
        sViewsWithIds.put(R.id.link_share_access_level_text, 25);
        sViewsWithIds.put(R.id.link_expiry_date_header_txt, 26);
        sViewsWithIds.put(R.id.link_expiry_date_text, 27);
        sViewsWithIds.put(R.id.link_expiry_switch, 28);
        sViewsWithIds.put(R.id.anyone_in_team_group, 29);
        sViewsWithIds.put(R.id.org_layout_divider_view, 30);
        sViewsWithIds.put(R.id.org_layout, 31);
        sViewsWithIds.put(R.id.org_icon_text, 32);
        sViewsWithIds.put(R.id.org_name_linear_layout, 33);
        sViewsWithIds.put(R.id.org_name_text, 34);
        sViewsWithIds.put(R.id.org_name_access_text, 35);
        sViewsWithIds.put(R.id.org_link_share_access_level_header_txt, 36);
        sViewsWithIds.put(R.id.org_link_share_access_level_text, 37);
        sViewsWithIds.put(R.id.org_link_expiry_date_header_txt, 38);
        sViewsWithIds.put(R.id.org_link_expiry_date_text, 39);
        sViewsWithIds.put(R.id.org_link_expiry_switch, 40);
        sViewsWithIds.put(R.id.org_name_group, 41);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PermalinkLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 42 is the slot count: one more than the highest index used, 41.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private PermalinkLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array order and parameter order differ. For example, slot 2 (anyoneInTeamCheckBox) goes
        // first among the checkboxes and slot 1 (teamFolderCheckBox) goes much later, so each cast
        // must match the view type at its slot.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[23]
            , (android.widget.CheckBox) bindings[2]
            , (android.view.View) bindings[18]
            , (androidx.constraintlayout.widget.Group) bindings[29]
            , (com.zoho.work.drive.widgets.CircleImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.Switch) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[8]
            , (com.zoho.work.drive.widgets.CircleImageView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (android.view.View) bindings[30]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.Switch) bindings[40]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[35]
            , (android.widget.CheckBox) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[41]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (com.zoho.work.drive.widgets.CircleImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags of the views in slots 0 to 3, the ones this binding updates, once they
        // have been resolved.
        this.anyoneInTeamCheckBox.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orgNameCheckBox.setTag(null);
        this.teamFolderCheckBox.setTag(null);
        // Records this binding on the root view so that later lookups through the root can return
        // it.
        setRootTag(root);
        // Raises the full-invalidate bit, so the first pass applies the current listener even
        // while it is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2 in the mapping below, the invalidate-all bit. Assigning rather
                // than OR-ing is enough, because executeBindings treats this bit as covering every
                // input.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that setters and executeBindings use, so a bit raised from
        // another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by property id: 32 is user and 3 is clickListener. Any other id returns
        // false. A value of the wrong type fails its cast with ClassCastException, while null
        // passes the cast.
        boolean variableSet = true;
        // 32: user
        if (32 == variableId) {
            setUser((com.zoho.teamdrive.sdk.model.User) variable);
        }
        // 3: clickListener
        else if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable com.zoho.teamdrive.sdk.model.User User) {
        this.mUser = User;
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Stores the listener before raising bit 0x2, so a pass that sees the bit also reads the
        // new listener.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies property-change observers that property 3, clickListener, changed.
        notifyPropertyChanged(3);
        // Schedules executeBindings instead of touching the checkboxes here.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the base was given a count of 0), so no field change
        // ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock; a setter that runs during the rest of this
        // pass raises a new bit for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // 0x6 covers flag 1 (listener changed) and flag 2 (full invalidate). Example: after
        // setClickListener alone the bits are 0x2, and 0x2 & 0x6 = 2, so all three checkboxes get
        // the listener; with bits 0, nothing is touched.
        if ((dirtyFlags & 0x6L) != 0) {
            this.anyoneInTeamCheckBox.setOnClickListener(clickListener);
            this.orgNameCheckBox.setOnClickListener(clickListener);
            this.teamFolderCheckBox.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
