/*
 * Keeps a flag, false until set, for whether a cell is being edited in place; classes injected
 * from one @ViewModelScope component read the same instance.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether a cell is being edited in place.
 */
@ViewModelScope
public class EditMode extends AbstractStateIdentifier {

    private boolean visible;

    @Inject
    public EditMode() {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
