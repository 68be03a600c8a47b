// Analytics stand-in (the analytics SDK is not served): the user the recorded events belong to.
package com.zoho.apptics.common;

public final class AppticsUser {
    public static final AppticsUser INSTANCE = new AppticsUser();
    private String currentUser;

    private AppticsUser() {
    }

    public synchronized void setUser(String userId) {
        currentUser = userId;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized void removeCurrentUser() {
        currentUser = null;
    }
}
