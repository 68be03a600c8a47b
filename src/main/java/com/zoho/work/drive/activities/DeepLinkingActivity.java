/*
 * Resolves an incoming link URL to a drive file or workspace and sends the user to the matching
 * viewer or main screen. onCreate pulls a file id or workspace id out of the URL. A token request
 * then leads, on success or on failure, to doInitialAPIs, which fetches the workspace (response id
 * 54) or the file (response id 50) through the team drive connector. Results come back through the
 * IDocsApiResponseListener callbacks. A plain file goes to ViewerActivity once storage permission
 * is granted, while a folder triggers a breadcrumb fetch (id 44) whose parent chain decides which
 * space or team MainActivity opens in. Errors shown to the user go through showErrorText, which
 * hides the loader and shows one of three messages.
 */
package com.zoho.work.drive.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.common.PermissionHandler;
import com.zoho.work.drive.components.ZohoSheetUtils;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.viewer.OtherFileViewer;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the response listener for its own requests. The integer ids 44, 50 and 54 passed to
 * DocsSdkApiFetch are the values the callbacks below switch on, so a new request type needs its
 * own id and a matching case in those callbacks.
 */
public class DeepLinkingActivity extends BaseActivity implements IDocsApiResponseListener {

    /**
     * simpleLoader is hidden before any dialog or error is shown; unauthorisedAnimationView is
     * made visible only by showErrorText.
     */
    private RelativeLayout simpleLoader, unauthorisedAnimationView;
    private HeaderTextView errorText;
    /**
     * Set at different stages. deepLinkingUrl and mWorkSpaceID are set in onCreate, and the last
     * three are set by the breadcrumb scan in onSuccessAPIObjectList. breadCrumbsTeamFolderID is
     * later read by setResultAndLaunchMainActivity as a field, not passed in as a parameter.
     */
    private String deepLinkingUrl, mWorkSpaceID, searchedEnterpriseId, searchedFileTeamId, breadCrumbsTeamFolderID;
    /**
     * Defaults to the URL's last path segment and is overwritten by the sheet or show id when
     * those patterns match. It stays null only when the intent has no URI or the URI has no path
     * segment.
     */
    private String fileId = null;
    /**
     * Kept as a field because the permission grant listener and onRequestPermissionsResult open
     * the viewer after the fetch callback has already returned.
     */
    private Files mFilesObject;

    /**
     * When the user is signed in, back starts MainActivity with flags that clear any existing
     * task, instead of returning to whatever opened the link. This activity is then finished 2000
     * ms later through the main looper rather than at once. When signed out, default back handling
     * applies.
     */
    @Override
    public void onBackPressed() {
        if(IAMOAuth2SDK.getInstance(this).isUserSignedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Only parses the URL here; no network request starts until loadOAuthToken reports back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.deep_linking_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ImageUtils.getToolbarCloseButton());
        // The close icon finishes directly, so unlike back it does not restart MainActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        simpleLoader = findViewById(R.id.lottie_loader_view);
        unauthorisedAnimationView = findViewById(R.id.unauthorised_animation_view);
        errorText = findViewById(R.id.error_text);
        // getData is null when the activity starts without a URI. In that case fileId and
        // mWorkSpaceID stay null, and doInitialAPIs shows the unauthorised-access error when
        // online.
        Uri filesUrl = getIntent().getData();
        if (filesUrl != null) {
            deepLinkingUrl = filesUrl.toString();
        }
        if (deepLinkingUrl != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check DeepLinkingActivity deepLinkingUrl:" + deepLinkingUrl);
        }
        // The last path segment is taken as the file id before any pattern is tried, so a URL that
        // matches none of the branches below still leads to a file lookup with that segment.
        if (filesUrl != null && filesUrl.getLastPathSegment() != null) {
            fileId = filesUrl.getLastPathSegment();
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check DeepLinkingActivity getLastPathSegment:" + filesUrl.getLastPathSegment());
            //Code for sheet, show and docs
            if (deepLinkingUrl != null && deepLinkingUrl.contains("https://sheet.zoho") && deepLinkingUrl.contains("/sheet/open/")) {
                // Sheet-host links containing /sheet/open/. For example,
                // .../sheet/open/abc12/sheets/Sheet1 gives group(1) = abc12. The lazy (.*?) stops
                // at the first /sheets/ after the prefix. Because the loop keeps assigning, the
                // last match in the URL wins. DOTALL lets the dot match line breaks too.
                String regExpression = "/sheet/open/(.*?)/sheets/";
                Pattern patternObject = Pattern.compile(regExpression, Pattern.DOTALL);
                Matcher matcherObject = patternObject.matcher(deepLinkingUrl);
                while (matcherObject.find()) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity Handler Sheet:"+matcherObject.group(1));
                    fileId = matcherObject.group(1);
                }
            } else if (deepLinkingUrl != null && deepLinkingUrl.contains("https://show.zoho") && deepLinkingUrl.contains("/show/open/")) {
                // Same scheme for presentation-host links: .../show/open/xy9/slide/3 yields xy9.
                // If nothing matches, fileId keeps the last path segment.
                String regExpression = "/show/open/(.*?)/slide/";
                Pattern patternObject = Pattern.compile(regExpression, Pattern.DOTALL);
                Matcher matcherObject = patternObject.matcher(deepLinkingUrl);
                while (matcherObject.find()) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity Handler Show:"+matcherObject.group(1));
                    fileId = matcherObject.group(1);
                }
            } else if (deepLinkingUrl != null && deepLinkingUrl.contains("/home/teams/") && deepLinkingUrl.endsWith("/folders/files")) {
                // Workspace listing links, for example .../home/teams/t1/ws/w42/folders/files, set
                // mWorkSpaceID to w42. fileId still holds the segment files, but doInitialAPIs
                // checks mWorkSpaceID first, so the workspace lookup runs instead.
                String regExpression = "/ws/(.*?)/folders/files";
                Pattern patternObject = Pattern.compile(regExpression, Pattern.DOTALL);
                Matcher matcherObject = patternObject.matcher(deepLinkingUrl);
                while (matcherObject.find()) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity Handler 1:"+matcherObject.group(1));
                    mWorkSpaceID = matcherObject.group(1);

                }
            } else if (deepLinkingUrl != null && deepLinkingUrl.contains("/home/teams/") && deepLinkingUrl.contains("/ws/") && deepLinkingUrl.contains("/folders/")) {
                // Folder links inside a workspace that do not end in /folders/files keep the last
                // segment as the id; for example, .../ws/w42/folders/f7 gives f7.
                fileId = filesUrl.getLastPathSegment();
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity Handler 2:" + fileId);
            } else {
                // Any other URL falls through with fileId still set to its last path segment.
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check DeepLinkingActivity getLastPathSegment URL:" + filesUrl.getLastPathSegment());
            }
        }
        // Runs even when the URL was null or matched nothing; doInitialAPIs decides what to do
        // with whatever ids were found.
        loadOAuthToken();
    }

    /**
     * The returned token is not used. Both the fetched and the failed outcome continue to
     * doInitialAPIs, and sign-in state is checked later in the fetch helpers, which show the login
     * prompt for signed-out users.
     */
    private void loadOAuthToken() {
        IAMOAuth2SDK.getInstance(this).getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                doInitialAPIs();
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-------Check DeepLinkingActivity loadOAuthToken onTokenFetchFailed:" + iamErrorCodes.name());
                doInitialAPIs();
            }

            @Override
            public void onTokenFetchInitiated() {

            }
        });
    }

    /**
     * A workspace id takes priority over a file id, and with neither the link is treated as
     * unauthorised (error 0). Offline gives a toast plus error 2. On the online path, LoginUtil's
     * init call runs before either lookup.
     */
    private void doInitialAPIs() {
        if (NetworkUtil.isOnline()) {
            LoginUtil.initZohoShow(this);
            if (mWorkSpaceID != null) {
                getWorkspaceObjectFromID(mWorkSpaceID);
            } else if (fileId != null) {
                getFileObjectFromFileID(fileId);
            } else {
                showErrorText(0);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            showErrorText(2);
        }
    }

    /**
     * Requests the workspace with response id 54, which onSuccessAPIObject handles. Signed-out
     * users get the login prompt instead. Exceptions thrown inside the connector callback are only
     * logged, while those thrown before it show the generic error (1).
     */
    private void getWorkspaceObjectFromID(final String workspaceID) {
        try {
            if (IAMOAuth2SDK.getInstance(DeepLinkingActivity.this).isUserSignedIn()) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveConnectorObject) {
                        try {
                            DocsSdkApiFetch.getWorkspaceObjectListener(workspaceID, DeepLinkingActivity.this, 54, mZTeamDriveConnectorObject);
                        } catch (Exception e) {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-------Check DeepLinkingActivity getWorkspaceObjectFromID Exception:" + e.toString());
                        }
                    }
                });
            } else {
                showLoginAlert();
            }
        } catch (Exception e) {
            showErrorText(1);
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-------Check DeepLinkingActivity getWorkspaceObjectFromID Exception:" + e.toString());
        }
    }

    /**
     * Requests the file with response id 50, which onSuccessAPIObject handles. A failure reported
     * for id 50 through onApiException or onSDKException shows unauthorised access rather than the
     * generic error. The sign-in check and exception handling match getWorkspaceObjectFromID.
     */
    private void getFileObjectFromFileID(final String fileID) {
        try {
            if (IAMOAuth2SDK.getInstance(DeepLinkingActivity.this).isUserSignedIn()) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveConnectorObject) {
                        try {
                            DocsSdkApiFetch.getFileObjectListener(fileID, DeepLinkingActivity.this, 50, mZTeamDriveConnectorObject);
                        } catch (Exception e) {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-------Check DeepLinkingActivity getFileObjectFromFileID Exception:" + e.toString());
                        }
                    }
                });
            } else {
                showLoginAlert();
            }
        } catch (Exception e) {
            showErrorText(1);
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-------Check DeepLinkingActivity mFilesObject Exception:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Requests the breadcrumb trail of a folder with response id 44, which onSuccessAPIObjectList
     * handles. No request is made when offline or when filesObject is null.
     */
    private void getFileBreadCrumbs(Files filesObject) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveConnectorObject) {
                    if (filesObject != null) {
                        DocsSdkApiFetch.getFileBreadCrumbsList(filesObject, DeepLinkingActivity.this, 44, mZTeamDriveConnectorObject);
                    }
                }
            });
        }
    }

    /**
     * Called from the login prompt. Finishing here keeps this screen off the back stack behind the
     * splash screen.
     */
    private void goToSplashScreen() {
        startActivity(new Intent(this, SplashScreenActivity.class));
        finish();
    }

    /**
     * A lighter launch than viewerActivity: only the id, the name and the Files object itself go
     * into the extras. It is reached after storage permission is granted, and a null file shows
     * the generic error.
     */
    private void goToViewer(Files mFilesObject) {
        if (mFilesObject != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check DeepLinkingActivity goToViewer:" + mFilesObject.name);
            Intent intent = new Intent(DeepLinkingActivity.this, ViewerActivity.class);
            intent.putExtra("docs_file_id", mFilesObject.getResourceId());
            intent.putExtra("docs_file_name", mFilesObject.name);
            intent.putExtra("files_object", mFilesObject);
            startActivity(intent);
            finish();
        } else {
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-------Check DeepLinkingActivity goToViewer NULL------");
            showErrorText(1);
        }
    }


    /**
     * Maps the file's type and extension to a type code and picks how to open it; a null file is
     * logged and ignored. Only code 3001 (logged as the sheet type) and code 3009 (logged as
     * executable) avoid ViewerActivity. Code 3004 (logged as developer files) opens ViewerActivity
     * with the developer flag set. Every other code, including the default, opens it with the flag
     * cleared.
     */
    public void callViewerActivity(Files mFilesObject) {
        if(mFilesObject==null){
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity callViewerActivity file object NULL----------");
            return;
        }
        int fileType = FileExtensionUtils.getFileExtensionType(mFilesObject.getType(), mFilesObject.getExtn());
        switch (fileType) {
            case 3001:
                boolean isZohoViewFile = FileExtensionUtils.isZohoSheetFile(mFilesObject.getType(), mFilesObject.getExtn());
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity callViewerActivity FILE_TYPE_ZOHO_SHEET:" + isZohoViewFile);
                // The resource id is passed for both id arguments.
                ZohoSheetUtils.openZohoSheet(this, isZohoViewFile, mFilesObject.getResourceId(), mFilesObject.getResourceId());
                break;
            case 3009:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity callViewerActivity FILE_TYPE_EXECUTABLE_FILES---------");
                // Fills the viewer's public fields one by one, with this activity as mActivity,
                // before calling saveOffline(null). Unlike viewerActivity, this branch does not
                // call finish.
                OtherFileViewer executableFileViewer = new OtherFileViewer();
                executableFileViewer.documentID = mFilesObject.getResourceId();
                executableFileViewer.documentName = mFilesObject.name;
                executableFileViewer.fileDownloadURL = mFilesObject.getDownloadUrl();
                executableFileViewer.fileExtn = mFilesObject.getExtn();
                executableFileViewer.fileType = mFilesObject.getType();
                executableFileViewer.mActivity = this;
                executableFileViewer.saveOffline(null);
                break;

            case 3004:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity callViewerActivity FILE_TYPE_DEVELOPER_FILES---------");
                viewerActivity(mFilesObject, true);
                break;

            case 3002:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity callViewerActivity FILE_TYPE_ZOHO_WRITER---------");
                viewerActivity(mFilesObject, false);
                break;
            case 3003:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity callViewerActivity FILE_TYPE_ZOHO_SHOW---------");
                viewerActivity(mFilesObject, false);
                break;

            case 3012:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity callViewerActivity FILE_TYPE_OTHER_FILES---------");
                viewerActivity(mFilesObject, false);
                break;

            case 3999:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity callViewerActivity FILE_TYPE_UNKNOWN---------");
                viewerActivity(mFilesObject, false);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity callViewerActivity default---------");
                viewerActivity(mFilesObject, false);
                break;
        }
    }

    /**
     * The full launch used by callViewerActivity. Besides the id and name, it sends type,
     * extension and download URL as separate extras and fixes file_position to -1. It sets the
     * download, save_document and to_save_last_accessed_file_id extras to false and passes the
     * file's own id as current_folder_id. The activity finishes right after starting the viewer.
     */
    private void viewerActivity(Files mFilesObject, boolean isDeveloperApi) {
        Intent intent = new Intent(DeepLinkingActivity.this, ViewerActivity.class);
        intent.putExtra("docs_file_id", mFilesObject.getResourceId());
        intent.putExtra("docs_file_name", mFilesObject.name);
        intent.putExtra("current_folder_id", mFilesObject.getResourceId());
        intent.putExtra("file_position", -1);
        intent.putExtra("download", false);
        intent.putExtra("save_document", false);
        intent.putExtra("is_developer_file", isDeveloperApi);
        intent.putExtra("docs_file_type", mFilesObject.getType());
        intent.putExtra("docs_file_extension", mFilesObject.getExtn());
        intent.putExtra("file_download_url", mFilesObject.getDownloadUrl());
        intent.putExtra("to_save_last_accessed_file_id", false);
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check Deeplinking viewerActivity fileType:"+mFilesObject.name+":"+mFilesObject.getType()+":"+isDeveloperApi);
        startActivity(intent);
        finish();
    }

    /**
     * Handles only the breadcrumb response (id 44) for a folder link. A first pass over every
     * breadcrumb's parents records the enterprise, team and workspace ids into fields. The list
     * size and link types then choose the parent chain and a soft-link flag. Finally, a fixed
     * order of checks picks where MainActivity opens: private space by library id, then a second
     * parent named MYSPACE_LIBRARY, then the preferred team, then the user's enterprise with no
     * team, and otherwise a prompt to switch team.
     */
    @Override
    public void onSuccessAPIObjectList(List mList, Object mObject, String mActionType, boolean isAllFetched, int APIResponseId) {
        if (APIResponseId == 44) {
            Files mFilesObject = (Files) mObject;
            List<BreadCrumbs> breadCrumbsList = mList;
            boolean isFileSoftLinked = false;
            List<ParentId> breadCrumbsParentIDs = null;
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS:" + breadCrumbsList.size());
            // Parents are scanned in order. Null entries and entries without a resource type are
            // skipped. An enterprise entry is recorded and scanning continues. A team entry is
            // recorded and ends the scan of that breadcrumb, so entries after it in the same list
            // are not read. A workspace entry is recorded. Since the fields are overwritten for
            // each breadcrumb, the last breadcrumb holding a given type decides its value.
            for (BreadCrumbs breadCrumbsObject : breadCrumbsList) {
                List<ParentId> breadCrumbsParentID = breadCrumbsObject.getParentId();
                for (ParentId mParentID : breadCrumbsParentID) {
                    if(mParentID==null){
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID NULL-----");
                        continue;
                    } else if(mParentID.getResType()==null){
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType NULL-----");
                        continue;
                    } else if(mParentID.getResType().equalsIgnoreCase("enterprise")){
                        searchedEnterpriseId = mParentID.getResourceId();
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType Enterprise:"+mParentID+":"+searchedEnterpriseId);
                        continue;
                    } else if(mParentID.getResType().equalsIgnoreCase("team")){
                        searchedFileTeamId = mParentID.getResourceId();
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType team:"+searchedFileTeamId+":"+mParentID);
                        break;
                    } else if(mParentID.getResType().equalsIgnoreCase("workspace")){
                        breadCrumbsTeamFolderID = mParentID.getResourceId();
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType workspace:"+breadCrumbsTeamFolderID);
                    }else if(mParentID.getResType().equalsIgnoreCase("privatespace")){
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType privatespace:"+mParentID);
                    }
                }
            }
            int breadCrumbsListSize = breadCrumbsList.size();
            // Empty trail: a file with a library id is sent on with item type 46 and isPublicShare
            // true, while one without a library id is treated as unauthorised. In both cases the
            // checks below do not run.
            if(breadCrumbsListSize==0){
                if(mFilesObject!=null&&mFilesObject.getLibraryId()!=null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 1:"+breadCrumbsListSize);
                    setResultAndLaunchMainActivity(mFilesObject, mList, null, null, false, true, true, 46, true);
                }
                else{
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 2:"+breadCrumbsListSize);
                    showErrorText(0);
                }
                return;
            }
            else
            if(breadCrumbsListSize==1) {
                // One breadcrumb: its parent list and its link type are used directly, with
                // SOFTLINK compared case-insensitively.
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 3:"+breadCrumbsListSize);
                breadCrumbsParentIDs =  breadCrumbsList.get(0).getParentId();
                if(breadCrumbsList.get(0).getLinkType().equalsIgnoreCase("SOFTLINK")){
                    isFileSoftLinked = true;
                }
            }
            else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 4:"+breadCrumbsListSize);
                // Several breadcrumbs: the first one whose link type is SOFTLINK supplies the
                // parent list. If none is soft-linked, the last one does and the flag stays false.
                // For example, the trail [A, B(SOFTLINK), C] uses B's parents with the flag true,
                // while [A, B, C] with no soft links uses C's parents.
                for (BreadCrumbs loopBreadCrumbsObject : breadCrumbsList) {
                    breadCrumbsParentIDs = loopBreadCrumbsObject.getParentId();
                    if(loopBreadCrumbsObject.getLinkType().equalsIgnoreCase("SOFTLINK")) {
                        isFileSoftLinked = true;
                        break;
                    }
                }
            }
            // The checks run in this order and the first that holds wins. A file whose library id
            // equals the stored private space id opens in private-space search mode, with item
            // type 46 when soft-linked and 45 otherwise, and isPublicShare false.
            if (ZDocsPreference.instance.getPrivateSpaceID() != null && ZDocsPreference.instance.getPrivateSpaceID().equals(mFilesObject.getLibraryId())) {
                int itemType;
                if(isFileSoftLinked){
                    itemType = 46;
                }
                else{
                    itemType = 45;
                }
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS getPrivateSpaceID 1:"+isFileSoftLinked+":"+itemType);
                setResultAndLaunchMainActivity(mFilesObject, mList, null, null, false, true, true, itemType, false);
            } else if (breadCrumbsParentIDs!=null&&breadCrumbsParentIDs.size() >= 2 && breadCrumbsParentIDs.get(1).getName()!=null&&breadCrumbsParentIDs.get(1).getName().equalsIgnoreCase("MYSPACE_LIBRARY")) {
                int itemType;
                if(isFileSoftLinked){
                    itemType = 46;
                }
                else{
                    itemType = 45;
                }
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS getPrivateSpaceID 2:"+isFileSoftLinked+":"+itemType);
                setResultAndLaunchMainActivity(mFilesObject, mList, null, null, false, true, true, itemType, false);
            } else if (searchedFileTeamId != null && ZDocsPreference.instance.getPreferredTeamID() != null && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(searchedFileTeamId)) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Same Team-------");
                setResultAndLaunchMainActivity(mFilesObject, mList, null, searchedFileTeamId, true, false, false, -1, false);
            } else if (searchedEnterpriseId != null && ZDocsUserPreference.instance.getEnterpriseID() != null && ZDocsUserPreference.instance.getEnterpriseID().equalsIgnoreCase(searchedEnterpriseId) && searchedFileTeamId == null) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS ORG Folder-------");
                setResultAndLaunchMainActivity(mFilesObject, mList, searchedEnterpriseId, null, true, false, false, -1, false);
            } else {
                // Anything else is treated as another team. The loader is hidden and a dialog asks
                // to switch. OK resets the team-all-users flag in preferences and launches with
                // searchedFileTeamId, which can be null here; in that case
                // setResultAndLaunchMainActivity omits teamId. Cancel goes through onBackPressed,
                // so a signed-in user lands on MainActivity.
                if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Different Team 1:" + ZDocsPreference.instance.getPreferredTeamID() + ":" + searchedFileTeamId);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Different Team 2:" + searchedFileTeamId);
                }
                stopSimpleLoader();
                new AlertDialogBuilder.ImplementDialog().init(DeepLinkingActivity.this)
                        .setMessage(R.string.search_switch_team)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity PositiveButton Click--------");
                        ZDocsPreference.instance.isTeamAllUserFetched(false);
                        setResultAndLaunchMainActivity(mFilesObject, mList, null, searchedFileTeamId, true, false, false, -1, false);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DeepLinkingActivity NegativeButton Click--------");
                        onBackPressed();
                    }
                }).show();
            }
        }
    }

    private void showUnauthorisedView() {
        if (unauthorisedAnimationView != null) {
            unauthorisedAnimationView.setVisibility(View.VISIBLE);
        }
    }

    private void stopSimpleLoader() {
        if (simpleLoader != null) {
            simpleLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Packs the routing decision into MainActivity extras and finishes this screen.
     * is_from_deeplink, is_public_file, search_in_private_space, folderId and files_object are
     * always set, so mFilesObject must not be null. teamId needs both isTeamId and a non-null id,
     * and item_type is left out for negative values. workspaceId comes from the field filled by
     * the last breadcrumb scan.
     */
    private void setResultAndLaunchMainActivity(Files mFilesObject, List<BreadCrumbs> mList, String enterpriseID, String searchedFileTeamId, boolean isTeamId, boolean isSearchViewClicked, boolean isSearchInPrivateSpace, int itemType, boolean isPublicShare) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("is_from_deeplink", true);
        if (isTeamId && searchedFileTeamId != null) {
            intent.putExtra("teamId", searchedFileTeamId);
        }
        if (enterpriseID != null) {
            intent.putExtra("EnterpriseID", enterpriseID);
        }
        if (isSearchViewClicked) {
            intent.putExtra("search_folder_clicked", true);
        }
        intent.putExtra("is_public_file", isPublicShare);
        intent.putExtra("search_in_private_space", isSearchInPrivateSpace);
        intent.putExtra("folderId", mFilesObject.getResourceId());
        intent.putExtra("files_object", mFilesObject);
        if (itemType >= 0) {
            intent.putExtra("item_type", itemType);
        }
        if (mList != null) {
            // The cast succeeds only when the list's runtime class implements Serializable;
            // otherwise a ClassCastException is thrown.
            intent.putExtra("bread_crumbs_list", (Serializable) mList);
        }
        if (breadCrumbsTeamFolderID != null) {
            intent.putExtra("workspaceId", breadCrumbsTeamFolderID);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Dispatches on the id given when the request was made: 50 for a file lookup and 54 for a
     * workspace lookup. Any other id is only logged.
     */
    @Override
    public void onSuccessAPIObject(Object mObject, boolean isAllFetched, int APIResponseId) {
        switch (APIResponseId) {
            case 50:
                if (mObject instanceof Files) {
                    mFilesObject = (Files) mObject;
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check DeepLinkingActivity onSuccessAPIObject Files:" + mFilesObject.name);
                    // A folder continues with the breadcrumb request (id 44) so that MainActivity
                    // can be opened in the right space. A plain file goes to the viewer once
                    // storage write permission is granted, and the loader is hidden before the
                    // permission prompt.
                    if (mFilesObject.getIsFolder()) {
                        getFileBreadCrumbs(mFilesObject);
                    } else {
                        stopSimpleLoader();
                        // The grant listener reads the mFilesObject field assigned just above, not
                        // a captured local.
                        AppSnippet.INSTANCE.requestPermission(
                                this,
                                3,
                                getString(R.string.storage_deny_permission_msg),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                new PermissionHandler.PermissionGrantListener() {
                                    @Override
                                    public void onGrantPermission() {
                                        goToViewer(mFilesObject);
                                    }
                                }, mPermissionHandler
                        );
                    }
                } else {
                    showErrorText(1);
                }
                break;

            case 54:
                Workspace workSpaceObject = (Workspace) mObject;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check DeepLinkingActivity onSuccessAPIObject :" + workSpaceObject.name + ":" + workSpaceObject.getIsOrgTeamFolder() + ":" + workSpaceObject.getIsPartof());
                // Only a workspace the user is part of is saved, both as the workspace preference
                // and as the selected workspace, before MainActivity starts without extras. Any
                // other workspace is treated as unauthorised (error 0).
                if (workSpaceObject.getIsPartof()) {
                    ZDocsPreference.instance.saveWorkSpacePreference(workSpaceObject, workSpaceObject.getWorkspaceId(),
                            workSpaceObject.name, workSpaceObject.isPublicWithinTeam, workSpaceObject.getRoleId(),
                            workSpaceObject.getIsOrgTeamFolder());
                    ZDocsPreference.instance.saveSelectedWorkSpacePreference(workSpaceObject);
                    Intent intent = new Intent(DeepLinkingActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showErrorText(0);
                }
                break;
            default:
                PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-------Check DeepLinkingActivity onSuccessAPIObject default:" + APIResponseId);
                break;
        }
    }


    /**
     * No boolean responses are acted on by this screen.
     */
    @Override
    public void onSuccessAPIBoolean(final boolean mSuccessType, Object mObject, String mActionType, int APIResponseId) {

    }


    /**
     * Only request code 1400 is acted on: a grant opens the viewer with the stored file, and a
     * denial shows the storage message as a toast. An empty grantResults array, as Android
     * delivers when a request is interrupted, is treated as a denial. super is called last in
     * every case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1400:
                    goToViewer(mFilesObject);
                    break;
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check DeepLinkingActivity onListSelection permission not granted-------");
            switch (requestCode) {
                case 1400:
                    DisplayUtils.showToast(getApplicationContext(), getResources().getString(R.string.storage_deny_permission_msg));
                    break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * A failed file lookup (id 50) is shown as unauthorised access, and a failure for any other id
     * shows the generic error.
     */
    @Override
    public void onApiException(Throwable mApiException, int APIResponseId) {
        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-------Check DeepLinkingActivity onApiException:" + APIResponseId + ":" + mApiException.toString());
        if ("50".equals(String.valueOf(APIResponseId))) {
            showErrorText(0);
        } else {
            showErrorText(1);
        }
    }

    /**
     * Uses the same id mapping as onApiException, for failures reported by the SDK layer.
     */
    @Override
    public void onSDKException(Throwable mSDKException, String mSDKMessage, int APIResponseId) {
        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-------Check DeepLinkingActivity onSDKException:" + APIResponseId + ":" + mSDKMessage);
        if ("50".equals(String.valueOf(APIResponseId))) {
            showErrorText(0);
        } else {
            showErrorText(1);
        }
    }

    /**
     * Code 0 shows unauthorised access, 2 shows no internet, and anything else (callers pass 1)
     * shows the generic message. It always hides the loader and reveals the unauthorised view, the
     * network case included.
     */
    private void showErrorText(int errorCode) {
        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-------Check DeepLinkingActivity showErrorText:" + errorCode);
        stopSimpleLoader();
        showUnauthorisedView();
        if (errorText != null) {
            switch (errorCode) {
                case 0:
                    errorText.setText(R.string.unauthorized_access);
                    break;
                case 2:
                    errorText.setText(R.string.check_internet_connection);
                    break;
                default:
                    errorText.setText(R.string.went_wrong);
                    break;
            }
        }
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        //To be handled in BaseActivity
        compositeDisposable.add(disposable);
    }

    /**
     * Not cancelable, so back or an outside tap cannot dismiss it. Cancel closes this screen, and
     * Login restarts from the splash screen.
     */
    private void showLoginAlert() {
        stopSimpleLoader();
        new AlertDialog.Builder(DeepLinkingActivity.this)
                .setCancelable(false)
                .setMessage(R.string.please_login_first)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        finish();
                    }
                }).setPositiveButton(R.string.login_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                goToSplashScreen();
                finish();
            }
        }).show();
    }

    /**
     * The views looked up in onCreate (toolbar, loader, unauthorised view and error text) are
     * expected in this layout.
     */
    @Override
    public int getContentView() {
        return R.layout.opening_link_activity;
    }

    
    /**
     * Network changes are not tracked here; connectivity is checked once, in doInitialAPIs and in
     * getFileBreadCrumbs.
     */
    @Override
    public void onNetWorkStatus(boolean NetWorkOn) {
    }
}
