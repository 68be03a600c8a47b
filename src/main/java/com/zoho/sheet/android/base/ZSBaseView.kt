/*
 * Base for screen components bound to an activity and a data-binding view model. The constructor
 * caches device traits, binds annotations, and registers the view with the activity for
 * ActivityEventObserver callbacks. It also adds the view and a LifeCycleBoundEventObserver to the
 * activity's lifecycle. Lifecycle callbacks then drive the rest: onCreate registers with UiChannel
 * under the activity's task id, the first onStart runs init(), and onDestroy unregisters. The
 * helper observer keeps this view attached to the view model as its property-changed callback
 * until the lifecycle is destroyed.
 */
package com.zoho.sheet.android.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.zoho.sheet.android.binder.ZSAnnotation
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

/**
 * The owner must be an Activity that also implements ActivityEventOwner, because the constructor
 * casts it to both and any other owner throws ClassCastException.
 */
abstract class ZSBaseView<T : ZSBaseViewModel>(
        owner: LifecycleOwner,
        viewModel: T) : Observable.OnPropertyChangedCallback(),
        LifecycleObserver,
        ActivityEventObserver {
    /**
     * matches needs the whole device name to fit, so names ending in "_cheets" or starting with
     * "cheets_" count, but "cheets" alone does not.
     */
    private val ARC_DEVICE_PATTERN = ".+_cheets|cheets_.+"
    private val TAG = ZSBaseView::class.java.simpleName
    /**
     * Set in the constructor from the smallest_width_600dp resource and read by isTablet.
     */
    private var sw600dp: Boolean? = null
    private var isPixelBook: Boolean = false
    private var isKeyboardUsable: Boolean = false
    /**
     * Makes init() run at most once per instance, even though onStart fires each time the activity
     * is started again.
     */
    var initOver: Boolean = false
    /**
     * The activity's task id, used as the key for both UiChannel register and unregister.
     */
    private var taskId = 0

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
    open fun onResume() {

    }

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
    open fun onPause() {

    }

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        // Uses the same task id as the register call in onCreate.
        UiChannel.unregister(this, taskId)
    }

    override fun dispatchKeyEvent(keyEvent: KeyEvent?): Boolean {
        // By default key events are not consumed; subclasses override to handle them.
        return false;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onBackPress(): Boolean {
        return false;
    }

    override fun onKeyBoardConfigChanged() {
    }

    override fun onNetworkConnected() {
    }

    override fun onNetworkDisconnected() {
    }

    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    override fun onRestoreInstanceState(state: Bundle?) {
    }

    /**
     * Subclass hook called once, from the first onStart.
     */
    open fun init() {

    }

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
        ZSLogger.LOGD(TAG, "onCreate called ()");
        UiChannel.register(this, taskId)
    }

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    open fun onStart() {
        ZSLogger.LOGD(TAG, "onStart called initOver = $initOver");
        if (!initOver) {
            ZSLogger.LOGD(TAG, "onStart calling init()");
            // The flag is set before the call, so init() is not retried if it throws.
            initOver = true
            init()
        }
    }

    protected fun isTablet() : Boolean {
        return sw600dp!!
    }

    /**
     * Special scenario in pixel book. <br/>
     * If keyboard is connected, it is used as ChromeBook mode. <br/>
     * If keyboard is disconnected, it is used as Tablet mode. <br/>
     */
    protected fun isChromeBookMode() : Boolean {
        // Both flags are captured once in the constructor, so this reflects the device and
        // keyboard state at construction time.
        return isPixelBook && isKeyboardUsable
    }

    init {
        ZSLogger.LOGD(TAG, "ZSBaseView " + this.javaClass.simpleName);

        taskId = (owner as Activity).taskId
        try {
            // Binding failures are only logged, so a subclass without annotations still
            // constructs.
            ZSAnnotation.bind(this, owner)
        } catch (e: Exception) {
            ZSLogger.LOGD(TAG, "ZSBaseView: No annotations used in this class " + e.message);
        }

        if (sw600dp == null) {
            sw600dp = owner.resources.getBoolean(R.bool.smallest_width_600dp)
        }
        isPixelBook = isPixelBook()
        // Captured once and not refreshed by the default onKeyBoardConfigChanged.
        isKeyboardUsable = isKeyboardUsable(owner as Context)
        // Adding an observer replays lifecycle events up to the current state. A view built after
        // the activity's onCreate still gets onCreate and onStart. In that case the observers are
        // added after construction completes, so subclass state is ready when init() runs.
        val addLifecycleObservers = Runnable {
            owner.lifecycle.addObserver(this);
            // The bound observer also receives the replayed events, so it attaches the property
            // callback on the first of them.
            owner.lifecycle.addObserver(LifeCycleBoundEventObserver(owner, viewModel, this));
        }
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            Handler(Looper.getMainLooper()).post(addLifecycleObservers)
        } else {
            addLifecycleObservers.run()
        }
        (owner as ActivityEventOwner).addObserver(this)
    }

    /**
     * Adds the callback on the first event seen while the owner is not DESTROYED and removes it
     * once it is. isCallbackAdded prevents duplicate adds over repeated events and a second
     * removal.
     */
    class LifeCycleBoundEventObserver( var owner: LifecycleOwner,var observable: BaseObservable,var propertyChangedCallback: Observable.OnPropertyChangedCallback): LifecycleEventObserver {

        var isCallbackAdded : Boolean = false
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

            // During ON_DESTROY the owner's state already reads DESTROYED, so removal happens on
            // that event.
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                if (isCallbackAdded) {
                    ZSLogger.LOGD("LifeCycleBoundEventObserver", "onStateChanged removed BaseObservable propertychangecallback")

                    observable.removeOnPropertyChangedCallback(propertyChangedCallback)
                    isCallbackAdded = false
                }
            } else {
                if(!isCallbackAdded) {
                    ZSLogger.LOGD("LifeCycleBoundEventObserver", "onStateChanged added BaseObservable propertychangecallback")
                    observable.addOnPropertyChangedCallback(propertyChangedCallback)
                    isCallbackAdded = true
                }
            }
        }
    }

    fun showKeyboard(v: EditText) {
        ZSLogger.LOGD(TAG, "showKeyboard ")
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        v.requestFocus()
        // Focus is requested first so the input method attaches to this field; SHOW_IMPLICIT marks
        // the request as not made directly by the user.
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(context: Context, windowToken: IBinder?) {
        ZSLogger.LOGD(TAG, "hideKeyboard ")
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    fun isKeyboardConnected(context: Context): Boolean {
        // Reads the current configuration on each call, unlike the flags cached in the
        // constructor. Any keyboard type other than NOKEYS counts.
        return context.resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS
    }

    private fun isPixelBook(): Boolean {
        return if (Build.DEVICE != null && Build.DEVICE.matches(ARC_DEVICE_PATTERN.toRegex())) {
            true
        } else false
    }

    private fun isKeyboardUsable(context: Context) : Boolean {
        // HARDKEYBOARDHIDDEN_NO means a hardware keyboard is currently exposed.
        return context.resources.configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
    }
}
