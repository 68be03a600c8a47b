/*
 * Renders the home-screen actions widget in one of two layouts, chosen from the current sign-in
 * state. The companion's updateAppWidget is the single drawing path, used by onUpdate and also by
 * the configure activity and its refreshAllWidgets. When signed in, four buttons send
 * PendingIntents to HandleShortcutActivity that differ only in their action string. A fifth button
 * opens MainActivity with a flag extra. When signed out, the whole widget is one tap target that
 * opens the splash screen. Each signed-in button's PendingIntent gets its own request code,
 * derived from the widget id.
 */
package com.zoho.work.drive.appwidgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.SplashScreenActivity
import com.zoho.work.drive.module.main.MainActivity
import com.zoho.work.drive.module.upload.uploadpreview.HandleShortcutActivity

class ActionsWidgetProvider : AppWidgetProvider() {

    /**
     * The host passes every id due for refresh, and each is redrawn by the same companion method
     * the configure activity uses.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
            super.onUpdate(context, appWidgetManager, appWidgetIds)
        }
    }

    companion object {

        /**
         * The layout is picked again on every call, so calling this after a login or logout
         * switches an existing widget between the two views.
         */
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            IAMOAuth2SDK.getInstance(context)
            appWidgetManager.updateAppWidget(
                appWidgetId,
                if (IAMOAuth2SDK.getInstance(context).isUserSignedIn()) getActionWidgetView(context, appWidgetId)
                else getBeforeLoginView(context)
            )
        }

        private fun getActionWidgetView(context: Context, appWidgetIds: Int): RemoteViews {
            val actionsWidgetView =
                RemoteViews(context.packageName, R.layout.widget_actions_layout)

            // Five request codes per widget so every action keeps its own PendingIntent
            val appWidgetId = appWidgetIds * 5
            // With widget id 7 the base is 35, so upload, camera, notification, search and add get
            // request codes 35 to 39. Widget 8 starts at 40, so the two ranges do not overlap.
            actionsWidgetView.setOnClickPendingIntent(
                R.id.upload_action_container,
                getActionPendingIntent(context, appWidgetId, "upload")
            )
            actionsWidgetView.setOnClickPendingIntent(
                R.id.camera_action_container,
                getActionPendingIntent(context, appWidgetId + 1, "camera")
            )
            actionsWidgetView.setOnClickPendingIntent(
                R.id.notification_action_container,
                getActionPendingIntent(context, appWidgetId + 2, "notification")
            )
            actionsWidgetView.setOnClickPendingIntent(
                R.id.search_action_container,
                getActionPendingIntent(context, appWidgetId + 3, "search")
            )
            actionsWidgetView.setOnClickPendingIntent(
                R.id.add_action_container,
                getMainActivityIntent(context, appWidgetId + 4, "open")
            )
            return actionsWidgetView
        }

        /**
         * The action string is the only thing that tells apart the four intents aimed at
         * HandleShortcutActivity. FLAG_UPDATE_CURRENT lets a redraw replace an existing
         * PendingIntent with the same request code rather than keep its old contents.
         * FLAG_IMMUTABLE stops the sender from filling in the intent.
         */
        private fun getActionPendingIntent(context: Context, appWidgetId: Int, action: String): PendingIntent {
            val widgetAction = Intent(context, HandleShortcutActivity::class.java)
            widgetAction.action = action
            return PendingIntent.getActivity(
                context, appWidgetId, widgetAction,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * This targets MainActivity instead and adds short_cut_open_fab as true. Because of
         * FLAG_UPDATE_CURRENT, a reused request code picks up the current extra.
         */
        private fun getMainActivityIntent(context: Context, appWidgetId: Int, action: String): PendingIntent {
            val widgetAction = Intent(context, MainActivity::class.java)
            widgetAction.action = action
            widgetAction.putExtra("short_cut_open_fab", true)
            return PendingIntent.getActivity(
                context, appWidgetId, widgetAction,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        private fun getBeforeLoginView(context: Context): RemoteViews {
            // Every signed-out widget builds this same intent with request code 0, so they all
            // share one PendingIntent. NEW_TASK is set for a start that comes from outside any of
            // the app's activities.
            val widgetAction = Intent(context, SplashScreenActivity::class.java)
            widgetAction.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val pendingIntent =
                PendingIntent.getActivity(context, 0, widgetAction, PendingIntent.FLAG_IMMUTABLE)
            val beforeLoginView =
                RemoteViews(context.packageName, R.layout.widget_actions_before_login_layout)
            beforeLoginView.setOnClickPendingIntent(R.id.layout_login_request, pendingIntent)
            return beforeLoginView
        }
    }
}
