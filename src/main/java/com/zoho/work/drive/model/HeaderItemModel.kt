package com.zoho.work.drive.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Not a data class, so two headers with equal fields are still not equal.
 */
@Parcelize
class HeaderItemModel(
    val headerName: String?,
    val headerID: String?,
    val headerPosition: Int,
    val isDefault: Boolean
) : Parcelable
