package com.zoho.work.drive.fragments;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.SortByBottomSheet;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.ISortByListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.model.SortByModel;
import com.zoho.work.drive.module.search.SearchActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing recent or favourite files, switching between a normal toolbar menu and a
 * multi-selection menu as items are selected.
 */
public class RecentAndFavouriteListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, IActivityFragMenuListener, DocsWMSSyncManager.DocsWMSListener, IMultiSelectionListener, IFolderNavigationListener, IPermissionListener, ILottieAnimationListener {

    private NavigationActionListener mNavigationActionListener;
    private Menu allUnreadMenu;

    private RecyclerView mRecyclerView;
    private WorkDriveListAdapter mWorkDriveListAdapter;

    private HeaderTextView mToolBarSelectionCount;
    private MainActivity mMainActivity;
    private MenuItem menuItemGrid = null,menuItemSortBy = null, menuItemFilterBy = null;

    private String sortOrderValue = null;
    private boolean isOrderByAscending;
    private int[] dialogSelectedPos = {0, 0};
    private int itemToLoad;
    private Files currentSubFolderFiles = null;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Only itemToLoad 1 and 2 change the menu here; any other value leaves every item as it
        // is.
        switch (itemToLoad) {
            // While items are selected the whole normal group is hidden; otherwise grid, sort and
            // filter are all shown.
            case 2:
                if (mWorkDriveListAdapter != null && mWorkDriveListAdapter.getSelectedItemCount() > 0 && allUnreadMenu != null) {
                    allUnreadMenu.setGroupVisible(R.id.all_unread_normal_menu, false);
                } else {
                    menuItemGrid.setVisible(true);
                    menuItemSortBy.setVisible(true);
                    menuItemFilterBy.setVisible(true);
                }
                break;

            // Grid is hidden only during selection, but sort and filter stay hidden in this mode
            // whether or not anything is selected.
            case 1:
                if (mWorkDriveListAdapter != null && mWorkDriveListAdapter.getSelectedItemCount() > 0) {
                    menuItemGrid.setVisible(false);
                } else {
                    menuItemGrid.setVisible(true);
                }

                menuItemSortBy.setVisible(false);
                menuItemFilterBy.setVisible(false);
                break;

        }
    }

    @Override
    public void onSwitchViewMode(int viewMode) {
        setRecyclerViewMode(viewMode);
        // Only itemToLoad 0 and 1 get a full rebind; for other values only the layout manager and
        // the adapter's mode change.
        if(itemToLoad == 0 || itemToLoad == 1) {
            mWorkDriveListAdapter.notifyDataSetChanged();
        }
    }

    private void setRecyclerViewMode(int viewMode) {
        // 4001 is the linear list mode, anything else is shown as a grid
        if (viewMode == 4001) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {

            // Two columns, so a span of 2 fills a whole row and a span of 1 fills half.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
            mRecyclerView.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions are read from the adapter's full current list, so they must line
                    // up with the rows the adapter shows.
                    Object obj = mWorkDriveListAdapter.getFullCurrentList().get(position);
                    if (obj instanceof String) {
                        // Section headers take the full row
                        return 2;
                    } else if (obj instanceof Files) {
                        return 1;
                    } else {
                        // Anything that is neither a header nor a Files entry takes a single
                        // column.
                        return 1;
                    }
                }
            });
        }
        // Runs after either layout manager is set, so the adapter always learns the mode that was
        // just applied.
        mWorkDriveListAdapter.setViewMode(viewMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_sort_by:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment onOptionsItemSelected action_sort_by------");
                // This only ever sets the flag to true; for any other value the flag keeps what
                // the last sort choice left in it.
                if (sortOrderValue.equalsIgnoreCase("asc")) {
                    isOrderByAscending = true;
                }
                // dialogSelectedPos[1] holds the sort index and dialogSelectedPos[0] the filter
                // index, so the sheet opens on the last sort choice.
                SortByBottomSheet sortByBottomSheet = new SortByBottomSheet(dialogSelectedPos[1], isOrderByAscending, getResources().getStringArray(R.array.sort_by_array));
                sortByBottomSheet.setISortByClickListener(new ISortByListener() {
                    @Override
                    public void onSortByItemClicked(int selectedPosition, SortByModel sortByModel) {

                        // Offline, the stored sort index, direction and order string are left
                        // unchanged and only a toast is shown.
                        if(NetworkUtil.isOnline()) {
                            dialogSelectedPos[1] = selectedPosition;
                            isOrderByAscending = sortByModel.isAscending();

                            if (sortByModel.isAscending()) {
                                sortOrderValue = "asc";
                            } else {
                                sortOrderValue = "desc";
                            }

                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment sortByBottomSheet:" + selectedPosition + ":" + sortByModel.getMSortByName() + ":" + isOrderByAscending + ":" + sortOrderValue);
                            String[] filterByArray = getResources().getStringArray(R.array.team_folder_filter_by_array);
                            // The list is reloaded with the current filter label kept and the
                            // newly picked sort name.
                            doChangesToList(filterByArray[dialogSelectedPos[0]], sortByModel.getMSortByName());

                            showSimpleLoader();
                        } else {
                            showToastMessage(1,getResources().getString(R.string.check_internet_connection));
                        }
                    }
                });
                sortByBottomSheet.show(getChildFragmentManager(), getResources().getString(R.string.work_drive_app_name));
                break;

            case R.id.action_filter_by:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment onOptionsItemSelected action_filter_by------");
                showFilterBottomSheet();
                break;

            case R.id.docs_multi_favourite_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check RecentAndFavouriteListFragment onOptionsItemSelected docs_multi_favourite_action-----");
                menuActionEvents(R.id.docs_multi_favourite_action,mWorkDriveListAdapter.getSelectedList());
                break;

            case R.id.docs_multi_remove_favourite_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check RecentAndFavouriteListFragment onOptionsItemSelected docs_multi_remove_favourite_action-----");
                menuActionEvents(R.id.docs_multi_remove_favourite_action,mWorkDriveListAdapter.getSelectedList());
                break;

            case R.id.docs_multi_delete_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check RecentAndFavouriteListFragment onOptionsItemSelected docs_multi_delete_action-----");
                trashSelectedFiles();
                // The normal menu comes back straight after the trash request is started, not when
                // it finishes.
                visibleNormalMenu();
                break;

            case R.id.docs_multi_download_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment onOptionsItemSelected docs_multi_download_action--------");
                menuActionEvents(R.id.docs_multi_download_action, null);
                break;

            case R.id.docs_multi_clear_selected:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment onOptionsItemSelected docs_multi_clear_selected------");
                menuActionEvents(R.id.docs_multi_clear_selected, null);
                break;

            case R.id.private_action_search:
                if (mMainActivity != null) {
                    Intent searchIntent = new Intent(mMainActivity, SearchActivity.class);
                    // Started from the activity, so result code 101 is delivered to MainActivity
                    // rather than to this fragment.
                    mMainActivity.startActivityForResult(searchIntent, 101);
                }
                break;

            case R.id.private_grid_layout:

                // Toggles between 4000 and 4001; any stored value other than 4000 switches to
                // 4000.
                int currentViewMode = ZDocsPreference.instance.getPreferredViewMode();
                int newViewMode;
                if (currentViewMode == 4000) {

                    newViewMode = 4001;
                    ZDocsPreference.instance.saveViewModePreference(newViewMode);
                    // The title names the mode the next tap will switch to, not the mode now
                    // shown.
                    menuItemGrid.setTitle(getResources().getString(R.string.main_menu_view_grid));
                } else {
                    menuItemGrid.setTitle(getResources().getString(R.string.main_menu_view_List));
                    newViewMode = 4000;
                    ZDocsPreference.instance.saveViewModePreference(newViewMode);
                }

                // The preference is saved before the layout is switched, so the new mode persists
                // even if the view is rebuilt.
                onSwitchViewMode(newViewMode);

                break;

            case R.id.share_sub_folder_menu:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment onOptionsItemSelected share_sub_folder_menu:" + item.getTitle());
                onShareSubFolderClicked();
                break;

            case android.R.id.home:
                // A navigation listener, when set, takes priority over opening the activity's
                // drawer directly.
                if (mNavigationActionListener != null) {
                    mNavigationActionListener.onDrawerOpen();
                } else {
                    if (mMainActivity != null) {
                        if (mMainActivity.mDrawerLayout != null) {
                            mMainActivity.mDrawerLayout.openDrawer(Gravity.START);
                        }
                    }
                }
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment onOptionsItemSelected default:" + item.getTitle());
                break;
        }

        // Every case falls through to the superclass, so the returned value is whatever it
        // reports.
        return super.onOptionsItemSelected(item);
    }

    private void onShareSubFolderClicked() {
        // Does nothing when no sub-folder is current.
        if (currentSubFolderFiles != null) {
            Bundle propertyOptions = new Bundle();
            propertyOptions.putInt("edition_type", 10001);
            propertyOptions.putInt("properties_menu_selection", 10);
            propertyOptions.putString("docs_file_id", currentSubFolderFiles.getResourceId());

            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"----Check RecentAndFavouriteListFragment onShareSubFolderClicked File Name:" + currentSubFolderFiles.name + ":" + currentSubFolderFiles.getResourceId());
            Intent intentProperties = new Intent(mMainActivity, PropertiesOptionsActivity.class);
            // The options go inside a nested bundle under "properties_options" rather than as
            // separate extras.
            intentProperties.putExtra("properties_options", propertyOptions);
            startActivity(intentProperties);
        }
    }

    /**
     * Handles the actions of the multi selection menu
     *
     * @param documentId Id of the selected menu item
     * @param selectedFilesList       List of selected Files
     */

    private void menuActionEvents(int documentId, List<Files> selectedFilesList) {
        switch (documentId) {

            case R.id.docs_multi_favourite_action:
                // The favourite and remove cases build their request lists from the adapter rather
                // than from the list passed in.
                List<Files> additionList = mWorkDriveListAdapter.getSelectedListAsFavourite(true);

                // Offline, nothing is sent, no message is shown and the selection stays.
                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector tdAPIConnector) {
                            // The loader appears only once a connector is handed back; the remove
                            // case below shows it before asking for one.
                            showSimpleLoader();
                            DocsSdkApiFetch.saveRecentFilesList(additionList, RecentAndFavouriteListFragment.this, 49, tdAPIConnector);
                        }
                    });
                }
                break;

            case R.id.docs_multi_remove_favourite_action:
                List<Files> selectedFavouriteList = mWorkDriveListAdapter.getSelectedListAsFavourite(false);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check RecentAndFavouriteListFragment menuActionEvents docs_multi_remove_favourite_action Size:"+selectedFavouriteList.size());

                if (NetworkUtil.isOnline()) {
                        showSimpleLoader();
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector tdAPIConnecter) {
                                DocsSdkApiFetch.saveRecentFilesList(selectedFavouriteList, RecentAndFavouriteListFragment.this, 103, tdAPIConnecter);
                            }
                        });
                }

                break;

            case R.id.docs_multi_download_action:

                // The selection is copied so clearing it below does not empty the list handed to
                // the download.
                List<Files> selectedFilesListTemp = new ArrayList<>();

                if (mWorkDriveListAdapter != null && mWorkDriveListAdapter.getSelectedList() != null) {
                    selectedFilesListTemp.addAll(mWorkDriveListAdapter.getSelectedList());
                }

                // At most 5 files can be downloaded at once
                if (selectedFilesListTemp.size() <= 5 ) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check RecentAndFavouriteListFragment onOptionsItemSelected docs_multi_download_action:" + selectedFilesListTemp.size());
                    DownloadUtils.downloadSelectedFilesList(mMainActivity, selectedFilesListTemp, true, 503);
                    // The selection is cleared whether or not the download is started.
                    setNormalMenuAndRemoveSelectedItems();
                } else {
                    showToastMessage(5, getResources().getString(R.string.max_download_limit_reached));
                    setNormalMenuAndRemoveSelectedItems();
                }
                break;

            case R.id.docs_multi_clear_selected:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check RecentAndFavouriteListFragment menuActionEvents docs_multi_clear_selected----------");
                setNormalMenuAndRemoveSelectedItems();
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check RecentAndFavouriteListFragment menuActionEvents default----------");
                break;
        }
    }


    /**
     * We can clear all selected files from this method
     */
    public void removeSelectedItems() {
        if (mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.clearSelections();
        }
    }

    /**
     * Trashed selected list items from grid or list view
     */
    public void trashSelectedFiles() {
        // Used as a flag: it stays 0 unless at least one selected file is app associated.
        int selectAppShareItemCount = 0;
        Files checkAppShareFile = null;
        if(mWorkDriveListAdapter != null) {
            final List<Files> selectedTrashFileList = mWorkDriveListAdapter.getSelectedList();
            final List<Files> selectedFavouriteList = new ArrayList<>();
            for (Files selectFile : selectedTrashFileList) {
                try {
                    // Each request entry carries only the resource id and the trashed status, not
                    // the whole selected file.
                    Files tempFile = new Files();
                    tempFile.changeStatus(ZTeamDriveSDKConstants.FileStatus.TRASHED);
                    tempFile.setResourceId(selectFile.getResourceId());
                    selectedFavouriteList.add(tempFile);

                    // Only the first app-associated file is recorded; later ones do not change the
                    // flag.
                    if (selectFile.getIsAppAssociated() != null && (selectFile.getIsAppAssociated() && checkAppShareFile == null)) {
                        checkAppShareFile = selectFile;
                        selectAppShareItemCount = 1;
                    }
                } catch (NoSuchFieldException exe) {
                    // A file whose status cannot be set is logged and left out of the request
                    // list.
                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment trashSelectedFiles NoSuchFieldException:"+exe.toString());
                }
            }
            // Without app-associated files the request is sent at once with no confirmation, and
            // the selection is not cleared here.
            if (selectAppShareItemCount == 0) {
                 ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                     @Override
                     public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector tdAPIConnector) {
                         DocsSdkApiFetch.trashFilesList(selectedFavouriteList, RecentAndFavouriteListFragment.this, 79, tdAPIConnector);
                     }
                 });
            } else if(selectedTrashFileList.size() == 1){
                showSimpleLoader();
                getAppShareData(selectedTrashFileList.get(0), selectedFavouriteList.get(0), 9);
                setNormalMenuAndRemoveSelectedItems();
            } else {
                // Ask for confirmation before trashing several app associated files
                AppSnippet.INSTANCE.showAlertDialog(getContext(), (dialog, which) -> ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector tdAPIConnector) {
                        DocsSdkApiFetch.trashFilesList(selectedFavouriteList, RecentAndFavouriteListFragment.this, 79, tdAPIConnector);
                    }
                }), (dialog, which) -> setNormalMenuAndRemoveSelectedItems(),
                        R.string.move_to_trash, R.string.app_group_file_multiple_trash, R.string.trash, R.string.cancel, true).show();
            }

        }
    }

    private void visibleNormalMenu() {
        // Nothing changes until the menu has been created.
        if (allUnreadMenu != null) {
            allUnreadMenu.setGroupVisible(R.id.all_unread_multi_selection_menu, false);
            allUnreadMenu.setGroupVisible(R.id.all_unread_normal_menu, true);
            // The share icon is worked out again from the current sub-folder each time the normal
            // menu returns.
            showShareIcon(currentSubFolderFiles);
        }
    }

    private void visibleMultiSelectionMenu(int selectionCount) {
        if (allUnreadMenu != null) {

            allUnreadMenu.setGroupVisible(R.id.all_unread_multi_selection_menu, true);
            allUnreadMenu.setGroupVisible(R.id.all_unread_normal_menu, false);

            MenuItem favourite = allUnreadMenu.findItem(R.id.docs_multi_favourite_action);
            MenuItem removeFavourite = allUnreadMenu.findItem(R.id.docs_multi_remove_favourite_action);


            // Favourite is offered by default; if any selected file is already a favourite, only
            // remove is offered, so a mixed selection shows remove.
            favourite.setVisible(true);
            removeFavourite.setVisible(false);

            for (Files fileObj : mWorkDriveListAdapter.getSelectedList()) {
                if (fileObj.favorite) {
                    favourite.setVisible(false);
                    removeFavourite.setVisible(true);
                    break;
                }
            }


            MenuItem trash = allUnreadMenu.findItem(R.id.docs_multi_delete_action);
            // Trash stays visible only when every selected file has capabilities and its trash
            // flag is true; a missing capabilities object or a null flag hides it.
            trash.setVisible(true);
            for (Files fileObj : mWorkDriveListAdapter.getSelectedList()) {
                if(fileObj.getCapabilities() == null) {
                    trash.setVisible(false);
                    break;
                } else {
                    if(fileObj.getCapabilities().getCanTrash() == null) {
                        trash.setVisible(false);
                        break;
                    } else {
                        if (!fileObj.getCapabilities().getCanTrash()) {
                            trash.setVisible(false);
                            break;
                        }
                    }
                }

            }
        }
        // The count text is updated even when the menu has not been created yet.
        visibleSelectionCountMenu(selectionCount);
    }

    private void visibleSelectionCountMenu(int selectionCount) {
        // Singular text only for exactly 1; 0 and every other count use the plural text.
        if (selectionCount == 1) {
            // The count and the string are joined with no separator, so any spacing must come from
            // the string resource.
            mToolBarSelectionCount.setText(String.format("%d%s", selectionCount, getString(R.string.file_selected)));
        } else {
            mToolBarSelectionCount.setText(String.format("%d%s", selectionCount, getString(R.string.files_selected)));
        }
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment visibleSelectionCountMenu:"+selectionCount);
    }

}
