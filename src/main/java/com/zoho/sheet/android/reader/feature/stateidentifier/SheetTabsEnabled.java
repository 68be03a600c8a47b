/*
 * A view-model-scoped state holder with one visible flag, read and written through its two
 * accessors.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether the sheet tabs are hidden.
 */
@ViewModelScope
public class SheetTabsEnabled extends AbstractStateIdentifier {

    /**
     * Starts false until setVisible is called.
     */
    private boolean visible;

    @Inject
    public SheetTabsEnabled() {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
