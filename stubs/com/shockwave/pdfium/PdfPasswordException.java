// Stand-in for the PDF rendering library pdfium-android (served, but its native libraries are built for devices): thrown when a document
// is password protected and no password, or a wrong one, was given.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException() {
        super();
    }

    public PdfPasswordException(String message) {
        super(message);
    }
}
