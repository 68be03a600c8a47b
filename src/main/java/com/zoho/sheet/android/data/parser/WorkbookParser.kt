/*
 * Declares the callbacks that receive the workbook-level sections of a loaded document: sheet
 * lists, the active sheet, document metadata, user and locale info, and style, pivot, theme and
 * picklist definitions. It also covers row and column limits and several flags. Each section
 * arrives through its own call, mostly as a JSONObject, with a few taking strings, booleans or
 * ints. setListener registers the ParsingCompleteListener that an implementation can report to.
 */
package com.zoho.sheet.android.data.parser

import java.io.UnsupportedEncodingException

import org.json.JSONException
import org.json.JSONObject

interface WorkbookParser {
    @Throws(Exception::class)
    fun updateWorksheets(workSheetsInfo: JSONObject)
    @Throws(Exception::class)
    fun updateActiveSheet(activeInfo: JSONObject)
    fun updateDocId(docId: String)
    @Throws(JSONException::class)
    fun updateDocumentMeta(docMeta: JSONObject)
    /**
     * userInfo is nullable, unlike the other JSON sections here, so an implementation has to
     * accept a missing value.
     */
    @Throws(Exception::class)
    fun updateUserInfo(userInfo: JSONObject?)
    @Throws(JSONException::class)
    fun updateLocaleInfo(localeInfo: JSONObject)
    fun updateCommentsResponse(
        rsid: String,
        rid: String,
        resourceData: JSONObject,
        uzid: String?
    )
    fun updateNamedRanges(namedRangesInfo: JSONObject)
    fun updateServerClip(serverClip: String?)
    @Throws(JSONException::class)
    fun updateFontFamilyList(fontFamilyObj: JSONObject)
    @Throws(JSONException::class)
    fun updateActionIdentifier(actionIdentifier: JSONObject)
    fun updateRevertVersion(isRevertVersion: Boolean)
    @Throws(Exception::class)
    fun updateCellStyleDefinition(cellStyleDefinitions: JSONObject)
    @Throws(Exception::class)
    fun updatePivotStyleDefinition(pivotStyleDefintion: JSONObject)
    @Throws(Exception::class)
    fun updateRowStylesDefinition(rowStylesDefinition: JSONObject)
    fun updatePivotInfo(pivotInfo: JSONObject)
    fun updateImageInfo(images: JSONObject)
    fun updateProtectedSheets(protectedSheet: JSONObject)
    @Throws(Exception::class)
    fun updateColumnStyleDefinition(columnStylesDefinition: JSONObject)
    @Throws(UnsupportedEncodingException::class)
    fun updatePickList(pl_object: JSONObject)
    fun updateCustomFormulas(delugeFunctionResponse: String)
    @Throws(JSONException::class)
    fun updateFaultySheets(faultySheets: JSONObject)
    @Throws(JSONException::class)
    fun updateMaximumPermittedRows(maxRow: Int)
    @Throws(JSONException::class)
    fun updateMaximumPermittedCols(maxCol: Int)
    fun updateFormSheets(formSheets: JSONObject)
    fun updateAccessIdentity(accessIdentity: String)
    fun updateIsContainsOleObj(isContainsOleObj: Boolean)
    @Throws(Exception::class)
    fun updateThemes(themes: JSONObject)

    fun setListener(listener: ParsingCompleteListener)
}
