/*
 * Adapts the shared toolbar for offline viewing of a document. It binds the more-options touch
 * target, sets menu item visibility from the toolbar view model, and dims that target when editing
 * is off. Choosing the edit item shows a brief no-network snackbar when offline. When online, it
 * hands the current document to a new device-document activity and finishes this one. Network
 * reconnection triggers nothing here.
 */
package com.zoho.sheet.android.offline.feature.toolbar

import android.content.Intent
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.snackbar.Snackbar
import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarViewModel
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory

import javax.inject.Inject

@OfflineViewScope
class OfflineToolBarView @Inject constructor(private val activity: AppCompatActivity, lifecycleOwner: LifecycleOwner, val viewModel: ToolbarViewModel): ToolbarView(activity, lifecycleOwner, viewModel) {
    /**
     * Created on the first offline edit attempt and reused afterwards, so repeated taps do not
     * stack new snackbars.
     */
    var networkConnectionLostSnackbar: Snackbar? = null

    init {
        // The more-options view comes from the activity layout and is stored in the inherited
        // field that refreshToolbar enables or dims.
        val more = activity.findViewById<View>(R.id.more_options_touch)
        this.more = more
    }

    /**
     * As an injected method it runs after construction; the super call must come first because the
     * edit option is looked up inside appbarMenuView.
     */
    @Inject
    override fun createAppbarMenuView() {
        super.createAppbarMenuView()

        appbarMenuView.findViewById<View>(R.id.option_edit)?.setOnClickListener(appbarPopupItemClickListener)
    }

    override fun refreshAppbarMenuStatus() {
        // The view model is told whether this activity was opened with the device-document action;
        // each returned entry maps a view id to a visibility value.
        val statusMap = toolbarViewModel.refreshMenuStatus("com.zoho.sheet.android.OPEN_DEVICE_DOCUMENT" == activity.intent.action)
        for (item in statusMap.entries) {
            // zia_container sits in the activity layout rather than the appbar menu, so only it is
            // looked up on the activity; missing views are skipped by the safe call.
            if (item.key == R.id.zia_container) {
                activity.findViewById<View>(item.key)?.visibility = item.value
            } else {
                appbarMenuView.findViewById<View>(item.key)?.visibility = item.value
            }
        }
    }

    override fun refreshToolbar(isDocLoading: Boolean?, isNetworkConnected: Boolean?, isEditingEnabled: Boolean?, isCommentable: Boolean?, undoRedoRefresh: Boolean?, refreshToolbarView: Boolean?) {
        // A null flag counts as enabled: null gives isEnabled true and alpha 1.0, and only false
        // disables it with alpha 0.26. The other arguments are ignored.
        more.isEnabled = isEditingEnabled?: true
        more.alpha = if (isEditingEnabled != false) 1.0f else 0.26f
    }

    override fun onNetworkConnected() {}

    override fun onOverflowMenuItemClick(id: Int) {
        super.onOverflowMenuItemClick(id)
        if (id == R.id.option_edit) {
            val map = HashMap<String, String>()
            if (!ReaderNetworkUtil.isUserOnline(activity)) {
                map["action"] = "displaying network connection msg"
                if (networkConnectionLostSnackbar == null)
                    networkConnectionLostSnackbar = ZSFactory.getSnackbar(
                        gridViewPresenter.sheetLayout as View,
                        R.string.no_network_connection_label,
                        0,
                        null,
                        -2
                    )
                // Skipped while the snackbar is already shown or queued; otherwise it is shown and
                // a posted callback dismisses it 2000 ms later.
                if (!networkConnectionLostSnackbar!!.isShownOrQueued) {
                    networkConnectionLostSnackbar!!.show()
                    Handler().postDelayed({
                        networkConnectionLostSnackbar!!.dismiss()
                    }, 2000)
                }
            } else {
                map["action"] = "starting import activity and destroying offline activity"
                val intent = Intent("com.zoho.sheet.android.OPEN_DEVICE_DOCUMENT")
                // These flags let the new activity open as a separate task; the extras carry the
                // data URI, name, path and resource id over from this activity's intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                intent.putExtra("offlineDataUri", activity.intent.data)
                intent.putExtra("document_name", activity.intent.getStringExtra("document_name"))
                intent.putExtra("SERVICE_TYPE", "SERVICE_NON_NATIVE_DOCUMENT")
                intent.putExtra("DOCUMENT_TYPE", "NON_NATIVE")
                intent.putExtra("device_docs_path_uri", activity.intent.getStringExtra("FILE_PATH"))

                // device_docs_uri is copied only when the launching intent had one.
                if (activity.intent.getStringExtra("device_docs_uri") != null) {
                    intent.putExtra("device_docs_uri", activity.intent.getStringExtra("device_docs_uri"))
                }
                intent.putExtra("RESOURCE_ID", activity.intent.getStringExtra("RESOURCE_ID"))
                activity.startActivity(intent)
                activity.finish()
            }
            // The event is recorded and the overflow menu dismissed in both the offline and the
            // online branch.
            JanalyticsEventUtil.addEvent("OFFLINE_APPBARMENU_EDIT", "zsandroid_offline")
            overflowMenu?.dismiss()
        }
    }
}
