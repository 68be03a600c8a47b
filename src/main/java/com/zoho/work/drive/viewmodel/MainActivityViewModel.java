/*
 * Keeps the notification list for the main screen in a lifecycle-aware view model. Writers post to
 * the public MutableLiveData field, and observers subscribe through getNotificationList, which
 * returns that same object as read-only LiveData.
 */
package com.zoho.work.drive.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zoho.teamdrive.sdk.model.Notification;

import java.util.List;

public class MainActivityViewModel extends AndroidViewModel {

    public MutableLiveData<List<Notification>> notificationList = new MutableLiveData<>();

    public MainActivityViewModel(Application application) {
        super(application);
    }

    public LiveData<List<Notification>> getNotificationList() {
        return notificationList;
    }
}
