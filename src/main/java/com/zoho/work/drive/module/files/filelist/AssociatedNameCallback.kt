/*
 * Builds one display string of app names, each wrapped in HTML bold tags, from a list of app data
 * and hands it to the supplied callback. It runs as a function on the list result. It first clears
 * the view model's loading flag, so the flag is cleared even when the list is null. A null list
 * skips everything else, and the callback is never called.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.data.response.AppdataResponse.Appdata

import kotlinx.coroutines.CoroutineScope

class AssociatedNameCallback(
    private val viewModel: FileListViewModel,
    private val scope: CoroutineScope,
    private val callBack: (String) -> Unit
): (List<Appdata>?) -> Unit {
    override fun invoke(p1: List<Appdata>?) {
        viewModel.isLoading.postValue(false)
        p1?.let {
            val associatedName = StringBuilder()
            val size = p1.size
            if (size == 1) {
                Logger.print(
                    "-----Check RecentAndFavouriteListFragment getAppShareData onSuccess 1:" + p1.size + ":" + size,
                    scope.javaClass.simpleName,
                    3
                )

                associatedName.append("<b>").append(p1[0].appDataAttributes!!.appName)
                    .append("</b>")
            } else {
                Logger.print(
                    "-----Check RecentAndFavouriteListFragment getAppShareData onSuccess 2:" + p1.size + ":" + size,
                    scope.javaClass.simpleName,
                    3
                )
                var c = 0
                // For A, B, C this gives "<b>A</b>, <b>B</b> and <b>C</b>". The last name gets the
                // " and " prefix, and the name before it gets no trailing comma. Two names give
                // "<b>A</b> and <b>B</b>".
                for (appdata in p1) {
                    c++
                    if (c == size) {
                        associatedName.append(" and <b>")
                            .append(appdata.appDataAttributes!!.appName).append("</b>")
                    } else if (c == size - 1) {
                        associatedName.append("<b>")
                            .append(appdata.appDataAttributes!!.appName).append("</b>")
                    } else {
                        associatedName.append("<b>")
                            .append(appdata.appDataAttributes!!.appName).append("</b>, ")
                    }
                }
            }
            // An empty list takes the multi-name branch, and the loop appends nothing before this
            // call.
            callBack(associatedName.toString())
        }
    }
}
