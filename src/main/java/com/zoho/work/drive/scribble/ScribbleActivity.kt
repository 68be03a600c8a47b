/*
 * Hosts the scribble screen. It sets the layout, starts MdmPreference, applies the screenshot
 * restriction and stores the application context for globalContext. On first creation only, it
 * installs MainFragment with the launching intent's extras as its arguments.
 */
package com.zoho.work.drive.scribble

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zoho.work.drive.scribble.ui.MainFragment
import com.zoho.work.drive.scribble.utils.restrictScreenShot

class ScribbleActivity : AppCompatActivity() {

    companion object{
        /**
         * Set only in onCreate. Reading it through getContext before any onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var storedContext : Context
        @Synchronized
        internal fun getContext(): Context {
            return storedContext
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        MdmPreference.init(this)
        restrictScreenShot()
        // SketchPreferences reaches its file through globalContext, so it works only after this
        // assignment.
        storedContext = applicationContext.applicationContext
        // After recreation the fragment manager restores the existing MainFragment, so replacing
        // it again would drop its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, MainFragment().apply { arguments = intent?.extras ?: Bundle.EMPTY })
                .commitNow()
        }
    }
}
