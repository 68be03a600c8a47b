/*
 * Holds string key constants in a companion object so that callers share one spelling for each
 * scanner key.
 */
package com.zoho.scanner.edgev2

class EdgeV2CameraProperty {
    companion object {
        const val KEY_SCANNED_IMAGE_META_DATA = "imageMetaData"
        const val SCANNED_PAGE_LIST = "scannedPageList"
        const val LIST_OF_FILTERS_TO_SHOW = "listOfFilterToShow"
        const val IS_CAMERA_PERMISSION_ENABLED = "isCameraPermissionEnabled"
        const val NEED_CROP_VIEW_AFTER_CAPTURE = "needCropViewAfterCapture"
    }
}
