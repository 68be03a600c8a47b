/*
 * Strips the selection and clipboard actions from an EditText's floating text menus. The public
 * extension turns off selectability and long click. It then installs one ActionMode.Callback for
 * both selection and insertion menus. Both the create and prepare steps run the private Menu
 * helper, so items added again when the menu is refreshed are removed too.
 */
package com.zoho.contactchips

import android.os.Build
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

fun EditText?.disableSelection(
    clearMenu: Boolean = true,
    removeCut: Boolean = true,
    removeCopy: Boolean = true,
    removePaste: Boolean = true
) {
    // On a null receiver every step here is a no-op: the callback is still built but never
    // attached.
    this?.setTextIsSelectable(false)
    this?.setLongClickable(false)

    val callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu): Boolean {
            menu.disableSelection(removeCut = removeCut, removeCopy = removeCopy, removePaste = removePaste)
            // Clearing runs after the per-item removal, so with clearMenu true every item is gone
            // whatever the three remove flags say.
            if (clearMenu) menu.clear()
            // Returning true keeps the action mode started even when its menu is left empty.
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            menu?.disableSelection(removeCut = removeCut, removeCopy = removeCopy, removePaste = removePaste)
            if (clearMenu) menu?.clear()
            return true
        }

        // Returning false lets any item that survives keep its default behaviour.
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false
        override fun onDestroyActionMode(mode: ActionMode) {}
    }

    this?.customSelectionActionModeCallback = callback

    // Insertion action mode callbacks only exist from API 23 (M), so on older devices the
    // cursor-handle menu keeps its defaults.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        this?.customInsertionActionModeCallback = callback
}

private fun Menu.disableSelection(
    removeCut: Boolean = true,
    removeCopy: Boolean = true,
    removePaste: Boolean = true
) {
    // Select all is removed whatever the flags are.
    removeItem(android.R.id.selectAll)
    if (removeCopy) {
        removeItem(android.R.id.copyUrl)
        removeItem(android.R.id.copy)
    }
    if (removeCut) removeItem(android.R.id.cut)
    if (removePaste) removeItem(android.R.id.paste)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (removePaste) {
            removeItem(android.R.id.replaceText)
            removeItem(android.R.id.pasteAsPlainText)
        }
        removeItem(android.R.id.shareText)
    }

    // Autofill follows the paste flag and is only removed from API 26 (O) up.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && removePaste) {
        removeItem(android.R.id.autofill)
    }

    removeItem(android.R.id.extractArea)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        removeItem(android.R.id.inputExtractAction)
        removeItem(android.R.id.inputExtractAccessories)
    }

    removeItem(android.R.id.inputExtractEditText)
}
