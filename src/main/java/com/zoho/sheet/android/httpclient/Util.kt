package com.zoho.sheet.android.httpclient

import android.content.Context
import android.util.TypedValue
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Response

/**
 * Helpers of the HTTP client: the GET url with its query, the form body of a POST, the text of a
 * response; and dp to pixels for the views.
 */
object Util {

    @JvmStatic
    fun getHttpUrl(url: String?, params: Map<String, String>?): HttpUrl {
        val builder = url.toString().toHttpUrl().newBuilder()
        params?.forEach { (key, value) -> builder.addQueryParameter(key, value) }
        return builder.build()
    }

    @JvmStatic
    fun getFormBody(params: Map<String, String>?): FormBody {
        val builder = FormBody.Builder()
        params?.forEach { (key, value) -> builder.add(key, value) }
        return builder.build()
    }

    @JvmStatic
    fun getStringFromResponse(response: Response): StringBuffer {
        return StringBuffer(response.body?.string() ?: "")
    }

    @JvmStatic
    fun dptopx(context: Context, dp: Int): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
    }
}
