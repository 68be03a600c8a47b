/*
 * Stores notifications and their nested events through two DAOs taken lazily from one
 * WorkDriveDatabase instance, and reads them back by team or by notification id. The insert paths
 * stamp each notification with the given team id, rebuild every event with a composite key, and
 * write the events before the notifications. Suspend methods move DAO work onto Dispatchers.IO,
 * while the delete methods run on the calling thread.
 */
package com.zoho.workdrive.webservice.handler.dbhandler

import com.zoho.workdrive.webservice.data.model.Notification
import com.zoho.workdrive.webservice.data.model.NotificationEvent
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents
import com.zoho.workdrive.webservice.database.WorkDriveDatabase
import com.zoho.workdrive.webservice.database.dao.NotificationDao
import com.zoho.workdrive.webservice.database.dao.NotificationEventDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

object NotificationDbHandler {

    /**
     * Resolved on first use, so the database is only obtained once a DAO is first needed; both
     * DAOs below come from this one instance.
     */
    private val workDriveDatabase: WorkDriveDatabase by lazy {
        WorkDriveDatabase.invoke()
    }

    private val notificationDao: NotificationDao by lazy {
        workDriveDatabase.notificationDao()
    }

    private val eventDao: NotificationEventDao by lazy {
        workDriveDatabase.notificationEventDao()
    }

    suspend fun insertAllNotification(notificationList: List<Notification>, teamId: String) {
        return withContext(Dispatchers.IO) {
            // Gathers each notification's events, copied with their first two constructor
            // properties set to eventID-resourceID-notificationId and the notification id; for
            // example e1, r9 and n3 give e1-r9-n3. A null events list adds nothing.
            val eventList = ArrayList<NotificationEvent>()
            // onEach sets teamId on the caller's own objects, so the list later saved by
            // notificationDao carries the team id.
            notificationList.onEach { notification -> notification.teamId = teamId }
                .forEach { notifications ->
                    eventList.addAll(notifications.events.orEmpty()
                        .map { event -> event.copy(event.eventID+"-"+event.resourceID+"-"+notifications.notificationId , notifications.notificationId) })
                }

            eventDao.replaceAll(eventList)
            notificationDao.replaceAll(notificationList)
        }

    }

    suspend fun insertNotification(notification: Notification, teamId: String) {
        return withContext(Dispatchers.IO) {
            // Same key derivation as the batch path, but events go through insertAll and the
            // notification through a single insert.
            notification
                .apply { this.teamId = teamId }.let { notifications ->
                    eventDao.insertAll(notifications.events.orEmpty()
                        .map { event -> event.copy(event.eventID+"-"+event.resourceID+"-"+notifications.notificationId , notifications.notificationId) })
                    notificationDao.insert(notifications)
                }

        }
    }

    /**
     * Not moved to IO; distinctUntilChanged drops an emitted list equal to the one before it.
     */
    fun getAllNotificationWithEventsById(teamId: String): Flow<List<NotificationWithEvents>> =
        notificationDao.getNotificationListByTeamId(teamId)
            .distinctUntilChanged()

    suspend fun getNotificationWithEventById(notificationId: String): NotificationWithEvents {
        return withContext(Dispatchers.IO) {
            notificationDao.getNotificationWithEvents(notificationId)
        }
    }

    /**
     * Only the notification DAO is called here, so no event rows are deleted by this method.
     */
    fun deleteNotificationWithTeamID(teamId: String) {
        notificationDao.deleteNotificationWithTeamId(teamId)
    }

    /**
     * Clears notifications first and then events, each through its own DAO.
     */
    fun deleteAllNotification() {
        notificationDao.deleteNotifications()
        eventDao.deleteEvents()
    }

}
