/*
 * Checks local pushes end to end through Robolectric's alarm and notification shadows: a push
 * added from the helper becomes an alarm, firing it posts a notification under the push id, and
 * tapping it records the id for the game whether MainActivity is running or started fresh. It also
 * covers cancelling, the push token and the notification-permission helpers, all read through the
 * same activity's system services.
 */
package com.velvatro;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cocos.helper.RGAndroidCocosHelper;
import com.velvatro.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local pushes from JS, their notification and tap, the push token and notification permission. */
public class PushTest extends AppTestBase {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Fires the alarm due first and lets its receiver show the notification. */
    private void fireNextAlarm() {
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        settle();
    }

    @Test
    public void localPushShowsAfterItsDelayAndItsTapReachesTheGame() throws Exception {
        long before = System.currentTimeMillis();
        // The delay is in seconds and the last argument is the push id, so 3600 s must put the
        // trigger between before + 3,600,000 ms and now + 3,600,000 ms.
        RGAndroidCocosHelper.AddTimeTriggerPushWithTitle("Night falls", "The house waits", "", 3600, 7);
        long due = alarms().peekNextScheduledAlarm().triggerAtTime;
        assertTrue(due >= before + 3600_000L && due <= System.currentTimeMillis() + 3600_000L);
        // The notification uses the push id (7) as its id and must not exist until the alarm
        // fires.
        assertNull(notifications().getNotification(7));

        fireNextAlarm();
        Notification notification = notifications().getNotification(7);
        assertEquals("Night falls", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The house waits", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(activity.getString(com.dravivo.horrorstory.gp.R.string.default_notification_channel_id), notification.getChannelId());

        // Tapped while the game runs.
        while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) {
        }
        // The empty loop above drains earlier started intents, so the next started activity read
        // after send() is the tap itself.
        notification.contentIntent.send();
        Intent tap = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Delivered as a new intent to the running activity, the tap makes the click data read
        // "7".
        controller.newIntent(tap);
        settle();
        assertEquals("7", RGAndroidCocosHelper.GetPushClickData());

        // Tapped when the game is closed: the tap starts it.
        controller.pause().stop().destroy();
        // A fresh MainActivity launched with the same tap intent adds the id again; "7,7" shows
        // ids from both taps accumulate, joined by a comma, instead of being reset.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        settle();
        assertEquals("7,7", RGAndroidCocosHelper.GetPushClickData());
    }

    @Test
    public void cancelOneThenAll() {
        RGAndroidCocosHelper.AddTimeTriggerPushWithTitle("first", "b", "", 10, 1);
        RGAndroidCocosHelper.AddTimeTriggerPushWithTitle("second", "b", "", 600, 2);
        RGAndroidCocosHelper.AddTimeTriggerPushWithTitle("third", "b", "", 900, 3);
        // Fires the earliest alarm, push 1 due after 10 s, so only notification 1 is shown.
        fireNextAlarm();
        assertNotNull(notifications().getNotification(1));
        // Cancelling push 2 below must remove exactly one of the alarms counted here.
        int scheduled = alarms().getScheduledAlarms().size();

        RGAndroidCocosHelper.CancelTimeTriggerPushByPushId(1);
        assertNull(notifications().getNotification(1));
        RGAndroidCocosHelper.CancelTimeTriggerPushByPushId(2);
        assertEquals(scheduled - 1, alarms().getScheduledAlarms().size());
        // With push 2 cancelled, the next alarm is push 3, so notification 2 never appears and 3
        // does.
        fireNextAlarm();
        assertNull(notifications().getNotification(2));
        assertNotNull(notifications().getNotification(3));

        RGAndroidCocosHelper.AddTimeTriggerPushWithTitle("fourth", "b", "", 60, 4);
        RGAndroidCocosHelper.AddTimeTriggerPushWithTitle("fifth", "b", "", 90, 5);
        // Clears both the pending alarms for pushes 4 and 5 and the notification already shown for
        // push 3.
        RGAndroidCocosHelper.CancelAllLocalPush();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, notifications().size());
    }

    @Test
    public void pushTokenStaysTheSame() {
        String token = RGAndroidCocosHelper.GetAppPushToken();
        assertFalse(token.isEmpty());
        assertEquals(token, RGAndroidCocosHelper.GetAppPushToken());
    }

    @Test
    public void notifyAuthAndNotifyOff() {
        // With notifications off, CheckNotifyOff is true and ApplyNotifyAuth returns false after
        // asking the system for POST_NOTIFICATIONS.
        notifications().setNotificationsEnabled(false);
        assertTrue(RGAndroidCocosHelper.CheckNotifyOff());
        assertFalse(RGAndroidCocosHelper.ApplyNotifyAuth());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        notifications().setNotificationsEnabled(true);
        assertFalse(RGAndroidCocosHelper.CheckNotifyOff());
        clearJs();
        // Granted and enabled, ApplyNotifyAuth still returns false here, but reports the grant to
        // JS as result 0 once settled.
        assertFalse(RGAndroidCocosHelper.ApplyNotifyAuth());
        settle();
        assertTrue(js().contains("window.AppNativeJSCallback.js_requestPermission(\"android.permission.POST_NOTIFICATIONS\", 0);"));
    }
}
