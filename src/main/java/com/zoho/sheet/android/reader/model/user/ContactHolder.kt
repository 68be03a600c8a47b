/*
 * Gathers contacts from two sources into one CopyOnWriteArrayList that is deduplicated by email.
 * One source is a JSON string holding a "contacts" array, read as either org or non-org contacts.
 * The other is the device contacts provider. Phone numbers from the provider go into a separate
 * list that is not deduplicated. Each source has a flag recording whether it has been loaded, and
 * resetContactHolder clears every list and flag so loading can start over.
 */
package com.zoho.sheet.android.reader.model.user

import android.content.ContentResolver
import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.ContactsContract

import com.zoho.sheet.android.reader.data.UserDataContainer

import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ContactHolder {

    private var isMobileContactsupdate = false
    private var isMobileNumberInfoUpdated = false
    private var isOrgContactUpdated = false
    private var isZohoContactupdated = false
    /**
     * Receives entries from JSON parsing, from device emails and from updateContactInfo; never
     * replaced, only added to or cleared.
     */
    private var contactInfos = CopyOnWriteArrayList<ContactInfo>()
    private var mobileNumberInfo = ArrayList<ContactInfo>()

    fun isMobileContactsUpdated() = isMobileContactsupdate
    fun isZohoContactupdated() = isZohoContactupdated
    fun isOrgContactUpdated() = isOrgContactUpdated
    fun isMobileNumberInfoUpdated() = isMobileNumberInfoUpdated

    fun updateMobileContacts(contentResolver: ContentResolver) {
        getMobileContact(contentResolver)
    }

    fun updateMobileNumbers(contentResolver: ContentResolver) {
        getMobileNumbers(contentResolver)
    }

    fun getContacts() = contactInfos
    fun getMobileNumberInfo() = mobileNumberInfo

    /**
     * Returns early on null or empty input. On success it sets the org or non-org loaded flag. On
     * a JSONException it sets that flag to false, but entries added before the failure stay in the
     * list.
     */
    fun updateZohoContacts(contactsArray: String?,isOrgContact: Boolean) {
        if (null == contactsArray || contactsArray.isEmpty()) {
            return
        }
        try {
            val jsObject = JSONObject(contactsArray!!)
            val jsArray = jsObject.getJSONArray("contacts")
            // org contacts are capped at 1000 entries
            val limit = if (isOrgContact) minOf(1000, jsArray.length()) else jsArray.length()
            var isPrependEnabled: Boolean
            for (i in 0 until limit) {
                val previousObject = jsArray.getJSONObject(i)
                val contactName: String?
                if (previousObject.has("first_name")){
                    contactName = previousObject.getString("first_name")
                }else {
                    contactName = null
                }

                var contactObject: JSONArray? = null
                if (previousObject.has("emails")){
                    contactObject= previousObject.getJSONArray("emails")
                }
                if (contactObject != null) {
                    val len = contactObject.length()
                    var email: String? = null
                    var id: String? = null
                    for (j in 0 until len) {
                        // Reset for each email so that one duplicate does not block the contact's
                        // other emails.
                        isPrependEnabled = true
                        val obj = contactObject.getJSONObject(j)
                        if (obj != null && obj.has("email")) {
                            email = obj.getString("email")
                        }
                        if (previousObject.has("contact_id")) {
                            id = previousObject.getString("contact_id")
                        }
                        // Contacts without "first_name" produce no entries at all.
                        if (email != null && contactName != null) {
                            // The duplicate check walks the list of UserDataContainer's
                            // contactHolder. That list is the same as contactInfos only when this
                            // object is that holder.
                            for (info in UserDataContainer.getInstance().contactHolder.getContacts()) {
                                if ((info.email == email)) {
                                    isPrependEnabled = false
                                    break
                                }
                            }
                            if (isPrependEnabled) {
                                if (id != null) {
                                    // The label is the first character of the upper-cased name, so
                                    // "alice" gives "A"; an empty name gives an empty label.
                                    contactInfos.add(ContactInfo(contactName, email, contactName.toUpperCase().take(1),
                                            null, id, isOrgContact))
                                } else {
                                    // Without "contact_id" the entry's contactId stays null.
                                    contactInfos.add(ContactInfo(contactName, email, contactName.toUpperCase().take(1),
                                            null, isOrg = isOrgContact))
                                }
                            }
                        }
                    }
                }
            }
            if (isOrgContact)
                isOrgContactUpdated = true
            else
                isZohoContactupdated = true
        }catch (e: JSONException){
            if (isOrgContact)
                isOrgContactUpdated = false
            else
                isZohoContactupdated = false
            e.printStackTrace()
        }
    }

    /**
     * Walks every device contact and adds at most one entry per contact, then returns the shared
     * list.
     */
    private fun getMobileContact(contentResolver: ContentResolver): CopyOnWriteArrayList<ContactInfo> {

        val phones = contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
        if (phones != null) {

            while (phones.moveToNext()) {
                var photo: Bitmap? = null
                val name = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))

                val id = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID))
                // Fetches only this contact's email rows, matched through the CONTACT_ID selection
                // argument.
                val emails = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ? ",
                        arrayOf(id), null)

                if (emails != null) {
                    var value: String? = null
                    // Each row overwrites value, so only the last email of a contact is kept.
                    while (emails.moveToNext()) {

                        value = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS))

                    }

                    val inputStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver,
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                                    id.toInt().toLong()))

                    if (inputStream != null) {
                        // use closes the photo stream once it has been decoded.
                        photo = inputStream.use { BitmapFactory.decodeStream(it) }
                    }

                    var isPrependEnabled = true

                    for (info in UserDataContainer.getInstance().contactHolder.getContacts()) {
                        if (info.email == value) {
                            isPrependEnabled = false
                            break
                        }
                    }
                    // Contacts with no email, or whose email is already listed, are skipped.
                    if (value != null && isPrependEnabled) {
                        contactInfos.add(
                                ContactInfo(name, value, name.toUpperCase()[0].toString() + "", photo))
                    }

                    emails.close()

                }
            }

            phones.close()

        }
        // Set even when the provider returned no cursor, so the flag means the load has run, not
        // that it found contacts.
        isMobileContactsupdate = true
        return contactInfos
    }

    /**
     * Like getMobileContact, but it reads phone rows and performs no duplicate check. Each contact
     * with at least one number adds one entry to mobileNumberInfo, with the number stored in the
     * email field.
     */
    private fun getMobileNumbers(contentResolver: ContentResolver): ArrayList<ContactInfo>{
        val phones = contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
        if (phones != null) {

            while (phones.moveToNext()) {

                var name = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                val id = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID))
                val phoneNumbers = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? ",
                        arrayOf(id), null)

                if (phoneNumbers != null) {
                    var value: String? = null

                    // Only the last phone row is kept, and the name is replaced by that row's
                    // display name.
                    while (phoneNumbers.moveToNext()) {
                        value = phoneNumbers.getString(phoneNumbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        name =  phoneNumbers.getString(phoneNumbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    }
                    // The photo stream is opened before value is checked, and it is closed further
                    // down in either case.
                    val inputStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver,
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                                    id.toInt().toLong()))

                    if (value != null) {

                        if (inputStream != null) {
                            val photo = BitmapFactory.decodeStream(inputStream)
                            mobileNumberInfo.add(ContactInfo(name, value, name!!.toUpperCase()[0].toString() + "", photo))
                        }else{
                            mobileNumberInfo.add(ContactInfo(name, value, name!!.toUpperCase()[0].toString() + "", null))
                        }
                    }

                    phoneNumbers.close()
                    // Closes the photo stream, which also covers contacts skipped for having no
                    // number.
                    inputStream?.close()

                }
            }

            phones.close()

        }
        isMobileNumberInfoUpdated = true
        return mobileNumberInfo
    }


    /**
     * Clears both lists and all four flags, so every source is loaded again on its next update.
     */
    fun resetContactHolder(){
        isMobileNumberInfoUpdated = false
        isMobileContactsupdate = false
        isOrgContactUpdated = false
        isZohoContactupdated = false
        contactInfos.clear()
        mobileNumberInfo.clear()
    }

    fun updateContactInfo(contactInfos: CopyOnWriteArrayList<ContactInfo>){
        // addAllAbsent compares with data class equals across all fields, so entries with the same
        // email but a different name or photo are still added.
        this.contactInfos.addAllAbsent(contactInfos)
    }

    /**
     * Lets callers set the org loaded flag directly, outside updateZohoContacts.
     */
    fun setIsOrgContactUpdated(isOrgContactUpdated : Boolean){
        this.isOrgContactUpdated = isOrgContactUpdated
    }

    fun setIsZohoContactupdated(isZohoContactupdated : Boolean){
        this.isZohoContactupdated = isZohoContactupdated
    }
}
