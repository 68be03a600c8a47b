/*
 * Two callbacks handing over a Fragment to open, one for comments and one for sharing.
 */
package com.zoho.work.drive.interfaces;

import androidx.fragment.app.Fragment;

public interface OnOpenCommentListener {
    public void onOpenComments(Fragment fragement);
    public void onOpenShareFragment(Fragment fragment);
}
