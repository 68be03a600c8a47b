/*
 * Shows an EPUB book inside a fragment, from reading the file details to rendering chapters in the
 * reader view. The fragment reads the file record and flags from its arguments, then either
 * fetches a fuller record through the API or goes straight to handleDownload. handleDownload
 * reuses a cached copy or opens a download dialog, and both paths end in loadEPubViewer and
 * loadEPubFile, which extract the book into a per-resource folder, parse it and hand it to
 * EPubReaderView. mFilesObject, documentName, ePubBaseDirectory and ePubDocument are filled in
 * along that path and read again later, for example by the table-of-contents sheet.
 */
package com.zoho.work.drive.viewer.epub;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.MainActivity;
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
import com.zoho.work.drive.viewer.utils.DocumentListener;
import com.zoho.work.drive.viewer.utils.FileDownloadDialogFragment;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Acts as the click handler for the page and contents buttons and as the API listener for the
 * file-record fetch. It also implements the DocumentListener callbacks.
 */
public class EPubReaderFragment extends Fragment implements View.OnClickListener, DocumentListener, IDocsApiResponseListener {

    private EPubReaderView ePubReaderView;
    /**
     * Bound to the epub_snapshot view in initView and left public so other classes can reach it.
     */
    public ImageView screenShot;
    private TextView mToolbarTitle;
    private AppCompatActivity mActivity;
    private IViewerInterface activityCallback;
    /**
     * Stays null until loadEPubFile parses an extracted book successfully. loadEPubTableOfContent
     * checks it for null before using it.
     */
    public EPubDocument ePubDocument;
    public TextView mPageNumberTXT;
    /**
     * Created in initView and given this fragment as its listener.
     */
    public WebViewFlipper mWebViewFlipper;
    /**
     * savedInstance holds the onCreate bundle, because the reader is created only after a possibly
     * asynchronous download and still needs it. externalShareData is copied into the download
     * dialog's arguments.
     */
    private Bundle savedInstance, externalShareData;
    private Files mFilesObject = null;

    private boolean isOfflineFile = false, isFromExternalShare = false;
    /**
     * documentName starts as the record's name, and handleDownload rewrites it into the cache file
     * name. ePubBaseDirectory is resolved lazily wherever it is needed, and mEPubFilePath is the
     * local path last handed to loadEPubViewer.
     */
    private String documentName = null, fileExtension = null, fileType = null, ePubBaseDirectory = null, mEPubFilePath;
    /**
     * Stays 0 when the FILE_DOWNLOAD_TYPE argument is absent, which selects the last branch in
     * onCreateOptionsMenu.
     */
    private int mAllowDownloadType;
    private TextView mUnableToGeneratePreviewTXT = null;

    /**
     * Returns a bare instance. The caller sets the arguments that onViewCreated reads.
     */
    public static EPubReaderFragment newInstance() {
        return new EPubReaderFragment();
    }

    /**
     * Casts the host to IViewerInterface, so a host that does not implement it fails here at
     * attach time with a ClassCastException rather than later.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            activityCallback = (IViewerInterface) activity;
        } catch (ClassCastException e) {

            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the reader view can restore its state once the book is ready, which may be well
        // after onCreate returns.
        savedInstance = savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epub_reader_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing key leaves the default false, which later turns on the options menu.
        if (getArguments() != null && getArguments().containsKey("is_offline_file")) {
            isOfflineFile = getArguments().getBoolean("is_offline_file", false);

        }
        // mActivity is set only when the host is a MainActivity or a ViewerActivity.
        // setActionBarLayout, the menu handlers and the download dialog all call into it, so
        // either host type is a precondition.
        if (getActivity() instanceof MainActivity) {

            mActivity = (MainActivity) getActivity();
        } else if (getActivity() instanceof ViewerActivity) {
            mActivity = (ViewerActivity) getActivity();
            // A ViewerActivity host rebinds the callback here, so the menu actions reach that
            // activity.
            activityCallback = (IViewerInterface) mActivity;
        }

        if (mActivity != null && mActivity.getSupportActionBar() != null) {
            // The host's own bar is hidden because setActionBarLayout installs this layout's
            // toolbar in its place.
            mActivity.getSupportActionBar().hide();
        }

        if ((getArguments() != null) && (getArguments().containsKey("files_object"))) {
            // The type, name and extension are copied out of the record for use in the toolbar
            // title, the cache name and the download arguments.
            mFilesObject = (Files) getArguments().getSerializable("files_object");
            if (mFilesObject != null) {
                fileType = mFilesObject.getType();
                documentName = mFilesObject.name;
                fileExtension = mFilesObject.getExtn();
            }
        }

        if ((getArguments() != null) && (getArguments().containsKey("is_from_external_share"))) {
            isFromExternalShare = getArguments().getBoolean("is_from_external_share");
            // The nested bundle is read only when the external-share key is present, and it is
            // passed on unchanged to the download dialog.
            if ((getArguments().containsKey("external_share_bundle"))) {
                externalShareData = getArguments().getBundle("external_share_bundle");
            }
        }

        if ((getArguments() != null) && (getArguments().containsKey("FILE_DOWNLOAD_TYPE"))) {
            mAllowDownloadType = getArguments().getInt("FILE_DOWNLOAD_TYPE");
        }

        // Offline files get no options menu, so the download and more actions never appear for
        // them.
        if (!isOfflineFile) {
            setHasOptionsMenu(true);
        }

        if (ePubBaseDirectory == null) {
            ePubBaseDirectory = FilePathUtils.getEPubReaderDirectory();
        }

        // Arguments must be parsed before initView, because initView gives mFilesObject to the
        // reader view. Views must exist before getFilesObject, because its path can reach
        // loadEPubFile and the visibility helpers synchronously.
        initView(view);
        setActionBarLayout(view);
        getFilesObject();
    }

    /**
     * Binds the reader, page label, navigation buttons and error text. Only next, previous and
     * contents are registered with onClick.
     */
    private void initView(View view){
        screenShot = (ImageView) view.findViewById(R.id.epub_snapshot);
        ePubReaderView = (EPubReaderView) view.findViewById(R.id.epub_reader_view);
        mPageNumberTXT = (TextView) view.findViewById(R.id.pagenum_label);

        ImageView next_page = (ImageView) view.findViewById(R.id.next_page);
        ImageView previous_page = (ImageView) view.findViewById(R.id.previous_page);
        ImageView table_of_content = (ImageView) view.findViewById(R.id.table_of_content);
        mUnableToGeneratePreviewTXT = (TextView) view.findViewById(R.id.unable_to_generate_preview_txt);

        next_page.setOnClickListener(this);
        previous_page.setOnClickListener(this);
        table_of_content.setOnClickListener(this);

        // Receives mFilesObject as parsed from the arguments, which is null when no files_object
        // was supplied.
        ePubReaderView.setEPubResourceID(mFilesObject);
        mWebViewFlipper = new WebViewFlipper();
        // The flipper is set up through a method named like its class, with the application
        // context and this fragment.
        mWebViewFlipper.WebViewFlipper(ZohoDocsApplication.getContext(), this);
    }
    /**
     * When the record has no capabilities and the device is online, the full record is requested
     * with flag 50, and the reply comes back through onSuccessAPIObject. A record that already has
     * capabilities, or a null record, goes straight to handleDownload. With capabilities missing
     * and the device offline, neither branch runs and nothing is loaded.
     */
    private void getFilesObject() {

        // Fetch the full file object when capabilities are missing
        if(mFilesObject != null && mFilesObject.getCapabilities() == null) {
            if (NetworkUtil.isOnline()) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        // The flag 50 passed here is the value onSuccessAPIObject switches on to
                        // recognise this reply.
                        DocsSdkApiFetch.getFileObjectListener(mFilesObject.getResourceId(), EPubReaderFragment.this, 50, zTeamDriveAPIConnector);
                    }
                });
            }
        }
        else {
            handleDownload(mFilesObject);
            alterToolBarTitle();
        }
    }

    /**
     * The title prefers documentName and falls back to the record's name. Both are still the
     * original name at this point, because handleDownload has not run yet.
     */
    private void setActionBarLayout(View view) {
        Toolbar actionBarToolbar = (Toolbar) view.findViewById(R.id.epub_tool_bar);
        actionBarToolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        mToolbarTitle = (TextView) view.findViewById(R.id.epub_toolbar_title);

        if (documentName != null && !documentName.isEmpty()) {
            mToolbarTitle.setText(documentName);
        } else if (mFilesObject != null) {

            if (mFilesObject.name != null) {
                mToolbarTitle.setText(mFilesObject.name);
            }
        }
        // Installing this toolbar as the support action bar routes its navigation icon to
        // onOptionsItemSelected as android.R.id.home.
        mActivity.setSupportActionBar(actionBarToolbar);
    }

    /**
     * Rewrites the title from the current record. This matters after onSuccessAPIObject swaps in a
     * fetched record whose name may differ.
     */
    private void alterToolBarTitle() {
        if (mToolbarTitle != null && mFilesObject != null) {
            if (mFilesObject.name != null) {
                mToolbarTitle.setText(mFilesObject.name);
            }
        }
    }

    /**
     * Extracts into base/unzipped/<resourceId>. For example, base "/b" and id "r1" give
     * "/b/unzipped/r1". Errors while clearing or unzipping are only logged; whether the folder
     * exists afterwards decides what is shown. A record without a resource id makes the method do
     * nothing.
     */
    private void loadEPubFile(String filePath) {

        if (ePubBaseDirectory == null) {
            ePubBaseDirectory = FilePathUtils.getEPubReaderDirectory();
        }
        if (mFilesObject != null && mFilesObject.getResourceId() != null) {
            UnzipHelper unzipHelper = new UnzipHelper(
                    new File(ePubBaseDirectory + File.separator + "unzipped" + File.separator + mFilesObject.getResourceId()));

            try {
                // The folder is cleared first so files from an earlier extraction of the same
                // resource do not mix with the new contents.
                unzipHelper.clear();
            } catch (IOException e) {
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check EPubReaderFragment loadEPubFile IOException:" + e.toString());
            }

            File unzipSrcFile = new File(filePath);
            try {
                // Unzip errors are only logged. The folder check below then either shows the
                // unavailable page or parses whatever was written.
                unzipHelper.unzip(getContext(), unzipSrcFile);
            } catch (IOException e) {
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check EPubReaderFragment loadEPubFile IOException UnZip:" + e.toString());
            }

            String directoryPath = ePubBaseDirectory + File.separator + "unzipped" + File.separator + mFilesObject.getResourceId();
            File unzippedDirectory = new File(directoryPath);

            if (unzippedDirectory.exists()) {

                ePubDocument = new EPubDocument();
                // A failed parse keeps the new, unusable ePubDocument and shows the preview error.
                // loadEPubTableOfContent then reads its TOC name.
                if (ePubDocument.parseXml(unzippedDirectory)) {
                    Toast.makeText(ZohoDocsApplication.getContext(), "File extracted", Toast.LENGTH_SHORT).show();
                    hideUnableToGeneratePreview(1);
                    // This can run from the download dialog's callback, so the reader is created
                    // only while the fragment is still attached.
                    if (isAdded()) {
                        ePubReaderView.onReaderCreate(ePubDocument, this, mActivity, savedInstance);
                    }
                }else {
                    visibleUnableToGeneratePreview(1);
                }
            } else {
                // With no extracted folder, a bundled asset page is shown in the reader instead of
                // a chapter.
                ePubReaderView.loadUrl("file:///android_asset/epub_unavailable.html");
                Toast.makeText(ZohoDocsApplication.getContext(), getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Swaps the reader out for the error text. The from value appears only in the log and marks
     * which caller asked.
     */
    private void visibleUnableToGeneratePreview(int from) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check EPubReaderFragment visibleUnableToGeneratePreview:" + from);
        if (mUnableToGeneratePreviewTXT != null) {
            mUnableToGeneratePreviewTXT.setVisibility(View.VISIBLE);
        }

        if (ePubReaderView != null) {
            ePubReaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses visibleUnableToGeneratePreview. Here too the from value is only logged.
     */
    private void hideUnableToGeneratePreview(int from) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check EPubReaderFragment hideUnableToGeneratePreview:" + from);

        if (ePubReaderView != null) {
            ePubReaderView.setVisibility(View.VISIBLE);
        }
        if (mUnableToGeneratePreviewTXT != null) {
            mUnableToGeneratePreviewTXT.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first so items already in it are replaced by this fragment's menu.
        menu.clear();
        inflater.inflate(R.menu.epub_menu, menu);

        // A value of 8002 shows only download, 8003 shows neither action, and any other value,
        // including the default 0, shows only more.
        if (mAllowDownloadType == 8002) {

            menu.findItem(R.id.action_download).setVisible(true);
            menu.findItem(R.id.action_more).setVisible(false);
        } else if (mAllowDownloadType == 8003) {

            menu.findItem(R.id.action_download).setVisible(false);
            menu.findItem(R.id.action_more).setVisible(false);
        } else {

            menu.findItem(R.id.action_download).setVisible(false);
            menu.findItem(R.id.action_more).setVisible(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case falls through to the superclass call, and its return value is what this method
        // returns.
        switch (item.getItemId()) {

            case android.R.id.home:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check EPubReaderFragment onOptionsItemSelected home-------");
                // The toolbar's navigation icon arrives here and is treated as a back press on the
                // host.
                mActivity.onBackPressed();
                break;
            case R.id.action_more:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check EPubReaderFragment onOptionsItemSelected action_more-------");
                // The action is passed to the host only when a callback was bound in onAttach or
                // onViewCreated.
                if(activityCallback != null)
                    activityCallback.onMoreButtonClick();
                break;
            case R.id.action_download:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check EPubReaderFragment onOptionsItemSelected action_download-------");
                if(activityCallback != null)
                    activityCallback.onDownloadClick();
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check EPubReaderFragment onOptionsItemSelected default-------");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Of these cases, only the three view ids registered in initView can reach this method.
        switch (v.getId()) {
            case android.R.id.home:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check EPubReaderFragment onClick home-------");
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
                break;
            case R.id.next_page:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check EPubReaderFragment onClick next_page-------");
                ePubReaderView.nextPage();
                break;
            case R.id.previous_page:

                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check EPubReaderFragment onClick previous_page-------");

                ePubReaderView.prevPage();
                break;
            case R.id.table_of_content:

                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check EPubReaderFragment onClick table_of_content-------");

                loadEPubTableOfContent();
                break;
            default:
                break;
        }

    }

    /**
     * Needs a parsed book with a non-empty TOC file name, otherwise it only shows a toast. The TOC
     * path is unzipped folder + content path + TOC file; for example "/b/unzipped/r1" with "OEBPS"
     * and "toc.ncx" gives "/b/unzipped/r1/OEBPS/toc.ncx".
     */
    private void loadEPubTableOfContent() {

        if (ePubDocument == null || ePubDocument.getTocFileName().equals("")) {
            Toast.makeText(ZohoDocsApplication.getContext(), R.string.epub_not_unloaded, Toast.LENGTH_LONG).show();
        }else{
            if (ePubBaseDirectory == null) {
                ePubBaseDirectory = FilePathUtils.getEPubReaderDirectory();
            }
            if (mFilesObject != null && mFilesObject.getResourceId() != null) {
                File unzippedDirectory = new File(ePubBaseDirectory + File.separator + "unzipped" + File.separator + mFilesObject.getResourceId());
                File toc = new File(new File(unzippedDirectory, ePubDocument.getContentPath()), ePubDocument.getTocFileName());
                Bundle bundle = new Bundle();
                bundle.putString("toc", toc.getAbsolutePath());
                bundle.putString("current_chapter", ePubDocument.getCurChapter());

                // The TOC path and current chapter go to the sheet both through its constructor
                // and through the arguments bundle.
                TableOfContentBottomSheet tableOfContentBottomSheet = new TableOfContentBottomSheet(toc.getAbsolutePath(), ePubDocument.getCurChapter());
                tableOfContentBottomSheet.show(getFragmentManager(), tableOfContentBottomSheet.getTag());
                tableOfContentBottomSheet.setArguments(bundle);

                /*
                 On selecting an entry in the list the chapter file is loaded
                 from the application sandbox.
                 */
                tableOfContentBottomSheet.setTOCListener(new ITableOfContentListener() {
                    @Override
                    public void onTOCItemClickClick(String src, String anchor) {

                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check TrashListFragment setTOCListener:" + src + ":" + anchor);

                        // The chapter file loaded below is read back through getCurChapter after
                        // this call, so the selected src must be stored first.
                        ePubDocument.setCurrentSrc(src);

                        // A chapter picked after an earlier failure brings the reader back into
                        // view before loading.
                        if (ePubReaderView != null && ePubReaderView.getVisibility() == View.GONE) {
                            hideUnableToGeneratePreview(2);
                        }

                        if (ePubReaderView != null) {
                            // Loads content path + current chapter inside the unzipped folder and
                            // passes the anchor so the reader can reach a position within the
                            // chapter.
                            ePubReaderView.loadFile(1, new File(new File(ePubBaseDirectory + File.separator + "unzipped" + File.separator + mFilesObject.getResourceId()), ePubDocument.getContentPath() + File.separator + ePubDocument.getCurChapter()), anchor);
                        }
                    }
                });
            } else {
                Toast.makeText(ZohoDocsApplication.getContext(), R.string.went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the cache file name from the modified time. For example, "Book.epub" modified at 1700
     * becomes "Book_1700.epub", so a newer version gets a new name. A name whose only dot is at
     * index 0, or that has no dot, is kept as it is.
     */
    private void handleDownload(Files mFilesObject) {
        if (documentName.lastIndexOf(".") > 0) {
            documentName = documentName.substring(0, documentName.lastIndexOf("."));
            documentName = documentName + "_" + mFilesObject.getModifiedTimeInMillisecond() + "." + fileExtension;

        }
        String downloadDirectory = FilePathUtils.getOtherResourceFilepath();
        File file = new File(downloadDirectory + File.separator + documentName);

        //-----------------------------------------------check existing current zip file------------------------------------------------------------------
        try {
            // A cached copy with the same versioned name is loaded at once, skipping the network.
            if (file.exists()) {

                mEPubFilePath = file.getAbsolutePath();

                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check EPubReaderFragment handleDownload mEPubFilePath: " + mEPubFilePath);
                loadEPubViewer(mEPubFilePath);
            }
            //------------------------------------else call the API----------------------------------------------------------------------

            else {
                if (isFromExternalShare) {
                    // Links from an external share use a URL built by ZDocsURL for this resource.
                    // Other files use formSourceUrl.
                    String downloadURL = ZDocsURL.getRequiredURL(3009, mFilesObject.getResourceId(), true, -1, true, 0, true);
                    callDialogFragment(file.getAbsolutePath(), downloadDirectory, downloadURL, documentName, true);
                } else {
                    callDialogFragment(file.getAbsolutePath(), downloadDirectory, formSourceUrl(this.mFilesObject), documentName, true);
                }
            }
        } catch (Exception e) {
            Toast.makeText(mActivity, R.string.went_wrong, Toast.LENGTH_SHORT).show();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check EPubReaderFragment handleDownload Error: " + e.toString());
        }
    }

    /**
     * Returns null when the field has no resource id, and that null is then put in the bundle as
     * the source.
     */
    private String formSourceUrl(Files mFilesObject) {

        String sourceUrl = null;
        if (this.mFilesObject != null && this.mFilesObject.getResourceId() != null) {
            sourceUrl = DownloadUtils.getDownloadAPI(mFilesObject, this.mFilesObject.getResourceId());
        }
        return sourceUrl;
    }

    /**
     * The dialog gets the target directory, while the success callback loads the full target path
     * computed by handleDownload. The path reported in s is checked only for null.
     */
    private void callDialogFragment(final String target, final String targetDirectory, String sourceUrl, String documentName, boolean isDownloadServerAPI) {

        try {
            FileDownloadDialogFragment newFragment = new FileDownloadDialogFragment();
            newFragment.setMode(1);
            newFragment.setTitle(mActivity.getResources().getString(R.string.preview_loading));
            Bundle bundle = new Bundle();
            bundle.putString("source", sourceUrl);
            bundle.putString("target", targetDirectory);
            bundle.putString("dn", documentName);
            bundle.putBoolean("download_server_api", isDownloadServerAPI);
            // The extension and type are added only when known, so the dialog receives no entry
            // for missing values.
            if (fileExtension != null) {
                bundle.putString("docs_file_extension", fileExtension);
            }
            if (fileType != null) {
                bundle.putString("docs_file_type", fileType);
            }
            // External-share downloads carry the flag and the original share bundle so the dialog
            // can request the file in that context.
            if (isFromExternalShare) {
                bundle.putBoolean("is_from_external_share", true);
                if (externalShareData != null) {
                    bundle.putBundle("external_share_bundle", externalShareData);
                }
            }
            newFragment.setArguments(bundle);
            newFragment.setSuccessCallback(new IFileDownloadCallback() {
                @Override
                public void onFileDownloadSuccess(String s, String deleteDirFlag, String fabFlag, String errorMsg, float zipSize, Object... params) {

                    if (s != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check EPubReaderFragment callDialogFragment onFileDownloadSuccess filePath:" + s);

                        mEPubFilePath = target;

                        loadEPubViewer(mEPubFilePath);
                    } else {

                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check EPubReaderFragment callDialogFragment onFileDownloadSuccess filePath NULL-----");
                        Toast.makeText(mActivity, R.string.went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFileDownloadError(String error, int errorCode) {

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check EPubReaderFragment onFileDownloadError error:" + error);
                    // A failed download swaps the reader for the error text, and no toast is
                    // shown.
                    visibleUnableToGeneratePreview(2);
                }
            });
            newFragment.show(mActivity.getSupportFragmentManager(), getString(R.string.preview_loading));
        } catch (Exception ex) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check EPubReaderFragment callDialogFragment Exception:" + ex.toString());
            Toast.makeText(ZohoDocsApplication.getContext(), R.string.went_wrong, Toast.LENGTH_SHORT).show();
            // Failing to build or show the dialog is reported with both a toast and the error
            // text.
            visibleUnableToGeneratePreview(3);
        }
    }

    /**
     * Flag 50 matches the request made in getFilesObject. The fetched record replaces the argument
     * copy, is stored through FilesLoader, and then follows the same steps as the no-fetch branch.
     */
    @Override
    public void onSuccessAPIObject(Object responseObject, boolean isJSONObject, int flag) {
        switch (flag) {
            case 50:
                mFilesObject = (Files) responseObject;
                PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubReaderFragment onSuccessAPIObject TYPE_FILE_OBJECT:" + mFilesObject.name);
                FilesLoader.insertOrUpdateFilesObject(mFilesObject);
                handleDownload(mFilesObject);
                alterToolBarTitle();
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, "", "-----Check EPubReaderFragment onSuccessAPIObject default:" + flag);

        }
    }

    @Override
    public void onSuccessAPIObjectList(List responseObjectList, Object responseObject, String errorResponse, boolean isJSONObject, int flag) {
    }

    @Override
    public void onSuccessAPIBoolean(boolean responseObject, Object responseObject1, String errorResponse, int flag) {
    }

    /**
     * API and SDK failures only have their token checked. The screen is left unchanged, with no
     * error text.
     */
    @Override
    public void onApiException(Throwable e, int flag) {
        DocsSdkApiFetch.validatingOAuthToken(e);
    }

    @Override
    public void onSDKException(Throwable e, String view_id, int flag) {
        DocsSdkApiFetch.validatingOAuthToken(e);
    }

    /**
     * These DocumentListener callbacks have empty bodies, so this fragment does nothing when they
     * fire.
     */
    @Override
    public void saveOffline(String file_path) {
    }

    @Override
    public void setFileObject(Files fileObject, Activity activity, int from) {
    }

    @Override
    public void closeFile() {
    }

    @Override
    public void showDocs() {
    }

    @Override
    public void isFilePreviewLoaded(boolean isFilePreviewLoaded) {
    }

    @Override
    public void onFileLoading() {
    }

    private void loadEPubViewer(String file_path){

        if (file_path == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check EPubReaderFragment loadEPubViewer filePath NULL------");
            return;
        } else if (file_path.isEmpty()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check EPubReaderFragment loadEPubViewer filePath Empty------");
        }

        if (!TextUtils.isEmpty(file_path)) {

            if (file_path.contains("content://")) {

                try {
                    InputStream inputStream = ZohoDocsApplication.getContext().getContentResolver().openInputStream(Uri.parse(file_path));
                    // The copy is named from the URI and given an .epub suffix. A failure opening
                    // or copying the stream is only logged, and nothing is shown.
                    File src = EPubCommonUtils.stream2file(inputStream, EPubCommonUtils.getFileName(file_path), ".epub");
                    loadEPubFile(src.getAbsolutePath());
                } catch (IOException e) {
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check EPubReaderFragment loadEPubViewer IOException:" + e.toString());
                }
            } else {
                loadEPubFile(file_path);
            }
        } else {
            Toast.makeText(ZohoDocsApplication.getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Disposables reported by the API layer are not kept.
     */
    @Override
    public void onRxDisposable(Disposable disposable) {
    }
}
