/*
 * Given an OAuth token, runs fetchLabelsAndSave for this id on an IO coroutine.
 */
package com.zoho.work.drive.module.files.filelist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FetchLabelsTokenHandler(
    private val id: String,
    private val callBack: (Boolean) -> Unit
) : (String) -> Unit {
    override fun invoke(oAuthToken: String) {
        // invoke returns at once, and the callback is reached only through fetchLabelsAndSave.
        CoroutineScope(Dispatchers.IO).launch {
            fetchLabelsAndSave(oAuthToken, id, callBack)
        }
    }
}
