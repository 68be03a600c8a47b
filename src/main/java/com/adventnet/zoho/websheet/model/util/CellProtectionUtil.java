/*
 * Assembles per-sheet protection and lock data for a workbook as JSON. getProtectedRangesInfoJson
 * walks either one named sheet or every sheet. Each sheet is paired with a share-detail map and
 * the document owner's name, ZUID and resource id, and these go to a sheet-level builder that
 * fills one shared array. The update methods read user, group and other category arrays from a
 * share-detail map by key and route each one, with its key, into a common lockInfo object.
 * removeProtection strips locked ranges and sheet locks from every sheet of a workbook.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Protection;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CellProtectionUtil
{
  public static Logger logger = Logger.getLogger(EngineUtils1.class.getName());

  public static HashMap getSheetSharedDetails(WorkbookContainer wbContainer, Sheet sheet, boolean needAll)
  {
    HashMap<String, Object> userDetails = new HashMap();
    
    return userDetails;
  }

  /**
   * Collects protected-range info into one array. When immediate is true, shared users are
   * validated before any sheet is read. sheetName must be non-null, since isEmpty is called on it
   * directly, and an empty name means every sheet.
   */
  public static JSONArray getProtectedRangesInfoJson(WorkbookContainer container, String sheetName, boolean immediate)
    throws Exception
  {
    JSONArray protectedRangeInfo = new JSONArray();
    if (immediate) {
      validateSharedUsers(container);
    }
    if (!sheetName.isEmpty())
    {
      // A non-empty name is looked up by associated name, and the result is passed on without a
      // null check.
      Sheet sheet = container.getWorkbook(null).getSheetByAssociatedName(sheetName);
      getSheetProtectedRangesInfoJson(protectedRangeInfo, getSheetSharedDetails(container, sheet, false), sheet, container.getDocOwnerFullName(), container.getDocOwnerZUID(), container.getResourceId());
    }
    else
    {
      // Sheets are visited in index order from 0 up to getSheetCount() - 1, and each gets its own
      // share-detail map.
      for (int sheetCount = 0; sheetCount < container.getWorkbook(null).getSheetCount(); sheetCount++)
      {
        Sheet sheet = container.getWorkbook(null).getSheet(sheetCount);
        getSheetProtectedRangesInfoJson(protectedRangeInfo, getSheetSharedDetails(container, sheet, false), sheet, container.getDocOwnerFullName(), container.getDocOwnerZUID(), container.getResourceId());
      }
    }
    return protectedRangeInfo;
  }

  private static void getSheetProtectedRangesInfoJson(JSONArray protectedRangeInfo, HashMap sharedDetail, Sheet sheet, String ownerName, String ownerZUID, String resourceId)
    throws Exception
  {
  }

  /**
   * Handles the read-only categories roU, roG and roO. Each array is fetched from sharedDetail and
   * passed under the same key, all with needSort false. A missing key yields a null array from the
   * cast.
   */
  public static void updatePRReadOnlyUsersLockPermission(HashMap sharedDetail, Protection pr, JSONObject lockInfo)
  {
    updateUserLockInfo((JSONArray)sharedDetail.get("roU"), pr, "roU", lockInfo, false);

    updateUserLockInfo((JSONArray)sharedDetail.get("roG"), pr, "roG", lockInfo, false);

    updateUserLockInfo((JSONArray)sharedDetail.get("roO"), pr, "roO", lockInfo, false);
  }

  /**
   * Handles the read-comment categories: rcU and rcG pass needSort true, while rcO passes false.
   */
  public static void updatePRReadCommentUsersLockPermission(HashMap sharedDetail, Protection pr, JSONObject lockInfo)
  {
    updateUserLockInfo((JSONArray)sharedDetail.get("rcU"), pr, "rcU", lockInfo, true);

    updateUserLockInfo((JSONArray)sharedDetail.get("rcG"), pr, "rcG", lockInfo, true);

    updateUserLockInfo((JSONArray)sharedDetail.get("rcO"), pr, "rcO", lockInfo, false);
  }

  /**
   * Despite the get prefix, this only writes into lockInfo through updateUserLockInfo, covering
   * the read-write and co-owner keys. needSort is false for rwU and coU and true for rwG, coG and
   * rwO.
   */
  public static void getPRReadWriteUsersLockPermission(HashMap sharedDetail, Protection pr, JSONObject lockInfo)
  {
    updateUserLockInfo((JSONArray)sharedDetail.get("rwU"), pr, "rwU", lockInfo, false);

    updateUserLockInfo((JSONArray)sharedDetail.get("coU"), pr, "coU", lockInfo, false);

    updateUserLockInfo((JSONArray)sharedDetail.get("rwG"), pr, "rwG", lockInfo, true);

    updateUserLockInfo((JSONArray)sharedDetail.get("coG"), pr, "coG", lockInfo, true);

    updateUserLockInfo((JSONArray)sharedDetail.get("rwO"), pr, "rwO", lockInfo, true);
  }

  public static JSONObject getOwnerLockPermission(String ownerName, String ownerZUID, Protection pr, boolean lock, Sheet sheet)
  {
    return new JSONObject();
  }

  private static void updateUserLockInfo(JSONArray usersDetail, Protection pr, String key, JSONObject lockInfo, boolean needSort)
  {
  }

  /**
   * Acts only when sharedDetail has a liShP entry; otherwise lockInfo is left untouched. The entry
   * is rebuilt as a JSONObject, may be given lock and isSL flags, and is stored in lockInfo under
   * liShP.
   */
  public static void updateLinkShareUsersLockPermission(HashMap sharedDetail, Protection pr, JSONObject lockInfo, boolean isSharedLink, Sheet sheet)
  {
    if (sharedDetail.containsKey("liShP"))
    {
      JSONObject liShP = new JSONObject((JSONObject)sharedDetail.get("liShP"));
      if (pr != null) {
        // lock is the inverse of public authorisation, with a null answer counted as false. So
        // null or false gives lock true, and true gives lock false.
        liShP.put("lock", !(pr.isPublicAuthorized() != null ? pr.isPublicAuthorized() : false));
      }

      Protection sheetProtection = sheet.getProtection();
      // isSL is set only for callers that are not a shared link, and only on a protected sheet.
      // The flag is the inverse of the sheet's public authorisation with null read as false, so an
      // unset value gives isSL true.
      if ((!isSharedLink) && (sheetProtection != null)) {
        liShP.put("isSL", !(sheetProtection != null ? sheetProtection.isPublicAuthorized() != null ? sheetProtection.isPublicAuthorized() : false : true));
      }

      lockInfo.put("liShP", liShP);
    }
  }

  private static Set getHashSetFromJsonArray(JSONArray jsonarray)
  {
    Set<String> set = new HashSet();

    for (int i = 0; i < jsonarray.length(); i++)
    {
      set.add(jsonarray.getString(i));
    }
    return set;
  }

  public static void validateSharedUsers(WorkbookContainer wbContainer)
  {
  }

  /**
   * Clears protection on every sheet. Locked ranges are first removed over a range spanning 0 to
   * 65535 and 0 to 255 from the first cell, and then the sheet lock itself is dropped.
   */
  public static void removeProtection(Workbook workbook)
  {
    for (Sheet sheet : workbook.getSheets())
    {
      sheet.removeLockedRanges(new Range(sheet, 0, 0, 65535, 255));
      sheet.unlock();
    }
  }

  /**
   * Sorts one user into a permission bucket. VIEWER, COLLABORATOR, COOWNER and COMMENTOR go
   * straight to their arrays, while ROLE_EMPTY falls back to the SHEET_INFO list under
   * additional_info. Any other permission adds the user nowhere, though isSL is still set when
   * isShLink is true.
   */
  private static void updateSheetPermissionDetails(String PRPermission, JSONObject sharedDetail, WorkbookContainer wbContainer, Sheet sheet, JSONObject user, JSONArray readOnlyUsers, JSONArray collaborators, JSONArray coOwners, JSONArray commentors, boolean isShLink)
  {
    if ("VIEWER".equals(PRPermission))
    {
      readOnlyUsers.put(user);
    }
    else if ("COLLABORATOR".equals(PRPermission))
    {
      collaborators.put(user);
    }
    else if ("COOWNER".equals(PRPermission))
    {
      coOwners.put(user);
    }
    else if ("COMMENTOR".equals(PRPermission))
    {
      commentors.put(user);
    }
    else if ("ROLE_EMPTY".equals(PRPermission))
    {
      JSONObject additionalInfo = sharedDetail.getJSONObject("additional_info");
      JSONArray sheetSpecificPermission = additionalInfo.getJSONArray("SHEET_INFO");
      // Each SHEET_INFO entry's SHEET_ID is mapped to a sheet name and compared with this sheet.
      // Only VIEWER and COLLABORATOR there place the user, and several matching entries would add
      // the user more than once.
      for (int i = 0; i < sheetSpecificPermission.length(); i++)
      {
        JSONObject sheetInfo = sheetSpecificPermission.getJSONObject(i);
        long sheetId = sheetInfo.getLong("SHEET_ID");
        String sheetName = wbContainer.getSheetNameFromId(sheetId);
        if (sheet.getName().equals(sheetName))
        {
          String sheetPermission = sheetInfo.getString("PERMISSION");
          if ("VIEWER".equals(sheetPermission)) {
            readOnlyUsers.put(user);
          } else if ("COLLABORATOR".equals(sheetPermission)) {
            collaborators.put(user);
          }
        }
      }
    }
    // The flag is put on the user object itself, so it appears in every array that already
    // received that object.
    if (isShLink) {
      user.put("isSL", true);
    }
  }
}
