package com.zoho.work.drive.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BottomSheetModel(
    var titleText: String? = null,
    var imageId: Int = 0,
    var position: Int = 0,
    var imageColorCode: Int = 0,
    var isSelected: Boolean = false
): Parcelable {

    /**
     * Colour stays 0 and isSelected stays false; equality covers all five mutable fields.
     */
    constructor(title: String, id: Int, position: Int) : this(titleText = title, imageId = id, position = position)
}
