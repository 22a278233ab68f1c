/*
 * Registers the app's notification channels and posts or cancels notifications on them. Creating
 * an instance registers channels on Android 8.0 (API 26) and later: connection and alarm channels
 * in setChannels, a high-priority alarm channel with its own sound and vibration pattern, and a
 * refresh-token channel. On older versions the channel methods do nothing. showNotification and
 * dismissNotification are static and work with any channel ID; the notification opens the login
 * screen when tapped.
 */
package com.dravavia.assist;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dravavia.assist.Activities.LoginActivity;

public class NotificationUtils extends ContextWrapper {

    public NotificationUtils(Context base) {
        super(base);

        // Runs on every construction; registering an ID that already exists keeps that channel
        // rather than creating a second one.
        setChannels(base);
        setChannelHighPriority(base);
        setChannelRefreshToken(base);
    }


    public void setChannels(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name;// The user-visible name of the channel.


            Uri soundUri;
            // Default value of importance for notifications from this channel.
            int importance;


            // Define the connection channel specifics
            name = context.getString(R.string.connection_channel_name);
            soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm10);
            // Low importance: notifications on this channel make no sound and do not pop up.
            importance = NotificationManager.IMPORTANCE_LOW;

            // Android updates only the name and description of an existing channel, so the sound,
            // vibration and light settings below take effect only when the channel is first
            // created.
            NotificationChannel connectionChannel = new NotificationChannel("SWANMOBILE_CONNECTION_CHANNEL_ID", name, importance);
            connectionChannel.setShowBadge(false);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(connectionChannel);


            // Define the alarm channel specifics
            name = context.getString(R.string.alarm_channel_name);
            soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm10);
            importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel alarmChannel = new NotificationChannel("SWANMOBILE_ALARM_CHANNEL_ID", name, importance);
            alarmChannel.setShowBadge(false);
            alarmChannel.enableVibration(true);
            alarmChannel.enableLights(true);
            // ARGB value for opaque red.
            alarmChannel.setLightColor(0xFFFF0000);

            // The sound belongs to the channel and uses alarm usage, so on API 26 and later it
            // plays as an alarm whatever the notification builder sets.
            alarmChannel.setSound(soundUri, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(alarmChannel);

        }
        // Other levels do not support multiple channels, do nothing.
    }

    public  void setChannelHighPriority(Context context){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name;// The user-visible name of the channel.


            Uri soundUri;
            // Default value of importance for notifications from this channel.
            int importance;

            // Define the alarm channel specifics
            name = context.getString(R.string.alarm_channel_name);
            // Uses the same user-visible name as the alarm channel but a different ID and the
            // alert sound.
            soundUri =  Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alert);
            importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel alarmHighChannel = new NotificationChannel("SWANMOBILE_HIGH_ALARM_CHANNEL_ID", name, importance);
            alarmHighChannel.setShowBadge(false);
            alarmHighChannel.enableVibration(true);
            alarmHighChannel.enableLights(true);
            alarmHighChannel.setLightColor(0xFFFF0000);
            // Values alternate off and on in milliseconds, starting with a delay: 500 off and 500
            // on three times, then 500 off, which gives three half-second pulses over 3.5 s.
            long pattern[] = {500, 500, 500, 500, 500, 500, 500 };
            alarmHighChannel.setVibrationPattern(pattern);

            alarmHighChannel.setSound(soundUri, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());


            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(alarmHighChannel);

        }
        // Other levels do not support multiple channels, do nothing.
    }


    public  void setChannelRefreshToken(Context context){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            long pattern[] = {500, 500, 500, 500, 500, 500, 500 };

            // No sound is set, so this channel uses the default notification sound.
            String name = getString(R.string.refresh_token_expired_channel_title);
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel refreshTokenFailedchannel = new NotificationChannel("SWANMOBILE_REFRESH_TOKEN_FAILED_CHANNEL_ID", name, importance);
            refreshTokenFailedchannel.setShowBadge(false);
            refreshTokenFailedchannel.enableVibration(true);
            refreshTokenFailedchannel.enableLights(true);
            refreshTokenFailedchannel.setLightColor(0xFFFF0000);
            refreshTokenFailedchannel.setVibrationPattern(pattern);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(refreshTokenFailedchannel);
        }
    }



    public  static  void showNotification(Context context,  String title, String message, String channelId, int notification_id)
    {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with the same LoginActivity intent every time, so every notification
        // shares one PendingIntent. FLAG_IMMUTABLE is required from API 31.
        PendingIntent activityPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // On API 26 and later, channelId must name a channel that has been registered, or the
        // notification is not shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_info_outline_black_24dp);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        // Priority and vibration from the builder apply only before API 26; later versions take
        // them from the channel.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        long pattern[] = {500, 500, 500, 500, 500, 500, 500 };
        notificationBuilder.setVibrate(pattern);

        notificationBuilder.setContentIntent(activityPendingIntent);


        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Posting again with the same notification_id replaces the notification already shown.
        manager.notify(notification_id, notificationBuilder.build());

    }


    /**
     * Cancels by the ID that was passed to showNotification; an unknown ID does nothing.
     */
    public static void dismissNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }


}
