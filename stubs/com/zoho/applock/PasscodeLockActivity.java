// Stand-in for the app-lock SDK (outside code): the passcode screen. Sets a passcode (entered twice),
// unlocks the app with it, or turns the lock off with it. Built in code: a title, a pin field, an error
// line and a button.
package com.zoho.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class PasscodeLockActivity extends FragmentActivity {
    public static final String MODE = "applock_mode";
    public static final int MODE_SET = 0;
    public static final int MODE_ONBOARD = 1;
    public static final int MODE_UNLOCK = 2;
    public static final int MODE_TURN_OFF = 3;

    private int mode;
    private String firstEntry;
    private TextView title;
    private EditText pinField;
    private TextView errorText;

    static void start(Activity from, int mode) {
        from.startActivity(new Intent(from, PasscodeLockActivity.class).putExtra(MODE, mode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLockThemeManager theme = ThemeManager.getInstance();
        if (theme != null && theme.getThemeId() != 0) {
            setTheme(theme.getThemeId());
        }
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra(MODE, MODE_UNLOCK);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        pinField = new EditText(this);
        pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        errorText = new TextView(this);
        Button done = new Button(this);
        done.setText(I18NManager.getString(I18NManager.APPLOCK_OK));
        done.setOnClickListener(v -> onPinEntered(pinField.getText().toString()));
        if (theme != null) {
            title.setTextColor(theme.getDefaultLabelColor());
            errorText.setTextColor(theme.getErrorLabelColor());
        }
        root.addView(title);
        root.addView(pinField);
        root.addView(errorText);
        root.addView(done);
        setContentView(root);
        title.setText(I18NManager.getString(mode == MODE_SET || mode == MODE_ONBOARD
                ? I18NManager.APPLOCK_ENTER_NEW_PIN : I18NManager.APPLOCK_ENTER_YOUR_PIN));
    }

    void onPinEntered(String pin) {
        pinField.setText("");
        AppLock lock = AppLock.instance;
        if (mode == MODE_SET || mode == MODE_ONBOARD) {
            if (pin.length() < 4) {
                errorText.setText(I18NManager.getString(I18NManager.APPLOCK_ENTER_NEW_PIN));
            } else if (firstEntry == null) {
                firstEntry = pin;
                errorText.setText("");
                title.setText(I18NManager.getString(I18NManager.APPLOCK_CONFIRM_PIN));
            } else if (firstEntry.equals(pin)) {
                lock.setPasscode(pin, mode == MODE_ONBOARD);
                finish();
            } else {
                firstEntry = null;
                title.setText(I18NManager.getString(I18NManager.APPLOCK_ENTER_NEW_PIN));
                errorText.setText(I18NManager.getString(I18NManager.APPLOCK_CONFIRM_PIN_ERROR_MESSAGE));
            }
        } else if (lock.check(pin)) {
            if (mode == MODE_TURN_OFF) {
                lock.turnOff();
            }
            finish();
        } else if (lock.getStatus() == 1) {
            int left = lock.attemptsLeft();
            errorText.setText(I18NManager.getString(left == 1 ? I18NManager.APPLOCK_PIN_ATTEMPT_REMAINING
                    : I18NManager.APPLOCK_PIN_ATTEMPTS_REMAINING, String.valueOf(left)));
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mode == MODE_UNLOCK) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }
}
