/*
 * Runs a one-shot timeout and a repeating interval on an Android Handler, sharing an isStop flag
 * and a start timestamp. setTimeOut records the time and posts one check after maxTime, which
 * reset can defeat by moving the timestamp forward. setInterval repeats until isStop is set, and
 * stopTimer drops pending callbacks.
 */
package com.zoho.sheet.android.network.response

import android.os.Handler
import com.zoho.sheet.android.utils.ZSLogger

class TimerImpl {
    private var runnable: Runnable? = null
    private var handler: Handler? = null
    var isStop: Boolean = false
    var isUnorderedWaitingTimerEnabled: Boolean = false
    var timer: Long = 0

    fun setTimeOut(maxTime: Long, listener: TimerListener){
        timer = System.currentTimeMillis()
        isUnorderedWaitingTimerEnabled = true
         runnable = object : Runnable {
            override fun run() {
                ZSLogger.LOGD("TimerImpl", "setTimeOut "+isStop+ "  "  )
                // When stopped, this drops the runnable's pending posts and returns without
                // calling the listener.
                if(isStop && handler != null) { handler!!.removeCallbacks(this);return}
                // fires only if the timer was not reset during the wait
                if(System.currentTimeMillis() - timer >= maxTime){
                    listener.listen()
                }
            }
        }
        if(handler == null){
            handler = Handler()
        }
        handler!!.postDelayed(runnable!!, maxTime)
    }

    fun setInterval(maxTime: Long, listener: TimerListener){
        runnable = object : Runnable {
            override fun run() {
                ZSLogger.LOGD("TimerImpl", "setInterval "+isStop+ "  "  )
                if(isStop && handler != null) { handler!!.removeCallbacks(this);return}
                listener.listen()
                if(handler == null){
                    handler = Handler()
                }
                handler!!.removeCallbacks(this)
                handler!!.postDelayed(this, maxTime)
            }
        }
        // The first run is synchronous, so the listener fires immediately on the caller's thread
        // before any delay.
        runnable!!.run()
    }


    fun reset(){
        // With maxTime 5000 and reset called 2000 ms in, the check at 5000 ms sees only 3000 ms
        // elapsed and skips the listener.
        timer = System.currentTimeMillis()
        isUnorderedWaitingTimerEnabled = false
    }

    fun clear(){
        timer = 0
    }

    fun stopTimer(){
        if(handler != null) {
            ZSLogger.LOGD("TimerImpl", "removeCallbacks " + runnable)
            if (runnable != null) {
                handler!!.removeCallbacks(runnable!!)
            }
            // This also clears callbacks from earlier calls whose runnable reference has since
            // been overwritten.
            handler!!.removeCallbacksAndMessages(null)
        }
    }

    fun setIsStop(isStop : Boolean){
        ZSLogger.LOGD("TimerImpl", "setIsStop $isStop")
        this.isStop = isStop
    }

    @JvmName("unorderedWaitingTimerEnabled") fun isUnorderedWaitingTimerEnabled() = isUnorderedWaitingTimerEnabled
}
