package com.adventnet.zoho.websheet.callback;

import com.adventnet.zoho.websheet.model.Workbook;

/**
 * What a document parser reports back while it loads a workbook: the first response once the
 * workbook is read, each further sheet's response, the end, or a failure.
 */
public interface LoadingListener {

    /**
     * The workbook is read; result is its first (cookbook) response. Returns false to stop.
     */
    boolean initWorkbook(Workbook wb, String rid, String name, String path, String extn, String result);

    void insertSheet(String result);

    void onComplete(String resourceId);

    void error();
}
