// Stand-in for the app-lock SDK (outside code): the callbacks the lock hands to the app.
package com.zoho.applock;

public interface AppLockListener {
    void maxAttemptsReached(int attemptsCount);

    void fingerprintOn();

    void fingerprintOff();

    void successAttempt(int attemptsLeftCount);

    void durationStatus(int responseCode);

    void forgotPin(int attemptsLeftCount);

    void passcodeOn();

    void passcodeOnboardOn();

    void passcodeOff();

    void passcodeChange();
}
