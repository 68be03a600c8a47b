/*
 * Holds one presentation's metadata both as a Room row in the docsmetadata table and as a Gson
 * object whose fields map to upper-case JSON keys, so the same instance can be parsed from JSON
 * and written straight to the database. Scope and status are plain longs compared against the
 * constants below, while serverStatus is stored as the text of an enum name.
 */
package com.zoho.show.renderer.storage.room;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "docsmetadata")
public class DocumentInfo {

    /**
     * The key is never generated, so resourceId must be set before an insert; writing a second
     * object with the same id replaces the stored row, because the DAO inserts with REPLACE.
     */
    @PrimaryKey(autoGenerate = false)
    @NonNull
    @ColumnInfo(name = "resource_id")
    @SerializedName("RESOURCE_ID")
    private String resourceId;

    @ColumnInfo(name = "document_name")
    @SerializedName("DOCUMENT_NAME")
    private String documentName;

    /**
     * Primitive longs can never be null, so this column and the three below are created INTEGER
     * NOT NULL.
     */
    @NonNull
    @ColumnInfo(name = "scope")
    @SerializedName("SCOPE")
    private long scope;

    @NonNull
    @ColumnInfo(name = "status")
    @SerializedName("STATUS")
    private long status;

    /**
     * Stored under the column name lat_modified_name, which the schema check and the DAO's ORDER
     * BY clauses use exactly as written, while JSON fills it from STATUS_CHANGE_TIME.
     */
    @NonNull
    @ColumnInfo(name = "lat_modified_name")
    @SerializedName("STATUS_CHANGE_TIME")
    private long lastModifiedTime;

    @NonNull
    @ColumnInfo(name = "last_opened_time")
    @SerializedName("LAST_OPENED_TIME")
    private long lastOpenedTime;

    @ColumnInfo(name = "original_resourceId")
    @SerializedName("ORIGINAL_RESOURCE_ID")
    private String originalResourceId;

    /**
     * Defaults to the text NORMAL; DAO lookups compare this column with exact, case-sensitive
     * strings, so values should come from DocumentServerStatus.toString().
     */
    @ColumnInfo(name = "server_status")
    @SerializedName("SERVER_STATUS")
    private String serverStatus = DocumentServerStatus.NORMAL.toString();

    /**
     * Values for the scope and status columns; getAllSharedPresentations hard-codes 1 in its SQL,
     * matching SHARE_PRESENTATION_SCOPE.
     */
    public static final long OWN_PRESENTATION_SCOPE = 0l;
    public static final long SHARE_PRESENTATION_SCOPE = 1l;
    public static final long PRESENTATION_ACTIVE_STATUS = 1l;
    public static final long PRESENTATION_TRASH_STATUS = 51l;
    public static final long PRESENTATION_DELETE_STATUS = 61l;
    public enum DocumentServerStatus{TRASH, DELETE, RESTORE, DUPLICATE, NORMAL, IMPORT};

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public long getScope() {
        return scope;
    }

    public void setScope(long scope) {
        this.scope = scope;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public long getLastOpenedTime() {
        return lastOpenedTime;
    }

    public void setLastOpenedTime(long lastOpenedTime) {
        this.lastOpenedTime = lastOpenedTime;
    }

    public String getOriginalResourceId() {
        return originalResourceId;
    }

    public void setOriginalResourceId(String originalResourceId) {
        this.originalResourceId = originalResourceId;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(String serverStatus) {
        this.serverStatus = serverStatus;
    }
}
