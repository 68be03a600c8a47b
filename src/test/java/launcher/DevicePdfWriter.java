/*
 * Tracks one document at a time. startPage opens a white bitmap as the current page, finishPage
 * files it with its PageInfo, and the two calls must alternate. writeTo then serialises every
 * finished page into an in-memory buffer: first the catalog and the page tree, then for each page
 * a page object, a content stream and a JPEG image. The private helpers number objects in the
 * order they are written and record each one's byte offset, which the cross-reference table at the
 * end needs. close blocks further pages and writing.
 */
package launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the device's PDF writer (PdfDocument is native on a device and has nothing
 * behind it under Robolectric): each page is a canvas over a white bitmap of the page's size, and
 * writeTo writes a plain PDF with each finished page as one JPEG image filling its page. Named in
 * robolectric.properties, so it serves every run.
 */
@Implements(PdfDocument.class)
public class DevicePdfWriter {

    /**
     * finishPage adds to infos and pages together, so index i in one list matches index i in the
     * other.
     */
    private final List<PdfDocument.PageInfo> infos = new ArrayList<>();
    private final List<Bitmap> pages = new ArrayList<>();
    /**
     * The page being drawn; it is null between pages, which is how startPage and finishPage
     * enforce alternation.
     */
    private Bitmap current;
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception {
        if (closed) throw new IllegalStateException("document is closed!");
        if (current != null) throw new IllegalStateException("Previous page not finished!");
        // One pixel per point: the bitmap has the page's width and height.
        current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        // JPEG keeps no alpha, so without this white fill the undrawn areas would not come out
        // white.
        current.eraseColor(Color.WHITE);
        // Page's constructor is not public. Reflection builds a Page whose canvas draws into
        // current, so the caller's drawing lands in the bitmap that finishPage keeps.
        Constructor<PdfDocument.Page> page = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        page.setAccessible(true);
        return page.newInstance(new Canvas(current), info);
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        if (current == null) throw new IllegalStateException("current page not started!");
        infos.add(page.getInfo());
        pages.add(current);
        current = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        // Returns a copy, so callers cannot change the list of finished pages.
        return new ArrayList<>(infos);
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed) throw new IllegalStateException("document is closed!");
        // The output is buffered because the cross-reference table needs each object's byte
        // offset, which is known only once that object has been written.
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        int n = pages.size();
        write(pdf, "%PDF-1.4\n");
        StringBuilder kids = new StringBuilder();
        // Page references are listed before the pages are written. Object 1 is the catalog and
        // object 2 the page tree, and each page takes three numbers (page, contents, image), so
        // page i is object 3 + 3i. With two pages this gives "3 0 R 6 0 R".
        for (int i = 0; i < n; i++) kids.append(3 + 3 * i).append(" 0 R ");
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        for (int i = 0; i < n; i++) {
            Bitmap b = pages.get(i);
            PdfDocument.PageInfo info = infos.get(i);
            // self is this page's object number; its content stream is self + 1 and its image is
            // self + 2, matching the write order below.
            int w = info.getPageWidth(), h = info.getPageHeight(), self = 3 + 3 * i;
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 "
                    + (self + 2) + " 0 R >> >> /Contents " + (self + 1) + " 0 R >>");
            // The cm operator scales the image's unit square to w by h at the origin, and Do
            // paints it, so the image fills the page.
            byte[] draw = ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII);
            stream(pdf, offsets, "<< /Length " + draw.length + " >>", draw);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // The image's width and height are the bitmap's, which startPage made equal to the
            // page's size.
            stream(pdf, offsets, "<< /Type /XObject /Subtype /Image /Width " + b.getWidth() + " /Height " + b.getHeight()
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.size() + " >>", jpeg.toByteArray());
        }
        // The cross-reference table starts at the current buffer size; startxref in the trailer
        // points to it.
        int xref = pdf.size();
        // The count is offsets.size() + 1 because the table also carries the free entry for object
        // 0.
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        // Each entry is exactly 20 bytes: a 10-digit offset, a space, a 5-digit generation, a
        // space, n, a space and a newline.
        for (int off : offsets) table.append(String.format("%010d 00000 n \n", off));
        table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(pdf, table.toString());
        pdf.writeTo(out);
    }

    @Implementation
    protected void close() {
        // After close, startPage and writeTo throw. The bitmaps are dropped, but infos stay, so
        // getPages still answers.
        closed = true;
        pages.clear();
    }

    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) {
        // The offset is taken before the object is written. The object's number is the count after
        // adding, so objects are numbered from 1 in write order, matching the numbers worked out
        // in writeTo.
        offsets.add(pdf.size());
        write(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void stream(ByteArrayOutputStream pdf, List<Integer> offsets, String dict, byte[] data) {
        offsets.add(pdf.size());
        // Uses the same numbering as object. The binary data goes between the stream keywords
        // unchanged.
        write(pdf, offsets.size() + " 0 obj\n" + dict + "\nstream\n");
        pdf.write(data, 0, data.length);
        write(pdf, "\nendstream\nendobj\n");
    }

    private static void write(ByteArrayOutputStream pdf, String text) {
        // Every text part of the file is ASCII, so US_ASCII encodes it byte for byte.
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        pdf.write(b, 0, b.length);
    }
}
