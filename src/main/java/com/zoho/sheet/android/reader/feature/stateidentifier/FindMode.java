/*
 * Records whether the find bar is open, starting false; because the class is @ViewModelScope,
 * every holder in one component reads and writes this single flag.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether the find bar is open.
 */
@ViewModelScope
public class FindMode extends AbstractStateIdentifier {

    private boolean visible;

    @Inject
    public FindMode() {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
