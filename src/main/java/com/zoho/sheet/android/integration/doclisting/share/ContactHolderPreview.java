/*
 * Gathers share contacts into one copy-on-write list from two sources: JSON responses from the
 * contacts service, either organisation or personal, and the device address book read through a
 * ContentResolver. Each source sets its own updated flag once it has been read in full, so callers
 * can tell which sources are already merged. Before adding an entry, both paths look for the same
 * email in the contact list held by SpreadsheetHolderPreview's contact holder, and skip the entry
 * if it is found.
 */
package com.zoho.sheet.android.integration.doclisting.share;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactHolderPreview {
    /**
     * All three flags start false. Each becomes true only after its source has been processed; a
     * JSON parse failure sets the matching flag back to false.
     */
    private boolean isZohoContactupdated, isOrgContactUpdated, isMobileContactsupdate;
    /**
     * Copy-on-write, so the duplicate-check loops iterate over a snapshot and never throw
     * ConcurrentModificationException while entries are being added.
     */
    private CopyOnWriteArrayList<ContactInfoPreview> contactInfos = new CopyOnWriteArrayList<>();

    public boolean isMobileContactsUpdated() {
        return this.isMobileContactsupdate;
    }

    public boolean isZohoContactupdated() {
        return this.isZohoContactupdated;
    }

    public boolean isOrgContactUpdated() {
        return this.isOrgContactUpdated;
    }

    /**
     * Runs synchronously on the calling thread. It makes one email query and one photo read for
     * every device contact. The list that getMobileContact returns is discarded here; the result
     * shows up as additions to contactInfos.
     */
    public void updateMobileContacts(ContentResolver contentResolver){
            getMobileContact(contentResolver);
    }

    public CopyOnWriteArrayList<ContactInfoPreview> getContacts(){
            return contactInfos;
    }

    /**
     * Expects a JSON object with a "contacts" array. Each element may hold "first_name",
     * "contact_id" and an "emails" array of objects with "email". A null or empty response returns
     * at once and leaves the flags unchanged.
     */
    public void updateZohoContacts(String response, boolean isOrg) {
            if (response != null && !response.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("contacts");
                    int length;
                    // Organization responses are read for at most 1000 entries; other responses
                    // use the array's length.
                    if(isOrg){
                        length = Math.min(1000, jsonArray.length());
                    }else{
                        length = jsonArray.length();
                    }
                    for (int i = 0; i < length; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // These values are reset for every contact, but email is not reset between
                        // the entries of one contact's "emails" array.
                        String firstName = null, email = null, contactId = null;
                        // once an email of this contact is already known, none of its further emails are added
                        boolean isnewcontact = true;

                        if (object.has("first_name")) {
                            firstName = object.getString("first_name");
                        }
                        JSONArray emailArray = null;
                        if (object.has("emails")) {
                                emailArray = object.getJSONArray("emails");
                        }

                        if (emailArray != null) {
                            for (int j = 0; j < emailArray.length(); j++) {
                                JSONObject emailObj = emailArray.getJSONObject(j);
                                if (emailObj != null && emailObj.has("email")) {
                                    email = emailObj.getString("email");
                                }
                                if (object.has("contact_id")) {
                                    contactId = object.getString("contact_id");
                                }
                                // A contact with no first name or no email never produces an
                                // entry.
                                if (email != null && firstName != null) {
                                    CopyOnWriteArrayList<ContactInfoPreview> contacts = SpreadsheetHolderPreview.getInstance().getContactHolder().getContacts();
                                    for (ContactInfoPreview contact : contacts) {
                                        if (contact.getEmail().equals(email)) {
                                            isnewcontact = false;
                                            break;
                                        }
                                    }
                                    if (isnewcontact) {
                                        if (contactId != null) {
                                            // The initial is the first character of the
                                            // upper-cased first name; for example "anna" gives
                                            // "A". The isOrg flag is stored so the photo request
                                            // can later pass it back to the server.
                                            contactInfos.add(new ContactInfoPreview(firstName, email, "" + firstName.toUpperCase().charAt(0), null, contactId, isOrg));
                                        } else {
                                            contactInfos.add(new ContactInfoPreview(firstName, email, "" + firstName.toUpperCase().charAt(0), null, contactId, isOrg));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when the whole array was parsed without a JSONException.
                    if (isOrg) {
                        isOrgContactUpdated = true;
                    } else {
                        isZohoContactupdated = true;
                    }
                } catch (JSONException e) {
                    // Contacts added before the failing element stay in the list, even though the
                    // flag reports the source as not updated.
                    if (isOrg) {
                        isOrgContactUpdated = false;
                    } else {
                        isZohoContactupdated = false;
                    }
                    e.printStackTrace();
                }
            }
    }

    /**
     * For each device contact, reads the display name and id, finds an email, decodes the photo if
     * there is one, and appends a new entry. Contacts without any email are skipped.
     */
    private CopyOnWriteArrayList<ContactInfoPreview> getMobileContact(ContentResolver contentResolver) {
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            Bitmap photo = null;
            String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

            Cursor cursor1 = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ? ", new String[]{contactId}, null);
            String email = null;
            // When a contact has several email rows, the loop leaves only the last one in email.
            while (cursor1.moveToNext()) {
                email = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            }

            // Builds the contact's content URI from its numeric id so its photo stream can be
            // opened.
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Integer.valueOf(contactId));
            // The stream is null for a contact that has no photo, and in that case photo stays
            // null.
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri);

            if(input != null){
                try {
                    photo = BitmapFactory.decodeStream(input);
                } finally {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            boolean isnewcontact = true;
            CopyOnWriteArrayList<ContactInfoPreview> contacts = SpreadsheetHolderPreview.getInstance().getContactHolder().getContacts();
            for (ContactInfoPreview contact : contacts) {
                if (contact.getEmail().equals(email)) {
                    isnewcontact = false;
                    break;
                }
            }
            if (email != null && isnewcontact) {
                // Device entries carry the photo bitmap, no contact id and isOrg false. The
                // initial comes from the display name; for example "bob" gives "B".
                contactInfos.add(new ContactInfoPreview(displayName, email, displayName.toUpperCase().charAt(0)+"", photo, null, false));
            }
            cursor1.close();
        }
        // Set only after every cursor row has been processed.
        isMobileContactsupdate = true;
        cursor.close();
        return contactInfos;
    }
}
