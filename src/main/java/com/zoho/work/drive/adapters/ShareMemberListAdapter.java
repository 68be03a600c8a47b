/*
 * Shows the sharing screen's mixed list of FileSharedData rows. Each row's list child type picks
 * one of five holder classes: link rows, member rows, a workspace header, a shared-by-parent
 * header and tab rows. Each holder's initViews reads its row from mSharedDataList and from adapter
 * state that the fragment sets (file info, workspace, breadcrumb type and count, publish flag,
 * licence plan type). Taps are reported through PermalinkSettingsListener or
 * IMultiSelectionListener, and many handlers call these without a null check, so both must be set
 * before rows can be tapped. The fragment pushes results back through the remove and update
 * methods, which edit the list in place and notify the view.
 */
package com.zoho.work.drive.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Link;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.util.ResourceShareInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.WorkDriveURL;
import com.zoho.work.drive.constants.ResourceTypes;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.fragments.NewShareFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.PermalinkSettingsListener;
import com.zoho.work.drive.model.FileSharedData;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.AppSnippet;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.utils.Toasty;
import com.zoho.work.drive.view.AvatarImageView;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the list reference it is given and edits it in place when rows are removed or
 * replaced, so the caller's list changes too.
 */
public class ShareMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final NewShareFragment mNewShareFragment;
    /**
     * Holds the caller's list, not a copy; setSharedMemberList and insertSharedItem swap the
     * reference, and the remove and update methods mutate it directly.
     */
    private ArrayList<FileSharedData> mSharedDataList = null;
    /**
     * Filled only by getSharedSelectedPermissionList and emptied by clearSelections;
     * SharedMemberHolder.onClick treats a non-empty list as multi-selection mode.
     */
    private List<FileSharedData> mSharedSelectedObjectList = null;
    private IMultiSelectionListener mISelectionListener;
    /**
     * Keys are adapter positions, not items, so a key points at whatever row sits at that index
     * when it is read.
     */
    private final SparseBooleanArray selectedItems;
    /**
     * Written in step with selectedItems inside toggleSelection; no other read of it appears here.
     */
    private final SparseBooleanArray animationItemsIndex;
    private PermalinkSettingsListener mLinkListener;
    /**
     * Chooses which permalink title ShareLinkHolder shows through its 6601 to 6604 cases. It can
     * change after construction through setBreadCrumbsItemType.
     */
    private int mBreadCrumbsItemType;
    private final String mBreadCrumbsTeamName;
    private final String mBreadCrumbsWorkspaceName;
    private final int mBreadCrumbsCount;
    private FileInfo mFileInfoObject;
    private Workspace workspaceObject;
    /**
     * When false, external link rows are drawn in grey and their popup hides the settings and copy
     * entries.
     */
    private final boolean mCanPublish;
    /**
     * Stays at -1 until setFileInfoObject receives a file whose attributes carry a resource type,
     * so -1 matches neither fillable nor native document checks.
     */
    private int mFileResourceType = -1;
    /**
     * Read once in the constructor, so a later change to the stored plan type shows only in a new
     * adapter.
     */
    private final int mLicenseType;

    /**
     * Both selection arrays and the selected-object list start empty; the listeners, file info and
     * workspace are supplied later through setters.
     */
    public ShareMemberListAdapter(Activity mActivity, NewShareFragment fragment, ArrayList<FileSharedData> mWorkspaceSharedMembersList,
                                  int mBreadCrumbsItemType, String mBreadCrumbsTeamName, String mBreadCrumbsWorkspaceName, int mBreadCrumbsCount, boolean pCanPublish) {
        activity = mActivity;
        mNewShareFragment = fragment;
        mSharedDataList = mWorkspaceSharedMembersList;
        selectedItems = new SparseBooleanArray();
        animationItemsIndex = new SparseBooleanArray();
        mSharedSelectedObjectList = new ArrayList<>();
        this.mBreadCrumbsItemType = mBreadCrumbsItemType;
        this.mBreadCrumbsTeamName = mBreadCrumbsTeamName;
        this.mBreadCrumbsWorkspaceName = mBreadCrumbsWorkspaceName;
        this.mBreadCrumbsCount = mBreadCrumbsCount;
        mCanPublish = pCanPublish;
        // Several titles switch to a second string format with an extra family text argument when
        // this value is 21.
        mLicenseType = ZDocsUserPreference.instance.getLicencePlanType();
    }

    /**
     * Replaces the list reference and rebinds every row, so holders pick up the new rows on their
     * next initViews.
     */
    public void setSharedMemberList(ArrayList<FileSharedData> mWorkspaceSharedMembersList) {
        mSharedDataList = mWorkspaceSharedMembersList;
        notifyDataSetChanged();
    }

    /**
     * Despite its name this replaces the whole list, exactly like setSharedMemberList, and
     * triggers a full rebind rather than an insert animation.
     */
    public void insertSharedItem(ArrayList<FileSharedData> shareddatalist) {
        mSharedDataList = shareddatalist;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        // The list child type from getItemViewType picks the layout. Type 1 gives a link row; 2
        // and 5 share the member row; 0 gives the workspace header; 4 gives the shared-by-parent
        // header; 6 and 7 share the tab row.
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_share_link_list_child, parent, false);
                return new ShareLinkHolder(itemView);
            case 2:
            case 5:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_share_members_list_child, parent, false);
                return new SharedMemberHolder(itemView);
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_share_workspace_list_child, parent, false);
                return new SharedResourceHolder(itemView);

            case 4:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shared_by_parent_child, parent, false);
                return new SharedByParentHolder(itemView);
            case 6:
            case 7:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_share_members_tab_child, parent, false);
                return new SharedCustomHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each holder reads its own row from mSharedDataList by position, so binding needs only
        // the position; the tab holder also gets its itemView to change enabled state and colors.
        if (holder instanceof SharedByParentHolder) {
            SharedByParentHolder sharedByParentHolder = (SharedByParentHolder) holder;
            sharedByParentHolder.initViews(position);
        } else if (holder instanceof SharedResourceHolder) {
            SharedResourceHolder sharedResourceHolder = (SharedResourceHolder) holder;
            sharedResourceHolder.initViews(position);
        } else if (holder instanceof ShareLinkHolder) {
            ShareLinkHolder shareLinkHolder = (ShareLinkHolder) holder;
            shareLinkHolder.initViews(position);
        } else if (holder instanceof SharedMemberHolder) {
            SharedMemberHolder sharedMemberHolder = (SharedMemberHolder) holder;
            sharedMemberHolder.initViews(position);
        } else if (holder instanceof SharedCustomHolder) {
            SharedCustomHolder sharedCustomHolder = (SharedCustomHolder) holder;
            sharedCustomHolder.initViews(position, holder.itemView);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The row's own list child type is the view type, so a row's class of holder is fixed by
        // its data and is checked again inside some holders.
        return mSharedDataList.get(position).getListChildType();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty, so nothing is bound until a list is supplied.
        return mSharedDataList == null ? 0 : mSharedDataList.size();
    }

    public PermalinkSettingsListener getmLinkListener() {
        return mLinkListener;
    }

    public void setmLinkListener(PermalinkSettingsListener mLinkListener) {
        this.mLinkListener = mLinkListener;
    }

    public Workspace getWorkspaceObject() {
        return workspaceObject;
    }

    public void setWorkspaceObject(Workspace workspaceObject) {
        this.workspaceObject = workspaceObject;
    }

    public void setmISelectionListener(IMultiSelectionListener mISelectionListener) {
        this.mISelectionListener = mISelectionListener;
    }

    /**
     * Keeps the previous resource type when the new file info, its attributes or the type are
     * null. For example, passing null after a fillable file leaves mFileResourceType at the
     * fillable value.
     */
    public void setFileInfoObject(FileInfo mFileInfoObject) {
        this.mFileInfoObject = mFileInfoObject;
        if(this.mFileInfoObject!=null && this.mFileInfoObject.getFileAttributes()!=null && this.mFileInfoObject.getFileAttributes().getResourceType()!=null){
            mFileResourceType = this.mFileInfoObject.getFileAttributes().getResourceType();
        }
    }

    /**
     * Header row naming the resource whose sharing is inherited, with a member count; tapping the
     * arrow or text opens that resource's members through the listener.
     */
    private class SharedByParentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView sharedByParentTitleTxt, sharedByParentMemberTxt;
        private FileSharedData sharedData = null;

        private SharedByParentHolder(View itemView) {
            super(itemView);
            sharedByParentTitleTxt = itemView.findViewById(R.id.shared_by_parent_title_txt);
            sharedByParentMemberTxt = itemView.findViewById(R.id.shared_by_parent_members_txt);
            itemView.findViewById(R.id.parent_folder_arrow_icon).setOnClickListener(this);
            itemView.findViewById(R.id.text_container).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @SuppressLint("StringFormatInvalid")
        public void initViews(int position) {
            // The row is kept in a field so onClick can use the same data after binding; a null
            // row or null share info leaves the views with whatever a recycled holder last showed.
            sharedData = mSharedDataList.get(position);
            if (sharedData != null && sharedData.getResourceShareInfo() != null) {
                ResourceShareInfo resourceShareInfo = sharedData.getResourceShareInfo();
                if (resourceShareInfo.getResourceName() != null) {
                    // The resource name is wrapped in bold tags and passed through Html.fromHtml,
                    // so the format string's placeholder receives markup rather than plain text.
                    String sharedText = String.format(activity.getResources().getString(R.string.shared_members_of_), "<b>" + resourceShareInfo.getResourceName() + "</b> ");
                    sharedByParentTitleTxt.setText(Html.fromHtml(sharedText));
                } else
                    sharedByParentTitleTxt.setText(activity.getResources().getString(R.string.public_shared_from_parent_folder));
                // Collaborators and groups are added together. For example, 3 collaborators and 2
                // groups give 5, and the count line is hidden when the sum is 0.
                int memberCount = resourceShareInfo.getCollaboratorsCount() + resourceShareInfo.getGroupsCount();
                if (memberCount > 0) {
                    sharedByParentMemberTxt.setVisibility(View.VISIBLE);
                    // MessageFormat joins the members label, a space and the count; it formats the
                    // number with locale grouping, so 1234 can appear as 1,234.
                    sharedByParentMemberTxt.setText(MessageFormat.format("{0}{1}{2}", activity.getResources()
                            .getString(R.string.members), " ", memberCount));
                } else
                    sharedByParentMemberTxt.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            Logger.INSTANCE.print("-------Check ShareMemberListAdapter SharedByParentHolder onClick--------", getClass().getName(), 3);
            // Only the arrow icon and text container open the members view, and only when the
            // listener is set and the share info has an id.
            if (view.getId() == R.id.parent_folder_arrow_icon || view.getId() == R.id.text_container) {
                if (mLinkListener != null) {
                    if (sharedData != null && sharedData.getResourceShareInfo() != null && sharedData.getResourceShareInfo().getId() != null) {
                        Logger.INSTANCE.print("-------Check ShareMemberListAdapter SharedByParentHolder onClick ResourceName:" + sharedData.getResourceShareInfo().getId() + ":" + sharedData.getResourceShareInfo().getResourceName(), getClass().getName(), 3);
                        mLinkListener.onClickTeamFolderMembers(sharedData.getResourceShareInfo().getId(), sharedData.getResourceShareInfo().getResourceName() != null ? sharedData.getResourceShareInfo().getResourceName() : null);
                    }
                }
            }
        }
    }

    /**
     * Workspace header row that shows the sharing resource's name and member count; tapping it
     * asks the listener for the current folder's members.
     */
    private class SharedResourceHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemSelectedListener {
        private final AvatarImageView memberIcon;
        private final TextView titleTxt, memberTxt;
        private FileSharedData sharedData = null;

        private SharedResourceHolder(View itemView) {
            super(itemView);
            memberIcon = itemView.findViewById(R.id.avatar_icon);
            titleTxt = itemView.findViewById(R.id.share_title_txt);
            memberTxt = itemView.findViewById(R.id.share_resource_members_txt);
            itemView.findViewById(R.id.show_workspace_members_icon).setOnClickListener(this);
            itemView.findViewById(R.id.text_container).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void initViews(int position) {
            sharedData = mSharedDataList.get(position);
            if (sharedData != null) {

                // The breadcrumb workspace name given at construction takes priority; the row's
                // shared meta resource name is used only when that is null.
                if (mBreadCrumbsWorkspaceName != null) {
                    // For plan type 21 the title uses a two-argument format that adds the family
                    // text resource; other plans use the one-argument share format.
                    if (mLicenseType == 21) {
                        titleTxt.setText(String.format(activity.getResources().getString(R.string.wd_common_share_member_list_share), mBreadCrumbsWorkspaceName,
                                activity.getResources().getString(R.string.wd_family_txt)));
                    } else
                        titleTxt.setText(String.format(activity.getResources().getString(R.string.share_member_list_share), mBreadCrumbsWorkspaceName));
                } else {
                    if (mLicenseType == 21) {
                        titleTxt.setText(String.format(activity.getResources().getString(R.string.wd_common_share_member_list_share), sharedData.getSharedMetaResourceName(),
                                activity.getResources().getString(R.string.wd_family_txt)));
                    } else
                        titleTxt.setText(String.format(activity.getResources().getString(R.string.share_member_list_share), sharedData.getSharedMetaResourceName()));
                }
                // The collaborator count is inserted through the members_count_share format; the
                // icon is reset on each bind because holders are recycled.
                memberTxt.setText(String.format(activity.getResources().getString(R.string.members_count_share), sharedData.getSharedMetaCollaboratorsCount()));
                memberIcon.setImageResource(R.drawable.new_ic_team_folder_blue);
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.show_workspace_members_icon || view.getId() == R.id.text_container) {
                if (mLinkListener != null) {
                    // Null id and name are passed, which tells the listener to use the current
                    // folder rather than a specific resource.
                    mLinkListener.onClickTeamFolderMembers(null, null);
                }
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Row for one permission: display name, who shared it, a role label that opens the role popup,
     * and a remove icon for app-entity shares. Long press and taps in selection mode drive
     * multi-selection.
     */
    private class SharedMemberHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnLongClickListener {
        /**
         * The organization type is read when each holder is created; the value 1 hides the
         * organize option for folders and the share option for files in the role popup.
         */
        int mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();

        /**
         * mISelectionListener must be set before this runs. Returning true consumes the long
         * press, so the row's click handler does not also fire.
         */
        public boolean onLongClick(View view) {
            mISelectionListener.onRowIconLongClicked(getLayoutPosition());
            Logger.INSTANCE.print("----Check ShareMemberListAdapter onLongClick:" + getLayoutPosition(), getClass().getName(), 1);
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        }

        private final AvatarImageView memberIcon;
        private final TextView displayName, sharedBy;
        private final TextView memberSpinnerBtn;
        private final RelativeLayout avatarBackIcon;
        /**
         * The label's original text colors are saved once so each bind can undo the grey color set
         * for rows shared from elsewhere.
         */
        private final ColorStateList mRoleTextColors;
        private final ImageView removeShare;
        private FileSharedData sharedData;

        private SharedMemberHolder(View itemView) {
            super(itemView);
            memberIcon = itemView.findViewById(R.id.avatar_icon);
            displayName = itemView.findViewById(R.id.member_full_name);
            sharedBy = itemView.findViewById(R.id.sahred_by_txt);
            memberSpinnerBtn = itemView.findViewById(R.id.member_role_spinner_txt);
            avatarBackIcon = itemView.findViewById(R.id.avatar_back_icon);
            removeShare = itemView.findViewById(R.id.remove_share_image);
            mRoleTextColors = memberSpinnerBtn.getTextColors();
            memberSpinnerBtn.setVisibility(View.VISIBLE);
            memberSpinnerBtn.setOnClickListener(this);
            removeShare.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void initViews(int position) {
            // Text, visibility and icon are set only when the row, its permission and the activity
            // are present; the role label and selection state below are updated in every case.
            sharedData = mSharedDataList.get(position);
            if (sharedData != null && sharedData.getPermission() != null && activity != null) {
                Permission permission = sharedData.getPermission();
                // Support shares show a fixed support label instead of a display name and keep the
                // role label but never the remove icon.
                if (permission.getSharedType().equals("support")) {
                    displayName.setText(activity.getResources().getString(R.string.wd_support));
                    sharedBy.setText(String.format("%s %s", activity.getResources().getString(R.string.share_team_members_shared_by), permission.getSharedBy()));
                    memberSpinnerBtn.setVisibility(View.VISIBLE);
                    removeShare.setVisibility(View.GONE);
                } else if (sharedData.getPermission().getAppShareData()!=null && permission.getSharedType().equals("entity")) {
                    if (permission.getShareToEntityInfo() != null && permission.getShareToEntityInfo().getEntityLabel() != null) {
                        // The entity label is followed by the display name in bold, and the result
                        // is parsed as HTML; middle ellipsis keeps both ends of a long label
                        // visible.
                        displayName.setText(AppSnippet.INSTANCE.getHtmlText(String.format(activity.getResources().getString(R.string.members_with_access_to), permission.getShareToEntityInfo().getEntityLabel() + " <b>" + permission.getDisplayName() + "</b>")));
                        displayName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    } else
                        displayName.setText(permission.getDisplayName());
                    if (permission.getAppShareData().getAppData() != null) {
                        // When app data exists, the shared-by text gets the app name in bold after
                        // the word in; otherwise it is the plain shared-by line.
                        sharedBy.setText(AppSnippet.INSTANCE.getHtmlText(String.format("%s %s", activity.getResources().getString(R.string.share_team_members_shared_by), permission.getSharedBy()) + " in <b>" + permission.getAppShareData().getAppData().getAppName() + "</b>"));
                        sharedBy.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    } else
                        sharedBy.setText(String.format("%s %s", activity.getResources().getString(R.string.share_team_members_shared_by), permission.getSharedBy()));
                    memberSpinnerBtn.setVisibility(View.GONE);
                    removeShare.setVisibility(View.VISIBLE);
                } else {
                    displayName.setText(permission.getDisplayName());
                    sharedBy.setText(String.format("%s %s", activity.getResources().getString(R.string.share_team_members_shared_by), permission.getSharedBy()));
                    memberSpinnerBtn.setVisibility(View.VISIBLE);
                    removeShare.setVisibility(View.GONE);
                }
                // The email becomes the name's content description; with no email, a recycled
                // holder keeps the previous row's description.
                if (permission.getEmailId() != null)
                    displayName.setContentDescription(permission.getEmailId());

                // Group and entity shares get the groups icon and support shares the support icon;
                // everything else gets an avatar loaded from a URL with the name's initials and a
                // color from the display name as the fallback.
                if (permission.getSharedType().equalsIgnoreCase("groupmembers") || permission.getSharedType().equalsIgnoreCase("entity")) {
                    memberIcon.setImageResource(R.drawable.new_ic_groups);
                } else {
                    if (permission.getSharedType().equalsIgnoreCase("support")) {
                        memberIcon.setImageResource(R.drawable.ic_share_to_support);
                    } else {
                        String initialString = StringUtil.INSTANCE.getInitialStrings(permission.getDisplayName());
                        String avatarURL = WorkDriveURL.getRequiredURL(123, permission.getShareTo(), 0, false);
                        Logger.INSTANCE.print("-----Check ShareMemberListAdapter initViews Initial Text:" + initialString + ":" + avatarURL, "", 1);
                        memberIcon.setMember(permission, avatarURL, false, initialString, General.INSTANCE.avatarTextColorValue(permission.getDisplayName()), false, true);
                    }
                }
            }

            // Holders are recycled, so the role label's color and its drawables' filters are reset
            // first; otherwise a grey label from an earlier row would carry over.
            memberSpinnerBtn.setTextColor(mRoleTextColors);
            for (Drawable drawable : memberSpinnerBtn.getCompoundDrawablesRelative()) {
                if (drawable != null)
                    drawable.mutate().clearColorFilter();
            }
            // A permission whose resource id differs from the open file's, compared without case,
            // is drawn grey; onClick runs the same test and shows the shared-from-parent message
            // instead of the popup.
            if (mFileInfoObject != null && sharedData != null && sharedData.getPermission() != null && sharedData.getPermission().getResourceId()!=null) {
                String mCurrentResourceID = mFileInfoObject.getResourceId();
                if (activity != null && !sharedData.getPermission().getResourceId().equalsIgnoreCase(mFileInfoObject.getResourceId())) {
                    memberSpinnerBtn.setTextColor(activity.getResources().getColor(R.color.grey_color_text));
                    Drawable[] vectorDrawable = memberSpinnerBtn.getCompoundDrawablesRelative();
                    for (Drawable drawable : vectorDrawable) {
                        if (drawable != null)
                            drawable.mutate().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(memberSpinnerBtn.getContext(), R.color.grey_color_text), PorterDuff.Mode.SRC_IN));
                    }
                }
            }
            // Folders map role ids here, and files and the no-file-info case go through
            // setFilesAccessLevels, so the same id can read differently; role 7 is labelled upload
            // only for folders.
            if (sharedData != null && sharedData.getPermission() != null && mFileInfoObject != null) {
                if (mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().isFolder() && activity != null) {
                    Logger.INSTANCE.print("----Check ShareMemberListAdapter initViews 1:" + sharedData.getPermission().getRoleId(), getClass().getName(), 1);
                    int roleId = sharedData.getPermission().getRoleId();
                    // For example, role 34 on a folder shows the view label, and an id outside 3,
                    // 5, 6, 7 and 34 falls back to the edit label.
                    switch (roleId) {
                        case 3:
                            memberSpinnerBtn.setText(activity.getResources().getString(R.string.share_team_members_organize));
                            break;
                        case 5:
                            memberSpinnerBtn.setText(activity.getResources().getString(R.string.share_team_members_edit));
                            break;
                        case 6:
                            memberSpinnerBtn.setText(activity.getResources().getString(R.string.share_team_members_view_comment));
                            break;
                        case 34:
                            memberSpinnerBtn.setText(activity.getResources().getString(R.string.share_team_members_view));
                            break;
                        case 7:
                            memberSpinnerBtn.setText(activity.getResources().getString(R.string.fab_upload));
                            break;

                        default:
                            memberSpinnerBtn.setText(activity.getResources().getString(R.string.share_team_members_edit));
                            break;
                    }
                } else
                    setFilesAccessLevels(sharedData.getPermission().getRoleId(), memberSpinnerBtn);
            } else if (sharedData != null && sharedData.getPermission() != null) {
                Logger.INSTANCE.print("----Check ShareMemberListAdapter initViews 2:" + sharedData.getPermission().getRoleId(), getClass().getName(), 1);
                setFilesAccessLevels(sharedData.getPermission().getRoleId(), memberSpinnerBtn);
            } else {
                Logger.INSTANCE.print("----Check ShareMemberListAdapter initViews 3------", getClass().getName(), 1);
                // With no row or permission, -1 is passed and matches no case, so the label reads
                // edit.
                setFilesAccessLevels(-1, memberSpinnerBtn);
            }
            // Activation and the check overlay both come from selectedItems, so toggleSelection's
            // notifyItemChanged refreshes them on rebind.
            itemView.setActivated(selectedItems.get(position, false));
            applyIconAnimation(this, position);

            memberSpinnerBtn.measure(0, 0);
        }

        @Override
        public void onClick(View view) {
            // While the selected-object list is non-empty, any tap toggles the check overlay and
            // reports the position instead of opening the popup or removing.
            if (!mSharedSelectedObjectList.isEmpty()) {
                if (avatarBackIcon.getVisibility() == View.VISIBLE) {
                    avatarBackIcon.setVisibility(View.GONE);
                } else {
                    avatarBackIcon.setVisibility(View.VISIBLE);
                }
                mISelectionListener.onRowIconClicked(getLayoutPosition());
            } else {
                if (view.getId() == R.id.member_role_spinner_txt) {
                    if (mLinkListener != null) {
                        // The listener is called for its own effect; the returned id is not used
                        // here.
                        mLinkListener.getCurrentBreadCrumbsID();
                    }
                    // The popup is blocked with a short toast when the permission belongs to
                    // another resource; if file info is missing the popup opens without this
                    // check.
                    if (mFileInfoObject != null && sharedData != null && sharedData.getPermission() != null && sharedData.getPermission().getResourceId() != null && activity != null) {
                        if (!sharedData.getPermission().getResourceId().equalsIgnoreCase(mFileInfoObject.getResourceId())) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.public_shared_from_parent_folder), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    showMemberOptionPopup(sharedData.getPermission().getSharedType());
                } else if (view.getId() == R.id.remove_share_image) {
                    if (activity != null && sharedData != null && sharedData.getPermission() != null) {
                        Permission permission = sharedData.getPermission();
                        String entityLabel = "";
                        if (permission != null && permission.getShareToEntityInfo() != null && permission.getShareToEntityInfo().getEntityLabel() != null) {
                            entityLabel = permission.getShareToEntityInfo().getEntityLabel();
                        }
                        String appName = "";
                        if (permission != null && permission.getAppShareData() != null && permission.getAppShareData().getAppData() != null && permission.getAppShareData().getAppData().getAppName() != null) {
                            appName = permission.getAppShareData().getAppData().getAppName();
                        }
                        // Two string resources are joined with a space and then formatted with
                        // three arguments: the entity label, the bold display name and the bold
                        // app name.
                        String content = String.format(activity.getResources().getString(R.string.members_with_access_to) + " " + activity.getResources().getString(R.string.share_association_delete), entityLabel, "<b>" + permission.getDisplayName() + "</b>", "<b>" + appName + "</b>");
                        AppSnippet.INSTANCE.showAlertDialog(activity, (dialog, which) -> {
                            // Removal goes ahead only when online and after a connector is
                            // obtained; offline the confirm button does nothing. The cancel action
                            // has an empty body.
                            if (NetworkUtil.isOnline()) {
                                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                                    @Override
                                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                        if (mLinkListener != null) {
                                            mLinkListener.onRoleRemoveWithOutConsentListener(sharedData);
                                        }
                                    }
                                });
                            }
                        }, (dialog, which) -> {

                        }, activity.getResources().getString(R.string.remove_share), content, R.string.remove_option, R.string.cancel, true).show();
                    }
                }
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

        /**
         * Builds and shows a radio-button popup beside the role label. Button visibility depends
         * on folder or file and on share type, and the current role is pre-checked. With no file
         * info, neither branch runs, so the layout's default visibility is shown with nothing
         * checked.
         */
        private void showMemberOptionPopup(String sharedType) {
            int[] location = new int[2];
            // The label's screen position is read before the popup is built and is used for the x
            // and y when showing.
            memberSpinnerBtn.getLocationOnScreen(location);
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.share_member_permisssion_popup_layout, null);
            PopupWindow permissionsPopup = new PopupWindow(activity);
            permissionsPopup.setContentView(view);
            permissionsPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            permissionsPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that, together with setOutsideTouchable, a touch
            // outside the popup closes it.
            permissionsPopup.setBackgroundDrawable(new BitmapDrawable());
            permissionsPopup.setOutsideTouchable(true);
            permissionsPopup.setAnimationStyle(R.style.popup_window_animation_permission);

            AppCompatRadioButton organizeBtn = view.findViewById(R.id.organize_btn);
            AppCompatRadioButton shareBtn = view.findViewById(R.id.share_btn);
            AppCompatRadioButton editBtn = view.findViewById(R.id.edit_btn);
            AppCompatRadioButton viewCommentBtn = view.findViewById(R.id.view_comment_btn);
            AppCompatRadioButton viewFillBtn = view.findViewById(R.id.view_fill_btn);
            AppCompatRadioButton viewBtn = view.findViewById(R.id.view_btn);
            Logger.INSTANCE.print("----Check ShareMemberListAdapter showMemberOptionPopup-------", getClass().getName(), 1);
            // Folders never offer share or view-and-fill; organize is offered unless the
            // organization type is 1.
            if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().isFolder()) {
                    if (mUserEditionType == 1) {
                        organizeBtn.setVisibility(View.GONE);
                    } else
                        organizeBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.GONE);
                viewFillBtn.setVisibility(View.GONE);

                // Support shares lose organize, share, view-and-comment and view-and-fill, which
                // leaves edit, view and no-access.
                if ((sharedType != null && sharedType.equals("support"))){
                    organizeBtn.setVisibility(View.GONE);
                    shareBtn.setVisibility(View.GONE);
                    viewCommentBtn.setVisibility(View.GONE);
                    viewFillBtn.setVisibility(View.GONE);
                }
                // Only roles 3, 5, 6 and 34 have a folder button; any other id leaves every radio
                // unchecked.
                int currentSelectedRole = sharedData.getPermission().getRoleId();
                switch (currentSelectedRole) {
                    case 3:
                        organizeBtn.setSelected(true);
                        organizeBtn.setChecked(true);
                        // The checked button also gets the accent text color, because the radio
                        // state alone is the only other marker of the current role.
                        organizeBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                        break;
                    case 5:
                        editBtn.setSelected(true);
                        editBtn.setChecked(true);
                        editBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                        break;
                    case 6:
                        viewCommentBtn.setSelected(true);
                        viewCommentBtn.setChecked(true);
                        viewCommentBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                        break;
                    case 34:
                        viewBtn.setSelected(true);
                        viewBtn.setChecked(true);
                        viewBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                        break;
                    default:
                        break;

                }
            } else if (mFileInfoObject != null) {
                // For fillable writer files the view button is relabelled fill as a form, matching
                // the label that setFilesAccessLevels shows for role 34.
                if (mFileResourceType == ResourceTypes.DOCUMENT_WRITER_FILLABLE)
                    viewBtn.setText(activity.getResources().getString(R.string.share_fill_as_a_form));

                // View-and-fill appears for fillable or native document resource types, or when
                // the file's type string equals writer ignoring case.
                if (mFileResourceType == ResourceTypes.DOCUMENT_WRITER_FILLABLE || mFileResourceType == ResourceTypes.DOCUMENT_NATIVE)
                    viewFillBtn.setVisibility(View.VISIBLE);
                else {
                    if (mFileInfoObject.getType().equalsIgnoreCase("writer")) {
                        viewFillBtn.setVisibility(View.VISIBLE);
                    } else
                        viewFillBtn.setVisibility(View.GONE);
                }

                // Files offer share unless the organization type is 1; organize is always hidden
                // for files and view-and-comment always shown before the support override.
                if(mUserEditionType == 1 ){
                    shareBtn.setVisibility(View.GONE);
                }
                else
                    shareBtn.setVisibility(View.VISIBLE);

                organizeBtn.setVisibility(View.GONE);
                viewCommentBtn.setVisibility(View.VISIBLE);
                if (sharedType != null && sharedType.equals("support")){
                    organizeBtn.setVisibility(View.GONE);
                    shareBtn.setVisibility(View.GONE);
                    viewCommentBtn.setVisibility(View.GONE);
                    viewFillBtn.setVisibility(View.GONE);
                }

                // File roles 4, 5, 6, 33 and 34 each check one button; for example, role 33 checks
                // view-and-fill.
                int currentSelectedRole = sharedData.getPermission().getRoleId();
                switch (currentSelectedRole) {
                    case 4:
                        shareBtn.setSelected(true);
                        shareBtn.setChecked(true);
                        shareBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                        break;
                    case 5:
                        editBtn.setSelected(true);
                        editBtn.setChecked(true);
                        editBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                        break;
                    case 6:
                        viewCommentBtn.setSelected(true);
                        viewCommentBtn.setChecked(true);
                        viewCommentBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                        break;
                    case 33:
                        viewFillBtn.setSelected(true);
                        viewFillBtn.setChecked(true);
                        viewFillBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                        break;
                    case 34:
                        viewBtn.setSelected(true);
                        viewBtn.setChecked(true);
                        viewBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                        break;
                    default:
                        break;
                }
            }

            // Organize always uses the folder role constant. Each button handler changes the row's
            // own Permission, then notifies the listener, sets the label locally and closes the
            // popup.
            organizeBtn.setOnClickListener(view1 -> {
                try {
                    sharedData.getPermission().changeRole(ZTeamDriveSDKConstants.FolderRoles.ORGANIZE);
                } catch (Exception e) {
                    Logger.INSTANCE.print("----Check ShareMemberListAdapter showMemberOptionPopup organizeBtn Exception:" + e, getClass().getName(), 1);
                }
                mLinkListener.onRoleUpdateListener(sharedData);
                memberSpinnerBtn.setText(activity.getResources().getString(R.string.share_team_members_organize));
                permissionsPopup.dismiss();
            });
            // Share is offered only for files, so only the file role constant is used.
            shareBtn.setOnClickListener(view1 -> {
                try {
                    sharedData.getPermission().changeRole(ZTeamDriveSDKConstants.FileRoles.SHARE);
                } catch (NoSuchFieldException nsfe) {
                    Logger.INSTANCE.print("----Check ShareMemberListAdapter showMemberOptionPopup shareBtn NoSuchFieldException:" + nsfe, getClass().getName(), 3);
                } catch (Exception e) {
                    Logger.INSTANCE.print("----Check ShareMemberListAdapter showMemberOptionPopup shareBtn Exception:" + e, getClass().getName(), 3);
                }
                mLinkListener.onRoleUpdateListener(sharedData);
                memberSpinnerBtn.setText(activity.getResources().getString(R.string.bottom_sheet_share));
                permissionsPopup.dismiss();
            });
            // Edit, view-and-comment and view pick the folder or file role constant by the same
            // isFolder test used to build the popup.
            view.findViewById(R.id.edit_btn).setOnClickListener(view1 -> {
                try {
                    if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().isFolder()) {
                        sharedData.getPermission().changeRole(ZTeamDriveSDKConstants.FolderRoles.EDIT);
                    } else {
                        sharedData.getPermission().changeRole(ZTeamDriveSDKConstants.FileRoles.EDIT);
                    }
                } catch (NoSuchFieldException nsfe) {
                    Logger.INSTANCE.print("----Check ShareMemberListAdapter showMemberOptionPopup edit_btn NoSuchFieldException:" + nsfe, getClass().getName(), 3);
                } catch (Exception e) {
                    Logger.INSTANCE.print("----Check ShareMemberListAdapter showMemberOptionPopup edit_btn Exception:" + e, getClass().getName(), 3);
                }
                mLinkListener.onRoleUpdateListener(sharedData);
                memberSpinnerBtn.setText(activity.getResources().getString(R.string.share_team_members_edit));
                permissionsPopup.dismiss();
            });
            view.findViewById(R.id.view_comment_btn).setOnClickListener(view1 -> {
                try {
                    if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().isFolder()) {
                        sharedData.getPermission().changeRole(ZTeamDriveSDKConstants.FolderRoles.VIEWANDCOMMENT);
                    } else {
                        sharedData.getPermission().changeRole(ZTeamDriveSDKConstants.FileRoles.VIEWANDCOMMENT);
                    }
                } catch (NoSuchFieldException nsfe) {
                    Logger.INSTANCE.print("----Check ShareMemberListAdapter showMemberOptionPopup view_comment_btn NoSuchFieldException:" + nsfe, getClass().getName(), 3);
                } catch (Exception e) {
                    Logger.INSTANCE.print("----Check ShareMemberListAdapter showMemberOptionPopup view_comment_btn Exception:" + e, getClass().getName(), 3);
                }
                mLinkListener.onRoleUpdateListener(sharedData);
                memberSpinnerBtn.setText(activity.getResources().getString(R.string.share_team_members_view_comment));
                permissionsPopup.dismiss();
            });


            // View-and-fill is offered only for files, so only the file role constant is used; the
            // label set here matches role 33 in setFilesAccessLevels.
            view.findViewById(R.id.view_fill_btn).setOnClickListener(view1 -> {
                try {
                    sharedData.getPermission().changeRole(ZTeamDriveSDKConstants.FileRoles.VIEWANDFILL);
                } catch (NoSuchFieldException nsfe) {
                    Logger.INSTANCE.print("----Check ShareMemberListAdapter showMemberOptionPopup view_fill_btn NoSuchFieldException:" + nsfe, getClass().getName(), 3);
                } catch (Exception e) {
                    Logger.INSTANCE.print("----Check ShareMemberListAdapter showMemberOptionPopup view_fill_btn Exception:" + e, getClass().getName(), 3);
                }
                mLinkListener.onRoleUpdateListener(sharedData);
                memberSpinnerBtn.setText(activity.getResources().getString(R.string.share_edit_field_values));
                permissionsPopup.dismiss();
            });

            view.findViewById(R.id.view_btn).setOnClickListener(view1 -> {
                try {
                    if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().isFolder()) {
                        sharedData.getPermission().changeRole(ZTeamDriveSDKConstants.FolderRoles.VIEW);
                    } else
                        sharedData.getPermission().changeRole(ZTeamDriveSDKConstants.FileRoles.VIEW);
                } catch (NoSuchFieldException nsfe) {
                    Logger.INSTANCE.print("----Check ShareMemberListAdapter showMemberOptionPopup view_btn NoSuchFieldException:" + nsfe, getClass().getName(), 3);
                } catch (Exception e) {
                    Logger.INSTANCE.print("----Check ShareMemberListAdapter showMemberOptionPopup view_btn Exception:" + e, getClass().getName(), 3);
                }
                mLinkListener.onRoleUpdateListener(sharedData);
                memberSpinnerBtn.setText(activity.getResources().getString(R.string.share_team_members_view));
                permissionsPopup.dismiss();
            });


            // No access changes no role locally; the listener removes the permission, and the row
            // is expected to leave through removeFileSharedDataObject.
            view.findViewById(R.id.no_access_btn).setOnClickListener(view1 -> {
                mLinkListener.onRoleRemoveListener(sharedData);
                permissionsPopup.dismiss();
            });
            if (!permissionsPopup.isShowing()) {
                // The popup is shifted left by half of 60 dp. For example, if the label is at x
                // 400 and dpToPx(60) returns 180, the popup opens at x 310, level with the label's
                // top.
                permissionsPopup.showAtLocation(memberSpinnerBtn, Gravity.NO_GRAVITY, location[0] - DisplayUtils.dpToPx(60) / 2, location[1]);
            } else {
                permissionsPopup.dismiss();
            }
        }

        /**
         * Shows the check overlay behind the avatar when the position is in selectedItems and
         * hides it otherwise; it runs on every bind because holders are recycled.
         */
        private void applyIconAnimation(SharedMemberHolder holder, int adapterPosition) {
            if (selectedItems.get(adapterPosition, false)) {
                holder.avatarBackIcon.setVisibility(View.VISIBLE);
            } else {
                holder.avatarBackIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a file role id to its label: 34 is view or fill as a form, 33 field values, 4 share, 6
     * view-and-comment, 3 organize; any other id, including -1 and 5, reads edit.
     */
    private void setFilesAccessLevels(int permission_type, TextView accessPermission) {
        if (accessPermission != null) {
            switch (permission_type) {
                case 34:
                    // Uses the resource type saved by setFileInfoObject, so a fillable writer file
                    // shows fill as a form for role 34.
                    if(mFileResourceType == ResourceTypes.DOCUMENT_WRITER_FILLABLE)
                        accessPermission.setText(activity.getResources().getString(R.string.share_fill_as_a_form));
                    else
                        accessPermission.setText(activity.getResources().getString(R.string.share_team_members_view));
                    break;
                case 33:
                    accessPermission.setText(activity.getResources().getString(R.string.share_edit_field_values));
                    break;

                case 4:
                    accessPermission.setText(activity.getResources().getString(R.string.bottom_sheet_share));
                    break;

                case 6:
                    accessPermission.setText(activity.getResources().getString(R.string.share_team_members_view_comment));
                    break;

                case 3:
                    accessPermission.setText(activity.getResources().getString(R.string.share_team_members_organize));
                    break;

                default:
                    accessPermission.setText(activity.getResources().getString(R.string.share_team_members_edit));
                    break;
            }
        }
    }

    /**
     * Row for the permalink or an external link. The title depends on share type, breadcrumb
     * context and plan type; the more button opens settings, copy and delete, and tapping the card
     * opens link settings.
     */
    private class ShareLinkHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemSelectedListener {
        private final AvatarImageView memberIcon;
        private final TextView titleTxt, permaLinkTXT;
        private final View divider;
        private final View moreOptionBtn;
        private final RelativeLayout cardView;
        private final ColorStateList mTitleTextColors, mLinkTextColors, mIconTint;
        private FileSharedData sharedData;

        private ShareLinkHolder(View itemView) {
            super(itemView);
            memberIcon = itemView.findViewById(R.id.avatar_icon);
            titleTxt = itemView.findViewById(R.id.link_txt);
            permaLinkTXT = itemView.findViewById(R.id.member);
            divider = itemView.findViewById(R.id.divider);
            moreOptionBtn = itemView.findViewById(R.id.more_btn);
            cardView = itemView.findViewById(R.id.card_view);
            // Original title, link and icon colors are kept so each bind can undo the grey applied
            // to external links that cannot be published.
            mTitleTextColors = titleTxt.getTextColors();
            mLinkTextColors = permaLinkTXT.getTextColors();
            mIconTint = memberIcon.getImageTintList();
            cardView.setOnClickListener(this);
            moreOptionBtn.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @SuppressLint({"StringFormatInvalid", "NonConstantResourceId"})
        public void initViews(int position) {
            sharedData = mSharedDataList.get(position);
            titleTxt.setTextColor(mTitleTextColors);
            permaLinkTXT.setTextColor(mLinkTextColors);
            // Three cases follow: a permalink row with a permission, a permalink row without one,
            // and an external link row.
            if (sharedData != null && sharedData.getExternalLink() == null) {
                if (sharedData.getPermission() != null) {
                    permaLinkTXT.setVisibility(View.VISIBLE);
                    // Everyone and organisation share types get fixed titles; team members gets a
                    // team name title; other types use the breadcrumb type switch.
                    if (sharedData.getPermission().getSharedType() != null && sharedData.getPermission().getSharedType().equalsIgnoreCase("everyone")) {
                        titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_with_anyone)));
                    } else if (sharedData.getPermission().getSharedType() != null && sharedData.getPermission().getSharedType().equalsIgnoreCase("organisation")) {
                        titleTxt.setText(String.format("%s - %s%s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_team_header_prefix), activity.getResources().getString(R.string.share_org_header_suffix)));
                    } else if (sharedData.getPermission().getSharedType() != null && sharedData.getPermission().getSharedType().equalsIgnoreCase("teammembers")) {
                        // The team name is taken, in order, from the breadcrumb team name, the
                        // team loaded by workspace parent id or file team id, the preferred team
                        // name, and finally an empty string between prefix and suffix.
                        Team teamObject = null;
                        if (workspaceObject != null && workspaceObject.getParentId() != null) {
                            // TeamLoader is queried on each bind of this row, and the lookup runs
                            // even when a breadcrumb team name will be used.
                            teamObject = TeamLoader.getTeamObject("id = ?", new String[]{workspaceObject.getParentId()});
                        } else if (mFileInfoObject != null && mFileInfoObject.getTeamId() != null) {
                            teamObject = TeamLoader.getTeamObject("id = ?", new String[]{mFileInfoObject.getTeamId()});
                        }
                        if (mBreadCrumbsTeamName != null) {
                            if (mLicenseType == 21) {
                                titleTxt.setText(String.format("%s%s%s", activity.getResources().getString(R.string.share_team_header_prefix), mBreadCrumbsTeamName,
                                        activity.getResources().getString(R.string.wd_family_txt)));
                            } else
                                titleTxt.setText(String.format("%s%s%s", activity.getResources().getString(R.string.share_team_header_prefix), mBreadCrumbsTeamName, activity.getResources().getString(R.string.share_team_header_suffix)));
                        } else if (teamObject != null && teamObject.name != null) {
                            if (mLicenseType == 21) {
                                titleTxt.setText(String.format("%s%s%s", activity.getResources().getString(R.string.share_team_header_prefix), teamObject.name,
                                        activity.getResources().getString(R.string.wd_family_txt)));
                            } else
                                titleTxt.setText(String.format("%s%s%s", activity.getResources().getString(R.string.share_team_header_prefix), teamObject.name, activity.getResources().getString(R.string.share_team_header_suffix)));

                        } else if (ZDocsPreference.instance.getPreferredTeamName() != null) {
                            if (mLicenseType == 21) {
                                titleTxt.setText(String.format("%s%s%s", activity.getResources().getString(R.string.share_team_header_prefix), ZDocsPreference.instance.getPreferredTeamName(),
                                        activity.getResources().getString(R.string.wd_family_txt)));
                            } else
                                titleTxt.setText(String.format("%s%s%s", activity.getResources().getString(R.string.share_team_header_prefix), ZDocsPreference.instance.getPreferredTeamName(), activity.getResources().getString(R.string.share_team_header_suffix)));

                        } else {
                            if (mLicenseType == 21) {
                                titleTxt.setText(String.format("%s%s%s", activity.getResources().getString(R.string.share_team_header_prefix), "",
                                        activity.getResources().getString(R.string.wd_family_txt)));
                            } else
                                titleTxt.setText(String.format("%s%s%s", activity.getResources().getString(R.string.share_team_header_prefix), "", activity.getResources().getString(R.string.share_team_header_suffix)));
                        }
                    } else
                        switch (mBreadCrumbsItemType) {
                            // The breadcrumb item type picks among collaborators, team folder,
                            // team folder members and org folder member titles; any other value
                            // falls back to the collaborators check.
                            case 6601:
                                if (mNewShareFragment != null && mNewShareFragment.getCurrentFilePermissionList() > 0) {
                                    // A list longer than one means at least one row besides this
                                    // link. For example, a list holding only the link row shows
                                    // the not-shared-with-anyone text.
                                    if (mSharedDataList != null && mSharedDataList.size() > 1)
                                        titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_collaborators)));
                                    else
                                        titleTxt.setText(activity.getResources().getString(R.string.link_not_shared_with_anyone));
                                } else {
                                    if (mSharedDataList != null && mSharedDataList.size() > 1)
                                        titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_collaborators)));
                                    else
                                        titleTxt.setText(activity.getResources().getString(R.string.link_not_shared_with_anyone));
                                    // The link text is hidden only when the fragment reports no
                                    // file permissions. It is made visible again at the start
                                    // of this branch on each bind.
                                    permaLinkTXT.setVisibility(View.GONE);
                                }
                                break;
                            case 6602:
                                // A breadcrumb count of 0 or 1 uses the collaborators check;
                                // deeper paths show the team or family folder member title.
                                if (mBreadCrumbsCount <= 1){
                                    if (mSharedDataList != null && mSharedDataList.size() > 1)
                                        titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_collaborators)));
                                    else
                                        titleTxt.setText(activity.getResources().getString(R.string.link_not_shared_with_anyone));
                                }
                                else {
                                    if (mLicenseType == 21) {
                                        titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.wd_share_family_folder_member_collaborator)));
                                    } else
                                        titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_team_folder_member_collaborator)));
                                }
                                break;
                            case 6603:
                                if (mLicenseType == 21) {
                                    titleTxt.setText(String.format("%s - %s %s %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.wd_family_txt),
                                            activity.getResources().getString(R.string.folder), activity.getResources().getString(R.string.members)));
                                } else
                                    titleTxt.setText(String.format("%s - %s %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.team_folder), activity.getResources().getString(R.string.members)));
                                break;
                            case 6604:
                                titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_org_folder_members)));
                                break;

                            default:
                                Logger.INSTANCE.print("-------Check ShareMemberListAdapter ShareLinkHolder 5 default:" + sharedData.getSharedLink(), getClass().getName(), 2);
                                if (mSharedDataList != null && mSharedDataList.size() > 1)
                                    titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_collaborators)));
                                else
                                    titleTxt.setText(activity.getResources().getString(R.string.link_not_shared_with_anyone));
                                break;
                        }
                    // The link text shows, in order: the shared-from-parent message, the
                    // permission's permalink, then the row's shared link.
                    if (sharedData.isPublicSharedByParent()) {
                        permaLinkTXT.setText(activity.getResources().getString(R.string.public_shared_from_parent_folder));
                    } else if (sharedData.getPermission().getPermalink() != null)
                        permaLinkTXT.setText(sharedData.getPermission().getPermalink());
                    else{
                        permaLinkTXT.setText(sharedData.getSharedLink());
                    }
                }
                else{
                    // Without a permission the same breadcrumb switch sets the title, and the link
                    // line is shown only if the row has a shared link.
                    Logger.INSTANCE.print("-------Check ShareMemberListAdapter ShareLinkHolder 6:" + mBreadCrumbsCount+":"+mBreadCrumbsItemType, getClass().getName(), 1);
                    switch (mBreadCrumbsItemType) {
                        case 6601:
                            if (mNewShareFragment != null && mNewShareFragment.getCurrentFilePermissionList() > 0) {
                                if (mSharedDataList != null && mSharedDataList.size() > 1)
                                    titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_collaborators)));
                                else
                                    titleTxt.setText(activity.getResources().getString(R.string.link_not_shared_with_anyone));
                            } else {
                                if (mSharedDataList != null && mSharedDataList.size() > 1)
                                    titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_collaborators)));
                                else
                                    titleTxt.setText(activity.getResources().getString(R.string.link_not_shared_with_anyone));
                                // Unlike the permission branch, this hide is undone below when the
                                // row carries a shared link.
                                permaLinkTXT.setVisibility(View.GONE);
                            }
                            break;
                        case 6602:
                            if (mBreadCrumbsCount <= 1){
                                if (mSharedDataList != null && mSharedDataList.size() > 1)
                                    titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_collaborators)));
                                else
                                    titleTxt.setText(activity.getResources().getString(R.string.link_not_shared_with_anyone));
                            }
                            else {
                                if (mLicenseType == 21) {
                                    titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.wd_share_family_folder_member_collaborator)));
                                } else
                                    titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_team_folder_member_collaborator)));
                            }
                            break;
                        case 6603:
                            if (mLicenseType == 21) {
                                titleTxt.setText(String.format("%s - %s %s %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.wd_family_txt),
                                        activity.getResources().getString(R.string.folder), activity.getResources().getString(R.string.members)));
                            } else
                                titleTxt.setText(String.format("%s - %s %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.team_folder), activity.getResources().getString(R.string.members)));
                            break;
                        case 6604:
                            titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_org_folder_members)));
                            break;

                        default:
                            Logger.INSTANCE.print("-------Check ShareMemberListAdapter ShareLinkHolder 7 default:" + mBreadCrumbsCount, getClass().getName(), 2);
                            if (mSharedDataList != null && mSharedDataList.size() > 1)
                                titleTxt.setText(String.format("%s - %s", activity.getResources().getString(R.string.share_permalink), activity.getResources().getString(R.string.share_collaborators)));
                            else
                                titleTxt.setText(activity.getResources().getString(R.string.link_not_shared_with_anyone));
                            break;
                    }
                    if (sharedData != null && sharedData.getSharedLink() != null) {
                        permaLinkTXT.setVisibility(View.VISIBLE);
                        permaLinkTXT.setText(sharedData.getSharedLink());
                    }
                }
            } else if (sharedData != null) {
                // External links show their own name and URL; when publishing is not allowed both
                // texts turn grey, using the fragment's resources first and then the activity's.
                if (sharedData.getExternalLink() != null) {
                    titleTxt.setText(sharedData.getExternalLink().linkName);
                    permaLinkTXT.setVisibility(View.VISIBLE);
                    permaLinkTXT.setText(sharedData.getExternalLink().getLink());
                    if (!mCanPublish && mNewShareFragment != null) {
                        Logger.INSTANCE.print("-------Check ShareMemberListAdapter ShareLinkHolder 8:" + mBreadCrumbsItemType + ":" + mCanPublish, getClass().getName(), 3);
                        titleTxt.setTextColor(mNewShareFragment.getResources().getColor(R.color.divider_grey));
                        permaLinkTXT.setTextColor(mNewShareFragment.getResources().getColor(R.color.divider_grey));
                    } else if (!mCanPublish && activity != null) {
                        Logger.INSTANCE.print("-------Check ShareMemberListAdapter ShareLinkHolder 9:" + mBreadCrumbsItemType + ":" + mCanPublish, getClass().getName(), 3);
                        titleTxt.setTextColor(activity.getResources().getColor(R.color.divider_grey));
                        permaLinkTXT.setTextColor(activity.getResources().getColor(R.color.divider_grey));
                    } else {
                        Logger.INSTANCE.print("-------Check ShareMemberListAdapter ShareLinkHolder 10:" + mBreadCrumbsItemType + ":" + mCanPublish, getClass().getName(), 3);
                    }

                }
            }
            // Permalink rows get the link icon with the original tint restored; external rows, and
            // a null row, get the external link icon, grey when publishing is not allowed.
            if (sharedData != null && sharedData.getExternalLink() == null) {
                memberIcon.setImageResource(R.drawable.new_ic_link);
                memberIcon.setImageTintList(mIconTint);
            } else {
                memberIcon.setImageResource(R.drawable.new_ic_new_external_share_link);
                if (!mCanPublish && activity != null) {
                    memberIcon.setImageTintList(ContextCompat.getColorStateList(activity, R.color.divider_grey));
                } else if (!mCanPublish && mNewShareFragment != null) {
                    memberIcon.setImageTintList(ContextCompat.getColorStateList(mNewShareFragment.getContext(), R.color.divider_grey));
                }
            }

            // The divider is hidden first and shown only when the next row is a member row. For
            // example, a link at position 0 followed by a type 2 row shows it, and the last row
            // never does.
            divider.setVisibility(View.GONE);
            if ((position + 1) < mSharedDataList.size()) {
                int nextListObjectType = mSharedDataList.get(position + 1).getListChildType();
                if (nextListObjectType == 2)
                    divider.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The more button opens the popup. A card tap on a permalink opens link settings, except
         * that a parent-shared link that has a permission shows a toast; an external link opens
         * its own settings.
         */
        public void onClick(View v) {
            if (v.getId() == R.id.more_btn) {
                showLinkPopup();
            } else if (v.getId() == R.id.card_view) {
                if (sharedData != null && sharedData.getExternalLink() == null) {
                    if (sharedData.isPublicSharedByParent()) {
                        if (sharedData.getPermission() == null)
                            mLinkListener.onClickLinkSetting();
                        else if (activity != null) {
                            Toasty.INSTANCE.show(R.string.public_shared_from_parent_folder, 0);
                        }
                    } else
                        mLinkListener.onClickLinkSetting();
                } else if (sharedData != null) {
                    mLinkListener.onChangeExternalLinkSetting(sharedData.getExternalLink());
                }
            }
        }

        /**
         * Builds the link popup from the bound row. External links get a settings label and a
         * delete entry, parent-shared links lose settings, and external links that cannot be
         * published also lose copy.
         */
        private void showLinkPopup() {

            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.share_link_popup_layout, null);

            TextView setting = view.findViewById(R.id.link_settings);
            TextView copyLink = view.findViewById(R.id.copy_link);
            if (sharedData.getExternalLink() != null) {
                setting.setText(activity.getResources().getString(R.string.settings));
                view.findViewById(R.id.delete_link).setVisibility(View.VISIBLE);
            }
            if (sharedData.isPublicSharedByParent()) {
                setting.setVisibility(View.GONE);
            } else
                setting.setVisibility(View.VISIBLE);
            if (sharedData.getExternalLink() != null && !mCanPublish) {
                setting.setVisibility(View.GONE);
                copyLink.setVisibility(View.GONE);
            }
            PopupWindow popupWindow = new PopupWindow(activity);
            popupWindow.setAnimationStyle(R.style.popup_window_animation_permission);
            popupWindow.setContentView(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);

            // Settings goes to permalink settings or to the external link's settings, depending on
            // whether the row has an external link.
            setting.setOnClickListener(view1 -> {
                if (sharedData.getExternalLink() == null)
                    mLinkListener.onClickLinkSetting();
                else {
                    mLinkListener.onChangeExternalLinkSetting(sharedData.getExternalLink());
                }
                popupWindow.dismiss();
            });
            copyLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view12) {
                    // Copy tries the permission's permalink, then the external link, then the file
                    // attributes' permalink; with none available it only logs and closes the
                    // popup.
                    if (sharedData != null && sharedData.getPermission() != null && sharedData.getPermission().getPermalink() != null && mLinkListener != null) {
                        Logger.INSTANCE.print("-------Check ShareMemberListAdapter Shared Copy PermaLink:" + sharedData.getPermission().getPermalink(), getClass().getName(), 1);
                        mLinkListener.onCopyLink(sharedData.getPermission().getPermalink());
                    } else if (sharedData != null && sharedData.getExternalLink() != null && sharedData.getExternalLink().getLink() != null && mLinkListener != null) {
                        Logger.INSTANCE.print("-------Check ShareMemberListAdapter Shared Copy Link:" + sharedData.getExternalLink().linkName + ":" + sharedData.getExternalLink().getLink(), getClass().getName(), 1);
                        mLinkListener.onCopyLink(sharedData.getExternalLink().getLink());
                    } else if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getPermalink() != null && mLinkListener != null) {
                        Logger.INSTANCE.print("-------Check ShareMemberListAdapter Copy Link:" + mFileInfoObject.getFileAttributes().getPermalink(), getClass().getName(), 1);
                        mLinkListener.onCopyLink(mFileInfoObject.getFileAttributes().getPermalink());
                    } else {
                        Logger.INSTANCE.print("-------Check ShareMemberListAdapter Copy Link NULL Object-------", getClass().getName(), 2);
                    }
                    popupWindow.dismiss();
                }
            });
            // Delete is made visible only for external links above, so this handler runs with the
            // row's external link.
            view.findViewById(R.id.delete_link).setOnClickListener(view13 -> {
                mLinkListener.onDeleteLink(sharedData.getExternalLink());
                popupWindow.dismiss();
            });
            // The popup is centred under the more button and then shifted 60 dp left. For example,
            // x 600, width 48 and dpToPx(60) of 180 give x 396.
            if (!popupWindow.isShowing()) {
                int[] location = new int[2];
                moreOptionBtn.measure(0, 0);
                moreOptionBtn.getLocationOnScreen(location);
                int x = location[0];

                int[] location2 = new int[2];
                moreOptionBtn.getLocationOnScreen(location2);
                int y = location2[1];
                popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.NO_GRAVITY, x - (moreOptionBtn.getMeasuredWidth() / 2) - DisplayUtils.dpToPx(60), y);
            } else {
                popupWindow.dismiss();
            }
        }


        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Flips a position in and out of both selection arrays and rebinds that row, so its activated
     * state and check overlay follow.
     */
    public void toggleSelection(int position) {
        Logger.INSTANCE.print("----Check ShareMemberListAdapter toggleSelection:" + position, getClass().getName(), 1);
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
            animationItemsIndex.delete(position);
        } else {
            selectedItems.put(position, true);
            animationItemsIndex.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * The count is the number of selected positions; it is not checked against the current list
     * length.
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Clears positions and the selected-object list and rebinds all rows, which also ends the
     * selection mode that SharedMemberHolder.onClick checks.
     */
    public void clearSelections() {
        selectedItems.clear();
        mSharedSelectedObjectList.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from selected positions and skips equal items. For example, selected
     * positions 2 and 5 return the rows at 2 and 5 in key order. Filling this list also switches
     * member rows into selection-mode taps.
     */
    public List<FileSharedData> getSharedSelectedPermissionList() {
        int selectedCount = selectedItems.size();
        mSharedSelectedObjectList.clear();
        for (int i = 0; i < selectedCount; i++) {
            if (!mSharedSelectedObjectList.contains(mSharedDataList.get(selectedItems.keyAt(i)))) {
                mSharedSelectedObjectList.add(mSharedDataList.get(selectedItems.keyAt(i)));
            }
        }
        return mSharedSelectedObjectList;
    }

    /**
     * Null objects and a null list are ignored with a log line.
     */
    public void removeFileSharedDataObject(FileSharedData object) {
        if (object == null) {
            Logger.INSTANCE.print("-------Check ShareMemberListAdapter removeFileSharedDataObject NULL------", getClass().getName(), 2);
            return;
        }
        if (mSharedDataList == null) {
            Logger.INSTANCE.print("-------Check ShareMemberListAdapter removeFileSharedDataObject NULL------", getClass().getName(), 2);
            return;
        }
        // The row is found by equals and removed at its index; the range change rebinds the rows
        // that shifted up.
        if (mSharedDataList.contains(object)) {
            int currentIndex = mSharedDataList.indexOf(object);
            Logger.INSTANCE.print("-------Check ShareMemberListAdapter removeFileSharedDataObject contains:" + currentIndex, getClass().getName(), 1);
            mSharedDataList.remove(currentIndex);
            notifyItemRemoved(currentIndex);
            notifyItemRangeChanged(currentIndex, mSharedDataList.size());
        } else if (object.getExternalLink() != null) {
            Link link = object.getExternalLink();
            if (link != null) {
                int currentIndex = 0;
                for (FileSharedData data : mSharedDataList) {
                    if (data.getExternalLink() != null && data.getExternalLink().getLinkId() != null && data.getExternalLink().getLinkId().equalsIgnoreCase(link.getLinkId())) {
                        Logger.INSTANCE.print("-------Check ShareMemberListAdapter removeLinkObject:" + object.getExternalLink().linkName + ":" + currentIndex, getClass().getName(), 1);
                        mSharedDataList.remove(currentIndex);
                        notifyItemRemoved(currentIndex);
                        notifyItemRangeChanged(currentIndex, mSharedDataList.size());
                        break;
                    }
                    currentIndex++;
                }
            } else
                Logger.INSTANCE.print("-------Check ShareMemberListAdapter removeLinkObject NULL------", getClass().getName(), 2);
        } else
            Logger.INSTANCE.print("-------Check ShareMemberListAdapter removeFileSharedDataObject NOT Found------", getClass().getName(), 2);
    }

    /**
     * An equal row is replaced at the same index, so a new instance that equals the stored one
     * takes its place and is rebound.
     */
    public void updateFileSharedDataObject(FileSharedData object) {
        if (object == null) {
            Logger.INSTANCE.print("-------Check ShareMemberListAdapter updateFileSharedDataObject NULL Object-------", getClass().getName(), 2);
            return;
        }
        if (mSharedDataList == null) {
            Logger.INSTANCE.print("-------Check ShareMemberListAdapter updateFileSharedDataObject NULL List---------", getClass().getName(), 2);
            return;
        }
        if (mSharedDataList.contains(object)) {
            int currentIndex = mSharedDataList.indexOf(object);
            Logger.INSTANCE.print("-------Check ShareMemberListAdapter updateFileSharedDataObject:" + currentIndex, getClass().getName(), 1);
            mSharedDataList.set(currentIndex, object);
            notifyItemChanged(currentIndex);
            notifyItemChanged(currentIndex, object);
        } else
            Logger.INSTANCE.print("-------Check ShareMemberListAdapter updateFileSharedDataObject NOT Found------", getClass().getName(), 2);
    }

    /**
     * Replaces the first row with list child type 1 with the given object; if no such row exists
     * nothing changes.
     */
    public void updatePermaLinkObject(FileSharedData object) {
        if (object == null) {
            Logger.INSTANCE.print("-------Check ShareMemberListAdapter updatePermaLinkObject NULL Object-------", getClass().getName(), 2);
            return;
        }
        if (mSharedDataList == null) {
            Logger.INSTANCE.print("-------Check ShareMemberListAdapter updatePermaLinkObject NULL List---------", getClass().getName(), 2);
            return;
        }
        int nListSize;
        nListSize = mSharedDataList.size();
        for (int i = 0; i < nListSize; i++) {
            Logger.INSTANCE.print("-------Check ShareMemberListAdapter updatePermaLinkObject Loop:" + i, getClass().getName(), 1);
            if (mSharedDataList.get(i).getListChildType() == 1) {
                Logger.INSTANCE.print("-------Check ShareMemberListAdapter updatePermaLinkObject:" + mSharedDataList.get(i).getListChildType(), getClass().getName(), 1);
                mSharedDataList.set(i, object);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Returns the live list, so changes made by the caller skip the adapter's notify calls.
     */
    public ArrayList<FileSharedData> getSharedDataList() {
        return mSharedDataList;
    }

    /**
     * Stores the new item type for later binds; the breadcrumb count field is final and keeps its
     * constructor value.
     */
    public void setBreadCrumbsItemType(int mBreadCrumbsItemType, int mBreadCrumbsCount) {
        this.mBreadCrumbsItemType = mBreadCrumbsItemType;
    }

    /**
     * Turns the first link row into a permission-less link row that keeps only its shared link, so
     * ShareLinkHolder binds it through the no-permission branch.
     */
    public void onRemoveFilePermissions() {
        if (mSharedDataList == null)
            return;
        Logger.INSTANCE.print("-------Check ShareMemberListAdapter onRemoveFilePermissions mSharedDataList: " + mSharedDataList.size(), getClass().getName(), 1);
        int nListSize = mSharedDataList.size();
        // A fresh object is used, so the replaced row loses its other fields, such as any
        // public-shared-by-parent flag.
        FileSharedData updateObject = new FileSharedData();
        int checkIndex = -1;
        for (int i = 0; i < nListSize; i++) {
            checkIndex++;
            if (mSharedDataList.get(i).getListChildType() == 1) {
                updateObject.setPermission(null);
                updateObject.setListChildType(1);
                updateObject.setSharedLink(mSharedDataList.get(i).getSharedLink());
                mSharedDataList.set(checkIndex, updateObject);
                notifyItemChanged(checkIndex);
                notifyItemChanged(checkIndex, updateObject);
                break;
            }
        }
    }

    /**
     * Tab row for list child types 6 and 7. It is active only when its row is public shared by
     * parent, and a tap reports its type to the listener.
     */
    private class SharedCustomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AvatarImageView memberIcon;
        private final AppCompatImageView arrowIcon;
        private final TextView titleTxt;
        private FileSharedData sharedData = null;

        private SharedCustomHolder(View itemView) {
            super(itemView);
            memberIcon = itemView.findViewById(R.id.avatar_icon);
            arrowIcon = itemView.findViewById(R.id.img_arrow);
            titleTxt = itemView.findViewById(R.id.share_title_txt);
            itemView.findViewById(R.id.show_workspace_members_icon).setOnClickListener(this);
            itemView.findViewById(R.id.text_container).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void initViews(int position, View itemView) {
            sharedData = mSharedDataList.get(position);
            titleTxt.setText(sharedData.getSharedMetaResourceName());
            titleTxt.setContentDescription(sharedData.getSharedMetaResourceName());
            // Type 6 gets the members icon and any other type the external link icon.
            if (sharedData.getListChildType() == 6) {
                memberIcon.setImageResource(R.drawable.new_ic_members);
            } else {
                memberIcon.setImageResource(R.drawable.new_ic_new_external_share_link);
            }
            // Rows not shared by parent are greyed and disabled; a disabled view does not perform
            // clicks, so those rows never reach onClick.
            if (sharedData.isPublicSharedByParent()) {
                titleTxt.setTextColor(itemView.getResources().getColor(R.color.black));
                memberIcon.setImageTintList(ContextCompat.getColorStateList(activity, R.color.bottom_sheet_images));
                arrowIcon.setImageTintList(ContextCompat.getColorStateList(activity, R.color.black));
                itemView.findViewById(R.id.show_workspace_members_icon).setEnabled(true);
                itemView.findViewById(R.id.text_container).setEnabled(true);
                itemView.setEnabled(true);
            } else {
                titleTxt.setTextColor(itemView.getResources().getColor(R.color.divider_grey));
                memberIcon.setImageTintList(ContextCompat.getColorStateList(activity, R.color.divider_grey));
                arrowIcon.setImageTintList(ContextCompat.getColorStateList(activity, R.color.divider_grey));
                itemView.findViewById(R.id.show_workspace_members_icon).setEnabled(false);
                itemView.findViewById(R.id.text_container).setEnabled(false);
                itemView.setEnabled(false);
            }
        }

        @Override
        public void onClick(View view) {
            Logger.INSTANCE.print("onClick() called with: v = [" + view + "]", getClass().getSimpleName());
            // The listener receives the list child type, 6 or 7, so it can tell which tab was
            // tapped.
            mLinkListener.membersTabClick(sharedData.getListChildType());
        }
    }
}
