/*
 * Displays an EPUB book in a WebView, one chapter file at a time, from the unzipped directory for
 * the current resource ID. onReaderCreate reads screen size and preferences, installs the link and
 * script-alert clients, applies settings on the UI thread, then either loads the current chapter
 * at once (web-page mode) or shows a preparing page and posts WebViewLoader. Every chapter load
 * goes through loadFile, which reads the file, passes the markup to the shared JS interface's
 * installScript and loads it with a file base URL. Paging uses the JS interface's m_curPage and
 * m_pages in paged mode, or scrolling in web-page mode, and falls back to prevChap/nextChap at
 * chapter edges. setEPubResourceID must run before any load, because every path is built from
 * mFilesObject.
 */
package com.zoho.work.drive.viewer.epub;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.utils.FilePathUtils;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Custom WebView for EPub document
 */
public class EPubReaderView extends WebView {

    /**
     * Set in onReaderCreate from the display size divided by density; for example 1080 px at
     * density 3 gives 360 dp, and a height of 2340 px less a 72 px status bar gives 756 dp.
     */
    public float
            dpWidth,               //Physical width of this view in DP(Density Pixel)
            dpHeight;                //Physical height of this view in DP(Density Pixel)
    /**
     * Static, so shared by all instances; the constructor resets both to false and onReaderCreate
     * then reads nightMode from preferences.
     */
    public static boolean
            nightMode = false,    //Night mode
            mFlipLeft;    //Last flip went towards the previous page
    /**
     * readAsWebPage picks scrolling web-page mode over paged mode throughout this class; both
     * flags are read from preferences in onReaderCreate.
     */
    public boolean
            readAsWebPage = false,
                    deleteWebCache = false;
    /**
     * mLastChapter becomes the current chapter in onReaderCreate; prevChap sets mLastChapPos to -1
     * when called with fromLast true and to 0 otherwise, and nextChap sets it to 0.
     */
    public int mLastChapter = 0,
            mLastChapPos = 0,
            mLastChapLen = 0;
    /**
     * Anchor taken after '#' in the last loaded link, stored by loadFile; empty when the load had
     * none.
     */
    public String m_fragmentId = "";
    private EPubReaderFragment ePubReaderFragment;
    /**
     * Allocated once at the view's size on the first snapshot and reused by every later one.
     */
    private Bitmap
            mSnapshotBitmap = null;

    /**
     * When not null, WebViewLoader reopens the chapter named by its "current_chapter" and
     * "current_path" entries instead of the document's current chapter.
     */
    private Bundle mSavedInstanceBundle;

    /**
     * Index into mTextZoom, kept within 0 to 6 by incTextSize and decTextSize; the start value 2
     * maps to 100 percent.
     */
    private int mCurTextSize = 2;
    private final int[] mTextZoom = {50, 75, 100, 150, 200, 350, 500};

    private final Context mContext;
    private final TouchHelper mTouchHelper;
    /**
     * Static and replaced by each new instance; loadFile and the paging methods read it, and
     * onReaderDestroy sets it to null.
     */
    public static EPubReaderJSInterface ePubReaderJSInterface;

    /**
     * Resolved lazily from FilePathUtils by each method that builds a chapter path.
     */
    private String ePubBaseDirectory = null;
    private Files mFilesObject = null;
    /**
     * Read from preferences; 0 makes onReaderDestroy skip saving the reading position.
     */
    public long mBookID = 0;
    /**
     * flipByTap chooses edge taps over horizontal swipes for page turns in onTouchEvent;
     * onReaderCreate reloads it from preferences with a default of false.
     */
    public boolean
            flipByTap = true,
                    paperBg = true,
                    alreadySaved = false;


    public EPubReaderView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        nightMode = false;
        mFlipLeft = false;
        mContext = context;
        mTouchHelper = new TouchHelper();
        // Each new view creates a fresh JS interface bound to itself and overwrites the static
        // reference.
        ePubReaderJSInterface = new EPubReaderJSInterface(this);
    }

    public void setActivity(EPubReaderFragment activity) {
        this.ePubReaderFragment = activity;
    }
    
    public void setEPubResourceID(Files files) {
    	// A null argument keeps any earlier files object and only logs.
    	if (files != null) {
            this.mFilesObject = files;
        }
    	else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView setEPubResourceID NULL or EMPTY-------");
        }
    }

    public void onReaderCreate(final EPubDocument ePubDoc, final EPubReaderFragment activity, Activity mActivity, Bundle savedInstanceState) {
    	
    	FilePathUtils.getEPubReaderDirectory();
    	
    	// Kept for WebViewLoader, which runs later than this method.
    	mSavedInstanceBundle = savedInstanceState;

        this.ePubReaderFragment = activity;

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Density from this view's resources turns the activity's pixel sizes into dp.
        float density = getResources().getDisplayMetrics().density;
        dpWidth = outMetrics.widthPixels / density;

        // Looks up the platform's own status_bar_height dimension; 0 means not found.
        int resId = this.ePubReaderFragment.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resId > 0) {
            int mStatusBarHeight = this.ePubReaderFragment.getResources().getDimensionPixelSize(resId);
            dpHeight = (outMetrics.heightPixels - mStatusBarHeight) / density;
            PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView onReaderCreate resid 1: " + resId + ":" + dpHeight);
        }
        else {
            // Without that dimension, 25 dp is taken off the height instead.
            dpHeight = outMetrics.heightPixels / density - 25.0f;
            PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView onReaderCreate resid 2: " + resId + ":" + dpHeight);
        }

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ZohoDocsApplication.getContext());

        mBookID = defaultSharedPreferences.getLong("mBookID", 0);
        flipByTap = defaultSharedPreferences.getBoolean("flipByTap", false);
        paperBg = defaultSharedPreferences.getBoolean("paperBg", true);
        nightMode = defaultSharedPreferences.getBoolean("nightMode", false);
        readAsWebPage = defaultSharedPreferences.getBoolean("readAsWebPage", false);
        deleteWebCache = defaultSharedPreferences.getBoolean("deleteWebCache", false);

        // A book with no chapters only gets the placeholder page; no clients or settings are
        // installed.
        if (ePubDoc.getChapters() == 0) {
            loadUrl("file:///android_asset/epub_unavailable.html");
            return;
        }

        clearHistory();
        clearFormData();
        try {
            // Cache clearing failures are only logged so creation can go on.
            this.clearCache(true);
        }
        catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView onReaderCreate Exception:" + e.toString());
        }

        setDrawingCacheQuality(WebView.DRAWING_CACHE_QUALITY_AUTO);
        setDrawingCacheEnabled(false);

        // The client needs this document to decide whether a clicked file link is a chapter of the
        // book.
        setWebViewClient(new CustomWebViewClientClass(ePubDoc));

        setWebChromeClient(new CustomWebChromeClientClass());

        if (ePubBaseDirectory == null) ePubBaseDirectory = FilePathUtils.getEPubReaderDirectory();

        try {
            // Activity.runOnUiThread runs the settings at once when already on the UI thread and
            // posts them otherwise.
            mActivity.runOnUiThread(new CustomRunnableClass());

            // Must come before the path is built, since getCurChapter supplies the file name.
            ePubDoc.setCurChapter(mLastChapter);

            if(readAsWebPage) {
                // We need to load the current chapter
                if (mFilesObject!= null && mFilesObject.getResourceId() != null) {
                    // Path is base/unzipped/resourceId/contentPath/chapter, for example
                    // base/unzipped/abc/OEBPS/ch1.xhtml; it uses the fragment's document, not the
                    // ePubDoc argument. If the files object is missing, control falls through to
                    // the paged path below.
                    loadFile(5, new File(new File(ePubBaseDirectory + File.separator + "unzipped" + File.separator + mFilesObject.getResourceId()), this.ePubReaderFragment.ePubDocument.getContentPath() + File.separator + this.ePubReaderFragment.ePubDocument.getCurChapter()), null);
                    return;
                }
            }

            setVerticalScrollBarEnabled(false);
            // Paged mode first shows a preparing page, then loads the chapter 50 ms later through
            // WebViewLoader.
            loadUrl("file:///android_asset/epub_preparing.html");
            postDelayed(new WebViewLoader(), 50);
        } catch (Exception e) {
            // Any failure above shows its message and the unavailable page instead of leaving the
            // view blank.
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
            PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView Exception:" + e.getMessage());
            loadUrl("file:///android_asset/epub_unavailable.html");
        }
    }

    /**
     * Posted by onReaderCreate in paged mode; loads nothing when no files object or resource ID is
     * set.
     */
    public class WebViewLoader implements Runnable {
        public void run() {
        	
        	  if (ePubBaseDirectory == null) ePubBaseDirectory = FilePathUtils.getEPubReaderDirectory();
        	  
              if (mFilesObject != null && mFilesObject.getResourceId() != null) {
                  // Restore the chapter saved in the instance state
                  if (mSavedInstanceBundle != null) {
                      // Bundle values take precedence over the document's current chapter.
                      String chapter = mSavedInstanceBundle.getString("current_chapter");
                      String path = mSavedInstanceBundle.getString("current_path");
                      PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"----- EPubReaderView WebViewLoader saved instance:" + path + ":" + chapter);
                      loadFile(3, new File(new File(ePubBaseDirectory + File.separator + "unzipped" + File.separator + mFilesObject.getResourceId()), path + File.separator + chapter), null);
                  }
                  else {
                      // Load the document's current chapter
                      loadFile(4, new File(new File(ePubBaseDirectory + File.separator + "unzipped" + File.separator + mFilesObject.getResourceId()), ePubReaderFragment.ePubDocument.getContentPath() + File.separator + ePubReaderFragment.ePubDocument.getCurChapter()), null);
                  }
              }          
          }
      }

    class CustomWebViewClientClass extends WebViewClient {
        private final EPubDocument ePubDoc;

        CustomWebViewClientClass(EPubDocument ePubDoc) {
            this.ePubDoc = ePubDoc;
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.isEmpty()) return true;
            if (url.startsWith("file://")) {
                String fragment = "", url_name = url.substring(7);
                String parent_path = File.separator;
                int pos = url_name.lastIndexOf(File.separator);
                if (pos != -1) {
                    parent_path = url_name.substring(0, pos);
                    url_name = url_name.substring(pos + 1);
                }
                pos = url_name.lastIndexOf("#");
                if (pos != -1) {
                    fragment = url_name.substring(pos + 1);
                    url_name = url_name.substring(0, pos);
                }
                // A name the document accepts as a chapter is loaded in place with its anchor; any
                // other file link opens in AttachViewActivity with the full URL.
                if (ePubDoc.setCurrentSrc(url_name))
                    loadFile(2, new File(parent_path, url_name), fragment);
                else {
                	PrintLogUtils.getInstance().printLog(3, this.getClass().getCanonicalName(), "-----EPubReaderView CustomWebViewClientClass url:" + url);
                    Intent intent = new Intent(mContext, AttachViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                return true;
            }
            try {
                // Non-file links go to any app that can view them; if none exists a toast is
                // shown.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(intent);
            } catch(ActivityNotFoundException ex) {
                Toast.makeText(mContext, R.string.upload_no_activity_error, Toast.LENGTH_LONG).show();
            }
            return true;
        }
    }

    class CustomWebChromeClientClass extends WebChromeClient {
        /**
         * Confirms every script alert at once without a dialog; returning true stops the WebView's
         * default dialog.
         */
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(), "-----EPubReaderView onJsAlert JS message:" + message);
            result.confirm();
            return true;
        }

        /**
         * Confirms the held JsResult when a view or dialog button is clicked.
         */
        class ConfirmClickListener implements View.OnClickListener {
            private final JsResult jsResult;

            ConfirmClickListener(JsResult result) {
                jsResult = result;
            }

            public void onClick(DialogInterface dialog, int which) {
                jsResult.confirm();
            }

            public void onClick(View v) {
                jsResult.confirm();
            }
        }
    }

    class CustomRunnableClass implements Runnable {
        /**
         * JavaScript is required for the script added by installScript and for the javascript:
         * calls in this class; access from file pages to other file or remote origins is turned
         * off and caching is disabled.
         */
        public void run() {
            WebSettings webSettings = getSettings();
            webSettings.setTextZoom(mTextZoom[mCurTextSize]);
            webSettings.setSaveFormData(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Pinch zoom is only allowed in web-page mode, with the on-screen zoom buttons hidden.
            if(readAsWebPage) {
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);
            }
            else {
                webSettings.setSupportZoom(false);
                webSettings.setBuiltInZoomControls(false);
            }
        }
    }

    public void onReaderDestroy() {
        // Stops the JS interface's pending work before its position values are read.
        ePubReaderJSInterface.cancel();
        if (mBookID != 0) {
            StringBuilder sbSQL = new StringBuilder();
            // Builds, for example, "update ePubBooks set TextSize=3, Chapter=4, ChapPos=3,
            // ChapLen=10 where mBookID=7" for zoom index 2, chapter index 4 and page 3 of 10; text
            // size is stored one-based.
            sbSQL.append("update ePubBooks set TextSize=").append(mCurTextSize + 1).append(", ");
            sbSQL.append("Chapter=").append(ePubReaderFragment.ePubDocument.getCurrentIndex());
            // Web-page mode records scroll offset and content height; paged mode records page
            // index and page count.
            if (readAsWebPage) {
                sbSQL.append(", ");
                sbSQL.append("ChapPos=").append(ePubReaderJSInterface.getScrollY()).append(", ");
                sbSQL.append("ChapLen=").append(ePubReaderJSInterface.getContentHeight());
            } else {
                sbSQL.append(", ");
                sbSQL.append("ChapPos=").append(ePubReaderJSInterface.m_curPage).append(", ");
                sbSQL.append("ChapLen=").append(ePubReaderJSInterface.m_pages);
            }
            sbSQL.append(" where mBookID=").append(mBookID);
            if (deleteWebCache && ePubReaderFragment.getActivity() != null) {
                try {
                    // Clearing the unzip cache needs the fragment's activity; failures are only
                    // logged.
                    UnzipHelper unzipHelper = new UnzipHelper(ePubReaderFragment.getActivity().getCacheDir());
                    unzipHelper.clear();
                } catch(Exception e) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView onReaderDestroy Exception:"+e.getMessage());
                }
            }
            alreadySaved = true;
        }
        // Runs even when mBookID is 0, so the static interface is always dropped here.
        ePubReaderJSInterface = null;
    }

    /**
     * Reloads the current chapter from disk; nothing happens if no files object or resource ID is
     * set.
     */
    public void setCurrentMode() {
        if (ePubBaseDirectory == null) ePubBaseDirectory = FilePathUtils.getEPubReaderDirectory();
        if (mFilesObject != null && mFilesObject.getResourceId() != null) {
            loadFile(6, new File(new File(ePubBaseDirectory + File.separator + "unzipped" + File.separator + mFilesObject.getResourceId()), ePubReaderFragment.ePubDocument.getContentPath() + File.separator + ePubReaderFragment.ePubDocument.getCurChapter()), null);
        }
    }

    // Load a local file.
    public boolean loadFile(@SuppressWarnings("UnusedParameters") int from, File ePubFile, String fragmentId) {
        // Returns false and loads nothing for a null file or one without a parent directory; the
        // from argument does not affect the result.
        if (ePubFile == null) return false;
        if (ePubFile.getParentFile()==null) return false;

        String path = ePubFile.getParentFile().getAbsolutePath();
        // The chapter's directory as base URL lets relative images, styles and links resolve next
        // to the chapter file.
        String baseUrl = "file://" + path + File.separator;
        String data;

        ePubReaderJSInterface.setContentPath(path);

        StringBuilder builder = new StringBuilder();
        String name = ePubFile.getName(), lower_name = name.toLowerCase(Locale.US);
        // Image files are wrapped in a minimal page that centres the image by its bare name,
        // resolved through the base URL.
        if (lower_name.endsWith(".jpg") || lower_name.endsWith(".jpeg") || lower_name.endsWith(".png")) {
            builder.append("<head><title>").append(name).append("</title></head>\n");
            builder.append("<body><center><img src='").append(name).append("' alt='' /></center></body>");
        } else try {
            // readLine strips line endings and they are not added back, so the whole file reaches
            // installScript as one line of UTF-8 text.
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(ePubFile), StandardCharsets.UTF_8));
            String line;
            while ((line=in.readLine()) != null) builder.append(line);
            in.close();
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView loadFile Exception:" + e.getMessage());
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
            loadUrl("file:///android_asset/epub_unavailable.html");
            return false;
        } catch (OutOfMemoryError e) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView loadFile OutOfMemoryError:" + e.getMessage());
            Toast.makeText(mContext, "OutOfMemoryError!", Toast.LENGTH_LONG).show();
            loadUrl("file:///android_asset/epub_unavailable.html");
            return false;
        }
        // installScript returns the markup with the reader's script added; the fragment argument
        // is passed through.
        data = ePubReaderJSInterface.installScript(builder.toString(), ePubReaderFragment);
        // Both branches load the same data; they differ only in the anchor kept in m_fragmentId.
        if (fragmentId != null && !fragmentId.equals("")) {
            m_fragmentId = fragmentId;
            loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
        }
        else {
        	m_fragmentId = "";
            loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
        }
        return true;
    }
    
    /**
     * Copies the visible page into a bitmap and shows it on the fragment's screenShot view before
     * a page turn; a view with no size is skipped.
     */
    private void showPageSnapshot() {
        int width = getWidth(), height = getHeight();
        if (width == 0 || height == 0) return;
        if (mSnapshotBitmap == null) try {
            mSnapshotBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // White fill means a failed capture below still shows a blank white page rather than
            // stale pixels.
            if (mSnapshotBitmap != null) mSnapshotBitmap.eraseColor(Color.WHITE);
        } catch (OutOfMemoryError e) {
            mSnapshotBitmap = null;
            return;
        }
        try {
            buildDrawingCache();
            Bitmap bitmap = getDrawingCache();

            if (bitmap != null && bitmap.getWidth() > 0 & bitmap.getHeight() > 0) {
                Canvas canvas = new Canvas(mSnapshotBitmap);
                // Scales the drawing cache into the bitmap; since the bitmap keeps its first size,
                // a later size change is drawn into that original area.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), null);
            }
            destroyDrawingCache();
        } catch (Exception | OutOfMemoryError e) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView showPageSnapshot Exception:" + e.getMessage());
        }
        // The overlay is shown even if capture failed, with whatever the bitmap last held.
        if (mSnapshotBitmap != null) {
            ePubReaderFragment.screenShot.setImageBitmap(mSnapshotBitmap);
            ePubReaderFragment.screenShot.setVisibility(VISIBLE);
        }
    }
    
    /**
     * In web-page mode a scroll offset within one view height jumps to the top, for example 600
     * with a height of 1000, while 2500 pages up one screen; at the top, or in paged mode, the
     * previous page comes from the script, or the previous chapter from its last page.
     */
    public void prevPage() {
        if (ePubReaderFragment.ePubDocument.getChapters() == 0) {
            Toast.makeText(mContext, R.string.epub_not_unloaded, Toast.LENGTH_SHORT).show();
            return;
        }
        if (readAsWebPage) {
            int pos = getScrollY();
            if (pos > 0) {
                if (pos <= getHeight()) scrollTo(0, 0); else pageUp(false);
                mFlipLeft = true;
                return;
            }
        }
        showPageSnapshot();
        // Pages are counted from 0, so page 0 moves to the previous chapter.
        if (ePubReaderJSInterface.m_curPage > 0) {
            mFlipLeft = true;
            loadUrl("javascript:prev()");
        } else prevChap(true);
    }

    /**
     * In web-page mode content height in CSS pixels is scaled to device pixels: 3000 at density 2
     * is 6000. With a view of 1600 at scroll 4000, 5600 is below 6000, so pageDown runs and goes
     * to the bottom because 5600 + 1600 reaches 6000.
     */
    public void nextPage() {
        if (ePubReaderFragment.ePubDocument.getChapters() == 0) {
            Toast.makeText(mContext, R.string.epub_not_unloaded, Toast.LENGTH_SHORT).show();
            return;
        }
        if (readAsWebPage) {
            int contentHeight = (int) (getContentHeight() * getResources().getDisplayMetrics().density), viewHeight = getHeight(), nextHeight = getScrollY() + viewHeight;
            if (nextHeight < contentHeight) {
                pageDown(nextHeight + viewHeight >= contentHeight);
                mFlipLeft = false;
                return;
            }
        }
        showPageSnapshot();
        // With m_pages 10, pages 0 to 8 advance in the script and page 9 loads the next chapter.
        if (ePubReaderJSInterface.m_curPage < ePubReaderJSInterface.m_pages - 1) {
            mFlipLeft = false;
            loadUrl("javascript:next()");
        } else nextChap();
    }
    
    /**
     * fromLast only changes which first-page notice is shown and whether mLastChapPos is -1 or 0.
     */
    public void prevChap(boolean fromLast) {
        if (ePubReaderFragment == null) return;
        
        if (ePubReaderFragment.ePubDocument.getChapters() == 0) {
            Toast.makeText(mContext, R.string.epub_not_unloaded, Toast.LENGTH_LONG).show();
        } else if (ePubReaderFragment.ePubDocument.getCurrentIndex() < 1) {
            // At the first chapter the snapshot overlay put up by prevPage is hidden again, since
            // no page load will follow.
            if (ePubReaderFragment.getView() != null) ePubReaderFragment.getView().findViewById(R.id.epub_snapshot).setVisibility(View.GONE);
            if (fromLast) Toast.makeText(mContext, R.string.notice_already_first_page, Toast.LENGTH_LONG).show();
            else Toast.makeText(mContext, R.string.notice_already_first, Toast.LENGTH_LONG).show();
        } else {
        	ePubReaderFragment.ePubDocument.setCurChapter(ePubReaderFragment.ePubDocument.getCurrentIndex() - 1);
            mFlipLeft = true;
            if (fromLast) mLastChapPos = -1; else mLastChapPos = 0;
            
            if (ePubBaseDirectory == null) ePubBaseDirectory = FilePathUtils.getEPubReaderDirectory();
            // The index moves back before the file is resolved, because the path uses
            // getCurChapter.
            if (mFilesObject != null && mFilesObject.getResourceId() != null) {
                loadFile(7, new File(new File(ePubBaseDirectory + File.separator + "unzipped" + File.separator + mFilesObject.getResourceId()), ePubReaderFragment.ePubDocument.getContentPath() + File.separator + ePubReaderFragment.ePubDocument.getCurChapter()), null);
            }
        }
    }

    public void nextChap() {
        if (ePubReaderFragment == null) return;

        if (ePubReaderFragment.ePubDocument.getChapters() == 0) {
            Toast.makeText(mContext, R.string.epub_not_unloaded, Toast.LENGTH_LONG).show();
        } else {
            // Index equal to count minus 1 is the last chapter, for example index 4 of 5.
            if (ePubReaderFragment.ePubDocument.getCurrentIndex() == ePubReaderFragment.ePubDocument.getChapters() - 1) {
                // Hides the snapshot overlay that nextPage showed, as no new chapter will load.
                if (ePubReaderFragment.getView() != null) ePubReaderFragment.getView().findViewById(R.id.epub_snapshot).setVisibility(View.GONE);
                Toast.makeText(mContext, R.string.notice_already_last, Toast.LENGTH_LONG).show();
            } else {
            	PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView nextChap getChapters:" + ePubReaderFragment.ePubDocument.getCurrentIndex());
                ePubReaderFragment.ePubDocument.setCurChapter(ePubReaderFragment.ePubDocument.getCurrentIndex() + 1);
                mFlipLeft = false;
                mLastChapPos = 0;
                
                if (ePubBaseDirectory == null) ePubBaseDirectory = FilePathUtils.getEPubReaderDirectory();
                if (mFilesObject != null && mFilesObject.getResourceId() != null) {
                	loadFile(8, new File(new File(ePubBaseDirectory + File.separator + "unzipped" + File.separator + mFilesObject.getResourceId()), ePubReaderFragment.ePubDocument.getContentPath() + File.separator + ePubReaderFragment.ePubDocument.getCurChapter()), null);
                }
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The WebView sees the event first, so scrolling and link taps keep working; page turns
        // are judged only when TouchHelper reports the end of a drag.
        boolean handled = super.onTouchEvent(event);
        mTouchHelper.onTouchEvent(event);
        if (!mTouchHelper.isEndOfDrag) return handled;

        int width = getWidth();
        int curX = (int) event.getX(), dX = curX - mTouchHelper.getInitX(), dY = (int) (event.getY() - mTouchHelper.getInitY());
        PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView onTouchEvent X:" + curX + ":DX:" + dX + ":DY:" + dY + ":Y:" + mTouchHelper.getY());

        //Check touched object...
        boolean hasLink = false;
        HitTestResult hit = getHitTestResult();
        // A link or linked image under the touch blocks tap turns so the tap can follow the link.
        if (hit != null) if (hit.getType() == HitTestResult.SRC_ANCHOR_TYPE || hit.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) hasLink = true;
        // Guard is a quarter of the width: at 1080 px it is 270, so a drag of more than 270 px is
        // a swipe and a short touch at x below 270 or above 810 is an edge tap.
        int dist = (int) Math.sqrt(dX*dX+dY*dY), guard = width / 4;
        PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView onTouchEvent quard:" + guard + ":Width:" + width + ":Dist:" + dist);

        // Swipes are checked before tap zones, so a long drag that ends near an edge counts as a
        // swipe; swipes only turn pages in paged mode with tap turning off.
        if (dX > guard) { // Slide right
            if (!readAsWebPage && !flipByTap) { this.prevPage(); return true; }
        }
        else if (dX < -guard) { // Slide left
            if (!readAsWebPage && !flipByTap) { this.nextPage(); return true; }
        }
        else if (curX < guard) { // Touch left
            // Returns true in tap mode even on a link, but only turns the page when no link was
            // hit.
            if (!readAsWebPage && flipByTap) {
                if (!hasLink) {
                	PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView preview page true--------");
                    this.prevPage();
                }
                return true;
            }
        }
        else if (curX > width - guard) { // Touch right
            PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView preview Next true--------");
            if (!readAsWebPage && flipByTap) {
                if (!hasLink) nextPage();
                return true;
            }
        }
        else if (dist < width / 10 && !hasLink && readAsWebPage) {
        }
        return handled;
    }

    /**
     * Stops at index 6 (500 percent); in paged mode the injected script's reformat() is called
     * after the zoom change, while web-page mode only changes the zoom.
     */
    public void incTextSize() {
        if (mCurTextSize == mTextZoom.length - 1) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView incTextSize notice_already_largest--------");
            return;
        }
        ++mCurTextSize;
        getSettings().setTextZoom(mTextZoom[mCurTextSize]);
        if (!readAsWebPage) this.loadUrl("javascript:reformat()");
    }
    
    /**
     * Stops at index 0 (50 percent) and otherwise mirrors incTextSize.
     */
    public void decTextSize() {
        if (mCurTextSize == 0) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getCanonicalName(),"-----EPubReaderView decTextSize notice_already_smallest--------");
            return;
        }
        --mCurTextSize;
        getSettings().setTextZoom(mTextZoom[mCurTextSize]);
        if (!readAsWebPage) this.loadUrl("javascript:reformat()");
    }

    /**
     * Same value onReaderDestroy writes as ChapPos: scroll offset in web-page mode, page index in
     * paged mode.
     */
    public int getChapPos() {
        return readAsWebPage ? ePubReaderJSInterface.getScrollY() : ePubReaderJSInterface.m_curPage;
    }

    /**
     * Same value onReaderDestroy writes as ChapLen: content height in web-page mode, page count in
     * paged mode.
     */
    public int getChapLen() {
        return readAsWebPage ? ePubReaderJSInterface.getContentHeight() : ePubReaderJSInterface.m_pages;
    }
}
