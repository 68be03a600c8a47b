/*
 * Two callbacks passing a Bundle when the workspace member fragment is created or finished.
 */
package com.zoho.work.drive.interfaces;

import android.os.Bundle;

public interface OnAddWorkspaceListener {
	
	public void onFinishWorkSpaceMemberFragment(Bundle bundle);

	public void onCreateWorkSpaceMemberFragment(Bundle bundle);

}
