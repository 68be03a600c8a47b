/*
 * Sheet-level clip that adds one stc string to the common fields.
 */
package com.zoho.sheet.android.integration.editor.model.serverclip;

public interface SheetServerClipPreview extends ServerClipPreview {
    String getStc();
    void setStc(String stc);
}
