/*
 * Receives the tapped sort option and its position in the list.
 */
package com.zoho.work.drive.interfaces

import com.zoho.work.drive.model.SortByModel

interface ISortByListener {
    fun onSortByItemClicked(position: Int, sortByModel: SortByModel)
}
