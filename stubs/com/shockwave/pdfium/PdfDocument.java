// Stand-in for the PDF rendering library pdfium-android (served, but its native libraries are built for devices): an opened document, with
// the page count read from its page tree.
package com.shockwave.pdfium;

public class PdfDocument {
    private final int pageCount;

    PdfDocument(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }
}
