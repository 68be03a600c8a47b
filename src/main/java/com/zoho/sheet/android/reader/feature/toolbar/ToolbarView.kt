/*
 * Drives the reader screen's top app bar: it binds the toolbar views, builds an overflow popup
 * with export and save-copy items, and animates the app bar's height as find, edit, fullscreen,
 * range-selector and formula-bar modes change. Height decisions go through ToolbarViewModel, which
 * holds defaultAppbarHeight and the updateGrid flag that the shared height animator reads on every
 * frame to decide whether the grid presenter may resize. Export first checks storage permission
 * below Android Q, then offers a snackbar that leads to the system prompt or app settings, then
 * opens ExportDialog, whose button result comes back as a UiChannel event handled by
 * onClickExportDialog. Network callbacks and refreshToolbar enable or dim the overflow button. The
 * view is registered on UiChannel in onCreate and unregistered in onDestroy.
 */
package com.zoho.sheet.android.reader.feature.toolbar

import android.Manifest
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.snackbar.Snackbar
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.httpclient.Util
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.base.AppShortCutEvent
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.dialogevents.ExportDialogEvent
import com.zoho.sheet.android.reader.feature.export.ExportUtil
import com.zoho.sheet.android.reader.feature.export.PermissionGrantedListener
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.MaxHeightFrameLayout
import com.zoho.sheet.android.zscomponents.ZSFactory
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import javax.inject.Inject
import javax.inject.Named

@ReaderViewScope
open class ToolbarView @Inject constructor(
        private val activity: AppCompatActivity, owner: LifecycleOwner,
        val toolbarViewModel: ToolbarViewModel) : ZSBaseView<ToolbarViewModel>(owner, toolbarViewModel) {

    @field:Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @field:Inject
    lateinit var rangeSelectorMode: RangeSelectorMode

    @field:Inject
    lateinit var formatPainterMode: FormatPainterMode

    @field:Inject
    lateinit var fullscreenMode: FullscreenMode

    @field:Inject
    lateinit var editMode: EditMode

    @field:Inject
    lateinit var gridViewManager : GridViewManager

    @field:Inject
    lateinit var formulaBarEnabled: FormulaBarEnabled

    @field:Inject
    lateinit var gridMetaData: GridMetaDataImpl

    @field:Inject
    lateinit var findMode: FindMode

    /**
     * Document identifier buffer shared under the "rid" qualifier. It is read with toString() when
     * posting the title shortcut event and when exporting to the device.
     */
    @field:Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    /**
     * toolbarLayout, toolbar, spreadsheetTitle and appbar are also assigned in the init block.
     * saveProgressBar and more are set only by BindView, so more must already be bound when
     * initView attaches its click listener, or the lateinit read throws.
     */
    @field:BindView(resId = R.id.toolbar_layout)
    lateinit var toolbarLayout: View

    @field:BindView(resId = R.id.editor_app_bar_layout)
    lateinit var appbar: View

    @field:BindView(resId = R.id.editor_toolbar)
    lateinit var toolbar: View

    @field:BindView(resId = R.id.sheetTitleName)
    lateinit var spreadsheetTitle: TextView

    @field:BindView(resId = R.id.container_save)
    lateinit var saveProgressBar: View

    @field:BindView(resId = R.id.more_options_touch)
    lateinit var more: View

    /**
     * Set in initView from the smallest_width_600dp boolean resource.
     */
    var isTabletView: Boolean = false

    /**
     * Inflated once in createAppbarMenuView. It is then read by refreshAppbarMenuStatus and by the
     * more-button handler for the unread badge.
     */
    lateinit var appbarMenuView: View

    var overflowMenu: PopupWindow? = null

    var currentState: String? = null

    /**
     * Set by isPermissionGranted on every check. Together with
     * saveToAccountRequestStoragePermission it decides whether a denied check shows the snackbar,
     * and whether a result for request code 2 re-runs exportDocument.
     */
    var exportRequestStoragePermission = false

    var saveToAccountRequestStoragePermission = false

    /**
     * Rebuilt on each requestPermission call, which is why exportDocument tests isInitialized
     * before dismissing it.
     */
    lateinit var requestPermissionSnackbar: Snackbar

    lateinit var saveToMyAccSnackbar: Snackbar

    /**
     * A single animator is created lazily and reused for every height change. Its update listener
     * is attached once in initView, and animateAppbarHeight retargets it with setIntValues before
     * each start.
     */
    val changeappbarheight: ValueAnimator by lazy { ValueAnimator(); }

    private val systemUiVisibilityChangedListeners: MutableList<SystemUiVisibilityChangedListener> = ArrayList()

    /**
     * Notified with R.id.more_options_touch each time the more button is tapped, before the popup
     * is prepared.
     */
    val eventListeners: ArrayList<ToolbarEventListener> = ArrayList()

    /**
     * Runs during construction, before any field injection, so it may only use the constructor's
     * activity. It looks up the views directly so they exist before anything else touches them.
     */
    init {
        ZSLogger.LOGD("ToolbarView", "ToolbarView created")
        toolbarLayout = activity.findViewById(R.id.toolbar_layout)
        toolbar = activity.findViewById(R.id.editor_toolbar)
        spreadsheetTitle = toolbarLayout.findViewById(R.id.sheetTitleName)
        appbar = activity.findViewById(R.id.editor_app_bar_layout)
    }

    var saveErrorSnackbar: Snackbar? = null

    /**
     * Inflates the menu with a null root and makes it the popup's content. Both menu items share
     * appbarPopupItemClickListener. The popup is outside-touchable and focusable so a tap
     * elsewhere dismisses it, and WRAP_CONTENT lets the more-click handler measure the content to
     * place it.
     */
    @Inject
    open fun createAppbarMenuView() {
        val inflater = LayoutInflater.from(activity)
        appbarMenuView = inflater.inflate(R.layout.zs_editor_appbar_menu, null, false)
        overflowMenu = PopupWindow(activity)

        appbarMenuView?.run {
            findViewById<View>(R.id.option_export)?.run {
                setOnClickListener(appbarPopupItemClickListener)
            }
            findViewById<View>(R.id.option_save_copy)?.setOnClickListener(appbarPopupItemClickListener)
        }

        overflowMenu?.run {
            setContentView(appbarMenuView)
        }
        overflowMenu?.run {
            animationStyle = R.style.threedot_menu_dropdown
            setBackgroundDrawable(activity.getDrawable(R.drawable.appbar_menu_bg))
            elevation = Util.dptopx(activity, 4)
            isOutsideTouchable = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
        }
    }

    /**
     * Posts handling 200 ms later on the popup content's message queue, keeping the clicked view's
     * id for onOverflowMenuItemClick. If the popup has no content view, the click is dropped.
     */
    var appbarPopupItemClickListener = View.OnClickListener { view ->
        if (overflowMenu?.contentView != null) {
            overflowMenu?.contentView?.postDelayed(Runnable {
                onOverflowMenuItemClick(view.id)
            }, 200)
        }
    }

    /**
     * Open so subclasses can handle more ids. Unknown ids do nothing, and the popup is dismissed
     * after every dispatch.
     */
    protected open fun onOverflowMenuItemClick(id: Int) {
        when (id) {
            R.id.option_export -> exportDocument()
            R.id.option_save_copy -> toolbarViewModel.saveToMyAccount()
        }
        if (overflowMenu != null) overflowMenu!!.dismiss()
    }

    /**
     * Worked case on API 28 without the permission: isPermissionGranted returns false after
     * setting exportRequestStoragePermission to true, so the else-if branch runs and shows the
     * snackbar. When granted, which is always the case on Q and later, a pending snackbar is
     * dismissed. Unless the save-to-account flag is set, the export flag is cleared and callType 2
     * is sent to permissionGrantedListener, which opens the export dialog.
     */
    private fun exportDocument() {
        if (isPermissionGranted()) {
            if (::requestPermissionSnackbar.isInitialized && requestPermissionSnackbar.isShownOrQueued) {
                requestPermissionSnackbar.dismiss()
            }
            if (!saveToAccountRequestStoragePermission) {
                exportRequestStoragePermission = false
                permissionGrantedListener.onPermissionResult(2, true)
            }

        } else if (exportRequestStoragePermission || saveToAccountRequestStoragePermission) {
            requestPermission()
        }
    }

    /**
     * Besides returning the answer, this keeps exportRequestStoragePermission equal to the inverse
     * of the result, which exportDocument and onRequestPermissionResult rely on.
     */
    private fun isPermissionGranted(): Boolean {
        var isProceed = true
        if (isSdkVersionBelowQ() && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            isProceed = false
            exportRequestStoragePermission = true
        } else
            exportRequestStoragePermission = false
        return isProceed
    }

    /**
     * Write access to external storage is only checked below Q; on Q and later the check counts as
     * passed.
     */
    protected fun isSdkVersionBelowQ(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    /**
     * Shows a long snackbar on activity_main whose action re-checks the permission at tap time. If
     * a rationale may be shown, the action asks the system again. Otherwise, which happens on the
     * first denial or after "don't ask again", it opens the app's details page in system settings,
     * because the prompt cannot be shown from here.
     */
    private fun requestPermission() {
        val view = activity.findViewById<View>(R.id.activity_main)
        requestPermissionSnackbar = ZSFactory.getSnackbar(view, activity.resources.getString(R.string.export_needs_storage_permission),
                R.string.enable_label,
                View.OnClickListener {
                    // A tap does nothing once the permission has been granted.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestWriteStoragePermission()
                            ZSLogger.LOGD("ToolbarView", "Permissiondenied for export")
                        } else {
                            // When PreferencesUtil reports a first check, the permission's entry
                            // in shared_pref_read_storage is written as false before settings
                            // opens.
                            if (PreferencesUtil.isfirstTimeCheckPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                firstTimeCheckPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, false)
                            }
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data = Uri.fromParts("package", activity.packageName, null)
                            activity.startActivity(intent)
                        }
                    }
                }, Snackbar.LENGTH_LONG)
        requestPermissionSnackbar?.show()
    }

    /**
     * Uses request code 2, the same code onRequestPermissionResult matches. It asks only while the
     * export flag is set.
     */
    private fun requestWriteStoragePermission() {
        if (exportRequestStoragePermission)
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2)
    }

    /**
     * grantResults are not inspected. exportDocument re-checks the permission itself, so a denial
     * leads back to the snackbar and a grant opens the export dialog.
     */
    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults)
        if (requestCode == 2 && (exportRequestStoragePermission || saveToAccountRequestStoragePermission)) {
            exportDocument()
        }
    }

    /**
     * The write goes through SharedPreferences.apply, so it is stored asynchronously and never
     * reports failure here.
     */
    private fun firstTimeCheckPermission(context: Context, permission: String, isFirstTime: Boolean) {
        val sp = context.getSharedPreferences("shared_pref_read_storage", Context.MODE_PRIVATE)
        sp.edit().putBoolean(permission, isFirstTime).apply()
    }

    /**
     * Reads 0 in fullscreen. Otherwise it returns the toolbar's laid-out height, which is also 0
     * before the first layout.
     */
    val toolbarHeight :Int get()= if(fullscreenMode.isVisible()) 0 else toolbar.height

    /**
     * The view model returns a map from view id to visibility constant. zia_container is looked up
     * in the activity because it is not inside the popup; every other id is looked up in the menu
     * view. Ids that cannot be found are skipped with continue.
     */
    open fun refreshAppbarMenuStatus() {

        val visibilityStatusMap = toolbarViewModel.refreshMenuStatus(null)

        for (viewId in visibilityStatusMap) {
            if (viewId.key == R.id.zia_container) {
                val ziaView = activity.findViewById<View>(viewId.key) ?: continue
                ziaView.visibility = viewId.value
            } else {
                var view = appbarMenuView.findViewById<View>(viewId.key) ?: continue
                view?.run {
                    visibility = viewId.value
                }
            }
        }
    }

    /**
     * The layout listener fires on every layout pass, but the grid's toolbar height is updated
     * only when width or height changes. For example, a toolbar moved 10 px down at the same size
     * causes no update.
     */
    override fun init() {
        initView()
        toolbar.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            // Keep the stored toolbar height in sync whenever the toolbar's size changes
            if (right - left != oldRight - oldLeft
                    || bottom - top != oldBottom - oldTop) {
                gridMetaData.setToolbarHeight(toolbarHeight.toFloat())
                ZSLogger.LOGD("ToolbarView", "init layout addOnLayoutChangeListener")
            }
        }
    }

    open fun initView() {
        isTabletView = activity.resources.getBoolean(R.bool.smallest_width_600dp)

        // The value is seeded from the layout params only while it is still 0, so a height already
        // kept by the view model survives a re-init.
        toolbarViewModel.defaultAppbarHeight = if (toolbarViewModel.defaultAppbarHeight == 0)
            appbar.getLayoutParams().height else toolbarViewModel.defaultAppbarHeight

        (toolbar as MaxHeightFrameLayout).maxHeight = activity.resources.getDimension(R.dimen.toolbar_input_bar_visible)

        // Both posts run after layout and store the measured height as the default. They skip this
        // while find or range-selector mode is visible, so the default keeps the last height
        // measured outside those modes.
        toolbar?.post(Runnable {
            if (!findMode.isVisible() && !rangeSelectorMode.isVisible()) {
                toolbarViewModel.defaultAppbarHeight = appbar.getMeasuredHeight()
            }
        })

        appbar?.post(Runnable {
            if (!findMode.isVisible() && !rangeSelectorMode.isVisible()) {
                toolbarViewModel.defaultAppbarHeight = appbar.getMeasuredHeight()
            }
        })

        // Notifies listeners, shows the unread-comment badge with its count or hides it when the
        // count is 0 or less, then shows the popup 200 ms later.
        more.setOnClickListener { view ->
            eventListeners.forEach { x -> x.onToolbarOptionClick(R.id.more_options_touch) }
            val unreadCount = toolbarViewModel.workbook.unreadCommentsCount
            if (unreadCount > 0) {
                appbarMenuView?.findViewById<View>(R.id.unread_count_frame)?.visibility = View.VISIBLE
                val unreadCountLabel = appbarMenuView?.findViewById<View>(R.id.unread_count_label)
                (unreadCountLabel as TextView).text = unreadCount.toString();
            } else {
                appbarMenuView?.findViewById<View>(R.id.unread_count_frame)?.visibility = View.GONE
            }

            toolbarLayout.postDelayed({
                val locationOfViewIntWindow = IntArray(2)
                val marginRight = Math.round(Util.dptopx(activity, 8))
                view.getLocationInWindow(locationOfViewIntWindow)
                // The content is measured with UNSPECIFIED specs so its natural width is known
                // before the popup is shown.
                overflowMenu?.contentView?.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                // Align the menu's right edge with the clicked view, inset by 8dp
                val x = locationOfViewIntWindow[0] + view.measuredWidth - (overflowMenu?.contentView?.measuredWidth
                        ?: 0) - Util.dptopx(activity, 8).toInt()
                // Worked number: button at x=900, width 48, menu 400 px wide, 8dp = 24 px at
                // density 3, gives 900+48-400-24 = 524. The y value is the button's top, so the
                // popup opens level with it.
                ZSLogger.LOGD("ToolbarView", "onClick x value $x width ${overflowMenu?.contentView?.measuredWidth}")
                overflowMenu?.showAtLocation(view.rootView, Gravity.TOP or Gravity.START, x, locationOfViewIntWindow[1])
            }, 200)
        }

        // Applies each animated height to the app bar. While updateGrid is false, as on the
        // showAppBar and hideAppBar paths, grid size changes are suppressed for the whole run. On
        // the final frame, 50 ms later, suppression is lifted, updateGrid becomes true, and grid
        // boundaries and scrollbars are recomputed once. With updateGrid true, as on the
        // hideFormulaBar path, the grid may follow every frame.
        changeappbarheight.addUpdateListener { animator ->
            appbar.layoutParams.height = animator.animatedValue as Int
            appbar.requestLayout()
            if (!toolbarViewModel.updateGrid) {
                gridViewPresenter.skipGridSizeChange(true)
                if (animator.animatedFraction == 1.0f) {
                    Handler().postDelayed(Runnable {
                        gridViewPresenter.skipGridSizeChange(false)
                        toolbarViewModel.updateGrid = true
                        gridViewManager.updateGridBoundaries(false, false)
                        gridViewPresenter.resetScrollBars()
                    }, 50)
                }
                gridViewPresenter.resetScrollBars()
            } else {
                gridViewPresenter.skipGridSizeChange(false)
            }
        }

        // When edit mode is visible and isKeyboardConnected returns false, the app bar starts
        // collapsed at height 0.
        if (editMode.isVisible()) {
            if (!isKeyboardConnected(activity)) {
                appbar.layoutParams.height = 0
                appbar.requestLayout()
            }
        }
    }

    /**
     * On a documentTitle change, it posts a shortcut event carrying rid and sets the recent-tasks
     * label. Both use whatever text the title view shows at that moment.
     */
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        when(propertyId){
            BR.documentTitle->{
                val appShortCutEvent = AppShortCutEvent()
                appShortCutEvent.rid = rid.toString()
                appShortCutEvent.documentName = spreadsheetTitle.text.toString()
                UiChannel.postEvent(appShortCutEvent)
                activity.setTaskDescription(ActivityManager.TaskDescription(spreadsheetTitle.text.toString()))
            }
        }
    }

    /**
     * Only stores the value. It takes effect at the next refreshAppbarHeight or showAppBar.
     */
    fun setAppbarHeight(height: Int) {
        toolbarViewModel.defaultAppbarHeight = height
    }

    /**
     * Applies the stored default at once, without animation.
     */
    fun refreshAppbarHeight() {
        ZSLogger.LOGD("AZ", "refreshAppbarHeight : ${toolbarViewModel.defaultAppbarHeight}")
        appbar.layoutParams.height = toolbarViewModel.defaultAppbarHeight
        appbar.requestLayout()
    }

    val appbarHeight : Int get()= appbar.layoutParams.height

    /**
     * Without the formula bar, it returns the layout height only while it is below the toolbar
     * height, else 0. For example, 120 against 150 gives 120, and 160 against 150 gives 0. With
     * the formula bar, it returns the bar's actual height.
     */
    fun getCurrentAppBar(): Int {
        var appBarHeight = 0
        if (!formulaBarEnabled.isVisible()) {
            appBarHeight = if (appbarHeight < toolbarHeight) appbarHeight else 0
        } else
            appBarHeight = appbar.height
        return appBarHeight
    }

    /**
     * The view model decides from whether the animator is running, the current height, edit mode
     * and fullscreen mode. Passing false defers grid updates until the collapse finishes.
     */
    fun hideAppBar() {
        if(toolbarViewModel.allowHideAppbarAnimation(changeappbarheight.isRunning,appbar.layoutParams.height,editMode.isVisible(),fullscreenMode.isVisible())) {
            animateAppBar(0,false)
        }
    }

    fun updateGridOnSizeChange(value: Boolean) {
        toolbarViewModel.updateGrid = value
    }

    /**
     * Clears updateGrid first so that the expansion back to defaultAppbarHeight also defers grid
     * updates to the end.
     */
    fun showAppBar() {
        ZSLogger.LOGD("AZ","showAppbar height : ${toolbarViewModel.defaultAppbarHeight}")
        updateGridOnSizeChange(false)
        if(toolbarViewModel.allowShowAppbarAnimation(changeappbarheight.isRunning,appbar.layoutParams.height,editMode.isVisible(),
                        fullscreenMode.isVisible())
        ) {
            animateAppBar(toolbarViewModel.defaultAppbarHeight, false)
        }
    }

    /**
     * The flag is set before the animator starts, so the first update frame already sees it.
     */
    fun animateAppBar(height: Int, grid: Boolean) {
        updateGridOnSizeChange(grid)
        animateAppbarHeight(height)
    }

    /**
     * Starts from measuredHeight, the bar's current on-screen size, rather than the layout-param
     * target, so a new animation continues from where the bar is.
     */
    fun animateAppbarHeight(newHeight: Int) {
        changeappbarheight.setIntValues(appbar.measuredHeight, newHeight)
        changeappbarheight.start()
    }

    open fun setAppbarClickEventListener() {
        val appbarBackBtn = activity.findViewById<View>(R.id.editor_back)
        appbarBackBtn.setOnClickListener { v -> activity.finish() }
    }

    /**
     * When the view model allows it, both views become visible. The height dimen is chosen by
     * whether the formula bar or range selector is showing, stored as the default and applied
     * immediately.
     */
    fun showToolbar() {
        ZSLogger.LOGD("ToolbarView","showToolBar ")
        if(toolbarViewModel.allowShowToolbar(findMode.isVisible(), fullscreenMode.isVisible(), editMode.isVisible())) {
            appbar.visibility = View.VISIBLE
            toolbarLayout.visibility = View.VISIBLE
            val dimenId = if (formulaBarEnabled.isVisible() || rangeSelectorMode.isVisible()) R.dimen.toolbar_input_bar_visible else R.dimen.toolbar_visible_input_bar_gone
            val height = activity.resources.getDimension(dimenId)
            toolbarViewModel.defaultAppbarHeight = height.toInt()
            refreshAppbarHeight()
        }
    }

    /**
     * On sw600dp devices, it always animates between the two toolbar dimens and leaves visibility
     * alone. On smaller screens, nothing happens in format-painter or edit mode. Hiding animates
     * to 0 and sets GONE. Showing uses formula_bar_look_alike_height when the home view is
     * visible, otherwise the dimen chosen by formulaBarEnabled. updateGrid is true here, so the
     * grid tracks each frame.
     */
    fun hideFormulaBar(isHomeViewVisible: Boolean, hide: Boolean) {
        ZSLogger.LOGD("ToolbarView","hideFormulaBar called : hide : ${hide}")
        if (activity.applicationContext.resources.getBoolean(R.bool.smallest_width_600dp)) {
            animateAppBar(activity.applicationContext.resources.getDimension(if (hide) R.dimen.toolbar_visible_input_bar_gone else R.dimen.toolbar_input_bar_visible).toInt(), true)
        } else if (!formatPainterMode.isVisible() && !editMode.isVisible())
            if (hide) {
                animateAppBar(0, true)
                appbar.visibility = View.GONE
            } else {
                var height = if (isHomeViewVisible) activity.applicationContext.resources.getDimension(R.dimen.formula_bar_look_alike_height) else {
                    if (!formulaBarEnabled.isVisible()) {
                        activity.applicationContext.resources.getDimension(R.dimen.toolbar_visible_input_bar_gone)
                    } else {
                        activity.applicationContext.resources.getDimension(R.dimen.toolbar_input_bar_visible)
                    }
                }
                animateAppBar(height.toInt(), true)
                appbar.visibility = View.VISIBLE
            }
    }

    /**
     * The stored workbook name passes through GridUtils.getDecodedString before display.
     */
    fun refreshDocumentTitle() {
        spreadsheetTitle.setText(GridUtils.getDecodedString(toolbarViewModel.workbook.workbookName))
    }

    /**
     * Only the back and more containers change visibility; the title stays as it is.
     */
    open fun hideToolbarOptions(ishide: Boolean) {
        var visibility = 0
        if (ishide) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
        toolbarLayout.findViewById<View>(R.id.back_container).setVisibility(visibility)
        toolbarLayout.findViewById<View>(R.id.more_editor_options_container).setVisibility(visibility)

    }

    /**
     * The title counts as being renamed while its text view holds focus.
     */
    val isDocRenaming: Boolean get()= spreadsheetTitle.hasFocus()

    fun dismissAppBarMenu() {
        if (overflowMenu != null) {
            overflowMenu!!.dismiss()
        }
    }

    /**
     * Dismisses an added "save_options" dialog with dismissAllowingStateLoss, so the dismissal
     * does not throw after the activity state is saved. It then shows the toolbar, closes the
     * popup, and refreshes with network and editing both false.
     */
    override fun onNetworkDisconnected() {
        val saveOptionsDialog = activity.supportFragmentManager.findFragmentByTag("save_options")
        if(saveOptionsDialog != null && saveOptionsDialog is ZSAlertDialog){
            val saveOptionsAlert = saveOptionsDialog
            if(saveOptionsAlert.isAdded) {
                saveOptionsAlert.dismissAllowingStateLoss()
            }
        }
        showToolbar()
        overflowMenu!!.dismiss()
        refreshToolbar(null, false, false, null, true, true)
    }

    /**
     * On reconnect, editing follows the workbook's isEditEnabled, and the toolbar view is
     * refreshed.
     */
    override fun onNetworkConnected() {
        refreshToolbar(null, true, toolbarViewModel.workbook.isEditEnabled, null, true, true)
        ZSLogger.LOGD("ToolbarView", "onNetworkConnected isEditEnabled=${toolbarViewModel.workbook.isEditEnabled} isEditable=${toolbarViewModel.workbook.isEditable}")
    }

    /**
     * Receiver methods such as onClickExportDialog get UiChannel events only between this
     * registration and the unregister in onDestroy.
     */
    override fun onCreate() {
        super.onCreate()
        UiChannel.register(this)
    }

    override fun onDestroy() {
        overflowMenu!!.dismiss()
        super.onDestroy()
        UiChannel.unregister(this)
    }

    /**
     * Listeners are called in registration order. The method is protected so subclasses decide
     * when a change is dispatched.
     */
    protected fun dispatchSystemUiVisibilityChangeToListeners() {
        for (listener in systemUiVisibilityChangedListeners) {
            listener.onSystemUiVisibilityChanged()
        }
    }

    /**
     * Does nothing unless refreshToolbarView is true. The other arguments go to the view model as
     * given, nulls included. A false status dims the more icon to 0.26 alpha and disables the more
     * button.
     */
    open fun refreshToolbar(isDocLoading: Boolean? = null, isNetworkConnected: Boolean?= null, isEditingEnabled: Boolean?= null, isCommentable: Boolean?= null, undoRedoRefresh: Boolean?= null, refreshToolbarView: Boolean? = null ) {
        ZSLogger.LOGD("ToolbarView", "refreshToolbar called with isDocLoading=${isDocLoading} isNetworkConnected=${isNetworkConnected} isEditingEnabled=${isEditingEnabled} undoRedoRefresh=${undoRedoRefresh} refreshToolbarView=${refreshToolbarView}")
        refreshToolbarView?.takeIf { it }?.run {
            val status = toolbarViewModel.enableToolbarOptions(isDocLoading, isNetworkConnected, isEditingEnabled, isCommentable)
            if (activity.findViewById<View>(R.id.more_options_touch)?.findViewById<View>(R.id.more_editor_options) != null) {
                activity.findViewById<View>(R.id.more_options_touch).findViewById<View>(R.id.more_editor_options).alpha = if (status) 1f else 0.26f
                activity.findViewById<View>(R.id.more_options_touch).isEnabled = status
            }
        }

    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice.
     */
    fun registerSystemUiVisibilityChangeListener(listener: SystemUiVisibilityChangedListener) {
        systemUiVisibilityChangedListeners.add(listener)
    }

    /**
     * callType is ignored. On success, it creates an ExportDialog linked to its own
     * ExportDialogEvent and shows it under the "Export" tag; a false result shows nothing.
     */
    var permissionGrantedListener: PermissionGrantedListener = object : PermissionGrantedListener {
        override fun onPermissionResult(callType: Int, isSuccess: Boolean) {
            if (isSuccess) {
                val fragment = ExportDialog()
                val exportDialogEvent = ExportDialogEvent(fragment)
                fragment.eventInstance = exportDialogEvent
                fragment.show(activity.supportFragmentManager, "Export")
            }
        }
    }

    /**
     * Acts only when clickedButton is 1 and the workbook is not a cloud-drive doc. After the
     * dialog confirms permission and returns the export type, a published doc is exported through
     * the view model, and an external share adds the share host and the workbook cookie. Any other
     * doc is written to the device by ExportUtil, with a flag that is true when the user products
     * value is 0.
     */
    @Receiver
    open fun onClickExportDialog(exportDialogEvent: ExportDialogEvent) {
        var clickedbutton = exportDialogEvent.clickedButton
        if (clickedbutton == 1 && !toolbarViewModel.workbook.isCloudDriveDoc) {
            var checkForPermission = exportDialogEvent.exportDialog.checkForPermissionGranted()
            if (checkForPermission) {
                var exportType = exportDialogEvent.exportDialog.export()
                if (toolbarViewModel.workbook.isPublishedDoc) {
                    toolbarViewModel.exportDocument(exportType)
                }
                else if(toolbarViewModel.workbook.isExternalShare){
                    var shareInfo = UserDataContainer.getInstance().getExternalShareInfo(toolbarViewModel.workbook.remoteZuid)
                    toolbarViewModel.exportDocument(exportType, shareInfo.host, toolbarViewModel.workbook.cookie)
                }
                else {
                    var context = activity.applicationContext
                    ExportUtil.exportFileToDevice(context, exportType, rid.toString(), toolbarViewModel.workbook.workbookName, UserDataContainer.getInstance().getUserProducts() == 0)
                }
            }
        }
    }

    interface DocumentTitleFocusChangeListener {
        fun onDocumentTitleFocusChanged(isFocused: Boolean)
    }

    /**
     * Implementations are added through registerSystemUiVisibilityChangeListener and called by
     * dispatchSystemUiVisibilityChangeToListeners.
     */
    interface SystemUiVisibilityChangedListener {
        fun onSystemUiVisibilityChanged()
    }

    /**
     * The empty default body lets subclasses override only the hooks they need.
     */
    abstract class ToolbarEventListener {
        open fun onToolbarOptionClick(id: Int){}
    }
}
