/*
 * Feeds a RecyclerView with one row per Permission in an internal list. Each row shows a name, an
 * avatar or group icon, an email or group summary line, and a role label. Callers fill the list
 * with setPermissionList (which merges entries by equals), setSearchedPermissionList (which
 * replaces them), updatePermissionObject or removePermissionObject, and each of these notifies the
 * RecyclerView. The viewer's workspace role, given at construction or through
 * setNewWorkspaceUserRole, decides for each row whether the role appears as tappable spinner-style
 * text or as plain text, and which click handlers are attached. Clicks go to an optional
 * IChangeUserRoleListener, which also receives the list after merges and removals.
 */
package com.zoho.work.drive.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.util.AppShareData;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.WorkDriveURL;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.interfaces.IChangeUserRoleListener;
import com.zoho.work.drive.model.DocsUserRoles;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.GlideApp;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.view.AvatarImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter class for Members list and to Add member objects
 *
 */
public class WorkSpaceMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for the Glide avatar load and for every resource string the rows and the group-summary
     * helpers build.
     */
    private final Activity mActivity;
    /**
     * Backing list owned by the adapter. The field is final, so its contents change only through
     * the methods below or through the reference that getPermissionList hands out.
     */
    private final List<Permission> mWorkSpacePermissionList = new ArrayList<>();
    /**
     * Kept by reference and passed to DocsRoleUtils.getUserRoleText to turn a permission into its
     * role text.
     */
    private final Map<String, DocsUserRoles> mUserRoleHashMap;
    /**
     * Optional. While it is null, role clicks are only logged and list changes are not reported.
     */
    private IChangeUserRoleListener mChangeUserRoleListener = null;
    /**
     * Role of the user viewing the list. initViews handles the values 1, 2, 5, 6 and 34; for any
     * other value a bind leaves the role views and click listeners as they were.
     */
    private int mWorkspaceUserRole;

    /**
     * The adapter starts with an empty list, so no rows appear until one of the list setters is
     * called.
     */
    public WorkSpaceMemberListAdapter(Activity activity, Map<String, DocsUserRoles> userRoleHashMap, int workspaceUserRole) {
        this.mActivity = activity;
        this.mUserRoleHashMap = userRoleHashMap;
        this.mWorkspaceUserRole = workspaceUserRole;
        Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter UserRole1:"+mWorkspaceUserRole, "", 1);
    }
    /**
     * Only stores the value. Rows already on screen keep their current role layout until they are
     * bound again, for example after a list update calls notify.
     */
    public void setNewWorkspaceUserRole(int workSpaceUserRole){
        this.mWorkspaceUserRole = workSpaceUserRole;
        Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter setNewWorkspaceUserRole UserRole2:"+mWorkspaceUserRole, "", 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent so the row gets layout params, but does not attach it,
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workspace_members_list_child, viewGroup, false);
        // There is only one view type, so onBindViewHolder can always cast to MembersMenuHolder.
        return new MembersMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ((MembersMenuHolder) viewHolder).initViews(position);
    }

    @Override
    public int getItemCount() {
        // One row per list entry. Null entries are counted too.
        return mWorkSpacePermissionList.size();
    }

    /**
     * Holds the views of one row. initViews must reset visibility, text, drawables and listeners
     * on every bind, because a recycled holder keeps whatever the previous row left in them.
     */
    private class MembersMenuHolder extends RecyclerView.ViewHolder {
        private final AvatarImageView avatarMemberImageView;
        private final TextView memberFullName;
        private final TextView memberAddedBy;
        private final TextView mMemberTXT;
        private final TextView mSpinnerTXT;
        private final AppCompatImageView mClientUserImageView;

        private MembersMenuHolder(View itemView) {
            super(itemView);
            avatarMemberImageView = itemView.findViewById(R.id.avatar_icon);
            memberFullName = itemView.findViewById(R.id.member_full_name);
            memberAddedBy = itemView.findViewById(R.id.member_added_by);
            mMemberTXT = itemView.findViewById(R.id.member_role_spinner_txt);
            mSpinnerTXT = itemView.findViewById(R.id.member_role_spinner);
            mClientUserImageView = itemView.findViewById(R.id.client_user_image_view);
        }

        /**
         * Fills the row in three steps: it sets the identity views from the permission's shared
         * type, chooses the role presentation by switching on mWorkspaceUserRole, and then
         * attaches or clears the click listeners.
         */
        public void initViews(final int adapterPosition) {
            Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter initViews mWorkspaceUserRole:"+mWorkspaceUserRole, "", 1);
            boolean showRoleSpinner = false;
            // A null entry is tolerated. The identity block is skipped and setRoleTextViewValues
            // returns early, so the row keeps the views it last showed.
            Permission currentPermissionObject = mWorkSpacePermissionList.get(adapterPosition);
            // Stays null for a null entry. It is later passed to setRoleTextViewValues, where it
            // gates the app-group rule.
            AppShareData mAppShareData = null;
            if (currentPermissionObject != null) {
                mAppShareData = currentPermissionObject.getAppShareData();
                memberFullName.setText(StringUtil.INSTANCE.truncate(currentPermissionObject.getDisplayName()));

                // Rows whose shared type is "groupmembers", in any letter case, get a fixed group
                // icon and a group summary line. Every other row is handled as an individual user.
                if (currentPermissionObject.getSharedType().equalsIgnoreCase("groupmembers")) {
                    GlideApp.with(mActivity).load(R.drawable.new_ic_groups).placeholder(R.drawable.new_ic_groups).into(avatarMemberImageView);
                    mClientUserImageView.setVisibility(View.GONE);
                    if(currentPermissionObject.getShareToEntityInfo() != null) {
                        memberAddedBy.setVisibility(View.VISIBLE);
                        // The subtitle is blanked first. If the entity type matches none of the
                        // three group types, the recycled row then shows an empty line instead of
                        // the previous row's text.
                        memberAddedBy.setText("");
                        // Each group type picks its own label and hands it to a helper. The name
                        // variant adds the app name in parentheses; for example, label L, app A
                        // and count 3 give "L (A),  3" followed by the plural members suffix.
                        if (currentPermissionObject.getShareToEntityInfo().getType() != null && currentPermissionObject.getShareToEntityInfo().getType() == ZTeamDriveSDKConstants.GroupTypes.WD_GROUP.getValue()) {
                            // Only this branch also requires a non-null app name before it takes
                            // the name variant. The two other types pass a possibly null name
                            // through, and setGroupCollaboratorsNameWithCount then leaves out the
                            // parentheses.
                            if (mAppShareData != null && mAppShareData.getAppData() != null && mAppShareData.getAppData().getAppName() != null) {
                                setGroupCollaboratorsNameWithCount(memberAddedBy, mActivity.getResources().getString(R.string.work_drive_app_name), mAppShareData.getAppData().getAppName(), currentPermissionObject.getShareToEntityInfo().getCollaboratorsCount());
                            } else {
                                setGroupCollaboratorsCount(memberAddedBy, mActivity.getResources().getString(R.string.work_drive_app_name), currentPermissionObject.getShareToEntityInfo().getCollaboratorsCount());
                            }
                        } else if (currentPermissionObject.getShareToEntityInfo().getType() != null && currentPermissionObject.getShareToEntityInfo().getType() == ZTeamDriveSDKConstants.GroupTypes.ORG_GROUP.getValue()) {
                            if (mAppShareData != null && mAppShareData.getAppData() != null) {
                                setGroupCollaboratorsNameWithCount(memberAddedBy, mActivity.getResources().getString(R.string.wd_org_group), mAppShareData.getAppData().getAppName(), currentPermissionObject.getShareToEntityInfo().getCollaboratorsCount());
                            } else {
                                setGroupCollaboratorsCount(memberAddedBy, mActivity.getResources().getString(R.string.wd_org_group), currentPermissionObject.getShareToEntityInfo().getCollaboratorsCount());
                            }
                        } else if (currentPermissionObject.getShareToEntityInfo().getType() != null && currentPermissionObject.getShareToEntityInfo().getType() == ZTeamDriveSDKConstants.GroupTypes.APP_GROUP.getValue()) {
                            if (mAppShareData != null && mAppShareData.getAppData() != null) {
                                setGroupCollaboratorsNameWithCount(memberAddedBy, mActivity.getResources().getString(R.string.app_group), mAppShareData.getAppData().getAppName(), currentPermissionObject.getShareToEntityInfo().getCollaboratorsCount());
                            } else {
                                setGroupCollaboratorsCount(memberAddedBy, mActivity.getResources().getString(R.string.app_group), currentPermissionObject.getShareToEntityInfo().getCollaboratorsCount());
                            }
                        }
                    }else{
                        memberAddedBy.setVisibility(View.GONE);
                    }
                } else {
                    // An individual user's subtitle is their email. A null or empty email hides
                    // the subtitle line.
                    if (currentPermissionObject.getEmailId() != null && !currentPermissionObject.getEmailId().isEmpty()) {
                        memberAddedBy.setVisibility(View.VISIBLE);
                        memberAddedBy.setText(currentPermissionObject.getEmailId());
                    } else {
                        memberAddedBy.setVisibility(View.GONE);
                    }
                    // The initials are the avatar's fallback text when no image is shown.
                    String initialString = StringUtil.INSTANCE.getInitialStrings(currentPermissionObject.getDisplayName());
                    String url = currentPermissionObject.getAvatarUrl();
                    // When getShareTo is set, the avatar URL is built from it through WorkDriveURL
                    // and replaces getAvatarUrl. Otherwise the permission's own avatar URL is
                    // used.
                    if (currentPermissionObject.getShareTo() != null) {
                        url = WorkDriveURL.getRequiredURL(123, currentPermissionObject.getShareTo(), 0, false);
                    }
                    Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter initViews Initial Text:"+initialString+":"+currentPermissionObject.getAvatarUrl(), "", 1);
                    // Passes the permission, the URL, the initials and a text colour derived from
                    // the display name. The same name therefore always gets the same colour.
                    avatarMemberImageView.setMember(currentPermissionObject, url, false, initialString,
                            General.INSTANCE.avatarTextColorValue(currentPermissionObject.getDisplayName()), false, true);
                    // The client-user badge is shown only when the shared-to member type is 2.
                    // Group rows always hide it.
                    if (currentPermissionObject.getSharedToMemberType() == 2) {
                        mClientUserImageView.setVisibility(View.VISIBLE);
                    } else {
                        mClientUserImageView.setVisibility(View.GONE);
                    }
                }
            }

            // To show spinner or text view
            switch (mWorkspaceUserRole) {
                // The spinner is requested for every row here, but setRoleTextViewValues may still
                // turn it off.
                case 1:
                    showRoleSpinner = true;
                    setRoleTextViewValues(currentPermissionObject, mAppShareData, showRoleSpinner);
                    break;

                // For this viewer role, rows with role id 1 get plain text and rows with role id 2
                // get the spinner. Other rows get the spinner unless they belong to the signed-in
                // user.
                case 2:
                    if (currentPermissionObject != null && currentPermissionObject.getRoleId() == 1) {
                        showRoleSpinner = false;
                        setRoleTextViewValues(currentPermissionObject, mAppShareData, showRoleSpinner);
                    } else if (currentPermissionObject != null && currentPermissionObject.getRoleId() == 2) {
                        showRoleSpinner = true;
                        setRoleTextViewValues(currentPermissionObject, mAppShareData, showRoleSpinner);
                    } else {
                        // The signed-in user's own row gets no role spinner
                        if (ZDocsUserPreference.instance.getUserEmailID() != null && currentPermissionObject != null && currentPermissionObject.getEmailId() != null && currentPermissionObject.getEmailId().equalsIgnoreCase(ZDocsUserPreference.instance.getUserEmailID())) {
                            showRoleSpinner = false;
                        } else {
                            showRoleSpinner = true;
                        }
                        setRoleTextViewValues(currentPermissionObject, mAppShareData, showRoleSpinner);
                    }
                    break;

                // These viewer roles always see plain role text and, below, get no click handlers.
                case 5:
                case 6:
                case 34:
                    showRoleSpinner = false;
                    setRoleTextViewValues(currentPermissionObject, mAppShareData, showRoleSpinner);
                    break;
            }

            // The listeners are cleared explicitly, because a recycled row could otherwise keep
            // handlers from an earlier bind under a different role.
            if (mWorkspaceUserRole == 5 || mWorkspaceUserRole == 6 || mWorkspaceUserRole == 34) {
                Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder Viewer:" + mWorkspaceUserRole, getClass().getName(), 1);
                mSpinnerTXT.setOnClickListener(null);
                mMemberTXT.setOnClickListener(null);
            } else {
                // Both views get the same decision tree. The lambdas capture this row's permission
                // but read mWorkspaceUserRole, the listener and the organization member type when
                // the click happens, not when the row is bound.
                if ((mWorkspaceUserRole == 1 || mWorkspaceUserRole == 2) && currentPermissionObject != null) {
                    // Checks run in order. First, viewer role 2 with organization type 2 on a
                    // role-2 row does nothing. Second, app groups get showAppGroupDelete. Third,
                    // viewer role 2 on a role-1 row does nothing. Fourth, organization type 1, or
                    // type 2 with shared-to member type 1, gets showPermissionChangeSpinner.
                    // Anything else is only logged.
                    mSpinnerTXT.setOnClickListener(v -> {
                        if (mChangeUserRoleListener != null) {
                            if (mWorkspaceUserRole == 2 && ZDocsUserPreference.instance.getOrganizationMemberType() == 2 && currentPermissionObject.getRoleId() == 2) {
                                Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mSpinnerTXT Click Name 1:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRoleId(), "", 3);
                            } else {

                                // The app-group check comes before the role-id check, so from the
                                // spinner an app-group row reaches the delete action whatever its
                                // role id is, unless the first check already stopped it.
                                if (currentPermissionObject.getShareToEntityInfo() != null && currentPermissionObject.getShareToEntityInfo().getType() != null && currentPermissionObject.getShareToEntityInfo().getType() == ZTeamDriveSDKConstants.GroupTypes.APP_GROUP.getValue()) {
                                    Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mSpinnerTXT Click Name 2:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRoleId(), "", 3);
                                    mChangeUserRoleListener.showAppGroupDelete(mSpinnerTXT, currentPermissionObject);
                                }
                                else if (mWorkspaceUserRole == 2 && currentPermissionObject.getRoleId() == 1) {
                                    Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mSpinnerTXT Click Name 3:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRoleId(), "", 3);
                                } else {

                                    if (ZDocsUserPreference.instance.getOrganizationMemberType() == 1) {
                                        Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mSpinnerTXT Click Name 4:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRoleId(), "", 3);
                                        mChangeUserRoleListener.showPermissionChangeSpinner(mSpinnerTXT, currentPermissionObject);
                                    } else if (ZDocsUserPreference.instance.getOrganizationMemberType() == 2 && currentPermissionObject.getSharedToMemberType() == 1) {
                                        Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mSpinnerTXT Click Name 5:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRoleId(), "", 3);
                                        mChangeUserRoleListener.showPermissionChangeSpinner(mSpinnerTXT, currentPermissionObject);
                                    } else {
                                        Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mSpinnerTXT Click Name 6:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRoleId(), "", 3);
                                    }
                                }
                            }
                        } else {
                            Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mSpinnerTXT Click Name 7-------", "", 3);
                        }
                    });

                    // Same tree as the spinner listener, except that app-group rows offer delete
                    // only when the viewer role is at most the row's role id. Both callbacks are
                    // anchored to mSpinnerTXT, not to the view that was tapped.
                    mMemberTXT.setOnClickListener(v -> {
                        if (mChangeUserRoleListener != null) {
                            if (mWorkspaceUserRole == 2 && ZDocsUserPreference.instance.getOrganizationMemberType() == 2 && currentPermissionObject.getRoleId() == 2) {
                                Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mMemberTXT Click Name 1:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRoleId(), "", 3);
                            } else {

                                if (currentPermissionObject.getShareToEntityInfo() != null && currentPermissionObject.getShareToEntityInfo().getType() != null && currentPermissionObject.getShareToEntityInfo().getType() == ZTeamDriveSDKConstants.GroupTypes.APP_GROUP.getValue()) {
                                    // This is the inverse of the arrow test in
                                    // setRoleTextViewValues. For example, with viewer 2 and row
                                    // role 1, 2 > 1, so the click is only logged; with viewer 1
                                    // and row role 3, delete is offered.
                                    if(mWorkspaceUserRole > currentPermissionObject.getRoleId()){
                                        Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mMemberTXT Click Name 2:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRoleId(), "", 3);

                                    }else {
                                        Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mMemberTXT Click Name 3:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRoleId(), "", 3);
                                        mChangeUserRoleListener.showAppGroupDelete(mSpinnerTXT, currentPermissionObject);
                                    }
                                }
                                else if (mWorkspaceUserRole == 2 && currentPermissionObject.getRoleId() == 1) {
                                    Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mMemberTXT Click Name 4:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRoleId(), "", 3);
                                } else {

                                    if (ZDocsUserPreference.instance.getOrganizationMemberType() == 1) {
                                        Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mMemberTXT Click Name 5:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRoleId(), "", 3);
                                        mChangeUserRoleListener.showPermissionChangeSpinner(mSpinnerTXT, currentPermissionObject);

                                    } else if (ZDocsUserPreference.instance.getOrganizationMemberType() == 2 && currentPermissionObject.getSharedToMemberType() == 1) {
                                        Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mMemberTXT Click Name 6:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRoleId(), "", 3);
                                        mChangeUserRoleListener.showPermissionChangeSpinner(mSpinnerTXT, currentPermissionObject);

                                    } else {
                                        Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mMemberTXT Click Name 7:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRoleId(), "", 3);
                                    }

                                }
                            }
                        } else {
                            Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter MembersMenuHolder mMemberTXT Click Name 8-------", "", 3);

                        }
                    });
                }
            }
        }

        /**
         * Set the role text to the spinner or the plain text view
         */
        private void setRoleTextViewValues(Permission currentPermissionObject, AppShareData mAppShareData, boolean showRoleSpinner) {
            // For a null entry, both role views keep their previous state.
            if (currentPermissionObject == null) {
                return;
            }
            //  HIDE TAP TO "CHANGE PERMISSION TEXT" IF THIS CONDITIONS ARE OCCURED
            boolean isArrowVisible = false;
            // The first matching rule wins, and every rule forces plain text. Only the app-group
            // rule can switch the arrow on, so the arrow appears only on app-group rows whose app
            // share data is present.
            if (currentPermissionObject.getSharedToMemberType() == 2 && ZDocsUserPreference.instance.getOrganizationMemberType() == 2) {
                Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter setRoleTextViewValues 1:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRole(), "", 1);
                isArrowVisible = false;
                showRoleSpinner = false;
            } else if (mAppShareData != null && currentPermissionObject.getShareToEntityInfo() != null && currentPermissionObject.getShareToEntityInfo().getType() != null && currentPermissionObject.getShareToEntityInfo().getType() == ZTeamDriveSDKConstants.GroupTypes.APP_GROUP.getValue()) {
                Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter setRoleTextViewValues 2:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRole(), "", 1);
                // The arrow shows when the viewer's role number is not above the row's role id.
                // For example, viewer 1 with row 3 shows the arrow, and viewer 5 with row 3 does
                // not.
                if ((mWorkspaceUserRole <= currentPermissionObject.getRoleId())) {
                    isArrowVisible = true;
                } else {
                    isArrowVisible = false;
                    Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter setRoleTextViewValues 3:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRole(), "", 1);

                }
                showRoleSpinner = false;
            } else if (mWorkspaceUserRole == 2 && currentPermissionObject.getRoleId() == 2 && ZDocsUserPreference.instance.getOrganizationMemberType() == 2) {
                Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter setRoleTextViewValues 4:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRole(), "", 1);
                isArrowVisible = false;
                showRoleSpinner = false;
            }

            // Exactly one of the two role views is visible. The label comes from getUserRoleText
            // with the editor string as its default, and is localized through
            // getTeamFolderRoleLocalization when an activity is present.
            if (showRoleSpinner) {
                mMemberTXT.setVisibility(View.GONE);
                mSpinnerTXT.setVisibility(View.VISIBLE);
                if (mActivity != null) {
                    Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter setRoleTextViewValues 5:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRole(), "", 1);
                    mSpinnerTXT.setText(DocsRoleUtils.getTeamFolderRoleLocalization(mActivity, DocsRoleUtils.getUserRoleText(mUserRoleHashMap, currentPermissionObject, mActivity.getString(R.string.docs_role_editor))));
                } else {
                    Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter setRoleTextViewValues 6:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRole(), "", 1);
                    mSpinnerTXT.setText(DocsRoleUtils.getUserRoleText(mUserRoleHashMap, currentPermissionObject, mActivity.getString(R.string.docs_role_editor)));
                }
            } else {
                mMemberTXT.setVisibility(View.VISIBLE);
                mSpinnerTXT.setVisibility(View.GONE);
                if (mActivity != null) {
                    Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter setRoleTextViewValues 7:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRole(), "", 1);
                    mMemberTXT.setText(DocsRoleUtils.getTeamFolderRoleLocalization(mActivity, DocsRoleUtils.getUserRoleText(mUserRoleHashMap, currentPermissionObject, mActivity.getString(R.string.docs_role_editor))));
                } else {
                    Logger.INSTANCE.print("-----Check WorkSpaceMemberListAdapter setRoleTextViewValues 8:" + currentPermissionObject.getDisplayName() + ":" + currentPermissionObject.getRole(), "", 1);
                    mMemberTXT.setText(DocsRoleUtils.getUserRoleText(mUserRoleHashMap, currentPermissionObject, mActivity.getString(R.string.docs_role_editor)));
                }
                // The arrow is a right-hand compound drawable. It is cleared in the other case
                // because a recycled view may still carry the arrow from an earlier row.
                if (isArrowVisible) {
                    mMemberTXT.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_grey, 0);
                } else {
                    mMemberTXT.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Set the app/group name and count to view
     */
    private void setGroupCollaboratorsNameWithCount(TextView view, String fromApp, String appName, Integer collaboratorsCount) {
        // Builds "label (app),  N" plus a suffix, or "label,  N" plus a suffix when the app name
        // is null or empty. The singular suffix is used only when N equals 1, so 0 and 2 both take
        // the plural.
        if (view == null) {
            return;
        }

        if (appName != null && !appName.isEmpty()) {
            if (collaboratorsCount == 1) {
                view.setText(fromApp + " (" + appName + "),  " + collaboratorsCount + mActivity.getResources().getString(R.string.member_count));
            } else {
                view.setText(fromApp + " (" + appName + "),  " + collaboratorsCount + mActivity.getResources().getString(R.string.members_count));
            }
        } else {
            if (collaboratorsCount == 1) {
                view.setText(fromApp + ",  " + collaboratorsCount + mActivity.getResources().getString(R.string.member_count));
            } else {
                view.setText(fromApp + ",  " + collaboratorsCount + mActivity.getResources().getString(R.string.members_count));
            }
        }
    }

    /**
     * Set the app/group count to view
     */
    private void setGroupCollaboratorsCount(TextView view, String fromApp, Integer collaboratorsCount) {
        // A negative count hides the subtitle entirely. Otherwise the text is "label, N" plus a
        // suffix, with one space after the comma instead of the two used by the name variant; for
        // example, L with 1 gives "L, 1" followed by the singular suffix.
        if (view == null) {
            return;
        }
        if (collaboratorsCount < 0) {
            view.setVisibility(View.GONE);
            return;
        }
        if (collaboratorsCount == 1) {
            view.setText(String.format("%s, %d%s", fromApp, collaboratorsCount, mActivity.getResources().getString(R.string.member_count)));
        } else {
            view.setText(String.format("%s, %d%s", fromApp, collaboratorsCount, mActivity.getResources().getString(R.string.members_count)));
        }
    }

    /**
     * Also affects rows that are already bound, because their click lambdas read this field when
     * clicked.
     */
    public void setChangeUserRoleListener(IChangeUserRoleListener listener) {
        this.mChangeUserRoleListener = listener;
    }

    /**
     * Empties the list and redraws all rows. The listener is not told.
     */
    public void clearPermissionList() {
        mWorkSpacePermissionList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list. Changes made through it bypass the adapter's notify calls and
     * the listener.
     */
    public List<Permission>  getPermissionList() {
        return mWorkSpacePermissionList;
    }

    /**
     * Merges rather than replaces. Each incoming entry overwrites an equal entry (by
     * Permission.equals) in place, or is appended. For example, [A,B] merged with [B',C], where B'
     * equals B, gives [A,B',C] with one change at index 1 and one insert at index 2. Entries
     * missing from the input stay, and a duplicate in the input overwrites the copy added just
     * before it.
     */
    public void setPermissionList(List<Permission> workSpacePermissionList) {
        if (workSpacePermissionList == null) {
            Logger.INSTANCE.print("-------Check WorkSpaceMemberListAdapter setPermissionList NULL-------", getClass().getName(), 3);
            return;
        }
        int givenListSize = workSpacePermissionList.size();
        for (int i = 0; i < givenListSize; i++) {
            Permission temp = workSpacePermissionList.get(i);
            if (mWorkSpacePermissionList.contains(temp)) {
                mWorkSpacePermissionList.set(mWorkSpacePermissionList.indexOf(temp), temp);
                // indexOf runs after set and still finds the same slot, because it returns the
                // first equal element, which is the one just written.
                notifyItemChanged(mWorkSpacePermissionList.indexOf(temp));
            } else {
                this.mWorkSpacePermissionList.add(temp);
                notifyItemInserted(mWorkSpacePermissionList.size() - 1);
            }
        }

        // Update value for its row
        if(mChangeUserRoleListener != null) {
            // Receives the whole list, its size and -1 as the position, since a merge is not tied
            // to a single row.
            mChangeUserRoleListener.onUpdatePermissionList(this.mWorkSpacePermissionList, getItemCount(), -1);
        }
        Logger.INSTANCE.print("-------Check WorkSpaceMemberListAdapter setPermissionList List Size:" + mWorkSpacePermissionList.size() + ":" + givenListSize, getClass().getName(), 3);
    }

    /**
     * Replaces the first equal entry and redraws only that row. An entry with no match is only
     * logged, not added.
     */
    public void updatePermissionObject(Permission changedObject) {
        if (changedObject == null) {
            Logger.INSTANCE.print("-------Check WorkSpaceMemberListAdapter updatePermissionObject Object NULL-------", getClass().getName(), 3);
            return;
        }
        if (mWorkSpacePermissionList == null) {
            Logger.INSTANCE.print("-------Check WorkSpaceMemberListAdapter updatePermissionObject List NULL-------", getClass().getName(), 3);
            return;
        }
        if (mWorkSpacePermissionList.contains(changedObject)) {
            int index = mWorkSpacePermissionList.indexOf(changedObject);
            Logger.INSTANCE.print("-------Check WorkSpaceMemberListAdapter updatePermissionObject:" + index + ":" + changedObject.getDisplayName(), getClass().getName(), 3);
            mWorkSpacePermissionList.set(index, changedObject);
            notifyItemChanged(index);
        } else {
            Logger.INSTANCE.print("-------Check WorkSpaceMemberListAdapter updatePermissionObject NOT Found:" + changedObject.getDisplayName() + ":" + changedObject.getRoleId() + ":" + mWorkSpacePermissionList.contains(changedObject), getClass().getName(), 3);
        }
    }

    /**
     * Removes the first equal entry from the list and deletes the matching table_permission record
     * by permission id and resource id. It then tells the listener, passing the caller's
     * adapterPosition unchanged, before redrawing all rows. An entry with no match changes neither
     * the list nor the database.
     */
    public void removePermissionObject(Permission deletedObject, int adapterPosition) {
        if (deletedObject == null) {
            Logger.INSTANCE.print("-------Check WorkSpaceMemberListAdapter removePermissionObject NULL------", getClass().getName(), 3);
            return;
        }
        if (mWorkSpacePermissionList == null) {
            Logger.INSTANCE.print("-------Check WorkSpaceMemberListAdapter removePermissionObject List NULL------", getClass().getName(), 3);
            return;
        }
        if (mWorkSpacePermissionList.contains(deletedObject)) {
            Logger.INSTANCE.print("-------Check WorkSpaceMemberListAdapter removePermissionObject contains:" + deletedObject.getDisplayName(), getClass().getName(), 3);
            mWorkSpacePermissionList.remove(deletedObject);
            DataBaseManager.getInstance().deleteRecordUsingWhere("table_permission","permission_id = ? and resource_id = ? ", new String[] {deletedObject.getPermissionid(), deletedObject.getResourceId()});
            // Update value for its row
            if(mChangeUserRoleListener != null){
                mChangeUserRoleListener.onUpdatePermissionList(this.mWorkSpacePermissionList,getItemCount(),adapterPosition);
            }
            notifyDataSetChanged();
        } else {
            Logger.INSTANCE.print("-------Check WorkSpaceMemberListAdapter removePermissionObject NOT Found------", getClass().getName(), 3);
        }

    }

    /**
     * Replaces the contents wholesale with the caller's entries, copied into the adapter's own
     * list. Unlike setPermissionList, it does not notify the listener.
     */
    public void setSearchedPermissionList(List<Permission> workSpacePermissionList) {
        if (workSpacePermissionList == null) {
            Logger.INSTANCE.print("-------Check WorkSpaceMemberListAdapter setSearchedPermissionList NULL-------", getClass().getName(), 3);
            return;
        }
        int givenListSize = workSpacePermissionList.size();
        mWorkSpacePermissionList.clear();
        mWorkSpacePermissionList.addAll(workSpacePermissionList);
        notifyDataSetChanged();
        Logger.INSTANCE.print("-------Check WorkSpaceMemberListAdapter setPermissionList List Size:" + mWorkSpacePermissionList.size() + ":" + givenListSize, getClass().getName(), 3);
    }
}
