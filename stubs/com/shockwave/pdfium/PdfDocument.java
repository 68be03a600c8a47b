// Stand-in for the PDF rendering library (not served by the registry): an opened document, with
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
