/*
 * Backs a bottom sheet for following a file and its notification preferences. onCreate reads the
 * launch Bundle, keeps the repository and fetches the file's details in the background. The UI
 * reads results from the LiveData fields. The UI stores the watch, bell and email choices with
 * setNotificationPreference before calling updateNotificationPreference. That call turns the
 * choices into one request entry per file, sends them through the repository, and reports back
 * through LiveData and the label listener.
 */
package com.zoho.work.drive.bottomsheets.viewmodels

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.FileOptionsBottomSheet
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.module.files.filelist.FileListRepository
import com.zoho.work.drive.utils.FileHandler
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.workdrive.webservice.data.FileLabel
import com.zoho.workdrive.webservice.data.WatchPreference
import com.zoho.workdrive.webservice.data.attributes.NotificationAttributes
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.Label
import com.zoho.workdrive.webservice.data.model.NotificationPreferenceRequest
import com.zoho.workdrive.webservice.data.response.UpdateNotificationPreferenceRequestModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FollowUpdateBottomSheetModel : BaseViewModel() {
    val followUpdateLabel = MutableLiveData<Label>()
    val fileInfo = MutableLiveData<FileInfo?>()
    val followActionId = MutableLiveData<Int?>()
    val dismissSheet = MutableLiveData<Boolean>()
    private val progressBarStates = MutableLiveData<Boolean>()
    val errorStatus = MutableLiveData<String?>()
    private var fileListRepository: FileListRepository? = null
    private var selectedFilesList: MutableList<FileInfo>? = null
    private var watchPreference: Boolean = false
    private var notifyBell: Boolean = false
    private var notifyEmail: Boolean = false
    private var fileId: String? = null
    private var labelSelectionListener:FileOptionsBottomSheet.LabelSelectionListener?=null
    fun onCreate(arguments: Bundle?, repo: FileListRepository) {
        this.fileListRepository = repo
        // followActionId is posted unless a Bundle is present and its followAction is 0. A Bundle
        // that lacks the key also reads as 0, so it is skipped too. A null Bundle posts null.
        if (!(arguments != null && arguments.getInt("followAction") == 0)) {
            followActionId.postValue(arguments?.getInt("followAction",))
        }
        fileId = arguments?.getString("fileId")
        // The lookup runs on the IO dispatcher, so every result is delivered with postValue rather
        // than setValue. Nothing happens when there is no fileId.
        CoroutineScope(Dispatchers.IO).launch {
            fileId?.let {
                if (NetworkUtil.isOnline()) {
                    FileHandler.getFile(
                        it,
                        fun(fileInfo: FileInfo?, success: Boolean) {
                            // A failed fetch posts null, so observers can tell a finished lookup
                            // from one that never ran.
                            if (success) {
                                this@FollowUpdateBottomSheetModel.fileInfo.postValue(fileInfo)
                            } else {
                                this@FollowUpdateBottomSheetModel.fileInfo.postValue(null)
                            }
                        })
                } else {
                    // The offline case reports a fixed key through errorStatus instead of a
                    // message. fileInfo is left untouched.
                    errorStatus.postValue("NetworkError_Exception")
                }
            }
        }

        if (arguments != null && arguments.containsKey("filelist")) {
            selectedFilesList = arguments.getParcelableArrayList("filelist")
        }

    }

    fun getFileLabelList(): List<FileLabel> {
        // Returns an empty list until fileInfo has loaded, and also when the file has no labels.
        return fileInfo.value?.fileAttributes?.fileLabel ?: ArrayList<FileLabel>()
    }

    fun getSelectedFiles(): List<FileInfo>? {
        return selectedFilesList
    }

    /**
     * Only stores the three flags. updateNotificationPreference applies them, and until this is
     * called they are all false.
     */
    fun setNotificationPreference(watchPreference: Boolean, notifyBell: Boolean, notifyEmail: Boolean) {
        this.watchPreference = watchPreference
        this.notifyBell = notifyBell
        this.notifyEmail = notifyEmail
    }

    fun updateNotificationPreference() {
        val fileInfoList = ArrayList<FileInfo>()
        val filterLabelIdMap = HashMap<String, String?>()
        // Without a multi-selection, only the loaded file is updated
        selectedFilesList?.let {
            fileInfoList.addAll(it)
        } ?: fileInfo.value?.let {
            fileInfoList.add(it)
        }

        // The connectivity check comes before showProgressBar. An offline call therefore posts
        // only an error and a hidden progress state.
        if (!NetworkUtil.isOnline()) {
            errorStatus.postValue("NetworkError_Exception")
            dismissProgressBar()
            return
        }
        showProgressBar()
        val data = ArrayList<NotificationPreferenceRequest>()
        // Every file receives the same watch, bell and email flags. Only the resource id differs
        // between entries.
        for (fileInfo in fileInfoList) {
            val watchPreference: WatchPreference = WatchPreference()
            watchPreference.notifyemail = notifyEmail
            watchPreference.notifybell = notifyBell
            watchPreference.watch = this.watchPreference
            val notificationAttributes: NotificationAttributes = NotificationAttributes()
            notificationAttributes.watchPreference = watchPreference
            val notificationPreferenceData = NotificationPreferenceRequest()
            notificationPreferenceData.type = "files"
            notificationPreferenceData.id = fileInfo.resourceId
            notificationPreferenceData.notificationAttributes = notificationAttributes
            data.add(notificationPreferenceData)

            // Keyed by resourceId, so a file listed twice keeps one entry, holding the last
            // filteredLabelId seen.
            filterLabelIdMap[fileInfo.resourceId] = fileInfo.filteredLabelId
        }
        val requestModel = UpdateNotificationPreferenceRequestModel()
        requestModel.data = data

        fileListRepository?.updateNotificationPreference(
            requestModel,
            filterLabelIdMap,
            fun(success: Boolean?, fileList: List<FileInfo>) {
                // A null success is ignored, which leaves the progress bar showing and the sheet
                // open.
                success?.let {
                    dismissProgressBar()
                    dismissSheet.postValue(true)

                    // The listener receives the returned list even when success is false. The
                    // toast below is the only extra step on failure.
                    labelSelectionListener?.updateFollowLabel(fileList)

                    if (!it) {
                        Toasty.show(R.string.error_occurred)
                    }
                }
            })
    }

    private fun showProgressBar() {
        this.progressBarStates.postValue(true)
    }

    private fun dismissProgressBar() {
        this.progressBarStates.postValue(false)
    }

    fun getProgressBar(): MutableLiveData<Boolean> {
        return progressBarStates
    }

    /**
     * Returns the full physical height in pixels, system bars included, as getRealSize reports it.
     * For example, a 1080×2340 panel gives 2340. A null context gives 0.
     */
    fun getDeviceHeight(currentContext: Context?): Int {
        if (currentContext == null) {
            return 0
        }
        val wm =
            currentContext.applicationContext.getSystemService(AppCompatActivity.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getRealSize(size)
        return size.y
    }

    fun setLabelSelectionListener(labelSelectionListener: FileOptionsBottomSheet.LabelSelectionListener?) {
        this.labelSelectionListener = labelSelectionListener
    }
}
