/*
 * Holds one mutable protected flag, set at construction and changeable through setProtected.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range.type;

public class ProtectPreview{

    boolean bool_protected;

    public ProtectPreview(boolean b) {
        bool_protected = b;
    }

    public boolean isProtected() {
        return bool_protected;
    }

    public void setProtected(boolean protectedBoolean) {
        bool_protected = protectedBoolean;
    }
}
