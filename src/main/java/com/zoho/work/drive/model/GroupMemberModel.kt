package com.zoho.work.drive.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Not a data class, so equality is by identity; only tintColor can change.
 */
@Parcelize
class GroupMemberModel(
    val name: String?,
    val imageResource: Int,
    val roleValue: Int,
    val intItemType: Int,
    var tintColor: Int
): Parcelable
