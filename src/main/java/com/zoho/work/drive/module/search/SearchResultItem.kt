/*
 * Renders one file row in a search result list: a thumbnail, the file name with a more-options
 * button, and a footer line followed by a divider. Every displayed value (thumbnail source,
 * fallback drawable, author text, date, draft flag) is worked out from FileInfo before any layout
 * is emitted. The layout then only reads those values. Tapping the row calls itemClick and tapping
 * the more button calls moreIconClick, so the caller owns all navigation and menu behaviour.
 */
package com.zoho.work.drive.module.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.zoho.work.drive.R
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.theme.dividerColor
import com.zoho.work.drive.theme.draftBgColor
import com.zoho.work.drive.theme.footerTextColor
import com.zoho.work.drive.theme.puviFontFamily
import com.zoho.work.drive.theme.silverColor
import com.zoho.work.drive.utils.CoilImageUtil
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.TimeUtils
import com.zoho.work.drive.utils.drawableThumbResourceByExtension
import com.zoho.work.drive.utils.fileThumbUrl
import com.zoho.work.drive.utils.imageDrawableResource
import com.zoho.work.drive.utils.translationFileType
import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * isLastItem changes no visuals; it only adds a test tag to the outer column so UI tests can find
 * the end of the list. fileAttributes may be null, and every read below goes through safe calls.
 */
@Composable
fun SearchResultItem(
    isLastItem: Boolean,
    fileInfo: FileInfo,
    itemClick: () -> Unit,
    moreIconClick: () -> Unit,
) {
    val fileAttributes = fileInfo.fileAttributes
    Logger.print("SearchResultItem called: ${fileAttributes?.name} : isLastItem : $isLastItem")

    // May be null or empty; either case makes the image fall back to the drawable placeholder and
    // switches it to the small 20dp size.
    val thumbUrlInner = fileInfo.fileThumbUrl(2)
    // Uploaded files pick a drawable from the extension in their name, using an empty name when it
    // is missing; all other files take the drawable FileInfo maps for itself.
    val thumbRes = if (fileInfo.fileAttributes?.isUploadFile==true) drawableThumbResourceByExtension(fileInfo.fileAttributes?.name?: "") else fileInfo.imageDrawableResource()
    val placeholderIdInner = thumbRes
    val iconDesc = fileInfo.translationFileType(LocalContext.current)

    val context = LocalContext.current


    // Branch order matters: an "upload" service type always wins, then equal creator and modifier
    // give the created-by text. Both being null, as when fileAttributes is null, also counts as
    // equal. For example, createdBy "A" and modifiedBy "B" yields the modified_by string followed
    // by "B".
    val footerText = if (fileAttributes?.serviceType == "upload") stringResource(id = R.string.uploaded_by) + fileAttributes?.createdBy
    else if (fileAttributes?.createdBy == fileAttributes?.modifiedBy) stringResource(id = R.string.created_by) + fileAttributes?.createdBy else stringResource(id = R.string.modified_by) + fileAttributes?.modifiedBy

    // Date priority is user access time, then shared time, then modified time, otherwise an empty
    // string. The shared branch is chosen whenever sharedData exists, even if its time value is
    // null.
    val fileMetaDataDate = if (fileAttributes?.userAccessTimeInMillisecond != null) TimeUtils.displayDateFormatFrom(fileAttributes?.userAccessTimeInMillisecond,context) else if (fileInfo.sharedData!=null) TimeUtils.displayDateFormatFrom(fileInfo.sharedData?.sharedTimeInMillis,context) else if(fileAttributes?.modifiedTimeInMillisecond!=null) TimeUtils.displayDateFormatFrom(fileAttributes?.modifiedTimeInMillisecond,context) else ""
    // A status of 4 switches the footer to the drafted badge layout instead of the author line.
    val isDrafted = fileAttributes?.status == 4

    Column(
        Modifier.then(if(isLastItem) Modifier.testTag("lazy_list_last_item") else Modifier)
    ) {
        // The whole row, padding included, is the click target for itemClick.
        Row(
            modifier = Modifier
                .clickable(onClick = itemClick)
                .fillMaxWidth()
                .padding(start = 8.dp, top = 15.dp, end = 8.dp+5.dp, bottom = 16.dp+1.dp)
                .testTag("search_result_item_container"),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Coil loads the thumbnail URL when it is non-null, otherwise the drawable id
            // directly. The OAuth token is attached only for a non-empty URL; a failed load shows
            // the placeholder drawable through error().
            val painter = rememberAsyncImagePainter(
                model=ImageRequest.Builder(LocalContext.current).data(thumbUrlInner ?: placeholderIdInner).addHeader("Authorization", if(!thumbUrlInner.isNullOrEmpty()) WorkDriveApiHelper.getOAuthToken() else "").error(placeholderIdInner).build(), imageLoader = CoilImageUtil.imageLoader

            )

            // The fixed 40dp box keeps the text column in the same position whether the image is a
            // full thumbnail or the small fallback icon.
            Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                // painter.state is read during composition, so a load that ends in Error
                // recomposes the image into the small 20dp form.
                Image(
                    painter = painter,
                    contentDescription = iconDesc,
                    // Small centered icon when there is no thumbnail or it failed to load
                    modifier = if (thumbUrlInner.isNullOrEmpty() || painter.state is AsyncImagePainter.State.Error || thumbUrlInner.isEmpty()) Modifier.height(20.dp).width(20.dp).testTag("search_result_item_image") else Modifier.height(40.dp).width(40.dp)
                        .clip(RoundedCornerShape(20)).border(0.1.dp,
                            silverColor, RoundedCornerShape(20)).testTag("search_result_item_image")
                        ,
                )
            }

            // weight(1f) gives this column all width left after the 40dp image box.
            Column(modifier = Modifier
                .padding(start = 13.dp)
                .weight(1f)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the name take the remaining width and ellipsize on one line,
                    // so the 30dp more button is never pushed out.
                    Text(
                        text = "${fileAttributes?.name}",
                        modifier = Modifier
                            .padding(start = 10.dp, end = 10.dp)
                            .weight(1f)
                            .testTag("search_result_item_file_name"),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = puviFontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                    // Menu taps go to moreIconClick and are handled by this button, not by the
                    // row's itemClick.
                    IconButton(
                        onClick = moreIconClick,
                        modifier = Modifier.size(30.dp).testTag("search_result_item_more_icon")
                    ) {
                        Icon(painter = painterResource(R.drawable.new_ic_more), contentDescription = "Localized description")
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Drafted files show a badge and the date only; the author footer is not shown
                    // for them.
                    if (isDrafted) {
                        Text(
                            text = stringResource(id = R.string.drafted_file),
                            modifier = Modifier
                                .padding(start = 10.dp)
                                .background(draftBgColor)
                                .padding(horizontal = 5.dp, vertical = 1.dp)
                                .testTag("search_result_item_drafted_file_tag"),
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = puviFontFamily,
                        )


                        // The weighted spacer absorbs the free width, pushing the date to the end
                        // of the row.
                        Spacer(modifier = Modifier.width(5.dp).weight(1f))


                        Text(
                            text = fileMetaDataDate,
                            modifier = Modifier
                                .padding(start = 10.dp, end = 7.dp)
                                .testTag("search_result_item_time_text"),
                            color = footerTextColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = puviFontFamily,
                            textAlign = TextAlign.End,
                            lineHeight = 20.sp,
                            maxLines = 1
                        )
                    } else {
                        // In the non-draft layout the author text carries the weight and
                        // ellipsizes, so the date keeps its full width at the end.
                        Text(
                            text = footerText,
                            modifier = Modifier
                                .padding(start = 10.dp, end = 10.dp)
                                .weight(1f)
                                .testTag("search_result_item_footer_text"),
                            color = footerTextColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = puviFontFamily,
                            textAlign = TextAlign.Start,
                            lineHeight = 20.sp,
                            overflow = TextOverflow.Ellipsis,
                        )

                        // Same date styling and test tag as the drafted branch, so tests find the
                        // date text in either layout.
                        Text(
                            text = fileMetaDataDate,
                            modifier = Modifier
                                .padding(start = 10.dp, end = 7.dp)
                                .testTag("search_result_item_time_text"),
                            color = footerTextColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = puviFontFamily,
                            textAlign = TextAlign.End,
                            lineHeight = 20.sp,
                            maxLines = 1
                        )
                    }
                }


            }
        }

        // Drawn under every item, the last one included.
        Divider(color = dividerColor, thickness = 1.dp)

    }
}
