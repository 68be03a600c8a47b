/*
 * Holds the state that BaseActivity observes: a message resource id, a keyboard-hide signal and an
 * Espresso busy flag. It also resolves strings through the application context, so no activity is
 * needed.
 */
package com.zoho.work.drive.common

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.work.drive.WorkDriveApplication

abstract class BaseViewModel : ViewModel(){
    var isLoading : MutableLiveData<Boolean> = MutableLiveData()
    var showMessage : MutableLiveData<Int> = MutableLiveData()
    val hideSoftKeyboard : MutableLiveData<Boolean> = MutableLiveData(false)
    var expressoIdeling : MutableLiveData<Boolean> = MutableLiveData()

    fun hideKeyboard(){
        // Flips the flag so that each call posts a changed value: null becomes false, false
        // becomes true, and true becomes false. The observer reacts to the change, not to the
        // value.
        hideSoftKeyboard.postValue(if (hideSoftKeyboard.value == null) {
            false
        } else {
            !hideSoftKeyboard.value!!
        })
    }

    fun View.hideKeyboard(){
        val imm: InputMethodManager = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden only while the input method reports that it is accepting text.
        if (imm.isAcceptingText) {
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    fun getString(resId : Int) : String{
        return WorkDriveApplication.context.getString(resId)
    }

    fun getString(resId: Int, vararg formatArgs : Any) : String{
        return WorkDriveApplication.context.getString(resId, *formatArgs)
    }
}
