/*
 * Collects icon-set entries in a copy-on-write list in insertion order; addIconSetStyle builds
 * each entry through the icon-set constructor of ConditionalStyleHolder, so every added entry has
 * isIconSetStyle set.
 */
package com.zoho.sheet.android.data.workbook.range.type.iconset

import com.zoho.sheet.android.data.workbook.range.type.conditionalFormat.ConditionalStyleHolder

import java.util.concurrent.CopyOnWriteArrayList

class IconSetStyleInfo {
    @JvmName("iconSetStyleListGetter") fun getIconSetStyleList(): CopyOnWriteArrayList<ConditionalStyleHolder> = iconSetStyleList
    var iconSetStyleList: CopyOnWriteArrayList<ConditionalStyleHolder> = CopyOnWriteArrayList()

    fun addIconSetStyle(iconStyle: String?, hideCellContent: Boolean, defaultIconSize: Boolean) {
        iconSetStyleList.add(ConditionalStyleHolder(iconStyle, hideCellContent, defaultIconSize))
    }
}
