/*
 * Hands a local PDF file to the Android print framework, which drives the two callbacks in order:
 * onLayout, then onWrite. onLayout reports the job as a document with an unknown page count.
 * onWrite rejects files without a pdf extension and test-opens the file with Pdfium so that
 * password-protected or broken files fail early with a short message. It then streams the raw
 * bytes unchanged into the destination descriptor. The cancellation signal is checked only during
 * layout.
 */
package com.zoho.work.drive.utils.print

import android.app.Activity
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo

import com.github.barteksc.pdfviewer.source.FileSource
import com.shockwave.pdfium.PdfPasswordException
import com.shockwave.pdfium.PdfiumCore
import com.zoho.work.drive.utils.Logger

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale

class PrintFileDocumentAdapter(private val file : File, val activity: Activity): PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes, newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal, callback: LayoutResultCallback, metadata: Bundle
    ) {

        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
        } else {
            val info =
                PrintDocumentInfo.Builder(file.name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(-1) // Unknown no of pages
                    .build()
            // Passing false tells the framework the layout did not change from the previous pass.
            callback.onLayoutFinished(info, false)
        }
    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        // Lowercasing lets "Report.PDF" pass as "pdf"; a name without any extension fails here.
        val extension = file.extension.lowercase(Locale.ENGLISH)
        if (extension != "pdf") {
            Logger.print("File ${file.name} is not a PDF", this@PrintFileDocumentAdapter::class.java.simpleName)
            callback.onWriteFailed("File ${file.name} is not a PDF")
            return
        }

        // Open the document once to detect password protected or unreadable files
        try {
            val fileSource = FileSource(file)
            val reader = PdfiumCore(activity)
            // The null password makes an encrypted PDF throw PdfPasswordException instead of
            // opening.
            val document = fileSource.createDocument(activity, reader, null)
            // The document only serves as a readability probe, so it is closed right away; the
            // copy below reads the file again.
            reader.closeDocument(document)
        } catch (exception: Exception) {
            Logger.print("File ${file.name} not openable reason: ${exception.localizedMessage}")
            // Only a password exception gets its own message; every other failure, such as a
            // corrupt file, is reported as not readable.
            callback.onWriteFailed(if (exception is PdfPasswordException) "File Password Protected" else "File Currently Not Readable")
            return
        }

        var input: InputStream? = null
        val output = FileOutputStream(destination.fileDescriptor)
        val buf = ByteArray(1024 * 16)
        var readBytes: Int
        try {
            input = FileInputStream(file)
            // read returns -1 at end of file, which ends the loop; each chunk holds at most 16
            // KiB.
            while (input.read(buf).also { readBytes = it } >= 0) {
                output.write(buf, 0, readBytes)
            }
        } catch (e: Exception) {
            Logger.print("Could not print", e, this@PrintFileDocumentAdapter::class.java.simpleName)
            callback.onWriteFailed("File Currently Not Writable")
            return
        } finally {
            // Errors while closing are swallowed, so a failed close does not change the outcome
            // already chosen.
            try {
                input?.close()
                output.close()
            } catch (e :IOException) {
            }
        }

        // The whole file was copied regardless of the requested ranges, so all pages are reported
        // as written.
        callback.onWriteFinished(
            arrayOf(PageRange.ALL_PAGES)
        )
    }

}
