package com.zoho.work.drive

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
import android.provider.Settings
import android.text.Html
import android.text.InputType
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.KeyListener
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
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
import com.zoho.work.drive.common.PermissionHandler
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.model.ShareShortcutData
import com.zoho.work.drive.preference.ZDocsPreference

import java.io.IOException
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.util.Locale

import kotlin.math.roundToInt

import org.json.JSONObject

object AppSnippet{

    private val TAG: String = AppSnippet::class.java.simpleName
    private lateinit var mSnackBar : Snackbar

    /**
     * Creates the AlertDialog with Helps to show the Alert to user before performing any operation when its required
     * @param positiveClickListener for positive button click event
     * @param negativeListener  for negative  button click event
     * @param title for alert dialog title
     * @param content for AlertDialog content
     * @param positiveBtn for positive button name
     * @param negativeBtn for negative button name
     * @param canCancel for enable cancelling when touch outside of alert dialog
     * @return alertdialog
     */
    fun showAlertDialog(context: Context,
                        positiveClickListener: DialogInterface.OnClickListener,
                        negativeListener: DialogInterface.OnClickListener,
                        title: Int,
                        content: Int,
                        positiveBtn: Int,
                        negativeBtn: Int,
                        canCancel: Boolean): AlertDialog? {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(content)
                .setCancelable(canCancel)
                .setPositiveButton(positiveBtn) { di, i ->
                    di.dismiss()
                    positiveClickListener.onClick(di, i)
                }
                .setNegativeButton(negativeBtn) { di, i ->
                    di.dismiss()
                    negativeListener.onClick(di, i)
                }
        // The dialog is only built, never shown; callers must call show(). It is not kept in the
        // shared field, so it does not outlive the caller's context.
        return builder.create()
    }

    /**
     * Creates the AlertDialog with Helps to show the Alert to user before performing any operation when its required
     * @param positiveClickListener for positive button click event
     * @param negativeListener  for negative  button click event
     * @param title for alert dialog title
     * @param content for AlertDialog content
     * @param positiveBtn for positive button name
     * @param negativeBtn for negative button name
     * @param canCancel for enable cancelling when touch outside of alert dialog
     * @return alertdialog
     */
    fun showAlertDialog(context: Context,
                        positiveClickListener: DialogInterface.OnClickListener,
                        negativeListener: DialogInterface.OnClickListener,
                        title: Int,
                        content: String,
                        positiveBtn: Int,
                        negativeBtn: Int,
                        canCancel: Boolean): AlertDialog? {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(content)
                .setCancelable(canCancel)
                .setPositiveButton(positiveBtn) { di, i ->
                    di.dismiss()
                    positiveClickListener.onClick(di, i)
                }
                .setNegativeButton(negativeBtn) { di, i ->
                    di.dismiss()
                    negativeListener.onClick(di, i)
                }
        return builder.create()
    }

    /**
     * Creates the AlertDialog with Helps to show the Alert to user before performing any operation when its required
     * @param positiveClickListener for positive button click event
     * @param title for alert dialog title
     * @param content for AlertDialog content
     * @param positiveBtn for positive button name
     * @param canCancel for enable cancelling when touch outside of alert dialog
     * @return alertdialog
     */
    fun showAlertDialog(context: Context,
                        positiveClickListener: DialogInterface.OnClickListener,
                        title: Int,
                        content: Int,
                        positiveBtn: Int,
                        canCancel: Boolean): AlertDialog? {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(content)
                .setCancelable(canCancel)
                .setPositiveButton(positiveBtn) { di, i ->
                    di.dismiss()
                    positiveClickListener.onClick(di, i)
                }
        return builder.create()
    }

    /**
     * Creates the AlertDialog with Helps to show the Alert to user before performing any operation when its required
     * @param positiveClickListener for positive button click event
     * @param title for alert dialog title
     * @param content for AlertDialog content
     * @param positiveBtn for positive button name
     * @param canCancel for enable cancelling when touch outside of alert dialog
     * @return alertdialog
     */
    fun showAlertDialog(context: Context,
                        positiveClickListener: DialogInterface.OnClickListener,
                        title: Int,
                        content: String,
                        positiveBtn: Int,
                        canCancel: Boolean): AlertDialog? {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        // Unlike the overload with negative button and String content, this one parses the content
        // as HTML, so markup such as <b> is rendered and literal angle brackets are not shown as
        // typed.
        builder.setMessage(getHtmlText(content))
                .setCancelable(canCancel)
                .setPositiveButton(positiveBtn) { di, i ->
                    di.dismiss()
                    positiveClickListener.onClick(di, i)
                }
        return builder.create()
    }

    /**
     * Creates the AlertDialog with Helps to show the Alert to user before performing any operation when its required
     * @param positiveClickListener for positive button click event
     * @param negativeListener  for negative  button click event
     * @param title for alert dialog title
     * @param content for AlertDialog content
     * @param positiveBtn for positive button name
     * @param negativeBtn for negative button name
     * @param canCancel for enable cancelling when touch outside of alert dialog
     * @return alertdialog
     */
    fun showAlertDialog(context: Context,
                        positiveClickListener: DialogInterface.OnClickListener,
                        negativeListener: DialogInterface.OnClickListener,
                        title: String,
                        content: String,
                        positiveBtn: Int,
                        negativeBtn: Int,
                        canCancel: Boolean): AlertDialog? {
        val builder = AlertDialog.Builder(context)
        // Both title and message go through HTML parsing here.
        builder.setTitle(getHtmlText(title))
        builder.setMessage(getHtmlText(content))
                .setCancelable(canCancel)
                .setPositiveButton(positiveBtn) { di, i ->
                    di.dismiss()
                    positiveClickListener.onClick(di, i)
                }
                .setNegativeButton(negativeBtn) { di, i ->
                    di.dismiss()
                    negativeListener.onClick(di, i)
                }
        return builder.create()
    }

    fun <T> getJsonStringFromObject(t: T): String? {
        val objectMapper = ObjectMapper()
        var jsonString: String? = null
        // we need to ignore the null and empty values
        try {
            // NON_EMPTY leaves out null values, empty strings and empty collections.
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
            jsonString = objectMapper.writeValueAsString(t)
        } catch (e: IOException) {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace()
        }
        return jsonString
    }

    fun <T> getObjectFromJson(json: String, typeReference: TypeReference<T>): T? {
        val objectMapper = ObjectMapper()
        var value: T? = null
        try {
            // Fields not present in the target type are ignored instead of failing the parse.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            value = objectMapper.readValue(json, typeReference)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return value
    }

    fun <T> getObjectFromJson(json: String, classType: Class<T>): T? {
        val objectMapper = ObjectMapper()
        var value: T? = null
        try {
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            value = objectMapper.readValue(json, classType)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return value
    }

    fun <T> getObjectFromString(json: String, classType: Class<T>): JSONAPIDocument<T> {
        val resConverter : ResourceConverter
        val objMapper = ObjectMapper()
        objMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        objMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY)

        resConverter = ResourceConverter(objMapper, classType)

        // JSONObject parsing throws JSONException on malformed text. Nothing here catches it, nor
        // errors from readDocument.
        return resConverter.readDocument(JSONObject(json).toString().encodeToByteArray(), classType)
    }

    fun getJsonStringFromMap(map: HashMap<String, String>): String {
        val objectMapper = ObjectMapper()
        var jsonString = ""
        try {
            // A serialisation failure leaves the result as the empty string.
            jsonString = objectMapper.writeValueAsString(map)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return jsonString
    }

    fun <T> getObjectFromJsonGson(jsonString: String, objectType: Class<T>): T? {
        var fromJSON: T? = null
        // Besides static and transient fields, final fields are skipped too, so Kotlin val
        // properties are neither read nor written.
        val gsonBuilder = GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
        val mGson = gsonBuilder.create()
        fromJSON = mGson.fromJson(jsonString, objectType)
        return fromJSON
    }

    fun <T> getListFromJson(json: String, classType: TypeReference<T>): T? {
        val objectMapper = ObjectMapper()
        var value: T? = null
        try {
            Log.e(TAG, "getListFromJson")
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
            // Unknown properties are ignored, but an unknown enum value still fails the read, and
            // the method returns null.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            objectMapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, false)
            value = objectMapper.readValue(json, classType)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return value
    }

    private fun <T> getObjectListFromJson(jsonString: String, objectType: Class<T>, complexType: Type): MutableList<T> {
        val gson = Gson()
        return gson.fromJson(jsonString, complexType)
    }

    private fun <T> getJsonFromObjectList(objectList: List<T>): String {
        val gsonBuilder = GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
        val mGson = gsonBuilder.create()
        return mGson.toJson(objectList)
    }

    fun <FROM_OBJECT, RETURN_OBJECT> convertListObjectToListObject(objectListType: List<FROM_OBJECT>, returnObjectType: Class<RETURN_OBJECT>, complexType: Type): List<RETURN_OBJECT> {
        // Round trip through Gson JSON; fields are matched by their JSON names. complexType must
        // describe the list type, for example one built with TypeToken.
        return getObjectListFromJson(getJsonFromObjectList(objectListType), returnObjectType, complexType)
    }

    fun <FROM_OBJECT, RETURN_OBJECT> convertObjectToObject(objectType: FROM_OBJECT, returnObjectType: Class<RETURN_OBJECT>): RETURN_OBJECT {
        // Serialised with Jackson, so null and empty values are left out of the JSON. It is then
        // read back with Gson, which uses Gson's own field naming and exclusions.
        val jsonString = getJsonStringFromObject(objectType)
        // Throws if serialisation failed (null string) or if Gson yields null, for example when
        // the JSON is "null".
        return getObjectFromJsonGson(jsonString!!, returnObjectType)!!
    }

    /**
     * check is valid emailId
     *
     * @param emailId
     * @return boolean
     */
    fun isValidEmailId(emailId: String): Boolean {
        // Empty input is rejected before the pattern is tried.
        return !TextUtils.isEmpty(emailId) && android.util.Patterns.EMAIL_ADDRESS.matcher(emailId).matches()
    }

    /**
     * get the api key for file type
     * @param fileFilter filter name to get api key
     * @param context context
     * @return filtered name
     */
    fun getFileFilterApiKey(fileFilter: String?, context: Context): String? {
        var filterFileType: String? = null
        if (fileFilter != null) {
            if (fileFilter.isNotEmpty()) {
                // Matches the localised filter label, ignoring case. "All file types" and any
                // unmatched label both give null.
                if (fileFilter.equals(context.getString(R.string.filter_all_file_types), ignoreCase = true)) {
                    filterFileType = null
                } else if (fileFilter.equals(context.getString(R.string.filter_folders), ignoreCase = true)) {
                    filterFileType = "folder"
                } else if (fileFilter.equals(context.getString(R.string.filter_my_drafts), ignoreCase = true)) {
                    filterFileType = "mydrafts"
                } else if (fileFilter.equals(context.getString(R.string.filter_documents), ignoreCase = true)) {
                    filterFileType = "documents"
                } else if (fileFilter.equals(context.getString(R.string.filter_spreadsheet), ignoreCase = true)) {
                    filterFileType = "spreadsheets"
                } else if (fileFilter.equals(context.getString(R.string.filter_presentation), ignoreCase = true)) {
                    filterFileType = "presentations"
                } else if (fileFilter.equals(context.getString(R.string.filter_pdf), ignoreCase = true)) {
                    filterFileType = "pdf"
                } else if (fileFilter.equals(context.getString(R.string.filter_images), ignoreCase = true)) {
                    filterFileType = "images"
                } else if (fileFilter.equals(context.getString(R.string.filter_audio), ignoreCase = true)) {
                    filterFileType = "audio"
                } else if (fileFilter.equals(context.getString(R.string.filter_videos), ignoreCase = true)) {
                    filterFileType = "video"
                }
            }
        }
        return filterFileType
    }

    /**
     * show snackbar for no net connection
     * @param view view to show snackbar
     * @param context context
     */
    fun showNoInternetSnackBar(view: View, context: Context){

        // Only API 29 and above show this snackbar. Below that, nothing is shown and mSnackBar may
        // stay uninitialised. 20000 is the duration in milliseconds, which is 20 seconds.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            mSnackBar = Snackbar.make(view, context.getString(R.string.no_internet_Connection), 20000)
                    .setAction(context.getString(R.string.internet_get_connected)) {
                        //This snippet is for API 29 and above
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            // The internet connectivity settings panel action exists from API 29.
                            val panelIntent = Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
                            context.startActivity(panelIntent)
                        }
                    }
            mSnackBar.setActionTextColor(Color.GREEN)
            val snackbarView: View = mSnackBar.getView()
            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(Color.WHITE)
            mSnackBar.show()
        }
    }

    /**
     * hide no internet snackbar
     */
    fun hideNoInternetSnackBar(){
        // mSnackBar is lateinit and only set when the snackbar was shown on API 29+, so reading it
        // unset would throw.
        if(::mSnackBar.isInitialized ) {
            mSnackBar.dismiss()
        }
    }

    /**
     * drawable with the text drawn over a circle
     * @param text text to compose image
     * @param resource resources to get colors
     * @return drawable
     */
     fun getDrawableWithText(text: String, resource: Resources): Drawable {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        // 16 sp converted to pixels. With scaledDensity 2 this gives 32 px.
        textPaint.textSize = 16 * resource.displayMetrics.scaledDensity
        textPaint.color = resource.getColor(R.color.azureRadiance)
        return object : Drawable() {
            override fun draw(canvas: Canvas) {
                val midX = (0.5f * bounds.width()).roundToInt()
                val midY = (0.5f * bounds.height()).roundToInt()
                // Half the text width, used to centre the text horizontally.
                val textXOffset = 0.5f * textPaint.measureText(text)
                // ascent is negative, so this is 0.4 of the text height above the baseline. With
                // ascent -30 the baseline sits 12 px below the centre, roughly centring the glyphs
                // vertically.
                val textYOffset = -0.4f * textPaint.fontMetrics.ascent
                canvas.drawCircle(
                    midX.toFloat(),
                    midY.toFloat(),
                    (bounds.height() / 2f).coerceAtLeast(textXOffset / 2f),
                    paint
                )
                canvas.drawText(
                    text,
                    midX - textXOffset,
                    midY + textYOffset,
                    textPaint
                )
            }

            // Alpha and colour filters are ignored; drawing always uses the two paints above.
            override fun setAlpha(p0: Int) {
                //Nothing
            }

            override fun setColorFilter(p0: ColorFilter?) {
                //Nothing
            }

            // UNKNOWN tells the framework nothing about transparency.
            override fun getOpacity(): Int {
                return PixelFormat.UNKNOWN
            }

        }
    }

    /**
     * to check if the language is right to left or left to right
     * @param locale language
     * @return boolean true for right to left
     */
    fun isRTL(locale: Locale): Boolean {
        // Only the first character of the display name is tested, so an empty display name throws.
        // The name is rendered in the locale's own language, so the script seen is that
        // language's script.
        val directionality = Character.getDirectionality(locale.getDisplayName(locale)[0])
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
    }

    /**
     * disable view recursively
     * @param view view
     * @param enabled enabled
     */
    fun enableDisableView(view: View, enabled: Boolean) {
        // Children are visited before the view's own flags are set.
        view.isEnabled = enabled
        if (view is ViewGroup) {
            val viewGroup: ViewGroup = view
            for (idx in 0 until viewGroup.childCount) {
                enableDisableView(viewGroup.getChildAt(idx), enabled)
            }
        }
        if (view is EditText) {
            val editText: EditText = view
            // Keeps the previous key listener in the tag, replacing any tag already set, before
            // input is cut off.
            if (!enabled) {
                editText.tag = editText.keyListener
                editText.keyListener = null
            } else if (editText.tag is KeyListener) {
                editText.keyListener = editText.tag as KeyListener
            }
            editText.isFocusable = enabled
            editText.isClickable = enabled
            editText.isActivated = enabled
            editText.isEnabled = enabled
            editText.isLongClickable = enabled
            // TYPE_NULL stops the soft keyboard from opening.
            if (!enabled) {
                editText.inputType = InputType.TYPE_NULL
            }
            editText.isFocusableInTouchMode = enabled
        } else {
            view.isFocusable = enabled
            view.isClickable = enabled
            view.isActivated = enabled
            view.isEnabled = enabled
            view.isLongClickable = enabled
            view.isFocusableInTouchMode = enabled
        }
    }

    fun saveLastUploadFolder(uploadParentID: String) {
        var shortcutList = ZDocsPreference.instance.lastUploadedFolder
        if(shortcutList != null) {
            // Index 0 is the newest entry. When more than three are saved, only the first four are
            // kept before the new one is added, so the saved list holds at most five.
            if(shortcutList.size > 3) {
                shortcutList.removeAll(shortcutList.subList(4, shortcutList.size))
            }
            // Drops any earlier entry for the same folder, so uploading there again moves it to
            // the front instead of duplicating it.
            shortcutList.removeAll(shortcutList.filter {
                it.uploadFolderId == uploadParentID
            })
        } else {
            shortcutList = mutableListOf()
        }

        var shortCut = ShareShortcutData()
        shortCut.uploadFolderId = uploadParentID
        // The private space gets no folder name. Other ids look up a folder name first and fall
        // back to the workspace name.
        if(ZDocsPreference.instance.privateSpaceID != uploadParentID) {
            shortCut.folderName = FilesLoader.getFolderNameFromDB(uploadParentID) ?: WorkSpaceLoader.getWorkspaceName(uploadParentID)
        }
        // New entry goes first so the list stays newest-first.
        shortcutList.add(0, shortCut)
        ZDocsPreference.instance.saveLastUploadedFolder(shortcutList)
    }

    fun requestPermission(activity: FragmentActivity, requestCode: Int, message: String, permission: String, permissionListener: PermissionHandler.PermissionGrantListener, permissionHandler: PermissionHandler) {
        // Grant forwards to the caller's listener. Denial only shows the message as a toast.
        PermissionHandler.getInstance(object : PermissionHandler.PermissionHandleListener {
            override fun onPermissionGranted(requestCode: Int) {
                permissionListener.onGrantPermission()
            }

            override fun onPermissionDenied(requestCode: Int, shouldShowRationale: Boolean) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        })

        // The system request is made only when the handler asks for its custom alert.
        permissionHandler.checkPermissionWithoutAlert(activity, permission, requestCode, message, object : PermissionHandler.PermissionHandlerAlertListener {

            override fun onShowCustomAlert() {
                // Requests the permission directly instead of showing a dialog first.
                permissionHandler.requestNeededPermission(activity, permission, requestCode)
            }
        })
    }

    fun getJsonFromJsonFile(filename: String, context: Context): String {
        val inputStream = context.assets.open(filename)
        // The whole asset is read; bytes are decoded as UTF-8.
        val buffer = inputStream.readBytes()
        inputStream.close()
        return String(buffer, Charsets.UTF_8)
    }

    fun getHtmlText(string: String): Spanned {
        // From API 24 the two-argument form with LEGACY mode is used. Older versions use the
        // deprecated one-argument form, which behaves the same.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(string)
        }

    }

}
