/*
 * Receives bottom sheet events: a tapped item with its tag and position, and sheet visibility
 * changes tied to a file.
 */
package com.zoho.work.drive.interfaces

import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.model.BottomSheetModel

interface IBottomSheetListener {
    fun onBottomSheetClick(tag: String, position: Int, sheetItem: BottomSheetModel)
    fun isBottomSheetShowing(isShowing: Boolean,filesObject: Files)
}
