/*
 * Feeds paged FileUiModel items into a RecyclerView as list rows, grid cells, separators or
 * loading placeholders, picking the layout from the item kind and mViewMode. The adapter owns the
 * multi-selection in mSelectedFiles. Its click and long-click listeners find the tapped item
 * through view tags set at bind time: R.string.file holds the FileData and R.string.tag the
 * adapter position. A tap opens an item only while nothing is selected; once a long press starts a
 * selection, taps toggle items in and out. Partial refreshes arrive as one FilesListDiffComparator
 * payload and go to holder methods that redraw only selection, offline, upload or thumbnail state.
 */
package com.zoho.work.drive.module.files

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.ItemFileGridBinding
import com.zoho.work.drive.databinding.ItemFileListBinding
import com.zoho.work.drive.module.files.filelist.FileUiModel
import com.zoho.work.drive.utils.LabelHandler
import com.zoho.workdrive.webservice.data.FileLabel
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * Takes the listener that receives open, more, cancel and selection callbacks. It also takes a
 * file type string that every bind gets, and which list rows use to decide whether the more button
 * is shown.
 */
class FileListAdapter (
    mFilesListAdapterListener: FilesListAdapterListener,
    mFileType: String,
) : PagingDataAdapter<FileUiModel, RecyclerView.ViewHolder>(FilesListDiffComparator) {
    /**
     * Files in the current multi-selection, matched by resourceId rather than object identity. An
     * empty list means selection mode is off, which changes what a tap does.
     */
    private var mSelectedFiles: MutableList<FileInfo> = mutableListOf()
    private var isSharedWithMe = false
    /**
     * 4001 makes file items use the list row layout; any other value uses grid cells.
     */
    private var mViewMode = 4001
    /**
     * When true, list rows get no long-click listener, so a selection cannot be started from them,
     * and their binding is given teamFolderUnreadFiles as the file type.
     */
    private var isFromMoveCopy = false
    private val mFilesListAdapterListener: FilesListAdapterListener = mFilesListAdapterListener
    private val mFileType: String = mFileType

    /**
     * Binds one FileData into the list row layout and later applies the narrow payload updates
     * without a full rebind.
     */
    class FilesListViewHolder(private val binding: ItemFileListBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Set by setLabels when more than three type 1 labels exist; it lets the chip loop go past
         * the third chip to the "+" counter.
         */
        private var canAddMoreLabel=false
        fun bind(
            listener: View.OnClickListener,
            longClickListener: View.OnLongClickListener,
            fileData: FileData,
            isSelected: Boolean,
            mFileType: String,
            isFromMoveCopy: Boolean
        ) {
            with(binding) {
                fileData.fileInfo.let {
                    itemView.setTag(R.id.recyclerext_view_child_position,absoluteAdapterPosition)
                    // The adapter's resourceId lookup decides isSelected, overwriting whatever
                    // flag the FileInfo carried from an earlier bind.
                    it.isSelected = isSelected
                    if(!isFromMoveCopy) {
                        itemFileListCardView.setOnLongClickListener(longClickListener)
                    }
                    this.clickListener = listener
                    // The shared click listeners read the FileData and position back from these
                    // tags, so both the card and the more button are re-tagged on every bind;
                    // otherwise a recycled view would report its previous item.
                    itemFileListCardView.setTag(R.string.file, fileData)
                    itemFileListCardView.setTag(R.string.tag, absoluteAdapterPosition)
                    itemFileListViewChildMoreIv.setTag(R.string.file, fileData)
                    itemFileListViewChildMoreIv.setTag(R.string.tag, absoluteAdapterPosition)
                    // For this file type the more button is hidden and the sync icon is pinned to
                    // the row end with a 24 dp margin, converted with the system density (for
                    // example 24 × 2.0 = 48 px).
                    if(mFileType == "teamFolderUnreadFiles"){
                        itemFileListViewChildMoreIv.visibility=View.GONE
                        val updatedParams = itemFileListViewChildSync.layoutParams as RelativeLayout.LayoutParams
                        updatedParams.marginEnd = (24 * Resources.getSystem().displayMetrics.density).toInt()
                        updatedParams.addRule(RelativeLayout.ALIGN_PARENT_END) // Align to the end of the parent
                    }
                    setLabels(binding.root.context,binding,it)
                    this.file = it
                    this.offlineInfo = fileData.offlineInfo
                    this.fileData = fileData
                    // In move/copy mode the binding always gets teamFolderUnreadFiles, whatever
                    // file type the adapter was built with.
                    this.fileType = if(isFromMoveCopy){
                        "teamFolderUnreadFiles"
                    }else{
                        mFileType
                    }
                    // Flushes the pending data-binding changes now, so the row shows this item
                    // before RecyclerView lays it out instead of on a later frame.
                    executePendingBindings()
                }
            }
        }

        /**
         * Rebuilds the label chip row from the file's labels, and shows the follow-up icon when
         * LabelHandler finds a follow attribute among them. With null or empty labels, both the
         * container and the icon are hidden.
         */
        private fun setLabels(context: Context, binding: ItemFileListBinding, file: FileInfo) {
            val fileLabelContainer = binding.labelContainer

            file.fileAttributes?.fileLabel?.let { labels ->
                if (labels.isNotEmpty()) {
                    // Show the container if there are labels
                    fileLabelContainer.visibility = View.VISIBLE
                    // Recycled holders still carry the previous file's chips, so the container is
                    // cleared before new ones are added.
                    fileLabelContainer.removeAllViews()

                    // Sort by labelIndex
                    val sortedLabels = file.fileAttributes?.fileLabel?.sortedBy { selector(it) } ?: emptyList()
                    // Only labels whose labelType is 1 become chips; labels of other types still
                    // count in sortedLabels and so in the "+" total.
                    val labelsToShow = sortedLabels.filterIndexed { _, label ->
                        label.labelType == 1
                    }
                    canAddMoreLabel = labelsToShow.size > 3
                    // Trace with five type 1 labels: indexes 0 to 2 add icon-only chips, and index
                    // 3 adds a "+" chip and stops. With four, the same happens. With three, the
                    // loop stops after index 2.
                    for (label in labelsToShow.withIndex()) {
                        val inflater = LayoutInflater.from(context)

                        val itemView = inflater.inflate(R.layout.include_labels_chips, null)
                        val mIcon = itemView.findViewById<View>(R.id.label_icon_view)
                        // A null or empty color falls back to black, and a bare hex value gets a
                        // "#" prefix, for example "FF0000" becomes "#FF0000".
                        var mLabelColor = label.value.fileLabelColor?.takeIf { it.isNotEmpty() } ?: "#000000"
                        if (!mLabelColor.contains("#")) {
                            mLabelColor = "#$mLabelColor"
                        }
                        // mutate() gives this chip its own drawable state, so tinting it does not
                        // recolour the background shared by other chips inflated from the same
                        // layout.
                        val wrappedDrawable = DrawableCompat.wrap(mIcon.background.mutate())
                        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(mLabelColor))

                        // Label name view
                        val mName = itemView.findViewById<View>(R.id.name) as TextView
                        // If it's the 4th label, show "+"
                        if (label.index == 3) {
                            mName.visibility = View.VISIBLE
                            mIcon.visibility = View.GONE
                            // The counter uses every sorted label, not only type 1: with 6 labels
                            // of which 5 are type 1, chips 0 to 2 are drawn and this shows "+3".
                            mName.text = "+${sortedLabels.size - label.index}"
                            fileLabelContainer.addView(itemView)
                            break
                        }
                        // Colored chips show only their icon; INVISIBLE keeps the name's space in
                        // the layout, unlike GONE.
                        mName.visibility = View.INVISIBLE


                        // Stop after the 3rd label unless more labels are allowed
                        if (label.index == 2 && !canAddMoreLabel) {
                            fileLabelContainer.addView(itemView)
                            break
                        }

                        fileLabelContainer.addView(itemView)
                    }
                    // The follow-up check looks at all sorted labels, including those that were
                    // not drawn as chips.
                    binding.itemFilesListFollowupdateIcon.visibility =
                        if (LabelHandler.containsFollowAttribute(sortedLabels)) View.VISIBLE else View.GONE


                } else {
                    // No labels, hide the container
                    fileLabelContainer.removeAllViews()
                    fileLabelContainer.visibility = View.GONE
                    binding.itemFilesListFollowupdateIcon.visibility = View.GONE
                }
            } ?: run {
                // fileAttributes or fileLabel is null, hide the container
                fileLabelContainer.removeAllViews()
                fileLabelContainer.visibility = View.GONE
                binding.itemFilesListFollowupdateIcon.visibility = View.GONE
            }
        }

        // Sort key for labels; labels without an index get -1
        fun selector(fileLabel: FileLabel): Int = fileLabel.fileLabelIndex ?: -1

        /**
         * Applies an OFFLINE payload: it refreshes the sync icon, and only when offline info
         * exists, the footer text. It then swaps in the new FileInfo and re-tags the card and more
         * button, so later clicks see the updated FileData.
         */
        fun onOfflineChanges(fileData: FileData, mFileType: String) {
            with(binding) {
                if (fileData.offlineInfo != null) {
                    itemFileListViewChildSync.setOfflineIcon(fileData.offlineInfo)
                    itemFilesListFooterTv.setFileCreatedByName(file, fileData.offlineInfo, mFileType)
                } else {
                    itemFileListViewChildSync.setOfflineIcon(fileData.offlineInfo)
                }
                // Copies the selection flag from the currently bound file onto the incoming
                // FileInfo, so an offline update does not visually deselect a selected row.
                file?.let { fileData.fileInfo.isSelected = it.isSelected }
                this.file = fileData.fileInfo
                offlineInfo = fileData.offlineInfo
                itemFileListCardView.setTag(R.string.file, fileData)
                itemFileListViewChildMoreIv.setTag(R.string.file, fileData)
            }
        }

        /**
         * Applies an UPLOAD payload: redraws the footer without offline info, the upload progress
         * and the more icon from the given FileInfo.
         */
        fun uploadChanges(file: FileInfo, mFileType: String) {
            with(binding) {
                itemFilesListFooterTv.setFileCreatedByName(file, null, mFileType)
                itemFilesListViewChildUploadProgress.setUploadCompletedProgress(file)
                itemFileListViewChildMoreIv.setMoreIcon(file, mFileType)
            }
        }
        fun thumbnailGenerated(file: FileInfo){
            binding.itemFilesListFileIcon.bindImageFromUrl(file)
        }

        /**
         * Applies a SELECTED payload. If the selection holds a FileInfo with the bound file's
         * resourceId, that instance replaces the bound one; otherwise the bound file stays as it
         * is. The card's selected look and the icon are then redrawn from it.
         */
        fun onItemSelected(selectedFiles:List<FileInfo>) {
            with(binding) {
                selectedFiles.find { it.resourceId == file?.resourceId }?.let { file = it }
                itemFileListCardView.setSelected(file)
                itemFilesListFileIcon.bindImageFromUrl(file)
            }
        }

        companion object {
            /**
             * Inflates the row without attaching it; RecyclerView attaches the returned holder
             * itself.
             */
            fun create(parent: ViewGroup): FilesListViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemFileListBinding.inflate(layoutInflater, parent, false)
                return FilesListViewHolder(binding)
            }
        }
    }

    /**
     * Grid counterpart of the list holder. Folders and files use separate cards, icons and more
     * buttons in this layout, so each update has to touch the right variant.
     */
    class FilesGridViewHolder(private val binding: ItemFileGridBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Grid cells always get the long-click listener, whatever isFromMoveCopy is. Both the
         * folder and file cards and both more buttons are tagged, so the shared listeners work
         * whichever variant the layout shows.
         */
        fun bind(listener: View.OnClickListener, longClickListener: View.OnLongClickListener, fileData : FileData, isSelected : Boolean, sharedWithMe : Boolean, mFileType: String) {
            with(binding) {
                fileData.fileInfo.let {
                    itemView.setTag(R.id.recyclerext_view_child_position,absoluteAdapterPosition)
                    it.isSelected = isSelected
                    this.clickListener = listener
                    file = it
                    offlineInfo = fileData.offlineInfo
                    this.fileData=fileData
                    this.fileType=mFileType
                    // Stored in the binding so onItemSelected can later read it back without the
                    // adapter.
                    isSharedWithMe = sharedWithMe
                    itemFileGridFolderCv.setOnLongClickListener(longClickListener)
                    itemFileGridFileCv.setOnLongClickListener(longClickListener)
                    itemFileGridFolderCv.setTag(R.string.file, fileData)
                    itemFileGridFolderCv.setTag(R.string.tag, absoluteAdapterPosition)
                    itemFileGridFileCv.setTag(R.string.file, fileData)
                    itemFileGridFileCv.setTag(R.string.tag, absoluteAdapterPosition)
                    itemFileGridFolderMoreIv.setTag(R.string.file, fileData)
                    itemFileGridFolderMoreIv.setTag(R.string.tag, absoluteAdapterPosition)
                    itemFileGridFileMoreIv.setTag(R.string.file, fileData)
                    itemFileGridFileMoreIv.setTag(R.string.tag, absoluteAdapterPosition)
                    executePendingBindings()
                }
            }

        }

        /**
         * Applies an OFFLINE payload to a grid cell, then re-tags all four clickable views with
         * the new FileData.
         */
        fun onOfflineChanges(fileData: FileData) {
            with(binding){
                fileData.fileInfo.let {
                    if(fileData.offlineInfo!=null){
                        // Only the offline icon matching the folder or file variant is updated.
                        if(it.fileAttributes?.isFolder == true) itemFileGridFolderOfflineIc.setOfflineIcon(fileData.offlineInfo) else itemFileGridOfflineIc.setOfflineIcon(fileData.offlineInfo)
                    }else {
                        // Without offline info both icons are hidden, since the cell could be
                        // showing either variant.
                        itemFileGridFolderOfflineIc.visibility = View.GONE
                        itemFileGridOfflineIc.visibility = View.GONE
                    }
                    // Keeps the selection flag of the bound file, as in the list holder.
                    file?.let { bound -> fileData.fileInfo.isSelected = bound.isSelected }
                    // The carried-over selection is only pushed to the folder layout when it is
                    // true.
                    if(fileData.fileInfo.isSelected == true) itemFileGridFolderCl.setSelected(fileData.fileInfo)
                    itemFileGridFolderCv.setTag(R.string.file, fileData)
                    itemFileGridFileCv.setTag(R.string.file, fileData)
                    itemFileGridFolderMoreIv.setTag(R.string.file, fileData)
                    itemFileGridFileMoreIv.setTag(R.string.file, fileData)
                }
            }

        }

        fun uploadChanges(file : FileInfo, mFileType: String){
            with(binding){
                itemFileGridUploadProgress.setUploadCompletedProgress(file)
                itemFileGridFileMoreIv.setMoreIcon(file, mFileType)
            }
        }
        fun thumbnailGenerated(file: FileInfo){
            binding.itemFileGridFileIv.bindGridImageFromUrl(file)
        }
        /**
         * Folders outside shared-with-me use the folder layout's own selected state and icon;
         * every other cell toggles the selection overlay from the bound file's isSelected.
         */
        fun onItemSelected() {
            with(binding) {
                if(file?.fileAttributes?.isFolder == true && isSharedWithMe != true) {
                    itemFileGridFolderCl.setSelected(file!!)
                    itemFileGridFolderIv.bindImageFromUrl(file!!)
                }else {
                    itemFileGridSelectionLayout.visibility = if(file?.isSelected == true) View.VISIBLE else View.GONE
                }
            }
        }

        companion object {
            fun create(parent: ViewGroup): FilesGridViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemFileGridBinding.inflate(layoutInflater, parent, false)
                return FilesGridViewHolder(binding)
            }
        }
    }

    /**
     * Full binds happen only when no payload is given. Otherwise only the first payload is read,
     * and only for file items, to run the matching narrow update on whichever holder type is
     * present.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // getItem returns null for positions paging has not loaded yet; those rows use the
        // placeholder holder.
        val uiModel = getItem(position)
        if (payloads.isEmpty()) {
            if (holder is FilesListViewHolder) {
                holder.bind(createOnClickListener(), createOnLongClickListener(), (uiModel as FileUiModel.FileItem).file, isSelected((uiModel).file.fileInfo),mFileType,isFromMoveCopy)
            } else if(holder is FilesGridViewHolder){
                holder.bind(createOnClickListener(), createOnLongClickListener(), (uiModel as FileUiModel.FileItem).file, isSelected((uiModel).file.fileInfo), isSharedWithMe(),mFileType)
            }else if(holder is SeparatorViewHolder){
                holder.bind((uiModel as FileUiModel.SeparatorItem).title)
            }else if(holder is PlaceHolderViewHolder){
                // The placeholder gets the view mode, so its look can follow list or grid.
                holder.bind(mViewMode)
            }
        } else {
            if (uiModel is FileUiModel.FileItem) {
                // Any payload beyond the first, or one not listed below, leaves the row unchanged.
                when (payloads.firstOrNull()) {
                    FilesListDiffComparator.FilesListDiff.SELECTED -> {
                        if (holder is FilesListViewHolder){
                            holder.onItemSelected(mSelectedFiles)
                        } else if (holder is FilesGridViewHolder){
                            holder.onItemSelected()
                        }
                    }
                    FilesListDiffComparator.FilesListDiff.OFFLINE -> {
                        if (holder is FilesListViewHolder){
                            holder.onOfflineChanges(uiModel.file,mFileType)
                        } else if (holder is FilesGridViewHolder){
                            holder.onOfflineChanges(uiModel.file)
                        }
                    }
                    FilesListDiffComparator.FilesListDiff.UPLOAD -> {
                        if (holder is FilesListViewHolder){
                            holder.uploadChanges(uiModel.file.fileInfo,mFileType)
                        } else if (holder is FilesGridViewHolder){
                            holder.uploadChanges(uiModel.file.fileInfo,mFileType)
                        }
                    }
                    FilesListDiffComparator.FilesListDiff.REFRESH_THUMBNAIL ->{
                        when(holder){
                            is FilesListViewHolder -> {
                                holder.thumbnailGenerated(uiModel.file.fileInfo)
                            }
                            is FilesGridViewHolder -> {
                                holder.thumbnailGenerated(uiModel.file.fileInfo)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds file items as list rows and separators by title; any other item, including a null
     * placeholder, is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val uiModel = getItem(position)
        when (uiModel) {
            is FileUiModel.FileItem -> (holder as FilesListViewHolder).bind(createOnClickListener(), createOnLongClickListener(), uiModel.file, isSelected(uiModel.file.fileInfo),mFileType,isFromMoveCopy)
            is FileUiModel.SeparatorItem -> (holder as SeparatorViewHolder).bind(uiModel.title)
            else -> {

            }
        }
    }

    /**
     * Identity is resourceId, so a different FileInfo instance for the same file still counts as
     * selected.
     */
    private fun isSelected(file: FileInfo) = mSelectedFiles.find { it.resourceId == file.resourceId } != null

    private fun isSharedWithMe() = isSharedWithMe

    /**
     * viewType is the layout id from getItemViewType; the shimmer id, like any unknown id, falls
     * to the placeholder holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_file_list -> FilesListViewHolder.create(parent)
            R.layout.item_file_grid -> FilesGridViewHolder.create(parent)
            R.layout.separator_view_item -> SeparatorViewHolder.create(parent)
            else -> PlaceHolderViewHolder.create(parent)
        }
    }

    /**
     * Example: with mViewMode 4001 a file item gets item_file_list, and with any other mode it
     * gets item_file_grid. Separators and null items ignore the mode.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val uiModel = getItem(position)) {
            is FileUiModel.FileItem -> return if(mViewMode == 4001) R.layout.item_file_list else R.layout.item_file_grid
            is FileUiModel.SeparatorItem -> R.layout.separator_view_item
            null -> R.layout.item_file_simmer_layout
        }
    }


    /**
     * Handles taps on file cards and more buttons. Both cases read the FileData and position from
     * the tags set in bind, and skip selection changes for upload items.
     */
    private fun createOnClickListener(): View.OnClickListener {
        return View.OnClickListener { clickview ->
            when (clickview?.id) {
                R.id.item_file_grid_folder_cv, R.id.item_file_grid_file_cv, R.id.item_file_list_card_view ->{
                    val mSelectedFile: FileData? = clickview.getTag(R.string.file) as FileData
                    val position : Int? = clickview.getTag(R.string.tag) as Int
                    val mFileInfo = mSelectedFile!!.fileInfo
                    val offlineStatus = mSelectedFile.offlineInfo
                    val offlineStatusValue = offlineStatus?.offlineStatus
                    // Taps on the card of an item that is still uploading do nothing.
                    if(mFileInfo.fileAttributes?.isUploadFile!=true) {
                        if (mSelectedFiles.isEmpty()) {
                            // A missing status counts as 0, so the item opens. A status of 51 or
                            // more makes the tap do nothing.
                            if (mFileInfo.fileAttributes?.status ?: 0 < 51) mFilesListAdapterListener.onItemClick(mFileInfo, false)
                        }else{
                            // In selection mode a tap toggles: an unselected item is flagged and
                            // appended, and a selected one is removed and unflagged.
                            if (mFileInfo.isSelected != true) {
                                mFileInfo.isSelected = !(mFileInfo.isSelected ?: false)
                                mSelectedFiles.add(mFileInfo)
                            } else {
                                // Removal searches by resourceId because the list may hold another
                                // instance of the same file; if several match, the last one is
                                // removed.
                                var position1 = -1
                                mSelectedFiles.forEachIndexed { index, fileInfo ->
                                    if (fileInfo.resourceId == mFileInfo.resourceId) {
                                        position1 = index
                                    }
                                }
                                if (position1 != -1) mSelectedFiles.removeAt(position1)
                                mFileInfo.isSelected = !(mFileInfo.isSelected ?: false)
                            }
                            // The SELECTED payload makes onBindViewHolder call only onItemSelected
                            // for this row instead of rebinding it.
                            notifyItemChanged(position!!,FilesListDiffComparator.FilesListDiff.SELECTED)
                            mFilesListAdapterListener.onMultipleFileSelected(mSelectedFiles.size, mSelectedFiles)
                            clickview?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                        }
                    }
                    return@OnClickListener
                }
                // The more button opens the item's menu when nothing is selected, and toggles
                // selection like the card in selection mode. For upload items it cancels the
                // upload instead.
                R.id.item_file_grid_folder_more_iv, R.id.item_file_grid_file_more_iv, R.id.item_file_list_view_child_more_iv -> {
                    val mSelectedFile: FileData? = clickview.getTag(R.string.file) as FileData
                    val position : Int? = clickview.getTag(R.string.tag) as Int
                    val mFileInfo = mSelectedFile!!.fileInfo
                    if(mFileInfo.fileAttributes?.isUploadFile!=true) {
                        if (mSelectedFiles.isEmpty()) {
                            // Records the adapter position on the FileInfo; onRemoveOffline later
                            // uses it to refresh this row.
                            mFileInfo.position = position
                            mFilesListAdapterListener.onMoreButtonClick(mSelectedFile)
                        }else{
                            if (mFileInfo.isSelected != true) {
                                mFileInfo.isSelected = !(mFileInfo.isSelected ?: false)
                                mSelectedFiles.add(mFileInfo)
                            } else {
                                var position1 = -1
                                mSelectedFiles.forEachIndexed { index, fileInfo ->
                                    if (fileInfo.resourceId == mFileInfo.resourceId) {
                                        position1 = index
                                    }
                                }
                                if (position1 != -1) mSelectedFiles.removeAt(position1)
                                mFileInfo.isSelected = !(mFileInfo.isSelected ?: false)
                            }
                            notifyItemChanged(position!!,FilesListDiffComparator.FilesListDiff.SELECTED)
                            mFilesListAdapterListener.onMultipleFileSelected(mSelectedFiles.size, mSelectedFiles)
                            clickview?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                        }
                    }else{
                        mFilesListAdapterListener.onCancelClick(mFileInfo)
                    }
                }
            }
        }
    }
    /**
     * Starts or extends a selection from a card. It only adds: long-pressing an item that is
     * already selected leaves the selection unchanged. Upload items are ignored.
     */
    private fun createOnLongClickListener(): View.OnLongClickListener {
        return View.OnLongClickListener { clickview ->
            when (clickview?.id) {
                R.id.item_file_grid_folder_cv, R.id.item_file_grid_file_cv, R.id.item_file_list_card_view -> {
                    val mSelectedFile: FileData? = clickview.getTag(R.string.file) as FileData
                    val position : Int? = clickview.getTag(R.string.tag) as Int
                    val mFileInfo = mSelectedFile!!.fileInfo
                    val offlineStatus = mSelectedFile.offlineInfo
                    val offlineStatusValue = offlineStatus?.offlineStatus
                    if(mFileInfo.fileAttributes?.isUploadFile != true) {
                        if (mFileInfo.isSelected != true) {
                            mFileInfo.isSelected = true
                            mSelectedFiles.add(mFileInfo)
                            // Writes back the same FileData and position the view was already
                            // tagged with.
                            clickview.setTag(R.string.file, mSelectedFile)
                            clickview.setTag(R.string.tag, position)
                            notifyItemChanged(position!!,FilesListDiffComparator.FilesListDiff.SELECTED)
                            mFilesListAdapterListener.onMultipleFileSelected(mSelectedFiles.size, mSelectedFiles)
                            clickview?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                        }
                    }
                }

            }
            // Returning true consumes the long press, so the click listener does not also run for
            // the same gesture.
            return@OnLongClickListener true
        }
    }

    /**
     * Refreshes only the offline state of the row at the FileInfo's recorded position. A file
     * whose position was never set by the more-button path causes no update.
     */
    fun onRemoveOffline(file: FileInfo) {
        if(file.position != null){
            notifyItemChanged(file.position!!,FilesListDiffComparator.FilesListDiff.OFFLINE)
        }
    }
    /**
     * Replaces the list instead of clearing it, so a list handed out earlier by getSelectedFiles
     * keeps its contents. The full rebind then marks every row unselected, since isSelected finds
     * nothing.
     */
    fun clearSelected() {
        mSelectedFiles = mutableListOf()
        notifyDataSetChanged()
    }
    /**
     * Returns the adapter's live list, not a copy, so changes made by the caller change the
     * adapter's selection.
     */
    fun getSelectedFiles(): MutableList<FileInfo> {
        return mSelectedFiles
    }

    /**
     * Clears the selection and reports an empty selection to the listener, so the screen leaves
     * selection mode along with the rows.
     */
    fun sendMultipleFileSelectedCallback() {
        clearSelected()
        mFilesListAdapterListener.onMultipleFileSelected(0, mutableListOf())
    }

    /**
     * Only stores the mode and does not notify the adapter, so existing rows keep their type until
     * they are rebound.
     */
    fun setViewMode(viewMode: Int) {
        this.mViewMode = viewMode
    }

    /**
     * Read by grid binds and grid selection updates; list rows ignore it.
     */
    fun setIsSharedWithMe(isSharedWithMe: Boolean) {
        this.isSharedWithMe = isSharedWithMe
    }
    /**
     * Affects only list rows bound after the call.
     */
    fun setIsFromMoveCopy(isFromMoveCopy: Boolean) {
        this.isFromMoveCopy = isFromMoveCopy
    }

}
