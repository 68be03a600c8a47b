/*
 * Records whether the format painter is active; the boolean starts false, and the scoped instance
 * means a set from one view is seen by the others in that component.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether the format painter is active.
 */
@ViewModelScope
public class FormatPainterMode extends AbstractStateIdentifier {

    private boolean visible;

    @Inject
    public FormatPainterMode() {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
