/*
 * Holds whether a formula is being typed; it reads false until setFormulaEditMode(true) is called,
 * and the one @ViewModelScope instance carries that value to every view injected from the same
 * component.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether a formula is being typed, so taps add references.
 */
@ViewModelScope
public class FormulaEditMode extends AbstractStateIdentifier {

    private boolean formulaEditMode;

    @Inject
    public FormulaEditMode() {
    }

    public boolean isFormulaEditMode() {
        return formulaEditMode;
    }

    public void setFormulaEditMode(boolean formulaEditMode) {
        this.formulaEditMode = formulaEditMode;
    }
}
