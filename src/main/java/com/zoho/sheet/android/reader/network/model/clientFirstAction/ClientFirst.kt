/*
 * Declares what a client-first action record exposes: data or format flags, action code, cell
 * content, resource id and source ActionObject.
 */
package com.zoho.sheet.android.reader.network.model.clientFirstAction

import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject

interface ClientFirst {
     val isDataOperation: Boolean
     val isFormatOperation: Boolean
     val action: Int
     var cellContent: String?
    var resourceId: String?
    val actionObject: ActionObject?
}
