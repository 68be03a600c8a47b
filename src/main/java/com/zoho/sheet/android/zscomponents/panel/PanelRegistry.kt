/*
 * Keeps one panel class and one panel instance per task id. isRegistered reads the class from the
 * type argument of the activity's PanelLifeCycleCallback. It records that class for task roots and
 * for editor or doc listing activities, and checks any other activity against the recorded class.
 * createPanel builds the recorded class through its no-argument constructor, and removePanel
 * clears both entries. Every lookup uses activity.taskId, so all activities in one task share one
 * panel.
 */
package com.zoho.sheet.android.zscomponents.panel

import android.app.Activity

import com.zoho.sheet.android.utils.ZSLogger

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

internal class PanelRegistry {

    /**
     * Task id to the panel class declared by the activity that registered for that task.
     */
    var panelClassMap = HashMap<Int, Class<*>>()
    /**
     * Task id to the live panel; at most one per task.
     */
    var panelInstanceMap = HashMap<Int, BasePanel>()

    /**
     * Registers the panel class of the activity under its task id when the activity is the
     * task root, an editor or a doc listing activity; otherwise the panel class must match
     * the one already registered for the task.
     */
    fun isRegistered(activity: Activity) : Boolean {
        if(activity is PanelLifeCycleCallback<*>) {
            // Only interfaces declared directly on the activity's own class are listed, not those
            // inherited through a superclass.
            for(interf in activity::class.java.genericInterfaces) {
                if(interf.toString().contains("PanelLifeCycleCallback")) {
                    // The type argument must be a concrete class; a type variable or wildcard here
                    // fails the cast.
                    val clazz = (interf as ParameterizedType).actualTypeArguments[0] as Class<*>
                    var panelClass = panelClassMap[activity.taskId]
                    val docListing = activity.componentName?.className?.endsWith("DocListingActivity")
                    ZSLogger.LOGD("PanelCrash", "docListing : $docListing editor : ${activity.componentName?.className?.endsWith("EditorActivity")}")
                    if(!activity.isTaskRoot && !(activity.componentName?.className?.endsWith("EditorActivity")?.let { it } ?: false) && !(activity.componentName?.className?.endsWith("DocListingActivity")?.let { it } ?: false)) {
                        // A missing class for the task counts as a mismatch too, so a plain
                        // activity cannot start a task's panel.
                        if (panelClass == null || clazz.name != panelClass.name) {
                            ZSLogger.LOGD("PanelRegistry", "isRegistered ${clazz.name} ${panelClass?.name ?: ""}")
                            throw RuntimeException("Panel ${clazz.name} of ${activity::class.java.name} does not match with root activity panel ${panelClass?.name}")
                        }
                    }else {
                        ZSLogger.LOGD("PanelRegistry", "isRegistered no, registering "+clazz+" under root task's task id")
                        panelClassMap[activity.taskId] = clazz
                        // A panel of another class is dropped so createPanel makes a new one. A
                        // root re-created with the same class, for example after rotation, keeps
                        // its panel.
                        if (panelInstanceMap[activity.taskId]?.javaClass?.name != clazz.name) panelInstanceMap.remove(activity.taskId)
                    }
                }
            }
        }else
            return false
        // True when a class is recorded for the task, whether just now or earlier.
        return panelClassMap.containsKey(activity.taskId)
    }

    fun getClass(activity: Activity) : Class<*>? {
        return panelClassMap[activity.taskId]
    }

    fun containsPanelInstance(activity: Activity) : Boolean {
        return panelInstanceMap.containsKey(activity.taskId)
    }

    fun createPanel(activity: Activity) : BasePanel? {
        try {
            var clazz = panelClassMap[activity.taskId]
            ZSLogger.LOGD("PanelRegistry", "createPanel creating new instance for id="+activity.taskId+" under "+clazz!!.simpleName)
            // Needs a public no-argument constructor; any of the reflection failures below gives
            // null.
            var instance = clazz.getConstructor().newInstance() as BasePanel
            instance.application = activity.application
            // Offline mode comes from the launching intent's "launchOffline" extra and is false
            // when absent.
            instance.offline =  activity.intent.getBooleanExtra("launchOffline", false)
            panelInstanceMap[activity.taskId] = instance
            return instance
        } catch (e: IllegalAccessException) {
            ZSLogger.LOGD("PanelRegistry", "createTask "+ e.toString())
        } catch (e: InstantiationException) {
            ZSLogger.LOGD("PanelRegistry", "createTask "+e.toString())
        } catch (e: InvocationTargetException) {
            ZSLogger.LOGD("PanelRegistry", "createTask "+e.toString())
        } catch (e: NoSuchMethodException) {
            ZSLogger.LOGD("PanelRegistry", "createTask "+e.toString())
        }
        return null
    }

    fun removePanel(activity: Activity) : BasePanel? {
        panelClassMap.remove(activity.taskId)
        return panelInstanceMap.remove(activity.taskId)
    }

    fun getPanel(activity: Activity) : BasePanel? {
        return panelInstanceMap[activity.taskId]
    }
}
