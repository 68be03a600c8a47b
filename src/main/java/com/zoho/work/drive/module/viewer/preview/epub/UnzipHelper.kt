/*
 * Extracts every entry of a zip archive into rootDir, creating parent folders as needed, and can
 * later empty that directory. unzip walks the entries in archive order through one reused
 * 2048-byte buffer and rejects any entry whose canonical path leaves rootDir. It closes the
 * ZipFile before each error it throws. clear deletes everything below rootDir but keeps rootDir
 * itself.
 */
package com.zoho.work.drive.module.viewer.preview.epub

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipFile

class UnzipHelper(private val rootDir: File) {

    companion object {
        private const val BUFFER: Int = 2048
    }

    /**
     * Allocated on the first unzip and then shared by every later call on this instance.
     */
    private var mData: ByteArray? = null

    @Throws(IOException::class)
    fun unzip(zippedFile: File) {
        if(!rootDir.exists()) {
            if(!rootDir.mkdirs()) {
                throw IOException("Can not build sub-directories!")
            }
        }
        if(mData == null) {
            mData = ByteArray(BUFFER)
        }
        val zipFile = ZipFile(zippedFile, ZipFile.OPEN_READ)
        val zipEnum = zipFile.entries()
        while (zipEnum.hasMoreElements()) {
            val zipEntry = zipEnum.nextElement()
            val destination = File(rootDir, zipEntry.name)
            val destinationParent = destination.parentFile
            // Canonical paths resolve ".." parts, so an entry named ../x fails the check below;
            // the separator suffix keeps a sibling such as root2 from passing as root.
            val canonicalPath = destination.canonicalPath
            val rootDirPath = rootDir.canonicalPath
            // Stop at entries that would land outside the root directory
            if (canonicalPath != rootDirPath && !canonicalPath.startsWith(rootDirPath + File.separator)) {
                zipFile.close()
                throw IOException("Entry is outside the target directory: " + zipEntry.name)
            }
            if(destinationParent != null && !destinationParent.exists()) {
                destinationParent.mkdirs()
            }
            var source: BufferedInputStream? = null
            var dest: BufferedOutputStream? = null
            try {
                // Directory entries write no file here.
                if(!zipEntry.isDirectory) {
                    dest = BufferedOutputStream(FileOutputStream(destination), BUFFER)
                    source = BufferedInputStream(zipFile.getInputStream(zipEntry), BUFFER)
                    while (true) {
                        val read: Int = source.read(mData!!, 0, BUFFER)
                        if(read == -1) break
                        dest.write(mData!!, 0, read)
                    }
                }
            } catch (e: Exception) {
                zipFile.close()
                // Any failure, including one that is not an IOException, is rethrown as an
                // IOException that keeps only the message.
                throw IOException(e.message)
            } finally {
                dest?.flush()
                dest?.close()
                source?.close()
            }
        }
        zipFile.close()
    }

    fun clear() {
        if(rootDir.exists()) {
            clearDirectory(rootDir)
        }
    }

    private fun clearDirectory(directory: File) {
        try {
            // The walk goes depth first, so each folder is emptied before its own delete. A null
            // listing skips that folder, and an exception silently stops the rest.
            directory.listFiles()?.forEach { file ->
                if (file.isDirectory) {
                    clearDirectory(file)
                }
                file.delete()
            }
        } catch (e: Exception) {
        }
    }

}
