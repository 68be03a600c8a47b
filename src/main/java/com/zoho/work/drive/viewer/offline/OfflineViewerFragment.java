/*
 * Shows a locally downloaded copy of a file inside a fragment whose host is either a
 * ViewerActivity or a MainActivity. onCreate reads the file object and the offline path from the
 * arguments, and onCreateView records which host is attached. onViewCreated binds the views and
 * passes a type code from FileExtensionUtils to loadDocumentType. That method sends the file to a
 * PDF renderer, a Glide image view, a web view that shows text as HTML, an external-app handoff or
 * an install prompt, or it shows the no-preview panel. When a PDF fails on a password, a dialog
 * asks for one, and this repeats until the file opens, the user cancels or some other error
 * occurs.
 */
package com.zoho.work.drive.viewer.offline;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.google.android.material.snackbar.Snackbar;
import com.shockwave.pdfium.PdfPasswordException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.interfaces.IOfflineOptionsSelectedListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.model.OfflineFilesModel;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.view.DocsCustomWebView;
import com.zoho.work.drive.viewer.ViewerBaseFragment;
import com.zoho.work.drive.viewer.utils.ViewerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Viewer fragment for offline files. It implements the web view listener and the viewer interface,
 * but most of those callbacks are empty here. The only real work happens in the view setup path
 * and in the click and menu handlers, which send refresh requests to iOfflineSelectedListener.
 */
public class OfflineViewerFragment extends ViewerBaseFragment implements DocsCustomWebView.WebViewListener,IViewerInterface, View.OnClickListener
{
    /**
     * Only one of the two host fields is set, chosen in onCreateView by the type of the attached
     * activity. Callers test mViewerActivity first and fall back to mainActivity, which may also
     * be null.
     */
    private MainActivity mainActivity;
    private ViewerActivity mViewerActivity;
    /**
     * Taken from the file object and optional arguments in onCreate. The extension and type are
     * combined by FileExtensionUtils into the code that drives loadDocumentType, and the name
     * supplies the MIME lookup for APK handling.
     */
    private String documentName = null, documentExtension = null, documentType = null;
    /**
     * These two layouts are toggled in opposite directions. showNoPreview reveals the first and
     * hides the second, and the first PDF page change in loadPDFViewer reverses that.
     */
    private RelativeLayout noPreviewViewLayout,offlineViewerLayout;
    private ImageView previewImageViewer;
    private PDFView mPDFViewer;
    /**
     * Set from outside through setIOfflineOptionsSelectedListener. While it is null, the refresh
     * button and the refresh menu item only write a log line.
     */
    private IOfflineOptionsSelectedListener iOfflineSelectedListener;
    private Files mFileObject;
    /**
     * Absolute path of the local copy. onCreate fills it from the file object's offline data, then
     * lets a custom_object parcel override it, and onViewCreated retries the file object if it is
     * still null.
     */
    private String mOfflineFilePath;
    public MenuItem shareMenu = null;

    @Override
    public void startAllActivity() {

    }

    @Override
    public void stopAllActivity() {

    }

    @Override
    public void checkShareMenu(MenuItem shareItem) {
        // The host may pass a null item; in that case the call only logs and nothing changes.
        if(shareItem==null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment checkShareMenu Null-------");
            return;
        }
        // The share action is always hidden in this viewer, whatever file is shown.
        shareItem.setVisible(false);
    }

    @Override
    public void onUpdateMenuItems(Files object, boolean isOffline) {
        // Menu groups change only when the host is a ViewerActivity whose menu already exists and
        // isOffline is true. The normal group is hidden and the offline group shown; if isOffline
        // is false, nothing is changed.
        if(mViewerActivity!=null) {
            PrintLogUtils.getInstance().printLog(1, OfflineViewerFragment.this.getClass().getName(), "-----Check OfflineViewerFragment onUpdateMenuItems-------");
            if(isOffline){
                if(mViewerActivity!=null && mViewerActivity.mViewerActivityMenu!=null) {
                    mViewerActivity.mViewerActivityMenu.setGroupVisible(R.id.viewer_normal_menu, false);
                    mViewerActivity.mViewerActivityMenu.setGroupVisible(R.id.viewer_offline_menu, true);
                }
            }
        }else{
            PrintLogUtils.getInstance().printLog(1, OfflineViewerFragment.this.getClass().getName(), "-----Check OfflineViewerFragment onUpdateMenuItems NULL-------");

        }
    }

    @Override
    public void updateArguments(Bundle argument) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are filled from the serialized file object first. Extension, type and path are
        // assigned only when the object supplies non-null values, so the fields keep null
        // otherwise.
        if(getArguments()!=null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check OfflineViewerFragment Bundle document Name:"+documentName);
            if(getArguments().containsKey("files_object"))
                mFileObject = (Files) getArguments().getSerializable("files_object");
            if(mFileObject!=null){
                documentName =mFileObject.name;
                if(mFileObject.getExtn()!=null)
                    documentExtension = mFileObject.getExtn();
                if(mFileObject.getType()!=null)
                    documentType =mFileObject.getType();
                if(mFileObject.getOfflineData()!=null && mFileObject.getOfflineData().getDownloadPath()!=null)
                    mOfflineFilePath = mFileObject.getOfflineData().getDownloadPath();
            }
        }
        // The docs_file_extension argument replaces the extension only when the file object
        // already gave one. For example, an object extension of "docx" with an argument of "pdf"
        // ends as "pdf", but a null object extension stays null even if the argument is present.
        if(documentExtension!=null) {
            if (getArguments() != null && getArguments().containsKey("docs_file_extension"))
                documentExtension = getArguments().getString("docs_file_extension");
        }
        // Same rule for the type: the docs_file_type argument applies only after the file object
        // has set a non-null type.
        if(documentType!=null) {
            if (getArguments() != null && getArguments().containsKey("docs_file_type"))
                documentType = getArguments().getString("docs_file_type");
        }
        if(getArguments()!=null && getArguments().containsKey("files_object")) {
            mFileObject = (Files) getArguments().getSerializable("files_object");
        }
        // Runs after the file-object branch, so a path from an OfflineFilesModel parcel wins over
        // the path from the file object's offline data.
        if(getArguments()!=null && getArguments().containsKey("custom_object")){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check OfflineViewerFragment Bundle BUNDLE_CUSTOM_OBJECT-----");
            OfflineFilesModel offlineFilesModel = getArguments().getParcelable("custom_object");
            if(offlineFilesModel!=null)
                mOfflineFilePath =offlineFilesModel.getOfflineFilePath();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts analytics screen tracking under the class's canonical name; the matching end call
        // is in onDestroyView.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
        // Needed so the fragment receives onOptionsItemSelected for the offline refresh menu item.
        setHasOptionsMenu(true);
        // instanceof is false for null, so with no activity attached both host fields stay null
        // and later host-dependent calls get null.
        if(getActivity()!=null && getActivity() instanceof ViewerActivity) {
            mViewerActivity = (ViewerActivity) getActivity();
        }else if(getActivity() instanceof MainActivity){
            mainActivity = (MainActivity) getActivity();
        }
        return inflater.inflate(R.layout.offline_files_viewer, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        noPreviewViewLayout = view.findViewById(R.id.offline_no_preview_view_layout);
        offlineViewerLayout = view.findViewById(R.id.offline_viewer_layout);
        previewImageViewer = view.findViewById(R.id.offline_preview_image_view);
        // Fallback for when onCreate found no path. The path can still end up null, and then the
        // PDF branch shows the no-preview panel, the image branch skips loading and the web view
        // loads nothing.
        if(mOfflineFilePath==null && mFileObject!=null && mFileObject.getOfflineData()!=null){
            mOfflineFilePath = mFileObject.getOfflineData().getDownloadPath();
            if(mOfflineFilePath!=null){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check OfflineViewerFragment onViewCreated mOfflineFilePath:"+mOfflineFilePath);
            }else{
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check OfflineViewerFragment onViewCreated mOfflineFilePath NULL-----");
            }
        }
        // mPDFViewer and previewImageViewer must be bound before loadDocumentType runs, because
        // the image and PDF branches use them without null checks.
        mPDFViewer = view.findViewById(R.id.offline_pdf_viewer);
        // Either input may be null; FileExtensionUtils turns the pair into the integer code
        // matched by the switch below.
        loadDocumentType(FileExtensionUtils.getFileExtensionType(documentType,documentExtension));
    }

    @Override
    public void initFragmentView() {
    }

    @Override
    public void onClick(View v) {
        // The back layout delegates to the activity's back handling. The refresh layout asks the
        // listener to sync the current file object, passing 1 as the first argument, the same
        // value the menu refresh uses.
        if(v.getId()==R.id.offline_toolbar_back_layout) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment onClick offline_toolbar_back_layout-----");
            requireActivity().onBackPressed();
        }else if(v.getId()==R.id.offline_toolbar_refresh_layout){
            if(iOfflineSelectedListener!=null)
                iOfflineSelectedListener.onSyncSelectedObject(1, mFileObject);
            else
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment onClick offline_toolbar_refresh_layout onSyncSelectedObject NULL-----");
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handles the offline refresh item the same way as the refresh layout. The result of super
        // is returned so other items keep their default handling.
        if(item.getItemId()==R.id.action_offline_refresh){
            if(iOfflineSelectedListener!=null)
                iOfflineSelectedListener.onSyncSelectedObject(1, mFileObject);
            else
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment onClick mSelected refresh------- onSyncSelectedObject NULL-----");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks a display path from the type code. The log text names each case. Several cases also
     * call showNoPreview, which only swaps layout visibility, so the placeholder panel stays
     * behind whatever external view is started.
     */
    private void loadDocumentType(int fileType){
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType:" + fileType+":"+mOfflineFilePath);
        switch (fileType) {
            // Other files: nothing is loaded, and the layouts keep the state they were inflated
            // with.
            case 3012:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_OTHER_FILES---------");
                break;
            // Presentation case: with a file object, the file goes to
            // ViewerUtil.openAndroidDefaultFileView with the presentation MIME type, using
            // whichever host is set. The no-preview panel is shown whether or not a file object
            // exists.
            case 3003:
                if(mFileObject!=null) {
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_ZOHO_SHOW:" + mFileObject.name);
                    if(mViewerActivity!=null)
                        ViewerUtil.openAndroidDefaultFileView(mViewerActivity, mFileObject, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                    else
                        ViewerUtil.openAndroidDefaultFileView(mainActivity, mFileObject, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                }else {
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_ZOHO_SHOW Else:" + mOfflineFilePath);
                }
                showNoPreview(2);
                break;
            // Spreadsheet case: the same handoff as the presentation case, but with the
            // spreadsheet MIME type.
            case 3001:
                if(mFileObject!=null) {
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_ZOHO_SHEET:" + mFileObject.name);
                    if(mViewerActivity!=null)
                        ViewerUtil.openAndroidDefaultFileView(mViewerActivity, mFileObject, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                    else
                        ViewerUtil.openAndroidDefaultFileView(mainActivity, mFileObject, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                }else{
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_ZOHO_SHEET Else:" + mOfflineFilePath);
                }
                showNoPreview(1);
                break;
            // The writer, PDF, ODT, RTF, TIFF and EML cases all go to loadPDFViewer with the
            // offline path and rely on the PDF library to render the file.
            case 3002:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_ZOHO_WRITER---------");
                loadPDFViewer(mOfflineFilePath);
                break;
            // Image codes: the image view is shown and the PDF view hidden. The Glide signature is
            // keyed by the path, so each path gets its own cache entry, and the placeholder shows
            // until decoding finishes. With a null path Glide is never called.
            case 3006:
            case 3027:
            case 3028:
            case 3029:
            case 3030:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_IMAGE---------");
                previewImageViewer.setVisibility(View.VISIBLE);
                mPDFViewer.setVisibility(View.GONE);
                if(mOfflineFilePath!=null) {
                    Glide.with(this)
                            .load(new File(mOfflineFilePath))
                            .signature(new ObjectKey(mOfflineFilePath))
                            .placeholder(R.drawable.new_ic_unknown_file)
                            .into(previewImageViewer);
                }
                break;
            case 3005:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_PDF---------");
                loadPDFViewer(mOfflineFilePath);
                break;
            case 3022:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_ODT---------");
                loadPDFViewer(mOfflineFilePath);
                break;
            case 3018:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_RTF---------");
                loadPDFViewer(mOfflineFilePath);
                break;
            // Developer files: equalsIgnoreCase is called on documentExtension before the view
            // check, so the extension must be non-null here. With a root view present, both
            // branches show the file as text in the web view; without one, the no-preview panel is
            // shown.
            case 3004:
                if(documentExtension.equalsIgnoreCase("xml") && getView()!=null) {
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_DEVELOPER_FILES 1---------");
                    initDocsCustomWebView(getView());
                }else if(getView()!=null){
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_DEVELOPER_FILES 2---------");
                    initDocsCustomWebView(getView());
                }else{
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_DEVELOPER_FILES 3---------");
                    showNoPreview(3);
                }
                break;
            // APK files go to the local openAndroidDefaultFileView, which shows the no-preview
            // panel and may offer an install action.
            case 3016:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_APK---------");
                openAndroidDefaultFileView(mOfflineFilePath);
                break;
            case 3020:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_TIFF---------");
                loadPDFViewer(mOfflineFilePath);
                break;
            // Unknown type: only logged, and the layouts are left unchanged.
            case 3999:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_UNKNOWN---------");
                break;
            case 3025:
            case 3026:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_EML---------");
                loadPDFViewer(mOfflineFilePath);
                break;
            // Plain text is shown through the web view when the root view exists; otherwise the
            // no-preview panel is shown.
            case 3011:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType FILE_TYPE_TXT_DOCUMENT------");
                if(getView()!=null)
                    initDocsCustomWebView(getView());
                else
                    showNoPreview(4);
                break;
            // Any unmatched code hands the file object to ViewerUtil with a null MIME type, then
            // shows the no-preview panel.
            default:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment loadDocumentType default:" + fileType);
                if(mViewerActivity!=null)
                    ViewerUtil.openAndroidDefaultFileView(mViewerActivity, mFileObject, null);
                else
                    ViewerUtil.openAndroidDefaultFileView(mainActivity, mFileObject, null);
                showNoPreview(5);
                break;
        }

    }

    /**
     * The code argument is only written to the log and tells the call sites apart; it has no
     * effect on the UI. Both layouts are null-checked, so this can be called before or after they
     * are bound.
     */
    private void showNoPreview(int noPreviewCode){
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check OfflineViewerFragment showNoPreview:" + noPreviewCode);
        if(noPreviewViewLayout!=null)
            noPreviewViewLayout.setVisibility(View.VISIBLE);
        if(offlineViewerLayout!=null)
            offlineViewerLayout.setVisibility(View.GONE);
    }

    /**
     * A null or empty path goes straight to the no-preview panel. Otherwise the PDF view replaces
     * the image view and loads the file from page 0, the first page, with swipe paging and
     * annotation rendering on.
     */
    private void loadPDFViewer(String offlineFilePath){
        if(offlineFilePath!=null && !offlineFilePath.isEmpty()) {
            previewImageViewer.setVisibility(View.GONE);
            mPDFViewer.setVisibility(View.VISIBLE);
            File pdfFileObject = new File(offlineFilePath);
            mPDFViewer.fromFile(pdfFileObject)
                    .defaultPage(0)
                    .enableSwipe(true)
                    .enableAnnotationRendering(true)
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment PDF Viewer onPageChanged:" + page + ":" + pageCount);
                            // The first page change hides the no-preview panel and shows the
                            // viewer layout again, undoing any earlier showNoPreview. This relies
                            // on both layouts having been bound in onViewCreated.
                            noPreviewViewLayout.setVisibility(View.GONE);
                            offlineViewerLayout.setVisibility(View.VISIBLE);
                        }
                    })
                    .scrollHandle(pdfScrollHandle)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            // A password-protected PDF fails with PdfPasswordException and moves
                            // to the password dialog; any other load error shows the no-preview
                            // panel.
                            if (t instanceof PdfPasswordException) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment PDF Viewer onError PdfPasswordException:" + t.toString());
                                askPasswordForPDF(offlineFilePath);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment PDF Viewer onError:" + t.toString());
                                showNoPreview(6);
                            }
                        }
                    })
                    .load();
        }else {
            PrintLogUtils.getInstance().printLog(1, OfflineViewerFragment.this.getClass().getName(), "-----Check OfflineViewerFragment PDF Viewer Download Path NULL------");
            showNoPreview(7);
        }
    }

    /**
     * Toast context preference: the viewer host first, then the main host, then the application
     * context. The last two also require the fragment to be attached. If none applies, nothing is
     * shown. The type argument is not read.
     */
    private void showToastMessage(int type, String msg){
        if(mViewerActivity!=null)
            Toast.makeText(mViewerActivity,msg, Toast.LENGTH_LONG).show();
        else if(mainActivity!=null && isAdded())
            Toast.makeText(mainActivity, msg, Toast.LENGTH_LONG).show();
        else if(ZohoDocsApplication.getContext()!=null && isAdded())
            Toast.makeText(ZohoDocsApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onMoreButtonClick() {

    }

    @Override
    public void onShareButtonClick() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDownloadClick() {
    }

    /**
     * Without a context no dialog can be built, so the no-preview panel is shown instead. The
     * dialog is not cancelable, so it closes only through one of its two buttons.
     */
    private void askPasswordForPDF(String offlineFilePath) {
        if(getContext()!=null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment askPasswordForPDF:" + offlineFilePath);
            LayoutInflater layoutInflater = getLayoutInflater();
            // Inflated with a null parent because the dialog supplies its own container.
            View alertDialogView = layoutInflater.inflate(R.layout.get_password, null, false);
            final EditText txtView = alertDialogView.findViewById(R.id.getPasswordTextview);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(alertDialogView)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel gives up on the file and shows the no-preview panel.
                            showNoPreview(8);
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String enteredPassword = txtView.getText().toString();
                            // An empty entry shows a toast and opens a fresh dialog, so the prompt
                            // repeats until the user types something or cancels. A non-empty entry
                            // retries the load with that password.
                            if (enteredPassword.isEmpty()) {
                                showToastMessage(3, OfflineViewerFragment.this.getString(R.string.pdf_password_empty));
                                askPasswordForPDF(offlineFilePath);
                            } else {
                                openPDFWithPassword(offlineFilePath, enteredPassword);
                            }
                        }
                    });
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }else{
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment askPasswordForPDF NULL-----");
            showNoPreview(9);
        }
    }

    /**
     * Reloads the same file with the entered password and the same viewer settings as
     * loadPDFViewer. Unlike there, the page-change listener here only logs, so layout visibility
     * stays as it was before the retry.
     */
    private void openPDFWithPassword(final String offlineFilePath, String enteredPassword) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment openPDFWithPassword:" + offlineFilePath);
        File pdfFileObject = new File(offlineFilePath);
        mPDFViewer.fromFile(pdfFileObject)
                .defaultPage(0)
                .password(enteredPassword)
                .enableSwipe(true)
                .enableAnnotationRendering(true)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment openPDFWithPassword onPageChanged:" + page + ":" + pageCount);
                    }
                })
                .scrollHandle(pdfScrollHandle)
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        // A wrong password shows a toast and reopens the dialog, which can repeat
                        // any number of times. Any other error shows the no-preview panel.
                        if(t instanceof PdfPasswordException){
                            Toast.makeText(OfflineViewerFragment.this.getContext(),OfflineViewerFragment.this.getString(R.string.wrong_password),Toast.LENGTH_LONG).show();
                            askPasswordForPDF(offlineFilePath);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment openPDFWithPassword onError PdfPasswordException:" + t.toString());
                        }else{
                            showNoPreview(10);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment openPDFWithPassword onError:" + t.toString());
                        }
                    }
                })
                .load();
    }


    @Override
    public void onFilePreviewObject(PreviewInfo previewInfo, int currentHits,  int totalHits) {

    }

    /**
     * Preview errors are only logged; no UI changes in this viewer.
     */
    @Override
    public void onFilePreviewError(Throwable error, int code, Files fileObject, int type) {
        PrintLogUtils.getInstance().printLog(1, OfflineViewerFragment.this.getClass().getName(), "-----Check OfflineViewerFragment onFilePreviewError:" + code);
    }

    /**
     * Must be called by the owner for refresh actions to reach anything.
     */
    public void setIOfflineOptionsSelectedListener(IOfflineOptionsSelectedListener iOfflineOptionsSelectedListener){
        this.iOfflineSelectedListener = iOfflineOptionsSelectedListener;
    }

    /**
     * Sets up the web view that shows text files. The listener is registered with whichever host
     * is set. JavaScript, cookies, third-party cookies, mixed content and multiple windows are
     * enabled, and geolocation is disabled. The no-preview panel is bound here if needed, then
     * hidden. The whole file is read into memory, converted with StringUtil.stringToHtml and
     * loaded as UTF-8 HTML with no base URL. A null path leaves the web view visible but empty.
     */
    private void initDocsCustomWebView(@NonNull View view){
        DocsCustomWebView docsWebView = view.findViewById(R.id.offline_web_view);
        docsWebView.setVisibility(View.VISIBLE);
        if(mViewerActivity!=null)
            docsWebView.setWebViewListener(mViewerActivity, this);
        else
            docsWebView.setWebViewListener(mainActivity, this);
        docsWebView.setGeolocationEnabled(false);
        docsWebView.setMixedContentAllowed(true);
        docsWebView.setCookiesEnabled(true);
        docsWebView.setThirdPartyCookiesEnabled(true);
        docsWebView.setScrollContainer(true);
        docsWebView.setVerticalScrollBarEnabled(true);
        docsWebView.setHorizontalScrollBarEnabled(true);
        docsWebView.getSettings().setSupportMultipleWindows(true);
        docsWebView.getSettings().setJavaScriptEnabled(true);
        if(noPreviewViewLayout==null)
            noPreviewViewLayout = view.findViewById(R.id.offline_no_preview_view_layout);
        noPreviewViewLayout.setVisibility(View.GONE);
        docsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment initDocsCustomWebView onPageFinished:"+url);

            }
        });
        docsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView WebView, String title) {
                super.onReceivedTitle(WebView, title);
            }
        });
        // The load happens only when a path is known; the conversion and the file read both happen
        // on the calling thread.
        if(mOfflineFilePath!=null)
            docsWebView.loadDataWithBaseURL(null,StringUtil.stringToHtml(readTextFile(mOfflineFilePath)),"text/html","UTF-8",null);
    }

    /**
     * Reads the file line by line with BufferedReader and joins the lines with '\n', then trims
     * the result. For example, "a\r\nb\n" reads as "a" and "b", builds "a\nb\n" and returns
     * "a\nb". On an IOException it logs the error and returns whatever was read so far, possibly
     * an empty string.
     */
    private String readTextFile(String offlineFilePath) {
        File offlineFileObject = new File(offlineFilePath);
        StringBuilder text = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(offlineFileObject)))
        {
            String line;
            while ((line = bufferedReader.readLine())!=null)
            {
                text.append(line);
                text.append('\n');
            }
        }
        catch (IOException e) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineViewerFragment readTextFile IOException:" + e.toString());
        }
        return text.toString().trim();
    }

    /**
     * Used only for APK files. When attached, the no-preview panel is shown first. If the file
     * exists, the object's extension is "apk" and the panel is bound, a 30-second Snackbar offers
     * an install action. A detached fragment only logs the path.
     */
    private void openAndroidDefaultFileView(final String pathString) {
        if(isAdded()) {
            showNoPreview(11);
            File file = pathString != null ? new File(pathString) : null;
            if (file != null && file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The MIME type comes from the extension of documentName via ViewerUtil, not from
                // the path.
                String mimeTypeOfFile = ViewerUtil.getTypeForExtn(ViewerUtil.getExtension(documentName));

                intent.setType(mimeTypeOfFile);

                if(mFileObject!=null && mFileObject.getExtn()!=null && mFileObject.getExtn().equalsIgnoreCase("apk") && noPreviewViewLayout!=null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment openAndroidDefaultFileView pathString 1:" + pathString);
                    Snackbar snackPermissionMessage = Snackbar.make(noPreviewViewLayout, "", 30000)
                            .setAction(getResources().getString(R.string.install_file), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    apkInstaller(pathString);
                                }
                            });
                    snackPermissionMessage.show();
                }
                else{
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment openAndroidDefaultFileView pathString 2:" + pathString);
                }
            }
        }
        else{
            if(pathString!=null)
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment openAndroidDefaultFileView pathString else pathString:" + pathString);
            else
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment openAndroidDefaultFileView pathString else:" + pathString);

        }
    }

    /**
     * Builds a FileProvider content URI for the APK under the app's provider authority and starts
     * the package installer with it. The read-permission flag lets the installer open that URI.
     * Any failure, including a path that the provider configuration does not cover, is caught and
     * only logged.
     */
    private void apkInstaller(String pathString) {
        if(pathString!=null) {
            try {
                File apkFileObject = new File(pathString);
                Uri apkContentUri = FileProvider.getUriForFile(ZohoDocsApplication.getContext(),"com.zoho.work.drive.fileprovider", apkFileObject);
                PrintLogUtils.getInstance().printLog(1, "", "-----Check OfflineViewerFragment apkInstaller ContentUri: " + apkContentUri);
                Intent intentInstallAPK = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intentInstallAPK.setDataAndType(apkContentUri, "*/*");
                intentInstallAPK.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE,true);
                intentInstallAPK.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentInstallAPK.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intentInstallAPK);
            } catch (Exception e) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check OfflineViewerFragment apkInstaller error:" + e);
            }
        }
    }

    /**
     * These WebViewListener callbacks do nothing here; the web view content is loaded once from
     * the local file, and the callbacks are not used.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onDownloadRequested(String downloadPath, String userAgent, String contentDescription, long contentLength, String contentMimeType, String type) {
    }

    @Override
    public void onExternalPageRequest(String reqUrl) {
    }

    @Override
    public void onDocumentScroll(int yOffset) {

    }

    @Override
    public void onDocumentClick(int xOffset) {

    }

    @Override
    public void onNetWorkStatus(boolean isNetWorkAvailable) {
    }

    @Override
    public void onDocScrollStops(int maxScroll) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    /**
     * Custom scroll handle passed to both PDF loads. Each method only logs, and setScroll ignores
     * its position, so this handle draws nothing of its own on the PDF view.
     */
    ScrollHandle pdfScrollHandle = new ScrollHandle() {
        @Override
        public void setupLayout(PDFView pdfView) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment ScrollHandle setupLayout----");
        }

        @Override
        public void destroyLayout() {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment ScrollHandle destroyLayout----");
        }

        @Override
        public void setPageNum(int i) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment ScrollHandle setPageNum:"+i);
        }

        @Override
        public boolean shown() {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment ScrollHandle shown----");
            // Always reports the handle as not shown.
            return false;
        }

        @Override
        public void show() {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment ScrollHandle show----");
        }

        @Override
        public void hide() {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment ScrollHandle hide----");
        }

        @Override
        public void setScroll(float position) {
        }

        @Override
        public void hideDelayed() {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineViewerFragment ScrollHandle hideDelayed----");
        }
    };

}
