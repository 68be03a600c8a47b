package com.zoho.work.drive.utils

import com.zoho.workdrive.webservice.data.model.PreviewInfo

/**
 * A missing id becomes an empty string. The type name and both false flags are fixed values, not
 * copied.
 */
internal fun com.zoho.teamdrive.sdk.model.PreviewInfo.toPreviewInfo() : PreviewInfo{
    return PreviewInfo(this.id?:"",
        "previewinfo",
        PreviewInfo.Attributes(false,
            null,
            this.isIsdeveloperFile,
            this.previewStatus?.toLong(),
            this.printUrl,
            this.fileSize,
            this.previewDataUrl,
            this.previewUrl,
            this.fileSizeBytes,
            false,
            this.conversionSizeLimit))
}
