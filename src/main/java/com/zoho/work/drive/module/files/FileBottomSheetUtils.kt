/*
 * Builds the ordered list of action entries for a file's bottom sheet menu, plus a fixed two-entry
 * list for label actions. getBottomSheetList reads the file's attributes and capabilities, the
 * list type string, the share-OTP flag, offline info and search origin. Besides its arguments it
 * consults the LabelHandler checks, the ZFCMPreference MDM restriction flags and
 * WorkDriveApplication.isOfflineFolderEnabled. It appends one BottomSheetModel, carrying a
 * position code, an icon and a localized title, for each action that passes its checks. The
 * position code is not the entry's index, since entries are appended in the order the checks run.
 */
package com.zoho.work.drive.module.files

import android.content.Context

import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.model.BottomSheetModel
import com.zoho.work.drive.module.upload.UploadUtil
import com.zoho.work.drive.module.viewer.ViewerActivity
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.LabelHandler
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.isPrintable
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.OfflineInfo

object FileBottomSheetUtils {
    /**
     * Returns a new list on every call. With isShareOTP true, the properties, favourite, label,
     * permalink, offline, email and print entries are all skipped, and copy is offered only when
     * canCopy is true. When fileAttributes is null, capabilities is null too, so every entry that
     * needs a capability to be true is left out.
     */
    fun getBottomSheetList(
        context: Context,
        file: FileInfo,
        fileType: String,
        isShareOTP : Boolean = false,
        offlineInfo: OfflineInfo? = null,
        isFromSearch: Boolean = false
    ): List<BottomSheetModel> {
        val metaAttribute = file.fileAttributes
        // A null capabilities object fails every "== true" check below, but the copy check treats
        // it as permission to copy outside share-OTP.
        val capabilities = metaAttribute?.capabilities
        val list = ArrayList<BottomSheetModel>()
        // Opening the sheet from ViewerActivity hides only the resync offline entries further
        // down.
        val isFromDetailPage = context is ViewerActivity

        if (!isShareOTP) {
            // A null metaAttribute gives null != 51, so properties is still offered when
            // fileAttributes is missing; only status 51 hides it.
            if(metaAttribute?.status != 51) {
                list.add(BottomSheetModel().apply {
                    position = 0
                    imageId = R.drawable.new_ic_info_blue
                    titleText = context.getString(R.string.properties)
                })
            }
        }

        // These list types and search results get "enclosing folder" (21); otherwise a folder
        // outside sharedWithMeFiles gets "search in <name>" (27), so the two never appear
        // together.
        if (fileType == "recentFiles" || fileType == "favouriteFiles" || fileType ==
            "labelFiles" || fileType == "offlineFiles" || isFromSearch) {
            list.add(BottomSheetModel().apply {
                position = 21
                imageId = R.drawable.new_ic_search_blue
                titleText = context.getString(R.string.enclosing_folder)
                imageColorCode = R.color.bottom_sheet_images
            })
        } else {
            if (metaAttribute?.isFolder == true && fileType != "sharedWithMeFiles") {
                list.add(BottomSheetModel().apply {
                    position = 27
                    imageId = R.drawable.new_ic_search_blue
                    // A null folder name is formatted as an empty string rather than the text
                    // null.
                    titleText = String.format(context.getString(R.string.wd_search_in), metaAttribute.name ?: "")
                    imageColorCode = R.color.bottom_sheet_images
                })
            }
        }

        if (capabilities?.canShare == true) {
            list.add(BottomSheetModel().apply {
                position = 10
                imageId = R.drawable.new_ic_share_blue
                titleText = context.getString(R.string.bottom_sheet_share)
            })
        }

        if (capabilities?.canReadComment == true) {
            list.add(BottomSheetModel().apply {
                position = 5
                imageId = R.drawable.new_ic_comment_blue
                titleText = context.getString(R.string.bottom_sheet_add_comment)
            })
        }

        // capabilities?.canLabel == true implies metaAttribute is non-null, so the status checks
        // compare a real status; status 4 or 51 hides the follow entry.
        if (LabelHandler.canShowFollowUpdate() && capabilities?.canLabel == true && metaAttribute?.status != 4 && metaAttribute?.status != 51) {
            Logger.print("-----Check BottomSheetUtils getBottomSheetList follow_update:", javaClass.simpleName, 3)
            list.add(BottomSheetModel().apply {
                imageId = R.drawable.new_ic_notification_blue
                // The entry toggles: a follow label on the file or an active watch preference
                // gives "following" with position 24, otherwise "follow updates" with position 23.
                // A null label list is checked as empty.
                if (LabelHandler.containsFollowAttribute(metaAttribute?.fileLabel ?: emptyList()) || metaAttribute?.watchPreference?.watch == true) {
                    position = 24
                    titleText = context.getString(R.string.bottom_sheet_following)
                } else {
                    position = 23
                    titleText = context.getString(R.string.bottom_sheet_follow_update)
                }
            })
        }

        if (!isShareOTP) {
            // A null favorite flag means no favourite entry at all; otherwise the title flips
            // between remove and add based on the flag.
            if (metaAttribute?.favorite != null) {
                if(metaAttribute.status != 51) {
                    list.add(BottomSheetModel().apply {
                        position = 6
                        imageId = R.drawable.new_ic_favourite_blue
                        titleText = if (metaAttribute.favorite == true) context.getString(R.string.menu_remove_favourite)
                        else context.getString(R.string.bottom_sheet_favourite)
                    })
                }
            }
        }

        if (!isShareOTP && LabelHandler.canShowLabel() && capabilities?.canLabel == true) {
            if(metaAttribute?.status != 51) {
                list.add(BottomSheetModel().apply {
                    position = 22
                    imageId = R.drawable.new_ic_label_blue
                    titleText = context.getString(R.string.bottom_sheet_label_as)
                })
            }
        }

        // For example, a file with null fileAttributes and isShareOTP false still gets "copy to"
        // (4), while a file with capabilities present needs canCopy to be true.
        if ((!isShareOTP && capabilities == null) || capabilities?.canCopy == true) {
            list.add(BottomSheetModel().apply {
                position = 4
                imageId = R.drawable.new_ic_make_a_copy
                titleText = context.getString(R.string.bottom_sheet_copy_to)
            })
        }

        if (capabilities?.canRename == true) {
            list.add(BottomSheetModel().apply {
                position = 1
                imageId = R.drawable.new_ic_rename
                titleText = context.getString(R.string.bottom_sheet_rename)
            })
        }

        if (capabilities?.canMove == true && fileType != "sharedWithMeFiles") {
            list.add(BottomSheetModel().apply {
                position = 3
                imageId = R.drawable.new_ic_move_to
                titleText = context.getString(R.string.bottom_sheet_move_to)
            })
        }

        // When metaAttribute is null the status checks pass, but the null permalink fails the
        // isNullOrEmpty check, so no permalink entry is added.
        if (!isShareOTP && metaAttribute?.status != 4 && metaAttribute?.status != 51) {
            if (!metaAttribute?.permalink.isNullOrEmpty()) {
                // The MDM copy restriction suppresses only this entry; the "copy to" entry above
                // ignores it.
                if(!ZFCMPreference.instance.mdmRestrictCopy) {
                    list.add(BottomSheetModel().apply {
                        position = 15
                        imageId = R.drawable.new_ic_copy_link
                        titleText = context.getString(R.string.bottom_sheet_copy_prema_link)
                    })
                }
            }
        }

        // isFolder != true lets a null isFolder count as a file, unlike the email check further
        // down, which needs isFolder == false.
        if (metaAttribute?.isFolder != true && capabilities?.canDownload == true) {
            if(!ZFCMPreference.instance.mdmRestrictDownload) {
                list.add(BottomSheetModel().apply {
                    position = 2
                    imageId = UploadUtil.getDownloadIcon()
                    titleText = context.getString(R.string.menu_download)
                })
            }
        }

        if (!isShareOTP && capabilities?.canDownload == true) {
            // canDownload == true guarantees that capabilities, and so metaAttribute, is non-null,
            // so the !! cannot throw here. Folders qualify only while offline folders are enabled
            // app-wide.
            if (metaAttribute!!.isFolder != true || (metaAttribute.isFolder == true && WorkDriveApplication.isOfflineFolderEnabled)) {
                if (metaAttribute.status != 51) {
                    when {
                        // With no offline status, "make offline" (11) is offered. This branch also
                        // covers a null offlineInfo, so the later branches can use offlineInfo
                        // without a null check.
                        offlineInfo?.offlineStatus == null -> {
                            list.add(BottomSheetModel().apply {
                                position = 11
                                imageId = R.drawable.new_ic_offline_blue
                                titleText = context.getString(R.string.bottom_sheet_make_offline)
                            })
                        }

                        // When isOfflineParentFolder is not true, or the status is anything other
                        // than 4, 7 or 6, no offline entry is added.
                        offlineInfo.isOfflineParentFolder == true -> {
                            when (offlineInfo.offlineStatus) {
                                // Status 4 offers resync (26, not from the viewer) and remove
                                // offline (12); status 6 offers resync and cancel (17); status 7
                                // offers cancel only.
                                4 -> {
                                    if (!isFromDetailPage) {
                                        list.add(BottomSheetModel().apply {
                                            position = 26
                                            imageId = R.drawable.ic_re_sync
                                            titleText = context.getString(R.string.resync_offline_download)
                                        })
                                    }
                                    list.add(BottomSheetModel().apply {
                                        position = 12
                                        imageId = R.drawable.ic_cancel_offline
                                        titleText = context.getString(R.string.bottom_sheet_remove_offline)
                                    })
                                }

                                7 -> {
                                    list.add(BottomSheetModel().apply {
                                        position = 17
                                        imageId = R.drawable.ic_cancel_offline
                                        titleText = context.getString(R.string.cancel_offline_download)
                                    })
                                }

                                6 -> {
                                    if (!isFromDetailPage) {
                                        list.add(BottomSheetModel().apply {
                                            position = 26
                                            imageId = R.drawable.ic_re_sync
                                            titleText = context.getString(R.string.resync_offline_download)
                                        })
                                    }
                                    list.add(BottomSheetModel().apply {
                                        position = 17
                                        imageId = R.drawable.ic_cancel_offline
                                        titleText = context.getString(R.string.cancel_offline_download)
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }

        // Status 4 replaces "move to trash" with "mark complete" (13) and "delete forever" (14),
        // whatever the capabilities say.
        if (metaAttribute?.status == 4) {
            list.add(BottomSheetModel().apply {
                position = 13
                imageId = R.drawable.ic_done_disabled
                titleText = context.getString(R.string.bottom_sheet_mark_complete)
            })

            list.add(BottomSheetModel().apply {
                position = 14
                imageId = R.drawable.new_ic_delete
                titleText = context.getString(R.string.menu_delete_forever)
            })

        } else {
            if (capabilities?.canTrash == true) {
                list.add(BottomSheetModel().apply {
                    position = 9
                    imageId = R.drawable.new_ic_delete
                    titleText = context.getString(R.string.move_to_trash)
                })
            }
        }

        // Email needs a downloadable non-folder and no MDM share restriction; the MDM download
        // flag does not affect it.
        if (!isShareOTP && metaAttribute?.isFolder == false && capabilities?.canDownload == true) {
            if(!ZFCMPreference.instance.mdmRestrictShare) {
                list.add(BottomSheetModel().apply {
                    position = 16
                    imageId = R.drawable.new_ic_mail_blue
                    titleText = context.getString(R.string.bottom_sheet_email_as_attachment)
                })
            }
        }

        // The isPrintable extension on the file decides printability, and the MDM print flag can
        // still hide the entry.
        if(!isShareOTP && file.isPrintable()){
            if(!ZFCMPreference.instance.mdmRestrictPrint) {
                list.add(BottomSheetModel().apply {
                    position = 25
                    imageId = R.drawable.ic_printer
                    titleText = context.getString(R.string.wd_print)
                })
            }
        }

        // Trash Action Bottom sheet
        if (capabilities?.canRestore == true) {
            // Restore (19) is gated only by canRestore, so it is added next to whatever other
            // entries passed their checks.
            list.add(BottomSheetModel().apply {
                position = 19
                imageId = R.drawable.new_ic_restore
                titleText = context.getString(R.string.menu_put_back)
            })
        }

        // For status 4, "delete forever" (14) was already added, so "delete permanently" (20) is
        // held back for that status even when canDelete is true.
        if (metaAttribute?.status  != 4 && capabilities?.canDelete == true) {
            list.add(BottomSheetModel().apply {
                position = 20
                imageId = R.drawable.new_ic_delete
                titleText = context.getString(R.string.wd_delete_permanently)
            })
        }

        // For example, a non-folder in recentFiles with status 0, favorite false, no permalink, no
        // offlineInfo, no MDM flags and only canShare and canDownload, not printable, yields
        // properties 0, enclosing folder 21, share 10, add favourite 6, download 2, make offline
        // 11 and email 16, in that order.
        return list
    }

    /**
     * Returns a fresh fixed pair, edit (1) and delete (20), using the same position codes as
     * rename and delete permanently in the file menu.
     */
    fun getLabelActionsBottomSheet(context: Context): List<BottomSheetModel> {
        val list = ArrayList<BottomSheetModel>()
        list.add(BottomSheetModel().apply {
            position = 1
            imageId = R.drawable.new_ic_rename
            titleText = context.getString(R.string.share_team_members_edit)
        })

        list.add(BottomSheetModel().apply {
            position = 20
            imageId = R.drawable.new_ic_delete
            titleText = context.getString(R.string.document_delete_dialog_header)
        })
        return list

    }
}
