/*
 * Carries the signed-in user's identifiers, name, email, edition, preferred view, role and a
 * personal-space marker between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the nine fields in one fixed order, seven strings and then two ints, and
 * CREATOR rebuilds an object through that constructor. The public no-argument constructor is the
 * other way to get an instance, filled in afterwards through setters or direct field writes.
 */
package com.zoho.work.drive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZDocsLoggedUser implements Parcelable {
    public String zDocsUserId;
    public String zDocsUserName;
    public String zDocsUserEdition;
    public String zDocsUserPreferredView;
    /**
     * This is a String rather than a boolean, so whatever text arrives, including null, is kept
     * and parcelled unchanged.
     */
    public String zDocsUserIsPersonalExist;
    public String zDocsUserZUID;
    public String zDocsUserEmailID;
    public int zDocsUserRoleID;
    public int zDocsUserEditionINT;

    /**
     * Every String starts null and both ints start at 0 until setters or field writes fill them
     * in.
     */
    public ZDocsLoggedUser(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them. If only one side's order
     * changes, every later field shifts, and a string would be read where an int was written.
     */
    protected ZDocsLoggedUser(Parcel in) {
        zDocsUserId = in.readString();
        zDocsUserName = in.readString();
        zDocsUserEdition = in.readString();
        zDocsUserPreferredView = in.readString();
        zDocsUserIsPersonalExist = in.readString();
        zDocsUserZUID = in.readString();
        zDocsUserEmailID = in.readString();
        zDocsUserRoleID = in.readInt();
        zDocsUserEditionINT = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zDocsUserId);
        dest.writeString(zDocsUserName);
        dest.writeString(zDocsUserEdition);
        dest.writeString(zDocsUserPreferredView);
        dest.writeString(zDocsUserIsPersonalExist);
        dest.writeString(zDocsUserZUID);
        dest.writeString(zDocsUserEmailID);
        dest.writeInt(zDocsUserRoleID);
        dest.writeInt(zDocsUserEditionINT);
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single objects and arrays of this type from a Parcel, and the
     * Parcelable contract requires the field to be named CREATOR.
     */
    public static final Creator<ZDocsLoggedUser> CREATOR = new Creator<ZDocsLoggedUser>() {
        @Override
        public ZDocsLoggedUser createFromParcel(Parcel in) {
            return new ZDocsLoggedUser(in);
        }

        @Override
        public ZDocsLoggedUser[] newArray(int size) {
            return new ZDocsLoggedUser[size];
        }
    };

    public String getZDocsUserId() {
        return zDocsUserId;
    }

    public void setZDocsUserId(String zDocsUserId) {
        this.zDocsUserId = zDocsUserId;
    }

    public String getZDocsUserName() {
        return zDocsUserName;
    }

    public void setZDocsUserName(String zDocsUserName) {
        this.zDocsUserName = zDocsUserName;
    }

    public String getZDocsUserEdition() {
        return zDocsUserEdition;
    }

    public void setZDocsUserEdition(String zDocsUserEdition) {
        this.zDocsUserEdition = zDocsUserEdition;
    }

    public String getZDocsUserPreferredView() {
        return zDocsUserPreferredView;
    }

    public void setZDocsUserPreferredView(String zDocsUserPreferredView) {
        this.zDocsUserPreferredView = zDocsUserPreferredView;
    }

    public String getZDocsUserIsPersonalExist() {
        return zDocsUserIsPersonalExist;
    }

    public void setZDocsUserIsPersonalExist(String zDocsUserIsPersonalExist) {
        this.zDocsUserIsPersonalExist = zDocsUserIsPersonalExist;
    }

    public String getZDocsUserZUID() {
        return zDocsUserZUID;
    }

    public void setZDocsUserZUID(String zDocsUserZUID) {
        this.zDocsUserZUID = zDocsUserZUID;
    }

    public String getZDocsUserEmailID() {
        return zDocsUserEmailID;
    }

    public void setZDocsUserEmailID(String zDocsUserEmailID) {
        this.zDocsUserEmailID = zDocsUserEmailID;
    }

    public int getZDocsUserRoleID() {
        return zDocsUserRoleID;
    }

    public void setZDocsUserRoleID(int zDocsUserRoleID) {
        this.zDocsUserRoleID = zDocsUserRoleID;
    }

    public int getzDocsUserEditionINT() {
        return zDocsUserEditionINT;
    }

    public void setzDocsUserEditionINT(int zDocsUserEditionINT) {
        this.zDocsUserEditionINT = zDocsUserEditionINT;
    }
}
