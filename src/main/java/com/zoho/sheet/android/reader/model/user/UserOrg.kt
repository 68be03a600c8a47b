/*
 * An organisation's id and name, with a type annotated by UserDataContainer.OrgType.
 */
package com.zoho.sheet.android.reader.model.user

import com.zoho.sheet.android.reader.data.UserDataContainer

data class UserOrg(val id: String, val name: String, @UserDataContainer.OrgType val type: Int)
