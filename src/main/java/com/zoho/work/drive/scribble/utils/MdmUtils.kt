/*
 * Extension helpers that apply device-management restrictions to the UI. disableSelection turns
 * off text selection and long-press on an edit text. It installs one action-mode callback that
 * strips and then clears every popup menu, for selection and, from API 23, for insertion as well.
 * restrictScreenShot marks an activity or dialog window secure, but only when MdmPreference
 * reports that screenshots are restricted. A null receiver makes each helper do nothing;
 * restrictScreenShot still reads the preference first.
 */
package com.zoho.work.drive.scribble.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import com.zoho.work.drive.scribble.MdmPreference

@SuppressLint("RestrictedApi")
fun AppCompatEditText?.disableSelection() {

    this?.setTextIsSelectable(false)
    this?.setLongClickable(false)

    // The same callback object is reused below for insertion popups. Returning true from create
    // and prepare keeps the mode alive with an empty menu, and returning false from
    // onActionItemClicked leaves every click unhandled.
    val mCallback: ActionMode.Callback = object :
        ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu): Boolean {
            // The named items are removed first, then clear() drops whatever remains, including
            // items not in that list.
            disableSelection(menu)
            menu.clear()
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            menu?.let { m -> disableSelection(m) }
            menu?.clear()
            return true
        }

        override fun onActionItemClicked(
            mode: ActionMode?,
            item: MenuItem?
        ): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
        }
    }
    this?.customSelectionActionModeCallback = mCallback

    // customInsertionActionModeCallback exists only from API 23.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        this?.customInsertionActionModeCallback = mCallback
    }
}

/**
 * Removing an id that is absent from the menu has no effect, so one list serves every popup; the
 * version guards limit the removals to ids added in later API levels.
 */
private fun disableSelection(menu: Menu) {

    menu.removeItem(android.R.id.copyUrl)
    menu.removeItem(android.R.id.selectAll)
    menu.removeItem(android.R.id.cut)
    menu.removeItem(android.R.id.copy)
    menu.removeItem(android.R.id.paste)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        menu.removeItem(android.R.id.replaceText)
        menu.removeItem(android.R.id.pasteAsPlainText)
        menu.removeItem(android.R.id.shareText)
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        menu.removeItem(android.R.id.autofill)
    }

    menu.removeItem(android.R.id.extractArea)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        menu.removeItem(android.R.id.inputExtractAction)
        menu.removeItem(android.R.id.inputExtractAccessories)
    }
    menu.removeItem(android.R.id.inputExtractEditText)
}
fun Activity?.restrictScreenShot(){
    // FLAG_SECURE blocks screenshots of the window and hides its content in recents. This function
    // only sets the flag and never clears it, so turning the preference off later leaves existing
    // windows secure.
    if(MdmPreference.instance.getMdmRestrictScreenshot() && this != null) {
        this.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }
}
fun Dialog?.restrictScreenShot(){
    // Same rule as the Activity variant, applied to the dialog's own window.
    if(MdmPreference.instance.getMdmRestrictScreenshot() && this != null) {
        this.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }
}
