/*
 * Backs a call menu. It geocodes a display value into a map URI and dispatches a task that looks
 * up a contact name for a phone number. showCallOptions is a bindable flag that notifies data
 * binding whenever it is set.
 */
package com.zoho.sheet.android.reader.feature.callmenu

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.net.Uri

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.call.LoadContactNameTask
import com.zoho.sheet.android.utils.ZSLogger

import java.io.IOException
import java.util.Locale

import javax.inject.Inject

@ViewModelScope
class CallViewModel @Inject constructor() : ZSBaseViewModel() {

    private val tag:String = "CallViewModel"

    @Inject
    lateinit var appContext:Context

    @Inject
    lateinit var workbook: Workbook

    /**
     * Wraps one task instance, which each call to executeLoadContactName prepares again and
     * dispatches.
     */
    val loadContactNameTaskObserver: TaskObserver<LoadContactNameTask> = TaskObserver(
            LoadContactNameTask()
    )

    var isPermissionRequested:Boolean = false

    var uri :Uri? = null
    var phoneNumber:String? = null
    var contactToEditUri:Uri? = null
    var displayValue:String? = null
    @get:Bindable
    var showCallOptions:Boolean = false
    set(value) {
        field = value
        notifyPropertyChanged(BR.showCallOptions)
    }

    init {
        ZSLogger.LOGD("CallViewModel", "CallViewModel")
    }

    /**
     * Clears uri first, so a failed or empty lookup returns null and not an earlier result. The
     * result is also kept in the uri field.
     */
    fun loadMap(displayValue:String): Uri? {
        uri = null
        var geocoder:Geocoder = Geocoder(appContext, Locale.getDefault())
        try {
            var address:List<Address>? = geocoder.getFromLocationName(displayValue, 1)

            if(address != null && !address.isEmpty()){
                var addr:Address = address.get(0)

                val lat = addr.latitude
                val lng = addr.longitude
                geocoder.getFromLocation(lat,lng, 1)

                // For example, lat 12.5, lng 80.2 and "Main St" give
                // geo:0,0?q=12.5,80.2(Main%20St).
                uri = Uri.parse("geo:0,0?q=$lat,$lng(${Uri.encode(displayValue)})")
            }
        } catch (e: IOException) {
            // On an IOException, uri stays null.
            ZSLogger.LOGD("CallView", e.message);
        }
        return uri
    }

    fun executeLoadContactName(phoneNumber:String){
        // If the observer holds no task, nothing is dispatched. getPhoneNumber returns this
        // method's parameter, not the phoneNumber field.
        loadContactNameTaskObserver.value?.prepare(object : LoadContactNameTask.LoadContactNameTaskData(){
            override fun context(): Context {
                return appContext
            }

            override fun getPhoneNumber(): String {
                return phoneNumber
            }
        })?.dispatch()
    }

}
