/*
 * Shows team groups in a diff-backed list and opens a member listing when a readable group is
 * tapped. setGroupsList submits new data, then tells the owning GroupsListingFragment whether to
 * show the list or an empty state. For an empty list, the empty state depends on the stored
 * license plan type. Binding and clicking both use the group's canRead capability to decide
 * whether a row leads anywhere, so the arrow and the click action stay in step.
 */
package com.zoho.work.drive.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.diffutils.GroupsObjectDiffUtil;
import com.zoho.work.drive.fragments.GroupsListingFragment;
import com.zoho.work.drive.module.teamdetails.groupmembers.GroupMemberListing;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.KeyBoardUtil;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.Toasty;

import java.text.MessageFormat;
import java.util.List;

public class TeamGroupsListingAdapter extends DiffListAdapter<Groups, TeamGroupsListingAdapter.GroupsViewHolder> {

    /**
     * The owning fragment. It supplies resources for the member-count text and the activity whose
     * fragment manager shows the member listing.
     */
    private final GroupsListingFragment mGroupsListingFragment;


    public TeamGroupsListingAdapter(GroupsListingFragment mGroupsListingFragment) {
        super(new GroupsObjectDiffUtil(), mGroupsListingFragment.getContext());
        this.mGroupsListingFragment = mGroupsListingFragment;

    }


    public void setGroupsList(List<Groups> groupsList) {
        // A null list is ignored, so the previous contents and the fragment's view state stay as
        // they were.
        if(groupsList == null) return;
        submitList(groupsList);
        if (!groupsList.isEmpty()) {
            submitList(groupsList);
            if(mGroupsListingFragment != null) {
                mGroupsListingFragment.showListView();
            }
        } else {
            if(mGroupsListingFragment != null) {
                // Plan type 1 always sets the upgrade flag and shows the no-files loader. Any
                // other type sets both only when it is 20. For example, type 5 passes false to
                // both.
                if (ZDocsPreference.instance.getUserLicensePlanType() == 1) {
                    mGroupsListingFragment.showUpgradeMessage = true;
                    mGroupsListingFragment.showNoFilesLoader(true);
                } else {
                    mGroupsListingFragment.showUpgradeMessage = ZDocsPreference.instance.getUserLicensePlanType() == 20;
                    mGroupsListingFragment.showNoFilesLoader(ZDocsPreference.instance.getUserLicensePlanType() == 20);
                }
            }
        }
    }


    @Override
    public GroupsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.groups_listing_child_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupsViewHolder holder, int position) {
        Groups groups = getItem(position);
        holder.groupNameTXT.setText(groups.getName());
        // Only counts above 1 use members_count; 0 and 1 use member_count. "{0}{1}" joins the
        // count and the string with no space between them, and MessageFormat formats the number
        // with locale grouping, so 1234 becomes "1,234" in English locales.
        if(groups.getMembersCount() > 1) {
            holder.groupCreatedByTXT.setText(MessageFormat.format("{0}{1}", groups.getMembersCount(), mGroupsListingFragment.getResources().getString(R.string.members_count)));
        }else {
            holder.groupCreatedByTXT.setText(MessageFormat.format("{0}{1}", groups.getMembersCount(), mGroupsListingFragment.getResources().getString(R.string.member_count)));
        }
        // canRead is a Boolean, so a null capabilities object or a null flag counts as not
        // readable and hides the arrow.
        if(groups.getCapabilities() != null && groups.getCapabilities().getCanRead() != null && groups.getCapabilities().getCanRead()) {
            holder.arrowImage.setVisibility(View.VISIBLE);
        } else {
            holder.arrowImage.setVisibility(View.GONE);
        }
    }

    public class GroupsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView groupNameTXT;
        private final TextView groupCreatedByTXT;
        private final AppCompatImageView arrowImage;

        private GroupsViewHolder(View view) {
            super(view);
            groupNameTXT = (TextView) view.findViewById(R.id.groups_name);
            groupCreatedByTXT = (TextView) view.findViewById(R.id.group_created_by);
            arrowImage = (AppCompatImageView) view.findViewById(R.id.img_arrow);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The keyboard is hidden first so it does not stay over the next screen, even when the
            // tap is refused for being offline.
            KeyBoardUtil.hideSoftKeyboard(WorkDriveApplication.Companion.getContext(),v);
            // With no network the tap shows a toast and stops, before the item is looked up or any
            // fragment is created.
            if (!NetworkUtil.isOnline()) {
                Toasty.INSTANCE.show(R.string.no_internet_connection, 0);
                return;
            }
            Groups groups = getItem(getLayoutPosition());
            // The same readability test used for the arrow, so rows without an arrow do nothing
            // when tapped.
            if(groups != null && groups.getCapabilities() != null && groups.getCapabilities().getCanRead() != null &&  groups.getCapabilities().getCanRead()) {
                Bundle bundle = new Bundle();
                // The new fragment receives the group both as its id under "group_id" and as the
                // serialized object under "GROUPS".
                bundle.putString("group_id", groups.getId());
                bundle.putSerializable("GROUPS", groups);
                GroupMemberListing groupMemberListing = GroupMemberListing.Companion.newInstance(bundle,mGroupsListingFragment);
                if (mGroupsListingFragment != null && mGroupsListingFragment.getActivity() != null) {
                    // add() puts the listing on top of main_fragment without removing the current
                    // fragment, and addToBackStack lets Back pop it off again.
                    mGroupsListingFragment.getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("TeamGroup").add(R.id.main_fragment, groupMemberListing, "GROUPS").commit();
                }
            }
        }
    }
}
