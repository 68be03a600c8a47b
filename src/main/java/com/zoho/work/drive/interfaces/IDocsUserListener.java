/*
 * Single callback delivering a fetched User and its DocsUser, with the list position and a
 * member-origin flag.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.model.DocsUser;

public interface IDocsUserListener {

	public void onDocsUserFetch(User user, DocsUser docsUser, int position,
			boolean isFromMember);

}
