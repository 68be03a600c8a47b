/*
 * Supplies the setup step the launcher runs when an actions widget is placed. The activity result
 * starts as cancelled, so the placement is dropped unless the flow reaches updateWidgetDetails. A
 * signed-out user is sent to the splash screen instead. Otherwise the widget id from the launch
 * intent is drawn through ActionsWidgetProvider and returned with RESULT_OK. The companion's
 * refreshAllWidgets redraws every placed instance of that provider without needing an activity.
 */
package com.zoho.work.drive.appwidgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.activities.SplashScreenActivity

class ActionWidgetConfigureActivity : AppCompatActivity() {

    private var mAppWidgetId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set before any early return, so the signed-out and missing-id exits both report
        // cancellation and the host discards the new widget.
        setResult(RESULT_CANCELED)
        if (IAMOAuth2SDK.getInstance(this).currentUser == null) {
            startActivity(Intent(this, SplashScreenActivity::class.java))
            finish()
            return
        }
        // If extras are absent, the field keeps its initial 0, which equals INVALID_APPWIDGET_ID,
        // so the check below treats that case like a missing key.
        intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )?.let {
            mAppWidgetId = it
        }
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        } else {
            updateWidgetDetails()
        }
    }

    private fun updateWidgetDetails() {
        val mgr = AppWidgetManager.getInstance(applicationContext)
        // The first draw happens here rather than in onUpdate, and before RESULT_OK is returned.
        ActionsWidgetProvider.updateAppWidget(applicationContext, mgr, mAppWidgetId)
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
        setResult(RESULT_OK, resultValue)
        AppticsEvents.addEvent(ZAEvents.Widgets.action_widget)
        finish()
    }

    companion object {
        fun refreshAllWidgets() {
            val context: Context = WorkDriveApplication.getContext()
            val mgr = AppWidgetManager.getInstance(context.applicationContext)
            // An empty id array, with no widgets placed, simply skips the loop.
            val appWidgetIds =
                mgr.getAppWidgetIds(ComponentName(context.packageName, ActionsWidgetProvider::class.java.name))
            for (appWidgetId in appWidgetIds) {
                ActionsWidgetProvider.updateAppWidget(context, mgr, appWidgetId)
            }
        }
    }
}
