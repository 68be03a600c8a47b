/*
 * Backs a screen for adding share members: typed text is debounced into a contact search, and the
 * matches are published through the contacts StateFlow. Callers push text through search, and the
 * init collector either runs searchContacts or clears the list, with each new search cancelling
 * the previous one. When the device is online, the repository is asked to search first, and then
 * the local contact table is queried. addCustomMail and uniqueMailList check the caller's list of
 * already-chosen Contact and User objects, while getContact resolves one User by ZUID. Background
 * work runs on the IO dispatcher and reports progress through isLoading.
 */
package com.zoho.work.drive.fragments.shareaddmember

import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope

import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.api.DocsSdkApiFetch
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.data.model.Contact
import com.zoho.workdrive.webservice.handler.dbhandler.ContactDbHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

class ShareAddMemberViewModel(
    private val searchAddMemberRepository: SearchAddMemberRepository,
) : BaseViewModel() {

    /**
     * Holds the latest cleaned query; the init collector reacts to it, and searchContacts compares
     * against it to drop stale results.
     */
    private val searchQuery = MutableStateFlow("")
    /**
     * Only one search runs at a time; a new search cancels the running one before starting its
     * own.
     */
    private var searchJob: Job? = null

    val message = ObservableField("")
    var isNotifyPeople = true
    val userEdition = ZDocsUserPreference.instance.organizationType

    // Edition 1 uses the stored user id; otherwise fall back to the current user id or ZUID
    val userID by lazy {
        if (userEdition == 1 && (ZDocsUserPreference.instance.userID != null)
        ) ZDocsUserPreference.instance.userID
        else (ZDocsUserPreference.instance.currentUserID
            ?: ZDocsUserPreference.instance.userZUID) ?: ""
    }

    /**
     * Items are Contact or User objects, or empty, which is why the type is List<Any>.
     */
    private val _contacts = MutableStateFlow<List<Any>>(emptyList())
    val contacts: StateFlow<List<Any>> = _contacts

    init {
        // The text is only acted on after 500 ms without a change, and a repeat of the same value
        // is ignored. A one-character query such as "a" clears the list, while "ab" starts a
        // search.
        viewModelScope.launch {
            searchQuery
                .debounce(500)
                .distinctUntilChanged()
                .collect { query ->
                    if (query.length > 1) searchContacts(query)
                    else _contacts.value = emptyList()
                }
        }
    }

    fun search(query: String) {
        searchQuery.value = query.trim().removePrefix("@")
    }

    private fun searchContacts(localQuery: String) {
        Logger.print(
            "searchContacts() called with: localQuery = $localQuery",
            javaClass.simpleName
        )
        searchJob?.cancel()
        // Runs on the IO dispatcher, so loading flags are set with postValue rather than a direct
        // assignment.
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            isLoading.postValue(true)
            runCatching {
                // The text goes out as typed: the query map below the repository URL-encodes it.
                run {
                    if (NetworkUtil.isOnline()) {
                        searchAddMemberRepository.doSearchContact(
                            userID = userID,
                            encodedQuery = localQuery
                        )
                    }
                    // The query is wrapped in % signs, so it matches the text anywhere in the
                    // field, the way a SQL LIKE pattern does.
                    ContactDbHandler.search(
                        orgUserId = userID,
                        searchQuery = "%$localQuery%"
                    )
                }
            }.onSuccess { response ->
                isLoading.postValue(false)
                // collectLatest keeps running while the source emits. The equality check skips any
                // emission that arrives after the user has typed a different query.
                response?.collectLatest { contacts ->
                    if (searchQuery.value == localQuery) {
                        _contacts.value = contacts.ifEmpty {
                            // With no match, a typed address that is a valid email still gives one
                            // Contact built from that address, so it can be picked.
                            if (AppSnippet.isValidEmailId(localQuery)) {
                                listOf(
                                    Contact(
                                        attributes = Contact.Attributes(
                                            emailId = localQuery,
                                            emailValue = localQuery,
                                            contactType = 1111
                                        )
                                    )
                                )
                            } else {
                                emptyList()
                            }
                        }
                        Logger.print(
                            "searchContactsFilter: ${contacts.size} And localQuery $localQuery",
                            "searchContacts",
                            3
                        )
                    }
                }
            }.onFailure {
                Logger.print(
                    "UserStore failed for query $localQuery", throwable = it,
                    anyClass = this@ShareAddMemberViewModel.javaClass.simpleName
                )
                isLoading.postValue(false)
            }
        }
    }

    fun addCustomMail(
        query: String,
        allObjects: MutableList<Any>,
        isFocus: Boolean = false,
        notAllReadyAdded: (String) -> Unit
    ) {
        if (query.endsWith(" ") || isFocus) {
            val focusTrimmed = query.trim().removePrefix("@")
            try {
                if (AppSnippet.isValidEmailId(focusTrimmed)) {
                    val alreadyAdded = allObjects.any {
                        when (it) {
                            is Contact -> it.attributes?.emailId.equals(focusTrimmed, true)
                            is User -> it.emailId.equals(focusTrimmed, true)
                            else -> false
                        }
                    }
                    if (!alreadyAdded) {
                        notAllReadyAdded(focusTrimmed)
                    }
                }
            } catch (e: Exception) {
                Logger.print("addCustomMail Exception", e, javaClass.simpleName)
            }
        }
    }

    /**
     * Drops results whose email exactly matches a chosen item of the same type. The comparison is
     * case-sensitive, a Contact is never checked against a chosen User, and items of any other
     * type are removed.
     */
    fun uniqueMailList(contacts: List<Any>, allObjects: MutableList<Any>): List<Any> {
        Logger.print(
            "uniqueMailList() called with: contacts = ${contacts.size}, added = ${allObjects.size}",
            javaClass.simpleName
        )
        val addedContact = allObjects.filterIsInstance<Contact>()
        val addedUser = allObjects.filterIsInstance<User>()
        return contacts.filter {
            when (it) {
                is Contact -> addedContact.none { added -> added.attributes?.emailId == it.attributes?.emailId }
                is User -> addedUser.none { added -> added.emailId == it.emailId }
                else -> false
            }
        }
    }

    fun getContact(zuid: String?, onSuccess: (User) -> Unit) {
        Logger.print("getContact() called with: zuid = $zuid", this.javaClass.simpleName)
        viewModelScope.launch(Dispatchers.IO) {
            isLoading.postValue(true)
            runCatching {
                // Tries the local user table first and only asks the team-drive user store when
                // nothing is stored for that ZUID.
                var userObject = UserLoader.getUserObject("userZUID = ?", arrayOf(zuid))
                if (userObject == null) {
                    val userStore =
                        WorkDriveApiHelper.getTeamDriveConnector()?.getUserStore<Any>(zuid)
                    userObject =
                        userStore?.findOne("users")?.response as User?
                }
                userObject
            }.onSuccess {
                Logger.print(
                    "getContact for zuid Name is ${it?.displayName}",
                    this@ShareAddMemberViewModel.javaClass.simpleName
                )
                isLoading.postValue(false)
                withContext(Dispatchers.Main) {
                    // The callback runs on the main thread, and only if a user was found whose
                    // zuid equals the requested one. A null request is compared as an empty
                    // string.
                    if (it != null && (zuid ?: "") == it.zuid) {
                        onSuccess.invoke(it)
                    }
                }
            }.onFailure {
                isLoading.postValue(false)
                Logger.print("getContact for zuid is failed", it, this@ShareAddMemberViewModel.javaClass.simpleName)
                // The failure is passed on for token validation after being logged.
                DocsSdkApiFetch.validatingOAuthToken(it)
            }
        }
    }
}
