/*
 * Logging entry points with empty bodies, so messages are dropped; LOGW and LOGI lack @JvmStatic,
 * so Java reaches them through INSTANCE.
 */
package com.zoho.sheet.android.utils

object ZSLogger {

    @JvmStatic
    fun LOGV(tag: String?, message: String?) {
    }

    @JvmStatic
    fun LOGD(tag: String?, message: String?) {
    }

    @JvmStatic
    fun LOGE(tag: String?, message: String?) {
    }

    fun LOGW(tag: String?, message: String?) {
    }

    fun LOGI(tag: String?, message: String?) {
    }
}
