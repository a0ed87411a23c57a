/*
 * Runs a repeating cycle: each run starts DynamicUpdationService, then books an alarm that runs
 * this service again after the refresh interval. The interval is four hours (14,400,000 ms) unless
 * the dcp setting read through Utils gives another value.
 */
package com.amazon.dynamicupdationservice;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class UpdateSchedulerService extends IntentService {

    private static final String TAG = UpdateSchedulerService.class.getSimpleName();
    private static final long DEFAULT_REFRESH_INTERVAL_IN_MILLIS =
            TimeUnit.MILLISECONDS.convert(4,  TimeUnit.HOURS);

    public UpdateSchedulerService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d(TAG, "Service invoked");

        try {
            startService(new Intent(this, DynamicUpdationService.class));
            Logger.d(TAG, "Policy Update service invoked");
        } catch (SecurityException se) {
            Logger.e(TAG, "Could not start DynamicUpdationService", se);
            // Returning here books no further alarm, so the cycle stops until something starts
            // this service again.
            return;
        }

        long scheduledStartTimeInMillis = SystemClock.elapsedRealtime();

        long refreshIntervalInMillis = Utils.getRefreshInterval(this.getApplicationContext(),
                DEFAULT_REFRESH_INTERVAL_IN_MILLIS);

        setNextAlarm(scheduledStartTimeInMillis + refreshIntervalInMillis);
    }

    void setNextAlarm(long nextStartTimeInMillis) {
        AlarmManager alarmMgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, UpdateSchedulerService.class);
        // An equal intent with request code 0 yields the same PendingIntent each time, and set()
        // replaces any alarm already booked for it, so at most one run is pending.
        // ELAPSED_REALTIME does not wake the device.
        PendingIntent pIntent = PendingIntent.getService(this, 0, intent, 0);
        alarmMgr.set(AlarmManager.ELAPSED_REALTIME, nextStartTimeInMillis, pIntent);
        Logger.d(TAG, "DynamicUpdationService is scheduled to start at " + nextStartTimeInMillis);
    }
}
