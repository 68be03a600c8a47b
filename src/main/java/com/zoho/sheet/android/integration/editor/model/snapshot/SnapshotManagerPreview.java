/*
 * Declares the undo/redo front end for one history: recording and removing actions, moving the
 * undo and redo state, fetching the action to undo or redo, reporting whether either is possible,
 * and holding a separate last-action reference.
 */
package com.zoho.sheet.android.integration.editor.model.snapshot;

import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;

public interface SnapshotManagerPreview {
    public void addAction(ActionObjectPreview actionObject);
    public void removeAction(long qActionId);
    public void undo();
    public ActionObjectPreview getUndoObj();
    public void redo();
    public ActionObjectPreview getRedoObj();
    public boolean isUndoPossible();
    public boolean isRedoPossible();
    public void setLastAction(ActionObjectPreview actionObject);
    public ActionObjectPreview getLastAction();
}
