/*
 * Contract for one permission check in a chain: it either advances the runner or interrupts the
 * listener.
 */
package com.zoho.sheet.android.integration.editor.actionpermit;

import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;

public interface TestPreview {

    String TAG = "TestPreview";

    void doFilter(int action, ActionObjectPreview actionData, ChainExecutionListenerPreview callback, TestRunnerPreview testRunner);

}
