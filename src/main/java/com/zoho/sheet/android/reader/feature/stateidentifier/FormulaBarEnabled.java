/*
 * Holds whether the formula bar is shown; the field defaults to false, so the bar counts as hidden
 * until some view calls setVisible(true) on the shared scoped instance.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether the formula bar is shown.
 */
@ViewModelScope
public class FormulaBarEnabled extends AbstractStateIdentifier {

    private boolean visible;

    @Inject
    public FormulaBarEnabled() {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
