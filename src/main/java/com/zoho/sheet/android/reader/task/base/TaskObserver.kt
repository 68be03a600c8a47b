/*
 * Wraps a task in a MutableTaskObserver and reposts the task whenever its taskStatus property
 * changes, so observers see each status change. The change callback always follows whichever task
 * is currently set.
 */
package com.zoho.sheet.android.reader.task.base

import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import com.zoho.sheet.android.zscomponents.livedata.MutableTaskObserver

class TaskObserver<T:AbstractBaseTask<*>>(value: T?):MutableTaskObserver<T>(value!!) {

    var propertyChangedCallback: Observable.OnPropertyChangedCallback =object :Observable.OnPropertyChangedCallback(){
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            // Other bindable properties are ignored.
            if(BR.taskStatus==propertyId)postValue(this@TaskObserver.value)
        }
    }

    init {
        value!!.addOnPropertyChangedCallback(propertyChangedCallback)
    }

    public override fun setValue(value: T?) {
        this.value?.removeOnPropertyChangedCallback(propertyChangedCallback)
        super.setValue(value)
        // A null value throws here, because the callback must move from the old task to the new
        // one.
        value!!.addOnPropertyChangedCallback(propertyChangedCallback)
    }

}
