package com.zoho.work.drive.fragments;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.DocsViewPagerAdapter;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IWorkSpaceObjectListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.interfaces.OnTeamFolderJoinListener;
import com.zoho.work.drive.model.WDSearchFilterModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.upload.UploadDetail;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the workspace tabs in a view pager. It relays API, sorting, selection and bottom-sheet
 * callbacks to the folder tab and the main activity.
 */
public class TeamEditionMainFragment extends BaseFragment implements View.OnClickListener, FabBottomSheet.IDocsFloatingActionsButton, IDocsMultiSelectionMenuListener, IDocsApiResponseListener, DocsWMSSyncManager.DocsWMSListener, IFilesViewPreferenceListener, IWorkSpaceObjectListener, IWDBottomSheetListener, IActivityAttachListener {

    public ArrayList<BaseFragment> fragmentsList = new ArrayList<>();
    private MenuItem menuShareSubFolder;
    private String mWorkspaceUserPermission = null;
    private boolean mIsFileDraftSelected;
    public Workspace mWorkspaceObject = null;
    /**
     * This stays -1 until a workspace object is applied.
     */
    private int mWorkspaceUserRole = -1;
    private Files mCurrentSubFolderFiles;
    /**
     * Index 0 holds the chosen filter position and index 1 the chosen sort position.
     */
    private int[] dialogSelectedPos = {0, 0};
    public FloatingActionButton floatingActionButton;
    public DocsViewPagerAdapter viewPagerAdapter;
    /**
     * This stays -1 until a selection is reported. Back handling treats only values above 0 as a
     * selection.
     */
    public int multiSelectMenuCount = -1;
    private boolean isMultiSelectMenu;
    private int filterByPosition = 0;
    private MainActivity mMainActivity;
    private String mWorkspaceID;
    private Object mSelectedFilterObject = null;
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;
    private ViewPager viewPager;
    private OnTeamFolderJoinListener onTeamFolderJoinListener;
    private FolderTabFragment folderTabFragment;

    /*
     * The method is use to set current workspace object.
     */
    private void onCurrentTeamFolderObject(int requestType, Workspace mWorkspaceObject) {
        this.mWorkspaceObject = mWorkspaceObject;
        mWorkspaceID = mWorkspaceObject.getWorkspaceId();
        // mWorkspaceUserRole is set inside this argument, so the role id is read once and used for
        // both the field and the name lookup. A null role id throws here.
        mWorkspaceUserPermission = DocsUserRolesLoader.getUserRoleName("workspace",
                String.valueOf(mWorkspaceUserRole = this.mWorkspaceObject.getRoleId().intValue()));
        WorkSpaceLoader.insertOrUpdateWorkspaceObject(this.mWorkspaceObject);
        mMainActivity.onAddTeamFolderFromNavigationList(this.mWorkspaceObject);
        setToolBarTXT(mWorkspaceObject);
        if (fragmentsList != null && viewPager != null) {
            // This relies on fragmentsList holding the pages in the same order as the pager. Any
            // tab type other than these two leaves the FAB as it is.
            BaseFragment baseFragment = fragmentsList.get(viewPager.getCurrentItem());
            if (baseFragment instanceof FolderTabFragment) {
                showFloatingActionButton(0);
            } else if (baseFragment instanceof UnreadTabFragment) {
                showFloatingActionButton(1);
            }
        }
    }

    /*
     * The method is use to get the callback of Leave Workspace.
     */
    private void onSuccessLeaveWorkspace(Workspace mWorkspaceObject, boolean userLeftSuccessfully) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onSuccessLeaveWorkspace 1:" + mWorkspaceObject.name + ":" + mWorkspaceObject.getIsPartof() + ":" + mWorkspaceObject.getWorkspaceId());
        // On success the object's own is_partof is stored and the full row is saved. On failure
        // only the flag is forced to false.
        if (userLeftSuccessfully) {
            DataBaseManager.getInstance().updateQuery("table_workspace_info", "is_partof", mWorkspaceObject.getIsPartof(), "workspace_id", mWorkspaceObject.getWorkspaceId());
            WorkSpaceLoader.insertOrUpdateWorkspaceObject(mWorkspaceObject);
        } else {
            DataBaseManager.getInstance().updateQuery("table_workspace_info", "is_partof", false, "workspace_id", mWorkspaceObject.getWorkspaceId());
        }
        // The first workspace still available in the preferred team becomes the replacement view.
        Workspace workspace = WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID());

        // If a joined workspace remains, the activity swaps the left workspace for it.
        if (mWorkspaceObject != null && workspace != null && workspace.getIsPartof()) {
            ((MainActivity) getActivity()).onRemoveTeamFolder(mWorkspaceObject, workspace);
        } else if (mWorkspaceObject == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onSuccessLeaveWorkspace workspace NULL-----");
        } else if ((workspace == null || !workspace.getIsPartof()) && !WorkSpaceLoader.isUserJoinedInAnyWorkSpace()) {
            if (mMainActivity != null) {
                mMainActivity.loadPrivateSpace(12, 0);
            }
        }
        // The refresh loader is hidden whichever branch ran.
        hideFolderTabRefreshLoader();
    }

    /**
     * The method is use to hide the loader view in FolderTabFragment
     */
    public void hideFolderTabRefreshLoader() {
        if (mMainActivity != null) {
            // runOnUiThread keeps the view change on the UI thread from any caller.
            // folderTabFragment is checked when the runnable runs, not when it is posted. Without
            // an activity, the call runs on the current thread.
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (folderTabFragment != null) {
                        folderTabFragment.hideRefreshLoader();
                    }
                }
            });
        } else if (folderTabFragment != null) {
            folderTabFragment.hideRefreshLoader();
        }
    }

    /**
     * The method is use to show the Lottie loader view in FolderTabFragment
     */
    public void showLoaderView() {
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (folderTabFragment != null) {
                        folderTabFragment.showLottieLoaderView();
                    }
                }
            });
        } else if (folderTabFragment != null) {
            folderTabFragment.showLottieLoaderView();
        }
    }

    /**
     * The method is use to hide the Lottie loader view in FolderTabFragment
     */
    public void hideLottieLoaderView() {
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (folderTabFragment != null) {
                        folderTabFragment.hideLottieLoaderView();
                    }
                }
            });
        } else if (folderTabFragment != null) {
            folderTabFragment.hideLottieLoaderView();
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean b, Object o, String message, int requestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onSuccessAPIBoolean:" + b);
    }

    @Override
    public void onApiException(Throwable e, int requestType) {
        switch (requestType) {
            // leave workspace
            case 61:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onApiException TYPE_LEAVE_WORKSPACE:" + requestType + ":" + e.toString());
                // When a leave call fails, only workspaces that are not public within the team are
                // marked as left locally. mWorkspaceObject must already be set.
                if (!mWorkspaceObject.isPublicWithinTeam) {
                    mWorkspaceObject.setIsPartof(false);
                    onSuccessLeaveWorkspace(mWorkspaceObject, false);
                }
                hideFolderTabRefreshLoader();
                break;
            // file favourite
            case 49:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onApiException TYPE_FILE_FAVOURITE:" + requestType + ":" + e.toString());
                menuActionEvents(requestType);
                hideLottieLoaderView();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onApiException default:" + requestType + ":" + e.toString());
        }
    }

    @Override
    public void onSDKException(Throwable e, String msg, int requestType) {
        // Every SDK error is passed to token validation before it is dispatched by request type.
        DocsSdkApiFetch.validatingOAuthToken(e);
        switch (requestType) {
            // leave workspace
            case 61:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onSDKException: TYPE_LEAVE_WORKSPACE:" + requestType + ":" + msg);
                hideFolderTabRefreshLoader();
                break;
            default:
                // msg must be non-null here. The invalid-token message is never shown as a toast.
                if (!msg.equalsIgnoreCase("Invalid OAuth token.")) {
                    showToastMessage(msg);
                }
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onSDKException default:" + requestType + ":" + msg);
                break;
        }
    }

    /**
     * Show toast Message
     */
    void showToastMessage(String msg) {
        // Toasts only while the fragment is attached. If getContext() is null, the activity
        // context is used.
        if (msg != null && !TextUtils.isEmpty(msg) && isAdded()) {
            if (getContext() != null) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            } else if (mMainActivity != null) {
                Toast.makeText(mMainActivity, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRxDisposable(Disposable mDisposable) {
        // The disposable is owned by the activity-wide composite, not by this fragment.
        BaseActivity.compositeDisposable.add(mDisposable);
    }

    /**
     * The method will use to get back press click.
     *
     * @return boolean value
     */
    public boolean allowBackPressed() {
        // A live selection consumes the back press: it clears the selection and returns false, so
        // the caller does not navigate. True means the caller may handle back itself.
        if (multiSelectMenuCount > 0) {
            clearMultiSelectedItems();
            return false;
        }
        if (mMainActivity != null) {
            mMainActivity.onDrawerClose();
        }
        if (viewPagerAdapter != null) {
            // Page 0 of the adapter must be a FolderTabFragment, or this cast throws.
            FolderTabFragment folderTabFragments = (FolderTabFragment) viewPagerAdapter.getItem(0);
            if (folderTabFragments.getFolderNavigationListID() == null) {
                return true;
            } else if (folderTabFragments.getFolderNavigationListID().size() == 0) {
                return true;
            } else {
                // While the manage-workspace fragment is showing, back goes to the caller instead
                // of moving up the folder path.
                Fragment manageWorkSpaceFragment = getFragmentManager().findFragmentByTag("manageWorkSpace");
                if (manageWorkSpaceFragment != null && manageWorkSpaceFragment.isAdded()) {
                    return true;
                }
                FolderNavigationAdapter folderNavigationAdapter = folderTabFragments.getFolderNavigationAdapter();
                // With no navigation adapter nothing is popped, and the method still returns
                // false.
                if (folderTabFragments.getFolderNavigationAdapter() != null) {
                    // With n breadcrumb entries and n > 1, the last entry is dropped and the new
                    // last one is opened; [root, A, B] becomes [root, A] and goToFolder gets A
                    // with index 1. With exactly one entry the home folder opens instead.
                    if (folderTabFragments.getFolderNavigationListID().size() - 1 > 0) {
                        folderTabFragments.getFolderNavigationListID().remove(folderTabFragments.getFolderNavigationListID().size() - 1);
                        folderNavigationAdapter.setFolderNavigationList(folderTabFragments.getFolderNavigationListID());
                        int size = folderTabFragments.getFolderNavigationListID().size() - 1;
                        folderNavigationAdapter.goToFolder(folderTabFragments.getFolderNavigationListID().get(size).toString(), size);
                    } else if (folderTabFragments.getFolderNavigationListID().size() - 1 == 0) {
                        folderTabFragments.openHomeFolder();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onViewPreferenceInfo(QueryCriteria queryCriteria, Workspace mWorkspaceObject, Files mFilesObject, boolean saveViewPref) {
        // A workspace takes precedence over a file object. Only sort values that are non-null are
        // written, and nothing is written unless saveViewPref is true.
        if (mWorkspaceObject != null) {
            if (saveViewPref) {
                if (queryCriteria.getSortType() != null) {
                    DataBaseManager.getInstance().updateQuery("table_workspace_info", "ws_files_view_sort_by_pref", queryCriteria.getSortType(), "workspace_id", mWorkspaceObject.getWorkspaceId());
                }
                if (queryCriteria.getSortOrder() != null) {
                    DataBaseManager.getInstance().updateQuery("table_workspace_info", "ws_files_view_sort_order_pref", queryCriteria.getSortOrder(), "workspace_id", mWorkspaceObject.getWorkspaceId());
                }
                if (mWorkspaceID != null) {
                    // The workspace is reloaded by this fragment's mWorkspaceID, not by the passed
                    // object's id, so the tab receives the stored preferences.
                    this.mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{mWorkspaceID});
                }
                if (folderTabFragment != null) {
                    folderTabFragment.updateWorkspaceObject(this.mWorkspaceObject);
                }
            }
        } else if (mFilesObject != null) {
            if (saveViewPref) {
                if (queryCriteria.getSortType() != null) {
                    DataBaseManager.getInstance().updateQuery("table_files_info", "files_view_sort_by_pref", queryCriteria.getSortType(), "file_id", mFilesObject.getResourceId());
                }
                if (queryCriteria.getSortOrder() != null) {
                    DataBaseManager.getInstance().updateQuery("table_files_info", "files_view_sort_order_pref", queryCriteria.getSortOrder(), "file_id", mFilesObject.getResourceId());
                }
                if (folderTabFragment != null) {
                    // The file row is read back from the database so the tab sees the saved sort
                    // values.
                    folderTabFragment.updateFilesObject(FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{mFilesObject.getResourceId()}));
                }
            }
        }
    }

    @Override
    public void onFileClickViewPreference(String sortByListVal, String sortOrderListVal, String filterByListVal) {
        getSortByPosition(sortByListVal);
        getFilterByPosition(filterByListVal);
        getSortOrder(sortOrderListVal);
    }

    @Override
    public void onClearListSelected() {
        clearMultiSelectedItems();
    }

    @Override
    public void currentBreadCrumbsList(ArrayList<String> breadCrumbs, String folderID, Files filesObject) {
        this.mCurrentSubFolderFiles = filesObject;
        // Roles 5 and 6 never see the share-subfolder item, whatever the breadcrumbs hold.
        if (menuShareSubFolder != null && (mWorkspaceUserRole == 5 || mWorkspaceUserRole == 6)) {
            menuShareSubFolder.setVisible(false);
            return;
        }
        // Sharing a subfolder is offered only when at least one breadcrumb exists. An empty or
        // null list hides it.
        if (breadCrumbs != null && breadCrumbs.size() >= 1 && menuShareSubFolder != null) {
            menuShareSubFolder.setVisible(true);
        } else if (breadCrumbs != null && menuShareSubFolder != null) {
            menuShareSubFolder.setVisible(false);
        } else if (breadCrumbs == null && menuShareSubFolder != null) {
            menuShareSubFolder.setVisible(false);
        }
    }

    @Override
    public void onWorkSpaceObject(Workspace mWorkspaceObject, boolean clearCache) {
        // The activity is notified only when clearCache is true.
        if (mWorkspaceObject != null && clearCache) {
            if (mMainActivity != null) {
                mMainActivity.onUpdateWorkspaceObject(mWorkspaceObject);
            }
        }
    }

    public void updateWorkspaceObjectFromWMS(Workspace mWorkspaceObject) {
        if (mWorkspaceObject != null) {
            // The held workspace is replaced only when the ids match, ignoring case.
            // this.mWorkspaceObject must be non-null. Otherwise the existing object is saved and
            // pushed again unchanged.
            if (mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(this.mWorkspaceObject.getWorkspaceId())) {
                this.mWorkspaceObject = mWorkspaceObject;
                setToolBarTXT(mWorkspaceObject);
            }
            WorkSpaceLoader.insertOrUpdateWorkspaceObject(this.mWorkspaceObject);
            if (folderTabFragment != null) {
                folderTabFragment.updateWorkspaceObject(this.mWorkspaceObject);
            }
        }
    }

    public OnTeamFolderDataUpdateListener getTeamFolderDataUpdateListener() {
        return teamFolderDataUpdateListener;
    }

    public void setTeamFolderDataUpdateListener(OnTeamFolderDataUpdateListener teamFolderDataUpdateListener) {
        this.teamFolderDataUpdateListener = teamFolderDataUpdateListener;
    }

    public void setOnTeamFolderJoinListener(OnTeamFolderJoinListener onTeamFolderJoinListener) {
        this.onTeamFolderJoinListener = onTeamFolderJoinListener;
    }

    public void onClearNavigationFolderList() {
        if (folderTabFragment != null && folderTabFragment.isAdded()) {
            folderTabFragment.clearFolderNavigation();
        }
    }

    public void addUploadList(List<UploadDetail> uploadDetailList) {
        if (folderTabFragment != null && folderTabFragment.isAdded()) {
            folderTabFragment.addUploadList(uploadDetailList);
        }
    }

    public void checkDbForUpdate() {
        if (folderTabFragment != null && folderTabFragment.isAdded()) {
            folderTabFragment.checkDbForUpdate();
        }
    }

    public void clearAllTeamFolderValues() {
        if (folderTabFragment != null && folderTabFragment.isAdded()) {
            folderTabFragment.clearAllValues();
        }
    }

    @Override
    public void onBottomSheetItemClicked(int position, int RequestID, Object mSelectedFilterObject) {
        // A null selection is ignored for every request id.
        if (mSelectedFilterObject == null) {
            return;
        }
        // filter dialog
        if (RequestID == 1204) {
            this.mSelectedFilterObject = mSelectedFilterObject;
            dialogSelectedPos[0] = position;
            filterByPosition = position;
            // The filter index goes in dialogSelectedPos[0]. The sort label comes from
            // sort_by_array at dialogSelectedPos[1], so index 1 picks the second entry.
            doChangesToList(((WDSearchFilterModel) mSelectedFilterObject).getFilterName(), getResources().getStringArray(com.zoho.work.drive.R.array.sort_by_array)[dialogSelectedPos[1]], false);
        }
    }

    @Override
    public void isMultiSelectionMenuChange(boolean multiSelectionMenu, int multiSelectItemsCount, boolean enableEmptyMenu, boolean isFileDraftSelected) {
        this.isMultiSelectMenu = multiSelectionMenu;
        this.multiSelectMenuCount = multiSelectItemsCount;
        this.mIsFileDraftSelected = isFileDraftSelected;
        if (isMultiSelectMenu) {
            visibleMultiSelectionMenu(multiSelectItemsCount);
            checkFavouriteMenu();
            // In selection mode an empty list also brings back the normal menu.
            if (enableEmptyMenu) {
                visibleNormalMenu();
            }
        } else {
            visibleNormalMenu();
            hideUnreadMenuItems();
            if (enableEmptyMenu && menuShareSubFolder != null) {
                menuShareSubFolder.setVisible(false);
            }
        }

        // Any selected item hides the FAB. Otherwise it shows only when the empty menu is off and
        // isShowFabView allows it. floatingActionButton must be set before this callback.
        if (multiSelectMenuCount > 0) {
            floatingActionButton.hide();
        } else if (!enableEmptyMenu && isShowFabView(mWorkspaceObject)) {
            floatingActionButton.show();
        } else {
            floatingActionButton.hide();
        }
    }

    @Override
    public void onShowUnreadMenu(boolean showMenu, boolean dummyBoolean) {
        if (showMenu) {
            showUnreadMenuItems();
        } else {
            hideUnreadMenuItems();
        }
    }


}
