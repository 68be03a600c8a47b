/*
 * Connects the private files screen to PrivateFilesListRepository: callback-based reads and create
 * requests go to the repository, and their outcomes come back through the repository's shared
 * repositoryResult flow, which this class exposes unchanged. Reads switch the inherited isLoading
 * flag on before the repository call and off when its callback fires. Creates first check
 * connectivity and post a message when offline.
 */
package com.zoho.work.drive.module.privatelist

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.R
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.getCurrentUser
import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

class PrivateFilesListViewModel(
    private val privateFilesListRepository: PrivateFilesListRepository,
    private val bundle: Bundle?
) : BaseViewModel() {

    private val _currentNavigationItemType = MutableLiveData<Int>()
    val currentNavigationItemType: LiveData<Int> = _currentNavigationItemType

    /**
     * Result state received from the repository.
     */
    val repositoryResult: StateFlow<PrivateFilesListApiResult?>
        get() = privateFilesListRepository.repositoryResult


    /**
     * The key is checked first because Bundle.getInt returns 0 for a missing key, which would
     * otherwise post position 0 as if it had been selected.
     */
    init {
        viewModelScope.launch {
            bundle?.let {
                if (bundle.containsKey("selected_position")) {
                    bundle.getInt("selected_position").let {
                        _currentNavigationItemType.postValue(it)
                    }
                }

            }
        }
    }

    /**
     * isLoading is set to false before the caller's callback runs, so the callback already sees
     * loading as finished.
     */
    fun getPrivateSpace(callback: (privateSpace: PrivateSpace?) -> Unit) {
        isLoading.postValue(true)
        privateFilesListRepository.getPrivateSpace { privateSpace ->
            isLoading.postValue(false)
            callback(privateSpace)
        }
    }

    fun getCurrentUser(callback: (user: User?) -> Unit) {
        isLoading.postValue(true)
        privateFilesListRepository.getCurrentUser { user ->
            isLoading.postValue(false)
            callback(user)
        }
    }

    fun createNewFolder(
        folderName: String,
        currentFolderId: String,
    ) {
        val folderInfo = FileInfo()
        folderInfo.create(folderName.trim(), currentFolderId)
        // When offline, the trimmed folder is built but never sent, and only the connection
        // message is posted.
        if (NetworkUtil.isOnline()) {
            privateFilesListRepository.createNewFolder(folderInfo)
        } else {
            showMessage.postValue(R.string.check_internet_connection)
        }
    }

    fun createDocument(
        createdFileName: String,
        uploadParentId: String,
        documentType: Int
    ) {
        // Unlike createNewFolder, this raises isLoading, but only when online. Nothing here lowers
        // it again.
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            privateFilesListRepository.createDocument(
                createdFileName,
                uploadParentId,
                documentType
            )
        } else {
            showMessage.postValue(R.string.no_internet_connection)
        }
    }

    /**
     * The limit check comes from the user that UserLoader loads on the main dispatcher, and result
     * is only called when that loader's callback fires.
     */
    fun isStorageLimitReached(result: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Result is ignored; the limit is checked against the locally loaded user below
            privateFilesListRepository.getCurrentUser { _ ->

            }
            withContext(Dispatchers.Main) {
                UserLoader().getCurrentUser {
                    result.invoke(
                        UserLoader.isUploadLimitReached(it)
                    )
                }
            }
        }
    }
}
