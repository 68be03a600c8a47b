/*
 * Backs the comment screen of one file. It reads fileId and fileName from the bundle, then keeps a
 * stream of top-level comments, each paired with its replies and narrowed by the chosen filter.
 * That stream is merged with the search query and the repository's refresh flag into one UI state.
 * User actions check connectivity and then call the repository. Send and delete trigger a network
 * refresh on success. Reply mode is shared state: replyId decides whether send posts a reply, and
 * it is copied into every triple. As a lifecycle observer, it loads file capabilities on create
 * and refreshes on each resume.
 */
package com.zoho.work.drive.module.comment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ObservableField
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.custom.mentions.ContactSuggestion
import com.zoho.work.drive.custom.mentions.MentionSpan
import com.zoho.work.drive.iam.IAMOAuthToken
import com.zoho.work.drive.model.BottomSheetModel
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.workdrive.webservice.data.model.Comment
import com.zoho.workdrive.webservice.data.model.Contact
import com.zoho.workdrive.webservice.handler.dbhandler.ContactDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CommentViewModel(bundle: Bundle, private val commentRepository: CommentRepository) : BaseViewModel(), LifecycleObserver {

    private var fileId: String = ""
    private var fileName: String = ""
    /**
     * Read only when state recomputes, so setting it alone emits nothing. The value is picked up
     * by the next emission of the combined flows.
     */
    var isPullToRefresh: Boolean = false

    /**
     * Holds the query after search() has trimmed it and removed a leading "@".
     */
    private val searchQuery = MutableStateFlow("")
    val userId by commentRepository::userId

    private val currentUserId by commentRepository::currentUserId

    /**
     * flatMapLatest cancels the previous contact search whenever the query changes.
     */
    val search: Flow<List<Contact>> = searchQuery.flatMapLatest { commentRepository.searchContacts(it) }

    /**
     * The stored contacts (all of them: the LIKE pattern is wrapped in wildcards) are filtered by
     * the query here. The values of `search` are ignored; it is combined only so each network
     * result re-runs this block. Queries shorter than two characters yield no suggestions.
     */
    val searchResult = combine(ContactDbHandler.search(currentUserId, "%${searchQuery.value}%"), search, searchQuery) { results, _, query ->
        if (query.length >= 2) {
            // Example: query "pl" keeps a contact named "Plant", because the match ignores case.
            results.filter { (it.attributes.displayName ?: "").contains(query.trim().removePrefix("@"), true) }.map {
                // Null attributes become empty strings here so the next filter can drop contacts
                // lacking an id or email.
                ContactSuggestion(it.attributes.entityId ?: "", it.attributes.displayName ?: "", it.attributes.emailId ?: "", it.attributes.avatarUrl ?: "")
            }.filter {
                it.mailId.isNotEmpty() && it.id.isNotEmpty()
            }.filter {
                // The signed-in user is never offered as a mention.
                it.id != ZDocsUserPreference.instance.getUserZUID()
            }
        }
        else{
            emptyList()
        }
    }

    /**
     * A null value, or any position other than 1 or 2, means all comments are shown.
     */
    private val filter = MutableStateFlow<BottomSheetModel?>(null)

    val replyId = ObservableField("")
    val replyName = ObservableField("")
    val filterTitle = ObservableField("")
    var filterSelectedPosition: Int = 0
        private set
    /**
     * Each triple holds a top-level comment, the replies whose parentCommentID is its commentID,
     * and the current reply target id.
     */
    private val _comments = MutableStateFlow<List<Triple<Comment, List<Comment>, String>>>(listOf())
    private val isCommentable = ObservableField<Boolean>(true)
    init {
        fileId = bundle.getString("fileId") ?:""
        fileName = bundle.getString("fileName") ?:""
        viewModelScope.launch (Dispatchers.IO){
            commentRepository.fetchDataFromDatabase(fileId)
                .mapLatest { list -> list.filter { !it.isReply }.map { Triple(it, list.filter { sub -> sub.parentCommentID == it.commentID }, replyId.get()?:"") } }
                .combineTransform(filter) { comments, bottomSheetModel ->
                    when (bottomSheetModel?.position) {
                        // Position 1 keeps unresolved threads; position 2 keeps resolved ones.
                        1 -> emit(comments.filter { !it.first.resolved })
                        2 -> emit(comments.filter { it.first.resolved })
                        else -> emit(comments)
                    }
                }
                .collectLatest { _comments.value = it }
        }
    }

    /**
     * isLoading comes from the repository's refresh flag. Any change to comments, filter or query
     * rebuilds the model.
     */
    val state = combine(_comments, filter, searchQuery, commentRepository.isRefreshing ) { comments, bottomSheetModel, query, isLoading ->
        val currentTime = System.currentTimeMillis()
        val isPullToRefresh = this.isPullToRefresh
        // the newest comment counts as fresh when it was modified within two seconds of now
        val isFresh = comments.firstOrNull()?.let {
            // Example: now is 10,000 ms; modified at 8,500 is fresh, at 7,000 is not. A null time
            // counts as 0, which is never fresh.
            val timeStamp = it.first.modifiedTimeInMillis ?: 0L
            (currentTime - 2000) <= timeStamp && timeStamp <= (currentTime + 2000) }?: false
        CommentUiModel(comments, bottomSheetModel, query, isLoading, isPullToRefresh, isFresh) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), CommentUiModel())

    /**
     * Returns the observable itself so bindings follow later updates. It starts as true.
     */
    fun isCommentable() = isCommentable

    fun search(query: String) { searchQuery.value = query.trim().removePrefix("@") }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun fetchData () {
        log("fetchData() called")

        //if NW is available then calling getFileInfo api to get the 'canCreateComment' capability
        if (NetworkUtil.isOnline()) viewModelScope.launch {
            commentRepository.getFileInfo(fileId) {
                isCommentable.set(it?.fileAttributes?.capabilities?.canCreateComment ?: true)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun refreshData() {
        log("refreshData() called")
        // Offline, only a toast is shown. This method starts the fetch but never writes _comments
        // itself.
        if (NetworkUtil.isOnline().not()) return Toasty.show(R.string.no_internet_connection)
        viewModelScope.launch (Dispatchers.IO) { commentRepository.fetchDataFromNetwork(fileId) }
    }

    fun send(comment: Editable, spanStream: List<MentionSpan>, callback: (Boolean) -> Unit) {
        log("send() called with: comment = $comment, spanStream = ${spanStream.size}")
        // Whitespace-only text is rejected before any network check.
        if (comment.toString().trim().isEmpty()) return Toasty.show(R.string.comments_empty_text)
        if (NetworkUtil.isOnline().not()) return Toasty.show(R.string.no_internet_connection)
        // mentions are replaced from the end so the offsets of earlier spans stay valid
        val stream = SpannableStringBuilder(comment).apply { spanStream.reversed().forEach { replace(comment.getSpanStart(it), comment.getSpanEnd(it), "<user:mention>${it.mention.id}</user:mention>") } }
        viewModelScope.launch(Dispatchers.IO) {
            // A non-empty replyId puts send in reply mode.
            if (replyId.get().isNullOrEmpty().not() ) {
                // The target is looked up in the filtered list. If it is absent, the else branch
                // sends nothing and the callback is not called.
                when (_comments.value.find { it.first.commentID == replyId.get()}?.first?.resolved) {
                    false -> commentRepository.insertReply(fileId, replyId.get()?:"", stream.toString().trimEnd()) {
                        if (it) {
                            cancelReply()
                            refreshData()
                        }
                        // The callback is moved to the main thread, since it runs from the
                        // repository's completion.
                        viewModelScope.launch (Dispatchers.Main) { callback(it) }
                    }
                    // Replies to resolved threads are refused and reply mode ends. The callback is
                    // not called.
                    true -> {
                        Toasty.show(R.string.wd_comment_resolved)
                        cancelReply()
                    }
                    else -> { }
                }
            }
            else commentRepository.insertComment(fileId = fileId, comment = stream.toString().trimEnd()) { if (it) refreshData(); callback(it) }
        }
    }

    private fun delete(context: Context, comment: Comment) {
        log("delete() called with: comment = $comment")
        // Connectivity is checked here and again on confirm, because it can change while the
        // dialog is open.
        if (NetworkUtil.isOnline().not()) return Toasty.show(R.string.no_internet_connection)
        AlertDialog.Builder(context, R.style.AlertDialogTheme)
            .setMessage(R.string.comment_delete_dialog_message)
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.ok) { _, _ ->
                if (NetworkUtil.isOnline().not()) return@setPositiveButton Toasty.show(R.string.no_internet_connection)
                viewModelScope.launch(Dispatchers.IO) { commentRepository.deleteComment(comment) {
                    // Success also leaves reply mode, since the deleted comment may have been the
                    // reply target.
                    if (it) { cancelReply(); refreshData()  }
                } }
            }.show().restrictScreenShot()
    }

    fun resolve(comment: Comment) {
        log("resolve() called with: comment = $comment")
        if (NetworkUtil.isOnline().not()) return Toasty.show(R.string.no_internet_connection)
        // No refresh is started here, unlike send and delete.
        viewModelScope.launch (Dispatchers.IO) { commentRepository.resolveComment(comment) }
    }

    fun setReply(comment: Comment) {
        // Replying to a reply targets its parent, so threads stay one level deep.
        replyId.set(comment.parentCommentID ?: comment.commentID)
        replyName.set(comment.commentedBy ?: "")
        // Stamps the target into every triple so state reflects it without waiting for a database
        // emission.
        _comments.update { it.map { pair -> pair.copy(third = comment.parentCommentID ?: comment.commentID) } }
    }

    fun cancelReply() {
        replyId.set("")
        replyName.set("")
        _comments.update { it.map { pair -> pair.copy(third = "") } }
    }

    fun setFilter(model: BottomSheetModel) {
        filterTitle.set(model.titleText)
        filterSelectedPosition = model.position
        filter.update { model }
        // Reply mode ends because send looks the target up in the filtered list.
        if (replyId.get().isNullOrEmpty().not()) cancelReply()
    }

    fun optionsAction(model: BottomSheetModel, comment: Comment, context: Context) {
        // Option positions: 0 copies the link, 1 replies, 2 deletes. Any other position is
        // ignored.
        when (model.position) {
            0 -> {
                // When the copy restriction is on, nothing reaches the clipboard.
                if (ZFCMPreference.instance.mdmRestrictCopy) {
                    Toasty.show(R.string.wd_restrict_copy)
                } else {
                    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                        ClipData.newPlainText(
                            context.resources.getString(R.string.perma_link_copied),
                            IAMOAuthToken.transformedUrlFor(WorkDriveApplication.workDriveUrl) + "/" + comment.linkWithOutHost
                        )
                    )
                    Toasty.show(R.string.perma_link_copied, Toast.LENGTH_LONG)
                }
            }
            1 -> setReply(comment)
            2 -> delete(context, comment)
        }
    }

    fun pullToRefresh() {
        log("pullToRefresh() called")
        // Set before refreshData so the next state emission reports a pull-to-refresh.
        isPullToRefresh = true
        refreshData()
    }

    /**
     * Tags messages with the runtime class name.
     */
    private fun log(message: String, priority: Int = 1) = Logger.print(message, javaClass.simpleName, priority)

}
