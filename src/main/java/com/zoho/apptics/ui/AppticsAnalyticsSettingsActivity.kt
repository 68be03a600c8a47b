/*
 * A settings screen where the user turns crash tracking, usage tracking, user-id sharing and
 * remote log sharing on or off. onCreate reads the stored AppticsTrackingState and sets the
 * controls to match. It hides the crash controls when AppticsModule returns no crash-tracker
 * module id, and shows the logs controls only when usage tracking is on and a logger module id
 * exists. Changes to the three tracking controls go through saveState, which turns the switch
 * combination back into one state, stores it and updates which controls are visible. The logs
 * switch writes straight to the remote logs manager.
 */
package com.zoho.apptics.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.LocaleContextWrapper
import com.zoho.apptics.core.R
import com.zoho.apptics.core.di.AppticsCoreGraph

class AppticsAnalyticsSettingsActivity : AppCompatActivity() {
    /**
     * Views are looked up lazily on first access, so none of these may be read before
     * setContentView runs in onCreate.
     */
    private val userIdSwitch by lazy {
        findViewById<CheckBox>(R.id.share_email_switch)
    }
    private val crashTrackingSwitch by lazy {
        findViewById<Switch>(R.id.share_crash_switch)
    }
    private val usageTrackingSwitch by lazy {
        findViewById<Switch>(R.id.share_stats_switch)
    }
    private val crashUIGroup by lazy {
        findViewById<Group>(R.id.crash_group)
    }
    private val userUIGroup by lazy {
        findViewById<Group>(R.id.user_stats_group)
    }
    /**
     * Set once in onCreate from whether AppticsModule returns a module id for the logger and the
     * crash tracker; they stay false until then.
     */
    private var isLogsModuleIntegrated = false
    private var isCrashModuleIntegrated = false
    private val logsSwitch by lazy {
        findViewById<Switch>(R.id.share_logs_switch)
    }
    private val logsUIGroup by lazy {
        findViewById<Group>(R.id.logs_group)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme id of 0 is not a valid resource, so it is skipped. The theme is applied before
        // setContentView so the layout inflates with it.
        if (AppticsModule.themeRes != 0) {
            setTheme(AppticsModule.themeRes)
        }
        setContentView(R.layout.activity_apptics_analytics_settings)
        supportActionBar?.title = getString(R.string.settings_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        isLogsModuleIntegrated = AppticsModule.getModuleId(AppticsModule.Modules.LOGGER) != null
        isCrashModuleIntegrated = AppticsModule.getModuleId(AppticsModule.Modules.CRASH_TRACKER) != null
        val mode = AppticsSettings.getTrackingStatus()
        // Each known state sets both switches and passes its PII flag to setUpUserIdSwitch. Any
        // other state leaves the controls at their layout defaults.
        when (mode) {
            AppticsTrackingState.NO_TRACKING -> {
                crashTrackingSwitch.isChecked = false
                usageTrackingSwitch.isChecked = false
                userUIGroup.visibility = View.GONE
            }
            AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII -> {
                crashTrackingSwitch.isChecked = true
                usageTrackingSwitch.isChecked = true
                setUpUserIdSwitch(true)
            }
            AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII -> {
                crashTrackingSwitch.isChecked = true
                usageTrackingSwitch.isChecked = true
                setUpUserIdSwitch(false)
            }
            AppticsTrackingState.ONLY_CRASH_TRACKING_WITH_PII -> {
                crashTrackingSwitch.isChecked = true
                usageTrackingSwitch.isChecked = false
                setUpUserIdSwitch(true)
            }
            AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII -> {
                crashTrackingSwitch.isChecked = true
                usageTrackingSwitch.isChecked = false
                setUpUserIdSwitch(false)
            }
            AppticsTrackingState.ONLY_USAGE_TRACKING_WITH_PII -> {
                crashTrackingSwitch.isChecked = false
                usageTrackingSwitch.isChecked = true
                setUpUserIdSwitch(true)
            }
            AppticsTrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII -> {
                crashTrackingSwitch.isChecked = false
                usageTrackingSwitch.isChecked = true
                setUpUserIdSwitch(false)
            }
            else -> {
            }
        }
        crashUIGroup.visibility = if (isCrashModuleIntegrated) View.VISIBLE else View.GONE
        // The first logs visibility comes from the device tracking state in the core graph, not
        // from the mode read above.
        setUpLogsControl(AppticsCoreGraph.getAppticsDeviceTrackingState().isUsageTrackingEnabled)
        // Listeners are attached only after the initial values are set, so restoring the controls
        // above does not call saveState and rewrite the stored state.
        userIdSwitch.setOnCheckedChangeListener { _, isOn ->
            saveState()
        }
        crashTrackingSwitch.setOnCheckedChangeListener { _, isOn ->
            saveState()
        }
        usageTrackingSwitch.setOnCheckedChangeListener { _, isOn ->
            saveState()
        }
        // The logs switch bypasses saveState; it does not change the stored tracking state.
        logsSwitch.setOnCheckedChangeListener { _, isOn ->
            AppticsCoreGraph.getRemoteLogsManager().isEnabled = isOn
        }
    }

    // Derives the tracking state from the switches, stores it and refreshes dependent controls.
    private fun saveState() {
        // Crash and usage are checked first, then the user-id box picks the PII variant. For
        // example, crash on, usage off and user id checked gives ONLY_CRASH_TRACKING_WITH_PII.
        // With both switches off the result is NO_TRACKING, whatever the user-id box holds.
        val state = when {
            crashTrackingSwitch.isChecked && usageTrackingSwitch.isChecked -> {
                if (userIdSwitch.isChecked) AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII else AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII
            }
            crashTrackingSwitch.isChecked -> {
                if (userIdSwitch.isChecked) AppticsTrackingState.ONLY_CRASH_TRACKING_WITH_PII else AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII
            }
            usageTrackingSwitch.isChecked -> {
                if (userIdSwitch.isChecked) AppticsTrackingState.ONLY_USAGE_TRACKING_WITH_PII else AppticsTrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII
            }
            else -> {
                AppticsTrackingState.NO_TRACKING
            }
        }
        AppticsSettings.setTrackingStatus(state)
        // These four states are exactly the ones where the usage switch is checked, so the logs
        // controls follow that switch.
        if (state == AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII || state == AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII || state == AppticsTrackingState.ONLY_USAGE_TRACKING_WITH_PII || state == AppticsTrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII) {
            setUpLogsControl(true)
        } else {
            setUpLogsControl(false)
        }
        // With a zero anonymity type, a tracking state leaves the user group's current visibility
        // unchanged.
        if (state == AppticsTrackingState.NO_TRACKING) {
            userUIGroup.visibility = View.GONE
        } else if (AppticsModule.getAnonymityType() != 0) {
            userUIGroup.visibility = View.VISIBLE
        }
    }

    private fun setUpLogsControl(isUsageTrackingEnabled: Boolean) {
        if (isUsageTrackingEnabled && isLogsModuleIntegrated) {
            logsUIGroup.visibility = View.VISIBLE
            // The switch is reloaded from the manager each time the group is shown. Once the
            // listener is attached, this write fires it and stores the same value back.
            logsSwitch.isChecked = AppticsCoreGraph.getRemoteLogsManager().isEnabled
        } else {
            logsUIGroup.visibility = View.GONE
        }
    }

    private fun setUpUserIdSwitch(isUserIdEnabled: Boolean) {
        // An anonymity type of 0 hides the user-id group and leaves the checkbox value untouched.
        if (AppticsModule.getAnonymityType() == 0) {
            userUIGroup.visibility = View.GONE
        } else {
            userUIGroup.visibility = View.VISIBLE
            userIdSwitch.isChecked = isUserIdEnabled
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, so all menu selections count as handled, but only the home
        // (up) button finishes the screen.
        return true
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context makes resources resolve through LocaleContextWrapper before
        // any view is created.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase))
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // When getLocale returns null, the configuration is passed on unchanged.
        AppticsModule.getLocale()?.let {
            overrideConfiguration.locale = it
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }
}
