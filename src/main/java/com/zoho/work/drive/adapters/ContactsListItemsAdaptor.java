/*
 * RecyclerView adapter that shows team users, each with an avatar, display name, email and
 * localized team role. List changes go through submitList on DiffListAdapter, which compares users
 * with TeamUsersObjectDiffUtil. setUsersList replaces the whole list, while setListValue appends a
 * page to a copy of the current one. A tap on a row passes that user to the registered
 * IDocsUserListener, and the licence plan type used to localize roles is read once, in the
 * constructor.
 */
package com.zoho.work.drive.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.WorkDriveURL;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.diffutils.TeamUsersObjectDiffUtil;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.view.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactsListItemsAdaptor extends DiffListAdapter<User, ContactsListItemsAdaptor.ContactsItemViewHolder> {

    /**
     * Optional; row taps do nothing while it is null.
     */
    private IDocsUserListener mIDocsUserListener;
    private final FragmentActivity mActivity;
    /**
     * Read once, so a plan change made later shows up only in an adapter created after it.
     */
    private final int mLicenseType;

    public ContactsListItemsAdaptor(FragmentActivity activity) {
        super(new TeamUsersObjectDiffUtil(), activity);
        mActivity = activity;
        mLicenseType = ZDocsUserPreference.instance.getLicencePlanType();

    }

    public class ContactsItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AvatarImageView avatarImageView;
        public TextView userEmailID, userRoleName, userDisplayName;
        private final View nameLayout;

        public ContactsItemViewHolder(View itemView) {
            super(itemView);

            avatarImageView = itemView.findViewById(R.id.contact_avatar_image);
            userEmailID = itemView.findViewById(R.id.email_id_text);
            userRoleName = itemView.findViewById(R.id.member_role_text);
            userDisplayName = itemView.findViewById(R.id.member_full_name);
            nameLayout = itemView.findViewById(R.id.name_layout);
            // The tap is caught on the inner contact_child_item view, not on the whole item view.
            itemView.findViewById(R.id.contact_child_item).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition returns RecyclerView.NO_POSITION (-1) when the row has no laid-out
            // position, and this check skips the tap in that case.
            if (getLayoutPosition() >= 0) {
                Logger.INSTANCE.print("-----Check ContactsListItemsAdaptor onClick:" + getItem(getLayoutPosition()).getDisplayName() + ":" + getItem(getLayoutPosition()).getEmailId());
                if (mIDocsUserListener != null) {
                    mIDocsUserListener.onDocsUserFetch(getItem(getLayoutPosition()), null, 0, true);
                }
            }
        }
    }

    public void setUsersClickItem(IDocsUserListener iDocsUserListener) {
        mIDocsUserListener = iDocsUserListener;
    }

    public void setUsersList(List<User> userList) {
        // userList must not be null, because size() is read for the log before submitList.
        Logger.INSTANCE.print("setUsersList:" + userList.size(), this.getClass().getSimpleName());
        this.submitList(userList);
    }

    public void setListValue(List<User> userList) {
        // A null or empty page is ignored. Otherwise a new list is built from the current items
        // plus the page, so the diff compares two separate lists.
        if (userList != null && !userList.isEmpty()) {
            List<User> mUpdatedList = new ArrayList<>(getCurrentList());
            mUpdatedList.addAll(userList);
            this.submitList(mUpdatedList);
        }
    }

    @Override
    public ContactsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactsItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_list_child, parent, false);
        return new ContactsItemViewHolder(contactsItem);
    }

    @Override
    public void onBindViewHolder(ContactsItemViewHolder holder, int position) {
        final User mDocsUserObject = getItem(position);
        // Both branches set the email visibility, the height and the centering rule, because a
        // recycled holder would otherwise keep the layout of its last user. With no email, the
        // email view is hidden, the name area is fixed at 40 dp, and name and role are centered;
        // -1 turns the rule on and 0 clears it.
        if (TextUtils.isEmpty(mDocsUserObject.getEmailId())) {
            holder.userEmailID.setVisibility(View.GONE);
            holder.nameLayout.getLayoutParams().height = DisplayUtils.dpToPixel(mActivity, 40);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.userDisplayName.getLayoutParams();
            params1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            holder.userDisplayName.setLayoutParams(params1);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.userRoleName.getLayoutParams();
            params2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            holder.userRoleName.setLayoutParams(params2);
        }
        else {
            holder.userEmailID.setVisibility(View.VISIBLE);
            holder.userEmailID.setText(mDocsUserObject.getEmailId());
            // When an email is shown, the name area goes back to wrapping its content.
            holder.nameLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.userDisplayName.getLayoutParams();
            params1.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            holder.userDisplayName.setLayoutParams(params1);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.userRoleName.getLayoutParams();
            params2.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            holder.userRoleName.setLayoutParams(params2);
        }
        holder.userDisplayName.setText(mDocsUserObject.getDisplayName());
        // mActivity is final and set in the constructor, so the unlocalized role name is used only
        // if the adapter was built with a null activity.
        if (mActivity != null) {
            String memberRoleFromDB = DocsRoleUtils.getTeamRoleLocalization(mActivity, DocsUserRolesLoader.getUserRoleName("team", String.valueOf(mDocsUserObject.getRoleId())), mLicenseType);
            holder.userRoleName.setText(memberRoleFromDB);
        }
        else {
            holder.userRoleName.setText(DocsUserRolesLoader.getUserRoleName("team", String.valueOf(mDocsUserObject.getRoleId())));
        }
        // The avatar URL is built from the user's zuid and not from an avatar URL on the model.
        String memberThumbnailImageURL = WorkDriveURL.getRequiredURL(123, mDocsUserObject.getZuid(), 0, false);
        holder.avatarImageView.setMember(mDocsUserObject, memberThumbnailImageURL, false, StringUtil.INSTANCE.getInitialStrings(mDocsUserObject.getDisplayName()), General.INSTANCE.avatarTextColorValue(mDocsUserObject.getDisplayName()), false, false);

    }
}
