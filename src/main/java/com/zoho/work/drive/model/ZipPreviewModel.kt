/*
 * Holds a fixed folder name and file path, with isFirst and isLast flags that default to false.
 */
package com.zoho.work.drive.model

data class ZipPreviewModel(val folderName : String,
                           val filePath : String,
                           var isFirst:Boolean=false,
                           var isLast:Boolean=false)
