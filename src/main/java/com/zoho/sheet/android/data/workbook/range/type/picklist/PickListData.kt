/*
 * Holds a pick list's id, a default_item number and a mutable item list.
 */
package com.zoho.sheet.android.data.workbook.range.type.picklist

data class PickListData(val pl_id : Int,var default_item : Int,var itemList : MutableList<PickListItems>) {

}
