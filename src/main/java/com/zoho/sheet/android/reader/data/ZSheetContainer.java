/*
 * Keeps process-wide static registries for open spreadsheet documents: workbooks by resource id, a
 * task id per resource, lists of resource ids grouped under a tab key, per-key action counts and
 * publish task ids, plus a single document format string. A workbook must be registered with
 * addWorkbook before getWorkbook, which throws Workbook.NullException for unknown ids. remove
 * drops a workbook and also takes its id out of the tab list stored under the current raw client
 * id from UserDataContainer. clean replaces all five maps but leaves the document format.
 */
package com.zoho.sheet.android.reader.data;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.utils.ZSLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZSheetContainer {
    private static HashMap<String, Workbook> container = new HashMap<>();
    /**
     * Maps rid to task id; containsTaskId and getRidForTaskId search it by value.
     */
    private static HashMap<String, Integer> documentTaskMap = new HashMap<>();
    /**
     * Maps a tab key to the resource ids opened under it; lists can hold duplicates because
     * addResourceToTabContainer appends without checking.
     */
    private static Map<String, List<String>> tabIdContainer = new HashMap<>();
    /**
     * Starts as "xlsx" until setDocumentFormat changes it; shared by all documents and not reset
     * by clean.
     */
    private static String docFormat = "xlsx";
    private static HashMap<String, Integer> actionCount = new HashMap<>();
    private static HashMap<String, Integer> publishDocTaskMap = new HashMap<>();

    public static void clean() {
        tabIdContainer = new HashMap<>();
        documentTaskMap = new HashMap<>();
        container = new HashMap<>();
        actionCount = new HashMap<>();
        publishDocTaskMap = new HashMap<>();
    }

    public static boolean containsWorkbook(String rid) {
        if (container.containsKey(rid)) {
            return true;
        }
        return false;
    }

    public static void addWorkbook(String rid, Workbook workbook) {
        container.put(rid, workbook);
    }

    public static void addTask(String rid, Integer taskId) {
        ZSLogger.LOGD("ZSheetContainer", "addTask " + rid + " task " + taskId);
        documentTaskMap.put(rid, taskId);
    }

    public static void removeTask(String rid) {
        ZSLogger.LOGD("ZSheetContainer", "removeTask " + rid);
        documentTaskMap.remove(rid);
    }

    public static void removeAllTasks() {
        documentTaskMap.clear();
    }

    public static Integer getTaskId(String rid) {
        return documentTaskMap.get(rid);
    }

    public static boolean containsTaskId(Integer taskId) {
        return documentTaskMap.containsValue(taskId);
    }


    /**
     * Only the workbook map is replaced; tasks, tab lists, action counts and publish tasks remain.
     */
    public static void clearAll() {
        container = new HashMap<String, Workbook>();
    }

    public static Workbook getWorkbook(String rid) throws Workbook.NullException {
        if (container.containsKey(rid)) {
            return container.get(rid);
        } else {
            throw new Workbook.NullException("No workbook exists for resource ID " + rid);
        }
    }

    /**
     * Tab cleanup looks only at the list keyed by UserDataContainer's current raw client id, so
     * the same rid filed under another key stays there; List.remove(Object) drops only the first
     * occurrence.
     */
    public static void remove(String rid) {
        if (container.containsKey(rid)) {
            container.remove(rid);
        }

        List rIdList = tabIdContainer.get(UserDataContainer.getInstance().getRawClientId());
        if (rIdList != null && rIdList.contains(rid)) {
            rIdList.remove(rid);
        }
    }

    /**
     * Appends rid to the list for pex, creating the list when pex is new; a repeated rid is added
     * again.
     */
    public static void addResourceToTabContainer(String pex, String rid) {
        List<String> tempResourceIdHolder = null;
        if (tabIdContainer.containsKey(pex)) {
            tempResourceIdHolder = tabIdContainer.get(pex);
        } else {
            tempResourceIdHolder = new ArrayList<>();
        }
        tempResourceIdHolder.add(rid);
        tabIdContainer.put(pex, tempResourceIdHolder);
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in the registry;
     * unknown keys give null.
     */
    public static List<String> getResourceIdsForPexId(String pexId) {
        if (tabIdContainer.containsKey(pexId)) {
            return tabIdContainer.get(pexId);
        }
        return null;
    }

    /**
     * An unknown pex ends up with an empty list stored under it after the call.
     */
    public static void removeResourceFromTabContainer(String pex, String rid) {
        List<String> tempResourceIdHolder = null;
        if (tabIdContainer.containsKey(pex)) {
            tempResourceIdHolder = tabIdContainer.get(pex);
        } else {
            tempResourceIdHolder = new ArrayList<>();
        }
        tempResourceIdHolder.remove(rid);
        tabIdContainer.put(pex, tempResourceIdHolder);
    }

    /**
     * Iterates the live key set of the workbook map.
     */
    public static Iterator<String> getResourceIdList() {
        return container.keySet().iterator();
    }

    /**
     * Returns the first rid whose task id matches taskId by int value, or null when none does; if
     * several rids share a task id, HashMap iteration order picks one.
     */
    public static String getRidForTaskId(Integer taskId) {
        if (documentTaskMap.containsValue(taskId)) {
            Set<Map.Entry<String, Integer>> entrySet = documentTaskMap.entrySet();
            for (Map.Entry<String, Integer> entry : entrySet) {
                if (entry.getValue().intValue() == taskId.intValue()) {
                    return entry.getKey();
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public static int getActiveTasksSize() {
        return documentTaskMap.size();
    }

    public static void removeWorkbook(String rid) {
        container.remove(rid);
    }

    public static void setDocumentFormat(String format) {
        docFormat = format;
    }

    public static String getDocumentFormat() {
        return docFormat;
    }

    /**
     * Does nothing when no workbook is registered for rid.
     */
    public static void setIsOffline(String rid, boolean val) {
        if (container.containsKey(rid)) {
            container.get(rid).setOffline(val);
        }
    }

    public static void setActionCount(String key, int count) {
        actionCount.put(key, count);
    }

    /**
     * Keys never set, or cleared by clearActionCount, count as 0.
     */
    public static int getActionCount(String key) {
        int count = 0;
        if (actionCount.containsKey(key)) {
            count = actionCount.get(key);
        }
        return count;
    }

    public static void clearActionCount(String key) {
        if (actionCount.containsKey(key)) {
            actionCount.remove(key);
        }
    }

    public static void addPublishDocTask(String rid, Integer taskId) {
        publishDocTaskMap.put(rid, taskId);
    }

    public static void removePublishDocTask(String rid) {
        publishDocTaskMap.remove(rid);
    }

    public static Integer getPublishDocTaskId(String rid) {
        return publishDocTaskMap.get(rid);
    }
}
