/*
 * Holds the upload list and the typed base name for the rename screen, and derives each item's new
 * name from them.
 */
package com.zoho.work.drive.module.uploadrename

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.work.drive.upload.UploadDetail

class UploadRenameViewModel : ViewModel() {
    var mUploadList : MutableLiveData<MutableList<UploadDetail>> = MutableLiveData()
    var mNewName : MutableLiveData<String> = MutableLiveData()

    fun onStart(extras: Bundle) {
        mUploadList.setValue(extras.getParcelableArrayList<UploadDetail>("uploadDetail"))
    }

    fun updateName(newName : String?) {
        var list = mUploadList.value as ArrayList<UploadDetail>
        list.forEachIndexed { index, item ->
            var fileName = item.fileName
            var split = fileName.split(".")
            // Keeps the part after the last dot as the extension. With name "Trip", files "a.jpg"
            // and "b.png" become "Trip-1.jpg" and "Trip-2.png".
            var newfileName = newName + "-" +(index + 1) + "." + split[split.size-1]
            item.newName = newfileName
        }
        mUploadList.postValue(list)
    }

    fun clear() {
        mUploadList.postValue(mutableListOf())
    }
}
