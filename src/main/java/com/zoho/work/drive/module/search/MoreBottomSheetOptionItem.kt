/*
 * Renders one option entry of a lazy list from a BottomSheetModel, using its image and title. A
 * missing title shows as an empty string, and a click reports the model's position to the
 * callback.
 */
package com.zoho.work.drive.module.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zoho.work.drive.model.BottomSheetModel

class MoreBottomSheetOptionItem(private val items: List<*>, private val optionSelected: Function1<Int, Unit>) {
	@Composable
	operator fun invoke(scope: LazyItemScope, index: Int) {
		// The cast fails unless the entry at this index is a non-null BottomSheetModel.
		val item = items[index] as BottomSheetModel
		// Selection state and icon tint keep their default values here
		SearchBottomSheetItem(icon = item.imageId, title = item.titleText ?: "", itemClick = MoreBottomSheetOptionAction(optionSelected, item))
	}
}
