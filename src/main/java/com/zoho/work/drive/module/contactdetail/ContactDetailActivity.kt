/*
 * Shows one team member's details, read from a User object passed in the launching intent under
 * the key "user", and offers actions on that member. onCreate binds the user, its localized team
 * role and its avatar, then gives the layout one click listener. That listener routes each tap by
 * view id to closing, ZohoZiaSearch, an audio call, a video call, a chat in the app whose package
 * is com.zoho.chat, or an email composer. Every action except close also records an analytics
 * event. All actions read the member from mUserObject, so onCreate must set it before any click
 * can arrive.
 */
package com.zoho.work.drive.module.contactdetail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader
import com.zoho.work.drive.databinding.ActivityContactDetailBinding
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.StringUtil
import com.zoho.work.drive.utils.zoho.ZohoZiaSearch

class ContactDetailActivity : BaseActivity() {

    /**
     * Set once in onCreate from the intent extra; because it is lateinit, reading it before that
     * throws.
     */
    private lateinit var mUserObject : User

    override fun getContentView(): Int {
        return R.layout.activity_contact_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Turns off the translucent status bar and lets the window draw its own status-bar
        // background, which statusBarColor needs in order to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this,R.color.mineShaftOp95)

        // Sets the layout through data binding, which returns the generated binding object used
        // for all the view setup below.
        val binding =
            DataBindingUtil.setContentView(this, getContentView()) as ActivityContactDetailBinding

        // If the "user" extra is missing, get returns null and the cast to non-null User throws.
        mUserObject = intent.extras?.get("user") as User
        binding.clickListener = createOnClickListener()
        binding.user = mUserObject
        // roleId is turned into a string, and getRole resolves it to a localized team-role label.
        binding.userRoleTxt.text = getRole(mUserObject.roleId.toString())
        val url = WorkDriveURL.getRequiredURL(123, mUserObject.zuid,0, false)
        // Passes the avatar URL together with initials and a text colour, both derived from
        // displayName.
        binding.userAvatarImage.setMember(
            mUserObject, url, false, StringUtil.getInitialStrings(mUserObject.displayName),
            General.avatarTextColorValue(mUserObject.displayName), false, false
        )

    }

    override fun onNetWorkStatus(isOnline: Boolean) {}


    /**
     * Returns one listener that every clickable view in the layout shares; it dispatches on view
     * id and ignores any id not listed.
     */
    private fun createOnClickListener(): View.OnClickListener {
        return View.OnClickListener { view ->
            when (view.getId()) {
                R.id.activity_contact_detail_close_ic -> {
                    onBackPressed()
                }

                R.id.activity_contact_detail_zia_tv -> {
                    ZohoZiaSearch.openZiaSearch(this,mUserObject.zuid)
                    AppticsEvents.addEvent(ZAEvents.Tight_Integration.zia_search)

                }

                // Audio and video calls send the same zuid, name and makecall extras, and video
                // also adds video=true; chat sends only zuid and name.
                R.id.call_layout -> {
                    val bundle = Bundle()
                    bundle.putString("zuid", mUserObject.zuid)
                    bundle.putString("name", mUserObject.displayName)
                    bundle.putBoolean("makecall", true)

                    openZohoCliqClient(bundle)

                    AppticsEvents.addEvent(ZAEvents.Tight_Integration.cliq_audio_call)
                }

                R.id.video_call_layout -> {
                    val bunVideo = Bundle()
                    bunVideo.putString("zuid", mUserObject.zuid)
                    bunVideo.putString("name", mUserObject.displayName)
                    bunVideo.putBoolean("makecall", true)
                    bunVideo.putBoolean("video", true)

                    openZohoCliqClient(bunVideo)

                    AppticsEvents.addEvent(ZAEvents.Tight_Integration.cliq_video_call)
                }

                R.id.chat_layout -> {
                    val chatBundle = Bundle()
                    chatBundle.putString("zuid", mUserObject.zuid)
                    chatBundle.putString("name", mUserObject.displayName)
                    openZohoCliqClient(chatBundle)

                    AppticsEvents.addEvent(ZAEvents.Tight_Integration.cliq_chat)
                }

                R.id.send_mail_icon ->{
                    val email = mUserObject.emailId
                    sendMail(email)

                    AppticsEvents.addEvent(ZAEvents.Tight_Integration.mail_event)
                }
            }
        }
    }

    /**
     * Opens an email chooser with a fixed subject. ACTION_SENDTO with an empty mailto: URI matches
     * only email apps, so the recipient is passed in EXTRA_EMAIL instead of in the URI.
     */
    private fun sendMail(emailID: String) {
        val emailIntent = Intent(Intent.ACTION_SENDTO)

        val email = arrayOf("\"$emailID\"")
        emailIntent.data = Uri.parse("mailto:");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, email)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "From Zoho WorkDrive Android App.")
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"))
    }

    /**
     * Launches the app with package com.zoho.chat and passes the bundle as its extras. If that app
     * is not installed, it opens the store page instead, first through the market: scheme and, if
     * nothing handles that, through the https store URL.
     */
    private fun openZohoCliqClient(bundle: Bundle) {
        Logger.print("-----Check TightIntegrationFragment openZohoCliqClient------", priority = 3)
        val packageManager = getPackageManager()

        if (packageManager != null) {
            // The launch intent is looked up twice: the first call only tests whether the app is
            // installed, and the !! below relies on the second call also returning non-null.
            if (packageManager.getLaunchIntentForPackage("com.zoho.chat") != null ) {
                val resultIntent = packageManager.getLaunchIntentForPackage("com.zoho.chat")

                resultIntent!!.putExtras(bundle)
                resultIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                startActivity(resultIntent)
            }else{
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.zoho.chat")
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val intent = Intent(
                        Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id=com.zoho.chat")
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }

            }

        }



    }

    /**
     * Maps a role id to a display label: DocsUserRolesLoader gives the role name in the "team"
     * scope, and DocsRoleUtils localizes it using the user's licence plan type.
     */
    fun getRole(roleId: String): String {
        return com.zoho.work.drive.utils.DocsRoleUtils.getTeamRoleLocalization(
            this, DocsUserRolesLoader.getUserRoleName("team", roleId),
            ZDocsUserPreference.instance.licencePlanType
        )
    }

}
