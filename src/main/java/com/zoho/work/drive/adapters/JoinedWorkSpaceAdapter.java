/*
 * Lists workspaces as rows showing name, member count, creator and date, and description. Each row
 * also shows either a joined status with the user's role or an available status, and taps are
 * reported to an ISelectedListener. Two list fields are kept: mWorkSpaceList is the full set and
 * tempWorkSpaceList is what the rows show, and getItemCount, onBindViewHolder and the click
 * handler read only tempWorkSpaceList. searchWorkSpace filters a new list out of the full one or
 * points back at it, setSearchResult swaps in an outside list, and resetList refills both.
 */
package com.zoho.work.drive.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.interfaces.ISelectedListener;
import com.zoho.work.drive.interfaces.OnTeamFolderStateUpdateListener;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class JoinedWorkSpaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Full set, used as the source for searchWorkSpace filtering.
     */
    private ArrayList<Workspace> mWorkSpaceList;
    /**
     * Rows currently shown: the same object as mWorkSpaceList, a filtered copy, an outside list
     * from setSearchResult, or null.
     */
    private ArrayList<Workspace> tempWorkSpaceList;
    private ISelectedListener selectionListener;
    private OnTeamFolderStateUpdateListener mStateUpdateListener;

    /**
     * Both fields start as the caller's list object, so clearing one empties the other until a
     * search splits them.
     */
    public JoinedWorkSpaceAdapter(Context context, ArrayList<Workspace> mSelectedTeamFolderList, Bundle savedInstanceState) {
        this.context = context;
        this.mWorkSpaceList = mSelectedTeamFolderList;
        this.tempWorkSpaceList = this.mWorkSpaceList;
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_workspace_child,
                parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        JoinedWorkSpaceAdapter.ChildViewHolder childViewHolder = (JoinedWorkSpaceAdapter.ChildViewHolder) viewHolder;
        final Workspace workSpace = tempWorkSpaceList.get(position);
        if(workSpace != null) {
            childViewHolder.workspaceName.setText(workSpace.name);
            // A count of 0 still shows "(0)"; only a negative count hides the label.
            if(workSpace.getCollaboratorsCount() >= 0){
                childViewHolder.workspaceCount.setVisibility(View.VISIBLE);
                childViewHolder.workspaceCount.setText("("+workSpace.getCollaboratorsCount()+")");
            } else {
                childViewHolder.workspaceCount.setVisibility(View.GONE);
            }
            childViewHolder.workspaceCreatedBy.setText(getCreatedBy(workSpace));
            if (workSpace.description != null && !workSpace.description.isEmpty()) {
                childViewHolder.workspaceDescription.setText(workSpace.description);
                childViewHolder.workspaceDescription.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.workspaceDescription.setVisibility(View.GONE);
            }
            // Joined workspaces show the joined status and the role name looked up for the
            // workspace's role ID; others show only the available status. Each branch sets all
            // three views, so recycled rows carry no stale state.
            if (workSpace.getIsPartof()) {
                childViewHolder.workspaceJoined.setVisibility(View.VISIBLE);
                childViewHolder.workspaceAvailable.setVisibility(View.GONE);
                String userRole = DocsUserRolesLoader.getUserRoleName("workspace", String.valueOf(workSpace.getRoleId()));
                childViewHolder.workspaceUserRole.setText(userRole);
                childViewHolder.workspaceUserRole.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.workspaceJoined.setVisibility(View.GONE);
                childViewHolder.workspaceUserRole.setVisibility(View.GONE);
                childViewHolder.workspaceAvailable.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.INSTANCE.print("-----Check JoinedWorkSpaceAdapter onBindViewHolder Workspace Object NULL---------", this.getClass().toString(), 1);
        }
    }

    @Override
    public int getItemCount() {
        return tempWorkSpaceList != null ? tempWorkSpaceList.size() : 0;
    }

    /**
     * Null fields are first replaced with new lists. Example: both fields are one list L and five
     * workspaces arrive; L is cleared, the temp add is skipped, and L gets the five once. If the
     * fields are separate lists, each gets the five, which also drops any filter.
     */
    public void resetList(List<Workspace> workSpaceList) {
        if (this.mWorkSpaceList == null)
            this.mWorkSpaceList = new ArrayList<Workspace>();
        if (this.tempWorkSpaceList == null)
            this.tempWorkSpaceList = new ArrayList<Workspace>();
        if(this.mWorkSpaceList != null) {
            this.tempWorkSpaceList.clear();
            this.mWorkSpaceList.clear();
            // Both fields may point to the same list; fill it only once then
            if (this.tempWorkSpaceList != this.mWorkSpaceList)
                this.tempWorkSpaceList.addAll(workSpaceList);
            this.mWorkSpaceList.addAll(workSpaceList);
            Logger.INSTANCE.print("-----Check JoinedWorkSpaceAdapter resetList:"+this.mWorkSpaceList.size()+":"+tempWorkSpaceList.size()+":"+workSpaceList.size(), this.getClass().toString(), 1);
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(ISelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView workspaceName;
        private final TextView workspaceCount;
        private final TextView workspaceAvailable;
        private final TextView workspaceJoined;
        private final TextView workspaceCreatedBy;
        private final TextView workspaceDescription;
        private final TextView workspaceUserRole;

        private ChildViewHolder(View view) {
            super(view);
            this.workspaceName = view.findViewById(R.id.available_workspace_name);
            this.workspaceCount = view.findViewById(R.id.available_workspace_count);
            this.workspaceAvailable = view.findViewById(R.id.available_workspace_status);
            this.workspaceJoined = view.findViewById(R.id.joined_workspace_status);
            this.workspaceCreatedBy = view.findViewById(R.id.available_workspace_created_by);
            this.workspaceDescription = view.findViewById(R.id.available_workspace_description);
            this.workspaceUserRole = view.findViewById(R.id.workspace_user_role);

            this.workspaceAvailable.setOnClickListener(this);
            this.workspaceJoined.setOnClickListener(this);
            this.workspaceName.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until setSelectionListener has been called.
            if (selectionListener == null) {
                return;
            }
            // Code 1 is the available status, 2 the joined status and 3 the name, the only other
            // view registered; the workspace comes from the shown list at the holder's layout
            // position.
            if (view.getId() == R.id.available_workspace_status) {
                selectionListener.getSelectedObject(1,tempWorkSpaceList.get(getLayoutPosition()));
            } else if (view.getId() == R.id.joined_workspace_status) {
                selectionListener.getSelectedObject(2,tempWorkSpaceList.get(getLayoutPosition()));
            } else {
                selectionListener.getSelectedObject(3,tempWorkSpaceList.get(getLayoutPosition()));
            }
        }
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    public OnTeamFolderStateUpdateListener getmStateUpdateListener() {
        return mStateUpdateListener;
    }

    public void setTeamFolderStateUpdateListener(OnTeamFolderStateUpdateListener mStateUpdateListener) {
        this.mStateUpdateListener = mStateUpdateListener;
    }

    /**
     * Builds "creator, date": the creator value is truncated and followed by a comma and space.
     * When the creator is null or empty, only the formatted creation date remains.
     */
    private String getCreatedBy(Workspace workspaceObject) {
        String createdByUserId = (workspaceObject.getCreatedBy() != null && !workspaceObject.getCreatedBy().isEmpty()) ? workspaceObject.getCreatedBy() : null;
        StringBuilder stringBuilder = new StringBuilder();
        if (createdByUserId != null) {
            stringBuilder.append(StringUtil.INSTANCE.truncate(createdByUserId)).append(", ");
        }
        stringBuilder.append(TimeUtils.INSTANCE.displayDateFormatFrom(workspaceObject.getCreatedTimeInMilliseconds(), this.context));
        return stringBuilder.toString();
    }

    /**
     * Only queries longer than two characters after trimming filter: " ab " trims to "ab" and
     * restores the full list, while "abc" keeps workspaces whose lowercased name contains "abc".
     * The untrimmed query is used for the match itself. mStateUpdateListener must be set
     * beforehand, since it is called at the end without a check.
     */
    public void searchWorkSpace(String query) {
        if (query != null && query.trim().length() > 2) {
            ArrayList<Workspace> filteredList = new ArrayList<>();
            for (int i = 0; i < mWorkSpaceList.size(); i++) {
                Workspace wsp = mWorkSpaceList.get(i);
                if (wsp.name.toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(wsp);
                }
            }
            tempWorkSpaceList = filteredList;
        } else {
            tempWorkSpaceList = mWorkSpaceList;
        }
        notifyDataSetChanged();
        mStateUpdateListener.onStateUpdate();
    }

    public Context getContext(){
        return this.context;
    }

    /**
     * The given list becomes the shown rows without copying; null is accepted and shows zero rows.
     */
    public void setSearchResult(ArrayList<Workspace> workspaceList){
        this.tempWorkSpaceList = workspaceList;
        if(workspaceList != null){
            Logger.INSTANCE.print("-----Check JoinedWorkSpaceAdapter setSearchResult:"+workspaceList.size(), this.getClass().toString(), 1);
        } else {
            Logger.INSTANCE.print("-----Check JoinedWorkSpaceAdapter setSearchResult NULL-------", this.getClass().toString(), 1);
        }
        notifyDataSetChanged();
    }

    /**
     * When the shown list is the same object as the full list, as after construction or an
     * unfiltered search, this empties the full list too, which the logged size then reports.
     */
    public void clearTempData() {
        if (tempWorkSpaceList != null)
            tempWorkSpaceList.clear();
        Logger.INSTANCE.print("-----Check JoinedWorkSpaceAdapter clearTempData:"+this.mWorkSpaceList.size(), this.getClass().toString(), 1);
        notifyDataSetChanged();
    }
}
