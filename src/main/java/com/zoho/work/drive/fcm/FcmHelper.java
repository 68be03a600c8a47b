/*
 * Builds and posts one push notification under the static serviceId, so each new one replaces the
 * previous one. getDefaultNotification stores the context and texts in the singleton, and
 * createNotificationBuilder reads mContext to reach the NotificationManager, so it must run after
 * a context has been stored. A tap opens MainActivity and the optional action button opens
 * NotificationActivity; each gets its PendingIntent from a helper that copies the model's fields
 * into extras. On Android O and later the "General" channel is created at high importance before
 * posting; on older versions vibration is added through notification defaults.
 */
package com.zoho.work.drive.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.zoho.teamdrive.sdk.model.Notification;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.module.notification.NotificationActivity;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.model.PushNotificationModel;
import com.zoho.work.drive.utils.PrintLogUtils;

public enum FcmHelper {

    INSTANCE;

    /**
     * Public flag that no code in this class reads.
     */
    public  boolean notificationSoundStatus = true;
    private String mTitle;
    private String mRollingText;
    private String mSubMessage;
    private Context mContext = null;
    private Notification notificationObject = null;
    /**
     * One fixed id for every posted notification, unboxed at notify time.
     */
    private static Integer serviceId =10010101;

    public static final String ADDED_CHANNEL_ID = "General";

    /**
     * The PendingIntent and Intent arguments are not used; the intents come from the model through
     * the two helpers instead.
     */
    public void getDefaultNotification(Context context, PendingIntent intent, String title,
                                       String subMessage,String tickerMessage, Intent intentString,
                                       PushNotificationModel pushNotificationModel,int notificationId){
        mContext = context;
        mTitle = title;
        mRollingText = tickerMessage;
        mSubMessage = subMessage;
        createNotificationBuilder(context, title, subMessage, tickerMessage,pushNotificationModel,notificationId);
    }

    /**
     * notificationId only sets the badge number on Android O and later; the posted id is always
     * serviceId. pushNotificationModel is dereferenced here without a null check, unlike in the
     * intent helpers.
     */
    public void createNotificationBuilder(Context context, String title, String subMessage,
                                          String tickerMessage, PushNotificationModel pushNotificationModel, int notificationId) {

            // Lollipop and later use the dedicated notification icon; older versions fall back to
            // the launcher mipmap.
            int smallIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    R.drawable.notification_icon : R.mipmap.ic_launcher;

        PendingIntent pendingIntent = getPendingIntent(pushNotificationModel);
        PendingIntent pendingIntent2 = getButtonActionPendingIntent(pushNotificationModel);

        android.app.Notification.Action action = null;
        // The action button exists only when the model supplies an action label, and the label
        // becomes the button text.
        if(pushNotificationModel.getNotificationAction() != null){
            action= new android.app.Notification.Action(R.drawable.new_ic_add_white, pushNotificationModel.getNotificationAction(), pendingIntent2);
        }

        android.app.Notification notification;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                PrintLogUtils.getInstance().printLog(1, "", "-----Check FcmHelper createNotificationBuilder title1:" + title);
                PrintLogUtils.getInstance().printLog(1, "", "-----Check FcmHelper createNotificationBuilder subMessage1:" + subMessage);

                // Targets the "General" channel by id; the channel is created further down, which
                // still comes before notify, the point at which it must exist.
                notification = new android.app.Notification.Builder(context, ADDED_CHANNEL_ID)
                        .setSmallIcon(smallIcon)
                        .setContentTitle(title)
                        .setContentText(subMessage)
                        .setAutoCancel(true)
                        .setNumber(notificationId)
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(tickerMessage)
                        .setChannelId(ADDED_CHANNEL_ID)
                        .addAction(action)
                        .setStyle(new android.app.Notification.BigTextStyle().bigText(subMessage)).setContentText(subMessage).build();

            } else {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check FcmHelper createNotificationBuilder title2:" + title);
                PrintLogUtils.getInstance().printLog(1, "", "-----Check FcmHelper createNotificationBuilder subMessage2:" + subMessage);
                NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context, "General")
                        .setSmallIcon(smallIcon)
                        .setContentTitle(title)
                        .setContentText(subMessage)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(tickerMessage)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(subMessage)).setContentText(subMessage);
                // The compat builder takes the icon, label and intent directly, so the platform
                // Action object is only checked here, not passed.
                if (action != null) {
                    compatBuilder.addAction(R.drawable.new_ic_add_white, pushNotificationModel.getNotificationAction(), pendingIntent2);
                }
                notification = compatBuilder.build();

            }


        NotificationManager notificationManager = (NotificationManager) mContext.getApplicationContext().
                getSystemService(Context.NOTIFICATION_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps the system's current importance, so
            // the HIGH setting applies only the first time.
            notificationManager.createNotificationChannel(new NotificationChannel(ADDED_CHANNEL_ID, ADDED_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Older versions vibrate through defaults; from O on, vibration belongs to the
            // channel.
            notification.defaults |= android.app.Notification.DEFAULT_VIBRATE;
        }
            if (notificationManager != null) {
                notificationManager.notify(serviceId, notification);
            }
    }
    /**
     * Both helpers use request code 0 with FLAG_CANCEL_CURRENT, but their target activities
     * differ, so they never cancel each other. Each does cancel its own earlier PendingIntent, so
     * only the newest notification's intents stay live. A null model still gives a working intent
     * with no extras.
     */
    public PendingIntent getButtonActionPendingIntent(PushNotificationModel pushNotificationModel){
        Intent buttonActionIntent = new Intent(ZohoDocsApplication.getContext(), NotificationActivity.class);
        // Putting the extras from the push notification model
        try{
            if(pushNotificationModel != null) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check FcmHelper createNotificationBuilder File Name:" + pushNotificationModel.getFileName());
                buttonActionIntent.putExtra("docs_notification_id", pushNotificationModel.getNotificationRFID());
                buttonActionIntent.putExtra("docs_file_name", pushNotificationModel.getFileName());
                // The whole model goes in as an extra, so its type must be one that putExtra
                // accepts.
                buttonActionIntent.putExtra("notification_receiver_object", pushNotificationModel);
                buttonActionIntent.putExtra("is_notification_click", true);
                buttonActionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                buttonActionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            }catch (Exception e){
                PrintLogUtils.getInstance().printLog(1, "", "-----Check FcmHelper createNotificationBuilder Exception:" + e.toString());
            }

        return PendingIntent.getActivity(ZohoDocsApplication.getInstance(), 0, buttonActionIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
    /**
     * Builds the tap intent for MainActivity with the same extras as the button intent. The
     * "is_notification_click" extra is set to true.
     */
    public PendingIntent getPendingIntent(PushNotificationModel pushNotificationModel){
        Intent notifyIntent = new Intent(ZohoDocsApplication.getContext(), MainActivity.class);
        // Putting the extras from the push notification model
        try{
            if(pushNotificationModel != null) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check FcmHelper createNotificationBuilder File Name:" + pushNotificationModel.getFileName());
                notifyIntent.putExtra("docs_notification_id", pushNotificationModel.getNotificationRFID());
                notifyIntent.putExtra("docs_file_name", pushNotificationModel.getFileName());
                notifyIntent.putExtra("notification_receiver_object", pushNotificationModel);
                notifyIntent.putExtra("is_notification_click", true);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        } catch (Exception e){
            e.printStackTrace();
            PrintLogUtils.getInstance().printLog(1, "", "-----Check FcmHelper createNotificationBuilder Exception:" + e.toString());
        }

        return PendingIntent.getActivity(ZohoDocsApplication.getInstance(), 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(NotificationManager notificationManager) {
    String name = "General";
    int importance = NotificationManager.IMPORTANCE_LOW;
    NotificationChannel mChannel = new NotificationChannel(ADDED_CHANNEL_ID, name, importance);
    mChannel.setImportance(NotificationManager.IMPORTANCE_MIN);
    if(notificationManager != null) {
        notificationManager.createNotificationChannel(mChannel);
    }
}



}
