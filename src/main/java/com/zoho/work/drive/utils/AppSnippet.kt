/*
 * Collects app-wide helpers in one singleton: factories for alert dialogs, JSON conversion through
 * Jackson, Gson and a JSON:API ResourceConverter, two-way mapping between filter labels and API
 * keys, a no-internet snackbar, a text badge drawable, recursive view enabling, and bookkeeping
 * for the last-upload-folder share shortcut. The object keeps two pieces of mutable state, the
 * last created dialog and the last snackbar, so each call replaces what an earlier call stored.
 * Object-to-object conversion goes through an intermediate JSON string, which one library writes
 * and another parses, so field names on both sides must line up. The upload-folder helpers keep
 * the stored preference and the dynamic shortcut in step, saving the preference before refreshing
 * the shortcut and removing the shortcut before clearing the preference.
 */
package com.zoho.work.drive.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Html
import android.text.InputType
import android.text.Spanned
import android.text.TextPaint
import android.text.method.KeyListener
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.github.jasminb.jsonapi.JSONAPIDocument
import com.github.jasminb.jsonapi.ResourceConverter
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.R
import com.zoho.work.drive.common.PermissionHandler
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.model.ShareShortcutData
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.services.SharingShortcutsManager
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

import java.io.File
import java.io.IOException
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.util.Locale

import kotlin.math.roundToInt

import okio.internal.commonAsUtf8ToByteArray

import org.json.JSONObject

/**
 * The dialog helpers share one mAlertDialog field. Every call replaces it, and each button handler
 * dismisses the dialog whose button was pressed.
 * None of the helpers calls show(); the caller must.
 */
object AppSnippet {

    private val TAG: String = "AppSnippet"
    private var mAlertDialog: AlertDialog? = null
    /**
     * Holds the most recent no-internet snackbar so hideNoInternetSnackBar can reach it; each new
     * snackbar overwrites the reference without dismissing the earlier one.
     */
    private var mSnackBar: Snackbar? = null

    /**
     * Builds a titled dialog with a single positive button from string resource ids, using the
     * app's AlertDialogTheme; the dialog is created and returned but not shown.
     */
    fun showAlertDialog(
        context: Context,
        positiveClickListener: DialogInterface.OnClickListener,
        title: Int,
        content: Int,
        positiveBtn: Int,
        canCancel: Boolean
    ): AlertDialog {
        log("showAlertDialog() called with: context = $context")
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder.setTitle(title)
        // Setting canCancel to false stops back-press and outside taps from closing the dialog, so
        // the button becomes the only way out.
        builder.setMessage(content).setCancelable(canCancel)
            .setPositiveButton(positiveBtn) { dialog, which ->
                dialog.dismiss()
                positiveClickListener.onClick(dialog, which)
            }
        // Only the reference is replaced here; a dialog created by an earlier call that is still
        // on screen stays open.
        mAlertDialog = builder.create()
        restrictScreenShot(mAlertDialog!!)
        return mAlertDialog as AlertDialog
    }

    /**
     * Same as the single-button form, with a negative button whose handler also dismisses before
     * forwarding the click to negativeListener.
     */
    fun showAlertDialog(
        context: Context,
        positiveClickListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener,
        title: Int,
        content: Int,
        positiveBtn: Int,
        negativeBtn: Int,
        canCancel: Boolean
    ): AlertDialog {
        log("showAlertDialog() called with: context = $context")
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder.setTitle(title)
        builder.setMessage(content).setCancelable(canCancel)
            .setPositiveButton(positiveBtn) { dialog, which ->
                dialog.dismiss()
                positiveClickListener.onClick(dialog, which)
            }.setNegativeButton(negativeBtn) { dialog, which ->
                dialog.dismiss()
                negativeListener.onClick(dialog, which)
            }
        mAlertDialog = builder.create()
        restrictScreenShot(mAlertDialog!!)
        return mAlertDialog as AlertDialog
    }

    /**
     * Takes the message as a String and shows it as plain text, so any HTML tags in it appear
     * literally, unlike the overloads that pass text through getHtmlText.
     */
    fun showAlertDialog(
        context: Context,
        positiveClickListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener,
        title: Int,
        content: String,
        positiveBtn: Int,
        negativeBtn: Int,
        canCancel: Boolean
    ): AlertDialog {
        log("showAlertDialog() called with: context = $context")
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder.setTitle(title)
        builder.setMessage(content as CharSequence).setCancelable(canCancel)
            .setPositiveButton(positiveBtn) { dialog, which ->
                dialog.dismiss()
                positiveClickListener.onClick(dialog, which)
            }.setNegativeButton(negativeBtn) { dialog, which ->
                dialog.dismiss()
                negativeListener.onClick(dialog, which)
            }
        mAlertDialog = builder.create()
        restrictScreenShot(mAlertDialog!!)
        return mAlertDialog as AlertDialog
    }


    /**
     * Title-less single-button variant; it is the only dialog helper that cancels the previously
     * stored dialog before building a new one.
     */
    fun showAlertDialog(
        context: Context,
        positiveClickListener: DialogInterface.OnClickListener,
        content: Int,
        positiveBtn: Int,
        canCancel: Boolean
    ): AlertDialog {
        log("showAlertDialog() called with: context = $context")
        // Cancels whatever dialog the shared field still points to, even one built by a different
        // overload for another screen; on the first call the field is null and nothing happens.
        mAlertDialog?.cancel()
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder.setMessage(content).setCancelable(canCancel)
            .setPositiveButton(positiveBtn) { dialog, which ->
                dialog.dismiss()
                positiveClickListener.onClick(dialog, which)
            }
        mAlertDialog = builder.create()
        restrictScreenShot(mAlertDialog!!)
        return mAlertDialog as AlertDialog
    }


    /**
     * Uses a resource id for the title but parses the String message as HTML, so markup such as
     * bold tags renders as styled text.
     */
    fun showAlertDialog(
        context: Context,
        positiveClickListener: DialogInterface.OnClickListener,
        title: Int,
        content: String,
        positiveBtn: Int,
        canCancel: Boolean
    ): AlertDialog {
        log("showAlertDialog() called with: context = $context")
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder.setTitle(title)
        builder.setMessage(getHtmlText(content)).setCancelable(canCancel)
            .setPositiveButton(positiveBtn) { dialog, which ->
                dialog.dismiss()
                positiveClickListener.onClick(dialog, which)
            }
        mAlertDialog = builder.create()
        restrictScreenShot(mAlertDialog!!)
        return mAlertDialog as AlertDialog
    }

    /**
     * Both title and message go through getHtmlText here, so each may carry HTML markup.
     */
    fun showAlertDialog(
        context: Context,
        positiveClickListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener,
        title: String,
        content: String,
        positiveBtn: Int,
        negativeBtn: Int,
        canCancel: Boolean
    ): AlertDialog {
        log("showAlertDialog() called with: context = $context")
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder.setTitle(getHtmlText(title))
        builder.setMessage(getHtmlText(content)).setCancelable(canCancel)
            .setPositiveButton(positiveBtn) { dialog, which ->
                dialog.dismiss()
                positiveClickListener.onClick(dialog, which)
            }.setNegativeButton(negativeBtn) { dialog, which ->
                dialog.dismiss()
                negativeListener.onClick(dialog, which)
            }
        mAlertDialog = builder.create()
        restrictScreenShot(mAlertDialog!!)
        return mAlertDialog as AlertDialog
    }

    /**
     * Serializes with Jackson under NON_EMPTY inclusion, so null values and empty strings,
     * collections and maps are omitted; an object with name "" and tags [] produces "{}". Returns
     * null when Jackson throws an IOException.
     */
    fun <T> getJsonStringFromObject(obj: T): String? {
        val mapper = ObjectMapper()
        try {
            mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
            return mapper.writeValueAsString(obj)
        } catch (e: IOException) {
            return null
        }
    }

    /**
     * Reads into a generic type described by the TypeReference, ignoring JSON properties that have
     * no matching field; malformed JSON raises a Jackson processing exception, which is an
     * IOException, so the result is null.
     */
    fun <T> getObjectFromJson(json: String?, typeReference: TypeReference<T>?): T? {
        val mapper = ObjectMapper()
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            return mapper.readValue(json, typeReference)
        } catch (e: IOException) {
            log("getObjectFromJson IOException", 3)
            return null
        }
    }

    /**
     * Class-based twin of the TypeReference reader with the same leniency for unknown properties
     * and the same null result when parsing fails.
     */
    fun <T> getObjectFromJson(json: String, classType: Class<T>): T? {
        val mapper = ObjectMapper()
        return try {
            mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            mapper.readValue(json, classType)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Parses a JSON:API document whose resources are of classType; nothing is caught, so invalid
     * JSON or a converter failure propagates to the caller.
     */
    fun <T> getObjectFromString(json: String, classType: Class<T>): JSONAPIDocument<T> {
        val mapper = ObjectMapper()
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
        val resourceConverter: ResourceConverter = ResourceConverter(mapper, classType)

        // The text is first parsed into an org.json JSONObject, which throws JSONException unless
        // the input is a JSON object, and is then re-encoded and converted to UTF-8 bytes for the
        // converter.
        val jsonObjectValue = JSONObject(json)
        return resourceConverter.readDocument(
            jsonObjectValue.toString().commonAsUtf8ToByteArray(), classType
        )
    }

    /**
     * Returns an empty string instead of null when serialization fails, so callers cannot tell a
     * failure from a valid result by null checks.
     */
    fun getJsonStringFromMap(map: HashMap<String, String>): String {
        val mapper = ObjectMapper()
        return try {
            mapper.writeValueAsString(map)
        } catch (e: IOException) {
            ""
        }
    }

    /**
     * Gson skips every field marked final, transient or static, both when reading and when
     * writing; such fields keep whatever value the object gets on construction. Syntax errors
     * surface as Gson's unchecked exceptions, and an empty input yields null.
     */
    fun <T> getObjectFromJsonGson(jsonString: String, objectType: Class<T>): T? {
        val builder = GsonBuilder()
        builder.excludeFieldsWithModifiers(
            Modifier.FINAL,
            Modifier.TRANSIENT,
            Modifier.STATIC
        )
        return builder.create().fromJson<T>(jsonString, objectType)
    }


    /**
     * Meant for collection targets given as a TypeReference, such as a list of a model class;
     * returns null and logs at level 3 when Jackson fails.
     */
    fun <T> getListFromJson(json: String, classType: TypeReference<T>): T? {
        val mapper = ObjectMapper()
        try {
            log("getListFromJson")
            mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
            // Unknown properties are ignored, as in getObjectFromJson. False is Jackson's default,
            // so unknown enum values still fail.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            mapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, false)
            return mapper.readValue(json, classType)
        } catch (e: IOException) {
            log("getObjectFromJsonGson IOException", 3)
            return null
        }
    }

    /**
     * complexType must describe a List type, for example one taken from a Gson TypeToken; a plain
     * default Gson is used, which skips transient and static fields but still reads final ones.
     */
    private fun <T> getObjectListFromJson(
        jsonString: String,
        objectType: Class<T>,
        complexType: Type
    ): List<T> {
        // The cast is unchecked; if complexType does not describe a List, the cast fails with
        // ClassCastException here.
        return Gson().fromJson(jsonString, complexType) as List<T>
    }

    /**
     * Writes the list with the same modifier exclusions as getObjectFromJsonGson, so final fields
     * of the source elements never reach the JSON.
     */
    private fun <T> getJsonFromObjectList(objectList: List<T>): String {
        val builder = GsonBuilder()
        builder.excludeFieldsWithModifiers(
            Modifier.FINAL,
            Modifier.TRANSIENT,
            Modifier.STATIC
        )
        return builder.create().toJson(objectList)
    }

    /**
     * Copies a list into another element type by writing it with Gson and reading it back with
     * complexType; values move only between fields whose JSON names match, and final fields of the
     * source are dropped.
     */
    fun <FROM_OBJECT, RETURN_OBJECT> convertListObjectToListObject(
        objectListType: List<FROM_OBJECT>,
        returnObjectType: Class<RETURN_OBJECT>,
        complexType: Type
    ): List<RETURN_OBJECT> {
        val jsonString = AppSnippet.getJsonFromObjectList(objectListType)
        return AppSnippet.getObjectListFromJson(jsonString, returnObjectType, complexType)
    }

    /**
     * Writes the source with Jackson, which by default reads getters and annotations and omits
     * empty values, then reads the text with Gson, which fills fields by name; a source property
     * only arrives if its Jackson name equals a non-final target field name.
     */
    fun <FROM_OBJECT, RETURN_OBJECT> convertObjectToObject(
        objectType: FROM_OBJECT,
        returnObjectType: Class<RETURN_OBJECT>
    ): RETURN_OBJECT {
        val jsonString = AppSnippet.getJsonStringFromObject(objectType)
        // Both steps are force-unwrapped, so a Jackson write failure or a Gson null result throws
        // NullPointerException rather than returning null.
        return AppSnippet.getObjectFromJsonGson(jsonString!!, returnObjectType)!!
    }

    fun isValidEmailId(emailId: String): Boolean {
        return emailId.trim().isNotEmpty() && emailId.trim()
            .substringAfterLast(".", "").length >= 2 && Patterns.EMAIL_ADDRESS.matcher(emailId)
            .matches()
    }

    /**
     * Maps a localized filter label back to the API key, comparing case-insensitively against each
     * resource string; null, empty, the "all file types" label or any unrecognised label give
     * null.
     */
    fun getFileFilterApiKey(fileFilter: String?,context: Context): String? {
        var selectedTypeApiKey: String? = null
        if (!fileFilter.isNullOrEmpty() &&
            (!fileFilter.equals(context.getString(R.string.filter_all_file_types), true))
        ) {
            // The keys here are the inverse of getFileFilterText, so a label produced there
            // round-trips to the same key, for example the videos label maps to "video".
            selectedTypeApiKey = if (fileFilter.equals(context.getString(R.string.filter_folders), true)) {
                "folder"
            } else if (fileFilter.equals(context.getString(R.string.filter_my_drafts), true))  {
                "mydrafts"
            } else if (fileFilter.equals(context.getString(R.string.filter_documents), true)) {
                "documents"
            } else if (fileFilter.equals(context.getString(R.string.filter_spreadsheet), true)) {
                "spreadsheets"
            } else if (fileFilter.equals(context.getString(R.string.filter_presentation), true)) {
                "presentations"
            } else if (fileFilter.equals(context.getString(R.string.filter_pdf), true)) {
                "pdf"
            } else if (fileFilter.equals(context.getString(R.string.filter_images), true)) {
                "images"
            } else if (fileFilter.equals(context.getString(R.string.filter_audio), true)) {
                "audio"
            } else if (fileFilter.equals(context.getString(R.string.filter_videos), true)) {
                "video"
            } else {
                null
            }
        }
        return selectedTypeApiKey
    }

    /**
     * Turns a stored time filter key into its display label; "last_week" is shown with the
     * last-7-days string, and null, empty or unknown keys fall back to the all-dates label.
     */
    fun getTimeFilterText(filterTime: String?,context: Context): String {
        return if (!filterTime.isNullOrEmpty())
            if (filterTime.equals("today", true))
                context.getString(R.string.date_filter_today)
            else if (filterTime.equals("yesterday", true))
                context.getString(R.string.date_filter_yesterday)
            else if (filterTime.equals("last_week", true))
                context.getString(R.string.date_filter_last_7_days)
            else if (filterTime.equals("last_30_days", true))
                context.getString(R.string.date_filter_last_30_days)
            else
                context.getString(R.string.all_date)
        else
           context.getString(R.string.all_date)
    }

    /**
     * Inverse of getFileFilterApiKey: known keys match case-insensitively, and null, empty or
     * unknown keys show the all-file-types label.
     */
    fun getFileFilterText(fileFilter: String?,context: Context): String {
        return if (!fileFilter.isNullOrEmpty())
            if (fileFilter.equals("folder", true))
                context.getString(R.string.filter_folders)
            else if (fileFilter.equals("mydrafts", true))
                context.getString(R.string.filter_my_drafts)
            else if (fileFilter.equals("documents", true))
                context.getString(R.string.filter_documents)
            else if (fileFilter.equals("spreadsheets", true))
                context.getString(R.string.filter_spreadsheet)
            else if (fileFilter.equals("presentations", true))
                context.getString(R.string.filter_presentation)
            else if (fileFilter.equals("pdf", true))
                context.getString(R.string.filter_pdf)
            else if (fileFilter.equals("images", true))
                context.getString(R.string.filter_images)
            else if (fileFilter.equals("audio", true))
                context.getString(R.string.filter_audio)
            else if (fileFilter.equals("video", true))
                context.getString(R.string.filter_videos)
            else
                context.getString(R.string.filter_all_file_types)
        else
            context.getString(R.string.filter_all_file_types)
    }

    fun showNoInternetSnackBar(view: View, context: Context) {
        // Runs only on API 29 and above, where Settings.Panel exists; on older versions nothing is
        // shown and the stored snackbar is left as it was.
        if (Build.VERSION.SDK_INT > 28) {
            val message: String = context.getString(R.string.no_internet_connection)
            // The duration is a custom value in milliseconds, so the bar stays for 20 seconds
            // unless dismissed or replaced.
            mSnackBar = Snackbar.make(view, message, 20000)
                .setAction(context.getString(R.string.internet_get_connected))
                {
                    if (Build.VERSION.SDK_INT > 28)
                        context.startActivity(Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY))
                }
            mSnackBar!!.setActionTextColor(Color.GREEN)
            // This local shadows the view parameter; the text lookup searches the snackbar's own
            // layout, and the cast throws if that id is not found.
            val view: View = mSnackBar!!.getView()
            val textView =
                view.findViewById<View>(com.zoho.applock.R.id.snackbar_text) as TextView
            textView.setTextColor(Color.WHITE)
            mSnackBar!!.show()
        }
    }

    /**
     * Dismisses only the last snackbar created; the field is not cleared, so later calls dismiss
     * the same instance again.
     */
    fun hideNoInternetSnackBar() {
        if (mSnackBar != null) {
            mSnackBar!!.dismiss()
        }
    }

    /**
     * Returns a drawable that paints text centred over a circle; it draws relative to its bounds,
     * so the caller must set bounds before drawing.
     */
    fun getDrawableWithText(text: String, resource: Resources): Drawable {
        val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        // Multiplying by scaledDensity gives a 16sp size that follows the user's font scale.
        textPaint.textSize =
            resource.displayMetrics.scaledDensity * 16
        textPaint.setColor(resource.getColor(R.color.azureRadiance))

        return object : Drawable() {
            override fun draw(canvas: Canvas) {
                // Worked example with 100 by 60 bounds and text measuring 80px: the centre is (50,
                // 30) and textWidth holds half the measured width, 40.
                val centerX: Int = (0.5f * bounds.width()).roundToInt()
                val centerY: Int = (0.5f * bounds.height()).roundToInt()
                val textWidth = 0.5f * textPaint.measureText(text)
                // Font ascent is negative, so this is a positive offset; with an ascent of -30 the
                // baseline moves 12px below the centre, which visually centres the glyphs.
                val textYCoordinate = -0.4f * textPaint.fontMetrics.ascent

                // The radius is the larger of half the height and a quarter of the measured text
                // width; in the example that is max(30, 20) = 30.
                canvas.drawCircle(
                    centerX.toFloat(),
                    centerY.toFloat(),
                    (bounds.height() / 2f).coerceAtLeast(textWidth / 2),
                    backgroundPaint
                )

                // Starting at centerX minus half the text width centres it horizontally; in the
                // example the text begins at x = 10.
                canvas.drawText(
                    text, centerX - textWidth,
                    centerY + textYCoordinate, textPaint
                )
            }

            // Alpha and colour filters are ignored, so tinting or fading this drawable has no
            // visual effect.
            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: ColorFilter?) {}
            override fun getOpacity(): Int {
                return PixelFormat.UNKNOWN
            }
        }
    }


    /**
     * Direction is judged from the first character of the locale's display name, which is rendered
     * in the locale's own language. An empty display name throws
     * StringIndexOutOfBoundsException.
     */
    fun isRTL(locale: Locale): Boolean {
        val directionality = Character.getDirectionality(
            locale.getDisplayName(locale)[0]
        )
        // Only strong right-to-left classes count; a first character that is weak or neutral in
        // direction gives false.
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
    }

    /**
     * Sets enabled, focus, click, long-click and activated state on a view and every descendant,
     * and for AppCompatEditText also detaches or restores its key listener.
     */
    fun enableDisableView(view: View, enabled: Boolean) {
        view.setEnabled(enabled)
        // Recursion reaches nested groups at any depth; each child is fully processed before the
        // parent's own flags are set below.
        if (view is ViewGroup) {
            val groupView = view
            for (i in 0 until groupView.getChildCount()) {
                val child = groupView.getChildAt(i)
                enableDisableView(child, enabled)
            }
        }
        if (view is AppCompatEditText) {
            val editText = view

            // The key listener is kept in the view tag so it can be put back when the view is
            // enabled again. This overwrites any tag already set on the field.
            if (!enabled) {
                editText.tag = editText.keyListener
                editText.keyListener = null
            } else if (editText.tag is KeyListener) {
                editText.keyListener = editText.tag as KeyListener
            }
            editText.isFocusable = enabled
            editText.isClickable = enabled
            editText.isActivated = enabled
            editText.setEnabled(enabled)
            editText.isLongClickable = enabled
            if (!enabled) {
                // Input type is cleared only on disable; the enable branch does not set it back.
                editText.inputType = InputType.TYPE_NULL
            }
            editText.isFocusableInTouchMode = enabled
        } else {
            view.isFocusable = enabled
            view.isClickable = enabled
            view.isActivated = enabled
            view.setEnabled(enabled)
            view.isLongClickable = enabled
            view.isFocusableInTouchMode = enabled
        }
    }

    /**
     * Stores the given folder as the last upload target with its resolved name and refreshes the
     * dynamic share shortcut; any exception is recorded as a non-fatal and swallowed.
     */
    fun saveLastUploadFolder(context: Context,uploadParentID: String) {
        try {
            val list = ArrayList<ShareShortcutData>()
            val shareShortCutData = ShareShortcutData(
                for_uri = null,
                uploadFolderId = uploadParentID,
                lastUploadedTimeStamp = 0,
                folderName = getFolderName(uploadParentID),
                uploadType = 5,
                drawableByteArr = null
            )
            // The saved list always has exactly this one entry, so whatever was stored before is
            // replaced, not appended to.
            list.add(0,shareShortCutData)
            ZDocsPreference.instance.saveLastUploadedFolder(list)
            // Refresh comes after the save so the shortcut manager can pick up the newly stored
            // folder.
            SharingShortcutsManager().refreshDynamicShortCut(context)
        }catch (e:Exception){
            AppticsNonFatals.recordException(e)
            log("AppSnippet saveLastUploadFolder Exception:"+e.message)
        }
    }

    /**
     * Clears the last-upload record when it refers to folderId, for example after that folder is
     * deleted; a null stored list is treated as empty and nothing changes.
     */
    fun removeItemIfLastUploadFolder(context: Context,folderId: String) {
        try {
            val iterable = ZDocsPreference.instance.lastUploadedFolder?.toList()?.filterNotNull()?: emptyList()
            val destination = ArrayList<ShareShortcutData>()
            for ( element in iterable) {
                if (element.uploadFolderId == folderId) {
                    destination.add(element)
                }
            }
            // When any stored entry matches, the shortcut for that id is removed and the whole
            // stored list is emptied, including entries for other folders.
            if(destination.isNotEmpty()) {
                SharingShortcutsManager().removeShortcut(context,folderId)
                ZDocsPreference.instance.saveLastUploadedFolder(ArrayList())
            }
        }catch (e:Exception){
            AppticsNonFatals.recordException(e)
            log("AppSnippet removeItemIfLastUploadFolder Exception:"+e.message)
        }
    }

    /**
     * Resolves a display name in priority order: the private space id gets the fixed "My Folders"
     * label, then the file database, then the workspace loader, then the folder table; if none
     * knows the id the name is an empty string.
     */
    private fun getFolderName(uploadParentID: String): String {
        var folderName = ""
        if(ZDocsPreference.instance.privateSpaceID == uploadParentID) {
            folderName = "My Folders"
        }else if(FileDbHandler.getFileName(uploadParentID) != null) {
            folderName = FileDbHandler.getFileName(uploadParentID)!!
        }else if(WorkSpaceLoader.getWorkspaceName(uploadParentID) != null) {
            folderName = WorkSpaceLoader.getWorkspaceName(uploadParentID)
        }else if(FilesLoader.getFolderNameFromDB(uploadParentID) != null) {
            folderName = FilesLoader.getFolderNameFromDB(uploadParentID)
        }
        log("AppSnippet saveLastUploadFolder getFolderName:"+folderName)
        return folderName
    }

    /**
     * Hands an anonymous listener to PermissionHandler.getInstance: a grant calls
     * permissionListener.onGrantPermission, and a denial shows message as a short toast; the
     * callbacks do not check requestCode.
     */
    fun requestPermission(activity: FragmentActivity,requestCode: Int,message:String,permission:String,permissionListener: PermissionHandler.PermissionGrantListener,permissionHandler:PermissionHandler) {
        PermissionHandler.getInstance(object : PermissionHandler.PermissionHandleListener{
            override fun onPermissionGranted(requestCode: Int) {
                permissionListener.onGrantPermission()
            }

            override fun onPermissionDenied(requestCode: Int, shouldShowRationale: Boolean) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        })
        // The trailing lambda asks for the permission through the same handler; when
        // PermissionHandler invokes it is decided inside that class.
        permissionHandler.checkPermissionWithoutAlert(
            activity,
            permission, requestCode, message
        ) {
            permissionHandler.requestNeededPermission(activity, permission, requestCode)
        }
    }

    /**
     * Loads the whole asset into memory and decodes it as UTF-8; a missing asset makes open throw
     * IOException to the caller.
     */
    fun getJsonFromJsonFile(filename: String, context: Context): String {
        val json: String
        val inputStream = context.assets.open(filename)
        val buffer = inputStream.readBytes()
        inputStream.close()
        json = String(buffer, Charset.forName("UTF-8"))
        return json
    }

    /**
     * API 24 and above use the two-argument form with legacy mode; older versions fall back to the
     * single-argument call, which behaves the same way there.
     */
    fun getHtmlText(string: String?): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
            string,
            Html.FROM_HTML_MODE_LEGACY
        ) else Html.fromHtml(string)
    }

    /**
     * Blocks repeat taps by disabling the view for one second; the re-enable is queued on the
     * view, so it runs on the UI thread.
     */
    fun disableMultiClick(view: View) {
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, 1000)
    }

    /**
     * MenuItem has no post method, so a main-looper Handler schedules the re-enable one second
     * later.
     */
    fun disableMultiClick(item: MenuItem) {
        item.isEnabled = false
        Handler(Looper.getMainLooper()).postDelayed({
            item.isEnabled = true
        }, 1000)
    }

    /**
     * Deletes the directory and everything under it; the Boolean result is dropped, so a partial
     * failure leaves some files behind silently.
     */
    fun deleteFolder(file :File){
        file.deleteRecursively()
    }

    /**
     * Accepts already-styled Spanned text for the message, so callers can prepare spans themselves
     * instead of passing HTML.
     */
    fun showAlertDialog(
        context: Context,
        positiveClickListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener,
        title: Int,
        content: Spanned,
        positiveBtn: Int,
        negativeBtn: Int,
        canCancel: Boolean
    ): AlertDialog {
        log("showAlertDialog() called with: context = $context")
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder.setTitle(title)
        builder.setMessage(content).setCancelable(canCancel)
            .setPositiveButton(positiveBtn) { dialog, which ->
                dialog.dismiss()
                positiveClickListener.onClick(dialog, which)
            }.setNegativeButton(negativeBtn) { dialog, which ->
                dialog.dismiss()
                negativeListener.onClick(dialog, which)
            }
        mAlertDialog = builder.create()
        restrictScreenShot(mAlertDialog!!)
        return mAlertDialog as AlertDialog
    }

    /**
     * Same as the resource-id two-button form but built with the caller's theme rather than
     * AlertDialogTheme.
     */
    fun showAlertDialog(
        context: Context,
        theme :Int,
        positiveClickListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener,
        title: Int,
        content: Int,
        positiveBtn: Int,
        negativeBtn: Int,
        canCancel: Boolean
    ): AlertDialog {
        log("showAlertDialog() called with: context = $context")
        val builder = AlertDialog.Builder(context, theme)
        builder.setTitle(title)
        builder.setMessage(content).setCancelable(canCancel)
            .setPositiveButton(positiveBtn) { dialog, which ->
                dialog.dismiss()
                positiveClickListener.onClick(dialog, which)
            }.setNegativeButton(negativeBtn) { dialog, which ->
                dialog.dismiss()
                negativeListener.onClick(dialog, which)
            }
        mAlertDialog = builder.create()
        restrictScreenShot(mAlertDialog!!)
        return mAlertDialog as AlertDialog
    }

    /**
     * Themed variant with a plain-text String message; as with the unthemed one, HTML tags are not
     * interpreted.
     */
    fun showAlertDialog(
        context: Context,
        theme :Int,
        positiveClickListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener,
        title: Int,
        content: String,
        positiveBtn: Int,
        negativeBtn: Int,
        canCancel: Boolean
    ): AlertDialog {
        log("showAlertDialog() called with: context = $context")
        val builder = AlertDialog.Builder(context, theme)
        builder.setTitle(title)
        builder.setMessage(content as CharSequence).setCancelable(canCancel)
            .setPositiveButton(positiveBtn) { dialog, which ->
                dialog.dismiss()
                positiveClickListener.onClick(dialog, which)
            }.setNegativeButton(negativeBtn) { dialog, which ->
                dialog.dismiss()
                negativeListener.onClick(dialog, which)
            }
        mAlertDialog = builder.create()
        restrictScreenShot(mAlertDialog!!)
        return mAlertDialog as AlertDialog
    }


    /**
     * Themed variant that parses both title and message as HTML.
     */
    fun showAlertDialog(
        context: Context,
        theme :Int,
        positiveClickListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener,
        title: String,
        content: String,
        positiveBtn: Int,
        negativeBtn: Int,
        canCancel: Boolean
    ): AlertDialog {
        log("showAlertDialog() called with: context = $context")
        val builder = AlertDialog.Builder(context, theme)
        builder.setTitle(getHtmlText(title))
        builder.setMessage(getHtmlText(content)).setCancelable(canCancel)
            .setPositiveButton(positiveBtn) { dialog, which ->
                dialog.dismiss()
                positiveClickListener.onClick(dialog, which)
            }.setNegativeButton(negativeBtn) { dialog, which ->
                dialog.dismiss()
                negativeListener.onClick(dialog, which)
            }
        mAlertDialog = builder.create()
        restrictScreenShot(mAlertDialog!!)
        return mAlertDialog as AlertDialog
    }

    /**
     * Prefixes messages with "=> " and tags them with this object's class name; level 1 is the
     * default, while the JSON failure paths pass 3.
     */
    private fun log(message: String, logLevel: Int = 1) {
        Logger.print("=> $message", this::class.java.name, logLevel)
    }
}
