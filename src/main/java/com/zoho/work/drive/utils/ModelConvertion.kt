/*
 * Converts preview metadata between the SDK model and the webservice model, in both directions.
 * The forward direction fixes the type string to "previewinfo", turns a null id into an empty
 * string and fills the attribute slots the SDK lacks with constants. The reverse direction reads
 * every field through attributes.
 */
package com.zoho.work.drive.utils

import com.zoho.workdrive.webservice.data.model.PreviewInfo

internal fun com.zoho.teamdrive.sdk.model.PreviewInfo.toPreviewInfo() : PreviewInfo{
    // Arguments are positional. previewStatus widens from Int to Long, so 2 becomes 2L, and a null
    // status stays null.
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

/**
 * The reverse of toPreviewInfo, for the screens that take the SDK's model.
 */
internal fun PreviewInfo.toSdkPreviewInfo() : com.zoho.teamdrive.sdk.model.PreviewInfo {
    // If attributes is null, every field except id is left null on the new SDK object.
    val preview = com.zoho.teamdrive.sdk.model.PreviewInfo()
    preview.id = this.id
    preview.setIsdeveloperFile(this.attributes?.isDeveloperFile)
    preview.previewStatus = this.attributes?.previewStatus?.toInt()
    preview.printUrl = this.attributes?.printUrl
    preview.fileSize = this.attributes?.fileSize
    preview.previewDataUrl = this.attributes?.previewDataUrl
    preview.previewUrl = this.attributes?.previewUrl
    preview.fileSizeBytes = this.attributes?.fileSizeBytes
    preview.conversionSizeLimit = this.attributes?.conversionSizeLimit
    preview.password = this.attributes?.password
    return preview
}
