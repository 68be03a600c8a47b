/*
 * Turns a PagingRequestHelper's status reports into LiveData of NetworkState. Each report is
 * reduced to loading, failed with a message, or loaded.
 */
package com.zoho.work.drive.module.files

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Takes the message of the first request type that has an error, or else that error's toString. If
 * neither exists, it returns an empty string.
 */
private fun getErrorMessage(report: PagingRequestHelper.StatusReport): String {
    // Falls back to the error's description when no request type has an error message.
    return PagingRequestHelper.RequestType.values().firstNotNullOfOrNull {
        report.getErrorFor(it)?.message
    } ?: PagingRequestHelper.RequestType.values().firstNotNullOfOrNull {
        report.getErrorFor(it)?.toString()
    }.orEmpty()
}

fun PagingRequestHelper.createStatusLiveData():LiveData<NetworkState> {
    val data = MutableLiveData<NetworkState>()
    // A running request wins over an error, so a report with both is posted as LOADING. postValue
    // lets the listener fire on any thread.
    addListener {  report ->
        when {
            report.hasRunning() -> data.postValue(NetworkState.LOADING)
            report.hasError() -> data.postValue(
                NetworkState.error(getErrorMessage(report)))
            else -> data.postValue(NetworkState.LOADED)
        }
    }
    return data
}
