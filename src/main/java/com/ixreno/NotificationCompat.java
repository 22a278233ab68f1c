/*
 * Registers a minimum-importance notification channel for BLE scanning as a side effect of
 * construction. It wraps a Context so that strings and system services are looked up through it.
 * BLE_CHANNEL and NOTIFICATION_BLESCAN_ID are exposed for code that posts to that channel.
 */
package com.ixreno;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.dravavia.assist.R;

public class NotificationCompat extends ContextWrapper {
    public static final String BLE_CHANNEL = "ble_scan";
    public static final int NOTIFICATION_BLESCAN_ID = 2466;

    public NotificationCompat(Context base) {
        super(base);
        createNotificationChannels();
    }

    private void createNotificationChannels() {
        // Notification channels exist only from Android O onward, so on older versions the method
        // returns without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // If the manager is unavailable, the method ends quietly and no channel is registered.
        if (notificationManager == null) return;

        // Minimum importance, together with lights, vibration and the badge turned off below,
        // keeps notifications on this channel silent and unobtrusive.
        int importance = NotificationManager.IMPORTANCE_MIN;
        String channelLabel = getString(R.string.ble_service_channel_title);
        NotificationChannel bleScanChannel = new NotificationChannel(BLE_CHANNEL, channelLabel, importance);
        bleScanChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        bleScanChannel.setShowBadge(false);
        bleScanChannel.enableVibration(false);
        bleScanChannel.enableLights(false);

        notificationManager.createNotificationChannel(bleScanChannel);
    }
}
