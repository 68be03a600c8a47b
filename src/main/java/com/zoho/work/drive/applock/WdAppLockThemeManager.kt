/*
 * Supplies the lock screen's colours and theme to the library from the app's own resources. Each
 * getter resolves its colour when called, through the Application passed in at construction.
 */
package com.zoho.work.drive.applock

import android.app.Application

import androidx.core.content.res.ResourcesCompat

import com.zoho.applock.AppLockThemeManager
import com.zoho.work.drive.R

class WdAppLockThemeManager(private val application: Application) : AppLockThemeManager() {
    override fun getPrimaryColor(): Int {
        // A null theme resolves the colour resource without applying any theme attributes.
        return ResourcesCompat.getColor(application.resources, R.color.colorPrimary, null)
    }

    override fun getAccentColor(): Int {
        return ResourcesCompat.getColor(application.resources, R.color.colorPrimaryDark, null)
    }

    override fun getDefaultLabelColor(): Int {
        return ResourcesCompat.getColor(application.resources, R.color.black, null)
    }

    override fun getErrorLabelColor(): Int {
        // Error labels reuse colorAccent, and the accent getter returns colorPrimaryDark.
        return ResourcesCompat.getColor(application.resources, R.color.colorAccent, null)
    }

    override fun getAlertDialogButtonColor(): Int {
        // Default labels and dialog buttons share the black colour resource.
        return ResourcesCompat.getColor(application.resources, R.color.black, null)
    }

    override fun getSettingsActionBarTitleColor(): Int {
        return ResourcesCompat.getColor(application.resources, R.color.white, null)
    }

    override fun getTextTypeface(): Nothing? {
        // Returns null, so no typeface is supplied to the library.
        return null
    }

    override fun getThemeId(): Int {
        return R.style.AppLockTheme
    }
}
