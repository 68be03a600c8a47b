/*
 * Says whether the sheet fills the screen; visible stays false until set, and since the class is
 * @ViewModelScope the views of one component share the answer.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether the sheet is shown full screen (no toolbar).
 */
@ViewModelScope
public class FullscreenMode extends AbstractStateIdentifier {

    private boolean visible;

    @Inject
    public FullscreenMode() {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
