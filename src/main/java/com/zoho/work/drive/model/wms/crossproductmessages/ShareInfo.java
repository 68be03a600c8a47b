/*
 * Describes one share: a role, the share type as text and as a number, the target's id and name,
 * and an admin-share flag kept as a string. Gson fills it from camel-case keys, and it is
 * parcelled in a fixed order. The Parcel constructor reads the four strings and then the two
 * optional integers in the order writeToParcel writes them, so the two methods must change
 * together.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareInfo implements Parcelable{

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
    @SerializedName("role")
    @Expose
    private Integer role;

    @SerializedName("sharedTypeConstant")
    @Expose
    private Integer sharedTypeConstant;

    @SerializedName("sharedToName")
    @Expose
    private String sharedToName;

    @SerializedName("sharedType")
    @Expose
    private String sharedType;

    @SerializedName("sharedTo")
    @Expose
    private String sharedTo;

    /**
     * Held as text rather than a boolean, so it is parcelled with writeString like the other
     * strings.
     */
    @SerializedName("isAdminShare")
    @Expose
    private String isAdminShare;

    protected ShareInfo(Parcel in) {
        isAdminShare = in.readString();
        sharedTo = in.readString();
        sharedType = in.readString();
        sharedToName = in.readString();
        // readByte runs first, so the int is read only when the flag is nonzero; a 0 flag yields
        // null and consumes nothing more.
        sharedTypeConstant = in.readByte() == 0 ? null : in.readInt();
        // Applies the same flag test with the comparison reversed: a nonzero flag means an int
        // follows, and zero means role was null.
        role = in.readByte() != 0 ? in.readInt() : null;
    }

    public String getIsAdminShare() {
        return isAdminShare;
    }

    public void setIsAdminShare(String isAdminShare) {
        this.isAdminShare = isAdminShare;
    }

    public String getSharedTo() {
        return sharedTo;
    }

    public void setSharedTo(String sharedTo) {
        this.sharedTo = sharedTo;
    }

    public String getSharedType() {
        return sharedType;
    }

    public void setSharedType(String sharedType) {
        this.sharedType = sharedType;
    }

    public String getSharedToName() {
        return sharedToName;
    }

    public void setSharedToName(String sharedToName) {
        this.sharedToName = sharedToName;
    }

    public Integer getSharedTypeConstant() {
        return sharedTypeConstant;
    }

    public void setSharedTypeConstant(Integer sharedTypeConstant) {
        this.sharedTypeConstant = sharedTypeConstant;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isAdminShare);
        dest.writeString(sharedTo);
        dest.writeString(sharedType);
        dest.writeString(sharedToName);
        // Each boxed Integer gets a presence byte because writeInt would throw when unboxing a
        // null; role 2, for instance, goes out as byte 1 followed by int 2.
        if (sharedTypeConstant == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sharedTypeConstant);
        }
        if (role == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(role);
        }
    }

}
