package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether a range is being picked for a dialog or a formula.
 */
@ViewModelScope
public class RangeSelectorMode extends AbstractStateIdentifier {

    private boolean visible;

    @Inject
    public RangeSelectorMode() {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
