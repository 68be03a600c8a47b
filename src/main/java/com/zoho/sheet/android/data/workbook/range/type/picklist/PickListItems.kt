/*
 * Describes one pick list entry by value, id, colour strings and default flag.
 */
package com.zoho.sheet.android.data.workbook.range.type.picklist

data class PickListItems(var value : String,var item_Id : Int,var bgColor : String, var txtColor : String,var isdefault : Boolean) {

    /**
     * Blank item with only its id set.
     */
    constructor(id : Int) : this("",id,"","",false)
    constructor(itemData: PickListItems) : this(itemData.value,itemData.item_Id,itemData.bgColor,itemData.txtColor,itemData.isdefault)

}
