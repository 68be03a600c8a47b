/*
 * The private constructor limits states to the shared LOADED and LOADING instances and to failures
 * built through error.
 */
package com.zoho.work.drive.module.files

data class NetworkState private constructor(
    val status:Status,
    val msg:String? = null
) {
    companion object {
        val LOADED = NetworkState(status = Status.SUCCESS)
        val LOADING = NetworkState(status = Status.RUNNING)
        fun error(msg:String?) = NetworkState(status = Status.FAILED, msg = msg)
    }
}
