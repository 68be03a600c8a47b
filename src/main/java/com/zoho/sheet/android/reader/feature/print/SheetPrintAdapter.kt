package com.zoho.sheet.android.reader.feature.print

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import com.zoho.sheet.android.utils.ZSLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Hands the PDF that the print export saved at pathName to the system print service. The pages
 * were already chosen when the PDF was exported, so the file is written as it is; pageRange (null
 * for the whole file) is what is reported as written. The job is named after the workbook.
 */
class SheetPrintAdapter(
    private val context: Context,
    private val pathName: String,
    private val pageRange: Array<PageRange>?,
    private val documentName: String?
) : PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?
    ) {
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
            return
        }
        val name = if (documentName.isNullOrEmpty()) File(pathName).name else "$documentName.pdf"
        val info = PrintDocumentInfo.Builder(name)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build()
        callback.onLayoutFinished(info, oldAttributes != newAttributes)
    }

    override fun onWrite(
        pages: Array<out PageRange>?, destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?, callback: WriteResultCallback
    ) {
        try {
            FileInputStream(File(pathName)).use { input ->
                FileOutputStream(destination.fileDescriptor).use { output ->
                    val buffer = ByteArray(16 * 1024)
                    var read = input.read(buffer)
                    while (read >= 0) {
                        if (cancellationSignal?.isCanceled == true) {
                            callback.onWriteCancelled()
                            return
                        }
                        output.write(buffer, 0, read)
                        read = input.read(buffer)
                    }
                }
            }
            callback.onWriteFinished(pageRange ?: arrayOf(PageRange.ALL_PAGES))
        } catch (e: IOException) {
            ZSLogger.LOGD("SheetPrintAdapter", "onWrite failed: $e")
            callback.onWriteFailed(e.message)
        }
    }
}
