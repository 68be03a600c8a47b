/*
 * Holds the state behind a share-members screen: a paged, searchable member list plus actions that
 * change or remove access. Typed text goes into _uiSearchQuery, waits out a 300 ms debounce, then
 * moves to _searchQuery, and each new value rebuilds the Pager with that query. The list type,
 * publish flag and currentFileInfo are read only when a paging source is built, so set them before
 * collecting or before the next query change. Each of the three mutating actions sets loading,
 * calls the repository, shows a toast and reports the result through a callback.
 */
package com.zoho.work.drive.fragments.sharemembers

import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.work.drive.R
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.Toasty
import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

class ShareViewModel : ViewModel() {

    /**
     * Created on first use and then shared by every paging source and action.
     */
    internal val shareMembersRepository by lazy {
        ShareMembersRepository()
    }

    /**
     * True while an update or delete call is in flight; loading exposes it read-only.
     */
    private val _loading = MutableStateFlow(false)
    val loading = _loading as StateFlow<Boolean>

    var currentFileInfo: FileInfo? = null

    /**
     * Defines the current share member type which is user shared members or link shared members.
     */
    internal var uiShareType = 2

    internal var canPublish: Boolean = true

    /**
     * Committed query that drives membersPager; written by the debounce collector in init.
     */
    internal val _searchQuery = MutableStateFlow("")

    /**
     * membersPager is a getter, so each read builds a new chain cached in viewModelScope;
     * collectors should read it once. transformLatest cancels the previous Pager when the query
     * changes, and the inner cachedIn(this) is bound to that coroutineScope, so its cache is
     * dropped with it.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val membersPager: Flow<PagingData<ShareData>>
        get() = _searchQuery.transformLatest { searchQuery ->
            coroutineScope {
            emitAll(
                    Pager(PagingConfig(pageSize = 20, prefetchDistance = 0)) {
                        ShareMembersPagingSource(
                                shareMembersRepository = shareMembersRepository,
                                fileInfo = currentFileInfo ?: FileInfo(),
                                uiShareType = uiShareType,
                                canPublish = canPublish,
                                query = searchQuery
                        )
                    }.flow.cachedIn(this)
            )
            }
        }.cachedIn(viewModelScope)


    /**
     * Raw text from updateQuery, before the debounce.
     */
    private val _uiSearchQuery = MutableStateFlow("")

    init {
        viewModelScope.launch {
            // A value passes only after 300 ms with no newer one, so typing "abcd" quickly gives
            // one reload; assigning an equal value to the StateFlow also triggers no reload.
            _uiSearchQuery.debounce(300L)
                    .onEach {
                        _searchQuery.value = it
                    }.catch {
                        AppticsNonFatals.recordException(it)
                        log("_uiSearchQuery: throwable: $it")
                    }.collect()
        }
    }

    fun setListType(type: Int) {
        uiShareType = type
    }

    fun setCanPublish(publish: Boolean) {
        canPublish = publish
    }

    /**
     * Keywords of two characters or fewer clear the search: "ab" becomes "" and "abc" passes
     * through. The result is always true.
     */
    fun updateQuery(keyword: String): Boolean {
        log("updateQuery() called with: keyword = $keyword")

        _uiSearchQuery.value = if (keyword.length > 2)
            keyword
        else
            ""

        return true
    }

    fun updatePermission(resourceId: String, permission: Permission, success: (Boolean) -> Unit) {
        log("updatePermission() called with: permission = $permission")

        // The work, the toasts and the callback all run on the IO dispatcher, not the main thread.
        viewModelScope.launch(Dispatchers.IO) {

            _loading.value = true

            val response = shareMembersRepository.updatePermission(resourceId, permission)

            response.onSuccess {
                _loading.value = false
                Toasty.show(R.string.share_member_role_change, Toast.LENGTH_LONG)
                success(true)
            }.onFailure { throwable ->

                (throwable as? SDKException)?.run {
                    if (title != "Invalid OAuth token." && id != "R008") {
                        Toasty.show(title, Toast.LENGTH_LONG)
                    }
                }

                _loading.value = false
                success(false)
            }
        }
    }

    /**
     * Same flow as updatePermission, with a default-duration success toast.
     */
    fun deletePermission(permissionId: String, status: (Boolean) -> Unit) {
        log("deletePermission() called with: permission = $permissionId")

        viewModelScope.launch(Dispatchers.IO) {

            _loading.value = true

            val response = shareMembersRepository.deletePermission(permissionId)

            response.onSuccess {
                _loading.value = false
                Toasty.show(R.string.shared_user_remove_success_msg)
                status(true)
            }.onFailure { throwable ->

                (throwable as? SDKException)?.run {
                    if (title != "Invalid OAuth token." && id != "R008") {
                        Toasty.show(title, Toast.LENGTH_LONG)
                    }
                }

                _loading.value = false
                status(false)
            }
        }
    }

    /**
     * Same flow again, removing an external link by its id.
     */
    fun deleteExternalLink(linkId: String, status: (Boolean) -> Unit) {
        log("deleteExternalLink() called with: linkId = $linkId")

        viewModelScope.launch(Dispatchers.IO) {

            _loading.value = true

            val response = shareMembersRepository.deleteExternalLink(linkId)

            response.onSuccess {
                _loading.value = false
                Toasty.show(R.string.shared_link_access_remove_success_msg)
                status(true)
            }.onFailure { throwable ->

                (throwable as? SDKException)?.run {
                    if (title != "Invalid OAuth token." && id != "R008") {
                        Toasty.show(title, Toast.LENGTH_LONG)
                    }
                }

                _loading.value = false
                status(false)
            }
        }
    }

    internal fun log(message: String) {
        // Tags log lines with the runtime class's simple name.
        val className = this::class.java.simpleName
        Logger.print(message, className)
    }
}
