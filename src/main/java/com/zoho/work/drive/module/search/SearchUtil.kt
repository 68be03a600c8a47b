/*
 * Maps search filter enums to display labels and copies a file's permalink to the clipboard. Three
 * mappers return string resource ids for the caller to resolve. The location mapper resolves the
 * text itself through the application context and returns a String. The copy helper checks for a
 * permalink first, then the copy-restriction preference, and reports the outcome with a toast.
 */
package com.zoho.work.drive.module.search

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.Toasty
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.SearchByFilter
import com.zoho.workdrive.webservice.SearchDateFilter
import com.zoho.workdrive.webservice.SearchFileTypeFilter
import com.zoho.workdrive.webservice.SearchLocationFilter

@StringRes
fun searchByEnumToStringResource(searchByFilter: SearchByFilter): Int {
    // There is no else branch, so this compiles only while every SearchByFilter value is listed
    // here.
    return when (searchByFilter) {
        SearchByFilter.ALL -> R.string.wd_search_all
        SearchByFilter.FILESORFOLDERNAMES -> R.string.wd_search_file_or_folder
        SearchByFilter.FILECONTENTS -> R.string.wd_search_file_content
    }
}

@StringRes
fun fileTypeEnumToStringResource(searchFileTypeFilter: SearchFileTypeFilter): Int {
    // This is exhaustive with no else branch, like the search-by mapper, so each new file type
    // needs its own label.
    return when (searchFileTypeFilter) {
        SearchFileTypeFilter.ALL -> R.string.filter_all_file_types
        SearchFileTypeFilter.FOLDERS -> R.string.filter_folders
        SearchFileTypeFilter.DOCUMENTS -> R.string.filter_documents
        SearchFileTypeFilter.SPREADSHEETS -> R.string.filter_spreadsheet
        SearchFileTypeFilter.PRESENTATIONS -> R.string.filter_presentation
        SearchFileTypeFilter.PDF -> R.string.filter_pdf
        SearchFileTypeFilter.IMAGES -> R.string.filter_images
        SearchFileTypeFilter.AUDIOS -> R.string.filter_audio
        SearchFileTypeFilter.VIDEOS -> R.string.filter_videos
    }
}

@StringRes
fun dateFilterEnumToStringResource(dateFilter: SearchDateFilter): Int {
    // Any value not listed, ALLDATE among them, falls through to the all-dates label.
    return when (dateFilter) {
        SearchDateFilter.TODAY -> R.string.date_filter_today
        SearchDateFilter.YESTERDAY -> R.string.date_filter_yesterday
        SearchDateFilter.LASTWEEK -> R.string.date_filter_last_7_days
        SearchDateFilter.LASTMONTH -> R.string.date_filter_last_30_days
        SearchDateFilter.CUSTOM -> R.string.wd_date_filter_custom_date
        else -> R.string.wd_date_filter_all_dates
    }
}

fun locationEnumToString(searchLocationFilter: SearchLocationFilter): String {
    val searchLocationFilterToString = when (searchLocationFilter) {
        SearchLocationFilter.ALL_LOCATION -> WorkDriveApplication.context.getString(R.string.wd_search_all_locations)
        SearchLocationFilter.MYFOLDER -> WorkDriveApplication.context.getString(R.string.my_folders)
        SearchLocationFilter.SHAREWITHME -> WorkDriveApplication.context.getString(R.string.shared_with_me)
        // ORGFOLDER and SPECIFICTEAMFOLDER both map to an empty string, so callers receive blank
        // text for them.
        SearchLocationFilter.ORGFOLDER -> ""
        SearchLocationFilter.ALLTEAMFOLDER -> WorkDriveApplication.context.getString(R.string.all_team_folders)
        SearchLocationFilter.SPECIFICTEAMFOLDER -> ""
    }
    return searchLocationFilterToString
}

/** Copies the file's permalink, unless it has none or the MDM copy restriction is on. */
fun copyPermaLinkToClipboard(context: Context, fileInfo: FileInfo) {
    // A null fileAttributes, a null permalink and an empty permalink all return silently, with no
    // toast and no clipboard change.
    if (fileInfo.fileAttributes?.permalink.isNullOrEmpty())
        return
    // When the restriction preference is on, the clipboard is left unchanged and only the
    // restriction message is shown.
    if (ZFCMPreference.instance.mdmRestrictCopy) {
        Toasty.show(R.string.wd_restrict_copy, Toast.LENGTH_LONG)
    } else {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip's label is the same string used for the success toast, and the clip text is the
        // permalink checked above.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.perma_link_copied), fileInfo.fileAttributes?.permalink ?: ""))
        Toasty.show(R.string.perma_link_copied, Toast.LENGTH_LONG)
    }
}
