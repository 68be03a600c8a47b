/*
 * Downloads an exported copy of a workbook to the device. It builds the export address, logs it,
 * and asks the OAuth controller for a token; only in the token callback does it build a
 * DownloadManager request that carries the token, names the file from the decoded workbook name
 * and format, and enqueues it. A receiver registered right after the enqueue waits for the
 * completion broadcast of that download id, unregisters itself and shows a success or failure
 * toast from the download's status.
 */
package com.zoho.sheet.android.reader.feature.export

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import java.net.URLDecoder

/**
 * Downloads a workbook in a given format (xlsx, pdf, csv, ods) from the server's export address
 * into the public Downloads folder through the DownloadManager, and says when it is done.
 */
object ExportUtil {

    /**
     * freeUser tells a user without a spreadsheet product; the download is the same for both.
     */
    @JvmStatic
    fun exportFileToDevice(context: Context, format: String, rid: String, rName: String, freeUser: Boolean) {
        val url = ReaderNetworkUtil.getExportUrl(context, rid, format).toString()
        ZSLogger.LOGD("Export", "export $format of $rName (free user: $freeUser) from $url")
        IAMOAuthController.getInstance().getToken(object : IAMTokenFetchCallback() {
            override fun onTokenFetchComplete(token: String?, expiresIn: Long) {
                super.onTokenFetchComplete(token, expiresIn)
                val request = DownloadManager.Request(Uri.parse(url))
                request.addRequestHeader("Authorization", "Zoho-oauthtoken " + getToken())
                // A name that fails to decode is used raw; for example "Q1%20Sales" with format
                // "csv" becomes the title and file name "Q1 Sales.csv".
                val name = try { URLDecoder.decode(rName, "UTF-8") } catch (e: Exception) { rName }
                request.setTitle("$name.$format")
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$name.$format")
                val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val id = manager.enqueue(request)
                // Registered once per export and dropped on its own completion.
                context.registerReceiver(object : BroadcastReceiver() {
                    override fun onReceive(ctxt: Context, intent: Intent) {
                        // Completion broadcasts arrive for every download on the device, so those
                        // carrying another id are skipped; a broadcast without the id extra reads
                        // as -1.
                        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return
                        context.unregisterReceiver(this)
                        // Counts as failed when the query gives no cursor, no row, or
                        // STATUS_FAILED; any other status, such as successful, shows the
                        // completion message.
                        val failed = manager.query(DownloadManager.Query().setFilterById(id))?.use { c ->
                            !c.moveToFirst() || c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED
                        } ?: true
                        Toast.makeText(context, if (failed) R.string.export_download_failed else R.string.export_complete_message, Toast.LENGTH_SHORT).show()
                    }
                }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            }
        })
    }
}
