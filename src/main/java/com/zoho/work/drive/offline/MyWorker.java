/*
 * Runs as a WorkManager task that reads a description from its input data and posts a notification
 * showing it. It then blocks its worker thread for five seconds and reports success.
 */
package com.zoho.work.drive.offline;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zoho.work.drive.R;

import java.util.Random;

public class MyWorker extends Worker {

    /**
     * Input-data key for the text used as the notification body; if the key is absent, getString
     * returns null and the notification has no body text.
     */
    public static final String TASK_DESC = "task_desc";

    public MyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        String taskDesc = getInputData().getString(TASK_DESC);
        displayNotification("My Worker", taskDesc);
        try {
            //Doing the task
            Thread.sleep(5000);
        } catch (InterruptedException e) {
        }

        return Result.success();
    }

    private void displayNotification(String task, String desc) {
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; the channel id here must match the one given to the
        // builder below, or the notification is not shown on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("simplifiedcoding", "simplifiedcoding", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "simplifiedcoding")
                .setContentTitle(task)
                .setContentText(desc)
                .setSmallIcon(R.mipmap.ic_launcher);

        // A fresh Random picks ids 0 to 49, so a repeated id replaces an earlier notification.
        manager.notify(new Random().nextInt(50), builder.build());
    }
}
