package com.zoho.work.drive.fragments;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IWorkSpaceObjectListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.module.search.SearchActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.view.ZSpanBuilder;
import java.util.ArrayList;

public class TeamEditionMainFragment extends BaseFragment implements View.OnClickListener,
        FabBottomSheet.IDocsFloatingActionsButton,
        IDocsMultiSelectionMenuListener,
        IDocsApiResponseListener,
        DocsWMSSyncManager.DocsWMSListener,
        IFilesViewPreferenceListener, IWorkSpaceObjectListener, IWDBottomSheetListener, IActivityAttachListener {

    private HeaderTextView mToolbarSelectionCount;
    private HeaderTextView mToolbarTitle;
    private TextView mToolbarSubTitle;
    private RelativeLayout mToolbarTitleLayout;
    private ImageView mToolbarPrivateImage;


    /**
     * Index 0 is passed as the preselected position of the filter chooser. Both entries appear in
     * the log lines.
     */
    private int dialogSelectedPos[] = {0, 0};
    private MenuItem menuSearch;
    private MenuItem menuShareSubFolder;

    private MenuItem menuFavouriteOption;
    private MenuItem menuRemoveFavouriteOption;

    private Menu docsTeamEditionMenu = null;
    private MainActivity mMainActivity;
    private NavigationActionListener navigationActionListener;
    private IActivityFragMenuListener iActivityFragMenuListener;
    private ViewPager viewPager;
    private FolderTabFragment folderTabFragment;
    private UnreadTabFragment unreadTabFragment;
    public ArrayList<BaseFragment> fragmentsList = new ArrayList<>();
    private ViewPager docsViewPager;
    public Workspace mWorkspaceObject = null;
    private Files mCurrentSubFolderFiles;
    private int mWorkspaceUserRole = -1;
    private boolean isMultiSelectMenu;
    private int filterByPosition = 0;
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;
    private Object mSelectedFilterObject = null;
    private String mWorkspaceID;

    /**
     * Only "title" and "is_created_time" are always present. The other keys are added only when
     * their values are given, so receivers must handle missing keys.
     */
    public Bundle getBundleToPass(String destFolderTitile, boolean isAddToList, String folderNavigationListID,
                                  String folderId, int folderResourceType) {
        Bundle bundle = new Bundle();
        bundle.putString("title", destFolderTitile);

        if (folderNavigationListID != null) {
            bundle.putString("workspace_id", folderNavigationListID);
        }

        if (folderId != null) {
            bundle.putString("id", folderId);
        }
        // A type of 0 or below is left out, so the receiver sees its own default for "item_type".
        if (folderResourceType > 0) {
            bundle.putInt("item_type", folderResourceType);
        }

        // "is_created_time" is true only when the workspace sort is "created_time", compared
        // ignoring case. With no workspace or no sort value it is false, and "workspace_object" is
        // not passed.
        if (mWorkspaceObject != null && mWorkspaceObject.getViewPref().getSortBy() != null) {
            bundle.putSerializable("workspace_object", mWorkspaceObject);
            if (mWorkspaceObject.getViewPref().getSortBy().equalsIgnoreCase("created_time")) {
                bundle.putBoolean("is_created_time", true);
            } else {
                bundle.putBoolean("is_created_time", false);
            }
        } else {
            bundle.putBoolean("is_created_time", false);
        }
        return bundle;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated menu creation from stacking duplicate items.
        menu.clear();
        inflater.inflate(R.menu.docs_main_menu, menu);
        // Must be stored before visibleNormalMenu() runs, because the group toggling there reads
        // this field.
        docsTeamEditionMenu = menu;
        visibleNormalMenu();


        menuSearch = menu.findItem(R.id.action_search);
        menuShareSubFolder = menu.findItem(R.id.share_sub_folder_menu);
        // Share Sub Folder shows only on a page other than index 1, with a current subfolder, and
        // with workspace role 1 or 2. Every other case hides it, including when no subfolder is
        // open.
        if (docsViewPager != null && docsViewPager.getCurrentItem() == 1) {
            menuShareSubFolder.setVisible(false);
        } else {
            if (mCurrentSubFolderFiles != null) {
                if (mWorkspaceUserRole == 1 || mWorkspaceUserRole == 2) {
                    menuShareSubFolder.setVisible(true);
                } else {
                    menuShareSubFolder.setVisible(false);
                }
            } else {
                menuShareSubFolder.setVisible(false);
            }
        }


        menuFavouriteOption = menu.findItem(R.id.docs_multi_favourite_action);
        menuRemoveFavouriteOption = menu.findItem(R.id.docs_multi_remove_favourite_action);

        // Called after the item lookups, before showJoinFolderOption().
        super.onCreateOptionsMenu(menu, inflater);
        showJoinFolderOption();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                navigationActionListener.onDrawerOpen();
                break;
            case R.id.action_sort_by:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check " +
                        "TeamEditionMainFragment onOptionsItemSelected action_sort_by:" +
                        dialogSelectedPos[0] + ":" + dialogSelectedPos[1]);
                callSortByBottomSheet();
                break;
            case R.id.action_filter_by:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected action_filter_by:" +
                        dialogSelectedPos[0] + ":" + dialogSelectedPos[1]);
                showChooserAlertDialog(mMainActivity, getResources().getStringArray(R.array.team_folder_filter_by_array), getResources().getStringArray(R.array.team_folder_filter_by_array), getResources().getStringArray(R.array.sort_by_array), R.string.filter_dialog_header, dialogSelectedPos[0]);
                break;
            case R.id.action_manage_workspace:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check " +
                        "TeamEditionMainFragment onOptionsItemSelected action_manage_workspace------");
                // Resets filterByPosition to 0 and drops folder filtering, so the list is
                // unfiltered when the user returns.
                clearCurrentFilters();

                Bundle manageArgs = new Bundle();
                manageArgs.putString("workspace_id", mWorkspaceID);
                ManageWorkspaceFragment manageWorkspaceFragment = new ManageWorkspaceFragment();
                manageWorkspaceFragment.setArguments(manageArgs);
                manageWorkspaceFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
                FragmentTransaction mfragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                mfragmentTransaction.replace(R.id.main_fragment, manageWorkspaceFragment);
                // The back stack entry is named after the class, so Back returns to this screen.
                mfragmentTransaction.addToBackStack(manageWorkspaceFragment.getClass().getSimpleName());
                mfragmentTransaction.commit();

                break;
            case R.id.action_switch_view_mode:
                // toggle between the two view modes (4000 and 4001)
                int prefViewMode = ZDocsPreference.instance.getPreferredViewMode();
                // Any stored value other than 4000 becomes 4000, so an unset or unknown preference
                // falls back to 4000 on the first switch.
                if (prefViewMode == 4000) {
                    ZDocsPreference.instance.saveViewModePreference(4001);
                    prefViewMode = 4001;
                } else {
                    ZDocsPreference.instance.saveViewModePreference(4000);
                    prefViewMode = 4000;
                }
                // Relies on fragmentsList being in the same order as the view pager pages, one
                // entry per page.
                Fragment fragment = fragmentsList.get(viewPager.getCurrentItem());
                // A pending unread selection is cleared before the layout changes.
                if (fragment instanceof UnreadTabFragment && null != unreadTabFragment && null != unreadTabFragment.mUnreadListAdapter &&
                        unreadTabFragment.mUnreadListAdapter.getSelectedItemCount() > 0) {
                    unreadTabFragment.removeSelectedItems();
                }
                // The loop below applies the mode to every tab again, the current one included. It
                // notifies iActivityFragMenuListener once per matching tab.
                if (fragment instanceof FolderTabFragment) {
                    iActivityFragMenuListener.onSwitchViewMode(prefViewMode);
                    ((FolderTabFragment) fragment).onSwitchViewMode(prefViewMode);
                } else if (fragment instanceof UnreadTabFragment) {
                    iActivityFragMenuListener.onSwitchViewMode(prefViewMode);
                    ((UnreadTabFragment) fragment).onSwitchViewMode(prefViewMode);
                }

                for (BaseFragment baseFragment : fragmentsList) {
                    if (baseFragment != null) {
                        if (baseFragment instanceof FolderTabFragment) {
                            iActivityFragMenuListener.onSwitchViewMode(prefViewMode);
                            ((FolderTabFragment) baseFragment).onSwitchViewMode(prefViewMode);
                        } else if (baseFragment instanceof UnreadTabFragment) {
                            iActivityFragMenuListener.onSwitchViewMode(prefViewMode);
                            ((UnreadTabFragment) baseFragment).onSwitchViewMode(prefViewMode);
                        }
                    }
                }

                break;
            case R.id.action_search:
                Intent searchIntent = new Intent(mMainActivity, SearchActivity.class);
                // Started on the activity, so the result for request code 101 reaches
                // MainActivity's onActivityResult, not this fragment.
                mMainActivity.startActivityForResult(searchIntent, 101);
                // Must follow the start call to apply to the search screen's entry animation.
                mMainActivity.overridePendingTransition(R.anim.slide_slow_from_bottom, R.anim.stay);
                break;
            case R.id.docs_multi_download_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_download_action 1-----");
                menuActionEvents(R.id.docs_multi_download_action);
                break;

            case R.id.docs_multi_favourite_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_favourite_action-----");
                menuActionEvents(R.id.docs_multi_favourite_action);
                break;
            case R.id.docs_multi_remove_favourite_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_remove_favourite_action-----");
                menuActionEvents(R.id.docs_multi_remove_favourite_action);
                break;
            case R.id.menu_more_option:
                initMenuPopup();
                break;
            case R.id.multi_select_menu_more_option:
                initMenuPopup();
                break;
            case R.id.share_sub_folder_menu:
                // Forwarded only while the folder tab is visible. Otherwise the tap does nothing.
                if (folderTabFragment != null && folderTabFragment.isVisible()) {
                    folderTabFragment.onShareSubFolderClicked();
                }
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected default------");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The current mSelectedFilterObject is handed to the sheet, and picks come back through this
     * fragment's IWDBottomSheetListener.
     */
    private void showFilterBottomSheet() {
        int organisationType = ZDocsUserPreference.instance.getOrganizationType();
        WorkDriveBottomSheet<Object> sheet = new WorkDriveBottomSheet<>(false,
                true,
                organisationType, 1204,
                1223, getResources().getString
                (R.string.search_file_type_filter),
                mSelectedFilterObject, null);
        sheet.setBottomSheetObjectClickListener(this);
        sheet.show(getFragmentManager(),
                getResources().getString(R.string.work_drive_app_name));
    }

    private void clearCurrentFilters() {
        filterByPosition = 0;
        if (folderTabFragment != null) {
            folderTabFragment.removeFolderFileFiltering();
        }
    }

    /**
     * Cancel only closes the dialog. OK leaves the current workspace.
     */
    private void leaveWorkSpaceDialog(ZSpanBuilder zspnbuldr) {
        LayoutInflater adbInflater = mMainActivity.getLayoutInflater();
        final View customView = adbInflater.inflate(R.layout.remove_user_alert_layout, null, false);
        final HeaderTextView messageTextView = customView.findViewById(R.id.alert_msg_txt);
        messageTextView.setText(zspnbuldr.build());
        new AlertDialogBuilder.ImplementDialog().init(mMainActivity).
                setView(customView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads mWorkspaceObject at click time, not when the dialog was built.
                doLeaveTeamFolderAPI(mWorkspaceObject);
            }
        }).show();
    }


    /**
     * With a null workspace only a log line is written and no loader is shown.
     */
    private void doLeaveTeamFolderAPI(Workspace workspaceObject) {
        if (workspaceObject != null) {
            showLoaderView();
            // The request body is a new Workspace carrying only isPartof = false.
            Workspace workspace = new Workspace();
            workspace.setIsPartof(false);
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    // Request code 61 lets the response callbacks on this fragment tell this call
                    // apart from others.
                    DocsSdkApiFetch.joinOrLeaveWorkspace(workspace, workspaceObject
                            .getWorkspaceId(), TeamEditionMainFragment.this, 61, connector);
                }
            });
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check " +
                    "TeamEditionMainFragment doLeaveTeamFolderAPI workspaceObject NULL-------");
        }

    }

    private void changeAdminDialog(ZSpanBuilder zspnbuldr, int workspaceClientIds, final String workSpaceRoleId,
                                   final String adminRoleId, final int zuId) {
        LayoutInflater adbInflater = mMainActivity.getLayoutInflater();
        final View customView = adbInflater.inflate(R.layout.remove_user_alert_layout, null, false);
        final HeaderTextView messageTextView = customView.findViewById(R.id.alert_msg_txt);
        messageTextView.setText(zspnbuldr.build());
        new AlertDialogBuilder.ImplementDialog().init(mMainActivity).
                setView(customView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        // More than one client id leaves the workspace directly. A count of 0 or 1
                        // opens the manage screen in leave mode instead.
                        if (workspaceClientIds > 1) {
                            doLeaveTeamFolderAPI(mWorkspaceObject);
                        } else {
                            manageTeamFolder();
                        }
                    }
                });


            }
        }).show();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs on every menu preparation, so favourite visibility follows the latest selection
        // state.
        checkFavouriteMenu();
    }

    /**
     * Does nothing until the menu items are found. Outside multi-select both favourite items are
     * hidden, and in multi-select exactly one is shown.
     */
    private void checkFavouriteMenu() {
        if (menuFavouriteOption != null && menuRemoveFavouriteOption != null) {
            if (!isMultiSelectMenu) {
                menuFavouriteOption.setVisible(false);
                menuRemoveFavouriteOption.setVisible(false);
            } else {
                // When isToShowFavouriteOption() is true, the remove item shows instead of add.
                if (isToShowFavouriteOption()) {
                    menuFavouriteOption.setVisible(false);
                    menuRemoveFavouriteOption.setVisible(true);

                } else {
                    menuFavouriteOption.setVisible(true);
                    menuRemoveFavouriteOption.setVisible(false);
                }
            }
        }
    }

    /**
     * Makes the search item visible.
     */
    private void hideUnreadMenuItems() {
        if (menuSearch != null) {
            menuSearch.setVisible(true);
        }
    }

    /**
     * Hides the search item.
     */
    private void showUnreadMenuItems() {
        if (menuSearch != null) {
            menuSearch.setVisible(false);
        }
    }

    /**
     * Does nothing without a workspace. Otherwise it opens the manage screen with the user's role
     * and the leave flag set.
     */
    private void manageTeamFolder() {
        if (mWorkspaceObject != null) {
            Bundle bundle = new Bundle();
            bundle.putString("workspace_id", mWorkspaceObject.getWorkspaceId());
            bundle.putInt("user_current_role_in_ws", mWorkspaceObject.getRoleId());
            bundle.putBoolean("is_leave_team_folder", true);
            ManageWorkspaceFragment manageWorkspaceFragment = new ManageWorkspaceFragment();
            manageWorkspaceFragment.setArguments(bundle);
            manageWorkspaceFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
            FragmentTransaction mfragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            mfragmentTransaction.replace(R.id.main_fragment, manageWorkspaceFragment);
            mfragmentTransaction.addToBackStack(manageWorkspaceFragment.getClass().getSimpleName());
            mfragmentTransaction.commit();
        }
    }

    /**
     * Prefers mMainActivity, then the attached activity. With neither, it runs directly on the
     * calling thread.
     */
    private void visibleNormalMenu() {
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    visibleNormalMenuItem();
                }
            });
        } else if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    visibleNormalMenuItem();
                }
            });
        } else {
            visibleNormalMenuItem();
        }

    }

    /**
     * The toolbar view fields are used without null checks, so they must be bound before this
     * runs, even when no menu exists yet.
     */
    private void visibleNormalMenuItem() {
        if (docsTeamEditionMenu != null) {
            docsTeamEditionMenu.setGroupVisible(R.id.docs_multi_selection_menu, false);
            docsTeamEditionMenu.setGroupVisible(R.id.docs_normal_menu, true);
            // Without a menu this block is skipped but the toolbar still resets below.
            Fragment fragment = fragmentsList.get(viewPager.getCurrentItem());
            if (fragment instanceof FolderTabFragment) {
                FolderTabFragment folderNavigationFragment = ((FolderTabFragment) fragment);
                Files filesObject = folderNavigationFragment.getFilesObject();
                // No files object means the breadcrumbs reset with all null values.
                if (filesObject == null) {
                    currentBreadCrumbsList(null, null, null);
                } else {
                    currentBreadCrumbsList(((FolderTabFragment) fragment).getFolderNavigationListID(),
                            filesObject.getResourceId(), filesObject);
                }
            } else {
                if (fragment instanceof UnreadTabFragment) {
                    if (menuShareSubFolder != null) {
                        menuShareSubFolder.setVisible(false);
                    }
                }
            }
        }

        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarSubTitle.setVisibility(View.VISIBLE);
        mToolbarTitleLayout.setVerticalGravity(View.VISIBLE);
        mToolbarSelectionCount.setVisibility(View.GONE);

        mToolbarTitle.invalidate();
        mToolbarSubTitle.invalidate();
        mToolbarPrivateImage.invalidate();
        mToolbarTitleLayout.invalidate();
    }

    /**
     * The reverse of visibleNormalMenuItem: multi-select group shown, normal group hidden.
     */
    private void visibleMultiSelectionMenu(int selectionCount) {
        if (docsTeamEditionMenu != null) {
            docsTeamEditionMenu.setGroupVisible(R.id.docs_multi_selection_menu, true);
            docsTeamEditionMenu.setGroupVisible(R.id.docs_normal_menu, false);
        }
        visibleSelectionCountMenu(selectionCount);
    }

    private void visibleSelectionCountMenu(int selectionCount) {
        mToolbarTitle.setVisibility(View.GONE);
        mToolbarSubTitle.setVisibility(View.GONE);
        mToolbarPrivateImage.setVisibility(View.GONE);
        mToolbarTitleLayout.setVerticalGravity(View.GONE);
        mToolbarSelectionCount.setVisibility(View.VISIBLE);
        // "%d%s" adds no separator, so any space between the count and the text must come from the
        // string resource. For example, 3 with files_selected gives "3" directly followed by that
        // string.
        if (selectionCount == 1) {
            mToolbarSelectionCount.setText(String.format("%d%s", selectionCount, getString(R.string.file_selected)));
        } else {
            mToolbarSelectionCount.setText(String.format("%d%s", selectionCount, getString(R.string.files_selected)));
        }

        mToolbarTitle.invalidate();
        mToolbarSubTitle.invalidate();
        mToolbarPrivateImage.invalidate();
        mToolbarTitleLayout.invalidate();
        mToolbarSelectionCount.invalidate();

    }
}
