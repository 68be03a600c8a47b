/*
 * Describes one document kept for offline use, both as a row of the offlinedocumentinfo table and
 * as a JSON object. Each field maps to a lower-case column through ColumnInfo. Each field except
 * path also maps to an upper-case JSON key through SerializedName. The handler in this package
 * fills it from a JSON object plus a file path, and the DAO implementation reads and writes it
 * through these getters and setters.
 */
package com.zoho.show.renderer.storage.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "offlinedocumentinfo")
public class OfflineDocumentInfo {

    @ColumnInfo(name = "lastsavedversion")
    @SerializedName("LAST_SAVED_VERSION")
    @Expose
    private String lastSavedVersion;

    @ColumnInfo(name = "createddate")
    @SerializedName("CREATED_DATE")
    @Expose
    private long createdDate;

    @ColumnInfo(name = "documentname")
    @SerializedName("DOCUMENT_NAME")
    @Expose
    private String documentName;

    /**
     * The primary key: an insert with REPLACE overwrites any row that has the same resource id
     * instead of adding a second one.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "resourceid")
    @SerializedName("RESOURCE_ID")
    @Expose
    private String resourceId;

    /**
     * The handler fills this from System.currentTimeMillis, and rows are sorted by it ascending to
     * find the least recently opened document.
     */
    @ColumnInfo(name = "lastopenedtime")
    @SerializedName("LAST_OPENED_TIME")
    @Expose
    private long lastOpenedTime;

    /**
     * Stored in the table but, unlike the other fields, it has no Gson annotations.
     */
    @ColumnInfo(name = "path")
    private String path;

    public String getLastSavedVersion() {
        return lastSavedVersion;
    }

    public void setLastSavedVersion(String lastSavedVersion) {
        this.lastSavedVersion = lastSavedVersion;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public long getLastOpenedTime() {
        return lastOpenedTime;
    }

    public void setLastOpenedTime(long lastOpenedTime) {
        this.lastOpenedTime = lastOpenedTime;
    }
}
