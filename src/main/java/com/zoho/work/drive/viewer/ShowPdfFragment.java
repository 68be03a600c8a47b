/*
 * Shows one file as a PDF inside the viewer activity, either from a local copy or after
 * downloading one, and falls back to a no-preview panel with an error text. File and preview
 * metadata come from arguments, the database, a cursor loader or API callbacks, and many of these
 * routes end in loadFilePDFViewer, which opens a non-empty cached file or else reaches
 * callFileDownloadModel, directly or through getPDFFileDownloadURL. callFileDownloadModel picks a
 * URL from fileItemType and the extension and downloads through FileDownloadModel or a
 * FileDownloadDialogFragment; both routes end in openPDFFileView, which renders with PDFView and
 * asks for a password when the document is protected. The flags isFragmentLoaded,
 * isDownloadAPICalled and isPDFPreviewed are shared by all these callbacks to gate loading, hold
 * back repeat downloads and stop a second render, and onResume clears the last two.
 */
package com.zoho.work.drive.viewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfPasswordException;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.FileDownloadModel;
import com.zoho.work.drive.api.ZDocsURL;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.components.ZohoWriterUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.FileOpenAuditLoader;
import com.zoho.work.drive.database.loaders.FilePreviewLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFileDownloadCallback;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.FilePathUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.viewer.utils.DocumentListener;
import com.zoho.work.drive.viewer.utils.FileDownloadDialogFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the listener for the PDF library, the cursor loader, view clicks, the download
 * model, API responses, the sign-in token flow and the viewer activity. Its fields are therefore
 * written by many callbacks that can arrive in different orders, and the flags below decide
 * whether a late callback still starts a download or a render.
 */
public class ShowPdfFragment extends ViewerBaseFragment implements DocumentListener, LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, FileDownloadModel.Callbacks, IDocsApiResponseListener, IZohoIAMListener, IViewerInterface {

    private PDFView mPDFViewer;
    private RelativeLayout mLottieNoPreviewView;
    private HeaderTextView mNoPreviewTXT;
    private ViewerActivity mViewerActivity;
    /**
     * Current file metadata. It can be replaced by the database copy in onViewCreated, by
     * onLoadFinished or by the item-type 50 API response, and because getDocumentNameToDownload
     * reads its modified time, each replacement can change the cached file name.
     */
    private Files mFileObject = null;
    /**
     * Sent to the download dialog as download_server_api. It starts true and only
     * callFileDownloadModel changes it; most matched branches set it false, while the tif/tiff
     * branch of 3020 and the 3022 branch set it true. It is never reset, so a later call keeps
     * whatever the last branch left.
     */
    private boolean isDownloadServer = true;
    private String documentID = null;
    private String mDocumentName = null;
    private String fileExtension = null;
    private String fileType = null;
    private String fileDownloadURL = null;
    /**
     * fileItemType starts at -1 and comes from the arguments, but onFilePreviewObject overwrites
     * it with its argument; it selects the branch in initFilePreview, callFileDownloadModel,
     * loadFilePDFViewer and getPDFFileDownloadURL. previewStatusCode mirrors the status of the
     * last preview seen and is only written to the log.
     */
    private int fileItemType = -1, previewStatusCode;
    private RelativeLayout simpleLoaderView = null, mPDFMainLayout = null;
    private IViewerInterface activityCallback;
    private boolean isUnreadFile = false;
    /**
     * isDownloadAPICalled turns true as soon as a download is started and makes
     * getPDFFileDownloadURL skip further downloads. isPreviewAPICalled turns true once a preview
     * request is sent, so a null preview in onFilePreviewObject does not send another.
     * isPDFPreviewed turns true when a render begins and blocks later renders. onResume clears the
     * first and the last.
     */
    private boolean isDownloadAPICalled = false, isPreviewAPICalled = false, isPDFPreviewed = false;
    private PreviewInfo mFilePreview = null;
    /**
     * Storage directory, resolved on first use by getPdfFileStoragePath and then reused for every
     * cache lookup and download.
     */
    private String pdfFileStoragePath = null;
    /**
     * Read from FILE_DOWNLOAD_TYPE and 0 when absent. onUpdateMenuItems hides menu items for 8002
     * and 8003 and runs the per-capability checks for any other value.
     */
    private int mAllowDownloadType;
    /**
     * Set by startAllActivity, by onFilePreviewObject and, for item type 3002, by onViewCreated;
     * cleared by stopAllActivity. onViewCreated starts initFilePreview only when it is true, and
     * getOAuthTokenForPDFPreview requests a token for files that are not shared only when it is
     * true.
     */
    private boolean isFragmentLoaded;
    /**
     * isFromExternalShare switches URL building and skips the token step. isEditableDocument
     * copies the edit capability and decides the edit item for item type 3002 in
     * onUpdateMenuItems.
     */
    private boolean isFromExternalShare = false, isEditableDocument;
    /**
     * Set to true by checkShareMenu and checkDownloadMenu in some of the cases where they show
     * their item, never cleared, and read by checkPropertiesMenu, so that check runs after both in
     * onUpdateMenuItems.
     */
    private boolean isShareMenuShown = false, isDownloadMenuShown = false;
    /**
     * Extra data for shared files; handed on to FileDownloadModel and to the download dialog.
     */
    private Bundle mExternalShareBundle;
    public boolean isDocument;

    /**
     * Loader IDs that onCreateLoader and onLoadFinished use to tell the preview query from the
     * file query; they must stay distinct because both go through the same LoaderManager.
     */
    private final int dbLoaderFilePreview = 1;
    private final int dbLoaderFileObject = 2;
    public MenuItem shareMenu = null;

    /**
     * Set by getDocumentNameToDownload and used as the local PDF file name.
     */
    public String mDocumentNameToDownload = null;

    /**
     * Requires the host activity to be a ViewerActivity, since the cast fails otherwise. The
     * fragment registers itself as the activity's file preview listener before its view exists, so
     * preview callbacks can arrive while the views are still null; the show methods below check
     * each view for null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        setHasOptionsMenu(true);
        mViewerActivity = (ViewerActivity) getActivity();
        if (mViewerActivity != null) {
            mViewerActivity.setFilePreviewListener(this);
        }
        return inflater.inflate(R.layout.pdf_viewer, container, false);
    }

    /**
     * Ends the analytics screen started in onCreateView, keeping the two calls paired for each
     * view lifecycle.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }


    /**
     * Copies the arguments into fields once per fragment instance. documentID, mDocumentName and
     * fileExtension come only from the file object here, so without files_object they stay null
     * until a later callback fills them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("docs_file_item_type")) {
                fileItemType = getArguments().getInt("docs_file_item_type");
            }

            if (getArguments().containsKey("files_object")) {
                mFileObject = (Files) getArguments().getSerializable("files_object");
            }

            if (mFileObject != null) {
                documentID = mFileObject.getResourceId();
                if (mFileObject.name != null) {
                    mDocumentName = mFileObject.name;
                }
                if (mFileObject.getExtn() != null) {
                    fileExtension = mFileObject.getExtn();
                }
            }

            if (getArguments().containsKey("is_unread_file")) {
                isUnreadFile = getArguments().getBoolean("is_unread_file");
            }
            if (getArguments().containsKey("is_from_external_share")) {
                isFromExternalShare = getArguments().getBoolean("is_from_external_share");
                if (getArguments().containsKey("external_share_bundle")) {
                    mExternalShareBundle = getArguments().getBundle("external_share_bundle");
                }
            }
            // A preview object inside the external share bundle turns isFromExternalShare on even
            // when the flag argument was absent or false, and the preview read in onViewCreated is
            // then not used.
            if (mExternalShareBundle != null && mExternalShareBundle.containsKey("external_share_preview_object")) {
                mFilePreview = (PreviewInfo) mExternalShareBundle.getSerializable("external_share_preview_object");
                if (mFilePreview != null) {
                    isFromExternalShare = true;
                }
            }
            if (getArguments().containsKey("FILE_DOWNLOAD_TYPE")) {
                mAllowDownloadType = getArguments().getInt("FILE_DOWNLOAD_TYPE");
            }
        }
    }

    /**
     * Marks the fragment active. When both the file and its preview are already known it starts
     * the token step, which for shared files goes straight to loadFilePDFViewer; otherwise nothing
     * starts until a later preview callback.
     */
    @Override
    public void startAllActivity() {
        isFragmentLoaded = true;
        if (mFileObject != null && mFilePreview != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment startAllActivity 1-------");
            getOAuthTokenForPDFPreview(fileItemType);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment startAllActivity 2-------");
        }
    }

    /**
     * Afterwards getOAuthTokenForPDFPreview no longer requests a token for files that are not
     * shared, so a preview that arrives through onSuccessAPIObject while stopped does not start
     * loading; onFilePreviewObject sets the flag again itself.
     */
    @Override
    public void stopAllActivity() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment stopAllActivity-------");
        isFragmentLoaded = false;
    }

    /**
     * Binds the views, then works out the file state in a fixed order: preview from the arguments,
     * file object from the loader or the database, capabilities from the API, and only then
     * initFilePreview if the fragment is active. Several of these steps start asynchronous work
     * whose callbacks also lead to loadFilePDFViewer.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        simpleLoaderView = (RelativeLayout) view.findViewById(R.id.lottie_loader_view);
        mPDFViewer = (PDFView) view.findViewById(R.id.pdfView);
        mPDFMainLayout = (RelativeLayout) view.findViewById(R.id.pdf_main_layout);
        // Taps on the PDF view go to onClick, which forwards them to the activity.
        mPDFViewer.setOnClickListener(this);

        mLottieNoPreviewView = (RelativeLayout) view.findViewById(R.id.no_preview_animation_view);
        mNoPreviewTXT = (HeaderTextView) view.findViewById(R.id.no_preview_txt);

        // onClick calls activityCallback without a null check, so it has to be set here before the
        // view can be tapped.
        activityCallback = mViewerActivity;

        // Runs only when no preview was taken from the external share bundle. The argument
        // copy is used, and fileItemType keeps its value.
        if (getArguments() != null && mFilePreview == null
                && getArguments().containsKey("files_preview_object")) {
            mFilePreview = (PreviewInfo) getArguments().getSerializable("files_preview_object");
            if (mFilePreview != null) {
                // onFilePreviewObject also sets isFragmentLoaded, so the check at the end of this
                // method passes and initFilePreview runs as well.
                onFilePreviewObject(mFilePreview, mFilePreview.getPreviewStatus(), fileItemType);
            }
        }

        // With no file object but a known ID, the file row is read through the cursor loader;
        // onLoadFinished stores it and asks the API for a newer copy. The else branch only takes
        // the type string from an object that is already there.
        if (mFileObject == null && !TextUtils.isEmpty(documentID)) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment Bundle Load From DB----------");
            LoaderManager.getInstance(this).restartLoader(dbLoaderFileObject, null, this);
        } else {
            if (mFileObject != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment Bundle mFileObject Name:" + mFileObject.name);
                fileType = mFileObject.getType();
            }
        }

        // When the object has no capabilities, isEditableDocument stays false even if the database
        // copy swapped in below has them, because this copy happens first.
        if (mFileObject != null && mFileObject.getCapabilities() != null) {
            isEditableDocument = mFileObject.getCapabilities().getCanEdit();
        }

        // A database copy replaces the object only if it carries capabilities, so a row without
        // them never overwrites what the arguments gave.
        if (mFileObject != null && mFileObject.getCapabilities() == null) {
            Files files = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{mFileObject.getResourceId()});
            if (files != null && files.getCapabilities() != null) {
                mFileObject = files;
            }
        }

        // Still without capabilities and online, the file is fetched with item type 50;
        // onSuccessAPIObject then stores and saves it and calls loadFilePDFViewer.
        if (mFileObject != null && mFileObject.getCapabilities() == null && NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector ZTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getFileObjectListener(mFileObject.getResourceId(), ShowPdfFragment.this, 50, ZTeamDriveAPIConnector);
                }
            });
        }

        // Item type 3002 does not wait for startAllActivity; marking it active here lets
        // initFilePreview run at once.
        if (fileItemType == 3002 && !isFragmentLoaded) {
            isFragmentLoaded = true;
        }

        if (isFragmentLoaded) {
            initFilePreview();
        }

    }

    /**
     * Starts the preview for the current state. Online, shared files go by item type: the seven
     * listed types download directly, others download when a file object exists and otherwise try
     * the cache; files that are not shared try the cache first. Offline, only a copy saved for
     * offline use can be shown.
     */
    private void initFilePreview() {
        if (NetworkUtil.isOnline()) {
            showLoaderView();
            if (isFromExternalShare) {
                switch (fileItemType) {
                    case 3002:
                    case 3018:
                    case 3025:
                    case 3026:
                    case 3020:
                    case 3021:
                    case 3022:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onViewCreated 1:" + fileItemType + ":" + fileItemType);
                        callFileDownloadModel(1, null);
                        break;
                    default:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onViewCreated 2:" + fileItemType + ":" + fileItemType);

                        if (mFileObject != null) {
                            // These item types reach the default branch of callFileDownloadModel,
                            // which, with the share flag and a file object present, builds the
                            // shared download address from the resource ID.
                            callFileDownloadModel(2, null);
                        } else {
                            // Without a file object the cache name cannot be built from documentID
                            // and a modified time, so this lookup uses whatever
                            // mDocumentNameToDownload already holds.
                            loadFilePDFViewer(getPdfFileStoragePath(), 1);
                        }
                        break;
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onViewCreated 3------");
                // Files that are not shared reuse a cached copy when one exists; loadFilePDFViewer
                // downloads only when it is missing or empty.
                loadFilePDFViewer(getPdfFileStoragePath(), 2);
            }
        } else {
            // Offline, the offline-folders table is the only source. A null or empty download path
            // shows the no-preview panel; a present one is opened with isOfflineShow true, which
            // skips the open-audit insert.
            Files files;
            files = OfflineFoldersLoader.Companion.getOfflineFilesObjectFromDB("file_id = ?", new String[]{documentID});
            if (files != null && files.getOfflineData() != null
                    && files.getOfflineData().getDownloadPath() != null && !files.getOfflineData().getDownloadPath().equalsIgnoreCase("")) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onViewCreated Load Local File:" + files.getOfflineData().getDownloadPath());
                openPDFFileView(files.getOfflineData().getDownloadPath(), true, 1);
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onViewCreated showNoPreView-------");
                showNoPreView(1);
            }
        }
    }

    /**
     * Resolved once and reused, so every download and cache check in this fragment uses the same
     * directory.
     */
    private String getPdfFileStoragePath() {
        if (pdfFileStoragePath == null) {
            pdfFileStoragePath = FilePathUtils.getPdfFilePath();
        }
        return pdfFileStoragePath;
    }

    /**
     * Chooses a download URL and route from fileItemType and fileExtension, then starts the
     * download. from only appears in log lines, and downloadURL is read only by the default
     * branch. Types 3002, 3018, 3021 and 3022 download through callWriterPDFDownloadModel; 3020,
     * 3025, 3026 and the default go through callDialogFragment, which also gets fileExtension and
     * isDownloadServer.
     */
    private void callFileDownloadModel(int from, String downloadURL) {
        // convType stays 0 when there is no file object or no engine type, and is passed only to
        // the URL builders of the 3020 docs and tif/tiff cases and the 3022 case.
        int convType = 0;
        if (mFileObject != null && mFileObject.getConvEngineType() != null) {
            convType = mFileObject.getConvEngineType();
        }
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel:" + from);
        // Set before any branch so getPDFFileDownloadURL will not start a second download while
        // this one runs.
        isDownloadAPICalled = true;
        switch (fileItemType) {
            case 3002:
                // Each matched branch of this case builds URL kind 108 for documentID and clears
                // isDownloadServer. The 'writer'/'zw' cases and txt also rewrite fileExtension to
                // pdf, which is later handed to FileDownloadModel; the odt and doc/docx cases keep
                // the original extension.
                if (fileExtension != null && fileExtension.equalsIgnoreCase("odt")) {
                    fileDownloadURL = ZDocsURL.getRequiredURL(108, documentID,
                            true, -1, false, 0, isFromExternalShare);
                    isDownloadServer = false;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_ZOHO_WRITER odt File:" + from + ":" + fileDownloadURL);
                } else if (fileExtension != null && (fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx"))) {
                    fileDownloadURL = ZDocsURL.getRequiredURL(108, documentID,
                            true, -1, false, 0, isFromExternalShare);
                    isDownloadServer = false;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_ZOHO_WRITER fileDownloadURL1:" + from + ":" + fileDownloadURL);
                } else if (TextUtils.isEmpty(fileExtension) && (fileType.equalsIgnoreCase("writer") || fileType.equalsIgnoreCase("zw"))) {
                    fileExtension = "pdf";
                    isDownloadServer = false;
                    fileDownloadURL = ZDocsURL.getRequiredURL(108, documentID,
                            true, -1, false, 0, isFromExternalShare);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_ZOHO_WRITER fileDownloadURL2:" + from + ":" + fileDownloadURL);
                } else if (fileExtension.equalsIgnoreCase("zwriter") && (fileType.equalsIgnoreCase("writer") || fileType.equalsIgnoreCase("zw"))) {
                    fileExtension = "pdf";
                    isDownloadServer = false;
                    fileDownloadURL = ZDocsURL.getRequiredURL(108, documentID,
                            true, -1, false, 0, isFromExternalShare);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_ZOHO_WRITER fileDownloadURL3:" + from + ":" + fileDownloadURL);
                } else if (fileExtension.equalsIgnoreCase("txt")) {
                    fileExtension = "pdf";
                    fileDownloadURL = ZDocsURL.getRequiredURL(108,
                            documentID, true, -1,
                            false, 0, isFromExternalShare);
                    isDownloadServer = false;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_ZOHO_WRITER fileDownloadURL4:" + from + ":" + fileDownloadURL);
                } else {
                    // No URL is built here, so fileDownloadURL keeps its previous value, null on
                    // the first call, and that is what the download model receives.
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_ZOHO_WRITER Else:" + from + ":" + fileType + ":" + fileExtension + ":" + mDocumentName + ":" + fileDownloadURL);
                }
                // The name is taken just before the download so the model gets the same
                // documentID_modifiedTime.pdf name that loadFilePDFViewer looks for on a later
                // visit.
                getDocumentNameToDownload();
                callWriterPDFDownloadModel(getPdfFileStoragePath(), fileDownloadURL, mDocumentNameToDownload, false);
                break;
            case 3020:
                // A non-empty preview data URL wins over building one; the docs-type case with an
                // empty extension and the tif/tiff case then build URL kind 3020 with convType.
                // When nothing matches, fileDownloadURL and fileExtension keep their earlier
                // values.
                if (mFilePreview != null && mFilePreview.getPreviewDataUrl() != null && !mFilePreview.getPreviewDataUrl().isEmpty()) {
                    fileExtension = "pdf";
                    isDownloadServer = false;
                    fileDownloadURL = mFilePreview.getPreviewDataUrl();
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_TIFF fileDownloadURL 1:" + from + ":" + fileDownloadURL);
                } else if (TextUtils.isEmpty(fileExtension) && fileType.equalsIgnoreCase("docs")) {
                    fileExtension = "pdf";
                    isDownloadServer = false;
                    fileDownloadURL = ZDocsURL.getRequiredURL(3020, documentID,
                            true, -1, false, convType, isFromExternalShare);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_TIFF fileDownloadURL 2:" + from + ":" + fileDownloadURL);
                } else if (fileExtension != null && (fileExtension.equalsIgnoreCase("tif") || fileExtension.equalsIgnoreCase("tiff"))) {
                    fileExtension = "pdf";
                    isDownloadServer = true;
                    fileDownloadURL = ZDocsURL.getRequiredURL(3020, documentID,
                            true, -1, false, convType, isFromExternalShare);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_TIFF fileDownloadURL 3:" + from + ":" + fileDownloadURL);
                }
                // Unlike callWriterPDFDownloadModel, the dialog route also receives the extension
                // and isDownloadServer.
                getDocumentNameToDownload();
                callDialogFragment(getPdfFileStoragePath(), fileDownloadURL, mDocumentNameToDownload, fileExtension, isDownloadServer);
                break;
            case 3018:
                // The empty-extension test sits inside the non-null test, so it holds only for an
                // empty string; any other extension than rtf leaves the URL as it was.
                if (fileExtension != null && (fileExtension.equalsIgnoreCase("rtf") || (TextUtils.isEmpty(fileExtension) && fileType.equalsIgnoreCase("docs")))) {
                    fileDownloadURL = ZDocsURL.getRequiredURL(108, documentID, true,
                            -1, false, 0, isFromExternalShare);
                    isDownloadServer = false;
                    fileExtension = "pdf";
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_RTF fileDownloadURL1:" + from + ":" + fileDownloadURL);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_RTF fileDownloadURL2:" + from);
                }
                getDocumentNameToDownload();
                callWriterPDFDownloadModel(getPdfFileStoragePath(), fileDownloadURL, mDocumentNameToDownload, false);
                break;
            case 3021:
                // Only html and htm build a URL here, and its last argument is fixed to false
                // where the other branches pass isFromExternalShare.
                if (fileExtension != null && (fileExtension.equalsIgnoreCase("html") || fileExtension.equalsIgnoreCase("htm"))) {
                    fileDownloadURL = ZDocsURL.getRequiredURL(108, documentID, true,
                            -1, false, 0, false);
                    isDownloadServer = false;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_ZOHO_WRITER fileDownloadURL1:" + from + ":" + fileDownloadURL);
                }
                getDocumentNameToDownload();
                callWriterPDFDownloadModel(getPdfFileStoragePath(), fileDownloadURL, mDocumentNameToDownload, false);
                break;
            case 3022:
                // Unconditional: the extension becomes pdf, isDownloadServer true, and URL kind
                // 108 is built with convType.
                fileExtension = "pdf";
                isDownloadServer = true;
                fileDownloadURL = ZDocsURL.getRequiredURL(108, documentID,
                        true, -1, false, convType, isFromExternalShare);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_ODT:" + from + ":" + fileDownloadURL);
                getDocumentNameToDownload();
                callWriterPDFDownloadModel(getPdfFileStoragePath(), fileDownloadURL, mDocumentNameToDownload, false);
                break;
            default:
                // Precedence in this branch: a shared file with an object gets the shared base
                // address plus /api/v1/download/ plus the resource ID, so base B and ID a1 give
                // B/api/v1/download/a1; then the caller's downloadURL; then the preview data URL,
                // which may itself be null; and last URL kind 122.
                if (isFromExternalShare && mFileObject != null) {
                    fileDownloadURL = ZohoDocsApplication.mWDExternalShareBaseUrl + "/api/v1/download/" +
                            mFileObject.getResourceId();
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel default 1:" + from + ":" + fileDownloadURL);
                } else if (downloadURL != null) {
                    fileDownloadURL = downloadURL;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel default 2:" + from + ":" + fileDownloadURL);
                } else if (mFilePreview != null) {
                    fileDownloadURL = mFilePreview.getPreviewDataUrl();
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel default 3:" + from + ":" + fileDownloadURL);
                } else {
                    fileDownloadURL = ZDocsURL.getRequiredURL(122, documentID, true, -1,
                            true, 0, isFromExternalShare);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel default 4:" + from + ":" + fileDownloadURL);
                }
                getDocumentNameToDownload();
                callDialogFragment(getPdfFileStoragePath(), fileDownloadURL, mDocumentNameToDownload, fileExtension, isDownloadServer);
                break;
            case 3025:
            case 3026:
                // As in the 3020 case, a non-empty preview data URL is used first with extension
                // pdf; otherwise URL kind 122 is built and the extension is left unchanged.
                if (mFilePreview != null && mFilePreview.getPreviewDataUrl() != null && !mFilePreview.getPreviewDataUrl().isEmpty()) {
                    fileExtension = "pdf";
                    isDownloadServer = false;
                    fileDownloadURL = mFilePreview.getPreviewDataUrl();
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_EML 1:" + from + ":" + fileDownloadURL);
                } else {
                    fileDownloadURL = ZDocsURL.getRequiredURL(122, documentID, true,
                            -1, true, 0, isFromExternalShare);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callFileDownloadModel FILE_TYPE_EML 2:" + from + ":" + fileDownloadURL);
                }
                getDocumentNameToDownload();
                callDialogFragment(getPdfFileStoragePath(), fileDownloadURL, mDocumentNameToDownload, fileExtension, isDownloadServer);
                break;
        }
    }

    /**
     * Picks the local file name from the current file object. The first choice is documentID, an underscore,
     * the modified time in milliseconds, then ".pdf". For example, ID a1 modified at 1500 gives
     * a1_1500.pdf. A newer modification time gives a new name, so loadFilePDFViewer will not pick
     * up the older copy. The file name is used only when that cannot be built.
     */
    private void getDocumentNameToDownload() {
        // Recomputed on each call, so a replaced mFileObject gives a new name.
        if (documentID != null && mFileObject != null) {
            this.mDocumentNameToDownload = documentID + "_" + mFileObject.getModifiedTimeInMillisecond() + ".pdf";
        }
        // The fallback applies only while the field is still null; once set, later calls keep it
        // or replace it with a new ID-based name, never with the file name. With documentID null
        // and name Report.docx the result is Report.docx, with no .pdf added here;
        // callDialogFragment adds one only when the name has no dot.
        if (mDocumentNameToDownload == null && mFileObject != null && mFileObject.name != null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment getDocumentNameToDownload mDocumentName:" + mFileObject.name);
            mDocumentNameToDownload = mFileObject.name;
        }
    }

    /**
     * Maps the two loader IDs to provider paths, projections and a one-argument selection on
     * documentID. An unknown ID leaves uri, projection and selection null.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Uri uri = null;

        String selection = null;
        String[] selectionArgs = null, projection = null;
        switch (id) {
            case dbLoaderFilePreview:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_file_preview");
                selection = "preview_id = ?";
                projection = FilePreviewLoader.filePreviewProjection;
                // String.valueOf turns a null documentID into the text "null", so the query is
                // still built and runs with that value.
                selectionArgs = new String[]{String.valueOf(documentID)};
                break;
            case dbLoaderFileObject:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                selection = "file_id = ? ";
                projection = FilesLoader.filesProjection;
                selectionArgs = new String[]{String.valueOf(documentID)};
                break;

        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onCreateLoader:" + documentID + ":" + selection);
        return new CursorLoader(ZohoDocsApplication.getContext(), uri, projection, selection,  selectionArgs, null);
    }

    /**
     * Handles both loader results. For the preview loader, an empty cursor with a file object
     * while online asks the API for the preview; otherwise the first row's status is stored and
     * the cache or download path runs. For the file loader, a row replaces mFileObject before a
     * fresh copy is requested.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        int loaderID = loader.getId();
        if (cursor.getCount()==0){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onLoadFinished CURSOR is 0------"+loaderID);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onLoadFinished:" + cursor.getCount() + ":" + documentID);
        }
        switch (loaderID) {
            case dbLoaderFilePreview:
                if (cursor.getCount() == 0 && mFileObject != null && NetworkUtil.isOnline()) {
                        getFilePreviewObjectFromAPI(mFileObject, documentID);

                } else {
                    // Only the first row for this preview_id is read.
                    cursor.moveToFirst();
                    previewStatusCode = FilePreviewLoader.getPreviewFromCursor(cursor).getPreviewStatus();
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onLoadFinished TYPE_FILE_PREVIEW:" + previewStatusCode);
                        loadFilePDFViewer(getPdfFileStoragePath(), 3);
                }
                break;

            case dbLoaderFileObject:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onLoadFinished:" + documentID + ":" + cursor.getCount());
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    mFileObject = FilesLoader.filesFromCursor(cursor, false);
                    // The API copy is requested even after a row was found, so the object is
                    // refreshed and saved again in onSuccessAPIObject, which then calls
                    // loadFilePDFViewer.
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector ZTeamDriveAPIConnector) {
                            DocsSdkApiFetch.getFileObjectListener(documentID, ShowPdfFragment.this, 50, ZTeamDriveAPIConnector);
                        }
                    });
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onLoadFinished Cursor 0--------");
                }
                break;
        }
    }

    /**
     * The cursor is never kept in a field, so there is nothing to drop when the loader resets.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loaderId) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onLoaderReset:" + loaderId.getId());
    }

    public void isFilePreviewLoaded(boolean fragmentLoaded) {

    }

    @Override
    public void initFragmentView() {
    }

    /**
     * As called in this class, source is the storage directory, target the download URL and
     * displayName the cache file name; needToDownLoadFromServer is false at each call here. The
     * download runs and is observed on an io thread, so the success path hops to the UI thread
     * before opening the file, and the error path relies on showNoPreView posting to the UI thread
     * itself.
     */
    public void  callWriterPDFDownloadModel(String source, final String target, final String displayName, boolean needToDownLoadFromServer) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check ShowPdfFragment callWriterPDFDownloadModel downloadDirectory:" + source);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check ShowPdfFragment callWriterPDFDownloadModel downloadUrl:" + target);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check ShowPdfFragment callWriterPDFDownloadModel downloadFileName:" + displayName);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check ShowPdfFragment callWriterPDFDownloadModel isDownloadServer:" + needToDownLoadFromServer);

        // The loader stays visible until openPDFFileView shows the PDF or showNoPreView the panel.
        showLoaderView();


        FileDownloadModel downloadModel = new FileDownloadModel(target, displayName, source, null,
                fileType, fileExtension, "GET", this,
                needToDownLoadFromServer, mExternalShareBundle);
        downloadModel.downloadWriterAsPDF(getActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<File>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check ShowPdfFragment callWriterPDFDownloadModel onSubscribe:" + d.isDisposed());
                        // The idling counter raised here is lowered in onError below or by
                        // openPDFFileView when its render task runs. The disposable joins
                        // BaseActivity.compositeDisposable so it is disposed together with the
                        // other subscriptions held there.
                        BaseActivity.onEspressoIncrement();
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull File fileObject) {
                        // mViewerActivity is used without a null check, so the host activity must
                        // still be set when the download finishes.
                        mViewerActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check ShowPdfFragment callWriterPDFDownloadModel onSuccess File Name:" + fileObject.getName());
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check ShowPdfFragment callWriterPDFDownloadModel onSuccess File Path:" + fileObject.getPath());
                                openPDFFileView(fileObject.getPath(), false, 2);
                            }
                        });

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-------Check ShowPdfFragment callWriterPDFDownloadModel onError:" + e.toString());
                        // showNoPreView posts its view changes to the UI thread, which is why it
                        // can be called here on the io thread.
                        showNoPreView(3);
                        BaseActivity.onEspressoDecrement();
                    }
                });
    }

    /**
     * As called in this class, target is the storage directory and source the download URL, stored
     * under bundle keys of the same names. A display name without a dot gets .pdf appended, so a1
     * becomes a1.pdf while a1_1500.pdf is kept. A null name throws inside the try block and ends
     * in the no-preview panel, as does any other exception while building or showing the dialog.
     */
    public void callDialogFragment(String target, String source, String displayName, String extension, boolean downloadServerAPI ) {

        try {
            if (!displayName.contains(".")) {
                displayName = displayName + ".pdf";
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callDialogFragment Else:" + displayName);
            }
            FileDownloadDialogFragment mFileDownloadDialogFragment = new FileDownloadDialogFragment();
            mFileDownloadDialogFragment.setMode(1);
            mFileDownloadDialogFragment.setTitle(mViewerActivity.getResources().getString(R.string.preview_loading));
            Bundle bundle = new Bundle();
            bundle.putString("source", source);
            bundle.putString("target", target);
            bundle.putString("dn", displayName);
            bundle.putString("docs_file_extension", extension);
            bundle.putString("docs_file_type", fileType);
            bundle.putBoolean("download_server_api", downloadServerAPI);
            // Share data goes into the dialog arguments only for shared files, and the bundle
            // itself only when it is present.
            if (isFromExternalShare) {
                bundle.putBoolean("is_from_external_share", true);
                if (mExternalShareBundle != null) {
                    bundle.putBundle("external_share_bundle",mExternalShareBundle);
                }
            }

            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callDialogFragment File Name:" + isFromExternalShare + ":" + displayName);

            mFileDownloadDialogFragment.setArguments(bundle);
            // Marks a download as started, the same flag callFileDownloadModel sets, so
            // getPDFFileDownloadURL will not start another.
            isDownloadAPICalled = true;


            mFileDownloadDialogFragment.setSuccessCallback(new IFileDownloadCallback() {
                @Override
                public void onFileDownloadSuccess(String message, String errorMessage, String itemId, String internalMessage, float progress, Object... arg) {
                    // A non-null message is taken as the saved file path and opened; a null
                    // message shows the panel without changing its text.
                    if (message != null) {
                        openPDFFileView(message, false, 3);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment callDialogFragment hideDelayed----");
                        showNoPreView(4);
                    }
                }

                // Download errors show the panel with the text getPreviewErrorText gives for
                // status -1.
                @Override
                public void onFileDownloadError(String errorMessage, int code) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment onFileDownloadError:" + errorMessage);
                    showNoPreView(5);
                    setLottieNoPreviewViewTXT(getPreviewErrorText(mFileObject, -1));
                }
            });

            // The dialog is shown only while the fragment is attached to an activity; otherwise
            // the method ends without showing it.
            if (getActivity()!= null && isAdded()) {
                mFileDownloadDialogFragment.show(getActivity().getSupportFragmentManager(), "Downloading");
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment callDialogFragment Exception:" + e.toString());
            showNoPreView(6);
        }
    }

    /**
     * Clearing both flags on each resume lets loadFilePDFViewer render the cached file again and
     * lets getPDFFileDownloadURL start a new download if the file is still missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPDFPreviewed = false;
        isDownloadAPICalled = false;
    }

    /**
     * Renders the file at path at most once per resume cycle. Opens that are not offline record an
     * audit row for documentID before the guard, so an open that is then skipped still records
     * one. The render runs on the UI thread and needs the activity and an attached fragment.
     */
    private void openPDFFileView(String path, boolean isOfflineShow, int from) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment openPDFFileView:" + from + ":" + path + ":" + isPDFPreviewed);
        if (!isOfflineShow) {
            FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
        }
        if (mViewerActivity != null && isAdded() && !isPDFPreviewed) {
            mViewerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is set when the render starts and is not cleared on error, so after
                    // a failed render later calls do nothing until onResume clears it.
                    isPDFPreviewed = true;
                    File file = new File(path);

                    // recycle clears any document the view already holds before the new file is
                    // loaded into it.
                    mPDFViewer.recycle();
                    mPDFViewer.fromFile(file)
                            .defaultPage(0)
                            .enableSwipe(true)
                            .enableAnnotationRendering(true)
                            .scrollHandle(pdfScrollHandle)
                            .onError(new OnErrorListener() {
                                @Override
                                public void onError(Throwable t) {
                                    // Errors from the library are split three ways: a password
                                    // exception opens the password dialog, an IOException is
                                    // refined by file size and message, and anything else shows
                                    // the panel with the preview status text.
                                    if (t instanceof PdfPasswordException) {
                                        askPassword(path);
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment openPDFFileView onError PdfPasswordException:" + t.toString());
                                    } else if (t instanceof IOException) {
                                        // A zero-length file shows the panel with the preview
                                        // status text and is marked for deletion when the virtual
                                        // machine exits.
                                        if (file.length() == 0) {
                                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment openPDFFileView onError IOException EMPTY:" + file.length() + ":" + t.toString());
                                            showNoPreView(8);
                                            setPreviewError(1);
                                            file.deleteOnExit();
                                        } else if (t.getMessage() != null && t.getMessage().equalsIgnoreCase("cannot create document: File not in PDF format or corrupted.")) {
                                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment openPDFFileView onError IOException CORRUPTED:" + file.length() + ":" + t.toString());
                                            showNoPreView(7);
                                            if (mFileObject != null && "pdf".equalsIgnoreCase(mFileObject.getExtn())) {
                                                setLottieNoPreviewViewTXT(getResources().getString(R.string.pdf_file_corrupted));
                                            } else {
                                                setLottieNoPreviewViewTXT(getResources().getString(R.string.something_went_wrong_generate_file_preview));
                                            }
                                            FilePathUtils.deleteLocallyStoredFile(path);
                                        } else {
                                            // Other read errors keep the local file and show the
                                            // preview status text.
                                            showNoPreView(8);
                                            setPreviewError(1);
                                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment openPDFFileView onError IOException:" + file.length() + ":" + t.toString());
                                        }
                                    } else {
                                        showNoPreView(9);
                                        setPreviewError(2);
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment openPDFFileView onError:" + t.toString());
                                    }
                                }

                            })
                            .load();
                    // The PDF view is made visible right after the load is requested; the error
                    // listener can still switch to the panel afterwards.
                    showPDFView();
                    // Balances the increment made in loadFilePDFViewer or in the subscription of
                    // callWriterPDFDownloadModel.
                    BaseActivity.onEspressoDecrement();
                }
            });
        }
    }

    /**
     * Reopens the file with the entered password. It neither checks nor sets isPDFPreviewed and
     * runs on the calling thread, which here is the dialog's click handler.
     */
    private void openPDFWithPassword(String path, String password) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment openPDFWithPassword:" + path);
        FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
        File file = new File(path);

        mPDFViewer.recycle();
        mPDFViewer.fromFile(file)
                .defaultPage(0)
                .password(password)
                .enableSwipe(true)
                .enableAnnotationRendering(true)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment openPDFWithPassword onPageChanged:" + page + ":" + pageCount);
                    }
                })
                .scrollHandle(pdfScrollHandle)
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        // A wrong password shows a toast and a fresh dialog, so the user is asked
                        // again until the password works or Cancel is pressed.
                        if (t instanceof PdfPasswordException) {
                            showToastMessage(getString(R.string.wrong_password));
                            askPassword(path);
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment openPDFWithPassword onError PdfPasswordException:" + t.toString());
                        } else {
                            // Other errors show the panel without changing its text.
                            showNoPreView(10);
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment openPDFWithPassword onError:" + t.toString());
                        }
                    }

                })
                .load();
        showPDFView();
    }

    /**
     * Builds a dialog that back presses and outside taps cannot dismiss, so only OK or Cancel ends
     * it; each retry creates a new dialog and a newly inflated view.
     */
    private void askPassword(final String path) {
        // The view is inflated without a parent because the dialog supplies its own container; the
        // lint check for that is suppressed.
        @SuppressLint("InflateParams") View content = getLayoutInflater().inflate(R.layout.get_password, null, false);
        final EditText txtView = (EditText) content.findViewById(R.id.getPasswordTextview);
        AlertDialog.Builder alert = new AlertDialog.Builder(mViewerActivity);
        alert.setView(content)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel leaves the file unopened and shows the panel with the wrong-password
                    // text.
                    public void onClick(DialogInterface dialog, int id) {
                        passwordError();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String pass = txtView.getText().toString();
                        // An empty entry is not tried; a toast is shown and the dialog is asked
                        // again.
                        if (pass.isEmpty()) {
                            showToastMessage(getString(R.string.pdf_password_empty));
                            askPassword(path);
                        } else {
                            openPDFWithPassword(path, pass);
                        }
                    }
                });

        alert.create()
                .show();
    }

    /**
     * Forwards taps on the PDF view to the activity with argument 0; other view IDs are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pdfView) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment Toggle onClick 1----");
            activityCallback.onDocumentClick(0);
        }
    }

    /**
     * Whenever the activity's properties item exists, both branches hide it; the share and
     * download flags only decide which log line is written.
     */
    private void checkPropertiesMenu() {
        if (mViewerActivity.propertiesMenu != null && (!isShareMenuShown && !isDownloadMenuShown)) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment checkPropertiesMenu 1-------");
            mViewerActivity.propertiesMenu.setVisible(false);
        } else if (mViewerActivity.propertiesMenu != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment checkPropertiesMenu 2-------");
            mViewerActivity.propertiesMenu.setVisible(false);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment checkPropertiesMenu Null-------");
        }
    }

    /**
     * The item is hidden only when capabilities explicitly deny downloads; a missing file object
     * or missing capabilities leave it visible, and only that visible case sets
     * isDownloadMenuShown.
     */
    private void checkDownloadMenu() {
        if (mViewerActivity.downloadMenu == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment fileDownloadMenuItem Null-------");
            return;
        }
        if (mFileObject != null && mFileObject.getCapabilities() != null && !mFileObject.getCapabilities().getCanDownload()) {
            mViewerActivity.downloadMenu.setVisible(false);
        } else {
            mViewerActivity.downloadMenu.setVisible(true);
            isDownloadMenuShown = true;
        }
    }

    @Override
    public void onRefresh() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onOptionsItemSelected action_more----");
    }

    @Override
    public void onNetWorkStatus(boolean isConnectionAvailable) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onNetWorkStatus:" + isConnectionAvailable);
    }

    @Override
    public void updateArguments(Bundle bundle) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment updateArguments:" + bundle);
    }

    @Override
    public void onMoreButtonClick() {

    }


    @Override
    public void onShareButtonClick() {

    }

    @Override
    public void onDownloadClick() {

    }

    @Override
    public void showDocs() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment showDocs----");
    }

    @Override
    public void saveOffline(String itemId) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment saveOffline:" + itemId);
    }

    @Override
    public void closeFile() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment closeFile----");
    }

    @Override
    public void loadComplete(int nbPages) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment loadComplete:" + nbPages);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onPageChanged:" + page + ":" + pageCount);
    }

    @Override
    public void onPageError(int page, Throwable t) {
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment onPageError:" + page + ":" + t.toString());
    }

    @Override
    public void onFileLoading() {

    }

    /*
     * IDocsApiResponseListener
     * */
    @Override
    public void onSuccessAPIObjectList(List filesList, Object object, String urlType, boolean hasMore, int itemType) {

    }

    /**
     * Item type 50 brings a file object, which replaces the current one, updates fileType, is
     * saved to the database and triggers loadFilePDFViewer. Item type 72 brings a preview, which
     * is stored, saved as a one-element list and leads to the token step. Other types are only
     * logged.
     */
    @Override
    public void onSuccessAPIObject(Object object, boolean isCache, int itemType) {
        switch (itemType) {
            case 50:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onSuccessAPIObject TYPE_FILE_OBJECT----");
                // A null result leaves the current object in place and starts nothing.
                if (object != null) {
                    mFileObject = (Files) object;
                    fileType=mFileObject.getType();
                    FilesLoader.insertOrUpdateFilesObject(mFileObject);
                    loadFilePDFViewer(getPdfFileStoragePath(), 4);
                }
                break;
            case 72:
                mFilePreview = (PreviewInfo) object;
                previewStatusCode = mFilePreview.getPreviewStatus();
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onSuccessAPIObject TYPE_FILE_PREVIEW:" + previewStatusCode);
                List<PreviewInfo> previewInfoList = new ArrayList<>();
                previewInfoList.add(mFilePreview);
                FilePreviewLoader.insertFilePreview(previewInfoList);
                // Passes -1 as the item type to the token step rather than the fragment's
                // fileItemType.
                getOAuthTokenForPDFPreview(-1);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onSuccessAPIObject default----");
                break;
        }
    }

    /**
     * Hands the error to DocsSdkApiFetch.validatingOAuthToken, then switches to the PDF view
     * state, which also hides the loader and the panel.
     */
    @Override
    public void onApiException(Throwable throwable, int itemType) {
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment onApiException:" + itemType + ":" + throwable.toString());
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        showPDFView();
    }


    /**
     * The exact message Invalid OAuth token. is not shown as a toast; any other message is. The
     * error then goes through both token validation helpers, with this fragment passed as listener
     * to the second, and the PDF view state is shown.
     */
    @Override
    public void onSDKException(Throwable throwable, String errorMessage, int methodIndex) {
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment onSDKException:" + methodIndex + ":" + errorMessage);
        if (!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            showToastMessage(errorMessage);
        }
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        IAMOAuthToken.validatingZohoOAuthToken(errorMessage, mViewerActivity, this);
        showPDFView();
    }

    /**
     * Adds the subscription to the shared composite in BaseActivity so it is disposed together
     * with the others held there.
     */
    @Override
    public void onRxDisposable(Disposable disposable) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment disposable:" + disposable.isDisposed());
        BaseActivity.compositeDisposable.add(disposable);
    }

    /**
     * Switches to the PDF state: viewer visible, panel and loader hidden. The background uses the
     * fragment's own resources, which need an attached fragment, so it changes only when isAdded
     * is true.
     */
    private void showPDFView() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment Lottie showPDFView-------");
        if (mPDFViewer != null)
            mPDFViewer.setVisibility(View.VISIBLE);
        if (mLottieNoPreviewView != null)
            mLottieNoPreviewView.setVisibility(View.GONE);
        if (simpleLoaderView != null)
            simpleLoaderView.setVisibility(View.GONE);
        if (mPDFMainLayout != null && isAdded()) {
            mPDFMainLayout.setBackgroundColor(getResources().getColor(R.color.docs_app_black));
        }
    }

    /**
     * Loader state; the background keeps whatever colour the last state set.
     */
    private void showLoaderView() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment Lottie showLoaderView-------");
        if (mPDFViewer != null)
            mPDFViewer.setVisibility(View.GONE);
        if (mLottieNoPreviewView != null)
            mLottieNoPreviewView.setVisibility(View.GONE);
        if (simpleLoaderView != null)
            simpleLoaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Same view state as showNoPreView plus the wrong-password text, posted to the UI thread. The
     * text comes from the fragment's resources, so the fragment must be attached when the task
     * runs.
     */
    private void passwordError() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment Lottie passwordError-------");
        mViewerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPDFViewer != null)
                    mPDFViewer.setVisibility(View.GONE);
                if (mLottieNoPreviewView != null)
                    mLottieNoPreviewView.setVisibility(View.VISIBLE);
                if (simpleLoaderView != null)
                    simpleLoaderView.setVisibility(View.GONE);
                if (mPDFMainLayout != null) {
                    mPDFMainLayout.setBackgroundColor(mViewerActivity.getResources().getColor(R.color.docs_txt_white));
                }
                setLottieNoPreviewViewTXT(getResources().getString(R.string.wrong_password));
            }
        });
    }

    @Override
    public void setFileObject(Files fileObject, Activity activity, int fileItemType) {

    }

    /**
     * Decides the share item in order: unread files hide it, an explicit no-share capability hides
     * it, missing capabilities hide it, status 4 shows it without setting isShareMenuShown, and
     * any other case, a null file object included, shows it and sets the flag.
     */
    @Override
    public void checkShareMenu(MenuItem item) {
        if (item == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment checkShareMenu Null-------");
            return;
        }
        if (isUnreadFile) {
            item.setVisible(false);
        } else if (mFileObject != null && mFileObject.getCapabilities() != null && !mFileObject.getCapabilities().getCanShare()) {
            item.setVisible(false);
        } else if (mFileObject != null && mFileObject.getCapabilities() == null) {
            item.setVisible(false);
        } else if (mFileObject != null && mFileObject.status == 4) {
            item.setVisible(true);
        } else {
            isShareMenuShown = true;
            item.setVisible(true);
        }
    }

    /**
     * from is only logged. With a preview the text follows its status; without one it uses -1.
     */
    private void setPreviewError(int from) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment Lottie setPreviewError:" + from);
        if (mFilePreview != null) {
            setLottieNoPreviewViewTXT(getPreviewErrorText(mFileObject, mFilePreview.getPreviewStatus()));
        } else {
            setLottieNoPreviewViewTXT(getPreviewErrorText(mFileObject, -1));
        }
    }

    /**
     * Writes on the calling thread; before onViewCreated binds the text view the message is
     * dropped.
     */
    private void setLottieNoPreviewViewTXT(String errorMESSAGE) {
        if (mNoPreviewTXT != null) {
            mNoPreviewTXT.setText(errorMESSAGE);
        }
    }

    /**
     * Panel state: viewer and loader hidden, panel visible, white background. The work is posted
     * to the UI thread and uses the activity's resources, and the panel text is left as it was.
     * Without an activity only a log line is written.
     */
    private void showNoPreView(int from) {
        if (mViewerActivity != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment Lottie showNoPreView:" + from);
            mViewerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPDFViewer != null)
                        mPDFViewer.setVisibility(View.GONE);
                    if (mLottieNoPreviewView != null)
                        mLottieNoPreviewView.setVisibility(View.VISIBLE);
                    if (simpleLoaderView != null)
                        simpleLoaderView.setVisibility(View.GONE);
                    if (mPDFMainLayout != null) {
                        mPDFMainLayout.setBackgroundColor(mViewerActivity.getResources().getColor(R.color.docs_txt_white));
                    }
                }
            });
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment showNoPreView NULL-------");
        }

    }

    @Override
    public void onProgressUpdate(float progress, float total) {

    }

    /**
     * When the helper check returns true, the file's resource and parent IDs go to the helper's
     * open method and the viewer activity finishes; mFileObject must then be non-null. Otherwise
     * online devices get the intermediate screen and offline ones a toast.
     */
    private void doAppSwitching() {
        if (ZohoWriterUtils.checkZohoWriter(getContext())) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment doAppSwitching openWriterDocument-------");
            ZohoWriterUtils.openWriterDocument(mViewerActivity, mFileObject.getResourceId(), mFileObject.getParentId());
            mViewerActivity.finish();
        } else {
            if (NetworkUtil.isOnline()) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment doAppSwitching showIntermediateScreen-------");
                showIntermediateScreen();
            } else {
                showToastMessage(getString(R.string.check_internet_connection));
            }
        }
    }

    /**
     * Adds the intermediate fragment over this one in the viewer container and puts the
     * transaction on the back stack, so Back removes it and returns here. The item type is fixed
     * to 3002, and file details are added only when a file object exists.
     */
    private void showIntermediateScreen() {
        if (getActivity() != null) {
            ZohoSuiteIntermediateView fragment = new ZohoSuiteIntermediateView();
            Bundle bundle = new Bundle();
            bundle.putString("document_ID", documentID);
            bundle.putString("document_name", mDocumentName);
            bundle.putInt("docs_file_item_type", 3002);
            bundle.putBoolean("is_offline_file", false);
            if (mFileObject != null) {
                bundle.putString("current_folder_id", mFileObject.getParentId());
                bundle.putString("docs_file_extension", mFileObject.getExtn());
                bundle.putString("docs_file_type", mFileObject.getType());
                bundle.putSerializable("files_object", mFileObject);
            }
            fragment.setArguments(bundle);

            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.viewer_fragment, fragment);
            transaction.addToBackStack("Show_Pdf_Fragment");
            transaction.commit();
        }

    }

    @Override
    public void onDocScrollStops(int fileItemType) {

    }

    @Override
    public void onDocumentClick(int from) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment Toggle onClick 2----");
    }

    /**
     * A non-null preview is adopted together with the caller's item type, marks the fragment
     * active and starts the token step. A null preview triggers one API request for it, by object
     * or else by ID and only when online; once isPreviewAPICalled is set, further null previews
     * are only logged.
     */
    @Override
    public void onFilePreviewObject(PreviewInfo previewObject, int status, int fileItemType) {
        if (previewObject != null) {
            this.fileItemType = fileItemType;
            mFilePreview = previewObject;
            previewStatusCode = mFilePreview.getPreviewStatus();
            isFragmentLoaded = true;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onFilePreviewObject 1:" + previewStatusCode + ":" + previewObject.getId());
            getOAuthTokenForPDFPreview(fileItemType);
        } else if (!isPreviewAPICalled) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onFilePreviewObject 2:" + isPreviewAPICalled);
            if (mFileObject != null && NetworkUtil.isOnline()) {
                getFilePreviewObjectFromAPI(mFileObject, documentID);
            } else if (documentID != null && NetworkUtil.isOnline()) {
                getFilePreviewObjectFromAPI(null, documentID);
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onFilePreviewObject NULL-------");
        }
    }

    /**
     * Shared files skip error handling and go straight to a download. Otherwise, when either type
     * or the item type is 3002 and a file item is given, its extension and ID are adopted and
     * loadFilePDFViewer runs. All other cases show the panel: for type 72 plainly, for an unknown
     * host with a connection toast when attached, and otherwise plainly.
     */
    @Override
    public void onFilePreviewError(Throwable throwable, int type, Files fileItem, int fileItemType) {
        if (isFromExternalShare) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment onFilePreviewError isFromExternalShare:" + type);
            callFileDownloadModel(3, null);
        } else if ((type != 3002 && fileItemType != 3002) || fileItem == null) {
            if (type == 72) {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment onFilePreviewError FILE_PREVIEW:" + isFromExternalShare + ":" + type);
                showNoPreView(11);
            } else if (throwable instanceof UnknownHostException) {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment onFilePreviewError UnknownHostException:" + isFromExternalShare + ":" + type);
                showNoPreView(12);
                if (isAdded()) {
                    showToastMessage(getString(R.string.check_internet_connection));
                }
            } else {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment onFilePreviewError:" + isFromExternalShare + ":" + type);
                showNoPreView(13);
            }
        } else {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment onFilePreviewError ZOHO_WRITER:" + isFromExternalShare + ":" + type);
            fileExtension = fileItem.getExtn();
            documentID = fileItem.getResourceId();
            // mFileObject is not replaced here, so the cache name combines the new documentID with
            // the modified time of the current object.
            loadFilePDFViewer(getPdfFileStoragePath(), 5);
        }
    }

    /**
     * Prefers the activity as context, falls back to getContext, and shows nothing when both are
     * null.
     */
    private void showToastMessage(String errorMsg) {
        if (mViewerActivity != null)
            Toast.makeText(mViewerActivity, errorMsg, Toast.LENGTH_LONG).show();
        else if (getContext() != null) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests the preview with item type 72, by file object when one is given, else by ID, else
     * only logs; the answer arrives in onSuccessAPIObject. isPreviewAPICalled is set when the
     * connector is delivered, right before the request is sent.
     */
    private void getFilePreviewObjectFromAPI(Files file, String fileId) {
        if (file != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment getFilePreviewObjectFromAPI fileObject-------");
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector ZTeamDriveAPIConnector) {
                    isPreviewAPICalled = true;
                    DocsSdkApiFetch.getFilePreviewObject(file, ShowPdfFragment.this, 72, ZTeamDriveAPIConnector);
                }
            });
        } else if (fileId != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment getFilePreviewObjectFromAPI fileID-------");
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector ZTeamDriveAPIConnector) {
                    isPreviewAPICalled = true;
                    DocsSdkApiFetch.getFilePreviewFromID(fileId, ShowPdfFragment.this, 72, ZTeamDriveAPIConnector);
                }
            });
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment getFilePreviewObjectFromAPI NUL-------");
        }

    }

    @Override
    public void onSuccessAPIBoolean(boolean status, Object object, String failureMsg, int errorCode) {

    }

    /**
     * Shared files need no token and go to loadFilePDFViewer at once. Other files request one,
     * with this fragment passed as listener, only while the fragment is active; otherwise nothing
     * happens.
     */
    private void getOAuthTokenForPDFPreview(int fileItemType) {
        if (isFromExternalShare) {
            loadFilePDFViewer(getPdfFileStoragePath(), 6);
        } else if (isFragmentLoaded) {
            LoginUtil.getIAMOAuthToken(mViewerActivity, true, fileItemType, this);
        }
    }

    /**
     * The token value itself is not used; a valid answer while online only picks the next step.
     * The seven listed types, and other types for files that are not shared, go to
     * loadFilePDFViewer; a shared file with an object downloads directly. Any other answer, or
     * being offline, shows the panel.
     */
    @Override
    public void onGetOAuthToken(String token, IAMErrorCodes errorCode, boolean isOauth, boolean finalAcceptResponse, int fileItemType) {
        if (isOauth && token != null && NetworkUtil.isOnline()) {
            switch (fileItemType) {
                case 3002:
                case 3018:
                case 3025:
                case 3026:
                case 3020:
                case 3021:
                case 3022:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onGetOAuthToken 1:" + fileItemType + ":" + this.fileItemType);
                    loadFilePDFViewer(getPdfFileStoragePath(), 7);
                    break;
                default:
                    if (isFromExternalShare && mFileObject != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onGetOAuthToken 2:" + fileItemType + ":" + this.fileItemType);
                        callFileDownloadModel(4, null);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onGetOAuthToken 3:" + fileItemType + ":" + this.fileItemType);
                        loadFilePDFViewer(getPdfFileStoragePath(), 7);
                    }
                    break;
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onGetOAuthToken ELSE:" + isOauth);
            showNoPreView(14);
        }
    }

    /**
     * Only a forced logout with an activity present shows the logout dialog.
     */
    @Override
    public void onForceLogoutApp(boolean isForced) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment onForceLogoutApp:" + isForced);
        if (isForced) {
            if (mViewerActivity != null) {
                mViewerActivity.showLogoutAlertDialog();
            }
        }
    }

    /**
     * Opens the cached copy when it exists and is non-empty, else downloads. The path is the
     * directory, a separator and the name from getDocumentNameToDownload, so directory D, ID a1
     * and modified time 1500 give D/a1_1500.pdf. With no name yet, string concatenation gives a
     * path ending in null, which takes the download branch unless such a file exists.
     */
    private void loadFilePDFViewer(String downloadDir, int from) {
        getDocumentNameToDownload();
        String checkFilepath = downloadDir + File.separator + mDocumentNameToDownload;
        File checkFile = new File(checkFilepath);
        try {
            if (checkFile.exists() && checkFile.length() > 0) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment loadFilePDFViewer File Size:" + from + ":" + checkFile.length());

                BaseActivity.onEspressoIncrement();
                if (!isPDFPreviewed) {
                    openPDFFileView(checkFilepath, false, 4);
                }
            } else {
                // For a missing or empty file, item type 3002 downloads at once without the
                // isDownloadAPICalled check; other types go through getPDFFileDownloadURL, which
                // applies it.
                if (fileItemType == 3002) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment loadFilePDFViewer ZOHO_WRITER:" + from + ":" + isDownloadAPICalled + ":" + fileItemType);
                    callFileDownloadModel(5, null);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment loadFilePDFViewer:" + from + ":" + isDownloadAPICalled + ":" + fileItemType);
                    getPDFFileDownloadURL();
                }
            }

        } catch (Exception e) {
            // Any exception while checking the file falls back to the same download path used for
            // a missing file of other types.
            getPDFFileDownloadURL();
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check ShowPdfFragment loadFilePDFViewer Error:" + from + ":" + e.toString());
        }

    }

    /**
     * Decides whether and how to download when no usable cache exists. Online with a preview whose
     * status is not -13, one download is started per resume cycle, using the preview data URL when
     * present. A preview with status -13 shows the panel with its status text; without a preview,
     * item type 3002 still downloads and other types only log, leaving the view state as it was.
     * Offline always shows the panel.
     */
    private void getPDFFileDownloadURL() {
        if (NetworkUtil.isOnline()) {
            if (mFilePreview != null && mFilePreview.getPreviewStatus() != -13) {
                if (!isDownloadAPICalled) {
                    if (mFilePreview.getPreviewDataUrl() != null) {
                        fileDownloadURL = mFilePreview.getPreviewDataUrl();
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment getPDFFileDownloadURL getFileDownloadURL 1:" + isDownloadServer + ":" + fileExtension + ":" + mDocumentName + ":" + fileDownloadURL);
                        // The preview URL takes effect only when callFileDownloadModel takes its
                        // default branch; the typed branches build their own URL and ignore it.
                        callFileDownloadModel(6, fileDownloadURL);

                    } else {
                        callFileDownloadModel(7, null);
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment getPDFFileDownloadURL getFileDownloadURL 2:" + isDownloadAPICalled);
                }
            } else if (mFilePreview != null && mFilePreview.getPreviewStatus() == 2 && mFileObject != null
                    && mFileObject.getIconClass() != null && mFileObject.getIconClass().equalsIgnoreCase("pdf")) { // This is for PDF Files Only
                if (!isDownloadAPICalled) {
                    if (mFilePreview.getPreviewDataUrl() != null) {
                        fileDownloadURL = mFilePreview.getPreviewDataUrl();
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment getPDFFileDownloadURL getFileDownloadURL 3:" + isDownloadServer + ":" + fileExtension + ":" + mDocumentName + ":" + fileDownloadURL);
                        callFileDownloadModel(6, fileDownloadURL);
                    } else {
                        callFileDownloadModel(7, null);
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment getPDFFileDownloadURL getFileDownloadURL 4:" + isDownloadAPICalled);
                }
            } else {
                if (mFilePreview != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment getPDFFileDownloadURL getFileDownloadURL 5:" + isDownloadAPICalled + ":" + mFilePreview.getPreviewStatus());
                    showNoPreView(15);
                    setLottieNoPreviewViewTXT(getPreviewErrorText(mFileObject, mFilePreview.getPreviewStatus()));
                } else if (fileItemType == 3002) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment getPDFFileDownloadURL getFileDownloadURL 6:" + isDownloadAPICalled + ":" + fileItemType);
                    callFileDownloadModel(8, null);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment getPDFFileDownloadURL getFileDownloadURL 7:" + isDownloadAPICalled + ":" + fileItemType);
                }
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment getPDFFileDownloadURL showNoPreView--------");
            showNoPreView(17);
        }
    }

    /**
     * Sets the activity's menu items. 8002 hides share, properties, download and more, and 8003
     * also hides edit; these items are used without null checks. Otherwise the edit item follows
     * isEditableDocument for type 3002, then the share, download and properties checks run in that
     * order, because the properties check reads flags the first two set.
     */
    @Override
    public void onUpdateMenuItems(Files fileItem, boolean isFilesObjectFromAPI) {
        // Shadows the field: the value used here is recomputed from the file's type and extension,
        // so it can differ from the fragment's fileItemType.
        int fileItemType = 0;
        if (mViewerActivity == null) {
            return;
        }
        if (mViewerActivity.offlineRefreshMenu != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check offlineRefreshMenu 9 false--------");
            mViewerActivity.offlineRefreshMenu.setVisible(false);
        }

        if (mAllowDownloadType == 8002) {
            mViewerActivity.shareMenu.setVisible(false);
            mViewerActivity.propertiesMenu.setVisible(false);
            mViewerActivity.downloadMenu.setVisible(false);
            mViewerActivity.moreMenu.setVisible(false);
        } else if (mAllowDownloadType == 8003) {
            mViewerActivity.shareMenu.setVisible(false);
            mViewerActivity.propertiesMenu.setVisible(false);
            mViewerActivity.downloadMenu.setVisible(false);
            mViewerActivity.moreMenu.setVisible(false);
            mViewerActivity.editMenu.setVisible(false);
        } else {
            // This branch reads mFileObject without a null check, so the file object must be known
            // before the menu is updated.
            fileItemType = FileExtensionUtils.getFileExtensionType(mFileObject.getType(), mFileObject.getExtn());
            if (mViewerActivity.editMenu != null && fileItemType == 3002) {
                if (isEditableDocument) {
                    mViewerActivity.editMenu.setVisible(true);
                } else {
                    mViewerActivity.editMenu.setVisible(false);
                }
            }
            checkShareMenu(mViewerActivity.shareMenu);
            checkDownloadMenu();
            checkPropertiesMenu();
        }
    }

    @Override
    public void onDocumentScroll(int scrollPos) {
    }

    /**
     * Scroll handle passed to both open methods. Its methods only log or do nothing and shown()
     * reports false, so this class draws no handle.
     */
    private final ScrollHandle pdfScrollHandle = new ScrollHandle() {
        @Override
        public void setupLayout(@NonNull PDFView pdfView) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment ScrollHandle setupLayout----");
        }

        @Override
        public void destroyLayout() {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment ScrollHandle destroyLayout----");
        }

        @Override
        public void setPageNum(int pageNum) {

        }

        @Override
        public boolean shown() {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment ScrollHandle shown----");
            return false;
        }

        @Override
        public void show() {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment ScrollHandle show----");
        }

        @Override
        public void hide() {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment ScrollHandle hide----");
        }

        @Override
        public void hideDelayed() {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowPdfFragment ScrollHandle hideDelayed----");
        }

        @Override
        public void setScroll(float position) {

        }
    };
}
