/*
 * Builds a callback that, given a string, lists the files under parentId, filtered to those tagged
 * with actionId, and runs the offline-file check on each one; any exception is logged, not
 * rethrown.
 */
package com.zoho.work.drive.module.files

import android.util.Log
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun updateBatchFilesCallback(actionId:String,parentId:String): (String) -> Unit {
    return {
        // A fresh CoroutineScope on the IO dispatcher makes the callback return at once, and the
        // work is tied to no caller's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val requestParams = Query()
                val filtersType: MutableList<String> = ArrayList()
                val filterValue: MutableList<String> = ArrayList()
                filtersType.add("actionId")
                filterValue.add(actionId)
                requestParams.setFilterType(filtersType)
                requestParams.setFilterValue(filterValue)
                // The callback's string argument goes first, ahead of parentId and the filter
                // query.
                val data = FileApiHandler.getFilesListWithId(it,parentId,requestParams)
                data.files?.let {
                    for(file in it){
                        FileWmsHandler.checkAndUpdateIfOfflineFile(file)
                    }
                }
            }
            catch (e:Exception){
                Log.e("updateBatchFiles", "Batch offline file update failed for parent $parentId", e)
            }
        }
    }
}
