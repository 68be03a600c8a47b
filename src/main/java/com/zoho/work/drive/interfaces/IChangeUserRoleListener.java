/*
 * Callbacks for editing member permissions: remove a member, change a role, show delete or
 * role-change controls anchored at a view, and push an updated permission list with its role and
 * row position.
 */
package com.zoho.work.drive.interfaces;

import android.view.View;

import com.zoho.teamdrive.sdk.model.Permission;

import java.util.List;

public interface IChangeUserRoleListener {

	void onDeleteUserFromTeamDrive(Permission permission, int position,
			int deleteFrom);

	void onChangeUserRole(Permission permission, int roleType, int position);

	void showAppGroupDelete(View view, Permission permission);

	void showPermissionChangeSpinner(View view, Permission permission);

	void onUpdatePermissionList(List<Permission> currentList,
			int roleType, int position);

}
