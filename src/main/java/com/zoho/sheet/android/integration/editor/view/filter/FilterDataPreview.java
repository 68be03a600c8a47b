/*
 * Holds one cell value shown in a filter list and whether it is checked, and lets it pass through
 * an Android Parcel. writeToParcel writes the string and then one byte, and the Parcel constructor
 * reads them back in that same order, so the two must change together. Both equals and hashCode
 * use both fields.
 */
package com.zoho.sheet.android.integration.editor.view.filter;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

public class FilterDataPreview implements Parcelable {
    String cellData;
    boolean checked;

    public FilterDataPreview(String cellData, boolean checked) {
        this.cellData = cellData;
        this.checked = checked;
    }

    public String getCellData() {
        return cellData;
    }

    public void setCellData(String cellData) {
        this.cellData = cellData;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(cellData);
        // The flag is stored as one byte, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int hashCode() {
        // A null cellData adds 0, so such an entry hashes to just 0 or 1 from the checked flag.
        return 31 * (cellData == null ? 0 : cellData.hashCode()) + (checked ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        // The cast expects another FilterDataPreview; the same text with a different checked state
        // counts as unequal.
        FilterDataPreview otherRowData = (FilterDataPreview)obj;
        return otherRowData.getCellData().equals(cellData) && otherRowData.isChecked() == checked;
    }

    public static final Parcelable.Creator<FilterDataPreview> CREATOR = new Parcelable.Creator<FilterDataPreview>() {
        @Override
        public FilterDataPreview createFromParcel(Parcel source) {
            return new FilterDataPreview(source);
        }

        @Override
        public FilterDataPreview[] newArray(int size) {
            return new FilterDataPreview[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them: first the string, then the checked
     * byte.
     */
    protected FilterDataPreview(Parcel in) {
        cellData = in.readString();
        checked = in.readByte() != 0;
    }
}
