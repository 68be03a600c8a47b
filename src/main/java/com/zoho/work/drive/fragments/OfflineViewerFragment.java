/*
 * Displays a locally stored copy of a file inside the app, picking a renderer from the file's type
 * and extension. onCreate reads the name, type, extension, a serialized Files object and the local
 * path from the arguments. onViewCreated then falls back to the Files object's download path if
 * needed, binds the views and passes the type code from FileExtensionUtils to loadDocumentType.
 * That switch sends PDF-like documents to the PDFView, text and developer files to a
 * DocsCustomWebView as HTML, and images to Glide; sheets, presentations and the default case go to
 * an outside app through ViewerUtil. Password-protected PDFs loop through a dialog until the right
 * password is entered or the user cancels.
 */
package com.zoho.work.drive.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfPasswordException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.interfaces.IOfflineOptionsSelectedListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.model.OfflineFilesModel;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.view.DocsCustomWebView;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.viewer.ViewerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * The host must be MainActivity, because onCreateView casts getActivity() to it. Empty bodies for
 * the interface callbacks mean most viewer and web view events are ignored by this screen.
 */
public class OfflineViewerFragment extends BaseFragment implements DocsCustomWebView.WebViewListener,
        IViewerInterface, View.OnClickListener{

    /**
     * These two layouts are toggled as a pair: showNoPreview shows the first and hides the second,
     * and a PDF page change does the reverse.
     */
    private RelativeLayout noPreviewViewLayout,offlineViewerLayout;
    private ImageView previewImageViewer;
    private Files mFileObject;
    /**
     * Local path of the file to render. It is set from the file_path argument, replaced by the
     * custom_object model's path when that model is non-null, and filled from the Files object's
     * offline data in onViewCreated if still null.
     */
    private String mOfflineFilePath;
    private PDFView mPDFViewer;
    /**
     * Set in onCreateView, before onViewCreated runs loadDocumentType, so the external-viewer
     * cases and the toolbar can use it.
     */
    private MainActivity mainActivity;

    /**
     * Stays null until setIOfflineOptionsSelectedListener is called; while null, tapping the
     * refresh area does nothing.
     */
    private IOfflineOptionsSelectedListener iOfflineSelectedListener;

    /**
     * Handle passed to both PDF loads. Every method only logs or does nothing, and shown() reports
     * false, so this object draws no scroll indicator.
     */
    ScrollHandle pdfScrollHandle = new ScrollHandle() {
        @Override
        public void setupLayout(PDFView pdfView) {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment ScrollHandle setupLayout----");
        }

        @Override
        public void destroyLayout() {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment ScrollHandle destroyLayout----");
        }

        @Override
        public void setScroll(float v) {
        }

        @Override
        public void setPageNum(int i) {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment ScrollHandle setPageNum:"+i);
        }

        @Override
        public boolean shown() {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment ScrollHandle shown----");
            return false;
        }
        @Override
        public void show() {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment ScrollHandle show----");
        }
        @Override
        public void hide() {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment ScrollHandle hide----");
        }
        @Override
        public void hideDelayed() {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment ScrollHandle hideDelayed----");
        }
    };

    /**
     * These stay null when the document_ID key is missing. Type and extension pick the renderer
     * through FileExtensionUtils.getFileExtensionType.
     */
    private String documentName = null;
    private String documentExtension = null;
    private String documentType = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is read only when the document_ID key exists; the value stored under that key
        // is not read here.
        if (getArguments() != null && getArguments().containsKey("document_ID")) {
            documentName = getArguments().getString("document_name");
            documentExtension = getArguments().getString("docs_file_extension");
            documentType = getArguments().getString("docs_file_type");
            if (getArguments().containsKey("file_path"))
                mOfflineFilePath = getArguments().getString("file_path");
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment Bundle document Name:"+documentName);

            if (getArguments().containsKey("files_object")) {
                // The cast throws ClassCastException if a different serializable type was stored
                // under this key.
                mFileObject = ((Files) getArguments().getSerializable("files_object"));
            }

            // Checked after file_path, so a non-null custom_object model wins: its offline path
            // replaces the one from file_path, even when that path is null.
            if(getArguments().containsKey("custom_object")){
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment Bundle BUNDLE_CUSTOM_OBJECT-----");
                OfflineFilesModel offlineFilesModel = (OfflineFilesModel) getArguments().getParcelable("custom_object");
                if(offlineFilesModel != null){
                    mOfflineFilePath = offlineFilesModel.getOfflineFilePath();
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts screen tracking that onDestroyView ends, so the two calls pair once per view
        // lifetime.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        setHasOptionsMenu(true);
        // Any host other than MainActivity makes this cast throw ClassCastException.
        mainActivity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.offline_files_viewer, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        noPreviewViewLayout = view.findViewById(R.id.offline_no_preview_view_layout);
        offlineViewerLayout = view.findViewById(R.id.offline_viewer_layout);
        previewImageViewer = view.findViewById(R.id.offline_preview_image_view);
        FrameLayout toolbar_sync_layout = view.findViewById(R.id.offline_toolbar_refresh_layout);
        FrameLayout toolbarBackLayout = view.findViewById(R.id.offline_toolbar_back_layout);

        // Both toolbar areas route to onClick, which tells them apart by view id.
        toolbarBackLayout.setOnClickListener(this);
        toolbar_sync_layout.setOnClickListener(this);

        // Fallback only: a path already taken from the arguments is kept. If the Files object has
        // no offline data, the path stays null, and the PDF, text and image loaders then show the
        // no-preview layout.
        if(mOfflineFilePath == null && (mFileObject != null && mFileObject.getOfflineData() != null)){
            mOfflineFilePath = mFileObject.getOfflineData().getDownloadPath();
            if(mOfflineFilePath != null)
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment onViewCreated mOfflineFilePath:"+mOfflineFilePath);
            else
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment onViewCreated mOfflineFilePath NULL-----");
        }

        // The PDF view and the image view must be bound before loadDocumentType, because the PDF
        // and image cases change their visibility directly.
        mPDFViewer = view.findViewById(R.id.offline_pdf_viewer);
        int typeOfDocument = FileExtensionUtils.getFileExtensionType(documentType, documentExtension);
        loadDocumentType(typeOfDocument);
        // Runs after loading, so the title is set even when the document cannot be shown.
        initToolbar(view, documentName);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.offline_toolbar_back_layout){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment onClick offline_toolbar_back_layout-----");
            // requireNonNull throws a NullPointerException if the fragment is no longer attached
            // to an activity.
            Objects.requireNonNull(getActivity()).onBackPressed();
        }else if(view.getId() == R.id.offline_toolbar_refresh_layout){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment onClick offline_toolbar_refresh_layout-----");
            // mFileObject is passed as is and is null when no files_object argument was given.
            if(iOfflineSelectedListener != null) {
                // 1 = sync action
                iOfflineSelectedListener.onSyncSelectedObject(1, mFileObject);
            }
        }

    }

    private void initToolbar(@NotNull View view, String title) {
        Toolbar toolbar = view.findViewById(R.id.offline_viewer_toolbar);
        HeaderTextView toolbarTitle = view.findViewById(R.id.offline_toolbar_title);
        // A null title leaves the layout's own text in place.
        if(title != null && toolbarTitle != null){
            toolbarTitle.setText(title);
        }
        // Installs this layout's toolbar as the activity's support action bar. This is skipped
        // when the activity reference is null.
        if(mainActivity != null) {
            mainActivity.setSupportActionBar(toolbar);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already placed in the menu, so this screen starts with an
        // empty options menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        // Download and share only log, and home goes back through the activity. The returned value
        // always comes from the superclass.
        switch (menu.getItemId()){
            case R.id.action_download:
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment onOptionsItemSelected action_download-------");

                break;
            case R.id.action_share:
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment onOptionsItemSelected action_share-------");
                break;
            case android.R.id.home:
                mainActivity.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menu);
    }

    /**
     * Maps the integer code from FileExtensionUtils to a renderer. Cases that only log leave the
     * layouts as inflated: they neither show content nor switch to the no-preview state.
     */
    private void loadDocumentType(int typeOfDocument){
        PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType:"+typeOfDocument+":"+mOfflineFilePath);
        switch (typeOfDocument) {
            case 3999: // FILE_TYPE_UNKNOWN
                PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_UNKNOWN---------");
                break;

            case 3009: // FILE_TYPE_EXECUTABLE_FILES
                PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_EXECUTABLE_FILES---------");
                break;

            case 3011: // FILE_TYPE_TXT_DOCUMENT
                PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_TXT_DOCUMENT------");
                // When getView() returns null there is nowhere to place the text, so the
                // no-preview layout is shown instead.
                View view = getView();
                if(view != null) {
                    initDocsCustomWebView(view);
                }else{
                    showNoPreview();
                }
                break;

            case 3004: // FILE_TYPE_DEVELOPER_FILES
                // documentExtension must be non-null for this case, since equalsIgnoreCase is
                // called on it. XML and other developer files both go to the web view when a view
                // exists; only a missing view leads to no preview.
                if(documentExtension.equalsIgnoreCase("xml") && getView() != null) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_DEVELOPER_FILES 1---------");
                    initDocsCustomWebView(getView());
                }else if(getView() != null){
                    PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_DEVELOPER_FILES 2---------");
                    initDocsCustomWebView(getView());
                }else {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_DEVELOPER_FILES 3---------");
                    showNoPreview();
                }
                break;

            // Writer, PDF, RTF, TIFF and ODT codes all go to the same PDFView loader with the
            // local path.
            case 3002: // FILE_TYPE_ZOHO_WRITER
                PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_ZOHO_WRITER---------");
                loadPDFViewer(mOfflineFilePath);
                break;

            // Sheets are not rendered in place. With a Files object they are handed to an outside
            // viewer using the spreadsheet MIME type, and the no-preview layout is shown in either
            // branch.
            case 3001: // FILE_TYPE_ZOHO_SHEET

                if(mFileObject != null) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_ZOHO_SHEET:" + mFileObject.name);
                    ViewerUtil.openAndroidDefaultFileView(mainActivity, mFileObject, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                }else{
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_ZOHO_SHEET Else:" + mOfflineFilePath);
                    }
                showNoPreview();
                break;

            // Same flow as the sheet case, using the presentation MIME type.
            case 3003: // FILE_TYPE_ZOHO_SHOW

                if(mFileObject != null) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_ZOHO_SHOW:" + mFileObject.name);
                    ViewerUtil.openAndroidDefaultFileView(mainActivity, mFileObject, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                }else{
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_ZOHO_SHOW Else:" + mOfflineFilePath);
                    }
                showNoPreview();
                break;

            case 3005: // FILE_TYPE_PDF
                PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_PDF---------");
                loadPDFViewer(mOfflineFilePath);
                break;

            case 3018: // FILE_TYPE_RTF
                PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_RTF---------");
                loadPDFViewer(mOfflineFilePath);
                break;

            case 3020: // FILE_TYPE_TIFF
                PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_TIFF---------");
                loadPDFViewer(mOfflineFilePath);
                break;


            case 3022: // FILE_TYPE_ODT
                PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_ODT---------");
                loadPDFViewer(mOfflineFilePath);
                break;

            case 3006: // FILE_TYPE_IMAGE
                PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_IMAGE---------");
                // Shows the image view and hides the PDF view before Glide loads the local file,
                // with the placeholder drawn while loading. A null path shows no preview instead.
                previewImageViewer.setVisibility(View.VISIBLE);
                mPDFViewer.setVisibility(View.GONE);
                if(mOfflineFilePath != null)
                    Glide.with(this).load(new File(mOfflineFilePath)).placeholder(R.drawable.icn_unknowncopy).into(previewImageViewer);
                else
                    showNoPreview();
                break;

            case 3012: // FILE_TYPE_OTHER_FILES
                PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_OTHER_FILES---------");

                break;

            default:
                PrintLogUtils.getInstance().printLog(Log.DEBUG,this.getClass().getName(),"-----Check OfflineViewerFragment loadDocumentType default:"+typeOfDocument);
                // Any code not listed above goes to an outside viewer with no MIME type, passing
                // mFileObject even when it is null, and the no-preview layout is shown here.
                ViewerUtil.openAndroidDefaultFileView(mainActivity, mFileObject, null);
                showNoPreview();
                break;
        }
    }

    /**
     * Each layout is null-checked, so a call made before onViewCreated binds them skips the
     * missing ones.
     */
    private void showNoPreview(){
        if(noPreviewViewLayout != null){
            noPreviewViewLayout.setVisibility(View.VISIBLE);
        }
        if(offlineViewerLayout != null){
            offlineViewerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilePreviewObject(PreviewInfo previewInfo, int type) {

    }

    /**
     * Loads the file into PDFView on the first page, with swipe and annotation rendering on. The
     * layouts switch from no-preview to the viewer only when a page change is reported, so a file
     * that fails to load never reveals the viewer layout.
     */
    private void loadPDFViewer(final String filePath) {
        // A null or empty path skips the load and shows an error toast plus the no-preview layout.
        if(filePath != null && !filePath.isEmpty()){
            previewImageViewer.setVisibility(View.GONE);
            mPDFViewer.setVisibility(View.VISIBLE);

            File mFile = new File(filePath);

            mPDFViewer.fromFile(mFile)
                    .defaultPage(0)
                    .enableSwipe(true)
                    .enableAnnotationRendering(true)
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int currentPage, int totalPages) {
                            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment PDF Viewer onPageChanged:"+currentPage+":"+totalPages);
                            // These fields are not null-checked here, so they must already be
                            // bound when a page change arrives.
                            noPreviewViewLayout.setVisibility(View.GONE);
                            offlineViewerLayout.setVisibility(View.VISIBLE);
                        }
                    })
                    .scrollHandle(pdfScrollHandle)
                    .onError(new OnErrorListener() {
                                 @Override
                                 public void onError(Throwable t) {
                                     // A password exception starts the password dialog for the
                                     // same path. Any other error shows the generic error toast
                                     // and the no-preview layout.
                                     if (t instanceof PdfPasswordException) {
                                         PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment PDF Viewer onError PdfPasswordException:"+t.toString());
                                         askPasswordForPDF(filePath);
                                     } else {
                                         PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment PDF Viewer onError:"+t.toString());
                                         showToastMessage(2,getString(R.string.went_wrong));
                                         showNoPreview();
                                     }
                                 }
                             }
                    )
                    .load();
        }else{
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment PDF Viewer Download Path NULL------");
            showToastMessage(2,getString(R.string.went_wrong));
            showNoPreview();
        }
    }

    /**
     * The toast appears only while the fragment is added to an activity, using the activity
     * context first and the application context as fallback. When neither is available, nothing is
     * shown.
     */
    private void showToastMessage(int type, String message){
        if(mainActivity != null && isAdded()){
            Toast.makeText(mainActivity, message, Toast.LENGTH_LONG).show();
        }else if(ZohoDocsApplication.getContext() != null && isAdded()) {
                Toast.makeText(ZohoDocsApplication.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * No dialog can be built without a context, so the no-preview layout is shown instead.
     */
    private void askPasswordForPDF(final String path) {
        if(getContext() != null) {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment askPasswordForPDF:"+path);
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.get_password, null, false);
            final EditText txtView = dialogLayout.findViewById(R.id.getPasswordTextview);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // setCancelable(false) keeps the dialog open on back press and outside touches, so
            // only the two buttons close it.
            builder.setView(dialogLayout)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            showNoPreview();
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            String password = txtView.getText().toString();
                            // An empty entry shows a toast and opens a fresh dialog for the same
                            // path instead of trying an empty password.
                            if (password.isEmpty()) {
                                showToastMessage(3,getString(R.string.pdf_password_empty));
                                askPasswordForPDF(path);
                            } else {
                                openPDFWithPassword(path, password);
                            }
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }else {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment askPasswordForPDF NULL-----");
            showNoPreview();
        }
    }

    /**
     * Reloads the same file with the given password and the same options as loadPDFViewer. Its
     * page listener only logs, so the layouts keep their current visibility. A wrong password
     * shows a toast and asks again, which can repeat until the user cancels or enters the right
     * one; other errors show no preview.
     */
    private void openPDFWithPassword(final String path, String password) {
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment openPDFWithPassword:"+path);
        File file = new File(path);

        mPDFViewer.fromFile(file)
                .defaultPage(0)
                .password(password)
                .enableSwipe(true)
                .enableAnnotationRendering(true)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int currentPage, int totalPages) {
                        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment openPDFWithPassword onPageChanged:"+currentPage+":"+totalPages);
                    }
                })
                .scrollHandle(pdfScrollHandle)
                .onError(new OnErrorListener() {
                             @Override
                             public void onError(Throwable t) {
                                 if (t instanceof PdfPasswordException) {
                                     Toast.makeText(getContext(), getString(R.string.wrong_password), Toast.LENGTH_LONG).show();
                                     askPasswordForPDF(path);
                                     PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment openPDFWithPassword onError PdfPasswordException:"+t.toString());
                                 } else {
                                     showNoPreview();
                                     PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment openPDFWithPassword onError:"+t.toString());
                                 }
                             }
                         }
                )
                .load();
    }

    /**
     * Shows the local file's text as HTML in the custom web view, with JavaScript, cookies, mixed
     * content and multiple windows on and geolocation off. A null path shows no preview and leaves
     * the web view hidden.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initDocsCustomWebView(View view) {
        if(mOfflineFilePath == null){
            showNoPreview();
            return;
        }
        DocsCustomWebView docsWebView = view.findViewById(R.id.offline_web_view);
        docsWebView.setVisibility(View.VISIBLE);

        docsWebView.setWebViewListener(this.mainActivity,this);
        docsWebView.setGeolocationEnabled(false);
        docsWebView.setMixedContentAllowed(true);
        docsWebView.setCookiesEnabled(true);
        docsWebView.setThirdPartyCookiesEnabled(true);
        docsWebView.setScrollContainer(true);
        docsWebView.setVerticalScrollBarEnabled(true);
        docsWebView.setHorizontalScrollBarEnabled(true);
        docsWebView.getSettings().setSupportMultipleWindows(true);
        docsWebView.getSettings().setJavaScriptEnabled(true);
        // Binds the layout here if the field is still null, so the following call has a view to
        // hide.
        if(noPreviewViewLayout == null)
            noPreviewViewLayout = view.findViewById(R.id.offline_no_preview_view_layout);
        noPreviewViewLayout.setVisibility(View.GONE);

        // The page-finished handler only logs; the chrome client below only defers to the default
        // title handling.
        docsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment initDocsCustomWebView onPageFinished:"+url);
            }
        });

        docsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
        // The whole file is read and converted by StringUtil.stringToHtml before the web view
        // receives it. A null base URL makes the page load as about:blank, so relative links in
        // the content have no base to resolve against.
        docsWebView.loadDataWithBaseURL(null, StringUtil.stringToHtml(readTextFile(mOfflineFilePath)), "text/html", "UTF-8", null);

    }

    /**
     * Reads the file line by line, ending each line with '\n', so Windows line endings become
     * '\n', then trims the result. For "a\r\nb\n\n" the lines are "a", "b" and "", giving
     * "a\nb\n\n" and then "a\nb". On IOException the text read so far is returned, which is empty
     * when the file cannot be opened.
     */
    private String readTextFile(String filePath) {
        File file = new File(filePath);
        StringBuilder fileContents = new StringBuilder();
        // try-with-resources closes the reader on normal exit and on IOException alike.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while((line = reader.readLine()) != null) {
                fileContents.append(line).append('\n');
            }
        } catch (IOException e) {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment readTextFile IOException:"+e.toString());
        }
        return fileContents.toString().trim();
    }

    /**
     * This and the following callbacks up to updateArguments have empty bodies. URL requests, page
     * events, downloads, network changes, toolbar buttons, taps, scrolling, refresh and argument
     * updates reported through them cause no action here.
     */
    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onNetWorkStatus(boolean isConnected) {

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
    public void onDocumentClick(int screenX) {

    }

    @Override
    public void onDocScrollStops(int screenY) {

    }

    @Override
    public void onDocumentScroll(int screenY) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    /**
     * Only logs the type; no layout changes on a preview error.
     */
    @Override
    public void onFilePreviewError(Throwable e, int type) {
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check OfflineViewerFragment onFilePreviewError:"+type);
    }

    /**
     * Registers the receiver of the sync action sent from the refresh area; passing null turns
     * that action off.
     */
    public void setIOfflineOptionsSelectedListener(IOfflineOptionsSelectedListener iOfflineSelectedListener) {
        this.iOfflineSelectedListener = iOfflineSelectedListener;
    }
}
