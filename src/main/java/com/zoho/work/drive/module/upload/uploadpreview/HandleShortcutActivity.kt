/*
 * Routes shortcut, widget and share intents to the right screen, but only for a signed-in user;
 * otherwise it opens the splash screen and finishes. Upload and camera actions start a picker for
 * a result and keep this activity alive. onActivityResult then hands the picked data, with
 * whatever onAttachBundle last stored, to ZDocsUploads and finishes. Search and notification open
 * their screens directly, and shared content is forwarded to UploadPreviewActivity.
 */
package com.zoho.work.drive.module.upload.uploadpreview

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.work.drive.activities.SplashScreenActivity
import com.zoho.work.drive.api.ZDocsUploads
import com.zoho.work.drive.interfaces.IActivityAttachListener
import com.zoho.work.drive.module.notification.NotificationActivity
import com.zoho.work.drive.module.search.SearchActivity
import com.zoho.work.drive.preference.ZDocsPreference

class HandleShortcutActivity: AppCompatActivity(), IActivityAttachListener {
    private var uploadDataIntent: Intent? = null

    /**
     * Stores the intent handed back through IActivityAttachListener. It stays null unless this is
     * called before the result arrives.
     */
    override fun onAttachBundle(bundle: Intent?, requestCode: Int) {
        uploadDataIntent = bundle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val iamInstance = IAMOAuth2SDK.getInstance(this)
        val contextInstance = this
        if (iamInstance.isUserSignedIn) {
            val startIntent: Intent
            when (intent.action) {
                Intent.ACTION_VIEW -> {
                    // ACTION_VIEW passes a null first id and the parent id from the
                    // upload_parent_id extra, with request code 0. Returning without finish keeps
                    // the activity waiting for its result.
                    ZDocsUploads.fileUploadStartActivityForResult(
                        null,
                        intent.getStringExtra("upload_parent_id"),
                        0, this, this
                    )
                    return
                }

                "upload" -> {
                    // Uses the private space id for both id arguments and request code 2013, which
                    // onActivityResult passes on unchanged.
                    ZDocsUploads.fileUploadStartActivityForResult(
                        ZDocsPreference.instance.privateSpaceID,
                        ZDocsPreference.instance.privateSpaceID,
                        2013, this, this
                    )
                    return
                }

                "search" -> {
                    openActivity(SearchActivity::class.java);
                    return
                }

                // the widget's and the shortcuts' camera action: a photo for My Folders, as upload picks a file
                "camera" -> {
                    ZDocsUploads.onDocsCameraUpload(
                        this,
                        ZDocsPreference.instance.privateSpaceID,
                        ZDocsPreference.instance.privateSpaceID,
                        2013, this
                    )
                    return
                }

                "notification" -> {
                    openActivity(NotificationActivity::class.java)
                    return
                }

                Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE -> {
                    startIntent = Intent(contextInstance, UploadPreviewActivity::class.java)
                }

                else -> return
            }
            intent.extras?.let {
                startIntent.putExtras(it);
            }
            // the shared files also come as clip data (all of them for SEND_MULTIPLE), with their read grant
            startIntent.clipData = intent.clipData
            // Only the read-grant bit of the incoming flags is copied. For incoming flags
            // 0x10000001 this adds 0x1 and drops the rest.
            startIntent.addFlags(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(startIntent);
            finish()
        } else {
            openActivity(SplashScreenActivity::class.java)
        }
    }

    /**
     * Each screen opened this way replaces this one, so pressing back does not return here.
     */
    private fun openActivity(toClass: Class<*>) {
        startActivity(Intent(this, toClass))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result is parsed, but the activity finishes either way.
        if (resultCode == RESULT_OK) {
            ZDocsUploads.parseFileUploadBundle(this, requestCode, resultCode, data, uploadDataIntent, null)
        }
        finish()
    }
}
