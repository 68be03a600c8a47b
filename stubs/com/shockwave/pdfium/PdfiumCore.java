// Stand-in for the PDF rendering library pdfium-android (served, but its native libraries are built for devices and
// can't load here): opens a PDF far enough to tell a readable document from a damaged or password-protected one.
// It renders nothing.
package com.shockwave.pdfium;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern PAGES_COUNT = Pattern.compile("/Type\\s*/Pages\\b[^>]*?/Count\\s+(\\d+)", Pattern.DOTALL);

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            return newDocument(readAll(in), password);
        }
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        // ISO-8859-1 keeps one char per byte, so the PDF's ASCII keywords can be searched for.
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("File is not a PDF");
        }
        // An encryption dictionary in the trailer means the document needs a password; the
        // stand-in can check none, so any such file counts as locked.
        if (text.contains("/Encrypt")) {
            throw new PdfPasswordException("Password required or incorrect password.");
        }
        Matcher matcher = PAGES_COUNT.matcher(text);
        int pages = 0;
        while (matcher.find()) {
            pages = Math.max(pages, Integer.parseInt(matcher.group(1)));
        }
        return new PdfDocument(pages);
    }

    public int getPageCount(PdfDocument document) {
        return document.getPageCount();
    }

    public void closeDocument(PdfDocument document) {
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16 * 1024];
        int n;
        while ((n = in.read(buf)) >= 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
