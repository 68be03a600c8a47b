/*
 * Maps Devices objects to rows of a device-management table reached through a content provider,
 * and back again. Reads call getCursor, which queries with the shared projection sorted by id.
 * getDevicesListFromCursor then copies every row into a Devices and closes the cursor, and
 * getDevices keeps only the first. Writes build ContentValues in getContentValuesToInsert and hand
 * them to insert or bulkInsert on the RxJava io scheduler without waiting, so failures are only
 * logged. The column-name fields feed projection, CREATE_TABLE_DEVICES, the readers and the writer
 * alike, so a column added to one must be added to all four.
 */
package com.zoho.work.drive.database

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.zoho.teamdrive.sdk.model.Devices
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.closeResources
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@SuppressLint("StaticFieldLeak")
class DevicesLoader  {

    companion object {

        /**
         * These names are copied into projection and CREATE_TABLE_DEVICES once, when the companion
         * is initialised, so reassigning any of these vars later would change reads and writes but
         * not those two values.
         */
        var DEVICE_ID = "id"
        private var DEVICE_USER_ID = "userId"
        private var DEVICE_NAME = "deviceName"
        private var DEVICE_APP_VERSION_INFO = "DEVICE_APP_VERSION_INFO"
        private var DEVICE_REGISTERED_TIME = "DEVICE_REGISTERED_TIME"
        private var DEVICE_APP_DEVICE_ID = "DEVICE_APP_DEVICE_ID"
        private var DEVICE_APP_TYPE = "DEVICE_APP_TYPE"
        private var DEVICE_OS_TYPE = "DEVICE_OS_TYPE"
        private var DEVICE_STATUS = "status"
        private var DEVICE_REGISTERED_TIME_IN_MILLI_SEC = "DEVICE_REGISTERED_TIME_IN_MILLI_SEC"
        private var DEVICE_SELF_LINKS = "selfLinks"
        var LAST_ACCESSED_TIME_IN_MILLI_SEC="lastAccessedTimeInMillis"

        var TABLE_DEVICE_MANAGEMENT="table_device_management"

        /**
         * Order here does not matter to the readers, which look columns up by name, but every name
         * they read must appear here or its lookup gives -1 and that row fails.
         */
        var projection = arrayOf(
            DEVICE_ID
            , DEVICE_USER_ID
            , DEVICE_NAME
            , DEVICE_APP_VERSION_INFO
            , DEVICE_REGISTERED_TIME
            , DEVICE_APP_DEVICE_ID
            , DEVICE_APP_TYPE
            , DEVICE_OS_TYPE
            , DEVICE_STATUS
            , DEVICE_REGISTERED_TIME_IN_MILLI_SEC
            ,LAST_ACCESSED_TIME_IN_MILLI_SEC
            ,DEVICE_SELF_LINKS)

        /**
         * App type, OS type and status are INTEGER, while both millisecond times are declared TEXT
         * yet written with numeric values and read back with getLong.
         */
        val CREATE_TABLE_DEVICES = "CREATE TABLE " + TABLE_DEVICE_MANAGEMENT + "("+DEVICE_ID +" TEXT  primary key," +
                DEVICE_USER_ID +" TEXT," +
                DEVICE_NAME +" TEXT," +
                DEVICE_APP_VERSION_INFO +" TEXT," +
                DEVICE_REGISTERED_TIME +" TEXT," +
                DEVICE_APP_DEVICE_ID +" TEXT," +
                DEVICE_APP_TYPE +" INTEGER," +
                DEVICE_OS_TYPE +" INTEGER," +
                DEVICE_STATUS +" INTEGER," +
                DEVICE_REGISTERED_TIME_IN_MILLI_SEC +" TEXT," +
                LAST_ACCESSED_TIME_IN_MILLI_SEC +" TEXT," +
                DEVICE_SELF_LINKS +" TEXT" +
                ")"

        /**
         * Returns the row with the lowest id among those matching where and args, or null when
         * nothing matches, because get(0) on an empty list throws and the catch swallows it.
         */
        fun getDevices(where: String, args: Array<String>): Devices? {

            var devices: Devices? = null
            // Called outside the try, so a failure inside getCursor reaches the caller instead of
            // producing null.
            var cursor = getCursor(where, args)
            try {
                val devicesArrayList: MutableList<Devices> = getDevicesListFromCursor(cursor)
                devices = devicesArrayList.get(0)
            } catch (e: Exception) {
            }
            return devices
        }

        /**
         * The where string and args become the selection of a content-provider query, and
         * DEVICE_ID is passed as the sort order, so rows come back in ascending id order.
         */
        private fun getCursor(where: String, args: Array<String>?): Cursor {
            val cursor = WorkDriveApplication.contentResolver.query(
                Uri.parse(DocsDbContentProvider.URL_DEVICE_MANAGEMENT)
                , projection
                , where
                , args
                , DEVICE_ID
            )

            // The !! turns a null result from query into a NullPointerException for the caller.
            return cursor!!
        }

        /**
         * Takes ownership of the cursor and always closes it, so callers must not use it
         * afterwards.
         */
        private fun getDevicesListFromCursor(cursor: Cursor): ArrayList<Devices> {
            var devicesArrayList: ArrayList<Devices> = ArrayList()
            // Rewinds to before the first row so the moveToNext loop covers every row even if the
            // cursor was already moved.
            cursor.moveToPosition(-1)
            try {
                while (cursor.moveToNext()) {
                    val devices = Devices()
                    devices.setId(cursor.getString(cursor.getColumnIndex(DEVICE_ID)))
                    devices.setUserId(cursor.getString(cursor.getColumnIndex(DEVICE_USER_ID)))
                    devices.setDeviceName(cursor.getString(cursor.getColumnIndex(DEVICE_NAME)))
                    devices.appVersionInfo = (cursor.getString(cursor.getColumnIndex(DEVICE_APP_VERSION_INFO)))
                    devices.registeredTime = (cursor.getString(cursor.getColumnIndex(DEVICE_REGISTERED_TIME)))
                    devices.appDeviceId = (cursor.getString(cursor.getColumnIndex(DEVICE_APP_DEVICE_ID)))
                    devices.setAppType(cursor.getInt(cursor.getColumnIndex(DEVICE_APP_TYPE)))
                    devices.setOsType(cursor.getInt(cursor.getColumnIndex(DEVICE_OS_TYPE)))
                    devices.setStatus(cursor.getInt(cursor.getColumnIndex(DEVICE_STATUS)))
                    // Stored as TEXT but read as a long; the cursor converts the column on read.
                    devices.setRegisteredTimeInMillis(cursor.getLong(cursor.getColumnIndex(DEVICE_REGISTERED_TIME_IN_MILLI_SEC)))
                    // Turns the stored self-links text back into a links object, the reverse of
                    // createLinksJsonString in getContentValuesToInsert.
                    devices.setSelfLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(DEVICE_SELF_LINKS))))
                    devices.setlastAccessedTimeInMillis(cursor.getLong(cursor.getColumnIndex(LAST_ACCESSED_TIME_IN_MILLI_SEC)))

                    devicesArrayList.add(devices)
                }
            } catch (e: Exception) {
                // An exception stops the loop, so rows read before the failing one are still
                // returned, e.g. 2 of 5 if the third row throws.
                closeResources(cursor)
            } finally {
                closeResources(cursor)
            }
            return devicesArrayList
        }

        /**
         * Produces one ContentValues whose keys are the column names; every column read by the two
         * cursor readers is written here, keeping a round trip complete.
         */
        private fun getContentValuesToInsert(
            devicesObject: Devices
        ): ContentValues {
            val values = ContentValues()
            values.put(DEVICE_ID, devicesObject.getId())
            values.put(DEVICE_USER_ID, devicesObject.getUserId())
            values.put(DEVICE_NAME, devicesObject.getDeviceName())
            values.put(DEVICE_APP_VERSION_INFO, devicesObject.getAppVersionInfo())
            values.put(DEVICE_REGISTERED_TIME, devicesObject.getRegisteredTime())
            values.put(DEVICE_APP_DEVICE_ID, devicesObject.getAppDeviceId())
            values.put(DEVICE_APP_TYPE, devicesObject.getAppType())
            values.put(DEVICE_OS_TYPE, devicesObject.getOsType())
            values.put(DEVICE_STATUS, devicesObject.getStatus())
            values.put(DEVICE_REGISTERED_TIME_IN_MILLI_SEC, devicesObject.getRegisteredTimeInMillis())
            values.put(DEVICE_SELF_LINKS, DbUtils.createLinksJsonString(devicesObject.getSelfLinks()))
            values.put(LAST_ACCESSED_TIME_IN_MILLI_SEC, devicesObject.getlastAccessedTimeInMillis())
            return values

        }

        @Synchronized
        fun insertOrUpdateDeviceObject(
            devicesObject: Devices?
        ) {
            Completable.fromAction {
                try {
                    // A null device is logged and the Completable completes normally without
                    // touching the provider.
                    if (devicesObject == null) {
                        Logger.print("-----Check DevicesLoader insertOrUpdateDeviceObject Files NULL-----", "----DevicesLoader----", 3)
                        return@fromAction
                    }
                    // Whether an existing row with the same id is replaced is up to the provider's
                    // insert.
                    WorkDriveApplication.contentResolver.insert(
                        Uri.parse(DocsDbContentProvider.URL_DEVICE_MANAGEMENT),
                        getContentValuesToInsert(
                            devicesObject
                        )
                    )
                } catch (e: Exception) {
                    // Catching here means a provider failure completes the Completable instead of
                    // reaching onError.
                    Logger.print("-----Check DevicesLoader insertOrUpdateDeviceObject Exception:$e", "----DevicesLoader----", 3)
                }
            }
                .subscribeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(@NonNull d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                    // Reached only by throwables that are not Exceptions, since those are caught
                    // inside the action.
                    override fun onError(@NonNull e: Throwable) {
                        Logger.print("-----Check DevicesLoader insertOrUpdateDeviceObject onError:$e", "----DevicesLoader----", 3)
                    }
                })

        }

        /**
         * Writes the whole list in one bulkInsert call on an io thread; like the single insert,
         * nothing waits for it.
         */
        @Synchronized
        fun insertDeviceList(
            devicesList: List<Devices>?
        ) {
            Completable.fromAction {
                // A null list makes size!! throw inside the action, which ends in onError; an
                // empty list sends an empty array to bulkInsert.
                val size = devicesList?.size
                // One slot per device: a list of 3 gives an array of 3 ContentValues, filled in
                // list order.
                val nameValues = arrayOfNulls<ContentValues>(size!!)
                for (i in 0 until size) {
                    nameValues[i] = getContentValuesToInsert(devicesList!!.get(i))
                }
                // The count returned by bulkInsert is logged, e.g. 3 when the provider accepts all
                // three rows.
                val bulkInsert = WorkDriveApplication.contentResolver.bulkInsert(Uri.parse(DocsDbContentProvider.URL_DEVICE_MANAGEMENT), nameValues)
                Logger.print("-----Check DevicesLoader insertDevicesLoaderList bulkInsert:$bulkInsert", "----DevicesLoader----", 3)
            }.subscribeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(@NonNull d: Disposable) {
                    }

                    override fun onComplete() {
                        Logger.print("-----Check DevicesLoader insertDevicesLoaderList onComplete-----", "----DevicesLoader----", 3)
                    }

                    override fun onError( @NonNull e: Throwable) {
                        Logger.print("-----Check DevicesLoader insertDevicesLoaderList onError:$e", "----DevicesLoader----", 3)
                    }
                })

        }

        /**
         * Reads only the row the cursor is on; it neither moves nor closes the cursor, so the
         * caller must position it first and close it afterwards. It uses the same column mapping
         * as getDevicesListFromCursor and never returns null.
         */
        @Synchronized
        fun getDevicesFromCursor(cursor: Cursor): Devices? {
            val devices = Devices()

            devices.setId(cursor.getString(cursor.getColumnIndex(DEVICE_ID)))
            devices.setUserId(cursor.getString(cursor.getColumnIndex(DEVICE_USER_ID)))
            devices.setDeviceName(cursor.getString(cursor.getColumnIndex(DEVICE_NAME)))
            devices.appVersionInfo = (cursor.getString(cursor.getColumnIndex(DEVICE_APP_VERSION_INFO)))
            devices.registeredTime = (cursor.getString(cursor.getColumnIndex(DEVICE_REGISTERED_TIME)))
            devices.appDeviceId = (cursor.getString(cursor.getColumnIndex(DEVICE_APP_DEVICE_ID)))
            devices.setAppType(cursor.getInt(cursor.getColumnIndex(DEVICE_APP_TYPE)))
            devices.setOsType(cursor.getInt(cursor.getColumnIndex(DEVICE_OS_TYPE)))
            devices.setStatus(cursor.getInt(cursor.getColumnIndex(DEVICE_STATUS)))
            devices.setRegisteredTimeInMillis(cursor.getLong(cursor.getColumnIndex(DEVICE_REGISTERED_TIME_IN_MILLI_SEC)))
            devices.setSelfLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(DEVICE_SELF_LINKS))))
            devices.setlastAccessedTimeInMillis(cursor.getLong(cursor.getColumnIndex(LAST_ACCESSED_TIME_IN_MILLI_SEC)))
            return devices
        }


    }
}
