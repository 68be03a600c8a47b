/*
 * Holds per-process user session state: a lazily created singleton keeps the user's WorkDrive
 * organisation, member, client ids and org list, while static maps hold grid actions and
 * client-first actions keyed by resource id, and server clipboard objects and last copy times
 * keyed by remote user id. Lookups that accept a null remote user id fall back to getUserZuid,
 * which prefers the signed-in account's zuid from IAMOAuthController and otherwise uses the stored
 * remote zuid. Per-guest client ids and external share data live in instance maps. clean discards
 * the singleton and resets every static map and flag.
 */
package com.zoho.sheet.android.reader.data;

import android.util.Pair;

import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClip;
import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClipUtil;
import com.zoho.sheet.android.iam.IAMOAuthController;
import com.zoho.sheet.android.reader.model.externalshare.WDShareUtil;
import com.zoho.sheet.android.reader.model.user.ContactHolder;
import com.zoho.sheet.android.reader.model.user.UserOrg;
import com.zoho.sheet.android.reader.network.model.UserGridActions;
import com.zoho.sheet.android.reader.network.model.clientFirstAction.ClientFirstActionHolder;
import com.zoho.sheet.android.utils.ZSLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class UserDataContainer {

    // Organisation types
    public static final int PERSONAL = 1;
    public static final int TEAM = 2;
    public static final int ENTERPRISE = 3;
    /**
     * EMPTY and UNKNOWN_ORG_TYPE share the value -1, which is also the initial currentOrgType, so
     * the three cannot be told apart by value.
     */
    public static final int EMPTY = -1;
    public static final int UNKNOWN_ORG_TYPE = -1;

    // Product types
    public static final int WORKDRIVE_ONLY = 0;
    public static final int DOCS_ONLY = 1;
    public static final int WORKDRIVE_DOCS = 2;

    /**
     * Holds one of the product type values above, read back through getUserProducts; stays -1
     * until setUserType is called.
     */
    private int userType = -1;
    private String memberId;
    private String currentOrgId;      // Stores the organisation Id user currently on.
    private int currentOrgType = -1;  // Stores the type of current Organisation user on.
    private String folderId;                        // stores the current workdrive Folder Id.
    /**
     * Static, so it can be set through setRemoteZuid before any instance exists; getUserZuid
     * returns it only when no account is signed in.
     */
    private static String remoteZuid;
    /**
     * Keyed by resource id; getGridActions fills it on demand.
     */
    private static HashMap<String, UserGridActions> container = new HashMap<>();
    private static HashMap<String, ClientFirstActionHolder> clientFirstMap = new HashMap<>();
    /**
     * Clip objects and last copy times are keyed by remote user id, with a null id replaced by
     * getUserZuid on both read and write.
     */
    private static HashMap<String, ServerClip> serverClip = new HashMap<>();
    private static HashMap<String, Long> lastCopiedTime = new HashMap<>();
    private static boolean displayServerClipSnackbar;
    private static boolean isServerClipCopy;
    private String rawClientId;
    private String clientId;
    private String enterpriseOrTeamIdPlusMemberId;
    private String privateSpaceId;
    private String userZuid;
    /**
     * Maps a remote user id to a pair whose first element is the raw client id and second the
     * client id; ids without an entry fall back to the rawClientId and clientId fields.
     */
    private HashMap<String, Pair<String, String>> clientIdContainer = new HashMap<>();

    private ArrayList<UserOrg> userOrgsList = null;
    ServerClipUtil serverClipUtil = new ServerClipUtil();
    /**
     * Created lazily by setExternalShareInfo and null until then, which every reader checks before
     * use.
     */
    private HashMap<String, WDShareUtil> externalShareInfo = null;

    // Returns the id of the WorkDrive organisation the user is currently in.
    public String getCurrentOrgId() {
        return currentOrgId;
    }

    public void setCurrentOrgId(String currentOrgId) {
        this.currentOrgId = currentOrgId;
    }

    /**
     * Sets the type of the current workdrive team the user currently in.
     *
     * @param currentOrgType type of the current workdrive team
     */
    public void setCurrentOrgType(@OrgType int currentOrgType) {
        this.currentOrgType = currentOrgType;
    }

    public int getCurrentOrgType() {
        return currentOrgType;
    }

    private static UserDataContainer instance;

    public void setOauthScopes(String scopes) {

    }

    public @interface OrgType {
    }

    public void setZohoUserId(String userZuid) {
        this.userZuid = userZuid;
    }

    public String getZohoUserId() {
        return userZuid;
    }

    public synchronized void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserProducts() {
        return this.userType;
    }

    /**
     * Creates the instance on first call; after clean nulls it, the next call returns a fresh
     * object whose instance fields are back to their defaults.
     */
    public static UserDataContainer getInstance() {
        if (instance == null) {
            instance = new UserDataContainer();
        }
        return instance;
    }

    public ContactHolder getContactHolder() {
        return contactHolder;
    }

    ContactHolder contactHolder = new ContactHolder();

    public ServerClipUtil getServerClipUtil() {
        return serverClipUtil;
    }

    /**
     * Returns the stored actions for rid, or creates, stores and returns a new UserGridActions, so
     * repeated calls with the same rid share one object.
     */
    public static UserGridActions getGridActions(String rid) {
        if (container.containsKey(rid)) {
            return container.get(rid);
        } else {
            UserGridActions userGridActions = new UserGridActions(rid);
            container.put(rid, userGridActions);
            return userGridActions;
        }
    }

    public static void setClientFirstAction(String rid, ClientFirstActionHolder clientFirstAction) {
        clientFirstMap.put(rid, clientFirstAction);
    }

    /**
     * Returns null when no action was stored for rid.
     */
    public static ClientFirstActionHolder getClientFirstAction(String rid) {
        if (clientFirstMap.containsKey(rid)) {
            return clientFirstMap.get(rid);
        }
        return null;
    }

    /**
     * A null id resolves to getUserZuid; an unknown id yields 0, and the primitive is boxed on
     * return, so the result is never null.
     */
    public static Long getLastCopiedTime(String remoteUserId) {
        long time = 0;
        if (remoteUserId == null) {
            remoteUserId = UserDataContainer.getInstance().getUserZuid();
        }
        if (lastCopiedTime.containsKey(remoteUserId)) {
            time = lastCopiedTime.get(remoteUserId);
        }
        return time;
    }

    public static void setLastCopiedTime(String remoteUserId, long time) {
        if (remoteUserId == null) {
            remoteUserId = UserDataContainer.getInstance().getUserZuid();
        }
        lastCopiedTime.put(remoteUserId, time);
    }

    public static boolean isServerClipCopy() {
        return isServerClipCopy;
    }

    public static void setServerClipCopy(boolean serverClipCopy) {
        isServerClipCopy = serverClipCopy;
    }

    public static ServerClip getClipObject(String remoteUserId) {
        if (remoteUserId == null) {
            remoteUserId = UserDataContainer.getInstance().getUserZuid();
        }
        if (serverClip.containsKey(remoteUserId)) {
            return serverClip.get(remoteUserId);
        } else {
            return null;
        }
    }

    /**
     * A null clip removes the entry instead of storing null, so getClipObject returns null for
     * that user in both cases.
     */
    public static void setClipObject(String remoteUserId, ServerClip clip) {
        if (remoteUserId == null) {
            remoteUserId = UserDataContainer.getInstance().getUserZuid();
        }
        if (clip == null) {
            serverClip.remove(remoteUserId);
        } else {
            serverClip.put(remoteUserId, clip);
        }
    }

    /**
     * Reports "Sheet" only when a clip exists and its action code equals 759; any other action, or
     * no clip at all, gives "Range".
     */
    public static String getServerClipType(String remoteUserId) {
        String type = "Range";
        if (UserDataContainer.getClipObject(remoteUserId) != null && UserDataContainer.getClipObject(remoteUserId).getAction() == 759) {
            type = "Sheet";
        }
        return type;
    }

    public static boolean displayServerClipSnackbar() {
        return displayServerClipSnackbar;

    }

    public static void setDisplayServerClipSnackbar(boolean display) {
        UserDataContainer.displayServerClipSnackbar = display;
    }

    /**
     * The signed-in account's zuid takes precedence; remoteZuid, which may be null, is used only
     * when IAMOAuthController reports no signed-in user.
     */
    public String getUserZuid() {
        if (IAMOAuthController.getInstance().isUserSignedIn()) {
            return IAMOAuthController.getInstance().getCurrentUserZuid();
        }
        return remoteZuid;
    }

    public String getRemoteZuid() {
        return remoteZuid;
    }

    public static void setRemoteZuid(String remoteId) {
        remoteZuid = remoteId;
    }

    public void setRawClientId(String clientId) {
        this.rawClientId = clientId;
    }

    /**
     * Returns the per-user raw client id when clientIdContainer knows the id, otherwise, including
     * for a null id, the single rawClientId field. Example: after setClientIds("u1", "r1", "c1"),
     * getRawClientId("u1") gives "r1" while getRawClientId("u2") gives rawClientId.
     */
    public String getRawClientId(String remoteUserId) {
        ZSLogger.LOGD("ExternalShare", "getRawClientId  guestId: " + remoteUserId);
        if (remoteUserId != null && clientIdContainer.containsKey(remoteUserId)) {
            ZSLogger.LOGD("ExternalShare", "getRawClientId  map: " + clientIdContainer.toString());
            return clientIdContainer.get(remoteUserId).first;
        }
        return rawClientId;
    }

    @Deprecated
    public String getRawClientId() {
        return getRawClientId(getUserZuid());
    }

    /**
     * Same lookup as getRawClientId but returns the pair's second element, falling back to the
     * clientId field.
     */
    public String getClientId(String remoteUserId) {
        if (remoteUserId != null && clientIdContainer.containsKey(remoteUserId)) {
            return clientIdContainer.get(remoteUserId).second;
        }
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getEnterpriseOrTeamIdPlusMemberId() {
        return enterpriseOrTeamIdPlusMemberId;
    }

    public void setEnterpriseOrTeamIdPlusMemberId(String id) {
        enterpriseOrTeamIdPlusMemberId = id;
    }

    public String getPrivateSpaceId() {
        return privateSpaceId;
    }

    public void setPrivateSpaceId(String id) {
        privateSpaceId = id;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderId() {
        return folderId;
    }

    /**
     * Static state is reset for the whole process and instance is nulled, so later getInstance
     * calls build a new object; this object's org details are also cleared through
     * resetAllWdOrgDetails.
     */
    public void clean() {
        instance = null;
        remoteZuid = null;
        container = new HashMap<>();
        clientFirstMap = new HashMap<>();
        serverClip = new HashMap<>();
        lastCopiedTime = new HashMap<>();
        displayServerClipSnackbar = false;
        isServerClipCopy = false;
        contactHolder = null;
        externalShareInfo = null;
        resetAllWdOrgDetails();
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return this.memberId;
    }

    /**
     * Null orgs are ignored, and org is appended only if no non-null entry already has an equal
     * id, so the list keeps one entry per org id in insertion order; the list is created on the
     * first add.
     */
    public void addDiscreteOrgToUserOrgsList(UserOrg org) {
        if (org != null) {
            if (this.userOrgsList == null) {
                this.userOrgsList = new ArrayList<>();
            }
            boolean orgExists = false;
            for (UserOrg anOrg : this.userOrgsList) {
                if (anOrg != null && anOrg.getId().equals(org.getId())) {
                    orgExists = true;
                    break;
                }
            }
            if (!orgExists) {
                this.userOrgsList.add(org);
            }
        }
    }


    /**
     * Returns null until an org has been added, and again after resetAllWdOrgDetails.
     */
    public ArrayList<UserOrg> getUserOrgsList() {
        return userOrgsList;
    }

    public void setExternalShareInfo(String remoteUserId, WDShareUtil data) {
        if (externalShareInfo == null) {
            externalShareInfo = new HashMap<>();
        }
        externalShareInfo.put(remoteUserId, data);
    }

    /**
     * Returns null for a null id, before any share info was set, or for an id with no entry.
     */
    public WDShareUtil getExternalShareInfo(String remoteUserId) {
        WDShareUtil data = null;
        if (remoteUserId != null && externalShareInfo != null && externalShareInfo.containsKey(remoteUserId)) {
            data = externalShareInfo.get(remoteUserId);
        }

        return data;
    }

    /**
     * Drops the guest's entries from the share info, client id, grid action, server clip and last
     * copy time maps; the client-first action map is not touched.
     */
    public void removeExternalShareInfo(String remoteUserId) {
        if (externalShareInfo != null && externalShareInfo.containsKey(remoteUserId)) {
            externalShareInfo.remove(remoteUserId);
        }
        if (clientIdContainer.containsKey(remoteUserId)) {
            clientIdContainer.remove(remoteUserId);
        }
        if (container.containsKey(remoteUserId)) {
            container.remove(remoteUserId);
        }
        if (serverClip.containsKey(remoteUserId)) {
            serverClip.remove(remoteUserId);
        }
        if (lastCopiedTime.containsKey(remoteUserId)) {
            lastCopiedTime.remove(remoteUserId);
        }
    }

    /**
     * Scans the share info and returns the first user whose WDShareUtil link id equals linkId, or
     * null when none match or no share info exists; if two users share a link id, HashMap
     * iteration order decides which is returned.
     */
    public String getUserIdForLinkId(String linkId) {
        if (externalShareInfo != null) {
            Set<String> keySet = externalShareInfo.keySet();
            for (String userId : keySet) {
                if (externalShareInfo.get(userId).getLinkid() != null && externalShareInfo.get(userId).getLinkid().equals(linkId)) {
                    return userId;
                }
            }
        }
        return null;
    }

    /**
     * Compares rsid with each stored raw client id, the pair's first element, and returns that
     * user; with no match it falls back to getUserZuid instead of null.
     */
    public String getUserIdForRsid(String rsid) {
        Set<String> keySet = clientIdContainer.keySet();
        for (String userId : keySet) {
            if (clientIdContainer.containsKey(userId) && clientIdContainer.get(userId).first.equals(rsid)) {
                return userId;
            }
        }
        return getUserZuid();
    }

    /**
     * Replaces any pair stored earlier for userId.
     */
    public void setClientIds(String userId, String rawClientId, String clientId) {
        clientIdContainer.put(userId, new Pair<>(rawClientId, clientId));
    }

    public void removeClientId(String userId) {
        clientIdContainer.remove(userId);
    }

    // reset all the org and team details which the user have entered.
    public void resetAllWdOrgDetails() {
        setCurrentOrgId(null);    // setting the current org id as null
        setCurrentOrgType(EMPTY);        //Setting the current organisation type as default.
        userOrgsList = null;        //Resetting from the list, which contains organisation details.
        setEnterpriseOrTeamIdPlusMemberId(null);
        setPrivateSpaceId(null);                           // setting Private id as null
    }

}
