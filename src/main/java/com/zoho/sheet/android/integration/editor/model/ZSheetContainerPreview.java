/*
 * Keeps process-wide static state for several open spreadsheets, keyed by resource id: a basket
 * holding each workbook and user profile, a resource-to-task-id map, per-tab lists of resource
 * ids, sheet details, and a shared bitmap cache. The adders create a basket or list on first use
 * and reuse it afterwards. This means a workbook and a profile for one resource end up in the same
 * basket, whichever is added first. resetResource drops a resource from the basket map, the
 * sheet-detail map and the current tab's list, while clearAll replaces only the basket map.
 */
package com.zoho.sheet.android.integration.editor.model;

import android.graphics.Bitmap;
import androidx.collection.LruCache;

import com.zoho.sheet.android.integration.editor.model.user.UserProfilePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.SheetDetailsPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Multiton Container class to manage states of multiple spreadsheet
 */
public class ZSheetContainerPreview {

    private static Map<String, SheetDetailsPreview> sheetDetailsMap = new HashMap<>();
    private static HashMap<String, SpreadsheetDataBasketPreview> container = new HashMap<>();
    /**
     * Maps each resource id to one task id; a second addTask for the same resource replaces the
     * first.
     */
    private static HashMap<String, Integer> documentTaskMap = new HashMap<String, Integer>();
    private static Map<String, List<String>> tabIdContainer = new HashMap<>();
    /**
     * Heap ceiling in kilobytes; for example, a 256 MB limit gives 262144, so the cache below gets
     * 32768 KB.
     */
    static int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

    // Use 1/8th of the available memory for this memory cache.
    static int cacheMemorySize = maxMemory / 8;

    /**
     * A 1000 x 1000 ARGB_8888 bitmap of 4,000,000 bytes counts as 3906 units here, and least
     * recently used entries are evicted once the total passes the limit.
     */
    private static LruCache<String, Bitmap> cachedImages = new LruCache<String, Bitmap>(cacheMemorySize) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // The cache size will be measured in kilobytes rather than
            // number of items.
            return bitmap.getByteCount() / 1024;
        }
    };


    public static boolean containsWorkbook(String resourceId) {
        return container.containsKey(resourceId) ? true : false;
    }


    public static void addWorkbook(String resourceId, WorkbookPreview workbook) {
        ZSLoggerPreview.LOGD("ZSheetContainer", "addWorkbook ");
        SpreadsheetDataBasketPreview basket;
        // Reuses the existing basket so that a profile already stored for this resource stays
        // alongside the new workbook.
        if (container.containsKey(resourceId)) {
            basket = container.get(resourceId);
            basket.setWorkbook(workbook);
        } else {
            basket = new SpreadsheetDataBasketPreview();
            basket.setWorkbook(workbook);
        }
        container.put(resourceId, basket);
    }

    public static void addTask(String resourceId, Integer taskId) {
        ZSLoggerPreview.LOGD(ZSheetContainerPreview.class.getSimpleName(),"addTask " +resourceId +" task " +taskId);
        documentTaskMap.put(resourceId, taskId);
    }

    public static void removeTask(String resourceId) {
        ZSLoggerPreview.LOGD(ZSheetContainerPreview.class.getSimpleName(),"removeTask "+resourceId);
        documentTaskMap.remove(resourceId);
    }
    public static void removeAllTasks(){
        documentTaskMap.clear();
    }

    public static Integer getTaskId(String resourceId) {
        return documentTaskMap.get(resourceId);
    }

    public static boolean containsTaskId(Integer id) {
        return documentTaskMap.containsValue(id);
    }

    /**
     * Only the basket map is replaced; task ids, sheet details, tab lists and cached images keep
     * their entries.
     */
    public static void clearAll() {
        container = new HashMap<String, SpreadsheetDataBasketPreview>();
    }

    /**
     * Throws NullException both when the resource was never added and when its basket holds only a
     * user profile.
     */
    public static WorkbookPreview getWorkbook(String resourceId) throws WorkbookPreview.NullException {
        SpreadsheetDataBasketPreview basket = container.get(resourceId);
        if (basket != null && basket.getWorkbook() != null) {
            return basket.getWorkbook();
        } else {
            throw new WorkbookPreview.NullException("No workbook exists for resource ID " + resourceId);
        }

    }

    /**
     * Creates and stores a profile when none exists, so this never returns null, and repeated
     * calls return the same object until the resource is reset.
     */
    public static UserProfilePreview getUserProfile(String resourceId) {
        if (container.get(resourceId) == null || container.get(resourceId).getUserProfile() == null) {
            UserProfilePreview user = new UserProfilePreview(resourceId);
            setUserProfile(resourceId, user);
            return user;
        } else {
            return container.get(resourceId).getUserProfile();
        }
    }

    public static void setUserProfile(String resourceId, UserProfilePreview user) {
        SpreadsheetDataBasketPreview basket;
        if (container.containsKey(resourceId)) {
            basket = container.get(resourceId);
            basket.setUserProfile(user);
        } else {
            basket = new SpreadsheetDataBasketPreview();
            basket.setUserProfile(user);
        }

        container.put(resourceId, basket);
    }

    public static void resetResource(String resourceId) {
        if (container.containsKey(resourceId))
            container.remove(resourceId);
       if(sheetDetailsMap.containsKey(resourceId))
           sheetDetailsMap.remove(resourceId);
        // Only the tab list for the current raw client id from SpreadsheetHolderPreview is pruned;
        // lists under other tab ids still hold the resource.
        List<String> resourceList = tabIdContainer.get(SpreadsheetHolderPreview.getInstance().getRawClientId());
        if (resourceList != null) {
            if (resourceList.contains(resourceId))
                resourceList.remove(resourceId);
        }
    }

    public static void setSheetDetails(String rid , SheetDetailsPreview sheetDetails){
        sheetDetailsMap.put(rid,sheetDetails);

    }

    /**
     * Duplicates are not filtered, so adding the same resource twice lists it twice.
     */
    public static void addResourceToTabContainer(String pexId, String resourceId) {
        List<String> resourceList;
        if (tabIdContainer.containsKey(pexId)) {
            resourceList = tabIdContainer.get(pexId);
        } else {
            resourceList = new ArrayList<>();
        }
        resourceList.add(resourceId);
        tabIdContainer.put(pexId, resourceList);
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in the container; null
     * means the tab id is unknown.
     */
    public static List<String> getResourceIdsForPexId(String pexId) {
        if (tabIdContainer.containsKey(pexId)) {
            return tabIdContainer.get(pexId);
        } else
            return null;

    }


    /**
     * For an unknown tab id this stores an empty list under that id; ArrayList.remove(Object)
     * drops only the first occurrence of the resource.
     */
    public static void removeResourceFromTabContainer(String pexId, String resourceId) {
        List<String> resourceList;
        if (tabIdContainer.containsKey(pexId)) {
            resourceList = tabIdContainer.get(pexId);
        } else {
            resourceList = new ArrayList<>();
        }
        resourceList.remove(resourceId);
        tabIdContainer.put(pexId, resourceList);
    }

    /**
     * Iterates the live key set of the basket map.
     */
    public static Iterator<String> getResourceIdList() {
        return container.keySet().iterator();
    }

    public static LruCache<String, Bitmap> getCachedImages(){
        return cachedImages;
    }


    public static void addImageToCache(String url , Bitmap bitmap){
        if(cachedImages != null){
            cachedImages.put(url,bitmap);
        }
    }

    public static void clearImageCache(){

        if(cachedImages != null){
            cachedImages.evictAll();
        }
    }

    /**
     * Scans the entries and returns the first resource whose task id has the same int value as
     * taskId, or null when none matches; if several resources share a task, HashMap order decides
     * which one is returned.
     */
    public static String getRidForTaskId(Integer taskId){
        if(documentTaskMap.containsValue(taskId)){
            Iterator itr = documentTaskMap.entrySet().iterator();
            while (itr.hasNext()){
                Map.Entry< String,Integer> entry = (Map.Entry<String, Integer>) itr.next();
                if(entry.getValue().intValue() == taskId.intValue())
                    return entry.getKey();
            }
        }
        return null;
    }

    public static int getActiveTasksSize(){
        return documentTaskMap.size();
    }
    public static void removeWorkbook(String resourceId){
        container.remove(resourceId);
    }


}
