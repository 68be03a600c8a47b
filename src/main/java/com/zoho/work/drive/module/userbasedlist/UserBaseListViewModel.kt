/*
 * Exposes organisation, user, private-space and breadcrumb data from UserBasedListRepository to
 * the UI, and toggles the inherited isLoading flag around callback-based calls. An optional Bundle
 * sets the selected navigation position at construction. Folder clicks launch breadcrumb fetches
 * in viewModelScope. Their results reach observers through the repository's breadcrumbs LiveData
 * and repositoryResult SharedFlow, not as return values.
 */
package com.zoho.work.drive.module.userbasedlist

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.workdrive.webservice.data.model.FileInfo

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class UserBaseListViewModel(private val userBasedListRepository: UserBasedListRepository, bundle: Bundle?) : BaseViewModel() {

    val currentOrganisation: Organization? get() = userBasedListRepository.getCurrentOrganisation()

    private val _currentNavigationItemType = MutableLiveData<Int>()
    val currentNavigationItemType: LiveData<Int> get() = _currentNavigationItemType

    val repoResult: SharedFlow<ApiResult> = userBasedListRepository.repositoryResult

    /**
     * postValue hands the position to the main thread later, so observers receive it after
     * construction. If the key is absent, the LiveData stays unset.
     */
    init {
        bundle?.apply {
            if (containsKey("selected_position")) {
                _currentNavigationItemType.postValue(getInt("selected_position"))
            }
        }
    }

    fun getCurrentUser(callback: (User) -> Unit) {
        // isLoading is cleared only inside the repository callback, just before the caller's
        // callback runs.
        isLoading.postValue(true)
        userBasedListRepository.getCurrentUser {
            isLoading.postValue(false)
            callback(it)
        }
    }

    fun getPrivateSpace(callback: (PrivateSpace?) -> Unit) {
        isLoading.postValue(true)
        userBasedListRepository.getPrivateSpace {
            isLoading.postValue(false)
            callback(it)
        }
    }

    fun onFolderClick(file: FileInfo) {
        viewModelScope.launch {
            userBasedListRepository.fetchBreadCrumbs(file)
        }
    }

    val breadCrumbsList: LiveData<List<BreadCrumbs>?>
        get() = userBasedListRepository.breadCrumbs
}
