/*
 * Keeps a flag, false until set, for whether a range is being dragged to a new place; being
 * @ViewModelScope, all injections in one component share it.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether a range is being dragged to another place.
 */
@ViewModelScope
public class DragAndDropMode extends AbstractStateIdentifier {

    private boolean dragDrop;

    @Inject
    public DragAndDropMode() {
    }

    public boolean isDragDrop() {
        return dragDrop;
    }

    public void setDragDrop(boolean dragDrop) {
        this.dragDrop = dragDrop;
    }
}
