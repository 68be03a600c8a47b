/*
 * Int codes for the stages of a selection gesture, passed to Selection.getRange as its eventType.
 */
package com.zoho.sheet.android.reader.feature.selection.constants

import androidx.annotation.IntDef

interface Event {
    /**
     * IntDef lets lint flag any Int passed where EventType is expected that is not one of these
     * five values.
     */
    @IntDef(value = [ON_DOWN, ON_START, ON_DRAG, ON_STOP,SHEET_SELECT])
    @Retention(AnnotationRetention.SOURCE)
    annotation class EventType
    companion object{
        @EventType const val ON_DOWN = 0
        @EventType const val ON_START = 1
        @EventType const val ON_DRAG = 2
        @EventType const val ON_STOP = 3
        @EventType const val SHEET_SELECT = 5
    }
}
