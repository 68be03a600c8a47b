/*
 * Shows a placeholder screen for files that cannot be previewed in the app, and offers an install
 * action when the file is an APK. onViewCreated reads the file object and flags from the
 * arguments, then loadExecutableFiles picks a source for the file. That source is either the
 * existing offline copy, or a cached or freshly downloaded copy made through
 * FileDownloadDialogFragment. Each path ends in openAndroidDefaultFileView, which reveals the
 * placeholder and, for APKs, a snackbar that calls apkInstaller. Capabilities missing from the
 * argument object are filled from the database or from an API fetch whose type-50 result lands in
 * onSuccessAPIObject, and these capabilities drive the share menu.
 */
package com.zoho.work.drive.viewer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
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
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.viewer.utils.DocumentListener;
import com.zoho.work.drive.viewer.utils.FileDownloadDialogFragment;
import com.zoho.work.drive.viewer.utils.ViewerUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class ExecutableFilesFragment extends ViewerBaseFragment implements IDocsApiResponseListener, DocumentListener {

    public List<String> filesList;
    private IViewerInterface activityCallback;
    private ViewerActivity mActivity;
    private MainActivity mMainActivity;
    private Files mFilesObject = null;
    private OnFragmentInteractionListener mListener;
    private RelativeLayout lottieNoPreviewLayout;
    /**
     * executableFilePath holds the local file being shown. subFilePath holds the same folder
     * joined with the file name cut at its first dot.
     */
    private String executableFilePath,subFilePath;
    /**
     * Gates downloading: loadExecutableFiles only calls handleDownload while this is true, and
     * only setUserVisibleHint sets it.
     */
    private boolean isFragmentLoaded;
    /**
     * Argument FILE_DOWNLOAD_TYPE; the default 0 leaves share visibility to checkShareMenu.
     */
    private int mAllowDownloadType;

    private MenuItem shareMenu=null,propertiesMenu = null,downloadMenu = null;
    private boolean isUnreadFile = false;
    private boolean isOfflineFile = false;
    private String documentID = null,documentName = null,fileExtension = null,fileType = null;
    private boolean isFromExternalShare = false;
    private Bundle externalShareData;
    private Snackbar mSnackBar = null;

    public ExecutableFilesFragment() {
    }


    public static ExecutableFilesFragment newInstance() {
        ExecutableFilesFragment fragment = new ExecutableFilesFragment();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && !isFragmentLoaded){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment setUserVisibleHint 1:"+isVisibleToUser+":"+this.isVisible());
            isFragmentLoaded=true;
            loadExecutableFiles();
        }else{
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment setUserVisibleHint 2:"+isVisibleToUser+":"+this.isVisible());
            isFragmentLoaded = false;
            onPause();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        if(mSnackBar != null){
            mSnackBar.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        if(getArguments() != null){
            if(getArguments().containsKey("document_ID")){
                documentID = getArguments().getString("document_ID");
            }
            if(getArguments().containsKey("is_offline_file")){
                this.isOfflineFile = getArguments().getBoolean("is_offline_file",false);
            }
            if(getArguments().containsKey("files_object")) {
                Files filesObject = (Files) getArguments().getSerializable("files_object");
                this.mFilesObject = filesObject;
                if(mFilesObject != null){
                    fileType = mFilesObject.getType();
                    if(mFilesObject.name != null){
                        documentName = mFilesObject.name;
                    }
                    if(mFilesObject.getExtn() != null){
                        fileExtension = mFilesObject.getExtn();
                    }
                }

            }
            if(getArguments().containsKey("is_unread_file")){
                this.isUnreadFile = getArguments().getBoolean("is_unread_file");
            }
            if(getArguments().containsKey("is_from_external_share")){
                this.isFromExternalShare = getArguments().getBoolean("is_from_external_share");
                // The external share bundle is read only when is_from_external_share is present,
                // and it is later forwarded to the download dialog.
                if(getArguments().containsKey("external_share_bundle")){
                    externalShareData = getArguments().getBundle("external_share_bundle");
                }
            }
            if(getArguments() != null && getArguments().containsKey("FILE_DOWNLOAD_TYPE")){
                mAllowDownloadType = getArguments().getInt("FILE_DOWNLOAD_TYPE");
            }
        }

        // Only one of mActivity and mMainActivity is set, and later methods pick whichever is
        // non-null to open files and show dialogs.
        if(getActivity() instanceof ViewerActivity) {

            mActivity = (ViewerActivity) getActivity();
            activityCallback = (ViewerActivity)getActivity();

        }else if(getActivity() instanceof MainActivity){

            mMainActivity = (MainActivity) getActivity();
        }

        lottieNoPreviewLayout = (RelativeLayout) view.findViewById(R.id.lottie_no_preview_layout);

        if(!isOfflineFile){
            setHasOptionsMenu(true);
        }
        // Runs before the capability refresh below, so the first load uses the object exactly as
        // passed in the arguments.
        loadExecutableFiles();

        // Fills in missing capabilities from the local database by resource id. The stored copy
        // replaces the argument object only if it actually has capabilities.
        if(mFilesObject != null && mFilesObject.getCapabilities() == null){
            Files filesObjectDB = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{mFilesObject.getResourceId()});
            if(filesObjectDB != null && filesObjectDB.getCapabilities() != null){
                mFilesObject = filesObjectDB;
            }
        }

        // If capabilities are still missing and the device is online, fetches the file object with
        // request type 50. The result arrives asynchronously in onSuccessAPIObject.
        if(mFilesObject != null && mFilesObject.getCapabilities() == null && NetworkUtil.isOnline()){
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                    DocsSdkApiFetch.getFileObjectListener(mFilesObject.getResourceId(), ExecutableFilesFragment.this, 50, teamDriveAPIConnector);
                }
            });
        }
    }

    /**
     * Chooses the source of the file. An offline file whose download path exists on disk is opened
     * directly. Otherwise the file is downloaded only once the fragment has been marked loaded. A
     * null file object shows an error toast, and any exception is only logged.
     */
    private void loadExecutableFiles(){

        try {

            if(mFilesObject != null){
                if(isOfflineFile && mFilesObject.getOfflineData() != null && mFilesObject.getOfflineData().getDownloadPath() != null
                        && new File(mFilesObject.getOfflineData().getDownloadPath()).exists()){
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment onViewCreated mFilesObject 1:"+mFilesObject.name+":"+isOfflineFile+":"+mFilesObject.getOfflineData().getDownloadPath());
                    handleOfflineFile(mFilesObject);

                }else if(isFragmentLoaded) {
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment onViewCreated mFilesObject 2:"+mFilesObject.name+":"+isOfflineFile+":"+isFragmentLoaded);
                    handleDownload(mFilesObject);
                }

            }
            else{
                Toast.makeText(getContext(),R.string.went_wrong,Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment onViewCreated Exception:"+e.toString());
        }
    }

    /**
     * Uses the stored offline path without downloading. documentName is filled from the object if
     * unset because openAndroidDefaultFileView derives the MIME type from it.
     */
    private void handleOfflineFile(Files mFilesObject){
        this.executableFilePath = mFilesObject.getOfflineData().getDownloadPath();
        if(documentName == null){
            this.documentName = mFilesObject.name;
        }
        if(mActivity != null) {
            openAndroidDefaultFileView(executableFilePath, mActivity, 1);
        }else {
            openAndroidDefaultFileView(executableFilePath, mMainActivity, 2);
        }
    }

    @Override
    public void isFilePreviewLoaded(boolean isLoaded){

    }

    @Override
    public void closeFile() {

    }

    @Override
    public void checkShareMenu(MenuItem shareMenuItem) {
        if(shareMenuItem == null){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment checkShareMenu Null-------");
        }
        else if(isUnreadFile){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment checkShareMenu1:"+isUnreadFile);
            shareMenuItem.setVisible(false);
        }else if(mFilesObject != null && mFilesObject.getCapabilities() != null && !mFilesObject.getCapabilities().getCanShare()){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment checkShareMenu2:"+mFilesObject.name+":"+mFilesObject.getCapabilities().getCanShare());
            shareMenuItem.setVisible(false);
        }else if(mFilesObject != null && mFilesObject.getCapabilities() == null) {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment checkShareMenu3:"+mFilesObject.name);
            shareMenuItem.setVisible(false);
        }else{
            shareMenuItem.setVisible(true);
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment checkShareMenu-------");
        }
    }

    @Override
    public void startAllActivity() {

    }

    @Override
    public void updateArguments(Bundle arguments) {

    }

    @Override
    public void onUpdateMenuItems(Files file, boolean isOfflineFile) {
        if(mActivity == null){
            return;
        }
        if( mActivity.offlineRefreshMenu != null){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check offlineRefreshMenu 5 false--------");
            mActivity.offlineRefreshMenu.setVisible(false);
        }

        if(mAllowDownloadType == 8002){
            mActivity.downloadMenu.setVisible(true);
            mActivity.shareMenu.setVisible(false);
            mActivity.moreMenu.setVisible(false);
        }
        else if(mAllowDownloadType == 8003){

            mActivity.downloadMenu.setVisible(false);
            mActivity.shareMenu.setVisible(false);
            mActivity.moreMenu.setVisible(false);

        }else {

            checkShareMenu(mActivity.shareMenu);
        }
    }

    @Override
    public void initFragmentView() {

    }

    @Override
    public void setFileObject(Files fileObject, Activity mactivity, int screenshot) {

    }

    @Override
    public void showDocs() {

    }

    @Override
    public void stopAllActivity() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_executable_files, container, false);
    }

    /**
     * Builds a versioned cache name by inserting the modified time before the extension. For
     * example, "report.pdf" with time 1700 and extension "pdf" becomes "report_1700.pdf". Names
     * with no dot, or only a leading dot, are left unchanged.
     */
    public void handleDownload(Files files) {

        if(files != null && files.name != null){
            documentName = files.name;
        }
        if(documentName != null && documentName.lastIndexOf(".") > 0){
            this.documentName = documentName.substring(0, documentName.lastIndexOf("."));
            this.documentName = documentName+"_"+files.getModifiedTimeInMillisecond() + "." +fileExtension;
        }
        String fileName = documentName;
        String filepath = FilePathUtils.getOtherResourceFilepath();
        File file = new File(filepath + File.separator + fileName);
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment handleDownload: "+documentName+":"+file.exists()+":"+file.getPath());
        try{
            // A non-empty file already at the cache path is opened without downloading, and a
            // zero-length file is treated as absent.
            if (file.exists() && file.length() > 0){
                executableFilePath = file.getAbsolutePath();
                // split on a literal dot keeps the text before the first dot, so "report_1700.pdf"
                // gives folder/report_1700.
                subFilePath = filepath + File.separator + documentName.split("\\.")[0];
                if(mActivity != null) {
                    openAndroidDefaultFileView(executableFilePath, mActivity, 3);
                }else {
                    openAndroidDefaultFileView(executableFilePath, mMainActivity, 4);
                }
            }else{
                // The placeholder stays hidden while downloading and is shown again by
                // openAndroidDefaultFileView once the file is ready.
                lottieNoPreviewLayout.setVisibility(View.GONE);
                String sourceURL= null;
                // Externally shared files get their URL from the resource id alone. Other files
                // use formSourceUrl, which also passes the document ID from the arguments.
                if(isFromExternalShare) {

                    if(files != null) {
                        sourceURL = ZDocsURL.getRequiredURL(3009, files.getResourceId(), true, -1, true, 0, true);
                    }
                    callDialogFragment(file.getAbsolutePath(), filepath, sourceURL, documentName,true);
                }
                else {
                    sourceURL = formSourceUrl(this.mFilesObject, fileType, fileExtension);
                    callDialogFragment(file.getAbsolutePath(), filepath, sourceURL, documentName,true);
                }
            }
        }catch (Exception e){
            Toast.makeText(getContext(),R.string.went_wrong,Toast.LENGTH_SHORT).show();
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment handleDownload Error: "+e.toString());
        }
    }

    /**
     * Passes the source URL, target folder and file name to the download dialog, along with
     * extension, type and external-share data when present. On success, the callback opens the
     * path that the dialog reports. Download errors are only logged, so the placeholder stays
     * hidden.
     */
    public void callDialogFragment(String filePath, String temppath, String fileURL, String downloadFileName, boolean isApiUrl){

        try {
            FileDownloadDialogFragment dialog = new FileDownloadDialogFragment();
            dialog.setMode(1);
            dialog.setTitle(getString(R.string.preview_loading));
            Bundle dialogArguments = new Bundle();
            dialogArguments.putString("source", fileURL);
            dialogArguments.putString("target", temppath);
            dialogArguments.putString("dn", downloadFileName);
            dialogArguments.putBoolean("download_server_api",isApiUrl);
            if(fileExtension != null){
                dialogArguments.putString("docs_file_extension",fileExtension);
            }
            if(fileType != null){
                dialogArguments.putString("docs_file_type",fileType);
            }
            if(isFromExternalShare) {
                dialogArguments.putBoolean("is_from_external_share",true);
                if(externalShareData != null){
                    dialogArguments.putBundle("external_share_bundle",externalShareData);
                }
            }
            dialog.setArguments(dialogArguments);
            dialog.setSuccessCallback(new IFileDownloadCallback() {
                @Override
                public void onFileDownloadSuccess(String fullFilePath, String target, String temp, String downloadTempPath, float downloadSize, Object... extras) {

                    if (fullFilePath != null) {
                        // Records filePath, the path that was requested, while the viewer opens
                        // fullFilePath, the path the dialog actually reports.
                        executableFilePath = filePath;
                        // Reads documentName at callback time, so the subfolder follows the
                        // current field value rather than the downloadFileName argument.
                        subFilePath = temppath + File.separator + documentName.split("\\.")[0];

                        if(mActivity != null) {
                            openAndroidDefaultFileView(fullFilePath, mActivity, 5);
                        }else {
                            openAndroidDefaultFileView(fullFilePath, mMainActivity, 6);
                        }
                    }
                }

                @Override
                public void onFileDownloadError(String message, int downloadSize) {
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment onFileDownloadError error:"+message);
                }
            });
            // Shows the dialog on whichever host activity was captured in onViewCreated.
            if(mActivity != null) {
                dialog.show(mActivity.getSupportFragmentManager(), getString(R.string.preview_loading));
            }else {
                dialog.show(mMainActivity.getSupportFragmentManager(), getString(R.string.preview_loading));
            }
        }catch (Exception e){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment callDialogFragment Exception:"+e.toString());
        }
    }

        public void onButtonPressed(Uri uri) {
            if (mListener != null) {
                mListener.onFragmentInteraction(uri);
            }
        }

        @Override
        public void onAttach(Activity context) {
            super.onAttach(context);
            try {
                activityCallback = (IViewerInterface) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString()
                        + " must implement OnHeadlineSelectedListener");
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mListener = null;
        }

    @Override
    public void saveOffline(String id){

    }

    /**
     * Builds the download URL from the file object and documentID through DownloadUtils.
     */
    private String formSourceUrl(Files file,String type,String extn){
        return DownloadUtils.getDownloadAPI(file,documentID);
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onSuccessAPIObject(Object object, boolean isRefresh, int type) {

        if(type == 50){

            mFilesObject = (Files) object;
            PrintLogUtils.getInstance().printLog(1,"","-----Check ExecutableFilesFragment onSuccessAPIObject TYPE_FILE_OBJECT:"+mFilesObject.name);
            FilesLoader.insertOrUpdateFilesObject((Files) object);
        }else{
            PrintLogUtils.getInstance().printLog(1,"","-----Check ExecutableFilesFragment onSuccessAPIObject default:"+type);
        }
    }

    @Override
    public void onApiException(Throwable throwable, int type) {
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        PrintLogUtils.getInstance().printLog(1,"","-----Check ExecutableFilesFragment onApiException:"+type+":"+throwable.toString());
    }

    @Override
    public void onSDKException(Throwable throwable, String msg, int type) {
        PrintLogUtils.getInstance().printLog(1,"","-----Check ExecutableFilesFragment onSDKException:"+type+":"+msg+":"+throwable.toString());
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if(!msg.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean b, Object o, String s, int type) {

    }

    @Override
    public void onSuccessAPIObjectList(List list, Object o, String s, boolean b, int type) {

    }

    @Override
    public void onRxDisposable(Disposable d) {
        BaseActivity.compositeDisposable.add(d);
    }

    @Override
    public void onNetWorkStatus(boolean isNetworkAvailable) {

    }

    @Override
    public void onFileLoading() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Hides properties when download and share are both visible, and shows it otherwise. When the
     * properties item is null, nothing changes beyond a log line.
     */
    private void checkPropertiesMenu(){

        if(downloadMenu != null && propertiesMenu != null && shareMenu != null && downloadMenu.isVisible() && shareMenu.isVisible()){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ShowImageFragment checkPropertiesMenu 1-------");
            propertiesMenu.setVisible(false);
        }
        else if(propertiesMenu != null){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ShowImageFragment checkPropertiesMenu 2-------");
            propertiesMenu.setVisible(true);
        }else{
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ShowImageFragment checkPropertiesMenu Null-------");
        }
    }

    /**
     * The file id, name and info URL are wrapped under properties_options. When mFilesObject is
     * null, an empty bundle is still sent and the activity still starts.
     */
    private void onViewPropertiesClick() {

        Bundle bundle = new Bundle();
        if(mFilesObject != null) {
            bundle.putString("docs_file_id", this.mFilesObject.getResourceId());
            bundle.putString("docs_file_name", this.mFilesObject.name);
            bundle.putString("url", mFilesObject.getInfoUrl());
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check ExecutableFilesFragment onViewPropertiesClick resource id:"+mFilesObject.getResourceId()+"file name: " +mFilesObject.name);
         }
        Intent properties_intent = new Intent(getActivity(), PropertiesOptionsActivity.class);
        properties_intent.putExtra("properties_options", bundle);
        startActivity(properties_intent);
    }
    /**
     * Works only when a host activity exists, the fragment is added and the placeholder view was
     * found. Otherwise it just logs. fromPosition tags the caller in logs: 1 and 2 for offline
     * copies, 3 and 4 for cached files, and 5 and 6 for fresh downloads, with odd values from
     * ViewerActivity.
     */
    private void openAndroidDefaultFileView(String pathString, Activity activity, int fromPosition){

        if (activity != null && isAdded() && lottieNoPreviewLayout != null) {
            lottieNoPreviewLayout.setVisibility(View.VISIBLE);
            Intent docsIntent = new Intent("android.intent.action.VIEW");
            // The MIME type comes from the extension of documentName, not from pathString.
            docsIntent.setType(ViewerUtil.getTypeForExtn(ViewerUtil.getExtension(documentName)));
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment openAndroidDefaultFileView pathString:"+fromPosition+":"+pathString);
            // Only files whose extension is "apk", matched case-insensitively, get the install
            // snackbar. It has empty text, a custom 20000 ms duration, and an action that installs
            // the file at pathString.
            if(mFilesObject != null && mFilesObject.getExtn() != null && mFilesObject.getExtn().equalsIgnoreCase("apk")){
                mSnackBar = Snackbar.make(lottieNoPreviewLayout, "", 20000).setAction(getResources().getString(R.string.install_file), new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {
                        apkInstaller(pathString);
                    }
                });
                mSnackBar.show();
            }
            if (ViewerUtil.isAppAvailable(activity, docsIntent)) {
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment openAndroidDefaultFileView available: true"+fromPosition);
            }
        }
        else if(pathString != null){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment openAndroidDefaultFileView pathString else pathString:"+fromPosition+":"+pathString);
        }else{
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ExecutableFilesFragment openAndroidDefaultFileView pathString else:"+fromPosition);
        }
    }
    /**
     * Wraps the file in a content URI through the app's FileProvider authority and asks the system
     * package installer to open it. The read-URI grant lets the installer read that URI, and the
     * new-task flag starts it as a separate task. FileProvider rejects paths outside its
     * configured roots, and such failures, like any other, are only logged.
     */
    private void apkInstaller(String filePath) {
        if (filePath != null) {
            try {
                File downloadedFile = new File(filePath);
                Uri contentUri = FileProvider.getUriForFile(AppLockUtil.context, "com.zoho.work.drive.fileprovider", downloadedFile);
                PrintLogUtils.getInstance().printLog(1,"","-----Check ExecutableFilesFragment apkInstaller ContentUri: "+contentUri);
                Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                install.setDataAndType(contentUri, "*/*");
                install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
            }catch (Exception e){
                PrintLogUtils.getInstance().printLog(1,"","-----Check ExecutableFilesFragment apkInstaller error:"+e);
            }
        }
    }
}
