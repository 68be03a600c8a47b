/*
 * Rewrites each chapter's HTML before it goes into the reader's WebView, then answers the page's
 * JavaScript callbacks about image sizes, pagination and scroll position. The object registers
 * itself with the view as "android" when constructed, so the injected epub.js or epub_page.js can
 * call its annotated methods. installScript has to run first, because it stores the fragment that
 * onPageCompleted posts to. Both directions share readerView's mLastChapPos and mLastChapLen: the
 * formatting and scroll callbacks read them to pick a landing spot and then reset mLastChapPos.
 */
package com.zoho.work.drive.module.viewer.preview.epub

import android.graphics.BitmapFactory
import android.webkit.JavascriptInterface
import com.zoho.work.drive.utils.Logger
import java.io.File

class EPubReaderJSInterface(private val readerView: EPubReaderView) {
    /**
     * One-entry cache shared by getImageWidth and getImageHeight, so a width query followed by a
     * height query for the same src decodes the file only once.
     */
    private var mLastImageSrc: String = ""
    private var mLastImageWidth = 0
    private var mLastImageHeight = 0
    /**
     * Base directory that image sources are resolved against in resolveContentFile.
     */
    private var mContentPath = File.separator
    /**
     * Set from JavaScript through cancel() and read back through isCancelled(); nothing here
     * clears it.
     */
    private var isCancelled = false
    private var ePubReader: EPubReaderFragment? = null

    var contentHeight = 0
        private set

    var scrollY = 0
        private set
    var mPages = 0
    var mCurPage = 0

    init {
        // Registered during construction, so the object is already visible to scripts in any page
        // the view loads afterwards.
        readerView.addJavascriptInterface(this, "android")
    }

    @JavascriptInterface
    fun isCancelled(): Boolean {
        return isCancelled
    }


    fun setContentPath(contentPath: String) {
        mContentPath = contentPath
    }

    /**
     * Builds the page in order: the original HTML up to the end of the opening head tag, then the
     * injected tags, then the original HTML up to the end of the opening body tag, then the
     * optional wrapper divs, the body content and the footer. If there is no head tag, the
     * injected tags go before the whole document.
     */
    fun installScript(htmlStr: String, ePubReader: EPubReaderFragment?): String {
        var html = htmlStr
        this.ePubReader = ePubReader

        Logger.print("installScript HTML:$html", javaClass.simpleName)

        val htmlBuilder = StringBuilder()
        try {
            // Adds 700 characters of headroom for the injected markup.
            htmlBuilder.ensureCapacity(html.length + 700)
            var pos = html.indexOf("<head", 0)
            if (pos == -1) {
                pos = html.indexOf("<HEAD", 0)
            }
            if (pos != -1) {
                // pos + 5 skips the "<head" letters, so the search finds the tag's closing '>'
                // even when the tag has attributes.
                pos = findEndOfTag(html, pos + 5)
            }
            if (pos != -1) {
                val head = html.substring(0, pos)
                htmlBuilder.append(head)
                // From here on, html holds only what follows the head tag, so the body searches
                // below work on the remainder.
                html = html.substring(pos)
            }
            htmlBuilder.append("\n<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0\" />\n")
            if (!readerView.readAsWebPage) {
                htmlBuilder.append("<link href=\"file:///android_asset/epub.css\" rel=\"stylesheet\" type=\"text/css\" />\n")
            }
            // Night mode takes precedence, so paperBg's stylesheet is added only when night mode
            // is off.
            if (readerView.nightMode) {
                htmlBuilder.append("\n<link href=\"file:///android_asset/epub_night.css\" rel=\"stylesheet\" type=\"text/css\" />\n")
            } else if (readerView.paperBg) {
                htmlBuilder.append("\n<link href=\"file:///android_asset/epub_page.css\" rel=\"stylesheet\" type=\"text/css\" />\n")
            }
            if (readerView.readAsWebPage) {
                htmlBuilder.append("<script type=\"text/javascript\" src=\"file:///android_asset/epub_page.js\"></script>\n");
            } else {
                htmlBuilder.append("<script type=\"text/javascript\" src=\"file:///android_asset/epub.js\"></script>\n")

                // column width and height from the window size
                val dpWidth: String = this.windowWidth.toString()
                val dpHeight: String = this.windowHeight.toString()
                htmlBuilder.append("<style type=\"text/css\">\n")
                htmlBuilder.append("#epub_page { width:").append(dpWidth)
                    .append("px;\n")
                htmlBuilder.append("    height:").append(dpHeight)
                    .append("px; }\n")
                htmlBuilder.append("#epub_content { text-align: justify;\n")
                htmlBuilder.append("    -moz-column-width:").append(dpWidth)
                    .append("px;\n")
                htmlBuilder.append("    -webkit-column-width:").append(dpWidth)
                    .append("px;\n")
                htmlBuilder.append("    column-width:").append(dpWidth)
                    .append("px; }\n")
                htmlBuilder.append("</style>\n")
            }
            var posStart = html.indexOf("<body", 0)
            if (posStart == -1) {
                posStart = html.indexOf("<BODY", 0)
            }
            if (posStart != -1) {
                posStart = findEndOfTag(html, posStart + 5)
            }
            var posEnd = html.indexOf("</body", 0)
            if (posEnd == -1) {
                posEnd = html.indexOf("</BODY", 0)
            }
            var footer: String? = null
            // The footer runs from "</body" to the end, so it also carries the closing html tag.
            if (posEnd != -1) {
                footer = html.substring(posEnd)
            }
            if (posStart != -1) {
                val head = html.substring(0, posStart)
                htmlBuilder.append(head)
                if (posEnd != -1) {
                    html = html.substring(posStart, posEnd)
                } else {
                    html = html.substring(posStart)
                }
            }

            // Opens three nested divs, which are closed together after the content in paged mode.
            if (!readerView.readAsWebPage) {
                htmlBuilder.append("\n<div id=\"container\">\n") // central column container.
                htmlBuilder.append(
                    "<div id=\"epub_page\">\n"
                )
                htmlBuilder.append(
                    "<div id=\"epub_content\">\n"
                )
            }

            // This inner catch replaces only the body content. The outer catch replaces the whole
            // document.
            try {
                htmlBuilder.append(html)
            } catch (e: OutOfMemoryError) {
                htmlBuilder.append("Out Of Memory!")
            }

            if (!readerView.readAsWebPage) {
                htmlBuilder.append("</div>\n</div>\n</div>\n")
            }
            if (footer != null) {
                htmlBuilder.append(footer)
            }
            html = htmlBuilder.toString()
        } catch (e: OutOfMemoryError) {
            html = "<body><h1>Out Of Memory!</h1></body>"
        }
        return html
    }

    /**
     * Returns the index just after the first '>' at or after pos, or -1. For example, "<body
     * class='a'>" with pos 5 returns 16.
     */
    private fun findEndOfTag(s: String, pos: Int): Int {
        if (pos == -1) return -1
        val len = s.length
        for (i in pos until len) {
            if (s[i] == '>') return i + 1
        }
        return -1
    }



    /**
     * Both dimensions are the view's dp size truncated to an Int, minus 8. For example, 360.7
     * becomes 352.
     */
    @get:JavascriptInterface
    val windowWidth: Int
        get() = readerView.dpWidth.toInt() - 8

    @get:JavascriptInterface
    val windowHeight: Int
        get() = readerView.dpHeight.toInt() - 8

    /**
     * Canonicalises src against mContentPath and returns null if the result falls outside that
     * directory, for example "../x.png". Adding the separator to the prefix stops a sibling such
     * as "/a/bc" from matching the base "/a/b".
     */
    private fun resolveContentFile(src: String): File? {
        val base = (if (mContentPath.isEmpty()) File(File.separator) else File(mContentPath)).canonicalFile
        val file = File(mContentPath, src).canonicalFile
        val basePath = base.path
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return if (file.path == basePath || file.path.startsWith(prefix)) file else null
    }

    @JavascriptInterface
    fun getImageWidth(src: String): Int {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true

        if (src != mLastImageSrc) {
            try {
                val filename = resolveContentFile(src) ?: return 1
                BitmapFactory.decodeFile(filename.absolutePath, opts)
                mLastImageSrc = src
                mLastImageWidth = opts.outWidth
                mLastImageHeight = opts.outHeight
            } catch (ex: Exception) {
                return 1
            }
        }

        return mLastImageWidth
    }

    @JavascriptInterface
    fun getImageHeight(src: String): Int {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true

        if (src != mLastImageSrc) {
            try {
                val filename = resolveContentFile(src) ?: return 1
                BitmapFactory.decodeFile(filename.absolutePath, opts)
                mLastImageSrc = src
                mLastImageWidth = opts.outWidth
                mLastImageHeight = opts.outHeight
            } catch (ex: Exception) {
                return 1
            }
        }

        return mLastImageHeight
    }

    @JavascriptInterface
    fun debugMessage(msg: String?) {
        Logger.print(msg ?: "", javaClass.simpleName)
    }

    @JavascriptInterface
    fun cancel() {
        isCancelled = true
    }

    /**
     * Hands the pending fragment id to the page once, clearing it so the next chapter load does
     * not jump to it again.
     */
    @JavascriptInterface
    fun onGetTocPageId(): String? {
        val pageId = readerView.mFragmentId
        readerView.mFragmentId = ""
        return pageId
    }

    @JavascriptInterface
    fun onFormattingCompleted(pagesInChapter: Int): Int {
        var page = 0
        mPages = pagesInChapter
        if (readerView.mLastChapPos == -1) {
            // Move to last page in the chapter after layout
            readerView.mLastChapPos = 0
            page = pagesInChapter - 1
        } else if (readerView.mLastChapPos > 0) {
            // Move to a relative page when layout completed
            if (readerView.mLastChapLen == 0) return 0
            page = readerView.mLastChapPos * pagesInChapter / readerView.mLastChapLen
            readerView.mLastChapPos = 0
        }
        return page
    }

    @JavascriptInterface
    fun onPageCompleted(pageNum: Int) {
        mCurPage = pageNum
        // Shows the page 50 ms later by running the fragment's viewFlipper; it depends on
        // installScript having stored the fragment.
        readerView.postDelayed(ePubReader?.viewFlipper, 50)
    }

    @JavascriptInterface
    fun onGetScrollPos(contentHeight: Int): Int {
        var scrollPos = 0
        if (readerView.mLastChapPos > 0) {
            if (readerView.mLastChapLen > 0) {
                scrollPos = (readerView.mLastChapPos.toLong() * contentHeight / readerView.mLastChapLen).toInt()
            }
        }
        // Reset in every case, so a -1 "last page" marker becomes scroll position 0 in this mode.
        readerView.mLastChapPos = 0
        this.contentHeight = contentHeight
        this.scrollY = scrollPos
        return scrollPos
    }

    @JavascriptInterface
    fun onGetScrollY(scrollY: Int) {
        this.scrollY = scrollY
    }


}
