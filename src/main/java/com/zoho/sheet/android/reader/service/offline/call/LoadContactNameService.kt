/*
 * Looks up the device contact that matches a phone number and reports its display name and a
 * lookup URI to the subscriber. The resource supplies the number and a Context; subscribe stores
 * the subscriber and at once starts the query on the IO dispatcher. When no contact matches, the
 * result still carries code 200, with a null name and a null URI. create must run before
 * subscribe, because the query reads the lateinit resource.
 */
package com.zoho.sheet.android.reader.service.offline.call

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.PhoneLookup
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadContactNameService : AbstractBaseService<LoadContactNameService.LoadContactNameServiceSubscription>(), BaseService<LoadContactNameService.LoadContactNameServiceResource> {

    lateinit var resource: LoadContactNameServiceResource
    /**
     * The scope starts on Main, but the work itself is moved to IO below.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }

    /**
     * Starts the lookup right away, so the subscriber must be set here and the resource must
     * already be set by create.
     */
    override fun subscribe(subscription: LoadContactNameServiceSubscription): LoadContactNameService {
        setSubscriber(subscription)
        doTaskInBackground()
        return this
    }

    private fun doTaskInBackground() {
        coroutineScope.launch {
            // The contacts query and the onComplete call both run on the IO thread, not on Main,
            // so a subscriber that updates the UI must switch threads itself.
            withContext(Dispatchers.IO) {
                var contactName: String? = null
                var contactUri: Uri? = null
                // Define the content URI for querying the contact details
                val contentUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(resource.getPhoneNumber()))

                // Define the columns for the query
                val projection = arrayOf(
                    PhoneLookup._ID,
                    PhoneLookup.LOOKUP_KEY,
                    PhoneLookup.DISPLAY_NAME
                )

                // Query the contacts provider for the contact details
                val cursor: Cursor? = resource.context().contentResolver.query(contentUri, projection, null, null, null)

                // If the cursor returned is valid, get the contact name
                if (cursor != null && cursor.count != 0) {
                    // Only the first matching row is read, even when several contacts share the
                    // number.
                    if (cursor.moveToFirst()) {
                        ZSLogger.LOGD("LoadContactNameService", "doInBackground true $contentUri")
                        contactName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME))
                        val key = cursor.getString(cursor.getColumnIndex(PhoneLookup.LOOKUP_KEY))
                        // Builds the URI from the row ID and lookup key, so the caller gets a URI
                        // that points to this contact.
                        val personUri = ContactsContract.Contacts.getLookupUri(cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID)), key)
                        contactUri = personUri
                    }
                } else {
                    ZSLogger.LOGD("LoadContactNameService", "doInBackground false $contentUri")
                }
                // The cursor is closed whether or not a row was read.
                cursor?.close()

                // The code is 200 in every case. Callers tell a match from no match by checking
                // whether the name or URI is null.
                val serviceResult = object : LoadContactNameServiceResult() {
                    override val resultCode: Int get() {
                        return 200
                    }
                }
                serviceResult.setContactName(contactName)
                serviceResult.setContactToEditUri(contactUri)
                // Throws if no subscriber was set.
                subscriber!!.onComplete(serviceResult)
            }
        }
    }

    override fun create(data: LoadContactNameServiceResource): LoadContactNameService {
        resource = data
        return this
    }

    /**
     * Supplies the raw phone number, which is URI-encoded before it is added to the filter URI,
     * and the Context whose content resolver runs the query.
     */
    abstract class LoadContactNameServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun getPhoneNumber(): String
        abstract fun context(): Context

    }

    /**
     * Holds the two nullable lookup outputs. Both stay null when nothing matched or the cursor was
     * null.
     */
    abstract class LoadContactNameServiceResult : AbstractBaseService.ServiceResult() {
        abstract override val resultCode: Int
        private var contactName: String? = null
        private var contactToEditUri: Uri? = null
        fun getContactName(): String? {
            return contactName
        }

        fun setContactName(contactName: String?) {
            this.contactName = contactName
        }

        fun setContactToEditUri(contactToEditUri: Uri?) {
            this.contactToEditUri = contactToEditUri
        }

        fun getContactToEditUri(): Uri? {
            return contactToEditUri
        }
    }

    abstract class LoadContactNameServiceSubscription : AbstractBaseService.Subscription<LoadContactNameServiceResult>() {
        abstract override fun onComplete(serviceResult: LoadContactNameServiceResult)
    }
}
