// Stand-in for the PDF viewer library (android-pdf-viewer, not served): told when a document can't be opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
