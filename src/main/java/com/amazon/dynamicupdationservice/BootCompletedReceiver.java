/*
 * Logs, then starts UpdateSchedulerService for any broadcast delivered to it, since onReceive
 * never checks the intent's action, so which broadcasts arrive depends only on how the receiver is
 * registered.
 */
package com.amazon.dynamicupdationservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the update cycle at boot. UpdateSchedulerService then re-arms itself.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    private static final String TAG = BootCompletedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "Boot completed, starting UpdateSchedulerService");
        context.startService(new Intent(context, UpdateSchedulerService.class));
    }
}
