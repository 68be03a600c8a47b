package com.zoho.sheet.android.integration.editor.view;

import android.content.res.Configuration;
import android.view.KeyEvent;

import com.zoho.sheet.android.integration.editor.EditorActivityPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.regex.Pattern;

/**
 * Maps hardware key presses to editor actions. A true return means the key was consumed; false
 * leaves it to default handling.
 */
public class HardKeyboardHandlerPreview {
    EditorActivityPreview editorActivity;
    ViewControllerPreview viewController;
    public static final String TAG = "HardKeyboardHandlerPreview";
    Pattern letterPattern = Pattern.compile("\\p{L}"); // unicode letters (also covers international alphabets)
    public HardKeyboardHandlerPreview(EditorActivityPreview activity, ViewControllerPreview viewController){
        this.viewController = viewController;
        this.editorActivity = activity;
    }

    public boolean isKeyboardConnected(){
        return editorActivity.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
    }

    /**
     * Only ACTION_DOWN is handled, so key-up events always return false. The checks run in order:
     * Ctrl before Shift, so Ctrl+Shift+C is treated as a control shortcut.
     */
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            if(keyEvent.isCtrlPressed()) {
                return handleControlShortcuts(keyEvent);
            }

            // Shift with anything other than an arrow returns false here and never reaches the
            // edit-mode fallback below.
            if(keyEvent.isShiftPressed()) {
                return handleShiftShortcuts(keyEvent);
            }


            /**
             * It is recommended that developers use the Shift and Meta modifier constants when performing
             * 'shortcut' operations rather than alt.Ctrl-C/Ctrl-Insert is different from C only because one is
             * a shortcut and the other just a sole letter. Redefining 'C' to have the same behaviour will prevent users from
             * achieving their goals
             * */
            if(keyEvent.isAltPressed()) {
                return false;
            }
            if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_CAPS_LOCK) {
                // do not enter edit mode from capslock press.
                return false;
            }
            if(keyEvent.isPrintingKey() && keyEvent.getUnicodeChar() == 0) {
                // Printable keys that produce no character are left to the default handling
                return false;
            }
            if(keyEvent.isSystem()) {
                return false;
            }
            if(keyEvent.isFunctionPressed()) {
                return false;
            }
            if(keyEvent.isMetaPressed()) {
                // Window icon key (Windows key on PC) is the meta key
                return false;
            }

            // Navigation keys are consumed first. Any key left over that types a character, not
            // caught by the checks above, drops into edit mode.
            if(handleSpecialKeys(keyEvent)) {
                return true;
            } else if(keyEvent.getUnicodeChar() != 0) {
                String charRepresentation = ""+(char)keyEvent.getUnicodeChar(); //works for alphanumeric characters also
                ZSLoggerPreview.LOGD(TAG, "handleKeyEvent going into edit mode for keypress "+keyEvent.getKeyCode());
                viewController.getFormulaBarController().enterEditModeOnTyping(charRepresentation);
                return true;
            }
            return false;
        }
        return false;
    }

	private boolean handleControlShortcuts(KeyEvent keyEvent){
		// Any other Ctrl combination returns false and stays unhandled.
		if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_C) { // ctrl + c
			return viewController.getContextMenuController().performCopyAction();
		}
		return false;
	}
	
    /**
     * Shift+arrow passes true where plain arrows in handleSpecialKeys pass false. Right uses
     * moveToNextCellRight, not an "Adjacent" method.
     */
    private boolean handleShiftShortcuts(KeyEvent keyEvent){
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return viewController.getFormulaBarController().moveToAdjacentCellDown(true);
            case KeyEvent.KEYCODE_DPAD_UP:
                return viewController.getFormulaBarController().moveToAdjacentCellUp(true);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return viewController.getFormulaBarController().moveToNextCellRight(true);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return viewController.getFormulaBarController().moveToAdjacentCellLeft(true);

            default:
                return false;
        }
    }
    /**
     * Handles cursor navigation and enter keys
     * */
    private boolean handleSpecialKeys(KeyEvent keyEvent) {

        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_TAB:
                return viewController.getFormulaBarController().moveToNextCellRight(false);

            /*
            * Capture \n character coming from any ENTER key, numpad enter or dpad center
            * */
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Enter starts editing with the dummy formula view's current text rather than a
                // key character.
                String text = viewController.getFormulaBarController().getDummyFormulaView().getText().toString();
                viewController.getFormulaBarController().enterEditModeOnTyping(text);

                return true;


            case KeyEvent.KEYCODE_DPAD_UP:
                return viewController.getFormulaBarController().moveToAdjacentCellUp(false);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return viewController.getFormulaBarController().moveToAdjacentCellDown(false);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return viewController.getFormulaBarController().moveToAdjacentCellLeft(false);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return viewController.getFormulaBarController().moveToNextCellRight(false);


            // Page keys always report consumed, whatever the scroll result.
            case KeyEvent.KEYCODE_PAGE_UP:
                viewController.getGridController().getSheetDetails().scrollPageUp();
                return true;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                viewController.getGridController().getSheetDetails().scrollPageDown();
                return true;

        }
        return false;
    }

	//Ctrl + C
   public void performControlKeyAction (int action){
        if(action == 1) { //Copy action
			viewController.getContextMenuController().performCopyAction();
			return;
        }
   }

}
