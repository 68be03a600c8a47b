/*
 * Holds one user's identity, permission and access level for a document, together with a map of
 * that user's open tabs, each TabInfo carrying a raw session id and a tab type. A profile is built
 * from a filled UserProfileEntity; the tab methods then add, look up, re-key and remove entries in
 * the shared tabInfoMap. An optional list of sheet profiles is created by the first
 * addSheetProfile call and turns the profile into a sheet-based share, supplying per-sheet
 * permissions and falling back to NONE otherwise. Equality is by object identity, while the hash
 * depends only on the user id.
 */
package com.adventnet.zoho.websheet.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

public
class UserProfile
{
    /**
     * Short string codes, one per AccessType constant, pairing by name; the profile itself stores
     * the enum value rather than these codes.
     */
    public static final String ACCESS_TYPE_AUTH = "a";
    public static final String ACCESS_TYPE_PUBLIC_ORG = "o";
    public static final String ACCESS_TYPE_PUBLIC_EXTERNAL = "e"; // external public
    public static final String ACCESS_TYPE_REMOTE = "r";
    public static final String ACCESS_TYPE_AUTH_REMOTE = "ar";
    public static final java.util.logging.Logger LOGGER  = java.util.logging.Logger.getLogger( UserProfile.class.getName() );
    private String zUserId;
    private String accId;
    private String userName;
    private String emailId;
    private String fullName;
    private PermissionType permissionType;
    private AccessType accessType;
    /**
     * Keyed by tab key and created empty by the constructor; getTabInfoMap hands out this same
     * map, so callers' changes show up here.
     */
    private Map<String, TabInfo> tabInfoMap = null;

    private int remoteMode;
    /**
     * Stays null until addSheetProfile runs; null means the share is not sheet based, and the
     * sheet getters then return null or NONE.
     */
    private List<SheetProfile> sheetProfileList = null;

    class SheetProfile
    {
         Long sheetId;
         String sheetName;
         PermissionType permissionType;

        SheetProfile( Long sheetId, String sheetName, PermissionType permissionType )
        {

            this.sheetId = sheetId;
            this.sheetName = sheetName;
            this.permissionType = permissionType;
        }
    }

    
    /**
     * Gives callers an empty entity to fill field by field before passing it to the constructor.
     */
    public static UserProfileEntity getEntity(){
        return new UserProfileEntity();
    }
    
    /**
     * accId is not set here and stays null, and the entity's userStateId and handBackId are not
     * read.
     */
    public
    UserProfile( final UserProfileEntity userProfileEntity )
    {
        this.zUserId = userProfileEntity.zUID;
        this.userName = userProfileEntity.userName;
        this.fullName = userProfileEntity.fullName;
        this.emailId = userProfileEntity.emailId;
        this.permissionType = userProfileEntity.permissionType;
        this.accessType = userProfileEntity.accessType;
        tabInfoMap = new HashMap<>();
        remoteMode = userProfileEntity.remoteMode;
    }

    public
    PermissionType getPermissionType()
    {
        return this.permissionType;
    }

    public void setPermissionType( final PermissionType permissionType ){
        this.permissionType = permissionType;
    }
    
    public
    AccessType getAccessType()
    {
        return this.accessType;
    }

    public
    String getAccId()
    {
        return this.accId;
    }

    public
    String getUserName()
    {
        return this.userName;
    }

    public
    String getEmailId()
    {
        return this.emailId;
    }

    public
    String getFullName()
    {
        return this.fullName;
    }

    public
    String getZUserId()
    {
        return this.zUserId;
    }

    /**
     * Returns true only when an entry under tabKey existed and was removed; newWmsRSID plays no
     * part.
     */
    public
    boolean closeTab( final String tabKey, final String newWmsRSID )
    {
        if( this.tabInfoMap.containsKey( tabKey ) )
        {
            this.tabInfoMap.remove( tabKey );
            return true;
        }
        return false;
    }

    protected void cleanUndoRedoManager(final String tabkey) {
    }
    
    public
    void closeAllTabs() 
    {
        this.tabInfoMap.clear();
    }

    /**
     * Clears every tab regardless of the key passed in.
     */
    public
    void closeAllTabs( final String tabKey ) 
    {
        closeAllTabs();
    }

    /**
     * tabKey is matched against each TabInfo's raw session id, not against map keys; only the
     * first match is removed, through the iterator so the map is not changed under a running loop.
     */
    public
    void closeTabUsingRSID( final String tabKey, final String newWmsRSID )
    {
        final Set<Map.Entry<String, TabInfo>> entrySet = this.tabInfoMap.entrySet();
        final Iterator<Map.Entry<String, TabInfo>> itr = entrySet.iterator();
        while( itr.hasNext() ) {
            final Map.Entry<String, TabInfo> tabEntry = itr.next();
            final TabInfo tabInfo = tabEntry.getValue();
            final String wmsRSID = tabInfo.getWmsRSID();
            if( wmsRSID != null && wmsRSID.equals( tabKey ) )
            {
                itr.remove();
                break;
            }
        }
    }

    /**
     * When the tab was keyed by its own session id, the entry is re-keyed under the new id.
     * Example: key "s1", old "s1", new "s2" leaves the entry under "s2" with raw id "s2".
     * Otherwise the key stays and only the stored id changes. Returns false if tabKey is absent.
     */
    public
    boolean replaceWmsRawSessionId( final String tabKey, final String oldWmsRSID, final String newWmsRSID )
    {
        if( this.tabInfoMap.containsKey( tabKey ) )
        {
            if (tabKey.equals( oldWmsRSID )) {
            
                // tabkey will now be the new websheet session id
                TabInfo tabInfo = this.tabInfoMap.remove( tabKey );
                tabInfo.setWmsRSID( newWmsRSID );
                this.tabInfoMap.put( newWmsRSID, tabInfo );
            }
            else {
                TabInfo tabInfo = this.tabInfoMap.get( tabKey );
                tabInfo.setWmsRSID( newWmsRSID );
            }
            return true;
        }
        return false;
    }

    /**
     * Never overwrites an existing tab; a duplicate key leaves the map unchanged and returns
     * false.
     */
    public
    boolean addNewTabInfo( final String tabKey, final String sessionId, final TabInfo.TabType tabType ) {
        if( !this.tabInfoMap.containsKey( tabKey ) ) {
            this.tabInfoMap.put( tabKey, new TabInfo(sessionId, tabType));
            return true;
        }
        return false;
    }

    /**
     * Skips tabs whose raw session id is null; the order follows HashMap iteration order.
     */
    public
    String[] getWmsRawSessionIds() {
        final List<String> rsesIdList = new ArrayList<>();
        final Collection<TabInfo> values = this.tabInfoMap.values();
        values.stream().filter(tabInfo -> {
            return tabInfo.getWmsRSID() != null;
        }).forEach(tabInfo -> {
            rsesIdList.add(tabInfo.getWmsRSID());
        });
        return rsesIdList.toArray(new String[0]);
    }

    /**
     * type must be non-null, as equals is called on it for every tab that has a session id.
     */
    public
    String[] getWmsRawSessionIds( final TabInfo.TabType type ) {
        final List<String> rsesIdList = new ArrayList<>();
        final Collection<TabInfo> values = this.tabInfoMap.values();
        values.stream().filter(tabInfo -> {
            return tabInfo.getWmsRSID() != null && type.equals(tabInfo.getTabType());
        }).forEach(tabInfo -> {
            rsesIdList.add(tabInfo.getWmsRSID());
        });
        return rsesIdList.toArray(new String[0]);
    }

    public
    Map<String, TabInfo> getTabInfoMap()
    {
        return this.tabInfoMap;
    }

    public
    boolean isTabInfoMapEmpty()
    {
        return this.tabInfoMap.isEmpty();
    }

    public
    boolean isTabKeyAvailable( final String tabKey ) {
        return this.tabInfoMap.containsKey( tabKey );
    }

    public
    boolean isWmsRawSessionIdAvailable( final String wmsRSID ) 
    {
        // A null id is reported as absent rather than matched against tabs with no session id.
        if( wmsRSID == null )
        {
            return false;
        }
        final Collection<TabInfo> values = this.tabInfoMap.values();
        return values.stream().anyMatch(tabInfo -> {
            return wmsRSID.equals(tabInfo.getWmsRSID());
        });
    }


    public 
    TabInfo getTabInfo( final String tabKey, final TabInfo.TabType type ) throws Exception {
        // Passes a null session id, so a TabInfo created by the lookup starts without one.
        return getTabInfo(tabKey, null, type);
    }
    
    public
    TabInfo getTabInfo( final String tabKey, final String wmsRSID, final TabInfo.TabType type ) throws Exception    
    {
        // Unknown keys are rejected, so a new TabInfo is only ever made for a key already present.
        if ( ! this.isTabKeyAvailable(tabKey) )
        {
            throw new Exception ("Invalid TabKey  : "+tabKey);
        }

        TabInfo curTabInfo = this.tabInfoMap.get( tabKey );
        // Reached when the key is mapped to a null value; the slot is filled with a new TabInfo
        // built from the given id and type.
        if( curTabInfo == null )
        {
            curTabInfo = new TabInfo( wmsRSID, type );
            this.tabInfoMap.put( tabKey, curTabInfo );
        }
        return curTabInfo;
    }    
    /**
     * True exactly when no account id is held.
     */
    public
    boolean isSharedToEmailId()
    {
        return accId==null;
    }

    public
    boolean isSheetBasedShare()
    {
        return this.sheetProfileList != null;
    }

    public
    void addSheetProfile( final Long sheetId, final String sheetName, final PermissionType permissionType )
    {
        if( sheetProfileList == null )
        {
            sheetProfileList = new ArrayList<>();
        }
        sheetProfileList.add( new SheetProfile( sheetId, sheetName, permissionType ) );
    }

    /**
     * Linear scan returning the first sheet whose id matches; Objects.equals lets a null id match
     * a null stored id. NONE covers both a missing list and no match.
     */
    public
    PermissionType getSheetAccessType( final Long sheet )
    {
        if( sheetProfileList != null )
        {
            for( SheetProfile sheetProfile : sheetProfileList )
            {
                if( Objects.equals( sheetProfile.sheetId, sheet ) )
                {
                    return sheetProfile.permissionType;
                }
            }
        }
        return PermissionType.NONE;
    }

    public
    PermissionType getSheetAccessType( final String sheetName )
    {
        if( sheetProfileList != null )
        {
            for( SheetProfile sheetProfile : sheetProfileList )
            {
                // Case-sensitive comparison of the stored name with the argument; the first match
                // wins.
                if( sheetProfile.sheetName.equals( sheetName ) )
                {
                    return sheetProfile.permissionType;
                }
            }
        }
        return PermissionType.NONE;
    }
    
    /**
     * Returns null, not an empty array, when the share is not sheet based, so callers can tell the
     * two apart.
     */
    public
    String[] getSheetNames()
    {
        if( sheetProfileList != null )
        {
            return getSheetNamesList().toArray( new String[0] );
        }
        return null;
    }

    public
    List<String> getSheetNamesList()
    {
        if( sheetProfileList != null )
        {
            final List<String> sheetNames = new ArrayList<>();
            for( SheetProfile sheetProfile : sheetProfileList )
            {
                sheetNames.add( sheetProfile.sheetName );
            }
            return sheetNames;
        }
        return null;
    }

    /**
     * Collects the sheet ids in insertion order.
     */
    public
    List<Long> getAssociatedSheetNamesList()
    {
        if( sheetProfileList != null )
        {
            final List<Long> sheetIds = new ArrayList<>();
            for( SheetProfile sheetProfile : sheetProfileList )
            {
                sheetIds.add( sheetProfile.sheetId );
            }
            return sheetIds;
        }
        return null;
    }

    @Override
    public
    boolean equals( final Object obj )
    {
        // Identity only: two profiles with the same user id share a hash but are not equal, which
        // the hashCode contract allows.
        return this == obj;
    }

    @Override
    public
    int hashCode()
    {
        // For a null user id the hash is 97 * 7 = 679; otherwise it is 679 plus the id's hash.
        int hash = 7;
        hash = 97 * hash + ( this.zUserId != null ? this.zUserId.hashCode() : 0 );
        return hash;
    }

    public int getRemoteMode() {
        return remoteMode;
    }

    public void setRemoteMode(int remoteMode) {
        this.remoteMode = remoteMode;
    }

    @Override
    public String toString() {
        // Builds the session id list on each call by walking the tab map.
        return "UserProfile:: user:"+userName+" ::zuid:"+zUserId+" ::accountid:"+accId+" ::permissionType:"+permissionType
        +" ::wmsRawSeesionIds:"+Arrays.toString( getWmsRawSessionIds() );
    }

    /**
     * Listed from no access up to full read, write, save, share and delete rights.
     */
    public enum PermissionType {
        NONE,
        READ, 
        READ_COMMENT,
        READ_WRITE ,
        READ_WRITE_SAVE, 
        READ_WRITE_SAVE_SHARE,
        READ_WRITE_SAVE_SHARE_DELETE;
        
    }
    
    public enum AccessType {
        AUTH,
        PUBLIC_ORG, // public org access
        PUBLIC_EXTERNAL, // public external access
        REMOTE,
        AUTH_REMOTE,
    }
    /**
     * Plain carrier with public fields; the constructor copies the user and access fields and
     * remoteMode.
     */
    public static class UserProfileEntity{
        
        public String zUID;
        public String userName;
        public String emailId;
        public String fullName;
        public PermissionType permissionType;
        public AccessType accessType;
        public int remoteMode;
        
        public String userStateId;
        public String handBackId;
    }
}
