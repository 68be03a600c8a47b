package com.zoho.work.drive.fragments;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.DocsViewPagerAdapter;
import com.zoho.work.drive.adapters.TeamEditionPopupMenuAdapter;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IWorkSpaceObjectListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.interfaces.TeamEditionMenuItemClickListener;
import com.zoho.work.drive.model.TeamEditionMenuItem;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Hosts the tabs listed in fragmentsList and builds the overflow popup whose entries depend on the
 * current tab, the selection state and the workspace role.
 */
public class TeamEditionMainFragment extends BaseFragment implements View.OnClickListener,
        FabBottomSheet.IDocsFloatingActionsButton, IDocsMultiSelectionMenuListener, IDocsApiResponseListener,
        DocsWMSSyncManager.DocsWMSListener, IFilesViewPreferenceListener, IWorkSpaceObjectListener,
        IWDBottomSheetListener, IActivityAttachListener{
    private ViewPager docsViewPager;
    private ViewPager viewPager;
    private IActivityFragMenuListener iActivityFragMenuListener;
    public DocsViewPagerAdapter viewPagerAdapter;
    public ArrayList<BaseFragment> fragmentsList = new ArrayList<>();
    private UnreadTabFragment unreadTabFragment;
    private FolderTabFragment folderTabFragment;
    private boolean isMultiSelectMenu;
    private boolean mIsFileDraftSelected;
    private MainActivity mMainActivity;
    public Workspace mWorkspaceObject = null;

    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;

    private String mWorkspaceID;
    private NavigationActionListener navigationActionListener;
    /**
     * -1 means no role is known yet; it lands in the default branch, which offers only copy and
     * clear-selected.
     */
    private int mWorkspaceUserRole = -1;
    private OnCreateShortcutListener onCreateShortcutListener;
    /**
     * Holds two positions that the filter and sort branches log and pass on. Filter may set the
     * first one to 1.
     */
    private int[] dialogSelectedPos = {0, 0};
    public int multiSelectMenuCount = -1;

    /**
     * Builds the entries for the current tab and mode, wires their clicks and shows them in a
     * popup near the top corner. Each click runs its action and closes the popup.
     */
    public void initMenuPopup() {
        ArrayList<TeamEditionMenuItem> mAdapterData = new ArrayList<>();

        // The menu is chosen by the fragment at the pager's current position, so fragmentsList
        // must hold the tabs in the same order as the pager's pages; an empty or shorter list
        // throws IndexOutOfBoundsException here.
        Fragment currentFragment = fragmentsList.get(viewPager.getCurrentItem());

        if (isMultiSelectMenu) {
            // In multi-select on the Unread tab the only entry is clear-selected, whatever the
            // role.
            if (currentFragment instanceof UnreadTabFragment) {
                mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.menu_clear_selected), R.id.docs_multi_clear_selected));
            }else{
                // Roles 1 and 2 may move, trash and share; every other role may only copy
                switch (mWorkspaceUserRole) {
                    case 1, 2 -> {
                        // A selected draft leaves roles 1 and 2 with no move, copy or trash
                        // entries. Clear-selected is still added below.
                        if (!mIsFileDraftSelected) {
                            mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.move_option), R.id.docs_multi_move_action));
                            mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.bottom_sheet_make_a_copy), R.id.docs_multi_copy_action));
                            mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.trash), R.id.docs_multi_delete_action));
                        }
                        // Share is offered only when exactly one item is selected.
                        // multiSelectMenuCount starts at -1, so it stays hidden until a count is
                        // set.
                        if (multiSelectMenuCount == 1 && !mIsFileDraftSelected) {
                            mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.bottom_sheet_share), R.id.docs_multi_share_action));
                        }
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.menu_clear_selected), R.id.docs_multi_clear_selected));
                    }
                    case 5, 6 -> {
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.bottom_sheet_make_a_copy), R.id.docs_multi_copy_action));
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.menu_clear_selected), R.id.docs_multi_clear_selected));
                    }
                    default -> {
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.bottom_sheet_make_a_copy), R.id.docs_multi_copy_action));
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.menu_clear_selected), R.id.docs_multi_clear_selected));
                    }
                }
            }
        } else {
            if (currentFragment instanceof UnreadTabFragment) {
                // The label offers the other mode: 4000 shows the list entry and any other value
                // shows the grid entry.
                if (ZDocsPreference.instance.getPreferredViewMode() == 4000) {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_view_List), R.id.action_switch_view_mode));
                } else {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_view_grid), R.id.action_switch_view_mode));
                }
                // With no workspace loaded, the team-folder labels are used and the leave entry is
                // left out.
                if (mWorkspaceObject != null && mWorkspaceObject.getIsOrgTeamFolder()) {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.manage_org_folders), R.id.action_manage_workspace));
                } else {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_manage_team_folder), R.id.action_manage_workspace));
                }
                if (mWorkspaceObject != null && mWorkspaceObject.getIsPartof()) {
                    if (mWorkspaceObject.getIsOrgTeamFolder()) {
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.leave_org_folders), R.id.action_leave_workspace));
                    } else {
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_leave_folder), R.id.action_leave_workspace));
                    }
                }
                mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_folder_shortcut), R.id.action_workspace_shortcut));
            }else{
                if (ZDocsPreference.instance.getPreferredViewMode() == 4000) {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_view_List), R.id.action_switch_view_mode));
                } else {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_view_grid), R.id.action_switch_view_mode));
                }
                mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_sort_by), R.id.action_sort_by));
                mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_filter_by), R.id.action_filter_by));

                if (mWorkspaceObject != null && mWorkspaceObject.getIsOrgTeamFolder()) {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.manage_org_folders), R.id.action_manage_workspace));
                } else {
                    mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_manage_team_folder), R.id.action_manage_workspace));
                }
                if (mWorkspaceObject != null && mWorkspaceObject.getIsPartof()) {
                    if (mWorkspaceObject.getIsOrgTeamFolder()) {
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.leave_org_folders), R.id.action_leave_workspace));
                    } else {
                        mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_leave_folder), R.id.action_leave_workspace));
                    }
                }
                mAdapterData.add(new TeamEditionMenuItem(getResources().getString(R.string.main_menu_folder_shortcut), R.id.action_workspace_shortcut));
            }
        }

        RecyclerView morMmenuRecyclerview;
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(mMainActivity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params are dropped. The popup's size comes
        // from setWidth and setHeight below.
        View subView = inflater.inflate(R.layout.team_edition_menu_layout, null);
        morMmenuRecyclerview = subView.findViewById(R.id.more_menu_recycler_view);
        int screenWidth = DisplayUtils.getScreenWidth(getActivity());

        morMmenuRecyclerview.setLayoutManager(new LinearLayoutManager(mMainActivity){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        PopupWindow mPopupWindow = new PopupWindow(getActivity());
        mPopupWindow.setContentView(subView);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        // Focusable lets the popup take key input, so Back closes it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popup_window_animation_permission);
        TeamEditionMenuItemClickListener onMenuItemClick = new TeamEditionMenuItemClickListener() {
            @Override
            public void onMenuItemClick(TeamEditionMenuItem teamEditionMenuItem) {
                FragmentTransaction transaction;
                switch (teamEditionMenuItem.getItemId()) {

                    case R.id.docs_multi_copy_action ->  {
                        // The flag is cleared before the action runs, so the next popup builds the
                        // normal menu.
                        isMultiSelectMenu = false;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_copy_action-----");
                        menuActionEvents(R.id.docs_multi_copy_action);
                    }

                    case R.id.docs_multi_download_action -> {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_download_action 2-----");
                    }

                    case R.id.docs_multi_move_action -> {
                        isMultiSelectMenu = false;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_move_action-----");
                        menuActionEvents(R.id.docs_multi_move_action);
                    }

                    case R.id.docs_multi_delete_action -> {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_delete_action-----");
                        // The flag is cleared even when folderTabFragment is null, in which case
                        // nothing is trashed. Trash runs before the selection is removed from the
                        // list.
                        isMultiSelectMenu = false;
                        if (folderTabFragment != null) {
                            folderTabFragment.trashSelectedFiles();
                            folderTabFragment.removeSelectedItems();
                            visibleNormalMenu();
                            resetFABView();
                        }
                    }

                    case R.id.docs_multi_share_action -> {
                        isMultiSelectMenu = false;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_share_action-----");
                        menuActionEvents(R.id.docs_multi_share_action);
                    }

                    case R.id.docs_multi_favourite_action -> {
                        isMultiSelectMenu = false;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_favourite_action-----");
                        menuActionEvents(R.id.docs_multi_favourite_action);
                    }

                    case R.id.docs_multi_remove_favourite_action -> {
                        isMultiSelectMenu = false;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check TeamEditionMainFragment onOptionsItemSelected docs_multi_remove_favourite_action-----");
                        menuActionEvents(R.id.docs_multi_remove_favourite_action);
                    }

                    case R.id.docs_multi_select_all -> {
                        // Select-all looks at docsViewPager and viewPagerAdapter, not at viewPager
                        // and fragmentsList, which picked the menu.
                        if (viewPagerAdapter.getItem(docsViewPager.getCurrentItem()) instanceof UnreadTabFragment) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected Unread Select ALL------");
                            if (unreadTabFragment != null)
                                unreadTabFragment.selectAllListItem();
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected docs_multi_select_all------");
                            menuActionEvents(R.id.docs_multi_select_all);
                            checkFavouriteMenu();
                        }
                    }

                    case R.id.docs_multi_clear_selected -> {
                        clearMultiSelectedItems();
                    }

                    case R.id.action_filter_by -> {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected action_filter_by:" + dialogSelectedPos[0] + ":" + dialogSelectedPos[1]);
                        // The first position is raised to 1 when the current folder is already
                        // filtered. It is not set back to 0 here, so it stays 1 for later calls.
                        if (folderTabFragment!=null && folderTabFragment.isFolderFileFiltering(folderTabFragment.getCurrentFolderID()))
                            dialogSelectedPos[0] = 1;
                        showFilterBottomSheet();
                    }

                    case R.id.action_sort_by -> {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected action_sort_by:" + dialogSelectedPos[0] + ":" + dialogSelectedPos[1]);
                        callSortByBottomSheet();
                    }

                    case R.id.action_switch_view_mode -> {
                        // Toggle between the two view modes and apply the new one to every tab
                        int mode;
                        // Any stored value other than 4000, including one never saved, switches to
                        // 4000.
                        if (ZDocsPreference.instance.getPreferredViewMode() == 4000) {
                            mode = 4001;
                            ZDocsPreference.instance.saveViewModePreference(4001);
                        } else {
                            mode = 4000;
                            ZDocsPreference.instance.saveViewModePreference(4000);
                        }
                        // With both tab types in the list,
                        // iActivityFragMenuListener.onSwitchViewMode runs once per tab, so it is
                        // called twice with the same mode. A null listener throws here.
                        for (BaseFragment fragment : fragmentsList) {
                            if (fragment instanceof FolderTabFragment) {
                                iActivityFragMenuListener.onSwitchViewMode(mode);
                                ((FolderTabFragment) fragment).onSwitchViewMode(mode);
                            } else if (fragment instanceof UnreadTabFragment) {
                                // Any Unread selection is dropped before the mode changes. The
                                // check reads the unreadTabFragment field, while the switch goes
                                // to the fragment from the list.
                                if (unreadTabFragment != null && unreadTabFragment.mUnreadListAdapter != null && unreadTabFragment.mUnreadListAdapter.getSelectedItemCount() > 0) {
                                    unreadTabFragment.removeSelectedItems();
                                }
                                iActivityFragMenuListener.onSwitchViewMode(mode);
                                ((UnreadTabFragment) fragment).onSwitchViewMode(mode);
                            }
                        }
                    }


                    case R.id.action_manage_workspace -> {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected action_manage_workspace------");
                        Bundle bundle = new Bundle();
                        // mWorkspaceID is passed as it stands, including null.
                        bundle.putString("workspace_id", mWorkspaceID);
                        ManageWorkspaceFragment manageWorkspaceFragment = new ManageWorkspaceFragment();
                        manageWorkspaceFragment.setArguments(bundle);

                        manageWorkspaceFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);

                        // getActivity() is null once the fragment is detached, and this would then
                        // throw. The back-stack entry lets Back return to this screen.
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.main_fragment, manageWorkspaceFragment);
                        transaction.addToBackStack(manageWorkspaceFragment.getClass().getSimpleName());
                        transaction.commit();
                    }

                    case R.id.action_workspace_shortcut -> {
                        if (onCreateShortcutListener != null)
                            onCreateShortcutListener.onCreateShortcut();

                    }

                    case R.id.action_leave_workspace -> {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected action_leave_workspace------");
                        CheckAndShowLeaveWorkSpaceDialog();
                    }

                    case android.R.id.home -> {
                        navigationActionListener.onDrawerOpen();
                    }
                    default -> PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onOptionsItemSelected default------");
                }

                // Every item, including unmatched ids, closes the popup after its branch runs.
                mPopupWindow.dismiss();
            }
        };
        TeamEditionPopupMenuAdapter menuAdapter = new TeamEditionPopupMenuAdapter(mAdapterData);
        menuAdapter.setMenuItemClickListener(onMenuItemClick);
        // The adapter is told whether the entries belong to the Unread tab.
        if (currentFragment instanceof UnreadTabFragment) {
            menuAdapter.setUnreadMode(true);
        } else {
            menuAdapter.setUnreadMode(false);
        }
        morMmenuRecyclerview.setAdapter(menuAdapter);
        // This replaces the layout manager set above. A RecyclerView uses only the last one set,
        // so the canScrollVertically override no longer applies.
        morMmenuRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mPopupWindow is created in this call, so each call builds and shows a new popup.
        if (!mPopupWindow.isShowing()) {
            // Measures the content at its natural size before it is placed.
            mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (AppSnippet.INSTANCE.isRTL(Locale.getDefault())) {
                mPopupWindow.showAtLocation(mPopupWindow.getContentView(), Gravity.NO_GRAVITY, DisplayUtils.dpToPx(24), DisplayUtils.dpToPx(26));
            } else {
                // In left-to-right locales x is past the right edge of the screen. With
                // PopupWindow's default clipping the window is kept on screen, so it ends up flush
                // right. For example, 1080 px wide at density 3 gives x = 1080 + 72 = 1152.
                mPopupWindow.showAtLocation(mPopupWindow.getContentView(), Gravity.NO_GRAVITY, screenWidth + DisplayUtils.dpToPx(24), DisplayUtils.dpToPx(26));
            }
        }else{
            mPopupWindow.dismiss();
        }

    }



}
