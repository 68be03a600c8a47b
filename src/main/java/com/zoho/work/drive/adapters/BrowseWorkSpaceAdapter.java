/*
 * Shows workspaces as RecyclerView rows under two sticky headers, one for workspaces the user is
 * part of and one for the rest, and supplies a filter over them. Rows and headers read from
 * tempWorkSpaceList, while mWorkSpaceList is the list handed to AvailableWorkSpaceFilter.
 * resetList refills both lists, and addTempData and clearTempData act on tempWorkSpaceList. Each
 * row reports taps to an ISelectedListener with a code for the view that was hit, and does nothing
 * until a listener is set.
 */
package com.zoho.work.drive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.filters.AvailableWorkSpaceFilter;
import com.zoho.work.drive.headerrecyclerview.StickyRecyclerHeadersInterface;
import com.zoho.work.drive.interfaces.ISelectedListener;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.utils.TimeUtils;
import com.zoho.work.drive.view.HeaderTextView;

import java.util.ArrayList;
import java.util.List;

public class BrowseWorkSpaceAdapter extends RecyclerView.Adapter<BrowseWorkSpaceAdapter.ChildViewHolder> implements StickyRecyclerHeadersInterface<BrowseWorkSpaceAdapter.HeaderViewHolder>, Filterable {

    private final Context context;
    /**
     * Rows and headers are drawn from this list, which can hold a subset of mWorkSpaceList.
     */
    private ArrayList<Workspace> tempWorkSpaceList;
    /**
     * This full list is given to the filter, and the constructor makes it the same object as
     * tempWorkSpaceList.
     */
    private ArrayList<Workspace> mWorkSpaceList;
    private Filter mFilter = null;
    private ISelectedListener selectionListener;
    /**
     * The list needs at least two entries: index 0 titles workspaces the user is not part of, and
     * index 1 titles those the user is part of.
     */
    private final List<String> mHeaderList;

    public BrowseWorkSpaceAdapter(Context context, ArrayList<Workspace> workSpaceList, List<String> headerList) {
        this.context = context;
        this.mHeaderList = headerList;
        this.mWorkSpaceList = workSpaceList;
        this.tempWorkSpaceList = workSpaceList;

    }

    @Override
    public long getHeaderId(int position) {
        // Part-of workspaces get id 1 and the rest id 2, so rows split into two header groups, and
        // onBindHeaderViewHolder must map the same flag to the matching title.
        return tempWorkSpaceList.get(position).getIsPartof() ? 1 : 2;

    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_workspace_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // For example, a row whose getIsPartof is true gets id 1 in getHeaderId and
        // mHeaderList.get(1) here.
        String header = tempWorkSpaceList.get(position).getIsPartof() ? mHeaderList.get(1) : mHeaderList.get(0);
        holder.headerTXT.setText(header);

    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_workspace_child, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BrowseWorkSpaceAdapter.ChildViewHolder holder, int position) {
        // Binding reads from the shown list, so positions follow the filtered order.
        Workspace workspace = tempWorkSpaceList.get(position);
        if (workspace != null) {
            holder.workspaceName.setText(workspace.name);
            // A count of zero still shows, as "0 members", and only a negative count hides the
            // view.
            if (workspace.getCollaboratorsCount() >= 0) {
                holder.workspaceCount.setVisibility(View.VISIBLE);
                holder.workspaceCount.setText(workspace.getCollaboratorsCount() + " members");
            } else {
                holder.workspaceCount.setVisibility(View.GONE);
            }

            PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check " + "BrowseWorkSpaceAdapter onBindViewHolder Workspace Name:" + workspace.name + ":" + workspace.getCollaboratorsCount() + ":" + workspace.getIsPartof() + ":" + getCreatedBy(workspace));
            getCreatedBy(workspace);
            // The line shows the creator name and the creation date, or the date alone.
            holder.workspaceCreatedBy.setText(getCreatedBy(workspace));
            if (workspace.description != null && !workspace.description.isEmpty()) {
                holder.workspaceDescription.setText(workspace.description);
                holder.workspaceDescription.setVisibility(View.VISIBLE);
            } else {
                holder.workspaceDescription.setVisibility(View.GONE);
            }
            // For joined workspaces the description text is replaced by the user's role name for
            // the workspace, keeping the visibility chosen above, so it stays hidden when there is
            // no description.
            if (workspace.getIsPartof()) {
                holder.workspaceJoined.setVisibility(View.VISIBLE);
                holder.workspaceAvailable.setVisibility(View.GONE);
                PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check " + "BrowseWorkSpaceAdapter onBindViewHolder Workspace Description:" + DocsUserRolesLoader.getUserRoleName("workspace", String.valueOf(workspace.getRoleId())));
                holder.workspaceDescription.setText((DocsUserRolesLoader.getUserRoleName("workspace", String.valueOf(workspace.getRoleId()))));

            } else {
                holder.workspaceJoined.setVisibility(View.GONE);
                holder.workspaceAvailable.setVisibility(View.VISIBLE);
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check " + "BrowseWorkSpaceAdapter onBindViewHolder Workspace Object NULL---------");

        }


    }

    @Override
    public int getItemCount() {
        return tempWorkSpaceList != null ? tempWorkSpaceList.size() : 0;
    }

    /**
     * All row views share one click handler, and the code passed to the listener tells which view
     * was tapped.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView workspaceName;
        private final TextView workspaceCount;
        private final TextView workspaceAvailable;
        private final TextView workspaceJoined;
        private final TextView workspaceCreatedBy;
        private final TextView workspaceDescription;


        public ChildViewHolder(View view) {
            super(view);
            workspaceName = view.findViewById(R.id.available_workspace_name);
            workspaceCount = view.findViewById(R.id.available_workspace_count);
            workspaceAvailable = view.findViewById(R.id.available_workspace_status);
            workspaceJoined = view.findViewById(R.id.joined_workspace_status);
            workspaceCreatedBy = view.findViewById(R.id.available_workspace_created_by);
            workspaceDescription = view.findViewById(R.id.available_workspace_description);
            workspaceAvailable.setOnClickListener(this);
            workspaceJoined.setOnClickListener(this);
            view.setOnClickListener(this);
            workspaceName.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Codes are 1 for the available status view, 2 for the joined status view and 3 for
            // the row or the name, and each passes the workspace at this row's position in the
            // shown list.
            if (selectionListener == null) {
                return;
            } else if (v.getId() == R.id.available_workspace_status) {
                selectionListener.getSelectedObject(1, tempWorkSpaceList.get(getPosition()));
            } else if (v.getId() == R.id.joined_workspace_status) {
                selectionListener.getSelectedObject(2, tempWorkSpaceList.get(getPosition()));
            } else {
                selectionListener.getSelectedObject(3, tempWorkSpaceList.get(getPosition()));
            }

        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final HeaderTextView headerTXT;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerTXT = itemView.findViewById(R.id.available_workspace_header);
        }


    }

    /**
     * Replaces the contents of both lists in place with workSpaceList, creating either list first
     * if it is null, then redraws.
     */
    public void resetList(List<Workspace> workSpaceList) {
        if (mWorkSpaceList == null) {
            mWorkSpaceList = new ArrayList<>();
        }
        if (tempWorkSpaceList == null) {
            tempWorkSpaceList = new ArrayList<>();
        }
        if(tempWorkSpaceList!=null && mWorkSpaceList!=null) {
            tempWorkSpaceList.clear();
            mWorkSpaceList.clear();
            tempWorkSpaceList.addAll(workSpaceList);
            // both fields may refer to the same list
            if (mWorkSpaceList != tempWorkSpaceList) {
                // Skipping the second addAll when both fields share one list keeps each workspace
                // from being added twice.
                mWorkSpaceList.addAll(workSpaceList);
            }
            PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check " + "BrowseWorkSpaceAdapter resetList:" + mWorkSpaceList.size() + ":" + tempWorkSpaceList.size() + ":" + workSpaceList.size());
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(ISelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Builds "name, date" from the creator and the TimeUtils date in format 3, leaving out the
     * name and comma when the creator is null or empty.
     */
    private String getCreatedBy(Workspace workspace) {
        StringBuffer createdByBuffer = new StringBuffer();
        String createdName = (workspace.getCreatedBy() != null && !workspace.getCreatedBy().isEmpty()) ? workspace.getCreatedBy() : null;
        if (createdName != null) {
            createdByBuffer.append(createdName + ", ");
        }
        createdByBuffer.append(TimeUtils.convertLongToDate(workspace.getCreatedTimeInMilliseconds(), 3));
        return createdByBuffer.toString();
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and holds the mWorkSpaceList object current at that moment.
        // resetList changes that object's contents rather than replacing it, so later resets reach
        // the filter unless the field was null here.
        if (mFilter == null) {
            mFilter = new AvailableWorkSpaceFilter(this, mWorkSpaceList);
        }
        return mFilter;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Appends one workspace to the shown list and redraws all rows; clearTempData empties that
     * list in the same way.
     */
    public void addTempData(Workspace workspace) {
        tempWorkSpaceList.add(workspace);
        PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check " + "BrowseWorkSpaceAdapter addTempData:" + mWorkSpaceList.size());
        BrowseWorkSpaceAdapter.this.notifyDataSetChanged();
    }

    public void clearTempData() {
        tempWorkSpaceList.clear();
        PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check " + "BrowseWorkSpaceAdapter clearTempData:" + mWorkSpaceList.size());
        BrowseWorkSpaceAdapter.this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }
}
