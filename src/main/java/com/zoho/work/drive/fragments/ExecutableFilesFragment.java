/*
 * Shows a file that the app cannot preview itself and lets the user open or install it. Arguments
 * supply the file's identity, and handleDownload looks for a cached copy whose name joins the base
 * name, the modified time and the extension. If that copy is missing, a download dialog fetches
 * it. Once a local file exists, the no-preview layout is shown, and apk files get an install
 * snackbar that hands the file to the package installer through a FileProvider URI. If the Files
 * object has no capabilities, they are taken from the database or fetched from the API, and the
 * response updates the share and properties menus.
 */
package com.zoho.work.drive.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zoho.applock.AppLockUtil;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.ZDocsURL;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFileDownloadCallback;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.FilePathUtils;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.viewer.DocumentListener;
import com.zoho.work.drive.viewer.FileDownloadDialogFragment;
import com.zoho.work.drive.viewer.ViewerUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

/**
 * Implements the API response listener so the file-object fetch started in onViewCreated reports
 * back here; the DocumentListener preview hooks are left empty.
 */
public class ExecutableFilesFragment extends Fragment implements IDocsApiResponseListener, DocumentListener {
    private OnFragmentInteractionListener mListener;
    private AppCompatActivity mActivity;
    private Toolbar toolbar;
    private RelativeLayout lottieNoPreviewLayout;
    /**
     * Starts as the "files_object" argument and may be replaced by a database copy or an API
     * response that carries capabilities; the menus and the title depend on it.
     */
    private Files mFilesObject = null;
    /**
     * Set in onAttach from any host, and set again in onViewCreated when the host is
     * ViewerActivity; receives the download, more and share clicks.
     */
    private IViewerInterface activityCallback;
    /**
     * These stay null until onCreateOptionsMenu runs, and for external shares they stay null
     * because no menu is inflated, so both check methods test for null first.
     */
    private MenuItem shareMenu = null, propertiesMenu = null, downloadMenu = null;
    /**
     * Offline files get no options menu, and their toolbar title is built from the stored name.
     */
    private boolean isUnreadFile = false, isOfflineFile = false;
    private String documentID = null;
    private String fileName;
    /**
     * Starts as the "document_name" argument or the object's name; handleDownload then rewrites it
     * to the cache name "base_modifiedTime.extension", which is used for the local file, the MIME
     * lookup and subFilePath.
     */
    private String documentName = null;
    private String fileExtension = null;
    private String fileType = null;
    /**
     * Cache directory plus documentName up to its first dot, set once a local copy is opened.
     */
    private String subFilePath;
    private String executableFilePath;
    private boolean isFromExternalShare = false;
    private Bundle externalShareData;
    public List<String> filesList;

    public static ExecutableFilesFragment newInstance() {
        ExecutableFilesFragment fragment = new ExecutableFilesFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read first because handleDownload and setActionBarLayout below rely on
        // these fields.
        if (getArguments() != null) {
            if (getArguments().containsKey("document_ID")) {
                documentID = getArguments().getString("document_ID");
                fileName = getArguments().getString("document_name");
                documentName = getArguments().getString("document_name");
                fileExtension = getArguments().getString("docs_file_extension");
                isOfflineFile=getArguments().getBoolean("is_offline_file", false);
            }
            if (getArguments().containsKey("files_object")) {
                mFilesObject = (Files) getArguments().getSerializable("files_object");
                if (mFilesObject != null) {
                    fileType = mFilesObject.getType();
                }
            }
            if (getArguments().containsKey("is_unread_file")) {
                isUnreadFile = getArguments().getBoolean("is_unread_file");
            }
            if (getArguments().containsKey("is_from_external_share")) {
                isFromExternalShare = getArguments().getBoolean("is_from_external_share");
                if(getArguments().containsKey("external_share_bundle")) {
                    externalShareData = getArguments().getBundle("external_share_bundle");
                }
            }
        }
        // Only these two hosts set mActivity. With any other host it stays null, so the toolbar is
        // not installed as the action bar and openAndroidDefaultFileView does nothing.
        if (getActivity() instanceof MainActivity) {
            mActivity = (MainActivity) getActivity();
        } else if (getActivity() instanceof ViewerActivity) {
            mActivity = (ViewerActivity) getActivity();
            activityCallback = (IViewerInterface) mActivity;
        }
        // Must be looked up before handleDownload, which hides or shows this layout.
        lottieNoPreviewLayout = (RelativeLayout) view.findViewById(R.id.lottie_no_preview_layout);
        try{
            if(mFilesObject !=null) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment onViewCreated mFilesObject=" + mFilesObject);
                // Either opens the cached copy right away or starts the download dialog.
                handleDownload(mFilesObject);
            }else{
                Toast.makeText(getContext(), R.string.went_wrong, Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment onViewCreated Exception:" + e.toString());
        }
        // Called after handleDownload; alterToolBarTitle at the end of this method can still
        // replace the title set here.
        setActionBarLayout(view);
        if(!isOfflineFile){
            setHasOptionsMenu(true);

        }
        // When the passed object has no capabilities, a stored copy with the same resource id
        // replaces it, but only if that copy has capabilities, because the share menu is decided
        // from them.
        if(mFilesObject !=null && mFilesObject.getCapabilities()==null){
            Files mDBFilesObject= FilesLoader.getFilesObjectFromDB("file_id = ?",
                    false, new String[]{mFilesObject.getResourceId()});
            if (mDBFilesObject!=null &&mDBFilesObject.getCapabilities()!=null){
                mFilesObject=mDBFilesObject;
            }
        }
        // If capabilities are still missing and the device is online, the object is fetched with
        // response type 50, which onSuccessAPIObject matches in order to store it and recheck the
        // menus.
        if(mFilesObject !=null && mFilesObject.getCapabilities()==null && NetworkUtil.isOnline()){
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getFileObjectListener(mFilesObject.getResourceId(), ExecutableFilesFragment.this,
                            50, mZTeamDriveAPIConnector);
                }
            });
        }
        // Puts the object's name over the title from setActionBarLayout, so the offline title
        // stays only when the object or its name is null.
        alterToolBarTitle();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_executable_files, container, false);
        return view;
    }

    /**
     * This is to set the tool bar layout.
     */
    private void setActionBarLayout(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.executable_preview_toolbar);
        toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        if(!isOfflineFile){
            toolbar.setTitle("");
        }
        else{
            // The offline title is fileName cut at the last underscore of documentName, plus the
            // extension. For example "report_12345.apk" with extension "apk" gives "report.apk".
            // With no underscore, fileName is used as it is.
            int underscoreIndex = documentName.lastIndexOf("_");
            toolbar.setTitle(underscoreIndex >= 0 ? fileName.substring(0, underscoreIndex) + "." + fileExtension : fileName);
        }
        // Without a host activity the toolbar is not made the action bar, and its back arrow does
        // nothing.
        if (mActivity != null) {
            mActivity.setSupportActionBar(toolbar);
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
    }

    private void alterToolBarTitle() {
        if (toolbar != null) {
            if (mFilesObject != null && mFilesObject.name != null) {
                toolbar.setTitle(mFilesObject.name);
            }
        }
    }

    /**
     * Handle download process and launch the viewer
     *
     * @param mfilesObject
     */
    public void handleDownload(Files mfilesObject) {
        // Falls back to the object's name when no "document_name" argument was given.
        if (documentName == null && mfilesObject != null) {
            documentName = mfilesObject.name;
        }
        // Only names with a dot after the first character are renamed. For example, "setup.apk"
        // modified at 12345 with extension "apk" becomes "setup_12345.apk". Because the modified
        // time is part of the name, a newer server version misses the cache and is downloaded
        // again.
        if (documentName != null && documentName.lastIndexOf(".") > 0) {
            documentName = documentName.substring(0, documentName.lastIndexOf("."));
            documentName = documentName + "_" + mfilesObject.getModifiedTimeInMillisecond() + "." + fileExtension;
        }
        String filepath = FilePathUtils.getOtherResourceFilepath();
        File file = new File(filepath + File.separator + documentName);
        try {
            // A zero-length file counts as missing, so an empty earlier download is fetched again.
            if (file.exists() && file.length()>0) {
                executableFilePath = file.getAbsolutePath();
                // For "setup_12345.apk" this gives the directory plus "setup_12345".
                subFilePath = filepath + File.separator + documentName.split("\\.")[0];
                    openAndroidDefaultFileView(executableFilePath);
            } else {
                // Hidden while downloading; openAndroidDefaultFileView shows it again once a file
                // is available.
                lottieNoPreviewLayout.setVisibility(View.GONE);
                String sourceUrl;
                // External shares build the source from the resource id through ZDocsURL, and
                // other files use formSourceUrl. Both pass the same target, the same name and true
                // for the download-API flag.
                if(isFromExternalShare){
                    String id = ZDocsURL.getRequiredURL(3009,mfilesObject.getResourceId(),true,-1,true,0,true);
                    sourceUrl = id;
                    callDialogFragment(file.getAbsolutePath(), filepath, sourceUrl, documentName, true);
                }else {
                    String otherSourceUrl = formSourceUrl(mFilesObject, fileType, fileExtension);
                    sourceUrl = otherSourceUrl;
                    //calling Download Dialog Fragment.
                    callDialogFragment(file.getAbsolutePath(), filepath, sourceUrl, documentName, true);
                }
            }
        } catch (Exception e) {
            // Any failure while checking the cache or starting the download shows a generic toast.
            Toast.makeText(mActivity, R.string.went_wrong, Toast.LENGTH_SHORT).show();
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment handleDownload Error: " + e.toString());
        }
    }

    /**
     * This is used to call Download Dialog Fragment.
     *
     * @param filePath
     * @param destinationPath
     * @param sourceUrl
     * @param fileName
     */
    public void callDialogFragment(String filePath, String destinationPath, String sourceUrl, String fileName, boolean isDownloadAPI) {
        // The dialog receives the source URL, the target directory, the name under "dn" and the
        // download-API flag, plus the extension, the type and the external share data only when
        // those are set.
        try {
            FileDownloadDialogFragment fileDownloadDialogFragment = new FileDownloadDialogFragment();
            fileDownloadDialogFragment.setMode(1);
            fileDownloadDialogFragment.setTitle(mActivity.getResources().getString(R.string.preview_loading));
            Bundle args = new Bundle();
            args.putString("source", sourceUrl);
            args.putString("target", destinationPath);
            args.putString("dn", fileName);
            args.putBoolean("download_server_api",isDownloadAPI);
            if (fileExtension != null) {
                args.putString("docs_file_extension", fileExtension);
            }
            if (fileType != null) {
                args.putString("docs_file_type", fileType);
            }
            if(isFromExternalShare){
                args.putBoolean("is_from_external_share",true);
                if(externalShareData !=null) {
                    args.putBundle("external_share_bundle", externalShareData);
                }
            }
            fileDownloadDialogFragment.setArguments(args);
            // On success with a non-null path, the planned path and subFilePath are recorded, and
            // the file the dialog reports is opened.
            fileDownloadDialogFragment.setSuccessCallback(new IFileDownloadCallback() {
                @Override
                public void onFileDownloadSuccess(String downloadedFilePath, String sourceUrl, String fileName, String fileType, float fileSize, Object... extraInfo) {
                    if (downloadedFilePath != null) {
                        executableFilePath = filePath;
                        subFilePath = destinationPath + File.separator + (ExecutableFilesFragment.this.documentName).split("\\.")[0];
                            openAndroidDefaultFileView(downloadedFilePath);
                    }
                }

                @Override
                public void onFileDownloadError(String errorMessage, int errorCode) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment onFileDownloadError error:" + errorMessage);
                }
            });
            // Shown on the activity's fragment manager, tagged with the loading string.
            fileDownloadDialogFragment.show(mActivity.getSupportFragmentManager(), getString(R.string.preview_loading));
        } catch (Exception e) {
            // Any exception while building or showing the dialog is only logged.
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment callDialogFragment Exception:" + e.toString());
        }
    }

    private void openAndroidDefaultFileView(String pathString) {
        // Skipped when there is no host activity or the fragment is no longer added, for example
        // when a download finishes after the user has left.
        if (mActivity != null && isAdded()) {
            lottieNoPreviewLayout.setVisibility(View.VISIBLE);
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            // The MIME type comes from documentName's extension. This intent is only used to
            // check, and log, whether some app can handle it.
            viewIntent.setType(ViewerUtil.getTypeForExtn(ViewerUtil.getExtension(documentName)));
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment openAndroidDefaultFileView pathString:" + pathString);
            // For files whose extension is "apk" in any case, a snackbar shown for 10000 ms on the
            // activity's coordinator view offers to install the file.
            if(mFilesObject.getExtn().equalsIgnoreCase("apk")){
                Snackbar snackbar=Snackbar.make(mActivity.findViewById(R.id.coordinator_snackbar_parent), "", 10000)
                        .setAction(getResources().getString(R.string.install_file), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                apkInstaller(pathString);
                            }
                        });
                snackbar.show();

            }
            if (ViewerUtil.isAppAvailable(mActivity, viewIntent)) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment openAndroidDefaultFileView available: true");
            }
        }
    }

    /**
     * Launch the package installer for the apk file at the given path
     * @param pathString
     */
    private void apkInstaller(String pathString) {
        // A null path is ignored.
        if(pathString!=null){
            try {
                File apkFile=new File(pathString);
                Uri apkUri = FileProvider.getUriForFile(AppLockUtil.context, "com.zoho.work.drive.fileprovider", apkFile);
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ExecutableFilesFragment apkInstaller ContentUri: " +
                        apkUri);
                Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                installIntent.setDataAndType(apkUri,"*/*");
                installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                // The new task and the read grant let the installer open the content URI from
                // outside this app.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(installIntent);
            }catch (Exception e){
                // Failures, such as a file outside the provider's paths or no installer being
                // available, are only logged.
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ExecutableFilesFragment apkInstaller error:"+e);
            }
        }
    }

    /**
     * Forming source URL to call download API
     *
     * @param fileObject
     * @param fileType
     * @param fileExtn
     * @return Formed URL as String
     */
    private String formSourceUrl(Files fileObject, String fileType, String fileExtn) {
        // The URL comes from DownloadUtils, built from the file object and documentID.
        String url = null;
        url = DownloadUtils.getDownloadAPI(fileObject, documentID);
        return url;
    }

    public void onButtonPressed(Uri uri) {
        // Does nothing while mListener is null, which is the case after onDetach.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement IViewerInterface; otherwise the ClassCastException is rethrown
        // with a message, and the fragment cannot attach.
        try {
            activityCallback = (IViewerInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onSuccessAPIObject(Object objectResponse, boolean isMultipleApiCall, int apiResponseType) {
        // Only type 50, the request made in onViewCreated, is handled. The object is replaced and
        // saved to the database so a later open finds its capabilities there. Share is checked
        // before properties because the properties rule reads share's visibility.
        switch (apiResponseType) {
            case 50:
                this.mFilesObject = (Files) objectResponse;
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ExecutableFilesFragment onSuccessAPIObject TYPE_FILE_OBJECT:" + mFilesObject.name);
                FilesLoader.insertOrUpdateFilesObject(mFilesObject);
                checkShareMenu();
                checkPropertiesMenu();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ExecutableFilesFragment onSuccessAPIObject default:" + apiResponseType);
                break;
        }
    }

    /**
     * Left empty; no list or boolean responses are requested here.
     */
    @Override
    public void onSuccessAPIObjectList(List objectList, Object previousResponse, String nextAPIURL, boolean isMultipleApiCall, int apiResponseType) {

    }

    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, Object previousResponse, String nextAPIURL, int apiResponseType) {

    }

    @Override
    public void onApiException(Throwable throwable, int apiResponseType) {
        // The token is validated and the error logged, with no message to the user.
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        PrintLogUtils.getInstance().printLog(1, "", "-----Check ExecutableFilesFragment onApiException:" + apiResponseType + ":" + throwable.toString());
    }

    @Override
    public void onSDKException(Throwable throwable, String errorMessage, int apiResponseType) {
        PrintLogUtils.getInstance().printLog(1, "", "-----Check ExecutableFilesFragment onSDKException:" + apiResponseType + ":" + errorMessage + ":" + throwable.toString());
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        // Every SDK error message is shown as a toast except "Invalid OAuth token." in any case.
        if (!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The DocumentListener hooks here and below have no effect in this fragment.
     */
    @Override
    public void setFileObject(Files mFilesObject, Activity activity, int folderID) {

    }

    @Override
    public void isFilePreviewLoaded(boolean isPreviewSuccess) {

    }

    @Override
    public void saveOffline(String filePath) {

    }

    @Override
    public void showDocs() {

    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        // Disposables are added to BaseActivity's shared static composite instead of being kept by
        // this fragment.
        BaseActivity.compositeDisposable.add(disposable);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // External shares get no menu, so every menu field stays null and both check methods
        // return early. This method never changes the download item, so its visibility comes from
        // the menu resource.
        if(!isFromExternalShare) {
            inflater.inflate(R.menu.image_viewer_menu, menu);
            shareMenu = menu.findItem(R.id.action_share);
            checkShareMenu();
            downloadMenu = menu.findItem(R.id.action_download);
            propertiesMenu = menu.findItem(R.id.action_properties);
            checkPropertiesMenu();
        }
    }
    /**
     * Share is hidden for unread files, for objects whose capabilities deny sharing, and for
     * objects without capabilities yet. It is shown otherwise, including when mFilesObject is
     * null. It is checked again after the API fetch.
     */
    private void checkShareMenu() {
        if (shareMenu == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment checkShareMenu Null-------");
            return;
        }
        if (isUnreadFile) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment checkShareMenu1:" + isUnreadFile);
            shareMenu.setVisible(false);
        } else if (mFilesObject != null && mFilesObject.getCapabilities() != null && !mFilesObject.getCapabilities().getCanShare()) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment checkShareMenu2:" + mFilesObject.name + ":" + mFilesObject.getCapabilities().getCanShare());
            shareMenu.setVisible(false);
        } else if (mFilesObject != null && mFilesObject.getCapabilities() == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment checkShareMenu3:" + mFilesObject.name);
            shareMenu.setVisible(false);
        } else {
            shareMenu.setVisible(true);
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment checkShareMenu-------");
        }
    }
    /**
     * Properties is a fallback: it is hidden when both download and share are visible, and shown
     * whenever it exists otherwise. For example, an unread file hides share, so properties
     * appears.
     */
    private void checkPropertiesMenu() {
        if (downloadMenu != null && propertiesMenu != null && shareMenu != null && downloadMenu.isVisible() && shareMenu.isVisible()) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowImageFragment checkPropertiesMenu 1-------");
            propertiesMenu.setVisible(false);
        } else if (propertiesMenu != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowImageFragment checkPropertiesMenu 2-------");
            propertiesMenu.setVisible(true);
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowImageFragment checkPropertiesMenu Null-------");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, and download, more and share go to the host's callback when one is set.
        // Every case still returns the result of the superclass method.
        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.onBackPressed();
                break;
            case R.id.action_download:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment onOptionsItemSelected action_download-------");
                if (activityCallback != null) {
                    activityCallback.onDownloadClick();
                }
                break;
            case R.id.action_more:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment onOptionsItemSelected action_more-------");
                if (activityCallback != null) {
                    activityCallback.onMoreButtonClick();
                }
                break;
            case R.id.action_share:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment onOptionsItemSelected action_share-------");
                if (activityCallback != null) {
                    activityCallback.onShareButtonClick();
                }
                break;
            case R.id.action_properties:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment onOptionsItemSelected action_properties-------");
                onViewPropertiesClick();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ExecutableFilesFragment onOptionsItemSelected default-------");
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private void onViewPropertiesClick() {
        // The bundle is sent under "properties_options". Without a file object, an empty bundle is
        // still sent and the activity still opens.
        Bundle arguments = new Bundle();
        if (mFilesObject != null) {
            arguments.putString("docs_file_id", mFilesObject.getResourceId());
            arguments.putString("docs_file_name", mFilesObject.name);
            arguments.putString("url",mFilesObject.getInfoUrl());
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check ExecutableFilesFragment onViewPropertiesClick resource id:" + mFilesObject.getResourceId() + "file name: " + mFilesObject.name);
        }
        Intent propertiesIntent = new Intent(getActivity(), PropertiesOptionsActivity.class);
        propertiesIntent.putExtra("properties_options", arguments);
        startActivity(propertiesIntent);
    }

    @Override
    public void closeFile() {

    }

    @Override
    public void onFileLoading() {

    }

}
