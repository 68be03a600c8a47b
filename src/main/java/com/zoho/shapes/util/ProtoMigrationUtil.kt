package com.zoho.shapes.util

import com.zoho.shapes.ParaStyleProtos.ParaStyle

/** Checks that read a field whether the document stores it in the current form. */
object ProtoMigrationUtil {

    @JvmStatic
    fun hasListStyle(paraStyle: ParaStyle): Boolean = paraStyle.hasListStyle()
}
