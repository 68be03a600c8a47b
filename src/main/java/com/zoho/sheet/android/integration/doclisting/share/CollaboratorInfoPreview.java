/*
 * Carries one collaborator's name, email, numeric permission, label and zuid, and lets Android
 * pass it between components inside a Parcel. writeToParcel flattens the fields in a fixed order.
 * CREATOR rebuilds instances through the private Parcel constructor, which reads them back in that
 * same order.
 */
package com.zoho.sheet.android.integration.doclisting.share;

import android.os.Parcel;
import android.os.Parcelable;

public class CollaboratorInfoPreview implements Parcelable {
    String name;
    String email;
    int permission;
    String label;
    String zuid;

    public CollaboratorInfoPreview(String name, String email, int permission, String label, String zuid){
        this.name = name;
        this.email = email;
        this.permission = permission;
        this.label = label;
        this.zuid = zuid;
    }

    /**
     * Reads name, email, permission, label and zuid in exactly the order writeToParcel writes
     * them. If either side changes alone, values shift into the wrong fields, for example the
     * label would be read as the zuid.
     */
    private CollaboratorInfoPreview(Parcel in){
        this.name = in.readString();
        this.email = in.readString();
        this.permission = in.readInt();
        this.label = in.readString();
        this.zuid = in.readString();
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    void setEmail(String email) {
        this.email = email;
    }

    public int getPermission() {
        return permission;
    }

    void setPermission(int permission) {
        this.permission = permission;
    }

    String getLabel() {
        return label;
    }

    void setLabel(String label) {
        this.label = label;
    }

    public String getZuid() {
        return zuid;
    }

    void setZuid(String zuid) {
        this.zuid = zuid;
    }

    /**
     * The factory Android uses to recreate objects and arrays of this type when unparcelling.
     * Parcelable requires it to be a public static field named CREATOR.
     */
    public static final Creator<CollaboratorInfoPreview> CREATOR = new Creator<CollaboratorInfoPreview>() {
        @Override
        public CollaboratorInfoPreview createFromParcel(Parcel in) {
            return new CollaboratorInfoPreview(in);
        }

        @Override
        public CollaboratorInfoPreview[] newArray(int size) {
            return new CollaboratorInfoPreview[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the private Parcel constructor.
        dest.writeString(name);
        dest.writeString(email);
        dest.writeInt(permission);
        dest.writeString(label);
        dest.writeString(zuid);
    }
}
