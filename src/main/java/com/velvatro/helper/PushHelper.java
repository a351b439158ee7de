/*
 * Schedules local notifications and keeps push bookkeeping in shared preferences. addLocalPush
 * sets an RTC_WAKEUP alarm whose PendingIntent targets LocalPushReceiver, with the push id as
 * request code. The receiver calls showNotification, which posts the notification under that same
 * id and drops the id from the scheduled list. setScheduled keeps that list as a comma-joined
 * string, which cancelNotification and cancelAll also use. Clicked ids and the install's token are
 * kept in preferences as well.
 */
package com.velvatro.helper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.RGActivity.RGActivityHelper;
import com.dravivo.horrorstory.gp.R;
import com.util.SharePreferenceUtil;
import com.velvatro.activity.MainActivity;

import java.util.UUID;

/**
 * Push for the game: clicked push ids, this install's push token, and local pushes that fire a
 * number of seconds after they are added. Scheduled ids are kept, so cancelAll also reaches
 * pushes added before a restart.
 */
public class PushHelper {
    public static final String TAG = "PushHelper";
    public static final String PUSH_CLICK_DATA = "PushClickData";
    /**
     * Package-private extras: LocalPushReceiver reads them back from the alarm's intent.
     */
    static final String EXTRA_TITLE = "PushTitle";
    static final String EXTRA_BODY = "PushBody";
    static final String EXTRA_PUSH_ID = "PushId";

    private static final String KEY_CLICKED_IDS = "PushClickedIds";
    private static final String KEY_SCHEDULED_IDS = "PushScheduledIds";
    private static final String KEY_PUSH_TOKEN = "PushToken";

    private static PushHelper _instance;

    public static PushHelper getInstance() {
        if (_instance == null) {
            _instance = new PushHelper();
        }
        return _instance;
    }

    /**
     * Adds a clicked push id to the kept list, which getAllPushedIds reads back joined by ",".
     */
    public static void recordPushId(Context context, String pushId) {
        // Appends with a comma, so a stored "3,5" plus "8" becomes "3,5,8", and an empty list plus
        // "8" becomes "8".
        String ids = getAllPushedIds(context);
        SharePreferenceUtil.setPreferenceString(context, KEY_CLICKED_IDS, ids.isEmpty() ? pushId : ids + "," + pushId);
    }

    public static String getAllPushedIds(Context context) {
        return SharePreferenceUtil.getSharePreferenceString(context, KEY_CLICKED_IDS, "");
    }

    /**
     * The token is made once for this install and kept, so every call gives the same one.
     */
    public String getPushToken(Context context) {
        String token = SharePreferenceUtil.getSharePreferenceString(context, KEY_PUSH_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            // A random UUID without its dashes, which gives 32 hex characters.
            token = UUID.randomUUID().toString().replace("-", "");
            SharePreferenceUtil.setPreferenceString(context, KEY_PUSH_TOKEN, token);
        }
        return token;
    }

    /**
     * Schedules a notification that shows title and body type seconds from now. An id added again
     * replaces its earlier alarm.
     */
    public void addLocalPush(Context context, String title, String body, String iconUrl, int type, int pushid) {
        Intent intent = alarmIntent(context);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_BODY, body);
        intent.putExtra(EXTRA_PUSH_ID, pushid);
        // The request code pushid gives each id its own PendingIntent, because intents that differ
        // only in extras match each other. Adding the same id again reuses the PendingIntent,
        // FLAG_UPDATE_CURRENT refreshes its extras, and set replaces the alarm.
        PendingIntent operation = PendingIntent.getBroadcast(context, pushid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Multiplying by 1000L keeps the arithmetic in long; for example, type 3600 fires
        // 3,600,000 ms from now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + type * 1000L, operation);
        // Recorded in preferences so cancelAll can find this alarm after a restart.
        setScheduled(context, pushid, true);
        Log.d(TAG, "addLocalPush " + pushid + " in " + type + "s");
    }

    /**
     * Removes the alarm of pushId and its notification if it is shown.
     */
    public void cancelNotification(int pushId) {
        Context context = RGActivityHelper.getContext().getApplicationContext();
        // The extras-free intent still matches the one added, because extras are ignored when
        // matching. FLAG_NO_CREATE returns null when no such alarm exists, instead of creating one
        // just to cancel it.
        PendingIntent operation = PendingIntent.getBroadcast(context, pushId, alarmIntent(context), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (operation != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
            // Cancelling the PendingIntent itself also makes later FLAG_NO_CREATE lookups for this
            // id return null.
            operation.cancel();
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(pushId);
        // Removing an id that was not in the list leaves the list as it was.
        setScheduled(context, pushId, false);
    }

    public void cancelAll() {
        Context context = RGActivityHelper.getContext().getApplicationContext();
        // An empty preference splits into no ids, so the loop is then skipped.
        String ids = SharePreferenceUtil.getSharePreferenceString(context, KEY_SCHEDULED_IDS, "");
        for (String id : TextUtils.split(ids, ",")) {
            // Each call rewrites the preference, while this loop walks the copy read above.
            cancelNotification(Integer.parseInt(id));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Called by LocalPushReceiver when the alarm of a push fires. Tapping the notification opens
     * MainActivity with PushClickData set to the push id.
     */
    static void showNotification(Context context, String title, String body, int pushId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.default_notification_channel_id);
        Notification.Builder builder;
        // Notification channels exist from Android O on. Creating a channel with an existing id on
        // each notification does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent click = new Intent(context, MainActivity.class);
        click.putExtra(PUSH_CLICK_DATA, String.valueOf(pushId));
        // The request code pushId keeps each notification's click intent apart, since the
        // PushClickData extra alone would not.
        PendingIntent contentIntent = PendingIntent.getActivity(context, pushId, click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Posts under the push id, the same id cancelNotification passes to
        // NotificationManager.cancel.
        manager.notify(pushId, builder.build());
        // The alarm has fired, so the id no longer counts as scheduled.
        setScheduled(context, pushId, false);
    }

    private static Intent alarmIntent(Context context) {
        return new Intent(context, LocalPushReceiver.class);
    }

    /**
     * Drops every copy of pushId and, when scheduled, appends it once at the end. For example,
     * "4,9,4" with 4 and true becomes "9,4", and with false becomes "9".
     */
    private static void setScheduled(Context context, int pushId, boolean scheduled) {
        String ids = SharePreferenceUtil.getSharePreferenceString(context, KEY_SCHEDULED_IDS, "");
        StringBuilder kept = new StringBuilder();
        for (String id : TextUtils.split(ids, ",")) {
            if (!id.equals(String.valueOf(pushId))) {
                // Puts a comma only between entries, never first.
                kept.append(kept.length() == 0 ? "" : ",").append(id);
            }
        }
        if (scheduled) {
            kept.append(kept.length() == 0 ? "" : ",").append(pushId);
        }
        SharePreferenceUtil.setPreferenceString(context, KEY_SCHEDULED_IDS, kept.toString());
    }
}
