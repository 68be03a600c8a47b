/*
 * Holds one process-wide CommonComponent. init builds it only from the first context it is given,
 * and commonComponent() throws if init has not run yet.
 */
package com.zoho.graphikos.slideshow.commondi

import android.content.Context

object CommonComponentProvider {
    var commonComponent: CommonComponent? = null

    fun init(context: Context) {
        if (commonComponent == null) {
            commonComponent = DaggerCommonComponent.builder()
                .commonModule(CommonModule(context)).build()
        }
    }

    fun commonComponent() : CommonComponent = commonComponent ?: throw NullPointerException("Init not called.")
}
