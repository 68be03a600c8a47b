/*
 * Shows and edits the settings of one workspace: switches for external sharing, viewer download
 * and format conversion, a public/private radio pair for the folder type, and a delete action.
 * onCreate reads the workspace from the arguments. onViewCreated first binds team capabilities and
 * settings cached in the local database, then asks the server only when no earlier fetch is
 * recorded or a refresh is forced. Requests made through doSettingsAPICall and
 * getTeamObjectFromAPI obtain a connector asynchronously and pass this fragment to DocsSdkApiFetch
 * as the listener, so results come back through the success and exception callbacks, keyed by a
 * type constant. mSettingsObject and mWorkspaceObject hold the last known server state. The widget
 * listeners compare against these fields so that programmatic updates send no request, and
 * isFromException stops a failed folder-type change from being sent again while the radio buttons
 * are rolled back.
 */
package com.zoho.work.drive.fragments.navigation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.AppData;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.SettingsLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.BaseFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IWorkSpaceObjectListener;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.AppSnippet;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.view.ZSpanBuilder;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Implements IDocsApiResponseListener so DocsSdkApiFetch can report results here, and
 * RadioGroup.OnCheckedChangeListener for the folder-type group; this same instance is passed as
 * the listener in the DocsSdkApiFetch requests it starts.
 */
public class ManageWorkspaceSettingsFragment extends BaseFragment implements IDocsApiResponseListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Key of the local settings row (settingId) and the workspace id sent with settings fetch and
     * change requests; when the argument is absent it stays null and onViewCreated skips the whole
     * settings load.
     */
    private String mWorkspaceID = null; //Pass workspace_id context from Bundle arguments
    /**
     * Folder being managed. It is read from the arguments, replaced after a successful type change
     * or by updateTeamFolderData, and changed in place just before a type-change request, so
     * onCheckedChanged already sees the requested type while the request is pending.
     */
    private Workspace mWorkspaceObject = null;
    /**
     * Last settings known from the database or the server. The switch listeners send a request
     * only when the new switch state differs from it, and while it is null no switch sends
     * anything.
     */
    private Settings mSettingsObject = null;

    private SwitchCompat shareOutsideTeamSwitch = null;
    private SwitchCompat convertFormatSwitch = null;
    private SwitchCompat allowDownloadSwitch = null;
    private AppCompatRadioButton publicRadioButton = null;
    private AppCompatRadioButton privateRadioButton = null;
    private TextView mConvertZohoFormatTXT;

    private RelativeLayout mSimpleLoaderView = null;
    private RadioGroup manageTeamFolderRadioGroup = null;
    private TextView teamFolderTypeTXT = null;
    private View allowDownloadLayout = null;
    private View allowDownloadDivider = null;

    /**
     * Notified after a successful folder-type change; set through onChangeTeamFolderType and may
     * stay null.
     */
    private IWorkSpaceObjectListener iWorkSpaceObjectListener;
    /**
     * Computed in onViewCreated before initViews, which reads it to show or hide the folder-type
     * section.
     */
    private boolean canShowTeamFolderLayout;
    /**
     * False by default, so until a team capability says otherwise canEnablePublicTeamFolder hides
     * the public radio button.
     */
    private boolean canUserCreatePublicTeamFolder;
    private Team teamObject = null;
    /**
     * Set when onViewCreated has already started a forced team fetch or is handling an org folder,
     * so the ordinary cache-checked team fetch is skipped.
     */
    private boolean isTeamAPICalled;
    /**
     * Public flag of the folder captured just before a type-change request; the exception
     * callbacks use it to restore the radio button and the workspace object.
     */
    private boolean isPublicBeforeChangeType;
    /**
     * True while a rolled-back radio check is being applied; onCheckedChanged sends no request
     * while it is set, and a task posted 1000 ms later clears it.
     */
    private boolean isFromException;
    /**
     * Organization type read once in onCreate; compared with 2 and 3 to choose the capability
     * check, the delete fallback and the texts.
     */
    private int currentUserEdition;
    /**
     * Set only in onViewCreated, when the workspace's org flag is true or null; it chooses the
     * analytics event for delete and for private-type changes, while the dialog texts check
     * getIsOrgTeamFolder directly.
     */
    private boolean isOrgFolder = false;
    /**
     * Licence plan type read in onCreate; the value 21 switches texts to shared formats filled
     * with the wd_family_txt string.
     */
    private int mUserLicenceType;

    /**
     * Expects optional arguments "workspace_id" (String) and "workspace_object" (a Serializable
     * Workspace), which onCreate reads only when present.
     */
    public static ManageWorkspaceSettingsFragment newInstance(Bundle args) {
        ManageWorkspaceSettingsFragment fragment = new ManageWorkspaceSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once here. updateTeamFolderData writes workspace_object back into the
        // same bundle, so a recreated fragment starts from the latest folder state.
        if (getArguments() != null) {
            if (getArguments().containsKey("workspace_id"))
                mWorkspaceID = getArguments().getString("workspace_id");
            if (getArguments().containsKey("workspace_object"))
                mWorkspaceObject = (Workspace) getArguments().getSerializable("workspace_object");
        }
        // Edition and licence type are cached for the fragment's lifetime; later preference
        // changes are seen only after the fragment is created again.
        currentUserEdition = ZDocsUserPreference.instance.getOrganizationType();
        mUserLicenceType = ZDocsUserPreference.instance.getLicencePlanType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Screen tracking starts here and is paired with outScreen in onDestroyView.
        AppticsScreenTracker.INSTANCE.inScreen(this.getClass().getSimpleName());
        return inflater.inflate(R.layout.manage_workspace_settings_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(this.getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed for onOptionsItemSelected to receive the home/up item.
        setHasOptionsMenu(true);
        // For edition 2 with a preferred team, the visibility of the folder-type section comes
        // from the licence capability canShowAdminChangeTfTypeSettings; in every other case the
        // section is shown.
        if (currentUserEdition == 2 && ZDocsPreference.instance.getPreferredTeamID() != null) {
            canShowTeamFolderLayout = LicenseLoader.licenseModelCheckCapabilities(ZDocsPreference.instance.getPreferredTeamID(), "canShowAdminChangeTfTypeSettings");
        } else {
            canShowTeamFolderLayout = true;
        }

        // Only a workspace whose org flag is explicitly false reads team capabilities. A null or
        // true flag falls to the else-if and is treated as an org folder with no team fetch. A
        // null workspace object takes neither branch, so isTeamAPICalled stays false.
        if (mWorkspaceObject != null && mWorkspaceObject.getIsOrgTeamFolder() != null && !mWorkspaceObject.getIsOrgTeamFolder()) {
            if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                teamObject = TeamLoader.getTeamObject("id = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
            }
            // Capabilities cached with the team decide the public option at once. A cached team
            // without capabilities forces a fetch, because true bypasses the fetch-record check.
            // If no team is cached, isTeamAPICalled stays false and the normal fetch below runs.
            if (teamObject != null && teamObject.getCapabilities() != null) {
                canUserCreatePublicTeamFolder = Boolean.TRUE.equals(teamObject.getCapabilities().getCanCreatePublicWorkspace());
                Logger.INSTANCE.print("----Check ManageWorkspaceSettingsFragment onViewCreated Capabilities 1:" + canUserCreatePublicTeamFolder + ":" + ZDocsPreference.instance.canCreatePublicTeamFolder(), getClass().getName(), 1);
            } else if (teamObject != null) {
                Logger.INSTANCE.print("----Check ManageWorkspaceSettingsFragment onViewCreated Capabilities 2:" + ZDocsPreference.instance.canCreatePublicTeamFolder(), getClass().getName(), 1);
                isTeamAPICalled = true;
                getTeamObjectFromAPI(true);
            }
        } else if (mWorkspaceObject != null) {
            isTeamAPICalled = true;
            isOrgFolder = true;
        }
        // initViews must run before showLoadingView and the settings binding, because both use
        // view fields that are null until then. The forced team fetch above can start before the
        // loader exists, so its connector callback calls showLoadingView again.
        initViews(view);
        showLoadingView();
        // Cache-checked team fetch: with false, getTeamObjectFromAPI sends a request only when no
        // team fetch has been recorded; otherwise it only applies canUserCreatePublicTeamFolder to
        // the radio buttons.
        if (!isTeamAPICalled) {
            Logger.INSTANCE.print("----Check ManageWorkspaceSettingsFragment onViewCreated Capabilities 3:" + ZDocsPreference.instance.canCreatePublicTeamFolder(), getClass().getName(), 1);
            getTeamObjectFromAPI(false);
        }
        // The cached settings row is bound at once. A server fetch starts only when no earlier
        // successful fetch is recorded for this workspace; onSuccessAPIObject records one after
        // each settings fetch.
        if (mWorkspaceID != null) {
            Logger.INSTANCE.print("----Check ManageWorkspaceSettingsFragment onViewCreated mWorkspaceID:" + mWorkspaceID, getClass().getName(), 1);
            mSettingsObject = SettingsLoader.getSettingsObject("settingId = ?", new String[]{mWorkspaceID});
            if (!APIFetchLoader.isPagingIDExists(mWorkspaceObject.getWorkspaceId(), mWorkspaceObject.getWorkspaceId(), Constants.TYPE_WORKSPACE_SETTINGS))
                doSettingsAPICall(null, Constants.TYPE_WORKSPACE_SETTINGS, false);
            if (mSettingsObject != null) {
                Logger.INSTANCE.print("----Check ManageWorkspaceSettingsFragment onViewCreated SettingsObject:" + mSettingsObject.getSettingId() + ":" + mSettingsObject.getAllowCreateWs(), getClass().getName(), 1);
                setViewValues(mSettingsObject);
            } else {
                Logger.INSTANCE.print("----Check ManageWorkspaceSettingsFragment onViewCreated SettingsObject NULL-------", getClass().getName(), 1);
            }
        }
        // The delete button only opens the confirmation dialog; the delete request starts from the
        // dialog's positive button.
        View deleteButton = view.findViewById(R.id.ws_deleted_btn);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.INSTANCE.print("----Check ManageWorkspaceSettingsFragment onViewCreated onClick-------", getClass().getName(), 1);
                workspaceDeleteDialog();
            }
        });
    }

    /**
     * Fetches the preferred team when online and either forced or never fetched before; the fetch
     * record is checked with the preferred team id in both id positions. When offline, or when a
     * fetch is already recorded, it only applies the current canUserCreatePublicTeamFolder value.
     * The response comes back in onSuccessAPIObject as TYPE_TEAM. The parameter shadows the
     * isFromException field and does not change it.
     */
    private void getTeamObjectFromAPI(boolean isFromException) {
        boolean isExists = APIFetchLoader.isPagingIDExists(ZDocsPreference.instance.getPreferredTeamID(), ZDocsPreference.instance.getPreferredTeamID(), Constants.TYPE_TEAM);
        if (NetworkUtil.isOnline() && (isFromException || !isExists)) {
            Logger.INSTANCE.print("----Check ManageWorkspaceSettingsFragment getTeamObjectFromAPI 1:" + isExists + ":" + isFromException, getClass().getName(), 1);
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    showLoadingView();
                    DocsSdkApiFetch.getTeamObjectFromID(ZDocsPreference.instance.getPreferredTeamID(), ManageWorkspaceSettingsFragment.this, Constants.TYPE_TEAM, zTeamDriveAPIConnector);
                }
            });
        } else {
            Logger.INSTANCE.print("----Check ManageWorkspaceSettingsFragment getTeamObjectFromAPI 2:" + isExists + ":" + isFromException, getClass().getName(), 1);
            canEnablePublicTeamFolder();
        }
    }

    /**
     * Binds settings to the widgets and hides the loader on every exit, including the early
     * returns for null settings or a detached fragment; the detached check matters because
     * getResources throws when the fragment is not attached.
     */
    private void setViewValues(Settings settingsObject) {
        if (settingsObject == null) {
            hideLoadingView();
            return;
        }
        if (!isAdded()) {
            hideLoadingView();
            return;
        }
        // When external sharing is disabled for the workspace as a whole, the switch is forced off
        // and made unclickable. Otherwise it mirrors allowExternalSharing, which is
        // mSettingsObject's own value, so the switch listener sees no difference and sends no
        // request.
        if (shareOutsideTeamSwitch != null) {
            if (!settingsObject.getIsExternalShareEnabled()) {
                shareOutsideTeamSwitch.setChecked(false);
                shareOutsideTeamSwitch.setClickable(false);
            } else {
                shareOutsideTeamSwitch.setChecked(settingsObject.allowExternalSharing);
            }
        }
        // A null canViewerDownload hides the row and its divider. The null check comes first
        // because setChecked needs an unboxed boolean.
        if (allowDownloadSwitch != null) {
            if (settingsObject.getCanViewerDownload() != null) {
                allowDownloadLayout.setVisibility(View.VISIBLE);
                allowDownloadDivider.setVisibility(View.VISIBLE);
                allowDownloadSwitch.setChecked(settingsObject.getCanViewerDownload());
            } else {
                allowDownloadLayout.setVisibility(View.GONE);
                allowDownloadDivider.setVisibility(View.GONE);
            }
        }
        // Conversion is editable unless AllowWsToChangeConversion is explicitly false; null counts
        // as allowed. When it is not allowed, the switch is hidden and its label is replaced by
        // the disabled message.
        if (convertFormatSwitch != null) {
            if (settingsObject.getAllowWsToChangeConversion() == null || settingsObject.getAllowWsToChangeConversion()) {
                convertFormatSwitch.setChecked(settingsObject.getIsDocumentConversion());
            } else {
                convertFormatSwitch.setVisibility(View.GONE);
                mConvertZohoFormatTXT.setText(getResources().getString(R.string.settings_change_format_disabled));
            }
        }
        // check() on the radio group calls onCheckedChanged synchronously. No request follows,
        // because the checked button matches isPublicWithinTeam.
        if (mWorkspaceObject != null && publicRadioButton != null && privateRadioButton != null) {
            if (mWorkspaceObject.isPublicWithinTeam) {
                setPublicTeamFolder();
            } else {
                setPrivateTeamFolder();
            }
        }
        hideLoadingView();
    }

    /**
     * Checks the public button and sets the description below it. The isAdded guard covers late
     * API callbacks, because the method reads resources. Licence type 21 fills a shared format
     * with wd_family_txt.
     */
    private void setPublicTeamFolder() {
        if (isAdded()) {
            manageTeamFolderRadioGroup.check(R.id.public_btn);
            if (mUserLicenceType == 21)
                teamFolderTypeTXT.setText(String.format(getResources().getString(R.string.wd_common_folder_public), getResources().getString(R.string.wd_family_txt)));
            else
                teamFolderTypeTXT.setText(getResources().getString(R.string.team_folder_public));
        }
    }

    /**
     * Mirror of setPublicTeamFolder for the private button, with the same attachment guard and
     * licence-21 formatting.
     */
    private void setPrivateTeamFolder() {
        if (isAdded()) {
            manageTeamFolderRadioGroup.check(R.id.private_btn);
            if (mUserLicenceType == 21)
                teamFolderTypeTXT.setText(String.format(getResources().getString(R.string.wd_folder_private_common), getResources().getString(R.string.wd_family_txt)));
            else
                teamFolderTypeTXT.setText(getResources().getString(R.string.team_folder_private));
        }
    }

    /**
     * Both loader helpers tolerate a null loader view, since the forced team fetch and API
     * callbacks can run before initViews has set it, and both skip the work when the fragment is
     * detached.
     */
    private void hideLoadingView() {
        if (mSimpleLoaderView != null && isAdded()) {
            mSimpleLoaderView.setVisibility(View.GONE);
        }
    }

    private void showLoadingView() {
        if (mSimpleLoaderView != null && isAdded()) {
            // bringToFront makes the overlay draw above the settings rows that share its parent.
            mSimpleLoaderView.bringToFront();
            mSimpleLoaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Network status changes are not handled here.
     */
    @Override
    public void onNetWorkStatus(boolean isAvailable) {

    }

    /**
     * Looks up the widgets, sets visibility and texts from capability, licence and edition, then
     * attaches the listeners. The listeners are attached before any settings are bound, so the
     * later setChecked and check calls in setViewValues pass through them and depend on the
     * comparisons with the stored state.
     */
    private void initViews(View view) {
        shareOutsideTeamSwitch = (SwitchCompat) view.findViewById(R.id.share_outside_team_switch);
        allowDownloadSwitch = (SwitchCompat) view.findViewById(R.id.manage_workspace_allow_download_switch);
        allowDownloadLayout = view.findViewById(R.id.manage_workspace_allow_download_layout);
        allowDownloadDivider = view.findViewById(R.id.manage_workspace_allow_download_divider);
        mConvertZohoFormatTXT = (TextView) view.findViewById(R.id.convert_zoho_format_text);
        convertFormatSwitch = (SwitchCompat) view.findViewById(R.id.convert_format_switch);

        manageTeamFolderRadioGroup = view.findViewById(R.id.manage_team_folder_radio_group);
        teamFolderTypeTXT = (TextView) view.findViewById(R.id.team_folder_type_txt);
        publicRadioButton = view.findViewById(R.id.public_btn);
        privateRadioButton = view.findViewById(R.id.private_btn);

        mSimpleLoaderView = (RelativeLayout) view.findViewById(R.id.animation_view);
        LinearLayout teamFolderLayout = view.findViewById(R.id.ws_switch_layout);
        View teamFolderDividerView = view.findViewById(R.id.team_folder_type_divider);
        LinearLayout deletedLayout = view.findViewById(R.id.new_link_layout);
        // When the folder-type section is hidden, the delete section's margins are set to zero so
        // no gap is left where the section was.
        if (canShowTeamFolderLayout) {
            teamFolderLayout.setVisibility(View.VISIBLE);
            teamFolderDividerView.setVisibility(View.VISIBLE);
        } else {
            teamFolderLayout.setVisibility(View.GONE);
            teamFolderDividerView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) deletedLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            deletedLayout.setLayoutParams(layoutParams);
        }

        TextView teamFolderTypeHeaderTXT = view.findViewById(R.id.team_folder_header_type_txt);
        // Header text: licence type 21 uses the family format, an org folder uses the org string,
        // and otherwise the layout's own text stays.
        if (mUserLicenceType == 21) {
            teamFolderTypeHeaderTXT.setText(String.format(getResources().getString(R.string.wd_settings_choose_folder_common), getResources().getString(R.string.wd_family_txt)));
        } else if (mWorkspaceObject != null && mWorkspaceObject.getIsOrgTeamFolder() != null && mWorkspaceObject.getIsOrgTeamFolder()) {
            teamFolderTypeHeaderTXT.setText(getResources().getString(R.string.org_folder_type));
        }

        TextView shareOutsideTeamTxt = view.findViewById(R.id.share_outside_txt);
        TextView deleteTeamFolderHeaderTxt = view.findViewById(R.id.delete_tf_content_header_txt);
        TextView deleteTeamFolderContentTxt = view.findViewById(R.id.delete_tf_content_txt);
        TextView shareOutsideTeamContentTxt = view.findViewById(R.id.share_outside_content_txt);
        // Licence type 21 takes precedence over edition 3. In edition 3 the share header always
        // changes. An org folder also changes the delete header, the delete content and the share
        // content, while a non-org folder changes only the delete content. Other editions keep the
        // layout texts.
        if (mUserLicenceType == 21) {
            shareOutsideTeamTxt.setText(String.format(getResources().getString(R.string.wd_settings_share_outside_common), getResources().getString(R.string.wd_family_txt)));
            deleteTeamFolderHeaderTxt.setText(String.format(getResources().getString(R.string.wd_delete_folder_common), getResources().getString(R.string.wd_family_txt)));
            deleteTeamFolderContentTxt.setText(String.format(getResources().getString(R.string.wd_settings_delete_folder_content_common), getResources().getString(R.string.wd_family_txt)));
            shareOutsideTeamContentTxt.setText(String.format(getResources().getString(R.string.wd_settings_share_outside_content_common), getResources().getString(R.string.wd_family_txt)));
        } else if (currentUserEdition == 3) {
            shareOutsideTeamTxt.setText(getResources().getString(R.string.settings_share_outside_enterprise));
            if (mWorkspaceObject != null && mWorkspaceObject.getIsOrgTeamFolder() != null && mWorkspaceObject.getIsOrgTeamFolder()) {
                deleteTeamFolderHeaderTxt.setText(getResources().getString(R.string.delete_org_folders));
                deleteTeamFolderContentTxt.setText(getResources().getString(R.string.settings_delete_org_folder_content));
                shareOutsideTeamContentTxt.setText(getResources().getString(R.string.settings_share_outside_enterprise_content));
            } else {
                deleteTeamFolderContentTxt.setText(getResources().getString(R.string.settings_delete_team_folder_content_enterprise));
            }
        }


        // Attached before canEnablePublicTeamFolder and before any binding, so the first
        // programmatic check in setViewValues also goes through onCheckedChanged.
        manageTeamFolderRadioGroup.setOnCheckedChangeListener(this);
        canEnablePublicTeamFolder();

        // Each switch sends a new Settings object carrying only the changed field, plus an
        // analytics event for the new state. mSettingsObject is replaced only when the server
        // answers, so until then it still holds the old value.
        shareOutsideTeamSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Comparing with the stored value filters out programmatic setChecked calls, such
                // as those from setViewValues or the T020 rollback, that only restore the known
                // state.
                if (mSettingsObject != null && mSettingsObject.allowExternalSharing != isChecked) {
                    Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment setOnCheckedChangeListener shareOutsideTeamSwitch:" + isChecked, getClass().getName(), 1);
                    Settings settings = new Settings();
                    settings.changeAllowExternalSharing(isChecked);
                    doSettingsAPICall(settings, Constants.TYPE_SETTINGS_ALLOW_EXTERNAL_SHARING, false);
                    if (isChecked) {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.enable_content_to_be_shared_outside);
                    } else {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.disable_content_to_be_shared_outside);
                    }
                } else {
                    Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment setOnCheckedChangeListener shareOutsideTeamSwitch Else:" + isChecked, getClass().getName(), 2);
                }
            }
        });

        allowDownloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern for viewer download: a request carrying only canViewerDownload is
                // sent when the switch differs from the stored flag.
                if (mSettingsObject != null && mSettingsObject.getCanViewerDownload() != isChecked) {
                    Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment setOnCheckedChangeListener canViewDownload:" + isChecked, getClass().getName(), 1);
                    Settings settings = new Settings();
                    settings.changeCanViewerDownload(isChecked);
                    doSettingsAPICall(settings, Constants.TYPE_SETTINGS_IS_ALLOW_DOWNLOAD, false);
                    if (isChecked) {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.enable_allow_download);
                    } else {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.disable_allow_download);
                    }
                }
            }
        });

        convertFormatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Boolean.valueOf(isChecked).equals copes with a null stored conversion flag. With
                // null, both true and false count as a change and a request is sent.
                if (mSettingsObject != null && !Boolean.valueOf(isChecked).equals(mSettingsObject.getIsDocumentConversion())) {
                    Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment setOnCheckedChangeListener convertFormatSwitch:" + isChecked, getClass().getName(), 1);
                    Settings settings = new Settings();
                    settings.changeDocumentConversion(isChecked);
                    doSettingsAPICall(settings, Constants.TYPE_SETTINGS_IS_DOCUMENT_CONVERSION, false);
                    if (isChecked) {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.enable_convert_to_zoho_format);
                    } else {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.disable_convert_to_zoho_format);
                    }
                }
            }
        });
    }

    /**
     * When public folders are not allowed, the public button is disabled, made unclickable and
     * hidden, and the private button's left margin is set to 1. No branch here shows the button
     * again when the capability is true. Before initViews the null checks make it do nothing,
     * which is why initViews calls it again.
     */
    private void canEnablePublicTeamFolder() {
        Logger.INSTANCE.print("----Check ManageWorkspaceSettingsFragment canEnablePublicTeamFolder:" + canUserCreatePublicTeamFolder, getClass().getName(), 1);
        if (!canUserCreatePublicTeamFolder) {
            if (publicRadioButton != null && privateRadioButton != null) {
                publicRadioButton.setEnabled(false);
                publicRadioButton.setClickable(false);
                publicRadioButton.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) privateRadioButton.getLayoutParams();
                marginLayoutParams.leftMargin = 1;
                if (manageTeamFolderRadioGroup != null) {
                    manageTeamFolderRadioGroup.invalidate();
                }
            }
        }
    }

    /**
     * The message joins a prefix chosen by licence type or org flag, the folder name in bold at
     * 0.8 relative size, and a trailing question mark, e.g. the prefix, then a bold "Reports",
     * then "?". Without a workspace object the name is left out.
     */
    private void workspaceDeleteDialog() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogRedTheme);
            ZSpanBuilder mBuilder = new ZSpanBuilder(getActivity());
            if (mUserLicenceType == 21) {
                mBuilder.appendWithSpace(String.format(getResources().getString(R.string.delete_folder_confirmation_common), getResources().getString(R.string.wd_family_txt)), Math.abs((float) 1));
                builder.setTitle(String.format(getResources().getString(R.string.wd_delete_folder_common), getResources().getString(R.string.wd_family_txt)));
            } else if (mWorkspaceObject != null && mWorkspaceObject.getIsOrgTeamFolder() != null && mWorkspaceObject.getIsOrgTeamFolder()) {
                mBuilder.appendWithSpace(getString(R.string.delete_org_folder_confirmation), Math.abs((float) 1));
                builder.setTitle(getResources().getString(R.string.delete_org_folders));
            } else {
                mBuilder.appendWithSpace(getString(R.string.team_drive_delete_workspace), Math.abs((float) 1));
                builder.setTitle(getResources().getString(R.string.settings_delete_team_folder));
            }
            if (mWorkspaceObject != null) {
                mBuilder.appendWithBoldTextWithoutSpaceWithFontSize(mWorkspaceObject.name, Math.abs((float) 0.8));
            }
            mBuilder.append("?");
            builder.setMessage(mBuilder.build());
            // Yes records a delete event chosen by isOrgFolder, so a null org flag counts as org
            // here, and then starts the delete request. No only logs.
            builder.setPositiveButton(getString(R.string.alert_dialog_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (isOrgFolder) {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.delete_org_folder);
                    } else {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.delete_team_folder);
                    }
                    doSettingsAPICall(null, Constants.TYPE_DELETE_WORKSPACE, false);
                }
            });
            builder.setNegativeButton(getString(R.string.alert_dialog_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment workspaceDeleteDialog setNegativeButton:" + mWorkspaceObject.getWorkspaceId(), getClass().getName(), 1);
                }
            });
            AlertDialog mAlertDialog = builder.create();
            // The dialog is passed to MdmUtilsKt.restrictScreenShot after create() and before
            // show().
            MdmUtilsKt.restrictScreenShot(mAlertDialog);
            mAlertDialog.show();
        }
    }

    /**
     * Stores the settings through SettingsLoader so that a later onViewCreated can bind them from
     * the database without waiting for the server.
     */
    private void insertDBSettingsObject(Settings settingsObject) {
        SettingsLoader.insertOrUpdateSettingsObject(settingsObject);
    }

    /**
     * For item types 93 (fetch settings), 89 (delete) and 23 (change folder type) the settings argument is null.
     * For item types 91, 92 and 126 it carries the changed settings passed to changeSettingsObject().
     */
    private void doSettingsAPICall(Settings settingsObject, final int itemType, boolean isPublicTeamFolder) {
        // The loader is shown before the connector is obtained, and the result callbacks hide it.
        showLoadingView();
        // The connector arrives asynchronously in this callback. The switch dispatches on itemType
        // and passes the same constant to DocsSdkApiFetch, so the response callback can tell the
        // requests apart.
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                switch (itemType) {
                    case Constants.TYPE_WORKSPACE_SETTINGS:
                        DocsSdkApiFetch.getWorkspaceSettingsObject(mWorkspaceID, ManageWorkspaceSettingsFragment.this, Constants.TYPE_WORKSPACE_SETTINGS, zTeamDriveAPIConnector);
                        break;
                    case Constants.TYPE_SETTINGS_ALLOW_EXTERNAL_SHARING:
                        DocsSdkApiFetch.changeSettingsObject(mWorkspaceID, settingsObject, ManageWorkspaceSettingsFragment.this, Constants.TYPE_SETTINGS_ALLOW_EXTERNAL_SHARING, zTeamDriveAPIConnector);
                        break;
                    case Constants.TYPE_SETTINGS_IS_DOCUMENT_CONVERSION:
                        DocsSdkApiFetch.changeSettingsObject(mWorkspaceID, settingsObject, ManageWorkspaceSettingsFragment.this, Constants.TYPE_SETTINGS_IS_DOCUMENT_CONVERSION, zTeamDriveAPIConnector);
                        break;
                    case Constants.TYPE_SETTINGS_IS_ALLOW_DOWNLOAD:
                        DocsSdkApiFetch.changeSettingsObject(mWorkspaceID, settingsObject, ManageWorkspaceSettingsFragment.this, Constants.TYPE_SETTINGS_IS_ALLOW_DOWNLOAD, zTeamDriveAPIConnector);
                        break;
                    // Delete targets the whole workspace object; a successful result arrives in
                    // onSuccessAPIBoolean.
                    case Constants.TYPE_DELETE_WORKSPACE:
                        DocsSdkApiFetch.deleteWorkSpaceObject(mWorkspaceObject, ManageWorkspaceSettingsFragment.this, Constants.TYPE_DELETE_WORKSPACE, zTeamDriveAPIConnector);
                        break;
                    case Constants.TYPE_CHANGE_TEAM_FOLDER_TYPE:
                        // The local workspace is switched to the requested type before sending,
                        // and the previous flag is kept in isPublicBeforeChangeType so the
                        // exception callbacks can restore it. The request body is a fresh
                        // Workspace carrying only the new type.
                        try {
                            isPublicBeforeChangeType = mWorkspaceObject.isPublicWithinTeam;
                            mWorkspaceObject.changeType(isPublicTeamFolder);
                            Workspace workspace = new Workspace();
                            workspace.changeType(isPublicTeamFolder);
                            DocsSdkApiFetch.editWorkspaceInformation(mWorkspaceObject.getWorkspaceId(), workspace, ManageWorkspaceSettingsFragment.this, Constants.TYPE_CHANGE_TEAM_FOLDER_TYPE, zTeamDriveAPIConnector);
                        } catch (Exception e) {
                            Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment doSettingsAPICall TYPE_CHANGE_TEAM_FOLDER_TYPE Exception:" + e, getClass().getName(), 3);
                        }
                        break;
                    default:
                        Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment doSettingsAPICall default-------", getClass().getName(), 1);
                        break;
                }
            }
        });
    }


    /**
     * Each case replaces the cached model with the server's copy and stores it. The loader is
     * hidden after every type, and also when the result is null.
     */
    @Override
    public void onSuccessAPIObject(Object object, boolean hasMoreChildren, int type) {
        if (object == null) {
            Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIObject NULL-------", getClass().getName(), 1);
            hideLoadingView();
            return;
        }
        switch (type) {
            // Only the settings fetch rebinds the widgets. It also records the fetch, so the next
            // onViewCreated skips the server and uses the stored row.
            case Constants.TYPE_WORKSPACE_SETTINGS:
                mSettingsObject = (Settings) object;
                Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIObject TYPE_WORKSPACE_SETTINGS:" + mSettingsObject.allowExternalSharing + ":" + mSettingsObject.getIsDocumentConversion(), getClass().getName(), 1);
                setViewValues(mSettingsObject);
                insertDBSettingsObject(mSettingsObject);
                APIFetchLoader.insertApiFetchID(mWorkspaceObject.getWorkspaceId(), mWorkspaceObject.getWorkspaceId(), Constants.TYPE_WORKSPACE_SETTINGS);
                break;
            // For the three change requests the switch already shows the user's choice, so only
            // mSettingsObject and the database row are updated. The new value is what later switch
            // changes are compared against.
            case Constants.TYPE_SETTINGS_ALLOW_EXTERNAL_SHARING:
                mSettingsObject = (Settings) object;
                Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIObject TYPE_SETTINGS_ALLOW_EXTERNAL_SHARING:" + mSettingsObject.allowExternalSharing + ":" + mSettingsObject.getIsDocumentConversion(), getClass().getName(), 1);
                insertDBSettingsObject(mSettingsObject);
                break;
            case Constants.TYPE_SETTINGS_IS_DOCUMENT_CONVERSION:
                mSettingsObject = (Settings) object;
                Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIObject TYPE_SETTINGS_IS_DOCUMENT_CONVERSION:" + mSettingsObject.allowExternalSharing + ":" + mSettingsObject.getIsDocumentConversion(), getClass().getName(), 1);
                insertDBSettingsObject(mSettingsObject);
                break;
            case Constants.TYPE_SETTINGS_IS_ALLOW_DOWNLOAD:
                mSettingsObject = (Settings) object;
                Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIObject TYPE_SETTINGS_IS_ALLOW_DOWNLOAD:" + mSettingsObject.getCanViewerDownload() + ":" + mSettingsObject.getIsDocumentConversion(), getClass().getName(), 1);
                insertDBSettingsObject(mSettingsObject);
                break;
            // On a successful type change the returned workspace replaces the optimistically
            // edited one, is stored, and is passed to the registered listener with true.
            case Constants.TYPE_CHANGE_TEAM_FOLDER_TYPE:
                mWorkspaceObject = (Workspace) object;
                Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIObject TYPE_CHANGE_TEAM_FOLDER_TYPE:" + mWorkspaceObject.name + ":" + mWorkspaceObject.isPublicWithinTeam, getClass().getName(), 1);
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(mWorkspaceObject);
                if (iWorkSpaceObjectListener != null) {
                    iWorkSpaceObjectListener.onWorkSpaceObject(mWorkspaceObject, true);
                }
                break;
            // The team is stored, and its public-folder capability is copied to the field and to
            // preferences when present; a missing capability keeps the previous value. The fetch
            // is recorded so later visits use the cache, and the radio buttons are then updated.
            case Constants.TYPE_TEAM:
                if (object instanceof Team) {
                    Team teamObject = (Team) object;
                    this.teamObject = teamObject;
                    Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIObject TYPE_TEAM:" + this.teamObject.name, getClass().getName(), 1);
                    TeamLoader.insertOrUpdateTeamObject(this.teamObject);
                    if (teamObject.getCapabilities() != null && teamObject.getCapabilities().getCanCreatePublicWorkspace() != null) {
                        canUserCreatePublicTeamFolder = teamObject.getCapabilities().getCanCreatePublicWorkspace();
                        ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(teamObject.getCapabilities().getCanCreatePublicWorkspace());
                    }
                    // The record uses the preferred team id and the returned team id, while
                    // getTeamObjectFromAPI checks it with the preferred id in both positions.
                    APIFetchLoader.insertApiFetchID(ZDocsPreference.instance.getPreferredTeamID(), teamObject.getId(), Constants.TYPE_TEAM);
                    canEnablePublicTeamFolder();
                }
                break;
            default:
                Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIObject default:" + object, getClass().getName(), 1);
                break;
        }
        hideLoadingView();
    }

    /**
     * No result of this kind is processed here: the loader is hidden and only the list size is
     * logged.
     */
    @Override
    public void onSuccessAPIObjectList(List objectList, Object object, String whereClause, boolean hasMoreChildren, int type) {
        hideLoadingView();
        if (objectList == null) {
            Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIObjectList NULL-------", getClass().getName(), 1);
            return;
        }
        Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIObjectList:" + objectList.size(), getClass().getName(), 1);
    }

    /**
     * Handles the delete result. After hiding the loader, and only when hosted by MainActivity, it
     * removes the workspace_info row whose workspace_id equals whereClause and asks the activity
     * to switch to another folder.
     */
    @Override
    public void onSuccessAPIBoolean(boolean success, Object object, final String whereClause, int type) {
        Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIBoolean:" + success, getClass().getName(), 1);
        hideLoadingView();
        switch (type) {
            case Constants.TYPE_DELETE_WORKSPACE:
                Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIBoolean TYPE_DELETE_WORKSPACE:" + success, getClass().getName(), 1);
                if (getActivity() instanceof MainActivity) {
                    DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"workspace_id"}, new String[]{String.valueOf(whereClause)});
                    // The replacement is the first available workspace of the preferred team. With
                    // no preferred team, no team for the user and edition 3, any stored workspace
                    // is used. If none is found the activity is not notified.
                    Workspace workspaceObject = WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID());
                    if (workspaceObject == null && ZDocsPreference.instance.getPreferredTeamID() == null && !ZDocsUserPreference.instance.isUserHasTeam() && currentUserEdition == 3) {
                        workspaceObject = WorkSpaceLoader.getFirstWorkspaceObject();
                    }
                    if (workspaceObject != null) {
                        Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIBoolean TYPE_DELETE_WORKSPACE Name:" + workspaceObject.name + ":" + workspaceObject.getWorkspaceId(), getClass().getName(), 1);
                        ((MainActivity) getActivity()).onDeleteTeamFolder(workspaceObject);
                    } else {
                        Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIBoolean TYPE_DELETE_WORKSPACE Name NULL------", getClass().getName(), 1);
                    }

                }
                break;
            default:
                Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSuccessAPIBoolean default:" + success, getClass().getName(), 1);
                break;
        }
    }

    @Override
    public void onApiException(Throwable e, int type) {
        Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onApiException:" + type + ":" + e.toString(), getClass().getName(), 3);
        hideLoadingView();
        DocsSdkApiFetch.validatingOAuthToken(e);
        // Rollback for a failed type change. Example: the folder is public and the user checks
        // private, so doSettingsAPICall saved isPublicBeforeChangeType = true and set the object
        // to private. Here isFromException becomes true and setPublicTeamFolder checks public.
        // onCheckedChanged sees isPublicWithinTeam false but skips the request because of the
        // flag, and changeType(true) then restores the object. The 1000 ms task posted by
        // onCheckedChanged clears the flag later.
        if (type == Constants.TYPE_CHANGE_TEAM_FOLDER_TYPE) {
            isFromException = true;
            Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onApiException TYPE_CHANGE_TEAM_FOLDER_TYPE:" + isPublicBeforeChangeType + ":" + isFromException, getClass().getName(), 3);
            if (isPublicBeforeChangeType) {
                setPublicTeamFolder();
                // Exceptions from changeType are ignored, so the radio rollback stands even if the
                // object keeps the requested type.
                try {
                    mWorkspaceObject.changeType(true);
                } catch (Exception ignored) {

                }
            } else {
                setPrivateTeamFolder();
                try {
                    mWorkspaceObject.changeType(false);
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Works like onApiException, but the SDK message is shown as a long toast unless it equals
     * "Invalid OAuth token." ignoring case. A delete failure with error id I063 instead shows the
     * loader and fetches app data.
     */
    @Override
    public void onSDKException(Throwable e, String msg, int type) {
        Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSDKException:" + type + ":" + msg, getClass().getName(), 3);
        hideLoadingView();
        DocsSdkApiFetch.validatingOAuthToken(e);
        if (type == Constants.TYPE_DELETE_WORKSPACE) {
            // Error id I063 on delete leads to getAppShareData, which lists the names of the
            // workspace's app data in a dialog instead of the toast.
            if (((SDKException) e).getId().equalsIgnoreCase("I063")) {
                showLoadingView();
                getAppShareData(mWorkspaceObject);

            } else if (!msg.equalsIgnoreCase("Invalid OAuth token.")) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        } else {
            if (!msg.equalsIgnoreCase("Invalid OAuth token.")) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        }
        // Same rollback as in onApiException, with the same isFromException guard against
        // resending.
        if (type == Constants.TYPE_CHANGE_TEAM_FOLDER_TYPE) {
            isFromException = true;
            Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSDKException TYPE_CHANGE_TEAM_FOLDER_TYPE:" + isPublicBeforeChangeType + ":" + isFromException, getClass().getName(), 3);
            if (isPublicBeforeChangeType) {
                setPublicTeamFolder();
                try {
                    mWorkspaceObject.changeType(true);
                } catch (Exception ignored) {

                }
            } else {
                setPrivateTeamFolder();
                try {
                    mWorkspaceObject.changeType(false);
                } catch (Exception ignored) {

                }
            }
        } else if (type == Constants.TYPE_SETTINGS_ALLOW_EXTERNAL_SHARING) {
            // For an external-sharing change rejected with T020, the switch is reset to
            // mSettingsObject's value. The listener compares with that same value, so the reset
            // sends no new request.
            if (shareOutsideTeamSwitch != null && mSettingsObject != null && ((SDKException) e).getId().equalsIgnoreCase("T020")) {
                Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSDKException TYPE_CHANGE_TEAM_FOLDER_TYPE:" + isPublicBeforeChangeType + ":" + isFromException, getClass().getName(), 3);
                shareOutsideTeamSwitch.setChecked(mSettingsObject.allowExternalSharing);
            } else {
                Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onSDKException TYPE_CHANGE_TEAM_FOLDER_TYPE Else:" + isPublicBeforeChangeType + ":" + isFromException, getClass().getName(), 3);
            }
        }
    }

    /**
     * Request subscriptions are collected in BaseActivity's static compositeDisposable, and only
     * when the host is a BaseActivity.
     */
    @Override
    public void onRxDisposable(Disposable d) {
        Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onRxDisposable:" + d.isDisposed(), getClass().getName(), 1);
        if (getActivity() instanceof BaseActivity) {
            BaseActivity.compositeDisposable.add(d);
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item triggers a back press. The result of super is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onOptionsItemSelected Back press----", getClass().getName(), 1);
            requireActivity().onBackPressed();
        } else {
            Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onOptionsItemSelected default----", getClass().getName(), 1);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs both for user taps and for programmatic check() calls. The description text is updated
     * every time, but a request is sent only when the checked button differs from
     * isPublicWithinTeam and no rollback is in progress.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.private_btn) {
            setPrivateTeamFolder();
            if (mWorkspaceObject.isPublicWithinTeam && !isFromException) {
                doSettingsAPICall(null, Constants.TYPE_CHANGE_TEAM_FOLDER_TYPE, false);
                // Private changes log an event chosen by isOrgFolder; public changes log one
                // event.
                if (isOrgFolder) {
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.update_org_folder_type_private);
                } else {
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.update_team_folder_type_private);
                }
            }
            // The rollback's check runs synchronously while the flag is set. The delayed reset
            // clears it afterwards so later taps send requests again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFromException = false;
                }
            }, 1000);
            Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onCheckedChanged private_btn---------", getClass().getName(), 1);
        } else if (checkedId == R.id.public_btn) {
            setPublicTeamFolder();
            if (!mWorkspaceObject.isPublicWithinTeam && !isFromException) {
                doSettingsAPICall(null, Constants.TYPE_CHANGE_TEAM_FOLDER_TYPE, true);
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Manage_TeamFolders.update_team_folder_type_public);
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFromException = false;
                }
            }, 1000);
            Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment onCheckedChanged private_btn---------", getClass().getName(), 1);
        }
    }

    /**
     * Registers the listener that onSuccessAPIObject notifies after a successful type change;
     * passing null removes it.
     */
    public void onChangeTeamFolderType(IWorkSpaceObjectListener iTeamFolderTypeChangeListener) {
        this.iWorkSpaceObjectListener = iTeamFolderTypeChangeListener;
    }

    /**
     * Replaces the workspace from outside and syncs the radio buttons without sending a request,
     * because the group listener is removed while the buttons are set and attached again
     * afterwards. The argument bundle is updated so onCreate reads this object on recreation.
     * Before initViews only the field and arguments change.
     */
    public void updateTeamFolderData(Workspace workspaceObject) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putSerializable("workspace_object", workspaceObject);
        }
        setArguments(bundle);
        mWorkspaceObject = workspaceObject;
        if (publicRadioButton != null) {
            manageTeamFolderRadioGroup.setOnCheckedChangeListener(null);
            if (workspaceObject.isPublicWithinTeam) {
                privateRadioButton.setChecked(false);
                publicRadioButton.setChecked(true);
                setPublicTeamFolder();
            } else {
                privateRadioButton.setChecked(true);
                publicRadioButton.setChecked(false);
                setPrivateTeamFolder();
            }
            // jumpDrawablesToCurrentState shows the new checked state at once instead of animating
            // it.
            privateRadioButton.jumpDrawablesToCurrentState();
            publicRadioButton.jumpDrawablesToCurrentState();
            manageTeamFolderRadioGroup.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Loads the workspace's app data list on the io scheduler, then on the main thread shows a
     * dialog that names the apps. The subscription goes into BaseActivity's compositeDisposable,
     * and errors only hide the loader.
     */
    private void getAppShareData(Workspace workspaceObjectObject) {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Single.just(workspaceObjectObject)
                        .flatMap(new Function<Workspace, SingleSource<List<AppData>>>() {
                            @Override
                            public SingleSource<List<AppData>> apply(Workspace workspaceObject) throws Exception {
                                // The store lookup runs inside flatMap, so it executes on the io
                                // scheduler chosen by subscribeOn rather than on the caller's
                                // thread.
                                return Single.just((List<AppData>) zTeamDriveAPIConnector.getWorkspaceStore(workspaceObject.getWorkspaceId()).findAll("appdata").response);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<AppData>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<AppData> appDataList) {
                                hideLoadingView();
                                // Nothing is shown when the list is empty or the first app has no
                                // name; the loader is hidden either way.
                                if (appDataList.size() > 0 && appDataList.get(0).getAppName() != null) {
                                    String appNames;
                                    int size = appDataList.size();
                                    StringBuilder appNameBuilder = new StringBuilder();
                                    // One app gives a bold name in the list and the plain name as
                                    // appNames. Several apps set appNames to the
                                    // app_group_associated_with_zoho_apps string and join the
                                    // names. For A, B, C: step 1 gives "<b>A</b>, ", step 2
                                    // (size-1) gives "<b>B</b>", step 3 gives " and <b>C</b>", so
                                    // "<b>A</b>, <b>B</b> and <b>C</b>". Two apps give "<b>A</b>
                                    // and <b>B</b>".
                                    if (size == 1) {
                                        Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment getAppShareData onSuccess 1:" + appDataList.size() + ":" + size, getClass().getName(), 3);
                                        appNameBuilder.append("<b>");
                                        appNameBuilder.append(appDataList.get(0).getAppName());
                                        appNameBuilder.append("</b>");
                                        appNames = appDataList.get(0).getAppName();
                                    } else {
                                        Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment getAppShareData onSuccess 2:" + appDataList.size() + ":" + size, getClass().getName(), 3);
                                        appNames = getResources().getString(R.string.app_group_associated_with_zoho_apps);
                                        int itr = 0;
                                        for (AppData data : appDataList) {
                                            itr = itr + 1;
                                            if (itr == size) {
                                                appNameBuilder.append(" and <b>");
                                                appNameBuilder.append(data.getAppName());
                                                appNameBuilder.append("</b>");

                                            } else if (itr == (size - 1)) {
                                                appNameBuilder.append("<b>");
                                                appNameBuilder.append(data.getAppName());
                                                appNameBuilder.append("</b>");

                                            } else {
                                                appNameBuilder.append("<b>");
                                                appNameBuilder.append(data.getAppName());
                                                appNameBuilder.append("</b>, ");
                                            }
                                        }
                                    }
                                    // The workspace name is bolded with a trailing space, or left
                                    // empty when unknown. The message is two formatted resource
                                    // strings joined together.
                                    String workspaceName = "";
                                    if (mWorkspaceObject != null && mWorkspaceObject.name != null) {
                                        workspaceName = "<b>" + mWorkspaceObject.name + "</b> ";
                                    }
                                    String appAssociatedString = String.format(getResources().getString(R.string.app_group_team_folder_associated_1), workspaceName, appNameBuilder) + String.format(getResources().getString(R.string.app_group_team_folder_associated_2), appNames);
                                    // Dialog title: licence type 21 uses the family-folder string,
                                    // then an org folder uses the org string, and otherwise the
                                    // team-folder string.
                                    int folderString = R.string.settings_delete_team_folder;
                                    if (mUserLicenceType == 21) {
                                        folderString = R.string.wd_delete_family_folder;
                                    } else if (mWorkspaceObject != null && mWorkspaceObject.getIsOrgTeamFolder() != null && mWorkspaceObject.getIsOrgTeamFolder()) {
                                        folderString = R.string.delete_org_folders;
                                    }
                                    // The dialog's only button just logs.
                                    AppSnippet.INSTANCE.showAlertDialog(getContext(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Logger.INSTANCE.print("-------Check ManageWorkspaceSettingsFragment showAppGroupDelete showAlertDialog------", getClass().getName(), 1);
                                        }
                                    }, folderString, appAssociatedString, R.string.ok, false).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment getAppShareData onError:" + e.toString(), getClass().getName(), 3);
                                hideLoadingView();
                            }
                        });
            }

            // When the connector cannot be obtained, super handles the error first and then the
            // loader is hidden.
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Logger.INSTANCE.print("-----Check ManageWorkspaceSettingsFragment getAppShareData Exception:" + e.toString(), getClass().getName(), 3);
                hideLoadingView();
            }
        });
    }
}
