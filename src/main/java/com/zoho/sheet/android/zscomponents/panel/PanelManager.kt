/*
 * Ties one panel object per task to the activity lifecycle. In init it registers callbacks on the
 * application. On each activity creation it asks PanelRegistry whether the activity's panel class
 * is registered for its task, then creates or reuses the panel keyed by task id and hands it over
 * through onPanelCreated. openCount tracks the registered activities of each task, and destroying
 * the last one, or the task root, removes the panel and calls its onDestroy.
 */
package com.zoho.sheet.android.zscomponents.panel

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.zoho.sheet.android.utils.ZSLogger

internal class PanelManager(var application : Application) {

    /**
     * Assigned in init before the callbacks are registered, so no callback can reach it
     * uninitialised.
     */
    lateinit var registry : PanelRegistry

    /**
     * Task id to the number of registered activities created in that task and not yet destroyed.
     */
    private val openCount = HashMap<Int, Int>()

    var activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            ZSLogger.LOGD("PanelManager", "onActivityCreated ${activity::class.java.simpleName}")
            if(registry.isRegistered(activity)) {
                // For example, a root and a second activity in task 7 leave openCount[7] at 2.
                openCount[activity.taskId] = (openCount[activity.taskId] ?: 0) + 1
                val panel : BasePanel?
                if(!registry.containsPanelInstance(activity)) {
                    // Returns null when reflection cannot build the panel; the failure is only
                    // logged.
                    panel = registry.createPanel(activity)
                    panel?.onCreate(activity.taskId)
                            ?: ZSLogger.LOGD("PanelManager", "onActivityCreated unable to create panel")
                }
                else {
                    panel = registry.getPanel(activity)
                    ZSLogger.LOGD("PanelManager", "onActivityCreated panel already available ${panel!!::class.java.simpleName} ${activity::class.java.simpleName}")
                }
                // isRegistered returns false for anything that is not a PanelLifeCycleCallback, so
                // the cast only fails on a wrong type argument.
                @Suppress("UNCHECKED_CAST") val callback = activity as PanelLifeCycleCallback<BasePanel>
                callback.onPanelCreated(panel!!)
            }
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
            ZSLogger.LOGD("PanelManager", "onActivitySaveInstanceState ${this::class.java.simpleName}")
        }

        override fun onActivityDestroyed(activity: Activity) {
            ZSLogger.LOGD("PanelManager", "onActivityDestroyed ${activity::class.java.simpleName} ${activity.isChangingConfigurations}")
            // The panel ends when the task root, or the last registered activity of the task, goes
            // away for good. Rotation keeps it alive.
            val remaining = if(activity is PanelLifeCycleCallback<*>) (openCount[activity.taskId] ?: 1) - 1 else -1
            // A count of zero drops the entry, so the next registered activity of that task starts
            // again from 1.
            if(remaining == 0) openCount.remove(activity.taskId) else if(remaining > 0) openCount[activity.taskId] = remaining
            if(activity is PanelLifeCycleCallback<*> && (activity.isTaskRoot || remaining == 0) && !activity.isChangingConfigurations) {
                ZSLogger.LOGD("PanelManager", "onActivityDestroyed clearing task")
                // removePanel also forgets the task's panel class, so the next activity in that
                // task must register it again.
                registry.removePanel(activity)?.onDestroy()
            }
        }
    }

    init {
        registry = PanelRegistry()
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

}
