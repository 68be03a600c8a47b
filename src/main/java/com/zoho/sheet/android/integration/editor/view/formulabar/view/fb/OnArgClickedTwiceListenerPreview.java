/*
 * Callbacks for formula bar argument spans: one tap, two taps, tab and return keys, back, and
 * closing the argument menu.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.fb;

public interface OnArgClickedTwiceListenerPreview {

    void onArgumentClickedTwice(SpanPreview span);
    void onArgumentTapped(SpanPreview span);
    void onTabPressed();
    void onLeftTabPressed();
    void onRightTabPress();
    void onHardKeyReturnPressed();
    void onBackPressed();
    void dismissArgumentMenu();
}
