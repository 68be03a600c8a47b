/*
 * Supplies the rows of a filterable member list used for at-mentions in comments. Each row shows
 * the name, email and avatar of a Contacts, User or Permission item. The adapter holds two lists:
 * mStringList is the list handed in at construction and given to CommentsFilter, and mMembersList
 * is the list that is displayed, filled only through setList. Tapping a User or Contacts row
 * passes that item and its display name to the ICommentAtMentionListiner.
 */
package com.zoho.work.drive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.filters.CommentsFilter;
import com.zoho.work.drive.interfaces.ICommentAtMentionListiner;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.AvatarImageView;
import com.zoho.work.drive.view.HeaderTextView;

import java.util.ArrayList;
import java.util.List;

public class MemberCommentsAdapter<T> extends BaseAdapter implements Filterable {
	/**
	 * Holds the caller's list reference without copying it; only the filter and a log line read
	 * it.
	 */
	public List<T> mStringList ;
	private CommentsFilter valueFilter;
	/**
	 * Backs getCount, getItem and the click handler. It starts empty in getFilter, so the adapter
	 * shows nothing until setList adds items.
	 */
	private List<T> mMembersList;
	private LayoutInflater mInflater;
	private ICommentAtMentionListiner iCommentAtMentionListiner ;


	/**
	 Constructor for the MemberCommentsAdapter
	 @param memberList MemberList from the team drive model
	 */
	public MemberCommentsAdapter(List<T> memberList, Context context){
		mStringList = memberList;
		mInflater = LayoutInflater.from(context);
		// Calling getFilter here creates the filter and the empty display list, so getCount can be
		// used straight after construction.
		getFilter();
	}

	@Override
	public int getCount() {
		return mMembersList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMembersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused; the Holder is only
		// stored as the view's tag.
		Holder holder = new Holder();
		convertView = mInflater.inflate(R.layout.contact_member_view_item, null);
		holder.memberName = convertView.findViewById(R.id.member_name);
		holder.mailId = convertView.findViewById(R.id.mail_id);
		holder.memberThumbnailImage = convertView.findViewById(R.id.avatar_icon);
		holder.dividerView = convertView.findViewById(R.id.divider);
		convertView.setTag(holder);
		String memberName = null;
		String memberMailID = null;
		Object objMember = getItem(position);
		if (objMember instanceof Contacts) {
			Contacts contactsObj = (Contacts)objMember;
			memberName = contactsObj.getDisplayName();
			memberMailID = contactsObj.getEmailId();
			String entityId = contactsObj.getEntityId();
			PrintLogUtils.getInstance().printLog(1, "", "-----Check MemberCommentsAdapter Contacts:" +  memberName + ":" +entityId);
			String initialStr = DocsUtil.getInitialStrings(contactsObj.getDisplayName());
			String color = DocsUtil.avatarTextColorValue(contactsObj.getDisplayName());
			holder.memberThumbnailImage.setMember(contactsObj, contactsObj.getAvatarUrl(), false,
					initialStr, color, false, true);
		} else if (objMember instanceof User) {
			User userObj = (User)objMember;
			memberName = userObj.getDisplayName();
			memberMailID = userObj.getEmailId();
			String userzuid = userObj.getZuid();
			PrintLogUtils.getInstance().printLog(1, "", "-----Check MemberCommentsAdapter User:" +  memberName + ":" + userzuid);
			String initialStr = DocsUtil.getInitialStrings(userObj.getDisplayName());
			String color = DocsUtil.avatarTextColorValue(userObj.getDisplayName());
			holder.memberThumbnailImage.setMember(userObj, userObj.getAvatarUrl(), false,
					initialStr, color, false, true);
		} else if (objMember instanceof Permission) {
			Permission permissionObj = (Permission)objMember;
			memberName = permissionObj.getDisplayName();
			memberMailID = permissionObj.getEmailId();
			String permissionObjuid = permissionObj.getSharedByZuid();
			PrintLogUtils.getInstance().printLog(1, "", "-----Check MemberCommentsAdapter Permission:" +  memberName + ":" + permissionObjuid);
			String initialStr = DocsUtil.getInitialStrings(permissionObj.getDisplayName());
			String color = DocsUtil.avatarTextColorValue(permissionObj.getDisplayName());
			holder.memberThumbnailImage.setMember(permissionObj, permissionObj.getAvatarUrl(), false,
					initialStr, color, false, true);
		}
		holder.memberName.setText(memberName);
		holder.memberName.setTag(R.id.TAG_CONTACT_ID, memberMailID);
		// The divider is hidden only on the last displayed row. With 4 items, position 3 has no
		// divider and positions 0 to 2 have one.
		if ((position == (mMembersList.size()-1))) {
			PrintLogUtils.getInstance().printLog(1, "", "-----Check MemberCommentsAdapter dividerView1:" + position + ":" + mMembersList.size());
			holder.dividerView.setVisibility(View.GONE);
		} else {
			PrintLogUtils.getInstance().printLog(1, "", "-----Check MemberCommentsAdapter dividerView2:" + memberName + ":" + mStringList.size());
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		holder.mailId.setText(memberMailID);
		// The listener must already be set when a User or Contacts row is tapped. Permission rows
		// are shown, but tapping them only logs.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Object iEventObject = mMembersList.get(position);
				if (iEventObject instanceof User) {
					User mUserEvent = (User) mMembersList.get(position);
					PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MemberCommentsAdapter onClick userObject:" + mUserEvent.getDisplayName());
					iCommentAtMentionListiner.atMentionSelectedMember(mMembersList.get(position), mUserEvent.getDisplayName());
				} else if (iEventObject instanceof Contacts) {
					Contacts mUserEvent = (Contacts) mMembersList.get(position);
					PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MemberCommentsAdapter onClick contactsObject:" + mUserEvent.getDisplayName());
					iCommentAtMentionListiner.atMentionSelectedMember(mMembersList.get(position), mUserEvent.getDisplayName());
				} else {
					PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MemberCommentsAdapter onClick Else--------");
				}
			}
		});
		return convertView;
	}

	/**
	 Implementing the interface for the callback
	 @param iCommentAtMentionListiner ICommentAtMentionListener
	 */
	public void setiCommentAtMentionListiner(ICommentAtMentionListiner iCommentAtMentionListiner) {
		this.iCommentAtMentionListiner = iCommentAtMentionListiner;
	}

	private class Holder{
		private HeaderTextView memberName;
		private HeaderTextView mailId;
		private AvatarImageView memberThumbnailImage;
		private View dividerView;
	}

	@Override
	public Filter getFilter() {
		// The filter is built once, with this adapter and the original list. Later calls return
		// the same instance and leave mMembersList alone.
		if(valueFilter==null) {
			valueFilter = new CommentsFilter(this,mStringList);
			mMembersList = new ArrayList<>();

		}
		return valueFilter;
	}

	/**
	 * When isToClear is false, the display list is cleared and then refilled. When it is true, the
	 * new items are added after the existing ones. A null list changes nothing either way. The
	 * adapter does not call notifyDataSetChanged itself.
	 */
	public void setList(ArrayList list, boolean isToClear ) {
		if(list != null) {
			if(!isToClear) {
				mMembersList.clear();
			}
			mMembersList.addAll(list);
		}
	}
}
