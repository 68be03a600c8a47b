/*
 * Groups the sharing details of one resource: a single permission or a list of them, one or
 * several external links, a shared link string, share metadata and flags. It also holds an int
 * that says which kind of shared-list row the record represents. It is Serializable rather than
 * Parcelable, so its fields are carried by Java serialization. Identity in equals rests only on
 * the permission id, which lets lists of these records be compared or de-duplicated by permission.
 */
package com.zoho.work.drive.model;

import com.zoho.teamdrive.sdk.model.Link;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.util.ResourceShareInfo;

import java.io.Serializable;
import java.util.List;

public class FileSharedData implements Serializable {
    /**
     * Object holds shared permission and link or permission and external link info
     */

    private boolean isPublicSharedByParent;
    private boolean isFilePermaLink;
    private Permission permission;
    private Link externalLink;
    private String sharedLink;
    /**
     * Holds one of the SharedListType values; the default 0 matches SHARED_FOLDER_META.
     */
    private int listChildType=0;
    private String sharedMetaId;
    private String sharedMetaResourceName;
    private String sharedMetaResourceType;
    /**
     * A plain stored count that starts at 0; it is not derived from permissionList or from any
     * other field.
     */
    private int sharedMetaCollaboratorsCount=0;
    /**
     * Kept separately from the single externalLink, so setting one does not touch the other.
     */
    private List<Link> externalLinks;
    private List<Permission> permissionList;
    private ResourceShareInfo resourceShareInfo;

    public List<Link> getExternalLinks() {
        return externalLinks;
    }

    public void setExternalLinks(List<Link> externalLinks) {
        this.externalLinks = externalLinks;
    }

    public List<Permission> getPermissionList() {
        return permissionList;
    }

    public void setPermissionList(List<Permission> permissionList) {
        this.permissionList = permissionList;
    }

    public String getSharedMetaId() {
        return sharedMetaId;
    }

    public void setSharedMetaId(String sharedMetaId) {
        this.sharedMetaId = sharedMetaId;
    }

    public String getSharedMetaResourceName() {
        return sharedMetaResourceName;
    }

    public void setSharedMetaResourceName(String sharedMetaResourceName) {
        this.sharedMetaResourceName = sharedMetaResourceName;
    }

    public String getSharedMetaResourceType() {
        return sharedMetaResourceType;
    }

    public void setSharedMetaResourceType(String sharedMetaResourceType) {
        this.sharedMetaResourceType = sharedMetaResourceType;
    }

    public int getSharedMetaCollaboratorsCount() {
        return sharedMetaCollaboratorsCount;
    }

    public void setSharedMetaCollaboratorsCount(int sharedMetaCollaboratorsCount) {
        this.sharedMetaCollaboratorsCount = sharedMetaCollaboratorsCount;
    }

    public int getListChildType() {
        return listChildType;
    }

    public void setListChildType(int listChildType) {
        this.listChildType = listChildType;
    }



    public String getSharedLink() {
        return sharedLink;
    }

    public void setSharedLink(String sharedLink) {
        this.sharedLink = sharedLink;
    }

    public Link getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(Link externalLink) {
        this.externalLink = externalLink;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public boolean isPublicSharedByParent() {
        return isPublicSharedByParent;
    }

    public void setPublicSharedByParent(boolean publicSharedByParent) {
        isPublicSharedByParent = publicSharedByParent;
    }

    public boolean isFilePermaLink() {
        return isFilePermaLink;
    }

    public void setFilePermaLink(boolean filePermaLink) {
        isFilePermaLink = filePermaLink;
    }

    public ResourceShareInfo getResourceShareInfo() {
        return resourceShareInfo;
    }

    public void setResourceShareInfo(ResourceShareInfo resourceShareInfo) {
        this.resourceShareInfo = resourceShareInfo;
    }

    /**
     * Int codes for listChildType, numbered 0 to 7. setListChildType does not check against them,
     * so any int can be stored.
     */
    public static class SharedListType{
        public static final int SHARED_FOLDER_META=0;
        public static final int SHARED_LINK=1;
        public static final int SHARED_MEMBER=2;
        public static final int PERMA_LINK=3;
        public static final int SHARED_VIA_PARENT_FOLDER =4;
        public static final int SHARED_TO_SUPPORT =5;
        public static final int MEMBERS_AND_GROUPS =6;
        public static final int EXTERNAL_SHARE_LINKS =7;

    }



    /**
     * Equality rests only on the permission id. Two records are equal only when both have a
     * permission and the ids match. A record with no permission on this side compares unequal to
     * any other record.
     */
    @Override
    public boolean equals(Object obj) {
        // This identity check runs first, so a record with no permission still equals itself even
        // though it equals nothing else.
        if (obj == this) {
            return true;
        }
        if (obj instanceof FileSharedData) {
            if(permission!=null) {
                FileSharedData r = (FileSharedData) obj;
                // Compares the other record's id against this one's with equals. Two records with
                // the same id but different links, counts or share info are therefore still equal.
                if (r.getPermission()!=null&&r.getPermission().getPermissionid().equals(permission.getPermissionid())) {
                    return true;
                } else {
                    return false;
                }
            }else{
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {

        // A constant hash keeps hashCode consistent with the id-based equals, because equal
        // records always share the value 0. As a result, every instance falls into one bucket of a
        // hash-based collection, which then checks equals against each entry.
        return 0;
    }

}
