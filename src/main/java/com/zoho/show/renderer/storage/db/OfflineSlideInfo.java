package com.zoho.show.renderer.storage.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room row for one slide kept offline: where its file lies and the document it belongs to, keyed by slide id.
 */
@Entity(tableName = "offlineslideinfo")
public class OfflineSlideInfo {

    @ColumnInfo(name = "path")
    private String path;

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "slideid")
    private String slideId;

    @ColumnInfo(name = "resource_id")
    private String resourceId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @NonNull
    public String getSlideId() {
        return slideId;
    }

    public void setSlideId(@NonNull String slideId) {
        this.slideId = slideId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
