/*
 * Click action for an option row that passes the option model's position to the selection
 * callback.
 */
package com.zoho.work.drive.module.search

import com.zoho.work.drive.model.BottomSheetModel

internal class MoreBottomSheetOptionAction(
    private val optionSelected: (Int) -> Unit,
    private val model: BottomSheetModel
) : Function0<Unit> {
    override fun invoke() = optionSelected(model.position)

}
