/*
 * Displays a spreadsheet preview in a configured web view by loading a mobile sheet page for
 * documentID, sending either an OAuth Authorization header or, for external shares, a cookie
 * header taken from the arguments. onCreate reads the arguments; onViewCreated fills in missing
 * capabilities from the local database or a network request, then starts loading when a preview
 * object argument is present. A non-null preview triggers a token request whose callback loads the
 * page, while a null one triggers a preview fetch whose success stores the result and then
 * requests the token. After each finished page load, a delayed check of the page-error flag and
 * preview status shows either the web view or a not-available layout and hides the loader. Menu
 * actions for download, share and more are forwarded to the host activity, which must be a
 * ViewerActivity that implements IViewerInterface.
 */
package com.zoho.work.drive.viewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.ZDocsURL;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.components.ZohoSheetUtils;
import com.zoho.work.drive.database.loaders.FileOpenAuditLoader;
import com.zoho.work.drive.database.loaders.FilePreviewLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.fragments.BaseFragment;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.DocsCustomWebView;

import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the preview of a sheet file in a web view.
 */
public class ShowSheetFragment extends BaseFragment implements DocumentListener, View.OnClickListener, IDocsApiResponseListener,
        IZohoIAMListener, IViewerInterface, DocsCustomWebView.WebViewListener {

    /**
     * Host activity, cast and stored in onCreateView; toolbar setup, token requests, app finishing
     * and the logout dialog all go through it, so it must be set before the view is built.
     */
    private ViewerActivity mViewerActivity;

    /**
     * Custom web view bound in initDocsCustomWebView; showWebView and showPreviewNotAvailable use
     * it without a null check, so they may only run after that method.
     */
    private DocsCustomWebView mWebView;

    /**
     * Resource ID of the sheet, taken from the document_ID argument; it is the rid value in every
     * preview URL and the key for the file-open audit.
     */
    private String documentID = null;

    /**
     * When true, checkShareMenu hides the share action before any capability check is made.
     */
    private boolean isUnreadFile;

    /**
     * Set by onPageError and read by showSheetFilePreview; nothing in this class resets it, so one
     * page error makes every later status check end in the not-available layout.
     */
    private boolean isPageError;

    /**
     * Selects cookie-based loading instead of the OAuth token path and hides the external-share
     * menu items.
     */
    private boolean isFromExternalShare = false;

    /**
     * Bundle holding the external share cookie; onCreate assigns it only when the external-share
     * flag key and the external_share_bundle key are both present.
     */
    private Bundle externalShareData;

    private String documentName = null;

    /**
     * Gates the edit action in onCreateOptionsMenu; it is set only in onViewCreated from
     * capabilities already present on the file object at that point.
     */
    private boolean isEditableDocument;

    private  String zoho_sheet_mview_url = "https://teamdrive.zoho.com/sheet/mview.do?rid=%s";

    private String zoho_sheet_iphone_do_url = "https://teamdrive.zoho.com/sheet/riphone.do?rid=%s";

    /**
     * Preview status from the latest PreviewInfo; it starts at 0 and showSheetFilePreview branches
     * on it.
     */
    private int previewStatusCode;

    /**
     * Loader overlay shown while the preview is being prepared and hidden once a view is chosen or
     * an error occurs.
     */
    private RelativeLayout simpleLoaderViewRelativeLayout;

    /**
     * Layout shown in place of the web view when no preview can be displayed; it is bound in
     * initDocsCustomWebView.
     */
    private RelativeLayout previewNotAvailableLayout;

    /**
     * File model that supplies the title, capabilities, type, extension, parent folder and offline
     * data; it may be replaced by a database copy or by a fresh copy fetched under request type
     * 50.
     */
    private Files mFileObject = null;

    /**
     * Latest preview info, taken from the files_preview_object argument, from onFilePreviewObject
     * or from a request type 72 response.
     */
    private PreviewInfo mFilePreview = null;

    /**
     * Share menu item, kept so checkShareMenu can set its visibility; it stays null until
     * onCreateOptionsMenu has run.
     */
    private MenuItem shareMenu;

    /**
     * Host activity viewed as IViewerInterface; onAttach sets it and the download, more and share
     * menu actions call it.
     */
    private IViewerInterface activityCallback;


    public ShowSheetFragment() {
    }

    /**
     * Copies the launch arguments into fields; each key is read only when present, so fields whose
     * key is missing keep their default values.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("document_ID")) {
                documentID = getArguments().getString("document_ID");
                documentName = getArguments().getString("document_name");
                getArguments().getString("docs_file_extension");
            }
            if (getArguments().containsKey("files_object")) {
                mFileObject = (Files) getArguments().getSerializable("files_object");
            }
            if (getArguments().containsKey("is_unread_file")) {
                isUnreadFile = getArguments().getBoolean("is_unread_file");
            }
            if (getArguments().containsKey("is_from_external_share")) {
                isFromExternalShare = getArguments().getBoolean("is_from_external_share");
                if(getArguments().containsKey("external_share_bundle")){
                    externalShareData = getArguments().getBundle("external_share_bundle");
                }
            }
        }
    }

    /**
     * Requires the host to implement IViewerInterface; a failed cast is rethrown with a message,
     * so attaching to any other activity fails immediately.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            activityCallback = (IViewerInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    /**
     * Casting getActivity() to ViewerActivity means this fragment can only be hosted by that
     * activity; registering as its preview listener lets the activity deliver preview objects and
     * errors here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Screen tracking starts here and ends in onDestroyView, so the two calls bracket the
        // lifetime of the view.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());

        // Set this for action menu
        setHasOptionsMenu(true);
        mViewerActivity = ((ViewerActivity) getActivity());
        mViewerActivity.setFilePreviewListener(this);
        return inflater.inflate(R.layout.viewer_sheet_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    /**
     * Builds the view state in a fixed order: resolve capabilities, show the loader, set up the
     * toolbar and the web view, then start the load when a preview argument exists.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setWebContentsDebuggingEnabled exists from API 19, and it is turned on only when the
        // application is debuggable.
        if (Build.VERSION.SDK_INT >= 19
                && (view.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Capabilities present on the argument object set the edit flag; the database or network
        // copies obtained below replace mFileObject but leave this flag unchanged.
        if(mFileObject != null && mFileObject.getCapabilities() != null) {
            isEditableDocument = mFileObject.getCapabilities().getCanEdit();
        }
        // A file object without capabilities is looked up in the local database by resource ID and
        // replaced only if the stored copy has capabilities.
        if(mFileObject != null && mFileObject.getCapabilities() == null) {
            Files filesObjectFromDB = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{mFileObject.getResourceId()});
            if(filesObjectFromDB != null && filesObjectFromDB.getCapabilities() != null){
                mFileObject = filesObjectFromDB;
            }
        }
        // If capabilities are still missing and the device is online, the file object is fetched
        // with request type 50, and onSuccessAPIObject stores the result and caches it.
        if (mFileObject != null && mFileObject.getCapabilities() == null && NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.getFileObjectListener(mFileObject.getResourceId(), ShowSheetFragment.this, 50, connector);
                }
            });
        }
        simpleLoaderViewRelativeLayout = (RelativeLayout) view.findViewById(R.id.simple_loader_view_layout);
        // Runs before initDocsCustomWebView, so previewNotAvailableLayout can still be null here;
        // showSimpleLoader checks both layouts for null for this reason.
        showSimpleLoader();
        initToolbar(view);
        initDocsCustomWebView(view);
        // This block runs after initDocsCustomWebView, so the load reaches mWebView. The
        // external-share branch reads externalShareData, which onCreate sets only when
        // external_share_bundle is present.
        if (getArguments() != null && getArguments().containsKey("files_preview_object")) {
                mFilePreview = (PreviewInfo) getArguments().getSerializable("files_preview_object");
                if(isFromExternalShare){
                    String externalCookie = externalShareData.getString("external_share_cookie");
                    setWebViewWithCookieHeader(externalCookie);
                }else if(mFilePreview != null){
                    onFilePreviewObject(mFilePreview, 1);
                }
        }
    }

    /**
     * Only the web view's ID is handled, and it is only logged; clicks on any other view are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.sheet_web_view:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onClick sheet_web_view------");
                break;
        }
    }

    /**
     * Configures the web view for the sheet page: JavaScript, DOM storage, cookies including
     * third-party ones, mixed content and multiple windows are enabled, while geolocation is
     * turned off.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initDocsCustomWebView(View view) {
        mWebView = (DocsCustomWebView) view.findViewById(R.id.sheet_web_view);
        mWebView.setWebViewListener(mViewerActivity, this);
        mWebView.setGeolocationEnabled(false);
        mWebView.setMixedContentAllowed(true);
        mWebView.setCookiesEnabled(true);
        mWebView.setThirdPartyCookiesEnabled(true);
        mWebView.setScrollContainer(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Bound here rather than in onViewCreated, so every later visibility switch depends on
        // this method having run.
        previewNotAvailableLayout = (RelativeLayout) view.findViewById(R.id.no_preview_animation_view);
        // The chrome client only defers to the default title handling.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Null-safe so it can run from error callbacks that arrive before or after the layout is
     * bound.
     */
    private void hideSimpleLoader() {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment hideSimpleLoader------");
        if (simpleLoaderViewRelativeLayout != null) {
            simpleLoaderViewRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the not-available layout as well, so a refresh that shows the loader again also clears
     * an earlier error state.
     */
    private void showSimpleLoader() {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment showSimpleLoader----");
        if (simpleLoaderViewRelativeLayout != null) {
            simpleLoaderViewRelativeLayout.setVisibility(View.VISIBLE);
        }
        if (previewNotAvailableLayout != null) {
            previewNotAvailableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * False whenever no file object is available; otherwise the type and extension decide, and
     * showSheetFilePreview uses the result for any status it does not list.
     */
    private boolean isZohoSheet() {

        if (mFileObject != null) {
            return FileExtensionUtils.isZohoSheetFile(mFileObject.getType(), mFileObject.getExtn());
        }
        return false;

    }

    /**
     * The file object's name takes priority over the document_name argument; with neither, the
     * toolbar title stays unset.
     */
    private void initToolbar(View view){

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (mFileObject != null) {
            toolbar.setTitle(mFileObject.name);
        } else if (documentName != null) {
            toolbar.setTitle(documentName);
        }
        // The toolbar becomes the activity's action bar so that the options menu from this
        // fragment and the home-as-up action appear on it.
        mViewerActivity.setSupportActionBar(toolbar);
        if (mViewerActivity.getSupportActionBar() != null) {
            mViewerActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * On Create Options menu to add items on it to be shown on the toolbar as Action Button.
     *
     * @param menu {@link Menu}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reuses the PDF viewer menu; the edit item is shown only when the file's capabilities
        // allowed editing.
        inflater.inflate(R.menu.pdf_viewer_menu, menu);
        final MenuItem item = menu.findItem(R.id.action_edit);
        if (item != null) {
            if(isEditableDocument) {
                item.setVisible(true);
            }else {
                item.setVisible(false);
            }
        }

        shareMenu = menu.findItem(R.id.action_share);
        // The properties item is always hidden, and findItem results here are used without null
        // checks, so the menu resource must define each of these IDs.
        menu.findItem(R.id.action_properties).setVisible(false);
        // External shares hide these three items; checkShareMenu runs afterwards and sets the
        // share item's visibility on its own terms.
        if(isFromExternalShare){
            menu.findItem(R.id.action_share).setVisible(false);
            menu.findItem(R.id.action_more).setVisible(false);
            menu.findItem(R.id.action_download).setVisible(false);
        }

        checkShareMenu();
    }

    /**
     * Chooses share visibility by testing conditions in order, so the first match wins. Example: a
     * read file whose capabilities allow sharing fails the first three tests and ends in a branch
     * that shows the item. An unread file is hidden whatever its capabilities are.
     */
    private void checkShareMenu() {
        if(null == shareMenu) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment checkShareMenu Null-------");
            return;
        }
        if (isUnreadFile) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment checkShareMenu1:"+isUnreadFile);
            shareMenu.setVisible(false);
        }else if (mFileObject != null && mFileObject.getCapabilities() != null && !mFileObject.getCapabilities().getCanShare()) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment checkShareMenu2:"+mFileObject.name+":"+mFileObject.getCapabilities().getCanShare());
            shareMenu.setVisible(false);

        } else if (mFileObject != null && mFileObject.getCapabilities() == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment checkShareMenu3:"+mFileObject.name);
            shareMenu.setVisible(false);
        }else if (mFileObject != null && mFileObject.status.intValue() == 4) {
            shareMenu.setVisible(true);
        }
        else {
            shareMenu.setVisible(true);
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment checkShareMenu-------");
        }
    }

    /**
     * Handles the toolbar action items.
     *
     * @param item item selected.
     * @return the result of the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onOptionsItemSelected home----");
                // Home behaves like the back button of the host activity.
                mViewerActivity.onBackPressed();
                break;

            case R.id.action_download:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onOptionsItemSelected action_download----");
                activityCallback.onDownloadClick();
                break;

            case R.id.action_search:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onOptionsItemSelected action_search----");
                break;

            // Edit opens the intermediate screen on top of this fragment instead of editing in
            // place.
            case R.id.action_edit:
                showIntermediateScreen();
                break;

            case R.id.action_more:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onOptionsItemSelected action_more----");
                activityCallback.onMoreButtonClick();
                break;

            case R.id.action_share:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onOptionsItemSelected action_share----");
                activityCallback.onShareButtonClick();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the argument bundle with the same document_ID, document_name and files_object keys
     * that onCreate reads, and adds the screen to the same container with a back-stack entry so
     * that back returns to this preview.
     */
    private void showIntermediateScreen() {

        if (getActivity() != null) {

            ZohoSuiteIntermediateView zohoSuiteIntermediateView = new ZohoSuiteIntermediateView();
            Bundle bundle = new Bundle();
            bundle.putString("document_ID", documentID);
            bundle.putString("document_name", documentName);
            // Fixed item type and an online flag are passed; the file-specific keys are added only
            // when a file object exists.
            bundle.putInt("docs_file_item_type", 3002);
            bundle.putBoolean("is_offline_file", false);
            if (mFileObject != null) {
                bundle.putString("current_folder_id", mFileObject.getParentId());
                bundle.putString("docs_file_extension", mFileObject.getExtn());
                bundle.putString("docs_file_type", mFileObject.getType());
                bundle.putSerializable("files_object", mFileObject);
            }
            zohoSuiteIntermediateView.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // add, not replace, keeps this fragment and its loaded web view alive underneath the
            // new screen.
            transaction.add(R.id.viewer_fragment, zohoSuiteIntermediateView);
            transaction.addToBackStack("Show_Pdf_Fragment");
            transaction.commit();
        }
    }

    private void doAppSwitching() {
        //Check application is available or not
        boolean isAppAvailable = ZohoSheetUtils.checkZohoSheet(ZohoDocsApplication.getContext());
        if (isAppAvailable) {
            boolean isOpened = isZohoSheet();
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment initDocumentListener FILE_TYPE_ZOHO_SHEET 1:" + isOpened);
            ZohoSheetUtils.openZohoSheet(mViewerActivity, isOpened, mFileObject.getResourceId(), mFileObject.getParentId());
            mViewerActivity.finish();

        } else {
            ZohoSheetUtils.openZohoSheetPlayStore(mViewerActivity);
        }
    }

    /**
     * Handles single-object results by request type: 50 is the file-object fetch started in
     * onViewCreated, and 72 is the preview fetch started by the two preview helpers.
     */
    @Override
    public void onSuccessAPIObject(Object data, boolean isFromRefresh, int requestType) {
        switch (requestType) {
            case 50:
                // The new file object is saved to the database; the menu and the edit flag are not
                // recomputed here.
                mFileObject = ((Files) data);
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ShowSheetFragment onSuccessAPIObject TYPE_FILE_OBJECT:" + mFileObject.name);
                FilesLoader.insertOrUpdateFilesObject(mFileObject);
                break;
            // The fetched preview is cached as a one-element list, its status recorded, and a
            // token request then leads to the page load through onGetOAuthToken.
            case 72:
                mFilePreview = ((PreviewInfo) data);
                previewStatusCode = mFilePreview.getPreviewStatus();
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onSuccessAPIObject TYPE_FILE_PREVIEW:"+previewStatusCode);
                List<PreviewInfo> previewInfoList = new ArrayList<>();
                previewInfoList.add(mFilePreview);
                FilePreviewLoader.insertFilePreview(previewInfoList);
                getOAuthTokenForSheetPreview();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ShowSheetFragment onSuccessAPIObject default:" + requestType);
                break;
        }
    }

    /**
     * Chooses what to show once a page has finished loading, or once an offline preview request
     * has failed to start. A page error wins over any status. Example: statuses 1 and -1 record a
     * file-open audit and show the web view; -6, -7 and -8 show the not-available layout; any
     * other value, including the initial 0, shows the web view only for files that isZohoSheet
     * accepts.
     */
    private void showSheetFilePreview() {
        if(isPageError) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ShowSheetFragment showSheetFilePreview isPageError:" + isPageError);
            hideSimpleLoader();
            showPreviewNotAvailable();
            return;
        }
        switch (previewStatusCode) {
            case 1:
                FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ShowSheetFragment showSheetFilePreview showWebView 1:" + previewStatusCode + ":" + isPageError);
                showWebView();
                break;
            case -1:
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ShowSheetFragment showSheetFilePreview showWebView 2:" + previewStatusCode + ":" + isPageError);
                FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
                showWebView();
                break;
            case -6:
            case -7:
            case -8:
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ShowSheetFragment showSheetFilePreview showPreviewNotAvailable 3:" + previewStatusCode + ":" + isPageError);
                showPreviewNotAvailable();
                break;
            default:
                if (isZohoSheet()) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check ShowSheetFragment showSheetFilePreview showWebView 4:" + previewStatusCode + ":" + isPageError);
                    showWebView();
                    FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
                } else {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check ShowSheetFragment showSheetFilePreview showPreviewNotAvailable 5:" + previewStatusCode + ":" + isPageError);
                    showPreviewNotAvailable();
                }
                break;
        }

        // Reached for every status, so the loader is hidden whichever view was chosen; the
        // page-error branch hides it before returning.
        hideSimpleLoader();
    }

    /**
     * Uses mWebView and previewNotAvailableLayout without null checks, so it needs
     * initDocsCustomWebView to have run first.
     */
    private void showPreviewNotAvailable() {
        PrintLogUtils.getInstance().printLog(1, "", "-----Check ShowSheetFragment showPreviewNotAvailable-------");
        mWebView.setVisibility(View.GONE);
        previewNotAvailableLayout.setVisibility(View.VISIBLE);
    }

    private void showWebView() {
        PrintLogUtils.getInstance().printLog(1, "", "-----Check ShowSheetFragment showWebView-------");
        mWebView.setVisibility(View.VISIBLE);
        previewNotAvailableLayout.setVisibility(View.GONE);
    }

    /**
     * List and boolean results are not used by this screen; only onSuccessAPIObject acts on
     * responses.
     */
    @Override
    public void onSuccessAPIObjectList(List objectList, Object responseObject, String parentId, boolean isFromRefresh, int requestType) {

    }

    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, Object responseObject, String referenceId, int requestType) {

    }

    /**
     * Fetches preview info for a file object using request type 72 when online; offline or with a
     * null file nothing is requested and the loader stays visible.
     */
    private void getFilePreviewObject(final Files fileObject) {
        if (fileObject != null && NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.getFilePreviewObject(fileObject, ShowSheetFragment.this, 72, connector);
                }
            });
        }else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment getFilePreviewObject NULL-------");
        }
    }

    /**
     * Fetches preview info by resource ID. Offline with a known ID, it goes straight to
     * showSheetFilePreview with whatever status is stored, so a native sheet file still gets the
     * web view while other types get the not-available layout.
     */
    private void getFilePreviewFromFileID(final String fileID) {
        if (fileID != null && NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.getFilePreviewFromID(fileID, ShowSheetFragment.this, 72, connector);
                }
            });
        }else if(fileID != null && !NetworkUtil.isOnline()) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment getFilePreviewFromFileID Offline-------");
            showSheetFilePreview();
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment getFilePreviewFromFileID NULL-------");
        }
    }

    /**
     * The result comes back asynchronously through onGetOAuthToken on this fragment, which loads
     * the page or shows the error state.
     */
    private void getOAuthTokenForSheetPreview() {
        LoginUtil.getIAMOAuthToken(mViewerActivity, true, this);
    }

    private void setWebViewURL(String oAuthToken) {
        if (documentID != null && mWebView != null) {
            String formattedURL = getZohoSheetTransformURL("/sheet/mview.do?rid=%s&accesstoken=%s");
            formattedURL = String.format(formattedURL, documentID, oAuthToken);
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment setWebViewURL:"+documentID);
            mWebView.loadUrl(formattedURL);
        }
    }

    /**
     * Loads the external-share page from a fixed host rather than the configured domain, adding
     * the cookie header before loadUrl so it is set when the request is made. Nothing happens
     * without a documentID.
     */
    private void setWebViewWithCookieHeader(String cookieHeader){
        if(documentID != null){
            String sheetPreviewURL = "https://workdrive.zoho.com/sheet/mview.do?rid="+documentID;
            if(mWebView != null){
                mWebView.addHttpHeader("Cookie", cookieHeader);
                mWebView.loadUrl(sheetPreviewURL);
            }
        }
    }

    /**
     * The token is sent in the Authorization header, never in the URL. The path is transformed
     * first and the ID appended afterwards, so for ID abc the URL is the transformed base followed
     * by abc.
     */
    private void setWebViewURLWithOAuthHeader(String oAuthToken) {
        if (documentID != null) {
            String sheetPreviewURL = getZohoSheetTransformURL("/sheet/mview.do?rid=");
            sheetPreviewURL = sheetPreviewURL + documentID;
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment setWebViewURLWithOAuthHeader sheetPreviewURL:" + sheetPreviewURL);
            if(mWebView != null){
                mWebView.addHttpHeader("Authorization", oAuthToken);
                mWebView.loadUrl(sheetPreviewURL);
            }
        }
    }

    /**
     * Prefixes the path with the host built from the configured base domain, then passes the full
     * URL through the IAM transform before it is returned.
     */
    private String getZohoSheetTransformURL(String path){
        String baseURL = "https://workdrive."+ZDocsURL.getZohoBaseDomain()+path;
        return IAMOAuthToken.getIAMTransformURL(baseURL);
    }

    /**
     * With a preview object it records the status and starts loading, by cookie for external
     * shares or through a token request otherwise. With null it fetches the preview, preferring
     * documentID over the file object; if both are null nothing happens and the loader stays up.
     */
    @Override
    public void onFilePreviewObject(PreviewInfo filePreviewObject, int requestType) {
        if (filePreviewObject != null) {
            mFilePreview = filePreviewObject;
            previewStatusCode = mFilePreview.getPreviewStatus();
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onFilePreviewObject:"+previewStatusCode+":"+filePreviewObject.getId());
            if(isFromExternalShare){
                String externalCookie = externalShareData.getString("external_share_cookie");
                setWebViewWithCookieHeader(externalCookie);
            }else {
                getOAuthTokenForSheetPreview();
            }
        }else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onFilePreviewObject NULL-------");
            if (documentID != null) {
                getFilePreviewFromFileID(documentID);
            }else if(mFileObject != null) {
                getFilePreviewObject(mFileObject);
            }
        }
    }

    /**
     * A failure of the preview request (type 72) shows the not-available layout. For an
     * unknown-host error while offline, a file with a non-empty download path is opened in the
     * platform's default viewer as an xlsx spreadsheet, while the in-app view still shows
     * not-available.
     */
    @Override
    public void onFilePreviewError(Throwable error, int requestType) {
        if(requestType == 72){
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onFilePreviewError TYPE_FILE_PREVIEW:"+requestType+":"+error.toString());
            hideSimpleLoader();
            showPreviewNotAvailable();
        }else if (error instanceof UnknownHostException) {
            hideSimpleLoader();
            showPreviewNotAvailable();
            if(!NetworkUtil.isOnline()){
                if(mFileObject.getOfflineData() != null && mFileObject.getOfflineData().getDownloadPath() != null && !mFileObject.getOfflineData().getDownloadPath().equalsIgnoreCase("")){
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onFilePreviewError UnknownHostException Offline File:"+requestType+":"+error.toString());
                    ViewerUtil.openAndroidDefaultFileView(mViewerActivity, mFileObject, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                }else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onFilePreviewError UnknownHostException Else:"+requestType+":"+error.toString());
                }
            }else{
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onFilePreviewError UnknownHostException OnLine File:"+requestType+":"+error.toString());
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onFilePreviewError default:"+requestType+":"+error.toString());
        }
    }

    @Override
    public void onFileLoading() {

    }

    @Override
    public void onApiException(Throwable exception, int requestType) {

    }

    @Override
    public void onSDKException(Throwable exception, String id, int requestType) {

    }

    @Override
    public void onRxDisposable(Disposable disposable) {

    }

    @Override
    public void onDocumentClick(int requestType) {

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
    public void onDocumentScroll(int requestType) {

    }

    @Override
    public void onDocScrollStops(int requestType) {

    }

    @Override
    public void setFileObject(Files fileObject, Activity activity, int requestType) {

    }

    @Override
    public void closeFile() {

    }

    @Override
    public void saveOffline(String recordId) {

    }

    @Override
    public void showDocs() {

    }

    @Override
    public void onNetWorkStatus(boolean netWorkStatus) {

    }

    @Override
    public void isFilePreviewLoaded(boolean isLoaded) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    /**
     * A pull-to-refresh shows the loader again and requests a new token, so the page reloads
     * through onGetOAuthToken with a fresh Authorization header.
     */
    public SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onRefresh---------");
            showSimpleLoader();
            getOAuthTokenForSheetPreview();
        }
    };


    //WebView Listener Start

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment CallBack onPageStarted url:"+url);
    }

    /**
     * The status check is posted one second after each finished load on a handler bound to the
     * calling thread; an onPageError that arrives in that second sets the flag in time for the
     * check.
     */
    @Override
    public void onPageFinished(String url) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment CallBack onPageFinished url:"+url);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showSheetFilePreview();
            }
        };
        handler.postDelayed(runnable, 1000);

    }

    /**
     * Sets the page-error flag first, so a later delayed status check returns early and keeps the
     * not-available layout.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment CallBack onPageError:"+errorCode);
        isPageError = true;
        hideSimpleLoader();
        showPreviewNotAvailable();
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String contentDescription) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment CallBack onDownloadRequested url:"+url);
    }

    @Override
    public void onExternalPageRequest(String url) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment CallBack onExternalPageRequest url:"+url);
    }
    //WebView Listener END



    //IZohoIAMListener START

    @Override
    public void onGetOAuthToken(String oAuthToken, IAMErrorCodes iamErrorCodes, boolean isSuccessAuthToken, boolean isRetry) {
        if(isSuccessAuthToken && oAuthToken != null && NetworkUtil.isOnline()){
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onGetOAuthToken isSuccessAuthToken:"+isSuccessAuthToken);
            setWebViewURLWithOAuthHeader(oAuthToken);
        }else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onGetOAuthToken ELSE:"+isSuccessAuthToken);
            hideSimpleLoader();
            showPreviewNotAvailable();
        }
    }

    /**
     * The logout dialog is shown only when a forced logout is reported and the activity reference
     * has been set.
     */
    @Override
    public void onForceLogoutApp(boolean isForceLogout) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ShowSheetFragment onForceLogoutApp:"+isForceLogout);
        if(isForceLogout){
            if(mViewerActivity != null) {
                mViewerActivity.showLogoutAlertDialog();
            }
        }
    }

    //IZohoIAMListener END
}
