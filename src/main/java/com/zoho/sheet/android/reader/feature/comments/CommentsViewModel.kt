/*
 * Holds the state behind a comments view: a map from discussion id to that discussion's entries,
 * read from the workbook, and a flat list built from that map for display. Any method that reads
 * commentsMap sees fresh workbook data only after getUpdatedCommentMap has run. The flat list
 * holds either the first entry of each discussion that passes a type filter, or every entry of one
 * discussion. Two bindable flags notify data-binding observers, and view-type and count-text
 * decisions are passed to injected use cases.
 */
package com.zoho.sheet.android.reader.feature.comments

import android.content.Context
import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails.CollaboratorInfo
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewCountTextUpdateUseCase
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewTypeValidationUseCase
import com.zoho.sheet.android.reader.model.user.CollaboratorHolder
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import javax.inject.Inject

@ViewModelScope
open class CommentsViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var likeViewvalidationUseCase: CommentViewCountTextUpdateUseCase

    @Inject
    lateinit var commentViewTypeUseCase: CommentViewTypeValidationUseCase

    @Inject
    lateinit var fetchPhotoUsingZUIDTask: FetchPhotoUsingZUIDTask

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var context: Context

    /**
     * Keyed by discussion id; element 0 of each list is read as the discussion's head entry, which
     * carries its type, sheet, range and unread flag. Iteration follows insertion order.
     */
    var commentsMap = LinkedHashMap<String, ArrayList<DiscussionDetails>>()
    var listValues = ArrayList<DiscussionDetails>()
    var fetchPhotoUsingZUIDtaskObserver: TaskObserver<FetchPhotoUsingZUIDTask>? = null


    /**
     * Type filter for currentlySelectedList: 0 matches every discussion, and any other value must
     * equal the head entry's discussionType.
     */
    var currentlySelectedType: Int = 2
    var scrollPosition: Int = -1
    var commentListSize: Int = 0
    var replyDiscussionDetails: DiscussionDetails? = null
    var userMentionList: ArrayList<String> = ArrayList()
    var pagePosition: Int? = null
    var currentEditCommentPosition: Int? = null
    var adapterLayoutType = -1
    var isFullView = false
    var replyContent: String? = null

    // Reused input holder for comment view type validation
    private val commentViewValidationInput = object : CommentViewTypeValidationUseCase.CommentViewTypeUseCaseInput() {
        override var commentContent: String? = null
        override var editComment: Boolean = false
        override var isReplyMode: Boolean = false
        override var adapterLayoutType: Int = -1
    }

    @get:Bindable
    var commentViewVisible: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.commentViewVisible)
        }


    @get:Bindable
    var commentReplyMode: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.commentReplyMode)
        }

    @Inject
    open fun initTaskObserver() {
        // Dagger calls @Inject methods after it injects fields, so fetchPhotoUsingZUIDTask is
        // already set here.
        fetchPhotoUsingZUIDtaskObserver = TaskObserver(fetchPhotoUsingZUIDTask)
    }

    fun getUpdatedCommentMap(){
        commentsMap = workbook.discussionDetails
    }

    /**
     * Example: with discussions of types 1, 2 and 2, type 2 yields 2 head entries and type 0
     * yields 3. Discussions with no entries are skipped.
     */
    fun updateList(type:Int) : Int {
        listValues.clear()

        commentsMap.forEach {
            if((it.value.isNotEmpty()) && (type==0 || (it.value[0].discussionType == type))) {
                listValues.add(it.value[0])
            }
        }

        return listValues.size
    }

    /**
     * Reloads the map from the workbook first.
     */
    fun updateRangeUponSheetRename(newSheetName:String, renamedSheetId:String) : Boolean{
        getUpdatedCommentMap()
        // Returns true whenever any discussion exists, even if none of them is on the renamed
        // sheet.
        if(commentsMap.values.isNotEmpty()) {
            commentsMap.values.forEach { discussionDetailsLists ->
                discussionDetailsLists[0].let {
                    if(renamedSheetId==it.sheetId) {
                        // In each ';'-separated part only the first occurrence of the old sheet
                        // name, the prefix, is replaced.
                        GridUtils.getSheetName(it.commentedRange)?.let { oldSheetName ->
                            it.commentedRange = it.commentedRange?.split(";")?.joinToString(";") { part -> part.replaceFirst(oldSheetName, newSheetName) }
                        }
                    }
                }
            }
            return true
        }
        return false
    }


    /**
     * Rebuilt on each read, using the same filter as updateList but with currentlySelectedType,
     * and collecting discussion ids in map order.
     */
    val currentlySelectedList: ArrayList<String> get() {
        val currentList = arrayListOf<String>()
        commentsMap.values.forEach {
            if(it.isNotEmpty() && (currentlySelectedType==0 || (it[0].discussionType==currentlySelectedType))) {
                currentList.add(it[0].discussionId)
            }
        }
        return currentList
    }

    /**
     * An unknown id leaves listValues empty and returns false.
     */
    fun updateListValue(discussionId: String) : Boolean{
        listValues.clear()

        getDiscussionInfo(discussionId)?.let {
            it.forEach {
                listValues.add(it)
            }
            return true
        }
        return false
    }

    fun getDiscussionInfo(id: String): ArrayList<DiscussionDetails>?{
        return commentsMap[id]
    }

    fun changeUnreadStatus() {
        commentsMap.forEach {
            // Marks only the head entry of each discussion as read.
            it.value[0].unread = false
        }
    }


    fun clearUserMentionList() {
        // Assigns a new list instead of clearing the old one, so a list returned earlier keeps its
        // contents.
        userMentionList = ArrayList()
    }

    fun getUserList() : ArrayList<CollaboratorInfo> {
        val userList = ArrayList<CollaboratorInfo>()
        // Copies the values into a new list, so the caller gets a snapshot it can change.
        userList.addAll(workbook.sharedUserInfo.values)
        return userList
    }

    fun fetchPhotoWithZUID(zuid: String, imagesize: Int) {
        val imageRequestStatus = CollaboratorHolder.getInstance().imageRequestStatus
        // A zuid already present in the shared status map is skipped, so each id is requested at
        // most once.
        if (!(imageRequestStatus.containsKey(zuid))) {
            val task = fetchPhotoUsingZUIDtaskObserver?.value?.prepare(object :
              FetchPhotoUsingZUIDTask.FetchPhotoUsingZUIDTaskData() {
                override fun zuid(): String = zuid
                override fun imageSize(): Int = imagesize
            })
            task?.dispatch()

            /**
             * Updating HashMap to make sure
             * multiple request for same id is not sent again and again
             */
            imageRequestStatus.put(zuid, "1")
            // Writes the updated map back to the holder.
            CollaboratorHolder.getInstance().imageRequestStatus = imageRequestStatus
        }
    }

    fun getLikeViewText(likeCount: Int?, isLikeCount: Boolean): Pair<String, Int>{
        return likeViewvalidationUseCase.getCountViewText(likeCount, isLikeCount)
    }

    fun getCommentViewType(comment: String?, editComment : Boolean, isReply: Boolean):Int {
        commentViewValidationInput.apply {
            // The qualified this is needed because, inside apply, adapterLayoutType refers to the
            // input holder's own property.
            adapterLayoutType = this@CommentsViewModel.adapterLayoutType
            this.commentContent = comment
            this.editComment = editComment
            this.isReplyMode = isReply
        }
        // The holder is shared across calls, so all four fields are set again each time before the
        // use case reads them.
        return commentViewTypeUseCase.getCommentViewType(commentViewValidationInput)
    }




}
