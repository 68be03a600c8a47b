/*
 * Callbacks a check chain uses to report a block or full completion.
 */
package com.zoho.sheet.android.integration.editor.actionpermit;

import androidx.annotation.StringRes;

public interface ChainExecutionListenerPreview {

    boolean  onInterrupt(boolean proceedInBackground, @StringRes int msg);

    void onChainCompleted();

}
