/*
 * Shows a bottom-sheet menu for the active cell that lets the user dial, text, or add or edit a
 * contact for a phone number, and opens a map for a zip code. A tap on the tile sets
 * viewModel.showCallOptions to true, and onPropertyChanged then inspects the active cell. For a
 * phone number it checks READ_CONTACTS before updateView labels the options and shows the dialog
 * under the tag "CALL_OPTIONS". With permission, a contact-lookup task can relabel the options and
 * store a contact URI for editing. Picking an option, or a back press reported through
 * CallDialogEvents, sets the flag back to false, which dismisses the dialog; the view model holds
 * the shared state (number, display value, contact URI, permission-requested flag).
 */
package com.zoho.sheet.android.reader.feature.callmenu

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Handler
import android.provider.ContactsContract
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.dialogevents.bottomsheetdialog.CallDialogEvents
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.task.call.LoadContactNameTask
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory
import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import javax.inject.Inject
import javax.inject.Named

import org.json.JSONException
import org.json.JSONObject
import com.zoho.sheet.android.reader.feature.result

/**
 * Activity-scoped view bound to CallViewModel. Dagger sets injected fields before it calls
 * injected methods, so activity and editMode are ready when initView runs.
 */
@ActivityScope
class CallView @Inject constructor(owner: LifecycleOwner, private val viewModel: CallViewModel) : ZSBaseView<CallViewModel>(owner, viewModel) {
    private val tag = "CallView"
    /**
     * The three option labels are rewritten each time the menu opens and again when a contact
     * lookup finishes.
     */
    lateinit var tvCall: TextView
    lateinit var tvMessage: TextView
    lateinit var tvAddToContacts: TextView
    /**
     * Anchor for the snackbars that showLocation raises.
     */
    lateinit var sheetLayout: ViewGroup
    /**
     * Tapping this tile starts the flow that opens the options menu.
     */
    lateinit var tileView: View
    /**
     * Inflated once in initView and reused as the content of every new BottomSheetDialog.
     */
    lateinit var callOptionsLayout : View
    /**
     * Fades out when the tile is tapped.
     */
    lateinit var callLayoutImageView: ImageView

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var editMode: EditMode

    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    /**
     * Finds the activity's views, inflates the options layout, attaches the click listeners and
     * colors the layout, all before any dialog can be shown.
     */
    @Inject
    fun initView() {
        sheetLayout = activity.findViewById<ViewGroup>(R.id.sheetLayout)
        tileView = activity.findViewById(R.id.call_action_container)
        tileView.setOnClickListener(callLocationTileClickListener)
        callLayoutImageView = activity.findViewById(R.id.iv_call)

        // Inflated with no parent so it can be handed to a bottom sheet later; every show reuses
        // this same instance.
        callOptionsLayout = LayoutInflater.from(activity).inflate(R.layout.zs_call_option_layout, null, false)
        tvCall = callOptionsLayout.findViewById(R.id.tv_option_call)
        tvMessage = callOptionsLayout.findViewById(R.id.tv_option_message)
        tvAddToContacts = callOptionsLayout.findViewById(R.id.tv_option_add_to_contacts)
        callOptionsLayout.findViewById<View>(R.id.option_call).setOnClickListener(callOptionsClickListener)
        callOptionsLayout.findViewById<View>(R.id.option_message).setOnClickListener(callOptionsClickListener)
        callOptionsLayout.findViewById<View>(R.id.option_add_to_contacts).setOnClickListener(callOptionsClickListener)

        // Above API 28 the theme-aware color resources are used as they are; on older versions the
        // stored dark-theme flag picks explicit dark or light colors.
        if (android.os.Build.VERSION.SDK_INT > 28) {
            imgTint(activity, R.color.mild_tint, R.color.zs_text_color)
            bgColor(activity, R.color.toolbar_background_color_new, R.color.bottomsheet_background_new, R.color.editor_separator)
            txtColor(activity, R.color.faded_out_title, R.color.zs_text_color, R.color.secondary_text_color)

        } else {
            if (PreferencesUtil.getDarkThemeModeFlag(activity)) {
                imgTint(activity, R.color.mild_tint_dark, R.color.fab_material_white)
                bgColor(activity, R.color.toolbar_background_color_new_dark, R.color.doc_item_background_new_dark, R.color.editor_separator_dark)
                txtColor(activity, R.color.faded_out_title_dark, R.color.zs_white_color, R.color.secondary_text_color_dark)

            } else {
                imgTint(activity, R.color.mild_tint_light, R.color.black)
                bgColor(activity, R.color.fab_material_white, R.color.doc_item_background_new_light, R.color.editor_separator_light)
                txtColor(activity, R.color.faded_out_title_light, R.color.zs_black_text_color, R.color.secondary_text_color_light)
            }
        }
        // Show the options again if they were marked visible before the view was set up
        if(viewModel.showCallOptions)
            onPropertyChanged(null,BR.showCallOptions)
    }
    /**
     * Only the showCallOptions property is handled and any other property id is ignored; true runs
     * the show path and false runs the dismiss path.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        ZSLogger.LOGD(tag, "Callview onPropertyChanged " + viewModel.showCallOptions)
        if(propertyId==BR.showCallOptions){
            if(viewModel.showCallOptions){
                showCallOptionsDialog()
            }else{
                dismissCallOptionsDialog()
            }
        }
    }

    /**
     * The dialog counts as shown only when a fragment with tag "CALL_OPTIONS" exists and is added;
     * a fragment that is found but not added gives false.
     */
    fun isCallOptionsDialogShown() : Boolean {
        val dialogFragment = activity.supportFragmentManager.findFragmentByTag("CALL_OPTIONS")
        ZSLogger.LOGD(tag, "isAdded : ${dialogFragment?.isAdded}" )
        return dialogFragment!=null && dialogFragment.isAdded
    }


    /**
     * Each option ends by setting showCallOptions to false, which closes the dialog through
     * onPropertyChanged.
     */
    private val callOptionsClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.option_call ->
                performCallOperations(viewModel.phoneNumber, "call")
            R.id.option_message ->
                performCallOperations(viewModel.phoneNumber, "message")
            R.id.option_add_to_contacts -> {
                // The add-or-edit choice comes from the button's current label. If a lookup found
                // a contact, the label is call_option_edit_contact, so the else branch opens the
                // editor with viewModel.contactToEditUri.
                val tvButton = tvAddToContacts.text.toString()
                if (tvButton == activity.getString(R.string.call_option_add_to_contacts))
                    performCallOperations(viewModel.phoneNumber, "add_to_contacts")
                else
                    performCallOperations(
                        viewModel.phoneNumber,
                        "edit_contact", viewModel.contactToEditUri
                    )
            }
        }
        setCallOptionVisibility(false)
    }

    /**
     * Treats the raw cell value as URL-encoded UTF-8 and strips apostrophes, so "%2B1%20555'"
     * becomes "+1 555". On UnsupportedEncodingException it returns a fixed message string in place
     * of a number.
     */
    fun getPhoneNumber(cellContent: CellContent?): String {
        return try {
           URLDecoder.decode(cellContent?.getActualValue() as String, "UTF-8").replace("'","")
        } catch (e: UnsupportedEncodingException) {
            ZSLogger.LOGD(tag, "${e.message}")
            "Error while decoding phone number"
        }

    }

    /**
     * Reads the cell at the start of the active range. It does nothing if there is no active
     * sheet.
     */
    private fun showCallOptionsDialog() {
        val activeSheet = viewModel.workbook.activeSheet ?: return
        val activeInfo = activeSheet.getActiveInfo()
        val activeRange = activeInfo?.activeCellRange
        var cellContent: CellContent? = null
        if (activeInfo != null && activeRange != null) {
            cellContent = activeSheet.getCellContent(activeRange.startRow, activeRange.startCol)
        }
        // The pattern is the string stored under key "149" in the cell's pattern JSON. Malformed
        // JSON leaves it null instead of failing.
        var pattern: String? = null
        try{
            if (cellContent?.getPattern() !=null && JSONObject(cellContent.getPattern().toString()).has(Integer.toString(149))) {
                pattern = JSONObject(cellContent.getPattern().toString()).getString(Integer.toString(149))
            }
        }catch (e: JSONException) {
            pattern = null
        }

        var isPhoneNumber = false
        // A cell counts as a phone number if its type is PHONE_NUMBER or its pattern string is
        // "PhoneNumber".
        if (cellContent != null && (cellContent.getType() == CellContent.Type.PHONE_NUMBER || pattern != null && pattern == "PhoneNumber")) {
            isPhoneNumber = true
        }


        val cellFormatType = GridUtils.getCellFormatType(activeSheet.getCellContent(activeSheet.getActiveInfo().activeRow, activeSheet.getActiveInfo().activeCol))

        // While edit mode is visible the layout is hidden and no dialog or intent follows.
        if (editMode.isVisible) {
            callOptionsLayout.visibility = View.GONE
        } else {
            callOptionsLayout.visibility = View.VISIBLE
            if (isPhoneNumber) {
                JanalyticsEventUtil.addEvent("CALL_OPTIONS", "zsandroid_editoractions")
                // The number and display value are kept in the view model so the click listener
                // and updateView can read them later.
                viewModel.phoneNumber = getPhoneNumber(cellContent)
                viewModel.displayValue = if (cellContent != null) cellContent.getDisplayValue() else null
                // The dialog appears only after the permission check, either at once or after the
                // permission callback.
                requestContactsPermission()
            } else {
                // Zip-code cells (ZIPCODE or ZIPCODE4) skip the menu and go straight to a map; any
                // other cell type does nothing.
                if (cellContent!=null && (cellContent.getType() == CellContent.Type.ZIPCODE || cellContent.getType() == CellContent.Type.ZIPCODE4)) {
                    viewModel.displayValue = cellContent.getDisplayValue()
                    showLocation(viewModel.displayValue)

                }

            }
        }
    }

    /**
     * Only a dialog found under the tag and of type BottomSheetDialog is dismissed; allowing state
     * loss avoids an exception if the activity has already saved its state.
     */
    private fun dismissCallOptionsDialog() {
        if(isCallOptionsDialogShown()) {
                val dialogFragment = activity.supportFragmentManager.findFragmentByTag("CALL_OPTIONS")
                if (dialogFragment is BottomSheetDialog){
                    dialogFragment.dismissAllowingStateLoss()
                }
        }
    }

     /**
      * viewModel.loadMap builds the map URI from the display value. A null display value or a null
      * URI shows the invalid-zip snackbar. If no app handles ACTION_VIEW, the no-apps snackbar is
      * shown instead.
      */
     fun showLocation(displayValue:String?){
        JanalyticsEventUtil.addEvent("MAPS", "zsandroid_editoractions")
        viewModel.uri = displayValue?.let { viewModel.loadMap(it) }
        if (viewModel.uri != null) {
            val mapIntent = Intent(Intent.ACTION_VIEW, viewModel.uri)
            if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(mapIntent)
            } else {
                ZSFactory.getSnackbar(sheetLayout, R.string.no_apps_available, -1, null, 0).show()
            }
        } else {
            ZSFactory.getSnackbar(sheetLayout, R.string.invalid_zipcode_msg, -1, null, 0).show()
        }
    }

    /**
     * The header gets the title color, and all three option labels share txtColor.
     */
    private fun txtColor(context: Context, title: Int, txtColor: Int, subTextTitle: Int) {
        val titleTextView = callOptionsLayout.findViewById<TextView>(R.id.tv_header)
        titleTextView.setTextColor(ContextCompat.getColor(context, title))
        tvCall.setTextColor(ContextCompat.getColor(context, txtColor))
        tvMessage.setTextColor(ContextCompat.getColor(context, txtColor))
        tvAddToContacts.setTextColor(ContextCompat.getColor(context, txtColor))

    }

    /**
     * A ColorStateList with one empty state set applies a single color in every state. The call
     * icon gets mildTint, and the contact and message icons get darkTint.
     */
    private fun imgTint(context: Context, mildTint: Int, darkTint: Int) {
        val addToCOntactIcon = callOptionsLayout.findViewById<ImageView>(R.id.add_to_contacts_icon)
        val callIcon = callOptionsLayout.findViewById<ImageView>(R.id.call_icon)
        val messageIcon = callOptionsLayout.findViewById<ImageView>(R.id.message_icon)
        addToCOntactIcon.imageTintList = ColorStateList(arrayOf(IntArray(0)), intArrayOf(ContextCompat.getColor(context, darkTint)))
        callIcon.imageTintList = ColorStateList(arrayOf(IntArray(0)), intArrayOf(ContextCompat.getColor(context, mildTint)))
        messageIcon.imageTintList = ColorStateList(arrayOf(IntArray(0)), intArrayOf(ContextCompat.getColor(context, darkTint)))
    }

    /**
     * The root takes bgColor and the header takes iconColor.
     */
    private fun bgColor(context: Context, iconColor: Int, bgColor: Int, semiColor: Int) {
        callOptionsLayout.findViewById<View>(R.id.call_option_layout_root_view).setBackgroundColor(ContextCompat.getColor(context, bgColor))
        callOptionsLayout.findViewById<View>(R.id.header).setBackgroundColor(ContextCompat.getColor(context, iconColor))
    }


    /**
     * Maps the type string to an intent. ACTION_DIAL only fills in the dialer and does not place
     * the call. An unknown type leaves intent null, so nothing starts.
     */
    private fun performCallOperations(number: String?, type: String?, contactIDtoEdit: Uri? = null) {

        var intent: Intent? = null


        when (type) {
            "call" -> {
                intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))
            }
            "message" -> {
                intent = Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null))
            }
            "add_to_contacts" -> {
                // Opens the platform's insert-contact screen with the number filled in as a work
                // mobile.
                intent = Intent(ContactsContract.Intents.Insert.ACTION)
                intent.type = ContactsContract.RawContacts.CONTENT_TYPE
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, number)
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)

            }
            "edit_contact" -> {
                // Editing needs the URI found by the contact lookup; without it nothing opens.
                if(contactIDtoEdit == null)
                    return


                intent = Intent(Intent.ACTION_EDIT)
                intent.setDataAndType(contactIDtoEdit, ContactsContract.Contacts.CONTENT_ITEM_TYPE)
            }
        }


        // Starts the intent only when some app can handle it; otherwise the tap does nothing
        // visible.
        if (intent != null && intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }

    }

    /**
     * Only sets the flag; the dialog itself is driven by onPropertyChanged reacting to the
     * view-model change.
     */
    val callLocationTileClickListener = View.OnClickListener {
        callLayoutImageView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zs_quick_fade_out))
        setCallOptionVisibility(true)
    }


    /**
     * Routes through the view model so the state outlives this call and onPropertyChanged reacts
     * to it.
     */
    private fun setCallOptionVisibility(visibility: Boolean) {
        viewModel.showCallOptions = visibility;
    }

    /**
     * Acts only on taskStatus 1. A found name puts the name on both labels and turns the add
     * button into edit; no name restores the add label.
     */
    private val loadContactNameTaskObserver = Observer<LoadContactNameTask> { loadContactNameTask ->
        if (loadContactNameTask != null && loadContactNameTask.taskStatus == 1) {
            val contactName = loadContactNameTask.result.contactName

            if (contactName != null) {
                tvCall.text = activity.getString(R.string.call_option_call_label) + " " + contactName
                tvMessage.text = activity.getString(R.string.msg) + " " + contactName
                tvAddToContacts.text = activity.getString(R.string.call_option_edit_contact)

            } else {
                tvAddToContacts.text = activity.getString(R.string.call_option_add_to_contacts)
            }

            // The URI is only overwritten when non-null, so a URI from an earlier lookup stays in
            // the view model otherwise.
            val contactToEdit = loadContactNameTask.result.contactToEditUri
            if (contactToEdit != null)
                viewModel.contactToEditUri = contactToEdit
        }
    }

    /**
     * Both branches first label the options with the cell's display value. A later contact lookup
     * may overwrite those labels. Both show the sheet; the denied branch looks up no contact.
     */
    private fun updateView(havePermission: Boolean) {
        if (havePermission) {
            ZSLogger.LOGD(tag, "onPermissionResult granted")
            tvCall.text = activity.getString(R.string.call_option_call_label) + " " + viewModel.displayValue
            tvMessage.text = activity.getString(R.string.msg) + " " + viewModel.displayValue
            tvAddToContacts.text = activity.getString(R.string.call_option_add_to_contacts)
            // The observer is tied to the activity's lifecycle and is registered each time the
            // menu opens with permission.
            viewModel.loadContactNameTaskObserver.observe(activity, loadContactNameTaskObserver)

            viewModel.phoneNumber?.let { viewModel.executeLoadContactName(it) }

            // A new dialog is built each time but holds the shared callOptionsLayout. Its
            // CallDialogEvents type is the one onDialogBackPressEventReceived listens for.
            val sheetDialog = BottomSheetDialog()
            sheetDialog.shouldRetainInstance(false).setEventInstance(CallDialogEvents())
            sheetDialog.setContentView(callOptionsLayout)
            sheetDialog.show(activity.supportFragmentManager, "CALL_OPTIONS")

        } else {
            ZSLogger.LOGD(tag, "onPermissionResult else")
            tvCall.text = activity.getString(R.string.call_option_call_label) + " " + viewModel.displayValue
            tvMessage.text = activity.getString(R.string.msg) + " " + viewModel.displayValue
            tvAddToContacts.text = activity.getString(R.string.call_option_add_to_contacts)
            val sheetDialog = BottomSheetDialog()
            sheetDialog.shouldRetainInstance(false).setEventInstance(CallDialogEvents())
            sheetDialog.setContentView(callOptionsLayout)
            sheetDialog.show(activity.supportFragmentManager, "CALL_OPTIONS")
        }
    }

    /**
     * If READ_CONTACTS is missing, it marks the request and asks with request code 0, and the
     * answer arrives in onRequestPermissionResult. If it is already granted, the menu opens at
     * once with a lookup.
     */
    fun requestContactsPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            viewModel.isPermissionRequested = true
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS), 0)
        } else {
            updateView(true)
        }
    }

    /**
     * Handles only this view's own request, meaning the flag is set and the code is 0. The flag is
     * cleared at once so a repeated callback is ignored.
     */
    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (viewModel.isPermissionRequested)
            if (requestCode == 0) {
                viewModel.isPermissionRequested = false
                var havePermission = false
                // An empty grantResults array, as from a cancelled request, counts as denied.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    havePermission = true

                } else {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        // With no rationale to show, a snackbar with an enable action offers the
                        // app's system settings screen.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
                            ZSLogger.LOGD("PhoneDialog", "permission denied")
                        } else {
                            // The first-time marker for this permission is cleared after the first
                            // denial without rationale.
                            if (PreferencesUtil.isfirstTimeCheckPermission(activity, Manifest.permission.READ_CONTACTS)) {
                                PreferencesUtil.firstTimeCheckPermission(activity, Manifest.permission.READ_CONTACTS, false)
                            }
                            val mainLayout = activity.findViewById<View>(android.R.id.content)
                            val completeAspectMessage = activity.getString(R.string.call_needs_contacts_permission)

                            ZSFactory.getSnackbar(mainLayout, completeAspectMessage, R.string.enable_label, View.OnClickListener {
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri = Uri.fromParts("package", activity.packageName, null)
                                intent.data = uri
                                activity.startActivity(intent)
                            }, 0).show()
                        }
                    }
                }
                val finalPermission = havePermission
                val handler = Handler()

                // Either outcome opens the menu, with or without the lookup. updateView runs 100
                // ms later through a Handler bound to the calling thread's looper.
                handler.postDelayed({ updateView(finalPermission) }, 100)
            }
    }

    /**
     * Back presses of event type 3 while the menu is open close it and are marked handled; other
     * events, or presses while it is closed, are left alone.
     */
    @Receiver
    fun onDialogBackPressEventReceived(event : CallDialogEvents) {
        if(viewModel.showCallOptions && event.getEventType() == 3){
            setCallOptionVisibility(false)
            event.setBackPressHandled(true)
        }
    }
}
