/*
 * One contact entry; email also holds a phone number in the mobile number list.
 */
package com.zoho.sheet.android.reader.model.user

import android.graphics.Bitmap

data class ContactInfo(
    var name: String? = null, var email: String? = null, var label : String?= null,
    var photo: Bitmap? = null, var contactId: String? = null,
    var isOrg: Boolean = false)
