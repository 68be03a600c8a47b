/*
 * Group member editing callbacks: remove a member at a position, change a member's role, and push
 * the updated member list with its role and position.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.workdrive.webservice.data.model.GroupMember;

import java.util.List;

public interface IGroupsChangeMemberRoleListener {
	
	void onDeleteGroupMember(GroupMember member, int position);
	
	void onChangeGroupMemberRole(GroupMember member, int position, int roleType);
	
	void onUpdateGroupMemberList(List<GroupMember> currentList,
			int roleType, int position);

}
