package com.zoho.work.drive.viewer.epub;

/**
 * Receives the chapter file and fragment of a tapped table of contents entry.
 */
public interface ITableOfContentListener {
    /**
     * Call Back for table of content click
     *
     * @param parentTOC Parent TOC
     * @param child Child TOC
     */
    void onTOCItemClickClick(String parentTOC, String child);
}
