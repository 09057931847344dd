/*
 * Handles incoming push messages and new registration tokens. A message's data map goes to
 * sendNotification, which stops early if notifications are disabled in preferences. Otherwise it
 * sets the SHOW_NEW_WATCHFACE preference, downloads the icon, and builds a notification whose tap
 * opens MainActivity with the same flag as an extra. It then picks a channel matching the vibrate
 * and sound options and posts under a fixed id, so each new message replaces the previous
 * notification. New tokens are handed to RegistrationIntentService.startOneTime, which posts them
 * to the server.
 */
package watch.richface.androidwear.evander.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.activity.MainActivity;
import watch.richface.shared.preference.PreferencesUtil;

/**
 * Builds a single notification from a message's data map; a new token is posted to the server.
 */
public class MyFcmListenerService extends FirebaseMessagingService {
    /**
     * Keys looked up in the message's data map; a missing key yields null from the map.
     */
    private static final String EXTRA_ID = "article_id";
    private static final String EXTRA_ICON = "icon";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_EXPAND = "expand";
    private static final String EXTRA_SOUND = "sound";
    private static final String EXTRA_VIBRATE = "vibrate";

    /**
     * Base channel id; the channel actually used gets "_vibrate" and/or "_sound" appended, for
     * example "new_watchfaces_vibrate_sound" when both options are on.
     */
    private static final String CHANNEL_ID = "new_watchfaces";

    private static String TAG = MyFcmListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        sendNotification(remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        RegistrationIntentService.startOneTime(token);
    }

    private void sendNotification(Map data) {
        // The default is true, so notifications show until the user turns them off.
        boolean enableNoti = PreferencesUtil.getPrefs(this, "ENABLE_NOTIFICATION", true);
        if (!enableNoti) {
            Log.d(TAG, "sendNotification: Logged. Skip notifications");
            return;
        }

        // The flag is saved before the notification is built, so it stays set even if the icon
        // download fails.
        PreferencesUtil.savePrefs(this, "SHOW_NEW_WATCHFACE", true);
        Log.d(TAG, "sendNotification: " + data);
        // Each cast assumes the value is a String; an absent key gives null, and the later steps
        // cope with null.
        String vibrate = (String) data.get(EXTRA_VIBRATE);
        String sound = (String) data.get(EXTRA_SOUND);
        String title = (String) data.get(EXTRA_TITLE);
        String articleId = (String) data.get(EXTRA_ID);
        String icon = (String) data.get(EXTRA_ICON);
        Bitmap bitmap = null;
        // Picasso's get() loads synchronously and blocks this call until the icon downloads or
        // fails; on IOException the bitmap stays null and the launcher icon is used instead.
        try {
            bitmap = Picasso.get().load(icon).get();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The article_id value becomes the content title, and the title value is used both as the
        // short text and as the expanded big text.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(bitmap != null ? bitmap : BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(articleId)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setContentText(title);

        // NEW_TASK with CLEAR_TASK discards any existing task, so MainActivity starts fresh and
        // reads the extra.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("SHOW_NEW_WATCHFACE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With a fixed request code of 0, the same PendingIntent is reused and FLAG_UPDATE_CURRENT
        // replaces its extras; IMMUTABLE is mandatory for apps targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Boolean.valueOf returns true only for "true" in any letter case; null or any other
        // string gives false.
        boolean vibrateOn = Boolean.valueOf(vibrate);
        boolean soundOn = Boolean.valueOf(sound);
        // From Android 8 the channel alone decides sound and vibration: one channel for each
        // combination of the two options.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID + (vibrateOn ? "_vibrate" : "") + (soundOn ? "_sound" : ""),
                getString(R.string.notification_channel_new_watchfaces), NotificationManager.IMPORTANCE_DEFAULT);
        // The channel must be configured before createNotificationChannel, because once created
        // its sound and vibration can no longer be changed by the app.
        setSoundAndVibration(vibrateOn, soundOn, notificationBuilder, channel);
        notificationManager.createNotificationChannel(channel);
        // Points the builder at the suffixed channel id rather than the base CHANNEL_ID passed to
        // the builder's constructor.
        notificationBuilder.setChannelId(channel.getId());

        // The fixed id 1 means every message overwrites the one already shown.
        notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Applies the options both to the builder, for pre-channel Android versions, and to the
     * channel; the light setting goes only on the builder.
     */
    private void setSoundAndVibration(boolean vibrate, boolean sound, NotificationCompat.Builder builder, NotificationChannel channel) {
        // Blue notification light
        int notificationColor = 0xff0000ff;
        // Blinks the light 3000 ms on and 3000 ms off.
        builder.setLights(notificationColor, 3000, 3000);

        if (vibrate) {
            // The first value is the delay before vibrating: wait 1 s, vibrate 1 s, pause 1 s,
            // vibrate 1 s, pause 1 s.
            long[] vibrationPattern = {1000, 1000, 1000, 1000, 1000};
            builder.setVibrate(vibrationPattern);
            channel.setVibrationPattern(vibrationPattern);
        }
        // Vibration is explicitly turned off on the channel when the option is off.
        channel.enableVibration(vibrate);

        // When sound is on, the channel keeps its default sound; when off, a null sound makes the
        // channel silent.
        if (sound) {
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        } else {
            channel.setSound(null, null);
        }
    }

}
