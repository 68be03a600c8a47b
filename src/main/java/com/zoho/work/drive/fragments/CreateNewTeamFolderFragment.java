/*
 * Builds a form where the user names a new folder, adds a description, picks public or private
 * access and gathers members, then creates the folder through the team-drive SDK connector.
 * onCreateView reads edition, license and folder-type settings and the arguments, draws the
 * current user as the first avatar, and may fetch the team and its groups. Those results come back
 * through the IDocsApiResponseListener callbacks. The member picker is another fragment, opened
 * through onAddWorkspaceListener; it returns its choices through a FragmentResultReceiver into
 * onReceiveArguments, which restores the members, text fields and radio state. Creation ends in
 * startMainActivity, which returns the new workspace ID as an OK result and finishes the host
 * activity.
 */
package com.zoho.work.drive.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.textfield.TextInputLayout;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveRolesHandler;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.WorkSpaceOptionsActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.api.WorkDriveURL;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.GroupsLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.filters.InputExcludeFilter;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.OnAddWorkspaceListener;
import com.zoho.work.drive.model.DocsUser;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.receivers.FragmentResultReceiver;
import com.zoho.work.drive.utils.AppSnippet;
import com.zoho.work.drive.utils.DisplayingToast;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.GlideApp;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.utils.Toasty;
import com.zoho.work.drive.view.AvatarImageView;
import com.zoho.work.drive.view.FlowLayout;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateNewTeamFolderFragment extends BaseFragment implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, FragmentResultReceiver.Receiver, FlowLayout.IFlowLayoutListener,
        IDocsApiResponseListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Host activity, cast from getActivity() in onCreateView. Every use checks it for null and
     * also checks isAdded().
     */
    private WorkSpaceOptionsActivity mActivity;
    /**
     * Members chosen in the picker. onReceiveArguments replaces the whole list. When it is empty,
     * creation is a single SDK call; otherwise an Rx chain creates the folder and then one
     * permission per member.
     */
    private final List<DocsUser> selectedContactList = new ArrayList<>();
    /**
     * Set by the radio group and by an incoming "is_public_team_folder" value, then copied into
     * the team-path Workspace. The type-128 path ignores it and sends false.
     */
    private boolean isPublicWithInTeam = false;
    /**
     * Starts false, so the public option stays hidden unless the team's capabilities report true
     * when checkRadioGroups runs.
     */
    private boolean canUserCreatePublicTeamFolder = false;
    /**
     * Edition from user preferences. getTeamGroupsList fetches groups only when it is 2.
     */
    private int userCurrentEditionInt;
    /**
     * License plan type. When it is 21, the labels use the "_common" strings formatted with the
     * family text.
     */
    private int mUserLicenseType;
    /**
     * Taken from the "NavigationFolderType" argument and left at 0 when that key is absent. The
     * value 128 switches to the org strings, the org name list and createOrgTeamFolder.
     */
    private int mTeamFolderType;
    /**
     * Set by either creation path and read by startMainActivity. While it is null, the result
     * intent carries no workspace_id.
     */
    private Workspace mCreatedWorkSpaceObject = null;
    /**
     * Built on a main-looper Handler and passed as a parcelable to the member picker, so picker
     * results arrive on the UI thread.
     */
    private FragmentResultReceiver mReceiver;
    private FlowLayout addMembersFlowLayout;
    private DocsUser mCurrentUser = null;
    private RelativeLayout teamFolderLoaderView = null;
    /**
     * Assigned only in onCreateOptionsMenu. Until then setAddMenuToolbar changes nothing.
     */
    private MenuItem createTeamFolderMenuItem;
    private AppCompatEditText workspaceName, workspaceDescription;
    private RadioButton publicRadioButton, privateRadioButton;
    private RadioGroup createWorkspaceRadioGroup;

    /**
     * Loaded from the local team table or replaced by a TYPE_TEAM response. It supplies the parent
     * ID for team folders and the public-folder capability.
     */
    private Team teamObject = null;

    /**
     * Lazy cache of existing folder names, filled once per fragment instance by
     * getWorkSpaceNameList and used for the duplicate-name check.
     */
    private List<String> workSpaceNameList;

    private TextView workspaceNameAvailableTXT, teamFolderTypeTXT;

    /**
     * The bundle becomes the arguments. onCreateView reads "NavigationFolderType", and
     * onReceiveArguments reads the contact list, name, description and public flag from it.
     */
    public static CreateNewTeamFolderFragment newInstance(Bundle bundle) {
        CreateNewTeamFolderFragment createNewWorkspaceFragment = new CreateNewTeamFolderFragment();
        createNewWorkspaceFragment.setArguments(bundle);
        return createNewWorkspaceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets the fragment contribute its Create item through onCreateOptionsMenu.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with outScreen in onDestroyView, so screen time is counted only while the view
        // exists.
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());
        View view = inflater.inflate(R.layout.add_new_workspace, container, false);
        mActivity = (WorkSpaceOptionsActivity) getActivity();
        // These preference values are read before any view is set up, because the label branches
        // and the name list below depend on them.
        userCurrentEditionInt = ZDocsUserPreference.instance.getOrganizationType();
        mUserLicenseType = ZDocsUserPreference.instance.getLicencePlanType();
        if (getArguments() != null && getArguments().containsKey("NavigationFolderType")) {
            // mTeamFolderType must be set before getWorkSpaceNameList runs, since the type chooses
            // which names are loaded.
            mTeamFolderType = getArguments().getInt("NavigationFolderType");
        }
        createWorkspaceRadioGroup = view.findViewById(R.id.create_workspace_radio_group);
        workspaceName = view.findViewById(R.id.work_space_name);
        workspaceNameAvailableTXT = view.findViewById(R.id.work_space_name_available);
        teamFolderTypeTXT = view.findViewById(R.id.team_folder_type_txt);
        TextView folderTypeHeaderTXT = view.findViewById(R.id.folder_type_header_txt);
        TextView folderDescriptionTXT = view.findViewById(R.id.folder_description_txt);
        TextInputLayout folderNameHintLayout = view.findViewById(R.id.folder_name_hind_layout);
        publicRadioButton = view.findViewById(R.id.public_radioButton);
        privateRadioButton = view.findViewById(R.id.private_radioButton);
        workspaceDescription = view.findViewById(R.id.work_space_description);
        addMembersFlowLayout = view.findViewById(R.id.create_new_workspace_flow_layout);
        addMembersFlowLayout.setOnClickListener(this);
        addMembersFlowLayout.IFlowLayoutListener(this);
        workspaceName.addTextChangedListener(workSpaceNameWatcher);
        // Name input goes through InputExcludeFilter and is capped at 50 characters. The
        // description is capped at 200.
        workspaceName.setFilters(new InputFilter[]{new InputExcludeFilter(), new InputFilter.LengthFilter(50)});
        workspaceDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        // Under either MDM copy or external-paste restriction, text selection is turned off in
        // both fields.
        if (ZFCMPreference.instance.getMdmRestrictCopy() || ZFCMPreference.instance.getMdmRestrictExternalPaste()) {
            MdmUtilsKt.disableSelection(workspaceName);
            MdmUtilsKt.disableSelection(workspaceDescription);
        }
        createWorkspaceRadioGroup.setOnCheckedChangeListener(this);
        teamFolderLoaderView = view.findViewById(R.id.team_folder_loader_view);
        configureToolBar(view);
        // The current user is drawn as the first avatar with the admin label. They are not added
        // to selectedContactList, so they are never sent as a permission. Any failure here is only
        // logged.
        try {
            List<DocsUser> currentUserList = new ArrayList<>();
            currentUserList.add(getCurrentUserList());
            showAlreadyAddedMembers(currentUserList);
        } catch (Exception Ex) {
            Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment onCreateView currentUserList Exception:" + Ex, getClass().getName(), 3);
        }
        // Runs after the current user is drawn. A "contact_list" argument redraws the flow layout
        // with only that list, which removes the current-user avatar.
        if (getArguments() != null) {
            onReceiveArguments(getArguments());
        }
        // Starts loader 1 over the permissions provider; onLoadFinished ignores the cursor.
        LoaderManager.getInstance(this).initLoader(1, null, this);
        // Fills the name cache before the user types, so the first keystroke does not trigger a
        // database query.
        getWorkSpaceNameList();
        mReceiver = new FragmentResultReceiver(new Handler(Looper.getMainLooper()));
        mReceiver.setReceiver(this);

        // Groups are fetched only when no paging record exists for the team's groups. The
        // TYPE_CURRENT_TEAM_GROUPS_LIST success path writes that record, so later openings skip
        // the fetch.
        if (!APIFetchLoader.isPagingIDExists(ZDocsPreference.instance.getPreferredTeamID(), "groups", Constants.TYPE_CURRENT_TEAM_GROUPS_LIST)) {
            getTeamGroupsList();
        }

        // Back key on the root view goes to the activity's onBackPressed and is always consumed by
        // returning true, even when the fragment is detached.
        view.setOnKeyListener((v13, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mActivity != null && isAdded()) {
                    mActivity.onBackPressed();
                }
                return true;
            }
            return false;
        });

        // Label choice runs in order: license 21 first, then folder type 128, then the team path.
        // Only the team path may refresh the team from the server; in the other cases teamObject
        // is left for checkRadioGroups to load.
        if (mUserLicenseType == 21) {
            folderTypeHeaderTXT.setText(String.format(getResources().getString(R.string.wd_folder_type_common), getResources().getString(R.string.wd_family_txt)));
            folderDescriptionTXT.setText(String.format(getResources().getString(R.string.wd_folder_description_txt_common), getResources().getString(R.string.wd_family_txt)));
            teamFolderTypeTXT.setText(String.format(getResources().getString(R.string.wd_label_createws_only_members_can_access_the_files_and_folders_common), getResources().getString(R.string.wd_family_txt)));
            workspaceName.setHint(String.format(getResources().getString(R.string.wd_label_createws_enter_name_common), getResources().getString(R.string.wd_family_txt)));
            workspaceDescription.setHint(String.format(getResources().getString(R.string.wd_create_team_folder_description_txt), getResources().getString(R.string.wd_family_txt)));
        } else if (mTeamFolderType == 128) {
            folderTypeHeaderTXT.setText(getResources().getString(R.string.org_folder_type));
            folderDescriptionTXT.setText(getResources().getString(R.string.org_folder_description_txt));
            teamFolderTypeTXT.setText(getResources().getString(R.string.label_createws_org_only_members_can_access_the_files_and_folders));
            folderNameHintLayout.setHint(getResources().getString(R.string.label_createws_enter_workspace_name_org));
        } else {
            // Reads the team from the local table first, so checkRadioGroups has capabilities to
            // use even offline.
            teamObject = TeamLoader.getTeamObject("id = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
            // Team refresh runs only when online, when no paging record for the team exists and
            // when a preferred team ID is set. The response lands in onSuccessAPIObject under
            // TYPE_TEAM.
            boolean isPagingIDExists = APIFetchLoader.isPagingIDExists(ZDocsPreference.instance.getPreferredTeamID(), ZDocsPreference.instance.getPreferredTeamID(), Constants.TYPE_TEAM);
            if (NetworkUtil.isOnline() && !isPagingIDExists && ZDocsPreference.instance.getPreferredTeamID() != null) {
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        DocsSdkApiFetch.getTeamObjectFromID(ZDocsPreference.instance.getPreferredTeamID(), CreateNewTeamFolderFragment.this, Constants.TYPE_TEAM, zTeamDriveAPIConnector);
                    }
                });
            }
        }

        hideCurrentKeyboard();

        return view;
    }

    /**
     * Does nothing when the fragment is detached or no view exists yet. It is called both at the
     * end of onCreateView and again in onActivityCreated.
     */
    private void hideCurrentKeyboard() {
        if (isAdded() && getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && getView() != null) {
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideCurrentKeyboard();
    }

    /**
     * Builds the current user once from UserLoader.getUserSlashMe with role handler 1 and the
     * admin label, then caches it in mCurrentUser. Returns null when there is no stored user or
     * the DocsUser constructor throws; in that case the next call tries again.
     */
    private DocsUser getCurrentUserList() {
        if (mCurrentUser == null) {
            User currentUser = UserLoader.getUserSlashMe();
            if (currentUser != null) {
                currentUser.setRoleId(new ZTeamDriveRolesHandler(1));
                try {
                    mCurrentUser = new DocsUser(currentUser, getResources().getString(R.string.docs_role_admin), "", 1);
                } catch (Exception Ex) {
                    Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment getCurrentUserList Exception:" + Ex, getClass().getName(), 1);
                }
            }
        }
        return mCurrentUser;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    /**
     * Called on the UI thread from the menu actions, so it sets visibility directly.
     */
    public void showLoadingView() {
        if (teamFolderLoaderView != null) {
            teamFolderLoaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can be called from the Rx doOnError step, which runs on the io scheduler, so the change is
     * posted to the UI thread. It is skipped when the activity is gone or finishing.
     */
    public void hideLoadingView() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> {
                if (teamFolderLoaderView != null) {
                    teamFolderLoaderView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives focus to the container so neither text field starts focused.
        view.findViewById(R.id.container).requestFocus();
    }

    private void getTeamGroupsList() {
        Team team = null;
        // Groups are fetched only for edition 2; other editions just log
        switch (userCurrentEditionInt) {
            case 3:
                Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment getTeamGroupsList ENTERPRISE_EDITION-------", getClass().getName(), 1);
                break;
            case 2:
                // Edition 2 needs the team object from the local table, and it must be online,
                // before requesting groups.
                team = TeamLoader.getTeamObject("id = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
                if (team != null && NetworkUtil.isOnline()) {
                    Team finalTeam = team;
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            DocsSdkApiFetch.getTeamGroupsList(finalTeam, CreateNewTeamFolderFragment.this, Constants.TYPE_CURRENT_TEAM_GROUPS_LIST, zTeamDriveAPIConnector);
                        }
                    });
                }
                break;
            default:
                Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment getTeamGroupsList default-------", getClass().getName(), 1);
                break;
        }
    }

    /**
     * Type 128 loads names of rows flagged isOrgTeamFolder. Otherwise it loads rows whose id
     * equals the preferred team ID. When neither applies, both selection and args stay null and
     * every row's name is returned.
     */
    private List<String> getWorkSpaceNameList() {
        if (workSpaceNameList == null) {
            String selection = null;
            String[] selectionArgs = null;
            if (mTeamFolderType == 128) {
                selection = "isOrgTeamFolder = 1 ";
            } else if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                selection = "id = ? ";
                selectionArgs = new String[]{ZDocsPreference.instance.getPreferredTeamID()};
            }
            workSpaceNameList = DataBaseManager.getInstance().getColumnList("table_workspace_info", "workspace_name", selection, selectionArgs);
        }
        return workSpaceNameList;
    }

    /**
     * Case-insensitive match against the cache, so "docs" matches a stored "Docs". An empty cache
     * gives false.
     */
    private boolean hasWorkSpaceName(String userName) {
        for (String name : getWorkSpaceNameList()) {
            if (name.equalsIgnoreCase(userName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The built-in title is blanked and the custom title view is used instead. That view is
     * overwritten only for license 21 or type 128; otherwise it keeps the layout's text.
     */
    private void configureToolBar(View rootView) {
        Toolbar mAddMembersToolbar = rootView.findViewById(R.id.create_workspace_toolbar);
        mAddMembersToolbar.setNavigationIcon(R.drawable.new_ic_close_white);
        mAddMembersToolbar.setTitle("");
        if (mActivity != null && isAdded()) {
            mActivity.setSupportActionBar(mAddMembersToolbar);
        }
        TextView toolBarTitle = mAddMembersToolbar.findViewById(R.id.create_workspace_toolbar_title);
        if (mUserLicenseType == 21) {
            toolBarTitle.setText(String.format(getResources().getString(R.string.wd_create_folder_common), getResources().getString(R.string.wd_family_txt)));
        } else if (mTeamFolderType == 128) {
            toolBarTitle.setText(getResources().getString(R.string.create_org_folder));
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clears items added by the activity or earlier fragments, so only create_workspace_menu
        // is shown.
        menu.clear();
        inflater.inflate(R.menu.create_workspace_menu, menu);
        // The item exists only from here on, so the enabled state is recomputed now for whatever
        // name the field already holds, for example one restored from arguments.
        createTeamFolderMenuItem = menu.findItem(R.id.create_workspace_done);
        super.onCreateOptionsMenu(menu, inflater);
        if (workspaceName.getText().toString().isEmpty()) {
            setAddMenuToolbar(true, true, null, 1);
        } else {
            setAddMenuToolbar(hasWorkSpaceName(workspaceName.getText().toString().trim()), true, workspaceName.getText().toString(), 2);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each Create or Home tap first passes through AppSnippet.disableMultiClick.
        AppSnippet.INSTANCE.disableMultiClick(item);
        int itemId = item.getItemId();
        if (itemId == R.id.create_workspace_done) {
            // Offline taps only show a toast. Nothing is created and the loader stays hidden.
            if (NetworkUtil.isOnline()) {
                if (mTeamFolderType == 128) {
                    createOrgTeamFolder();
                } else {
                    createNewWorkSpace();
                }
            } else {
                showToastMessage(getResources().getString(R.string.check_internet_connection));
            }
        } else if (itemId == android.R.id.home) {
            if (mActivity != null && isAdded()) {
                mActivity.onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same flow as createNewWorkSpace, but the parent is the enterprise ID and the folder is
     * always private. Both precondition checks return before showLoadingView, so a rejected tap
     * never leaves the overlay showing.
     */
    private void createOrgTeamFolder() {
        if (TextUtils.isEmpty(workspaceName.getText())) {
            return;
        }
        // Without an enterprise ID there is no parent for the folder, so only a generic error
        // toast is shown.
        if (ZDocsUserPreference.instance.getEnterpriseID() == null) {
            showToastMessage(getResources().getString(R.string.went_wrong));
            return;
        }
        showLoadingView();
        Workspace orgWorkspaceObject = new Workspace();
        try {
            // The name is trimmed but the description is sent as typed. For example, "  Plans " is
            // sent as "Plans".
            orgWorkspaceObject.name = workspaceName.getText().toString().trim();
            orgWorkspaceObject.description = workspaceDescription.getText().toString();
        } catch (Exception Ex) {
            Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment createOrgTeamFolder NoSuchFieldException:" + Ex, "", 1);
        }
        orgWorkspaceObject.setParentId(ZDocsUserPreference.instance.getEnterpriseID());
        orgWorkspaceObject.isPublicWithinTeam = false;
        createNewTeamFolder(orgWorkspaceObject, selectedContactList);
        // The analytics event is recorded once the request is started, before any result is known.
        AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.create_org_folder);
    }

    private void showToastMessage(String message) {
        Toasty.INSTANCE.show(message, Toast.LENGTH_LONG);
    }

    /**
     * Team-path creation. The parent is the loaded team's ID if it has one, otherwise the
     * preferred team ID; if neither exists, no parent is set.
     */
    private void createNewWorkSpace() {
        if (TextUtils.isEmpty(workspaceName.getText())) {
            return;
        }
        showLoadingView();
        // Reloads the team only when it is still missing and a preferred team ID exists.
        if (teamObject == null && ZDocsPreference.instance.getPreferredTeamID() != null) {
            teamObject = TeamLoader.getTeamObject("id = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
        }
        Workspace workspaceObject = new Workspace();
        try {
            workspaceObject.name = workspaceName.getText().toString().trim();
            workspaceObject.description = workspaceDescription.getText().toString();
        } catch (Exception Ex) {
            Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment createNewWorkSpace NoSuchFieldException:" + Ex, "", 1);
        }

        if (teamObject != null && teamObject.getId() != null) {
            workspaceObject.setParentId(teamObject.getId());
        } else if (ZDocsPreference.instance.getPreferredTeamID() != null) {
            workspaceObject.setParentId(ZDocsPreference.instance.getPreferredTeamID());
        }
        // Copies the radio choice, so a public folder is requested only if the public button was
        // checked.
        workspaceObject.isPublicWithinTeam = isPublicWithInTeam;
        createNewTeamFolder(workspaceObject, selectedContactList);
        AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.create_team_folder);
    }

    /**
     * The empty-selection path returns through onSuccessAPIObject with TYPE_CREATE_NEW_WORKSPACE.
     * The member path subscribes here and finishes in the SingleObserver below. Both paths end in
     * startMainActivity on success.
     */
    private void createNewTeamFolder(Workspace workspaceObject, List<DocsUser> selectedContactList) {
        Logger.INSTANCE.print("createNewTeamFolder() called with: workspaceObject = [" + workspaceObject.name + "], selectedContactList = [" + selectedContactList.size() + "]", getClass().getSimpleName());
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                if (selectedContactList.isEmpty()) {
                    DocsSdkApiFetch.createNewWorkSpace(workspaceObject, CreateNewTeamFolderFragment.this, Constants.TYPE_CREATE_NEW_WORKSPACE, zTeamDriveAPIConnector);
                } else {
                    // Create the workspace first, then add the selected members as its permissions
                    Single.just(workspaceObject)
                            .flatMap(workspace -> Single.just(zTeamDriveAPIConnector.getWorkspaceStore().create(workspace).response))
                            .doOnSuccess(mCreatedWorkSpaceObject -> {
                                // The new folder is stored and written to the local table before
                                // permissions are sent, so it stays saved even if the permission
                                // step fails.
                                CreateNewTeamFolderFragment.this.mCreatedWorkSpaceObject = mCreatedWorkSpaceObject;
                                List<Workspace> workspaceList = new ArrayList<>();
                                workspaceList.add(CreateNewTeamFolderFragment.this.mCreatedWorkSpaceObject);
                                WorkSpaceLoader.insertWorkspaceList(workspaceList);
                            }).doOnError(e -> {
                                // Runs on the io thread. The same error then flows down to
                                // onError, which logs again and may show the SDK error title.
                                Logger.INSTANCE.print("createNewTeamFolder() called with: Create Workspace", e, getClass().getSimpleName());
                                hideLoadingView();
                                DocsSdkApiFetch.validatingOAuthToken(e);
                            })
                            .flatMap(workspace -> {
                                // One Permission per selected member. The role comes from mapping
                                // the member's role ID through DocsUserRolesLoader, and the
                                // resource is the newly created folder's ID.
                                List<Permission> permissionsList = new ArrayList<>();
                                for (DocsUser permission : selectedContactList) {
                                    Permission permissionObject = new Permission();
                                    permissionObject.setRoleId(DocsUserRolesLoader.getWorkSpaceRoles(permission.getUser().getRoleId()));
                                    permissionObject.setResourceId(workspace.getWorkspaceId());

                                    // User types 2 and 5 are groups, shared by entity id instead of e-mail
                                    int type = permission.getUser().getUserType();
                                    if (type == 2 || type == 5) {
                                        permissionObject.setShareTo(permission.getGroupEntityId());
                                        permissionObject.setSharedType("groupmembers");
                                    } else {
                                        permissionObject.setEmailId(permission.getUser().getEmailId());
                                        permissionObject.setSharedType("workspace");
                                    }
                                    permissionsList.add(permissionObject);
                                }
                                // All permissions go out in one createAll call. Its response is
                                // cast to the permission list handed to onSuccess.
                                return Single.just((List<Permission>) zTeamDriveAPIConnector.getPermissionStore().createAll(permissionsList).response);
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<List<Permission>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // The Espresso counter goes up here and down in both onSuccess
                                    // and onError, so it stays balanced on either outcome. The
                                    // subscription joins the activity-wide CompositeDisposable.
                                    BaseActivity.onEspressoIncrement();
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(List<Permission> docsPermissionList) {
                                    hideLoadingView();
                                    // Returned permissions are stored under the new folder's ID
                                    // before the activity finishes.
                                    PermissionsLoader.insertPermissionsInfoList(docsPermissionList, mCreatedWorkSpaceObject.getWorkspaceId());
                                    BaseActivity.onEspressoDecrement();
                                    startMainActivity();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.INSTANCE.print("createNewTeamFolder() called with: Create Permissions", e, getClass().getSimpleName());
                                    hideLoadingView();
                                    DocsSdkApiFetch.validatingOAuthToken(e);
                                    BaseActivity.onEspressoDecrement();
                                    // A toast appears only for an SDKException whose title is set
                                    // and is not the invalid-token message. Other errors just hide
                                    // the loader.
                                    if (e instanceof SDKException && ((SDKException) e).getTitle() != null && !((SDKException) e).getTitle().equalsIgnoreCase("Invalid OAuth token.")) {
                                        showToastMessage(((SDKException) e).getTitle());
                                    }
                                }
                            });

                }
            }
        });
    }

    /**
     * Clears the last-opened file and subfolder records and saves the new folder as the current
     * workspace preference. When the folder's role ID is null, the SDK's admin role ID is used.
     * The activity finishes with RESULT_OK even when no folder object is set; the intent is then
     * empty.
     */
    private void startMainActivity() {
        Intent intent = new Intent();
        if (mCreatedWorkSpaceObject != null) {
            ZFCMPreference.instance.clearLastAccessedFileID();
            ZFCMPreference.instance.clearLastAccessedSubFolders();
            intent.putExtra("workspace_id", mCreatedWorkSpaceObject.getWorkspaceId());
            ZDocsPreference.instance.saveWorkSpacePreference(mCreatedWorkSpaceObject, mCreatedWorkSpaceObject.getWorkspaceId(), mCreatedWorkSpaceObject.name,
                    mCreatedWorkSpaceObject.isPublicWithinTeam.booleanValue(), mCreatedWorkSpaceObject.getRoleId() != null ? mCreatedWorkSpaceObject.getRoleId().intValue() : ZTeamDriveSDKConstants.WorkspaceRoles.ADMIN.getRoleId(), mCreatedWorkSpaceObject.getIsOrgTeamFolder().booleanValue());
            Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment startMainActivity workspace Name:" + mCreatedWorkSpaceObject.name + ":" + mCreatedWorkSpaceObject.getWorkspaceId(), getClass().getName(), 1);
        }
        if (mActivity != null && isAdded()) {
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Tag 1 marks the "add member" button
        if (v.getId() == R.id.member_image_view && v.getTag().equals(1)) {
            hideKeyboard(v);
            hideSoftKeyboard();
            gotoAddMembersToWorkspaceFragment();
        }
    }

    /**
     * Sends the current form state along with the request so the picker can return it. The keys
     * match those read in onReceiveArguments, so the name, description, access choice and members
     * survive the round trip. If onAddWorkspaceListener has not been set through its setter, the
     * call throws and the catch only logs it.
     */
    private void gotoAddMembersToWorkspaceFragment() {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("item_type", 1);
            bundle.putInt("NavigationFolderType", mTeamFolderType);

            if (!workspaceName.getText().toString().isEmpty()) {
                bundle.putString("new_workspace_name", workspaceName.getText().toString());
            }
            if (!workspaceDescription.getText().toString().isEmpty()) {
                bundle.putString("new_workspace_description", workspaceDescription.getText().toString());
            }
            bundle.putBoolean("is_public_team_folder", isPublicWithInTeam);

            // The list goes as a Serializable only when non-empty. An empty selection sends no
            // "contact_list" key.
            if (selectedContactList != null && !selectedContactList.isEmpty()) {
                bundle.putSerializable("contact_list", (Serializable) selectedContactList);
            }
            // The picker posts its result through this receiver, which calls back into
            // onReceiveResult.
            bundle.putParcelable("ResultReceiverObj", mReceiver);
            bundle.putBoolean("set_tool_bar", true);
            onAddWorkspaceListener.onCreateWorkSpaceMemberFragment(bundle);
        } catch (Exception Ex) {
            Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment gotoAddMembersToWorkspaceFragment Exception:" + Ex, getClass().getName(), 3);
        }
    }

    /**
     * Network changes need no action on this screen.
     */
    @Override
    public void onNetWorkStatus(boolean isConnected) {

    }

    /**
     * Nothing here to reload on refresh.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Argument updates are not handled; changes arrive through onReceiveResult instead.
     */
    @Override
    public void updateArguments(Bundle arguments) {

    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Queries permission rows whose shared_status is ACTIVE, using the files projection and
        // the application context.
        Uri CONTENT_URI = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_permissions");
        String SELECTION_CLAUSE = "shared_status = ? ";
        String[] SELECTION_ARGS = new String[]{"ACTIVE"};
        return new CursorLoader(WorkDriveApplication.Companion.getContext(),
                CONTENT_URI,
                FilesLoader.filesProjection,
                SELECTION_CLAUSE, SELECTION_ARGS, null);
    }

    /**
     * The loaded cursor is not used.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment Loader onLoaderReset------", getClass().getName(), 1);
    }

    /**
     * The result code is ignored; any non-null bundle is applied to the form.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultData != null) {
            Logger.INSTANCE.print("-----Check CreateNewWorkspaceFragment onReceiveResult-------", getClass().getName(), 1);
            onReceiveArguments(resultData);
        }
    }

    /**
     * A "contact_list" value replaces the selection entirely, with clear then addAll, so members
     * removed in the picker are dropped here too. It also redraws the avatars. Keys that are
     * absent leave their fields as they are, and the radio state is then resynced.
     */
    @SuppressWarnings("unchecked")
    private void onReceiveArguments(Bundle resultData) {

        if (resultData != null) {
            List<DocsUser> mCollaboratorList = null;
            if (resultData.containsKey("contact_list")) {
                mCollaboratorList = (List<DocsUser>) resultData.getSerializable("contact_list");
            }
            if (selectedContactList != null && mCollaboratorList != null) {
                try {
                    selectedContactList.clear();
                    selectedContactList.addAll(mCollaboratorList);
                    showAlreadyAddedMembers(mCollaboratorList);
                } catch (Exception Ex) {
                    Logger.INSTANCE.print("-----Check CreateNewWorkspaceFragment onReceiveResult Exception:" + Ex, getClass().getName(), 1);
                }
            }

            if (resultData.containsKey("new_workspace_name")) {
                String newName = resultData.getString("new_workspace_name");
                // setText fires the name watcher, so the duplicate check runs on the restored
                // name.
                workspaceName.setText(newName);
            }
            if (resultData.containsKey("new_workspace_description")) {
                workspaceDescription.setText((resultData.getString("new_workspace_description")));
            }
            if (resultData.containsKey("is_public_team_folder")) {
                isPublicWithInTeam = resultData.getBoolean("is_public_team_folder");
            }
            checkRadioGroups();
        }
    }

    /**
     * Does nothing when detached. Type 128 always hides the public option. On the team path,
     * nothing changes if no team can be loaded, and a null capability keeps the previous flag.
     */
    private void checkRadioGroups() {
        if (isAdded()) {
            if (mTeamFolderType == 128) {
                hidePublicOption();
            } else {
                if (teamObject == null) {
                    teamObject = TeamLoader.getTeamObject("id = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
                }
                if (teamObject != null) {
                    if (teamObject.getCapabilities() != null && teamObject.getCapabilities().getCanCreatePublicWorkspace() != null) {
                        canUserCreatePublicTeamFolder = teamObject.getCapabilities().getCanCreatePublicWorkspace();
                    }
                    if (!canUserCreatePublicTeamFolder && publicRadioButton != null && privateRadioButton != null) {
                        hidePublicOption();
                    }
                    if (isPublicWithInTeam) {
                        // check() fires onCheckedChanged first, so the text set right after is
                        // what stays. With license 21 and a private folder, the listener's
                        // privilege text is replaced by the "only members can access" text.
                        createWorkspaceRadioGroup.check(R.id.public_radioButton);
                        if (mUserLicenseType == 21) {
                            teamFolderTypeTXT.setText(String.format(getResources().getString(R.string.wd_label_createws_anyone_can_join_and_view_common), getResources().getString(R.string.wd_family_txt)));
                        } else {
                            teamFolderTypeTXT.setText(getResources().getString(R.string.label_createws_anyone_in_the_team_can_join_and_view));
                        }
                    } else {
                        createWorkspaceRadioGroup.check(R.id.private_radioButton);
                        if (mUserLicenseType == 21) {
                            teamFolderTypeTXT.setText(String.format(getResources().getString(R.string.wd_label_createws_only_members_can_access_the_files_and_folders_common), getResources().getString(R.string.wd_family_txt)));
                        } else {
                            teamFolderTypeTXT.setText(getResources().getString(R.string.team_folder_private));
                        }
                    }
                }
            }
        }
    }

    /**
     * Disables and removes the public button, and sets the private button's left margin to 1 so it
     * sits at the start.
     */
    private void hidePublicOption() {
        publicRadioButton.setEnabled(false);
        publicRadioButton.setClickable(false);
        publicRadioButton.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) privateRadioButton.getLayoutParams();
        p.leftMargin = 1;
    }

    /**
     * Rebuilds the avatar row. The add button goes in at index 0 with tag 1, which onClick checks,
     * and the given members follow. The add button has no left margin, unlike the avatars.
     */
    private void showAlreadyAddedMembers(List<DocsUser> mCollaboratorList) {
        addMembersFlowLayout.removeAllViews();
        float imageSize = getResources().getDimension(R.dimen.add_member_avatar_size);
        float imageMargin = getResources().getDimension(R.dimen.add_member_avatar_margin_size);

        ImageButton button = (ImageButton) addMemberLayout();
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams((int) imageSize, (int) imageSize);
        layoutParams.setMargins(0, (int) imageMargin, (int) imageMargin, (int) imageMargin);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        button.setLayoutParams(layoutParams);

        button.setTag(1);
        addMembersFlowLayout.setTag(1);
        addMembersFlowLayout.addView(button, 0);
        if (mCollaboratorList != null) {
            setFlowLayout(mCollaboratorList, mCollaboratorList.size(), imageSize, imageMargin);
        }
    }

    /**
     * The total count goes to the flow layout before any views are added. Members with a zuid get
     * an avatar URL built by WorkDriveURL with code 123, others use their stored avatar URL.
     * Contact types 2 and 5 show the groups icon instead of a member avatar.
     */
    private void setFlowLayout(List<DocsUser> mCollaboratorObjectList, int size, float imageSize, float imageMargin) {
        if (mCollaboratorObjectList == null) {
            return;
        }
        addMembersFlowLayout.countToShowInLastView(size);

        for (DocsUser collaboratorObject : mCollaboratorObjectList) {
            AvatarImageView view = (AvatarImageView) addMembersLayout(imageSize, imageMargin);
            User workspaceUser = collaboratorObject.getUser();
            String imageURL = (workspaceUser.getZuid() != null) ? WorkDriveURL.getRequiredURL(123, workspaceUser.getZuid(), 0, false) : workspaceUser.getAvatarUrl();
            if (collaboratorObject.getContactType() == 2 || collaboratorObject.getContactType() == 5) {
                GlideApp.with(this).load(R.drawable.new_ic_groups).placeholder(R.drawable.new_ic_groups).into(view);
            } else {
                view.setMember(workspaceUser, imageURL, false, StringUtil.INSTANCE.getInitialStrings(workspaceUser.getDisplayName()), General.INSTANCE.avatarTextColorValue(workspaceUser.getDisplayName()), false, false);
            }
            view.setTag(collaboratorObject);
            // Each loop overwrites the layout's tag, so after the loop it holds the last member,
            // or keeps 1 from showAlreadyAddedMembers when the list is empty.
            addMembersFlowLayout.setTag(collaboratorObject);
            addMembersFlowLayout.addView(view);

            // Replaces the onClick listener set in addMembersLayout, so tapping an avatar shows
            // the member's name in a toast under it rather than opening the picker.
            view.setOnClickListener(view1 -> {
                Object tag = view1.getTag();
                String name = null;
                if (tag instanceof DocsUser) {
                    DocsUser shareObject = (DocsUser) tag;
                    name = shareObject.getUser().getDisplayName();
                } else if (tag instanceof User) {
                    User user = (User) tag;
                    name = user.getDisplayName();
                } else if (tag instanceof Permission) {
                    Permission permissions = (Permission) tag;
                    name = permissions.getDisplayName();
                }
                DisplayingToast.displayToastBelowView(getActivity(), view1, 0, 0, name, true);
            });
        }
    }

    /**
     * Inflated with no parent, so showAlreadyAddedMembers supplies the layout params. Clicks go to
     * onClick, which opens the picker when the ID and tag 1 match.
     */
    private View addMemberLayout() {
        LayoutInflater mInflater = requireActivity().getLayoutInflater();
        View addMemberView = mInflater.inflate(R.layout.add_member_circle_button, null);
        addMemberView.setOnClickListener(this);
        return addMemberView;
    }

    /**
     * Fixed square size with the margin on all four sides. The WRAP_CONTENT params are overwritten
     * with imageSize for both width and height.
     */
    private View addMembersLayout(float imageSize, float imageMargin) {
        LayoutInflater mInflater = requireActivity().getLayoutInflater();
        View addMemberView = mInflater.inflate(R.layout.members_image_view, null);
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) imageMargin, (int) imageMargin, (int) imageMargin, (int) imageMargin);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addMemberView.setLayoutParams(layoutParams);
        addMemberView.getLayoutParams().width = (int) imageSize;
        addMemberView.getLayoutParams().height = (int) imageSize;
        addMemberView.setOnClickListener(this);
        return addMemberView;
    }

    @Override
    public void onViewAdded(View child, int index) {
        Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment onViewAdded------" + index, getClass().getName(), 1);
    }

    @Override
    public void onViewRemoved() {
        Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment onViewRemoved------", getClass().getName(), 1);
    }

    /**
     * Called by the flow layout when its more indicator is tapped. Sets its max count to -1 and
     * redraws it.
     */
    @Override
    public void onMoreClicked() {
        Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment onMoreClicked------", getClass().getName(), 1);
        addMembersFlowLayout.setMaxCount(-1);
        addMembersFlowLayout.invalidate();
    }

    /**
     * Only afterTextChanged acts. A blank or all-space name disables Create without a warning; any
     * other name runs the duplicate check.
     */
    private final TextWatcher workSpaceNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().isEmpty()) {
                setAddMenuToolbar(true, false, null, 3);
            } else {
                // The text is trimmed before comparing, as creation trims the name. For example,
                // "Docs " matches an existing "Docs".
                setAddMenuToolbar(hasWorkSpaceName(s.toString().trim()), true, s.toString(), 4);
            }
        }
    };

    /**
     * A true first argument disables Create and greys its title, and shows a red warning naming
     * the folder when showWarning is set and a name is given. A false first argument enables
     * Create in the accent colour and hides the warning. For example, typing "Docs" with "docs"
     * cached gives (true, true, "Docs") and shows the warning. Before the menu item exists nothing
     * changes, not even the warning.
     */
    private void setAddMenuToolbar(boolean hasAddMenu, boolean showWarning, String workSpaceName, int n) {
        if (hasAddMenu && createTeamFolderMenuItem != null) {
            createTeamFolderMenuItem.setEnabled(false);
            createTeamFolderMenuItem.setTitle(Html.fromHtml("<font color='" + getResources().getColor(R.color.grey_color_text1) + "'>" + getResources().getString(R.string.label_create_button_title) + "</font>"));
            if (showWarning && workSpaceName != null) {
                workspaceNameAvailableTXT.setVisibility(View.VISIBLE);
                String updateSpace = "<font color='#EE0000'>" + workSpaceName + "</font>";
                // Type 128 uses the org prefix string; both types share the same suffix string.
                if (mTeamFolderType == 128) {
                    workspaceNameAvailableTXT.setText(Html.fromHtml(getResources().getString(R.string.org_folder_available) + updateSpace + getResources().getString(R.string.team_folder_available2)));
                } else {
                    workspaceNameAvailableTXT.setText(Html.fromHtml(getResources().getString(R.string.team_folder_available1) + updateSpace + getResources().getString(R.string.team_folder_available2)));
                }
            } else {
                workspaceNameAvailableTXT.setVisibility(View.GONE);
            }
        } else if (createTeamFolderMenuItem != null) {
            createTeamFolderMenuItem.setEnabled(true);
            createTeamFolderMenuItem.setTitle(Html.fromHtml("<font color='" + getResources().getColor(R.color.colorAccent) + "'>" + getResources().getString(R.string.label_create_button_title) + "</font>"));
            workspaceNameAvailableTXT.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the loader for every response. A null list stops here.
     */
    @Override
    public void onSuccessAPIObjectList(List objectsList, Object objectListClass, String id, boolean hasMoreItems, int type) {
        hideLoadingView();
        if (objectsList == null) {
            return;
        }
        switch (type) {
            // Permissions are stored only when the list is non-empty, but the activity finishes in
            // both cases.
            case Constants.TYPE_WORKSPACE_PERMISSIONS:
                if (!objectsList.isEmpty()) {
                    PermissionsLoader.insertPermissionsInfoList(objectsList, id);
                    Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment onSuccessAPIObjectList TYPE_WORKSPACE_PERMISSIONS:" + objectsList.size(), getClass().getName(), 1);
                    startMainActivity();
                } else {
                    startMainActivity();
                }
                break;
            case Constants.TYPE_CURRENT_TEAM_GROUPS_LIST:
                Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment onSuccessAPIObjectList TYPE_CURRENT_TEAM_GROUPS_LIST:" + objectsList.size(), getClass().getName(), 1);
                // Replaces the team's cached groups: rows with this parentId are deleted, then the
                // fresh list is inserted. A paging record is written so onCreateView skips the
                // fetch next time.
                DataBaseManager.getInstance().deleteRecordUsingWhere("table_groups",
                        "parentId = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
                GroupsLoader.insertGroupsList(objectsList);
                APIFetchLoader.insertApiFetchID(id, "groups", Constants.TYPE_CURRENT_TEAM_GROUPS_LIST);
                break;
            default:
                Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment onSuccessAPIObjectList default:" + type, getClass().getName(), 1);
                break;
        }
    }

    /**
     * TYPE_CREATE_NEW_WORKSPACE is the result of the empty-selection create: the folder is stored
     * locally, then the activity finishes. Type 9999 only keeps the object and finishes.
     * TYPE_WORKSPACE_OBJECT stores the folder without finishing.
     */
    @Override
    public void onSuccessAPIObject(Object objectClass, boolean hasMoreItems, int type) {
        hideLoadingView();
        List<Workspace> workspaceList;
        switch (type) {
            case Constants.TYPE_CREATE_NEW_WORKSPACE:
                hideLoadingView();
                mCreatedWorkSpaceObject = (Workspace) objectClass;
                workspaceList = new ArrayList<>();
                workspaceList.add(mCreatedWorkSpaceObject);
                Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment onSuccessAPIObject onSuccess TYPE_CREATE_NEW_WORKSPACE:" + mCreatedWorkSpaceObject.name, getClass().getName(), 1);
                WorkSpaceLoader.insertWorkspaceList(workspaceList);
                startMainActivity();
                break;
            case 9999:
                mCreatedWorkSpaceObject = (Workspace) objectClass;
                Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment onSuccessAPIObject onSuccess TESTING:" + mCreatedWorkSpaceObject.name, getClass().getName(), 1);
                startMainActivity();
                break;
            case Constants.TYPE_WORKSPACE_OBJECT:
                Workspace workspaceObject = (Workspace) objectClass;
                Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment onSuccessAPIObject onSuccess Workspace Name:" + workspaceObject.name + ":" + workspaceObject.getWorkspaceId(), getClass().getName(), 1);
                workspaceList = new ArrayList<>();
                workspaceList.add(workspaceObject);
                WorkSpaceLoader.insertWorkspaceList(workspaceList);
                break;
            case Constants.TYPE_TEAM:
                // Responses that are not a Team are ignored. A Team is saved locally and gets a
                // paging record, so the next opening skips the refresh.
                if (objectClass instanceof Team) {
                    teamObject = (Team) objectClass;
                    TeamLoader.insertOrUpdateTeamObject(teamObject);
                    if (teamObject.getCapabilities() != null && teamObject.getCapabilities().getCanCreatePublicWorkspace() != null) {
                        canUserCreatePublicTeamFolder = teamObject.getCapabilities().getCanCreatePublicWorkspace();
                        Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIObject TYPE_TEAM 1:" + teamObject.name + ":" + canUserCreatePublicTeamFolder, getClass().getName(), 1);
                    }
                    canUserCreatePublicTeamFolder = false;
                    APIFetchLoader.insertApiFetchID(ZDocsPreference.instance.getPreferredTeamID(), teamObject.getId(), Constants.TYPE_TEAM);
                    // checkRadioGroups reads the capability again from the new teamObject, so the
                    // radio state follows the fetched team.
                    checkRadioGroups();
                }
                break;
            default:
                Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment onSuccessAPIObject onSuccess default---------", getClass().getName(), 1);
                break;
        }
    }

    /**
     * Only the loader changes on a boolean result.
     */
    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, Object objectListClass, String id, int type) {
        hideLoadingView();
    }

    /**
     * No toast here; the error is logged and passed on for the token check.
     */
    @Override
    public void onApiException(Throwable throwable, int responseType) {
        Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment onApiException:" + throwable.toString(), getClass().getName(), 1);
        hideLoadingView();
        DocsSdkApiFetch.validatingOAuthToken(throwable);
    }

    @Override
    public void onSDKException(Throwable e, String errorMessage, int type) {
        Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment onSDKException:" + type + ":" + errorMessage, getClass().getName(), 1);
        hideLoadingView();
        DocsSdkApiFetch.validatingOAuthToken(e);
        if (!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            showToastMessage(errorMessage);
        }
    }

    /**
     * Disposables from API calls join the activity-wide CompositeDisposable along with the Rx
     * chain's.
     */
    @Override
    public void onRxDisposable(Disposable disposableStatus) {
        Logger.INSTANCE.print("-----Check CreateNewTeamFolderFragment disposable:" + disposableStatus.isDisposed(), getClass().getName(), 1);
        BaseActivity.compositeDisposable.add(disposableStatus);
    }

    /**
     * Keeps isPublicWithInTeam and the description text in step with the checked button. Clearing
     * focus on both fields afterwards moves focus away from them after a radio tap.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.public_radioButton) {
            if (mUserLicenseType == 21) {
                teamFolderTypeTXT.setText(String.format(getResources().getString(R.string.wd_label_createws_anyone_can_join_and_view_common), getResources().getString(R.string.wd_family_txt)));
            } else {
                teamFolderTypeTXT.setText(getResources().getString(R.string.label_createws_anyone_in_the_team_can_join_and_view));
            }
            isPublicWithInTeam = true;
        } else if (checkedId == R.id.private_radioButton) {
            if (mUserLicenseType == 21) {
                teamFolderTypeTXT.setText(String.format(getResources().getString(R.string.wd_folder_privilege_to_collaborate_common), getResources().getString(R.string.wd_family_txt)));
            } else {
                teamFolderTypeTXT.setText(getResources().getString(R.string.team_folder_private));
            }
            isPublicWithInTeam = false;
        }
        if (workspaceName != null) {
            workspaceName.clearFocus();
        }
        if (workspaceDescription != null) {
            workspaceDescription.clearFocus();
        }
    }

    /**
     * Set by the host before the member picker is opened; gotoAddMembersToWorkspaceFragment is its
     * only user.
     */
    private OnAddWorkspaceListener onAddWorkspaceListener;

    public void setOnAddWorkspaceListener(OnAddWorkspaceListener onAddWorkspaceListener) {
        this.onAddWorkspaceListener = onAddWorkspaceListener;
    }
}
