/*
 * Bridges a user-fetch callback into a suspended coroutine by resuming it with the href of the
 * user's related labels link.
 */
package com.zoho.work.drive.module.label.labelsList

import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.interfaces.IDocsUserListener
import com.zoho.work.drive.model.DocsUser
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class OrgLabelsUrlListener(
    private val continuation: CancellableContinuation<String>
) : IDocsUserListener {

    override fun onDocsUserFetch(
        user: User?,
        docsUser: DocsUser?,
        resource: Int,
        fromDrive: Boolean
    ) {
        // A missing user, link or href resumes with an empty string. A continuation can be resumed
        // only once, so this callback must fire once per wait.
        continuation.resume(user?.labelsLinks?.related?.href ?:"")
    }
}
