/*
 * Declares the Room queries over the docsmetadata table: lookups by original resource id, scope,
 * status or server status, name searches, and sorted listings. Each listing comes as LiveData,
 * which Room re-runs when the table changes, and as a plain List that runs once on the calling
 * thread. Each listing also has an overload that adds a name filter. Writes go through a bulk
 * REPLACE insert, and deletes match by primary key.
 */
package com.zoho.show.renderer.storage.room;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ShowDatabaseDao {

    /**
     * Matches original_resourceId, not the primary key; if several rows match Room returns the
     * first, and it returns null when none do.
     */
    @Query("SELECT * FROM docsmetadata where original_resourceId = :resourceId")
    DocumentInfo findDocumentInfoForResId(String resourceId);

    // scope 1 is SHARE_PRESENTATION_SCOPE
    @Query("SELECT * FROM docsmetadata where scope = 1")
    List<DocumentInfo> getAllSharedPresentations();

    /**
     * LiveData forms re-query whenever docsmetadata changes and deliver the new list to active
     * observers; the COLLATE NOCASE after :status applies only to that comparison.
     */
    @Query("SELECT * FROM docsmetadata where scope = :scope AND status = :status COLLATE NOCASE ORDER BY lat_modified_name DESC")
    LiveData<List<DocumentInfo>> getPresListasLiveDataLastModifySort(long scope, long status);

    @Query("SELECT * FROM docsmetadata where scope = :scope AND status = :status COLLATE NOCASE ORDER BY last_opened_time DESC")
    LiveData<List<DocumentInfo>> getPresListasLiveDataRecentSort(long scope, long status);

    /**
     * Names sort with the default binary collation, so upper-case initials come first: Zeta is
     * listed before alpha.
     */
    @Query("SELECT * FROM docsmetadata where scope = :scope AND status = :status COLLATE NOCASE ORDER BY document_name ASC")
    LiveData<List<DocumentInfo>> getPresListasLiveDataAZsort(long scope, long status);

    @Query("SELECT * FROM docsmetadata where scope = :scope AND status = :status COLLATE NOCASE ORDER BY document_name DESC")
    LiveData<List<DocumentInfo>> getPresListasLiveDataZAsort(long scope, long status);

    /**
     * Plain List forms run synchronously and so must not be called on the main thread unless the
     * builder allows it.
     */
    @Query("SELECT * FROM docsmetadata where scope = :scope AND status = :status COLLATE NOCASE ORDER BY lat_modified_name DESC")
    List<DocumentInfo> getPresListLastModifySort(long scope, long status);

    @Query("SELECT * FROM docsmetadata where scope = :scope AND status = :status COLLATE NOCASE ORDER BY last_opened_time DESC")
    List<DocumentInfo> getPresListRecentSort(long scope, long status);

    @Query("SELECT * FROM docsmetadata where scope = :scope AND status = :status COLLATE NOCASE ORDER BY document_name ASC")
    List<DocumentInfo> getPresListAZsort(long scope, long status);

    @Query("SELECT * FROM docsmetadata where scope = :scope AND status = :status COLLATE NOCASE ORDER BY document_name DESC")
    List<DocumentInfo> getPresListZAsort(long scope, long status);

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite returns, and that order may
     * change.
     */
    @Query("SELECT * FROM docsmetadata where scope = :scope AND status = :status")
    List<DocumentInfo> getPresList(long scope, long status);

    /**
     * Exact, case-sensitive text match: TRASH finds rows set from DocumentServerStatus.TRASH but
     * not rows holding trash.
     */
    @Query("SELECT * FROM docsmetadata where server_status = :serverStatus ORDER BY lat_modified_name DESC")
    List<DocumentInfo> getAllPresWithParticularServerStatusWithDSCsort(String serverStatus);

    @Query("SELECT * FROM docsmetadata where server_status = :serverStatus")
    List<DocumentInfo> getAllPresWithParticularServerStatus(String serverStatus);

    /**
     * A row whose resource_id already exists is replaced whole, so fields left unset on the new
     * object overwrite the stored values with defaults or null.
     */
    @Insert(onConflict = REPLACE)
    void writeDocumentInfo(List<DocumentInfo> documentInfoList);

    /**
     * Room deletes by primary key only; the other fields of the passed object are ignored, and a
     * missing row is not an error.
     */
    @Delete
    void deleteDocumentInfo(DocumentInfo documentInfo);

    @Delete
    void deleteDocumentInfo(List<DocumentInfo> documentInfoList);

    /**
     * The pattern is '%' || query || '%', so plan matches Q3 Planning; % and _ inside the query
     * act as wildcards, and a null query matches nothing.
     */
    @Query("SELECT * FROM docsmetadata where scope = :scope AND (document_name LIKE '%' || :query || '%' COLLATE NOCASE) AND status = :status")
    List<DocumentInfo> searchPresentation(long scope, long status, String query);

    /**
     * Returns rows from either of two scopes that share the same status and name filter, for
     * example own (0) and shared (1) presentations together.
     */
    @Query("SELECT * FROM docsmetadata where (scope = :scope AND status = :status AND (document_name LIKE '%' || :query || '%' COLLATE NOCASE)) OR (scope = :scope2 AND status = :status AND (document_name LIKE '%' || :query || '%' COLLATE NOCASE))")
    List<DocumentInfo> searchInMyPresAndShared(long scope, long scope2,long status, String query);

    /**
     * Filtered overloads of the listings above; an empty query gives the pattern %%, which matches
     * every non-null name.
     */
    @Query("SELECT * FROM docsmetadata where scope = :scope AND (document_name LIKE '%' || :query || '%' COLLATE NOCASE) AND status = :status ORDER BY lat_modified_name DESC")
    LiveData<List<DocumentInfo>> getPresListasLiveDataLastModifySort(long scope, long status, String query);

    @Query("SELECT * FROM docsmetadata where scope = :scope AND (document_name LIKE '%' || :query || '%' COLLATE NOCASE) AND status = :status ORDER BY last_opened_time DESC")
    LiveData<List<DocumentInfo>> getPresListasLiveDataRecentSort(long scope, long status, String query);

    @Query("SELECT * FROM docsmetadata where scope = :scope AND (document_name LIKE '%' || :query || '%' COLLATE NOCASE) AND status = :status ORDER BY document_name ASC")
    LiveData<List<DocumentInfo>> getPresListasLiveDataAZsort(long scope, long status, String query);

    @Query("SELECT * FROM docsmetadata where scope = :scope AND (document_name LIKE '%' || :query || '%' COLLATE NOCASE) AND status = :status ORDER BY document_name DESC")
    LiveData<List<DocumentInfo>> getPresListasLiveDataZAsort(long scope, long status, String query);

    @Query("SELECT * FROM docsmetadata where scope = :scope AND (document_name LIKE '%' || :query || '%' COLLATE NOCASE) AND status = :status ORDER BY lat_modified_name DESC")
    List<DocumentInfo> getPresListLastModifySort(long scope, long status, String query);

    @Query("SELECT * FROM docsmetadata where scope = :scope AND (document_name LIKE '%' || :query || '%' COLLATE NOCASE) AND status = :status ORDER BY last_opened_time DESC")
    List<DocumentInfo> getPresListRecentSort(long scope, long status, String query);

    @Query("SELECT * FROM docsmetadata where scope = :scope AND (document_name LIKE '%' || :query || '%' COLLATE NOCASE) AND status = :status ORDER BY document_name ASC")
    List<DocumentInfo> getPresListAZsort(long scope, long status, String query);

    @Query("SELECT * FROM docsmetadata where scope = :scope AND (document_name LIKE '%' || :query || '%' COLLATE NOCASE) AND status = :status ORDER BY document_name DESC")
    List<DocumentInfo> getPresListZAsort(long scope, long status, String query);

    @Query("SELECT * FROM docsmetadata where scope = :scope AND (document_name LIKE '%' || :query || '%' COLLATE NOCASE) AND status = :status")
    List<DocumentInfo> getPresList(long scope, long status, String query);
}
