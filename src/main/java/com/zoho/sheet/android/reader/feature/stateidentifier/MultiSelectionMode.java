/*
 * Says whether several ranges are being selected together, beginning false; the @ViewModelScope
 * binding gives every class in one component this same object, so a toggle is seen everywhere in
 * it.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether several ranges are being selected together.
 */
@ViewModelScope
public class MultiSelectionMode extends AbstractStateIdentifier {

    private boolean visible;

    @Inject
    public MultiSelectionMode() {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
