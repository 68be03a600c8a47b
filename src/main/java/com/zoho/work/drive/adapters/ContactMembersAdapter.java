/*
 * Drop-down list adapter for people that keeps two lists: mUserList, the full set stored by init,
 * and mUserFilteredList, the rows actually shown. getCount and getItem read only the shown list,
 * and setList fills it page by page while merging new items into the full list. getFilter builds a
 * new ContactsFilter bound to the full list, the current user ID, the edition type and this
 * adapter. A row is drawn the same way whether the item is a Contacts, a User or a Permission,
 * using its name, email and avatar.
 */
package com.zoho.work.drive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.view.AvatarImageView;
import com.zoho.work.drive.view.ContactsFilter;
import com.zoho.work.drive.view.HeaderTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are exposed as Object and checked by runtime type, so T is only the element type of the two
 * lists.
 */
public class ContactMembersAdapter<T> extends ArrayAdapter<Object> implements Filterable {

    /**
     * init stores the caller's list itself, not a copy, and setList adds to it in place, so the
     * caller sees those additions and the filter is given this same list.
     */
    public ArrayList<T> mUserList;

    /**
     * The rows on screen; ArrayAdapter's own storage is never filled here, and getCount and
     * getItem are overridden to read this list instead.
     */
    private ArrayList<T> mUserFilteredList;
    /**
     * Replaced by a new instance on every getFilter call, so it only holds the most recent filter.
     */
    private ContactsFilter mFilter;
    private final LayoutInflater mInflater;
    private String mCurrentUserID;
    private int mUserEditionType;

    private IContactFilterListener mListener;

    /**
     * Only stored and returned by this adapter; nothing here calls collapseView.
     */
    public interface IContactFilterListener {

        void collapseView();
    }

    public ContactMembersAdapter(Context context, int textViewResourceId) {
        // The resource ID only reaches ArrayAdapter, because every row is inflated from
        // contact_member_view_item.
        super(context, textViewResourceId);

        mInflater = LayoutInflater.from(context);
        mUserFilteredList = new ArrayList<>();
    }

    /**
     * Call this before setList with a non-null list. It empties the shown rows but does not call
     * notifyDataSetChanged, so the list on screen updates only on the next refresh.
     */
    public void init(ArrayList<T> userList, String currentUserId, int userEditionType) {

        mCurrentUserID = currentUserId;
        mUserList = userList;
        mUserEditionType = userEditionType;
        mUserFilteredList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mUserFilteredList.size();
    }

    @Override
    public Object getItem(int i) {
        // A position outside the shown list is logged and returns null instead of throwing, and
        // the row is then drawn with no name or email.
        try {
            return mUserFilteredList.get(i);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check ContactMembersAdapter getItem Exception:" + e, "", 3);
            return null;
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        String mMemberName = null;
        String mMemberEmailID = null;
        Holder holder = new Holder();
        View view = mInflater.inflate(R.layout.contact_member_view_item, null);
        holder.memberName = view.findViewById(R.id.member_name);
        holder.mailId = view.findViewById(R.id.mail_id);
        holder.memberThumbnailImage = view.findViewById(R.id.avatar_icon);
        holder.dividerView = view.findViewById(R.id.divider);
        view.setTag(holder);
        Object item = getItem(position);
        // An item that is none of the three types, or null, leaves name and email null and does
        // not set the avatar.
        if (item instanceof Contacts) {
            mMemberName = ((Contacts) item).getDisplayName();
            mMemberEmailID = ((Contacts) item).getEmailId();
            Logger.INSTANCE.print("-----Check ContactMembersAdapter contacts:" + mMemberName, "", 1);
            holder.memberThumbnailImage.setMember(((Contacts) item), ((Contacts) item).getAvatarUrl(), false, StringUtil.INSTANCE.getInitialStrings(((Contacts) item).getDisplayName()), General.INSTANCE.avatarTextColorValue(((Contacts) item).getDisplayName()), false, true);
        }
        else if (item instanceof User) {
            mMemberName = ((User) item).getDisplayName();
            mMemberEmailID = ((User) item).getEmailId();
            Logger.INSTANCE.print("-----Check ContactMembersAdapter User:" + mMemberName, "", 1);
            holder.memberThumbnailImage.setMember(((User) item), ((User) item).getAvatarUrl(), false, StringUtil.INSTANCE.getInitialStrings(((User) item).getDisplayName()), General.INSTANCE.avatarTextColorValue(((User) item).getDisplayName()), false, true);
        }
        else if (item instanceof Permission) {
            mMemberName = ((Permission) item).getDisplayName();
            mMemberEmailID = ((Permission) item).getEmailId();
            Logger.INSTANCE.print("-----Check ContactMembersAdapter Permission:" + mMemberName, "", 1);
            holder.memberThumbnailImage.setMember(((Permission) item), ((Permission) item).getAvatarUrl(), false, StringUtil.INSTANCE.getInitialStrings(((Permission) item).getDisplayName()), General.INSTANCE.avatarTextColorValue(((Permission) item).getDisplayName()), false, true);
        }
        holder.memberName.setText(mMemberName);
        // Stores the email as a tag under TAG_CONTACT_ID so that code holding the name view can
        // get the address back.
        holder.memberName.setTag(R.id.TAG_CONTACT_ID, mMemberEmailID);
        holder.mailId.setText(mMemberEmailID);

        // Hides the divider on the last shown row only: with 3 rows, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == mUserFilteredList.size() - 1) { 
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String mMemberName = null;
        String mMemberEmailID = null;
        Holder holder = new Holder();
        View view = mInflater.inflate(R.layout.contact_member_view_item, null);
        holder.memberName = view.findViewById(R.id.member_name);
        holder.mailId = view.findViewById(R.id.mail_id);
        holder.memberThumbnailImage = view.findViewById(R.id.avatar_icon);
        holder.dividerView = view.findViewById(R.id.divider);
        view.setTag(holder);
        Object item = getItem(position);
        if (item instanceof Contacts) {
            mMemberName = ((Contacts) item).getDisplayName();
            mMemberEmailID = ((Contacts) item).getEmailId();
            Logger.INSTANCE.print("-----Check ContactMembersAdapter getView Contacts:" + mMemberName, "", 1);
            holder.memberThumbnailImage.setMember(((Contacts) item), ((Contacts) item).getAvatarUrl(), false, StringUtil.INSTANCE.getInitialStrings(((Contacts) item).getDisplayName()), General.INSTANCE.avatarTextColorValue(((Contacts) item).getDisplayName()), false, true);
        }
        else if (item instanceof User) {
            mMemberName = ((User) item).getDisplayName();
            mMemberEmailID = ((User) item).getEmailId();
            Logger.INSTANCE.print("-----Check ContactMembersAdapter getView User:" + mMemberName, "", 1);
            holder.memberThumbnailImage.setMember(((User) item), ((User) item).getAvatarUrl(), false, StringUtil.INSTANCE.getInitialStrings(((User) item).getDisplayName()), General.INSTANCE.avatarTextColorValue(((User) item).getDisplayName()), false, true);
        }
        else if (item instanceof Permission) {
            mMemberName = ((Permission) item).getDisplayName();
            mMemberEmailID = ((Permission) item).getEmailId();
            Logger.INSTANCE.print("-----Check ContactMembersAdapter getView Permission:" + mMemberName, "", 1);
            holder.memberThumbnailImage.setMember(((Permission) item), ((Permission) item).getAvatarUrl(), false, StringUtil.INSTANCE.getInitialStrings(((Permission) item).getDisplayName()), General.INSTANCE.avatarTextColorValue(((Permission) item).getDisplayName()), false, true);
        }
        holder.memberName.setText(mMemberName);
        holder.memberName.setTag(R.id.TAG_CONTACT_ID, mMemberEmailID);
        holder.mailId.setText(mMemberEmailID);

        if (position == mUserFilteredList.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return view;
    }


    @Override
    public Filter getFilter() {
        mFilter = new ContactsFilter();
        mFilter.setReference(mUserList, mCurrentUserID, mUserEditionType, this);

        return mFilter;
    }

    /**
     * Calls getFilter, so it always creates a new filter. The contacts argument is used only when
     * isMemberList is true; otherwise the full list goes to the filter and contacts is ignored.
     */
    public void setReference(ArrayList<User> contacts, boolean isMemberList) {
        mFilter = (ContactsFilter) getFilter();
        if (!isMemberList) {
            mFilter.setContactMembers(mUserList, isMemberList);
        } else {
            mFilter.setContactMembers(contacts, isMemberList);
        }
    }

    /**
     * When scrolled is true the page is appended; when false the shown list is cleared first.
     * mUserList gains only the items it does not hold yet. A null list only triggers a refresh. A
     * non-null list needs init to have set mUserList.
     */
    public void setList(List list, boolean scrolled) {
        // A null list changes nothing and only redraws. A list passed with scrolled false replaces
        // the shown rows; with scrolled true it is appended to them.
        if (list != null) {
            if (!scrolled) {
                mUserFilteredList.clear();
            }
            for (Object item : list) {
                // contains compares with equals and scans the whole list for each item. The full
                // list skips items it already has, but addAll below appends all of them to the
                // shown rows: with shown [A], scrolled true and list [A, B], the shown rows become
                // [A, A, B] and the full list gains only B.
                if (!mUserList.contains(item)) {
                    mUserList.add((T) item);
                }
            }
            mUserFilteredList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public IContactFilterListener getListener() {
        return mListener;
    }

    public void setOnFilterListener(IContactFilterListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Filled for each inflated row and set as its tag.
     */
    private class Holder {

        private HeaderTextView memberName, mailId;
        private AvatarImageView memberThumbnailImage;
        private View dividerView;
    }
}
