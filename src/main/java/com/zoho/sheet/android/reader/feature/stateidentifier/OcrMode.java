package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether the screen is under OCR (picture to data) capture.
 */
@ViewModelScope
public class OcrMode extends AbstractStateIdentifier {

    private boolean underOcrMode;

    @Inject
    public OcrMode() {
    }

    public boolean isUnderOcrMode() {
        return underOcrMode;
    }

    public void setUnderOcrMode(boolean underOcrMode) {
        this.underOcrMode = underOcrMode;
    }
}
