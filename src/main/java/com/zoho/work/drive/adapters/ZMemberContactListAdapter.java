/*
 * Adapts a mixed list of User, Permission, Groups, Contact and Contacts objects, plus plain String
 * section headers, to a chips input. It filters the drop-down as text is typed, draws each
 * drop-down row through a holder chosen by type, and builds the chip view for a picked item.
 * getItemViewType(Object) maps each item's class to one of five view-type codes, and
 * getViewForDropDownItem and getViewTypeCount both rely on that mapping. The adapter keeps the
 * list it was built with, and its add, remove and set methods either edit that list in place or
 * swap it out. Clicks on a chip's delete icon are reported through the listener given to
 * setChipsClickCallBack.
 */
package com.zoho.work.drive.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.contactchips.ChipsAdapter;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.WorkDriveURL;
import com.zoho.work.drive.interfaces.IChipsSelectionListener;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.GlideApp;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.view.AvatarImageView;
import com.zoho.workdrive.webservice.data.Links;
import com.zoho.workdrive.webservice.data.model.Contact;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public class ZMemberContactListAdapter extends ChipsAdapter {

    /**
     * Read when the delete icon is clicked, not when the chip is built, so a listener set after
     * chips exist still receives clicks. While it is null, clicks are only logged.
     */
    private IChipsSelectionListener mIChipsSelectionListener;
    private final Context mContext;
    /**
     * This is the same list object the constructor's caller passed in. setDropDownObjectsList,
     * addCurrentObject and removeCurrentObject change it in place, so the caller sees those edits;
     * setDropDownObjects replaces the reference.
     */
    private ArrayList<Object> dropDownObjectList;
    /**
     * View-type codes 0 to 4. getViewTypeCount returns 5 to cover them, so adding a type means
     * changing both places.
     */
    private static final int USER_TYPE = 0;
    private static final int PERMISSION_TYPE = 1;
    private static final int GROUPS_TYPE = 2;
    private static final int CONTACT_TYPE = 3;
    private static final int HEADER_TYPE = 4;
    /**
     * Passed unchanged as the padding argument to every AvatarImageView.setMember call, in both
     * chips and drop-down rows.
     */
    private final boolean isSetPadding;
    /**
     * When true, performFilter ignores the query and returns whatever dropDownObjectList holds at
     * that moment.
     */
    private final boolean isContactAPIFiltering;

    public ZMemberContactListAdapter(ArrayList<Object> dropDownObjectList, Context context, boolean isSetPadding, boolean isContactAPIFiltering) {
        super(dropDownObjectList);
        this.dropDownObjectList = dropDownObjectList;
        this.mContext = context;
        this.isSetPadding = isSetPadding;
        this.isContactAPIFiltering = isContactAPIFiltering;
    }

    @Override
    public int getItemViewType(int position) {
        // Looks up the item at this position in the superclass's current list and hands it to the
        // class-based mapping below, so both overloads always agree.
        return getItemViewType(getCurrentList().get(position));
    }

    /**
     * Classes are checked in order. Contact and Contacts share CONTACT_TYPE, and any other object,
     * including null, falls to PERMISSION_TYPE and is drawn by PermissionChip.
     */
    public int getItemViewType(Object item){
        if(item instanceof User){
            return USER_TYPE;
        }else if(item instanceof Groups){
            return GROUPS_TYPE;
        }else if(item instanceof Contact){
            return CONTACT_TYPE;
        }else if(item instanceof Contacts){
            return CONTACT_TYPE;
        }else if(item instanceof String){
            return HEADER_TYPE;
        }else{
            return PERMISSION_TYPE;
        }
    }

    @Override
    public ArrayList<Object> performFilter(ArrayList<Object> dataSet, CharSequence charSequence) {
        // A null data set or a null query gives a fresh empty list rather than null, so callers
        // can iterate the result without a check.
        if (dataSet == null) {
            return new ArrayList<>();
        }
        if ( charSequence == null) {
            return new ArrayList<>();
        }
        // In API-driven mode the adapter's own list is returned as it is, headers included, and
        // the header pruning further down does not run.
        if(isContactAPIFiltering){
            return dropDownObjectList;
        }
        // The query is lowercased, trimmed and then stripped of one leading @, so "  @Jo" becomes
        // "jo". Trimming happens before the prefix removal, so "@ jo" leaves " jo" with its space.
        String filter_string = StringsKt.removePrefix(charSequence.toString().toLowerCase().trim(), "@");
        ArrayList<Object> filtered_list = new ArrayList<>();
        for (Object object : dataSet) {
            if(object instanceof User){
                User userData = (User) object;
                if (userData.getEmailId() != null && userData.getEmailId().toLowerCase().startsWith(filter_string)) {
                    filtered_list.add(object);
                } else if (userData.getDisplayName() != null && userData.getDisplayName().toLowerCase().contains(filter_string)) {
                    filtered_list.add(object);
                }
            }else if(object instanceof Permission){
                Permission permission = (Permission) object;
                // Permissions use the opposite rule to users: an email substring or a display-name
                // prefix. Because && binds tighter than ||, each null check guards only its own
                // half.
                if (permission.getEmailId() != null && permission.getEmailId().toLowerCase().contains(filter_string) || permission.getDisplayName() != null && permission.getDisplayName().toLowerCase().startsWith(filter_string)) {
                    filtered_list.add(object);
                }
            }else if(object instanceof Groups){
                Groups groups = (Groups) object;
                // A group matches when the query is a substring of its lowercased name.
                if (groups.name.toLowerCase().contains(filter_string)) {
                    filtered_list.add(object);
                }
            } else if (object instanceof Contact) {
                // Filtering logic for Contact objects
                Contact contact = (Contact) object;
                // A contact matches only on the display name in its attributes, as a substring.
                if (contact.getAttributes().getDisplayName().toLowerCase().contains(filter_string)) {
                    filtered_list.add(object);
                }
            } else if (object instanceof String) {
                // Section header strings are always kept
                filtered_list.add((String) object);
            }else{
                // Objects of any class not matched above are left out of the filtered list and
                // only logged.
                Logger.INSTANCE.print("-----Check ZMemberContactListAdapter performFilter ELSE-------", "",1);
            }
        }
        // In the second pass, a section header survives only if at least one item of its kind
        // survived. Only Groups and User items are counted, so the members header is dropped when
        // every remaining person is a Permission or a Contact.
        boolean isGroupsAvailable = false;
        boolean isMemberAvailable = false;
        for (Object object : filtered_list) {
            if(object instanceof Groups){
                isGroupsAvailable = true;
            }
            if(object instanceof User){
                isMemberAvailable = true;
            }
        }
        if(!isGroupsAvailable){
            // List.remove(Object) compares with equals, so this removes the first String equal to
            // the localized groups label. A header with any other text is kept.
            filtered_list.remove(mContext.getResources().getString(R.string.groups));
        }
        if(!isMemberAvailable){
            filtered_list.remove(mContext.getResources().getString(R.string.members));
        }

        return filtered_list;
    }

    @Override
    public View getViewForDropDownItem(View convertView, ViewGroup parent, Object currentObject) {
        ChipsHolder holder = null;
        // The type is computed from the item itself, because this hook receives the object rather
        // than a position.
        int view_type = getItemViewType(currentObject);
        // A fresh row gets the layout and holder for its type, and the holder is stored as the
        // view's tag. Groups and headers have their own layouts; the other three types share the
        // dropdown layout.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (view_type){
                case USER_TYPE:
                    convertView = inflater.inflate(R.layout.dropdown, parent, false);
                    holder = new MemberChip(convertView);
                    convertView.setTag(holder);
                    break;
                case CONTACT_TYPE:
                    convertView = inflater.inflate(R.layout.dropdown, parent, false);
                    holder = new ContactChip(convertView);
                    convertView.setTag(holder);
                    break;
                case PERMISSION_TYPE:
                    convertView = inflater.inflate(R.layout.dropdown, parent, false);
                    holder = new PermissionChip(convertView);
                    convertView.setTag(holder);
                    break;
                case GROUPS_TYPE:
                    convertView = inflater.inflate(R.layout.groups_dropdown, parent, false);
                    holder = new GroupsChip(convertView);
                    convertView.setTag(holder);
                    break;
                case HEADER_TYPE:
                    convertView = inflater.inflate(R.layout.chip_header_layout, parent, false);
                    holder = new ChipsHeaderView(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // A recycled row reuses the holder from its tag. The row passed in must therefore have
            // been built for this item's view type, or the holder's cast in doUiOp will not match
            // the item.
            holder = (ChipsHolder) convertView.getTag();
        }
        // holder can be null only for a type with no case, and getItemViewType returns only the
        // five handled codes.
        if (holder != null) {
            holder.doUiOp(currentObject);
        }
        return convertView;
    }

    @Override
    public View getViewForChipItem(ViewGroup parent, Object dropDownObject, int position) {
        // Headers and null entries get no chip view; null is returned for them.
        if (dropDownObject == null || dropDownObject instanceof String) {
            return null;
        }
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout chipMainLayout = (LinearLayout) inflater.inflate(R.layout.compose_chip_main_view, parent, false);
        TextView displayText = chipMainLayout.findViewById(R.id.name);
        // Both values start as null and are filled per type. The label rule after the branches
        // copes with either of them staying null.
        String contactName = null;
        String mailId = null;
        AvatarImageView contactImage = chipMainLayout.findViewById(R.id.chip_image);
        ImageView deleteIcon = chipMainLayout.findViewById(R.id.chip_delete);
        // The picked object is stored on the delete icon's tag, so the click handler can report
        // exactly which item to remove without tracking a position.
        deleteIcon.setTag(dropDownObject);
        deleteIcon.setOnClickListener(v -> {
            int id = v.getId();
            if (id == R.id.chip_delete) {
                if (mIChipsSelectionListener != null && v.getTag() != null) {
                    Logger.INSTANCE.print("-----Check ZMemberContactListAdapter getViewForChipItem-------", "", 1);
                    mIChipsSelectionListener.onDeleteIconClicked(v.getTag());
                }else{
                    Logger.INSTANCE.print("-----Check ZMemberContactListAdapter getViewForChipItem NULL-------", "",1);
                }
            }
        });
        if(dropDownObject instanceof Permission){
            Permission permission = (Permission) dropDownObject;
            contactName = permission.getDisplayName();
            mailId = permission.getEmailId();
            String initialStrings = StringUtil.INSTANCE.getInitialStrings(permission.getDisplayName());
            // The avatar URL is built by WorkDriveURL when shareTo is set; otherwise the
            // permission's own avatar URL is used. Initials and text colour both come from the
            // display name.
            contactImage.setMember(permission, permission.getShareTo() != null?WorkDriveURL.getRequiredURL(123, permission.getShareTo(), 0, false):permission.getAvatarUrl(), false, initialStrings, General.INSTANCE.avatarTextColorValue(permission.getDisplayName()), isSetPadding, true);
        }else if(dropDownObject instanceof User){
            User user = (User) dropDownObject;
            contactName = user.getDisplayName();
            mailId = user.getEmailId();
            String initialStrings = StringUtil.INSTANCE.getInitialStrings(user.getDisplayName());
            // Follows the same pattern as permissions, keyed on zuid. The last setMember argument
            // is false here but true for permissions.
            contactImage.setMember(user, user.getZuid() != null?WorkDriveURL.getRequiredURL(123, user.getZuid(), 0, false):user.getAvatarUrl(), false, initialStrings, General.INSTANCE.avatarTextColorValue(user.getDisplayName()), isSetPadding, false);
        }else if(dropDownObject instanceof Groups){
            Groups groups = (Groups) dropDownObject;
            contactName = groups.name;
            // Groups have no email, so the creator value fills mailId. The label rule below shows
            // the group name whenever that name is non-empty and contains no @.
            mailId = groups.getCreatedBy();
            GlideApp.with(mContext).load(R.drawable.new_ic_groups).placeholder(R.drawable.new_ic_groups).into(contactImage);
        } else if (dropDownObject instanceof Contact) {
            // Handle Contact object
            Contact contact = (Contact) dropDownObject;
            // Branches on the numeric type in the contact's attributes. Types 2, 5 and 6 get the
            // groups icon and leave mailId null, so their label is the display name.
            switch (contact.getAttributes().getType()) {
                case 1:
                    // initialStrings is declared here, so it is in scope for the whole switch
                    // block. That is why later cases assign it without declaring it again.
                    contactName = contact.getAttributes().getDisplayName();
                    mailId = contact.getAttributes().getEmailId();
                    String initialStrings = StringUtil.INSTANCE.getInitialStrings(contactName);
                    Logger.INSTANCE.print("-----Check ZMemberContactListAdapter getViewForChipItem Contacts User:" + contactName + ":" + mailId + ":" + initialStrings, "",1);
                    contactImage.setMember(contact, WorkDriveURL.getRequiredURL(123, contact.getAttributes().getEntityId(), 0, false),false, initialStrings, General.INSTANCE.avatarTextColorValue(contact.getAttributes().getDisplayName()), isSetPadding, false);
                    break;
                case 2:
                case 5:
                case 6:
                    contactName = contact.getAttributes().getDisplayName();
                    Logger.INSTANCE.print("-----Check ZMemberContactListAdapter getViewForChipItem Contact Groups:" + contactName, "",1);
                    GlideApp.with(mContext).load(R.drawable.new_ic_groups).placeholder(R.drawable.new_ic_groups).into(contactImage);
                    break;
                case 1111:
                    // Type 1111 draws initials taken from the email address, with no image URL,
                    // and then runs on into case 4. Case 4 sets the name and email and calls
                    // setMember again with the entity URL, so that call is the last one made on
                    // the view.
                    String emailId = contact.getAttributes().getEmailId();
                    String dummyContact = StringUtil.INSTANCE.getInitialStrings(emailId);
                    Logger.INSTANCE.print("-----Check ZMemberContactListAdapter getViewForChipItem Contact DUMMY_CONTACT:" + emailId, "",1);
                    contactImage.setMember(contact, null, false, dummyContact, General.INSTANCE.avatarTextColorValue(emailId), isSetPadding, true);
                    // falls through to the type 4 handling
                case 4:
                    contactName = contact.getAttributes().getDisplayName();
                    mailId = contact.getAttributes().getEmailId();
                    initialStrings = StringUtil.INSTANCE.getInitialStrings(contactName);
                    Logger.INSTANCE.print("-----Check ZMemberContactListAdapter getViewForChipItem Contact User 4:" + contactName + ":" + mailId + ":" + initialStrings, "",1);
                    contactImage.setMember(contact, WorkDriveURL.getRequiredURL(123, contact.getAttributes().getEntityId(), 0, false),false, initialStrings, General.INSTANCE.avatarTextColorValue(contact.getAttributes().getDisplayName()), isSetPadding, false);
                    break;
                // Any other type uses the avatar URL stored in the attributes instead of building
                // one from the entity id.
                default:
                    contactName = contact.getAttributes().getDisplayName();
                    mailId = contact.getAttributes().getEmailId();
                    initialStrings = StringUtil.INSTANCE.getInitialStrings(contact.getAttributes().getDisplayName());
                    Logger.INSTANCE.print("-----Check ZMemberContactListAdapter getViewForChipItem Contact default:" + contactName + ":" + mailId + ":" + initialStrings, "",1);
                    contactImage.setMember(contact, contact.getAttributes().getAvatarUrl(), false, initialStrings, General.INSTANCE.avatarTextColorValue(contact.getAttributes().getDisplayName()), isSetPadding, true);
                    break;
            }
        } else if (dropDownObject instanceof Contacts) {
            Contacts contacts = (Contacts) dropDownObject;
            // Follows the Contact switch above branch for branch, including the 1111 fall-through,
            // using the flat getters of Contacts.
            switch (contacts.getType()) {
                case 1:
                    contactName = contacts.getDisplayName();
                    mailId = contacts.getEmailId();
                    String initialStrings = StringUtil.INSTANCE.getInitialStrings(contactName);
                    Logger.INSTANCE.print("-----Check ZMemberContactListAdapter getViewForChipItem Contacts User:" + contactName + ":" + mailId + ":" + initialStrings, "",1);
                    contactImage.setMember(contacts, WorkDriveURL.getRequiredURL(123, contacts.getEntityId(), 0, false),false, initialStrings, General.INSTANCE.avatarTextColorValue(contacts.getDisplayName()), isSetPadding, false);
                    break;
                case 2:
                case 5:
                case 6:
                    contactName = contacts.getDisplayName();
                    Logger.INSTANCE.print("-----Check ZMemberContactListAdapter getViewForChipItem Contacts Groups:" + contactName, "",1);
                    GlideApp.with(mContext).load(R.drawable.new_ic_groups).placeholder(R.drawable.new_ic_groups).into(contactImage);
                    break;
                case 1111:
                    String emailId = contacts.getEmailId();
                    String dummyContact = StringUtil.INSTANCE.getInitialStrings(emailId);
                    Logger.INSTANCE.print("-----Check ZMemberContactListAdapter getViewForChipItem Contacts DUMMY_CONTACT:" + emailId, "",1);
                    contactImage.setMember(contacts, null, false, dummyContact, General.INSTANCE.avatarTextColorValue(emailId), isSetPadding, true);
                    // falls through to the type 4 handling
                case 4:
                    contactName = contacts.getDisplayName();
                    mailId = contacts.getEmailId();
                    initialStrings = StringUtil.INSTANCE.getInitialStrings(contactName);
                    Logger.INSTANCE.print("-----Check ZMemberContactListAdapter getViewForChipItem Contacts User 4:" + contactName + ":" + mailId + ":" + initialStrings, "",1);
                    contactImage.setMember(contacts, WorkDriveURL.getRequiredURL(123, contacts.getEntityId(), 0, false),false, initialStrings, General.INSTANCE.avatarTextColorValue(contacts.getDisplayName()), isSetPadding, false);
                    break;
                default:
                    contactName = contacts.getDisplayName();
                    mailId = contacts.getEmailId();
                    initialStrings = StringUtil.INSTANCE.getInitialStrings(contacts.getDisplayName());
                    Logger.INSTANCE.print("-----Check ZMemberContactListAdapter getViewForChipItem Contacts default:" + contactName + ":" + mailId + ":" + initialStrings, "",1);
                    contactImage.setMember(contacts, contacts.getAvatarUrl(), false, initialStrings, General.INSTANCE.avatarTextColorValue(contacts.getDisplayName()), isSetPadding, true);
                    break;
            }
        }

        if ((contactName != null && !contactName.isEmpty() && !contactName.contains("@")) || mailId == null) {
            mailId = contactName;
        } else if (mailId.contains("@")) {
            mailId = mailId.substring(0, mailId.lastIndexOf("@"));
        }

        displayText.setText(mailId);
        return chipMainLayout;
    }

    /**
     * Returns the list the adapter holds, not a copy, so the caller's edits to it reach the
     * adapter.
     */
    public ArrayList<Object> getDropDownObjects() {
        return dropDownObjectList;
    }

    /**
     * Copies the given items into the existing list object rather than replacing it, so anyone
     * holding that reference sees the new contents. A null field is replaced by a new list first.
     */
    public void setDropDownObjectsList(ArrayList<Object> permissionsList){
        if(dropDownObjectList == null){
            dropDownObjectList = new ArrayList<>();
        }
        dropDownObjectList.clear();
        dropDownObjectList.addAll(permissionsList);
        notifyDataSetChanged();
    }

    /**
     * Takes the caller's list by reference, after which edits to the previous list no longer reach
     * this adapter. If null is passed, add and remove do nothing and getObjectCount returns -1.
     */
    public void setDropDownObjects(ArrayList<Object> dropDownObjectList) {
        this.dropDownObjectList = dropDownObjectList;
        notifyDataSetChanged();
    }

    public void setChipsClickCallBack(IChipsSelectionListener IChipsSelectionListener) {
        this.mIChipsSelectionListener = IChipsSelectionListener;
    }

    /**
     * Clears one stray null first. The removal then uses equals and drops only the first match.
     */
    public void removeCurrentObject(Object object) {
        removeNullObject();
        if (dropDownObjectList != null && object != null) {
            dropDownObjectList.remove(object);
        }
    }

    /**
     * Adds the object only if it is non-null and not already present by equals. A non-negative
     * index inserts at that slot and a negative one appends. An index past the end throws inside
     * the try, the exception is logged, and the object is not added.
     */
    public void addCurrentObject(Object object, int index) {
        try {
            removeNullObject();
            if (dropDownObjectList != null && object != null && !dropDownObjectList.contains(object)) {
                if (index >= 0) {
                    dropDownObjectList.add(index, object);
                } else {
                    dropDownObjectList.add(object);
                }
            }
        } catch (Exception e) {
            String simpleName = getClass().getSimpleName();
            Logger.INSTANCE.print("-----Check ZMemberContactListAdapter addCurrentObject:", e, simpleName);
        }
    }

    private void removeNullObject() {
        if (dropDownObjectList != null) {
            // List.remove(null) removes at most one null, the first one found. The boolean it
            // returns is only logged.
            boolean removed_null = dropDownObjectList.remove(null);
            Logger.INSTANCE.print("-----Check ZMemberContactListAdapter removeNullObject:" + removed_null, "",3);
        }
    }

    /**
     * Returns -1 when no list is held, which callers can tell apart from the 0 of an empty list.
     */
    public int getObjectCount() {
        if (dropDownObjectList != null) {
            return dropDownObjectList.size();
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct codes getItemViewType can return, 0 to 4.
        return 5;
    }

    private class ContactChip extends ChipsHolder {
        public TextView memberName, mailId;
        public AvatarImageView memberThumbnailImage;

        ContactChip(View rowView) {
            super(rowView);
            memberName = rowView.findViewById(R.id.member_name);
            mailId = rowView.findViewById(R.id.mail_id);
            memberThumbnailImage = rowView.findViewById(R.id.avatar_layout);
        }

        @Override
        public void doUiOp(Object currentObject) {
            Contact contact = null;
            if(currentObject instanceof Contact){
                contact = (Contact) currentObject;
            } else if (currentObject instanceof Contacts) {
                Contacts contacts = (Contacts) currentObject;
                contact = new Contact();
                contact.setId(contacts.getEntityId());
                contact.setLinks(new Links());
                contact.setOrgUserId(contacts.contactId);
                contact.setType("contacts");
                Contact.Attributes attributes = new Contact.Attributes();
                attributes.setAvatarUrl(contacts.getAvatarUrl());
                attributes.setDisplayName(contacts.getDisplayName());
                attributes.setEmailId(contacts.getEmailId());
                attributes.setEntityId(contacts.getEntityId());
                attributes.setType(contacts.getType());
                attributes.setPhotoUrl(contacts.getAvatarUrl());
                attributes.setType(contacts.getType());
                contact.setAttributes(attributes);
            }
            // Reached only when the object is neither a Contact nor a Contacts.
            if (contact == null) return;
            // The name line is hidden for rows with no display name and for type 1111 rows, which
            // show only their email.
            if (contact.getAttributes().getDisplayName() != null && contact.getAttributes().getType() != 1111) {
                memberName.setText(contact.getAttributes().getDisplayName());
                memberName.setVisibility(View.VISIBLE);
            } else {
                memberName.setVisibility(View.GONE);
            }
            // Unlike the chip view, types 1 and 4 share one case here and 1111 does not fall
            // through, so each row sets its avatar once.
            switch (contact.getAttributes().getType()) {
                case 1:
                case 4:
                    String initialStrings = StringUtil.INSTANCE.getInitialStrings(contact.getAttributes().getDisplayName());
                    String url = WorkDriveURL.getRequiredURL(123, contact.getAttributes().getEntityId(), 0, false);
                    memberThumbnailImage.setMember(contact, url, false, initialStrings, General.INSTANCE.avatarTextColorValue(contact.getAttributes().getDisplayName()), isSetPadding, false);
                    mailId.setText(contact.getAttributes().getEmailId());
                    mailId.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 5:
                case 6:
                    // Group-like types hide the email line and load the fixed groups drawable.
                    mailId.setVisibility(View.GONE);
                    GlideApp.with(mContext).load(R.drawable.new_ic_groups).placeholder(R.drawable.new_ic_groups).into(memberThumbnailImage);
                    break;
                case 1111:
                    String emailId = contact.getAttributes().getEmailId();
                    mailId.setText(emailId);
                    mailId.setVisibility(View.VISIBLE);
                    String dummyContact = StringUtil.INSTANCE.getInitialStrings(emailId);
                    memberThumbnailImage.setMember(contact, null, false, dummyContact, General.INSTANCE.avatarTextColorValue(emailId), isSetPadding, true);
                    break;
                default:
                    initialStrings = StringUtil.INSTANCE.getInitialStrings(contact.getAttributes().getDisplayName());
                    memberThumbnailImage.setMember(contact, contact.getAttributes().getAvatarUrl(), false, initialStrings, General.INSTANCE.avatarTextColorValue(contact.getAttributes().getDisplayName()), isSetPadding, true);
                    mailId.setText(contact.getAttributes().getEmailId());
                    mailId.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private class MemberChip extends ChipsHolder {
        public TextView memberName, mailId;
        public AvatarImageView memberThumbnailImage;

        MemberChip(View rowView) {
            super(rowView);
            memberName = rowView.findViewById(R.id.member_name);
            mailId = rowView.findViewById(R.id.mail_id);
            memberThumbnailImage = rowView.findViewById(R.id.avatar_layout);
        }

        @Override
        public void doUiOp(Object currentObject) {
            // Cast without a check: items reach this holder only through USER_TYPE.
            User user = (User) currentObject;
            memberName.setText(user.getDisplayName());
            mailId.setText(user.getEmailId());
            String initialStrings = StringUtil.INSTANCE.getInitialStrings(user.getDisplayName());
            // Same URL choice as the user chip: built from zuid when it is present, otherwise the
            // user's avatar URL.
            String url = user.getZuid() != null ? WorkDriveURL.getRequiredURL(123, user.getZuid(), 0, false):user.getAvatarUrl();
            memberThumbnailImage.setMember(user, url, false, initialStrings, General.INSTANCE.avatarTextColorValue(user.getDisplayName()), isSetPadding, false);
        }
    }

    private class PermissionChip extends ChipsHolder {
        public TextView memberName, mailId;
        public AvatarImageView memberThumbnailImage;

        PermissionChip(View rowView) {
            super(rowView);
            memberName = rowView.findViewById(R.id.member_name);
            mailId = rowView.findViewById(R.id.mail_id);
            memberThumbnailImage = rowView.findViewById(R.id.avatar_layout);
        }

        @Override
        public void doUiOp(Object currentObject) {
            Permission permission = (Permission) currentObject;
            memberName.setText(permission.getDisplayName());
            mailId.setText(permission.getEmailId());
            // Built from shareTo when it is set, otherwise the stored avatar URL, as in the
            // permission chip.
            String url = permission.getShareTo() != null ? WorkDriveURL.getRequiredURL(123, permission.getShareTo(), 0, false) : permission.getAvatarUrl();
            String initialStrings = StringUtil.INSTANCE.getInitialStrings(permission.getDisplayName());
            memberThumbnailImage.setMember(permission, url, false, initialStrings, General.INSTANCE.avatarTextColorValue(permission.getDisplayName()), isSetPadding, true);
        }
    }

    /**
     * Static because it uses no adapter state: group rows show only text and load no avatar.
     */
    private static class GroupsChip extends ChipsHolder {
        public TextView memberName, mailId;

        GroupsChip(View rowView) {
            super(rowView);
            memberName = rowView.findViewById(R.id.member_name);
            mailId = rowView.findViewById(R.id.mail_id);
        }

        @Override
        public void doUiOp(Object currentObject) {
            Groups groups = (Groups) currentObject;
            memberName.setText(groups.name);
            mailId.setText(groups.description);
            // A null or empty description sets the line to GONE, which removes it from the layout
            // instead of leaving a blank line.
            if(TextUtils.isEmpty(groups.description)){
                mailId.setVisibility(View.GONE);
            } else {
                mailId.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Row for String section headers; the string itself is the text shown.
     */
    private static class ChipsHeaderView extends ChipsHolder {
        public TextView chipHeaderView;

        ChipsHeaderView(View rowView) {
            super(rowView);
            chipHeaderView = rowView.findViewById(R.id.chip_header_txt);
        }

        @Override
        public void doUiOp(Object currentObject) {
            String headerText = (String) currentObject;
            chipHeaderView.setText(headerText);
        }
    }

    /**
     * Base class for the per-type row holders. The subclass chosen in getViewForDropDownItem is
     * cached in the row's tag, and doUiOp runs on every bind, whether the row is new or recycled.
     */
    abstract static class ChipsHolder {
        View itemView;

        ChipsHolder(View rowView) {
            this.itemView = rowView;
        }

        public abstract void doUiOp(Object currentObject);
    }
}
