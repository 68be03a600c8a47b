/*
 * Keeps process-wide scanner settings in one lazily created instance: a callback for when the
 * capture limit is reached, a maximum capture count and an alert dialog theme.
 */
package com.zoho.scanner.edgev2

class EdgeV2SdkHelper {

    private var mCallback: EdgeV2CameraCallback? = null
    /**
     * Stays -1 until a non-negative limit is set, and negative values passed in are ignored.
     */
    private var maxLimit = -1

    val callback: EdgeV2CameraCallback?
        get() = mCallback

    fun setCallback(callback: EdgeV2CameraCallback) {
        mCallback = callback
    }

    var alertDialogTheme = R.style.EdgeV2AlertDialogTheme


    fun setMaxLimitForImageCapturing(limit: Int) {
        if (limit >= 0) {
            maxLimit = limit
        }
    }

    fun getMaxLimit() = maxLimit

    companion object {
        private var mInstance: EdgeV2SdkHelper? = null

        val instance: EdgeV2SdkHelper
            get() {
                if (mInstance == null) {
                    mInstance = EdgeV2SdkHelper()
                }
                return mInstance!!
            }
    }

    interface EdgeV2CameraCallback {
        fun maxImageLimitReached()
    }

}
