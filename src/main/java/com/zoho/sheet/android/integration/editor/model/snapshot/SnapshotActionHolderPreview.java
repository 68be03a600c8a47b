/*
 * Declares an ordered history of action objects with a cursor: add, remove by queue action id,
 * step back to undo, step forward to redo, or shift the cursor by a delta.
 */
package com.zoho.sheet.android.integration.editor.model.snapshot;

import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;

public interface SnapshotActionHolderPreview {
    public void addAction(ActionObjectPreview actionObject);
    public void remove(long qId);
    public ActionObjectPreview undo();
    public ActionObjectPreview redo();
    public void updateCurrentPosition(int cPosition);

    public void printList();
}
