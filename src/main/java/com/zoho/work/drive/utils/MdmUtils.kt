/*
 * Enforces two UI restrictions. Edit fields lose text selection and their copy, paste and share
 * action menus. Activity and dialog windows get FLAG_SECURE while the screenshot restriction
 * preference is on. The Application extension only registers lifecycle callbacks, so each activity
 * created after registration is secured in onActivityCreated; activities created earlier are not
 * touched. The preference is read on every call, so a change affects only windows handled after
 * it.
 */
package com.zoho.work.drive.utils

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import com.zoho.work.drive.preference.ZFCMPreference

/**
 * On a null receiver every step does nothing, because each member access is safe-called. Turning
 * off selectability and long-click closes the usual ways into selection; the callback below
 * empties any action menu that still opens.
 */
internal fun AppCompatEditText?.disableSelection(){
    this?.setTextIsSelectable(false)
    this?.isLongClickable = false
    val actionModeCallback = object :
        ActionMode.Callback {

        // Returning true lets the action mode start, but its menu is empty, so no text action can
        // be chosen. Returning false would abort the mode instead.
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu): Boolean {
            menu.disableSelection()
            menu.clear()
            return true
        }

        // This runs again each time the mode is invalidated, so items the framework adds back are
        // removed every time.
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            menu?.let {
                it.disableSelection()
            }
            menu?.clear()
            return true
        }

        // No item can be clicked in an empty menu, so reporting the click as unhandled has no
        // effect.
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {

        }

    }

    // One callback instance serves both the selection toolbar and, on API 23 and later, the
    // insertion handle's paste popup.
    this?.customSelectionActionModeCallback = actionModeCallback

    // customInsertionActionModeCallback exists only from API 23 (M).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (this != null) {
            this.customInsertionActionModeCallback = actionModeCallback
        }
    }
}

/**
 * Removes each known text-action id. The ids added in later API levels sit behind SDK checks so
 * they are only referenced where they exist. The caller then clears the menu anyway.
 */
private fun Menu.disableSelection(){
    this.removeItem(android.R.id.copyUrl)
    this.removeItem(android.R.id.selectAll)
    this.removeItem(android.R.id.cut)
    this.removeItem(android.R.id.copy)
    this.removeItem(android.R.id.paste)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        this.removeItem(android.R.id.replaceText)
        this.removeItem(android.R.id.pasteAsPlainText)
        this.removeItem(android.R.id.shareText)

    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
        this.removeItem(android.R.id.autofill)

    }
    this.removeItem(android.R.id.extractArea)
    if (Build.VERSION.SDK_INT >= 33){
        this.removeItem(android.R.id.inputExtractAction)
        this.removeItem(android.R.id.inputExtractAccessories)
    }
    this.removeItem(android.R.id.inputExtractEditText)
}

/**
 * The preference is not checked here; it is checked for each activity as that activity is created.
 */
internal fun Application?.restrictScreenShot(){
    this?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks{
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activity.restrictScreenShot()
        }

        override fun onActivityDestroyed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
            
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            
        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {

        }

    })

}

/**
 * Passing FLAG_SECURE as both value and mask sets that flag and leaves other window flags alone.
 * When the preference is off nothing is cleared, so an earlier flag stays.
 */
internal fun Activity?.restrictScreenShot(){
    if (ZFCMPreference.instance.mdmRestrictScreenshot) {
        this?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }
}

/**
 * Dialogs have their own window, separate from the activity's, so they need the flag applied
 * separately.
 */
internal fun Dialog?.restrictScreenShot(){
    if (ZFCMPreference.instance.mdmRestrictScreenshot) {
        this?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }
}

/** restrictScreenShot for a dialog passed as an argument, the form some callers write. */
@JvmName("restrictScreenShotOfDialog")
internal fun restrictScreenShot(dialog: Dialog?) = dialog.restrictScreenShot()

/** restrictScreenShot for an activity passed as an argument, the form some callers write. */
@JvmName("restrictScreenShotOfActivity")
internal fun restrictScreenShot(activity: Activity?) = activity.restrictScreenShot()
