/*
 * A LinearLayout that carries an arbitrary attached object and a touched flag. This class never
 * reads or writes either one, so callers decide what they mean.
 */
package com.zoho.work.drive.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ChipRootView:LinearLayout {

    var dataForView: Any?=null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr)

    var isHasTouched: Boolean = false
}
