/*
 * Holds one row of private-space data: a display name, two identifiers, an integer item type and
 * two flags marking whether the row is a header and whether it can be clicked. The constructor
 * sets all six values together. They can later be read or replaced through the getters and
 * setters, or through the public fields, which use the same storage. Because it implements
 * Serializable, default Java serialization writes every field.
 */
package com.zoho.work.drive.model;

import java.io.Serializable;

public class PrivateSpaceModel implements Serializable {
    public String privateSpaceName;
    public String privateSpaceId;
    public String privateResourceId;
    /**
     * Kept as a plain int with no range check, so any value the caller passes is stored and
     * returned unchanged.
     */
    public int itemType;
    public boolean isClickable;
    public boolean isHeader;

    public PrivateSpaceModel(String privateSpaceName, String privateSpaceId, String privateResourceId, int itemType,boolean isClickable,boolean isHeader) {
        this.privateSpaceName = privateSpaceName;
        this.privateSpaceId = privateSpaceId;
        this.privateResourceId = privateResourceId;
        this.itemType = itemType;
        this.isClickable = isClickable;
        this.isHeader = isHeader;
    }

    public String getPrivateSpaceName() {
        return privateSpaceName;
    }

    public void setPrivateSpaceName(String privateSpaceName) {
        this.privateSpaceName = privateSpaceName;
    }

    public String getPrivateSpaceId() {
        return privateSpaceId;
    }

    public void setPrivateSpaceId(String privateSpaceId) {
        this.privateSpaceId = privateSpaceId;
    }

    public String getPrivateResourceId() {
        return privateResourceId;
    }

    public void setPrivateResourceId(String privateResourceId) {
        this.privateResourceId = privateResourceId;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
