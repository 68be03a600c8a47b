/*
 * Callback contract for document loading: full or partial loads, slide and master data, refresh
 * results, failures and timeouts, plus signals such as hasLocalData and initialImageFetch.
 * DocumentHandler itself calls onGetDocumentFailed, gotDocument and setModifiedSlidesList.
 */
package com.zoho.show.renderer.storage;

import android.util.ArrayMap;

import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.renderer.slideshow.Presenter;

public interface DocumentInterface {

    void onGetDocumentFailed(String errorMessage);
    void onGetDocument(DocumentDataProtos.DocumentData document, boolean fullDocument);
    void gotDocument();

    void onGetSlideData(DocumentDataProtos.DocumentData document);
    void onGetSlideDataFailed(String errorMessage);

    void onGetMasterData(DocumentDataProtos.DocumentData document);

    void onGetDocumentTimeOut(String errorMessage);
    void onDocumentNotFound(String errorMessage);
    void onRefreshDocument(DocumentDataProtos.DocumentData document, String currentVersion);
    void onRefreshDocumentFailed(String errorMessage);
    void onRefreshDocumentTimeOut(String errorMessage);
    void hasLocalData();
    /**
     * Keys are positions in the refreshed slide list, or -1 for slides not found in it.
     */
    void setModifiedSlidesList(ArrayMap<Integer,Presenter.SlideModification> modifiedSlides );
    void initialImageFetch();
    void requestMissingData();
}
