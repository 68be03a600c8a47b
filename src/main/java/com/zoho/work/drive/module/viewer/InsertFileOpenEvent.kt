/*
 * Stores a pending open-resource audit event, stamped with the current time and the repository's
 * userId, in the events database; any throwable becomes a failed Result rather than propagating.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.utils.TimeUtils
import com.zoho.workdrive.webservice.EventActionStatus
import com.zoho.workdrive.webservice.data.model.Events
import com.zoho.workdrive.webservice.handler.dbhandler.EventsDbHandler

suspend fun ViewerRepository.insertFileOpenEventLoad(
    resourceId: String,
): Result<Unit> {

    return try {
        val pendingEvent = Events(
            resourceId,
            EventActionStatus.RESOURCE_OPEN_AUDIT,
            TimeUtils.now,
            userId = userId
        )
        EventsDbHandler.insert(pendingEvent)

        Result.success(Unit)
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
