/*
 * Shows a workspace's general details and lets the user rename it and change its description,
 * sending edits to the server and storing the result locally. The workspace comes from the
 * fragment arguments or, failing that, from a database row. initViews binds the views before
 * setWorkspaceDetails fills them and, for editable roles, attaches the two text watchers. The
 * watchers and the pending-change checks compare the fields with the held workspaceObject to
 * switch the update menu item and to decide when UpdateWorkspaceInformation sends a request.
 * Responses come back through the listener callbacks, which update the database, preferences,
 * toolbar listener and activity. Cross-product share messages update the permission table and can
 * trigger a refetch of the shown workspace.
 */
package com.zoho.work.drive.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.util.StorageInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IManageWsToolbar;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.OnUpdateUIListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.KeyBoardUtil;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Acts as its own API response listener, so results of both the edit request and the workspace
 * refetch arrive in onSuccessAPIObject and the exception callbacks below. It also handles focus
 * and clicks on the two edit fields.
 */
public class ManageWorkSpaceGeneralFragment extends BaseFragment implements IDocsApiResponseListener,
        View.OnFocusChangeListener,View.OnClickListener{
    /**
     * Read from the "workspace_id" argument. It is the key for the database fallback lookup and
     * for the column updates in the generic success branch.
     */
    private String workspaceId;
    /**
     * Set from the loaded workspace and then from every non-empty change to the name field. The
     * generic success branch hands this value to the toolbar listener.
     */
    private String teamDriveName;
    private IManageWsToolbar iManageWsToolbar;
    private AppCompatEditText workspaceNameEditText;
    private AppCompatEditText workspaceDescEditText;
    private TextView createdBy,lastAccessedByTXT, workspaceType,workspaceSize,
            workspaceContains, workspaceRole,nameLengthTXT,descriptionLengthTXT;
    private View simpleLoaderView;
    /**
     * Read from the "user_current_role_in_ws" argument and 0 when that key is absent. Zero matches
     * no case in setWorkspaceDetails, so the fields keep their layout enabled state and get no
     * watchers.
     */
    private int teamDriveUserRole;
    private Activity mActivity;
    /**
     * Made visible and focused after an update from the menu, so the name and description fields
     * lose focus and onFocusChange hides the keyboard.
     */
    private AppCompatEditText dummyEditText;
    /**
     * The saved state that every pending-change check compares the fields against.
     * setWorkspaceDetails turns a null description into an empty string, and success responses
     * replace or patch it.
     */
    private Workspace workspaceObject;
    private OnUpdateUIListener onUpdateUIListener;
    /**
     * The update action from the inflated menu. It stays null until onCreateOptionsMenu runs, and
     * setAddMenuToolbar does nothing while it is null.
     */
    private MenuItem mEditTeamFolderMenuItem;
    private String teamDriveDescription;

    /**
     * Network status, argument updates and refresh requests are ignored. The screen changes only
     * through its own edit and refetch calls and the public update methods.
     */
    @Override
    public void onNetWorkStatus(boolean isOnline) {

    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * The arguments hold no id or object, so the details are filled only if the database lookup in
     * onViewCreated returns a row.
     */
    public static ManageWorkSpaceGeneralFragment newInstance(){

        ManageWorkSpaceGeneralFragment manageWorkSpaceGeneralFragment = new ManageWorkSpaceGeneralFragment();
        Bundle bundle = new Bundle();
        manageWorkSpaceGeneralFragment.setArguments(bundle);
        return manageWorkSpaceGeneralFragment;
    }

    /**
     * onViewCreated reads the keys "workspace_id", "workspace_object" (a serializable Workspace)
     * and "user_current_role_in_ws" (an int) from this bundle. Every key is optional.
     */
    public static ManageWorkSpaceGeneralFragment newInstance(Bundle bundle){

        ManageWorkSpaceGeneralFragment manageWorkSpaceGeneralFragment = new ManageWorkSpaceGeneralFragment();
        manageWorkSpaceGeneralFragment.setArguments(bundle);
        return manageWorkSpaceGeneralFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen entry is recorded under the class's simple name, and onDestroyView records
        // the exit under the same name, so the two calls pair up.
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());
        return inflater.inflate(R.layout.workspace_desc_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also set in onCreate, so the fragment takes part in the options menu and
        // onCreateOptionsMenu runs.
        setHasOptionsMenu(true);
        mActivity = getActivity();
        if (getArguments() != null) {
            if (getArguments().containsKey("workspace_id")) {
                workspaceId = getArguments().getString("workspace_id");
            }
            // The object must be resolved before initViews runs, because initViews reads it to
            // choose the folder-name label.
            if (getArguments().containsKey("workspace_object")) {
                workspaceObject = (Workspace) getArguments().getSerializable("workspace_object");
            }
            if (workspaceObject == null) {
                // Used only when the arguments carried no object. The row is matched on the
                // workspace_id column and cast to Workspace.
                workspaceObject = (Workspace) DataBaseManager.getInstance().getRow("table_workspace_info", "workspace_id = ?", new String[]{String.valueOf(workspaceId)}, false);
            }
            if (getArguments().containsKey("user_current_role_in_ws")) {
                teamDriveUserRole = getArguments().getInt("user_current_role_in_ws");
            }
        }

        initViews(view);
        // With no object from either source, the fields stay empty and no watchers or editor
        // listeners are attached, because setWorkspaceDetails adds them.
        if (workspaceObject != null) {
            setWorkspaceDetails(workspaceObject);
        }
    }

    /**
     * Binds every view field, so it has to run before anything that writes to the text views or
     * counters.
     */
    private void initViews(View view) {

        workspaceNameEditText = (AppCompatEditText) view.findViewById(R.id.workspace_name_edit_text);
        workspaceDescEditText = (AppCompatEditText) view.findViewById(R.id.team_drive_description_edit_text);
        dummyEditText = (AppCompatEditText) view.findViewById(R.id.dummy_edit_text);
        createdBy = (TextView) view.findViewById(R.id.workspace_created_by);
        workspaceType = (TextView) view.findViewById(R.id.workspace_type);
        lastAccessedByTXT = (TextView) view.findViewById(R.id.workspace_last_accessed);
        workspaceRole = (TextView) view.findViewById(R.id.workspace_role);
        workspaceContains = (TextView) view.findViewById(R.id.workspace_content);
        workspaceSize = (TextView) view.findViewById(R.id.workspace_size);
        nameLengthTXT = (TextView) view.findViewById(R.id.team_folder_name_count_text_view);
        descriptionLengthTXT = (TextView) view.findViewById(R.id.team_folder_desc_chars_count);
        simpleLoaderView = view.findViewById(R.id.simple_loader_animation_view);
        TextView folderNameTxt = view.findViewById(R.id.workspace_name);

        // Licence plan type 21 fills the common folder-name string with the family text. Otherwise
        // an org team folder gets the org label, and any other folder keeps the label from the
        // layout.
        if (ZDocsUserPreference.instance.getLicencePlanType() == 21) {
            folderNameTxt.setText(String.format(getResources().getString(R.string.wd_folder_name_common),getResources().getString(R.string.wd_family_txt)));
        }else if(folderNameTxt != null && workspaceObject != null){
            if(Boolean.TRUE.equals(workspaceObject.getIsOrgTeamFolder())){
                folderNameTxt.setText(getResources().getString(R.string.org_folder_name));
            }
        }

        // Both counters start hidden. setValues shows one after a non-empty change to its field,
        // and a sent update hides them again.
        nameLengthTXT.setVisibility(View.GONE);
        descriptionLengthTXT.setVisibility(View.GONE);

        // Focus changes open or close the keyboard, and a tap on either field commits pending
        // edits through onClick.
        workspaceNameEditText.setOnFocusChangeListener(this);
        workspaceDescEditText.setOnFocusChangeListener(this);
        workspaceNameEditText.setOnClickListener(this);
        workspaceDescEditText.setOnClickListener(this);

        // The limits also cap pasted text. The watchers and setWorkspaceDetails use the same 50
        // and 200 totals for the counters, so a change here needs the same change there.
        workspaceNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        workspaceDescEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

        // Either MDM restriction turns off selection on all three fields, including the hidden
        // dummy field that takes focus after an update.
        if (ZFCMPreference.instance.getMdmRestrictCopy() || ZFCMPreference.instance.getMdmRestrictExternalPaste()) {
            MdmUtilsKt.disableSelection(workspaceDescEditText);
            MdmUtilsKt.disableSelection(workspaceNameEditText);
            MdmUtilsKt.disableSelection(dummyEditText);
        }
    }


    /**
     * Sets the listener that updates the manage workspace toolbar.
     *
     * @param manageWsToolbar toolbar listener
     */
    public void setManageWsToolbar(IManageWsToolbar manageWsToolbar) {
        // onSuccessAPIObject calls this listener without a null check, so it has to be set before
        // any success response arrives.
        this.iManageWsToolbar = manageWsToolbar;
    }

    /**
     * Fills the fields from the given workspace, sets the edit rights for the current role and
     * attaches the keyboard Done handlers. onViewCreated calls it once per created view, so the
     * watchers are added once for each view.
     */
    private void setWorkspaceDetails(Workspace workspaceObject) {
        workspaceNameEditText.setText(workspaceObject.name);
        teamDriveName = workspaceObject.name;
        // The null description is replaced with an empty string on the passed object itself. Later
        // string comparisons on workspaceObject.description then never see null.
        if(workspaceObject.description == null) {
            try
            {
                workspaceObject.description = "";
            }
            catch(Exception ex)
            {
                Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment setWorkspaceDetails NoSuchFieldException:"+ex.toString(),"",1);
            }
        }
        teamDriveDescription = workspaceObject.description;
        // An empty description shows the hint and leaves the field text empty, so the field still
        // equals the saved empty string.
        if (TextUtils.isEmpty(workspaceObject.description)) {
            workspaceDescEditText.setHint(getString(R.string.team_folder_no_description));
        } else {
            workspaceDescEditText.setText(workspaceObject.description);
        }
        // The counter text is set even though it stays hidden. For example, a 9-character
        // description gives 200 - 9 = 191 and shows "191 / 200".
        int charactersLeft = 200 - workspaceObject.description.length();
        descriptionLengthTXT.setText(String.format("%d / %d", charactersLeft, 200));
        createdBy.setText(workspaceObject.getCreatedBy());
        lastAccessedByTXT.setText(workspaceObject.getLastAccessedBy());
        // The public flag alone chooses between the public and private labels.
        workspaceType.setText(workspaceObject.isPublicWithinTeam ? getResources().getString(R.string.public_txt) : getResources().getString(R.string.private_txt));
        StorageInfo storageInfo = workspaceObject.getStorageInfo();
        if (storageInfo != null) {
            // Only a count above 1 takes the plural string, so 0 and 1 both use the singular. For
            // example, 3 folders and 0 files give "3" plus the plural folder string, a comma, then
            // "0" plus the singular file string.
            String fileString = (Integer.valueOf(storageInfo.getFilesCount()) > 1) ? getResources().getString(R.string.files_plural) : getResources().getString(R.string.file);
            String folderString = (Integer.valueOf(storageInfo.getFoldersCount()) > 1) ? getResources().getString(R.string.folders_plural) : getResources().getString(R.string.folder_singular);
            String foldersAndFiles = storageInfo.getFoldersCount() + " " + folderString + ", " + storageInfo.getFilesCount() + " " + fileString;
            workspaceContains.setText(foldersAndFiles);
            workspaceSize.setText(storageInfo.getSize());
        }
        // The role name is looked up in the "workspace" scope by the workspace's role id. The four
        // known names map to localized labels ignoring case, any other name is shown as it stands,
        // and null leaves the label unchanged.
        String userRoleName = DocsUserRolesLoader.getUserRoleName("workspace", String.valueOf(workspaceObject.getRoleId()));
        if (userRoleName != null) {
            if (userRoleName.equalsIgnoreCase("Admin")) {
                workspaceRole.setText(getResources().getString(R.string.workspace_role_admin));
            } else if (userRoleName.equalsIgnoreCase("Organizer")) {
                workspaceRole.setText(getResources().getString(R.string.workspace_role_organizer));
            } else if (userRoleName.equalsIgnoreCase("Editor")) {
                workspaceRole.setText(getResources().getString(R.string.workspace_role_editor));
            } else if (userRoleName.equalsIgnoreCase("Viewer")) {
                workspaceRole.setText(getResources().getString(R.string.workspace_role_viewer));
            } else {
                workspaceRole.setText(userRoleName);
            }
        }

        // Only roles 1 and 2 may edit the name and description
        switch (teamDriveUserRole) {
            case 1:
            case 2:
            {
                workspaceNameEditText.setEnabled(true);
                workspaceDescEditText.setEnabled(true);
                workspaceNameEditText.addTextChangedListener(workspaceNameTextWatcher);
                workspaceDescEditText.addTextChangedListener(workspaceDescTextWatcher);

            }
            break;
            case 5:
            case 6:
            case 34: {
                workspaceNameEditText.setEnabled(false);
                workspaceDescEditText.setEnabled(false);
            }
            break;

        }
        // Pressing Done saves both fields without the menu-button focus handling, then hides the
        // keyboard. Returning true consumes the action so the keyboard does not run its default
        // Done behaviour.
        workspaceDescEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean consumed = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    UpdateWorkspaceInformation(false);
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    consumed = true;
                }
                return consumed;
            }
        });
        // The name field gets the same Done handling, so Done in either field sends the name and
        // the description together.
        workspaceNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean consumed = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    UpdateWorkspaceInformation(false);
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    consumed = true;
                }
                return consumed;
            }
        });

    }

    /**
     * Colors a counter and shows it. Only the two counter ids are handled, and nothing happens
     * while the fragment is detached, because getResources needs an attached fragment.
     */
    private void setValues(TextView txvFolderText, int color, boolean changed) {
        if (isAdded()) {
            if (txvFolderText.getId() == R.id.team_folder_name_count_text_view) {
                if (!changed) {
                    txvFolderText.setTextColor(getResources().getColor(color));
                } else {
                    txvFolderText.setTextColor(getResources().getColor(color));
                }
                nameLengthTXT.setVisibility(View.VISIBLE);
            } else if (txvFolderText.getId() == R.id.team_folder_desc_chars_count) {

                if (!changed) {
                    txvFolderText.setTextColor(getResources().getColor(color));
                } else {
                    txvFolderText.setTextColor(getResources().getColor(color));
                }
                descriptionLengthTXT.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the edited name and description when either differs from workspaceObject.
     * isUpdateButtonClicked is true only from the menu path and controls the focus handling after
     * the request.
     */
    private void UpdateWorkspaceInformation(boolean isUpdateButtonClicked) {

        // A null field means the view was never created. The user gets the generic error toast and
        // no request is built.
        if(workspaceNameEditText == null){
            Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment UpdateWorkspaceInformation NULL------",getClass().getName(),1);
            showToastMessage(getResources().getString(R.string.went_wrong));
            return;
        }

        // The name is trimmed before the empty check and before sending. The description is
        // compared and sent as typed.
        String changedWorkspaceName = workspaceNameEditText.getText().toString().trim();
        // A blank name is rejected with a toast, and the fields are left as typed.
        if (TextUtils.isEmpty(changedWorkspaceName)) {
            Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment UpdateWorkspaceInformation Name EMPTY:"+workspaceObject.name+":"+workspaceObject.description,getClass().getName(),1);
            showToastMessage(getResources().getString(R.string.workspace_name_empty_string));
        } else if (!workspaceObject.name.equals(changedWorkspaceName)||!workspaceObject.description.equals(workspaceDescEditText.getText().toString())) {
            try {
                // Org team folders and ordinary team folders log different analytics events for
                // the same edit.
                if (workspaceObject != null && Boolean.TRUE.equals(workspaceObject.getIsOrgTeamFolder())) {
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.update_org_folder_name);
                } else if (workspaceObject != null) {
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.update_team_folder_name);
                }
                Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment UpdateWorkspaceInformation:"+workspaceObject.name+":"+workspaceObject.description,getClass().getName(),1);
                // When offline, no request is made and no message is shown. The held object keeps
                // its saved values until a response replaces it. The menu path checks connectivity
                // itself and shows its own toast.
                if (NetworkUtil.isOnline()) {
                    // The loader is shown before the connector is fetched. It is hidden by the
                    // catch blocks here, by either exception callback, or after
                    // onSuccessAPIObject.
                    visibleSimpleLoaderView();
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {

                            try {
                                // A fresh Workspace carries only the new name and description. It
                                // is sent for the held workspace's id, with this fragment as the
                                // listener and TYPE_EDIT_WORKSPACE_NAME as the request code.
                                Workspace changeNameWorkspaceObject = new Workspace();
                                changeNameWorkspaceObject.changeName(changedWorkspaceName);
                                changeNameWorkspaceObject.changeDescription(workspaceDescEditText.getText().toString());
                                DocsSdkApiFetch.editWorkspaceInformation(workspaceObject.getWorkspaceId(), changeNameWorkspaceObject, ManageWorkSpaceGeneralFragment.this, Constants.TYPE_EDIT_WORKSPACE_NAME, zTeamDriveAPIConnector);
                                // The counters are hidden as soon as the request is issued, before
                                // any response arrives.
                                nameLengthTXT.setVisibility(View.GONE);
                                descriptionLengthTXT.setVisibility(View.GONE);
                                // Only the menu path moves focus to the dummy field. Both real
                                // fields then lose focus, and onFocusChange closes the keyboard.
                                if (isUpdateButtonClicked) {
                                    workspaceNameEditText.clearFocus();
                                    workspaceDescEditText.clearFocus();
                                    dummyEditText.setVisibility(View.VISIBLE);
                                    dummyEditText.requestFocus();
                                }
                            } catch (Exception ex) {
                                Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment UpdateWorkspaceInformation Change TXT Exception:"+ex,getClass().getName(),1);
                                hideSimpleLoaderView();
                            }
                        }
                    });
                }}
            catch (Exception ex){
                Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment UpdateWorkspaceInformation Exception:"+ex,getClass().getName(),1);
                hideSimpleLoaderView();
            }
        }
    }


    /**
     * List responses are only logged, because the requests made here return single objects.
     */
    @Override
    public void onSuccessAPIObjectList(List list, Object body, String message, boolean loadMore, int apiRequestCode) {
        Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment onSuccessAPIObjectList:"+apiRequestCode,getClass().getName(),1);
    }

    /**
     * The TYPE_UPDATE_WORKSPACE_OBJECT branch handles the refetch from wmsUpdateCurrentTeamFolder.
     * Any other code with a Workspace body, received while attached, is treated as the reply to an
     * edit.
     */
    @Override
    public void onSuccessAPIObject(Object body, boolean loadMore, int apiRequestCode) {
        if(apiRequestCode == Constants.TYPE_UPDATE_WORKSPACE_OBJECT){
            Workspace zTeamDrive = (Workspace) body;
            Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment onSuccessAPIObject UPDATE_WORKSPACE_OBJECT:"+apiRequestCode+":"+zTeamDrive.name+":"+zTeamDrive.description,"",1);
            // The toolbar gets the response's name here, while the other branch passes the name
            // tracked from the field.
            iManageWsToolbar.updateWorkSpaceName(zTeamDrive.name);
            iManageWsToolbar.updateWorkSpaceObject(zTeamDrive.getWorkspaceId(),zTeamDrive,54,0);
            // The hosting activity is cast to IOnUpdateTeamDriveListener, so it has to implement
            // that interface.
            IOnUpdateTeamDriveListener iOnUpdateTeamDriveListener = (IOnUpdateTeamDriveListener) getActivity();
            if (iOnUpdateTeamDriveListener != null) {
                iOnUpdateTeamDriveListener.onUpdateTeamDrive(zTeamDrive);
            }
            WorkSpaceLoader.insertOrUpdateWorkspaceObject(zTeamDrive);
            // The held object's workspace id is matched against the response's resource id,
            // ignoring case. When they match, later comparisons use the refreshed values.
            if (workspaceObject != null && workspaceObject.getWorkspaceId().equalsIgnoreCase(zTeamDrive.getResourceId())) {
                workspaceObject = zTeamDrive;
            }
            // When the response is the preferred workspace, both stored preference copies are
            // rewritten, so they carry the new name and description.
            if (zTeamDrive.getWorkspaceId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredWorkSpaceID())) {
                ZDocsPreference.instance.saveSelectedWorkSpacePreference(zTeamDrive);
                ZDocsPreference.instance.saveWorkSpacePreference(zTeamDrive);
            }
        }else if ((body instanceof Workspace) && isAdded()) {
            Workspace zTeamDrive = (Workspace) body;
            Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment onSuccessAPIObject:"+apiRequestCode+":"+zTeamDrive.name+":"+zTeamDrive.description,"",3);
            // The name and description columns are updated separately, keyed by the id from the
            // arguments rather than the response. Without that argument, no row is keyed.
            DataBaseManager.getInstance().updateQuery("table_workspace_info", "workspace_name", zTeamDrive.name, "workspace_id", workspaceId);
            DataBaseManager.getInstance().updateQuery("table_workspace_info", "description", zTeamDrive.description, "workspace_id", workspaceId);
            // teamDriveName holds the last non-empty name field text, so the toolbar shows what
            // the user typed.
            iManageWsToolbar.updateWorkSpaceName(teamDriveName);
            IOnUpdateTeamDriveListener iOnUpdateTeamDriveListener = (IOnUpdateTeamDriveListener) getActivity();
            if (iOnUpdateTeamDriveListener != null) {
                iOnUpdateTeamDriveListener.onUpdateTeamDrive(zTeamDrive);
            }
            WorkSpaceLoader.insertOrUpdateWorkspaceObject(zTeamDrive);
            // The held object is replaced only when its workspace id equals the response's
            // resource id, compared ignoring case. Otherwise it takes the saved name and
            // description from the response.
            if (workspaceObject != null && workspaceObject.getWorkspaceId().equalsIgnoreCase(zTeamDrive.getResourceId())) {
                workspaceObject = zTeamDrive;
            } else if (workspaceObject != null) {
                workspaceObject.name = zTeamDrive.name;
                workspaceObject.description = zTeamDrive.description != null ? zTeamDrive.description : "";
            }
            if (zTeamDrive.getWorkspaceId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredWorkSpaceID())) {
                ZDocsPreference.instance.saveSelectedWorkSpacePreference(zTeamDrive);
                ZDocsPreference.instance.saveWorkSpacePreference(zTeamDrive);
            }
        }

            // Runs after either branch. The update item goes to its disabled state with a true
            // isEnabled, because the held values now match what was saved.
            hideSimpleLoaderView();
            setAddMenuToolbar(true, false,workspaceObject.name,9);
    }

    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, Object data, String message,int apiRequestCode) {
        Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment onSuccessAPIBoolean------","",1);
    }

    /**
     * Hides the loader without a toast, after handing the error to the token check.
     */
    @Override
    public void onApiException(Throwable throwable, int apiRequestCode) {
        Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment onApiException:"+throwable.toString(),getClass().getName(),1);
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        hideSimpleLoaderView();
    }

    /**
     * The message is shown as a toast unless it equals the invalid OAuth token text, ignoring
     * case. The loader is hidden either way.
     */
    @Override
    public void onSDKException(Throwable throwable, String message, int apiRequestCode) {
        Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment onSDKException:"+apiRequestCode+":"+message,getClass().getName(),1);
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if(!message.equalsIgnoreCase("Invalid OAuth token.")) {
            showToastMessage(message);
        }
        hideSimpleLoaderView();
    }

    /**
     * Each request's subscription is added to BaseActivity's static composite, which holds it
     * after this fragment.
     */
    @Override
    public void onRxDisposable(Disposable disposable) {
        BaseActivity.compositeDisposable.add(disposable);
    }


    /**
     * Stores the new workspace in the arguments, so a recreated view loads it, and copies each
     * non-null name and description into the fields. workspaceObject is left as it was, so
     * pending-change checks still compare against the earlier saved values.
     */
    public void updateTeamFolderData(Workspace mWorkspace, PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        if (mWorkspace != null) {
            Bundle bundle = getArguments();
            if (bundle != null ) {
                bundle.putSerializable("workspace_object", mWorkspace);
            }
            setArguments(bundle);

            // Setting the text fires the watchers when they are attached, so the counters and
            // update item follow the new values.
            if (workspaceNameEditText != null && mWorkspace.name != null) {
                workspaceNameEditText.setText(mWorkspace.name);
            }

            if (workspaceDescEditText != null && mWorkspace.description != null) {
                workspaceDescEditText.setText(mWorkspace.description);
            }
        }
    }

    public OnUpdateUIListener getOnUpdateUIListener() {
        return onUpdateUIListener;
    }

    public void setOnUpdateUIListener(OnUpdateUIListener onUpdateUIListener) {
        this.onUpdateUIListener = onUpdateUIListener;
    }

    /**
     * On focus gain the keyboard opens and the cursor moves to the end of the text. On focus loss
     * the keyboard closes, which the dummy-field hand-off relies on.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            KeyBoardUtil.showSoftKeyboard(mActivity,view);
            if(view instanceof EditText) {
                EditText editText = ((EditText)view);
                editText.setSelection(editText.getText().length());
            }
        } else {
            KeyBoardUtil.hideSoftKeyboard(mActivity,view);
        }
    }

    /**
     * Applies a share-change message that concerns group members. Messages with any other shared
     * type do nothing, and messages without audit or share info are only logged.
     */
    public void changeTeamFolderRole(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        if (pexCrossProductMessageResponse.getaUDITINFO() != null && pexCrossProductMessageResponse.getaUDITINFO().getShareInfo()!= null) {
            if ((pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedType().equalsIgnoreCase("groupmembers"))) {
                Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment changeTeamFolderRole GROUP MEMBERS------",getClass().getName(),1);
                // The permission id joins the resource id and the shared-to id with a hyphen. For
                // example, resource abc and shared-to 42 give "abc-42".
                String permissionId = pexCrossProductMessageResponse.getrESOURCEID() + "-" + pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo();
                int permissionRole = pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getRole();
                Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment changeTeamFolderRole permissionID:"+permissionRole+":"+permissionId,getClass().getName(),1);
                // The stored role for that permission row is overwritten with the role from the
                // message.
                DataBaseManager.getInstance().updateSingleIntRecord("table_permission", "permission_role_id", permissionRole, "permission_id = ? ", new String[]{permissionId});
                // Only an UPDATE_SHARE message for the workspace shown here triggers a refetch.
                // The permission row is updated in every case.
                if (pexCrossProductMessageResponse.getoPERATION().equalsIgnoreCase("UPDATE_SHARE") && (workspaceObject != null && workspaceObject.getWorkspaceId().equalsIgnoreCase(pexCrossProductMessageResponse.getrESOURCEID()))) {
                    Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment changeTeamFolderRole permissionID 1:"+permissionRole+":"+permissionId,getClass().getName(),1);
                    wmsUpdateCurrentTeamFolder(pexCrossProductMessageResponse);
                } else {
                    Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment changeTeamFolderRole permissionID 2:"+permissionRole+":"+permissionId,getClass().getName(),1);
                }
            }
        } else {
            Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment changeTeamFolderRole Else------",getClass().getName(),1);
        }
    }

    /**
     * Fetches the workspace named by the message with TYPE_UPDATE_WORKSPACE_OBJECT, so the reply
     * goes to the first branch of onSuccessAPIObject. When offline, it only logs.
     */
    private void wmsUpdateCurrentTeamFolder(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        if (pexCrossProductMessageResponse == null) {
            Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment wmsUpdateCurrentTeamFolder NULL------",getClass().getName(),1);
            return;
        }
        if (NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    if(pexCrossProductMessageResponse.getrESOURCEID()!= null) {
                        Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment wmsUpdateCurrentTeamFolder Load WS API:"+pexCrossProductMessageResponse.getoPERATION()+":"+pexCrossProductMessageResponse.getrESOURCEID(),getClass().getName(),1);
                        DocsSdkApiFetch.getWorkspaceObjectListener(pexCrossProductMessageResponse.getrESOURCEID(), ManageWorkSpaceGeneralFragment.this, Constants.TYPE_UPDATE_WORKSPACE_OBJECT, zTeamDriveAPIConnector);
                    }else{
                        Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment wmsUpdateCurrentTeamFolder Permission NULL-----",getClass().getName(),1);
                    }
                }
            });
        } else {
            Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment wmsUpdateCurrentTeamFolder NetworkUtil------",getClass().getName(),1);
        }
    }

    /**
     * Removes a permission row named by a member-removal message. For group members, the row is
     * deleted by permission id and resource id.
     */
    public void deleteTeamFolderMember(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        if (pexCrossProductMessageResponse != null) {
            if ((pexCrossProductMessageResponse.getaUDITINFO() != null) && pexCrossProductMessageResponse.getaUDITINFO().getShareInfo()!= null && pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedType().equalsIgnoreCase("groupmembers")) {
                String permissionId = pexCrossProductMessageResponse.getrESOURCEID() + "-" + pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo();
                Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment deleteTeamFolderMember GROUP MEMBERS ID:"+permissionId,getClass().getName(),1);
                DataBaseManager.getInstance().deleteRecordUsingWhere("table_permission", "permission_id = ? and resource_id = ? ", new String[]{permissionId, pexCrossProductMessageResponse.getrESOURCEID()});
            }else if (pexCrossProductMessageResponse.getaUDITINFO() != null) {
                if (pexCrossProductMessageResponse.getaUDITINFO().getShareInfo() != null) {
                    if (pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo().equalsIgnoreCase(ZDocsUserPreference.instance.getUserZUID())) {
                        String permissionId = pexCrossProductMessageResponse.getrESOURCEID() + "-" + pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo();
                        Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment deleteTeamFolderMember Current User1:"+pexCrossProductMessageResponse.getaUDITINFO().getShareInfo().getSharedTo()+":"+permissionId,getClass().getName(),1);
                        DataBaseManager.getInstance().deleteRecordUsingWhere("table_permission", "permission_id = ? and resource_id = ? ", new String[]{permissionId, pexCrossProductMessageResponse.getrESOURCEID()});
                    } else {
                        Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment deleteTeamFolderMember Current User2------",getClass().getName(),1);
                    }
                } else {
                    Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment deleteTeamFolderMember ELSE-----",getClass().getName(),1);
                }
            }
        }else{
            Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment deleteTeamFolderMember pexMessage NULL-----",getClass().getName(),1);
        }
    }

    /**
     * Keeps the name counter current and switches the update item. This watcher is attached only
     * for roles 1 and 2.
     */
    private final TextWatcher workspaceNameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (workspaceNameEditText.getText().hashCode() == charSequence.hashCode() ){
                        // Clearing the field leaves the counter as it was. For example, typing
                        // "Design" gives 50 - 6 = 44 and shows "44 / 50".
                        if((workspaceNameEditText.getText().length() != 0) || (!workspaceNameEditText.getText().toString().isEmpty())){
                        teamDriveName = workspaceNameEditText.getText().toString();
                        int remainingCapsule = 50 - teamDriveName.length();
                        nameLengthTXT.setText(String.format("%d / %d", remainingCapsule, 50));
                        setValues(nameLengthTXT, R.color.black, true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A true isEnabled puts the item in its disabled state. A blank name, or a trimmed
                // name and description both matching the saved values ignoring case, disables it.
                // Any difference enables it. For example, saved "Docs" against typed "docs " stays
                // disabled.
                if(s.toString().trim().length() == 0){
                    setAddMenuToolbar(true, false,null,1);
                }else {
                    if (workspaceObject != null) {
                        if (s.toString().trim().equalsIgnoreCase(workspaceObject.name) && workspaceDescEditText != null && workspaceDescEditText.getText().toString().trim().equalsIgnoreCase(workspaceObject.description)) {
                            setAddMenuToolbar(true, true,s.toString(),2);
                        } else {
                            setAddMenuToolbar(false, true,s.toString(),3);
                        }
                    } else {
                        setAddMenuToolbar(true, false,null,4);
                    }
                }
            }
        };

    /**
     * Mirrors the name watcher for the description field with the 200-character total.
     */
    private final TextWatcher workspaceDescTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (workspaceDescEditText.getText().hashCode() == charSequence.hashCode()) {
                    if((workspaceDescEditText.getText().length() != 0) || (!workspaceDescEditText.getText().toString().isEmpty())){
                        teamDriveDescription = workspaceDescEditText.getText().toString();
                        int remainingCapsule = 200 - teamDriveDescription.length();
                        descriptionLengthTXT.setText(String.format("%d / %d", remainingCapsule, 200));
                        setValues(descriptionLengthTXT, R.color.black, true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank description disables the update item even when the name has changed.
                if(s.toString().trim().length() == 0){
                    setAddMenuToolbar(true, false,null,5);
                }else {
                    if (workspaceObject != null) {
                        if (s.toString().trim().equalsIgnoreCase(workspaceObject.description) && workspaceNameEditText != null && workspaceNameEditText.getText().toString().trim().equalsIgnoreCase(workspaceObject.name)) {
                            setAddMenuToolbar(true, true,s.toString(),6);
                        } else {
                            setAddMenuToolbar(false, true,s.toString(),7);
                        }
                    } else{
                        setAddMenuToolbar(true, false,null,8);
                    }
                }
            }
        };

    /**
     * A tap on either field commits pending edits when either field differs from the saved values
     * ignoring case. Moving between the two fields therefore saves what was typed.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.workspace_name_edit_text || view.getId() == R.id.team_drive_description_edit_text) {
            if(workspaceObject != null && workspaceNameEditText != null && workspaceNameEditText.getText().toString().equalsIgnoreCase(workspaceObject.name) && workspaceDescEditText != null && workspaceDescEditText.getText().toString().equalsIgnoreCase(workspaceObject.description)){
                Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment onClick 1------",getClass().getName(),1);
            }else if (workspaceObject != null) {
                Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment onClick 2------",getClass().getName(),1);
                UpdateWorkspaceInformation(false);
            }
        }
    }

    /**
     * Leaving this page commits pending edits, using the same comparison as onClick, but only
     * while the fragment is attached.
     */
    public void viewPagerChangedToOtherFragment(int position) {
        Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment viewPagerChangedToOtherFragment:"+position,getClass().getName(),1);
        if (isAdded()) {
            if(workspaceObject != null && workspaceNameEditText != null && workspaceNameEditText.getText().toString().equalsIgnoreCase(workspaceObject.name) && workspaceDescEditText != null && workspaceDescEditText.getText().toString().equalsIgnoreCase(workspaceObject.description)){
                Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment viewPagerChangedToOtherFragment 1------",getClass().getName(),1);
            }else if(workspaceObject != null) {
                Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment viewPagerChangedToOtherFragment 2------",getClass().getName(),1);
                UpdateWorkspaceInformation(false);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the fragment is registered for menu callbacks from
        // creation.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items from other screens are removed so that only this screen's create menu remains.
        menu.clear();
        inflater.inflate(R.menu.create_workspace_menu, menu);
        mEditTeamFolderMenuItem = menu.findItem(R.id.create_workspace_done);
        super.onCreateOptionsMenu(menu, inflater);
        // The initial item state follows the fields. Matching values give the disabled state
        // (caller 10), differing values the enabled state (11), and a missing object or field the
        // disabled state (12).
        if(workspaceObject != null && workspaceNameEditText != null && workspaceDescEditText != null && workspaceNameEditText.getText().toString().equalsIgnoreCase(workspaceObject.name) && workspaceDescEditText.getText().toString().equalsIgnoreCase(workspaceObject.description)){
            setAddMenuToolbar(true, true, null,10);
        }else if(workspaceObject != null && workspaceNameEditText != null && workspaceDescEditText != null){
            setAddMenuToolbar(false, true,null,11);
        }else{
            setAddMenuToolbar(true, false,null,12);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.create_workspace_done:
                // The menu path checks connectivity itself and shows a toast when offline, before
                // UpdateWorkspaceInformation runs.
                if (NetworkUtil.isOnline()) {
                    UpdateWorkspaceInformation(true);
                } else {
                    showToastMessage(getResources().getString(R.string.check_internet_connection));
                }
                break;
            case android.R.id.home:
                try {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();

                    }

                } catch (Exception ex) {
                    Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment WorkspaceDescription Exception:"+ex,"",1);
                }
                break;
        }
        // The parent result is always returned, so selections are never marked as consumed here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A true isEnabled disables the item and greys its title, and false enables it with the accent
     * color. isTextWatcherChanged, name and caller only appear in the log, where caller identifies
     * the calling site.
     */
    private void setAddMenuToolbar(boolean isEnabled, boolean isTextWatcherChanged, String name,int caller) {
        if(isAdded()) {
            if (isEnabled && mEditTeamFolderMenuItem != null) {
                Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment setAddMenuToolbar 1:"+caller+":"+isEnabled+":"+isTextWatcherChanged+":"+name,getClass().getSimpleName(),3);
                mEditTeamFolderMenuItem.setEnabled(false);
                mEditTeamFolderMenuItem.setTitle((Html.fromHtml("<font color='" + getResources().getColor(R.color.grey_color_text1) + "'>" + getResources().getString(R.string.update) + "</font>")));
            } else if (mEditTeamFolderMenuItem != null) {
                Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment setAddMenuToolbar 2:"+caller+":"+isEnabled+":"+isTextWatcherChanged+":"+name,getClass().getSimpleName(),3);
                mEditTeamFolderMenuItem.setEnabled(true);
                mEditTeamFolderMenuItem.setTitle((Html.fromHtml("<font color='" + getResources().getColor(R.color.colorAccent) + "'>" + getResources().getString(R.string.update) + "</font>")));
            }
        }
    }

    /**
     * Prefers the fragment context and falls back to the activity. While detached, no toast is
     * shown.
     */
    private void showToastMessage(String message) {
        if(isAdded() && getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        } else  if(isAdded() && getActivity() != null){
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    private void visibleSimpleLoaderView() {
        if ((simpleLoaderView != null) && isAdded()) {
            Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment Lottie visibleSimpleLoaderView------",getClass().getName(),1);
            simpleLoaderView.setVisibility(View.VISIBLE);
            // bringToFront draws the loader above its sibling views so it covers the form while a
            // request runs.
            simpleLoaderView.bringToFront();
        }
    }

    private void hideSimpleLoaderView() {
        // Repeated calls only set the view to gone again, and calls while detached do nothing.
        if ((simpleLoaderView != null) && isAdded()) {
            Logger.INSTANCE.print("-----Check ManageWorkSpaceGeneralFragment Lottie hideSimpleLoaderView-----",getClass().getName(),1);
            simpleLoaderView.setVisibility(View.GONE);
        }
    }
}
