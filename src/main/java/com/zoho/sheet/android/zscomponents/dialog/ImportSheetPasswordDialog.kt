package com.zoho.sheet.android.zscomponents.dialog

/**
 * Button event of the password dialog shown when a local spreadsheet is protected. It carries the
 * file being imported, so the receiver can retry the import with the typed password.
 */
class ImportSheetPasswordDialog : TextInputDialogButtonEvents() {
    private var fileName: String? = null
    private var type: String? = null
    private var filePath: String? = null

    fun setFileName(fileName: String?) {
        this.fileName = fileName
    }

    fun getFileName(): String? = fileName

    fun setType(type: String?) {
        this.type = type
    }

    fun getType(): String? = type

    fun setFilePath(filePath: String?) {
        this.filePath = filePath
    }

    fun getFilePath(): String? = filePath

    /**
     * The function forms of the inherited properties; their own JVM names keep them apart from
     * the property getters.
     */
    @JvmName("clickedButtonValue")
    fun getClickedButton(): Int = clickedButton

    @JvmName("textInputDialogValue")
    fun getTextInputDialog(): TextInputDialog = textInputDialog
}
