/*
 * Callback that receives the parsed ModelState and can supply a transient undo ActionObject for an
 * xaid.
 */
package com.zoho.sheet.android.reader.model

import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject

interface OnParsingCompleteListener {
    fun onComplete(modelState: ModelState) : Unit
    fun getTransientUndoActionObj(xaid: Long) : ActionObject?
}
