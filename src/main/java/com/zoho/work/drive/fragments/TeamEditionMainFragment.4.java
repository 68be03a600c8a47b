package com.zoho.work.drive.fragments;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.DocsViewPagerAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.components.ZohoSheetUtils;
import com.zoho.work.drive.components.ZohoShowUtils;
import com.zoho.work.drive.components.ZohoWriterUtils;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.fcm.FCMApiListener;
import com.zoho.work.drive.fcm.FCMAsyncTask;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IWorkSpaceObjectListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.scanner.CameraViewActivity;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the workspace tabs in a ViewPager, keeps the toolbar and floating action button in step
 * with the current Workspace, and handles floating action button sheet actions by sending them to
 * the current tab when it is a FolderTabFragment.
 */
public class TeamEditionMainFragment extends BaseFragment implements View.OnClickListener, FabBottomSheet.IDocsFloatingActionsButton, IDocsMultiSelectionMenuListener, IDocsApiResponseListener, DocsWMSSyncManager.DocsWMSListener, IFilesViewPreferenceListener, IWorkSpaceObjectListener, IWDBottomSheetListener, IActivityAttachListener {

    public DocsViewPagerAdapter viewPagerAdapter;
    /**
     * The order must match the pager pages, because entries are looked up by
     * viewPager.getCurrentItem().
     */
    public ArrayList<BaseFragment> fragmentsList = new ArrayList<>();
    public FloatingActionButton floatingActionButton;
    private ViewPager viewPager;
    private FabBottomSheet newDocBottomSheet;
    private NavigationActionListener navigationActionListener;
    private TextView mToolbarSubTitle;
    private IActivityFragMenuListener iActivityFragMenuListener;
    private ImageView mToolbarPrivateImage;
    private HeaderTextView mToolbarTitle;
    private String mWorkspaceUserPermission = null, mWorkspaceID;
    public Workspace mWorkspaceObject = null;
    /**
     * Stays -1 until onPopulateView receives a workspace.
     */
    private int mWorkspaceUserRole = -1;
    /**
     * Index 0 holds the filter choice and index 1 the sort choice, so either dialog can reapply
     * the other's last pick.
     */
    private int[] dialogSelectedPos = {0, 0};
    private MainActivity mMainActivity;
    private int filterByPosition = 0;
    private View mView = null;
    private AlertDialogBuilder alertDialogBuilder;

    /**
     * The button is hidden first and shown again only when i is 0, the workspace allows it, and
     * the current tab is a FolderTabFragment. Any other i leaves it hidden.
     */
    public void showFloatingActionButton(int i) {
        floatingActionButton.hide();
        if (i == 0) {
            if (isShowFabView(mWorkspaceObject)) {
                floatingActionButton.show();
            } else {
                floatingActionButton.hide();
            }
            Fragment tabFragment = fragmentsList.get(viewPager.getCurrentItem());
            if (tabFragment instanceof FolderTabFragment) {
                ((FolderTabFragment) tabFragment).currentOffset = 0;
            } else {
                floatingActionButton.hide();
            }
        } else {
            floatingActionButton.hide();
        }
    }

    /**
     * Of all the parameters, only object is read, and it must be a Workspace or the cast throws.
     * The toolbar views may not be bound yet, so they are bound from the saved root view before
     * use.
     */
    public void onPopulateView(int actionListener, Object object, List navigationBreadCrumb, String currentFolderName, String currentFolderResourceID, String currentFolderPermissionDetails, int currentFolderPermission, int sortOrder, boolean isFileExist) {
        Workspace workspace = (Workspace) object;
        mWorkspaceID = workspace.getWorkspaceId();
        if (mToolbarSubTitle == null || mToolbarTitle == null) {
            if (mView != null) {
                initToolbar(mView);
            }
        }
        // Must be assigned before showFloatingActionButton(0) below, which reads mWorkspaceObject.
        mWorkspaceObject = workspace;
        // The same role id is kept both as a localized permission string for the subtitle and as
        // the raw int.
        mWorkspaceUserPermission = DocsRoleUtils.getWorkSpaceUserRoles(getContext(), mWorkspaceObject.getRoleId());
        mWorkspaceUserRole = workspace.getRoleId();
        if (mToolbarSubTitle != null) {
            mToolbarSubTitle.setText(getTeamFolderRoleLocalization(mWorkspaceUserPermission));
        }
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(workspace.name);
        }
        if (mToolbarPrivateImage != null) {
            // The private icon appears only when the workspace is not public within the team.
            if (mWorkspaceObject.isPublicWithinTeam) {
                mToolbarPrivateImage.setVisibility(View.GONE);
            } else {
                mToolbarPrivateImage.setVisibility(View.VISIBLE);
            }
        }
        if (floatingActionButton != null) {
            showFloatingActionButton(0);
        }
        if (viewPagerAdapter != null) {
            viewPagerAdapter.notifyDataSetChanged();
        }
        if (viewPager != null) {
            // After new data arrives, the pager always returns to the first tab.
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Only page 0 receives the new arguments.
     */
    public void onTeamEditionUpdateArguments(Bundle bundle) {
        if (viewPagerAdapter != null) {
            viewPagerAdapter.getItem(0).updateArguments(bundle);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the floating action button container is handled here. Clicks on other views are
        // ignored.
        switch (view.getId()) {
            case R.id.main_fab_container:
                newDocBottomSheet.fabClicked();
                break;
        }
    }

    @Override
    public void runtimePermissionRationalDialogPositiveClick(int requestCode) {
        super.runtimePermissionRationalDialogPositiveClick(requestCode);
        if (rationalDialog != null) {
            rationalDialog.dismiss();
        }
        switch (requestCode) {
            case 1200: // camera request
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment runtimePermissionRationalDialogPositiveClick CAMERA_REQUEST_CODE:" + requestCode);
                break;
            case 1400: // external storage request
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment runtimePermissionRationalDialogPositiveClick EXTERNAL_STORAGE_REQUEST_CODE:" + requestCode);
                break;
        }
    }

    @Override
    public void runtimePermissionRationalDialogNegativeClick(int requestCode) {
        super.runtimePermissionRationalDialogNegativeClick(requestCode);
        if (rationalDialog != null) {
            rationalDialog.dismiss();
        }
        switch (requestCode) {
            case 1200: // camera request
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment runtimePermissionRationalDialogNegativeClick CAMERA_REQUEST_CODE:" + requestCode);
                break;
            case 1400: // external storage request
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment runtimePermissionRationalDialogNegativeClick EXTERNAL_STORAGE_REQUEST_CODE:" + requestCode);
                break;
        }
    }

    /**
     * Only the first grant result decides the outcome. The rationale check always asks about the
     * camera permission, whatever request code came back.
     */
    @Override
    public void permissionResult(int[] grandReults, int requestCode) {
        super.permissionResult(grandReults, requestCode);
        if (grandReults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1200:
                    checkCameraPermission();
                    break;
                case 1400:
                    onUploadFromMobile();
                    break;
                default:
            }
        } else {
            // When the system would show its own rationale, only a toast is shown. Otherwise this
            // fragment's rationale dialog is shown for the permission that matches the request
            // code.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                switch (requestCode) {
                    case 1200:
                        showPermissionDeniedToastMessage("By denying camera permission, you won't be able to do this this this");
                        break;
                    case 1400:
                        showPermissionDeniedToastMessage("By denying extenal storage permission, you won't be able to do this this this");
                        break;
                }
            } else {
                switch (requestCode) {
                    case 1200:
                        showPermissionRationaleAlertDialog("", "Are you sure you don't want to use camera?", Manifest.permission.CAMERA, 1200);
                        break;
                    case 1400:
                        showPermissionRationaleAlertDialog("", "Are you sure you don't want to give external storage permission?", Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400);
                        break;
                }
            }
        }
    }

    /**
     * A null name is ignored silently. An empty or whitespace-only name gets a toast. The offline
     * toast is shown only while the fragment is attached.
     */
    @Override
    public void createNewFolder(String folderName) {
        if (fragmentsList != null && viewPager != null) {
            if (folderName == null) {
                return;
            }
            if (TextUtils.isEmpty(folderName) || TextUtils.isEmpty(folderName.trim())) {
                showToastMessage(getResources().getString(R.string.folder_name_empty_string));
                return;
            }
            if (!NetworkUtil.isOnline() && isAdded()) {
                Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                return;
            }
            // Nothing is created unless the current tab is a FolderTabFragment. The selection is
            // cleared and the loader is shown before the tab starts the request.
            Fragment promotedTabFragment = fragmentsList.get(viewPager.getCurrentItem());
            if (promotedTabFragment instanceof FolderTabFragment) {
                clearMultiSelectedItems();
                showLoaderView();
                ((FolderTabFragment) promotedTabFragment).createNewFolder(folderName);
            }
        }
    }

    /**
     * The current tab is cast to FolderTabFragment without a check, so this must only run while a
     * folder tab is showing. A null folder id shows the generic error toast, and any type not
     * listed does nothing.
     */
    @Override
    public void onCreateZohoSuiteDocument(int zohoDocumentType) {
        if (!NetworkUtil.isOnline() && isAdded()) {
            Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            return;
        }
        int currentPosition = viewPager.getCurrentItem();
        FolderTabFragment tabFragment = (FolderTabFragment) fragmentsList.get(currentPosition);
        String currentFolderID = tabFragment.getCurrentFolderID();
        switch (zohoDocumentType) {
            case 68: // Zoho Show
                if (currentFolderID != null) {
                    ZohoShowUtils.doShowAppSwitching(getContext(), currentFolderID, false);
                } else {
                    showToastMessage(getResources().getString(R.string.went_wrong));
                }
                break;
            case 66: // Zoho Writer
                if (currentFolderID != null) {
                    ZohoWriterUtils.createNewWriterDocument(getActivity(), currentFolderID);
                } else {
                    showToastMessage(getResources().getString(R.string.went_wrong));
                }
                break;
            case 64: // Zoho Sheet
                if (currentFolderID != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onCreateZohoSuiteDocument zohoDocumentType TYPE_CREATE_NEW_ZOHO_SHEET:" + currentFolderID);
                    ZohoSheetUtils.createNewZohoSheet(getActivity(), currentFolderID);
                } else {
                    showToastMessage(getResources().getString(R.string.went_wrong));
                }
                break;
        }
    }

    /**
     * A non-empty message is shown as is, and the codes are consulted only when the message is
     * empty. errorMessage must not be null. An empty message with any other code shows nothing.
     */
    @Override
    public void onFABToastMessage(int errorCode, String errorMessage) {
        if (!errorMessage.equalsIgnoreCase("")) {
            showToastMessage(errorMessage);
        } else if (errorCode == 99991111) {
            showToastMessage(getResources().getString(R.string.folder_name_empty_string));
        } else if (errorCode == 99991112) {
            showToastMessage(getResources().getString(R.string.went_wrong));
        }
    }

    /**
     * A null current folder id returns without clearing the selection or showing the loader.
     */
    @Override
    public void onCreateDocument(int type, String name) {
        if (fragmentsList == null || viewPager == null) {
            return;
        }
        if (!NetworkUtil.isOnline() && isAdded()) {
            Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            return;
        }
        String currentFolderId = ((FolderTabFragment) fragmentsList.get(viewPager.getCurrentItem())).getCurrentFolderID();
        if (currentFolderId != null) {
            clearMultiSelectedItems();
            showLoaderView();
            createZohoSuiteFile(name, currentFolderId, type);
        }
    }

    /**
     * Falls back to the stored activity when the context is gone. Nothing is shown while the
     * fragment is detached.
     */
    @Override
    public void onCreateFolderError(int resId) {
        if (isAdded()) {
            if (getContext() != null) {
                Toast.makeText(getContext(), resId, Toast.LENGTH_LONG).show();
            } else if (mMainActivity != null) {
                Toast.makeText(mMainActivity, resId, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * The camera, read storage and write storage permissions must all be granted. The upload
     * folder id is read before any request and captured by the listener, so the scanner opens in
     * the folder that was current when the user asked.
     */
    @Override
    public void onScanDocument() {
        int position = viewPager.getCurrentItem();
        FolderTabFragment sharedPagerFragment = (FolderTabFragment) fragmentsList.get(position);
        String uploadParentId = sharedPagerFragment.getCurrentFolderID();
        if (isPermissionGrantedOrNot(Manifest.permission.CAMERA) && isPermissionGrantedOrNot(Manifest.permission.READ_EXTERNAL_STORAGE) && isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onScanDocument already permission grandted");
            Intent intent = new Intent(mMainActivity, CameraViewActivity.class);
            intent.putExtra("upload_parent_id", uploadParentId);
            intent.putExtra("upload_team_folder_id", mWorkspaceID);
            if (mMainActivity != null) {
                mMainActivity.startActivity(intent);
            } else if (getActivity() != null) {
                getActivity().startActivity(intent);
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment onScanDocument permission granted");
            OnPermissionResultListener permissionResultListener = new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grandResults, int requestCode) {
                    // Results follow the order of permissionRequestArray, so index 0 is camera, 1
                    // is read storage and 2 is write storage. All three must be granted.
                    if (grandResults.length > 0 && grandResults[0] == PackageManager.PERMISSION_GRANTED && grandResults[1] == PackageManager.PERMISSION_GRANTED && grandResults[2] == PackageManager.PERMISSION_GRANTED) {
                        switch (requestCode) {
                            case 1400:
                                Intent intent = new Intent(mMainActivity, CameraViewActivity.class);
                                intent.putExtra("upload_parent_id", uploadParentId);
                                intent.putExtra("upload_team_folder_id", mWorkspaceID);
                                if (mMainActivity != null) {
                                    mMainActivity.startActivity(intent);
                                } else if (getActivity() != null) {
                                    getActivity().startActivity(intent);
                                }
                                break;
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment checkCameraPermission permission not granted------");
                        switch (requestCode) {
                            case 1400:
                                DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.storage_deny_permission_msg));
                                break;
                        }
                    }
                }
            };
            // Request code 1400 must match the case the listener above handles, or the result is
            // dropped.
            String[] permissionRequestArray = new String[3];
            permissionRequestArray[0] = Manifest.permission.CAMERA;
            permissionRequestArray[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
            permissionRequestArray[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            askPermissionFromUser(permissionRequestArray, 1400, permissionResultListener);
        }
    }

    /**
     * Gets the connector first. Show documents are created through an authorized HTTP call, and
     * Writer and Sheet documents through the SDK, with this fragment as the response listener and
     * itemType passed back so the reply can be told apart.
     */
    void createZohoSuiteFile(final String name, final String uploadParentID, final int itemType) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                switch (itemType) {
                    case 68: // Zoho Show
                        IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
                            @Override
                            public void onTokenFetchInitiated() {
                                // Raises the Espresso idling counter while a token is fetched. The
                                // counterpart decrement shown here is in onTokenFetchFailed.
                                BaseActivity.onEspressoIncrement();
                            }

                            @Override
                            public void onTokenFetchComplete(IAMToken iamToken) {
                                final String createDocURL = ZohoShowUtils.getCreateDocumentURL(uploadParentID, name);
                                // The authorization value has the form "Zoho-oauthtoken " followed
                                // by the token.
                                final FCMAsyncTask fcmAsyncTask = new FCMAsyncTask(68, createDocURL, null, "Zoho-oauthtoken " + iamToken.getToken());
                                fcmAsyncTask.setListener(new FCMApiListener() {
                                    @Override
                                    public void onSuccess(String json) {
                                        if (json != null) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(json);
                                                // A reply without docInfo is ignored without a
                                                // message, and the loader is still hidden below.
                                                if (jsonObject.has("docInfo")) {
                                                    JSONObject docInfo = jsonObject.getJSONObject("docInfo");
                                                    String resource_id = docInfo.getString("RESOURCE_ID");
                                                    ZohoShowUtils.doShowAppSwitching(getContext(), resource_id, false);
                                                }
                                            } catch (JSONException jsonObjEx) {
                                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment create New Show Document JSONException:" + jsonObjEx.toString());
                                            }
                                        }
                                        // Reached for a null reply, a parsed reply and a parse
                                        // failure alike, so the loader always clears on success
                                        // callbacks.
                                        hideLottieLoaderView();
                                    }

                                    @Override
                                    public void onNullResponse(String s) {
                                        showToastMessage(getResources().getString(R.string.went_wrong));
                                        hideLottieLoaderView();
                                    }

                                    @Override
                                    public void onException(Exception e) {
                                        hideLottieLoaderView();
                                        showToastMessage(getResources().getString(R.string.went_wrong));
                                    }
                                });
                                fcmAsyncTask.execute();
                            }

                            @Override
                            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                                BaseActivity.onEspressoDecrement();
                                hideLottieLoaderView();
                            }
                        });
                        break;
                    case 66: // Zoho Writer
                        try {
                            // The new file is created as ACTIVE under the chosen parent. A
                            // NoSuchFieldException from the model setters is only logged.
                            Files files = new Files();
                            files.changeName(name);
                            files.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            files.setParentId(uploadParentID);
                            files.setServiceType(ZTeamDriveSDKConstants.ServiceType.ZOHO_WRITER);
                            DocsSdkApiFetch.createNewSubFolder(files, TeamEditionMainFragment.this, itemType, zTeamDriveAPIConnector);
                        } catch (NoSuchFieldException nsEx) {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment create New Writer Document NoSuchFieldException:" + nsEx.toString());
                        }
                        break;
                    case 64: // Zoho Sheet
                        try {
                            Files files = new Files();
                            files.changeName(name);
                            files.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            files.setParentId(uploadParentID);
                            files.setServiceType(ZTeamDriveSDKConstants.ServiceType.ZOHO_SHEET);
                            DocsSdkApiFetch.createNewSubFolder(files, TeamEditionMainFragment.this, itemType, zTeamDriveAPIConnector);
                        } catch (NoSuchFieldException nsEx) {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment create New Sheet Document NoSuchFieldException:" + nsEx.toString());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public FloatingActionButton getFloatingActionsButton() {
        return floatingActionButton;
    }

    @Override
    public FragmentManager getFabFragmentManager() {
        return getFragmentManager();
    }

    public NavigationActionListener getNavigationActionListener() {
        return navigationActionListener;
    }

    public void setNavigationActionListener(NavigationActionListener navigationActionListener) {
        this.navigationActionListener = navigationActionListener;
    }


    public void setiActivityFragMenuListener(IActivityFragMenuListener iActivityFragMenuListener) {
        this.iActivityFragMenuListener = iActivityFragMenuListener;
    }

    /**
     * The rows come from viewTypeArr, but the chosen index is used to index filterByArray or
     * sortByArray, so those arrays need at least as many entries. The dialogSelectedPos parameter
     * only sets the checked row, and the field is reached through TeamEditionMainFragment.this.
     * For example, picking filter 2 while sort 1 is stored calls doChangesToList(filterByArray[2],
     * sortByArray[1], false).
     */
    public void showChooserAlertDialog(Context context, final String[] viewTypeArr, final String[] filterByArray, final String[] sortByArray, final int title, int dialogSelectedPos) {
        if (alertDialogBuilder == null) {
            alertDialogBuilder = new AlertDialogBuilder.ImplementDialog();
        }
        alertDialogBuilder.init(context).setTitle(title).setSingleChoiceItems(viewTypeArr, dialogSelectedPos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, final int i) {
                // Any other title applies nothing and only closes the dialog.
                switch (title) {
                    case R.string.filter_dialog_header:
                        TeamEditionMainFragment.this.dialogSelectedPos[0] = i;
                        // Mirrors dialogSelectedPos[0], and only the filter dialog updates it.
                        filterByPosition = i;
                        doChangesToList(filterByArray[i], sortByArray[TeamEditionMainFragment.this.dialogSelectedPos[1]], false);
                        break;
                    case R.string.sort_dialog_header:
                        TeamEditionMainFragment.this.dialogSelectedPos[1] = i;
                        doChangesToList(filterByArray[TeamEditionMainFragment.this.dialogSelectedPos[0]], sortByArray[i], false);
                        break;
                }
                dialogInterface.dismiss();
            }
        }).show();
    }
}
