/*
 * Holds one table-of-contents row, its title and its nesting depth (nodeCount), and can be passed
 * through a Parcel. writeToParcel writes the title and then the depth, and the Parcel constructor
 * reads them back in the same order; the two must stay in step.
 */
package com.zoho.work.drive.viewer.epub;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Table Of Content Model
 */
public class TableOfContentModel implements Parcelable {

    public static final Creator<TableOfContentModel> CREATOR = new Creator<TableOfContentModel>() {
        @Override
        public TableOfContentModel createFromParcel(Parcel in) {
            return new TableOfContentModel(in);
        }

        @Override
        public TableOfContentModel[] newArray(int size) {
            return new TableOfContentModel[size];
        }
    };

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String tableName;
    public int nodeCount;

    public int getNodeCount() {
        return nodeCount;
    }

    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }

    public TableOfContentModel() {
    }

    protected TableOfContentModel(Parcel in) {
        tableName = in.readString();
        nodeCount = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special content kinds such as file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tableName);
        dest.writeInt(nodeCount);
    }
}
