/*
 * Collects conditional-format style entries in a copy-on-write list that keeps insertion order;
 * each add call wraps its arguments in a new ConditionalStyleHolder, built either as a named style
 * or as a color-scale entry.
 */
package com.zoho.sheet.android.data.workbook.range.type.conditionalFormat

import java.util.concurrent.CopyOnWriteArrayList

class AppliedCondStyleName {

    @JvmName("stylelistGetter") fun getStylelist(): CopyOnWriteArrayList<ConditionalStyleHolder> = stylelist
    var stylelist: CopyOnWriteArrayList<ConditionalStyleHolder> = CopyOnWriteArrayList()

    fun addConditionalStyle(stylename: String?) {
        stylelist.add(ConditionalStyleHolder(stylename))
    }

    fun addColorScale(bgcolor: String?, textColor: String?, textHidden: Boolean) {
        stylelist.add(ConditionalStyleHolder(bgcolor, textColor, textHidden))
    }
}
