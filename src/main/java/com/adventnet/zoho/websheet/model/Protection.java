/*
 * Records who may access a protected range: authorized and unauthorized users, authorized groups
 * and organizations, and a public flag, kept in an EnumMap keyed by AccessClass.
 * createPermissionMap builds that map, the constructor copies it, and the getters return read-only
 * views of the stored sets. removeMembers derives a new Protection with members dropped and leaves
 * this one unchanged. getAttributes and getValues give the parallel name and value arrays used to
 * write a protected range out.
 */
package com.adventnet.zoho.websheet.model;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

public class Protection {

    /**
     * Each set entry must be a HashSet or absent, since the getters and removeMembers cast to
     * HashSet; the public entry is a Boolean.
     */
    private EnumMap<AccessClass, Object> permissionMap;
    public static Logger logger = Logger.getLogger(Protection.class.getName());
    /**
     * Holds per-user results; it takes no part in equals or hashCode but is printed by toString.
     */
    private transient HashMap<String, Boolean> cachedUsersList = new HashMap<>();

    public Protection(final EnumMap map) {
        // The new EnumMap copies the mappings, so later puts on the caller's map do not reach this
        // one, but the sets themselves are shared with the caller.
        this.permissionMap = new EnumMap(map);
    }

    /**
     * Any argument may be null; a null entry means that access class is not set.
     */
    public static EnumMap createPermissionMap(final Set authorizedUsers, final Set unAuthorizedUsers, final Set authorizedGroups, final Set authorizedOrganizations, final Boolean isPublicAuthorized) {
        EnumMap map = new EnumMap(AccessClass.class);
        map.put(AccessClass.AUTHORIZED_USERS, authorizedUsers);
        map.put(AccessClass.UNAUTHORIZED_USERS, unAuthorizedUsers);
        map.put(AccessClass.AUTHORIZED_GROUPS, authorizedGroups);
        map.put(AccessClass.AUTHORIZED_ORGS, authorizedOrganizations);
        map.put(AccessClass.IS_PUBLIC_AUTHORIZED, isPublicAuthorized);
        return map;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 11 * hash + (this.permissionMap != null ? this.permissionMap.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals a Protection.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Protection other = (Protection) obj;
        // Equality rests only on the permission map; two protections with the same sets and flag
        // are equal whatever their cached user results.
        if (this.permissionMap != other.permissionMap && (this.permissionMap == null || !this.permissionMap.equals(other.permissionMap))) {
            return false;
        }
        return true;
    }

    public Set getAuthorizedUsers() {
        HashSet set = (HashSet) this.permissionMap.get(AccessClass.AUTHORIZED_USERS);
        // An absent entry comes back as null rather than as an empty set.
        return set != null ? Collections.unmodifiableSet(set) : null;
    }

    public Set getUnAuthorizedUsers() {
        HashSet set = (HashSet) this.permissionMap.get(AccessClass.UNAUTHORIZED_USERS);
        return set != null ? Collections.unmodifiableSet(set) : null;
    }

    public Set getAuthorizedGroups() {
        HashSet set = (HashSet) this.permissionMap.get(AccessClass.AUTHORIZED_GROUPS);
        return set != null ? Collections.unmodifiableSet(set) : null;
    }

    public Set getAuthorizedOrgs() {
        HashSet set = (HashSet) this.permissionMap.get(AccessClass.AUTHORIZED_ORGS);
        return set != null ? Collections.unmodifiableSet(set) : null;
    }

    public Boolean isPublicAuthorized() {
        return (Boolean) this.permissionMap.get(AccessClass.IS_PUBLIC_AUTHORIZED);
    }

    private void addToCachedUsersList(String userName, boolean accessStatus) {
        cachedUsersList.put(userName, accessStatus);
    }
    
    

    public boolean isAuthorized(String userName, boolean checkAllfields) {
        return false;
    }

    /**
     * Removes in place from the given set and turns an emptied set into null, so an emptied class
     * reads as absent.
     */
    private Set removeMember(Set set, Set membersToRemove) {
        if (set != null) {
            set.removeAll(membersToRemove);
            return set.isEmpty() ? null : set;
        } else {
            return null;
        }
    }

    public Protection removeMembers(final Set membersToRemove, final Set groupsToRemove, final boolean removeOrgs, final boolean removePublic, final boolean forceReturn) {
        // Each set is copied before removal, so this object's own sets are not modified.
        Set authUsers = this.permissionMap.get(AccessClass.AUTHORIZED_USERS) != null ? new HashSet((HashSet) this.permissionMap.get(AccessClass.AUTHORIZED_USERS)) : null;
        Set unauthUser = this.permissionMap.get(AccessClass.UNAUTHORIZED_USERS) != null ? new HashSet((HashSet) this.permissionMap.get(AccessClass.UNAUTHORIZED_USERS)) : null;
        Set authGroups = this.permissionMap.get(AccessClass.AUTHORIZED_GROUPS) != null ? new HashSet((HashSet) this.permissionMap.get(AccessClass.AUTHORIZED_GROUPS)) : null;
        Set authOrgs = this.permissionMap.get(AccessClass.AUTHORIZED_ORGS) != null ? new HashSet((HashSet) this.permissionMap.get(AccessClass.AUTHORIZED_ORGS)) : null;
        Boolean isPublicAuthorized = this.permissionMap.get(AccessClass.IS_PUBLIC_AUTHORIZED) != null ? (Boolean) this.permissionMap.get(AccessClass.IS_PUBLIC_AUTHORIZED) : null;
        if (membersToRemove != null) {
            authUsers = removeMember(authUsers, membersToRemove);
            unauthUser = removeMember(unauthUser, membersToRemove);
        }
        if (groupsToRemove != null) {
            authGroups = removeMember(authGroups, groupsToRemove);
        }
        // Organizations and the public flag are not filtered member by member; these flags drop
        // them whole.
        authOrgs = removeOrgs ? null : authOrgs; isPublicAuthorized = removePublic ? null : isPublicAuthorized;
        Protection modifiedProtection = new Protection(Protection.createPermissionMap(authUsers, unauthUser, authGroups, authOrgs, isPublicAuthorized));
        // Without forceReturn, a result that isMapEmpty reports as empty gives null. For example,
        // authorized {a, b} with b removed and nothing else set leaves {a}, which counts as empty,
        // so null is returned.
        if(forceReturn || !modifiedProtection.isMapEmpty())
            return modifiedProtection;
        
        return null;
    }

    public boolean isMapEmpty() {
        Set set = (HashSet) this.permissionMap.get(AccessClass.AUTHORIZED_USERS);
        // With every other class absent, no authorized users or exactly one authorized user counts
        // as empty.
        if ((set == null || set.size() == 1) && this.permissionMap.get(AccessClass.UNAUTHORIZED_USERS) == null && this.permissionMap.get(AccessClass.AUTHORIZED_GROUPS) == null && this.permissionMap.get(AccessClass.AUTHORIZED_ORGS) == null && this.permissionMap.get(AccessClass.IS_PUBLIC_AUTHORIZED) == null) {
            return true;
        } else {
            return false;
        }
    }

    public static String[] getAttributes() {
        return new String[]{
                    "table:name",
                    "table:base-cell-address",
                    "table:cell-range-address",
                    "table:authusers",
                    "table:unauthusers",
                    "table:authgroups",
                    "table:authorgs",
                    "table:ispublicauthorized"};
    }

    /**
     * Values line up with getAttributes: the name, a base address of $A$1 on the range's sheet
     * with the sheet name quoted, and the range address. Each set follows in its toString form,
     * such as [a, b], or null when absent or empty, then the public flag as text or null.
     */
    public String[] getValues(final Range aRange, final String name) {
        final Set authUsers = getAuthorizedUsers();
        final Set unauthUsers = getUnAuthorizedUsers();
        final Set groups = getAuthorizedGroups();
        final Set orgs = getAuthorizedOrgs();
        /* Base cell address defaults to $A$1 of the range's sheet */
        String[] values = {name, "$'" + aRange.getSheet().getName() + "'.$A$1", aRange.getCellRangeAddress(),
            (authUsers == null || authUsers.isEmpty() ? null : authUsers.toString()),
            (unauthUsers == null || unauthUsers.isEmpty() ? null : unauthUsers.toString()),
            (groups == null || groups.isEmpty() ? null : groups.toString()),
            (orgs == null || orgs.isEmpty() ? null : orgs.toString()),
            (isPublicAuthorized() != null ? isPublicAuthorized().toString() : null)};
        return values;
    }

    /**
     * Keys of the permission map; createPermissionMap puts one entry for each of the five.
     */
    public static enum AccessClass {

        AUTHORIZED_USERS, UNAUTHORIZED_USERS, AUTHORIZED_GROUPS, AUTHORIZED_ORGS, IS_PUBLIC_AUTHORIZED
    }

    @Override
    public String toString() {
        return "PROTECTION OBJECT -> AUTH_USERS :: " + getAuthorizedUsers() + " ,, UNAUTH_USERS :: " + getUnAuthorizedUsers() + " ,, AUTH_GROUPS :: " + getAuthorizedGroups() + " ,, AUTH_ORGS :: " + getAuthorizedOrgs() + " ,, IS_PUBLIC_AUTHORIZED :: " + isPublicAuthorized() + " ,, CACHED_USERS_LIST :: " + this.cachedUsersList;
    }
}
