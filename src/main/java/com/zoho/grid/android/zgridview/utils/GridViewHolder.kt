/*
 * Lazily created singleton holding the device density, which is 1 until set; getInstance and the
 * instance property return the same object.
 */
package com.zoho.grid.android.zgridview.utils

class GridViewHolder private constructor() {

    companion object {
        private var holder: GridViewHolder? = null

        fun getInstance(): GridViewHolder {
            if (holder == null) {
                holder = GridViewHolder()
            }
            return holder!!
        }

        val instance: GridViewHolder
            /**
             * The renamed getter avoids a JVM signature clash with the getInstance function.
             */
            @JvmName("instanceValue") get() = getInstance()
    }

    @JvmName("deviceDensityGetter") fun getDeviceDensity(): Float = deviceDensity
    var deviceDensity: Float = 1f
}
