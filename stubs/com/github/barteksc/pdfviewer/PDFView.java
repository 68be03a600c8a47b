// Stand-in for the PDF viewer library's PDFView (com.github.barteksc:android-pdf-viewer, not served).
// A renderer is not rebuilt here: the view opens the file, tells a PDF from anything else, asks for a
// password when the document is encrypted (pdfium's PdfPasswordException), counts the pages and draws each
// page as a plain white sheet. pdfium-android is served, but its native libraries are built for devices: its
// classes here are the stand-in in stubs/com/shockwave/pdfium.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.shockwave.pdfium.PdfPasswordException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Paint pagePaint = new Paint();
    private int pageCount;
    private int currentPage;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setColor(Color.WHITE);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Drops the open document. */
    public void recycle() {
        pageCount = 0;
        currentPage = 0;
        invalidate();
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 0) return;
        int margin = getWidth() / 20;
        canvas.drawRect(margin, margin, getWidth() - margin, getHeight() - margin, pagePaint);
    }

    /** Reads the document: its page count, or the error that stops it. */
    static int readPageCount(File file, String password) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("cannot create document: File not in PDF format or corrupted.");
        }
        // Only an encrypted document asks for a password; without decryption here, a given one is taken.
        if (text.contains("/Encrypt") && (password == null || password.isEmpty())) {
            throw new PdfPasswordException("Password required or incorrect password.");
        }
        int pages = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) pages++;
        return pages;
    }

    public class Configurator {
        private final File file;
        private String password;
        private int defaultPage;
        private OnErrorListener onErrorListener;
        private OnRenderListener onRenderListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            this.onRenderListener = listener;
            return this;
        }

        /** Opens the document; the listeners hear of it on the main thread, as after an asynchronous load. */
        public void load() {
            recycle();
            post(() -> {
                try {
                    pageCount = readPageCount(file, password);
                    currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
                    invalidate();
                    if (onRenderListener != null) onRenderListener.onInitiallyRendered(pageCount);
                } catch (IOException e) {
                    if (onErrorListener != null) onErrorListener.onError(e);
                }
            });
        }
    }
}
