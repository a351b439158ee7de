package com.velvatro.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm of a local push added by PushHelper.addLocalPush and shows its notification.
 */
public class LocalPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushHelper.showNotification(context, intent.getStringExtra(PushHelper.EXTRA_TITLE),
                intent.getStringExtra(PushHelper.EXTRA_BODY), intent.getIntExtra(PushHelper.EXTRA_PUSH_ID, 0));
    }
}
