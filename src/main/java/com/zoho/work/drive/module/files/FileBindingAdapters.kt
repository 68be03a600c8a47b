/*
 * Data-binding adapters that turn a FileInfo, OfflineInfo or ParentId into what file rows and grid
 * cells show: thumbnails, date and footer text, selection background, upload progress, and the
 * more, offline and navigation icons. Each adapter reads the model on every binding call and
 * writes view properties directly, so a property set in one branch stays on the view unless a
 * later call sets it again. Thumbnails are loaded with Glide from one of three sources: a local
 * upload file, a remote thumb URL, or a drawable placeholder chosen from the file's type. Footer
 * text for file rows is shared through the private setFooterText helper.
 */
package com.zoho.work.drive.module.files

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.teamdrive.sdk.model.ParentId
import com.zoho.work.drive.R
import com.zoho.work.drive.utils.DisplayUtils
import com.zoho.work.drive.utils.GlideApp
import com.zoho.work.drive.utils.ImageUtils
import com.zoho.work.drive.utils.TimeUtils
import com.zoho.work.drive.utils.drawableThumbResourceByExtension
import com.zoho.work.drive.utils.fileThumbUrl
import com.zoho.work.drive.utils.imageDrawableResource
import com.zoho.work.drive.utils.imageSignature
import com.zoho.work.drive.utils.isExtensionGenerateThumb
import com.zoho.work.drive.utils.translationFileType
import com.zoho.workdrive.webservice.data.attributes.FileAttributes
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.OfflineInfo
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

/**
 * List-row icon binder with four outcomes. A selected file shows multi_select_bg at 20 dp. An
 * upload with a thumbnailable extension loads its local file at match-parent size. Other uploads,
 * and remote files with no thumb URL, show the type placeholder at 20 dp. Remote files with a
 * thumb URL go through ImageUtils using argument 2. Every branch rewrites the layout size because
 * the upload branch widens the view to match parent.
 */
@BindingAdapter("imageFromUrl")
fun ImageView.bindImageFromUrl(fileInfo: FileInfo?) {

    // A null binding leaves the view untouched, including any image it already shows.
    fileInfo ?: return
    val attribute = fileInfo.fileAttributes

    // Only non-upload files get an accessibility description; upload rows keep whatever
    // description the view already had.
    if(attribute?.isUploadFile != true){

        contentDescription = fileInfo.translationFileType(context)

    }

    if(fileInfo.isSelected == true){

        val width = DisplayUtils.dpToPx(20)
        val params = layoutParams
        params.width = width
        params.height = width
        layoutParams = params
        setImageResource(R.drawable.multi_select_bg)

    }else {

        // The thumb URL and placeholder are computed up front even though only some branches use
        // them. For uploads the placeholder comes from the file name's extension, and for all
        // other files from the file itself.
        val thumbUrl = fileInfo.fileThumbUrl(2)
        val placeholder : Int = if(attribute?.isUploadFile == true){
            drawableThumbResourceByExtension(attribute?.name?:"")
        }else{
            fileInfo.imageDrawableResource()
        }

        if (attribute?.isUploadFile == true) {
            if (isExtensionGenerateThumb(attribute?.name ?: "")) {
                // The local filePath is preferred; fileUri is used only when filePath is null.
                val uri = attribute?.uploadData?.filePath ?: attribute?.uploadData?.fileUri
                // Upload thumbnails fill the parent, unlike the 20 dp size set by every other
                // branch of this adapter.
                val params = layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams = params
                GlideApp.with(context)
                    .load(uri)
                    .skipMemoryCache(false)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .override(50, 50)
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(3)))
                    .centerCrop()
                    .into(this)
            } else {
                val width = DisplayUtils.dpToPx(20)
                val params = layoutParams
                params.width = width
                params.height = width
                layoutParams = params
                GlideApp.with(context)
                    .load(placeholder)
                    .dontAnimate()
                    .dontTransform()
                    .override(50, 50)
                    .into(this)
            }
        }
        else {
            val width = DisplayUtils.dpToPx(20)
            val params = layoutParams
            params.width = width
            params.height = width
            layoutParams = params

            // A null or empty thumb URL falls back to the type placeholder, decoded at 50x50,
            // instead of calling ImageUtils.
            if (thumbUrl.isNullOrEmpty()) {
                GlideApp.with(context)
                    .load(placeholder)
                    .dontAnimate()
                    .dontTransform()
                    .override(50, 50)
                    .into(this)
                return
            } else {
                // The thumb URL and the signature both use argument 2, matching each other. The
                // trailing 10 is passed through to ImageUtils unchanged.
                ImageUtils.setImageViewWithGlideUrl(
                    thumbUrl,
                    fileInfo.imageSignature(2),
                    this,
                    placeholder,
                    10
                )
            }
        }
    }
}

/**
 * Shows only the type placeholder and never a remote or local thumbnail, decoded at 50x50. Layout
 * size and content description are left alone, and null input leaves the view unchanged.
 */
@BindingAdapter("imageDrawable")
fun ImageView.bindImageDrawable(fileInfo: FileInfo?) {
    fileInfo ?: return

    val attribute = fileInfo.fileAttributes
    val placeholder : Int = if(attribute?.isUploadFile == true) {
        drawableThumbResourceByExtension(attribute?.name?:"")
    } else {
        fileInfo.imageDrawableResource()
    }

    GlideApp.with(context)
        .load(placeholder)
        .dontAnimate()
        .dontTransform()
        .override(50, 50)
        .into(this)
}

/**
 * Grid variant of imageFromUrl. Thumbnails use argument 3 for both URL and signature. Uploads
 * always load their local file whatever the extension, with 4 px corners and no 50x50 override.
 * The view's layout size and content description are never changed here.
 */
@BindingAdapter("girdImageFromUrl")
fun ImageView.bindGridImageFromUrl(fileInfo: FileInfo?) {
    fileInfo ?: return

    val thumbUrl = fileInfo.fileThumbUrl(3)

    val attribute = fileInfo.fileAttributes

    val placeholder : Int = if(attribute?.isUploadFile == true){
        drawableThumbResourceByExtension(attribute?.name?:"")
    }else{
        fileInfo.imageDrawableResource()
    }

    if (attribute?.isUploadFile == true) {
        // The local filePath is preferred over fileUri; the type placeholder doubles as the error
        // image.
        val uri = attribute?.uploadData?.filePath ?: attribute?.uploadData?.fileUri
        GlideApp.with(context)
            .load(uri)
            .skipMemoryCache(false)
            .placeholder(placeholder)
            .error(placeholder)
            .dontAnimate()
            .dontTransform()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(4)))
            .centerCrop()
            .into(this)
    } else {
        // A remote file without a thumb URL shows the placeholder rather than calling ImageUtils.
        if (thumbUrl.isNullOrEmpty()) {
            GlideApp.with(context)
                .load(placeholder)
                .dontAnimate()
                .dontTransform()
                .override(50, 50)
                .into(this)
            return
        } else {
            ImageUtils.setGridImageViewWithGlideUrl(
                thumbUrl,
                fileInfo.imageSignature(3),
                this,
                placeholder
            )
        }
    }
}

/**
 * The date line takes the first non-null of three times, in this order: last user access time,
 * shared time, modified time. TimeUtils formats the chosen time. A file with an upload ID, a null
 * file, or a file with none of the three times hides the view. Example: a shared file with no
 * access time shows its shared time, even if it also has a modified time.
 */
@BindingAdapter("timeFromFile")
fun TextView.setFileTime(file: FileInfo?) {

    // Starts false so that every path that sets no text also ends with the view GONE.
    var isVisible = false

    if(file?.fileAttributes?.uploadData?.fileUploadID == null) {

        val userAccessedTime = file?.fileAttributes?.userAccessTimeInMillisecond
        val sharedData = file?.sharedData
        if (userAccessedTime != null) {
            isVisible = true
            text = TimeUtils.displayDateFormatFrom(userAccessedTime, context)

        } else if (sharedData != null) {
            isVisible = true
            text = TimeUtils.displayDateFormatFrom(sharedData.sharedTimeInMillis, context)

        } else {
            val modifiedTime = file?.fileAttributes?.modifiedTimeInMillisecond

            if (modifiedTime != null) {
                isVisible = true
                text = TimeUtils.displayDateFormatFrom(modifiedTime, context)

            }
        }
    }
    visibility = if(isVisible) View.VISIBLE else View.GONE
}

/**
 * Selected rows get a black_light background in every state. Other rows get black_light only while
 * pressed and white otherwise. A new StateListDrawable is built on every bind. The view's own
 * isSelected flag mirrors the file's flag, and is false for a null file.
 */
@BindingAdapter("setSelected")
fun View.setSelected(fileInfo: FileInfo?) {
    if(fileInfo?.isSelected == true){

        background = StateListDrawable().apply {
            addState(
                intArrayOf(),
                ColorDrawable(ResourcesCompat.getColor(resources, R.color.black_light, null))
            )
        }
    }else{
        background = StateListDrawable().apply {
            addState(
                intArrayOf(android.R.attr.state_pressed),
                ColorDrawable(ResourcesCompat.getColor(resources, R.color.black_light, null))
            )
            // The empty state set matches every state, and StateListDrawable uses the first
            // matching entry, so this entry must come after the pressed one.
            addState(
                intArrayOf(),
                ColorDrawable(ResourcesCompat.getColor(resources, R.color.white, null))
            )
        }
    }
    isSelected = fileInfo?.isSelected == true
}

/**
 * The bar is visible only while uploadStatus is 1. It then shows completedRatio, or 1 when that
 * ratio is null. Every other status, and a null file, hides the bar without touching its progress
 * value.
 */
@BindingAdapter("uploadCompletedProgress")
fun ProgressBar.setUploadCompletedProgress(file: FileInfo?) {

    val uploadStatus = file?.fileAttributes?.uploadData?.uploadStatus
    if(uploadStatus == 1) {
        progress = file?.fileAttributes?.uploadData?.completedRatio?:1
    }
    visibility = if (uploadStatus == 1) View.VISIBLE else View.GONE
}

/**
 * The icon is hidden with INVISIBLE, so its space is kept, in two cases: for the
 * teamFolderUnreadFiles type, and for uploads whose status is null or 2. Non-upload files,
 * including a null file, show new_ic_more. Uploads with any other status show ic_cancel_upload.
 */
@BindingAdapter(value = ["setMoreWithFile","setMoreWithFileType"], requireAll = false)
fun ImageView.setMoreIcon(file: FileInfo?, fileType : String) {

    val isHide = if(fileType == "teamFolderUnreadFiles") true else{
        if(file?.fileAttributes?.isUploadFile != true) {
            setImageResource(R.drawable.new_ic_more)
            false
        }
        else {
            val uploadStatus = file?.fileAttributes?.uploadData?.uploadStatus
            if (uploadStatus != null && uploadStatus != 2) {
                setImageResource(R.drawable.ic_cancel_upload)
                false
            }
            else true
        }
    }

    visibility = if (isHide) View.INVISIBLE else View.VISIBLE
}

/**
 * The offline status picks the icon: 6 shows ic_sync_failed, 7 shows ic_sync spinning, 4 shows
 * new_ic_offline_blue, and 8 hides the view. Null data or a null status hides the view and clears
 * the animation. Any other status leaves the visibility, image and animation from the previous
 * bind.
 */
@BindingAdapter("setOfflineIcon")
fun ImageView.setOfflineIcon(offlineData: OfflineInfo?) {

    if(offlineData == null){
        clearAnimation()
        visibility = View.GONE
        return
    }

    val  offlineStatus: Int? = offlineData?.offlineStatus
    if(offlineStatus == null){
        clearAnimation()
        visibility = View.GONE
        return
    }

    when (offlineStatus) {
        6 -> {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_sync_failed)
            clearAnimation()
        }
        7 -> {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_sync)
            // The rotation is created only when no animation is attached, so rebinding with status
            // 7 keeps the existing animation object. Statuses 6 and 4 clear it, but 8 and unknown
            // statuses do not.
            if(animation == null) {
                // The rotation is a full turn around the view's centre (0.5 of its own width and
                // height), one turn every 800 ms, repeated without end.
                val rotateAnimation = RotateAnimation(
                    0f, 360f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f
                ).apply {
                    duration = 800L
                    repeatCount = RotateAnimation.INFINITE
                }
                animation = rotateAnimation
            }
        }
        4 -> {
            visibility = View.VISIBLE
            setImageResource(R.drawable.new_ic_offline_blue)
            clearAnimation()
        }
        8 -> visibility = View.GONE
    }
}

/**
 * The footer line checks sources in order: shared data, then offline data, then an upload with an
 * upload ID, then the plain attributes. Shared files show shared_by followed by the sharer's name,
 * or by nothing when sharedBy is null.
 */
@BindingAdapter(requireAll = false, value = ["fileInfo","offlineFileData","fileType"])
fun TextView.setFileCreatedByName(fileInfo: FileInfo?, offlineFileData : OfflineInfo?, fileType : String) {

    val attributes = fileInfo?.fileAttributes
    val sharedData = fileInfo?.sharedData
    var offlineStatus: Int? = null
    val uploadData = attributes?.uploadData
    if(sharedData != null){

        visibility = View.VISIBLE
        val sharedByName = sharedData.sharedBy ?: ""
        text = String.format("%s%s", context.resources.getString(R.string.shared_by), sharedByName)

    }else if(offlineFileData != null){

        // Offline statuses 8 and 7 show waiting or progress text. Statuses 6 and 4 fall back to
        // the creator or modifier footer. Any other status changes nothing on the view.
        if(offlineFileData?.offlineStatus != null) {
            offlineStatus = offlineFileData.offlineStatus
            when (offlineStatus) {
                8 -> {
                    visibility = View.VISIBLE
                    setText(R.string.offline_waiting_for_wifi)
                }

                7 -> {
                    visibility = View.VISIBLE
                    // Folders, and downloads without a percentage, show the generic loader text.
                    // Otherwise, for example, downloadPercentage 45 yields "45% " followed by the
                    // offline_download_percentage string.
                    val newText = if(attributes?.isFolder == true || offlineFileData.downloadPercentage == null) {
                        context.getString(R.string.simple_loader_txt)
                    }else {
                        val part1 = offlineFileData.downloadPercentage
                        val part2 = resources.getString(R.string.offline_download_percentage)
                        "$part1% $part2"
                    }
                    this.text = newText
                }

                6, 4 -> setFooterText(attributes,this,fileType)
            }
        }else{

            // Offline data with a null status shows the footer unless attributes.status is 4. In
            // that case, or when attributes are null, the view keeps its previous text and
            // visibility.
            if (attributes != null) {
                if(attributes.status != 4) {

                    setFooterText(attributes, this, fileType)
                }
            }

        }
    }else if(uploadData != null && uploadData?.fileUploadID != null){

        // Upload status 1 hides the text; this is the same status that makes
        // setUploadCompletedProgress show its bar. Statuses 2, 4 and 6 show waiting strings. Any
        // other status makes the view visible with its old text.
        if(uploadData.uploadStatus == 1) {
            visibility = View.GONE
        }
        else {
            visibility = View.VISIBLE
            val uploadStatus = uploadData.uploadStatus
            uploadStatus.let {
                when (uploadStatus) {
                    2 -> setText(R.string.waiting_to_complete)
                    4 -> setText(R.string.waiting_for_retry)
                    6 -> setText(R.string.waiting_to_upload)
                }
            }
        }
    }else{

        // An attributes.status of 4, or missing attributes, hides the footer entirely.
        if (attributes != null) {
            if(attributes.status != 4) {

                setFooterText(attributes, this, fileType)
            }else{

                visibility = View.GONE
            }
        }else{

            visibility = View.GONE
        }
    }
}

/**
 * Visibility is reset to VISIBLE here, so a view hidden by an earlier bind reappears. The text is
 * chosen in this order: the recentFiles type gives last_opened_by_you; serviceType "upload" gives
 * uploaded_by with the creator; an equal creator and modifier give created_by; otherwise
 * modified_by with the modifier. A null name is formatted by %s as the text null.
 */
private fun setFooterText(attributes: FileAttributes?, textView: TextView, fileType: String) {
    if (attributes == null) {
        textView.visibility = View.GONE
        return
    } else {
        textView.visibility = View.VISIBLE
    }
    textView.text = if (fileType == "recentFiles") {
        String.format("%s", textView.context.resources.getString(R.string.last_opened_by_you))
    } else if (attributes.serviceType == "upload") {
        String.format(
            "%s%s",
            textView.context.resources.getString(R.string.uploaded_by),
            attributes.createdBy
        )
    } else if (attributes.createdBy == attributes.modifiedBy){
        String.format(
            "%s%s",
            textView.context.resources.getString(R.string.created_by),
            attributes.createdBy
        )
    } else {
        String.format(
            "%s%s",
            textView.context.resources.getString(R.string.modified_by),
            attributes.modifiedBy
        )
    }
}

/**
 * The folder title falls back in order: the parent's own name, then the name FileDbHandler stores
 * for its resource ID, then " Home" with its leading space. A null parent leaves the previous
 * text.
 */
@BindingAdapter(value = ["folderName"])
fun TextView.setNavigationFolderName(parentObject : ParentId?) {
    parentObject?: return

    val name = parentObject.name ?: FileDbHandler.getFileName(parentObject.resourceId) ?: " Home"
    text = name
}

/**
 * Only an explicit false shows the button; true and null both hide it through the
 * FloatingActionButton's own show and hide calls.
 */
@BindingAdapter(value = ["isFabGone"])
fun FloatingActionButton.bindIsFabGone(isFabGone: Boolean?) {
    if (isFabGone == false) {
        show()
    } else {
        hide()
    }
}

/**
 * Only an explicit false makes the view visible; true and null both set it to GONE.
 */
@BindingAdapter(value = ["isGone"])
fun View.bindIsViewGone(isGone: Boolean?) {
    visibility = if (isGone != false) View.GONE else View.VISIBLE
}

/**
 * Swaps only the end drawable: the down arrow when the list is visible, otherwise the left arrow.
 * The start drawable is carried over from index 0 of compoundDrawablesRelative, and the top and
 * bottom drawables are cleared.
 */
@BindingAdapter(value = ["listEndAction"])
fun AppCompatTextView.bindIsDrawableEndListTitle(isListVisible: Boolean?) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        compoundDrawablesRelative.first(),
        null,
        if (isListVisible == true) {
            ContextCompat.getDrawable(context, R.drawable.new_ic_down_arrow);
        } else {
            ContextCompat.getDrawable(context, R.drawable.new_ic_left_arrow);
        },
        null
    )
}

/**
 * Replaces only the start drawable, using the org folder icon for true and the team folder icon
 * for false or null. The current end drawable at index 2 is kept, and the top and bottom drawables
 * are cleared.
 */
@BindingAdapter(value = ["teamOrOrgIcon"])
fun AppCompatTextView.bindIsTeamOrOrgIcon(isOrgVisible: Boolean?) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        if (isOrgVisible == true) {
            ContextCompat.getDrawable(context, R.drawable.new_ic_org_folder_blue);
        } else {
            ContextCompat.getDrawable(context, R.drawable.new_ic_team_folder_blue);
        },
        null,
        compoundDrawablesRelative[2],
        null
    )
}
