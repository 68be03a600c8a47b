/*
 * Backs the label screens: it exposes a paged label stream, picked once from labelIndex, that
 * restarts each time a search query goes through a conflated channel. It seeds selection state
 * from the bundle. For a single file it takes that file's labels; for several files it counts each
 * label and splits them into fully and partially selected ids, all held in LiveData.
 * updateSelection, createLabel, renameLabel and deleteLabel check the network first and post
 * "NetworkError_Exception" when offline. Otherwise they call the repository, the API or token
 * callbacks and toggle progress LiveData. fetchLabelFromDb fills an in-memory label list that
 * getLabelList reads back.
 */
package com.zoho.work.drive.module.label.labelsList

import android.content.res.Resources
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData

import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.bottomsheets.FileOptionsBottomSheet
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IDocsUserListener
import com.zoho.work.drive.model.LabelIconModel
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.FileHandler
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.getCurrentUser
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.Label
import com.zoho.workdrive.webservice.data.request.CreateLabelRequest
import com.zoho.workdrive.webservice.data.request.EditLabelRequest
import com.zoho.workdrive.webservice.data.request.UpdateLabelRequest
import com.zoho.workdrive.webservice.handler.apihandler.LabelApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.LabelDbHandler

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

import retrofit2.HttpException

/**
 * The opt-in is required because flatMapLatest, used to build labels, is an experimental
 * coroutines API.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class LabelsViewModel(
    internal val manageLabelRepository: LabelsRepository,
    bundle: Bundle?,
    labelIndex: Int
) : BaseViewModel() {

    /**
     * Holds a single entry, 1, added in init; nothing else in this class changes it.
     */
    var labelTypes: ArrayList<Int> = ArrayList()

    /**
     * Ids of labels present on every targeted file; elements are nullable because updateSelection
     * adds label.id as is.
     */
    var selectedLabels = MutableLiveData<List<String?>>()
    /**
     * Ids of labels present on some but not all files from "filelist"; applying such a label in
     * updateSelection moves it into selectedLabels.
     */
    var partiallySelectedLabels = MutableLiveData<List<String>>()

    val fileInfoLiveData: MutableLiveData<FileInfo?> = MutableLiveData()
    /**
     * Drives the progress bar during updateSelection and is read through getProgressBar.
     */
    private val progressBarStates: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * Drives the loader during renameLabel and deleteLabel and is read through getProgressLoader.
     */
    private val progressLoaderStates: MutableLiveData<Boolean?> = MutableLiveData()
    internal val updatedLabelLiveData: MutableLiveData<Label?> = MutableLiveData()

    /**
     * Carries an error key rather than a message: "NetworkError_Exception" when offline,
     * "Exception" when a rename fails.
     */
    val errorStatus = MutableLiveData<String>()

    /**
     * Conflated, so only the latest unread clear signal is kept.
     */
    val clearListCh = Channel<Unit>(Channel.CONFLATED)

    /**
     * Conflated, so queries sent faster than they are consumed collapse to the newest; with
     * flatMapLatest, a new query cancels the flow still running for the previous one.
     */
    private val searchChannel = Channel<String>(Channel.CONFLATED)

    private var fileId: String? = null
    var fileInfo: FileInfo? = null
    /**
     * Set only from the "filelist" bundle entry; when present, updateSelection uses it instead of
     * fileInfo.
     */
    private var selectedFilesList: List<FileInfo>? = null

    /**
     * Starts empty and is replaced only when fetchLabelFromDb finishes its database read.
     */
    internal var labelList = listOf<Label>()

    /**
     * Told about each successful add or remove in updateSelection, after the local file records
     * are updated.
     */
    var labelSelectionListener: FileOptionsBottomSheet.LabelSelectionListener? = null

    val labels: Flow<PagingData<Label>>

    init {
        labelTypes.add(1)

        // labelIndex picks the label source: 3 the filter labels (flatMapLatestTabsLabels), 1 and 4
        // the labels of the labelling sheet (flatMapLatestBottomSheetLabels), any other value the manage
        // screen's labels (flatMapLatestManageLabels).
        labels = when (labelIndex) {
            Constants.LabelsIndex.TABS -> searchChannel.receiveAsFlow().flatMapLatest { query ->
                flow { flatMapLatestTabsLabels(this, query) }
            }

            Constants.LabelsIndex.BOTTOM_SHEET, Constants.LabelsIndex.BOTTOM_SHEET_MULTIPLE_OPTION -> searchChannel.receiveAsFlow().flatMapLatest { query ->
                flow { flatMapLatestBottomSheetLabels(this, query) }
            }

            else -> searchChannel.receiveAsFlow().flatMapLatest { query ->
                flow { flatMapLatestManageLabels(this, query) }
            }
        }

        // Queues an empty query so the flow produces an unfiltered list before any updateQuery; a
        // later query sent before collection replaces it.
        searchChannel.trySend("")

        // Null when the bundle or the key is missing, in which case no load by id starts.
        fileId = bundle?.getString("fileId")

        // This runs on IO and may post after the bundle's "file" value below, replacing the file
        // and its selected labels with the copy loaded by id.
        CoroutineScope(Dispatchers.IO).launch {
            fileId?.let { fileId ->
                FileHandler.getFile(fileId, FileInfoLoadedCallback(this@LabelsViewModel))
            }
        }

        if (bundle?.containsKey("file") == true) {
            fileInfo = bundle.getParcelable("file")
            // Throws if the "file" key is present but maps to null, because of the non-null
            // assertion.
            fileInfoLiveData.postValue(fileInfo!!)

            val selectedLabelsList = ArrayList<String>()
            // Labels without an id are skipped.
            fileInfo?.fileAttributes?.fileLabel?.forEach { label ->
                label.id?.let { id -> selectedLabelsList.add(id) }
            }
            selectedLabels.postValue(selectedLabelsList)
        }

        if (bundle?.containsKey("filelist") == true) {
            selectedFilesList = bundle.getParcelableArrayList("filelist")

            val selectedLabelIDList = ArrayList<String>()
            val partiallySelectedLabelIds = ArrayList<String>()

            selectedFilesList?.let { files ->
                // Counts in how many of the selected files each label occurs
                val labelCountMap = HashMap<String, Int>()
                // Example: three files, label A on all three and label B on one, give counts A=3
                // and B=1, so A is fully selected and B partially; a label on none of the files
                // appears in neither list.
                for (fileInfo in files) {
                    val labels = fileInfo.fileAttributes?.fileLabel ?: arrayListOf()
                    for (label in labels) {
                        val labelId = label.id
                        labelId?.let {
                            labelCountMap[it] = (labelCountMap[it] ?: 0) + 1
                        }
                    }
                }

                for ((labelId, count) in labelCountMap) {
                    // With an empty file list the count map stays empty and both lists are posted
                    // empty.
                    if (count == files.size) {
                        selectedLabelIDList.add(labelId)
                    } else {
                        partiallySelectedLabelIds.add(labelId)
                    }
                }
            }

            // Posted even when the parcelable list is null, in which case both lists are empty.
            selectedLabels.postValue(selectedLabelIDList)
            partiallySelectedLabels.postValue(partiallySelectedLabelIds)
        }
    }

    /**
     * Resolves to an empty string when the loader throws synchronously, so callers must handle "".
     */
    suspend fun getOrgLabelsUrl(): String = suspendCancellableCoroutine { cont ->
        try {
            // The continuation is handed to OrgLabelsUrlListener; apart from the catch below, the
            // coroutine stays suspended until that listener resumes it.
            UserLoader.getOrganizationCurrentUser(OrgLabelsUrlListener(cont))
        } catch (e: Exception) {
            cont.resume("")
        }
    }

    /**
     * Uses the system display density and truncates; at density 2.75, 16 dp gives 44 px and 10 dp
     * gives 27.5, stored as 27.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * label.isSelected is the requested state: true adds the label to the targeted files, false
     * removes it; with neither selectedFilesList nor fileInfo set, the request carries no files.
     */
    fun updateSelection(label: Label?) {
        Logger.print("updateSelection() called with: label = $label", javaClass.simpleName)
        if (label == null) return
        val fileInfoList: MutableList<FileInfo> = mutableListOf()
        if (selectedFilesList != null) {
            fileInfoList.addAll(selectedFilesList!!)
        } else if (fileInfo != null) {
            fileInfoList.add(fileInfo!!)
        }
        // When offline it returns before building any request.
        if (NetworkUtil.isOnline()) showProgressBar() else {
            errorStatus.postValue("NetworkError_Exception")
            dismissProgressBar()
            return
        }
        val updateLabelRequest = UpdateLabelRequest()
        val updateLabelList = fileInfoList.map {
            UpdateLabelRequest.UpdateLabel().apply {
                type = it.type
                id = it.resourceId
                attributes = UpdateLabelRequest.UpdateLabel.Attributes().apply {
                    resourceId = it.resourceId
                }
            }
        }
        updateLabelRequest.data = updateLabelList.toMutableList()
        // The label's own files link is the request target; without it nothing is sent.
        val updateLabelUrl = label.relationships?.files?.links?.self
        updateLabelUrl?.let {
            // A null result does nothing, true updates state, false only hides the progress bar.
            manageLabelRepository.updateLabelStatus(it, label.isSelected, updateLabelRequest) {
                it?.let {
                    if (it == true) {
                        val selected = ArrayList<String?>()
                        val partiallyList = ArrayList<String>()
                        // Copies the current LiveData values so the posted lists are new objects.
                        selected.addAll(selectedLabels.value ?: arrayListOf())
                        partiallyList.addAll(partiallySelectedLabels.value ?: arrayListOf())
                        dismissProgressBar()
                        if (label.isSelected) {
                            selected.add(label.id)
                            // An added label now sits on every targeted file, so it leaves the
                            // partial list.
                            partiallyList.remove(label.id)
                            FileDbHandler.addOrRemoveLabelFromFile(
                                ArrayList(fileInfoList),
                                label,
                                isAdd = true
                            )
                            labelSelectionListener?.addOrRemoveLabelListener(
                                ArrayList(fileInfoList),
                                label,
                                true
                            )
                        } else {
                            // Removal drops the id from selected only; partiallyList is posted as
                            // it was.
                            selected.remove(label.id)
                            FileDbHandler.addOrRemoveLabelFromFile(
                                ArrayList(fileInfoList),
                                label,
                                isAdd = false
                            )
                            labelSelectionListener?.addOrRemoveLabelListener(
                                ArrayList(fileInfoList),
                                label,
                                false
                            )
                        }
                        selectedLabels.postValue(selected ?: arrayListOf())
                        partiallySelectedLabels.postValue(
                            partiallyList ?: arrayListOf()
                        )
                    } else {
                        dismissProgressBar()
                    }

                }
            }
        }
    }

    private fun showProgressBar() {
        progressBarStates.postValue(true)
    }

    private fun dismissProgressBar() {
        progressBarStates.postValue(false)
    }

    private fun showProgressLoader() {
        progressLoaderStates.postValue(true)
    }

    fun dismissProgressLoader() {
        progressLoaderStates.postValue(false)
    }

    /**
     * Each call restarts the label flow with this query through flatMapLatest.
     */
    fun updateQuery(query: String) {
        searchChannel.trySend(query)
    }

    /**
     * Shows no progress itself; when online it fetches a token, then the current user, and
     * CreateLabelUserCallback receives the token, icon and name.
     */
    fun createLabel(selectedLabelIcon: LabelIconModel?, labelName: CharSequence) {
        Logger.print(
            "createLabel() called with: selectedLabelIcon = $selectedLabelIcon, labelName = $labelName",
            javaClass.simpleName
        )
        if (NetworkUtil.isOnline().not()) {
            errorStatus.postValue("NetworkError_Exception")
            dismissProgressBar()
            return
        }
        WorkDriveApiHelper.getOAuthToken { accessToken ->
            UserLoader().getCurrentUser(
                CreateLabelUserCallback(accessToken, this, selectedLabelIcon, labelName)
            )
        }
    }

    fun renameLabel(selectedLabelIcon: LabelIconModel?, labelName: CharSequence, renamedLabel: Label) {
        Logger.print(
            "renameLabel() called with: selectedLabelIcon = ${selectedLabelIcon?.labelIconColor}, labelName = $labelName, renamedLabel = ${renamedLabel.labelAttributes?.name}",
            javaClass.simpleName
        )
        // The loader is shown before the network check, and each path below that ends the call
        // dismisses it.
        showProgressLoader()

        if (!NetworkUtil.isOnline()) {
            dismissProgressLoader()
            errorStatus.postValue("NetworkError_Exception")
            return
        }

        // Runs on IO because the token fetch and the rename request below are blocking calls.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val editLabelRequest = EditLabelRequest().apply {
                    data = EditLabelRequest.EditLabel().apply {
                        type = "labels"
                        id = renamedLabel.id
                        attributes = EditLabelRequest.EditLabel.Attributes().apply {
                            // Strips a leading "#", so "#FF5733" is sent as "FF5733"; null when no
                            // icon is selected.
                            color = selectedLabelIcon?.labelIconColor?.removePrefix("#")
                            name = labelName.toString()
                        }
                    }
                }

                val accessToken = WorkDriveApiHelper.getOAuthToken()
                val labelData = LabelApiHandler.renameLabel(accessToken, editLabelRequest).label
                // On success the stored label is replaced, then the renamed label is posted for
                // getUpdatedLabelLiveData observers.
                labelData?.let {
                    LabelDbHandler.updateLabel(it)
                    dismissProgressLoader()
                    updatedLabelLiveData.postValue(it)
                }

            } catch (e: Exception) {
                dismissProgressLoader()
                AppticsNonFatals.recordException(e)
                try {
                    // A non-HTTP exception gives an empty body. JSONObject("") then throws, and the
                    // inner catch records it and posts errorStatus.
                    val errorBody = (e as? HttpException)?.response()?.errorBody()?.string() ?: ""
                    val errorObject = JSONObject(errorBody)
                    val errorArray = errorObject.optJSONArray("errors")
                    // Reads only the first error's title; a missing "errors" array or title yields
                    // an empty string.
                    val errorTitle = errorArray?.getJSONObject(0)?.optString("title") ?: ""
                    Toasty.show(errorTitle)
                    // Only a non-empty title posts errorStatus on this path.
                    if (errorTitle.isNotEmpty()) {
                        errorStatus.postValue("Exception")
                        return@launch
                    }
                } catch (e: Exception) {
                    AppticsNonFatals.recordException(e)
                    errorStatus.postValue("Exception")
                }
            }
        }
    }

    /**
     * Unlike renameLabel, the loader is shown only after the online check passes;
     * DeleteLabelTokenCallback gets the label and this view model.
     */
    fun deleteLabel(label: Label) {
        Logger.print(
            "deleteLabel() called with: label = ${label.labelAttributes?.name}",
            javaClass.simpleName
        )
        if (NetworkUtil.isOnline().not()) {
            errorStatus.postValue("NetworkError_Exception")
            dismissProgressLoader()
            return
        }
        showProgressLoader()
        WorkDriveApiHelper.getOAuthToken(DeleteLabelTokenCallback(label, this))
    }

    fun getProgressBar(): MutableLiveData<Boolean?> {
        return progressBarStates
    }

    fun getProgressLoader(): MutableLiveData<Boolean?> {
        return progressLoaderStates
    }

    fun getUpdatedLabelLiveData(): MutableLiveData<Label?> {
        return updatedLabelLiveData
    }

    fun fetchLabelFromDb() {
        // Runs in a standalone scope rather than viewModelScope; a null result from the database
        // becomes an empty list.
        CoroutineScope(Dispatchers.IO).launch {
            labelList = LabelDbHandler
                .getLabels(ZDocsUserPreference.instance?.organizationID ?: "") ?: arrayListOf()
        }
    }

    /**
     * Returns whatever labelList holds at call time, which is empty until fetchLabelFromDb
     * completes.
     */
    fun getLabelList(): List<Label> {
        return labelList
    }
}
