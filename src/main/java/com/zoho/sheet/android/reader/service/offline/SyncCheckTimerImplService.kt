/*
 * Watches a workbook for responses that stop arriving and then repeatedly tells the subscriber to
 * check sync status. setWaitingTimer arms a one-shot wait; if no response has arrived within
 * waitingTime, it hands off to getStatus, which starts a repeating timer that calls the
 * subscriber's onComplete. The syncTimer and waiting fields are shared by every method. After
 * clearTimers, both timers stay null and nothing fires until resumeTimers builds new ones.
 */
package com.zoho.sheet.android.reader.service.offline

import android.content.Context
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.di.PanelScope
import com.zoho.sheet.android.network.response.TimerImpl
import com.zoho.sheet.android.network.response.TimerListener
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import javax.inject.Named

@PanelScope
class SyncCheckTimerImplService @Inject constructor() :
    AbstractBaseService<SyncCheckTimerImplService.SyncCheckTimerSubscription>(),
    BaseService<SyncCheckTimerImplService.SyncCheckTimerResource> {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var syncWebService: DocumentSyncStatusWebService

    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    /**
     * Both timers are nullable because clearTimers drops them, and every call on them uses ?., so
     * calls made while they are null do nothing.
     */
    var syncTimer: TimerImpl? = TimerImpl()
    var waiting: TimerImpl? = TimerImpl()

    var syncCheckTime: Long = ZSheetConstants.RESPONSE_SYNC_CHECK_TIME
    var waitingTime: Long = ZSheetConstants.RESPONSE_WAITING_TIME

    lateinit var resource: SyncCheckTimerResource

    override fun create(data: SyncCheckTimerResource): SyncCheckTimerImplService {
        resource = data
        return this
    }

    override fun subscribe(subscription: SyncCheckTimerSubscription): SyncCheckTimerImplService {
        setSubscriber(subscription)
        return this
    }

    /**
     * Stops any pending wait before arming a new one, so repeated calls keep only a single wait
     * active.
     */
    fun setWaitingTimer() {
        removeWaitingTimer()
        waiting?.setTimeOut(waitingTime, object : TimerListener {
            override fun listen() {
                // The response time is read per workbook: remoteZuid when present, otherwise the
                // injected rid text.
                val keyId = syncWebService.requestParameters.workbook.remoteZuid ?: rid.toString()
                val responseTime = UserDataContainer.getGridActions(keyId).lastResponseReceivedTime
                ZSLogger.LOGD("SyncCheckTimerImplService", "setWaitingTimer ${System.currentTimeMillis() - responseTime}  >=  $waitingTime")
                // The check is made again when the timer fires. For example, with waitingTime 5000
                // and the last response 6000 ms ago, 6000 >= 5000, so the status check starts; a
                // response 3000 ms ago starts nothing.
                if (System.currentTimeMillis() - responseTime >= waitingTime) {
                    getStatus()
                }
            }
        })
    }

    /**
     * Stops the current sync timer before starting a new one, so there is only one repeating sync
     * check at a time.
     */
    fun getStatus() {
        removeSyncTimer()
        ZSLogger.LOGD("SyncCheckTimerImplService", "getStatus ")
        syncTimer?.setInterval(syncCheckTime, object : TimerListener {
            override fun listen() {
                // Throws if subscribe was never called. Each tick sends a result with code 200.
                subscriber!!.onComplete(SyncCheckTimerResult())
            }
        })
    }

    fun removeSyncTimer() {
        syncTimer?.stopTimer()
    }

    fun removeWaitingTimer() {
        waiting?.stopTimer()
    }

    /**
     * Builds fresh timers, which is needed after clearTimers has nulled them, and clears their
     * stop flags.
     */
    fun resumeTimers() {
        waiting = TimerImpl()
        syncTimer = TimerImpl()
        waiting?.setIsStop(false)
        syncTimer?.setIsStop(false)
    }

    /**
     * Sets the stop flags and stops both timers before dropping them, so a listener already
     * scheduled is told to stop before the reference is lost.
     */
    fun clearTimers() {
        waiting?.setIsStop(true)
        syncTimer?.setIsStop(true)
        removeSyncTimer()
        removeWaitingTimer()
        syncTimer = null
        waiting = null
    }

    fun resetSyncCheckImpl() {
        syncTimer?.reset()
        waiting?.reset()
    }


    abstract class SyncCheckTimerSubscription : AbstractBaseService.Subscription<SyncCheckTimerResult>() {

    }

    abstract class SyncCheckTimerResource : AbstractBaseService.ServiceResource() {

    }

    class SyncCheckTimerResult : AbstractBaseService.ServiceResult() {
        var result: Int = 200
        override val resultCode: Int get() {
            return result
        }
    }
}
