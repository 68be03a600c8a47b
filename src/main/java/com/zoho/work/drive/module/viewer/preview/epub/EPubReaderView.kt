/*
 * Renders EPUB chapters from an unzipped directory in a WebView, either as pages flipped by
 * injected JavaScript or as one scrollable web page. onReaderCreate must run first: it measures
 * the screen, reads reader preferences, installs the WebView and chrome clients, applies settings
 * on the UI thread, then loads the current chapter directly or, after a placeholder page, through
 * a delayed WebViewLoader. Every chapter load goes through loadFile, which reads the file (or
 * wraps an image) and passes the markup through EPubReaderJSInterface.installScript before loading
 * it with the chapter's directory as base URL. Swipes and side taps call prevPage or nextPage,
 * which flip within a chapter and fall through to prevChap or nextChap at its edges, moving the
 * fragment's EPubDocument chapter index.
 */
package com.zoho.work.drive.module.viewer.preview.epub

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Display
import android.view.MotionEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.preference.PreferenceManager

import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.workdrive.webservice.data.model.FileInfo

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

class EPubReaderView : WebView {

    /**
     * Copy of the visible page, created on first use at the view's size and reused;
     * showPageSnapshot puts it in the fragment's epubSnapshot image.
     */
    private var mSnapshotBitmap: Bitmap? = null
    /**
     * Created with this view on first use; page index, page count, scroll offset and content
     * height are read from it, and it injects the page script into chapter markup.
     */
    val ePubReaderJSInterface : EPubReaderJSInterface by lazy { EPubReaderJSInterface(this) }
    private val touchHelper: TouchHelper by lazy { TouchHelper() }

    /**
     * Screen size in density-independent pixels, set in onReaderCreate; the height excludes the
     * status bar.
     */
    var dpWidth = 0f
    var dpHeight = 0f

    private var mFileInfo: FileInfo? = null

    /**
     * True after a backward move (prevPage, prevChap) and false after a forward one (nextPage,
     * nextChap).
     */
    var mFlipLeft = false

    /**
     * Reader flags loaded from preferences in onReaderCreate; readAsWebPage picks scroll mode over
     * JavaScript pagination throughout the class.
     */
    var nightMode = false
    var paperBg = true
    var readAsWebPage = false
    private var deleteWebCache = false

    private var ePubReaderFragment: EPubReaderFragment? = null
    private var mBookID = 0L
    /**
     * Chapter index handed to the document in onReaderCreate; this class never assigns it, so it
     * stays 0.
     */
    private var mLastChapter = 0
    /**
     * Set to -1 when moving to the previous chapter and 0 when moving to the next.
     */
    var mLastChapPos = 0

    var mLastChapLen = 0
    private var flipByTap = true

    /**
     * Text zoom percentages; mCurTextSize indexes this array, and its default 2 selects 100.
     */
    private val mTextZoom = intArrayOf(50, 75, 100, 150, 200, 350, 500)
    private var mCurTextSize = 2

    /**
     * Anchor id from the link that loaded the current chapter, or empty when there was none.
     */
    var mFragmentId = ""
    /**
     * When set, WebViewLoader takes the chapter from its "current_path" and "current_path" keys
     * instead of the document.
     */
    private var mSavedInstanceBundle: Bundle? = null


    /**
     * Default shared preferences from the application context, fetched once on first use.
     */
    private val preferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(WorkDriveApplication.getContext())
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    private fun log(message: String, level: Int = 1) {
        Logger.print(message, this::class.java.simpleName, level)
    }

    /**
     * Setting the FileInfo
     */
    fun setEPubFileInfo(fileInfo: FileInfo) {
        log("setEPubFileInfo() called with: fileInfo = ${fileInfo.resourceId}")
        mFileInfo = fileInfo
    }

    /**
     * Recomputed on every read from the current FileInfo: the resource id (empty when unset), its
     * modified time and the "unzipped" label go to StorageUtil.getFileForPreview.
     */
    private val currentFileDirectory: File
        get() {
            val itemId = mFileInfo?.resourceId.orEmpty()
            val lastModifiedTime = mFileInfo?.fileAttributes?.modifiedTimeInMillisecond
            return StorageUtil.getFileForPreview(itemId, lastModifiedTime, "unzipped")
        }

    /**
     * Reader sets up the webview for the given document and loads the content.
     */
    fun onReaderCreate(
        doc: EPubDocument, ePubFragment: EPubReaderFragment?,
        activity: Activity, savedInstanceState: Bundle?
    ) {
        // With no chapters the bundled unavailable page is shown and no clients, settings or
        // preferences are applied.
        if (doc.getChaptersCount() == 0) {
            this.loadUrl(ERROR_PREVIEW_FILE)
            return
        }
        mSavedInstanceBundle = savedInstanceState
        ePubReaderFragment = ePubFragment

        // Example: 1080 px wide at density 2.75 gives 392.7 dp; 2340 px tall minus a 66 px status
        // bar gives 2274 / 2.75 ≈ 826.9 dp.
        val display: Display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density: Float = resources.displayMetrics.density
        dpWidth = (outMetrics.widthPixels / density)
        val rect = Rect()
        // The rect stays all zero when the fragment, activity or window is missing, giving a
        // status bar height of 0.
        ePubFragment?.activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        val statusBarHeight = rect.top
        dpHeight = (outMetrics.heightPixels - statusBarHeight) / density
        log("onReaderCreate statusBarHeight: $statusBarHeight, dpHeight:$dpHeight")

        // Missing keys fall back to these defaults: book id 0, tap flipping off, paper background
        // on, night mode off, paginated mode, cache kept.
        mBookID = preferences.getLong("mBookID", 0)
        flipByTap = preferences.getBoolean("flipByTap", false)
        paperBg = preferences.getBoolean("paperBg", true)
        nightMode = preferences.getBoolean("nightMode", false)
        readAsWebPage = preferences.getBoolean("readAsWebPage", false)
        deleteWebCache = preferences.getBoolean("deleteWebCache", false)
        // History, form data and the full cache are cleared before loading; a failure in
        // clearCache is only logged so setup continues.
        clearHistory()
        clearFormData()

        try {
            clearCache(true)
        } catch (e: Exception) {
            Logger.print("onReaderCreate Exception", e, this@EPubReaderView::class.java.simpleName)
        }

        setDrawingCacheEnabled(false)
        // The clients are installed before any load so the first chapter's links and alerts
        // already go through them.
        val epubReaderClientClass = CustomWebViewClientClass(doc)
        webViewClient = epubReaderClientClass
        webChromeClient = CustomWebChromeClientClass()

        try {
            // runOnUiThread runs the settings at once when called on the UI thread and otherwise
            // queues them, so they may not yet apply to the load that follows.
            activity.runOnUiThread(CustomRunnableClass())
            doc.setCurChapter(mLastChapter)
            // Scroll mode loads the chapter file at once; paginated mode hides the scrollbar,
            // shows the preparing page and posts WebViewLoader 50 ms later.
            if (readAsWebPage && mFileInfo?.resourceId != null) {
                val indexFile =
                    File(currentFileDirectory, ePubFragment?.ePubDocument?.contentPath + File.separator + ePubFragment?.ePubDocument?.curChapter)
                this.loadFile(indexFile)
            } else {
                isVerticalScrollBarEnabled = false
                this.loadUrl("file:///android_asset/epub_preparing.html")
                this.postDelayed(WebViewLoader(), 50)
            }
        } catch (e: Exception) {
            Logger.print("Exception", e, this::class.java.simpleName)
            this.loadUrl(ERROR_PREVIEW_FILE)
        }

        // Under copy or paste restrictions long clicks are consumed so no text selection starts.
        if (ZFCMPreference.instance.mdmRestrictCopy || ZFCMPreference.instance.mdmRestrictExternalPaste) {
            setOnLongClickListener { true }
            isLongClickable = false
        }
    }

    /**
     * Stops the script interface; when a book id is stored and deleteWebCache is set, it also
     * clears the activity's unzip cache through UnzipHelper and sets alreadySaved.
     */
    fun onReaderDestroy() {
        ePubReaderJSInterface.cancel()
        if (mBookID != 0L) {

            val mCurrentChapter = ePubReaderFragment?.ePubDocument?.currentIndex
            val pos = if (readAsWebPage) {
                ePubReaderJSInterface.scrollY
            } else {
                ePubReaderJSInterface.mCurPage
            }
            val len = if (readAsWebPage) {
                ePubReaderJSInterface.contentHeight
            } else {
                ePubReaderJSInterface.mPages
            }

            if (deleteWebCache) {
                this.ePubReaderFragment?.activity?.let {
                    try {
                        // A null cacheDir throws here and is caught and logged below, so
                        // destruction still finishes.
                        val unzipHelper = UnzipHelper(it.cacheDir ?: throw NullPointerException())
                        unzipHelper.clear()
                    } catch (e: Exception) {
                        Logger.print("onReaderDestroy Exception", e, this::class.java.simpleName)
                    }
                }
            }
            alreadySaved = true
        }
    }

    private var alreadySaved = false


    /**
     * Load the corresponding chapter file
     */
    fun loadFile(file: File?, fragment: String? = null) {
        // Shared by every chapter load; on failure the unavailable page is shown instead.
        log("loadFile() called with: file = ${file?.absolutePath}")
        // A null file or one without a parent directory returns without loading anything.
        val contentPath = file?.parentFile?.absolutePath ?: return

        // The chapter's directory goes to the script interface before the markup is built.
        ePubReaderJSInterface.setContentPath(contentPath)
        val fileExt = file.extension
        var data: String? = null
        // Image extensions are matched case-insensitively and wrapped in a small page; for example
        // "cover.JPG" becomes an img with src 'cover.JPG', resolved against the base URL.
        if (fileExt.lowercase() == "jpg" || fileExt.lowercase() == "png" || fileExt.lowercase() == "jpeg") {
            data = ("<head><title>" + file.nameWithoutExtension + "</title></head>\n"
                    + "<body><center><img src='" + file.name + "' alt='' /></center></body>")
        } else {
            var reader: BufferedReader? = null
            // Read as UTF-8 one line at a time with '\n' after each line; an exception or
            // OutOfMemoryError mid-read leaves data null, since it is assigned only after the
            // loop.
            try {
                reader = BufferedReader(
                    InputStreamReader(FileInputStream(file), StandardCharsets.UTF_8)
                )
                val buffer = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    buffer.append(line).append('\n')
                }
                data = buffer.toString()
            } catch (e: Exception) {
                Logger.print("loadFile Exception", e, this::class.java.simpleName)
            } catch (ex: OutOfMemoryError) {
                Logger.print("loadFile Exception", ex, this::class.java.simpleName)
            } finally {
                reader?.close()
            }
        }
        // The anchor id is stored even when the load below shows the error page.
        mFragmentId = fragment ?: ""
        if (data.isNullOrEmpty()) {
            this.loadUrl(ERROR_PREVIEW_FILE)
        } else {
            this.loadDataWithBaseURL(
                "file://$contentPath" + File.separator,
                ePubReaderJSInterface.installScript(data!!, ePubReaderFragment),
                "text/html", "UTF-8", null
            )
        }
    }

    /**
     * Copies the current drawing into the reusable bitmap and shows it over the reader before a
     * page or chapter change.
     */
    private fun showPageSnapshot() {
        log("showPageSnapshot() called")
        // A zero width or height would make createBitmap throw, so nothing is drawn before layout.
        if (this.width == 0 || this.height == 0) return

        // Made once, filled white; if memory runs out no snapshot is shown.
        if (mSnapshotBitmap == null) {
            try {
                mSnapshotBitmap = Bitmap.createBitmap(
                    this.width, this.height,
                    Bitmap.Config.ARGB_8888
                )
                mSnapshotBitmap?.eraseColor(Color.WHITE)
            } catch (error: OutOfMemoryError) {
                mSnapshotBitmap = null
                return
            }
        }

        // The drawing cache is scaled into the whole bitmap and then released; failures are logged
        // and the bitmap keeps its earlier content.
        try {
            buildDrawingCache()
            this.drawingCache?.let { bitmap ->
                if (bitmap.width > 0 && bitmap.height > 0) {
                    val canvas = Canvas(mSnapshotBitmap!!)
                    canvas.drawBitmap(bitmap, null, Rect(0, 0, this.width, this.height), null)
                }
            }
            destroyDrawingCache()
        } catch (e: Exception) {
            Logger.print("showPageSnapshot Exception", e, this::class.java.simpleName)
        } catch (error: OutOfMemoryError) {
            Logger.print("showPageSnapshot Exception", error, this::class.java.simpleName)
        }

        if (mSnapshotBitmap != null) {
            ePubReaderFragment?.binding?.let {
                it.epubSnapshot.setImageBitmap(mSnapshotBitmap)
                it.epubSnapshot.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Scroll mode: when scrolled down, jumps to the top if within one view height (height 800,
     * scrollY 600) or pages up one screen (scrollY 1500). At the top, or in paginated mode, it
     * snapshots and calls prev() while the page index is above 0, else the previous chapter.
     */
    fun prevPage() {
        log("prevPage() called")
        // The toast is shown only while the fragment is visible.
        if (ePubReaderFragment?.ePubDocument?.getChaptersCount() == 0) {
            if (ePubReaderFragment?.isVisible == true) Toasty.show(R.string.epub_not_unloaded)
            return
        }

        if (readAsWebPage && scrollY > 0) {
            if (scrollY <= this.height) {
                this.scrollTo(0, 0)
            } else {
                this.pageUp(false)
            }

            mFlipLeft = true
        } else {
            showPageSnapshot()

            if (ePubReaderJSInterface.mCurPage > 0) {
                mFlipLeft = true
                this.loadUrl("javascript:prev()")
            } else {
                prevChap()
            }
        }
    }

    /**
     * Mirrors prevPage: scroll mode pages down until the content's end, other cases snapshot and
     * advance a page or move to the next chapter.
     */
    fun nextPage() {
        log("nextPage() called")
        if (ePubReaderFragment?.ePubDocument?.getChaptersCount() == 0) {
            if (ePubReaderFragment?.isVisible == true) Toasty.show(R.string.epub_not_unloaded)
            return
        }

        // Page down while content remains below the visible area. contentHeight is in CSS pixels,
        // so it is scaled by the density to match scrollY. For example, with height 800, a scaled
        // content height of 3000 and scrollY 1500, 1500 + 800 + 800 = 3100 >= 3000, so the view
        // jumps to the bottom.
        val contentPixels = contentHeight * resources.displayMetrics.density
        if (readAsWebPage && (scrollY + this.height < contentPixels)) {
            // Jump to the bottom when less than one more page is left
            val bottom = scrollY + this.height + this.height >= contentPixels
            this.pageDown(bottom)
            mFlipLeft = false
        } else {
            showPageSnapshot()

            // Pages are indexed from 0, so with mPages 5 a page index of 4 is the last and moves
            // to the next chapter.
            if (ePubReaderJSInterface.mCurPage < ePubReaderJSInterface.mPages - 1) {
                mFlipLeft = false
                this.loadUrl("javascript:next()")
            } else {
                nextChap()
            }
        }
    }

    /**
     * Steps the fragment's document back one chapter and loads it; nothing happens without a
     * fragment, and chapters load only when a resource id is set.
     */
    private fun prevChap() {
        log("prevChap() called")
        if (ePubReaderFragment == null) return

        if (ePubReaderFragment?.ePubDocument?.getChaptersCount() == 0) {
            Toasty.show(R.string.epub_not_unloaded, Toast.LENGTH_LONG)
        } else {
            val mCurrentChapter = ePubReaderFragment?.ePubDocument?.currentIndex ?: 0
            // At the first chapter the snapshot overlay is hidden and the user is told they are at
            // the start.
            if (mCurrentChapter < 1 && ePubReaderFragment?.view != null) {
                val snapshot = ePubReaderFragment?.view?.findViewById<View>(R.id.epub_snapshot)
                snapshot?.visibility = View.GONE
                Toasty.show(R.string.notice_already_first_page, Toast.LENGTH_LONG)
                return
            }

            ePubReaderFragment?.ePubDocument?.setCurChapter((ePubReaderFragment?.ePubDocument?.currentIndex ?: 0) - 1)

            mFlipLeft = true
            mLastChapPos = -1
            if (mFileInfo?.resourceId != null) {
                val indexFile =
                    File(currentFileDirectory, ePubReaderFragment?.ePubDocument?.contentPath + File.separator + ePubReaderFragment?.ePubDocument?.curChapter)
                this.loadFile(indexFile)
            }
        }
    }

    /**
     * Steps forward one chapter and loads it. The last index is count minus 1, so with 10 chapters
     * index 9 only hides the snapshot and shows a notice.
     */
    private fun nextChap() {
        log("nextChap() called")
        if (ePubReaderFragment == null) return

        if (ePubReaderFragment?.ePubDocument?.getChaptersCount() == 0) {
            Toasty.show(R.string.epub_not_unloaded, Toast.LENGTH_LONG)
            return
        }

        // A missing document counts as not the last chapter.
        val mIsLastChapter = ePubReaderFragment?.ePubDocument?.run {
            currentIndex == getChaptersCount().minus(1)
        } ?: false
        if (mIsLastChapter) {
            val snapshot = ePubReaderFragment?.view?.findViewById<View>(R.id.epub_snapshot)
            snapshot?.visibility = View.GONE
            Toasty.show(R.string.notice_already_last, Toast.LENGTH_LONG)
        } else {
            log("nextChap getChapters:" + ePubReaderFragment?.ePubDocument?.currentIndex)
            // Without a resource id it returns before the index changes, so the document and the
            // view stay in step.
            if (mFileInfo?.resourceId.isNullOrEmpty())
                return

            ePubReaderFragment?.ePubDocument?.setCurChapter((ePubReaderFragment?.ePubDocument?.currentIndex ?: 0) + 1)

            mFlipLeft = false
            mLastChapPos = 0
            val indexFile =
                File(currentFileDirectory, ePubReaderFragment?.ePubDocument?.contentPath + File.separator + ePubReaderFragment?.ePubDocument?.curChapter)
            this.loadFile(indexFile)
        }
    }

    /**
     * The WebView handles the event first; flips are checked only at the end of a drag. Horizontal
     * travel over a quarter of the width swipes (right: back, left: forward) when paginated
     * without tap flipping; otherwise taps in the outer quarters flip when tap flipping is on.
     * Example, width 1080: quarter 270, so dX 300 goes back and a tap at x 100 goes back.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val result = super.onTouchEvent(event)
        touchHelper.onTouchEvent(event)

        if (!touchHelper.isEndOfDrag)
            return result

        val x = event.x.toInt()
        val dX = x - touchHelper.initX
        val dY = (event.y - touchHelper.initY).toInt()
        val y = touchHelper.y
        log("onTouchEvent X:$x:DX:$dX:DY:$dY:Y:$y")

        val hitTestResult = hitTestResult
        // Taps on links or linked images are left to the WebView instead of flipping.
        val isLink = hitTestResult.type == HitTestResult.SRC_ANCHOR_TYPE || hitTestResult.type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE
        val dist = Math.sqrt(((dX * dX + dY * dY).toDouble())).toInt()
        val quard = width / 4

        log("onTouchEvent quard:$quard:Width:${width}:Dist:$dist")
        if (dX > quard) {
            if (readAsWebPage || flipByTap)
                return result
            prevPage()
        } else if (dX < -quard) {
            if (readAsWebPage || flipByTap)
                return result
            nextPage()
        } else {
            if (x < quard) {
                if (readAsWebPage || !flipByTap)
                    return result
                if (!isLink) {
                    log("preview page true")
                    prevPage()
                }
            } else if (x > (width) - quard) {
                log("preview Next true")
                if (readAsWebPage || !flipByTap)
                    return result

                if (!isLink) {
                    nextPage()
                }
            } else {
                val upMenuQuard = width / 10
                return result
            }
        }

        // Reached only from a flip branch, including a side tap on a link, so the event counts as
        // handled.
        return true
    }

    /**
     * Handles navigation inside chapters: file links switch chapters, other links open outside.
     */
    inner class CustomWebViewClientClass(private val ePubDoc: EPubDocument) : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Decoded first so escaped names such as %20 match chapter file names.
            val localUrl = Uri.decode(url)
            log("shouldOverrideUrlLoading() called with: url = $localUrl")
            when {
                localUrl.isEmpty() -> return true
                localUrl.startsWith("file://") -> {
                    var path = localUrl.substring("file://".length)
                    var fileName = path
                    var fragmentId = ""
                    var directory = File.separator
                    val index = path.lastIndexOf(File.separator)
                    if (index != -1) {
                        fileName = path.substring(index + 1)
                        directory = path.substring(0, index)
                    }
                    val hashIndex = fileName.lastIndexOf("#")
                    if (hashIndex != -1) {
                        fragmentId = fileName.substring(hashIndex + 1)
                        fileName = fileName.substring(0, hashIndex)
                    }

                    // The chapter loads only when the document accepts the name as a source; true
                    // is returned either way so the WebView never follows the link itself.
                    if (ePubDoc.setCurrentSrc(fileName)) {
                        this@EPubReaderView.loadFile(File(directory, fileName), fragmentId)
                    }

                    return true
                }
                else -> {
                    // The undecoded URL goes to an external ACTION_VIEW activity; if none exists a
                    // toast is shown.
                    try {
                        this@EPubReaderView.context.startActivity(
                            Intent(Intent.ACTION_VIEW,
                                Uri.parse(url))
                        )
                    } catch (e: ActivityNotFoundException) {
                        Toasty.show(R.string.upload_no_activity_error, Toast.LENGTH_LONG)
                    }
                    return true
                }
            }
        }
    }

    inner class CustomWebChromeClientClass : WebChromeClient() {
        /**
         * Alerts are logged and confirmed at once, so no dialog shows and the page script
         * continues.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            log("onJsAlert JS message:$message")
            result.confirm()
            return true
        }

        /**
         * Both click forms confirm the wrapped JavaScript result.
         */
        inner class JsResultClickListener(private val jsResult: JsResult) : View.OnClickListener {
            override fun onClick(view: View) = jsResult.confirm()
            fun onClick(dialog: DialogInterface, which: Int) = jsResult.confirm()
        }
    }

    /**
     * Both modes enable JavaScript, skip the cache, allow direct file access but not access from
     * file URLs, and turn off form saving below API 26; only scroll mode allows pinch zoom,
     * without on-screen controls.
     */
    inner class CustomRunnableClass : Runnable {
        override fun run() {
            when {
                readAsWebPage -> settings.run {
                    this.setTextZoom(mTextZoom[mCurTextSize])
                    this.javaScriptEnabled = true
                    this.cacheMode = WebSettings.LOAD_NO_CACHE
                    if (Build.VERSION.SDK_INT < 26) saveFormData = false
                    this.allowFileAccess = true
                    this.allowFileAccessFromFileURLs = false
                    this.allowUniversalAccessFromFileURLs = false
                    this.setSupportZoom(true)
                    this.builtInZoomControls = true
                    this.displayZoomControls = false
                }
                else -> settings.run {
                    this.setTextZoom(mTextZoom[mCurTextSize])
                    this.javaScriptEnabled = true
                    this.cacheMode = WebSettings.LOAD_NO_CACHE
                    if (Build.VERSION.SDK_INT < 26) saveFormData = false
                    this.allowFileAccess = true
                    this.allowFileAccessFromFileURLs = false
                    this.allowUniversalAccessFromFileURLs = false
                    this.setSupportZoom(false)
                    this.builtInZoomControls = false
                }
            }
        }
    }

    /**
     * Stops at the last entry (500); otherwise steps up, for example index 2 to 3 gives 150.
     * Paginated mode calls reformat() so the script lays out pages again.
     */
    fun incTextSize() {
        if (mCurTextSize == mTextZoom.size - 1) {
            log("incTextSize notice_already_largest")
        } else {
            settings.setTextZoom(mTextZoom[++mCurTextSize])
            if (!readAsWebPage) {
                this@EPubReaderView.loadUrl("javascript:reformat()")
            }
        }
    }

    /**
     * Stops at index 0 (50); otherwise steps down and, when paginated, calls reformat() the same
     * way.
     */
    fun decTextSize() {
        if (mCurTextSize == 0) {
            log("decTextSize notice_already_smallest")
        } else {
            settings.setTextZoom(mTextZoom[--mCurTextSize])
            if (!readAsWebPage) {
                this@EPubReaderView.loadUrl("javascript:reformat()")
            }
        }
    }

    /**
     * Position within the chapter: scroll offset in scroll mode, page index when paginated.
     */
    val chapPos: Int
        get() = if (readAsWebPage) {
            ePubReaderJSInterface.scrollY
        } else {
            ePubReaderJSInterface.mCurPage
        }

    /**
     * Chapter length in the matching unit: content height in scroll mode, page count when
     * paginated.
     */
    val chapLen: Int
        get() = if (readAsWebPage) {
            ePubReaderJSInterface.contentHeight
        } else {
            ePubReaderJSInterface.mPages
        }

    /**
     * Posted by onReaderCreate in paginated mode; without a resource id it returns and the
     * preparing page stays.
     */
    inner class WebViewLoader : Runnable {
        override fun run() {
            if (mFileInfo?.resourceId.isNullOrEmpty()) return
            val storageDir = currentFileDirectory
            val indexFile = if (mSavedInstanceBundle == null) {
                File(storageDir, ePubReaderFragment?.ePubDocument?.contentPath + File.separator + ePubReaderFragment?.ePubDocument?.curChapter)
            } else {
                val bundle = mSavedInstanceBundle
                val mCurrentChapter = bundle?.getString("current_chapter")
                val mContentPath = bundle?.getString("current_path")
                log("WebViewLoader saved instance contentPath:$mContentPath, currentChapter:$mCurrentChapter")
                File(storageDir, mContentPath + File.separator + mCurrentChapter)
            }

            this@EPubReaderView.loadFile(indexFile)
        }
    }

    companion object {
        /**
         * Bundled page shown when a book or chapter cannot be displayed.
         */
        const val ERROR_PREVIEW_FILE = "file:///android_asset/epub_unavailable.html"
    }
}
