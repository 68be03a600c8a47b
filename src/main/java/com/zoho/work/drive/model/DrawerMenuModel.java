/*
 * Holds one drawer menu entry as a label, an int image reference and an int item type, and carries
 * it across Android Parcel boundaries. The Parcel constructor reads the three values in the same
 * order that writeToParcel writes them.
 */
package com.zoho.work.drive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawerMenuModel implements Parcelable {

    private String name;
    /**
     * Stored as a plain int; nothing here checks that it refers to a valid drawable.
     */
    private int drawableImg;
    private int personalItemType;

    public static final Creator<DrawerMenuModel> CREATOR = new Creator<DrawerMenuModel>() {
        @Override
        public DrawerMenuModel createFromParcel(Parcel in) {
            return new DrawerMenuModel(in);
        }

        @Override
        public DrawerMenuModel[] newArray(int size) {
            return new DrawerMenuModel[size];
        }
    };

    public DrawerMenuModel() {

    }

    /**
     * Must read name, then drawableImg, then personalItemType, to match writeToParcel. Parcel
     * values carry no names, so reordering either side shifts every later value into the wrong
     * field.
     */
    protected DrawerMenuModel(Parcel in) {
        name = in.readString();
        drawableImg = in.readInt();
        personalItemType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(drawableImg);
        dest.writeInt(personalItemType);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableImg() {
        return drawableImg;
    }

    public void setDrawableImg(int drawableImg) {
        this.drawableImg = drawableImg;
    }

    public int getPersonalItemType() {
        return personalItemType;
    }

    public void setPersonalItemType(int personalItemType) {
        this.personalItemType = personalItemType;
    }
}
