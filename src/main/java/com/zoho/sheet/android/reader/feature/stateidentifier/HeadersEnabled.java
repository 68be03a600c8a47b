package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether the row and column headers are hidden (the grid gives them no size when set).
 */
@ViewModelScope
public class HeadersEnabled extends AbstractStateIdentifier {

    private boolean visible;

    @Inject
    public HeadersEnabled() {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
