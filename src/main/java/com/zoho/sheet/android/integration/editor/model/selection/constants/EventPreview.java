/*
 * Integer codes for gesture stages and sheet selection; EventType is an annotation kept only in
 * source.
 */
package com.zoho.sheet.android.integration.editor.model.selection.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface EventPreview {
    int ON_DOWN = 0;
    int ON_START = 1;
    int ON_DRAG = 2;
    int ON_STOP = 3;
    int SHEET_SELECT = 5;

    @Retention(RetentionPolicy.SOURCE)
    @interface EventType {
    }
}
