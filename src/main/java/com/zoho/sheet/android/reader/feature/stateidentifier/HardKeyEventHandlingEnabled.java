package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether a view other than the grid takes the hardware keyboard's keys (the find bar while open).
 */
@ViewModelScope
public class HardKeyEventHandlingEnabled extends AbstractStateIdentifier {

    private boolean hardKeyEventHandlingEnabled;

    @Inject
    public HardKeyEventHandlingEnabled() {
    }

    public boolean getHardKeyEventHandlingEnabled() {
        return hardKeyEventHandlingEnabled;
    }

    public void setHardKeyEventHandlingEnabled(boolean hardKeyEventHandlingEnabled) {
        this.hardKeyEventHandlingEnabled = hardKeyEventHandlingEnabled;
    }
}
