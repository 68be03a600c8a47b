package com.zoho.sheet.android.zscomponents.livedata

import androidx.lifecycle.MutableLiveData

/**
 * Live data that starts with a task and hands it to its observers again whenever the task
 * reports a change (see TaskObserver).
 */
open class MutableTaskObserver<T>(value: T) : MutableLiveData<T>(value)
