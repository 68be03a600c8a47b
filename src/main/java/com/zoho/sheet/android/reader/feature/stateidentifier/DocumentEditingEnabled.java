package com.zoho.sheet.android.reader.feature.stateidentifier;

import com.zoho.sheet.android.di.ViewModelScope;

import javax.inject.Inject;

/**
 * Whether the document may be edited (the workbook allows it and nothing locks it).
 */
@ViewModelScope
public class DocumentEditingEnabled extends AbstractStateIdentifier {

    private boolean docEditEnabled;

    @Inject
    public DocumentEditingEnabled() {
    }

    public boolean isDocEditEnabled() {
        return docEditEnabled;
    }

    public void setDocEditEnabled(boolean docEditEnabled) {
        this.docEditEnabled = docEditEnabled;
    }
}
