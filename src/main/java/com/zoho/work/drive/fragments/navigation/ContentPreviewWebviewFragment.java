/*
 * Shows the page at a URL from the "url" argument in a WebView with JavaScript enabled, with the
 * "title" argument in the toolbar. The screen switches between three states: a loader, the page,
 * and a no-preview view. The loader is shown first. The WebViewClient shows the loader again when
 * each page starts and reveals the WebView when it finishes. A missing or empty URL, or no
 * network, shows the no-preview view and loads nothing. When the copy or external-paste
 * restriction preference is set, long presses are consumed.
 */
package com.zoho.work.drive.fragments.navigation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.AppSettingsActivity;
import com.zoho.work.drive.fragments.BaseFragment;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;

public class ContentPreviewWebviewFragment extends BaseFragment {

    private WebView mWebView;
    /**
     * Either stays null when its argument is absent. A null url leads to the no-preview state.
     */
    private String url,title;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RelativeLayout simpleLoaderRelativeLayout,lottieNoPreviewView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppticsScreenTracker.INSTANCE.inScreen(this.getClass().getSimpleName());
        return inflater.inflate(R.layout.fragment_content_preview_webview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(this.getClass().getSimpleName());
    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.INSTANCE.print("-----Check ContentPreviewWebviewFragment-----", getClass().getName(), 1);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle.containsKey("url")) {
                url = bundle.getString("url");
            }
        }
        // Views must be looked up before setActionBarLayout and initDocsCustomWebView, which both
        // use them.
        toolbar   = view.findViewById(R.id.content_preview_tool_bar);
        toolbarTitle   = view.findViewById(R.id.content_preview_toolbar_title);
        mWebView = view.findViewById(R.id.content_preview_web_view);
        simpleLoaderRelativeLayout = view.findViewById(R.id.lottie_loader_view);
        lottieNoPreviewView = view.findViewById(R.id.lottie_no_preview_view);

        setActionBarLayout(view);
        initDocsCustomWebView(view, url);

    }

    private void initDocsCustomWebView(View view, String mDocumentViewUrl) {
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setScrollContainer(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        if (ZFCMPreference.instance.getMdmRestrictCopy() || ZFCMPreference.instance.getMdmRestrictExternalPaste()) {
            // Returning true consumes the long press, so the WebView does not start its own
            // long-press handling such as text selection.
            mWebView.setOnLongClickListener(v -> {
                return true;
            });
            mWebView.setLongClickable(false);
        }
        // The loader is shown first and is then replaced either by the no-preview view right away
        // or by the page once it finishes loading.
        showLoading();
        if(mDocumentViewUrl!=null && !mDocumentViewUrl.isEmpty() && NetworkUtil.isOnline() ) {
            mWebView.loadUrl(mDocumentViewUrl);
        }
        else {
            showNoPreview();
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Also fires for later navigations inside the WebView, so each one shows the
                // loader again until onPageFinished.
                showLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showWebView();
                super.onPageFinished(view, url);
            }

        });
    }


    private void setActionBarLayout(View view) {
        toolbarTitle.setText(title);
        // The host activity must be an AppSettingsActivity, otherwise this cast throws. The null
        // check only covers a fragment that is not attached.
        AppSettingsActivity appSettingsActivity = (AppSettingsActivity) getActivity();
        if (appSettingsActivity != null) {
            appSettingsActivity.setSupportActionBar(toolbar);
        }
        toolBarBackPressed();
    }

    public void toolBarBackPressed() {
        toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        // The title is shown in a separate TextView, so the toolbar's own title is cleared to
        // avoid showing it twice.
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(view -> {
            if (getActivity() != null) getActivity().onBackPressed();
        });
    }


    @Override
    public void onNetWorkStatus(boolean status) {

    }

    private void showLoading() {
        Logger.INSTANCE.print("-----Check ContentPreviewWebviewFragment showLoading-----", getClass().getName(), 1);
        simpleLoaderRelativeLayout.setVisibility(View.VISIBLE);
        lottieNoPreviewView.setVisibility(View.GONE);
    }

    private void showWebView() {
        Logger.INSTANCE.print("-----Check ContentPreviewWebviewFragment showWebView-----", getClass().getName(), 1);
        simpleLoaderRelativeLayout.setVisibility(View.GONE);
        lottieNoPreviewView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    private void showNoPreview() {
        Logger.INSTANCE.print("-----Check ContentPreviewWebviewFragment showNoPreview-----", getClass().getName(), 1);
        lottieNoPreviewView.setVisibility(View.VISIBLE);
        // Raises the no-preview view above its siblings in the parent's drawing order, so it is
        // not hidden behind the loader or the WebView.
        lottieNoPreviewView.bringToFront();
        simpleLoaderRelativeLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {

    }

}
