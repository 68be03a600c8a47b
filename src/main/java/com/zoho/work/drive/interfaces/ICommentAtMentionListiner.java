/*
 * Callback through which a chosen at-mention member is handed over, as an untyped object plus a
 * string.
 */
package com.zoho.work.drive.interfaces;

public interface ICommentAtMentionListiner {
    public void atMentionSelectedMember(Object obj, String str);
}
