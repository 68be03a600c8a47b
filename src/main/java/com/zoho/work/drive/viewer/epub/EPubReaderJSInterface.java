/*
 * Bridges an EPUB chapter shown in a WebView and the page scripts that lay it out. installScript
 * rewrites the chapter HTML so it loads the viewport, style and script assets. In paginated mode
 * it also wraps the body content in container divs sized to the window. The page scripts then call
 * the annotated methods to learn the window size and image sizes, to report the page count,
 * current page and scroll position, and to ask where to resume. Resume requests come from fields
 * on the view (mLastChapPos, mLastChapLen, m_fragmentId), which are reset once used, and results
 * are cached here for the Java side.
 */
package com.zoho.work.drive.viewer.epub;

import android.graphics.BitmapFactory;
import android.webkit.JavascriptInterface;

import com.zoho.work.drive.utils.PrintLogUtils;

import java.io.File;

public class EPubReaderJSInterface {
    /**
     * Margin in CSS pixels taken off each side, so the window width and height each shrink by
     * twice this value.
     */
    private static final int m_margins = 4;
    private EPubReaderView m_webView;
    /**
     * Base folder against which image sources are resolved in getImageWidth and getImageHeight;
     * replaced through setContentPath.
     */
    private String m_contentPath = File.separator;
    public int m_pages = 0;
    public int m_curPage = 0;
    private boolean m_cancelled = false;
    /**
     * One-entry cache shared by getImageWidth and getImageHeight: the last decoded source and its
     * size, so asking for the width and then the height of the same image decodes the file once.
     */
    private String m_lastImageSrc = "";
    private int m_lastImageWidth = 0;
    private int m_lastImageHeight = 0;
    private int m_lastScrollY = 0;
    private int m_lastContentLength = 0;
    /**
     * Set by installScript and used by onPageCompleted to post the fragment's flipper runnable, so
     * installScript must run before any page is reported.
     */
    private EPubReaderFragment ePubReader;

    public EPubReaderJSInterface(EPubReaderView webView) {
        this.m_webView = webView;
        // Exposes this object to page scripts as the global named android; only methods marked
        // @JavascriptInterface can be called from there.
        this.m_webView.addJavascriptInterface(this, "android");
    }

    public void setContentPath(String contentPath) {
        m_contentPath = contentPath;
    }

    /**
     * Output order is: text up to the end of the head tag, the injected assets, text up to the end
     * of the body tag, optional wrapper divs around the body content, then the closing body tag
     * onward. With no head tag the injected block comes first; with no body tag all remaining text
     * becomes the content.
     */
    public String installScript(String html, EPubReaderFragment ePubReader) {

        this.ePubReader=ePubReader;

        PrintLogUtils.getInstance().printLog(1, getClass().getCanonicalName(), "-----EPubReaderJSInterface installScript HTML:"+html);

        StringBuilder builder = new StringBuilder();

        try {
            // Reserves room for the original text plus roughly the injected markup, so the builder
            // rarely has to grow.
            builder.ensureCapacity(700 + html.length());

            int index_head = html.indexOf("<head");
            // Only the all-lowercase and all-uppercase spellings of the tag are matched.
            if(index_head == -1)
                index_head = html.indexOf("<HEAD");

            if(index_head != -1) {
                // Skips the five characters of the tag name, then finds its closing bracket; for
                // html starting with a bare head tag, the name ends at 5, the bracket is at 5 and
                // the split index becomes 6.
                index_head += 5;
                index_head = findEndOfTag(html, index_head);
            }

            if(index_head != -1) {
                builder.append(html.substring(0, index_head));
                // From here on the method works on the text after the head tag, so all later
                // indexes are relative to that remainder.
                html = html.substring(index_head);
            }

            builder.append("\n<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0\" />\n");

            if(!m_webView.readAsWebPage) {
                builder.append("<link href=\"file:///android_asset/epub.css\" rel=\"stylesheet\" type=\"text/css\" />\n");
            }

            // Night mode takes precedence; the paper background sheet is added only when night
            // mode is off.
            if(EPubReaderView.nightMode) {
                builder.append("\n<link href=\"file:///android_asset/epub_night.css\" rel=\"stylesheet\" type=\"text/css\" />\n");
            } else if(m_webView.paperBg) {
                builder.append("\n<link href=\"file:///android_asset/epub_page.css\" rel=\"stylesheet\" type=\"text/css\" />\n");
            }

            if(m_webView.readAsWebPage) {
                builder.append("<script type=\"text/javascript\" src=\"file:///android_asset/epub_page.js\"></script>\n");
            } else {
                builder.append("<script type=\"text/javascript\" src=\"file:///android_asset/epub.js\"></script>\n");

                // Paginated mode: the page box is one window in size and the content is laid into
                // columns one window wide, so each column fills one window-sized page.
                String windowWidth = Integer.toString(getWindowWidth());
                String windowHeight = Integer.toString(getWindowHeight());

                builder.append("<style type=\"text/css\">\n");

                builder.append("#epub_page { width:" + windowWidth + "px;\n");
                builder.append("    height:" + windowHeight + "px; }\n");

                builder.append("#epub_content { text-align: justify;\n");
                builder.append("    -moz-column-width:" + windowWidth + "px;\n");
                builder.append("    -webkit-column-width:" + windowWidth + "px;\n");
                builder.append("    column-width:" + windowWidth + "px; }\n");

                builder.append("</style>\n");
            }

            int index_body = html.indexOf("<body");
            if(index_body == -1)
                index_body = html.indexOf("<BODY");

            if(index_body != -1) {
                index_body += 5;
                index_body = findEndOfTag(html, index_body);
            }

            String html_footer = "";

            int index_end_body = html.indexOf("</body");
            if(index_end_body == -1)
                index_end_body = html.indexOf("</BODY");

            // Everything from the closing body tag to the end is kept as the footer and appended
            // after the content.
            if(index_end_body != -1)
                html_footer = html.substring(index_end_body);

            if(index_body != -1) {
                builder.append(html.substring(0, index_body));

                // With both tags found, only the text between them becomes content; the opening
                // body tag itself goes straight into the output.
                if(index_end_body != -1)
                    html = html.substring(index_body, index_end_body);
                else
                    html = html.substring(index_body);
            }

            if(!m_webView.readAsWebPage) {
                builder.append("\n<div id=\"container\">\n");
                builder.append("<div id=\"epub_page\">\n");
                builder.append("<div id=\"epub_content\">\n");
            }

            try {
                builder.append(html);
            } catch(OutOfMemoryError e) {
                html = "Out Of Memory!";
                builder.append(html);
            }

            if(!m_webView.readAsWebPage) {
                builder.append("</div>\n");
                builder.append("</div>\n");
                builder.append("</div>\n");
            }

            builder.append(html_footer);
        } catch(OutOfMemoryError e) {
            // Running out of memory anywhere else yields a minimal page with the same message.
            return "<body><h1>Out Of Memory!</h1></body>";
        }

        return builder.toString();
    }

    /**
     * Scans forward from nPos for the first '>' and returns the index just after it, or -1 when
     * nPos is -1 or no '>' follows.
     */
    private int findEndOfTag(String html, int nPos) {
        if(nPos == -1)
            return -1;

        for( ; nPos < html.length(); nPos++) {
            if(html.charAt(nPos) == '>')
                return nPos + 1;
        }

        return -1;
    }

    @JavascriptInterface
    public void debugMessage(String message) {
    }

    @JavascriptInterface
    public int getWindowWidth() {
        // Window width in CSS pixels less both margins; the float is truncated first, so a dpWidth
        // of 360.7 gives 360 - 8 = 352.
        return (int)m_webView.dpWidth - 2 * m_margins;
    }

    @JavascriptInterface
    public int getWindowHeight() {
        return (int)m_webView.dpHeight - 2 * m_margins;
    }

    /**
     * Reads only the image bounds (inJustDecodeBounds skips allocating pixels) for a source
     * resolved against m_contentPath, and caches width and height together. An exception during
     * the lookup returns 1 and leaves the cache unchanged.
     */
    @JavascriptInterface
    public int getImageWidth(String imageSrc) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        if(!imageSrc.equals(m_lastImageSrc)) {
            try {
                File image_file = new File(m_contentPath, imageSrc);
                BitmapFactory.decodeFile(image_file.getAbsolutePath(), opts);
                m_lastImageWidth = opts.outWidth;
                m_lastImageHeight = opts.outHeight;
                m_lastImageSrc = imageSrc;
            } catch(Exception e) {
                return 1;
            }
        }

        return m_lastImageWidth;
    }

    @JavascriptInterface
    public int getImageHeight(String imageSrc) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // Uses the same shared cache as getImageWidth, so width and height requests for one source
        // decode the file once.
        if(!imageSrc.equals(m_lastImageSrc)) {
            try {
                File image_file = new File(m_contentPath, imageSrc);
                BitmapFactory.decodeFile(image_file.getAbsolutePath(), opts);
                m_lastImageWidth = opts.outWidth;
                m_lastImageHeight = opts.outHeight;
                m_lastImageSrc = imageSrc;
            } catch(Exception e) {
                return 1;
            }
        }

        return m_lastImageHeight;
    }

    @JavascriptInterface
    public void cancel() {
        // Once set, the flag stays set for the life of this object and is read back by
        // isCancelled.
        m_cancelled = true;
    }

    @JavascriptInterface
    public boolean isCancelled() {
        return m_cancelled;
    }

    @JavascriptInterface
    public String onGetTocPageId() {
        // Hands the pending fragment id to the script and clears it, so the same id is returned
        // only once.
        String fragment = m_webView.m_fragmentId;
        m_webView.m_fragmentId = "";
        return fragment;
    }

    /**
     * Stores the page count and returns the page to open. A position of -1 means the last page. A
     * position of 0 or below, or a zero chapter length, means the first page. Otherwise the
     * position is scaled from chapter length to pages: 500 of 2000 with 12 pages gives 500 * 12 /
     * 2000 = 3.
     */
    @JavascriptInterface
    public int onFormattingCompleted(int pages) {
        m_pages = pages;

        if(m_webView.mLastChapPos == -1) {
            // Resetting the position makes the last-page request apply to one formatting pass
            // only.
            m_webView.mLastChapPos = 0;
            return m_pages - 1;
        }

        if(m_webView.mLastChapPos <= 0) {
            return 0;
        }

        if(m_webView.mLastChapLen == 0) {
            return 0;
        }

        int index = m_webView.mLastChapPos * pages / m_webView.mLastChapLen;
        m_webView.mLastChapPos = 0;

        return index;
    }

    @JavascriptInterface
    public void onPageCompleted(int page) {
        m_curPage = page;
        // Records the page the script reports and, 50 ms later, runs the flipper runnable of the
        // fragment passed to installScript.
        m_webView.postDelayed(ePubReader.mWebViewFlipper, 50);
    }

    @JavascriptInterface
    public int onGetScrollPos(int contentHeight) {
        int index;

        // Maps the saved position to a pixel offset in proportion to the content height,
        // multiplying in long so the product cannot overflow int; position 500 of 2000 with height
        // 8000 gives 2000.
        if(m_webView.mLastChapPos > 0 && m_webView.mLastChapLen > 0)
            index = (int)((long)m_webView.mLastChapPos * contentHeight / m_webView.mLastChapLen);
        else
            index = 0;
        // Cleared so that later calls start at the top unless a new position is set.
        m_webView.mLastChapPos = 0;

        // Cached for getContentHeight and getScrollY on the Java side.
        m_lastContentLength = contentHeight;
        m_lastScrollY = index;

        return index;
    }

    @JavascriptInterface
    public void onGetScrollY(int scrollY) {
        // The script reports its current scroll offset here, and getScrollY returns the latest
        // value.
        m_lastScrollY = scrollY;
    }

    /**
     * Not exposed to scripts; returns the offset last set by onGetScrollPos or onGetScrollY.
     */
    public int getScrollY() {
        return m_lastScrollY;
    }

    public int getContentHeight() {
        return m_lastContentLength;
    }
}
