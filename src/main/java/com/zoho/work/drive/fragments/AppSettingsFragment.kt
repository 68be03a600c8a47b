/*
 * Runs the app settings screen. It inflates the settings layout and sends taps on the listed views
 * to one click handler, which pushes a fragment onto fragment_container, opens a dialog, or writes
 * a preference. The cellular data switch and the app lock switch take their state from preference
 * singletons, and an MDM passcode flag forces the app lock switch on. Logout and account closure
 * share one flow: isLogoutClicked is set and the loader replaces the scroll view. The work then
 * goes to LoginUtil or the IAM SDK, and the result comes back through docsIDocsBooleanListener or
 * the token callback.
 */
package com.zoho.work.drive.fragments

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textview.MaterialTextView
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.feedback.AppticsFeedback
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.activities.AppSettingsActivity
import com.zoho.work.drive.applock.WdAppLock
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.fragments.navigation.ContentPreviewWebviewFragment
import com.zoho.work.drive.iam.IAMOAuthToken
import com.zoho.work.drive.iam.LoginUtil
import com.zoho.work.drive.interfaces.IDocsBooleanListener
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.ImageUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.ThemeUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.offlineFiles
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Serves as the click listener for every settings row wired in onViewCreated, and as the
 * IDocsBooleanListener that LoginUtil.unregisterDevice reports the logout result to.
 */
public class AppSettingsFragment : BaseFragment(), View.OnClickListener,
    IDocsBooleanListener {
    /**
     * Host activity, cast in onViewCreated; setActionBarLayout needs it non-null, and
     * WdAppLock.launchSettings receives it.
     */
    private var activity: AppSettingsActivity? = null
    private var lottieLoaderView: RelativeLayout? = null
    /**
     * Set when logout or account closure starts; while true the toolbar back arrow only logs, so
     * the user cannot leave mid-request. Only a failed account closure sets it back to false.
     */
    private var isLogoutClicked = false
    private var settingsScrollView: ScrollView? = null
    private var appLockSwitchCompat: SwitchCompat? = null
    private var cellularEnableSwitch: SwitchCompat? = null

    /**
     * Marks screen entry for the analytics screen tracker; onDestroyView records the matching exit
     * with the same class name.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppticsScreenTracker.inScreen(javaClass.simpleName)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.team_drive_settings_frag_layout, container, false)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast assumes the host is an AppSettingsActivity, and it must happen before
        // setActionBarLayout, which dereferences it.
        activity = getActivity() as AppSettingsActivity?
        setActionBarLayout(view)
        view.findViewById<View>(R.id.settings_logout_btn).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_logout_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.z_analytics_settings_btn).setOnClickListener(this)
        view.findViewById<View>(R.id.about_btn).setOnClickListener(this)
        view.findViewById<View>(R.id.terms_of_service).setOnClickListener(this)
        view.findViewById<View>(R.id.app_lock_settings).setOnClickListener(this)
        view.findViewById<View>(R.id.help_feedback_btn).setOnClickListener(this)
        view.findViewById<View>(R.id.team_details_btn).setOnClickListener(this)
        view.findViewById<View>(R.id.change_theme).setOnClickListener(this)
        view.findViewById<View>(R.id.clear_cache_btn).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_close_account_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_close_account_btn).setOnClickListener(this)
        val relativeLayout = view.findViewById<RelativeLayout>(R.id.app_version_layout)
        val appVersion = view.findViewById<MaterialTextView>(R.id.app_version)

        // The version row and its divider are shown only when the package lookup succeeds; a
        // NameNotFoundException hides both instead of leaving an empty row.
        try {
            val packageInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
            val versionName = packageInfo.versionName
            Logger.print("-----Check AppSettingsFragment appVersion versionName:$versionName", javaClass.getName(), 1)
            appVersion.setText(versionName)
            relativeLayout.visibility = View.VISIBLE
            view.findViewById<View>(R.id.app_version_divider_view).visibility = View.VISIBLE
        } catch (e: PackageManager.NameNotFoundException) {
            relativeLayout.visibility = View.GONE
            view.findViewById<View>(R.id.app_version_divider_view).visibility = View.GONE
        }
        appLockSwitchCompat = view.findViewById<SwitchCompat>(R.id.enable_app_lock_switch)
        lottieLoaderView = view.findViewById<RelativeLayout>(R.id.animation_view)
        settingsScrollView = view.findViewById<ScrollView>(R.id.settings_scrollview_layout)
        cellularEnableSwitch = view.findViewById<SwitchCompat>(R.id.enable_cellular_data_switch)
        // Initial state comes from the stored cellular data preference, set before the listener is
        // attached so this call triggers no dialog.
        cellularEnableSwitch?.setChecked(ZDocsUserPreference.instance.canEnableCellularData())
        // Turning the switch on does not save anything yet; it asks for confirmation first.
        // Turning it off writes false at once.
        cellularEnableSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                showCellularDataPreferenceChangeAlert()
            } else {
                // Disable cellular data usage
                ZDocsUserPreference.instance.setUserOfflineDataPreference(false)
            }
        }
        // The checked state of this switch is saved through saveNotificationPreference on every
        // change.
        view.findViewById<SwitchCompat>(R.id.share_outside_team_switch).setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            ZDocsPreference.instance.saveNotificationPreference(isChecked)
        }
        // When MDM enforces a passcode, the app lock switch is forced on and any change listener
        // on it is cleared.
        if (ZFCMPreference.instance.getMdmEnforcePasscode()) {
            appLockSwitchCompat?.setChecked(true)
            appLockSwitchCompat?.setOnCheckedChangeListener(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume because the app lock settings screen is opened from here and may
        // change WdAppLock; the MDM flag still overrides it to true.
        appLockSwitchCompat?.setChecked(if (ZFCMPreference.instance.getMdmEnforcePasscode()) true else WdAppLock.isEnabled())
    }

    private fun showCellularDataPreferenceChangeAlert() {
        if (context != null) {
            // The positive button saves true and restarts pending downloads. The negative button
            // unchecks the switch, which fires the change listener with false and stores false
            // again, so the preference ends up disabled.
            val alertDialog = AppSnippet.showAlertDialog(requireContext(), { _, _ ->
                ZDocsUserPreference.instance.setUserOfflineDataPreference(true)
                resumePendingDownloads()
            }, { _, _ ->
                cellularEnableSwitch!!.setChecked(false)
            }, R.string.enable_cellular_data_alert_title, R.string.enable_cellular_data_alert_content, R.string.ok, R.string.cancel, false)
            alertDialog!!.show()
        }
    }

    // Restarts offline downloads that are still pending
    private fun resumePendingDownloads() {
        // Runs on the IO dispatcher so the database calls stay off the main thread. The list is
        // fetched only when the organization's pending count is above zero, and it is handed to
        // offlineFiles only if it is non-empty and the fragment still has a context.
        CoroutineScope(Dispatchers.IO).launch {
            val pendingFilesCount = OfflineDbHandler.updatePendingOfflineCount(ZDocsUserPreference.instance.getOrganizationID())
            if (pendingFilesCount > 0) {
                val fileList = FileDbHandler.getPendingOfflineFiles()
                if (!fileList.isNullOrEmpty()) {
                    context?.let {
                        it.offlineFiles(fileList, true)
                    }
                }
            }
        }
    }

    /**
     * Installs the toolbar as the activity's action bar; the back arrow is ignored while
     * isLogoutClicked is true.
     */
    private fun setActionBarLayout(v: View) {
        val toolbar = v.findViewById<Toolbar>(R.id.settings_toolbar)
        activity!!.setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton())
        toolbar.setNavigationOnClickListener(View.OnClickListener {
            if (!isLogoutClicked) {
                Logger.print("-----Check AppSettingsFragment toolBarBackPressed onBackPressed:$isLogoutClicked", javaClass.getName(), 1)
                requireActivity().onBackPressed()
            } else {
                Logger.print("-----Check AppSettingsFragment toolBarBackPressed:$isLogoutClicked", javaClass.getName(), 1)
            }
        })
    }

    /**
     * Swaps the loader back out for the scroll view. It does nothing until the views were found in
     * onViewCreated.
     */
    private fun hideLoadingView() {

        if (lottieLoaderView != null) {
            settingsScrollView!!.setVisibility(View.VISIBLE)
            lottieLoaderView!!.setVisibility(View.GONE)
        }
    }

    /**
     * Hides the settings content behind the loader so rows cannot be tapped during logout or
     * closure.
     */
    private fun showLoadingView() {

        if (lottieLoaderView != null) {
            lottieLoaderView!!.setVisibility(View.VISIBLE)
            settingsScrollView!!.setVisibility(View.GONE)
        }
    }

    /**
     * Required overrides with no work here: this screen ignores network changes, argument updates
     * and refresh requests.
     */
    override fun onNetWorkStatus(isConnected: Boolean) {
    }

    override fun updateArguments(bundle: Bundle?) {
    }

    public override fun onRefresh() {
    }

    /**
     * Dispatches by view id; the logout button and logout layout share one branch, as do the two
     * close account views.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.team_details_btn -> {
                Logger.print("-----Check AppSettingsFragment onClick team_details_btn-----", javaClass.getName(), 1)
                // The fragment is added rather than replaced, so settings stays underneath and
                // back returns to it; the back stack name identifies the entry.
                if (getFragmentManager() != null) {
                    val contactsFragment = TeamDetailsFragment()
                    requireFragmentManager().beginTransaction().add(R.id.fragment_container,
                        contactsFragment).addToBackStack("contacts_fragment").commit()
                }
            }

            R.id.z_analytics_settings_btn -> {
                Logger.print("-----Check AppSettingsFragment onClick z_analytics_settings_btn-----", javaClass.getName(), 1)
                if (getFragmentManager() != null) {
                    val privacySettingsFragment = PrivacySettingsFragment()
                    requireFragmentManager().beginTransaction().add(R.id.fragment_container, privacySettingsFragment).addToBackStack("privacy_fragment").commit()
                }
            }

            R.id.settings_logout_btn, R.id.settings_logout_layout -> {
                Logger.print("-----Check AppSettingsFragment onClick settings_logout_btn-----", javaClass.getName(), 1)
                showLogoutAlert()
            }

            R.id.about_btn -> {
                // The fixed page address goes through IAMOAuthToken.transformedUrlFor before being
                // shown in the in-app web view.
                val aboutUrl = IAMOAuthToken.transformedUrlFor("https://www.vendor.example/product/")
                Logger.print("-----Check AppSettingsFragment onClick about_btn:$aboutUrl", javaClass.getName(), 1)
                val aboutTitle = resources.getString(R.string.app_settings_about)
                showContentPreviewFragment(aboutTitle, aboutUrl)
            }

            R.id.terms_of_service -> {
                val termsUrl: String?
                if (Locale.getDefault().language == Locale("zh").language) {
                    termsUrl = IAMOAuthToken.transformedUrlFor("https://www.vendor-cn.example/terms.html")
                } else {
                    termsUrl = IAMOAuthToken.transformedUrlFor("https://www.vendor.example/terms.html")
                }
                Logger.print("-----Check AppSettingsFragment onClick terms_of_service:$termsUrl", javaClass.getName(), 1)
                val termTitle = resources.getString(R.string.app_settings_terms_of_service)
                showContentPreviewFragment(termTitle, termsUrl)
            }

            R.id.app_lock_settings -> {
                Logger.print("-----Check AppSettingsFragment onClick app_lock_settings-----", javaClass.getName(), 1)
                // Leaves this screen for the app lock settings; onResume syncs the switch when the
                // user comes back.
                WdAppLock.launchSettings(activity)
            }

            R.id.change_theme -> {
                Logger.print("-----Check AppSettingsFragment onClick change_theme-----", javaClass.getName(), 1)
                showThemeAlert()
            }

            R.id.clear_cache_btn -> {
                // A toast appears only when deleteAppCache reports success; a failure is logged
                // and nothing else.
                val isClearCache = StorageUtil.deleteAppCache()
                Logger.print("AppSettingsFragment", "-----Check AppSettingsFragment onClick clear_cache_btn:$isClearCache", 3)
                if (isClearCache) {
                    Toasty.show(R.string.wd_clear_cache_message, Toast.LENGTH_SHORT)
                }
            }

            R.id.help_feedback_btn -> {
                Logger.print("-----Check AppSettingsFragment onClick help_feedback_btn-----", javaClass.getName(), 1)
                if (getActivity() != null) {
                    // Guarded by the getActivity check so requireActivity cannot throw when the
                    // fragment is detached.
                    AppticsFeedback.openFeedback(requireActivity() as Activity)
                }
            }

            R.id.settings_close_account_btn, R.id.settings_close_account_layout -> {
                Logger.print("-----Check AppSettingsFragment onClick settings_close_account-----", javaClass.getName(), 1)
                closeAccountAlert()
            }

            else -> Logger.print("-----Check AppSettingsFragment onClick default-----", javaClass.getName(), 1)
        }
    }

    /**
     * The item is an index into ThemeUtil.Themes.values(), in the same order as the dialog list;
     * choosing item 1 saves the name of values()[1]. Setting isThemeChanged before recreate lets
     * the recreated activity know the theme was switched.
     */
    private fun changeTheme(item: Int) {
        Logger.print("-----Check AppSettingsFragment changeTheme-----", javaClass.getName(), 1)
        ThemeUtil.isThemeChanged = true
        ZDocsPreference.instance.saveAppTheme(ThemeUtil.Themes.values()[item].toString())
        requireActivity().recreate()
    }

    /**
     * Builds the dialog list from the enum names in order. The entry equal to the saved theme,
     * ignoring case, is preselected, and the first entry is preselected when none match.
     */
    private fun showThemeAlert() {
        val configuredTheme = ZDocsPreference.instance.getAppTheme()
        var theme: String
        val itemsArray = arrayOfNulls<CharSequence>(4)
        var selectedIndex = 0
        for (j in ThemeUtil.Themes.values().indices) {
            theme = ThemeUtil.Themes.values()[j].toString()
            if (configuredTheme.equals(theme, ignoreCase = true)) {
                selectedIndex = j
            }
            itemsArray[j] = theme
        }
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
        builder.setTitle(requireActivity().getString(R.string.settings_choose_theme))
        // Picking any entry applies it right away and closes the dialog; there is no confirm
        // button.
        builder.setSingleChoiceItems(itemsArray, selectedIndex) { dialog: DialogInterface, selectedItem: Int ->
            changeTheme(selectedItem)
            dialog.dismiss()
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Receives the result of LoginUtil.unregisterDevice, which logout starts with
     * TYPE_TEAM_DRIVE_LOGOUT; other item types are only logged.
     */
    override fun docsIDocsBooleanListener(itemType: Int, flag: Boolean, jsonString: String?) {
        when (itemType) {
            Constants.TYPE_TEAM_DRIVE_LOGOUT -> {
                Logger.print("-----Check AppSettingsFragment docsIDocsBooleanListener TYPE_TEAM_DRIVE_LOGOUT-----$flag", javaClass.getName(), 1)
                // The loader is hidden one second later on the main looper, whatever the outcome.
                Handler(Looper.getMainLooper()).postDelayed({
                    hideLoadingView()
                }, 1000)
                Logger.print("-----Check AppSettingsFragment docsIDocsBooleanListener TYPE_TEAM_DRIVE_LOGOUT$flag", javaClass.getName(), 1)
                // Here a true flag means the request went wrong, so the error toast is shown only
                // then.
                if (flag) {
                    Toast.makeText(context, this.resources.getString(R.string.went_wrong), Toast.LENGTH_LONG).show()
                }
            }

            else -> Logger.print("-----Check AppSettingsFragment docsIDocsBooleanListener default-----", javaClass.getName(), 1)
        }
    }

    /**
     * Called with true after a successful account closure and with false from the logout dialog;
     * the flag is passed through to unregisterDevice. When offline, only a toast appears and no
     * state changes.
     */
    fun logout(isCloseAccount: Boolean) {
        if (NetworkUtil.isOnline()) {
            Logger.print("-----Check AppSettingsFragment LOGOUT-----", javaClass.getName(), 1)
            isLogoutClicked = true
            showLoadingView()
            LoginUtil.unregisterDevice(activity as Context?, this@AppSettingsFragment, false, isCloseAccount, Constants.TYPE_TEAM_DRIVE_LOGOUT)
        } else {
            Logger.print("-----Check AppSettingsFragment LOGOUT check_internet_connection-----", javaClass.getName(), 1)
            Toast.makeText(context, this.resources.getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show()
        }
    }

    private fun showLogoutAlert() {
        if (getContext() != null) {
            val alertDialogBuilder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            // Not cancelable, so the dialog closes only through Yes, which calls logout(false), or
            // No.
            alertDialogBuilder.setMessage(R.string.logout_conform_message).setCancelable(false).setPositiveButton(R.string.alert_dialog_yes) { dialog: DialogInterface?, id: Int -> logout(false) }.setNegativeButton(R.string.alert_dialog_no) { dialog, id ->
                dialog.cancel()
            }

            val alertDialog = alertDialogBuilder.create()
            // The screenshot restriction is applied before the dialog is shown.
            alertDialog.restrictScreenShot()
            alertDialog.show()
        }
    }

    /**
     * The title and address go into the new fragment's arguments under the keys "title" and "url",
     * and the fragment is added on top with back stack entry "content_preview".
     */
    private fun showContentPreviewFragment(title: String, url: String?) {
        if (getFragmentManager() != null) {
            val contentPreviewFragmnet = ContentPreviewWebviewFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("url", url)
            contentPreviewFragmnet.setArguments(bundle)
            requireFragmentManager().beginTransaction().add(R.id.fragment_container, contentPreviewFragmnet).addToBackStack("content_preview").commit()
        }
    }

    private fun closeAccountAlert() {
        if (getContext() != null) {
            // Uses the red dialog theme; only the positive button proceeds, and the negative
            // button just logs.
            val alertDialog = AppSnippet.showAlertDialog(requireContext(), R.style.AlertDialogRedTheme, { dialog, id ->
                closeAccount()
            }, { dialog, id ->
                Logger.print("-----closeAccountAlert() called Negative Button", javaClass.getName(), 3)
            }, R.string.wd_app_settings_close_account, R.string.wd_close_account_message, R.string.alert_dialog_yes, R.string.cancel, false)

            if (alertDialog != null) alertDialog.show()
        }
    }

    /**
     * Nothing happens when the SDK has no current user. Otherwise the loader and the back block
     * are set before the asynchronous close request.
     */
    private fun closeAccount() {
        val mCurrentUser = IAMOAuth2SDK.getInstance(WorkDriveApplication.getContext()).getCurrentUser()
        if (mCurrentUser != null) {
            isLogoutClicked = true
            showLoadingView()
            IAMOAuth2SDK.getInstance(WorkDriveApplication.getContext()).closeAccount(mCurrentUser, object : IAMTokenCallback() {
                override fun onTokenFetchComplete(iamToken: IAMToken) {
                    // On success the analytics event is recorded and the regular logout runs with
                    // isCloseAccount true, which keeps the loader up until the logout result
                    // arrives.
                    AppticsEvents.addEvent(ZAEvents.work_drive_login_logout.close_account_success)
                    logout(true)
                }

                // On failure the back block is lifted and the settings content returns, so the
                // user can try again.
                override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
                    AppticsEvents.addEvent(ZAEvents.work_drive_login_logout.close_account_failure)
                    isLogoutClicked = false
                    hideLoadingView()
                }

                override fun onTokenFetchInitiated() {}
            })
        }
    }
}
