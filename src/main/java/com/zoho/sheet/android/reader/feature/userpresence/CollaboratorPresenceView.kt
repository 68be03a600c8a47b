/*
 * Shows a bottom sheet that lists the other collaborators in a workbook, and draws each
 * collaborator's current selection on the grid as a labelled CustomSelectionBox. Presence updates
 * arrive as UserPresenceState values from the parser's LiveData. The observer edits
 * viewModel.userPresenceList and calls addUser or removeUser, which create, move or drop boxes
 * kept in upCsbMap under each collaborator's rsid. Local taps, drags, double taps and selection
 * rebuilds call sendOurPresence. The dialog opens and closes by following
 * viewModel.showUserPresenceDialog through onPropertyChanged.
 */
package com.zoho.sheet.android.reader.feature.userpresence

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.network.UserPresenceParser
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.dialogevents.UserPresenceDialogEvent
import com.zoho.sheet.android.reader.feature.grid.CellStyleUtil
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.selection.OnEditListener
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.model.user.UserPresence
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask
import com.zoho.sheet.android.reader.task.userpresence.GetWMSUsersTask
import com.zoho.sheet.android.reader.task.userpresence.SendPresenceTask
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.DpView
import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver
import com.zoho.sheet.android.zscomponents.textfield.RobotoTextView

import java.util.HashMap
import java.util.Locale

import javax.inject.Inject
import javax.inject.Named

import org.json.JSONObject
import com.zoho.sheet.android.reader.feature.result

/**
 * Activity-scoped, so upCsbMap, the inflated sheet content and the adapter are shared by
 * everything in that activity's graph.
 */
@ActivityScope
class CollaboratorPresenceView @Inject constructor (owner: LifecycleOwner, private val viewModel : CollaboratorPresenceViewModel) :
    ZSBaseView<CollaboratorPresenceViewModel>(owner, viewModel) {

    /**
     * Inflated once in initView and reused as the content of every BottomSheetDialog that show
     * creates, so the switch and list keep their state between openings.
     */
    lateinit var rootView: View
    lateinit var activeCollabTitle: View
    lateinit var enableUpView: View
    lateinit var upSwitch: Switch
    lateinit var activeUserListView: RecyclerView
    /**
     * Built over viewModel.userPresenceList itself, so list edits appear once notifyDataSetChanged
     * runs.
     */
    lateinit var adapter: ActiveUsersAdapter

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var toolbarView: ToolbarView

    @Named("rid")
    @Inject
    lateinit var rid: StringBuffer

    /**
     * Maps an rsid to the box drawn for that collaborator. createCsb and setCsb write entries and
     * removeUser deletes them. setCsb can store null for a user on another sheet; getCsb then
     * returns null, and addUser creates a fresh box when that user returns.
     */
    lateinit var upCsbMap : HashMap<String, CustomSelectionBox?>

    @Inject
    lateinit var activity: AppCompatActivity

    /**
     * While this mode is visible, rebuilt selections are not broadcast by the grid listener in
     * attachListeners.
     */
    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode

    /**
     * Only the showUserPresenceDialog property is handled: true builds and shows a new sheet,
     * false dismisses the one found by tag.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        if (propertyId == BR.showUserPresenceDialog) {
            if (viewModel.showUserPresenceDialog) {
                show()
            } else {
                dismissDialog()
            }
        }
    }

    /**
     * The map is created and the view and adapter are built before observing, because
     * userPresenceObserver uses upCsbMap and adapter. onPropertyChanged only runs on a change, so
     * a flag that is already true would otherwise leave the dialog closed; the last step opens it
     * directly.
     */
    override fun init() {
        upCsbMap = HashMap()
        initView()
        viewModel.userPresenceParser.userPresenceObservable.observe(activity, userPresenceObserver)
        if (viewModel.showUserPresenceDialog)
            onPropertyChanged(null, BR.showUserPresenceDialog)
    }

    /**
     * Inflated with no parent so the bottom sheet can attach it. The owner's own entry is removed
     * before the adapter is built. Cached photos come from the SpreadsheetHolder singleton, so
     * images fetched elsewhere are reused here.
     */
    fun initView() {
        rootView = LayoutInflater.from(activity)
            .inflate(R.layout.zs_collaborator_presence_layout, null, false)
        viewModel.removeOwnerPresence()
        viewModel.cachedImages = SpreadsheetHolder.getInstance().cachedImages
        initListener()
    }

    private fun initListener(){

        // If the toolbar has no collaborators item, the safe call leaves it without a listener. A
        // click only sets the view-model flag, which reaches show through onPropertyChanged, and
        // then closes the overflow menu.
        val collabItem = toolbarView.appbarMenuView.findViewById<View>(R.id.option_collaborators)
        collabItem?.setOnClickListener {
            setCollabDialogVisibility(true)
            toolbarView.overflowMenu?.dismiss()
        }
        enableUpView = rootView.findViewById(R.id.user_indication_layout)
        upSwitch = rootView.findViewById(R.id.user_indication_switch)
        activeCollabTitle = rootView.findViewById(R.id.active_collab_title)
        activeUserListView = rootView.findViewById<RecyclerView>(R.id.up_list)
        val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        activeUserListView.layoutManager = mLayoutManager
        activeUserListView.itemAnimator = DefaultItemAnimator()
        setAdapter()
        // The equality guard skips work when the switch is set to the value already stored.
        // Turning it on records analytics and sends a join request. Turning it off removes every
        // presence box and clears the list.
        upSwitch.setOnCheckedChangeListener {_, isChecked ->
            if(viewModel.showUserPresence != isChecked) {
                viewModel.showUserPresence = isChecked
                if (isChecked) {
                    JanalyticsEventUtil.addEvent("ENABLE_USER_PRESENCE", "zsandroid_userpresence")
                    initUserPresence()
                } else {
                    JanalyticsEventUtil.addEvent("DISABLE_USER_PRESENCE", "zsandroid_userpresence")
                    removeUserPresenceSelection()
                }
            }
        }
        // Runs after the listener is attached; the guard above keeps this sync from re-sending
        // analytics or repeating the join request.
        upSwitch.isChecked = viewModel.showUserPresence
        // Tapping anywhere on the row flips the switch, which runs the listener above.
        enableUpView.setOnClickListener{
            upSwitch.isChecked = !upSwitch.isChecked
        }
    }

    /**
     * Uses the same tag that show uses. The isAdded check skips a fragment that is not attached,
     * and dismissAllowingStateLoss lets this run even after the activity has saved its state.
     */
    private fun dismissDialog(){
        val bottomsheetDialog = activity.supportFragmentManager.findFragmentByTag("CollaboratorPresenceView") as? BottomSheetDialog
        if (bottomsheetDialog != null && bottomsheetDialog.isAdded)
            bottomsheetDialog.dismissAllowingStateLoss()
    }


    private fun setAdapter() {
        // The adapter inflates zs_share_list itself and reads the view model's list directly.
        adapter = ActiveUsersAdapter(activity, R.layout.zs_share_list, viewModel.userPresenceList)
        activeUserListView.adapter = adapter
    }

    /**
     * Each call creates a new dialog around the shared rootView. The UserPresenceDialogEvent
     * instance is how onDialogEventReceived learns of type 0, which applies theme colours, and
     * type 1, which clears the visibility flag.
     */
    fun show(){
        val bottomSheetDialog = BottomSheetDialog()
        bottomSheetDialog.swipeDownToDismiss = true
        bottomSheetDialog.minHeight = activity.resources.getDimension(R.dimen.insert_delete_layout_max_height).toInt()
        bottomSheetDialog.maxHeight = activity.resources.getDimension(R.dimen.user_presence_layout_max_height).toInt()
        bottomSheetDialog
            .shouldRetainInstance(true)
            .setContentView(rootView)
            .setEventInstance(UserPresenceDialogEvent())
        val supportFragmentManager = activity.getSupportFragmentManager()
        bottomSheetDialog.show(supportFragmentManager, "CollaboratorPresenceView")
        // Rebinds all rows so the sheet opens on the current list and photo cache.
        adapter.notifyDataSetChanged()
    }

    /**
     * A null zuid does nothing. A fetch starts only when there is no cache or no entry for this
     * zuid. The result goes to fetchPhotoUsingZUIDTaskObserver, which refreshes the rows so the
     * photo replaces the letter badge.
     */
    private fun getCollaboratorDp(zuid: String?) {
        if (zuid != null) {
            if (viewModel.cachedImages == null || viewModel.cachedImages?.get(zuid) == null) {
                viewModel.fetchPhotoTaskObserver.observe(activity, fetchPhotoUsingZUIDTaskObserver)
                viewModel.fetchPhotoUsingZUID(
                    zuid,
                    activity.resources.getDimension(R.dimen.user_avatar_dimension).toInt()
                )
            }
        }

    }

    private fun getCollaboratorDp() {
        val num = viewModel.userPresenceList.size
        for (i in 0 until num) {
            try {
                if (i < viewModel.userPresenceList.size) {
                    if (viewModel.cachedImages?.get(
                            viewModel.userPresenceList[i]?.zuid
                        ) != null
                    ) {
                        val zuid = viewModel.userPresenceList[i]?.zuid
                        if (zuid != null) {
                            viewModel.fetchPhotoTaskObserver.observe(
                                activity,
                                fetchPhotoUsingZUIDTaskObserver
                            )
                            viewModel.fetchPhotoUsingZUID(
                                zuid,
                                activity.resources.getDimension(
                                    R.dimen.user_avatar_dimension
                                ).toInt()
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                ZSLogger.LOGD(CollaboratorPresenceView::class.java.simpleName, "getCollaboratorDp $e")
            }
        }
    }


    /**
     * A taskStatus of 1 is treated as finished. The shared cache is trimmed to 2800 before the
     * visible rows are rebound.
     */
    private val fetchPhotoUsingZUIDTaskObserver = Observer<FetchPhotoUsingZUIDTask?> { task ->
        if (task != null && task.taskStatus == 1) {
            if (viewModel.cachedImages != null) {
                viewModel.cachedImages?.trimToSize(2800)
            }
            notifyAdapter()
        }
    }

    /**
     * Rebinds only while the sheet is attached; otherwise the rows are refreshed the next time
     * show runs.
     */
    private fun notifyAdapter() {
        val bottomsheetDialog = activity.supportFragmentManager.findFragmentByTag("CollaboratorPresenceView") as? BottomSheetDialog
        if (bottomsheetDialog != null && bottomsheetDialog.isAdded) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Above API 28, one fixed set of colour resources is used whatever the app's dark-mode
     * preference. On older versions the stored dark-mode flag picks the dark or the light set. The
     * row text colours use the same choice as onBindViewHolder.
     */
    private fun initializeColors() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            setColor(rootView.context,R.color.bottomsheet_background_new,R.color.zs_text_color,R.color.active_collab_background)
            listItemColor(R.color.zs_text_color,R.color.secondary_text_color)
        }
        else if(PreferencesUtil.getDarkThemeModeFlag(rootView.context)) {
            setColor(rootView.context,R.color.bottomsheet_background_new_dark,R.color.zs_white_color,R.color.active_collab_background_dark)
            listItemColor(R.color.fab_material_white,R.color.secondary_text_color_dark)
        }
        else {
            setColor(rootView.context,R.color.fab_material_white,R.color.zs_black_text_color,R.color.active_collab_background_light)
            listItemColor(R.color.black,R.color.secondary_text_color_light)
        }

    }
    /**
     * Applies the sheet background, one text colour for the indication text and both titles, and a
     * header background for the two titles.
     */
    private fun setColor(context: Context, bgColor: Int, txtColor: Int, headerbg: Int)
    {
        var indicationtext = rootView.findViewById<TextView>(R.id.user_indication_text)
        var collabTitle = rootView.findViewById<TextView>(R.id.collab_title)
        var activeTitle = rootView.findViewById<TextView>(R.id.active_collab_title)
        rootView.setBackgroundColor(ContextCompat.getColor(context, bgColor))
        indicationtext.setTextColor(ContextCompat.getColor(context, txtColor))
        collabTitle.setTextColor(ContextCompat.getColor(context, txtColor))
        activeTitle.setTextColor(ContextCompat.getColor(context, txtColor))
        collabTitle.setBackgroundColor(ContextCompat.getColor(context, headerbg))
        activeTitle.setBackgroundColor(ContextCompat.getColor(context, headerbg))
    }

    /**
     * Only rows currently attached to the RecyclerView are recoloured. Rows bound later get their
     * colours in onBindViewHolder, which makes the same choice.
     */
    private fun listItemColor(textColor : Int, secondaryTextColor : Int)
    {
        val upListView = rootView.findViewById<RecyclerView>(R.id.up_list)
        if (upListView.childCount > 0)
        {
            for(i in 0 until upListView.childCount){
                val name = upListView.getChildAt(i).findViewById<RobotoTextView>(R.id.name)
                name.setTextColor(ContextCompat.getColor(rootView.context, textColor))
                val mail = upListView.getChildAt(i).findViewById<RobotoTextView>(R.id.email)
                mail.setTextColor(ContextCompat.getColor(rootView.context, secondaryTextColor))
            }
        }
    }

    /**
     * Inner class, so each row can reach viewModel, gridViewManager and dismissDialog from the
     * enclosing view.
     */
    inner class ActiveUsersAdapter(
        var context: Context,
        resource: Int,
        var list: List<UserPresence?>
    ) :
        RecyclerView.Adapter<ActiveUsersAdapter.MyViewHolder>() {

        init {
            // Building the adapter strips the owner's own entry again, so the list never counts
            // the current user when it is first shown.
            viewModel.removeOwnerPresence()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.zs_share_list, viewGroup, false)

            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // Entries can be null, so each field is read with a safe call.
            val activeUser = list[position]
            holder.name.text = activeUser?.collaboratorName
            // With a range, the text is the connector string, a space, the sheet name, a dot and
            // the range's string form. Without a range the text is cleared, because holders are
            // reused.
            if(activeUser?.range != null)
                holder.range.text =
                    context.getString(R.string.user_range_connector)+" "+activeUser.sheetName+"."+activeUser.range
            else
                holder.range.text = ""

            // An entry whose colour code is the literal "#null" gets a plain row. Its click
            // listener, badge background, letter and photo are all cleared, because a recycled
            // holder may still carry them from another user. It returns before the text colours
            // are set.
            if(activeUser?.colorCode == "#null") {
                holder.itemView.setOnClickListener(null)
                holder.permission.background = null
                holder.label.visibility = View.GONE
                holder.photo.visibility = View.GONE
                return
            }
            var color =0
            // If checkForStyle rejects the code, #ae3800 is used. addUser uses the same fallback,
            // so the badge matches the colour of the box on the grid.
            color = if(CellStyleUtil.checkForStyle(activeUser?.colorCode))
                GridUtils.parseColor(activeUser?.colorCode)
            else
                GridUtils.parseColor("#ae3800")
            // Each row tints its own drawable obtained from getDrawable.
            val drawables = context.getDrawable(R.drawable.name_label)!!
            drawables.setTint(color)
            holder.permission.background =drawables
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
            {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.zs_text_color))
                holder.range.setTextColor(ContextCompat.getColor(context, R.color.secondary_text_color))
            }
            else if(PreferencesUtil.getDarkThemeModeFlag(context)) {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.zs_white_color))
                holder.range.setTextColor(ContextCompat.getColor(context, R.color.secondary_text_color_dark))
            }
            else {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.zs_black_text_color))
                holder.range.setTextColor(ContextCompat.getColor(context, R.color.secondary_text_color_light))
            }

            // A row with no zuid, no cache or no cached photo requests a fetch and shows a letter
            // badge. A row with a cached photo hides the badge and shows the photo.
            if (activeUser?.zuid == null || viewModel.cachedImages == null || viewModel.cachedImages?.get(
                    activeUser.zuid
                ) == null
            ) {
                getCollaboratorDp(activeUser?.zuid)
                holder.label.visibility = View.VISIBLE
                holder.photo.visibility = View.GONE
                // For the name "sam" the badge reads "S", and the colour resource named "s" is
                // looked up below. A null name shows the text "null", since toString on a null
                // receiver returns that string.
                holder.label.text = (activeUser?.collaboratorName?.uppercase(Locale.getDefault())?.get(0).toString()+"")
                // Each initial letter maps to a color resource of the same name
                val identifier = context.resources.getIdentifier(
                    activeUser?.collaboratorName?.lowercase(Locale.getDefault())?.get(0).toString()+"",
                    "color",
                    context.getPackageName()
                )
                // Dark grey is used when no resource matches (identifier 0) or when reading the
                // colour throws.
                var color = ContextCompat.getColor(context, android.R.color.darker_gray)
                if (identifier != 0) {
                    try {
                        color = ContextCompat.getColor(context, identifier)
                    } catch (e: Exception) {
                        color = ContextCompat.getColor(context, android.R.color.darker_gray)
                        ZSLogger.LOGD(CollaboratorPresenceView::class.java.simpleName,"Exception : $e")
                    }
                }
                val drawable = context.getDrawable(R.drawable.name_label)!!
                drawable.setTint(color)
                holder.label.background = drawable;
            } else {
                holder.label.visibility = View.GONE
                holder.photo.visibility = View.VISIBLE
                holder.photo.setBitmapImage(viewModel.cachedImages?.get(activeUser?.zuid))
            }

            // Nothing happens without a range or while presence is switched off. Otherwise the
            // grid jumps to the collaborator's sheet, found by sheet name, and their range, and
            // the sheet closes. The code requires sheetName to be set whenever range is.
            holder.itemView.setOnClickListener {
                if(activeUser?.range != null) {
                    if(!viewModel.showUserPresence)
                        return@setOnClickListener
                    JanalyticsEventUtil.addEvent(
                        "USER_PRESENCE_NAVIGATION",
                        "zsandroid_userpresence"
                    )
                    gridViewManager.goToRng(
                        viewModel.workbook.getSheetId(activeUser.sheetName!!),
                        activeUser.range as Range<Any>,
                        true,
                        false
                    )
                    dismissDialog()
                }
            }
        }

        /**
         * Counts from the view model's list, which is the same object as list, so the count and
         * the binding agree.
         */
        override fun getItemCount():Int {
            return  viewModel.userPresenceList.size
        }

        inner class MyViewHolder(upView: View) : RecyclerView.ViewHolder(upView) {
            var name: TextView = upView.findViewById<TextView>(R.id.name)
            var range: TextView = upView.findViewById<TextView>(R.id.email)!!
            var permission: ImageView = upView.findViewById<ImageView>(R.id.permsn_icon)
            var label: TextView = upView.findViewById<TextView>(R.id.collab_name_label)
            var photo: DpView = upView.findViewById<DpView>(R.id.collab_contact_photo)
            init {
                // The width and height are raw pixels, not dp, so the badge's physical size varies
                // with screen density.
                permission.layoutParams.width = 48
                permission.layoutParams.height = 48
            }
        }
    }

    /**
     * A task with status 1, request code 200 and a non-empty body has its JSON passed to
     * parseInitList. A parse failure is printed and dropped. A request code of -2 is only logged.
     */
    private val getCollaboratorsTaskObserver =  Observer<GetWMSUsersTask>{
        task ->
        if (task.taskStatus == 1) {
            if (task.result.requestCode == 200) {
                if (task.result.getResponse() != null) {
                            val res: String? = task.result.getResponse()
                            if (!res.isNullOrEmpty()) {
                                try {
                                    viewModel.userPresenceParser.parseInitList(JSONObject(task.result.getResponse()))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                }
            }
            else if (task.result.requestCode == -2) {
                ZSLogger.LOGD(CollaboratorPresenceView::class.java.simpleName, "exception ")
            }
        }
    }

    /**
     * Registered only so the send task has an observer; it logs and does nothing else.
     */
    private val sendPresenceTaskObserver = Observer<SendPresenceTask> {

        ZSLogger.LOGD(CollaboratorPresenceView::class.java.simpleName, "User presence Sent ")

    }

    /**
     * Presence is sent only for a document that is not published and not remote, has a raw client
     * id for the remote zuid, has joined collaboration, is editable (isEditable equals 1) and has
     * a collabId. Otherwise the call does nothing.
     */
    fun sendOurPresence(isInEditmode : Boolean) {
        if(!viewModel.workbook.isPublishedDoc && !viewModel.workbook.isRemote && UserDataContainer.getInstance().getRawClientId(viewModel.workbook.remoteZuid) != null && viewModel.workbook.isCollabJoined && viewModel.workbook.isEditable ==1 && viewModel.workbook.collabId !=null) {
            viewModel.sendPresenceTaskObserver.observe(activity, sendPresenceTaskObserver)
            viewModel.sendOurPresence(isInEditmode)
        }
    }

    fun refreshUserPresenceSelection() {
        refreshSelection()
    }

    /**
     * State 0 carries a batch of boxes to create; isAdd or isRemove decides whether each entry
     * joins or leaves the list. State 1 carries one user whose selection changed. State 2 carries
     * an id to remove. All grid work is skipped while presence is off, but the open sheet is still
     * refreshed at the end.
     */
    private var userPresenceObserver =  Observer<UserPresenceParser.UserPresenceState> {
        userPresenceState ->
        if(viewModel.showUserPresence){
            when(userPresenceState.state){
                0 -> {
                    // Each batch entry reuses or creates a box, labels it with the name and
                    // records it under its rsid, even if it is later not added to the list.
                    userPresenceState.createCsbList.forEach {
                        var csb : CustomSelectionBox? = null
                        val rsid = it.rsid
                        val selectiontypeUserpresence = it.selectiontypeUserpresence
                        if(rsid != null && selectiontypeUserpresence != null)
                            csb  = addSelectionBox(rsid, selectiontypeUserpresence)
                         createCsb(csb,it.collaboratorName,it.rsid)
                        if(userPresenceState.isAdd) {
                            // isNotMatched counts entries with a different zuid, so it equals the
                            // list size only when no entry shares this zuid. For example, with 3
                            // entries and one match it is 2, and the user is not added. The own
                            // client is also never added.
                            var isNotMatched = 0
                            for (i in 0 until viewModel.userPresenceList.size)
                            {
                                val p = viewModel.userPresenceList[i]
                                if(p?.zuid != it.zuid)
                                    isNotMatched++
                            }
                            if(!isSameClient(it.rsid!!) && !viewModel.userPresenceList.contains(it) && isNotMatched == viewModel.userPresenceList.size) {
                                viewModel.userPresenceList.add(it)
                                addUser(it)
                            }
                        }
                        else if(userPresenceState.isRemove){
                            // Removal happens only when at least one entry shares the zuid. For
                            // example, with 3 entries and one match the count is 2, not 3, so the
                            // user is removed.
                            var isNotMatched = 0
                            for (i in 0 until viewModel.userPresenceList.size)
                            {
                                val p = viewModel.userPresenceList[i]
                                if(p?.zuid != it.zuid)
                                    isNotMatched++
                            }
                            if(isNotMatched != viewModel.userPresenceList.size) {
                                removeUser(it)
                                viewModel.userPresenceList.remove(it)
                            }
                        }
                    }
                    // A colour carried by the state is kept in the view model; a null colour
                    // leaves the previous value.
                    val color = userPresenceState.userColor
                    if (color != null) {
                        viewModel.userColorValue = color
                    }
                }
                1 -> {
                    // A user is matched by rsid, and only when the new range differs from the
                    // stored one; an unchanged range falls through.
                    val addUser = userPresenceState.addUser
                    for(i in  0 until viewModel.userPresenceList.size){
                        val user = viewModel.userPresenceList[i]
                        var isAdded = false
                        if (user != null && addUser != null && addUser.rsid == user.rsid && userPresenceState.addUserRange != user.range){
                            // Fields that arrive as the string "null", "#null" or "-1" are copied
                            // from the stored entry, so the replacement keeps the known name,
                            // colour and zuid.
                            if(addUser.collaboratorName.equals("null"))
                                addUser.collaboratorName = user.collaboratorName
                            if(addUser.colorCode.equals("null") || addUser.colorCode.equals("#null"))
                                addUser.colorCode =user.colorCode
                            if(addUser.zuid.equals("-1"))
                                addUser.zuid = user.zuid

                             viewModel.userPresenceList[i] = addUser

                            val csb  = getCsb(addUser.rsid)
                            val addUserRange = userPresenceState.addUserRange
                            var csb1 = csb

                            // If no box is mapped yet, one is created at the stored coordinates,
                            // labelled and typed as a plain presence selection before it is looked
                            // up again.
                            if(csb1 == null){
                                csb1 = addSelectionBox(addUser.rsid!!,"UserPresenceSelection" , WRangeImpl<Any>(addUser.upSheetId!!,addUser.startRow,addUser.startColumn,addUser.endRow,addUser.endCol))
                                createCsb(csb1,addUser.collaboratorName,addUser.rsid)
                                val csb2 = getCsb(addUser.rsid)
                                csb2?.selectionBoxType = "UserPresenceSelection"
                                csb1 = getCsb(addUser.rsid)
                            }
                            // Only a presence-typed box tagged with this rsid is moved: it is
                            // removed, the list entry's range is updated and the box is drawn
                            // again.
                            if(csb1 != null && (csb1.selectionBoxType == "UserPresenceSelection" || csb1.selectionBoxType =="UserPresenceEditSelection") && csb1.tag ==addUser.rsid){
                                removeUser(addUser)
                                if(addUserRange != null) {
                                    viewModel.userPresenceList[i]?.updateRange(addUser.sheetName!!,addUserRange.startRow,addUserRange.startCol,addUserRange.endRow,addUserRange.endCol)
                                }
                                addUser(addUser)
                                isAdded = true
                            }
                        }
                        // After a match the loop stops, so the new-user check below never runs for
                        // an existing user.
                        if(isAdded)
                            break
                        // Runs on the final pass only when no entry shares the rsid, so an unknown
                        // collaborator is added. The add grows the list, so the check cannot fire
                        // twice in one loop.
                        if(addUser != null && i + 1 == viewModel.userPresenceList.size && !isSameClient(addUser.rsid!!) && viewModel.userPresenceList.none { it?.rsid == addUser.rsid }) {
                            val csb = addSelectionBox(addUser.rsid!!, addUser.selectiontypeUserpresence!!)
                            createCsb(csb, addUser.collaboratorName, addUser.rsid)
                            viewModel.userPresenceList.add(addUser)
                            addUser(addUser)
                        }
                    }
                    // The loop does not run on an empty list, so a first collaborator is added
                    // here instead.
                    if(addUser != null && viewModel.userPresenceList.isEmpty() && !isSameClient(addUser.rsid!!)) {
                        val csb = addSelectionBox(addUser.rsid!!, addUser.selectiontypeUserpresence!!)
                        createCsb(csb, addUser.collaboratorName, addUser.rsid)
                        viewModel.userPresenceList.add(addUser)
                        addUser(addUser)
                    }
                }
                2 -> {
                    // Only the first entry whose rsid or tabid equals the id is removed. The grid
                    // is repainted even if nothing matched.
                    val removeUserId = userPresenceState.removeUserId
                    for(i in 0 until viewModel.userPresenceList.size){
                        val user = viewModel.userPresenceList[i]
                        if(removeUserId == user?.rsid || removeUserId == user?.tabid) {
                            if(user != null)
                                removeUser(user)
                            viewModel.userPresenceList.remove(user)
                            break
                        }
                    }
                    gridViewPresenter.updateGridPaint()
                }
            }
        }
        // Runs whether presence is on or off, so an open sheet always reflects the latest list
        // without the owner.
        val bottomsheetDialog = activity.supportFragmentManager.findFragmentByTag("CollaboratorPresenceView") as? BottomSheetDialog
        if (bottomsheetDialog != null && bottomsheetDialog.isAdded)
        {
            viewModel.removeOwnerPresence()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Redraws every collaborator box from its stored coordinates, for example after the grid
     * rebuilds its selection boxes. Entries with no sheet name keep their current range and are
     * still redrawn.
     */
    fun refreshSelection() {
        if(viewModel.showUserPresence) {
            viewModel.userPresenceList.forEach {
                it?.let { userPresence ->
                    removeUser(userPresence)
                    userPresence.sheetName?.let { sheetName ->
                        userPresence.updateRange(
                            sheetName,
                            userPresence.startRow,
                            userPresence.startColumn,
                            userPresence.endRow,
                            userPresence.endCol
                        )
                    }
                    addUser(userPresence)
                }
            }
        }
    }

    /**
     * Only boxes of a presence type are removed from the grid and the map; a mapped box of another
     * type stays.
     */
    private fun removeUser(userPresence : UserPresence){
        val upCsb = getCsb(userPresence.rsid)
        if(upCsb != null && (upCsb.selectionBoxType == "UserPresenceSelection" || upCsb.selectionBoxType == "UserPresenceEditSelection")){
            gridViewManager.removeSelectionBox(upCsb)
            upCsbMap.remove(userPresence.rsid)
            gridViewPresenter.updateGridPaint()
        }
    }

    /**
     * A box is drawn only when the user's active sheet has associatedName equal to upSheetId.
     * Otherwise any box is removed. If the user is on another sheet and has a range, a null entry
     * is stored under their rsid. Nothing runs while presence is off.
     */
    fun addUser(userPresence : UserPresence){
        if(viewModel.showUserPresence){
            if(userPresence.upSheetId != null && userPresence.activeSheet != null && userPresence.activeSheet?.associatedName ==  userPresence.upSheetId) {
                var csb = getCsb(userPresence.rsid)
                // The range is built in row-then-column order, but updateSelectionBox below takes
                // start row, end row, start column and end column.
                val range: WRange<SelectionProps> = WRangeImpl(userPresence.upSheetId!!,userPresence.startRow, userPresence.startColumn, userPresence.endRow, userPresence.endCol)
                ZSLogger.LOGD("UserPresence", "csb $csb  $range")
                if (csb == null) {
                    csb = addSelectionBox(userPresence.rsid!!, userPresence.selectiontypeUserpresence!!,
                        WRangeImpl<Any>(userPresence.upSheetId!!,userPresence.startRow, userPresence.startColumn, userPresence.endRow, userPresence.endCol)
                    )
                    setCsb(userPresence.rsid!!, csb)
                    createCsb(csb, userPresence.collaboratorName, userPresence.rsid)
                }
                // The same colour check and #ae3800 fallback as in the list row.
                if (CellStyleUtil.checkForStyle(userPresence.colorCode)) {
                        csb?.setUserColor(GridUtils.parseColor(userPresence.colorCode))
                }
                else
                    csb?.setUserColor(GridUtils.parseColor("#ae3800"))
                // Each call gives the box a new selection id, even when the box already existed.
                val id = IDGenerator.get()
                range.property = SelectionProps(id, "UserPresenceSelection", null)
                csb?.rangeId = range.property?.id
                val selectiontype = userPresence.selectiontypeUserpresence

                // createCsb always sets the plain presence type, so the user's own selection type,
                // such as an edit selection, is applied afterwards here.
                if(selectiontype != null && csb != null)
                    csb.selectionBoxType = selectiontype
                csb?.tag = userPresence.rsid
                csb?.updateSelectionBox(
                    range.startRow,
                    range.endRow,
                    range.startCol,
                    range.endCol
                )
                csb?.let { gridViewManager.addSelectionBoxView(it) }
            }
            else {
                removeUser(userPresence)
                if(userPresence.activeSheet != null && userPresence.activeSheet?.associatedName !=  userPresence.upSheetId && userPresence.range != null)
                    userPresence.rsid?.let { setCsb(it,null) }
            }
            gridViewPresenter.updateGridPaint()
        }
    }

    /**
     * Returns the mapped box when one exists, so a user never gets a second box. A newly created
     * box is not recorded here; callers record it through createCsb or setCsb.
     */
    private fun addSelectionBox(rsid : String, selectionBoxType: String, range : Range<*>? = null) : CustomSelectionBox?
    {
        return upCsbMap[rsid] ?: gridViewManager.addSelectionBox(selectionBoxType, range)
    }

    private fun setCsb(rsid : String, csb : CustomSelectionBox?)
    {
        upCsbMap[rsid] = csb
    }

    /**
     * Re-tags the returned box with its rsid, so tag checks such as the one in state 1 match after
     * any lookup.
     */
    private fun getCsb(rsid : String?) : CustomSelectionBox? {
        val csb = upCsbMap[rsid]
        if(rsid != null && csb != null)
            csb.tag = rsid
        return csb
    }

    /**
     * The label text size is 10 × device density × sheet zoom, with 1.2 used when there is no
     * active sheet. For example, density 2 and zoom 1 give 20. The box is measured for the name,
     * typed as a plain presence selection and recorded under the rsid.
     */
    fun createCsb(csb: CustomSelectionBox?, collaboratorName : String? , rsid : String?){
            val sheet = viewModel.workbook.activeSheet
            val paint =
                TextPaint(TextPaint.ANTI_ALIAS_FLAG or TextPaint.LINEAR_TEXT_FLAG)

            paint.textSize =
                10 * SpreadsheetHolder.getInstance().deviceDensity * (sheet?.zoom ?: 1.2f)
            paint.color = Color.WHITE
            var labelWidth = 0f
            if(collaboratorName != null) {
                labelWidth = paint.measureText(collaboratorName) //measuring width of the text
                csb?.setUpCSbWidth(labelWidth,collaboratorName,paint)
            }
            if(rsid!= null)
            {
                csb?.tag = rsid
                csb?.selectionBoxType = "UserPresenceSelection"
                if(csb!=null)
                    upCsbMap[rsid] = csb
            }
    }

    /**
     * Removes every presence box from the grid, empties the list and refreshes the sheet if it is
     * attached.
     */
    private fun removeAllUserPresence(){
        viewModel.userPresenceList.forEach {
            it?.let { it1 -> removeUser(it1) }
        }
        viewModel.userPresenceList.clear()
        val bottomsheetDialog = activity.supportFragmentManager.findFragmentByTag("CollaboratorPresenceView") as? BottomSheetDialog
        if (bottomsheetDialog != null && bottomsheetDialog.isAdded)
        {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * An rsid counts as this client when it equals the workbook's tabId or the raw client id
     * stored for the remote zuid.
     */
    private fun isSameClient(rsid : String): Boolean {
        return if ((viewModel.workbook.tabId != null && viewModel.workbook.tabId == rsid) ||
            (UserDataContainer.getInstance().getRawClientId(viewModel.workbook.remoteZuid) != null &&
                UserDataContainer.getInstance().getRawClientId(viewModel.workbook.remoteZuid) == rsid)
        ) {
            true
        } else false
    }

    /**
     * The join request is sent only for a signed-in user or an externally shared workbook; the
     * response is handled by getCollaboratorsTaskObserver.
     */
    private fun initUserPresence(){
        if(IAMOAuthController.getInstance().isUserSignedIn() || viewModel.workbook.isExternalShare) {
            viewModel.getWMSUsersTaskObserver.observe(activity, getCollaboratorsTaskObserver)
            viewModel.makeJoinCollaboratorReq()
        }

    }

    private fun removeUserPresenceSelection(){
        removeAllUserPresence()
    }

    /**
     * Only sets the flag; onPropertyChanged does the showing or dismissing.
     */
    fun setCollabDialogVisibility(visibility : Boolean){
        viewModel.showUserPresenceDialog = visibility
    }

    /**
     * Events are ignored while the flag is false, so a late event from a closed sheet changes
     * nothing.
     */
    @Receiver
    fun onDialogEventReceived(event: UserPresenceDialogEvent) {
        if(viewModel.showUserPresenceDialog){
            when(event.eventType){
                0 -> {
                    initializeColors()
                }
                1 -> {
                    setCollabDialogVisibility(false)
                }
            }
        }
    }

    /**
     * As an injected method, this runs after the injected fields are set, so gridViewManager can
     * be used here. Each listener below reports this client's selection to the other
     * collaborators.
     */
    @Inject
    fun attachListeners(selectionView: SelectionView, gridLayoutCallbackView: GridLayoutCallbackView) {
        gridViewManager.eventListener.add(object : GridViewManager.GridViewManagerEvent() {
            override fun onSelectionBoxArrayUpdate(
                isInEditMode: Boolean,
                inFormulaEditMode: Boolean
            ) {
                super.onSelectionBoxArrayUpdate(isInEditMode, inFormulaEditMode)
                // Skipped during formula editing, so picking ranges for a formula neither moves
                // collaborator boxes nor broadcasts a selection.
                if (!inFormulaEditMode) {
                    refreshUserPresenceSelection()
                    if(!viewModel.workbook.isRemote && !rangeSelectorMode.isVisible)
                        sendOurPresence(isInEditMode)
                }
            }
        })

        // A completed double tap enters cell editing, so presence is sent in edit mode.
        gridLayoutCallbackView.onEditListener.add(object : OnEditListener.AfterDoubleTap {
            override fun afterDoubleTap(chainCompleted: Boolean) {
                sendOurPresence(true)
            }
        })

        // A tap sends presence in non-edit mode.
        selectionView.tapListener.add(object : OnTapListener.AfterOnTap{
            override fun afterOnTap(
                sheet: Sheet,
                activeCell: Range<SelectionProps>?,
                xValue: Float,
                yValue: Float,
                selectedRange: Range<Any>?,
                isTappedOnRowColHeader: Boolean,
                type: Int,
                lastCell: Range<SelectionProps>?,
                selectionBox: CustomSelectionBox?,
                event: MotionEvent?
            ) {
                sendOurPresence(false)
            }

        })

        // The end of a drag or touch sends the final selection.
        selectionView.tapListener.add(object : OnTapListener.AfterOnStop{
            override fun afterOnStop(
                x: Float,
                y: Float,
                sheet: Sheet,
                selectedRange: CustomSelectionBox?,
                activeRange: Range<SelectionProps>?,
                isDragged: Boolean,
                motionEvent: MotionEvent?
            ) {
                sendOurPresence(false)
            }

        })
        // A programmatic selection change is also reported.
        selectionView.tapListener.add(object : OnTapListener.AfterUpdateSelectionRange {
            override fun afterUpdateSelectionRange(actCell: Range<SelectionProps>?, rng: Range<Any>) {
                sendOurPresence(false)
            }

        })
    }

}
