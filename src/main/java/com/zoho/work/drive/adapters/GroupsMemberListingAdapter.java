/*
 * Shows a group's members in a RecyclerView, with a role spinner or a plain role label per row,
 * and keeps the hosting fragment's empty or list state in step with the data. setGroupMembersList
 * is the single point where a new list is submitted; the add, update and remove methods each copy
 * the current list, edit the copy and pass it back through it. Role and removal choices made in a
 * row's spinner go to the IGroupsChangeMemberRoleListener, which must be set through
 * setChangeMemberRoleListener before any callback can fire. Removal first asks for confirmation in
 * a dialog.
 */
package com.zoho.work.drive.adapters;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.GroupMembers;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.diffutils.GroupsMembersDiffUtil;
import com.zoho.work.drive.fragments.GroupsMemberListingFragment;
import com.zoho.work.drive.interfaces.IGroupsChangeMemberRoleListener;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.AvatarImageView;
import com.zoho.work.drive.view.HeaderTextView;

import java.util.ArrayList;
import java.util.List;

public class GroupsMemberListingAdapter extends DiffListAdapter<GroupMembers, GroupsMemberListingAdapter.GroupMemberViewHolder>{
    /**
     * Decided once in the constructor and read by every bind; true only when the group object, its
     * capabilities, and both the add-members and delete capabilities are present and set.
     */
    private boolean isToShowSpinner = false;
    /**
     * Receives role changes and deletions from the spinners; while it is null, choosing a role
     * does nothing and confirming a removal only dismisses the dialog.
     */
    private IGroupsChangeMemberRoleListener iGroupsChangeMemberRoleListener;
    private MainActivity mMainActivity;
    private GroupsMemberListingFragment mGroupsMemberListingFragment;

    public GroupsMemberListingAdapter(MainActivity mMainActivity, GroupsMemberListingFragment mGroupsMemberListingFragment, Groups mGroup) {
        super(new GroupsMembersDiffUtil(), mMainActivity);
        this.mGroupsMemberListingFragment = mGroupsMemberListingFragment;
        this.mMainActivity = mMainActivity;
        if (mGroup != null && mGroup.getCapabilities() != null && mGroup.getCapabilities().getCanAddMembers() && mGroup.getCapabilities().getCanDelete()) {
            isToShowSpinner = true;
        }
    }

    /**
     * The list is submitted whenever it is non-null. For null or empty input, size stays at -1.
     */
    public void setGroupMembersList(List<GroupMembers> groupMembers, boolean isEnableLoaderView) {
        // Stays -1 for an empty list, so the fragment is told -1 rather than 0; a list of 3
        // members gives 3 and shows the list view.
        int size = -1;
        if (groupMembers != null && !groupMembers.isEmpty()) {
            size = groupMembers.size();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check GroupsMemberListingAdapter setGroupMembersList Size 1:" + size);
            // An empty list takes the else branch below and is still submitted, so it replaces
            // whatever rows were shown before.
            submitList(groupMembers);
        } else if (groupMembers != null) {
            submitList(groupMembers);
        }
        // Only a non-null list with isEnableLoaderView true changes the fragment's count and
        // loader state; every internal caller passes true.
        if (groupMembers != null && mGroupsMemberListingFragment != null && isEnableLoaderView) {
            mGroupsMemberListingFragment.setWorkSpaceMembersCount(size);
            if (size < 0) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check GroupsMemberListingAdapter setGroupMembersList Size 2:" + size);
                mGroupsMemberListingFragment.showNoFilesLoader();
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check GroupsMemberListingAdapter setGroupMembersList Size 3:" + size);
                mGroupsMemberListingFragment.showListView();
            }
        }
    }

    public void addGroupsMembersList(List<GroupMembers> groupMembersList) {
        if (groupMembersList != null && !groupMembersList.isEmpty()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check GroupsMemberListingAdapter addGroupsMembersList Size 1:" + groupMembersList.size());
            // Copies the adapter's current list into a new ArrayList so the new page can be
            // appended and the combined list resubmitted as a separate object.
            List<GroupMembers> currentList = new ArrayList<>(getCurrentList());
            currentList.addAll(groupMembersList);
            setGroupMembersList(currentList, true);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check GroupsMemberListingAdapter addGroupsMembersList Size 2:" + groupMembersList.size() + ":" + currentList.size());
        } else if (mGroupsMemberListingFragment != null && getCurrentList().isEmpty()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check GroupsMemberListingAdapter addGroupsMembersList EMPTY-------");
            mGroupsMemberListingFragment.showNoFilesLoader();
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check GroupsMemberListingAdapter addGroupsMembersList ELSE-------");
        }
    }

    @NonNull
    @Override
    public GroupMemberViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View groupMemberView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.group_members_listing_child_layout, viewGroup, false);
        return new GroupMemberViewHolder(groupMemberView);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupMemberViewHolder groupMemberViewHolder, int i) {
        GroupMembers mGroupMember = getItem(i);
        groupMemberViewHolder.groupMemberNameTXT.setText(mGroupMember.getDisplayName());
        groupMemberViewHolder.groupMemberEmailIDTXT.setText(mGroupMember.getEmailId());
        String initialStr = DocsUtil.getInitialStrings(mGroupMember.getDisplayName());
        String color = DocsUtil.avatarTextColorValue(mGroupMember.getDisplayName());
        groupMemberViewHolder.groupAvatarImageView.setMember(mGroupMember, mGroupMember.getAvatarUrl(), false, initialStr, color, false, true);
        // If the member is the current user with role 30 then hide the spinner view & show TEXT VIEW
        if (mGroupMember.getRoleId() != null && mGroupMember.getRoleId() == 30 && mGroupMember.getMemberZuid().equalsIgnoreCase(ZDocsUserPreference.instance.getUserZUID())) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check GroupsMemberListingAdapter onBindViewHolder 1:" + mGroupMember.getDisplayName() + ":" + mGroupMember.getRoleId() + ":" + mGroupMember.id);
            groupMemberViewHolder.configureTextView(mGroupMember);
        } else if (isToShowSpinner && mGroupMember.getRoleId() != null) { // If the group allows adding members and deleting, show SPINNER view
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check GroupsMemberListingAdapter onBindViewHolder 2:" + mGroupMember.getDisplayName() + ":" + mGroupMember.getRoleId() + ":" + mGroupMember.id);
            int selectionPosition = DocsRoleUtils.getGroupMemberSpinnerSelectionPosition(mGroupMember);
            groupMemberViewHolder.configureSpinner(groupMemberViewHolder.memberRoleSpinner, mGroupMember, selectionPosition, R.array.group_members_role_change_array);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check GroupsMemberListingAdapter onBindViewHolder 3:" + mGroupMember.getDisplayName() + ":" + mGroupMember.getRoleId() + ":" + mGroupMember.id);
            groupMemberViewHolder.configureTextView(mGroupMember);
        }
    }

    /**
     * ViewHolder class which holds the group members
     */
    public class GroupMemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemSelectedListener {
        /**
         * Each bind shows only one of groupMemberRoleTXT and memberRoleSpinner; the configure
         * methods switch the other one to GONE.
         */
        public HeaderTextView groupMemberNameTXT, groupMemberEmailIDTXT, groupMemberRoleTXT;
        public AvatarImageView groupAvatarImageView;
        public AppCompatSpinner memberRoleSpinner;

        public GroupMemberViewHolder(View itemView) {
            super(itemView);
            groupMemberNameTXT = itemView.findViewById(R.id.group_member_name);
            groupMemberEmailIDTXT = itemView.findViewById(R.id.group_member_email_id);
            groupMemberRoleTXT = itemView.findViewById(R.id.member_role_text);
            groupAvatarImageView = itemView.findViewById(R.id.groups_avatar_image);
            memberRoleSpinner = itemView.findViewById(R.id.member_role_spinner);
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check GroupsMemberListingAdapter onItemSelected:" + position);
            // The tag is the GroupMembers object that configureSpinner stored on this spinner, so
            // the selection is tied to the member bound last.
            Object tag = parent.getTag();
            if (tag instanceof GroupMembers) {
                final GroupMembers memberMetaObj = (GroupMembers) tag;
                PrintLogUtils.getInstance().printLog(1, "", "-----Check GroupsMemberListingAdapter onItemSelected:" + memberMetaObj.getDisplayName() + ":" + memberMetaObj.getRoleId() + ":" + position);
                // position is the spinner index: 0 asks for role 30, 1 for role 31 and 2 for
                // removal. The same index, not the row position, is passed on to the listener.
                switch (position) {
                    case 0:
                        // Comparing with the current role means choosing the role the member
                        // already has sends no callback. For example, a member with role 31
                        // selecting index 1 does nothing.
                        if (iGroupsChangeMemberRoleListener != null && !memberMetaObj.getRoleId().toString().equalsIgnoreCase(String.valueOf(30))) {
                            try {
                                // The member object is changed before the listener hears about it;
                                // if changeRole throws, the listener is not called.
                                memberMetaObj.changeRole(30);
                                iGroupsChangeMemberRoleListener.onChangeGroupMemberRole(memberMetaObj, 30, position);
                            } catch (NoSuchFieldException ie) {
                                ie.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        if (iGroupsChangeMemberRoleListener != null && !memberMetaObj.getRoleId().toString().equalsIgnoreCase(String.valueOf(31))) {
                            try {
                                memberMetaObj.changeRole(31);
                                iGroupsChangeMemberRoleListener.onChangeGroupMemberRole(memberMetaObj, 31, position);
                            } catch (NoSuchFieldException ie) {
                                ie.printStackTrace();
                            }
                        }
                        break;
                    case 2:
                        // Removal needs confirmation. Cancelling the dialog moves the spinner back
                        // to the member's role, so the remove entry does not stay selected.
                        showRemoveGroupMemberAlert(memberMetaObj, position, parent);
                        break;
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check GroupsMemberListingAdapter onItemSelected Not instanceof GroupMembers:" + position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

        /**
         * Configure & Display the Spinner View
         */
        private void configureSpinner(AppCompatSpinner teamDriveMembersRoleSpinner, GroupMembers memberMetaObj, int selectPosition, int memberRoleListResID) {
            // The tint colour comes from the fragment's resources, so this needs the fragment to
            // be set.
            teamDriveMembersRoleSpinner.getBackground().setColorFilter(mGroupsMemberListingFragment.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            ArrayAdapter<CharSequence> spinnerArrayAdapter;
            spinnerArrayAdapter = ArrayAdapter.createFromResource(ZohoDocsApplication.getContext(), memberRoleListResID, R.layout.spinner_item);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.member_spinner_dropdown_item);
            teamDriveMembersRoleSpinner.setAdapter(spinnerArrayAdapter);
            // The tag is set before the selection and the listener, so onItemSelected can always
            // find the member through parent.getTag().
            teamDriveMembersRoleSpinner.setTag(memberMetaObj);
            teamDriveMembersRoleSpinner.setSelection(selectPosition);
            groupMemberRoleTXT.setVisibility(View.GONE);
            teamDriveMembersRoleSpinner.setVisibility(View.VISIBLE);
            // The only call passes memberRoleSpinner as teamDriveMembersRoleSpinner, so the
            // listener goes on the same spinner that was just configured.
            memberRoleSpinner.setOnItemSelectedListener(GroupMemberViewHolder.this);
        }

        /**
         * Configure & Display the TEXT View
         */
        private void configureTextView(GroupMembers mGroupMember) {
            // If the role id is null, neither view's visibility is touched, so the row keeps
            // whatever the previous bind of this holder set.
            if (mGroupMember != null && mGroupMember.getRoleId() != null) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check GroupsMemberListingAdapter configureTextView:" + mGroupMember.getDisplayName() + ":" + mGroupMember.getRoleId());
                groupMemberRoleTXT.setVisibility(View.VISIBLE);
                // With an activity, the role name from DocsUserRolesLoader is localized; without
                // one, the raw name is shown.
                if (mMainActivity != null) {
                    groupMemberRoleTXT.setText(DocsRoleUtils.getGroupMemberRoleLocalization(mMainActivity, DocsUserRolesLoader.getUserRoleName("group", mGroupMember.getRoleId().toString())));
                } else {
                    groupMemberRoleTXT.setText(DocsUserRolesLoader.getUserRoleName("group", mGroupMember.getRoleId().toString()));
                }
                memberRoleSpinner.setVisibility(View.GONE);
            }
        }
    }

    public void setChangeMemberRoleListener(IGroupsChangeMemberRoleListener mListener) {
        iGroupsChangeMemberRoleListener = mListener;
    }

    public void updateGroupMembersObject(GroupMembers groupMembers) {
        // Members match on id, ignoring case. The first match is replaced in place and the loop
        // stops there. With no match, the member is added at the end. For example, updating id
        // "a1" in [a1, b2] gives [new a1, b2], while an unknown id gives [a1, b2, new].
        List<GroupMembers> currentList = new ArrayList<>(getCurrentList());
        boolean isGroupMemberUpdated = false;
        for (GroupMembers mMembers : currentList) {
            if (mMembers.id.equalsIgnoreCase(groupMembers.id)) {
                int index = currentList.indexOf(mMembers);
                currentList.set(index, groupMembers);
                isGroupMemberUpdated = true;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingAdapter updateGroupMembersObject Name 1:" + groupMembers.getDisplayName() + ":" + groupMembers.getRoleId() + ":" + currentList.indexOf(mMembers));
                break;
            }
        }
        if (!isGroupMemberUpdated) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check GroupsMemberListingAdapter updateGroupMembersObject Name 2:" + groupMembers.getDisplayName());
            currentList.add(groupMembers);
        }
        setGroupMembersList(currentList, true);
    }

    /**
     * Removal uses List.remove, which goes by equals. If nothing matches, the same contents are
     * resubmitted, but the fragment's count and loader are still refreshed.
     */
    public void removeGroupMembersObject(GroupMembers memberMetaObj) {
        if (memberMetaObj == null) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check GroupsMemberListingAdapter removeGroupMembersObject NULL------");
            return;
        }
        List<GroupMembers> currentList = new ArrayList<>(getCurrentList());
        currentList.remove(memberMetaObj);
        setGroupMembersList(currentList, true);
    }

    /**
     * Show a popup alert for confirming the deletion of the group user
     */
    private void showRemoveGroupMemberAlert(final GroupMembers memberMetaObj, final int position, final AdapterView<?> spinnerView) {
        // The message is the prefix string, then the display name in bold, then the suffix. The
        // span runs from 0 to the name's length, so it covers only the name.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(mMainActivity.getResources().getString(R.string.remove_team_folder_user_msg_prefix));
        SpannableString fileNameStr = new SpannableString(memberMetaObj.getDisplayName());
        fileNameStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, memberMetaObj.getDisplayName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(fileNameStr);
        stringBuilder.append(mMainActivity.getResources().getString(R.string.remove_group_member_msg_suffix));

        View alertView = mMainActivity.getLayoutInflater().inflate(R.layout.remove_user_alert_layout, null, false);
        HeaderTextView alertMsgTXT = alertView.findViewById(R.id.alert_msg_txt);
        alertMsgTXT.setText(stringBuilder);
        AlertDialogBuilder<AlertDialog> dialogBuilder = new AlertDialogBuilder.ImplementDialog();
        dialogBuilder.init(mMainActivity).setView(alertView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position forwarded here is the spinner index that opened the dialog, which
                // is always 2 in the current switch.
                if (iGroupsChangeMemberRoleListener != null && memberMetaObj != null) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check GroupsMemberListingAdapter showRemoveGroupMemberAlert PositiveButton:" + memberMetaObj.getDisplayName() + ":" + memberMetaObj.getRoleId());
                    iGroupsChangeMemberRoleListener.onDeleteGroupMember(memberMetaObj, position);
                }
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check GroupsMemberListingAdapter showRemoveGroupMemberAlert NegativeButton------");
                if (spinnerView != null && memberMetaObj != null) {
                    // Resetting the selection fires onItemSelected again with index 0 or 1. That
                    // index matches the member's current role, so the guards there send no
                    // callback.
                    spinnerView.setSelection(DocsRoleUtils.getGroupMemberSpinnerSelectionPosition(memberMetaObj));
                }
                dialog.dismiss();
            }
        });
        dialogBuilder.show();
    }
}
