/*
 * Posts a system notification with the app's icon and label as title, through one shared instance,
 * first making sure the channel exists on Android 8.0 and later.
 */
package base.app.common.ui.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 发送系统通知
 */
public class NotifyHelper {

    private static final NotifyHelper instance = new NotifyHelper();

    private static final String CHANNEL_ID = "notify";
    /**
     * Every call posts under this same id, so a new message replaces the one already shown instead
     * of adding another.
     */
    private static final int NOTIFY_ID = 1;

    public static NotifyHelper getInstance() {
        return instance;
    }

    /**
     * 以应用图标和名称发出一条显示text的通知
     */
    public void show(Context context, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists adds no second channel, so this runs on
            // every call; on Android 8.0+ a notification posted to a channel that doesn't exist is
            // not shown.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(NOTIFY_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(appName)
                .setContentText(text)
                .build());
    }
}
