// Stand-in for the PDF viewer library (android-pdf-viewer, not served): told once the document is first shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
