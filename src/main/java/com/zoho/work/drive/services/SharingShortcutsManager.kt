/*
 * Publishes the app's dynamic launcher shortcuts: three fixed entries for search, camera and
 * upload, followed by one entry per recently used upload folder read from ZDocsPreference. Every
 * shortcut opens HandleShortcutActivity, the fixed ones told apart by their intent action and the
 * folder ones by extras, and all carry the same share-target category. pushDirectShareTargets
 * builds and adds the whole list, refreshDynamicShortCut clears the existing set before that, and
 * the remove methods delete all shortcuts or one by id.
 */
package com.zoho.work.drive.services

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.zoho.work.drive.R
import com.zoho.work.drive.model.ShareShortcutData
import com.zoho.work.drive.module.upload.uploadpreview.HandleShortcutActivity
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.utils.Logger

/**
 * class for creating share target shortcuts at run time
 */
class SharingShortcutsManager {

    fun pushDirectShareTargets(context: Context) {
        // Three of these slots go to the fixed shortcuts below; folders get the rest.
        val maxShortcutCount = ShortcutManagerCompat.getMaxShortcutCountPerActivity(context)
        Logger.print("maxShortcutCount is $maxShortcutCount", javaClass.name)
        val shortcuts = mutableListOf<ShortcutInfoCompat>()
        // The value is the share-target category string; categories1 is the one-element set given
        // to every shortcut below.
        val rank = CATEGORY_TEXT_SHARE_TARGET
        val categories1 = hashSetOf(rank)

        /**Search shortcut*/
        val searchIntent = Intent(context, HandleShortcutActivity::class.java)
        // Fixed ids mean a later push updates these three entries in place rather than adding
        // copies.
        searchIntent.action = "search"
        val shortcutId = "search"
        val shareShortcut: ShortcutInfoCompat = ShortcutInfoCompat.Builder(context, shortcutId)
            .setShortLabel(context.getString(R.string.search))
            .setIcon(
                IconCompat.createWithResource(
                    context, R.drawable.ic_shortcut_search
                )
            )
            .setIntent(searchIntent)
            .setLongLived(true)
            .setCategories(categories1)
            .setRank(0)
            .build()

        shortcuts.add(shareShortcut)

        /**Camera shortcut*/
        val cameraIntent = Intent(context, HandleShortcutActivity::class.java)
        cameraIntent.action = "camera"
        val shortcutId1 = "camera"
        val cameraShortcut: ShortcutInfoCompat = ShortcutInfoCompat.Builder(context, shortcutId1)
            .setShortLabel(context.getString(R.string.fab_camera))
            .setIcon(
                IconCompat.createWithResource(
                    context, R.drawable.ic_shortcut_camera
                )
            )
            .setIntent(cameraIntent)
            .setLongLived(true)
            .setCategories(categories1)
            .setRank(1)
            .build()
        shortcuts.add(cameraShortcut)

        /**Upload shortcut*/
        val currentIntent = Intent(context, HandleShortcutActivity::class.java)
        currentIntent.action = "upload"
        val shortcutId2 = "upload"
        val currentShortcut: ShortcutInfoCompat = ShortcutInfoCompat.Builder(context, shortcutId2)
            .setShortLabel(context.getString(R.string.upload))
            .setIcon(
                IconCompat.createWithResource(
                    context, R.drawable.ic_shortcut_upload
                )
            )
            .setIntent(currentIntent)
            .setLongLived(true)
            .setCategories(categories1)
            .setRank(2)
            .build()
        shortcuts.add(currentShortcut)
        val lastUploadedShortCutData: List<ShareShortcutData?> =
            ZDocsPreference.instance.lastUploadedFolder ?: emptyList()

        // Null entries and entries without a folder id are dropped, because the folder id becomes
        // the shortcut id. At most maxShortcutCount - 3 folders are kept.
        lastUploadedShortCutData.filterNotNull().filter {
            !it.uploadFolderId.isNullOrEmpty()
        }.take((maxShortcutCount - 3).coerceAtLeast(0)).forEachIndexed { index, shareShortCutData ->
            val shortCutIntent = Intent(context, HandleShortcutActivity::class.java)
            shortCutIntent.action = Intent.ACTION_VIEW
            // The folder id, its parentId and its edition travel as extras for
            // HandleShortcutActivity to read.
            shortCutIntent.putExtra("upload_parent_id", shareShortCutData.uploadFolderId)
            shortCutIntent.putExtra(
                "upload_team_folder_id", shareShortCutData.parentId
            )
            shortCutIntent.putExtra("upload_edition_type", shareShortCutData.edition)
            val label =
                (shareShortCutData.folderName ?: "").ifEmpty {
                    context.getString(R.string.my_folders)
                }
            // The id is non-empty here because of the filter above, and a folder that reappears in
            // the list keeps the same shortcut id.
            val shortcutId1 = shareShortCutData.uploadFolderId ?: ""
            val shortcut: ShortcutInfoCompat = ShortcutInfoCompat.Builder(context, shortcutId1)
                .setShortLabel(label)
                .setLongLabel(label)
                .setIcon(
                    IconCompat.createWithResource(
                        context, R.drawable.ic_shortcut_folder
                    )
                )
                .setIntent(shortCutIntent)
                .setLongLived(true)
                .setCategories(categories1)
                .setRank((3 + index).coerceAtMost(maxShortcutCount))
                .build()
            shortcuts.add(shortcut)
        }

        try {
            Logger.print("Dynamic Shortcut count is ${shortcuts.size}", javaClass.name)
            // Dynamic shortcuts are added or updated, not replaced, so entries from an earlier
            // push stay unless refreshDynamicShortCut cleared them first.
            ShortcutManagerCompat.addDynamicShortcuts(context, shortcuts)
        } catch (e: IllegalArgumentException) {
            // If the platform rejects the list, the stored folders are cleared so the next push
            // builds only the three fixed shortcuts; nothing is published by this call.
            ZDocsPreference.instance.saveLastUploadedFolder(null)
        }
    }

    fun removeAllDirectShareTargets(context: Context) {
        // Removes the fixed shortcuts as well as the folder ones.
        ShortcutManagerCompat.removeAllDynamicShortcuts(context)
    }

    fun removeShortcut(context: Context, shortcutId: String) {
        ShortcutManagerCompat.removeDynamicShortcuts(context, listOf(shortcutId))
    }

    fun refreshDynamicShortCut(context: Context) {
        // Clearing first drops folder shortcuts that are no longer in the stored list before the
        // current ones are pushed.
        ShortcutManagerCompat.removeAllDynamicShortcuts(context)
        pushDirectShareTargets(context)
    }


    companion object {
        private const val CATEGORY_TEXT_SHARE_TARGET = "com.zoho.work.drive.category.SHARE_TARGET"
    }
}
