/*
 * Wraps the offline document and slide tables for callers that work with resource ids and slide
 * ids. Document inserts run on a private single-thread executor, so they run one at a time in the
 * order submitted. All other reads and writes run on the caller's thread. Each method reaches the
 * database through ShowConfig's database instance on every call. onDestroy shuts the executor
 * down, after which setOfflineDocument can no longer queue work.
 */
package com.zoho.show.renderer.storage.db;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.storage.room.DocumentInfo;
import com.zoho.show.renderer.storage.room.ShowDataBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SlideShowRealmHandler {

    /**
     * It has one worker thread, so queued document writes never overlap and keep their submit
     * order.
     */
    private ExecutorService executor;
    public SlideShowRealmHandler () {
        executor = Executors.newFixedThreadPool(1);
    }

    public void setOfflineDocument(final String resourceId, final String path, final JsonObject docInfo) {
        // The caller returns at once. An exception inside the task ends that task on the worker
        // thread and is not passed back to the caller.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // JsonObject.get returns null for a missing key, so a missing DOCUMENT_NAME,
                // CREATED_DATE or LAST_SAVED_VERSION throws here and no row is written.
                String docName = docInfo.get("DOCUMENT_NAME").getAsString();
                // The date is read as text and parsed. For "1500" the value is 1500, and
                // non-numeric text throws NumberFormatException.
                Long createdDate = Long.valueOf(docInfo.get("CREATED_DATE").getAsString());
                String lastSavedVersion = docInfo.get("LAST_SAVED_VERSION").getAsString();

                OfflineDocumentInfo offlineDocumentInfo = new OfflineDocumentInfo();
                offlineDocumentInfo.setResourceId(resourceId);
                offlineDocumentInfo.setCreatedDate(createdDate);
                offlineDocumentInfo.setLastSavedVersion(lastSavedVersion);
                offlineDocumentInfo.setDocumentName(docName);
                offlineDocumentInfo.setPath(path);
                // A newly saved document counts as just opened, so it is the last choice for
                // getOldestDocument.
                offlineDocumentInfo.setLastOpenedTime(System.currentTimeMillis());

                ShowConfig.getConfig().getDatabaseInstance().getOfflineDocumentInfoTable().addOfflineDocumentInfo(offlineDocumentInfo);

            }
        });

    }

    /**
     * Unlike setOfflineDocument, this write runs synchronously on the calling thread.
     */
    public void setOfflineSlide(String resourceId, String slideId, String path) {
        OfflineSlideInfo offlineSlideInfo = new OfflineSlideInfo();
        offlineSlideInfo.setPath(path);
        offlineSlideInfo.setResourceId(resourceId);
        offlineSlideInfo.setSlideId(slideId);
        ShowConfig.getConfig().getDatabaseInstance().getOfflineSlideInfoTable().writeSlideinfo(offlineSlideInfo);
    }

    private OfflineDocumentInfo getOfflineDocumentInfo(String resourceId) {
       return ShowConfig.getConfig().getDatabaseInstance().getOfflineDocumentInfoTable().getOfflineDocInfo(resourceId);
    }

    /**
     * Returns null both when no row exists and when the stored path is null.
     */
    public String getDocumentPath(String resourceId) {
        OfflineDocumentInfo offlineDocumentInfo = getOfflineDocumentInfo(resourceId);
        if (offlineDocumentInfo == null) {
            return null;
        }
        return offlineDocumentInfo.getPath();
    }

    public String getLastSavedVersion(String resourceId) {
        String lastSavedVersion = null;
        OfflineDocumentInfo offlineDocumentInfo = getOfflineDocumentInfo(resourceId);
        if (offlineDocumentInfo != null) {
            // String.valueOf on a null version gives the text "null", so a stored row always
            // yields a non-null string here.
            lastSavedVersion = String.valueOf(offlineDocumentInfo.getLastSavedVersion());
        }
        return lastSavedVersion;
    }

    /**
     * The list is sorted ascending by last opened time, so element zero is the least recently
     * opened. With times 100, 300 and 200, the id stored with 100 is returned. An empty table
     * returns null.
     */
    public String getOldestDocument() {
        List<OfflineDocumentInfo> getallDataWithLastOpenedTimeSort = ShowConfig.getConfig().getDatabaseInstance().getOfflineDocumentInfoTable().getallDataWithLastOpenedTimeSort();
        if (getallDataWithLastOpenedTimeSort.size() > 0) {
            return getallDataWithLastOpenedTimeSort.get(0).getResourceId();
        }
        return null;
    }

    /**
     * Counts by loading every row in the table.
     */
    public int getOfflineDocumentCount() {
        List<OfflineDocumentInfo> allOfflineDocs = ShowConfig.getConfig().getDatabaseInstance().getOfflineDocumentInfoTable().getallDataWithLastOpenedTimeSort();
        return allOfflineDocs.size();
    }

    public OfflineSlideInfo getOfflineSlide(String slideId) {
        OfflineSlideInfo offlineSlide = ShowConfig.getConfig().getDatabaseInstance().getOfflineSlideInfoTable().getSlideInfo(slideId);
        if (offlineSlide != null) {
            return offlineSlide;
        }
        return  null;
    }

    /**
     * Returns null when no row matches the slide id or when its path is null.
     */
    public String getOfflineSlidePath(String slideId) {
        OfflineSlideInfo offlineSlideInfo = getOfflineSlide(slideId);
        if (offlineSlideInfo != null) {
            return offlineSlideInfo.getPath();
        }
        return null;
    }

    public void removeDocument(String resourceId) {
        // The row is read first because removeEntry needs an entity object. If the id is not
        // stored, nothing happens.
        OfflineDocumentInfo offlineDocInfo = ShowConfig.getConfig().getDatabaseInstance().getOfflineDocumentInfoTable().getOfflineDocInfo(resourceId);
        if (offlineDocInfo != null) {
            ShowConfig.getConfig().getDatabaseInstance().beginTransaction();
            ShowConfig.getConfig().getDatabaseInstance().getOfflineDocumentInfoTable().removeEntry(offlineDocInfo);
            ShowConfig.getConfig().getDatabaseInstance().setTransactionSuccessful();
            ShowConfig.getConfig().getDatabaseInstance().endTransaction();
        }
    }

    public void updateLastOpenedTime(String resourceId) {
        // The row is read, stamped with the current time, and written back through REPLACE, which
        // overwrites the row with the same resource id. Unknown ids are ignored.
        OfflineDocumentInfo offlineDocumentInfo = ShowConfig.getConfig().getDatabaseInstance().getOfflineDocumentInfoTable().getOfflineDocInfo(resourceId);
        if (offlineDocumentInfo == null) {
            return;
        }
        offlineDocumentInfo.setLastOpenedTime(System.currentTimeMillis());
        ShowConfig.getConfig().getDatabaseInstance().beginTransaction();
        ShowConfig.getConfig().getDatabaseInstance().getOfflineDocumentInfoTable().addOfflineDocumentInfo(offlineDocumentInfo);
        ShowConfig.getConfig().getDatabaseInstance().setTransactionSuccessful();
        ShowConfig.getConfig().getDatabaseInstance().endTransaction();
    }


    public void addDocuementInfo(DocumentInfo documentInfo) {
        // Refuses to run on the main thread and throws before touching the database.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("cal this write operation in an sync thred");
        }
        ShowDataBase dataBase = ShowConfig.getConfig().getDatabaseInstance();
        List<DocumentInfo> docList = new ArrayList<>();
        // writeDocumentInfo takes a list, so the single record is wrapped in a one-element list.
        docList.add(documentInfo);
        dataBase.beginTransaction();
        dataBase.getShowDatabase().writeDocumentInfo(docList);
        dataBase.setTransactionSuccessful();
        dataBase.endTransaction();
    }

    public void onDestroy() {
        // shutdown lets already queued document writes finish but rejects new ones, so
        // setOfflineDocument throws RejectedExecutionException after this call.
        executor.shutdown();
    }
}
