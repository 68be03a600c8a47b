/*
 * Maps ResourceShareInfo objects to rows of table_resource_share_info, reached through the content
 * provider's URL_RESOURCE_SHARE_INFO. The companion holds the column names, the projection and the
 * CREATE statement, all built from the same constants. Reads go through getCursor, then
 * getResourceShareListFromCursor, which walks the rows, maps each with getResourceShareFromCursor
 * and closes the cursor. Writes turn each object into ContentValues with getContentValuesToInsert
 * and run on an RxJava io thread. The write methods therefore return before the row is stored, and
 * a failed write is only logged.
 */
package com.zoho.work.drive.database.loaders

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.zoho.teamdrive.sdk.util.ResourceShareInfo
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.database.DocsDbContentProvider
import com.zoho.work.drive.utils.Logger
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ResourceShareInfoLoader {
    companion object{
        /**
         * These names are vars, but projection and CREATE_TABLE_RESOURCE_SHARE_INFO are built once
         * when the companion loads. Reassigning a name later would change the getColumnIndex
         * lookups and the ContentValues keys, but not those two strings.
         */
        var ID = "id"
        var RESOURCE_NAME = "resourceName"
        var COLLABORATORS_COUNT = "collaboratorsCount"
        var RESOURCE_TYPE = "resourceType"
        var FILE_ID = "file_id"
        var GROUPS_COUNT = "groupsCount"
        var TABLE_RESOURCE_SHARE_INFO = "table_resource_share_info"
        /**
         * Includes FILE_ID, even though getResourceShareFromCursor never reads that column back.
         */
        var projection: Array<String> = arrayOf(ID, RESOURCE_NAME, COLLABORATORS_COUNT, RESOURCE_TYPE,FILE_ID, GROUPS_COUNT)

        /**
         * For example, it expands to "CREATE TABLE table_resource_share_info(id TEXT primary
         * key,resourceName TEXT,...,groupsCount INTEGER)". The id column is the primary key.
         */
        val CREATE_TABLE_RESOURCE_SHARE_INFO = "CREATE TABLE " + TABLE_RESOURCE_SHARE_INFO + "(" +
                ID + " TEXT primary key," +
                RESOURCE_NAME + " TEXT," +
                COLLABORATORS_COUNT +  " INTEGER," +
                RESOURCE_TYPE + " TEXT," +
                FILE_ID + " TEXT," +
                GROUPS_COUNT + " INTEGER)"


        /**
         * Returns the first matching row in id order. With no match, indexing the empty list
         * throws, the catch logs it, and the result is null.
         */
        fun getResourceShareInfo(where: String, args: Array<String>): ResourceShareInfo? {
            val c = getCursor(where,args)
            var resourceShareInfo: ResourceShareInfo? = null
            try {
                val resourceShareInfoList = getResourceShareListFromCursor(c)
                resourceShareInfo = resourceShareInfoList[0]
            } catch (e: java.lang.Exception) {
                Logger.print("-----Check ResourceShareInfoLoader getResourceShareInfo Exception:$e","----ResourceShareInfoLoader----",3)
            }
            return resourceShareInfo
        }

        /**
         * Because getResourceShareListFromCursor swallows errors while reading rows, a query with
         * no match usually gives an empty list rather than null.
         */
        fun getResourceShareInfoList(where: String, args: Array<String>): ArrayList<ResourceShareInfo>? {
            val c = getCursor(where,args)
            var resourceShareInfoList: ArrayList<ResourceShareInfo>? = null
            try {
                resourceShareInfoList = getResourceShareListFromCursor(c)
            } catch (e: Exception) {
                Logger.print("-----Check ResourceShareInfoLoader getResourceShareInfoList Exception:$e","----ResourceShareInfoLoader----",3)
            }
            return resourceShareInfoList
        }

        private fun getCursor(where: String, args: Array<String>): Cursor {
            // The !! throws if the provider returns no cursor. Both public readers call this
            // outside their try, so that exception reaches their callers.
            return WorkDriveApplication.contentResolver.query(
                    Uri.parse(DocsDbContentProvider.URL_RESOURCE_SHARE_INFO),
                    projection,
                    where,
                    args,
                    ID
            )!!
        }

        private fun getResourceShareListFromCursor(cursor: Cursor): ArrayList<ResourceShareInfo> {
            val resourceShareInfoArrayList: ArrayList<ResourceShareInfo> = ArrayList()
            // Moves back before the first row so the walk always starts at row 0.
            cursor.moveToPosition(-1)
            // An exception partway through ends the loop and keeps the rows read so far. The
            // finally block closes the cursor in every case, so callers must not use it
            // afterwards.
            try {
                while (cursor.moveToNext()) {
                    val resourceShareInfo = getResourceShareFromCursor(cursor)
                    resourceShareInfoArrayList.add(resourceShareInfo)
                }
            } catch (e: java.lang.Exception) { } finally {
                if (!cursor.isClosed) {
                    cursor.close()
                }
            }
            return resourceShareInfoArrayList
        }


        private fun getContentValuesToInsert(resourceShareInfo: ResourceShareInfo, permissionID: String?): ContentValues {
            // Null string fields are left out of the ContentValues, while both counts are always
            // written. permissionID is stored under file_id. For example, resourceType null and
            // permissionID "p1" give id, resourceName, collaboratorsCount, groupsCount and
            // file_id=p1.
            val cv = ContentValues()
            if (resourceShareInfo.id != null) {
                cv.put(ID, resourceShareInfo.id)
            }
            if (resourceShareInfo.resourceName != null) {
                cv.put(RESOURCE_NAME, resourceShareInfo.resourceName)
            }
            cv.put(COLLABORATORS_COUNT, resourceShareInfo.collaboratorsCount)
            cv.put(GROUPS_COUNT, resourceShareInfo.groupsCount)
            if (resourceShareInfo.resourceType != null) {
                cv.put(RESOURCE_TYPE, resourceShareInfo.resourceType)
            }
            if (permissionID != null) {
                cv.put(FILE_ID, permissionID)
            }
            Logger.print("-----Check ResourceShareInfoLoader getContentValuesToInsert:${resourceShareInfo.resourceName}","----ResourceShareInfoLoader----",3)
            return cv
        }


        /**
         * Inserts the given share info into the resource share table on an IO thread
         */
        @Synchronized
        fun insertOrUpdateResourceShareObject(resourceShareObject: ResourceShareInfo?, permissionID: String) {
            // The action runs later, on an io thread, after subscribe. @Synchronized covers only
            // building and subscribing, not the insert itself.
            Completable.fromAction {
                try {
                    // A null object is checked inside the action, so the log line is written from
                    // the io thread.
                    if (resourceShareObject == null) {
                        Logger.print("-----Check ResourceShareInfoLoader insertOrUpdateResourceShareObject Files NULL-----","----ResourceShareInfoLoader----",3)
                        return@fromAction
                    }
                    WorkDriveApplication.contentResolver.insert(
                       Uri.parse(DocsDbContentProvider.URL_RESOURCE_SHARE_INFO),
                        getContentValuesToInsert(resourceShareObject, permissionID)
                    )
                } catch (e: Exception) {
                    Logger.print("-----Check ResourceShareInfoLoader insertOrUpdateResourceShareObject Exception:$e","----ResourceShareInfoLoader----",3)
                }
            }.subscribeOn(Schedulers.io())
                    .subscribe(object : CompletableObserver {
                        // The Disposable is not kept, so the pending write cannot be cancelled.
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onComplete() {
                            Logger.print("-----Check ResourceShareInfoLoader insertOrUpdateResourceShareObject onComplete----","----ResourceShareInfoLoader----",3)
                        }

                        override fun onError(e: Throwable) {
                            Logger.print("-----Check ResourceShareInfoLoader insertOrUpdateResourceShareObject onError:$e","----ResourceShareInfoLoader----",3)
                        }
                    })
        }

        /**
         * Bulk inserts the given share infos into the resource share table on an IO thread
         */
        @Synchronized
        fun insertResourceShareList(resourceShareList: List<ResourceShareInfo>?, permissionID: String) {
            Completable.fromAction {
                // Builds one ContentValues per list element, in order. A null list makes the !!
                // throw inside the action, and that error arrives at onError, where it is logged.
                val cv = Array(resourceShareList!!.size) { i -> getContentValuesToInsert(resourceShareList[i], permissionID) }
                // bulkInsert returns the number of rows the provider reports as inserted, which is
                // then logged.
                val bulkInsert= WorkDriveApplication.contentResolver.bulkInsert(
                    Uri.parse(DocsDbContentProvider.URL_RESOURCE_SHARE_INFO),
                    cv
                )
                Logger.print("-----Check ResourceShareInfoLoader insertResourceShareInfoLoaderList bulkInsert:$bulkInsert","----ResourceShareInfoLoader----",3)

            }.subscribeOn(Schedulers.io())
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onComplete() {
                            Logger.print("-----Check ResourceShareInfoLoader insertResourceShareInfoLoaderList onComplete-----","----ResourceShareInfoLoader----",3)
                        }

                        override fun onError(e: Throwable) {
                            Logger.print("-----Check ResourceShareInfoLoader insertResourceShareInfoLoaderList onError:$e","----ResourceShareInfoLoader----",3)
                        }
                    })
        }

        /**
         * Reads a ResourceShareInfo from the cursor's current row
         */
        @Synchronized
        fun getResourceShareFromCursor(cursor: Cursor): ResourceShareInfo {
            // Every column is looked up by name, so the cursor must carry those columns;
            // getCursor's projection does. FILE_ID is not copied into the object.
            val resourceShare = ResourceShareInfo()
            resourceShare.id = cursor.getString(cursor.getColumnIndex(ID))
            resourceShare.resourceName = cursor.getString(cursor.getColumnIndex(RESOURCE_NAME))
            resourceShare.collaboratorsCount = cursor.getInt(cursor.getColumnIndex(COLLABORATORS_COUNT))
            resourceShare.resourceType = cursor.getString(cursor.getColumnIndex(RESOURCE_TYPE))
            resourceShare.groupsCount = cursor.getInt(cursor.getColumnIndex(GROUPS_COUNT))
            return resourceShare
        }
    }
}
