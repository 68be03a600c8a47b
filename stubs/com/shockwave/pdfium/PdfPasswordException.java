// Stand-in for the PDF rendering library (not served by the registry): thrown when a document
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
