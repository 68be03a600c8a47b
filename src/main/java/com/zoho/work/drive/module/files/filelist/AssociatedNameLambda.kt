/*
 * Builds a display string naming the apps in a received app data list and passes it to callBack,
 * after clearing the view model's loading flag. Both branches fill the same format resource. A
 * single app fills it with its bold name and its plain name. Several apps fill it with a bold
 * joined list and a generic associated-apps label.
 */
package com.zoho.work.drive.module.files.filelist

import android.content.res.Resources
import com.zoho.work.drive.R
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.data.response.AppdataResponse.Appdata
import kotlinx.coroutines.CoroutineScope

internal class AssociatedNameLambda(
    private val model: FileListViewModel,
    private val scope: CoroutineScope,
    private val resources: Resources,
    private val callBack: (String) -> Unit
) : (List<Appdata>?) -> Unit {
    override fun invoke(appDataList: List<Appdata>?) {
        // This is posted before the null check, so loading ends even when no list arrives and
        // callBack is never called.
        model.isLoading.postValue(false)
        appDataList?.let {
            val appDataSize = appDataList.size
            var spannableStr: String
            // A size of 0 also takes the else branch, where the loop adds nothing and the first
            // format argument is empty.
            if (appDataSize == 1) {
                Logger.print(
                    "-----Check FileListViewModel getAssociatedNameString getAppShareData onSuccess 1:" + appDataList.size + ":" + appDataSize,
                    scope.javaClass.simpleName,
                    3
                )
                // Every appDataAttributes read uses !!, so an entry without attributes throws
                // before callBack runs.
                spannableStr = String.format(
                    resources.getString(R.string.app_group_file_trash),
                    "<b>" + appDataList[0].appDataAttributes!!.appName + "</b>",
                    appDataList[0].appDataAttributes!!.appName
                )
            } else {
                Logger.print(
                    "-----Check FileListViewModel getAssociatedNameString getAppShareData onSuccess 2:" + appDataList.size + ":" + appDataSize,
                    scope.javaClass.simpleName,
                    3
                )
                // Joins the app names as "<b>A</b>, <b>B</b> and <b>C</b>"
                val associatedNameStringBuilder = StringBuilder()
                var index = 0
                appDataList.forEach { appData ->
                    index += 1
                    // For three names A, B and C, index 1 appends "<b>A</b>, ", index 2 appends
                    // "<b>B</b>" and index 3 appends " and <b>C</b>". With two names, only the
                    // last two cases run.
                    if (index == appDataSize) {
                        associatedNameStringBuilder.append(" and <b>")
                        associatedNameStringBuilder.append(appData.appDataAttributes!!.appName)
                        associatedNameStringBuilder.append("</b>")
                    } else if (index == appDataSize - 1) {
                        associatedNameStringBuilder.append("<b>")
                        associatedNameStringBuilder.append(appData.appDataAttributes!!.appName)
                        associatedNameStringBuilder.append("</b>")
                    } else {
                        associatedNameStringBuilder.append("<b>")
                        associatedNameStringBuilder.append(appData.appDataAttributes!!.appName)
                        associatedNameStringBuilder.append("</b>, ")
                    }
                }
                spannableStr = String.format(
                    resources.getString(R.string.app_group_file_trash),
                    associatedNameStringBuilder.toString(),
                    resources.getString(R.string.app_group_associated_apps)
                )
            }
            callBack.invoke(spannableStr)
        }
    }
}
