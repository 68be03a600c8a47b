/*
 * Shows the contents of a ZIP archive stored in the drive as a list of files and folders that the
 * user can browse, with a breadcrumb bar for the folders opened so far. When the IAM callback
 * delivers a valid token, getFilesObject checks the organization type and license. handleDownload
 * then either reuses a cached copy of the archive or fetches it through a download dialog.
 * openAndroidDefaultFileView next either hands the archive to an external app that handles its
 * MIME type or calls unZipDownloadedFile to extract it into a sibling folder, whose listing fills
 * the vertical list. zipFilePath and subFilePath are shared state that must be set before
 * extraction, and subFilePath stays the root that the home button returns to. Tapping a folder
 * relists it and pushes a crumb. Tapping a file opens it in another app through a content URI.
 */
package com.zoho.work.drive.viewer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.adapters.ZipPreviewAdapter;
import com.zoho.work.drive.adapters.ZipPreviewFolderNavigationAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.ZDocsURL;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.FileOpenAuditLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFileDownloadCallback;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.IOfflineOptionsSelectedListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.model.ZipPreviewModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.FilePathUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.viewer.utils.DocumentListener;
import com.zoho.work.drive.viewer.utils.FileDownloadDialogFragment;
import com.zoho.work.drive.viewer.utils.ViewerUtil;

import io.reactivex.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The host activity drives this fragment as a viewer page through DocumentListener. The API and
 * IAM listener interfaces let it receive refreshed file metadata and OAuth tokens.
 */
public class ZipPreviewFragment extends ViewerBaseFragment implements IFolderNavigationListener, View.OnClickListener, DocumentListener, IDocsApiResponseListener, IZohoIAMListener {

    /**
     * Set in onAttach and again in onViewCreated when the host is ViewerActivity. The share,
     * download and more menu actions are forwarded to it only when it is non-null.
     */
    private IViewerInterface activityCallback;
    /**
     * Assigned only when the host is MainActivity or ViewerActivity, and null for any other host.
     * showToastMessage falls back to the application context in that case.
     */
    private AppCompatActivity mActivity;

    private RecyclerView mRecyclerView;
    private RecyclerView horizontalRecyclerView;
    private RelativeLayout mSimpleLoaderView,lottieNoFilesLayout;
    private HeaderTextView noFilesTextView;
    private LinearLayout folderNavigationLayout;
    /**
     * Names in the folder currently shown, in the order File.list returned them. The adapter and
     * the click listener index into this same order.
     */
    public List<String> filesList;
    private ZipPreviewAdapter zipPreviewAdapter;
    private ZipPreviewFolderNavigationAdapter folderNavigationAdapter;
    /**
     * Breadcrumb stack behind the horizontal navigation bar, with the deepest folder last. The
     * home button clears it, and tapping a crumb drops every crumb after it.
     */
    private ArrayList<ZipPreviewModel> zipPreviewModelList = new ArrayList<>();

    /**
     * zipFilePath is the absolute path of the downloaded archive. subFilePath is the extraction
     * folder in the same directory, named after documentName up to its first dot. For example,
     * "report_1700.zip" extracts to ".../report_1700".
     */
    private String zipFilePath,subFilePath;
    private Files mFilesObject = null;
    /**
     * Each flag comes from the fragment arguments in onViewCreated. isFolderNavigationTapped is
     * reset on every listing by parseSubDirectoryFiles.
     */
    private boolean isUnreadFile = false, isFolderNavigationTapped = false,isOfflineFile =false,isFromExternalShare = false;
    private String documentID = null;
    private String documentName = null;
    private String fileExtension = null;
    private String fileType = null;
    /**
     * Organization type read once in onCreate. getFilesObject treats 1, 2 and 3 as the personal,
     * team and enterprise editions, as its log lines name them.
     */
    private int mUserEditionType;
    private IOfflineOptionsSelectedListener iOfflineSelectedListener;
    private Bundle externalShareData;



    public Menu mViewerActivityMenu = null;
    public MenuItem shareMenu = null;
    public MenuItem propertiesMenu = null;
    public MenuItem downloadMenu = null;
    public MenuItem moreMenu = null;
    public MenuItem editMenu = null;
    public MenuItem offlineRefreshMenu = null;
    public MenuItem mOfflineMenuGroup = null;
    public MenuItem mNormalMenuGroup = null;


    /**
     * Carries no arguments itself. The caller sets the bundle whose keys onViewCreated reads.
     */
    public static ZipPreviewFragment newInstance() {
        return new ZipPreviewFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            activityCallback = (IViewerInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only at creation, so a change of organization type is seen only when the fragment
        // is created again.
        mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Every view lookup and listener is wired in onViewCreated,
        // after the arguments are read.
        View view = inflater.inflate(R.layout.fragment_zip_preview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every key is optional. A missing key leaves the field at its default, so documentName
        // and fileExtension can stay null when no Files object is passed.
        if(getArguments() != null) {
            if(getArguments().containsKey("document_ID")){
                documentID = getArguments().getString("document_ID");
            }
            if(getArguments().containsKey("is_offline_file")){
                isOfflineFile = getArguments().getBoolean("is_offline_file");
            }
            if(getArguments().containsKey("files_object")){
                // The Files object arrives serialized. Its name and extension are copied only when
                // non-null, so an earlier value is never overwritten with null.
                mFilesObject = (Files) getArguments().getSerializable("files_object");
                if(mFilesObject != null) {
                    fileType = mFilesObject.getType();
                    if(mFilesObject.name != null){
                        documentName = mFilesObject.name;
                    }
                    if(mFilesObject.getExtn()!=null){
                        fileExtension = mFilesObject.getExtn();
                    }
                }
            }
            if(getArguments().containsKey("is_unread_file")){
                isUnreadFile = getArguments().getBoolean("is_unread_file");
            }
            // The external share bundle is read only when the external share flag key is present.
            if (getArguments().containsKey("is_from_external_share")){
                isFromExternalShare = getArguments().getBoolean("is_from_external_share");
                if (getArguments().containsKey("external_share_bundle")){
                    externalShareData = getArguments().getBundle("external_share_bundle");
                }
            }
        }
        // Inside MainActivity the fragment's own offline toolbar, with its back and refresh
        // buttons, becomes the action bar. Inside ViewerActivity that toolbar is hidden and the
        // activity supplies the menu.
        if(getActivity() instanceof  MainActivity) {
            mActivity = (MainActivity) getActivity();
            FrameLayout mRefreshLayout = (FrameLayout) view.findViewById(R.id.offline_toolbar_refresh_layout);
            FrameLayout mToolbarBackButton = (FrameLayout) view.findViewById(R.id.offline_toolbar_back_layout);
            mToolbarBackButton.setOnClickListener(this);
            mRefreshLayout.setOnClickListener(this);
            initToolbar(view, documentName);

        }
        else if(getActivity() instanceof ViewerActivity) {
            mActivity = (ViewerActivity) getActivity();
            activityCallback = (IViewerInterface) mActivity;
            View mOfflineToolbar = view.findViewById(R.id.offline_appbar);
            mOfflineToolbar.setVisibility(View.GONE);
        }
        view.findViewById(R.id.folder_navigation_home).setOnClickListener(this);
        folderNavigationLayout = (LinearLayout)view.findViewById(R.id.folder_navigation_layout);
        // The breadcrumb bar stays hidden until loadHeaderFiles pushes the first crumb.
        folderNavigationLayout.setVisibility(View.GONE);

        horizontalRecyclerView = (RecyclerView)view.findViewById(R.id.folder_navigation_recycler_view);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontalRecyclerView.setLayoutManager(horizontalLayoutManager);

        lottieNoFilesLayout = (RelativeLayout)view.findViewById(R.id.lottie_no_files_layout);
        mSimpleLoaderView = (RelativeLayout) view.findViewById(R.id.lottie_loader_view);
        noFilesTextView = (HeaderTextView)view.findViewById(R.id.no_files_text_view);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.zipPreviewRecyclerView);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(view.getContext());
        mRecyclerView.setLayoutManager(verticalLayoutManager);

        // Only offline files add menu items from this fragment. Their taps reach
        // onOptionsItemSelected.
        if(isOfflineFile){
            setHasOptionsMenu(true);
        }
    }

    /**
     * Decides whether an archive preview is allowed and starts the download or reuse of the
     * archive. It then tries to fill missing capabilities, first from the local database and then
     * from the server. The server request uses code 50, which onSuccessAPIObject matches. It runs
     * only from onGetOAuthToken when a valid token and network are present.
     */
    private void getFilesObject() {
        try {
            // When this flag ends true the archive is fetched. When it ends false the
            // license-upgrade message is shown instead, unless the file comes from an external
            // share.
            boolean showUnsupportedMsg = false;
            switch (mUserEditionType) {
                case 1:
                    showUnsupportedMsg = true;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment getFilesObject PERSONAL_EDITION:" + showUnsupportedMsg);
                    break;
                case 2:
                    // For type 2 the preview depends on the license capability of the preferred
                    // team. With no preferred team ID the flag stays false and the upgrade text
                    // appears.
                    if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                        showUnsupportedMsg = LicenseLoader.licenseModelCheckCapabilities(ZDocsPreference.instance.getPreferredTeamID(), "canViewZipPreview");
                    }
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment getFilesObject TEAM_EDITION:" + showUnsupportedMsg);
                    break;
                case 3:
                    showUnsupportedMsg = true;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment getFilesObject ENTERPRISE_EDITION------");
                    break;
                default:
                    showUnsupportedMsg = false;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment getFilesObject default-------");
                    break;
            }

            // Externally shared files skip the license outcome entirely, as long as a Files object
            // was passed.
            if (isFromExternalShare && mFilesObject != null) {
                handleDownload(mFilesObject);
            } else if (!showUnsupportedMsg) {
                // Passing true makes showNoFilesLoader show the license-upgrade text rather than
                // the empty-folder text.
                showNoFilesLoader(true);
            } else {
                if (mFilesObject != null) {
                    handleDownload(mFilesObject);
                } else {
                    // Offline files get no toast. showNoFilesLoader then shows the offline-deleted
                    // text because isOfflineFile is set.
                    if (!isOfflineFile) {
                        showToastMessage(R.string.went_wrong);
                    }
                    showNoFilesLoader(false);
                }
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment getFilesObject Exception:" + e.toString());
        }
        // Runs after the download step, whatever its outcome. The database row is found by
        // resource id and replaces the object only when that row has capabilities.
        if(mFilesObject != null && mFilesObject.getCapabilities() == null) {
            Files filesObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{mFilesObject.getResourceId()});
            if (filesObject != null && filesObject.getCapabilities() != null) {
                mFilesObject = filesObject;
            }
        }

        // The server result arrives later in onSuccessAPIObject, which replaces mFilesObject and
        // stores it. checkShareMenu hides sharing while the capabilities are still null.
        if(mFilesObject != null && mFilesObject.getCapabilities() == null && NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector apiConnector) {
                    DocsSdkApiFetch.getFileObjectListener(mFilesObject.getResourceId(),ZipPreviewFragment.this,50,apiConnector);
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.action_share:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment onOptionsItemSelected action_share-------");
                if(activityCallback != null){
                    activityCallback.onShareButtonClick();
                }
                break;

            case R.id.action_properties:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment onOptionsItemSelected action_properties-------");
                onViewPropertiesClick();
                break;

            case R.id.action_download:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment onOptionsItemSelected action_download-------");
                if(activityCallback != null){
                    activityCallback.onDownloadClick();
                }
                break;

            case R.id.action_more:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment onOptionsItemSelected action_more-------");
                if(activityCallback != null){
                    activityCallback.onMoreButtonClick();
                }
                break;

            // The toolbar home arrow behaves like the back button of the host activity.
            case android.R.id.home:
                mActivity.onBackPressed();
                break;
            default:
                PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check ZipPreviewFragment onOptionsItemSelected default-------");
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the properties screen for the current file. With no Files object the bundle is empty,
     * but the screen is still started.
     */
    private void onViewPropertiesClick() {
        Bundle mBundle = new Bundle();
        if(mFilesObject != null) {
            mBundle.putString("docs_file_id", mFilesObject.getResourceId());
            mBundle.putString("docs_file_name", mFilesObject.name);
            mBundle.putString("url",mFilesObject.getInfoUrl());
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment onViewPropertiesClick resource id:" + mFilesObject.getResourceId() + "file name: " + mFilesObject.name);
        }
        Intent intent = new Intent(getActivity(), PropertiesOptionsActivity.class);
        intent.putExtra("properties_options", mBundle);
        startActivity(intent);
    }

    /**
     * Extracts every entry of the archive at zipFilePathName into subFilePath and then lists the
     * extraction root. The listing reads the field this.subFilePath rather than the parameter.
     * Every caller shown passes the field, so the two agree.
     */
    private void unZipDownloadedFile(String zipFilePathName,String subFilePath) throws IOException {
        showSimpleLoader();
        ZipInputStream zipInputStream = null;

        try {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment unZipDownloadedFile File path: "+zipFilePathName);
            File subFileDirectory = new File(subFilePath);
            // mkdir creates only the last path level, so the parent directory returned by
            // FilePathUtils must already exist.
            if(!subFileDirectory.exists()) {
                subFileDirectory.mkdir();
            }
            // The stream is not opened with try-with-resources. It is closed after the loop on
            // success, or in the catch block on failure.
            zipInputStream = new ZipInputStream(new FileInputStream(zipFilePathName));
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            // The trailing separator keeps the prefix check below from accepting a sibling folder
            // that shares the name's start. For example, ".../report2/x" does not start with
            // ".../report/".
            String directoryCanonicalPath = subFileDirectory.getCanonicalPath() + File.separator;

            while (zipEntry != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment unZipDownloadedFile entry: "+zipEntry.getName());
                String filePath = subFilePath + File.separator + zipEntry.getName();
                // entries resolving outside the extraction folder are skipped
                if (!new File(filePath).getCanonicalPath().startsWith(directoryCanonicalPath)) {
                    zipInputStream.closeEntry();
                    zipEntry = zipInputStream.getNextEntry();
                    continue;
                }
                if (!zipEntry.isDirectory()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment unZipDownloadedFile file: "+filePath);
                    new File(filePath).getParentFile().mkdirs();
                    // extractFile reads until the current entry reports -1, which leaves the
                    // stream ready for closeEntry and the next entry.
                    extractFile(zipInputStream, filePath);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment unZipDownloadedFile directory: "+filePath);
                    File dir = new File(filePath);
                    // Only one level is created here. A file entry whose parent folder has no
                    // entry of its own creates that folder before extraction.
                    dir.mkdir();
                }
                zipInputStream.closeEntry();
                zipEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.close();
            // The third argument is only logged. Listing the root starts the breadcrumb logic from
            // documentName.
            parseSubDirectoryFiles(this.subFilePath,documentName,1);
            // The file-open audit record is written only after extraction succeeds. Opening the
            // archive in an external app records it in startAPKViewerIntent instead.
            FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
        }
        catch (Exception e){
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ZipPreviewFragment unZipDownloadedFile Exception:" + e);
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException closeException) {
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ZipPreviewFragment unZipDownloadedFile close IOException:" + closeException);
                }
            }
            showNoFilesLoader(false);
            if(!isOfflineFile) {
                showToastMessage(R.string.went_wrong);
            }
        }

    }

    /**
     * Does nothing once the fragment is detached. It prefers the host activity as context and
     * falls back to the application instance.
     */
    private void showToastMessage(int message){
        if (!isAdded())
            return;
        if(mActivity != null) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        } else if(ZohoDocsApplication.getInstance() != null){
            Toast.makeText(ZohoDocsApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the current ZIP entry to filePath in 4096-byte chunks. An IOException is logged and
     * not rethrown, so the caller moves on to the next entry and any partly written file is left
     * as it is.
     */
    private void extractFile(ZipInputStream zipInputStream, String filePath) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment extractFile filePath:"+filePath);
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(filePath));
            byte[] bytesIn = new byte[4096];
            int read = 0;
            while ((read = zipInputStream.read(bytesIn)) != -1) {
                bufferedOutputStream.write(bytesIn, 0, read);
            }
            bufferedOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ZipPreviewFragment extractFile BufferedOutputStream IOException: "+e.toString());
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ZipPreviewFragment extractFile flush IOException: "+e.toString());
                }
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ZipPreviewFragment extractFile close IOException: "+e.toString());
                }
            }
        }
    }

    /**
     * Lists one folder and shows it. isFolderNavigationTapped is cleared here before
     * showFileChooserForZip reads it. The third argument only appears in the log.
     */
    private void parseSubDirectoryFiles(String filePath,String stringExtn,int loadingHeaderStatus){
        showSimpleLoader();
        isFolderNavigationTapped = false;
        File subLevelDirectory = new File(filePath);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment parseSubDirectoryFiles Files List:"+loadingHeaderStatus);
        showFileChooserForZip(subLevelDirectory.list(),filePath,stringExtn);
    }

    /**
     * Builds a new adapter for each folder shown. The click listener captures this folder's list
     * and path, so a position maps back to the same name that was displayed.
     */
    private void showFileChooserForZip(final String[] list,final String filePath,String fileName) {
        filesList = Arrays.asList(list);
        zipPreviewAdapter = new ZipPreviewAdapter(getActivity(),filesList,filePath);
        mRecyclerView.setAdapter(zipPreviewAdapter);
        // A folder with no entries shows the no-items message instead of an empty list.
        if(zipPreviewAdapter != null && zipPreviewAdapter.getItemCount() > 0){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment showFileChooserForZip Files Extn:"+DocsUtil.geFileExtension(fileName));
            showRecyclerView();
        }else{
          showNoFilesLoader(false);
        }
        // A crumb is pushed only for names for which DocsUtil.geFileExtension returns null, and
        // only when the listing did not come from a breadcrumb tap.
        if(!isFolderNavigationTapped && DocsUtil.geFileExtension(fileName) == null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment showFileChooserForZip Files Extn:"+DocsUtil.geFileExtension(fileName));
            loadHeaderFiles(new ZipPreviewModel(fileName,filePath,filesList));
        }

        zipPreviewAdapter.setOnItemClickListener(new ZipPreviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Ignores positions beyond the captured array, for example a click delivered while
                // the adapter is being replaced.
                if(list.length > position){
                    File selectedFileOrFolder = new File(filePath+File.separator+list[position]);
                        // A folder is listed in place with its own name as the crumb label. A file
                        // is opened in another app with a MIME type derived from its extension.
                        if (selectedFileOrFolder.isDirectory()) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment showFileChooserForZip onItemClick 1:"+ list.length +":"+filesList.size()+":"+position);
                            parseSubDirectoryFiles(filePath+File.separator+list[position],list[position],2);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment showFileChooserForZip onItemClick 2:"+ list.length +":"+filesList.size()+":"+position);
                            String extn = ViewerUtil.getExtension(list[position]);
                            String type = ViewerUtil.getTypeForExtn(extn);
                            startAPKViewerIntent(type,filePath+File.separator+list[position],mActivity);
                        }
                }else{
                    PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check ZipPreviewFragment showFileChooserForZip onItemClick 3:"+ list.length +":"+filesList.size()+":"+position);
                }
            }
        });
    }

    /**
     * Shows the breadcrumb bar and appends the model unless an equal one is already present;
     * contains relies on the model's equals. The adapter is created once and afterwards only given
     * the updated list, and the bar scrolls to the newest crumb. A null model hides the bar.
     */
    public void loadHeaderFiles(ZipPreviewModel zipPreviewModel) {
        if(zipPreviewModel != null) {
            folderNavigationLayout.setVisibility(View.VISIBLE);
            if(!zipPreviewModelList.contains(zipPreviewModel)){
                zipPreviewModelList.add(zipPreviewModel);
            }
            if(folderNavigationAdapter != null){
                folderNavigationAdapter.setZipFolderNameList(zipPreviewModelList);
            } else {
                folderNavigationAdapter = new ZipPreviewFolderNavigationAdapter(zipPreviewModelList,this,getActivity(),this);
                horizontalRecyclerView.setAdapter(folderNavigationAdapter);
            }
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment loadHeaderFiles size:"+folderNavigationAdapter.getItemCount());
            horizontalRecyclerView.scrollToPosition(zipPreviewModelList.size() - 1);
        }else{
            PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check ZipPreviewFragment loadHeaderFiles GONE------");
            folderNavigationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps crumbs 0 through pos and drops the rest. For example, with [A, B, C] and pos 0,
     * subList(1, 3) is cleared and leaves [A].
     */
    private void loadHeaderFilesByPosition(int pos) {
        if (zipPreviewModelList.size() > 0) {
            int validPos = pos + 1;
            zipPreviewModelList.subList(validPos, zipPreviewModelList.size()).clear();
            if (folderNavigationAdapter != null) {
                folderNavigationAdapter.setZipFolderNameList(zipPreviewModelList);
            }
            horizontalRecyclerView.scrollToPosition(zipPreviewModelList.size() - 1);
        }
    }

    /**
     * Hides the list and the loader and shows the empty layout. Its text is chosen in priority
     * order: license upgrade when isUpgrade is true, then offline-deleted for offline files, then
     * the generic no-items message.
     */
    private void showNoFilesLoader(boolean isUpgrade){
        if(mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if(mSimpleLoaderView != null) {
            mSimpleLoaderView.setVisibility(View.GONE);
        }
        if(lottieNoFilesLayout != null) {
            lottieNoFilesLayout.setVisibility(View.VISIBLE);
            if(isUpgrade && noFilesTextView != null){
                noFilesTextView.setText(getResources().getString(R.string.licence_upgrade_zip_mobile));
            }
            else if(noFilesTextView != null && isOfflineFile){
                noFilesTextView.setText(getResources().getString(R.string.offline_file_deleted));
            }
            else if(noFilesTextView != null){
                noFilesTextView.setText(getResources().getString(R.string.no_item_msg));
            }
        }
    }


    /**
     * The list, the loader and the empty layout are shown one at a time. This state keeps only the
     * loader visible.
     */
    private void showSimpleLoader(){
        if(mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if(mSimpleLoaderView != null) {
            mSimpleLoaderView.setVisibility(View.VISIBLE);
        }
        if(lottieNoFilesLayout != null) {
            lottieNoFilesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the list and hides the loader and the empty layout.
     */
    private void showRecyclerView(){
        if(mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        if(mSimpleLoaderView != null) {
            mSimpleLoaderView.setVisibility(View.GONE);
        }
        if(lottieNoFilesLayout != null) {
            lottieNoFilesLayout.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.folder_navigation_home){
            openHomeFolder();
        } else if(view.getId() == R.id.offline_toolbar_back_layout){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment onClick offline_toolbar_back_layout-----");
            if(mActivity != null) {
                mActivity.onBackPressed();
            } else {
                requireActivity().onBackPressed();
            }
        } else if(view.getId() == R.id.offline_toolbar_refresh_layout){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment onClick offline_toolbar_refresh_layout-----");
            // Sends sync code 1 with the current file to the listener set through
            // setIOfflineOptionsSelectedListener. Nothing happens when no listener was set.
            if(iOfflineSelectedListener != null){
                iOfflineSelectedListener.onSyncSelectedObject(1,mFilesObject);
            }
        }
    }

    /**
     * Relies on subFilePath having been set by handleDownload or the download callback. The
     * breadcrumbs are cleared before the root is listed again.
     */
    public void openHomeFolder(){
        zipPreviewModelList.clear();
        folderNavigationLayout.setVisibility(View.GONE);
        parseSubDirectoryFiles(this.subFilePath,documentName,3);
    }

    /**
     * Relists the folder of the tapped crumb, then drops every crumb after it so the bar ends at
     * that folder.
     */
    public void onFolderClicked(int pos, ZipPreviewModel zipFolderModel) {
        if(zipFolderModel != null){
            isFolderNavigationTapped = true;
            parseSubDirectoryFiles(zipFolderModel.filePath,"",4);
            loadHeaderFilesByPosition(pos);
        }
    }

    /**
     * Adds the modification time to the cache name so a changed file is downloaded again instead
     * of reusing a stale copy. For example, "report.zip" modified at 1700 with extension "zip"
     * becomes "report_1700.zip". A name with no dot, or whose only dot is its first character, is
     * kept unchanged.
     */
    private void handleDownload(Files mFilesObject) {
        if(documentName.lastIndexOf(".")>0) {
            documentName = documentName.substring(0, documentName.lastIndexOf("."));
            documentName = documentName + "_" + mFilesObject.getModifiedTimeInMillisecond() + "." + fileExtension;
        }

        // Archives are cached here, and the extraction folder is created as a sibling of the
        // archive in this directory.
        String newDirectoryPath = FilePathUtils.getOtherResourceFilepath();
        File newFilePath = new File(newDirectoryPath + File.separator + documentName);
        try{
            // An archive that is already cached is opened without any network call.
            if (newFilePath.exists()) {
                zipFilePath = newFilePath.getAbsolutePath();
                subFilePath =  newDirectoryPath + File.separator + documentName.split("\\.")[0];
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ZipPreviewFragment handleDownload 1:"+zipFilePath);
                openAndroidDefaultFileView(zipFilePath,subFilePath);
            }else if(isFromExternalShare){
                String downloadUrl = ZDocsURL.getRequiredURL(3009, mFilesObject.getResourceId(), true, -1, true, 0, true);
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ZipPreviewFragment handleDownload 2:"+newFilePath.getAbsolutePath());
                callDialogFragment(newFilePath.getAbsolutePath(), newDirectoryPath, downloadUrl, documentName, true);
            }
            else if(!isOfflineFile) {
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ZipPreviewFragment handleDownload 3:"+newFilePath.getAbsolutePath());
                callDialogFragment(newFilePath.getAbsolutePath(), newDirectoryPath, getDownloadAPI(this.mFilesObject), documentName, true);
            }
            else{
                showNoFilesLoader(false);
            }
        }catch(Exception e){
            showNoFilesLoader(false);
            if(!isOfflineFile) {
                showToastMessage(R.string.went_wrong);
            }
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ZipPreviewFragment handleDownload Exception: "+e.toString());
        }
    }

    /**
     * Prefers the download URL carried by the Files object, with the user agent appended.
     * Otherwise DownloadUtils builds one from the object and documentID.
     */
    private String getDownloadAPI(Files mFilesObject){
        String downloadApi = "";
        if(mFilesObject.getDownloadUrl() != null){
           return  ZDocsURL.appendDownloadUserAgentOrig(mFilesObject.getDownloadUrl(),false);
        }
        else{
            downloadApi = DownloadUtils.getDownloadAPI(mFilesObject,documentID);
        }
        return downloadApi;
    }

    /**
     * Runs the download in a dialog fragment in mode 1. targetPath is the full archive path, and
     * filePathName is the directory sent as "target". A success with a non-null response sets
     * zipFilePath and subFilePath and then opens the response path. A null response goes straight
     * to extraction with the fields as they already are.
     */
    private void callDialogFragment(String targetPath, String filePathName, String serverAPI, String documentName, boolean isServer) {
        try {
            FileDownloadDialogFragment fileDownloadDialogFragment = new FileDownloadDialogFragment();
            fileDownloadDialogFragment.setMode(1);
            fileDownloadDialogFragment.setTitle(mActivity.getResources().getString(R.string.preview_loading));
            Bundle mBundle = new Bundle();
            mBundle.putString("source", serverAPI);
            mBundle.putString("target", filePathName);
            mBundle.putString("dn", documentName);
            mBundle.putBoolean("download_server_api", isServer);
            if(fileExtension != null){
                mBundle.putString("docs_file_extension",fileExtension);
            }
            if(fileType != null){
                mBundle.putString("docs_file_type",fileType);
            }
            if(isFromExternalShare){
                mBundle.putBoolean("is_from_external_share",true);
                if(externalShareData != null){
                    mBundle.putBundle("external_share_bundle",externalShareData);
                }
            }
            fileDownloadDialogFragment.setArguments(mBundle);
            fileDownloadDialogFragment.setSuccessCallback(new IFileDownloadCallback() {
                @Override
                public void onFileDownloadSuccess(String response, String target, String userAgent, String downloadApi, float result, Object... params) {
                    if(response != null){
                        zipFilePath = targetPath;
                        // Uses the field documentName, which already carries the timestamp, so
                        // this matches the folder name handleDownload computes for a cached
                        // archive.
                        subFilePath = filePathName+ File.separator+ZipPreviewFragment.this.documentName.split("\\.")[0];
                        openAndroidDefaultFileView(response,targetPath);
                    }else{
                        try {
                            unZipDownloadedFile(zipFilePath,subFilePath);
                        } catch (Exception e) {
                            showNoFilesLoader(false);
                            if(!isOfflineFile) {
                                showToastMessage(R.string.went_wrong);
                            }
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ZipPreviewFragment onFileDownloadSuccess Exception:"+e);
                        }
                    }
                }

                @Override
                public void onFileDownloadError(String response, int responseCode) {
                    // A failed download shows the empty view without a toast, whether or not the
                    // file is offline.
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ZipPreviewFragment onFileDownloadError:"+response);
                    showNoFilesLoader(false);
                }
            });
            // The tag is the localized loading text, so a second dialog shows under the same tag.
            fileDownloadDialogFragment.show(mActivity.getSupportFragmentManager(), getString(R.string.preview_loading));
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ZipPreviewFragment callDialogFragment Exception:"+e.toString());
            showNoFilesLoader(false);
            showToastMessage(R.string.went_wrong);
        }
    }


    /**
     * Derives the MIME type from documentName's extension. Offline files always use the in-app
     * listing. Otherwise an installed app that handles the type receives the archive, and when
     * none does the archive is extracted here.
     */
    private void openAndroidDefaultFileView(String response, String targetPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String extn = ViewerUtil.getExtension(documentName);
        String type = ViewerUtil.getTypeForExtn(extn);
        intent.setType(type);
        if(isOfflineFile){
            openTeamDriveZipPreview();
        }
        else if (ViewerUtil.isAppAvailable(mActivity, intent)) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZipPreviewFragment openAndroidDefaultFileView available: true");
            startAPKViewerIntent(type, response,mActivity);
        } else {
            openTeamDriveZipPreview();
        }
    }

    /**
     * Extraction failures are caught inside unZipDownloadedFile. This catch adds the
     * application-not-found toast for anything thrown before that method's own handling.
     */
    private void openTeamDriveZipPreview() {
        try {
            unZipDownloadedFile(zipFilePath, subFilePath);
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ZipPreviewFragment onFileDownloadSuccess Exception:"+e.toString());
            showToastMessage(R.string.application_not_found);
            showNoFilesLoader(false);
        }
    }



    private void startAPKViewerIntent(String type, String response,AppCompatActivity mActivity) {
        FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
        PrintLogUtils.getInstance().printLog(1, "", "-----Check ZipPreviewFragment startAPKViewerIntent:"+mActivity);
        File file = new File(response);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkURI = FileProvider.getUriForFile(
                        mActivity,
                        "com.zoho.work.drive.fileprovider", file);
                intent.setDataAndType(apkURI, type);
            }
            else {
                intent.setDataAndType(Uri.fromFile(file), type);
            }
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToastMessage(R.string.application_not_found);
            PrintLogUtils.getInstance().printLog(3, "", "-----Check ZipPreviewFragment startAPKViewerIntent ActivityNotFoundException:"+e.toString());
        }
    }

	@Override
    public void onRxDisposable(Disposable disposable) {

    }

    @Override
    public void onSuccessAPIObject(Object object, boolean isCache,int requestCode) {
        if(requestCode == 50){
            mFilesObject = (Files) object;
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZipPreviewFragment onSuccessAPIObject TYPE_FILE_OBJECT:"+mFilesObject.name);
            FilesLoader.insertOrUpdateFilesObject(mFilesObject);
        }else{
            PrintLogUtils.getInstance().printLog(2, "", "-----Check ZipPreviewFragment onSuccessAPIObject default:"+requestCode);
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean isSuccess,Object apiTag, String apiMethodName, int requestCode) {

    }

    @Override
    public void onSuccessAPIObjectList(List list,Object apiTag, String apiMethodName, boolean isCache, int requestCode) {

    }

    @Override
    public void onApiException(Throwable throwable,int requestCode) {
        PrintLogUtils.getInstance().printLog(3, "", "-----Check ZipPreviewFragment onApiException:"+requestCode+":"+throwable.toString());
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if(zipPreviewAdapter != null && zipPreviewAdapter.getItemCount() > 0){
            showRecyclerView();
        }else{
            showNoFilesLoader(false);
        }
    }

    @Override
    public void onSDKException(Throwable throwable,String operationName, int requestCode) {
        PrintLogUtils.getInstance().printLog(3, "", "-----Check ZipPreviewFragment onSDKException:"+requestCode+":"+throwable.toString());
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if(zipPreviewAdapter != null && zipPreviewAdapter.getItemCount() > 0){
            showRecyclerView();
        }else{
            showNoFilesLoader(false);
        }
    }

    @Override
    public void onGetOAuthToken(String oAuthToken, IAMErrorCodes errorCodes, boolean status,boolean isLogOutRequired, int requestCode) {
        if (status && oAuthToken != null && NetworkUtil.isOnline()) {
            PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check ZipPreviewFragment onGetOAuthToken-------");
            getFilesObject();
        } else {
            PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check ZipPreviewFragment onGetOAuthToken Else-------");
        }
    }

    @Override
    public void onForceLogoutApp(boolean isLogout) {
        PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check ZipPreviewFragment onForceLogoutApp:"+isLogout);
    }

    @Override
    public void startAllActivity() {
        PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check ZipPreviewFragment startAllActivity-------");
        LoginUtil.getIAMOAuthToken(mActivity, true, 3015, this);
    }

    @Override
    public void stopAllActivity() {
        PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check ZipPreviewFragment stopAllActivity-------");
    }

    @Override
    public void checkShareMenu(MenuItem shareItem) {
        if(shareItem == null){
            PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check ZipPreviewFragment checkShareMenu Null-------");
            return;
        }
        if(isOfflineFile){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check ZipPreviewFragment checkShareMenu 1:" + isUnreadFile);
            shareItem.setVisible(false);
        } else if(isUnreadFile){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check ZipPreviewFragment checkShareMenu 2:" + isUnreadFile);
            shareItem.setVisible(false);
        } else if(mFilesObject != null && mFilesObject.getCapabilities() != null && !mFilesObject.getCapabilities().getCanShare()){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check ZipPreviewFragment checkShareMenu 3:" + mFilesObject.name+ ":"+ mFilesObject.getCapabilities().getCanShare());
            shareItem.setVisible(false);
        } else if (mFilesObject!=null && mFilesObject.getCapabilities()==null) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check ZipPreviewFragment checkShareMenu 4:" + mFilesObject.name);
            shareItem.setVisible(false);
        }
        else{
            shareItem.setVisible(true);
            PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check ZipPreviewFragment checkShareMenu-------");
        }
    }

    @Override
    public void setFileObject(Files mFilesObject ,Activity ac ,int position) {

    }

    @Override
    public void updateArguments(Bundle arguments) {

    }

    @Override
    public void onNetWorkStatus(boolean isNetwork) {

    }

    @Override
    public void saveOffline(String filePath) {

    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String json, PrivateSpace rootPrivateSpace, Files filesObject) {

    }

    @Override
    public void onRootFolderClicked(String json, Workspace rootWorkspace, Files filesObject) {

    }

    @Override
    public void onSubFolderClicked(String json, Files filesObject) {

    }

    @Override
    public void closeFile() {

    }

    @Override
    public void initFragmentView() {

    }

    @Override
    public void showDocs() {

    }

    @Override
    public void onFileLoading() {

    }

    @Override
    public void isFilePreviewLoaded(boolean isLoaded) {

    }

    @Override
    public void onUpdateMenuItems(Files mFilesObject,boolean isRefresh) {
        if( getActivity() instanceof ViewerActivity && isAdded()) {
            ViewerActivity mViewerActivity = (ViewerActivity) getActivity();
        }
    }

    private void checkPropertiesMenu(ViewerActivity mViewerActivity) {
        if(isOfflineFile && mViewerActivity.propertiesMenu != null){
            mViewerActivity.propertiesMenu.setVisible(false);
        }
        else if(mViewerActivity.downloadMenu != null && mViewerActivity.propertiesMenu != null && mViewerActivity.shareMenu != null && mViewerActivity.downloadMenu.isVisible() && mViewerActivity.shareMenu.isVisible()){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check ZipPreviewFragment checkPropertiesMenu 1-------");
            mViewerActivity.propertiesMenu.setVisible(false);
        } else if(mViewerActivity.propertiesMenu != null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check ZipPreviewFragment checkPropertiesMenu 2-------");
            mViewerActivity.propertiesMenu.setVisible(true);
        }else{
            PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check ZipPreviewFragment checkPropertiesMenu Null-------");
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Receives the listener notified by the offline toolbar's refresh button.
     */
    public void setIOfflineOptionsSelectedListener(IOfflineOptionsSelectedListener generalInfoFragment) {
        this.iOfflineSelectedListener = generalInfoFragment;
    }

    /**
     * Puts documentName in the offline toolbar's title and makes that toolbar the host's support
     * action bar, which sends its home arrow to onOptionsItemSelected.
     */
    private void initToolbar(View mFragmentView, String documentName) {
        Toolbar mViewerToolbar = (Toolbar) mFragmentView.findViewById(R.id.offline_viewer_toolbar);
        HeaderTextView mViewerToolbarTitle = (HeaderTextView) mFragmentView.findViewById(R.id.offline_toolbar_title);
        if(documentName != null && mViewerToolbarTitle != null) {
            mViewerToolbarTitle.setText(documentName);
        }
        if(mActivity != null) {
            mActivity.setSupportActionBar(mViewerToolbar);
        }
    }

}
