/*
 * Activity that forwards network connect and disconnect callbacks and back presses to the
 * observers registered with it, after applying the system theme in onCreate.
 */
package com.zoho.sheet.android.reader.feature.applink

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.zoho.sheet.android.base.ActivityEventObserver
import com.zoho.sheet.android.base.ActivityEventOwner
import com.zoho.sheet.android.pex.PexConnectionActivity
import com.zoho.sheet.android.utils.ZSLogger

import java.util.ArrayList

class ReaderApplinkActivity : PexConnectionActivity(),ActivityEventOwner{

   /**
    * Observers are notified in the order they were added. The list allows duplicates, and remove
    * takes out only the first match.
    */
   private val observers = ArrayList<ActivityEventObserver>()
    public var waitingForLogin:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSystemTheme(this,false,true)

        ZSLogger.LOGD("ApplinkViewActivity", "onCreate starting "+System.currentTimeMillis())
        val viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(
                application)
    }

    override fun addObserver(observer: ActivityEventObserver) {
        observers.add(observer)
    }

    override fun removeObserver(observer: ActivityEventObserver) {
        observers.remove(observer)
    }

    override fun onNetworkConnected() {
        super.onNetworkConnected()
        // The superclass handles the change first, then each observer.
        for(observer in observers){
            observer.onNetworkConnected()
        }
    }

    override fun onNetworkDisconnected() {
        super.onNetworkDisconnected()
        for(observer in observers){
            observer.onNetworkDisconnected()
        }
    }

    /**
     * super is not called, so back handling here happens only through the observers; with no
     * observers, a back press does nothing.
     */
    override fun onBackPressed() {
        for(observer in observers){
            observer.onBackPress()
        }
    }

}
