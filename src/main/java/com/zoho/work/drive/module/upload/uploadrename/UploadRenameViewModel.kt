package com.zoho.work.drive.module.upload.uploadrename

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zoho.work.drive.utils.FilePathUtils
import com.zoho.workdrive.webservice.data.model.FileInfo

class UploadRenameViewModel : ViewModel() {

    /**
     * Holds the list of FileInfo objects intended for upload.
     * Observers of this LiveData are notified whenever the upload list changes,
     * such as when the user renames a file before uploading.
     */
    var mUploadList = MutableLiveData<List<FileInfo>>()

    /**
     * Stores the new name entered by the user in the rename screen.
     */
    var mNewName = MutableLiveData<String>()

    /**
     * Initializes the viewmodel with data passed via a Bundle
     *
     * @param extras Bundle containing any extras
     *               get the list of files selected for upload or the single file to be renamed.
     */
    fun onStart(extras: Bundle) {
        // Null when the bundle has no "uploadDetail" list, and updateName then throws on its
        // non-null assertion.
        mUploadList.value = extras.getParcelableArrayList("uploadDetail")
    }

    /**
     * Updates the name of the files in the upload list with the new name.
     * If the upload list contains a single file, the name of that file is updated with the new name.
     * If the upload list contains multiple files, the names of all files are updated with the new name
     * followed by a hyphen and a number to differentiate between files with the same name.
     *
     * @param newNameByUser The new name entered by the user. Can be null or empty, in which case all names are reset to an empty string
     */
    fun updateName(newNameByUser: String?) {
        // Copies only the list, not the FileInfo objects, so the renames below also change the
        // items held in the current value.
        val list = ArrayList(mUploadList.value!!)
        if (list.size == 1) {
            list.firstOrNull()?.apply {
                if (!newNameByUser.isNullOrEmpty()) {
                    // The user's name keeps the original file's extension, joined with a dot.
                    fileAttributes!!.uploadData!!.newName =
                        newNameByUser + "." + FilePathUtils.getExtensionFromName(
                            fileAttributes!!.name
                        )
                } else {
                    fileAttributes!!.uploadData!!.newName = ""
                }
            }
        } else {
            // An empty list also takes this branch and posts an empty list.
            list.forEachIndexed { index, info ->
                val newIndex = index.plus(1)
                if (!newNameByUser.isNullOrEmpty()) {
                    // Numbering follows list order and starts at 1, so three files renamed "Trip"
                    // get "Trip-1", "Trip-2" and "Trip-3", each plus its own extension.
                    info.fileAttributes!!.uploadData!!.newName =
                        newNameByUser + "-" + newIndex + "." + FilePathUtils.getExtensionFromName(
                            info.fileAttributes!!.name
                        )
                } else {
                    info.fileAttributes!!.uploadData!!.newName = ""
                }
            }
        }
        // Posting a new list instance makes observers see a changed value. postValue delivers it
        // later on the main thread.
        mUploadList.postValue(list.toMutableList())
    }

    /**
     * Clears the list of files to be uploaded.
     */
    fun clear() {
        mUploadList.postValue(ArrayList<FileInfo>())
    }
}
