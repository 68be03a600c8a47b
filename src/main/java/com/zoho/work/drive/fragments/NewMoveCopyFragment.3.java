package com.zoho.work.drive.fragments;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMoveCopyListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import java.util.ArrayList;
import java.util.List;

public class NewMoveCopyFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IMoveCopyListener, IDocsApiResponseListener, IPrivateSpaceListener, IFolderNavigationListener, ILottieAnimationListener, IWDBottomSheetListener {
    private ImageView moveCopyWorkSpaceImageView;
    private TextView toolbarWorkSpaceTitleTXT;
    private ImageView moveCopyTeamImageView;
    private ArrayList<String> folderNameHeaderList = new ArrayList<>();
    private LinearLayout toolbarTeamFolderLayout;
    private int fileActionType = -1;
    private Files currentFileObject = null;
    private Team currentTeamObject = null;
    private String mOriginalTeamFolderID;
    private T mTeamBottomSheetCurrentObject;
    private T mTeamFolderBottomSheetCurrentObject;
    private boolean isFromOrgFolder = false, isFromPrivateSpaceList = false;
    private int mUserEditionType = -1;



    /**
     * Restores the move/copy browser to the place where the item sits. Every ParentId can be
     * recorded in the header list, but only the last one in the chain starts a fetch, so the
     * listing that opens is the deepest ancestor. A null or empty list does nothing.
     */
    private void parseBreadCrumbsList(List<BreadCrumbs> breadCrumbsList) {
        if (breadCrumbsList != null && !breadCrumbsList.isEmpty()) {
            List<ParentId> parentIdList = null;
            boolean isDataGettingFromSharedWithMe = false;
            // A single breadcrumb is used directly, whatever its link type.
            if (breadCrumbsList.size() == 1) {
                parentIdList = breadCrumbsList.get(0).getParentId();
            } else {                //Shared with Me items are detected through a SOFTLINK breadcrumb
                // For actions 1221 and 1222 started from the private space list, the first
                // SOFTLINK breadcrumb wins and marks the item as reached through Shared with Me.
                // If no breadcrumb is a SOFTLINK, parentIdList keeps the last breadcrumb's chain.
                if (isFromPrivateSpaceList && (fileActionType == 1221 || fileActionType == 1222)) {
                    for (BreadCrumbs breadCrumbs : breadCrumbsList) {
                        parentIdList = breadCrumbs.getParentId();
                        if (breadCrumbs.getLinkType().equalsIgnoreCase("SOFTLINK")) {
                            isDataGettingFromSharedWithMe = true;
                            break;
                        }
                    }
                } else {
                    // In every other case only the first breadcrumb is used, even when there are
                    // several.
                    parentIdList = breadCrumbsList.get(0).getParentId();
                }
            }
            if (parentIdList != null) {
                int totalBreadcrumbsList = breadCrumbsList.size();
                int totalParentIdList = parentIdList.size();
                int countValue = 0;
                for (ParentId parentId : parentIdList) {
                    int headerListSize;
                    countValue = countValue + 1;
                    if (parentId != null) {
                        // The header list is a field and is not cleared here, so ids left from
                        // earlier calls are skipped rather than added twice. DocsRoleUtils can
                        // also leave an id out.
                        if (!folderNameHeaderList.contains(parentId.getResourceId()) && DocsRoleUtils.isToAddBreadCrumbs(parentId)) {
                            folderNameHeaderList.add(parentId.getResourceId());
                        }
                    }
                    // The size is taken after this step's possible add, so on the last ParentId it
                    // includes that id if it was accepted.
                    headerListSize = folderNameHeaderList.size();
                    // countValue is 1-based, so this matches only the last ParentId. With 3 ids,
                    // for example, it is true when countValue reaches 3.
                    if (countValue == totalParentIdList) {
                        if (parentId != null && parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("team")) {
                            PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList Team:" + countValue + ":" + parentId.getName() + ":" + parentId.getResType());
                            currentTeamObject = TeamLoader.getTeamObject("id = ? ", new String[]{parentId.getResourceId()});
                        } else if (parentId != null && parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("workspace")) {
                            PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList workspace:" + countValue + ":" + parentId.getName() + ":" + parentId.getResType());
                            mOriginalTeamFolderID = parentId.getResourceId();
                            getTeamFolderFilesList(parentId.getResourceId(), true, false, false);
                        } else if (parentId != null && parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("privatespace")) {
                            PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList privatespace:" + isFromPrivateSpaceList + ":" + totalBreadcrumbsList + ":" + countValue + ":" + parentId.getName() + ":" + parentId.getResType());
                            if (!isDataGettingFromSharedWithMe) {
                                getPrivateSpaceFilesList(parentId.getResourceId(), true, false);
                            } else {
                                getSharedWithMeFilesList(parentId.getResourceId(), true, false);
                            }
                        } else if (parentId != null && parentId.getName().equalsIgnoreCase("MYSPACE_ROOT") && mUserEditionType == 1) {
                            PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList MYSPACE_ROOT:" + isFromPrivateSpaceList + ":" + totalBreadcrumbsList + ":" + countValue + ":" + parentId.getName() + ":" + parentId.getResType());
                            if (!isDataGettingFromSharedWithMe) {
                                getPrivateSpaceFilesList(parentId.getResourceId(), true, false);
                            } else {
                                getSharedWithMeFilesList(parentId.getResourceId(), true, false);
                            }
                        } else if (parentId != null && parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("folder")) {
                            // The folder row is read from the local database before the sub-folder
                            // fetch. A null result only changes what is logged.
                            currentFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?", true, new String[]{parentId.getResourceId()});
                            getSubFolderFilesList(parentId.getResourceId(), true, false);
                            if (currentFileObject != null) {
                                PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList folder Name:" + countValue + ":" + parentId.getName() + ":" + parentId.getResType() + ":" + currentFileObject.name);
                            } else {
                                PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList folder:" + countValue + ":" + parentId.getName() + ":" + parentId.getResType());
                            }
                        }
                        // Opens the header for the newest header entry. If ids A, B and C are all
                        // accepted, this gives C; if C was rejected, it gives B. This runs even
                        // when the last ParentId is null or matched no branch.
                        if (headerListSize > 0) {
                            loadHeaderFiles(folderNameHeaderList.get(headerListSize - 1));
                        }
                    } else {
                        if (parentId != null) {
                            PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList Else 1:" + countValue + ":" + headerListSize + ":" + parentId.getName() + ":" + parentId.getResType());
                        } else {
                            PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList Else 2:" + countValue + ":" + headerListSize);
                        }
                    }
                }
            } else {
                PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsList NULL------");
            }
        }
    }

    /**
     * Works out which top-level entry the bottom sheet dropdowns show for the item: a team, My
     * Folders, Shared with Me or a workspace. Unlike parseBreadCrumbsList, this visits every
     * ParentId, so a later match overwrites an earlier one.
     */
    private void parseBreadCrumbsGetTeamBottomSheetObject(List<BreadCrumbs> breadCrumbsList) {
        // An empty list gets through only for edition type 1, and it is then handled as a Shared
        // with Me item below.
        if (breadCrumbsList != null && (!breadCrumbsList.isEmpty() ||        mUserEditionType == 1)) {
            List<ParentId> parentIdList = null;
            boolean isDataGettingFromSharedWithMe = false;
            if (breadCrumbsList.size() == 1) {
                parentIdList = breadCrumbsList.get(0).getParentId();
            } else {                //Shared with Me items are detected through a SOFTLINK breadcrumb
                if (isFromPrivateSpaceList && (fileActionType == 1221 || fileActionType == 1222)) {
                    for (BreadCrumbs breadCrumbs : breadCrumbsList) {
                        parentIdList = breadCrumbs.getParentId();
                        if (breadCrumbs.getLinkType().equalsIgnoreCase("SOFTLINK")) {
                            isDataGettingFromSharedWithMe = true;
                            break;
                        }
                    }
                } else if (!breadCrumbsList.isEmpty()) {
                    parentIdList = breadCrumbsList.get(0).getParentId();
                }
            }
            // With no breadcrumbs, parentIdList stays null, so this Shared with Me setup is the
            // only work done. The listing is fetched using the private space id.
            if (breadCrumbsList.isEmpty()) {
                isDataGettingFromSharedWithMe = true;
                mTeamFolderBottomSheetCurrentObject = (T) getSharedWithMeObject();
                // getResources() needs the fragment to be attached, which is why each toolbar
                // update is behind isAdded().
                if (isAdded()) {
                    setTeamFolderText(2, true, true, getResources().getString(R.string.shared_with_me),
                            getResources().getDrawable(R.drawable.new_ic_shared_with_me), R.color.white);
                }
                getSharedWithMeFilesList(getPrivateSpaceObject().getPrivatespaceId(), true, false);
            }
            if (parentIdList != null) {
                for (ParentId parentId : parentIdList) {
                    if (parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("enterprise")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Enterprise:" + parentId.getName());
                    } else if (parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("team")) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Team:" + parentId.getName());
                        // Edition type 2 keeps the team in the team folder slot and type 3 keeps
                        // it in the team slot. Type 1 stores nothing for a team.
                        if (mUserEditionType == 2) {
                            mTeamFolderBottomSheetCurrentObject = (T) TeamLoader.getTeamObject("id = ? ", new String[]{parentId.getResourceId()});
                        } else if (mUserEditionType == 3) {
                            mTeamBottomSheetCurrentObject = (T) TeamLoader.getTeamObject("id = ? ", new String[]{parentId.getResourceId()});
                        }
                    } else if (parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("privatespace")) {
                        if (!isDataGettingFromSharedWithMe) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject PrivateSpace - My Folder:" + isFromPrivateSpaceList + ":" + parentId.getName());
                            mTeamBottomSheetCurrentObject = (T) getMyFolderObject();
                            if (isAdded()) {
                                setTeamFolderText(1, true, true, getResources().getString(R.string.my_folders), getResources().getDrawable(R.drawable.new_ic_my_folder), R.color.white);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject PrivateSpace - Shared File:" + isFromPrivateSpaceList + ":" + parentId.getName());
                            mTeamBottomSheetCurrentObject = (T) getSharedWithMeObject();
                            if (isAdded()) {
                                setTeamFolderText(2, true, true, getResources().getString(R.string.shared_with_me), getResources().getDrawable(R.drawable.new_ic_shared_with_me), R.color.white);
                            }
                        }
                        // For edition type 2 the chosen object moves into the team folder slot and
                        // the team slot is cleared. Types 1 and 3 keep it in the team slot.
                        if (mUserEditionType == 2) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject 1------");
                            mTeamFolderBottomSheetCurrentObject = mTeamBottomSheetCurrentObject;
                            mTeamBottomSheetCurrentObject = null;
                        } else if (mUserEditionType == 1) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject 2------");
                        } else if (mUserEditionType == 3) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject 3------");
                        }
                    } else if (parentId.getResType() != null && parentId.getResType().equalsIgnoreCase("workspace")) {
                        // A workspace whose base parent is the enterprise id counts as an org
                        // folder. This flag decides the team icon after the loop.
                        if (ZDocsUserPreference.instance.getEnterpriseID() != null && parentId.getBaseParentId().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Workspace 1:" + parentId.getName() + ":" + parentId.getResourceId());
                            isFromOrgFolder = true;
                            mTeamFolderBottomSheetCurrentObject = (T) WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{parentId.getResourceId()});
                            if (mTeamFolderBottomSheetCurrentObject != null && mTeamFolderBottomSheetCurrentObject instanceof Workspace && isAdded()) {
                                setTeamFolderText(3, false, true, ((Workspace) mTeamFolderBottomSheetCurrentObject).name, null, -1);
                            }
                        } else if (ZDocsPreference.instance.getPreferredTeamID() != null && parentId.getBaseParentId() != null && parentId.getBaseParentId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Workspace 2:" + parentId.getName() + ":" + parentId.getResourceId());
                            isFromOrgFolder = false;
                            mTeamFolderBottomSheetCurrentObject = (T) WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{parentId.getResourceId()});
                            if (mTeamFolderBottomSheetCurrentObject != null && mTeamFolderBottomSheetCurrentObject instanceof Workspace && isAdded()) {
                                setTeamFolderText(4, false, true, ((Workspace) mTeamFolderBottomSheetCurrentObject).name, null, -1);
                            } else if (isAdded()) {
                                setTeamFolderText(4, false, true, "", null, -1);
                            }
                        } else {
                            // A workspace under neither id only clears the org folder flag.
                            isFromOrgFolder = false;
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment parseBreadCrumbsGetTeamBottomSheetObject Workspace 3:" + parentId.getName() + ":" + parentId.getResourceId());
                        }
                    }
                }
            }
        }
        // isFromOrgFolder is a field set only by workspace breadcrumbs, so a call without one
        // keeps the value from the previous call. This block runs even when breadCrumbsList is
        // null.
        if (isFromOrgFolder && fileActionType == 1221) {
            moveCopyTeamImageView.setImageDrawable(getResources().getDrawable(R.drawable.new_ic_team_folder));
            setImageViewLint(moveCopyTeamImageView,R.color.white);
        }
    }

    /**
     * Sets up the toolbar team folder entry. A null name or a detached fragment changes nothing.
     * teamTintColor is a color resource id, and -1 means white.
     */
    private void setTeamFolderText(int actionType, boolean displayImageView, boolean isFromMoveCopyAPI, String teamName, Drawable teamImage, int teamTintColor) {
        if (teamName != null && isAdded()) {
            toolbarTeamFolderLayout.setVisibility(View.VISIBLE);
            // Only move/copy API results can enable the dropdown. Even then, edition type 3 with
            // an image shown keeps it disabled, the same as other callers.
            if (isFromMoveCopyAPI) {
                if (mUserEditionType == 3 && displayImageView) {
                    //Disable click and hide the dropdown arrow
                    toolbarTeamFolderLayout.setOnClickListener(null);
                    toolbarWorkSpaceTitleTXT.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    //Enable click and show the dropdown arrow
                    toolbarTeamFolderLayout.setOnClickListener(this);
                    toolbarWorkSpaceTitleTXT.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_workspace, 0);
                }
            } else {
                //Disable click and hide the dropdown arrow
                toolbarTeamFolderLayout.setOnClickListener(null);
                toolbarWorkSpaceTitleTXT.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // An empty name leaves the current title in place, while the icon and click state
            // still update.
            if (!TextUtils.isEmpty(teamName)) {
                toolbarWorkSpaceTitleTXT.setText(teamName);
            }
            // Without a drawable, the default team folder icon is shown, tinted white.
            if (teamImage == null && moveCopyWorkSpaceImageView != null) {
                moveCopyWorkSpaceImageView.setImageDrawable(getResources().getDrawable(R.drawable.new_ic_team_folder));
                setImageViewLint(moveCopyWorkSpaceImageView,R.color.white);
            } else if (teamImage != null && moveCopyWorkSpaceImageView != null) {
                moveCopyWorkSpaceImageView.setImageDrawable(teamImage);

                if(teamTintColor == -1 ){
                    setImageViewLint(moveCopyWorkSpaceImageView,R.color.white);
                }else{
                    setImageViewLint(moveCopyWorkSpaceImageView,teamTintColor);
                }
            }
            // Edition type 3 also tints the team image white on every call.
            if (mUserEditionType == 3) {
                setImageViewLint(moveCopyTeamImageView,R.color.white);
            }
        }
    }
}
