package com.zoho.work.drive.adapters.navigation;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.model.WorkspaceNavigationModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.WorkSpaceUtilsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Entries are cast unchecked; the code expects Workspace or WorkspaceNavigationModel objects, and
 * the casts in setListValues and addItem assume the same.
 */
public class NavigationAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View types returned by getItemViewType; onCreateViewHolder inflates the header layout for
     * TYPE_HEADER and the child layout for any other value.
     */
    private final static int TYPE_HEADER = 1;
    private final static int TYPE_ITEM = 2;
    /**
     * The rows on screen, in order: default items first, then team folders, with org folders
     * inserted after their header while expanded. getItemCount is its size. setWorkSpaceList and
     * updateWorkSpaceObject replace the reference itself, so a list obtained earlier from
     * getWorkSpaceList stops tracking the adapter after either call.
     */
    private List<T> mNavigationItemList = new ArrayList<>();
    private final Activity activity;
    private final NavigationMainFragment fragment;
    /**
     * Called without a null check from loadDefaultNavigationItems and openTeamFolder, so
     * setNavigationListener must run before any child row can be clicked.
     */
    private IDocsListSelectionListener mNavigationListener;
    /**
     * Leading fixed entries; their size is subtracted from the shown list's size to derive the
     * joined team folder count, and setWorkSpaceList uses it to find where team folders begin.
     */
    public List<T> mDefaultNavigationItems;
    /**
     * Team folders in pinned order; the source for expanding and collapsing the team header.
     * Whether it is empty decides which click handler the team header gets.
     */
    public List<Workspace> mWorkspaceList = new ArrayList<>();
    /**
     * Org folders in pinned order; they are part of the shown list only while
     * orgFoldersExpandState is true.
     */
    public List<Workspace> mOrgFoldersList = new ArrayList<>();
    /**
     * Filled in when the matching header is bound and -1 before that. Being static, the value is
     * shared by all adapter instances; expandOrgFolderList reads it to find the header's view
     * holder.
     */
    public static int orgFolderHeaderPosition = -1;
    public static int teamFolderHeaderPosition = -1;
    /**
     * Adapter position of the most recently bound highlighted row; a child click compares it with
     * the clicked position to compute crossedMaxLimit.
     */
    private int oldSelectedPosition;
    /**
     * Org folder counts; orgFolderJointedCount is shown in the org header title when the edition
     * value is 3.
     */
    public static int orgFolderTotalCount;
    public static int orgFolderJointedCount;
    /**
     * Starts at -1 and is set from the caller's total, or from the joined count when that total is
     * zero or less. Header formatting raises it to at least jointedTeamFolderCount.
     */
    public static int totalTeamFolderCount = -1;
    public static int jointedTeamFolderCount;
    /**
     * Read from user preferences at each setListValues call and 0 before the first one. They pick
     * the header count format and the crossedMaxLimit thresholds.
     */
    private int mUserEditionInt,mUserLicense;
    /**
     * When false and mJointedTeamFolderCount is positive, the team header shows
     * mJointedTeamFolderCount in place of the count derived from list sizes.
     */
    private boolean mCanListTeamFolders;
    /**
     * For the org header, true means its folder rows are shown. For the team header, true means
     * its rows have been removed: bind then shows the left arrow and the divider.
     */
    public boolean orgFoldersExpandState=false,teamFoldersExpandState = false;
    /**
     * Optional; each use is null-checked. It loads org folders on expand and shows the upgrade UI
     * for the team header.
     */
    private NavigationMainFragment.ILoadOrgFoldersListener iLoadOrgFoldersListener;
    /**
     * Joined count passed in by the caller of setListValues, kept separate from the static
     * jointedTeamFolderCount, which is recomputed from list sizes.
     */
    private int mJointedTeamFolderCount;
    /**
     * The activity is captured once here, and child binds later call getResources on it, so the
     * fragment must already be attached when the adapter is built.
     */
    public NavigationAdapter(NavigationMainFragment fragment) {
        this.fragment = fragment;
        activity = fragment.getActivity();
    }

    /**
     * Rebuilds the shown list from scratch: defaults first, then the team folders in pinned order.
     * Org folder rows are not re-added, so any expanded org rows drop out of the shown list.
     * Example: 4 team folders with totalCount 0 gives jointed 4 and total 4; with totalCount 10,
     * total becomes 10. The edition, licence and team expand state are reset even when listValues
     * is null, because the null check comes after them.
     */
    public void setListValues(List<T> listValues, int totalCount,int orgTotalCount,int joinedCount, List<T> mDefaultNavigationItems, boolean canListTeamFolders,boolean isCollapseHeader) {
        mUserEditionInt = ZDocsUserPreference.instance.getOrganizationType();
        mUserLicense = ZDocsUserPreference.instance.getLicencePlanType();
        teamFoldersExpandState=false;
        // A null list leaves the rows, counts and default items as they were.
        if (listValues == null) {
            Logger.INSTANCE.print("-setListValues NULL-------",NavigationAdapter.class.getSimpleName(),1);
            return;
        }
        this.mDefaultNavigationItems = mDefaultNavigationItems;
        // The joined count is the raw input size, read before pinned ordering; it is also
        // persisted through ZDocsPreference.
        jointedTeamFolderCount=listValues.size();
        totalTeamFolderCount=totalCount<=0?jointedTeamFolderCount:totalCount;
        ZDocsPreference.instance.saveJointedTeamFolderCount(jointedTeamFolderCount);
        orgFolderTotalCount = orgTotalCount;
        mNavigationItemList.clear();
        mNavigationItemList.addAll(mDefaultNavigationItems);
        // Both the shown list and mWorkspaceList receive the same pinned ordering, so the order a
        // later expand inserts matches the order already displayed.
        mNavigationItemList.addAll((Collection<? extends T>) WorkSpaceUtilsKt.orderByPinned((List<? extends Workspace>) listValues));
        mWorkspaceList.clear();
        mWorkspaceList.addAll(WorkSpaceUtilsKt.orderByPinned((List<? extends Workspace>) listValues));
        mCanListTeamFolders = canListTeamFolders;
        mJointedTeamFolderCount =joinedCount;
        // The header collapse is asked of the fragment only when the caller requests it; the
        // adapter's own orgFoldersExpandState is not changed here.
        if(fragment!=null && isCollapseHeader) {
            fragment.expandOrgFolderHeader(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes any equal entry first, then appends, so a workspace already present moves to the end
     * rather than appearing twice. Example: 5 defaults plus 2 folders, adding a new one gives 8
     * rows and jointed 8 - 5 = 3; with totalTeamFolders 0, total becomes 3.
     */
    public void addItem(Workspace workspace, int totalTeamFolders) {
        mNavigationItemList.remove(workspace);
        mNavigationItemList.add((T) workspace);
        if(mNavigationItemList!=null && mDefaultNavigationItems!=null) {
            jointedTeamFolderCount = mNavigationItemList.size() - mDefaultNavigationItems.size();
        }else if (mNavigationItemList!=null){
            jointedTeamFolderCount = mNavigationItemList.size();
        }
        ZDocsPreference.instance.saveJointedTeamFolderCount(jointedTeamFolderCount);
        totalTeamFolderCount=totalTeamFolders<=0?jointedTeamFolderCount:totalTeamFolders;
        notifyDataSetChanged();
    }

    /**
     * Replaces the org folder list in pinned order and takes the joined count from the input size.
     * The shown list is not touched; rows enter it only through addOrgFoldersList or
     * addOrgFolders. A null list changes nothing.
     */
    public void updateOrgFoldersList(List<T> orgFoldersList) {
        if (orgFoldersList!=null) {
            mOrgFoldersList.clear();
            mOrgFoldersList.addAll(WorkSpaceUtilsKt.orderByPinned((List<? extends Workspace>) orgFoldersList));
            orgFolderJointedCount = orgFoldersList.size();
            // A full redraw happens only while the org section is expanded. When collapsed, the
            // new count appears at the header's next bind.
            if(orgFoldersExpandState){
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Ignores null and entries already in mOrgFoldersList, though a duplicate still refreshes the
     * header. While collapsed, the folder is only recorded and the list is redrawn. While
     * expanded, it is also inserted into the shown rows, provided the last known org folder is
     * currently displayed.
     */
    public void addOrgFolders(T workspace,int totalOrgFolders) {
        if (workspace!=null) {
            if(!mOrgFoldersList.contains(workspace)) {
                if(!orgFoldersExpandState){
                    mOrgFoldersList.add((Workspace) workspace);
                    orgFolderJointedCount = mOrgFoldersList.size();
                    notifyDataSetChanged();
                }else{
                    if(!mNavigationItemList.contains(workspace)) {
                        // Index in the shown list of the last org folder; -1 when the org list is
                        // empty or that folder is not displayed.
                        int lastChildPosition = mOrgFoldersList.isEmpty() ? -1 : mNavigationItemList.indexOf(mOrgFoldersList.get(mOrgFoldersList.size() - 1));
                        mOrgFoldersList.add((Workspace)workspace);
                        orgFolderJointedCount = mOrgFoldersList.size();
                        // Inserting at the last child's index puts the new row in that slot and
                        // pushes the former last child down one. Example: header at 7, children at
                        // 8 to 10, new row goes to 10 and the old one moves to 11. A position of 0
                        // or less leaves the folder recorded but not displayed.
                        if (lastChildPosition > 0) {
                            mNavigationItemList.add(lastChildPosition, workspace);
                            notifyItemInserted(lastChildPosition);
                            notifyItemRangeChanged(lastChildPosition, mNavigationItemList.size());
                        }else{
                            Logger.INSTANCE.print("addOrgFolders Showing childPosition Else:"+lastChildPosition+":"+((Workspace)workspace).name, NavigationAdapter.class.getSimpleName(), 1);
                        }
                    }else{
                        Logger.INSTANCE.print("-addOrgFolders Contains:"+((Workspace)workspace).name, NavigationAdapter.class.getSimpleName(), 1);
                    }
                }
            }else{
                Logger.INSTANCE.print("-addOrgFolders Contains:"+((Workspace)workspace).name, NavigationAdapter.class.getSimpleName(), 1);
            }
            // Rebinds the header so its title picks up the new orgFolderJointedCount; skipped
            // while the header has not been bound.
            if(orgFolderHeaderPosition>0) {
                notifyItemChanged(orgFolderHeaderPosition);
            }
        }else{
            Logger.INSTANCE.print("-addOrgFolders NULL------", NavigationAdapter.class.getSimpleName(), 1);
        }
    }

    /**
     * Stores the total without notifying, so no row is redrawn by this call.
     */
    public void updateOrgFoldersTotalCount(int orgTotalCount){
        Logger.INSTANCE.print("-updateOrgFoldersTotalCount Before:"+orgTotalCount+":"+orgFolderJointedCount+":"+orgFolderTotalCount, NavigationAdapter.class.getSimpleName(), 1);
        orgFolderTotalCount = orgTotalCount;
        Logger.INSTANCE.print("-updateOrgFoldersTotalCount After:"+orgTotalCount+":"+orgFolderJointedCount+":"+orgFolderTotalCount, NavigationAdapter.class.getSimpleName(), 1);
    }

    public List<T> getDefaultNavigationItems(){
        return mDefaultNavigationItems;
    }

    public void setNavigationListener(IDocsListSelectionListener fileListSelectionListener) {
        mNavigationListener = fileListSelectionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_header_item, parent, false);
            return new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_child_item, parent, false);
            return new ChildViewHolder(view);
        }
    }


    @Override
    public int getItemViewType(int position) {
        T obj = mNavigationItemList.get(position);
        Workspace workspace=null;
        if(obj instanceof Workspace){
            workspace = (Workspace)obj;
        }else if(obj instanceof WorkspaceNavigationModel){
            workspace = ((WorkspaceNavigationModel) obj).getWorkspaceObject();
        }
        if(workspace!=null){
            if(workspace.getWorkspaceId().equals("OrgFolder")){
                return TYPE_HEADER;
            }else if(workspace.getWorkspaceId().equals("teamSpecific")){
                return TYPE_HEADER;
            }else if(workspace.getWorkspaceId().equals("privateSpace")){
                return TYPE_ITEM;
            }
            if(ZDocsUserPreference.instance.getEnterpriseID()!=null){
                if(workspace.getParentId().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())){
                }
            }
        }
        return TYPE_ITEM;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int viewPosition) {

        // A null entry returns before anything is set, so a recycled holder keeps whatever the
        // previous row bound into it.
        if ((mNavigationItemList.get(viewPosition) ==null)){
            return;
        }
        int viewType;
        T obj = mNavigationItemList.get(viewPosition);
        Workspace workspace=null;
        WorkspaceNavigationModel workspaceNavigationObject=null;
        if(obj instanceof Workspace){
            workspace = (Workspace)obj;
        }else if(obj instanceof WorkspaceNavigationModel){
            workspaceNavigationObject = (WorkspaceNavigationModel) obj;
            workspace = workspaceNavigationObject.getWorkspaceObject();
        }
        if(workspace!=null){
            if(workspace.getWorkspaceId().equals("OrgFolder")){
                viewType = TYPE_HEADER;
            }else if(workspace.getWorkspaceId().equals("teamSpecific")){
                viewType = TYPE_HEADER;
            }else if(workspace.getWorkspaceId().equals("privateSpace")){
                viewType = TYPE_ITEM;
            }else{
                if(ZDocsUserPreference.instance.getEnterpriseID()!=null){
                    if(workspace.getParentId().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())){
                    }
                }
                viewType = TYPE_ITEM;
            }
        }else{
            viewType = TYPE_ITEM;
        }

        switch (viewType) {
            case TYPE_HEADER:
                // The org header records its position into the static field and sets the arrow and
                // divider from orgFoldersExpandState. The title text and the expandable area both
                // toggle the same state.
                if(workspace.getWorkspaceId().equals("OrgFolder")){
                    Logger.INSTANCE.print("onBindViewHolder Header ORG_FOLDER_SPECIFIC:"+viewPosition+":"+workspace.name+":"+workspace.getWorkspaceId(), getClass().getSimpleName(), 1);
                    holder.itemView.setVisibility(View.VISIBLE);
                    ((HeaderViewHolder)holder).headerParentName.setVisibility(View.VISIBLE);
                    ((HeaderViewHolder)holder).headerAddIcon.setVisibility(View.VISIBLE);
                    orgFolderHeaderPosition = viewPosition;
                    //Expand and unexpand on restoration case, need to update the collapse arrow and divider
                    if(!orgFoldersExpandState){
                        ((HeaderViewHolder) holder).headerExpandableArrowImage.setImageResource(R.drawable.new_ic_left_arrow_white);
                        ((HeaderViewHolder) holder).headerDivider.setVisibility(View.VISIBLE);
                    }else{
                        ((HeaderViewHolder) holder).headerExpandableArrowImage.setImageResource(R.drawable.new_ic_down_arrow_white);
                        ((HeaderViewHolder) holder).headerDivider.setVisibility(View.GONE);
                    }

                    // Only edition value 3 rewrites the title here; other editions keep the text
                    // already in the view.
                    setOrgFolderCountsInNavigation((HeaderViewHolder) holder);
                    ((HeaderViewHolder)holder).headerAddIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The add icon forwards its view id with the value 128; the team
                            // header passes 129 to the same fragment method.
                            fragment.recyclerHeaderItemClicked(((HeaderViewHolder) holder).headerAddIcon.getId(), 128);
                        }
                    });
                    ((HeaderViewHolder)holder).headerParentName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The state flips before the listener is asked to load from the
                            // database. addOrgFoldersList then splices in whatever mOrgFoldersList
                            // holds at that moment, directly after the captured header position.
                            if(!orgFoldersExpandState){
                                orgFoldersExpandState=true;
                                if(iLoadOrgFoldersListener!=null) {
                                    iLoadOrgFoldersListener.getOrgFoldersFromDB();
                                }
                                addOrgFoldersList(viewPosition+1, (HeaderViewHolder) holder);

                            }else{
                                orgFoldersExpandState=false;
                                removeOrgFoldersList((HeaderViewHolder) holder);
                            }
                        }
                    });
                    ((HeaderViewHolder)holder).headerExpandableLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!orgFoldersExpandState){
                                orgFoldersExpandState=true;
                                if(iLoadOrgFoldersListener!=null) {
                                    iLoadOrgFoldersListener.getOrgFoldersFromDB();
                                }
                                addOrgFoldersList(viewPosition+1, (HeaderViewHolder) holder);
                            }else{
                                orgFoldersExpandState=false;
                                removeOrgFoldersList((HeaderViewHolder) holder);
                            }
                        }
                    });
                    // Tags let other code find header views by tag; the team header uses
                    // "teamSpecific".
                    holder.itemView.setTag("OrgFolder");
                }else if(workspace.getWorkspaceId().equals("teamSpecific")){
                    // The team header records its position, sets the arrow opposite to the org
                    // header's mapping, and formats the count only for edition values 2 and 3.
                    Logger.INSTANCE.print("onBindHeaderViewHolder Header TEAM_SPECIFIC:"+viewPosition+":"+workspace.name+":"+workspace.getWorkspaceId(), getClass().getSimpleName(), 1);
                    holder.itemView.setVisibility(View.VISIBLE);
                    ((HeaderViewHolder)holder).headerParentName.setVisibility(View.VISIBLE);
                    ((HeaderViewHolder)holder).headerAddIcon.setVisibility(View.VISIBLE);
                    if(teamFoldersExpandState){
                        ((HeaderViewHolder) holder).headerExpandableArrowImage.setImageResource(R.drawable.new_ic_left_arrow_white);
                        ((HeaderViewHolder) holder).headerDivider.setVisibility(View.VISIBLE);
                    }else{
                        ((HeaderViewHolder) holder).headerExpandableArrowImage.setImageResource(R.drawable.new_ic_down_arrow_white);
                        ((HeaderViewHolder) holder).headerDivider.setVisibility(View.GONE);
                    }
                    teamFolderHeaderPosition = viewPosition;
                    if(mUserEditionInt==2 || mUserEditionInt==3) {
                        setTeamFolderCountsInNavigation((HeaderViewHolder) holder);
                    }
                    ((HeaderViewHolder)holder).headerAddIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An organization member type of 2 gets an explanatory dialog instead
                            // of the fragment callback. The title text below applies the same
                            // check.
                            if(ZDocsUserPreference.instance.getOrganizationMemberType()== 2) {
                                fragment.showDialog(R.string.client_user, R.string.client_user_create_team_folder, R.string.ok);
                            }else{
                                fragment.recyclerHeaderItemClicked(((HeaderViewHolder) holder).headerAddIcon.getId(), 129);
                            }
                        }
                    });
                    ((HeaderViewHolder)holder).headerParentName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ZDocsUserPreference.instance.getOrganizationMemberType()== 2){
                                fragment.showDialog(R.string.client_user, R.string.client_user_create_team_folder, R.string.ok);
                            }else{
                                fragment.recyclerHeaderItemClicked(((HeaderViewHolder) holder).headerParentName.getId(), 129);
                            }
                        }
                    });
                    // mWorkspaceList is filled per edition and plan: an empty list means the upgrade UI is shown instead of expanding
                    if(mWorkspaceList!=null && !mWorkspaceList.isEmpty()){
                        ((HeaderViewHolder)holder).headerExpandableLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.INSTANCE.print("onBindViewHolder Header TEAM_SPECIFIC Click:" + viewPosition+":"+orgFoldersExpandState+":"+mWorkspaceList.size(), getClass().getSimpleName(), 1);
                                // Turning the flag true removes the team rows, and turning it
                                // false reinserts every folder of mWorkspaceList right after the
                                // header. This matches the arrow mapping used at bind.
                                if(!teamFoldersExpandState){
                                    teamFoldersExpandState=true;
                                    removeTeamFoldersList((HeaderViewHolder) holder);
                                }else{
                                    teamFoldersExpandState=false;
                                    addTeamFoldersList(viewPosition+1, (HeaderViewHolder) holder);
                                }
                            }
                        });
                    }else{
                        // With no team folders, the expand area can open the upgrade UI, but only
                        // when the fragment is attached and the license capabilities say team
                        // folders cannot be listed.
                        if(fragment!=null && fragment.isAdded()){
                            ((HeaderViewHolder)holder).headerExpandableLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Logger.INSTANCE.print("onBindViewHolder Header TEAM_SPECIFIC showBasicEditionUpgradeUI----", getClass().getSimpleName(), 1);
                                    License licenseObject = fragment.getLicenseObject();
                                    if(licenseObject!=null && licenseObject.getCapabilities()!=null && !licenseObject.getCapabilities().canListTeamFolders) {
                                        if(iLoadOrgFoldersListener!=null) {
                                            iLoadOrgFoldersListener.showBasicEditionUpgradeUI();
                                        }
                                    }
                                }
                            });
                        }
                    }
                    // Lets callers locate the team header view by tag.
                    holder.itemView.setTag("teamSpecific");
                }
                break;
            case TYPE_ITEM:
                ((ChildViewHolder) holder).teamFolderNameTXT.setText(workspace.name);
                if(workspace.getRoleId()!=null) {
                    ((ChildViewHolder) holder).teamFolderNameTXT.setContentDescription(DocsUserRolesLoader.getUserRoleName("workspace", String.valueOf(workspace.getRoleId())));
                }
                // A null isPublicWithinTeam counts as private, so such rows also get the private
                // icon.
                boolean privateTeamFolder = workspace.isPublicWithinTeam != null ? !workspace.isPublicWithinTeam : true;
                ((ChildViewHolder) holder).teamFolderNameTXT.setCompoundDrawablesWithIntrinsicBounds(0, 0, privateTeamFolder ? R.drawable.drawable_private_icon : 0, 0);
                // The unread badge is parsed from a string. Example: "0" hides it, "42" shows "42"
                // and "150" shows "99+". A null or non-numeric value throws NumberFormatException,
                // which is caught to hide the badge.
                try {
                    int unReadCount = Integer.parseInt(workspace.getUnreadCount());
                    if (unReadCount == 0) {
                        ((ChildViewHolder) holder).teamFolderUnReadCountTXT.setVisibility(View.GONE);
                    } else if (unReadCount <= 99) {
                        ((ChildViewHolder) holder).teamFolderUnReadCountTXT.setVisibility(View.VISIBLE);
                        ((ChildViewHolder) holder).teamFolderUnReadCountTXT.setText(workspace.getUnreadCount());
                    } else {
                        ((ChildViewHolder) holder).teamFolderUnReadCountTXT.setVisibility(View.VISIBLE);
                        ((ChildViewHolder) holder).teamFolderUnReadCountTXT.setText("99+");
                    }
                } catch (NumberFormatException ex) {
                    ((ChildViewHolder) holder).teamFolderUnReadCountTXT.setVisibility(View.GONE);
                }
                // Wrapped entries carry their own icon and divider flag. Plain workspaces choose a
                // pinned, org or team icon, and their divider is hidden. The pinned icon alone
                // gets a gray tint, so the other branches clear any tint left by a recycled
                // holder.
                if(workspaceNavigationObject != null) {
                    ((ChildViewHolder) holder).teamFolderIcon.setImageResource(workspaceNavigationObject.getImageToSet());
                    ((ChildViewHolder) holder).teamFolderIcon.clearColorFilter();
                    if(workspaceNavigationObject.isShowDivider()){
                        ((ChildViewHolder) holder).childDivider.setVisibility(View.VISIBLE);
                    }
                    else{
                        ((ChildViewHolder) holder).childDivider.setVisibility(View.GONE);
                    }
                }else{
                    if(workspace.getIsPinned()!=null && workspace.getIsPinned()){
                        ((ChildViewHolder) holder).teamFolderIcon.setImageResource(R.drawable.ic_pin_team_folders_outline);
                        ((ChildViewHolder) holder).teamFolderIcon.setColorFilter(activity.getResources().getColor(R.color.doveGray), PorterDuff.Mode.SRC_ATOP);
                    }else if(workspace.getIsOrgTeamFolder()!=null && workspace.getIsOrgTeamFolder()) {
                        ((ChildViewHolder) holder).teamFolderIcon.setImageResource(R.drawable.ic_orgfolder_nav_selector);
                        ((ChildViewHolder) holder).teamFolderIcon.clearColorFilter();
                    } else{
                        ((ChildViewHolder) holder).teamFolderIcon.setImageResource(R.drawable.ic_teamfolder_nav_selector);
                        ((ChildViewHolder) holder).teamFolderIcon.clearColorFilter();
                    }
                    ((ChildViewHolder) holder).childDivider.setVisibility(View.GONE);
                }
                // Two backgrounds are built on every bind. Both turn black_light when pressed.
                // Otherwise the selected row uses the item_naviation_selection drawable and the
                // rest use colorPrimary.
                StateListDrawable stateListDrawablePressed = new StateListDrawable();
                stateListDrawablePressed.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(activity.getResources().getColor(R.color.black_light)));
                stateListDrawablePressed.addState(new int[]{}, activity.getResources().getDrawable(R.drawable.item_naviation_selection));

                StateListDrawable stateListDrawablePressed2 = new StateListDrawable();
                stateListDrawablePressed2.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(activity.getResources().getColor(R.color.black_light)));
                stateListDrawablePressed2.addState(new int[]{}, new ColorDrawable(activity.getResources().getColor(R.color.colorPrimary)));
                // A row counts as selected only when both its id and its name equal the saved
                // selection, so an entry with the same id but a different name is not highlighted.
                if(workspace.getWorkspaceId().equals(ZDocsPreference.instance.getSelectedPreferredWorkSpaceID()) && workspace.name.equals(ZDocsPreference.instance.getSelectedPreferredWorkSpaceName())){
                    Logger.INSTANCE.print("onBindChildViewHolder Child Selected:" + workspace.name+":"+workspace.getWorkspaceId()+":"+ZDocsPreference.instance.getSelectedPreferredWorkSpaceID()+":"+ZDocsPreference.instance.getSelectedPreferredWorkSpaceName(), getClass().getSimpleName(), 1);
                    //Update the folder position while clicking from adapter or updating workspace changes in navigation
                    oldSelectedPosition = viewPosition;
                    ((ChildViewHolder) holder).parentLayout.setBackground(stateListDrawablePressed);
                    ((ChildViewHolder) holder).parentLayout.setSelected(true);
                    //set Pin & Unpin correct states of team wise folders and my folder
                    if(workspace.getIsPinned()!=null && workspace.getIsPinned()) {
                        ((ChildViewHolder) holder).teamFolderIcon.setImageResource(R.drawable.ic_pin_team_folders_outline);
                        ((ChildViewHolder) holder).teamFolderIcon.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    }else{
                        ((ChildViewHolder) holder).teamFolderIcon.clearColorFilter();
                    }
                }else{
                    ((ChildViewHolder) holder).parentLayout.setBackground(stateListDrawablePressed2);
                    ((ChildViewHolder) holder).parentLayout.setSelected(false);
                }
                // Effectively-final copies for the click listener below.
                WorkspaceNavigationModel finalWorkspaceNavigationObject = workspaceNavigationObject;
                Workspace finalWorkspaceObject = workspace;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flags a click that moves from a row below the threshold to one at or
                        // past it: 6 for edition value 2, 5 for edition value 3, never for others.
                        // Example with edition 2: old 3, click 7 gives true; old 8, click 9 gives
                        // false; old 7, click 2 gives false.
                        boolean crossedMaxLimit = false;
                        switch (mUserEditionInt) {
                            case 2:
                                if (oldSelectedPosition < 6 && viewPosition >= 6) {
                                    crossedMaxLimit = true;
                                }
                                break;
                            case 3:
                                if (oldSelectedPosition < 5 && viewPosition >= 5) {
                                    crossedMaxLimit = true;
                                }
                                break;
                            default:
                                crossedMaxLimit = false;
                        }
                        // Wrapped entries and a plain "teamSpecific" entry route through
                        // loadDefaultNavigationItems, which uses the parentId parsed as an integer
                        // as its selector, so that id must be a decimal number. Any other plain
                        // workspace opens as a team folder.
                        if(finalWorkspaceNavigationObject!=null){
                            loadDefaultNavigationItems(Integer.valueOf(finalWorkspaceObject.getParentId()), finalWorkspaceObject, viewPosition, v, crossedMaxLimit);
                        }else if(finalWorkspaceObject !=null){
                            if(finalWorkspaceObject.getWorkspaceId().equalsIgnoreCase("teamSpecific")){
                                Logger.INSTANCE.print("onClick Team Folder List1:" + finalWorkspaceObject.name+":"+finalWorkspaceObject.getWorkspaceId()+":"+crossedMaxLimit+":"+viewPosition, getClass().getSimpleName(), 1);
                                loadDefaultNavigationItems(Integer.valueOf(finalWorkspaceObject.getParentId()), finalWorkspaceObject, viewPosition, v, crossedMaxLimit);
                            }else{
                                Logger.INSTANCE.print("onClick Team Folder List2:" + finalWorkspaceObject.name+":"+finalWorkspaceObject.getWorkspaceId()+":"+crossedMaxLimit+":"+viewPosition, getClass().getSimpleName(), 1);
                                openTeamFolder(finalWorkspaceObject, crossedMaxLimit, viewPosition, (ChildViewHolder)holder);
                            }
                        }else{
                            Logger.INSTANCE.print("onClick Team Folder NULL----", getClass().getSimpleName(), 1);
                        }
                    }
                });
                break;
        }
    }

    private void checkNavigationListPositions(){
        for(Map.Entry<?, ?> entry : BaseActivity.getTeamFolderPositions().entrySet()){
            Logger.INSTANCE.print("-getTeamFolderPositions Key:"+entry.getKey()+":---Value---:"+entry.getValue());
        }
    }
    @Override
    public int getItemCount() {
        return mNavigationItemList.size();
    }

    public void setLoadOrgFoldersListener(NavigationMainFragment.ILoadOrgFoldersListener iLoadOrgFoldersListener) {
        this.iLoadOrgFoldersListener = iLoadOrgFoldersListener;
    }

    /**
     * Only edition value 3 changes the title: a positive orgFolderJointedCount fills the count
     * format, and zero or less shows the plain org folders label. Other editions only log.
     */
    private void setOrgFolderCountsInNavigation(HeaderViewHolder holder){
        switch (mUserEditionInt){
            case 1:
                //For personal edition - no need to show count
                Logger.INSTANCE.print("-setOrgFolderCountsInNavigation PERSONAL_EDITION-----", NavigationAdapter.class.getSimpleName(), 1);
                break;
            case 2:
                Logger.INSTANCE.print("-setOrgFolderCountsInNavigation USER_TEAM_EDITION:"+orgFolderJointedCount, NavigationAdapter.class.getSimpleName(), 1);
                break;
            case 3:
                if(orgFolderJointedCount>0){
                    holder.headerParentName.setText(String.format(holder.itemView.getContext().getString(R.string.org_folders_count_singular), orgFolderJointedCount));
                }else{
                    holder.headerParentName.setText(holder.itemView.getContext().getString(R.string.org_folders));
                }
                break;
            default:
                Logger.INSTANCE.print("setOrgFolderCountsInNavigation default:"+mUserEditionInt+":"+ZDocsPreference.instance.getPreferredTeamName(), NavigationAdapter.class.getSimpleName(), 1);
                break;
        }
    }

    /**
     * Cases 2 and 3 run identical logic. Licence value 21 selects the common format strings, with
     * the family label as first argument; other licences use the team folder strings.
     */
    private void setTeamFolderCountsInNavigation(HeaderViewHolder holder){
        switch (mUserEditionInt){
            case 2:
                if (mUserLicense == 21) {
                    // A negative joined count is formatted as is with the singular string.
                    if(jointedTeamFolderCount<0){
                        holder.headerParentName.setText(String.format(holder.itemView.getContext().getString(R.string.wd_navigation_folders_count_singular_common), holder.itemView.getContext().getString(R.string.wd_family_txt), jointedTeamFolderCount));
                    }else{
                        // Keeps total at least the joined count, and the raised value persists in
                        // the static field. Example: joined 7, total 5 makes total 7, and the
                        // title shows 7 of 7.
                        if(jointedTeamFolderCount>totalTeamFolderCount){
                            totalTeamFolderCount=jointedTeamFolderCount;
                        }
                        // Without list permission and with a positive caller count, that count is
                        // shown over the total. Example: mJointedTeamFolderCount 2, total 10
                        // formats 2 and 10.
                        if(!mCanListTeamFolders && mJointedTeamFolderCount>0){
                            holder.headerParentName.setText(String.format(holder.itemView.getContext().getString(R.string.wd_navigation_folders_count_plural_common), holder.itemView.getContext().getString(R.string.wd_family_txt), mJointedTeamFolderCount, totalTeamFolderCount));
                        }else {
                            holder.headerParentName.setText(String.format(holder.itemView.getContext().getString(R.string.wd_navigation_folders_count_plural_common), holder.itemView.getContext().getString(R.string.wd_family_txt), jointedTeamFolderCount, totalTeamFolderCount));
                        }
                    }
                } else {
                    if(jointedTeamFolderCount<0){
                        holder.headerParentName.setText(String.format(holder.itemView.getContext().getString(R.string.team_folders_count_singular), jointedTeamFolderCount));
                    }else{
                        if(jointedTeamFolderCount>totalTeamFolderCount){
                            totalTeamFolderCount=jointedTeamFolderCount;
                        }
                        if(!mCanListTeamFolders && mJointedTeamFolderCount >0){
                            Logger.INSTANCE.print("setTeamFolderCountsInNavigation 5:"+jointedTeamFolderCount+":"+totalTeamFolderCount, NavigationAdapter.class.getSimpleName(), 3);
                            holder.headerParentName.setText(String.format(holder.itemView.getContext().getString(R.string.team_folders_count_plural), mJointedTeamFolderCount, totalTeamFolderCount));
                        }else {
                            Logger.INSTANCE.print("setTeamFolderCountsInNavigation 6:"+jointedTeamFolderCount+":"+totalTeamFolderCount, NavigationAdapter.class.getSimpleName(), 3);
                            holder.headerParentName.setText(String.format(holder.itemView.getContext().getString(R.string.team_folders_count_plural), jointedTeamFolderCount, totalTeamFolderCount));
                        }
                    }
                }
                break;
            case 3:
                // Same steps as case 2.
                if (mUserLicense == 21) {
                    if(jointedTeamFolderCount<0){
                        holder.headerParentName.setText(String.format(holder.itemView.getContext().getString(R.string.wd_navigation_folders_count_singular_common), holder.itemView.getContext().getString(R.string.wd_family_txt), jointedTeamFolderCount));
                    }else{
                        if(jointedTeamFolderCount>totalTeamFolderCount){
                            totalTeamFolderCount=jointedTeamFolderCount;
                        }
                        if(!mCanListTeamFolders && mJointedTeamFolderCount>0){
                            holder.headerParentName.setText(String.format(holder.itemView.getContext().getString(R.string.wd_navigation_folders_count_plural_common), holder.itemView.getContext().getString(R.string.wd_family_txt), mJointedTeamFolderCount, totalTeamFolderCount));
                        }else {
                            holder.headerParentName.setText(String.format(holder.itemView.getContext().getString(R.string.wd_navigation_folders_count_plural_common), holder.itemView.getContext().getString(R.string.wd_family_txt), jointedTeamFolderCount, totalTeamFolderCount));
                        }
                    }
                } else {
                    if(jointedTeamFolderCount<0){
                        holder.headerParentName.setText(String.format(holder.itemView.getContext().getString(R.string.team_folders_count_singular), jointedTeamFolderCount));
                    }else{
                        if(jointedTeamFolderCount>totalTeamFolderCount){
                            totalTeamFolderCount=jointedTeamFolderCount;
                        }
                        if(!mCanListTeamFolders && mJointedTeamFolderCount >0){
                            Logger.INSTANCE.print("setTeamFolderCountsInNavigation 5:"+jointedTeamFolderCount+":"+totalTeamFolderCount, NavigationAdapter.class.getSimpleName(), 3);
                            holder.headerParentName.setText(String.format(holder.itemView.getContext().getString(R.string.team_folders_count_plural), mJointedTeamFolderCount, totalTeamFolderCount));
                        }else {
                            Logger.INSTANCE.print("setTeamFolderCountsInNavigation 6:"+jointedTeamFolderCount+":"+totalTeamFolderCount, NavigationAdapter.class.getSimpleName(), 3);
                            holder.headerParentName.setText(String.format(holder.itemView.getContext().getString(R.string.team_folders_count_plural), jointedTeamFolderCount, totalTeamFolderCount));
                        }
                    }
                }
                break;
            default:
                Logger.INSTANCE.print("setTeamFolderCountsInNavigation default:"+mUserEditionInt+":"+ZDocsPreference.instance.getPreferredTeamName(), NavigationAdapter.class.getSimpleName(), 1);
                break;
        }
    }

    /**
     * Shows the arrow as expanded and marks the header activated. It then inserts each org folder
     * not already shown at consecutive positions from childPosition, notifying one insert at a
     * time. An already shown folder is skipped and does not advance the insertion point. Example:
     * header at 7 and three new folders puts them at 8, 9 and 10.
     */
    private void addOrgFoldersList(int childPosition,HeaderViewHolder holder) {
        if (mOrgFoldersList != null) {
            holder.headerExpandableArrowImage.setImageResource(R.drawable.new_ic_down_arrow_white);
            holder.headerDivider.setVisibility(View.GONE);
            Logger.INSTANCE.print("----Check NavigationAdapter addOrgFoldersList Size:" + childPosition+":"+mOrgFoldersList.size(), getClass().getSimpleName(), 1);
            holder.itemView.setActivated(true);
            for (Workspace workspace : mOrgFoldersList) {
                if(!mNavigationItemList.contains(workspace)) {
                    mNavigationItemList.add(childPosition, (T) workspace);
                    notifyItemInserted(childPosition);
                    childPosition++;
                }
            }
        }else{
            Logger.INSTANCE.print("----Check NavigationAdapter addOrgFoldersList NULL:" + childPosition, getClass().getSimpleName(), 1);
        }
    }

    /**
     * Expands the org folders header for enterprise users by performing a click on it.
     */
    public void expandOrgFolderList(RecyclerView recyclerView,boolean needListChildItems) {
        try {
            // Proceeds only when the header position is known and positive, the edition value is
            // 3, and the position lies inside the list.
            if (NavigationAdapter.orgFolderHeaderPosition>0 && mUserEditionInt == 3 && mNavigationItemList != null && orgFolderHeaderPosition < mNavigationItemList.size()) {
                // The header entry must be a WorkspaceNavigationModel whose workspace has
                // isOrgTeamFolder true. A plain Workspace here, or a null flag, throws, and the
                // catch below logs it.
                WorkspaceNavigationModel navigationModel = (WorkspaceNavigationModel) mNavigationItemList.get(NavigationAdapter.orgFolderHeaderPosition);
                if (navigationModel != null && navigationModel.getWorkspaceObject()!=null && navigationModel.getWorkspaceObject().getIsOrgTeamFolder()) {
                    // Works only when the header's holder is currently laid out. Otherwise the
                    // call just logs.
                    if (recyclerView != null && recyclerView.findViewHolderForAdapterPosition(NavigationAdapter.orgFolderHeaderPosition) != null) {
                        View headerView = recyclerView.findViewHolderForAdapterPosition(NavigationAdapter.orgFolderHeaderPosition).itemView;
                        Logger.INSTANCE.print("----Check NavigationAdapter expandOrgFolderList:" + NavigationAdapter.orgFolderHeaderPosition + ":" + this.orgFoldersExpandState, NavigationAdapter.class.getSimpleName(), 1);
                        // Forcing the flag false makes performClick always take the expand branch
                        // of the title's click handler.
                        this.orgFoldersExpandState = false;
                        headerView.findViewById(R.id.parent_name).performClick();
                    }else{
                        Logger.INSTANCE.print("----Check NavigationAdapter expandOrgFolderList NULL:" + NavigationAdapter.orgFolderHeaderPosition + ":" + this.orgFoldersExpandState, NavigationAdapter.class.getSimpleName(), 1);
                    }
                } else {
                    Logger.INSTANCE.print("----Check NavigationAdapter expandOrgFolderList Else 1:" + NavigationAdapter.orgFolderHeaderPosition + ":" + this.orgFoldersExpandState, NavigationAdapter.class.getSimpleName(), 1);
                }
            } else {
                Logger.INSTANCE.print("----Check NavigationAdapter expandOrgFolderList Else 2:" + NavigationAdapter.orgFolderHeaderPosition + ":" + this.orgFoldersExpandState, NavigationAdapter.class.getSimpleName(), 1);
            }
        } catch (Exception e) {
            Logger.INSTANCE.print("expandOrgFolderList throws", e, NavigationAdapter.class.getSimpleName());
        }
    }


    /**
     * Collapses by looking each org folder up by equality and removing it; folders not shown are
     * skipped. Each removal notifies the removed slot and rebinds from there to the end.
     */
    private void removeOrgFoldersList(HeaderViewHolder holder) {
        if(mOrgFoldersList!=null) {
            holder.headerExpandableArrowImage.setImageResource(R.drawable.new_ic_left_arrow_white);
            holder.headerDivider.setVisibility(View.VISIBLE);
            holder.itemView.setActivated(false);
            for (Workspace workspace : mOrgFoldersList) {
                int childPosition = mNavigationItemList.indexOf(workspace);
                if(childPosition>=0) {
                    mNavigationItemList.remove(childPosition);
                    notifyItemRemoved(childPosition);
                    notifyItemRangeChanged(childPosition, mNavigationItemList.size());
                }
            }
        }else{
            Logger.INSTANCE.print("----Check NavigationAdapter removeOrgFoldersList NULL--------", NavigationAdapter.class.getSimpleName(), 1);
        }
    }

    /**
     * Inserts every entry of mWorkspaceList in order, starting at childPosition, with no check
     * against the shown list, then posts a single range insert. Example: header at 5 with 3
     * folders puts them at 6, 7 and 8 and notifies range (6, 3).
     */
    private void addTeamFoldersList(int childPosition,HeaderViewHolder holder) {
        if (mWorkspaceList != null) {
            holder.headerExpandableArrowImage.setImageResource(R.drawable.new_ic_down_arrow_white);
            holder.headerDivider.setVisibility(View.GONE);
            Logger.INSTANCE.print("----Check NavigationAdapter addTeamFoldersList Size:" + childPosition+":"+mWorkspaceList.size(), getClass().getSimpleName(), 1);
            holder.itemView.setActivated(true);
            int firstPosition = childPosition;
            for (Workspace workspace : mWorkspaceList) {
                    Logger.INSTANCE.print("----Check NavigationAdapter addTeamFoldersList childPosition:" + (childPosition + 1)+":"+workspace.name, getClass().getSimpleName(), 1);
                    mNavigationItemList.add(childPosition, (T) workspace);
                    Logger.INSTANCE.print("----Check NavigationAdapter addTeamFoldersList Adapter Size:" + mNavigationItemList.size(), getClass().getSimpleName(), 1);
                    childPosition++;
            }
            notifyItemRangeInserted(firstPosition, mWorkspaceList.size());
        }else{
            Logger.INSTANCE.print("----Check NavigationAdapter addTeamFoldersList NULL:" + childPosition, getClass().getSimpleName(), 1);
        }
    }


    /**
     * Removes the shown rows of the team folders, skipping header and private-space entries
     * through isTeamFolderObject. Folders not displayed give index -1 and are left alone.
     */
    private void removeTeamFoldersList(HeaderViewHolder holder) {
        if(mWorkspaceList!=null) {
            holder.headerExpandableArrowImage.setImageResource(R.drawable.new_ic_left_arrow_white);
            holder.headerDivider.setVisibility(View.VISIBLE);
            Logger.INSTANCE.print("----Check NavigationAdapter removeTeamFoldersList Size:" + mWorkspaceList.size()+":"+mNavigationItemList.size(), getClass().getSimpleName(), 1);
            holder.itemView.setActivated(false);
            for (Workspace workspace : mWorkspaceList) {
                if(isTeamFolderObject(workspace)) {
                    int childPosition = mNavigationItemList.indexOf(workspace);
                    Logger.INSTANCE.print("--removeTeamFoldersList:" + workspace.name + ":" + childPosition, getClass().getSimpleName(), 3);
                    if(childPosition>=0) {
                        mNavigationItemList.remove(childPosition);
                        notifyItemRemoved(childPosition);
                        notifyItemRangeChanged(childPosition, mNavigationItemList.size());
                    }
                }
            }
        }else{
            Logger.INSTANCE.print("----Check NavigationAdapter removeOrgFoldersList NULL--------", NavigationAdapter.class.getSimpleName(), 1);
        }
    }

    /**
     * Same removal as removeTeamFoldersList, without touching any header view, so it can be called
     * when no holder is at hand.
     */
    public void unexpandTeamFoldersList(){
        for (Workspace workspace : mWorkspaceList) {
            if(isTeamFolderObject(workspace)) {
                int childPosition = mNavigationItemList.indexOf(workspace);
                Logger.INSTANCE.print("--unexpandTeamFoldersList:" + workspace.name + ":" + childPosition, "NavigationAdapter", 3);
                if(childPosition>=0) {
                    mNavigationItemList.remove(childPosition);
                    notifyItemRemoved(childPosition);
                    notifyItemRangeChanged(childPosition, mNavigationItemList.size());
                }
            }
        }
    }

    /**
     * Inserts all team folders starting at index 0, ahead of any rows already present, then
     * notifies the range. Example: 3 folders go to 0, 1 and 2 and notify (0, 3).
     */
    public void expandTeamFolderList(){
        int childPosition = 0;
        for (Workspace workspace : mWorkspaceList) {
            Logger.INSTANCE.print("----Check NavigationAdapter expandTeamFolderList childPosition:" + (childPosition + 1)+":"+workspace.name, "NavigationAdapter", 3);
            mNavigationItemList.add(childPosition, (T) workspace);
            Logger.INSTANCE.print("----Check NavigationAdapter expandTeamFolderList Adapter Size:" + mNavigationItemList.size(), "NavigationAdapter", 3);
            childPosition++;
        }
        notifyItemRangeInserted(0, childPosition);
    }

    /**
     * Tells whether the workspace is a real team folder, as opposed to the
     * team folder header, the org folder header or the private space entry.
     * @param workspace
     * @return boolean
     */
    private boolean isTeamFolderObject(Workspace workspace){
        if(workspace!=null) {
            // Switching on a String throws NullPointerException if the workspace id is null.
            switch (workspace.getWorkspaceId()) {
                case "teamSpecific":
                case "OrgFolder":
                case "privateSpace":
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Removes one shown row found by equality, then notifies its removal and rebinds the rows
     * after it. Absent rows and null input only log.
     */
    private void removeOrgFolders(Workspace workspace) {
        if(workspace!=null) {
            int orgFolderPosition = mNavigationItemList.indexOf(workspace);
            Logger.INSTANCE.print("--removeOrgFolders:" + workspace.name + ":" + orgFolderPosition, getClass().getSimpleName(), 3);
            if(orgFolderPosition>=0) {
                mNavigationItemList.remove(orgFolderPosition);
                notifyItemRemoved(orgFolderPosition);
                notifyItemRangeChanged(orgFolderPosition, mNavigationItemList.size());
            }
        }else{
            Logger.INSTANCE.print("--removeOrgFolders NULL-------", getClass().getSimpleName(), 3);
        }
    }

    /**
     * Views of the header layout; headerDivider is looked up by the child_divider id inside that
     * layout.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerParentName;
        public FrameLayout headerExpandableLayout,headerAddIcon;
        public View headerDivider;
        public ImageView headerExpandableArrowImage;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerParentName = itemView.findViewById(R.id.parent_name);
            headerAddIcon = itemView.findViewById(R.id.parent_plus_icon);
            headerExpandableLayout = itemView.findViewById(R.id.parent_expandable_layout);
            headerExpandableArrowImage = itemView.findViewById(R.id.parent_expandable_arrow_image);
            headerDivider = itemView.findViewById(R.id.child_divider);
        }
    }

    /**
     * Views of the child layout; parentLayout receives the selection background and state.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout childMainRelativeLayout;
        public ConstraintLayout parentLayout;
        public View childDivider;
        public ImageView teamFolderIcon;
        public TextView teamFolderNameTXT,teamFolderUnReadCountTXT;

        public ChildViewHolder(View itemView) {
            super(itemView);
            childMainRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative_layout);
            parentLayout = (ConstraintLayout) itemView.findViewById(R.id.navigation_child_item_parent);
            teamFolderIcon = (ImageView) itemView.findViewById(R.id.child_icon);
            teamFolderNameTXT = (TextView) itemView.findViewById(R.id.child_item_name);
            teamFolderUnReadCountTXT = (TextView) itemView.findViewById(R.id.child_unread_count);
            childDivider = itemView.findViewById(R.id.child_divider);
        }
    }

    /**
     * The first parameter carries the parentId number and acts as the selector. Last-accessed
     * state is cleared before any branch runs, including the default branch, which does nothing
     * else. Selectors 9 and 0 to 2 save the selection and then notify the fragment.
     */
    private void loadDefaultNavigationItems(int position, Workspace workSpace, int childPosition, View v,boolean crossedMaxLimit) {
        clearLastAccessState();
        Workspace workspaceObject;
        switch (position) {
            case 9:
                updateSelectedWorkSpacePreference(workSpace);
                fragment.recyclerHeaderItemClicked(workSpace, childPosition);
                break;
            case 0:
            case 1:
            case 2:
                Logger.INSTANCE.print("----Check NavigationAdapter onClick loadDefaultNavigationItems:" + childPosition, this.getClass().getSimpleName(), 1);
                updateSelectedWorkSpacePreference(workSpace);
                fragment.recyclerHeaderItemClicked(workSpace, childPosition);
                break;
            case 3:
                Logger.INSTANCE.print("----Check NavigationAdapter onClick loadDefaultNavigationItems Offline:" + childPosition, this.getClass().getSimpleName(), 1);
                //For Offline Folder
                fragment.recyclerHeaderItemClicked(workSpace, childPosition);
                // Selector 3 notifies the fragment before the selection is saved, the reverse of
                // the cases above.
                updateSelectedWorkSpacePreference(workSpace);
                break;
            case 4:
                // Selector 4 looks up the preferred workspace in the database. All four branches
                // save the selection and call the listener with the private fragment tag and value
                // 0; the found workspace is passed when present, otherwise null.
                workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{ZDocsPreference.instance.getPreferredWorkSpaceID()});
                if (workspaceObject != null) {
                    Logger.INSTANCE.print("----Check NavigationAdapter onClick loadDefaultNavigationItems My Folders:"+workspaceObject.getWorkspaceId()+":" + childPosition, this.getClass().getSimpleName(), 1);
                    updateSelectedWorkSpacePreference(workSpace);
                    mNavigationListener.onListSelection(childPosition, workspaceObject, null, v.getResources().getString(R.string.tag_private_fragment), 0, crossedMaxLimit);
                } else if (!WorkSpaceLoader.isUserJoinedInAnyWorkSpace()) {
                    Logger.INSTANCE.print("----Check NavigationAdapter onClick loadDefaultNavigationItems My Folders - isUserJoinedInAnyWorkSpace false----", getClass().getSimpleName(), 1);
                    updateSelectedWorkSpacePreference(workSpace);
                    mNavigationListener.onListSelection(childPosition, null, null, v.getResources().getString(R.string.tag_private_fragment), 0, crossedMaxLimit);
                } else if (mUserEditionInt == 3) {
                    Logger.INSTANCE.print("----Check NavigationAdapter onClick loadDefaultNavigationItems My Folders Team NULL for ENTERPRISE----", getClass().getSimpleName(), 1);
                    updateSelectedWorkSpacePreference(workSpace);
                    mNavigationListener.onListSelection(childPosition, null, null, v.getResources().getString(R.string.tag_private_fragment), 0, crossedMaxLimit);
                } else {
                    Logger.INSTANCE.print("----Check NavigationAdapter onClick loadDefaultNavigationItems My Folders NULL----", getClass().getSimpleName(), 1);
                    updateSelectedWorkSpacePreference(workSpace);
                    mNavigationListener.onListSelection(childPosition, null, null, v.getResources().getString(R.string.tag_private_fragment), 0, crossedMaxLimit);
                }
                break;
            case 5:
                Logger.INSTANCE.print("----Check NavigationAdapter onClick loadDefaultNavigationItems Shared with me-------", this.getClass().getSimpleName(), 1);
                // Selectors 5 and 6 pass the looked-up workspace, which may be null, with values 1
                // and 47 respectively.
                workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{ZDocsPreference.instance.getPreferredWorkSpaceID()});
                updateSelectedWorkSpacePreference(workSpace);
                mNavigationListener.onListSelection(childPosition, workspaceObject, null, v.getResources().getString(R.string.tag_private_fragment), 1, crossedMaxLimit);
                break;
            case 6:
                Logger.INSTANCE.print("----Check NavigationAdapter onClick loadDefaultNavigationItems Shared with me-------", this.getClass().getSimpleName(), 1);
                workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{ZDocsPreference.instance.getPreferredWorkSpaceID()});
                updateSelectedWorkSpacePreference(workSpace);
                mNavigationListener.onListSelection(childPosition, workspaceObject, null, activity.getResources().getString(R.string.tag_private_fragment), 47, crossedMaxLimit);
                break;
            default:
                Logger.INSTANCE.print("----Check NavigationAdapter onClick loadDefaultNavigationItems default:" + childPosition, getClass().getSimpleName(), 1);
                break;
        }
    }

    /**
     * A null isPublicWithinTeam is saved as not public. Both preferences are
     * written before the listener is told about the selection, and the drawer closes last.
     */
    private void openTeamFolder(Workspace workSpaceObject, boolean crossedMaxLimit, int position,ChildViewHolder holder) {
        ZDocsPreference.instance.saveWorkSpacePreference(workSpaceObject,workSpaceObject.getWorkspaceId(), workSpaceObject.name, Boolean.TRUE.equals(workSpaceObject.isPublicWithinTeam), workSpaceObject.getRoleId(), workSpaceObject.getIsOrgTeamFolder());

        updateSelectedWorkSpacePreference(workSpaceObject);
        // Runs after both preferences are saved, so the selection is stored before any
        // last-accessed state is dropped.
        clearLastAccessState();
        Logger.INSTANCE.print("----Check NavigationAdapter onClick workSpaceObject:" + workSpaceObject.name+":"+crossedMaxLimit+":"+position, getClass().getSimpleName(), 1);
        mNavigationListener.onListSelection(position, workSpaceObject, null, holder.itemView.getContext().getResources().getString(R.string.tag_workspace_fragment), 9, crossedMaxLimit);
        notifyDataSetChanged();
        // The list is redrawn before the drawer closes.
        fragment.closeNavigationDrawer();
    }


    /**
     * Clears both stored last-accessed entries; every navigation click runs this before the new
     * location is opened.
     */
    private void clearLastAccessState(){
        ZFCMPreference.instance.clearLastAccessedSubFolders();
        ZFCMPreference.instance.clearLastAccessedFileID();
    }

    /**
     * Positions at or past the list size are ignored. An entry that is neither type passes a null
     * workspace to the preference.
     */
    public void updateClickedState(int position) {
        if(mNavigationItemList.size()>position) {
            T obj = mNavigationItemList.get(position);
            Workspace workspace=null;
            if(obj instanceof Workspace){
                workspace = (Workspace)obj;
            }else if(obj instanceof WorkspaceNavigationModel){
                workspace = ((WorkspaceNavigationModel) obj).getWorkspaceObject();
            }
            Logger.INSTANCE.print("updateClickedState childPosition:" + position, getClass().getSimpleName(), 1);
            if (mNavigationItemList != null) {
                updateSelectedWorkSpacePreference(workspace);
            }
        }
    }

    /**
     * Saves the choice, then rebinds every row so the highlight moves to the matching entry. Each
     * call is a full redraw.
     */
    public void updateSelectedWorkSpacePreference(Workspace workspaceObject){
        ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspaceObject);
        notifyDataSetChanged();
    }

    /**
     * A Kotlin helper returns new shown and team lists as a pair, and both references are
     * replaced. The joined count then becomes the team list size, and the fragment is asked to
     * refresh its count.
     */
    public void updateWorkSpaceObject(Workspace workspaceObject) {
        if(workspaceObject==null){return;}
        if(mNavigationItemList==null){return;}
        Pair newDataSets = WorkSpaceUtilsKt.updateWorkSpaceInNavigation(mNavigationItemList, mWorkspaceList, workspaceObject);
        mNavigationItemList = (List<T>) newDataSets.getFirst();
        mWorkspaceList = (List<Workspace>) newDataSets.getSecond();
        jointedTeamFolderCount = mWorkspaceList.size();
        if(fragment!=null) {
            fragment.setTeamFolderCount();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces, by case-insensitive id, the first matching entry in the org list and then in the
     * shown list. Only plain Workspace rows are compared, so wrapped entries are never replaced. A
     * workspace found in neither list is not added. The fragment header state follows
     * isCollapseHeader.
     */
    public void updateOrgTeamFolders(Workspace workspaceObject,boolean isCollapseHeader) {
        if(workspaceObject==null){return;}
        if(mNavigationItemList==null){return;}
        int indexOrgFolder = -1;
        for (int i = 0; i < mOrgFoldersList.size(); i++) {
            Workspace workspace = mOrgFoldersList.get(i);
            if (workspace.getWorkspaceId().equalsIgnoreCase(workspaceObject.getWorkspaceId())) {
                indexOrgFolder = i;
                break;
            }
        }
        if (indexOrgFolder>=0) {
            mOrgFoldersList.set(indexOrgFolder, workspaceObject);
        }
        indexOrgFolder = -1;
        for (int i = 0; i < mNavigationItemList.size(); i++) {
            if (mNavigationItemList.get(i) instanceof Workspace) {
                Workspace workspace = (Workspace) mNavigationItemList.get(i);
                if (workspace.getWorkspaceId().equalsIgnoreCase(workspaceObject.getWorkspaceId())) {
                    indexOrgFolder = i;
                    break;
                }
            }
        }
        if (indexOrgFolder>=0) {
            mNavigationItemList.set(indexOrgFolder, (T)workspaceObject);
        }
        if(fragment!=null) {
            fragment.expandOrgFolderHeader(isCollapseHeader);
        }
        notifyDataSetChanged();
    }

    /**
     * Same replace-by-id pass as updateOrgTeamFolders, applied to mWorkspaceList and the shown
     * list, without any fragment call.
     */
    public void updateTeamTeamFolders(Workspace workspaceObject) {
        if(workspaceObject==null){return;}
        if(mNavigationItemList==null){return;}
        int indexTeamFolder = -1;
        for (int i = 0; i < mWorkspaceList.size(); i++) {
            Workspace workspace = mWorkspaceList.get(i);
            if (workspace.getWorkspaceId().equalsIgnoreCase(workspaceObject.getWorkspaceId())) {
                indexTeamFolder = i;
                break;
            }
        }
        if (indexTeamFolder>=0) {
            mWorkspaceList.set(indexTeamFolder, workspaceObject);
        }
        indexTeamFolder = -1;
        for (int i = 0; i < mNavigationItemList.size(); i++) {
            if (mNavigationItemList.get(i) instanceof Workspace) {
                Workspace workspace = (Workspace) mNavigationItemList.get(i);
                if (workspace.getWorkspaceId().equalsIgnoreCase(workspaceObject.getWorkspaceId())) {
                    indexTeamFolder = i;
                    break;
                }
            }
        }
        if (indexTeamFolder>=0) {
            mNavigationItemList.set(indexTeamFolder, (T)workspaceObject);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list the adapter displays, not a copy.
     */
    public List<T> getWorkSpaceList(){
        return mNavigationItemList;
    }


    /**
     * Assumes the first mDefaultNavigationItems.size() entries are the defaults and the rest are
     * team folders, and needs setListValues to have set those defaults. Example: 12 items with 5
     * defaults gives jointed 7, and total 7 when totalTeamFolders is 0. No notify is posted here.
     */
    public void setWorkSpaceList(List<T> navigationItemList,int totalTeamFolders) {
        this.mNavigationItemList = navigationItemList;
        jointedTeamFolderCount = navigationItemList.size() - mDefaultNavigationItems.size();
        ZDocsPreference.instance.saveJointedTeamFolderCount(jointedTeamFolderCount);
        totalTeamFolderCount=totalTeamFolders<=0?jointedTeamFolderCount:totalTeamFolders;
        mWorkspaceList.clear();
        // subList is a view on the new list; addAll copies its entries, so mWorkspaceList does not
        // share structure with it.
        mWorkspaceList.addAll(WorkSpaceUtilsKt.orderByPinned((List<? extends Workspace>) mNavigationItemList.subList(mDefaultNavigationItems.size(), mNavigationItemList.size())));
    }

    /**
     * An org folder is removed only when its flag is true and mOrgFoldersList holds it; both
     * counts are then read from the fragment with the argument 4. Otherwise a shown entry is
     * removed, and the joined count falls by one only when getIsPartof is true. getIsPartof is
     * unboxed directly, so it must not be null.
     */
    public void removeWorkSpaceObject(Workspace workspaceObject) {
        Logger.INSTANCE.print("removeWorkSpaceObject called",getClass().getSimpleName(),3);
        if(workspaceObject==null){Logger.INSTANCE.print("---removeWorkSpaceObject NULL 1------",getClass().getSimpleName(),3); return;}
        if(mNavigationItemList==null){Logger.INSTANCE.print("---removeWorkSpaceObject NULL 2------",getClass().getSimpleName(),3); return;}
        if(Boolean.TRUE.equals(workspaceObject.getIsOrgTeamFolder()) && mOrgFoldersList.contains(workspaceObject)) {
            Logger.INSTANCE.print("---removeWorkSpaceObject ORG Folder 1:"+workspaceObject.name+":"+jointedTeamFolderCount+":"+workspaceObject.getIsPartof(),getClass().getSimpleName(),3);
            mOrgFoldersList.remove(workspaceObject);
            removeOrgFolders(workspaceObject);
            if(fragment!=null) {
                orgFolderTotalCount = fragment.getOrgFoldersTotalCount(4);
                orgFolderJointedCount = fragment.getOrgFoldersTotalCount(4);
                Logger.INSTANCE.print("---removeWorkSpaceObject ORG Folder 2:"+orgFolderTotalCount+":"+fragment.getOrgFolderJointedCount()+":"+fragment.getOrgFolderAvailableCount(),getClass().getSimpleName(),3);
            }
            notifyDataSetChanged();
        }else if (mNavigationItemList.contains(workspaceObject)) {
            Logger.INSTANCE.print("---removeWorkSpaceObject contains 1:"+workspaceObject.name+":"+jointedTeamFolderCount+":"+totalTeamFolderCount+":"+workspaceObject.getIsPartof(),getClass().getSimpleName(),3);
            mNavigationItemList.remove(workspaceObject);
            if(workspaceObject.getIsPartof()){
                jointedTeamFolderCount--;
                Logger.INSTANCE.print("---removeWorkSpaceObject contains 2:"+workspaceObject.name+":"+jointedTeamFolderCount+":"+totalTeamFolderCount+":"+workspaceObject.getIsPartof(),getClass().getSimpleName(),3);
            }else{
                Logger.INSTANCE.print("---removeWorkSpaceObject contains 3:"+workspaceObject.name+":"+jointedTeamFolderCount+":"+totalTeamFolderCount+":"+workspaceObject.getIsPartof(),getClass().getSimpleName(),3);
            }
            if(fragment!=null) {
                fragment.setTeamFolderCount();
            }
            notifyDataSetChanged();
        }else{
            Logger.INSTANCE.print("---removeWorkSpaceObject NOT Found------",getClass().getSimpleName(),3);
        }
    }

    /**
     * Returns the static position recorded at the team header's last bind, or -1 if it has not
     * been bound.
     */
    public int getTeamFolderHeaderPosition(){
        return teamFolderHeaderPosition;
    }

}
